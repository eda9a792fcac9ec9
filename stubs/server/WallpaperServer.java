// Stand-in for the app's wallpaper server and image host, which can't be had here. HTTPS on
// 127.0.0.1:443, on the JDK alone: java WallpaperServer.java <data file> <PKCS12 key store> <password>.
// Answers every WallpaperApi call (POST, arguments as query parameters) from the data file, keeping
// likes, downloads, views and devices in memory, and serves each known image as a small solid
// picture made from its name. Unknown photos, images and sorts get an HTTP error.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WallpaperServer {
    /**
     * The path after this prefix is the call name answer switches on, so ".../api/photo" is the
     * call "photo".
     */
    static final String API = "/api-server/backend/web/index.php/api/";
    /**
     * The path after this prefix is the image file name knownImage checks.
     */
    static final String IMAGES = "/catholicwallpaper/backend/web/images/photo/";

    /**
     * like, download and views change in place through the API and live only in memory; views
     * always start at 0, as the data file has no column for them.
     */
    static class Photo {
        String id, image, category, date;
        int like, download, views;
    }

    static class HttpError extends Exception {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Keyed by id in data-file order, which "all" and category lists return; a repeated id
     * replaces the earlier row but keeps its first place.
     */
    static final Map<String, Photo> photos = new LinkedHashMap<>();
    static final Map<String, String[]> categories = new LinkedHashMap<>();
    /**
     * Only the latest registration per deviceId is kept.
     */
    static final Map<String, Map<String, String>> devices = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // Fields are tab-separated, and blank or # lines are skipped. A "photo" line holds id,
        // image, like, download, category and date in fields 1 to 6; any other line is a category
        // with id, title and image in fields 1 to 3. A short or non-numeric line throws before the
        // server starts.
        for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\t");
            if (f[0].equals("photo")) {
                Photo p = new Photo();
                p.id = f[1];
                p.image = f[2];
                p.like = Integer.parseInt(f[3]);
                p.download = Integer.parseInt(f[4]);
                p.category = f[5];
                p.date = f[6];
                photos.put(p.id, p);
            } else {
                categories.put(f[1], new String[]{f[1], f[2], f[3]});
            }
        }
        // One password opens both the store and its key, whose certificate the server presents;
        // the null arguments take JDK defaults.
        char[] password = args[2].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        // Bound to loopback only; a backlog of 0 leaves the queue length to the system.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext(API, WallpaperServer::handleApi);
        server.createContext(IMAGES, WallpaperServer::handleImage);
        server.start();
        System.out.println("wallpaper stub server ready on https://127.0.0.1:443");
    }

    /**
     * Synchronized on the class, as knownImage is, so counter updates never interleave with each
     * other or with image lookups. Arguments come only from the query string; the request body is
     * never read.
     */
    static synchronized void handleApi(HttpExchange exchange) throws IOException {
        try {
            if (!exchange.getRequestMethod().equals("POST")) throw new HttpError(405, "POST only");
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            String call = exchange.getRequestURI().getPath().substring(API.length());
            send(exchange, 200, "application/json", answer(call, q).getBytes(StandardCharsets.UTF_8));
        } catch (HttpError e) {
            send(exchange, e.code, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
        }
    }

    static String answer(String call, Map<String, String> q) throws HttpError {
        switch (call) {
            case "photo":
                // cateId wins when both cateId and sort are given.
                return toJson(q.containsKey("cateId") ? byCategory(q.get("cateId")) : bySort(q.get("sort")));
            case "category": {
                List<String> items = new ArrayList<>();
                for (String[] c : categories.values()) {
                    items.add("{\"id\":" + str(c[0]) + ",\"title\":" + str(c[1]) + ",\"image\":" + str(c[2]) + "}");
                }
                return "[" + String.join(",", items) + "]";
            }
            case "settingApp": {
                // Totals across all photos, e.g. photos with 3 and 4 likes give "like":7; views
                // are not part of it.
                int likes = 0, downloads = 0;
                for (Photo p : photos.values()) {
                    likes += p.like;
                    downloads += p.download;
                }
                return "{\"like\":" + likes + ",\"download\":" + downloads + "}";
            }
            case "device-register": {
                // All three are checked before anything is stored, so a missing one gives 400 and
                // leaves devices as it was.
                Map<String, String> device = new LinkedHashMap<>();
                for (String key : new String[]{"deviceId", "token", "type"}) device.put(key, required(q, key));
                devices.put(device.get("deviceId"), device);
                List<String> fields = new ArrayList<>();
                for (Map.Entry<String, String> e : device.entrySet()) fields.add(str(e.getKey()) + ":" + str(e.getValue()));
                return "{" + String.join(",", fields) + "}";
            }
            case "like": {
                // A missing id gives 400 and an unknown id 404 before type is read; type "1" adds
                // a like and "0" removes one but never goes below 0, so 0 stays 0.
                Photo p = photo(required(q, "id"));
                String type = required(q, "type");
                if (type.equals("1")) p.like++;
                else if (type.equals("0")) p.like = Math.max(0, p.like - 1);
                else throw new HttpError(400, "like type is 1 or 0");
                return toJson(p);
            }
            case "download": {
                Photo p = photo(required(q, "id"));
                p.download++;
                return toJson(p);
            }
            case "syncView": {
                // data: "id:views" pairs, comma-separated
                List<String> fields = new ArrayList<>();
                // Each pair adds to that photo's views: "12:3,12:2" from 0 gives {"12":3,"12":5},
                // repeating the key. A bad pair or unknown id stops with an error, yet pairs
                // before it stay applied; negative or empty counts fail the pattern.
                for (String pair : required(q, "data").split(",")) {
                    String[] kv = pair.split(":");
                    if (kv.length != 2 || !kv[1].matches("\\d+")) throw new HttpError(400, "bad view data: " + pair);
                    Photo p = photo(kv[0]);
                    p.views += Integer.parseInt(kv[1]);
                    fields.add(str(p.id) + ":" + p.views);
                }
                return "{" + String.join(",", fields) + "}";
            }
            default:
                throw new HttpError(404, "no call " + call);
        }
    }

    static List<Photo> bySort(String sort) throws HttpError {
        List<Photo> list = new ArrayList<>(photos.values());
        if (sort == null) throw new HttpError(400, "sort or cateId needed");
        switch (sort) {
            case "random":
                Collections.shuffle(list);
                break;
            case "all":
                break;
            case "newest":
                // Dates compare as text, newest first, so text order must match date order. The
                // sort is stable, so ties here and in the two sorts below keep file order.
                list.sort(Comparator.comparing((Photo p) -> p.date).reversed());
                break;
            case "top_week":
                // Orders by the current like count, with no time window.
                list.sort(Comparator.comparingInt((Photo p) -> p.like).reversed());
                break;
            case "top_download":
                list.sort(Comparator.comparingInt((Photo p) -> p.download).reversed());
                break;
            default:
                throw new HttpError(400, "unknown sort " + sort);
        }
        return list;
    }

    static List<Photo> byCategory(String cateId) throws HttpError {
        // An unknown category gives 404; a known one with no photos gives an empty list.
        if (!categories.containsKey(cateId)) throw new HttpError(404, "unknown category " + cateId);
        List<Photo> list = new ArrayList<>();
        for (Photo p : photos.values()) if (p.category.equals(cateId)) list.add(p);
        return list;
    }

    static Photo photo(String id) throws HttpError {
        Photo p = photos.get(id);
        if (p == null) throw new HttpError(404, "unknown photo " + id);
        return p;
    }

    static String required(Map<String, String> q, String key) throws HttpError {
        // A parameter given with an empty value, as in "id=", counts as present and passes.
        String value = q.get(key);
        if (value == null) throw new HttpError(400, key + " needed");
        return value;
    }

    static String toJson(List<Photo> list) {
        List<String> items = new ArrayList<>();
        for (Photo p : list) items.add(toJson(p));
        return "[" + String.join(",", items) + "]";
    }

    static String toJson(Photo p) {
        // The id goes out unquoted, so the reply is valid JSON only when ids are numbers;
        // category, date and views are left out.
        return "{\"id\":" + p.id + ",\"image\":" + str(p.image) + ",\"like\":" + p.like + ",\"download\":" + p.download + "}";
    }

    static String str(String s) {
        // Backslashes are escaped before quotes, so the ones added for quotes are not doubled: a"b
        // becomes "a\"b".
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        // Name and value decode separately, so + becomes a space; pairs without = or with an empty
        // name are dropped, and a repeated name keeps its last value: "id=12&id=13&x" gives
        // {id=13}.
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    static synchronized boolean knownImage(String name) {
        for (Photo p : photos.values()) if (p.image.equals(name)) return true;
        for (String[] c : categories.values()) if (c[2].equals(name)) return true;
        return false;
    }

    static void handleImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(IMAGES.length());
        if (!knownImage(name)) {
            send(exchange, 404, "text/plain", ("no image " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Only names ending in .png are served as PNG; every other name is sent as JPEG.
        String format = name.endsWith(".png") ? "png" : "jpeg";
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        // The colour is the low 24 bits of the name's hash, so a name always gets the same colour:
        // hash 0x12345678 gives 0x345678.
        int rgb = new Color(name.hashCode() & 0xFFFFFF).getRGB();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
        }
        // Encoding into memory first gives sendResponseHeaders the exact body length.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, format, bytes);
        send(exchange, 200, "image/" + format, bytes.toByteArray());
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
