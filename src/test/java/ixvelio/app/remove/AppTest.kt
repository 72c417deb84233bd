/*
 * Shared base for the app's Robolectric tests. Activities are started through start, which records
 * them so that resetApp can destroy the ones still alive and reset Koin, Timber and the paid flag
 * between tests. The helpers drive the paused main looper, poll for work on other threads, read
 * analytics lines from the log, build a known two-box photo, and open the editor on it.
 */
package ixvelio.app.remove

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import billing.BillingService
import ixvelio.app.remove.screen.editor.EditPhotoActivity
import org.junit.After
import org.junit.Assert.fail
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import timber.log.Timber
import java.io.File
import java.time.Duration

/** What the tests share: the app as the manifest starts it, its prefs and analytics log, and input helpers. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest {
    val app: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Tests preset flags here that the app reads, such as the tutorial flags.
     */
    val prefs get() = app.getSharedPreferences("snap_edit", Context.MODE_PRIVATE)

    val started = mutableListOf<ActivityController<*>>()

    /** Closes the screens a test left open, so that none of their windows lays out while the next test starts. */
    @After
    fun resetApp() {
        // Only live activities are destroyed, so one a test already ended is not destroyed twice.
        started.filterNot { it.get().isDestroyed }.forEach { it.destroy() }
        // Koin is global, so it is stopped so that the next test's application can start it again.
        stopKoin()
        Timber.uprootAll()
        BillingService.setPaidForTest(false)
    }

    /**
     * The trailing space after the event name keeps one event from matching a longer name that
     * begins with it.
     */
    fun logged(event: String) = ShadowLog.getLogsForTag("FirebaseAnalytics").filter { it.msg.startsWith("$event ") }.map { it.msg }

    /**
     * Runs the main-looper tasks that fall due within the given time; 0 runs only what is already
     * due.
     */
    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun waitUntil(done: () -> Boolean) {
        // At most 1500 rounds with a 10 ms sleep, about 15 s, which lets work on other threads
        // finish; the check runs after each idle, so results posted to the main thread are seen.
        repeat(1500) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /**
     * setup takes the activity through create, start and resume to a visible state.
     */
    inline fun <reified A : Activity> start(intent: Intent = Intent(app, A::class.java)): A =
        Robolectric.buildActivity(A::class.java, intent).also(started::add).setup().get()

    /**
     * Removes the next started intent from the queue, so each call returns a different one, or
     * null when none are left.
     */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    inline fun <reified D> FragmentActivity.dialog(tag: String): D {
        // Idling first commits pending fragment transactions, so a dialog that was just shown can
        // be found by its tag.
        idle()
        return supportFragmentManager.findFragmentByTag(tag) as D
    }

    fun androidx.fragment.app.DialogFragment.click(id: Int) = requireView().findViewById<View>(id).performClick()

    /** A 200x150 photo: a tall red box (a person) and a wide blue box (another object) on light grey. */
    fun photo(name: String = "photo.png", background: Int = Color.LTGRAY): Uri {
        // The red box spans 40 to 70 by 30 to 110, centred at (55, 70); the blue box spans 120 to
        // 180 by 60 to 90, centred at (150, 75). The tests tap these centres.
        val bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(background)
            drawRect(40f, 30f, 70f, 110f, android.graphics.Paint().apply { color = Color.RED })
            drawRect(120f, 60f, 180f, 90f, android.graphics.Paint().apply { color = Color.BLUE })
        }
        val file = File(app.cacheDir, name)
        // PNG is lossless, so the pixels read back keep exactly these colours.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** The editor opened on photo() as the app opens it, with the image placed on the pad. */
    fun openEditor(type: Int = EditPhotoActivity.TYPE_REMOVE): EditPhotoActivity {
        val intent = Intent(app, EditPhotoActivity::class.java).putExtra(EditPhotoActivity.EXTRA_TYPE, type).setData(photo())
        val activity = start<EditPhotoActivity>(intent)
        waitUntil { activity.binding.padView.binding.imgMain.drawable != null }
        // Lets delayed main-thread work due within 400 ms run before the test acts.
        idle(400)
        return activity
    }

    fun View.touch(action: Int, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
    }
}
