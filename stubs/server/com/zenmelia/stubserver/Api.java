/*
 * Stand-in for the app's backend (see StubServer): what each API path does. The paths are the
 * InfCode table of network/BaseAsyncTask plus the direct URLs of the network/ThreadTask callers;
 * request keys and reply shapes follow those callers (obj classes: field name = JSON key).
 */
package com.zenmelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenmelia.stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;

import static com.zenmelia.stubserver.Store.find;
import static com.zenmelia.stubserver.Store.incr;
import static com.zenmelia.stubserver.Store.num;
import static com.zenmelia.stubserver.Store.str;

/**
 * Each request is answered by a Handler picked by path from routes, and call turns the handler's
 * result or refusal into the reply envelope. Handlers read and change the record lists of the
 * shared Store in place, and they hand the client deep copies, so a reply cannot alter the stored
 * records.
 */
final class Api {

	/**
	 * A handler returns a plain value (sent with the message 操作成功), a Reply carrying its own
	 * message, or throws Fail to refuse the request.
	 */
	interface Handler {
		Object handle(Req q);
	}

	/** A refused request: code "0", status "fail", the message shown by the app. */
	static final class Fail extends RuntimeException {
		Fail(String message) {
			// Suppression is turned off and no stack trace is recorded, so throwing Fail costs
			// little; it serves only to carry a refusal message back to call.
			super(message, null, false, false);
		}
	}

	/** A success reply with its own message (the app reads the message of code 64). */
	static final class Reply {
		final Object data;
		final String message;

		Reply(Object data, String message) {
			this.data = data;
			this.message = message;
		}
	}

	/** A goods kind: its records, id and name keys, attachment type and order goodsType. */
	private static final class Kind {
		/**
		 * For the organisation kind, attType and goodsType are null, so every method that calls
		 * equals on them is handed only model, shoot or jingpai. label is used to build messages
		 * such as 模特不存在, and detailKey is the key of the item in a detail reply.
		 */
		final String name, idKey, nameKey, attType, goodsType, label, detailKey;
		final List<JsonObject> list;

		Kind(String name, List<JsonObject> list, String idKey, String nameKey, String attType, String goodsType,
				String label, String detailKey) {
			this.name = name;
			this.list = list;
			this.idKey = idKey;
			this.nameKey = nameKey;
			this.attType = attType;
			this.goodsType = goodsType;
			this.label = label;
			this.detailKey = detailKey;
		}
	}

	/**
	 * Indexed by the numeric orderStatus. Orders are created in state "0" (createOrder) or "1"
	 * (createOneOrder), cancelled to "7", signed from "4" to "5", appraised from "5" to "6", and
	 * deleted only from "6" or "7".
	 */
	private static final String[] STATUS = { "待商家接单", "待付款", "待支付定金", "待支付尾款", "待完成", "待评价", "已完成", "订单已取消" };
	/**
	 * Profile fields that applyProfile stores as JSON integers rather than as strings.
	 */
	private static final Set<String> MODEL_INTS = new HashSet<>(Arrays.asList("goodsType", "virityStatus", "activityButton"));
	private static final Set<String> SHOOT_INTS = new HashSet<>(Arrays.asList("nStart", "hStart", "gsOrder",
			"gsPopularity", "sStatus", "qqSwitch", "weixinSwitch", "phoneSwitch", "virityStatus"));

	/**
	 * Filled once, in the constructor, and keyed by request path. Registering a path a second time
	 * would replace the earlier handler.
	 */
	final Map<String, Handler> routes = new HashMap<>();
	private final Store st;
	private final Kind model, shoot, jingpai, organ;
	/**
	 * The page size used when a request carries no positive pageSize.
	 */
	private final int pageSize;
	/**
	 * Used only to draw verification codes.
	 */
	private final Random random = new Random();

	Api(Store st) {
		this.st = st;
		// The attachment types "6", "7" and "8" are the ones attOwner maps back to these kinds.
		// The goodsType values "1", "2" and "3" are the ones createOrder accepts.
		model = new Kind("model", st.models, "gmId", "gmName", "6", "1", "模特", "goodmodelVo");
		shoot = new Kind("shoot", st.shoots, "gsId", "gsName", "7", "2", "摄影师", "goodsShootVo");
		jingpai = new Kind("jingpai", st.jingpai, "jpId", "jpName", "8", "3", "静拍", "jingpaiVo");
		organ = new Kind("organ", st.organs, "organId", "nickName", null, null, "机构", "organVo");
		// With no settings, or no pageSize among them, pages hold 10 items.
		pageSize = st.settings != null && st.settings.has("pageSize") ? st.settings.get("pageSize").getAsInt() : 10;

		// network/BaseAsyncTask: InfCode -> path
		on("/m/appUser/regeditMemberApp", this::register); // 0
		on("/m/appUser/sendVerityCode", this::sendCode); // 3
		on("/m/advert/findAdvertList", q -> arr(st.banners, JsonObject::deepCopy)); // 4
		on("/m/baseTypeValue/findBaseTypeValueList", this::typeValues); // 5
		on("/m/Jingpai/findJingpaiVoList", this::jingpaiList); // 6
		on("/m/GoodsShoot/findGoodsShootVoList", this::shootList); // 7
		on("/m/goodsmodel/findModelVoList", this::modelList); // 8
		on("/m/couponRelation/findCouponList", this::coupons); // 9
		on("/m/organ/findOrganVoList", this::organList); // 10
		on("/m/appUser/loginApp", this::login); // 11, 40
		// The three byOrgan routes differ only in the kind whose records are listed.
		on("/m/organ/getModelByOrganId", q -> byOrgan(q, model)); // 12
		on("/m/organ/getSYSByOrganId", q -> byOrgan(q, shoot)); // 13
		on("/m/organ/getJingpaiByOrganId", q -> byOrgan(q, jingpai)); // 14
		on("/no/collection/saveCollection", q -> collect(q, organ, "organId")); // 15
		on("/m/goodsmodel/getAttentionListByUserId", q -> attention(q, model)); // 16
		on("/m/organ/getAttentionListByUserId", q -> attention(q, organ)); // 17
		on("/m/orderTable/createOrder", this::createOrder); // 18
		on("/m/orderTable/getMyOrderList", q -> orderList(q, "memberId")); // 19
		on("/no/modelcollection/saveCollection", q -> collect(q, model, "modelId")); // 20
		on("/m/goodsmodel/findModelByModelId", q -> detail(q, model, "modelId")); // 21
		on("/m/organ/findOrganByOrganId", this::organDetail); // 22, 72
		on("/m/orderTable/getOrderDetailVo", this::orderDetail); // 23
		on("/no/modelcollection/operateCollectionById", q -> uncollect(q, model)); // 24
		on("/no/collection/operateCollectionById", q -> uncollect(q, organ)); // 25
		on("/m/GoodsShoot/findSYSByGsId", q -> detail(q, shoot, "gsId")); // 26
		on("/no/gscollection/saveCollection", q -> collect(q, shoot, "gsId")); // 27
		on("/m/Jingpai/findJpByJpId", q -> detail(q, jingpai, "jpId")); // 28
		on("/no/jpcollection/saveCollection", q -> collect(q, jingpai, "jpId")); // 29
		on("/m/Jingpai/getAttentionListByUserId", q -> attention(q, jingpai)); // 30
		on("/m/GoodsShoot/getAttentionListByUserId", q -> attention(q, shoot)); // 31
		on("/m/organgood/searchOrgan", this::searchOrgan); // 32
		on("/m/organgood/searchGoodVoList", this::searchGoods); // 33
		on("/m/pinpai/findPinpaiVoList", this::pinpaiMarks); // 34
		on("/m/pinpai/findPinpaiList", this::pinpaiByDate); // 35
		on("/m/organconfig/findOrganConfigByOrganId", this::organConfig); // 36
		on("/m/goodsmodel/findModelVoList1", this::modelList); // 37
		on("/m/orderTable/completeOrder", this::appraise); // 38
		// Cancelling moves an order to state "7" and is allowed only from states "0", "1" and "2".
		on("/m/orderTable/cancleOrder", q -> changeOrder(q, "7", "取消", "0", "1", "2")); // 39
		on("/m/pageConfig/findPageConfigByType", this::pageConfig); // 41
		on("/m/orderTable/deleteOrder", this::deleteOrder); // 42
		on("/m/member/updateMember", this::updateMember); // 43
		on("/m/member/findMemberById", this::findMember); // 44
		on("/m/member/photoUpload", q -> upload(q, "member")); // 45
		on("/m/orderTable/findRecord", this::records); // 46
		// Signing for receipt is allowed only from state "4" and moves the order to "5".
		on("/m/orderTable/signIn", q -> changeOrder(q, "5", "签收", "4")); // 47
		on("/m/appUser/resetPassword", this::resetPassword); // 48
		on("/m/couponRelation/createCouponRelation", this::takeCoupon); // 49
		on("/m/goodsmodel/updateGoodsModel", this::updateModel); // 50
		on("/m/GoodsShoot/saveGoodsShoot", this::saveShoot); // 51
		on("/m/goodsmodel/findSingleModelProfile", q -> profile(q, model, "model")); // 52
		on("/m/GoodsShoot/findSingleGSProfile", q -> profile(q, shoot, "shoot")); // 53
		on("/m/feedBack/saveFeedBack", this::feedback); // 54
		on("/m/version/getVersion", this::version); // 55
		on("/m/goodsmodel/submitModelToVerify", q -> verify(q, model)); // 56
		on("/m/goodsmodel/photoUpload", q -> upload(q, "model")); // 57
		on("/m/GoodsShoot/submitGSToVerify", q -> verify(q, shoot)); // 58
		on("/m/GoodsShoot/photoUpload", q -> upload(q, "shoot")); // 59
		on("/m/attachment/saveAttachmentOnApp", this::saveAttachment); // 60
		on("/m/attachment/clearAttachment", this::clearAttachment); // 61
		on("/m/message/findMyMessageList", this::messages); // 62
		on("/m/appUser/loinAppByVerifiCode", this::loginByCode); // 64
		on("/m/appUser/setPassword", this::setPassword); // 65
		on("/m/appUser/setUserType", this::setUserType); // 66
		on("/m/orderTable/createOneOrder", this::createOneOrder); // 67
		on("/m/orderTable/getMyOrganOrderList", q -> orderList(q, "organId")); // 68
		on("/m/pinpai/findPinpaiVoListByOrganId", this::organPinpai); // 69
		on("/m/pinpai/savePinpai", q -> savePinpai(q, null)); // 70
		// need runs before savePinpai, so an update without ppId is refused at once. A null ppId
		// is what marks a create, as on the line above.
		on("/m/pinpai/updatePinpai", q -> savePinpai(q, need(q, "ppId", "拼拍不存在"))); // 71
		on("/m/organ/findAppraiseByOrganId", this::organAppraisals); // 73
		on("/m/config/getConfig", this::configs); // 80

		// network/ThreadTask callers (direct URLs under jingpai/, app/ and api/)
		on("/region/cityList", this::cityList);
		on("/region/getCode", this::cityCode);
		on("/user/member", q -> userObj(uaUser(q)));
		on("/user/memberSave", this::memberSave);
		// user/index answers with an empty object and reads nothing.
		on("/user/index", q -> new JsonObject());
		on("/user/logout", q -> new Reply(null, "退出成功"));
		on("/message/dot", this::messageDot);
		on("/pinpai/schedule", this::schedules);
		on("/pinpai/list", this::oldPinpaiList);
		on("/organ/schedule", this::oldPinpaiList);
		on("/organ/list", this::oldOrganList);
		on("/organ/model", this::oldOrganModels);
		on("/user/login", this::oldLogin);
		on("/sms/send", this::smsSend);
		on("/user/register", q -> oldAccount(q, true));
		on("/user/reset", q -> oldAccount(q, false));
	}

