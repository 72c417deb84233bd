package editor

internal suspend fun RevertChangeSuspend(viewModel: EditPhotoViewModel) {
    viewModel.apply {
        // Back to the original, as an undo of the last entry leaves it.
        currentImageId = previousImageId
        redoStack.clear()
        undoStack.clear()
        canUndo.value = undoStack.isNotEmpty()
        bitmapFlow.emit(originalBitmap)
        deletedIds.clear()
        deletedIdsFlow.emit(deletedIds.toSet())
        sendEvent(EditorEvent.ResetDone)
    }
}
