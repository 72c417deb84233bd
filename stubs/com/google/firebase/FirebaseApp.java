package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's app object (the service can't be reached here): holds the application
 * context, set once by the application's onCreate.
 */
public final class FirebaseApp {
    private static FirebaseApp app;
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        app = new FirebaseApp(context.getApplicationContext());
        return app;
    }

    public static synchronized FirebaseApp getInstance() {
        if (app == null) {
            throw new IllegalStateException("FirebaseApp is not initialized");
        }
        return app;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
