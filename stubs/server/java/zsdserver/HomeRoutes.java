// Part of the stand-in for the app's own backend server: 首页: 定位, 搜题, 扫码看视频, 问答 (KnowledgePoints, Question_Center).
package zsdserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

class HomeRoutes {

    private static final int PAGE = 10;
    private final ZsdServer s;

    HomeRoutes(ZsdServer s) {
        this.s = s;
        s.on("knowledge/location", ZsdServer.USER, this::location);
        s.on("knowledge/searchTopic", ZsdServer.USER, this::search);
        s.on("knowledge/qrVideo", ZsdServer.USER, this::qrVideo);
        s.on("qa/answered", ZsdServer.USER, q -> qaList(q, r -> ZsdServer.s(r, "isAnswer").equals("1")));
        s.on("qa/unanswered", ZsdServer.USER, q -> qaList(q, r -> ZsdServer.s(r, "isAnswer").equals("0")));
        s.on("qa/mine", ZsdServer.USER, q -> qaList(q, r -> ZsdServer.l(r, "questionUserid") == q.uid));
        s.on("qa/answersToMine", ZsdServer.USER, q -> qaList(q, r -> ZsdServer.l(r, "questionUserid") == q.uid
                && ZsdServer.s(r, "isAnswer").equals("1")));
        s.on("qa/send", ZsdServer.USER, this::send);
    }

    /** 定位或手选的省市区记到用户上 */
    private Object location(ZsdServer.Req q) {
        JsonObject loc = q.user.getAsJsonObject("location");
        for (String k : new String[]{"localProvince", "localCity", "localArea", "localLongitude", "localLatitude"}) {
            loc.addProperty(k, q.str(k));
        }
        q.user.addProperty("islocation", 1);
        return null;
    }

    /** 记一次请求, 供学习内容统计 (扫码看视频, 搜题) */
    private void log(ZsdServer.Req q, String endpoint) {
        JsonObject r = new JsonObject();
        r.addProperty("userId", q.uid);
        r.addProperty("endpoint", endpoint);
        r.addProperty("pathArgs", String.join("/", q.args));
        r.addProperty("ms", System.currentTimeMillis());
        s.table("requestLog").add(r);
    }

    /** 编码开头相同的题; 用户有未到期权限的优先, 都没有时照给 (由应用提示无权限) */
    private Object search(ZsdServer.Req q) throws ZsdServer.Fail {
        String code = q.arg(0);
        int page = Integer.parseInt(q.arg(1));
        Set<Long> active = new TreeSet<>();
        for (JsonObject up : s.permissions(q.user, true)) active.add(ZsdServer.l(up, "permissionId"));
        List<JsonObject> found = new ArrayList<>(), allowed = new ArrayList<>();
        for (JsonElement e : s.table("questions")) {
            JsonObject t = e.getAsJsonObject();
            if (!ZsdServer.s(t, "code").startsWith(code)) continue;
            found.add(t);
            if (active.contains(ZsdServer.l(t, "permissionId"))) allowed.add(t);
        }
        if (!allowed.isEmpty()) found = allowed;
        if (page == 0) log(q, "SEARCHTOPIC");
        if (found.isEmpty()) throw new ZsdServer.Fail(909);
        JsonArray data = new JsonArray();
        for (JsonObject t : page(found, page)) {
            String answer = ZsdServer.s(t, "answer");
            if (ZsdServer.l(t, "type") == 1) answer = String.valueOf((char) ('A' + Integer.parseInt(answer) - 1001));
            JsonObject r = new JsonObject();
            r.add("id", t.get("id"));
            r.add("title", t.get("title"));
            r.addProperty("answer", "<p>答案：" + answer + "</p>" + ZsdServer.s(t, "analyze"));
            r.add("permisionId", t.get("permissionId"));
            data.add(r);
        }
        JsonObject o = new JsonObject();
        o.addProperty("baseUrl", "http://127.0.0.1:" + s.port() + "/static/");
        o.add("data", data);
        return o;
    }

    /** 二维码里的 key 对应的视频地址; 需持有该视频的权限且未到期 */
    private Object qrVideo(ZsdServer.Req q) throws ZsdServer.Fail {
        JsonObject v = s.row("qrVideos", "key", q.str("url"));
        if (v == null) throw new ZsdServer.Fail(905);
        Long end = null;
        for (JsonObject up : s.permissions(q.user, false)) {
            if (ZsdServer.l(up, "permissionId") == ZsdServer.l(v, "permissionId")) end = ZsdServer.l(up, "endMs");
        }
        if (end == null) throw new ZsdServer.Fail(906);
        if (end <= System.currentTimeMillis()) throw new ZsdServer.Fail(924);
        log(q, "QR_CODE_WATCH_VIDEO");
        return ZsdServer.s(v, "videoUrl");
    }

    private static <T> List<T> page(List<T> list, int page) {
        return list.subList(Math.min(list.size(), page * PAGE), Math.min(list.size(), (page + 1) * PAGE));
    }

    /** 问答列表, 新的在前, 每页 10 条; 名字、头像、编码后的手机号取自用户表 */
    private Object qaList(ZsdServer.Req q, Predicate<JsonObject> filter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.table("qa")) {
            if (filter.test(e.getAsJsonObject())) rows.add(e.getAsJsonObject());
        }
        rows.sort((a, b) -> Long.compare(ZsdServer.l(b, "questionMs"), ZsdServer.l(a, "questionMs")));
        JsonArray out = new JsonArray();
        for (JsonObject r : page(rows, Integer.parseInt(q.arg(0)))) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "questionContent", "questionUserid", "answerContent", "answerUserid", "status", "isAnswer"}) {
                o.add(k, r.get(k));
            }
            person(o, "question", r);
            person(o, "answer", r);
            out.add(o);
        }
        return out;
    }

    private void person(JsonObject o, String who, JsonObject r) {
        JsonElement ms = r.get(who + "Ms");
        o.add(who + "Time", ms);
        o.addProperty(who + "TimeStr", ms.isJsonNull() ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms.getAsLong())));
        JsonElement id = r.get(who + "Userid");
        JsonObject u = id.isJsonNull() ? null : s.row("users", "id", id.getAsLong());
        o.addProperty(who + "Name", u == null ? "" : ZsdServer.s(u, "name"));
        o.addProperty(who + "Avatar", u == null ? "" : s.avatar(u));
        o.addProperty(who + "Mobile", u == null ? "" : Base64.getEncoder().encodeToString(ZsdServer.s(u, "mobile")
                .getBytes(StandardCharsets.UTF_8)).replace("M", "$").replace("D", "!").replace("2", "*").replace("=", "<"));
    }

    /** 提问: 记在请求头的用户名下, 待回答 */
    private Object send(ZsdServer.Req q) {
        long id = 0;
        for (JsonElement e : s.table("qa")) id = Math.max(id, ZsdServer.l(e.getAsJsonObject(), "id"));
        JsonObject r = new JsonObject();
        r.addProperty("id", ++id);
        r.addProperty("questionUserid", q.uid);
        r.addProperty("questionContent", q.str("questionContent"));
        r.addProperty("questionMs", System.currentTimeMillis());
        r.add("answerUserid", null);
        r.addProperty("answerContent", "");
        r.add("answerMs", null);
        r.addProperty("status", "0");
        r.addProperty("isAnswer", "0");
        s.table("qa").add(r);
        return id;
    }
}
