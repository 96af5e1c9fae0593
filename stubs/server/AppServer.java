// Stands in for the app's content and sign-in server (the endpoints under AppUtils.baseUrl and the
// images under AppUtils.siteUrl), which no registry serves. It answers from its own data file
// (stubs/server/data.json, or -Dserver.data=FILE) and keeps accounts and tokens in memory.
// It makes no member: whatever the data file says, an account it loads, registers or logs in has
// no expire date after the moment it was loaded or registered; only setExpireDate (a test's own
// call, as testutil.TestServer makes it) gives a future one.
// Start: java -cp <classes and gson> server.AppServer [port]
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import javax.imageio.ImageIO;

public class AppServer {
    private static final String API = "/api/v6/";
    private final HttpServer http;
    private final JsonObject data;
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private AppServer(int port) throws IOException {
        String file = System.getProperty("server.data", "stubs/server/data.json");
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        // No account of the data file is a member: an expire date after now, or one that cannot
        // be read, becomes now.
        Date loaded = new Date();
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            try {
                if (!expireFormat().parse(text(account, "expireDate")).after(loaded)) {
                    continue;
                }
            } catch (ParseException e) {
                // an unreadable date is replaced too
            }
            account.getAsJsonObject().addProperty("expireDate", expireFormat().format(loaded));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) with a fresh copy of the data file. */
    public static AppServer start(int port) throws IOException {
        return new AppServer(port);
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server at http://127.0.0.1:" + server.port() + "/ (run the app with -Dapp.server=http://127.0.0.1:" + server.port() + "/)");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Every request so far, as "METHOD /path body". */
    public List<String> received() {
        return new ArrayList<>(received);
    }

    /** Only a caller's own call sets an account's expire date ("yyyy-MM-dd HH:mm:ss"). */
    public synchronized void setExpireDate(String userName, String expireDate) {
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            if (userName.equals(text(account, "userName"))) {
                account.getAsJsonObject().addProperty("expireDate", expireDate);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        received.add(exchange.getRequestMethod() + " " + path + " " + body);
        if (!path.startsWith(API)) {
            image(exchange, path);
            return;
        }
        JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String[] parts = path.substring(API.length()).split("/");
        String name = parts[0];
        String id = parts.length > 2 ? parts[2] : null;
        JsonObject answer;
        synchronized (this) {
            JsonObject member = member(text(request, "token"));
            switch (name) {
                case "registerCalendar": answer = register(request); break;
                case "loginCalendar": answer = login(request); break;
                case "logoutCalendar": answer = logout(request); break;
                case "existsCalendar": answer = exists(request); break;
                case "passwordCalendar": answer = password(request); break;
                case "menuCalendar": case "updateMenuCalendar": answer = list("menus", member, name, id); break;
                case "newsCategoriesCalendar": case "updateNewsCategoriesCalendar": answer = list("newsCategories", member, name, id); break;
                case "eventCalendar": case "updateEventCalendar": answer = list("events", member, name, id); break;
                case "productionCalendar": case "updateProductionCalendar": answer = list("productions", member, name, id); break;
                case "notificationCalendar": case "updateNotificationCalendar": answer = list("notifications", member, name, id); break;
                // News of one feed item; the update form carries the token in the path.
                case "newsRssCalendar": answer = news(parts[2], null); break;
                case "updateNewsRssCalendar": answer = news(parts[2], member(parts.length > 3 ? parts[3] : null)); break;
                default:
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject register(JsonObject request) {
        if (account("userName", text(request, "userName")) != null) {
            return result(false, "این نام کاربری قبلا ثبت شده است.");
        }
        JsonObject account = new JsonObject();
        account.addProperty("id", String.valueOf(data.getAsJsonArray("accounts").size() + 1));
        for (String field : new String[]{"firstName", "lastName", "userName", "phone", "password"}) {
            account.addProperty(field, text(request, field));
        }
        account.addProperty("image", "");
        // A new account is no member: its expire date is the moment it registered.
        account.addProperty("expireDate", expireFormat().format(new Date()));
        data.getAsJsonArray("accounts").add(account);
        return result(true, "ثبت نام انجام شد.");
    }

    private JsonObject login(JsonObject request) {
        JsonObject account = account("userName", text(request, "userName"));
        if (account == null || !text(account, "password").equals(text(request, "password"))) {
            return result(false, "نام کاربری یا رمز عبور اشتباه است.");
        }
        account.addProperty("token", UUID.randomUUID().toString());
        return user(account);
    }

    private JsonObject logout(JsonObject request) {
        JsonObject account = account("token", text(request, "token"));
        if (account == null) {
            return result(false, "کاربر وارد نشده است.");
        }
        account.remove("token");
        return result(true, "");
    }

    private JsonObject exists(JsonObject request) {
        JsonObject account = account("token", text(request, "token"));
        return account == null ? result(false, "کاربر وارد نشده است.") : user(account);
    }

    private JsonObject password(JsonObject request) {
        JsonObject account = account("token", text(request, "token"));
        if (account == null) {
            return result(false, "کاربر وارد نشده است.");
        }
        account.addProperty("password", text(request, "password"));
        return result(true, "رمز عبور تغییر کرد.");
    }

    /**
     * The items of one table: the public ones, and for a member (a token whose account's expire
     * date is still ahead) the exclusive ones too. An update request sends only the items newer
     * than the id it gives.
     */
    private JsonObject list(String table, JsonObject member, String name, String lastId) {
        JsonArray items = new JsonArray();
        for (JsonElement item : data.getAsJsonArray(table)) {
            boolean visible = member != null || !item.getAsJsonObject().get("exclusive").getAsBoolean();
            boolean newer = !name.startsWith("update") || Long.parseLong(text(item, "id")) > Long.parseLong(lastId);
            if (visible && newer) {
                items.add(item);
            }
        }
        JsonObject answer = result(true, "");
        answer.add("data", items);
        return answer;
    }

    private JsonObject news(String itemId, JsonObject member) {
        JsonObject answer = list("news", member, "news", null);
        JsonArray items = new JsonArray();
        for (JsonElement item : answer.getAsJsonArray("data")) {
            if (itemId.equals(text(item, "parentId"))) {
                items.add(item);
            }
        }
        answer.add("data", items);
        return answer;
    }

    private JsonObject member(String token) {
        JsonObject account = token == null || token.isEmpty() ? null : account("token", token);
        try {
            if (account != null && new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text(account, "expireDate")).after(new Date())) {
                return account;
            }
        } catch (ParseException e) {
            // an unreadable date is no membership
        }
        return null;
    }

    private JsonObject account(String field, String value) {
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            if (value != null && value.equals(text(account, field))) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The app reads an expire date ("yyyy-MM-dd HH:mm:ss") in the device's time zone. Written and
     * read here in the westernmost one (UTC-12), a moment is read by no device as later than it is.
     */
    private static SimpleDateFormat expireFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT-12:00"));
        return format;
    }

    private static JsonObject user(JsonObject account) {
        JsonObject user = account.deepCopy();
        user.remove("password");
        JsonObject answer = result(true, "");
        JsonArray users = new JsonArray();
        users.add(user);
        answer.add("data", users);
        return answer;
    }

    private static JsonObject result(boolean success, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("message", message);
        return answer;
    }

    private static String text(JsonElement object, String field) {
        JsonElement value = object.getAsJsonObject().get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Any .png/.jpg under the site address: a small picture in a colour taken from its path. */
    private static void image(HttpExchange exchange, String path) throws IOException {
        if (!path.matches(".*\\.(png|jpg|jpeg)$")) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int colour = new Color(path.hashCode() | 0xFF000000).getRGB();
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                picture.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
