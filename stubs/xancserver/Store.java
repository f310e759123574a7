/*
 * Part of a plain stand-in of the app's own backend service (the server behind UrlConfig, the
 * upload server and the OSS bucket), run on 127.0.0.1 only: JDK HttpServer + gson. This class is
 * its in-memory state: the tables loaded from seed.json and everything the app sends later.
 */
package xancserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.function.Function;

/**
 * The server's data. Seed tables stay JsonObjects (their keys are the JSON keys the app reads);
 * keys starting with "_" are the server's own and are never sent. Callers synchronise on the
 * Store (every request runs under its lock).
 */
class Store {

    static final String DATE = "yyyy-MM-dd HH:mm:ss";

    /** Seed tables and the state built from use, by name (accounts, news, comments, ...). */
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Seed objects that are single records (versions, dictionaries, hot lines ...). */
    JsonObject seed;
    /** Every file object (seed and uploaded) by id: getAttachDesc. */
    final Map<Long, JsonObject> attachments = new HashMap<>();
    /** Paths under the server that seed files point at: served as generated images / PDFs. */
    final Map<String, String> seedFiles = new HashMap<>();
    /** Objects stored by PUT (OSS) and by the upload server, by key (path without the leading "/"). */
    final Map<String, byte[]> objects = new HashMap<>();
    /** SMS codes issued, by purpose + ":" + phone: {code}. */
    final Map<String, JsonObject> smsCodes = new HashMap<>();
    private long nextId = 100000;

    /** The server's own address, e.g. http://127.0.0.1:8765, replaces {base} in the seed. */
    final String base;

