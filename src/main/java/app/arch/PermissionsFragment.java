/*
 * Headless fragment that asks for a set of runtime permissions, resumes a suspended coroutine with
 * the grant results, then removes itself. It sends request code 0 and does not check the code when
 * the results come back.
 */
package app.arch;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.coroutines.Continuation;

public final class PermissionsFragment extends Fragment {
    public String[] permissions;

    public Continuation<? super int[]> continuation;

    public static final PermissionsFragment newInstance(String[] permissions, Continuation<? super int[]> continuation) {
        PermissionsFragment fragment = new PermissionsFragment();
        fragment.permissions = permissions;
        fragment.continuation = continuation;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs only on first creation; a restored fragment has already sent the request and
        // just waits for the results.
        if (savedInstanceState == null) {
            requestPermissions(this.permissions, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        continuation.resumeWith(grantResults);
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
