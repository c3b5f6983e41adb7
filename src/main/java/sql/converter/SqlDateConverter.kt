/*
 * Stores a java.sql.Date as epoch milliseconds; null passes through.
 */
package sql.converter

import java.sql.Date as SqlDate

class SqlDateConverter : TypeConverter<Long, SqlDate>() {
    override fun toDataValue(modelValue: SqlDate?): Long? {
        return modelValue?.time
    }
}
