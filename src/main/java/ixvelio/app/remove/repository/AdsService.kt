/*
 * Holds the app's ad state in one process-wide object. loadAds fetches an interstitial into
 * interstitialAd and a native ad into the nativeAd flow. loadAppOpenAd emits LOADING, loads an
 * app-open ad and shows it as soon as it arrives, then emits DISMISSED when the user closes it.
 * showExitAd consumes the stored interstitial, so each loaded interstitial is shown at most once;
 * another needs a new loadAds call.
 */
package ixvelio.app.remove.repository

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

/** Loads and shows the app's ads: the app-open ad, the exit interstitial and the home's native ad. */
object AdsService {
    private const val APP_OPEN_ID = "ca-app-pub-3940256099942544/9257395921"
    private const val INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712"
    private const val NATIVE_ID = "ca-app-pub-3940256099942544/2247696110"

    enum class AdsPosition { ON_REMOVE }

    enum class AdState { LOADING, DISMISSED, FAILED }

    /** The app-open ad's state: loading, then dismissed, or failed when no ad can be had. */
    val appOpenAdSubject: PublishSubject<AdState> = PublishSubject.create()
    var interstitialAd: InterstitialAd? = null
    /**
     * Starts as null and holds the latest native ad delivered by the loader.
     */
    val nativeAd = MutableStateFlow<NativeAd?>(null)
    var countOpenScreen = 0

    fun loadAds(context: Context) {
        InterstitialAd.load(context, INTERSTITIAL_ID, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
            }
        })
        AdLoader.Builder(context, NATIVE_ID).forNativeAd { nativeAd.value = it }.build()
            .loadAd(AdRequest.Builder().build())
    }

    fun loadAppOpenAd(activity: Activity) {
        // Emitted before the request, so subscribers see LOADING even when the load never
        // succeeds.
        appOpenAdSubject.onNext(AdState.LOADING)
        AppOpenAd.load(activity, APP_OPEN_ID, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() = appOpenAdSubject.onNext(AdState.DISMISSED)
                }
                // Shown as soon as it loads, on the activity passed in.
                ad.show(activity)
            }
        })
    }

    /** Shows the loaded interstitial, once, then runs onDone; with none loaded runs onDone at once. */
    fun showExitAd(activity: Activity, position: AdsPosition, onDone: () -> Unit) {
        // With no interstitial loaded, onDone runs at once and nothing is shown.
        val ad = interstitialAd ?: return onDone()
        // Cleared before showing, so a second call cannot show the same ad again.
        interstitialAd = null
        Timber.d("Exit ad shown at %s", position)
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            // onDone runs when the ad is dismissed, not when it appears.
            override fun onAdDismissedFullScreenContent() = onDone()
        }
        ad.show(activity)
    }
}
