/*
 * Reuses the message layout with its don't-show-again checkbox made visible and the close button
 * removed, so Got it is the only button, handled by the shared tutorial handler with case 2.
 */
package dialogs

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.remove.handlers.TutorialClickListener
import ixvelio.app.remove.R

/** Introduces Auto AI on its first use; state is its "don't show again" box. */
class TutorialAutoAiDialog : DialogFragment(R.layout.dialog_message) {
    @JvmField
    var listener: TutorialAutoAiListener? = null

    /**
     * Starts true, so the box shows ticked unless the caller sets state before the view is
     * created; onViewCreated reads it once, and after that the box's listener keeps it matched to
     * every tick and untick.
     */
    @JvmField
    var state = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tvMessage).setText(R.string.tutorial_auto_ai_message)
        view.findViewById<CheckBox>(R.id.cbDontShow).apply {
            visibility = View.VISIBLE
            isChecked = state
            setOnCheckedChangeListener { _, checked -> state = checked }
        }
        view.findViewById<Button>(R.id.btnPrimary).apply {
            setText(R.string.got_it)
            setOnClickListener(TutorialClickListener(this@TutorialAutoAiDialog, 2))
        }
        view.findViewById<View>(R.id.btnClose).visibility = View.GONE
    }
}
