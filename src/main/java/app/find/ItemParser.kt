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
                        AccountAdapter.ViewType.TOP_LOGIN -> TopLoginItem(t)
                        AccountAdapter.ViewType.TOP -> TopItem(t)
                        AccountAdapter.ViewType.NOVIP -> NoVipItem(t)
                        AccountAdapter.ViewType.VIP -> VipItem(t)
                        AccountAdapter.ViewType.TEST -> TestItem(t)
                        AccountAdapter.ViewType.ACCOUNTS -> AccountListItem(t)
                        AccountAdapter.ViewType.SETTING -> SettingItem(t)
                        AccountAdapter.ViewType.INDEX_CHECK -> IndexCheckItem(t)
                    }
                )
            }
        }
    }
}
