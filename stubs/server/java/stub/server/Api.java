/*
 * The paths of the stand-in for the app's server (see StubServer): one table from path to handler, and the
 * in-memory store they read and change, seeded from stubs/server/seed.json. Replies are
 * {"code":100,"message":…,"version":1,"value":…}; 102 = bad parameter, 103 = not logged in (no or unknown uk
 * header or parameter), 101 = refused, 110 = no data. The web pages and pictures the app loads are made from the
 * same store. Payments are never made here: only markPaid does that.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.RSAKey;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

final class Api {
    private interface Handler {
        Object reply(Req r) throws Exception;
    }

    private static final class Route {
        final boolean login;
        final Handler handler;

        Route(boolean login, Handler handler) {
            this.login = login;
            this.handler = handler;
        }
    }

    /** One request: its query and form parameters, and the logged-in user (null if none). */
    private static final class Req {
        final Map<String, String> p;
        final JsonObject user;

        Req(Map<String, String> p, JsonObject user) {
            this.p = p;
            this.user = user;
        }

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int i(String key, int fallback) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private static final long PAY_TIME = 30 * 60 * 1000L;
    private static final String[] PAGES = {"/item/", "/author/detail/", "/couponpage/ordershare/", "/channel/",
            "/index.html", "/svip.html", "/find/index", "/navcatep/detail"};

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Route> routes = new HashMap<>();
    private final JsonObject db;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, KeyPair> loginKeys = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> channels = new HashMap<>();
    private final Map<String, Integer> boots = new HashMap<>();
    private final Map<String, Map<String, String>> devices = new HashMap<>();
    private final Map<String, List<String>> interests = new HashMap<>();
    private final KeyPair payKey = rsaKeyPair();
    private long nextId = 90000;

    Api(JsonObject seed) {
        db = seed;
        long now = System.currentTimeMillis();
        for (JsonObject sale : list("sales")) {
            sale.addProperty("begin", now + (sale.has("startin") ? sale.get("startin").getAsLong() * 1000 : 0));
            sale.addProperty("end", now + sale.get("seconds").getAsLong() * 1000);
            JsonArray bids = sale.getAsJsonArray("bids");
            sale.add("cprice", bids.size() > 0 ? bids.get(bids.size() - 1).getAsJsonObject().get("price") : sale.get("startprice"));
        }
        for (JsonObject special : list("specials")) {
            special.addProperty("start", time(now + special.get("startin").getAsLong() * 1000));
            special.addProperty("end", time(now + special.get("seconds").getAsLong() * 1000));
        }
        for (JsonObject order : list("orders")) {
            order.addProperty("created", now);
        }
        startPaths();
        userPaths();
        goodsPaths();
        orderPaths();
        payPaths();
        findPaths();
    }

    // ---- handler table ----

    private void route(String path, boolean login, Handler handler) {
        routes.put(path, new Route(login, handler));
    }

    private void startPaths() {
        route("/statis/device/boot", false, r -> {
            if (r.p.containsKey("inappid")) { // a first start reports the device's brand, model, screen and id
                devices.put(r.s("deviceid"), r.p);
            }
            return ok(boots.merge(r.s("deviceid"), 1, Integer::sum));
        });
        route("/start/init", false, r -> {
            JsonObject init = db.getAsJsonObject("init").deepCopy();
            boolean old = r.s("version").matches("\\d+(\\.\\d+)*") && compareVersions(r.s("version"), str(init, "upgradeversion")) < 0;
            init.addProperty("upgrade", old ? 1 : 0);
            init.addProperty("indexbar", init.get("indexbar").toString());
            return ok(init);
        });
        route("/start/channel", false, r -> ok(map(list("channels"), c -> pick(c, "id", "name", "imgurl", "imgwidth", "imgheight"))));
        route("/start/selectChannel", false, r -> {
            channels.put(r.s("deviceid"), channel(r.s("channelid")).get("id").getAsString());
            return ok(null);
        });
        route("/start/advert", false, r -> ok(channel(r.s("channelid")).get("advert")));
        route("/start/indexBars", false, r -> {
            String id = r.s("channelid").isEmpty() ? channels.getOrDefault(r.s("deviceid"), "") : r.s("channelid");
            return ok(channel(id).get("bars"));
        });
        route("/interest/taglist", false, r -> ok(map(list("tags"), t -> pick(t, "id", "name"))));
        route("/interest/choose", false, r -> {
            List<String> ids = r.s("tagids").isEmpty() ? new ArrayList<>() : Arrays.asList(r.s("tagids").split(","));
            if (ids.stream().anyMatch(id -> find("tags", "id", id) == null)) {
                return fail(102, "标签不存在");
            }
            interests.put(r.s("deviceid"), ids);
            return ok(null, "已保存");
        });
        route("/invite/validate", false, r -> ok(contains(db.getAsJsonArray("invites"), r.s("code")) ? 1 : 0));
    }

    private void userPaths() {
        route("/user/init", false, r -> {
            KeyPair keys = rsaKeyPair();
            String id = String.valueOf(nextId++);
            loginKeys.put(id, keys);
            return ok(obj("id", id, "pubkey", base64(keys.getPublic().getEncoded())));
        });
        route("/user/login", false, r -> {
            if (!r.p.containsKey("rsaid")) {
                return fail(102, "缺少rsaid");
            }
            JsonObject u = find("users", "phone", secret(r, "phone"));
            if (u == null || !str(u, "pass").equals(secret(r, "pass"))) {
                return ok(obj("code", 1, "msg", "手机号或密码错误"));
            }
            return ok(session(u));
        });
        route("/user/isreg", false, r -> ok(find("users", "phone", r.s("phone")) == null ? 0 : 1));
        route("/user/sendsms", false, r -> sendSms(r.s("phone")));
        route("/user/sendregmsg", false, r -> find("users", "phone", r.s("phone")) != null
                ? fail(101, "该手机号已注册") : sendSms(r.s("phone")));
        route("/user/register", false, r -> {
            String phone = secret(r, "phone");
            if (find("users", "phone", phone) != null) {
                return fail(101, "该手机号已注册");
            }
            if (!checkSms(phone, r.s("code"))) {
                return fail(102, "验证码错误");
            }
            long uid = nextId++;
            JsonObject u = obj("uid", uid, "phone", phone, "pass", secret(r, "pass"),
                    "nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)), "avatars", "", "birthday", "",
                    "sex", 0, "imid", "u" + uid, "imtoken", UUID.randomUUID().toString(),
                    "follows", new JsonArray(), "scans", new JsonArray(), "businesses", new JsonArray(), "specials", new JsonArray());
            db.getAsJsonArray("users").add(u);
            return ok(session(u), "注册成功");
        });
        route("/user/modifypwd", false, r -> {
            JsonObject u = find("users", "phone", secret(r, "phone"));
            if (u == null) {
                return fail(101, "该手机号未注册");
            }
            if (!checkSms(str(u, "phone"), r.s("code"))) {
                return fail(102, "验证码错误");
            }
            u.addProperty("pass", secret(r, "pass"));
            return ok(session(u), "密码修改成功");
        });
        route("/user/logout", true, r -> {
            sessions.values().removeIf(u -> u == r.user);
            return ok(null, "退出成功");
        });
        route("/user/detail", true, r -> ok(pick(r.user, "nickname", "avatars", "birthday", "sex", "phone")));
        route("/user/center/info", true, r -> ok(obj(
                "ing", list("orders").stream().filter(o -> mine(r, o) && "deposit".equals(str(o, "kind")) && paid(o)
                        && left(sale(str(o, "saleid"))) > 0).count(),
                "notpaid", list("orders").stream().filter(o -> mine(r, o) && !paid(o)).count())));
        for (String field : new String[]{"nickname", "sex", "birthday"}) {
            route("/user/" + field, true, r -> {
                if (r.s(field).isEmpty()) {
                    return fail(102, "参数错误");
                }
                r.user.add(field, "sex".equals(field) ? new JsonPrimitive(Integer.parseInt(r.s(field))) : new JsonPrimitive(r.s(field)));
                return ok(r.s(field), "修改成功");
            });
        }
        route("/user/avatars", true, r -> {
            // The uploaded picture is not read. Only a new address is made, and picture() later
            // serves it as one solid colour, whereas the app's server keeps the picture the user
            // sent.
            String url = "http://api.example/avatar/" + str(r.user, "uid") + "-" + (nextId++) + ".png";
            r.user.addProperty("avatars", url);
            return ok(url, "头像已更新");
        });
        route("/user/feedback", true, r -> {
            if (r.s("feedback").isEmpty()) {
                return fail(102, "请填写反馈内容");
            }
            db.getAsJsonArray("feedback").add(obj("uid", "1".equals(r.s("anonymity")) ? "" : str(r.user, "uid"),
                    "feedback", r.s("feedback"), "time", now()));
            return ok("感谢您的反馈", "提交成功");
        });
        route("/share/log", false, r -> {
            db.getAsJsonArray("shares").add(gson.toJsonTree(r.p));
            return ok(null);
        });
    }

    private void goodsPaths() {
        route("/itema/detail", false, r -> {
            JsonObject s = sale(r.s("saleid"));
            if (r.user != null) {
                addOnce(r.user.getAsJsonArray("scans"), str(s, "saleid"));
            }
            JsonObject v = s.getAsJsonObject("detail").deepCopy();
            for (Map.Entry<String, JsonElement> e : item(s).entrySet()) {
                v.add(e.getKey(), e.getValue());
            }
            // the detail sells the goods: its price is the one that the coupon and the pay page reckon from
            v.addProperty("price", money(s.get("price")));
            v.addProperty("fmtprice", money(s.get("price")));
            v.addProperty("activitycounttime", left(s));
            return ok(v);
        });
        route("/itema/simpledetail", false, r -> {
            JsonObject s = sale(r.s("saleid"));
            return ok(obj("saleid", str(s, "saleid"), "pic", str(s, "pic"), "goodsname", str(s, "goodsname"),
                    "price", money(s.get("price")), "saleurl", url(s)));
        });
        route("/itema/type", false, r -> ok(sale(r.s("saleid")).get("type")));
        // discountamount: the price after the asking user's unused coupon of that name where the price reaches it, else "0"
        route("/itema/getsalecoupons", false, r -> {
            JsonObject s = sale(r.s("saleid"));
            if (!s.has("coupon")) {
                return fail(110, "暂无优惠券");
            }
            JsonObject v = s.getAsJsonObject("coupon").deepCopy();
            BigDecimal price = s.get("price").getAsBigDecimal();
            JsonObject c = list("coupons").stream().filter(o -> mine(r, o) && couponState(o) == 0
                    && str(o, "title").equals(str(v, "couponname")) && price.compareTo(o.get("fulfil").getAsBigDecimal()) >= 0)
                    .findFirst().orElse(null);
            v.addProperty("discountamount", c == null ? "0"
                    : payable(obj("amount", price, "couponid", str(c, "couponid"))).stripTrailingZeros().toPlainString());
            return ok(v);
        });
        route("/mark/saleList", false, r -> ok(page(r, list("sales").stream()
                .filter(s -> has(s.getAsJsonObject("detail").getAsJsonArray("marks"), "markid", r.s("markid")))
                .map(this::item).collect(Collectors.toList()))));
        route("/msale/relateSales", false, r -> {
            JsonObject s = sale(r.s("saleid"));
            return ok(map(list("sales"), o -> o != s && str(o, "authorid").equals(str(s, "authorid")) ? item(o) : null));
        });
        route("/bid/custominfo", false, r -> {
            JsonObject s = sale(r.s("saleId"));
            if (!s.has("custom")) {
                return fail(110, "该商品不支持定制");
            }
            JsonObject v = s.getAsJsonObject("custom").deepCopy();
            v.addProperty("pic", str(s, "pic"));
            v.addProperty("picwidth", s.get("picwidth").getAsInt());
            v.addProperty("picheight", s.get("picheight").getAsInt());
            v.addProperty("price", s.get("price").getAsInt());
            return ok(v);
        });
        // bidtype is what the bid area offers this user now: 1 pay the deposit, 2 bid, 5 proxy bid (a sale
        // marked proxy), 6 wait for the start; once ended, 10 pay the won lot (its order), 8 ask for one like
        // it at one's own price (bid and lost), 7 ask for one like it; a sale's own bidtype 1 means it takes a deposit
        route("/bid/getbidarea", false, r -> {
            JsonObject s = sale(r.s("saleid"));
            JsonObject deposit = r.user == null ? null : depositOrder(r, str(s, "saleid")), win = winOrder(s);
            boolean signed = s.get("bidtype").getAsInt() != 1 || deposit != null && paid(deposit);
            boolean won = win != null && mine(r, win), bid = r.user != null && has(s.getAsJsonArray("bids"), "uid", str(r.user, "uid"));
            int action = phase(s) == 2 ? (won && !paid(win) ? 10 : bid && !won ? 8 : 7)
                    : !signed ? 1 : phase(s) == 0 ? 6 : s.has("proxy") ? 5 : 2;
            BigDecimal next = nextBid(s);
            return ok(obj("saleid", s.get("saleid").getAsInt(),
                    "orderid", won ? str(win, "orderid") : deposit == null ? "" : str(deposit, "orderid"),
                    "bidtype", action, "cdname", str(s, "cdname"), "counttime", left(s),
                    "cpname", str(s, "goodsname"), "cprice", money(s.get("cprice")), "evaluate", str(s, "evaluate"),
                    "nextbid", next.toPlainString(), "nextbiddisplay", money(next), "deposit", s.get("deposit").getAsInt(),
                    "cansalestate", action == 6 ? 0 : 1, "followstate", r.user != null && follows(r, str(s, "saleid")) ? 1 : 0,
                    "ruleurl", "http://auction.example/index.html", "cfrmbtn", "确认出价",
                    "btndisp", action == 2 ? "出价" : action == 1 ? "交保证金报名" : action == 6 ? "未开拍" : action == 5 ? "委托出价"
                            : action == 10 ? "去付款" : action == 8 ? "出价求同款" : "想要同款"));
        });
        for (String path : new String[]{"/bid/zhengjia", "/bid/dlbid"}) {
            route(path, true, r -> {
                JsonObject s = sale(r.s("saleid"));
                JsonObject deposit = depositOrder(r, str(s, "saleid"));
                if (phase(s) != 1) {
                    return fail(101, phase(s) == 0 ? "竞拍未开始" : "竞拍已结束");
                }
                if (s.get("bidtype").getAsInt() == 1 && (deposit == null || !paid(deposit))) {
                    return fail(101, "请先交纳保证金");
                }
                BigDecimal bid = new BigDecimal(r.s("bid"));
                if (bid.compareTo(nextBid(s)) < 0) {
                    return fail(101, "出价不能低于" + money(nextBid(s)));
                }
                s.addProperty("cprice", bid);
                s.getAsJsonArray("bids").add(obj("bidid", String.valueOf(nextId++), "uid", str(r.user, "uid"), "price", bid,
                        "time", now(), "kind", path.substring(5)));
                return ok(null, "出价成功，当前价" + money(bid));
            });
        }
        route("/bid/direct", true, r -> {
            JsonObject s = sale(r.s("saleid"));
            JsonObject o = newOrder(r, s, "buy", s.get("price").getAsBigDecimal());
            return ok(obj("bidid", o.get("bidid").getAsLong(), "orderid", o.get("orderid").getAsLong()), "下单成功");
        });
        route("/deposit/signup", true, r -> {
            JsonObject s = sale(r.s("saleid"));
            JsonObject o = depositOrder(r, str(s, "saleid"));
            if (o == null) {
                o = newOrder(r, s, "deposit", s.get("deposit").getAsBigDecimal());
            }
            JsonArray intro = new JsonArray();
            intro.add("保证金" + money(s.get("deposit")) + "，竞拍未成交全额退还");
            intro.add("成交后保证金抵扣货款");
            intro.add("成交后" + (PAY_TIME / 60000) + "分钟内未付款，保证金不予退还");
            return ok(obj("saleid", s.get("saleid").getAsInt(), "orderid", str(o, "orderid"),
                    "amount", s.get("deposit").getAsBigDecimal().toPlainString(), "intro", intro, "cards", cards(r)));
        });
        route("/mark/content", false, r -> content("mark", r.s("markid")));
        route("/mark/guaranteecontent", false, r -> content("guarantee", r.s("id")));
        route("/explanation/content", false, r -> content("explanation", r.s("id")));
        route("/salefollow/follow", true, r -> {
            String id = str(sale(r.s("saleid")), "saleid");
            return follow(addOnce(r.user.getAsJsonArray("follows"), id) ? "关注成功" : "已关注");
        });
        route("/salefollow/cancel", true, r -> {
            String id = str(sale(r.s("saleid")), "saleid");
            return follow(r.user.getAsJsonArray("follows").remove(new JsonPrimitive(id)) ? "已取消关注" : "未关注");
        });
        route("/salefollow/isfollow", true, r -> ok(follows(r, str(sale(r.s("saleid")), "saleid"))));
        route("/search/find", false, r -> {
            String key = r.s("key");
            JsonObject seller = find("sellers", "name", key);
            if (seller != null) {
                return ok(obj("type", 1, "easechat", obj("accid", str(seller, "accid"), "name", str(seller, "name"))));
            }
            List<JsonElement> authors = map(list("authors"), a -> str(a, "name").contains(key) ? a : null);
            List<JsonObject> sales = page(r, matches(key));
            return ok(obj("type", 2, "authors", authors, "sales", sales),
                    authors.isEmpty() && sales.isEmpty() ? "没有找到“" + key + "”相关的内容" : "成功");
        });
        route("/search/sale/page", false, r -> ok(page(r, matches(r.s("key")))));
        route("/follow/list", true, r -> ok(page(r, map(list("businesses"),
                b -> contains(r.user.getAsJsonArray("businesses"), str(b, "businessid")) ? b : null))));
        // the follow lists' tabs: 1 not started, else (2 for goods, 0 for specials) under way
        route("/follow/salelist", true, r -> ok(page(r, map(list("sales"), s -> follows(r, str(s, "saleid"))
                && phase(s) == (r.i("state", 2) == 1 ? 0 : 1)
                ? obj("saleid", str(s, "saleid"), "name", str(s, "goodsname"), "price", money(s.get("cprice")),
                "img", str(s, "pic"), "url", url(s)) : null))));
        route("/follow/speciallist", true, r -> ok(page(r, map(list("specials"), sp -> {
            LocalDateTime now = LocalDateTime.now();
            int phase = now.isBefore(time(sp, "start")) ? 0 : now.isBefore(time(sp, "end")) ? 1 : 2;
            return contains(r.user.getAsJsonArray("specials"), str(sp, "specialid")) && phase == (r.i("state", 0) == 1 ? 0 : 1)
                    ? pick(sp, "specialid", "name", "start", "end", "img", "url") : null;
        }))));
        route("/footprint/scanrecord", true, r -> ok(page(r, map(ids(r.user.getAsJsonArray("scans")), id -> item(sale(id))))));
        route("/footprint/mycollect", true, r -> ok(page(r, map(ids(r.user.getAsJsonArray("follows")), id -> item(sale(id))))));
        route("/footprint/agentrecommend", true, r -> ok(page(r, map(list("sales"), s -> s.has("earnings") ? item(s) : null))));
    }

    private void orderPaths() {
        route("/order/list", true, r -> ok(page(r, map(list("orders"),
                o -> mine(r, o) && r.i("state", 0) == orderState(o) ? orderItem(o) : null))));
        // the user's auctions: 1 under way, 2 not started, 3 ended; those bid on or with a paid deposit
        route("/notice/handacutions", true, r -> ok(page(r, map(list("sales"), s -> {
            String uid = str(r.user, "uid");
            JsonObject deposit = depositOrder(r, str(s, "saleid")), last = null;
            for (JsonElement b : s.getAsJsonArray("bids")) {
                last = str(b.getAsJsonObject(), "uid").equals(uid) ? b.getAsJsonObject() : last;
            }
            int phase = phase(s), state = r.i("state", 1);
            if (last == null && (deposit == null || !paid(deposit)) || phase != (state == 2 ? 0 : state == 3 ? 2 : 1)) {
                return null;
            }
            JsonArray bids = s.getAsJsonArray("bids");
            boolean won = bids.size() > 0 && str(bids.get(bids.size() - 1).getAsJsonObject(), "uid").equals(uid);
            long count = phase == 0 ? s.get("begin").getAsLong() - System.currentTimeMillis() : left(s);
            return obj("bidid", last != null ? str(last, "bidid") : str(deposit, "bidid"), "saleid", s.get("saleid").getAsInt(),
                    "orderid", deposit == null ? "" : str(deposit, "orderid"), "agentname", str(s, "agentname"),
                    "agentpic", str(s, "agentpic"), "goodsname", str(s, "goodsname"), "goodspic", str(s, "pic"),
                    "itemurl", url(s), "servicetel", str(s, "servicetel"), "biddesc", "当前价" + money(s.get("cprice")),
                    "depositdesc", deposit == null ? "无需保证金" : "保证金已支付",
                    "bidstate", new String[]{"待开拍", "竞拍中", won ? "竞拍成功" : "交易关闭"}[phase],
                    "counttime", (int) Math.min(Integer.MAX_VALUE, count), "type", phase == 2 ? (won ? 2 : 3) : 1);
        }))));
        route("/order/detail", true, r -> {
            JsonObject o = order(r, r.s("orderid"));
            JsonObject s = sale(str(o, "saleid"));
            JsonObject deliveries = new JsonObject();
            if (o.has("address")) {
                deliveries.addProperty("2", "快递配送");
            }
            JsonObject express = o.getAsJsonObject("express");
            return ok(obj("orderid", str(o, "orderid"), "ordertime", str(o, "ordertime"), "statedesc", stateText(o),
                    "expresscompany", express == null ? null : str(express, "company"),
                    "expressnumber", express == null ? null : str(express, "number"),
                    "aftersale", str(s, "servicetel"), "deliveries", deliveries, "addr", fullAddress(o),
                    "shop", str(s, "agentname"), "customtype", o.has("customtype") ? o.get("customtype").getAsInt() : 0,
                    "customcontent", str(o, "customcontent"), "custominscribe", str(o, "custominscribe"),
                    "remark", str(o, "remark"), "goodsname", str(s, "goodsname"), "minpic", str(s, "pic"),
                    "pricevos", priceVos(o), "itemurl", url(s)));
        });
        route("/redpacket/ordershare", true, r -> ok(paySuccess(order(r, r.s("orderid")))));
        route("/order/paysuccess", true, r -> {
            JsonObject o = order(r, r.s("orderid"));
            return paid(o) ? ok(paySuccess(o)) : fail(101, "订单未支付");
        });
        route("/coupon/my", true, r -> ok(map(list("coupons"), c -> mine(r, c) && couponState(c) == 0 ? coupon(c) : null)));
        route("/coupon/myhistory", true, r -> ok(map(list("coupons"), c -> mine(r, c) && couponState(c) != 0 ? coupon(c) : null)));
        route("/coupon/ordercoupons", true, r -> {
            BigDecimal price = price(r);
            JsonArray usable = new JsonArray(), unusable = new JsonArray();
            for (JsonObject c : list("coupons")) {
                if (mine(r, c) && couponState(c) == 0) {
                    boolean ok = price.compareTo(c.get("fulfil").getAsBigDecimal()) >= 0;
                    JsonObject v = coupon(c);
                    v.addProperty("showname", str(c, "title") + " " + money(c.get("denomination")));
                    v.addProperty("unable", !ok);
                    v.addProperty("tip", ok ? "" : "订单金额未满" + money(c.get("fulfil")));
                    (ok ? usable : unusable).add(v);
                }
            }
            return ok(obj("usable", usable, "unusable", unusable));
        });
        for (String region : new String[]{"province", "city", "district"}) {
            route("/addr/" + region, false, r -> ok(db.get(region)));
        }
        // state 2 is the default address, 1 the others; no address at all is 110 (no data), with the empty list
        route("/addr/list", true, r -> {
            List<JsonElement> mine = map(list("addresses"), a -> mine(r, a) ? address(a) : null);
            return mine.isEmpty() ? obj("code", 110, "message", "暂无收货地址", "value", mine) : ok(page(r, mine));
        });
        route("/addr/add", true, r -> {
            if (!addressOk(r)) {
                return fail(102, "请填写收货人、手机号和详细地址");
            }
            JsonObject a = obj("addrid", String.valueOf(nextId++), "uid", str(r.user, "uid"));
            db.getAsJsonArray("addresses").add(a);
            return saveAddress(r, a);
        });
        route("/addr/edit", true, r -> addressOk(r) ? saveAddress(r, address(r, r.s("addrid")))
                : fail(102, "请填写收货人、手机号和详细地址"));
        route("/addr/del", true, r -> {
            db.getAsJsonArray("addresses").remove(address(r, r.s("addrid")));
            return ok(null, "删除成功");
        });
    }

    private void payPaths() {
        route("/settlement/center", true, this::settlement);
        route("/settlement/price/refresh", true, this::settlement);
        route("/settlement/submit", true, r -> {
            JsonObject o;
            if (named(r)) {
                o = order(r, r.s("orderid"));
            } else {
                JsonObject s = sale(r.s("saleid"));
                o = newOrder(r, s, "buy", s.get("price").getAsBigDecimal());
            }
            if (paid(o)) {
                return fail(101, "订单已支付");
            }
            if (!r.s("addrid").isEmpty()) {
                JsonObject a = address(r, r.s("addrid"));
                for (String k : new String[]{"addrid", "recipients", "contact", "provinceid", "cityid", "districtid", "address"}) {
                    o.add(k, a.get(k));
                }
            }
            if (!"deposit".equals(str(o, "kind")) && (!o.has("addrid") || str(o, "addrid").isEmpty())) {
                return fail(102, "请选择收货地址");
            }
            o.addProperty("couponid", couponFor(r, o) == null ? "" : r.s("couponid"));
            for (String k : new String[]{"remark", "customcontent", "custominscribe"}) {
                o.addProperty(k, r.s(k));
            }
            o.addProperty("customtype", r.i("customtype", 0));
            return ok(str(o, "orderid"), "订单已提交");
        });
        route("/pay/wx/order", true, r -> {
            JsonObject o = unpaidOrder(r);
            String prepay = "wx" + str(o, "orderid") + (nextId++);
            o.addProperty("prepayid", prepay);
            // appid and partnerid are fixed placeholders here rather than the merchant's
            // registered values. sign() is an MD5 over this object's JSON text, not a signature
            // made with a merchant key.
            JsonObject req = obj("appid", "YOUR_WEIXIN_APP_ID", "partnerid", "stub-partner", "prepayid", prepay,
                    "noncestr", UUID.randomUUID().toString().replace("-", ""),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "pkg", "Sign=WXPay");
            req.addProperty("sign", sign(req.toString()));
            return ok(base64(rsa(Cipher.ENCRYPT_MODE, payKey.getPrivate(), req.toString().getBytes(StandardCharsets.UTF_8))));
        });
        route("/pay/alipay/getparam", true, r -> {
            JsonObject o = unpaidOrder(r);
            String params = "app_id=stub&out_trade_no=" + str(o, "orderid") + "&total_amount=" + payable(o).toPlainString()
                    + "&subject=" + str(sale(str(o, "saleid")), "goodsname");
            return ok(params + "&sign=" + sign(params));
        });
        route("/pay/quick/getbanks", true, r -> ok(db.get("banks")));
        route("/pay/quick/firstmsg", true, this::cardSms);
        route("/pay/quick/agrmsg", true, this::cardSms);
        route("/pay/quick/firstpay", true, this::cardPay);
        route("/pay/quick/agrpay", true, this::cardPay);
    }

    private void findPaths() {
        route("/tagapi/avails/list", false, r -> ok(map(list("tags"), t -> str(t, "type").equals(r.s("type")) ? flat(t) : null)));
        route("/seller/list", false, r -> {
            // tagid 0: the brokers of every circle
            List<JsonElement> sellers = map(list("sellers"), e -> ("0".equals(r.s("tagid")) ? e.getAsJsonArray("tags").size() > 0
                    : contains(e.getAsJsonArray("tags"), r.s("tagid")))
                    ? pick(e, "employeeid", "businessid", "name", "intro", "logo", "detailurl") : null);
            return ok(obj("resultlist", sellers, "totalcount", sellers.size()));
        });
        route("/needapi/ownlist", true, r -> {
            List<JsonElement> needs = map(list("needs"), n -> mine(r, n) ? needItem(n) : null);
            return ok(obj("resultlist", page(r, needs), "totalcount", needs.size()));
        });
        route("/needapi/list", false, r -> {
            List<JsonElement> needs = map(list("needs").stream().filter(n -> contains(n.getAsJsonArray("tags"), r.s("tagid")))
                    .sorted((a, b) -> str(b, "addtime").compareTo(str(a, "addtime"))).collect(Collectors.toList()), this::needDetail);
            return ok(obj("resultlist", page(r, needs), "totalcount", needs.size()));
        });
        // a need from the custom-order wizard: params is JSON {content, expprice, tagid, pics}; the circle's brokers take it
        route("/needapi/add", true, r -> {
            JsonObject p = new JsonParser().parse(r.s("params")).getAsJsonObject();
            String tagid = str(p, "tagid");
            if (str(p, "content").isEmpty() || find("tags", "id", tagid) == null) {
                return fail(102, "请填写需求并选择圈子");
            }
            String needid = String.valueOf(nextId++);
            JsonArray tags = new JsonArray(), pics = new JsonArray(), assigns = new JsonArray();
            tags.add(tagid);
            for (int i = 0; p.has("pics") && i < p.getAsJsonArray("pics").size(); i++) {
                String url = "http://api.example/img/n" + needid + "-" + (i + 1);
                pics.add(obj("url", url + ".png", "minurl", url + "-min.png"));
            }
            list("sellers").stream().filter(e -> contains(e.getAsJsonArray("tags"), tagid))
                    .forEach(e -> assigns.add(str(e, "employeeid")));
            db.getAsJsonArray("needs").add(obj("needid", needid, "uid", str(r.user, "uid"), "title", str(p, "content"),
                    "content", str(p, "content"), "expprice", str(p, "expprice"), "seektype", "2", "addtime", now(), "saleid", "",
                    "tags", tags, "pics", pics, "assigns", assigns));
            return ok(needid, "需求已提交");
        });
        route("/needapi/detail", false, r -> {
            JsonObject n = find("needs", "needid", r.s("needid"));
            if (n == null) {
                return fail(110, "需求不存在");
            }
            return ok(needDetail(n));
        });
        route("/needapi/addsale", true, r -> {
            JsonObject s = sale(r.s("saleid"));
            JsonObject seller = find("sellers", "employeeid", str(s, "employeeid"));
            for (JsonObject n : list("needs")) {
                if (mine(r, n) && str(n, "saleid").equals(str(s, "saleid"))) {
                    return ok(obj("title", str(n, "title"), "type", "1", "groupid", str(seller, "groupid"),
                            "msg", "您已提交过该需求，顾问会与您联系"));
                }
            }
            JsonObject n = obj("needid", String.valueOf(nextId++), "uid", str(r.user, "uid"), "title", str(s, "goodsname"),
                    "content", "想要同款", "expprice", r.s("expprice"), "seektype", "1", "addtime", now(),
                    "saleid", str(s, "saleid"), "tags", new JsonArray(), "pics", new JsonArray(), "assigns", new JsonArray());
            n.getAsJsonArray("assigns").add(str(s, "employeeid"));
            db.getAsJsonArray("needs").add(n);
            groupChat(r, str(seller, "groupid"));
            return ok(obj("title", str(n, "title"), "type", "2", "groupid", str(seller, "groupid"), "msg", "需求已提交"));
        });
        route("/imease/suspend", true, r -> {
            JsonObject e = find("sellers", "employeeid", r.user.has("chat") ? str(r.user, "chat") : "0");
            return ok(obj("accid", str(e, "accid"), "avatar", str(e, "logo"), "name", str(e, "name")));
        });
        route("/imease/service", true, r -> chat(r, r.s("employeeid")));
        route("/imease/sale/advice", true, r -> chat(r, str(sale(r.s("saleid")), "employeeid")));
        route("/imease/order/advice", true, r -> chat(r, str(sale(str(order(r, r.s("orderid")), "saleid")), "employeeid")));
        route("/imease/userinfo", true, r -> ok(obj("accid", str(r.user, "imid"), "token", str(r.user, "imtoken"))));
        route("/imapi/advice", true, r -> {
            JsonObject e = find("sellers", "employeeid", str(sale(r.s("saleid")), "employeeid"));
            r.user.addProperty("chat", str(e, "employeeid"));
            groupChat(r, str(e, "groupid"));
            return ok(str(e, "groupid"));
        });
        route("/notice/sysnotice", false, r -> ok(page(r, list("notices").stream()
                .sorted((a, b) -> str(b, "addtime").compareTo(str(a, "addtime"))).collect(Collectors.toList()))));
        route("/imapi/list", true, r -> ok(list("chats").stream().filter(c -> mine(r, c))
                .sorted((a, b) -> str(b, "updatetime").compareTo(str(a, "updatetime"))).map(c -> {
                    JsonObject e = find("sellers", "groupid", str(c, "groupid"));
                    return obj("groupid", str(c, "groupid"), "sendid", str(e, "employeeid"), "username", str(e, "name"),
                            "logo", str(e, "logo"), "receiverid", str(r.user, "uid"), "reusername", str(r.user, "nickname"),
                            "relogo", str(r.user, "avatars"), "content", str(c, "content"), "updatetime", str(c, "updatetime"),
                            "cou", c.get("cou").getAsInt());
                }).collect(Collectors.toList())));
        route("/imapi/read", true, r -> {
            groupChat(r, r.s("groupid")).addProperty("cou", 0);
            return ok(null);
        });
        route("/imapi/unread", true, r -> {
            JsonObject c = groupChat(r, r.s("groupid"));
            c.addProperty("content", r.s("content"));
            c.addProperty("updatetime", now());
            return ok(null);
        });
        route("/imapi/imusers", true, r -> {
            JsonObject u = find("users", "imid", r.s("imid")), e = find("sellers", "accid", r.s("imid"));
            return u != null ? ok(obj("username", str(u, "nickname"), "logo", str(u, "avatars")))
                    : e != null ? ok(obj("username", str(e, "name"), "logo", str(e, "logo"))) : fail(110, "用户不存在");
        });
        route("/needapi/imassign", true, r -> {
            JsonObject e = find("sellers", "groupid", r.s("groupid"));
            if (e == null) {
                return fail(102, "群组不存在");
            }
            return ok(map(list("needs"), n -> mine(r, n) && contains(n.getAsJsonArray("assigns"), str(e, "employeeid"))
                    ? obj("employeeid", e.get("employeeid").getAsInt(), "businessid", e.get("businessid").getAsInt(),
                    "name", str(e, "name"), "intro", str(e, "intro"), "logo", str(e, "logo"), "groupid", e.get("groupid").getAsLong(),
                    "receivetime", str(n, "addtime"), "detailurl", str(e, "detailurl"), "need", needDetail(n)) : null));
        });
    }

    // ---- request plumbing ----

    void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), params);
        }
        String uk = ex.getRequestHeaders().getFirst("uk");
        if (uk == null || uk.isEmpty()) {
            uk = params.getOrDefault("uk", "");
        }
        String path = ex.getRequestURI().getPath();
        Object reply;
        int status = 200;
        synchronized (this) {
            settleWins();
            Route route = routes.get(path);
            Req r = new Req(params, sessions.get(uk));
            if (route == null) {
                boolean page = false;
                for (String prefix : PAGES) {
                    page |= path.startsWith(prefix);
                }
                boolean picture = path.matches("/(img|avatar)/[^/]+\\.png");
                reply = picture ? picture(path) : page ? page(path) : fail(101, "no such path: " + path);
                status = page || picture ? 200 : 404;
            } else if (route.login && r.user == null) {
                reply = fail(103, "请先登录");
            } else {
                try {
                    reply = route.handler.reply(r);
                } catch (Exception e) {
                    reply = fail(102, "参数错误：" + e.getMessage());
                }
            }
        }
        byte[] out = reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/png"
                : (reply instanceof String ? "text/html" : "application/json") + ";charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private JsonObject ok(Object value) {
        return ok(value, "成功");
    }

    private JsonObject ok(Object value, String message) {
        return obj("code", 100, "message", message, "version", 1, "value", value);
    }

    private JsonObject fail(int code, String message) {
        return obj("code", code, "message", message);
    }

    /** A web page the app's web views load: its title says what it shows. */
    private String page(String path) {
        String id = path.replaceAll(".*/", "").replace(".html", "");
        JsonObject sale = path.startsWith("/item/") ? find("sales", "saleid", id) : null;
        JsonObject author = path.startsWith("/author/detail/") ? find("authors", "authorid", id) : null;
        String title = sale != null ? str(sale, "goodsname") + " " + money(sale.get("cprice"))
                : author != null ? str(author, "name") + "：" + str(author, "intro")
                : path.startsWith("/couponpage/") ? "订单" + id + "的红包"
                : db.getAsJsonObject("pages").has(path) ? str(db.getAsJsonObject("pages"), path) : path;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1></body></html>";
    }

    /** A picture the seed data names (or an uploaded avatar): one solid colour, picked from its name. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- store ----

    void markPaid(String orderid) {
        synchronized (this) {
            JsonObject o = find("orders", "orderid", orderid);
            if (o == null) {
                throw new IllegalArgumentException("no order " + orderid);
            }
            o.addProperty("paid", true);
            if (o.has("couponid") && !str(o, "couponid").isEmpty()) {
                find("coupons", "couponid", str(o, "couponid")).addProperty("used", true);
            }
        }
    }

    synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    synchronized Map<String, String> device(String deviceid) {
        return devices.get(deviceid);
    }

    private List<JsonObject> list(String name) {
        return StreamSupport.stream(db.getAsJsonArray(name).spliterator(), false)
                .map(JsonElement::getAsJsonObject).collect(Collectors.toList());
    }

    private JsonObject find(String name, String key, String value) {
        for (JsonObject o : list(name)) {
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The non-null results of f over the items, as JSON. */
    private <T> List<JsonElement> map(Iterable<T> items, Function<T, Object> f) {
        List<JsonElement> out = new ArrayList<>();
        for (T item : items) {
            Object v = f.apply(item);
            if (v != null) {
                out.add(gson.toJsonTree(v));
            }
        }
        return out;
    }

    private static List<String> ids(JsonArray a) {
        List<String> out = new ArrayList<>();
        a.forEach(e -> out.add(e.getAsString()));
        return out;
    }

    private static <T> List<T> page(Req r, List<T> all) {
        int size = Math.max(1, r.i("maxresult", 20)), from = (Math.max(1, r.i("currentpage", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v == null ? null : gson.toJsonTree(v));
        }
        return o;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) {
                o.add(k, from.get(k));
            }
        }
        return o;
    }

    private static JsonObject flat(JsonObject from) {
        JsonObject o = new JsonObject();
        from.entrySet().forEach(e -> o.addProperty(e.getKey(), e.getValue().getAsString()));
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean addOnce(JsonArray a, String value) {
        if (contains(a, value)) {
            return false;
        }
        a.add(value);
        return true;
    }

    private static boolean has(JsonArray objects, String key, String value) {
        for (JsonElement e : objects) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean mine(Req r, JsonObject o) {
        return str(o, "uid").equals(str(r.user, "uid"));
    }

    private static String money(JsonElement amount) {
        return money(amount.getAsBigDecimal());
    }

    private static String money(BigDecimal amount) {
        return "¥" + amount.stripTrailingZeros().toPlainString();
    }

    private static String now() {
        return time(System.currentTimeMillis());
    }

    private static String time(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private JsonObject channel(String id) {
        JsonObject c = find("channels", "id", id);
        if (c == null) {
            throw new IllegalArgumentException("channelid");
        }
        return c;
    }

    private JsonObject sale(String id) {
        JsonObject s = find("sales", "saleid", id);
        if (s == null) {
            throw new IllegalArgumentException("saleid");
        }
        return s;
    }

    /** 0 not started, 1 under way, 2 ended. */
    private static int phase(JsonObject sale) {
        return System.currentTimeMillis() < sale.get("begin").getAsLong() ? 0 : left(sale) > 0 ? 1 : 2;
    }

    private static LocalDateTime time(JsonObject o, String key) {
        return LocalDateTime.parse(str(o, key).replace(' ', 'T'));
    }

    private static long left(JsonObject sale) {
        return Math.max(0, sale.get("end").getAsLong() - System.currentTimeMillis());
    }

    private static BigDecimal nextBid(JsonObject sale) {
        return sale.get("cprice").getAsBigDecimal().add(sale.get("step").getAsBigDecimal());
    }

    private static String url(JsonObject sale) {
        return "http://auction.shop.example/item/" + str(sale, "saleid") + ".html";
    }

    /** A goods entry as the lists read it. */
    private JsonObject item(JsonObject s) {
        JsonObject v = pick(s, "saleid", "goodsname", "summary", "pic", "picwidth", "picheight", "type",
                "activityprice", "activityintro", "earnings");
        v.addProperty("url", url(s));
        v.addProperty("price", money(s.get("cprice")));
        v.addProperty("fmtprice", money(s.get("cprice")));
        return v;
    }

    private List<JsonObject> matches(String key) {
        Predicate<JsonObject> hit = s -> str(s, "goodsname").contains(key) || str(s, "summary").contains(key)
                || str(find("authors", "authorid", str(s, "authorid")), "name").contains(key);
        return list("sales").stream().filter(hit).map(this::item).collect(Collectors.toList());
    }

    /** The markdown the goods page pops up for a mark, a service promise or a customization item. */
    private JsonObject content(String kind, String id) {
        String markdown = str(db.getAsJsonObject("contents").getAsJsonObject(kind), id);
        return markdown.isEmpty() ? fail(110, "暂无内容") : ok(markdown);
    }

    private boolean follows(Req r, String saleid) {
        return contains(r.user.getAsJsonArray("follows"), saleid);
    }

    /** The follow replies: the web pages' proxy reads the message under "meaasge" (so spelled). */
    private JsonObject follow(String message) {
        JsonObject reply = ok(null, message);
        reply.addProperty("meaasge", message);
        return reply;
    }

    private JsonObject session(JsonObject u) {
        String uk = UUID.randomUUID().toString().replace("-", "");
        sessions.put(uk, u);
        return obj("code", 0, "uk", uk, "imid", str(u, "imid"), "token", str(u, "imtoken"),
                "rsakey", base64(payKey.getPublic().getEncoded()), "nickname", str(u, "nickname"),
                "avatars", str(u, "avatars"), "birthday", str(u, "birthday"), "sex", u.get("sex").getAsInt());
    }

    private JsonObject sendSms(String phone) {
        if (!phone.matches("1\\d{10}")) {
            return fail(102, "手机号格式错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        // The code is only printed to standard output and no text message is sent, whereas the
        // app's server delivers it to the phone. It is kept in smsCodes until checkSms takes it.
        // Test code can read it back through smsCode.
        System.out.println("stand-in server: text message to " + phone + ": code " + code);
        return ok(null, "验证码已发送");
    }

    private boolean checkSms(String phone, String code) {
        return !code.isEmpty() && code.equals(smsCodes.remove(phone));
    }

    private JsonObject chat(Req r, String employeeid) {
        JsonObject e = find("sellers", "employeeid", employeeid);
        if (e == null) {
            return fail(110, "客服不存在");
        }
        r.user.addProperty("chat", employeeid);
        return ok(obj("accid", str(e, "accid"), "ope", e.get("online").getAsBoolean() ? "0" : "1"));
    }

    /** The user's chat in a broker's group (the group of the seller with that groupid), begun if new. */
    private JsonObject groupChat(Req r, String groupid) {
        if (find("sellers", "groupid", groupid) == null) {
            throw new IllegalArgumentException("groupid");
        }
        for (JsonObject c : list("chats")) {
            if (mine(r, c) && str(c, "groupid").equals(groupid)) {
                return c;
            }
        }
        JsonObject c = obj("uid", str(r.user, "uid"), "groupid", groupid, "content", "", "updatetime", now(), "cou", 0);
        db.getAsJsonArray("chats").add(c);
        return c;
    }

    private JsonObject needDetail(JsonObject n) {
        JsonObject v = needItem(n);
        v.add("tags", gson.toJsonTree(map(ids(n.getAsJsonArray("tags")), id -> find("tags", "id", id))));
        v.add("assigns", gson.toJsonTree(map(ids(n.getAsJsonArray("assigns")), id -> pick(find("sellers", "employeeid", id),
                "employeeid", "businessid", "name", "intro", "logo", "groupid", "detailurl"))));
        v.add("pics", n.get("pics"));
        return v;
    }

    private JsonObject needItem(JsonObject n) {
        JsonObject s = find("sales", "saleid", str(n, "saleid"));
        JsonObject u = find("users", "uid", str(n, "uid"));
        JsonArray pics = n.getAsJsonArray("pics");
        return obj("needid", str(n, "needid"), "logo", pics.size() > 0 ? str(pics.get(0).getAsJsonObject(), "minurl") : str(u, "avatars"),
                "username", str(u, "nickname"), "title", str(n, "title"), "content", str(n, "content"),
                "expprice", str(n, "expprice"), "addtime", str(n, "addtime"), "assigncou", n.getAsJsonArray("assigns").size(),
                "seektype", str(n, "seektype"), "saleid", str(n, "saleid"), "saleurl", s == null ? "" : url(s));
    }

    // ---- orders, coupons, addresses, payment ----

    private JsonObject newOrder(Req r, JsonObject sale, String kind, BigDecimal amount) {
        JsonObject o = obj("orderid", String.valueOf(nextId++), "bidid", String.valueOf(nextId++), "uid", str(r.user, "uid"),
                "saleid", str(sale, "saleid"), "kind", kind, "amount", amount, "paid", false,
                "created", System.currentTimeMillis(), "ordertime", now());
        db.getAsJsonArray("orders").add(o);
        return o;
    }

    private JsonObject order(Req r, String orderid) {
        JsonObject o = find("orders", "orderid", orderid);
        if (o == null || !mine(r, o)) {
            throw new IllegalArgumentException("orderid");
        }
        return o;
    }

    /** Whether the request names an order: buying from the goods page sends orderid "0" (or nothing) instead. */
    private static boolean named(Req r) {
        return r.s("orderid").matches("\\d+") && !"0".equals(r.s("orderid"));
    }

    private JsonObject unpaidOrder(Req r) {
        JsonObject o = order(r, r.s("orderid"));
        if (paid(o)) {
            throw new IllegalArgumentException("订单已支付");
        }
        return o;
    }

    /** Makes the order of each ended auction's win, once: unpaid, for the highest (last) bid. */
    private void settleWins() {
        for (JsonObject s : list("sales")) {
            JsonArray bids = s.getAsJsonArray("bids");
            if (phase(s) == 2 && bids.size() > 0 && winOrder(s) == null) {
                JsonObject top = bids.get(bids.size() - 1).getAsJsonObject();
                newOrder(new Req(new HashMap<>(), find("users", "uid", str(top, "uid"))), s, "win", top.get("price").getAsBigDecimal())
                        .addProperty("bidid", str(top, "bidid"));
            }
        }
    }

    private JsonObject winOrder(JsonObject sale) {
        for (JsonObject o : list("orders")) {
            if ("win".equals(str(o, "kind")) && str(o, "saleid").equals(str(sale, "saleid"))) {
                return o;
            }
        }
        return null;
    }

    private JsonObject depositOrder(Req r, String saleid) {
        for (JsonObject o : list("orders")) {
            if (mine(r, o) && "deposit".equals(str(o, "kind")) && str(o, "saleid").equals(saleid)) {
                return o;
            }
        }
        return null;
    }

    private static boolean paid(JsonObject o) {
        return o.get("paid").getAsBoolean();
    }

    /** 0 unpaid, 1 paid and not yet received, 2 received: the order list's tabs 待付款, 进行中, 售后. */
    private static int orderState(JsonObject o) {
        return !paid(o) ? 0 : o.has("received") && o.get("received").getAsBoolean() ? 2 : 1;
    }

    /** The state as the order list and detail show it; a paid deposit follows its auction. */
    private String stateText(JsonObject o) {
        return orderState(o) == 1 && "deposit".equals(str(o, "kind"))
                ? new String[]{"待开拍", "竞拍中", "竞拍结束"}[phase(sale(str(o, "saleid")))]
                : new String[]{"待付款", "待收货", "已完成"}[orderState(o)];
    }

    private long payLeft(JsonObject o) {
        return paid(o) ? 0 : Math.max(0, o.get("created").getAsLong() + PAY_TIME - System.currentTimeMillis());
    }

    private JsonObject orderItem(JsonObject o) {
        JsonObject s = sale(str(o, "saleid"));
        boolean deposit = "deposit".equals(str(o, "kind"));
        String type = deposit ? (paid(o) ? "1" : "0") : "2";
        return obj("orderid", str(o, "orderid"), "bidid", str(o, "bidid"), "saleid", str(s, "saleid"),
                "agentname", str(s, "agentname"), "agentpic", str(s, "agentpic"), "goodspic", str(s, "pic"),
                "pic", str(s, "pic"), "goodsname", str(s, "goodsname"), "servicetel", str(s, "servicetel"),
                "itemurl", url(s), "type", type, "bidstate", stateText(o),
                "biddesc", (deposit ? "保证金" : "成交价") + money(o.get("amount")),
                "depositdesc", paid(o) ? "已支付" : "待支付", "strikeprice", money(o.get("amount")), "counttime", payLeft(o),
                "btn", obj("pay", paid(o) ? 0 : 1, "receive", orderState(o) == 1 && !deposit ? 1 : 0, "service", 1,
                        "logistics", o.has("express") ? 1 : 0));
    }

    /** The price the settlement and coupon paths work from: the order's amount, or the goods' price before an order exists. */
    private BigDecimal price(Req r) {
        return named(r) ? order(r, r.s("orderid")).get("amount").getAsBigDecimal()
                : sale(r.s("saleid")).get("price").getAsBigDecimal();
    }

    /** The coupon the request names, if it is the user's and unused, the order no deposit, and its amount reaches it. */
    private JsonObject couponFor(Req r, JsonObject order) {
        JsonObject c = find("coupons", "couponid", r.s("couponid"));
        return c != null && mine(r, c) && couponState(c) == 0 && !"deposit".equals(str(order, "kind"))
                && order.get("amount").getAsBigDecimal().compareTo(c.get("fulfil").getAsBigDecimal()) >= 0 ? c : null;
    }

    private BigDecimal payable(JsonObject o) {
        JsonObject c = find("coupons", "couponid", str(o, "couponid"));
        BigDecimal amount = o.get("amount").getAsBigDecimal();
        return c == null ? amount : amount.subtract(c.get("denomination").getAsBigDecimal()).max(BigDecimal.ZERO);
    }

    private List<JsonElement> priceVos(JsonObject o) {
        JsonObject c = find("coupons", "couponid", str(o, "couponid"));
        List<JsonElement> vos = new ArrayList<>();
        vos.add(obj("name", "商品金额", "value", money(o.get("amount")), "type", 1));
        if (c != null) {
            vos.add(obj("name", "优惠券", "value", "-" + money(c.get("denomination")), "type", 2));
        }
        vos.add(obj("name", "应付金额", "value", money(payable(o)), "type", 3));
        return vos;
    }

    /**
     * The settlement page: an order with the coupon and address stored on it (the default address if it has none), or
     * the goods about to be bought with the chosen coupon and the default address; the cards.
     */
    private JsonObject settlement(Req r) {
        JsonObject o = named(r) ? order(r, r.s("orderid")).deepCopy() : null;
        JsonObject s = sale(o == null ? r.s("saleid") : str(o, "saleid"));
        if (o == null) {
            o = obj("orderid", "0", "saleid", str(s, "saleid"), "kind", "buy", "amount", s.get("price").getAsBigDecimal(),
                    "paid", false, "created", System.currentTimeMillis());
            o.addProperty("couponid", str(couponFor(r, o), "couponid"));
        }
        JsonObject c = find("coupons", "couponid", str(o, "couponid"));
        JsonObject addr = null;
        for (JsonObject a : list("addresses")) {
            if (mine(r, a) && (addr == null || a.get("state").getAsInt() == 2)) {
                addr = a;
            }
        }
        if (o.has("address")) {
            addr = o;
        }
        if (addr != null) {
            addr = address(addr);
            addr.addProperty("sel", 1);
            addr.addProperty("pcdaddress", region(addr));
        }
        return ok(obj("orderid", str(o, "orderid"), "payable", money(payable(o)), "counttime", String.valueOf(payLeft(o)),
                "remark", str(o, "remark"), "pic", str(s, "pic"), "goodsname", str(s, "goodsname"),
                "strikeprice", money(o.get("amount")), "customtype", o.has("customtype") ? o.get("customtype").getAsInt() : 0,
                "customcontent", str(o, "customcontent"), "custominscribe", str(o, "custominscribe"),
                "pricevos", priceVos(o), "cards", cards(r),
                "couponvo", obj("couponid", c == null ? 0 : c.get("couponid").getAsLong(), "title", c == null ? "不使用优惠券" : str(c, "title")),
                "addr", addr));
    }

    /** An order's payment and its red packet: the coupons it gave, shown (isshow 1) once the order is paid. */
    private JsonObject paySuccess(JsonObject o) {
        JsonObject s = sale(str(o, "saleid"));
        List<JsonElement> coupons = map(list("coupons"), c -> str(c, "fromorder").equals(str(o, "orderid"))
                ? str(c, "title") + " " + money(c.get("denomination")) : null);
        return obj("orderid", str(o, "orderid"), "pic", str(s, "pic"), "payPriceStr", money(payable(o)),
                "msg", new String[]{"支付成功", "实付" + money(payable(o))}, "coupons", coupons,
                "isshow", paid(o) && !coupons.isEmpty() ? 1 : 0,
                "sharetitle", "我在拍下了" + str(s, "goodsname"), "sharedetail", "分享红包，好友一起领");
    }

    /** 0 usable, 1 expired, 2 used. */
    private static int couponState(JsonObject c) {
        return c.get("used").getAsBoolean() ? 2 : LocalDate.parse(str(c, "expirydate")).isBefore(LocalDate.now()) ? 1 : 0;
    }

    private JsonObject coupon(JsonObject c) {
        return obj("couponid", str(c, "couponid"), "title", str(c, "title"), "denomination", str(c, "denomination"),
                "fulfildesc", "满" + c.get("fulfil").getAsBigDecimal().toPlainString() + "元可用", "descrip", str(c, "descrip"),
                "expirydate", str(c, "expirydate"), "state", String.valueOf(couponState(c)));
    }

    private List<JsonElement> cards(Req r) {
        return map(list("cards"), c -> mine(r, c) ? pick(c, "id", "name", "tailno") : null);
    }

    /** A card-payment request: its params are JSON encrypted with the login's rsakey. */
    private JsonObject cardRequest(Req r) throws Exception {
        JsonObject req = new JsonParser().parse(new String(rsa(Cipher.DECRYPT_MODE, payKey.getPrivate(),
                Base64.getMimeDecoder().decode(r.s("params"))), StandardCharsets.UTF_8)).getAsJsonObject();
        order(r, str(req, "orderid"));
        if (str(req, "cardphone").isEmpty()) {
            req.addProperty("cardphone", str(r.user, "phone"));
        }
        return req;
    }

    private JsonObject cardSms(Req r) throws Exception {
        return sendSms(str(cardRequest(r), "cardphone"));
    }

    /** Card payment: the code is checked, but the payment is never made (only markPaid pays). */
    private JsonObject cardPay(Req r) throws Exception {
        JsonObject req = cardRequest(r);
        if (!checkSms(str(req, "cardphone"), str(req, "chkcode"))) {
            return fail(102, "验证码错误");
        }
        return fail(101, paid(order(r, str(req, "orderid"))) ? "订单已支付" : "支付未完成，订单未付款");
    }

    private JsonObject address(JsonObject a) {
        JsonObject v = pick(a, "addrid", "address", "recipients", "state", "provinceid", "cityid", "districtid", "contact");
        v.addProperty("fulladdress", region(a) + str(a, "address"));
        return v;
    }

    /** An address's province, city and district names, as the app's region picker shows them (the street is its "address"). */
    private String region(JsonObject a) {
        return str(find("province", "id", str(a, "provinceid")), "name") + " " + str(find("city", "id", str(a, "cityid")), "name")
                + " " + str(find("district", "id", str(a, "districtid")), "name");
    }

    private JsonObject address(Req r, String addrid) {
        JsonObject a = find("addresses", "addrid", addrid);
        if (a == null || !mine(r, a)) {
            throw new IllegalArgumentException("addrid");
        }
        return a;
    }

    private static boolean addressOk(Req r) {
        return !r.s("recipients").isEmpty() && r.s("contact").matches("1\\d{10}") && !r.s("address").isEmpty();
    }

    private JsonObject saveAddress(Req r, JsonObject a) {
        for (String k : new String[]{"recipients", "contact", "address"}) {
            a.addProperty(k, r.s(k));
        }
        for (String k : new String[]{"provinceid", "cityid", "districtid", "state"}) {
            a.addProperty(k, r.i(k, 0));
        }
        if (r.i("state", 0) == 2) {
            list("addresses").stream().filter(o -> o != a && mine(r, o)).forEach(o -> o.addProperty("state", 1));
        }
        return ok(obj("addrid", str(a, "addrid")), "保存成功");
    }

    private String fullAddress(JsonObject o) {
        return o.has("address") ? str(o, "recipients") + " " + str(o, "contact") + " " + region(o) + str(o, "address") : "";
    }

    // ---- RSA: keys are base64 X.509 (public) / PKCS#8; RSA/ECB/PKCS1Padding, long texts in key-sized blocks ----

    private static KeyPair rsaKeyPair() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            return g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A login field: decrypted with the private key of the /user/init key pair named by rsaid, or taken as sent without rsaid. */
    private String secret(Req r, String key) throws Exception {
        if (!r.p.containsKey("rsaid")) {
            return r.s(key);
        }
        KeyPair keys = loginKeys.get(r.s("rsaid"));
        if (keys == null) {
            throw new IllegalArgumentException("rsaid");
        }
        return new String(rsa(Cipher.DECRYPT_MODE, keys.getPrivate(), Base64.getMimeDecoder().decode(r.s(key))),
                StandardCharsets.UTF_8);
    }

    private static byte[] rsa(int mode, Key key, byte[] in) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        int size = ((RSAKey) key).getModulus().bitLength() / 8, block = mode == Cipher.ENCRYPT_MODE ? size - 11 : size;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i += block) {
            out.write(cipher.doFinal(in, i, Math.min(block, in.length - i)));
        }
        return out.toByteArray();
    }

    private static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static String sign(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
