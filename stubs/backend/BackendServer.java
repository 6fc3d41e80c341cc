// Stands in for the app's backend server (card-api.example:8081 and api.example:8081, paths under /coupon/app/), on the JDK's HTTP server.
package backend;

import backend.BackendData.*;
import com.base.mob.util.security.AESUtil;
import com.base.mob.util.security.SecurityUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The app reaches it through the JVM's http.proxyHost/http.proxyPort, which start() points at it; it
 * sees the app's own host names in the Host header. Request parameters come as the form field "data",
 * the JSON encrypted by AESUtil; replies are plain JSON {status, msg, data...}: 1 = success, 1000 = token
 * missing or unknown (request header "token"), 2000 = balance too low,
 * 0 = any other failure.
 */
public class BackendServer {
	public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String WECHAT_PARTNER_ID = "1900000109";
	private static final String WECHAT_KEY = "stand-in-merchant-key";
	/** The client package served at download/cardbag.apk. */
	public static final byte[] PACKAGE = new byte[4096];
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static {
		for (int i = 0; i < PACKAGE.length; i++) {
			PACKAGE[i] = (byte) (i * 31 + 7);
		}
	}

	/** What the server holds; read it (and change it) under synchronized (server). */
	public final BackendData data = new BackendData();
	private final HttpServer http;
	private final SecureRandom random = new SecureRandom();

	private BackendServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts on any free port and points http.proxyHost/http.proxyPort at it. */
	public static BackendServer start() throws IOException {
		return start(0);
	}

