package app.savedstate;

import android.os.Bundle;

import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry$1;

import b.r.l;
import b.r.q;

public final class SavedStateRegistryController {

    public final SavedStateRegistryOwner owner;
    public final SavedStateRegistry registry;

    public SavedStateRegistryController(SavedStateRegistryOwner owner) {
        this.owner = owner;
        this.registry = new SavedStateRegistry();
    }


    /**
     * Restores the {@link SavedStateRegistry} from {@code savedState}. Only allowed while the
     * owner's lifecycle is still initializing, and only once.
     *
     * @param savedState The state that was restored, can be {@code null}
     */
    public void performRestore(Bundle savedState) {
        l lifecycle = owner.a();
        // Restore is only accepted while the lifecycle is still INITIALIZED; any later call throws
        // before anything is registered.
        if (((q) lifecycle).b_4 != l.b_2.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only "
                    + "during owner's initialization stage");
        }
        lifecycle.a(new Recreator(owner));
        if (registry.restored) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        // A null savedState leaves restoredState untouched, but the registry is still marked
        // restored below.
        if (savedState != null) {
            // Reads the key that performSave writes; a bundle without that key gives null.
            registry.restoredState = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        }
        lifecycle.a(new SavedStateRegistry$1(registry));
        // Set last, so any earlier exception leaves the registry restorable.
        registry.restored = true;
    }

    /**
     * Save the state of a {@link SavedStateRegistry} into the given {@link Bundle}.
     *
     * @param outBundle Bundle in which register should write its saved state.
     */
    public void performSave(Bundle outBundle) {
        registry.performSave(outBundle);
    }
}
