// Part of the stand-in for the app's own backend server: 课程: 章节, 年级学科, 思维导图, 视频, 收藏 (Course).
// Tables (seed-course.json; the past-paper suits are chapters of seed-papers.json): chapters(id, permissionId, name, torder, state, iconUrl, phoneUrl, padUrl, difficultyType),
// permissionHeaders(permissionId, ztImgUrl), courses(id, chapterId, parentId|null, name, torder), videos(id, courseId, videoName, url),
// favorites(userId, paperQuestionId, exType "1" 例题|"2" 习题|"3" 考试, courseId (from paperQuestion -> paper), createdMs): one row per
// (userId, paperQuestionId). Read here: papers, paperQuestions, questions, submissions (exercise), activityContents (expand).
package zsdserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static zsdserver.ZsdServer.l;
import static zsdserver.ZsdServer.s;

class CourseRoutes {

    private final ZsdServer s;

    CourseRoutes(ZsdServer s) {
        this.s = s;
        s.on("course/gradeSubject", ZsdServer.ANY, q -> gradeSubject());
        s.on("course/saveSub", ZsdServer.USER, this::saveSub);
        s.on("course/chapterList", ZsdServer.USER, this::chapterList);
        s.on("course/mindData", ZsdServer.USER, this::mindData);
        s.on("course/searchChapter", ZsdServer.USER, this::searchChapter);
        s.on("course/chapterChoose", ZsdServer.USER, this::chapterChoose);
        s.on("course/videoList", ZsdServer.USER, this::videoList);
        s.on("course/topicVideo", ZsdServer.USER, this::topicVideo);
        s.on("course/collect", ZsdServer.USER, this::collect);
        s.on("course/cancelCollect", ZsdServer.USER, q -> {
            for (JsonObject f : rows("favorites", "userId", q.uid)) {
                if (l(f, "paperQuestionId") == num(q, "paperQuestionId")) s.table("favorites").remove(f);
            }
            return new JsonObject();
        });
        s.on("course/checkVideo", ZsdServer.USER, q -> {
            JsonObject c = s.row("activityContents", "id", q.arg(0));
            if (c == null || !s(c, "checkCode").equals(q.arg(1))) throw new ZsdServer.Fail(905);
            JsonObject o = new JsonObject();
            o.add("videoUrl", c.get("videoUrl"));
            return o;
        });
    }

    /** 目录: 教材 → 年级 → 学科, 每个学科带它的权限 id; 人人相同, 客户端按自己的权限置灰 */
    Object gradeSubject() {
        JsonArray books = new JsonArray();
        for (JsonElement t : s.table("textbooks")) {
            JsonObject tb = t.getAsJsonObject(), book = new JsonObject();
            JsonArray grades = new JsonArray();
            for (JsonElement g : s.table("grades")) {
                JsonObject gr = g.getAsJsonObject(), grade = new JsonObject();
                JsonArray subjects = new JsonArray();
                for (JsonElement su : s.table("subjects")) {
                    JsonObject p = permission(l(tb, "id"), l(gr, "id"), l(su.getAsJsonObject(), "id"));
                    if (p == null) continue;
                    JsonObject sub = new JsonObject();
                    sub.addProperty("sub_id", s(su.getAsJsonObject(), "id"));
                    sub.addProperty("sub_name", s(su.getAsJsonObject(), "name"));
                    sub.addProperty("sub_permision", s(p, "id"));
                    subjects.add(sub);
                }
                if (subjects.size() == 0) continue;
                grade.addProperty("gra_id", s(gr, "id"));
                grade.addProperty("gra_name", s(gr, "name"));
                grade.addProperty("permision_id", Long.parseLong(s(subjects.get(0).getAsJsonObject(), "sub_permision")));
                grade.add("gra_detail", subjects);
                grades.add(grade);
            }
            if (grades.size() == 0) continue;
            book.addProperty("tb_id", s(tb, "id"));
            book.addProperty("tb_name", s(tb, "name"));
            book.add("tb_detail", grades);
            books.add(book);
        }
        return books;
    }

    /** 保存所选教材/年级/学科: 没有这项 905, 从未拥有 906, 已到期 924; 回答教材类型 */
    Object saveSub(ZsdServer.Req q) throws ZsdServer.Fail {
        JsonObject p = permission(num(q, "textbookId"), num(q, "gradeId"), num(q, "subjectId"));
        if (p == null) throw new ZsdServer.Fail(905);
        gate(q.user, l(p, "id"));
        JsonObject sel = new JsonObject();
        for (String k : new String[]{"textbookId", "gradeId", "subjectId"}) sel.add(k, p.get(k));
        q.user.add("selection", sel);
        JsonObject o = new JsonObject();
        o.add("type", s.row("textbooks", "id", l(p, "textbookId")).get("type"));
        return o;
    }

