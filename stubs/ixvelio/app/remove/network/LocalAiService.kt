package ixvelio.app.remove.network

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import ixvelio.app.remove.network.model.DetectObjectModel
import ixvelio.app.remove.network.model.ObjectType
import kotlin.math.abs

/**
 * Stand-in for the app's AI server (it can't be reached here), computed on the device from the
 * input image: detection finds the connected regions far from the border colour, removal fills
 * each masked pixel from the nearest unmasked pixel of its row, enhancement stretches contrast.
 */
class LocalAiService : AiService {
    override fun detect(image: Bitmap): List<DetectObjectModel> {
        val w = image.width
        val h = image.height
        val px = IntArray(w * h).also { image.getPixels(it, 0, w, 0, 0, w, h) }
        val border = (0 until w).flatMap { listOf(it, (h - 1) * w + it) } + (0 until h).flatMap { listOf(it * w, it * w + w - 1) }
        val bg = intArrayOf(16, 8, 0).map { shift -> border.sumOf { px[it] shr shift and 0xFF } / border.size }
        val far = BooleanArray(w * h) { i -> intArrayOf(16, 8, 0).withIndex().sumOf { (c, s) -> abs((px[i] shr s and 0xFF) - bg[c]) } > 96 }
        val seen = BooleanArray(w * h)
        val objects = mutableListOf<DetectObjectModel>()
        for (start in far.indices) {
            if (!far[start] || seen[start]) continue
            val queue = ArrayDeque(listOf(start)).also { seen[start] = true }
            var count = 0
            val rect = RectF(w.toFloat(), h.toFloat(), 0f, 0f)
            while (queue.isNotEmpty()) {
                val i = queue.removeFirst()
                val x = i % w
                val y = i / w
                count++
                rect.union(x.toFloat(), y.toFloat())
                rect.union(x + 1f, y + 1f)
                for (n in intArrayOf(if (x > 0) i - 1 else -1, if (x < w - 1) i + 1 else -1, i - w, i + w)) {
                    if (n in far.indices && far[n] && !seen[n]) queue.addLast(n).also { seen[n] = true }
                }
            }
            // Specks smaller than a thousandth of the image are noise, not objects.
            if (count * 1000L < w.toLong() * h) continue
            val type = if (rect.height() > rect.width()) ObjectType.person else ObjectType.other
            objects += DetectObjectModel("mask_${objects.size}", rect, type.name)
        }
        return objects
    }

    override fun remove(image: Bitmap, mask: Bitmap): Bitmap {
        val w = image.width
        val h = image.height
        val px = IntArray(w * h).also { image.getPixels(it, 0, w, 0, 0, w, h) }
        val scaled = if (mask.width == w && mask.height == h) mask else Bitmap.createScaledBitmap(mask, w, h, false)
        val m = IntArray(w * h).also { scaled.getPixels(it, 0, w, 0, 0, w, h) }
        val out = px.copyOf()
        for (y in 0 until h) {
            val row = y * w
            val left = IntArray(w)
            var last = -1
            for (x in 0 until w) {
                if (Color.red(m[row + x]) <= 127) last = x
                left[x] = last
            }
            var next = -1
            for (x in w - 1 downTo 0) {
                if (left[x] == x) {
                    next = x
                    continue
                }
                val l = left[x]
                val source = if (l < 0 || (next >= 0 && next - x < x - l)) next else l
                if (source >= 0) out[row + x] = px[row + source]
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888)
    }

    override fun enhance(image: Bitmap): Bitmap {
        val w = image.width
        val h = image.height
        val px = IntArray(w * h).also { image.getPixels(it, 0, w, 0, 0, w, h) }
        val shifts = intArrayOf(16, 8, 0)
        val low = shifts.map { s -> px.minOf { it shr s and 0xFF } }
        val high = shifts.map { s -> px.maxOf { it shr s and 0xFF } }
        for (i in px.indices) {
            var color = px[i] and 0xFF000000.toInt()
            shifts.forEachIndexed { c, s ->
                val range = (high[c] - low[c]).coerceAtLeast(1)
                color = color or (((px[i] shr s and 0xFF) - low[c]) * 255 / range shl s)
            }
            px[i] = color
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888)
    }
}
