/*
 * Part of a plain stand-in of the app's own backend service (see XancServer): the HTML pages the
 * app's WebViews load ({HEAD}infos.app / communityInfos.app?actionMethod=<page>, and the e-paper
 * site), rendered from the Store. They carry the xnc:// links the app's WebView clients handle:
 * xnc://<cmd>?parameter=<JSON> (activitys/WebDetailsActivity) and xnc://information?<kind>=<JSON>
 * (fragments/ReadNewsFragment). The JSON is written with single quotes and bare keys (which the
 * app's org.json reads) so a WebView leaves it unescaped; text values are URL-encoded where the
 * app decodes them, and no value holds an "=" (the app cuts at the last one).
 */
package xancserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static xancserver.Store.arr;
import static xancserver.Store.empty;
import static xancserver.Store.i;
import static xancserver.Store.l;
import static xancserver.Store.s;
import static xancserver.Store.se;

class Pages {

    private final Store st;
    private final Api api;
    private Map<String, String> q;

    Pages(Store st) {
        this.st = st;
        this.api = new Api(st);
    }

    // ------------------------------------------------------------------ helpers

    static String h(String v) {
        if (v == null)
            return "";
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    static String enc(String v) {
        try {
            return URLEncoder.encode(v == null ? "" : v, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /** {key:'value',n:12} - values are Strings (quoted) or Numbers/Booleans (bare). */
    static String js(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int n = 0; n + 1 < kv.length; n += 2) {
            if (n > 0)
                sb.append(',');
            sb.append(kv[n]).append(':');
            Object v = kv[n + 1];
            if (v instanceof Number || v instanceof Boolean)
                sb.append(v);
            else
                sb.append('\'').append(String.valueOf(v).replace("'", "%27").replace("\"", "%22").replace(" ", "%20")).append('\'');
        }
        return sb.append('}').toString();
    }

    static String link(String cmd, String json, String text) {
        return link("xnc://" + cmd + "?parameter=" + json, text);
    }

    static String link(String href, String text) {
        return "<a href=\"" + h(href) + "\">" + h(text) + "</a>";
    }

    private String head(String title) {
        String fs = q == null ? null : q.get("fontSize");
        int px = "s".equals(fs) ? 15 : "l".equals(fs) ? 20 : 17;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + h(title) + "</title><style>body{font-size:" + px + "px}</style></head><body>";
    }

    private static final String TAIL = "</body></html>";

    private long userId() {
        try {
            return Long.parseLong(q.get("userId"));
        } catch (Exception e) {
            return 0;
        }
    }

    private long queryId() {
        try {
            return Long.parseLong(q.get("queryId"));
        } catch (Exception e) {
            return -1;
        }
    }

    private String pageUrl(String resource, String action, long id) {
        return st.base + XancServer.HEAD_PATH + resource + ".app?actionMethod=" + action + "&fontSize="
                + (q.get("fontSize") == null ? "m" : q.get("fontSize")) + "&identify_key=" + enc(q.get("identify_key"))
                + "&userId=" + userId() + "&queryId=" + id;
    }

    /** The pictures of a content, each opening the app's viewer with the caption (xnc://image). */
    private String images(JsonObject o) {
        StringBuilder ids = new StringBuilder();
        for (JsonElement f : arr(o, "files")) {
            if (i(f.getAsJsonObject(), "type", 1) == 1) {
                if (ids.length() > 0)
                    ids.append(',');
                ids.append(l(f.getAsJsonObject(), "id"));
            }
        }
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : arr(o, "files")) {
            JsonObject f = e.getAsJsonObject();
            String path = se(f, "attachPath");
            int type = i(f, "type", 1);
            if (type == 1)
                sb.append("<p><a href=\"").append(h("xnc://image?parameter=" + js("imageIDs", ids.toString(), "index", l(f, "id"))))
                        .append("\"><img src=\"").append(h(path)).append("\"></a><br><span>")
                        .append(h(se(f, "attachDesc"))).append("</span></p>");
            else if (type == 2)
                sb.append("<p><video controls src=\"").append(h(path)).append("\"></video></p>");
            else if (type == 3)
                sb.append("<p><audio controls src=\"").append(h(path)).append("\"></audio></p>");
        }
        return sb.toString();
    }

    /** Pictures given as URLs (user uploads): the big viewer with the whole list (xnc://imageBig). */
    private String bigImages(JsonObject o) {
        List<String> urls = new ArrayList<>();
        for (JsonElement e : arr(o, "files")) {
            if (i(e.getAsJsonObject(), "type", 1) == 1)
                urls.add(se(e.getAsJsonObject(), "attachPath"));
        }
        StringBuilder sb = new StringBuilder();
        for (int n = 0; n < urls.size(); n++) {
            sb.append("<a href=\"").append(h("xnc://imageBig?parameter=" + js("imageIDs", String.join(",", urls), "index", n)))
                    .append("\"><img src=\"").append(h(urls.get(n))).append("\"></a>");
        }
        for (JsonElement e : arr(o, "files")) {
            JsonObject f = e.getAsJsonObject();
            if (i(f, "type", 1) == 3)
                sb.append("<p><audio controls src=\"").append(h(se(f, "attachPath"))).append("\"></audio></p>");
            else if (i(f, "type", 1) == 2)
                sb.append("<p><video controls src=\"").append(h(se(f, "attachPath"))).append("\"></video></p>");
        }
        return sb.toString();
    }

    private String share() {
        return "<p>分享到：" + link("share", js("shareType", "1"), "朋友圈") + link("share", js("shareType", "2"), "微信")
                + link("share", js("shareType", "3"), "微博") + link("share", js("shareType", "4"), "QQ")
                + link("share", js("shareType", "5"), "QQ空间") + "</p>";
    }

    /** The latest comments with reply links, and a link to all of them. */
    private String comments(int belongType, long id) {
        List<JsonObject> rows = api.comments(belongType, id);
        StringBuilder sb = new StringBuilder("<h3>评论（" + rows.size() + "）</h3>");
        for (int n = 0; n < rows.size() && n < 5; n++) {
            JsonObject c = api.commentItem(rows.get(n));
            sb.append("<div><b>").append(h(se(c, "acctName"))).append("</b> <span>")
                    .append(h(se(c, "createdDate"))).append("</span><br>");
            if (c.has("dataList"))
                sb.append("<span>回复 ").append(h(se(c.getAsJsonObject("dataList"), "acctName"))).append("：")
                        .append(h(se(c.getAsJsonObject("dataList"), "content"))).append("</span><br>");
            sb.append(h(se(c, "content"))).append("<br>")
                    .append(link("reply", js("parentId", l(c, "id"), "parentName", enc(se(c, "acctName")), "belongId", id), "回复"))
                    .append("</div>");
        }
        sb.append(link("comment", js("belongId", id, "belongType", belongType), "查看全部评论"));
        return sb.toString();
    }

    private String report(int belongType, long id) {
        return link("report", js("belongType", belongType, "id", id), "举报");
    }

    private String map(String address, String name, JsonObject o) {
        if (empty(address))
            return "";
        if (o != null && o.has("lng") && o.has("lat"))
            return link("map", js("address", enc(address), "name", enc(name), "longitude", Store.d(o, "lng"), "latitude", Store.d(o, "lat")), "地图");
        return link("map", js("address", enc(address), "name", enc(name)), "地图");
    }

    private static String notFound(String what) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>" + what + "不存在或已下线</p></body></html>";
    }

    private static void bump(JsonObject o) {
        o.addProperty("readCount", i(o, "readCount") + 1);
    }

    // ------------------------------------------------------------------ pages

    /** The page for infos.app / communityInfos.app, or null for an unknown action. */
    String render(String resource, String action, Map<String, String> query) {
        this.q = query;
        api.req = Store.obj("Secdata", Store.obj("identify_key", (q.get("identify_key") == null ? "" : q.get("identify_key"))));
        if (action == null)
            return null;
        if (resource.equals("communityInfos"))
            return community(action);
        switch (action) {
            case "newsView": return newsView();
            case "getSpecialList": return special();
            case "live": return live();
            case "liveChat": return liveChat();
            case "inquire": return inquire();
            case "viewDiscloseInfo": return disclose();
            case "viewActivity": return activity();
            case "viewSpaceInfo": return spaceInfo();
            case "getPreNewsList": return digest();
            case "getDownLoadPage": return download();
            case "getGeneralizeRule": return rule();
            case "getRecommendPage": return recommend();
            default: return null;
        }
    }

    private String newsView() {
        String out = q.get("outLinkAddress");
        long id = queryId();
        JsonObject n = st.find("news", id);
        if (out != null && "1".equals(q.get("linkType"))) {
            if (n != null)
                bump(n);
            // The app appends the external address unencoded: take all of it up to "&linkType=".
            String raw = q.get("__raw");
            int from = raw.indexOf("outLinkAddress=");
            int to = raw.indexOf("&linkType=");
            String target = from >= 0 && to > from ? raw.substring(from + "outLinkAddress=".length(), to) : out;
            return head("正在跳转") + "<meta http-equiv=\"refresh\" content=\"0;url=" + h(target) + "\"><p>正在打开 <a href=\""
                    + h(target) + "\">" + h(target) + "</a></p>" + TAIL;
        }
        if (n == null)
            return notFound("文章");
        bump(n);
        StringBuilder sb = new StringBuilder(head(se(n, "title")));
        sb.append("<h1>").append(h(se(n, "title"))).append("</h1><p>").append(h(se(n, "_source")))
                .append(" ").append(h(se(n, "createdDate"))).append(" 阅读 ").append(i(n, "readCount")).append("</p>");
        sb.append(images(n));
        for (String para : se(n, "_content").split("\n"))
            sb.append("<p>").append(h(para)).append("</p>");
        if (i(n, "isShare", 1) == 1)
            sb.append(share());
        sb.append("<p>").append(report(1, id)).append("</p>");
        // related: other news of the same first category
        sb.append("<h3>相关新闻</h3>");
        int shown = 0;
        for (JsonObject other : st.table("news")) {
            if (other == n || shown >= 3 || arr(other, "_categoryIds").size() == 0 || arr(n, "_categoryIds").size() == 0
                    || !arr(other, "_categoryIds").get(0).equals(arr(n, "_categoryIds").get(0)))
                continue;
            shown++;
            sb.append("<p>").append(link("newRelated", js("id", l(other, "id"), "isReviews", i(other, "isReviews", 1),
                    "isShare", i(other, "isShare", 1), "isLike", i(other, "isLike", 1), "linkType", i(other, "linkType"),
                    "modelType", i(other, "modelType"), "linkAddress", se(other, "linkAddress"), "title", enc(se(other, "title"))),
                    se(other, "title"))).append("</p>");
        }
        if (i(n, "isReviews", 1) == 1)
            sb.append(comments(1, id));
        return sb.append(TAIL).toString();
    }

    private String special() {
        long id = queryId();
        JsonObject sp = st.find("specials", id);
        if (sp == null)
            return notFound("专题");
        bump(sp);
        StringBuilder sb = new StringBuilder(head(se(sp, "specialName")));
        sb.append("<h1>").append(h(se(sp, "specialName"))).append("</h1><img src=\"").append(h(se(sp, "specialImage")))
                .append("\"><p>").append(h(se(sp, "specialDesc"))).append("</p>");
        for (JsonElement e : arr(sp, "_newsIds")) {
            JsonObject n = st.find("news", e.getAsLong());
            if (n != null)
                sb.append("<p>").append(link("newRelated", js("id", l(n, "id"), "isReviews", i(n, "isReviews", 1),
                        "isShare", i(n, "isShare", 1), "isLike", i(n, "isLike", 1), "linkType", i(n, "linkType"),
                        "modelType", i(n, "modelType"), "linkAddress", se(n, "linkAddress"), "title", enc(se(n, "title"))),
                        se(n, "title"))).append(" <span>").append(h(se(n, "createdDate"))).append("</span></p>");
        }
        for (JsonElement e : arr(sp, "_liveIds"))
            sb.append("<p>").append(link("live", js("id", e.getAsLong()), "观看直播")).append("</p>");
        sb.append(share()).append(comments(10, id));
        return sb.append(TAIL).toString();
    }

    private String live() {
        long id = queryId();
        JsonObject lv = st.find("lives", id);
        if (lv == null)
            return notFound("直播");
        if ("liveHost".equals(q.get("part")))
            return head("主持人") + "<p>" + h(se(lv, "_hostNotes")) + "</p>" + TAIL;
        bump(lv);
        String state = Api.liveState(lv);
        StringBuilder sb = new StringBuilder(head(se(lv, "liveTitle")));
        sb.append("<h1>").append(h(se(lv, "liveTitle"))).append("</h1><p>").append(h(state)).append(" ")
                .append(h(se(lv, "startDate"))).append(" 在线 ").append(i(lv, "onlineCount")).append("</p>");
        sb.append(images(lv)).append("<p>").append(h(se(lv, "_content"))).append("</p>");
        if (state.equals("正在直播"))
            sb.append("<iframe src=\"").append(h(pageUrl("infos", "liveChat", id))).append("\"></iframe>");
        else
            sb.append("<iframe src=\"").append(h(st.base + XancServer.HEAD_PATH + "infos.app?actionMethod=live&part=liveHost&queryId=" + id))
                    .append("\"></iframe>");
        sb.append(share());
        return sb.append(TAIL).toString();
    }

    private String liveChat() {
        long id = queryId();
        JsonObject lv = st.find("lives", id);
        if (lv == null)
            return notFound("直播");
        StringBuilder sb = new StringBuilder(head("直播互动"));
        sb.append("<meta http-equiv=\"refresh\" content=\"10\">");
        List<JsonObject> chats = new ArrayList<>();
        for (JsonObject c : st.table("liveChats")) {
            if (l(c, "liveId") == id)
                chats.add(c);
        }
        Store.newestFirst(chats, "createdDate");
        if (chats.isEmpty())
            sb.append("<p>还没有人发言，快来抢沙发</p>");
        for (JsonObject c : chats) {
            JsonObject a = api.account(l(c, "acctId"));
            sb.append("<div><b>").append(h(api.nameOf(a))).append("</b> <span>")
                    .append(h(se(c, "createdDate").length() >= 16 ? se(c, "createdDate").substring(11, 16) : se(c, "createdDate")))
                    .append("</span><br>").append(h(se(c, "contents"))).append("</div>");
        }
        return sb.append(TAIL).toString();
    }

    /** The questionnaire form; submitted answers are stored and the page reports xnc://success. */
    private String inquire() {
        long id = queryId();
        JsonObject qn = st.find("questionnaires", id);
        if (qn == null)
            return notFound("问卷");
        String who = api.who(userId());
        if (q.containsKey("submit")) {
            boolean already = false;
            for (JsonObject a : st.table("answers")) {
                if (l(a, "questionnaireId") == id && who.equals(se(a, "who")))
                    already = true;
            }
            if (!already && Api.questionnaireState(qn).equals("进行中")) {
                JsonObject ans = new JsonObject();
                for (int n = 0; n < arr(qn, "_questions").size(); n++)
                    ans.addProperty("q" + n, q.get("q" + n) == null ? "" : q.get("q" + n));
                st.insert("answers", Store.obj("questionnaireId", id, "who", who, "answers", ans));
            }
            String done = "xnc://success?parameter=" + js("isShowResult", "1");
            return head("提交成功") + "<script>location.href=\"" + done + "\";</script><p>提交成功，感谢参与！</p><p>"
                    + link(done, "查看结果") + "</p>" + TAIL;
        }
        bump(qn);
        boolean answered = false;
        for (JsonObject a : st.table("answers")) {
            if (l(a, "questionnaireId") == id && who.equals(se(a, "who")))
                answered = true;
        }
        StringBuilder sb = new StringBuilder(head(se(qn, "title")));
        sb.append("<h1>").append(h(se(qn, "title"))).append("</h1><p>").append(h(Api.questionnaireState(qn)))
                .append(" 已有 ").append(api.answerCount(id)).append(" 人参与</p><p>").append(h(se(qn, "_desc"))).append("</p>");
        boolean open = Api.questionnaireState(qn).equals("进行中");
        if (answered || !open) {
            for (int n = 0; n < arr(qn, "_questions").size(); n++) {
                JsonObject question = arr(qn, "_questions").get(n).getAsJsonObject();
                sb.append("<h3>").append(n + 1).append(". ").append(h(se(question, "title"))).append("</h3>");
                for (JsonElement opt : arr(question, "options")) {
                    int votes = 0;
                    for (JsonObject a : st.table("answers")) {
                        if (l(a, "questionnaireId") == id && opt.getAsString().equals(se(a.getAsJsonObject("answers"), "q" + n)))
                            votes++;
                    }
                    sb.append("<p>").append(h(opt.getAsString())).append("：").append(votes).append(" 票</p>");
                }
            }
            return sb.append(TAIL).toString();
        }
        sb.append("<form method=\"get\" action=\"").append(h(st.base + XancServer.HEAD_PATH + "infos.app")).append("\">")
                .append("<input type=\"hidden\" name=\"actionMethod\" value=\"inquire\"><input type=\"hidden\" name=\"submit\" value=\"1\">")
                .append("<input type=\"hidden\" name=\"userId\" value=\"").append(userId()).append("\">")
                .append("<input type=\"hidden\" name=\"identify_key\" value=\"").append(h(q.get("identify_key"))).append("\">");
        for (int n = 0; n < arr(qn, "_questions").size(); n++) {
            JsonObject question = arr(qn, "_questions").get(n).getAsJsonObject();
            sb.append("<h3>").append(n + 1).append(". ").append(h(se(question, "title"))).append("</h3>");
            for (JsonElement opt : arr(question, "options"))
                sb.append("<label><input type=\"radio\" name=\"q").append(n).append("\" value=\"").append(h(opt.getAsString()))
                        .append("\"> ").append(h(opt.getAsString())).append("</label><br>");
        }
        sb.append("<input type=\"hidden\" name=\"queryId\" value=\"").append(id).append("\">");
        sb.append("<p><button type=\"submit\">提交</button></p></form>");
        return sb.append(TAIL).toString();
    }

    private String disclose() {
        long id = queryId();
        JsonObject d = st.find("disclosures", id);
        if (d == null)
            return notFound("爆料");
        bump(d);
        StringBuilder sb = new StringBuilder(head(se(d, "realnewsTypeValue")));
        sb.append("<h1>").append(h(se(d, "realnewsTypeValue"))).append("</h1><p>发生时间 ")
                .append(h(se(d, "happenDate"))).append("<br>发生地点 ").append(h(se(d, "happenAddress"))).append(" ")
                .append(map(se(d, "happenAddress"), se(d, "realnewsTypeValue"), null)).append("</p><p>")
                .append(h(se(d, "realnewsDesc"))).append("</p>").append(bigImages(d));
        sb.append(share()).append("<p>").append(report(5, id)).append("</p>").append(comments(5, id));
        return sb.append(TAIL).toString();
    }

    private String activity() {
        long id = queryId();
        JsonObject a = st.find("activities", id);
        if (a == null)
            return notFound("活动");
        bump(a);
        int parted = api.signups(id).size();
        String status = Api.status(a);
        StringBuilder sb = new StringBuilder(head(se(a, "activityTitle")));
        sb.append("<h1>").append(h(se(a, "activityTitle"))).append("</h1><p>").append(h(status)).append(" · ")
                .append(h(se(a, "activityTypeValue"))).append("</p>");
        sb.append(images(a));
        sb.append("<p>时间：").append(h(se(a, "startDate"))).append(" 至 ").append(h(se(a, "endDate"))).append("</p>");
        sb.append("<p>地点：").append(h(se(a, "activityAddress"))).append(" ").append(map(se(a, "activityAddress"), se(a, "activityTitle"), a)).append("</p>");
        sb.append("<p>已报名 ").append(parted).append(i(a, "activityMaxNum") > 0 ? " / 限 " + i(a, "activityMaxNum") + " 人" : " 人")
                .append("，").append("1".equals(se(a, "isPay")) ? "收费活动" : "免费活动").append("</p>");
        for (String para : se(a, "_content").split("\n"))
            sb.append("<p>").append(h(para)).append("</p>");
        JsonObject mine = userId() > 0 ? api.signup(id, userId()) : null;
        if (mine != null)
            sb.append("<p>").append(link("verification", js("id", id, "isOff", mine.get("isOff").getAsBoolean()),
                    mine.get("isOff").getAsBoolean() ? "已核销" : "我的报名凭证")).append("</p>");
        else if (!status.equals("已结束"))
            sb.append("<p>").append(link("sign", js("id", id, "partedNum", String.valueOf(parted), "maxNum", String.valueOf(i(a, "activityMaxNum"))), "我要报名")).append("</p>");
        if (!empty(se(a, "_phone")))
            sb.append(link("phone", js("phone", se(a, "_phone")), "咨询电话"));
        sb.append(share()).append("<p>").append(report(3, id)).append("</p>");
        if (i(a, "isReviews", 1) == 1)
            sb.append(comments(3, id));
        return sb.append(TAIL).toString();
    }

    private String spaceInfo() {
        long id = queryId();
        JsonObject p = st.find("spacePosts", id);
        if (p == null)
            return notFound("动态");
        bump(p);
        JsonObject item = api.spaceItem(p, userId());
        StringBuilder sb = new StringBuilder(head(se(item, "nickName")));
        sb.append("<p><a href=\"").append(h("xnc://space?parameter=" + js("id", l(p, "acctId"), "bigShotVip", se(item, "bigShotVip"))))
                .append("\"><img src=\"").append(h(se(item, "photo"))).append("\"> <b>")
                .append(h(se(item, "nickName"))).append("</b></a> <span>").append(h(se(item, "position"))).append("</span></p>");
        sb.append("<p>").append(h(se(p, "content"))).append("</p>").append(bigImages(p));
        if (!empty(se(p, "url")))
            sb.append("<p>").append(link("outLink", js("url", se(p, "url")), se(p, "url"))).append("</p>");
        sb.append("<p>").append(h(se(p, "createdDate"))).append(" ").append(h(se(p, "positions")))
                .append(" 阅读 ").append(i(p, "readCount")).append(" 赞 ").append(l(item, "likeCount")).append("</p>");
        if (userId() > 0 && userId() == l(p, "acctId"))
            sb.append(link("delete", js("id", id), "删除"));
        sb.append(share()).append(report(2, id)).append(comments(2, id));
        return sb.append(TAIL).toString();
    }

    /** Morning (1) / evening (2) digest: the latest news, each a plain link to its page. */
    private String digest() {
        int pushType = "2".equals(q.get("pushType")) ? 2 : 1;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : st.table("news")) {
            if (i(n, "linkType") == 0)
                rows.add(n);
        }
        Store.newestFirst(rows, "createdDate");
        StringBuilder sb = new StringBuilder(head(pushType == 1 ? "早报" : "晚报"));
        sb.append("<h1>").append(pushType == 1 ? "早安·新闻早报" : "晚安·新闻晚报").append("</h1>");
        for (int n = 0; n < rows.size() && n < 8; n++) {
            JsonObject item = rows.get(n);
            sb.append("<p><a href=\"").append(h(pageUrl("infos", "newsView", l(item, "id")))).append("\">")
                    .append(h(se(item, "title"))).append("</a> <span>").append(h(se(item, "createdDate"))).append("</span></p>");
        }
        return sb.append(TAIL).toString();
    }

