/*
 * Adjusts the system bars for a window. It lays content behind the bars, sets bar colours and icon
 * appearance, and moves views clear of the status or navigation bar by enlarging their margins.
 * Bar heights come from the platform's named dimen resources. The navigation bar margin is added
 * only when that bar takes screen space and navigation is not gesture-based, judged from display
 * metrics and settings keys.
 */
package app.recycler

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * 系统栏（状态栏/导航栏）统一处理
 */
object SystemBarHelper {

    /**
     * Computed once; true on API 30 and above, where Context.display exists.
     */
    private val isApi30 by lazy { Build.VERSION.SDK_INT >= Build.VERSION_CODES.R }

    fun applyTopInset(target: View?) {
        // Returns for a null view; a view whose layout params are not margin params makes the cast
        // below throw.
        target ?: return
        (target.layoutParams as ViewGroup.MarginLayoutParams).apply {
            val height = target.context?.getSystemDimen("status_bar_height") ?: 0
            // Adds the bar height only while the margin is below it, so repeat calls do not stack:
            // a margin of 10 with height 72 becomes 82, and a second call leaves it at 82.
            topMargin = if (topMargin < height) topMargin + height else topMargin
        }.also { target.layoutParams = it }
    }

    fun applyBottomInset(target: View?) {
        target ?: return
        (target.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Zero when navigation is gesture-based or no navigation bar takes screen space, which
            // leaves the margin unchanged; the same no-stacking rule as applyTopInset follows.
            val height = if (target.context != null && !target.context.isGestureNavigation() && target.context.isNavigationBarShown()) target.context.getSystemDimen("navigation_bar_height") else 0
            bottomMargin = if (bottomMargin < height) bottomMargin + height else bottomMargin
        }.also { target.layoutParams = it }
    }

    // 是否为全面屏手势导航，读取失败时按非手势处理
    private fun Context.isGestureNavigation(): Boolean {
        return try {
            // A key missing on a device falls back to its given default, and every default here
            // counts as not gesture.
            var isGesture = Settings.Global.getInt(contentResolver, "force_fsg_nav_bar", -1) > 0
            if (isGesture) {
                isGesture = Settings.Global.getInt(contentResolver, "hide_gesture_line", 0) == 1 || run {
                    val realDisplayMetrics = realDisplayMetrics
                    val height = getSystemDimen("navigation_bar_height")
                    // Integer ratio of screen height to bar height: 2400 / 80 = 30 passes and 2400
                    // / 60 = 40 fails; a zero height fails without dividing.
                    height > 0 && realDisplayMetrics.heightPixels / height <= 30
                }
            }
            // Either of these keys forces a gesture result regardless of the checks above.
            if (Settings.Global.getInt(contentResolver, "navigationbar_is_min", -1) > 0) isGesture = true
            if (Settings.Secure.getInt(contentResolver, "navigation_gesture_on", -1) > 0) isGesture = true
            isGesture
        } catch (e: Exception) { false }
    }

    // 屏幕真实尺寸大于可用尺寸时，导航栏占用了空间
    private fun Context.isNavigationBarShown(): Boolean {
        val display = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val realMetrics = DisplayMetrics().also { display.getRealMetrics(it) }
        val metrics = DisplayMetrics().also { display.getMetrics(it) }
        // A real height of 2400 against a usable 2280 counts as shown; equal sizes in both
        // directions do not.
        return realMetrics.widthPixels - metrics.widthPixels > 0 || realMetrics.heightPixels - metrics.heightPixels > 0
    }

    /**
     * getIdentifier yields 0 for an unknown name, and getDimensionPixelSize then throws
     * Resources.NotFoundException.
     */
    fun Context.getSystemDimen(id: String): Int = resources.getDimensionPixelSize(resources.getIdentifier(id, "dimen", "android"))
    val Context?.realDisplayMetrics get() = DisplayMetrics().apply {
        // A null context returns a metrics object left at its defaults.
        val context = this@realDisplayMetrics ?: return@apply
        // A context with no display of its own (Android refuses getDisplay: e.g. Robolectric's
        // activities) measures the window manager's default display instead.
        if (isApi30) (runCatching { context.display }.getOrNull() ?: (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?)?.defaultDisplay)?.getRealMetrics(this)
        else (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?)?.defaultDisplay?.getRealMetrics(this)
    }

    /**
     * 可单独设置状态栏和导航栏
     * @param statusBarColor Int -> 状态栏颜色
     * @param lightStatusBar Boolean? -> 状态栏是否为浅色外观
     * @param isImmersive Boolean -> 是否全面屏沉浸，否则为内容布局预留导航栏高度
     * @param navigationBarColor Int? -> 导航栏颜色
     * @param navigationBarLight Boolean? -> 导航栏是否为浅色外观
     */
    fun setupWindow(activity: Activity?, @ColorInt statusBarColor: Int = Color.TRANSPARENT, lightStatusBar: Boolean? = null, isImmersive: Boolean = false, @ColorInt navigationBarColor: Int? = null, navigationBarLight: Boolean? = null) {
        activity?.window?.apply {
            // Lets content draw behind both bars; when not immersive, only the margin added below
            // keeps it clear of the navigation bar.
            WindowCompat.setDecorFitsSystemWindows(this, false)
            setStatusBarColor(statusBarColor)
            // In immersive mode without an explicit colour, the navigation bar becomes
            // transparent; an explicit colour is applied further down.
            if (isImmersive && navigationBarColor == null) setNavigationBarColorValue(this, Color.TRANSPARENT)
            // Moves the content root up by the navigation bar height when that bar is visible and
            // not gesture-based.
            if (!isImmersive) findViewById<ViewGroup>(android.R.id.content).apply { applyBottomInset(this) }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) setNavigationBarContrastEnforced(false)
            // A null colour or a null appearance flag leaves the current window value untouched.
            navigationBarColor?.also { this.navigationBarColor = it }
            lightStatusBar?.also { getInsetsController(this)?.isAppearanceLightStatusBars = it }
            navigationBarLight?.also { getInsetsController(this)?.isAppearanceLightNavigationBars = it }
        }
    }
    /** The full screen size, system bars included ([realDisplayMetrics] called as a function). */
    @JvmName("realDisplayMetricsOf")
    fun getRealDisplayMetrics(context: Context): DisplayMetrics = context.realDisplayMetrics

    fun setStatusBarLightForActivity(activity: Activity?, useDarkIcons: Boolean) = setStatusBarLight(activity?.window, useDarkIcons)
    fun setNavigationBarColor(activity: Activity, @ColorInt color: Int) = setNavigationBarColorValue(activity.window, color)
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) { activity.window?.statusBarColor = color }
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP) fun setNavigationBarColorValue(w: Window?, @ColorInt color: Int) { w?.navigationBarColor = color }

    fun setStatusBarLight(w: Window?, useDarkIcons: Boolean) {
        if (w == null) return
        // A light appearance of true means dark status bar icons, matching the parameter.
        getInsetsController(w)?.isAppearanceLightStatusBars = useDarkIcons
    }

    /**
     * A null window yields no controller, so the call does nothing.
     */
    fun setNavigationBarLight(w: Window?, useDarkIcons: Boolean) { getInsetsController(w)?.isAppearanceLightNavigationBars = useDarkIcons }
    fun getInsetsController(window: Window?): WindowInsetsControllerCompat? {
        if (window?.decorView == null) return null
        // A new controller wraps the window on each call; none is cached.
        return WindowInsetsControllerCompat(window, window.decorView)
    }

}
