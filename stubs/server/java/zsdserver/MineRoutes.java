// Part of the stand-in for the app's own backend server: 我的: 个人信息, 头像, 上传, 课程权限 (Mine).
package zsdserver;

import java.util.Arrays;
import java.util.List;

class MineRoutes {

    /** updateUser 可改的 school 里的字段 (name, sex 在用户行上) */
    private static final List<String> SCHOOL_KEYS = Arrays.asList("campus", "campusAddr", "teacher", "teacharMobile");

    MineRoutes(ZsdServer s) {
        // 每次一个字段, 值都是字符串
        s.on("mine/updateUser", ZsdServer.USER, q -> {
            if (q.body.size() != 1) throw new ZsdServer.Fail(903);
            String key = q.body.keySet().iterator().next();
            String value = q.str(key);
            if (value == null) throw new ZsdServer.Fail(903);
            if (key.equals("sex")) {
                try {
                    q.user.addProperty("sex", Integer.parseInt(value));
                } catch (NumberFormatException e) {
                    throw new ZsdServer.Fail(903);
                }
            } else if (key.equals("name")) {
                q.user.addProperty(key, value);
            } else if (SCHOOL_KEYS.contains(key)) {
                q.user.getAsJsonObject("school").addProperty(key, value);
            } else {
                throw new ZsdServer.Fail(903);
            }
            return null;
        });
        // 头像: 存上传的 key, 之后的回答给出 uploadBaseUrl + key
        s.on("mine/avatar", ZsdServer.USER, q -> {
            String key = q.str("avatar");
            if (key == null || key.isEmpty()) throw new ZsdServer.Fail(903);
            q.user.addProperty("avatarKey", key);
            return null;
        });
    }
}
