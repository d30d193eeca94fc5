/*
 * Headless fragment that launches one activity for result and hands the outcome to a suspended
 * coroutine; onActivityResult wraps it in an ActivityResult, resumes the continuation and removes
 * the fragment.
 */
package app.arch;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.coroutines.Continuation;

public final class ActivityResultFragment extends Fragment {
    public Intent intent;

    public Bundle bundle;

    public Continuation<? super ActivityResult> continuation;

    public static final ActivityResultFragment newInstance(Intent intent, Bundle bundle, Continuation<? super ActivityResult> continuation) {
        ActivityResultFragment fragment = new ActivityResultFragment();
        fragment.intent = intent;
        fragment.bundle = bundle;
        fragment.continuation = continuation;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps the Intent, Bundle and continuation fields across
        // configuration changes, since they are never written to saved state.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A non-null saved state means the fragment was restored after the launch, so the activity
        // is not started a second time.
        if (savedInstanceState == null) {
            startActivityForResult(intent, 0, bundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        continuation.resumeWith(new ActivityResult(resultCode, data));
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
