// Part of the stand-in for the app's own backend server: 学习数据: 排名, 学习内容, 学习时长, 成绩 (Mine.STUDY_*).
// Computed at request time from papers, paperQuestions, questions, submissions, ruchResults (ExerciseRoutes), courses
// and chapters (CourseRoutes), requestLog (HomeRoutes) and the statistics log statEvents (ZsdServer.stat).
// Progress, accuracy, chart and ranks are for the permission of the user's selection; rows: seed-studydata.json.
package zsdserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static zsdserver.ZsdServer.l;
import static zsdserver.ZsdServer.s;

class StudyDataRoutes {

    private static final int PAGE = 10;
    private final ZsdServer s;

    /** 排行中的一人 */
    private static class Rank {
        JsonObject user;
        double progress, rate;
        long last;
    }

    StudyDataRoutes(ZsdServer s) {
        this.s = s;
        s.on("mine/studyProgress", ZsdServer.USER, q -> {
            JsonObject o = new JsonObject();
            o.addProperty("progress", progress(q.uid, papers(gate(q), 0)));
            return o;
        });
        s.on("mine/studyAccuracy", ZsdServer.USER, q -> {
            JsonObject o = new JsonObject();
            o.addProperty("averageCorrectRate", rate(subs(q.uid, papers(gate(q), 0))));
            return o;
        });
        s.on("mine/studyChart", ZsdServer.USER, this::chart);
        s.on("mine/studyUserRank", ZsdServer.USER, this::userRank);
        s.on("mine/studyRankCountry", ZsdServer.USER, q -> rankPage(q, null));
        s.on("mine/studyRankLocal", ZsdServer.USER, q -> rankPage(q, q.str("city")));
        s.on("mine/studyTime", ZsdServer.USER, this::time);
        s.on("mine/studyContent", ZsdServer.USER, this::content);
    }

    /** 每章 (按 torder) 的正确率 */
    private Object chart(ZsdServer.Req q) throws ZsdServer.Fail {
        long perm = gate(q);
        JsonArray out = new JsonArray();
        for (JsonObject ch : chapters(perm)) {
            JsonObject o = new JsonObject();
            o.add("name", ch.get("name"));
            o.addProperty("avgCorrectRate", rate(subs(q.uid, papers(perm, l(ch, "id")))));
            out.add(o);
        }
        return out;
    }

    /** 全国名次和同城名次; 不在榜上 (没交过卷) 为 926 */
    private Object userRank(ZsdServer.Req q) throws ZsdServer.Fail {
        List<Rank> all = ranked(gate(q));
        int country = 0, local = 0;
        for (Rank r : all) {
            boolean sameCity = city(r.user).equals(city(q.user));
            country++;
            if (sameCity) local++;
            if (l(r.user, "id") == q.uid) {
                JsonObject o = new JsonObject();
                o.addProperty("countrySubjectNum", country);
                o.addProperty("localSubjectNum", local);
                return o;
            }
        }
        throw new ZsdServer.Fail(926);
    }

