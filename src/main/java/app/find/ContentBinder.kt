package app.find

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import app.eval.result.gradientDrawable
import app.eval.result.loadImage
import app.recycler.BaseViewHolderAdapter
import app.ui.binding.CardImageTextBinding
import com.meldano.putonghua.main.AcRealTest

object ContentBinder : (Any, Any, Any) -> Unit {
    override fun invoke(p1: Any, p2: Any, p3: Any) {
        // All three arguments are cast unchecked; a wrong type throws ClassCastException.
        val holderAdapter = p1 as BaseViewHolderAdapter<*>
        val binding = p2 as CardImageTextBinding
        val content = p3 as AcRealTest.Entity.Content
        // The row and the help icon share one listener class, with 0 for the row and 1 for the
        // icon.
        holderAdapter.itemView.setOnClickListener(TipDialogClickListener(0, content))
        binding.apply {
            tvTitle.text = content.title
            tvScore.apply {
                // The score and the help icon are hidden when their strings are null or blank.
                visibility = if (content.score.isNullOrBlank()) View.GONE else View.VISIBLE
                text = content.score
            }
            ivWhy.apply {
                visibility = if (content.help.isNullOrBlank()) View.GONE else View.VISIBLE
            }
            ivWhy.loadImage(content.help)
            ivWhy.setOnClickListener(TipDialogClickListener(1, content))
            tvTag.text = content.status
            tvTime.text = content.create_time
            // Each colour falls back to its own fixed default when the string is missing or
            // malformed, since parseColor throws then.
            val scoreColor = try {
                Color.parseColor(content.score_color)
            } catch (ignored: Exception) {
                0xFF0A84FF.toInt()
            }
            val statusColor = try {
                Color.parseColor(content.status_color)
            } catch (ignored: Exception) {
                0xFFFF9800.toInt()
            }
            val titleColor = try {
                Color.parseColor(content.title_color)
            } catch (ignored: Exception) {
                0xFF222222.toInt()
            }

            tvTitle.setTextColor(titleColor)
            tvScore.setTextColor(scoreColor)
            // The status colour tints the help icon and the tag's text and border, so all three
            // match.
            ivWhy.imageTintList = ColorStateList.valueOf(statusColor)
            tvTag.apply {
                setTextColor(statusColor)
                background = gradientDrawable(block = RoundedBackground(statusColor))
            }
        }
    }
}
