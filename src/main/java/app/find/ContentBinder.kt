/*
 * Binds one content entry to a card row by casting its three untyped arguments to the holder
 * adapter, the card binding and the entry. It fills the texts, hides the score and the help icon
 * when their strings are null or blank, and colors the row from three hex strings in the entry.
 * The status color is used for the status text, the help icon's tint and the tag's rounded
 * outline.
 */
package app.find

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import app.eval.result.gradientDrawable
import app.eval.result.loadImage
import app.recycler.BaseViewHolderAdapter
import app.ui.binding.CardImageTextBinding
import com.meldano.putonghua.main.AcRealTest
import unnamed.TipDialogClickListener

object ContentBinder : (Any, Any, Any) -> Unit {
    override fun invoke(p1: Any, p2: Any, p3: Any) {
        val holderAdapter = p1 as BaseViewHolderAdapter<*, *>
        val binding = p2 as CardImageTextBinding
        val content = p3 as AcRealTest.Entity.Content
        // Row taps and help-icon taps both go to TipDialogClickListener with the same entry. Only
        // the 0 or 1 passed first tells them apart.
        holderAdapter.itemView.setOnClickListener(TipDialogClickListener(0, content))
        // The row's views: fourthText is the title, firstText the score, image the help icon,
        // secondText the status tag and thirdText the date (ZiItemFactory).
        binding.apply {
            fourthText.text = content.title
            firstText.apply {
                visibility = if (content.score.isNullOrBlank()) View.GONE else View.VISIBLE
                text = content.score
            }
            image.apply {
                visibility = if (content.help.isNullOrBlank()) View.GONE else View.VISIBLE
            }
            image.loadImage(content.help)
            image.setOnClickListener(TipDialogClickListener(1, content))
            secondText.text = content.status
            thirdText.text = content.create_time
            // If parsing a color throws, for example on a malformed string, a fixed opaque ARGB
            // constant is used instead, so the bind does not fail.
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

            fourthText.setTextColor(titleColor)
            firstText.setTextColor(scoreColor)
            image.imageTintList = ColorStateList.valueOf(statusColor)
            secondText.apply {
                setTextColor(statusColor)
                background = gradientDrawable(block = RoundedBackground(statusColor))
            }
        }
    }
}
