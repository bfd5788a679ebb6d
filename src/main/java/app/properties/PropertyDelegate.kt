/*
 * Empty marker interface, typed by owner and value, that ObservableProperty implements.
 */
package app.properties

interface PropertyDelegate<T, V>
