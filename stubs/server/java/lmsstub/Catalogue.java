/*
 * Part of the stand-in LMS server (see LmsServer): choosing courses. Categories, organisations,
 * the course lists by category and state, recommended and started courses, search, a course's
 * base info with this user's join and follow state, joining and following, and course comments.
 */
package lmsstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static lmsstub.LmsServer.str;
import static lmsstub.LmsServer.obj;

final class Catalogue {

    static void register(LmsServer s) {
        s.route("api/M_Course/CourseType", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.array("courseTypes")) {
                JsonObject t = e.getAsJsonObject();
                out.add(obj("ItemID", str(t, "id"), "ItemName", str(t, "name"), "ItemImgURL", s.url(str(t, "img")),
                        "ItemNum", courses(s, c -> str(c, "typeId").equals(str(t, "id"))).size()));
            }
            return out;
        });
        s.route("api/M_Org/OrgList", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.array("orgs")) {
                JsonObject o = e.getAsJsonObject();
                out.add(obj("ItemID", str(o, "id"), "ItemName", str(o, "name"), "ItemImgURL", s.url(str(o, "img")),
                        "ItemLogoURL", s.url(str(o, "logo")), "ItemNum", courses(s, c -> str(c, "orgId").equals(str(o, "id"))).size()));
            }
            return out;
        });
        s.route("api/M_Org/OrgInfo", req -> {
            JsonObject o = s.find("orgs", "id", req.get("orgId"));
            if (o == null) return obj("ItemImgURL", "", "ItemName", "", "ItemLogoURL", "", "ItemDesc", "");
            return obj("ItemImgURL", s.url(str(o, "img")), "ItemName", str(o, "name"), "ItemLogoURL", s.url(str(o, "logo")),
                    "ItemDesc", str(o, "desc"));
        });
        s.route("api/M_Course/GetCourseByType", req -> {
            String tab = req.get("tabIndex");
            JsonArray out = new JsonArray();
            for (JsonObject c : LmsServer.page(courses(s, c -> str(c, "typeId").equals(req.get("typeId"))
                    && ("0".equals(tab) || "1".equals(tab) && state(c).isEmpty() || "2".equals(tab) && "敬请期待".equals(state(c)))), req)) {
                out.add(obj("id", str(c, "id"), "CourseName", str(c, "name"), "CourseImage", s.url(str(c, "img")),
                        "ItemSource", org(s, c), "Price", c.get("price").getAsInt(), "States", state(c), "currentUseCourseID", str(c, "id")));
            }
            return out;
        });
        // schoolid 0 (a QR-code login stores no school): this server is the school's own, so all it recommends
        s.route("api/M_Course/courseRecommendList", req -> {
            String id = req.get("schoolid");
            boolean byOrg = s.find("orgs", "id", id) != null;
            JsonArray out = new JsonArray();
            for (JsonObject c : LmsServer.page(courses(s, c -> byOrg ? str(c, "orgId").equals(id)
                    : ("0".equals(id) || str(c, "schoolId").equals(id)) && c.get("recommend").getAsBoolean()), req)) {
                JsonObject item = listItem(s, c);
                item.addProperty("RecommendTime", str(c, "classStart"));
                out.add(item);
            }
            return out;
        });
        s.route("api/M_Course/GetCourSeList", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : LmsServer.page(courses(s, c -> !"敬请期待".equals(state(c))), req)) {
                out.add(obj("ItemID", str(c, "id"), "ItemName", str(c, "name"), "ItemImgURL", s.url(str(c, "img")),
                        "ItemSource", org(s, c), "ItemPrice", c.get("price").getAsInt(), "States", state(c)));
            }
            return out;
        });
        s.route("api/M_Course/Search", req -> {
            String key = req.get("searchText").trim().toLowerCase();
            JsonArray out = new JsonArray();
            for (JsonObject c : LmsServer.page(courses(s, c -> !key.isEmpty() && str(c, "name").toLowerCase().contains(key)), req)) {
                out.add(listItem(s, c));
            }
            return out;
        });
        s.route("api/M_Course/CourseBaseInfo", req -> {
            JsonObject c = s.find("courses", "id", req.get("courseId"));
            if (c == null) return obj("message", "课程不存在");
            String video = "";
            for (JsonElement ch : c.getAsJsonArray("chapters")) {
                for (JsonElement r : ch.getAsJsonObject().getAsJsonArray("resources")) {
                    if (video.isEmpty() && str(r.getAsJsonObject(), "url").endsWith(".mp4")) video = s.url(str(r.getAsJsonObject(), "url"));
                }
            }
            return obj("ItemName", str(c, "name"), "ItemImgURL", s.url(str(c, "img")), "ItemVideoUrl", video, "ItemScore", "4.5",
                    "ItemFavorites", String.valueOf(count(s, "collections", str(c, "id"))), "ItemIntro", str(c, "intro"),
                    "ItemPrice", c.get("price").getAsInt(), "ItemClassid", str(c, "classId"),
                    "ItemIsCollectCourse", has(s, "collections", req.get("userId"), str(c, "id")) ? "1" : "0",
                    "ItemIsJoinCourse", has(s, "enrolments", req.get("userId"), str(c, "id")) ? "1" : "0", "IsSelect", 1);
        });
        s.route("api/M_Course/JoinCourse", req -> {
            JsonObject c = s.find("courses", "id", req.get("courseId"));
            if (c == null || "-1".equals(str(c, "classId")) || !str(c, "classId").equals(req.get("classId"))) {
                return obj("status", "0", "message", "没有可加入的班级");
            }
            if (c.get("price").getAsInt() > 0) return obj("status", "0", "message", "请先购买课程");
            if (has(s, "enrolments", req.get("uid"), str(c, "id"))) return obj("status", "1", "message", "已加入该课程");
            s.array("enrolments").add(obj("uid", req.get("uid"), "courseId", str(c, "id"), "classId", str(c, "classId")));
            return obj("status", "1", "message", "加入成功");
        });
        s.route("api/M_Course/CollectCourse", req -> {
            JsonObject c = s.find("courses", "id", req.get("courseId"));
            if (c == null) return obj("message", "课程不存在");
            if (!has(s, "collections", req.get("uid"), str(c, "id"))) {
                s.array("collections").add(obj("uid", req.get("uid"), "courseId", str(c, "id")));
            }
            return obj("message", "关注成功");
        });
    }

    /** the course-comment shape of GetCourseCommentList */
    static JsonArray comments(LmsServer s, LmsServer.Req req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.array("courseComments")) {
            if (str(e.getAsJsonObject(), "courseId").equals(req.get("courseId"))) list.add(0, e.getAsJsonObject());
        }
        JsonArray out = new JsonArray();
        for (JsonObject m : LmsServer.page(list, req)) {
            JsonObject u = s.find("users", "uid", str(m, "userId"));
            out.add(obj("ItemContent", str(m, "content"), "ItemID", str(m, "id"), "ItemCreatorImageUrl", s.url(str(u, "img")),
                    "ItemCreatorName", str(u, "trueName"), "ItemCreateDate", str(m, "createDate")));
        }
        return out;
    }

    /** the course-comment form of CreateComment: the comment is the body */
    static JsonObject comment(LmsServer s, LmsServer.Req req) {
        if (s.find("courses", "id", req.get("courseId")) == null || req.text().trim().isEmpty()) return obj("status", "0");
        s.array("courseComments").add(obj("id", String.valueOf(1200 + s.array("courseComments").size() + 1),
                "courseId", req.get("courseId"), "userId", req.get("uid"), "content", req.text(),
                "createDate", Discussions.now("yyyy-MM-dd HH:mm")));
        return obj("status", "1");
    }

    static List<JsonObject> courses(LmsServer s, Predicate<JsonObject> which) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.array("courses")) {
            if (which.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** "" running, 敬请期待 not started yet, 已结课 ended */
    static String state(JsonObject c) {
        String today = Discussions.now("yyyy-MM-dd");
        if (today.compareTo(str(c, "classStart")) < 0) return "敬请期待";
        return today.compareTo(str(c, "classEnd")) > 0 ? "已结课" : "";
    }

    private static String org(LmsServer s, JsonObject c) {
        JsonObject o = s.find("orgs", "id", str(c, "orgId"));
        return o == null ? "" : str(o, "name");
    }

    private static JsonObject listItem(LmsServer s, JsonObject c) {
        JsonObject type = s.find("courseTypes", "id", str(c, "typeId"));
        int price = c.get("price").getAsInt();
        return obj("ItemID", str(c, "id"), "ItemName", str(c, "name"), "ItemImgURL", s.url(str(c, "img")),
                "ItemStyle", type == null ? "" : str(type, "name"), "ItemSource", org(s, c), "ItemIsCharge", price > 0 ? "1" : "0",
                "ItemPrice", price, "ChildID", str(c, "id"), "States", state(c));
    }

    static boolean has(LmsServer s, String array, String uid, String courseId) {
        for (JsonElement e : s.array(array)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "uid").equals(uid) && str(o, "courseId").equals(courseId)) return true;
        }
        return false;
    }

    private static int count(LmsServer s, String array, String courseId) {
        int n = 0;
        for (JsonElement e : s.array(array)) n += str(e.getAsJsonObject(), "courseId").equals(courseId) ? 1 : 0;
        return n;
    }
}
