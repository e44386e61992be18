package fenlemex;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import imserver.IMServer;

/** Helpers for the tests, which run in a working folder holding a copy of conf/. */
public class TestSupport {

	/** Writes a file of the working folder. */
	public static void write(String file, String text) throws IOException {
		File f = new File(file);
		if (f.getParentFile() != null) {
			f.getParentFile().mkdirs();
		}
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	public static String read(String file) throws IOException {
		return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
	}

	/** An identity file as ICQIdent and AIMIdent read it. */
	public static void ident(String file, String number, String pwd) throws IOException {
		write(file, "<ID_LIST><ID><NUMBER>" + number + "</NUMBER><PWD>" + pwd + "</PWD></ID></ID_LIST>");
	}

	/** A buddy file: pairs of key and nick, under the given key element (IP or ID). */
	public static void buddys(String file, String key, String... pairs) throws IOException {
		StringBuffer sb = new StringBuffer("<HOSTLIST>");
		for (int i = 0; i < pairs.length; i += 2) {
			sb.append("<HOST><" + key + ">" + pairs[i] + "</" + key + "><NICK>" + pairs[i + 1] + "</NICK></HOST>");
		}
		write(file, sb.append("</HOSTLIST>").toString());
	}

	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			if (condition.call()) {
				return;
			}
		}
		assertTrue("waited in vain for " + what, condition.call());
	}

	/** The live threads of a class. */
	public static Set<Thread> threads(Class<?> c) {
		Set<Thread> set = new HashSet<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (c.isInstance(t)) {
				set.add(t);
			}
		}
		return set;
	}

	public static void closeWindows() {
		for (Window w : Window.getWindows()) {
			if (w instanceof JFrame) {
				w.dispose();
			}
		}
	}

	/** Starts IMServer on a free port and points aim.port and icq.port at it. */
	public static void startIMServer() throws Exception {
		ServerSocket probe = new ServerSocket(0);
		final String port = String.valueOf(probe.getLocalPort());
		probe.close();
		System.setProperty("aim.port", port);
		System.setProperty("icq.port", port);
		Thread server = new Thread() {
			public void run() {
				try {
					IMServer.main(new String[] {port});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		server.setDaemon(true);
		server.start();
		waitFor("IMServer", () -> {
			try {
				new Socket("localhost", Integer.parseInt(port)).close();
				return true;
			} catch (IOException e) {
				return false;
			}
		});
	}

	/** A second client of IMServer, written line by line as the protocol says. */
	public static class Peer {
		Socket socket;
		BufferedReader in;
		PrintWriter out;

		public Peer(String name) throws IOException {
			socket = new Socket("localhost", Integer.getInteger("aim.port").intValue());
			socket.setSoTimeout(10000);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
			send("toc_signon " + name + " secret");
			assertTrue(readLine().equals("SIGN_ON:" + name));
		}

		public void send(String line) {
			out.println(line);
		}

		public String readLine() throws IOException {
			return in.readLine();
		}

		public void close() throws IOException {
			socket.close();
		}
	}

	/**
	 * Answers the next modal dialogs in turn as a user would: the text goes into the input field
	 * or the chooser (by the entry's text), NEVER ticks the "never" button, null cancels. The
	 * message of each dialog answered is kept in messages.
	 */
	public static class Dialogs extends Thread {
		public final List<Object> messages = new ArrayList<Object>();
		private final String[] answers;

		private Dialogs(String[] answers) {
			this.answers = answers;
		}

		public static Dialogs answer(String... answers) {
			Dialogs d = new Dialogs(answers);
			d.setDaemon(true);
			d.start();
			return d;
		}

		/** Waits until every answer was given. */
		public void finish() throws InterruptedException {
			join(15000);
			assertTrue("dialogs left unanswered", !isAlive());
		}

		/** Stops waiting for dialogs; gives the messages of those answered. */
		public List<Object> end() throws InterruptedException {
			interrupt();
			join();
			return messages;
		}

		public void run() {
			try {
				for (final String answer : answers) {
					final JDialog dialog = nextDialog();
					SwingUtilities.invokeAndWait(() -> answer((JOptionPane) dialog.getContentPane().getComponent(0), answer));
					while (dialog.isShowing()) {
						Thread.sleep(20);
					}
				}
			} catch (InterruptedException e) {
				// stopped
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private JDialog nextDialog() throws InterruptedException {
			while (true) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						Thread.sleep(200); // a dialog closed before its modal loop began would block for good
						return (JDialog) w;
					}
				}
				Thread.sleep(20);
			}
		}

		private void answer(JOptionPane pane, String answer) {
			Object message = pane.getMessage();
			messages.add(message instanceof Object[] ? ((Object[]) message)[0] : message);
			if (answer == null) {
				pane.setValue(JOptionPane.CANCEL_OPTION);
				return;
			}
			if (pane.getSelectionValues() != null) {
				for (Object value : pane.getSelectionValues()) {
					if (value.toString().equals(answer)) {
						pane.setInputValue(value);
					}
				}
			} else if (pane.getWantsInput()) {
				pane.setInputValue(answer);
			} else if (message instanceof Object[]) {
				for (Object part : (Object[]) message) {
					if (part instanceof JTextField && !answer.equals("NEVER")) {
						((JTextField) part).setText(answer);
					}
					if (part instanceof JRadioButton) {
						((JRadioButton) part).setSelected(answer.equals("NEVER"));
					}
				}
			}
			pane.setValue(JOptionPane.OK_OPTION);
		}
	}

	/** The components of a container, all levels down. */
	public static List<Component> all(Container c) {
		List<Component> list = new ArrayList<Component>();
		for (Component child : c.getComponents()) {
			list.add(child);
			if (child instanceof Container) {
				list.addAll(all((Container) child));
			}
		}
		return list;
	}
}
