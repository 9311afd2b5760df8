/*
 * Builds the home list from four row kinds, each IndexAdapter.ViewType mapped to its own holder.
 * ScoreHolder, ToolHolder and RankHolder inflate view bindings and hand the filling to
 * ScoreBinder, ToolBinder and RankBinder. BannerHolder builds its layout in code and fills a
 * Banner itself. ScoreHolder also drives the exam-date picker and the sign-in popup. Both need a
 * logged-in user and write the user's choice back into the bound item, so later clicks see it. The
 * LifecycleOwner given to the adapter is passed only to banner holders.
 */
package app.index.adapter

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.common.ApiResponse
import app.common.CommandBus
import app.common.Router
import app.consumer.ValueCallback2
import app.data.UserSession
import app.eval.result.ViewUtils
import app.recycler.BaseViewHolderAdapter
import app.recycler.EnumListAdapter
import app.recycler.ItemData
import app.recycler.ItemViewHolder
import app.recycler.SystemBarHelper
import app.ui.binding.HolderFmTestRankBinding
import app.ui.binding.HolderFmTestScoreBinding
import app.ui.binding.HolderFmTestToolBinding
import com.umeng.analytics.MobclickAgent
import com.meldano.putonghua.adapter.AdapterFmTest
import com.meldano.putonghua.layer.PopSignIn
import com.meldano.putonghua.main.AcyLogin
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.evvelio.alibx.Banner
import java.text.SimpleDateFormat
import java.util.Calendar
import org.json.JSONException
import org.json.JSONObject

/**
 * The order of the ViewType constants is handed to EnumListAdapter, and createHolder turns each
 * constant back into its holder.
 */
class IndexAdapter(val lifecycleOwner: LifecycleOwner) : EnumListAdapter<IndexAdapter.ViewType>(ViewType.values()) {

    /**
     * The when covers every ViewType constant, so a new constant will not compile until it gets a
     * holder here.
     */
    override fun createHolder(parent: ViewGroup, viewType: ViewType): ItemViewHolder<out ItemData, View> {
        return when (viewType) {
            ViewType.index_score -> ScoreHolder(parent)
            ViewType.index_main_tool_box -> ToolHolder(parent)
            ViewType.index_main_tool -> RankHolder(parent)
            ViewType.index_banner -> BannerHolder(parent, lifecycleOwner)
        }
    }

    enum class ViewType {
        index_score, index_main_tool_box, index_main_tool, index_banner
    }

    /**
     * Click handlers are attached once in init and read the holder's item when clicked, so they
     * act on whatever data the recycled holder last bound.
     */
    class ScoreHolder(parent: ViewGroup) : BaseViewHolderAdapter<ScoreItem, HolderFmTestScoreBinding>(
        HolderFmTestScoreBinding.inflate(ViewUtils.inflater(parent), parent, false),
        ScoreBinder
    ) {
        init {
            // Roles 0 and 1 select the test-record and start-test branches in ScoreClickListener.
            vb.btnRecord.setOnClickListener(ScoreClickListener(0, this))
            vb.btnTest.setOnClickListener(ScoreClickListener(1, this))
            vb.tvTime.setOnClickListener { view ->
                MobclickAgent.onEvent(view.context, "index_time")
                // A guest is sent to AcyLogin and no picker opens.
                if (!UserSession.getInstance().isLoggedIn()) {
                    Router.startActivity(view.context, Intent(view.context, AcyLogin::class.java))
                    return@setOnClickListener
                }
                // The picker is built on an Activity, so a non-Activity context silently does
                // nothing.
                val activity = view.context as? Activity ?: return@setOnClickListener
                // selected date, earliest selectable date (tomorrow) and latest selectable date
                val selectedDate = Calendar.getInstance()
                val startDate = Calendar.getInstance()
                // Calendar is lenient by default, so day-of-month plus one rolls over, e.g. the
                // 31st of a 31-day month becomes the 1st of the next month.
                startDate.set(Calendar.DAY_OF_MONTH, startDate.get(Calendar.DAY_OF_MONTH) + 1)
                var endDate: Calendar? = null
                // Dates arrive as year-month-day strings, and the month is reduced by one because
                // Calendar months start at 0. Any failure is swallowed and leaves endDate null: a
                // null maxValue hitting !!, fewer than three parts, or non-numeric text. A bad
                // timeValue also skips the maxValue parse.
                try {
                    val examParts = item?.signIn?.timeValue?.split("-")
                    if (examParts != null) {
                        selectedDate.set(examParts[0].toInt(), examParts[1].toInt() - 1, examParts[2].toInt())
                    }
                    val endParts = item?.signIn?.maxValue?.split("-")
                    val end = Calendar.getInstance()
                    end.set(endParts!![0].toInt(), endParts[1].toInt() - 1, endParts[2].toInt())
                    endDate = end
                } catch (ignored: Exception) {
                }
                // Runs when the user confirms a date, formatting it as yyyy-MM-dd, so month 3 and
                // day 7 become "03" and "07".
                val listener = OnTimeSelectListener { date, _ ->
                    val dateText = SimpleDateFormat("yyyy").format(date) + "-" +
                            SimpleDateFormat("MM").format(date) + "-" +
                            SimpleDateFormat("dd").format(date)
                    val keys = ArrayList<String>()
                    val values = ArrayList<String>()
                    val params = JSONObject()
                    try {
                        params.put("date", dateText)
                        keys.add("date")
                        values.add(dateText)
                    } catch (ignored: JSONException) {
                    }
                    // Saves the date on the server. On success the item keeps the new text, so the
                    // next picker opens on it, and the label shows the returned title. Errors go
                    // to AppCacheCallback, which displays the message.
                    ViewUtils.request("index.setDate", params, ValueCallback2<ApiResponse> { response ->
                        item?.signIn?.timeValue = dateText
                        val json = response.data
                        if (json != null) {
                            val title = json.optString("title")
                            if (title != null) {
                                vb.tvTime.text = title
                            }
                        }
                    }, AppCacheCallback)
                }
                val options = PickerOptions(PickerOptions.TYPE_PICKER_TIME)
                options.context = activity
                options.timeSelectListener = listener
                options.textContentTitle = "设置考试时间"
                options.outSideColor = 268435455
                options.itemsVisibleCount = 7
                options.date = selectedDate
                // The start and end bounds are applied together, and only when a maximum date was
                // parsed; otherwise only the preselected date is passed.
                if (endDate != null) {
                    options.startDate = startDate
                    options.endDate = endDate
                }
                val picker = TimePickerView(options)
                // attaches the picker to the decor view unless it is already showing
                picker.show()
            }
            // The sign-in label follows the same login guard as the date label before opening the
            // popup.
            vb.tvSignIn.setOnClickListener { view ->
                MobclickAgent.onEvent(view.context, "index_signin")
                if (!UserSession.getInstance().isLoggedIn()) {
                    Router.startActivity(view.context, Intent(view.context, AcyLogin::class.java))
                    return@setOnClickListener
                }
                val context = view.context
                val days = item?.signIn?.signInRecords
                // The trailing lambda broadcasts cmd_clock_in_success, relabels the button and
                // updates the item's records in place, so a reopened popup reflects the change
                // without a rebind.
                PopSignIn(context, days) {
                    CommandBus.send(view.context, "cmd_clock_in_success", null)
                    vb.tvSignIn.text = "已签到"
                    // days waiting for sign-in are marked as signed
                    item?.signIn?.signInRecords?.filter { it.status == 1 }?.forEach { it.status = 2 }
                }.show()
            }
        }
    }

