/*
 * A shared callback that dismisses the PopComm it is given. The countdown's ended popup uses it.
 */
package app.callback

import com.meldano.putonghua.layer.PopComm

val dismissPopupAction: (PopComm) -> Unit = { it.dismiss() }
