/*
 * Stand-in for the app's backend server (the real one cannot be had): a small working replacement on
 * 127.0.0.1 built on the JDK HttpServer and fastjson, with in-memory state (Store) seeded from
 * stubs/server/seed.json. Every operation of ServerInterfaceDefinition is a POST of the form fields
 * info (JSON text) and auth (the logged-in uid); replies carry errCode and msg. Uploaded files, the
 * article pages and the seed's images and music are served by GET under /file/, the app's online pages
 * (its copies in src/main/assets) under /help/.
 * Start alone: java -cp <fastjson jar>:<zxing core jar, for the circle cards>:<classes> stubserver.StubServer [port]
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

	/** One operation: reads the request, works on the store, returns the reply object. */
	interface Op {
		JSONObject run(Req r) throws Exception;
	}

	public final Store store;
	private final Map<String, Op> ops = new HashMap<String, Op>();
	private HttpServer http;

	private StubServer(Store store) {
		this.store = store;
	}

	public static StubServer start(int port) {
		StubServer s = new StubServer(Store.load());
		Accounts.register(s);
		Steps.register(s);
		Circles.register(s);
		Content.register(s);
		try {
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.http.createContext("/", s::handle);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : configuredPort());
		System.out.println("[stubserver] listening on http://127.0.0.1:" + s.port());
	}

	/** The port of serverAddress in the app's src/main/assets/config.properties, else 18089. */
	private static int configuredPort() {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream("src/main/assets/config.properties")) {
			p.load(in);
			int port = URI.create(p.getProperty("serverAddress").trim()).getPort();
			if (port > 0)
				return port;
		} catch (Exception e) {
			System.out.println("[stubserver] no serverAddress setting read: " + e);
		}
		return 18089;
	}

	void on(String path, Op op) {
		ops.put(path, op);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		int status = 200;
		String type = "application/json;charset=UTF-8";
		byte[] out;
		try {
			if (path.startsWith("/file/") || path.startsWith("/help/")) {
				String name = path.substring(6);
				out = path.startsWith("/help/") ? page(name) : file(name);
				type = contentType(name);
				if (out == null) {
					status = 404;
					out = new byte[0];
				}
			} else {
				Op op = ops.get(path);
				JSONObject reply;
				if (op == null) {
					status = 404;
					reply = err(1, "未知接口");
				} else {
					Req r = new Req(ex, readAll(ex.getRequestBody()));
					try {
						reply = op.run(r);
					} catch (Exception e) {
						e.printStackTrace();
						reply = err(1, "请求参数有误");
					}
				}
				out = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect)
						.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = new byte[0];
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** Bytes served under /file/name: uploads, article pages, circle cards, then seed assets; null if none. */
	private byte[] file(String name) throws IOException {
		Store st = store;
		byte[] b = st.files.get(name);
		if (b != null)
			return b;
		Matcher m = Pattern.compile("(jkzx|xwzx|xxwx)_(\\w+)\\.html").matcher(name);
		if (m.matches()) {
			List<JSONObject> list = m.group(1).equals("jkzx") ? st.health : m.group(1).equals("xwzx") ? st.news : st.briefNews;
			JSONObject a = Store.find(list, "id", m.group(2));
			return a == null ? null : ("<html><head><meta charset=\"utf-8\"><title>" + a.getString("title")
					+ "</title></head><body><h3>" + a.getString("title") + "</h3><p>" + a.getString("posttime") + "</p>"
					+ a.getString("content") + "</body></html>").getBytes(StandardCharsets.UTF_8);
		}
		JSONObject card = Store.find(st.circles, "orgCard", name);
		if (card != null)
			return qr(CIRCLE_CODE + card.getString("orgId"));
		if (name.contains("_small."))
			return file(name.replace("_small.", "."));
		if (!st.assets.contains(name))
			return null;
		if (name.endsWith(".png") || name.endsWith(".jpg")) {
			BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(0x40a0e0 ^ (name.hashCode() & 0x3f3f3f)));
			g.fillRect(0, 0, 160, 120);
			g.dispose();
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", bo);
			return bo.toByteArray();
		}
		if (name.endsWith(".mp3")) {
			// one second of silence in a WAV container
			ByteBuffer w = ByteBuffer.allocate(44 + 8000).order(ByteOrder.LITTLE_ENDIAN);
			w.put("RIFF".getBytes()).putInt(36 + 8000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
					.putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
					.put("data".getBytes()).putInt(8000);
			while (w.hasRemaining())
				w.put((byte) 128);
			return w.array();
		}
		return name.getBytes(StandardCharsets.UTF_8);
	}

	/** The app's online pages (help, points rules, event manual): its own offline copies in src/main/assets; null if none. */
	private static byte[] page(String name) throws IOException {
		Path p = Paths.get("src/main/assets", name);
		return name.matches("\\w+\\.html") && Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
	}

	/** A circle's card (its orgCard name): the QR code the app's scanner reads to join it. */
	private static final String CIRCLE_CODE = "walkcircle:";

	/** PNG of a QR code holding text; null without the zxing library on the class path. */
	private static byte[] qr(String text) throws IOException {
		try {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
			BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < m.getWidth(); x++)
				for (int y = 0; y < m.getHeight(); y++)
					img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ImageIO.write(img, "png", bo);
			return bo.toByteArray();
		} catch (WriterException | LinkageError e) {
			return null;
		}
	}

	private static String contentType(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		switch (ext) {
		case "png":
			return "image/png";
		case "jpg":
		case "jpeg":
			return "image/jpeg";
		case "html":
			return "text/html;charset=UTF-8";
		case "mp3":
			return "audio/mpeg";
		default:
			return "application/octet-stream";
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			bo.write(buf, 0, n);
		return bo.toByteArray();
	}

	static JSONObject ok() {
		return ok("成功");
	}

	static JSONObject ok(String msg) {
		return err(0, msg);
	}

	static JSONObject err(int code, String msg) {
		JSONObject o = new JSONObject();
		o.put("errCode", code);
		o.put("msg", msg);
		return o;
	}

	/** The page-th (1-based) slice of size items. */
	static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.min(all.size(), (Math.max(page, 1) - 1) * size);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** A file part of a multipart request. */
	static class Part {
		String name, filename;
		byte[] data;
	}

	/** One request: the info object (empty when absent or not JSON), auth, files and the host. */
	static class Req {
		final JSONObject info;
		final String auth, rawInfo, host;
		final List<Part> files = new ArrayList<Part>();

		Req(HttpExchange ex, byte[] body) throws IOException {
			Map<String, String> form = new HashMap<String, String>();
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("multipart/")) {
				parseMultipart(body, ("--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1), form);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), form);
			}
			rawInfo = form.get("info");
			JSONObject o = null;
			try {
				o = JSON.parseObject(rawInfo);
			} catch (Exception e) {
				// not JSON (e.g. the share log); the raw text stays in rawInfo
			}
			info = o == null ? new JSONObject() : o;
			String a = form.get("auth");
			auth = a == null || a.isEmpty() || a.equals("null") ? null : a;
			String h = ex.getRequestHeaders().getFirst("Host");
			host = h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort();
		}

		private static void parseForm(String s, Map<String, String> form) throws IOException {
			for (String kv : s.split("&")) {
				int eq = kv.indexOf('=');
				if (eq > 0)
					form.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
			}
		}

		private void parseMultipart(byte[] body, byte[] boundary, Map<String, String> form) {
			int at = indexOf(body, boundary, 0);
			while (at >= 0) {
				int start = at + boundary.length + 2;
				int next = indexOf(body, boundary, start);
				int head = indexOf(body, "\r\n\r\n".getBytes(), start);
				if (next < 0 || head < 0 || head > next)
					break;
				String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
				byte[] data = java.util.Arrays.copyOfRange(body, head + 4, next - 2);
				String name = attr(headers, "name"), filename = attr(headers, "filename");
				if (filename == null) {
					form.put(name, new String(data, StandardCharsets.UTF_8));
				} else {
					Part p = new Part();
					p.name = name;
					p.filename = filename;
					p.data = data;
					files.add(p);
				}
				at = next;
			}
		}

		private static String attr(String headers, String key) {
			Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
			return m.find() ? m.group(1) : null;
		}

		private static int indexOf(byte[] a, byte[] b, int from) {
			outer: for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
				for (int j = 0; j < b.length; j++)
					if (a[i + j] != b[j])
						continue outer;
				return i;
			}
			return -1;
		}

		String s(String key) {
			return info.getString(key);
		}

		/** The number under key (numbers may come as text), or def when absent or not a number. */
		int i(String key, int def) {
			try {
				Integer v = info.getInteger(key);
				return v == null ? def : v;
			} catch (Exception e) {
				return def;
			}
		}

		int i(String key) {
			return i(key, 0);
		}

		/** The uid named by key, or else the logged-in one. */
		String uid(String key) {
			String v = s(key);
			return v == null || v.isEmpty() ? auth : v;
		}

		int page() {
			return i("currentPage", i("pagenum", 1));
		}

		int size() {
			return i("pageSize", i("pagesize", i("pageSzie", 10)));
		}

		/** Full address of a file served under /file/ (for the app parts that take whole URLs). */
		String url(String name) {
			return name == null || name.isEmpty() || name.contains("://") ? name : "http://" + host + "/file/" + name;
		}
	}
}
