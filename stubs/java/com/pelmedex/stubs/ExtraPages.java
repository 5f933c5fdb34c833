package com.pelmedex.stubs;

import static com.pelmedex.stubs.NewsServer.children;
import static com.pelmedex.stubs.NewsServer.el;
import static com.pelmedex.stubs.NewsServer.esc;
import static com.pelmedex.stubs.NewsServer.png;
import static com.pelmedex.stubs.NewsServer.sized;
import static com.pelmedex.stubs.NewsServer.xml;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * The stand-in's other pages: weather, promotions, help and feedback, the ad server and the widget
 * feed. Feedback is kept in memory.
 */
class ExtraPages {

	private final NewsServer server;
	final List<String[]> feedback = new ArrayList<String[]>();

	ExtraPages(NewsServer server) {
		this.server = server;
	}

	void register(Map<String, NewsServer.Page> pages) {
		pages.put("weatherReadV1", this::weather);
		pages.put("activityReadV3", this::promotions);
		pages.put("activityDeatilReadV1", this::promotion);
		pages.put("activityPicReadV1", this::promotionPictures);
		pages.put("helpandadoutV1", this::help);
		pages.put("feedbackAddV1", this::addFeedback);
		pages.put("clickClientReadAds1", this::ad);
		pages.put("adPicReadV1", this::program);
		pages.put("desktop", this::desktop);
	}

	/** The city aid, or null. */
	Element city(String aid) {
		return server.byId("city", "id", aid == null ? "" : aid);
	}

	static void weather(StringBuilder sb, Element city) {
		List<Element> days = children(city, "w");
		el(sb, "ws", city.getAttribute("name"), days.size());
		for (Element w : days) {
			el(sb, "w", w.getAttribute("img"), w.getAttribute("date"), w.getAttribute("weather"), w.getAttribute("wind"),
					w.getAttribute("temp")).append("</w>");
		}
		sb.append("</ws>");
	}

