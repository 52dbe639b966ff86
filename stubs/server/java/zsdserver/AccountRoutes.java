// Part of the stand-in for the app's own backend server: 注册、找回密码、兑换码 (Register_and_Login).
package zsdserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;
import java.util.TreeSet;
import java.util.UUID;

import static zsdserver.ZsdServer.l;
import static zsdserver.ZsdServer.s;

class AccountRoutes {

    /** 短信验证码的有效期 */
    private static final long SMS_MS = 10 * 60 * 1000L;
    private final ZsdServer s;
    private final Random mRandom = new Random();

    AccountRoutes(ZsdServer s) {
        this.s = s;
        s.on("user/sendCode", ZsdServer.OPEN, this::sendCode);
        s.on("user/register", ZsdServer.OPEN, this::register);
        s.on("user/findPass", ZsdServer.OPEN, this::findPass);
        s.on("user/redeemCode", ZsdServer.USER, this::redeemCode);
    }

    /** smsType 0 注册 (号码须未注册), 1 找回密码 (号码须已注册); 没有短信网关, 验证码存在 smsCodes 并写进日志 */
    Object sendCode(ZsdServer.Req q) throws ZsdServer.Fail {
        String mobile = ZsdServer.decodeMobile(q.str("mobile"));
        String type = "1".equals(q.str("smsType")) ? "1" : "0";
        boolean known = s.row("users", "mobile", mobile) != null;
        if (type.equals("0") && known) throw new ZsdServer.Fail(918);
        if (type.equals("1") && !known) throw new ZsdServer.Fail(912);
        JsonObject old = sms(mobile, type);
        if (old != null) s.table("smsCodes").remove(old);
        JsonObject row = new JsonObject();
        row.addProperty("mobile", mobile);
        row.addProperty("smsType", type);
        row.addProperty("code", String.format("%06d", mRandom.nextInt(1000000)));
        row.addProperty("expiresMs", System.currentTimeMillis() + SMS_MS);
        s.table("smsCodes").add(row);
        System.out.println("zsd sms " + mobile + " type " + type + ": " + s(row, "code"));
        return new JsonObject();
    }

    Object register(ZsdServer.Req q) throws ZsdServer.Fail {
        String mobile = ZsdServer.decodeMobile(q.str("mobile"));
        if (s.row("users", "mobile", mobile) != null) throw new ZsdServer.Fail(918);
        JsonObject sms = captcha(mobile, "0", q.str("captcha"));
        String coupon = q.str("couponCode");
        JsonObject c = coupon == null || coupon.isEmpty() ? null : coupon(coupon, null, null);
        long id = 0;
        for (JsonElement e : s.table("users")) id = Math.max(id, l(e.getAsJsonObject(), "id"));
        id++;
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("mobile", mobile);
        u.addProperty("passwdMd5", q.str("passwd"));
        u.addProperty("name", "");
        u.addProperty("no", "ZSD" + id);
        u.addProperty("avatarKey", "");
        u.addProperty("sex", 0);
        u.addProperty("lv", 1);
        u.addProperty("type", 0);
        u.addProperty("state", 1);
        u.addProperty("createTime", System.currentTimeMillis() / 1000);
        u.addProperty("lastTime", 0);
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        u.addProperty("judgeUserIsExchange", "0");
        u.addProperty("islocation", 0);
        JsonObject loc = new JsonObject(), school = new JsonObject();
        for (String k : new String[]{"localProvince", "localCity", "localArea"}) loc.addProperty(k, "");
        loc.addProperty("localLongitude", "0.0");
        loc.addProperty("localLatitude", "0.0");
        for (String k : new String[]{"campus", "campusAddr", "teacher", "teacharMobile"}) school.addProperty(k, "");
        u.add("location", loc);
        u.add("school", school);
        u.add("selection", null);
        s.table("users").add(u);
        s.table("smsCodes").remove(sms);
        if (c != null) grant(u, c);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("token", u.get("token"));
        return o;
    }

