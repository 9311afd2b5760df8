/*
 * Shows one saved list, either wrong characters or collected words as picked by the "type"
 * argument, fetched with the "collection.index" request. loadData runs on ready, on retry and on
 * pull-to-refresh. It rebuilds the shared adapter from the reply, may reveal a practice button,
 * and sets the empty, content or error state. ZiHolder draws character sections and CiHolder draws
 * word sections, and tapping a word in either opens a PlaybackDialog that autoplays the section
 * holding that word.
 */
package app.find

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.common.AppUtils2
import app.common.BasePageFragment
import app.common.RefreshLayoutAdapter
import app.consumer.BindingViewHolder
import app.data.entity.BaseItem
import app.data.entity.Lesson
import app.detail.PlaybackDialog
import app.eval.result.ViewUtils
import app.recycler.JsonUtils
import app.ui.binding.PYWordCardBinding
import app.ui.binding.PYWordItemBinding
import app.ui.binding.PinyinCardBinding
import app.ui.binding.RefreshListBinding2
import com.google.android.material.button.MaterialButton
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import com.meldano.putonghua.R
import com.meldano.putonghua.main.AcCollect
import androidx.recyclerview.widget.LinearLayoutManager
import com.meldano.putonghua.widget.PYWord
import com.meldano.putonghua.widget.PYWord2
import com.evvelio.alibx.StateLayout
import org.json.JSONException
import org.json.JSONObject

class CollectFragment : BasePageFragment<RefreshListBinding2>() {
    /**
     * Null when the fragment has no arguments; a Bundle without the "type" key yields 0, which
     * equals DEFAULT_TYPE.
     */
    val type: Int? by lazy { arguments?.getInt("type") }
    /**
     * Made once and shared by initView, loadData and both word listeners, which search its items.
     */
    private val adapter by lazy { CollectAdapter(this) }

