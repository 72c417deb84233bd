/*
 * Drives the photo editor by wiring the view model's flows and events to the pad, its drawing
 * layer, the tool bar and the detected objects panel. New bitmaps from bitmapFlow and removed ids
 * from deletedIdsFlow both end in showDetected. That method re-maps the stored detections onto the
 * pad and refreshes the list, keeping detected, drawing.disabledMaskIds and
 * drawing.maskSelectedIds in step. onActionButtonClick turns brush strokes or selected rects into
 * a mask and hands it to viewModel.remove. Results return as EditorEvents, which onEvent handles
 * by resetting the pad, storing detections or showing the comparison slider.
 */
package ixvelio.app.remove.screen.editor

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.remove.handlers.ProIconClickListener
import app.remove.handlers.ShareRateClickListener
import app.remove.handlers.ToolbarClickListener
import app.remove.handlers.TutorialClickListener
import billing.BillingService
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import databinding.EditPhotoBinding
import dialogs.DownloadDialog
import dialogs.EnhanceTierDialog
import dialogs.LearnMoreDialog
import dialogs.ShareAppDialog
import dialogs.TutorialAutoAiDialog
import dialogs.TutorialAutoAiListener
import editor.EditPhotoViewModel
import editor.EditorEvent
import ixvelio.app.remove.R
import ixvelio.app.remove.customview.EditToolsView
import ixvelio.app.remove.network.model.DetectObjectModel
import ixvelio.app.remove.screen.premium.PremiumPlanActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The editor: a photo on the pad, brush or Auto AI removal, enhance, undo/redo/revert, compare and save. */
class EditPhotoActivity : AppCompatActivity() {
    lateinit var binding: EditPhotoBinding
    private val viewModel: EditPhotoViewModel by viewModel()
    /**
     * Stores the tutorial and dialog flags and the enhance open count.
     */
    private val prefs by lazy { getSharedPreferences("snap_edit", Context.MODE_PRIVATE) }
    /**
     * A cancelled pick delivers a null uri, which is ignored.
     */
    private val picker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let(viewModel::pickup) }

    /** The detected objects, their rects in image pixels. */
    private var detected = emptyList<DetectObjectModel>()
    /**
     * Falls back to TYPE_REMOVE when the intent has no type extra.
     */
    private val type get() = intent.getIntExtra(EXTRA_TYPE, TYPE_REMOVE)
    /**
     * A getter, so it reads the current binding on each use; it is valid only after onCreate has
     * set binding.
     */
    private val drawing get() = binding.padView.binding.vIxveLio

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditPhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (type == TYPE_ENHANCE) {
            // Counts enhance-mode openings, starting from 0 when no count is stored.
            prefs.edit().putInt("OPEN_ENHANCE_IMAGE_COUNT", prefs.getInt("OPEN_ENHANCE_IMAGE_COUNT", DEFAULT_INT) + 1).apply()
        }
        with(binding) {
            btnUndo.setOnClickListener { viewModel.undo() }
            btnRedo.setOnClickListener { viewModel.redo() }
            btnRevert.setOnClickListener { viewModel.revert() }
            btnNewImage.setOnClickListener { picker.launch("image/*") }
            btnSave.setOnClickListener { save() }
            btnAction.setOnClickListener(ProIconClickListener(this@EditPhotoActivity, 2))
            // Holding compare shows the original over the edits; a tap opens or closes the slider.
            btnCompare.setOnTouchListener { _, event ->
                padView.setOverlayVisible(event.actionMasked == MotionEvent.ACTION_DOWN)
                // Returning false lets the click and long-click handlers still receive the touch.
                false
            }
            // Consuming the long click stops the click from firing after a long hold, so holding
            // to compare does not also toggle the slider.
            btnCompare.setOnLongClickListener { true }
            btnCompare.setOnClickListener {
                if (slider.isVisible) slider.isVisible = false
                else if (viewModel.currentImageId.isNotEmpty()) slider.show(viewModel.currentImageId, viewModel.originalBitmap)
            }
            btnBrushTutorialDismiss.setOnClickListener(ToolbarClickListener(this@EditPhotoActivity, 2))
            btnAutoAiTutorialDismiss.setOnClickListener(ShareRateClickListener(this@EditPhotoActivity, 2))
            btnAutoAiSpotlight.setOnClickListener(TutorialClickListener(this@EditPhotoActivity, 3))
            // Stays visible until hideBrushTutorial stores its flag.
            layoutBrushTutorial.isVisible = !prefs.getBoolean("tutorial_brush_shown", false)

            editToolsView.setOnModeChanged { onModeChanged(it) }
            editToolsView.setOnBrushSizeChanged { preview, size -> drawing.setBrushSize(size.toFloat(), preview) }
            editToolsView.setOnEraserModeChanged { drawing.eraser = it }
            editToolsView.setOnObjectDetect { viewModel.detect() }
            padView.setOnBrushChange { viewModel.hasPendingEdit = padView.hasEdits() }
            // The id and state are ignored; any toggle on the pad rebuilds the detected list and
            // overlay.
            padView.setToggleMaskSelect { _, _ -> showDetected() }
            detectedObjectsView.onObjectSelect = { maskId, selected ->
                drawing.maskSelectedIds.remove(maskId)
                if (selected) drawing.maskSelectedIds.add(maskId)
                drawing.invalidate()
            }
            detectedObjectsView.onAction = { onActionButtonClick() }
            detectedObjectsView.onPersonSelected = { logPanelTap("person") }
            detectedObjectsView.onOtherSelected = { logPanelTap("other") }
            detectedObjectsView.findViewById<View>(R.id.btnLearnMore).setOnClickListener {
                LearnMoreDialog().apply { onDismissListener = { logPanelTap("learn_more_closed") } }
                    .show(supportFragmentManager, "LearnMoreDialog")
            }
        }
        lifecycleScope.launch {
            // Runs showDetected after each new bitmap is set on the pad, so the overlay is mapped
            // again.
            viewModel.bitmapFlow.collect {
                binding.padView.setImageBitmap(it)
                showDetected()
            }
        }
        lifecycleScope.launch {
            viewModel.deletedIdsFlow.collect {
                // Removed ids are hidden on the pad, and showDetected also drops them from the
                // selection and the list.
                drawing.disabledMaskIds = it
                showDetected()
            }
        }
        lifecycleScope.launch { viewModel.canUndo.collect { updateButtons() } }
        lifecycleScope.launch { viewModel.events.collect(::onEvent) }
        // Only on first creation: an image passed in the intent is picked up directly; otherwise
        // the picker opens.
        if (savedInstanceState == null) intent.data?.let(viewModel::pickup) ?: picker.launch("image/*")
    }

    private fun logPanelTap(name: String) = Firebase.analytics.logEvent("EDITOR_DETECTED_OBJECTS_TAP", bundleOf("item" to name))

    private fun onEvent(event: EditorEvent) {
        when (event) {
            EditorEvent.PickupDone -> {
                // A new image closes the slider, clears the strokes and discards the previous
                // image's detections.
                binding.slider.isVisible = false
                binding.padView.firstLoad = true
                binding.padView.clearEdits()
                binding.padView.setImageBitmap(viewModel.originalBitmap)
                detected = emptyList()
                showDetected()
                if (type == TYPE_ENHANCE) {
                    // In enhance mode every new pick offers the enhance tier dialog.
                    EnhanceTierDialog().apply { onProSelected = { onEnhanceSelected() } }
                        .show(supportFragmentManager, "EnhanceTierDialog")
                }
            }
            is EditorEvent.Detected -> {
                detected = event.objects
                showDetected()
            }
            is EditorEvent.EnhanceDone -> binding.slider.show(event.imageId, viewModel.originalBitmap)
            else -> binding.slider.isVisible = false
        }
        // Runs after every event, because each one can change the undo and redo stacks.
        updateButtons()
    }

    private fun updateButtons() = with(binding) {
        btnUndo.isEnabled = viewModel.undoStack.isNotEmpty()
        // Revert is available exactly when undo is.
        btnRevert.isEnabled = viewModel.undoStack.isNotEmpty()
        btnRedo.isEnabled = viewModel.redoStack.isNotEmpty()
    }

    private fun onModeChanged(mode: EditToolsView.Mode) {
        binding.padView.currentTool = mode
        // Only Auto AI mode shows detections on the pad and keeps the objects panel visible.
        drawing.detectEnabled = mode == EditToolsView.Mode.AUTO_AI
        binding.detectedObjectsView.isInvisible = !drawing.detectEnabled
        drawing.invalidate()
        // The remaining steps run only on entering Auto AI.
        if (!drawing.detectEnabled) return
        if (!prefs.getBoolean("hide_auto_ai_tutorial", false)) {
            TutorialAutoAiDialog().apply {
                listener = TutorialAutoAiListener { dontShowAgain ->
                    prefs.edit().putBoolean("hide_auto_ai_tutorial", dontShowAgain).apply()
                    dismiss()
                }
            }.show(supportFragmentManager, "TutorialAutoAiDialog")
        }
        // Detection is requested each time Auto AI is entered, even while the tutorial is showing.
        viewModel.detect()
    }

    /** Puts the detected objects on the pad, mapped into its coordinates, and in the list, leaving out removed ones. */
    private fun showDetected() {
        // detected stays in image pixels, which the mask needs; only copies are mapped for
        // drawing. With snapMatrix scaling by 0.5 and translating by (10, 20), a rect (100, 100,
        // 300, 200) is drawn at (60, 70, 160, 120).
        drawing.detectedObjects = detected.map { it.copy(rectF = RectF().apply { drawing.snapMatrix.mapRect(this, it.rectF) }) }
        // Drops selections of objects that have since been removed.
        drawing.maskSelectedIds.removeAll(drawing.disabledMaskIds)
        val shown = detected.filterNot { it.maskId in drawing.disabledMaskIds }
        binding.editToolsView.setDetectedObjectCount(shown.size)
        // Passes the live selection list, so the rows show the pad's current selection.
        binding.detectedObjectsView.setObjects(shown, drawing.maskSelectedIds)
        drawing.invalidate()
    }

    /** Removes what is marked: the brush strokes, or in Auto AI the selected objects. */
    fun onActionButtonClick() {
        if (binding.padView.currentTool != EditToolsView.Mode.AUTO_AI) {
            // Brush mode: the pad exports its strokes as the mask. A null mask removes nothing,
            // and no object ids are sent.
            binding.padView.exportBitmap { mask -> mask?.let { viewModel.remove(it, emptyList()) } }
            return
        }
        // Copied, so later changes to the selection don't affect this removal.
        val ids = binding.padView.selectedIds.toList()
        val image = viewModel.originalBitmap ?: return
        // With no image or no selected object, nothing is removed.
        if (ids.isEmpty()) return
        // The mask matches the original's size and stays transparent except for white rects drawn
        // in image pixels. For a 1200×800 image with one selected rect (100, 100, 300, 200), only
        // that 200×100 area is marked.
        val mask = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply { color = Color.WHITE }
        detected.filter { it.maskId in ids }.forEach { Canvas(mask).drawRect(it.rectF, paint) }
        viewModel.remove(mask, ids)
    }

    private fun onEnhanceSelected() {
        // Unpaid users are sent to the premium screen with source "enhance" instead of enhancing.
        if (BillingService.isPaid) viewModel.enhance()
        else startActivity(PremiumPlanActivity.createIntent(this, "enhance"))
    }

    fun hideBrushTutorial() {
        binding.layoutBrushTutorial.isVisible = false
        prefs.edit().putBoolean("tutorial_brush_shown", true).apply()
        // The Auto AI tutorial follows the brush tutorial unless it was already dismissed.
        binding.layoutAutoAiTutorial.isVisible = !prefs.getBoolean("tutorial_auto_ai_shown", false)
    }

    fun hideAutoAiTutorial() {
        binding.layoutAutoAiTutorial.isVisible = false
        prefs.edit().putBoolean("tutorial_auto_ai_shown", true).apply()
    }

    /** Writes the current image into the gallery, then shows the download dialog. */
    private fun save() = lifecycleScope.launch {
        // Without a current image, nothing is saved and no dialog appears.
        val bitmap = viewModel.currentBitmap() ?: return@launch
        val values = ContentValues().apply {
            // The current time in milliseconds names the file, so each save creates a new entry.
            put(MediaStore.Images.Media.DISPLAY_NAME, "${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // Saved under Pictures, in a folder named after the app.
            put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/${getString(R.string.app_name)}")
        }
        // The insert and the JPEG write at quality 95 run off the main thread. If the insert
        // returns null, nothing is written, but the dialog still opens.
        withContext(Dispatchers.IO) {
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)?.let { uri ->
                contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            }
        }
        DownloadDialog().apply { onCloseClick = { showShareDialog() } }.show(supportFragmentManager, "DownloadDialog")
    }

    private fun showShareDialog() {
        // Once submitted_sharing is set, the share dialog is skipped.
        if (prefs.getBoolean("submitted_sharing", false)) return
        ShareAppDialog().apply {
            onShared = { Toast.makeText(this@EditPhotoActivity, R.string.thanks_for_sharing, Toast.LENGTH_SHORT).show() }
        }.show(supportFragmentManager, "ShareAppDialog")
    }

    companion object {
        const val DEFAULT_INT = 0
        const val EXTRA_TYPE = "type"
        const val TYPE_REMOVE = 0
        const val TYPE_ENHANCE = 1
    }
}
