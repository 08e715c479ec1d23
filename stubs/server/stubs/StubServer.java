// Stand-in for the product's backend API (it can't be had): a small loopback HTTP server that does the
// API's work over its own data file (stubs/data.json): devices and client keys, accounts and profiles,
// catalogue, search, progress, favourites, packs, media files and their subtitles (WebVTT), a VAST ad server that records hits, player events.
// Start: StubServer.start(port) in-process (0 = any free port) or main [port] (default 8765). A TV sign-in
// code is activated at /activate (the sign-in web page); an OTP is printed (no SMS service) and kept for otpFor.
// Each request line it receives, and each ad tracking hit and player event it records, is printed ("[stub] ...").
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.obtevik.api.APIConstants;
import com.obtevik.api.request.security.APIEncryption;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class StubServer {
    static final String REG_KEY = "REPLACE_WITH_KEY"; // the key DeviceRegistrationEncrypted decrypts its reply with

    static class Session {
        String device; long expires; JsonObject user, profile;
    }

    static class Code {
        String device, auth; long expires; JsonObject user;
    }

    final HttpServer http;
    final JsonObject data;
    final Gson gson = new Gson();
    final SecureRandom rnd = new SecureRandom();
    final Map<String, Session> keys = new HashMap<>();
    final List<JsonObject> users = new ArrayList<>();
    final Map<String, JsonObject> contents = new LinkedHashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, String> otps = new HashMap<>();
    final Map<String, LinkedHashMap<String, Integer>> progress = new HashMap<>();
    final Map<String, LinkedHashSet<String>> favourites = new HashMap<>();
    final Map<String, Set<String>> pending = new HashMap<>(), bought = new HashMap<>();
    final List<String> hits = new CopyOnWriteArrayList<>();
    final List<String> events = new CopyOnWriteArrayList<>();
    final Map<String, JsonObject> eventMessages = new HashMap<>();
    int lastId = 5000;

    StubServer(int port) throws IOException {
        data = JsonParser.parseString(readData()).getAsJsonObject();
        for (JsonElement u : data.getAsJsonArray("users")) users.add(u.getAsJsonObject().deepCopy());
        for (JsonElement c : data.getAsJsonArray("contents")) contents.put(str(c, "id"), c.getAsJsonObject());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    static String readData() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return Files.readString(Paths.get("stubs/server/stubs/data.json"));
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Makes a client key expire now, as the clock would after its expiry date. */
    public synchronized void expireKey(String clientKey) {
        Session s = keys.get(clientKey);
        if (s != null) s.expires = System.currentTimeMillis() - 1;
    }

    /** Makes every TV sign-in code expire now, as the clock would after expires_in. */
    public synchronized void expireCodes() {
        codes.values().forEach(c -> c.expires = System.currentTimeMillis() - 1);
    }

    /** The last OTP "sent" to a mobile number (the SMS service is not there: it is printed and kept here). */
    public synchronized String otpFor(String mobile) {
        return otps.get(mobile);
    }

    /** Ad tracking hits received, "event adId" each. */
    public List<String> adHits() {
        return new ArrayList<>(hits);
    }

    /** Player analytics events received, "topic contentId" each. */
    public List<String> playerEvents() {
        return new ArrayList<>(events);
    }

    /** The message of the last player analytics event received as "topic contentId". */
    public synchronized JsonObject playerEvent(String event) {
        return eventMessages.get(event);
    }

    /** The ids on any watchlist. */
    public synchronized Set<String> favouriteIds() {
        Set<String> all = new LinkedHashSet<>();
        favourites.values().forEach(all::addAll);
        return all;
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stub server on http://127.0.0.1:" + s.port() + "/");
        Thread.currentThread().join();
    }

    // ---- request plumbing ----

    class Req {
        final HttpExchange ex; final String method, path, base, body; final Map<String, String> q = new HashMap<>();
        Matcher m;
        Session s;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8).trim()
                    .replaceAll("/+", "/").replaceAll("^/|/$", "").trim();
            base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            parse(ex.getRequestURI().getRawQuery());
            parse(body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }

        void parse(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                if (!k.isEmpty()) q.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        boolean at(String verb, String regex) {
            if (verb != null && !verb.equals(method)) return false;
            m = Pattern.compile(regex).matcher(path);
            return m.matches();
        }

        String p(String k) {
            String v = q.get(k);
            return v == null ? "" : v.trim();
        }

        int n(String k, int dflt) {
            try { return Integer.parseInt(p(k)); } catch (NumberFormatException e) { return dflt; }
        }

        String key() {
            String k = ex.getRequestHeaders().getFirst("clientKey");
            return k != null && !k.isEmpty() ? k : q.get("clientKey");
        }

        /** The session of the client key, or null with the error the app handles already sent. */
        Session session() throws IOException {
            Session ses = keys.get(key());
            if (ses == null) send(err(401, "ERR_INVALID_SESSION_ID", "Invalid client key"));
            else if (ses.expires < System.currentTimeMillis()) send(err(401, "ERR_INVALID_SESSION_ID", "Client key has expired"));
            else return s = ses;
            return null;
        }

        /** The session of a signed-in user, or null with an error sent. */
        Session user() throws IOException {
            if (session() == null) return null;
            if (s.user == null) { send(err(401, "ERR_NON_LOGGED_USER", "Please sign in")); return null; }
            return s;
        }

        /** Who owns progress and favourites: the profile in use, or the device when signed out. */
        String owner() {
            Session ses = keys.get(key());
            if (ses == null) return "anon";
            return ses.profile != null ? "p" + ses.profile.get("id").getAsString() : "d" + ses.device;
        }

        void send(JsonObject o) throws IOException {
            send(200, "application/json", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        void send(int status, String type, byte[] body) throws IOException {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(body); }
        }
    }

    void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            String line = (r.method + " " + ex.getRequestURI()).replaceAll("(fields=)[^&]*", "$1...");
            System.out.println("[stub] " + (line.length() > 160 ? line.substring(0, 160) + "..." : line));
            synchronized (this) {
                if (!route(r)) r.send(404, "application/json", gson.toJson(err(404, "ERR_NOT_FOUND", "No such API: " + r.path)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] b = ("{\"code\":500,\"status\":\"ERR_SERVER\",\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, b.length);
            ex.getResponseBody().write(b);
        } finally {
            ex.close();
        }
    }

    // ---- JSON helpers ----

    static String str(JsonElement o, String k) {
        JsonElement e = o.getAsJsonObject().get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object i : items) if (i instanceof JsonElement) a.add((JsonElement) i); else a.add(String.valueOf(i));
        return a;
    }

    static JsonObject ok(String message, Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("code", 200);
        o.addProperty("status", "SUCCESS");
        o.addProperty("message", message);
        return o;
    }

    static JsonObject err(int code, String status, String message) {
        return obj("code", code, "status", status, "message", message);
    }

    static final JsonObject NO_CONTENT = err(404, "ERR_CONTENT_NOT_FOUND", "No such content");

    // ---- the app's own payload encryption (APIEncryption, APIConstants) ----

    static String enc(String text, String key) {
        try { return APIEncryption.encryptBase64(text, key); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String dec(String text, String key) {
        try { return APIEncryption.decryptBase64(text, key); } catch (Exception e) { throw new IllegalArgumentException(e); }
    }

    static String[] parts(String device) {
        return device.split(APIConstants.SLASH_EXP);
    }

    static String userKey(Session s) {
        return APIConstants.splitPart1() + parts(s.device)[0] + APIConstants.splitPart4();
    }

    static String mediaKey(Session s) {
        return APIConstants.splitPart4() + parts(s.device)[4].substring(4) + APIConstants.splitPart1();
    }

    static JsonObject sealed(JsonObject inner, String key) {
        return obj("code", inner.get("code"), "status", inner.get("status"), "response", enc(inner.toString(), key));
    }

    JsonObject payload(Req r, String key) {
        try {
            return JsonParser.parseString(dec(r.p("payload"), key)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A PIN as sent: encrypted with APIConstants.KEY by the PIN dialogs, or plain. */
    static String pin(Req r) {
        try { return r.p("pin").isEmpty() ? "" : dec(r.p("pin"), APIConstants.KEY); } catch (RuntimeException e) { return r.p("pin"); }
    }

    // ---- devices, keys, accounts ----

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    JsonObject issueKey(String device, Session old) {
        Session s = new Session();
        s.device = device;
        s.expires = Instant.now().plus(data.get("keyDays").getAsInt(), ChronoUnit.DAYS).toEpochMilli();
        if (old != null) { s.user = old.user; s.profile = old.profile; }
        String key = hex(16);
        keys.values().removeIf(k -> k.device.equals(device));
        keys.put(key, s);
        return ok("Client key issued", "clientKey", key, "deviceId", device,
                "expiresAt", Instant.ofEpochMilli(s.expires).truncatedTo(ChronoUnit.SECONDS).toString());
    }

    JsonObject register(JsonObject f) {
        if (f == null || str(f, "serialNo").isEmpty() || str(f, "os").isEmpty())
            return err(400, "ERR_INVALID_INPUT", "serialNo and os are required");
        return issueKey(UUID.randomUUID().toString(), null);
    }

    JsonObject findUser(String id) {
        String k = id.trim().toLowerCase();
        for (JsonObject u : users) if (!k.isEmpty() && (str(u, "email").equalsIgnoreCase(k) || str(u, "mobile").equals(k))) return u;
        return null;
    }

    JsonObject signIn(Session s, String userid, String password) {
        if (userid.trim().isEmpty() || password.isEmpty())
            return err(400, "ERR_INVALID_INPUT", "Please enter your email or mobile number and password");
        JsonObject u = findUser(userid);
        if (u == null) return err(404, "ERR_USER_NOT_FOUND", "No account found for " + userid.trim());
        if (!str(u, "password").equals(password)) return err(401, "ERR_INVALID_PASSWORD", "Incorrect password");
        return login(s, u, "Login successful");
    }

    JsonObject login(Session s, JsonObject u, String message) {
        s.user = u;
        s.profile = primary(u);
        return ok(message, "userid", str(u, "id"), "mobile", str(u, "mobile"));
    }

    JsonObject signUp(Session s, String email, String mobile, String password, String password2) {
        String id = email.isEmpty() ? mobile : email;
        if (id.isEmpty() || password.isEmpty()) return err(400, "ERR_INVALID_INPUT", "Please fill in all fields");
        if (!password.equals(password2)) return err(400, "ERR_PASSWORD_MISMATCH", "Passwords do not match");
        if (password.length() < 6) return err(400, "ERR_WEAK_PASSWORD", "Password must have at least 6 characters");
        if (findUser(id) != null) return err(403, "ERR_USER_ALREADY_EXISTS", "An account already exists for " + id);
        JsonObject u = newUser(email, mobile);
        u.addProperty("password", password);
        JsonObject o = login(s, u, "Sign up successful");
        o.addProperty("code", 201);
        return o;
    }

    JsonObject newUser(String email, String mobile) {
        JsonObject u = obj("id", ++lastId, "email", email, "mobile", mobile, "password", "", "first", email.isEmpty() ? mobile : email.split("@")[0],
                "last", "", "languages", arr(List.of("english")), "profiles", new JsonArray());
        users.add(u);
        return u;
    }

    JsonObject otp(Session s, String mobile, String otp) {
        if (mobile.isEmpty()) return err(400, "ERR_INVALID_INPUT", "Please enter your mobile number");
        if (otp.isEmpty()) {
            String code = String.format("%06d", rnd.nextInt(1000000));
            otps.put(mobile, code);
            System.out.println("[stub] OTP for " + mobile + ": " + code);
            return ok("OTP sent to " + mobile);
        }
        if (!otp.equals(otps.get(mobile))) return err(400, "ERR_INVALID_OTP", "Incorrect OTP");
        otps.remove(mobile);
        JsonObject u = findUser(mobile);
        return login(s, u != null ? u : newUser("", mobile), "Login successful");
    }

    JsonObject primary(JsonObject u) {
        return obj("id", u.get("id"), "name", str(u, "first"), "isKid", false, "pin", "", "language", u.getAsJsonArray("languages").get(0));
    }

    List<JsonObject> profiles(JsonObject u) {
        List<JsonObject> l = new ArrayList<>(List.of(primary(u)));
        for (JsonElement p : u.getAsJsonArray("profiles")) l.add(p.getAsJsonObject());
        return l;
    }

    JsonObject profileJson(JsonObject p, JsonObject u) {
        boolean pin = !str(p, "pin").isEmpty();
        String auth = str(p, "authenticationType").isEmpty() ? (pin ? "pin" : "none") : str(p, "authenticationType");
        return obj("_id", p.get("id"), "id", p.get("id"), "name", str(p, "name"), "first", str(p, "name"), "isKid", p.get("isKid"),
                "language", str(p, "language"), "languages", arr(List.of(str(p, "language"))), "parent_id", u.get("id"),
                "image", "", "authenticationType", auth, "isPinEnabled", pin,
                "maturityRestrictions", str(p, "maturity").isEmpty() ? (p.get("isKid").getAsBoolean() ? "U" : "A") : str(p, "maturity"));
    }

    JsonObject userProfile(Session s) {
        JsonObject u = s.user, p = s.profile;
        boolean sub = !bought.getOrDefault(str(u, "id"), Set.of()).isEmpty();
        return obj("_id", p.get("id"), "first", str(p, "name"), "last", p.get("id").equals(u.get("id")) ? str(u, "last") : "",
                "emails", arr(List.of(obj("email", str(u, "email")))), "mobile_no", str(u, "mobile"),
                "languages", p.get("id").equals(u.get("id")) ? u.get("languages") : arr(List.of(str(p, "language"))),
                "isKid", p.get("isKid"), "parent_id", u.get("id"), "subscriptionStatus", sub ? "active" : "inactive",
                "country", data.getAsJsonArray("country").get(0), "locations", arr(List.of(data.getAsJsonArray("country").get(0))), "purchasesAvailable", sub);
    }

    // ---- catalogue ----

    int elapsed(String owner, String id) {
        return progress.getOrDefault(owner, new LinkedHashMap<>()).getOrDefault(id, 0);
    }

    JsonObject image(String base, String id, String type, String profile) {
        return obj("link", base + "img/" + id + "_" + type + ".png", "type", type, "profile", profile, "resolution", "640x360");
    }

    JsonObject card(Req r, JsonObject c) {
        String id = str(c, "id"), type = str(c, "type");
        JsonArray imgs = new JsonArray();
        for (String t : List.of("coverposter", "coverposterimage", "portraitcoverposter", "banner", "thumbnail", "contenttitleimage", "seasonimage"))
            imgs.add(image(r.base, id, t, "xxhdpi"));
        JsonArray cast = new JsonArray();
        if (c.has("cast")) for (JsonElement n : c.getAsJsonArray("cast")) cast.add(obj("name", n.getAsString(), "types", arr(List.of("Actor"))));
        JsonObject series = c; // an episode's displayTitle is the title of the series it belongs to (through its season)
        while (series.has("show")) series = contents.get(str(series, "show"));
        JsonObject gi = obj("_id", id, "type", type, "title", str(c, "title"), "displayTitle", c.has("displayTitle") ? str(c, "displayTitle")
                : series != c ? str(series, "title") : null, "description", str(c, "desc"),
                "briefDescription", str(c, "desc"), "contentRights", arr(List.of(str(c, "rights"))), "isHdr", "false", "isDolby", "false",
                "isAtmos", "false", "isDolbyvision", "false", "videoAvailable", !type.equals("vodchannel"), "isSellable", str(c, "rights").equals("svod"), "contentStatusTag", "");
        JsonObject content = obj("genre", arr(List.of(obj("name", str(c, "genre")))), "language", arr(List.of(str(c, "language"))),
                "duration", String.format("%02d:%02d:00", c.get("minutes").getAsInt() / 60, c.get("minutes").getAsInt() % 60), "releaseDate", str(c, "year") + "-01-01",
                "categoryType", str(c, "rating"), "videoQuality", "HD", "isLive", type.equals("live"));
        if (c.has("episode")) { content.add("serialNo", c.get("episode")); content.add("season", c.get("season")); }
        if (c.has("action")) { gi.addProperty("actionType", "deeplink"); gi.addProperty("actionURL", r.base + str(c, "action")); }
        if (c.has("season")) gi.addProperty("tmdbseason_id", str(c, "season"));
        if (c.has("showDisplayTabs")) gi.add("showDisplayTabs", c.get("showDisplayTabs"));
        JsonArray subs = new JsonArray(), related = new JsonArray();
        if (c.has("subtitles")) for (String lang : c.getAsJsonObject("subtitles").keySet())
            subs.add(obj("language", lang, "link_sub", r.base + "subs/" + id + "_" + lang));
        if (c.has("relatedMultimedia")) for (JsonElement m : c.getAsJsonArray("relatedMultimedia")) {
            JsonObject x = contents.get(m.getAsString()), xc = card(r, x);
            related.add(obj("_id", str(x, "id"), "generalInfo", xc.get("generalInfo"), "images", xc.get("images"),
                    "content", obj("publishingHouse", xc.get("publishingHouse"))));
        }
        int el = elapsed(r.owner(), id);
        JsonObject o = obj("_id", id, "title", str(c, "title"), "generalInfo", gi, "content", content, "images", obj("values", imgs),
                "publishingHouse", obj("publishingHouseId", c.has("publishingHouse") ? c.get("publishingHouse").getAsInt() : 1, "publishingHouseName", "Stub Studios"),
                "relatedCast", obj("values", cast), "subtitles", obj("values", subs),
                "globalServiceId", sid(c.has("show") ? str(c, "show") : id), "elapsedTime", el, "elapsed_time", el,
                "thumbnailSeekPreview", "");
        if (related.size() > 0) o.add("relatedMultimedia", obj("values", related));
        return o;
    }

    /** A global service id as the app parses it (DispatchHandler: a 4-letter prefix, then a number): "svc-" and the content's place in data.json. */
    String sid(String id) {
        return "svc-" + (new ArrayList<>(contents.keySet()).indexOf(id) + 1);
    }

    /** The content of an id or of a global service id. */
    JsonObject content(String id) {
        if (!id.matches("svc-\\d+")) return contents.get(id);
        int i = Integer.parseInt(id.substring(4)) - 1;
        return i >= 0 && i < contents.size() ? new ArrayList<>(contents.values()).get(i) : null;
    }

    JsonObject cards(Req r, List<JsonObject> all, String message) {
        Session ses = keys.get(r.key());
        boolean kid = ses != null && ses.profile != null && ses.profile.get("isKid").getAsBoolean();
        List<JsonObject> list = kid ? all.stream().filter(c -> c.has("kids")).collect(Collectors.toList()) : all;
        int start = Math.max(1, r.n("startIndex", 1)), count = r.n("count", 10); // startIndex: a page number from 1, as the app pages
        if (count <= 0) count = 10;
        JsonArray out = new JsonArray();
        for (int i = (start - 1) * count; i < list.size() && out.size() < count; i++) out.add(card(r, list.get(i)));
        return ok(message, "results", out, "mStartIndex", start, "totalCount", list.size());
    }

    List<JsonObject> ids(Collection<String> ids) {
        return ids.stream().map(contents::get).filter(Objects::nonNull).collect(Collectors.toList());
    }

    List<JsonObject> where(Predicate<JsonObject> f) {
        return contents.values().stream().filter(f).collect(Collectors.toList());
    }

    static boolean among(String csv, String value) {
        if (csv.isEmpty()) return true;
        for (String v : csv.split(",")) if (v.trim().equalsIgnoreCase(value)) return true;
        return false;
    }

    List<JsonObject> episodes(String show, boolean newestFirst) {
        List<JsonObject> l = where(c -> str(c, "show").equals(show));
        l.sort(Comparator.comparingInt((JsonObject c) -> c.get("season").getAsInt() * 1000 + c.get("episode").getAsInt()));
        if (newestFirst) Collections.reverse(l);
        return l;
    }

    List<JsonObject> carousel(Req r, String name) {
        String o = r.owner();
        if (name.equals("continueWatching")) {
            List<String> l = new ArrayList<>(progress.getOrDefault(o, new LinkedHashMap<>()).keySet());
            Collections.reverse(l);
            return ids(l);
        }
        if (name.equals("favourites")) return ids(favourites.getOrDefault(o, new LinkedHashSet<>()));
        JsonArray a = data.getAsJsonObject("carousels").getAsJsonArray(name);
        if (a == null) return null;
        List<String> l = new ArrayList<>();
        a.forEach(e -> l.add(e.getAsString()));
        return ids(l);
    }

    JsonObject carouselInfo(Req r, String group) {
        JsonArray g = data.getAsJsonObject("groups").getAsJsonArray(group);
        if (g == null) return err(404, "ERR_NOT_FOUND", "No carousel group " + group);
        JsonArray out = new JsonArray();
        for (JsonElement e : g) {
            JsonArray row = e.getAsJsonArray();
            String name = row.get(0).getAsString();
            JsonArray icons = new JsonArray();
            icons.add(obj("link", r.base + "img/icon_" + name + "_{ICON}.png", "type", "icon", "profile", "xxhdpi"));
            out.add(obj("name", name, "title", row.get(1), "displayName", row.get(1), "layoutType", row.get(2), "pageSize", 10,
                    "enableShowAll", true, "showAll", name, "images", icons));
        }
        return ok("Carousels of " + group, "results", out);
    }

    JsonObject videos(Req r, JsonObject c, Session s) {
        String id = str(c, "id");
        JsonObject v = obj("type", "streaming", "values", new JsonArray());
        boolean paid = s.user != null && !bought.getOrDefault(str(s.user, "id"), Set.of()).isEmpty();
        if (str(c, "type").equals("vodchannel")) { v.addProperty("status", "SUCCESS"); v.addProperty("message", "Pick an episode to watch"); }
        else if (str(c, "rights").equals("svod") && s.user == null) { v.addProperty("status", "ERR_NON_LOGGED_USER"); v.addProperty("message", "Please sign in to watch"); }
        else if (str(c, "rights").equals("svod") && !paid) { v.addProperty("status", "ERR_USER_NOT_SUBSCRIBED"); v.addProperty("message", "Subscribe to a pack to watch this title"); }
        else {
            v.addProperty("status", "SUCCESS");
            v.addProperty("message", "Media link");
            v.getAsJsonArray("values").add(obj("format", "dash", "type", "streaming", "profile", "High", "resolution", "640x360",
                    "link", r.base + "media/" + id + ".wav", "elapsedTime", elapsed(r.owner(), id)));
        }
        return v;
    }

    JsonObject mediaResult(Req r, JsonObject c, Session s) {
        JsonObject res = card(r, c), v = videos(r, c, s);
        res.add("videos", v);
        JsonObject o = ok(str(v, "message"), "results", arr(List.of(res)));
        if (!str(v, "status").equals("SUCCESS")) o.addProperty("status", str(v, "status"));
        return o;
    }

    List<JsonObject> search(String query, String types, String languages) {
        String[] words = query.toLowerCase().trim().split("\\s+");
        return where(c -> among(types, str(c, "type")) && among(languages, str(c, "language")) && Arrays.stream(words).allMatch(w ->
                (str(c, "title") + " " + str(c, "desc") + " " + str(c, "genre") + " " + str(c, "language") + " " + (c.has("cast") ? c.get("cast").toString() : ""))
                        .toLowerCase().contains(w)));
    }

    JsonObject terms(String field, Collection<String[]> items) {
        JsonArray t = new JsonArray();
        for (String[] i : items) t.add(obj("term", i[0], "humanReadable", i[1], "translatedText", i[1]));
        JsonArray wrap = new JsonArray();
        wrap.add(obj("terms", t));
        return ok(field, field, wrap);
    }

    JsonArray packs(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("packs")) {
            JsonObject p = e.getAsJsonObject();
            String id = str(p, "packageId");
            boolean have = r.s != null && r.s.user != null && bought.getOrDefault(str(r.s.user, "id"), Set.of()).contains(id);
            out.add(obj("packageId", id, "packageName", str(p, "displayName"), "displayName", str(p, "displayName"), "iapProductId", id,
                    "duration", str(p, "duration"), "durationUnit", str(p, "durationUnit"), "validityPeriod", str(p, "duration") + " " + str(p, "durationUnit"),
                    "displayParam", str(p, "duration") + " " + str(p, "durationUnit"),
                    "commercialModel", "subscription", "currencySymbol", "INR", "businessUnit", "IN", "subscribed", have, "contentType", "all",
                    "priceDetails", arr(List.of(obj("name", "Amazon", "paymentChannel", "amazonIAP", "price", p.get("price"), "discountPrice", p.get("price"))))));
        }
        return out;
    }

    // ---- media files, images, VAST ----

    static byte[] wav(String id, int seconds) {
        int rate = 8000, n = rate * seconds, hz = 220 + Math.abs(id.hashCode() % 440);
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / rate)));
        return b.array();
    }

    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.7f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 36; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    String vast(Req r, JsonObject ad, String contentId) {
        String id = str(ad, "id"), t = r.base + "ads/track?ad=" + id + "&content=" + contentId + "&event=";
        StringBuilder tr = new StringBuilder();
        for (String e : List.of("start", "firstQuartile", "midpoint", "thirdQuartile", "complete"))
            tr.append("<Tracking event=\"").append(e).append("\"><![CDATA[").append(t).append(e).append("]]></Tracking>");
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"3.0\"><Ad id=\"" + id + "\"><InLine><AdSystem>stub</AdSystem>"
                + "<AdTitle>" + str(ad, "title") + "</AdTitle><Impression><![CDATA[" + t + "impression]]></Impression>"
                + "<Error><![CDATA[" + t + "error]]></Error><Creatives><Creative><Linear><Duration>" + String.format("00:00:%02d", ad.get("seconds").getAsInt())
                + "</Duration><TrackingEvents>" + tr + "</TrackingEvents><VideoClicks><ClickTracking><![CDATA[" + t + "click]]></ClickTracking></VideoClicks>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"audio/wav\" width=\"640\" height=\"360\" bitrate=\"64\"><![CDATA["
                + r.base + "media/" + id + ".wav]]></MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
    }

    String activatePage(String note) {
        return "<html><body><h3>Activate your TV</h3><p>" + note + "</p><form method=\"post\" action=\"/activate\">"
                + "Code <input name=\"auth_code\"> User <input name=\"userid\"> Password <input name=\"password\" type=\"password\">"
                + "<button>Activate</button></form></body></html>";
    }

    // ---- the endpoints ----

    boolean route(Req r) throws IOException {
        Session s;
        JsonObject c;
        // files and pages the stub serves itself
        if (r.at("GET", "media/([\\w-]+)\\.wav")) {
            JsonObject ad = null;
            for (JsonElement a : data.getAsJsonArray("ads")) if (str(a, "id").equals(r.m.group(1))) ad = a.getAsJsonObject();
            c = contents.get(r.m.group(1));
            if (ad == null && c == null) return false;
            r.send(200, "audio/wav", wav(r.m.group(1), ad != null ? ad.get("seconds").getAsInt() : 20));
        } else if (r.at("GET", "subs/([\\w-]+)_(\\w+)(\\.vtt)?")) {
            c = contents.get(r.m.group(1));
            JsonArray lines = c == null || !c.has("subtitles") ? null : c.getAsJsonObject("subtitles").getAsJsonArray(r.m.group(2));
            if (lines == null) return false;
            StringBuilder vtt = new StringBuilder("WEBVTT\n");
            for (int i = 0; i < lines.size(); i++)
                vtt.append(String.format("%n00:00:%02d.000 --> 00:00:%02d.000%n%s%n", i * 4, i * 4 + 3, lines.get(i).getAsString()));
            r.send(200, "text/vtt", vtt.toString().getBytes(StandardCharsets.UTF_8));
        } else if (r.at("GET", "img/([^/]+)\\.png")) {
            r.send(200, "image/png", png(r.m.group(1)));
        } else if (r.at("GET", "ads/vast")) {
            JsonArray ads = data.getAsJsonArray("ads");
            String cid = r.p("contentId");
            // With no ads the answer is VAST's own "no ad": an empty document.
            r.send(200, "application/xml", (ads.size() == 0 ? "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"3.0\"/>"
                    : vast(r, ads.get(Math.abs(cid.hashCode()) % ads.size()).getAsJsonObject(), cid)).getBytes(StandardCharsets.UTF_8));
        } else if (r.at("POST", "events/stream")) {
            JsonObject e = gson.fromJson(r.body, JsonObject.class);
            events.add(str(e, "topic") + " " + str(e.getAsJsonObject("message"), "content_id"));
            eventMessages.put(events.get(events.size() - 1), e.getAsJsonObject("message"));
            System.out.println("[stub] player event: " + events.get(events.size() - 1));
            r.send(ok("Event received"));
        } else if (r.at("GET", "ads/track")) {
            hits.add(r.p("event") + " " + r.p("ad"));
            System.out.println("[stub] ad tracking: " + hits.get(hits.size() - 1));
            r.send(204, "text/plain", new byte[0]);
        } else if (r.at(null, "activate")) {
            String note = "Enter the code shown on your TV.";
            if (r.method.equals("POST")) {
                Code code = codes.values().stream().filter(x -> x.auth.equalsIgnoreCase(r.p("auth_code"))).findFirst().orElse(null);
                JsonObject u = findUser(r.p("userid"));
                if (code == null || code.expires < System.currentTimeMillis()) note = "Unknown or expired code.";
                else if (u == null || !str(u, "password").equals(r.p("password"))) note = "Wrong email, mobile number or password.";
                else { code.user = u; note = "Your TV is now signed in."; }
            }
            r.send(200, "text/html", activatePage(note).getBytes(StandardCharsets.UTF_8));
        } else if (r.at("GET", "web/(\\w+)")) {
            r.send(200, "text/html", ("<html><body><h3>" + r.m.group(1) + "</h3><p>Terms of the stub service.</p></body></html>").getBytes(StandardCharsets.UTF_8));

        // devices and client keys
        } else if (r.at("POST", "user/v7/registerDevice")) {
            JsonObject in = payload(r, APIConstants.KEY);
            JsonObject o = register(in);
            r.send(o.get("code").getAsInt() == 200 ? sealed(o, REG_KEY) : o);
        } else if (r.at("POST", "user/v2/generateKey")) {
            String dev = r.p("deviceId");
            Session old = keys.values().stream().filter(k -> k.device.equals(dev)).findFirst().orElse(null);
            r.send(old == null ? err(404, "ERR_DEVICE_NOT_REGISTERED", "Device is not registered") : issueKey(dev, old));
        } else if (r.at("POST", "user/v2/unregisterDevice")) {
            if ((s = r.session()) == null) return true;
            keys.values().remove(s);
            r.send(ok("Device unregistered"));

        // start-up: properties, web view, menu
        } else if (r.at("GET", "content/v2/properties/(items/)?all")) {
            if (r.key() != null && !r.key().isEmpty() && r.session() == null) return true; // without a key (the splash asks before registering) they are public
            JsonObject props = data.getAsJsonObject("properties").deepCopy();
            props.addProperty("dfpAdTagAndroid", r.base + "ads/vast");
            props.addProperty("adProviderTagVAST3", r.base + "ads/vast");
            JsonObject kafka = obj("contentplayed", "true", "contentstarted", "true", "playererror", "true", "url", r.base + "events/stream");
            props.addProperty("isKafkaEnabledInfo", gson.toJson(obj("isKafkaEnabled_android_tv", "true", "android_tv_info", kafka,
                    "isKafkaEnabled_android", "true", "android_mobile_info", kafka))); // the deeplink screen reads the mobile entries
            props.addProperty("subscriptionURL", r.base + "web/subscribe");
            JsonObject o = ok("Properties", "properties", props);
            o.addProperty("code", "200");
            r.send(o);
        } else if (r.at("GET", "user/v2/web-view")) {
            if (r.key() != null && !r.key().isEmpty() && r.session() == null) return true; // the splash asks before it registers
            String type = r.p("type").isEmpty() ? "privacyConsent" : r.p("type");
            r.send(ok("Web view", "web_tv_url", r.base + "web/" + type, "web_url", r.base + "web/" + type,
                    "show_privacy_popup", false, "isGDPREnabled", false));
        } else if (r.at("GET", "user/v2/allowIPInfo")) {
            JsonArray ct = data.getAsJsonArray("country");
            r.send(ok("IP info", "results", obj("ip_address", "127.0.0.1", "countryCode", ct.get(0), "country", ct.get(1))));
        } else if (r.at("GET", "content/v2/carousel/_info")) {
            r.send(carouselInfo(r, r.p("group").isEmpty() ? "navMenu" : r.p("group")));

        // sign-in, sign-up, sign-out
        } else if (r.at("GET", "content/v2/properties/loginsAvailable/[\\w-]+")) {
            if (r.session() == null) return true;
            r.send(ok("Logins available", "properties", obj("loginSupported", arr(List.of("email", "mobile")))));
        } else if (r.at("POST", "user/v7/signIn")) {
            if ((s = r.session()) == null) return true;
            JsonObject in = payload(r, userKey(s));
            r.send(sealed(in == null ? err(400, "ERR_INVALID_INPUT", "Bad payload") : signIn(s, str(in, "userid"), str(in, "password")), userKey(s)));
        } else if (r.at("POST", "user/v[245]/signIn")) {
            if ((s = r.session()) == null) return true;
            r.send(signIn(s, r.p("userid"), r.q.getOrDefault("password", "")));
        } else if (r.at("POST", "user/v7/(emailSignUp|mobile/signUp)")) {
            if ((s = r.session()) == null) return true;
            JsonObject in = payload(r, userKey(s));
            r.send(sealed(in == null ? err(400, "ERR_INVALID_INPUT", "Bad payload")
                    : signUp(s, str(in, "email"), str(in, "mobile"), str(in, "password"), str(in, "password2")), userKey(s)));
        } else if (r.at("GET", "user/v2/userAccountStatus")) {
            if ((s = r.session()) == null) return true;
            String id = r.p("userid");
            if (findUser(id) != null || !id.matches("\\d{10}")) r.send(ok("Account found"));
            else { JsonObject o = otp(s, id, ""); o.addProperty("code", 216); r.send(o); } // a new mobile number signs in with an OTP
        } else if (r.at("POST", "user/v2/otpSignIn")) {
            if ((s = r.session()) == null) return true;
            JsonObject in = payload(r, userKey(s));
            r.send(sealed(in == null ? err(400, "ERR_INVALID_INPUT", "Bad payload") : otp(s, str(in, "userid"), str(in, "otp")), userKey(s)));
        } else if (r.at("GET", "user/v4/device/code")) {
            if ((s = r.session()) == null) return true;
            Code code = new Code();
            code.device = s.device;
            code.auth = hex(3).toUpperCase();
            code.expires = System.currentTimeMillis() + 300_000;
            String dc = hex(12);
            codes.put(dc, code);
            r.send(ok("Device code", "results", obj("device_code", dc, "auth_code", code.auth, "confirmation_url", r.base + "activate",
                    "interval", 5, "expires_in", 300)));
        } else if (r.at("POST", "user/v4/device/validate")) {
            if ((s = r.session()) == null) return true;
            Code code = codes.get(r.p("device_code"));
            if (code == null || !code.device.equals(s.device)) r.send(err(403, "ERR_INVALID_DEVICE_CODE", "Unknown device code"));
            else if (code.expires < System.currentTimeMillis()) { codes.remove(r.p("device_code")); r.send(err(403, "ERR_CODE_EXPIRED", "The code has expired")); }
            else if (code.user == null) r.send(err(216, "PENDING", "Waiting for activation at " + r.base + "activate"));
            else { codes.remove(r.p("device_code")); r.send(login(s, code.user, "TV signed in")); }
        } else if (r.at("POST", "user/v2/signOut")) {
            if ((s = r.session()) == null) return true;
            s.user = null;
            s.profile = null;
            r.send(ok("Signed out"));

        // profile and sub-profiles
        } else if (r.at(null, "user/v2/profile")) {
            if ((s = r.user()) == null) return true;
            if (r.method.equals("POST") && !r.p("language").isEmpty()) {
                List<String> langs = Arrays.stream(r.p("language").toLowerCase().split(",")).map(String::trim).collect(Collectors.toList());
                if (s.profile.get("id").equals(s.user.get("id"))) s.user.add("languages", arr(langs));
                else s.profile.addProperty("language", langs.get(0));
                if (r.p("first").length() > 0) s.user.addProperty("first", r.p("first"));
            }
            r.send(ok("User profile", "result", obj("profile", userProfile(s))));
        } else if (r.at("GET", "user/v4/subProfiles")) {
            if ((s = r.user()) == null) return true;
            JsonArray l = new JsonArray();
            for (JsonObject p : profiles(s.user)) l.add(profileJson(p, s.user));
            r.send(obj("code", 200, "status", "SUCCESS", "message", obj("results", l)));
        } else if (r.at("POST", "user/v4/subProfiles")) {
            if ((s = r.user()) == null) return true;
            JsonArray subs = s.user.getAsJsonArray("profiles");
            if (r.p("name").isEmpty()) r.send(err(400, "ERR_INVALID_INPUT", "Please enter a profile name"));
            else if (subs.size() >= 4) r.send(err(403, "ERR_MAX_PROFILES", "No more than 5 profiles per account"));
            else if (profiles(s.user).stream().anyMatch(p -> str(p, "name").equalsIgnoreCase(r.p("name")))) r.send(err(409, "ERR_PROFILE_EXISTS", "A profile with that name exists"));
            else {
                String pin = pin(r);
                int id = ++lastId;
                subs.add(obj("id", id, "name", r.p("name"), "isKid", Boolean.parseBoolean(r.p("isKid")), "pin", pin,
                        "language", r.p("language").isEmpty() ? "english" : r.p("language").toLowerCase(), "maturity", r.p("maturityRestrictions")));
                r.send(ok("Profile added", "id", id));
            }
        } else if (r.at("POST", "user/v4/switchProfile")) {
            if ((s = r.user()) == null) return true;
            JsonObject to = profiles(s.user).stream().filter(p -> str(p, "id").equals(r.p("userId"))).findFirst().orElse(null);
            String pin = pin(r);
            if (to == null) r.send(err(404, "ERR_PROFILE_NOT_FOUND", "No such profile"));
            else if (!str(to, "pin").isEmpty() && !str(to, "pin").equals(pin)) r.send(err(403, "ERR_INVALID_PIN", "Incorrect PIN"));
            else if (str(to, "authenticationType").equals("password") && !str(s.user, "password").equals(r.q.getOrDefault("password", "")))
                r.send(err(403, "ERR_INVALID_PASSWORD", "Incorrect password"));
            else { s.profile = to; r.send(ok("Switched to " + str(to, "name"), "result", obj("profile", userProfile(s)))); }

        // catalogue
        } else if (r.at("GET", "content/v2/carousel/([^/]+)")) {
            List<JsonObject> l = carousel(r, r.m.group(1));
            r.send(l == null ? err(404, "ERR_NOT_FOUND", "No carousel " + r.m.group(1)) : cards(r, l, r.m.group(1)));
        } else if (r.at("GET", "content/v3/media/([^/]+)")) {
            if ((s = r.session()) == null) return true;
            c = contents.get(r.m.group(1));
            JsonObject o = c == null ? NO_CONTENT : mediaResult(r, c, s);
            r.send(sealed(o, mediaKey(s)));
        } else if (r.at("GET", "content/v3/contentDetail/([^/]+)")) {
            if ((s = r.session()) == null) return true;
            c = contents.get(r.m.group(1));
            r.send(c == null ? NO_CONTENT : mediaResult(r, c, s));
        } else if (r.at("GET", "content/v3/vods/([^/]+)")) {
            c = content(r.m.group(1));
            r.send(c == null ? NO_CONTENT : cards(r, episodes(str(c, "id"), r.p("orderMode").equals("-1")), "Episodes"));
        } else if (r.at("GET", "content/v2/similar/([^/]+)")) {
            c = contents.get(r.m.group(1));
            if (c == null) { r.send(NO_CONTENT); return true; }
            final JsonObject cc = c;
            r.send(cards(r, where(x -> x != cc && !x.has("show") && !str(x, "type").equals("trailer") && (str(x, "genre").equals(str(cc, "genre"))
                    || str(x, "language").equals(str(cc, "language")))), "Similar to " + str(c, "title")));
        } else if (r.at("GET", "content/v2/contentList")) {
            String type = r.p("type"), genre = r.p("genre"), lang = r.p("language"), tags = r.p("tags"), person = r.p("person");
            List<JsonObject> l = where(x -> among(type, str(x, "type")) && among(genre, str(x, "genre")) && among(lang, str(x, "language"))
                    && (tags.isEmpty() || tags.equalsIgnoreCase("kids") == x.has("kids"))
                    && (person.isEmpty() || x.has("cast") && x.getAsJsonArray("cast").asList().stream().anyMatch(n -> among(person, n.getAsString()))));
            if (r.p("orderBy").equals("releaseDate")) l.sort(Comparator.comparingInt((JsonObject x) -> x.get("year").getAsInt() * (r.p("orderMode").equals("-1") ? -1 : 1)));
            r.send(cards(r, l, "Content list"));
        } else if (r.at("GET", "content/v3/search")) {
            if (r.p("query").isEmpty()) r.send(ok("Nothing to search for", "results", new JsonArray()));
            else r.send(cards(r, search(r.p("query"), r.p("type").equals("SEARCH_NO_TYPE") ? "" : r.p("type"), r.p("languageFilters")), "Results for " + r.p("query")));
        } else if (r.at("GET", "content/v3/continueWatching")) {
            if (r.session() == null) return true;
            r.send(cards(r, carousel(r, "continueWatching"), "Continue watching"));
        } else if (r.at("GET", "(custom/sunott/v1|content/v2)/genres")) {
            String type = r.p("type");
            Set<String> g = new TreeSet<>();
            for (JsonObject x : where(x -> among(type, str(x, "type")))) g.add(str(x, "genre"));
            r.send(terms("genres", g.stream().map(x -> new String[]{x.toLowerCase(), x}).collect(Collectors.toList())));
        } else if (r.at("GET", "(custom/sunott/v1|content/v2)/languages")) {
            List<String[]> l = new ArrayList<>();
            data.getAsJsonArray("languages").forEach(e -> l.add(new String[]{e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(1).getAsString()}));
            r.send(terms("languages", l));

        // favourites and player events
        } else if (r.at(null, "user/v2/content/([^/]+)/favorite")) {
            if (r.session() == null) return true;
            if (!contents.containsKey(r.m.group(1))) { r.send(NO_CONTENT); return true; }
            Set<String> f = favourites.computeIfAbsent(r.owner(), k -> new LinkedHashSet<>());
            if (r.method.equals("POST") && !f.remove(r.m.group(1))) f.add(r.m.group(1));
            boolean fav = f.contains(r.m.group(1));
            r.send(ok(fav ? "Added to watchlist" : "Not in watchlist", "favorite", fav));
        } else if (r.at("GET", "user/v2/contentList/favorites")) {
            if (r.session() == null) return true;
            r.send(cards(r, carousel(r, "favourites"), "Watchlist"));
        } else if (r.at("POST", "user/v2/events/player/([^/]+)/updateStatus")) {
            if (r.session() == null) return true;
            String id = r.m.group(1), action = r.p("action").toLowerCase();
            c = contents.get(id);
            if (c == null) { r.send(NO_CONTENT); return true; }
            LinkedHashMap<String, Integer> pr = progress.computeIfAbsent(r.owner(), k -> new LinkedHashMap<>());
            int t = r.n("elapsedTime", 0), total = c.get("minutes").getAsInt() * 60;
            pr.remove(id);
            if (!action.equals("delete") && !action.equals("complete") && t > 0 && (total == 0 || t * 100 < total * 95)) pr.put(id, t);
            JsonObject o = ok("Status " + (action.isEmpty() ? "saved" : action), "elapsedTime", pr.getOrDefault(id, 0));
            if (action.equals("delete")) o.addProperty("code", 201); // a removal from the history answers "created", as the app's removal checks
            r.send(o);
        } else if (r.at(null, "user/v2/events/(heartbeat/status|mou/update|movLog/update)|user/v2/(privacyConsent/associate|notification/registerDevice|userAccountStatus)")) {
            if (r.session() == null) return true;
            r.send(ok("Recorded"));

        } else if (r.at("POST", "user/v2/userInfo/delete/contentHistory")) {
            if (r.session() == null) return true;
            progress.remove(r.owner());
            r.send(ok("Watch history deleted"));
        } else if (r.at("GET", "user/v2/userInfo/api")) {
            if ((s = r.user()) == null) return true;
            JsonArray watched = new JsonArray(), subs = new JsonArray();
            for (JsonObject x : carousel(r, "continueWatching")) watched.add(obj("id", str(x, "id"), "title", str(x, "title")));
            for (JsonElement e : packs(r)) if (e.getAsJsonObject().get("subscribed").getAsBoolean()) subs.add(obj("packageId", str(e, "packageId"), "displayName", str(e, "displayName"), "status", "ACTIVE"));
            r.send(ok("Account info", "user_id", s.user.get("id"), "contents", watched, "subscriptions", subs, "user_info", obj("name", str(s.user, "first") + " " + str(s.user, "last"),
                    "email", str(s.user, "email"), "mobile", str(s.user, "mobile"), "ip_address", "127.0.0.1", "login_method", str(s.user, "email").isEmpty() ? "mobile" : "email")));

        // packs and purchases (billing answers unpaid, so no purchase gets verified)
        } else if (r.at(null, "user/v2/billing/allpackages|user/v2/offers")) {
            if (r.session() == null) return true;
            r.send(ok("Packs", "results", packs(r)));
        } else if (r.at("GET", "user/v6/subscription/offers")) {
            if (r.session() == null) return true;
            JsonArray ps = packs(r); // FireInAppPurchase: the account already holds a pack
            r.send(ok("Offers", "results", obj("packages", ps, "FireInAppPurchase", ps.asList().stream().anyMatch(p -> p.getAsJsonObject().get("subscribed").getAsBoolean()))));
        } else if (r.at("GET", "user/v2/myPackages")) {
            if ((s = r.user()) == null) return true;
            JsonArray out = new JsonArray();
            for (JsonElement e : packs(r)) if (e.getAsJsonObject().get("subscribed").getAsBoolean()) {
                JsonObject p = e.getAsJsonObject();
                out.add(obj("packageId", str(p, "packageId"), "displayName", str(p, "displayName"), "status", "ACTIVE", "subscription", true,
                        "validityDuration", str(p, "validityPeriod"), "lastPayChannel", "amazonIAP", "renewalConsent", true));
            }
            r.send(ok(out.size() == 0 ? "No active packs" : "Active packs", "results", out));
        } else if (r.at("POST", "user/v2/billing/amazonIAP/transaction")) {
            if ((s = r.user()) == null) return true;
            String sku = r.p("sku");
            if (data.getAsJsonArray("packs").asList().stream().noneMatch(p -> str(p, "packageId").equals(sku))) { r.send(err(404, "ERR_UNKNOWN_SKU", "Unknown pack " + sku)); return true; }
            pending.computeIfAbsent(str(s.user, "id"), k -> new HashSet<>()).add(sku);
            r.send(ok("Transaction started", "transactionId", hex(8)));
        } else if (r.at("POST", "user/v2/billing/inapp_purchase")) {
            if ((s = r.user()) == null) return true;
            String uid = str(s.user, "id"), sku = r.p("sku");
            if (!r.p("purchaseRequestStatus").equalsIgnoreCase("SUCCESSFUL") || r.p("receiptId").isEmpty()
                    || !pending.getOrDefault(uid, new HashSet<>()).remove(sku)) r.send(err(402, "ERR_PAYMENT_NOT_VERIFIED", "The purchase could not be verified"));
            else { bought.computeIfAbsent(uid, k -> new HashSet<>()).add(sku); r.send(ok("Purchase verified")); }
        } else return false;
        return true;
    }
}
