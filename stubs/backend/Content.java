/*
 * Stand-in for the app's backend server (part of it): content. Goods (home feed, 9.9 and 20 caps, newest, keywords,
 * category pair, Taobao command), categories, banners, home top data, marquee, lifestyle articles with likes and
 * collections, selected goods, topics, welfare, hot search words, messages with unread counts and the version record.
 */
package backend;

import backend.Data.Article;
import backend.Data.Goods;
import backend.Data.Message;
import backend.Data.User;
import backend.Server.Answer;
import backend.Server.Call;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Content {

    private Content() {
    }

    static void routes() {
        Server.route("user/merchandise/loadMerchandiseByQuery.do", Content::goodsQuery);
        Server.route("user/merchandise/selectTao/tourist.do", Content::byCommand);
        Server.route("user/merchandise/findAllIndexPic.do", c -> Server.data.banners);
        Server.route("user/merchandise/queryTopCategory.do", Content::topCategories);
        Server.route("user/merchandise/queryCategoryByTopName.do", Content::secondCategories);
        Server.route("user/merchandise/selectMerchandiseThirdId/tourist.do", Content::rebateRatio);
        Server.route("user/adviceInfo/gainSearchWord.do", Content::hotWords);
        Server.route("user/adviceInfo/getAdviceInfoForType.do", Content::notices);
        Server.route("user/adviceInfo/integrate/tourist.do", Content::homeTop);
        Server.route("user/lifeHomeInfo/findByType.do", Content::articles);
        Server.route("user/lifeHomeInfo/updateCount.do", Content::count);
        Server.route("user/lifeHomeInfo/selectCollect.do", c -> c.user().collects.contains(article(c.need("id")).id));
        Server.route("user/userInfo/addCollect.do", c -> collect(c, true));
        Server.route("user/userInfo/deleteCollect.do", c -> collect(c, false));
        Server.route("user/userInfo/selectCollect.do", Content::collected);
        Server.route("user/welfareInfo/findByType.do", Content::welfare);
        Server.route("user/siftMerchandise/selectNewSiftMerchandise/tourist.do", Content::sift);
        Server.route("promotions/festivalAdvert/loadFestivalAdvert.do", c -> Server.data.festival);
        Server.route("promotions/systemAdvise/loadFirstNotes.action", Content::messageIndex);
        Server.route("promotions/systemAdvise/viewMyAlert.action", Content::messages);
        Server.route("promotions/systemAdvise/setAlertReaded.action", Content::markRead);
        Server.route("promotions/systemAdvise/saveClientId.action", Content::saveClientId);
        Server.route("promotions/appVersion/loadLatestVersionNumber.action", Content::version);
    }

    /** Goods by id or Taobao id, or null. */
    static Goods goods(String id) {
        for (Goods g : Server.data.goods) {
            if (g.id.equals(id) || id.equals(g.thirdId)) return g;
        }
        return null;
    }

    /**
     * One page of goods: by word (any of its comma-separated keywords in the name), by category pair (name and
     * secondClassifyType), by name (a top category, else part of the name), by type (0 = up to 9.9, 1 = newest,
     * 2 = up to 20), else all.
     */
    private static Object goodsQuery(Call c) {
        int page = c.page();
        String word = c.str("word"), name = c.str("name"), second = c.str("secondClassifyType");
        int type = c.integer("type", -1);
        List<String> keywords = new ArrayList<>();
        if (word != null) {
            for (String k : word.split("[,\\s]+")) {
                if (!k.isEmpty()) keywords.add(k);
            }
            if (keywords.isEmpty()) throw new Answer(201, "请输入关键词");
            if (page == 1) {
                for (String k : keywords) {
                    Server.data.searchWords.merge(k, 1, Integer::sum);
                }
            }
        }
        boolean isTop = false;
        for (Data.Category cat : Server.data.categories) {
            isTop |= cat.name.equals(name);
        }
        List<Goods> found = new ArrayList<>();
        for (Goods g : Server.data.goods) {
            String lower = g.name.toLowerCase(Locale.ROOT);
            boolean keep = word != null ? keywords.stream().anyMatch(k -> lower.contains(k.toLowerCase(Locale.ROOT)))
                    : second != null ? g.top.equals(name) && g.second.equals(second)
                    : name != null ? isTop ? g.top.equals(name) : g.name.contains(name)
                    : type == 0 ? g.disPrice <= 9.9 : type != 2 || g.disPrice <= 20;
            if (keep) found.add(g);
        }
        if (word == null && name == null && type == 1) found.sort(Comparator.comparingLong((Goods g) -> g.created).reversed());
        return Map.of("info", Server.page(found, page, Server.PAGE_SIZE));
    }

    /** The goods of a copied Taobao command: the text between two ￥ signs, else a goods name inside the text. */
    private static Object byCommand(Call c) {
        String text = c.need("merchandiseName");
        int start = text.indexOf('￥'), end = text.indexOf('￥', start + 1);
        if (start < 0) throw new Answer(201, "不是淘口令");
        String command = end > start ? text.substring(start + 1, end) : "";
        for (Goods g : Server.data.goods) {
            if (command.equals(g.command)) return g;
        }
        for (Goods g : Server.data.goods) {
            if (text.contains(g.name)) return g;
        }
        throw new Answer(208, "未找到对应商品");
    }

    private static Object topCategories(Call c) {
        List<Map<String, String>> cate = new ArrayList<>();
        for (Data.Category cat : Server.data.categories) {
            cate.add(Map.of("name", cat.name, "intro", cat.intro, "url", cat.url));
        }
        return Map.of("cate", cate);
    }

    private static Object secondCategories(Call c) {
        String name = c.need("name");
        for (Data.Category cat : Server.data.categories) {
            if (cat.name.equals(name)) return cat.children;
        }
        return new ArrayList<>();
    }

    private static Object rebateRatio(Call c) {
        Goods g = goods(c.need("thirdId"));
        return Map.of("backMoneryRatio", g == null ? 0.0 : g.radio);
    }

    /** Search words, most searched first. */
    private static Object hotWords(Call c) {
        List<Map.Entry<String, Integer>> words = new ArrayList<>(Server.data.searchWords.entrySet());
        words.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        List<Map<String, String>> out = new ArrayList<>();
        for (Map.Entry<String, Integer> w : words.subList(0, Math.min(10, words.size()))) {
            out.add(Map.of("word", w.getKey()));
        }
        return out;
    }

    /** Marquee items of that type: "pic" is the text, "url" the link. */
    private static Object notices(Call c) {
        String type = String.valueOf(c.integer("type", 0));
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> n : Server.data.notices) {
            if (type.equals(n.get("type"))) out.add(Map.of("pic", n.get("pic"), "url", n.get("url")));
        }
        return out;
    }

    /** HomeTopData: the day's picked goods and the picked articles, with their live like counts. */
    private static Object homeTop(Call c) {
        List<Map<String, Object>> goods = new ArrayList<>(), articles = new ArrayList<>();
        for (Goods g : Server.data.goods) {
            if (!g.daySift) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("dayS_picUrl", g.logo);
            m.put("dayS_picForwardUrl", g.coupon ? g.cpUrl : g.detail);
            m.put("dayS_name", g.name);
            m.put("dayS_price", g.price);
            m.put("dayS_discountPrice", g.disPrice);
            m.put("dayS_backRate", Server.cents(g.radio / g.disPrice * 100) / 100);
            goods.add(m);
        }
        for (Article a : Server.data.articles) {
            if (!a.sift) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("siftLifeHome_id", a.id);
            m.put("siftLifeHome_logoUrl", a.logoUrl);
            m.put("siftLifeHome_articleTitle", a.title);
            m.put("siftLifeHome_articleAuthor", a.author);
            m.put("siftLifeHome_supportCount", a.spCount);
            m.put("siftLifeHome_lifeHomeInfoType", a.type);
            articles.add(m);
        }
        return Map.of("stemPic", Server.data.stemPic, "daySiftMerchandise", goods, "siftLifeHome", articles);
    }

    static Article article(String id) {
        for (Article a : Server.data.articles) {
            if (a.id.equals(id)) return a;
        }
        throw new Answer(201, "文章不存在");
    }

    /** ShjList of one tab (type 0 = 精选, 1 = 推荐). */
    private static Object articles(Call c) {
        int tab = c.integer("type", 0);
        List<Article> found = new ArrayList<>();
        for (Article a : Server.data.articles) {
            if (a.tab == tab) found.add(a);
        }
        return Map.of("data", Server.page(found, c.page(), Server.PAGE_SIZE));
    }

    /** type 1 counts a like, any other type a read; answers the new count. */
    private static Object count(Call c) {
        Article a = article(c.need("id"));
        return c.integer("type", 0) == 1 ? ++a.spCount : ++a.rdCount;
    }

    private static Object collect(Call c, boolean add) {
        User user = c.user();
        Article a = article(c.need("lifeHomeUuid"));
        if (user.collects.contains(a.id) == add) throw new Answer(208, add ? "已经收藏过啦" : "已经取消收藏啦");
        if (add) {
            user.collects.add(a.id);
        } else {
            user.collects.remove(a.id);
        }
        return null;
    }

    private static Object collected(Call c) {
        List<Article> found = new ArrayList<>();
        for (String id : Money.newestFirst(c.user().collects)) {
            found.add(article(id));
        }
        return Server.page(found, c.page(), Server.PAGE_SIZE);
    }

    /** FuliList: the tab titles, the banner pictures and a page of the items of one tab (all without welfareInfoType). */
    private static Object welfare(Call c) {
        String tab = c.str("welfareInfoType");
        List<Data.Fuli> found = new ArrayList<>();
        for (Data.Fuli f : Server.data.welfare) {
            if (tab == null || tab.equals(f.tab)) found.add(f);
        }
        return Map.of("classify", Server.data.welfareTabs, "pic", Server.data.welfarePics,
                "data", Server.page(found, c.page(), Server.PAGE_SIZE));
    }

    /** The selected-goods tabs and a page of the items of one tab (productType; all tabs without it). */
    private static Object sift(Call c) {
        String tab = c.str("productType");
        List<Map<String, String>> classify = new ArrayList<>();
        for (String t : Server.data.siftTypes) {
            classify.add(Map.of("veryTypeName", t));
        }
        List<Data.SiftItem> found = new ArrayList<>();
        for (Data.SiftItem item : Server.data.siftItems) {
            if (tab == null || tab.equals(item.productType)) found.add(item);
        }
        return Map.of("classify", classify, "list", Server.page(found, c.page(), Server.PAGE_SIZE));
    }

    private static User byId(Call c) {
        User user = Server.data.user(c.need("uuid"));
        if (user == null) throw new Answer(201, "用户不存在");
        return user;
    }

    /** One MessageIndex per message type, with the user's unread count and latest message. */
    private static Object messageIndex(Call c) {
        User user = byId(c);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> kind : Server.data.messageTypes) {
            int type = Integer.parseInt(kind.get("type"));
            Map<String, Object> index = new LinkedHashMap<>();
            index.put("type", type);
            index.put("title", kind.get("title"));
            int unread = 0;
            Message last = null;
            for (Message m : Server.data.messages) {
                if (m.userId.equals(user.id) && m.type == type) {
                    unread += m.readed ? 0 : 1;
                    last = last == null || m.createTime > last.createTime ? m : last;
                }
            }
            index.put("unreadedNumber", unread);
            index.put("lastContent", last == null ? "" : last.content);
            index.put("lastTime", last == null ? 0 : last.createTime);
            out.add(index);
        }
        return out;
    }

    private static Object messages(Call c) {
        User user = byId(c);
        int type = c.integer("type", 0), size = c.integer("pageCount", Server.PAGE_SIZE);
        if (size < 1) throw new Answer(201, "参数错误 pageCount");
        List<Message> found = new ArrayList<>();
        for (Message m : Server.data.messages) {
            if (m.userId.equals(user.id) && m.type == type) found.add(m);
        }
        found.sort(Comparator.comparingLong((Message m) -> m.createTime).reversed());
        return Server.page(found, c.page(), size);
    }

    private static Object markRead(Call c) {
        String rid = c.need("rid");
        for (Message m : Server.data.messages) {
            if (m.rid.equals(rid)) {
                m.readed = true;
                return null;
            }
        }
        throw new Answer(208, "消息不存在");
    }

    private static Object saveClientId(Call c) {
        byId(c).clientId = c.need("clientId");
        return null;
    }

    /** VersionUpdate, whose androidInformation is itself JSON text. */
    private static Object version(Call c) {
        Data.Version v = Server.data.version;
        Map<String, Object> information = new LinkedHashMap<>();
        information.put("versionCode", v.versionCode);
        information.put("versionContent", v.versionContent);
        information.put("versionInfo", v.versionInfo);
        Map<String, Object> inUse = new LinkedHashMap<>();
        inUse.put("androidVersion", v.androidVersion);
        inUse.put("androidInformation", Server.GSON.toJson(information));
        inUse.put("androidForcedRefresh", v.androidForcedRefresh);
        return Map.of("version", v.version, "appVersionInUse", inUse);
    }
}
