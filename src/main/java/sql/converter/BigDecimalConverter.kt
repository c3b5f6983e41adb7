/*
 * Stores a BigDecimal as its string form; null stays null.
 */
package sql.converter

import java.math.BigDecimal

class BigDecimalConverter : TypeConverter<String, BigDecimal>() {
    override fun toDataValue(modelValue: BigDecimal?): String? {
        return modelValue?.toString()
    }
}
