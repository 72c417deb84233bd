/*
 * Closes the PopupWindow held in target when the view this listener is attached to is tapped; any
 * other target type fails the cast.
 */
package ah

import android.view.View
import android.widget.PopupWindow

/** A tap on the popup's content outside its menu closes the popup. */
class PopupContentClickListener(@JvmField val target: Any, @JvmField val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) = (target as PopupWindow).dismiss()
}
