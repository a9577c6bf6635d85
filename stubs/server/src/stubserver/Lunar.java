/*
 * The Chinese lunar date of a day, computed: new moons (Meeus, chapter 49, main terms) and the sun's longitude
 * (low-precision series) in Beijing time; month 11 holds the winter solstice; in a year of 13 months the first month
 * without a principal solar term is the leap month. Answers like "丙午年十月廿六" (the weather parser turns
 * 一月 / 十一月 / 十二月 into 正月 / 冬月 / 腊月).
 */
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class Lunar {

    private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    private static final String[] NUM = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};

    private Lunar() {
    }

    /** Julian ephemeris day of the new moon number k (k = 0 near 2000-01-06). */
    static double newMoon(double k) {
        double t = k / 1236.85;
        double jde = 2451550.09766 + 29.530588861 * k + 0.00015437 * t * t - 0.000000150 * t * t * t;
        double e = 1 - 0.002516 * t - 0.0000074 * t * t;
        double m = Math.toRadians(2.5534 + 29.10535670 * k - 0.0000014 * t * t);
        double mp = Math.toRadians(201.5643 + 385.81693528 * k + 0.0107582 * t * t + 0.00001238 * t * t * t);
        double f = Math.toRadians(160.7108 + 390.67050284 * k - 0.0016118 * t * t - 0.00000227 * t * t * t);
        double om = Math.toRadians(124.7746 - 1.56375588 * k + 0.0020672 * t * t);
        jde += -0.40720 * Math.sin(mp) + 0.17241 * e * Math.sin(m) + 0.01608 * Math.sin(2 * mp) + 0.01039 * Math.sin(2 * f)
                + 0.00739 * e * Math.sin(mp - m) - 0.00514 * e * Math.sin(mp + m) + 0.00208 * e * e * Math.sin(2 * m)
                - 0.00111 * Math.sin(mp - 2 * f) - 0.00057 * Math.sin(mp + 2 * f) + 0.00056 * e * Math.sin(2 * mp + m)
                - 0.00042 * Math.sin(3 * mp) + 0.00042 * e * Math.sin(m + 2 * f) + 0.00038 * e * Math.sin(m - 2 * f)
                - 0.00024 * e * Math.sin(2 * mp - m) - 0.00017 * Math.sin(om);
        return jde;
    }

    /** The sun's apparent longitude in degrees at the Julian day. */
    static double sunLongitude(double jd) {
        double t = (jd - 2451545.0) / 36525;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m) + (0.019993 - 0.000101 * t) * Math.sin(2 * m)
                + 0.000289 * Math.sin(3 * m);
        double lon = l0 + c - 0.00569 - 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * t));
        return ((lon % 360) + 360) % 360;
    }

    /** The Beijing calendar date of a Julian day. */
    static LocalDate beijingDate(double jd) {
        return LocalDate.ofEpochDay((long) Math.floor(jd - 2440587.5 + 8 / 24.0));
    }

    /** The Julian day of Beijing midnight starting the date. */
    static double beijingMidnight(LocalDate d) {
        return d.toEpochDay() + 2440587.5 - 8 / 24.0;
    }

    /** The start (Beijing date) of the lunar month holding the winter solstice of the Gregorian year. */
    static LocalDate month11(int year) {
        double lo = beijingMidnight(LocalDate.of(year, 12, 15));
        double hi = lo + 15;
        for (int i = 0; i < 50; i++) {
            double mid = (lo + hi) / 2;
            double l = sunLongitude(mid);
            if (l < 270 && l > 180) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        LocalDate solstice = beijingDate(lo);
        double k = Math.floor((year + (349 / 365.25) - 2000) * 12.3685);
        LocalDate best = null;
        for (double j = k - 2; j <= k + 2; j++) {
            LocalDate nm = beijingDate(newMoon(j));
            if (!nm.isAfter(solstice) && (best == null || nm.isAfter(best))) {
                best = nm;
            }
        }
        return best;
    }

    /** New-moon dates from start (inclusive) up to end (exclusive). */
    static List<LocalDate> monthStarts(LocalDate start, LocalDate end) {
        List<LocalDate> out = new ArrayList<>();
        double k = Math.floor((start.getYear() + start.getDayOfYear() / 365.25 - 2000) * 12.3685) - 2;
        for (int i = 0; i < 20; i++) {
            LocalDate d = beijingDate(newMoon(k + i));
            if (!d.isBefore(start) && d.isBefore(end)) {
                out.add(d);
            }
        }
        return out;
    }

    static boolean hasPrincipalTerm(LocalDate from, LocalDate to) {
        double a = sunLongitude(beijingMidnight(from));
        double b = sunLongitude(beijingMidnight(to));
        if (b < a) {
            b += 360;
        }
        return Math.floor(b / 30) != Math.floor(a / 30);
    }

    static String format(LocalDate d) {
        LocalDate m11 = month11(d.getYear());
        LocalDate a;
        LocalDate b;
        if (d.isBefore(m11)) {
            a = month11(d.getYear() - 1);
            b = m11;
        } else {
            a = m11;
            b = month11(d.getYear() + 1);
        }
        List<LocalDate> starts = monthStarts(a, b);
        boolean leapYear = starts.size() == 13;
        int number = 10;
        boolean leapFound = false;
        int startYear = a.getYear();
        for (int i = 0; i < starts.size(); i++) {
            LocalDate s = starts.get(i);
            LocalDate next = i + 1 < starts.size() ? starts.get(i + 1) : b;
            boolean leap = leapYear && !leapFound && i > 0 && !hasPrincipalTerm(s, next);
            if (leap) {
                leapFound = true;
            } else {
                number = number % 12 + 1;
            }
            if (!d.isBefore(s) && d.isBefore(next)) {
                int day = (int) (d.toEpochDay() - s.toEpochDay()) + 1;
                int lunarYear = number >= 11 && i < 3 ? startYear : startYear + 1;
                int cyc = Math.floorMod(lunarYear - 4, 60);
                return "" + STEMS.charAt(cyc % 10) + BRANCHES.charAt(cyc % 12) + "年" + (leap ? "闰" : "") + NUM[number] + "月" + dayName(day);
            }
        }
        return "";
    }

    static String dayName(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        String[] tens = {"初", "十", "廿"};
        return tens[(day - 1) / 10] + NUM[(day - 1) % 10 + 1];
    }
}
