// Stand-in server endpoints of MileageApiService: GET associates/me (active vehicles), GET and
// POST associates/me/mileages (offset/limit paging; one allowance per trip date), POST, PATCH and
// DELETE associates/me/vehicles[/{id}] (multipart name, type, fiscalPower and card scan).
package server;

import server.StubServer.ApiError;
import server.StubServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

final class MileageApi {

    private static final List<String> TYPES = Arrays.asList("A", "C", "M");

    private final Store store;
    private final Views views;

    MileageApi(StubServer server, Store store) {
        this.store = store;
        this.views = server.views;
        for (Store.Mileage m : store.mileages) {
            if (m.polyline.isEmpty()) m.polyline = route(m.fromAddress, m.toAddress);
            if (m.distance == 0) m.distance = km(distance(m.fromAddress, m.toAddress));
        }
        server.on("GET", "associates/me", this::associate);
        server.on("GET", "associates/me/mileages", this::mileages);
        server.on("POST", "associates/me/mileages", this::createMileages);
        server.on("POST", "associates/me/vehicles", r -> vehicle(saveVehicle(r, null)));
        server.on("PATCH", "associates/me/vehicles/{id}", r -> vehicle(saveVehicle(r, find(r))));
        server.on("DELETE", "associates/me/vehicles/{id}", r -> {
            Store.Vehicle v = find(r);
            v.deletionDate = Views.today();
            if (Long.valueOf(v.id).equals(r.user.defaultVehicleId)) r.user.defaultVehicleId = null;
            return null;
        });
    }

    private JsonObject vehicle(Store.Vehicle v) {
        JsonObject o = Views.tree(v);
        Store.Document card = views.document(v.card);
        if (card != null) o.add("card", views.document(card, false));
        return o;
    }

