/*
 * Gives read-only lookups against a city database that ships as a raw resource. The constructor
 * first copies that resource into the app's database directory if no copy exists, then opens it
 * read-only; if opening fails the handle stays null and the queries return empty results. Both
 * search methods run one LIKE query over name and phonetic columns. Rows with is_node=1 become
 * results, and each other row's city_id is used to fetch node rows whose parent_id matches it. The
 * hot-city, hot-scenic and name lookups read fixed tables, and name columns are picked from the
 * lowercased current language name.
 */
package com.dradenix.mjweather.util.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.CitySearchResultData;
import com.dradenix.mjweather.util.RegexUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CitySqlite {
    /**
     * Needed both for the database path and for opening the raw resource.
     */
    final Context context;
    /**
     * Null until the constructor opens the file, and stays null if that fails; the query methods
     * check it before their first query.
     */
    private SQLiteDatabase database = null;

    public CitySqlite(Context con) {
        this.context = con;
        // The copy must come first, because opening a file that does not exist throws and leaves
        // database null.
        copyDatabaseIfMissing();
        try {
            String filePath = context.getDatabasePath("mojicity9.db").toString();
            // Opened read-only, since no method here writes to the city data.
            database = SQLiteDatabase.openDatabase(filePath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
            // The failure is swallowed, so callers see empty lists or "" rather than an exception.
            database = null;
        }
    }

    /**
     * 首次进入应用，将数据库拷贝到应用下（复制数据库）
     */
    public void copyDatabaseIfMissing() {
        // Called from the constructor before the open, and public so it can be run again.
        File dbFile = context.getDatabasePath("mojicity9.db");
        final String filePath = dbFile.toString();
        // The parent directory is the path cut at its last '/', e.g. "/a/databases/mojicity9.db"
        // gives "/a/databases".
        String strDirPath = filePath.substring(0, filePath.lastIndexOf("/"));
        File dirFile = new File(strDirPath);
        MojiLog.info("凹凸曼","路径"+filePath+":"+strDirPath);

        // The output stream below needs the directory. A failed mkdirs is only logged, and the
        // copy then throws and lands in the catch.
        if (!dirFile.exists()) {
            boolean rc = dirFile.mkdirs();
            if (!rc) {
                MojiLog.w("CitySqlite", "File mkdir failed");
            }
        }

        try {
            // The copy happens only when the file is absent, so an existing file is kept as it is,
            // whatever its content.
            if (!dbFile.exists()) {
                InputStream is = this.context.getResources().openRawResource(R.raw.mojicity); // 获取数据库文件流
                FileOutputStream fos = new FileOutputStream(dbFile);
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[8192];
                int count = 0;
                while ((count = is.read(buffer)) > 0) { // 将数据库文件写入指定路径
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written file is deleted so the next run copies again instead of opening a
            // truncated database.
            if (dbFile.exists() && !dbFile.delete()) {
                MojiLog.w("CitySqlite", "File delete failed");
            }
        }
    }

    /**
     * 关闭数据库
     */
    public void closeDatabase() {
        if (this.database != null) {
            this.database.close();
        }
    }

    /**
     * 根据条件进行模糊查询
     *
     * @param name 查询条件
     * @return 查询到的城市列表
     */
    public List<CitySearchResultData> searchCities(String name) {
        // Stays empty when the name starts with a space, when database is null, or when the first
        // query throws.
        List<CitySearchResultData> list = new ArrayList<CitySearchResultData>();
        if (name != null && name.startsWith(" ")) {
            return list;
        }
        Cursor cursor = null;
        Cursor cursor2 = null;
        List<Integer> internalIds = new ArrayList<Integer>();
        List<Integer> cityIds = new ArrayList<Integer>();
        // A name containing Chinese characters is matched against the Chinese-script columns; any
        // other name is matched against the romanized columns.
        boolean isChinese = RegexUtil.containsChinese(name);
        String languageName = Gl.getCurrentLanguage(false).name();

        String sql = null;
        // prefix matches only at the start and contains matches anywhere; e.g. "bei" gives "bei%"
        // and "%bei%".
        String prefix = name + "%";
        String contains = "%" + name + "%";
        String[] args;
        if (isChinese) {
            sql = "SELECT * FROM city WHERE name_cn LIKE ? OR name_hk LIKE ? OR name_tw LIKE ? OR zhuyin LIKE ? OR zy LIKE ?"
                    + " OR duoyinzi LIKE ? OR parent_name_cn LIKE ?";
            // The array order follows the placeholders: name_cn, duoyinzi and parent_name_cn take
            // the contains pattern, and the other four take prefix.
            args = new String[]{contains, prefix, prefix, prefix, prefix, contains, contains};
        } else {
            sql = "SELECT * FROM city WHERE pinyin LIKE ? OR pym LIKE ? OR zhuyin LIKE ? OR zy LIKE ? OR name_en LIKE ?"
                    + " OR duoyinzi LIKE ? OR parent_name_cn LIKE ?";
            // Here the five phonetic and English columns use prefix, and only duoyinzi and
            // parent_name_cn use contains.
            args = new String[]{prefix, prefix, prefix, prefix, prefix, contains, contains};
        }
        MojiLog.debugWithObject(this, "sql=" + sql);
        try {
            if (database != null) {
                cursor = database.rawQuery(sql, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Rows with is_node=1 are returned directly. For any other row only its city_id is
                // kept, to fetch the node rows under it in the second query.
                if (cursor.getInt(cursor.getColumnIndex("is_node")) == 1) {
                    CitySearchResultData city = new CitySearchResultData();

                    int newId = cursor.getInt(cursor.getColumnIndex("city_id"));
                    int cityId = cursor.getInt(cursor.getColumnIndex("internal_id"));
                    String cityName = cursor.getString(cursor.getColumnIndex("name_" + languageName.toLowerCase(Locale.US)));
                    String cityProvince = cursor.getString(cursor.getColumnIndex("parent_name_" + languageName.toLowerCase(Locale.US)));

                    city.id = cityId;
                    city.newId = newId;
                    city.name = cityName;
                    city.pname = cityProvince;
                    // The country is set to the same string resource for every result.
                    city.counname = ResUtil.getString2(R.string.china);

                    list.add(city);

                    // The internal_id is remembered so the second query does not add this city
                    // again.
                    internalIds.add(cityId);
                } else {
                    cityIds.add(cursor.getInt(cursor.getColumnIndex("city_id")));
                }
            }
            cursor.close();
        }

        // Joins the collected ids with commas, e.g. 5, 9, 12 gives "5,9,12". Because the values
        // are ints, only digits, commas and minus signs reach the SQL text.
        if (cityIds.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < cityIds.size(); i++) {
                if (i != cityIds.size() - 1) {
                    sb.append(cityIds.get(i)).append(",");
                } else {
                    sb.append(cityIds.get(i));
                }
            }
            // Fetches the node rows whose parent_id is among the non-node rows matched above.
            final String sql2 = "SELECT * FROM city WHERE is_node=1 AND parent_id IN (" + sb.toString() + ")";
            MojiLog.debugWithObject(this, "sql2=" + sql2);

            try {
                cursor2 = database.rawQuery(sql2, null);
            } catch (Exception e) {
                e.printStackTrace();
                return list;
            }

            if (cursor2 != null) {
                while (cursor2.moveToNext()) {
                    int cityId = cursor2.getInt(cursor2.getColumnIndex("internal_id"));
                    // Skips a city the first pass already added.
                    if (!internalIds.contains(cityId)) {
                        CitySearchResultData city = new CitySearchResultData();

                        int newId = cursor2.getInt(cursor2.getColumnIndex("city_id"));
                        String cityName = cursor2.getString(cursor2.getColumnIndex("name_" + languageName.toLowerCase(Locale.US)));
                        String cityProvince = cursor2.getString(cursor.getColumnIndex("parent_name_" + languageName.toLowerCase(Locale.US)));

                        city.id = cityId;
                        city.newId = newId;
                        city.name = cityName;
                        city.pname = cityProvince;
                        city.counname =  ResUtil.getString2(R.string.china);

                        list.add(city);
                    }
                }
                cursor2.close();
            }
        }
        return list;
    }

    /**
     * 根据城市名字查询，得到查询结果的ID
     *
     * @param name 查询条件
     * @return 查询到的城市列表
     */
    public List<Map<String, Object>> searchCityMaps(String name) {
        // Same two-pass search as searchCities, but each result is a map with keys cityid
        // (internal_id), newid (city_id), cityName and cityProvince, and no country entry.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (name != null && name.startsWith(" ")) {
            return list;
        }
        Cursor cursor = null;
        Cursor cursor2 = null;
        List<Integer> internalIds = new ArrayList<Integer>();
        List<Integer> cityIds = new ArrayList<Integer>();
        boolean isChinese = RegexUtil.containsChinese(name);
        String languageName = Gl.getCurrentLanguage(false).name();

        String sql = null;
        String prefix = name + "%";
        String contains = "%" + name + "%";
        String[] args;
        if (isChinese) {
            sql = "SELECT * FROM city WHERE name_cn LIKE ? OR name_hk LIKE ? OR name_tw LIKE ? OR zhuyin LIKE ? OR zy LIKE ?"
                    + " OR duoyinzi LIKE ? OR parent_name_cn LIKE ?";
            // Same pattern-to-column pairing as searchCities: contains for name_cn, duoyinzi and
            // parent_name_cn, and prefix for the rest.
            args = new String[]{contains, prefix, prefix, prefix, prefix, contains, contains};
        } else {
            sql = "SELECT * FROM city WHERE pinyin LIKE ? OR pym LIKE ? OR zhuyin LIKE ? "
                    + "OR zy LIKE ? OR name_en LIKE ? OR duoyinzi LIKE ? OR parent_name_cn LIKE ?";
            args = new String[]{prefix, prefix, prefix, prefix, prefix, contains, contains};
        }
        MojiLog.debugWithObject(this, "sql=" + sql);
        try {
            if (database != null) {
                cursor = database.rawQuery(sql, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // As in searchCities, only is_node=1 rows become results; other rows feed the
                // parent_id lookup below.
                if (cursor.getInt(cursor.getColumnIndex("is_node")) == 1) {
                    Map<String, Object> cityMap = new HashMap<String, Object>();
                    int newId = cursor.getInt(cursor.getColumnIndex("city_id"));
                    int cityId = cursor.getInt(cursor.getColumnIndex("internal_id"));
                    String cityName = cursor.getString(cursor.getColumnIndex("name_" + languageName.toLowerCase(Locale.US)));
                    String cityProvince = cursor.getString(cursor.getColumnIndex("parent_name_" + languageName.toLowerCase(Locale.US)));
                    cityMap.put("cityid", cityId);
                    cityMap.put("newid", newId);
                    cityMap.put("cityName", cityName);
                    cityMap.put("cityProvince", cityProvince);
                    list.add(cityMap);

                    // Kept so the second query skips cities already in the list.
                    internalIds.add(cityId);
                } else {
                    cityIds.add(cursor.getInt(cursor.getColumnIndex("city_id")));
                }
            }
            cursor.close();
        }

        if (cityIds.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < cityIds.size(); i++) {
                if (i != cityIds.size() - 1) {
                    sb.append(cityIds.get(i)).append(",");
                } else {
                    sb.append(cityIds.get(i));
                }
            }
            // Ids are ints joined with commas, so the IN list holds only numbers.
            final String sql2 = "SELECT * FROM city WHERE is_node=1 AND parent_id IN (" + sb.toString() + ")";
            MojiLog.debugWithObject(this, "sql2=" + sql2);

            try {
                cursor2 = database.rawQuery(sql2, null);
            } catch (Exception e) {
                e.printStackTrace();
                return list;
            }

            if (cursor2 != null) {
                while (cursor2.moveToNext()) {
                    int cityId = cursor2.getInt(cursor2.getColumnIndex("internal_id"));
                    // Cities found by the first query are not added twice.
                    if (!internalIds.contains(cityId)) {
                        Map<String, Object> cityMap = new HashMap<String, Object>();
                        int newId = cursor2.getInt(cursor2.getColumnIndex("city_id"));
                        String cityName = cursor2.getString(cursor2.getColumnIndex("name_" + languageName.toLowerCase(Locale.US)));
                        String cityProvince = cursor2.getString(cursor.getColumnIndex("parent_name_" + languageName.toLowerCase(Locale.US)));

                        cityMap.put("cityid", cityId);
                        cityMap.put("newid", newId);
                        cityMap.put("cityName", cityName);
                        cityMap.put("cityProvince", cityProvince);

                        list.add(cityMap);
                    }
                }
                cursor2.close();
            }
        }
        return list;
    }

    /**
     * 从数据库中获取热门城市
     *
     * @return 热门城市列表
     */
    public List<Map<String, Object>> getHotCities() {
        // Results keep the order of the hot table's id column, and the same map keys as
        // searchCityMaps.
        Cursor cursor = null;
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        String languageName = Gl.getCurrentLanguage(false).name();
        // The table name comes from the language, e.g. a language named CN reads hot_city_cn.
        // Because the WHERE filters on the hot table's country, rows without a hot entry drop out,
        // so the LEFT JOIN acts as an inner join.
        final String sql = "SELECT * FROM city LEFT JOIN hot_city_" + languageName.toLowerCase() +
                " ON hot_city_" + languageName.toLowerCase() + ".city_id = city.internal_id WHERE hot_city_" + languageName.toLowerCase() + ".country='cn' ORDER by hot_city_" + languageName.toLowerCase() + ".id";
        if (database != null) {
            // Unlike the search methods, this query is not wrapped in a try, so a failure reaches
            // the caller as an exception.
            cursor = database.rawQuery(sql, null);
        }

        while (null != cursor && cursor.moveToNext()) {
            Map<String, Object> citymap = new HashMap<String, Object>();
            int newId = cursor.getInt(cursor.getColumnIndex("city_id"));
            int cityId = cursor.getInt(cursor.getColumnIndex("internal_id"));
            String cityname = cursor.getString(cursor.getColumnIndex("name_" + languageName.toLowerCase(Locale.US)));
            // The province is read from parent_name_cn whatever the current language is.
            String cityProvince = cursor.getString(cursor.getColumnIndex("parent_name_cn"));
            citymap.put("cityid", cityId);
            citymap.put("newid", newId);
            citymap.put("cityName", cityname);
            citymap.put("cityProvince", cityProvince);
            list.add(citymap);
        }
        if (cursor != null)
            cursor.close();
        return list;
    }

    /**
     * 获取热门景点
     */
    public List<Map<String, Object>> getHotScenics() {
        Cursor cursor = null;
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Gl.getCurrentLanguage(false).name();
        if (database != null) {
            // The same table is read for every language, and the name comes from its city_name
            // column.
            cursor = database.rawQuery("SELECT * FROM hot_scenic_cn", null);
        }

        if (cursor != null) {
            while (cursor.moveToNext()) {
                Map<String, Object> citymap = new HashMap<String, Object>();
                int newId = cursor.getInt(cursor.getColumnIndex("city_id"));
                int cityId = cursor.getInt(cursor.getColumnIndex("internal_id"));
                String cityname = cursor.getString(cursor.getColumnIndex("city_name"));
                String cityProvince = cursor.getString(cursor.getColumnIndex("internal_id"));
                citymap.put("cityid", cityId);
                citymap.put("newid", newId);
                citymap.put("cityName", cityname);
                citymap.put("cityProvince", cityProvince);
                list.add(citymap);
            }
        }
        if (cursor != null)
            cursor.close();
        return list;
    }

    /**
     * 根据ID查找城市名称，-99 表示定位城市
     */
    public String getCityName(int id) {
        // Returns "" when no row matches, when database is null, or when any step throws.
        String cityName = "";
        // -99 stands for the located city and yields the localized location string without a
        // query.
        if (id == -99) {
            return ResUtil.getString2(R.string.location);
        }
        if (id == 0) {
            return "";
        }
        try {
            String languageName = Gl.getCurrentLanguage(false).name();
            // id is an int, so concatenating it puts only a number into the SQL.
            String sql = "SELECT * FROM city WHERE internal_id = " + id;
            Cursor cursor = null;
            if (database != null) {
                cursor = database.rawQuery(sql, null);
            }

            // If several rows share the internal_id, the last row's name is the one returned.
            while (null != cursor && cursor.moveToNext()) {
                String cityname = cursor.getString(cursor.getColumnIndex("name_" + languageName.toLowerCase(Locale.US)));
                cityName = cityname;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            MojiLog.errorWithObjectException(this, "", e);
            cityName = "";
        }
        return cityName;
    }
}
