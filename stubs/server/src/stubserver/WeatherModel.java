/*
 * The weather of the stub weather server: computed per city and date from the city's climate (data/cities.json:
 * yearly mean, seasonal swing, day range, wetness, usual AQI), the season, the sun's position and a noise drawn from
 * the city id and the date, so each day differs, neighbouring days hang together and a repeated request answers the
 * same. Users' corrections (weather_correct) replace the current conditions of their city for two hours.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Produces deterministic synthetic weather. of() keeps one instance in the server's shared state
 * under "weather", and turns a failure to read conditions.json into an IllegalStateException.
 * day() caches each Day under its city id and date. computeDay builds that Day from Random
 * generators seeded by the city, the epoch day and a salt, with different salts for the mean, the
 * wetness, the cloud, the AQI and the wind. hour() reads the previous, current and next Day and
 * joins the previous high, the low, the high and the next low along cosine curves. It chooses the
 * day or night icon and wind by the sunrise and sunset that sunTimes gives. aqiAt and pollutants
 * scale a Day's aqi. correction() returns a stored user correction only while it is less than two
 * hours old.
 */
final class WeatherModel {

    /** One day of one city. Temperatures in °C, wind speeds in m/s, times in epoch ms. */
    static final class Day {
        LocalDate date;
        int high;
        int low;
        int iconDay;
        int iconNight;
        double precipMm;
        double precipHours;
        int windLevelDay;
        int windLevelNight;
        String windDirDay;
        String windDirNight;
        int humidity;
        int aqi;
        int pressure;
        long sunRise;
        long sunSet;
        double cloud;
    }

    /** One hour of one city. */
    static final class Hour {
        long time;
        int temp;
        int icon;
        int windLevel;
        String windDir;
        double windSpeed;
        int humidity;
    }

    static final String[] WIND_DIRS = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
    /** Beaufort level -> a typical speed in m/s. */
    static final double[] BEAUFORT_MS = {0.2, 1.0, 2.5, 4.4, 6.7, 9.3, 12.3, 15.5, 18.9, 22.6};

    final Cities cities;
    final JsonObject conditions;
    private final Map<String, Day> days = new ConcurrentHashMap<>();
    /** cityId -> the last correction a user sent: {icon, desc, time}. */
    final Map<Integer, JsonObject> corrections = new ConcurrentHashMap<>();

    private WeatherModel(StubServer s) throws IOException {
        cities = Cities.of(s);
        conditions = Js.parse(s.data("conditions.json")).getAsJsonObject();
    }

