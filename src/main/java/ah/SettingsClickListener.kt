/*
 * Sends a tap to HomeActivity.requestStoragePermission with EditPhotoActivity.TYPE_REMOVE, so the
 * permission request carries the remove editor type; target must be a HomeActivity.
 */
package ah

import android.view.View
import ixvelio.app.remove.screen.editor.EditPhotoActivity
import ixvelio.app.remove.screen.home.HomeActivity

/** Home's Remove object button: asks for storage access, then opens the remove editor. */
class SettingsClickListener(@JvmField val target: Any, @JvmField val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) = (target as HomeActivity).requestStoragePermission(EditPhotoActivity.TYPE_REMOVE)
}