	private void on(String path, Handler h) {
		routes.put(path, h);
	}

	/**
	 * The log line uses a sorted copy of the parameters, so q.params itself is left unchanged.
	 * Only Fail is caught: any other runtime exception from a handler propagates out of call
	 * without an envelope.
	 */
	byte[] call(Handler h, Req q) {
		Map<String, String> shown = new TreeMap<>(q.params);
		// Any key containing "password" in any case is masked, as is psd. For example
		// user_password=abc123 and repeat_password=abc123 are both logged as ***.
		shown.replaceAll((k, v) -> k.toLowerCase().contains("password") || k.equals("psd") ? "***" : v);
		try {
			Object r = h.handle(q);
			StubServer.log(q.path + " " + shown + (q.files.isEmpty() ? "" : " files" + q.fileNames) + " -> ok");
			// A Reply sends its own message with its data; any other value is sent as the data
			// with the message 操作成功.
			return r instanceof Reply ? StubServer.envelope(true, ((Reply) r).message, ((Reply) r).data)
					: StubServer.envelope(true, "操作成功", r);
		} catch (Fail f) {
			StubServer.log(q.path + " " + shown + " -> fail: " + f.getMessage());
			return StubServer.envelope(false, f.getMessage(), null);
		}
	}

	// ---- request helpers ----

	private static <T> T must(T value, String message) {
		// Turns a missing value into a refusal carrying the user-facing message.
		failIf(value == null, message);
		return value;
	}

	private static void failIf(boolean refused, String message) {
		if (refused) {
			throw new Fail(message);
		}
	}

