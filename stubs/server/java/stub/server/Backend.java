package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

/**
 * Stand-in for the app's backend: the state and the endpoints of the stub server (see StubServer),
 * answering as {code, message, data} in the shapes of com.ralvovex.entity. Loaded from
 * stub-data.json. Also the server's control port (apply): commands from StubServer's static
 * methods, in java.* types only, so that every Robolectric sandbox of the JVM can use one server.
 */
final class Backend implements BiFunction<String, Object, Object> {

    /** Endpoints that need a logged-in user (header Token); others take one if given. */
    private static final Set<String> NEEDS_USER = new HashSet<>(Arrays.asList(
            "get-user-info", "logout", "edit-user", "update-user-info", "unbind-user", "bind-user",
            "set-phone", "sign", "get-sign-status", "get-user-gold", "get-collects", "add-collect",
            "collect", "del-collects", "recently-read", "get-recently-read", "recently-read-list",
            "del-recentlies-read", "get-consume-record", "get-recharge-record", "order"));
    /** Endpoints that take no session, so a taken-over token does not stop them. */
    private static final Set<String> NO_SESSION = new HashSet<>(Arrays.asList(
            "sms-send", "register", "forget-password", "app-login"));

    static final class User {
        int id, sex, gold, is_vip, sign_days;
        String phone, password, nick_name = "", avatar = "", desc = "", age = "", city = "";
        String created_at = "", vip_overdue = "", wechat = "0", qq = "0", sign_date = "";
        String token, push_token;
        List<Integer> shelf = new ArrayList<>(), bought = new ArrayList<>();
        List<Hist> history = new ArrayList<>();
        List<Map<String, Object>> consume = new ArrayList<>(), recharges = new ArrayList<>();
    }

    /** A book's reading position; the newest is first in User.history. */
    static final class Hist {
        int book, chapter;
        String time;
    }

    static final class Chap {
        String title;
        List<String> text;
    }

    static final class Book {
        int id, category, sex, overdate, price, beginpay;
        long clicks;
        boolean limited_free;
        String name, author, desc, created;
        List<String> tags;
        List<Chap> chapters;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final String host;
    private JsonObject data;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Book> books = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>(), replaced = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, int[]> shareCodes = new HashMap<>();
    private final Map<Integer, Integer> similarTurns = new HashMap<>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>(), tips = new ArrayList<>();

    Backend(String host) {
        this.host = host;
        reset();
    }

    synchronized void reset() {
        try (Reader r = new InputStreamReader(open(), StandardCharsets.UTF_8)) {
            data = gson.fromJson(r, JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException("stub-data.json: " + e, e);
        }
        users.clear();
        for (User u : gson.<List<User>>fromJson(data.get("users"), new TypeToken<List<User>>() {}.getType())) {
            users.put(u.id, u);
        }
        books.clear();
        for (Book b : gson.<List<Book>>fromJson(data.get("books"), new TypeToken<List<Book>>() {}.getType())) {
            books.put(b.id, b);
        }
        tokens.clear();
        replaced.clear();
        smsCodes.clear();
        shareCodes.clear();
        similarTurns.clear();
        orders.clear();
        uploads.clear();
        feedbacks.clear();
        tips.clear();
    }

    private static InputStream open() throws Exception {
        InputStream in = Backend.class.getResourceAsStream("/stub-data.json");
        return in != null ? in : Files.newInputStream(Paths.get("stubs/server/resources/stub-data.json"));
    }

    /** Control port: reset, url, sms (phone), feedbacks, tips, account (phone). */
    @Override
    public synchronized Object apply(String command, Object arg) {
        switch (command) {
            case "reset": reset(); return null;
            case "url": return host + "app/";
            case "sms": return smsCodes.get((String) arg);
            case "feedbacks": return copy(feedbacks);
            case "tips": return copy(tips);
            case "account": {
                User u = byPhone((String) arg);
                if (u == null) return null;
                List<Object> history = new ArrayList<>();
                for (Hist h : u.history) history.add(obj("book", h.book, "chapter", h.chapter, "time", h.time));
                return obj("id", u.id, "phone", u.phone, "password", u.password, "nick_name", u.nick_name,
                        "gold", u.gold, "wechat", u.wechat, "qq", u.qq, "shelf", new ArrayList<>(u.shelf),
                        "bought", new ArrayList<>(u.bought), "history", history, "consume", copy(u.consume));
            }
            default: throw new IllegalArgumentException(command);
        }
    }

    private static List<Map<String, Object>> copy(List<Map<String, Object>> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list) out.add(new LinkedHashMap<>(m));
        return out;
    }

