/*
 * Undoes the latest edit by moving it to the redo stack and restoring the bitmap, image id and
 * deleted ids of the edit beneath it.
 */
package editor

import util.BitmapDecoder

internal suspend fun UndoChangeSuspend(viewModel: EditPhotoViewModel) {
    viewModel.apply {
        val latestObj = undoStack.pop()

        redoStack.push(latestObj)
        // Once no edits remain, the original bitmap and previous image id return.
        if (undoStack.isEmpty()) {
            bitmapFlow.emit(originalBitmap)
            currentImageId = previousImageId
        } else {
            val newBitmap = undoStack.peek().editedImage?.image?.let {
                BitmapDecoder.decode(it, decodeContext)
            }
            bitmapFlow.emit(newBitmap)
            undoStack.peek().editedImage?.imageId?.let { currentImageId = it }
        }
        hasPendingEdit = false
        // Drops the undone edit's deleted ids from the set.
        deletedIds.removeAll(latestObj.deletedIds)
        deletedIdsFlow.emit(deletedIds.toSet())
        sendEvent(EditorEvent.UndoDone)
        if (undoStack.isEmpty()) {
            canUndo.value = false
        }
    }
}