    /** 新密码 (MD5) 存入, 验证码用掉, 旧令牌作废 */
    Object findPass(ZsdServer.Req q) throws ZsdServer.Fail {
        String mobile = ZsdServer.decodeMobile(q.str("mobile"));
        JsonObject u = s.row("users", "mobile", mobile);
        if (u == null) throw new ZsdServer.Fail(912);
        s.table("smsCodes").remove(captcha(mobile, "1", q.str("captcha")));
        u.addProperty("passwdMd5", q.str("passwd"));
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return new JsonObject();
    }

    /** 不带学科/年级时激活账号; 带 subjectId 或 gradeId 时兑换码须属于该学科/年级, 加上或续期这项权限 */
    Object redeemCode(ZsdServer.Req q) throws ZsdServer.Fail {
        JsonObject c = coupon(q.str("couponCode"), q.str("subjectId"), q.str("gradeId"));
        grant(q.user, c);
        JsonObject o = new JsonObject();
        TreeSet<Long> active = new TreeSet<>();
        for (JsonObject up : s.permissions(q.user, true)) active.add(l(up, "permissionId"));
        o.addProperty("listPermisionId", active.toString().replaceAll("[\\[\\] ]", ""));
        return o;
    }

    private JsonObject sms(String mobile, String type) {
        for (JsonElement e : s.table("smsCodes")) {
            JsonObject r = e.getAsJsonObject();
            if (s(r, "mobile").equals(mobile) && s(r, "smsType").equals(type)) return r;
        }
        return null;
    }

    /** 该号码最近发出的验证码: 没有或不符 919, 过期 911 */
    private JsonObject captcha(String mobile, String type, String code) throws ZsdServer.Fail {
        JsonObject r = sms(mobile, type);
        if (r == null || !s(r, "code").equals(code)) throw new ZsdServer.Fail(919);
        if (l(r, "expiresMs") < System.currentTimeMillis()) throw new ZsdServer.Fail(911);
        return r;
    }

    /** 未知 920, 已用 904, 与所给学科/年级不符 925 */
    private JsonObject coupon(String code, String subjectId, String gradeId) throws ZsdServer.Fail {
        JsonObject c = s.row("coupons", "code", code);
        if (c == null) throw new ZsdServer.Fail(920);
        if (!s(c, "usedBy").isEmpty()) throw new ZsdServer.Fail(904);
        JsonObject p = s.row("permissions", "id", l(c, "permissionId"));
        if (subjectId != null && !subjectId.isEmpty() && Long.parseLong(subjectId) != l(p, "subjectId")
                || gradeId != null && !gradeId.isEmpty() && Long.parseLong(gradeId) != l(p, "gradeId")) {
            throw new ZsdServer.Fail(925);
        }
        return c;
    }

    /** 兑换码用掉, 权限到期时间 = max(现在, 原到期) + 天数; 账号记为已激活, 未选学科时选上这项 */
    private void grant(JsonObject u, JsonObject c) {
        long now = System.currentTimeMillis(), pid = l(c, "permissionId");
        c.addProperty("usedBy", l(u, "id"));
        c.addProperty("usedMs", now);
        JsonObject up = null;
        for (JsonObject r : s.permissions(u, false)) if (l(r, "permissionId") == pid) up = r;
        if (up == null) {
            up = new JsonObject();
            up.addProperty("userId", l(u, "id"));
            up.addProperty("permissionId", pid);
            up.addProperty("beginMs", now);
            up.addProperty("endMs", now);
            s.table("userPermissions").add(up);
        }
        up.addProperty("endMs", Math.max(now, l(up, "endMs")) + l(c, "days") * 86400000L);
        u.addProperty("judgeUserIsExchange", "1");
        JsonElement sel = u.get("selection");
        if (sel == null || sel.isJsonNull()) {
            JsonObject p = s.row("permissions", "id", pid), n = new JsonObject();
            for (String k : new String[]{"textbookId", "gradeId", "subjectId"}) n.add(k, p.get(k));
            u.add("selection", n);
        }
    }
}
