/* Comment records shared by the areas (AQI, photos, feeds, topics) in the app's Comments / Comment shape. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class Comments {

    private Comments() {
    }

    static JsonObject make(long id, Users.User u, String text) {
        JsonObject c = Users.author(u);
        c.addProperty("id", String.valueOf(id));
        c.addProperty("comment", text);
        c.addProperty("create_time", String.valueOf(System.currentTimeMillis()));
        c.addProperty("is_ad", false);
        c.addProperty("is_show_ad_sign", false);
        return c;
    }

    /**
     * One page of a newest-first list: page_past=0 (or no cursor) starts at the top, otherwise after the comment whose
     * id is page_cursor; page_length (default 20) comments; the reply's page_cursor is the last id given.
     */
    static JsonObject page(List<JsonObject> newestFirst, JsonObject p) {
        int len = Math.max(1, Js.integer(p, "page_length", 20));
        String cursor = Js.str(p, "page_cursor", "");
        int start = 0;
        if (Js.integer(p, "page_past", 0) == 1 && !cursor.isEmpty()) {
            for (int i = 0; i < newestFirst.size(); i++) {
                if (cursor.equals(Js.str(newestFirst.get(i), "id", ""))) {
                    start = i + 1;
                }
            }
        }
        JsonArray list = new JsonArray();
        for (int i = start; i < Math.min(newestFirst.size(), start + len); i++) {
            list.add(newestFirst.get(i));
        }
        JsonObject o = Js.ok();
        o.addProperty("comment_count", String.valueOf(newestFirst.size()));
        o.add("comment_list", list);
        o.add("hottest_list", new JsonArray());
        o.add("like_list", new JsonArray());
        o.addProperty("page_cursor", list.size() == 0 ? cursor : Js.str(list.get(list.size() - 1).getAsJsonObject(), "id", ""));
        o.addProperty("has_more", start + len < newestFirst.size() ? 1 : 0);
        return o;
    }
}
