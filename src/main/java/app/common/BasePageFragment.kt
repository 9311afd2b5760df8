/*
 * Base fragment that reports page start and end to MobclickAgent under the concrete class's simple
 * name, in onResume and onPause. It keeps its host activity as bBaseActivity and gives subclasses
 * releaseViews, a hook that runs after super.onDestroyView.
 */
package app.common

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.recycler.BaseFragment
import com.umeng.analytics.MobclickAgent

abstract class BasePageFragment<VB : ViewBinding?> : BaseFragment<VB>() {
    var bBaseActivity: ViewBindingActivity<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast requires the host to be a ViewBindingActivity or null. Any other host throws
        // ClassCastException here.
        bBaseActivity = activity as ViewBindingActivity<*>?
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
    }

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(javaClass.simpleName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    open fun releaseViews() {}
}
