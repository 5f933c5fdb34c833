package com.pelmedex.stubs;

import static com.pelmedex.stubs.NewsServer.el;
import static com.pelmedex.stubs.NewsServer.esc;
import static com.pelmedex.stubs.NewsServer.png;
import static com.pelmedex.stubs.NewsServer.sized;
import static com.pelmedex.stubs.NewsServer.xml;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.w3c.dom.Element;

/**
 * The stand-in's sign-in and billing pages and each member's lists, all kept in memory. A member is
 * made for any muid; registering gives it an account (phone and password). Billing never completes:
 * recharge, card, transfer and subscription answer unpaid, and a member is paid only after a test
 * calls NewsServer.setPaid.
 */
class MemberPages {

	static class Member {
		String muid, phone, pass, name = "", email = "", score = "0", question, answer;
		volatile boolean paid;
		List<String> news = new ArrayList<String>();
		List<String> media = new ArrayList<String>();

		int type() {
			return paid ? 1 : 0;
		}

		String phoneOr(String none) {
			return phone == null ? none : phone;
		}
	}

	private final NewsServer server;
	private final Map<String, Member> members = new HashMap<String, Member>();
	private final Map<String, String> lookedUp = new HashMap<String, String>();
	private final Random random = new Random();

	MemberPages(NewsServer server) {
		this.server = server;
	}

	/** The data set's service value: guest (a client's member before it has one), call, sms, wap or note. */
	String service(String name) {
		return server.all("service").get(0).getAttribute(name);
	}

	void register(Map<String, NewsServer.Page> pages) {
		pages.put("readerSpaceReadV1", this::space);
		pages.put("collectAddV1", this::collect);
		pages.put("collectdeleteV1", this::delete);
		pages.put("userLogin", this::login);
		pages.put("register", this::registerUser);
		pages.put("perfectUser", this::profile);
		pages.put("getPhone", this::phone);
		pages.put("changePassword", this::changePassword);
		pages.put("getQuestion", this::questions);
		pages.put("saveHintQuestion", this::saveQuestion);
		pages.put("transfer", this::transfer);
		pages.put("backzhmm", this::passwordSms);
		pages.put("getMobileUserExpandByPhone", this::byPhone);
		pages.put("resetPassWord", this::resetPassword);
		pages.put("findPasswordToEmail", this::passwordEmail);
		pages.put("isMsgAndStatus", this::passwordMessage);
		pages.put("yanzheng", this::captcha);
		pages.put("smsContentReadV1", this::smsContent);
		pages.put("orderContentReadV1", this::orderResult);
		pages.put("RechargeCard", this::rechargeCard);
	}

	synchronized Member member(String muid) {
		if (muid == null || muid.equals("0") || muid.equals("-1")) {
			muid = service("guest");
		}
		Member m = members.get(muid);
		if (m == null) {
			m = new Member();
			m.muid = muid;
			members.put(muid, m);
		}
		return m;
	}

	synchronized Member byPhone(String phone) {
		for (Member m : members.values()) {
			if (m.phone != null && m.phone.equals(phone)) {
				return m;
			}
		}
		return null;
	}

	/** The member's fields as the user replies carry them. */
	static StringBuilder fields(StringBuilder sb, Member m) {
		sb.append("<muid>").append(m.muid).append("</muid><phone>").append(m.phoneOr("")).append("</phone>");
		sb.append("<name>").append(esc(m.name)).append("</name><ace>").append(m.score).append("</ace>");
		sb.append("<mt>").append(m.paid ? "包月会员" : "普通用户").append("</mt><email>").append(esc(m.email)).append("</email>");
		return sb;
	}

	static String join(List<String> list) {
		StringBuilder sb = new StringBuilder();
		for (String s : list) {
			sb.append(sb.length() > 0 ? "," : "").append(s);
		}
		return sb.toString();
	}

	/** readerSpaceReadV1 (22): collected news, collected media, ordered media (all of them once paid), the member's fields. */
	byte[] space(Map<String, String> q) throws Exception {
		Member m = member(q.get("muid"));
		StringBuilder sb = new StringBuilder("<r>");
		el(sb, "newses", m.news.size());
		for (String nid : m.news) {
			Element a = server.article(nid);
			el(sb, "news", nid, NewsServer.type(a), 0).append(esc(a.getAttribute("title"))).append("</news>");
		}
		sb.append("</newses>");
		el(sb, "collect", join(m.media)).append("</collect>");
		List<String> orders = new ArrayList<String>();
		for (Element media : m.paid ? server.all("media") : new ArrayList<Element>()) {
			orders.add(media.getAttribute("mid"));
		}
		el(sb, "order", join(orders)).append("</order>");
		return xml(q, fields(sb, m).append("</r>"));
	}

