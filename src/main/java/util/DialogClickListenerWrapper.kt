/*
 * Wraps a button action so it can be handed to a dialog builder first and tied to the built dialog
 * later through bindDialog.
 */
package util

import android.app.Dialog
import android.content.DialogInterface
import java.lang.ref.WeakReference

/**
 * Button listener bound to its dialog after the dialog is built; it runs the action only while
 * that dialog is still showing and holds the dialog weakly.
 */
class DialogClickListenerWrapper private constructor(
    private val action: (DialogInterface, Int) -> Unit,
) : DialogInterface.OnClickListener {

    private var dialogRef: WeakReference<Dialog>? = null

    fun bindDialog(dialog: Dialog?) {
        // The weak reference lets the dialog be collected while this listener is still held.
        dialogRef = dialog?.let { WeakReference(it) }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        val bound = dialogRef?.get()
        // Runs the action when no dialog was bound or the bound one was collected; it skips the
        // action only for a bound dialog that is no longer showing.
        if (bound != null && !bound.isShowing) return
        action(dialog, which)
    }

    companion object {
        fun create(action: (DialogInterface, Int) -> Unit) = DialogClickListenerWrapper(action)
    }
}
