/*
 * Stand-in for the WeChat web API (part of the backend stand-in), under the server's "wx/" base. Auth codes come from
 * the WeChat SDK stand-in as "wxcode_" plus at least 8 random letters or digits; each is accepted once and signs in the
 * one WeChat account of the data file (the SDK stand-in's installed account). Also the app-side access token
 * (user/wechat/getToken.do) and the QR ticket it allows.
 */
package backend;

import backend.Server.Answer;
import backend.Server.Call;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

final class WeChat {

    static final long TOKEN_LIFE = 7200_000L;

    private WeChat() {
    }

    static void routes() {
        Server.route("wx/sns/oauth2/access_token", WeChat::accessToken);
        Server.route("wx/sns/userinfo", WeChat::userInfo);
        Server.route("wx/cgi-bin/qrcode/create", WeChat::qrCode);
        Server.route("user/wechat/getToken.do", WeChat::appToken);
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("errcode", code);
        error.put("errmsg", message);
        error.put("openid", "");
        return error;
    }

    private static Object accessToken(Call c) {
        String code = c.str("code");
        if (!"authorization_code".equals(c.str("grant_type")) || c.str("appid") == null) {
            return error(40002, "invalid grant_type or appid");
        }
        if (code == null || !code.matches("wxcode_[A-Za-z0-9]{8,}") || !Server.data.usedWxCodes.add(code)) {
            return error(40029, "invalid code");
        }
        Data.WxAccount account = Server.data.wechat;
        String token = Accounts.randomText(32);
        Server.data.wxUserTokens.add(token);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("access_token", token);
        out.put("expires_in", 7200);
        out.put("refresh_token", Accounts.randomText(32));
        out.put("openid", account.openid);
        out.put("scope", "snsapi_userinfo");
        out.put("unionid", account.unionid);
        return out;
    }

    private static Object userInfo(Call c) {
        Data.WxAccount account = Server.data.wechat;
        if (!Server.data.wxUserTokens.contains(c.str("access_token"))) return error(40001, "invalid access_token");
        if (!account.openid.equals(c.str("openid"))) return error(40003, "invalid openid");
        return account;
    }

    /** The app's access token for the QR ticket, in msg. */
    private static Object appToken(Call c) {
        String token = Accounts.randomText(32);
        Server.data.wxAppTokens.put(token, System.currentTimeMillis() + TOKEN_LIFE);
        return new Answer(200, token, null);
    }

    /** A QR ticket for the scene in the JSON body, whatever the content type says; url is its QR PNG. */
    private static Object qrCode(Call c) {
        Long until = Server.data.wxAppTokens.get(String.valueOf(c.str("access_token")));
        if (until == null || until < System.currentTimeMillis()) return error(40001, "invalid access_token");
        JsonObject body;
        try {
            body = JsonParser.parseString(c.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return error(47001, "data format error");
        }
        JsonElement info = body.get("action_info");
        JsonElement scene = info != null && info.isJsonObject() ? info.getAsJsonObject().get("scene") : null;
        JsonElement value = scene != null && scene.isJsonObject() ? scene.getAsJsonObject().get("scene_str") : null;
        if (value == null && scene != null && scene.isJsonObject()) value = scene.getAsJsonObject().get("scene_id");
        if (value == null || !body.has("action_name")) return error(40053, "invalid action info");
        int seconds = body.has("expire_seconds") ? body.get("expire_seconds").getAsInt() : 60;
        String ticket = Accounts.randomText(24);
        Server.data.qrTexts.put(ticket, "http://weixin.qq.example/q/" + ticket + "?scene=" + value.getAsString());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("ticket", ticket);
        out.put("expire_seconds", seconds);
        out.put("url", Server.base + "img/qr/" + ticket + ".png");
        return out;
    }
}
