/*
 * A CurrentTestItem built from the render JSON that reports IndexAdapter's index_score as its view
 * type.
 */
package app.index.adapter

import app.data.entity.CurrentTestItem
import app.recycler.ItemData
import org.json.JSONObject

class ScoreItem(render: JSONObject): CurrentTestItem(render), ItemData
{
    override fun getItemViewType(): Enum<*> = IndexAdapter.ViewType.index_score
}
