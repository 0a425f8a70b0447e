/*
 * Runs the single test method AppLauncher.launch through JUnit from a plain main method, so the
 * app boots under Robolectric without a build tool's test task. Native graphics mode is set before
 * any test class loads. Each failure prints its stack trace, and the exit code reports whether the
 * run succeeded.
 */
package com.example.mid.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The README's start command: boots the app under Robolectric (the host here) and prints its first screen. */
public final class RunUnderRobolectric {

    private RunUnderRobolectric() {
    }

    public static void main(String[] args) {
        // A missing property reads as empty, so an unknown system keeps Robolectric's default
        // graphics mode.
        String arch = System.getProperty("os.arch", "");
        if (System.getProperty("os.name", "").toLowerCase().contains("linux")
                && (arch.equals("amd64") || arch.equals("x86_64"))) {
            // native graphics (needed for a screenshot) ship for linux x86_64 only
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        Result result = new JUnitCore().run(Request.method(AppLauncher.class, "launch"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric and Android leave non-daemon threads running
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
