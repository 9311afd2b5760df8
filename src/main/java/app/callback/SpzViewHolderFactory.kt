package app.callback

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meldano.putonghua.main.AcSpzActivity2Result

class SpzViewHolderFactory(
    private val owner: AcSpzActivity2Result,
) : (ViewGroup) -> RecyclerView.ViewHolder {

    /**
     * Every view type gets an answer holder created through the challenge screen.
     */
    override fun invoke(parent: ViewGroup): RecyclerView.ViewHolder =
        owner.AnswerViewHolder(parent)
}
