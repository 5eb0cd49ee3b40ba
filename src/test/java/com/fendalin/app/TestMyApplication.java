package com.fendalin.app;

import com.fendalin.AppBackend;

/**
 * The app as every Robolectric run starts it (Robolectric picks Test + the manifest's application
 * class): its server settings point at the backend stand-in before any of its code runs.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        try {
            // Runs before super.onCreate, so the app's classes load with the server addresses
            // already set.
            AppBackend.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
