// API replacement (stubs/server): small helpers to build the answers' JSON the way the app's models read it
// (integers as strings, flags as JSON booleans only where the model types them Boolean), and the clock rules.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Collection;

final class Json {
    private Json() {
    }

    /** An object from key/value pairs; numbers become strings, collections arrays, null values are left out. */
    static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    /** Adds key/value pairs to an object, as obj does. */
    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) {
            JsonElement e = el(kv[i + 1]);
            if (e != null) {
                o.add((String) kv[i], e);
            }
        }
        return o;
    }

    private static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) {
            JsonElement e = el(x);
            a.add(e == null ? JsonNull.INSTANCE : e);
        }
        return a;
    }

    private static JsonElement el(Object v) {
        if (v == null) {
            return null;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Number) {
            return new JsonPrimitive(v.toString());
        }
        if (v instanceof Collection) {
            return arr((Collection<?>) v);
        }
        return new JsonPrimitive(v.toString());
    }

    /** salaryItemInfoModel: {"lb","ub"}, -1 = no bound. */
    static JsonObject range(int[] r) {
        return obj("lb", r == null ? -1 : r[0], "ub", r == null ? -1 : r[1]);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    // ---- clock ----

    static ZoneId zone() {
        return ZoneId.systemDefault();
    }

    /** Epoch ms of a local time on the day `dayOffset` days from today. */
    static long at(int dayOffset, String hhmm) {
        LocalTime t = hhmm == null || hhmm.isEmpty() ? LocalTime.MIDNIGHT : LocalTime.parse(hhmm);
        return LocalDate.now(zone()).plusDays(dayOffset).atTime(t).atZone(zone()).toInstant().toEpochMilli();
    }

    static LocalDate day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(zone()).toLocalDate();
    }

    static LocalDate today() {
        return LocalDate.now(zone());
    }

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:mm");

    static String dateTime(long ms) {
        return Instant.ofEpochMilli(ms).atZone(zone()).format(DATE_TIME);
    }

    static String hour(long ms) {
        return Instant.ofEpochMilli(ms).atZone(zone()).format(HOUR);
    }

    /** Epoch ms as the models' string fields take it, "" for none (0). */
    static String time(long ms) {
        return ms > 0 ? Long.toString(ms) : "";
    }

    /** Great-circle distance in metres. */
    static long meters(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000;
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return Math.round(2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }
}