    /** One API call: p holds the form (or query, or multipart text) fields. */
    synchronized Map<String, Object> call(String name, Map<String, String> p, String token,
                                          Map<String, byte[]> files) {
        if (token != null && replaced.containsKey(token) && !NO_SESSION.contains(name)) {
            return fail(40002, "账号已在其他设备登录，请重新登录");
        }
        User u = token == null ? null : users.get(tokens.get(token));
        if (u == null && NEEDS_USER.contains(name)) return fail(401, "请先登录");
        switch (name) {
            // accounts
            case "sms-send": return sendSms(str(p, "phone"));
            case "register": return register(str(p, "phone"), str(p, "password"), str(p, "code"));
            case "forget-password": return resetPassword(str(p, "phone"), str(p, "password"), str(p, "code"));
            case "app-login": return login(str(p, "account"), str(p, "password"));
            case "logout": tokens.remove(token); u.token = null; return ok(null, "已退出登录");
            case "get-user-info": return ok(wrap(userInfo(u)));
            case "edit-user": return editUser(u, p);
            case "update-user-info": u.push_token = str(p, "token"); return ok(null);
            case "bind-user": return bind(u, num(p, "type", 0), "1");
            case "unbind-user": return bind(u, num(p, "type", 0), "0");
            case "set-phone": return setPhone(u, str(p, "phone"), str(p, "code"));
            // gold
            case "sign": return sign(u);
            case "get-sign-status": return ok(wrap(signStatus(u)));
            case "get-user-gold": return ok(wrap(obj("gold", u.gold)));
            // books
            case "get-applist": return featured(num(p, "sex", 0));
            case "get-novel-list": return sectionList(num(p, "id", 0), page(p), size(p, "page_size"));
            case "hot-novels": return ok(paged(bookList(byClicks(books.values())), page(p), size(p, "page_size"), false));
            case "search-novels": return search(str(p, "bookname"), num(p, "sex", 0), page(p), size(p, "page_size"));
            case "rank-left": return ok(data.get("rank_tabs"));
            case "rank-novels": return ranking(str(p, "mtype_value"), num(p, "channeltype", 0), page(p), size(p, "page_size"));
            case "get-categories": return categories();
            case "much-categories-novels": return categoryBooks(p);
            case "book-free": return freeBooks(num(p, "sex", 0));
            case "guess-like-list": return guessLike(num(p, "novel_id", 0));
            case "novel-similar-recommend": return similar(num(p, "novel_id", 0));
            case "novel": return detail(num(p, "book_id", 0));
            case "chapters": return chapterList(num(p, "novel_id", 0), -1, page(p), size(p, "page_size"), str(p, "order"), u);
            case "detail-chapters": return chapterList(num(p, "novel_id", 0), num(p, "chapter_id", 0), 1, size(p, "page_size"), str(p, "order"), u);
            case "chapter": return chapter(u, num(p, "novel_id", 0), num(p, "chapter_id", 0),
                    num(p, "pay", 0) == 1 || num(p, "confirm_buy", 0) == 1);
            case "get-hotworld": return ok(wrap(data.get("hot_words")));
            // shelf and history
            case "get-collects": return shelf(u);
            case "add-collect": return addToShelf(u, num(p, "novel_id", 0));
            case "collect": return ok(wrap(obj("status", u.shelf.contains(num(p, "novel_id", 0)))));
            case "del-collects": u.shelf.removeAll(ids(str(p, "ids"))); return ok(null, "删除成功");
            case "recently-read": return recordReading(u, num(p, "novel_id", 0), num(p, "chapter_id", 0));
            case "get-recently-read": return lastRead(u, num(p, "novel_id", 0));
            case "recently-read-list": return history(u, page(p), size(p, "page_size"));
            case "del-recentlies-read": return deleteHistory(u, ids(str(p, "ids")));
            // records, goods, orders
            case "get-consume-record": return ok(paged(reversed(u.consume), page(p), size(p, "limit"), true));
            case "get-recharge-record": return rechargeRecords(u);
            case "get-goods": return goods(u);
            case "get-vip-goods": return ok(wrap(data.get("vip_goods"), data.get("vip_notice").getAsString()));
            case "order": return order(u, num(p, "good_id", 0), str(p, "back_url"));
            case "query-trade": return queryTrade(str(p, "trade_no"));
            // share codes, notices, feedback, reports, uploads
            case "set-user-kl": return makeShareCode(num(p, "novel_id", 0), num(p, "chapter_id", 0));
            case "get-user-kl": return resolveShareCode(str(p, "hash"));
            case "get-notices": return notices(num(p, "type", 0), page(p), size(p, "page_size"));
            case "get-notice": return notice(str(p, "parameter"));
            case "about": return about();
            case "faqs-category": return ok(wrap(data.get("feedback_types")));
            case "user-feed-back": return feedback(u, p);
            case "user-tip": return tip(u, p);
            case "add-img": return upload(files);
            default: return fail(404, "没有这个接口：" + name);
        }
    }

    // ---- accounts

