/*
 * Keeps the picked photo and stores every AI result as a PNG in app storage, with one undo entry
 * per result. remove and enhance both go through push, which reads the current image, runs the
 * step off the main thread and writes the file before it touches the stacks, flags and flows. The
 * shared flows have no replay, so values emitted while nothing collects are lost.
 */
package editor

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ixvelio.app.remove.network.AiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.BitmapDecoder
import java.io.File
import java.util.Stack
import java.util.UUID
import kotlin.coroutines.CoroutineContext

/** The editor's photo, its edits on undo and redo stacks, and the AI steps run on it. */
class EditPhotoViewModel(private val aiService: AiService, private val app: Application) : ViewModel() {
    val undoStack = Stack<EditedObject>()
    val redoStack = Stack<EditedObject>()
    val canUndo = MutableStateFlow(false)
    val bitmapFlow = MutableSharedFlow<Bitmap?>()
    val deletedIdsFlow = MutableSharedFlow<Set<String>>()
    val events = MutableSharedFlow<EditorEvent>()
    var originalBitmap: Bitmap? = null
    /**
     * Used by pickup to decode the stream and by currentBitmap to read saved files; IO unless
     * replaced.
     */
    var decodeContext: CoroutineContext = Dispatchers.IO
    var currentImageId = ""
    var previousImageId = ""
    /**
     * Union of the ids removed by every pushed edit; enhance adds none.
     */
    val deletedIds = mutableSetOf<String>()
    var isDirty = false
    var hasPendingEdit = false

    suspend fun sendEvent(event: EditorEvent) = events.emit(event)

    /** The image the next step works on: the latest edit, else the original. */
    suspend fun currentBitmap(): Bitmap? =
        undoStack.lastOrNull()?.editedImage?.image?.let { BitmapDecoder.decode(it, decodeContext) } ?: originalBitmap

    fun pickup(uri: Uri) = viewModelScope.launch {
        // The elvis applies to the decoded result, so if the stream cannot be opened or decoded,
        // the coroutine returns and the earlier original stays.
        originalBitmap = withContext(decodeContext) {
            app.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } ?: return@launch
        PickupNewImageSuspend(this@EditPhotoViewModel)
    }

    fun remove(mask: Bitmap, ids: List<String>) = push(ids, { aiService.remove(it, mask) }) { EditorEvent.RemoveDone }

    fun enhance() = push(emptyList(), aiService::enhance) { EditorEvent.EnhanceDone(it) }

    /** Detects on the photo as it was picked, so that each object keeps its id across edits. */
    fun detect() = viewModelScope.launch {
        val image = originalBitmap ?: return@launch
        sendEvent(EditorEvent.Detected(withContext(Dispatchers.Default) { aiService.detect(image) }))
    }

    /**
     * Each of these three does nothing when its stack is empty; revert needs at least one undo
     * entry.
     */
    fun undo() = viewModelScope.launch { if (undoStack.isNotEmpty()) UndoChangeSuspend(this@EditPhotoViewModel) }

    fun redo() = viewModelScope.launch { if (redoStack.isNotEmpty()) RedoChangeSuspend(this@EditPhotoViewModel) }

    fun revert() = viewModelScope.launch { if (undoStack.isNotEmpty()) RevertChangeSuspend(this@EditPhotoViewModel) }

    /** Runs step on the current image, saves the result under a new image id and pushes it as an edit. */
    private fun push(ids: List<String>, step: (Bitmap) -> Bitmap, event: (String) -> EditorEvent) = viewModelScope.launch {
        // Until pickup succeeds there is no image, so nothing is written or pushed.
        val source = currentBitmap() ?: return@launch
        val imageId = UUID.randomUUID().toString()
        val file = imageFile(app, imageId)
        val result = withContext(Dispatchers.Default) {
            // The step and the PNG write both run on Default; the stack updates below run only
            // after both finish, back on the scope's main dispatcher.
            step(source).also { bitmap -> file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        }
        undoStack.push(EditedObject(EditedImage(file.path, imageId), ids))
        // A new edit makes the redo history unreachable, so it is dropped.
        redoStack.clear()
        canUndo.value = true
        currentImageId = imageId
        isDirty = true
        deletedIds.addAll(ids)
        // A copy is sent, so later additions don't change a value already collected; after
        // removing c, then a and b, collectors get {c, a, b}.
        deletedIdsFlow.emit(deletedIds.toSet())
        bitmapFlow.emit(result)
        sendEvent(event(imageId))
    }

    companion object {
        /**
         * JvmStatic lets Java call it on the class; id x maps to x.png in filesDir.
         */
        @JvmStatic
        fun imageFile(context: Context, imageId: String) = File(context.filesDir, "$imageId.png")
    }
}
