// Part of the stand-in for the app's own backend server: 拓展: 活动, 关卡, 排行, 课程视频, 活动试卷 (Expand).
package zsdserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static zsdserver.ZsdServer.l;
import static zsdserver.ZsdServer.s;

class ExpandRoutes {

    private final ZsdServer mServer;

    ExpandRoutes(ZsdServer s) {
        mServer = s;
        s.on("expand/activityList", ZsdServer.USER, this::activityList);
        s.on("expand/passList", ZsdServer.USER, this::passList);
        s.on("course/shutTopic", ZsdServer.USER, this::shutTopic);
        s.on("course/shutSubmit", ZsdServer.USER, this::shutSubmit);
        s.on("expand/passReport", ZsdServer.USER, this::passReport);
        s.on("expand/integralRank", ZsdServer.USER, this::integralRank);
        s.on("expand/unmannedPlan", ZsdServer.USER, this::unmannedPlan);
        s.on("course/jjPaperList", ZsdServer.USER, this::jjPaperList);
        s.on("course/jjTopicList", ZsdServer.USER, this::jjTopicList);
        s.on("course/jjSubmit", ZsdServer.USER, this::jjSubmit);
        s.on("course/jjAnswer", ZsdServer.USER, this::jjAnswer);
        // 旧版拓展页面 (ProductOneListActivity, ExpandActivity, ToAnswerQuestionActivity, RankingActivity ...)
        s.on("expand/projectOneList", ZsdServer.USER, this::activityList);
        s.on("expand/levelList", ZsdServer.USER, this::levelList);
        s.on("expand/titleList", ZsdServer.USER, this::titleList);
        s.on("expand/submitAnswers", ZsdServer.USER, this::shutSubmit);
        s.on("expand/rank", ZsdServer.USER, q -> rank(q, null));
        s.on("expand/rankLocal", ZsdServer.USER, q -> rank(q, q.str("city") == null ? cityOf(q.user) : q.str("city")));
    }