    private Map<String, Object> sendSms(String phone) {
        if (!phone.matches("1\\d{10}")) return fail(400, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return ok(null, "验证码已发送");
    }

    /** Checks and spends the SMS code issued to phone. */
    private boolean spendCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    private Map<String, Object> register(String phone, String password, String code) {
        if (!phone.matches("1\\d{10}")) return fail(400, "手机号格式不正确");
        if (byPhone(phone) != null) return fail(400, "该手机号已注册");
        if (password.isEmpty()) return fail(400, "请输入密码");
        if (!spendCode(phone, code)) return fail(400, "验证码错误");
        User u = new User();
        u.id = Collections.max(users.keySet()) + 1;
        u.phone = phone;
        u.password = password;
        u.nick_name = "书友" + phone.substring(7);
        u.avatar = "img/avatar-" + u.id + ".png";
        u.created_at = now();
        users.put(u.id, u);
        issueToken(u);
        return ok(userInfo(u), "注册成功");
    }

    private Map<String, Object> resetPassword(String phone, String password, String code) {
        User u = byPhone(phone);
        if (u == null) return fail(400, "该手机号未注册");
        if (password.isEmpty()) return fail(400, "请输入密码");
        if (!spendCode(phone, code)) return fail(400, "验证码错误");
        u.password = password;
        return ok(null, "密码已重置");
    }

    private Map<String, Object> login(String phone, String password) {
        User u = byPhone(phone);
        if (u == null || !u.password.equals(password)) return fail(400, "账号或密码错误");
        issueToken(u);
        return ok(userInfo(u), "登录成功");
    }

    /** A new login takes the session over: the user's previous token answers 40002 from now on. */
    private void issueToken(User u) {
        if (u.token != null) {
            tokens.remove(u.token);
            replaced.put(u.token, u.id);
        }
        u.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(u.token, u.id);
    }

    private Map<String, Object> editUser(User u, Map<String, String> p) {
        if (!str(p, "nick_name").isEmpty()) u.nick_name = str(p, "nick_name");
        if (p.containsKey("sex")) u.sex = num(p, "sex", u.sex);
        if (p.containsKey("desc")) u.desc = str(p, "desc");
        if (p.containsKey("age")) u.age = str(p, "age");
        if (p.containsKey("city")) u.city = str(p, "city");
        if (!str(p, "avatar").isEmpty()) u.avatar = str(p, "avatar");
        return ok(userInfo(u), "修改成功");
    }

    private Map<String, Object> bind(User u, int type, String flag) {
        if (type == 1) u.wechat = flag;
        else if (type == 2) u.qq = flag;
        else return fail(400, "未知的绑定类型");
        return ok(null, "1".equals(flag) ? "绑定成功" : "解绑成功");
    }

    private Map<String, Object> setPhone(User u, String phone, String code) {
        if (!phone.matches("1\\d{10}")) return fail(400, "手机号格式不正确");
        User other = byPhone(phone);
        if (other != null && other != u) return fail(400, "该手机号已被其他账号使用");
        if (!spendCode(phone, code)) return fail(400, "验证码错误");
        u.phone = phone;
        return ok(null, "手机号已更换");
    }

    private Map<String, Object> userInfo(User u) {
        return obj("age", u.age, "is_sign", today().equals(u.sign_date) ? 1 : 0, "avatar", abs(u.avatar),
                "channel", obj("alias", "", "icon", "", "id", 1, "name", "官方", "qq_num", "", "qr_code", "", "wechat_num", ""),
                "city", u.city, "user_id", u.id, "created_at", u.created_at, "desc", u.desc, "gold", u.gold,
                "token", u.token == null ? "" : u.token, "has_guide_attention", 0, "id", u.id, "is_follow", 0,
                "is_vip", u.is_vip, "level", 1, "new_user", u.created_at.startsWith(today()), "nick_name", u.nick_name,
                "qq", u.qq, "real_gold", u.gold, "sex", u.sex, "total", u.gold, "updated_at", u.created_at,
                "vip_overdue", u.vip_overdue, "wechat", u.wechat, "phone", u.phone);
    }

    // ---- daily sign-in

    private int signGold(int day) {
        return data.getAsJsonArray("sign_gold").get((day - 1) % 7).getAsInt();
    }

    /** Days in a row so far, counting today only when signed today. */
    private int streak(User u) {
        if (today().equals(u.sign_date) || day(-1).equals(u.sign_date)) return u.sign_days;
        return 0;
    }

    private Map<String, Object> signStatus(User u) {
        boolean signed = today().equals(u.sign_date);
        int days = streak(u), next = signed ? days : days + 1;
        return obj("isSign", signed ? 1 : 0, "sign_day", days, "today_gold", signGold(next), "tomorrow_gold", signGold(next + 1));
    }

    private Map<String, Object> sign(User u) {
        if (today().equals(u.sign_date)) return fail(400, "今天已经签到过了");
        u.sign_days = streak(u) + 1;
        u.sign_date = today();
        u.gold += signGold(u.sign_days);
        return ok(wrap(signStatus(u)), "签到成功");
    }

    // ---- books

    private String cover(Book b) {
        return host + "img/cover-" + b.id + ".png";
    }

    /** The book's share link: its page on this server (sharePage). */
    private String shareUrl(Book b) {
        return host + "share/" + b.id;
    }

    private Map<String, Object> bookJson(Book b) {
        String category = categoryName(b.category), last = b.chapters.get(b.chapters.size() - 1).title;
        boolean free = freeNow(b);
        long words = 0;
        for (Chap c : b.chapters) for (String t : c.text) words += t.length();
        return obj("id", b.id, "bookname", b.name, "author", b.author, "author_id", b.id,
                "authors", obj("created_at", b.created, "id", b.id, "image", host + "img/avatar-a" + b.id + ".png", "name", b.author),
                "beginpay", b.beginpay, "book_free", b.price == 0 || free ? 1 : 0, "bookclick", b.clicks,
                "copyright", "本书由作者授权发布", "booksize", words, "channelname", category,
                "channelname_all", Collections.singletonList(category), "channeltype", b.category,
                "channeltype_all", Collections.singletonList(b.category), "share_url", shareUrl(b),
                "chapter_count", b.chapters.size(), "chapter_updatetime", b.created, "copyright_id", 1,
                "cover", cover(b), "created_at", b.created, "description", b.desc,
                "free_time_start", free ? (int) (midnight(0) / 1000) : 0, "free_time_end", free ? (int) (freeEnd() / 1000) : 0,
                "guess_like", 1, "hot", b.clicks >= 100000 ? 1 : 0, "income", 0, "interpolate", 0, "last_update", last,
                "newbook", b.created.compareTo(day(-90)) >= 0 ? 1 : 0, "novel_length", 0, "overdate", b.overdate,
                "pay_method", 0, "preview_audio", "", "price", b.price, "promotion", free ? 1 : 0,
                "protagonist", b.clicks >= 10000 ? (b.clicks / 1000) / 10.0 + "万" : String.valueOf(b.clicks),
                "putaway", 1, "rank", 0, "ranklist", 1, "search_count", 0, "sex", b.sex, "tags", b.tags,
                "tuijian", 1, "typebook", b.price > 0 ? 1 : 0);
    }

    private List<Object> bookList(List<Book> list) {
        List<Object> out = new ArrayList<>();
        for (Book b : list) out.add(bookJson(b));
        return out;
    }

    private Book book(int id) {
        return books.get(id);
    }

    private List<Book> byClicks(Iterable<Book> in) {
        List<Book> out = new ArrayList<>();
        for (Book b : in) out.add(b);
        out.sort((a, b) -> Long.compare(b.clicks, a.clicks));
        return out;
    }

    private List<Book> ofSex(int sex) {
        List<Book> out = new ArrayList<>();
        for (Book b : books.values()) if (sex == 0 || b.sex == sex) out.add(b);
        return out;
    }

    /** Limited-free books read free until the free window ends. */
    private boolean freeNow(Book b) {
        return b.limited_free && System.currentTimeMillis() < freeEnd();
    }

    private long freeEnd() {
        return midnight(data.get("free_days").getAsInt());
    }

    /** End of the free window as book-free gives it (LimitFreeActivity reads yyyy-MM-dd HH:mm). */
    private String endtime() {
        return endtime("yyyy-MM-dd HH:mm");
    }

    private String endtime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(freeEnd()));
    }

