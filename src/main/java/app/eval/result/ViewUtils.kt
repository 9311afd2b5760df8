/*
 * Holds the app-wide state the other helpers share (application context, one OkHttp client, a
 * main-thread handler and the working directories) and a large set of thin aliases over a few real
 * implementations. Every request entry point ends in enqueue, which wraps method, params, session
 * token and app version into one JSON text and posts it as the multipart field "request". The
 * callback chosen there decides the thread: MainThreadApiCallback for the request overloads and
 * ByteResponseHandler for the success/failure overloads, while postJson uses ApiCallback and
 * answers on OkHttp's thread. context must be assigned before any dp helper runs, and initDirs
 * must run before the directory fields are read, since they start as null. The top-level functions
 * at the end only forward to the object.
 */
package app.eval.result

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ApiCallback
import app.common.ApiResponse
import app.common.AppUtils2
import app.common.ByteResponseHandler
import app.common.MainThreadApiCallback
import app.common.ResponseListener
import app.consumer.ValueCallback2
import app.data.AppConfig
import app.data.UserSession
import app.recycler.StyleConfig
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import okhttp3.Callback
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.File

/**
 * Shared helpers: the request layer (every API method is a POST of one multipart form to the
 * base URL, its field "request" carrying method, params and session token), sizes, inflaters,
 * drawables, image loading and the app's working directories.
 */
object ViewUtils {

    /** The base URL the code names; the JVM system property "api.base" points it elsewhere. */
    const val API_BASE = "https://api.example/m/v1.0/"

    /**
     * Must be assigned before px or any dp helper runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * Stays null until client() first builds a default client; a client assigned here beforehand
     * is the one every request uses.
     */
    @JvmField
    var httpClient: OkHttpClient? = null

    /**
     * Bound to the main looper, so the early failures in enqueue reach the listener asynchronously
     * on the main thread, the same way a network answer would.
     */
    @JvmField
    var mainHandler: Handler = Handler(Looper.getMainLooper())

    /** Where the evaluator writes each recording (record_<hash>_<time>.wav). */
    @JvmField
    var recordDir: File? = null

    /** Where a recording is moved to be kept after its evaluation. */
    @JvmField
    var cacheDir: File? = null

    /** Where a recording is copied for export. */
    @JvmField
    var exportDir: File? = null

    /** Downloaded and recorded essay audio. */
    @JvmField
    var audioDir: File? = null

    /**
     * The "audio" folder under the base; this is the field that holds it, not audioDir.
     */
    @JvmField
    var cacheBase: File? = null

    /**
     * Each constant carries a fixed lowercase code string alongside its name.
     */
    enum class EvalType(val requestCode: String) {
        ReadSyllable("read_syllable"),
        ReadWord("read_word"),
        ReadChapter("read_chapter"),
    }

    /** Sets the working directories once, under the app's external files folder. */
    @JvmStatic
    fun initDirs(context: Context, recordPath: String) {
        // getExternalFilesDir returns null when shared storage is unavailable; the app's internal
        // files folder is used instead.
        val base = context.getExternalFilesDir(null) ?: context.filesDir
        // Taken from the caller's path as given, not from the base; mkdirs creates any missing
        // parents and does nothing when the folder already exists.
        recordDir = File(recordPath).apply { mkdirs() }
        cacheDir = File(base, "record").apply { mkdirs() }
        exportDir = File(base, "export").apply { mkdirs() }
        // audioDir and cacheDir point at the same "record" folder, so clearing one clears the
        // other's files too.
        audioDir = cacheDir
        // Folders are created here, and nothing else in this object recreates them if they are
        // deleted later.
        cacheBase = File(base, "audio").apply { mkdirs() }
    }

    // ---------------------------------------------------------------- request layer

    @JvmStatic
    fun apiBase(): String = System.getProperty("api.base") ?: API_BASE

    /**
     * Only a url exactly equal to API_BASE is redirected to apiBase(). For example,
     * request(method, params, listener) passes API_BASE and so follows the "api.base" property,
     * while any other url passes through unchanged.
     */
    private fun endpoint(url: String): String = if (url == API_BASE) apiBase() else url

