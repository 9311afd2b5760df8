/*
 * Casts its argument to a MaterialButton and, on invocation, shows a DialogCommonTip2 built from
 * the button entity's content, link URL and button label.
 */
package app.find

import com.google.android.material.button.MaterialButton
import com.meldano.putonghua.layer.DialogCommonTip2
import com.meldano.putonghua.main.AcRealTest

internal class ButtonTipAction(val button: AcRealTest.Entity.Button) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        val view = o as MaterialButton
        val tip = DialogCommonTip2(view.context)
        val st = button.content.toString()
        // A null btn1 falls back to the fixed label.
        tip.setContentWithUrl("温馨提示", st, button.btn1
                ?: "进入考场", button.url)
        tip.show()
    }
}
