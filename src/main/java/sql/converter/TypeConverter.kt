/*
 * Base for one-way converters from model values to stored data values. It is contravariant in
 * ModelClass and accepts null input.
 */
package sql.converter

abstract class TypeConverter<DataClass, in ModelClass> {
    abstract fun toDataValue(modelValue: ModelClass?): DataClass?
}
