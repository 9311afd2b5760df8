/*
 * Shows a slide-in dialog that reviews one entry at a time: either a single character (Word) or a
 * two- or three-character term (Term), with its pinyin, initials and error markers for each
 * character. The caller fills singleItems or multiItems, sets mode, assigns the holder for that
 * mode, calls setPosition and then calls notifySelected. notifySelected binds the selected entry
 * into the holder and refreshes the collect button through updateStatus. Each holder turns an
 * entry's error flags into red or normal styling on three marker groups per character, and reset
 * clears those markers again. addToCollection sends a request that toggles the collected state,
 * and dismissing the dialog stops the lazily created player.
 */
package com.meldano.putonghua.layer

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.audiocache.VideoPlayer
import app.data.entity.Lesson.Term
import app.data.entity.Lesson.Word
import app.detail.DialogPlayerListener
import app.detail.DialogViewBinder
import app.detail.ItemSelectHandler
import app.detail.PlayButtonClickListener
import app.detail.PlayerProvider
import app.detail.ToastActionHandler
import app.eval.result.ViewUtils
import app.recycler.BaseViewHolderAdapter
import app.recycler.ItemViewHolder
import app.recycler.SystemBarHelper
import app.ui.binding.DialogWrongBinding
import app.ui.binding.ErrorPageBinding
import com.meldano.putonghua.R
import com.evvelio.alibx.IDialog
import org.json.JSONException
import org.json.JSONObject
import unnamed.ConstantClickListener
import unnamed.PlayerClickListener
import unnamed.SlideAnimatorFactory

/**
 * 单字、词语的错题本弹窗
 */