    private List<Book> freeList(int sex) {
        List<Book> out = new ArrayList<>();
        for (Book b : ofSex(sex)) if (freeNow(b)) out.add(b);
        return out;
    }

    private Map<String, Object> featured(int sex) {
        JsonObject channel = data.getAsJsonObject("channels").getAsJsonObject(String.valueOf(sex));
        if (channel == null) return fail(400, "没有这个频道");
        List<Object> banners = new ArrayList<>(), sections = new ArrayList<>(), navigation = new ArrayList<>();
        for (JsonElement e : channel.getAsJsonArray("banner")) banners.add(banner(e.getAsJsonObject(), sex));
        List<Object> sec = new ArrayList<>();
        for (JsonElement e : channel.getAsJsonArray("sec_banner")) sec.add(banner(e.getAsJsonObject(), sex));
        for (JsonElement e : data.getAsJsonArray("navigation")) {
            JsonObject n = e.getAsJsonObject();
            String cy2c = gson.toJson(n.get("cy2c"));
            navigation.add(obj("action", cy2c, "created_at", "2024-01-01 00:00:00", "cy2c", cy2c, "id", n.get("id").getAsInt(),
                    "img", host + "img/nav-" + n.get("id").getAsInt() + ".png", "state", 1, "title", n.get("title").getAsString(),
                    "type", 2, "updated_at", "2024-01-01 00:00:00"));
        }
        for (JsonElement e : channel.getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject();
            boolean free = s.has("free");
            List<Book> list = sectionBooks(s, sex);
            sections.add(obj("action_type", 0, "action_typeid", 0, "action_value", free ? "free" : "more",
                    "id", s.get("id").getAsInt(), "list", bookList(list.subList(0, Math.min(list.size(), 6))),
                    "name", s.get("name").getAsString(), "style_type", s.get("style").getAsInt(), "endtime", free ? endtime("yyyy-MM-dd HH:mm:ss") : ""));
        }
        return ok(obj("banner", banners, "book_list", sections, "navigation", navigation, "sec_banner", sec));
    }

    private Map<String, Object> banner(JsonObject b, int sex) {
        int id = b.get("id").getAsInt();
        return obj("cy2c", gson.toJson(b.get("cy2c")), "description", b.get("name").getAsString(), "id", id,
                "img_url", host + "img/banner-" + id + ".png", "name", b.get("name").getAsString(), "rank", id, "sex", sex);
    }

    private List<Book> sectionBooks(JsonObject s, int sex) {
        if (s.has("free")) return freeList(sex);
        List<Book> out = new ArrayList<>();
        for (JsonElement e : s.getAsJsonArray("books")) out.add(book(e.getAsInt()));
        return out;
    }

