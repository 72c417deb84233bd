/*
 * Robolectric tests of the settings, premium plan and developer screens. Each screen is started
 * alone and checked through started intents, logged events, preferences and view text.
 */
package ixvelio.app.remove

import android.content.Intent
import android.widget.TextView
import billing.BillingService
import dialogs.RatingDialogFragment
import ixvelio.app.remove.screen.developer.DeveloperActivity
import ixvelio.app.remove.screen.premium.PremiumPlanActivity
import ixvelio.app.remove.screen.setting.SettingActivity
import lh.RatingDialogType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class ScreensTest : AppTest() {
    @Test
    fun termsRowOpensTheTermsPageOrDoesNothingWithoutAViewer() {
        val settings = start<SettingActivity>()
        settings.findViewById<android.view.View>(R.id.rowTerms).performClick()
        assertEquals(1, logged("SETTING_CLICK_TOS").size)
        val view = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(settings.getString(R.string.terms_of_service_url), view.dataString)
        // With checkActivities(true), Robolectric makes startActivity throw when nothing resolves
        // the intent. So the second tap checks that the row copes with no viewer: nothing starts
        // and settings stays open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        settings.findViewById<android.view.View>(R.id.rowTerms).performClick()
        assertNull(nextStarted())
        assertFalse(settings.isFinishing)
    }

    @Test
    fun rateRowShowsARatingDialogThatStoresTheRating() {
        val settings = start<SettingActivity>()
        settings.findViewById<android.view.View>(R.id.rowRate).performClick()
        assertEquals(1, logged("SETTING_CLICK_RATE").size)
        val rating = settings.dialog<RatingDialogFragment>("RatingDialogFragment")
        assertEquals(RatingDialogType.SETTING, rating.type)
        rating.click(R.id.btnSubmit)
        // Submitting the SETTING rating stores submitted_rating in the same preferences the home
        // screen reads.
        assertTrue(prefs.getBoolean("submitted_rating", false))
    }

    @Test
    fun backClosesSettings() {
        val settings = start<SettingActivity>()
        settings.findViewById<android.view.View>(R.id.btnBack).performClick()
        assertTrue(settings.isFinishing)
    }

    @Test
    fun subscribeStaysUnpaidUnlessBillingSaysPaid() {
        val plan = start<PremiumPlanActivity>(PremiumPlanActivity.createIntent(app, "home_banner"))
        val status = plan.findViewById<TextView>(R.id.tvStatus)
        plan.findViewById<android.view.View>(R.id.btnSubscribe).performClick()
        assertEquals(plan.getString(R.string.purchase_failed), status.text.toString())
        // While BillingService is unpaid, subscribing shows purchase_failed and leaves isPaid
        // false.
        assertFalse(BillingService.isPaid)
        BillingService.setPaidForTest(true)
        plan.findViewById<android.view.View>(R.id.btnSubscribe).performClick()
        // Once a test sets the flag, the same button reports premium_unlocked, so the status
        // follows the billing answer.
        assertEquals(plan.getString(R.string.premium_unlocked), status.text.toString())
        plan.findViewById<android.view.View>(R.id.btnClose).performClick()
        assertTrue(plan.isFinishing)
    }

    @Test
    fun developerScreenStarts() {
        val developer = start<DeveloperActivity>()
        // The developer screen's content is a single TextView, the first child of
        // android.R.id.content.
        assertEquals(developer.getString(R.string.developer_options), (developer.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text)
    }
}
