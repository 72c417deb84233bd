package ixvelio.app.remove.network.model

import android.graphics.RectF

/** One detected object: its mask id, bounding rect and type (an ObjectType name). */
data class DetectObjectModel(val maskId: String, val rectF: RectF, val type: String)
