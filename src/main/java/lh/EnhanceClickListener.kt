/*
 * Closes the popup first so it does not stay over what follows, then passes home the enhance type
 * to carry through its storage-permission request.
 */
package lh

import android.view.View
import android.widget.PopupWindow
import ixvelio.app.remove.screen.editor.EditPhotoActivity
import ixvelio.app.remove.screen.home.HomeActivity

/** The feature popup's Enhance entry. */
class EnhanceClickListener(private val activity: HomeActivity, private val popup: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        popup.dismiss()
        activity.requestStoragePermission(EditPhotoActivity.TYPE_ENHANCE)
    }
}
