/*
 * Static helpers for Android views and device queries: size conversion against the app's display
 * metrics, status bar and screen size lookups, keyboard hiding, a network check, an MD5 hex
 * digest, a toolbar with a centered title, and debug-gated logging and toasts. Most helpers read
 * from the Context they are given, but dpToPx, dpToPxFloat and logDebug use App.appContext
 * instead. The only shared state is debugEnabled, which the first logDebug call fills in and later
 * calls reuse.
 */
package app.common

import android.content.Context
import android.graphics.Point
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import app.recycler.AppHelper
import app.recycler.Logger2
import app.recycler.Toaster
import com.meldano.putonghua.main.App
import androidx.appcompat.app.ActionBar
import java.security.MessageDigest

object AppUtils2 {
    /**
     * Null means the debug flag has not been read yet. logDebug reads it once from
     * AppHelper.isDebuggable, and a value set from outside replaces that check.
     */
    @JvmField
    var debugEnabled: Boolean? = null

    /**
     * applyDimension with unit code 1 scales f by the app context's display metrics. The Int
     * version truncates toward zero, so a result of 2.75 becomes 2.
     */
    @JvmStatic
    fun dpToPxFloat(f:Float):Float=TypedValue.applyDimension(1, f, App.appContext.resources.displayMetrics)
    @JvmStatic
    fun dpToPx(i:Int):Int=TypedValue.applyDimension(1, i.toFloat(), App.appContext.resources.displayMetrics).toInt()

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        // getIdentifier returns 0 when no such resource exists, so the size stays 0 and the
        // reflection path below runs.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)  // status_bar_height资源
        } else 0
        if (statusBarHeight <= 0) {
            try {
                // The fallback reads the resource id from a field of the internal R$dimen class by
                // reflection. Any failure there ends in -1, so callers must treat -1 as an unknown
                // height.
                val c = Class.forName("com.android.internal.R\$dimen")
                val obj = c.newInstance()
                val field = c.getField("status_bar_height")
                val x = field[obj].toString().toInt()
                return context.resources.getDimensionPixelSize(x)  // status_bar_height
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
            return -1
        }
        return statusBarHeight
    }

    /**
     * 隐藏键盘
     */
    @JvmStatic
    fun hideKeyboard(context: Context, view: View) {
        // With no InputMethodManager the call does nothing. Hiding works through the view's window
        // token, so the view should be attached to a window.
        val inputMethodManager: InputMethodManager? =
            (context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * A null context or no ConnectivityManager gives false. Before API level M the result is
     * activeNetworkInfo.isConnected. From M on, the result is true only when the active network
     * has Wi-Fi, cellular or Ethernet transport. No active network, or no capabilities for it,
     * falls through to false.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        (context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.run {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return activeNetworkInfo?.isConnected == true
            } else getNetworkCapabilities(activeNetwork)?.run {
                return hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            }
        }
        return false
    }

    @JvmStatic
    fun md5(string: String): String? {
        // Stays null if any step throws, so callers get null instead of an exception.
        var resultString: String? = null
        try {
            val md = MessageDigest.getInstance("MD5")
            md.update(string.toByteArray(charset("utf-8")))
            val byteArray = md.digest()
            val sb = java.lang.StringBuffer(byteArray.size * 2)
            for (b in byteArray) {
                // Each signed byte is mapped to 0..255 and written as two lowercase hex digits.
                // For example, byte -1 becomes 255 and then "ff", and byte 10 becomes "0a". The
                // result is always 32 characters long.
                var i = b.toInt()
                if (i < 0) i += 256
                if (i < 16) sb.append("0")
                sb.append(Integer.toHexString(i))
            }
            resultString = sb.toString()
        } catch (ex: Exception) {
        }
        return resultString
    }


    /**
     * Sets the navigation icon by resource id and the shared NavigationClickListener, and blanks
     * the built-in title. It then removes any earlier view tagged "OfCenter", so repeated calls
     * leave only one centered title. Finally it adds and returns a new single-line text view with
     * title.toString() that ellipsizes at the end.
     */
    @JvmStatic
    fun setToolbarTitle(toolbar: Toolbar, title: Any): AppCompatTextView {
        toolbar.setNavigationIcon(2131558450)
        toolbar.setNavigationOnClickListener(NavigationClickListener)
        val text = title.toString()
        toolbar.setTitle("")
        // Removes the gap between the navigation icon and the content, so the centered view gets
        // the full width.
        toolbar.setContentInsetStartWithNavigation(0)
        run {
            // walk backwards so removing a child does not shift the ones still to visit
            var i = toolbar.childCount - 1
            while (i >= 0) {
                val child: View = toolbar.getChildAt(i)
                // The tag must match the one set below, or older title views are left in place.
                if (("OfCenter" == child.tag) && child.parent != null && child.parent is ViewGroup) {
                    (child.parent as ViewGroup).removeView(child)
                }
                i--
            }
        }
        return AppCompatTextView(toolbar.context).apply {
            tag = "OfCenter"
            layoutParams = ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
            )//居中
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
            setTextAppearance(
                toolbar.context,
                android.R.style.TextAppearance_Material_Widget_Toolbar_Title
            )
            setText(text)
            toolbar.addView(this)
            // Size, colour and typeface are set after setTextAppearance, so they override that
            // style's values.
            setTextSize(17f) //文字大小
            setTextColor(0xff222222.toInt())//文字颜色
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))//加粗
        }

    }

    /**
     * getRealSize measures the whole display, including areas taken by system bars. The result is
     * -1 when there is no WindowManager.
     */
    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.run {
            val point = Point()
            defaultDisplay.getRealSize(point)
            return point.x
        }
        return -1
    }


    @JvmStatic
    fun logDebug(str:String){
        // Only the first call, or a call after debugEnabled is reset to null, queries AppHelper.
        if (debugEnabled == null) debugEnabled=AppHelper.isDebuggable(App.appContext)
        if (debugEnabled == true) Logger2.logI(str)
    }

    @JvmStatic
    fun showToast(str: String?) {
        // Null or empty strings show no toast.
        if (str.isNullOrEmpty()) return
        Toaster.show(str)
    }
}
