/*
 * Confirm action of the permission explanation dialog; it requests microphone permission for the
 * listener's button.
 */
package app.find

class StartRecordRunnable(
    private val owner: RecordClickListener
) : Runnable {
    override fun run() {
        owner.helper.requestRecordPermission(owner.button)
    }
}
