package com.meldano.putonghua.adapter

import app.data.entity.BaseItem
import app.index.adapter.IndexAdapter
import app.recycler.ItemData
import app.recycler.JsonUtils
import org.json.JSONObject

/**
 * The test tab's (TestFragment, index.index) rows that have no class of their own; IndexAdapter
 * shows them.
 */
class AdapterFmTest {

    class Entity {

        /**
         * The index_banner row: the carousel's images, from "items". A missing or non-array
         * "items" leaves the list null, which the banner holder shows as no pages.
         */
        class Banner(json: JSONObject?) : BaseItem(json), ItemData {
            val items: List<BannerItem>? = json?.optJSONArray("items")?.let { array ->
                JsonUtils.parseList(array) { BannerItem(it) }
            }

            override fun getItemViewType(): Enum<*> = IndexAdapter.ViewType.index_banner
        }

        /** One carousel page: its picture and the link (a url or a putonghua:// scheme) it opens. */
        class BannerItem(json: JSONObject?) {
            val image: String? = json?.optString("image")
            val url: String? = json?.optString("url")
        }
    }
}
