package app.callback

import app.recycler.JsonListLoader
import com.meldano.putonghua.main.AcSpzMain
import org.json.JSONObject

/**
 * The per-item callback l goes straight to JsonListLoader.
 */
class JsonRequest(
    adapter: AcSpzMain.WordAdapter,
    l: (JSONObject) -> Unit
) : JsonListLoader<JSONObject>(l)
