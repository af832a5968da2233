/*
 * Stand-in for the app's backend server (part of it): accounts. Verification codes per phone and type (6 digits, 5
 * minutes, resend after 60 s, else 202; no SMS exists, so the code is logged and sent back in data), code, password and
 * refresh logins, registration with a password or after WeChat sign-in, password reset, tokens, profile and the Alipay
 * withdrawal account. A token is Base64("id:secret"), as UserManager.refreshLogin decodes it; the secret logs in again
 * with model=1 until the password changes, while a session lasts an hour (then 300).
 */
package backend;

import backend.Data.User;
import backend.Server.Answer;
import backend.Server.Call;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

final class Accounts {

    static final long CODE_LIFE = 5 * 60_000L, RESEND_AFTER = 60_000L, SESSION = 60 * 60_000L;
    static final SecureRandom RANDOM = new SecureRandom();

    private Accounts() {
    }

    static void routes() {
        Server.route("user/login/sendCodeOrAccessByThird/tourist.do", Accounts::sendCode);
        Server.route("user/login/load/tourist.do", Accounts::login);
        Server.route("user/login/checkCodeAndRegist/tourist.do", Accounts::register);
        Server.route("user/login/modifyInfo.do", Accounts::modifyInfo);
        Server.route("user/userInfo/loadPersonInfo.do", Accounts::loadPersonInfo);
        Server.route("user/userInfo/updateAliPayAccount.do", Accounts::bindAliPay);
        Server.route("user/userInfo/deleteAliPayAccount.do", Accounts::deleteAliPay);
        Server.route("user/qiniu/token/tourist.do", Accounts::uploadToken);
    }

    static String randomText(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++) {
            out.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return out.toString();
    }

    private static String phone(Call c) {
        String phone = c.need("name");
        if (!phone.matches("1\\d{10}")) throw new Answer(201, "手机号码格式不正确");
        return phone;
    }

    /** type 1 (login, reset) needs a registered phone, else 208; type 2 (register) an unregistered one, else 209. */
    private static Object sendCode(Call c) {
        String phone = phone(c);
        int type = c.integer("type", -1);
        if (type < 0) throw new Answer(201, "缺少参数 type");
        boolean registered = Server.data.byPhone(phone) != null;
        if (type == 1 && !registered) throw new Answer(208, "账户没有注册");
        if (type == 2 && registered) throw new Answer(209, "手机号已注册");
        Data.Code old = Server.data.codes.get(phone + "#" + type);
        long now = System.currentTimeMillis();
        if (old != null && now - old.sentAt < RESEND_AFTER) throw new Answer(202, "验证码已发送，请不要重复获取");
        Data.Code code = new Data.Code();
        code.value = String.format("%06d", RANDOM.nextInt(1_000_000));
        code.sentAt = now;
        Server.data.codes.put(phone + "#" + type, code);
        Server.log("verification code for " + phone + " (type " + type + "): " + code.value);
        return Map.of("code", code.value);
    }

    /** Uses up the phone's code of that type: none or timed out gives 204, a wrong one 203. */
    private static void checkCode(String phone, int type, String value) {
        Data.Code code = Server.data.codes.get(phone + "#" + type);
        if (code == null || System.currentTimeMillis() - code.sentAt > CODE_LIFE) {
            throw new Answer(204, "验证码尚未发送或已过期，请重新获取");
        }
        if (!code.value.equals(value)) throw new Answer(203, "验证码错误");
        Server.data.codes.remove(phone + "#" + type);
    }

