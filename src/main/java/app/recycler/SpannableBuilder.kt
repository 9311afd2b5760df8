/*
 * Collects styled pieces into one SpannableStringBuilder. The public properties describe the
 * pending piece; applyPending appends it with one span per style that is set, then clears those
 * properties for the next piece. Because append and create both flush first, a piece's style has
 * to be set after its append and before the next call. create can put the text into the TextView
 * given to with, and it turns on link clicking when a clickable piece exists.
 */
package app.recycler

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

/**
 * Builds styled text piece by piece: set [text] and its style, then the next flush (applyPending,
 * or the next append) adds it; [create] adds the last piece and, when made with [with], shows the
 * result in that TextView.
 */
class SpannableBuilder() {

    private var target: TextView? = null
    private val result = SpannableStringBuilder()

    var text: CharSequence? = null
    /** Span flags of the piece; 0 means exclusive-exclusive. */
    var flags: Int = 0
    var foregroundColor: Int? = null
    /**
     * The size is in dp (AbsoluteSizeSpan with dip true); 0 or less adds no size span.
     */
    var size: Int = 0
    var sizeIsDp: Boolean = false
    var bold: Boolean = false
    var underline: Boolean = false
    private var clickColor: Int = 0
    private var clickUnderline: Boolean = false
    private var clickListener: View.OnClickListener? = null

    /**
     * type and gravity are aliases of flags; setting either one changes the span flags of the
     * pending piece.
     */
    var type: Int
        get() = flags
        set(value) { flags = value }

    var gravity: Int
        get() = flags
        set(value) { flags = value }

    /**
     * Reads 0 when no color is set, in which case no color span is added.
     */
    var color: Int
        get() = foregroundColor ?: 0
        set(value) { foregroundColor = value }

    /** Makes the current piece clickable, in [color], underlined or not. */
    fun setClickSpan(color: Int, underline: Boolean, listener: View.OnClickListener) {
        // Applies only to the pending piece, because applyPending clears the listener once it has
        // used it.
        clickColor = color
        clickUnderline = underline
        clickListener = listener
    }

    fun span(color: Int, underline: Boolean, listener: View.OnClickListener) = setClickSpan(color, underline, listener)

    /** Adds the current piece, if any, and starts an empty one. */
    fun applyPending() {
        val piece = text
        // A null or empty piece adds nothing, but its style is still cleared below.
        if (!piece.isNullOrEmpty()) {
            val start = result.length
            result.append(piece)
            val end = result.length
            // Example: with "xyz" already added, appending "ab" under flags 0 puts
            // SPAN_EXCLUSIVE_EXCLUSIVE spans over 3..5.
            val f = if (flags == 0) Spanned.SPAN_EXCLUSIVE_EXCLUSIVE else flags
            foregroundColor?.let { result.setSpan(ForegroundColorSpan(it), start, end, f) }
            if (size > 0) result.setSpan(AbsoluteSizeSpan(size, true), start, end, f)
            if (bold) result.setSpan(StyleSpan(Typeface.BOLD), start, end, f)
            if (underline) result.setSpan(UnderlineSpan(), start, end, f)
            clickListener?.let { listener ->
                val linkColor = clickColor
                val linkUnderline = clickUnderline
                result.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = listener.onClick(widget)
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = linkColor
                        ds.isUnderlineText = linkUnderline
                    }
                }, start, end, f)
            }
        }
        // Clearing the style here keeps one piece's style from spilling onto the next.
        text = null
        flags = 0
        foregroundColor = null
        size = 0
        sizeIsDp = false
        bold = false
        underline = false
        clickListener = null
    }

    fun applyLast() = applyPending()

    fun commit() = applyPending()

    fun reset() = applyPending()

    /** Adds the current piece and starts one with [piece]. */
    fun append(piece: CharSequence): SpannableBuilder {
        // The flush comes before the new text is taken, so styles set after this call belong to
        // the new piece.
        applyPending()
        text = piece
        return this
    }

    fun setForegroundColor(color: Int): SpannableBuilder {
        foregroundColor = color
        return this
    }

    fun create(): CharSequence {
        applyPending()
        target?.let { tv ->
            tv.text = result
            // Link movement is installed only when a clickable span exists; a highlightColor of 0
            // removes the press highlight.
            if (result.getSpans(0, result.length, ClickableSpan::class.java).isNotEmpty()) {
                tv.movementMethod = LinkMovementMethod.getInstance()
                tv.highlightColor = 0
            }
        }
        // Returns the builder itself, so later appends and another create extend text already
        // returned.
        return result
    }

    fun build(): CharSequence = create()

    companion object {
        @JvmStatic
        fun with(textView: TextView): SpannableBuilder = SpannableBuilder().also { it.target = textView }
    }
}
