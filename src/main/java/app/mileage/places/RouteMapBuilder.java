/*
 * Turns a list of coordinates into the map options for a trip: a marker at the first and last
 * points, a polyline through all of them, and a camera update framing the route. The constructor
 * reads the line width, colour, camera padding and marker image from resources once. After that,
 * each buildRoute call only assembles option objects from those values and the given points.
 */
package app.mileage.places;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.cubber.tiimeexpress.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Provides a [PolylineMapOptions] which describes a route as a polyline and custom marker styles
 * for start and end positions.
 */
public final class RouteMapBuilder {

    /**
     * Line width in pixels from getDimension, so fractional values are kept.
     */
    public final float polylineWidth;

    public final int polylineColor;

    public final BitmapDescriptor markerIcon;

    /**
     * Whole-pixel padding left around the route when the camera frames it.
     */
    public final int cameraPadding;

    public RouteMapBuilder(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        polylineWidth = context.getResources().getDimension(R.dimen.trip_polyline_width);
        polylineColor = ContextCompat.getColor(context, R.color.trip_polyline);
        cameraPadding = context.getResources().getDimensionPixelSize(R.dimen.spacing);

        // Maps must be initialised before BitmapDescriptorFactory is used below.
        MapsInitializer.initialize(context);

        Bitmap markerIconBitmap = null;
        Drawable markerIconDrawable = ContextCompat.getDrawable(context, R.drawable.trip_marker);
        if (markerIconDrawable != null) {
            // Render the drawable into a bitmap of its intrinsic size
            Canvas canvas = new Canvas();
            // ARGB_8888 keeps the marker image's transparency.
            markerIconBitmap = Bitmap.createBitmap(markerIconDrawable.getIntrinsicWidth(),
                    markerIconDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            canvas.setBitmap(markerIconBitmap);
            markerIconDrawable.setBounds(0, 0, markerIconDrawable.getIntrinsicWidth(),
                    markerIconDrawable.getIntrinsicHeight());
            markerIconDrawable.draw(canvas);
        }

        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(markerIconBitmap);
        Intrinsics.checkExpressionValueIsNotNull(icon, "BitmapDescriptorFactory.\u2026e.trip_marker)\n        ))");
        markerIcon = icon;
    }

    /**
     * Requires at least one coordinate, since first and last throw NoSuchElementException on an
     * empty list. With a single point, both markers sit on it and the bounds shrink to that point.
     */
    public final PolylineMapOptions buildRoute(List<LatLng> coordinates) {
        Intrinsics.checkParameterIsNotNull(coordinates, "coordinates");

        // An anchor of 0.5, 0.5 centres the image on the point instead of resting its bottom edge
        // there.
        MarkerOptions startMarker = new MarkerOptions()
                .icon(markerIcon)
                .position(CollectionsKt.first(coordinates))
                .anchor(0.5f, 0.5f);
        Intrinsics.checkExpressionValueIsNotNull(startMarker, "MarkerOptions()\n        \u2026      .anchor(0.5f, 0.5f)");

        MarkerOptions endMarker = new MarkerOptions()
                .icon(markerIcon)
                .position(CollectionsKt.last(coordinates))
                .anchor(0.5f, 0.5f);
        Intrinsics.checkExpressionValueIsNotNull(endMarker, "MarkerOptions()\n        \u2026      .anchor(0.5f, 0.5f)");

        PolylineOptions pathLine = new PolylineOptions()
                .addAll(coordinates)
                .width(polylineWidth)
                .color(polylineColor);
        Intrinsics.checkExpressionValueIsNotNull(pathLine, "PolylineOptions()\n      \u2026    .color(polylineColor)");

        // Derive camera bounds, accounting for the possibility that the path crosses
        // the International Date Line.
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        for (LatLng point : coordinates) {
            boundsBuilder.include(point);
        }
        LatLngBounds cameraBounds = boundsBuilder.build();

        // A padded bounds update can only be applied once the map view has been laid out.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(cameraBounds, cameraPadding);
        Intrinsics.checkExpressionValueIsNotNull(cameraUpdate, "CameraUpdateFactory.newL\u2026undsPadding\n            )");

        return new PolylineMapOptions(startMarker, endMarker, pathLine, cameraUpdate);
    }

    /**
     * buildRoute under the name the list rows use.
     */
    public final PolylineMapOptions create(List<LatLng> coordinates) {
        return buildRoute(coordinates);
    }
}