    /** 排行的一页 (每页 10 人); city 不为 null 时只要该城市的 */
    private Object rankPage(ZsdServer.Req q, String city) throws ZsdServer.Fail {
        List<Rank> all = ranked(gate(q));
        if (city != null) all.removeIf(r -> !city(r.user).equals(city));
        int from = Integer.parseInt(q.str("page")) * PAGE;
        JsonArray data = new JsonArray();
        for (Rank r : all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()))) {
            JsonObject o = new JsonObject();
            o.add("name", r.user.get("name"));
            o.add("mobile", r.user.get("mobile"));
            o.add("avatar", r.user.get("avatarKey"));
            o.addProperty("localCity", city(r.user));
            o.addProperty("progress", r.progress);
            data.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("baseUrl", s(s.mDb.getAsJsonObject("config"), "uploadBaseUrl"));
        o.add("data", data);
        return o;
    }

    /** 统计日志里的停留秒数: 视频, 做题, 及当前权限每章的合计 */
    private Object time(ZsdServer.Req q) {
        long video = 0, ti = 0;
        Map<Long, Long> byChapter = new HashMap<>();
        for (JsonElement e : s.table("statEvents")) {
            JsonObject ev = e.getAsJsonObject(), b = ev.getAsJsonObject("body");
            if (l(ev, "userId") != q.uid) continue;
            long v = 0, t = 0;
            JsonObject ch = null;
            switch (s(ev, "endpoint")) {
                case "STAY_CHAPTER_DETAIL":
                    v = num(b, "videoStay");
                    t = num(b, "tiStay") + num(b, "examStay") + num(b, "exerciseStay");
                    ch = chapterOfCourse(s(b, "courseId"));
                    break;
                case "STAY_TI_VIDEO":
                    v = num(b, "stayTime");
                    JsonObject pq = s.row("paperQuestions", "id", s(b, "paperQuestionId"));
                    ch = pq == null ? null : chapterOfPaper(s(pq, "paperId"));
                    break;
                case "STAY_SCAN_VIDEO":
                    v = num(b, "stayTime");
                    break;
                case "STAY_TEST_EXERCISE":
                    t = num(b, "stayTime");
                    ch = chapterOfPaper(s(b, "paperId"));
                    break;
                case "STAY_TEST_EXPAND_EXERCISE":
                    t = num(b, "stayTime");
                    break;
                default:
            }
            video += v;
            ti += t;
            if (ch != null) byChapter.merge(l(ch, "id"), v + t, Long::sum);
        }
        JsonArray chapters = new JsonArray();
        for (JsonObject ch : chapters(permOf(q.user))) {
            JsonObject o = new JsonObject();
            o.add("chapterId", ch.get("id"));
            o.add("chapterName", ch.get("name"));
            o.addProperty("totalResult", byChapter.getOrDefault(l(ch, "id"), 0L));
            chapters.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("videoStay", video);
        o.addProperty("tiStay", ti);
        o.add("chapterTimeResults", chapters);
        return o;
    }

    /** 扫码看视频, 搜编码 (第 0 页), 看视频, 看例题, 交考试卷, 闯关 的次数 */
    private Object content(ZsdServer.Req q) {
        int[] n = new int[6];
        for (JsonElement e : s.table("requestLog")) {
            JsonObject r = e.getAsJsonObject();
            if (l(r, "userId") != q.uid) continue;
            if (s(r, "endpoint").equals("QR_CODE_WATCH_VIDEO")) n[0]++;
            if (s(r, "endpoint").equals("SEARCHTOPIC")) n[1]++;
        }
        for (JsonElement e : s.table("statEvents")) {
            JsonObject ev = e.getAsJsonObject();
            if (l(ev, "userId") != q.uid || !s(ev, "endpoint").equals("STAY_CHAPTER_DETAIL")) continue;
            if (ev.getAsJsonObject("body").has("videoStay")) n[2]++;
            if (ev.getAsJsonObject("body").has("tiStay")) n[3]++;
        }
        for (JsonElement e : s.table("submissions")) {
            JsonObject p = s.row("papers", "id", s(e.getAsJsonObject(), "paperId"));
            if (l(e.getAsJsonObject(), "userId") == q.uid && p != null && l(p, "type") == 3) n[4]++;
        }
        for (JsonElement e : s.table("ruchResults")) {
            if (l(e.getAsJsonObject(), "userId") == q.uid) n[5]++;
        }
        return n;
    }

    // ---------------------------------------------------------------- 小工具

    /** 所选教材/年级/学科的权限 id; 没选时 -1 */
    private long permOf(JsonObject u) {
        JsonElement sel = u.get("selection");
        if (sel == null || sel.isJsonNull()) return -1;
        JsonObject se = sel.getAsJsonObject();
        for (JsonElement e : s.table("permissions")) {
            JsonObject p = e.getAsJsonObject();
            if (l(p, "textbookId") == l(se, "textbookId") && l(p, "gradeId") == l(se, "gradeId")
                    && l(p, "subjectId") == l(se, "subjectId")) return l(p, "id");
        }
        return -1;
    }

    /** 当前权限; 持有的该权限都已到期为 924 */
    private long gate(ZsdServer.Req q) throws ZsdServer.Fail {
        long perm = permOf(q.user);
        boolean held = false;
        for (JsonObject up : s.permissions(q.user, false)) {
            if (l(up, "permissionId") != perm) continue;
            if (l(up, "endMs") > System.currentTimeMillis()) return perm;
            held = true;
        }
        if (held) throw new ZsdServer.Fail(924);
        return perm;
    }

    /** 持有该权限并交过其中的卷的用户: 进度降序, 再正确率降序, 再先交完的在前 */
    private List<Rank> ranked(long perm) {
        List<JsonObject> papers = papers(perm, 0);
        List<Rank> list = new ArrayList<>();
        for (JsonElement e : s.table("users")) {
            JsonObject u = e.getAsJsonObject();
            boolean holds = false;
            for (JsonObject up : s.permissions(u, false)) holds |= l(up, "permissionId") == perm;
            List<JsonObject> subs = subs(l(u, "id"), papers);
            if (!holds || subs.isEmpty()) continue;
            Rank r = new Rank();
            r.user = u;
            r.progress = progress(l(u, "id"), papers);
            r.rate = rate(subs);
            for (JsonObject sub : subs) r.last = Math.max(r.last, l(sub, "endMs"));
            list.add(r);
        }
        list.sort(Comparator.comparingDouble((Rank r) -> -r.progress).thenComparingDouble(r -> -r.rate)
                .thenComparingLong(r -> r.last).thenComparingLong(r -> l(r.user, "id")));
        return list;
    }

    private static String city(JsonObject u) {
        return s(u.getAsJsonObject("location"), "localCity");
    }

    /** 权限的章, 按 torder */
    private List<JsonObject> chapters(long perm) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("chapters")) {
            if (l(e.getAsJsonObject(), "permissionId") == perm) list.add(e.getAsJsonObject());
        }
        list.sort(Comparator.comparingLong(c -> l(c, "torder")));
        return list;
    }

    /** 权限 (chapterId 不为 0 时只要该章) 下的练习卷和考试卷 */
    private List<JsonObject> papers(long perm, long chapterId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("papers")) {
            JsonObject p = e.getAsJsonObject(), ch = chapterOfCourse(s(p, "courseId"));
            if ((l(p, "type") == 2 || l(p, "type") == 3) && ch != null && l(ch, "permissionId") == perm
                    && (chapterId == 0 || l(ch, "id") == chapterId)) list.add(p);
        }
        return list;
    }

    /** 用户交的这些卷 */
    private List<JsonObject> subs(long uid, List<JsonObject> papers) {
        Set<String> ids = new HashSet<>();
        for (JsonObject p : papers) ids.add(s(p, "id"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("submissions")) {
            JsonObject r = e.getAsJsonObject();
            if (l(r, "userId") == uid && ids.contains(s(r, "paperId"))) list.add(r);
        }
        return list;
    }

    /** 交过的卷数 ÷ 卷数 */
    private double progress(long uid, List<JsonObject> papers) {
        Set<String> done = new HashSet<>();
        for (JsonObject r : subs(uid, papers)) done.add(s(r, "paperId"));
        return papers.isEmpty() ? 0 : (double) done.size() / papers.size();
    }

    /** 答对的 ÷ 作答了的选择题 (1000 为未答) */
    private double rate(List<JsonObject> subs) {
        int right = 0, answered = 0;
        for (JsonObject r : subs) {
            for (JsonElement e : r.getAsJsonArray("answers")) {
                String code = s(e.getAsJsonObject(), "answer");
                if (code.equals("1000")) continue;
                answered++;
                JsonObject t = s.row("questions", "id", s(e.getAsJsonObject(), "questionId"));
                if (t != null && code.equals(s(t, "answer"))) right++;
            }
        }
        return answered == 0 ? 0 : (double) right / answered;
    }

    private JsonObject chapterOfCourse(String courseId) {
        JsonObject c = s.row("courses", "id", courseId);
        return c == null ? null : s.row("chapters", "id", l(c, "chapterId"));
    }

    private JsonObject chapterOfPaper(String paperId) {
        JsonObject p = s.row("papers", "id", paperId);
        return p == null ? null : chapterOfCourse(s(p, "courseId"));
    }

    private static long num(JsonObject b, String key) {
        return b.has(key) ? b.get(key).getAsLong() : 0;
    }
}