	/**
	 * The raw parameter: it may be null and is not trimmed.
	 */
	private static String p(Req q, String key) {
		return q.params.get(key);
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** The first non-blank value, trimmed, or null. */
	private static String first(String... values) {
		for (String v : values) {
			if (!blank(v)) {
				return v.trim();
			}
		}
		return null;
	}

	/**
	 * A parameter that is absent or only whitespace is refused with message; otherwise the trimmed
	 * value is returned.
	 */
	private static String need(Req q, String key, String message) {
		return must(first(p(q, key)), message);
	}

	/**
	 * Missing or non-numeric text gives 0 instead of an error. So "abc", "" and null all count as
	 * zero, and callers that need a positive number check for <= 0 themselves.
	 */
	private static double toDouble(String s) {
		try {
			return s == null ? 0 : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Accepts only a whole number above zero. "3" gives 3; "0", "-1", "2.5" and null are refused.
	 * A null value fails inside trim and is caught as a RuntimeException.
	 */
	private static int posInt(String s, String message) {
		try {
			int n = Integer.parseInt(s.trim());
			if (n > 0) {
				return n;
			}
		} catch (RuntimeException ignored) {
		}
		throw new Fail(message);
	}

	/** An amount as the app shows it: "120" or "99.50". */
	private static String money(double v) {
		// A whole amount drops its decimals, so 120.0 gives "120", while 99.5 gives "99.50".
		return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.2f", v);
	}

	private static boolean has(String field, String filter) {
		// A blank filter matches every record. Otherwise the field must contain the trimmed
		// filter, and a record lacking the field does not match.
		return blank(filter) || (field != null && field.contains(filter.trim()));
	}

	private static JsonArray arr(Collection<JsonObject> l, Function<JsonObject, JsonObject> f) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l) {
			a.add(f.apply(o));
		}
		return a;
	}

	/**
	 * Wraps a list as {"content": [...]}, the shape the order, message and coupon lists are read
	 * in.
	 */
	private static JsonObject content(JsonArray a) {
		JsonObject r = new JsonObject();
		r.add("content", a);
		return r;
	}

	/** Page number from nextPage or page (0-based), size from pageSize. */
	private List<JsonObject> page(List<JsonObject> l, Req q) {
		// nextPage wins whenever its key is present, even when its value is blank. A blank value
		// then parses as 0, which is the first page.
		String n = q.params.containsKey("nextPage") ? p(q, "nextPage") : p(q, "page");
		int page = Math.max(0, (int) toDouble(n)), size = (int) toDouble(p(q, "pageSize"));
		size = size > 0 ? size : pageSize;
		int from = page * size;
		// Example: page=2 with pageSize=5 gives from=10 and items 10 to 14. A page starting past
		// the end gives an empty list. The result is a view of l, so l is not changed afterwards.
		return from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + size));
	}

	/** Pages of the old API (ThreadTask lists): page counts from 1, page_size items. */
	private static List<JsonObject> oldPage(List<JsonObject> l, Req q) {
		// Pages count from 1 here, and a missing or zero page is treated as 1. For example page=3
		// with page_size=20 starts at item 40.
		int page = Math.max(1, (int) toDouble(p(q, "page"))), size = (int) toDouble(p(q, "page_size"));
		size = size > 0 ? size : 20;
		int from = (page - 1) * size;
		return from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + size));
	}

	/** The user a list is shown to (for isCollection). */
	private String viewer(Req q) {
		// The keys are tried in this order, and only a key naming an existing user counts. With
		// none of them, the viewer is null and every item shows isCollection "0".
		for (String k : new String[] { "userId", "user_id", "memberId" }) {
			if (st.user(first(p(q, k))) != null) {
				return first(p(q, k));
			}
		}
		return null;
	}

	private JsonObject needUser(Req q, String key) {
		return must(st.user(first(p(q, key))), "请先登录");
	}

	/** The user HttpUtil names in its User-Agent (ThreadTask requests carry no user id). */
	private JsonObject uaUser(Req q) {
		return must(st.userByPhone(q.uaPhone()), "请先登录");
	}

	private static String phone(Req q, String key) {
		String ph = must(first(p(q, key)), "请输入手机号码");
		// Requires 11 digits starting with 1, such as 13800000000. Surrounding spaces were already
		// trimmed by first.
		failIf(!ph.matches("1\\d{10}"), "请输入正确的手机号");
		return ph;
	}

	private static String password(String s) {
		// The length is checked after trimming and must be 6 to 12. A null password counts as
		// empty and is refused.
		String pw = s == null ? "" : s.trim();
		failIf(pw.length() < 6 || pw.length() > 12, "请输入6-12位密码");
		return pw;
	}

	// ---- output ----

	private boolean collected(String viewer, String kind, String id) {
		// A collection record holds memberId, kind (a Kind name) and id. The id goes through
		// String.valueOf, so a null id compares as "null" rather than throwing.
		for (JsonObject c : st.collections) {
			if (viewer != null && viewer.equals(str(c, "memberId")) && kind.equals(str(c, "kind"))
					&& String.valueOf(id).equals(str(c, "id"))) {
				return true;
			}
		}
		return false;
	}

	/** An item as the app reads it: the record plus isCollection (and counts for an organisation). */
	private JsonObject out(Kind k, JsonObject o, String viewer) {
		// The stored record is copied before isCollection ("1" or "0") and the counters are added,
		// so the extra fields never reach the store.
		JsonObject r = o.deepCopy();
		String id = str(o, k.idKey);
		r.addProperty("isCollection", collected(viewer, k.name, id) ? "1" : "0");
		if (k == organ) {
			r.addProperty("modelSize", count(st.models, id));
			r.addProperty("shootSize", count(st.shoots, id));
			r.addProperty("jingpaiSize", count(st.jingpai, id));
			// appraiseNums is replaced by the computed mark, so a mark held on the record shows
			// only while the organisation has no appraisals.
			r.addProperty("appraiseNums", rating(o));
		}
		return r;
	}

	private static int count(List<JsonObject> l, String organId) {
		int n = 0;
		for (JsonObject o : l) {
			if (organId.equals(str(o, "organId"))) {
				n++;
			}
		}
		return n;
	}

	/** The organisation's mark: the mean of its appraisals, else the seeded mark. */
	private String rating(JsonObject o) {
		double sum = 0;
		int n = 0;
		for (JsonObject a : st.appraisals) {
			if (str(o, "organId").equals(str(a, "organId"))) {
				sum += num(a, "goodsCX");
				n++;
			}
		}
		// Example: appraisals scored 4 and 5 give "4.5". With none, the record's own appraiseNums
		// is used, or "0" when that is blank.
		return n > 0 ? String.format(Locale.ROOT, "%.1f", sum / n) : first(str(o, "appraiseNums"), "0");
	}

	private double itemRating(Kind k, JsonObject o) {
		double sum = 0;
		int n = 0;
		for (JsonObject a : st.appraisals) {
			if (k.goodsType.equals(str(a, "goodsType")) && str(o, k.idKey).equals(str(a, "goodsId"))) {
				sum += num(a, "goodsCX");
				n++;
			}
		}
		// With no appraisal of its own, an item inherits the mark of its organisation, parsed back
		// to a number. This is what the 评价 sort compares for models, photographers and 静拍.
		return n > 0 ? sum / n : toDouble(rating(find(st.organs, "organId", str(o, "organId"))));
	}

	private JsonArray outs(List<JsonObject> l, Kind k, String viewer) {
		return arr(l, o -> out(k, o, viewer));
	}

	private JsonObject member(JsonObject u) {
		// The first access creates an empty memberVo and attaches it to the user record. Every
		// member-field write goes through here, so a user without one is changed by being read.
		JsonObject m = u.getAsJsonObject("memberVo");
		if (m == null) {
			m = new JsonObject();
			u.add("memberVo", m);
		}
		return m;
	}

	private JsonObject memberOut(JsonObject u) {
		JsonObject r = member(u).deepCopy();
		// memberId and phone come from the account and overwrite any same-named keys kept in
		// memberVo.
		r.addProperty("memberId", str(u, "userId"));
		r.addProperty("phone", str(u, "phone"));
		return r;
	}

	/** The logged-in user (AppUserVo): member data plus the model, photographer or organisation record. */
	private JsonObject userOut(JsonObject u) {
		String uid = str(u, "userId");
		JsonObject r = new JsonObject();
		// Only these keys are copied from the account, so the stored password is not part of the
		// reply.
		for (String k : new String[] { "userId", "type", "phone", "qq", "weixin" }) {
			if (u.has(k)) {
				r.add(k, u.get(k).deepCopy());
			}
		}
		JsonObject m = memberOut(u);
		r.add("memberVo", m);
		JsonObject g = find(st.models, "gmId", str(u, "gmId"));
		JsonObject s = find(st.shoots, "gsId", str(u, "gsId"));
		JsonObject o = find(st.organs, "organId", str(u, "organId"));
		if (g != null) {
			r.add("goodsModelVo", out(model, g, uid));
		}
		if (s != null) {
			r.add("goodsShootVo", out(shoot, s, uid));
		}
		if (o != null) {
			r.add("organVo", out(organ, o, uid));
		}
		// the old user object (UserObj) is read from the same login path (InfCode 40)
		r.addProperty("user_nickname", str(m, "nickName"));
		// Maps 男 to male and 女 to female. Any other value, or none, gives "".
		r.addProperty("user_gender", "男".equals(str(m, "sex")) ? "male" : "女".equals(str(m, "sex")) ? "female" : "");
		r.addProperty("user_address", str(m, "regCity"));
		return r;
	}

	/** The old API's user (UserObj). */
	private JsonObject userObj(JsonObject u) {
		JsonObject r = userOut(u);
		JsonObject m = member(u);
		JsonObject o = new JsonObject();
		o.addProperty("user_id", str(u, "userId"));
		o.addProperty("user_name", str(u, "phone"));
		// These three fields are taken from userOut so both user shapes agree on nickname, gender
		// and address.
		for (String k : new String[] { "user_nickname", "user_gender", "user_address" }) {
			o.add(k, r.get(k));
		}
		o.addProperty("user_cellphone", str(u, "phone"));
		o.addProperty("user_qq", str(u, "qq"));
		o.addProperty("user_weixin", str(u, "weixin"));
		o.addProperty("user_email", str(m, "email"));
		o.addProperty("user_truename", str(m, "trueName"));
		o.addProperty("user_photo", str(m, "imageUrl"));
		return o;
	}

	private JsonArray atts(String type, String id) {
		JsonArray a = new JsonArray();
		for (JsonObject at : st.attachments) {
			// type and id must not be null, because equals is called on them. Callers pass the
			// attachment type of a goods kind or the fixed organisation types "1" to "3".
			if (type.equals(str(at, "attType")) && id.equals(str(at, "contentID"))) {
				a.add(at.deepCopy());
			}
		}
		return a;
	}

	private String goodsName(String goodsType, String goodsId) {
		for (Kind k : new Kind[] { model, shoot, jingpai }) {
			// Only goodsType "1", "2" and "3" resolve to a name. Other types, such as the 拼拍 type
			// "4", give null.
			if (k.goodsType.equals(goodsType)) {
				return str(find(k.list, k.idKey, goodsId), k.nameKey);
			}
		}
		return null;
	}

	private JsonObject appraisalOut(JsonObject a) {
		JsonObject r = a.deepCopy();
		if (first(str(a, "memberNickName")) == null) {
			JsonObject u = st.user(str(a, "memberId"));
			String nick = u == null ? null : str(member(u), "nickName");
			String ph = str(u, "phone");
			// The name falls back to the member's nickname, then a masked phone (13812345678
			// becomes 138****5678), then 匿名用户. The masking reads characters from position 7, which
			// the 11-digit rule in phone guarantees for accounts made here.
			r.addProperty("memberNickName", first(nick, ph == null ? null : ph.substring(0, 3) + "****" + ph.substring(7), "匿名用户"));
		}
		r.addProperty("goodsName", goodsName(str(a, "goodsType"), str(a, "goodsId")));
		r.addProperty("organName", str(find(st.organs, "organId", str(a, "organId")), "nickName"));
		return r;
	}

	/** Appraisals of one item (goodsType, goodsId) or of one organisation, newest first. */
	private JsonArray appraisals(String goodsType, String goodsId, String organId) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject a : st.appraisals) {
			// A non-null organId selects every appraisal of that organisation. Otherwise goodsType
			// and goodsId must both match and must not be null.
			if (organId != null ? organId.equals(str(a, "organId"))
					: goodsType.equals(str(a, "goodsType")) && goodsId.equals(str(a, "goodsId"))) {
				l.add(a);
			}
		}
		// createTime is compared as text, in descending order.
		l.sort(Comparator.comparing((JsonObject a) -> String.valueOf(str(a, "createTime"))).reversed());
		return arr(l, this::appraisalOut);
	}

	private String ppStatus(JsonObject p) {
		String s = str(p, "pStatus"), day = Store.normDate(str(p, "ppSchedule"));
		// A 拼拍 still stored as open ("2") whose day is before today is reported as "3". The stored
		// pStatus is left as it is, so the result is worked out on every read.
		return "2".equals(s) && day != null && day.compareTo(Store.today()) < 0 ? "3" : s;
	}

	private JsonObject pinpaiOut(JsonObject p, String viewer) {
		JsonObject r = p.deepCopy();
		JsonObject m = find(st.models, "gmId", str(p, "gmId"));
		if (m != null) {
			r.add("goodsModel", out(model, m, viewer));
			r.addProperty("gmName", str(m, "gmName"));
			// The picture prefers the model's 拼拍 image and falls back to its main image.
			r.addProperty("imagePath", first(str(m, "pingpaiimagePath"), str(m, "imagePath")));
		}
		r.addProperty("city", str(find(st.organs, "organId", str(p, "organId")), "city"));
		r.addProperty("pStatus", ppStatus(p));
		return r;
	}

	// ---- sorting ----

	/** Sorts by the key the screens send as kwd (人气, 价格, 销量, 评价, 时间) when sort is DESC or ASC. */
	private void sort(List<JsonObject> l, Kind k, Req q) {
		// String.valueOf turns a missing kwd or sort into "null", which matches none of the keys
		// or directions. Such a list keeps its store order.
		String kwd = String.valueOf(p(q, "kwd")), dir = String.valueOf(p(q, "sort")).trim();
		if (!"ASC".equalsIgnoreCase(dir) && !"DESC".equalsIgnoreCase(dir)) {
			return;
		}
		boolean org = k == organ;
		ToDoubleFunction<JsonObject> f;
		if (kwd.contains("人气")) {
			// Popularity and sales use prizeNums and orderNums for organisations, and the items'
			// own gsPopularity and gsOrder otherwise.
			f = o -> num(o, org ? "prizeNums" : "gsPopularity");
		} else if (kwd.contains("销量") || kwd.contains("购买")) {
			f = o -> num(o, org ? "orderNums" : "gsOrder");
		} else if (kwd.contains("价格")) {
			// The price is the first of nPrice, hPrice and wPrice that is not blank. Example: no
			// nPrice and hPrice "80" sorts by 80; none at all sorts as 0.
			f = o -> toDouble(first(str(o, "nPrice"), str(o, "hPrice"), str(o, "wPrice")));
		} else if (kwd.contains("评价")) {
			f = o -> org ? toDouble(rating(o)) : itemRating(k, o);
		} else if (kwd.contains("时间") || kwd.contains("最新")) {
			// Every non-digit is stripped, so a timestamp becomes one long number compared
			// numerically. submitTime is tried first, then organDate.
			f = o -> toDouble(String.valueOf(first(str(o, "submitTime"), str(o, "organDate"), "0")).replaceAll("\\D", ""));
		} else {
			return;
		}
		Comparator<JsonObject> c = Comparator.comparingDouble(f);
		// List.sort is stable, so records with equal keys keep their store order.
		l.sort("ASC".equalsIgnoreCase(dir) ? c : c.reversed());
	}

	/** gsType filter of the still-life and photographer lists: 按件 needs nPrice, 按小时 needs hPrice. */
	private static boolean priceType(JsonObject o, String type) {
		if (blank(type)) {
			return true;
		}
		// A type naming neither 件 nor 小时 lets every record through.
		if (type.contains("件")) {
			return str(o, "nPrice") != null;
		}
		return !type.contains("小时") || str(o, "hPrice") != null;
	}

	// ---- accounts (0, 3, 11/40, 48, 64, 65, 66) ----

	private Object register(Req q) {
		// The checks run in this order: phone format, phone already registered, password rule,
		// then the verification code. So the code is consumed only once the form is otherwise
		// valid.
		String phone = phone(q, "phone");
		failIf(st.userByPhone(phone) != null, "该手机号已注册");
		String pw = password(p(q, "password"));
		checkCode(phone, p(q, "verifyCode"));
		JsonObject u = newUser(phone, pw);
		// Only these member fields are copied, and any present value is copied, even a blank one.
		for (String k : new String[] { "nickName", "regCity", "dress", "sex", "inviteCode" }) {
			if (p(q, k) != null) {
				member(u).addProperty(k, p(q, k));
			}
		}
		return new Reply(memberOut(u), "注册成功");
	}

	private JsonObject newUser(String phone, String password) {
		JsonObject u = new JsonObject();
		u.addProperty("userId", Store.newId(st.users, "userId", 10000101));
		// New accounts start as type 2, with no linked model, photographer or organisation record.
		// setUserType can change the type later.
		u.addProperty("type", 2);
		u.addProperty("phone", phone);
		u.addProperty("password", password);
		u.addProperty("createTime", Store.now());
		u.add("memberVo", new JsonObject());
		st.users.add(u);
		return u;
	}

	private Object sendCode(Req q) {
		String phone = phone(q, "phone");
		// type "2" asks for a code for an existing account and is refused for an unknown phone.
		// Any other type issues a code to any valid phone.
		failIf("2".equals(first(p(q, "type"))) && st.userByPhone(phone) == null, "该手机号未注册");
		return issueCode(phone);
	}

	private Object issueCode(String phone) {
		// Four digits, zero-padded, so 42 becomes "0042". A new code replaces any earlier one for
		// the same phone, together with its issue time in milliseconds.
		String code = String.format("%04d", random.nextInt(10000));
		st.codes.put(phone, new String[] { code, String.valueOf(System.currentTimeMillis()) });
		StubServer.codeSent(phone, code);
		return new Reply(null, "验证码已发送");
	}

	/**
	 * A code is single-use. The right code removes it, an expired one is removed and refused, and
	 * a wrong one is kept so the user can try again.
	 */
	private void checkCode(String phone, String code) {
		String[] c = st.codes.get(phone);
		failIf(blank(code), "请输入验证码");
		failIf(c == null, "请先获取验证码");
		long minutes = st.settings != null && st.settings.has("verifyCodeMinutes")
				? st.settings.get("verifyCodeMinutes").getAsLong() : 10;
		// The code lives for verifyCodeMinutes from the settings, or 10 minutes by default.
		// Example: 10 minutes is 600000 ms after issue.
		if (System.currentTimeMillis() - Long.parseLong(c[1]) > minutes * 60000) {
			st.codes.remove(phone);
			throw new Fail("验证码已过期，请重新获取");
		}
		failIf(!c[0].equals(code.trim()), "验证码错误");
		st.codes.remove(phone);
	}

	/** loginName is the phone or the user id. */
	private JsonObject checkLogin(String name, String pw) {
		failIf(blank(name), "请输入用户ID/手机号");
		// loginName is first looked up as a phone and only then as a user id. The password is
		// compared, after trimming, with the stored text.
		JsonObject u = st.userByPhone(name.trim());
		u = u != null ? u : st.user(name.trim());
		failIf(u == null, "用户不存在");
		failIf(blank(pw), "请输入密码");
		failIf(!pw.trim().equals(str(u, "password")), "密码错误");
		return u;
	}

	private Object login(Req q) {
		return new Reply(userOut(checkLogin(p(q, "loginName"), p(q, "password"))), "登录成功");
	}

	private Object loginByCode(Req q) {
		String phone = phone(q, "loginName");
		checkCode(phone, p(q, "verifyCode"));
		// A phone proven by code is remembered, and setPassword and setUserType later refuse
		// phones not in this set.
		st.verifiedPhones.add(phone);
		JsonObject u = st.userByPhone(phone);
		// ARegisterActivity2 sends a phone without account on to set a password on this message
		return u == null ? new Reply(null, "loginAppByVerifiCode") : new Reply(userOut(u), "登录成功");
	}

	private Object setPassword(Req q) {
		String phone = phone(q, "phone");
		String pw = password(p(q, "psd"));
		failIf(!st.verifiedPhones.contains(phone), "请先验证手机号");
		JsonObject u = st.userByPhone(phone);
		// When no account has the verified phone, one is created with this password; otherwise the
		// password is replaced.
		if (u == null) {
			newUser(phone, pw);
		} else {
			u.addProperty("password", pw);
		}
		return "设置成功";
	}

	private Object setUserType(Req q) {
		String phone = phone(q, "phone");
		int type = (int) toDouble(p(q, "type"));
		// Only types 1 to 4 are accepted. A non-numeric type parses as 0 and is refused.
		failIf(type < 1 || type > 4, "请选择正确的身份");
		JsonObject u = must(st.userByPhone(phone), "用户不存在");
		failIf(!st.verifiedPhones.contains(phone), "请先验证手机号");
		u.addProperty("type", type);
		String nick = first(str(member(u), "nickName"));
		// A linked record is made only when the user has none of that kind yet, so repeating the
		// call creates nothing new. Type 2 never creates one. New model and photographer records
		// belong to the organisation named by talentOrganId in the settings.
		if (type == 3 && find(st.models, "gmId", str(u, "gmId")) == null) {
			JsonObject g = new JsonObject();
			g.addProperty("gmId", Store.newId(st.models, "gmId", 300001));
			g.addProperty("organId", str(st.settings, "talentOrganId"));
			g.addProperty("gmName", nick);
			for (String k : new String[] { "qqSwitch", "weixinSwitch", "phoneSwitch" }) {
				g.addProperty(k, "1");
			}
			g.addProperty("virityStatus", 0);
			g.addProperty("gsOrder", "0");
			g.addProperty("gsPopularity", "0");
			g.addProperty("mStatus", "1");
			g.addProperty("goodsType", 1);
			g.addProperty("submitTime", Store.now());
			st.models.add(g);
			u.addProperty("gmId", str(g, "gmId"));
		} else if (type == 4 && find(st.shoots, "gsId", str(u, "gsId")) == null) {
			u.addProperty("gsId", newShoot(nick));
		} else if (type == 1 && find(st.organs, "organId", str(u, "organId")) == null) {
			JsonObject o = new JsonObject();
			o.addProperty("organId", Store.newId(st.organs, "organId", 200001));
			// Without a nickname, the organisation is named after the last four digits of the
			// phone; for example 13812345678 gives 机构5678.
			o.addProperty("nickName", nick != null ? nick : "机构" + phone.substring(7));
			o.addProperty("phone", phone);
			o.addProperty("city", first(str(member(u), "regCity"), "深圳"));
			o.addProperty("serverSlogo", str(member(u), "imageUrl"));
			o.addProperty("grade", "1");
			o.addProperty("appraiseNums", "0");
			o.addProperty("organDate", Store.today());
			o.addProperty("activityButton", 2);
			for (String k : new String[] { "prizeNums", "orderNums", "collectionNums", "auditStatus" }) {
				o.addProperty(k, 0);
			}
			st.organs.add(o);
			u.addProperty("organId", str(o, "organId"));
		}
		return "设置成功";
	}

	/**
	 * A photographer record starts with its contact switches on and its counters and verification
	 * status at zero. Its gsId is returned for linking to the user.
	 */
	private String newShoot(String name) {
		JsonObject s = new JsonObject();
		s.addProperty("gsId", Store.newId(st.shoots, "gsId", 400001));
		s.addProperty("organId", str(st.settings, "talentOrganId"));
		s.addProperty("gsName", name);
		for (String k : new String[] { "qqSwitch", "weixinSwitch", "phoneSwitch", "sStatus" }) {
			s.addProperty(k, 1);
		}
		for (String k : new String[] { "virityStatus", "gsOrder", "gsPopularity" }) {
			s.addProperty(k, 0);
		}
		s.addProperty("submitTime", Store.now());
		st.shoots.add(s);
		return str(s, "gsId");
	}

	private Object resetPassword(Req q) {
		String phone = phone(q, "loginName");
		JsonObject u = must(st.userByPhone(phone), "该手机号未注册");
		// The account and the code are checked before the new password is validated.
		checkCode(phone, p(q, "verifyCode"));
		u.addProperty("password", password(p(q, "password")));
		return new Reply(null, "重置密码成功");
	}

	// ---- lists and details ----

	private Object typeValues(Req q) {
		Set<String> known = new HashSet<>();
		for (JsonObject t : st.typeValues) {
			known.add(str(t, "typeCode"));
		}
		String code = null;
		// The dictionary type is the first of these parameters whose value is a known typeCode.
		// Failing that, any parameter value that is a known typeCode is used.
		for (String k : new String[] { "typeCode", "type", "code", "dictType" }) {
			code = code == null && known.contains(first(p(q, k))) ? first(p(q, k)) : code;
		}
		for (String v : q.params.values()) {
			code = code == null && known.contains(first(v)) ? first(v) : code;
		}
		failIf(code == null, "字典类型不存在");
		JsonArray a = new JsonArray();
		for (JsonObject t : st.typeValues) {
			if (code.equals(str(t, "typeCode"))) {
				JsonObject r = new JsonObject();
				r.addProperty("typeCode", code);
				r.addProperty("dictName", str(t, "dictName"));
				r.addProperty("dictValue", str(t, "dictValue"));
				a.add(r);
			}
		}
		return a;
	}

	private Object jingpaiList(Req q) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject j : st.jingpai) {
			// Each filter left empty matches every record; selectName is a substring match on the
			// name.
			if (has(str(j, "jpStyle"), p(q, "jpStyle")) && priceType(j, p(q, "gsType")) && has(str(j, "jpName"), p(q, "selectName"))) {
				l.add(j);
			}
		}
		sort(l, jingpai, q);
		return outs(page(l, q), jingpai, viewer(q));
	}

	private Object shootList(Req q) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject s : st.shoots) {
			// Records without a name, such as a photographer record made before its profile is
			// saved, are left out of the list.
			if (first(str(s, "gsName")) != null && has(str(s, "gsStyle"), p(q, "gsStyle")) && priceType(s, p(q, "gsType"))
					&& has(str(s, "gsName"), p(q, "selectName"))) {
				l.add(s);
			}
		}
		sort(l, shoot, q);
		return outs(page(l, q), shoot, viewer(q));
	}

	private Object modelList(Req q) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject m : st.models) {
			// A model without its own city takes the city of its organisation for the city filter.
			String city = first(str(m, "city"), str(find(st.organs, "organId", str(m, "organId")), "city"));
			if (first(str(m, "gmName")) != null && has(str(m, "gmName"), p(q, "selectName"))
					&& has(str(m, "country"), p(q, "modelNation")) && has(str(m, "gmType"), p(q, "type"))
					&& has(str(m, "gmStyle"), p(q, "style")) && has(city, p(q, "city"))) {
				l.add(m);
			}
		}
		sort(l, model, q);
		return outs(page(l, q), model, viewer(q));
	}

	private Object organList(Req q) {
		// A copy is sorted, so the order of st.organs is not changed.
		List<JsonObject> l = new ArrayList<>(st.organs);
		sort(l, organ, q);
		return outs(page(l, q), organ, viewer(q));
	}

	/** 12, 13, 14: the callers send the organisation id under userId. */
	private Object byOrgan(Req q, Kind k) {
		String organId = first(p(q, "userId"), p(q, "organId"));
		failIf(find(st.organs, "organId", organId) == null, "机构不存在");
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject o : k.list) {
			if (organId.equals(str(o, "organId")) && first(str(o, k.nameKey)) != null) {
				l.add(o);
			}
		}
		// A null viewer makes isCollection "0" for every item in these lists.
		return outs(page(l, q), k, null);
	}

	private Object detail(Req q, Kind k, String key) {
		JsonObject it = must(find(k.list, k.idKey, need(q, key, k.label + "不存在")), k.label + "不存在");
		// Every detail view adds one to gsPopularity, the value the 人气 sort uses for these kinds.
		incr(it, "gsPopularity", 1);
		String v = viewer(q), id = str(it, k.idKey);
		JsonObject org = find(st.organs, "organId", str(it, "organId"));
		JsonObject r = new JsonObject();
		r.add(k.detailKey, out(k, it, v));
		// Only a user record holding this item's id key gets its qq, weixin and phone copied onto
		// the item in the reply.
		JsonObject owner = find(st.users, k.idKey, id); // a model's or photographer's own account: its contacts
		for (String c : owner == null ? new String[0] : new String[] { "qq", "weixin", "phone" }) {
			r.getAsJsonObject(k.detailKey).addProperty(c, str(owner, c));
		}
		r.add("organ", org == null ? null : out(organ, org, v));
		r.add("caselist", atts(k.attType, id));
		r.add("AppraiseLog", appraisals(k.goodsType, id, null));
		return r;
	}

	private Object organDetail(Req q) {
		JsonObject o = must(find(st.organs, "organId", need(q, "organId", "机构不存在")), "机构不存在");
		// A view of the organisation adds one to prizeNums, which is its popularity in the 人气
		// sort.
		incr(o, "prizeNums", 1);
		String id = str(o, "organId");
		JsonObject r = new JsonObject();
		r.add("organVo", out(organ, o, viewer(q)));
		r.addProperty("appraiseNum", appraisals(null, null, id).size());
		// Attachment types "1", "2" and "3" are the three picture groups of an organisation.
		r.add("organ_ryzz", atts("1", id));
		r.add("organ_cdpz", atts("2", id));
		r.add("organ_hzpp", atts("3", id));
		return r;
	}

	private Object organConfig(Req q) {
		String id = first(p(q, "organId"));
		failIf(find(st.organs, "organId", id) == null, "机构不存在");
		JsonObject c = find(st.organConfigs, "organId", id);
		JsonObject vo = c != null ? c.deepCopy() : new JsonObject();
		vo.addProperty("organId", id);
		// The reply always carries jpStyle, as an empty string when the config has none.
		if (!vo.has("jpStyle")) {
			vo.addProperty("jpStyle", "");
		}
		JsonObject r = new JsonObject();
		r.add("organConfigVo", vo);
		return r;
	}

	private Object organAppraisals(Req q) {
		String id = first(p(q, "organId"));
		failIf(find(st.organs, "organId", id) == null, "机构不存在");
		return appraisals(null, null, id);
	}

	private Object searchOrgan(Req q) {
		String kw = first(p(q, "keyWord"));
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject o : st.organs) {
			for (String k : new String[] { "nickName", "city", "area", "fwsContent", "serverProjectA", "serverProjectB", "serverProjectC" }) {
				// Without a keyword, nothing matches. An organisation appears once even when
				// several of its fields contain the keyword.
				if (kw != null && String.valueOf(str(o, k)).contains(kw)) {
					l.add(o);
					break;
				}
			}
		}
		return outs(l, organ, viewer(q));
	}

	private Object searchGoods(Req q) {
		String kw = first(p(q, "keyWord"));
		JsonArray a = new JsonArray();
		if (kw == null) {
			return a;
		}
		for (Kind k : new Kind[] { model, shoot, jingpai }) {
			for (JsonObject o : k.list) {
				if (String.valueOf(str(o, k.nameKey)).contains(kw)) {
					a.add(relation(k.goodsType, str(o, k.idKey), str(o, k.nameKey), str(o, "imagePath"), str(o, "organId")));
				}
			}
		}
		// Open 拼拍 are also found by their model's name. They are returned as goodsType "4" with
		// the model id as goodsId.
		for (JsonObject p : st.pinpai) {
			JsonObject m = find(st.models, "gmId", str(p, "gmId"));
			if ("2".equals(ppStatus(p)) && m != null && String.valueOf(str(m, "gmName")).contains(kw)) {
				a.add(relation("4", str(p, "gmId"), str(m, "gmName"), first(str(m, "pingpaiimagePath"), str(m, "imagePath")),
						str(p, "organId")));
			}
		}
		return a;
	}

	private static JsonObject relation(String type, String id, String name, String img, String organId) {
		JsonObject r = new JsonObject();
		r.addProperty("goodsType", type);
		r.addProperty("goodsId", id);
		r.addProperty("goodsName", name);
		r.addProperty("goodsImg", img);
		r.addProperty("organId", organId);
		return r;
	}

	// ---- collections (15, 16, 17, 20, 24, 25, 27, 29, 30, 31) ----

	private Object collect(Req q, Kind k, String key) {
		String uid = str(needUser(q, "memberId"), "userId");
		String id = first(p(q, key));
		JsonObject it = must(find(k.list, k.idKey, id), k.label + "不存在");
		String type = first(p(q, "type"));
		// type "1" adds the collection once, so repeating it changes nothing; type "0" removes it;
		// any other type is refused. Only organisations keep a collectionNums counter.
		if ("1".equals(type)) {
			if (!collected(uid, k.name, id)) {
				JsonObject c = new JsonObject();
				c.addProperty("memberId", uid);
				c.addProperty("kind", k.name);
				c.addProperty("id", id);
				st.collections.add(c);
				if (k == organ) {
					incr(it, "collectionNums", 1);
				}
			}
			return "收藏成功";
		} else if ("0".equals(type)) {
			removeCollection(uid, k, id);
			return "已取消收藏";
		}
		throw new Fail("参数错误");
	}

	private void removeCollection(String uid, Kind k, String id) {
		for (Iterator<JsonObject> i = st.collections.iterator(); i.hasNext();) {
			JsonObject c = i.next();
			// Every matching record is removed, and an organisation's counter drops by one for
			// each removal.
			if (uid.equals(str(c, "memberId")) && k.name.equals(str(c, "kind")) && String.valueOf(id).equals(str(c, "id"))) {
				i.remove();
				if (k == organ) {
					incr(find(st.organs, "organId", id), "collectionNums", -1);
				}
			}
		}
	}

	/** 24, 25: cancel a collection (modelId holds the model or organisation id). */
	private Object uncollect(Req q, Kind k) {
		String uid = str(needUser(q, "memberId"), "userId");
		String id = first(p(q, "modelId"));
		failIf(find(k.list, k.idKey, id) == null, k.label + "不存在");
		removeCollection(uid, k, id);
		JsonObject r = new JsonObject();
		r.addProperty("memberId", uid);
		r.addProperty("id", id);
		return new Reply(r, "已取消收藏");
	}

	private Object attention(Req q, Kind k) {
		String uid = str(needUser(q, "userId"), "userId");
		JsonArray a = new JsonArray();
		for (JsonObject c : st.collections) {
			JsonObject it = find(k.list, k.idKey, str(c, "id"));
			// Items are listed in the order they were collected. Collections whose item no longer
			// exists are skipped.
			if (uid.equals(str(c, "memberId")) && k.name.equals(str(c, "kind")) && it != null) {
				a.add(out(k, it, uid));
			}
		}
		return a;
	}

	// ---- orders (18, 19, 23, 38, 39, 42, 46, 47, 67, 68) ----

	private Object createOrder(Req q) {
		JsonObject u = needUser(q, "memberId");
		// A user of type 1 (an organisation account) cannot place orders.
		failIf(num(u, "type") == 1, "机构不能购买");
		String gt = first(p(q, "goodsType"));
		Kind k = must("1".equals(gt) ? model : "2".equals(gt) ? shoot : "3".equals(gt) ? jingpai : null, "商品类型不正确");
		JsonObject g = must(find(k.list, k.idKey, first(p(q, k.idKey), p(q, "goodsId"))), k.label + "不存在");
		int count = posInt(p(q, "gsOrder"), "请输入正确的数量");
		String type = String.valueOf(first(p(q, "type")));
		JsonObject pp = null;
		String unit, start;
		switch (type) {
		case "1": // 拼拍
			pp = find(st.pinpai, "ppId", p(q, "ppId"));
			// A 拼拍 order needs an open 拼拍 for this very model. A model has gmId, so a photographer
			// or 静拍 never matches here.
			failIf(pp == null || !"2".equals(ppStatus(pp)) || !String.valueOf(str(g, "gmId")).equals(str(pp, "gmId")), "该拼拍不存在或已结束");
			// The amount left is the total minus what is already taken. Example: ppMax 10 with
			// gsOrder 7 leaves 3, so an order of 4 is refused.
			int left = (int) (num(pp, "ppMax") - num(pp, "gsOrder"));
			failIf(count > left, "拼拍剩余数量不足（剩余" + left + "件）");
			unit = str(pp, "ppPrice");
			start = str(pp, "ppStart");
			break;
		case "2": // 按件; the 外景 price when onePrice names it
		case "3":
			// type "3" always uses the outdoor price. type "2" uses it only when onePrice equals
			// wPrice and differs from nPrice; otherwise the per-piece price applies.
			boolean outdoor = "3".equals(type) || (str(g, "wPrice") != null && toDouble(p(q, "onePrice")) == toDouble(str(g, "wPrice"))
					&& toDouble(p(q, "onePrice")) != toDouble(str(g, "nPrice")));
			unit = str(g, outdoor ? "wPrice" : "nPrice");
			start = str(g, outdoor ? "wStart" : "nStart");
			break;
		case "4": // 按小时
			unit = str(g, "hPrice");
			start = str(g, "hStart");
			break;
		default:
			throw new Fail("请选择购买方式");
		}
		failIf(toDouble(unit) <= 0, "没有价格是不能下单的哦");
		// A missing start count, or one below 1, means at least 1. Example: nPrice "50", nStart
		// "2" and a count of 3 pass, and the amount is "150".
		int min = Math.max(1, (int) toDouble(start));
		failIf(count < min, "输入数量不能小于起拍数(" + min + ")哦！");
		JsonObject org = find(st.organs, "organId", str(g, "organId"));
		JsonObject o = new JsonObject();
		o.addProperty("orderId", Store.newId(st.orders, "orderId", 700001));
		o.addProperty("memberId", str(u, "userId"));
		o.addProperty("organId", str(g, "organId"));
		o.addProperty("organName", str(org, "nickName"));
		o.addProperty("goodsType", gt);
		o.addProperty("goodsId", str(g, k.idKey));
		o.addProperty(k.idKey, str(g, k.idKey));
		if (pp != null) {
			o.addProperty("ppId", str(pp, "ppId"));
		}
		o.addProperty("gmName", str(g, k.nameKey));
		o.addProperty("imagePath", str(g, "imagePath"));
		// The switch has already limited type to "1" through "4", so the parse cannot fail.
		o.addProperty("type", Integer.parseInt(type));
		o.addProperty("gsOrder", String.valueOf(count));
		o.addProperty("onePrice", money(toDouble(unit)));
		o.addProperty("amount", money(toDouble(unit) * count));
		o.addProperty("finishTime", first(p(q, "finishTime"), Store.today()));
		for (String key : new String[] { "shootDate", "shootTime", "shootType", "payType", "Message" }) {
			o.addProperty(key, p(q, key));
		}
		o.addProperty("orderStatus", "0");
		o.addProperty("createTime", Store.now());
		st.orders.add(o);
		// The item's gsOrder counts orders, not pieces, while the 拼拍's gsOrder grows by the number
		// of pieces.
		incr(g, "gsOrder", 1);
		if (org != null) {
			incr(org, "orderNums", 1);
		}
		if (pp != null) {
			incr(pp, "gsOrder", count);
		}
		return new Reply(o.deepCopy(), "下单成功");
	}

	/** 67: one-click payment of an amount to an organisation (payType 4). */
	private Object createOneOrder(Req q) {
		JsonObject u = needUser(q, "memberId");
		failIf(num(u, "type") == 1, "机构不能购买");
		JsonObject org = must(find(st.organs, "organId", p(q, "organId")), "机构不存在");
		double amount = toDouble(p(q, "amount"));
		failIf(amount <= 0, "请输入正确的价格");
		String time = first(p(q, "finishTime"));
		JsonObject o = new JsonObject();
		o.addProperty("orderId", Store.newId(st.orders, "orderId", 700001));
		o.addProperty("memberId", str(u, "userId"));
		o.addProperty("organId", str(org, "organId"));
		o.addProperty("organName", str(org, "nickName"));
		o.addProperty("gmName", str(org, "nickName"));
		o.addProperty("imagePath", str(org, "serverSlogo"));
		// Without a payType the order is stored with "4"; it starts in state "1" (待付款) rather than
		// "0".
		o.addProperty("payType", first(p(q, "payType"), "4"));
		o.addProperty("type", 0);
		o.addProperty("gsOrder", "1");
		o.addProperty("amount", money(amount));
		// A finishTime shorter than 10 characters is replaced by the current time.
		o.addProperty("finishTime", time != null && time.length() >= 10 ? time : Store.now());
		o.addProperty("orderStatus", "1");
		o.addProperty("createTime", Store.now());
		st.orders.add(o);
		incr(org, "orderNums", 1);
		return new Reply(o.deepCopy(), "下单成功");
	}

	/**
	 * Newest first, by createTime as text; orders with the same time fall back to orderId as text.
	 */
	private static final Comparator<JsonObject> NEWEST = Comparator
			.comparing((JsonObject o) -> String.valueOf(str(o, "createTime")))
			.thenComparing(o -> String.valueOf(str(o, "orderId"))).reversed();

	/** 19 (by memberId) and 68 (by organId), filtered by orderStatus, newest first. */
	private Object orderList(Req q, String by) {
		String id;
		if ("memberId".equals(by)) {
			id = str(needUser(q, "memberId"), "userId");
		} else {
			id = first(p(q, "organId"));
			failIf(find(st.organs, "organId", id) == null, "机构不存在");
		}
		String status = first(p(q, "orderStatus"));
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject o : st.orders) {
			// Without an orderStatus filter, orders in every state are listed.
			if (id.equals(str(o, by)) && (status == null || status.equals(str(o, "orderStatus")))) {
				l.add(o);
			}
		}
		l.sort(NEWEST);
		return content(arr(page(l, q), JsonObject::deepCopy));
	}

	private JsonObject order(Req q) {
		return must(find(st.orders, "orderId", p(q, "orderId")), "订单不存在");
	}

	/** The order of the member named by memberId. */
	private JsonObject ownOrder(Req q) {
		JsonObject o = order(q);
		// The caller must name the member who placed the order. Anyone else is refused even when
		// the order exists.
		String m = must(first(p(q, "memberId")), "请先登录");
		failIf(!m.equals(str(o, "memberId")), "无权操作该订单");
		return o;
	}

	private static Fail badState(JsonObject o, String action) {
		int s = (int) num(o, "orderStatus");
		// Example: cancelling a completed order (state 6) gives 订单状态：已完成，不能取消. A state outside the
		// table reads 状态不符.
		return new Fail("订单状态：" + (s >= 0 && s < STATUS.length ? STATUS[s] : "状态不符") + "，不能" + action);
	}

	/** 23: keys orderId and, optionally, memberId or organId of a party to the order. */
	private Object orderDetail(Req q) {
		JsonObject o = order(q);
		String m = first(p(q, "memberId")), og = first(p(q, "organId"));
		// A party id that is given must match the order. A request with neither id is not checked.
		failIf((m != null && !m.equals(str(o, "memberId"))) || (og != null && !og.equals(str(o, "organId"))), "无权查看该订单");
		JsonObject org = find(st.organs, "organId", str(o, "organId"));
		JsonObject u = st.user(str(o, "memberId"));
		JsonObject r = new JsonObject();
		JsonObject vo = o.deepCopy();
		int s = (int) num(o, "orderStatus");
		vo.addProperty("statusName", s >= 0 && s < STATUS.length ? STATUS[s] : "");
		r.add("OrderDetailVo", vo);
		r.add("Organ", org == null ? null : out(organ, org, null));
		r.add("Member", u == null ? null : memberOut(u));
		return r;
	}

	/** 39 cancel, 47 sign for receipt: keys orderId, memberId; allowed only from the listed states. */
	private Object changeOrder(Req q, String to, String action, String... from) {
		JsonObject o = ownOrder(q);
		if (!Arrays.asList(from).contains(str(o, "orderStatus"))) {
			throw badState(o, action);
		}
		o.addProperty("orderStatus", to);
		JsonObject pp = find(st.pinpai, "ppId", str(o, "ppId"));
		if ("7".equals(to) && pp != null) {
			// Cancelling a 拼拍 order gives its pieces back to the 拼拍 so others can take them.
			incr(pp, "gsOrder", -(int) num(o, "gsOrder"));
		}
		return new Reply(o.deepCopy(), action + "成功");
	}

	/** 38: appraise an order waiting for its appraisal; it is then complete. */
	private Object appraise(Req q) {
		JsonObject o = ownOrder(q);
		if (!"5".equals(str(o, "orderStatus"))) {
			throw badState(o, "评价");
		}
		// The score is truncated to a whole number, so "4.8" counts as 4. Anything outside 1 to 5,
		// including a missing score, is refused.
		int cx = (int) toDouble(p(q, "goodsCX"));
		failIf(cx < 1 || cx > 5, "请为本次服务打分");
		JsonObject a = new JsonObject();
		a.addProperty("appraiseId", Store.newId(st.appraisals, "appraiseId", 710001));
		a.addProperty("orderId", str(o, "orderId"));
		a.addProperty("memberId", str(o, "memberId"));
		a.addProperty("organId", str(o, "organId"));
		a.addProperty("goodsType", str(o, "goodsType"));
		a.addProperty("goodsId", str(o, "goodsId"));
		a.addProperty("goodsCX", cx);
		a.addProperty("goodsCt", String.valueOf(first(p(q, "goodsCt"), "")));
		a.addProperty("createTime", Store.now());
		st.appraisals.add(a);
		o.addProperty("orderStatus", "6");
		return new Reply(o.deepCopy(), "评价成功");
	}

	/** 42: keys orderId, memberId; only a complete or cancelled order. */
	private Object deleteOrder(Req q) {
		JsonObject o = ownOrder(q);
		if (!"6".equals(str(o, "orderStatus")) && !"7".equals(str(o, "orderStatus"))) {
			throw badState(o, "删除");
		}
		st.orders.remove(o);
		return new Reply("删除成功", "删除成功");
	}

	/** 46: the member's paid orders (states 3 to 6) and their sum. */
	private Object records(Req q) {
		String m = first(p(q, "memberId"));
		List<JsonObject> l = new ArrayList<>();
		double sum = 0;
		// The sum covers every matching order before paging, so sumAmount holds even when only one
		// page is returned.
		for (JsonObject o : st.orders) {
			int s = (int) num(o, "orderStatus");
			if (m != null && m.equals(str(o, "memberId")) && s >= 3 && s <= 6) {
				l.add(o);
				sum += num(o, "amount");
			}
		}
		l.sort(NEWEST);
		JsonObject r = new JsonObject();
		r.add("order", arr(page(l, q), JsonObject::deepCopy));
		r.addProperty("sumAmount", money(sum));
		return r;
	}

	// ---- 拼拍 (34, 35, 69, 70, 71) ----

	/** 34: open 拼拍 by date (the calendar marks their dates); pageSize limits the home page list. */
	private Object pinpaiMarks(Req q) {
		String day = Store.normDate(p(q, "ppSchedule"));
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject p : st.pinpai) {
			if ("2".equals(ppStatus(p)) && (day == null || day.equals(Store.normDate(str(p, "ppSchedule"))))) {
				l.add(p);
			}
		}
		l.sort(Comparator.comparing(p -> String.valueOf(str(p, "ppSchedule"))));
		// Here pageSize keeps only the first items instead of choosing a page. Example: pageSize=3
		// returns the three earliest open 拼拍.
		int size = (int) toDouble(p(q, "pageSize"));
		String v = viewer(q);
		return arr(size > 0 && l.size() > size ? l.subList(0, size) : l, p -> pinpaiOut(p, v));
	}

	private Object pinpaiByDate(Req q) {
		String day = must(Store.normDate(p(q, "ppSchedule")), "请选择日期");
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject p : st.pinpai) {
			// Every 拼拍 of that day except pStatus "1" is listed, including ones reported as "3"
			// because their day is past.
			if (day.equals(Store.normDate(str(p, "ppSchedule"))) && !"1".equals(str(p, "pStatus"))) {
				l.add(p);
			}
		}
		String v = viewer(q);
		return content(arr(page(l, q), p -> pinpaiOut(p, v)));
	}

	private Object organPinpai(Req q) {
		String id = first(p(q, "organId"));
		failIf(find(st.organs, "organId", id) == null, "机构不存在");
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject p : st.pinpai) {
			if (id.equals(str(p, "organId"))) {
				l.add(p);
			}
		}
		// All the organisation's 拼拍 are listed, in every state, latest schedule first.
		l.sort(Comparator.comparing((JsonObject p) -> String.valueOf(str(p, "ppSchedule"))).reversed());
		return arr(page(l, q), p -> pinpaiOut(p, null));
	}

	/** 70 (ppId null) creates, 71 updates a 拼拍 of the organisation's own model. */
	private Object savePinpai(Req q, String ppId) {
		JsonObject p = ppId == null ? null : find(st.pinpai, "ppId", ppId);
		failIf(ppId != null && p == null, "拼拍不存在");
		String organId = first(p(q, "organId"));
		failIf(find(st.organs, "organId", organId) == null, "机构不存在");
		// An update must come from the organisation that owns the 拼拍. Its model, new or old, must
		// belong to that organisation.
		failIf(p != null && !organId.equals(str(p, "organId")), "无权修改该拼拍");
		JsonObject m = must(find(st.models, "gmId", p(q, "gmId")), "请选择模特");
		failIf(!organId.equals(str(m, "organId")), "只能选择本机构的模特");
		String day = must(Store.normDate(p(q, "ppSchedule")), "请选择拼拍日期");
		failIf(toDouble(p(q, "ppPrice")) <= 0, "请输入拼拍价格");
		int start = posInt(p(q, "ppStart"), "请输入起拍数"), max = posInt(p(q, "ppMax"), "请输入总件数");
		// The start count must stay below the total; for example start 5 with max 5 is refused.
		failIf(start >= max, "起拍数不能大于或等于总件数");
		failIf(day.compareTo(Store.today()) < 0, "拼拍日期小于当前日期");
		if (p == null) {
			p = new JsonObject();
			p.addProperty("ppId", Store.newId(st.pinpai, "ppId", 600001));
			p.addProperty("organId", organId);
			p.addProperty("gsOrder", "0");
			p.addProperty("ppCreatetime", Store.now());
			p.addProperty("pStatus", "2");
			st.pinpai.add(p);
		} else if (max < num(p, "gsOrder")) {
			throw new Fail("总件数不能小于已拼数量");
		}
		p.addProperty("gmId", str(m, "gmId"));
		p.addProperty("ppStart", String.valueOf(start));
		p.addProperty("ppMax", String.valueOf(max));
		p.addProperty("ppPrice", money(toDouble(p(q, "ppPrice"))));
		p.addProperty("ppSchedule", day);
		return new Reply(pinpaiOut(p, null), "保存成功");
	}

	// ---- coupons (9, 49) ----

	private JsonObject couponOut(JsonObject rel) {
		JsonObject c = find(st.coupons, "couponId", str(rel, "couponId"));
		JsonObject r = c == null ? new JsonObject() : c.deepCopy();
		r.addProperty("relationId", str(rel, "relationId"));
		r.addProperty("memberId", str(rel, "memberId"));
		r.addProperty("createTime", str(rel, "createTime"));
		// The coupon counts as valid while endTime as text is not before today. A coupon record
		// that is missing reads as "null".
		r.addProperty("expireStatus", String.valueOf(str(c, "endTime")).compareTo(Store.today()) >= 0 ? "1" : "0");
		return r;
	}

	/** 9: served as {content:[CouponRelationVo]} (CouponParentObj, as the "mine" pages read it). */
	private Object coupons(Req q) {
		String uid = first(p(q, "userId"));
		JsonArray a = new JsonArray();
		for (JsonObject rel : st.couponRelations) {
			if (uid != null && uid.equals(str(rel, "memberId"))) {
				a.add(couponOut(rel));
			}
		}
		return content(a);
	}

	private Object takeCoupon(Req q) {
		String uid = str(needUser(q, "memberId"), "userId");
		JsonObject c = must(find(st.coupons, "couponId", p(q, "couponId")), "优惠券不存在");
		failIf(String.valueOf(str(c, "endTime")).compareTo(Store.today()) < 0, "优惠券已过期");
		for (JsonObject rel : st.couponRelations) {
			// A member can take each coupon only once.
			failIf(uid.equals(str(rel, "memberId")) && str(c, "couponId").equals(str(rel, "couponId")), "您已领取过该优惠券");
		}
		JsonObject rel = new JsonObject();
		rel.addProperty("relationId", Store.newId(st.couponRelations, "relationId", 810001));
		rel.addProperty("memberId", uid);
		rel.addProperty("couponId", str(c, "couponId"));
		rel.addProperty("createTime", Store.now());
		st.couponRelations.add(rel);
		return new Reply(couponOut(rel), "领取成功");
	}

	// ---- profiles (43, 44, 50, 51, 52, 53), verification (56, 58), files (45, 57, 59, 60, 61) ----

	private Object updateMember(Req q) {
		JsonObject u = needUser(q, "memberId");
		for (Map.Entry<String, String> e : q.params.entrySet()) {
			// Every parameter except memberId is stored in memberVo as text. A phone sent here is
			// stored, yet memberOut still shows the account's phone.
			if (!"memberId".equals(e.getKey())) {
				member(u).addProperty(e.getKey(), e.getValue());
			}
		}
		return new Reply(memberOut(u), "修改成功");
	}

	private Object findMember(Req q) {
		JsonObject r = new JsonObject();
		r.add("memberVo", memberOut(needUser(q, "memberId")));
		return r;
	}

	/** Stores every field of a model or photographer profile save on the user, member or item record. */
	private void applyProfile(JsonObject u, JsonObject item, Req q, Set<String> ints, String idKey) {
		JsonObject m = member(u);
		for (Map.Entry<String, String> e : q.params.entrySet()) {
			String k = e.getKey(), v = e.getValue();
			if (k.equals(idKey)) {
				continue;
			}
			// qq and weixin go on the account. city goes both to regCity and to the item. sex,
			// imageUrl and dress go to the member, and sex is also copied to a model's gmGender.
			// Any other key goes to the item.
			if (k.equals("qq") || k.equals("weixin")) {
				u.addProperty(k, v);
			} else if (k.equals("city")) {
				m.addProperty("regCity", v);
				item.addProperty("city", v);
			} else if (k.equals("sex") || k.equals("imageUrl") || k.equals("dress")) {
				m.addProperty(k, v);
				if (k.equals("sex") && item.has("gmId")) {
					item.addProperty("gmGender", v);
				}
			} else if (ints.contains(k)) {
				try {
					// The value is truncated, so "3.7" is stored as 3. A value that cannot be
					// parsed removes the field instead of storing text.
					item.addProperty(k, (int) Double.parseDouble(v.trim()));
				} catch (RuntimeException bad) {
					item.remove(k);
				}
			} else {
				item.addProperty(k, v);
			}
		}
	}

	private Object updateModel(Req q) {
		JsonObject u = needUser(q, "user_id");
		JsonObject g = must(find(st.models, "gmId", str(u, "gmId")), "该用户不是模特");
		applyProfile(u, g, q, MODEL_INTS, "user_id");
		return new Reply(userOut(u), "修改成功");
	}

	private Object saveShoot(Req q) {
		JsonObject u = needUser(q, "userId");
		// The first save of a user without a photographer record creates one with no name.
		// shootList leaves it out until a gsName is saved.
		if (find(st.shoots, "gsId", str(u, "gsId")) == null) {
			u.addProperty("gsId", newShoot(null));
		}
		applyProfile(u, find(st.shoots, "gsId", str(u, "gsId")), q, SHOOT_INTS, "userId");
		return new Reply(userOut(u), "修改成功");
	}

	private Object profile(Req q, Kind k, String key) {
		JsonObject u = needUser(q, "userId");
		JsonObject it = must(find(k.list, k.idKey, str(u, k.idKey)), "该用户不是" + k.label);
		JsonObject m = member(u);
		JsonObject r = new JsonObject();
		r.addProperty("imageUrl", str(m, "imageUrl"));
		r.addProperty("sex", str(m, "sex"));
		r.addProperty("city", str(m, "regCity"));
		r.add("caselist", atts(k.attType, str(it, k.idKey)));
		r.add(key, out(k, it, str(u, "userId")));
		return r;
	}

	/** 56, 58: identity card number and picture; the record then waits for review (待认证). */
	private Object verify(Req q, Kind k) {
		JsonObject it = must(find(k.list, k.idKey, p(q, k.idKey)), k.label + "不存在");
		// An item already verified (status 1) cannot submit again. A pending (2) or rejected item
		// can.
		failIf(it.has("virityStatus") && num(it, "virityStatus") == 1, "已认证，无需重复提交");
		String img = must(first(p(q, "virityImageUrl")), "请上传身份图片~!"), id = first(p(q, "identity"));
		// An identity number is 17 digits followed by a digit or X (either case).
		failIf(id == null || !id.matches("\\d{17}[\\dXx]"), "请输入正确的身份号码~!");
		it.addProperty("virityImageUrl", img);
		it.addProperty("identity", id);
		it.addProperty("virityStatus", 2);
		return new Reply(out(k, it, null), "提交成功，等待审核");
	}

	private Object upload(Req q, String dir) {
		// The part named photoFile is preferred. Otherwise the first uploaded part is used.
		String key = q.files.containsKey("photoFile") ? "photoFile"
				: q.files.isEmpty() ? null : q.files.keySet().iterator().next();
		byte[] data = key == null ? null : q.files.get(key);
		failIf(data == null || data.length == 0, "请选择要上传的图片");
		JsonObject r = new JsonObject();
		r.addProperty("picturePath", st.saveUpload(dir, data, q.fileNames.get(key)));
		return new Reply(r, "上传成功");
	}

	/** The record an attachment type belongs to: 1-3 organisation, 6 model, 7 photographer, 8 still life. */
	private JsonObject attOwner(String type, String id) {
		Kind k = "6".equals(type) ? model : "7".equals(type) ? shoot : "8".equals(type) ? jingpai
				: Arrays.asList("1", "2", "3").contains(type) ? organ : null;
		return k == null ? null : find(k.list, k.idKey, id);
	}

	private Object saveAttachment(Req q) {
		String type = first(p(q, "type")), id = first(p(q, "contentID")), path = first(p(q, "path"));
		JsonObject owner = must(attOwner(type, id), "作品所属内容不存在");
		failIf(path == null, "请上传图片");
		// Any cover value other than "yes" stores "no". A new cover clears the flag on the owner's
		// other attachments of the same type and becomes the owner's imagePath.
		String cover = "yes".equals(first(p(q, "cover"))) ? "yes" : "no";
		if ("yes".equals(cover)) {
			for (JsonObject a : st.attachments) {
				if (type.equals(str(a, "attType")) && id.equals(str(a, "contentID"))) {
					a.addProperty("cover", "no");
				}
			}
			owner.addProperty("imagePath", path);
		}
		JsonObject a = new JsonObject();
		a.addProperty("attId", Store.newId(st.attachments, "attId", 910001));
		a.addProperty("attType", type);
		a.addProperty("contentID", id);
		a.addProperty("name", first(p(q, "name")));
		a.addProperty("path", path);
		a.addProperty("imageUrl", path);
		a.addProperty("cover", cover);
		st.attachments.add(a);
		return new Reply(a.deepCopy(), "保存成功");
	}

	private Object clearAttachment(Req q) {
		String type = first(p(q, "attType")), id = first(p(q, "contentID"));
		failIf(attOwner(type, id) == null, "作品所属内容不存在");
		// Every attachment of that type and owner is removed in one call.
		st.attachments.removeIf(a -> type.equals(str(a, "attType")) && id.equals(str(a, "contentID")));
		return "清除成功";
	}

	// ---- messages, feedback, pages, version, config ----

	private Object messages(Req q) {
		String uid = first(p(q, "userId"));
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject m : st.messages) {
			// Messages without a userId are shown to everyone.
			if (str(m, "userId") == null || String.valueOf(str(m, "userId")).equals(uid)) {
				l.add(m);
			}
		}
		l.sort(Comparator.comparing((JsonObject m) -> String.valueOf(str(m, "publishTime"))).reversed());
		List<JsonObject> page = page(l, q);
		// The messages on the returned page are marked as read for a known user, and messageDot
		// counts only messages not marked yet.
		if (st.user(uid) != null) {
			Set<String> read = st.readMessages.computeIfAbsent(uid, k -> new HashSet<>());
			for (JsonObject m : page) {
				read.add(str(m, "id"));
			}
		}
		return content(arr(page, JsonObject::deepCopy));
	}

	/** message/dot (ThreadTask): the number of messages the user has not been shown yet. */
	private Object messageDot(Req q) {
		String uid = str(uaUser(q), "userId");
		Set<String> read = st.readMessages.getOrDefault(uid, new HashSet<>());
		int n = 0;
		for (JsonObject m : st.messages) {
			if ((str(m, "userId") == null || uid.equals(str(m, "userId"))) && !read.contains(str(m, "id"))) {
				n++;
			}
		}
		JsonObject r = new JsonObject();
		r.addProperty("unread", String.valueOf(n));
		return r;
	}

	private Object feedback(Req q) {
		failIf(first(p(q, "content")) == null, "请输入反馈意见");
		JsonObject f = new JsonObject();
		f.addProperty("feedbackId", Store.newId(st.feedbacks, "feedbackId", 950001));
		for (Map.Entry<String, String> e : q.params.entrySet()) {
			f.addProperty(e.getKey(), e.getValue());
		}
		f.addProperty("createTime", Store.now());
		st.feedbacks.add(f);
		return new Reply(f.deepCopy(), "意见反馈成功");
	}

	private Object pageConfig(Req q) {
		return must(find(st.pageConfigs, "type", p(q, "type")), "页面不存在").deepCopy();
	}

	private Object version(Req q) {
		JsonObject v = st.version;
		String client = first(p(q, "versionCode"));
		// The server's versionName is compared with the client's versionCode parameter. A client
		// sending none is told a newer version exists. Each flag is sent under two names.
		boolean newer = client == null || compareVersions(str(v, "versionName"), client) > 0;
		boolean forced = v.has("forced") && v.get("forced").getAsBoolean();
		JsonObject r = new JsonObject();
		for (String k : new String[] { "versionCode", "versionName", "versionType", "content", "updateUrl" }) {
			r.add(k, v.get(k));
		}
		r.addProperty("newVersion", newer);
		r.addProperty("isNewVersion", newer);
		r.addProperty("forced", forced);
		r.addProperty("isForced", forced);
		return r;
	}

	private static int compareVersions(String a, String b) {
		// Versions are split at every run of non-digits and compared part by part, with a missing
		// part taken as 0. So "1.2.10" is above "1.2.9", and "1.2" equals "1.2.0".
		String[] x = String.valueOf(a).split("\\D+"), y = String.valueOf(b).split("\\D+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Long.compare(i < x.length ? (long) toDouble(x[i]) : 0, i < y.length ? (long) toDouble(y[i]) : 0);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private Object configs(Req q) {
		String type = first(p(q, "type"));
		JsonArray a = new JsonArray();
		for (JsonObject c : st.configs) {
			if (type == null || type.equals(str(c, "type"))) {
				a.add(c.deepCopy());
			}
		}
		return a;
	}

	// ---- direct URLs of the ThreadTask callers ----

	private Object cityList(Req q) {
		JsonArray hot = new JsonArray();
		Map<String, JsonArray> groups = new TreeMap<>();
		for (JsonObject t : st.typeValues) {
			if ("code_city".equals(str(t, "typeCode"))) {
				JsonObject c = city(t);
				// A city can appear both in hot_city and in its letter group.
				if (t.has("hot") && t.get("hot").getAsBoolean()) {
					hot.add(c);
				}
				// The TreeMap keeps the groups in letter order, and cities without a letter go
				// into "#".
				groups.computeIfAbsent(first(str(t, "letter"), "#"), k -> new JsonArray()).add(c);
			}
		}
		JsonArray all = new JsonArray();
		for (JsonArray g : groups.values()) {
			JsonObject item = new JsonObject();
			item.add("item", g);
			all.add(item);
		}
		JsonObject r = new JsonObject();
		r.add("hot_city", hot);
		r.add("all_city", all);
		return r;
	}

	private static JsonObject city(JsonObject t) {
		JsonObject c = new JsonObject();
		c.addProperty("name", str(t, "dictName"));
		c.addProperty("code", str(t, "dictValue"));
		return c;
	}

	/** region/getCode: the city named in a place name such as 广东省深圳市南山区. */
	private Object cityCode(Req q) {
		String name = need(q, "name", "请选择城市");
		for (JsonObject t : st.typeValues) {
			String n = str(t, "dictName");
			// The first code_city entry in store order whose name occurs in the given name, or
			// contains it, is returned.
			if ("code_city".equals(str(t, "typeCode")) && n != null && (name.contains(n) || n.contains(name))) {
				return city(t);
			}
		}
		throw new Fail("未找到该城市");
	}

	/** user/memberSave: the old profile form (user_* fields, user_photo as file or path). */
	private Object memberSave(Req q) {
		JsonObject u = uaUser(q);
		JsonObject m = member(u);
		for (Map.Entry<String, String> e : q.params.entrySet()) {
			// Every parameter is first stored raw in memberVo, and the known user_* fields are
			// then copied onto the new-style keys beside them.
			m.addProperty(e.getKey(), e.getValue());
		}
		String[][] map = { { "user_nickname", "nickName" }, { "user_address", "regCity" }, { "user_email", "email" },
				{ "user_truename", "trueName" }, { "user_photo", "imageUrl" } };
		for (String[] kv : map) {
			if (p(q, kv[0]) != null) {
				m.addProperty(kv[1], p(q, kv[0]));
			}
		}
		String g = p(q, "user_gender");
		if (g != null) {
			m.addProperty("sex", "male".equals(g) ? "男" : "female".equals(g) ? "女" : "");
		}
		for (String k : new String[] { "qq", "weixin" }) {
			if (p(q, "user_" + k) != null) {
				u.addProperty(k, p(q, "user_" + k));
			}
		}
		// An uploaded user_photo file is saved last, so its path replaces a user_photo path sent
		// as text.
		if (q.files.containsKey("user_photo")) {
			m.addProperty("imageUrl", st.saveUpload("member", q.files.get("user_photo"), q.fileNames.get("user_photo")));
		}
		return new Reply(userObj(u), "保存成功");
	}

	/** pinpai/schedule: the dates of open 拼拍 (Remark.schedule), optionally of one organisation or city. */
	private Object schedules(Req q) {
		// A sorted set, so each date appears once and in ascending order.
		Set<String> days = new java.util.TreeSet<>();
		for (JsonObject p : st.pinpai) {
			if ("2".equals(ppStatus(p)) && oldMatch(p, q)) {
				days.add(Store.normDate(str(p, "ppSchedule")));
			}
		}
		JsonArray a = new JsonArray();
		for (String day : days) {
			JsonObject r = new JsonObject();
			r.addProperty("schedule", day);
			a.add(r);
		}
		return a;
	}

	private boolean oldMatch(JsonObject p, Req q) {
		String shop = first(p(q, "shop_id")), code = first(p(q, "shop_city")), day = Store.normDate(p(q, "select_date"));
		// shop_city is a city code; it is turned into the city name through the dictionary before
		// being compared with the organisation's city.
		String cityName = str(find(st.typeValues, "dictValue", code), "dictName");
		String city = str(find(st.organs, "organId", str(p, "organId")), "city");
		return (shop == null || shop.equals(str(p, "organId"))) && (cityName == null || cityName.equals(city))
				&& (day == null || day.equals(Store.normDate(str(p, "ppSchedule"))));
	}

	/** pinpai/list and organ/schedule: open 拼拍 in the old snake_case shape (PinPai). */
	private Object oldPinpaiList(Req q) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject p : st.pinpai) {
			JsonObject m = find(st.models, "gmId", str(p, "gmId"));
			if ("2".equals(ppStatus(p)) && oldMatch(p, q) && m != null && has(str(m, "gmName"), p(q, "goods_name"))
					&& has(str(m, "gmStyle"), p(q, "gm_style"))) {
				l.add(p);
			}
		}
		// The old PinPai keys are filled from the 拼拍, its model and its organisation.
		return arr(oldPage(l, q), p -> {
			JsonObject m = find(st.models, "gmId", str(p, "gmId"));
			JsonObject o = find(st.organs, "organId", str(p, "organId"));
			JsonObject r = new JsonObject();
			String[][] map = { { "pp_id", str(p, "ppId") }, { "organ_zk", str(o, "organCoupon") }, { "goods_id", str(p, "gmId") },
					{ "goods_name", str(m, "gmName") }, { "product_price", str(p, "ppPrice") }, { "pp_max", str(p, "ppMax") },
					{ "pp_schedule", str(p, "ppSchedule") }, { "shop_id", str(p, "organId") }, { "shop_district", str(o, "area") },
					{ "product_start", str(p, "ppStart") }, { "goods_images", first(str(m, "pingpaiimagePath"), str(m, "imagePath")) } };
			for (String[] kv : map) {
				r.addProperty(kv[0], kv[1]);
			}
			return r;
		});
	}

	/** organ/list: organisations in the old shape (PhotoOrganization). */
	private Object oldOrganList(Req q) {
		String cityName = str(find(st.typeValues, "dictValue", first(p(q, "shop_city"))), "dictName");
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject o : st.organs) {
			if ((cityName == null || cityName.equals(str(o, "city"))) && has(str(o, "nickName"), p(q, "user_nickname"))
					&& has(str(o, "area"), p(q, "shop_district"))) {
				l.add(o);
			}
		}
		return arr(oldPage(l, q), o -> {
			// organJwd holds longitude and latitude separated by a comma. Without a comma,
			// latitude is null.
			String[] jwd = String.valueOf(str(o, "organJwd")).split(",");
			JsonObject r = new JsonObject();
			String[][] map = { { "shop_id", str(o, "organId") }, { "user_nickname", str(o, "nickName") },
					{ "user_photo", str(o, "serverSlogo") }, { "user_cellphone", str(o, "phone") }, { "user_email", str(o, "email") },
					{ "user_address", str(o, "address") }, { "shop_district", str(o, "area") }, { "shop_cgpa", rating(o) },
					{ "shop_popularity", str(o, "prizeNums") }, { "shop_order", str(o, "orderNums") }, { "organ_rank", str(o, "grade") },
					{ "organ_desc", str(o, "fwsContent") }, { "organ_date", str(o, "organDate") }, { "organ_zk", str(o, "organCoupon") },
					{ "longitude", jwd[0] }, { "latitude", jwd.length > 1 ? jwd[1] : null } };
			for (String[] kv : map) {
				r.addProperty(kv[0], kv[1]);
			}
			return r;
		});
	}

	/** organ/model (api/organ/model): an organisation's models in the old shape (Model). */
	private Object oldOrganModels(Req q) {
		String shop = first(p(q, "shop_id"));
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject m : st.models) {
			if (first(str(m, "gmName")) != null && (shop == null || shop.equals(str(m, "organId")))) {
				l.add(m);
			}
		}
		return arr(oldPage(l, q), m -> {
			JsonObject r = new JsonObject();
			// goods_type is always "1" and product_unit always 件, because only models are listed
			// here.
			String[][] map = { { "goods_type", "1" }, { "goods_id", str(m, "gmId") }, { "goods_name", str(m, "gmName") },
					{ "goods_images", str(m, "imagePath") }, { "product_start", str(m, "nStart") },
					{ "goods_popularity", str(m, "gsPopularity") }, { "goods_order", str(m, "gsOrder") }, { "shop_id", str(m, "organId") },
					{ "organ_zk", str(m, "organCoupon") }, { "product_unit", "件" }, { "product_price", str(m, "nPrice") } };
			for (String[] kv : map) {
				r.addProperty(kv[0], kv[1]);
			}
			return r;
		});
	}

	private Object oldLogin(Req q) {
		// Uses the same lookup and password check as the new login, but answers in the old user
		// shape.
		return new Reply(userObj(checkLogin(p(q, "user_name"), p(q, "user_password"))), "登录成功");
	}

	/** sms/send: sms_type register|reset, sms_cellphone. */
	private Object smsSend(Req q) {
		String phone = phone(q, "sms_cellphone");
		// Only sms_type "reset" requires an existing account.
		failIf("reset".equals(first(p(q, "sms_type"))) && st.userByPhone(phone) == null, "该手机号未注册");
		return issueCode(phone);
	}

	/** user/register and user/reset: user_name (phone), sms_code, user_password, repeat_password. */
	private Object oldAccount(Req q, boolean register) {
		String phone = phone(q, "user_name");
		JsonObject u = st.userByPhone(phone);
		failIf(register && u != null, "该手机号已注册");
		failIf(!register && u == null, "该手机号未注册");
		String pw = password(p(q, "user_password"));
		// repeat_password must equal the trimmed password. Both are checked before the code, so a
		// mismatch leaves the code unused.
		failIf(!pw.equals(String.valueOf(first(p(q, "repeat_password")))), "两次输入的密码不一致");
		checkCode(phone, p(q, "sms_code"));
		if (register) {
			u = newUser(phone, pw);
		} else {
			u.addProperty("password", pw);
		}
		return new Reply(userObj(u), register ? "注册成功" : "重置密码成功");
	}
}
