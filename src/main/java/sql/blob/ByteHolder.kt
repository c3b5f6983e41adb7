/*
 * Holds an optional byte array and returns that same reference unchanged.
 */
package sql.blob

class ByteHolder(
    private var bytes: ByteArray? = null
) {

    fun getBytes(): ByteArray? {
        return bytes
    }
}
