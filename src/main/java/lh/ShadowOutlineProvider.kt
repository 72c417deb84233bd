/*
 * Outlines the view's whole current bounds as a rounded rectangle; the 12 dp radius is converted
 * to pixels once, for example 36 px at density 3.
 */
package lh

import android.content.Context
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** A rounded-rect outline, for the shadow and clip of a card-like view. */
class ShadowOutlineProvider(context: Context) : ViewOutlineProvider() {
    private val radius = 12 * context.resources.displayMetrics.density

    override fun getOutline(view: View, outline: Outline) = outline.setRoundRect(0, 0, view.width, view.height, radius)
}
