package app.callback

import android.view.View
import app.recycler.BindingViewHolder
import com.meldano.putonghua.main.AcSpzActivity2Result

class ResultItemClickListener(
    private val owner: AcSpzActivity2Result.SpzHolder.AnswerBindAction,
    private val holder: BindingViewHolder,
) : View.OnClickListener {

    /**
     * Taps are ignored while an advance is pending. Otherwise the tapped position becomes the
     * answer and an advance is scheduled.
     */
    override fun onClick(v: View) {
        val result = owner.result
        val current = result.advancing
        if (current) return
        AcSpzActivity2Result.applyAnswer(
            result,
            holder.adapterPosition
        )
        AcSpzActivity2Result.scheduleAdvance(owner.result)
    }
}
