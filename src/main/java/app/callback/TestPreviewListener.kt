/*
 * Receives the outcomes of the account usage check started from the test preview page. On success
 * it opens the test step page. The other two outcomes show a dialog with either one or two
 * buttons, filled with the title, message, button text and link values that the check passes in.
 */
package app.callback

import android.content.Intent
import app.account.AccountUpdater
import app.common.Router
import app.detail.MessageDialog
import app.detail.VipPopupDialog
import com.meldano.putonghua.main.AcyTestPreview
import com.meldano.putonghua.main.AcyTestStep

class TestPreviewListener(
    private val target: AcyTestPreview
) : AccountUpdater.UpdateCallback {

    override fun onSuccess() {
        with(this.target) { Router.startActivity(activity, Intent(this.activity, AcyTestStep::class.java)) }
    }

    override fun showDoubleButtonDialog(title: String, msg: String, button: String, url: String, button2: String, url2: String) {
        VipPopupDialog.create(this.target.activity).apply {
            setContent(title, msg, button, url, button2, url2)
            show()
        }
    }

    override fun showSingleButtonDialog(title: String, msg: String, button: String, url: String) {
        MessageDialog.create(this.target.activity).apply {
            this.title = title
            this.content = msg
            this.buttonText = button
            this.url = url
            // The fields are assigned first, then refreshViews applies them to the dialog before
            // it is shown.
            refreshViews()
            show()
        }
    }
}
