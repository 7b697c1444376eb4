// Stand-in for the maker's dictionary server (not rebuilt): builds the app's dictionary database
// files from the sample data (enit.txt, iten.txt) and answers lookups from those same files.
package stubserver;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.sql.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

final class StubDict {
    /** dict_char: searchable letters, letters searched as another (subct_ch), non-searched ones. */
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz0123456789 ";
    private static final String SIMILAR = "àáâäèéêëìíîïòóôöùúûü", SIMILAR_AS = "aaaaeeeeiiiioooouuuu";
    private static final String NON_SEARCHED = "'-";
    private static final int BLOCK = 1000;
    private static final String[] DDL = {
        "CREATE TABLE android_metadata (locale TEXT)",
        "INSERT INTO android_metadata VALUES ('en_US')",
        "CREATE TABLE dict_char (uid INTEGER PRIMARY KEY, letter TEXT, non_searched INTEGER, subct_ch TEXT)",
        "CREATE TABLE dict_word (uid INTEGER PRIMARY KEY, word TEXT, wordSearch TEXT, wtype INTEGER)",
        "CREATE INDEX dict_word_word ON dict_word (word)",
        "CREATE INDEX dict_word_search ON dict_word (wordSearch)",
        "CREATE TABLE dict_word_descriptor (uid INTEGER PRIMARY KEY, word TEXT, startWordNumber INTEGER, endWordNumber INTEGER)",
        "CREATE TABLE dict_word_search_phrase_uids (word TEXT, uid_word INTEGER, PRIMARY KEY (word, uid_word))",
        "CREATE TABLE dict_word_translate (uid INTEGER PRIMARY KEY, trans BLOB)",
        "CREATE TABLE x_dict_one_letter_uids (letter TEXT, tbl_name TEXT)",
        "CREATE TABLE xx_one_many_000 (word TEXT, table_name TEXT)"};

    record Row(long uid, String word, String search, int type) { }

    private final Path[] files;

    /** files[1] holds direction 1 (langCodeOnline1), files[2] direction 2. */
    StubDict(Path file1, Path file2) {
        files = new Path[] {null, file1, file2};
    }

    /** The app's search form of a text: lower case, similar letters replaced, others blanked. */
    static String norm(String s) {
        StringBuilder b = new StringBuilder(s.toLowerCase());
        for (int i = 0; i < b.length(); i++) {
            char c = b.charAt(i);
            int k = SIMILAR.indexOf(c);
            b.setCharAt(i, k >= 0 ? SIMILAR_AS.charAt(k) : LETTERS.indexOf(c) >= 0 ? c : ' ');
        }
        return b.toString();
    }

    static String[] words(String phrase) {
        String s = norm(phrase).trim();
        return s.isEmpty() ? new String[0] : s.split(" +");
    }

