package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

/**
 * Stand-in for the company's HTTP API, which can't be had here: a small in-memory server on the
 * JDK's HTTP server, for the app's runs and tests on loopback. It keeps users, SMS codes, cards,
 * orders and balances, and computes its answers from them.
 *
 * Every reply is {"code":0,"msg":"...","data":{...}}: code 0 is success, any other code a refusal
 * whose msg says why. Parameters come from the query and from a form body alike. Passwords, card
 * numbers, expiries and CVVs arrive RSA-encrypted with the app's rsa_public_key.pem and
 * Base64-encoded; the server holds the matching private key. SMS codes it "sends" are printed to
 * its output. Run: java -cp target/classes server.StubServer [port]
 */
public class StubServer implements HttpHandler {

    public static final int DEFAULT_PORT = 18089;

    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBALeRX2xVAlg+"
            + "eJsV9+QfJ+vaHtxJDgueddliBIiRFzTC3c9aLwP7Got258xMPuDOUTPUOdI98h84j7I6yzEhTaNIQK6Q+eFpXLtJnkEv"
            + "ShCOE5O4VgGHZ48/trSPUZ8HB2NHNu/pgwJJ0w5AiZPSMk9AyoSdJd7/N2brokIX7RTRAgMBAAECgYEAkI+4YRz1Mr9H"
            + "xYJgbNMoYjGtGfeiSv4oeuAZB9+TMebAPVodKnpmZixm0Vm+LtXr1vAr9Oj5syKc71QjznYWp8l7k23F5ukncWoP5Gix"
            + "MOW3bbI2XpGdInBIx3ov8KLuIxOTEND78RO3tVyYjPDHeqPoOttlkwfvwbgb1BLBUsECQQDa773r3JGd/l8WFS8XJCQX"
            + "aXUQzmqGp2fWxxAhlhmxdoJ8QxKxVDZbfR/izgVqXOI0/N61sA38D69aFoa1OiAJAkEA1qTTuvepF6Ew21Jv2AZeeUq0"
            + "IFgxAbvz0SS8vl49kiplTjVP0wGVkGppTD0PHFzIRZmaHt+M8PKGmOn4Nt5wiQJAScSx14EQR43n+AbXQRLaXlEYMrt6"
            + "RTiu0j1sgASVT6hAuyHWcI2Ray4zyjXkuTvmtDfnyowxiha23MHuTa3yEQJACUZ2H84z8GF2ywN08dDUpEkmH3+wHnMQ"
            + "xijgPxmzb22Fkyual3OqEuOGSVUaIg+gV+GbV1oxrPfN+S2jHDvggQJAWx061IGqdovdKiWQcY7WWR96E9yO0tllSHdR"
            + "jv5kXSwM1jT+dK4CO6f9u0qqXEFI+6sFa/HVC9X8Na3Z8tqTUw==";

    /** Banks by the first digits of their card numbers, and the banks a saving card may be in. */
    static final String[][] BANKS = { { "6222", "ICBC", "工商银行" }, { "6227", "CCB", "建设银行" },
            { "6228", "ABC", "农业银行" }, { "6225", "CMB", "招商银行" }, { "6013", "BOC", "中国银行" } };

    public static final String[] NOTICES = { "信用卡消费费率下调", "邀请好友可得佣金奖励", "提现当日到账" };

    static final double CONSUME_RATE = 0.006;
    static final double WITHDRAW_FEE = 2.0;
    /** What an inviter earns of each payment of the users it invited. */
    static final double COMMISSION_RATE = 0.001;
    /** What big-money credit asks for: consumed amount and invited users. */
    static final double CREDIT_CONSUME = 50000.0;
    static final int CREDIT_PEOPLE = 5;
    static final double MIN_WITHDRAW = 10.0;
    static final double MAX_WITHDRAW = 50000.0;
    /** What may be withdrawn to a saving card in one day. */
    static final double SAVING_DAY_LIMIT = 20000.0;

    /** How long an SMS code is valid. */
    static final long CODE_LIFETIME = 5 * 60 * 1000L;

