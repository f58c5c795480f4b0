/*
 * Stand-in for the licence server, which cannot be had here: a small HTTPS server on this machine
 * that refuses every request with 402 Payment Required. The hosts file beside it points the
 * client's server name at 127.0.0.1; make-keys.sh makes its key pair and the client's trust store.
 * Run by hand: java stubs/licence/licensing/LicenceServer.java target/licence.p12
 */
package licensing;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LicenceServer {

	/** Starts the server on port 443 with the key pair in keyStore; stop() ends it. */
	public static HttpsServer start(String keyStore) throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keyStore)) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			System.out.println("licence server: " + exchange.getRequestURI() + " " + form + " -> 402");
			exchange.sendResponseHeaders(402, -1);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? args[0] : "target/licence.p12");
		System.out.println("licence server: listening on 127.0.0.1:443");
	}
}
