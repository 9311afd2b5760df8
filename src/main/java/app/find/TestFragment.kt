/*
 * Test tab page. It loads index.index into an IndexAdapter, and a loading flag drops any request
 * made while another is in flight. Rows come from CollectItemBuilder, which receives the parsed
 * head status item, the output list and a TestFragmentCallback. A CommandBus listener is
 * registered in initView and unregistered in onDestroy. It reloads the index on login, phone
 * change, test upload or delete, and check-in, and reruns the update check when the config
 * finishes. The update dialog is offered at most once per instance.
 */
package app.find

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.common.ApiResponse
import app.data.AppConfig
import app.common.AppUtils
import app.common.AppUtils2
import app.common.BasePageFragment
import app.common.CommandBus
import app.common.RefreshStateAdapter
import app.data.entity.StudyStatusItem
import app.detail.UpdateDialog
import app.eval.result.ViewUtils
import app.index.adapter.IndexAdapter
import app.recycler.ItemData
import app.recycler.JsonUtils
import app.ui.binding.FmTestBinding
import com.umeng.analytics.MobclickAgent
import com.meldano.putonghua.main.App
import org.json.JSONObject

class TestFragment : BasePageFragment<FmTestBinding>() {

    private val vb: FmTestBinding get() = binding
    /** Read by BottomSpaceDecoration to find the last row. */
    val adapter: IndexAdapter by lazy { IndexAdapter(this) }
    /**
     * Set when a request starts and cleared in both callbacks. If neither callback ran, every
     * later load would be refused.
     */
    private var loading = false

    /**
     * Inflates without attaching, and adds the root only when attachToParent is true.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ViewBinding? {
        val binding = FmTestBinding.inflate(inflater, container, false)
        if (attachToParent) container!!.addView(binding.root)
        return binding
    }

    /**
     * Both onLoad and initView call loadIndexData; the loading flag drops the second call while
     * the first is pending.
     */
    override fun onLoad() {
        loadIndexData()
    }

    fun loadIndexData() {
        if (loading) return
        loading = true
        val items: List<Any?> = ArrayList<Any?>()
        val collects: List<Any?> = ArrayList<Any?>()
        ViewUtils.postRequest("index.index", JSONObject(), { response: ApiResponse ->
            loading = false
            // The version check runs on the first successful response of this instance, and again
            // when the config (which brings the version) arrives later: see onCommand.
            if (!loaded) {
                loaded = true
                checkUpdate()
            }
            // A missing head passes null to StudyStatusItem.
            val head = StudyStatusItem(if (response.data != null) response.data!!.optJSONObject("head") else null)
            val newItems: MutableList<ItemData> = ArrayList<ItemData>()
            val jsonContent = if (response.data != null) response.data!!.optJSONArray("content") else null
            if (jsonContent != null) {
                // CollectItemBuilder fills newItems and is given the same head for every content
                // object.
                JsonUtils.forEachObject(jsonContent, CollectItemBuilder(TestFragmentCallback(this), newItems, head))
            }
            // Each load replaces the rows (a reload must not append them again).
            adapter.setItemsAndNotify(newItems)
            vb!!.state.showContent()
        }, { message: String ->
            loading = false
            adapter.finishLoading(true)
            // The index has no further pages to load.
            vb!!.srl.setEnableLoadMore(false)
            ViewUtils.showError(message)
            vb!!.state.showError(null)
        })
    }

    override fun initView() {
        MobclickAgent.onEvent(parentActivity, "test")
        vb!!.state.setOnRetryListener { loadIndexData() }
        val height = AppUtils2.getStatusBarHeight(App.appContext)
        val layoutParams: ViewGroup.LayoutParams? = vb!!.vStatusBar.getLayoutParams()
        layoutParams!!.height = height
        vb!!.header.setEnableLastTime(false)
        vb!!.header.setFinishDuration(0)
        vb!!.header.setDrawableMarginRight(5f)
        vb!!.srl.setOnRefreshListener(RefreshListener(this))
        adapter.listener = RefreshStateAdapter(vb!!.srl!!)
        vb!!.rv.setLayoutManager(LinearLayoutManager(parentActivity))
        vb!!.rv.setAdapter(adapter)
        vb!!.rv.addItemDecoration(BottomSpaceDecoration(this))
        // The second command is a literal equal to CMD_CHANGE_PHONE. onCommand compares by string
        // value, so it still matches.
        commandListener.register(parentActivity, CMD_LOGIN, "cmd_change_phone", CMD_TEST_DELETE, CMD_TEST_UPLOAD, CMD_CHECK_IN, CMD_CONFIG_FINISH)
        // When version and URL are already known, config-finish is sent right away so that
        // checkUpdate runs through onCommand. It comes after register so the listener can receive
        // it.
        if (!TextUtils.isEmpty(AppConfig.appVersion) && !TextUtils.isEmpty(AppConfig.appUrl)) CommandBus.send(parentActivity, CMD_CONFIG_FINISH, null)
        loadIndexData()
    }

    /**
     * Set on the first successful response only, so later reloads skip checkUpdate.
     */
    private var loaded = false
    /**
     * Once true, checkUpdate returns at once, so the dialog shows at most once per instance.
     */
    private var updateOffered = false

    /** Offers UpdateDialog once, when the config names a newer version than this one. */
    private fun checkUpdate() {
        // The isAdded check stops a dialog from being built for a detached fragment, for example
        // when the config command arrives late.
        if (updateOffered || !isAdded) return
        if (AppUtils.isVersionNewer(AppConfig.appVersion)) {
            updateOffered = true
            val dUpdate = UpdateDialog(parentActivity)
            dUpdate.marginDp = 43F
            dUpdate.show()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        // After this, commands no longer reach the destroyed fragment.
        commandListener.unregister()
    }

    override fun releaseViews() {}
    override fun onDestroyView() {
        super.onDestroyView()
    }

    private val commandListener: CommandBus = object : CommandBus() {
        override fun onCommand(cmd: String, params: Bundle?) {
            // Each of these commands changes the user's test data, so it triggers a reload; the
            // loading flag drops reloads that overlap.
            if (cmd == CMD_LOGIN || cmd == CMD_CHANGE_PHONE || cmd == CMD_TEST_UPLOAD || cmd == CMD_TEST_DELETE) {
                loadIndexData()
            } else if (cmd == CMD_CHECK_IN) {
                loadIndexData()
            } else if (cmd == CMD_CONFIG_FINISH) {
                checkUpdate()
            }
        }
    }

    /**
     * Command names matched by string value against what other senders post on CommandBus.
     */
    companion object {
        private const val CMD_LOGIN = "cmd_login"
        private const val CMD_CHANGE_PHONE = "cmd_change_phone"
        private const val CMD_TEST_UPLOAD = "cmd_test_upload"
        private const val CMD_TEST_DELETE = "cmd_test_delete"
        private const val CMD_CHECK_IN = "cmd_check_in"
        private const val CMD_CONFIG_FINISH = "cmd_config_finish"
    }
}
