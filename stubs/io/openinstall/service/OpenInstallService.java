package io.openinstall.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Replacement for the OpenInstall service (a server these machines can't reach): a JDK HttpServer on 127.0.0.1.
 * Answers are {"code": 0, "data": {…}}, or {"code": n, "msg": …} for an error.
 * - POST /visit (channel, bindData): a promotion page's visit; answers its token, which the page puts on the clipboard.
 * - POST /api/{appKey}/init: matches the device by the pbText it sends (a visit's token), gives the install an installId
 *   and answers {"installInfo": {installId, channel, bindData}} (no channel when no visit matches).
 * - POST /api/{appKey}/wakeup (uri): the link carries a visit's token as its query parameter "token"; answers that
 *   visit's channel and bindData, and counts a "wakeup" for the install.
 * - POST /stat/{appKey}/event (installId, eventName, eventValue): adds the value to the install's count for the event.
 * - GET /counts?installId=…: the install's counts.
 */
public class OpenInstallService {
    private final HttpServer server;
    private final List<String> appKeys;
    private final Map<String, Map<String, String>> visits = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> installs = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Long>> counts = new ConcurrentHashMap<>();
    private final AtomicInteger installIds = new AtomicInteger();

    /** port 0 takes a free one */
    public OpenInstallService(int port, String... appKeys) throws IOException {
        this.appKeys = Arrays.asList(appKeys);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** What the install's init sent. */
    public Map<String, String> getInitParams(String installId) {
        return installs.get(installId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
            form.putAll(parse(read(exchange.getRequestBody())));
            String[] path = exchange.getRequestURI().getPath().split("/");
            Map<String, ?> data;
            if (path[1].equals("visit")) {
                String token = UUID.randomUUID().toString();
                visits.put(token, form);
                data = Map.of("token", token);
            } else if (path[1].equals("counts")) {
                data = counts.getOrDefault(form.get("installId"), Map.of());
            } else if (!appKeys.contains(path[2])) {
                answer.put("code", 1).put("msg", "appKey 无效");
                data = null;
            } else if (path[3].equals("init")) {
                String installId = "i" + installIds.incrementAndGet();
                installs.put(installId, form);
                Map<String, String> visit = visits.getOrDefault(String.valueOf(form.get("pbText")), Map.of());
                data = Map.of("installInfo", new JSONObject().put("installId", installId)
                        .put("channel", visit.getOrDefault("channel", "")).put("bindData", visit.getOrDefault("bindData", "")));
            } else if (path[3].equals("wakeup")) {
                String token = URI.create(form.get("uri")).getQuery();
                Map<String, String> visit = token == null ? null : visits.get(parse(token).get("token"));
                if (visit == null) {
                    answer.put("code", 2).put("msg", "链接无效");
                    data = null;
                } else {
                    count(form.get("installId"), "wakeup", 1);
                    data = visit;
                }
            } else {
                count(form.get("installId"), form.get("eventName"), Long.parseLong(form.get("eventValue")));
                data = Map.of();
            }
            if (data != null) {
                answer.put("code", 0).put("data", new JSONObject(data));
            }
        } catch (Exception e) {
            answer = new JSONObject(Map.of("code", 3, "msg", String.valueOf(e)));
        }
        byte[] body = answer.toString().getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private void count(String installId, String name, long value) {
        counts.computeIfAbsent(installId, k -> new ConcurrentHashMap<>()).merge(name, value, Long::sum);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : form == null || form.isEmpty() ? new String[0] : form.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return map;
    }
}
