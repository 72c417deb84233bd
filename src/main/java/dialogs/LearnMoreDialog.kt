/*
 * Shows only the explanation text in the shared message layout; with the primary button removed,
 * close is the one action, and it goes through the shared tutorial handler with case 1 rather than
 * a plain dismiss.
 */
package dialogs

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.remove.handlers.TutorialClickListener
import ixvelio.app.remove.R

/** Explains what Auto AI detects. */
class LearnMoreDialog : DialogFragment(R.layout.dialog_message) {
    @JvmField
    var onDismissListener: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tvMessage).setText(R.string.learn_more_message)
        // GONE rather than INVISIBLE, so the hidden button takes up no space.
        view.findViewById<View>(R.id.btnPrimary).visibility = View.GONE
        view.findViewById<View>(R.id.btnClose).setOnClickListener(TutorialClickListener(this, 1))
    }
}