    /** 所选教材下, 请求给的年级和学科的章节 (真题卷时是套卷), 按 torder */
    Object chapterList(ZsdServer.Req q) throws ZsdServer.Fail {
        JsonObject p = permission(selected(q.user, "textbookId"), num(q, "gradeId"), num(q, "subjectId"));
        if (p == null) throw new ZsdServer.Fail(905);
        gate(q.user, l(p, "id"));
        JsonArray data = new JsonArray();
        for (JsonObject ch : sorted(rows("chapters", "permissionId", l(p, "id")))) {
            JsonObject c = ch.deepCopy();
            c.add("subjectId", p.get("subjectId"));
            c.addProperty("completeCourseRate", rate(q.uid, l(ch, "id")));
            data.add(c);
        }
        JsonObject head = s.row("permissionHeaders", "permissionId", l(p, "id"));
        JsonObject o = new JsonObject();
        o.addProperty("url", staticBase());
        o.addProperty("type", s(s.row("textbooks", "id", l(p, "textbookId")), "type"));
        o.addProperty("ztImgUrl", head == null ? "" : s(head, "ztImgUrl"));
        o.add("data", data);
        return o;
    }

    /** 章节下练习和考试卷中已交的比例 */
    private double rate(long uid, long chapterId) {
        int all = 0, done = 0;
        for (JsonObject c : rows("courses", "chapterId", chapterId)) {
            for (JsonObject p : rows("papers", "courseId", l(c, "id"))) {
                if (l(p, "type") != 2 && l(p, "type") != 3) continue;
                all++;
                for (JsonObject sub : rows("submissions", "paperId", l(p, "id"))) {
                    if (l(sub, "userId") == uid) {
                        done++;
                        break;
                    }
                }
            }
        }
        return all == 0 ? 0 : (double) done / all;
    }

    /** 思维导图: 根是章节, 下面是没有上级的小节, 各小节再挂它的下级; 叶子的 listCourse 为 null */
    Object mindData(ZsdServer.Req q) throws ZsdServer.Fail {
        JsonObject ch = s.row("chapters", "id", q.arg(0));
        if (ch == null) throw new ZsdServer.Fail(905);
        gate(q.user, l(ch, "permissionId"));
        JsonObject root = new JsonObject();
        root.add("id", ch.get("id"));
        root.add("name", ch.get("name"));
        root.add("listCourse", children(l(ch, "id"), null));
        return root;
    }

    private JsonElement children(long chapterId, String parentId) {
        JsonArray list = new JsonArray();
        for (JsonObject c : sorted(rows("courses", "chapterId", chapterId))) {
            if (!s(c, "parentId").equals(parentId == null ? "" : parentId)) continue;
            JsonObject n = new JsonObject();
            n.add("id", c.get("id"));
            n.add("name", c.get("name"));
            n.add("listCourse", children(chapterId, s(c, "id")));
            list.add(n);
        }
        return list.size() == 0 ? JsonNull.INSTANCE : list;
    }

    /** 所选教材和年级下, 该学科名称含所输文字的小节 */
    Object searchChapter(ZsdServer.Req q) throws ZsdServer.Fail {
        JsonObject p = permission(selected(q.user, "textbookId"), selected(q.user, "gradeId"), num(q, "subjectId"));
        if (p == null) throw new ZsdServer.Fail(905);
        gate(q.user, l(p, "id"));
        String name = q.str("courseName");
        JsonArray list = new JsonArray();
        for (JsonObject ch : sorted(rows("chapters", "permissionId", l(p, "id")))) {
            for (JsonObject c : sorted(rows("courses", "chapterId", l(ch, "id")))) {
                if (name == null || name.isEmpty() || !s(c, "name").contains(name)) continue;
                JsonObject r = new JsonObject();
                r.add("id", c.get("id"));
                r.add("chapterId", ch.get("id"));
                r.add("name", c.get("name"));
                list.add(r);
            }
        }
        return list;
    }

