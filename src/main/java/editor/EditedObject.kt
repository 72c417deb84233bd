package editor

/** A saved result image: its file path and image id. */
data class EditedImage(val image: String?, val imageId: String?)

/** One undoable edit: the image it produced and the detected objects it removed. */
data class EditedObject(val editedImage: EditedImage?, val deletedIds: List<String>)
