/*
 * Robolectric checks of the ad code as seen from home. They cover app-open ad states driving the
 * spinner and error logging, and the native ad bound into both home ad views. They also cover the
 * binding error for an ad layout missing a child, and the exit ad running its continuation whether
 * or not an ad is left.
 */
package ixvelio.app.remove

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import ixvelio.app.remove.customview.MiniNativeAdView
import ixvelio.app.remove.repository.AdsService
import ixvelio.app.remove.repository.AdsService.AdState
import ixvelio.app.remove.screen.home.HomeActivity
import lh.HomeViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class AdsTest : AppTest() {
    /**
     * Finds the spinner that BaseActivity adds with addContentView among the content frame's
     * direct children; single fails if there is none or more than one.
     */
    private fun HomeActivity.loading() = (findViewById<android.view.ViewGroup>(android.R.id.content)).let { content ->
        (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<ProgressBar>().single()
    }

    @Test
    fun appOpenAdStatesDriveTheLoadingView() {
        // Subscribed before the activity starts, so the recorder catches the states emitted during
        // startup.
        val states = AdsService.appOpenAdSubject.test()
        val home = start<HomeActivity>()
        assertEquals(listOf(AdState.LOADING, AdState.DISMISSED), states.values())
        assertEquals(View.GONE, home.loading().visibility)
        AdsService.appOpenAdSubject.onNext(AdState.LOADING)
        assertEquals(View.VISIBLE, home.loading().visibility)
        AdsService.appOpenAdSubject.onNext(AdState.FAILED)
        // Home hides the spinner on failure too, and the base class's log line still appears.
        assertEquals(View.GONE, home.loading().visibility)
        assertTrue(ShadowLog.getLogs().any { it.msg.startsWith("App-open ad failed") })

        // Ending the view model's subject with an error must reach a subscription error handler
        // that logs it, with its message, at error level.
        ViewModelProvider(home)[HomeViewModel::class.java].adVisibilityState.onError(IllegalStateException("ad state broke"))
        assertTrue(ShadowLog.getLogs().any { it.type == Log.ERROR && it.msg.contains("ad state broke") })
    }

    @Test
    fun nativeAdIsBoundIntoBothHomeAdViews() {
        val home = start<HomeActivity>()
        // Relies on start having already loaded a native ad into the service's flow.
        val ad = AdsService.nativeAd.value!!
        with(home.binding.miniNativeAd.binding) {
            assertEquals(ad.headline, tvHeadline.text.toString())
            assertEquals(ad.body, tvBody.text.toString())
            assertEquals(ad.callToAction, btnAction.text.toString())
            assertSame(ad.icon!!.drawable, imvIcon.drawable)
            assertSame(ad, adView.nativeAd)
            // bindAd does not register asset views, so this checks setup done by the ad view
            // itself.
            assertSame(tvHeadline, adView.headlineView)
        }
        with(home.binding.nativeAd.binding) {
            assertEquals(ad.headline, tvHeadline.text.toString())
            assertSame(adMedia, adView.mediaView)
            assertSame(ad, adView.nativeAd)
        }
    }

    @Test
    fun anAdLayoutMissingAChildNamesIt() {
        // A context whose inflater replaces any view whose tag name ends in AppCompatButton with a
        // bare View made without its attributes, so that view's id is lost.
        val context = object : android.content.ContextWrapper(app) {
            val inflater = android.view.LayoutInflater.from(app).cloneInContext(this).apply {
                factory2 = object : android.view.LayoutInflater.Factory2 {
                    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet) =
                        if (name.endsWith("AppCompatButton")) View(context) else null

                    // Returning null from either overload falls back to the inflater's normal view
                    // creation.
                    override fun onCreateView(name: String, context: Context, attrs: AttributeSet) = null
                }
            }

            // Returning the hooked clone for the inflater service makes LayoutInflater.from inside
            // the view use it.
            override fun getSystemService(name: String) = if (name == LAYOUT_INFLATER_SERVICE) inflater else super.getSystemService(name)
        }
        val error = assertThrows(NullPointerException::class.java) { MiniNativeAdView(context, null) }
        assertEquals("Missing required view with ID: ixvelio.app.remove:id/btnAction", error.message)
    }

    @Test
    fun exitAdIsShownOnceThenTheExitGoesOn() {
        val home = start<HomeActivity>()
        var done = 0
        // The first call shows the loaded ad and runs the continuation once. The ad is then
        // cleared, and the second call, with nothing to show, still runs the continuation.
        AdsService.showExitAd(home, AdsService.AdsPosition.ON_REMOVE) { done++ }
        assertEquals(1, done)
        assertNull(AdsService.interstitialAd)
        AdsService.showExitAd(home, AdsService.AdsPosition.ON_REMOVE) { done++ }
        assertEquals(2, done)
    }
}
