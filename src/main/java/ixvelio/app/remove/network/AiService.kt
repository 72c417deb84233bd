/*
 * Declares the image operations the editor needs, which Koin binds to LocalAiService. The
 * functions are not suspending and return results directly, so each call blocks its caller until
 * done.
 */
package ixvelio.app.remove.network

import android.graphics.Bitmap
import ixvelio.app.remove.network.model.DetectObjectModel

/** The AI service behind the editor: object detection, removal and enhancement of a photo. */
interface AiService {
    /** Objects found in the image, their rects in image pixels. */
    fun detect(image: Bitmap): List<DetectObjectModel>

    /** The image with the pixels that the mask marks (its bright pixels) filled in. */
    fun remove(image: Bitmap, mask: Bitmap): Bitmap

    /**
     * Returns an enhanced bitmap for image.
     */
    fun enhance(image: Bitmap): Bitmap
}
