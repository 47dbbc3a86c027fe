/*
 * Formats one byte as two lowercase hex digits, so 10 becomes "0a".
 */
package app.offline

object ByteHexFormatter : (Byte) -> String {
    override fun invoke(value: Byte) = "%02x".format(value)
}
