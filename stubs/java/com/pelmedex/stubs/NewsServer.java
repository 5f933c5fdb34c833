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
 * int32 length and PNG bytes, drawn plain. What users add is kept in memory.
 */
public class NewsServer {

	private final HttpServer server;
	private final Document data;
	private final Map<String, Page> pages = new HashMap<String, Page>();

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
		String muid = q.get("muid") == null || q.get("muid").equals("0") ? "49267" : q.get("muid");
		el(sb, "user", muid, 0, "0", "").append("</user>");
		el(sb, "charge", 0).append("</charge>");
		el(sb, "update", 0).append("</update>");
	}

	/** mixIndexV6 (2): media list, areas and sorts, the home's top tabs and middle lists. */
	byte[] mixIndex(Map<String, String> q) throws Exception {
		StringBuilder sb = new StringBuilder("<mix>");
		el(sb, "mi", "1765756800000").append("</mi>");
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
				el(sb, kind, a.getAttribute("id"), a.getAttribute("name"), a.getAttribute("ids"), "-1").append("</" + kind + ">");
			}
			sb.append("</" + kind + "s>");
		}
		List<Element> tops = all("top");
		el(sb, "default", 1);
		el(sb, "top", tops.size());
		for (int i = 0; i < tops.size(); i++) {
			Element t = tops.get(i);
			el(sb, "t", t.getAttribute("count"), i, t.getAttribute("title"), t.getAttribute("ids"), i, "-1").append("</t>");
		}
		sb.append("</top><middle>");
		for (Element m : all("middle")) {
			el(sb, "m", m.getAttribute("count"), m.getAttribute("title"), m.getAttribute("ids")).append("</m>");
		}
		sb.append("</middle></default>");
		user(sb, q);
		return xml(q, sb.append("</mix>"));
	}

	/** singleIndexV1 (7): the single-paper build's start: its medium, its issues and the user. */
	byte[] singleIndex(Map<String, String> q) throws Exception {
		Element m = media(q.get("mid"));
		if (m == null) {
			return null;
		}
		List<Element> issues = children(m, "issue");
		StringBuilder sb = new StringBuilder("<r>");
		el(sb, "si", m.getAttribute("name")).append("</si>");
		el(sb, "nMe", issues.get(0).getAttribute("id"), children(issues.get(0), "page").size())
				.append(issues.get(0).getAttribute("title")).append("</nMe>");
		el(sb, "mes", issues.size());
		for (Element issue : issues) {
			el(sb, "me", issue.getAttribute("id")).append("<name>").append(esc(issue.getAttribute("title"))).append("</name>");
			List<Element> pages = children(issue, "page");
			el(sb, "newses", pages.size());
			for (int i = 0; i < pages.size(); i++) {
				el(sb, "news", i + 1, pages.get(i).getAttribute("paid").equals("1") ? 1 : 0)
						.append(esc(pages.get(i).getAttribute("title"))).append("</news>");
			}
			sb.append("</newses></me>");
		}
		sb.append("</mes>");
		user(sb, q);
		return xml(q, sb.append("</r>"));
	}

	/** passIssueReadV1 (6): the medium's issues, one page of them. */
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
			el(sb, "mi", issue.getAttribute("id"), "").append(esc(issue.getAttribute("title"))).append("</mi>");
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
			int page = Integer.parseInt(q.get("me"));
			if (issue == null || page < 1 || page > children(issue, "page").size()) {
				return sized(new byte[0]);
			}
			int w = Integer.parseInt(q.get("w"));
			int h = Integer.parseInt(q.get("h"));
			return sized(png(issue.getAttribute("id") + " p" + page, w, h));
		}
		String key = "0".equals(q.get("me")) || q.get("miid") == null ? "mid " + q.get("mid") : "issue " + q.get("miid");
		return sized("3".equals(pt) ? png(key, 48, 48) : png(key, 160, 220));
	}
}
