/*
 * Supplies the pager's two pages, web page first and list second, as new fragments on each call.
 */
package com.meldano.putonghua.main

import app.common.BasePageFragment
import app.find.RealTestFragment
import app.find.RealTestWebFragment

object TabPagesProvider : () -> List<BasePageFragment<*>> {
    override fun invoke(): List<BasePageFragment<*>> {
        return listOf(RealTestWebFragment(), RealTestFragment())
    }
}
