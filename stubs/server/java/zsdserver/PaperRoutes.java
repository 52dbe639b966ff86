// Part of the stand-in for the app's own backend server: 真题卷和它的 PDF (Course.SAT_PAPER_LIST).
package zsdserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class PaperRoutes {

    PaperRoutes(ZsdServer s) {
        // 一套真题 (past-paper 教材下的章节) 里的试卷; PDF 在 static/ 下, 地址 = baseUrl + 相对路径
        s.on("course/ztPaperList", ZsdServer.USER, q -> {
            JsonObject suit = s.row("chapters", "id", q.arg(0));
            if (suit == null) throw new ZsdServer.Fail(905);
            JsonObject held = null;
            for (JsonObject up : s.permissions(q.user, false)) {
                if (ZsdServer.l(up, "permissionId") == ZsdServer.l(suit, "permissionId")) held = up;
            }
            if (held == null) throw new ZsdServer.Fail(906);
            if (ZsdServer.l(held, "endMs") <= System.currentTimeMillis()) throw new ZsdServer.Fail(924);
            List<JsonObject> papers = new ArrayList<>();
            for (JsonElement e : s.table("ztPapers")) {
                if (ZsdServer.l(e.getAsJsonObject(), "suitId") == ZsdServer.l(suit, "id")) papers.add(e.getAsJsonObject());
            }
            papers.sort((a, b) -> Long.compare(ZsdServer.l(a, "torder"), ZsdServer.l(b, "torder")));
            JsonArray data = new JsonArray();
            for (JsonObject p : papers) {
                JsonObject o = p.deepCopy();
                o.add("ztSuitId", o.remove("suitId"));
                data.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("baseUrl", "http://" + q.header("Host") + "/static/");
            o.add("data", data);
            return o;
        });
    }
}
