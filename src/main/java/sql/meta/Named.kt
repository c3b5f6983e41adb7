/*
 * Single-method interface for objects that expose a name string.
 */
package sql.meta

interface Named{
    fun getName():String
}
