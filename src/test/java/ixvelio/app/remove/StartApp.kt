/*
 * Launches one activity under Robolectric with native graphics and dumps what it shows. start
 * builds the intent from system properties, or uses the manifest's launcher when none is named,
 * then adds extras and data. It sets the activity up and runs the main looper for one second of
 * simulated time. Then print walks the visible view tree and the decor view is drawn into a PNG
 * file.
 */
package ixvelio.app.remove

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app in its host (not a test; run it by name): the launcher activity from the
 * manifest, or -Dactivity=<class> with -Dextras=key=value,... and -Ddata=<uri>; prints the
 * visible views and saves a screenshot to -Dscreenshot (target/screenshot.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The class name is resolved within the app's own package context.
        val intent = System.getProperty("activity")?.let { Intent().setClassName(app, it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        System.getProperty("extras")?.split(",")?.filter { it.isNotBlank() }?.forEach {
            // limit = 2 splits only at the first =, so name=a=b gives key name and value a=b. An
            // entry with no = throws here, and values cannot contain commas.
            val (key, value) = it.split("=", limit = 2)
            // A value that parses as an Int goes in as an int extra, e.g. count=3 gives int 3;
            // anything else is a string.
            value.toIntOrNull()?.let { number -> intent.putExtra(key, number) } ?: intent.putExtra(key, value)
        }
        System.getProperty("data")?.let { intent.data = Uri.parse(it) }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        // One second lets posted work and short animations run before the views are read and
        // drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        println("Started ${activity.javaClass.name}, ${app.javaClass.name}")
        val root = activity.window.decorView
        print(root, 0)
        // createBitmap throws if the decor view was never laid out, since its width or height is
        // then 0.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("screenshot") ?: "target/screenshot.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private fun print(view: View, depth: Int) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        // Only positive ids are looked up. An id with no resource entry name prints as -.
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("${"  ".repeat(depth)}${id ?: "-"} ${view.javaClass.simpleName}$text visible")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }
}
