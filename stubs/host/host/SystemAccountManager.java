// Stand-in for the part of Android's account manager service that Robolectric, the host here, only
// fakes: adding an account asks the authenticator service that the app declares (the action
// android.accounts.AccountAuthenticator) and starts the screen that it answers with, and the
// authenticator's later answer completes the caller's future, as the system does. Everything else
// stays Robolectric's ShadowAccountManager.
package host;

import android.Manifest;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Finds the app's own authenticator service, builds it through Robolectric, calls its binder
 * directly, and returns a future that the authenticator's response completes.
 */
@Implements(AccountManager.class)
public class SystemAccountManager extends ShadowAccountManager {

    @Implementation
    @Override
    protected AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType,
            String[] requiredFeatures, Bundle options, Activity activity,
            AccountManagerCallback<Bundle> callback, Handler handler) {
        Application app = RuntimeEnvironment.getApplication();
        Result result = new Result(activity, callback, handler);
        try {
            Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveService(bind, 0);
            Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
            Service service = Robolectric.buildService(type, bind).create().get();
            shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
            IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(service.onBind(bind));
            authenticator.addAccount(result.response, accountType, authTokenType, requiredFeatures,
                    options != null ? options : new Bundle());
        } catch (Exception e) {
            result.future.completeExceptionally(e);
        }
        return result;
    }

    /** The caller's future; the authenticator's response completes it. */
    private static final class Result implements AccountManagerFuture<Bundle> {
        final CompletableFuture<Bundle> future = new CompletableFuture<>();
        final IAccountAuthenticatorResponse response;

        Result(Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
            response = new IAccountAuthenticatorResponse.Stub() {
                @Override
                public void onResult(Bundle bundle) {
                    Intent intent = bundle.getParcelable(AccountManager.KEY_INTENT);
                    if (intent != null && activity != null) {
                        activity.startActivity(intent);
                        return;
                    }
                    future.complete(bundle);
                    if (callback != null) {
                        new Handler(handler != null ? handler.getLooper() : Looper.getMainLooper())
                                .post(() -> callback.run(Result.this));
                    }
                }

                @Override
                public void onRequestContinued() {
                }

                @Override
                public void onError(int code, String message) {
                    // Unlike Android, which also runs the caller's callback on an error, this stub
                    // only fails the future.
                    future.completeExceptionally(new AuthenticatorException(message));
                }
            };
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return future.cancel(mayInterruptIfRunning);
        }

        @Override
        public boolean isCancelled() {
            return future.isCancelled();
        }

        @Override
        public boolean isDone() {
            return future.isDone();
        }

        @Override
        public Bundle getResult() {
            // Unlike Android, where getResult blocks and throws AuthenticatorException, this stub
            // returns null while pending and throws an unchecked exception after an error, and it
            // ignores the timeout.
            return future.getNow(null);
        }

        @Override
        public Bundle getResult(long timeout, TimeUnit unit) {
            return getResult();
        }
    }
}
