/*
 * getAppConfig returns a fresh AppConfig of defaults on each call: exit-app interstitials on and
 * hideAdsAfterSession null.
 */
package fh

/** The app's settings, kept in code (there is no remote config). */
object AppConfigManager {
    data class AppConfig(val interstitialAdsExitAppEnabled: Boolean = true, val hideAdsAfterSession: Int? = null)

    fun getAppConfig() = AppConfig()
}
