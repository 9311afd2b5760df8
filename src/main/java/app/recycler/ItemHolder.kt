package app.recycler

import v.v.b.i

/**
 * 通过构造参数的方式传递BaseListAdapter
 * */
class ItemHolder(private val owner: BaseListAdapter): i()