    private String download() {
        JsonObject version = null;
        JsonObject versions = st.seed.getAsJsonObject("versions");
        if (versions != null && versions.has("BBXA")) {
            for (JsonElement e : versions.getAsJsonArray("BBXA")) {
                if ("ANDVERSION".equals(se(e.getAsJsonObject(), "versionCode")))
                    version = e.getAsJsonObject();
            }
        }
        return head("下载客户端") + "<h1>下载客户端</h1><p>最新版本：" + h(version == null ? "" : se(version, "comments"))
                + "</p><p>" + link(se(st.seed, "apkUrl"), "下载 Android 版") + "</p>" + TAIL;
    }

    private String rule() {
        JsonObject cfg = st.seed.getAsJsonObject("inviteConfig");
        StringBuilder sb = new StringBuilder(head("推广规则"));
        sb.append("<h1>推广规则</h1>");
        for (String para : se(cfg, "promotionRule").split("\n"))
            sb.append("<p>").append(h(para)).append("</p>");
        return sb.append(TAIL).toString();
    }

    /** The invite page of the user queryId: the invite code (the phone's last 6 digits) and share links. */
    private String recommend() {
        JsonObject cfg = st.seed.getAsJsonObject("inviteConfig");
        JsonObject a = api.account(queryId());
        StringBuilder sb = new StringBuilder(head("邀请好友"));
        sb.append("<h1>邀请好友</h1><p>").append(h(se(cfg, "inviteCue"))).append("</p>");
        if (a != null) {
            String phone = se(a, "phone");
            String code = phone.length() >= 6 ? phone.substring(phone.length() - 6) : "";
            sb.append("<p>").append(h(api.nameOf(a))).append(" 的邀请码：<b>").append(h(code)).append("</b>，已邀请 ")
                    .append(i(a, "inviteCount")).append(" 人</p>");
            String value = se(cfg, "promotionValue").replace("{code}", code);
            String[] names = {"朋友圈", "微信", "微博", "QQ", "QQ空间", "短信"};
            sb.append("<p>");
            for (int n = 0; n < names.length; n++)
                sb.append(link("share", js("shareType", String.valueOf(n + 1), "promotionValue", enc(value)), names[n]));
            sb.append("</p>");
        }
        sb.append("<p>").append(link("rule", js(), "推广规则")).append("</p>");
        return sb.append(TAIL).toString();
    }

