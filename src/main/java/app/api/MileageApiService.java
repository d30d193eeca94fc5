package app.api;

import com.lanretor.tiime.model.Associate;
import com.lanretor.tiime.model.ClientsList;
import com.lanretor.tiime.model.MileageAllowanceRequest;
import com.lanretor.tiime.model.MileageAllowancesList;
import com.lanretor.tiime.model.Vehicle;

import d.b.m;

import g.S;

import j.c.k;
import j.c.n;
import j.c.p;
import j.c.r;
import j.c.s;

/**
 * Service for the mileage and vehicle API methods, used by Retrofit to perform requests.
 */
public interface MileageApiService {
    /**
     * Only active vehicles are requested.
     */
    @j.c.f_2("associates/me?activeVehicles=true")
    m<Associate> getAssociate();

    @j.c.f_2("clients")
    m<ClientsList> getClients();

    /**
     * Only active allowances are requested; offset and limit page through the results, and null
     * leaves either out.
     */
    @j.c.f_2("associates/me/mileages?active=true")
    m<MileageAllowancesList> getActiveMileageAllowances(
             @s("offset") Integer offset,
            @s("limit") Integer limit);

    /**
     * The request object is sent as the body, and the response is a list rather than a single
     * item.
     */
    @n("associates/me/mileages")
    m<MileageAllowancesList> createMileageAllowance(
            @j.c.a_2 MileageAllowanceRequest mileageAllowance);

    /**
     * Multipart: the card image is sent as a raw body part named "card".
     */
    @k
    @n("associates/me/vehicles")
    m<Vehicle> createVehicle(@p("name") String name,
                                            @p("type") String type,
                                            @p("fiscalPower") String fiscalPower,
                                            @p("card") S imageRequestBody);

    /**
     * Uses the j.c.m annotation rather than the n one used by createVehicle.
     */
    @k
    @j.c.m("associates/me/vehicles/{id}")
    m<Vehicle> updateVehicle(@r("id") long id,
                                            @p("name") String name,
                                            @p("card") S imageRequestBody);

    /**
     * Returns no body.
     */
    @j.c.b_2("associates/me/vehicles/{id}")
    d.b.b_2 deleteVehicle(@r("id") long id);
}
