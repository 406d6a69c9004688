// Part of the stand-in for the shop's web backend (see Backend): one parsed HTTP request.
package it.galmeza.cosalindo.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Request {

    String method;
    /** Path without leading slash and query, double slashes collapsed: "home/api/index". */
    String path;
    /** For prefix routes: the part of the path after the prefix ("501" for "blog/detail/501"). */
    String rest = "";
    /** Header values by lower-case name; a header sent twice keeps both values. */
    final Map<String, List<String>> headers = new HashMap<>();
    final Map<String, String> query = new HashMap<>();
    final Map<String, String> form = new HashMap<>();
    /** Cookie values by name, from every Cookie header, quotes removed. */
    final Map<String, List<String>> cookies = new HashMap<>();
    String body = "";

    /**
     * A form field, else a query parameter, else null.
     */
    String param(String name) {
        String value = form.get(name);
        return value != null ? value : query.get(name);
    }

    int intParam(String name) {
        return toInt(param(name));
    }

    /** The number in the text, or 0 when it is absent or not a number. */
    static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    List<String> cookies(String name) {
        List<String> values = cookies.get(name);
        return values != null ? values : new ArrayList<String>();
    }

    static Request read(InputStream in) throws IOException {
        String line = readLine(in);
        if (line == null || line.isEmpty()) {
            return null;
        }
        Request r = new Request();
        String[] parts = line.split(" ");
        r.method = parts[0];
        String target = parts.length > 1 ? parts[1] : "/";
        int q = target.indexOf('?');
        String rawPath = q < 0 ? target : target.substring(0, q);
        if (q >= 0) {
            parseForm(target.substring(q + 1), r.query);
        }
        r.path = decode(rawPath).replaceAll("/+", "/").replaceAll("^/|/$", "");

        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                String name = line.substring(0, colon).trim().toLowerCase();
                String value = line.substring(colon + 1).trim();
                List<String> values = r.headers.get(name);
                if (values == null) {
                    values = new ArrayList<>();
                    r.headers.put(name, values);
                }
                values.add(value);
            }
        }
        if (r.headers.containsKey("cookie")) {
            for (String header : r.headers.get("cookie")) {
                for (String pair : header.split(";")) {
                    int eq = pair.indexOf('=');
                    String name = eq < 0 ? pair.trim() : pair.substring(0, eq).trim();
                    if (eq < 0 || name.startsWith("$")) {
                        continue;
                    }
                    String value = pair.substring(eq + 1).trim();
                    if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                        value = value.substring(1, value.length() - 1);
                    }
                    List<String> values = r.cookies.get(name);
                    if (values == null) {
                        values = new ArrayList<>();
                        r.cookies.put(name, values);
                    }
                    values.add(value);
                }
            }
        }

        int length = 0;
        if (r.headers.containsKey("content-length")) {
            length = Integer.parseInt(r.headers.get("content-length").get(0));
        }
        byte[] bytes = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(bytes, read, length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        r.body = new String(bytes, 0, read, StandardCharsets.UTF_8);
        parseForm(r.body, r.form);
        return r;
    }

    static void parseForm(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                into.put(decode(pair), "");
            } else {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
