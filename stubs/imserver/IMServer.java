/*
 * Stand-in for the AIM and ICQ servers, which can't be had: a small text server on one port
 * (default 5190) that signs names on, tells watchers who is on and passes messages and contacts
 * between the signed-on sessions. One line per command, UTF-8; the password is not checked.
 */
package imserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IMServer {
	static final Map sessions = new HashMap(); // name -> Session
	static final Map watchers = new HashMap(); // name -> Set of the Sessions watching it

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 5190;
		ServerSocket server = new ServerSocket(port);
		System.out.println("IMServer listening on port " + port);
		while (true) {
			new Session(server.accept()).start();
		}
	}

	static Session session(String name) {
		synchronized (sessions) {
			return (Session) sessions.get(name);
		}
	}

	/** Sends UPDATE_BUDDY for name to every session watching it. */
	static void notifyWatchers(String name, String state) {
		List list;
		synchronized (sessions) {
			Set set = (Set) watchers.get(name);
			list = set == null ? new ArrayList() : new ArrayList(set);
		}
		for (Iterator it = list.iterator(); it.hasNext();) {
			((Session) it.next()).send("UPDATE_BUDDY:" + name + ":" + state);
		}
	}

	static class Session extends Thread {
		Socket socket;
		PrintWriter out;
		String name;

		Session(Socket socket) {
			this.socket = socket;
		}

		synchronized void send(String line) {
			out.println(line);
		}

		public void run() {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
				out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
				// Only the second word is taken as the name, whereas TOC's own toc_signon puts the
				// authorizer host and port ahead of the name.
				String[] signon = String.valueOf(in.readLine()).split(" ", 3);
				if (signon.length < 3 || !signon[0].equals("toc_signon") || signon[1].length() == 0) {
					return;
				}
				name = signon[1];
				Session earlier;
				synchronized (sessions) {
					earlier = (Session) sessions.put(name, this);
				}
				if (earlier != null) {
					earlier.socket.close();
				}
				// This reply echoes the name, where TOC's SIGN_ON reply gives the protocol
				// version.
				send("SIGN_ON:" + name);
				System.out.println("sign-on: " + name);
				// Watchers hear of the sign-on at once, whereas TOC shows a session as online only
				// after the client sends toc_init_done.
				notifyWatchers(name, "T");
				String line;
				while ((line = in.readLine()) != null) {
					handle(line.split(" "), line);
				}
			} catch (IOException e) {
				// the connection ended
			} finally {
				signOff();
			}
		}

		void handle(String[] words, String line) {
			if (words[0].equals("toc_add_buddy")) {
				for (int i = 1; i < words.length; i++) {
					synchronized (sessions) {
						Set set = (Set) watchers.get(words[i]);
						if (set == null) {
							watchers.put(words[i], set = new HashSet());
						}
						set.add(this);
					}
					send("UPDATE_BUDDY:" + words[i] + ":" + (session(words[i]) != null ? "T" : "F"));
				}
			} else if (words[0].equals("toc_send_im") && words.length > 1) {
				String[] parts = line.split(" ", 3);
				deliver(words[1], "IM_IN:" + name + ":F:" + (parts.length > 2 ? parts[2] : ""));
			} else if (words[0].equals("toc_send_contacts") && words.length > 1) {
				StringBuffer sb = new StringBuffer("CONTACTS_IN:" + name);
				for (int i = 2; i < words.length; i++) {
					sb.append(':').append(words[i]);
				}
				deliver(words[1], sb.toString());
			}
		}

		void deliver(String to, String line) {
			Session target = session(to);
			if (target == null) {
				send("ERROR:901:" + to);
			} else {
				target.send(line);
				System.out.println("delivery: " + name + " -> " + to);
			}
		}

		void signOff() {
			boolean current = false;
			synchronized (sessions) {
				if (name != null && sessions.get(name) == this) {
					sessions.remove(name);
					current = true;
				}
				for (Iterator it = watchers.values().iterator(); it.hasNext();) {
					((Set) it.next()).remove(this);
				}
			}
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
			if (current) {
				System.out.println("sign-off: " + name);
				notifyWatchers(name, "F");
			}
		}
	}
}
