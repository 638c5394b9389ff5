// Stand-in for the game's PHP API server: the paths of app.sdk.ApiPaths and the two heartbeats, on loopback.
package server;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.ApiPaths;
import app.support.AppUtils;

/**
 * Form POST in, JSON {"code", "result"} out. Checks the parameters each path needs (10102), the sign
 * made as app.sdk.CommonApi.sign makes it with the secrets of the same settings (10101) and the
 * timestamp (10022 when more than 300 s off); then answers 200 (1 on game_trace paths) with a result
 * built from the request. A session token is "tk" + user_id (10201 otherwise). Order verifications are
 * refused (10401) unless a test's own call to allowOrders lets them pass.
 */
public class GameServer {
    /** The params of the last accepted request of each path. */
    public static final Map<String, Map<String, String>> accepted = new ConcurrentHashMap<>();
    private static final Map<String, String[]> NEEDS = new HashMap<>();
    /** The address it serves on: that of _sdk_loginpay_local, or a free port of its host when that one is taken. */
    public static String url;
    private static volatile boolean ordersAllowed;
    private static HttpServer server;
    private static String loginSecret, toolSecret, buriedSecret;

    static {
        need("app_id", ApiPaths.translationGooglePath, "content", "target");
        need("app_id", ApiPaths.ipPath);
        need("app_id", ApiPaths.loginPath, "account_token");
        need("app_id", ApiPaths.autoLoginPath, "token");
        need("app_id", ApiPaths.loginVerifyPath, "user_id", "token");
        need("app_id", ApiPaths.mjServiceLoginPath, "token");
        need("app_id", ApiPaths.bindPath, "account_token", "token");
        need("app_id", ApiPaths.unBindPath, "account_token", "token");
        need("app_id", ApiPaths.delPath, "token");
        need("app_id", ApiPaths.closeDelPath, "token");
        need("app_id", ApiPaths.guestLoginPath, "imei");
        need("app_id", ApiPaths.facebookLoginPath, "accessToken", "userID");
        need("app_id", ApiPaths.googleLoginPath, "id_token", "user_id");
        need("app_id", ApiPaths.lineLoginPath, "access_token", "user_id");
        need("app_id", ApiPaths.twitterLoginPath, "auth_token", "token_secret", "user_id");
        need("app_id", ApiPaths.vkLoginPath, "access_token");
        need("app_id", ApiPaths.mjLoginPath, "mj_token");
        need("app_id", ApiPaths.rechargeCreatePath, "token", "pay_type", "platfrom_region", "server_id", "role_id",
                "product_id", "app_order_id", "callback_id");
        need("app_id", ApiPaths.rechargeProductPath, "pay_type", "token");
        need("app_id", ApiPaths.googleNotifyPath, "json_data", "signature", "payment", "payment_code");
        need("app_id", ApiPaths.huaweiNotifyPath, "inAppDataSignature", "inAppPurchaseData");
        need("game_id", "/api/game_trace/heartbeat");
        need("game_id", ApiPaths.activateReportPath);
        need("game_id", ApiPaths.adCashPath);
        need("game_id", ApiPaths.errReportPath);
        need("game_id", ApiPaths.stepReportPath, "platform_id", "area_id", "step_info", "login_tag");
        need("game_id", ApiPaths.sdkStepReportPath, "step", "extend");
    }

    private static void need(String id, String path, String... keys) {
        String[] all = new String[keys.length + 3];
        all[0] = id;
        all[1] = "timestamp";
        all[2] = "sign";
        System.arraycopy(keys, 0, all, 3, keys.length);
        NEEDS.put(path, all);
    }

    /** Starts once, on the loopback host and port of the _sdk_loginpay_local setting. */
    public static synchronized void start(Context context) {
        if (server != null) {
            return;
        }
        loginSecret = AppUtils.getMetaString(context, "App_login_secret");
        toolSecret = AppUtils.getMetaString(context, "App_tool_secret");
        buriedSecret = AppUtils.getMetaString(context, "App_buried_secret");
        URI uri = URI.create(AppUtils.getMetaString(context, "_sdk_loginpay_local"));
        try {
            try {
                server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            } catch (BindException e) {
                server = HttpServer.create(new InetSocketAddress(uri.getHost(), 0), 0);
            }
        } catch (IOException e) {
            System.out.println("server stand-in not started: " + e);
            return;
        }
        url = "http://" + uri.getHost() + ":" + server.getAddress().getPort();
        server.createContext("/", GameServer::exchange);
        server.start();
    }

    /** Only for a test's own call: lets order verifications pass (true) or refuses them (false). */
    public static void allowOrders(boolean allow) {
        ordersAllowed = allow;
    }

