/*
 * Writes SDK messages to the Android log under one tag, with every level funnelled through print.
 * Debug output is dropped unless the tag is loggable at DEBUG, while info, warning and error
 * always print. A non-negative depth picks a stack frame and prefixes the message with that
 * frame's simple class name, method and line.
 */
package jp.co.bradavio.AIBeaconSDK;

import android.util.Log;

/**
 * SDK log. depth is the number of stack frames between the caller and AILog (0: the caller itself,
 * 1: the caller's caller) whose class, method and line prefix the message; -1 prints the message
 * alone (the [DEBUG] messages for developers).
 */
final class AILog {
    private static final String TAG = "AIBeaconSDK";

    private AILog() {

    }

    static void d(String message) {
        print(Log.DEBUG, message, 0);
    }

    static void d(String message, int depth) {
        print(Log.DEBUG, message, depth);
    }

    static void i(String message) {
        print(Log.INFO, message, 0);
    }

    static void i(String message, int depth) {
        print(Log.INFO, message, depth);
    }

    static void w(String message) {
        print(Log.WARN, message, 0);
    }

    static void w(String message, int depth) {
        print(Log.WARN, message, depth);
    }

    static void e(String message) {
        print(Log.ERROR, message, 0);
    }

    static void e(String message, int depth) {
        print(Log.ERROR, message, depth);
    }

    private static void print(int priority, String message, int depth) {
        // debug output only while debugging the SDK
        if (priority == Log.DEBUG && !Log.isLoggable(TAG, Log.DEBUG)) {
            return;
        }
        String text = message;
        if (depth >= 0) {
            // [0] getStackTrace, [1] print, [2] d/i/w/e, [3] caller
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            // With depth 1, index 4 is read: the frame that called the method which called d, i, w
            // or e.
            int index = 3 + depth;
            // A depth past the stack's end prints the bare message instead of throwing.
            if (index < stack.length) {
                StackTraceElement element = stack[index];
                String className = element.getClassName();
                text = className.substring(className.lastIndexOf('.') + 1) + "#" + element.getMethodName() + ":" + element.getLineNumber() + " " + message;
            }
        }
        Log.println(priority, TAG, text);
    }
}
