/*
 * Shows or hides a section's card when its arrow is tapped, rotating the arrow to match.
 */
package app.find

import android.view.View
import app.ui.binding.PYWordItemBinding

internal class ExpandClickListener(private val binding: PYWordItemBinding) : View.OnClickListener {
    override fun onClick(v: View) {
        binding.card.apply {
            // Rotation 180 marks open, and 0 marks closed.
            if (visibility == View.VISIBLE) {
                v.animate().rotation(0f)
                visibility = View.GONE
            } else {
                v.animate().rotation(180f)
                visibility = View.VISIBLE
            }
        }
    }
}
