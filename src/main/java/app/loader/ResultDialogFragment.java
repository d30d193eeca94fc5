/*
 * Dialog base that delivers one result to a target fragment, or failing that to its activity, and
 * then dismisses itself. When a retained dialog targets a nested fragment, the target is stored as
 * its top-level ancestor. The path down to the nested fragment is saved in targetBundle through
 * each parent's child FragmentManager, and sendResult follows that path back. showAsTarget sets
 * the target and shows the dialog in the target's FragmentManager.
 */
package app.loader;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;

public abstract class ResultDialogFragment<T> extends AppCompatDialogFragment {

    public static final String TAG = "n";

    /**
     * Null unless a chain was recorded. It holds one entry per nesting level, keyed "0" for the
     * innermost fragment and counting upward.
     */
    public Bundle targetBundle;

    public void sendResult(T result) {
        Fragment target = getTargetFragment();

        // Walk back down from the top-level ancestor to the nested target fragment
        if (target != null && targetBundle != null) {
            // Example: a target C inside B inside A was stored as A, with "1" for B and "0" for C.
            // This loop takes A's child B, then B's child C.
            for (int key = targetBundle.size() - 1; key > -1; key--) {
                target = target.getChildFragmentManager().getFragment(targetBundle, String.valueOf(key));
            }
        }

        TargetResultListener<T> listener = null;
        Object activity;

        if (target instanceof TargetResultListener) {
            listener = (TargetResultListener<T>) target;
        } else if ((activity = getActivity()) instanceof TargetResultListener) {
            listener = (TargetResultListener<T>) activity;
        } else {
            Log.w(TAG, "Target fragment or activity not found");
        }

        if (listener != null) {
            listener.onResult(this, result);
        }

        // Dismisses even when no listener was found, in which case only the warning remains.
        dismiss();
    }

    /**
     * Stores each nested fragment in its parent's child fragment manager and
     * returns the top-level ancestor
     */
    public final Fragment resolveTargetChain(Fragment target, int i) {
        Fragment next = target.getParentFragment();
        if (next != null) {
            next.getChildFragmentManager().putFragment(targetBundle, String.valueOf(i), target);

            return resolveTargetChain(next, ++i);
        } else {
            return target;
        }
    }

    @Override
    public void setTargetFragment(Fragment fragment, int code) {
        // Records a chain only for a retained dialog with a nested target. Otherwise the fragment
        // is kept as is and any earlier chain is discarded.
        if (fragment != null && getRetainInstance() && fragment.getParentFragment() != null) {
            targetBundle = new Bundle();
            fragment = resolveTargetChain(fragment, 0);
        } else {
            targetBundle = null;
        }

        super.setTargetFragment(fragment, code);
    }

    public <TTargetFragment extends Fragment & TargetResultListener<? super T>> void showAsTarget(
        TTargetFragment fragment, String tag) {

        if (fragment != null && getRetainInstance() && fragment.getParentFragment() != null) {
            targetBundle = new Bundle();
            fragment = (TTargetFragment) resolveTargetChain(fragment, 0);
        } else {
            targetBundle = null;
        }

        // Calls the superclass directly, because the chain is already resolved and the override
        // would resolve it again.
        super.setTargetFragment(fragment, 0);

        // fragment must be non-null, because the FragmentManager is taken from the target just
        // set.
        super.show(super.getTargetFragment().getFragmentManager(), tag);
    }

    /**
     * The names the screens call; all the same as showAsTarget.
     */
    public <TTargetFragment extends Fragment & TargetResultListener<? super T>> void show(
        TTargetFragment fragment, String tag) {
        showAsTarget(fragment, tag);
    }

    public <TTargetFragment extends Fragment & TargetResultListener<? super T>> void showFor(
        TTargetFragment fragment, String tag) {
        showAsTarget(fragment, tag);
    }

    public <TTargetFragment extends Fragment & TargetResultListener<? super T>> void showForResult(
        TTargetFragment fragment, String tag) {
        showAsTarget(fragment, tag);
    }

    public <TTargetFragment extends Fragment & TargetResultListener<? super T>> void start(
        TTargetFragment fragment, String tag) {
        showAsTarget(fragment, tag);
    }

    /**
     * Implemented by the target fragment or activity; fragment is the dialog sending the result.
     */
    public interface TargetResultListener<T> {
        void onResult(Fragment fragment, T result);
    }
}
