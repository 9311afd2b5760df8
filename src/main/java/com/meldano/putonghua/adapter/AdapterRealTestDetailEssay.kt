package com.meldano.putonghua.adapter

import base.list.adapter.BaseEntity
import app.recycler.ItemData
import org.json.JSONObject

class `AdapterRealTestDetail$Entity$Essay`(obj: JSONObject?) : BaseEntity(obj, false), ItemData {

    override val itemViewType: AdapterRealTestDetail.ItemType =
        AdapterRealTestDetail.ItemType.test_detail_items_essay

    /**
     * Read from the "items" key; null only when obj is null.
     */
    var lrc: String? = obj?.optString("items")
}
