package app.recycler

import android.view.View
import com.evvelio.alibx.StateLayout

/**
 * Click on a StateLayout's error view: the layout runs its retry listener.
 */
class RetryClickListener(private val view: View) : View.OnClickListener {
    override fun onClick(v: View) {
        (view.parent as? StateLayout)?.retry()
    }
}
