/*
 * Enqueues a Retrofit call and reports its outcome through ResultProgressFragment.sendResult,
 * which holds the result until the fragment is resumed. Use newInstance, because it sets the call,
 * the optional progress message and retain-instance before onCreate runs. onCreate then enqueues
 * the call with this fragment as the Retrofit callback. A response arrives as a SuccessResult
 * wrapping the response body, and a failure as an ErrorResult.
 */
package app.loader;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Call loading fragment
 */
public class CallFragment<T> extends ResultProgressFragment<Result<T>> implements Callback<T> {

    public Call<T> call;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        sendResult(new SuccessResult(response.body()));
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        sendResult(new ErrorResult((Exception) t));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a first creation enqueues; when state is restored the call is not sent again.
        if (savedInstanceState == null)
            call.enqueue(this);
    }

    public static <T> CallFragment<T> newInstance(Call<T> call, String message) {
        CallFragment<T> fragment = new CallFragment<T>();
        fragment.call = call;
        fragment.message = message;
        fragment.setRetainInstance(true);

        return fragment;
    }


    /**
     * Call result listener
     *
     * @param <T> The type of the result
     */
    public interface CallResultListener<T> extends TargetResultListener<Result<T>> {
        /**
         * The name the rename dialog answers under; by default onResult hands the result to it.
         */
        default void onLoaderResult(Fragment fragment, Object result) {
        }

        /**
         * Lets listeners implement onLoaderResult instead; the Result is passed on unchanged.
         */
        @Override
        default void onResult(Fragment fragment, Result<T> result) {
            onLoaderResult(fragment, result);
        }
    }
}
