/*
 * Holds nothing; the builder passes null where GeoDataClient accepts one.
 */
package places.autocomplete.data;

public final class GeoDataOptions {
}
