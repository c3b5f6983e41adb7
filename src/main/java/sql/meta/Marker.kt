/*
 * Empty generic interface that carries only its type parameter T.
 */
package sql.meta

interface Marker<T>{
}