	/** collectAddV1: im=1 collects the medium mid (47, answered with the collected media), else the article nid (9). */
	byte[] collect(Map<String, String> q) throws Exception {
		Member m = member(q.get("muid"));
		if ("1".equals(q.get("im"))) {
			if (server.media(q.get("mid")) == null) {
				return null;
			}
			if (!m.media.contains(q.get("mid"))) {
				m.media.add(q.get("mid"));
			}
			StringBuilder sb = new StringBuilder("<r>");
			el(sb, "newses", 0).append("</newses>");
			el(sb, "collect", join(m.media)).append("</collect>");
			return xml(q, sb.append("</r>"));
		}
		if (server.article(q.get("nid")) == null) {
			return null;
		}
		if (!m.news.contains(q.get("nid"))) {
			m.news.add(q.get("nid"));
		}
		return space(q);
	}

	/** collectdeleteV1: im=1 with nid=0 drops the medium mid (48), else the article nid (49). */
	byte[] delete(Map<String, String> q) throws Exception {
		Member m = member(q.get("muid"));
		if ("1".equals(q.get("im")) && "0".equals(q.get("nid"))) {
			m.media.remove(q.get("mid"));
		} else {
			m.news.remove(q.get("nid"));
		}
		return space(q);
	}

	byte[] result(Map<String, String> q, Member m, String error) throws Exception {
		StringBuilder sb = new StringBuilder("<r>");
		el(sb, "user", error == null ? 1 : 0).append("</user>");
		if (error == null) {
			fields(sb, m);
		} else {
			el(sb, "err", error).append("</err>");
		}
		return xml(q, sb.append("</r>"));
	}

	/** userLogin (56): phone pe and password pass of an account. */
	byte[] login(Map<String, String> q) throws Exception {
		Member m = byPhone(q.get("pe"));
		if (m == null || !m.pass.equals(q.get("pass"))) {
			return result(q, null, "手机号或密码错误");
		}
		return result(q, m, null);
	}

	/** register (57): gives the muid's member an account with password pass and a phone of its own. */
	byte[] registerUser(Map<String, String> q) throws Exception {
		Member m = member(q.get("muid"));
		String pass = q.get("pass");
		if (pass == null || pass.length() < 6) {
			return result(q, null, "密码至少6位");
		}
		if (m.phone == null) {
			m.phone = String.format("139%08d", Math.abs(m.muid.hashCode()) % 100000000);
		}
		m.pass = pass;
		return result(q, m, null);
	}

	/** perfectUser (58): nickname nk and e-mail el of an account. */
	byte[] profile(Map<String, String> q) throws Exception {
		Member m = member(q.get("muid"));
		if (m.phone == null) {
			return result(q, null, "您还没有注册");
		}
		m.name = q.get("nk") == null ? "" : q.get("nk");
		m.email = q.get("el") == null ? "" : q.get("el");
		return result(q, m, null);
	}

	/** getPhone (59): where and what to send for registering by SMS. */
	byte[] phone(Map<String, String> q) throws Exception {
		Member m = member(q.get("muid"));
		StringBuilder sb = new StringBuilder("<r><wapUrl>").append(esc(service("wap"))).append("</wapUrl>");
		sb.append("<mtstr>ZC").append(m.muid).append("</mtstr><phone>").append(service("sms")).append("</phone>");
		return xml(q, sb.append("</r>"));
	}

	/** changePassword (60): pass the old password, repass the new one. */
	byte[] changePassword(Map<String, String> q) throws Exception {
		Member m = member(q.get("muid"));
		StringBuilder sb = new StringBuilder();
		if (m.phone == null || !m.pass.equals(q.get("pass"))) {
			el(sb, "cp", 0, "原密码错误");
		} else {
			m.pass = q.get("repass");
			el(sb, "cp", 1, "密码修改成功");
		}
		return xml(q, sb.append("</cp>"));
	}

	/** getQuestion (61): the security questions, and whether the member has answered one. */
	byte[] questions(Map<String, String> q) throws Exception {
		Member m = member(q.get("muid"));
		StringBuilder sb = new StringBuilder("<r>");
		List<Element> questions = server.all("question");
		el(sb, "question", questions.size()).append("</question>");
		for (int i = 0; i < questions.size(); i++) {
			el(sb, "hint", i + 1).append(esc(questions.get(i).getTextContent())).append("</hint>");
		}
		el(sb, "answer", m.question == null ? 0 : 1).append("</answer>");
		return xml(q, sb.append("</r>"));
	}

	/** saveHintQuestion (62): question hqt and answer astr. */
	byte[] saveQuestion(Map<String, String> q) throws Exception {
		Member m = member(q.get("muid"));
		String message = "请先注册";
		if (m.phone != null && q.get("hqt") != null && q.get("astr") != null) {
			m.question = q.get("hqt");
			m.answer = q.get("astr");
			message = "密码保护设置成功";
		}
		return xml(q, el(new StringBuilder(), "szmbr", message).append("</szmbr>"));
	}

	/** transfer (64): never completes. */
	byte[] transfer(Map<String, String> q) throws Exception {
		StringBuilder sb = new StringBuilder("<r>");
		el(sb, "transfer", 0).append("</transfer>");
		sb.append("<kfNum>").append(service("call")).append("</kfNum><msg>余额不足，转账未完成</msg>");
		return xml(q, sb.append("</r>"));
	}

