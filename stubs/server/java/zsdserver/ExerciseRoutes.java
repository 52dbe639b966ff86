// Part of the stand-in for the app's own backend server: 例题, 试卷, 测验, 提交, 批阅, 闯关 (Course, Expand.RUNCH_TOPIC).
//
// Tables (seed-exercise.json; rows added at run time):
//   questions(id, permissionId, type 1 选择|2 解答, code, title, analyze, answer "1001".."1004" 或解答的文字, video)
//   papers(id, courseId, type 1 例题|2 练习|3 考试|4 闯关, name, limitTime 分钟, torder)
//   paperQuestions(id = paperQuestionId, paperId, questionId, score, torder)
//   submissions(id, userId, paperId, startMs, endMs, photos "key1,key2", answers [{questionId, answer}],
//               state 2 待批阅|3 已批阅, allscore)   每人每卷一条; allscore = 答对的选择题的 score 之和
//               (批阅时加上解答题的分); 有解答题或交了照片的卷为 2, 否则为 3
//   ruchResults(userId, paperId, answers [按题序的编码], correct 答对题数, ms)   每人每卷一条, 后交的覆盖
package zsdserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static zsdserver.ZsdServer.l;
import static zsdserver.ZsdServer.s;

class ExerciseRoutes {

    private static final int PAGE = 10;
    private final ZsdServer s;

    ExerciseRoutes(ZsdServer s) {
        this.s = s;
        s.on("course/paperList", ZsdServer.USER, this::paperList);
        s.on("course/topicList", ZsdServer.USER, this::topicList);
        s.on("course/submitAnswer", ZsdServer.USER, this::submit);
        s.on("course/ruchCommit", ZsdServer.USER, this::ruchCommit);
        s.on("expand/ruchTopic", ZsdServer.USER, this::ruchTopic);
    }

    /** 课程的练习或考试卷, 状态取自用户的提交: "1" 未交, "2" 待批阅, "3" 已批阅 + 分数 */
    Object paperList(ZsdServer.Req q) throws ZsdServer.Fail {
        String courseId = q.str("courseId"), type = q.str("type");
        gate(q, courseId);
        List<JsonObject> papers = new ArrayList<>();
        for (JsonElement e : s.table("papers")) {
            JsonObject p = e.getAsJsonObject();
            if (s(p, "courseId").equals(courseId) && s(p, "type").equals(type)) papers.add(p);
        }
        papers.sort(Comparator.comparingLong(p -> l(p, "torder")));
        JsonArray out = new JsonArray();
        for (JsonObject p : page(papers, q, 0)) {
            JsonObject sub = submission(q.uid, l(p, "id"));
            JsonObject o = new JsonObject();
            o.add("id", p.get("id"));
            o.add("name", p.get("name"));
            o.add("limitTime", p.get("limitTime"));
            o.addProperty("questionCount", questions(l(p, "id")).size());
            o.addProperty("isAuditor", sub == null ? "1" : s(sub, "state"));
            o.addProperty("allscore", sub != null && l(sub, "state") == 3 ? s(sub, "allscore") : "");
            out.add(o);
        }
        return out;
    }

    /** 卷里的题 (按 torder 分页), 带上用户的收藏和已交的答案 */
    Object topicList(ZsdServer.Req q) throws ZsdServer.Fail {
        JsonObject p = paper(q.arg(0));
        gate(q, s(p, "courseId"));
        JsonObject sub = submission(q.uid, l(p, "id"));
        Map<String, String> mine = new HashMap<>();
        if (sub != null) {
            for (JsonElement e : sub.getAsJsonArray("answers")) mine.put(s(e.getAsJsonObject(), "questionId"), s(e.getAsJsonObject(), "answer"));
        }
        JsonArray data = new JsonArray();
        for (JsonObject pq : page(questions(l(p, "id")), q, 1)) {
            JsonObject t = topic(pq);
            t.add("courseId", p.get("courseId"));
            t.addProperty("paperType", s(p, "type"));
            boolean fav = false;
            for (JsonElement e : s.table("favorites")) {
                JsonObject f = e.getAsJsonObject();
                fav |= l(f, "userId") == q.uid && l(f, "paperQuestionId") == l(pq, "id");
            }
            t.addProperty("isFav", fav ? 1 : 0);
            String code = mine.getOrDefault(s(t, "id"), "1000");
            t.addProperty("userAnswer", code);
            int my = code.matches("100[1-4]") ? Integer.parseInt(code) : 0;
            t.addProperty("myAnswer", my);
            t.addProperty("isSelect", my == 0 ? 0 : my - 1000);
            data.add(t);
        }
        JsonObject o = new JsonObject();
        o.addProperty("baseUrl", "http://127.0.0.1:" + s.port() + "/static/");
        o.addProperty("paperType", s(p, "type"));
        o.add("data", data);
        return o;
    }

