/*
 * Holds one global, mutable boolean flag that starts as false.
 */
package auth;

public final class SdkFlags {
    public static boolean enabled = false;
}
