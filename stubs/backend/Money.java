/*
 * Stand-in for the app's backend server (part of it): money. Wallet figures summed from the user's wallet records,
 * withdrawals to the bound Alipay account, rebate orders (added by number, listed by status), the receivable balance,
 * 捕手币 and the three-level team with its fees.
 */
package backend;

import backend.Data.Order;
import backend.Data.Record;
import backend.Data.User;
import backend.Server.Answer;
import backend.Server.Call;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Money {

    private Money() {
    }

    static void routes() {
        Server.route("user/login/viewUserMoney.do", Money::wallet);
        Server.route("user/merchandise/withDraw.do", Money::withdraw);
        Server.route("user/userInfo/viewAliPayAccount.do",
                c -> Server.page(newestFirst(c.user().withdrawals), c.page(), Server.PAGE_SIZE));
        Server.route("user/userInfo/viewMyOrdersAllByStatus.do", c -> orders(c, "status"));
        Server.route("user/userInfo/viewMyOrdersAll.do", c -> orders(c, "sort"));
        Server.route("user/userInfo/receiverMoney.do", Money::receivable);
        Server.route("user/userInfo/addOrdersNum.do", Money::addOrder);
        Server.route("user/merchandise/viewRecord.do", Money::viewRecord);
        Server.route("user/userInfo/loadBackAccountAmount.do", c -> coins(c.self()));
        Server.route("user/userInfo/showBackAccountRecord.do",
                c -> Map.of("list", Server.page(newestFirst(c.self().coins), c.page(), Server.PAGE_SIZE)));
        Server.route("user/login/viewMembers/tourist.do", Money::team);
        Server.route("user/login/viewMembersByDetails/tourist.do", Money::members);
    }

    static <T> List<T> newestFirst(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    static double balance(User user) {
        double sum = 0;
        for (Record r : user.wallet) {
            sum += r.money;
        }
        return Server.cents(sum);
    }

    /** Adds a wallet record now. */
    static void credit(User user, double money, int type, String title) {
        Record r = new Record();
        r.money = money;
        r.type = type;
        r.title = title;
        r.createTime = System.currentTimeMillis();
        user.wallet.add(r);
    }

    /** The Wallet, or with page a page of its records. */
    private static Object wallet(Call c) {
        User user = c.user();
        if (c.str("page") != null) return Server.page(newestFirst(user.wallet), c.page(), Server.PAGE_SIZE);
        double back = 0, join = 0, total = 0;
        for (Record r : user.wallet) {
            if (r.type == 1) back += r.money;
            if (r.type == 2) join += r.money;
            if (r.money > 0) total += r.money;
        }
        Map<String, Object> wallet = new LinkedHashMap<>();
        wallet.put("remainFree", balance(user));
        wallet.put("backFree", Server.cents(back));
        wallet.put("joinFree", Server.cents(join));
        wallet.put("totalFree", Server.cents(total));
        wallet.put("details", Server.page(newestFirst(user.wallet), 1, Server.PAGE_SIZE));
        return wallet;
    }

    private static Object withdraw(Call c) {
        User user = c.user();
        double amount = Server.cents(c.decimal("withDrawMoney"));
        if (amount <= 0) throw new Answer(201, "提现金额错误");
        if (user.aliPayAccount.isEmpty()) throw new Answer(208, "请先绑定支付宝账户");
        if (amount > balance(user)) throw new Answer(208, "余额不足");
        credit(user, -amount, 3, "提现到支付宝");
        Data.Withdrawal w = new Data.Withdrawal();
        w.withMoney = Server.money(amount);
        w.account = user.aliPayAccount;
        w.reamMoney = Server.money(balance(user));
        w.payTime = w.exmTime = System.currentTimeMillis();
        user.withdrawals.add(w);
        return balance(user);
    }

    /** The user's orders, newest first, of the status in that parameter (0 = all). */
    private static Object orders(Call c, String statusKey) {
        User user = c.user();
        int status = c.integer(statusKey, 0);
        List<Order> mine = new ArrayList<>();
        for (Order o : newestFirst(Server.data.orders)) {
            if (o.userId.equals(user.id) && (status == 0 || o.status == status)) mine.add(o);
        }
        return Server.page(mine, c.page(), Server.PAGE_SIZE);
    }

    /** The rebates of the user's orders still to settle. */
    private static Object receivable(Call c) {
        User user = c.user();
        double sum = 0;
        for (Order o : Server.data.orders) {
            if (o.userId.equals(user.id) && o.status == 1) sum += o.backMoney;
        }
        return (float) Server.cents(sum);
    }

    /** Claims a Taobao order number, for the goods the user viewed last; a number already claimed gives 208. */
    private static Object addOrder(Call c) {
        User user = c.user();
        String number = c.need("orderNo");
        if (!number.matches("\\d{6,24}")) throw new Answer(201, "订单号格式错误");
        for (Order o : Server.data.orders) {
            if (o.orderNo.equals(number)) throw new Answer(208, "订单号已存在");
        }
        Order order = new Order();
        order.orderNo = number;
        order.userId = user.id;
        order.status = 1;
        order.createTime = System.currentTimeMillis();
        order.goodsName = "";
        order.goodsPic = "";
        Data.Goods goods = user.views.isEmpty() ? null : Content.goods(user.views.get(user.views.size() - 1));
        if (goods != null) {
            order.goodsName = goods.name;
            order.goodsPic = goods.logo;
            order.payMoney = goods.disPrice;
            order.backMoney = Server.cents(goods.radio * (Accounts.grade(user) == 0 ? 1 : 10));
        }
        Server.data.orders.add(order);
        return order;
    }

    /** Notes that the user opened a goods (or selected goods) page. */
    private static Object viewRecord(Call c) {
        User user = c.user();
        user.views.add(c.need("thirdId"));
        if (user.views.size() > 20) user.views.remove(0);
        return null;
    }

    private static double coins(User user) {
        double sum = 0;
        for (Data.Coin coin : user.coins) {
            sum += coin.amount;
        }
        return Server.cents(sum);
    }

    /** The members of the user's team at level 1 (invited by the user), 2 or 3. */
    private static List<User> level(User user, int level) {
        List<String> uppers = List.of(user.id);
        List<User> found = new ArrayList<>();
        for (int i = 1; i <= level; i++) {
            found = new ArrayList<>();
            for (User u : Server.data.users) {
                if (uppers.contains(u.superior)) found.add(u);
            }
            List<String> ids = new ArrayList<>();
            for (User u : found) {
                ids.add(u.id);
            }
            uppers = ids;
        }
        return found;
    }

    /** A member's settled rebates (joinFree) and the user's fee from them at that level (copFree). */
    private static double[] fees(User member, int level) {
        double join = 0;
        for (Order o : Server.data.orders) {
            if (o.userId.equals(member.id) && o.status == 2) join += o.backMoney;
        }
        return new double[]{Server.cents(join), Server.cents(join * Server.data.teamRates[level - 1])};
    }

    private static User named(Call c) {
        User user = Server.data.byPhone(c.need("name"));
        if (user == null) throw new Answer(208, "用户不存在");
        return user;
    }

    private static Object team(Call c) {
        User user = named(c);
        Map<String, Object> team = new LinkedHashMap<>();
        String[] names = {"top", "second", "third"};
        int total = 0;
        for (int level = 1; level <= 3; level++) {
            double join = 0, cop = 0;
            List<User> members = level(user, level);
            for (User m : members) {
                double[] fee = fees(m, level);
                join += fee[0];
                cop += fee[1];
            }
            team.put(names[level - 1] + "GroupJoinFree", Server.cents(join));
            team.put(names[level - 1] + "GroupCopFree", Server.cents(cop));
            team.put(names[level - 1] + "GroupCount", members.size());
            total += members.size();
        }
        team.put("totalCount", total);
        return team;
    }

    private static Object members(Call c) {
        User user = named(c);
        int level = c.integer("type", 0);
        if (level < 1 || level > 3) throw new Answer(201, "参数错误 type");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User m : Server.page(level(user, level), c.page(), Server.PAGE_SIZE)) {
            double[] fee = fees(m, level);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("head", m.headPic);
            row.put("name", m.nickName);
            row.put("joinFree", fee[0]);
            row.put("copFree", fee[1]);
            rows.add(row);
        }
        return rows;
    }
}
