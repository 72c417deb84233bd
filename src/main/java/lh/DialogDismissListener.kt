/*
 * A no-argument function that the dialog can keep as its callback; the package-scheme URI built
 * from the activity's own package name picks which app's details screen opens.
 */
package lh

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import ixvelio.app.remove.screen.home.HomeActivity

/** The permission dialog's callback: opens the app's page in the system settings. */
class DialogDismissListener(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() = activity.startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
    )
}
