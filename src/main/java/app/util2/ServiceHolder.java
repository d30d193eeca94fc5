/*
 * Holds one mutable static GeoApiContext reference, null until something assigns it.
 */
package app.util2;

public final class ServiceHolder {
   public static com.google.maps.GeoApiContext service;
}