    Store(String seedText, String base) {
        this.base = base;
        seed = JsonParser.parseString(days(seedText.replace("{base}", base))).getAsJsonObject();
        for (Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    if (row.isJsonObject())
                        rows.add(row.getAsJsonObject());
                }
                tables.put(e.getKey(), rows);
            }
        }
        indexFiles(seed);
        for (List<JsonObject> rows : tables.values()) {
            for (JsonObject row : rows) {
                long id = l(row, "id");
                if (id >= nextId)
                    nextId = id + 1;
            }
        }
        for (Long id : attachments.keySet()) {
            if (id >= nextId)
                nextId = id + 1;
        }
    }

    /** {day-3} / {day+10} / {day} in the seed: that day (yyyy-MM-dd) counted from today. */
    private static String days(String text) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{day([+-]\\d+)?\\}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            int n = m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", ""));
            m.appendReplacement(sb, fmt(new Date(System.currentTimeMillis() + n * 86400000L), "yyyy-MM-dd"));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Walks the seed: every object inside a "files" array is an attachment. */
    private void indexFiles(JsonElement el) {
        if (el.isJsonArray()) {
            for (JsonElement c : el.getAsJsonArray())
                indexFiles(c);
        } else if (el.isJsonObject()) {
            JsonObject o = el.getAsJsonObject();
            for (Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getKey().equals("files") && e.getValue().isJsonArray()) {
                    for (JsonElement f : e.getValue().getAsJsonArray()) {
                        if (f.isJsonObject() && f.getAsJsonObject().has("id")) {
                            JsonObject file = f.getAsJsonObject();
                            attachments.put(l(file, "id"), file);
                            noteSeedFile(s(file, "attachPath"));
                        }
                    }
                } else {
                    indexFiles(e.getValue());
                }
            }
        } else if (el.isJsonPrimitive() && el.getAsJsonPrimitive().isString()) {
            String v = el.getAsString();
            if (v.startsWith(base + "/") && (v.endsWith(".jpg") || v.endsWith(".png") || v.endsWith(".pdf")))
                noteSeedFile(v);
        }
    }

    private void noteSeedFile(String url) {
        if (url != null && url.startsWith(base + "/"))
            seedFiles.put(url.substring(base.length()), url);
    }

    List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(name, t);
        }
        return t;
    }

    long newId() {
        return nextId++;
    }

    JsonObject insert(String table, JsonObject row) {
        if (!row.has("id"))
            row.addProperty("id", newId());
        if (!row.has("createdDate"))
            row.addProperty("createdDate", now());
        table(table).add(row);
        return row;
    }

    JsonObject find(String table, long id) {
        for (JsonObject row : table(table)) {
            if (l(row, "id") == id)
                return row;
        }
        return null;
    }

    JsonObject findBy(String table, String key, String value) {
        if (value == null)
            return null;
        for (JsonObject row : table(table)) {
            if (value.equals(s(row, key)))
                return row;
        }
        return null;
    }

    /** A file object (as the app reads it) registered so getAttachDesc finds it. */
    JsonObject addFile(String attachPath, int type, String desc) {
        JsonObject f = new JsonObject();
        f.addProperty("id", newId());
        f.addProperty("attachPath", attachPath);
        f.addProperty("type", type);
        f.addProperty("attachDesc", desc == null ? "" : desc);
        f.addProperty("comments", "");
        attachments.put(l(f, "id"), f);
        return f;
    }

    // ------------------------------------------------------------------ time

    static String now() {
        return new SimpleDateFormat(DATE).format(new Date());
    }

    static String fmt(Date d, String pattern) {
        return new SimpleDateFormat(pattern).format(d);
    }

    // ------------------------------------------------------------------ JSON helpers

    static JsonElement get(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull())
            return null;
        return o.get(key);
    }

    /** A number sent as a number or a numeric string; 0 when absent or not numeric. */
    static long l(JsonObject o, String key) {
        return l(o, key, 0);
    }

    static long l(JsonObject o, String key, long def) {
        JsonElement e = get(o, key);
        if (e == null || !e.isJsonPrimitive())
            return def;
        try {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean())
                return p.getAsBoolean() ? 1 : 0;
            String t = p.getAsString().trim();
            if (t.isEmpty())
                return def;
            return (long) Double.parseDouble(t);
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    static int i(JsonObject o, String key) {
        return (int) l(o, key, 0);
    }

    static int i(JsonObject o, String key, int def) {
        return (int) l(o, key, def);
    }

    static double d(JsonObject o, String key) {
        JsonElement e = get(o, key);
        if (e == null || !e.isJsonPrimitive())
            return 0;
        try {
            return Double.parseDouble(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** A string (numbers as text); null when absent. */
    static String s(JsonObject o, String key) {
        JsonElement e = get(o, key);
        if (e == null)
            return null;
        if (e.isJsonPrimitive())
            return e.getAsString();
        return e.toString();
    }

    /** A string, "" when absent. */
    static String se(JsonObject o, String key) {
        String v = s(o, key);
        return v == null ? "" : v;
    }

    static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** A copy without the server's own "_" keys. */
    static JsonObject pub(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_"))
                c.add(e.getKey(), e.getValue().deepCopy());
        }
        return c;
    }

    /** A copy holding only the given keys (absent ones left out, "files" always an array). */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject c = new JsonObject();
        for (String k : keys) {
            if (k.equals("files"))
                c.add("files", arr(o, "files").deepCopy());
            else if (o.has(k) && !o.get(k).isJsonNull())
                c.add(k, o.get(k).deepCopy());
        }
        return c;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n + 1 < kv.length; n += 2)
            put(o, (String) kv[n], kv[n + 1]);
        return o;
    }

    static void put(JsonObject o, String key, Object v) {
        if (v == null)
            o.add(key, JsonNull.INSTANCE);
        else if (v instanceof JsonElement)
            o.add(key, (JsonElement) v);
        else if (v instanceof Number)
            o.addProperty(key, (Number) v);
        else if (v instanceof Boolean)
            o.addProperty(key, (Boolean) v);
        else
            o.addProperty(key, v.toString());
    }

    static JsonArray toArray(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows)
            a.add(r);
        return a;
    }

    /** Newest first by createdDate (the format sorts as text), then by id. */
    static void newestFirst(List<JsonObject> rows, final String dateKey) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = se(b, dateKey).compareTo(se(a, dateKey));
                return c != 0 ? c : Long.compare(l(b, "id"), l(a, "id"));
            }
        });
    }

    /**
     * The page object the list beans read: the requested currentPage echoed, totalPage =
     * ceil(total / pageSize) (at least 1), an empty dataList past the end.
     */
    static JsonObject page(List<JsonObject> rows, JsonObject req, int defSize) {
        int pageSize = i(req, "pageSize", defSize);
        if (pageSize <= 0)
            pageSize = defSize;
        int currentPage = i(req, "currentPage", 1);
        if (currentPage <= 0)
            currentPage = 1;
        int total = rows.size();
        int from = Math.min((currentPage - 1) * pageSize, total);
        int to = Math.min(from + pageSize, total);
        JsonObject p = new JsonObject();
        p.addProperty("currentPage", currentPage);
        p.addProperty("pageSize", pageSize);
        p.addProperty("totalRows", total);
        p.addProperty("startIndex", from);
        p.addProperty("totalPage", Math.max(1, (total + pageSize - 1) / pageSize));
        p.add("dataList", toArray(rows.subList(from, to)));
        return p;
    }

    /** The page, with each row of its dataList as the app reads it. */
    static JsonObject page(List<JsonObject> rows, JsonObject req, int defSize, Function<JsonObject, JsonElement> item) {
        JsonObject p = page(rows, req, defSize);
        JsonArray items = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("dataList"))
            items.add(item.apply(e.getAsJsonObject()));
        p.add("dataList", items);
        return p;
    }
}
