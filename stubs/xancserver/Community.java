/*
 * Part of a plain stand-in of the app's own backend service (see XancServer): the community.app
 * actions (the neighbourhood feature, hidden in this build of the app). Ids arrive as numbers or
 * numeric strings; memberships are applications (status 0 pending / 1 approved) with one default
 * community (defaultComm 0).
 */
package xancserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static xancserver.Api.fail;
import static xancserver.Api.ok;
import static xancserver.Store.arr;
import static xancserver.Store.d;
import static xancserver.Store.i;
import static xancserver.Store.l;
import static xancserver.Store.obj;
import static xancserver.Store.pick;
import static xancserver.Store.s;
import static xancserver.Store.se;

class Community {

    private final Store st;
    private final Api api;

    Community(Store st, Api api) {
        this.st = st;
        this.api = api;
    }

    JsonObject handle(String action, JsonObject req) {
        switch (action) {
            case "findCommunityApplyStatus": return applyStatus(req);
            case "applyCommunity": return applyCommunity(req);
            case "applyCommManage": return applyManage(req);
            case "verfiyManagerApply": return verifyManagerApply(req);
            case "findCommunityByName": return byName(req);
            case "defaultComm": return defaultComm(req);
            case "findComyActivityInfos": return activities(req);
            case "findHomeDatas": return homeDatas(req);
            case "publishHomeInfo": return publish(req);
            case "deleteHomeDatas": return deletePost(req);
            case "findComyEstate": return ok(Store.pub(st.seed.getAsJsonObject("comyEstate")));
            case "findFwServices": return services();
            case "findNeighbors": return neighbors(req);
            case "findExpertTags": return expertTags(req);
            case "saveExpertTags": return saveExpertTags(req);
            case "findCommunity": return community(req);
            case "findBulletins": return bulletins(req);
            case "findComyCommoditys": return commodities(req);
            case "saveComyOrder": return saveOrder(req);
            case "findComyOrderEnd": return orderEnd(req);
            case "updateHandleComyActivityInfo": return writeOff(req);
            case "isEntered": return isEntered(req);
            default: return null;
        }
    }

    private JsonObject applyStatus(JsonObject req) {
        long acctId = l(req, "acctId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : st.table("commApplications")) {
            if (l(a, "acctId") != acctId)
                continue;
            JsonObject c = st.find("communities", l(a, "commId"));
            if (c == null)
                continue;
            rows.add(obj("id", l(c, "id"), "commName", se(c, "commName"), "commAddress", se(c, "commAddress"),
                    "mcid", l(a, "id"), "lat", d(c, "lat"), "lng", d(c, "lng"), "defaultComm", i(a, "defaultComm", 1),
                    "status", i(a, "status")));
        }
        return api.listReply(rows);
    }

    private JsonObject applyCommunity(JsonObject req) {
        long acctId = l(req, "acctId");
        if (api.account(acctId) == null)
            return fail("请先登录");
        String applyType = se(req, "applyType");
        JsonObject c;
        if (applyType.equals("C")) {
            c = st.insert("communities", obj("commName", se(req, "commName").trim(), "commAddress", se(req, "commAddress"),
                    "provinceCode", se(req, "provinceCode"), "cityCode", se(req, "cityCode"), "distinctCode", se(req, "districtCode"),
                    "lat", d(req, "lat"), "lng", d(req, "lng"), "introduction", "", "_status", "pending"));
            c.add("files", new JsonArray());
        } else {
            c = st.find("communities", l(req, "commId"));
            if (c == null)
                return fail("社区不存在");
        }
        JsonObject app = l(req, "mcid") > 0 ? st.find("commApplications", l(req, "mcid")) : null;
        if (app == null) {
            for (JsonObject a : st.table("commApplications")) {
                if (l(a, "acctId") == acctId && l(a, "commId") == l(c, "id"))
                    return fail("您已申请过该社区");
            }
            boolean first = true;
            for (JsonObject a : st.table("commApplications")) {
                if (l(a, "acctId") == acctId)
                    first = false;
            }
            st.insert("commApplications", obj("acctId", acctId, "commId", l(c, "id"), "applyType", applyType,
                    "status", 0, "defaultComm", first ? 0 : 1, "message", se(req, "message")));
        } else {
            app.addProperty("commId", l(c, "id"));
            app.addProperty("status", 0);
        }
        return ok(null, "申请已提交，请等待审核");
    }

