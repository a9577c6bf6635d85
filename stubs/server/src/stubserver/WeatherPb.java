/* Builds the protobuf answers of the weather servers (MojiWeather.Weather, Avatar) from WeatherModel. */
package stubserver;

import com.dradenix.weather.bean.protobuf.MojiWeather.Weather;
import com.dradenix.weather.bean.protobuf.MojiWeather.Weather.Detail;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

final class WeatherPb {

    static final String DOMAIN = "http://cdn.weather.example";
    /** Domain 1: the clips of the voice broadcast ("$1" in Detail.voice). */
    static final String VOICE_DOMAIN = "http://cdn.weather.example/voice/";

    final WeatherModel model;
    final JsonArray indices;
    final JsonObject alerts;
    final JsonObject tips;
    final Ads ads;
    final AdsSplashes splashes;

    private WeatherPb(StubServer s) throws IOException {
        model = WeatherModel.of(s);
        ads = Ads.of(s);
        splashes = AdsSplashes.of(s);
        indices = Js.parse(s.data("indices.json")).getAsJsonArray();
        alerts = Js.parse(s.data("alerts.json")).getAsJsonObject();
        tips = Js.parse(s.data("tips.json")).getAsJsonObject();
    }

    static WeatherPb of(StubServer s) {
        return (WeatherPb) s.state.computeIfAbsent("weatherPb", k -> {
            try {
                return new WeatherPb(s);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The whole answer of weather/pb/detail for one city. */
    Weather weather(Cities.City c, int avatarId, boolean english, long festivalTs) {
        Weather.Builder w = Weather.newBuilder();
        w.addDomain(DOMAIN);
        w.addDomain(VOICE_DOMAIN);
        w.setShowSearch(1);
        w.setUseThisAd(ads.useThisAd);
        w.setSplashList(splashes.list());
        w.addDetail(detail(c, avatarId, english));
        Weather.FestivalList festivals = festivals(c);
        if (festivals.getUpdatetime() > festivalTs) {
            w.setFestivalList(festivals);
        }
        return w.build();
    }

    Detail detail(Cities.City c, int avatarId, boolean english) {
        long now = System.currentTimeMillis();
        LocalDate today = WeatherModel.today(c);
        WeatherModel.Day d0 = model.day(c, today);
        WeatherModel.Day d1 = model.day(c, today.plusDays(1));
        WeatherModel.Hour h = model.hour(c, Instant.ofEpochMilli(now));

        Detail.Builder b = Detail.newBuilder();
        b.setCityId(c.id);
        b.setCityName(english ? c.nameEn : c.name);
        b.setHasShort(hasShort(c) ? 1 : 0);
        b.setRetry(0);
        b.setTimestamp(now);
        b.setTimezone(c.timezone);

        int icon = h.icon;
        String desc = model.conditionName(icon, english);
        JsonObject corr = model.correction(c);
        if (corr != null) {
            icon = corr.get("icon").getAsInt();
            desc = Js.str(corr, "desc", model.conditionName(icon, english));
        }
        List<Detail.AlertList.Alert> alertList = alerts(c, english);
        List<String> tipList = tips(c, d0, d1, h);

        Detail.Condition.Builder cond = Detail.Condition.newBuilder();
        cond.setTips(String.join("||", tipList));
        cond.setSpecialWeather(alertList.isEmpty() ? 0 : 1);
        cond.setUpdatetime(now - now % (10 * 60_000L));
        if (!english) {
            cond.setLunarDate(Lunar.format(today));
        }
        cond.setTemperature(h.temp);
        cond.setCondition(desc);
        cond.setIcon(icon);
        cond.setWindLevel(h.windLevel);
        cond.setWindSpeeds((float) (Math.round(h.windSpeed * 10) / 10.0));
        cond.setWindDir(h.windDir);
        cond.setUvi(indexLevel("uv", uvIndex(c, d0))[0]);
        cond.setPressure(d0.pressure);
        cond.setHumidity(h.humidity);
        cond.setRealFeel(realFeel(h));
        cond.setSunRise(d0.sunRise);
        cond.setSunSet(d0.sunSet);
        cond.setIsPort(c.port != null ? 1 : 0);
        // The daily push text: today's weather until 14:59 local time, then tomorrow's.
        WeatherModel.Day pushDay = java.time.LocalTime.now(WeatherModel.zone(c)).getHour() <= 14 ? d0 : d1;
        cond.setWeatherPush((english ? c.nameEn : c.name) + " " + model.conditionName(pushDay.iconDay, english)
                + " " + pushDay.low + "~" + pushDay.high + "°");
        if (!alertList.isEmpty()) {
            Detail.AlertList.Alert a = alertList.get(0);
            // the notification icon code of the warning's type (the id ends in the type)
            cond.setWarnIcon(alerts.getAsJsonObject("types").getAsJsonObject(String.valueOf(a.getId() % 100)).get("notify").getAsString());
            cond.setWarnTitle(a.getName());
            cond.setWarnDesc(a.getContent());
            cond.setWarnUrl("http://share.weatherapp.example/warning.php?cityId=" + c.id);
        }
        b.setCondition(cond);
        // the broadcast: city, today's weather, low and high, read from clips of domain 1; the alarm clock reads the
        // time first (the "#...#" group, "{time}" being the clock's clips)
        b.setVoice(Detail.Voice.newBuilder().setDomain("$1").setBackground("bg_" + WeatherModel.dayIcon(d0.iconDay) + ".mp3")
                .setSequence("#{time}#,city_" + c.id + ".mp3,today.mp3,w_" + WeatherModel.dayIcon(d0.iconDay) + ".mp3,t_" + d0.low
                        + ".mp3,to.mp3,t_" + d0.high + ".mp3,degree.mp3"));

        Detail.ForecastDayList.Builder days = Detail.ForecastDayList.newBuilder();
        for (int i = -1; i <= 14; i++) {
            days.addForecastDay(forecastDay(c, today.plusDays(i), english));
        }
        b.setForecastDayList(days);

        Detail.ForecastHourList.Builder hours = Detail.ForecastHourList.newBuilder();
        for (int i = 0; i < 24; i++) {
            WeatherModel.Hour hr = model.hour(c, Instant.ofEpochMilli(now + i * 3600_000L));
            hours.addForecastHour(Detail.ForecastHourList.ForecastHour.newBuilder()
                    .setPredictTime(hr.time)
                    .setCondition(model.conditionName(hr.icon, english))
                    .setIcon(hr.icon)
                    .setTemperature(hr.temp)
                    .setWindDir(hr.windDir)
                    .setWindLevel(String.valueOf(hr.windLevel))
                    .setWindSpeed((float) (hr.windSpeed * 3.6)));
        }
        b.setForecastHourList(hours);

        b.setAlertList(Detail.AlertList.newBuilder().addAllAlert(alertList).setForceUpdate(0));

        int aqi = model.aqiAt(c, Instant.ofEpochMilli(now));
        b.setAqi(Detail.AQI.newBuilder()
                .setValue(aqi)
                .setDescription(english ? WeatherModel.AQI_NAMES_EN[WeatherModel.aqiLevel(aqi) - 1] : WeatherModel.aqiName(aqi))
                .setUpdatetime(now - now % 3600_000L)
                .setLevel(WeatherModel.aqiLevel(aqi))
                .setForceUpdate(0));

        b.setIndexList(indexList(c, today));
        b.setAvatar(avatar(c, avatarId, tipList));
        return b.build();
    }

    /** Short-time forecasts exist for the mainland cities. */
    static boolean hasShort(Cities.City c) {
        return c.id < 1390;
    }

    Detail.ForecastDayList.ForecastDay forecastDay(Cities.City c, LocalDate date, boolean english) {
        WeatherModel.Day d = model.day(c, date);
        Detail.ForecastDayList.ForecastDay.Builder f = Detail.ForecastDayList.ForecastDay.newBuilder();
        f.setPredictDate(date.atStartOfDay(WeatherModel.zone(c)).toInstant().toEpochMilli());
        f.setWindLevelDay(String.valueOf(d.windLevelDay));
        f.setWindDirDay(d.windDirDay);
        f.setWindLevelNight(String.valueOf(d.windLevelNight));
        f.setWindDirNight(d.windDirNight);
        f.setWindSpeedDays((float) WeatherModel.BEAUFORT_MS[d.windLevelDay]);
        f.setWindSpeedNights((float) WeatherModel.BEAUFORT_MS[d.windLevelNight]);
        f.setIconDay(d.iconDay);
        f.setIconNight(d.iconNight);
        f.setTemperatureHigh(d.high);
        f.setTemperatureLow(d.low);
        f.setAqiDescription(english ? WeatherModel.AQI_NAMES_EN[WeatherModel.aqiLevel(d.aqi) - 1] : WeatherModel.aqiName(d.aqi));
        f.setAqiLevel(WeatherModel.aqiLevel(d.aqi));
        f.setAqiValue(d.aqi);
        f.setConditionDay(model.conditionName(d.iconDay, english));
        f.setConditionNight(model.conditionName(d.iconNight, english));
        f.setSunRise(d.sunRise);
        f.setSunSet(d.sunSet);
        String tail = limitTail(c, date);
        f.setLimitType(tail.isEmpty() ? 0 : 1);
        if (!tail.isEmpty()) {
            f.setLimitTail(tail);
        }
        return f.build();
    }

    /**
     * Beijing's weekday plate rule: two tail digits a weekday (Mon 1/6, Tue 2/7, Wed 3/8, Thu 4/9, Fri 5/0),
     * rotated by one weekday each quarter of the year. None at weekends or elsewhere.
     */
    static String limitTail(Cities.City c, LocalDate date) {
        if (c.id != 2 || date.getDayOfWeek() == DayOfWeek.SATURDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY) {
            return "";
        }
        int k = (date.getDayOfWeek().getValue() - 1 + (date.getMonthValue() - 1) / 3) % 5;
        return (k + 1) + "," + ((k + 6) % 10);
    }

    static int realFeel(WeatherModel.Hour h) {
        double t = h.temp;
        if (t <= 10) {
            return (int) Math.round(13.12 + 0.6215 * t - 11.37 * Math.pow(h.windSpeed * 3.6, 0.16)
                    + 0.3965 * t * Math.pow(h.windSpeed * 3.6, 0.16));
        }
        if (t >= 26) {
            return (int) Math.round(t + 0.1 * (h.humidity - 40) / 2.0);
        }
        return (int) Math.round(t);
    }

    // ------------------------------------------------------------------ alerts

    List<Detail.AlertList.Alert> alerts(Cities.City c, boolean english) {
        List<Detail.AlertList.Alert> out = new ArrayList<>();
        LocalDate today = WeatherModel.today(c);
        WeatherModel.Day d0 = model.day(c, today);
        WeatherModel.Day d1 = model.day(c, today.plusDays(1));
        WeatherModel.Day d2 = model.day(c, today.plusDays(2));
        double rain = Math.max(d0.precipMm, d1.precipMm);
        boolean snow = d0.iconDay >= 13 && d0.iconDay <= 17 || d1.iconDay >= 13 && d1.iconDay <= 17;
        if (snow && rain >= 4) {
            add(out, c, today, 3, rain >= 15 ? 4 : rain >= 10 ? 3 : rain >= 6 ? 2 : 1, (int) Math.round(rain));
        } else if (rain >= 50) {
            add(out, c, today, 2, rain >= 200 ? 4 : rain >= 120 ? 3 : rain >= 80 ? 2 : 1, (int) Math.round(rain));
        }
        int drop = d0.low - Math.min(d1.low, d2.low);
        if (drop >= 8) {
            add(out, c, today, 4, drop >= 16 ? 4 : drop >= 12 ? 3 : drop >= 10 ? 2 : 1, drop);
        }
        int wind = Math.max(d0.windLevelDay, d1.windLevelDay);
        if (wind >= 6) {
            add(out, c, today, 5, Math.min(4, wind - 5), wind);
        }
        int high = Math.max(d0.high, d1.high);
        if (high >= 35) {
            add(out, c, today, 7, high >= 40 ? 4 : high >= 37 ? 3 : 2, high);
        }
        if (WeatherModel.dayIcon(d0.iconDay) == 18 || WeatherModel.dayIcon(d0.iconNight) == 18) {
            add(out, c, today, 12, 2, 500);
        }
        if (d0.aqi > 200) {
            add(out, c, today, 13, d0.aqi > 300 ? 3 : 2, d0.aqi);
        }
        return out;
    }

    private void add(List<Detail.AlertList.Alert> out, Cities.City c, LocalDate today, int type, int level, int value) {
        JsonObject t = alerts.getAsJsonObject("types").getAsJsonObject(String.valueOf(type));
        String color = alerts.getAsJsonArray("levels").get(level - 1).getAsString();
        String name = t.get("name").getAsString();
        long publish = today.atTime(6, 0).atZone(WeatherModel.zone(c)).toInstant().toEpochMilli();
        out.add(Detail.AlertList.Alert.newBuilder()
                .setIconDesc(name + color)
                .setPublishSector(String.format(alerts.get("sector").getAsString(), c.name))
                .setPublishTime(publish)
                .setReliveTime(publish + 48 * 3600_000L)
                .setName(name + color + "预警")
                .setIcon(String.valueOf(type * 10 + level))
                .setContent(String.format(t.get("content").getAsString(), c.name, value))
                .setLevel(level)
                .setId(c.id * 100_000_000L + today.toEpochDay() * 100 + type)
                .build());
    }

    // ------------------------------------------------------------------ tips, indices, avatar

    List<String> tips(Cities.City c, WeatherModel.Day d0, WeatherModel.Day d1, WeatherModel.Hour h) {
        List<String> out = new ArrayList<>();
        int icon = WeatherModel.dayIcon(d0.iconDay);
        if (icon >= 13 && icon <= 17 || icon == 6) {
            out.add(tips.get("snow").getAsString());
        } else if (WeatherModel.isPrecip(icon)) {
            out.add(tips.get("rain").getAsString());
        } else if (d0.aqi > 150) {
            out.add(tips.get("haze").getAsString());
        } else if (d0.high >= 33) {
            out.add(tips.get("hot").getAsString());
        } else if (d0.low <= -5) {
            out.add(tips.get("cold").getAsString());
        } else {
            out.add(tips.get(icon == 0 ? "fine" : "cloudy").getAsString());
        }
        int diff = d1.high - d0.high;
        if (diff <= -4) {
            out.add(String.format(tips.get("cooling").getAsString(), -diff));
        } else if (diff >= 4) {
            out.add(String.format(tips.get("warming").getAsString(), diff));
        }
        return out;
    }

    static double uvIndex(Cities.City c, WeatherModel.Day d) {
        double decl = 23.44 * Math.sin(2 * Math.PI * (284 + d.date.getDayOfYear()) / 365.0);
        double elev = Math.toRadians(90 - Math.abs(c.lat - decl));
        double uv = 12.5 * Math.pow(Math.sin(elev), 2.5) * (1 - 0.75 * d.cloud);
        if (WeatherModel.isPrecip(d.iconDay)) {
            uv *= 0.4;
        }
        return uv;
    }

    /** {level name, recommendation} of an index for a value. */
    String[] indexLevel(String key, double value) {
        for (JsonElement e : indices) {
            JsonObject idx = e.getAsJsonObject();
            if (!key.equals(idx.get("key").getAsString())) {
                continue;
            }
            JsonArray levels = idx.getAsJsonArray("levels");
            for (int i = 0; i < levels.size(); i++) {
                JsonObject l = levels.get(i).getAsJsonObject();
                if (value <= l.get("upTo").getAsDouble() || i == levels.size() - 1) {
                    return new String[]{l.get("desc").getAsString(), l.get("recommend").getAsString()};
                }
            }
        }
        return new String[]{"", ""};
    }

    double indexValue(String key, Cities.City c, LocalDate today) {
        WeatherModel.Day d0 = model.day(c, today);
        WeatherModel.Day d1 = model.day(c, today.plusDays(1));
        WeatherModel.Day d2 = model.day(c, today.plusDays(2));
        WeatherModel.Day d3 = model.day(c, today.plusDays(3));
        boolean p0 = WeatherModel.isPrecip(d0.iconDay) || WeatherModel.isPrecip(d0.iconNight);
        switch (key) {
            case "dress":
                return (d0.high + d0.low) / 2.0;
            case "uv":
                return uvIndex(c, d0);
            case "carwash":
                return p0 ? 3 : (WeatherModel.isPrecip(d1.iconDay) || WeatherModel.isPrecip(d2.iconDay)) ? 2
                        : WeatherModel.isPrecip(d3.iconDay) ? 1 : 0;
            case "cold":
                return (d0.high - d0.low) + Math.abs(d1.low - d0.low) * 1.5;
            case "sport":
                return 1 + (p0 ? 2 : 0) + (d0.aqi > 100 ? 1 : 0) + (d0.aqi > 150 ? 1 : 0) + (d0.high > 33 || d0.high < 0 ? 1 : 0);
            case "umbrella":
                return !p0 ? 0 : d0.precipHours < 6 ? 1 : 2;
            case "airing":
                return p0 ? 4 : d0.cloud < 0.3 && d0.humidity < 60 ? 1 : d0.cloud < 0.6 ? 2 : 3;
            case "carlimit":
                return today.getDayOfWeek().getValue();
            default:
                return 0;
        }
    }

    Detail.IndexList indexList(Cities.City c, LocalDate today) {
        Detail.IndexList.Builder b = Detail.IndexList.newBuilder();
        for (JsonElement e : indices) {
            JsonObject idx = e.getAsJsonObject();
            String key = idx.get("key").getAsString();
            if (idx.has("cities") && !idx.getAsJsonArray("cities").contains(new JsonPrimitive(c.id))) {
                continue;
            }
            String[] level = indexLevel(key, indexValue(key, c, today));
            b.addIndex(Detail.IndexList.Index.newBuilder()
                    .setIconUrl("$0/images/index/" + key + ".png")
                    .setDescription(level[0])
                    .setRecommend(level[1])
                    .setCode(idx.get("code").getAsInt())
                    .setTitle(idx.get("title").getAsString())
                    .setUrl(idx.get("url").getAsString() + "?cityid=" + c.id));
        }
        return b.build();
    }

    /** The avatar's words for the city: the day's tips, in order. */
    Detail.Avatar avatar(Cities.City c, int avatarId, List<String> tipList) {
        Detail.Avatar.Builder a = Detail.Avatar.newBuilder();
        a.setAvatarId(avatarId);
        a.setId(avatarId);
        a.setType(0);
        a.setUpdatetime(WeatherModel.today(c).atStartOfDay(WeatherModel.zone(c)).toInstant().toEpochMilli());
        for (int i = 0; i < tipList.size(); i++) {
            a.addWord(Detail.Avatar.Word.newBuilder().setDescription(tipList.get(i)).setOrder(i + 1).setType(0));
        }
        return a.build();
    }

    Detail.Avatar avatar(Cities.City c, int avatarId) {
        LocalDate today = WeatherModel.today(c);
        return avatar(c, avatarId, tips(c, model.day(c, today), model.day(c, today.plusDays(1)),
                model.hour(c, Instant.now())));
    }

    // ------------------------------------------------------------------ festivals

    static final String[][] FESTIVALS = {{"01-01", "元旦"}, {"02-14", "情人节"}, {"03-08", "妇女节"}, {"05-01", "劳动节"},
            {"06-01", "儿童节"}, {"09-10", "教师节"}, {"10-01", "国庆节"}, {"12-25", "圣诞节"}};

    /** The fixed-date festivals of the next 60 days; updatetime is the start of the window's first day. */
    Weather.FestivalList festivals(Cities.City c) {
        LocalDate today = WeatherModel.today(c);
        Weather.FestivalList.Builder b = Weather.FestivalList.newBuilder();
        b.setUpdatetime(today.atStartOfDay(WeatherModel.zone(c)).toInstant().toEpochMilli());
        for (int y = today.getYear(); y <= today.getYear() + 1; y++) {
            for (String[] f : FESTIVALS) {
                LocalDate d = LocalDate.parse(y + "-" + f[0]);
                long until = ChronoUnit.DAYS.between(today, d);
                if (until >= 0 && until <= 60) {
                    b.addFestival(Weather.FestivalList.Festival.newBuilder()
                            .setDate(d.atStartOfDay(WeatherModel.zone(c)).toInstant().toEpochMilli())
                            .setName(f[1])
                            .setContent(f[1] + "快乐")
                            .setType(0).setShow(1).setPush(0));
                }
            }
        }
        return b.build();
    }

    static ZonedDateTime now(Cities.City c) {
        return ZonedDateTime.now(WeatherModel.zone(c));
    }
}
