/*
 * Stand-in for the game portal's report API and WeChat's OAuth token server, which cannot
 * be reached here, plus a plain file server. It does real work on what it receives (decrypts
 * reports, mints and checks auth codes, reads files), no canned answers. Binds to 127.0.0.1 only.
 */
package com.zenvivel.hgame.host;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Every request goes through handle, which picks a branch by path. Portal reports are
 * AES-decrypted with a fixed key and answered with a code/msg/data envelope: 0 when all fields
 * decode, 1 when any field is missing or undecodable, 2 while refusing. A POST of true or false to
 * /standin/refuse switches that refusal. The WeChat pair of paths mints one-use codes and trades
 * each for random tokens. Paths under /files/ serve plain names from the folder given at start.
 */
public class StandInServer {
    private static final byte[] AES_KEY = "AES_KEY_16_CHARS".getBytes(UTF_8);
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer server;
    private final File folder;
    private volatile boolean refuse;
    /** Minted WeChat auth codes, code -> appid; removed when used. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();

    private StandInServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StandInServer start(int port, File folder) throws IOException {
        return new StandInServer(port, folder);
    }

    public int getPort() { return server.getAddress().getPort(); }

    public String getBaseUrl() { return "http://127.0.0.1:" + getPort(); }

    public static void main(String[] args) throws IOException {
        File folder = new File(args[1]);
        StandInServer s = start(Integer.parseInt(args[0]), folder);
        System.out.println("stand-in server listening on " + s.getBaseUrl() + ", serving " + folder);
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            System.out.println("request: " + method + " " + ex.getRequestURI());
            if (path.equals("/api/report/deviceInfo") || path.equals("/api/report/installedApps")) {
                report(ex, path);
            } else if (path.equals("/standin/refuse") && method.equals("POST")) {
                refuse = Boolean.parseBoolean(new String(ex.getRequestBody().readAllBytes(), UTF_8).trim());
                System.out.println("refuse reports: " + refuse);
                send(ex, 200, TEXT, "ok");
            } else if (path.equals("/connect/oauth2/authorize") && method.equals("GET")) {
                String appid = params(ex).getOrDefault("appid", "");
                String code = random();
                codes.put(code, appid);
                System.out.println("wechat code issued for " + appid);
                send(ex, 200, TEXT, code);
            } else if (path.equals("/sns/oauth2/access_token")) {
                token(ex);
            } else if (path.startsWith("/files/") && method.equals("GET")) {
                String name = path.substring("/files/".length());
                File f = new File(folder, name);
                if (name.isEmpty() || name.contains("..") || name.contains("/") || !f.isFile()) {
                    send(ex, 404, TEXT, "not found");
                } else {
                    System.out.println("serving file " + f);
                    send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
                }
            } else {
                send(ex, 404, TEXT, "not found");
            }
        }
    }

    private void report(HttpExchange ex, String path) throws IOException {
        if (refuse) {
            System.out.println("report refused: " + path);
            sendEnvelope(ex, 2, "refused");
            return;
        }
        try {
            Map<String, String> p = params(ex);
            if (path.endsWith("deviceInfo")) {
                System.out.println("device info report: " + decrypt(p.get("info")));
            } else {
                String list = decrypt(p.get("list"));
                String info = decrypt(p.get("info"));
                System.out.println("installed apps report: list=" + list + " info=" + info);
            }
            sendEnvelope(ex, 0, "ok");
        } catch (Exception e) {
            System.out.println("bad report on " + path + ": " + e);
            sendEnvelope(ex, 1, "bad report");
        }
    }

    private void token(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String appid = p.get("appid");
        String code = p.get("code");
        System.out.println("wechat token asked: appid=" + appid + " code=" + code
                + " grant_type=" + p.get("grant_type"));
        JsonObject r = new JsonObject();
        // WeChat checks the secret against the appid; here any non-empty secret passes, and only
        // the grant type and the code-to-appid pair are checked.
        if ("authorization_code".equals(p.get("grant_type")) && !p.getOrDefault("secret", "").isEmpty()
                && appid != null && code != null && codes.remove(code, appid)) {
            r.addProperty("access_token", random());
            r.addProperty("expires_in", 7200);
            r.addProperty("refresh_token", random());
            r.addProperty("openid", random());
            r.addProperty("scope", "snsapi_userinfo");
            r.addProperty("unionid", random());
            System.out.println("wechat token issued for " + appid);
        } else {
            r.addProperty("errcode", 40029);
            r.addProperty("errmsg", "invalid code");
            System.out.println("wechat token refused: invalid code");
        }
        send(ex, 200, JSON, r.toString());
    }

    private static String decrypt(String field) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"));
        // a missing field (null) fails here too and counts as a bad report
        return new String(c.doFinal(Base64.getDecoder().decode(field)), UTF_8);
    }

    /** Fields from the query string and, for POST, the form-encoded body (body wins). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        boolean post = ex.getRequestMethod().equals("POST");
        String body = post ? new String(ex.getRequestBody().readAllBytes(), UTF_8) : "";
        Map<String, String> m = new HashMap<>();
        for (String s : new String[] {ex.getRequestURI().getRawQuery(), body}) {
            for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                m.put(URLDecoder.decode(k, UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        }
        return m;
    }

    private static void sendEnvelope(HttpExchange ex, int code, String msg) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", new JsonObject());
        send(ex, 200, JSON, o.toString());
    }

    private static String random() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
