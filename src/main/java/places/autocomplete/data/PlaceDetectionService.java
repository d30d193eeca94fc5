/*
 * Marker binder interface for the place-detection service, implemented by
 * PlaceDetectionServiceProxy.
 */
package places.autocomplete.data;

import android.os.IInterface;

public interface PlaceDetectionService extends IInterface {

}
