/*
 * Reapplies the most recently undone edit by moving it back onto the undo stack and publishing its
 * bitmap and deleted ids.
 */
package editor

import util.BitmapDecoder

internal suspend fun RedoChangeSuspend(viewModel: EditPhotoViewModel) {
    viewModel.apply {
        val editedObject = redoStack.pop()
        undoStack.push(editedObject)
        canUndo.value = undoStack.isNotEmpty()
        val newBitmap =
            editedObject.editedImage?.image?.let { BitmapDecoder.decode(it, decodeContext) }
        bitmapFlow.emit(newBitmap)
        // Keeps the current id if the edit has none.
        editedObject.editedImage?.imageId?.let { currentImageId = it }
        deletedIds.addAll(editedObject.deletedIds.toSet())
        deletedIdsFlow.emit(deletedIds.toSet())
        sendEvent(EditorEvent.RedoDone)
    }
}