	/** backzhmm (65): where and what to send for the password by SMS, and the service number. */
	byte[] passwordSms(Map<String, String> q) throws Exception {
		Member m = member(q.get("muid"));
		StringBuilder sb = new StringBuilder("<r><mtstr>MM").append(m.muid).append("</mtstr>");
		sb.append("<phone>").append(service("sms")).append("</phone><kfNum>").append(service("call")).append("</kfNum>");
		return xml(q, sb.append("</r>"));
	}

	/** getMobileUserExpandByPhone (66): the account of phone and its security question. */
	byte[] byPhone(Map<String, String> q) throws Exception {
		Member m = byPhone(q.get("phone"));
		StringBuilder sb = new StringBuilder("<r>");
		if (m == null || m.question == null) {
			el(sb, "isPhone", 0).append("</isPhone>");
			el(sb, "err", m == null ? "该手机号未注册" : "该帐号未设置密码保护").append("</err>");
		} else {
			lookedUp.put(member(q.get("muid")).muid, m.phone);
			el(sb, "isPhone", 1).append("</isPhone>");
			String question = server.all("question").get(Integer.parseInt(m.question) - 1).getTextContent();
			sb.append("<hintQuestionType>").append(esc(question)).append("</hintQuestionType>");
		}
		return xml(q, sb.append("</r>"));
	}

	/** resetPassWord (67): the password of the account looked up by 66, for the right hintAnswer. */
	byte[] resetPassword(Map<String, String> q) throws Exception {
		String phone = lookedUp.get(member(q.get("muid")).muid);
		Member m = phone == null ? null : byPhone(phone);
		StringBuilder sb = new StringBuilder("<r>");
		if (m == null || !m.answer.equals(q.get("hintAnswer"))) {
			el(sb, "editPassword", 0).append("</editPassword>");
			el(sb, "err", "答案错误").append("</err>");
		} else {
			el(sb, "editPassword", 1).append("</editPassword>");
			sb.append("<password>").append(esc(m.pass)).append("</password>");
		}
		return xml(q, sb.append("</r>"));
	}

	/** findPasswordToEmail (68): the account of phone, if it has an e-mail. */
	byte[] passwordEmail(Map<String, String> q) throws Exception {
		Member m = byPhone(q.get("phone"));
		StringBuilder sb = new StringBuilder("<r>");
		if (m == null || m.email.length() == 0) {
			el(sb, "isPhoneEmail", 0).append("</isPhoneEmail>");
			el(sb, "err", m == null ? "该手机号未注册" : "该帐号未填写邮箱").append("</err>");
		} else {
			el(sb, "isPhoneEmail", 1).append("</isPhoneEmail>");
			el(sb, "success", "密码已发送到" + m.email).append("</success>");
		}
		return xml(q, sb.append("</r>"));
	}

	/** isMsgAndStatus (69): the password by SMS to the member's phone. */
	byte[] passwordMessage(Map<String, String> q) throws Exception {
		Member m = member(q.get("muid"));
		StringBuilder sb = new StringBuilder("<r>");
		if (m.phone == null) {
			el(sb, "isPhoneMessage", 0).append("</isPhoneMessage>");
			el(sb, "err", "您还没有注册").append("</err>");
		} else {
			el(sb, "isPhoneMessage", 1).append("</isPhoneMessage>");
			el(sb, "success", "密码已发送到" + m.phone).append("</success>");
		}
		return xml(q, sb.append("</r>"));
	}

	/** yanzheng (70): a captcha: its code (writeUTF), then the picture showing it. */
	byte[] captcha(Map<String, String> q) throws Exception {
		String code = String.valueOf(1000 + random.nextInt(9000));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF(code);
		out.write(sized(png(code, 80, 30)));
		return bytes.toByteArray();
	}

	/** smsContentReadV1 (71): the SMS channels (number, body) for a subscription or recharge. */
	byte[] smsContent(Map<String, String> q) throws Exception {
		List<Element> list = server.all("sms");
		StringBuilder sb = new StringBuilder();
		el(sb, "sc", list.size(), service("note"));
		for (Element s : list) {
			el(sb, "sms", s.getAttribute("number"), s.getAttribute("body")).append("</sms>");
		}
		return xml(q, sb.append("</sc>"));
	}

	/** orderContentReadV1 (52): the member's paid status; no payment ever arrives here. */
	byte[] orderResult(Map<String, String> q) throws Exception {
		Member m = member(q.get("muid"));
		StringBuilder sb = new StringBuilder("<r>");
		el(sb, "str", m.type()).append(m.paid ? "订购成功" : "未收到付款，订购未完成").append("</str>");
		el(sb, "user", m.muid, m.type(), m.phoneOr("-1")).append(esc(m.name)).append("</user>");
		return xml(q, sb.append("</r>"));
	}

	/** RechargeCard (51): never completes. */
	byte[] rechargeCard(Map<String, String> q) throws Exception {
		StringBuilder sb = new StringBuilder("<r>");
		el(sb, "rechargeCard", 0, 0).append("</rechargeCard>");
		sb.append("<kfNum>").append(service("call")).append("</kfNum><msg>充值卡无效，充值未完成</msg>");
		return xml(q, sb.append("</r>"));
	}
}
