// Stand-in for the app's own backend server (not available): answers the URLs of global/API on 127.0.0.1
// with the app's envelope {"code","msg","object"}, computing every reply from the seed data held in memory.
package zsdserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

public class ZsdServer {

    /** 接口的认证级别: 不看令牌 / 有用户时校验 / 必须登录 */
    static final int OPEN = 0, ANY = 1, USER = 2;

    interface Handler {
        Object on(Req q) throws Fail;
    }

    static class Fail extends Exception {
        final int code;

        Fail(int code) {
            super("code " + code);
            this.code = code;
        }
    }

    /** 一次请求: 路径里接口名后面的段、JSON 请求体、请求头和已认证的用户 */
    static class Req {
        HttpExchange ex;
        List<String> args = new ArrayList<>();
        JsonObject body;
        JsonObject user;
        long uid;

        String arg(int i) {
            return args.get(i);
        }

        String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }
    }

    final Gson mGson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Object[]> mRoutes = new HashMap<>();
    final HttpServer mHttp;
    final JsonObject mDb;
    /** 上传替代和 /static/ 文件 */
    final UploadRoutes uploads;

    public ZsdServer(int port, String seedFile) throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mDb = seed(Paths.get(seedFile));
        mHttp.createContext("/", this::serve);
        routes();
        // 各组接口各在一个文件里, 构造时登记自己的路径
        new AccountRoutes(this);
        new HomeRoutes(this);
        new CourseRoutes(this);
        new ExerciseRoutes(this);
        new PaperRoutes(this);
        new ExpandRoutes(this);
        new MineRoutes(this);
        new RecordRoutes(this);
        new StudyDataRoutes(this);
        new SettingRoutes(this);
        uploads = new UploadRoutes(this, Paths.get(seedFile).toAbsolutePath().getParent());
    }

    /** 种子: seed.json 加上同一目录下的 seed-*.json (每组接口一个), 顶层的表合并 */
    private JsonObject seed(java.nio.file.Path file) throws IOException {
        JsonObject db = new JsonObject();
        List<java.nio.file.Path> files = new ArrayList<>();
        files.add(file);
        try (java.nio.file.DirectoryStream<java.nio.file.Path> ds = Files.newDirectoryStream(file.toAbsolutePath().getParent(), "seed-*.json")) {
            for (java.nio.file.Path p : ds) files.add(p);
        }
        for (java.nio.file.Path p : files) {
            String text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8).replace("{STATIC}", "http://127.0.0.1:" + port() + "/static/");
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                JsonElement old = db.get(e.getKey());
                if (old != null && old.isJsonArray() && e.getValue().isJsonArray()) old.getAsJsonArray().addAll(e.getValue().getAsJsonArray());
                else if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) for (Map.Entry<String, JsonElement> k : e.getValue().getAsJsonObject().entrySet()) old.getAsJsonObject().add(k.getKey(), k.getValue());
                else db.add(e.getKey(), e.getValue());
            }
        }
        return db;
    }

    public ZsdServer start() {
        mHttp.start();
        return this;
    }

    public void stop() {
        mHttp.stop(0);
    }

    public int port() {
        return mHttp.getAddress().getPort();
    }

    /** 内存中的一张表 (种子数据加上运行中写入的), 如 statEvents */
    public synchronized JsonArray table(String name) {
        JsonArray a = mDb.getAsJsonArray(name);
        if (a == null) {
            mDb.add(name, a = new JsonArray());
        }
        return a;
    }

    /** 用法: ZsdServer [端口, 默认 18080] [种子文件, 默认 stubs/server/seed.json] */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : "18080");
        ZsdServer server = new ZsdServer(port, args.length > 1 ? args[1] : "stubs/server/seed.json").start();
        System.out.println("zsd server on http://127.0.0.1:" + server.port() + "/");
    }

    void on(String path, int auth, Handler h) {
        mRoutes.put(path, new Object[]{auth, h});
    }

    /** 每个接口一个处理方法, 按 API.java 里的路径登记 */
    private void routes() {
        on("splash", ANY, q -> table("splashImages"));
        on("splash/image", ANY, this::splashImage);
        on("splash/validLogin", USER, q -> 1);
        on("splash/appVersion", ANY, q -> q.user == null ? null : device(q));
        on("user/login", OPEN, this::login);
        on("mine/userInfo", USER, this::userInfo);
        String[] stats = {"stayHomePage", "STAY_HOME_PAGE", "stayChapter", "STAY_CHAPTER", "ztSuit", "ZT_SUIT",
                "stayMindMap", "STAY_MIND_MAP", "stayChapterDetail", "STAY_CHAPTER_DETAIL",
                "stayTestExercise", "STAY_TEST_EXERCISE", "stayTestExpand", "STAY_TEST_EXPAND_EXERCISE",
                "stayScanVideo", "STAY_SCAN_VIDEO", "stayTiVideo", "STAY_TI_VIDEO", "staySearchResult", "STAY_SEARCH_RESULT",
                "stayActivityList", "STAY_ACTIVITY_LIST", "stayActivityDetail", "STAY_ACTIVITY_DETAIL",
                "stayQuestionCenter", "STAY_QUESTION_CENTER", "stayMessageCenter", "STAY_MESSAGE_CENTER",
                "stayStudyRecord", "STAY_STUDY_RECORD", "stayStudyData", "STAY_STUDY_DATA", "stayUserInfo", "STAY_USER_INFO",
                "staySetting", "STAY_SETTING", "ztPapers", "ZT_PAPERZ", "ztExamination", "ZT_EXAMINATION",
                "ztQuesAndAns", "ZT_QUESANDANS", "ztAnaCount", "SAVE_ZTANA_COUNT",
                "questionAnsweredClick", "QUESTION_ANSWERED_CLICK", "submitQuestionClick", "SUBMIT_QUESTION",
                "systemMessageClick", "SYSTEM_MESSAGE", "doHomeworkClick", "DO_HOME_WORK",
                "paperHaveDoneClick", "PAPER_HAVE_DONE", "collectTopicClick", "COLLECT_TOPIC"};
        for (int i = 0; i < stats.length; i += 2) {
            String endpoint = stats[i + 1];
            on("statistics/" + stats[i], ANY, q -> stat(q, endpoint));
        }
    }

    // ---------------------------------------------------------------- 框架: 路由, 认证, 信封

    private synchronized void serve(HttpExchange ex) throws IOException {
        Req q = new Req();
        q.ex = ex;
        List<String> segs = new ArrayList<>();
        for (String s : ex.getRequestURI().getPath().split("/")) {
            if (!s.isEmpty()) segs.add(s);
        }
        Object[] route = null;
        for (int n = segs.size(); n > 0 && route == null; n--) {
            route = mRoutes.get(String.join("/", segs.subList(0, n)));
            if (route != null) q.args.addAll(segs.subList(n, segs.size()));
        }
        int code = 200;
        Object object = null;
        try {
            if (route == null) throw new Fail(905);
            String text = read(ex.getRequestBody()).trim();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                // 表单 (HttpRequest.postParams): 字段放进 body, 值都是字符串
                q.body = new JsonObject();
                for (String pair : text.split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (!kv[0].isEmpty()) q.body.addProperty(java.net.URLDecoder.decode(kv[0], "UTF-8"),
                            kv.length > 1 ? java.net.URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            } else {
                JsonElement body = text.isEmpty() ? null : new JsonParser().parse(text);
                q.body = body == null || body.isJsonNull() ? new JsonObject() : body.getAsJsonObject();
            }
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                // GET 的查询参数也放进 body
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (!kv[0].isEmpty()) q.body.addProperty(java.net.URLDecoder.decode(kv[0], "UTF-8"),
                            kv.length > 1 ? java.net.URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            auth(q, (Integer) route[0]);
            object = ((Handler) route[1]).on(q);
        } catch (Fail f) {
            code = f.code;
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 903;
        }
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("msg", code == 200 ? "ok" : "fail");
        env.add("object", object == null ? JsonNull.INSTANCE : mGson.toJsonTree(object));
        byte[] out = mGson.toJson(env).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(route == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** ukey = Base64(用户id) 再把 M→$ D→! 2→*; token 必须是该用户最近一次登录发的 */
    private void auth(Req q, int level) throws Fail {
        String ukey = q.header("ukey");
        if (level == OPEN || ukey.isEmpty() || ukey.equals("0")) {
            if (level == USER) throw new Fail(901);
            return;
        }
        try {
            q.uid = Long.parseLong(new String(Base64.getDecoder().decode(
                    ukey.replace("$", "M").replace("!", "D").replace("*", "2")), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            throw new Fail(902);
        }
        q.user = row("users", "id", q.uid);
        if (q.user == null) throw new Fail(901);
        if (!q.header("token").equals(s(q.user, "token"))) throw new Fail(900);
        if (q.user.get("state").getAsInt() == 0) throw new Fail(922);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) bo.write(b, 0, n);
        return new String(bo.toByteArray(), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- 数据小工具

    JsonObject row(String table, String key, Object value) {
        for (JsonElement e : table(table)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) return e.getAsJsonObject();
        }
        return null;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long l(JsonObject o, String key) {
        return o.get(key).getAsLong();
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** 请求体里的手机号: Base64 后 M→$ D→! 2→* =→< */
    static String decodeMobile(String m) throws Fail {
        try {
            return new String(Base64.getDecoder().decode(m.replace("$", "M").replace("!", "D")
                    .replace("*", "2").replace("<", "=")), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            throw new Fail(916);
        }
    }

    String avatar(JsonObject u) {
        String key = s(u, "avatarKey");
        return key.isEmpty() ? "" : s(mDb.getAsJsonObject("config"), "uploadBaseUrl") + key;
    }

    /** 用户持有的权限行; onlyActive 时只要未到期的 */
    List<JsonObject> permissions(JsonObject u, boolean onlyActive) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table("userPermissions")) {
            JsonObject up = e.getAsJsonObject();
            if (l(up, "userId") == l(u, "id") && (!onlyActive || l(up, "endMs") > System.currentTimeMillis())) list.add(up);
        }
        return list;
    }

    JsonObject location(JsonObject u) {
        JsonObject o = u.getAsJsonObject("location").deepCopy();
        o.addProperty("userId", l(u, "id"));
        o.addProperty("isLocation", l(u, "islocation"));
        return o;
    }

    /** 当前选的教材/年级/学科, 名称取自目录; 未选时为 {} */
    JsonObject subject(JsonObject u) {
        JsonObject o = new JsonObject();
        JsonElement sel = u.get("selection");
        if (sel == null || sel.isJsonNull()) return o;
        JsonObject tb = row("textbooks", "id", l(sel.getAsJsonObject(), "textbookId"));
        JsonObject gr = row("grades", "id", l(sel.getAsJsonObject(), "gradeId"));
        JsonObject su = row("subjects", "id", l(sel.getAsJsonObject(), "subjectId"));
        o.add("textbookId", tb.get("id"));
        o.add("textbookName", tb.get("name"));
        o.add("textbookType", tb.get("type"));
        o.add("gradeId", gr.get("id"));
        o.add("gradeName", gr.get("name"));
        o.add("subjectId", su.get("id"));
        o.add("subjectName", su.get("name"));
        return o;
    }

    /** 把请求头里的设备信息记到用户的 detail 上 */
    JsonObject device(Req q) {
        JsonObject d = q.user.getAsJsonObject("detail");
        if (d == null) q.user.add("detail", d = new JsonObject());
        d.addProperty("uid", q.uid);
        for (String h : new String[]{"mobileBiz", "mobileModel", "mobileOs", "mobileOsVersion"}) {
            d.addProperty(h, q.header(h));
        }
        d.addProperty("currentVersion", q.header("appVersion"));
        d.addProperty("updatePlatform", q.header("platform"));
        d.addProperty("updateTime", time(System.currentTimeMillis()));
        return d;
    }

    // ---------------------------------------------------------------- 接口

    Object splashImage(Req q) throws Fail {
        JsonObject img = row("splashImages", "slot", q.arg(0));
        if (img == null) throw new Fail(905);
        return img;
    }

    Object login(Req q) throws Fail {
        JsonObject u = row("users", "mobile", decodeMobile(q.str("mobile")));
        if (u == null) throw new Fail(912);
        if (!s(u, "passwdMd5").equalsIgnoreCase(q.str("passwd"))) throw new Fail(915);
        if (u.get("state").getAsInt() == 0) throw new Fail(922);
        q.user = u;
        q.uid = l(u, "id");
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        u.addProperty("lastTime", System.currentTimeMillis() / 1000);
        JsonObject user = new JsonObject();
        for (String k : new String[]{"id", "name", "mobile", "no", "createTime", "lastTime", "lv", "state", "type", "sex", "token"}) {
            user.add(k, u.get(k));
        }
        user.addProperty("avatar", avatar(u));
        user.addProperty("passwd", "");
        user.addProperty("captcha", "");
        user.addProperty("ukey", Base64.getEncoder().encodeToString(String.valueOf(q.uid).getBytes(StandardCharsets.UTF_8))
                .replace("M", "$").replace("D", "!").replace("2", "*"));
        JsonObject o = new JsonObject();
        o.add("user", user);
        o.add("judgeUserIsExchange", u.get("judgeUserIsExchange"));
        o.add("islocation", u.get("islocation"));
        TreeSet<Long> active = new TreeSet<>();
        for (JsonObject up : permissions(u, true)) active.add(l(up, "permissionId"));
        o.addProperty("listPermisionId", active.toString().replaceAll("[\\[\\] ]", ""));
        o.add("userLocation", location(u));
        o.add("userDetail", device(q));
        o.add("userSubject", subject(u));
        o.add("userSchool", u.get("school"));
        JsonArray names = new JsonArray(), sr = new JsonArray();
        for (JsonObject up : permissions(u, false)) {
            JsonObject p = row("permissions", "id", l(up, "permissionId"));
            JsonObject n = new JsonObject(), r = new JsonObject();
            n.add("id", p.get("id"));
            n.add("name", p.get("name"));
            names.add(n);
            r.add("permisionId", p.get("id"));
            r.add("subjectId", p.get("subjectId"));
            r.add("gradeId", p.get("gradeId"));
            r.add("textbookId", p.get("textbookId"));
            sr.add(r);
        }
        o.add("permisionList", names);
        o.add("srList", sr);
        // User.setupUser 从 user 里再读一遍这些键
        for (String k : new String[]{"judgeUserIsExchange", "islocation", "listPermisionId", "userLocation", "userDetail",
                "userSubject", "userSchool", "permisionList", "srList"}) {
            user.add(k, o.get(k));
        }
        return o;
    }

    Object userInfo(Req q) {
        JsonObject u = q.user, user = new JsonObject();
        for (String k : new String[]{"id", "name", "no", "sex", "mobile"}) user.add(k, u.get(k));
        user.addProperty("avatar", avatar(u));
        JsonArray times = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonObject up : permissions(u, false)) {
            long end = l(up, "endMs");
            JsonObject t = new JsonObject();
            t.add("permision", up.get("permissionId"));
            t.add("name", row("permissions", "id", l(up, "permissionId")).get("name"));
            t.addProperty("mark", end > now ? 1 : 0);
            t.addProperty("limittime", time(end));
            t.addProperty("lasttime", Math.max(0, (end - now + 86399999L) / 86400000L));
            times.add(t);
        }
        JsonObject o = new JsonObject();
        o.add("user", user);
        o.add("userLocation", location(u));
        o.add("userSchool", u.get("school"));
        o.add("userSubject", subject(u));
        o.add("timeList", times);
        return o;
    }

    /** 所有统计接口: 记一条 {userId, endpoint, body, ms} 到 statEvents, 供学习时长等接口统计 */
    Object stat(Req q, String endpoint) {
        JsonObject body = q.body;
        if (endpoint.equals("SAVE_ZTANA_COUNT")) {
            body.addProperty("ztPaperId", q.arg(0));
            body.addProperty("type", q.arg(1));
        }
        JsonObject ev = new JsonObject();
        ev.addProperty("userId", q.uid);
        ev.addProperty("endpoint", endpoint);
        ev.add("body", body);
        ev.addProperty("ms", System.currentTimeMillis());
        table("statEvents").add(ev);
        return ev;
    }
}
