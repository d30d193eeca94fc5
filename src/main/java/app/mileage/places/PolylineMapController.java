/*
 * Draws one route on a MapView: a polyline with start and end markers, replaced whenever new
 * options arrive. applyOptions removes what it drew before, then draws from the options, or hides
 * the view when they are null. If the GoogleMap is not loaded yet, MapReadyListener stores the map
 * and calls back with the same options.
 */
package app.mileage.places;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import kotlin.jvm.internal.Intrinsics;

public class PolylineMapController {

   /**
    * These three are kept so the next applyOptions can remove them; each is null before the first
    * route and after a null call.
    */
   public Polyline polyline;
   public Marker startMarker;
   public Marker endMarker;
   /**
    * Null until MapReadyListener stores the loaded map.
    */
   public GoogleMap map;
   public final MapView mapView;


   public final void applyOptions(PolylineMapOptions options) {

      // Without a route the map is hidden.
      if (options == null) {

         this.mapView.setVisibility(4);
      }

      GoogleMap readyMap = this.map;

      if (readyMap != null) {

         Polyline currentPolyline = this.polyline;

         if (currentPolyline != null) {

            currentPolyline.remove();
         }

         Marker marker = this.startMarker;

         if (marker != null) {

            marker.remove();
         }

         marker = this.endMarker;

         if (marker != null) {

            marker.remove();
         }

         if (options != null) {

            readyMap.moveCamera(options.cameraUpdate);
            this.polyline = readyMap.addPolyline(options.polylineOptions);
            this.startMarker = readyMap.addMarker(options.startOptions);
            this.endMarker = readyMap.addMarker(options.endOptions);
            // A route makes the view visible again after an earlier null call hid it.
            mapView.setVisibility(0);

         } else {
            // Cleared so the next call does not remove shapes that are already gone.
            this.polyline = null;
            this.startMarker = null;
            this.endMarker = null;
         }

      } else {

         // The map is not loaded yet: apply the options once it is ready.
         this.mapView.getMapAsync((OnMapReadyCallback)(new MapReadyListener(this, options)));
      }

   }

   public PolylineMapController(MapView mapView) {

      super();

      Intrinsics.checkParameterIsNotNull(mapView, "mapView");

      this.mapView = mapView;
   }
}
