/*
 * Helpers that write bytes as uppercase hexadecimal and wrap text as a single-quoted SQL string
 * literal.
 */
package sql

private val HEX_DIGITS = "0123456789ABCDEF".toCharArray()

fun ByteArray?.toHex(): String {
    if (this == null) {
        return ""
    }
    val chars = CharArray(2 * size)
    for (i in indices) {
        // Masking maps a negative byte into 0..255. For example, -1 becomes 255 and is written
        // "FF", while 10 is written "0A".
        val b: Int = this[i].toInt() and 0xFF
        chars[i * 2] = HEX_DIGITS[b ushr 4]
        chars[i * 2 + 1] = HEX_DIGITS[b and 0xF]
    }
    return String(chars)
}

/**
 * For example, it's becomes 'it''s', and an empty value gives just two quote marks.
 */
fun quote(value: String): String {
    val builder = StringBuilder()
    appendQuoted(builder, value)
    return builder.toString()
}

// Wraps the string in single quotes, doubling any single quote inside it.
fun appendQuoted(sb: StringBuilder, sqlString: String) {
    sb.append("'")
    // Text with no single quote is appended in one step.
    if (sqlString.indexOf('\'') != -1) {
        val length = sqlString.length
        for (i in 0..length - 1) {
            val c = sqlString[i]
            if (c == '\'') {
                sb.append('\'')
            }
            sb.append(c)
        }
    } else {
        sb.append(sqlString)
    }
    sb.append("'")
}
