/*
 * Part of the stand-in LMS server (see LmsServer): the study screen. The course's chapters with
 * their video, document, homework and test rows and this user's states; notices and alerts; the
 * study time the app uploads, and the statistics and scores computed from it and from the user's
 * homework and tests; the course's HTML pages.
 */
package lmsstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static lmsstub.LmsServer.str;
import static lmsstub.LmsServer.obj;

final class Study {

    static void register(LmsServer s) {
        s.route("api/M_Course/GetCourseSPZT", req -> {
            JsonObject course = s.find("courses", "id", req.get("courseId"));
            if (course == null) return obj("message", "");
            JsonArray chapters = new JsonArray();
            for (JsonElement c : course.getAsJsonArray("chapters")) {
                JsonObject chapter = c.getAsJsonObject();
                JsonArray jie = new JsonArray();
                for (JsonElement r : chapter.getAsJsonArray("resources")) {
                    JsonObject res = r.getAsJsonObject();
                    jie.add(obj("resID", str(res, "id"), "resname", str(res, "name"), "itemurl", s.url(str(res, "url")),
                            "tagName", str(res, "tag")));
                }
                JsonArray zuoye = new JsonArray();
                for (JsonObject h : inChapter(s, "homework", chapter)) {
                    zuoye.add(obj("zuoyeID", str(h, "id"), "zuoyename", str(h, "name"), "endtime", str(h, "endTime"),
                            "zuoyeState", homeworkState(s, req.get("userId"), h)));
                }
                JsonArray tests = new JsonArray();
                for (JsonObject t : inChapter(s, "tests", chapter)) {
                    tests.add(obj("testID", str(t, "paperId"), "testname", str(t, "title"), "ExamTime", str(t, "examTime"),
                            "testState", testState(s, req.get("userId"), t), "isExam", str(t, "isExam")));
                }
                chapters.add(obj("zhangID", str(chapter, "id"), "zhangname", str(chapter, "name"), "jielist", jie,
                        "zuoyelist", zuoye, "testlist", tests));
            }
            return obj("message", s.gson.toJson(obj("zhanglist", chapters)));
        });
        s.route("api/M_Course/GetCourseNotices", req -> {
            List<JsonObject> notices = new ArrayList<>();
            for (JsonElement e : s.array("notices")) {
                if (str(e.getAsJsonObject(), "courseId").equals(req.get("courseId"))) notices.add(e.getAsJsonObject());
            }
            JsonArray out = new JsonArray();
            for (JsonObject n : LmsServer.page(notices, req)) {
                out.add(obj("ItemID", str(n, "id"), "ItemTitle", str(n, "title"), "ItemContent", str(n, "content"),
                        "ItemCreatorName", str(n, "creator"), "ItemCreateTime", str(n, "createTime"), "ItemIsUp", n.get("isUp").getAsInt()));
            }
            return out;
        });
        s.route("api/M_Course/getAlert", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.array("alerts")) {
                JsonObject a = e.getAsJsonObject();
                if (str(a, "courseId").equals(req.get("courseId"))) out.add(obj("Name", str(a, "name"), "Time", str(a, "time")));
            }
            return out;
        });
        s.route("api/M_Learn/UploadLearnProgress", req -> {
            int minutes = Integer.parseInt(req.get("learnTime"));
            if (minutes <= 0) return obj("status", "0");
            JsonObject times = studyTimes(s);
            String key = req.get("uid") + "|" + req.get("courseId");
            times.addProperty(key, (times.has(key) ? times.get(key).getAsInt() : 0) + minutes);
            return obj("status", "1");
        });
        s.route("api/M_Statistics/GetCourseStatisticDetails", req -> {
            JsonArray out = new JsonArray();
            JsonObject course = s.find("courses", "id", req.get("courseId"));
            if (course == null) return out;
            String user = req.get("userId");
            for (JsonElement c : course.getAsJsonArray("chapters")) {
                JsonObject chapter = c.getAsJsonObject();
                out.add(obj("optionName", str(chapter, "name"), "StudyDetails", "", "CourseStepId", "0"));
                for (JsonElement r : chapter.getAsJsonArray("resources")) {
                    int minutes = minutes(s, user, str(r.getAsJsonObject(), "id"));
                    out.add(obj("optionName", str(r.getAsJsonObject(), "name"),
                            "StudyDetails", minutes > 0 ? "已学习" + minutes + "分钟" : "未学习", "CourseStepId", str(chapter, "id")));
                }
                for (JsonObject h : inChapter(s, "homework", chapter)) {
                    out.add(obj("optionName", str(h, "name"), "StudyDetails", str(Homework.record(s, user, h), "state"),
                            "CourseStepId", str(chapter, "id")));
                }
                for (JsonObject t : inChapter(s, "tests", chapter)) {
                    JsonObject r = Exams.record(s, user, t);
                    out.add(obj("optionName", str(t, "title"), "StudyDetails",
                            r.get("records").getAsInt() > 0 ? "得分" + r.get("score").getAsInt() : "未参加", "CourseStepId", str(chapter, "id")));
                }
            }
            return out;
        });
        s.route("api/M_Statistics/GetCourseScoreStatistic", req -> {
            JsonArray out = new JsonArray();
            JsonObject course = s.find("courses", "id", req.get("courseId"));
            if (course == null) return out;
            int[] score = score(s, req.get("userId"), course);
            boolean passed = passed(s, req.get("userId"), course);
            out.add(obj("activescore", String.valueOf(score[0]), "sumscore", String.valueOf(score[1]),
                    "passstate", passed ? "已通过" : "未通过", "credits", passed ? str(course, "credit") : "0",
                    "certificateState", passed ? "已获得" : "未获得"));
            return out;
        });
        s.route("web/h5CourseEvaluate.aspx", req -> evaluation(s, req));
        for (String[] page : new String[][]{{"h5MaterialView", "资料", "materials"},
                {"h5PreknowledgeView", "预备知识", "prerequisites"}, {"h5ExamStyleView", "考核方式", "assessment"}}) {
            s.route("web/" + page[0] + ".aspx", req -> {
                JsonObject course = null;
                for (JsonElement e : s.array("courses")) {
                    if (str(e.getAsJsonObject(), "classId").equals(req.get("cid"))) course = e.getAsJsonObject();
                }
                String body = course == null ? "没有这个班级" : str(course, "name") + "：" + str(course, page[2]);
                return new LmsServer.Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[1]
                        + "</title></head><body><h1>" + page[1] + "</h1><p>" + body + "</p></body></html>");
            });
        }
    }

    /** the course evaluation pages: the user's courses, each linking to its own page */
    static LmsServer.Page evaluation(LmsServer s, LmsServer.Req req) {
        StringBuilder body = new StringBuilder();
        JsonObject course = s.find("courses", "id", req.get("cid"));
        if (course != null) {
            body.append("<h1>").append(str(course, "name")).append("</h1><p>课程评分：4.5</p><p>").append(str(course, "intro")).append("</p>");
        } else {
            body.append("<h1>课程评价</h1><ul>");
            for (JsonObject e : Learning.enrolments(s, req.get("uid"))) {
                JsonObject c = s.find("courses", "id", str(e, "courseId"));
                body.append("<li><a href=\"h5CourseEvaluate.aspx?uid=").append(req.get("uid")).append("&cid=")
                        .append(str(c, "id")).append("\">").append(str(c, "name")).append("</a></li>");
            }
            body.append("</ul>");
        }
        return new LmsServer.Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>课程评价</title></head><body>"
                + body + "</body></html>");
    }

    static List<JsonObject> inChapter(LmsServer s, String array, JsonObject chapter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.array(array)) {
            if (str(e.getAsJsonObject(), "chapterId").equals(str(chapter, "id"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    static JsonObject studyTimes(LmsServer s) {
        if (!s.data.has("studyTimes")) s.data.add("studyTimes", new JsonObject());
        return s.data.getAsJsonObject("studyTimes");
    }

    static int minutes(LmsServer s, String user, String resourceId) {
        JsonObject times = studyTimes(s);
        return times.has(user + "|" + resourceId) ? times.get(user + "|" + resourceId).getAsInt() : 0;
    }

    /** 1 未提交, 2 已提交, 4 已过期, 6 已打回 */
    static String homeworkState(LmsServer s, String user, JsonObject h) {
        String state = str(Homework.record(s, user, h), "state");
        if ("已提交".equals(state)) return "2";
        if ("打回".equals(state)) return "6";
        return Discussions.now("yyyy-MM-dd HH:mm").compareTo(str(h, "endTime")) > 0 ? "4" : "1";
    }

    /** 0 未开始, 1 未提交, 2 已提交, 4 已过期 */
    static String testState(LmsServer s, String user, JsonObject t) {
        if (Exams.record(s, user, t).get("records").getAsInt() > 0) return "2";
        if (Exams.expired(t)) return "4";
        return Discussions.now("yyyy-MM-dd HH:mm").compareTo(str(t, "startTime")) < 0 ? "0" : "1";
    }

    /** whether the user passed the course: the enrolment's own flag where it has one, else a total of 60 */
    static boolean passed(LmsServer s, String user, JsonObject course) {
        for (JsonObject e : Learning.enrolments(s, user)) {
            if (str(e, "courseId").equals(str(course, "id")) && e.has("passed")) return e.get("passed").getAsBoolean();
        }
        return score(s, user, course)[1] >= 60;
    }

    /**
     * {active, total}: one point a minute of study, up to 40; each test's score scaled to its
     * share of 50; 10 for the homework handed in
     */
    static int[] score(LmsServer s, String user, JsonObject course) {
        int active = 0;
        int total = 0;
        for (JsonElement c : course.getAsJsonArray("chapters")) {
            JsonObject chapter = c.getAsJsonObject();
            for (JsonElement r : chapter.getAsJsonArray("resources")) active += minutes(s, user, str(r.getAsJsonObject(), "id"));
            for (JsonObject h : inChapter(s, "homework", chapter)) {
                if ("已提交".equals(str(Homework.record(s, user, h), "state"))) total += 10;
            }
        }
        int tests = 0;
        int full = 0;
        for (JsonElement e : s.array("tests")) {
            JsonObject t = e.getAsJsonObject();
            if (!str(t, "courseId").equals(str(course, "id"))) continue;
            for (JsonElement q : t.getAsJsonArray("questions")) full += Integer.parseInt(str(q.getAsJsonObject(), "score"));
            tests += Exams.record(s, user, t).get("score").getAsInt();
        }
        active = Math.min(active, 40);
        return new int[]{active, active + total + (full == 0 ? 0 : tests * 50 / full)};
    }
}
