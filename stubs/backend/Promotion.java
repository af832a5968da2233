/*
 * Stand-in for the app's backend server (part of it): promotions. Password red packets (230 wrong, 231 frozen after 3
 * wrong tries for 30 minutes, 232 disabled, 233 all taken, 234 already taken), falling luck money of the user's level
 * (once a day), the VIP trial (once), VIP orders and the pay notification, the superior (inviter), and the invite code
 * with its QR image.
 */
package backend;

import backend.Data.User;
import backend.Server.Answer;
import backend.Server.Call;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class Promotion {

    static final int MAX_WRONG = 3;
    static final long FREEZE = 30 * 60_000L, DAY = 24 * 3600_000L;

    private Promotion() {
    }

    static void routes() {
        Server.route("promotions/commandRedPacket/getCommandRedPacket", Promotion::redPacket);
        Server.route("promotions/commandRedPacket/listCommandRedPacketRecord", c -> Money.newestFirst(c.self().packets));
        Server.route("promotions/promotions/listFallingLuckMoney", Promotion::winners);
        Server.route("promotions/promotions/getLuckMoney", Promotion::grab);
        Server.route("promotions/promotions/enterPage", Promotion::enterPage);
        Server.route("user/userInfo/joinActiveVip.do", Promotion::trial);
        Server.route("user/order/getOrderNoByVip.do", Promotion::vipOrder);
        Server.route("user/order/purchaseByPayNotify.do", Promotion::payNotify);
        Server.route("user/userInfo/checkUpgradeUser.do", Promotion::superior);
        Server.route("user/userInfo/submitChangeUpgrade.do", Promotion::bindSuperior);
        Server.route("user/login/generateInviteCode/tourist.do", Promotion::inviteCode);
    }

    /** Pays the packet of a right command once per user; wrong commands count up to a freeze. */
    private static Object redPacket(Call c) {
        User user = c.self();
        String command = c.need("command");
        long now = System.currentTimeMillis();
        if (now - user.freezedStartTime < FREEZE) throw frozen(user.freezedStartTime);
        Data.RedPacket packet = null;
        for (Data.RedPacket p : Server.data.redPackets) {
            if (p.command.equals(command)) packet = p;
        }
        if (packet == null) {
            if (++user.wrongTimes < MAX_WRONG) {
                throw new Answer(230, "口令错误", Map.of("incorrectTimes", String.valueOf(user.wrongTimes)));
            }
            user.wrongTimes = 0;
            user.freezedStartTime = now;
            throw frozen(now);
        }
        user.wrongTimes = 0;
        if (!packet.enabled) throw new Answer(232, "该口令已被禁用");
        if (packet.claims.contains(user.id)) throw new Answer(234, "您已经领取过这个红包了");
        if (packet.claims.size() >= packet.count) throw new Answer(233, "红包已被领完");
        double amount = Server.cents(packet.claims.size() == packet.count - 1
                ? packet.total - packet.paid : packet.total / packet.count);
        packet.paid += amount;
        packet.claims.add(user.id);
        Money.credit(user, amount, 4, "口令红包");
        Data.PswRecord record = new Data.PswRecord();
        record.command = command;
        record.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now));
        record.amount = amount;
        user.packets.add(record);
        return Map.of("money", Server.money(amount));
    }

    private static Answer frozen(long since) {
        return new Answer(231, "口令错误次数过多，请稍后再试", Map.of("freezedStartTime", String.valueOf(since)));
    }

    private static Object winners(Call c) {
        int count = c.integer("count", 0);
        if (count < 1) throw new Answer(201, "参数错误 count");
        List<Data.LuckMan> all = Money.newestFirst(Server.data.luckMen);
        return all.subList(0, Math.min(count, all.size()));
    }

    /** The luck-money level of the user: 1 小二 (grade 0), 2 管家 (grade 1 or the trial 4), 3 掌柜 (grade 2). */
    private static int level(User user) {
        int grade = Accounts.grade(user);
        return grade == 2 ? 3 : grade == 1 || grade == 4 ? 2 : 1;
    }

    private static Data.LuckPool pool(Call c) {
        int type = c.integer("type", 0);
        for (Data.LuckPool p : Server.data.luckPools) {
            if (p.type == type) return p;
        }
        throw new Answer(201, "参数错误 type");
    }

    private static boolean grabbedToday(User user) {
        for (Data.LuckPool p : Server.data.luckPools) {
            if (p.grabs.contains(user.id + "@" + LocalDate.now())) return true;
        }
        return false;
    }

    /** 200 with the amount in msg and data; 208 none left (too late); 209 not the user's level; 210 taken today. */
    private static Object grab(Call c) {
        User user = c.self();
        Data.LuckPool pool = pool(c);
        if (pool.type != level(user)) throw new Answer(209, "您的身份不符");
        if (grabbedToday(user)) throw new Answer(210, "今天已经抢过了");
        if (pool.grabs.size() >= pool.count) throw new Answer(208, "您来晚了");
        double amount = Server.cents(pool.min + Accounts.RANDOM.nextDouble() * (pool.max - pool.min));
        pool.grabs.add(user.id + "@" + LocalDate.now());
        Money.credit(user, amount, 4, "掉落红包");
        Data.LuckMan winner = new Data.LuckMan();
        winner.nickName = user.nickName;
        winner.receiveMoney = amount;
        winner.receiveTime = System.currentTimeMillis();
        Server.data.luckMen.add(winner);
        return new Answer(200, Server.money(amount), amount);
    }

    /** What the page may offer: the day's one chance to open (the grab tells a wrong level or none left), the wallet link once grabbed today. */
    private static Object enterPage(Call c) {
        User user = c.self();
        pool(c);
        boolean grabbed = grabbedToday(user);
        return Map.of("hasOpenChance", !grabbed, "canSeeWallet", grabbed);
    }

    /** Seven days of the 管家 trial (grade 4), once per user and not for a member; answers the UserInfo. */
    private static Object trial(Call c) {
        User user = c.user();
        int grade = Accounts.grade(user);
        if (user.trialUsed || grade == 1 || grade == 2) throw new Answer(208, "已经体验过会员");
        user.trialUsed = true;
        user.vipGrade = 4;
        user.expireTime = System.currentTimeMillis() + 7 * DAY;
        return Accounts.info(user);
    }

    /** A pending 掌柜 (grade 2) order at the VIP price; the order number in msg. */
    private static Object vipOrder(Call c) {
        User user = c.user();
        if (!user.phone.equals(c.need("name"))) throw new Answer(201, "用户不符");
        Data.VipOrder order = new Data.VipOrder();
        order.orderNo = "VIP" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + Accounts.RANDOM.nextInt(10_000);
        order.userId = user.id;
        order.money = Server.data.vipPrice;
        order.grade = 2;
        Server.data.vipOrders.add(order);
        return new Answer(200, order.orderNo, Map.of("orderNo", order.orderNo, "money", Server.money(order.money)));
    }

    /** Upgrades for a pending order of the user (else 208) whose grade (type) and money match (else 209). */
    private static Object payNotify(Call c) {
        User user = c.user();
        String number = c.need("orderNO");
        double money = c.decimal("money");
        int type = c.integer("type", -1);
        Data.VipOrder order = null;
        for (Data.VipOrder o : Server.data.vipOrders) {
            if (o.orderNo.equals(number) && o.userId.equals(user.id) && !o.paid) order = o;
        }
        if (order == null) throw new Answer(208, "订单号不存在");
        if (type != order.grade || Math.abs(money - order.money) > 0.005) {
            throw new Answer(209, "订单号与确定支付的订单号不匹配");
        }
        order.paid = true;
        long from = Accounts.grade(user) == order.grade ? Math.max(user.expireTime, System.currentTimeMillis())
                : System.currentTimeMillis();
        user.vipGrade = order.grade;
        user.expireTime = from + 365 * DAY;
        return Accounts.info(user);
    }

    /** The user's superior, or no data when there is none. */
    private static Object superior(Call c) {
        User up = Server.data.user(c.self().superior);
        return up == null ? null : Accounts.face(up);
    }

    /** Makes the user with that phone the superior; not oneself nor one's own downline (208). */
    private static Object bindSuperior(Call c) {
        User user = c.self();
        User up = Server.data.byPhone(c.need("phone"));
        if (up == null) throw new Answer(208, "推荐人不存在");
        for (User u = up; u != null; u = Server.data.user(u.superior)) {
            if (u == user) throw new Answer(208, "不能绑定自己或自己的下级");
        }
        user.superior = up.id;
        return null;
    }

    /** The user's invite code (made once) in data, and the URL of its QR PNG in msg. */
    private static Object inviteCode(Call c) {
        User user = Server.data.byPhone(c.need("name"));
        if (user == null) throw new Answer(208, "用户不存在");
        if (user.inviteCode.isEmpty()) {
            List<String> taken = new ArrayList<>();
            for (User u : Server.data.users) {
                taken.add(u.inviteCode);
            }
            do {
                user.inviteCode = Accounts.randomText(6).toUpperCase();
            } while (taken.contains(user.inviteCode));
        }
        Server.data.qrTexts.put(user.inviteCode, "http://www.shop.example/mall/invite.html?code=" + user.inviteCode);
        return new Answer(200, Server.base + "img/qr/" + user.inviteCode + ".png", user.inviteCode);
    }
}
