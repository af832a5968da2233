package backend;

import java.time.LocalDate;

/** Test access to the server stand-in's seeded stock, for the empty and sold-out branches. */
public final class Stock {

    private Stock() {
    }

    public static void noGoods() {
        Server.data.goods.clear();
    }

    /** Every red packet of the level (1 小二, 2 管家, 3 掌柜) taken by others. */
    public static void noLuckMoney(int type) {
        for (Data.LuckPool pool : Server.data.luckPools) {
            while (pool.type == type && pool.grabs.size() < pool.count) pool.grabs.add("x" + pool.grabs.size());
        }
    }

    /** The user has grabbed a red packet today. */
    public static void grabbedToday(String userId) {
        Server.data.luckPools.get(0).grabs.add(userId + "@" + LocalDate.now());
    }
}