    /** 交卷: 选择题按存着的答案判分; 已交过为 904 */
    Object submit(ZsdServer.Req q) throws ZsdServer.Fail {
        JsonObject p = paper(q.str("paperId"));
        if (submission(q.uid, l(p, "id")) != null) throw new ZsdServer.Fail(904);
        Map<String, String> given = new HashMap<>();
        JsonElement list = q.body.get("listAnswers");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) given.put(s(e.getAsJsonObject(), "id"), s(e.getAsJsonObject(), "answer"));
        }
        String photos = q.str("answer") == null ? "" : q.str("answer");
        long score = 0, end = System.currentTimeMillis();
        boolean open = !photos.isEmpty();
        JsonArray answers = new JsonArray();
        for (JsonObject pq : questions(l(p, "id"))) {
            JsonObject t = s.row("questions", "id", l(pq, "questionId"));
            if (l(t, "type") != 1) {
                open = true;
                continue;
            }
            String code = given.getOrDefault(s(t, "id"), "1000");
            if (code.equals(s(t, "answer"))) score += l(pq, "score");
            JsonObject a = new JsonObject();
            a.add("questionId", t.get("id"));
            a.addProperty("answer", code);
            answers.add(a);
        }
        long id = 0;
        for (JsonElement e : s.table("submissions")) id = Math.max(id, l(e.getAsJsonObject(), "id"));
        JsonObject row = new JsonObject();
        row.addProperty("id", id + 1);
        row.addProperty("userId", q.uid);
        row.add("paperId", p.get("id"));
        row.addProperty("startMs", ms(q.str("startTime"), end));
        row.addProperty("endMs", ms(q.str("endTime"), end));
        row.addProperty("photos", photos);
        row.add("answers", answers);
        row.addProperty("state", open ? 2 : 3);
        row.addProperty("allscore", score);
        s.table("submissions").add(row);
        return row;
    }

    /** 闯关交卷: 按题序存编码, 数出答对几题; 覆盖以前的 */
    Object ruchCommit(ZsdServer.Req q) throws ZsdServer.Fail {
        JsonObject p = paper(q.str("paperId"));
        JsonArray codes = new JsonArray();
        int correct = 0;
        for (JsonElement e : q.body.getAsJsonArray("listAnswers")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject t = s.row("questions", "id", s(a, "id"));
            if (t == null) throw new ZsdServer.Fail(903);
            codes.add(s(a, "answer"));
            if (s(a, "answer").equals(s(t, "answer"))) correct++;
        }
        s.table("ruchResults").remove(ruch(q.uid, l(p, "id")));
        JsonObject row = new JsonObject();
        row.addProperty("userId", q.uid);
        row.add("paperId", p.get("id"));
        row.add("answers", codes);
        row.addProperty("correct", correct);
        row.addProperty("ms", System.currentTimeMillis());
        s.table("ruchResults").add(row);
        return row;
    }

    /** 闯关题; 交过时 passmark "2" 和上次的作答 */
    Object ruchTopic(ZsdServer.Req q) throws ZsdServer.Fail {
        JsonObject p = paper(q.arg(0));
        gate(q, s(p, "courseId"));
        JsonArray data = new JsonArray();
        for (JsonObject pq : questions(l(p, "id"))) data.add(topic(pq));
        JsonObject r = ruch(q.uid, l(p, "id")), o = new JsonObject();
        o.addProperty("passmark", r == null ? "1" : "2");
        JsonObject pass = null;
        if (r != null) {
            List<String> codes = new ArrayList<>();
            for (JsonElement e : r.getAsJsonArray("answers")) codes.add(e.getAsString());
            pass = new JsonObject();
            pass.addProperty("answer", String.join(",", codes));
        }
        o.add("userpass", pass);
        o.add("data", data);
        return o;
    }

    // ---------------------------------------------------------------- 小工具

    /** 课程所属的权限: 没有为 906, 过期为 924 */
    private void gate(ZsdServer.Req q, String courseId) throws ZsdServer.Fail {
        JsonObject course = s.row("courses", "id", courseId);
        if (course == null) throw new ZsdServer.Fail(905);
        long perm = l(s.row("chapters", "id", l(course, "chapterId")), "permissionId");
        boolean held = false;
        for (JsonObject up : s.permissions(q.user, false)) {
            if (l(up, "permissionId") != perm) continue;
            if (l(up, "endMs") > System.currentTimeMillis()) return;
            held = true;
        }
        throw new ZsdServer.Fail(held ? 924 : 906);
    }

    private JsonObject paper(String id) throws ZsdServer.Fail {
        JsonObject p = id == null ? null : s.row("papers", "id", id);
        if (p == null) throw new ZsdServer.Fail(905);
        return p;
    }

    /** 卷的 paperQuestions, 按 torder */
    private List<JsonObject> questions(long paperId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("paperQuestions")) {
            if (l(e.getAsJsonObject(), "paperId") == paperId) list.add(e.getAsJsonObject());
        }
        list.sort(Comparator.comparingLong(pq -> l(pq, "torder")));
        return list;
    }

    /** 一道题给应用的字段 (RespBean) */
    private JsonObject topic(JsonObject pq) {
        JsonObject t = s.row("questions", "id", l(pq, "questionId")), o = new JsonObject();
        for (String k : new String[]{"id", "type", "title", "analyze", "answer", "video"}) o.add(k, t.get(k));
        o.add("paperQuestionId", pq.get("id"));
        o.add("score", pq.get("score"));
        return o;
    }

    /** 路径第 at 段的页码 (从 0 起) 那一页 */
    private static <T> List<T> page(List<T> all, ZsdServer.Req q, int at) {
        int from = (q.args.size() > at ? Integer.parseInt(q.arg(at)) : 0) * PAGE;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    private JsonObject submission(long uid, long paperId) {
        for (JsonElement e : s.table("submissions")) {
            JsonObject r = e.getAsJsonObject();
            if (l(r, "userId") == uid && l(r, "paperId") == paperId) return r;
        }
        return null;
    }

    private JsonObject ruch(long uid, long paperId) {
        for (JsonElement e : s.table("ruchResults")) {
            JsonObject r = e.getAsJsonObject();
            if (l(r, "userId") == uid && l(r, "paperId") == paperId) return r;
        }
        return null;
    }

    private static long ms(String v, long dflt) {
        return v == null || v.isEmpty() ? dflt : Long.parseLong(v);
    }
}
