package app.find

import app.recycler.JsonListLoader2
import com.meldano.putonghua.main.AcRealTest
import org.json.JSONObject

/**
 * Ties JsonListLoader2 to AcRealTest content entries; each JSON object goes through the given
 * parser.
 */
class ContentLoader(
    parser: (JSONObject) -> AcRealTest.Entity.Content
) : JsonListLoader2<AcRealTest.Entity.Content>(parser)
