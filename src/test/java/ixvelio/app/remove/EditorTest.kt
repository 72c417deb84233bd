/*
 * Robolectric tests of the remove-object editor: picking a photo, drawing marks on the pad,
 * switching tools and modes, removing marked areas, and undo, redo, revert and compare. The
 * helpers reach into the activity's bindings and view model. brush maps image pixels to pad points
 * through the drawing view's snapMatrix and sends a 21-step drag. removeMarked taps the action
 * button and waits until a new edit exists and a new bitmap is shown. Later steps read pixels of
 * the shown bitmap at fixed image points.
 */
package ixvelio.app.remove

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import editor.EditPhotoViewModel
import ixvelio.app.remove.customview.EditToolsView
import ixvelio.app.remove.screen.editor.EditPhotoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class EditorTest : AppTest() {
    private val EditPhotoActivity.vm get() = ViewModelProvider(this)[EditPhotoViewModel::class.java]
    /**
     * The drawing view holds the marks (edits), brushSize, the eraser flag and snapMatrix, which
     * the tests read directly.
     */
    private val EditPhotoActivity.drawing get() = binding.padView.binding.vIxveLio
    /**
     * The cast throws until imgMain holds a BitmapDrawable, so callers wait for a drawable before
     * calling this.
     */
    private fun EditPhotoActivity.shown() = (binding.padView.binding.imgMain.drawable as BitmapDrawable).bitmap

    /** Drags one finger on the pad from one image pixel to another, as the user would over the photo. */
    private fun EditPhotoActivity.brush(x0: Float, y0: Float, x1: Float, y1: Float) {
        // mapPoints rewrites the array in place: after it, p[0..1] is the start and p[2..3] the
        // end, both in pad coordinates.
        val p = floatArrayOf(x0, y0, x1, y1).also { drawing.snapMatrix.mapPoints(it) }
        val pad = binding.padView
        pad.touch(MotionEvent.ACTION_DOWN, p[0], p[1])
        // i runs from 0 to 20, giving 21 evenly spaced moves. For example, i = 10 is the midpoint,
        // and the last move lands on the end point.
        for (i in 0..20) pad.touch(MotionEvent.ACTION_MOVE, p[0] + (p[2] - p[0]) * i / 20, p[1] + (p[3] - p[1]) * i / 20)
        pad.touch(MotionEvent.ACTION_UP, p[2], p[3])
    }

    private fun EditPhotoActivity.removeMarked() {
        val edits = vm.undoStack.size
        binding.btnAction.performClick()
        // Both conditions matter. The identity check only shows that some new bitmap replaced the
        // original, which is already true after a first removal. The growing undo stack is what
        // proves this removal finished.
        waitUntil { vm.undoStack.size > edits && shown() !== vm.originalBitmap }
    }

    @Test
    fun photoComesFromThePickerAndNewImageReplacesIt() {
        val editor = start<EditPhotoActivity>()
        fun pick(background: Int) {
            val request = shadowOf(editor).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_GET_CONTENT, request.action)
            assertEquals("image/*", request.type)
            shadowOf(editor).receiveResult(request, Activity.RESULT_OK, Intent().setData(photo("p$background.png", background)))
            waitUntil { editor.binding.padView.binding.imgMain.drawable != null && editor.shown().getPixel(0, 0) == background }
            val original = (editor.binding.padView.binding.imgOriginal.drawable as BitmapDrawable).bitmap
            assertEquals(background, original.getPixel(0, 0))
            assertTrue(editor.vm.undoStack.isEmpty() && editor.vm.redoStack.isEmpty())
            assertFalse(editor.vm.canUndo.value)
        }
        pick(Color.LTGRAY)
        // New image asks the picker again. The second pick must fully replace the first photo and
        // reset the history.
        editor.binding.btnNewImage.performClick()
        pick(Color.YELLOW)
    }

    @Test
    fun dragDrawsInContentCoordinatesButJitterAndPinchDoNot() {
        val editor = openEditor()
        val pad = editor.binding.padView
        pad.zoomTo(2f, false)
        pad.touch(MotionEvent.ACTION_DOWN, 100f, 100f)
        // A move of 10 pixels on each axis must not start a stroke yet.
        pad.touch(MotionEvent.ACTION_MOVE, 110f, 110f)
        assertTrue(editor.drawing.edits.isEmpty())
        pad.touch(MotionEvent.ACTION_MOVE, 140f, 100f)
        pad.touch(MotionEvent.ACTION_UP, 140f, 100f)
        val point = editor.drawing.edits.single().points.first()
        // Screen x 140 at zoom 2 becomes content x 140/2 - panX, e.g. 70 with no pan. y maps the
        // same way through panY.
        assertEquals((140f - pad.panX * pad.realZoom) / pad.realZoom, point.x, 0.01f)
        assertEquals((100f - pad.panY * pad.realZoom) / pad.realZoom, point.y, 0.01f)
        assertEquals(2f, pad.realZoom, 0.01f)

        val time = SystemClock.uptimeMillis()
        val ids = arrayOf(MotionEvent.PointerProperties().apply { id = 0 }, MotionEvent.PointerProperties().apply { id = 1 })
        val at = arrayOf(MotionEvent.PointerCoords().apply { x = 50f; y = 50f }, MotionEvent.PointerCoords().apply { x = 150f; y = 150f })
        // Both pointers share one timestamp and fixed coordinates; count says how many of the two
        // pointers the event carries.
        fun send(action: Int, count: Int) = pad.dispatchTouchEvent(MotionEvent.obtain(time, time, action, count, ids, at, 0, 0, 1f, 1f, 0, 0, 0, 0))
        send(MotionEvent.ACTION_DOWN, 1)
        // The pointer index 1, shifted into the action's index bits, marks the second finger. Its
        // down and up form a pinch.
        send(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2)
        send(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2)
        send(MotionEvent.ACTION_UP, 1)
        // The pinch must add no stroke: the only edit is still the earlier drag.
        assertEquals(1, editor.drawing.edits.size)
    }

    @Test
    fun toolButtonsSwitchEraserAndSliderSetsBrushSize() {
        val editor = openEditor()
        val tools = editor.binding.editToolsView.binding
        tools.btnEraser.performClick()
        // Eraser and hand exclude each other: each click activates its button, deactivates the
        // other and sets the drawing's eraser flag to match.
        assertTrue(tools.btnEraser.isActivated && !tools.btnHand.isActivated && editor.drawing.eraser)
        tools.btnHand.performClick()
        assertTrue(tools.btnHand.isActivated && !tools.btnEraser.isActivated && !editor.drawing.eraser)
        tools.slider.value = 90f
        // The slider value goes straight into brushSize, with no scaling.
        assertEquals(90f, editor.drawing.brushSize)

        fun maskAt(x: Int, y: Int): Int {
            var mask: Bitmap? = null
            // The mask arrives through a callback, so the test polls for it. Its red channel reads
            // 255 where marked and 0 where not.
            editor.binding.padView.exportBitmap { mask = it }
            waitUntil { mask != null }
            assertEquals(200, mask!!.width)
            return Color.red(mask!!.getPixel(x, y))
        }
        editor.brush(20f, 20f, 20f, 60f)
        assertEquals(255, maskAt(20, 40))
        tools.btnEraser.performClick()
        editor.brush(20f, 20f, 20f, 60f)
        // A vertical stroke at x 20 from y 20 to 60 covers (20, 40). Erasing along the same path
        // returns that pixel to 0.
        assertEquals(0, maskAt(20, 40))
    }

    @Test
    fun removeFillsTheMarksAndPushesAnUndoableEdit() {
        val editor = openEditor()
        editor.binding.btnAction.performClick()
        idle(100)
        // Remove with nothing marked must push no edit.
        assertTrue(editor.vm.undoStack.isEmpty())

        editor.binding.editToolsView.binding.slider.value = 100f
        // The brush is 100 wide and centred on x 55, so it spans about x 5 to 105. It marks (55,
        // 70), while (150, 75) stays unmarked.
        editor.brush(55f, 35f, 55f, 105f)
        editor.removeMarked()
        assertTrue(editor.vm.canUndo.value)
        val edit = editor.vm.undoStack.peek().editedImage!!
        // The edit stores its image as the file path that imageFile gives for its id.
        assertEquals(EditPhotoViewModel.imageFile(editor, edit.imageId!!).path, edit.image)
        assertEquals(Color.LTGRAY, editor.shown().getPixel(55, 70))
        assertEquals(Color.BLUE, editor.shown().getPixel(150, 75))
        // A successful removal also clears the marks it used.
        assertTrue(editor.drawing.edits.isEmpty())
    }

    @Test
    fun undoRedoAndRevertShowTheRightImage() {
        val editor = openEditor()
        val vm = editor.vm
        editor.binding.editToolsView.binding.slider.value = 100f
        editor.brush(55f, 35f, 55f, 105f)
        editor.removeMarked()
        editor.brush(150f, 60f, 150f, 90f)
        editor.removeMarked()
        val firstId = vm.undoStack.first().editedImage!!.imageId

        editor.binding.btnUndo.performClick()
        waitUntil { editor.binding.btnRedo.isEnabled }
        // One undo restores the first removal. (150, 75) is still BLUE there, because the second
        // removal is undone.
        assertEquals(firstId, vm.currentImageId)
        assertEquals(Color.BLUE, editor.shown().getPixel(150, 75))
        assertTrue(vm.canUndo.value && editor.binding.btnRedo.isEnabled)
        editor.binding.btnUndo.performClick()
        // A second undo shows the original bitmap object itself, leaves nothing to undo and resets
        // currentImageId to empty.
        waitUntil { editor.shown() === vm.originalBitmap }
        assertFalse(vm.canUndo.value)
        assertEquals("", vm.currentImageId)

        editor.binding.btnRedo.performClick()
        // Redo reapplies only the first removal, leaving one undo entry.
        waitUntil { editor.shown().getPixel(55, 70) == Color.LTGRAY }
        assertTrue(vm.canUndo.value && vm.undoStack.size == 1)
        editor.binding.btnRevert.performClick()
        // Revert clears both stacks at once, returns to the original bitmap and disables undo.
        waitUntil { editor.shown() === vm.originalBitmap }
        assertTrue(vm.undoStack.isEmpty() && vm.redoStack.isEmpty() && !editor.binding.btnUndo.isEnabled)
        assertEquals("", vm.currentImageId)
    }

    @Test
    fun holdingCompareShowsTheOriginalOverTheEdits() {
        val editor = openEditor()
        val original = editor.binding.padView.binding.imgOriginal
        editor.binding.btnCompare.touch(MotionEvent.ACTION_DOWN, 5f, 5f)
        // The original shows only while compare is held: down makes it visible and up hides it
        // again.
        assertEquals(View.VISIBLE, original.visibility)
        editor.binding.btnCompare.touch(MotionEvent.ACTION_UP, 5f, 5f)
        assertEquals(View.GONE, original.visibility)
    }

    @Test
    fun modeTabsSwitchToolsAndThePadFollows() {
        val editor = openEditor()
        val tools = editor.binding.editToolsView
        tools.binding.vDetectAI.performClick()
        // AI detection sets both the tools' mode and the pad's currentTool. It shows the
        // detected-objects list and hides the size slider without freeing its space.
        assertEquals(EditToolsView.Mode.AUTO_AI, tools.mode)
        assertEquals(EditToolsView.Mode.AUTO_AI, editor.binding.padView.currentTool)
        assertEquals(View.VISIBLE, tools.binding.vDetectedObjects.visibility)
        assertEquals(View.INVISIBLE, tools.binding.vSlider.visibility)
        tools.binding.vBrush.performClick()
        assertEquals(EditToolsView.Mode.BRUSH, editor.binding.padView.currentTool)
        assertEquals(View.VISIBLE, tools.binding.vSlider.visibility)
        // Returning to brush restores the slider and must leave the detected-objects overlay
        // hidden.
        assertNotEquals(View.VISIBLE, editor.binding.detectedObjectsView.visibility)
    }
}
