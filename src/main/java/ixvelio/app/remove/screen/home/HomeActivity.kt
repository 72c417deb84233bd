/*
 * Drives the home screen. onCreate inflates the binding, wires click handlers, subscribes to the
 * view model's ad visibility, banner and native ad streams, and then starts the view model. The ad
 * callbacks switch the loading indicator and then resume the flow. Back press shows a rating
 * dialog while no rating is recorded; otherwise finishWithExitAd may show an exit interstitial,
 * and it always bumps a session counter in the "snap_edit" preferences. The feature popup and
 * storage requests both ask Dexter for WRITE_EXTERNAL_STORAGE, and a permanent denial opens a
 * permission dialog.
 */
package ixvelio.app.remove.screen.home

import ah.AddPhotoClickListener
import ah.PermissionDialogFragment
import ah.PopupContentClickListener
import ah.SettingsClickListener

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

import f1.StatusBarUtils

import f8.AppState
import f8.BannerBinding

import fh.AppConfigManager

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

import kotlinx.coroutines.launch

import lh.DialogDismissListener
import lh.EnhanceClickListener
import lh.HomeViewModel
import lh.RatingDialogType
import lh.RemoveObjectClickListener
import lh.ShadowOutlineProvider
import lh.ShareRateClickListener
import lh.StoragePermissionListener

import mc.AppOpenAdConsumer

import org.koin.androidx.viewmodel.ext.android.viewModel

import q6.AdVisibilityConsumer

import ixvelio.app.remove.R
import ixvelio.app.remove.IxveLioApplication
import ixvelio.app.remove.repository.AdsService

import timber.log.Timber

import ug.BaseActivity

import vb.DefaultErrorConsumer

import app.remove.handlers.PopupClickListener
import app.remove.handlers.PopupDismissListener
import app.remove.handlers.PremiumBannerClickListener
import app.remove.handlers.ProIconClickListener

import dialogs.RatingDialogFragment

import yg.ActivityHomeBinding

class HomeActivity : BaseActivity() {
    override val viewModel: HomeViewModel by viewModel()

    var permissionDialog: PermissionDialogFragment? = null
    /**
     * Owned by the activity and disposed in onDestroy; the app-open ad subscription goes to
     * viewModel.disposables instead, so it is not released here.
     */
    val disposables = CompositeDisposable()

    @JvmField
    var retryCount = 0

    override fun loadAppOpenAd() {
        // viewModel.dispose runs before the new subscription is made, and that subscription is
        // then tied to the view model's disposables rather than to this activity.
        viewModel.dispose()
        // The Timber tag applies only to the next log call, which is the Timber.d that follows.
        Timber.tag("LogService")
        Timber.d("AppOpenAd loaded attached")
        AdsService.appOpenAdSubject
            .subscribe(AppOpenAdConsumer(viewModel))
            .addTo(viewModel.disposables)
    }

    override fun onAdDismissed() {
        hideLoading()
        continueAfterAd()
    }

    override fun onAdFailed() {
        // The base handling runs first, then the loading indicator is hidden before the failure
        // path continues.
        super.onAdFailed()
        hideLoading()
        continueAfterAdFailed()
    }

    override fun onAdLoading() {
        showLoading()
    }

    /**
     * Assigned at the start of onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityHomeBinding
    /**
     * hideBanner reads this through safe calls, so a null value just skips hiding the view.
     */
    var bannerBinding: BannerBinding? = null

    @JvmField
    var lastBackPressTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Firebase.analytics.logEvent("HOMEPAGE_LAUNCH", Bundle())
        binding.lottieBanner.outlineProvider = ShadowOutlineProvider(this)
        // Clipping makes the banner draw only inside the outline that ShadowOutlineProvider
        // supplies.
        binding.lottieBanner.clipToOutline = true
        val prefs = IxveLioApplication.instance.getSharedPreferences("snap_edit", Context.MODE_PRIVATE)
        // A missing key reads as 0, so the badge shows. It stays visible up to a count of 3; at 4
        // it is hidden.
        binding.ivEnhanceNewBadge.visibility = if (prefs.getInt("OPEN_ENHANCE_IMAGE_COUNT", DEFAULT_INT) <= 3) View.VISIBLE else View.GONE
        binding.vAddPhoto.setOnClickListener(AddPhotoClickListener(this, 2))
        binding.lottieBanner.setOnClickListener(PremiumBannerClickListener(this, 2))

