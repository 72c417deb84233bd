/*
 * Fills the shared message layout with the saved-photo text and a go-premium button, then gives
 * both button clicks to shared handler classes, each built with this dialog and the case number 1.
 */
package dialogs

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.remove.handlers.PremiumBannerClickListener
import app.remove.handlers.ProIconClickListener
import ixvelio.app.remove.R

/** Shown after a save: the photo is in the gallery, with a premium banner. */
class DownloadDialog : DialogFragment(R.layout.dialog_message) {
    @JvmField
    var onCloseClick: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tvMessage).setText(R.string.download_message)
        view.findViewById<Button>(R.id.btnPrimary).apply {
            setText(R.string.go_premium)
            // The label this@DownloadDialog is needed inside apply, where a bare this would be the
            // Button.
            setOnClickListener(PremiumBannerClickListener(this@DownloadDialog, 1))
        }
        view.findViewById<View>(R.id.btnClose).setOnClickListener(ProIconClickListener(this, 1))
    }
}
