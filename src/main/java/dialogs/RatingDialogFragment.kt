/*
 * Wires only the submit button of dialog_rating; the rating bar's value is read at tap time, not
 * kept.
 */
package dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RatingBar
import androidx.fragment.app.DialogFragment
import ixvelio.app.remove.R
import lh.RatingDialogType
import timber.log.Timber

/** Asks for a star rating; submitting stores "submitted_rating", closes and runs the callback. */
class RatingDialogFragment : DialogFragment(R.layout.dialog_rating) {
    /**
     * Used only in the log line, and SETTING unless the caller sets another value.
     */
    var type = RatingDialogType.SETTING
    var callback: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btnSubmit).setOnClickListener {
            Timber.i("Rated %s stars from %s", view.findViewById<RatingBar>(R.id.ratingBar).rating, type)
            // apply writes to disk in the background, so later reads see the flag at once but the
            // tap does not wait for the file.
            requireContext().getSharedPreferences("snap_edit", Context.MODE_PRIVATE).edit()
                .putBoolean("submitted_rating", true).apply()
            dismiss()
            callback?.invoke()
        }
    }
}
