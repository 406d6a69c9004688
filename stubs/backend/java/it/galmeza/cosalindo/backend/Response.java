// Part of the stand-in for the shop's web backend (see Backend): one HTTP answer.
package it.galmeza.cosalindo.backend;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

class Response {

    int status = 200;
    String type;
    byte[] body;
    /** When set, the answer carries "Set-Cookie: sid=<sid>; Path=/". */
    String sid;

    Response(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    /** A JSONObject, a JSONArray, or text that already is JSON. */
    static Response json(Object json) {
        return new Response(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Response text(String text) {
        return text(200, text);
    }

    static Response text(int status, String text) {
        return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Response html(String html) {
        return new Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Response png(byte[] png) {
        return new Response(200, "image/png", png);
    }

    Response withSession(String sid) {
        this.sid = sid;
        return this;
    }

    void write(OutputStream out) throws IOException {
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(status).append(status == 200 ? " OK" : status == 404 ? " Not Found" : " Error")
                .append("\r\n");
        head.append("Content-Type: ").append(type).append("\r\n");
        head.append("Content-Length: ").append(body.length).append("\r\n");
        if (sid != null) {
            head.append("Set-Cookie: sid=").append(sid).append("; Path=/\r\n");
        }
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }
}
