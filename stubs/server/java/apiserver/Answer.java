// API replacement (stubs/server): what an endpoint answers: the envelope
// {"result":{"code","msg","score"},"data":{...}} (HTTP 200; 404 for an unknown address), or a page or file.
package apiserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class Answer {
    int status = 200;
    String code = "0";
    String msg = "";
    String score = "0";
    JsonObject data = new JsonObject();
    /** Set for pages and files instead of the envelope. */
    byte[] raw;
    String type;

    static Answer ok(JsonObject data) {
        return new Answer().data(data);
    }

    static Answer ok() {
        return new Answer();
    }

    /** A refusal: a non-zero code with the text the app shows. */
    static Answer fail(String code, String msg) {
        Answer a = new Answer();
        a.code = code;
        a.msg = msg;
        return a;
    }

    static Answer needLogin() {
        return fail("101", "请先登录");
    }

    static Answer html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + title
                + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
        return file("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static Answer file(String type, byte[] bytes) {
        Answer a = new Answer();
        a.type = type;
        a.raw = bytes;
        return a;
    }

    static Answer notFound() {
        Answer a = fail("404", "没有这个接口");
        a.status = 404;
        return a;
    }

    Answer msg(String m) {
        this.msg = m;
        return this;
    }

    Answer score(int points) {
        this.score = Integer.toString(points);
        return this;
    }

    Answer data(JsonObject d) {
        this.data = d;
        return this;
    }

    /** Thrown by a check inside an endpoint (e.g. nobody logged in): Backend.handle answers with the refusal. */
    static final class Refusal extends RuntimeException {
        final Answer answer;

        Refusal(Answer answer) {
            super(answer.msg, null, false, false);
            this.answer = answer;
        }
    }

    JsonObject envelope() {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        result.addProperty("score", score);
        JsonObject o = new JsonObject();
        o.add("result", result);
        o.add("data", data);
        return o;
    }
}
