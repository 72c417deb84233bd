/*
 * Wires the three settings controls to the same shared handler classes the dialogs use, passing
 * this activity and a case number to each. The layout must contain rowTerms, rowRate and btnBack,
 * or findViewById returns null and the setOnClickListener call fails.
 */
package ixvelio.app.remove.screen.setting

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.remove.handlers.PopupClickListener
import app.remove.handlers.ShareRateClickListener
import app.remove.handlers.ToolbarClickListener
import ixvelio.app.remove.R

/** Settings: terms of service, rate the app, back (each handler's default case). */
class SettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        findViewById<View>(R.id.rowTerms).setOnClickListener(ToolbarClickListener(this, 3))
        findViewById<View>(R.id.rowRate).setOnClickListener(ShareRateClickListener(this, 4))
        findViewById<View>(R.id.btnBack).setOnClickListener(PopupClickListener(this, 3))
    }
}
