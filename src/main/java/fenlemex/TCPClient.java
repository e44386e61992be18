package fenlemex;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class TCPClient {
	String DestHost;
	String data;
	/*Per Default benutze den gleichen Port wie TCPServer*/
	int serverPort = 55555;

	public TCPClient() {
	}

	public TCPClient(String host) {
		this.DestHost = host;
	}

	/**
	 * Sends one XML-wrapped message and reads a single reply into data; each call opens and closes
	 * its own connection.
	 */
	public void sentText(String text) throws IOException {
		Socket s = null;
		try {
			s = new Socket(DestHost, this.serverPort);
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			text = new XMLMessage(text, s.getLocalAddress().getHostAddress()
					+ "", DestHost).print1();
			out.writeUTF(text);
			data = in.readUTF();
		} catch (UnknownHostException e) {
			ICQPanel.CAT2.debug("Exception caught in TCPClient: Sock:"
					+ e.getLocalizedMessage());
			System.out.println("Sock:" + e.getMessage());
			throw e;
		} catch (EOFException e) {
			ICQPanel.CAT2.debug("Exception caught in TCPClient: EOF:"
					+ e.getLocalizedMessage());
			System.out.println("EOF:" + e.getMessage());
			throw e;
		} finally {
			if (s != null) {
				try {
					s.close();
				} catch (IOException e) {/* close failed */
				}
			}
		}
	}// end sentText

	/**
	 * if host is online return true else return false
	 */
	public boolean isBuddyOn(XMLHostItem buddy) {
		String host = buddy.ip;
		OnlineThread t = new OnlineThread(host, this.serverPort);
		t.start();
		synchronized (t) {
			try {
				// No one notifies on t, but the wait returns early if the thread ends, since a
				// terminated thread notifies waiters on itself.
				t.wait(1000);
			} catch (InterruptedException e) {
			}
		}// end Synchronized

		if (t.isAlive()) {
			// Interrupting the still-sleeping probe is what triggers its greeting exchange.
			t.interrupt();
		}
		try {
			// These short pauses give the probe time to write data, and the join lets data be
			// read below once the probe has ended.
			Thread.currentThread().sleep(100);
		} catch (InterruptedException iE) {
		}
		System.runFinalization();
		try {
			t.join(1000);
		} catch (InterruptedException iE) {
		}
		try {
			if (t.data.equals("Server hello")) {
				return true;
			} else {
				return false;
			}
		} catch (NullPointerException ne) {
			return false;
		}
	}// end buddyOn

}
