package com.fendalin;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The README's start command: runs {@link StartRun} (the app on Robolectric, against the backend
 * stand-in) and exits with its outcome.
 */
public class HostRun {
    public static void main(String[] args) {
        // Set before JUnitCore starts, so Robolectric reads it when its runner is created.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(StartRun.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        // Exit code 0 only when every test passed, 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
