/*
 * Tests the older start in package welviTor, whose FenleMex, FenleMexGUI, MessageWindow,
 * ICQMessageWindow, ICQIdent and TCPClient are this package's own. One window is started for the
 * whole class and shared by every test, so a test that changes it puts it back.
 */
package welviTor;

import static fenlemex.TestSupport.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Set;

import javax.swing.JButton;

import org.junit.BeforeClass;
import org.junit.Test;

import fenlemex.AIMMessageWindow;
import fenlemex.BuddyLabel;
import fenlemex.Constants;
import fenlemex.TestSupport.Dialogs;
import fenlemex.TestSupport.Peer;
import fenlemex.XMLHostItem;
import fenlemex.aim.AIMPanel;

/**
 * The older start, from a working folder that holds its ICQ files, with conf/ for the LAN and AIM
 * lists beside them.
 */
public class FenleMexTest {

	/**
	 * The ICQ files go in the working folder itself, the rest under conf.
	 */
	@BeforeClass
	public static void start() throws Exception {
		startIMServer();
		ident("ICQIdent.xml", "NEVER", "");
		buddys("ICQbuddys.xml", "ID");
		ident(Constants.AIM_IDENT_FILE, "me", "");
		buddys(Constants.AIM_BUDDY_FILE, "ID", "bob", "Bob");
		// 255.255.255.255 can't be reached: a buddy always offline
		buddys(Constants.LAN_BUDDY_FILE, "IP", "127.0.0.1", "me", "255.255.255.255", "far");
		// Only the AIM password is asked, since ICQ is NEVER and an AIM ID is stored.
		Dialogs d = Dialogs.answer("pw");
		Thread main = new Thread(() -> FenleMex.main(new String[0]));
		main.setDaemon(true);
		main.start();
		waitFor("the window", () -> FenleMex.LaM != null && FenleMex.LaM.isShowing());
		d.finish();
	}

	@Test
	public void startsDockedAndChatsOverTheLan() throws Exception {
		FenleMexGUI gui = FenleMex.LaM;
		// Docked the same way as in the newer start.
		assertEquals(Toolkit.getDefaultToolkit().getScreenSize().width - 180, gui.getX());
		assertEquals(4, gui.tabbed.getTabCount());

		gui.actionPerformed(new ActionEvent(gui.buttons[0], ActionEvent.ACTION_PERFORMED, null));
		MessageWindow win = gui.wins[0];
		win.senden.setText("hello");
		win.button1.doClick();
		// The sender's own line has no space after the colon, and then the echo arrives under the
		// loopback buddy's nick.
		assertTrue(win.empfangen.getText().endsWith("You:hello\nme: hello"));

		// once closed, the next message opens a new window
		win.dispatchEvent(new WindowEvent(win, WindowEvent.WINDOW_CLOSING));
		assertNull(gui.wins[0]);
		new TCPClient("127.0.0.1").sentText("again");
		assertEquals("\nme: again", gui.wins[0].empfangen.getText());

		// two messages at once go to one window
		gui.wins[0].dispatchEvent(new WindowEvent(gui.wins[0], WindowEvent.WINDOW_CLOSING));
		// Two messages from separate threads may arrive in either order, which the pattern below
		// allows.
		Thread other = new Thread(() -> {
			try {
				new TCPClient("127.0.0.1").sentText("one");
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
		other.start();
		new TCPClient("127.0.0.1").sentText("two");
		other.join();
		// Both land in one window, not in a new window each.
		assertTrue(gui.wins[0].empfangen.getText().matches("\nme: (one\nme: two|two\nme: one)"));
		assertTrue(new MessageWindow().isShowing());
	}

	@Test
	public void pingChecksOnceAndShowsWhoIsOnline() throws Exception {
		FenleMexGUI gui = FenleMex.LaM;
		Set<Thread> before = threads(FenleMexGUI.OnlineTest.class);
		gui.actionPerformed(new ActionEvent(gui.toolsB, ActionEvent.ACTION_PERFORMED, null));
		// Waits until the thread the press started is gone before reading the icons.
		waitFor("the pressed check to end", () -> threads(FenleMexGUI.OnlineTest.class).equals(before));
		// The loopback buddy is answered by this window's own listener.
		assertSame(gui.online, gui.buttons[0].getIcon());

		// a buddy gone since shows offline again, also while a rebuild has put in a longer list
		// but not yet its labels
		XMLHostItem[] buddys = gui.dieBuddys;
		gui.buttons[1].setIcon(gui.online);
		gui.dieBuddys = new XMLHostItem[] {buddys[0], buddys[1], buddys[0]};
		try {
			gui.ontest.buddysOnline();
		} finally {
			// Restored in finally, since later tests share the window.
			gui.dieBuddys = buddys;
		}
		assertSame(gui.offline, gui.buttons[1].getIcon());
	}

	@Test
	public void icqWindowsAndIdentityKeepWorking() throws Exception {
		assertTrue(new ICQMessageWindow().isShowing());
		ident("ICQIdent.xml", "NEVER", "kept");
		// Setting the ID keeps the stored password in the file.
		new ICQIdent().setID("NEVER");
		assertTrue(read("ICQIdent.xml").contains("<PWD>kept</PWD>"));
	}

	@Test
	public void aolTabLogsInAndChats() throws Exception {
		// The AOL tab signed on at the start, with the password answered above.
		AIMPanel aol = (AIMPanel) FenleMex.LaM.aol;
		assertNotNull("logged in", aol.getOutHandler());
		Peer bob = new Peer("bob");
		// Fires every buddy label of the tab; its list holds only one.
		for (Component c : all(aol)) {
			if (c instanceof BuddyLabel) {
				aol.actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, null));
			}
		}
		for (Window w : Window.getWindows()) {
			if (w instanceof AIMMessageWindow && w.isShowing()) {
				((AIMMessageWindow) w).getSendenPanel().setText("hi bob");
				for (Component c : all(w)) {
					// The send button is found by its label text, then clicked.
					if (c instanceof JButton && Constants.BUTTON_SEND.equals(((JButton) c).getText())) {
						((JButton) c).doClick();
					}
				}
			}
		}
		assertEquals("IM_IN:me:F:hi bob", bob.readLine());
	}
}
