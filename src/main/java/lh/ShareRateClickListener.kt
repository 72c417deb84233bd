/*
 * A no-argument callback for the dialog; calling it starts home's finish with its exit ad.
 */
package lh

import ixvelio.app.remove.screen.home.HomeActivity

/** The home rating dialog's callback: once rated, home exits. */
class ShareRateClickListener(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() = activity.finishWithExitAd()
}
