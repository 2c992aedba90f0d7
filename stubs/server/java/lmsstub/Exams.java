/*
 * Part of the stand-in LMS server (see LmsServer): tests and their papers. Answers are kept per
 * user, paper and question (a later answer replaces an earlier one); SubmitPaper grades the
 * objective questions against the seeded correct options, blanks exactly and a short answer by
 * its keywords, counts the attempt, sets the test's state, keeps the graded answers and starts the
 * next attempt with none; the review loads give back the graded answers and how they were graded.
 */
package lmsstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import static lmsstub.LmsServer.obj;
import static lmsstub.LmsServer.str;

final class Exams {

    static void register(LmsServer s) {
        s.route("api/M_Course/GetChapterTestInfo", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.array("tests")) {
                JsonObject t = e.getAsJsonObject();
                if (!t.get("courseId").getAsString().equals(req.get("courseId"))) continue;
                JsonObject r = record(s, req.get("userId"), t);
                out.add(obj("ItemPaperID", str(t, "paperId"), "ItemPaperTitle", str(t, "title"),
                        "ItemStartTime", str(t, "startTime"), "ItemEndTime", str(t, "endTime"),
                        "ExamTime", t.get("examTime").getAsInt(), "IsExpired", expired(t) ? 1 : 0,
                        "ItemFillExamNum", t.get("setNumber").getAsInt() - r.get("records").getAsInt(),
                        "ItemExamState", stateText(t, r), "ItemSetNumber", t.get("setNumber").getAsInt(),
                        "ItemRecordNumber", r.get("records").getAsInt()));
            }
            return out;
        });
        s.route("api/M_Course/GetPaperQuestions3", req -> questions(s, req, "1", "2", "6"));
        s.route("api/M_Course/GetPaperBlankFileQuestions", req -> questions(s, req, "3"));
        s.route("api/M_Course/GetPaperShortAnswerQuestions", req -> questions(s, req, "4"));
        s.route("api/M_Course/GetPaperComplexQuestions", req -> questions(s, req, "8"));
        s.route("api/M_Course/SubmitQuestionAnswer2", req -> {
            JsonObject t = s.find("tests", "paperId", req.get("paperId"));
            if (t == null || find(t, req.get("questionId")) == null) return obj("message", "试题不存在");
            answers(s, req.get("userId"), t).add(req.get("questionId"), obj("answer", req.get("userAnswers")));
            return obj("message", "提交成功！");
        });
        s.route("api/M_Course/SubmitShortAnswerQuestionAnswer", req -> {
            JsonObject t = s.find("tests", "paperId", req.get("paperId"));
            if (t == null || find(t, req.get("questionId")) == null) return obj("status", "0");
            String accessory = req.get("accessory");
            answers(s, req.get("userId"), t).add(req.get("questionId"),
                    obj("answer", req.text(), "accessory", "null".equals(accessory) ? "" : accessory));
            return obj("status", "1");
        });
        s.route("api/M_Course/SubmitPaper", req -> {
            JsonObject t = s.find("tests", "paperId", req.get("paperId"));
            if (t == null) return obj("result", "0", "message", "试卷不存在");
            JsonObject r = record(s, req.get("userId"), t);
            if (r.get("records").getAsInt() >= t.get("setNumber").getAsInt()) {
                return obj("result", "0", "message", "已超过允许的考试次数");
            }
            if (expired(t)) return obj("result", "0", "message", "考试已结束，不能交卷");
            int score = 0;
            for (JsonElement q : t.getAsJsonArray("questions")) score += earned(q.getAsJsonObject(), r.getAsJsonObject("answers"));
            r.addProperty("records", r.get("records").getAsInt() + 1);
            r.addProperty("score", score);
            r.addProperty("state", "2");
            r.add("handedIn", r.get("answers"));
            r.add("answers", new JsonObject());
            return obj("result", "1", "message", "提交成功，得分：" + score);
        });
        s.route("api/M_Course/GetAnswerRecord2", req -> review(s, req, "1", "2", "6"));
        s.route("api/M_Course/GetAnswerBlankFileRecord", req -> review(s, req, "3"));
        s.route("api/M_Course/GetPaperShortAnswerQuestionsAnswerRecord", req -> review(s, req, "4"));
        s.route("api/M_Course/GetAnswerComplexRecord", req -> review(s, req, "8"));
    }


    static boolean expired(JsonObject t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()).compareTo(str(t, "endTime")) > 0;
    }

    /** this user's record of a test: the attempt's answers, the graded ones, attempts, score and state */
    static JsonObject record(LmsServer s, String userId, JsonObject t) {
        JsonObject all = s.data.has("examRecords") ? s.data.getAsJsonObject("examRecords") : new JsonObject();
        s.data.add("examRecords", all);
        String key = userId + "|" + str(t, "paperId");
        if (!all.has(key)) all.add(key, obj("answers", new JsonObject(), "handedIn", new JsonObject(), "records", 0, "score", 0, "state", "0"));
        return all.getAsJsonObject(key);
    }

    static JsonObject answers(LmsServer s, String userId, JsonObject t) {
        return record(s, userId, t).getAsJsonObject("answers");
    }

    static String stateText(JsonObject t, JsonObject r) {
        if (r.get("records").getAsInt() > 0) return "已提交";
        return expired(t) ? "已过期" : "未提交";
    }

    /** a question of the paper, or a sub-question of one, by its id */
    static JsonObject find(JsonObject t, String id) {
        for (JsonElement e : t.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            if (str(q, "id").equals(id)) return q;
            if (q.has("sons")) {
                for (JsonElement son : q.getAsJsonArray("sons")) {
                    if (str(son.getAsJsonObject(), "id").equals(id)) return son.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonArray questions(LmsServer s, LmsServer.Req req, String... types) {
        JsonArray out = new JsonArray();
        JsonObject t = s.find("tests", "paperId", req.get("paperId"));
        if (t == null) return out;
        for (JsonElement e : t.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            if (Arrays.asList(types).contains(str(q, "type"))) out.add(item(q, null));
        }
        return out;
    }

    private static JsonArray review(LmsServer s, LmsServer.Req req, String... types) {
        JsonArray out = new JsonArray();
        JsonObject t = s.find("tests", "paperId", req.get("paperId"));
        if (t == null) return out;
        JsonObject answers = record(s, req.get("userId"), t).getAsJsonObject("handedIn");
        for (JsonElement e : t.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            if (Arrays.asList(types).contains(str(q, "type"))) out.add(item(q, answers));
        }
        return out;
    }

    /** a question as the app reads it; with the user's answers, as the review loads give it */
    private static JsonObject item(JsonObject q, JsonObject answers) {
        String type = str(q, "type");
        JsonObject o = obj("ItemID", str(q, "id"), "ItemTitle", str(q, "title"), "ItemType", type,
                "ItemCategory", str(q, "category"), "ItemResolving", str(q, "resolving"), "Score", str(q, "score"));
        String answer = answers != null && answers.has(str(q, "id"))
                ? str(answers.getAsJsonObject(str(q, "id")), "answer") : "";
        if (q.has("options")) {
            JsonArray options = new JsonArray();
            JsonArray chosen = new JsonArray();
            List<String> letters = new ArrayList<>();
            List<String> picked = Arrays.asList(answer.split(","));
            JsonArray opts = q.getAsJsonArray("options");
            for (int i = 0; i < opts.size(); i++) {
                JsonObject op = opts.get(i).getAsJsonObject();
                boolean correct = op.get("correct").getAsBoolean();
                options.add(obj("ItemID", str(op, "id"), "ItemTitle", str(op, "title"), "ItemIsCorrect", correct ? "1" : "0"));
                if (correct) letters.add(String.valueOf((char) ('A' + i)));
                if (picked.contains(str(op, "id"))) {
                    chosen.add(obj("Id", String.valueOf(i + 1), "Answer", str(op, "title"), "AnswerId", str(op, "id"),
                            "QuestionId", str(q, "id")));
                }
            }
            o.add("ItemOptions", options);
            o.addProperty("ItemOptionsCount", opts.size());
            if (answers != null) {
                o.addProperty("ItemAnswers", String.join(",", letters));
                o.add("ItemUserAnswers", chosen);
            }
        } else if (q.has("blanks")) {
            JsonArray blanks = q.getAsJsonArray("blanks");
            o.addProperty("ItemOptionsCount", blanks.size());
            JsonArray options = new JsonArray();
            JsonArray given = new JsonArray();
            if (answers != null) {
                for (int i = 0; i < blanks.size(); i++) {
                    options.add(obj("ItemID", str(q, "id") + "-" + (i + 1), "ItemIsCorrect", "1", "ItemTitle", blanks.get(i).getAsString()));
                }
                String[] parts = answer.isEmpty() ? new String[0] : answer.split("\\|\\*\\|\\*\\|", -1);
                for (int i = 0; i < parts.length; i++) {
                    given.add(obj("Answer", parts[i], "AnswerId", str(q, "id") + "-" + (i + 1), "QuestionId", str(q, "id")));
                }
                o.add("ItemUserAnswers", given);
            }
            o.add("ItemOptions", options);
        } else if ("4".equals(type) && answers != null) {
            JsonObject a = answers.has(str(q, "id")) ? answers.getAsJsonObject(str(q, "id")) : new JsonObject();
            o.addProperty("ItemScore", String.valueOf(earned(q, answers)));
            o.addProperty("UserAnswer", str(a, "answer"));
            o.addProperty("Accessory", str(a, "accessory"));
        }
        if (q.has("sons")) {
            JsonArray sons = new JsonArray();
            for (JsonElement son : q.getAsJsonArray("sons")) sons.add(item(son.getAsJsonObject(), answers));
            o.add("ItemSons", sons);
            if (answers != null) o.add("ItemUserAnswers", new JsonArray());
        }
        return o;
    }

    /** the score a question earns with the stored answers */
    static int earned(JsonObject q, JsonObject answers) {
        int full = Integer.parseInt(str(q, "score").isEmpty() ? "0" : str(q, "score"));
        if (q.has("sons")) {
            int sum = 0;
            for (JsonElement son : q.getAsJsonArray("sons")) sum += earned(son.getAsJsonObject(), answers);
            return sum;
        }
        String answer = answers.has(str(q, "id")) ? str(answers.getAsJsonObject(str(q, "id")), "answer") : "";
        if (answer.isEmpty()) return 0;
        if (q.has("options")) {
            HashSet<String> right = new HashSet<>();
            for (JsonElement op : q.getAsJsonArray("options")) {
                if (op.getAsJsonObject().get("correct").getAsBoolean()) right.add(str(op.getAsJsonObject(), "id"));
            }
            return right.equals(new HashSet<>(Arrays.asList(answer.split(",")))) ? full : 0;
        }
        if (q.has("blanks")) {
            String[] parts = answer.split("\\|\\*\\|\\*\\|", -1);
            JsonArray blanks = q.getAsJsonArray("blanks");
            if (parts.length != blanks.size()) return 0;
            for (int i = 0; i < parts.length; i++) {
                if (!parts[i].equals(blanks.get(i).getAsString())) return 0;
            }
            return full;
        }
        for (JsonElement k : q.getAsJsonArray("keywords")) {
            if (!answer.contains(k.getAsString())) return 0;
        }
        return full;
    }
}
