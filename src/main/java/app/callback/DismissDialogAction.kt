/*
 * A shared callback that dismisses the DialogCommon it is given.
 */
package app.callback

import com.meldano.putonghua.layer.DialogCommon

val dismissDialogAction: (DialogCommon) -> Unit = { it.dismiss() }
