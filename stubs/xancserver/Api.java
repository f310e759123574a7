/*
 * Part of a plain stand-in of the app's own backend service (see XancServer): the JSON actions,
 * {HEAD}<resource>.app?actionMethod=<action>, posted as the form field Data. Each reads the keys
 * the app sends and answers from the Store, in the envelope {code, message, dataList} the
 * app's result beans read (code 0 = success).
 */
package xancserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import static xancserver.Store.arr;
import static xancserver.Store.d;
import static xancserver.Store.empty;
import static xancserver.Store.i;
import static xancserver.Store.l;
import static xancserver.Store.obj;
import static xancserver.Store.pick;
import static xancserver.Store.s;
import static xancserver.Store.se;

class Api {

    private static final String[] USER_KEYS = {"id", "acctName", "userName", "fullName", "nickName", "realName",
            "description", "gender", "birthday", "email", "phone", "address", "community", "userScore", "userCode",
            "position", "acctType", "pushSet", "comments", "createdDate", "photo", "beginProcess", "bigShotVip",
            "commId", "cityName", "commAName", "inputInvite", "zpq", "inviteCount", "lat", "lng"};
    private static final String[] NEWS_KEYS = {"id", "title", "createdDate", "files", "readCount", "markValue",
            "newTypeValue", "displayType", "adHotLevel", "linkType", "modelType", "linkAddress", "isReviews",
            "isLike", "isShare"};

    private final Store st;
    private final Random random = new Random();
    /** The request being answered (for Secdata.identify_key). */
    JsonObject req;

    Api(Store st) {
        this.st = st;
    }

    // ------------------------------------------------------------------ envelope

    static JsonObject ok(Object dataList) {
        return ok(dataList, "");
    }

    static JsonObject ok(Object dataList, String message) {
        JsonObject r = obj("code", 0, "message", message);
        if (dataList != null)
            Store.put(r, "dataList", dataList);
        return r;
    }

    static JsonObject fail(String message) {
        return obj("code", 1, "message", message);
    }

    /** Returns null for an action this server does not know (answered 404). */
    JsonObject handle(String resource, String action, JsonObject req) {
        this.req = req;
        String a = resource + "." + action;
        switch (a) {
            // accounts
            case "commons.sendSMS": return sendSms(req, "login");
            case "commons.sendSmsPhone": return sendSmsPhone(req);
            case "commons.login": return login(req);
            case "commons.register": return register(req);
            case "commons.newRegister": return newRegister(req);
            case "commons.combine": return combine(req);
            case "commons.acctInfo": return acctInfo(req);
            case "commons.updateAcct": return updateAcct(req);
            case "commons.findDicBase": return findDicBase(req);
            case "commons.inviteCode": return inviteCode(req);
            case "commons.promotion": return promotion(req);
            case "commons.promotionRank": return promotionRank(req);
            case "commons.config": return ok(Store.pub(st.seed.getAsJsonObject("inviteConfig")));
            // likes, favourites, reports, attachments
            case "commons.like": return like(req);
            case "commons.favorites": return favorites(req);
            case "commons.cancel": return cancelFavorite(req);
            case "commons.queryFavorites": return queryFavorites(req);
            case "commons.queryAttach": return queryAttach(req);
            case "commons.getAttachDesc": return getAttachDesc(req);
            case "commons.reportType": return reportType(req);
            case "commons.report": return report(req);
            case "commons.opinion": return opinion(req);
            // start-up data
            case "commons.querySensitiveWords": return sensitiveWords(req);
            case "commons.queryBaseVersion": return baseVersion(req);
            case "commons.queryParma": return queryParma(req);
            case "commons.queryUpdateDate": return ok(obj("modifiedDate", se(st.seed, "regionModifiedDate")));
            case "commons.queryPlatBaseRegion": return listReply(st.table("addressRegions"));
            case "commons.payParma": return payParma(req);
            // home feed
            case "category.query": return categories();
            case "category.queryUpdateDate": return ok(obj("modifiedDate", se(st.seed, "categoryModifiedDate")));
            case "news.query": return newsQuery(req);
            case "regions.query": return regions(req);
            case "advert.query": return advertQuery(req);
            case "advert.newquery": return advertNewQuery(req);
            // activities
            case "activity.query": return activityQuery(req);
            case "activity.isEntered": return activityIsEntered(req);
            case "activity.addActivityPart": return addActivityPart(req);
            case "activity.viewActivity": return viewActivity(req, false);
            case "activity.viewEndActivity": return viewActivity(req, true);
            case "activity.verifyActivity": return verifyActivity(req);
            // live tab
            case "disclose.query": return discloseQuery(req);
            case "disclose.addDisclose": return addDisclose(req);
            case "liveInfo.query": return liveQuery(req);
            case "liveInfo.save": return liveSave(req);
            case "questionnaire.query": return questionnaireQuery(req);
            // space
            case "interspace.query": return spaceQuery(req);
            case "interspace.queryBigShot": return bigShots(req);
            case "interspace.queryFwAccount": return spaceUser(req);
            case "interspace.saveSpace": return saveSpace(req);
            case "interspace.deleteSpaceInfo": return deleteSpace(req);
            case "interspace.save": return follow(req);
            case "interspace.delete": return unfollow(req);
            // comments
            case "review.query": return commentQuery(req);
            case "review.save": return commentSave(req);
            case "review.delete": return commentDelete(req);
            // newspaper
            case "order.getReadPageCount": return readPageCount(req);
            case "order.like": return paperLike(req);
            case "order.collectPages": return collectPages(req);
            case "order.queryNewspaperInfo": return paperList(req);
            case "order.viewNewspaper": return viewNewspaper(req);
            case "order.getFreeInfoList": return freeInfoList(req);
            case "order.queryBaseData": return ok(Store.pub(st.seed.getAsJsonObject("baseData")));
            case "order.addOrder": return addOrder(req);
            case "order.viewOrder": return viewOrder(req);
            case "order.queryOrder": return queryOrder(req);
            case "order.addCompliantOrder": return addComplaint(req);
            default:
                if (resource.equals("community"))
                    return new Community(st, this).handle(action, req);
                return null;
        }
    }

    // ------------------------------------------------------------------ shared helpers

    String identifyKey() {
        JsonElement sec = Store.get(req, "Secdata");
        if (sec != null && sec.isJsonObject())
            return se(sec.getAsJsonObject(), "identify_key");
        return "";
    }

    /** Who a like/read mark belongs to: the account, else the device. */
    String who(long acctId) {
        return acctId > 0 ? "a" + acctId : "k" + identifyKey();
    }

    JsonObject account(long id) {
        return id > 0 ? st.find("accounts", id) : null;
    }

    boolean follows(long acctId, long followId) {
        if (acctId <= 0)
            return false;
        for (JsonObject f : st.table("follows")) {
            if (l(f, "acctId") == acctId && l(f, "followId") == followId)
                return true;
        }
        return false;
    }

    int countFollows(String key, long id) {
        int n = 0;
        for (JsonObject f : st.table("follows")) {
            if (l(f, key) == id)
                n++;
        }
        return n;
    }

    /** The User object (§1.7) with live counters; follow relative to viewerId. */
    JsonObject user(JsonObject a, long viewerId) {
        JsonObject u = pick(a, USER_KEYS);
        long id = l(a, "id");
        u.addProperty("followCount", countFollows("acctId", id));
        u.addProperty("likeCount", countFollows("followId", id));
        boolean f = follows(viewerId, id);
        u.addProperty("follow", f);
        u.addProperty("isFollow", f);
        if (!u.has("bigShotVip"))
            u.addProperty("bigShotVip", "0");
        return u;
    }

    String nameOf(JsonObject a) {
        if (a == null)
            return "匿名用户";
        String n = s(a, "nickName");
        return empty(n) ? se(a, "acctName") : n;
    }

