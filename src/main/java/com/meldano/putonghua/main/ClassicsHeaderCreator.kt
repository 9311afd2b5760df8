package com.meldano.putonghua.main

import android.content.Context
import com.scwang.smart.refresh.header.ClassicsHeader
import e.l.a.b.d.a.d
import e.l.a.b.d.a.f
import e.l.a.b.d.d.c

/**
 * Builds the default pull-to-refresh header, which App's companion init registers for every
 * SmartRefreshLayout.
 */
object ClassicsHeaderCreator : c {
    override fun a(
        context: Context,
        refreshLayout: f,
    ): d {
        return ClassicsHeader(context, null).apply {
            m(false)
            m = 0
            k(5.0f)
        }
    }
}
