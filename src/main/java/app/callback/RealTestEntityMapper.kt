package app.callback

import com.meldano.putonghua.main.AcRealTest
import org.json.JSONObject

/**
 * Wraps each JSON object in an AcRealTest.Entity, exactly as realTestEntityConverter does.
 */
val realTestEntityMapper: Function1<JSONObject, AcRealTest.Entity> = { AcRealTest.Entity(it) }
