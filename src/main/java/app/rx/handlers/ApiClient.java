package app.rx.handlers;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import app.api.ApiClients;
import app.api.MileageApiService;
import app.arch.paging.PagingDataSource;
import app.gson.converter.ContentUriRequestBody;
import app.gson.converter.GsonConverterFactory;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanretor.tiime.api.gson.DateAdapter;
import com.lanretor.tiime.api.gson.LatLngAdapter;
import com.lanretor.tiime.model.Associate;
import com.lanretor.tiime.model.Client;
import com.lanretor.tiime.model.MileageAllowance;
import com.lanretor.tiime.model.MileageAllowancesList;
import com.lanretor.tiime.model.Vehicle;
import com.lanretor.tiime.model.VehicleRequest;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import kotlin.collections.EmptyList;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import shared.util.CoroutineHelper;

import unnamed.ApiErrorInterceptor;
import unnamed.VehicleConsumer;

import java.util.Date;
import java.util.List;

/**
 * The mileage repository (also called DataRepository and ListRepository): MileageApiService for
 * one account, the associate's vehicles and pages of mileage allowances. Subjects tell the open
 * lists to load again.
 */
public final class ApiClient {
    /**
     * The repository of the account used last; another account, or a new sign-in, gets a new one.
     */
    public static ApiClient instance;

    public final Context context;
    public final Account account;
    /**
     * The account's session token when the repository was made; a new sign-in gets a new one.
     */
    public final String token;
    public final MileageApiService apiService;
    /**
     * The associate with its active vehicles, fetched again on every subscription.
     */
    public final Observable<Associate> associateSource;
    /**
     * A value makes the mileage list load again from its first page (pull to refresh).
     */
    public final PublishSubject<Object> results = PublishSubject.create();
    /**
     * A value makes the vehicle lists load again; it starts with one, so they load when observed.
     */
    public final BehaviorSubject<Object> refreshes = BehaviorSubject.createDefault(EmptyList.INSTANCE);
    /**
     * The allowances just created; the mileage list loads again when it gets some.
     */
    public final PublishSubject<List<MileageAllowance>> mileageAllowances = PublishSubject.create();
    /**
     * The vehicle saved last.
     */
    public final PublishSubject<List<Vehicle>> vehicleSubject = PublishSubject.create();

    public ApiClient(Context context, Account account) {
        // The application context is kept, since the static instance outlives any screen.
        this.context = context.getApplicationContext();
        this.account = account;
        // Read once; getInstance compares it with the account's current token to tell a new
        // sign-in.
        this.token = tokenOf(context, account);
        // Dates are sent and read as "yyyy-MM-dd" (null as null), routes as [longitude, latitude] pairs.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateAdapter<Date>("yyyy-MM-dd", Date::new).nullSafe())
                .registerTypeAdapter(LatLng.class, new LatLngAdapter())
                .create();
        // OkHttp runs the interceptors in the order they are added here, on every call.
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(ApiClients.getHttpCache(context))
                .addInterceptor(new ApiErrorInterceptor(0, token))
                .addInterceptor(new ApiErrorInterceptor(1, gson))
                .build();
        // Calls run on the IO threads, so they can be subscribed from the main thread.
        apiService = new Retrofit.Builder()
                .baseUrl(ApiClients.getServerUrl(context))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(new GsonConverterFactory(gson))
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                .build()
                .create(MileageApiService.class);
        associateSource = apiService.getAssociate();
        // A PublishSubject hands values only to its current subscribers; this subscription is
        // there from the start.
        vehicleSubject.subscribe(LogSubscriber.INSTANCE);
    }

    public static ApiClient getInstance(Context context) {
        // Uses the account currently signed in, which may be null.
        return getInstance(context, CoroutineHelper.getCurrentAccount(context));
    }

    /**
     * Synchronized, so callers racing on a change of account all get the same new instance.
     */
    public static synchronized ApiClient getInstance(Context context, Account account) {
        ApiClient client = instance;
        // A new repository is made when there is none, when the account differs (null matches only
        // null), or when the token changed; e.g. signing out and in again on the same account
        // gives a new token and so a new repository.
        if (client == null || (account == null ? client.account != null : !account.equals(client.account))
                || !android.text.TextUtils.equals(client.token, tokenOf(context, account))) {
            client = new ApiClient(context, account);
            instance = client;
        }
        return client;
    }

