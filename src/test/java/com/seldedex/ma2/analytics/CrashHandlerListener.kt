/*
 * A JUnit run listener that overrides no callbacks; all its work is in its constructor, which
 * replaces the JVM-wide default uncaught-exception handler once for the whole run.
 */
package com.seldedex.ma2.analytics

import org.junit.runner.notification.RunListener

/**
 * Named in the pom's surefire `listener` property, so it is made before any test runs: it gives the
 * test JVM a default uncaught-exception handler that prints the failure, as the JVM does without one.
 * Crashlytics starts with the application in every test and wraps the default handler it finds; with
 * none, its handler calls System.exit(1), which ended the test JVM on any background thread's failure.
 */
class CrashHandlerListener : RunListener() {
    init {
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.print("Exception in thread \"${thread.name}\" ")
            e.printStackTrace()
        }
    }
}
