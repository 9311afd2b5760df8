/*
 * Builds the fragment's view from whatever binding the subclass hook returns and keeps that
 * binding only while the view exists: onCreateView stores it, binding reads it, and onDestroyView
 * drops it. A single flag, set the first time onLoad runs and never cleared, makes onLoad run once
 * per fragment instance.
 */
package app.recycler

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

/**
 * Fragment over a view binding: the binding hook (createBinding, or inflateBinding) makes the
 * view; initView and onReady run once it exists; onLoad runs the first time the page is shown.
 */
abstract class BaseFragment<VB> : Fragment() {

    private var viewBinding: ViewBinding? = null

    /**
     * The unchecked cast does no check, so binding is only meaningful between onCreateView and
     * onDestroyView.
     */
    @Suppress("UNCHECKED_CAST")
    val binding: VB
        get() = viewBinding as VB

    lateinit var parentActivity: FragmentActivity

    /**
     * Survives view re-creation, so a rebuilt view does not trigger onLoad again.
     */
    private var loadedOnce = false

    /**
     * The default forwards to inflateBinding, so a subclass overrides one of the two; if neither
     * returns a binding, onCreateView returns null and the fragment has no view.
     */
    open fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ViewBinding? =
        inflateBinding(inflater, container, attachToParent) as ViewBinding?

    open fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): VB? = null

    open fun initView() {}

    open fun onReady() {}

    open fun onLoad() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // requireActivity throws when there is no activity; the lateinit field is set here, before
        // any view hook reads it.
        parentActivity = requireActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = createBinding(inflater, container, false)
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        onReady()
    }

    override fun onResume() {
        super.onResume()
        loadIfShown()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        loadIfShown()
    }

    private fun loadIfShown() {
        // Example: a fragment resumed while hidden skips here, then runs onLoad when
        // onHiddenChanged reports it shown; a fragment with no view never loads.
        if (!loadedOnce && !isHidden && view != null) {
            loadedOnce = true
            onLoad()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the old view tree; loadedOnce is deliberately kept.
        viewBinding = null
    }
}
