/*
 * On a tap, opens a DialogPay built on the view's context and shows the pay items and pay button
 * from the given Top entry.
 */
package app.index.adapter

import android.view.View
import com.meldano.putonghua.adapter.`AdapterRealTestDetail$Entity$Top`
import com.meldano.putonghua.layer.DialogPay

internal class PayClickListener(private val top: `AdapterRealTestDetail$Entity$Top`) : View.OnClickListener {
    override fun onClick(v: View) {
        val dialog = DialogPay(v.context)
        // The first argument is passed as null.
        dialog.showPayItems(null, top.pays, top.payButton)
        dialog.show()
    }
}
