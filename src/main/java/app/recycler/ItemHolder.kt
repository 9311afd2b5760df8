package app.recycler

import androidx.recyclerview.widget.RecyclerView

/**
 * 通过构造参数的方式传递BaseListAdapter
 * */
class ItemHolder(private val owner: BaseListAdapter<*>): RecyclerView.AdapterDataObserver()
