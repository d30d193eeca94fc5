/*
 * Marker binder interface for incoming place results, implemented by PlacesCallbacksStub.
 */
package places.autocomplete.data;

import android.os.IInterface;

public interface PlacesCallbacks extends IInterface {

}
