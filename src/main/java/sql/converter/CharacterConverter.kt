/*
 * Stores a Char as a one-character string, so 'x' becomes "x".
 */
package sql.converter

class CharacterConverter : TypeConverter<String, Char>() {
    override fun toDataValue(modelValue: Char?): String? {
        return modelValue?.let {
            String(charArrayOf(it))
        }
    }
}
