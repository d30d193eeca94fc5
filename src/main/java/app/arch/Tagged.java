/*
 * Generic interface with no members, usable only as a type marker.
 */
package app.arch;

public interface Tagged<T> {
}