    /** The JSON text of field "request"; "" when it cannot be built. */
    @JvmStatic
    fun buildRequestJson(method: String, params: JSONObject?): String {
        // Any exception, whether from building the JSON or from the session and config lookups,
        // yields "", which enqueue treats as a failed request.
        return try {
            JSONObject()
                .put("method", method)
                .put("params", params ?: JSONObject())
                .put("token", UserSession.getInstance().getToken() ?: "")
                .put("version", AppConfig.getVersionName() ?: "")
                .toString()
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * The first call builds a default client and stores it, so later requests reuse the same
     * client and its connection pool.
     */
    @JvmStatic
    fun client(): OkHttpClient = httpClient ?: OkHttpClient.Builder().build().also { httpClient = it }

    /**
     * The listener answers through MainThreadApiCallback; postJson is the variant that uses
     * ApiCallback for the same listener.
     */
    @JvmStatic
    fun request(url: String, method: String, params: JSONObject, listener: ResponseListener) =
        enqueue(url, method, params, listener, MainThreadApiCallback(listener))

    /**
     * Runs in this order: build the JSON, build the form, build the Request, then enqueue. A
     * failure in either of the first two build steps posts onError and returns, so the callback is
     * never invoked for that request.
     */
    private fun enqueue(url: String, method: String, params: JSONObject, listener: ResponseListener, callback: Callback) {
        val json = buildRequestJson(method, params)
        // An empty string means buildRequestJson failed. The listener gets a fixed error text, and
        // nothing is sent.
        if (json.isEmpty()) {
            mainHandler.post { listener.onError("参数错误") }
            return
        }
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("request", json)
            .build()
        // Request.Builder.url throws IllegalArgumentException for a url that is not a valid http
        // or https address; the error text passed to the listener ends with that exception.
        val request = try {
            Request.Builder().url(endpoint(url)).post(body).build()
        } catch (e: IllegalArgumentException) {
            mainHandler.post { listener.onError("网络故障，请稍后重试$e") }
            return
        }
        // Returns at once. The call runs on OkHttp's dispatcher threads, and the result or the
        // failure goes to the callback.
        client().newCall(request).enqueue(callback)
    }

    /**
     * Passes API_BASE, so these requests follow the "api.base" override.
     */
    @JvmStatic
    fun request(method: String, params: JSONObject, listener: ResponseListener) =
        request(API_BASE, method, params, listener)

    /** code 200 reaches [success] with the parsed answer, anything else [failed] with its message. */
    @JvmStatic
    fun request(
        method: String,
        params: JSONObject,
        success: ValueCallback2<ApiResponse>,
        failed: ValueCallback2<String>,
    ) = request(API_BASE, method, params, ByteResponseHandler(success, failed))

    /**
     * post, requestApi and requestData (listener form) are plain aliases of request(method,
     * params, listener) and take the same main-thread path.
     */
    @JvmStatic
    fun post(method: String, params: JSONObject, listener: ResponseListener) = request(method, params, listener)

    @JvmStatic
    fun requestApi(method: String, params: JSONObject, listener: ResponseListener) = request(method, params, listener)

    @JvmStatic
    fun requestData(method: String, params: JSONObject, listener: ResponseListener) = request(method, params, listener)

    /**
     * This overload, postRequest with callbacks, requestWithErrorHandler and requestWithCallbacks
     * all reach the ByteResponseHandler overload unchanged.
     */
    @JvmStatic
    fun requestData(method: String, params: JSONObject, success: ValueCallback2<ApiResponse>, error: ValueCallback2<String>) =
        request(method, params, success, error)

    /**
     * postRequest with a url, postTo, requestUrl and requestWithUrl all call request(url, ...), so
     * only a url equal to API_BASE is redirected.
     */
    @JvmStatic
    fun postRequest(url: String, method: String, params: JSONObject, listener: ResponseListener) =
        request(url, method, params, listener)

    @JvmStatic
    fun postRequest(method: String, params: JSONObject, success: ValueCallback2<ApiResponse>, error: ValueCallback2<String>) =
        request(method, params, success, error)

    /** Answers on OkHttp's thread, not the main thread: for callers that do no UI work (config, logs). */
    @JvmStatic
    fun postJson(url: String, method: String, params: JSONObject, listener: ResponseListener) =
        enqueue(url, method, params, listener, ApiCallback(listener))

    @JvmStatic
    fun postTo(url: String, method: String, params: JSONObject, listener: ResponseListener) =
        request(url, method, params, listener)

    @JvmStatic
    fun requestUrl(url: String, method: String, params: JSONObject, listener: ResponseListener) =
        request(url, method, params, listener)

    @JvmStatic
    fun requestWithUrl(url: String, method: String, params: JSONObject, listener: ResponseListener) =
        request(url, method, params, listener)

    @JvmStatic
    fun requestWithErrorHandler(method: String, params: JSONObject, success: ValueCallback2<ApiResponse>, error: ValueCallback2<String>) =
        request(method, params, success, error)

    @JvmStatic
    fun requestWithCallbacks(method: String, params: JSONObject, success: ValueCallback2<ApiResponse>, error: ValueCallback2<String>) =
        request(method, params, success, error)

    /**
     * Takes the same path as the success/failed overload and differs only in accepting callbacks
     * typed Any? and String?.
     */
    @JvmStatic
    fun reportAccount(method: String, params: JSONObject, success: ValueCallback2<Any?>, error: ValueCallback2<String?>) =
        request(API_BASE, method, params, ByteResponseHandler(success, error))

    // ---------------------------------------------------------------- sizes

    private fun px(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /**
     * Each dp helper converts with the display density; the Int forms truncate toward zero. For
     * example, 10.5 dp at density 1.5 gives 15.75f from dp and 15 from dpInt.
     */
    @JvmStatic
    fun dp(dp: Float): Float = px(dp)

    @JvmStatic
    fun dpInt(dp: Float): Int = px(dp).toInt()

    @JvmStatic
    fun dpToPx(dp: Float): Int = px(dp).toInt()

    @JvmStatic
    fun dpToPxF(dp: Float): Float = px(dp)

    @JvmStatic
    fun dp2px(dp: Float): Int = px(dp).toInt()

    /**
     * A null context gives 0 instead of throwing; getStatusBarHeightPx requires a non-null
     * context.
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int = context?.let { AppUtils2.getStatusBarHeight(it) } ?: 0

    @JvmStatic
    fun getStatusBarHeightPx(context: Context): Int = AppUtils2.getStatusBarHeight(context)

    // ---------------------------------------------------------------- inflaters

    @JvmStatic
    fun layoutInflater(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)

    /**
     * Every inflater alias below resolves to LayoutInflater.from with the parent's context, so
     * inflated views use that context's theme.
     */
    @JvmStatic
    fun layoutInflater(context: Context): LayoutInflater = LayoutInflater.from(context)

    @JvmStatic
    fun inflater(parent: ViewGroup): LayoutInflater = layoutInflater(parent)

    @JvmStatic
    fun inflaterOf(parent: ViewGroup): LayoutInflater = layoutInflater(parent)

    @JvmStatic
    fun inflaterFor(parent: ViewGroup): LayoutInflater = layoutInflater(parent)

    @JvmStatic
    fun getLayoutInflater(parent: ViewGroup): LayoutInflater = layoutInflater(parent)

    // ---------------------------------------------------------------- drawables and images

    @JvmStatic
    fun createDrawable(block: (GradientDrawable) -> Unit): GradientDrawable = GradientDrawable().also(block)

    /**
     * Returns the same GradientDrawable, typed only as Drawable.
     */
    @JvmStatic
    fun shapeDrawable(init: (GradientDrawable) -> Unit): Drawable = createDrawable(init)

    @JvmStatic
    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        // Glide.with(context) ties the load to that context's lifecycle; the overloads below use
        // the ImageView, which ties the load to the view's host.
        Glide.with(context).load(url).into(imageView)
    }

    @JvmStatic
    fun loadImage(imageView: ImageView, url: String?) {
        Glide.with(imageView).load(url).into(imageView)
    }

    @JvmStatic
    fun loadImage(imageView: ImageView, url: String?, style: (StyleConfig) -> Unit) {
        // The caller's block fills a fresh StyleConfig. A placeholder or error of 0 counts as
        // unset, so that option is applied only when the resource id is nonzero.
        val config = StyleConfig().also(style)
        var options = RequestOptions()
        if (config.placeholder != 0) options = options.placeholder(config.placeholder)
        if (config.error != 0) options = options.error(config.error)
        // Only the Circle shape changes the request, by adding a circle crop; any other shape
        // loads the image uncropped.
        if (config.shape == app.recycler.IndicatorShape.Circle) options = options.circleCrop()
        Glide.with(imageView).load(url).apply(options).into(imageView)
    }

    // ---------------------------------------------------------------- views

    @JvmStatic
    fun setupRecyclerView(recyclerView: RecyclerView, span: Int, fixedSize: Boolean) {
        // The manager is always a grid; a span of 1 gives a single-column list.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, span)
        recyclerView.setHasFixedSize(fixedSize)
    }

    /** Shows the spinner turning in place of [button]. */
    @JvmStatic
    fun startLoading(loadingView: View, button: View): ObjectAnimator {
        // INVISIBLE keeps the button's space, so the layout does not shift while the spinner
        // shows.
        button.visibility = View.INVISIBLE
        loadingView.visibility = View.VISIBLE
        // Turns once every 800 ms and repeats forever. The caller must keep the returned animator
        // and hand it to stopLoading, or the animation keeps running.
        return ObjectAnimator.ofFloat(loadingView, "rotation", 0f, 360f).apply {
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    @JvmStatic
    fun stopLoading(animator: ObjectAnimator?, loadingView: View, button: View) {
        // A null animator is allowed. Rotation is reset so the next startLoading begins upright,
        // and the spinner goes GONE rather than INVISIBLE.
        animator?.cancel()
        loadingView.rotation = 0f
        loadingView.visibility = View.GONE
        button.visibility = View.VISIBLE
    }

    /**
     * The same steps as stopLoading.
     */
    @JvmStatic
    fun hideLoading(animator: ObjectAnimator?, loadingView: View, button: View) = stopLoading(animator, loadingView, button)

    /** After a failed request: no spinner, recording possible again, nothing to replay. */
    @JvmStatic
    fun resetViews(loadingView: View, recordView: View, replayView: View) {
        // The replay view stays INVISIBLE rather than GONE, so its space is kept.
        loadingView.visibility = View.GONE
        recordView.visibility = View.VISIBLE
        replayView.visibility = View.INVISIBLE
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity, color: Int) {
        // A bar color with luminance above 0.5 gets dark icons. White (luminance 1) gives dark
        // icons; black (0) gives light ones.
        activity.window.statusBarColor = color
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars =
            Color.luminance(color) > 0.5f
    }

    /** Content under a transparent status bar. */
    @JvmStatic
    fun setImmersiveStatusBar(activity: Activity) {
        // Content is laid out behind the system bars, so the page must pad itself, for example
        // with getStatusBarHeight.
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    // ---------------------------------------------------------------- misc

    @JvmStatic
    @JvmOverloads
    fun showToast(message: String?, duration: Int = 0) {
        // Null or empty messages are dropped silently; the default duration 0 is passed to Toaster
        // as is.
        if (message.isNullOrEmpty()) return
        app.recycler.Toaster.show(message, duration)
    }

    /**
     * Shows the message as a toast with the default duration.
     */
    @JvmStatic
    fun showError(message: String?) = showToast(message)

    @JvmStatic
    fun log(vararg values: Any?) {
        // Values are joined with single spaces, and null appears as "null". For example, log("a",
        // null, 3) writes "a null 3" under the tag "ViewUtils".
        Log.d("ViewUtils", values.joinToString(" "))
    }

    /**
     * Logs the value as the single argument of log.
     */
    @JvmStatic
    fun logAll(value: Any?) = log(value)

    @JvmStatic
    fun saveString(context: Context, key: String?, value: String?) {
        // Writes to the private preferences file "putonghua"; apply() commits in the background
        // and reports no result.
        context.getSharedPreferences("putonghua", Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    @JvmStatic
    fun deleteFile(path: String?) {
        // A null or empty path, or a missing file, is ignored. File.delete removes a folder only
        // when it is empty, and its result is discarded.
        if (path.isNullOrEmpty()) return
        File(path).takeIf { it.exists() }?.delete()
    }

    /**
     * Both lazy helpers return Kotlin's default lazy, whose first read runs the initializer under
     * synchronization.
     */
    @JvmStatic
    fun <T> lazy(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer)

    @JvmStatic
    fun <T> lazyValue(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer)
}

// Extension forms of the helpers above, for the callers that use them on a receiver.

fun ViewGroup.layoutInflater(): LayoutInflater = ViewUtils.layoutInflater(this)

/**
 * Forwards to ViewUtils.loadImage with this view as the target.
 */
fun ImageView.loadImage(url: String?) = ViewUtils.loadImage(this, url)

/**
 * Forwards to ViewUtils.loadImage with the caller's style block.
 */
fun ImageView.loadImage(url: String?, style: (StyleConfig) -> Unit) = ViewUtils.loadImage(this, url, style)

/** Grid of [span] columns. */
fun RecyclerView.setupGrid(span: Int, hasFixedSize: Boolean = false, disableNestedScroll: Boolean = false) {
    // hasFixedSize goes to setHasFixedSize. disableNestedScroll can only turn nested scrolling
    // off; false leaves the current setting as it is.
    ViewUtils.setupRecyclerView(this, span, hasFixedSize)
    if (disableNestedScroll) isNestedScrollingEnabled = false
}

/**
 * gradientDrawable and createBackground both build a new GradientDrawable through the given block.
 */
fun gradientDrawable(block: (GradientDrawable) -> Unit): GradientDrawable = ViewUtils.createDrawable(block)

fun createBackground(style: (GradientDrawable) -> Unit): GradientDrawable = ViewUtils.createDrawable(style)

/**
 * Returns the same inflater as layoutInflater().
 */
fun ViewGroup.inflater(): LayoutInflater = ViewUtils.layoutInflater(this)

/** A request whose params are given as parallel key and value lists. */
fun request(
    method: String,
    keys: List<String>,
    values: List<Any?>,
    success: (ApiResponse) -> Unit,
    error: (String) -> Unit,
) {
    // Keys are paired with values by index. A key without a value gets null, which org.json's put
    // treats as removing the key, and extra values are ignored. For example, keys [a, b] with
    // values [1] give {"a":1}; a repeated key keeps its last value.
    val params = JSONObject()
    keys.forEachIndexed { i, key -> params.put(key, values.getOrNull(i)) }
    // Wraps the two lambdas as ValueCallback2, so the answer takes the ByteResponseHandler path.
    ViewUtils.request(method, params, ValueCallback2 { success(it) }, ValueCallback2 { error(it) })
}

/** Bytes of the files under this directory (0 for null or a missing one). */
fun File?.dirSize(): Long {
    // A plain file counts its own length, so dirSize also works on a single file.
    if (this == null || !exists()) return 0L
    if (isFile) return length()
    // listFiles returns null on an I/O error, which counts as 0; subfolders are added up
    // recursively.
    return listFiles()?.sumOf { it.dirSize() } ?: 0L
}

/** Deletes everything under this directory, and the directory itself; null does nothing. */
fun File?.deleteDir() {
    // deleteRecursively keeps going past files it cannot delete; its false result in that case is
    // ignored.
    this?.deleteRecursively()
}
