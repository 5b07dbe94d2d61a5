/*
 * Stand-in for the maker's promotion (push) server, which can't be had here. A small HTTP server
 * on 127.0.0.1:18089, the address the Umeng stand-in's online parameters give the SDK. It answers
 * POST /wallpaperMarket/PushServlet?action=getPush with the ApplicationMsg JSON built from its data
 * file promotion/apps.json (the apps of the request's marketID, without the asking appName), and
 * serves the pictures and APK files beside that file under /promotion/.
 */
package com.pribenia.airfighter.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public class PromotionServer {
    public static final int PORT = 18089;
    public static final String BASE = "http://127.0.0.1:" + PORT;
    /** The data file and its pictures and APKs, relative to the project folder. */
    static final File DIR = new File("stubs/host/com/pribenia/airfighter/host/promotion");

    private static HttpServer server;

    /** Starts the server unless it runs already. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("promotion server cannot listen on port " + PORT, e);
        }
        s.createContext("/wallpaperMarket/PushServlet", PromotionServer::push);
        s.createContext("/promotion/", PromotionServer::file);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "promotion-server");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        server = s;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void push(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        if (!"POST".equals(ex.getRequestMethod()) || !"action=getPush".equals(query)) {
            reply(ex, 404, "text/plain", "no such action".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String market;
        String appName;
        try {
            JsonObject req = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            market = req.get("marketID").getAsString();
            appName = req.has("appName") && !req.get("appName").isJsonNull() ? req.get("appName").getAsString() : "";
        } catch (RuntimeException e) {
            reply(ex, 400, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8));
            return;
        }
        reply(ex, 200, "application/json; charset=utf-8", applicationMsg(market, appName).getBytes(StandardCharsets.UTF_8));
    }

    /** The ApplicationMsg JSON for the apps of market, leaving out appName. */
    static String applicationMsg(String market, String appName) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File(DIR, "apps.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray all = new JsonArray();
        JsonArray fullPics = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("apps")) {
            JsonObject app = e.getAsJsonObject();
            String pkg = app.get("package").getAsString();
            if (!market.equals(app.get("market").getAsString()) || pkg.equals(appName)) {
                continue;
            }
            JsonObject m = new JsonObject();
            m.addProperty("wallpaperName", app.get("name").getAsString());
            m.addProperty("wallpaperDesc", app.get("desc").getAsString());
            m.addProperty("wallpaperPackageName", pkg);
            m.addProperty("wallpaperDownloadURL", "market://details?id=" + pkg);
            m.addProperty("wallpaperServerDownloadURL", url(app, "apk"));
            m.addProperty("wallpaperIconURL", url(app, "icon"));
            m.addProperty("wallpaperApkName", url(app, "big"));
            m.addProperty("wallpaperBannerPic", url(app, "banner"));
            m.addProperty("wallpaperFullScreenShowPic", url(app, "full"));
            m.addProperty("top", app.get("top").getAsBoolean());
            all.add(m);
            if (!url(app, "full").isEmpty()) {
                fullPics.add(m);
            }
        }
        JsonObject msg = new JsonObject();
        msg.add("wallpaperModelList", all);
        msg.add("pushModelFullScreenShowPicList", fullPics);
        return new Gson().toJson(msg);
    }

    private static String url(JsonObject app, String key) {
        String name = app.get(key).getAsString();
        return name.isEmpty() ? "" : BASE + "/promotion/" + name;
    }

    private static void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/promotion/".length());
        File f = new File(DIR, name);
        if (name.contains("/") || name.equals("apps.json") || !f.isFile()) {
            reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
        reply(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }
}