    // ------------------------------------------------------------------ community pages

    private String community(String action) {
        long id = queryId();
        switch (action) {
            case "viewComyBulletin": {
                JsonObject b = st.find("bulletins", id);
                if (b == null)
                    return notFound("公告");
                return head(se(b, "title")) + "<h1>" + h(se(b, "title")) + "</h1><p>" + h(se(b, "createDate"))
                        + "</p><p>" + h(se(b, "_content")) + "</p>" + TAIL;
            }
            case "viewComyActivity":
            case "applyComyActivity": {
                JsonObject a = st.find("comyActivities", id);
                if (a == null)
                    return notFound("活动");
                bump(a);
                JsonObject order = null;
                for (JsonObject o : st.table("comyOrders")) {
                    if (l(o, "activId") == id && l(o, "signupId") == userId())
                        order = o;
                }
                StringBuilder sb = new StringBuilder(head(se(a, "title")));
                sb.append("<h1>").append(h(se(a, "title"))).append("</h1><p>").append(h(Api.status(a))).append("</p>")
                        .append(images(a)).append("<p>时间：").append(h(se(a, "startDate"))).append(" 至 ").append(h(se(a, "endDate")))
                        .append("</p><p>地点：").append(h(se(a, "commAddress"))).append("</p><p>").append(h(se(a, "_content"))).append("</p>");
                if (order == null)
                    sb.append(link("sign", js("id", id, "partedNum", "0", "maxNum", String.valueOf(i(a, "maxCount"))), "我要报名"));
                else if (!"2".equals(se(order, "orderStatus")))
                    sb.append(link("payCommunityNeighborhood", js("id", id), "去支付"));
                else
                    sb.append(link("verification", js("id", id, "isOff", order.get("isOff").getAsBoolean()), "我的核销码"));
                sb.append(share()).append(comments(32, id));
                return sb.append(TAIL).toString();
            }
            case "viewHomeInfo": {
                JsonObject p = st.find("homePosts", id);
                if (p == null)
                    return notFound("内容");
                bump(p);
                JsonObject author = api.account(l(p, "createId"));
                StringBuilder sb = new StringBuilder(head(api.nameOf(author)));
                sb.append("<p><a href=\"").append(h("xnc://space?parameter=" + js("id", l(p, "createId"), "bigShotVip", author == null ? "0" : se(author, "bigShotVip"))))
                        .append("\"><b>").append(h(api.nameOf(author))).append("</b></a> <span>").append(h(se(p, "typeCodeValue")))
                        .append("</span></p><p>").append(h(se(p, "context"))).append("</p>").append(bigImages(p))
                        .append("<p>").append(h(se(p, "publishDate"))).append("</p>");
                if (userId() > 0 && userId() == l(p, "createId"))
                    sb.append(link("delete", js("id", id), "删除"));
                sb.append(report(27, id)).append(comments(27, id));
                return sb.append(TAIL).toString();
            }
            case "viewCommunity": {
                JsonObject c = st.find("communities", id);
                if (c == null)
                    return notFound("社区");
                return head(se(c, "commName")) + "<h1>" + h(se(c, "commName")) + "</h1>" + images(c) + "<p>"
                        + h(se(c, "commAddress")) + " " + map(se(c, "commAddress"), se(c, "commName"), c) + "</p><p>"
                        + h(se(c, "introduction")) + "</p>" + TAIL;
            }
            case "viewComyEstate": {
                JsonObject e = st.seed.getAsJsonObject("comyEstate");
                return head("入驻协议") + "<h1>入驻协议</h1><p>" + h(se(e, "businessRules")) + "</p><p>"
                        + link("phone", js("phone", se(e, "servicePhone")), "客服电话 " + se(e, "servicePhone")) + "</p>" + TAIL;
            }
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ e-paper site

    private static final Pattern EPAPER = Pattern.compile("^/epaper/(xarb|xawb)/(\\d{4}-\\d{2}-\\d{2})/(node|content)_(\\d+)\\.htm$");

    /** The e-paper site: /db_xarb, /db_xawb (latest edition) and /epaper/<warp>/<date>/node_N.htm | content_N.htm. */
    String epaper(String path, Map<String, String> query) {
        this.q = query;
        api.req = Store.obj("Secdata", Store.obj("identify_key", q.get("identify_key") == null ? "" : q.get("identify_key")));
        String warp;
        String date = null;
        String kind = "node";
        long num = -1;
        if (path.equals("/db_xarb") || path.equals("/db_xawb")) {
            warp = path.substring(4);
        } else {
            Matcher m = EPAPER.matcher(path);
            if (!m.matches())
                return null;
            warp = m.group(1);
            date = m.group(2);
            kind = m.group(3);
            num = Long.parseLong(m.group(4));
        }
        JsonObject edition = null;
        for (JsonObject e : st.table("epaper")) {
            if (warp.equals(se(e, "warp")) && (date == null ? edition == null || se(e, "date").compareTo(se(edition, "date")) > 0 : date.equals(se(e, "date"))))
                edition = e;
        }
        if (edition == null)
            return null;
        date = se(edition, "date");
        JsonObject paper = api.paperByWarp(warp);
        String paperName = paper == null ? "" : se(paper, "paperName");
        List<JsonObject> pages = new ArrayList<>();
        for (JsonElement p : arr(edition, "pages"))
            pages.add(p.getAsJsonObject());
        if (pages.isEmpty())
            return null;
        if (kind.equals("content")) {
            for (JsonObject pg : pages) {
                for (JsonElement ae : arr(pg, "articles")) {
                    JsonObject art = ae.getAsJsonObject();
                    if (l(art, "bc") == num)
                        return article(warp, date, paperName, pg, art);
                }
            }
            return null;
        }
        int index = 0;
        for (int n = 0; n < pages.size(); n++) {
            if (l(pages.get(n), "node") == num)
                index = n;
        }
        JsonObject pg = pages.get(index);
        String pageUrl = st.base + "/epaper/" + warp + "/" + date + "/node_" + l(pg, "node") + ".htm";
        StringBuilder sb = new StringBuilder(head(paperName + " " + date));
        sb.append("<h1>").append(h(paperName)).append(" ").append(h(date)).append("</h1><p><b>").append(h(se(pg, "name"))).append("</b></p>");
        sb.append("<p><img src=\"").append(h(se(pg, "image"))).append("\"></p>");
        sb.append("<script>var left=window.AndroidMessage?AndroidMessage.getMsg():0;</script>");
        for (JsonElement ae : arr(pg, "articles")) {
            JsonObject art = ae.getAsJsonObject();
            sb.append("<p><a href=\"").append(h(st.base + "/epaper/" + warp + "/" + date + "/content_" + l(art, "bc") + ".htm"))
                    .append("\">").append(h(se(art, "title"))).append("</a></p>");
        }
        String info = "xnc://information?";
        sb.append("<p>")
                .append(link(info + "bm=" + js("type", 1), "版面订阅"))
                .append(link(info + "bm=" + js("type", 2, "node", l(pg, "node"), "name", enc(se(pg, "name")), "url", pageUrl, "warp", warp, "date", date), "收藏本版"))
                .append(link(info + "bm=" + js("type", 3, "node", l(pg, "node"), "name", enc(se(pg, "name")), "warp", warp, "date", date), "点赞"))
                .append(link(info + "hd=" + js("hdaddress", se(pg, "pdf"), "warp", warp, "node", l(pg, "node"), "date", date, "name", enc(se(pg, "name"))), "高清PDF"))
                .append(link(info + "shareinfor=" + js("name", enc(paperName + " " + se(pg, "name")), "imgsrc", se(pg, "image"), "Url", pageUrl, "types", 1), "分享"))
                .append(link(info + "cut=" + js("warp", warp.equals("xarb") ? "xawb" : "xarb"), warp.equals("xarb") ? "切换到晚报" : "切换到日报"))
                .append(link(info + "back=fanhui", "返回"))
                .append("</p><p>");
        if (index > 0)
            sb.append(link(st.base + "/epaper/" + warp + "/" + date + "/node_" + l(pages.get(index - 1), "node") + ".htm", "上一版"));
        if (index + 1 < pages.size())
            sb.append(link(st.base + "/epaper/" + warp + "/" + date + "/node_" + l(pages.get(index + 1), "node") + ".htm", "下一版"));
        else
            sb.append(link(info + "end", "下一版"));
        sb.append(link(info + "bmtip", "往期"));
        return sb.append("</p>").append(TAIL).toString();
    }

    private String article(String warp, String date, String paperName, JsonObject pg, JsonObject art) {
        String url = st.base + "/epaper/" + warp + "/" + date + "/content_" + l(art, "bc") + ".htm";
        String info = "xnc://information?";
        StringBuilder sb = new StringBuilder(head(se(art, "title")));
        // The page reports the read (opType 2) as it opens.
        sb.append("<script>location.href=\"").append(info).append("parament=")
                .append(js("bc", l(art, "bc"), "name", enc(se(art, "title")), "data", date, "bcNamae", enc(se(pg, "name")), "warp", warp))
                .append("\";</script>");
        sb.append("<h1>").append(h(se(art, "title"))).append("</h1><p>").append(h(paperName)).append(" ")
                .append(h(date)).append(" ").append(h(se(pg, "name"))).append("</p>");
        for (String para : se(art, "content").split("\n"))
            sb.append("<p>").append(h(para)).append("</p>");
        sb.append("<p>")
                .append(link(info + "xqinfor=" + js("types", 0, "bc", l(art, "bc"), "name", enc(se(art, "title")), "Url", url, "warp", warp), "收藏"))
                .append(link(info + "xqinfor=" + js("types", 1, "bc", l(art, "bc"), "name", enc(se(art, "title")), "bcNamae", enc(se(pg, "name")), "data", date, "warp", warp), "点赞"))
                .append(link(info + "shareinfor=" + js("name", enc(se(art, "title")), "imgsrc", se(pg, "image"), "Url", url, "types", 1), "分享"))
                .append(link(st.base + "/epaper/" + warp + "/" + date + "/node_" + l(pg, "node") + ".htm", "返回版面"))
                .append("</p>");
        return sb.append(TAIL).toString();
    }
}
