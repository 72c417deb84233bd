/*
 * Robolectric tests of the photo editor's before/after slider, saving to the gallery, the sharing
 * prompt and the enhance flow. Each test opens EditPhotoActivity and drives it by clicks and
 * touches. It then checks view state, started intents, logged events and stored preferences.
 * Enhance only produces an edit once BillingService reports paid, so enhanceAsPaidUser sets that
 * flag before confirming the tier dialog; the compare test depends on that state. ClipImageTask's
 * edge arithmetic is also checked directly, with no view.
 */
package ixvelio.app.remove

import android.content.Intent
import android.graphics.Rect
import android.graphics.RectF
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.remove.handlers.ClipImageTask
import app.remove.handlers.SliderProgressRunnable
import billing.BillingService
import dialogs.DownloadDialog
import dialogs.EnhanceTierDialog
import dialogs.ShareAppDialog
import editor.EditPhotoViewModel
import ixvelio.app.remove.screen.editor.EditPhotoActivity
import ixvelio.app.remove.screen.premium.PremiumPlanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class CompareSaveEnhanceTest : AppTest() {
    /**
     * ViewModelProvider returns the instance already tied to this activity, so every read sees the
     * same view model the screen uses.
     */
    private val EditPhotoActivity.vm get() = ViewModelProvider(this)[EditPhotoViewModel::class.java]

    private fun EditPhotoActivity.enhanceAsPaidUser() {
        BillingService.setPaidForTest(true)
        dialog<EnhanceTierDialog>("EnhanceTierDialog").click(R.id.btnPrimary)
        // Waits for both results of a paid enhance: exactly one undo entry and a visible slider,
        // which the compare test then toggles off and on.
        waitUntil { vm.undoStack.size == 1 && binding.slider.visibility == View.VISIBLE }
    }

    @Test
    fun clipEdgeFollowsTheSeekBarWithinTheImageSpan() {
        val task = ClipImageTask(null, null, 100, 200, 1000, null)
        // Worked numbers for these arguments: progress 10000, 5000 and 0 give 7000, 8000 and 9000.
        // The edge is linear in progress, falling by 1000 for each 5000 of progress.
        assertEquals(listOf(7000, 8000, 9000), listOf(10000, 5000, 0).map(task::computeClipLeft))
        // With -50 and 0 as the third and fourth arguments, the edge no longer moves: both ends of
        // the bar give 10000.
        assertEquals(listOf(10000, 10000), listOf(10000, 0).map(ClipImageTask(null, null, -50, 0, 1000, null)::computeClipLeft))
    }

    @Test
    fun compareOpensTheBeforeAfterSliderOnTheCurrentImage() {
        val editor = openEditor(EditPhotoActivity.TYPE_ENHANCE)
        editor.enhanceAsPaidUser()
        // The first click hides the slider that the enhance left visible; the second click opens
        // it again.
        editor.binding.btnCompare.performClick()
        assertEquals(View.GONE, editor.binding.slider.visibility)
        editor.binding.btnCompare.performClick()
        idle(400)
        val slider = editor.binding.slider.binding
        waitUntil { slider.imgAfter.clipBounds != null && slider.imgAfter.drawable != null }
        // The photo as shown: the clip edge sweeps it from its left (progress 0) to its right (the end).
        val shown = slider.imgBefore.drawable.bounds.let(::RectF).also(slider.imgBefore.imageMatrix::mapRect)
        assertEquals(5000, slider.seekBar.progress)
        // The bar starts halfway, at 5000 of 10000. So the clip starts at the horizontal centre of
        // the drawn photo and runs to imgAfter's right edge.
        assertEquals(Rect(shown.centerX().toInt(), 0, slider.imgAfter.width, slider.imgAfter.height), slider.imgAfter.clipBounds)
        // Worked cases: 0 puts the edge at the photo's left, 10000 at its right, and 8000 at left
        // plus 80% of the width. A 1-pixel tolerance absorbs the int rounding, and the divider
        // must sit on the same x.
        for ((progress, edge) in listOf(0 to shown.left, 10000 to shown.right, 8000 to shown.left + shown.width() * 0.8f)) {
            slider.seekBar.progress = progress
            assertEquals(edge, slider.imgAfter.clipBounds.left.toFloat(), 1f)
            assertEquals(slider.imgAfter.clipBounds.left.toFloat(), slider.vDivider.translationX)
        }
        val at8000 = slider.imgAfter.clipBounds.left
        slider.imgAfter.clipBounds = null
        // Clearing the clip and then running the runnable by hand shows that it rebuilds the clip
        // from the bar's current progress alone, here 8000.
        SliderProgressRunnable(editor.binding.slider).run()
        assertEquals(at8000, slider.imgAfter.clipBounds.left)

        slider.seekBar.thumb.bounds = Rect(0, 0, 10, 10)
        slider.seekBar.touch(MotionEvent.ACTION_DOWN, 200f, 5f)
        slider.seekBar.touch(MotionEvent.ACTION_UP, 200f, 5f)
        // The thumb now covers only the top-left 10-pixel square, so a tap at x 200 is off the
        // thumb and must not move the bar: progress stays 8000.
        assertEquals(8000, slider.seekBar.progress)
        // A drag that ends off the thumb still ends: the bar is no longer pressed.
        slider.seekBar.touch(MotionEvent.ACTION_DOWN, 5f, 5f)
        slider.seekBar.touch(MotionEvent.ACTION_UP, 30f, 5f)
        assertFalse(slider.seekBar.isPressed)
    }

    @Test
    fun saveWritesToTheGalleryThenOffersPremiumAndSharing() {
        val editor = openEditor()
        editor.binding.btnSave.performClick()
        waitUntil { editor.supportFragmentManager.findFragmentByTag("DownloadDialog") != null }
        // single() also requires that a save makes exactly one MediaStore insert.
        val insert = shadowOf(editor.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("Pictures/IxveLio Remove", insert.contentValues.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        // The primary button leads to the premium plan with source download_image_banner, and
        // closes the dialog without offering sharing.
        editor.dialog<DownloadDialog>("DownloadDialog").click(R.id.btnPrimary)
        val premium = nextStarted()!!
        assertEquals(PremiumPlanActivity::class.java.name, premium.component!!.className)
        assertEquals("download_image_banner", premium.getStringExtra("source"))
        assertNull(editor.dialog<DownloadDialog?>("DownloadDialog"))
        assertNull(editor.dialog<ShareAppDialog?>("ShareAppDialog"))

        editor.binding.btnSave.performClick()
        waitUntil { editor.supportFragmentManager.findFragmentByTag("DownloadDialog") != null }
        // Closing the download dialog instead offers sharing. Closing that dialog logs one close
        // event, so the count is 1, since the first save showed no share dialog.
        editor.dialog<DownloadDialog>("DownloadDialog").click(R.id.btnClose)
        editor.dialog<ShareAppDialog>("ShareAppDialog").click(R.id.btnClose)
        assertEquals(1, logged("POPUP_SHARE_APP_CLICK_CLOSE").size)
        assertNull(editor.dialog<ShareAppDialog?>("ShareAppDialog"))
    }

    @Test
    fun shareStartsAChooserAndIsNotOfferedAgain() {
        val editor = openEditor()
        editor.binding.btnSave.performClick()
        waitUntil { editor.supportFragmentManager.findFragmentByTag("DownloadDialog") != null }
        editor.dialog<DownloadDialog>("DownloadDialog").click(R.id.btnClose)
        // Sharing wraps a send intent carrying the sharing message in a chooser, logs the tap,
        // shows the thanks toast and stores submitted_sharing.
        editor.dialog<ShareAppDialog>("ShareAppDialog").click(R.id.btnPrimary)
        val chooser = nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(editor.getString(R.string.popup_sharing_message), send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(1, logged("POPUP_SHARE_APP_CLICK_SHARE").size)
        assertEquals(editor.getString(R.string.thanks_for_sharing), ShadowToast.getTextOfLatestToast())
        assertTrue(prefs.getBoolean("submitted_sharing", false))

        editor.binding.btnSave.performClick()
        waitUntil { editor.supportFragmentManager.findFragmentByTag("DownloadDialog") != null }
        // With submitted_sharing now true, closing the download dialog must no longer offer
        // sharing.
        editor.dialog<DownloadDialog>("DownloadDialog").click(R.id.btnClose)
        assertNull(editor.dialog<ShareAppDialog?>("ShareAppDialog"))
    }

    @Test
    fun enhanceCountsOpensAndNeedsThePremiumPlan() {
        val editor = openEditor(EditPhotoActivity.TYPE_ENHANCE)
        // Opening enhance is counted in preferences: 1 after the first open, and 2 after the
        // second open below.
        assertEquals(1, prefs.getInt("OPEN_ENHANCE_IMAGE_COUNT", 0))
        editor.dialog<EnhanceTierDialog>("EnhanceTierDialog").click(R.id.btnPrimary)
        // An unpaid tap on the tier logs tier=pro, opens the plan with source enhance and
        // dismisses the dialog. It pushes no edit.
        assertTrue(logged("POPUP_ENHANCE_SELECT_TIER_TAP").single().contains("tier=pro"))
        val premium = nextStarted()!!
        assertEquals(PremiumPlanActivity::class.java.name, premium.component!!.className)
        assertEquals("enhance", premium.getStringExtra("source"))
        idle(200)
        assertNull(editor.dialog<EnhanceTierDialog?>("EnhanceTierDialog"))
        assertTrue(editor.vm.undoStack.isEmpty())

        val paid = openEditor(EditPhotoActivity.TYPE_ENHANCE)
        paid.enhanceAsPaidUser()
        // The top undo entry is the image now shown: its id equals the view model's current id.
        assertEquals(paid.vm.currentImageId, paid.vm.undoStack.peek().editedImage!!.imageId)
        assertEquals(2, prefs.getInt("OPEN_ENHANCE_IMAGE_COUNT", 0))
    }
}
