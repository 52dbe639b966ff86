// Part of the stand-in for the app's own backend server: 设置: 意见反馈 (Question_Center.ADVICE_SUBMMIT).
package zsdserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class SettingRoutes {

    SettingRoutes(ZsdServer s) {
        // 存一条反馈: 类型 1 题目纠错 2 软件问题 3 功能需求 4 意见建议, 截图是先传好的上传 key (逗号分隔); 回答新 id
        s.on("qa/advice", ZsdServer.USER, q -> {
            JsonArray shots = new JsonArray();
            for (String key : q.str("askUrl").split(",")) {
                if (!key.isEmpty()) shots.add(key);
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", s.table("advice").size() + 1);
            a.addProperty("userId", q.uid);
            a.addProperty("type", Integer.parseInt(q.str("type")));
            a.addProperty("askContent", q.str("askContent"));
            a.add("askUrl", shots);
            a.addProperty("createTime", ZsdServer.time(System.currentTimeMillis()));
            s.table("advice").add(a);
            return a.get("id").getAsInt();
        });
    }
}
