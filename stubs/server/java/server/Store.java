// Replacement for the app's server: its state (seeded from seed.json) and the answer to each request path.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the whole server state in memory as JSON lists copied from the seed, and answers each
 * request path from that state. answer() stores the call's parameters in the shared field p and
 * dispatches through route(), so every handler reads its inputs through param() and must run only
 * within that call. Handlers change the shared lists and maps in place. A rule that fails throws
 * Refuse, which answer() turns into a {code, message} reply. markPaid() and accept() step orders
 * forward from outside the request paths, the way payment callbacks and the workers' app would.
 */
final class Store {
    /** A refusal: answered as {code, message}. */
    static final class Refuse extends Exception {
        final String code;

        Refuse(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    final JSONObject seed, cfg;
    final List<JSONObject> users, addresses, positions, searches, collections, orders, evas, messages,
            employees, cates, feedbacks = new ArrayList<>(), payments = new ArrayList<>(), regions = new ArrayList<>();
    /** mobile|purpose -> {code, expiry millis} */
    final Map<String, String[]> codes = new HashMap<>();
    /** WeChat access token -> openid */
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();
    private int seq = 1000;
    private Map<String, String> p;

    Store(String seedText) throws Exception {
        seed = new JSONObject(seedText);
        cfg = seed.getJSONObject("config");
        users = list("users");
        addresses = list("addresses");
        positions = list("positions");
        searches = list("searches");
        collections = list("collections");
        orders = list("orders");
        evas = list("evas");
        messages = list("messages");
        employees = list("employees");
        cates = list("cates");
        flatten(seed.getJSONArray("regions"), "", 1);
    }

    private List<JSONObject> list(String key) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = seed.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.optJSONObject(i));
        return l;
    }

    private void flatten(JSONArray a, String parent, int level) throws Exception {
        for (int i = 0; i < a.length(); i++) {
            JSONObject r = a.getJSONObject(i);
            regions.add(new JSONObject().put("id", String.valueOf(regions.size() + 1)).put("code", r.getString("code"))
                    .put("name", r.getString("name")).put("parent", parent).put("level", level));
            if (r.has("sub")) flatten(r.getJSONArray("sub"), r.getString("code"), level + 1);
        }
    }

    /** Answers a POST to /index/{path}; null for an unknown path. */
    JSONObject answer(String path, Map<String, String> params, byte[] file, String fileName) throws Exception {
        p = params;
        try {
            return route(path, file, fileName);
        } catch (Refuse e) {
            return new JSONObject().put("code", e.code).put("message", e.getMessage());
        }
    }

