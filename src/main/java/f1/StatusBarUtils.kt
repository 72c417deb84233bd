/*
 * Colours the status bar from a colour resource and chooses light or dark icons.
 */
package f1

import android.app.Activity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat

object StatusBarUtils {
    /** Sets the status bar colour, with dark icons when lightBar is true. */
    fun setStatusBarColor(activity: Activity, colorRes: Int, lightBar: Boolean) {
        // ContextCompat resolves the resource to a colour int using the activity's theme.
        activity.window.statusBarColor = ContextCompat.getColor(activity, colorRes)
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = lightBar
    }
}
