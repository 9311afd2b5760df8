/*
 * Supplies SmartRefreshLayout's default pull-to-refresh header and is installed by App's companion
 * when the class is initialized. Each call builds a new ClassicsHeader that hides the last-refresh
 * time, closes with no finish delay, and puts 5.0 of spacing to the right of its icon.
 */
package com.meldano.putonghua.main

import android.content.Context
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator

object ClassicsHeaderCreator : DefaultRefreshHeaderCreator {
    override fun createRefreshHeader(
        context: Context,
        refreshLayout: RefreshLayout,
    ): RefreshHeader {
        return ClassicsHeader(context, null).apply {
            setEnableLastTime(false)
            setFinishDuration(0)
            setDrawableMarginRight(5.0f)
        }
    }
}
