/*
 * Stand-in for the jcq2k ICQ library, which no registry serves, and the ICQ network, which can't
 * be had: a client of the stand-in server imserver.IMServer at the system properties icq.host and
 * icq.port (defaults localhost and 5190), turning its lines into MessagingNetworkListener events.
 */
package org.jcq2k.icq2k;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jcq2k.MessagingNetwork;
import org.jcq2k.MessagingNetworkException;
import org.jcq2k.MessagingNetworkListener;

public class ICQ2KMessagingNetwork extends Thread implements MessagingNetwork {
	static final byte NETWORK_ID = 1;
	static final int ONLINE = 1;
	static final int OFFLINE = 3;

	private List listeners;
	private BufferedReader in;
	private PrintWriter out;
	private Socket socket;
	private String loginId;

	public void init() {
		listeners = new Vector();
	}

	public void addMessagingNetworkListener(MessagingNetworkListener listener) {
		listeners.add(listener);
	}

	public void login(String id, String password, String[] contacts, int status) throws MessagingNetworkException {
		try {
			socket = new Socket(System.getProperty("icq.host", "localhost"), Integer.getInteger("icq.port", 5190).intValue());
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
			out.println("toc_signon " + id + " " + password);
			if (!("SIGN_ON:" + id).equals(in.readLine())) {
				socket.close();
				out = null;
				throw new MessagingNetworkException("sign-on refused for " + id);
			}
		} catch (IOException e) {
			throw new MessagingNetworkException(e.getMessage());
		}
		loginId = id;
		// The status only reaches the listeners, and the server never hears it, so watchers see
		// this login as online whatever was asked, whereas ICQ publishes the chosen status.
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			((MessagingNetworkListener) it.next()).statusChanged(NETWORK_ID, id, id, status, 0, null);
		}
		if (contacts.length > 0) {
			out.println("toc_add_buddy " + String.join(" ", contacts));
		}
		start();
	}

	/** Ends the session, if there is one; its reader then stops. */
	public void logout(String id) throws MessagingNetworkException {
		// The id is ignored and the one connection is closed, where jcq2k ends only the named
		// login.
		out = null;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				throw new MessagingNetworkException(e.getMessage());
			}
		}
	}

	/** Turns the server's lines into events until the connection ends. */
	public void run() {
		try {
			String line;
			while ((line = in.readLine()) != null) {
				String[] f = line.split(":", line.startsWith("IM_IN:") ? 4 : -1);
				for (Iterator it = listeners.iterator(); it.hasNext();) {
					MessagingNetworkListener l = (MessagingNetworkListener) it.next();
					if (f[0].equals("IM_IN")) {
						l.messageReceived(NETWORK_ID, f[1], loginId, unescape(f[3]));
					} else if (f[0].equals("UPDATE_BUDDY")) {
						l.statusChanged(NETWORK_ID, loginId, f[1], f[2].equals("T") ? ONLINE : OFFLINE, 0, null);
					} else if (f[0].equals("CONTACTS_IN")) {
						String[] uins = new String[(f.length - 2) / 2];
						String[] nicks = new String[uins.length];
						for (int i = 0; i < uins.length; i++) {
							uins[i] = f[2 + 2 * i];
							nicks[i] = f[3 + 2 * i];
						}
						l.contactsReceived(NETWORK_ID, f[1], loginId, uins, nicks);
					}
				}
			}
		} catch (IOException e) {
			// the connection ended
		}
	}

	public void sendMessage(String srcLoginId, String dstLoginId, String text) throws MessagingNetworkException {
		// srcLoginId is ignored here, where jcq2k sends from the named login.
		send("toc_send_im " + dstLoginId + " " + text.replace("\\", "\\\\").replace("\n", "\\n"));
	}

	public void addToContactList(String srcLoginId, String dstLoginId) throws MessagingNetworkException {
		send("toc_add_buddy " + dstLoginId);
	}

	private void send(String line) throws MessagingNetworkException {
		if (out == null) {
			throw new MessagingNetworkException("not logged in");
		}
		out.println(line);
	}

	static String unescape(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				c = s.charAt(++i) == 'n' ? '\n' : s.charAt(i);
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
