/*
 * Part of the stand-in LMS server (see LmsServer): homework. A student's answer and attachment are
 * kept; once handed in the homework's state is 已提交, and GetHomeworkByStudent shows them.
 */
package lmsstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static lmsstub.LmsServer.obj;
import static lmsstub.LmsServer.str;

final class Homework {

    static void register(LmsServer s) {
        s.route("api/M_Course/GetHomeworkByStudent", req -> {
            JsonArray out = new JsonArray();
            JsonObject h = s.find("homework", "id", req.get("homeworkId"));
            if (h == null) return out;
            JsonObject r = record(s, req.get("userId"), h);
            out.add(obj("zuoyestate", str(r, "state"), "comment", str(r, "comment"),
                    "itemName", str(h, "name"), "itemContent", str(h, "content"),
                    "itemGuide", str(h, "guide"), "itemAccessory", s.url(str(h, "accessory")),
                    "answerCouent", str(r, "answer"), "answerAccessory", str(r, "accessory")));
            return out;
        });
        s.route("api/M_Course/SubmitHomeworkNew", req -> {
            JsonObject h = s.find("homework", "id", req.get("homeworkId"));
            if (h == null) return obj("status", "0", "message", "作业不存在");
            JsonObject r = record(s, req.get("userId"), h);
            r.addProperty("answer", req.get("answer"));
            r.addProperty("accessory", req.get("answeraccessory"));
            r.addProperty("state", "已提交");
            return obj("status", "1", "message", "提交成功");
        });
    }

    /** this user's record of a homework: state (未提交, 已提交, 打回), answer, attachment, comment */
    static JsonObject record(LmsServer s, String userId, JsonObject h) {
        if (!s.data.has("homeworkRecords")) s.data.add("homeworkRecords", new JsonObject());
        JsonObject all = s.data.getAsJsonObject("homeworkRecords");
        String key = userId + "|" + str(h, "id");
        if (!all.has(key)) all.add(key, obj("state", "未提交", "answer", "", "accessory", "", "comment", ""));
        return all.getAsJsonObject(key);
    }
}
