/*
 * Part of the stand-in LMS server (see LmsServer): a course's discussion boards (its chapters and
 * their resources), the discussions on them, and the answers and replies under each discussion.
 */
package lmsstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static lmsstub.LmsServer.str;
import static lmsstub.LmsServer.obj;

final class Discussions {

    static void register(LmsServer s) {
        s.route("api/M_Course/GetCoursePost", req -> {
            JsonArray out = new JsonArray();
            JsonObject course = s.find("courses", "id", req.get("courseId"));
            if (course == null) return out;
            for (JsonElement c : course.getAsJsonArray("chapters")) {
                JsonObject chapter = c.getAsJsonObject();
                JsonArray res = new JsonArray();
                for (JsonElement r : chapter.getAsJsonArray("resources")) {
                    res.add(obj("resID", str(r.getAsJsonObject(), "id"), "zhangID", str(chapter, "id"),
                            "resname", str(r.getAsJsonObject(), "name")));
                }
                out.add(obj("zhangID", str(chapter, "id"), "zhangname", str(chapter, "name"), "ZYlist", res));
            }
            return out;
        });
        s.route("api/M_Course/GetCourseCommentAnwserList", req -> {
            JsonArray out = new JsonArray();
            JsonObject d = s.find("discussions", "id", req.get("postquestid"));
            if (d == null) return out;
            for (JsonElement e : d.getAsJsonArray("answers")) {
                JsonObject a = e.getAsJsonObject();
                if (!"0".equals(str(a, "parentId"))) continue;
                JsonArray replies = new JsonArray();
                for (JsonElement r : d.getAsJsonArray("answers")) {
                    if (!"0".equals(str(r.getAsJsonObject(), "parentId"))
                            && str(a, "answerId").equals(topAnswer(d, r.getAsJsonObject()))) {
                        replies.add(answer(s, r.getAsJsonObject(), new JsonArray()));
                    }
                }
                out.add(answer(s, a, replies));
            }
            return out;
        });
        s.route("api/M_Course/ReplyComment", req -> {
            JsonObject d = s.find("discussions", "id", req.get("PostQusetId"));
            String text = req.get("CommentContent").isEmpty() ? req.text() : req.get("CommentContent");
            if (d == null || text.trim().isEmpty()) return obj("status", "0", "message", "回复失败");
            d.getAsJsonArray("answers").add(obj("answerId", d.get("id").getAsString() + (d.getAsJsonArray("answers").size() + 1),
                    "parentId", req.get("ParentId").isEmpty() ? "0" : req.get("ParentId"), "stepId", req.get("StepId"),
                    "userId", req.get("uid"), "text", text, "createDate", now("yyyy/MM/dd HH:mm:ss")));
            return obj("status", "1", "message", "回复成功");
        });
    }

    /** the discussion shape of GetCourseCommentList (the callers send stepId and postId) */
    static JsonArray list(LmsServer s, LmsServer.Req req) {
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement e : s.array("discussions")) {
            JsonObject d = e.getAsJsonObject();
            if (!str(d, "courseId").equals(req.get("courseId"))) continue;
            if (!"0".equals(req.get("stepId")) && !str(d, "stepId").equals(req.get("stepId"))) continue;
            if (!"0".equals(req.get("postId")) && !str(d, "postId").equals(req.get("postId"))) continue;
            matches.add(d);
        }
        matches.sort((a, b) -> str(b, "createDate").compareTo(str(a, "createDate")));
        JsonArray out = new JsonArray();
        for (JsonObject d : LmsServer.page(matches, req)) {
            JsonObject u = s.find("users", "uid", str(d, "userId"));
            out.add(obj("id", str(d, "id"), "title", str(d, "title"), "describtion", str(d, "describtion"),
                    "createDate", str(d, "createDate"), "truename", str(u, "trueName"), "userimgurl", s.url(str(u, "img")),
                    "unAuditAnswerCount", String.valueOf(d.getAsJsonArray("answers").size()),
                    "titleshow", board(s, d), "stepId", str(d, "stepId"), "totalCount", String.valueOf(matches.size())));
        }
        return out;
    }

    /** the discussion form of CreateComment */
    static JsonObject create(LmsServer s, LmsServer.Req req) {
        String title = req.get("title");
        String content = req.get("CommentContent").isEmpty() ? req.text() : req.get("CommentContent");
        if (title.trim().isEmpty() || content.trim().isEmpty() || s.find("courses", "id", req.get("courseId")) == null) {
            return obj("status", "0", "message", "发表失败");
        }
        String id = String.valueOf(900 + s.array("discussions").size() + 1);
        s.array("discussions").add(obj("id", id, "courseId", req.get("courseId"), "stepId", req.get("stepId"),
                "postId", req.get("ResourceId").isEmpty() ? "0" : req.get("ResourceId"), "title", title, "describtion", content,
                "userId", req.get("uid"), "createDate", now("yyyy-MM-dd'T'HH:mm:ss"), "answers", new JsonArray()));
        return obj("status", "1", "message", "发表成功");
    }

    /** where a discussion is: its resource's name, or its chapter's, or the course's */
    private static String board(LmsServer s, JsonObject d) {
        JsonObject course = s.find("courses", "id", str(d, "courseId"));
        for (JsonElement c : course.getAsJsonArray("chapters")) {
            JsonObject chapter = c.getAsJsonObject();
            for (JsonElement r : chapter.getAsJsonArray("resources")) {
                if (str(r.getAsJsonObject(), "id").equals(str(d, "postId"))) return str(r.getAsJsonObject(), "name");
            }
            if (str(chapter, "id").equals(str(d, "stepId"))) return str(chapter, "name");
        }
        return str(course, "name");
    }

    private static String topAnswer(JsonObject d, JsonObject a) {
        while (!"0".equals(str(a, "parentId"))) {
            JsonObject parent = null;
            for (JsonElement e : d.getAsJsonArray("answers")) {
                if (str(e.getAsJsonObject(), "answerId").equals(str(a, "parentId"))) parent = e.getAsJsonObject();
            }
            if (parent == null) return "";
            a = parent;
        }
        return str(a, "answerId");
    }

    private static JsonObject answer(LmsServer s, JsonObject a, JsonArray replies) {
        JsonObject u = s.find("users", "uid", str(a, "userId"));
        return obj("answerId", str(a, "answerId"), "stepId", str(a, "stepId"), "trueName", u == null ? "" : str(u, "trueName"),
                "answerName", str(a, "text"), "createDate", str(a, "createDate"), "unAuditAnswerCount", String.valueOf(replies.size()),
                "itemImgURL", u == null ? "" : s.url(str(u, "img")), "answerlist", replies);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