    /**
     * The root is inflated unattached and added by hand when attachToRoot is set; id follows each
     * lookup, so the exception names the first view not found.
     */
    override fun inflateBinding(inflater: LayoutInflater, vp: ViewGroup?, attachToRoot: Boolean): RefreshListBinding2 {
        val view = inflater.inflate(2131427448, vp, false)
        if (attachToRoot) vp!!.addView(view)
        var id = 2131230874
        val button = view.findViewById<MaterialButton>(2131230874)
        if (button != null) {
            id = 2131231364
            val recycler = view.findViewById<RecyclerView>(2131231364)
            if (recycler != null) {
                // The root layout itself must be the refresh layout; it fills both the root and
                // the refresh slot of the binding.
                val refresh = view as SmartRefreshLayout
                id = 2131231449
                val state = view.findViewById<StateLayout>(2131231449)
                if (state != null) {
                    return RefreshListBinding2(refresh, button, recycler, refresh, state)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onReady() {
        binding.state.setOnRetryListener { loadData() }
        // Type 1 logs the collection event; every other value, null included, logs the
        // wrong-character event.
        MobclickAgent.onEvent(parentActivity, if (type == 1) "zici_collect" else "zici_wrong")
        loadData()
    }

    fun loadData() {
        val params = JSONObject()
        try {
            // The sent value is the local type plus one: type 0 sends 1, type 1 sends 2, and null
            // sends 1.
            params.put("type", (type ?: 0) + 1)
        } catch (e: JSONException) {
        }
        // On success the list is rebuilt in full from "content", and a reply without data or
        // content leaves it empty. On failure the error state shows and the adapter's loading is
        // finished with true.
        ViewUtils.request(
            "collection.index",
            params = params,
            success = { resp ->
                val items = ArrayList<BaseItem>()
                resp.data?.optJSONArray("content")?.let { content ->
                    JsonUtils.parseItems(content, CollectItemParser(items))
                }
                resp.data?.optJSONObject("button")?.let { button ->
                    binding.button.visibility = View.VISIBLE
                    // A missing or empty title falls back to the fixed label.
                    binding.button.text = button.optString("title").ifEmpty { "强化训练" }
                    // The listener receives the whole button object, not just its title.
                    binding.button.setOnClickListener(PracticeClickListener(button))
                }
                adapter.resetItems(items)
                if (type == DEFAULT_TYPE && activity is AcCollect) {
                    val acCollect = activity as AcCollect
                    acCollect.isEditing = adapter.items.isEmpty()
                    acCollect.binding.titleText.visibility = if (acCollect.isEditing) View.GONE else View.VISIBLE
                }

                binding.state.apply {
                    if (adapter.items.isEmpty())
                        // Example: type 0 with no items shows the wrong-character message, and any
                        // other type shows the collected-words one.
                        showEmpty("暂时还没有${if (type == DEFAULT_TYPE) "错字哦" else "收藏字词"}，先去测试一下吧~", R.mipmap.char_empty)
                    else
                        showContent()
                }
            },
            failed = {
                binding.state.showError()
                adapter.finishLoading(true)
            })
    }

    // 根据 flag 在两个视图之间切换显示
    fun toggleVisibility(flag: Boolean, first: View, second: View) {
        first.visibility = if (flag) View.GONE else View.VISIBLE
        second.visibility = if (flag) View.VISIBLE else View.GONE
    }

    override fun initView() {
        binding.refresh.apply {
            setOnRefreshListener { loadData() }
            // The adapter reports loading through a RefreshLayoutAdapter wrapping this layout;
            // loadData's failure path ends loading through the same adapter.
            adapter.listener = RefreshLayoutAdapter(this)
        }
        binding.recycler.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@CollectFragment.adapter
        }

        // Stays hidden until a loadData reply carries a "button" object.
        binding.button.visibility = View.GONE
    }


    override fun releaseViews() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // 收藏字
    private val ziListener: PYWord.PYWordClickListener = object : PYWord.PYWordClickListener {
        override fun onWordClick(item: Lesson.Word?) {
            // Plays the items of the "collect_item_word" section holding the tapped word. Nothing
            // opens when no such section exists.
            adapter.items.filter { it.style == "collect_item_word" }.firstOrNull { (it as SectionItem).items?.contains(item) == true }?.let {
                PlaybackDialog(parentActivity).apply {
                    setItemList(item, (it as SectionItem).items)
                    autoPlay = true
                    show()
                }
            }
        }
    }

    /**
     * Binds one character section. Each visibility is set on every bind, because a recycled holder
     * keeps whatever state its previous section left.
     */
    inner class ZiHolder(vp: ViewGroup) :
        BindingViewHolder<SectionItem, PYWordItemBinding>(inflateZiBinding(vp), { _, binding, entity ->
            binding.pinyinCard.apply {
                card.setCardBackgroundColor(entity.color)
                secondText.text = entity.title
                firstText.text = entity.count
                // The arrow image opens or closes the section's card.
                imageView.setOnClickListener(ExpandClickListener(binding))
            }

            binding.pyWord.apply {
                setMinHorizontalSpace(AppUtils2.dpToPx(13))     // 13dp间距
                setVerticalSpace(AppUtils2.dpToPx(13))          // 13dp间距
                entity.items?.let { setData(it) }
                setEventListener(ziListener)
            }

            binding.secondLayout.visibility = View.GONE
            /**
             * The load-more row shows only while nextPage is non-zero, and secondLayout is hidden
             * again on each bind.
             */
            binding.firstLayout.visibility = if (entity.nextPage != 0) View.VISIBLE else View.GONE
            binding.firstLayout.setOnClickListener(LoadMoreClickListener2(this@CollectFragment, entity, binding))
        })


    // 收藏词语
    private val ciListener: PYWord2.PYWord2ClickListener = object : PYWord2.PYWord2ClickListener {
        override fun onWordClick(item: Lesson.Term?) {
            // Same lookup as for characters, but on "collect_item_words" sections, whose words sit
            // in SiteItem.options and play through setWordList.
            adapter.items.filter { it.style == "collect_item_words" }.firstOrNull { (it as SiteItem).options?.contains(item) == true }?.let {
                PlaybackDialog(parentActivity).apply {
                    setWordList(item, (it as SiteItem).options)
                    autoPlay = true
                    show()
                }
            }
        }
    }

    /**
     * Binds one word section like ZiHolder does, but with 8dp horizontal spacing,
     * ToggleClickListener for the arrow and LoadMoreClickListener for paging.
     */
    inner class CiHolder(vp: ViewGroup) : BindingViewHolder<SiteItem, PYWordCardBinding>(inflateCiBinding(vp), { _, binding, entity ->
        binding.pinyinCard.apply {
            card.setCardBackgroundColor(entity.color)
            secondText.text = entity.title
            firstText.text = entity.count
            imageView.setOnClickListener(ToggleClickListener(binding))
        }

        binding.pyWord.apply {
            setMinHorizontalSpace(AppUtils2.dpToPx(8))      // 8dp间距
            setVerticalSpace(AppUtils2.dpToPx(13))          // 13dp间距
            entity.options?.let { setData(it) }
            setEventListener(ciListener)
        }

        binding.secondLayout.visibility = View.GONE
        binding.firstLayout.visibility = if (entity.nextPage != 0) View.VISIBLE else View.GONE
        binding.firstLayout.setOnClickListener(LoadMoreClickListener(this@CollectFragment, entity, binding))
    })


    companion object {
        // Selects the wrong-character list; the empty text and the AcCollect title handling apply
        // only to this value.
        const val DEFAULT_TYPE = 0

        // Builds a character row by hand; id follows each lookup, so the exception names the first
        // view not found.
        private fun inflateZiBinding(vp: ViewGroup): PYWordItemBinding {
            val view = ViewUtils.inflater(vp).inflate(2131427461, vp, false)
            var id = 2131230953
            val card = view.findViewById<CardView>(2131230953)
            if (card != null) {
                id = 2131231220
                val header = view.findViewById<View>(2131231220)
                if (header != null) {
                    // The header include gets its own binding, which is nested in the row binding.
                    val headerBinding = PinyinCardBinding.bind(header)
                    id = 2131231224
                    val firstLayout = view.findViewById<LinearLayout>(2131231224)
                    if (firstLayout != null) {
                        id = 2131231225
                        val secondLayout = view.findViewById<LinearLayout>(2131231225)
                        if (secondLayout != null) {
                            id = 2131231358
                            val pyWord = view.findViewById<PYWord>(2131231358)
                            if (pyWord != null) {
                                return PYWordItemBinding(view as LinearLayout, card, headerBinding, firstLayout, secondLayout, pyWord)
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        // Same as inflateZiBinding, except for its layout and a PYWord2 in place of PYWord.
        private fun inflateCiBinding(vp: ViewGroup): PYWordCardBinding {
            val view = ViewUtils.inflater(vp).inflate(2131427460, vp, false)
            var id = 2131230953
            val card = view.findViewById<CardView>(2131230953)
            if (card != null) {
                id = 2131231220
                val header = view.findViewById<View>(2131231220)
                if (header != null) {
                    val headerBinding = PinyinCardBinding.bind(header)
                    id = 2131231224
                    val firstLayout = view.findViewById<LinearLayout>(2131231224)
                    if (firstLayout != null) {
                        id = 2131231225
                        val secondLayout = view.findViewById<LinearLayout>(2131231225)
                        if (secondLayout != null) {
                            id = 2131231359
                            val pyWord = view.findViewById<PYWord2>(2131231359)
                            if (pyWord != null) {
                                return PYWordCardBinding(view as LinearLayout, card, headerBinding, firstLayout, secondLayout, pyWord)
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }

}
