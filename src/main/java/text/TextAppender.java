/*
 * Appends text and then a separator to the caller's builder, and returns the builder's whole
 * contents.
 */
package text;

public final class TextAppender {

    public static String appendAndBuild(StringBuilder textList, String text, char separator) {
        return textList
            .append(text)
            .append(separator)
            .toString();
    }
}
