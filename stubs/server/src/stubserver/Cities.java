/* The cities the weather servers know (seeded from data/cities.json; ids are the internal ids of res/raw/mojicity). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Cities {

    static final class City {
        int id;
        int newId;
        String name;
        String nameHk;
        String nameEn;
        String province;
        String pinyin;
        String pym;
        String country;
        double lat;
        double lon;
        int timezone;
        double tempMean;
        double tempAmp;
        double dayRange;
        double wet;
        int aqiBase;
        String port;
        List<String> tags = new ArrayList<>();
    }

    final List<City> all = new ArrayList<>();

    Cities(StubServer s) throws IOException {
        JsonArray a = Js.parse(s.data("cities.json")).getAsJsonArray();
        for (JsonElement e : a) {
            all.add(Js.GSON.fromJson(e, City.class));
        }
    }

    static Cities of(StubServer s) {
        return (Cities) s.state.computeIfAbsent("cities", k -> {
            try {
                return new Cities(s);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** By internal id, or by the long city id (city_id column) that some callers send. */
    City byId(long id) {
        for (City c : all) {
            if (c.id == id || c.newId == id) {
                return c;
            }
        }
        return null;
    }

    /** The seeded city nearest to the point (great-circle distance). */
    City nearest(double lat, double lon) {
        City best = null;
        double bestD = Double.MAX_VALUE;
        for (City c : all) {
            double d = distanceKm(lat, lon, c.lat, c.lon);
            if (d < bestD) {
                bestD = d;
                best = c;
            }
        }
        return best;
    }

    /** Cities whose name, province, pinyin, initials or English name contain the word (case-insensitive). */
    List<City> search(String word) {
        List<City> out = new ArrayList<>();
        String w = word == null ? "" : word.trim().toLowerCase(Locale.ROOT);
        if (w.isEmpty()) {
            return out;
        }
        for (City c : all) {
            if (contains(c.name, w) || contains(c.nameHk, w) || contains(c.pinyin, w) || contains(c.pym, w)
                    || contains(c.nameEn, w) || contains(c.province, w)) {
                out.add(c);
            }
        }
        out.sort(java.util.Comparator.comparingInt(c -> startsWith(c, w) ? 0 : 1));
        return out;
    }

    private static boolean startsWith(City c, String w) {
        return c.name.startsWith(w) || (c.pinyin != null && c.pinyin.startsWith(w)) || (c.pym != null && c.pym.startsWith(w))
                || (c.nameEn != null && c.nameEn.toLowerCase(Locale.ROOT).startsWith(w));
    }

    private static boolean contains(String s, String w) {
        return s != null && s.toLowerCase(Locale.ROOT).contains(w);
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** The search-result shape (CitySearchResultData). */
    static JsonObject toSearchJson(City c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("newId", c.newId);
        o.addProperty("name", c.name);
        o.addProperty("pname", c.province);
        o.addProperty("counname", c.country);
        o.addProperty("localName", c.name);
        o.addProperty("localPname", c.province);
        o.addProperty("localCounname", c.country);
        JsonArray labels = new JsonArray();
        String[] colors = {"#ff7a45", "#36a3f7", "#2fbf71"};
        for (int i = 0; i < c.tags.size(); i++) {
            JsonObject l = new JsonObject();
            l.addProperty("name", c.tags.get(i));
            l.addProperty("color", colors[i % colors.length]);
            labels.add(l);
        }
        o.add("city_lable", labels);
        return o;
    }
}
