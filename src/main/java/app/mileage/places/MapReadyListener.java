/*
 * Completes a deferred PolylineMapController.applyOptions call. Once the map has loaded, it stores
 * the GoogleMap on the controller so later calls draw directly, then applies the options that were
 * pending.
 */
package app.mileage.places;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public final class MapReadyListener implements OnMapReadyCallback {

   public final PolylineMapController controller;
   public final PolylineMapOptions options;

   @Override
   public final void onMapReady(GoogleMap map) {

      this.controller.map = map;
      this.controller.applyOptions(this.options);
   }

   public MapReadyListener(PolylineMapController controller, PolylineMapOptions options) {
      super();

      this.controller = controller;
      this.options = options;
   }

}
