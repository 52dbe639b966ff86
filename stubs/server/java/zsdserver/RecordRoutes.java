// Part of the stand-in for the app's own backend server: 学习记录: 完成的试卷, 收藏, 作业, 系统消息 (Mine).
// Reads the tables papers, paperQuestions, questions, courses, chapters, submissions (written by SUBMIT_ANSWER) and
// favorites (COLLECT/CANCEL_COLLECT); owns homework {id, createMs, limitMs, userIds[], items[{paperId, paperType,
// homeworkname}]}, homeworkReads {userId, homeworkId}, systemMessages {id, userId|null = all, title, content, sendMs}
// and messageReads {userId, messageId}.
package zsdserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static zsdserver.ZsdServer.l;
import static zsdserver.ZsdServer.s;

class RecordRoutes {

    /** 分页的每页条数 */
    private static final int PAGE = 10;
    private final ZsdServer s;

    RecordRoutes(ZsdServer s) {
        this.s = s;
        s.on("mine/completePaper", ZsdServer.USER, this::completePaper);
        s.on("mine/completePaperDetail", ZsdServer.USER, this::completePaperDetail);
        s.on("mine/collectTopic", ZsdServer.USER, this::collectTopic);
        s.on("mine/collectTopicDetails", ZsdServer.USER, this::collectTopicDetails);
        s.on("mine/homeworkList", ZsdServer.USER, this::homeworkList);
        s.on("mine/homeworkDetail", ZsdServer.USER, this::homeworkDetail);
        s.on("mine/systemMessages", ZsdServer.USER, this::systemMessages);
    }

    /** 交过的试卷: 章 -> 小节 -> 试卷, 各按 torder */
    Object completePaper(ZsdServer.Req q) {
        JsonArray out = new JsonArray();
        for (JsonObject ch : sorted("chapters", null, 0)) {
            JsonArray courses = new JsonArray();
            for (JsonObject co : sorted("courses", "chapterId", l(ch, "id"))) {
                JsonArray papers = new JsonArray();
                for (JsonObject p : sorted("papers", "courseId", l(co, "id"))) {
                    if (submission(q.uid, l(p, "id")) != null) papers.add(group(p, "id", p.get("id")));
                }
                if (papers.size() > 0) courses.add(group(co, "list", papers));
            }
            if (courses.size() > 0) out.add(group(ch, "list", courses));
        }
        return out;
    }

