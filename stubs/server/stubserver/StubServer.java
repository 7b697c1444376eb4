// Stand-in for the maker's dictionary server (not rebuilt). Tests call StubServer.start(); the start
// command runs main. Settings: stub-server.properties and config.json in stubs/server (from the
// working directory, or the folder named by -Dstubserver.dir).
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubServer implements HttpHandler {
    /**
     * The running server's state, kept in the system properties under JDK types only, so that every
     * class loader of the JVM (each Robolectric sandbox has its own) sees the same server.
     */
    private static final String STATE = "stubserver.state";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Path dir;
    private final Path www;
    private final StubDict dict;
    private final String code1;
    private final String code2;
    private final long zipSize;
    private final long unzipSize;
    private final AtomicInteger lastExternal = new AtomicInteger();
    /** Machine translations by uidExternal: direction, source text, translation. */
    private final Map<String, String[]> external = new ConcurrentHashMap<>();

    /** Builds both databases and the download zip of the first dict of config.json. */
    private StubServer(Path dir, Path data) throws Exception {
        this.dir = dir;
        JsonObject d = config().getAsJsonArray("dicts").get(0).getAsJsonObject();
        code1 = d.get("langCodeOnline1").getAsString();
        code2 = d.get("langCodeOnline2").getAsString();
        // the app names its files valdelio-<dictType>1.sqlite and ...2.sqlite (UtilDao.getDbName)
        String name = "valdelio-" + d.get("dictType").getAsString();
        Path db1 = data.resolve(name + "1.sqlite");
        Path db2 = data.resolve(name + "2.sqlite");
        Files.createDirectories(data);
        StubDict.build(dir.resolve(code1 + ".txt"), db1);
        StubDict.build(dir.resolve(code2 + ".txt"), db2);
        dict = new StubDict(db1, db2);
        // GET databasePath1 + dictVersion + "/" + dictName + ".zip" (FileDownloader)
        www = data.resolve("www");
        Path zip = www.resolve(URI.create(d.get("databasePath1").getAsString()).getPath().substring(1))
                .resolve(d.get("dictVersion").getAsString()).resolve(d.get("dictName").getAsString() + ".zip");
        Files.createDirectories(zip.getParent());
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put(db1.getFileName().toString(), Files.readAllBytes(db1));
        entries.put(db2.getFileName().toString(), Files.readAllBytes(db2));
        Files.write(zip, StubDict.zip(entries));
        zipSize = Files.size(zip);
        unzipSize = Files.size(db1) + Files.size(db2);
    }

    /** Starts the server once per JVM; returns its base URL once it listens. */
    public static String start() {
        synchronized (System.getProperties()) {
            if (state() != null) {
                return get("url");
            }
            try {
                Path dir = Path.of(System.getProperty("stubserver.dir", "stubs/server"));
                Properties p = new Properties();
                try (Reader r = Files.newBufferedReader(dir.resolve("stub-server.properties"))) {
                    p.load(r);
                }
                Map<String, Object> s = new ConcurrentHashMap<>();
                s.put("feedback", Collections.synchronizedList(new ArrayList<String>()));
                s.put("hits", new ConcurrentHashMap<String, Integer>());
                s.put("forms", new ConcurrentHashMap<String, Map<String, String>>());
                s.put("alerted", ConcurrentHashMap.newKeySet());
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"),
                        Integer.parseInt(p.getProperty("port"))), 0);
                server.createContext("/", new StubServer(dir, Path.of(p.getProperty("dataDir"))));
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
                s.put("server", server);
                s.put("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
                System.getProperties().put(STATE, s);
                return get("url");
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
    }

    public static void main(String[] args) {
        System.out.println("stub server listening at " + start());
    }

    public static void stop() {
        synchronized (System.getProperties()) {
            if (state() != null) {
                ((HttpServer) get("server")).stop(0);
                System.getProperties().remove(STATE);
            }
        }
    }

    /** Base URL, e.g. "http://127.0.0.1:8719/"; null before start. */
    public static String baseUrl() {
        return get("url");
    }

    /** Feedback texts received at mobile/ios/feedback.htm, oldest first. */
    public static List<String> feedback() {
        return get("feedback");
    }

    /** Requests received at a path (repeated slashes collapsed), e.g. "/words/". */
    public static int hits(String path) {
        Map<String, Integer> hits = get("hits");
        return hits.getOrDefault(path, 0);
    }

    /** The form parameters of the last request to a path, or null. */
    public static Map<String, String> lastForm(String path) {
        Map<String, Map<String, String>> forms = get("forms");
        return forms.get(path);
    }

    /** The alertMessage (VisitorMessageModel JSON) that phoneconfigpost/ sends once to each uuid; null for none. */
    public static void setAlertMessage(String json) {
        Set<String> alerted = get("alerted");
        alerted.clear();
        if (json == null) {
            state().remove("alert");
        } else {
            state().put("alert", json);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() {
        return (Map<String, Object>) System.getProperties().get(STATE);
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(String key) {
        return state() == null ? null : (T) state().get(key);
    }

    @Override
    public void handle(HttpExchange x) throws IOException {
        try (x) {
            String path = x.getRequestURI().getPath().replaceAll("/+", "/");
            try {
                Map<String, String> f = form(x);
                Map<String, Integer> hits = get("hits");
                Map<String, Map<String, String>> forms = get("forms");
                hits.merge(path, 1, Integer::sum);
                forms.put(path, f);
                String answer = switch (path.endsWith("/") ? path.substring(0, path.length() - 1) : path) {
                    case "/words" -> words(dir(f), f.getOrDefault("phrase", ""));
                    case "/trans", "/transextbyuid" -> translation(dir(f), f.getOrDefault("uid", f.get("uidExternal")));
                    case "/wordTranslationByword" -> byWord(dir(f), f.get("word"));
                    case "/transext" -> translateExternal(dir(f), f.get("phrase"));
                    case "/transback" -> translateBack(f.get("uidExternal"));
                    case "/phoneconfigpost" -> phoneConfig(f.get("uuid"));
                    case "/mobile/ios/feedback.htm" -> feedback(f.get("feedback"));
                    default -> null;
                };
                if (answer != null) {
                    send(x, 200, answer.startsWith("{") ? "application/json; charset=UTF-8" : "text/plain; charset=UTF-8",
                            answer.getBytes(StandardCharsets.UTF_8));
                } else if (x.getRequestMethod().equals("GET") && www.resolve(path.substring(1)).normalize().startsWith(www)
                        && Files.isRegularFile(www.resolve(path.substring(1)))) {
                    send(x, 200, "application/zip", Files.readAllBytes(www.resolve(path.substring(1))));
                } else {
                    throw new FileNotFoundException("not found: " + path);
                }
            } catch (FileNotFoundException | IllegalArgumentException e) {
                send(x, e instanceof FileNotFoundException ? 404 : 400, "text/plain", e.getMessage().getBytes());
            } catch (Exception e) {
                send(x, 500, "text/plain", e.toString().getBytes());
            }
        }
    }

    private static Map<String, String> form(HttpExchange x) throws IOException {
        String query = x.getRequestURI().getRawQuery();
        String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> f = new LinkedHashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                f.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return f;
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        x.getResponseBody().write(body);
    }

    /** The direction the app param names: langCodeOnline1 is 1, langCodeOnline2 is 2. */
    private int dir(Map<String, String> f) {
        String app = f.get("app");
        if (code1.equals(app) || code2.equals(app)) {
            return code1.equals(app) ? 1 : 2;
        }
        throw new IllegalArgumentException("unknown app: " + app);
    }

    /** OnlineResult: {"list":[DictWordHelper...],"words":[search words]}. */
    private String words(int dir, String phrase) throws Exception {
        JsonArray list = new JsonArray();
        for (StubDict.Row r : dict.search(dir, phrase)) {
            list.add(word(r));
        }
        if (list.isEmpty() && !phrase.isBlank()) {
            // no entry: one row for the machine translation, known by its uidExternal only
            String[] w = phrase.trim().split("\\s+");
            JsonObject o = new JsonObject();
            o.addProperty("uidExternal", remember(dir, String.join(" ", w)));
            o.addProperty("word", "<em>" + String.join("</em> <em>", w) + "</em>");
            o.addProperty("wordOriginal", String.join(" ", w));
            o.addProperty("wordOriginalToSpeech", String.join(" ", w));
            o.addProperty("fuzzy", true);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("words", GSON.toJsonTree(StubDict.words(phrase)));
        return GSON.toJson(o);
    }

    private static JsonObject word(StubDict.Row r) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", r.uid());
        o.addProperty("uidExternal", "" + r.uid());
        o.addProperty("word", r.search());
        o.addProperty("wordOriginal", r.word());
        o.addProperty("wordOriginalToSpeech", r.word());
        o.addProperty("type", r.type());
        return o;
    }

    /** trans/ and transextbyuid/: a dictionary uid, or the uidExternal of a machine translation. */
    private String translation(int dir, String uid) throws Exception {
        String[] e = external.get(uid);
        if (e != null) {
            return result(forward(e[2]), null, e[1]);
        }
        List<StubDict.Row> r = dict.rows(dir, "uid = ?", Long.parseLong(uid));
        if (r.isEmpty()) {
            throw new FileNotFoundException("no uid " + uid);
        }
        return result(dict.translation(dir, r.get(0).uid()), r.get(0), null);
    }

    private String byWord(int dir, String word) throws Exception {
        List<StubDict.Row> r = dict.rows(dir, "word = ?", word);
        if (r.isEmpty()) {
            r = dict.rows(dir, "wordSearch = ?", String.join(" ", StubDict.words(word)));
        }
        return r.isEmpty() ? result(forward(dict.machineTranslate(dir, word)), null, word)
                : result(dict.translation(dir, r.get(0).uid()), r.get(0), null);
    }

    /** OnlineDictWordTranslateResult: {"desc":{"descr","uid"},"word":{...}}. */
    private static String result(String descr, StubDict.Row row, String text) {
        JsonObject desc = new JsonObject();
        desc.addProperty("descr", descr);
        JsonObject word = new JsonObject();
        if (row != null) {
            desc.addProperty("uid", row.uid());
            word = word(row);
        } else {
            word.addProperty("wordOriginal", text);
            word.addProperty("wordOriginalToSpeech", text);
        }
        JsonObject o = new JsonObject();
        o.add("desc", desc);
        o.add("word", word);
        return GSON.toJson(o);
    }

    private String remember(int dir, String text) throws Exception {
        String uid = "x" + lastExternal.incrementAndGet();
        external.put(uid, new String[] {"" + dir, text, dict.machineTranslate(dir, text)});
        return uid;
    }

    private String translateExternal(int dir, String phrase) throws Exception {
        if (phrase == null || phrase.isBlank()) {
            throw new IllegalArgumentException("no phrase");
        }
        String uid = remember(dir, phrase.trim());
        JsonObject o = new JsonObject();
        o.addProperty("descr", forward(external.get(uid)[2]));
        o.addProperty("uidExternal", uid);
        return GSON.toJson(o);
    }

    /** The translation translated back through the other direction. */
    private String translateBack(String uid) throws Exception {
        String[] e = external.get(uid);
        if (e == null) {
            throw new FileNotFoundException("no uidExternal " + uid);
        }
        JsonObject o = new JsonObject();
        o.addProperty("descr", html(dict.machineTranslate(3 - Integer.parseInt(e[0]), e[2])));
        return GSON.toJson(o);
    }

    /** A translation with the links that speak and copy it in its language. */
    private static String forward(String text) {
        String t = html(text);
        return "<b>" + t + "</b> <a href='speech-" + t + "'>VVVVVVVV</a> <a href='copy-" + t + "'>CCCCCCCC</a>";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;")
                .replace("\"", "&quot;").replace("¤", "");
    }

    /** config.json with the built files' sizes, and the alert message once per uuid. */
    private String phoneConfig(String uuid) throws IOException {
        JsonObject c = config();
        for (JsonElement d : c.getAsJsonArray("dicts")) {
            d.getAsJsonObject().addProperty("dictSize", zipSize);
            d.getAsJsonObject().addProperty("dictSizeUnzip", unzipSize);
        }
        String alert = get("alert");
        Set<String> alerted = get("alerted");
        if (alert != null && alerted.add(String.valueOf(uuid))) {
            c.add("alertMessage", JsonParser.parseString(alert));
        }
        return GSON.toJson(c);
    }

    private JsonObject config() throws IOException {
        try (Reader r = Files.newBufferedReader(dir.resolve("config.json"))) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private String feedback(String text) {
        if (text == null) {
            throw new IllegalArgumentException("no feedback");
        }
        List<String> feedback = get("feedback");
        feedback.add(text);
        return "OK";
    }
}
