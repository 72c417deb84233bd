/*
 * A Dexter listener for one storage permission that turns the outcome into a home-screen action. A
 * grant opens EditPhotoActivity with the type as its EXTRA_TYPE extra, and only a permanent denial
 * shows home's permission dialog.
 */
package lh

import android.content.Intent
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import ixvelio.app.remove.screen.editor.EditPhotoActivity
import ixvelio.app.remove.screen.home.HomeActivity

/** Opens the editor for the given type once storage access is granted. */
class StoragePermissionListener(private val type: Int, private val activity: HomeActivity) : PermissionListener {
    override fun onPermissionGranted(response: PermissionGrantedResponse?) =
        activity.startActivity(Intent(activity, EditPhotoActivity::class.java).putExtra(EditPhotoActivity.EXTRA_TYPE, type))

    override fun onPermissionDenied(response: PermissionDeniedResponse?) {
        // A plain denial stays quiet so the user can be asked again later; a null response
        // compares false and is treated the same way.
        if (response?.isPermanentlyDenied == true) HomeActivity.showPermissionDialog(activity)
    }

    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest?, token: PermissionToken?) {
        // Continuing at once skips any rationale UI and lets the system prompt appear.
        token?.continuePermissionRequest()
    }
}
