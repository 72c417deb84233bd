/*
 * Base for screens that react to the app-open ad. Each creation counts one opened screen in the ad
 * service. Each start first runs the loadAppOpenAd hook and then asks the service to load the ad.
 * The default ad hooks toggle a spinner that is built and laid over the content on first use.
 */
package ug

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import ixvelio.app.remove.repository.AdsService
import timber.log.Timber

/** A screen with a view model that shows the app-open ad when it starts, with a loading view meanwhile. */
abstract class BaseActivity : AppCompatActivity() {
    abstract val viewModel: ViewModel

    /**
     * Lazy, so the spinner is added above the subclass's layout only the first time it is shown or
     * hidden, even if that first call is a hide.
     */
    private val loadingView by lazy {
        ProgressBar(this).also { addContentView(it, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER)) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs again whenever the activity is recreated, so a recreated screen counts once more.
        AdsService.countOpenScreen++
    }

    override fun onStart() {
        super.onStart()
        loadAppOpenAd()
        AdsService.loadAppOpenAd(this)
    }

    /** Attaches this screen to the app-open ad's state; screens that show the ad override it. */
    open fun loadAppOpenAd() {
        Timber.d("%s does not follow the app-open ad", javaClass.simpleName)
    }

    open fun onAdLoading() = showLoading()

    open fun onAdDismissed() = hideLoading()

    open fun onAdFailed() {
        Timber.w("App-open ad failed on %s", javaClass.simpleName)
    }

    fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    open fun continueAfterAd() {
        Timber.d("Continuing after the app-open ad")
    }

    open fun continueAfterAdFailed() {
        Timber.d("Continuing without the app-open ad")
    }
}
