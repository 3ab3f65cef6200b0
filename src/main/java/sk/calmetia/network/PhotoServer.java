/*
 * Runs a JDK HttpServer whose single root context handles every path. spracujPoziadavku merges the
 * query and body parameters through nacitajParametre. If photos are enabled and
 * TvorcaFotky.urobitFoto accepts the parameters, it captures a photo, answers with it in Base64
 * and deletes the file. The shared static server is started and stopped under synchronized
 * methods. makeFoto is volatile, so capture can be switched off from another thread without
 * stopping the server.
 */
package sk.calmetia.network;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import sk.calmetia.service.ApiServiceFactory;
import sk.calmetia.util.ImageTools;
import sk.calmetia.util.Logging;
import sk.calmetia.util.TvorcaFotky;
import sk.calmetia.util.WebcamTools;

/**
 * HTTP server na tomto počítači, ktorý na požiadanie webovej aplikácie urobí fotku
 * zamestnanca. Požiadavka (GET alebo POST formulár) nesie PIN, IDZ a UDALOST; odpoveďou je fotka
 * JPEG v Base64, alebo prázdny text, ak sa fotka nerobí.
 */
public class PhotoServer {

	private static HttpServer server;
	/**
	 * Checked on each request; while false, every reply is empty.
	 */
	private static volatile boolean makeFoto = true;

	public static void setMakeFoto(boolean makeFoto) {
		PhotoServer.makeFoto = makeFoto;
	}

	/**
	 * Spustí server na porte, ktorý pre pobočku vráti api/app/configuration. Bežiaci server sa
	 * najprv zastaví.
	 * @param mainUrl adresa servera dochádzky
	 * @param branch pobočka
	 * @param camId index webkamery, -1 ak sa nepoužije
	 * @param useWebcam či sa fotí cez webkameru (WebcamTools)
	 */
	public static synchronized void startServerOnPortFromServer(String mainUrl, String branch, int camId, boolean useWebcam) throws IOException {
		// Stops any running server first, so a restart on a different port does not leave the old
		// one listening.
		stopServer();
		// The port comes from the branch configuration; execute can throw IOException, and if
		// body() or getData() returns null the method fails with an exception before anything is
		// bound.
		int port = ApiServiceFactory.getService(mainUrl).getConfiguration(branch).execute().body().getData().getPhotoServerPort();
		// A port of zero or below means the server sent none, so no socket is opened.
		if (port <= 0) {
			throw new IOException("Server neposlal port pre photo server.");
		}
		// Binds on all interfaces; a backlog of 0 lets the system choose its default.
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", PhotoServer::spracujPoziadavku);
		server.start();
		Logging.getLogger().info("Photo server beží na porte " + port);
		// The webcam is opened only after the server listens, and a failure is only logged, so the
		// server keeps answering.
		if (useWebcam && camId > -1) {
			try {
				WebcamTools.initCamera(camId);
			} catch (Exception e) {
				Logging.getLogger().warning("Webkameru " + camId + " sa nepodarilo otvoriť: " + e);
			}
		}
	}

	public static synchronized void stopServer() {
		if (server != null) {
			// stop(0) does not wait for open exchanges to finish.
			server.stop(0);
			server = null;
			Logging.getLogger().finer("Photo server zastavený.");
		}
	}

	private static void spracujPoziadavku(HttpExchange exchange) throws IOException {
		// Stays empty when no photo is taken or anything fails, so the client always gets a 200
		// reply.
		String odpoved = "";
		try {
			Map<String, String> parametre = nacitajParametre(exchange);
			Logging.getLogger().finest("Photo server, požiadavka: IDZ=" + parametre.get("IDZ") + " UDALOST=" + parametre.get("UDALOST"));
			// Because of the short circuit, urobitFoto is not called at all while makeFoto is
			// false.
			if (makeFoto && TvorcaFotky.urobitFoto(parametre)) {
				TvorcaFotky tvorca = new TvorcaFotky();
				new Thread(tvorca).start();
				File foto = tvorca.menoFotky();
				String base64 = ImageTools.getImageFileAsBase64String(foto);
				// When encoding fails, the file is kept and the reply stays empty.
				if (base64 != null) {
					odpoved = base64;
					foto.delete();
				}
			}
		} catch (Exception e) {
			Logging.getLogger().warning("Photo server, chyba pri fotení: " + e);
		}
		byte[] data = odpoved.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
		// Lets the web application in the browser read the reply from a different origin.
		exchange.getResponseHeaders().add("Access-Control-Allow-Origin", "*");
		// For HttpExchange, -1 means no body at all, whereas 0 would start a chunked body.
		exchange.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
		OutputStream os = exchange.getResponseBody();
		os.write(data);
		// Closing the body stream ends the exchange.
		os.close();
	}

	private static Map<String, String> nacitajParametre(HttpExchange exchange) throws IOException {
		String text = exchange.getRequestURI().getRawQuery();
		InputStream is = exchange.getRequestBody();
		ByteArrayOutputStream telo = new ByteArrayOutputStream();
		is.transferTo(telo);
		// The query and body are joined with "&"; for example, query "IDZ=5" and body
		// "PIN=1&UDALOST=2" give "IDZ=5&PIN=1&UDALOST=2", and if a name repeats, the body's value
		// is put last and wins.
		text = (text == null ? "" : text) + "&" + telo.toString(StandardCharsets.UTF_8.name());
		Map<String, String> parametre = new HashMap<>();
		for (String par : text.split("&")) {
			int i = par.indexOf('=');
			// Pieces with no "=" or an empty name are skipped, including the empty piece a missing
			// query or body leaves; empty values are kept.
			if (i > 0) {
				parametre.put(URLDecoder.decode(par.substring(0, i), StandardCharsets.UTF_8.name()),
						URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8.name()));
			}
		}
		return parametre;
	}
}
