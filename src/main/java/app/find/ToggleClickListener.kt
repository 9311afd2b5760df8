/*
 * Toggles the card's visibility on tap, animating the tapped view to 180 degrees when the card is
 * shown and back to 0 when it is hidden.
 */
package app.find

import android.view.View
import app.ui.binding.PYWordCardBinding

class ToggleClickListener(val binding: PYWordCardBinding) : View.OnClickListener {
    override fun onClick(v: View?) {
        binding.card.let {
            if (it.visibility == View.VISIBLE) {
                v?.animate()?.rotation(0f)
                it.visibility = View.GONE
            } else {
                v?.animate()?.rotation(180f)
                it.visibility = View.VISIBLE
            }
        }
    }
}