        // The error consumer keeps a stream error from reaching RxJava's default handler, which
        // would otherwise raise OnErrorNotImplementedException.
        viewModel.adVisibilityState
            .subscribe(AdVisibilityConsumer(this), DefaultErrorConsumer.INSTANCE)
            .addTo(disposables)
        binding.ivProBadge.setOnClickListener(ProIconClickListener(this, 3))
        // The safe call skips wiring when the binding holds no such view.
        binding.ivProBadgeSetting?.setOnClickListener(ProIconClickListener(this, 3))
        binding.ivUnlockProBanner.root.setOnClickListener(PremiumBannerClickListener(this, 2))
        // Both coroutines run in lifecycleScope, so they are cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { viewModel.observeBannerState(this@HomeActivity) }
        lifecycleScope.launch { viewModel.observeNativeAd(this@HomeActivity) }

        binding.imgLogo.setOnClickListener(PopupClickListener(this, 2))
        binding.ibMenu.setOnClickListener(app.remove.handlers.ShareRateClickListener(this, 3))
        binding.btnEnhanceImage.setOnClickListener(PopupDismissListener(this, 4))
        binding.btnRemoveObject.setOnClickListener(SettingsClickListener(this, 2))

        // This runs in viewModelScope, so the banner load is bound to the view model's lifetime,
        // not the activity's.
        viewModel.viewModelScope.launch { viewModel.loadBanner() }
        // Started last, after every subscriber and listener above is in place.
        viewModel.start()
    }

    /**
     * Được gọi khi view nhấn vào backButton
     */
    private fun doOnBackPressed() {
        val prefs = IxveLioApplication.instance.getSharedPreferences("snap_edit", Context.MODE_PRIVATE)
        // The flag defaults to false, so each back press shows the rating dialog until the flag is
        // stored as true.
        if (!prefs.getBoolean("submitted_rating", false)) { // Điều kiện để hiển thị rating
            hideLoading()
            RatingDialogFragment().apply {
                type = RatingDialogType.HOME
                callback = ShareRateClickListener(this@HomeActivity)
                show(this@HomeActivity.supportFragmentManager, "")
            }
        } else {
            finishWithExitAd()
        }
    }

    fun finishWithExitAd() {
        // The exit ad needs three things: the config flag, a loaded interstitial, and a session
        // count below hideAdsAfterSession (3 when null). For example, a count of 2 with a null
        // limit gives 2 < 3 and the ad is shown; a count of 3 finishes directly.
        if (AppConfigManager.getAppConfig().interstitialAdsExitAppEnabled) {
            val interstitialAd = AdsService.interstitialAd
            if (interstitialAd != null) {
                val prefs = IxveLioApplication.instance.getSharedPreferences("snap_edit", Context.MODE_PRIVATE)
                if (prefs.getInt("HIDE_REFERRER_ADS_AFTER_SESSION", DEFAULT_INT) < (AppConfigManager.getAppConfig().hideAdsAfterSession
                        ?: 3)
                ) {
                    // ExitAppActivity is started and the activity finishes only inside the ad's
                    // completion callback.
                    AdsService.showExitAd(this@HomeActivity, AdsService.AdsPosition.ON_REMOVE) {
                        startActivity(Intent(this@HomeActivity, ExitAppActivity::class.java))
                        viewModel.onExit()
                        finish()
                    }
                } else {
                    viewModel.onExit()
                    finish()
                }
            } else {
                viewModel.onExit()
                finish()
            }
        } else {
            viewModel.onExit()
            finish()
        }

        // Counts the sessions after which referrer ads stop showing
        val prefs = IxveLioApplication.instance.getSharedPreferences("snap_edit", Context.MODE_PRIVATE)
        val countOpenRefAppAd = prefs.getInt("HIDE_REFERRER_ADS_AFTER_SESSION", DEFAULT_INT)
        prefs.edit().putInt("HIDE_REFERRER_ADS_AFTER_SESSION", countOpenRefAppAd + 1).apply()
    }

    fun showFeatureSelectorPopup() {
        // Dexter checks the permission on every call, and the popup opens only in the granted
        // callback.
        Dexter.withContext(this)
            .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .withListener(object : PermissionListener {
                override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest?, token: PermissionToken?) {
                    // The request continues without a custom rationale, so the system prompt
                    // appears again.
                    token?.continuePermissionRequest()
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                    // A denial that is not permanent does nothing, and the user can tap again.
                    if (response?.isPermanentlyDenied == true) {
                        showPermissionDialog(this@HomeActivity)
                    }
                }

                override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                    val inflater = LayoutInflater.from(this@HomeActivity)
                    // Inflating with a null parent drops the root's layout attributes; the popup
                    // sets its own MATCH_PARENT size.
                    val popupView = inflater.inflate(R.layout.layout_select_features, null)
                    val popupWindow =
                        PopupWindow(popupView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true)
                    popupWindow.isFocusable = true
                    popupWindow.isOutsideTouchable = true

                    // Filled by getLocationInWindow with the button's x and y in window
                    // coordinates.
                    val location = IntArray(2)
                    binding.vAddPhoto.getLocationInWindow(location)
                    val xOffset = location[0]
                    val yOffset = location[1]

                    val layoutMenu = popupWindow.contentView.findViewById<View>(R.id.layoutMenu)
                    // The cast assumes layoutMenu sits in a FrameLayout; any other parent throws
                    // ClassCastException.
                    val params = layoutMenu.layoutParams as FrameLayout.LayoutParams
                    // The menu is lifted above the add-photo button by the button's height, plus
                    // its bottom margin (0 when it has none), plus the margin_2 dimension. For
                    // example, 150 + 40 + 16 gives a margin of 206 px.
                    params.bottomMargin = binding.vAddPhoto.height + ((binding.vAddPhoto.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) + resources.getDimensionPixelSize(R.dimen.margin_2)
                    layoutMenu.layoutParams = params
                    popupWindow.contentView.findViewById<LinearLayout>(R.id.layoutEnhance)
                        .setOnClickListener(EnhanceClickListener(this@HomeActivity, popupWindow))
                    popupWindow.contentView.findViewById<LinearLayout>(R.id.layoutRemoveObject)
                        .setOnClickListener(RemoveObjectClickListener(this@HomeActivity, popupWindow))
                    popupWindow.contentView.findViewById<View>(R.id.ivPopupEnhanceNewBadge).visibility =
                        if (IxveLioApplication.instance.getSharedPreferences("snap_edit", Context.MODE_PRIVATE)
                                .getInt("OPEN_ENHANCE_IMAGE_COUNT", DEFAULT_INT) <= 3
                        ) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                    popupWindow.animationStyle = R.style.popup_window_add_photo_animation
                    // The offsets are the button's window coordinates, applied against
                    // bottom-centre gravity.
                    popupWindow.showAtLocation(binding.vAddPhoto, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, xOffset, yOffset)
                    Firebase.analytics.logEvent("POPUP_SERVICE_SELECTOR_LAUNCH", Bundle())

                    // Taps on the popup's background go to PopupContentClickListener, which holds
                    // the popup window.
                    popupWindow.contentView.setOnClickListener(PopupContentClickListener(popupWindow, 1))
                }
            })
            .check()
    }

    /**
     * The type value is handed to StoragePermissionListener, which handles the outcome.
     */
    fun requestStoragePermission(type: Int) {
        Dexter.withContext(this)
            .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .withListener(StoragePermissionListener(type, this))
            .check()
    }

    fun hideBanner() {
        bannerBinding?.root?.visibility = View.GONE
        // The status bar is made transparent when the banner is hidden.
        StatusBarUtils.setStatusBarColor(this, android.R.color.transparent, true)
    }

    companion object {
        const val DEFAULT_INT = 0

        @JvmStatic
        fun showPermissionDialog(activity: HomeActivity) {
            // Showing a DialogFragment after the state is saved can throw IllegalStateException,
            // so nothing is shown before STARTED.
            if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
            Firebase.analytics.logEvent("POPUP_PERMISSION_LAUNCH", Bundle())
            activity.permissionDialog = PermissionDialogFragment()
            activity.permissionDialog?.show(activity.supportFragmentManager, "")
            // The callback is set on the new dialog right after show is called.
            activity.permissionDialog?.callback = DialogDismissListener(activity)
        }
    }

    /**
     * super is not called, so the back press never finishes the activity by default;
     * doOnBackPressed decides.
     */
    override fun onBackPressed() {
        doOnBackPressed()
    }

    override fun onDestroy() {
        // Resets the shared ad screen counter and the anchor flag, and stores first_launch as
        // false, whenever this activity is destroyed.
        AdsService.countOpenScreen = 0
        AppState.isCollapseAnchor = false
        IxveLioApplication.instance.getSharedPreferences("snap_edit", Context.MODE_PRIVATE)
            .edit().putBoolean("first_launch", false).apply()
        // Released before super.onDestroy so that subscribers stop calling into the activity as it
        // goes away.
        disposables.dispose()
        super.onDestroy()
    }
}
