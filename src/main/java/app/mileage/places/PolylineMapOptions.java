/*
 * Immutable value object bundling what PolylineMapController needs to draw one route: the start
 * and end marker options, the polyline options and the camera update. All four are required.
 * Equality, hashing and the text form cover all four fields, so two instances built from equal
 * parts compare equal.
 */
package app.mileage.places;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import kotlin.jvm.internal.Intrinsics;

public final class PolylineMapOptions {

   public final MarkerOptions startOptions;
   public final MarkerOptions endOptions;
   public final PolylineOptions polylineOptions;
   public final CameraUpdate cameraUpdate;


   /**
    * Each argument is checked for null and fails fast with an exception, so a half-filled route
    * cannot reach the map.
    */
   public PolylineMapOptions(MarkerOptions startOptions, MarkerOptions endOptions, PolylineOptions polylineOptions, CameraUpdate cameraUpdate) {

      super();

      Intrinsics.checkParameterIsNotNull(startOptions, "startOpt");

      Intrinsics.checkParameterIsNotNull(endOptions, "endOpt");

      Intrinsics.checkParameterIsNotNull(polylineOptions, "polylineOpt");

      Intrinsics.checkParameterIsNotNull(cameraUpdate, "cameraUpdate");

      this.startOptions = startOptions;
      this.endOptions = endOptions;
      this.polylineOptions = polylineOptions;
      this.cameraUpdate = cameraUpdate;
   }

   @Override
   public boolean equals(Object other) {

      // Identity short-circuits to true. Otherwise the other object must be a PolylineMapOptions
      // whose four fields are each equal by their own equals.
      if (this != other) {

         if (other instanceof PolylineMapOptions) {

            PolylineMapOptions options = (PolylineMapOptions)other;

            if (Intrinsics.areEqual(this.startOptions, options.startOptions) && Intrinsics.areEqual(this.endOptions, options.endOptions) && Intrinsics.areEqual(this.polylineOptions, options.polylineOptions) && Intrinsics.areEqual(this.cameraUpdate, options.cameraUpdate)) {

               return true;
            }
         }

         return false;

      } else {

         return true;
      }
   }

   @Override
   public int hashCode() {

      MarkerOptions markerOptions = this.startOptions;

      // The four field hashes are folded as ((a * 31 + b) * 31 + c) * 31 + d, with null as 0. For
      // example, 1, 1, 1, 1 give ((31 + 1) * 31 + 1) * 31 + 1 = 30784.
      int result = (markerOptions != null ? markerOptions.hashCode() : 0) * 31;

      markerOptions = this.endOptions;

      result = (result + (markerOptions != null ? markerOptions.hashCode() : 0)) * 31;

      PolylineOptions polyline = this.polylineOptions;

      result = (result + (polyline != null ? polyline.hashCode() : 0)) * 31;

      CameraUpdate camera = this.cameraUpdate;

      return result + (camera != null ? camera.hashCode() : 0);
   }


   @Override
   public String toString() {

      StringBuilder builder = new StringBuilder();

      // The text form lists all four parts in field order.
      return builder.append("PolylineMapOptions(startOpt=").append(this.startOptions).append(", endOpt=").append(this.endOptions).append(", polylineOpt=").append(this.polylineOptions).append(", cameraUpdate=").append(this.cameraUpdate).append(")").toString();
   }
}
