/* Stand-in for the studio's server (its real code is not part of this project): a small HTTP
 * server on a plain JVM that speaks the app's encrypted PubInfo/ResponseMessage protocol and serves
 * the images and web pages the app shows. Data comes from StudioStore (seed.json). */
package com.torbelor.studioserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.torbelor.architecture.constant.Constant;
import com.torbelor.architecture.encrypt.util.OneWayEncryptUtil;
import com.torbelor.architecture.encrypt.util.TwoWayEncryptUtil;
import com.torbelor.architecture.httpclient.request.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Run: {@code java -cp <classes>:<gson jar> com.torbelor.studioserver.StudioServer [port]}
 * (default 8765, bound to 127.0.0.1). In tests: {@code StudioServer s = StudioServer.start(0);
 * Constant.SERVER_URL = s.url(); ... s.stop();} — each start gets fresh data from the seed.
 * POST /&lt;method&gt; answers the 15 app methods; GET res/&lt;path&gt; (PNG placeholders),
 * monthly?p=&lt;stu_id&gt;&amp;&lt;year&gt;&amp;&lt;month&gt;, score?p=&lt;stu_id&gt;&amp;&lt;test_id&gt;
 * and app/version.
 */
public class StudioServer {
	private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	/** Placeholder colour per first path segment under res/ */
	private static final Map<String, Color> COLORS = Map.of("studio", new Color(0x3F51B5), "stu", new Color(0x4CAF50),
			"works", new Color(0xFF9800), "life", new Color(0x9C27B0), "notice", new Color(0xF44336));

	static {
		System.setProperty("java.awt.headless", "true");
	}

	private final HttpServer http;
	private final ExecutorService pool = Executors.newFixedThreadPool(4);
	private final StudioStore store = new StudioStore();

