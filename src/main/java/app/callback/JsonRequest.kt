package app.callback

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recycler.JsonListLoader
import com.meldano.putonghua.main.AcSpzMain
import org.json.JSONObject

/**
 * The row holder factory l goes straight to JsonListLoader.
 */
class JsonRequest(
    adapter: AcSpzMain,
    l: (ViewGroup) -> RecyclerView.ViewHolder
) : JsonListLoader<JSONObject>(l)
