package com.meldano.putonghua.main

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.callback.ReportShareLambda
import app.callback.ScoreRankAdapter
import app.callback.ShareClickListener
import app.callback.StyleItemParser
import app.common.AppUtils2
import app.common.ViewBindingActivity
import app.data.AppSettings
import app.data.DatabaseManager
import app.data.UserSession
import app.data.entity.GridEntity
import app.data.entity.LocalTestRecord
import app.eval.result.EvalEntity
import app.index.adapter.TermItem
import app.index.adapter.TestDetailHeader
import app.index.adapter.TestWordItem
import app.index.adapter.TractateItem
import app.recycler.ItemData
import app.recycler.JsonUtils
import app.recycler.MenuItemView
import com.meldano.putonghua.R
import org.json.JSONArray
import org.json.JSONObject

/**
 * Report of one test record kept on the phone (route test/record/detail, extra "id" = the row
 * _ID; the test itself opens it with "save" = true): the header with the total, the level and the
 * part scores, then the paper's parts with the evaluator's marks on each character and the
 * part's recording. Sharing opens the report share card (menu action and button).
 */
class AcyTestDetail : ViewBindingActivity<ViewBinding>() {

    /** The share card data of this report, when a report answer was kept for it. */
    var sharePop: ScoreSaveEntity.SharePop? = null

    /** The record's total score (the share card's score). */
    var entityId: String? = null

    /** The record's level (the share card's level). */
    var testName: String? = null

    var recordId: String? = null
    var record: LocalTestRecord? = null
    lateinit var adapter: ScoreRankAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acy_test_detail)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "测试报告"
        toolbar.setNavigationIcon(R.mipmap.icon_back_grey)
        toolbar.setNavigationOnClickListener { finish() }
        val shareItem: MenuItem = toolbar.menu.add("分享")
        shareItem.setIcon(R.mipmap.icon_share)
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        val shareAction = MenuItemView(this, shareItem)
        MenuItemCompat.setActionProvider(shareItem, shareAction)
        shareAction.onCreateActionView().setOnClickListener { ReportShareLambda(this).invoke(shareAction) }
        findViewById<TextView>(R.id.btn_share).setOnClickListener(ShareClickListener(this))

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = ScoreRankAdapter(this, this)
        recyclerView.adapter = adapter

        recordId = intent.getStringExtra("id")
        val found = if (recordId.isNullOrEmpty() || !UserSession.getInstance().isLoggedIn) null
        else DatabaseManager.getInstance().getTestRecord(recordId, UserSession.getInstance().userId)
        if (found == null) {
            AppUtils2.showToast("测试记录不存在")
            finish()
            return
        }
        record = found
        entityId = found.score
        testName = found.scoreTitle
        adapter.setItemsAndNotify(buildItems(found))
    }

    /**
     * The header, then the paper's word, term and essay parts, each carrying its recording and
     * the evaluation results stored with the record.
     */
    fun buildItems(record: LocalTestRecord): MutableList<ItemData> {
        val items: MutableList<ItemData> = ArrayList()
        val header = TestDetailHeader(record)
        // A kept report answer (if any) adds the ranking and the share card.
        val saved = recordId?.let { AppSettings.getInstance().getTestReport(it) }
        if (saved != null) {
            header.rank = saved.rank
            header.rankingUrl = saved.detailUrl
            sharePop = saved.sharePop
        }
        items.add(header)

        val content = try {
            JSONArray(record.content ?: "[]")
        } catch (e: Exception) {
            JSONArray()
        }
        val parser = StyleItemParser(items, record)
        JsonUtils.forEachObjectIndexed(content) { _, obj -> parser.invoke(obj) }

        val result = try {
            JSONObject(record.result ?: "{}")
        } catch (e: Exception) {
            JSONObject()
        }
        mergeResults(items, result)
        return items
    }

    companion object {
        /**
         * Puts the stored results ({"word":{"items":[...]}, "term":..., "essay":...}) onto the
         * parts: a word result on the entry at its index, a term result on the character at its
         * index counted over all words, the essay results on the essay as they are.
         */
        @JvmStatic
        fun mergeResults(items: List<ItemData>, result: JSONObject) {
            val word = items.firstOrNull { it is TestWordItem } as TestWordItem?
            if (word != null) {
                for (entry in readItems(result.optJSONObject("word"))) {
                    if (entry.index >= 0 && entry.index < word.items.size) {
                        word.items[entry.index].info = entry
                    }
                }
            }

            val term = items.firstOrNull { it is TermItem } as TermItem?
            if (term != null) {
                val list = readItems(result.optJSONObject("term"))
                if (list.isNotEmpty()) {
                    // one result slot per character of every word, in order
                    val slots = ArrayList<EvalEntity.WordItem>()
                    for (grid: GridEntity in term.entities) {
                        val title = grid.title ?: ""
                        grid.infos = Array(title.length) { EvalEntity.WordItem() }
                        slots.addAll(grid.infos)
                    }
                    for (entry in list) {
                        if (entry.index >= 0 && entry.index < slots.size) {
                            slots[entry.index].copyFrom(entry)
                        }
                    }
                }
            }

            val essay = items.firstOrNull { it is TractateItem } as TractateItem?
            if (essay != null) {
                val entity = essay.evalEntity ?: EvalEntity().also { essay.evalEntity = it }
                entity.items = readItems(result.optJSONObject("essay"))
            }
        }

        private fun readItems(part: JSONObject?): ArrayList<EvalEntity.WordItem> {
            val list = ArrayList<EvalEntity.WordItem>()
            val array = part?.optJSONArray("items") ?: return list
            for (i in 0 until array.length()) {
                val obj = array.optJSONObject(i) ?: continue
                list.add(EvalEntity.WordItem().apply { fromJson(obj) })
            }
            return list
        }
    }

    /**
     * A report answer kept for a record (preferences "test_report_<id>"): the ranking, where the
     * ranking leads, and the share card.
     */
    class ScoreSaveEntity {
        var rank: String? = null
        var detailUrl: String? = null
        var sharePop: SharePop? = null

        /** What the share card shows. */
        class SharePop {
            var level_title: String? = null
            var user_avatar: String? = null
            var user_name: String? = null
            var score: String? = null
            var job: String? = null
            var channel: String? = null

            companion object {
                @JvmStatic
                fun parse(json: JSONObject): SharePop = SharePop().apply {
                    level_title = json.optString("level_title")
                    user_avatar = json.optString("user_avatar")
                    user_name = json.optString("user_name")
                    score = json.optString("score")
                    job = json.optString("job")
                    channel = json.optString("channel")
                }
            }
        }

        companion object {
            @JvmStatic
            fun parse(json: JSONObject): ScoreSaveEntity = ScoreSaveEntity().apply {
                rank = json.optString("rank")
                detailUrl = json.optString("url")
                sharePop = json.optJSONObject("share_pop")?.let { SharePop.parse(it) }
            }
        }
    }
}