    class ToolHolder(parent: ViewGroup) : BaseViewHolderAdapter<MainToolBoxItem, HolderFmTestToolBinding>(
        HolderFmTestToolBinding.inflate(ViewUtils.inflater(parent), parent, false),
        ToolBinder
    )

    class RankHolder(parent: ViewGroup) : BaseViewHolderAdapter<MainToolItem, HolderFmTestRankBinding>(
        HolderFmTestRankBinding.inflate(ViewUtils.inflater(parent), parent, false),
        RankBinder
    )

    /**
     * The row is a code-built FrameLayout holding one Banner, and the binder passed up is empty
     * because bind below supplies the data.
     */
    class BannerHolder(parent: ViewGroup, val lifecycleOwner: LifecycleOwner) : ItemViewHolder<AdapterFmTest.Entity.Banner, FrameLayout>(
        createLayout(parent),
        BannerEmptyBinder
        ) {
        companion object {
            // banner height is a quarter of the width left after the side margins
            private fun createLayout(parent: ViewGroup): FrameLayout {
                val layout = FrameLayout(parent.context)
                val metrics = SystemBarHelper.getRealDisplayMetrics(parent.context)
                // The height is a quarter of the screen width minus the 12dp left and right
                // margins. For example, 1080 px at a density of 3 gives (1080 - 72) / 4 = 252 px,
                // and -1 makes the width match the parent.
                val width = (metrics.widthPixels - ViewUtils.dp(24f)) / 4
                layout.layoutParams = RecyclerView.LayoutParams(-1, width.toInt()).apply {
                    ViewUtils.dpInt(12f).let { topMargin = it; leftMargin = it; rightMargin = it }
                }
                return layout
            }
        }

        /**
         * The banner is created lazily, but init touches it at once, so it exists from
         * construction using the item view's context.
         */
        val banner: Banner<AdapterFmTest.Entity.BannerItem> by lazy {
            Banner<AdapterFmTest.Entity.BannerItem>(itemView.context).apply {
                layoutParams = ViewGroup.LayoutParams(-1, -1)
            }
        }

        init {
            // The layout is cleared first so that the banner is its only child.
            layout.removeAllViews(); layout.addView(banner)
        }

        override fun bind(datas: List<AdapterFmTest.Entity.Banner>, datasLocation: Int) {
            super.bind(datas, datasLocation)
            // A null item list counts as zero slides.
            val size = datas[datasLocation].items?.size ?: 0
            // With more than one slide the banner gets the lifecycle owner and true. With zero or
            // one slide it gets null and false, e.g. 3 slides pass the owner and 1 slide passes
            // null.
            banner.setup(BannerItemBinder,
                if (size > 1) lifecycleOwner else null,
                size > 1
            )
            banner.setDatas(datas[datasLocation].items)
        }

        /**
         * Starting and stopping follow the holder's attach and detach callbacks, so the banner
         * runs only while its row is attached.
         */
        override fun onAttached() {
            banner.start()
        }

        override fun onDetached() {
            banner.stop()
        }
    }

}
