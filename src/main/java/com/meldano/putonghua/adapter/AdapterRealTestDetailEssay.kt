/*
 * Essay row entity: it reports test_detail_items_essay so EssayHolder draws it, and keeps the JSON
 * "items" string as lrc.
 */
package com.meldano.putonghua.adapter

import app.recycler.ItemData
import app.recycler.JsonUtils
import org.json.JSONObject

class `AdapterRealTestDetail$Entity$Essay`(obj: JSONObject?) : JsonUtils(obj, false), ItemData {

    override fun getItemViewType(): AdapterRealTestDetail.ItemType =
        AdapterRealTestDetail.ItemType.test_detail_items_essay

    var lrc: String? = obj?.optString("items")
}
