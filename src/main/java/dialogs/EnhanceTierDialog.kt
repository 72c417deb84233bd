/*
 * Reuses the shared message layout for the enhance-tier offer: the primary button reads as the pro
 * tier and goes to a shared handler with this dialog and case 1, while close only dismisses.
 */
package dialogs

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.remove.handlers.ToolbarClickListener
import ixvelio.app.remove.R

/** Offers the enhance tiers for the picked photo. */
class EnhanceTierDialog : DialogFragment(R.layout.dialog_message) {
    @JvmField
    var onProSelected: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tvMessage).setText(R.string.enhance_tier_message)
        view.findViewById<Button>(R.id.btnPrimary).apply {
            setText(R.string.pro_tier)
            setOnClickListener(ToolbarClickListener(this@EnhanceTierDialog, 1))
        }
        view.findViewById<View>(R.id.btnClose).setOnClickListener { dismiss() }
    }
}
