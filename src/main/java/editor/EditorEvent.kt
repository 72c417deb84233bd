/*
 * Outcomes the view model emits on its events flow; singletons mark steps with nothing to report.
 */
package editor

import ixvelio.app.remove.network.model.DetectObjectModel

/** What the editor's steps tell the screen when they finish. */
sealed class EditorEvent {
    object PickupDone : EditorEvent()
    object UndoDone : EditorEvent()
    object RedoDone : EditorEvent()
    object ResetDone : EditorEvent()
    object RemoveDone : EditorEvent()
    class EnhanceDone(val imageId: String) : EditorEvent()
    class Detected(val objects: List<DetectObjectModel>) : EditorEvent()
}
