/*
 * Supplies SmartRefreshLayout's default load-more footer. App's companion installs this object
 * when the App class is initialized, and each call builds a new ClassicsFooter with the library's
 * default look for the given context.
 */
package com.meldano.putonghua.main

import android.content.Context
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator

object ClassicsFooterCreator : DefaultRefreshFooterCreator {
    override fun createRefreshFooter(
        context: Context,
        refreshLayout: RefreshLayout,
    ): RefreshFooter {
        return ClassicsFooter(context)
    }
}
