/*
 * Robolectric checks of the editor's Auto AI mode on the two-box photo. They cover detection and
 * the object list, tap selection on the pad, removal with undo and redo, detection run again after
 * a removal, and the tutorials. Each test opens its own editor through AppTest and waits with
 * waitUntil for detection that runs on other threads.
 */
package ixvelio.app.remove

import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import dialogs.LearnMoreDialog
import dialogs.TutorialAutoAiDialog
import editor.EditPhotoViewModel
import ixvelio.app.remove.customview.EditToolsView
import ixvelio.app.remove.network.model.DetectObjectModel
import ixvelio.app.remove.network.model.ObjectType
import ixvelio.app.remove.screen.editor.EditPhotoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AutoAiTest : AppTest() {
    /**
     * Short name for the drawing view that holds the detected objects, the disabled ids and the
     * detect flag.
     */
    private val EditPhotoActivity.drawing get() = binding.padView.binding.vIxveLio
    private val EditPhotoActivity.rows get() = binding.detectedObjectsView.findViewById<LinearLayout>(R.id.listObjects)

    /** The editor in Auto AI with the photo's two objects detected. */
    private fun autoAi(): EditPhotoActivity {
        // Set before opening, so the Auto AI tutorial dialog does not appear over the editor.
        prefs.edit().putBoolean("hide_auto_ai_tutorial", true).apply()
        val editor = openEditor()
        editor.binding.editToolsView.binding.vDetectAI.performClick()
        // The red box is detected as person and the blue box as other.
        waitUntil { editor.drawing.detectedObjects.size == 2 }
        return editor
    }

    private fun EditPhotoActivity.tap(x: Float, y: Float) {
        binding.padView.touch(MotionEvent.ACTION_DOWN, x, y)
        // Down and up at one point make a short tap; an up far from the down point, as later in
        // this file, does not.
        binding.padView.touch(MotionEvent.ACTION_UP, x, y)
    }

    /** Taps where the pad shows the photo's pixel (x, y). */
    private fun EditPhotoActivity.tapPhoto(x: Float, y: Float) =
        floatArrayOf(x, y).also(binding.padView.binding.imgMain.imageMatrix::mapPoints).let { tap(it[0], it[1]) }

    @Test
    fun autoAiDetectsTheObjectsAndListsThem() {
        val editor = autoAi()
        val person = editor.drawing.detectedObjects.single { it.type == "person" }
        // Its outline lies on the person as the pad shows the photo with the panel open.
        val shown = RectF(40f, 30f, 70f, 110f).also(editor.binding.padView.binding.imgMain.imageMatrix::mapRect)
        // Each edge may be off by up to 1 px, to allow for rounding in the mapping.
        with(person.rectF) { listOf(left - shown.left, top - shown.top, right - shown.right, bottom - shown.bottom) }.forEach { assertEquals(0f, it, 1f) }
        assertTrue(editor.drawing.detectEnabled)
        val count = editor.binding.editToolsView.binding.tvDetectedObjectCount
        assertEquals("2", count.text.toString())
        assertEquals(View.VISIBLE, count.visibility)
        assertEquals(View.VISIBLE, editor.binding.detectedObjectsView.visibility)
        // One row even though two objects were found: the list shows only the selected tab's type,
        // and here there is one object of each type.
        assertEquals(1, editor.rows.childCount)
    }

    @Test
    fun aShortTapTogglesTheFirstEnabledObjectUnderIt() {
        val editor = autoAi()
        val person = editor.drawing.detectedObjects.single { it.type == "person" }
        editor.tapPhoto(55f, 70f)
        assertEquals(listOf(person.maskId), editor.binding.padView.selectedIds)
        assertEquals(listOf("person"), editor.binding.padView.selectedObjectTypes)
        assertTrue((editor.rows.getChildAt(0) as CheckBox).isChecked)
        // A second tap on the same object clears the selection.
        editor.tapPhoto(55f, 70f)
        assertTrue(editor.binding.padView.selectedIds.isEmpty())
        editor.tapPhoto(150f, 75f)
        assertEquals(listOf("other"), editor.binding.padView.selectedObjectTypes)
        editor.tapPhoto(150f, 75f)

        val rect = RectF(0f, 0f, 100f, 100f)
        fun overlapping() {
            // Three objects share one 100 px rect, so a tap inside it hits all of them and list
            // order decides which is picked.
            editor.drawing.detectedObjects = listOf("a" to "other", "b" to "person", "c" to "other").map { DetectObjectModel(it.first, rect, it.second) }
        }
        overlapping()
        editor.tap(50f, 50f)
        assertEquals(listOf("a"), editor.binding.padView.selectedIds)
        overlapping()
        // With a and b disabled, the first enabled object, c, is chosen.
        editor.drawing.disabledMaskIds = setOf("a", "b")
        editor.tap(50f, 50f)
        assertEquals(listOf("c"), editor.binding.padView.selectedIds)
        editor.binding.padView.touch(MotionEvent.ACTION_DOWN, 50f, 50f)
        // An up 240 px below the down point is a drag, not a short tap, so the selection stays on
        // c.
        editor.binding.padView.touch(MotionEvent.ACTION_UP, 50f, 290f)
        assertEquals(listOf("c"), editor.binding.padView.selectedIds)
    }

    @Test
    fun theListSelectsByTypeAndRemovesTheSelectedObjectsUndoably() {
        val editor = autoAi()
        val vm = ViewModelProvider(editor)[EditPhotoViewModel::class.java]
        val list = editor.binding.detectedObjectsView
        list.findViewById<View>(R.id.tabOther).performClick()
        // A second click on the tab that is already selected keeps it selected and logs no second
        // tap event.
        list.findViewById<View>(R.id.tabOther).performClick()
        assertEquals(ObjectType.other, list.selectedType)
        assertEquals(1, logged("EDITOR_DETECTED_OBJECTS_TAP").size)
        val other = editor.drawing.detectedObjects.single { it.type == "other" }
        (editor.rows.getChildAt(0) as CheckBox).performClick()
        assertEquals(listOf(other.maskId), editor.binding.padView.selectedIds)

        list.findViewById<View>(R.id.btnRemoveObjects).performClick()
        // Removal finishes off the main thread; it is done once the view model has a deleted id
        // and the row is gone.
        waitUntil { vm.deletedIds.isNotEmpty() && editor.rows.childCount == 0 }
        assertEquals(listOf(other.maskId), vm.undoStack.peek().deletedIds)
        // The count drops from 2 to 1, because the removed object is no longer counted.
        assertEquals("1", editor.binding.editToolsView.binding.tvDetectedObjectCount.text.toString())
        // Undo brings back the row and empties the deleted ids; redo removes it again.
        editor.binding.btnUndo.performClick()
        waitUntil { editor.rows.childCount == 1 }
        assertTrue(vm.deletedIds.isEmpty())
        editor.binding.btnRedo.performClick()
        waitUntil { editor.rows.childCount == 0 }
    }

    @Test
    fun theDetectedObjectsRowRunsDetectionAgainKeepingWhatIsLeftAfterARemoval() {
        val editor = autoAi()
        val vm = ViewModelProvider(editor)[EditPhotoViewModel::class.java]
        val count = editor.binding.editToolsView.binding.tvDetectedObjectCount
        editor.tapPhoto(55f, 70f)
        editor.binding.btnAction.performClick()
        waitUntil { vm.deletedIds.isNotEmpty() }
        // Emptying the list lets the wait below see the new detection's result rather than the old
        // objects.
        editor.drawing.detectedObjects = emptyList()
        editor.binding.editToolsView.binding.vDetectedObjects.performClick()
        waitUntil { editor.drawing.detectedObjects.isNotEmpty() }
        // Only one object counts after detection runs again, because the removed person stays out;
        // undo brings the count back to 2.
        assertEquals("1", count.text.toString())
        editor.binding.btnUndo.performClick()
        waitUntil { vm.deletedIds.isEmpty() }
        assertEquals("2", count.text.toString())
    }

    @Test
    fun tutorialsShowOnceAndTheirButtonsWork() {
        val editor = openEditor()
        // On a fresh editor the brush tutorial shows first, and dismissing it reveals the Auto AI
        // tutorial.
        assertEquals(View.VISIBLE, editor.binding.layoutBrushTutorial.visibility)
        editor.binding.btnBrushTutorialDismiss.performClick()
        assertEquals(1, logged("TUTORIAL_VIEW_BRUSH_CLICK_DISMISS").size)
        assertEquals(View.GONE, editor.binding.layoutBrushTutorial.visibility)
        assertEquals(View.VISIBLE, editor.binding.layoutAutoAiTutorial.visibility)
        editor.binding.btnAutoAiTutorialDismiss.performClick()
        assertEquals(1, logged("TUTORIAL_VIEW_AUTO_AI_CLICK_DISMISS").size)
        assertEquals(View.GONE, editor.binding.layoutAutoAiTutorial.visibility)
        // A second editor skips the brush tutorial, so the dismissal was remembered.
        assertEquals(View.GONE, openEditor().binding.layoutBrushTutorial.visibility)

        prefs.edit().putBoolean("tutorial_auto_ai_shown", false).apply()
        editor.hideBrushTutorial()
        // The spotlight button switches the pad to the Auto AI tool and opens the tutorial dialog
        // checked below.
        editor.binding.btnAutoAiSpotlight.performClick()
        assertEquals(View.GONE, editor.binding.layoutAutoAiTutorial.visibility)
        assertEquals(EditToolsView.Mode.AUTO_AI, editor.binding.padView.currentTool)
        assertEquals(1, logged("TUTORIAL_VIEW_AUTO_AI_CLICK_SPOTLIGHT").size)

        val tutorial = editor.dialog<TutorialAutoAiDialog>("TutorialAutoAiDialog")
        tutorial.click(R.id.btnPrimary)
        idle()
        // The primary button stores the same hide flag that autoAi presets, and closes the dialog.
        assertTrue(prefs.getBoolean("hide_auto_ai_tutorial", false))
        assertFalse(tutorial.isAdded)

        editor.binding.detectedObjectsView.findViewById<View>(R.id.btnLearnMore).performClick()
        val learnMore = editor.dialog<LearnMoreDialog>("LearnMoreDialog")
        learnMore.click(R.id.btnClose)
        idle()
        assertFalse(learnMore.isAdded)
        // Closing learn more is logged as a detected-objects tap that carries learn_more_closed.
        assertTrue(logged("EDITOR_DETECTED_OBJECTS_TAP").single().contains("learn_more_closed"))
    }
}
