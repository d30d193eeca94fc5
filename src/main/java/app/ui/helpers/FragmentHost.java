/*
 * Marker type with no members; DoneActionCallback casts it to TransactionFragmentCallback to reach
 * the fragment.
 */
package app.ui.helpers;

public interface FragmentHost {
}
