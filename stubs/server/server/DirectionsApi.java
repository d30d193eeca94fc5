// Stand-in for the Google Directions web service as google-maps-services 0.10.1 calls it:
// GET /maps/api/directions/json?origin=..&destination=..&key=.. answered in Google's JSON format.
// Origin and destination ("lat,lng", "place_id:<id>" or a name/address text) are looked up in
// places.json; the distance is the great-circle (haversine) distance, the polyline a straight line.
package server;

import server.StubServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DirectionsApi {

    private static final Pattern LAT_LNG = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");
    private static final int POINTS = 10;

    DirectionsApi(StubServer server, Store store) {
        server.open("GET", "/maps/api/directions/json", r -> directions(store, r));
    }

    /** The known place (or the coordinates) a text stands for; null when unknown. */
    static Store.Place resolve(Store store, String text) {
        if (text == null || text.trim().isEmpty()) return null;
        Matcher m = LAT_LNG.matcher(text);
        if (m.matches()) {
            Store.Place p = new Store.Place();
            p.lat = Double.parseDouble(m.group(1));
            p.lng = Double.parseDouble(m.group(2));
            p.name = p.address = text.trim();
            return p;
        }
        if (text.startsWith("place_id:")) {
            String id = text.substring(9);
            return Store.first(store.places, p -> p.placeId.equals(id));
        }
        String t = normal(text);
        Store.Place exact = Store.first(store.places, p -> normal(p.name).equals(t) || normal(p.address).equals(t));
        if (exact != null) return exact;
        return Store.first(store.places, p -> normal(p.address).contains(t) || t.contains(normal(p.address)) || t.contains(normal(p.name)));
    }

    private static String normal(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT).replaceAll("[\\s,]+", " ").trim();
    }

    /** Great-circle distance in metres. */
    static double metres(Store.Place a, Store.Place b) {
        double r = 6371008.8, dLat = Math.toRadians(b.lat - a.lat), dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    /** (lat, lng) points along the straight line from a to b. */
    static List<double[]> line(Store.Place a, Store.Place b) {
        List<double[]> points = new ArrayList<>();
        for (int i = 0; i <= POINTS; i++) {
            double f = i / (double) POINTS;
            points.add(new double[]{Math.round((a.lat + (b.lat - a.lat) * f) * 1e5) / 1e5, Math.round((a.lng + (b.lng - a.lng) * f) * 1e5) / 1e5});
        }
        return points;
    }

    private static Object directions(Store store, Req r) {
        JsonObject o = new JsonObject();
        o.add("routes", new JsonArray());
        String origin = r.query("origin"), destination = r.query("destination");
        // Any non-null key is accepted here, whereas the Google service also answers
        // REQUEST_DENIED for a key that is not valid.
        if (r.query("key") == null) {
            o.addProperty("status", "REQUEST_DENIED");
            o.addProperty("error_message", "You must use an API key to authenticate each request.");
            return o;
        }
        if (origin == null || destination == null) {
            o.addProperty("status", "INVALID_REQUEST");
            o.addProperty("error_message", "origin and destination are required");
            return o;
        }
        Store.Place from = resolve(store, origin), to = resolve(store, destination);
        JsonArray waypoints = new JsonArray();
        waypoints.add(waypoint(from));
        waypoints.add(waypoint(to));
        o.add("geocoded_waypoints", waypoints);
        if (from == null || to == null) {
            o.addProperty("status", "NOT_FOUND");
            return o;
        }
        long metres = Math.round(metres(from, to));
        // Unlike Google, which takes travel times from its road network, the duration here assumes
        // a constant 50 km/h over the straight-line distance.
        long seconds = Math.round(metres / (50_000 / 3600.0));
        String points = Media.encodePolyline(line(from, to));

        JsonObject leg = new JsonObject();
        leg.add("distance", value(metres, String.format(Locale.US, "%.1f km", metres / 1000.0)));
        leg.add("duration", value(seconds, seconds < 3600 ? Math.max(1, seconds / 60) + " mins"
                : seconds / 3600 + " hours " + (seconds % 3600) / 60 + " mins"));
        leg.addProperty("start_address", from.address);
        leg.addProperty("end_address", to.address);
        leg.add("start_location", latLng(from.lat, from.lng));
        leg.add("end_location", latLng(to.lat, to.lng));
        // Google usually splits a route into several turn-by-turn steps along roads; this stub
        // always returns one leg with a single step.
        JsonObject step = new JsonObject();
        step.add("distance", leg.get("distance"));
        step.add("duration", leg.get("duration"));
        step.add("start_location", leg.get("start_location"));
        step.add("end_location", leg.get("end_location"));
        step.addProperty("html_instructions", "Drive to " + to.name);
        JsonObject stepLine = new JsonObject();
        stepLine.addProperty("points", points);
        step.add("polyline", stepLine);
        step.addProperty("travel_mode", "DRIVING");
        JsonArray steps = new JsonArray();
        steps.add(step);
        leg.add("steps", steps);
        leg.add("via_waypoint", new JsonArray());

        JsonObject route = new JsonObject();
        JsonObject bounds = new JsonObject();
        bounds.add("northeast", latLng(Math.max(from.lat, to.lat), Math.max(from.lng, to.lng)));
        bounds.add("southwest", latLng(Math.min(from.lat, to.lat), Math.min(from.lng, to.lng)));
        route.add("bounds", bounds);
        route.addProperty("copyrights", "Stand-in map data");
        JsonArray legs = new JsonArray();
        legs.add(leg);
        route.add("legs", legs);
        JsonObject overview = new JsonObject();
        overview.addProperty("points", points);
        route.add("overview_polyline", overview);
        route.addProperty("summary", from.name + " - " + to.name);
        route.add("warnings", new JsonArray());
        route.add("waypoint_order", new JsonArray());
        o.getAsJsonArray("routes").add(route);
        o.addProperty("status", "OK");
        return o;
    }

    private static JsonObject waypoint(Store.Place p) {
        JsonObject w = new JsonObject();
        // The types list is always just street_address here, while Google reports the types of the
        // place it actually matched.
        w.addProperty("geocoder_status", p == null ? "ZERO_RESULTS" : "OK");
        if (p != null && p.placeId != null) w.addProperty("place_id", p.placeId);
        JsonArray types = new JsonArray();
        types.add("street_address");
        w.add("types", types);
        return w;
    }

    private static JsonObject value(long value, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        return o;
    }

    private static JsonObject latLng(double lat, double lng) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", lat);
        o.addProperty("lng", lng);
        return o;
    }
}
