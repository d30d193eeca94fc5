// Stand-in for play-services-places' PlaceFilter (not served by any registry). The app asks for the
// current place without a filter (null), so the stand-in keeps none of its options.
package com.google.android.gms.location.places;

public final class PlaceFilter {
}
