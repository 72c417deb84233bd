/*
 * Single-method contract, so Kotlin callers can pass a lambda.
 */
package dialogs

/** Told the Auto AI tutorial's state when its button is tapped: whether to show it again. */
fun interface TutorialAutoAiListener {
    fun onAction(dontShowAgain: Boolean)
}
