// Stand-in for the app's own server (https://203.0.113.10), its altitude service
// (http://203.0.113.20:9001/alt), its GeoServer WMS hosts (http://203.0.113.10:9003, :18:9003) and the
// Tianditu WMTS hosts (t0..t6.tianditu.gov.cn), on 127.0.0.1 only. All state is in memory.
// The app is pointed at it by the system property vege.server (see HttpClientUtil.route).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;
import static standin.Req.o;

/**
 * Serves the app's HTTP calls from in-memory state on the loopback interface. handle first asks
 * binary() for map tiles, avatars and record images. Any other path goes to api(), which runs
 * under the server's lock and maps "METHOD /path" to a JSON reply; most replies carry status (1
 * ok, 0 refused, -1 error), msg and optional data. A record takes three calls in order: /record2
 * stores it uncommitted with a new img_uuid, /image3 appends each photo, and /commit-record
 * commits it only once img_count photos have arrived, then adds its score to the owner. Login maps
 * a cookie session id to a user id, and the synchronized public accessors let tests seed and read
 * the same state.
 */
public final class StandInServer {
    public static final String PROPERTY = "vege.server";
    private static final String COOKIE = "vege_sid";
    private static final long THREE_DAYS = 3 * 24 * 3600;
    private static final List<String> FORMATIONS = List.of("常绿阔叶林", "落叶阔叶林", "常绿落叶阔叶混交林", "针阔混交林",
            "马尾松林", "杉木林", "竹林", "灌丛", "草丛", "草甸", "草原", "沼泽", "荒漠", "农田");
    private static final String[][] PLANTS = {{"马尾松", "Pinus massoniana", "松科"}, {"樟", "Cinnamomum camphora", "樟科"},
            {"毛竹", "Phyllostachys edulis", "禾本科"}, {"白桦", "Betula platyphylla", "桦木科"}, {"杜鹃", "Rhododendron simsii", "杜鹃花科"},
            {"芦苇", "Phragmites australis", "禾本科"}, {"栓皮栎", "Quercus variabilis", "壳斗科"}, {"枫香树", "Liquidambar formosana", "金缕梅科"}};

    public static final class User {
        public final String id;
        public String password, name, avatarUuid, desc = "", sex = "other", role = "user", email;
        public int scores;
        public byte[] avatar;
        public final Map<String, String> bindings = new HashMap<>();

        User(String id, String password) {
            this.id = id;
            this.password = password;
            name = id;
            avatar = Pics.identicon(id);
            avatarUuid = UUID.randomUUID().toString();
        }
    }

    public static final class Rec {
        public int id, reviewState, score, imgCount;
        public String user, uuid, imgUuid, reviewResult, description, gpsInfo;
        public double lat, lng, alt;
        public long imgTime, commitTime;
        public boolean committed;
        public final List<byte[]> images = new ArrayList<>();
    }

    public static final class Track {
        public int id;
        public String user, name, description;
        public long createTime;
        public JsonElement geojson, dataInfo;
    }

    public static final class Poi {
        public String id, user, name, description;
        public long createTime;
        public double lat, lng;
        public int pointType;
        public JsonElement dataInfo;
    }

