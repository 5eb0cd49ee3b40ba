package com.fendalin.state;

/** Set when the main screen must show the splash first (a hot start). */
public class LaunchState {
    /**
     * Static, so it resets when the process restarts.
     */
    public static boolean splashRequired;
}
