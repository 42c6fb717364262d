// Part of the stand-in for the app's own server (see StandInServer): one parsed HTTP request
// (query string, url-encoded or multipart body, cookies), the JSON builders and the reply.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

final class Req {
    /** A refused request: answered as status -1 with this message. */
    static final class Bad extends RuntimeException {
        Bad(String msg) { super(msg); }
    }

    final HttpExchange ex;
    final String method, path;
    final Map<String, String> p = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> cookies = new HashMap<>();

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        method = ex.getRequestMethod();
        String pa = ex.getRequestURI().getPath();
        path = pa.length() > 1 && pa.endsWith("/") ? pa.substring(0, pa.length() - 1) : pa;
        form(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (ct.startsWith("multipart/") && m.find()) multipart(body, m.group(1));
        else if (ct.contains("urlencoded")) form(new String(body, UTF_8));
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String c : h.split(";")) {
                int i = c.indexOf('=');
                if (i > 0) cookies.put(c.substring(0, i).trim(), c.substring(i + 1).trim());
            }
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            // WMS base URLs end in '?', so the first key arrives as "?service".
            String k = dec(i < 0 ? kv : kv.substring(0, i)).replaceFirst("^\\?+", "");
            if (!k.isEmpty()) p.put(k, i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, UTF_8);
    }

    private void multipart(byte[] body, String boundary) {
        byte[] d = new byte[body.length + 2];
        d[0] = '\r';
        d[1] = '\n';
        System.arraycopy(body, 0, d, 2, body.length);
        byte[] sep = ("\r\n--" + boundary).getBytes(ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
        for (int at = find(d, sep, 0); at >= 0; ) {
            int start = at + sep.length;
            if (start + 1 >= d.length || d[start] == '-' && d[start + 1] == '-') break;
            start += 2;
            int next = find(d, sep, start), he = find(d, "\r\n\r\n".getBytes(ISO_8859_1), start);
            if (next < 0 || he < 0 || he > next) break;
            String head = new String(d, start, he - start, UTF_8);
            byte[] content = Arrays.copyOfRange(d, he + 4, next);
            Matcher n = name.matcher(head);
            if (n.find()) {
                if (file.matcher(head).find()) files.put(n.group(1), content);
                else p.put(n.group(1), new String(content, UTF_8));
            }
            at = next;
        }
    }

    private static int find(byte[] d, byte[] pat, int from) {
        outer:
        for (int i = from; i <= d.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (d[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    String s(String k) {
        String v = p.get(k);
        if (v == null) throw new Bad("缺少参数 " + k);
        return v;
    }

    String opt(String k, String def) {
        return p.getOrDefault(k, def);
    }

    /** Parameter looked up ignoring case (WMS/WMTS clients differ). */
    String ci(String k, String def) {
        for (Map.Entry<String, String> e : p.entrySet()) if (e.getKey().equalsIgnoreCase(k)) return e.getValue();
        return def;
    }

    int i(String k) {
        try {
            return (int) Double.parseDouble(s(k).trim());
        } catch (NumberFormatException e) {
            throw new Bad("参数错误 " + k);
        }
    }

    long l(String k) {
        try {
            return (long) Double.parseDouble(s(k).trim());
        } catch (NumberFormatException e) {
            throw new Bad("参数错误 " + k);
        }
    }

    double d(String k) {
        try {
            return Double.parseDouble(s(k).trim());
        } catch (NumberFormatException e) {
            throw new Bad("参数错误 " + k);
        }
    }

    void send(int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], j(kv[i + 1]));
        return o;
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(j(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }
}
