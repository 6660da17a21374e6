// Stand-in for the ServerMods files API that BA's Updater asks (see README): a small HTTP server on
// the loopback address that lists the jars of <folder>/<project id>/ and serves their bytes.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class UpdateService {
	/** Starts the service on the port (0: a free one); the files API is at /servermods/files?projectIds=ID. */
	public static HttpServer start(File folder, int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/servermods/files", ex -> {
			String id = ex.getRequestURI().getQuery().replaceAll(".*projectIds=([0-9]+).*", "$1");
			File[] jars = new File(folder, id).listFiles((dir, name) -> name.endsWith(".jar"));
			jars = jars == null ? new File[0] : jars;
			// Oldest first, as the service lists a project's files.
			Arrays.sort(jars, Comparator.comparingLong(File::lastModified).thenComparing(File::getName));
			JsonArray files = new JsonArray();
			for (File jar : jars) {
				String name = jar.getName().substring(0, jar.getName().length() - 4);
				JsonObject file = new JsonObject();
				file.addProperty("name", name.replaceFirst("-([^-]+)$", " v$1"));
				file.addProperty("downloadUrl", "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/" + id + "/" + jar.getName());
				file.addProperty("releaseType", "release");
				files.add(file);
			}
			send(ex, files.toString().getBytes(StandardCharsets.UTF_8));
		});
		http.createContext("/files/", ex -> {
			File f = new File(folder, ex.getRequestURI().getPath().substring("/files/".length()));
			if (f.isFile()) {
				send(ex, Files.readAllBytes(f.toPath()));
			} else {
				ex.sendResponseHeaders(404, -1);
				ex.close();
			}
		});
		http.start();
		return http;
	}

	private static void send(HttpExchange ex, byte[] body) throws IOException {
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		HttpServer http = start(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("Update service stand-in on http://127.0.0.1:" + http.getAddress().getPort() + "/servermods/files?projectIds=");
	}
}