    /** The "more" list of a featured section: the whole section, paged. */
    private Map<String, Object> sectionList(int id, int page, int size) {
        for (Map.Entry<String, JsonElement> c : data.getAsJsonObject("channels").entrySet()) {
            for (JsonElement e : c.getValue().getAsJsonObject().getAsJsonArray("sections")) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) {
                    return ok(paged(bookList(sectionBooks(e.getAsJsonObject(), Integer.parseInt(c.getKey()))), page, size, true));
                }
            }
        }
        return fail(404, "没有这个栏目");
    }

    private Map<String, Object> search(String key, int sex, int page, int size) {
        List<Book> found = new ArrayList<>();
        String k = key.trim().toLowerCase();
        for (Book b : ofSex(sex)) {
            if (!k.isEmpty() && (b.name.toLowerCase().contains(k) || b.author.toLowerCase().contains(k))) found.add(b);
        }
        return ok(paged(bookList(found), page, size, true));
    }

    private Map<String, Object> ranking(String kind, int channel, int page, int size) {
        List<Book> list = byClicks(ofSex(channel));
        if ("new".equals(kind)) {
            list.sort((a, b) -> b.created.compareTo(a.created));
        } else if ("finish".equals(kind)) {
            list.removeIf(b -> b.overdate != 2);
        } else if ("collect".equals(kind)) {
            final Map<Integer, Integer> count = new HashMap<>();
            for (User u : users.values()) for (int id : u.shelf) count.merge(id, 1, Integer::sum);
            list.sort(Comparator.comparingInt((Book b) -> -count.getOrDefault(b.id, 0)));
        }
        List<Object> out = new ArrayList<>();
        for (Book b : list) {
            Map<String, Object> m = bookJson(b);
            m.put("rank", out.size() + 1);
            out.add(m);
        }
        return ok(paged(out, page, size, true));
    }

    private String categoryName(int id) {
        for (JsonElement e : data.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject().get("name").getAsString();
        }
        return "";
    }

    private Map<String, Object> categories() {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            out.add(obj("id", c.get("id").getAsInt(), "channelname", c.get("name").getAsString(), "topid", 0));
        }
        return ok(out);
    }

    /** Category browse: category_id, sex, overdate (1 serial, 2 finished), attribute (1 paid, 2 free); 0 = any. */
    private Map<String, Object> categoryBooks(Map<String, String> p) {
        int category = num(p, "category_id", 0), sex = num(p, "sex", 0), over = num(p, "overdate", 0), paid = num(p, "attribute", 0);
        List<Book> out = new ArrayList<>();
        for (Book b : ofSex(sex)) {
            if (category != 0 && b.category != category) continue;
            if (over != 0 && b.overdate != over) continue;
            if (paid == 1 && b.price == 0 || paid == 2 && b.price > 0) continue;
            out.add(b);
        }
        return ok(paged(bookList(out), page(p), size(p, "page_size"), false));
    }

    private Map<String, Object> freeBooks(int sex) {
        Map<String, Object> w = wrap(bookList(freeList(sex)));
        w.put("endtime", endtime());
        return ok(w);
    }

    /** Books like this one: same channel, same category first, then by clicks. */
    private List<Book> alike(Book b) {
        List<Book> out = byClicks(ofSex(b.sex));
        out.remove(b);
        out.sort(Comparator.comparingInt((Book o) -> o.category == b.category ? 0 : 1));
        return out;
    }

    private Map<String, Object> guessLike(int id) {
        Book b = book(id);
        if (b == null) return fail(404, "书籍不存在");
        List<Book> list = alike(b);
        return ok(wrap(bookList(list.subList(0, Math.min(6, list.size())))));
    }

    /** Three related books per call, turning through the list on each call; data is URL-encoded JSON text. */
    private Map<String, Object> similar(int id) {
        Book b = book(id);
        if (b == null) return fail(404, "书籍不存在");
        List<Book> list = alike(b);
        int turn = similarTurns.merge(id, 1, Integer::sum) - 1;
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < Math.min(3, list.size()); i++) {
            Book o = list.get((turn * 3 + i) % list.size());
            out.add(obj("cover", cover(o), "id", o.id, "name", o.name));
        }
        try {
            return ok(URLEncoder.encode(gson.toJson(out), "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private Map<String, Object> detail(int id) {
        Book b = book(id);
        return b == null ? fail(404, "书籍不存在") : ok(wrap(bookJson(b)));
    }

    // ---- chapters

    private static int chapterId(Book b, int index) {
        return b.id * 100 + index + 1;
    }

    /** Gold this user pays for chapter index of b: 0 when free, limited-free now, or already bought. */
    private int priceFor(Book b, int index, User u) {
        if (index < b.beginpay || b.price == 0 || freeNow(b)) return 0;
        return u != null && u.bought.contains(chapterId(b, index)) ? 0 : b.price;
    }

    private Map<String, Object> chapterJson(Book b, int index, User u) {
        int price = priceFor(b, index, u);
        return obj("book_id", b.id, "click_count", 0, "description", "", "id", chapterId(b, index),
                "income", price > 0 ? 1 : 0, "price", price, "sortrank", index + 1,
                "title", b.chapters.get(index).title, "typebook", price > 0 ? 2 : 0);
    }

    /** Chapter list in order "asc" or "desc": a page of it, or (from >= 0) size chapters from chapter id from. */
    private Map<String, Object> chapterList(int novel, int from, int page, int size, String order, User u) {
        Book b = book(novel);
        if (b == null) return fail(404, "书籍不存在");
        List<Object> all = new ArrayList<>();
        for (int i = 0; i < b.chapters.size(); i++) all.add(chapterJson(b, i, u));
        if ("desc".equals(order)) Collections.reverse(all);
        int start = (page - 1) * size;
        if (from >= 0) {
            start = 0;
            for (int i = 0; i < all.size(); i++) if (((Map<?, ?>) all.get(i)).get("id").equals(from)) start = i;
        }
        List<Object> list = start < all.size() ? all.subList(start, Math.min(all.size(), start + size)) : new ArrayList<>();
        return ok(obj("count", all.size(), "endtime", "", "page", page, "page_size", size,
                "latest", chapterJson(b, b.chapters.size() - 1, u), "list", list));
    }

    /**
     * The reader's chapter: a free or owned chapter comes whole; a priced one needs a user, and is
     * bought (gold taken, consumption recorded) when buy is set and the gold suffices. Otherwise
     * can_pay is 0, the body is the first paragraph and pay_info tells price and balance.
     */
    private Map<String, Object> chapter(User u, int novel, int id, boolean buy) {
        Book b = book(novel);
        if (b == null) return fail(404, "书籍不存在");
        int index = id == 0 ? 0 : id - b.id * 100 - 1;
        if (index < 0 || index >= b.chapters.size()) return fail(404, "章节不存在");
        Chap c = b.chapters.get(index);
        int price = priceFor(b, index, u);
        if (price > 0 && u == null) return fail(401, "请先登录");
        if (price > 0 && buy && u.gold >= price) {
            u.gold -= price;
            u.bought.add(chapterId(b, index));
            u.consume.add(obj("content_id", chapterId(b, index), "type", 1, "created_at", now(), "gold", price,
                    "main_id", b.id, "desc", "购买《" + b.name + "》" + c.title));
            price = 0;
        }
        boolean open = price == 0;
        StringBuilder body = new StringBuilder();
        for (String t : open ? c.text : c.text.subList(0, 1)) body.append(body.length() > 0 ? "\n" : "").append('\t').append(t);
        Map<String, Object> payInfo = open ? null : obj("title", "购买本章", "price_content", "本章价格：",
                "banner", new ArrayList<>(), "balance_enough", u.gold >= price ? 1 : 0, "price", price,
                "price_desc", u.gold >= price ? "购买后可永久阅读本章" : "书币不足，请先充值", "price_vip", "",
                "user_gold", u.gold, "desc", "充值书币", "button_content", "购买本章");
        int typebook = price > 0 ? 2 : 0;
        Map<String, Object> content = obj("body", body.toString(), "book_id", b.id, "bookauthor", b.author,
                "booktitle", b.name, "chapter_id", chapterId(b, index), "chapter_sort", index + 1, "chapter_title", c.title,
                "id", chapterId(b, index), "price", price, "sortrank", index + 1, "title", c.title, "typebook", typebook,
                "typeid", b.category);
        Map<String, Object> chapter = obj("audio", "", "audio_duration", 0, "book_id", b.id, "book_name", b.name,
                "can_pay", open ? 1 : 0, "click_count", 0, "content", content, "cover", cover(b), "description", "",
                "id", chapterId(b, index), "income", price > 0 ? 1 : 0,
                "next_id", index + 1 < b.chapters.size() ? chapterId(b, index + 1) : -1, "pay_method", 0, "share_url", shareUrl(b),
                "pre_id", index > 0 ? chapterId(b, index - 1) : -1, "price", price, "sortrank", index + 1,
                "title", c.title, "typebook", typebook, "pay_info", payInfo);
        return ok(obj("attention", 0, "list", chapter), open ? "ok" : "本章需要购买");
    }

    // ---- shelf and history

    private Hist historyOf(User u, int novel) {
        for (Hist h : u.history) if (h.book == novel) return h;
        return null;
    }

    private Map<String, Object> shelf(User u) {
        List<Object> out = new ArrayList<>();
        for (int id : u.shelf) {
            Book b = book(id);
            Hist h = historyOf(u, id);
            int lastRead = h == null ? 0 : h.chapter;
            out.add(obj("book_id", b.id, "book_name", b.name, "cover", cover(b), "id", b.id,
                    "is_update", lastRead < chapterId(b, b.chapters.size() - 1) ? 1 : 0,
                    "title", b.chapters.get(b.chapters.size() - 1).title, "isSelect", 0, "typebook", b.price > 0 ? 1 : 0));
        }
        return ok(wrap(out));
    }

    private Map<String, Object> addToShelf(User u, int id) {
        if (book(id) == null) return fail(404, "书籍不存在");
        if (u.shelf.contains(id)) return ok(null, "已在书架");
        u.shelf.add(0, id);
        return ok(null, "已加入书架");
    }

    private Map<String, Object> recordReading(User u, int novel, int chapter) {
        Book b = book(novel);
        if (b == null) return fail(404, "书籍不存在");
        Hist h = historyOf(u, novel);
        if (h == null) h = new Hist();
        else u.history.remove(h);
        h.book = novel;
        h.chapter = chapter;
        h.time = now();
        u.history.add(0, h);
        return ok(null, "已记录");
    }

    /** The chapter to continue from (id 0 when never read), and whether newer chapters follow it. */
    private Map<String, Object> lastRead(User u, int novel) {
        Book b = book(novel);
        if (b == null) return fail(404, "书籍不存在");
        Hist h = historyOf(u, novel);
        int chapter = h == null ? 0 : h.chapter;
        int index = chapter - b.id * 100 - 1;
        String title = index >= 0 && index < b.chapters.size() ? b.chapters.get(index).title : "";
        return ok(wrap(obj("book_id", novel, "id", chapter, "latest", h != null && index + 1 < b.chapters.size(), "title", title)));
    }

    private Map<String, Object> history(User u, int page, int size) {
        List<Object> out = new ArrayList<>();
        for (Hist h : u.history) {
            Book b = book(h.book);
            int index = h.chapter - b.id * 100 - 1;
            out.add(obj("audio", "", "audio_duration", 0, "book_id", b.id, "book_name", b.name, "click_count", 0,
                    "cover", cover(b), "id", b.id, "time", h.time,
                    "title", index >= 0 && index < b.chapters.size() ? b.chapters.get(index).title : "",
                    "typebook", b.price > 0 ? 1 : 0));
        }
        return ok(paged(out, page, size, true));
    }

    private Map<String, Object> deleteHistory(User u, List<Integer> ids) {
        u.history.removeIf(h -> ids.contains(h.book));
        return ok(null, "删除成功");
    }

    // ---- goods, orders, records

    private JsonObject good(int id) {
        for (String list : new String[]{"goods", "vip_goods"}) {
            for (JsonElement e : data.getAsJsonArray(list)) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Map<String, Object> goods(User u) {
        return ok(obj("gold", u == null ? 0 : u.gold, "is_first", u == null || u.recharges.isEmpty() ? 1 : 0,
                "notice", data.get("goods_notice").getAsString(), "rate", data.get("goods_rate").getAsString(),
                "list", data.get("goods")));
    }

    /** Paid recharges only; orders placed here never get paid (the billing service is a stand-in). */
    private Map<String, Object> rechargeRecords(User u) {
        List<Object> out = new ArrayList<>();
        for (Object o : reversed(u.recharges)) {
            Map<?, ?> r = (Map<?, ?>) o;
            JsonObject g = good(((Number) r.get("good")).intValue());
            boolean vip = g.get("type").getAsInt() == 1;
            out.add(obj("body", g.get("title").getAsString(), "created_at", r.get("created_at"),
                    "deadline_num", vip ? g.get("deadline_num").getAsInt() : 0, "num", vip ? 0 : g.get("num").getAsInt(),
                    "pay", vip ? g.get("price").getAsInt() / 100.0 : Double.parseDouble(g.get("price").getAsString()),
                    "pay_status", 1));
        }
        return ok(wrap(out));
    }

    private Map<String, Object> order(User u, int goodId, String backUrl) {
        JsonObject g = good(goodId);
        if (g == null) return fail(404, "商品不存在");
        String tradeNo = "T" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + orders.size());
        orders.put(tradeNo, obj("trade_no", tradeNo, "user", u.id, "good", goodId, "title", g.get("title").getAsString(),
                "price", g.get("type").getAsInt() == 1 ? g.get("price").getAsInt() / 100.0 : Double.parseDouble(g.get("price").getAsString()),
                "back_url", backUrl, "created_at", now()));
        return ok(wrap(obj("url", host + "pay/" + tradeNo, "trade_no", tradeNo)), "下单成功");
    }

    /** Every payment query answers unpaid (status 0). */
    private Map<String, Object> queryTrade(String tradeNo) {
        if (!orders.containsKey(tradeNo)) return fail(404, "订单不存在");
        return ok(wrap(obj("status", 0)), "未支付");
    }

    /** The pay page of an order (served at /pay/TRADE_NO), or null for no such order. */
    synchronized String payPage(String tradeNo) {
        Map<String, Object> o = orders.get(tradeNo);
        if (o == null) return null;
        return "<p>订单号：" + tradeNo + "</p><p>商品：" + o.get("title") + "</p><p>金额：￥" + o.get("price")
                + "</p><p>这是计费服务的替身：此处无法完成支付，订单保持未支付。</p>";
    }

    /** The text page NAME of the data file (agreement, privacy, recharge), or null. */
    synchronized String page(String name) {
        JsonObject pages = data.getAsJsonObject("pages");
        if (!pages.has(name)) return null;
        StringBuilder html = new StringBuilder("<h3>" + pages.getAsJsonObject(name).get("title").getAsString() + "</h3>");
        for (JsonElement e : pages.getAsJsonObject(name).getAsJsonArray("body")) html.append("<p>").append(e.getAsString()).append("</p>");
        return html.toString();
    }

    /** The shared page of book ID (served at /share/ID): its name and description, or null. */
    synchronized String sharePage(String id) {
        Book b = id.matches("\\d{1,9}") ? book(Integer.parseInt(id)) : null;
        return b == null ? null : "<h3>" + b.name + "</h3><p>" + b.desc + "</p>";
    }

    // ---- share codes, notices, about, feedback, reports, uploads

    private Map<String, Object> makeShareCode(int novel, int chapter) {
        Book b = book(novel);
        if (b == null) return fail(404, "书籍不存在");
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 8; i++) code.append(letters.charAt(random.nextInt(letters.length())));
        shareCodes.put(code.toString(), new int[]{novel, chapter});
        return ok(obj("content", "【" + b.name + "】复制这条口令，打开App即可阅读：￥" + code + "￥"));
    }

    /** Resolves the share code found in hash (the code itself, or the whole copied text). */
    private Map<String, Object> resolveShareCode(String hash) {
        for (Map.Entry<String, int[]> e : shareCodes.entrySet()) {
            if (hash.contains(e.getKey())) {
                Book b = book(e.getValue()[0]);
                return ok(wrap(obj("bookid", b.id, "chapterid", e.getValue()[1], "bookname", b.name, "url", cover(b))));
            }
        }
        return fail(404, "口令无效或已过期");
    }

    private Map<String, Object> notices(int type, int page, int size) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("notices")) {
            if (e.getAsJsonObject().get("type").getAsInt() == type) out.add(e);
        }
        return ok(paged(out, page, size, true));
    }

    private Map<String, Object> notice(String id) {
        for (JsonElement e : data.getAsJsonArray("notices")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return ok(wrap(e));
        }
        return fail(404, "消息不存在");
    }

    private Map<String, Object> about() {
        JsonObject a = data.getAsJsonObject("about").deepCopy();
        List<Object> xy = new ArrayList<>();
        for (String name : new String[]{"agreement", "privacy", "recharge"}) {
            xy.add(obj("title", data.getAsJsonObject("pages").getAsJsonObject(name).get("title").getAsString(), "url", host + "page/" + name));
        }
        a.add("xy", gson.toJsonTree(xy));
        return ok(wrap(a));
    }

    private Map<String, Object> feedback(User u, Map<String, String> p) {
        if (str(p, "content").trim().isEmpty()) return fail(400, "请填写反馈内容");
        feedbacks.add(obj("user_id", u == null ? 0 : u.id, "question", str(p, "question"), "content", str(p, "content"),
                "image", str(p, "image"), "cell", str(p, "cell"), "created_at", now()));
        return ok(null, "反馈成功");
    }

    private Map<String, Object> tip(User u, Map<String, String> p) {
        tips.add(obj("user_id", u == null ? 0 : u.id, "novel_id", num(p, "novel_id", 0), "chapter_id", num(p, "chapter_id", 0),
                "comments", str(p, "comments"), "created_at", now()));
        return ok(null, "举报已提交");
    }

    private Map<String, Object> upload(Map<String, byte[]> files) {
        byte[] image = files.get("image");
        if (image == null || image.length == 0) return fail(400, "请选择图片");
        String name = "up-" + (uploads.size() + 1) + ".png";
        uploads.put(name, image);
        return ok(wrap(null, "", host + "img/" + name));
    }

    // ---- helpers

    private User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    private String abs(String url) {
        return url.startsWith("http") || url.isEmpty() ? url : host + url;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return ok(data, "ok");
    }

    private static Map<String, Object> ok(Object data, String message) {
        return obj("code", 200, "message", message, "data", data);
    }

    static Map<String, Object> fail(int code, String message) {
        return obj("code", code, "message", message, "data", null);
    }

    /** DataWrapper {count, endtime, url, Token, notice, page, page_size, list}. */
    private static Map<String, Object> wrap(Object list) {
        return wrap(list, "");
    }

    private static Map<String, Object> wrap(Object list, String notice) {
        return wrap(list, notice, "");
    }

    private static Map<String, Object> wrap(Object list, String notice, String url) {
        int count = list instanceof List ? ((List<?>) list).size() : list instanceof com.google.gson.JsonArray ? ((com.google.gson.JsonArray) list).size() : 1;
        return obj("count", count, "endtime", "", "url", url, "Token", "", "notice", notice, "page", 1, "page_size", count, "list", list);
    }

    /** Page (from 1) of list, as a DataWrapper (wrapper) or as {count, page, page_size, list}. */
    private static Map<String, Object> paged(List<?> all, int page, int size, boolean wrapper) {
        int from = Math.max(0, (page - 1) * size);
        List<?> list = from < all.size() ? new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))) : new ArrayList<>();
        Map<String, Object> m = wrapper ? wrap(list) : obj("count", 0, "page", 0, "page_size", 0, "list", list);
        m.put("count", all.size());
        m.put("page", page);
        m.put("page_size", size);
        return m;
    }

    private List<Object> reversed(List<Map<String, Object>> list) {
        List<Object> out = new ArrayList<>(list);
        Collections.reverse(out);
        return out;
    }

    private static List<Integer> ids(String s) {
        List<Integer> out = new ArrayList<>();
        for (String part : s.split(",")) if (part.trim().matches("\\d+")) out.add(Integer.parseInt(part.trim()));
        return out;
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(str(p, key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static int page(Map<String, String> p) {
        return Math.max(1, num(p, "page", 1));
    }

    private static int size(Map<String, String> p, String key) {
        return Math.max(1, num(p, key, 10));
    }

    /** Local midnight plus days, in ms. */
    private static long midnight(int days) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(midnight(offset)));
    }

    private static String today() {
        return day(0);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
