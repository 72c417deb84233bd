/*
 * Fills the shared dialog_message layout with the permission text and an open-settings button, and
 * wires both of its buttons.
 */
package ah

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import ixvelio.app.remove.R

/** Explains that storage access was denied for good; its button runs the callback. */
class PermissionDialogFragment : DialogFragment(R.layout.dialog_message) {
    var callback: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tvMessage).setText(R.string.permission_message)
        view.findViewById<Button>(R.id.btnPrimary).apply {
            setText(R.string.open_settings)
            setOnClickListener {
                // It dismisses first and then runs callback, so with no callback set the tap only
                // closes the dialog.
                dismiss()
                callback?.invoke()
            }
        }
        view.findViewById<View>(R.id.btnClose).setOnClickListener { dismiss() }
    }
}
