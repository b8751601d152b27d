package example.mirror;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the song mirrors (mirror-one.example, mirror-two.example). A small HTTP server on
 * 127.0.0.1 that the JVM's http.proxyHost/http.proxyPort point at, so the code's mirror URLs arrive
 * here as proxy requests. GET /content/<name>.dat answers a placeholder clip (about ten seconds of
 * silent MPEG audio, made here) encoded the way SongDownloader decodes it (each byte +100); anything
 * else is 404, and a mirror set unreachable answers 503.
 */
public class SongMirrorServer {

	private static final String[] MIRRORS = { "mirror-one.example", "mirror-two.example" };

	private final HttpServer server;
	private final Set<String> unreachable = new HashSet<String>();
	private final byte[] clip = encode(silentClip(383));

	public SongMirrorServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	/** Makes a mirror host answer (true) or fail with 503 (false). */
	public synchronized void setReachable(String host, boolean reachable) {
		if (reachable) {
			unreachable.remove(host);
		} else {
			unreachable.add(host);
		}
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
		if (host != null && host.indexOf(':') >= 0) {
			host = host.substring(0, host.indexOf(':'));
		}
		boolean mirror = false;
		for (String m : MIRRORS) {
			mirror |= m.equals(host);
		}
		int status;
		synchronized (this) {
			status = !mirror ? 404 : unreachable.contains(host) ? 503
				: exchange.getRequestMethod().equals("GET") && uri.getPath().matches("/content/[^/]+\\.dat") ? 200 : 404;
		}
		if (status == 200) {
			exchange.sendResponseHeaders(200, clip.length);
			OutputStream out = exchange.getResponseBody();
			out.write(clip);
			out.close();
		} else {
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		}
	}

	/** MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono) with empty side info: silence, 26 ms each. */
	static byte[] silentClip(int frames) {
		int frameLength = 144 * 128000 / 44100;
		byte[] data = new byte[frames * frameLength];
		for (int f = 0; f < frames; f++) {
			data[f * frameLength] = (byte) 0xFF;
			data[f * frameLength + 1] = (byte) 0xFB;
			data[f * frameLength + 2] = (byte) 0x90;
			data[f * frameLength + 3] = (byte) 0xC0;
		}
		return data;
	}

	/** The mirrors' wire form: each byte +100. */
	static byte[] encode(byte[] data) {
		byte[] wire = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			wire[i] = (byte) (data[i] + 100);
		}
		return wire;
	}
}
