/*
 * Tests the ICQ tab with IMServer as its network: the identity prompts on first and later starts,
 * login and the online icon, chat in both directions, contact logging, a refused login, and adding
 * and removing buddys from the main window. Windows are disposed after each test.
 */
package fenlemex;

import static fenlemex.TestSupport.*;
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import fenlemex.TestSupport.Dialogs;
import fenlemex.TestSupport.Peer;

/** The ICQ tab through ICQPanel and the stand-in jcq2k network, against IMServer. */
public class IcqTest {

	@BeforeClass
	public static void server() throws Exception {
		startIMServer();
	}

	@After
	public void stop() {
		closeWindows();
	}

	/**
	 * Labels and windows are looked up by index in the panel's lists.
	 */
	static BuddyLabel label(ICQPanel panel, int i) {
		return (BuddyLabel) panel.buttons.get(i);
	}

	static ICQMessageWindow window(ICQPanel panel) {
		return (ICQMessageWindow) panel.wins.get(0);
	}

	@Test
	public void firstStartAsksForTheNumberOrNeverAndLaterOnlyForThePassword() throws Exception {
		// An empty number prompts; NEVER leaves the panel uninitialized and is stored, so the next
		// start below prompts for nothing.
		ident(Constants.ICQ_IDENT_FILE, "", "");
		Dialogs d = Dialogs.answer("NEVER");
		assertFalse(new ICQPanel().wasInitialized);
		d.finish();
		assertTrue(read(Constants.ICQ_IDENT_FILE).contains("<NUMBER>NEVER</NUMBER>"));
		d = Dialogs.answer((String) null);
		assertFalse(new ICQPanel().wasInitialized);
		assertTrue("a later start asks nothing", d.end().isEmpty());

		// Entering a number keeps the stored password; the second dialog asks for the password.
		ident(Constants.ICQ_IDENT_FILE, "", "kept");
		d = Dialogs.answer("111", "pw");
		assertTrue(new ICQPanel().wasInitialized);
		d.finish();
		assertTrue(read(Constants.ICQ_IDENT_FILE).contains("<NUMBER>111</NUMBER>"));
		assertTrue(read(Constants.ICQ_IDENT_FILE).contains("<PWD>kept</PWD>"));
		assertEquals("Please Enter your ICQ Password", d.messages.get(1));

		// With a number stored, the first and only prompt is the password.
		ident(Constants.ICQ_IDENT_FILE, "111", "");
		d = Dialogs.answer("pw");
		new ICQPanel();
		d.finish();
		assertEquals("Please Enter your ICQ Password", d.messages.get(0));
	}

	@Test
	public void loginShowsStatusChatsReceivesAndLogsContacts() throws Exception {
		ident(Constants.ICQ_IDENT_FILE, "111", "pw");
		buddys(Constants.ICQ_BUDDY_FILE, "ID", "222", "Bob");
		ICQPanel panel = new ICQPanel();
		// run is called on the test thread; once it returns, the buddy shows offline.
		panel.run();
		assertSame(panel.offline, label(panel, 0).getIcon());
		Peer bob = new Peer("222");
		// The icon changes once the buddy has signed on to IMServer.
		waitFor("online icon", () -> label(panel, 0).getIcon() == panel.online);

		panel.actionPerformed(new ActionEvent(label(panel, 0), ActionEvent.ACTION_PERFORMED, null));
		window(panel).senden.setText("hi bob");
		window(panel).button1.doClick();
		assertEquals("IM_IN:111:F:hi bob", bob.readLine());

		// The stranger is not in the buddy file, so its message is dropped; only the listed
		// buddy's text shows, under its nick and with backslash-n unescaped.
		new Peer("333").send("toc_send_im 111 stranger");
		bob.send("toc_send_im 111 hello\\nagain");
		waitFor("the answer", () -> window(panel).empfangen.getText().endsWith("You: hi bob\nBob: hello\nagain"));
		// The answer goes into the window already open, not a new one.
		assertEquals(1, panel.wins.size());

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// Contacts are logged to standard output, captured here and restored in finally.
			bob.send("toc_send_contacts 111 444 Carl");
			waitFor("the contacts logged", () -> printed.toString().contains("nick=\"Carl\""));
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("incoming contacts from 222 to 111, number of contacts=1"));

		bob.close();
		// Closing the buddy's connection turns the icon back to offline.
		waitFor("offline icon", () -> label(panel, 0).getIcon() == panel.offline);
		assertTrue(new ICQMessageWindow().isShowing());

		// a rebuild ends the old plugin's session
		Thread old = (Thread) panel.getPlugin();
		panel.refresh();
		waitFor("the old session to end", () -> !old.isAlive());
	}

	@Test
	public void aFailedLoginIsShown() throws Exception {
		ident(Constants.ICQ_IDENT_FILE, "111", "pw");
		buddys(Constants.ICQ_BUDDY_FILE, "ID");
		String port = System.getProperty("icq.port");
		// A port that was bound and closed again refuses connections; icq.port is restored in
		// finally so later tests reach IMServer.
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("icq.port", String.valueOf(closed.getLocalPort()));
		closed.close();
		// The one answer dismisses the dialog that reports the failed login.
		Dialogs d = Dialogs.answer("");
		try {
			new ICQPanel().run();
		} finally {
			System.setProperty("icq.port", port);
		}
		d.finish();
		assertTrue(d.messages.get(0).toString().startsWith("ICQ login failed"));
	}

	@Test
	public void icqTabAddsAndRemovesBuddysAndChatGoesOn() throws Exception {
		ident(Constants.ICQ_IDENT_FILE, "111", "pw");
		ident(Constants.AIM_IDENT_FILE, "NEVER", "");
		buddys(Constants.ICQ_BUDDY_FILE, "ID", "222", "Bob");
		FenleMexGUI gui = new FenleMexGUI();
		Peer carl = new Peer("333");

		gui.tabbed.setSelectedComponent(gui.icq);
		Dialogs d = Dialogs.answer("333", "Carl");
		gui.actionPerformed(new ActionEvent(gui.addBuddy, ActionEvent.ACTION_PERFORMED, null));
		d.finish();
		assertTrue(read(Constants.ICQ_BUDDY_FILE).contains("<ID>333</ID>"));
		// Added as the second label, after the listed buddy; it goes online because its Peer is
		// signed on.
		assertEquals("Carl", label(gui.icq, 1).getText());
		waitFor("Carl's online icon", () -> label(gui.icq, 1).getIcon() == gui.icq.online);

		d = Dialogs.answer("", "");
		gui.actionPerformed(new ActionEvent(gui.addBuddy, ActionEvent.ACTION_PERFORMED, null));
		d.finish();
		assertEquals(Constants.ERROR_NOTHINGINSERT, d.messages.get(1));

		// The removal chooser is answered by an entry's text, nick and ID joined by a comma.
		d = Dialogs.answer("Bob,222");
		gui.actionPerformed(new ActionEvent(gui.remBuddy, ActionEvent.ACTION_PERFORMED, null));
		d.finish();
		assertFalse(read(Constants.ICQ_BUDDY_FILE).contains("222"));
		assertEquals(1, gui.icq.getHostItems().size());

		// After the removal the remaining buddy is label 0, and chat with it still reaches its
		// Peer.
		gui.icq.actionPerformed(new ActionEvent(label(gui.icq, 0), ActionEvent.ACTION_PERFORMED, null));
		window(gui.icq).senden.setText("still here");
		window(gui.icq).button1.doClick();
		assertEquals("IM_IN:111:F:still here", carl.readLine());
	}
}