    /** 小节的学习菜单: 0 视频 (个数), 1 例题卷 (题数), 2 练习卷 / 3 考试卷 (卷数), 4 闯关卷 (题数); 没有的不列 */
    Object chapterChoose(ZsdServer.Req q) throws ZsdServer.Fail {
        JsonObject c = course(q);
        JsonArray list = new JsonArray();
        int videos = rows("videos", "courseId", l(c, "id")).size();
        if (videos > 0) list.add(item(0, videos, c, 0));
        List<JsonObject> papers = sorted(rows("papers", "courseId", l(c, "id")));
        for (int type = 1; type <= 4; type++) {
            List<JsonObject> ofType = new ArrayList<>();
            for (JsonObject p : papers) if (l(p, "type") == type) ofType.add(p);
            if (ofType.isEmpty()) continue;
            if (type == 2 || type == 3) list.add(item(type, ofType.size(), c, 0));
            else list.add(item(type, rows("paperQuestions", "paperId", l(ofType.get(0), "id")).size(), c, l(ofType.get(0), "id")));
        }
        return list;
    }

    private static JsonObject item(int type, int count, JsonObject course, long paperId) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("count", count);
        o.add("course_id", course.get("id"));
        o.addProperty("paper_id", paperId);
        return o;
    }

    Object videoList(ZsdServer.Req q) throws ZsdServer.Fail {
        JsonObject c = course(q);
        JsonArray list = new JsonArray();
        for (JsonObject v : rows("videos", "courseId", l(c, "id"))) {
            JsonObject o = new JsonObject();
            o.add("videoName", v.get("videoName"));
            o.add("video", v.get("url"));
            o.add("courseId", v.get("courseId"));
            list.add(o);
        }
        return list;
    }

    /** 路径里的小节, 经章节查权限 */
    private JsonObject course(ZsdServer.Req q) throws ZsdServer.Fail {
        JsonObject c = q.args.isEmpty() ? null : s.row("courses", "id", q.arg(0));
        if (c == null) throw new ZsdServer.Fail(905);
        gate(q.user, l(s.row("chapters", "id", l(c, "chapterId")), "permissionId"));
        return c;
    }

    /** 题目的讲解视频地址; 没有视频 905 */
    Object topicVideo(ZsdServer.Req q) throws ZsdServer.Fail {
        JsonObject t = s.row("questions", "id", q.str("questionBankId"));
        if (t == null || s(t, "video").isEmpty()) throw new ZsdServer.Fail(905);
        return s(t, "video");
    }

    /** 收藏一道卷中题; 小节由题所在的卷得出; 已收藏的不重复记 */
    Object collect(ZsdServer.Req q) throws ZsdServer.Fail {
        long pq = num(q, "paperQuestionId");
        JsonObject row = s.row("paperQuestions", "id", pq);
        if (row == null) throw new ZsdServer.Fail(905);
        for (JsonObject f : rows("favorites", "userId", q.uid)) {
            if (l(f, "paperQuestionId") == pq) return new JsonObject();
        }
        JsonObject f = new JsonObject();
        f.addProperty("userId", q.uid);
        f.addProperty("paperQuestionId", pq);
        f.addProperty("exType", q.str("exType"));
        f.add("courseId", s.row("papers", "id", l(row, "paperId")).get("courseId"));
        f.addProperty("createdMs", System.currentTimeMillis());
        s.table("favorites").add(f);
        return new JsonObject();
    }

    // ---------------------------------------------------------------- 小工具

    private JsonObject permission(long textbookId, long gradeId, long subjectId) {
        for (JsonElement e : s.table("permissions")) {
            JsonObject p = e.getAsJsonObject();
            if (l(p, "textbookId") == textbookId && l(p, "gradeId") == gradeId && l(p, "subjectId") == subjectId) return p;
        }
        return null;
    }

    /** 内容的闸门: 用户从未有过这项权限 906, 已到期 924 */
    private void gate(JsonObject u, long permissionId) throws ZsdServer.Fail {
        List<JsonObject> held = new ArrayList<>();
        for (JsonObject up : s.permissions(u, false)) if (l(up, "permissionId") == permissionId) held.add(up);
        if (held.isEmpty()) throw new ZsdServer.Fail(906);
        for (JsonObject up : s.permissions(u, true)) if (held.contains(up)) return;
        throw new ZsdServer.Fail(924);
    }

    private static long selected(JsonObject u, String key) {
        JsonElement sel = u.get("selection");
        return sel == null || sel.isJsonNull() ? 0 : l(sel.getAsJsonObject(), key);
    }

    private static long num(ZsdServer.Req q, String key) throws ZsdServer.Fail {
        try {
            return Long.parseLong(q.str(key));
        } catch (NumberFormatException e) {
            throw new ZsdServer.Fail(903);
        }
    }

    private List<JsonObject> rows(String table, String key, Object value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static List<JsonObject> sorted(List<JsonObject> list) {
        list.sort(Comparator.comparingLong(o -> l(o, "torder")));
        return list;
    }

    private String staticBase() {
        return "http://127.0.0.1:" + s.port() + "/static/";
    }
}
