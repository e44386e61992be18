/*
 * Runs the full start through FenleMex.main on a daemon thread, then checks the window's docking,
 * tabs, LAN listener and logo button, and the two small mains.
 */
package fenlemex;

import static fenlemex.TestSupport.*;
import static org.junit.Assert.*;

import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

/** The start through FenleMex.main, the logo button and the two small mains. */
public class FenleMexTest {

	@Test
	public void startDocksTheWindowWithItsTabsAndListens() throws Exception {
		// Both set to NEVER, so the start prompts for nothing.
		ident(Constants.ICQ_IDENT_FILE, "NEVER", "");
		ident(Constants.AIM_IDENT_FILE, "NEVER", "");
		buddys(Constants.LAN_BUDDY_FILE, "IP");
		Thread main = new Thread(() -> FenleMex.main(new String[0]));
		main.setDaemon(true);
		main.start();
		waitFor("the window", () -> FenleMex.LaM != null && FenleMex.LaM.isShowing());
		FenleMexGUI gui = FenleMex.LaM;
		// Docked at the right edge: x is the screen width minus 180.
		assertEquals(Toolkit.getDefaultToolkit().getScreenSize().width - 180, gui.getX());
		assertEquals(4, gui.tabbed.getTabCount());
		assertTrue(gui.tabbed.getTitleAt(1).contains("ICQ") && gui.tabbed.getTitleAt(2).contains("AOL")
				&& gui.tabbed.getTitleAt(3).contains("MSN"));
		assertSame(gui.contentPane, gui.logoButton.getParent().getParent());
		assertSame(gui.contentPane, gui.tools.getParent());
		// Polled because the listener may not accept yet; a ping is answered with Server hello.
		waitFor("port 55555", () -> {
			try {
				return LanTest.exchange(new XMLMessage("127.0.0.1", "127.0.0.1").print1()).equals("Server hello");
			} catch (Exception e) {
				return false;
			}
		});

		// Deleted first, so the wait sees only a file produced by this click.
		new File("opened-url").delete();
		gui.logoButton.doClick();
		waitFor("the browser", () -> new File("opened-url").exists());
		assertEquals("http://messenger.example/\n", read("opened-url"));
	}

	@Test
	public void smallMainsPrintAMessageAndReadTheList() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			XMLMessage.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// The printed XML parses back to the sample text, not a ping.
		XMLMessage message = new XMLMessage().built(printed.toString());
		assertEquals("der Text", message.theText);
		assertFalse(message.isPingMessage);

		buddys(Constants.LAN_BUDDY_FILE, "IP", "10.0.0.7", "anna");
		// Passes as long as reading the one-buddy list throws nothing.
		XMLHostList.main(new String[0]);
	}
}
