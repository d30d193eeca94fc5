// Stand-in server endpoints for sign-in, company, images and settings: POST login (sign-in or,
// without credentials, push registration), POST logout, GET company, GET background, GET logo,
// GET/POST settings.
package server;

import server.StubServer.ApiError;
import server.StubServer.Raw;
import server.StubServer.Req;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.UUID;

/**
 * Registers sign-in, company, image and settings handlers on the server when constructed, and all
 * of them read and change the shared Store. A login with credentials issues a random token mapped
 * to the user's id in the store's sessions, which logout removes; without credentials it only
 * refreshes the signed-in user's push device. A settings post that carries a password field
 * changes only the password, after checking the current one, and skips the notification fields.
 */
final class AccountApi {

    private final Store store;

    AccountApi(StubServer server, Store store) {
        this.store = store;
        server.open("POST", "login", this::login);
        server.on("POST", "logout", r -> {
            store.sessions.remove(r.token);
            return null;
        });
        server.on("GET", "company", r -> r.user.company);
        server.on("GET", "background", r -> new Raw("image/png", Media.solid(360, 200, colour(r.user, 0xFF1565C0))));
        server.on("GET", "logo", r -> new Raw("image/png", Media.solid(96, 96, colour(r.user, 0xFFF57C00))));
        server.on("GET", "settings", r -> settings(r.user));
        server.on("POST", "settings", this::updateSettings);
    }

    /** Each company gets its own shade, so two accounts' images differ. */
    private static int colour(Store.User user, int base) {
        return base ^ (int) ((user.id * 0x3A1F) & 0x7F7F7F);
    }

    private Object login(Req r) {
        String login = r.field("login"), password = r.field("password");
        if (!r.has("login") && !r.has("password")) {
            // Device registration: the same path without credentials, for a signed-in session.
            if (r.user == null) throw new ApiError(401, "unauthorized", "Please sign in again");
            register(r, r.user);
            return settings(r.user);
        }
        Store.User user = login == null ? null : store.user(login);
        if (user == null || !user.password.equals(password)) {
            throw new ApiError(401, "invalidCredentials", "Wrong e-mail address or password");
        }
        String token = UUID.randomUUID().toString();
        store.sessions.put(token, user.id);
        register(r, user);
        JsonObject json = StubServer.GSON.toJsonTree(user).getAsJsonObject();
        json.addProperty("token", token);
        return json;
    }

    /** Records (or refreshes) the push registration sent with a login or a registration, per account. */
    private void register(Req r, Store.User user) {
        String id = r.field("gcmRegistrationId");
        if (id == null) return;
        Store.Device device = Store.first(store.devices, d -> d.gcmRegistrationId.equals(id) && d.owner == user.id);
        if (device == null) {
            device = new Store.Device();
            device.gcmRegistrationId = id;
            store.devices.add(device);
        }
        device.owner = user.id;
        if (r.field("platform") != null) device.platform = r.field("platform");
        if (r.field("resolution") != null) device.resolution = r.field("resolution");
        device.appVersion = r.field("appVersion");
        device.platformVersion = r.field("platformVersion");
        device.platformModel = r.field("platformModel");
    }

    private static Store.Settings settings(Store.User user) {
        if (user.settings == null) user.settings = new Store.Settings();
        return user.settings;
    }

    private Object updateSettings(Req r) {
        Store.User user = r.user;
        Store.Settings settings = settings(user);
        if (r.has("password") || r.has("currentPassword")) {
            if (!user.password.equals(r.form.get("currentPassword"))) {
                throw new ApiError(400, "invalidCurrentPassword", "The current password is wrong");
            }
            String password = r.form.get("password");
            if (password == null || password.length() < 8 || !password.matches(".*\\d.*") || !password.matches(".*[A-Za-z].*")) {
                throw new ApiError(400, "invalidPassword", "A password needs at least 8 characters with letters and digits");
            }
            user.password = password;
            return settings;
        }
        if (r.has("pendingTransactionNotifications")) {
            settings.pendingTransactionNotifications = Boolean.parseBoolean(r.form.get("pendingTransactionNotifications"));
        }
        if (r.has("pendingInvoiceNotifications")) {
            settings.pendingInvoiceNotifications = Boolean.parseBoolean(r.form.get("pendingInvoiceNotifications"));
        }
        if (r.has("lowBalanceNotifications")) {
            // An amount sets the threshold; anything else (the app's "disable" value) turns it off.
            try {
                settings.lowBalanceNotifications = new BigDecimal(r.form.get("lowBalanceNotifications").trim());
            } catch (NumberFormatException e) {
                settings.lowBalanceNotifications = null;
            }
        }
        return settings;
    }
}
