/*
 * Declares the mileage-allowance and vehicle endpoints for Retrofit with RxJava return types, so a
 * request starts only when the returned Observable or Completable is subscribed. Retrofit can
 * create this interface only when an RxJava call adapter factory is registered.
 */
package app.api;

import com.lanretor.tiime.model.Associate;
import com.lanretor.tiime.model.ClientsList;
import com.lanretor.tiime.model.MileageAllowanceRequest;
import com.lanretor.tiime.model.MileageAllowancesList;
import com.lanretor.tiime.model.Vehicle;

import io.reactivex.Completable;
import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Service for the mileage and vehicle API methods, used by Retrofit to perform requests.
 */
public interface MileageApiService {
    @GET("associates/me?activeVehicles=true")
    Observable<Associate> getAssociate();

    @GET("clients")
    Observable<ClientsList> getClients();

    /**
     * active=true is fixed in the path; offset and limit are appended and left out when null, e.g.
     * (0, 20) gives associates/me/mileages?active=true&offset=0&limit=20.
     */
    @GET("associates/me/mileages?active=true")
    Observable<MileageAllowancesList> getActiveMileageAllowances(
             @Query("offset") Integer offset,
            @Query("limit") Integer limit);

    @POST("associates/me/mileages")
    Observable<MileageAllowancesList> createMileageAllowance(
            @Body MileageAllowanceRequest mileageAllowance);

    /**
     * The card image goes as a prepared RequestBody under the part name card, while the text parts
     * are converted by the registered converters.
     */
    @Multipart
    @POST("associates/me/vehicles")
    Observable<Vehicle> createVehicle(@Part("name") String name,
                                            @Part("type") String type,
                                            @Part("fiscalPower") String fiscalPower,
                                            @Part("card") RequestBody imageRequestBody);

    /**
     * Only name and card are sent in this PATCH.
     */
    @Multipart
    @PATCH("associates/me/vehicles/{id}")
    Observable<Vehicle> updateVehicle(@Path("id") long id,
                                            @Part("name") String name,
                                            @Part("card") RequestBody imageRequestBody);

    /**
     * Completable reports only completion or an error; any response body is ignored.
     */
    @DELETE("associates/me/vehicles/{id}")
    Completable deleteVehicle(@Path("id") long id);
}
