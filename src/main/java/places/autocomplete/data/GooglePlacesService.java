/*
 * Marker binder interface for the places service, implemented by GooglePlacesServiceProxy.
 */
package places.autocomplete.data;

import android.os.IInterface;

public interface GooglePlacesService extends IInterface {

}
