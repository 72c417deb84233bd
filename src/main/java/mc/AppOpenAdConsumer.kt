/*
 * Passes each ad state unchanged into the view model's subject, so home's subscribers see the
 * service's states in the same order.
 */
package mc

import io.reactivex.rxjava3.functions.Consumer
import ixvelio.app.remove.repository.AdsService
import lh.HomeViewModel

/** Forwards each app-open ad state to the home view model. */
class AppOpenAdConsumer(private val viewModel: HomeViewModel) : Consumer<AdsService.AdState> {
    override fun accept(state: AdsService.AdState) = viewModel.adVisibilityState.onNext(state)
}
