/*
 * Stores a Calendar as its epoch milliseconds; null stays null.
 */
package sql.converter

import java.util.Calendar

class CalendarConverter : TypeConverter<Long, Calendar>() {
    override fun toDataValue(modelValue: Calendar?): Long? {
        return modelValue?.timeInMillis
    }
}
