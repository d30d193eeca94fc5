// Stand-in for the bookkeeping REST server the app talks to (base .../v2/) and for the Google
// Directions web service: a small working HTTP server on 127.0.0.1 with in-memory storage (Store),
// seeded from seed.json. Every answer is computed from the store and the request.
package server;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /** Gson for answers: @Hidden fields are left out, nulls are omitted. */
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().addSerializationExclusionStrategy(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(Store.Hidden.class) != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> c) {
            return false;
        }
    }).create();

    private final Store store;
    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();
    final Views views;

    private StubServer(Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        views = new Views(store);
        new AccountApi(this, store);
        new BankingApi(this, store);
        new ReceiptsApi(this, store);
        new PersonalsApi(this, store);
        new InvoicingApi(this, store);
        new ClientsApi(this, store);
        new MileageApi(this, store);
        new DirectionsApi(this, store);
        http.start();
    }

    public static StubServer start() throws IOException {
        return new StubServer(Store.load());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/v2/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start();
        System.out.println(server.baseUrl());
    }

    // ---- routing ----

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean open;
        final Handler handler;

        Route(String method, String path, boolean open, Handler handler) {
            this.method = method;
            this.open = open;
            this.handler = handler;
            StringBuilder re = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            int at = 0;
            while (m.find()) {
                re.append(Pattern.quote(path.substring(at, m.start()))).append("([^/]+?)");
                names.add(m.group(1));
                at = m.end();
            }
            re.append(Pattern.quote(path.substring(at)));
            pattern = Pattern.compile(re.toString());
        }
    }

    /** Adds a route needing a logged-in session; paths not starting with "/" are under /v2/. */
    void on(String method, String path, Handler handler) {
        routes.add(new Route(method, path.startsWith("/") ? path : "/v2/" + path, false, handler));
    }

    /** Adds a route open without a session (the handler checks what it needs). */
    void open(String method, String path, Handler handler) {
        routes.add(new Route(method, path.startsWith("/") ? path : "/v2/" + path, true, handler));
    }

    /** An error answer: status and the app's ApiError {code, message}. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static ApiError notFound(String what) {
        return new ApiError(404, "notFound", what + " not found");
    }

    /** A non-JSON answer (images, PDFs, files). */
    static final class Raw {
        final String type;
        final byte[] data;

        Raw(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Object result = dispatch(new Req(ex));
            if (result == null) {
                status = 204;
                out = null;
            } else if (result instanceof Raw) {
                type = ((Raw) result).type;
                out = ((Raw) result).data;
            } else {
                out = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            out = error(e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = error("serverError", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        // Answers differ per signed-in user, so a client cache may only reuse them for the same token.
        ex.getResponseHeaders().set("Vary", "Authorization");
        if (out == null) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private Object dispatch(Req req) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(req.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(req.method)) continue;
            for (int i = 0; i < route.names.size(); i++) {
                req.params.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
            }
            synchronized (store) {
                req.user = req.token == null ? null : store.user(store.sessions.getOrDefault(req.token, -1L));
                if (!route.open && req.user == null) {
                    throw new ApiError(401, "unauthorized", "Please sign in again");
                }
                return route.handler.handle(req);
            }
        }
        throw pathKnown ? new ApiError(405, "methodNotAllowed", req.method + " not allowed on " + req.path)
                : new ApiError(404, "notFound", "No endpoint " + req.path);
    }

    private static byte[] error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    // ---- requests ----

    /** One multipart part. */
    static final class Part {
        String name, filename, type;
        byte[] data;

        /** The part's text; a JSON part (Retrofit's Gson converter) is unwrapped to its value. */
        String text() {
            String s = new String(data, StandardCharsets.UTF_8);
            if (type == null || !type.startsWith("application/json")) return s;
            JsonElement e = JsonParser.parseString(s);
            return e.isJsonPrimitive() ? e.getAsString() : e.isJsonNull() ? null : s;
        }
    }

    static final class Req {
        final String method, path, token;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> query;
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, Part> parts = new LinkedHashMap<>();
        final byte[] body;
        Store.User user;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            query = decode(ex.getRequestURI().getRawQuery());
            body = ex.getRequestBody().readAllBytes();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
                form.putAll(decode(new String(body, StandardCharsets.UTF_8)));
            } else if (ct != null && ct.startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
                if (m.find()) multipart(m.group(1));
            }
        }

        private static Map<String, String> decode(String s) {
            Map<String, String> map = new LinkedHashMap<>();
            if (s == null || s.isEmpty()) return map;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                map.putIfAbsent(k, v);
            }
            return map;
        }

        private void multipart(String boundary) {
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, sep, 0);
            while (at >= 0) {
                int start = at + sep.length;
                if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) break;
                start += 2; // CRLF after the boundary
                int next = indexOf(body, sep, start);
                if (next < 0) break;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                Part part = new Part();
                for (String h : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = h.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        part.name = attribute(h, "name");
                        part.filename = attribute(h, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.type = h.substring(13).trim();
                    }
                }
                int dataEnd = next - 2; // CRLF before the next boundary
                part.data = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, dataEnd));
                if (part.name != null) parts.put(part.name, part);
                at = next;
            }
        }

        private static String attribute(String header, String name) {
            Matcher m = Pattern.compile("(?:^|[;\\s])" + name + "=\"([^\"]*)\"").matcher(header);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] what, int from) {
            outer:
            for (int i = from; i <= data.length - what.length; i++) {
                for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
                return i;
            }
            return -1;
        }

        /** A form field or a multipart text part; null when absent or empty. */
        String field(String name) {
            String v = form.get(name);
            if (v == null && parts.containsKey(name) && parts.get(name).filename == null) v = parts.get(name).text();
            return v == null || v.isEmpty() ? null : v;
        }

        boolean has(String name) {
            return form.containsKey(name) || parts.containsKey(name);
        }

        String query(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        long id() {
            try {
                return Long.parseLong(params.get("id"));
            } catch (NumberFormatException e) {
                throw new ApiError(404, "notFound", "No such id " + params.get("id"));
            }
        }

        int offset() {
            String v = query("offset");
            return v == null ? 0 : Math.max(0, Integer.parseInt(v));
        }

        String json() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }
}
