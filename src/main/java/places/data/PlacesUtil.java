/*
 * Empty final class with no fields or methods.
 */
package places.data;

public final class PlacesUtil {
}
