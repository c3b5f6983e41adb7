/*
 * Helpers that quote dotted identifiers with backticks, detect or strip that quoting, and append
 * space-padded clauses and comma-separated lists to a StringBuilder.
 */
package sql

import java.util.regex.Pattern

private val QUOTE_CHAR = '`'
/**
 * find() matches any two backticks anywhere, so a.`b` already counts as quoted.
 */
private val QUOTED_PATTERN = Pattern.compile(QUOTE_CHAR.toString() + ".*" + QUOTE_CHAR)


fun String?.isNonEmpty(): Boolean {
    return this != null && this != "" && this.length > 0
}

/**
 * The receiver must be non-null; quoteIfNeeded and unquoteIdentifier check for null first.
 */
fun String?.isQuoted() =  QUOTED_PATTERN.matcher(this).find()

/**
 * Each dot closes and reopens the quotes, so a.b becomes `a`.`b`.
 */
fun String?.quoteIdentifier() = QUOTE_CHAR.toString() +
        this?.replace(".", QUOTE_CHAR.toString() + "." + QUOTE_CHAR) +
        QUOTE_CHAR

fun String?.quoteIfNeeded() =
    if (this != null && !this.isQuoted()) {
        this.quoteIdentifier()
    } else {
        this
    }

fun String?.unquoteIdentifier() =
    if (this != null && this.isQuoted()) {
        // Strips every backtick, so `a`.`b` becomes a.b.
        this.replace("" + QUOTE_CHAR, "")
    } else {
        this
    }

fun StringBuilder.appendClause(tag: String?, name: String?): StringBuilder {
    if (name != null && name.length > 0) {
        if (tag != null) {
            this.append(tag)
        }
        // ("WHERE", "id = 1") appends WHERE id = 1 followed by a space. A null or empty name
        // appends nothing.
        this.append(" " + name + " ")
    }
    return this
}


fun StringBuilder.appendList(objects: List<*>): StringBuilder {
    // Elements are joined with ", " through toString, with no quoting.
    this.append(objects.joinToString())
    return this
}
