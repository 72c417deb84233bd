/*
 * Robolectric tests of the home screen, started from the launcher intent. They cover the enhance
 * badge, the add-photo popup and where it is placed, storage permission handling, and the entries
 * into the editor, premium plan and settings. They also cover back press through rating and the
 * exit ad. The screen reads state from shared preferences written before launch and from static
 * fields of AdsService and AppState. So tests set those first, then check started intents,
 * dialogs, logged events and preference counters.
 */
package ixvelio.app.remove

import android.content.Intent
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import ah.PermissionDialogFragment
import com.karumi.dexter.DexterActivity
import dialogs.RatingDialogFragment
import f8.AppState
import ixvelio.app.remove.repository.AdsService
import ixvelio.app.remove.screen.developer.DeveloperActivity
import ixvelio.app.remove.screen.editor.EditPhotoActivity
import ixvelio.app.remove.screen.home.ExitAppActivity
import ixvelio.app.remove.screen.home.HomeActivity
import ixvelio.app.remove.screen.premium.PremiumPlanActivity
import ixvelio.app.remove.screen.setting.SettingActivity
import lh.RatingDialogType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class HomeTest : AppTest() {
    /**
     * The manifest's launch intent starts home the way the launcher would.
     */
    private fun home() = start<HomeActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    @Test
    fun launchLogsAndShowsTheEnhanceBadgeUpToThreeOpens() {
        prefs.edit().putInt("OPEN_ENHANCE_IMAGE_COUNT", 3).apply()
        val home = home()
        assertEquals(1, logged("HOMEPAGE_LAUNCH").size)
        // At 3 stored enhance opens, the new badge and the unlock banner are both shown.
        assertEquals(View.VISIBLE, home.binding.ivEnhanceNewBadge.visibility)
        assertEquals(View.VISIBLE, home.binding.ivUnlockProBanner.root.visibility)
        prefs.edit().putInt("OPEN_ENHANCE_IMAGE_COUNT", 4).apply()
        // The count is read at launch, so it is set before a fresh home(); at 4 the badge is gone.
        assertEquals(View.GONE, home().binding.ivEnhanceNewBadge.visibility)
    }

    @Test
    fun addPhotoOpensTheFeaturePopupAboveTheButton() {
        // Without this grant, the same click starts a permission request instead, as the next test
        // shows.
        grantStorage()
        val home = home()
        home.binding.vAddPhoto.performClick()
        idle()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        assertEquals(1, logged("POPUP_SERVICE_SELECTOR_LAUNCH").size)
        assertEquals(View.VISIBLE, popup.contentView.findViewById<View>(R.id.ivPopupEnhanceNewBadge).visibility)
        val menu = popup.contentView.findViewById<View>(R.id.layoutMenu)
        idle()
        val (button, shown) = IntArray(2).also(home.binding.vAddPhoto::getLocationInWindow) to IntArray(2).also(menu::getLocationInWindow)
        // Both positions are window coordinates. The menu's bottom must sit margin_2 above the
        // button's top: with the button at y 1500 and a margin of 16, the menu ends at 1484.
        assertEquals(button[1] - home.resources.getDimensionPixelSize(R.dimen.margin_2), shown[1] + menu.height)
        popup.contentView.performClick()
        // Clicking the popup's content view dismisses the popup.
        assertFalse(popup.isShowing)
    }

    @Test
    fun permanentlyDeniedStorageOpensThePermissionDialogAndItsSettingsPage() {
        val home = home()
        fun deny(rationale: Boolean) {
            home.binding.vAddPhoto.performClick()
            val request = nextStarted()!!
            assertEquals(DexterActivity::class.java.name, request.component!!.className)
            shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, rationale)
            // The denial result -1 is PackageManager.PERMISSION_DENIED. The rationale flag is set
            // before the result arrives, so the screen reads it when handling the denial.
            Robolectric.buildActivity(DexterActivity::class.java, request).setup().get()
                .onRequestPermissionsResult(42, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(-1))
        }
        deny(rationale = true)
        // A denial while a rationale is still allowed shows no permission dialog.
        assertNull(home.dialog<PermissionDialogFragment?>(""))
        deny(rationale = false)
        // A denial with no rationale allowed must show the permission dialog, logging its launch
        // once.
        val dialog = home.dialog<PermissionDialogFragment>("")
        assertEquals(1, logged("POPUP_PERMISSION_LAUNCH").size)
        dialog.click(R.id.btnPrimary)
        val settings = nextStarted()!!
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The primary button opens this app's details page in system settings, using a package:
        // URI.
        assertEquals("package:" + app.packageName, settings.data.toString())
        val stopped = Robolectric.buildActivity(HomeActivity::class.java).setup().pause().stop().get()
        HomeActivity.showPermissionDialog(stopped)
        // An activity that is already paused and stopped must not get the dialog: permissionDialog
        // stays null.
        assertNull(stopped.permissionDialog)
    }

    @Test
    fun removeAndEnhanceEntriesOpenTheEditorForTheirType() {
        grantStorage()
        val home = home()
        fun openedType(): Int {
            idle()
            val intent = nextStarted()!!
            assertEquals(EditPhotoActivity::class.java.name, intent.component!!.className)
            // The default of -1 makes an absent type extra fail either comparison.
            return intent.getIntExtra(EditPhotoActivity.EXTRA_TYPE, -1)
        }
        home.binding.btnRemoveObject.performClick()
        assertEquals(EditPhotoActivity.TYPE_REMOVE, openedType())
        home.binding.btnEnhanceImage.performClick()
        assertEquals(EditPhotoActivity.TYPE_ENHANCE, openedType())
        for ((id, type) in listOf(R.id.layoutRemoveObject to EditPhotoActivity.TYPE_REMOVE, R.id.layoutEnhance to EditPhotoActivity.TYPE_ENHANCE)) {
            home.binding.vAddPhoto.performClick()
            idle()
            val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
            popup.contentView.findViewById<View>(id).performClick()
            // Each popup row closes the popup before opening the editor with its type.
            assertFalse(popup.isShowing)
            assertEquals(type, openedType())
        }
    }

    @Test
    fun premiumEntriesOpenThePlanWithTheirSource() {
        val home = home()
        // Both banners report source home_banner, and both pro badges report home_pro_icon.
        val entries = listOf(home.binding.lottieBanner to "home_banner", home.binding.ivUnlockProBanner.root to "home_banner",
            home.binding.ivProBadge to "home_pro_icon", home.binding.ivProBadgeSetting to "home_pro_icon")
        for ((view, source) in entries) {
            view.performClick()
            val intent = nextStarted()!!
            assertEquals(PremiumPlanActivity::class.java.name, intent.component!!.className)
            assertEquals(source, intent.getStringExtra("source"))
        }
    }

    @Test
    fun menuOpensSettingsAndTheLogoDoesNothingOnProd() {
        val home = home()
        home.binding.ibMenu.performClick()
        assertEquals(SettingActivity::class.java.name, nextStarted()!!.component!!.className)
        repeat(3) { home.binding.imgLogo.performClick() }
        val next = nextStarted()
        // Three logo taps must not open DeveloperActivity: either nothing starts or some other
        // activity does.
        assertTrue(next == null || next.component?.className != DeveloperActivity::class.java.name)
    }

    @Test
    fun backAsksForARatingThenExitsThroughTheExitAd() {
        val home = home()
        home.onBackPressed()
        val rating = home.dialog<RatingDialogFragment>("")
        assertEquals(RatingDialogType.HOME, rating.type)
        // The first back press only shows the HOME rating dialog; home keeps running.
        assertFalse(home.isFinishing)
        rating.click(R.id.btnSubmit)
        assertTrue(prefs.getBoolean("submitted_rating", false))
        assertEquals(ExitAppActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(home.isFinishing)
        // Submitting stores the rating, opens the exit screen, finishes home and raises the
        // session counter from 0 to 1.
        assertEquals(1, prefs.getInt("HIDE_REFERRER_ADS_AFTER_SESSION", 0))
        val goodbye = start<ExitAppActivity>()
        idle(1600)
        // The exit screen finishes on its own within 1.6 seconds of idle time.
        assertTrue(goodbye.isFinishing)
    }

    @Test
    fun backExitsAtOnceWithoutAnExitAdOrPastTheSessionLimit() {
        // With a rating already stored and the counter at 3, back must skip the dialog.
        prefs.edit().putBoolean("submitted_rating", true).putInt("HIDE_REFERRER_ADS_AFTER_SESSION", 3).apply()
        val rated = home()
        rated.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        rated.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(rated.isFinishing)
        // Home still finishes at once and still counts the session: 3 becomes 4.
        assertEquals(4, prefs.getInt("HIDE_REFERRER_ADS_AFTER_SESSION", 0))
        prefs.edit().putInt("HIDE_REFERRER_ADS_AFTER_SESSION", 0).apply()
        val noAd = home()
        // With the counter back at 0 but no interstitial loaded, finishWithExitAd must finish
        // without starting the exit screen.
        AdsService.interstitialAd = null
        noAd.finishWithExitAd()
        assertTrue(noAd.isFinishing)
        // takeIf lets any other started intent pass; only a start of ExitAppActivity fails the
        // check.
        assertNull(nextStarted()?.takeIf { it.component?.className == ExitAppActivity::class.java.name })
    }

    @Test
    fun destroyResetsSessionStateAndTheBannerCloses() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller.get()
        // bannerBinding is non-null after setup; closing the banner hides the unlock banner's
        // root.
        home.bannerBinding!!.btnCloseBanner.performClick()
        assertEquals(View.GONE, home.binding.ivUnlockProBanner.root.visibility)
        assertEquals(android.graphics.Color.TRANSPARENT, home.window.statusBarColor)
        // Set true by hand, so that the reset on destroy can be seen.
        AppState.isCollapseAnchor = true
        assertTrue(AdsService.countOpenScreen > 0)
        controller.pause().stop().destroy()
        assertEquals(0, AdsService.countOpenScreen)
        assertFalse(AppState.isCollapseAnchor)
        assertFalse(prefs.getBoolean("first_launch", true))
        // Destroy must zero countOpenScreen, clear isCollapseAnchor, store first_launch as false
        // and drop every observer of adVisibilityState.
        assertFalse(home.viewModel.adVisibilityState.hasObservers())
    }
}
