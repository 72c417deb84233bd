/*
 * Shows a single text view with the developer options string, built in code without a layout.
 */
package ixvelio.app.remove.screen.developer

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ixvelio.app.remove.R

/** The developer screen, reached on staging builds only. */
class DeveloperActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.developer_options) })
    }
}
