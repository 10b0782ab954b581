/*
 * Backend replacement: the state (in memory) and every path the app calls, answered as HttpResult JSON
 * {"returnCode":"00","msg":...,"data":...}; any other code carries the message the app shows.
 * What the app never creates (channels, regions, dictionary, question labels, merchants and the life
 * page, editors' articles, photo sets, long videos and reports, hot searches, the launch popup, static
 * pages) comes from seed.json; everything else is made by the app's own calls. The user is whoever
 * the request names in its userId field (the app sends no token).
 */
package newsapp.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

class Api {

    private static final Gson GSON = new Gson();
    private static final String MOBILE = "1\\d{10}", EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    static class User {
        int id, isCertification, certificationId;
        String mobile = "", email = "", password = "", thirdKey = "", nickName, headImg = "", signature = "";
        String sex = "", age = "", cityCode = "", pname = "", bgImg = "";
        long cents;
        Map<String, String> card;
        List<Integer> channels;
    }

    /** Anything released: 1/3 article, 2 short video, 4 photo set, 5 video, 6 same-city topic, 7 convenience notice, 8 report. */
    static class Post {
        int rid, userId, dynamicType, readCnt;
        String title = "", fileUrl = "", coverImg = "", htmlDetail = "", cityCode = "", timeLength = "";
        String qdesc = "", money = "", tel = "", remarks = "", showTime = "", label = "", keyword = "";
        long time;
    }

    /** A comment on a post (belongsId 0) or a reply in the thread of comment belongsId, answering user toUserId. */
    static class Comment {
        int id, userId, rid, belongsId, toUserId, toId;
        String content;
        long time;
    }

    static class Collect {
        int userId, type;
        String target;
        long time;
    }

    private final JsonObject seed;
    private final Map<String, Function<Server.Req, Object>> routes = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Map<String, Object>> notices = new ArrayList<>();
    private final List<Map<String, Object>> txns = new ArrayList<>();
    private final List<Map<String, Object>> records = new ArrayList<>();
    private final List<Collect> collects = new ArrayList<>();
    private final Map<String, Set<Integer>> likes = new HashMap<>();
    private final Map<String, Set<Integer>> treads = new HashMap<>();
    private final Map<Integer, Set<Integer>> following = new HashMap<>();
    private final Set<String> shields = new HashSet<>();
    private final Map<String, Integer> hot = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> outbox = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<Integer, Long> pendingPrize = new HashMap<>();
    private final Set<String> prized = new HashSet<>();
    private final Map<String, JsonObject> regions = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextUser = 1001, nextId = 1;