    public static class User {
        public String id;
        public String phone;
        public String password;
        public String payPassword;
        public String name;
        public String idCard;
        public String token;
        public String createTime;
        public int realNameStatus;
        public int isCreditCard;
        public int isSavingsCard;
        public int limitStatus = -1;
        public String limitCheckRemark;
        public double accountMoney;
        public double commissionMoney;
        public double dayLimitMoney = 5000;
        public final List<Map<String, Object>> creditCards = new ArrayList<Map<String, Object>>();
        public final List<Map<String, Object>> savingCards = new ArrayList<Map<String, Object>>();
        public final List<Map<String, Object>> consumeOrders = new ArrayList<Map<String, Object>>();
        public final List<Map<String, Object>> withdrawals = new ArrayList<Map<String, Object>>();
        /** The user whose invitation this one followed. */
        public String inviterId;
    }

    static class SmsCode {
        String sendId;
        String code;
        int reason;
        long expires;
    }

    private final HttpServer http;
    private final Random random = new Random();
    private final PrivateKey privateKey;
    final Map<String, User> usersByPhone = new LinkedHashMap<String, User>();
    final Map<String, SmsCode> codesByPhone = new HashMap<String, SmsCode>();
    private int nextId = 1;
    /** Uploaded photos by the path the server answered. */
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

    /** The version the server offers; the app's own version means no update. */
    private String versionNo = "1.0.0";
    private int updateFlag = 0;
    private String versionContent = "";

