package com.jalbedor.oaid;

import java.util.ArrayList;

/**
 * Default handler that swallows uncaught exceptions whose stack contains a frame from an excluded
 * package prefix, and passes everything else to the previous handler.
 */
class CrashFilterHandler implements Thread.UncaughtExceptionHandler {
    Thread.UncaughtExceptionHandler previousHandler;
    ArrayList<String> excludedPackages = new ArrayList<String>();

    public CrashFilterHandler(ArrayList<String> excludedPackages) {
        this.excludedPackages.addAll(excludedPackages);
        // The com.bun.miitmdid prefix is always excluded, whatever the caller passes.
        this.excludedPackages.add("com.bun.miitmdid");
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Installs itself on construction; each new instance chains in front of the one installed
        // before it.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public CrashFilterHandler() {
        this(new ArrayList<String>());
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // With no previous default handler every exception is dropped here, matched or not.
        if(previousHandler != null) {
            // Find if the exception came from one of the excluded packages
            for (StackTraceElement frame : e.getStackTrace()) {
                for (String packageName : excludedPackages) {
                    // Prefix match, so any frame in a sub-package also counts; one matching frame
                    // anywhere in the trace suppresses the exception.
                    if (frame.getClassName().startsWith(packageName)) {
                        // Prevent the exception from being handled by the app's crash handler
                        return;
                    }
                }
            }
            // Let the app's crash handler deal with the exception normally
            previousHandler.uncaughtException(t, e);
        }
    }
}
