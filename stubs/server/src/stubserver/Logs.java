/* The log and crash uploads: each multipart upload is kept (host, path, its form fields, the file's name and bytes) for the app's later looks and the tests. */
package stubserver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each multipart upload to the three routes is kept in uploads, reachable through server state
 * "logs"; one without a non-empty file gets status 400 and is dropped.
 */
public final class Logs {

    public static final class Upload {
        public String host;
        public String path;
        public final Map<String, String> fields = new ConcurrentHashMap<>();
        public String fileName;
        public byte[] file;
    }

    public final List<Upload> uploads = new CopyOnWriteArrayList<>();

    static void register(StubServer s) {
        Logs l = new Logs();
        s.state.put("logs", l);
        StubServer.Handler keep = req -> {
            Upload u = new Upload();
            u.host = req.host;
            u.path = req.path;
            for (Map.Entry<String, Multipart.Part> e : Multipart.parse(req).entrySet()) {
                if (e.getValue().filename != null) {
                    u.fileName = e.getValue().filename;
                    u.file = e.getValue().data;
                } else {
                    u.fields.put(e.getKey(), e.getValue().text());
                }
            }
            if (u.file == null || u.file.length == 0) {
                return StubServer.Reply.status(400);
            }
            l.uploads.add(u);
            return StubServer.Reply.json("{\"code\":0}");
        };
        s.route("stat.example/upload", keep);
        s.route("stats.example/upload", keep);
        s.route("stat.weather.example/aMoUp", keep);
    }
}