    Api(InputStream seedJson) {
        seed = JsonParser.parseReader(new InputStreamReader(seedJson, StandardCharsets.UTF_8)).getAsJsonObject();
        index(seed.getAsJsonArray("regions"));
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("hotSearches").entrySet()) {
            hot.put(e.getKey(), e.getValue().getAsInt());
        }
        seedPosts();
        userRoutes();
        contentRoutes();
        commentRoutes();
        personalRoutes();
        walletRoutes();
        lifeRoutes();
    }

    /** Content of kinds the app never releases (editors' tagged articles, photo sets, long videos, reports), each under its publisher. */
    private void seedPosts() {
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            JsonObject o = e.getAsJsonObject();
            User a = users.values().stream().filter(x -> x.nickName.equals(str(o, "author"))).findFirst().orElse(null);
            if (a == null) {
                a = new User();
                a.id = nextUser++;
                a.nickName = str(o, "author");
                users.put(a.id, a);
            }
            Post p = new Post();
            p.rid = nextId++;
            p.userId = a.id;
            p.dynamicType = o.get("dynamicType").getAsInt();
            p.title = str(o, "title");
            p.fileUrl = str(o, "fileUrl");
            p.coverImg = Arrays.stream(str(o, "coverImg").split(",")).map(x -> abs("", x)).collect(Collectors.joining(","));
            p.htmlDetail = str(o, "htmlDetail");
            p.keyword = str(o, "keyword");
            p.timeLength = str(o, "timeLength");
            p.cityCode = str(o, "cityCode");
            p.time = now - o.get("hoursAgo").getAsLong() * 3600000L;
            posts.add(p);
        }
    }

    static void log(String line) {
        System.out.println("[newsapp-server] " + line);
    }

    boolean has(String key) {
        return routes.containsKey(key);
    }

    synchronized String call(String key, Server.Req r) {
        JsonObject reply = new JsonObject();
        try {
            Object data = routes.get(key).apply(r);
            reply.addProperty("returnCode", "00");
            reply.addProperty("msg", "成功");
            reply.add("data", GSON.toJsonTree(data));
        } catch (Fail f) {
            reply.addProperty("returnCode", "01");
            reply.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply.addProperty("returnCode", "99");
            reply.addProperty("msg", "服务器内部错误");
        }
        log(key + " " + r.params + " -> " + reply.get("returnCode").getAsString() + " " + reply.get("msg").getAsString());
        return reply.toString();
    }

    synchronized String sentCode(String account) {
        return outbox.get(account);
    }

    // ---- helpers ----

    private void on(String path, Function<Server.Req, Object> handler) {
        routes.put(path, handler);
    }

    private static String param(Server.Req r, String key) {
        String v = r.params.get(key);
        return v == null || "null".equals(v) ? "" : v.trim();
    }

    private static int intParam(Server.Req r, String key, int def) {
        try {
            return Integer.parseInt(param(r, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, Object> mapOf(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static void check(boolean ok, String message) {
        if (!ok) {
            throw new Fail(message);
        }
    }

    private User user(String id) {
        try {
            return users.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /** The logged-in user the request names in field key, or a failure. */
    private User me(Server.Req r, String key) {
        User u = user(param(r, key));
        check(u != null, "请先登录");
        return u;
    }

    private User me(Server.Req r) {
        return me(r, "userId");
    }

    private Post post(String rid) {
        for (Post p : posts) {
            if (String.valueOf(p.rid).equals(rid.trim())) {
                return p;
            }
        }
        throw new Fail("内容不存在或已删除");
    }

    private static <T> List<T> page(List<T> all, Server.Req r, int size) {
        int pageSize = Math.max(1, intParam(r, "pageSize", size));
        int from = (Math.max(1, intParam(r, "pageNum", 1)) - 1) * pageSize;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    private List<Post> newest(Predicate<Post> filter) {
        List<Post> list = posts.stream().filter(filter).collect(Collectors.toList());
        Collections.reverse(list);
        return list;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static String ago(long millis) {
        long min = (System.currentTimeMillis() - millis) / 60000;
        return min < 1 ? "刚刚" : min < 60 ? min + "分钟前" : min < 1440 ? min / 60 + "小时前" : time(millis).substring(0, 10);
    }

    private static long cents(String money) {
        try {
            return new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            throw new Fail("金额格式不正确");
        }
    }

    private static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    /** Seed paths ("/page/about", "img:name") become absolute URLs of this server. */
    private static String abs(String base, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path == null ? "" : path;
        }
        return path.startsWith("img:") ? base + "/img/" + path.substring(4) + ".png" : base + path;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private String name(User u) {
        return u == null ? "" : u.nickName;
    }

    private String cityName(String code) {
        JsonObject o = regions.get(code);
        return o == null ? "" : str(o, "name");
    }

    /** Provinces, cities and counties by code. */
    private void index(JsonArray list) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            regions.put(str(o, "code"), o);
            for (String child : new String[]{"cities", "counties"}) {
                if (o.has(child)) {
                    index(o.getAsJsonArray(child));
                }
            }
        }
    }

    private Set<Integer> set(Map<String, Set<Integer>> map, String key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    private boolean follows(User fan, int userId) {
        return fan != null && following.getOrDefault(fan.id, Collections.<Integer>emptySet()).contains(userId);
    }

    private List<User> fans(int userId) {
        return users.values().stream().filter(u -> follows(u, userId)).collect(Collectors.toList());
    }

    /** Content is collected as type 1 or 2 (short video) alike; merchants are type 3. */
    private boolean collected(User u, int type, String target) {
        return u != null && collects.stream().anyMatch(c -> c.userId == u.id && sameKind(c.type, type) && c.target.equals(target));
    }

    private static boolean sameKind(int a, int b) {
        return a == b || a != 3 && b != 3;
    }

    private int flag(boolean b) {
        return b ? 1 : 0;
    }

    /** The pictures of a post: covers of an article, the images of a topic or notice. */
    private static List<String> images(Post p) {
        String all = p.dynamicType == 6 || p.dynamicType == 7 ? p.fileUrl : p.coverImg;
        return Arrays.stream(all.split(",")).filter(x -> !x.trim().isEmpty()).collect(Collectors.toList());
    }

    private static int secs(String seconds) {
        try {
            return (int) Math.max(0, Double.parseDouble(seconds));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String timeCon(String seconds) {
        return String.format("%02d:%02d", secs(seconds) / 60, secs(seconds) % 60);
    }

    private int commentCnt(Post p) {
        return (int) comments.stream().filter(c -> c.rid == p.rid).count();
    }

    /** A comment notice (MineMessageCenterBean type 2) for the user whose post or comment was answered. */
    private void notice(int toUser, User from, Post p, String content) {
        if (from.id != toUser) {
            notices.add(0, mapOf("userId", toUser, "type", 2, "targetId", p.rid, "operUserId", from.id, "nickName", from.nickName,
                    "headImg", from.headImg, "content", content, "createTime", time(System.currentTimeMillis()),
                    "imgUrl", images(p).isEmpty() ? "" : images(p).get(0), "targetContent", p.title));
        }
    }

    // ---- row shapes (field names as the app's beans) ----

    private Map<String, Object> userInfo(User u) {
        return mapOf("userId", String.valueOf(u.id), "nickName", u.nickName, "headImg", u.headImg, "mobile", u.mobile, "email", u.email,
                "signature", u.signature, "cityCode", u.cityCode, "cityName", cityName(u.cityCode),
                "isCertification", u.isCertification, "certificationId", u.certificationId);
    }

    private Map<String, Object> homeInfo(User u) {
        return mapOf("nickName", u.nickName, "signature", u.signature, "headImg", u.headImg,
                "dynamicCnt", newest(p -> p.userId == u.id).size(), "fansCnt", fans(u.id).size(),
                "followCnt", following.getOrDefault(u.id, Collections.<Integer>emptySet()).size(),
                "isCertification", u.isCertification, "certificationId", u.certificationId);
    }

    /** QueryHomeContentBean.DataListBean */
    private Map<String, Object> feedRow(Post p, User viewer, String base) {
        User a = users.get(p.userId);
        List<String> pics = images(p);
        return mapOf("rid", p.rid, "userId", p.userId, "dynamicType", p.dynamicType, "title", p.title, "content", p.title,
                "coverImg", String.join(",", pics), "coverCnt", pics.size(), "video", p.dynamicType == 2 || p.dynamicType == 5 ? p.fileUrl : "",
                "sjname", name(a), "headImg", a.headImg, "commentCnt", commentCnt(p), "likesCnt", set(likes, "1:" + p.rid).size(),
                "isGiveLike", flag(viewer != null && set(likes, "1:" + p.rid).contains(viewer.id)), "readCnt", p.readCnt,
                "isCollection", String.valueOf(flag(collected(viewer, 1, "" + p.rid))), "forwardCnt", "0",
                "createTime", time(p.time), "createDate", time(p.time), "timeDesc", ago(p.time), "timing", p.time,
                "timeLength", secs(p.timeLength),
                "timeCon", timeCon(p.timeLength), "shareUrl", base + "/article/" + p.rid, "flagTypeDesc", "", "refreshCnt", 0);
    }

    /** MyPersonalContentBean (and MinePersonalPageBean.DetailsBean.ResBean) */
    private Map<String, Object> contentRow(Post p, User viewer, String base) {
        User a = users.get(p.userId);
        List<String> pics = images(p);
        return mapOf("targetId", p.rid, "targetType", p.dynamicType, "dynamicType", p.dynamicType, "title", p.title, "qdesc", p.qdesc,
                "coverImg", p.dynamicType == 2 || p.dynamicType == 5 ? p.coverImg : String.join(",", pics),
                "video", p.dynamicType == 2 || p.dynamicType == 5 ? p.fileUrl : "", "headImg", a.headImg, "nickName", a.nickName,
                "createTime", time(p.time), "shareUrl", base + "/article/" + p.rid, "readCnt", p.readCnt, "commentCnt", commentCnt(p),
                "likesCnt", set(likes, "1:" + p.rid).size(), "isLike", flag(viewer != null && set(likes, "1:" + p.rid).contains(viewer.id)),
                "money", p.money);
    }

    /** QueryAllCommentBean (a reply) */
    private Map<String, Object> replyRow(Comment c, User viewer) {
        User a = users.get(c.userId);
        User to = users.get(c.toUserId);
        Comment toC = comments.stream().filter(x -> x.id == c.toId).findFirst().orElse(null);
        return mapOf("id", c.id, "belongsId", c.belongsId, "cuserId", c.userId, "cuserNickName", a.nickName, "headImg", a.headImg,
                "content", c.content, "createTime", time(c.time), "likeCnt", set(likes, "2:" + c.id).size(),
                "isLike", flag(viewer != null && set(likes, "2:" + c.id).contains(viewer.id)),
                "fuserId", c.toUserId, "fuserNickName", name(to), "fheadImg", to == null ? "" : to.headImg, "fcontent", toC == null ? "" : toC.content);
    }

    private List<Map<String, Object>> merchants(Predicate<JsonObject> filter, User viewer, String base) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("merchants")) {
            JsonObject o = e.getAsJsonObject();
            if (filter.test(o)) {
                list.add(merchantRow(o, viewer, base));
            }
        }
        return list;
    }

    private Map<String, Object> merchantRow(JsonObject o, User viewer, String base) {
        return mapOf("id", str(o, "id"), "title", str(o, "title"), "content", str(o, "content"), "imgurl", abs(base, str(o, "img")),
                "moneycon", str(o, "moneycon"), "murl", base + "/merchant/" + str(o, "id"), "isCollection", flag(collected(viewer, 3, str(o, "id"))));
    }

    private JsonObject merchant(String id) {
        for (JsonElement e : seed.getAsJsonArray("merchants")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- users, codes, regions, dictionary ----

    private User byAccount(String account) {
        for (User u : users.values()) {
            if (!account.isEmpty() && (account.equals(u.mobile) || account.equals(u.email))) {
                return u;
            }
        }
        return null;
    }

    /** The SMS / mail gateway stand-in: the code goes to the server log. */
    private Object sendCode(String account, boolean taken, String type) {
        if ("1".equals(type)) {
            check(!taken, "该账号已注册");
        } else if ("2".equals(type)) {
            check(taken, "该账号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(account, code);
        outbox.put(account, code);
        log("verification code for " + account + ": " + code);
        return mapOf();
    }

    private void useCode(String account, String code) {
        check(!code.isEmpty(), "请输入验证码");
        check(code.equals(codes.get(account)), "验证码错误");
        codes.remove(account);
    }

    private User register(String mobile, String email, Server.Req r) {
        String account = mobile.isEmpty() ? email : mobile;
        check(byAccount(account) == null, "该账号已注册");
        check(!param(r, "password").isEmpty(), "密码不能为空");
        useCode(account, param(r, "checkCode"));
        User u = new User();
        u.id = nextUser++;
        u.mobile = mobile;
        u.email = email;
        u.password = param(r, "password");
        u.nickName = "用户" + (mobile.isEmpty() ? u.id : mobile.substring(mobile.length() - 4));
        u.cityCode = param(r, "cityCode");
        users.put(u.id, u);
        return u;
    }

    private Object resetPassword(Server.Req r) {
        User u = byAccount(param(r, "mobile"));
        check(u != null, "该账号未注册");
        check(!param(r, "password").isEmpty(), "密码不能为空");
        useCode(u.mobile.isEmpty() ? u.email : u.mobile, param(r, "checkCode"));
        u.password = param(r, "password");
        return "修改成功";
    }

    private List<Map<String, Object>> dict(String type, String base, String cityCode) {
        List<Map<String, Object>> list = new ArrayList<>();
        JsonArray entries = seed.getAsJsonObject("dict").getAsJsonArray(type);
        for (JsonElement e : entries == null ? new JsonArray() : entries) {
            JsonObject o = e.getAsJsonObject();
            if (cityCode == null || str(o, "cityCode").isEmpty() || str(o, "cityCode").equals(cityCode)) {
                list.add(mapOf("id", str(o, "id"), "name", str(o, "name"), "label", str(o, "label"),
                        "value", abs(base, str(o, "value")), "money", str(o, "money"), "cityCode", str(o, "cityCode")));
            }
        }
        // a city's own entries come before the general ones
        list.sort(Comparator.comparing(x -> ((String) x.get("cityCode")).isEmpty()));
        return list;
    }

    /** AddressBean rows: the provinces, or the cities / counties (key) of a region code. */
    private List<Map<String, Object>> children(String code, String key) {
        JsonObject o = regions.get(code);
        JsonArray items = code == null ? seed.getAsJsonArray("regions") : o != null && o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : items) {
            list.add(mapOf("code", str(e.getAsJsonObject(), "code"), "name", str(e.getAsJsonObject(), "name")));
        }
        return list;
    }

    private void userRoutes() {
        on("common/getMobileCode", r -> {
            String mobile = param(r, "mobile");
            check(mobile.matches(MOBILE), "请输入正确的手机号");
            return sendCode(mobile, byAccount(mobile) != null, param(r, "type"));
        });
        on("common/getEmailCode", r -> {
            String email = param(r, "email");
            check(email.matches(EMAIL), "邮箱格式不正确");
            return sendCode(email, byAccount(email) != null, param(r, "type"));
        });
        on("user/register", r -> {
            check(param(r, "mobile").matches(MOBILE), "请输入正确的手机号");
            return userInfo(register(param(r, "mobile"), "", r));
        });
        on("user/registerEmail", r -> {
            check(param(r, "email").matches(EMAIL), "邮箱格式不正确");
            return userInfo(register("", param(r, "email"), r));
        });
        on("user/login", r -> {
            User u = byAccount(param(r, "mobile"));
            check(u != null, "账号不存在");
            check(u.password.equals(param(r, "password")), "密码错误");
            if (regions.containsKey(param(r, "cityCode"))) {
                u.cityCode = param(r, "cityCode");
            }
            return userInfo(u);
        });
        on("user/thirdlogin", r -> {
            check(!param(r, "uid").isEmpty(), "授权失败");
            String key = param(r, "type") + ":" + param(r, "uid");
            User u = users.values().stream().filter(x -> x.thirdKey.equals(key)).findFirst().orElse(null);
            if (u == null) {
                u = new User();
                u.id = nextUser++;
                u.thirdKey = key;
                u.nickName = param(r, "nickName").isEmpty() ? "用户" + u.id : param(r, "nickName");
                u.headImg = param(r, "headImg");
                users.put(u.id, u);
            }
            return userInfo(u);
        });
        on("user/forgetPassword", this::resetPassword);
        on("common/resetPwd", this::resetPassword);
        on("user/updateBelonging", r -> {
            User u = me(r);
            check(regions.containsKey(param(r, "cityCode")), "请选择正确的地区");
            u.cityCode = param(r, "cityCode");
            return mapOf("cityCode", u.cityCode, "cityName", cityName(u.cityCode));
        });
        on("user/certification", r -> {
            User u = me(r);
            int type = intParam(r, "certificationId", 0);
            check(type >= 1 && type <= 5, "认证类型不正确");
            check(!param(r, "images").replace(",", "").isEmpty(), "请完善证件信息");
            if (type == 1 || type == 5) {
                useCode(param(r, "mobile"), param(r, "checkCode"));
            } else {
                // the official forms (media, company, government) name the unit instead of an SMS code
                check(!param(r, "unitName").isEmpty(), "请输入单位名称");
                check(!param(r, "unitTel").isEmpty(), "请输入单位电话");
                check(!param(r, "nickName").isEmpty(), "请输入昵称");
            }
            // no reviewer exists behind this stand-in: a complete application is approved at once
            u.isCertification = 1;
            u.certificationId = type;
            records.add(mapOf("kind", "certification", "userId", u.id, "type", type, "images", param(r, "images"), "mobile", param(r, "mobile"),
                    "nickName", param(r, "nickName"), "unitName", param(r, "unitName"), "unitTel", param(r, "unitTel")));
            return "提交成功";
        });
        on("user/getAdvPath", r -> {
            JsonObject popup = seed.getAsJsonObject("popup");
            return mapOf("advStatus", popup.get("advStatus").getAsInt(), "advUrl", abs(r.base, str(popup, "url")));
        });
        on("common/querySheng", r -> children(null, null));
        on("common/queryRegion", r -> children(param(r, "code"), "cities"));
        on("common/queryCity", r -> children(param(r, "code"), "counties"));
        on("common/querySysDict", r -> dict(param(r, "type"), r.base, null));
        on("common/querySysByCity", r -> dict(param(r, "type"), r.base, param(r, "cityCode")));
        on("common/feedBack", r -> {
            User u = me(r);
            check(!param(r, "contents").isEmpty(), "请输入反馈内容");
            records.add(mapOf("kind", "feedback", "userId", u.id, "contents", param(r, "contents"), "tel", param(r, "tel")));
            return "提交成功";
        });
        // uploads: every file part is kept and served back by GET at the returned path, under any picture host's prefix
        Function<Server.Req, Object> upload = r -> {
            check(!r.files.isEmpty(), "请选择要上传的文件");
            List<String> paths = new ArrayList<>();
            for (Server.Part p : r.files) {
                String ext = p.filename.lastIndexOf('.') >= 0 ? p.filename.substring(p.filename.lastIndexOf('.')).toLowerCase() : "";
                String path = "/files/" + (nextId++) + ext.replaceAll("[^.a-z0-9]", "");
                files.put(path, p.data);
                paths.add(path);
            }
            return String.join(",", paths);
        };
        on("common/uploadImg", upload);
        on("common/uploadImgs", upload);
    }

    // ---- channels, feeds, details, releases ----

    private List<JsonObject> channels(Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            if (filter.test(e.getAsJsonObject())) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private Map<String, Object> channelRow(JsonObject c) {
        return mapOf("channelId", c.get("channelId").getAsInt(), "channelTitle", str(c, "channelTitle"), "channelType", c.get("channelType").getAsInt());
    }

    private List<Integer> homeChannelIds(String csv, List<Integer> ids) {
        for (String id : csv.split(",")) {
            check(!channels(c -> c.get("channelType").getAsInt() == 1 && String.valueOf(c.get("channelId").getAsInt()).equals(id.trim())).isEmpty(),
                    "频道不存在");
            if (!ids.contains(Integer.parseInt(id.trim()))) {
                ids.add(Integer.parseInt(id.trim()));
            }
        }
        return ids;
    }

    private boolean visible(Post p, User viewer) {
        return p.dynamicType != 7 && (viewer == null || !shields.contains(viewer.id + ":" + p.rid));
    }

    private Object release(Server.Req r) {
        User u = me(r);
        int type = intParam(r, "dynamicType", 0);
        check(type >= 1 && type <= 8 && type != 7, "不支持的动态类型");
        Post p = new Post();
        p.userId = u.id;
        p.dynamicType = type;
        p.title = param(r, "title");
        p.fileUrl = param(r, "fileUrl");
        p.coverImg = param(r, "coverImg");
        p.htmlDetail = param(r, "htmlDetail");
        p.timeLength = param(r, "timeLength");
        p.cityCode = param(r, "cityCode").isEmpty() ? u.cityCode : param(r, "cityCode");
        if (type == 2 || type == 5) {
            check(!p.fileUrl.isEmpty(), "请添加视频");
        } else if (type == 6) {
            check(!p.title.isEmpty() || !p.fileUrl.isEmpty(), "请输入内容或选择要上传的图片");
        } else {
            check(!p.title.isEmpty(), "请输入标题");
        }
        p.rid = nextId++;
        p.time = System.currentTimeMillis();
        posts.add(p);
        return mapOf("rid", p.rid);
    }

    private Object like(Map<String, Set<Integer>> store, Server.Req r, String alreadyDoneMessage, String notDoneMessage) {
        User u = me(r);
        int type = intParam(r, "targetType", 1);
        String target = param(r, "targetId");
        if (type == 2) {
            check(comments.stream().anyMatch(c -> String.valueOf(c.id).equals(target)), "评论不存在");
        } else {
            post(target);
        }
        Set<Integer> who = set(store, (type == 2 ? 2 : 1) + ":" + target);
        switch (param(r, "operFlag")) {
            case "1":
                check(who.add(u.id), alreadyDoneMessage);
                return String.valueOf(who.size());
            case "2":
                check(who.remove(u.id), notDoneMessage);
                return String.valueOf(who.size());
            default:
                return String.valueOf(flag(who.contains(u.id)));
        }
    }

    private void contentRoutes() {
        on("channel/homeChannel", r -> {
            User u = user(param(r, "userId"));
            int type = intParam(r, "channelType", 1);
            List<JsonObject> list = channels(c -> c.get("channelType").getAsInt() == type);
            if (type == 1 && u != null && u.channels != null) {
                list = u.channels.stream().map(id -> channels(c -> c.get("channelId").getAsInt() == id).get(0)).collect(Collectors.toList());
            }
            return list.stream().map(this::channelRow).collect(Collectors.toList());
        });
        on("channel/queryChannelManage", r -> {
            User u = user(param(r, "userId"));
            return channels(c -> c.get("channelType").getAsInt() == 1).stream().map(c -> {
                Map<String, Object> row = channelRow(c);
                row.put("isMine", flag(u == null || u.channels == null || u.channels.contains(c.get("channelId").getAsInt())));
                return row;
            }).collect(Collectors.toList());
        });
        on("channel/queryChannel", r -> channels(c -> true).stream().map(this::channelRow).collect(Collectors.toList()));
        // a user's own home channels (national ones), in the order sent
        on("channel/addMyChannel", r -> {
            me(r).channels = homeChannelIds(param(r, "channelIds"), new ArrayList<Integer>());
            return "保存成功";
        });
        on("channel/addInterestChannel", r -> {
            User u = me(r);
            u.channels = homeChannelIds(param(r, "channelId"), u.channels != null ? u.channels : channels(c -> c.get("channelType").getAsInt() == 1)
                    .stream().map(c -> c.get("channelId").getAsInt()).collect(Collectors.toList()));
            return "保存成功";
        });
        on("channel/queryHotSearch", r -> hot.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                .limit(10).map(Map.Entry::getKey).collect(Collectors.toList()));
        on("channel/dislikeReason", r -> {
            List<String> reasons = dict("dislikeReasons", r.base, null).stream().map(x -> (String) x.get("label")).collect(Collectors.toList());
            if (!param(r, "rid").isEmpty()) {
                reasons.add("不想看:" + name(users.get(post(param(r, "rid")).userId)));
            }
            return mapOf("keyword", String.join(",", reasons));
        });
        on("channel/shieldNotice", r -> {
            User u = me(r);
            post(param(r, "rid"));
            check(!param(r, "keyword").isEmpty(), "请选择不感兴趣的理由");
            shields.add(u.id + ":" + param(r, "rid"));
            records.add(mapOf("kind", "shield", "userId", u.id, "rid", param(r, "rid"), "keyword", param(r, "keyword")));
            return "将减少此类内容推荐";
        });
        on("content/queryHomeContent", r -> {
            User u = user(param(r, "userId"));
            JsonObject ch = channels(c -> String.valueOf(c.get("channelId").getAsInt()).equals(param(r, "channelId"))).stream().findFirst().orElse(null);
            check(ch != null, "频道不存在");
            List<Integer> types = new ArrayList<>();
            ch.getAsJsonArray("types").forEach(t -> types.add(t.getAsInt()));
            boolean local = ch.has("local") && ch.get("local").getAsBoolean();
            String city = param(r, "cityCode");
            List<Map<String, Object>> rows = page(newest(p -> visible(p, u) && (types.isEmpty() || types.contains(p.dynamicType))
                    && (!local || city.isEmpty() || city.equals(p.cityCode))), r, 10)
                    .stream().map(p -> feedRow(p, u, r.base)).collect(Collectors.toList());
            return mapOf("refreshCnt", rows.size(), "dataList", rows, "dataList2", new ArrayList<>());
        });
        on("content/searchContent", r -> {
            String q = param(r, "searchCon");
            check(!q.isEmpty(), "请输入搜索内容");
            if (intParam(r, "pageNum", 1) == 1) {
                hot.merge(q, 1, Integer::sum);
            }
            return page(newest(p -> visible(p, null) && (p.title.contains(q) || p.htmlDetail.contains(q) || p.keyword.contains(q)
                    || name(users.get(p.userId)).contains(q))), r, 10)
                    .stream().map(p -> feedRow(p, null, r.base)).collect(Collectors.toList());
        });
        on("content/queryContentDetail", r -> {
            User u = user(param(r, "userId"));
            Post p = post(param(r, "rid"));
            User a = users.get(p.userId);
            p.readCnt++;
            List<Map<String, Object>> sj = users.values().stream().filter(x -> x.id != p.userId && (u == null || x.id != u.id)).limit(4)
                    .map(x -> mapOf("id", x.id, "nickName", x.nickName, "headImg", x.headImg, "isFollows", flag(follows(u, x.id))))
                    .collect(Collectors.toList());
            List<Map<String, Object>> news = newest(x -> x.rid != p.rid && (x.dynamicType == 1 || x.dynamicType == 3) && visible(x, u)).stream().limit(4)
                    .map(x -> mapOf("rid", x.rid, "type", 1, "advUrl", "", "title", x.title, "coverImg", images(x).isEmpty() ? "" : images(x).get(0)))
                    .collect(Collectors.toList());
            return mapOf("rid", p.rid, "timing", p.time, "title", p.title, "createUserId", p.userId, "createUserName", a.nickName, "headImg", a.headImg, "createTime", time(p.time),
                    "keyword", p.keyword, "coverImg", images(p).isEmpty() ? "" : images(p).get(0), "contentUrl", r.base + "/article/" + p.rid,
                    "shareUrl", r.base + "/article/" + p.rid, "commentCnt", commentCnt(p), "likesCnt", set(likes, "1:" + p.rid).size(),
                    "isLike", flag(u != null && set(likes, "1:" + p.rid).contains(u.id)), "isTread", flag(u != null && set(treads, "1:" + p.rid).contains(u.id)),
                    "isFollow", flag(follows(u, p.userId)), "isCollection", flag(collected(u, 1, "" + p.rid)), "readCnt", p.readCnt,
                    "recommendSjList", sj, "recommendNewsList", news);
        });
        on("content/videoDetail", r -> {
            User u = user(param(r, "userId"));
            Post p = post(param(r, "rid"));
            User a = users.get(p.userId);
            p.readCnt++;
            List<Map<String, Object>> more = newest(x -> x.rid != p.rid && (x.dynamicType == 2 || x.dynamicType == 5) && visible(x, u)).stream().limit(6)
                    .map(x -> mapOf("videoId", x.rid, "title", x.title, "coverImg", x.coverImg, "createUserId", x.userId,
                            "createUserName", name(users.get(x.userId)), "readCnt", x.readCnt, "timeCon", timeCon(x.timeLength)))
                    .collect(Collectors.toList());
            return mapOf("title", p.title, "contentUrl", p.fileUrl, "coverImg", p.coverImg, "createTime", time(p.time), "createUserId", p.userId,
                    "createUserName", a.nickName, "headImg", a.headImg, "shareUrl", r.base + "/article/" + p.rid,
                    "collectionCnt", collects.stream().filter(c -> c.type != 3 && c.target.equals("" + p.rid)).count(),
                    "commentCnt", commentCnt(p), "likesCnt", set(likes, "1:" + p.rid).size(), "treadCnt", set(treads, "1:" + p.rid).size(),
                    "isCollection", flag(collected(u, 1, "" + p.rid)),
                    "isFollow", flag(follows(u, p.userId)), "isLike", flag(u != null && set(likes, "1:" + p.rid).contains(u.id)),
                    "isTread", flag(u != null && set(treads, "1:" + p.rid).contains(u.id)), "readCnt", p.readCnt, "recommendVideoList", more);
        });
        on("detail/imgsDetail", r -> {
            User u = user(param(r, "userId"));
            Post p = post(param(r, "rid"));
            User a = users.get(p.userId);
            p.readCnt++;
            // the gallery loads these as they come: full URLs of this server
            List<String> pics = images(p).stream().map(x -> abs(r.base, x)).collect(Collectors.toList());
            return mapOf("imgUrl", pics, "imgContent", pics.stream().map(x -> p.title).collect(Collectors.toList()), "imgCnt", pics.size(),
                    "title", p.title, "commentCnt", commentCnt(p), "createUserId", p.userId, "headImg", a.headImg, "userName", a.nickName,
                    "timeDesc", ago(p.time), "likesCnt", set(likes, "1:" + p.rid).size(),
                    "isGiveLike", flag(u != null && set(likes, "1:" + p.rid).contains(u.id)), "isFollow", flag(follows(u, p.userId)),
                    "isCollection", flag(collected(u, 1, "" + p.rid)), "readCnt", p.readCnt, "shareUrl", r.base + "/article/" + p.rid);
        });
        on("release/insertRelease", this::release);
        on("jjm/releaseTu", this::release);
        on("release/queryVideoContent", r -> {
            User u = user(param(r, "userId"));
            String tab = param(r, "channelId");
            String city = param(r, "cityCode");
            return page(newest(p -> p.dynamicType == 2 && visible(p, u) && ("2".equals(tab) ? city.isEmpty() || city.equals(p.cityCode)
                    : !"3".equals(tab) || follows(u, p.userId))), r, 10).stream().map(p -> {
                User a = users.get(p.userId);
                return mapOf("rid", p.rid, "userId", p.userId, "title", p.title, "coverImg", p.coverImg, "video", p.fileUrl, "sjname", a.nickName,
                        "headImg", a.headImg, "readCnt", p.readCnt, "likesCnt", set(likes, "1:" + p.rid).size(), "commentCnt", commentCnt(p));
            }).collect(Collectors.toList());
        });
        on("dynamic/dynamicDelete", r -> {
            User u = me(r);
            Post p = post(param(r, "rid"));
            check(p.userId == u.id, "只能删除自己发布的内容");
            posts.remove(p);
            comments.removeIf(c -> c.rid == p.rid);
            notices.removeIf(x -> x.get("targetId").equals(p.rid));
            collects.removeIf(c -> c.type != 3 && c.target.equals("" + p.rid));
            return "删除成功";
        });
        on("release/getAppreciateList", r -> {
            Post p = post(param(r, "releaseId"));
            List<Map<String, Object>> who = records.stream().filter(x -> "tip".equals(x.get("kind")) && x.get("targetId").equals("" + p.rid))
                    .map(x -> users.get((Integer) x.get("userId"))).distinct()
                    .map(x -> mapOf("userId", x.id, "nickName", x.nickName, "headImg", x.headImg)).collect(Collectors.toList());
            return mapOf("num", who.size(), "list", who);
        });
        on("release/shareGetPrize", r -> {
            User u = me(r);
            Post p = post(param(r, "releaseId"));
            if (!prized.add(u.id + ":" + p.rid)) {
                return mapOf("prize", "0", "message", "这条内容的红包已经领过了");
            }
            long prize = cents(str(seed, "sharePrize"));
            pendingPrize.merge(u.id, prize, Long::sum);
            return mapOf("prize", yuan(prize), "message", "恭喜您获得分享红包");
        });
        on("adv/getPrize", r -> {
            User u = me(r);
            Long pending = pendingPrize.get(u.id);
            check(pending != null && pending > 0 && cents(param(r, "prize")) <= pending, "没有可领取的红包");
            long prize = cents(param(r, "prize"));
            pendingPrize.put(u.id, pending - prize);
            u.cents += prize;
            txns.add(mapOf("userId", u.id, "type", 0, "cents", prize, "time", System.currentTimeMillis(), "remark", "分享红包"));
            return mapOf("balance", yuan(u.cents));
        });
    }

    // ---- comments, likes, follows, collections, tips and complaints ----

    private Object comment(User u, int rid, int belongsId, Comment to, String content) {
        check(!content.isEmpty(), "评论内容不能为空");
        Post p = post("" + rid);
        Comment c = new Comment();
        c.id = nextId++;
        c.userId = u.id;
        c.rid = rid;
        c.belongsId = belongsId;
        c.toId = to == null ? 0 : to.id;
        c.toUserId = to == null ? 0 : to.userId;
        c.content = content;
        c.time = System.currentTimeMillis();
        comments.add(c);
        notice(to == null ? p.userId : to.userId, u, p, content);
        return to == null ? "评论成功" : "回复成功";
    }

    private Comment commentById(String id) {
        return comments.stream().filter(c -> String.valueOf(c.id).equals(id)).findFirst().orElseThrow(() -> new Fail("评论不存在"));
    }

    private void commentRoutes() {
        on("comment/addComment", r -> {
            User u = me(r);
            if ("2".equals(param(r, "targetType"))) {
                Comment to = commentById(param(r, "targetId"));
                return comment(u, to.rid, to.belongsId == 0 ? to.id : to.belongsId, to, param(r, "content"));
            }
            return comment(u, post(param(r, "targetId")).rid, 0, null, param(r, "content"));
        });
        on("comment/replyComment", r -> {
            User u = me(r);
            Comment top = commentById(param(r, "belongsId"));
            Comment to = param(r, "targetId").isEmpty() ? top : commentById(param(r, "targetId"));
            return comment(u, top.rid, top.belongsId == 0 ? top.id : top.belongsId, to, param(r, "content"));
        });
        on("comment/queryCommentList", r -> {
            User u = user(param(r, "userId"));
            Post p = post(param(r, "targetId"));
            List<Comment> top = comments.stream().filter(c -> c.rid == p.rid && c.belongsId == 0).collect(Collectors.toList());
            Collections.reverse(top);
            return page(top, r, 10).stream().map(c -> {
                User a = users.get(c.userId);
                List<Comment> replies = comments.stream().filter(x -> x.belongsId == c.id).collect(Collectors.toList());
                return mapOf("commentId", c.id, "userId", c.userId, "nickName", a.nickName, "headImg", a.headImg, "content", c.content,
                        "createTime", time(c.time), "commentCnt", replies.size(), "likeCnt", set(likes, "2:" + c.id).size(),
                        "isLike", flag(u != null && set(likes, "2:" + c.id).contains(u.id)),
                        "commentList", replies.stream().limit(3).map(x -> mapOf("cuserNickName", users.get(x.userId).nickName, "contents", x.content))
                                .collect(Collectors.toList()));
            }).collect(Collectors.toList());
        });
        on("comment/queryAllComment", r -> {
            User u = user(param(r, "userId"));
            Comment top = commentById(param(r, "commentId"));
            List<Comment> replies = comments.stream().filter(x -> x.belongsId == top.id).collect(Collectors.toList());
            Collections.reverse(replies);
            return page(replies, r, 10).stream().map(c -> replyRow(c, u)).collect(Collectors.toList());
        });
        on("comment/queryHotComment", r -> {
            User u = user(param(r, "userId"));
            Comment top = commentById(param(r, "commentId"));
            return comments.stream().filter(x -> x.belongsId == top.id && !set(likes, "2:" + x.id).isEmpty())
                    .sorted((a, b) -> set(likes, "2:" + b.id).size() - set(likes, "2:" + a.id).size()).limit(3)
                    .map(c -> replyRow(c, u)).collect(Collectors.toList());
        });
        on("record/queryRecordLike", r -> like(likes, r, "您已经点过赞了", "您还没有点赞"));
        on("record/queryRecordThread", r -> like(treads, r, "您已经踩过了", "您还没有踩"));
        on("record/queryFellowOrNot", r -> {
            User fan = me(r, "fansId");
            User target = user(param(r, "userId"));
            check(target != null, "用户不存在");
            check(fan.id != target.id, "不能关注自己");
            Set<Integer> mine = following.computeIfAbsent(fan.id, k -> new LinkedHashSet<>());
            switch (param(r, "operFlag")) {
                case "1":
                    check(mine.add(target.id), "您已经关注过了");
                    return "关注成功";
                case "2":
                    check(mine.remove(target.id), "您还没有关注");
                    return "已取消关注";
                default:
                    return String.valueOf(flag(mine.contains(target.id)));
            }
        });
        on("Collection/queryCollectionInfo", r -> {
            User u = me(r);
            int type = intParam(r, "type", 1);
            String target = param(r, "rid");
            if (type == 3) {
                check(merchant(target) != null, "商家不存在");
            } else {
                post(target);
            }
            if ("2".equals(param(r, "operTag"))) {
                check(collects.removeIf(c -> c.userId == u.id && c.target.equals(target) && sameKind(c.type, type)), "您还没有收藏");
                return "已取消收藏";
            }
            check(!collected(u, type, target), "您已经收藏过了");
            Collect c = new Collect();
            c.userId = u.id;
            c.type = type;
            c.target = target;
            c.time = System.currentTimeMillis();
            collects.add(c);
            return "收藏成功";
        });
        on("record/queryRecordTips", r -> {
            User u = me(r);
            String target = param(r, "targetId");
            if (!param(r, "remarks").isEmpty()) {
                check(records.stream().noneMatch(x -> "complaint".equals(x.get("kind")) && x.get("userId").equals(u.id) && x.get("targetId").equals(target)),
                        "您已经举报过了");
                records.add(mapOf("kind", "complaint", "userId", u.id, "targetId", target, "targetType", param(r, "targetType"),
                        "beTipsUserId", param(r, "beTipsUserId"), "remarks", param(r, "remarks")));
                return "举报成功";
            }
            post(target);
            records.add(mapOf("kind", "tip", "userId", u.id, "targetId", target, "beTipsUserId", param(r, "beTipsUserId")));
            return "赞赏成功";
        });
    }

    // ---- profile, follows, collections, notices ----

    private void personalRoutes() {
        on("personal/myPage", r -> homeInfo(me(r)));
        on("personal/personalInfo", r -> {
            User u = me(r);
            Map<String, Object> info = homeInfo(u);
            info.putAll(mapOf("cityCode", u.cityCode, "cityName", cityName(u.cityCode), "sex", u.sex, "age", u.age, "pname", u.pname, "bgImg", u.bgImg));
            return info;
        });
        on("personal/updatePersonalInfo", r -> {
            User u = me(r);
            // empty fields are left as they are
            if (!param(r, "headImg").isEmpty()) u.headImg = param(r, "headImg");
            if (!param(r, "nickName").isEmpty()) u.nickName = param(r, "nickName");
            if (!param(r, "signature").isEmpty()) u.signature = param(r, "signature");
            if (!param(r, "sex").isEmpty()) u.sex = param(r, "sex");
            if (!param(r, "age").isEmpty()) u.age = param(r, "age");
            if (!param(r, "pname").isEmpty()) u.pname = param(r, "pname");
            if (!param(r, "bgImg").isEmpty()) u.bgImg = param(r, "bgImg");
            if (regions.containsKey(param(r, "cityCode"))) u.cityCode = param(r, "cityCode");
            return "修改成功";
        });
        on("personal/queryRecordFollow", r -> {
            User viewer = user(param(r, "loginUserId"));
            User target = user(param(r, "targetUserId"));
            if (target == null) {
                target = me(r, "loginUserId");
            }
            List<User> list = "1".equals(param(r, "queryType")) ? fans(target.id)
                    : following.getOrDefault(target.id, Collections.<Integer>emptySet()).stream().map(users::get).collect(Collectors.toList());
            return page(list, r, 10).stream().map(x -> mapOf("userId", x.id, "nickName", x.nickName, "signature", x.signature,
                    "headImg", x.headImg, "isMutual", flag(follows(viewer, x.id)))).collect(Collectors.toList());
        });
        on("personal/recommendList", r -> {
            User u = me(r);
            String city = param(r, "cityCode");
            List<User> list = users.values().stream().filter(x -> x.id != u.id && !follows(u, x.id))
                    .sorted(Comparator.comparing(x -> !x.cityCode.equals(city))).collect(Collectors.toList());
            return page(list, r, 10).stream().map(x -> mapOf("id", x.id, "nickName", x.nickName, "signature", x.signature,
                    "headImg", x.headImg, "isFollow", 0)).collect(Collectors.toList());
        });
        on("personal/myCollectionList", r -> {
            User u = me(r);
            int type = intParam(r, "type", 1);
            List<Collect> list = collects.stream().filter(c -> c.userId == u.id && c.type == type).collect(Collectors.toList());
            Collections.reverse(list);
            return page(list, r, 10).stream().map(c -> {
                if (type == 3) {
                    Map<String, Object> row = merchantRow(merchant(c.target), u, r.base);
                    row.put("collectionId", Integer.parseInt(c.target));
                    row.put("id", Integer.parseInt(c.target));
                    return row;
                }
                Post p = post(c.target);
                User a = users.get(p.userId);
                List<String> pics = images(p);
                return mapOf("collectionId", p.rid, "id", p.rid, "rid", p.rid, "dynamicType", p.dynamicType, "title", p.title,
                        "coverImg", p.dynamicType == 2 || p.dynamicType == 5 ? p.coverImg : String.join(",", pics), "coverCnt", pics.size(),
                        "video", p.dynamicType == 2 || p.dynamicType == 5 ? p.fileUrl : "", "createUserId", p.userId,
                        "createUserName", a.nickName, "headImg", a.headImg, "createTime", time(p.time), "commentCnt", commentCnt(p),
                        "readCnt", p.readCnt, "likesCnt", set(likes, "1:" + p.rid).size(),
                        "isGiveLike", String.valueOf(flag(set(likes, "1:" + p.rid).contains(u.id))), "isVideo", flag(p.dynamicType == 2 || p.dynamicType == 5));
            }).collect(Collectors.toList());
        });
        on("personal/myReleaseList", r -> {
            User u = me(r);
            return page(newest(p -> visible(p, u) && follows(u, p.userId)), r, 10).stream().map(p -> feedRow(p, u, r.base)).collect(Collectors.toList());
        });
        on("personal/myNoticeList", r -> {
            User u = me(r);
            int type = intParam(r, "type", 2);
            if (type == 1) {
                // system messages come from the operators (seed), the same for every user
                List<Map<String, Object>> sys = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray("systemMessages")) {
                    sys.add(mapOf("type", 1, "content", str(e.getAsJsonObject(), "content"), "createTime", str(e.getAsJsonObject(), "createTime")));
                }
                return page(sys, r, 10);
            }
            return page(notices.stream().filter(x -> x.get("userId").equals(u.id) && x.get("type").equals(type)).collect(Collectors.toList()), r, 10);
        });
        on("HomePage/queryHomePageInfoWithDetails", r -> {
            User viewer = user(param(r, "loginUserId"));
            User target = user(param(r, "targetUserId"));
            check(target != null, "用户不存在");
            Map<String, Object> head = homeInfo(target);
            head.putAll(mapOf("collectonCnt", collects.stream().filter(c -> c.userId == target.id).count(), "isVip", target.isCertification,
                    "isFollow", flag(follows(viewer, target.id)), "userId", target.id));
            List<Map<String, Object>> res = page(newest(p -> p.userId == target.id), r, 10).stream()
                    .map(p -> contentRow(p, viewer, r.base)).collect(Collectors.toList());
            return mapOf("user", head, "details", mapOf("res", res));
        });
        on("HomePage/myContentList", r -> {
            User viewer = user(param(r, "loginUserId"));
            User target = user(param(r, "userId"));
            check(target != null, "用户不存在");
            // tabs: 2 小视频, 3 同城圈 (topics and notices), 7 视频, 1 文章 (articles, photo sets), 5 公告
            Map<String, List<Integer>> tabs = new HashMap<>();
            tabs.put("2", Arrays.asList(2));
            tabs.put("3", Arrays.asList(6, 7));
            tabs.put("7", Arrays.asList(5));
            tabs.put("1", Arrays.asList(1, 3, 4));
            tabs.put("5", Arrays.asList(8));
            List<Integer> types = tabs.getOrDefault(param(r, "type"), Collections.<Integer>emptyList());
            return page(newest(p -> p.userId == target.id && types.contains(p.dynamicType)), r, 10).stream()
                    .map(p -> contentRow(p, viewer, r.base)).collect(Collectors.toList());
        });
    }

    // ---- wallet, bank card, pay ----

    private List<Map<String, Object>> txnRows(Predicate<Map<String, Object>> filter, Server.Req r) {
        List<Map<String, Object>> list = txns.stream().filter(filter).collect(Collectors.toList());
        Collections.reverse(list);
        return page(list, r, 15).stream().map(t -> mapOf("gold", yuan((Long) t.get("cents")), "createDate", time((Long) t.get("time")),
                "type", t.get("type"), "remark", t.get("remark"))).collect(Collectors.toList());
    }

    private Object card(Server.Req r, boolean update) {
        User u = me(r);
        check(update == (u.card != null), update ? "请先绑定银行卡" : "已绑定银行卡，请直接修改");
        check(!param(r, "cardName").isEmpty(), "请输入持卡人");
        check(param(r, "cardNum").matches("\\d{12,19}"), "银行卡号格式不正确");
        check(!param(r, "openCard").isEmpty(), "请输入开户银行");
        u.card = new LinkedHashMap<>();
        u.card.put("cardName", param(r, "cardName"));
        u.card.put("cardNum", param(r, "cardNum"));
        u.card.put("openCard", param(r, "openCard"));
        return mapOf("balance", yuan(u.cents));
    }

    private void walletRoutes() {
        on("HomePage/myMoney", r -> mapOf("balance", yuan(me(r).cents)));
        on("HomePage/bindBankCard", r -> card(r, false));
        on("HomePage/updateBankCard", r -> card(r, true));
        on("HomePage/seachBankCard", r -> {
            User u = me(r);
            check(u.card != null, "您还没有绑定银行卡");
            return u.card;
        });
        on("content/deleteBankCard", r -> {
            User u = me(r);
            check(u.card != null, "您还没有绑定银行卡");
            u.card = null;
            return "删除成功";
        });
        on("HomePage/cashWithdrawal", r -> {
            User u = me(r);
            check(u.card != null && u.card.get("cardNum").equals(param(r, "bankCardNum")), "请选择银行卡");
            long amount = cents(param(r, "money"));
            check(amount > 0, "请输入提现金额");
            check(amount <= u.cents, "超过可提现金额");
            u.cents -= amount;
            txns.add(mapOf("userId", u.id, "type", 1, "cents", amount, "time", System.currentTimeMillis(), "remark", "提现到" + param(r, "bankCardName")));
            return yuan(u.cents);
        });
        on("HomePage/moneyDetail", r -> {
            User u = me(r);
            int type = intParam(r, "type", 0);
            return txnRows(t -> t.get("userId").equals(u.id) && t.get("type").equals(type), r);
        });
        on("HomePage/seachMoneyDetail", r -> {
            User u = me(r);
            String from = param(r, "startTime"), to = param(r, "endTime");
            check(from.matches("\\d{4}-\\d{2}-\\d{2}") && to.matches("\\d{4}-\\d{2}-\\d{2}"), "请选择开始时间和结束时间");
            return txnRows(t -> {
                String day = time((Long) t.get("time")).substring(0, 10);
                return t.get("userId").equals(u.id) && day.compareTo(from) >= 0 && day.compareTo(to) <= 0;
            }, r);
        });
        on("weiXin/wxPay", r -> {
            User u = me(r);
            long amount = cents(param(r, "money"));
            check(amount > 0, "请输入金额");
            Post p = post(param(r, "qid"));
            if (p.dynamicType == 7) {
                // a notice costs its label's daily price times its online days
                long days = Arrays.stream(p.showTime.split(",")).filter(x -> !x.trim().isEmpty()).count();
                JsonObject label = labels().stream().filter(l -> str(l, "id").equals(p.label)).findFirst().orElse(null);
                check(label != null && amount == cents(str(label, "money")) * days, "金额不正确");
            }
            String orderId = "WX" + (nextId++);
            records.add(mapOf("kind", "order", "orderId", orderId, "userId", u.id, "qid", p.rid, "cents", amount,
                    "payType", param(r, "payType"), "status", "NOTPAY"));
            // This stub builds the pay request itself. The prepayid is the local order id rather
            // than one issued by WeChat Pay's unified order call, and appid and partnerid are
            // fixed placeholders. The sign is a hash of the order id, not the signature WeChat Pay
            // computes over these fields with the merchant key. So the WeChat client will not
            // accept the request as a real payment.
            JsonObject req = new JsonObject();
            req.addProperty("appid", "wx-standin");
            req.addProperty("partnerid", "standin");
            req.addProperty("prepayid", orderId);
            req.addProperty("package", "Sign=WXPay");
            req.addProperty("noncestr", Long.toHexString(random.nextLong()));
            req.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            req.addProperty("sign", Long.toHexString(orderId.hashCode() & 0xffffffffL));
            return mapOf("qid", String.valueOf(p.rid), "value", req.toString());
        });
    }

    // ---- local life: merchants and convenience notices ----

    private List<JsonObject> labels() {
        List<JsonObject> list = new ArrayList<>();
        seed.getAsJsonArray("questionLabels").forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private List<Map<String, Object>> labelling(String key, String base) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonObject("life").getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            list.add(mapOf("id", o.get("id").getAsInt(), "label", str(o, "label"), "value", abs(base, str(o, "img")),
                    "descriptoin", abs(base, str(o, "url")), "isbian", o.has("isbian") ? o.get("isbian").getAsInt() : 0));
        }
        return list;
    }

    private boolean inCity(JsonObject o, String city) {
        return city.isEmpty() || str(o, "cityCode").isEmpty() || str(o, "cityCode").equals(city);
    }

    private void lifeRoutes() {
        on("merchant/queryLifeContent", r -> {
            User u = user(param(r, "userId"));
            List<Map<String, Object>> banners = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonObject("life").getAsJsonArray("banners")) {
                JsonObject o = e.getAsJsonObject();
                banners.add(mapOf("label", str(o, "label"), "value", abs(r.base, str(o, "img")), "description", abs(r.base, str(o, "url"))));
            }
            return mapOf("roastingChart", banners, "labelling", labelling("labels", r.base), "lifeadv", labelling("ads", r.base),
                    "merchant", merchants(o -> inCity(o, param(r, "cityCode")), u, r.base));
        });
        on("merchant/queryMerchantContent", r -> page(merchants(o -> str(o, "mtype").equals(param(r, "mtype")) && inCity(o, param(r, "cityCode")),
                user(param(r, "userId")), r.base), r, 10));
        on("merchant/searchMerchant", r -> {
            String q = param(r, "title");
            check(!q.isEmpty(), "请输入搜索内容");
            return page(merchants(o -> inCity(o, param(r, "cityCode")) && (str(o, "title").contains(q) || str(o, "content").contains(q)),
                    user(param(r, "userId")), r.base), r, 10);
        });
        on("question/questionLabel", r -> labels().stream().filter(o -> inCity(o, param(r, "cityCode")))
                .map(o -> mapOf("id", str(o, "id"), "name", str(o, "name"), "money", str(o, "money"))).collect(Collectors.toList()));
        on("question/questionRelease", r -> {
            User u = me(r);
            check(labels().stream().anyMatch(l -> str(l, "id").equals(param(r, "questionFlags"))), "请选择发布标签");
            for (String[] f : new String[][]{{"title", "请输入标题"}, {"qdesc", "请输入详细描述"}, {"remarks", "请输入地址"},
                    {"tel", "请输入电话"}, {"showTime", "请选择在线时间"}}) {
                check(!param(r, f[0]).replace(",", "").isEmpty(), f[1]);
            }
            Post p = new Post();
            p.rid = nextId++;
            p.userId = u.id;
            p.dynamicType = 7;
            p.title = param(r, "title");
            p.qdesc = param(r, "qdesc");
            p.money = param(r, "money");
            p.tel = param(r, "tel");
            p.remarks = param(r, "remarks");
            p.showTime = param(r, "showTime");
            p.label = param(r, "questionFlags");
            p.fileUrl = param(r, "imgUrls");
            p.cityCode = param(r, "cityCode").isEmpty() ? u.cityCode : param(r, "cityCode");
            p.time = System.currentTimeMillis();
            posts.add(p);
            return mapOf("qid", String.valueOf(p.rid));
        });
        on("question/queryQuestionList", r -> {
            String city = param(r, "cityCode");
            return page(newest(p -> p.dynamicType == 7 && p.label.equals(param(r, "questionFlags")) && (city.isEmpty() || city.equals(p.cityCode))), r, 10)
                    .stream().map(p -> mapOf("qid", p.rid, "title", p.title, "qdesc", p.qdesc, "money", p.money, "imgUrl", p.fileUrl,
                            "createTime", time(p.time))).collect(Collectors.toList());
        });
        on("question/questionDetail", r -> {
            Post p = post(param(r, "qid"));
            check(p.dynamicType == 7, "信息不存在");
            p.readCnt++;
            return mapOf("qid", p.rid, "title", p.title, "money", p.money, "content", p.qdesc, "imgUrl", p.fileUrl, "readCnt", p.readCnt,
                    "remarks", p.remarks, "tel", p.tel, "showTime", p.showTime, "createTime", time(p.time));
        });
    }

    // ---- GET resources: uploaded files, pages, articles, merchant pages, placeholder pictures ----

    /** Pictures are found by their stored path at the end, whatever the picture host put before it (/pic, /files/). */
    synchronized Object[] resource(String path, String base) {
        int at = path.lastIndexOf("/files/");
        if (at >= 0 && files.containsKey(path.substring(at))) {
            String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
            String type = ext.matches("jpe?g") ? "image/jpeg" : ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif"
                    : ext.matches("mp4|3gp") ? "video/" + ext : "application/octet-stream";
            return new Object[]{type, files.get(path.substring(at))};
        }
        String[] seg = path.split("/");
        String last = seg[seg.length - 1];
        String kind = seg.length >= 2 ? seg[seg.length - 2] : "";
        String html = null;
        if ("page".equals(kind) && seed.getAsJsonObject("pages").has(last)) {
            html = str(seed.getAsJsonObject("pages"), last);
        } else if ("article".equals(kind) && last.matches("\\d+") && posts.stream().anyMatch(p -> p.rid == Integer.parseInt(last))) {
            Post p = post(last);
            StringBuilder sb = new StringBuilder("<h2>").append(escape(p.title)).append("</h2><p>")
                    .append(escape(name(users.get(p.userId)))).append(" ").append(time(p.time)).append("</p>");
            // pictures the app put into the html under the picture host are served from here
            sb.append(p.htmlDetail.replaceAll("src=\"[^\"]*?(/files/[^\"]+)\"", "src=\"" + base + "$1\""));
            if (p.htmlDetail.isEmpty()) {
                images(p).forEach(x -> sb.append("<p><img width=\"100%\" src=\"").append(base).append(x).append("\"/></p>"));
            }
            html = sb.toString();
        } else if ("merchant".equals(kind) && merchant(last) != null) {
            JsonObject o = merchant(last);
            html = "<h2>" + escape(str(o, "title")) + "</h2><p>" + escape(str(o, "content")) + "</p><p>" + escape(str(o, "moneycon")) + "</p>";
        } else if ("img".equals(kind) && last.endsWith(".png")) {
            return new Object[]{"image/png", png(last.hashCode())};
        }
        if (html == null) {
            return null;
        }
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + html + "</body></html>";
        return new Object[]{"text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8)};
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A plain 64x64 picture of one colour, for the seed's pictures (banners, labels, merchants). */
    private static byte[] png(int hash) {
        int size = 64;
        byte[] raw = new byte[size * (size * 3 + 1)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int i = y * (size * 3 + 1) + 1 + x * 3;
                raw[i] = (byte) (0x60 | hash & 0x9f);
                raw[i + 1] = (byte) (0x60 | (hash >> 8) & 0x9f);
                raw[i + 2] = (byte) (0x60 | (hash >> 16) & 0x9f);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length];
        byte[] idat = Arrays.copyOf(buf, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] head = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(head);
        crc.update(data);
        int4(out, data.length);
        out.write(head, 0, 4);
        out.write(data, 0, data.length);
        int4(out, crc.getValue());
    }

    private static void int4(ByteArrayOutputStream out, long v) {
        out.write(new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v}, 0, 4);
    }
}