	/** weatherReadV1 (21): three days of the city aid; a city it has no weather for has none. */
	byte[] weather(Map<String, String> q) throws Exception {
		Element city = city(q.get("aid"));
		if (city == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		weather(sb, city);
		return xml(q, sb);
	}

	/** activityReadV3 (20): a tab per group, one page of its offers. */
	byte[] promotions(Map<String, String> q) throws Exception {
		List<Element> groups = server.all("group");
		StringBuilder sb = new StringBuilder();
		el(sb, "acr", groups.size());
		for (Element g : groups) {
			List<Element> promos = children(g, "promo");
			el(sb, "ac", g.getAttribute("id"), g.getAttribute("name"), g.getAttribute("ads"), 1);
			el(sb, "page", promos.size(), promos.size());
			for (Element p : promos) {
				el(sb, "news", p.getAttribute("id"), p.getAttribute("img"), p.getAttribute("dates"))
						.append(esc(p.getAttribute("title"))).append("</news>");
			}
			sb.append("</page></ac>");
		}
		return xml(q, sb.append("</acr>"));
	}

	/** activityDeatilReadV1 (27): an offer's text and its button's link, number or SMS. */
	byte[] promotion(Map<String, String> q) throws Exception {
		Element p = server.byId("promo", "id", q.get("acid"));
		if (p == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder("<r>");
		el(sb, "activity", p.getAttribute("id"), p.getAttribute("flag"));
		sb.append("<detail>").append(esc(p.getTextContent())).append("</detail></activity>");
		sb.append("<wUrl>").append(esc(p.getAttribute("url"))).append("</wUrl>");
		sb.append("<callNum>").append(esc(p.getAttribute("call"))).append("</callNum>");
		sb.append("<content>").append(esc(p.getAttribute("sms"))).append("</content>");
		return xml(q, sb.append("</r>"));
	}

	/** activityPicReadV1 (38): an offer's pictures, a count and each sized. */
	byte[] promotionPictures(Map<String, String> q) throws Exception {
		Element p = server.byId("promo", "id", q.get("acid"));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(p == null ? 0 : 1);
		if (p != null) {
			out.write(sized(png(p.getAttribute("title"), 240, 160)));
		}
		return bytes.toByteArray();
	}

	/** helpandadoutV1 (24). */
	byte[] help(Map<String, String> q) throws Exception {
		StringBuilder sb = new StringBuilder("<r><help>");
		sb.append(esc(server.all("help").get(0).getTextContent())).append("</help><about>");
		sb.append(esc(server.all("about").get(0).getTextContent())).append("</about>");
		return xml(q, sb.append("</r>"));
	}

	/** feedbackAddV1 (44): keeps the phone pn and text cstr; an empty text is not kept. */
	byte[] addFeedback(Map<String, String> q) throws Exception {
		String text = q.get("cstr") == null ? "" : q.get("cstr").trim();
		if (text.length() > 0) {
			feedback.add(new String[] { q.get("muid"), q.get("pn"), text });
		}
		return xml(q, el(new StringBuilder(), "feedback", text.length() > 0 ? 1 : 0).append("</feedback>"));
	}

	/** clickClientReadAds1: pt=1 the ad adid's tile (72), pt=2 its program (73). */
	byte[] ad(Map<String, String> q) throws Exception {
		if ("2".equals(q.get("pt"))) {
			return program(q);
		}
		Element ad = server.byId("ad", "id", q.get("adid"));
		if (ad == null) {
			return null;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		int type = Integer.parseInt(ad.getAttribute("type"));
		out.writeInt(type);
		StringBuilder sb = new StringBuilder("<r>");
		el(sb, "ads", ad.getAttribute("action"), ad.getAttribute("kind")).append("</ads>");
		if (type != 0) {
			out.write(sized(png(ad.getAttribute("title"), 320, 60)));
			out.writeLong(Long.parseLong(ad.getAttribute("id")));
		} else {
			sb.append("<word>").append(esc(ad.getAttribute("title"))).append("</word>");
			sb.append("<content>").append(esc(ad.getAttribute("title"))).append("</content>");
			sb.append("<id>").append(ad.getAttribute("id")).append("</id>");
		}
		sb.append("<wUrl>").append(esc(ad.getAttribute("url"))).append("</wUrl>");
		sb.append("<callNum>").append(esc(ad.getAttribute("call"))).append("</callNum>");
		sb.append("<sms>").append(esc(ad.getAttribute("sms"))).append("</sms>");
		if (type == 2) {
			sb.append("<vedio>").append(esc(ad.getAttribute("video"))).append("</vedio>");
		}
		out.write(xml(q, sb.append("</r>")));
		return bytes.toByteArray();
	}

	/**
	 * clickClientReadAds1 pt=2 (73) and adPicReadV1 (31): the ad adid as a program: its segments'
	 * pictures, then the program: a light background (mode 6: colour, then its rect), shown at once
	 * (channel 4) or, with several segments, sliding in from the left (channel 5: from left,top to
	 * width,height), its button (the ad's action) and the button's link, number and SMS text. An ad
	 * with a mode (7: a picture background) is sent in that mode; one without a title has no
	 * pictures to draw, so each of its picture slots is sent empty.
	 */
	byte[] program(Map<String, String> q) throws Exception {
		Element ad = server.byId("ad", "id", q.get("adid"));
		if (ad == null) {
			return null;
		}
		int n = ad.hasAttribute("segments") ? Integer.parseInt(ad.getAttribute("segments")) : 1;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(n);
		StringBuilder sb = new StringBuilder("<r>");
		el(sb, "ad", ad.hasAttribute("mode") ? ad.getAttribute("mode") : 6, n > 1 ? 5 : 4, ad.getAttribute("action"), "245,245,245", 0, 0, 800, 480).append("</ad>");
		sb.append("<wUrl>").append(esc(ad.getAttribute("url"))).append("</wUrl>");
		sb.append("<callNum>").append(esc(ad.getAttribute("call"))).append("</callNum>");
		sb.append("<content>").append(esc(ad.getAttribute("sms"))).append("</content>");
		el(sb, "detail", n);
		int height = 480 / Math.max(n, 1);
		for (int i = 0; i < n; i++) {
			out.write(sized(ad.hasAttribute("title") ? png(ad.getAttribute("title") + " " + (i + 1), 800, height) : new byte[0]));
			el(sb, "d", n > 1 ? -800 : 0, i * height, 0, i * height).append("</d>");
		}
		out.write(xml(q, sb.append("</detail></r>")));
		return bytes.toByteArray();
	}

	/**
	 * The widget feed desktop.html: the date and user, the categories, the weather of aid, and the
	 * news rows: papers (bk, of the categories in dzpd, all when none), outside news (hw), offers (yh);
	 * each row with its source, date, time and display type (4: with pictures). Rows come only when
	 * the client's date dt is older than the feed's date (no news since its last fetch otherwise).
	 */
	byte[] desktop(Map<String, String> q) throws Exception {
		StringBuilder sb = new StringBuilder("<r>");
		long date = Long.parseLong(server.all("feed").get(0).getAttribute("date"));
		boolean fresh = q.get("dt") == null || Long.parseLong(q.get("dt")) < date;
		el(sb, "d", date, server.members.member(q.get("muid")).muid).append("</d>");
		List<Element> sorts = server.all("sort");
		el(sb, "pd", sorts.size());
		for (Element s : sorts) {
			el(sb, "sort", s.getAttribute("id"), s.getAttribute("name")).append("</sort>");
		}
		sb.append("</pd>");
		Element city = city(q.get("aid"));
		if (city != null) {
			weather(sb, city);
		}
		sb.append("<sc/>");
		List<String> chosen = Arrays.asList((q.get("dzpd") == null ? "" : q.get("dzpd")).split(","));
		List<String> mids = new ArrayList<String>();
		for (Element s : sorts) {
			if (chosen.contains(s.getAttribute("id"))) {
				mids.addAll(Arrays.asList(s.getAttribute("ids").split(",")));
			}
		}
		if (mids.isEmpty()) {
			for (Element s : sorts) {
				mids.addAll(Arrays.asList(s.getAttribute("ids").split(",")));
			}
		}
		StringBuilder rows = new StringBuilder();
		int count = 0;
		for (String mid : mids) {
			Element m = server.media(mid);
			Element issue = children(m, "issue").get(0);
			for (Element a : children(children(issue, "page").get(0), "article")) {
				el(rows, "news", mid, a.getAttribute("id"), m.getAttribute("name"), m.getAttribute("updated"),
						m.getAttribute("time"), NewsServer.type(a));
				row(rows, a.getAttribute("title"), children(a, "p").get(0).getTextContent());
				count++;
			}
		}
		el(sb, "bk", fresh ? count : 0).append(fresh ? rows : "").append("</bk>");
		rows = new StringBuilder();
		count = 0;
		for (Element g : server.all("extra")) {
			for (String nid : g.getAttribute("ids").split(",")) {
				Element a = server.article(nid);
				el(rows, "news", nid, g.getAttribute("title"), g.getAttribute("date"), g.getAttribute("time"),
						NewsServer.type(a));
				row(rows, a.getAttribute("title"), children(a, "p").get(0).getTextContent());
				count++;
			}
		}
		el(sb, "hw", fresh ? count : 0).append(fresh ? rows : "").append("</hw>");
		rows = new StringBuilder();
		count = 0;
		for (Element g : server.all("group")) {
			for (Element p : children(g, "promo")) {
				el(rows, "news", p.getAttribute("id"), g.getAttribute("name"), p.getAttribute("dates"), "", 0);
				row(rows, p.getAttribute("title"), p.getTextContent());
				count++;
			}
		}
		el(sb, "yh", fresh ? count : 0).append(fresh ? rows : "").append("</yh>");
		return xml(q, sb.append("</r>"));
	}

	/** A feed row's title and content. */
	static void row(StringBuilder sb, String title, String content) {
		sb.append("<t>").append(esc(title)).append("</t><c>").append(esc(content)).append("</c></news>");
	}
}
