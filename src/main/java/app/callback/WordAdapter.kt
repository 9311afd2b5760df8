package app.callback

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recycler.JsonListLoader
import com.meldano.putonghua.main.AcSpzActivity2Result

/**
 * View holders come only from listener, and the items are the word's Options.
 */
class WordAdapter(
    owner: AcSpzActivity2Result,
    listener: (ViewGroup) -> RecyclerView.ViewHolder,
) : JsonListLoader<Options>(listener)
