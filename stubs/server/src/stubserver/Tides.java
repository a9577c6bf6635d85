/*
 * Tides of the port cities: the principal lunar (M2, 12.42 h) and lunisolar diurnal (K1, 23.93 h) waves, stronger at
 * new and full moon, with a height and lag per port drawn from its city id; the moon's phase from the synodic month.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class Tides {

    static final double M2 = 12.4206 * 3600_000;
    static final double K1 = 23.9345 * 3600_000;
    static final double SYNODIC = 29.530589 * 86400_000;
    /** A new moon: 2000-01-06 18:14 UTC. */
    static final long NEW_MOON = 947182440000L;

    private Tides() {
    }

    static int baseline(Cities.City c) {
        return 180 + (c.id * 37) % 220;
    }

    static double amplitude(Cities.City c) {
        return 70 + (c.id * 53) % 180;
    }

    static double lag(Cities.City c) {
        return ((c.id * 97) % 360) * Math.PI / 180;
    }

    static JsonObject port(Cities.City c) {
        JsonObject p = new JsonObject();
        p.addProperty("name", c.port);
        p.addProperty("portId", c.id);
        p.addProperty("baseline", baseline(c) / 100.0);
        p.addProperty("seaLevel", String.valueOf(baseline(c) / 100.0));
        return p;
    }

    /** The moon's age in days (0 = new moon). */
    static double moonAge(long t) {
        double a = ((t - NEW_MOON) % SYNODIC) / 86400_000.0;
        return a < 0 ? a + SYNODIC / 86400_000.0 : a;
    }

    /** Tide height in cm above chart datum. */
    static double level(Cities.City c, long t) {
        double age = moonAge(t);
        double spring = 1 + 0.3 * Math.cos(4 * Math.PI * age / 29.530589);
        double a = amplitude(c) * spring;
        return baseline(c) + a * Math.cos(2 * Math.PI * (t - NEW_MOON) / M2 - lag(c))
                + 0.3 * amplitude(c) * Math.cos(2 * Math.PI * (t - NEW_MOON) / K1 - 1.7 * lag(c));
    }

    /** High and low waters of the day: {time ms, level cm, 1 = high / 0 = low}, found minute by minute. */
    static List<long[]> extremes(Cities.City c, LocalDate d) {
        List<long[]> out = new ArrayList<>();
        long start = d.atStartOfDay(WeatherModel.zone(c)).toInstant().toEpochMilli();
        double prev = level(c, start - 60_000);
        double cur = level(c, start);
        for (long t = start; t < start + 86400_000L; t += 60_000) {
            double next = level(c, t + 60_000);
            if (cur > prev && cur >= next) {
                out.add(new long[]{t, Math.round(cur), 1});
            } else if (cur < prev && cur <= next) {
                out.add(new long[]{t, Math.round(cur), 0});
            }
            prev = cur;
            cur = next;
        }
        return out;
    }

    /** {moonPhase 1..8, moonRise, moonSet ("yyyy-MM-dd HH:mm:ss")}: the moon rises about 50 minutes later a day. */
    static JsonObject moon(Cities.City c, LocalDate d) {
        long noon = d.atTime(12, 0).atZone(WeatherModel.zone(c)).toInstant().toEpochMilli();
        double age = moonAge(noon);
        int phase = 1 + (int) Math.floor((age / 29.530589) * 8 + 0.5) % 8;
        long[] sun = WeatherModel.sunTimes(c, d);
        long rise = sun[0] + (long) (age / 29.530589 * 86400_000L);
        long set = rise + 12 * 3600_000L + 25 * 60_000L;
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(WeatherModel.zone(c));
        JsonObject m = new JsonObject();
        m.addProperty("moonPhase", phase);
        m.addProperty("moonRise", f.format(Instant.ofEpochMilli(rise)));
        m.addProperty("moonSet", f.format(Instant.ofEpochMilli(set)));
        m.addProperty("moonAge", Math.round(age * 10) / 10.0);
        return m;
    }
}
