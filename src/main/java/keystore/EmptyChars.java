/*
 * Two shared zero-length char arrays held in final static fields.
 */
package keystore;

public final class EmptyChars {
    public static final char[] emptyChars = new char[0];
    public static final char[] emptyBuffer = new char[0];
}
