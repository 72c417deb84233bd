/*
 * Holds one shared analytics instance and its lock; nothing here creates it.
 */
package analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Stand-in for the analytics SDK's holder of its shared instance, which the handlers create
 * lazily under lock.
 */
public final class AnalyticsHolder {
    public static volatile FirebaseAnalytics instance;
    public static final Object lock = new Object();

    private AnalyticsHolder() {
    }
}
