/*
 * Builds an AcyMember.PayItem from a JSONObject and presets its selection from the "selected"
 * field.
 */
package app.index.adapter

import com.meldano.putonghua.main.AcyMember
import org.json.JSONObject

internal object PayItemMapper : (JSONObject) -> AcyMember.PayItem {
    override fun invoke(json: JSONObject) = AcyMember.PayItem(json).apply {
        // optBoolean yields false when "selected" is absent.
        uiSelect = json.optBoolean("selected")
    }
}
