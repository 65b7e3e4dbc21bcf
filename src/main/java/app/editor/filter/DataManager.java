/*
 * Interns path-like media ids so that each distinct string maps to one shared Path object. This
 * lets callers compare ids by reference.
 */
package app.editor.filter;

import java.util.HashMap;

/**
 * Path-like id of a media object, e.g. "/uri/a/b". fromString gives one instance per string, so
 * ids compare with ==.
 */
public interface DataManager {
    String[] split();

    static DataManager fromString(String s) {
        // The lookup and the insert share one lock, so two threads asking for the same new string
        // still get a single instance.
        synchronized (Path.paths) {
            Path path = Path.paths.get(s);
            if (path == null) {
                path = new Path(s);
                Path.paths.put(s, path);
            }
            return path;
        }
    }

    final class Path implements DataManager {
        /**
         * Shared by every caller of fromString. An id enters the map on first request and stays
         * there.
         */
        public static final HashMap<String, Path> paths = new HashMap<>();
        public final String text;

        public Path(String text) {
            this.text = text;
        }

        /**
         * The segments between slashes; "/uri/a/b" gives {"uri", "a", "b"}.
         */
        @Override
        public String[] split() {
            // Only one leading slash is dropped. Java's split drops trailing empty segments but
            // keeps inner ones: "a//b" gives {"a", "", "b"}, "a/b/" gives {"a", "b"}, and "" or
            // "/" gives an empty array.
            String s = text.startsWith("/") ? text.substring(1) : text;
            return s.isEmpty() ? new String[0] : s.split("/");
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
