package com.meldano.putonghua.main

import android.content.Context
import e.l.a.b.b.a
import e.l.a.b.d.a.c
import e.l.a.b.d.a.f
import e.l.a.b.d.d.b

/**
 * Default footer for every SmartRefreshLayout, registered alongside the header in App's companion
 * init.
 */
object ClassicsFooterCreator : b {
    override fun a(
        context: Context,
        refreshLayout: f,
    ): c {
        return a(context)
    }
}
