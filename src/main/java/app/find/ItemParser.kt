/*
 * Turns one JSON object into a list item and appends it to the given list. The object's style
 * string picks the item class. A null object, or a style that names no AccountAdapter.ViewType
 * constant, adds nothing. Each matching style maps to one item type, which is built from the whole
 * object.
 */
package app.find

import app.data.entity.BaseItem
import app.index.adapter.AccountAdapter
import app.index.adapter.AccountListItem
import app.index.adapter.IndexCheckItem
import app.index.adapter.NoVipItem
import app.index.adapter.SettingItem
import app.index.adapter.TestItem
import app.index.adapter.TopItem
import app.index.adapter.TopLoginItem
import app.index.adapter.VipItem
import org.json.JSONObject

internal class ItemParser(private val list: MutableList<BaseItem>) : (JSONObject?) -> Unit {
    override fun invoke(obj: JSONObject?) {
        val t = obj ?: return
        when(t.optString("style")){
            in AccountAdapter.ViewType.values().map { it.name } ->{
                list.add(
                    when(enumValueOf<AccountAdapter.ViewType>(t.optString("style"))){
                        AccountAdapter.ViewType.account_top_login -> TopLoginItem(t)
                        AccountAdapter.ViewType.account_top -> TopItem(t)
                        AccountAdapter.ViewType.account_index_novip -> NoVipItem(t)
                        AccountAdapter.ViewType.account_index_vip -> VipItem(t)
                        AccountAdapter.ViewType.account_index_test -> TestItem(t)
                        AccountAdapter.ViewType.account_index_list -> AccountListItem(t)
                        AccountAdapter.ViewType.account_index_setting -> SettingItem(t)
                        AccountAdapter.ViewType.index_check -> IndexCheckItem(t)
                    }
                )
            }
        }
    }
}
