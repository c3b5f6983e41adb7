/*
 * Stores a BigInteger as its decimal string; null stays null.
 */
package sql.converter

import java.math.BigInteger

class BigIntegerConverter : TypeConverter<String, BigInteger>() {
    override fun toDataValue(modelValue: BigInteger?): String? {
        return modelValue?.toString()
    }
}