    static WeatherModel of(StubServer s) {
        return (WeatherModel) s.state.computeIfAbsent("weather", k -> {
            try {
                return new WeatherModel(s);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static ZoneOffset zone(Cities.City c) {
        return ZoneOffset.ofHours(c.timezone);
    }

    static LocalDate today(Cities.City c) {
        return LocalDate.now(zone(c));
    }

    String conditionName(int icon, boolean english) {
        String key = String.valueOf(icon);
        if (!conditions.has(key)) {
            return "";
        }
        return conditions.getAsJsonArray(key).get(english ? 1 : 0).getAsString();
    }

    // ------------------------------------------------------------------ noise

    private static Random rnd(Cities.City c, long epochDay, int salt) {
        long seed = c.id * 0x9E3779B97F4A7C15L ^ (epochDay * 0xC2B2AE3D27D4EB4FL) ^ (salt * 0x165667B19E3779F9L);
        return new Random(seed);
    }

    /** A smooth anomaly (about -1..1) that drifts over days: gaussian draws of the day and its neighbours, weighted. */
    private static double anomaly(Cities.City c, long epochDay, int salt) {
        double[] w = {0.1, 0.2, 0.4, 0.2, 0.1};
        double sum = 0;
        for (int k = -2; k <= 2; k++) {
            sum += w[k + 2] * rnd(c, epochDay + k, salt).nextGaussian();
        }
        return sum / 0.52;
    }

    private static double season(LocalDate d, int peakDay) {
        return Math.cos(2 * Math.PI * (d.getDayOfYear() - peakDay) / 365.25);
    }

    // ------------------------------------------------------------------ days

    Day day(Cities.City c, LocalDate d) {
        return days.computeIfAbsent(c.id + ":" + d, k -> computeDay(c, d));
    }

    private Day computeDay(Cities.City c, LocalDate d) {
        long ed = d.toEpochDay();
        Day day = new Day();
        day.date = d;
        double summer = season(d, 200);
        double mean = c.tempMean + c.tempAmp * summer + 3.0 * anomaly(c, ed, 1);
        double range = c.dayRange * (0.8 + 0.4 * rnd(c, ed, 2).nextDouble());

        Random r = rnd(c, ed, 3);
        double pWet = Math.min(0.9, c.wet * (1 + 0.6 * summer) * (1 + 0.5 * anomaly(c, ed, 4)));
        boolean wet = r.nextDouble() < pWet;
        double cloud = Math.max(0, Math.min(1, 0.45 + 0.35 * anomaly(c, ed, 5) + (wet ? 0.4 : 0)));
        day.cloud = cloud;
        if (wet) {
            range *= 0.6;
            day.precipMm = -Math.log(1 - r.nextDouble()) * (6 + 10 * Math.max(0, summer)) + 0.3;
            day.precipHours = Math.min(20, 2 + day.precipMm / 2);
        }
        day.high = (int) Math.round(mean + range / 2);
        day.low = (int) Math.round(mean - range / 2);

        double aqi = c.aqiBase * (1 + 0.35 * season(d, 15)) * Math.exp(0.3 * anomaly(c, ed, 6));
        if (wet) {
            aqi *= 0.55;
        }
        day.aqi = Math.max(12, (int) Math.round(aqi));

        double thunder = r.nextDouble();
        if (wet) {
            day.iconDay = precipIcon(day, summer, thunder);
            day.iconNight = nightIcon(day.precipHours > 8 ? day.iconDay : cloudIcon(cloud - 0.2, day.aqi, r));
        } else {
            day.iconDay = cloudIcon(cloud, day.aqi, r);
            day.iconNight = nightIcon(cloudIcon(cloud + 0.3 * (r.nextDouble() - 0.5), day.aqi, r));
        }

        boolean winterWind = summer < 0;
        double windA = anomaly(c, ed, 7);
        day.windLevelDay = clamp((int) Math.round(2.2 + 1.2 * windA + (wet ? 1 : 0) + (winterWind && c.lat > 35 ? 0.8 : 0)), 1, 8);
        day.windLevelNight = clamp(day.windLevelDay - (r.nextDouble() < 0.6 ? 1 : 0), 1, 8);
        int dir = winterWind ? (r.nextDouble() < 0.6 ? 7 : 0) : (r.nextDouble() < 0.6 ? 3 : 4);
        dir = (dir + (int) Math.round(windA)) & 7;
        day.windDirDay = WIND_DIRS[dir];
        day.windDirNight = WIND_DIRS[(dir + (r.nextDouble() < 0.3 ? 1 : 0)) & 7];

        day.humidity = clamp((int) Math.round(35 + 70 * c.wet + 15 * summer + (wet ? 25 : 0) - 10 * (1 - cloud)), 12, 98);
        day.pressure = (int) Math.round(1013 - 8 * summer + 4 * anomaly(c, ed, 8) - (wet ? 5 : 0));
        long[] sun = sunTimes(c, d);
        day.sunRise = sun[0];
        day.sunSet = sun[1];
        return day;
    }

    private static int precipIcon(Day day, double summer, double draw) {
        double mm = day.precipMm;
        if (day.high <= 1) {
            return mm < 2.5 ? 14 : mm < 5 ? 15 : mm < 10 ? 16 : 17;
        }
        if (day.low <= 0 && day.high <= 4) {
            return 6;
        }
        if (summer > 0.3 && draw < 0.4) {
            return 4;
        }
        if (mm < 4 && draw < 0.5) {
            return 3;
        }
        return mm < 10 ? 7 : mm < 25 ? 8 : mm < 50 ? 9 : 10;
    }

    private static int cloudIcon(double cloud, int aqi, Random r) {
        if (aqi > 200) {
            return 45;
        }
        if (cloud > 0.75 && r.nextDouble() < 0.08) {
            return 18;
        }
        return cloud < 0.4 ? 0 : cloud < 0.72 ? 1 : 2;
    }

    /** The night form of an icon (clear 30, cloudy 31, shower 33, snow flurry 34, fog 32). */
    static int nightIcon(int icon) {
        switch (icon) {
            case 0:
                return 30;
            case 1:
                return 31;
            case 3:
                return 33;
            case 13:
                return 34;
            case 18:
                return 32;
            default:
                return icon;
        }
    }

    static int dayIcon(int icon) {
        switch (icon) {
            case 30:
                return 0;
            case 31:
                return 1;
            case 33:
                return 3;
            case 34:
                return 13;
            case 32:
                return 18;
            default:
                return icon;
        }
    }

    static boolean isPrecip(int icon) {
        int i = dayIcon(icon);
        return (i >= 3 && i <= 17) || i == 19;
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    /** Sunrise and sunset (epoch ms) at the city on the date: solar declination, equation of time, -0.833° horizon. */
    static long[] sunTimes(Cities.City c, LocalDate d) {
        int n = d.getDayOfYear();
        double decl = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (284 + n) / 365.0);
        double b = 2 * Math.PI * (n - 81) / 364.0;
        double eot = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
        double phi = Math.toRadians(c.lat);
        double cosH = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * Math.sin(decl)) / (Math.cos(phi) * Math.cos(decl));
        double h = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH)))) / 15.0;
        double noon = 12 - (c.lon - 15 * c.timezone) / 15.0 - eot / 60.0;
        long midnight = d.atStartOfDay(zone(c)).toInstant().toEpochMilli();
        return new long[]{midnight + (long) ((noon - h) * 3600_000L), midnight + (long) ((noon + h) * 3600_000L)};
    }

    // ------------------------------------------------------------------ hours

    /** The weather of the hour that starts at the given instant. */
    Hour hour(Cities.City c, Instant at) {
        ZonedDateTime t = at.atZone(zone(c)).withMinute(0).withSecond(0).withNano(0);
        Day d = day(c, t.toLocalDate());
        Day next = day(c, t.toLocalDate().plusDays(1));
        Day prev = day(c, t.toLocalDate().minusDays(1));
        double h = t.getHour();
        double temp;
        if (h < 6) {
            temp = d.low + (prev.high - d.low) * (1 + Math.cos(Math.PI * (h + 10) / 16)) / 2;
        } else if (h <= 14) {
            temp = d.low + (d.high - d.low) * (1 - Math.cos(Math.PI * (h - 6) / 8)) / 2;
        } else {
            temp = next.low + (d.high - next.low) * (1 + Math.cos(Math.PI * (h - 14) / 16)) / 2;
        }
        Hour out = new Hour();
        out.time = t.toInstant().toEpochMilli();
        out.temp = (int) Math.round(temp);
        boolean light = out.time >= d.sunRise && out.time < d.sunSet;
        Random r = rnd(c, d.date.toEpochDay() * 24 + t.getHour(), 9);
        int icon = light ? d.iconDay : d.iconNight;
        if (isPrecip(d.iconDay) && r.nextDouble() > d.precipHours / 24.0) {
            icon = d.cloud > 0.8 ? 2 : 1;
        }
        out.icon = light ? dayIcon(icon) : nightIcon(icon);
        out.windLevel = light ? d.windLevelDay : d.windLevelNight;
        out.windDir = light ? d.windDirDay : d.windDirNight;
        out.windSpeed = BEAUFORT_MS[out.windLevel] * (0.85 + 0.3 * r.nextDouble());
        out.humidity = clamp((int) Math.round(d.humidity + 12 * Math.cos(Math.PI * (h - 4) / 12)), 10, 100);
        return out;
    }

    /** The user's correction of the city's current weather, when one came in the last two hours. */
    JsonObject correction(Cities.City c) {
        JsonObject o = corrections.get(c.id);
        if (o != null && System.currentTimeMillis() - o.get("time").getAsLong() < 2 * 3600_000L) {
            return o;
        }
        return null;
    }

    /** The AQI of the city at the hour (the day's value with a daily swing: worse at night and in the morning). */
    int aqiAt(Cities.City c, Instant at) {
        ZonedDateTime t = at.atZone(zone(c));
        Day d = day(c, t.toLocalDate());
        double swing = 1 + 0.18 * Math.cos(Math.PI * (t.getHour() - 8) / 12);
        return Math.max(8, (int) Math.round(d.aqi * swing));
    }

    static int aqiLevel(int aqi) {
        return aqi <= 50 ? 1 : aqi <= 100 ? 2 : aqi <= 150 ? 3 : aqi <= 200 ? 4 : aqi <= 300 ? 5 : 6;
    }

    static final String[] AQI_NAMES = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
    static final String[] AQI_NAMES_EN = {"Good", "Moderate", "Unhealthy for sensitive groups", "Unhealthy", "Very unhealthy", "Hazardous"};

    static String aqiName(int aqi) {
        return AQI_NAMES[aqiLevel(aqi) - 1];
    }

    /** Pollutant concentrations behind an AQI (µg/m³, CO in mg/m³ x10 kept as an int). */
    static int[] pollutants(Cities.City c, int aqi, long salt) {
        Random r = new Random(c.id * 31L + salt);
        int pm25 = (int) Math.round(aqi * (0.62 + 0.1 * r.nextDouble()));
        int pm10 = (int) Math.round(pm25 * (1.3 + 0.4 * r.nextDouble()));
        int no2 = (int) Math.round(15 + aqi * (0.25 + 0.1 * r.nextDouble()));
        int so2 = (int) Math.round(4 + aqi * (0.05 + 0.05 * r.nextDouble()));
        int o3 = (int) Math.round(30 + 60 * r.nextDouble());
        int co = (int) Math.round(4 + aqi * 0.02);
        return new int[]{pm10, pm25, no2, so2, o3, co};
    }

    static String primaryPollutant(int[] p) {
        if (p[1] * 1.0 / 35 >= p[0] * 1.0 / 50) {
            return "PM2.5";
        }
        return "PM10";
    }
}