    private Object associate(Req r) {
        boolean active = "true".equals(r.query("activeVehicles"));
        JsonArray vehicles = new JsonArray();
        for (Store.Vehicle v : Store.mine(store.vehicles, r.user)) {
            if (!active || v.deletionDate == null) vehicles.add(vehicle(v));
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", r.user.id);
        o.addProperty("defaultFromAddress", r.user.defaultFromAddress);
        o.addProperty("defaultVehicleId", r.user.defaultVehicleId);
        o.add("vehicles", vehicles);
        return o;
    }

    private Object mileages(Req r) {
        List<Store.Mileage> mine = Store.mine(store.mileages, r.user);
        mine.sort(Views.newestFirst(m -> m.tripDate, m -> m.id));
        int offset = r.offset();
        int limit = r.query("limit") == null ? Views.PAGE : Math.max(0, Integer.parseInt(r.query("limit")));
        return list(mine.subList(Math.min(offset, mine.size()), Math.min(offset + limit, mine.size())));
    }

    private static JsonObject list(List<Store.Mileage> mileages) {
        JsonObject o = new JsonObject();
        o.add("mileages", StubServer.GSON.toJsonTree(mileages));
        return o;
    }

    /** Known places' straight-line distance in metres, or 0. */
    private double distance(String from, String to) {
        Store.Place a = DirectionsApi.resolve(store, from), b = DirectionsApi.resolve(store, to);
        return a == null || b == null ? 0 : DirectionsApi.metres(a, b);
    }

    /** [lng, lat] points between known places, or none. */
    private List<double[]> route(String from, String to) {
        Store.Place a = DirectionsApi.resolve(store, from), b = DirectionsApi.resolve(store, to);
        return a == null || b == null ? new ArrayList<>() : lngLat(DirectionsApi.line(a, b));
    }

    private static List<double[]> lngLat(List<double[]> latLngs) {
        List<double[]> out = new ArrayList<>();
        for (double[] p : latLngs) out.add(new double[]{p[1], p[0]});
        return out;
    }

    private static double km(double metres) {
        return BigDecimal.valueOf(metres / 1000).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** One allowance per trip date, from the request body. */
    private Object createMileages(Req r) {
        JsonElement json = JsonParser.parseString(r.json());
        if (!json.isJsonObject()) throw new ApiError(400, "invalidBody", "A JSON document is expected");
        JsonObject o = json.getAsJsonObject();
        String from = text(o, "fromAddress"), to = text(o, "toAddress"), purpose = text(o, "purpose");
        if (from == null || to == null) throw new ApiError(400, "missingAddress", "Give the start and end addresses");
        TreeSet<String> dates = new TreeSet<>();
        if (o.has("tripDates") && o.get("tripDates").isJsonArray()) {
            for (JsonElement d : o.getAsJsonArray("tripDates")) if (!d.isJsonNull()) dates.add(Views.day(d.getAsString()));
        }
        if (dates.isEmpty()) throw new ApiError(400, "missingTripDates", "Choose at least one trip date");
        Long vehicleId = o.has("vehicleId") && !o.get("vehicleId").isJsonNull() ? o.get("vehicleId").getAsLong() : r.user.defaultVehicleId;
        Store.Vehicle vehicle = vehicleId == null ? null : Store.first(store.vehicles,
                v -> v.id == vehicleId && v.owner == r.user.id && v.deletionDate == null);
        if (vehicle == null) throw new ApiError(400, "invalidVehicle", "Choose one of your vehicles");
        double metres = o.has("distance") && !o.get("distance").isJsonNull() ? o.get("distance").getAsDouble() : distance(from, to);
        if (metres <= 0) throw new ApiError(400, "invalidDistance", "The distance must be more than 0");
        boolean roundTrip = o.has("roundTrip") && !o.get("roundTrip").isJsonNull() && o.get("roundTrip").getAsBoolean();
        List<double[]> polyline = polyline(o.get("polyline"));
        if (polyline.isEmpty()) polyline = route(from, to);
        List<Store.Mileage> created = new ArrayList<>();
        for (String date : dates) {
            Store.Mileage m = new Store.Mileage();
            m.owner = r.user.id;
            m.id = store.newId();
            m.tripDate = date;
            m.purpose = purpose;
            m.fromAddress = from;
            m.toAddress = to;
            m.distance = km(roundTrip ? metres * 2 : metres);
            m.polyline = polyline;
            m.vehicleId = vehicle.id;
            store.mileages.add(m);
            created.add(m);
        }
        return list(created);
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        String s = e == null || e.isJsonNull() ? null : e.getAsString().trim();
        return s == null || s.isEmpty() ? null : s;
    }

    /** An encoded polyline string, [[lng, lat], ...] or [{latitude, longitude}, ...] as [lng, lat] points. */
    private static List<double[]> polyline(JsonElement e) {
        List<double[]> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonPrimitive()) return lngLat(Media.decodePolyline(e.getAsString()));
        for (JsonElement p : e.getAsJsonArray()) {
            if (p.isJsonArray()) {
                out.add(new double[]{p.getAsJsonArray().get(0).getAsDouble(), p.getAsJsonArray().get(1).getAsDouble()});
            } else if (p.isJsonObject()) {
                out.add(new double[]{p.getAsJsonObject().get("longitude").getAsDouble(), p.getAsJsonObject().get("latitude").getAsDouble()});
            }
        }
        return out;
    }

    private Store.Vehicle find(Req r) {
        long id = r.id();
        Store.Vehicle v = Store.first(store.vehicles, x -> x.id == id && x.owner == r.user.id && x.deletionDate == null);
        if (v == null) throw StubServer.notFound("Vehicle " + id);
        return v;
    }

    /** Creates (old == null) or updates a vehicle from the multipart fields and card scan. */
    private Store.Vehicle saveVehicle(Req r, Store.Vehicle old) {
        Store.Vehicle v = old != null ? old : new Store.Vehicle();
        String name = r.field("name");
        if (name != null) v.name = name.trim();
        if (old == null) {
            String type = r.field("type");
            if (v.name == null || v.name.isEmpty()) throw new ApiError(400, "missingName", "A vehicle needs a name");
            if (!TYPES.contains(type)) throw new ApiError(400, "invalidType", "Unknown vehicle type " + type);
            String power = r.field("fiscalPower");
            if (power != null && !power.matches("\\d+CV")) throw new ApiError(400, "invalidFiscalPower", "Unknown fiscal power " + power);
            v.type = type;
            v.fiscalPower = power;
            v.owner = r.user.id;
            v.id = store.newId();
            store.vehicles.add(v);
            if (r.user.defaultVehicleId == null) r.user.defaultVehicleId = v.id;
        }
        StubServer.Part card = r.parts.get("card");
        if (card != null && card.data.length > 0) {
            Store.Document oldCard = views.document(v.card);
            Store.Document d = views.upload(r.user, card, "card");
            if (card.filename == null || card.filename.isEmpty()) d.name = "card" + extension(d.mimetype);
            v.card = d.handle;
            if (oldCard != null) store.documents.remove(oldCard);
        }
        return v;
    }

    private static String extension(String mimetype) {
        if (mimetype == null) return "";
        switch (mimetype) {
            case "image/png":
                return ".png";
            case "image/jpeg":
                return ".jpg";
            case "application/pdf":
                return ".pdf";
            default:
                return "";
        }
    }
}
