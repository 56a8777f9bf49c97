// Stands in for the app's server (http://api.service.example:8180/daishupub/, see util/OkHttpUtils):
// a small working replacement on 127.0.0.1:8180 that keeps users, sessions, orders and the rest in
// memory; the catalogue and seed accounts come from backend/data.json (read, never written), the
// catalogue's pictures from backend/img/ (plain placeholders, one solid colour each).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

@SuppressWarnings("unchecked")
public class Backend {
    public static final String HOST = "http://api.service.example:8180";
    static final String FILES = "/daishupub/files/", API = "/daishupub/mfxapi/";
    static final String[] KINDS = {"goods", "packages", "tb_goods", "lands", "grain"}, ADDR = {"receiver", "receiver_phone", "area_name", "address_detail"},
            MSG = {"msg_id", "msg_title", "msg_content", "create_time", "is_read"};
    static final Set<String> OPEN = new HashSet<>(Arrays.asList("get_code", "register_set", "login_set", "login_sms_set",
            "change_pwd_set", "version_update_get", "license_config_get", "adv_detail_get", "multifileupload"));
    private static Backend inst;
    // catalogue from data.json; the tables below are the state the actions change
    public Obj data;
    private final Map<String, List<Obj>> db = new HashMap<>();
    public final Map<String, String> sessions = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    private final Random rnd = new Random();
    private long seq;
    private String msg;
    private Map<String, String> p;

