package app.callback

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SpzViewHolderFactory(
    private val owner: SpzHost,
) : (ViewGroup) -> RecyclerView.ViewHolder {

    /**
     * Every view type gets an SpzHolder created through owner.host.
     */
    override fun invoke(p1: ViewGroup): RecyclerView.ViewHolder =
        owner.host.SpzHolder(p1)
}