    /** Writes one database file from a data file of word<TAB>html lines, uids in search order. */
    static void build(Path data, Path file) throws Exception {
        TreeMap<String, String[]> sorted = new TreeMap<>();
        for (String line : Files.readAllLines(data)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] p = line.split("\t", 2);
                sorted.put(norm(p[0]) + '\0' + p[0], p);
            }
        }
        List<String[]> entries = new ArrayList<>(sorted.values());
        Map<String, Integer> uidOf = new HashMap<>();
        for (int i = 0; i < entries.size(); i++) {
            uidOf.put(entries.get(i)[0], i + 1);
        }
        Files.deleteIfExists(file);
        try (Connection c = open(file); Statement st = c.createStatement()) {
            c.setAutoCommit(false);
            for (String ddl : DDL) {
                st.execute(ddl);
            }
            String all = LETTERS + SIMILAR + NON_SEARCHED;
            for (int i = 0; i < all.length(); i++) {
                int k = SIMILAR.indexOf(all.charAt(i));
                insert(c, "dict_char", i + 1, "" + all.charAt(i), NON_SEARCHED.indexOf(all.charAt(i)) >= 0 ? 1 : 0,
                        k >= 0 ? "" + SIMILAR_AS.charAt(k) : null);
            }
            Map<String, long[]> ranges = new LinkedHashMap<>();
            Set<String> phraseUids = new LinkedHashSet<>();
            List<String> trans = new ArrayList<>();
            for (int i = 0; i < entries.size(); i++) {
                String word = entries.get(i)[0], search = norm(word);
                long uid = i + 1;
                insert(c, "dict_word", uid, word, search, words(word).length > 1 ? 1 : 0);
                for (int k = 1; k <= Math.min(3, search.length()); k++) {
                    ranges.computeIfAbsent(search.substring(0, k), p -> new long[] {uid, uid})[1] = uid;
                }
                for (String t : words(word)) {
                    for (int k = 1; k <= Math.min(3, t.length()); k++) {
                        phraseUids.add(t.substring(0, k) + '\0' + uid);
                    }
                }
                Matcher m = Pattern.compile("href='@([^']*)'").matcher(entries.get(i)[1]);
                StringBuilder html = new StringBuilder();
                while (m.find()) {
                    Integer target = uidOf.get(m.group(1));
                    if (target == null) {
                        throw new IllegalStateException(data + ": no entry for link @" + m.group(1));
                    }
                    m.appendReplacement(html, "href='" + target + "'");
                }
                trans.add(m.appendTail(html).toString());
                if (html.isEmpty() || html.indexOf("^") >= 0) {
                    throw new IllegalStateException(data + ": empty translation or '^' in " + word);
                }
            }
            int n = 0;
            for (Map.Entry<String, long[]> e : ranges.entrySet()) {
                insert(c, "dict_word_descriptor", ++n, e.getKey(), e.getValue()[0], e.getValue()[1]);
            }
            for (String p : phraseUids) {
                insert(c, "dict_word_search_phrase_uids", p.split("\0")[0], Long.parseLong(p.split("\0")[1]));
            }
            for (int b = 0; b * BLOCK < trans.size(); b++) {
                String joined = String.join("^", trans.subList(b * BLOCK, Math.min(trans.size(), (b + 1) * BLOCK)));
                insert(c, "dict_word_translate", b, zip(Map.of("" + b, joined.getBytes(StandardCharsets.UTF_8))));
            }
            c.commit();
        }
    }

    private static void insert(Connection c, String table, Object... values) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement("INSERT INTO " + table + " VALUES (?"
                + ",?".repeat(values.length - 1) + ")")) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
        }
    }

    /** Not through DriverManager, which would not see the driver of another class loader. */
    private static Connection open(Path file) throws SQLException {
        return new org.sqlite.JDBC().connect("jdbc:sqlite:" + file, new Properties());
    }

    /** An unencrypted zip, one entry per map key. */
    static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                z.putNextEntry(new ZipEntry(e.getKey()));
                z.write(e.getValue());
            }
        }
        return out.toByteArray();
    }

    List<Row> rows(int dir, String where, Object... args) throws SQLException {
        List<Row> rows = new ArrayList<>();
        try (Connection c = open(files[dir]);
             PreparedStatement ps = c.prepareStatement("SELECT uid, word, wordSearch, wtype FROM dict_word WHERE "
                     + where + " ORDER BY uid")) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            ResultSet r = ps.executeQuery();
            while (r.next()) {
                rows.add(new Row(r.getLong(1), r.getString(2), r.getString(3), r.getInt(4)));
            }
        }
        return rows;
    }

    /** The translation html of a uid: its block unzipped, split at '^'. */
    String translation(int dir, long uid) throws SQLException, IOException {
        try (Connection c = open(files[dir]);
             PreparedStatement ps = c.prepareStatement("SELECT trans FROM dict_word_translate WHERE uid = ?")) {
            ps.setLong(1, (uid - 1) / BLOCK);
            ResultSet r = ps.executeQuery();
            if (!r.next()) {
                return null;
            }
            ZipInputStream z = new ZipInputStream(new ByteArrayInputStream(r.getBytes(1)));
            z.getNextEntry();
            String[] t = new String(z.readAllBytes(), StandardCharsets.UTF_8).split("\\^");
            int i = (int) ((uid - 1) % BLOCK);
            return i < t.length ? t[i] : null;
        }
    }

    /**
     * The app's offline search rules: words matched as prefixes in order, from the first word of
     * an entry unless the phrase starts with a space; one word lists words, one word and a space
     * lists phrases; nothing found retries as if a space led.
     */
    List<Row> search(int dir, String phrase) throws SQLException {
        String[] w = words(phrase);
        boolean lead = phrase.startsWith(" ");
        List<Row> found = w.length == 0 ? List.of() : match(dir, w, lead, phrase.endsWith(" "));
        return found.isEmpty() && !lead && w.length > 0 ? match(dir, w, true, false) : found;
    }

    private List<Row> match(int dir, String[] w, boolean anywhere, boolean phrases) throws SQLException {
        List<Row> out = new ArrayList<>();
        for (Row r : rows(dir, "wordSearch LIKE ?", (anywhere ? "%" : "") + String.join("%", w) + "%")) {
            if (w.length == 1 && !anywhere && r.type() != (phrases ? 1 : 0)) {
                continue;
            }
            String[] t = r.search().split(" ");
            int k = 0;
            for (int j = 0; k < w.length && j < t.length; j++) {
                if (t[j].startsWith(w[k])) {
                    k++;
                } else if (j == 0 && !anywhere) {
                    break;
                }
            }
            if (k == w.length && out.size() < 200) {
                out.add(r);
            }
        }
        return out;
    }

    /**
     * Stand-in machine translation: the longest run of up to 6 words found in the dictionary is
     * replaced by the first plain term of its translation; unknown words stay as they are.
     */
    String machineTranslate(int dir, String text) throws SQLException, IOException {
        String[] t = text.trim().split("\\s+");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < t.length; ) {
            String hit = null;
            int j = Math.min(t.length, i + 6);
            // on a hit, j ends on the last word of the run
            for (; j > i && hit == null; j--) {
                String key = String.join(" ", words(String.join(" ", Arrays.copyOfRange(t, i, j))));
                List<Row> r = key.isEmpty() ? List.of() : rows(dir, "wordSearch = ?", key);
                hit = r.isEmpty() ? null : firstTerm(translation(dir, r.get(0).uid()));
            }
            if (hit == null) {
                out.add(t[i++]);
            } else {
                String last = t[j];
                out.add(hit + last.substring(last.replaceAll("[^\\p{L}\\p{N}]+$", "").length()));
                i = j + 1;
            }
        }
        return String.join(" ", out);
    }

    /** The translation's text before the first separator, links, phrases and tags left out. */
    static String firstTerm(String html) {
        String s = html.replace("<br>", ";").replaceAll("<a [^>]*>.*?</a>|¤[^¤]*¤|<c>.*?</c>|<[^>]*>", "");
        for (String part : s.split("[,;(–≠:]")) {
            if (!part.isBlank()) {
                return part.trim();
            }
        }
        return s.trim();
    }
}
