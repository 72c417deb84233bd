/*
 * Offers the premium plan. Subscribe calls BillingService.purchase with the caller's source and
 * shows whether it succeeded. createIntent is how other screens open it, with the source as an
 * extra.
 */
package ixvelio.app.remove.screen.premium

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import billing.BillingService
import ixvelio.app.remove.R

/** The premium plan; Subscribe asks the billing service, which tells whether the plan was bought. */
class PremiumPlanActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_plan)
        // A missing source extra becomes an empty string.
        val source = intent.getStringExtra(EXTRA_SOURCE) ?: ""
        findViewById<View>(R.id.btnSubscribe).setOnClickListener {
            // purchase returns its result directly, and the screen stays open showing it; only
            // Close finishes it.
            val paid = BillingService.purchase(source)
            findViewById<TextView>(R.id.tvStatus).setText(if (paid) R.string.premium_unlocked else R.string.purchase_failed)
        }
        findViewById<View>(R.id.btnClose).setOnClickListener { finish() }
    }

    companion object {
        const val EXTRA_SOURCE = "source"

        @JvmStatic
        fun createIntent(context: Context, source: String): Intent =
            Intent(context, PremiumPlanActivity::class.java).putExtra(EXTRA_SOURCE, source)
    }
}
