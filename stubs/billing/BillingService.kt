/*
 * The source is only logged, and isPaid, a singleton field, keeps whatever value a test last set.
 */
package billing

import androidx.annotation.VisibleForTesting
import timber.log.Timber

/**
 * Stand-in for the app store's billing service (it can't be reached here): every purchase answers
 * unpaid. Only a test's own call may set it paid.
 */
object BillingService {
    var isPaid = false
        private set

    /** Asks the store for the premium plan; returns whether the user now has it. */
    fun purchase(source: String): Boolean {
        Timber.i("Purchase from %s not completed: billing is unavailable", source)
        return isPaid
    }

    @VisibleForTesting
    fun setPaidForTest(paid: Boolean) {
        isPaid = paid
    }
}
