package com.pelmedex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the app's outside servers (the news server, the ad server, the widget feed and the WAP
 * site), which can't be had here. It is not the real service: a small HTTP server on 127.0.0.1 that the
 * app reaches through the JVM's http.proxyHost/http.proxyPort, so no URL in the app changes. It tells the
 * hosts and pages apart by the request's absolute URI, and computes each reply from the request's
 * parameters and its own data set (stubs/data/news.xml), in the framing that ResponseParser reads: XML
 * written with writeUTF, or an int32 length and a zlib block unless the request says g=0; pictures as an
 * int32 length and PNG bytes, drawn plain. What users add is kept in memory. The reading pages are
 * here, the sign-in and billing pages in MemberPages (billing never completes: only setPaid makes a
 * member paid), the other pages (weather, promotions, help, feedback, ads, widget feed) in ExtraPages.
 */
public class NewsServer {

	private final HttpServer server;
	private final Document data;
	private final Map<String, Page> pages = new HashMap<String, Page>();
	final MemberPages members = new MemberPages(this);
	final List<String[]> comments = new ArrayList<String[]>();
	final ExtraPages extras = new ExtraPages(this);

	interface Page {
		byte[] reply(Map<String, String> q) throws Exception;
	}

	public NewsServer(File dataFile) throws Exception {
		data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dataFile);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		pages.put("mixIndexV6", this::mixIndex);
		pages.put("singleIndexV1", this::singleIndex);
		pages.put("passIssueReadV1", this::passIssue);
		pages.put("mediaEditionPicReadV1", this::editionPicture);
		pages.put("originalReadV4", this::originalPage);
		pages.put("editionJumpReadV1", this::editionJump);
		pages.put("columnReadV4", this::columnRead);
		pages.put("newsReadV1", this::newsRead);
		pages.put("newsPicReadV1", this::newsPicture);
		pages.put("newsRelevantReadV1", this::newsRelevant);
		pages.put("newsVoteCommentAddV1", this::addComment);
		pages.put("mediaIntroReadV1", this::mediaIntro);
		pages.put("mediaSearchV1", this::mediaSearch);
		pages.put("extraReadV3", this::extraRead);
		members.register(pages);
		extras.register(pages);
		for (Element c : all("comment")) {
			comments.add(new String[] { c.getAttribute("nid"), c.getAttribute("user"), c.getTextContent() });
		}
	}

	/** Sets a member's paid (subscribed) status; the billing pages never change it. */
	public void setPaid(String muid, boolean paid) {
		members.member(muid).paid = paid;
	}

	/** Sets the newest release and the least version that may still run (the data set's: 3.0.4, 3.0.0). */
	public void setRelease(String version, String least) {
		all("release").get(0).setAttribute("version", version);
		all("release").get(0).setAttribute("least", least);
	}

	/** Drops the pay items and price table (the data set's: 包月5元, 包年50元), so that the replies offer none. */
	public void clearCharges() {
		for (Element c : all("charge")) {
			c.getParentNode().removeChild(c);
		}
	}

	/** The feedback kept: muid, phone, text. */
	public List<String[]> feedback() {
		return extras.feedback;
	}

	/** Starts the server and points the JVM's HTTP proxy at it. */
	public NewsServer start() {
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		System.setProperty("http.nonProxyHosts", "");
		return this;
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String path = uri.getPath();
		String name = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
		Page page = pages.get(name);
		byte[] body;
		int status = 200;
		try {
			body = page == null ? null : page.reply(query(uri.getRawQuery()));
		} catch (Exception e) {
			e.printStackTrace();
			body = null;
		}
		if (body == null) {
			status = 404;
			body = new byte[0];
		}
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	// ---- framing ----

	/** An XML reply: writeUTF, or an int32 length and a zlib block unless the request says g=0. */
	static byte[] xml(Map<String, String> q, CharSequence xml) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		if ("0".equals(q.get("g"))) {
			out.writeUTF(xml.toString());
		} else {
			Deflater deflater = new Deflater();
			deflater.setInput(xml.toString().getBytes("UTF-8"));
			deflater.finish();
			ByteArrayOutputStream packed = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			while (!deflater.finished()) {
				packed.write(buf, 0, deflater.deflate(buf));
			}
			out.writeInt(packed.size());
			packed.writeTo(out);
		}
		return bytes.toByteArray();
	}

	/** A plain picture: one solid colour chosen by its key, with the key written on it. */
	static byte[] png(String key, int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor((key.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
		g.fillRect(0, 0, width, height);
		g.setColor(Color.DARK_GRAY);
		g.drawString(key, 8, 20);
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "png", bytes);
		return bytes.toByteArray();
	}

	/** An int32 length followed by the bytes. */
	static byte[] sized(byte[] bytes) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		data.writeInt(bytes.length);
		data.write(bytes);
		return out.toByteArray();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** An element whose attributes are read by position: a0, a1, ... */
	static StringBuilder el(StringBuilder sb, String tag, Object... attrs) {
		sb.append('<').append(tag);
		for (int i = 0; i < attrs.length; i++) {
			sb.append(" a").append(i).append("=\"").append(esc(String.valueOf(attrs[i]))).append('"');
		}
		return sb.append('>');
	}

	// ---- data ----

	List<Element> all(String tag) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = data.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add((Element) nodes.item(i));
		}
		return list;
	}

	static List<Element> children(Element parent, String tag) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element && ((Element) nodes.item(i)).getTagName().equals(tag)) {
				list.add((Element) nodes.item(i));
			}
		}
		return list;
	}

	Element byId(String tag, String attr, String value) {
		for (Element e : all(tag)) {
			if (e.getAttribute(attr).equals(value)) {
				return e;
			}
		}
		return null;
	}

	Element media(String mid) {
		return byId("media", "mid", mid);
	}

	Element issue(String id) {
		return byId("issue", "id", id);
	}

	/** The issue that miid names, else the newest issue of the medium. */
	Element issueOf(Map<String, String> q) {
		Element issue = q.get("miid") == null ? null : issue(q.get("miid"));
		if (issue == null && media(q.get("mid")) != null) {
			issue = children(media(q.get("mid")), "issue").get(0);
		}
		return issue;
	}

	// ---- pages ----

	/** The user and its state, shared by the start replies. */
	void user(StringBuilder sb, Map<String, String> q) {
		String muid = q.get("muid") == null || q.get("muid").equals("0") ? members.service("guest") : q.get("muid");
		MemberPages.Member m = members.member(muid);
		el(sb, "user", muid, m.type(), m.score, m.phoneOr("-1")).append(esc(m.name)).append("</user>");
		List<Element> charges = all("charge");
		el(sb, "charge", charges.size());
		for (Element c : charges) {
			el(sb, "mp", c.getAttribute("key")).append(esc(c.getAttribute("value"))).append("</mp>");
		}
		sb.append("</charge>");
		order(sb);
		Element r = all("release").get(0);
		String v = q.get("version") == null ? r.getAttribute("version") : q.get("version");
		if (older(v, r.getAttribute("version"))) {
			el(sb, "update", 1, older(v, r.getAttribute("least")) ? 1 : 2).append("<url>").append(esc(r.getAttribute("url"))).append("</url>");
		} else {
			el(sb, "update", 0);
		}
		sb.append("</update>");
	}

	/** Whether version a (dotted numbers) comes before version b. */
	static boolean older(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d < 0;
			}
		}
		return false;
	}

	/** The price table (price id and label) and the ads of the subscription dialog. */
	void order(StringBuilder sb) {
		List<Element> prices = all("charge");
		el(sb, "order", prices.size(), all("order").get(0).getAttribute("ads"));
		for (Element c : prices) {
			el(sb, "o", c.getAttribute("key")).append(esc(c.getAttribute("value"))).append("</o>");
		}
		sb.append("</order>");
	}

	/** mixIndexV6 (2): media list, areas and sorts, the home's top tabs and middle lists (收藏: the user's collected media). */
	byte[] mixIndex(Map<String, String> q) throws Exception {
		StringBuilder sb = new StringBuilder("<mix>");
		el(sb, "mi", all("feed").get(0).getAttribute("date")).append("</mi>");
		List<Element> medias = all("media");
		el(sb, "medias", medias.size());
		for (Element m : medias) {
			el(sb, "media", m.getAttribute("mid"), m.getAttribute("name"), m.getAttribute("updated"),
					m.getAttribute("type"), m.getAttribute("period"), children(m, "issue").size(),
					m.getAttribute("reads"), m.getAttribute("collects")).append("</media>");
		}
		sb.append("</medias>");
		for (String kind : new String[] { "area", "sort" }) {
			List<Element> list = all(kind);
			el(sb, kind + "s", list.size());
			for (Element a : list) {
				el(sb, kind, a.getAttribute("id"), a.getAttribute("name"), a.getAttribute("ids"), a.getAttribute("ads")).append("</" + kind + ">");
			}
			sb.append("</" + kind + "s>");
		}
		List<Element> tops = all("top");
		el(sb, "default", 1);
		el(sb, "top", tops.size());
		for (int i = 0; i < tops.size(); i++) {
			Element t = tops.get(i);
			el(sb, "t", t.getAttribute("count"), i, t.getAttribute("title"), t.getAttribute("ids"), i,
					t.hasAttribute("ads") ? t.getAttribute("ads") : "-1").append("</t>");
		}
		sb.append("</top><middle>");
		String muid = q.get("muid") == null || q.get("muid").equals("0") ? members.service("guest") : q.get("muid");
		for (Element m : all("middle")) {
			String ids = m.getAttribute("title").equals("收藏") ? MemberPages.join(members.member(muid).media) : m.getAttribute("ids");
			el(sb, "m", m.getAttribute("count"), m.getAttribute("title"), ids).append("</m>");
		}
		sb.append("</middle></default>");
		user(sb, q);
		return xml(q, sb.append("</mix>"));
	}

	/** singleIndexV1 (7): the single-paper start: the medium, the pages of the issue miid (else the newest) with their articles, the user. */
	byte[] singleIndex(Map<String, String> q) throws Exception {
		Element m = media(q.get("mid"));
		if (m == null) {
			return null;
		}
		Element issue = issueOf(q);
		List<Element> pages = children(issue, "page");
		StringBuilder sb = new StringBuilder("<r>");
		el(sb, "si", m.getAttribute("name")).append("</si>");
		el(sb, "nMe", issue.getAttribute("id"), pages.size()).append(esc(issue.getAttribute("title"))).append("</nMe>");
		el(sb, "mes", pages.size());
		for (int i = 0; i < pages.size(); i++) {
			el(sb, "me", i + 1).append("<name>").append(esc(pages.get(i).getAttribute("title"))).append("</name>");
			List<Element> articles = children(pages.get(i), "article");
			el(sb, "newses", articles.size());
			for (Element a : articles) {
				el(sb, "news", a.getAttribute("id"), pages.get(i).getAttribute("paid").equals("1") ? 1 : 0)
						.append(esc(a.getAttribute("title"))).append("</news>");
			}
			sb.append("</newses></me>");
		}
		sb.append("</mes>");
		user(sb, q);
		return xml(q, sb.append("</r>"));
	}

	/** passIssueReadV1 (6): the medium's issues, one page of them, each with its name and date. */
	byte[] passIssue(Map<String, String> q) throws Exception {
		Element m = media(q.get("mid"));
		if (m == null) {
			return null;
		}
		List<Element> issues = children(m, "issue");
		StringBuilder sb = new StringBuilder();
		el(sb, "pi", 1);
		el(sb, "page", m.getAttribute("name"), issues.size());
		for (Element issue : issues) {
			el(sb, "mi", issue.getAttribute("id"), issue.getAttribute("date"))
					.append(esc(m.getAttribute("name") + issue.getAttribute("title"))).append("</mi>");
		}
		return xml(q, sb.append("</page></pi>"));
	}

	/**
	 * mediaEditionPicReadV1 (8): pt=1 a cover (me=0 the medium's, else the issue's), pt=2 the page me of
	 * the issue at the size w x h, pt=3 the medium's icon. An unknown medium, issue or page has none.
	 */
	byte[] editionPicture(Map<String, String> q) throws Exception {
		String pt = q.get("pt");
		if ("2".equals(pt)) {
			Element issue = issueOf(q);
			int page = Math.max(1, Integer.parseInt(q.get("me")));
			if (issue == null || page > children(issue, "page").size()) {
				return sized(new byte[0]);
			}
			int w = Integer.parseInt(q.get("w"));
			int h = Integer.parseInt(q.get("h"));
			return sized(png(issue.getAttribute("id") + " p" + page, w, h));
		}
		String key = "0".equals(q.get("me")) || q.get("miid") == null ? "mid " + q.get("mid") : "issue " + q.get("miid") + " #" + q.get("me");
		return sized("3".equals(pt) ? png(key, 48, 48) : png(key, 160, 220));
	}

	Element article(String nid) {
		return byId("article", "id", nid);
	}

	/** The issue's page me (1-based; 0 stands for the first), or null. */
	static Element page(Element issue, String me) {
		List<Element> pages = children(issue, "page");
		int n = Math.max(1, Integer.parseInt(me));
		return n > pages.size() ? null : pages.get(n - 1);
	}

	static String paid(Element page) {
		return page.getAttribute("paid").equals("1") ? "1" : "0";
	}

	/** An article's paragraphs as blocks keyed "1", "2", ...; only the one numbered b when b is given. */
	static void blocks(StringBuilder sb, Element article, String b) {
		List<Element> ps = children(article, "p");
		boolean one = b != null && b.matches("[1-9][0-9]*") && Integer.parseInt(b) <= ps.size();
		el(sb, "content", ps.size(), b == null ? ps.size() : one ? 1 : 0);
		for (int i = 1; i <= ps.size(); i++) {
			if (b == null || b.equals(String.valueOf(i))) {
				el(sb, "block", i).append(esc(ps.get(i - 1).getTextContent())).append("</block>");
			}
		}
		sb.append("</content>");
	}

	static String type(Element article) {
		return article.hasAttribute("type") ? article.getAttribute("type") : "1";
	}

	/** originalReadV4 (26): page me of an issue: its count, paid flag, article boxes and the user. */
	byte[] originalPage(Map<String, String> q) throws Exception {
		Element issue = issueOf(q);
		Element page = issue == null ? null : page(issue, q.get("me"));
		if (page == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder("<r>");
		el(sb, "me", children(issue, "page").size(), 0, paid(page), q.get("me"), issue.getAttribute("id")).append("</me>");
		List<Element> articles = children(page, "article");
		el(sb, "newses", articles.size());
		for (Element a : articles) {
			String[] box = a.getAttribute("box").split(",");
			el(sb, "news", a.getAttribute("id"), type(a), box[0], box[1], box[2], box[3],
					a.hasAttribute("pics") ? a.getAttribute("pics") : "0", 0, a.getAttribute("ads"));
			sb.append("<title>").append(esc(a.getAttribute("title"))).append("</title>");
			blocks(sb, a, null);
			sb.append("</news>");
		}
		sb.append("</newses>");
		MemberPages.Member m = members.member(q.get("muid"));
		el(sb, "user", m.muid, m.type(), m.score, m.phoneOr("-1")).append("</user>");
		order(sb);
		return xml(q, sb.append("</r>"));
	}

	/** editionJumpReadV1 (25): the issue's pages, each with its number, for the jump dialog. */
	byte[] editionJump(Map<String, String> q) throws Exception {
		Element issue = issue(q.get("miid"));
		if (issue == null) {
			return null;
		}
		List<Element> pages = children(issue, "page");
		StringBuilder sb = new StringBuilder();
		el(sb, "ej", 1, pages.size(), issue.getAttribute("title"));
		el(sb, "page", issue.getAttribute("title"), pages.size());
		for (int i = 0; i < pages.size(); i++) {
			el(sb, "me", i + 1).append(esc(pages.get(i).getAttribute("title"))).append("</me>");
		}
		return xml(q, sb.append("</page></ej>"));
	}

	/** columnReadV4 (3): the text edition with the medium's ads: a page of titles per issue page, titled "1", "2", ... */
	byte[] columnRead(Map<String, String> q) throws Exception {
		Element issue = issueOf(q);
		if (issue == null) {
			return null;
		}
		List<Element> pages = children(issue, "page");
		StringBuilder sb = new StringBuilder("<simple>");
		Element medium = (Element) issue.getParentNode();
		el(sb, "pages", pages.size(), issue.getAttribute("title"), medium.getAttribute("ads"));
		for (int i = 0; i < pages.size(); i++) {
			List<Element> articles = children(pages.get(i), "article");
			el(sb, "page", i + 1);
			el(sb, "newses", articles.size());
			for (Element a : articles) {
				el(sb, "news", a.getAttribute("id"), type(a), paid(pages.get(i)), 0, a.getAttribute("ads"))
						.append(esc(a.getAttribute("title"))).append("</news>");
			}
			sb.append("</newses></page>");
		}
		sb.append("</pages>");
		MemberPages.Member m = members.member(q.get("muid"));
		el(sb, "user", m.muid, m.type(), m.score, m.phoneOr("-1")).append("</user>");
		order(sb);
		return xml(q, sb.append("</simple>"));
	}

	/** newsReadV1 (4, widget 4): paragraph b of an article, with its paragraph and picture counts. */
	byte[] newsRead(Map<String, String> q) throws Exception {
		Element a = article(q.get("nid"));
		if (a == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		el(sb, "news", a.getAttribute("id"), a.hasAttribute("pics") ? a.getAttribute("pics") : "0");
		blocks(sb, a, q.get("b") == null ? "1" : q.get("b"));
		return xml(q, sb.append("</news>"));
	}

	/** newsPicReadV1: picture pn of an article, pt=1 small (10), pt=2 at w x h (37). */
	byte[] newsPicture(Map<String, String> q) throws Exception {
		Element a = article(q.get("nid"));
		int pics = a == null || !a.hasAttribute("pics") ? 0 : Integer.parseInt(a.getAttribute("pics"));
		int pn = q.get("pn") == null ? 1 : Integer.parseInt(q.get("pn"));
		if (pn < 1 || pn > pics) {
			return sized(new byte[0]);
		}
		String key = "news " + a.getAttribute("id") + " pic " + pn;
		if ("2".equals(q.get("pt"))) {
			return sized(png(key, Integer.parseInt(q.get("w")), Integer.parseInt(q.get("h"))));
		}
		return sized(png(key, 240, 160));
	}

	/** newsRelevantReadV1 (29): votes, the article's comments, related news of its issue, its ads. */
	byte[] newsRelevant(Map<String, String> q) throws Exception {
		Element a = article(q.get("nid"));
		if (a == null) {
			return null;
		}
		List<String[]> list = new ArrayList<String[]>();
		for (String[] c : comments) {
			if (c[0].equals(q.get("nid"))) {
				list.add(c);
			}
		}
		StringBuilder sb = new StringBuilder("<r>");
		el(sb, "vote", list.size(), 0, 0).append("</vote>");
		el(sb, "comments", 0, list.isEmpty() ? 0 : 1);
		if (!list.isEmpty()) {
			el(sb, "block", 0, list.size());
			for (String[] c : list) {
				el(sb, "comment", c[1]).append(esc(c[2])).append("</comment>");
			}
			sb.append("</block>");
		}
		sb.append("</comments>");
		Element issue = (Element) a.getParentNode().getParentNode();
		List<Element> related = new ArrayList<Element>();
		for (Element page : children(issue, "page")) {
			for (Element other : children(page, "article")) {
				if (other != a) {
					related.add(other);
				}
			}
		}
		el(sb, "newses", related.size());
		for (Element r : related) {
			el(sb, "news", r.getAttribute("id"), type(r)).append(esc(r.getAttribute("title"))).append("</news>");
		}
		sb.append("</newses>");
		el(sb, "ad", a.hasAttribute("ads") ? a.getAttribute("ads") : "").append("</ad>");
		return xml(q, sb.append("</r>"));
	}

	/** newsVoteCommentAddV1 (11): keeps the comment, then answers as 29. */
	byte[] addComment(Map<String, String> q) throws Exception {
		if (article(q.get("nid")) == null) {
			return null;
		}
		String text = q.get("cstr") == null ? "" : q.get("cstr").trim();
		if (text.length() > 0) {
			comments.add(new String[] { q.get("nid"), "读者" + q.get("muid"), text });
		}
		return newsRelevant(q);
	}

	/** mediaIntroReadV1 (32). */
	byte[] mediaIntro(Map<String, String> q) throws Exception {
		Element m = media(q.get("mid"));
		if (m == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder("<mediaIntro>");
		sb.append(esc(children(m, "intro").get(0).getTextContent()));
		return xml(q, sb.append("</mediaIntro>"));
	}

	/** mediaSearchV1 (27): the ids of the media whose name contains sstr; none gives an empty list. */
	byte[] mediaSearch(Map<String, String> q) throws Exception {
		String key = q.get("sstr") == null ? "" : q.get("sstr").trim();
		StringBuilder ids = new StringBuilder();
		for (Element m : all("media")) {
			if (key.length() > 0 && m.getAttribute("name").contains(key)) {
				ids.append(ids.length() > 0 ? "," : "").append(m.getAttribute("mid"));
			}
		}
		return xml(q, el(new StringBuilder(), "ms", ids).append("</ms>"));
	}

	/** extraReadV3 (23): outside news, a tab per group with one page of its articles. */
	byte[] extraRead(Map<String, String> q) throws Exception {
		List<Element> groups = all("extra");
		StringBuilder sb = new StringBuilder();
		el(sb, "es", groups.size());
		for (Element g : groups) {
			String[] ids = g.getAttribute("ids").split(",");
			el(sb, "e", g.getAttribute("title"), g.getAttribute("subtitle"), g.getAttribute("ads"), 1);
			el(sb, "page", 1, ids.length);
			for (String id : ids) {
				Element a = article(id);
				el(sb, "news", id, type(a), 0).append(esc(a.getAttribute("title"))).append("</news>");
			}
			sb.append("</page></e>");
		}
		return xml(q, sb.append("</es>"));
	}
}
