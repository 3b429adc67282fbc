// Stand-in for the recruitment server's database: in-memory state (accounts, sessions, codes, uploads)
// seeded from seed.json, plus the views that turn it into the app's model JSON.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {

    static final long DAY = 86400000L;
    private static final Set<String> IMAGE_KEYS = new HashSet<>(Arrays.asList("head", "photo", "icon", "attachment"));

    /** One account with its profile, resume and activity. */
    static class Account {
        int id;
        String phone, password;
        JsonObject info = new JsonObject();
        JsonObject cv = new JsonObject();
        Integer studentId;
        final List<Integer> collected = new ArrayList<>();
        final List<JsonObject> delivers = new ArrayList<>();
        final List<JsonObject> works = new ArrayList<>();
        int current, total;
        final JsonArray addLog = new JsonArray();
        String signDay;
        final Set<Integer> taken = new HashSet<>();
    }

    /** A login session: whose it is and whether it came from a code login. */
    static class Session {
        final Account account;
        final boolean byCode;

        Session(Account account, boolean byCode) {
            this.account = account;
            this.byCode = byCode;
        }
    }

    final List<JsonObject> types = new ArrayList<>(), companies = new ArrayList<>(), jobs = new ArrayList<>(),
            recruiters = new ArrayList<>(), students = new ArrayList<>(), tasks = new ArrayList<>(),
            notices = new ArrayList<>(), feedback = new ArrayList<>();
    final List<Account> accounts = new ArrayList<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 1000;

    Store() {
        JsonObject seed = readSeed();
        images(seed);
        long now = System.currentTimeMillis();
        add(types, seed, "types");
        add(companies, seed, "companies");
        add(recruiters, seed, "recruiters");
        add(students, seed, "students");
        add(tasks, seed, "tasks");
        add(notices, seed, "notices");
        for (JsonObject n : notices) {
            n.addProperty("time", now - n.remove("posted").getAsLong() * DAY);
        }
        add(jobs, seed, "jobs");
        for (JsonObject j : jobs) {
            j.addProperty("createtime", now - j.remove("posted").getAsLong() * DAY);
            j.addProperty("deadline", now + j.get("deadline").getAsLong() * DAY);
        }
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            Account acc = newAccount(a.get("phone").getAsString());
            acc.password = a.get("password").getAsString();
            for (Map.Entry<String, JsonElement> f : a.getAsJsonObject("info").entrySet()) {
                acc.info.add(f.getKey(), f.getValue());
            }
            for (JsonElement w : a.getAsJsonArray("works")) {
                JsonObject work = w.getAsJsonObject().deepCopy();
                long t = now - work.remove("posted").getAsLong() * DAY;
                work.addProperty("id", id());
                work.addProperty("createtime", t);
                work.addProperty("updatetime", t);
                acc.works.add(0, work);
            }
        }
    }

    private static JsonObject readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in != null) {
                return parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
            File f = new File(System.getProperty("stub.seed", "stubs/server/seed.json"));
            return parse(Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }

    private static JsonObject parse(Reader r) {
        return JsonParser.parseReader(r).getAsJsonObject();
    }

    private static void add(List<JsonObject> to, JsonObject seed, String key) {
        for (JsonElement e : seed.getAsJsonArray(key)) {
            to.add(e.getAsJsonObject());
        }
    }

    /** Replaces each "#rrggbb" in an image field by the md5 of a stored solid-colour PNG. */
    private void images(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                images(c);
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                JsonElement v = f.getValue();
                if (IMAGE_KEYS.contains(f.getKey()) && v.isJsonPrimitive() && v.getAsString().startsWith("#")) {
                    List<String> md5s = new ArrayList<>();
                    for (String colour : v.getAsString().split(",")) {
                        md5s.add(save(png(Integer.parseInt(colour.substring(1), 16))));
                    }
                    f.setValue(new com.google.gson.JsonPrimitive(String.join(",", md5s)));
                } else {
                    images(v);
                }
            }
        }
    }

    private static byte[] png(int rgb) {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 32 * 32; i++) {
            img.setRGB(i % 32, i / 32, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Stores bytes under their md5 and returns it. */
    String save(byte[] bytes) {
        String md5 = md5(bytes);
        files.put(md5, bytes);
        return md5;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    int id() {
        return nextId++;
    }

    Account newAccount(String phone) {
        Account a = new Account();
        a.id = id();
        a.phone = phone;
        a.info.addProperty("userId", a.id);
        a.info.addProperty("phone", phone);
        a.info.addProperty("sex", 0);
        accounts.add(a);
        return a;
    }

    Account account(String phone) {
        for (Account a : accounts) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    static JsonObject byId(List<JsonObject> list, String key, int id) {
        for (JsonObject o : list) {
            if (o.has(key) && o.get(key).getAsInt() == id) {
                return o;
            }
        }
        return null;
    }

    static JsonObject byId(List<JsonObject> list, int id) {
        return byId(list, "id", id);
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src != null && src.has(k)) {
                o.add(k, src.get(k));
            }
        }
        return o;
    }

    /** The user as the login reply gives it (UserModel). */
    static JsonObject user(Account a) {
        JsonObject u = new JsonObject();
        u.addProperty("id", a.id);
        u.addProperty("username", a.phone);
        u.addProperty("hasPassword", a.password != null);
        return u;
    }

    /** A position as list rows show it (PositionModel.DataBean), with "deliver" set when the user delivered to it. */
    JsonObject jobRow(JsonObject job, Account a) {
        JsonObject row = pick(job, "id", "name", "salaryMin", "salaryMax", "addr", "qualifications", "deadline");
        JsonObject company = byId(companies, job.get("companyId").getAsInt());
        row.addProperty("companyName", company.get("name").getAsString());
        row.addProperty("companyIcon", company.get("icon").getAsString());
        JsonObject d = a == null ? null : delivery(a, job.get("id").getAsInt());
        if (d != null) {
            row.add("deliver", pick(d, "id", "status", "createtime"));
        }
        return row;
    }

    /** A position with its company and recruiter (PositionDetailModel). */
    JsonObject jobDetail(JsonObject job, Account a) {
        JsonObject o = jobRow(job, a);
        o.add("description", job.get("description"));
        o.add("company", pick(byId(companies, job.get("companyId").getAsInt()), "id", "name", "scale", "addr"));
        o.add("creator", byId(recruiters, "userId", job.get("creatorId").getAsInt()));
        return o;
    }

    static JsonObject delivery(Account a, int jobId) {
        for (JsonObject d : a.delivers) {
            if (d.get("jobId").getAsInt() == jobId) {
                return d;
            }
        }
        return null;
    }

    /** A delivery with its position (ResumeFeedbackModel.DataBean). */
    JsonObject deliveryView(JsonObject d, Account a) {
        JsonObject o = pick(d, "id", "status", "message", "createtime");
        o.add("job", jobRow(byId(jobs, d.get("jobId").getAsInt()), a));
        return o;
    }

    /** The type ids a type filter covers: itself and, for a parent, its children. */
    Set<Integer> typeIds(int typeId) {
        Set<Integer> ids = new HashSet<>();
        ids.add(typeId);
        for (JsonObject t : types) {
            if (t.get("id").getAsInt() == typeId) {
                for (JsonElement c : t.getAsJsonArray("children")) {
                    ids.add(c.getAsJsonObject().get("id").getAsInt());
                }
            }
        }
        return ids;
    }

    /** Names of a position's type and of its parent type. */
    List<String> typeNames(int typeId) {
        List<String> names = new ArrayList<>();
        for (JsonObject t : types) {
            for (JsonElement c : t.getAsJsonArray("children")) {
                if (c.getAsJsonObject().get("id").getAsInt() == typeId) {
                    names.add(c.getAsJsonObject().get("name").getAsString());
                    names.add(t.get("name").getAsString());
                }
            }
        }
        return names;
    }

    /** Resume completion in percent: intention, skills, self introduction, internships, projects, 20 each. */
    static int cvCompletion(Account a) {
        int parts = 0;
        for (String k : new String[] {"intention", "skill", "evaluating"}) {
            if (a.cv.has(k) && !a.cv.get(k).getAsString().isEmpty()) {
                parts++;
            }
        }
        for (String k : new String[] {"internships", "projects"}) {
            if (a.cv.has(k) && a.cv.getAsJsonArray(k).size() > 0) {
                parts++;
            }
        }
        return parts * 20;
    }

    /** The state of a task for a user: 0 to do, 1 reward ready, 2 taken (sign-in: 1 open today, 2 signed). */
    int taskState(JsonObject task, Account a, String today) {
        int id = task.get("id").getAsInt();
        boolean done;
        switch (task.get("check").getAsString()) {
            case "sign":
                return today.equals(a.signDay) ? 2 : 1;
            case "head":
                done = a.info.has("head") && !a.info.get("head").getAsString().isEmpty();
                break;
            case "student":
                done = a.studentId != null;
                break;
            case "cv":
                done = cvCompletion(a) == 100;
                break;
            case "deliver":
                done = !a.delivers.isEmpty();
                break;
            default:
                done = false;
        }
        return a.taken.contains(id) ? 2 : done ? 1 : 0;
    }

    /** Adds points and a log line (IntegralRecordModel). */
    void reward(Account a, int points, String reason) {
        a.current += points;
        a.total += points;
        JsonObject log = new JsonObject();
        log.addProperty("reason", reason);
        log.addProperty("integral", points);
        log.addProperty("createtime", System.currentTimeMillis());
        a.addLog.add(log);
    }

    /** The points as /api/personal/integral gives them (IntegralModel, logs as JSON text). */
    static JsonObject integral(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("current", a.current);
        o.addProperty("total", a.total);
        o.addProperty("addLog", a.addLog.toString());
        o.addProperty("costLog", "[]");
        return o;
    }
}
