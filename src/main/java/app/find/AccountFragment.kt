package app.find

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.common.ApiResponse
import app.common.AppUtils2
import app.common.BasePageFragment
import app.common.CommandBus
import app.common.RefreshStateAdapter
import app.data.entity.BaseItem
import app.eval.result.ViewUtils
import app.index.adapter.AccountAdapter
import app.recycler.ItemData
import app.recycler.JsonUtils
import app.ui.binding.FmAccountBinding
import com.meldano.putonghua.main.AcyMain
import org.json.JSONObject

/**
 * The mine tab (AcyMain tab 3; also the page of AcySelf, route account/index): the account.index
 * rows (profile or sign-in header, membership, tests, links, settings) in AccountAdapter. It
 * reloads on pull-to-refresh, on retry, and when the session or membership changes.
 */
class AccountFragment : BasePageFragment<FmAccountBinding>() {

    val adapter: AccountAdapter by lazy { AccountAdapter() }

    /** Keeps account.index requests from overlapping; both callbacks clear it. */
    private var loading = false

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ViewBinding? {
        val binding = FmAccountBinding.inflate(inflater, container, false)
        if (attachToParent) container!!.addView(binding.root)
        return binding
    }

    override fun initView() {
        // Under AcyMain the page runs under the status bar; AcySelf has its own toolbar.
        if (parentActivity is AcyMain) {
            binding.vStatusBar.layoutParams.height = AppUtils2.getStatusBarHeight(parentActivity)
        }
        binding.state.setOnRetryListener { loadAccountData() }
        binding.srl.setOnRefreshListener { loadAccountData() }
        binding.srl.setEnableLoadMore(false)
        adapter.listener = RefreshStateAdapter(binding.srl)
        binding.rv.layoutManager = LinearLayoutManager(parentActivity)
        binding.rv.adapter = adapter
        // Login and logout both send cmd_login; a payment changes the membership rows.
        commandListener.register(parentActivity, CMD_LOGIN, CMD_CHANGE_PHONE, CMD_PAY_SUCCESS)
    }

    override fun onLoad() {
        binding.state.showLoading()
        loadAccountData()
    }

    /** Loads account.index: `data.content[]`, each object a row whose `style` names its ViewType. */
    fun loadAccountData() {
        if (loading) return
        loading = true
        ViewUtils.postRequest("account.index", JSONObject(), { response: ApiResponse ->
            loading = false
            if (view == null) return@postRequest
            val parsed = ArrayList<BaseItem>()
            response.data?.optJSONArray("content")?.let { JsonUtils.forEachObject(it, ItemParser(parsed)) }
            // Each load replaces the rows.
            adapter.setItemsAndNotify(parsed.filterIsInstance<ItemData>().toMutableList())
            binding.state.showContent()
        }, { message: String ->
            loading = false
            if (view == null) return@postRequest
            adapter.finishLoading(true)
            ViewUtils.showError(message)
            binding.state.showError(null)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        commandListener.unregister()
    }

    private val commandListener: CommandBus = object : CommandBus() {
        override fun onCommand(cmd: String, params: Bundle?) {
            if (view != null) loadAccountData()
        }
    }

    companion object {
        private const val CMD_LOGIN = "cmd_login"
        private const val CMD_CHANGE_PHONE = "cmd_change_phone"
        private const val CMD_PAY_SUCCESS = "cmd_pay_success"
    }
}
