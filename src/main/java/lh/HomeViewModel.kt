/*
 * Holds the home screen's ad and banner state and pushes it into HomeActivity's views. Ad states
 * arrive on a subject that is fed from outside. The banner flag and the service's native-ad flow
 * are read by suspending observers that the activity runs in its own coroutines; each one collects
 * until its coroutine is cancelled. The Rx subscriptions kept in disposables are cleared by
 * dispose and ended for good by onExit.
 */
package lh

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import billing.BillingService
import com.google.android.gms.ads.nativead.NativeAd
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject
import ixvelio.app.remove.IxveLioApplication
import ixvelio.app.remove.repository.AdsService
import ixvelio.app.remove.screen.home.HomeActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

/** The home screen's state: the app-open ad's visibility, the premium banner and the native ad. */
class HomeViewModel : ViewModel() {
    val disposables = CompositeDisposable()
    /**
     * A PublishSubject replays nothing, so a subscriber only sees states emitted after it
     * subscribes.
     */
    val adVisibilityState: PublishSubject<AdsService.AdState> = PublishSubject.create()
    /**
     * Starts false, so the banner stays hidden until loadBanner runs; setting a value equal to the
     * current one emits nothing.
     */
    private val bannerVisible = MutableStateFlow(false)

    fun dispose() = disposables.clear()

    fun start() = AdsService.loadAds(IxveLioApplication.instance)

    /** The premium banner shows while the user has no premium plan. */
    fun loadBanner() {
        bannerVisible.value = !BillingService.isPaid
    }

    suspend fun observeBannerState(activity: HomeActivity) {
        bannerVisible.collect { visible ->
            val banner = activity.binding.ivUnlockProBanner
            activity.bannerBinding = banner
            banner.root.isVisible = visible
            // Each emission rebinds the close button, so the handler always belongs to the
            // activity currently collecting.
            banner.btnCloseBanner.setOnClickListener { activity.hideBanner() }
        }
    }

    suspend fun observeNativeAd(activity: HomeActivity) {
        AdsService.nativeAd.filterNotNull().collect { ad ->
            activity.binding.miniNativeAd.binding.run { bindAd(ad, adView, tvHeadline, tvBody, btnAction, imvIcon) }
            activity.binding.nativeAd.binding.run { bindAd(ad, adView, tvHeadline, tvBody, btnAction, imvIcon) }
        }
    }

    private fun bindAd(
        ad: NativeAd, adView: com.google.android.gms.ads.nativead.NativeAdView,
        headline: TextView, body: TextView, action: Button, icon: ImageView,
    ) {
        headline.text = ad.headline
        body.text = ad.body
        action.text = ad.callToAction
        // A missing icon gives a null drawable, which clears the image.
        icon.setImageDrawable(ad.icon?.drawable)
        adView.nativeAd = ad
    }

    fun onExit() = disposables.dispose()
}
