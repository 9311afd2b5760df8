/*
 * Switches one container between its content and per-state views for loading, empty and error.
 * Each show call records the state, shows the content only for CONTENT and shows only the kept
 * view for the new state. State views live in a map, made once per layout by createStateView and
 * reused.
 */
package com.evvelio.alibx

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.recycler.ChildViewFactory
import app.recycler.EmptyStateViewSupplier
import app.recycler.LoadingStateViewSupplier
import app.recycler.RetryStateViewSupplier

/**
 * A container that shows its content (its first child) or one of the loading, empty and error
 * views in its place. The error view calls the retry listener when tapped.
 */
class StateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    enum class State { CONTENT, LOADING, EMPTY, ERROR }

    /** Global look of the state views. */
    class Config(
        var loadingLayout: Int = 0,
        var textColor: Int = Color.GRAY,
        var emptyIcon: Int = 0,
        var errorIcon: Int = 0,
    )

    var state: State = State.CONTENT
        private set

    private val stateViews = HashMap<State, View>()
    private var retryListener: (() -> Unit)? = null

    fun setOnRetryListener(listener: () -> Unit) {
        retryListener = listener
    }

    /** Runs the retry listener; the error view's click lands here. */
    fun retry() {
        // Does nothing when no listener has been set.
        retryListener?.invoke()
    }

    fun showContent() = show(State.CONTENT, null)

    fun showLoading() = show(State.LOADING, LoadingStateViewSupplier(this)())

    @JvmOverloads
    fun showEmpty(text: CharSequence? = null, icon: Int? = null) = showState(State.EMPTY, text, icon)

    @JvmOverloads
    fun showError(text: CharSequence? = null, icon: Int? = null) = showState(State.ERROR, text, icon)

    /**
     * CONTENT and LOADING return early through their own methods, so text and icon are ignored for
     * them; a view that is not a MessageView is shown unchanged.
     */
    fun showState(state: State, text: CharSequence?, icon: Int?) {
        val view = when (state) {
            State.CONTENT -> return showContent()
            State.LOADING -> return showLoading()
            State.EMPTY -> EmptyStateViewSupplier(this)()
            State.ERROR -> RetryStateViewSupplier(this)()
        }
        (view as? MessageView)?.set(text, icon)
        show(state, view)
    }

    private fun show(newState: State, stateView: View?) {
        state = newState
        val content = ChildViewFactory(this)()
        content?.visibility = if (newState == State.CONTENT) View.VISIBLE else View.GONE
        // A view is shown only if it is both the map entry for newState and the very view passed
        // in; for CONTENT, stateView is null, so every state view is hidden.
        for ((s, v) in stateViews) v.visibility = if (s == newState && v === stateView) View.VISIBLE else View.GONE
    }

    /** A state view with an icon over a line of text. */
    open inner class MessageView(context: Context, private val defaultText: String, private val defaultIcon: Int) :
        LinearLayout(context) {
        private val icon = ImageView(context)
        private val text = TextView(context)

        init {
            orientation = VERTICAL
            gravity = Gravity.CENTER
            addView(icon)
            // Reads the global config when the view is built, so a later change to
            // config.textColor leaves views already made unchanged.
            text.setTextColor(config.textColor)
            text.gravity = Gravity.CENTER
            text.setPadding(0, 24, 0, 0)
            addView(text)
            set(null, null)
        }

        /**
         * A null message or icon falls back to the constructor's default, so each show resets text
         * left over from an earlier call; an icon of 0 clears the image.
         */
        fun set(message: CharSequence?, iconRes: Int?) {
            text.text = message ?: defaultText
            val res = iconRes ?: defaultIcon
            if (res != 0) icon.setImageResource(res) else icon.setImageDrawable(null)
        }
    }

    inner class EmptyView(context: Context) : MessageView(context, "暂无数据", config.emptyIcon)

    inner class ErrorView(context: Context) : MessageView(context, "加载失败，点击重试", config.errorIcon)

    inner class LoadingView(context: Context) : FrameLayout(context) {
        init {
            // A loadingLayout of 0, the Config default, leaves the loading view empty.
            if (config.loadingLayout != 0) {
                LayoutInflater.from(context).inflate(config.loadingLayout, this, true)
            }
        }
    }

    companion object {
        @JvmField
        var config = Config()

        /** The layout's view for [state], made by [factory] the first time and kept. */
        @JvmStatic
        fun createStateView(layout: StateLayout, state: State, factory: () -> View): View =
            layout.stateViews.getOrPut(state) {
                // The factory runs only when the layout has no view for that state yet, and the
                // new view is added full size at that moment, so each state has at most one child
                // per layout.
                factory().also { layout.addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
            }
    }
}