    /** 表中 key 等于 value 的行 (value 为 null 时全部) */
    private List<JsonObject> rows(String table, String key, Object value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : mServer.table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (value == null || s(o, key).equals(String.valueOf(value))) list.add(o);
        }
        return list;
    }

    private JsonObject found(String table, Object id) throws ZsdServer.Fail {
        JsonObject o = mServer.row(table, "id", id);
        if (o == null) throw new ZsdServer.Fail(905);
        return o;
    }

    private String base() {
        return s(mServer.mDb.getAsJsonObject("config"), "expandBaseUrl");
    }

    private List<JsonObject> passes(long activityId) {
        List<JsonObject> list = rows("passes", "activityId", activityId);
        list.sort(Comparator.comparingLong(p -> l(p, "torder")));
        return list;
    }

    /** 用户在某关的成绩, 按提交先后 */
    private List<JsonObject> results(long uid, Object passId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : rows("passResults", "passId", passId)) if (l(r, "userId") == uid) list.add(r);
        return list;
    }

    /** 已闯过 (有成绩) 的最高关 */
    private int maxPass(long uid, long activityId) {
        int max = 0;
        for (JsonObject p : passes(activityId)) if (!results(uid, p.get("id")).isEmpty()) max = Math.max(max, (int) l(p, "torder"));
        return max;
    }

    private static String answerOf(JsonObject result, String listKey, String idKey, JsonElement qid) {
        for (JsonElement e : result.getAsJsonArray(listKey)) {
            if (s(e.getAsJsonObject(), idKey).equals(qid.getAsString())) return s(e.getAsJsonObject(), "userAnswer");
        }
        return "1000";
    }

    /** 请求里的答案列表 → 题号: 答案 */
    private static Map<String, String> given(JsonObject body, String listKey, String idKey) {
        Map<String, String> m = new HashMap<>();
        JsonElement list = body.get(listKey);
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) m.put(s(e.getAsJsonObject(), idKey), s(e.getAsJsonObject(), "userAnswer"));
        }
        return m;
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, from.get(k));
        return o;
    }

    // ---------------------------------------------------------------- 活动与关卡

    Object activityList(ZsdServer.Req q) {
        JsonArray out = new JsonArray();
        for (JsonObject a : rows("activities", null, null)) {
            JsonArray need = a.getAsJsonArray("permissionIds");
            boolean ok = need.size() == 0;
            for (JsonObject up : mServer.permissions(q.user, true)) ok |= need.contains(up.get("permissionId"));
            JsonObject act = copy(a, "id", "name", "title", "content", "phonePicUrl");
            act.add("beginTime", a.get("beginMs"));
            JsonObject o = new JsonObject();
            o.addProperty("baseUrl", base());
            o.addProperty("status", ok ? 0 : 1);
            o.addProperty("maxPass", maxPass(q.uid, l(a, "id")));
            o.add("passOpenNum", a.get("passOpenNum"));
            o.addProperty("passAllNum", passes(l(a, "id")).size());
            o.add("activity", act);
            out.add(o);
        }
        return out;
    }

    /** 每页 6 关; 活动开放的关数以内的可闯, 其余上锁 */
    Object passList(ZsdServer.Req q) throws ZsdServer.Fail {
        JsonObject a = found("activities", l(q.body, "activityId"));
        List<JsonObject> all = passes(l(a, "id"));
        int page = (int) l(q.body, "page"), max = maxPass(q.uid, l(a, "id")), open = a.get("passOpenNum").getAsInt();
        JsonArray info = new JsonArray();
        for (JsonObject p : all.subList(Math.min(page * 6, all.size()), Math.min(page * 6 + 6, all.size()))) {
            JsonObject o = copy(p, "torder", "name", "type", "limit");
            o.add("passId", p.get("id"));
            int t = (int) l(p, "torder");
            // 开放的关都可点; 按顺序闯关由客户端检查 (前一关有成绩才进入)
            o.addProperty("state", t <= open ? 0 : 1);
            int best = -1;
            for (JsonObject r : results(q.uid, p.get("id"))) best = Math.max(best, (int) l(r, "allscore"));
            o.addProperty("allscore", best < 0 ? "" : String.valueOf(best));
            info.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("background", a.get("background"));
        o.addProperty("userMaxPass", max);
        o.addProperty("openPass", open);
        o.add("passInfo", info);
        return o;
    }

    /** 一关的题目, 带用户最近一次的答案和得分 */
    Object shutTopic(ZsdServer.Req q) throws ZsdServer.Fail {
        JsonObject p = found("passes", l(q.body, "passId"));
        List<JsonObject> rs = results(q.uid, p.get("id"));
        JsonObject last = rs.isEmpty() ? null : rs.get(rs.size() - 1);
        JsonArray ti = new JsonArray();
        for (JsonElement id : p.getAsJsonArray("questionIds")) {
            JsonObject t = copy(mServer.row("questions", "id", id.getAsLong()), "id", "title", "analyze", "answer", "video");
            t.addProperty("userAnswer", last == null ? "1000" : answerOf(last, "answers", "tiId", id));
            ti.add(t);
        }
        JsonObject o = new JsonObject();
        o.addProperty("baseUrl", base());
        o.addProperty("allscore", last == null ? 0 : l(last, "allscore"));
        o.add("ti", ti);
        return o;
    }

    /** 按题库答案判分: round(100 × 答对 / 题数) */
    Object shutSubmit(ZsdServer.Req q) throws ZsdServer.Fail {
        JsonObject p = found("passes", l(q.body, "passId"));
        Map<String, String> given = given(q.body, "ti", "tiId");
        JsonArray ids = p.getAsJsonArray("questionIds"), answers = new JsonArray();
        int right = 0;
        for (JsonElement id : ids) {
            String ua = given.getOrDefault(id.getAsString(), "1000");
            if (ua.equals(s(mServer.row("questions", "id", id.getAsLong()), "answer"))) right++;
            JsonObject a = new JsonObject();
            a.add("tiId", id);
            a.addProperty("userAnswer", ua);
            answers.add(a);
        }
        JsonObject r = new JsonObject();
        r.addProperty("userId", q.uid);
        r.add("passId", p.get("id"));
        r.add("answers", answers);
        r.addProperty("allscore", Math.round(100f * right / ids.size()));
        long now = System.currentTimeMillis();
        r.addProperty("startMs", q.body.has("startTime") ? l(q.body, "startTime") : now);
        r.addProperty("endMs", q.body.has("endTime") ? l(q.body, "endTime") : now);
        mServer.table("passResults").add(r);
        return copy(r, "allscore");
    }

    /** 本关报告: 完成人数, 平均用时, 每题正确率 (每人取最近一次) */
    Object passReport(ZsdServer.Req q) throws ZsdServer.Fail {
        JsonObject p = found("passes", l(q.body, "passId"));
        Map<Long, JsonObject> latest = new LinkedHashMap<>();
        for (JsonObject r : rows("passResults", "passId", p.get("id"))) latest.put(l(r, "userId"), r);
        long ms = 0;
        for (JsonObject r : latest.values()) ms += l(r, "endMs") - l(r, "startMs");
        long sec = latest.isEmpty() ? 0 : ms / latest.size() / 1000;
        JsonArray rate = new JsonArray();
        for (JsonElement id : p.getAsJsonArray("questionIds")) {
            String answer = s(mServer.row("questions", "id", id.getAsLong()), "answer");
            int right = 0;
            for (JsonObject r : latest.values()) if (answer.equals(answerOf(r, "answers", "tiId", id))) right++;
            JsonObject o = new JsonObject();
            o.add("id", id);
            o.addProperty("tiRate", latest.isEmpty() ? 0 : (double) right / latest.size());
            rate.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("allCount", latest.size());
        o.addProperty("averageTime", sec / 60 + "分" + sec % 60 + "秒");
        o.add("passRate", rate);
        return o;
    }

    /** 积分排行: 各关最好成绩之和, 高分在前, 同分先完成者在前; flag "1" 只看与请求者同年级的 */
    Object integralRank(ZsdServer.Req q) throws ZsdServer.Fail {
        Map<Long, Long> total = new HashMap<>();
        List<Long> all = ranked(q, total);
        List<Long> grade = new ArrayList<>();
        for (Long u : all) if (gradeOf(mServer.row("users", "id", u)).equals(gradeOf(q.user))) grade.add(u);
        List<Long> shown = "1".equals(q.str("flag")) ? grade : all;
        int page = (int) l(q.body, "page");
        JsonArray data = new JsonArray();
        for (Long u : shown.subList(Math.min(page * 10, shown.size()), Math.min(page * 10 + 10, shown.size()))) {
            JsonObject user = mServer.row("users", "id", u), o = new JsonObject();
            o.add("name", user.get("name"));
            o.add("local_city", user.getAsJsonObject("location").get("localCity"));
            o.addProperty("allscore", total.get(u));
            data.add(o);
        }
        JsonObject me = new JsonObject();
        me.addProperty("userScore", total.getOrDefault(q.uid, 0L));
        me.addProperty("userCountry", String.valueOf(all.indexOf(q.uid) + 1));
        me.addProperty("userCity", String.valueOf(grade.indexOf(q.uid) + 1));
        JsonObject o = new JsonObject();
        o.add("userRank", me);
        o.add("data", data);
        return o;
    }

    /** 活动里有成绩的用户, 按各关最好成绩之和排好; total 收到每人的总分 */
    private List<Long> ranked(ZsdServer.Req q, Map<Long, Long> total) throws ZsdServer.Fail {
        JsonObject a = found("activities", l(q.body, "activityId"));
        Map<Long, Map<String, Long>> best = new HashMap<>();
        Map<Long, Long> last = new HashMap<>();
        for (JsonObject p : passes(l(a, "id"))) {
            for (JsonObject r : rows("passResults", "passId", p.get("id"))) {
                best.computeIfAbsent(l(r, "userId"), k -> new HashMap<>()).merge(s(p, "id"), l(r, "allscore"), Math::max);
                last.merge(l(r, "userId"), l(r, "endMs"), Math::max);
            }
        }
        for (Map.Entry<Long, Map<String, Long>> e : best.entrySet()) {
            total.put(e.getKey(), e.getValue().values().stream().mapToLong(Long::longValue).sum());
        }
        List<Long> all = new ArrayList<>(total.keySet());
        all.sort(Comparator.comparing((Long u) -> -total.get(u)).thenComparing(last::get));
        return all;
    }

    private static String cityOf(JsonObject u) {
        return s(u.getAsJsonObject("location"), "localCity");
    }

    /** 旧版排行 (city 为 null 时全国; 本地排行没选城市时是用户所在的城市): 每页 10 人; userCountry 全国名次, userCity 同城名次, "0" 为未上榜 */
    Object rank(ZsdServer.Req q, String city) throws ZsdServer.Fail {
        Map<Long, Long> total = new HashMap<>();
        List<Long> all = ranked(q, total), local = new ArrayList<>();
        for (Long u : all) if (cityOf(mServer.row("users", "id", u)).equals(city == null ? cityOf(q.user) : city)) local.add(u);
        List<Long> shown = city == null ? all : local;
        int page = (int) l(q.body, "page");
        JsonArray data = new JsonArray();
        for (Long u : shown.subList(Math.min(page * 10, shown.size()), Math.min(page * 10 + 10, shown.size()))) {
            JsonObject user = mServer.row("users", "id", u), o = copy(user, "name", "mobile");
            o.addProperty("avatar", s(user, "avatarKey"));
            o.addProperty("allscore", total.get(u));
            o.addProperty("local_city", cityOf(user));
            data.add(o);
        }
        JsonObject me = new JsonObject();
        me.addProperty("userScore", total.getOrDefault(q.uid, 0L));
        me.addProperty("userCountry", String.valueOf(all.indexOf(q.uid) + 1));
        me.addProperty("userCity", String.valueOf(city == null || city.equals(cityOf(q.user)) ? local.indexOf(q.uid) + 1 : 0));
        JsonObject o = new JsonObject();
        o.addProperty("baseUrl", s(mServer.mDb.getAsJsonObject("config"), "uploadBaseUrl"));
        o.add("userRank", me);
        o.add("data", data);
        return o;
    }

    /** 旧版关卡格: 每页 12 关; 开放关数之后的上锁 (按顺序闯关由应用自己查) */
    Object levelList(ZsdServer.Req q) throws ZsdServer.Fail {
        JsonObject a = found("activities", l(q.body, "activityId"));
        List<JsonObject> all = passes(l(a, "id"));
        int page = (int) l(q.body, "page"), max = maxPass(q.uid, l(a, "id")), open = a.get("passOpenNum").getAsInt();
        JsonArray info = new JsonArray();
        for (JsonObject p : all.subList(Math.min(page * 12, all.size()), Math.min(page * 12 + 12, all.size()))) {
            JsonObject o = copy(p, "torder");
            o.add("passId", p.get("id"));
            long best = 0;
            for (JsonObject r : results(q.uid, p.get("id"))) best = Math.max(best, l(r, "allscore"));
            o.addProperty("allscore", best);
            o.addProperty("lock", l(p, "torder") > open);
            info.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("openPass", open);
        o.addProperty("userMaxPass", max);
        o.add("passInfo", info);
        return o;
    }

    /** 旧版答题: 一关的题目和下一关的 id (最后一关为 0) */
    Object titleList(ZsdServer.Req q) throws ZsdServer.Fail {
        JsonObject o = (JsonObject) shutTopic(q), p = found("passes", l(q.body, "passId"));
        long next = 0;
        for (JsonObject n : passes(l(p, "activityId"))) if (next == 0 && l(n, "torder") > l(p, "torder")) next = l(n, "id");
        o.addProperty("nextPassId", next);
        for (JsonElement t : o.getAsJsonArray("ti")) t.getAsJsonObject().addProperty("isScore", 1);
        return o;
    }

    private static String gradeOf(JsonObject u) {
        JsonElement sel = u.get("selection");
        return sel == null || sel.isJsonNull() ? "" : s(sel.getAsJsonObject(), "gradeId");
    }

    // ---------------------------------------------------------------- 课程视频

    /** 活动的课程视频; 要校验码的 (isFree 1) 不给地址, 地址由 course/checkVideo 凭校验码给出 */
    Object unmannedPlan(ZsdServer.Req q) {
        JsonArray list = new JsonArray();
        for (JsonObject c : rows("activityContents", "activityId", q.arg(0))) {
            JsonObject o = copy(c, "id", "describe", "phonePicUrl", "isFree");
            o.addProperty("videoUrl", l(c, "isFree") == 0 ? s(c, "videoUrl") : "");
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("baseUrl", base());
        o.add("contentList", list);
        return o;
    }

    // ---------------------------------------------------------------- 活动试卷

    private List<JsonObject> jjQuestions(Object paperId) {
        List<JsonObject> list = rows("jjPaperQuestions", "jjPaperId", paperId);
        list.sort(Comparator.comparingLong(pq -> l(pq, "torder")));
        return list;
    }

    private JsonObject submission(long uid, Object paperId) {
        JsonObject found = null;
        for (JsonObject sub : rows("jjSubmissions", "jjPaperId", paperId)) if (l(sub, "userId") == uid) found = sub;
        return found;
    }

    Object jjPaperList(ZsdServer.Req q) {
        JsonArray out = new JsonArray();
        for (JsonObject p : rows("jjPapers", "activityId", q.arg(0))) {
            JsonObject sub = submission(q.uid, p.get("id")), o = copy(p, "id", "name", "limitTime");
            o.addProperty("questionCount", jjQuestions(p.get("id")).size());
            o.addProperty("isAuditor", sub == null ? "1" : "3");
            o.addProperty("allscore", sub == null ? "" : s(sub, "allScore"));
            out.add(o);
        }
        return out;
    }

    /** jjTopicList/{试卷}/{页}: 每页 10 题, 带用户已交的答案 */
    Object jjTopicList(ZsdServer.Req q) throws ZsdServer.Fail {
        JsonObject p = found("jjPapers", q.arg(0));
        List<JsonObject> all = jjQuestions(p.get("id"));
        JsonObject sub = submission(q.uid, p.get("id"));
        int page = Integer.parseInt(q.arg(1));
        JsonArray data = new JsonArray();
        for (JsonObject pq : all.subList(Math.min(page * 10, all.size()), Math.min(page * 10 + 10, all.size()))) {
            JsonObject o = copy(mServer.row("questions", "id", l(pq, "questionId")), "id", "type", "title", "analyze", "answer", "video");
            o.add("paperQuestionId", pq.get("id"));
            o.add("score", pq.get("score"));
            o.addProperty("userAnswer", sub == null ? "1000" : answerOf(sub, "answers", "questionId", pq.get("questionId")));
            data.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("baseUrl", base());
        o.addProperty("paperType", "3");
        o.add("data", data);
        return o;
    }

    /** 只按题库答案和试卷分值判分, 不信客户端的 answer 和 score */
    Object jjSubmit(ZsdServer.Req q) throws ZsdServer.Fail {
        JsonObject p = found("jjPapers", l(q.body, "jjPaperId"));
        Map<String, String> given = given(q.body, "list", "id");
        JsonArray answers = new JsonArray();
        long score = 0;
        for (JsonObject pq : jjQuestions(p.get("id"))) {
            String ua = given.getOrDefault(s(pq, "questionId"), "1000");
            if (ua.equals(s(mServer.row("questions", "id", l(pq, "questionId")), "answer"))) score += l(pq, "score");
            JsonObject a = new JsonObject();
            a.add("questionId", pq.get("questionId"));
            a.addProperty("userAnswer", ua);
            answers.add(a);
        }
        JsonObject sub = new JsonObject();
        sub.addProperty("userId", q.uid);
        sub.add("jjPaperId", p.get("id"));
        sub.add("answers", answers);
        sub.addProperty("allScore", score);
        sub.addProperty("startMs", l(q.body, "startTime"));
        sub.addProperty("endMs", l(q.body, "endTime"));
        mServer.table("jjSubmissions").add(sub);
        return copy(sub, "allScore");
    }

    Object jjAnswer(ZsdServer.Req q) throws ZsdServer.Fail {
        JsonObject sub = submission(q.uid, q.arg(0));
        if (sub == null) throw new ZsdServer.Fail(905);
        JsonArray data = new JsonArray();
        for (JsonElement e : sub.getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject(), o = copy(a, "userAnswer");
            o.add("id", a.get("questionId"));
            o.add("answer", mServer.row("questions", "id", l(a, "questionId")).get("answer"));
            data.add(o);
        }
        JsonObject o = copy(sub, "allScore");
        o.add("data", data);
        return o;
    }
}
