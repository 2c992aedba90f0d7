/*
 * Part of the stand-in LMS server (see LmsServer): a user's own courses. Ongoing and ended ones
 * from the enrolments and the classes' dates, with the share of the course's resources studied;
 * followed ones; and the credit archive by year from the courses passed.
 */
package lmsstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static lmsstub.LmsServer.str;
import static lmsstub.LmsServer.obj;

final class Learning {

    static void register(LmsServer s) {
        s.route("api/M_Learn/CourseListByStatusNew", req -> {
            boolean ended = "2".equals(req.get("learnStatus"));
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject e : enrolments(s, req.get("uid"))) {
                JsonObject c = s.find("courses", "id", str(e, "courseId"));
                if (c != null && "已结课".equals(Catalogue.state(c)) == ended) mine.add(c);
            }
            JsonArray out = new JsonArray();
            for (JsonObject c : LmsServer.page(mine, req)) {
                out.add(obj("ItemID", str(c, "id"), "ItemName", str(c, "name"), "ItemImgURL", s.url(str(c, "img")),
                        "ItemClassId", str(c, "classId"), "ItemRate", rate(s, req.get("uid"), c), "ItemPrice", c.get("price").getAsInt()));
            }
            return out;
        });
        s.route("api/M_Learn/CourseListByCollection", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.array("collections")) {
                JsonObject c = s.find("courses", "id", str(e.getAsJsonObject(), "courseId"));
                if (c != null && str(e.getAsJsonObject(), "uid").equals(req.get("uid"))) {
                    out.add(obj("ItemID", str(c, "id"), "ItemName", str(c, "name"), "ItemImgURL", s.url(str(c, "img")),
                            "BeginDate", str(c, "classStart"), "ItemPrice", c.get("price").getAsInt()));
                }
            }
            return out;
        });
        s.route("api/M_Statistics/GetCourseClassList", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject e : LmsServer.page(enrolments(s, req.get("userId")), req)) {
                JsonObject c = s.find("courses", "id", str(e, "courseId"));
                out.add(obj("CourseId", str(c, "id"), "CourseClassId", str(e, "classId"), "CourseName", str(c, "name"),
                        "CourseClassDate", str(c, "classStart") + " 至 " + str(c, "classEnd")));
            }
            return out;
        });
        s.route("api/M_Statistics/GetArchivesListAndCourse", req -> {
            Map<String, JsonArray> years = new TreeMap<>();
            for (JsonObject e : enrolments(s, req.get("userId"))) {
                JsonObject c = s.find("courses", "id", str(e, "courseId"));
                if (Study.passed(s, req.get("userId"), c)) {
                    years.computeIfAbsent(str(c, "classEnd").substring(0, 4), y -> new JsonArray())
                            .add(obj("CourseName", str(c, "name"), "Credit", str(c, "credit")));
                }
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonArray> y : years.entrySet()) {
                double credits = 0;
                for (JsonElement course : y.getValue()) credits += Double.parseDouble(str(course.getAsJsonObject(), "Credit"));
                out.add(obj("ItemYear", y.getKey(), "ItemCredits", String.valueOf(credits).replaceAll("\\.0$", ""), "ItemCourse", y.getValue()));
            }
            return out;
        });
    }

    static List<JsonObject> enrolments(LmsServer s, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.array("enrolments")) {
            if (str(e.getAsJsonObject(), "uid").equals(uid)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** the share, in percent, of the course's resources the user has studied */
    static int rate(LmsServer s, String uid, JsonObject c) {
        int all = 0;
        int studied = 0;
        for (JsonElement ch : c.getAsJsonArray("chapters")) {
            for (JsonElement r : ch.getAsJsonObject().getAsJsonArray("resources")) {
                all++;
                if (Study.minutes(s, uid, str(r.getAsJsonObject(), "id")) > 0) studied++;
            }
        }
        return all == 0 ? 0 : studied * 100 / all;
    }
}
