/*
 * Answers the challenge with the tapped option's position and schedules the move to the next word.
 */
package app.callback

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.meldano.putonghua.main.AcSpzActivity2Result

class ResultItemClickListener(
    private val result: AcSpzActivity2Result,
    private val holder: RecyclerView.ViewHolder,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val current = result.advancing
        // Taps while an advance is pending are ignored.
        if (current) return
        result.applyAnswer(holder.bindingAdapterPosition)
        result.scheduleAdvance()
    }
}
