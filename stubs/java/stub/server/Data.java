// Stand-in for the operator's eKYC server, written for running the app here.
// Data: the parsed stubs/data/ekyc.json, one fresh copy per server start (changes stay in memory).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The data file is one JSON object whose members are sections (arrays of objects): "retailers" now,
 * later "residents", "subscribers", "simStock", "pincodes". Endpoints may change the objects in memory.
 */
public final class Data {
    public final JsonObject root;

    Data(JsonObject root) { this.root = root; }

    static Data load(Path file) throws IOException {
        return new Data(JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** The objects of a section (empty when the section is absent). */
    public synchronized List<JsonObject> section(String name) {
        return objects(root, name);
    }

    /** The first object of a section whose string member key equals value, or null. */
    public synchronized JsonObject find(String section, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : section(section)) if (value.equals(str(o, key))) return o;
        return null;
    }

    /** The retailer with this MSISDN, or null. */
    public JsonObject retailer(String msisdn) { return find("retailers", "msisdn", msisdn); }

    /** A string member, or null when absent / JSON null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** An array member as a list of strings (empty when absent). */
    public static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        return out;
    }

    /** An array member as a list of objects (empty when absent). */
    public static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsJsonObject());
        return out;
    }

    /** The array member key of o, created when absent. */
    public static JsonArray array(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }
}