    private static void exchange(HttpExchange exchange) throws IOException {
        Map<String, String> params = new TreeMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String body;
        try {
            JSONObject answer = answer(path, params, exchange.getRemoteAddress());
            if (answer.getInt("code") == 200 || answer.getInt("code") == 1) {
                accepted.put(path, params);
            }
            body = ascii(answer.toString());
        } catch (JSONException | RuntimeException e) {
            body = "{\"code\":10100,\"msg\":\"server error\"}";
        }
        byte[] out = body.getBytes(StandardCharsets.US_ASCII);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static JSONObject answer(String path, Map<String, String> p, InetSocketAddress from) throws JSONException {
        long now = System.currentTimeMillis() / 1000;
        if (path.equals(ApiPaths.heartbeatPath)) {
            return new JSONObject().put("code", 200).put("_", now);
        }
        String[] needs = NEEDS.get(path);
        if (needs == null) {
            return fail(404, "no such path");
        }
        for (String key : needs) {
            if (!p.containsKey(key)) {
                return fail(10102, "missing " + key);
            }
        }
        if (!p.get("sign").equals(sign(path, p))) {
            return fail(10101, "sign mismatch");
        }
        if (path.equals("/api/game_trace/heartbeat")) {
            return new JSONObject().put("code", 1).put("_", now);
        }
        if (Math.abs(now - Long.parseLong(p.get("timestamp"))) > 300) {
            return fail(10022, "sign expired");
        }
        if (path.startsWith("/api/game_trace/")) {
            return new JSONObject().put("code", 1).put("result", new JSONObject().put("path", path));
        }
        JSONObject r = new JSONObject();
        String user = p.containsKey("token") ? userOf(p.get("token")) : null;
        if (path.equals(ApiPaths.ipPath)) {
            String place = from.getAddress().isLoopbackAddress() ? "local" : "unknown";
            r.put("ip", from.getAddress().getHostAddress()).put("city", place).put("region", place);
        } else if (path.equals(ApiPaths.translationGooglePath)) {
            r.put("translated_text", "[" + p.get("target") + "] " + p.get("content"));
        } else if (path.equals(ApiPaths.loginPath)) {
            return session(uid(p.get("account_token")));
        } else if (path.equals(ApiPaths.mjServiceLoginPath)) {
            return session(uid("service:" + p.get("token")));
        } else if (path.startsWith("/api/user/account/") && path.endsWith("Login")) {
            String account = p.containsKey("userID") ? p.get("userID") : p.containsKey("user_id") ? p.get("user_id") : p.get(needs[3]);
            return session(uid(path + ":" + account));
        } else if (path.equals(ApiPaths.googleNotifyPath) || path.equals(ApiPaths.huaweiNotifyPath)) {
            if (!ordersAllowed) {
                return fail(10401, "order not verified");
            }
            r.put("verify_result", 1);
        } else if (user == null) {
            return fail(10201, "token invalid");
        } else if (path.equals(ApiPaths.autoLoginPath)) {
            return session(user);
        } else if (path.equals(ApiPaths.loginVerifyPath)) {
            if (!user.equals(p.get("user_id"))) {
                return fail(10201, "token invalid");
            }
            r.put("user_id", user);
        } else if (path.equals(ApiPaths.bindPath) || path.equals(ApiPaths.unBindPath)) {
            JSONArray bound = new JSONArray();
            if (path.equals(ApiPaths.bindPath)) {
                bound.put(uid(p.get("account_token")));
            }
            r.put("user_id", user).put("bind_data", bound);
        } else if (path.equals(ApiPaths.delPath) || path.equals(ApiPaths.closeDelPath)) {
            r.put("user_id", user).put("del_status", path.equals(ApiPaths.delPath) ? 1 : 0);
        } else if (path.equals(ApiPaths.rechargeCreatePath)) {
            r.put("order_id", user + "-" + p.get("app_order_id")).put("app_order_id", p.get("app_order_id"))
                    .put("product_id", p.get("product_id")).put("role_id", p.get("role_id"));
        } else if (path.equals(ApiPaths.rechargeProductPath)) {
            JSONArray products = new JSONArray();
            for (int gems : new int[] {60, 300}) {
                products.put(new JSONObject().put("product_id", p.get("pay_type") + ".gems" + gems).put("amount", gems / 60 * 0.99));
            }
            r.put("pay_type", p.get("pay_type")).put("list", products);
        }
        return new JSONObject().put("code", 200).put("result", r);
    }

    private static JSONObject session(String user) throws JSONException {
        return new JSONObject().put("code", 200).put("result", new JSONObject().put("user_id", user).put("token", "tk" + user));
    }

    private static JSONObject fail(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static String userOf(String token) {
        return token.startsWith("tk") && token.length() > 2 ? token.substring(2) : null;
    }

    private static String uid(String account) {
        return String.valueOf(Long.parseLong(md5(account).substring(0, 8), 16));
    }

    /** As CommonApi.sign: game_trace key=value pairs with the buried secret, once; tool or login values twice. */
    private static String sign(String path, Map<String, String> p) {
        StringBuilder text = new StringBuilder();
        boolean track = path.startsWith("/api/game_trace/");
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("sign")) {
                text.append(track ? e.getKey() + "=" : "").append(e.getValue());
            }
        }
        if (track) {
            return md5(text + buriedSecret);
        }
        boolean tool = path.equals(ApiPaths.ipPath) || path.equals(ApiPaths.translationGooglePath);
        return md5("MJ" + md5(text + (tool ? toolSecret : loginSecret)));
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String ascii(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            out.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return out.toString();
    }
}