    /** The password in a Base64 "pass" parameter; null when it is not Base64. */
    private static String password(String pass) {
        try {
            return new String(Base64.getDecoder().decode(pass), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Code login (code sent), refresh login (model=1, pass = the token's secret) or password login (pass = Base64). */
    private static Object login(Call c) {
        String phone = c.need("name");
        User user = Server.data.byPhone(phone);
        if (c.str("code") != null) {
            String code = c.need("code");
            if (user == null) throw new Answer(208, "登录失败");
            checkCode(phone, 1, code);
        } else if (c.integer("model", 0) == 1) {
            if (user == null || !c.need("pass").equals(user.secret)) throw new Answer(208, "登录信息失效");
        } else {
            String pass = password(c.need("pass"));
            if (user == null || user.password == null || !user.password.equals(pass)) {
                throw new Answer(208, "用户名或密码错误");
            }
        }
        user.sessionUntil = System.currentTimeMillis() + SESSION;
        return info(user);
    }

    /** type 0 resets the password; otherwise registers, with a password, or after WeChat sign-in when thirdId is sent. */
    private static Object register(Call c) {
        String phone = phone(c);
        String code = c.need("code");
        User user = Server.data.byPhone(phone);
        if (c.integer("type", -1) == 0) {
            String pass = password(c.need("pass"));
            if (pass == null || pass.isEmpty()) throw new Answer(201, "密码格式错误");
            if (user == null) throw new Answer(208, "账户没有注册");
            checkCode(phone, 1, code);
            user.password = pass;
            user.secret = randomText(16);
            user.sessionUntil = 0;
            return null;
        }
        if (user != null) throw new Answer(208, "账户已经存在");
        String thirdId = c.str("thirdId");
        String pass = null;
        if (thirdId == null) {
            pass = password(c.need("pass"));
            if (pass == null || pass.isEmpty()) throw new Answer(201, "密码格式错误");
        } else {
            thirdId = c.need("thirdId");
            for (User u : Server.data.users) {
                if (thirdId.equals(u.unionid)) throw new Answer(208, "该微信已绑定其他账户");
            }
        }
        checkCode(phone, 2, code);
        user = new User();
        user.id = String.valueOf(1001 + Server.data.users.size());
        user.phone = phone;
        user.password = pass;
        user.secret = randomText(16);
        String nick = c.str("nickName");
        user.nickName = nick == null || nick.trim().isEmpty() ? "用户" + phone.substring(7) : nick.trim();
        String head = c.str("headUrl");
        user.headPic = head == null || head.isEmpty() ? Server.base + "img/head-" + user.id + ".png" : head;
        if (thirdId != null) {
            user.unionid = thirdId;
            user.sex = c.integer("gender", 1) == 0 ? 2 : 1;
        }
        Server.data.users.add(user);
        user.sessionUntil = System.currentTimeMillis() + SESSION;
        return info(user);
    }

    static String token(User user) {
        return Base64.getEncoder().encodeToString((user.id + ":" + user.secret).getBytes(StandardCharsets.UTF_8));
    }

    /** The user whose token this is, or null. */
    static User byToken(String token) {
        String[] parts;
        try {
            parts = new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8).split(":");
        } catch (IllegalArgumentException e) {
            return null;
        }
        User user = parts.length == 2 ? Server.data.user(parts[0]) : null;
        return user != null && parts[1].equals(user.secret) ? user : null;
    }

    /** The VIP grade in force: a lapsed membership counts as 0. */
    static int grade(User user) {
        return user.vipGrade != 0 && user.expireTime < System.currentTimeMillis() ? 0 : user.vipGrade;
    }

    /** The bean UserInfo, with the token and name = phone. */
    static Map<String, Object> info(User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", user.id);
        info.put("name", user.phone);
        info.put("phone", user.phone);
        info.put("nickName", user.nickName);
        info.put("token", token(user));
        info.put("sex", user.sex);
        info.put("birDay", user.birDay);
        info.put("wechatIsBinging", !user.unionid.isEmpty());
        info.put("qqIsBinging", false);
        info.put("weboIsBinging", false);
        info.put("headPic", user.headPic);
        info.put("money", Server.money(Money.balance(user)));
        info.put("aliPayRealName", user.aliPayRealName);
        info.put("aliPayAccount", user.aliPayAccount);
        info.put("vipGrade", grade(user));
        info.put("expireTime", user.expireTime);
        return info;
    }

    /** Changes only the fields sent: nickName, birDay (yyyy-MM-dd), sex (0..2), headPic. */
    private static Object modifyInfo(Call c) {
        User user = c.user();
        String nick = c.str("nickName"), birDay = c.str("birDay"), head = c.str("headPic");
        int sex = c.integer("sex", -1);
        boolean bad = nick == null && birDay == null && head == null && c.str("sex") == null
                || nick != null && nick.trim().isEmpty() || birDay != null && !birDay.matches("\\d{4}-\\d{2}-\\d{2}")
                || head != null && head.isEmpty() || c.str("sex") != null && (sex < 0 || sex > 2);
        if (bad) throw new Answer(201, "参数错误");
        if (nick != null) user.nickName = nick.trim();
        if (birDay != null) user.birDay = birDay;
        if (head != null) user.headPic = head;
        if (sex >= 0) user.sex = sex;
        return null;
    }

    /** A token for uploading images to the address named "upload" (see Server), which answers {"url": the image's URL}. */
    private static Object uploadToken(Call c) {
        String token = randomText(24);
        Server.data.uploadTokens.add(token);
        return Map.of("token", token, "upload", Server.base + "upload", "domain", Server.base + "img/");
    }

    /** Public face of the user with that phone, for choosing a superior. */
    static Map<String, String> face(User user) {
        return Map.of("phone", user.phone, "nickName", user.nickName, "headPic", user.headPic);
    }

    private static Object loadPersonInfo(Call c) {
        User user = Server.data.byPhone(c.need("phone"));
        if (user == null) throw new Answer(208, "你搜索的推荐人不存在");
        return face(user);
    }

    private static Object bindAliPay(Call c) {
        User user = c.user();
        String name = c.need("name"), card = c.need("card").toUpperCase(), account = c.need("account");
        if (!card.matches("\\d{15}|\\d{17}[\\dX]")) throw new Answer(201, "身份证号码错误");
        user.aliPayRealName = name;
        user.idCard = card;
        user.aliPayAccount = account;
        return null;
    }

    private static Object deleteAliPay(Call c) {
        User user = c.user();
        if (user.aliPayAccount.isEmpty()) throw new Answer(208, "尚未绑定支付宝账户");
        user.aliPayRealName = "";
        user.idCard = "";
        user.aliPayAccount = "";
        return null;
    }
}