    String photoOf(JsonObject a) {
        String p = a == null ? null : s(a, "photo");
        return empty(p) ? se(st.seed, "defaultPhoto") : p;
    }

    int likeCount(int belongType, long id) {
        int n = 0;
        for (JsonObject like : st.table("likes")) {
            if (i(like, "belongType") == belongType && l(like, "belongId") == id)
                n++;
        }
        // Seed content carries the likes it had before this server started.
        JsonObject row = belongType <= 3 ? content(belongType, id) : null;
        return n + (row == null ? 0 : i(row, "_likeBase"));
    }

    boolean liked(int belongType, long id, long acctId) {
        String who = who(acctId);
        for (JsonObject like : st.table("likes")) {
            if (i(like, "belongType") == belongType && l(like, "belongId") == id && who.equals(s(like, "who")))
                return true;
        }
        return false;
    }

    /**
     * Files the app sends ([OSSFile] or "" or absent): registered as attachments; an attachPath
     * the OSS SDK built without our port is pointed at the object this server stored.
     */
    JsonArray files(JsonObject req, String key) {
        JsonArray out = new JsonArray();
        JsonElement e = Store.get(req, key);
        if (e == null || !e.isJsonArray())
            return out;
        for (JsonElement el : e.getAsJsonArray()) {
            if (!el.isJsonObject())
                continue;
            JsonObject in = el.getAsJsonObject();
            String name = se(in, "attachName");
            String path = se(in, "attachPath");
            if (!empty(name) && st.objects.containsKey(name))
                path = st.base + "/" + name;
            int type = i(in, "type");
            JsonObject f = st.addFile(path, type == 0 ? 1 : type, "");
            f.addProperty("attachName", name);
            f.addProperty("weight", i(in, "weight"));
            f.addProperty("height", i(in, "height"));
            if (in.has("belongType"))
                f.addProperty("belongType", i(in, "belongType"));
            out.add(f);
        }
        return out;
    }

