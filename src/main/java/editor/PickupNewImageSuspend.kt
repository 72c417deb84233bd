/*
 * Clears the undo and redo history, image ids and deleted ids for a newly picked image, then sends
 * PickupDone.
 */
package editor

internal suspend fun PickupNewImageSuspend(viewModel: EditPhotoViewModel) {
    viewModel.apply {
        isDirty = false
        redoStack.clear()
        undoStack.clear()
        canUndo.value = undoStack.isNotEmpty()
        currentImageId = ""
        previousImageId = ""
        deletedIds.clear()
        sendEvent(EditorEvent.PickupDone)
    }
}
