/*
 * Stand-in for the maker's payment and account server behind RequestManager's /v4 paths, which
 * can't be had. HTTP on 127.0.0.1 with its own RSA key pair: a request comes RSA-encrypted with
 * the public key (RsaCipher, block by block) and is decrypted with the private key; the answer,
 * {Code, Msg, Data:{...}} in the shapes the response models parse, goes back encrypted with the
 * private key, block by block. Accounts, SMS codes, sessions and orders live in memory; goods,
 * pay channels, card types and recharge options come from catalogue.txt beside this package.
 * Orders stay unpaid (WAIT, or PAY_ING for cards) until markPaid or markFailed is called.
 */
package com.fentenix.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All request handling and every test accessor synchronize on this instance, so the maps below are
 * only touched under that lock. seq is one counter shared by account UIDs, order IDs and OTs,
 * transaction TTs and report receipts, so each gets a distinct number.
 */
public class PayServer {
	public static final String CATALOGUE = "stubs/server/catalogue.txt";
	/**
	 * Code times are milliseconds (resend after 60 s, valid for 5 min). The voucher life is in
	 * seconds, 30 days = 2592000, because vexpire is kept in epoch seconds.
	 */
	static final long CODE_RESEND_MS = 60000, CODE_LIFE_MS = 300000, VOUCHER_LIFE_S = 30L * 24 * 3600;
	static final int CODE_TRIES = 5;

	/**
	 * balance is raised only by markPaid on a recharge order; voucher and tempToken are replaced
	 * together by renew.
	 */
	static class Account {
		String name, pwd, voucher, tempToken;
		int uid;
		long vexpire, balance;
	}

	/**
	 * remain counts the wrong guesses left; verified is set by a correct check, and useCode then
	 * consumes the code.
	 */
	static class SmsCode {
		String code;
		long sent;
		int remain = CODE_TRIES;
		boolean verified;
	}

	/**
	 * A session without goods (made at login or register) has no tt and no cpOrder, so it can
	 * recharge but not pay for goods.
	 */
	static class Session {
		String sid, tt, cpOrder;
		String[] goods;
		Account account;
		long expire;
	}

	/**
	 * state starts as WAIT or PAY_ING and changes to PAY_OK or PLAT_FAIL only through markPaid and
	 * markFailed. tt is the goods session's TT, or R plus the ID for a recharge.
	 */
	static class Order {
		String id, ot, tt, state, err = "";
		String[] channel;
		Session session;
		long amount;
		boolean recharge;
	}

	private final HttpServer http;
	private final KeyPair keys;
	private final SecureRandom random = new SecureRandom();
	private final List<String[]> catalogue = new ArrayList<>();
	private final Map<String, Account> accounts = new HashMap<>();
	private final Map<String, SmsCode> codes = new HashMap<>();
	private final Map<String, Session> sessions = new HashMap<>();
	/**
	 * Insertion order matters: findOrder and query return the first match in creation order.
	 */
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final Map<String, Integer> hits = new HashMap<>();
	private int seq = 10000;
	private String lastOrder;

