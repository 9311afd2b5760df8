package app.callback

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recycler.JsonListLoader

/**
 * View holders come only from listener, and the items are ViewOptions.
 */
class WordAdapter(
    owner: SpzHost,
    listener: (ViewGroup) -> RecyclerView.ViewHolder,
) : JsonListLoader<ViewOptions>(listener)
