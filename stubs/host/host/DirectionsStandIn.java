// Stand-in routing for the Google Directions web service: points the app's Directions client
// (google-maps-services' GeoApiContext, which the app creates once and keeps in
// app.util2.ServiceHolder) at the stand-in server, whose root answers /maps/api/directions/json.
// Requests keep their path and query; only the scheme, host and port change. Tests and the start
// call it once the server runs, before a screen asks for a route.
package host;

import app.rx.handlers.DirectionsRepository;
import app.util2.ServiceHolder;

import com.google.maps.GeoApiContext;
import com.google.maps.OkHttpRequestHandler;

import okhttp3.HttpUrl;

public final class DirectionsStandIn {

    private DirectionsStandIn() {
    }

    /** serverUrl: any address of the stand-in server, e.g. its base URL. */
    public static void use(String serverUrl) {
        HttpUrl server = HttpUrl.get(serverUrl);
        OkHttpRequestHandler.Builder handler = new OkHttpRequestHandler.Builder();
        handler.okHttpClientBuilder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build())
                .build()));
        // the key the manifest gives the app; the stand-in only checks that there is one
        ServiceHolder.service = new GeoApiContext.Builder(handler).apiKey("AIzaStandInKeyForMapsPlacesAndDirections").build();
        // the mileage list keeps the context it was made with: it takes the new one
        DirectionsRepository.instance = null;
    }
}