    private JSONObject route(String path, byte[] file, String fileName) throws Exception {
        JSONObject u, o, r;
        switch (path) {
            case "login/sendmsg": return sendMsg();
            case "login/index": return login();
            case "login/register": return register();
            case "login/forget": return forget();
            case "login/obtain": return obtain();
            case "login/bind": return bind();
            case "user_info/update_password":
                u = me("id");
                if (param("oldpassword").isEmpty()) throw no("请输入原密码");
                if (!param("oldpassword").equals(u.optString("password"))) throw no("原密码错误");
                checkPassword(param("password"), param("repassword"));
                u.put("password", param("password"));
                return ok("密码修改成功");
            case "user_info/update_mobile":
                u = me("id");
                checkMobile(param("mobile"));
                if (param("mobile").equals(u.optString("mobile"))) throw no("新手机号不能与原手机号相同");
                if (byMobile(param("mobile")) != null) throw no("该手机号已注册");
                checkCode(param("mobile"), "change", param("code"));
                u.put("mobile", param("mobile"));
                return idCerti(ok("手机号修改成功"), u);
            case "user_info/user_del":
                me("id").put("deleted", true).put("openid", "");
                return ok("账号已注销");
            case "phone/index":
                if (param("tela").isEmpty()) throw no("对方号码不存在");
                if (param("telb").isEmpty()) throw no("请先绑定手机号");
                return ok("获取成功").put("tel", param("tela"));
            case "user_info/index":
                u = me("id");
                return ok("获取成功").put("data", copy(u, "id", "headurl", "username", "uid", "mobile", "ren", "type", "mycode")
                        .put("tel", cfg.optString("tel")));
            case "user_info/update_name":
                u = me("id");
                if (param("username").isEmpty()) throw no("请输入昵称");
                if (param("username").length() > 16) throw no("昵称不能超过16个字");
                u.put("username", param("username"));
                return ok("昵称修改成功");
            case "user_info/update_headurl":
                u = me("id");
                if (param("headurl").isEmpty()) throw no("请上传头像");
                u.put("headurl", param("headurl"));
                return ok("头像修改成功");
            case "index/uploads": {
                if (file == null || file.length == 0) throw no("请选择图片");
                String ext = fileName == null ? "" : fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                String img = "uploads/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + next() + "."
                        + (ext.matches("[a-z0-9]{1,5}") ? ext : "jpg");
                uploads.put(img, file);
                return ok("上传成功").put("img", img);
            }
            case "user_info/address": {
                u = me("id");
                JSONArray a = new JSONArray();
                for (JSONObject x : mine(addresses, u)) a.put(copy(x, "id", "name", "mobile", "address", "sex", "lat", "lng"));
                return ok("获取成功").put("data", a);
            }
            case "user_info/add_address": return saveAddress(me("id"), null);
            case "user_info/update_address":
                o = find(addresses, "id", param("address_id"));
                if (o == null) throw no("地址不存在");
                return saveAddress(null, o);
            case "user_info/delete_address":
                o = find(addresses, "id", param("address_id"));
                if (o == null) throw no("地址不存在");
                addresses.remove(o);
                return ok("删除成功");
            case "user_info/link": return link();
            case "index/cun": return cun();
            case "index/update_position": {
                u = me("id");
                JSONArray h = new JSONArray();
                for (JSONObject x : mine(positions, u)) h.put(copy(x, "id", "name", "lng", "lat"));
                return ok("获取成功").put("data", new JSONObject().put("current", position(u).optString("name")).put("history", h));
            }
            case "index/del_position":
                u = me("id");
                positions.removeAll(mine(positions, u));
                return ok("已清空");
            case "index/index": return home();
            case "index/employee_list": {
                u = me("id");
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject e : employees) if (param("cate_id").isEmpty() || has(e.optJSONArray("cates"), param("cate_id"))) l.add(e);
                return ok("获取成功").put("data", staffRows(l, param("type"), u));
            }
            case "index/search": return search();
            case "index/history_search": {
                u = me("id");
                JSONArray a = new JSONArray();
                for (JSONObject x : mine(searches, u)) a.put(copy(x, "id", "content"));
                return ok("获取成功").put("data", a);
            }
            case "index/del_search":
                u = me("id");
                searches.removeAll(mine(searches, u));
                return ok("已清空");
            case "user_info/employee": return employee();
            case "index/collect_employee":
                u = me("id");
                o = find(employees, "id", param("employee_id"));
                if (o == null) throw no("工人不存在");
                if (collection(u, o) == null)
                    collections.add(new JSONObject().put("id", next()).put("user_id", u.optString("id")).put("employee_id", o.optString("id")));
                return ok("收藏成功");
            case "user_info/delete_collection":
                o = find(collections, "id", param("collection_id"));
                if (o == null) throw no("收藏不存在");
                collections.remove(o);
                return ok("已取消收藏");
            case "user_info/collection": {
                u = me("id");
                JSONArray a = new JSONArray();
                for (JSONObject c : mine(collections, u)) {
                    JSONObject e = find(employees, "id", c.optString("employee_id"));
                    a.put(new JSONObject().put("id", c.optString("id")).put("employee_id", e.optString("id"))
                            .put("headurl", e.optString("headurl")).put("name", e.optString("truename")).put("number", e.optString("count"))
                            .put("score", score(e)).put("distance", distance(e, u)).put("cate", cateNames(e)));
                }
                return ok("获取成功").put("data", a);
            }
            case "index/message": {
                u = me("id");
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject m : messages)
                    if (m.optString("user_id").equals("0") || m.optString("user_id").equals(u.optString("id"))) l.add(m);
                l.sort(Comparator.comparing((JSONObject m) -> m.optString("create_time")).thenComparingInt(m -> m.optInt("id")).reversed());
                JSONArray a = new JSONArray();
                for (JSONObject m : l) a.put(copy(m, "id", "create_time", "content"));
                return ok("获取成功").put("data", a);
            }
            case "user_info/feedback_cate": return ok("获取成功").put("data", seed.getJSONArray("feedback_cate"));
            case "user_info/feedback":
                u = me("user_id");
                if (find(list("feedback_cate"), "id", param("type_id")) == null) throw no("请选择反馈类型");
                if (param("desc").isEmpty()) throw no("请输入反馈内容");
                if (param("desc").length() > 200) throw no("反馈内容不能超过200字");
                feedbacks.add(new JSONObject().put("id", next()).put("user_id", u.optString("id")).put("type_id", param("type_id"))
                        .put("desc", param("desc")).put("created", now()));
                return ok("提交成功，感谢您的反馈");
            case "index/truename":
                me("id");
                checkName(param("name"));
                checkIdCard(param("idcode"));
                return ok("实名信息核验通过");
            case "index/per_certification": {
                u = me("id");
                JSONObject c = u.optJSONObject("per");
                r = new JSONObject().put("mobile", u.optString("mobile")).put("truename", "").put("code", "").put("status", "0");
                if (c != null) r.put("truename", c.optString("truename")).put("code", c.optString("code")).put("status", c.optString("status"));
                return ok("获取成功").put("data", r);
            }
            case "index/per_sub": {
                u = certifiable();
                checkName(param("truename"));
                checkIdCard(param("number"));
                checkCode(param("mobile"), "per", param("code"));
                u.put("per", new JSONObject().put("truename", param("truename")).put("code", param("number")).put("status", "1"));
                u.put("ren", "2").put("type", "1");
                note(u, "您的个人认证资料已提交，请等待审核");
                return ok("提交成功，请等待审核");
            }
            case "index/com_certification": {
                u = me("id");
                JSONObject c = u.optJSONObject("com");
                r = new JSONObject().put("mobile", u.optString("mobile")).put("status", "0");
                for (String k : new String[]{"company", "num", "name", "picurl", "image", "idcode"}) r.put(k, c == null ? "" : c.optString(k));
                if (c != null) r.put("status", c.optString("status"));
                return ok("获取成功").put("data", r);
            }
            case "index/com_sub": {
                u = certifiable();
                if (param("company").isEmpty()) throw no("请输入企业名称");
                if (!param("num").toUpperCase(Locale.ROOT).matches("[0-9A-Z]{15}|[0-9A-Z]{18}|[0-9A-Z]{20}")) throw no("纳税人识别号格式不正确");
                checkName(param("name"));
                if (param("picurl").isEmpty()) throw no("请上传负责人身份证");
                if (param("image").isEmpty()) throw no("请上传企业营业执照");
                checkIdCard(param("idcode"));
                checkCode(param("mobile"), "com", param("code"));
                u.put("com", copy(p, "company", "name", "picurl", "image", "idcode").put("num", param("num").toUpperCase(Locale.ROOT))
                        .put("status", "1"));
                u.put("ren", "2").put("type", "2");
                note(u, "您的企业认证资料已提交，请等待审核");
                return ok("提交成功，请等待审核");
            }
            case "index/release_data": return releaseData();
            case "index/release_sub": return releaseSub();
            case "index/order": {
                u = me("id");
                String t = param("type"), set = t.equals("4") ? "456" : t;
                if (!t.matches("[1-4]")) throw no("订单类型错误");
                JSONArray a = new JSONArray();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    o = orders.get(i);
                    if (o.optString("user_id").equals(u.optString("id")) && set.contains(o.optString("status"))
                            && !o.optString("status").equals("0")) a.put(orderRow(o));
                }
                return ok("获取成功").put("data", a);
            }
            case "index/order_detail": {
                o = order();
                JSONArray a = new JSONArray();
                for (JSONObject e : workers(o))
                    a.put(new JSONObject().put("headurl", e.optString("headurl")).put("name", e.optString("truename"))
                            .put("cate", cateName(o)).put("tel", e.optString("tel")));
                return ok("获取成功").put("data", orderRow(o).put("jiedans", a));
            }
            case "index/startwork":
                o = order();
                if (!status(o, "12")) throw no("当前订单不可开工");
                if (workers(o).isEmpty()) throw no("暂无工人接单，不能开工");
                o.put("status", "3");
                note(o, "订单" + o.optString("order_number") + "已开工");
                return ok("已确认开工");
            case "index/quxiao":
                o = order();
                if (!status(o, "12")) throw no("当前订单不可取消");
                o.put("status", "5");
                note(o, "订单" + o.optString("order_number") + "已取消");
                return ok("订单已取消");
            case "index/finish":
                o = order();
                if (!status(o, "3")) throw no("当前订单不可完成");
                for (JSONObject e : workers(o)) e.put("count", e.optInt("count") + 1);
                o.put("status", "4");
                note(o, "订单" + o.optString("order_number") + "已完成，请评价");
                return ok("订单已完成");
            case "index/upload_picurl":
                o = order();
                if (!status(o, "3")) throw no("当前订单不可上传图片");
                if (param("picurl").isEmpty()) throw no("请上传图片");
                if (!o.has("photos")) o.put("photos", new JSONArray());
                o.getJSONArray("photos").put(param("picurl"));
                return ok("图片上传成功");
            case "index/eva": return evaluate();
            case "index/hou_jia":
                me("uid");
                return ok("获取成功").put("data", cfg.optInt("hou_jia"));
            case "alipay/getOrderString": return pay(true);
            case "wxpay/wxpaypost": return pay(false);
            case "index/tui_employee":
                o = order();
                if (!param("type").matches("[123]")) throw no("推送类型错误");
                // The push is only printed, and no worker is notified, although the reply reports
                // success.
                System.out.println("push to workers: order " + o.optString("order_number") + " type " + param("type"));
                return ok("推送成功");
            default:
                return null;
        }
    }

    // ---- login and account

    private JSONObject sendMsg() throws Exception {
        String mobile = param("mobile"), type = param("type");
        checkMobile(mobile);
        if (!type.matches("log|reg|fog|bind|change|per|com")) throw no("验证码类型错误");
        boolean known = byMobile(mobile) != null;
        if (known && type.matches("reg|change")) throw no("该手机号已注册");
        if (!known && type.matches("log|fog|per|com")) throw no("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "|" + type, new String[]{code, String.valueOf(System.currentTimeMillis() + 600_000)});
        // The code is only printed to standard output, and no text message is sent, although the
        // reply says the code was sent.
        System.out.println("SMS code for " + mobile + " (" + type + "): " + code);
        return ok("验证码已发送");
    }

    private void checkCode(String mobile, String type, String code) throws Refuse {
        if (code.isEmpty()) throw no("请输入验证码");
        String[] c = codes.get(mobile + "|" + type);
        if (c == null || !c[0].equals(code)) throw no("验证码错误");
        codes.remove(mobile + "|" + type);
        if (System.currentTimeMillis() > Long.parseLong(c[1])) throw no("验证码已过期，请重新获取");
    }

    private JSONObject login() throws Exception {
        if (param("mobile").isEmpty()) throw no("请输入手机号");
        JSONObject u = byMobile(param("mobile"));
        if (u == null) throw no("该手机号未注册");
        if (param("type").equals("1")) checkCode(param("mobile"), "log", param("code"));
        else if (!param("type").equals("2")) throw no("登录方式错误");
        else if (param("password").isEmpty()) throw no("请输入密码");
        else if (!param("password").equals(u.optString("password"))) throw no("密码错误");
        return idCerti(ok("登录成功"), u);
    }

    private JSONObject register() throws Exception {
        String mobile = param("mobile");
        checkMobile(mobile);
        if (byMobile(mobile) != null) throw no("该手机号已注册");
        checkPassword(param("password"), param("repassword"));
        if (region(param("prov"), "", 1) == null) throw no("请选择省份");
        if (region(param("city"), param("prov"), 2) == null) throw no("请选择城市");
        if (param("company_type").isEmpty()) throw no("请输入公司类型");
        if (param("product").isEmpty()) throw no("请输入公司客户类型及产品");
        if (param("number").isEmpty()) throw no("请输入公司人数");
        if (param("truename").isEmpty()) throw no("请输入姓名");
        String recode = param("recode").toUpperCase(Locale.ROOT);
        if (!recode.isEmpty() && find(users, "mycode", recode) == null) throw no("推荐码不存在");
        checkCode(mobile, "reg", param("code"));
        JSONObject u = newUser(mobile).put("password", param("password")).put("recode", recode);
        for (String k : new String[]{"truename", "company_type", "product", "prov", "city", "number"}) u.put(k, param(k));
        return idCerti(ok("注册成功"), u);
    }

    private JSONObject forget() throws Exception {
        JSONObject u = byMobile(param("mobile"));
        if (u == null) throw no("该手机号未注册");
        checkPassword(param("password"), param("repassword"));
        checkCode(param("mobile"), "fog", param("code"));
        u.put("password", param("password"));
        return idCerti(ok("密码重置成功"), u);
    }

    private JSONObject obtain() throws Exception {
        String openid = param("openid");
        if (openid.isEmpty() || !openid.equals(tokens.get(param("token")))) throw no("微信授权已失效，请重新授权");
        JSONObject u = byOpenid(openid);
        if (u == null) throw new Refuse("401", "请绑定手机号");
        return idCerti(ok("登录成功"), u);
    }

    private JSONObject bind() throws Exception {
        String openid = param("openid"), mobile = param("mobile");
        if (openid.isEmpty()) throw no("微信授权已失效，请重新授权");
        checkMobile(mobile);
        JSONObject u = byMobile(mobile), other = byOpenid(openid);
        if (other != null && other != u) throw no("该微信已绑定其他手机号");
        if (u != null && !u.optString("openid").isEmpty() && !u.optString("openid").equals(openid)) throw no("该手机号已绑定其他微信");
        checkCode(mobile, "bind", param("code"));
        if (u == null) {
            u = newUser(mobile).put("password", "").put("sex", param("sex"));
            if (!param("username").isEmpty()) u.put("username", param("username"));
            if (!param("headurl").isEmpty()) u.put("headurl", param("headurl"));
        }
        u.put("openid", openid);
        return idCerti(ok("绑定成功"), u);
    }

    private JSONObject newUser(String mobile) throws Exception {
        String id = next(), code;
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            code = b.toString();
        } while (find(users, "mycode", code) != null);
        JSONObject u = new JSONObject().put("id", id).put("uid", String.valueOf(100000 + Integer.parseInt(id))).put("mobile", mobile)
                .put("username", "用户" + mobile.substring(7)).put("headurl", cfg.optString("head")).put("sex", "0")
                .put("mycode", code).put("ren", "0").put("type", "").put("create_time", now());
        users.add(u);
        return u;
    }

    private static void checkPassword(String pwd, String again) throws Refuse {
        if (pwd.isEmpty()) throw no("请输入密码");
        if (pwd.length() < 6 || pwd.length() > 20) throw no("请输入6-20位密码");
        if (!pwd.equals(again)) throw no("两次密码输入不一致");
    }

    private static void checkMobile(String m) throws Refuse {
        if (m.isEmpty()) throw no("请输入手机号");
        if (!m.matches("1\\d{10}")) throw no("手机号格式不正确");
    }

    private static void checkName(String name) throws Refuse {
        if (name.isEmpty()) throw no("请输入姓名");
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) throw no("姓名格式不正确");
    }

    /** 18-character resident ID: 17 digits, a valid birth date and the ISO 7064 check character. */
    static void checkIdCard(String id) throws Refuse {
        if (id.isEmpty()) throw no("请输入身份证号码");
        String s = id.toUpperCase(Locale.ROOT);
        boolean ok = s.matches("\\d{17}[0-9X]");
        if (ok) {
            int sum = 0;
            for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * ((1 << (17 - i)) % 11);
            ok = "10X98765432".charAt(sum % 11) == s.charAt(17);
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            f.setLenient(false);
            try {
                ok &= f.parse(s.substring(6, 14)).before(new Date());
            } catch (Exception e) {
                ok = false;
            }
        }
        if (!ok) throw no("身份证号码不正确");
    }

    /** The user of a certification submission, with its checks shared by per_sub and com_sub. */
    private JSONObject certifiable() throws Exception {
        JSONObject u = me("id");
        for (String k : new String[]{"per", "com"}) {
            JSONObject c = u.optJSONObject(k);
            if (c != null && c.optString("status").equals("1")) throw no("审核中，不可重复提交");
        }
        if (!param("mobile").equals(u.optString("mobile"))) throw no("手机号与账号不一致");
        return u;
    }

    // ---- places

    private JSONObject saveAddress(JSONObject u, JSONObject row) throws Exception {
        if (param("address").isEmpty() || dec(param("lat")) == null || dec(param("lng")) == null) throw no("请选择地址");
        if (param("name").isEmpty()) throw no("请输入联系人");
        checkMobile(param("mobile"));
        if (!param("sex").matches("[12]")) throw no("请选择性别");
        if (row == null) addresses.add(row = new JSONObject().put("id", next()).put("user_id", u.optString("id")));
        copy(p, row, "name", "mobile", "address", "sex", "lat", "lng");
        return ok(u == null ? "地址修改成功" : "地址添加成功");
    }

    private JSONObject link() throws Exception {
        String prov = param("prov"), city = param("city"), parent = prov;
        int level = 1;
        if (!prov.isEmpty()) {
            if (region(prov, "", 1) == null) throw no("请选择省份");
            level = 2;
        }
        if (!city.isEmpty()) {
            if (region(city, prov, 2) == null) throw no("请选择城市");
            level = 3;
            parent = city;
        }
        JSONArray a = new JSONArray();
        for (JSONObject r : regions)
            if (r.optInt("level") == level && r.optString("parent").equals(parent)) a.put(copy(r, "id", "code", "name"));
        return ok("获取成功").put("data", a);
    }

    private JSONObject region(String code, String parent, int level) {
        for (JSONObject r : regions)
            if (r.optString("code").equals(code) && r.optInt("level") == level && r.optString("parent").equals(parent)) return r;
        return null;
    }

    private JSONObject cun() throws Exception {
        JSONObject u = me("id");
        String name = param("name");
        if (name.isEmpty() || dec(param("lat")) == null || dec(param("lng")) == null) throw no("位置信息不完整");
        u.put("current", copy(p, "name", "lat", "lng"));
        positions.removeIf(h -> h.optString("user_id").equals(u.optString("id")) && h.optString("name").equals(name));
        positions.add(0, copy(p, new JSONObject().put("id", next()).put("user_id", u.optString("id")), "name", "lat", "lng"));
        // The city the place lies in, found by the district or city name in its text.
        String city = "";
        for (int level = 3; level >= 2 && city.isEmpty(); level--)
            for (JSONObject r : regions)
                if (r.optInt("level") == level && name.contains(r.optString("name"))) {
                    city = (level == 3 ? find(regions, "code", r.optString("parent")) : r).optString("id");
                    break;
                }
        return ok("位置已更新").put("id", city).put("certi", u.optString("ren"));
    }

    private static JSONObject position(JSONObject u) {
        JSONObject c = u.optJSONObject("current");
        return c == null ? new JSONObject() : c;
    }

    // ---- home, workers, favourites

    private JSONObject home() throws Exception {
        JSONObject u = me("id");
        JSONArray cate = new JSONArray(), staff = new JSONArray();
        for (JSONObject c : cates) cate.put(copy(c, "id", "name", "image"));
        List<JSONObject> l = new ArrayList<>(employees);
        l.sort(Comparator.comparingInt((JSONObject e) -> -e.optInt("count")));
        for (JSONObject e : l.subList(0, Math.min(10, l.size())))
            staff.put(copy(e, "id", "truename", "headurl", "count").put("cate", cateNames(e)));
        JSONObject ad = cfg.getJSONObject("ad");
        return ok("获取成功").put("data", copy(u, "ren", "type").put("position", position(u).optString("name"))
                .put("banner", seed.getJSONArray("banners")).put("picurl", ad.optString("picurl")).put("ad_url", ad.optString("ad_url"))
                .put("pin", cfg.optString("pin")).put("cate", cate).put("employee", staff));
    }

    private JSONObject search() throws Exception {
        JSONObject u = me("id");
        String text = param("text");
        if (text.isEmpty()) throw no("请输入搜索内容");
        searches.removeIf(s -> s.optString("user_id").equals(u.optString("id")) && s.optString("content").equals(text));
        searches.add(0, new JSONObject().put("id", next()).put("user_id", u.optString("id")).put("content", text));
        List<JSONObject> mine = mine(searches, u);
        if (mine.size() > 10) searches.remove(mine.get(mine.size() - 1));
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject e : employees)
            if (e.optString("truename").contains(text) || cateNames(e).toString().contains(text)) l.add(e);
        return ok(l.isEmpty() ? "未找到相关工人" : "获取成功").put("data", staffRows(l, param("type"), u));
    }

    /** Workers as the lists show them; type 2 nearest first, 3 best score first, else most orders first. */
    private JSONArray staffRows(List<JSONObject> l, String type, JSONObject u) throws Exception {
        List<JSONObject> s = new ArrayList<>(l);
        if (type.equals("2")) s.sort(Comparator.comparingDouble(e -> km(e, u)));
        else if (type.equals("3")) s.sort(Comparator.comparingDouble(e -> -Double.parseDouble(score(e))));
        else s.sort(Comparator.comparingInt(e -> -e.optInt("count")));
        JSONArray a = new JSONArray();
        for (JSONObject e : s)
            a.put(copy(e, "id", "headurl", "truename", "count", "lng", "lat").put("score", score(e)).put("dis", distance(e, u))
                    .put("cate", cateNames(e)));
        return a;
    }

    private JSONObject employee() throws Exception {
        JSONObject e = find(employees, "id", param("employee_id"));
        if (e == null) throw no("工人不存在");
        JSONObject u = find(users, "id", param("id")), c = u == null ? null : collection(u, e);
        JSONArray certs = new JSONArray(), ev = new JSONArray(), work = e.optJSONArray("work");
        JSONArray cs = e.optJSONArray("certs");
        for (int i = 0; cs != null && i < cs.length(); i++) certs.put(copy(cs.getJSONObject(i), "cate_id", "certificate", "picurl"));
        for (int i = evas.size() - 1; i >= 0; i--)
            if (evas.get(i).optString("employee_id").equals(e.optString("id")))
                ev.put(copy(evas.get(i), "ava", "content", "create_time", "headurl", "username"));
        return ok("获取成功").put("data", copy(e, "headurl", "count").put("name", e.optString("truename")).put("score", score(e))
                .put("collect", c == null ? "0" : "1").put("collect_id", c == null ? "" : c.optString("id")).put("cate", cateNames(e))
                .put("work", work == null ? new JSONArray() : work).put("cates", certs).put("eva", ev));
    }

    private JSONObject collection(JSONObject u, JSONObject e) {
        for (JSONObject c : mine(collections, u)) if (c.optString("employee_id").equals(e.optString("id"))) return c;
        return null;
    }

    private String score(JSONObject e) {
        double sum = 0;
        int n = 0;
        for (JSONObject v : evas)
            if (v.optString("employee_id").equals(e.optString("id"))) {
                sum += v.optDouble("ava", 5);
                n++;
            }
        return n == 0 ? e.optString("score", "5.0") : String.format(Locale.ROOT, "%.1f", sum / n);
    }

    private JSONArray cateNames(JSONObject e) {
        JSONArray names = new JSONArray(), ids = e.optJSONArray("cates");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject c = find(cates, "id", ids.optString(i));
            if (c != null) names.put(c.optString("name"));
        }
        return names;
    }

    /** Kilometres from the user's current position, or MAX_VALUE when it is not known. */
    private static double km(JSONObject e, JSONObject u) {
        JSONObject c = position(u);
        if (!c.has("lat") || !e.has("lat")) return Double.MAX_VALUE;
        double la1 = Math.toRadians(c.optDouble("lat")), la2 = Math.toRadians(e.optDouble("lat"));
        double dla = la2 - la1, dlo = Math.toRadians(e.optDouble("lng") - c.optDouble("lng"));
        double h = Math.pow(Math.sin(dla / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dlo / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    private static String distance(JSONObject e, JSONObject u) {
        double k = km(e, u);
        if (k == Double.MAX_VALUE) return "未知";
        return k < 1 ? Math.round(k * 1000) + "m" : String.format(Locale.ROOT, "%.1fkm", k);
    }

    // ---- orders

    private JSONObject releaseData() throws Exception {
        JSONObject u = me("id"), o = null, d = new JSONObject();
        if (!param("order_number").isEmpty()) {
            o = find(orders, "order_number", param("order_number"));
            if (o == null || !o.optString("user_id").equals(u.optString("id"))) throw no("订单不存在");
        }
        JSONArray cate = new JSONArray();
        for (JSONObject c : cates)
            cate.put(copy(c, "id", "name", "low", "medium", "high").put("selected", o != null && o.optString("cate_id").equals(c.optString("id")) ? "1" : "0"));
        // The invoice header: the company certification, else the person's name.
        JSONObject com = u.optJSONObject("com"), per = u.optJSONObject("per");
        d.put("cate", cate).put("type", u.optString("type")).put("tel", u.optString("mobile"))
                .put("company", com != null ? com.optString("company") : per != null ? per.optString("truename") : "")
                .put("num", com != null ? com.optString("num") : "");
        if (o == null) {
            String history = "";
            for (JSONObject x : orders)
                if (x.optString("user_id").equals(u.optString("id")) && !x.optString("address_piao").isEmpty()) history = x.optString("address_piao");
            JSONObject c = position(u);
            return ok("获取成功").put("data", copy(c, d, "lng", "lat").put("address", c.optString("name")).put("fee", cfg.optString("fee"))
                    .put("shui", cfg.optString("shui")).put("jiaji", cfg.optString("jiaji")).put("history", history));
        }
        copy(o, d, "level", "people", "start_time", "end_time", "timelong", "content", "piao", "jiaji", "payway", "addressname", "lng", "lat",
                "phone", "address_piao", "hang", "account_piao", "email");
        return ok("获取成功").put("data", d.put("shouxufei", cfg.optString("fee")).put("shuifei", cfg.optString("shui"))
                .put("jiajifei", cfg.optString("jiaji")));
    }

    private JSONObject releaseSub() throws Exception {
        JSONObject u = me("id");
        if (!u.optString("ren").equals("1")) throw no("请先完成实名认证");
        JSONObject cate = find(cates, "id", param("cate_id"));
        if (cate == null) throw no("请选择服务类型");
        String level = param("level"), num = param("num"), start = time(param("start_time")), end = time(param("end_time"));
        if (!level.matches("low|medium|high")) throw no("请选择工人等级");
        if (!num.matches("[1-9]\\d{0,3}")) throw no("请输入工人数量");
        if (start == null) throw no("请选择开始时间");
        if (end == null) throw no("请选择结束时间");
        if (end.compareTo(start) <= 0) throw no("结束时间需晚于开始时间");
        BigDecimal hours = dec(param("timelong"));
        if (hours == null || hours.signum() <= 0) throw no("工作时长有误");
        if (!param("type").matches("[123]") || param("address_name").isEmpty() || dec(param("lat")) == null || dec(param("lng")) == null)
            throw no("请选择用工地址");
        JSONObject addr = find(addresses, "id", param("address_id"));
        if (param("type").equals("3") && (addr == null || !addr.optString("user_id").equals(u.optString("id")))) throw no("地址不存在");
        if (param("content").isEmpty()) throw no("请输入工作内容");
        if (!param("piao").matches("[12]")) throw no("请选择是否开发票");
        if (param("piao").equals("1") && param("address_piao").isEmpty()) throw no("请完善发票信息");
        if (!param("pay").matches("[12]")) throw no("请选择支付方式");
        BigDecimal work = dec(param("work")), fee = dec(param("fee")), shui = dec(param("shuifee")), jia = dec(param("jiafee")), money = dec(param("money"));
        if (work == null || fee == null || shui == null || jia == null || money == null) throw no("订单金额有误");
        String jiaji = param("jiaji").matches("[12]") ? param("jiaji") : jia.signum() > 0 ? "1" : "2";
        // The client's amounts must match the prices, rates and rush fee in force.
        BigDecimal w = new BigDecimal(cate.optString(level)).multiply(new BigDecimal(num)).multiply(hours);
        if (off(work, w) || off(fee, w.multiply(pct("fee"))) || off(shui, param("piao").equals("1") ? w.multiply(pct("shui")) : BigDecimal.ZERO)
                || off(jia, jiaji.equals("1") ? new BigDecimal(cfg.optString("jiaji")) : BigDecimal.ZERO) || off(money, work.add(fee).add(shui).add(jia)))
            throw no("订单金额有误，请重新下单");
        String on = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + next();
        JSONObject o = copy(p, new JSONObject(), "address_id", "lng", "lat", "content", "piao", "type", "company", "address_piao", "phone",
                "hang", "account_piao", "email");
        orders.add(o.put("order_number", on).put("user_id", u.optString("id")).put("cate_id", cate.optString("id")).put("level", level)
                .put("people", num).put("start_time", start).put("end_time", end).put("timelong", hours.toPlainString())
                .put("addressname", param("address_name")).put("jiaji", jiaji).put("payway", param("pay")).put("num", param("number"))
                .put("work", two(work)).put("fee", two(fee)).put("shuifee", two(shui)).put("jiafee", two(jia)).put("money", two(money))
                .put("gongshifee", two(work)).put("status", "0").put("jiedans", new JSONArray()).put("photos", new JSONArray())
                .put("create_time", now()));
        return ok("下单成功，请支付").put("order_number", on);
    }

    private JSONObject evaluate() throws Exception {
        JSONObject o = order();
        if (!status(o, "4")) throw no("当前订单不可评价");
        if (param("content").isEmpty()) throw no("请输入服务评价");
        int[] s = new int[3];
        String[] keys = {"att", "eng", "que"};
        for (int i = 0; i < 3; i++) {
            String v = param(keys[i]);
            if (!v.matches("[1-5]")) throw no("评分有误");
            s[i] = Integer.parseInt(v);
        }
        JSONObject u = find(users, "id", o.optString("user_id"));
        String ava = String.format(Locale.ROOT, "%.1f", (s[0] + s[1] + s[2]) / 3.0);
        for (JSONObject e : workers(o))
            evas.add(new JSONObject().put("id", next()).put("order_number", o.optString("order_number")).put("employee_id", e.optString("id"))
                    .put("user_id", u.optString("id")).put("username", u.optString("username")).put("headurl", u.optString("headurl"))
                    .put("att", s[0]).put("eng", s[1]).put("que", s[2]).put("ava", ava).put("content", param("content")).put("create_time", now()));
        o.put("status", "6");
        return ok("评价成功");
    }

    /** A payment order for Alipay (orderString) or WeChat (the fields its pay request takes), signed with MD5. */
    private JSONObject pay(boolean alipay) throws Exception {
        JSONObject o = order();
        String kind = param(alipay ? "body" : "attach");
        BigDecimal amount = dec(param(alipay ? "total_amount" : "total_fee"));
        if (amount == null || amount.signum() <= 0) throw no("支付金额有误");
        if (kind.equals("1")) {
            if (!status(o, "0")) throw no("订单已支付");
            if (amount.compareTo(new BigDecimal(o.optString("money"))) != 0) throw no("支付金额与订单金额不符");
        } else if (!kind.equals("2")) throw no("支付类型错误");
        else if (!status(o, "13")) throw no("当前订单不可加价");
        String trade = o.optString("order_number") + "P" + next();
        JSONObject pm = new JSONObject().put("trade_no", trade).put("order_number", o.optString("order_number")).put("kind", kind)
                .put("channel", alipay ? "alipay" : "wxpay").put("amount", two(amount)).put("state", "pending");
        payments.add(pm);
        TreeMap<String, String> f = new TreeMap<>();
        if (alipay) {
            JSONObject ali = cfg.getJSONObject("alipay");
            f.put("app_id", ali.optString("app_id"));
            f.put("biz_content", new JSONObject().put("out_trade_no", trade).put("total_amount", two(amount))
                    .put("subject", cateName(o) + (kind.equals("1") ? "用工订单" : "订单加价")).put("product_code", "QUICK_MSECURITY_PAY").toString());
            f.put("charset", "utf-8");
            f.put("method", "alipay.trade.app.pay");
            // The request is signed with MD5 over a key from the config. Alipay's app payment API
            // takes RSA or RSA2 signatures made with the merchant's private key.
            f.put("sign_type", "MD5");
            f.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            f.put("version", "1.0");
            String sign = md5(join(f, false) + ali.optString("key"));
            f.put("sign", sign);
            pm.put("sign", sign);
            return ok("获取成功").put("data", new JSONObject().put("orderString", join(f, true)));
        }
        JSONObject wx = cfg.getJSONObject("wx");
        f.put("appid", wx.optString("appid"));
        f.put("partnerid", wx.optString("partnerid"));
        // The prepay id is made up here from an MD5 of the trade number, and WeChat is never
        // called. WeChat Pay issues real prepay ids only from its unified order request.
        f.put("prepayid", "wx" + md5(trade).substring(0, 28));
        f.put("package", "Sign=WXPay");
        f.put("noncestr", md5(trade + System.nanoTime()));
        f.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        String sign = md5(join(f, false) + "&key=" + wx.optString("key")).toUpperCase(Locale.ROOT);
        pm.put("prepayid", f.get("prepayid"));
        f.remove("package");
        JSONObject d = new JSONObject().put("sign", sign);
        for (Map.Entry<String, String> x : f.entrySet()) d.put(x.getKey(), x.getValue());
        return ok("获取成功").put("data", d);
    }

    /** Completes the order's pending payments (tests only: payments never complete here). */
    boolean markPaid(String orderNumber) throws Exception {
        JSONObject o = find(orders, "order_number", orderNumber);
        if (o == null) return false;
        for (JSONObject pm : payments)
            if (pm.optString("order_number").equals(orderNumber) && pm.optString("state").equals("pending")) {
                pm.put("state", "paid");
                if (pm.optString("kind").equals("2")) {
                    BigDecimal x = new BigDecimal(pm.optString("amount"));
                    o.put("money", two(new BigDecimal(o.optString("money")).add(x)));
                    o.put("gongshifee", two(new BigDecimal(o.optString("gongshifee")).add(x)));
                    note(o, "订单" + orderNumber + "加价" + two(x) + "元已支付");
                }
            }
        if (status(o, "0")) {
            o.put("status", "1");
            note(o, "订单" + orderNumber + "支付成功，等待工人接单");
        }
        return true;
    }

    /** A worker signs up for an order, as the workers' app does (tests only). */
    boolean accept(String orderNumber, String employeeId) throws Exception {
        JSONObject o = find(orders, "order_number", orderNumber), e = find(employees, "id", employeeId);
        if (o == null || e == null || !status(o, "1") || has(o.getJSONArray("jiedans"), employeeId)) return false;
        o.getJSONArray("jiedans").put(employeeId);
        if (workers(o).size() >= o.optInt("people")) o.put("status", "2");
        note(o, "工人" + e.optString("truename") + "已接单，订单" + orderNumber);
        return true;
    }

    private JSONObject order() throws Exception {
        if (param("order_number").isEmpty()) throw no("订单号不能为空");
        JSONObject o = find(orders, "order_number", param("order_number"));
        if (o == null) throw no("订单不存在");
        return o;
    }

    private JSONObject orderRow(JSONObject o) throws Exception {
        return copy(o, "order_number", "addressname", "start_time", "end_time", "people", "money", "status", "cate_id", "level", "gongshifee")
                .put("jiedan", workers(o).size()).put("gongzhong", cateName(o));
    }

    private List<JSONObject> workers(JSONObject o) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = o.optJSONArray("jiedans");
        for (int i = 0; a != null && i < a.length(); i++) l.add(find(employees, "id", a.optString(i)));
        return l;
    }

    private String cateName(JSONObject o) {
        JSONObject c = find(cates, "id", o.optString("cate_id"));
        return c == null ? "" : c.optString("name");
    }

    private static boolean status(JSONObject o, String allowed) {
        return allowed.contains(o.optString("status"));
    }

    /** "2024-05-01  08: 00" and the like as "yyyy-MM-dd HH:mm": the first date and the last time of day in it. */
    static String time(String s) {
        Matcher d = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(s);
        if (!d.find()) return null;
        Matcher t = Pattern.compile("(\\d{1,2}):\\s*(\\d{2})").matcher(s.substring(d.end()));
        String r = null;
        while (t.find())
            r = String.format(Locale.ROOT, "%s-%02d-%02d %02d:%s", d.group(1), Integer.parseInt(d.group(2)), Integer.parseInt(d.group(3)),
                    Integer.parseInt(t.group(1)), t.group(2));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setLenient(false);
        try {
            return r != null && f.format(f.parse(r)).equals(r) ? r : null;
        } catch (Exception e) {
            return null;
        }
    }

    private BigDecimal pct(String key) {
        return new BigDecimal(cfg.optString(key)).movePointLeft(2);
    }

    private static boolean off(BigDecimal sent, BigDecimal expected) {
        return sent.subtract(expected).abs().compareTo(new BigDecimal("0.02")) > 0;
    }

    private static String two(BigDecimal x) {
        return x.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal dec(String s) {
        try {
            return new BigDecimal(s);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- shared

    private void note(JSONObject owner, String text) throws Exception {
        String uid = owner.has("user_id") ? owner.optString("user_id") : owner.optString("id");
        messages.add(new JSONObject().put("id", next()).put("user_id", uid).put("content", text).put("create_time", now()));
    }

    private String param(String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    /** The live user named by the given parameter. */
    private JSONObject me(String key) throws Refuse {
        JSONObject u = find(users, "id", param(key));
        if (u == null || u.optBoolean("deleted")) throw no("用户不存在，请重新登录");
        return u;
    }

    JSONObject byMobile(String mobile) {
        for (JSONObject u : users) if (u.optString("mobile").equals(mobile) && !u.optBoolean("deleted")) return u;
        return null;
    }

    private JSONObject byOpenid(String openid) {
        for (JSONObject u : users) if (u.optString("openid").equals(openid) && !u.optBoolean("deleted")) return u;
        return null;
    }

    static JSONObject find(List<JSONObject> l, String key, String value) {
        for (JSONObject x : l) if (x.optString(key).equals(value)) return x;
        return null;
    }

    private static List<JSONObject> mine(List<JSONObject> l, JSONObject u) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject x : l) if (x.optString("user_id").equals(u.optString("id"))) r.add(x);
        return r;
    }

    private static boolean has(JSONArray a, String v) {
        for (int i = 0; a != null && i < a.length(); i++) if (a.optString(i).equals(v)) return true;
        return false;
    }

    private static JSONObject copy(JSONObject from, String... keys) throws Exception {
        return copy(from, new JSONObject(), keys);
    }

    private static JSONObject copy(JSONObject from, JSONObject to, String... keys) throws Exception {
        for (String k : keys) to.put(k, from.optString(k));
        return to;
    }

    private static JSONObject copy(Map<String, String> from, String... keys) throws Exception {
        return copy(from, new JSONObject(), keys);
    }

    private static JSONObject copy(Map<String, String> from, JSONObject to, String... keys) throws Exception {
        for (String k : keys) to.put(k, from.containsKey(k) ? from.get(k).trim() : "");
        return to;
    }

    private static JSONObject ok(String message) throws Exception {
        return new JSONObject().put("code", "200").put("message", message);
    }

    private static JSONObject idCerti(JSONObject r, JSONObject u) throws Exception {
        return r.put("id", u.optString("id")).put("certi", u.optString("ren"));
    }

    private static Refuse no(String message) {
        return new Refuse("400", message);
    }

    private String next() {
        return String.valueOf(++seq);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String join(TreeMap<String, String> f, boolean encode) throws Exception {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> x : f.entrySet())
            b.append(b.length() == 0 ? "" : "&").append(x.getKey()).append('=')
                    .append(encode ? URLEncoder.encode(x.getValue(), "UTF-8") : x.getValue());
        return b.toString();
    }

    static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
        return b.toString();
    }
}
