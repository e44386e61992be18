/*
 * Tests the LM tab against its own accept loop on port 55555, which hands each connection to
 * whichever window the latest open built. Buddys are written to the list file before the window is
 * built; messages travel either as raw writeUTF exchanges or through TCPClient.
 */
package fenlemex;

import static fenlemex.TestSupport.*;
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The LM tab: its buddy list, online check and chat. The accept loop is FenleMex's, bound to
 * 127.0.0.1 only, so 127.0.0.2 stands for a buddy that refuses the connection.
 */
public class LanTest {
	/**
	 * Read by the accept thread, so each open redirects incoming connections to the new window.
	 */
	static FenleMexGUI gui;

	@BeforeClass
	public static void listen() throws Exception {
		// Started once per class; the accept thread is a daemon, so it never keeps the JVM alive.
		final ServerSocket listenSocket = new ServerSocket(55555, 50, InetAddress.getByName("127.0.0.1"));
		Thread server = new Thread() {
			public void run() {
				try {
					while (true) {
						Socket clientSocket = listenSocket.accept();
						new Connection(clientSocket, gui);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		server.setDaemon(true);
		server.start();
	}

	@Before
	public void start() throws Exception {
		// Both IM tabs are set to NEVER, so no test prompts for them.
		ident(Constants.ICQ_IDENT_FILE, "NEVER", "");
		ident(Constants.AIM_IDENT_FILE, "NEVER", "");
	}

	@After
	public void stop() {
		closeWindows();
	}

	/**
	 * Pairs of address and nick, written before the window reads them.
	 */
	void open(String... buddys) throws Exception {
		TestSupport.buddys(Constants.LAN_BUDDY_FILE, "IP", buddys);
		gui = new FenleMexGUI();
	}

	void press(BuddyLabel button) {
		gui.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, null));
	}

	@Test
	public void addAsksIpThenNickAndSavesTheBuddy() throws Exception {
		open();
		// Address first and nick second, in the order of the dialogs.
		Dialogs d = Dialogs.answer("10.0.0.7", "anna");
		press(gui.addBuddy);
		d.finish();
		assertTrue(read(Constants.LAN_BUDDY_FILE).contains("<IP>10.0.0.7</IP>"));
		assertEquals("anna", gui.buttons[0].getText());

		// An empty address brings ERROR_NOTHINGINSERT as the second dialog and leaves the count at
		// one.
		d = Dialogs.answer("", "");
		press(gui.addBuddy);
		d.finish();
		assertEquals(Constants.ERROR_NOTHINGINSERT, d.messages.get(1));
		assertEquals(1, gui.getBuddyCount());
	}

	@Test
	public void removeDropsTheTypedNick() throws Exception {
		// Removing the first nick shifts the rest, so the first label then shows the next nick.
		open("10.0.0.7", "anna", "10.0.0.8", "bert", "10.0.0.9", "bert");
		Dialogs d = Dialogs.answer("anna");
		press(gui.remBuddy);
		d.finish();
		assertFalse(read(Constants.LAN_BUDDY_FILE).contains("anna"));
		assertEquals(2, gui.getBuddyCount());
		assertEquals("bert", gui.buttons[0].getText());

		// a nick not on the list removes nothing, a shared one all its buddys
		d = Dialogs.answer("nobody");
		press(gui.remBuddy);
		d.finish();
		assertEquals(2, gui.getBuddyCount());
		d = Dialogs.answer("bert");
		press(gui.remBuddy);
		d.finish();
		assertEquals(0, gui.getBuddyCount());
		assertFalse(read(Constants.LAN_BUDDY_FILE).contains("bert"));
	}

	@Test
	public void pingButtonMarksAnsweringBuddysOnline() throws Exception {
		open("127.0.0.1", "me", "127.0.0.2", "gone");
		// The threads from before the press are recorded, so the wait below ends only once the
		// check this press started has finished and can no longer reset icons.
		Set<Thread> before = threads(FenleMexGUI.OnlineTest.class);
		press(gui.toolsB);
		waitFor("online icon", () -> gui.buttons[0].getIcon() == gui.online);
		// The second address refuses the connection, so it stays offline.
		assertSame(gui.offline, gui.buttons[1].getIcon());
		waitFor("the pressed check to end", () -> threads(FenleMexGUI.OnlineTest.class).equals(before));

		// a buddy gone since shows offline again, also while a rebuild has put in a longer list
		// but not yet its labels
		gui.buttons[1].setIcon(gui.online);
		gui.dieBuddys = new XMLHostItem[] {gui.dieBuddys[0], gui.dieBuddys[1], gui.dieBuddys[0]};
		gui.ontest.buddysOnline();
		assertSame(gui.offline, gui.buttons[1].getIcon());
	}

	@Test
	public void chatSendsToTheBuddyOrSaysItIsOffline() throws Exception {
		open("127.0.0.1", "me", "127.0.0.2", "gone");
		// Pressing a buddy label opens its chat window at the same index.
		press(gui.buttons[0]);
		LanMessageWindow win = gui.wins[0];
		assertTrue(win.isShowing());
		win.senden.setText("hello");
		win.button1.doClick();
		// the buddy is this messenger itself: its side shows the message under the nick
		waitFor("message shown", () -> win.empfangen.getText().contains("me: hello"));

		press(gui.buttons[1]);
		// Sending to the refusing buddy adds an offline note instead of a message.
		gui.wins[1].button1.doClick();
		assertTrue(gui.wins[1].empfangen.getText().endsWith("User gone seems to be offline"));
	}

	@Test
	public void receivedMessagesOpenOrExtendTheWindowAndPingsOpenNothing() throws Exception {
		open("127.0.0.1", "me");
		// A ping gets Server hello and opens no window, unlike the text messages below.
		assertEquals("Server hello", exchange(new XMLMessage("127.0.0.1", "127.0.0.1").print1()));
		assertNull(gui.wins[0]);

		new TCPClient("127.0.0.1").sentText("first");
		new TCPClient("127.0.0.1").sentText("second");
		// Checked right after sentText, expecting both lines already shown; the second line was
		// appended to the window the first one opened.
		assertEquals("\nme: first\nme: second", gui.wins[0].empfangen.getText());

		// once closed, the next message opens a new window
		LanMessageWindow closed = gui.wins[0];
		closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING));
		// Closing the window clears its slot in wins.
		assertNull(gui.wins[0]);
		new TCPClient("127.0.0.1").sentText("third");
		assertNotSame(closed, gui.wins[0]);
		assertEquals("\nme: third", gui.wins[0].empfangen.getText());
	}

	@Test
	public void aMessageIsShownUnderTheBuddyItCameFrom() throws Exception {
		open("127.0.0.1", "me", "10.0.0.7", "anna");
		// The message names the second listed address, yet it lands in the window of the buddy the
		// connection came from, and the other slot stays empty.
		exchange(new XMLMessage("hi", "10.0.0.7", "127.0.0.1").print1());
		assertNull(gui.wins[1]);
		assertEquals("\nme: hi", gui.wins[0].empfangen.getText());
	}

	static String exchange(String data) throws Exception {
		// One writeUTF request and one readUTF reply per connection, each with its two-byte length
		// prefix.
		Socket s = new Socket("127.0.0.1", 55555);
		new DataOutputStream(s.getOutputStream()).writeUTF(data);
		String reply = new DataInputStream(s.getInputStream()).readUTF();
		s.close();
		return reply;
	}
}
