// Stands in for the app's backend database: the in-memory state of BackendServer, with its seed merchants, stores, card types and coupons.
package backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendData {
	public static class Member {
		public int id;
		public String mobile, pwd, token, payPwd = "", name = "", sex = "", birthday = "", email = "", addressPre = "",
				address = "", clientId = "", isPush = "1", isPushVoice = "1", isPushVibrate = "1";
		public double lng, lat;
	}

	public static class Merchant {
		public int id;
		public String name;

		Merchant(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	/** A store (分店) of a merchant (总店). */
	public static class Store {
		public int id, merchantId;
		public String name;

		Store(int id, int merchantId, String name) {
			this.id = id;
			this.merchantId = merchantId;
			this.name = name;
		}
	}

	/** A card product on sale (rechargeCard/list); discount 85 = 8.5折. */
	public static class CardType {
		public int id, merchantId, typeId, discount, totalCount, useCount;
		public String typeName;
		public BigDecimal money;

		CardType(int id, int merchantId, int typeId, String typeName, int money, int discount, int totalCount) {
			this.id = id;
			this.merchantId = merchantId;
			this.typeId = typeId;
			this.typeName = typeName;
			this.money = new BigDecimal(money);
			this.discount = discount;
			this.totalCount = totalCount;
		}
	}

	/** A coupon template a member can claim from the merchant list. */
	public static class Coupon {
		public int id, merchantId, stock;
		public String name;
		public double amount, conditions;
		public LocalDate start, end;

		Coupon(int id, int merchantId, String name, double amount, double conditions, int endInDays, int stock) {
			this.id = id;
			this.merchantId = merchantId;
			this.name = name;
			this.amount = amount;
			this.conditions = conditions;
			this.start = LocalDate.now().minusDays(10);
			this.end = LocalDate.now().plusDays(endInDays);
			this.stock = stock;
		}
	}

	/** A claimed coupon; its id is the app's couponMemberId. */
	public static class MemberCoupon {
		public int id, couponId, memberId;
		public boolean used;
	}

	public static class Card {
		public int id, memberId, merchantId, typeId, discount;
		public String cardNo, typeName, createTime;
		public BigDecimal money = BigDecimal.ZERO;
	}

	/** tradeType "0" = purchase (recharge), "1" = consumption. */
	public static class Trade {
		public int id, cardId, memberId;
		public String tradeType, createTime;
		public BigDecimal money;
	}

	public static class Order {
		public int memberId, cardTypeId;
		public String orderNo, prepayId, nonceStr, timestamp, sign;
		public BigDecimal money;
	}

	public static class Message {
		public int id, memberId;
		public String title, content, createDate;
		public boolean read;
	}

	public static class Feedback {
		public int memberId;
		public String content, mobile;
	}

	/** Members by mobile. */
	public final Map<String, Member> members = new LinkedHashMap<>();
	/** The last verification code sent, by mobile + "#" + codeType. */
	public final Map<String, String> codes = new HashMap<>();
	public final List<Merchant> merchants = new ArrayList<>();
	public final List<Store> stores = new ArrayList<>();
	public final List<CardType> cardTypes = new ArrayList<>();
	public final List<Coupon> coupons = new ArrayList<>();
	public final List<MemberCoupon> memberCoupons = new ArrayList<>();
	public final List<Card> cards = new ArrayList<>();
	public final List<Trade> trades = new ArrayList<>();
	public final List<Order> orders = new ArrayList<>();
	public final List<Message> messages = new ArrayList<>();
	public final List<Feedback> feedbacks = new ArrayList<>();
	/** The versionCode of the newest client release; version/get offers it to older clients (the app is 1). */
	public int releaseVersion = 1;
	/** Whether download/ answers 200 with the whole package whatever Range asks, as some servers do. */
	public boolean rangeIgnored;
	public int nextId = 10000;

	BackendData() {
		merchants.add(new Merchant(1, "星光咖啡"));
		merchants.add(new Merchant(2, "悦读书店"));
		merchants.add(new Merchant(3, "鲜果时光"));
		stores.add(new Store(11, 1, "星光咖啡(人民广场店)"));
		stores.add(new Store(12, 1, "星光咖啡(徐家汇店)"));
		stores.add(new Store(21, 2, "悦读书店(静安店)"));
		stores.add(new Store(31, 3, "鲜果时光(五角场店)"));
		cardTypes.add(new CardType(101, 1, 1, "银卡", 200, 95, 1000));
		cardTypes.add(new CardType(102, 1, 2, "金卡", 500, 85, 500));
		cardTypes.add(new CardType(201, 2, 1, "会员卡", 300, 90, 1000));
		cardTypes.add(new CardType(301, 3, 1, "果卡", 100, 98, 0));
		coupons.add(new Coupon(1001, 1, "满50减5", 5, 50, 30, 100));
		coupons.add(new Coupon(1002, 1, "满100减15", 15, 100, 2, 50));
		coupons.add(new Coupon(2001, 2, "满30减3", 3, 30, 60, 200));
		coupons.add(new Coupon(3001, 3, "满20减2", 2, 20, 30, 0));
	}
}