    public StubServer(int port) throws Exception {
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new StubServer(port).start();
        System.out.println("stub server on http://127.0.0.1:" + port);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Offers a version to the app's version check; updateFlag 1 makes the update forced. */
    public void offerVersion(String versionNo, int updateFlag, String content) {
        this.versionNo = versionNo;
        this.updateFlag = updateFlag;
        this.versionContent = content;
    }

    /** Registers a user directly, as an earlier sign-up would have. */
    public User addUser(String phone, String password) {
        User user = new User();
        user.id = String.valueOf(nextId++);
        user.phone = phone;
        user.password = password;
        user.createTime = now();
        usersByPhone.put(phone, user);
        return user;
    }

    /** The code last sent to a phone, as its SMS would show it. */
    public String lastCode(String phone) {
        SmsCode sms = codesByPhone.get(phone);
        return sms == null ? null : sms.code;
    }

    User userById(String id) {
        for (User user : usersByPhone.values()) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/download/mcard.apk")) {
                send(exchange, 200, "application/vnd.android.package-archive", apk());
                return;
            }
            if (path.startsWith("/m/") && (path.endsWith(".png") || path.endsWith(".jpg"))) {
                send(exchange, 200, "image/png", image(path));
                return;
            }
            if (path.startsWith("/m/") && path.endsWith(".html")) {
                send(exchange, 200, "text/html;charset=UTF-8", ("<html><body><h1>" + path.substring(3)
                        + "</h1></body></html>").getBytes("UTF-8"));
                return;
            }
            if (path.equals("/upload/upload")) {
                byte[] photo = filePart(exchange);
                String stored;
                synchronized (this) {
                    stored = "/upload/files/" + (nextId++) + ".jpg";
                    uploads.put(stored, photo);
                }
                send(exchange, 200, "application/json;charset=UTF-8",
                        Reply.ok(one("path", stored)).toJson().getBytes("UTF-8"));
                return;
            }
            Map<String, String> p = params(exchange);
            Reply reply;
            synchronized (this) {
                reply = answer(path, p);
            }
            send(exchange, 200, "application/json;charset=UTF-8", reply.toJson().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    Reply answer(String path, Map<String, String> p) throws Exception {
        if (path.equals("/version/check")) {
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("verNo", versionNo);
            data.put("content", versionContent);
            data.put("updateFlag", updateFlag);
            data.put("os", "android");
            data.put("localUrl", baseUrl() + "/download/mcard.apk");
            return Reply.ok(data);
        }
        if (path.equals("/index/queryBanner")) {
            List<Object> banners = new ArrayList<Object>();
            banners.add(banner("/m/banner1.png", baseUrl() + "/m/activity1.html"));
            banners.add(banner("/m/banner2.png", ""));
            return Reply.ok(one("bannerList", banners));
        }
        if (path.equals("/index/queryBoard")) {
            List<Object> boards = new ArrayList<Object>();
            for (int i = 0; i < NOTICES.length; i++) {
                Map<String, Object> board = new LinkedHashMap<String, Object>();
                board.put("id", String.valueOf(i + 1));
                board.put("title", NOTICES[i]);
                boards.add(board);
            }
            return Reply.ok(one("boardList", boards));
        }
        if (path.equals("/index/queryRule")) {
            List<Object> rules = new ArrayList<Object>();
            rules.add(one("content", baseUrl() + "/m/rule.html"));
            return Reply.ok(one("rules", rules));
        }
        if (path.equals("/sms/sendCode")) {
            return sendCode(p.get("phone"), Integer.parseInt(p.get("reason")));
        }
        if (path.equals("/sms/resendCode")) {
            SmsCode sent = codesByPhone.get(p.get("phone"));
            if (sent == null || !sent.sendId.equals(p.get("sendId"))) {
                return Reply.fail(1008, "请重新获取验证码");
            }
            return sendCode(p.get("phone"), sent.reason);
        }
        if (path.equals("/sms/checkCode")) {
            return checkCode(p.get("phone"), p.get("validCode"));
        }
        if (path.equals("/user/register")) {
            if (usersByPhone.containsKey(p.get("phone"))) {
                return Reply.fail(1003, "该手机号已注册");
            }
            Reply refused = checkCode(p.get("phone"), p.get("validCode"));
            if (refused.code != 0) {
                return refused;
            }
            codesByPhone.remove(p.get("phone"));
            return loggedIn(addUser(p.get("phone"), decrypt(p.get("password"))));
        }
        if (path.equals("/user/login")) {
            User user = usersByPhone.get(p.get("phone"));
            if (user == null || !user.password.equals(decrypt(p.get("password")))) {
                return Reply.fail(1002, "手机号或密码错误");
            }
            return loggedIn(user);
        }
        if (path.equals("/user/resetPassword")) {
            User user = usersByPhone.get(p.get("phone"));
            if (user == null) {
                return Reply.fail(1004, "该手机号未注册");
            }
            Reply refused = checkCode(p.get("phone"), p.get("validCode"));
            if (refused.code != 0) {
                return refused;
            }
            codesByPhone.remove(p.get("phone"));
            user.password = decrypt(p.get("password"));
            return Reply.ok(null);
        }
        if (path.equals("/bank/queryBank")) {
            List<Object> banks = new ArrayList<Object>();
            for (String[] bank : BANKS) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("bankCode", bank[1]);
                item.put("bankName", bank[2]);
                item.put("maxAmt", 50000);
                banks.add(item);
            }
            return Reply.ok(one("bankList", banks));
        }
        User user = userById(p.get("userId"));
        if (user == null) {
            return Reply.fail(1001, "用户不存在");
        }
        if (path.equals("/user/queryUserInfo")) {
            return Reply.ok(userJson(user));
        }
        if (path.equals("/account/queryBindCard")) {
            for (Map<String, Object> card : user.savingCards) {
                card.put("dayCardLimit", SAVING_DAY_LIMIT - withdrawnToday(user));
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("savingCardList", user.savingCards);
            data.put("creditCardList", user.creditCards);
            return Reply.ok(data);
        }
        if (path.equals("/account/bindCreditCard") || path.equals("/account/bindSavingCard")) {
            Reply refused = checkCode(user.phone, p.get("smsValidCode"));
            if (refused.code != 0) {
                return refused;
            }
            codesByPhone.remove(user.phone);
            String cardNo = decrypt(p.get("cardNo"));
            Map<String, Object> card = new LinkedHashMap<String, Object>();
            card.put("id", String.valueOf(nextId++));
            card.put("dayCardLimit", 3000.0);
            if (path.equals("/account/bindCreditCard")) {
                String expire = decrypt(p.get("cardExpire"));
                int month = Integer.parseInt(expire.substring(0, 2));
                if (!cardNo.matches("\\d{13,16}") || month < 1 || month > 12) {
                    return Reply.fail(1020, "卡号或有效期不正确");
                }
                card.put("cardNo", cardNo);
                card.put("cardExpire", expire);
                card.put("cardName", bankOf(cardNo));
                card.put("phone", user.phone);
                user.creditCards.add(card);
                user.isCreditCard = 1;
            } else {
                card.put("bankAccNo", cardNo);
                card.put("bankAccName", user.name);
                card.put("bankCode", p.get("bankCode"));
                card.put("bankName", p.get("bankName"));
                card.put("bankNameDetail", p.get("bankNameDetail"));
                user.savingCards.add(card);
                user.isSavingsCard = 1;
            }
            return Reply.ok(null);
        }
        if (path.equals("/order/applyCreditCardConsume")) {
            return applyConsume(user, p.get("creditId"), Double.parseDouble(p.get("amt")));
        }
        if (path.equals("/order/reApplyCreditCardConsume")) {
            Map<String, Object> order = find(user.consumeOrders, "orderId", p.get("orderId"));
            if (order == null) {
                return Reply.fail(2004, "订单不存在");
            }
            sendCode(user.phone, 4);
            return Reply.ok(one("orderId", order.get("orderId")));
        }
        if (path.equals("/order/applyConsumeOrder")) {
            return payConsume(user, p);
        }
        if (path.equals("/order/queryConsumeOrder")) {
            List<Object> list = new ArrayList<Object>();
            int success = 0;
            int fail = 0;
            double amount = 0;
            for (Map<String, Object> order : user.consumeOrders) {
                String day = ((String) order.get("crTime")).substring(0, 10);
                if (day.compareTo(p.get("beginDate")) >= 0 && day.compareTo(p.get("endDate")) <= 0) {
                    list.add(order);
                    if (order.get("status").equals(3)) {
                        success++;
                        amount += (Double) order.get("amt");
                    } else if (order.get("status").equals(4)) {
                        fail++;
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("consumeOrderList", list);
            data.put("countSuccess", success);
            data.put("countFail", fail);
            data.put("successAmt", amount);
            return Reply.ok(data);
        }
        if (path.equals("/user/queryCreditCardStatus/")) {
            double consumed = 0;
            for (Map<String, Object> order : user.consumeOrders) {
                if (order.get("status").equals(3)) {
                    consumed += (Double) order.get("amt");
                }
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("alreadyInviteUserNum", invited(user).size());
            data.put("alreadyConsumeAmt", consumed);
            data.put("needInviteUserNum", CREDIT_PEOPLE);
            data.put("needConsumeAmt", CREDIT_CONSUME);
            return Reply.ok(data);
        }
        if (path.equals("/user/queryCommission")) {
            List<Object> list = new ArrayList<Object>();
            double total = 0;
            for (User friend : invited(user)) {
                double earned = 0;
                for (Map<String, Object> order : friend.consumeOrders) {
                    if (order.get("status").equals(3)) {
                        earned += (Double) order.get("amt") * COMMISSION_RATE;
                    }
                }
                total += earned;
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("userName", friend.name == null ? "" : friend.name);
                item.put("phone", friend.phone);
                item.put("userCommission", earned);
                list.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("commissionTotalAmt", total);
            data.put("commissionAmt", user.commissionMoney);
            data.put("invitationUserList", list);
            return Reply.ok(data);
        }
        if (path.equals("/upload/submit")) {
            for (String kind : new String[] { "idcard", "creditcard", "savingcard" }) {
                if (!uploads.containsKey(p.get(kind))) {
                    return Reply.fail(3001, "请先上传全部照片");
                }
            }
            user.limitStatus = 0;
            return Reply.ok(null);
        }
        if (path.equals("/order/accountWithdraw")) {
            return withdraw(user, p);
        }
        if (path.equals("/order/queryWithdrawOrder")) {
            List<Object> list = new ArrayList<Object>();
            for (Map<String, Object> record : user.withdrawals) {
                String day = ((String) record.get("crTime")).substring(0, 10);
                if (record.get("type").equals(Integer.parseInt(p.get("type")))
                        && day.compareTo(p.get("beginDate")) >= 0 && day.compareTo(p.get("endDate")) <= 0) {
                    list.add(record);
                }
            }
            return Reply.ok(one("withdrawOrderList", list));
        }
        if (path.equals("/user/realNameAuth")) {
            for (User other : usersByPhone.values()) {
                if (other != user && p.get("idCard").equalsIgnoreCase(String.valueOf(other.idCard))) {
                    user.realNameStatus = 2;
                    return Reply.fail(1010, "身份信息已被其他账户使用");
                }
            }
            user.name = p.get("userName");
            user.idCard = p.get("idCard");
            user.realNameStatus = 1;
            return Reply.ok(userJson(user));
        }
        if (path.equals("/user/changePassword")) {
            if (!user.password.equals(decrypt(p.get("oldPassword")))) {
                return Reply.fail(1011, "原登录密码错误");
            }
            user.password = decrypt(p.get("password"));
            return Reply.ok(null);
        }
        if (path.equals("/user/setPayPassword")) {
            if (user.realNameStatus != 1 || user.isCreditCard != 1 || user.isSavingsCard != 1) {
                return Reply.fail(1013, "请先完成实名认证并绑定银行卡");
            }
            user.payPassword = decrypt(p.get("password"));
            return Reply.ok(null);
        }
        if (path.equals("/user/changePayPassword")) {
            if (user.payPassword == null || !user.payPassword.equals(decrypt(p.get("oldPassword")))) {
                return Reply.fail(1012, "原支付密码错误");
            }
            user.payPassword = decrypt(p.get("password"));
            return Reply.ok(null);
        }
        return Reply.fail(404, "未知接口 " + path);
    }

    private Reply sendCode(String phone, int reason) {
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            return Reply.fail(1005, "手机号格式不正确");
        }
        if (reason == 1 && usersByPhone.containsKey(phone)) {
            return Reply.fail(1003, "该手机号已注册");
        }
        if (reason != 1 && !usersByPhone.containsKey(phone)) {
            return Reply.fail(1004, "该手机号未注册");
        }
        SmsCode sms = new SmsCode();
        sms.sendId = String.valueOf(System.nanoTime());
        sms.code = String.format("%06d", random.nextInt(1000000));
        sms.reason = reason;
        sms.expires = System.currentTimeMillis() + CODE_LIFETIME;
        codesByPhone.put(phone, sms);
        System.out.println("SMS to " + phone + ": code " + sms.code);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("sendId", sms.sendId);
        data.put("phone", phone);
        return Reply.ok(data);
    }

    private Reply checkCode(String phone, String code) {
        SmsCode sms = codesByPhone.get(phone);
        if (sms == null || code == null || !code.equals(sms.code)) {
            return Reply.fail(1006, "验证码错误");
        }
        if (System.currentTimeMillis() > sms.expires) {
            return Reply.fail(1007, "验证码已过期");
        }
        return Reply.ok(null);
    }

    /** Opens a consume order on a bound card and sends its SMS code. */
    private Reply applyConsume(User user, String creditId, double amount) {
        Map<String, Object> card = find(user.creditCards, "id", creditId);
        if (card == null) {
            return Reply.fail(2005, "信用卡不存在");
        }
        Reply refused = checkLimits(user, card, amount);
        if (refused != null) {
            return refused;
        }
        Map<String, Object> order = new LinkedHashMap<String, Object>();
        order.put("orderId", String.valueOf(nextId++));
        order.put("creditId", creditId);
        order.put("cardNo", card.get("cardNo"));
        order.put("amt", amount);
        order.put("status", 1);
        order.put("crTime", now());
        order.put("failReason", "");
        user.consumeOrders.add(order);
        sendCode(user.phone, 4);
        return Reply.ok(one("orderId", order.get("orderId")));
    }

    private Reply checkLimits(User user, Map<String, Object> card, double amount) {
        if (amount <= 0) {
            return Reply.fail(2006, "金额不正确");
        }
        if (amount > (Double) card.get("dayCardLimit")) {
            return Reply.fail(2003, "超过该卡单日限额");
        }
        if (amount > dayRemain(user)) {
            return Reply.fail(2003, "超过今日剩余额度");
        }
        return null;
    }

    /**
     * Pays the user's open order of that card and amount: a wrong pay password (2001), CVV (2002)
     * or limit (2003) fails it, and it may be paid again; a paid order credits the balance less
     * the consume rate.
     */
    private Reply payConsume(User user, Map<String, String> p) throws Exception {
        Map<String, Object> order = null;
        for (Map<String, Object> o : user.consumeOrders) {
            if (o.get("creditId").equals(p.get("creditId")) && !o.get("status").equals(3)
                    && (Double) o.get("amt") == Double.parseDouble(p.get("amt"))) {
                order = o;
            }
        }
        if (order == null) {
            return Reply.fail(2004, "请先获取验证码");
        }
        Reply refused = null;
        if (user.payPassword == null || !user.payPassword.equals(decrypt(p.get("payPassword")))) {
            refused = Reply.fail(2001, "支付密码错误");
        } else if (!decrypt(p.get("cvv")).matches("\\d{3}")) {
            refused = Reply.fail(2002, "CVV码错误");
        } else {
            refused = checkLimits(user, find(user.creditCards, "id", p.get("creditId")),
                    (Double) order.get("amt"));
        }
        if (refused != null) {
            order.put("status", 4);
            order.put("failReason", refused.msg);
            return refused;
        }
        order.put("status", 3);
        order.put("failReason", "");
        user.accountMoney += (Double) order.get("amt") * (1 - CONSUME_RATE);
        User inviter = user.inviterId == null ? null : userById(user.inviterId);
        if (inviter != null) {
            inviter.commissionMoney += (Double) order.get("amt") * COMMISSION_RATE;
        }
        return Reply.ok(one("orderId", order.get("orderId")));
    }

    /**
     * Withdraws balance (type 0) or commission (type 1) to the saving card: the pay password, the
     * balance, the minimum, the single maximum and the day limit are checked in that order; the
     * amount leaves the balance and reaches the card less the fee.
     */
    private Reply withdraw(User user, Map<String, String> p) throws Exception {
        double amount = Double.parseDouble(p.get("amt"));
        int type = Integer.parseInt(p.get("type"));
        Map<String, Object> card = find(user.savingCards, "id", p.get("bankCardId"));
        if (card == null) {
            return Reply.fail(2005, "储蓄卡不存在");
        }
        if (user.payPassword == null || !user.payPassword.equals(decrypt(p.get("payPassword")))) {
            return Reply.fail(2001, "支付密码错误");
        }
        if (amount > (type == 0 ? user.accountMoney : user.commissionMoney)) {
            return Reply.fail(2002, "余额不足");
        }
        if (amount < MIN_WITHDRAW || amount > MAX_WITHDRAW) {
            return Reply.fail(2003, "提现金额须在" + MIN_WITHDRAW + "元至" + MAX_WITHDRAW + "元之间");
        }
        if (amount > SAVING_DAY_LIMIT - withdrawnToday(user)) {
            return Reply.fail(2003, "超过当日提现额度");
        }
        if (type == 0) {
            user.accountMoney -= amount;
        } else {
            user.commissionMoney -= amount;
        }
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        record.put("orderNo", String.valueOf(nextId++));
        record.put("type", type);
        record.put("bankAccNo", card.get("bankAccNo"));
        record.put("bankName", card.get("bankName"));
        record.put("bankCode", card.get("bankCode"));
        record.put("bankAccName", card.get("bankAccName"));
        record.put("amt", amount);
        record.put("platformWithdrawFee", WITHDRAW_FEE);
        record.put("status", 2);
        record.put("crTime", now());
        record.put("failReason", "");
        user.withdrawals.add(record);
        return Reply.ok(one("orderNo", record.get("orderNo")));
    }

    List<User> invited(User user) {
        List<User> invited = new ArrayList<User>();
        for (User other : usersByPhone.values()) {
            if (user.id.equals(other.inviterId)) {
                invited.add(other);
            }
        }
        return invited;
    }

    double withdrawnToday(User user) {
        double total = 0;
        String today = now().substring(0, 10);
        for (Map<String, Object> record : user.withdrawals) {
            if (((String) record.get("crTime")).startsWith(today)) {
                total += (Double) record.get("amt");
            }
        }
        return total;
    }

    /** What the user may still consume today. */
    double dayRemain(User user) {
        double spent = 0;
        String today = now().substring(0, 10);
        for (Map<String, Object> order : user.consumeOrders) {
            if (order.get("status").equals(3) && ((String) order.get("crTime")).startsWith(today)) {
                spent += (Double) order.get("amt");
            }
        }
        return user.dayLimitMoney - spent;
    }

    static Map<String, Object> find(List<Map<String, Object>> items, String key, Object value) {
        for (Map<String, Object> item : items) {
            if (item.get(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String bankOf(String cardNo) {
        for (String[] bank : BANKS) {
            if (cardNo.startsWith(bank[0])) {
                return bank[2];
            }
        }
        return "null";
    }

    private Reply loggedIn(User user) {
        user.token = Long.toHexString(random.nextLong());
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("userInfo", userJson(user));
        return Reply.ok(data);
    }

    Map<String, Object> userJson(User user) {
        Map<String, Object> u = new LinkedHashMap<String, Object>();
        u.put("userId", user.id);
        u.put("phone", user.phone);
        u.put("userName", user.name == null ? "" : user.name);
        u.put("idCard", user.idCard == null ? "" : user.idCard);
        u.put("token", user.token == null ? "" : user.token);
        u.put("crTime", user.createTime);
        u.put("accountMoney", user.accountMoney);
        u.put("commissionMoney", user.commissionMoney);
        u.put("dayLimitMoney", user.dayLimitMoney);
        u.put("dayRemainMoney", dayRemain(user));
        u.put("realNameStatus", user.realNameStatus);
        u.put("isCreditCard", user.isCreditCard);
        u.put("isSavingsCard", user.isSavingsCard);
        u.put("payStatus", user.payPassword == null ? 0 : 1);
        u.put("limitStatus", user.limitStatus);
        u.put("limitCheckRemark", user.limitCheckRemark == null ? "" : user.limitCheckRemark);
        u.put("comsumeRate", CONSUME_RATE);
        u.put("withDrawFee", WITHDRAW_FEE);
        u.put("score", "100");
        u.put("minWithdrawMoney", MIN_WITHDRAW);
        u.put("minCommissionWithdrawMoney", MIN_WITHDRAW);
        u.put("maxWithdrawMoney", MAX_WITHDRAW);
        u.put("maxCardWithdrawMoney", SAVING_DAY_LIMIT);
        u.put("codeUrl", baseUrl() + "/m/invite/" + user.id + ".png");
        return u;
    }

    String decrypt(String base64) throws Exception {
        if (base64 == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), "UTF-8");
    }

    private Map<String, Object> banner(String path, String linkUrl) {
        Map<String, Object> banner = new LinkedHashMap<String, Object>();
        banner.put("path", baseUrl() + path);
        banner.put("linkUrl", linkUrl);
        return banner;
    }

    static Map<String, Object> one(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put(key, value);
        return map;
    }

    /** A plain picture for an image path: one colour, chosen by the path. */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(path.hashCode() & 0xffffff));
        g.fillRect(0, 0, 120, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** An installable-looking package: a file of fixed size whose bytes follow from its name. */
    private byte[] apk() {
        byte[] data = new byte[64 * 1024];
        new Random(versionNo.hashCode()).nextBytes(data);
        return data;
    }

    /** The file of a multipart upload: the bytes of its "filePath" part. */
    private static byte[] filePart(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        String text = new String(body, "ISO-8859-1");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim();
        int part = text.indexOf("name=\"filePath\"");
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        return java.util.Arrays.copyOfRange(body, start, end);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        return body.toByteArray();
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        parseInto(params, exchange.getRequestURI().getRawQuery());
        parseInto(params, new String(readAll(exchange.getRequestBody()), "UTF-8"));
        return params;
    }

    private static void parseInto(Map<String, String> params, String form) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A reply in the API's shape. */
    static class Reply {
        final int code;
        final String msg;
        final Object data;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        static Reply ok(Object data) {
            return new Reply(0, "成功", data);
        }

        static Reply fail(int code, String msg) {
            return new Reply(code, msg, null);
        }

        String toJson() {
            Map<String, Object> reply = new LinkedHashMap<String, Object>();
            reply.put("code", code);
            reply.put("msg", msg);
            if (data != null) {
                reply.put("data", data);
            }
            return json(reply);
        }
    }

    static String json(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        StringBuilder s = new StringBuilder();
        if (value instanceof Map) {
            s.append('{');
            for (Object e : ((Map) value).entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                if (s.length() > 1) {
                    s.append(',');
                }
                s.append(json(String.valueOf(entry.getKey()))).append(':').append(json(entry.getValue()));
            }
            return s.append('}').toString();
        }
        if (value instanceof List) {
            s.append('[');
            for (Object item : (List) value) {
                if (s.length() > 1) {
                    s.append(',');
                }
                s.append(json(item));
            }
            return s.append(']').toString();
        }
        s.append('"');
        for (char c : value.toString().toCharArray()) {
            if (c == '"' || c == '\\') {
                s.append('\\').append(c);
            } else if (c < ' ') {
                s.append(String.format("\\u%04x", (int) c));
            } else {
                s.append(c);
            }
        }
        return s.append('"').toString();
    }
}
