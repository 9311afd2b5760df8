/*
 * Sets up process-wide services when the application starts and exposes shared helpers through its
 * companion. onCreate runs a fixed sequence: activity tracking and routing, a shared HTTP client,
 * a session check, the audio directory, and a pass over the local test table that trims old
 * records and their audio files. After that come consent-gated analytics, then toast, network and
 * empty-state defaults. The companion holds the application context, which is set at the start of
 * onCreate, and the activity stack that ActivityTracker fills. Its static initializer also
 * installs the pull-to-refresh header and footer creators.
 */
package com.meldano.putonghua.main

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import app.common.AppUtils2
import app.common.Router
import app.data.AppConfig
import app.data.DatabaseManager
import app.data.RouteRegistrar
import app.data.AppSettings
import app.data.UserSession
import app.data.entity.LocalTestRecord
import app.eval.result.ViewUtils
import app.recycler.AppHelper as LibConfig
import app.recycler.DataStoreHolder
import app.recycler.Logger2
import app.recycler.RequestOptions
import app.recycler.StoreTags
import app.recycler.Toaster
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.commonsdk.UMConfigure
import com.meldano.putonghua.R
import com.evvelio.alibx.StateLayout
import androidx.multidex.MultiDexApplication
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit

class App : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        // Assigned before anything else because instance, and initUmeng when called through
        // initAnalytics, read appContext.
        appContext = this
        // Registered before any activity exists, so ActivityTracker sees every creation and the
        // stack starts complete.
        registerActivityLifecycleCallbacks(lifecycleCallbacks)

        // Initialize routing
        val routeRegistrar = RouteRegistrar()
        registerActivityLifecycleCallbacks(Router.lifecycleCallbacks)
        Router.scheme = "putonghua"
        routeRegistrar.registerRoutes()
        // Initialize HttpClient
        if (ViewUtils.httpClient == null) {
            // Built only once: if httpClient is already set, the context, handler and timeouts are
            // left as they are.
            ViewUtils.context = this

            val builder = OkHttpClient.Builder()
            // All three timeouts here are 20 000 ms (20 seconds), against 30 seconds on
            // LibConfig.cache further down.
            builder.connectTimeout(20000L, TimeUnit.MILLISECONDS)
            builder.readTimeout(20000L, TimeUnit.MILLISECONDS)
            builder.writeTimeout(20000L, TimeUnit.MILLISECONDS)
            ViewUtils.httpClient = builder.build()


            // The handler is bound to the main looper, for posting work back to the UI thread.
            ViewUtils.mainHandler = Handler(ViewUtils.context.mainLooper)
        }

        // User login state check
        val userSession: UserSession = UserSession.getInstance()
        // A session marked as logged in but with an empty user id is cleared. A logged-out session
        // is not touched.
        if (userSession.isLoggedIn()) {
            val session: UserSession = UserSession.getInstance()
            if (TextUtils.isEmpty(session.getUserId())) {
                UserSession.getInstance().clearSession()
            }
        }

        // File directory initialization
        val filesDir: File? = getExternalFilesDir(null)
        // mkdirs runs only when the directory is missing. Its absolute path is then stored in
        // AppConfig.xunfeiKey and passed to ViewUtils.initDirs.
        val xfaudioDir = File(filesDir, "xfaudio")
        if (!xfaudioDir.exists()) {
            xfaudioDir.mkdirs()
        }
        AppConfig.xunfeiKey = xfaudioDir.absolutePath
        ViewUtils.initDirs(this, xfaudioDir.absolutePath)

        // UMeng pre-initialization
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", "Android")

        // Local database initialization
        if (DatabaseManager.instance == null) {
            // On first creation the writable database is opened and closed at once, inside a lock
            // on the manager, before the trimming pass below reopens it.
            DatabaseManager.instance = DatabaseManager(this)
            synchronized(DatabaseManager.instance) {
                DatabaseManager.instance.database =
                    DatabaseManager.instance.helper.getWritableDatabase()
                DatabaseManager.instance.database.close()
                DatabaseManager.instance.database = null
            }
        }
        // True after the block above. The lock keeps the open-query-close sequence from
        // overlapping other code that synchronizes on the manager.
        if (DatabaseManager.instance != null) {
            synchronized(DatabaseManager.instance) {
                DatabaseManager.instance.database =
                    DatabaseManager.instance.helper.getWritableDatabase()

                // Query all local test history sorted by date descending
                val recordList: MutableList<LocalTestRecord> = ArrayList<LocalTestRecord>()
                val cursor: Cursor? = DatabaseManager.instance.database.rawQuery(
                    "SELECT * FROM test ORDER BY date DESC",
                    arrayOfNulls<String>(0),
                )
                if (cursor != null) {
                    // On an empty result moveToFirst fails and isAfterLast is already true, so the
                    // loop adds nothing.
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast()) {
                        val record = LocalTestRecord()
                        record.id = cursor.getInt(cursor.getColumnIndex("_ID"))
                        record.audioWord = cursor.getString(
                            cursor.getColumnIndex("audio_word"),
                        )
                        record.audioTerm = cursor.getString(
                            cursor.getColumnIndex("audio_term"),
                        )
                        record.audioEssay = cursor.getString(
                            cursor.getColumnIndex("audio_essay"),
                        )
                        record.date =
                            cursor.getLong(cursor.getColumnIndex("date"))
                        // recordList ends up newest first, following ORDER BY date DESC.
                        recordList.add(record)
                        cursor.moveToNext()
                    }
                    cursor.close()
                }

                // Keep only the latest 60 records, delete older ones
                if (recordList.size > 60) {
                    for (i in 60..<recordList.size) {
                        val r = recordList[i]
                        ViewUtils.deleteFile(r.audioWord)
                        ViewUtils.deleteFile(r.audioTerm)
                        ViewUtils.deleteFile(r.audioEssay)
                    }
                    DatabaseManager.instance.database
                        .execSQL(
                            "DELETE FROM test WHERE date <= ?",
                            arrayOf<Any>(recordList[60].date),
                        )
                }

                // Cleanup
                DatabaseManager.instance.database.close()
                // Nulled after closing, so the manager is left without an open handle, as it was
                // before this block.
                DatabaseManager.instance.database = null
            }
        }

        // Conditional initialization based on privacy agreement status
        val appSettings = AppSettings.getInstance()
        // Without privacy consent, neither initUmeng nor initAnalytics runs here.
        if (appSettings.isPrivacyAgreed()) {
            // With consent, UMeng is initialized here and again inside initAnalytics, which also
            // loads AppConfig and starts crash reporting.
            initUmeng(this)
            initAnalytics()
        }

        // StateLayout default style configuration
        val conf = StateLayout.Config().apply {
            // These are the same four values as stateLayoutConfig below: the loading layout, one
            // icon for both error and empty states, and gray text.
            loadingLayout = R.layout.layout_loading
            errorIcon = R.drawable.def_icon_empty
            emptyIcon = R.drawable.def_icon_empty
            textColor = Color.GRAY
        }
        // StateLayout.config is assigned again with stateLayoutConfig at the end of onCreate, and that
        // later value stays in effect.
        StateLayout.config = conf

        // Toast configurator lambda
        val toastConfigurator = ToastConfigurator
        // StateLayout global configuration
        val stateLayoutConfig = StateLayout.Config(
            loadingLayout = R.layout.layout_loading,
            textColor = Color.GRAY,
            emptyIcon = R.drawable.def_icon_empty,
            errorIcon = R.drawable.def_icon_empty,
        )

        // Toaster & network global configuration
        Toaster.application = this
        // Runs after Toaster.application is set and applies ToastConfigurator to Toaster's lazily
        // created options, so toasts show centered with zero offset.
        toastConfigurator(Toaster.optionsLazy.value)
        val instance: RequestOptions = RequestOptions
        // Library logging follows whether LibConfig reports the app as debuggable.
        Logger2.debug = LibConfig.isDebuggable(this)
        LibConfig.cache.connectTimeout(30000L, TimeUnit.MILLISECONDS)
        LibConfig.cache.readTimeout(30000L, TimeUnit.MILLISECONDS)
        LibConfig.cache.writeTimeout(30000L, TimeUnit.MILLISECONDS)
        LibConfig.cache.retryOnConnectionFailure(true)
        instance(LibConfig.cache)
        DataStoreHolder.instance = null
        DataStoreHolder.cache = null
        StoreTags.tag = "DataStore"
        StateLayout.config = stateLayoutConfig
    }

    companion object AppHelper {
        init {
            // Runs when the App class is initialized, before onCreate, so each SmartRefreshLayout
            // built later gets these defaults unless it sets its own.
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(ClassicsHeaderCreator)
            SmartRefreshLayout.setDefaultRefreshFooterCreator(ClassicsFooterCreator)
        }

        /**
         * Reading it before onCreate assigns it throws UninitializedPropertyAccessException, since
         * it is lateinit.
         */
        lateinit var appContext: Context
            internal set

        @JvmField
        var activityStack: ArrayList<Activity> = ArrayList()

        /**
         * Returns the most recently created activity still in the stack, or null when the stack is
         * empty. This follows creation order, not which activity is in front.
         */
        fun getTopActivity(): Activity? {
            if (activityStack.isEmpty()) {
                return null
            }
            return activityStack[activityStack.size - 1]
        }

        fun initAnalytics() {
            // The order is app config first, then UMeng, then Bugly crash reporting, whose debug
            // mode follows isDebuggable.
            AppConfig.loadConfig()

            initUmeng(appContext)

            CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", LibConfig.isDebuggable(appContext))
        }

        /** The UMeng init that may run only once the user agreed to the privacy terms. */
        fun initUmeng(context: Context) {
            UMConfigure.init(context, "YOUR_UMENG_APPKEY", "Android", UMConfigure.DEVICE_TYPE_PHONE, "")
        }

        /** The application, as a Context. */
        @JvmStatic
        val instance: Context
            get() = appContext

        /**
         * toast, showMessage and handleRequestError all pass their message unchanged to
         * AppUtils2.showToast.
         */
        @JvmStatic
        fun toast(message: String?) {
            AppUtils2.showToast(message)
        }

        @JvmStatic
        fun showMessage(message: String?) {
            AppUtils2.showToast(message)
        }

        /** A failed request's message, shown as a toast. */
        @JvmStatic
        fun handleRequestError(message: String?) {
            AppUtils2.showToast(message)
        }

        @JvmStatic
        fun toastValue(value: Any) {
            // Shows the value's string form as a toast.
            AppUtils2.showToast("$value")
        }
    }

    /**
     * Initialized in the constructor, so it is already built when onCreate registers it.
     */
    val lifecycleCallbacks = ActivityTracker()
}
