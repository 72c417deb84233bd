/*
 * Stand-in for Google Mobile Ads (an ad service that can't be reached here): only what the app
 * calls. Ads load at once, offline, with plain content; showing one reports shown, then dismissed.
 */
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.google.android.gms.ads.nativead.NativeAd

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

abstract class AdLoadCallback<T> {
    open fun onAdLoaded(ad: T) = Unit
}

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() = Unit
    open fun onAdDismissedFullScreenContent() = Unit
}

/** What show() does for every full-screen ad of the stand-in. */
internal fun FullScreenContentCallback?.reportShownThenDismissed() {
    this?.onAdShowedFullScreenContent()
    this?.onAdDismissedFullScreenContent()
}

class AdLoader private constructor(private val listener: NativeAd.OnNativeAdLoadedListener?) {
    /**
     * Calls the listener at once with one fixed ad, ignoring the request, context and ad unit id;
     * the real loader fetches asynchronously and can fail.
     */
    fun loadAd(request: AdRequest) {
        listener?.onNativeAdLoaded(
            NativeAd("Sample ad", "A plain offline ad.", "Open", NativeAd.Image(ColorDrawable(Color.rgb(255, 152, 0))))
        )
    }

    class Builder(context: Context, adUnitId: String) {
        private var listener: NativeAd.OnNativeAdLoadedListener? = null
        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { this.listener = listener }
        fun build() = AdLoader(listener)
    }
}
