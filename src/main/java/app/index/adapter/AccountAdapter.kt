package app.index.adapter

import android.view.View
import android.view.ViewGroup
import app.common.Router
import app.data.entity.DescribedCard
import app.eval.result.ViewUtils
import app.recycler.BaseViewHolderAdapter
import app.recycler.EnumListAdapter
import app.recycler.ItemData
import app.recycler.ItemViewHolder
import app.ui.binding.HolderAccountCardBinding
import app.ui.binding.HolderAccountGroupBinding
import app.ui.binding.HolderAccountTopBinding
import app.ui.binding.ItemAccountRowBinding
import com.umeng.analytics.MobclickAgent

/**
 * The mine tab's list (AccountFragment): account.index rows, one holder per ViewType. Every row
 * opens its url through the Router when tapped.
 */
class AccountAdapter : EnumListAdapter<AccountAdapter.ViewType>(ViewType.values()) {

    /**
     * The constant names are the rows' "style" strings (ItemParser matches them by name).
     */
    enum class ViewType {
        account_top, account_top_login, account_index_vip, account_index_novip, account_index_test,
        index_check, account_index_list, account_index_setting
    }

    override fun createHolder(parent: ViewGroup, enum: ViewType): ItemViewHolder<out ItemData, View> {
        return when (enum) {
            ViewType.account_top -> TopHolder(parent)
            ViewType.account_top_login -> TopLoginHolder(parent)
            ViewType.account_index_vip -> VipHolder(parent)
            ViewType.account_index_novip -> NoVipHolder(parent)
            ViewType.account_index_test -> TestHolder(parent)
            ViewType.index_check -> CheckHolder(parent)
            ViewType.account_index_list -> ListHolder(parent)
            ViewType.account_index_setting -> SettingHolder(parent)
        }
    }

    /** The signed-in user's header: avatar, name, id; the message entry shows the unread count. */
    class TopHolder(parent: ViewGroup) : BaseViewHolderAdapter<TopItem, HolderAccountTopBinding>(
        HolderAccountTopBinding.inflate(ViewUtils.inflater(parent), parent, false),
        { vb, item ->
            ViewUtils.loadImage(vb.ivPortrait, item.image, AvatarCircleStyle)
            vb.tvName.text = item.name
            vb.tvId.text = if (item.id.isNullOrEmpty()) "" else "ID: ${item.id}"
            vb.tvUnread.visibility = if (item.unread > 0) View.VISIBLE else View.GONE
            vb.tvUnread.text = item.unread.toString()
            vb.lyMessage.visibility = if (item.rightUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
            vb.lyMessage.setOnClickListener { Router.openScheme(it.context, item.rightUrl) }
            vb.root.setOnClickListener { Router.openScheme(it.context, item.url) }
        }
    )

    /** The guest's header: the default avatar and the sign-in prompt, which opens the login. */
    class TopLoginHolder(parent: ViewGroup) : BaseViewHolderAdapter<TopLoginItem, HolderAccountTopBinding>(
        HolderAccountTopBinding.inflate(ViewUtils.inflater(parent), parent, false),
        { vb, item ->
            ViewUtils.loadImage(vb.ivPortrait, item.image, AvatarCircleStyle)
            vb.tvName.text = item.name
            vb.tvId.text = ""
            vb.lyMessage.visibility = View.GONE
            vb.root.setOnClickListener(TopLoginClickListener(item))
        }
    )

    /** The member's card: title, description and until when the membership runs. */
    class VipHolder(parent: ViewGroup) : BaseViewHolderAdapter<VipItem, HolderAccountCardBinding>(
        HolderAccountCardBinding.inflate(ViewUtils.inflater(parent), parent, false),
        { vb, item ->
            ViewUtils.loadImage(vb.ivIcon, item.icon)
            vb.tvTitle.text = item.title
            vb.tvDesc.text = item.describe
            vb.tvExtra.text = item.time
            vb.root.setOnClickListener { Router.openScheme(it.context, item.url) }
        }
    )

    /** The membership offer for a non-member: title and the button that opens the offer. */
    class NoVipHolder(parent: ViewGroup) : BaseViewHolderAdapter<NoVipItem, HolderAccountCardBinding>(
        HolderAccountCardBinding.inflate(ViewUtils.inflater(parent), parent, false),
        { vb, item ->
            ViewUtils.loadImage(vb.ivIcon, item.icon)
            vb.tvTitle.text = item.title
            vb.tvDesc.visibility = View.GONE
            vb.tvExtra.text = item.button
            vb.root.setOnClickListener { Router.openScheme(it.context, item.url) }
        }
    )

    /** A single link card (e.g. the check-in). */
    class CheckHolder(parent: ViewGroup) : BaseViewHolderAdapter<IndexCheckItem, HolderAccountCardBinding>(
        HolderAccountCardBinding.inflate(ViewUtils.inflater(parent), parent, false),
        { vb, item ->
            ViewUtils.loadImage(vb.ivIcon, item.icon)
            vb.tvTitle.text = item.title
            vb.tvDesc.text = item.describe
            vb.tvExtra.visibility = View.GONE
            vb.root.setOnClickListener { Router.openScheme(it.context, item.url) }
        }
    )

    /** One menu line; the tap also reports its UMeng event. */
    class ListHolder(parent: ViewGroup) : BaseViewHolderAdapter<AccountListItem, ItemAccountRowBinding>(
        ItemAccountRowBinding.inflate(ViewUtils.inflater(parent), parent, false),
        { vb, item ->
            (vb.root.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.setMargins(ViewUtils.dpInt(12f), ViewUtils.dpInt(12f), ViewUtils.dpInt(12f), 0)
            }
            ViewUtils.loadImage(vb.ivIcon, item.icon)
            vb.tvTitle.text = item.title
            vb.tvDesc.text = ""
            vb.root.setOnClickListener {
                if (!item.eventName.isNullOrEmpty()) MobclickAgent.onEvent(it.context, item.eventName)
                Router.openScheme(it.context, item.url)
            }
        }
    )

    /** The test entries: one line per item. */
    class TestHolder(parent: ViewGroup) : BaseViewHolderAdapter<TestItem, HolderAccountGroupBinding>(
        HolderAccountGroupBinding.inflate(ViewUtils.inflater(parent), parent, false),
        { vb, item -> fillRows(vb.root, item.items) }
    )

    /** The settings entries: one line per item, its description on the right. */
    class SettingHolder(parent: ViewGroup) : BaseViewHolderAdapter<SettingItem, HolderAccountGroupBinding>(
        HolderAccountGroupBinding.inflate(ViewUtils.inflater(parent), parent, false),
        { vb, item -> fillRows(vb.root, item.items) }
    )

    companion object {
        /** Rebuilds the container's lines (holders are recycled) from the items; null is none. */
        fun fillRows(container: ViewGroup, items: List<DescribedCard>?) {
            container.removeAllViews()
            items?.forEach { card ->
                val row = ItemAccountRowBinding.inflate(ViewUtils.inflater(container), container, true)
                ViewUtils.loadImage(row.ivIcon, card.icon)
                row.tvTitle.text = card.title
                row.tvDesc.text = card.describe
                row.root.setOnClickListener { Router.openScheme(it.context, card.url) }
            }
        }
    }
}
