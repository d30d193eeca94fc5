/*
 * Marks a type that exposes a SavedStateRegistry; SavedStateRegistryController holds such an owner
 * alongside the registry it creates.
 */
package app.savedstate;

import b.r.p;

public interface SavedStateRegistryOwner extends p {
    SavedStateRegistry getSavedStateRegistry();
}