    JsonObject listReply(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows)
            out.add(Store.pub(r));
        JsonObject r = ok(Store.toArray(out));
        r.addProperty("count", out.size());
        return r;
    }

    static Date parse(String date) {
        if (date == null)
            return null;
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy.MM.dd HH:mm"};
        for (String p : patterns) {
            try {
                return new SimpleDateFormat(p, Locale.CHINA).parse(date.trim());
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }

    /** "未开始" / "进行中" / "已结束" from startDate/endDate against now. */
    static String status(JsonObject o) {
        Date now = new Date();
        Date start = parse(s(o, "startDate"));
        Date end = parse(s(o, "endDate"));
        if (start != null && now.before(start))
            return "未开始";
        if (end != null && now.after(end))
            return "已结束";
        return "进行中";
    }

    String code6() {
        return String.format("%06d", random.nextInt(1000000));
    }

    // ------------------------------------------------------------------ accounts

    private JsonObject sendSms(JsonObject req, String purpose) {
        String phone = se(req, "phone").trim();
        String code = code6();
        st.smsCodes.put(purpose + ":" + phone, obj("code", code));
        // The code only goes to the server log through XancServer.log, and no text message is sent
        // to the phone, unlike a real SMS verification service. Whoever logs in must read the six
        // digits from that log.
        XancServer.log("SMS to " + phone + ": 验证码 " + code + " (" + purpose + ")");
        return ok(new JsonObject(), "验证码已发送");
    }

    private JsonObject sendSmsPhone(JsonObject req) {
        String phone = se(req, "phone").trim();
        JsonObject other = st.findBy("accounts", "phone", phone);
        if (other != null && l(other, "id") != l(req, "acctId"))
            return fail("该手机号已被其他账号绑定");
        return sendSms(req, "phone");
    }

    /** null when the code is right (and consumes it), else the message to show. */
    private String checkCode(String purpose, String phone, String code) {
        JsonObject c = st.smsCodes.get(purpose + ":" + phone);
        if (c == null)
            return "请先获取验证码";
        if (!se(c, "code").equals(code == null ? "" : code.trim()))
            return "验证码错误";
        st.smsCodes.remove(purpose + ":" + phone);
        return null;
    }

    private JsonObject newAccount(String phone, String nickName, String photo) {
        JsonObject a = new JsonObject();
        long id = st.newId();
        a.addProperty("id", id);
        a.addProperty("acctName", empty(phone) ? "xanc" + id : phone);
        a.addProperty("userName", empty(phone) ? "xanc" + id : phone);
        a.addProperty("fullName", "");
        a.addProperty("nickName", !empty(nickName) ? nickName
                : !empty(phone) ? "用户" + phone.substring(phone.length() - 4) : "用户" + id);
        a.addProperty("realName", "");
        a.addProperty("description", "");
        a.addProperty("gender", 1);
        a.addProperty("birthday", "");
        a.addProperty("email", "");
        a.addProperty("phone", phone == null ? "" : phone);
        a.addProperty("address", "");
        a.addProperty("community", "");
        a.addProperty("userScore", 0);
        a.addProperty("userCode", "XA" + id);
        a.addProperty("position", "");
        a.addProperty("acctType", "1");
        a.addProperty("pushSet", 1);
        a.addProperty("comments", "");
        a.addProperty("createdDate", Store.now());
        a.addProperty("photo", empty(photo) ? se(st.seed, "defaultPhoto") : photo);
        a.addProperty("beginProcess", false);
        a.addProperty("bigShotVip", "0");
        a.addProperty("commId", 0);
        a.addProperty("cityName", se(st.seed, "defaultCity"));
        a.addProperty("commAName", "");
        a.addProperty("inputInvite", false);
        a.addProperty("zpq", se(st.seed, "defaultSpaceBackground"));
        a.addProperty("inviteCount", 0);
        a.add("_keys", new JsonArray());
        st.table("accounts").add(a);
        return a;
    }

    private JsonObject byThirdKey(String key) {
        for (JsonObject a : st.table("accounts")) {
            for (JsonElement k : arr(a, "_keys")) {
                if (k.getAsString().equals(key))
                    return a;
            }
        }
        return null;
    }

    private JsonObject login(JsonObject req) {
        String phone = se(req, "phone").trim();
        String err = checkCode("login", phone, s(req, "verfiyCode"));
        if (err != null)
            return fail(err);
        JsonObject a = st.findBy("accounts", "phone", phone);
        if (a == null)
            a = newAccount(phone, null, null);
        return ok(user(a, 0), "登录成功");
    }

    private JsonObject register(JsonObject req) {
        String onlyKey = se(req, "onlyKey");
        if (empty(onlyKey))
            return fail("第三方登录信息不完整");
        String key = i(req, "type") + ":" + onlyKey;
        JsonObject a = byThirdKey(key);
        if (a == null) {
            a = newAccount(null, s(req, "nickName"), s(req, "imageurl"));
            arr(a, "_keys").add(key);
            a.add("_keys", arr(a, "_keys"));
        }
        return ok(user(a, 0), "登录成功");
    }

    private JsonObject newRegister(JsonObject req) {
        String onlyKey = se(req, "onlyKey");
        if (empty(onlyKey))
            return fail("第三方登录信息不完整");
        JsonObject a = byThirdKey(i(req, "type") + ":" + onlyKey);
        boolean bound = a != null && !empty(s(a, "phone"));
        return ok(obj("id", a == null ? 0 : l(a, "id"), "boo", bound));
    }

    private JsonObject combine(JsonObject req) {
        String phone = se(req, "phone").trim();
        String err = checkCode("login", phone, s(req, "verfiyCode"));
        if (err != null)
            return fail(err);
        JsonObject a = st.findBy("accounts", "phone", phone);
        if (a == null)
            a = newAccount(phone, null, null);
        String onlyKey = se(req, "onlyKey");
        if (!empty(onlyKey)) {
            String key = i(req, "type") + ":" + onlyKey;
            JsonObject old = byThirdKey(key);
            if (old != null && old != a)
                return fail("该第三方账号已绑定其他手机号");
            if (old == null) {
                JsonArray keys = arr(a, "_keys");
                keys.add(key);
                a.add("_keys", keys);
            }
        }
        return ok(user(a, 0), "绑定成功");
    }

    private JsonObject acctInfo(JsonObject req) {
        JsonObject a = account(l(req, "acctId"));
        if (a == null)
            return fail("用户不存在");
        return ok(user(a, 0));
    }

    private JsonObject updateAcct(JsonObject req) {
        JsonObject a = account(l(req, "acctId"));
        if (a == null)
            return fail("用户不存在");
        int type = i(req, "type");
        if (type == 0) {
            for (String k : new String[]{"nickName", "description", "address", "position", "birthday"}) {
                if (req.has(k))
                    a.addProperty(k, se(req, k).trim());
            }
            if (req.has("gender"))
                a.addProperty("gender", i(req, "gender"));
            return ok(user(a, 0), "修改成功");
        }
        if (type == 1 || type == 2) {
            String path = null;
            JsonArray fs = files(req, "files");
            if (fs.size() > 0)
                path = s(fs.get(0).getAsJsonObject(), "attachPath");
            else if (l(req, "fileId") > 0 && st.attachments.containsKey(l(req, "fileId")))
                path = s(st.attachments.get(l(req, "fileId")), "attachPath");
            if (empty(path))
                return fail("没有收到图片");
            a.addProperty(type == 1 ? "photo" : "zpq", path);
            return ok(user(a, 0), type == 1 ? "头像修改成功" : "背景修改成功");
        }
        if (type == 3) {
            String phone = se(req, "phone").trim();
            JsonObject other = st.findBy("accounts", "phone", phone);
            if (other != null && other != a)
                return fail("该手机号已被其他账号绑定");
            String err = checkCode("phone", phone, s(req, "verfiyCode"));
            if (err != null)
                return fail(err);
            a.addProperty("phone", phone);
            return ok(user(a, 0), "手机号修改成功");
        }
        return fail("不支持的修改类型");
    }

    private JsonObject findDicBase(JsonObject req) {
        for (JsonObject row : st.table("dicBase")) {
            if (se(row, "code").equals(se(req, "code")) && se(row, "resultCode").equals(se(req, "resultCode")))
                return ok(obj("isOff", i(row, "isOff")));
        }
        return fail("字典项不存在");
    }

    private JsonObject inviteCode(JsonObject req) {
        JsonObject a = account(l(req, "id"));
        if (a == null)
            return fail("请先登录");
        if (a.has("inputInvite") && a.get("inputInvite").getAsBoolean())
            return fail("您已填写过邀请码");
        // A user's invite code is the last six digits of their phone, as InviteCodeActivity takes it.
        String code = se(req, "inviteCode").trim();
        JsonObject inviter = null;
        for (JsonObject o : st.table("accounts")) {
            String phone = se(o, "phone");
            if (o != a && phone.length() == 11 && phone.substring(5).equals(code)) {
                inviter = o;
                break;
            }
        }
        if (inviter == null)
            return fail("邀请码不存在");
        inviter.addProperty("inviteCount", i(inviter, "inviteCount") + 1);
        a.addProperty("inputInvite", true);
        a.addProperty("_inviterId", l(inviter, "id"));
        return ok(obj("cue", "邀请码填写成功，您的邀请人是" + nameOf(inviter)));
    }

    private List<JsonObject> rankedInviters() {
        List<JsonObject> rows = new ArrayList<>(st.table("accounts"));
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                int c = Integer.compare(i(y, "inviteCount"), i(x, "inviteCount"));
                return c != 0 ? c : Long.compare(l(x, "id"), l(y, "id"));
            }
        });
        return rows;
    }

    private JsonObject promotion(JsonObject req) {
        JsonObject a = account(l(req, "id"));
        if (a == null)
            return fail("用户不存在");
        List<JsonObject> ranked = rankedInviters();
        return ok(obj("bank", ranked.indexOf(a) + 1, "nickName", nameOf(a), "photo", photoOf(a),
                "acctId", l(a, "id"), "inviteCount", i(a, "inviteCount")));
    }

    private JsonObject promotionRank(JsonObject req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : rankedInviters()) {
            if (i(a, "inviteCount") > 0)
                rows.add(obj("acctId", l(a, "id"), "nickName", nameOf(a), "photo", photoOf(a), "inviteCount", i(a, "inviteCount")));
        }
        return ok(Store.page(rows, req, 100));
    }

    // ------------------------------------------------------------------ likes, favourites, reports

    /** The content an id of a belongType points at, or null when there is none. */
    JsonObject content(int belongType, long id) {
        switch (belongType) {
            case 1: return st.find("news", id);
            case 2: return st.find("spacePosts", id);
            case 3: return st.find("activities", id);
            case 4: return st.find("lives", id);
            case 5: return st.find("disclosures", id);
            case 6: return st.find("comments", id);
            case 9: return st.find("questionnaires", id);
            case 10: return st.find("specials", id);
            case 12: return obj("id", id);
            case 24: return obj("id", id);
            case 27: return st.find("homePosts", id);
            case 32: return st.find("comyActivities", id);
            default: return null;
        }
    }

    private JsonObject like(JsonObject req) {
        int belongType = i(req, "belongType");
        long id = l(req, "id");
        long acctId = l(req, "acctId");
        if (content(belongType, id) == null)
            return fail("内容不存在或已删除");
        if (liked(belongType, id, acctId))
            return fail("您已经点过赞了");
        st.insert("likes", obj("belongType", belongType, "belongId", id, "acctId", acctId, "who", who(acctId)));
        return ok(null, "点赞成功");
    }

    private JsonObject findFavorite(long acctId, int type, int belongType, long belongId, long specialId) {
        for (JsonObject f : st.table("favorites")) {
            if (l(f, "acctId") != acctId || i(f, "type") != type)
                continue;
            if (type == 2 ? l(f, "specialId") == specialId : i(f, "belongType") == belongType && l(f, "belongId") == belongId)
                return f;
        }
        return null;
    }

    private JsonObject favorites(JsonObject req) {
        long acctId = l(req, "acctId");
        if (account(acctId) == null)
            return fail("请先登录");
        int type = i(req, "type", 1);
        int belongType = i(req, "belongType");
        long belongId = l(req, "belongId");
        long specialId = l(req, "specialId");
        if (type == 2 ? st.find("specials", specialId) == null : content(belongType, belongId) == null)
            return fail("内容不存在或已删除");
        JsonObject f = findFavorite(acctId, type, belongType, belongId, specialId);
        if (f == null)
            f = st.insert("favorites", obj("acctId", acctId, "type", type, "belongType", type == 2 ? 0 : belongType,
                    "belongId", type == 2 ? 0 : belongId, "specialId", type == 2 ? specialId : 0));
        return ok(obj("id", l(f, "id")), type == 2 ? "跟踪成功" : "收藏成功");
    }

    private JsonObject cancelFavorite(JsonObject req) {
        JsonObject f = st.find("favorites", l(req, "id"));
        if (f == null)
            return fail("该收藏不存在或已取消");
        st.table("favorites").remove(f);
        return ok(null, "已取消");
    }

    private JsonObject queryFavorites(JsonObject req) {
        long acctId = l(req, "acctId");
        int type = i(req, "type", 1);
        int belongType = i(req, "belongType", 1);
        String title = s(req, "title");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject f : st.table("favorites")) {
            if (l(f, "acctId") == acctId && i(f, "type") == type && (type == 2 || i(f, "belongType") == belongType))
                mine.add(f);
        }
        Store.newestFirst(mine, "createdDate");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : mine) {
            JsonObject row;
            String text;
            if (type == 2) {
                JsonObject sp = st.find("specials", l(f, "specialId"));
                if (sp == null)
                    continue;
                row = obj("id", l(f, "id"), "belongId", l(sp, "id"), "specialName", se(sp, "specialName"),
                        "specialDesc", se(sp, "specialDesc"), "specialImage", se(sp, "specialImage"), "createdDate", se(f, "createdDate"));
                text = se(sp, "specialName");
            } else if (belongType == 1) {
                JsonObject n = st.find("news", l(f, "belongId"));
                if (n == null)
                    continue;
                row = news(n, acctId);
                row.addProperty("id", l(f, "id"));
                row.addProperty("belongId", l(n, "id"));
                row.addProperty("belongType", 1);
                text = se(n, "title");
            } else if (belongType == 2) {
                JsonObject p = st.find("spacePosts", l(f, "belongId"));
                if (p == null)
                    continue;
                JsonObject author = account(l(p, "acctId"));
                row = obj("id", l(f, "id"), "belongId", l(p, "id"), "content", se(p, "content"), "files", arr(p, "files"),
                        "createdDate", se(p, "createdDate"), "nickName", nameOf(author), "photo", photoOf(author),
                        "position", author == null ? "" : se(author, "position"), "acctType", author == null ? "1" : se(author, "acctType"));
                text = se(p, "content");
            } else if (belongType == 24) {
                row = obj("id", l(f, "id"), "title", se(f, "title"), "createdDate", se(f, "createdDate"),
                        "type", i(f, "pageType"), "url", se(f, "url"), "paperType", se(f, "paperType"), "belongId", l(f, "belongId"));
                text = se(f, "title");
            } else {
                return fail("不支持的收藏类型");
            }
            if (!empty(title) && !text.contains(title.trim()))
                continue;
            rows.add(row);
        }
        return ok(Store.page(rows, req, 10));
    }

    private JsonObject queryAttach(JsonObject req) {
        long id = l(req, "id");
        int belongType = i(req, "belongType");
        long acctId = l(req, "acctId");
        int count = 0;
        for (JsonObject c : st.table("comments")) {
            if (i(c, "belongType") == belongType && l(c, "belongId") == id)
                count++;
        }
        if (belongType == 4) {
            for (JsonObject c : st.table("liveChats")) {
                if (l(c, "liveId") == id)
                    count++;
            }
        }
        JsonObject fav = null;
        if (acctId > 0) {
            if (belongType == 10)
                fav = findFavorite(acctId, 2, 0, 0, id);
            else
                fav = findFavorite(acctId, 1, belongType, id, 0);
        }
        return ok(obj("count", count, "favorites", fav != null, "like", liked(belongType, id, acctId),
                "favId", fav == null ? 0 : l(fav, "id")));
    }

    private JsonObject getAttachDesc(JsonObject req) {
        JsonObject f = st.attachments.get(l(req, "id"));
        if (f == null)
            return fail("图片不存在");
        return ok(obj("id", l(f, "id"), "attachPath", se(f, "attachPath"), "attachDesc", se(f, "attachDesc")));
    }

    private JsonObject reportType(JsonObject req) {
        JsonObject dicts = st.seed.getAsJsonObject("dicts");
        String code = se(req, "code");
        if (dicts == null || !dicts.has(code))
            return fail("字典不存在");
        return ok(dicts.get(code).deepCopy());
    }

    String dictName(String dict, String code) {
        JsonObject dicts = st.seed.getAsJsonObject("dicts");
        if (dicts != null && dicts.has(dict)) {
            for (JsonElement e : dicts.getAsJsonArray(dict)) {
                if (se(e.getAsJsonObject(), "code").equals(code))
                    return se(e.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    private JsonObject report(JsonObject req) {
        String types = se(req, "mirrorType");
        List<String> names = new ArrayList<>();
        for (String c : types.split(",")) {
            if (!c.trim().isEmpty()) {
                String n = dictName("jblx", c.trim());
                if (n == null)
                    return fail("举报类型不存在");
                names.add(n);
            }
        }
        st.insert("reports", obj("mirrorType", types, "mirrorTypeValue", String.join(",", names),
                "mirrorReason", se(req, "mirrorReason"), "belongType", i(req, "belongType"),
                "belongId", l(req, "belongId"), "identify_key", identifyKey()));
        return ok(null, "举报成功，我们会尽快处理");
    }

    private JsonObject opinion(JsonObject req) {
        JsonObject row = st.insert("feedback", obj("acctId", l(req, "acctId"), "content", se(req, "content"),
                "email", se(req, "email"), "name", se(req, "name"), "phone", se(req, "phone")));
        return ok(obj("id", l(row, "id")), "感谢您的反馈！");
    }

    // ------------------------------------------------------------------ start-up data

    private JsonObject sensitiveWords(JsonObject req) {
        String endDate = se(req, "endDate");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : st.table("sensitiveWords")) {
            if (endDate.isEmpty() || se(w, "modifiedDate").compareTo(endDate) > 0)
                rows.add(pick(w, "word", "modifiedDate"));
        }
        Store.newestFirst(rows, "modifiedDate");
        return ok(Store.toArray(rows));
    }

    private JsonObject baseVersion(JsonObject req) {
        JsonObject versions = st.seed.getAsJsonObject("versions");
        String code = se(req, "code");
        if (versions == null || !versions.has(code))
            return fail("版本信息不存在");
        return ok(versions.get(code).deepCopy());
    }

    private JsonObject queryParma(JsonObject req) {
        int modelType = i(req, "modelType");
        long id = l(req, "id");
        JsonObject o;
        switch (modelType) {
            case 1: o = st.find("news", id); break;
            case 3: o = st.find("activities", id); break;
            case 4: o = st.find("lives", id); break;
            case 9: o = st.find("questionnaires", id); break;
            case 0:
            case 10: o = st.find("specials", id); break;
            default: o = null;
        }
        if (o == null)
            return fail("内容不存在或已下线");
        return ok(obj("activityStatus", modelType == 3 ? status(o) : modelType == 9 ? questionnaireState(o) : "",
                "isReviews", i(o, "isReviews", 1), "startDate", se(o, "startDate"), "endDate", se(o, "endDate"),
                "files", arr(o, "files").deepCopy()));
    }

    private JsonObject payParma(JsonObject req) {
        String orderNum = se(req, "orderNum");
        int type = i(req, "type");
        if (type != 1 && type != 2)
            return fail("不支持的支付方式");
        JsonObject order = st.findBy("orders", "orderNum", orderNum);
        if (order == null)
            order = st.findBy("comyOrders", "orderNum", orderNum);
        if (order == null)
            return fail("订单不存在");
        if (!"1".equals(se(order, "orderStatus")) && order.has("orderStatus"))
            return fail("该订单无需支付");
        String amount = se(req, "totalAmount");
        String nonce = Long.toHexString(random.nextLong()).replace("-", "");
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject pay = st.insert("payments", obj("orderNum", orderNum, "type", type, "totalAmount", amount,
                "body", se(req, "body"), "subject", se(req, "subject"), "goodsType", se(req, "goodsType"),
                "status", "unpaid", "nonce", nonce));
        if (type == 1) {
            String biz = "{\"out_trade_no\":\"" + orderNum + "\",\"total_amount\":\"" + amount + "\",\"subject\":\""
                    + se(req, "subject") + "\",\"body\":\"" + se(req, "body") + "\"}";
            String content = "app_id=" + se(st.seed, "alipayAppId") + "&biz_content=" + biz
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + Store.now() + "&version=1.0";
            // The content says sign_type=RSA2, but the sign appended here is only XancServer.md5
            // of the content bytes, made with no merchant private key. Alipay checks an RSA2
            // signature made with that key. payId is also added after the sign, outside Alipay's
            // order-string format.
            return ok(obj("order", content + "&sign=" + XancServer.md5(content.getBytes()) + "&payId=" + l(pay, "id")));
        }
        // WeChat Pay issues a prepay id through its unified-order API. This one is built locally
        // from the seconds timestamp and up to eight characters of the nonce, so only this server
        // knows it.
        String prepay = "wx" + ts + nonce.substring(0, Math.min(8, nonce.length()));
        String appid = se(st.seed, "wechatAppId");
        String partner = se(st.seed, "wechatPartnerId");
        // The sign covers the six app-pay fields in WeChat's order, but no merchant API key is
        // added before hashing, unlike WeChat Pay's app-pay sign. Only the stubbed WXAPIFactory
        // receives the result, and it never checks the sign.
        String sign = XancServer.md5(("appid=" + appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner
                + "&prepayid=" + prepay + "&timestamp=" + ts).getBytes());
        pay.addProperty("prepayid", prepay);
        return ok(obj("order", obj("appid", appid, "partnerid", partner, "prepayid", prepay, "noncestr", nonce,
                "timestamp", ts, "sign", sign)));
    }

    // ------------------------------------------------------------------ home feed

    private JsonObject categories() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : st.table("categories"))
            rows.add(Store.pub(c));
        return ok(Store.toArray(rows));
    }

    /** A NewsItem (§1.7). */
    JsonObject news(JsonObject n, long acctId) {
        JsonObject o = pick(n, NEWS_KEYS);
        o.addProperty("likeCount", likeCount(1, l(n, "id")));
        o.addProperty("isPraise", liked(1, l(n, "id"), acctId));
        return o;
    }

    private boolean inCategory(JsonObject n, long categoryId) {
        for (JsonElement e : arr(n, "_categoryIds")) {
            if (e.getAsLong() == categoryId)
                return true;
        }
        return false;
    }

    private JsonObject newsQuery(JsonObject req) {
        long categoryId = l(req, "id");
        long regionId = l(req, "regionId");
        boolean regionKnown = regionId > 0 && st.find("regions", regionId) != null;
        String title = s(req, "title");
        String nowDate = s(req, "nowDate");
        String time = empty(nowDate) ? Store.now() : nowDate;
        List<JsonObject> pinned = new ArrayList<>();
        List<JsonObject> rows = new ArrayList<>();
        int maxRead = 0;
        for (JsonObject n : st.table("news")) {
            maxRead = Math.max(maxRead, i(n, "readCount"));
            if (categoryId != 0 && !inCategory(n, categoryId))
                continue;
            if (regionKnown && l(n, "_regionId") != 0 && l(n, "_regionId") != regionId)
                continue;
            if (!empty(title) && !se(n, "title").contains(title.trim()))
                continue;
            if (se(n, "createdDate").compareTo(time) > 0)
                continue;
            if (i(n, "adHotLevel") > 0 && empty(title))
                pinned.add(n);
            else
                rows.add(n);
        }
        Store.newestFirst(rows, "createdDate");
        JsonObject page = Store.page(rows, req, 15);
        JsonArray items = new JsonArray();
        long acctId = l(req, "acctId");
        if (i(page, "currentPage") == 1) {
            Collections.sort(pinned, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Integer.compare(i(a, "adHotLevel"), i(b, "adHotLevel"));
                }
            });
            for (JsonObject n : pinned)
                items.add(news(n, acctId));
        }
        for (JsonElement e : page.getAsJsonArray("dataList"))
            items.add(news(e.getAsJsonObject(), acctId));
        page.add("dataList", items);
        JsonObject r = ok(page);
        r.addProperty("count", maxRead);
        r.addProperty("time", time);
        return r;
    }

    private JsonObject regions(JsonObject req) {
        String province = se(req, "provinceCode");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : st.table("regions")) {
            if (province.isEmpty() || se(r, "provinceCode").equals(province))
                rows.add(obj("id", se(r, "id"), "cityName", se(r, "cityName"), "cityCode", se(r, "cityCode")));
        }
        if (rows.isEmpty())
            return fail("该省份暂无地区数据");
        return ok(Store.toArray(rows));
    }

    private List<JsonObject> adverts(JsonObject req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : st.table("adverts")) {
            if (i(a, "advertType") == i(req, "advertType") && i(a, "belongType") == i(req, "belongType")
                    && l(a, "belongId") == l(req, "belongId"))
                rows.add(a);
        }
        return rows;
    }

    private JsonObject advertQuery(JsonObject req) {
        if (i(req, "advertType") == 2)
            return advertNewQuery(req);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : adverts(req))
            rows.add(pick(a, "id", "linkType", "advertName", "advertDesc", "advertLink", "advertMark", "files"));
        return ok(Store.toArray(rows));
    }

    private JsonObject advertNewQuery(JsonObject req) {
        JsonArray rows = new JsonArray();
        for (JsonObject a : adverts(req)) {
            JsonObject n = st.find("news", l(a, "newsId"));
            if (n != null) {
                JsonObject item = news(n, l(req, "acctId"));
                if (arr(a, "files").size() > 0)
                    item.add("files", arr(a, "files").deepCopy());
                rows.add(item);
            }
        }
        return ok(rows);
    }

    // ------------------------------------------------------------------ activities

    List<JsonObject> signups(long activityId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : st.table("signups")) {
            if (l(s, "activityId") == activityId)
                rows.add(s);
        }
        return rows;
    }

    JsonObject signup(long activityId, long acctId) {
        for (JsonObject s : signups(activityId)) {
            if (l(s, "acctId") == acctId)
                return s;
        }
        return null;
    }

    private JsonObject activityItem(JsonObject a, long acctId) {
        JsonObject o = pick(a, "id", "activityTitle", "activityAddress", "activityTypeValue", "startDate", "endDate",
                "files", "readCount", "isReviews");
        o.addProperty("activityStatus", status(a));
        o.addProperty("activityBasicNum", String.valueOf(signups(l(a, "id")).size()));
        o.addProperty("likeCount", String.valueOf(likeCount(3, l(a, "id"))));
        o.addProperty("isPraise", liked(3, l(a, "id"), acctId));
        return o;
    }

    private JsonObject activityQuery(JsonObject req) {
        long acctId = l(req, "acctId");
        int type = i(req, "type");
        String cityCode = se(req, "cityCode");
        String typeCode = se(req, "typeCode");
        int isPay = i(req, "isPay");
        int status = i(req, "activityStatus");
        String title = s(req, "activityTitle");
        if (type == 3 && account(acctId) == null)
            return fail("请先登录");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : st.table("activities")) {
            String stat = status(a);
            if (type == 1 && stat.equals("已结束"))
                continue;
            if (type == 3 && signup(l(a, "id"), acctId) == null)
                continue;
            if (type == 2) {
                if (!cityCode.isEmpty() && !cityCode.equals(se(a, "cityCode")))
                    continue;
                if (!typeCode.isEmpty() && !typeCode.equals(se(a, "typeCode")))
                    continue;
                // The filter sends 1 for "免费" and 2 for "收费"; 0 lists both.
                if (isPay != 0 && (isPay == 2) != "1".equals(se(a, "isPay")))
                    continue;
                if (status == 1 && !stat.equals("未开始") || status == 2 && !stat.equals("进行中") || status == 3 && !stat.equals("已结束"))
                    continue;
            }
            if (!empty(title) && !se(a, "activityTitle").contains(title.trim()))
                continue;
            rows.add(a);
        }
        Store.newestFirst(rows, "startDate");
        JsonObject page = Store.page(rows, req, 10, e -> activityItem(e, acctId));
        return ok(page);
    }

    private JsonObject activityIsEntered(JsonObject req) {
        JsonObject a = st.find("activities", l(req, "id"));
        if (a == null)
            return fail("活动不存在");
        JsonObject s = signup(l(a, "id"), l(req, "acctId"));
        return ok(obj("isEntered", s != null, "isOff", s != null && s.get("isOff").getAsBoolean()));
    }

    private JsonObject addActivityPart(JsonObject req) {
        long acctId = l(req, "acctId");
        if (account(acctId) == null)
            return fail("请先登录");
        JsonObject a = st.find("activities", l(req, "id"));
        if (a == null)
            return fail("活动不存在");
        if (status(a).equals("已结束"))
            return fail("活动已结束，无法报名");
        if (signup(l(a, "id"), acctId) != null)
            return fail("您已报名该活动");
        int max = i(a, "activityMaxNum");
        if (max > 0 && signups(l(a, "id")).size() >= max)
            return fail("该活动已达报名人数上限");
        String code = code6();
        st.insert("signups", obj("activityId", l(a, "id"), "acctId", acctId, "name", se(req, "name"),
                "phone", se(req, "phone"), "comments", se(req, "comments"), "verifyCode", code, "isOff", false));
        return ok(obj("verifyCode", code), "报名成功");
    }

    private JsonObject viewActivity(JsonObject req, boolean mine) {
        JsonObject a = st.find("activities", l(req, "id"));
        if (a == null)
            return fail("活动不存在");
        JsonObject s = signup(l(a, "id"), l(req, "acctId"));
        if (mine && s == null)
            return fail("您还没有报名该活动");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "activityTitle", "startDate", "endDate", "activityRegion", "activityAddress",
                "activityMaxNum", "isVerify", "isPay", "isinterflow", "isReviews"})
            o.addProperty(k, se(a, k));
        o.addProperty("activityBasicNum", String.valueOf(signups(l(a, "id")).size()));
        o.addProperty("isApply", s != null ? "1" : "0");
        o.addProperty("verfiyCode", mine ? se(s, "verifyCode") : se(a, "verfiyCode"));
        o.addProperty("activityStatus", status(a));
        o.add("files", arr(a, "files").deepCopy());
        return ok(o);
    }

    private JsonObject verifyActivity(JsonObject req) {
        JsonObject a = st.find("activities", l(req, "id"));
        if (a == null)
            return fail("活动不存在");
        JsonObject s = signup(l(a, "id"), l(req, "acctId"));
        if (s == null)
            return fail("您还没有报名该活动");
        if (s.get("isOff").getAsBoolean())
            return fail("该报名已核销");
        if (!se(s, "verifyCode").equals(se(req, "verifyCode").trim()))
            return fail("核销码不正确");
        if (!se(a, "_pwd").equals(se(req, "pwd").trim()))
            return ok(false, "核销密码错误");
        s.addProperty("isOff", true);
        s.addProperty("offDate", Store.now());
        return ok(true, "核销成功");
    }

    // ------------------------------------------------------------------ live tab

    private int maxRead(String table) {
        int m = 0;
        for (JsonObject o : st.table(table))
            m = Math.max(m, i(o, "readCount"));
        return m;
    }

    private JsonObject discloseQuery(JsonObject req) {
        List<JsonObject> rows = new ArrayList<>(st.table("disclosures"));
        Store.newestFirst(rows, "createdDate");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows)
            out.add(pick(r, "id", "realnewsDesc", "realnewsTypeValue", "happenDate", "happenAddress", "createdDate", "readCount", "files"));
        JsonObject r = ok(Store.page(out, req, 15));
        r.addProperty("count", maxRead("disclosures"));
        return r;
    }

    private JsonObject addDisclose(JsonObject req) {
        JsonObject row = st.insert("disclosures", obj("realnewsType", se(req, "realnewsType"),
                "realnewsTypeValue", dictName("realnewsType", se(req, "realnewsType")), "realnewsDesc", se(req, "realnewsDesc").trim(),
                "happenDate", se(req, "happenDate"), "happenAddress", se(req, "happenAddress"),
                "name", se(req, "name"), "phone", se(req, "phone"), "email", se(req, "email"), "readCount", 0,
                "identify_key", identifyKey()));
        row.add("files", files(req, "files"));
        return ok(obj("id", l(row, "id")), "爆料成功");
    }

    static String liveState(JsonObject o) {
        String s = status(o);
        return s.equals("未开始") ? "直播预告" : s.equals("进行中") ? "正在直播" : "直播回顾";
    }

    private JsonObject liveQuery(JsonObject req) {
        List<JsonObject> rows = new ArrayList<>(st.table("lives"));
        Store.newestFirst(rows, "startDate");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject o = pick(r, "id", "liveTitle", "files", "onlineCount", "createdDate", "readCount");
            o.addProperty("stateValue", liveState(r));
            out.add(o);
        }
        JsonObject r = ok(Store.page(out, req, 15));
        r.addProperty("count", maxRead("lives"));
        return r;
    }

    private JsonObject liveSave(JsonObject req) {
        JsonObject a = account(l(req, "acctId"));
        if (a == null)
            return fail("请先登录");
        JsonObject live = st.find("lives", l(req, "id"));
        if (live == null)
            return fail("直播不存在");
        st.insert("liveChats", obj("liveId", l(live, "id"), "acctId", l(a, "id"), "contents", se(req, "contents").trim()));
        return ok(null, "发送成功");
    }

    static String questionnaireState(JsonObject q) {
        String s = status(q);
        return s.equals("未开始") ? "未开始" : s.equals("进行中") ? "进行中" : "已结束";
    }

    int answerCount(long questionnaireId) {
        int n = 0;
        for (JsonObject a : st.table("answers")) {
            if (l(a, "questionnaireId") == questionnaireId)
                n++;
        }
        return n;
    }

    private JsonObject questionnaireQuery(JsonObject req) {
        List<JsonObject> rows = new ArrayList<>(st.table("questionnaires"));
        Store.newestFirst(rows, "startDate");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject o = pick(r, "id", "title", "files", "typeValue", "readCount");
            o.addProperty("onlineCount", answerCount(l(r, "id")));
            o.addProperty("stateValue", questionnaireState(r));
            out.add(o);
        }
        JsonObject r = ok(Store.page(out, req, 15));
        r.addProperty("count", maxRead("questionnaires"));
        return r;
    }

    // ------------------------------------------------------------------ space

    JsonObject spaceItem(JsonObject p, long viewer) {
        JsonObject author = account(l(p, "acctId"));
        JsonObject o = pick(p, "id", "acctId", "content", "files", "createdDate", "readCount", "url", "positions");
        o.addProperty("likeCount", (long) likeCount(2, l(p, "id")));
        o.addProperty("nickName", nameOf(author));
        o.addProperty("photo", photoOf(author));
        o.addProperty("position", author == null ? "" : se(author, "position"));
        o.addProperty("acctType", author == null ? "1" : se(author, "acctType"));
        o.addProperty("bigShotVip", author == null ? "0" : se(author, "bigShotVip"));
        o.addProperty("isPraise", liked(2, l(p, "id"), viewer));
        boolean f = follows(viewer, l(p, "acctId"));
        o.addProperty("follow", f);
        o.addProperty("isFollow", f);
        return o;
    }

    private JsonObject spaceQuery(JsonObject req) {
        long acctId = l(req, "acctId");
        int type = i(req, "type");
        long account = l(req, "account");
        if (account != 0) {
            // The "works" list: news items written by that account, in the news reply shape.
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : st.table("news")) {
                if (l(n, "_authorId") == account)
                    rows.add(n);
            }
            Store.newestFirst(rows, "createdDate");
            JsonObject page = Store.page(rows, req, 10, e -> news(e, acctId));
            JsonObject r = ok(page);
            r.addProperty("count", maxRead("news"));
            r.addProperty("time", Store.now());
            return r;
        }
        if (type == 2 && account(acctId) == null)
            return fail("请先登录");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : st.table("spacePosts")) {
            long author = l(p, "acctId");
            if (type == 2 && !follows(acctId, author))
                continue;
            if (type == 4 && author != acctId)
                continue;
            rows.add(p);
        }
        Store.newestFirst(rows, "createdDate");
        JsonObject page = Store.page(rows, req, 10, e -> spaceItem(e, acctId));
        return ok(page);
    }

    private JsonObject bigShots(JsonObject req) {
        long viewer = l(req, "acctId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : st.table("accounts")) {
            if ("1".equals(s(a, "bigShotVip"))) {
                JsonObject u = user(a, viewer);
                rows.add(pick(u, "id", "nickName", "photo", "description", "position", "followCount", "likeCount",
                        "follow", "isFollow", "bigShotVip", "acctType"));
            }
        }
        return ok(Store.page(rows, req, 10));
    }

    private JsonObject spaceUser(JsonObject req) {
        JsonObject a = account(l(req, "acctId"));
        if (a == null)
            return fail("用户不存在");
        JsonObject u = user(a, l(req, "id"));
        return ok(pick(u, "id", "nickName", "photo", "description", "zpq", "followCount", "likeCount", "follow",
                "isFollow", "bigShotVip", "acctType", "position", "commId", "commAName", "lat", "lng"));
    }

    private JsonObject saveSpace(JsonObject req) {
        JsonObject a = account(l(req, "acctId"));
        if (a == null)
            return fail("请先登录");
        String url = se(req, "url").trim();
        JsonObject p = st.insert("spacePosts", obj("acctId", l(a, "id"), "content", se(req, "content").trim(),
                "url", url.equals("http://") ? "" : url, "positions", se(req, "positions"), "readCount", 0));
        p.add("files", files(req, "files"));
        return ok(obj("id", l(p, "id")), "发布成功");
    }

    private JsonObject deleteSpace(JsonObject req) {
        JsonObject p = st.find("spacePosts", l(req, "id"));
        if (p == null)
            return fail("该动态不存在或已删除");
        if (l(p, "acctId") != l(req, "acctId"))
            return fail("只能删除自己的动态");
        st.table("spacePosts").remove(p);
        return ok(obj("id", l(p, "id")), "删除成功");
    }

    private JsonObject follow(JsonObject req) {
        long acctId = l(req, "acctId");
        long followId = l(req, "followId");
        if (account(acctId) == null)
            return fail("请先登录");
        if (account(followId) == null)
            return fail("用户不存在");
        st.insert("follows", obj("acctId", acctId, "followId", followId));
        return ok(null, "关注成功");
    }

    private JsonObject unfollow(JsonObject req) {
        long acctId = l(req, "acctId");
        long followId = l(req, "followId");
        for (JsonObject f : st.table("follows")) {
            if (l(f, "acctId") == acctId && l(f, "followId") == followId) {
                st.table("follows").remove(f);
                return ok(null, "已取消关注");
            }
        }
        return fail("您还没有关注该用户");
    }

    // ------------------------------------------------------------------ comments

    JsonObject commentItem(JsonObject c) {
        JsonObject author = account(l(c, "acctId"));
        JsonObject o = obj("id", l(c, "id"), "acctId", l(c, "acctId"), "acctName", nameOf(author),
                "photo", photoOf(author), "content", se(c, "content"), "createdDate", se(c, "createdDate"),
                "likeCount", likeCount(6, l(c, "id")), "parentId", l(c, "parentId"));
        JsonObject parent = l(c, "parentId") > 0 ? st.find("comments", l(c, "parentId")) : null;
        if (parent != null)
            o.add("dataList", obj("acctName", nameOf(account(l(parent, "acctId"))), "content", se(parent, "content")));
        return o;
    }

    List<JsonObject> comments(int belongType, long belongId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : st.table("comments")) {
            if (i(c, "belongType") == belongType && l(c, "belongId") == belongId)
                rows.add(c);
        }
        Store.newestFirst(rows, "createdDate");
        return rows;
    }

    private JsonObject commentQuery(JsonObject req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : comments(i(req, "belongType"), l(req, "belongId")))
            rows.add(commentItem(c));
        return ok(Store.page(rows, req, 10));
    }

    private JsonObject commentSave(JsonObject req) {
        JsonObject a = account(l(req, "acctId"));
        if (a == null)
            return fail("请先登录");
        int belongType = i(req, "belongType");
        long belongId = l(req, "belongId");
        if (content(belongType, belongId) == null)
            return fail("内容不存在或已删除");
        long parentId = l(req, "parentId");
        if (parentId > 0 && st.find("comments", parentId) == null)
            return fail("回复的评论已删除");
        JsonObject c = st.insert("comments", obj("belongType", belongType, "belongId", belongId, "parentId", parentId,
                "acctId", l(a, "id"), "content", se(req, "content").trim()));
        return ok(obj("id", l(c, "id")), "评论成功");
    }

    private JsonObject commentDelete(JsonObject req) {
        JsonObject c = st.find("comments", l(req, "id"));
        if (c == null)
            return fail("评论不存在或已删除");
        if (l(c, "acctId") != l(req, "acctId"))
            return fail("只能删除自己的评论");
        st.table("comments").remove(c);
        return ok(null, "删除成功");
    }

    // ------------------------------------------------------------------ newspaper

    JsonObject paperByWarp(String warp) {
        return st.findBy("papers", "_warp", warp);
    }

    /** True when the account has a paid e-paper ("dzb") order of that paper covering today. */
    boolean subscribed(long acctId, long paperId) {
        String today = Store.fmt(new Date(), "yyyy-MM-dd");
        for (JsonObject o : st.table("orders")) {
            if (l(o, "acctId") == acctId && l(o, "paperId") == paperId && "dzb".equals(se(o, "_paperType"))
                    && ("2".equals(se(o, "orderStatus")) || "3".equals(se(o, "orderStatus")))
                    && se(o, "startDate").compareTo(today) <= 0 && se(o, "endDate").compareTo(today) >= 0)
                return true;
        }
        return false;
    }

    /** Editions left to read: -1 = subscribed (no limit), else the free allowance minus read marks. */
    int pagesLeft(long acctId, String warp) {
        JsonObject paper = paperByWarp(warp);
        if (paper == null)
            return 0;
        if (acctId > 0 && subscribed(acctId, l(paper, "id")))
            return -1;
        int free = i(paper, "_freeEditions");
        String who = who(acctId);
        List<String> read = new ArrayList<>();
        for (JsonObject m : st.table("paperMarks")) {
            if (i(m, "opType") == 2 && who.equals(se(m, "who")) && warp.equals(se(m, "paperType"))
                    && !read.contains(se(m, "newsDate")))
                read.add(se(m, "newsDate"));
        }
        return Math.max(0, free - read.size());
    }

    private JsonObject readPageCount(JsonObject req) {
        long acctId = Math.max(0, l(req, "acctId"));
        JsonObject rb = paperByWarp("xarb");
        JsonObject wb = paperByWarp("xawb");
        if (rb == null || wb == null)
            return fail("报纸信息不存在");
        return ok(obj("newspaperRbId", l(rb, "id"), "newspaperRbName", se(rb, "paperName"), "readRbPageCount", pagesLeft(acctId, "xarb"),
                "newspaperWbId", l(wb, "id"), "newspaperWbName", se(wb, "paperName"), "readWbPageCount", pagesLeft(acctId, "xawb")));
    }

    private JsonObject paperLike(JsonObject req) {
        int opType = i(req, "opType", 1);
        String who = who(0);
        String paperType = se(req, "paperType");
        if (paperByWarp(paperType) == null)
            return fail("报纸不存在");
        if (opType == 1) {
            for (JsonObject m : st.table("paperMarks")) {
                if (i(m, "opType") == 1 && who.equals(se(m, "who")) && paperType.equals(se(m, "paperType"))
                        && se(m, "newsDate").equals(se(req, "newsDate")) && l(m, "edition") == l(req, "edition")
                        && i(m, "type") == i(req, "type"))
                    return ok(obj("isLiked", 1), "您已经点过赞了");
            }
        }
        st.insert("paperMarks", obj("who", who, "opType", opType, "type", i(req, "type"), "edition", l(req, "edition"),
                "newsDate", se(req, "newsDate"), "paperType", paperType, "pageName", se(req, "pageName"),
                "title", se(req, "title"), "ifClear", i(req, "ifClear")));
        return ok(obj("isLiked", 0), opType == 1 ? "点赞成功" : "");
    }

    private JsonObject collectPages(JsonObject req) {
        long acctId = l(req, "acctId");
        if (account(acctId) == null)
            return fail("请先登录");
        String url = se(req, "url");
        if (url.isEmpty())
            return fail("版面地址为空");
        for (JsonObject f : st.table("favorites")) {
            if (l(f, "acctId") == acctId && i(f, "belongType") == 24 && url.equals(se(f, "url")))
                return ok(obj("id", l(f, "id"), "isCollected", 1), "您已收藏过");
        }
        JsonObject f = st.insert("favorites", obj("acctId", acctId, "type", 1, "belongType", 24, "belongId", l(req, "belongId"),
                "specialId", 0, "pageType", i(req, "type", 1), "url", url, "title", se(req, "title"), "paperType", se(req, "paperType")));
        return ok(obj("id", l(f, "id"), "isCollected", 0), "收藏成功");
    }

    private JsonObject paperList(JsonObject req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : st.table("papers"))
            rows.add(pick(p, "id", "paperName", "files", "frontDesc"));
        return ok(Store.page(rows, req, 10));
    }

    /** The subscription option (subSrc) with that id, and its kind, in a paper. */
    private JsonObject[] option(JsonObject paper, long subSrcId) {
        for (JsonElement k : arr(paper, "newspaperSubscriberList")) {
            for (JsonElement o : arr(k.getAsJsonObject(), "subSrcs")) {
                if (l(o.getAsJsonObject(), "id") == subSrcId)
                    return new JsonObject[]{k.getAsJsonObject(), o.getAsJsonObject()};
            }
        }
        return null;
    }

    private JsonObject viewNewspaper(JsonObject req) {
        JsonObject p = st.find("papers", l(req, "paperId"));
        if (p == null)
            return fail("报纸不存在");
        JsonObject o = pick(p, "id", "paperName", "paperDesc", "frontDesc", "files");
        JsonArray kinds = new JsonArray();
        for (JsonElement k : arr(p, "newspaperSubscriberList")) {
            JsonObject kind = pick(k.getAsJsonObject(), "paperType", "paperTypeName");
            JsonArray opts = new JsonArray();
            for (JsonElement opt : arr(k.getAsJsonObject(), "subSrcs"))
                opts.add(pick(opt.getAsJsonObject(), "id", "price", "value", "newspaperSubId"));
            kind.add("subSrcs", opts);
            kinds.add(kind);
        }
        o.add("newspaperSubscriberList", kinds);
        return ok(o);
    }

    private JsonObject freeInfoList(JsonObject req) {
        long subId = l(req, "newspaperSubId");
        JsonArray rows = new JsonArray();
        for (JsonObject g : st.table("gifts")) {
            if (l(g, "newspaperSubId") == subId)
                rows.add(pick(g, "id", "name", "files"));
        }
        return ok(rows);
    }

    private static String addMonths(String start, int months) {
        Date d = parse(start);
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.MONTH, months);
        c.add(Calendar.DAY_OF_MONTH, -1);
        return Store.fmt(c.getTime(), "yyyy-MM-dd");
    }

    private JsonObject addOrder(JsonObject req) {
        long acctId = l(req, "acctId");
        if (account(acctId) == null)
            return fail("请先登录");
        JsonObject paper = st.find("papers", l(req, "paperId"));
        if (paper == null)
            return fail("报纸不存在");
        JsonObject[] opt = option(paper, l(req, "subSrcId"));
        if (opt == null)
            return fail("请选择订阅方式");
        int buyNum = i(req, "buyNum");
        int orderCount = i(req, "orderCount");
        String startDay = Store.fmt(parse(se(req, "startDate")), "yyyy-MM-dd");
        String endDate = addMonths(startDay, i(opt[1], "_months", 1) * buyNum);
        String paperType = se(opt[0], "paperType");
        for (JsonObject o : st.table("orders")) {
            if (l(o, "acctId") == acctId && l(o, "paperId") == l(paper, "id") && paperType.equals(se(o, "_paperType"))
                    && ("2".equals(se(o, "orderStatus")) || "3".equals(se(o, "orderStatus")))
                    && se(o, "startDate").compareTo(endDate) <= 0 && se(o, "endDate").compareTo(startDay) >= 0)
                return ok(obj("id", l(o, "id"), "ifPaid", 1), "该时间段内您已订阅过该报纸");
        }
        JsonObject gift = null;
        if (l(req, "freeId") > 0) {
            gift = st.find("gifts", l(req, "freeId"));
            if (gift == null || l(gift, "newspaperSubId") != l(opt[1], "newspaperSubId"))
                return fail("赠品不存在");
        }
        long id = st.newId();
        String orderNum = Store.fmt(new Date(), "yyyyMMddHHmmss") + id;
        JsonObject o = obj("id", id, "orderNum", orderNum, "acctId", acctId, "paperId", l(paper, "id"),
                "newsSubId", l(req, "newsSubId"), "subSrcId", l(opt[1], "id"), "_paperType", paperType,
                "buyNum", buyNum, "orderCount", orderCount, "price", d(opt[1], "price"),
                "startDate", startDay, "endDate", endDate, "orderStatus", "1", "payPlat", i(req, "payPlat"),
                "buyUserName", se(req, "buyUserName"), "buyUserPhone", se(req, "buyUserPhone"),
                "buyUserRegion", se(req, "buyUserRegion"), "buyUserAddress", se(req, "buyUserAddress"),
                "buyerMessage", se(req, "buyerMessage"), "freeId", gift == null ? 0 : l(gift, "id"));
        st.insert("orders", o);
        return ok(obj("id", id, "ifPaid", 0), "下单成功");
    }

    private JsonObject orderItem(JsonObject o) {
        JsonObject paper = st.find("papers", l(o, "paperId"));
        JsonObject[] opt = paper == null ? null : option(paper, l(o, "subSrcId"));
        JsonObject out = pick(o, "id", "orderNum", "orderStatus", "buyNum", "orderCount", "price", "startDate", "endDate",
                "createdDate", "buyUserName", "buyUserPhone", "buyUserRegion", "buyUserAddress", "buyerMessage");
        JsonObject gift = l(o, "freeId") > 0 ? st.find("gifts", l(o, "freeId")) : null;
        if (gift != null)
            out.add("freeInfo", pick(gift, "id", "name", "files"));
        if (paper != null)
            out.add("newspaperInfo", pick(paper, "id", "paperName", "frontDesc", "files"));
        if (opt != null)
            out.add("newspaperSubscriber", obj("paperType", se(opt[0], "paperType"), "paperTypeName", se(opt[0], "paperTypeName"),
                    "subscr", pick(opt[1], "id", "price", "value", "newspaperSubId")));
        return out;
    }

    private JsonObject viewOrder(JsonObject req) {
        JsonObject o = st.find("orders", l(req, "orderId"));
        if (o == null)
            return fail("订单不存在");
        return ok(orderItem(o));
    }

    private JsonObject queryOrder(JsonObject req) {
        long buyer = l(req, "buyerId");
        if (account(buyer) == null)
            return fail("请先登录");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : st.table("orders")) {
            if (l(o, "acctId") == buyer)
                mine.add(o);
        }
        Store.newestFirst(mine, "createdDate");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : mine)
            rows.add(orderItem(o));
        return ok(Store.page(rows, req, 10));
    }

    private JsonObject addComplaint(JsonObject req) {
        JsonObject o = st.find("orders", l(req, "orderId"));
        if (o == null)
            return fail("订单不存在");
        JsonObject c = st.insert("complaints", obj("orderId", l(o, "id"), "name", se(req, "name"), "phone", se(req, "phone"),
                "mail", se(req, "mail"), "content", se(req, "content")));
        return ok(obj("id", l(c, "id")), "投诉已提交，我们会尽快处理");
    }
}