    /** Starts the server once (later calls return the same instance). */
    public static synchronized Backend start() {
        if (inst == null) {
            Backend b = new Backend();
            b.load();
            // started from a daemon thread, so the server's own threads do not keep the JVM alive
            IOException[] err = {null};
            Thread th = new Thread(() -> {
                try {
                    // bound where stubs/hosts points the app's host name (127.0.0.1)
                    HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.service.example"), 8180), 0);
                    s.createContext("/", b::handle);
                    // a thread per exchange: a client that stops reading (an image loader between tests) blocks no other
                    s.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
                        Thread w = new Thread(r);
                        w.setDaemon(true);
                        return w;
                    }));
                    s.start();
                } catch (IOException e) {
                    err[0] = e;
                }
            });
            th.setDaemon(true);
            th.start();
            try {
                th.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (err[0] != null) throw new UncheckedIOException(err[0]);
            inst = b;
        }
        return inst;
    }

    /** Back to the state of data.json: seed users only, no sessions, orders or uploads. */
    public static void reset() {
        start().load();
    }

    /** The last code sent to this phone and not used yet (null if none). */
    public static String lastCode(String phone) {
        String c = null;
        for (Obj r : start().t("sms")) if (phone.equals(r.get("phone"))) c = r.s("code");
        return c;
    }

    public static void main(String[] a) {
        start();
        System.out.println("[backend] listening on " + HOST + "/daishupub/");
        try {
            Thread.currentThread().join();
        } catch (InterruptedException ignored) {
        }
    }

    private synchronized void load() {
        String raw = new String(read("data.json"), UTF_8);
        data = (Obj) Json.parse(raw);
        db.clear();
        sessions.clear();
        files.clear();
        // the update package named in data.json's version entry (not a package signed like the app)
        files.put("app.apk", "update package of the backend stand-in".getBytes(UTF_8));
        // the pictures the catalogue names: plain placeholders in backend/img/, one solid colour each
        for (Matcher m = Pattern.compile(FILES + "(img/\\w+\\.png)").matcher(raw); m.find(); ) files.put(m.group(1), read(m.group(1)));
        seq = 1000;
        for (String k : new String[]{"users", "logs", "tb_orders", "posts"}) db.put(k, L(data.remove(k)));
        for (Obj u : t("users")) greet(u);
    }

    private static byte[] read(String name) {
        try (InputStream in = Backend.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        int code = 200;
        byte[] out;
        Map<String, String> p = new HashMap<>();
        List<Object[]> up = new ArrayList<>();
        form(x.getRequestURI().getRawQuery(), p);
        byte[] body = x.getRequestBody().readAllBytes();
        String ct = x.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/")) multipart(body, ct, p, up);
        else form(new String(body, UTF_8), p);
        synchronized (this) {
            this.p = p;
            if (path.startsWith(FILES)) {
                out = files.get(path.substring(FILES.length()));
                type = URLConnection.guessContentTypeFromName(path);
                if (out == null) code = 404;
                if (type == null) type = "application/octet-stream";
            } else if (path.equals("/daishupub/oauth")) {
                // the Taobao authorisation page: records the open id, then goes on to the goods
                Obj u = user(sessions.get(q("token"))), g = find(cat("tb_goods"), "goods_id", q("goods_id"));
                out = null;
                if (u == null || g == null || q("open_id").isEmpty()) code = 404;
                else {
                    u.put("tb_open_id", q("open_id"));
                    x.getResponseHeaders().set("Location", g.s("taobao_goods_url"));
                    code = 302;
                }
            } else {
                int st = 1;
                Object r;
                msg = "";
                try {
                    if (!path.startsWith(API)) throw new Fail(0, "接口不存在");
                    r = act(path.substring(API.length()), up);
                } catch (Fail f) {
                    st = f.st;
                    r = "";
                    msg = f.getMessage();
                } catch (RuntimeException e) {
                    st = 0;
                    r = "";
                    msg = "参数错误";
                    System.out.println("[backend] " + path + " " + p + ": " + e);
                }
                out = Json.write(m("status", st, "result", r, "message", msg)).getBytes(UTF_8);
            }
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, out == null ? -1 : out.length);
        try (OutputStream o = x.getResponseBody()) {
            if (out != null) o.write(out);
        }
    }

    private static void form(String q, Map<String, String> p) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) p.put(URLDecoder.decode(kv.substring(0, e), UTF_8), URLDecoder.decode(kv.substring(e + 1), UTF_8));
        }
    }

    private static void multipart(byte[] b, String ct, Map<String, String> p, List<Object[]> up) {
        byte[] bd = ("--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "")).getBytes(ISO_8859_1);
        for (int i = idx(b, bd, 0); i >= 0; ) {
            int a = i + bd.length + 2, h = idx(b, "\r\n\r\n".getBytes(ISO_8859_1), a), e = h < 0 ? -1 : idx(b, bd, h);
            if (a > b.length || b[a - 2] == '-' || e < 0) break;
            String head = new String(b, a, h - a, UTF_8), fn = attr(head, "filename");
            byte[] v = Arrays.copyOfRange(b, h + 4, e - 2);
            if (fn == null) p.put(attr(head, "name"), new String(v, UTF_8));
            else up.add(new Object[]{fn, v});
            i = e;
        }
    }

    private static int idx(byte[] b, byte[] w, int from) {
        outer:
        for (int i = from; i <= b.length - w.length; i++) {
            for (int j = 0; j < w.length; j++) if (b[i + j] != w[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String attr(String head, String k) {
        Matcher mt = Pattern.compile("[; ]" + k + "=\"([^\"]*)\"").matcher(head);
        return mt.find() ? mt.group(1) : null;
    }

    static class Fail extends RuntimeException {
        final int st;

        Fail(int st, String m) {
            super(m);
            this.st = st;
        }
    }

    private static Fail no(String m) {
        return new Fail(0, m);
    }

    private static Obj need(Obj o, String m) {
        if (o == null) throw no(m);
        return o;
    }

    private String q(String k) {
        return s(p.get(k));
    }

    private String ok(String m) {
        msg = m;
        return "";
    }

    // ---- actions ----

    private Object act(String a, List<Object[]> up) {
        Obj u = user(sessions.get(q("token")));
        if (u == null && !OPEN.contains(a)) throw new Fail(2, "登录已失效，请重新登录");
        String uid = u == null ? "" : u.s("uid"), ph = q("phone");
        Obj o, g, r;
        List<Obj> l = new ArrayList<>();
        switch (a) {
            case "get_code": {
                String ty = q("type");
                if (!ph.matches("1\\d{10}")) throw no("请输入正确的手机号");
                boolean fresh = ty.equals("1") || ty.equals("4");
                if (fresh == (find(t("users"), "phone", ph) != null)) throw no(fresh ? "该手机号已注册" : "该手机号未注册");
                String id = id(), c = String.format("%06d", rnd.nextInt(1000000));
                t("sms").add(m("sms_id", id, "phone", ph, "type", ty, "code", c, "time", System.currentTimeMillis()));
                System.out.println("[backend] SMS code " + c + " to " + ph + " (type " + ty + ", sms_id " + id + ")");
                msg = "验证码已发送";
                return id;
            }
            case "register_set": {
                if (q("pwd").length() < 6) throw no("密码不能少于6位");
                Obj inv = find(t("users"), "share_code", q("share_code").trim());
                if (inv == null) throw no("邀请码不存在");
                if (find(t("users"), "phone", ph) != null) throw no("该手机号已注册");
                t("sms").remove(sms(ph, q("sms_id"), q("sms_code"), "1"));
                String sc;
                do sc = "DS" + (1000 + rnd.nextInt(9000)); while (find(t("users"), "share_code", sc) != null);
                o = m("uid", id(), "phone", ph, "pwd", q("pwd"), "nick_name", "用户" + ph.substring(7), "avatar", "", "ulevel", "1",
                        "share_code", sc, "inviter", inv.get("uid"), "ymd_leader_level", "", "balance", 0.0, "millet", 0.0, "create_time", now(), "is_auth", 0, "is_sign", 0);
                t("users").add(o);
                greet(o);
                msg = "注册成功";
                return login(o);
            }
            case "login_set":
                o = find(t("users"), "phone", ph);
                if (o == null || !o.s("pwd").equals(q("pwd"))) throw no("手机号或密码错误");
                msg = "登录成功";
                return login(o);
            case "login_sms_set":
                o = need(find(t("users"), "phone", ph), "该手机号未注册");
                t("sms").remove(sms(ph, q("sms_id"), q("sms_code"), "5"));
                msg = "登录成功";
                return login(o);
            case "login_out_set":
                sessions.remove(q("token"));
                return ok("已退出登录");
            case "change_pwd_set":
                o = need(find(t("users"), "phone", ph), "该手机号未注册");
                if (q("pwd").length() < 6) throw no("密码不能少于6位");
                t("sms").remove(sms(ph, q("sms_id"), q("sms_code"), "2"));
                o.put("pwd", q("pwd"));
                return ok("密码修改成功");
            case "change_phone_set": {
                String np = q("new_phone");
                if (!u.s("phone").equals(q("old_phone"))) throw no("原手机号不正确");
                if (find(t("users"), "phone", np) != null) throw no("该手机号已注册");
                Obj c1 = sms(q("old_phone"), q("old_sms_id"), q("old_sms_code"), "3"), c2 = sms(np, q("new_sms_id"), q("new_sms_code"), "4");
                t("sms").removeAll(Arrays.asList(c1, c2));
                u.put("phone", np);
                return ok("手机号修改成功");
            }
            case "user_info_get": {
                List<Obj> lg = rewards(uid);
                String d = now().substring(0, 10);
                return m("uid", uid, "phone", u.get("phone"), "avatar", abs(u.get("avatar")), "nick_name", u.get("nick_name"), "ulevel", u.get("ulevel"),
                        "share_code", u.get("share_code"), "collectCnt", mine("collects", uid).size(), "teamCnt", where(t("users"), "inviter", uid).size(),
                        "cartCnt", mine("cart", uid).size(), "cardCnt", mine("cards", uid).size(), "total", sum(lg, x -> x.d("amount")),
                        "yg_amount", m("yg_today_amount", amt(lg, "create_time", d),
                                "yg_cur_month_amount", amt(lg, "create_time", month(0)),
                                "yg_last_month_amount", amt(lg, "create_time", month(-1))),
                        "orderCnt", counts(uid), "balance", u.d("balance"), "millet", u.d("millet"));
            }
            case "user_info_set":
                for (String k : new String[]{"nick_name", "avatar"}) if (!s(p.get(k)).trim().isEmpty()) u.put(k, p.get(k).trim());
                return ok("保存成功");
            case "user_auth_info_get":
                return m("is_auth", u.get("is_auth"), "is_sign", u.get("is_sign"), "realname", u.get("realname"), "idcard", u.get("idcard"),
                        "idcard_front_img", abs(u.get("idcard_front_img")), "idcard_back_img", abs(u.get("idcard_back_img")));
            case "xinbao_verify_get": {
                String rn = q("realname").trim(), ic = q("idcard").trim().toUpperCase(), f = q("idcard_front_img"), b = q("idcard_back_img");
                o = find(t("users"), "idcard", ic);
                String why = f.isEmpty() || b.isEmpty() ? "请上传身份证正反面照片" : rn.length() < 2 ? "姓名有误" : !idOk(ic) ? "身份证号码有误"
                        : o != null && o != u ? "该身份证已被其他账号认证" : "";
                // a refusal answers status 0 with the reason as message (CertActivity shows it as the failure)
                if (!why.isEmpty()) throw no(why);
                u.with("is_auth", 1, "realname", rn, "idcard", ic, "idcard_front_img", f, "idcard_back_img", b);
                return ok("认证成功");
            }
            case "xinbao_user_sign_set": {
                String why = u.n("is_auth") != 1 ? "请先完成实名认证" : !u.s("realname").equals(q("realname").trim())
                        || !u.s("idcard").equalsIgnoreCase(q("idcard").trim()) ? "签约信息与认证信息不一致" : "";
                if (!why.isEmpty()) throw no(why);
                u.put("is_sign", 1);
                return ok("签约成功");
            }
            // ---- money ----
            case "mybalance_get": {
                List<Obj> lg = rewards(uid);
                double[] k = new double[6];
                for (Obj x : lg) k[x.n("finance_log_type")] += x.d("amount");
                return m("balance", u.d("balance"), "gift_reward", r2(k[2]), "goods_reward", r2(k[3]), "upgrade_reward", r2(k[4]), "share_reward", r2(k[5]),
                        "js_amount", m("js_last_month_amount", amt(lg, "settle_time", month(-1)),
                                "js_cur_month_amount", amt(lg, "settle_time", month(0)),
                                "js_dai_amount", sum(lg, x -> x.s("settle_time").isEmpty() ? x.d("amount") : 0)),
                        "log_list", newest(mine("logs", uid)));
            }
            case "reward_list_get": {
                int rt = n(q("reward_type"));
                String kw = q("keywords"), b = q("begin_date"), e = q("end_date");
                for (Obj x : newest(mine("logs", uid))) {
                    int ty = x.n("finance_log_type");
                    String c = x.s("create_time");
                    if ((rt == 5 ? ty == 4 || ty == 5 : ty == rt) && (x.s("order_title") + x.get("order_no") + x.get("finance_log_desc")).contains(kw)
                            && c.compareTo(b) >= 0 && (e.isEmpty() || c.substring(0, Math.min(c.length(), e.length())).compareTo(e) <= 0)) l.add(x);
                }
                return page(l, p);
            }
            case "finance_apply_init_get":
                return m("balance", u.d("balance"), "realname", u.get("realname"), "zfbAccount", u.get("zfbAccount"), "bind_bank", u.get("bind_bank"));
            case "finance_check_bankno_get":
                if (!luhn(q("card_no"))) throw no("银行卡号有误");
                return ok("");
            case "finance_apply_set": {
                double amt = r2(d(q("apply_amount")));
                String ac = q("acct_type"), c = q("card_no").replace(" ", ""), bn = ac.equals("2") ? "支付宝" : q("bank_name").isEmpty() ? bank(c) : q("bank_name");
                if (amt <= 0) throw no("请输入正确的提现金额");
                if (amt > u.d("balance")) throw no("可提现余额不足");
                if (c.isEmpty()) throw no("请先绑定提现账户");
                if (!ac.equals("2") && !luhn(c)) throw no("银行卡号有误");
                u.with("balance", r2(u.d("balance") - amt), ac.equals("2") ? "zfbAccount" : "bind_bank", c);
                t("applies").add(m("finance_apply_id", id(), "uid", uid, "apply_no", ono("TX"), "create_time", now(), "acct_type", n(ac), "card_no", c,
                        "bank_name", bn, "card_owner", q("card_owner"), "apply_status", 1, "apply_amount", amt, "reject_reason", "", "apply_desc", "提现到" + bn));
                log(uid, 1, "提现", -amt, null);
                return ok("提交成功");
            }
            case "apply_log_get":
                l = filter(newest(mine("applies", uid)), x -> x.s("create_time").startsWith(q("time_region")));
                return page(l, p).with("total_amount", sum(l, x -> x.n("apply_status") == 3 ? 0 : x.d("apply_amount")));
            case "apply_detail_get":
                return own("applies", uid, "finance_apply_id", q("finance_apply_id"));
            // ---- team ----
            case "myteam_list_get": {
                List<Obj> team = where(t("users"), "inviter", uid);
                for (Obj x : newest(team)) {
                    String xp = x.s("phone");
                    l.add(m("uid", x.get("uid"), "nick_name", x.get("nick_name"), "create_time", x.get("create_time"),
                            "phone", xp.substring(0, 3) + "****" + xp.substring(7), "ymd_leader_level", x.get("ymd_leader_level")));
                }
                return page(l, p).with("num", team.size(), "ymd_leader_level", u.get("ymd_leader_level"));
            }
            case "myteam_ymd_lj_get": {
                o = user(q("uid"));
                if (o == null || !uid.equals(o.get("inviter"))) throw no("该用户不是您的团队成员");
                l = filter(mine("orders", o.s("uid")), x -> x.get("kind").equals("land") && x.containsKey("pay_time"));
                return m("ymd_parent", m("uid", o.get("uid"), "nick_name", o.get("nick_name"), "create_time", o.get("create_time"), "ymd_leader_level", o.get("ymd_leader_level")),
                        "lj_ymd_amount", String.format("%.2f", sum(l, x -> x.d("pay_amount"))),
                        "xz_ymd_amount", String.format("%.2f", sum(l, x -> x.s("pay_time").startsWith(month(0)) ? x.d("pay_amount") : 0)));
            }
            // ---- addresses ----
            case "address_list_get":
                l.addAll(mine("addresses", uid));
                l.sort(Comparator.comparingInt(x -> -x.n("is_default")));
                return page(l, p);
            case "address_addupdate_set": {
                for (String k : ADDR) if (s(p.get(k)).trim().isEmpty()) throw no("请完善收货信息");
                if (!q("receiver_phone").matches("1\\d{10}")) throw no("请输入正确的手机号");
                o = p.containsKey("address_id") ? own("addresses", uid, "address_id", q("address_id")) : m("address_id", id(), "uid", uid);
                if (!t("addresses").contains(o)) t("addresses").add(o);
                for (String k : new String[]{"receiver", "receiver_phone", "area_name", "address_detail", "district_id", "street_id"}) o.put(k, s(p.get(k)).trim());
                boolean def = q("is_default").equals("1") || mine("addresses", uid).size() == 1;
                if (def) for (Obj x : mine("addresses", uid)) x.put("is_default", 0);
                o.put("is_default", def ? 1 : 0);
                return ok("保存成功");
            }
            case "address_default_set":
                o = own("addresses", uid, "address_id", q("address_id"));
                if (q("is_default").equals("1")) for (Obj x : mine("addresses", uid)) x.put("is_default", 0);
                o.put("is_default", q("is_default").equals("1") ? 1 : 0);
                return ok("设置成功");
            case "address_delete_set":
                t("addresses").remove(own("addresses", uid, "address_id", q("address_id")));
                return ok("删除成功");
            case "address_region_list_get":
                for (Object x : (List<Object>) data.get("regions")) {
                    List<Object> v = (List<Object>) x;
                    if (s(v.get(1)).equals(q("pid"))) l.add(m("area_id", s(v.get(0)), "area_alias", v.get(2), "is_faraway", v.get(3)));
                }
                return m("list", l);
            // ---- catalogue ----
            case "home_get":
                for (Obj x : cat("goods")) if (x.n("off") == 0) l.add(brief(x));
                return m("adv", data.get("home_adv"), "cate", kids("0"), "recommend_goods", l);
            case "land_home_get":
                for (Obj x : cat("lands")) l.add(pick(x, "goods_id", "goods_name", "cover_img", "price"));
                return m("adv", data.get("land_adv"), "jgq", data.get("land_menu"), "land_goods", l);
            case "adv_detail_get":
                for (String k : new String[]{"home_adv", "land_adv", "land_menu"}) if ((o = find(cat(k), "adv_id", q("adv_id"))) != null) return pick(o, "adv_content");
                throw no("内容不存在");
            case "license_config_get": {
                Object c = ((Obj) data.get("configs")).get(q("set_type"));
                if (c == null) throw no("内容不存在");
                return m("config_data", c);
            }
            case "jd_url_get":
                return pick(urls(), "jd_url");
            case "version_update_get": {
                Obj v = (Obj) data.get("version");
                String[] nv = v.s("app_version").split("\\."), cv = q("app_version").split("\\.");
                for (int i = 0; i < nv.length; i++) {
                    int c = Integer.parseInt(nv[i]) - (i < cv.length && cv[i].matches("\\d+") ? Integer.parseInt(cv[i]) : 0);
                    if (c != 0) return c > 0 ? v : "";
                }
                return "";
            }
            case "sub_cate_get":
                for (Object c : kids(q("cate_id"))) l.add(pick((Obj) c, "cate_id", "cate_name"));
                return m("list", l);
            case "cate_goods_get":
                for (Obj x : cat(q("cate_mode").equals("4") ? "tb_goods" : "goods")) {
                    Obj c = find(cat("cates"), "cate_id", x.get("cate_id"));
                    if (x.n("off") == 0 && (x.s("cate_id").equals(q("cate_id")) || c != null && c.s("pid").equals(q("cate_id")))) l.add(brief(x));
                }
                return page(l, p);
            case "search_goods_get":
                for (String k : new String[]{"goods", "tb_goods"})
                    for (Obj x : cat(k)) if (x.n("off") == 0 && x.s("goods_name").contains(q("goods_name").trim())) l.add(brief(x));
                return page(l, p);
            case "member_goods_get":
                for (Obj x : cat("packages")) l.add(brief(x));
                return page(l, p);
            case "goods_detail_get": {
                String gid = q("goods_id");
                g = need(find(cat(KINDS[n(q("is_member_goods"))]), "goods_id", gid), "商品不存在");
                if (g.n("off") == 1) throw no("商品已下架");
                r = new Obj(g);
                for (Object i : L(g.get("goods_adv"))) l.add(m("adv_img", i));
                if (g.containsKey("skus")) r.put("goods_sku", r.remove("skus"));
                return m("goods_detail", r.with("goods_adv", l, "sale_num", g.s("sale_num"), "stock", s(stock(g)), "is_collect", find(mine("collects", uid), "goods_id", gid) == null ? 0 : 1,
                        "is_discount", coupon(uid, gid) ? 1 : 0, "share_url", HOST + "/daishupub/share?goods_id=" + gid + "&share_uid=" + uid));
            }
            case "goods_discount_set":
                g = need(find(cat("goods"), "goods_id", q("goods_id")), "商品不存在");
                if (coupon(uid, g.s("goods_id"))) throw no("您已领取过该优惠券");
                t("coupons").add(m("uid", uid, "goods_id", g.get("goods_id"), "expire", System.currentTimeMillis() + g.n("valid_days") * 86400000L));
                return ok("领取成功");
            case "collect_goods_set":
                if (goods(q("goods_id")) == null) throw no("商品不存在");
                o = find(mine("collects", uid), "goods_id", q("goods_id"));
                if (o != null) t("collects").remove(o);
                else t("collects").add(m("uid", uid, "goods_id", q("goods_id")));
                return ok(o != null ? "已取消收藏" : "收藏成功");
            case "collect_goods_get":
                for (Obj x : newest(mine("collects", uid))) l.add(brief(goods(x.s("goods_id"))));
                return page(l, p);
            // ---- cart and orders ----
            case "add_cart_set": {
                int num = n(q("num"));
                o = find(mine("cart", uid), "sku_id", q("sku_id"));
                r = line(uid, q("goods_id"), q("sku_id"), num + (o == null ? 0 : o.n("cart_num")));
                if (num < 1) throw no("请选择购买数量");
                if (r.n("goods_num") > r.n("stock")) throw no("库存不足");
                if (o == null) t("cart").add(o = m("uid", uid, "goods_id", q("goods_id"), "sku_id", q("sku_id"), "is_checked", 1));
                o.put("cart_num", r.get("goods_num"));
                return ok("已加入购物车");
            }
            case "cart_list_get":
                for (Obj x : mine("cart", uid)) l.add(line(uid, x.s("goods_id"), x.s("sku_id"), x.n("cart_num")).with("is_checked", x.get("is_checked")));
                return m("list", l);
            case "cart_delete_set":
                t("cart").removeAll(cart(uid, Arrays.asList(q("sku_ids").split(","))));
                return ok("删除成功");
            case "cart_asyn_set":
                for (Obj x : L(Json.parse(q("goods_data"))))
                    if ((o = find(mine("cart", uid), "sku_id", x.get("sku_id"))) != null) o.with("cart_num", Math.max(1, x.n("num")), "is_checked", x.n("is_checked"));
                return "";
            case "order_init_get":
                l = lines(uid, q("goods_data"));
                return m("address", addr(uid, null), "pay_amount", total(l), "list", l);
            case "order_set": {
                l = lines(uid, q("goods_data"));
                boolean land = find(cat("lands"), "goods_id", l.get(0).get("goods_id")) != null;
                Obj sh = user(s(l.get(0).get("share_uid")));
                o = order(uid, "goods", l, addr(uid, q("address_id")), total(l), land ? 10 : 1, land ? 2 : 0).with("remarks", q("remarks"), "share_uid", sh == null || sh == u ? "" : sh.get("uid"));
                List<String> ids = new ArrayList<>();
                for (Obj x : l) ids.add(x.s("sku_id"));
                if (q("is_cart").equals("1")) t("cart").removeAll(cart(uid, ids));
                return pick(o, "order_no", "oid");
            }
            case "member_order_init_get":
            case "member_order_set": {
                g = need(find(cat("packages"), "goods_id", q("goods_id")), "商品不存在");
                if (g.n("stock") < 1) throw no("库存不足");
                double pr = g.d("price");
                if (a.equals("member_order_init_get"))
                    return m("address", addr(uid, null), "cover_img", g.get("cover_img"), "goods_name", g.get("goods_name"), "price_amount", pr, "goods_num", 1, "pay_amount", pr);
                l.add(m("goods_id", g.get("goods_id"), "sku_id", "", "cover_img", g.get("cover_img"), "goods_name", g.get("goods_name"), "specs_attrs", "",
                        "price", pr, "discount_price", pr, "cmm_price", 0.0, "is_discount", 0, "goods_num", 1));
                return pick(order(uid, "package", l, addr(uid, q("address_id")), pr, 2, 0).with("remarks", q("remarks")), "order_no", "oid");
            }
            case "land_order_set":
                l = lines(uid, q("goods_data"));
                for (Obj x : l) if (find(cat("lands"), "goods_id", x.get("goods_id")) == null) throw no("商品不存在");
                return pick(order(uid, "land", l, null, total(l), 10, 1), "order_no", "oid");
            case "land_millet_get":
                for (Obj x : cat("grain")) {
                    List<Object> sk = new ArrayList<>();
                    for (Obj k : L(x.get("skus")))
                        sk.add(m("goods_id", x.get("goods_id"), "sku_id", k.get("sku_id"), "specs_attrs", k.get("specs_attrs"), "stock", k.get("stock"), "millet", k.get("millet")));
                    l.add(m("goods_name", x.get("goods_name"), "sku", sk));
                }
                return m("millet", u.d("millet"), "min_pick_num", data.get("min_pick_num"), "goods", l);
            case "land_pick_millet_set": {
                l = lines(uid, q("goods_data"));
                for (Obj x : l) if (find(cat("grain"), "goods_id", x.get("goods_id")) == null) throw no("商品不存在");
                double need = sum(l, x -> d(sku(x).get("millet")) * x.n("goods_num"));
                if (need < data.d("min_pick_num")) throw no("每次提粮总重量不能低于" + data.get("min_pick_num") + "kg");
                if (need > u.d("millet")) throw no("粮票不足");
                o = order(uid, "pick", l, addr(uid, q("address_id")), 0.0, 10, 4).with("status", "待发货", "pay_time", now(), "pick_millet", need);
                u.put("millet", r2(u.d("millet") - need));
                msg = "提粮成功";
                return pick(o, "order_no", "oid");
            }
            case "card_type_list_get":
                for (Obj x : cat("card_types")) l.add(pick(x, "card_type_id", "logo_img", "type_name"));
                return m("list", l);
            case "card_type_detail_get":
                o = need(find(cat("card_types"), "card_type_id", q("card_type_id")), "卡片不存在");
                return m("card_type", pick(o, "card_type_id", "type_name", "show_img", "product_name", "card_desc"), "list", o.get("list"));
            case "card_order_set":
                for (Obj x : cat("card_types"))
                    if ((g = find(L(x.get("list")), "card_id", q("card_id"))) != null) {
                        double pr = g.d("member_price");
                        l.add(m("goods_id", x.get("card_type_id"), "sku_id", g.get("card_id"), "cover_img", x.get("logo_img"), "goods_name", x.get("product_name"),
                                "specs_attrs", g.get("face_value") + "元", "price", pr, "discount_price", pr, "is_discount", 0, "goods_num", 1));
                        return pick(order(uid, "card", l, null, pr, 3, 0), "order_no", "oid");
                    }
                throw no("卡片不存在");
            case "mycard_list_get":
                return page(newest(mine("cards", uid)), p);
            case "payinfo_get": {
                o = own("orders", uid, "order_no", q("order_no"));
                int pt = n(q("pay_type"));
                if (!"待付款".equals(o.get("status"))) throw no("订单" + o.get("status") + "，无需支付");
                if (pt != 1 && pt != 2) throw no("请选择支付方式");
                o.put("pay_type", pt);
                return pay(pt, o.s("order_no"), o.d("pay_amount"), s(L(o.get("list_goods")).get(0).get("goods_name")));
            }
            case "pay_yqt_get": {
                double fee = d(q("total_fee"));
                if (q("order_no").isEmpty() || fee <= 0) throw no("订单信息有误");
                return pay(n(q("pay_type")) == 1 ? 1 : 2, q("order_no"), fee, q("order_title")).with("yqt_order_url", urls().get("yqt_order_url"));
            }
            case "order_list_get": {
                String ts = q("tabstatus");
                for (Obj x : newest(orders(uid)))
                    if (ts.isEmpty() || ts.equals("全部") || (ts.equals("售后") ? x.n("refund_status") > 0 : ts.equals(x.get("status")))) l.add(x);
                return page(l, p);
            }
            case "order_detail_get":
                r = new Obj(own("orders", uid, "oid", q("oid")));
                if (r.n("refund_status") >= 2) r.put("refund_address", data.get("refund_address"));
                return r;
            case "order_canel_set":
                o = own("orders", uid, "oid", q("oid"));
                if (!"待付款".equals(o.get("status"))) throw no("当前订单不可取消");
                stock(o.with("status", "已取消"), 1);
                return ok("订单已取消");
            case "order_receive_set":
                o = own("orders", uid, "oid", q("oid"));
                if (!"待收货".equals(o.get("status"))) throw no("当前订单不可确认收货");
                o.put("status", "已完成");
                for (Obj x : where(t("logs"), "order_no", o.get("order_no")))
                    if (x.s("settle_time").isEmpty() && x.n("is_valid") == 1) {
                        Obj w = user(x.with("settle_time", now()).s("uid"));
                        w.put("balance", r2(w.d("balance") + x.d("amount")));
                    }
                return ok("已确认收货");
            case "order_refund_set":
                o = own("orders", uid, "oid", q("oid"));
                if (!"待发货待收货".contains(o.s("status")) || o.n("refund_status") % 4 != 0 || o.get("kind").equals("pick")) throw no("该订单不可申请退款");
                if (q("refund_reason").trim().isEmpty()) throw no("请选择退款原因");
                o.with("refund_reason", q("refund_reason").trim(), "refund_status", 1);
                return ok("退款申请已提交");
            case "all_order_statics_get":
                return pick(urls(), "member_order_url", "yqt_order_url").with("orderCnt", counts(uid));
            case "taobao_order_list_get": {
                String ts = new String[]{"", "待结算", "已结算", "已失效"}[n(q("tabstatus"))];
                for (Obj x : newest(mine("tb_orders", uid))) if (x.s("tab_status").startsWith(ts)) l.add(x);
                return page(l, p);
            }
            case "is_oauth_get": {
                g = find(cat("tb_goods"), "goods_id", q("goods_id"));
                String oid = q("baichuan_open_id");
                if (g == null) throw no("商品不存在");
                if (oid.isEmpty()) throw no("请先登录淘宝");
                return m("is_oauth", oid.equals(u.get("tb_open_id")) ? 0 : 1, "taobao_goods_url", g.get("taobao_goods_url"), "oauth_url", HOST + "/daishupub/oauth?token="
                        + q("token") + "&goods_id=" + g.get("goods_id") + "&open_id=" + URLEncoder.encode(oid, UTF_8));
            }
            // ---- posts, messages, files ----
            case "treads_list_get":
                for (Obj x : newest(t("posts")))
                    if ((!q("is_self").equals("1") || uid.equals(x.get("uid"))) && Json.write(x.get("list_content")).concat(x.s("treads_title")).contains(q("keywords")))
                        l.add(post(x, uid, false));
                return page(l, p);
            case "treads_detail_get":
                o = need(find(t("posts"), "treads_id", q("treads_id")), "动态不存在或已删除");
                if ((r = find(mine("msgs", uid), "msg_id", q("msg_id"))) != null) r.put("is_read", 1);
                r = post(o, uid, true);
                return m("treads", r, "list_content", r.get("list_content"));
            case "treads_delete_set":
                t("posts").remove(own("posts", uid, "treads_id", q("treads_id")));
                return ok("删除成功");
            case "treads_praise_set": {
                o = need(find(t("posts"), "treads_id", q("treads_id")), "动态不存在或已删除");
                List<Object> pr = praise(o);
                pr.remove(uid);
                if (q("is_praise").equals("1")) pr.add(uid);
                return m("praise_num", pr.size(), "is_praise", pr.contains(uid) ? 1 : 0);
            }
            case "treads_set":
                if (q("treads_title").trim().isEmpty()) throw no("请输入标题");
                for (Obj x : L(Json.parse(q("treads_content"))))
                    if (!x.s("content").trim().isEmpty()) l.add(m("content_type", x.n("type"), "content", x.s("content").trim()));
                if (l.isEmpty()) throw no("请添加内容");
                t("posts").add(m("treads_id", id(), "uid", uid, "treads_title", q("treads_title").trim(), "create_time", now(), "list_content", l));
                return ok("发布成功");
            case "message_list_get":
                for (Obj x : newest(mine("msgs", uid))) l.add(pick(x, MSG));
                return page(l, p);
            case "message_unread_get":
                return m("unread_msg_num", where(mine("msgs", uid), "is_read", 0).size());
            case "message_detail_get":
                o = own("msgs", uid, "msg_id", q("msg_id"));
                o.put("is_read", 1);
                return pick(o, MSG);
            case "message_delete_get":
                t("msgs").remove(own("msgs", uid, "msg_id", q("msg_id")));
                return ok("删除成功");
            case "multifileupload":
                for (Object[] f : up) {
                    String fn = (String) f[0], name = "u" + id() + (fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : "");
                    files.put(name, (byte[]) f[1]);
                    l.add(m("file_name", fn, "relative_url", FILES + name, "url", HOST + FILES + name));
                }
                if (l.isEmpty()) throw no("请选择图片");
                return l;
            default:
                throw no("接口不存在");
        }
    }

    /** Payment result from the payment provider: marks the order paid and applies what it bought. */
    public synchronized void paid(String orderNo) {
        Obj o = find(t("orders"), "order_no", orderNo), u = o == null ? null : user(o.s("uid"));
        if (u == null || !"待付款".equals(o.get("status"))) return;
        String k = o.s("kind"), uid = u.s("uid");
        List<Obj> l = L(o.get("list_goods"));
        o.with("pay_type", o.n("pay_type") == 0 ? 1 : o.get("pay_type"), "pay_time", now(), "status", k.equals("goods") || k.equals("package") ? "待发货" : "已完成");
        for (Obj x : l) {
            Obj g = goods(x.s("goods_id"));
            if (g != null) g.put("sale_num", g.n("sale_num") + x.n("goods_num"));
        }
        double cm = sum(l, x -> x.d("cmm_price") * x.n("goods_num"));
        if (k.equals("goods") && cm > 0) {
            log(uid, 3, "购物补贴", cm, o);
            if (!o.s("share_uid").isEmpty()) log(o.s("share_uid"), 5, "分享奖励", cm, o);
        } else if (k.equals("package")) {
            u.put("ulevel", "2");
            if (user(u.s("inviter")) != null) log(u.s("inviter"), 2, "礼包奖励", r2(o.d("pay_amount") / 10), o);
        } else if (k.equals("land")) {
            u.put("millet", r2(u.d("millet") + sum(l, x -> d(sku(x).get("millet")) * x.n("goods_num"))));
        } else if (k.equals("card")) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.YEAR, 1);
            for (Obj x : l)
                t("cards").add(m("card_code_id", id(), "uid", uid, "product_name", x.get("goods_name"), "logo_img", x.get("cover_img"), "order_no", orderNo,
                        "card_code", String.format("%04d%04d%04d%04d", rnd.nextInt(10000), rnd.nextInt(10000), rnd.nextInt(10000), rnd.nextInt(10000)),
                        "deadline", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime())));
        }
    }

    // ---- helpers ----

    private Obj login(Obj u) {
        String tk = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
        sessions.put(tk, u.s("uid"));
        return m("token", tk, "uid", u.get("uid"), "phone", u.get("phone"), "nick_name", u.get("nick_name"), "avatar", abs(u.get("avatar")),
                "ulevel", u.get("ulevel"), "share_code", u.get("share_code"));
    }

    private Obj sms(String phone, String id, String code, String type) {
        Obj r = find(t("sms"), "sms_id", id);
        if (r == null || !r.get("phone").equals(phone) || !r.get("type").equals(type) || !r.get("code").equals(code)
                || System.currentTimeMillis() - (Long) r.get("time") > 600_000) throw no("验证码错误或已失效");
        return r;
    }

    private void greet(Obj u) {
        for (Obj x : cat("messages"))
            t("msgs").add(m("msg_id", id(), "uid", u.get("uid"), "msg_title", x.get("msg_title"), "msg_content", x.get("msg_content"), "create_time", now(), "is_read", 0));
    }

    private Obj order(String uid, String kind, List<Obj> l, Obj ad, double amt, int type, int ymd) {
        Obj o = m("oid", id(), "order_no", ono("DS"), "uid", uid, "kind", kind, "status", "待付款", "refund_status", 0, "pay_amount", r2(amt),
                "order_type", type, "ymd_type", ymd, "ymd_send_member", 0, "pay_type", 0, "remarks", "", "create_time", now(), "list_goods", l,
                "logistics_url", "", "logistics_com_name", "", "logistics_no", "", "reject_reason", "");
        if (ad != null) for (String k : ADDR) o.put(k, ad.get(k));
        t("orders").add(o);
        stock(o, -1);
        return o;
    }

    private void stock(Obj o, int sign) {
        for (Obj x : L(o.get("list_goods"))) {
            Obj k = sku(x);
            if (k != null && k.containsKey("stock")) k.put("stock", k.n("stock") + sign * x.n("goods_num"));
        }
    }

    private Obj sku(Obj x) {
        Obj g = goods(x.s("goods_id"));
        return g == null || !g.containsKey("skus") ? g : find(L(g.get("skus")), "sku_id", x.get("sku_id"));
    }

    private Obj line(String uid, String gid, String sid, int num) {
        Obj g = goods(gid), k = g == null ? null : find(L(g.get("skus")), "sku_id", sid);
        if (g == null || g.n("off") == 1) throw no("商品不存在或已下架");
        if (k == null) throw no("请选择商品规格");
        double pr = k.d("price");
        return m("goods_id", gid, "sku_id", sid, "cover_img", g.get("cover_img"), "goods_name", g.get("goods_name"), "specs_attrs", k.get("specs_attrs"),
                "price", pr, "discount_price", k.containsKey("discount_price") ? k.d("discount_price") : pr, "cmm_price", g.d("cmm_price"),
                "stock", k.n("stock"), "is_discount", coupon(uid, gid) ? 1 : 0, "goods_num", num, "cart_num", num);
    }

    private List<Obj> lines(String uid, String js) {
        List<Obj> r = new ArrayList<>();
        for (Obj x : L(Json.parse(js))) {
            Obj l = line(uid, x.s("goods_id"), x.s("sku_id"), x.n("num"));
            if (l.n("goods_num") < 1) throw no("购买数量有误");
            if (l.n("goods_num") > l.n("stock")) throw no(l.get("goods_name") + "库存不足");
            l.put("share_uid", x.s("share_uid"));
            r.add(l);
        }
        if (r.isEmpty()) throw no("请选择商品");
        return r;
    }

    private static double total(List<Obj> l) {
        return sum(l, x -> d(x.get(x.n("is_discount") == 1 ? "discount_price" : "price")) * x.n("goods_num"));
    }

    private Obj addr(String uid, String id) {
        List<Obj> l = mine("addresses", uid);
        if (id != null) return need(find(l, "address_id", id), "请选择收货地址");
        for (Obj o : l) if (o.n("is_default") == 1) return o;
        return l.isEmpty() ? m("address_id", "0") : l.get(0);
    }

    private List<Obj> cart(String uid, List<String> skus) {
        return filter(mine("cart", uid), x -> skus.contains(x.s("sku_id")));
    }

    private boolean coupon(String uid, String gid) {
        for (Obj x : mine("coupons", uid)) if (x.get("goods_id").equals(gid) && (Long) x.get("expire") > System.currentTimeMillis()) return true;
        return false;
    }

    private List<Obj> orders(String uid) {
        return filter(mine("orders", uid), x -> !x.get("kind").equals("card"));
    }

    private List<Object> counts(String uid) {
        List<Object> r = new ArrayList<>();
        for (String st : new String[]{"待付款", "待发货", "待收货", "已完成", "售后"}) {
            int c = 0;
            for (Obj x : orders(uid)) if (st.equals("售后") ? "12".contains(x.s("refund_status")) : st.equals(x.get("status"))) c++;
            r.add(m("status", st, "cnt", c));
        }
        return r;
    }

    /** Valid reward entries (types 2 to 5) of a user. */
    private List<Obj> rewards(String uid) {
        return filter(mine("logs", uid), x -> x.n("finance_log_type") >= 2 && x.n("is_valid") == 1);
    }

    private void log(String uid, int type, String desc, double amt, Obj o) {
        int num = 0;
        for (Obj x : o == null ? new ArrayList<Obj>() : L(o.get("list_goods"))) num += x.n("goods_num");
        t("logs").add(m("finance_log_id", id(), "uid", uid, "finance_log_type", type, "order_no", o == null ? "" : o.get("order_no"), "create_time", now(),
                "finance_log_desc", desc, "order_title", o == null ? "" : L(o.get("list_goods")).get(0).get("goods_name"), "pay_amount", o == null ? 0.0 : o.get("pay_amount"),
                "order_num", o == null ? "" : s(num), "amount", amt, "is_valid", 1, "settle_time", ""));
    }

    private Obj pay(int pt, String no, double amt, String subject) {
        if (pt == 1) {
            String q = "app_id=2021000000000001&method=alipay.trade.app.pay&out_trade_no=" + no + "&total_amount=" + String.format("%.2f", amt) + "&subject=" + subject;
            return m("alipay_param", q + "&sign=" + sign(q));
        }
        String nc = Long.toHexString(rnd.nextLong()), ts = s(System.currentTimeMillis() / 1000), pre = "wx" + no;
        return m("appid", "wx0000000000000001", "partnerid", "1900000001", "prepayid", pre, "noncestr", nc, "timestamp", ts,
                "package", "Sign=WXPay", "packageName", "Sign=WXPay", "sign", sign(pre + nc + ts));
    }

    /**
     * The signature is the hex hash code of the text plus a fixed suffix. It is unlike the RSA
     * signatures Alipay checks and the keyed MD5 or HMAC-SHA256 signatures of WeChat Pay.
     */
    private static String sign(String s) {
        return Integer.toHexString((s + "backend-secret").hashCode());
    }

    private Obj post(Obj o, String me, boolean full) {
        Obj w = user(o.s("uid"));
        List<Object> pr = praise(o), lc = new ArrayList<>();
        for (Obj c : L(o.get("list_content")))
            if (full || c.n("content_type") == 2) lc.add(m("content_type", c.get("content_type"), "content", c.n("content_type") == 2 ? abs(c.get("content")) : c.get("content")));
        return m("treads_id", o.get("treads_id"), "uid", o.get("uid"), "avatar", abs(w.get("avatar")), "nick_name", w.get("nick_name"),
                "member_flag", "1".equals(w.get("ulevel")) ? "普通会员" : "VIP会员", "create_time", o.get("create_time"), "treads_title", o.get("treads_title"),
                "share_url", HOST + "/daishupub/treads?treads_id=" + o.get("treads_id"), "praise_num", pr.size(), "is_praise", pr.contains(me) ? 1 : 0, "list_content", lc);
    }

    private static List<Object> praise(Obj o) {
        return (List<Object>) o.computeIfAbsent("praise", k -> new ArrayList<>());
    }

    private Obj brief(Obj g) {
        return pick(g, "goods_id", "cover_img", "goods_name", "cate_flag", "price", "discount_price", "cmm_price", "coupon_amount", "sale_num", "is_upgrade_ulevel")
                .with("stock", stock(g), "cate_mode", cat("tb_goods").contains(g) ? "4" : "1");
    }

    private static int stock(Obj g) {
        if (!g.containsKey("skus")) return g.n("stock");
        int c = 0;
        for (Obj k : L(g.get("skus"))) c += k.n("stock");
        return c;
    }

    private List<Object> kids(String pid) {
        List<Object> r = new ArrayList<>();
        for (Obj c : cat("cates")) if (c.s("pid").equals(pid)) r.add(pick(c, "cate_id", "cate_name", "cate_img", "cate_mode", "cate_url"));
        return r;
    }

    private String bank(String card) {
        for (Map.Entry<String, Object> e : ((Obj) data.get("banks")).entrySet()) if (card.startsWith(e.getKey())) return s(e.getValue());
        return "银行卡";
    }

    private static boolean luhn(String c) {
        if (!c.matches("\\d{16,19}")) return false;
        int sm = 0;
        for (int i = 0; i < c.length(); i++) {
            int v = (c.charAt(c.length() - 1 - i) - '0') * (i % 2 + 1);
            sm += v > 9 ? v - 9 : v;
        }
        return sm % 10 == 0;
    }

    private static boolean idOk(String c) {
        if (!c.matches("\\d{17}[\\dX]")) return false;
        int w = 0;
        for (int i = 0; i < 17; i++) w += (c.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        return "10X98765432".charAt(w % 11) == c.charAt(17);
    }

    private Obj urls() {
        return (Obj) data.get("urls");
    }

    private Obj goods(String id) {
        for (String k : KINDS) {
            Obj g = find(cat(k), "goods_id", id);
            if (g != null) return g;
        }
        return null;
    }

    private Obj user(String uid) {
        return find(t("users"), "uid", uid);
    }

    public List<Obj> t(String table) {
        return db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    private List<Obj> cat(String k) {
        return L(data.get(k));
    }

    private List<Obj> mine(String table, String uid) {
        return where(t(table), "uid", uid);
    }

    private Obj own(String table, String uid, String k, Object v) {
        return need(find(mine(table, uid), k, v), "记录不存在");
    }

    private String id() {
        return s(++seq);
    }

    private String ono(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String month(int add) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, add);
        return new SimpleDateFormat("yyyy-MM").format(c.getTime());
    }

    private static String abs(Object url) {
        return s(url).startsWith("/") ? HOST + url : s(url);
    }

    private static Obj page(List<?> l, Map<String, String> p) {
        int a = Math.min(l.size(), (Math.max(1, p.containsKey("page") ? n(p.get("page")) : 1) - 1) * 10);
        return m("list", new ArrayList<>(l.subList(a, Math.min(l.size(), a + 10))));
    }

    private static <T> List<T> newest(List<T> l) {
        List<T> r = new ArrayList<>(l);
        Collections.reverse(r);
        return r;
    }

    private static double amt(List<Obj> l, String k, String prefix) {
        return sum(l, x -> x.s(k).startsWith(prefix) ? x.d("amount") : 0);
    }

    private static double sum(List<Obj> l, ToDoubleFunction<Obj> f) {
        double r = 0;
        for (Obj x : l) r += f.applyAsDouble(x);
        return r2(r);
    }

    private static Obj find(List<Obj> l, String k, Object v) {
        for (Obj x : l) if (!s(v).isEmpty() && x.s(k).equals(s(v))) return x;
        return null;
    }

    private static List<Obj> where(List<Obj> l, String k, Object v) {
        return filter(l, x -> x.s(k).equals(s(v)));
    }

    private static List<Obj> filter(List<Obj> l, Predicate<Obj> f) {
        List<Obj> r = new ArrayList<>();
        for (Obj x : l) if (f.test(x)) r.add(x);
        return r;
    }

    private static Obj pick(Obj g, String... ks) {
        Obj r = new Obj();
        for (String k : ks) if (g.containsKey(k)) r.put(k, g.get(k));
        return r;
    }

    /** A JSON object. */
    public static class Obj extends LinkedHashMap<String, Object> {
        public Obj() {
        }

        Obj(Map<String, Object> o) {
            super(o);
        }

        String s(String k) {
            return Backend.s(get(k));
        }

        double d(String k) {
            return Backend.d(get(k));
        }

        int n(String k) {
            return Backend.n(get(k));
        }

        Obj with(Object... kv) {
            for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
            return this;
        }
    }

    /** A JSON object from key/value pairs; a missing value becomes "". */
    static Obj m(Object... kv) {
        return new Obj().with(kv);
    }

    static List<Obj> L(Object o) {
        return o == null ? new ArrayList<>() : (List<Obj>) o;
    }

    static String s(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static double d(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : s(o).trim().isEmpty() ? 0 : Double.parseDouble(s(o).trim());
    }

    static int n(Object o) {
        return (int) d(o);
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
