/*
 * Holds one flag in a single instance shared by the whole process, false whenever the process
 * starts.
 */
package f8

/** Process-wide UI state. */
object AppState {
    var isCollapseAnchor = false
}
