/*
 * Stores true as 1 and false as 0; null stays null.
 */
package sql.converter

class BooleanConverter : TypeConverter<Int, Boolean>() {
    override fun toDataValue(modelValue: Boolean?): Int? {
        return modelValue?.let {
            if (it) 1 else 0
        }
    }
}
