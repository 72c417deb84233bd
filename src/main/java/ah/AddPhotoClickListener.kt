/*
 * Sends a tap to showFeatureSelectorPopup on the HomeActivity held in target; any other target
 * type makes the cast in onClick throw.
 */
package ah

import android.view.View
import ixvelio.app.remove.screen.home.HomeActivity

/** Home's add-photo button: opens the feature popup. */
class AddPhotoClickListener(@JvmField val target: Any, @JvmField val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) = (target as HomeActivity).showFeatureSelectorPopup()
}
