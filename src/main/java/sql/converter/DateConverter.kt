/*
 * Stores a java.util.Date as epoch milliseconds; null stays null.
 */
package sql.converter

import java.util.Date

class DateConverter : TypeConverter<Long, Date>() {
    override fun toDataValue(modelValue: Date?): Long? {
        return modelValue?.time
    }
}
