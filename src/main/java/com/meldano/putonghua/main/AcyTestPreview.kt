/*
 * Loads a test paper from the "test_start" request and lists it: a head item from `describe`, then
 * one item per `content` element. The test id and the raw paper JSON go into static fields on
 * `AcyTestStep` for later steps. The start button first checks microphone permission. In dir mode
 * it then opens `AcRealTestAudition` directly; otherwise it asks `AccountUpdater` for an update
 * through `TestPreviewListener`. A "cmd_test_upload" command closes the screen, and `onDestroy`
 * clears the shared `AcyTestStep` fields.
 */
package com.meldano.putonghua.main

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import androidx.recyclerview.widget.LinearLayoutManager

import com.umeng.analytics.MobclickAgent
import com.meldano.putonghua.adapter.AdapterTestPreview
import com.meldano.putonghua.layer.DialogCommonTip2

import app.account.AccountUpdater
import app.callback.AudioPermissionChecker
import app.callback.PreviewItemBuilder
import app.callback.TestPreviewListener
import app.common.CommandBus
import app.common.Router
import app.common.ViewBindingActivity
import app.data.AppConfig
import app.eval.result.onThrottledClick
import app.eval.result.request
import app.recycler.DataStoreHelper
import app.recycler.ItemData
import app.recycler.JsonUtils
import app.recycler.SystemBarHelper
import app.recycler.setField2
import app.ui.binding.ListPageBinding2
import com.evvelio.alibx.StateLayout
import com.meldano.putonghua.R
import com.meldano.putonghua.widget.NavigationBar

import kotlinx.coroutines.runBlocking

class AcyTestPreview : ViewBindingActivity<ListPageBinding2>() {
    private val adapter by lazy { AdapterTestPreview() }
    private val helper by lazy { AccountUpdater() }
    /**
     * A null intent or any value other than "1" gives false.
     */
    val isDirTest by lazy { intent?.getStringExtra("dir") == "1" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBarHelper.setStatusBarLightForActivity(this, true)
        SystemBarHelper.setNavigationBarLight(window, true)

        MobclickAgent.onEvent(activity, "truetest_preview")
        // `eventListener` is set during construction, before `onCreate`, so it is ready here. It
        // stays registered until `onDestroy`.
        eventListener.register(activity, "cmd_test_upload")
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.textView.onThrottledClick() {
            // Without the permission, no test starts; the dialog hands its action to
            // `AudioPermissionChecker`.
            if (hasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
                if (isDirTest) {
                    Router.startActivity(activity, Intent(activity, AcRealTestAudition::class.java))
                } else {
                    helper.requestUpdate(activity, AccountUpdater.AccountType.TYPE_QZ, TestPreviewListener(this))
                }
            } else {
                val tip = DialogCommonTip2(activity)
                tip.setContent("申请授权", "需要获取麦克风权限才能正常使用测试功能", "去授权", AudioPermissionChecker(this))
                tip.show()
            }
        }

        // A retry runs the same request again.
        binding.stateLayout.setOnRetryListener { loadData() }
        loadData()
    }

    fun loadData() {
        request(
            "test_start", getParamKeys(), getParamValues(),
            success = {
                AcyTestStep.testId = it.data?.optString("id")
                binding.navigationBar.setTitle("${it.data?.optString("title")}")
                val list: MutableList<ItemData> = mutableListOf()
                it.data?.optString("describe")?.let { headText ->
                    list.add(AdapterTestPreview.Entity.Head(headText))
                }
                it.data?.optJSONArray("content")?.let { array ->
                    AcyTestStep.paperJson = array.toString()
                    // `PreviewItemBuilder` adds items to `list` after the head item, so the head
                    // entry always comes first.
                    JsonUtils.forEach(array, PreviewItemBuilder(this, list))
                }
                adapter.appendData(list)
                binding.stateLayout.showContent()
                if (isDirTest) {
                    val dataStore = DataStoreHelper.getDataStore2(this)
                    val key = AppConfig.ContentType.rtContent.name
                    val data = it.data
                    // The response is stored under the name of the `rtContent` enum constant.
                    // `runBlocking` holds the callback's thread until the write ends.
                    runBlocking { dataStore.setField2(key, data) }
                }
            },
            error = {
                binding.stateLayout.showError()
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the static test state shared with `AcyTestStep`, so a later session does not
        // reuse this paper.
        AcyTestStep.testId = null
        AcyTestStep.paperJson = null
        AcyTestStep.wordItem = null
        AcyTestStep.termItem = null
        AcyTestStep.essayItem = null
        eventListener.unregister()
    }

    private val eventListener = object : CommandBus() {
        override fun onCommand(cmd: String, bundle: Bundle?) {
            // Other commands are ignored.
            if (TextUtils.equals(cmd, "cmd_test_upload")) finish()
        }
    }

    override fun createBinding(inflater: LayoutInflater): ListPageBinding2 {
        // The binding is built by hand. Each id must exist in `acy_test_preview`, and the root
        // must be a `LinearLayout`, or the cast fails.
        val root = inflater.inflate(R.layout.acy_test_preview, null, false) as LinearLayout
        return ListPageBinding2(
            root,
            root.findViewById<TextView>(R.id.text_view),
            root.findViewById<NavigationBar>(R.id.navigation_bar),
            root.findViewById<RecyclerView>(R.id.recycler_view),
            root.findViewById<StateLayout>(R.id.state_layout)
        )
    }
}
