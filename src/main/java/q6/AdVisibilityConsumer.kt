/*
 * Sends each ad state to one BaseActivity hook. By default, loading shows the spinner, dismissal
 * hides it and failure only logs; subclasses may override any of them.
 */
package q6

import io.reactivex.rxjava3.functions.Consumer
import ixvelio.app.remove.repository.AdsService.AdState
import ug.BaseActivity

/** Turns the ad's visibility state into the screen's ad callbacks. */
class AdVisibilityConsumer(private val activity: BaseActivity) : Consumer<AdState> {
    override fun accept(state: AdState) = when (state) {
        AdState.LOADING -> activity.onAdLoading()
        AdState.DISMISSED -> activity.onAdDismissed()
        AdState.FAILED -> activity.onAdFailed()
    }
}