    public static final class Apply {
        public int id, state;
        public String user, role, remarks, gbCode;
        public long time;
    }

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in-server");
        t.setDaemon(true);
        return t;
    });
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, List<String>> confirmedUuids = new HashMap<>();
    private final List<String[]> resets = new ArrayList<>(), feedback = new ArrayList<>();
    private final List<Rec> records = new ArrayList<>();
    private final List<Track> tracks = new ArrayList<>();
    private final List<Poi> pois = new ArrayList<>();
    private final List<Apply> applies = new ArrayList<>();
    private final Map<String, JsonElement> shares = new HashMap<>();
    private final Map<String, JsonObject> layers = new LinkedHashMap<>();
    private final Map<String, List<String>> groups = new HashMap<>();
    private final List<JsonObject> notices = new ArrayList<>(), faq = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private int nextId = 1;
    /** Answered by /version; its digits are compared with the app's versionCode (210). */
    public volatile String version = "2.1.0";
    /** Answered by /notification as data.url; a non-empty one is opened at every start of the map screen. */
    public volatile String noticeUrl = "";

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        addNotice("欢迎使用植被调查", "拍照记录植被，上传后可在地图上查看。", "管理员");
        faq.add(o("question", "如何上传记录？", "answer", "拍照并填写群系后点击提交，照片会依次上传。"));
        faq.add(o("question", "离线时能记录吗？", "answer", "可以，记录保存在本地，联网后在本地记录中上传。"));
        faq.add(o("question", "积分如何计算？", "answer", "每条上传的记录按照片数量和描述获得积分。"));
        server.start();
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public static StandInServer start() throws IOException {
        return start(0);
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Points the app at this server: sets the system property read by HttpClientUtil.route. */
    public StandInServer install() {
        System.setProperty(PROPERTY, url());
        return this;
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stand-in server on " + s.url() + " (run the app with -D" + PROPERTY + "=" + s.url() + ")");
        Thread.currentThread().join();
    }

    // ---- accessors for tests ----
    public synchronized String smsCode(String phone) { return smsCodes.get(phone); }
    public synchronized User user(String id) { return users.get(id); }
    public synchronized User addUser(String id, String password) { return users.computeIfAbsent(id, k -> new User(k, password)); }
    public synchronized List<Rec> records() { return List.copyOf(records); }
    public synchronized List<Track> tracks() { return List.copyOf(tracks); }
    public synchronized List<Poi> pois() { return List.copyOf(pois); }
    public synchronized List<Apply> applies() { return List.copyOf(applies); }
    /** {user_id, feedback_result} per feedback. */
    public synchronized List<String[]> feedback() { return List.copyOf(feedback); }
    /** {user_id, email} per accepted reset-password request. */
    public synchronized List<String[]> resets() { return List.copyOf(resets); }
    public synchronized List<String> confirmedUuids(String userId) { return List.copyOf(confirmedUuids.getOrDefault(userId, List.of())); }
    /** "METHOD /path" of every request received, in order. */
    public synchronized List<String> requests() { return List.copyOf(requests); }
    public synchronized boolean hasSession(String userId) { return sessions.containsValue(userId); }
    public synchronized void addPoi(String userId, String name, double lat, double lng) {
        Poi p = new Poi();
        p.id = UUID.randomUUID().toString();
        p.user = userId;
        p.name = name;
        p.lat = lat;
        p.lng = lng;
        p.createTime = now();
        pois.add(p);
    }
    public synchronized void addGroup(String userId, String name) { groups.computeIfAbsent(userId, k -> new ArrayList<>()).add(name); }

    public synchronized void addNotice(String title, String content, String sender) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        notices.add(0, o("title", title, "time", time, "content", content, "sender", sender));
    }

    /** A committed record of userId at WGS-84 lat, lng with the given number of images; returns its img_uuid. */
    public synchronized String addRecord(String userId, double lat, double lng, int images) {
        Rec x = new Rec();
        x.user = userId;
        x.lat = lat;
        x.lng = lng;
        x.reviewResult = "{}";
        x.description = "";
        x.imgUuid = UUID.randomUUID().toString();
        for (int i = 0; i < images; i++) x.images.add(Pics.identicon(x.imgUuid + i));
        x.imgCount = images;
        x.id = nextId++;
        x.committed = true;
        x.commitTime = now();
        records.add(x);
        return x.imgUuid;
    }

    /** Creates a WMS layer served by this server; bbox "minLng,minLat,maxLng,maxLat". Returns its uuid. */
    public synchronized String addLayer(String userId, String name, String bbox) {
        String id = UUID.randomUUID().toString();
        layers.put(id, o("layer_id", id, "layer_name", name, "user_id", userId,
                "layer_info", o("url", url() + "/geoserver/user/wms?", "name", name, "bbox", bbox)));
        return id;
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            synchronized (this) { requests.add(r.method + " " + r.path); }
            byte[] bin;
            try {
                bin = binary(r);
            } catch (Req.Bad | IllegalArgumentException b) {
                r.send(404, "application/json; charset=utf-8", env(-1, b.getMessage(), null).toString().getBytes(UTF_8));
                return;
            }
            if (bin != null) {
                // The reply type comes from the bytes themselves, a PNG signature or else JPEG;
                // the WMS FORMAT parameter, which GeoServer honours when choosing the output image
                // type, is never read in this stub.
                boolean png = bin.length > 3 && bin[1] == 'P' && bin[2] == 'N' && bin[3] == 'G';
                r.send(200, png ? "image/png" : "image/jpeg", bin);
                return;
            }
            JsonObject out;
            try {
                synchronized (this) { out = api(r); }
            } catch (Req.Bad b) {
                out = env(-1, b.getMessage(), null);
            }
            if (out == null) r.send(404, "application/json; charset=utf-8", env(-1, "not found: " + r.path, null).toString().getBytes(UTF_8));
            else r.send(200, "application/json; charset=utf-8", out.toString().getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            byte[] b = env(-1, String.valueOf(e), null).toString().getBytes(UTF_8);
            ex.sendResponseHeaders(500, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        }
    }

    private static JsonObject env(int status, String msg, Object data) {
        JsonObject o = o("status", status, "msg", msg);
        if (data != null) o.add("data", Req.j(data));
        return o;
    }

    private static JsonObject ok(Object data) { return env(1, "", data); }
    private static JsonObject no(String msg) { return env(0, msg, null); }

    /** Tiles and images; null when the path is no binary resource. */
    private byte[] binary(Req r) {
        String[] seg = r.path.split("/");
        if (r.path.startsWith("/geoserver/") && r.path.endsWith("/wms")) {
            // GeoServer's WMS also answers GetCapabilities and GetFeatureInfo, and reports errors
            // as an OGC service-exception document; this stub serves only GetMap and turns any
            // other request, an unparsable number or a bbox without four values into a 404 with a
            // JSON envelope.
            if (!"GetMap".equalsIgnoreCase(r.ci("request", ""))) throw new Req.Bad("only GetMap");
            double[] bb = Arrays.stream(r.ci("bbox", "").split(",")).mapToDouble(Double::parseDouble).toArray();
            if (bb.length != 4) throw new Req.Bad("bbox");
            List<double[]> pts;
            synchronized (this) { pts = records.stream().filter(x -> x.committed).map(x -> new double[]{x.lat, x.lng}).collect(Collectors.toList()); }
            String srs = r.ci("srs", r.ci("crs", "EPSG:4326"));
            return Pics.wms(r.ci("layers", ""), bb, Integer.parseInt(r.ci("width", "256")), Integer.parseInt(r.ci("height", "256")), srs.endsWith("3857"), pts);
        }
        if (r.path.equals("/img_w/wmts") || r.path.equals("/cia_w/wmts"))
            return Pics.wmts(r.path.startsWith("/cia"), Integer.parseInt(r.ci("TILECOL", "0")), Integer.parseInt(r.ci("TILEROW", "0")), Integer.parseInt(r.ci("TILEMATRIX", "0")));
        synchronized (this) {
            if (seg.length == 3 && seg[1].equals("avatar"))
                return users.values().stream().filter(u -> u.avatarUuid.equals(seg[2])).map(u -> u.avatar).findFirst().orElseThrow(() -> new Req.Bad("no avatar"));
            if (seg.length == 4 && (seg[1].equals("img") || seg[1].equals("thumb"))) {
                Rec rec = byImg(seg[2]);
                int n = Integer.parseInt(seg[3].replace(".jpg", ""));
                if (rec == null || n >= rec.images.size()) throw new Req.Bad("no image");
                return seg[1].equals("img") ? rec.images.get(n) : Pics.scaled(rec.images.get(n), 600);
            }
        }
        return null;
    }

    private String session(Req r) {
        String sid = r.cookies.get(COOKIE);
        return sid == null ? null : sessions.get(sid);
    }

    private User me(Req r) {
        User u = users.get(session(r));
        if (u == null) throw new Req.Bad("未登录");
        return u;
    }

    private User user(Req r) {
        User u = users.get(r.s("user_id"));
        if (u == null) throw new Req.Bad("用户不存在");
        return u;
    }

    private JsonObject login(Req r, User u) {
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, u.id);
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        String expires = f.format(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
        r.ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + sid + "; Path=/; Expires=" + expires);
        return ok(o("user", userJson(u, true)));
    }

    private JsonObject userJson(User u, boolean withImage) {
        return o("user_id", u.id, "username", u.name, "scores", u.scores, "avatar_uuid", u.avatarUuid,
                "avatar_url", url() + "/avatar/" + u.avatarUuid, "avatar_img_data", withImage ? b64(u.avatar) : "",
                "data_info", o("desc", u.desc, "sex", u.sex));
    }

    private static String b64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }

    private static JsonElement json(String s) {
        try {
            return JsonParser.parseString(s);
        } catch (RuntimeException e) {
            throw new Req.Bad("JSON 格式错误");
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private Rec byImg(String imgUuid) {
        return records.stream().filter(x -> x.imgUuid.equals(imgUuid)).findFirst().orElse(null);
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    private List<String> urls(Rec x, String kind) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < x.images.size(); i++) l.add(url() + "/" + kind + "/" + x.imgUuid + "/" + i + ".jpg");
        return l;
    }

    private JsonObject recJson(Rec x) {
        boolean fresh = now() - x.commitTime < THREE_DAYS;
        return o("record_id", x.id, "user_id", x.user, "img_uuid", x.imgUuid, "review_result", x.reviewResult,
                "description", x.description, "review_state", x.reviewState, "score", x.score, "latitude", x.lat,
                "longitude", x.lng, "altitude", x.alt, "gps_lat", x.lat, "gps_lng", x.lng, "img_time", x.imgTime,
                "commit_time", x.commitTime, "has_img", x.images.isEmpty() ? 0 : 1, "can_del", fresh, "can_edit", fresh,
                "img_urls", urls(x, "img"), "thumbnail_urls_600", urls(x, "thumb"));
    }

    private static String formation(String reviewResult) {
        JsonElement e = json(reviewResult);
        return e.isJsonObject() && e.getAsJsonObject().has("formation") ? e.getAsJsonObject().get("formation").getAsString() : "";
    }

    private List<User> ranking() {
        List<User> l = new ArrayList<>(users.values());
        l.sort(Comparator.comparingInt((User u) -> -u.scores).thenComparing(u -> u.id));
        return l;
    }

    private JsonObject api(Req r) {
        switch (r.method + " " + r.path) {
            // ---- accounts ----
            case "POST /auth/login": {
                User u = users.get(r.s("user_id"));
                return u == null || !u.password.equals(r.s("password")) ? no("用户名或密码错误") : login(r, u);
            }
            case "POST /auth/register": {
                String id = r.s("user_id").trim(), pw = r.s("password");
                if (id.isEmpty() || pw.isEmpty()) return no("用户名或密码为空");
                if (users.containsKey(id)) return no("用户名重复");
                User u = addUser(id, pw);
                u.name = r.opt("username", id);
                return ok(o("user", userJson(u, false)));
            }
            case "POST /auth/third-part-login": {
                String type = r.s("third_part_type"), openId = r.s("third_part_open_id");
                for (User u : users.values()) if (openId.equals(u.bindings.get(type))) return login(r, u);
                return no("该账号未注册");
            }
            case "POST /auth/third-part-connect": {
                User u = user(r);
                String type = r.s("third_part_type"), openId = r.s("third_part_open_id");
                if (openId.isEmpty()) return no("账号为空");
                for (User o : users.values())
                    if (o != u && openId.equals(o.bindings.get(type))) return no("已绑定其他用户");
                String old = u.bindings.get(type);
                if (old != null && !old.equals(openId)) return no("已绑定其他账号，请先解绑");
                u.bindings.put(type, openId);
                return ok(null);
            }
            case "GET /auth/third-part-connect": {
                String type = r.s("third_part_type"), openId = user(r).bindings.get(type);
                return openId == null ? no("未绑定") : ok(o(type.toLowerCase(Locale.ROOT), openId));
            }
            case "POST /auth/third-part-disconnect":
                return user(r).bindings.remove(r.s("third_part_type")) == null ? no("未绑定") : ok(null);
            case "POST /auth/set-userid": {
                User u = user(r);
                String uuid = r.s("uuid").trim();
                if (uuid.isEmpty()) return no("二维码无效");
                confirmedUuids.computeIfAbsent(u.id, k -> new ArrayList<>()).add(uuid);
                return ok(null);
            }
            case "POST /auth/logout": {
                String sid = r.cookies.get(COOKIE);
                return sid != null && sessions.remove(sid) != null ? ok(null) : no("未登录");
            }
            case "POST /auth/password": {
                User u = user(r);
                if (!u.password.equals(r.s("password"))) return no("原密码错误");
                if (r.s("new_password").isEmpty()) return no("新密码为空");
                u.password = r.s("new_password");
                return ok(null);
            }
            case "POST /auth/password2": {
                User u = users.get(session(r));
                if (u == null) return no("账号错误");
                if (r.s("new_password").isEmpty()) return no("新密码为空");
                u.password = r.s("new_password");
                return ok(null);
            }
            case "POST /auth/reset-password": {
                User u = users.get(r.s("user_id"));
                String email = r.s("email").trim();
                if (u == null || u.email == null || !u.email.equalsIgnoreCase(email)) return no("账号与邮箱不匹配");
                resets.add(new String[]{u.id, email});
                return ok(null);
            }
            case "POST /auth/modify": {
                User u = user(r);
                byte[] avatar = r.files.get("avatar");
                if (avatar != null) {
                    if (Pics.read(avatar) == null) return no("头像不是图片");
                    u.avatar = avatar;
                    u.avatarUuid = UUID.randomUUID().toString();
                }
                String name = r.opt("username", "").trim();
                if (!name.isEmpty()) u.name = name;
                return ok(o("user", userJson(u, true)));
            }
            case "POST /auth/data_info": {
                User u = users.get(session(r));
                if (u == null) return no("未登录");
                JsonElement e = json(r.s("data_info"));
                if (!e.isJsonObject()) return no("data_info 格式错误");
                JsonObject d = e.getAsJsonObject();
                if (d.has("sex")) u.sex = d.get("sex").getAsString();
                if (d.has("desc")) u.desc = d.get("desc").getAsString();
                return ok(o("desc", u.desc, "sex", u.sex));
            }
            case "GET /auth/user-info": {
                User u = me(r);
                return ok(o("commit_count", records.stream().filter(x -> x.committed && x.user.equals(u.id)).count(),
                        "poi_count", pois.stream().filter(x -> x.user.equals(u.id)).count(),
                        "track_count", tracks.stream().filter(x -> x.user.equals(u.id)).count()));
            }
            case "GET /auth/role":
                return ok(o("role", me(r).role));
            case "GET /auth/user":
                return ok(o("users", page(ranking(), r.i("page"), 20).stream().map(u -> userJson(u, false)).collect(Collectors.toList())));
            case "GET /auth/user-rank": {
                List<User> l = ranking();
                int rank = l.indexOf(user(r)) + 1;
                return ok(o("rank", rank, "total", l.size()));
            }
            case "GET /auth/user-tumb-avatar": {
                User u = user(r);
                if (!u.avatarUuid.equals(r.s("avatar_uuid"))) return no("头像已更新");
                return ok(o("avatar_uuid", u.avatarUuid, "img_data", b64(Pics.scaled(u.avatar, 100))));
            }
            case "GET /auth/apply": {
                User u = user(r);
                for (int i = applies.size() - 1; i >= 0; i--) {
                    Apply a = applies.get(i);
                    if (a.user.equals(u.id) && a.state != -1)
                        return ok(o("applies", o("apply_id", a.id, "apply_user_id", a.user, "remarks", a.remarks,
                                "state", a.state, "apply_time", a.time, "gb_code", a.gbCode)));
                }
                return no("没有申请");
            }
            case "POST /auth/apply-for-action": {
                User u = user(r);
                String role = r.s("apply_role");
                if (role.equals(u.role)) return no("已是专家用户");
                if (applies.stream().anyMatch(a -> a.user.equals(u.id) && a.state == 0)) return no("申请正在审核中");
                JsonElement info = json(r.s("remarks"));
                if (!info.isJsonObject()) return no("申请信息格式错误");
                JsonObject i = info.getAsJsonObject();
                if (i.has("email") && !i.get("email").getAsString().isEmpty()) u.email = i.get("email").getAsString().trim();
                Apply a = new Apply();
                a.id = nextId++;
                a.user = u.id;
                a.role = role;
                a.remarks = info.toString();
                a.gbCode = r.opt("p_gb_code", "");
                a.time = now();
                applies.add(a);
                return ok(o("apply_id", a.id));
            }
            case "POST /auth/cancel-apply": {
                User u = user(r);
                int id = r.i("apply_id");
                for (Apply a : applies)
                    if (a.id == id && a.user.equals(u.id) && a.state == 0) {
                        a.state = -1;
                        return ok(null);
                    }
                return no("没有可取消的申请");
            }
            case "POST /auth/feedback": {
                User u = user(r);
                String text = r.s("feedback_result");
                JsonElement e = json(text), result = e.isJsonObject() ? e.getAsJsonObject().get("result") : null;
                if (result == null || result.getAsString().trim().isEmpty()) return no("反馈为空");
                feedback.add(new String[]{u.id, text});
                return ok(null);
            }
            // ---- phone ----
            case "POST /phone/send-code": {
                String phone = r.s("phone_number");
                if (!phone.matches("^1[3-9]\\d{9}$")) return no("手机号格式错误");
                smsCodes.put(phone, String.format("%06d", random.nextInt(1_000_000)));
                return ok(null);
            }
            case "POST /phone/check-code": {
                String phone = r.s("phone_number"), code = smsCodes.get(phone);
                if (code == null || !code.equals(r.s("phone_code").trim())) return no("验证码错误");
                smsCodes.remove(phone);
                return ok(null);
            }
            // ---- records ----
            case "POST /record2": {
                User u = me(r);
                Rec x = new Rec();
                x.user = u.id;
                x.uuid = r.opt("uuid", "");
                x.reviewResult = r.s("review_result");
                String formation = formation(x.reviewResult);
                x.description = r.opt("description", "");
                x.lat = r.d("gps_lat");
                x.lng = r.d("gps_lng");
                x.alt = r.p.containsKey("gps_alt") ? r.d("gps_alt") : 0;
                if (Math.abs(x.lat) > 90 || Math.abs(x.lng) > 180) return no("坐标错误");
                x.imgTime = r.p.containsKey("img_time") ? r.l("img_time") : 0;
                x.reviewState = r.p.containsKey("review_state") ? r.i("review_state") : 0;
                x.imgCount = r.p.containsKey("img_count") ? r.i("img_count") : 0;
                x.gpsInfo = r.opt("gps_info", "");
                x.score = 1 + Math.min(x.imgCount, 5) + (x.description.trim().isEmpty() ? 0 : 1) + (formation.isEmpty() ? 0 : 1);
                x.imgUuid = UUID.randomUUID().toString();
                x.id = nextId++;
                records.add(x);
                return ok(o("score", x.score, "img_uuid", x.imgUuid, "uuid", x.uuid));
            }
            case "POST /image3": {
                Rec x = byImg(r.s("img_uuid"));
                byte[] f = r.files.get("file");
                if (x == null) return no("记录不存在");
                if (x.committed) return no("记录已提交");
                if (f == null || f.length == 0) return no("没有图片文件");
                x.images.add(f);
                return ok(o("img_uuid", x.imgUuid, "index", x.images.size() - 1));
            }
            case "POST /commit-record": {
                Rec x = byImg(r.s("img_uuid"));
                if (x == null) return no("记录不存在");
                if (x.committed) return no("记录已提交");
                if (x.images.size() < x.imgCount) return no("图片未全部上传 (" + x.images.size() + "/" + x.imgCount + ")");
                x.committed = true;
                x.commitTime = now();
                User u = users.get(x.user);
                if (u != null) u.scores += x.score;
                return ok(o("record_id", x.id));
            }
            case "GET /record": {
                String id = r.s("user_id");
                List<Rec> mine = records.stream().filter(x -> x.committed && x.user.equals(id))
                        .sorted(Comparator.comparingInt((Rec x) -> -x.id)).collect(Collectors.toList());
                return ok(o("total", mine.size(), "records", page(mine, r.i("page"), 10).stream().map(this::recJson).collect(Collectors.toList())));
            }
            case "POST /update-record": {
                int id = r.i("record_id");
                String uid = r.s("user_id");
                Rec x = records.stream().filter(y -> y.id == id && y.committed && y.user.equals(uid)).findFirst().orElse(null);
                if (x == null || now() - x.commitTime >= THREE_DAYS) return no("该数据不能修改");
                if (r.p.containsKey("review_result")) {
                    formation(r.s("review_result"));
                    x.reviewResult = r.s("review_result");
                }
                x.description = r.opt("description", x.description);
                if (r.p.containsKey("gps_lat")) x.lat = r.d("gps_lat");
                if (r.p.containsKey("gps_lng")) x.lng = r.d("gps_lng");
                if (r.p.containsKey("gps_alt")) x.alt = r.d("gps_alt");
                return ok(recJson(x));
            }
            case "POST /delete-record": {
                String uid = r.s("user_id");
                List<Integer> ids = r.p.containsKey("id_list") ? Arrays.stream(r.s("id_list").replaceAll("[\\[\\]\\s]", "").split(","))
                        .filter(s -> !s.isEmpty()).map(Integer::valueOf).collect(Collectors.toList()) : null;
                List<Integer> deleted = new ArrayList<>();
                records.removeIf(x -> {
                    boolean del = x.committed && x.user.equals(uid) && (ids == null || ids.contains(x.id)) && now() - x.commitTime < THREE_DAYS;
                    if (del) deleted.add(x.id);
                    return del;
                });
                return deleted.isEmpty() ? no("超过三天的数据不能删除") : ok(o("delete_ids", deleted));
            }
            case "GET /record-in-range": {
                double[] lngs = {r.d("left_top_lng"), r.d("right_top_lng"), r.d("right_bottom_lng"), r.d("left_bottom_lng")};
                double[] lats = {r.d("left_top_lat"), r.d("right_top_lat"), r.d("right_bottom_lat"), r.d("left_bottom_lat")};
                double x0 = Arrays.stream(lngs).min().getAsDouble(), x1 = Arrays.stream(lngs).max().getAsDouble();
                double y0 = Arrays.stream(lats).min().getAsDouble(), y1 = Arrays.stream(lats).max().getAsDouble();
                int cw = Math.max(1, r.p.containsKey("count_w") ? r.i("count_w") : 1), ch = Math.max(1, r.p.containsKey("count_h") ? r.i("count_h") : 1);
                Map<Integer, JsonObject> cells = new LinkedHashMap<>();
                for (int i = records.size() - 1; i >= 0; i--) {
                    Rec x = records.get(i);
                    double[] g = Pics.gcj(x.lat, x.lng);
                    if (!x.committed || g[0] < y0 || g[0] > y1 || g[1] < x0 || g[1] > x1) continue;
                    int cx = Math.min(cw - 1, (int) ((g[1] - x0) / Math.max(x1 - x0, 1e-12) * cw));
                    int cy = Math.min(ch - 1, (int) ((g[0] - y0) / Math.max(y1 - y0, 1e-12) * ch));
                    User u = users.get(x.user);
                    cells.putIfAbsent(cy * cw + cx, o("description", formation(x.reviewResult), "other_description", x.description,
                            "img_uuid", x.images.isEmpty() ? "null" : x.imgUuid, "username", u == null ? x.user : u.name,
                            "longitude", g[1], "latitude", g[0], "score", x.score, "review_state", x.reviewState,
                            "has_img", x.images.isEmpty() ? 0 : 1));
                }
                return ok(o("records", new ArrayList<>(cells.values())));
            }
            case "GET /record-full-tumb-imgs": {
                Rec x = byImg(r.s("img_uuid"));
                if (x == null || x.images.isEmpty()) return no("没有图片");
                int size = r.p.containsKey("size") ? Math.max(16, r.i("size")) : 512;
                return ok(o("img_uuid", x.imgUuid, "img_data", x.images.stream().map(b -> b64(Pics.scaled(b, size))).collect(Collectors.toList())));
            }
            case "GET /formation":
                return ok(r.p.containsKey("user_id") ? groups.getOrDefault(r.s("user_id"), List.of()) : FORMATIONS);
            case "GET /alt": {
                double lat = r.d("lat"), lng = r.d("lng");
                if (Math.abs(lat) > 90 || Math.abs(lng) > 180) return no("坐标错误");
                return ok(Pics.alt(lat, lng));
            }
            case "POST /transform/hbl": {
                byte[] img;
                try {
                    img = Base64.getMimeDecoder().decode(r.s("base64"));
                } catch (IllegalArgumentException e) {
                    return o("error", "base64 解码失败");
                }
                if (img.length == 0) return o("error", "图片为空");
                if (Pics.read(img) == null) return o("data", o("payload", o("is_plant", 0, "list", List.of())));
                int h = Math.floorMod(Arrays.hashCode(img), PLANTS.length);
                List<JsonObject> list = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    String[] pl = PLANTS[(h + i) % PLANTS.length];
                    list.add(o("name", pl[0], "latin", pl[1], "family", pl[2], "index", i, "score", Math.round(900.0 / (i + 1.5)) / 1000.0));
                }
                return o("data", o("payload", o("is_plant", 1, "list", list)));
            }
            // ---- tracks ----
            case "GET /track/track": {
                String uid = r.s("user_id");
                int size = r.p.containsKey("page_size") ? r.i("page_size") : 10;
                List<Track> mine = tracks.stream().filter(t -> t.user.equals(uid))
                        .sorted(Comparator.comparingLong((Track t) -> -t.createTime)).collect(Collectors.toList());
                return ok(o("total", mine.size(), "tracks", page(mine, r.p.containsKey("page") ? r.i("page") : 1, size).stream().map(t -> o("id", t.id,
                        "user_id", t.user, "name", t.name, "description", t.description, "create_time", t.createTime,
                        "geojson", t.geojson, "data_info", t.dataInfo)).collect(Collectors.toList())));
            }
            case "POST /track/track": {
                User u = user(r);
                String name = r.s("name");
                long time = r.l("create_time");
                if (tracks.stream().anyMatch(t -> t.user.equals(u.id) && t.name.equals(name) && t.createTime == time)) return no("轨迹已存在");
                Track t = new Track();
                t.geojson = json(r.s("geom_json"));
                if (!t.geojson.isJsonObject() || !t.geojson.getAsJsonObject().has("coordinates")) return env(-1, "geom_json 格式错误", null);
                t.id = nextId++;
                t.user = u.id;
                t.name = name;
                t.description = r.opt("description", "");
                t.createTime = time;
                t.dataInfo = r.p.containsKey("data_info") ? json(r.s("data_info")) : null;
                tracks.add(t);
                return ok(o("id", t.id));
            }
            case "POST /track/delete": {
                String uid = r.s("user_id");
                int id = r.i("id_list");
                return tracks.removeIf(t -> t.id == id && t.user.equals(uid)) ? ok(null) : no("轨迹不存在");
            }
            // ---- POIs ----
            case "GET /poi/poi": {
                String uid = r.s("user_id");
                List<Poi> mine = pois.stream().filter(p -> p.user.equals(uid))
                        .sorted(Comparator.comparingLong((Poi p) -> -p.createTime)).collect(Collectors.toList());
                return ok(o("total", mine.size(), "pois", page(mine, r.i("page"), 10).stream().map(p -> o("id", p.id, "user_id", p.user,
                        "name", p.name, "description", p.description, "create_time", p.createTime, "lat", p.lat, "lng", p.lng,
                        "data_info", p.dataInfo, "point_type", p.pointType)).collect(Collectors.toList())));
            }
            case "POST /poi/poi": {
                User u = user(r);
                String id = r.s("uuid");
                Poi p = pois.stream().filter(q -> q.id.equals(id) && q.user.equals(u.id)).findFirst().orElse(null);
                if (p == null) pois.add(p = new Poi());
                p.id = id;
                p.user = u.id;
                p.name = r.s("name");
                p.description = r.opt("description", "");
                p.createTime = r.l("create_time");
                p.lat = r.d("lat");
                p.lng = r.d("lng");
                p.dataInfo = r.p.containsKey("data_info") ? json(r.s("data_info")) : null;
                p.pointType = r.p.containsKey("point_type") ? r.i("point_type") : 0;
                return ok(o("id", p.id));
            }
            case "POST /poi/delete": {
                String uid = r.s("user_id");
                List<String> ids = Arrays.asList(r.s("id_list").split(","));
                int before = pois.size();
                pois.removeIf(p -> p.user.equals(uid) && ids.contains(p.id));
                return ok(o("deleted", before - pois.size()));
            }
            // ---- shares, layers ----
            case "POST /share": {
                JsonElement info = json(r.s("share_info"));
                if (!info.isJsonObject()) return no("share_info 格式错误");
                String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
                shares.put(id, info);
                return ok(o("share_id", id));
            }
            case "GET /share": {
                JsonElement info = shares.get(r.s("share_id"));
                return info == null ? no("分享不存在") : ok(o("share_info", info));
            }
            case "GET /map/layer": {
                JsonObject l = layers.get(r.s("uuid"));
                return l == null ? no("图层不存在") : ok(l);
            }
            case "POST /map/delete-layer": {
                JsonObject l = layers.get(r.s("layer_id"));
                if (l == null || r.p.containsKey("user_id") && !r.s("user_id").equals(l.get("user_id").getAsString())) return no("删除失败");
                layers.remove(r.s("layer_id"));
                return ok(null);
            }
            // ---- misc ----
            case "GET /version":
                return ok(o("version", version, "platform", r.opt("platform", "Android")));
            case "GET /notification":
                return ok(o("url", noticeUrl, "list", new ArrayList<>(notices)));
            case "GET /notification/FAQ":
                return ok(new ArrayList<>(faq));
            default:
                return null;
        }
    }
}