    private static String tokenOf(Context context, Account account) {
        // peekAuthToken reads the cached token without prompting the user; it gives null when none
        // is cached.
        return account != null ? AccountManager.get(context).peekAuthToken(account, CoroutineHelper.TOKEN_TYPE) : null;
    }

    public static ApiClient of(Context context) {
        return getInstance(context);
    }

    /**
     * getInstance as the Kotlin-style callers reach it: through Companion (also companion), where
     * mask bit 2 means no account was given, so the current one is used.
     */
    public static final Companion Companion = new Companion();
    /**
     * Both names refer to the same object.
     */
    public static final Companion companion = Companion;

    public static final class Companion {
        public static ApiClient getInstance(Context context) {
            return ApiClient.getInstance(context);
        }

        /**
         * Only bit 2 of mask counts: e.g. mask 2 or 3 uses the current account, mask 0 or 1 the
         * account given.
         */
        public ApiClient getInstance(Companion companion, Context context, Account account, int mask) {
            return (mask & 2) != 0 ? ApiClient.getInstance(context) : ApiClient.getInstance(context, account);
        }

        public ApiClient getClient(Companion companion, Context context, Account account, int mask) {
            return getInstance(companion, context, account, mask);
        }
    }

    public static Observable<Associate> getAssociateSource(ApiClient client) {
        return client.associateSource;
    }

    /**
     * The active vehicles, loaded again after each refresh.
     */
    public Observable<List<Vehicle>> getVehicles() {
        // switchMapSingle drops a load still running when a new refresh arrives, so only the
        // latest list is emitted.
        return refreshes.switchMapSingle(new SourceMapper(this));
    }

    public Observable<Vehicle> getVehicle(long id) {
        // Like getVehicles, but for the one vehicle with this id, loaded again on each refresh.
        return refreshes.switchMapSingle(new VehicleLookup(this, id));
    }

    public Observable<List<Client>> getClients() {
        return apiService.getClients().map(ClientsExtractor.INSTANCE);
    }

    /**
     * Creates the vehicle (id 0) with its type and fiscal power, or renames it; the card is sent
     * when one was picked. The vehicle lists load again afterwards.
     */
    public Completable saveVehicle(VehicleRequest request) {
        // With no card picked, no card part is sent.
        RequestBody card = request.getCard() != null
                ? new ContentUriRequestBody(context.getContentResolver(), request.getCard()) : null;
        // Id 0 means a new vehicle. Only creation sends the type and fiscal power; an update sends
        // the name and the card.
        Observable<Vehicle> call = request.getId() == 0L
                ? apiService.createVehicle(request.getName(), request.getType(), request.getFiscalPower(), card)
                        .doOnNext(new VehicleConsumer(1, this))
                : apiService.updateVehicle(request.getId(), request.getName(), card)
                        .doOnNext(new VehicleConsumer(0, this));
        // The vehicle itself is dropped. The refresh runs only when the call completes, not when
        // it fails.
        return call.ignoreElements().doOnComplete(new RefreshAction(this));
    }

    /**
     * Sends the request's card for its vehicle; a null name leaves the name as it is.
     */
    public Completable addCard(VehicleRequest request) {
        // The same request as saveVehicle, so a non-zero id updates the vehicle and the lists load
        // again afterwards.
        return saveVehicle(request);
    }

    /**
     * Pages of the active allowances, by offset, for the mileage list. A refresh or new
     * allowances invalidate it. It holds the subscriptions ClearSubscriptionsConsumer releases.
     */
    public class SubscriptionHolder extends PagingDataSource<MileageAllowancesList, MileageAllowance> {
        /**
         * The subscription to the refresh and new-allowance signals, made when the source is
         * created.
         */
        public final Disposable innerDisposable;
        // the page subscriptions (disposables)
        public final Disposable disposable = disposables;

        public SubscriptionHolder() {
            // Subscribed in the constructor, so signals sent before this source exists do not
            // reach it.
            innerDisposable = Observable.merge(results, mileageAllowances)
                    .subscribe(new ClearSubscriptionsConsumer(this));
        }

        public Single<MileageAllowancesList> getPage(int offset, int limit) {
            // The first response is the page; a call that completes without one fails the page
            // load.
            return apiService.getActiveMileageAllowances(offset, limit).firstOrError();
        }

        @Override
        public List<MileageAllowance> convert(MileageAllowancesList page) {
            // The list shows only the page's allowances.
            return page.getMileages();
        }
    }

    /**
     * The page source the mileage list is built on.
     */
    public final class Page extends SubscriptionHolder {
    }
}
