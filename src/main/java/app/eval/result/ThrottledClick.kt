package app.eval.result

import android.view.View
import app.recycler.ThrottledClickListener
import kotlin.jvm.internal.Ref

/**
 * Click listener that runs [block] at most once per [intervalMillis] (a second tap within it is
 * dropped).
 */
fun View.onThrottledClick(intervalMillis: Long = 500, block: (View) -> Unit) {
    setOnClickListener(ThrottledClickListener(Ref.LongRef(), intervalMillis, block, this))
}
