package services;

import android.content.Context;

/**
 * Stand-in for the services SDK's app object: holds the application context, set once by the
 * application's onCreate.
 */
public final class ServiceApp {
    private static ServiceApp app;
    public final Context appContext;

    private ServiceApp(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized void initialize(Context context) {
        app = new ServiceApp(context.getApplicationContext());
    }

    public static synchronized ServiceApp get() {
        if (app == null) {
            throw new IllegalStateException("ServiceApp is not initialized");
        }
        return app;
    }

    public void checkAlive() {
        if (app != this) {
            throw new IllegalStateException("ServiceApp was replaced");
        }
    }
}
