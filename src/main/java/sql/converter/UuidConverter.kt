/*
 * Stores a UUID as its standard hyphenated string; null stays null.
 */
package sql.converter

import java.util.UUID

class UuidConverter : TypeConverter<String, UUID>() {
    override fun toDataValue(modelValue: UUID?): String? {
        return modelValue?.toString()
    }
}
