package editor

internal suspend fun RevertChangeSuspend(viewModel: EditPhotoViewModel) {
    viewModel.apply {
        // The oldest entry's image id must be read before the stacks are cleared below.
        val imageId = undoStack.firstElement().editedImage?.imageId
        currentImageId = imageId ?: ""
        redoStack.clear()
        undoStack.clear()
        canUndo.value = undoStack.isNotEmpty()
        bitmapFlow.emit(originalBitmap)
        deletedIds.clear()
        deletedIdsFlow.emit(deletedIds.toSet())
        sendEvent(EditorEvent.ResetDone)
    }
}
