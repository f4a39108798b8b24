// State and calls of the stand-in backend (see Backend): the seed file's data held in memory, every
// reply computed from it and from the request. Pay is billing: its orders stay unpaid.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.DateTimeException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Store {
    /** The SMS stand-in's outbox: last code per phone. */
    static final Map<String, String> SMS = new ConcurrentHashMap<String, String>();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The MyInfoDetail fields that register and updateUser store. */
    private static final String[] PROFILE = {"avatar", "name", "sex", "grade", "parentname", "phone", "birthday", "email", "username"};

    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Set<String> upTokens = new HashSet<String>();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject version, cardShow;
    private final JsonArray cardMenu, areas, rooms, users, orders, articles, bookLists, compositions, circles;

    Store(String seedPath) {
        JsonObject seed;
        try (Reader r = new InputStreamReader(new FileInputStream(seedPath), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        version = seed.getAsJsonObject("version");
        cardShow = seed.getAsJsonObject("cardShow");
        cardMenu = seed.getAsJsonArray("cardMenu");
        areas = seed.getAsJsonArray("areas");
        rooms = seed.getAsJsonArray("rooms");
        users = seed.getAsJsonArray("users");
        orders = seed.getAsJsonArray("orders");
        articles = seed.getAsJsonArray("articles");
        bookLists = seed.getAsJsonArray("bookLists");
        compositions = seed.getAsJsonArray("compositions");
        circles = seed.getAsJsonArray("circles");
        for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("files").entrySet()) {
            files.put(f.getKey(), f.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
        // Seed times are given as days before today, so the calendar and the cards stay current.
        LocalDateTime now = LocalDateTime.now().withNano(0);
        for (JsonObject u : list(users)) {
            String t = TIME.format(now.minusDays(u.remove("daysAgo").getAsInt()));
            u.addProperty("createTime", t);
            u.addProperty("examineTime", t);
            for (JsonObject r : list(u.getAsJsonArray("records"))) {
                r.addProperty("date", LocalDate.now().minusDays(r.remove("daysAgo").getAsInt()).toString());
            }
        }
        for (JsonObject o : list(orders)) {
            LocalDateTime t = now.minusDays(o.remove("daysAgo").getAsInt());
            o.addProperty("createTime", TIME.format(t));
            o.addProperty("orderNo", orderNo(t, o.get("id").getAsLong()));
        }
    }

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message, null, false, false);
            this.code = code;
        }
    }

    /** The reply to "METHOD path", or null when there is no such call. */
    JsonObject call(String route, Map<String, String> p, String token, String base) {
        JsonObject u = token.isEmpty() ? null : find(users, "token", token);
        try {
            return route(route, p, u, base);
        } catch (Fail f) {
            return res(f.code, f.getMessage(), JsonNull.INSTANCE);
        } catch (NumberFormatException | DateTimeException | IndexOutOfBoundsException e) {
            return res(500, "参数错误", JsonNull.INSTANCE);
        }
    }

    private JsonObject route(String route, Map<String, String> p, JsonObject u, String base) {
        switch (route) {
            case "POST userms/user/getSmsToken": {
                String phone = q(p, "phone");
                if (!phone.matches("1\\d{10}")) throw new Fail(500, "手机号格式不正确");
                String code = String.format("%04d", random.nextInt(10000));
                SMS.put(phone, code);
                System.out.println("SMS to " + phone + ": 验证码 " + code);
                return ok(new JsonPrimitive(""));
            }
            case "POST userms/token/queryToken": {
                if (!q(p, "code").equals(SMS.get(q(p, "phone")))) throw new Fail(500, "验证码错误");
                SMS.remove(q(p, "phone"));
                return ok(new JsonPrimitive(true));
            }
            case "GET userms/user/checkUserRegisted": {
                JsonObject known = find(users, "unionId", p.get("unionId"));
                if (known == null) return res(100, "用户未注册", JsonNull.INSTANCE);
                if (s(known, "token").isEmpty()) known.addProperty("token", hex(16));
                return ok(isRegist(s(known, "token")));
            }
            case "POST userms/user/register": {
                String unionId = p.containsKey("unionId") ? p.get("unionId") : q(p, "unionid");
                JsonObject n = unionId.isEmpty() ? null : find(users, "unionId", unionId);
                if (n == null) {
                    n = new JsonObject();
                    n.addProperty("id", maxId(users) + 1);
                    n.addProperty("unionId", unionId);
                    n.addProperty("openid", q(p, "openid"));
                    n.addProperty("statusExamine", 2);
                    n.addProperty("createTime", TIME.format(LocalDateTime.now()));
                    n.add("records", new JsonArray());
                    n.add("collections", new JsonArray());
                    n.add("praised", new JsonArray());
                    users.add(n);
                }
                profile(n, p);
                n.addProperty("token", hex(16));
                return ok(isRegist(s(n, "token")));
            }
            case "GET userms/user/saveClientId":
                me(u).addProperty("clientId", q(p, "clientId"));
                return ok(new JsonPrimitive(true));
            case "GET yipu/file/getToken": {
                String policy = "{\"scope\":\"zixuetang\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
                // Qiniu upload tokens are the access key, an HMAC-SHA1 signature and the encoded
                // put policy joined by colons; here the first part is a fixed word and the middle
                // one random hex, so a token is accepted only because upTokens holds it, not by
                // any signature.
                String upToken = "standin:" + hex(10) + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
                upTokens.add(upToken);
                return ok(new JsonPrimitive(upToken));
            }
            case "GET yipu/areaRoom/getAllAreaRoom":
                return ok(areas);
            case "GET yipu/classroom/classrooms": {
                JsonArray a = new JsonArray();
                for (JsonObject r : list(rooms)) {
                    if (!s(r, "parentid").equals(q(p, "roomParentId"))) continue;
                    JsonObject c = new JsonObject();
                    c.addProperty("autoAddUser", false);
                    c.addProperty("createDeptGroup", false);
                    c.add("id", r.get("id"));
                    c.add("name", r.get("name"));
                    c.add("parentid", r.get("parentid"));
                    c.addProperty("sourceIdentifier", "");
                    a.add(c);
                }
                return ok(a);
            }
            case "POST userms/user/submitAudit": {
                JsonObject room = find(rooms, "id", q(p, "roomNo"));
                if (room == null) throw new Fail(500, "自习室不存在");
                if (me(u).get("statusExamine").getAsInt() != 2) throw new Fail(500, "当前状态不能提交审核");
                u.addProperty("statusExamine", 3);
                u.addProperty("roomNo", s(room, "id"));
                u.addProperty("roomName", s(room, "name"));
                return ok(new JsonPrimitive(true));
            }
            case "POST userms/user/updateUser":
                profile(me(u), p);
                return ok(new JsonPrimitive(true));
            case "POST yipu/room/getRoomInfo": {
                JsonObject room = find(rooms, "id", q(p, "roomNo").isEmpty() ? s(me(u), "roomNo") : q(p, "roomNo"));
                if (room == null) throw new Fail(500, "自习室不存在");
                return ok(roomDetail(room, base));
            }
            case "POST userms/user/getStatusExamine":
                if (u == null) throw new Fail(100, "用户不存在");
                return ok(userJson(u, base));
            case "GET userms/user/getUserDetail":
                return ok(userJson(me(u), base));
            case "GET yipu/attendance/queryStudyRecord": {
                List<JsonObject> rs = records(me(u), periodStart(q(p, "stsType")), LocalDate.now());
                int tasks = 0;
                for (JsonObject r : rs) if (r.get("task").getAsBoolean()) tasks++;
                JsonObject d = new JsonObject();
                d.addProperty("dayCount", rs.size());
                d.addProperty("studyTime", minutes(rs));
                d.addProperty("taskCompletePercent", rs.isEmpty() ? 0 : tasks * 100 / rs.size());
                d.addProperty("exDay", ChronoUnit.DAYS.between(LocalDateTime.parse(s(u, "createTime"), TIME).toLocalDate(), LocalDate.now()) + 1);
                return ok(d);
            }
            case "GET yipu/attendance/queryStudyMonthRecord": {
                YearMonth ym = YearMonth.of(Integer.parseInt(q(p, "year")), Integer.parseInt(q(p, "month")));
                JsonArray a = new JsonArray();
                for (JsonObject r : records(me(u), ym.atDay(1), ym.atEndOfMonth())) {
                    JsonObject d = new JsonObject();
                    d.add("dateTime", r.get("date"));
                    d.addProperty("day", LocalDate.parse(s(r, "date")).getDayOfMonth());
                    d.addProperty("enter", true);
                    d.add("task", r.get("task"));
                    a.add(d);
                }
                return ok(a);
            }
            case "GET yipu/attendance/queryStudyDayAndTime": {
                LocalDate from = periodStart(q(p, "stsType")), to = LocalDate.now();
                List<JsonObject> mine = records(me(u), from, to);
                int others = 0, fewerDays = 0, lessTime = 0;
                for (JsonObject o : members(s(u, "roomNo"))) {
                    if (o == u) continue;
                    List<JsonObject> theirs = records(o, from, to);
                    others++;
                    if (theirs.size() < mine.size()) fewerDays++;
                    if (minutes(theirs) < minutes(mine)) lessTime++;
                }
                JsonObject d = new JsonObject();
                d.addProperty("studyDay", String.valueOf(mine.size()));
                d.addProperty("studyDaySeniority", percent(fewerDays, others));
                d.addProperty("studyTime", String.valueOf(minutes(mine)));
                d.addProperty("studyTimeSeniority", percent(lessTime, others));
                return ok(d);
            }
            case "GET yipu/attendance/getTodayStudyDetail": {
                String[] ymd = q(p, "dayTime").split("-");
                LocalDate day = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
                List<JsonObject> rs = records(me(u), day, day);
                JsonObject d = new JsonObject();
                d.addProperty("currentDayStudyTime", minutes(rs));
                d.addProperty("enter", !rs.isEmpty());
                d.addProperty("task", !rs.isEmpty() && rs.get(0).get("task").getAsBoolean());
                d.addProperty("taskPic", rs.isEmpty() ? "" : url(base, s(rs.get(0), "taskPic")));
                return ok(d);
            }
            case "GET yipu/monthCard/queryMonthCardDays": {
                me(u);
                JsonObject owner = find(users, "id", q(p, "id"));
                if (owner == null) throw new Fail(500, "用户不存在");
                return ok(vipCard(owner));
            }
            case "GET yipu/monthCard/queryUserTable": {
                JsonObject room = find(rooms, "id", s(me(u), "roomNo"));
                if (room == null) throw new Fail(500, "请先选择自习室");
                JsonArray a = new JsonArray();
                for (JsonObject g : list(room.getAsJsonArray("seats"))) {
                    JsonArray tables = new JsonArray();
                    for (JsonElement t : g.getAsJsonArray("tables")) {
                        JsonObject table = new JsonObject();
                        table.add("table", t);
                        table.addProperty("use", taken(s(room, "id"), t.getAsInt()) ? 1 : 0);
                        tables.add(table);
                    }
                    JsonObject group = new JsonObject();
                    group.add("tables", tables);
                    group.add("title", g.get("title"));
                    a.add(group);
                }
                return seat(u) != 0 ? res(201, "已有座位", a) : ok(a);
            }
            case "GET yipu/cardMenu/getCardMenuList": {
                JsonObject m = new JsonObject();
                m.add("countCards", new JsonArray());
                m.add("monthCards", new JsonArray());
                for (JsonObject c : list(cardMenu)) {
                    JsonObject price = c.deepCopy();
                    price.addProperty("Select", false);
                    m.getAsJsonArray(c.get("cardType").getAsInt() == 2 ? "monthCards" : "countCards").add(price);
                }
                return ok(m);
            }
            case "GET yipu/order/queryOrderList": {
                List<JsonObject> mine = new ArrayList<JsonObject>();
                me(u);
                for (JsonObject o : list(orders)) {
                    if (!s(o, "userId").equals(s(u, "id"))) continue;
                    JsonObject h = o.deepCopy();
                    h.add("orderStartTime", o.get("createTime"));
                    h.add("updateTime", o.get("createTime"));
                    h.addProperty("orderEndTime", "");
                    h.addProperty("teacherId", "");
                    mine.add(0, h);
                }
                return ok(page(mine, q(p, "lastId")));
            }
            case "GET yipu/pay/alipay": {
                JsonObject o = order(me(u), p, 3);
                JsonObject biz = new JsonObject();
                biz.add("out_trade_no", o.get("orderNo"));
                biz.add("total_amount", o.get("money"));
                biz.addProperty("subject", o.get("cardType").getAsInt() == 2 ? "月卡" : "次卡");
                // A real Alipay app-pay order string carries more fields, such as charset,
                // sign_type and timestamp, and is signed with the merchant's RSA key; this one has
                // only four fields and an MD5 of them with no key as its sign.
                String info = "app_id=standin&biz_content=" + encode(biz.toString()) + "&method=alipay.trade.app.pay&version=1.0";
                return ok(new JsonPrimitive(info + "&sign=" + md5(info)));
            }
            case "GET yipu/pay/wxpay": {
                JsonObject o = order(me(u), p, 1);
                JsonObject w = new JsonObject();
                w.addProperty("noncestr", hex(16));
                w.add("orderNo", o.get("orderNo"));
                w.addProperty("prepayid", "wx" + hex(14));
                w.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign that WeChat Pay expects for an app payment is an uppercase MD5 of the
                // sorted appid, partnerid, prepayid, package, noncestr and timestamp with the
                // merchant key appended; this one hashes orderNo, which those fields do not
                // include, and uses no key.
                w.addProperty("sign", md5("noncestr=" + s(w, "noncestr") + "&orderNo=" + s(w, "orderNo")
                        + "&prepayid=" + s(w, "prepayid") + "&timestamp=" + s(w, "timestamp")).toUpperCase(Locale.ROOT));
                return ok(w);
            }
            case "GET userms/user/getCardShow":
                return ok(cardShow);
            case "GET booklist/article/showArticle": {
                JsonArray a = new JsonArray();
                for (JsonObject art : list(articles)) {
                    if (art.get("status").getAsInt() != 1) continue;
                    JsonObject o = art.deepCopy();
                    o.addProperty("cover", url(base, s(art, "cover")));
                    o.addProperty("url", url(base, s(art, "url")));
                    o.add("updateTime", art.get("createTime"));
                    a.add(o);
                }
                return ok(a);
            }
            case "GET booklist/booklist/showBookList": {
                List<JsonObject> all = new ArrayList<JsonObject>();
                for (JsonObject b : list(bookLists)) all.add(bookJson(b, base));
                return ok(page(all, q(p, "lastBookListId")));
            }
            case "GET booklist/book/loginShowBook": {
                JsonObject b = existing("3", q(p, "booklistId"));
                b.addProperty("reading", b.get("reading").getAsInt() + 1);
                JsonArray details = new JsonArray();
                List<JsonObject> books = list(b.getAsJsonArray("books"));
                for (int i = 0; i < books.size(); i++) {
                    JsonObject d = new JsonObject();
                    d.add("bookName", books.get(i).get("bookName"));
                    d.addProperty("booklistId", b.get("id").getAsInt());
                    d.addProperty("cover", url(base, s(books.get(i), "cover")));
                    d.add("createTime", b.get("createTime"));
                    d.addProperty("id", s(b, "id") + "-" + (i + 1));
                    d.addProperty("num", String.valueOf(i + 1));
                    d.add("synopsis", books.get(i).get("synopsis"));
                    d.add("updateTime", b.get("createTime"));
                    details.add(d);
                }
                JsonObject d = new JsonObject();
                d.add("bookDetails", details);
                d.addProperty("isCollect", collected(u, "3", s(b, "id")));
                return ok(d);
            }
            case "GET booklist/composition/showCompositionList": {
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject c : list(compositions)) {
                    if (s(c, "title").contains(q(p, "title"))) found.add(compositionJson(c, false, null));
                }
                return ok(page(found, q(p, "lastCompositionId")));
            }
            case "GET booklist/composition/getLoginComposition":
                return ok(compositionJson(existing("1", q(p, "compositionId")), true, u));
            case "GET booklist/Parent/showParentCircleList": {
                List<JsonObject> all = new ArrayList<JsonObject>();
                for (JsonObject c : list(circles)) all.add(circleJson(c, base));
                return ok(page(all, q(p, "lastParentCircleId")));
            }
            case "GET booklist/Parent/updatePraise": {
                String id = q(p, "parentCircleId");
                JsonObject item = find(circles, "id", id);
                if (item == null) item = find(bookLists, "id", id);
                if (item == null) item = existing("1", id);
                JsonArray praised = me(u).getAsJsonArray("praised");
                if (!praised.contains(new JsonPrimitive(id))) {
                    praised.add(id);
                    item.addProperty("praise", (item.has("praise") ? item.get("praise").getAsInt() : 0) + 1);
                }
                return ok(new JsonPrimitive(true));
            }
            case "GET booklist/Parent/showLoginParentCircleDetail": {
                JsonObject c = existing("4", q(p, "id"));
                c.addProperty("reading", c.get("reading").getAsInt() + 1);
                JsonObject d = new JsonObject();
                d.add("content", c.get("content"));
                d.addProperty("cover", url(base, s(c, "cover")));
                d.addProperty("createDate", s(c, "createTime").substring(0, 10));
                d.addProperty("isPraise", u != null && u.getAsJsonArray("praised").contains(c.get("id")) ? 1 : 0);
                d.add("parentalView", c.get("parentalView"));
                d.add("praise", c.get("praise"));
                d.add("title", c.get("title"));
                d.addProperty("isCollect", collected(u, "4", s(c, "id")));
                d.add("topic", c.get("topic"));
                return ok(d);
            }
            case "POST booklist/collect/addToCollection": {
                JsonPrimitive key = new JsonPrimitive(q(p, "type") + ":" + s(existing(q(p, "type"), q(p, "id")), "id"));
                JsonArray mine = me(u).getAsJsonArray("collections");
                if (!mine.contains(key)) mine.add(key);
                return ok(new JsonPrimitive(true));
            }
            case "POST booklist/collect/cancelCollection":
                me(u).getAsJsonArray("collections").remove(new JsonPrimitive(q(p, "type") + ":" + q(p, "id")));
                return ok(new JsonPrimitive(true));
            case "GET booklist/composition/showCollectCompositionList": {
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject c : collection(me(u), "1")) found.add(compositionJson(c, false, null));
                return ok(page(found, q(p, "lastCompositionId")));
            }
            case "GET booklist/booklist/showCollectBookList": {
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject b : collection(me(u), "3")) found.add(bookJson(b, base));
                return ok(page(found, q(p, "lastBookListId")));
            }
            case "GET booklist/Parent/showCollectParentCircleList": {
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject c : collection(me(u), "4")) found.add(circleJson(c, base));
                return ok(page(found, q(p, "lastParentCircleId")));
            }
            case "POST userms/updateSoft/getansoft": {
                JsonObject v = new JsonObject();
                v.add("createTime", version.get("createTime"));
                v.add("id", version.get("id"));
                v.add("updateTime", version.get("createTime"));
                v.addProperty("updateUrl", base + s(version, "file"));
                v.add("version", version.get("version"));
                return ok(v);
            }
            // The staff's approval, outside ApiService: POST admin/approve?phone=... (or userId=...).
            case "POST admin/approve": {
                JsonObject user = p.containsKey("userId") ? find(users, "id", p.get("userId")) : find(users, "phone", q(p, "phone"));
                if (user == null) throw new Fail(500, "用户不存在");
                if (user.get("statusExamine").getAsInt() != 3) throw new Fail(500, "该用户不在审核中");
                user.addProperty("statusExamine", 0);
                user.addProperty("examineTime", TIME.format(LocalDateTime.now()));
                System.out.println("approved user " + s(user, "id") + " (" + s(user, "phone") + ")");
                return ok(userJson(user, base));
            }
            default:
                return null;
        }
    }

    // ---- replies

    private static JsonObject res(int code, String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        r.add("data", data);
        return r;
    }

    private static JsonObject ok(JsonElement data) {
        return res(200, "成功", data);
    }

    private JsonObject isRegist(String token) {
        JsonObject r = new JsonObject();
        r.addProperty("access_token", token);
        r.addProperty("refresh_token", hex(16));
        r.addProperty("scope", "app");
        r.addProperty("token_type", "bearer");
        return r;
    }

    /** The fields of both MyInfoDetail and StatusExamine, none null. */
    private JsonObject userJson(JsonObject u, String base) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"card", "cardCount", "cardDays", "cardType", "dingtalkUserId", "enter", "task", "taskPic"}) {
            o.addProperty(f, "");
        }
        for (String f : new String[]{"birthday", "email", "username", "grade", "name", "phone", "sex", "parentname", "createTime", "examineTime", "roomNo", "roomName"}) {
            o.addProperty(f, s(u, f));
        }
        o.addProperty("avatar", url(base, s(u, "avatar")));
        o.add("id", u.get("id"));
        o.add("statusExamine", u.get("statusExamine"));
        o.addProperty("dayCount", u.getAsJsonArray("records").size());
        o.addProperty("tableNo", seat(u));
        return o;
    }

    private JsonObject roomDetail(JsonObject room, String base) {
        int seats = 0;
        for (JsonObject g : list(room.getAsJsonArray("seats"))) seats += g.getAsJsonArray("tables").size();
        final LocalDate today = LocalDate.now(), month = today.withDayOfMonth(1);
        List<JsonObject> members = members(s(room, "id"));
        int present = 0;
        for (JsonObject m : members) if (!records(m, today, today).isEmpty()) present++;
        StringBuilder pics = new StringBuilder();
        for (String pic : s(room, "roomPic").split(",")) pics.append(pics.length() == 0 ? "" : ",").append(url(base, pic));
        JsonObject r = new JsonObject();
        r.add("address", room.get("address"));
        r.add("id", room.get("id"));
        r.add("phone", room.get("phone"));
        r.addProperty("roomAllNumber", seats);
        r.add("roomName", room.get("name"));
        r.addProperty("roomNo", s(room, "id"));
        r.addProperty("roomNumber", present);
        r.addProperty("roomPic", pics.toString());
        r.addProperty("status", "1");
        // Study stars: the room's members by this month's study time.
        Collections.sort(members, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return minutes(records(b, month, today)) - minutes(records(a, month, today));
            }
        });
        JsonArray stars = new JsonArray();
        for (JsonObject m : members) {
            JsonObject x = new JsonObject();
            x.add("id", m.get("id"));
            x.addProperty("name", s(m, "name"));
            x.addProperty("pic", url(base, s(m, "avatar")));
            x.addProperty("studyTime", String.valueOf(minutes(records(m, month, today))));
            stars.add(x);
        }
        JsonObject d = new JsonObject();
        d.add("room", r);
        d.add("users", stars);
        return d;
    }

    private static JsonObject bookJson(JsonObject b, String base) {
        JsonObject o = b.deepCopy();
        o.remove("books");
        o.addProperty("cover", url(base, s(b, "cover")));
        o.add("updateTime", b.get("createTime"));
        return o;
    }

    /** The list form, or the detail form with content and the viewer's isCollect. */
    private JsonObject compositionJson(JsonObject c, boolean detail, JsonObject viewer) {
        String content = s(c, "content");
        JsonObject o = new JsonObject();
        o.add("createTime", c.get("createTime"));
        o.add("grade", c.get("grade"));
        o.add("id", c.get("id"));
        o.add("title", c.get("title"));
        o.add("type", c.get("type"));
        o.addProperty("wordCount", content.replaceAll("\\s", "").length());
        if (detail) {
            o.addProperty("content", content);
            o.addProperty("isCollect", collected(viewer, "1", s(c, "id")));
        } else {
            o.addProperty("synopsis", content.length() > 30 ? content.substring(0, 30) + "…" : content);
        }
        return o;
    }

    private static JsonObject circleJson(JsonObject c, String base) {
        JsonObject o = c.deepCopy();
        o.remove("parentalView");
        o.addProperty("cover", url(base, s(c, "cover")));
        o.addProperty("createDate", s(c, "createTime").substring(0, 10));
        o.add("updateTime", c.get("createTime"));
        return o;
    }

    /** The cards that the user's paid orders give, or null without one. */
    private JsonElement vipCard(JsonObject u) {
        int count = 0;
        LocalDate monthEnd = null;
        JsonObject lastCount = null, lastMonth = null;
        for (JsonObject o : list(orders)) {
            if (!s(o, "userId").equals(s(u, "id")) || o.get("orderStatus").getAsInt() != 1) continue;
            LocalDate day = LocalDateTime.parse(s(o, "createTime"), TIME).toLocalDate();
            if (o.get("cardType").getAsInt() == 2) {
                monthEnd = (monthEnd == null || monthEnd.isBefore(day) ? day : monthEnd).plusDays(o.get("payCount").getAsInt());
                lastMonth = o;
            } else {
                count += o.get("payCount").getAsInt();
                lastCount = o;
            }
        }
        long days = monthEnd == null ? 0 : Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), monthEnd));
        if (days == 0 && count == 0) return JsonNull.INSTANCE;
        JsonObject v = new JsonObject();
        v.addProperty("count", count);
        v.addProperty("countNo", lastCount == null ? "" : s(lastCount, "orderNo"));
        v.addProperty("countRecharge", millis(lastCount));
        v.addProperty("days", days);
        v.addProperty("monthNo", lastMonth == null ? "" : s(lastMonth, "orderNo"));
        v.addProperty("monthRecharge", millis(lastMonth));
        v.addProperty("type", days > 0 && count > 0 ? 4 : days > 0 ? 2 : 1);
        return v;
    }

    /** A new unpaid order; the seat must be free unless the user already holds one. */
    private JsonObject order(JsonObject u, Map<String, String> p, int payType) {
        JsonObject menu = find(cardMenu, "id", q(p, "menuId"));
        if (menu == null) throw new Fail(500, "套餐不存在");
        if (u.get("statusExamine").getAsInt() != 0) throw new Fail(500, "审核暂未通过，无法使用");
        JsonObject room = find(rooms, "id", s(u, "roomNo"));
        if (room == null) throw new Fail(500, "请先选择自习室");
        int table = seat(u);
        if (table == 0) {
            table = q(p, "tableNo").isEmpty() ? 0 : Integer.parseInt(q(p, "tableNo"));
            boolean exists = false;
            for (JsonObject g : list(room.getAsJsonArray("seats"))) exists |= g.getAsJsonArray("tables").contains(new JsonPrimitive(table));
            if (!exists) throw new Fail(500, "请选择座位");
            if (taken(s(room, "id"), table)) throw new Fail(500, "该座位已被使用");
        }
        LocalDateTime now = LocalDateTime.now();
        long id = maxId(orders) + 1;
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("userId", u.get("id"));
        o.add("menuId", menu.get("id"));
        o.add("cardType", menu.get("cardType"));
        o.add("payCount", menu.get("count"));
        o.add("money", menu.get("money"));
        o.addProperty("orderPayType", payType);
        o.addProperty("orderStatus", 0);
        o.addProperty("tableNo", table);
        o.addProperty("createTime", TIME.format(now));
        o.addProperty("orderNo", orderNo(now, id));
        orders.add(o);
        return o;
    }

    // ---- state look-ups

    private static JsonObject me(JsonObject u) {
        if (u == null) throw new Fail(401, "登录已失效，请重新登录");
        return u;
    }

    /** The collectable item of a type (1 composition, 3 book list, 4 circle post). */
    private JsonObject existing(String type, String id) {
        JsonObject item = find("1".equals(type) ? compositions : "3".equals(type) ? bookLists : "4".equals(type) ? circles : new JsonArray(), "id", id);
        if (item == null) throw new Fail(500, "内容不存在");
        return item;
    }

    private static int collected(JsonObject u, String type, String id) {
        return u != null && u.getAsJsonArray("collections").contains(new JsonPrimitive(type + ":" + id)) ? 1 : 0;
    }

    /** The user's collected items of a type, the latest first. */
    private List<JsonObject> collection(JsonObject u, String type) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement key : u.getAsJsonArray("collections")) {
            String k = key.getAsString();
            JsonObject item = k.startsWith(type + ":") ? find("1".equals(type) ? compositions : "3".equals(type) ? bookLists : circles, "id", k.substring(2)) : null;
            if (item != null) items.add(0, item);
        }
        return items;
    }

    private List<JsonObject> members(String roomNo) {
        List<JsonObject> members = new ArrayList<JsonObject>();
        for (JsonObject m : list(users)) {
            if (m.get("statusExamine").getAsInt() == 0 && s(m, "roomNo").equals(roomNo)) members.add(m);
        }
        return members;
    }

    /** The seat of the user's latest paid order, 0 without one. */
    private int seat(JsonObject u) {
        int table = 0;
        for (JsonObject o : list(orders)) {
            if (s(o, "userId").equals(s(u, "id")) && o.get("orderStatus").getAsInt() == 1 && o.get("tableNo").getAsInt() != 0) {
                table = o.get("tableNo").getAsInt();
            }
        }
        return table;
    }

    private boolean taken(String roomNo, int table) {
        for (JsonObject m : list(users)) if (s(m, "roomNo").equals(roomNo) && seat(m) == table) return true;
        return false;
    }

    private static List<JsonObject> records(JsonObject u, LocalDate from, LocalDate to) {
        List<JsonObject> rs = new ArrayList<JsonObject>();
        for (JsonObject r : list(u.getAsJsonArray("records"))) {
            LocalDate d = LocalDate.parse(s(r, "date"));
            if (!d.isBefore(from) && !d.isAfter(to)) rs.add(r);
        }
        Collections.sort(rs, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return s(a, "date").compareTo(s(b, "date"));
            }
        });
        return rs;
    }

    private static int minutes(List<JsonObject> records) {
        int sum = 0;
        for (JsonObject r : records) sum += r.get("minutes").getAsInt();
        return sum;
    }

    /** stsType 1 = this week, 2 = this month. */
    private static LocalDate periodStart(String stsType) {
        LocalDate today = LocalDate.now();
        return "2".equals(stsType) ? today.withDayOfMonth(1) : today.with(DayOfWeek.MONDAY);
    }

    private static String percent(int beaten, int others) {
        return others == 0 ? "0.0" : String.format(Locale.ROOT, "%.1f", 100.0 * beaten / others);
    }

    /** Up to 10 items after the one whose id is the cursor ("" = from the start). */
    private static JsonArray page(List<JsonObject> items, String cursor) {
        int from = 0;
        if (!cursor.isEmpty()) {
            from = items.size();
            for (int i = 0; i < items.size(); i++) if (s(items.get(i), "id").equals(cursor)) from = i + 1;
        }
        JsonArray a = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + 10); i++) a.add(items.get(i));
        return a;
    }

    private static void profile(JsonObject u, Map<String, String> p) {
        for (String f : PROFILE) if (p.containsKey(f)) u.addProperty(f, p.get(f));
    }

    // ---- plumbing

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    private static JsonObject find(JsonArray a, String field, String value) {
        for (JsonObject o : list(a)) if (s(o, field).equals(value)) return o;
        return null;
    }

    private static long maxId(JsonArray a) {
        long max = 0;
        for (JsonObject o : list(a)) max = Math.max(max, o.get("id").getAsLong());
        return max;
    }

    private static String s(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String q(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v;
    }

    /** Files that the seed names by key are served by this server. */
    private static String url(String base, String v) {
        return v.isEmpty() || v.startsWith("http") ? v : base + v;
    }

    private static long millis(JsonObject order) {
        return order == null ? 0 : LocalDateTime.parse(s(order, "createTime"), TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String orderNo(LocalDateTime t, long id) {
        return "ZX" + DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(t) + String.format("%04d", id);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String md5(String s) {
        return digest("MD5", s.getBytes(StandardCharsets.UTF_8));
    }

    private static String digest(String algorithm, byte[] data) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Qiniu form upload (fields token, key, file): stores the file under its key. */
    JsonObject upload(Map<String, byte[]> parts) {
        JsonObject r = new JsonObject();
        byte[] file = parts.get("file");
        // Qiniu also rejects a token whose policy deadline has passed; here the deadline written
        // into the policy is never read, so any token issued by this store stays valid until
        // reset.
        if (file == null || !parts.containsKey("token") || !upTokens.contains(new String(parts.get("token"), StandardCharsets.UTF_8))) {
            r.addProperty("error", file == null ? "file is required" : "invalid upload token");
            return r;
        }
        // Qiniu's hash is its own etag, the URL-safe Base64 of a prefix byte and the SHA-1 for
        // small files; this stub returns the plain SHA-1 in hex, so the two never match for the
        // same file.
        String hash = digest("SHA-1", file);
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
        files.put(key, file);
        r.addProperty("key", key);
        r.addProperty("hash", hash);
        return r;
    }
}
