package app.callback

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recycler.JsonListLoader

/**
 * View holders come from listener, and owner is not stored.
 */
class AwardAdapter(
    owner: AdapterOwner,
    listener: (ViewGroup) -> RecyclerView.ViewHolder,
) : JsonListLoader<AwardItem>(listener)
