/*
 * Moves BitmapFactory's blocking file decode onto the coroutine context the caller picks, such as
 * an IO dispatcher, while the caller suspends.
 */
package util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

object BitmapDecoder {
    /** Decodes the image file at path on the given context; null when it can't be read. */
    suspend fun decode(path: String, context: CoroutineContext): Bitmap? = withContext(context) {
        BitmapFactory.decodeFile(path)
    }
}