	public static BackendServer start(int port) throws IOException {
		BackendServer server = new BackendServer(port);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** Stops the server and clears the proxy settings. */
	public void stop() {
		http.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The last verification code sent to mobile for codeType "0" register, "1" forgotten password, "2" pay password. */
	public synchronized String lastCode(String mobile, String codeType) {
		return data.codes.get(mobile + "#" + codeType);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/coupon/";
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("/coupon/app/download/")) {
				download(ex);
			} else if (path.startsWith("/coupon/app/")) {
				StringBuilder reply;
				synchronized (this) {
					reply = api(path.substring(12), params(body), caller(ex), base);
				}
				send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/coupon/img/")) {
				send(ex, 200, "image/png", PNG);
			} else if (path.startsWith("/coupon/page/") || path.equals("/coupon/agree.html")) {
				send(ex, 200, "text/html;charset=UTF-8", ("<html><body>" + path.substring(path.lastIndexOf('/') + 1) + "</body></html>").getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} finally {
			ex.close();
		}
	}

	/** Serves PACKAGE, honouring "Range: bytes=a-" and "bytes=a-b" unless data.rangeIgnored. */
	private void download(HttpExchange ex) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		boolean rangeIgnored;
		synchronized (this) {
			rangeIgnored = data.rangeIgnored;
		}
		if (range == null || !range.startsWith("bytes=") || rangeIgnored) {
			send(ex, 200, "application/vnd.android.package-archive", PACKAGE);
			return;
		}
		String[] ab = range.substring(6).split("-", 2);
		int a = Integer.parseInt(ab[0].trim());
		int b = ab[1].trim().isEmpty() ? PACKAGE.length - 1 : Math.min(Integer.parseInt(ab[1].trim()), PACKAGE.length - 1);
		if (a > b) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + PACKAGE.length);
			send(ex, 416, "text/plain", new byte[0]);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + a + "-" + b + "/" + PACKAGE.length);
		send(ex, 206, "application/vnd.android.package-archive", java.util.Arrays.copyOfRange(PACKAGE, a, b + 1));
	}

	private StringBuilder api(String path, Map<String, String> p, Member me, String base) {
		if (p == null) {
			return reply(0, "参数错误");
		}
		try {
			switch (path) {
			case "member/getValidateCode.jhtml": return validateCode(p, me);
			case "member/register.jhtml": return register(p);
			case "member/login.jhtml": return login(p);
			case "member/updatePwd.jhtml": return updatePwd(p);
			case "config/get.jhtml":
				return reply(1, "", "data", obj("website", base + "page/website.html", "service", "4008008800",
						"protect", base + "page/protect.html", "userProtocol", base + "page/agreement.html"));
			case "version/get.jhtml":
				return num(p.get("currentVersion")) >= data.releaseVersion ? reply(1, "")
						: reply(1, "", "data", obj("id", String.valueOf(data.releaseVersion), "version", data.releaseVersion,
						"name", "卡包", "downloadUrl", base + "app/download/cardbag-" + data.releaseVersion + ".apk",
						"createDate", LocalDate.now().toString(), "packageSize", (PACKAGE.length + 1023) / 1024, "remark", "修复若干问题"));
			case "merchant/list.jhtml": return merchantList(p, base);
			case "merchant/getShareLink.jhtml":
				Merchant m = merchant(num(p.get("merchantId")));
				return m == null ? reply(0, "商户不存在") : reply(1, "", "data", base + "page/share.html?merchantId=" + m.id);
			case "rechargeCard/list.jhtml": return rechargeCardList(p, base);
			case "feedback/add.jhtml":
				if (empty(p.get("content"))) {
					return reply(0, "请填写反馈内容");
				}
				Feedback f = new Feedback();
				f.memberId = me != null ? me.id : 0;
				f.content = p.get("content");
				f.mobile = p.get("mobile");
				data.feedbacks.add(f);
				return reply(1, "");
			}
			if (me == null) {
				return reply(1000, "登录已失效，请重新登录");
			}
			switch (path) {
			case "member/getInfo.jhtml": return reply(1, "", "data", account(me));
			case "member/updateInfo.jhtml":
				me.name = str(p.get("name"));
				me.sex = str(p.get("sex"));
				me.birthday = str(p.get("birthday"));
				me.addressPre = str(p.get("addressPre"));
				me.address = str(p.get("address"));
				me.email = str(p.get("email"));
				return reply(1, "");
			case "member/setPushInfo.jhtml":
				me.isPush = p.getOrDefault("isPush", me.isPush);
				me.isPushVoice = p.getOrDefault("isPushVoice", me.isPushVoice);
				me.isPushVibrate = p.getOrDefault("isPushVibrate", me.isPushVibrate);
				return reply(1, "");
			case "member/updatePayPwd.jhtml": return updatePayPwd(p, me);
			case "card/list.jhtml": return cardList(me, base);
			case "card/getInfo.jhtml": return cardDetail(p, me, base);
			case "card/tradeRecord.jhtml":
				Card c = card(num(p.get("cardId")));
				if (c == null || c.memberId != me.id) {
					return reply(0, "会员卡不存在");
				}
				List<StringBuilder> rows = new ArrayList<>();
				for (int i = data.trades.size() - 1; i >= 0; i--) {
					Trade t = data.trades.get(i);
					if (t.cardId == c.id) {
						rows.add(obj("id", t.id, "cardId", String.valueOf(t.cardId), "tradeType", t.tradeType, "createTime", t.createTime, "money", t.money, "memberId", t.memberId));
					}
				}
				return reply(1, "", "data", page(rows, p));
			case "card/consume.jhtml": return consume(p, me);
			case "card/recharge.jhtml": return recharge(p, me);
			case "coupon/list.jhtml": return couponList(p, me, base);
			case "coupon/getCoupon.jhtml": return claimCoupon(p, me);
			case "pushInfo/list.jhtml":
				List<StringBuilder> msgs = new ArrayList<>();
				List<Message> mine = new ArrayList<>();
				for (int i = data.messages.size() - 1; i >= 0; i--) {
					if (data.messages.get(i).memberId == me.id) {
						mine.add(data.messages.get(i));
					}
				}
				for (Message ms : mine) {
					msgs.add(obj("id", ms.id, "title", ms.title, "isRead", ms.read ? "1" : "0", "memberId", String.valueOf(me.id),
							"content", ms.content, "createDate", ms.createDate, "pushInfoId", String.valueOf(ms.id)));
				}
				StringBuilder pg = page(msgs, p);
				int size = pageSize(p, mine.size()), from = (pageNo(p) - 1) * size;
				for (int i = from; i < Math.min(mine.size(), from + size); i++) {
					mine.get(i).read = true;
				}
				return reply(1, "", "data", pg);
			case "pushInfo/countNoRead.jhtml":
				int n = 0;
				for (Message ms : data.messages) {
					if (ms.memberId == me.id && !ms.read) {
						n++;
					}
				}
				return reply(1, "", "data", n);
			}
			return reply(0, "未知接口");
		} catch (RuntimeException e) {
			return reply(0, "参数错误");
		}
	}

	private StringBuilder validateCode(Map<String, String> p, Member me) {
		String mobile = str(p.get("mobile")), type = str(p.get("codeType"));
		Member m = data.members.get(mobile);
		if (!type.matches("[012]")) {
			return reply(0, "验证码类型错误");
		} else if (!mobile.matches("1\\d{10}")) {
			return reply(0, "手机号格式不正确");
		} else if (type.equals("0") && m != null) {
			return reply(0, "该手机号已注册");
		} else if ((type.equals("1") || type.equals("2")) && m == null) {
			return reply(0, "该手机号未注册");
		} else if (type.equals("2") && me != null && me != m) {
			return reply(0, "手机号与当前账号不符");
		}
		data.codes.put(mobile + "#" + type, String.format("%06d", random.nextInt(1000000)));
		return reply(1, "验证码已发送");
	}

	/** Checks and uses up the code last sent to mobile for type. */
	private boolean useCode(String mobile, String type, String code) {
		return code != null && data.codes.remove(mobile + "#" + type, code);
	}

	private StringBuilder register(Map<String, String> p) {
		String mobile = str(p.get("mobile"));
		if (data.members.containsKey(mobile)) {
			return reply(0, "该手机号已注册");
		} else if (empty(p.get("pwd"))) {
			return reply(0, "请输入密码");
		} else if (!useCode(mobile, "0", p.get("validateCode"))) {
			return reply(0, "验证码错误");
		}
		Member m = new Member();
		m.id = data.nextId++;
		m.mobile = mobile;
		m.pwd = p.get("pwd");
		data.members.put(mobile, m);
		message(m.id, "欢迎", "欢迎使用卡包");
		return reply(1, "");
	}

	private StringBuilder login(Map<String, String> p) {
		Member m = data.members.get(str(p.get("mobile")));
		if (m == null || !m.pwd.equals(p.get("pwd"))) {
			return reply(0, "手机号或密码错误");
		}
		m.token = UUID.randomUUID().toString().replace("-", "");
		if (p.get("clientId") != null) {
			m.clientId = p.get("clientId");
		}
		return reply(1, "", "data", account(m));
	}

	private StringBuilder updatePwd(Map<String, String> p) {
		Member m = data.members.get(str(p.get("mobile")));
		if (m == null) {
			return reply(0, "该手机号未注册");
		} else if (empty(p.get("pwd"))) {
			return reply(0, "请输入密码");
		} else if (!useCode(m.mobile, "1", p.get("validateCode"))) {
			return reply(0, "验证码错误");
		}
		m.pwd = p.get("pwd");
		return reply(1, "");
	}

	/** A first pay password needs no code; changing one needs the pay-password code sent to the member. */
	private StringBuilder updatePayPwd(Map<String, String> p, Member me) {
		String pwd = str(p.get("payPwd"));
		if (pwd.length() < 6) {
			return reply(0, "支付密码至少6位");
		} else if ((!me.payPwd.isEmpty() || p.get("validateCode") != null) && !useCode(me.mobile, "2", p.get("validateCode"))) {
			return reply(0, "验证码错误");
		}
		me.payPwd = pwd;
		return reply(1, "");
	}

	private StringBuilder account(Member m) {
		return obj("id", m.id, "token", m.token, "mobile", m.mobile, "name", m.name, "sex", m.sex, "birthday", m.birthday,
				"email", m.email, "addressPre", m.addressPre, "address", m.address, "lbsRegoinId", "", "addressRegoinId", "",
				"lng", m.lng, "lat", m.lat, "pwd", "", "payPwd", m.payPwd.isEmpty() ? "" : AESUtil.encrypt(m.payPwd), "clientId", m.clientId, "osType", "android",
				"isPush", m.isPush, "isPushVoice", m.isPushVoice, "isPushVibrate", m.isPushVibrate);
	}

	/** One row per merchant with a claimable coupon, carrying its first one. */
	private StringBuilder merchantList(Map<String, String> p, String base) {
		List<StringBuilder> rows = new ArrayList<>();
		for (Merchant m : data.merchants) {
			Coupon c = first(data.coupons, x -> x.merchantId == m.id && claimable(x));
			if (c != null) {
				rows.add(obj("merchantId", m.id, "merchantName", m.name, "merchantLogo", base + "img/merchant" + m.id + ".png", "coupon", coupon(c, c.id)));
			}
		}
		return reply(1, "", "data", page(rows, p));
	}

	private boolean claimable(Coupon c) {
		return c.stock > 0 && !LocalDate.now().isBefore(c.start) && !LocalDate.now().isAfter(c.end);
	}

	private StringBuilder coupon(Coupon c, int id) {
		return obj("id", id, "name", c.name, "amount", c.amount, "conditions", c.conditions, "startDate", c.start.toString(),
				"endDate", c.end.toString(), "createTime", c.start + " 00:00:00", "upStatus", "1", "isDelete", "0",
				"merchantId", c.merchantId, "merchantName", merchant(c.merchantId).name, "stock", c.stock);
	}

	private StringBuilder claimCoupon(Map<String, String> p, Member me) {
		Coupon c = first(data.coupons, x -> String.valueOf(x.id).equals(p.get("couponId")));
		if (c == null || !claimable(c)) {
			return reply(0, "优惠券已领完或已过期");
		}
		for (MemberCoupon mc : data.memberCoupons) {
			if (mc.memberId == me.id && mc.couponId == c.id && !mc.used) {
				return reply(0, "您已领取过该优惠券");
			}
		}
		MemberCoupon mc = new MemberCoupon();
		mc.id = data.nextId++;
		mc.couponId = c.id;
		mc.memberId = me.id;
		data.memberCoupons.add(mc);
		c.stock--;
		return reply(1, "");
	}

	/** The member's unused, unexpired coupons (paged), or those usable at storeId now. */
	private StringBuilder couponList(Map<String, String> p, Member me, String base) {
		Store store = null;
		if (p.containsKey("storeId") && (store = store(num(p.get("storeId")))) == null) {
			return reply(0, "门店不存在");
		}
		LocalDate today = LocalDate.now();
		List<StringBuilder> rows = new ArrayList<>();
		int soon = 0;
		for (MemberCoupon mc : data.memberCoupons) {
			Coupon c = couponTemplate(mc.couponId);
			if (mc.memberId == me.id && !mc.used && !today.isAfter(c.end)
					&& (store == null || c.merchantId == store.merchantId && !today.isBefore(c.start))) {
				rows.add(coupon(c, mc.id));
				if (!today.plusDays(3).isBefore(c.end)) {
					soon++;
				}
			}
		}
		return reply(1, "", "data", obj("soonDisableCount", soon, "useDesc", base + "page/coupon-help.html", "page", page(rows, p)));
	}

	private StringBuilder cardList(Member me, String base) {
		List<StringBuilder> rows = new ArrayList<>();
		for (Card c : data.cards) {
			if (c.memberId == me.id) {
				rows.add(obj("id", c.id, "cardNo", c.cardNo, "money", c.money, "discount", c.discount, "typeId", c.typeId,
						"memberId", c.memberId, "merchantId", c.merchantId, "merchantName", merchant(c.merchantId).name,
						"createTime", c.createTime, "img", base + "img/card" + c.typeId + ".png"));
			}
		}
		return reply(1, "", "pinfo", obj("rn", rows.size(), "pi", 1, "pn", rows.isEmpty() ? 0 : 1, "ps", rows.size()), "data", arr(rows));
	}

	/** By cardId (the member's card) or by storeId (the member's card at the store's merchant; no data if none). */
	private StringBuilder cardDetail(Map<String, String> p, Member me, String base) {
		Card c;
		String storeName;
		if (p.containsKey("cardId")) {
			c = card(num(p.get("cardId")));
			if (c == null || c.memberId != me.id) {
				return reply(0, "会员卡不存在");
			}
			storeName = merchant(c.merchantId).name;
		} else {
			Store s = store(num(p.get("storeId")));
			if (s == null) {
				return reply(0, "门店不存在");
			}
			c = cardAt(me.id, s.merchantId);
			if (c == null) {
				return reply(1, "");
			}
			storeName = s.name;
		}
		return reply(1, "", "data", obj("id", c.id, "cardNo", c.cardNo, "money", c.money, "discount", c.discount, "typeId", c.typeId,
				"typeName", c.typeName, "memberId", c.memberId, "merchantId", String.valueOf(c.merchantId),
				"merchantName", merchant(c.merchantId).name, "storeName", storeName, "useRule", base + "page/card-rule.html",
				"createTime", c.createTime, "img", base + "img/card" + c.typeId + ".png"));
	}

	private StringBuilder rechargeCardList(Map<String, String> p, String base) {
		Store s = p.containsKey("storeId") ? store(num(p.get("storeId"))) : null;
		Merchant m = s != null ? merchant(s.merchantId) : p.containsKey("merchantId") ? merchant(num(p.get("merchantId"))) : null;
		if (m == null) {
			return reply(0, "商户不存在");
		}
		List<StringBuilder> rows = new ArrayList<>();
		for (CardType t : data.cardTypes) {
			if (t.merchantId == m.id) {
				rows.add(obj("id", t.id, "typeId", t.typeId, "typeName", t.typeName, "money", t.money, "discount", t.discount,
						"merchantId", m.id, "merchantName", m.name, "totalCount", t.totalCount, "useCount", t.useCount,
						"upStatus", "1", "checkStatus", "1", "isDelete", "0", "createTime", "2016-01-01 00:00:00", "remark", "",
						"img", base + "img/card" + t.typeId + ".png"));
			}
		}
		return reply(1, "", "merchantName", s != null ? s.name : m.name, "data", arr(rows));
	}

	/** A pending order with WeChat APP-pay fields. */
	private StringBuilder recharge(Map<String, String> p, Member me) {
		CardType t = cardType(num(p.get("rechargeCardId")));
		if (t == null) {
			return reply(0, "充值卡不存在");
		} else if (t.totalCount > 0 && t.useCount >= t.totalCount) {
			return reply(0, "充值卡已售完");
		}
		Order o = new Order();
		o.memberId = me.id;
		o.cardTypeId = t.id;
		o.money = t.money;
		o.orderNo = "R" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + data.nextId++;
		// This prepay id is random; a real WeChat APP payment needs one issued by WeChat Pay's
		// unified order call, so the WeChat SDK cannot complete a payment for this order.
		o.prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
		o.nonceStr = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		o.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		o.sign = SecurityUtil.md5Encode("appid=" + WECHAT_APP_ID + "&noncestr=" + o.nonceStr + "&package=Sign=WXPay&partnerid=" + WECHAT_PARTNER_ID
				+ "&prepayid=" + o.prepayId + "&timestamp=" + o.timestamp + "&key=" + WECHAT_KEY).toUpperCase();
		data.orders.add(o);
		return reply(1, "", "data", obj("appid", WECHAT_APP_ID, "noncestr", o.nonceStr, "orderNo", o.orderNo, "package", "Sign=WXPay",
				"partnerid", WECHAT_PARTNER_ID, "sign", o.sign, "prepayid", o.prepayId, "timestamp", o.timestamp));
	}

	/** Debits consumeMoney from the card (if any, 2000 when short) and uses up the coupon (if any). */
	private StringBuilder consume(Map<String, String> p, Member me) {
		if (me.payPwd.isEmpty()) {
			return reply(0, "请先设置支付密码");
		} else if (!me.payPwd.equals(p.get("payPwd"))) {
			return reply(0, "支付密码错误");
		}
		Store s = store(num(p.get("storeId")));
		BigDecimal money = new BigDecimal(p.get("consumeMoney"));
		if (s == null) {
			return reply(0, "门店不存在");
		} else if (money.signum() < 0) {
			return reply(0, "金额错误");
		}
		Card c = null;
		if (p.containsKey("cardId")) {
			c = card(num(p.get("cardId")));
			if (c == null || c.memberId != me.id) {
				return reply(0, "会员卡不存在");
			}
		}
		MemberCoupon mc = null;
		if (p.containsKey("couponMemberId")) {
			mc = first(data.memberCoupons, x -> String.valueOf(x.id).equals(p.get("couponMemberId")));
			Coupon t = mc == null ? null : couponTemplate(mc.couponId);
			if (mc == null || mc.memberId != me.id || mc.used || LocalDate.now().isAfter(t.end)
					|| c != null && t.merchantId != c.merchantId) {
				return reply(0, "优惠券不可用");
			}
		}
		if (c != null) {
			if (c.money.compareTo(money) < 0) {
				return reply(2000, "余额不足");
			}
			c.money = c.money.subtract(money);
			trade(c, "1", money);
		}
		if (mc != null) {
			mc.used = true;
		}
		message(me.id, "消费成功", s.name + "消费" + money.stripTrailingZeros().toPlainString() + "元");
		return reply(1, "");
	}

	private void trade(Card c, String type, BigDecimal money) {
		Trade t = new Trade();
		t.id = data.nextId++;
		t.cardId = c.id;
		t.memberId = c.memberId;
		t.tradeType = type;
		t.money = money;
		t.createTime = now();
		data.trades.add(t);
	}

	private void message(int memberId, String title, String content) {
		Message m = new Message();
		m.id = data.nextId++;
		m.memberId = memberId;
		m.title = title;
		m.content = content;
		m.createDate = now();
		data.messages.add(m);
	}

	private Member caller(HttpExchange ex) {
		String token = ex.getRequestHeaders().getFirst("token");
		return token == null ? null : first(data.members.values(), m -> token.equals(m.token));
	}

	private Merchant merchant(int id) {
		return first(data.merchants, m -> m.id == id);
	}

	private Store store(int id) {
		return first(data.stores, st -> st.id == id);
	}

	private CardType cardType(int id) {
		return first(data.cardTypes, t -> t.id == id);
	}

	private Coupon couponTemplate(int id) {
		return first(data.coupons, c -> c.id == id);
	}

	private Card card(int id) {
		return first(data.cards, c -> c.id == id);
	}

	private Card cardAt(int memberId, int merchantId) {
		return first(data.cards, c -> c.memberId == memberId && c.merchantId == merchantId);
	}

	private static <T> T first(Iterable<T> items, Predicate<T> test) {
		for (T item : items) {
			if (test.test(item)) {
				return item;
			}
		}
		return null;
	}

	// ---- paging: pageNo is 1-based and echoed; totalPages = ceil(totalCount / pageSize)

	private static int pageNo(Map<String, String> p) {
		return p.containsKey("pageNo") ? Math.max(1, num(p.get("pageNo"))) : 1;
	}

	/** pageSize as asked; 10 if only pageNo is sent; all rows in one page without paging fields. */
	private static int pageSize(Map<String, String> p, int all) {
		int size = p.containsKey("pageSize") ? num(p.get("pageSize")) : 0;
		return size > 0 ? size : p.containsKey("pageNo") ? 10 : Math.max(1, all);
	}

	private static StringBuilder page(List<StringBuilder> rows, Map<String, String> p) {
		int no = pageNo(p), size = pageSize(p, rows.size()), from = (no - 1) * size;
		List<StringBuilder> part = from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
		return obj("pageNo", no, "totalPages", (rows.size() + size - 1) / size, "totalCount", rows.size(), "pageSize", size, "result", arr(part));
	}

	// ---- JSON: a tiny writer, and a reader for the flat object the app encrypts

	private static StringBuilder reply(int status, String msg, Object... kv) {
		Object[] all = new Object[kv.length + 4];
		all[0] = "status";
		all[1] = status;
		all[2] = "msg";
		all[3] = msg;
		System.arraycopy(kv, 0, all, 4, kv.length);
		return obj(all);
	}

	/** A JSON object from key, value pairs; null values are left out, StringBuilder values are JSON already. */
	static StringBuilder obj(Object... kv) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				quote(b.append(b.length() > 1 ? "," : ""), (String) kv[i]).append(':');
				Object v = kv[i + 1];
				if (v instanceof BigDecimal) {
					b.append(((BigDecimal) v).toPlainString());
				} else if (v instanceof Number || v instanceof StringBuilder) {
					b.append(v);
				} else {
					quote(b, v.toString());
				}
			}
		}
		return b.append('}');
	}

	static StringBuilder arr(List<StringBuilder> items) {
		return new StringBuilder("[").append(String.join(",", items)).append(']');
	}

	private static StringBuilder quote(StringBuilder b, String s) {
		b.append('"');
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < ' ') {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		return b.append('"');
	}

	/** String, number, boolean values of a flat JSON object, all as text; null values are left out. */
	static Map<String, String> parse(String s) {
		Map<String, String> m = new HashMap<>();
		StringBuilder b = new StringBuilder();
		String key = null;
		for (int i = s.indexOf('{') + 1; i < s.length(); ) {
			char c = s.charAt(i++);
			if (c == '"') {
				b.setLength(0);
				while ((c = s.charAt(i++)) != '"') {
					if (c == '\\') {
						c = s.charAt(i++);
						if (c == 'u') {
							c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
							i += 4;
						} else if ("bfnrt".indexOf(c) >= 0) {
							c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
						}
					}
					b.append(c);
				}
				if (key == null) {
					key = b.toString();
				} else {
					m.put(key, b.toString());
					key = null;
				}
			} else if (key != null && c != ':' && c > ' ') {
				int j = i - 1;
				while (i < s.length() && ",}".indexOf(s.charAt(i)) < 0) {
					i++;
				}
				String v = s.substring(j, i).trim();
				if (!v.equals("null")) {
					m.put(key, v);
				}
				key = null;
			}
		}
		return m;
	}

	/** The decrypted "data" form field; empty without one, null if it can't be read. */
	private static Map<String, String> params(byte[] body) {
		try {
			for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
				if (kv.startsWith("data=")) {
					String json = AESUtil.decrypt(URLDecoder.decode(kv.substring(5), "UTF-8"), AESUtil.APP_KEY);
					return json == null ? null : parse(json);
				}
			}
			return new HashMap<>();
		} catch (Exception e) {
			return null;
		}
	}

	private static int num(String s) {
		return s == null ? -1 : (int) Double.parseDouble(s.trim());
	}

	private static String str(String s) {
		return s == null ? "" : s.trim();
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}
}
