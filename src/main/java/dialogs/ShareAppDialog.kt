/*
 * Fills the shared message layout with the share request; the primary button becomes Share, and
 * both buttons go to shared handlers with this dialog and case 1, the same handler classes the
 * settings screen builds with other case numbers.
 */
package dialogs

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.remove.handlers.PopupClickListener
import app.remove.handlers.ShareRateClickListener
import ixvelio.app.remove.R

/** Asks the user to share the app. */
class ShareAppDialog : DialogFragment(R.layout.dialog_message) {
    @JvmField
    var onShared: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tvMessage).setText(R.string.share_app_message)
        view.findViewById<Button>(R.id.btnPrimary).apply {
            setText(R.string.share)
            setOnClickListener(ShareRateClickListener(this@ShareAppDialog, 1))
        }
        view.findViewById<View>(R.id.btnClose).setOnClickListener(PopupClickListener(this, 1))
    }
}