class DialogWrong2 constructor(
    context: Context,
    @JvmField val uri: Uri? = null,
    val clearAfterSelect: Boolean = false
) : IDialog.Dialog(
    context), DialogInterface.OnDismissListener {
    /**
     * Created on first access by the DialogViewBinder delegate. The init block's
     * setContentView(vb.root) is that first access, so every later use of vb sees the same
     * inflated views that the click listeners are attached to.
     */
    val vb: DialogWrongBinding by lazy(DialogViewBinder(this))
    /**
     * The player is created only on first access. onDismiss reads it, so dismissing a dialog that
     * never played anything still creates the player before stopping it.
     */
    val cache: VideoPlayer by lazy(PlayerProvider(this, context))
    // 1: 单字, 2: 两字词语, 3: 三字词语
    @JvmField
    var mode = 0
    /**
     * Index into singleItems or multiItems. Assigning it directly skips the prev/next styling that
     * setPosition applies. If it lies outside the list chosen by mode, notifySelected throws
     * IndexOutOfBoundsException from get.
     */
    @JvmField
    var position = 0
    @JvmField
    var hasAnswer = false
    /** Set while the own-recording segment (submit button) owns the player. */
    @JvmField
    var isLoading = false
    var hasRecord = false
    /**
     * Read by mode 1. Whenever this list is non-null, itemCount counts it and ignores multiItems,
     * even if it is empty.
     */
    @JvmField
    var singleItems: List<Word>? = null
    /**
     * Shared by modes 2 and 3, so the same list feeds both the two-character and the
     * three-character holder; only mode decides which holder draws it.
     */
    @JvmField
    var multiItems: List<Term>? = null
    /**
     * Each holder is touched only by the mode with the same number. While a holder is null,
     * notifySelected skips binding and resetting for that mode but still calls updateStatus with
     * the selected entry.
     */
    var singleAdapter: SingleTermHolder? = null
    var doubleAdapter: DoubleTermHolder? = null
    var tripleAdapter: TripleTermHolder? = null
    var onSelected: ((type: String?, position: Int) -> Unit)? = null

    /**
     * Reading vb.root here forces the lazy binding, so the buttons wired below exist from
     * construction on. mode 0 is the default, and notifySelected ignores it until a caller sets 1,
     * 2 or 3.
     */
    init {
        setContentView(vb.root)
        canceledOnTouchOutsideFlag = false
        SystemBarHelper.setNavigationBarLight(window, true)
        // The navigation bar gets a fixed color together with light-style handling, while the
        // status bar is set to non-light style. The bottom inset is then applied to rootLayout.
        SystemBarHelper.setNavigationBarColorValue(window, 0xFFF6F7F9.toInt())
        SystemBarHelper.setStatusBarLight(window, false)
        SystemBarHelper.applyBottomInset(rootLayout)
        showAnimator = SlideAnimatorFactory.SLIDE_IN
        dismissAnimator = SlideAnimatorFactory.SLIDE_OUT

        // The test and record buttons start hidden. Their listeners below are attached anyway, so
        // making them visible later needs no extra wiring.
        vb.btnTest.setVisibility(View.GONE)
        vb.btnRecord.setVisibility(View.GONE)
        // Each PlayerClickListener receives a distinct code and this dialog: 0 for prev, 1 for
        // next, 2 for collect and 3 for submit. One listener class therefore serves four buttons
        // and branches on the code.
        vb.btnPrev.setOnClickListener(PlayerClickListener(0, this))
        vb.btnNext.setOnClickListener(PlayerClickListener(1, this))
        vb.btnCollect.setOnClickListener(PlayerClickListener(2, this))
        // The play button uses its own listener type, which receives the Context in addition to
        // the dialog.
        vb.btnPlay.setOnClickListener(PlayButtonClickListener(this, context))
        vb.btnSubmit.setOnClickListener(PlayerClickListener(3, this))
        // Test and record share preallocated constant listener instances instead of per-dialog
        // ones.
        vb.btnTest.setOnClickListener(ConstantClickListener.ZERO_INSTANCE)
        vb.btnRecord.setOnClickListener(ConstantClickListener.ONE_INSTANCE)
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this listener is
     * created after the init block and is still null while init runs. It is built with a reference
     * to this dialog.
     */
    val tipsListener: VideoPlayer.PlayerListener? = DialogPlayerListener(this)


    /**
     * Reads the entry at position from the list that matches mode, binds it into that mode's
     * holder, optionally clears its markers and refreshes the collect button. A null list yields a
     * null entry and nothing changes. Example: mode 2, position 1 and multiItems of size 3 bind
     * multiItems[1] into doubleAdapter and pass its collection and id to updateStatus.
     */
    fun notifySelected() {
        when (mode) {
            1 -> {
                val bean: Word? = singleItems?.get(position)
                if (bean != null) {
                    // The single holder is refreshed through bind with a one-element list, which
                    // sets item and runs its binder.
                    val holder = singleAdapter
                    if (holder != null) {
                        holder.item = bean
                        holder.bind(listOf(bean), 0)
                    }
                    // reset runs after bind, so with clearAfterSelect the new pinyin and title
                    // stay, while the marker dots are hidden and the error colors return to
                    // normal.
                    if (clearAfterSelect) {
                        singleAdapter?.reset()
                    }
                    // The collect icon follows the entry's own collection field. It changes only
                    // when that field changes and notifySelected or updateStatus runs again.
                    updateStatus(bean.collection, bean.id)
                }
            }
            2 -> {
                // Modes 2 and 3 read the same list; only the holder that receives the entry
                // differs.
                val bean: Term? = multiItems?.get(position)
                if (bean != null) {
                    // Unlike mode 1, item is not assigned here. The term holders' bind reads item
                    // right after calling super.bind.
                    doubleAdapter?.bind(listOf(bean), 0)
                    if (clearAfterSelect) {
                        doubleAdapter?.reset()
                    }
                    updateStatus(bean.collection, bean.id)
                }
            }
            3 -> {
                val bean: Term? = multiItems?.get(position)
                if (bean != null) {
                    tripleAdapter?.bind(listOf(bean), 0)
                    if (clearAfterSelect) {
                        tripleAdapter?.reset()
                    }
                    updateStatus(bean.collection, bean.id)
                }
            }
        }
    }

    /**
     * Sends a collection.add request that toggles the entry's collected state. The word is
     * preferred over the term for both the id and the current state. Example: word null and
     * term.collection 1 give type 0; term.collection 0 gives type 1; any non-zero value gives 0.
     */
    fun addToCollection(word: Word?, term: Term?) {
        // term.id is read only when word is null. If both are null, the !! throws
        // NullPointerException, so callers must pass at least one entry.
        val id = if (word != null) word.id else term?.id!!
        // 未收藏时添加收藏(1)，已收藏时取消(0)
        val type = if ((word?.collection ?: term?.collection ?: 0) == 0) 1 else 0
        val names: MutableList<String> = java.util.ArrayList<String>()
        val values: MutableList<Any?> = java.util.ArrayList<Any?>()
        // The request body is a JSON object with two keys, id and type, holding the values
        // computed above.
        val param = JSONObject()
        try {
            param.put("id", id)
            names.add("id")
            values.add(id)
        } catch (ignored: JSONException) {
        }
        try {
            param.put("type", type)
            names.add("type")
            values.add(type)
        } catch (ignored: JSONException) {
        }
        // The result handler is built from the dialog, the word, the chosen type, the term and the
        // id, so it can act on the same entry that was sent. ToastActionHandler is passed as the
        // second handler.
        ViewUtils.request("collection.add", param, ItemSelectHandler(this, word, type, term, id), ToastActionHandler)
    }

    /**
     * TextUtils.isEmpty covers both null and "", so the collect button is hidden for either and
     * shown for any other id.
     */
    fun updateStatus(collect: Int, id: String) {
        vb.btnCollect.setVisibility(
            if (TextUtils.isEmpty(
                    id
                )
            ) View.GONE else View.VISIBLE
        )
        // Only collect 0 shows the unselected icon; any other value, for example 1 or 2, shows the
        // selected one.
        vb.imgCollect.setImageResource(if (collect == 0) R.mipmap.practice_collection else R.mipmap.practice_collection_select)
    }

    /**
     * Falls back from singleItems to multiItems and then to 0. Example: singleItems null and
     * multiItems with 3 terms give 3, while an empty singleItems gives 0 even when multiItems has
     * entries.
     */
    val itemCount: Int
        get() = singleItems?.size ?: multiItems?.size ?: 0

    /**
     * Stops playback when the dialog goes away. Reading cache here initializes the player if
     * nothing used it before.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        cache.stop()
    }

    /**
     * Stores position and styles the prev and next controls. It does not rebind the content, so
     * notifySelected has to follow. Example with 3 items: position 0 gives prev its second style
     * and next its first; position 2 gives the reverse; position 1 gives both their first style.
     */
    fun setPosition(position: Int) {
        this.position = position
        if (position != 0) {
            // Each side has two literal resource ids and two colors. The first pair is used when
            // position is not at that edge, the second pair when it is.
            vb.layoutPrev.setBackgroundResource(2131558431)
            vb.textPrev.setTextColor(-0xf57b01)
        } else {
            vb.layoutPrev.setBackgroundResource(2131558432)
            vb.textPrev.setTextColor(-0x666667)
        }
        // The last index comes from itemCount, so the lists must be set before this call. With 0
        // items the last index is -1, so position 0 gives next its first style.
        if (this.position != itemCount - 1) {
            vb.layoutNext.setBackgroundResource(2131558433)
            vb.textNext.setTextColor(-0xf57b01)
        } else {
            vb.layoutNext.setBackgroundResource(2131558434)
            vb.textNext.setTextColor(-0x666667)
        }
    }

    /**
     * Holder for three-character terms, with one ErrorPageBinding per character inside a
     * LinearLayout. The base binder lambda does nothing, so all drawing happens in the overridden
     * bind.
     */
    class TripleTermHolder(container: LinearLayout) : ItemViewHolder<Term, LinearLayout>(
        container, { _, _, _ -> }) {
        // Each binding is inflated with attachToRoot false and added by the init block. Touching
        // vb1, vb2 and vb3 there forces inflation, so the children appear in that order.
        val vb1: ErrorPageBinding by lazy { ErrorPageBinding.inflate(ViewUtils.layoutInflater(container), container, false) }
        val vb2: ErrorPageBinding by lazy { ErrorPageBinding.inflate(ViewUtils.layoutInflater(container), container, false) }
        val vb3: ErrorPageBinding by lazy { ErrorPageBinding.inflate(ViewUtils.layoutInflater(container), container, false) }

        init {
            container.addView(vb1.root)
            container.addView(vb2.root)
            container.addView(vb3.root)
        }

        // Splits pinyin and initials on | and returns early, before touching any view, when their
        // part counts differ. Example: a|b|c with x|y gives 3 against 2 and leaves the previous
        // display in place. Otherwise it first shows every marker dot, then fills each slot whose
        // index exists and styles it from term.info.
        override fun bind(datas: List<Term>, position: Int) {
            super.bind(datas, position)
            val term = item
            if (term != null) {
                val sText = term.pinyin.split("|").toTypedArray()
                val initials = term.initials.split("|").toTypedArray()
                if (sText.isEmpty() || initials.isEmpty()) return
                if (sText.size != initials.size) {
                    return
                }
                // 第一个
                vb1.viewOne.setVisibility(View.VISIBLE)
                vb1.viewThree.setVisibility(View.VISIBLE)
                vb1.viewTwo.setVisibility(View.VISIBLE)
                vb2.viewOne.setVisibility(View.VISIBLE)
                vb2.viewThree.setVisibility(View.VISIBLE)
                vb2.viewTwo.setVisibility(View.VISIBLE)
                vb3.viewOne.setVisibility(View.VISIBLE)
                vb3.viewThree.setVisibility(View.VISIBLE)
                vb3.viewTwo.setVisibility(View.VISIBLE)
                // Each slot gets the pinyin part and the initial at its index. textTwo gets the
                // title character at that index, so title needs a character for each filled slot.
                if (sText.isNotEmpty()) {
                    vb1.errorView.setTexts(sText[0], initials[0])
                    vb1.textTwo.setText(term.title[0].toString())
                }
                // Styling for a slot runs only when info and its entry are non-null; otherwise the
                // slot keeps the colors of the previous bind. Initial errors mark group One,
                // omissions group Three and insertions group Two.
                if (null != term.info && null != term.info[0]) {
                    if (sText.isNotEmpty()) {
                        // The first three checks set their group either to red or back to normal.
                        // A rebind therefore restores any group that is no longer in error.
                        if (term.info[0].hasInitialError()) {
                            vb1.layoutOne.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb1.viewOne.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb1.textOne.setTextColor(Color.RED)
                            vb1.errorView.setErrorS(true)
                        } else {
                            vb1.layoutOne.setBackgroundResource(R.drawable.select_common_btn_black)
                            vb1.viewOne.setBackgroundResource(R.mipmap.setting_yuandian)
                            vb1.textOne.setTextColor(-0xf57b01)
                            vb1.errorView.setErrorS(false)
                        }
                        if (term.info[0].isOmission()) {
                            vb1.layoutThree.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb1.viewThree.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb1.textFour.setTextColor(Color.RED)
                            vb1.errorView.setErrorY(true)
                        } else {
                            vb1.layoutThree.setBackgroundResource(R.drawable.select_common_btn_black)
                            vb1.viewThree.setBackgroundResource(R.mipmap.setting_yuandian)
                            vb1.textFour.setTextColor(-0xf57b01)
                            vb1.errorView.setErrorY(false)
                        }
                        if (term.info[0].isInsertion()) {
                            vb1.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb1.viewTwo.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb1.textThree.setTextColor(Color.RED)
                        } else {
                            vb1.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_black)
                            vb1.viewTwo.setBackgroundResource(R.mipmap.setting_yuandian)
                            vb1.textThree.setTextColor(-0xf57b01)
                        }
                        // Substitution and dp message only add red and have no else branch, so
                        // they must stay after the omission and insertion checks. Example:
                        // omission false and substitution true first set group Three to normal
                        // with setErrorY(false), then to red with setErrorY(true).
                        if (term.info[0].isSubstitution()) {
                            vb1.layoutThree.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb1.viewThree.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb1.textFour.setTextColor(Color.RED)
                            vb1.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb1.viewTwo.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb1.textThree.setTextColor(Color.RED)
                            vb1.errorView.setErrorY(true)
                        }
                        // A dp message marks all three groups red and sets both error flags on
                        // errorView, overriding whatever the earlier checks chose.
                        if (term.info[0].hasDpMessage()) {
                            vb1.layoutOne.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb1.viewOne.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb1.textOne.setTextColor(Color.RED)
                            vb1.layoutThree.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb1.viewThree.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb1.textFour.setTextColor(Color.RED)
                            vb1.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb1.viewTwo.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb1.textThree.setTextColor(Color.RED)
                            vb1.errorView.setErrorS(true)
                            vb1.errorView.setErrorY(true)
                        }
                    }
                }
                // 第二个
                if (sText.size > 1) {
                    // The second slot is filled only when pinyin has at least two parts. With
                    // fewer parts, vb2 keeps its previous text even though its dots were made
                    // visible above.
                    vb2.errorView.setTexts(sText[1], initials[1])
                    vb2.textTwo.setText(term.title[1].toString())
                }
                // Same flag order and styling as the first slot, applied to vb2 with entry 1 of
                // info. Entry 1 is read whenever info is non-null, before the size check.
                if (null != term.info && null != term.info[1]) {
                    if (sText.size > 1) {
                        if (term.info[1].hasInitialError()) {
                            vb2.layoutOne.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb2.viewOne.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb2.textOne.setTextColor(Color.RED)
                            vb2.errorView.setErrorS(true)
                        } else {
                            vb2.layoutOne.setBackgroundResource(R.drawable.select_common_btn_black)
                            vb2.viewOne.setBackgroundResource(R.mipmap.setting_yuandian)
                            vb2.textOne.setTextColor(-0xf57b01)
                            vb2.errorView.setErrorS(false)
                        }
                        if (term.info[1].isOmission()) {
                            vb2.layoutThree.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb2.viewThree.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb2.textFour.setTextColor(Color.RED)
                            vb2.errorView.setErrorY(true)
                        } else {
                            vb2.layoutThree.setBackgroundResource(R.drawable.select_common_btn_black)
                            vb2.viewThree.setBackgroundResource(R.mipmap.setting_yuandian)
                            vb2.textFour.setTextColor(-0xf57b01)
                            vb2.errorView.setErrorY(false)
                        }
                        if (term.info[1].isInsertion()) {
                            vb2.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb2.viewTwo.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb2.textThree.setTextColor(Color.RED)
                        } else {
                            vb2.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_black)
                            vb2.viewTwo.setBackgroundResource(R.mipmap.setting_yuandian)
                            vb2.textThree.setTextColor(-0xf57b01)
                        }
                        if (term.info[1].isSubstitution()) {
                            vb2.layoutThree.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb2.viewThree.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb2.textFour.setTextColor(Color.RED)
                            vb2.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb2.viewTwo.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb2.textThree.setTextColor(Color.RED)
                            vb2.errorView.setErrorY(true)
                        }
                        if (term.info[1].hasDpMessage()) {
                            vb2.layoutOne.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb2.viewOne.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb2.textOne.setTextColor(Color.RED)
                            vb2.layoutThree.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb2.viewThree.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb2.textFour.setTextColor(Color.RED)
                            vb2.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb2.viewTwo.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb2.textThree.setTextColor(Color.RED)
                            vb2.errorView.setErrorS(true)
                            vb2.errorView.setErrorY(true)
                        }
                    }
                }
                // 第三个
                if (sText.size > 2) {
                    // The third slot needs three pinyin parts; otherwise vb3 keeps its previous
                    // text while its dots are visible.
                    vb3.errorView.setTexts(sText[2], initials[2])
                    vb3.textTwo.setText(term.title[2].toString())
                }
                // Entry 2 of info is read whenever info is non-null, before the pinyin size is
                // checked, and is styled with the same order of checks.
                if (null != term.info && null != term.info[2]) {
                    if (sText.size > 2) {
                        if (term.info[2].hasInitialError()) {
                            vb3.layoutOne.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb3.viewOne.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb3.textOne.setTextColor(Color.RED)
                            vb3.errorView.setErrorS(true)
                        } else {
                            vb3.layoutOne.setBackgroundResource(R.drawable.select_common_btn_black)
                            vb3.viewOne.setBackgroundResource(R.mipmap.setting_yuandian)
                            vb3.textOne.setTextColor(-0xf57b01)
                            vb3.errorView.setErrorS(false)
                        }
                        if (term.info[2].isOmission()) {
                            vb3.layoutThree.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb3.viewThree.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb3.textFour.setTextColor(Color.RED)
                            vb3.errorView.setErrorY(true)
                        } else {
                            vb3.layoutThree.setBackgroundResource(R.drawable.select_common_btn_black)
                            vb3.viewThree.setBackgroundResource(R.mipmap.setting_yuandian)
                            vb3.textFour.setTextColor(-0xf57b01)
                            vb3.errorView.setErrorY(false)
                        }
                        if (term.info[2].isInsertion()) {
                            vb3.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb3.viewTwo.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb3.textThree.setTextColor(Color.RED)
                        } else {
                            vb3.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_black)
                            vb3.viewTwo.setBackgroundResource(R.mipmap.setting_yuandian)
                            vb3.textThree.setTextColor(-0xf57b01)
                        }
                        if (term.info[2].isSubstitution()) {
                            vb3.layoutThree.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb3.viewThree.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb3.textFour.setTextColor(Color.RED)
                            vb3.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb3.viewTwo.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb3.textThree.setTextColor(Color.RED)
                            vb3.errorView.setErrorY(true)
                        }
                        if (term.info[2].hasDpMessage()) {
                            vb3.layoutOne.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb3.viewOne.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb3.textOne.setTextColor(Color.RED)
                            vb3.layoutThree.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb3.viewThree.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb3.textFour.setTextColor(Color.RED)
                            vb3.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb3.viewTwo.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb3.textThree.setTextColor(Color.RED)
                            vb3.errorView.setErrorS(true)
                            vb3.errorView.setErrorY(true)
                        }
                    }
                }
            }
        }

        // Clears what bind marked: errorView colors are reset, all three groups get the normal
        // background and text color, and the dots are hidden. Texts are left in place, and the
        // next bind makes the dots visible again.
        fun reset() {
            vb1.errorView.resetColor()
            vb1.layoutOne.setBackgroundResource(R.drawable.select_common_btn_black)
            vb1.viewOne.setVisibility(View.GONE)
            vb1.textOne.setTextColor(-0xf57b01)
            vb1.layoutThree.setBackgroundResource(R.drawable.select_common_btn_black)
            vb1.viewThree.setVisibility(View.GONE)
            vb1.textFour.setTextColor(-0xf57b01)
            vb1.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_black)
            vb1.viewTwo.setVisibility(View.GONE)
            vb1.textThree.setTextColor(-0xf57b01)

            //第二个
            vb2.errorView.resetColor()
            vb2.layoutOne.setBackgroundResource(R.drawable.select_common_btn_black)
            vb2.viewOne.setVisibility(View.GONE)
            vb2.textOne.setTextColor(-0xf57b01)
            vb2.layoutThree.setBackgroundResource(R.drawable.select_common_btn_black)
            vb2.viewThree.setVisibility(View.GONE)
            vb2.textFour.setTextColor(-0xf57b01)
            vb2.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_black)
            vb2.viewTwo.setVisibility(View.GONE)
            vb2.textThree.setTextColor(-0xf57b01)

            //第三个
            vb3.errorView.resetColor()
            vb3.layoutOne.setBackgroundResource(R.drawable.select_common_btn_black)
            vb3.viewOne.setVisibility(View.GONE)
            vb3.textOne.setTextColor(-0xf57b01)
            vb3.layoutThree.setBackgroundResource(R.drawable.select_common_btn_black)
            vb3.viewThree.setVisibility(View.GONE)
            vb3.textFour.setTextColor(-0xf57b01)
            vb3.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_black)
            vb3.viewTwo.setVisibility(View.GONE)
            vb3.textThree.setTextColor(-0xf57b01)
        }
    }

    /**
     * Two-character variant of the three-character holder, with the same split, the same guard,
     * the same flag order and the same reset, but only over vb1 and vb2.
     */
    class DoubleTermHolder(container: LinearLayout) : ItemViewHolder<Term, LinearLayout>(
        container, { _, _, _ -> }) {
        val vb1: ErrorPageBinding by lazy { ErrorPageBinding.inflate(ViewUtils.layoutInflater(container), container, false) }
        val vb2: ErrorPageBinding by lazy { ErrorPageBinding.inflate(ViewUtils.layoutInflater(container), container, false) }

        init {
            container.addView(vb1.root)
            container.addView(vb2.root)
        }

        // Same steps as the three-character bind. A pinyin with three parts fills only the first
        // two slots here, because no third binding exists.
        override fun bind(datas: List<Term>, position: Int) {
            super.bind(datas, position)
            val term = item
            if (term != null) {
                val sText = term.pinyin.split("|").toTypedArray()
                val initials = term.initials.split("|").toTypedArray()
                if (sText.isEmpty() || initials.isEmpty()) return
                if (sText.size != initials.size) {
                    return
                }
                // 第一个
                vb1.viewOne.setVisibility(View.VISIBLE)
                vb1.viewThree.setVisibility(View.VISIBLE)
                vb1.viewTwo.setVisibility(View.VISIBLE)
                vb2.viewOne.setVisibility(View.VISIBLE)
                vb2.viewThree.setVisibility(View.VISIBLE)
                vb2.viewTwo.setVisibility(View.VISIBLE)
                if (sText.isNotEmpty()) {
                    vb1.errorView.setTexts(sText[0], initials[0])
                    vb1.textTwo.setText(term.title[0].toString())
                }
                if (null != term.info && null != term.info[0]) {
                    if (sText.isNotEmpty()) {
                        if (term.info[0].hasInitialError()) {
                            vb1.layoutOne.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb1.viewOne.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb1.textOne.setTextColor(Color.RED)
                            vb1.errorView.setErrorS(true)
                        } else {
                            vb1.layoutOne.setBackgroundResource(R.drawable.select_common_btn_black)
                            vb1.viewOne.setBackgroundResource(R.mipmap.setting_yuandian)
                            vb1.textOne.setTextColor(-0xf57b01)
                            vb1.errorView.setErrorS(false)
                        }
                        if (term.info[0].isOmission()) {
                            vb1.layoutThree.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb1.viewThree.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb1.textFour.setTextColor(Color.RED)
                            vb1.errorView.setErrorY(true)
                        } else {
                            vb1.layoutThree.setBackgroundResource(R.drawable.select_common_btn_black)
                            vb1.viewThree.setBackgroundResource(R.mipmap.setting_yuandian)
                            vb1.textFour.setTextColor(-0xf57b01)
                            vb1.errorView.setErrorY(false)
                        }
                        if (term.info[0].isInsertion()) {
                            vb1.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb1.viewTwo.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb1.textThree.setTextColor(Color.RED)
                        } else {
                            vb1.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_black)
                            vb1.viewTwo.setBackgroundResource(R.mipmap.setting_yuandian)
                            vb1.textThree.setTextColor(-0xf57b01)
                        }
                        if (term.info[0].isSubstitution()) {
                            vb1.layoutThree.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb1.viewThree.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb1.textFour.setTextColor(Color.RED)
                            vb1.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb1.viewTwo.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb1.textThree.setTextColor(Color.RED)
                            vb1.errorView.setErrorY(true)
                        }
                        if (term.info[0].hasDpMessage()) {
                            vb1.layoutOne.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb1.viewOne.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb1.textOne.setTextColor(Color.RED)
                            vb1.layoutThree.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb1.viewThree.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb1.textFour.setTextColor(Color.RED)
                            vb1.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb1.viewTwo.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb1.textThree.setTextColor(Color.RED)
                            vb1.errorView.setErrorS(true)
                            vb1.errorView.setErrorY(true)
                        }
                    }
                }
                // 第二个
                if (sText.size > 1) {
                    vb2.errorView.setTexts(sText[1], initials[1])
                    vb2.textTwo.setText(term.title[1].toString())
                    // Logs the text just set on textTwo together with the whole title and its
                    // second character.
                    ViewUtils.log(vb2.textTwo.getText(), term.title, term.title[1])
                }
                // Entry 1 of info is read whenever info is non-null, before the pinyin size is
                // checked.
                if (null != term.info && null != term.info[1]) {
                    if (sText.size > 1) {
                        if (term.info[1].hasInitialError()) {
                            vb2.layoutOne.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb2.viewOne.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb2.textOne.setTextColor(Color.RED)
                            vb2.errorView.setErrorS(true)
                        } else {
                            vb2.layoutOne.setBackgroundResource(R.drawable.select_common_btn_black)
                            vb2.viewOne.setBackgroundResource(R.mipmap.setting_yuandian)
                            vb2.textOne.setTextColor(-0xf57b01)
                            vb2.errorView.setErrorS(false)
                        }
                        if (term.info[1].isOmission()) {
                            vb2.layoutThree.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb2.viewThree.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb2.textFour.setTextColor(Color.RED)
                            vb2.errorView.setErrorY(true)
                        } else {
                            vb2.layoutThree.setBackgroundResource(R.drawable.select_common_btn_black)
                            vb2.viewThree.setBackgroundResource(R.mipmap.setting_yuandian)
                            vb2.textFour.setTextColor(-0xf57b01)
                            vb2.errorView.setErrorY(false)
                        }
                        if (term.info[1].isInsertion()) {
                            vb2.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb2.viewTwo.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb2.textThree.setTextColor(Color.RED)
                        } else {
                            vb2.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_black)
                            vb2.viewTwo.setBackgroundResource(R.mipmap.setting_yuandian)
                            vb2.textThree.setTextColor(-0xf57b01)
                        }
                        if (term.info[1].isSubstitution()) {
                            vb2.layoutThree.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb2.viewThree.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb2.textFour.setTextColor(Color.RED)
                            vb2.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb2.viewTwo.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb2.textThree.setTextColor(Color.RED)
                            vb2.errorView.setErrorY(true)
                        }
                        if (term.info[1].hasDpMessage()) {
                            vb2.layoutOne.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb2.viewOne.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb2.textOne.setTextColor(Color.RED)
                            vb2.layoutThree.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb2.viewThree.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb2.textFour.setTextColor(Color.RED)
                            vb2.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_error)
                            vb2.viewTwo.setBackgroundResource(R.mipmap.setting_yuandian_error)
                            vb2.textThree.setTextColor(Color.RED)
                            vb2.errorView.setErrorS(true)
                            vb2.errorView.setErrorY(true)
                        }
                    }
                }
            }
        }

        // Same clearing as the three-character reset, over two slots. Texts stay and the dots are
        // hidden until the next bind.
        fun reset() {
            vb1.errorView.resetColor()
            vb1.layoutOne.setBackgroundResource(R.drawable.select_common_btn_black)
            vb1.viewOne.setVisibility(View.GONE)
            vb1.textOne.setTextColor(-0xf57b01)
            vb1.layoutThree.setBackgroundResource(R.drawable.select_common_btn_black)
            vb1.viewThree.setVisibility(View.GONE)
            vb1.textFour.setTextColor(-0xf57b01)
            vb1.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_black)
            vb1.viewTwo.setVisibility(View.GONE)
            vb1.textThree.setTextColor(-0xf57b01)

            //第二个
            vb2.errorView.resetColor()
            vb2.layoutOne.setBackgroundResource(R.drawable.select_common_btn_black)
            vb2.viewOne.setVisibility(View.GONE)
            vb2.textOne.setTextColor(-0xf57b01)
            vb2.layoutThree.setBackgroundResource(R.drawable.select_common_btn_black)
            vb2.viewThree.setVisibility(View.GONE)
            vb2.textFour.setTextColor(-0xf57b01)
            vb2.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_black)
            vb2.viewTwo.setVisibility(View.GONE)
            vb2.textThree.setTextColor(-0xf57b01)
        }
    }

    /**
     * Single-character holder: one ErrorPageBinding inflated from the parent with attachToRoot
     * false, plus a binder lambda that draws the Word. Unlike the term holders, it passes pinyin
     * and initials whole instead of splitting them on |.
     */
    class SingleTermHolder(parent: ViewGroup) : BaseViewHolderAdapter<Word, ErrorPageBinding>(
        ErrorPageBinding.inflate(ViewUtils.layoutInflater(parent), parent, false), { vb, entity ->
            vb.errorView.setTexts(entity.pinyin, entity.initials)
            vb.textTwo.setText(entity.title)
            /**
             * The dots are shown on every bind, which undoes a previous reset.
             */
            vb.viewOne.setVisibility(View.VISIBLE)
            vb.viewThree.setVisibility(View.VISIBLE)
            vb.viewTwo.setVisibility(View.VISIBLE)
            /**
             * When info is null no styling runs, so colors from the previous bind stay. There is
             * no dp message check here; only the four flags below affect the markers.
             */
            val info = entity.info
            info?.let {
                if (it.hasInitialError()) {
                    vb.layoutOne.setBackgroundResource(R.drawable.select_common_btn_error)
                    vb.viewOne.setBackgroundResource(R.mipmap.setting_yuandian_error)
                    vb.textOne.setTextColor(Color.RED)
                    vb.errorView.setErrorS(true)
                } else {
                    vb.layoutOne.setBackgroundResource(R.drawable.select_common_btn_black)
                    vb.viewOne.setBackgroundResource(R.mipmap.setting_yuandian)
                    vb.textOne.setTextColor(-0xf57b01)
                    vb.errorView.setErrorS(false)
                }
                if (it.isOmission()) {
                    vb.layoutThree.setBackgroundResource(R.drawable.select_common_btn_error)
                    vb.viewThree.setBackgroundResource(R.mipmap.setting_yuandian_error)
                    vb.textFour.setTextColor(Color.RED)
                    vb.errorView.setErrorY(true)
                } else {
                    vb.layoutThree.setBackgroundResource(R.drawable.select_common_btn_black)
                    vb.viewThree.setBackgroundResource(R.mipmap.setting_yuandian)
                    vb.textFour.setTextColor(-0xf57b01)
                    vb.errorView.setErrorY(false)
                }
                if (it.isInsertion()) {
                    vb.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_error)
                    vb.viewTwo.setBackgroundResource(R.mipmap.setting_yuandian_error)
                    vb.textThree.setTextColor(Color.RED)
                } else {
                    vb.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_black)
                    vb.viewTwo.setBackgroundResource(R.mipmap.setting_yuandian)
                    vb.textThree.setTextColor(-0xf57b01)
                }
                // As in the term holders, substitution has no else branch and must follow the
                // omission and insertion checks so that its red styling wins.
                if (it.isSubstitution()) {
                    vb.layoutThree.setBackgroundResource(R.drawable.select_common_btn_error)
                    vb.viewThree.setBackgroundResource(R.mipmap.setting_yuandian_error)
                    vb.textFour.setTextColor(Color.RED)
                    vb.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_error)
                    vb.viewTwo.setBackgroundResource(R.mipmap.setting_yuandian_error)
                    vb.textThree.setTextColor(Color.RED)
                    vb.errorView.setErrorY(true)
                }
            }
        }) {
        // Clears the markers the same way the term holders' reset does. The text stays, and the
        // binder shows the dots again on the next bind.
        fun reset() {
            vb.errorView.resetColor()
            vb.layoutOne.setBackgroundResource(R.drawable.select_common_btn_black)
            vb.viewOne.setVisibility(View.GONE)
            vb.textOne.setTextColor(-0xf57b01)
            vb.layoutThree.setBackgroundResource(R.drawable.select_common_btn_black)
            vb.viewThree.setVisibility(View.GONE)
            vb.textFour.setTextColor(-0xf57b01)
            vb.layoutTwo.setBackgroundResource(R.drawable.select_common_btn_black)
            vb.viewTwo.setVisibility(View.GONE)
            vb.textThree.setTextColor(-0xf57b01)
        }
    }

    /**
     * JVM static forwarders, so Java code can call DialogWrong2.getCache(dialog) and the others as
     * static methods. Each one only delegates to the instance member.
     */
    companion object {
        @JvmStatic
        fun getCache(dialog: DialogWrong2): VideoPlayer = dialog.cache

        @JvmStatic
        fun notifySelected(dialog: DialogWrong2) = dialog.notifySelected()

        /**
         * Carries the instance method's precondition: word or term must be non-null, or the !!
         * there throws.
         */
        @JvmStatic
        fun addToCollection(dialog: DialogWrong2, word: Word?, term: Term?) = dialog.addToCollection(word, term)
    }
}
