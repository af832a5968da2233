/*
 * Stand-in for the app's backend server (part of it): the server's state in memory, seeded at each start from
 * backend/data.json. Image URLs there are written "{base}img/NAME.png" and point at the running stand-in. Most records
 * are sent to the app as they are, so their field names are the JSON keys of the app's beans.
 */
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Data {

    /** Goods (bean Goods) with their category pair, Taobao command and creation time. */
    static final class Goods {
        String id, name, logo, cpUrl, detail, thirdId, top, second, command;
        double price, disPrice, money, radio;
        int source;
        boolean coupon, daySift;
        long created;
    }

    static final class Category {
        String name, intro, url;
        List<Map<String, String>> children = new ArrayList<>();
    }

    /** Lifestyle article (bean Shj); tab 0 = 精选, 1 = 推荐; sift ones head the home page. */
    static final class Article {
        String id, title, articleContent, author, logoUrl;
        long time;
        int rdCount, spCount, type, tab;
        boolean sift;
    }

    /** Selected goods (bean JingxuanItem) of one productType tab. */
    static final class SiftItem {
        String id, name, author, tag, picUrl, picForwardUrl, productType;
        double price, discountPrice, couponValue;
        int soldNumber;
    }

    /** Welfare item (bean Fuli) of one tab. */
    static final class Fuli {
        String id, title, detail, source, logoUrl, tab;
    }

    static final class Message {
        String rid, userId, title, content;
        int type;
        long createTime;
        boolean readed;
    }

    /** Password red packet: count packets share total money; claims are user ids. */
    static final class RedPacket {
        String command;
        double total, paid;
        int count;
        boolean enabled;
        List<String> claims = new ArrayList<>();
    }

    /** Falling luck money of one level (type 1 小二, 2 管家, 3 掌柜); grabs are "userId@day". */
    static final class LuckPool {
        int type, count;
        double min, max;
        List<String> grabs = new ArrayList<>();
    }

    static final class LuckMan {
        String nickName;
        double receiveMoney;
        long receiveTime;
    }

    /** Rebate order (bean Order); status 1 = to settle, 2 = settled, 3 = invalid. */
    static final class Order {
        String orderNo, userId, goodsName, goodsPic;
        double payMoney, backMoney;
        int status;
        long createTime;
    }

    /** Wallet entry (bean WalletDetail); type 1 = rebate, 2 = team fee, 3 = withdrawal, 4 = red packet. */
    static final class Record {
        double money;
        int type;
        String title;
        long createTime;
    }

    /** 捕手币 entry (bean Bushoubi). */
    static final class Coin {
        double amount;
        String source;
        long createTime;
    }

    /** Withdrawal (bean TixianRecode); status 0 = applied. */
    static final class Withdrawal {
        String withMoney, account, reamMoney;
        long exmTime, payTime, proTime, aggTime;
        int status;
    }

    /** Claimed password red packet (bean PswRedPacket). */
    static final class PswRecord {
        String command, createTime;
        double amount;
    }

    static final class VipOrder {
        String orderNo, userId;
        double money;
        int grade;
        boolean paid;
    }

    /** Verification code sent to a phone for one type. */
    static final class Code {
        String value;
        long sentAt;
    }

    /** The WeChat account that auth codes sign in (the WeChat user info's keys). */
    static final class WxAccount {
        String openid, unionid, nickname, headimgurl, province, city, country;
        int sex;
        List<String> privilege = new ArrayList<>();
    }

    static final class User {
        String id, phone, password, secret, nickName, headPic, birDay = "", unionid = "";
        String aliPayRealName = "", aliPayAccount = "", idCard = "", superior = "", inviteCode = "", clientId = "";
        int sex, vipGrade, wrongTimes;
        long expireTime, sessionUntil, freezedStartTime;
        boolean trialUsed;
        List<String> collects = new ArrayList<>();
        List<String> views = new ArrayList<>();
        List<Record> wallet = new ArrayList<>();
        List<Coin> coins = new ArrayList<>();
        List<Withdrawal> withdrawals = new ArrayList<>();
        List<PswRecord> packets = new ArrayList<>();
    }

    static final class Version {
        String version, androidVersion, versionContent;
        int versionCode, androidForcedRefresh;
        List<Map<String, String>> versionInfo;
    }

    List<Goods> goods;
    List<Category> categories;
    List<Map<String, String>> banners, notices, welfarePics;
    String stemPic;
    List<Article> articles;
    List<String> siftTypes, welfareTabs;
    List<SiftItem> siftItems;
    Map<String, Object> festival;
    List<Fuli> welfare;
    List<Map<String, String>> messageTypes;
    List<Message> messages;
    List<RedPacket> redPackets;
    List<LuckPool> luckPools;
    List<LuckMan> luckMen;
    Version version;
    WxAccount wechat;
    Map<String, Integer> searchWords;
    double vipPrice;
    double[] teamRates;
    List<User> users;
    List<Order> orders;

    /** Made while running: codes by "phone#type", VIP orders, QR contents by name, WeChat codes and tokens, upload
     *  tokens and the images uploaded with them by name. */
    Map<String, Code> codes = new HashMap<>();
    List<VipOrder> vipOrders = new ArrayList<>();
    Map<String, String> qrTexts = new HashMap<>();
    Set<String> usedWxCodes = new HashSet<>();
    Set<String> wxUserTokens = new HashSet<>();
    Map<String, Long> wxAppTokens = new HashMap<>();
    Set<String> uploadTokens = new HashSet<>();
    Map<String, byte[]> uploads = new HashMap<>();

    /** Reads backend/data.json from the class path, with each "{base}" replaced by the server's address. */
    static Data load(String base) {
        try (InputStream in = Data.class.getResourceAsStream("data.json")) {
            if (in == null) {
                throw new IllegalStateException("backend/data.json is not on the class path");
            }
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
            return new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson(text, Data.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    User user(String id) {
        for (User u : users) {
            if (u.id.equals(id)) return u;
        }
        return null;
    }

    User byPhone(String phone) {
        for (User u : users) {
            if (u.phone.equals(phone)) return u;
        }
        return null;
    }
}