    /** 交过的一份试卷的题目, 带我的答案和每题得分: 选择题答对得该题分数, 主观题批阅后 (state 3) 依次分得总分余下的部分 */
    Object completePaperDetail(ZsdServer.Req q) throws ZsdServer.Fail {
        JsonObject sub = submission(q.uid, Long.parseLong(q.arg(0)));
        if (sub == null) throw new ZsdServer.Fail(905);
        List<JsonObject> pqs = sorted("paperQuestions", "paperId", l(sub, "paperId"));
        int rest = l(sub, "state") == 3 ? (int) l(sub, "allscore") : 0;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject pq : pqs) {
            JsonObject t = topic(q.uid, pq, sub);
            if (l(t, "type") == 1) {
                t.addProperty("score", s(t, "answer").equals(s(t, "userAnswer")) ? l(pq, "score") : 0);
                rest -= l(t, "score");
            }
            rows.add(t);
        }
        for (JsonObject t : rows) {
            if (l(t, "type") != 1) {
                int got = (int) Math.max(0, Math.min(rest, l(t, "score")));
                t.addProperty("score", got);
                rest -= got;
            }
        }
        return list(s.row("papers", "id", l(sub, "paperId")), page(rows, q.arg(1)));
    }

    /** 收藏的题目 (exType = favType), 按章 -> 小节分组 */
    Object collectTopic(ZsdServer.Req q) {
        String favType = q.str("favType");
        JsonArray out = new JsonArray();
        for (JsonObject ch : sorted("chapters", null, 0)) {
            JsonArray courses = new JsonArray();
            for (JsonObject co : sorted("courses", "chapterId", l(ch, "id"))) {
                if (!favorites(q.uid, favType, l(co, "id")).isEmpty()) {
                    JsonObject c = new JsonObject();
                    c.addProperty("id", s(co, "id"));
                    c.add("name", co.get("name"));
                    courses.add(c);
                }
            }
            if (courses.size() > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("favType", favType);
                o.add("chapter", ch.get("name"));
                o.add("paperList", courses);
                out.add(o);
            }
        }
        return out;
    }

    /** 一个小节里收藏的题目, 按收藏先后分页 */
    Object collectTopicDetails(ZsdServer.Req q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : favorites(q.uid, q.str("favType"), Long.parseLong(q.str("courseId")))) {
            JsonObject pq = s.row("paperQuestions", "id", l(f, "paperQuestionId"));
            rows.add(topic(q.uid, pq, submission(q.uid, l(pq, "paperId"))));
        }
        JsonObject o = list(null, page(rows, q.arg(0)));
        o.addProperty("paperType", q.str("favType"));
        return o;
    }

    /** 布置给我的作业, 新的在前; 未读数: 没打开过的作业、没看过的系统消息 */
    Object homeworkList(ZsdServer.Req q) {
        JsonArray data = new JsonArray();
        int unread = 0;
        for (JsonObject hw : homework(q.uid)) {
            JsonObject d = new JsonObject();
            d.add("createTime", hw.get("createMs"));
            d.add("limitTime", hw.get("limitMs"));
            d.add("homeWorkExtends", hw.get("items"));
            data.add(d);
            if (read("homeworkReads", "homeworkId", q.uid, l(hw, "id")) == null) unread++;
        }
        int unreadMsg = 0;
        for (JsonObject m : messages(q.uid)) {
            if (read("messageReads", "messageId", q.uid, l(m, "id")) == null) unreadMsg++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("unReadHomeWork", unread);
        o.addProperty("unReadMsg", unreadMsg);
        o.add("data", data);
        return o;
    }

    /** 作业里的一份试卷; 须是布置给我的, 打开即记为已读 */
    Object homeworkDetail(ZsdServer.Req q) throws ZsdServer.Fail {
        long paperId = Long.parseLong(q.arg(0));
        boolean mine = false;
        for (JsonObject hw : homework(q.uid)) {
            for (JsonElement it : hw.getAsJsonArray("items")) {
                if (l(it.getAsJsonObject(), "paperId") == paperId) {
                    mine = true;
                    mark("homeworkReads", "homeworkId", q.uid, l(hw, "id"));
                }
            }
        }
        if (!mine) throw new ZsdServer.Fail(905);
        JsonObject sub = submission(q.uid, paperId);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject pq : sorted("paperQuestions", "paperId", paperId)) rows.add(topic(q.uid, pq, sub));
        return list(s.row("papers", "id", paperId), page(rows, q.arg(1)));
    }

    /** 系统消息, 新的在前, 分页; 发出去的记为已读 */
    Object systemMessages(ZsdServer.Req q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : messages(q.uid)) {
            JsonObject o = new JsonObject();
            o.add("id", m.get("id"));
            o.add("title", m.get("title"));
            o.add("content", m.get("content"));
            o.add("sendTime", m.get("sendMs"));
            rows.add(o);
        }
        JsonArray out = page(rows, q.arg(0));
        for (JsonElement m : out) mark("messageReads", "messageId", q.uid, l(m.getAsJsonObject(), "id"));
        return out;
    }

    // ---------------------------------------------------------------- 数据

    /** table 里 key == value 的行 (key 为 null 时全部), 按 torder 再按 id */
    private List<JsonObject> sorted(String table, String key, long value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (key == null || l(o, key) == value) out.add(o);
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> l(o, "torder")).thenComparingLong(o -> l(o, "id")));
        return out;
    }

    private JsonObject submission(long uid, long paperId) {
        for (JsonElement e : s.table("submissions")) {
            JsonObject o = e.getAsJsonObject();
            if (l(o, "userId") == uid && l(o, "paperId") == paperId) return o;
        }
        return null;
    }

    /** 用户的收藏, 收藏类型为 favType, 题目在小节 courseId 里 (由 paperQuestion -> paper 得出) */
    private List<JsonObject> favorites(long uid, String favType, long courseId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("favorites")) {
            JsonObject f = e.getAsJsonObject();
            JsonObject pq = s.row("paperQuestions", "id", l(f, "paperQuestionId"));
            if (l(f, "userId") == uid && s(f, "exType").equals(favType)
                    && l(s.row("papers", "id", l(pq, "paperId")), "courseId") == courseId) out.add(f);
        }
        out.sort(Comparator.comparingLong(f -> l(f, "createdMs")));
        return out;
    }

    private List<JsonObject> homework(long uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("homework")) {
            for (JsonElement u : e.getAsJsonObject().getAsJsonArray("userIds")) {
                if (u.getAsLong() == uid) out.add(e.getAsJsonObject());
            }
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> -l(o, "createMs")));
        return out;
    }

    /** 发给所有人 (userId 为 null) 或发给这个用户的系统消息, 新的在前 */
    private List<JsonObject> messages(long uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("systemMessages")) {
            JsonObject m = e.getAsJsonObject();
            if (s(m, "userId").isEmpty() || l(m, "userId") == uid) out.add(m);
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> -l(o, "sendMs")).thenComparingLong(o -> -l(o, "id")));
        return out;
    }

    private JsonObject read(String table, String key, long uid, long id) {
        for (JsonElement e : s.table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (l(o, "userId") == uid && l(o, key) == id) return o;
        }
        return null;
    }

    private void mark(String table, String key, long uid, long id) {
        if (read(table, key, uid, id) != null) return;
        JsonObject o = new JsonObject();
        o.addProperty("userId", uid);
        o.addProperty(key, id);
        s.table(table).add(o);
    }

    // ---------------------------------------------------------------- 回答的形状

    /** 一道题 (TopicListData.RespBean), 带我的收藏和我交的答案 ("1000" 为未答) */
    private JsonObject topic(long uid, JsonObject pq, JsonObject sub) {
        JsonObject qn = s.row("questions", "id", l(pq, "questionId"));
        JsonObject p = s.row("papers", "id", l(pq, "paperId"));
        String mine = "1000";
        if (sub != null) {
            for (JsonElement a : sub.getAsJsonArray("answers")) {
                if (l(a.getAsJsonObject(), "questionId") == l(qn, "id")) mine = s(a.getAsJsonObject(), "answer");
            }
        }
        JsonObject t = new JsonObject();
        t.add("id", qn.get("id"));
        t.add("paperQuestionId", pq.get("id"));
        t.add("courseId", p.get("courseId"));
        for (String k : new String[]{"type", "title", "analyze", "answer", "video"}) t.add(k, qn.get(k));
        t.addProperty("userAnswer", mine);
        t.addProperty("myAnswer", Integer.parseInt(mine));
        t.addProperty("isSelect", Integer.parseInt(mine) - 1000);
        t.add("score", pq.get("score"));
        t.addProperty("isFav", read("favorites", "paperQuestionId", uid, l(pq, "id")) == null ? 0 : 1);
        t.addProperty("paperType", s(p, "type"));
        return t;
    }

    /** TopicListData: {baseUrl, paperType, data} */
    private JsonObject list(JsonObject paper, JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("baseUrl", "http://127.0.0.1:" + s.port() + "/static/");
        if (paper != null) o.addProperty("paperType", s(paper, "type"));
        o.add("data", data);
        return o;
    }

    /** 第 page 页 (从 0 起) */
    private static JsonArray page(List<JsonObject> rows, String page) {
        JsonArray out = new JsonArray();
        int from = Integer.parseInt(page) * PAGE;
        for (int i = from; i < Math.min(rows.size(), from + PAGE); i++) out.add(rows.get(i));
        return out;
    }

    /** {name, key: value} */
    private static JsonObject group(JsonObject row, String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add("name", row.get("name"));
        o.add(key, value);
        return o;
    }
}
