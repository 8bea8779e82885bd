// Stands in for the app's backend server (host http://localhost:18080): the /api/ calls the app makes,
// the upgrade check, the package download, uploaded images and the agreement / FAQ pages. It keeps
// users, SMS codes, sessions, loan applications (from stubs/server/loans.json), orders and picks in
// memory and computes every answer from that state; tests in the same JVM drive it through the
// public methods below.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Backend {
    public static final String SIGN_KEY = "hj-sign-key";
    public static final String UPGRADE_SALT = "hj-upgrade-salt";
    public static final String APP = "haojie";
    public static final String LOANS_FILE = "stubs/server/loans.json";
    public static final int PICKS_PER_DAY = 3;

    static final String TO_CONTACT = "待联系", TO_CLOSE = "待关单", CLOSED = "已关单", ABANDONED = "已弃单";
    static final String OPEN = "待抢单";
    static final String OTHER_LENDER = "13700000000";

    private static final Map<Integer, Backend> RUNNING = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[][] FAQS = {
            {"如何抢单？", "在贷款列表中选择客户的申请，查看详情后点击抢单。每次抢单扣除1次当日抢单机会。"},
            {"每天能抢几单？", "完成实名认证的信贷员每天有" + PICKS_PER_DAY + "次抢单机会，次日恢复。"},
            {"抢单后要做什么？", "请尽快电话联系客户，确认放款后在截止时间前关单；联系不上客户可以反馈给我们。"},
    };

    /** A lender's push registration as the app sent it; phone is null when sent without a session. */
    public static final class PushRegistration {
        public final String channelId, channelType, deviceGuid, phone;

        PushRegistration(String channelId, String channelType, String deviceGuid, String phone) {
            this.channelId = channelId;
            this.channelType = channelType;
            this.deviceGuid = deviceGuid;
            this.phone = phone;
        }
    }

    static final class User {
        final String phone;
        boolean verified;
        String name = "", idNum = "", avatar = "";
        LocalDate picksDay;
        int picksLeft;

        User(String phone) {
            this.phone = phone;
        }
    }

    static final class Loan {
        final int id;
        final String city, cellphone;
        final JSONObject data;
        int revision;

        Loan(JSONObject data) {
            this.data = data;
            this.id = data.optInt("loan_application_id");
            this.city = data.optString("city");
            this.cellphone = data.optString("cellphone");
        }
    }

    static final class Order {
        final int id;
        final String lender;
        final Loan loan;
        String status = TO_CONTACT, tip, reason = "";
        final long closeTimestamp;

        Order(int id, String lender, Loan loan, long closeTimestamp) {
            this.id = id;
            this.lender = lender;
            this.loan = loan;
            this.closeTimestamp = closeTimestamp;
        }
    }

    static final class Session {
        final String phone;
        /** loan id -> revision of the application last shown to this session */
        final Map<Integer, Integer> seen = new HashMap<>();

        Session(String phone) {
            this.phone = phone;
        }
    }

    static final class Upload {
        final String phone, contentType;
        final byte[] bytes;

        Upload(String phone, String contentType, byte[] bytes) {
            this.phone = phone;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** An error reply: return_code, return_msg and optional data. */
    static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;
        final JSONObject data;

        Fail(int code, String msg) {
            this(code, msg, null);
        }

        Fail(int code, String msg, JSONObject data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    private final HttpServer http;
    private final String host;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<Integer, Loan> loans = new LinkedHashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final List<PushRegistration> registrations = new ArrayList<>();
    private int nextOrderId;
    private int latestVersionCode = 1;
    private boolean latestForce;

    private Backend(int port) throws IOException {
        host = "http://localhost:" + port;
        reset();
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---- lifecycle and test accessors ----

    /** Starts the server on port, or returns the one already running there. */
    public static synchronized Backend start(int port) {
        Backend b = RUNNING.get(port);
        if (b == null) {
            try {
                b = new Backend(port);
            } catch (IOException e) {
                throw new IllegalStateException("cannot start backend on port " + port, e);
            }
            RUNNING.put(port, b);
        }
        return b;
    }

    public void stop() {
        synchronized (Backend.class) {
            RUNNING.values().remove(this);
        }
        http.stop(0);
    }

    public static void main(String[] args) {
        start(18080);
        System.out.println("backend listening on http://localhost:18080");
    }

    /** Back to the start state: no users, sessions, orders, uploads or registrations; loans from the data file. */
    public synchronized void reset() {
        users.clear();
        smsCodes.clear();
        sessions.clear();
        loans.clear();
        orders.clear();
        uploads.clear();
        registrations.clear();
        nextOrderId = 5001;
        latestVersionCode = 1;
        latestForce = false;
        try {
            JSONArray list = new JSONObject(new String(Files.readAllBytes(Paths.get(LOANS_FILE)),
                    StandardCharsets.UTF_8)).getJSONArray("loans");
            for (int i = 0; i < list.length(); i++) {
                Loan loan = new Loan(list.getJSONObject(i));
                loans.put(loan.id, loan);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + LOANS_FILE, e);
        }
    }

    /** The code of the last SMS sent to phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Ends one session: its next call answers code 2. */
    public synchronized boolean expireSession(String sessionId) {
        return sessions.remove(sessionId) != null;
    }

    /** Ends every session of phone; returns how many there were. */
    public synchronized int expireSessions(String phone) {
        int before = sessions.size();
        sessions.values().removeIf(s -> s.phone.equals(phone));
        return before - sessions.size();
    }

    /** Marks phone's lender as verified under name / idNum (creating the user if needed). */
    public synchronized void setVerified(String phone, String name, String idNum) {
        User u = user(phone);
        u.verified = true;
        u.name = name;
        u.idNum = idNum;
    }

    /** Gives phone's lender an avatar image, served like an upload; returns its URL. */
    public synchronized String setAvatar(String phone, byte[] jpeg) {
        String name = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + ".jpg";
        uploads.put(name, new Upload(phone, "image/jpeg", jpeg));
        return user(phone).avatar = host + "/uploads/" + name;
    }

    public synchronized void setPicksLeft(String phone, int n) {
        User u = user(phone);
        u.picksDay = LocalDate.now();
        u.picksLeft = n;
    }

    public synchronized int picksLeft(String phone) {
        return picksLeft(user(phone));
    }

    /** Another lender takes the application: it leaves everyone else's lists and picking it answers 1001. */
    public synchronized int takeByOtherLender(String loanId) {
        Loan loan = loans.get(Integer.parseInt(loanId));
        if (loan == null || holder(loan) != null) {
            throw new IllegalStateException("application " + loanId + " is unknown or already taken");
        }
        return newOrder(OTHER_LENDER, loan).id;
    }

    /** phone's lender picks the application as the app's l/loan/pick does (same checks); returns the order id. */
    public synchronized int pick(String phone, String loanId) {
        try {
            return pick(new Session(phone), Collections.singletonMap("loan_application_id", loanId))
                    .getJSONObject("order").getInt("order_id");
        } catch (Fail | JSONException e) {
            throw new IllegalStateException("cannot pick " + loanId + ": " + e.getMessage(), e);
        }
    }

    /** The customer updates the application: copies shown before now are out of date (pick answers 1002). */
    public synchronized void touch(String loanId) {
        loans.get(Integer.parseInt(loanId)).revision++;
    }

    /** Sets the newest version the upgrade check offers. */
    public synchronized void setLatestVersion(int versionCode, boolean force) {
        latestVersionCode = versionCode;
        latestForce = force;
    }

    /** Removes the city's applications nobody has taken (all of them when none is taken: an empty list). */
    public synchronized void clearLoans(String city) {
        setCityLoanCount(city, 0);
    }

    /**
     * Makes the city hold n applications: removes ones without orders, oldest first, or adds copies of
     * the city's applications (new ids and customer phones) for paging.
     */
    public synchronized void setCityLoanCount(String city, int n) {
        List<Loan> inCity = cityLoans(city);
        for (int i = inCity.size() - 1; i >= 0 && inCity.size() > n; i--) {
            Loan l = inCity.get(i);
            if (!hasOrders(l)) {
                loans.remove(l.id);
                inCity.remove(i);
            }
        }
        if (inCity.size() >= n) {
            return;
        }
        List<Loan> templates = inCity.isEmpty() ? new ArrayList<>(loans.values()) : new ArrayList<>(inCity);
        int id = Collections.max(loans.keySet().isEmpty() ? Collections.singleton(100) : loans.keySet());
        for (int i = inCity.size(); i < n; i++) {
            try {
                JSONObject copy = new JSONObject(templates.get(i % templates.size()).data.toString());
                id++;
                copy.put("loan_application_id", id);
                copy.put("city", city);
                copy.put("cellphone", String.format("139%08d", id));
                JSONArray steps = copy.getJSONArray("steps");
                for (int k = 0; k < steps.length(); k++) {
                    JSONArray fields = steps.getJSONObject(k).getJSONArray("fields");
                    for (int f = 0; f < fields.length(); f++) {
                        if ("所在城市".equals(fields.getJSONObject(f).optString("field_label"))) {
                            fields.getJSONObject(f).put("value", city);
                        }
                    }
                }
                loans.put(id, new Loan(copy));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public synchronized List<PushRegistration> pushRegistrations() {
        return new ArrayList<>(registrations);
    }

    /** JSON of an order as the app gets it ({order_id, status, status_title, ...}), or null. */
    public synchronized JSONObject order(int orderId) {
        Order o = orders.get(orderId);
        return o == null ? null : orderJson(o);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = Http.read(ex.getRequestBody());
            Upload stored = path.startsWith("/uploads/") ? upload(path.substring(9)) : null;
            if (path.startsWith("/api/")) {
                api(ex, path.substring(5), body);
            } else if (path.equals("/upgrade/check")) {
                reply(ex, upgrade(Http.params(ex, body)));
            } else if (path.equals("/download/haojie.apk")) {
                Http.send(ex, 200, "application/vnd.android.package-archive",
                        ("haojie package version " + latestVersionCode).getBytes(StandardCharsets.UTF_8));
            } else if (stored != null) {
                Http.send(ex, 200, stored.contentType, stored.bytes);
            } else if (path.equals("/agree")) {
                Http.send(ex, 200, "text/html; charset=utf-8", page("用户协议",
                        "<p>欢迎使用本客户端。使用本应用即表示您同意：如实提交实名认证资料；"
                                + "仅为办理贷款业务联系抢到的客户，不泄露客户信息；遵守每日抢单次数限制。</p>"
                                + "<p><a href=\"/l/faq?app=" + APP + "\">常见问题</a></p>"));
            } else if (path.equals("/l/faq")) {
                StringBuilder sb = new StringBuilder();
                for (String[] faq : FAQS) {
                    sb.append("<h3>").append(faq[0]).append("</h3><p>").append(faq[1]).append("</p>");
                }
                sb.append("<p><a href=\"/agree?app=" + APP + "\">用户协议</a></p>");
                Http.send(ex, 200, "text/html; charset=utf-8", page("常见问题", sb.toString()));
            } else {
                Http.send(ex, 404, "text/plain; charset=utf-8", "not found: " + path);
            }
        } catch (RuntimeException | JSONException e) {
            e.printStackTrace();
            Http.send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private synchronized Upload upload(String name) {
        return uploads.get(name);
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>"
                + title + "</h2>" + body + "</body></html>";
    }

    private static JSONObject envelope(int code, String msg, JSONObject data) throws JSONException {
        JSONObject j = new JSONObject().put("return_code", code).put("return_msg", msg);
        return data == null ? j : j.put("data", data);
    }

    private static void reply(HttpExchange ex, JSONObject json) throws IOException {
        Http.send(ex, 200, "application/json; charset=utf-8", json.toString());
    }

    private void api(HttpExchange ex, String call, byte[] body) throws IOException, JSONException {
        JSONObject data;
        try {
            synchronized (this) {
                if (call.equals("l/upload")) {
                    data = upload(Http.multipart(ex.getRequestHeaders().getFirst("Content-Type"), body));
                } else {
                    Map<String, String> p = Http.params(ex, body);
                    data = call(call, p);
                    if (data == null) {
                        Http.send(ex, 404, "text/plain; charset=utf-8", "not found: /api/" + call);
                        return;
                    }
                }
            }
        } catch (Fail f) {
            reply(ex, envelope(f.code, f.getMessage(), f.data));
            return;
        }
        reply(ex, envelope(0, "ok", data));
    }

    /** Answers a signed API call, or null for an unknown call. */
    private JSONObject call(String call, Map<String, String> p) throws Fail, JSONException {
        switch (call) {
            case "sms": case "l/login": case "l/startup": case "l/logout": case "l/info": case "l/verified/info":
            case "l/verified/apply": case "l/loan/list": case "l/loan/detail": case "l/loan/pick":
            case "l/order/list": case "l/order/update": case "push/register":
                break;
            default:
                return null;
        }
        for (String k : new String[]{"version_code", "app", "device_guid", "sn"}) {
            require(p, k);
        }
        if (!p.get("sn").equals(Http.sign(p, SIGN_KEY))) {
            throw new Fail(3, "签名错误");
        }
        if (!APP.equals(p.get("app"))) {
            throw new Fail(1, "未知应用");
        }
        switch (call) {
            case "sms": return sms(p);
            case "l/login": return login(p);
            case "l/startup": return summary(session(p).phone);
            case "l/logout": session(p); sessions.remove(p.get("session_id")); return new JSONObject();
            case "l/info": return info(session(p).phone);
            case "l/verified/info": return verifiedInfo(session(p).phone);
            case "l/verified/apply": return verifiedApply(session(p).phone, p);
            case "l/loan/list": return loanList(session(p), p);
            case "l/loan/detail": return loanDetail(session(p), p);
            case "l/loan/pick": return pick(session(p), p);
            case "l/order/list": return orderList(session(p), p);
            case "l/order/update": return orderUpdate(session(p), p);
            default: return pushRegister(p);
        }
    }

    private static String require(Map<String, String> p, String key) throws Fail {
        String v = p.get(key);
        if (v == null || v.isEmpty()) {
            throw new Fail(1, "缺少参数 " + key);
        }
        return v;
    }

    private Session session(Map<String, String> p) throws Fail {
        Session s = sessions.get(p.get("session_id"));
        if (s == null) {
            throw new Fail(2, "请重新登录");
        }
        return s;
    }

    // ---- account ----

    private User user(String phone) {
        return users.computeIfAbsent(phone, User::new);
    }

    private int picksLeft(User u) {
        if (!LocalDate.now().equals(u.picksDay)) {
            u.picksDay = LocalDate.now();
            u.picksLeft = PICKS_PER_DAY;
        }
        return u.picksLeft;
    }

    private static String cellphone(Map<String, String> p) throws Fail {
        String phone = p.get("cellphone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Fail(1, "请输入正确的手机号码");
        }
        return phone;
    }

    private JSONObject sms(Map<String, String> p) throws Fail {
        String phone = cellphone(p);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": 您的验证码是 " + code);
        return new JSONObject();
    }

    private JSONObject login(Map<String, String> p) throws Fail, JSONException {
        String phone = cellphone(p);
        if (!"1".equals(p.get("agreement"))) {
            throw new Fail(1, "请同意用户协议");
        }
        String code = p.get("sms_code");
        if (code == null || code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            throw new Fail(1, "验证码错误");
        }
        smsCodes.remove(phone);
        return summary(phone).put("session_id", signIn(phone));
    }

    /** Opens a session for the phone, as a login does; tests that start signed in use it. */
    public synchronized String signIn(String phone) {
        user(phone);
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder id = new StringBuilder();
        for (byte x : b) {
            id.append(String.format("%02x", x & 0xff));
        }
        sessions.put(id.toString(), new Session(phone));
        return id.toString();
    }

    private JSONObject summary(String phone) throws JSONException {
        int open = 0;
        for (Loan l : loans.values()) {
            if (holder(l) == null && !abandonedBy(l, phone)) {
                open++;
            }
        }
        JSONArray faqs = new JSONArray();
        for (String[] faq : FAQS) {
            faqs.put(new JSONObject().put("title", faq[0]).put("detail", faq[1]));
        }
        return new JSONObject().put("total_loan_count", open).put("left_take_times", picksLeft(user(phone)))
                .put("faqs", faqs);
    }

    private JSONObject info(String phone) throws JSONException {
        User u = user(phone);
        return new JSONObject().put("cellphone", phone).put("verified", u.verified ? 1 : 0).put("name", u.name)
                .put("avatar", u.avatar);
    }

    private JSONObject verifiedInfo(String phone) throws Fail, JSONException {
        User u = user(phone);
        if (!u.verified) {
            throw new Fail(1004, "未实名认证");
        }
        return new JSONObject().put("tip", "您已通过实名认证").put("name", u.name).put("id_num", u.idNum);
    }

    private JSONObject upload(Map<String, Http.Part> parts) throws Fail, JSONException {
        Http.Part session = parts.get("session_id");
        Session s = sessions.get(session == null ? null : session.text());
        if (s == null) {
            throw new Fail(2, "请重新登录");
        }
        Http.Part image = parts.get("image");
        if (image == null || image.bytes.length == 0) {
            throw new Fail(1, "请选择图片");
        }
        String ext = image.filename != null && image.filename.matches(".*\\.[A-Za-z0-9]{1,5}")
                ? image.filename.substring(image.filename.lastIndexOf('.')).toLowerCase() : ".jpg";
        String name = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + ext;
        uploads.put(name, new Upload(s.phone, image.contentType == null ? "application/octet-stream"
                : image.contentType, image.bytes));
        return new JSONObject().put("url", host + "/uploads/" + name);
    }

    private JSONObject verifiedApply(String phone, Map<String, String> p) throws Fail, JSONException {
        String name = p.get("name") == null ? "" : p.get("name").trim();
        if (name.isEmpty()) {
            throw new Fail(1, "请填写真实姓名");
        }
        String idNum = p.get("id_num") == null ? "" : p.get("id_num").trim();
        if (!idNum.matches("\\d{15}|\\d{17}[\\dXx]")) {
            throw new Fail(1, "身份证号码格式错误");
        }
        for (String k : new String[]{"photo_url", "front_url", "back_url"}) {
            String url = p.get(k);
            Upload u = url != null && url.startsWith(host + "/uploads/")
                    ? uploads.get(url.substring((host + "/uploads/").length())) : null;
            if (u == null || !u.phone.equals(phone)) {
                throw new Fail(1, "请上传身份证照片");
            }
        }
        setVerified(phone, name, idNum);
        return new JSONObject().put("tip", "实名认证成功").put("name", name).put("id_num", idNum);
    }

    private JSONObject pushRegister(Map<String, String> p) throws Fail, JSONException {
        String channelId = require(p, "channel_id");
        if (!"jpush".equals(p.get("channel_type"))) {
            throw new Fail(1, "不支持的推送渠道");
        }
        String phone = p.containsKey("session_id") ? session(p).phone : null;
        registrations.add(new PushRegistration(channelId, p.get("channel_type"), p.get("device_guid"), phone));
        return new JSONObject();
    }

    // ---- loans and orders ----

    private static String cityName(String city) {
        return city == null ? "" : city.trim().replaceAll("市$", "");
    }

    /** The city's applications, newest first. */
    private List<Loan> cityLoans(String city) {
        List<Loan> list = new ArrayList<>();
        for (Loan l : loans.values()) {
            if (cityName(city).isEmpty() || cityName(l.city).equals(cityName(city))) {
                list.add(l);
            }
        }
        list.sort((a, b) -> {
            int c = b.data.optJSONObject("loan_info").optString("created_at")
                    .compareTo(a.data.optJSONObject("loan_info").optString("created_at"));
            return c != 0 ? c : Integer.compare(b.id, a.id);
        });
        return list;
    }

    /** The order holding the application (any status but abandoned), or null while it is open. */
    private Order holder(Loan loan) {
        for (Order o : orders.values()) {
            if (o.loan == loan && !ABANDONED.equals(o.status)) {
                return o;
            }
        }
        return null;
    }

    private boolean abandonedBy(Loan loan, String phone) {
        for (Order o : orders.values()) {
            if (o.loan == loan && o.lender.equals(phone) && ABANDONED.equals(o.status)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasOrders(Loan loan) {
        for (Order o : orders.values()) {
            if (o.loan == loan) {
                return true;
            }
        }
        return false;
    }

    private Order newOrder(String lender, Loan loan) {
        Order o = new Order(nextOrderId++, lender, loan, System.currentTimeMillis() / 1000 + 24 * 3600);
        o.tip = "请尽快联系客户，并在截止时间前完成关单";
        orders.put(o.id, o);
        return o;
    }

    private static String statusTitle(String status) {
        switch (status) {
            case TO_CONTACT: return "等待联系";
            case TO_CLOSE: return "等待关单";
            default: return status;
        }
    }

    private JSONObject orderJson(Order o) {
        try {
            return new JSONObject().put("order_id", o.id).put("status", o.status)
                    .put("status_title", statusTitle(o.status)).put("close_timestamp", o.closeTimestamp)
                    .put("tip", o.tip).put("cellphone", o.loan.cellphone);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject copy(JSONObject j) throws JSONException {
        return new JSONObject(j.toString());
    }

    /** A list row: the application, with order_id and order when this lender holds it. */
    private JSONObject row(Loan l, Order mine, Session s) throws JSONException {
        JSONObject loanInfo = copy(l.data.getJSONObject("loan_info"));
        JSONObject j = new JSONObject().put("loan_application_id", l.id)
                .put("status", mine == null ? OPEN : mine.status).put("loan_info", loanInfo)
                .put("credit_info", copy(l.data.getJSONObject("credit_info"))).put("digest", l.data.optString("digest"));
        if (mine != null) {
            j.put("order_id", mine.id).put("order", orderJson(mine));
        }
        s.seen.put(l.id, l.revision);
        return j;
    }

    private JSONObject detail(Loan l, Order mine, Session s) throws JSONException {
        User u = user(s.phone);
        JSONObject j = new JSONObject().put("loan_info", copy(l.data.getJSONObject("loan_info")))
                .put("loan_application", new JSONObject().put("loan_application_id", l.id)
                        .put("steps", new JSONArray(l.data.getJSONArray("steps").toString())))
                .put("lender", new JSONObject().put("verified", u.verified ? 1 : 0).put("left_picks", picksLeft(u)));
        if (mine != null) {
            j.put("order", orderJson(mine));
        }
        s.seen.put(l.id, l.revision);
        return j;
    }

    private Order mine(Loan l, Session s) {
        Order o = holder(l);
        return o != null && o.lender.equals(s.phone) ? o : null;
    }

    /** Pages rows: {offset: next offset or -1, key: rows[offset, offset + size)}. */
    private static JSONObject paged(List<JSONObject> rows, Map<String, String> p, String key) throws JSONException {
        int offset = Math.max(0, parse(p.get("offset"), 0));
        int size = Math.max(1, parse(p.get("size"), 30));
        JSONArray out = new JSONArray();
        for (int i = offset; i < Math.min(rows.size(), offset + size); i++) {
            out.put(rows.get(i));
        }
        return new JSONObject().put("offset", offset + size < rows.size() ? offset + size : -1).put(key, out);
    }

    private static int parse(String s, int otherwise) {
        try {
            return s == null ? otherwise : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private JSONObject loanList(Session s, Map<String, String> p) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (Loan l : cityLoans(p.get("city"))) {
            Order h = holder(l);
            if ((h == null && !abandonedBy(l, s.phone)) || (h != null && h.lender.equals(s.phone))) {
                rows.add(row(l, h, s));
            }
        }
        return paged(rows, p, "loans");
    }

    private Loan loan(String id) throws Fail {
        Loan l = loans.get(parse(id, -1));
        if (l == null) {
            throw new Fail(1, "贷款申请不存在");
        }
        return l;
    }

    private Order ownOrder(Session s, String id) throws Fail {
        Order o = orders.get(parse(id, -1));
        if (o == null || !o.lender.equals(s.phone)) {
            throw new Fail(1, "订单不存在");
        }
        return o;
    }

    private JSONObject loanDetail(Session s, Map<String, String> p) throws Fail, JSONException {
        if (p.containsKey("order_id") && !p.containsKey("loan_application_id")) {
            Order o = ownOrder(s, p.get("order_id"));
            return detail(o.loan, o, s);
        }
        Loan l = loan(require(p, "loan_application_id"));
        return detail(l, mine(l, s), s);
    }

    private JSONObject pick(Session s, Map<String, String> p) throws Fail, JSONException {
        Loan l = loan(require(p, "loan_application_id"));
        Order h = holder(l);
        if (h != null) {
            if (h.lender.equals(s.phone)) {
                throw new Fail(1, "你已经抢到这一单了");
            }
            throw new Fail(1001, "你来晚了一步，单子已被别人抢走了");
        }
        if (abandonedBy(l, s.phone)) {
            throw new Fail(1, "你已放弃过这一单");
        }
        Integer seen = s.seen.get(l.id);
        if (seen != null && seen != l.revision) {
            throw new Fail(1002, "客户资料已更新，请确认后再抢", detail(l, null, s));
        }
        User u = user(s.phone);
        if (!u.verified) {
            throw new Fail(1003, "请先实名认证");
        }
        if (picksLeft(u) <= 0) {
            throw new Fail(1005, "今天机会没有啦。");
        }
        u.picksLeft--;
        return detail(l, newOrder(s.phone, l), s);
    }

    private JSONObject orderList(Session s, Map<String, String> p) throws JSONException {
        String status = p.get("status") == null ? "0" : p.get("status");
        List<JSONObject> rows = new ArrayList<>();
        List<Order> list = new ArrayList<>(orders.values());
        Collections.reverse(list); // newest first
        for (Order o : list) {
            if (o.lender.equals(s.phone) && !ABANDONED.equals(o.status)
                    && ("0".equals(status) || status.equals(o.status))) {
                rows.add(row(o.loan, o, s));
            }
        }
        return paged(rows, p, "orders");
    }

    private JSONObject orderUpdate(Session s, Map<String, String> p) throws Fail, JSONException {
        Order o = ownOrder(s, require(p, "order_id"));
        String action = require(p, "action");
        if (!TO_CONTACT.equals(o.status) && !TO_CLOSE.equals(o.status)) {
            throw new Fail(1, "订单已" + (CLOSED.equals(o.status) ? "关闭" : "放弃"));
        }
        switch (action) {
            case "contact":
                o.status = TO_CLOSE;
                o.tip = "确认放款后请在截止时间前关单";
                break;
            case "cancel":
                o.tip = "已反馈无法联系客户，客服将尽快核实";
                break;
            case "close":
                if (!TO_CLOSE.equals(o.status)) {
                    throw new Fail(1, "请先联系客户");
                }
                o.status = CLOSED;
                o.tip = "已于" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()) + "关单";
                break;
            case "revoke":
                String reason = p.get("reason") == null ? "" : p.get("reason").trim();
                if (reason.isEmpty()) {
                    throw new Fail(1, "请填写弃单原因");
                }
                o.status = ABANDONED;
                o.reason = reason;
                o.tip = "已弃单：" + reason;
                break;
            default:
                throw new Fail(1, "未知操作");
        }
        return detail(o.loan, o, s);
    }

    // ---- upgrade check ----

    private synchronized JSONObject upgrade(Map<String, String> p) throws JSONException {
        for (String k : new String[]{"app_name", "version_name", "version_code", "platform", "platform_version", "sn"}) {
            if (!p.containsKey(k)) {
                return envelope(1, "缺少参数 " + k, null);
            }
        }
        if (!p.get("sn").equals(Http.sign(p, UPGRADE_SALT))) {
            return envelope(3, "签名错误", null);
        }
        if (!APP.equals(p.get("app_name"))) {
            return envelope(1, "未知应用", null);
        }
        boolean need = parse(p.get("version_code"), 0) < latestVersionCode;
        return envelope(0, "ok", new JSONObject().put("need_update", need).put("force_update", need && latestForce)
                .put("app_link", host + "/download/haojie.apk")
                .put("description", "发现新版本（版本号 " + latestVersionCode + "）\\n1. 抢单更快\\n2. 修复已知问题"));
    }
}
