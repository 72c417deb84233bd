/*
 * Shows a centred goodbye text, then finishes itself after 1.5 seconds.
 */
package ixvelio.app.remove.screen.home

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import ixvelio.app.remove.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** A goodbye screen shown as the app exits; it closes itself. */
class ExitAppActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            setText(R.string.goodbye)
            gravity = Gravity.CENTER
        })
        lifecycleScope.launch {
            // lifecycleScope cancels the delay if the activity is destroyed first, so finish is
            // not called then.
            delay(1500)
            finish()
        }
    }
}
