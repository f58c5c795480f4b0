/*
 * Checks the launcher's licence client against a local HTTPS server. It covers the check at start,
 * a key typed into the dialog, and which answers activate and checkActivation accept or refuse.
 * Most tests use LicenceServer, which refuses every request and prints each one to the captured
 * output; serve swaps its handler for one that answers as the test needs. The start check's
 * dialogs are read in the order they were shown. The texts and find helpers, also used by other
 * tests, walk a dialog's view tree.
 */
package com.ixraria.dosemulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hwg.flamedragon.R;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsServer;

import java.nio.charset.StandardCharsets;
import java.util.List;

import licensing.LicenceServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class LicenceTest extends LauncherTestBase {
	/**
	 * The port is fixed, so at most one server runs at a time; stopServer ends it after each test.
	 */
	private HttpsServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void startCheckIsRefusedByTheStandIn() throws Exception {
		server = LicenceServer.start("target/licence.p12");
		checkIsRefusedAtStart();
		// The server's printed line shows the request path and the form that the check sent.
		assertTrue(engineOutput().contains("licence server: /licensing sku=sku-0001&hardware_id="));
	}

	@Test
	public void startCheckIsRefusedWithTheServerDown() {
		// With no server listening, the start check ends the same way.
		checkIsRefusedAtStart();
	}

	@Test
	public void enteredKeyIsSentUpperCasedAndRefused() throws Exception {
		server = LicenceServer.start("target/licence.p12");
		// Typed in lower case; the request carries the key in upper case.
		enterKey("ab12-cd34");
		assertTrue(engineOutput().contains("product_key=AB12-CD34&hardware_id="));
		// Dialogs 0 to 2 come from the start check, 3 is the connecting dialog for the typed key,
		// and 4 is the refusal, which, unlike the one at start, can be cancelled.
		assertTrue(texts(ShadowDialog.getShownDialogs().get(3)).contains(string(R.string.server_connecting)));
		assertTrue(texts(ShadowDialog.getLatestDialog()).contains(string(R.string.product_key_invalid)));
		assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
	}

	@Test
	public void emptyKeyIsRefusedWithoutARequest() throws Exception {
		server = LicenceServer.start("target/licence.p12");
		enterKey("");
		// Splitting with limit -1 gives one part more than there are matches. The count of 1 is
		// the start check's request, so the empty key sent none.
		assertEquals(1, engineOutput().split("licence server:", -1).length - 1);
		assertTrue(texts(ShadowDialog.getLatestDialog()).contains(string(R.string.product_key_invalid)));
	}

	@Test
	public void activationTaskActivatesInTheBackgroundAndLogsTheAnswer() throws Exception {
		server = LicenceServer.start("target/licence.p12");
		start();
		launcher.mServer.startActivationTask("key-1");
		// waitFor returns quietly on a timeout, so the log is checked again below.
		waitFor(() -> ShadowLog.getLogsForTag("DosEmulator").stream().anyMatch(log -> log.msg.equals("Activation refused")));
		assertTrue(engineOutput().contains("product_key=key-1&hardware_id="));
		assertTrue(ShadowLog.getLogsForTag("DosEmulator").stream().anyMatch(log -> log.msg.equals("Activation refused")));
	}

	@Test
	public void noContentAndPlainOkAccept() throws Exception {
		startWithCheckDone();
		// A 204 with no body makes both calls accept.
		serve(exchange -> respond(exchange, 204, null));
		assertTrue(launcher.mServer.checkActivation(AppConfig.productId));
		assertTrue(launcher.mServer.activate("KEY", AppConfig.productId));
		// A 200 that is not JSON passes the check but not activation; an empty JSON object passes
		// both.
		serve(exchange -> respond(exchange, 200, "not json"));
		assertTrue(launcher.mServer.checkActivation(AppConfig.productId));
		assertFalse(launcher.mServer.activate("KEY", AppConfig.productId));
		serve(exchange -> respond(exchange, 200, "{}"));
		assertTrue(launcher.mServer.activate("KEY", AppConfig.productId));
	}

	@Test
	public void tokenIsSentBackAndTheSecondAnswerDecides() throws Exception {
		startWithCheckDone();
		// The first request has no Authorization header and gets the token t1. The second request
		// sends the token back and gets {}, so activation succeeds.
		serve(exchange -> {
			String authorization = exchange.getRequestHeaders().getFirst("Authorization");
			respond(exchange, 200, authorization == null ? "{\"access_token\":\"t1\"}"
					: authorization.equals("OAuth access_token=\"t1\"") ? "{}" : "{\"error\":1}");
		});
		assertTrue(launcher.mServer.activate("KEY", AppConfig.productId));
		// If the answer to the second request again holds a token, activation is refused.
		serve(exchange -> respond(exchange, 200, "{\"access_token\":\"t1\"}"));
		assertFalse(launcher.mServer.activate("KEY", AppConfig.productId));
	}

	@Test
	public void noNetworkIsRefusedWithoutARequest() throws Exception {
		startWithCheckDone();
		serve(exchange -> respond(exchange, 204, null));
		// The handler would accept, so the refusal comes from the missing network.
		shadowOf((ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(launcher.mServer.checkActivation(AppConfig.productId));
	}

	/**
	 * The dialogs appear in order: the connecting dialog, now closed; the refusal, which cannot be
	 * cancelled; and the dialog with the key field, still open.
	 */
	private void checkIsRefusedAtStart() {
		startWithCheckDone();
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		assertTrue(texts(dialogs.get(0)).contains(string(R.string.server_connecting)));
		assertFalse(dialogs.get(0).isShowing());
		assertTrue(texts(dialogs.get(1)).contains(string(R.string.product_key_invalid)));
		assertFalse(shadowOf(dialogs.get(1)).isCancelable());
		assertTrue(dialogs.get(2).isShowing());
		assertTrue(find(dialogs.get(2).getWindow().getDecorView(), EditText.class) != null);
	}

	private void enterKey(String key) {
		startWithCheckDone();
		AlertDialog keyDialog = (AlertDialog) ShadowDialog.getLatestDialog();
		find(keyDialog.getWindow().getDecorView(), EditText.class).setText(key);
		keyDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Five dialogs: the start check's three, then one connecting dialog and one answer.
		waitFor(() -> ShadowDialog.getShownDialogs().size() == 5);
	}

	private void startWithCheckDone() {
		start();
		waitFor(() -> ShadowDialog.getShownDialogs().size() == 3);
	}

	private void serve(HttpHandler handler) throws Exception {
		// The old server has to go first, because the new one binds the same port.
		stopServer();
		server = LicenceServer.start("target/licence.p12");
		// Replaces the refusing handler at / with the test's own handler.
		server.removeContext("/");
		server.createContext("/", handler);
	}

	private static void respond(com.sun.net.httpserver.HttpExchange exchange, int code, String body)
			throws java.io.IOException {
		// A length of -1 tells HttpExchange that no body follows; a body is sent with its exact
		// length.
		byte[] bytes = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, bytes == null ? -1 : bytes.length);
		if (bytes != null) {
			exchange.getResponseBody().write(bytes);
		}
		exchange.close();
	}

	private String string(int id) {
		return launcher.getString(id);
	}

	/** Every text the dialog shows, joined. */
	static String texts(Dialog dialog) {
		// Joins the texts with newlines, in view tree order.
		StringBuilder all = new StringBuilder();
		collect(dialog.getWindow().getDecorView(), all);
		return all.toString();
	}

	private static void collect(View view, StringBuilder all) {
		if (view instanceof TextView) {
			// The walk stops at a TextView and descends only into ViewGroups.
			all.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), all);
			}
		}
	}

	static <T extends View> T find(View view, Class<T> type) {
		// Searches depth first, the view itself and then each child in order; the first match
		// wins, and the result is null if there is none.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