    private JsonObject applyManage(JsonObject req) {
        long acctId = l(req, "acctId");
        if (api.account(acctId) == null)
            return fail("请先登录");
        if (st.find("communities", l(req, "commId")) == null)
            return fail("社区不存在");
        for (JsonObject m : st.table("managerApplies")) {
            if (l(m, "acctId") == acctId && l(m, "commId") == l(req, "commId"))
                return fail("您已提交过管理员申请");
        }
        JsonObject m = obj("acctId", acctId, "commId", l(req, "commId"), "status", 1);
        for (String k : new String[]{"realName", "position", "chareName", "charePhone", "qqAccount", "eMail", "message",
                "introduction", "propertyAgency", "propertyPhone", "commAddress"})
            m.addProperty(k, se(req, k));
        m.add("files", api.files(req, "files"));
        st.insert("managerApplies", m);
        return ok(null, "申请已提交，请等待审核");
    }

    private JsonObject verifyManagerApply(JsonObject req) {
        for (JsonObject m : st.table("managerApplies")) {
            if (l(m, "acctId") == l(req, "acctId") && l(m, "commId") == l(req, "commId"))
                return ok(obj("is", i(m, "status", 1)));
        }
        return ok(obj("is", 0));
    }

    private JsonObject byName(JsonObject req) {
        String name = se(req, "commName").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : st.table("communities")) {
            if (!"pending".equals(s(c, "_status")) && se(c, "commName").contains(name))
                rows.add(pick(c, "id", "commName", "commAddress", "provinceCode", "cityCode", "distinctCode", "lat", "lng"));
        }
        return ok(Store.page(rows, req, 20));
    }

    private JsonObject defaultComm(JsonObject req) {
        JsonObject a = api.account(l(req, "acctId"));
        if (a == null)
            return fail("请先登录");
        JsonObject chosen = null;
        for (JsonObject app : st.table("commApplications")) {
            if (l(app, "acctId") == l(a, "id") && l(app, "commId") == l(req, "commId"))
                chosen = app;
        }
        if (chosen == null)
            return fail("您还没有加入该社区");
        for (JsonObject app : st.table("commApplications")) {
            if (l(app, "acctId") == l(a, "id"))
                app.addProperty("defaultComm", app == chosen ? 0 : 1);
        }
        JsonObject c = st.find("communities", l(req, "commId"));
        a.addProperty("commId", l(c, "id"));
        a.addProperty("commAName", se(c, "commName"));
        return ok(null, "已设为默认社区");
    }

    private JsonObject comyOrder(long activityId, long acctId) {
        for (JsonObject o : st.table("comyOrders")) {
            if (l(o, "activId") == activityId && l(o, "signupId") == acctId)
                return o;
        }
        return null;
    }

    private JsonObject activities(JsonObject req) {
        long acctId = l(req, "acctId");
        long commId = l(req, "commId");
        int type = i(req, "type", 1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : st.table("comyActivities")) {
            if (type == 2 ? comyOrder(l(a, "id"), acctId) == null : commId != 0 && l(a, "commId") != commId)
                continue;
            JsonObject o = pick(a, "id", "title", "files", "startDate", "endDate", "commAddress", "typeValue");
            o.addProperty("statusValue", Api.status(a));
            o.addProperty("isReviews", se(a, "isReviews"));
            o.addProperty("isFree", se(a, "isFree"));
            rows.add(o);
        }
        Store.newestFirst(rows, "startDate");
        return ok(Store.page(rows, req, 10));
    }

    private JsonObject postItem(JsonObject p, long viewer) {
        JsonObject author = api.account(l(p, "createId"));
        JsonObject c = st.find("communities", l(p, "commId"));
        JsonObject o = pick(p, "id", "createId", "context", "files", "publishDate", "readCount");
        o.addProperty("nickName", api.nameOf(author));
        o.addProperty("photo", api.photoOf(author));
        o.addProperty("commAddress", c == null ? "" : se(c, "commName"));
        o.addProperty("likeCount", api.likeCount(27, l(p, "id")));
        o.addProperty("typeCodeValue", se(p, "typeCodeValue"));
        o.addProperty("follow", api.follows(viewer, l(p, "createId")));
        return o;
    }

    private JsonObject homeDatas(JsonObject req) {
        long acctId = l(req, "acctId");
        long commId = l(req, "commId");
        int type = i(req, "type", 1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : st.table("homePosts")) {
            long author = l(p, "createId");
            if (type == 1 && i(p, "isPublic") != 0)
                continue;
            if (type == 2 && l(p, "commId") != commId)
                continue;
            if (type == 3 && author != acctId)
                continue;
            if (type == 4 && !api.follows(acctId, author))
                continue;
            rows.add(p);
        }
        Store.newestFirst(rows, "publishDate");
        JsonObject page = Store.page(rows, req, 10, e -> postItem(e, acctId));
        return ok(page);
    }

    private JsonObject publish(JsonObject req) {
        JsonObject a = api.account(l(req, "createId"));
        if (a == null)
            return fail("请先登录");
        String tag = api.dictName("labelType", se(req, "typeTag"));
        JsonObject p = st.insert("homePosts", obj("createId", l(a, "id"), "commId", l(req, "commId"), "context", se(req, "context").trim(),
                "typeTag", se(req, "typeTag"), "typeCodeValue", tag == null ? "" : tag, "isPublic", i(req, "isPublic"),
                "publishDate", Store.now(), "readCount", 0));
        p.add("files", api.files(req, "files"));
        return ok(new JsonObject(), "发布成功");
    }

    private JsonObject deletePost(JsonObject req) {
        JsonObject p = st.find("homePosts", l(req, "id"));
        if (p == null)
            return fail("该内容不存在或已删除");
        st.table("homePosts").remove(p);
        return ok(null, "删除成功");
    }

    private JsonObject services() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : st.table("fwServices"))
            rows.add(pick(s, "id", "serviceName", "url", "link", "status"));
        return api.listReply(rows);
    }

    private List<JsonObject> tagsOf(long acctId, long creater) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : st.table("expertTags")) {
            boolean on = false;
            for (JsonObject ut : st.table("userTags")) {
                if (l(ut, "acctId") == acctId && l(ut, "tagId") == l(t, "id") && (creater <= 0 || l(ut, "creater") == creater))
                    on = true;
            }
            rows.add(obj("id", l(t, "id"), "tagName", se(t, "tagName"), "flag", on));
        }
        return rows;
    }

    private JsonObject neighbors(JsonObject req) {
        long viewer = l(req, "acctId");
        long commId = l(req, "commId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject app : st.table("commApplications")) {
            if (l(app, "commId") != commId || i(app, "status") != 1)
                continue;
            JsonObject a = api.account(l(app, "acctId"));
            if (a == null || l(a, "id") == viewer)
                continue;
            JsonArray tags = new JsonArray();
            for (JsonObject t : tagsOf(l(a, "id"), 0)) {
                if (t.get("flag").getAsBoolean())
                    tags.add(pick(t, "id", "tagName"));
            }
            rows.add(obj("id", l(a, "id"), "nickName", api.nameOf(a), "photo", api.photoOf(a),
                    "description", se(a, "description"), "follow", api.follows(viewer, l(a, "id")), "tags", tags));
        }
        return ok(Store.page(rows, req, 10));
    }

    private JsonObject expertTags(JsonObject req) {
        // a user looking at his own impressions sees the tags every neighbour gave him
        long viewer = l(req, "id", -1);
        return api.listReply(tagsOf(l(req, "acctId"), viewer == l(req, "acctId") ? 0 : viewer));
    }

    private JsonObject saveExpertTags(JsonObject req) {
        long acctId = l(req, "acctId");
        long creater = l(req, "creater");
        if (api.account(creater) == null)
            return fail("请先登录");
        if (api.account(acctId) == null)
            return fail("用户不存在");
        List<JsonObject> old = new ArrayList<>();
        for (JsonObject ut : st.table("userTags")) {
            if (l(ut, "acctId") == acctId && l(ut, "creater") == creater)
                old.add(ut);
        }
        st.table("userTags").removeAll(old);
        for (String idText : se(req, "exIds").split(",")) {
            if (idText.trim().isEmpty())
                continue;
            long tagId;
            try {
                tagId = Long.parseLong(idText.trim());
            } catch (NumberFormatException e) {
                return fail("标签不存在");
            }
            if (st.find("expertTags", tagId) == null)
                return fail("标签不存在");
            st.insert("userTags", obj("acctId", acctId, "tagId", tagId, "creater", creater));
        }
        return ok(null, "评价成功");
    }

    private JsonObject community(JsonObject req) {
        JsonObject c = st.find("communities", l(req, "commId"));
        if (c == null)
            return fail("社区不存在");
        return ok(pick(c, "id", "commName", "commAddress", "introduction", "files", "lat", "lng"));
    }

    private JsonObject bulletins(JsonObject req) {
        long commId = l(req, "commId");
        String weekAgo = Store.fmt(new Date(System.currentTimeMillis() - 7L * 24 * 3600 * 1000), Store.DATE);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : st.table("bulletins")) {
            if (l(b, "commId") == commId)
                rows.add(obj("id", l(b, "id"), "title", se(b, "title"), "createDate", se(b, "createDate"),
                        "isNew", se(b, "createDate").compareTo(weekAgo) >= 0));
        }
        Store.newestFirst(rows, "createDate");
        return ok(Store.page(rows, req, 10));
    }

    private JsonObject commodities(JsonObject req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : st.table("commodities")) {
            if (l(c, "activId") == l(req, "activId")) {
                JsonObject o = pick(c, "id", "commodityName", "qty", "files");
                o.addProperty("price", se(c, "price"));
                rows.add(o);
            }
        }
        return api.listReply(rows);
    }

    private JsonObject orderView(JsonObject o) {
        JsonObject a = st.find("comyActivities", l(o, "activId"));
        JsonObject out = pick(o, "orderNum", "fullName", "phone", "address", "comment", "payChannel", "writeoffCode", "commodity");
        out.addProperty("id", l(o, "activId"));
        out.addProperty("orderId", l(o, "id"));
        if (a != null) {
            out.add("files", arr(a, "files").deepCopy());
            for (String k : new String[]{"title", "startDate", "city", "district", "commAddress"})
                out.addProperty(k, se(a, k));
            out.addProperty("maxCount", i(a, "maxCount"));
            int count = 0;
            for (JsonObject other : st.table("comyOrders")) {
                if (l(other, "activId") == l(a, "id"))
                    count++;
            }
            out.addProperty("activityCount", count);
        } else {
            out.add("files", new JsonArray());
        }
        return out;
    }

    private JsonObject saveOrder(JsonObject req) {
        JsonObject acct = api.account(l(req, "signupId"));
        if (acct == null)
            return fail("请先登录");
        JsonObject a = st.find("comyActivities", l(req, "activId"));
        if (a == null)
            return fail("活动不存在");
        if (Api.status(a).equals("已结束"))
            return fail("活动已结束，无法报名");
        if (comyOrder(l(a, "id"), l(acct, "id")) != null)
            return fail("您已报名该活动");
        JsonArray lines = new JsonArray();
        double total = 0;
        for (JsonElement e : arr(req, "commodity")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject c = st.find("commodities", l(line, "commodityId"));
            int n = i(line, "number");
            if (c == null || n <= 0)
                continue;
            if (n > i(c, "qty"))
                return fail(se(c, "commodityName") + "库存不足");
            lines.add(obj("commodityId", l(c, "id"), "commodityName", se(c, "commodityName"), "price", se(c, "price"), "qty", n));
            total += d(c, "price") * n;
        }
        for (JsonElement e : lines) {
            JsonObject c = st.find("commodities", l(e.getAsJsonObject(), "commodityId"));
            c.addProperty("qty", i(c, "qty") - i(e.getAsJsonObject(), "qty"));
        }
        long id = st.newId();
        JsonObject o = obj("id", id, "orderNum", Store.fmt(new Date(), "yyyyMMddHHmmss") + id, "activId", l(a, "id"),
                "signupId", l(acct, "id"), "fullName", se(req, "fullName"), "phone", se(req, "phone"),
                "address", se(req, "address"), "comment", se(req, "comment"), "number", se(req, "number"),
                "payMoney", String.valueOf(total), "payChannel", 0, "writeoffCode", api.code6(),
                "orderStatus", total > 0 ? "1" : "2", "isOff", false, "commodity", lines);
        st.insert("comyOrders", o);
        return ok(orderView(o), "报名成功");
    }

    private JsonObject orderEnd(JsonObject req) {
        JsonObject o = comyOrder(l(req, "id"), l(req, "acctId"));
        if (o == null)
            return fail("您还没有报名该活动");
        return ok(orderView(o));
    }

    private JsonObject writeOff(JsonObject req) {
        JsonObject o = st.find("comyOrders", l(req, "orderId"));
        if (o == null || l(o, "signupId") != l(req, "signupId"))
            return fail("订单不存在");
        JsonObject a = st.find("comyActivities", l(o, "activId"));
        if (o.get("isOff").getAsBoolean())
            return fail("该订单已核销");
        if (!"2".equals(se(o, "orderStatus")))
            return fail("订单未支付");
        boolean right = se(o, "writeoffCode").equals(se(req, "writeoffCode").trim())
                && a != null && se(a, "_cancelPwd").equals(se(req, "cancelPwd").trim());
        if (right)
            o.addProperty("isOff", true);
        return ok(obj("isSuccess", right), right ? "核销成功" : "核销码或密码错误");
    }

    private JsonObject isEntered(JsonObject req) {
        JsonObject o = comyOrder(l(req, "id"), l(req, "acctId"));
        return ok(obj("isEntered", o != null, "isOff", o != null && o.get("isOff").getAsBoolean(),
                "isPay", o != null && "2".equals(se(o, "orderStatus"))));
    }
}