	/**
	 * @param port 0 lets the system choose one
	 * @param cataloguePath the catalogue file, e.g. {@link #CATALOGUE} from the project directory
	 */
	public PayServer(int port, String cataloguePath) throws Exception {
		// A line whose first character is # is skipped, but an indented # line is kept. The -1
		// limit keeps trailing empty fields so field indexes stay in place, e.g. goods;G1;Gem;600;
		// gives five fields with an empty tip.
		for (String line : Files.readAllLines(Paths.get(cataloguePath), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				catalogue.add(line.trim().split(";", -1));
			}
		}
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// A 1024-bit key gives 128-byte cipher blocks and 117-byte plain blocks in crypt.
		generator.initialize(1024);
		keys = generator.generateKeyPair();
		// Binds only to the loopback address; with port 0 the actual port is read back in getUrl.
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// The /v4/ context catches every path under it, and answer picks the handler by exact
		// path.
		http.createContext("/v4/", this::serveApi);
		http.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Base64 of the public key (X.509), the value of the fentenix.server.key setting */
	public String getPublicKey() {
		return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
	}

	/** A server on a port the system chooses, from CATALOGUE, with the SDK's fentenix.server settings pointed at it */
	public static PayServer startForSdk() throws Exception {
		PayServer server = new PayServer(0, CATALOGUE);
		System.setProperty("fentenix.server", server.getUrl());
		System.setProperty("fentenix.server.key", server.getPublicKey());
		return server;
	}

	/** Stops serving and clears the settings startForSdk set */
	public void stop() {
		// stop(0) closes at once without waiting for exchanges in progress.
		http.stop(0);
		System.clearProperty("fentenix.server");
		System.clearProperty("fentenix.server.key");
	}

	// ---- what a test reads or sets ----

	/** The last SMS code sent to phone, or null */
	public synchronized String smsCode(String phone) {
		SmsCode c = codes.get(phone);
		// The code stays readable until useCode consumes it; after that this gives null.
		return c == null ? null : c.code;
	}

	/** How many requests reached path */
	public synchronized int hits(String path) {
		// Every requested path is counted, including unknown ones that got 5404.
		Integer n = hits.get(path);
		return n == null ? 0 : n;
	}

	/** OT of the latest order, or null */
	public synchronized String lastOrder() {
		return lastOrder;
	}

	/** The order (by OT or ID) is paid; a recharge adds its amount to the account's balance */
	public synchronized boolean markPaid(String order) {
		Order o = findOrder(order);
		// Paying twice is refused, so a recharge adds to the balance only once; a PLAT_FAIL order
		// can still be marked paid later.
		if (o == null || "PAY_OK".equals(o.state)) {
			return false;
		}
		o.state = "PAY_OK";
		if (o.recharge && o.session.account != null) {
			o.session.account.balance += o.amount;
		}
		return true;
	}

	public synchronized boolean markFailed(String order, String err) {
		Order o = findOrder(order);
		// A paid order can't be failed; a waiting or already failed one takes the new err.
		if (o == null || "PAY_OK".equals(o.state)) {
			return false;
		}
		o.state = "PLAT_FAIL";
		o.err = err;
		return true;
	}

	private Order findOrder(String key) {
		for (Order o : orders.values()) {
			if (o.id.equals(key) || o.ot.equals(key)) {
				return o;
			}
		}
		return null;
	}

	// ---- transport ----

	/** RSA block by block: a cipher block is the key's length, a plain one 11 bytes shorter */
	public byte[] crypt(int mode, byte[] data) throws Exception {
		// The private key serves both directions: it decrypts what the client encrypted with the
		// public key and encrypts answers that the client opens with that public key.
		Key key = keys.getPrivate();
		// Block size in bytes from the modulus: 1024 bits gives (1024 + 7) / 8 = 128. A 300-byte
		// answer is encrypted as 117 + 117 + 66 plain bytes, giving 3 × 128 = 384 bytes.
		int size = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
		int block = mode == Cipher.DECRYPT_MODE ? size : size - 11;
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(mode, key);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < data.length; offset += block) {
			out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
		}
		return out.toByteArray();
	}

