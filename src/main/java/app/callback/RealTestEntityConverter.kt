package app.callback

import com.meldano.putonghua.main.AcRealTest
import org.json.JSONObject

/**
 * Identical to realTestEntityMapper: each JSON object becomes an AcRealTest.Entity.
 */
val realTestEntityConverter: Function1<JSONObject, AcRealTest.Entity> = { AcRealTest.Entity(it) }
