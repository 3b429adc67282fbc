// Stand-in for the recruitment server's API handlers: one branch per ApiImpl call, computed from the
// request and the Store's state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class Api {

    /** One request: its parameters, uploaded file, session, and the cookie the reply sets. */
    static class Req {
        Map<String, String> p;
        byte[] file;
        Store.Session session;
        String setCookie;

        String s(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p.get(k).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    /** Thrown to answer a refusal. */
    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Store st;
    private final Random random = new Random();

    Api(Store st) {
        this.st = st;
    }

    static JsonObject reply(boolean success, int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return reply(true, 0, "ok", data);
    }

    private static Refusal no(String message) {
        return new Refusal(100001, message);
    }

    private static void need(boolean ok, String message) {
        if (!ok) {
            throw no(message);
        }
    }

    private static String need(Req r, String key, String message) {
        String v = r.s(key);
        need(v != null, message);
        return v;
    }

    /** A page of a list: pageNo from 1, pageSize, totalPages. */
    private static JsonObject page(List<JsonObject> all, Req r) {
        int no = Math.max(1, r.i("pageNo", 1));
        int size = Math.max(1, r.i("pageSize", 10));
        JsonArray data = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) {
            data.add(all.get(i));
        }
        JsonObject o = ok(data);
        o.addProperty("pageNo", no);
        o.addProperty("totalPages", (all.size() + size - 1) / size);
        return o;
    }

    private static boolean contains(String text, String keyword) {
        return keyword == null || (text != null && text.toLowerCase().contains(keyword.toLowerCase()));
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    JsonObject handle(String path, Req r) {
        switch (path) {
            case "/api/user/verification_code":
                return code(r);
            case "/api/user/login":
                return login(r);
            case "/api/user/logout":
                if (r.session != null) {
                    st.sessions.values().remove(r.session);
                }
                r.setCookie = "SESSIONID=; Path=/campus; Max-Age=0";
                return ok(null);
            default:
                break;
        }
        if (r.session == null) {
            throw new Refusal(100013, "请先登录");
        }
        Store.Account a = r.session.account;
        switch (path) {
            case "/api/user/password/modify":
                return password(r, a);
            case "/api/upload":
                need(r.file != null && r.file.length > 0, "请选择文件");
                return ok(new com.google.gson.JsonPrimitive(st.save(r.file)));
            case "/api/personal/info/modify":
                for (String k : new String[] {"head", "idCard", "name", "number", "qualifications", "school", "specialty"}) {
                    if (r.s(k) != null) {
                        a.info.addProperty(k, r.s(k));
                    }
                }
                if (r.s("sex") != null) {
                    a.info.addProperty("sex", r.i("sex", 0));
                }
                return ok(a.info);
            case "/api/personal/summary":
                return ok(summary(a));
            case "/api/personal/student":
                return ok(student(r.s("number"), r.s("idcard")));
            case "/api/personal/student/bind":
                return bind(r, a);
            case "/api/job/newest":
            case "/api/job/recommend":
            case "/api/company/jobs":
                return jobs(path, r, a);
            case "/api/job/detail": {
                JsonObject job = Store.byId(st.jobs, r.i("jobId", -1));
                need(job != null, "职位不存在");
                return ok(st.jobDetail(job, a));
            }
            case "/api/job/type":
                return ok(list(st.types));
            case "/api/job/collect_job":
                return collect(r, a);
            case "/api/job/collection/list": {
                List<JsonObject> rows = new ArrayList<>();
                for (int i = a.collected.size() - 1; i >= 0; i--) {
                    rows.add(st.jobRow(Store.byId(st.jobs, a.collected.get(i)), a));
                }
                return page(rows, r);
            }
            case "/api/job/collection/delete":
                for (String id : need(r, "jobIds", "请选择职位").split(",")) {
                    if (!id.trim().isEmpty()) {
                        a.collected.remove(Integer.valueOf(id.trim()));
                    }
                }
                return ok(null);
            case "/api/job/deliver_job":
                return deliver(r, a);
            case "/api/job/deliver/list": {
                List<JsonObject> rows = new ArrayList<>();
                for (int i = a.delivers.size() - 1; i >= 0; i--) {
                    JsonObject d = a.delivers.get(i);
                    if (r.s("status") == null || d.get("status").getAsInt() == r.i("status", -1)) {
                        rows.add(st.deliveryView(d, a));
                    }
                }
                return page(rows, r);
            }
            case "/api/job/deliver/detail": {
                JsonObject d = Store.byId(a.delivers, r.i("deliverId", -1));
                need(d != null, "投递记录不存在");
                return ok(st.deliveryView(d, a));
            }
            case "/api/company/search": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject c : st.companies) {
                    if (contains(c.get("name").getAsString(), r.s("keyword"))) {
                        rows.add(Store.pick(c, "id", "name", "photo", "scale"));
                    }
                }
                return page(rows, r);
            }
            case "/api/company/detail": {
                JsonObject c = Store.byId(st.companies, r.i("companyId", -1));
                need(c != null, "公司不存在");
                return ok(c);
            }
            case "/api/personal/cv":
                return ok(a.cv);
            case "/api/personal/cv/modify":
                for (String k : new String[] {"intention", "skill", "evaluating"}) {
                    if (r.s(k) != null) {
                        a.cv.addProperty(k, r.s(k));
                    }
                }
                return ok(a.cv);
            case "/api/personal/cv/internship/modify":
                return ok(experience(r, a, "internships", "internshipId",
                        "company", "position", "jobContent", "jobPerformance"));
            case "/api/personal/cv/project/modify":
                return ok(experience(r, a, "projects", "projectId",
                        "name", "position", "description", "performance"));
            case "/api/personal/cv/internship/delete":
                return ok(remove(a, "internships", r.i("internshipId", -1)));
            case "/api/personal/cv/project/delete":
                return ok(remove(a, "projects", r.i("projectId", -1)));
            case "/api/personal/works":
                return page(a.works, r);
            case "/api/personal/works/detail": {
                JsonObject w = Store.byId(a.works, r.i("worksId", -1));
                need(w != null, "作品不存在");
                return ok(w);
            }
            case "/api/personal/integral":
                return ok(Store.integral(a));
            case "/api/personal/integral/task": {
                JsonArray list = new JsonArray();
                for (JsonObject t : st.tasks) {
                    JsonObject o = Store.pick(t, "id", "name", "content");
                    o.addProperty("complete", st.taskState(t, a, today()));
                    list.add(o);
                }
                return ok(list);
            }
            case "/api/personal/integral/complete_task":
                return task(r, a);
            case "/api/user/post_feedback": {
                JsonObject f = new JsonObject();
                f.addProperty("id", st.id());
                f.addProperty("userId", a.id);
                f.addProperty("title", need(r, "title", "请填写标题"));
                f.addProperty("context", need(r, "context", "请填写反馈内容"));
                f.addProperty("createtime", System.currentTimeMillis());
                st.feedback.add(f);
                return ok(f);
            }
            case "/api/user/push_msg/detail": {
                JsonObject n = Store.byId(st.notices, r.i("id", -1));
                need(n != null, "消息不存在");
                return ok(n);
            }
            default:
                throw new Refusal(404, "未知接口: " + path);
        }
    }

    private JsonObject code(Req r) {
        String phone = need(r, "phone", "请输入手机号");
        need(phone.matches("1\\d{10}"), "手机号格式不正确");
        String sign = Store.md5((phone + r.p.get("timestamp") + RecruitServer.apiKey()).getBytes(StandardCharsets.UTF_8));
        need(sign.equals(r.s("sign")), "签名错误");
        if (r.i("useType", 0) == 1) {
            need(st.account(phone) != null, "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        st.codes.put(phone, code);
        System.out.println("[SMS to " + phone + "] 验证码 " + code);
        return ok(null);
    }

    private JsonObject login(Req r) {
        String phone = need(r, "username", "请输入手机号");
        Store.Account a = st.account(phone);
        boolean byCode = r.s("code") != null;
        if (byCode) {
            need(r.s("code").equals(st.codes.get(phone)), "验证码错误");
            st.codes.remove(phone);
            if (a == null) {
                a = st.newAccount(phone);
            }
        } else {
            String pwd = need(r, "password", "请输入密码");
            need(a != null && pwd.equals(a.password), "用户名或密码错误");
        }
        String sid = UUID.randomUUID().toString().replace("-", "");
        st.sessions.put(sid, new Store.Session(a, byCode));
        r.setCookie = "SESSIONID=" + sid + "; Path=/campus; HttpOnly";
        return ok(Store.user(a));
    }

    private JsonObject password(Req r, Store.Account a) {
        String newPwd = need(r, "newPwd", "请输入新密码");
        need(newPwd.length() >= 6, "密码不能少于6位");
        if (a.password != null && !r.session.byCode) {
            need(a.password.equals(r.s("oldPwd")), "原密码错误");
        }
        a.password = newPwd;
        return ok(Store.user(a));
    }

    private JsonObject summary(Store.Account a) {
        JsonObject o = new JsonObject();
        o.add("info", a.info);
        JsonObject user = Store.user(a);
        if (a.password != null) {
            user.addProperty("password", Store.md5(a.password.getBytes(StandardCharsets.UTF_8)));
        }
        o.add("user", user);
        o.add("cv", a.cv);
        if (a.studentId != null) {
            o.add("student", Store.byId(st.students, a.studentId));
        }
        if (!a.works.isEmpty()) {
            o.add("works", a.works.get(0));
        }
        o.addProperty("cvCompletion", Store.cvCompletion(a));
        o.addProperty("worksCount", a.works.size());
        o.addProperty("integral", a.current);
        return o;
    }

    private JsonObject student(String number, String idCard) {
        for (JsonObject s : st.students) {
            if (s.get("number").getAsString().equals(number) && s.get("idCard").getAsString().equalsIgnoreCase(idCard)) {
                return s;
            }
        }
        return new JsonObject();
    }

    private JsonObject bind(Req r, Store.Account a) {
        JsonObject s = Store.byId(st.students, r.i("studentId", -1));
        need(s != null, "学籍信息不存在");
        int id = s.get("id").getAsInt();
        for (Store.Account other : st.accounts) {
            need(other == a || other.studentId == null || other.studentId != id, "该学籍已被其他账号绑定");
        }
        a.studentId = id;
        a.info.add("number", s.get("number"));
        a.info.add("idCard", s.get("idCard"));
        a.info.add("school", s.getAsJsonObject("school").get("name"));
        a.info.add("specialty", s.getAsJsonObject("major").get("name"));
        int type = s.getAsJsonObject("major").get("type").getAsInt();
        a.info.addProperty("qualifications", type == 0 ? "中专" : type == 1 ? "大专" : "本科");
        return ok(s);
    }

    /** newest (type and keyword filter), recommend (by the resume's intention) and a company's positions. */
    private JsonObject jobs(String path, Req r, Store.Account a) {
        String intention = a.cv.has("intention") ? a.cv.get("intention").getAsString() : "";
        if (path.endsWith("recommend") && intention.isEmpty()) {
            throw new Refusal(100003, "请先完善简历的求职意向");
        }
        int typeId = r.i("typeId", -1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject j : st.jobs) {
            int type = j.get("typeId").getAsInt();
            String name = j.get("name").getAsString();
            String company = Store.byId(st.companies, j.get("companyId").getAsInt()).get("name").getAsString();
            boolean match = contains(name, r.s("keyword")) || contains(company, r.s("keyword"));
            if (path.endsWith("newest")) {
                match &= typeId <= 0 || st.typeIds(typeId).contains(type);
            } else if (path.endsWith("recommend")) {
                match &= st.typeNames(type).contains(intention) || contains(name, intention);
            } else {
                match = j.get("companyId").getAsInt() == r.i("companyId", -1);
            }
            if (match) {
                rows.add(j);
            }
        }
        rows.sort((x, y) -> Long.compare(y.get("createtime").getAsLong(), x.get("createtime").getAsLong()));
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject j : rows) {
            views.add(st.jobRow(j, a));
        }
        return page(views, r);
    }

    private JsonObject collect(Req r, Store.Account a) {
        int jobId = r.i("jobId", -1);
        need(Store.byId(st.jobs, jobId) != null, "职位不存在");
        need(!a.collected.contains(jobId), "已收藏过该职位");
        a.collected.add(jobId);
        return ok(null);
    }

    private JsonObject deliver(Req r, Store.Account a) {
        int jobId = r.i("jobId", -1);
        JsonObject job = Store.byId(st.jobs, jobId);
        need(job != null, "职位不存在");
        need(Store.delivery(a, jobId) == null, "已投递过该职位");
        need(job.get("deadline").getAsLong() > System.currentTimeMillis(), "该职位已截止投递");
        JsonObject d = new JsonObject();
        d.addProperty("id", st.id());
        d.addProperty("jobId", jobId);
        d.addProperty("status", 0);
        d.addProperty("message", "");
        d.addProperty("createtime", System.currentTimeMillis());
        a.delivers.add(d);
        return ok(st.deliveryView(d, a));
    }

    /** Adds (no id) or edits an internship or project; an empty performance field removes it. */
    private JsonObject experience(Req r, Store.Account a, String listKey, String idKey,
                                  String f1, String f2, String f3, String perfKey) {
        if (!a.cv.has(listKey)) {
            a.cv.add(listKey, new JsonArray());
        }
        JsonArray list = a.cv.getAsJsonArray(listKey);
        JsonObject o = null;
        if (r.s(idKey) != null) {
            o = find(list, r.i(idKey, -1));
            need(o != null, "记录不存在");
        }
        need(r.s("beginTime") != null && r.s(f1) != null && r.s(f2) != null && r.s(f3) != null, "请填写完整");
        if (o == null) {
            o = new JsonObject();
            o.addProperty("id", st.id());
            list.add(o);
        }
        o.addProperty("beginTime", Long.parseLong(r.s("beginTime")));
        o.addProperty("endTime", r.s("endTime") == null ? 0 : Long.parseLong(r.s("endTime")));
        for (String k : new String[] {f1, f2, f3}) {
            o.addProperty(k, r.s(k));
        }
        if (r.s(perfKey) != null) {
            o.addProperty(perfKey, r.s(perfKey));
        } else {
            o.remove(perfKey);
        }
        return o;
    }

    private static JsonObject find(JsonArray list, int id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject remove(Store.Account a, String listKey, int id) {
        JsonObject o = a.cv.has(listKey) ? find(a.cv.getAsJsonArray(listKey), id) : null;
        need(o != null, "记录不存在");
        a.cv.getAsJsonArray(listKey).remove(o);
        return o;
    }

    private JsonObject task(Req r, Store.Account a) {
        JsonObject t = Store.byId(st.tasks, r.i("taskId", -1));
        need(t != null, "任务不存在");
        int state = st.taskState(t, a, today());
        need(state != 2, "sign".equals(t.get("check").getAsString()) ? "今天已签到" : "已领取过该奖励");
        need(state == 1, "任务尚未完成");
        if ("sign".equals(t.get("check").getAsString())) {
            a.signDay = today();
        } else {
            a.taken.add(t.get("id").getAsInt());
        }
        st.reward(a, t.get("points").getAsInt(), t.get("name").getAsString());
        return ok(Store.integral(a));
    }

    private static JsonArray list(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }
}
