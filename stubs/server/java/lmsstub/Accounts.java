/*
 * Part of the stand-in LMS server (see LmsServer): login, password change, the QR ticket that
 * logs in without a password, and the app's update check.
 */
package lmsstub;

import com.google.gson.JsonObject;

import static lmsstub.LmsServer.obj;

final class Accounts {

    static void register(LmsServer s) {
        s.route("api/M_User/Login", req -> {
            JsonObject u = s.find("users", "username", req.get("username"));
            if (u == null || !u.get("password").getAsString().equals(req.get("password"))) {
                return obj("status", "0", "message", "用户名或密码错误");
            }
            boolean change = u.has("mustChangePwd") && u.get("mustChangePwd").getAsBoolean();
            JsonObject answer = obj("status", change ? "-1" : "1", "uid", u.get("uid").getAsString(),
                    "schoolId", u.get("schoolId").getAsString(), "userImageURL", s.url(u.get("img").getAsString()),
                    "userEmail", u.get("email").getAsString(), "trueName", u.get("trueName").getAsString(),
                    "message", change ? "首次登录请修改密码" : "登录成功");
            return answer;
        });
        s.route("api/M_User/ChangePwd", req -> {
            JsonObject u = s.find("users", "uid", req.get("uid"));
            if (u == null || !u.get("password").getAsString().equals(req.get("oldPwd"))) {
                return obj("status", "0", "message", "原密码错误");
            }
            if (req.get("newPwd").isEmpty()) {
                return obj("status", "0", "message", "新密码不能为空");
            }
            u.addProperty("password", req.get("newPwd"));
            u.addProperty("mustChangePwd", false);
            return obj("status", "1", "message", "密码修改成功");
        });
        // the text of a school's QR code: <base>api/M_User/QrTicket?ticket=...
        s.route("api/M_User/QrTicket", req -> {
            JsonObject t = s.find("qrTickets", "ticket", req.get("ticket"));
            if (t == null) {
                return obj("State", "0", "InterfaceUrl", "", "Id", "", "UserName", "");
            }
            String base = s.baseUrl();
            return obj("State", "1", "InterfaceUrl", base.substring(0, base.length() - 1),
                    "Id", t.get("schoolId").getAsString(), "UserName", t.get("username").getAsString());
        });
        s.route("api/M_User/LoginWithoutPwd", req -> {
            JsonObject u = s.find("users", "username", req.get("username"));
            if (u == null) {
                return obj("status", "0", "uid", "", "userName", "", "userImageURL", "", "userEmail", "");
            }
            return obj("status", "1", "uid", u.get("uid").getAsString(), "userName", u.get("username").getAsString(),
                    "userImageURL", s.url(u.get("img").getAsString()), "userEmail", u.get("email").getAsString());
        });
        s.route("api/M_Org/AppInfo", req -> {
            JsonObject app = s.data.getAsJsonObject("app");
            return obj("app_download_path", s.url(app.get("downloadPath").getAsString()),
                    "app_version", app.get("version").getAsInt(),
                    "app_version_name", app.get("versionName").getAsString(), "news", app.get("news").getAsString());
        });
    }
}