	private StudioServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
	}

	/** Starts a server with fresh seed data; port 0 picks a free port. */
	public static StudioServer start(int port) throws IOException {
		StudioServer s = new StudioServer(port);
		s.http.start();
		return s;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** e.g. "http://127.0.0.1:8765/", ready for Constant.SERVER_URL */
	public String url() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public static void main(String[] args) throws Exception {
		StudioServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("Studio server stand-in listening on " + s.url());
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			String host = ex.getRequestHeaders().getFirst("Host");
			// Links handed to the app use the address the app reached us by (e.g. 10.0.2.2 from an emulator).
			String base = host == null ? url() : "http://" + host + "/";
			if ("POST".equals(ex.getRequestMethod())) {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				send(ex, 200, "application/json; charset=UTF-8", post(path, body, base).getBytes(StandardCharsets.UTF_8));
			} else {
				get(ex, path, ex.getRequestURI().getRawQuery(), base);
			}
		} catch (Exception e) {
			send(ex, 500, "text/plain; charset=UTF-8", ("服务器错误：" + e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static String encrypt(String json) throws Exception {
		return TwoWayEncryptUtil.encryptBASE64(TwoWayEncryptUtil.encryptAES(json.getBytes(StandardCharsets.UTF_8), Constant.AES_KEY));
	}

	static String decrypt(String data) throws Exception {
		return new String(TwoWayEncryptUtil.decryptAES(TwoWayEncryptUtil.decryptBASE64(data), Constant.AES_KEY), StandardCharsets.UTF_8);
	}

	static String sign(String data) throws Exception {
		return TwoWayEncryptUtil.encryptBASE64(OneWayEncryptUtil.encryptHMAC(data.getBytes(StandardCharsets.UTF_8), Constant.MAC_KEY));
	}

	/** Checks the PubInfo envelope, runs the method and returns the ResponseMessage JSON. */
	String post(String method, String body, String base) throws Exception {
		String json;
		try {
			JsonObject req = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("Request");
			JsonElement data = req.get("Data"), sign = req.get("Sign");
			if (data == null || sign == null || !sign(data.getAsString()).equals(sign.getAsString()))
				return refused("签名校验失败");
			json = decrypt(data.getAsString());
		} catch (Exception e) {
			return refused("请求数据错误");
		}
		Object result;
		try {
			result = call(method, json, base);
		} catch (StudioStore.Refused r) {
			return refused(r.getMessage());
		}
		String data = encrypt(gson.toJson(result));
		JsonObject resp = info("0", "成功");
		JsonObject respData = new JsonObject();
		respData.addProperty("Data", data);
		resp.add("RespData", respData);
		JsonObject sign = new JsonObject();
		sign.addProperty("SignValue", sign(data));
		resp.add("Sign", sign);
		return resp.toString();
	}

	private static JsonObject info(String code, String msg) {
		JsonObject info = new JsonObject();
		info.addProperty("ResultCode", code);
		info.addProperty("ResultMsg", msg);
		JsonObject resp = new JsonObject();
		resp.add("RespInfo", info);
		return resp;
	}

	private static String refused(String msg) {
		return info("1", msg).toString();
	}

	private Object call(String method, String json, String base) throws StudioStore.Refused {
		switch (method) {
		case "login/appLogin": return store.login(gson.fromJson(json, AppLoginReq.class));
		case "change/pwd": return store.changePwd(gson.fromJson(json, ChangePwdReq.class));
		case "getStu/list": return store.students(gson.fromJson(json, GetStuListReq.class));
		case "getClasses/list": return store.classes(gson.fromJson(json, GetClassesListReq.class));
		case "attendance/add": return store.addAttendance(gson.fromJson(json, AttendanceReq.class));
		case "event/getEventType": return store.eventTypes();
		case "event/add": return store.addEvents(gson.fromJson(json, AddEventReq.class));
		case "attendance/getStuAtt": return store.stuAtt(gson.fromJson(json, GetStuAttReq.class));
		case "event/getStuEvent": return store.stuEvents(gson.fromJson(json, GetStuEventReq.class));
		case "life/getStuLife": return store.life(gson.fromJson(json, GetStuLifeReq.class));
		case "work/getStuWorks": return store.works(gson.fromJson(json, GetStuWorkReq.class));
		case "tests/getTestsList": return store.tests(gson.fromJson(json, GetTestsListReq.class));
		case "baseInfo/getBfList": return store.baseInfo(base);
		case "push/getNoticeList": return store.notices(gson.fromJson(json, GetNoticeListReq.class), base);
		case "push/getMontPushList": return store.months(gson.fromJson(json, GetMothPushReq.class));
		default: throw new StudioStore.Refused("未知的接口：" + method);
		}
	}

	private void get(HttpExchange ex, String path, String query, String base) throws Exception {
		String[] p = query == null ? new String[0] : URLDecoder.decode(query, "UTF-8").replaceFirst("^p=", "").split("&");
		String html = null;
		if (path.equals("app/version")) {
			send(ex, 200, "text/plain; charset=UTF-8", String.valueOf(store.seed.version).getBytes(StandardCharsets.UTF_8));
			return;
		} else if (path.startsWith("res/") && path.matches(".*\\.(png|jpg)")) {
			send(ex, 200, "image/png", png(path.substring(4)));
			return;
		} else if (path.equals("monthly") && p.length == 3 && p[1].matches("\\d+") && p[2].matches("\\d+")) {
			html = store.monthlyPage(p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]));
		} else if (path.equals("score") && p.length == 2) {
			html = store.scorePage(p[0], p[1]);
		}
		if (html == null)
			send(ex, 404, "text/html; charset=UTF-8", "<html><body>未找到</body></html>".getBytes(StandardCharsets.UTF_8));
		else
			send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** Solid placeholder: colour by kind (first path segment), thumbnails ("_s.") smaller. */
	static byte[] png(String path) throws IOException {
		Color c = COLORS.getOrDefault(path.split("/")[0], Color.GRAY);
		boolean thumb = path.contains("_s.");
		BufferedImage img = new BufferedImage(thumb ? 160 : 640, thumb ? 120 : 480, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(c);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
