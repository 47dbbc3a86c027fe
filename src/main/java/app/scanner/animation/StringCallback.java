package app.scanner.animation;

/**
 * Receives a single string; ScanEndListener passes the scanned label through it.
 */
public interface StringCallback {
    void onString(String str);
}