	private void serveApi(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		synchronized (this) {
			// Counted before decryption, so unreadable requests also show in hits.
			hits.merge(path, 1, Integer::sum);
		}
		byte[] reply;
		int status = 200;
		try {
			// Decryption and JSON parsing run outside the lock. Any failure there or in answer
			// lands in the catch as a 400 whose body is the exception text, unencrypted.
			JSONObject req = new JSONObject(new String(crypt(Cipher.DECRYPT_MODE, ex.getRequestBody().readAllBytes()), StandardCharsets.UTF_8));
			JSONObject answer;
			// answer runs under the same lock as markPaid, smsCode and the other test methods, so
			// a test thread never sees an account, code or order half changed.
			synchronized (this) {
				answer = answer(path, req);
			}
			System.out.println("[PayServer] " + path + " -> " + answer.optInt("Code") + " " + answer.optString("Msg"));
			reply = crypt(Cipher.ENCRYPT_MODE, answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			System.out.println("[PayServer] " + path + " unreadable: " + e);
			status = 400;
			reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		send(ex, status, reply);
	}

	private static void send(HttpExchange ex, int status, byte[] reply) throws IOException {
		// A length of -1 tells HttpServer there is no body; a positive length is sent as the
		// content length.
		ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply);
		out.close();
	}

	// ---- the /v4 answers ----

	JSONObject answer(String path, JSONObject req) throws JSONException {
		JSONObject h = req.optJSONObject("H");
		JSONObject d = req.optJSONObject("Data");
		// Every request needs both an H object and a Data object, or it gets 5400 before any path
		// is looked at.
		if (h == null || d == null) {
			return reply(5400, "请求格式错误", null);
		}
		// the pricing session: its SID in the header, or its transaction (TT) in the body
		Session s = sessions.get(h.optString("SID"));
		if (s == null) {
			// The TT is searched only when the SID finds nothing. A session past its one-hour
			// expiry counts as absent but stays in the map.
			s = transaction(d.optString("TT"));
		}
		if (s != null && s.expire < System.currentTimeMillis()) {
			s = null;
		}
		switch (path) {
			case "/v4/u/regcode":
				return sendCode(d.optString("Phone"), false);
			case "/v4/u/fbsms":
				return sendCode(d.optString("Phone"), true);
			case "/v4/u/ckregcode":
			case "/v4/u/fbvcode":
				return verifyCode(d.optString("Phone"), d.optString("VCode"));
			case "/v4/u/reg":
				return register(d.optJSONObject("Reg"), s);
			case "/v4/u/login": {
				Object a = login(d.optJSONObject("Login"));
				// login returns either the Account or a ready error reply, and the two are told
				// apart here by type.
				return a instanceof Account ? userData((Account) a, s) : (JSONObject) a;
			}
			case "/v4/u/cklpwd":
			case "/v4/u/mlpwd":
				return password(path, d, s);
			case "/v4/u/resetpwd":
				return resetPassword(d, s);
			case "/v4/pricing":
				return pricing(d);
			case "/v4/pay":
			case "/v4/rechr/pay":
				// The /v4/rechr/ prefix turns the order into a recharge of the session's account.
				return order(d, s, path.startsWith("/v4/rechr/"));
			case "/v4/qr":
			case "/v4/rechr/qr":
				return query(d);
			case "/v4/cards":
			case "/v4/rechr/cards":
				return cards(d.optInt("PayType"));
			case "/v4/rechr/ls":
				return rechargeList(s);
			case "/v4/pay_report":
				return report(d);
			default:
				return reply(5404, "未知请求 " + path, null);
		}
	}

	private JSONObject sendCode(String phone, boolean forgot) throws JSONException {
		// Accepts 1, then a digit from 3 to 9, then nine digits: 11 digits in all.
		if (!phone.matches("^1[3-9]\\d{9}$")) {
			return reply(5401, "手机号格式错误", null);
		}
		// A registration code needs an unregistered phone; a forgotten-password code needs a
		// registered one.
		if (!forgot && accounts.containsKey(phone)) {
			return reply(5402, "该手机号已注册", null);
		}
		if (forgot && !accounts.containsKey(phone)) {
			return reply(5403, "该手机号未注册", null);
		}
		long now = System.currentTimeMillis();
		SmsCode c = codes.get(phone);
		if (c != null && now - c.sent < CODE_RESEND_MS) {
			// Wait is rounded up to whole seconds. For example, 20.5 s after sending it is (60000
			// − 20500 + 999) / 1000 = 40. This is a Code 0 answer with Result Wait, not an error.
			long wait = (c.sent + CODE_RESEND_MS - now + 999) / 1000;
			return reply(0, "", new JSONObject().put("Result", "Wait").put("Wait", wait));
		}
		c = new SmsCode();
		// Six digits with leading zeros, e.g. 4213 becomes 004213. The new code replaces the old
		// one and resets its tries.
		c.code = String.format("%06d", random.nextInt(1000000));
		c.sent = now;
		codes.put(phone, c);
		System.out.println("[PayServer] SMS to " + phone + ": 验证码 " + c.code);
		return reply(0, "", new JSONObject().put("Result", "OK").put("Wait", CODE_RESEND_MS / 1000));
	}

	private JSONObject verifyCode(String phone, String vcode) throws JSONException {
		SmsCode c = codes.get(phone);
		long now = System.currentTimeMillis();
		JSONObject v = new JSONObject();
		// A missing code, one older than five minutes or one with no tries left all answer
		// Expired, e.g. after five wrong guesses remain is 0.
		if (c == null || now > c.sent + CODE_LIFE_MS || c.remain <= 0) {
			v.put("Result", "Expired").put("Msg", "验证码已过期，请重新获取");
		} else if (c.code.equals(vcode)) {
			c.verified = true;
			v.put("Result", "OK");
		} else {
			// Only a wrong guess uses a try; a correct code leaves remain unchanged and can be
			// checked again.
			c.remain--;
			v.put("Result", "FAIL").put("Msg", "验证码错误，还可输入" + c.remain + "次");
		}
		// Remain, Expire (epoch seconds) and Wait are added only when a code exists; Wait is 0
		// once the resend delay is over.
		if (c != null) {
			v.put("Remain", c.remain).put("Expire", (c.sent + CODE_LIFE_MS) / 1000)
					.put("Wait", Math.max(0, (c.sent + CODE_RESEND_MS - now + 999) / 1000));
		}
		return reply(0, "", new JSONObject().put("Verify", v));
	}

	/** A verified, unexpired code is used up by the call it allows */
	private boolean useCode(String phone, String vcode) {
		SmsCode c = codes.get(phone);
		// The same code must be sent again with the call and must have been verified first.
		// Removing it makes it single use and also lifts the resend wait for that phone.
		if (c == null || !c.verified || !c.code.equals(vcode) || System.currentTimeMillis() > c.sent + CODE_LIFE_MS) {
			return false;
		}
		codes.remove(phone);
		return true;
	}

	private JSONObject register(JSONObject reg, Session s) throws JSONException {
		if (reg == null || reg.optString("Pwd").isEmpty()) {
			return reply(5400, "请输入手机号和密码", null);
		}
		// LName is the phone; it is not matched against the phone pattern here, only through the
		// code sent to it.
		String phone = reg.optString("LName");
		if (accounts.containsKey(phone)) {
			return reply(5402, "该手机号已注册", null);
		}
		if (!useCode(phone, reg.optString("VCode"))) {
			return reply(5405, "验证码错误或已过期", null);
		}
		Account a = new Account();
		a.name = phone;
		a.pwd = reg.optString("Pwd");
		// UID comes from the shared seq, so UIDs rise but skip numbers used by orders and
		// sessions.
		a.uid = ++seq;
		accounts.put(phone, a);
		renew(a);
		// The new account is logged into the request's session, or into a fresh one if there is
		// none.
		return userData(a, s);
	}

	/** LP: name and encoded password; LV: name and the voucher an earlier login gave. Account or the error */
	private Object login(JSONObject l) throws JSONException {
		if (l == null) {
			return reply(5400, "请输入账号和密码", null);
		}
		Account a = accounts.get(l.optString("Name"));
		String pwd = l.optString("Pwd");
		// An LV login checks the voucher and its expiry in seconds and does not renew it. An LP
		// login renews, so any earlier voucher stops working.
		if ("LV".equals(l.optString("Type"))) {
			if (a == null || !pwd.equals(a.voucher) || a.vexpire < System.currentTimeMillis() / 1000) {
				return reply(5506, "登录已过期，请重新登录", null);
			}
			return a;
		}
		if (a == null) {
			return reply(5502, "账号不存在", null);
		}
		// Passwords are compared exactly as the client sent them; nothing is hashed on this side.
		if (!pwd.equals(a.pwd)) {
			return reply(5503, "账号或密码错误", null);
		}
		renew(a);
		return a;
	}

	private void renew(Account a) {
		a.voucher = token();
		a.tempToken = token();
		a.vexpire = System.currentTimeMillis() / 1000 + VOUCHER_LIFE_S;
	}

	/** cklpwd checks Pwd, mlpwd changes Pwd to NewPwd, for the session's account */
	private JSONObject password(String path, JSONObject d, Session s) throws JSONException {
		// Needs a logged-in session, found by SID or TT in answer.
		Account a = s == null ? null : s.account;
		if (a == null) {
			return reply(5515, "请先登录", null);
		}
		if (!a.pwd.equals(d.optString("Pwd"))) {
			return reply(6003, path.endsWith("mlpwd") ? "原密码错误" : "密码错误", null);
		}
		if (path.endsWith("cklpwd")) {
			// cklpwd changes nothing and answers with the channel list and the balance.
			return reply(0, "", new JSONObject().put("PayTypes", channels()).put("Account", balance(a)));
		}
		if (d.optString("NewPwd").isEmpty()) {
			return reply(5400, "请输入新密码", null);
		}
		a.pwd = d.optString("NewPwd");
		// Changing the password renews the voucher, so earlier LV logins fail.
		renew(a);
		return userData(a, s);
	}

	private JSONObject resetPassword(JSONObject d, Session s) throws JSONException {
		Account a = accounts.get(d.optString("Phone"));
		if (a == null) {
			return reply(5403, "该手机号未注册", null);
		}
		// The empty-password check comes before useCode, so a rejected request does not use up the
		// verified code.
		if (d.optString("NewPwd").isEmpty()) {
			return reply(5400, "请输入新密码", null);
		}
		if (!useCode(a.name, d.optString("VCode"))) {
			return reply(5405, "验证码错误或已过期", null);
		}
		a.pwd = d.optString("NewPwd");
		renew(a);
		return userData(a, s);
	}

	/** Auth, User, Account, and the session's goods and pay channels: the login and register answer */
	private JSONObject userData(Account a, Session s) throws JSONException {
		if (s == null) {
			// Without a session, a goods-less one is made, so this answer has no Trans or
			// PayTypes.
			s = newSession(null, null);
		}
		// Binds the account to the session, so later calls with this SID or TT act as this user.
		s.account = a;
		JSONObject data = new JSONObject().put("Auth", auth(s)).put("User", user(a)).put("Account", balance(a));
		if (s.goods != null) {
			data.put("Trans", trans(s)).put("PayTypes", channels());
		}
		return reply(0, "", data);
	}

	/** CPOrder names the goods, bare or as waresid=ID&...; a Login in the body logs the session in */
	private JSONObject pricing(JSONObject d) throws JSONException {
		String cpOrder = d.optString("CPOrder");
		String id = cpOrder;
		// For waresid=G1&n=2 the id is G1. If several waresid pairs appear the last one wins; with
		// none, the whole CPOrder is the id.
		for (String pair : cpOrder.split("&")) {
			if (pair.startsWith("waresid=")) {
				id = pair.substring(8);
			}
		}
		String[] goods = null;
		// The last goods line with that id wins, since the loop does not stop at a match.
		for (String[] g : catalogue) {
			if ("goods".equals(g[0]) && g[1].equals(id)) {
				goods = g;
			}
		}
		if (goods == null) {
			return reply(5301, "商品不存在", null);
		}
		// a Login that fails leaves the cashier to a guest
		Object r = d.has("Login") ? login(d.optJSONObject("Login")) : null;
		Account a = r instanceof Account ? (Account) r : null;
		// Every pricing call makes a new session with a new TT, even for the same CPOrder, so a TT
		// that is already paid does not block a new one.
		Session s = newSession(goods, cpOrder);
		s.account = a;
		String[] svc = first("service");
		// helpURL and Link.url join this server's URL with the path in the service line's fourth
		// field.
		JSONObject data = new JSONObject().put("Auth", auth(s)).put("Trans", trans(s))
				.put("ClientCfg", new JSONObject().put("QQ", svc[1]).put("cfgversion", svc[2]).put("helpURL", getUrl() + svc[3])
						.put("icon", svc[4]).put("tel", svc[5]).put("unit", svc[6]))
				.put("Link", new JSONObject().put("title", a != null ? a.name : "").put("url", getUrl() + svc[3]))
				.put("PayTypes", channels()).put("Selects", selects());
		if (a != null) {
			data.put("User", user(a)).put("Account", balance(a));
		}
		return reply(0, "", data);
	}

	/** A new order for PayType: the goods' price, or Rechr for a recharge of the session's account */
	private JSONObject order(JSONObject d, Session s, boolean recharge) throws JSONException {
		String[] ch = channel(d.optInt("PayType"));
		if (ch == null) {
			return reply(5601, "支付方式不存在", null);
		}
		// A recharge needs a logged-in session; a goods order needs a session that came from
		// pricing.
		if (s == null || (recharge ? s.account == null : s.goods == null)) {
			return reply(5515, recharge ? "请先登录" : "交易已过期，请重新下单", null);
		}
		// A goods transaction can be ordered again while unpaid or failed, but not once any of its
		// orders is PAY_OK. Recharge orders skip this check because each has its own TT.
		for (Order o : orders.values()) {
			if (!recharge && o.tt.equals(s.tt) && "PAY_OK".equals(o.state)) {
				return reply(5513, "该交易已支付", null);
			}
		}
		// A goods price of 0 or less is refused with the same 5400 as a bad recharge amount.
		long amount = recharge ? d.optLong("Rechr") : Long.parseLong(s.goods[3]);
		if (amount <= 0) {
			return reply(5400, "充值金额错误", null);
		}
		Order o = new Order();
		o.id = "P" + (++seq);
		// OT is the local time to the second followed by seq, so two orders in the same second
		// still differ.
		o.ot = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + seq;
		o.tt = recharge ? "R" + o.id : s.tt;
		o.channel = ch;
		o.session = s;
		o.amount = amount;
		o.recharge = recharge;
		// Channels whose invoke field is NO start as PAY_ING; all others start as WAIT.
		o.state = "NO".equals(ch[4]) ? "PAY_ING" : "WAIT";
		orders.put(o.id, o);
		lastOrder = o.ot;
		// PayParam depends on the invoke field: WEB gets a page URL with the OT, SDK gets ID,
		// Amount and Subject, and anything else an empty string.
		String param = "WEB".equals(ch[4]) ? getUrl() + "/web/pay?OT=" + o.ot
				: "SDK".equals(ch[4]) ? "ID=" + o.id + "&Amount=" + amount + "&Subject=" + (recharge ? "充值" : s.goods[2]) : "";
		JSONObject payOrder = new JSONObject().put("ID", o.id).put("PayParam", param).put("Invoke", ch[4])
				.put("Channel", ch[1]).put("ChannelID", amount).put("HiddenFlag", "N");
		return reply(0, "", new JSONObject().put("OT", o.ot).put("TT", o.tt).put("PayOrder", payOrder));
	}

	/** The order by OT, or the latest of the transaction TT */
	private JSONObject query(JSONObject d) throws JSONException {
		// findOrder matches the ID as well as the OT.
		Order o = findOrder(d.optString("OT"));
		// With no OT match, this takes the first order created for the TT, because o stays set
		// after the first hit.
		for (Order each : orders.values()) {
			if (o == null && each.tt.equals(d.optString("TT"))) {
				o = each;
			}
		}
		if (o == null) {
			return reply(5602, "订单不存在", null);
		}
		// AppResp is a JSON string, filled only for PAY_OK. For a session with no CPOrder the key
		// is left out, because org.json's put with a null value removes it.
		String appResp = "PAY_OK".equals(o.state) ? new JSONObject().put("TT", o.tt).put("OT", o.ot)
				.put("CPOrder", o.session.cpOrder).put("Amount", o.amount).toString() : "";
		JSONObject data = new JSONObject().put("Pay", new JSONObject().put("Result", o.state).put("AppResp", appResp).put("Err", o.err));
		// The balance shown is the one markPaid has already raised for a paid recharge.
		if (o.session.account != null) {
			data.put("Account", balance(o.session.account));
		}
		return reply(0, "", data);
	}

	private JSONObject cards(int payType) throws JSONException {
		String[] ch = channel(payType);
		if (ch == null) {
			return reply(5601, "支付方式不存在", null);
		}
		JSONArray cards = new JSONArray();
		for (String[] c : catalogue) {
			// Cards belong to a channel by name (the channel line's second field), not by PayType.
			if ("card".equals(c[0]) && c[1].equals(ch[1])) {
				cards.put(new JSONObject().put("Code", c[2]).put("Type", c[3]).put("Name", c[4]).put("Len", c[5]).put("F", 1).put("Limit", c[6]));
			}
		}
		return reply(0, "", new JSONObject().put("Cards", cards));
	}

	private JSONObject rechargeList(Session s) throws JSONException {
		if (s == null || s.account == null) {
			return reply(5515, "请先登录", null);
		}
		String[] svc = first("service");
		return reply(0, "", new JSONObject().put("RechrTypes", channels()).put("Selects", selects())
				.put("User", user(s.account)).put("Account", balance(s.account))
				.put("ClientCfg", new JSONObject().put("QQ", svc[1]).put("cfgversion", svc[2]).put("helpURL", getUrl() + svc[3])
						.put("icon", svc[4]).put("tel", svc[5]).put("unit", svc[6])));
	}

	private JSONObject report(JSONObject d) throws JSONException {
		// The receipt takes a seq number whether or not the order exists; Result is added only
		// when Report names a known ID or OT.
		JSONObject receipt = new JSONObject().put("ID", "RP" + (++seq)).put("Type", d.optString("Type"));
		Order o = findOrder(d.optString("Report"));
		if (o != null) {
			receipt.put("Result", o.state);
		}
		return reply(0, "", new JSONObject().put("Receipt", receipt));
	}

	// ---- pieces ----

	private Session newSession(String[] goods, String cpOrder) {
		Session s = new Session();
		s.sid = token();
		// Only a goods session gets a TT. Each session expires an hour after creation and is never
		// removed from the map.
		s.tt = goods != null ? "T" + (++seq) : null;
		s.goods = goods;
		s.cpOrder = cpOrder;
		s.expire = System.currentTimeMillis() + 3600 * 1000;
		sessions.put(s.sid, s);
		return s;
	}

	private Session transaction(String tt) {
		for (Session s : sessions.values()) {
			// Sessions without goods have no TT and never match.
			if (s.tt != null && s.tt.equals(tt)) {
				return s;
			}
		}
		return null;
	}

	private String[] first(String kind) {
		for (String[] line : catalogue) {
			// Gives the first line of that kind, or null when the catalogue has none.
			if (kind.equals(line[0])) {
				return line;
			}
		}
		return null;
	}

	private String[] channel(int payType) {
		for (String[] c : catalogue) {
			// PayType is compared as text with the channel line's third field, so PayType 3
			// matches a field of exactly 3, not 03.
			if ("channel".equals(c[0]) && c[2].equals(String.valueOf(payType))) {
				return c;
			}
		}
		return null;
	}

	private JSONArray channels() throws JSONException {
		JSONArray arr = new JSONArray();
		for (String[] c : catalogue) {
			if ("channel".equals(c[0])) {
				arr.put(new JSONObject().put("Channel", c[1]).put("PayType", Integer.parseInt(c[2])).put("Name", c[3]).put("PayEx", c[1]));
			}
		}
		return arr;
	}

	private JSONArray selects() throws JSONException {
		String[] r = first("recharge");
		JSONArray arr = new JSONArray();
		// The recharge line's second field lists the amounts and its third names the preselected
		// one, compared as text: 10,50,100 with 50 gives Selected true only for 50.
		for (String amount : r[1].split(",")) {
			arr.put(new JSONObject().put("Rechr", Long.parseLong(amount)).put("Selected", amount.equals(r[2])));
		}
		return arr;
	}

	private JSONObject auth(Session s) throws JSONException {
		// Expire goes out as a string of epoch seconds.
		return new JSONObject().put("SID", s.sid).put("Expire", String.valueOf(s.expire / 1000));
	}

	private JSONObject trans(Session s) throws JSONException {
		return new JSONObject().put("ID", s.goods[1]).put("GName", s.goods[2]).put("Price", Long.parseLong(s.goods[3]))
				.put("Tip", s.goods[4]).put("TT", s.tt);
	}

	private static JSONObject user(Account a) throws JSONException {
		return new JSONObject().put("TempToken", a.tempToken).put("LName", a.name).put("UID", a.uid)
				.put("Voucher", a.voucher).put("VExpire", a.vexpire);
	}

	private static JSONObject balance(Account a) throws JSONException {
		// Status is always NORMAL; VC is the balance, which only recharges raise.
		return new JSONObject().put("VC", a.balance).put("Status", "NORMAL");
	}

	private String token() {
		// Masking the sign bit keeps each half non-negative for toHexString. Leading zeros are
		// dropped, so tokens are up to 32 hex characters and vary in length.
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	private static JSONObject reply(int code, String msg, JSONObject data) throws JSONException {
		// Data is never null: an error reply carries an empty object.
		return new JSONObject().put("Code", code).put("Msg", msg).put("Data", data == null ? new JSONObject() : data);
	}
}
