package app.savedstate;

import android.annotation.SuppressLint;
import android.os.Bundle;

import b.d.a.b.b_2;

import java.util.Iterator;
import java.util.Map;

/**
 * Holds the state restored for its owner and the providers whose state is written on save.
 */
@SuppressLint("RestrictedApi")
public final class SavedStateRegistry {

    /**
     * Read by performSave and copied in whole before any provider state is added.
     */
    public Bundle restoredState;
    public b_2<String, SavedStateProvider> providers = new b_2<>();

    /**
     * Set only by the controller's performRestore; a second restore throws.
     */
    public boolean restored;


    /**
     * Writes the restored state together with the state of every registered provider
     * into {@code outBundle} under a single key.
     */
    public void performSave(Bundle outBundle) {
        // Restored entries are copied first, so a provider registered under the same key replaces
        // the old restored bundle.
        Bundle components = new Bundle();
        if (restoredState != null) {
            components.putAll(restoredState);
        }
        for (Iterator<Map.Entry<String, SavedStateProvider>> it =
             providers.a(); it.hasNext();) {
            Map.Entry<String, SavedStateProvider> entry = it.next();
            components.putBundle(entry.getKey(), entry.getValue().saveState());
        }
        // The controller's performRestore reads this same key back, so both strings must match.
        outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }


    /**
     * Interface marking that the implementing class is able to save its state into the {@link Bundle}
     */
    public interface SavedStateProvider {

        /**
         * @return Returned bundle with your saved state.
         */
        Bundle saveState();
    }

    /**
     * Callback that receives the registry owner.
     */
    public interface OwnerCallback {
        void accept(SavedStateRegistryOwner owner);
    }

}
