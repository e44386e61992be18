/*
 * Drives the AIM client against IMServer: Operations signs on, OutHandler escapes outgoing text,
 * InHandler routes incoming lines into the shared window array, and the AOL tab edits its buddy
 * file through answered dialogs. Peer plays the other side and reads the raw protocol lines.
 */
package fenlemex;

import static fenlemex.TestSupport.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import fenlemex.TestSupport.Dialogs;
import fenlemex.TestSupport.Peer;
import fenlemex.aim.AIMHostItem;
import fenlemex.aim.AIMPanel;
import fenlemex.aim.InHandler;
import fenlemex.aim.Operations;
import fenlemex.aim.OutHandler;

/** The AOL tab and the AIM client classes, against IMServer. */
public class AimTest {

	/**
	 * Must run before any connect, since startIMServer sets aim.port, which Operations.connect
	 * reads on each call.
	 */
	@BeforeClass
	public static void server() throws Exception {
		startIMServer();
	}

	@After
	public void stop() {
		closeWindows();
	}

	/**
	 * Filtering on isShowing skips AIM windows disposed after earlier tests.
	 */
	static List<AIMMessageWindow> aimWindows() {
		List<AIMMessageWindow> list = new ArrayList<AIMMessageWindow>();
		for (Window w : Window.getWindows()) {
			if (w instanceof AIMMessageWindow && w.isShowing()) {
				list.add((AIMMessageWindow) w);
			}
		}
		return list;
	}

	@Test
	public void clientSignsOnSendsAndShowsMessagesFromListedBuddys() throws Exception {
		Operations op = new Operations();
		op.setID("");
		op.setPass("pw");
		// An empty ID is not confirmed with SIGN_ON, so connect gives false; the next connect
		// closes that socket and opens a new one.
		assertFalse(op.connect());
		op.setID("me");
		assertTrue(op.connect());

		Peer bob = new Peer("bob");
		new OutHandler().sendMessage("bob", "a\\b\nc");
		// The literal is a, backslash, b, newline, c; OutHandler doubles the backslash and turns
		// the newline into backslash-n, and the Peer reads that escaped form unchanged after the
		// IM_IN header.
		assertEquals("IM_IN:me:F:a\\\\b\\nc", bob.readLine());

		AIMHostItem[] buddys = {new AIMHostItem("bob")};
		AIMMessageWindow[] wins = new AIMMessageWindow[1];
		// Built only after the successful connect, because InHandler takes Operations.in when it
		// is constructed.
		InHandler in = new InHandler();
		in.setBuddys(wins, buddys);
		in.setOutHandler(new OutHandler());
		in.start();
		// This sender is not in the buddy array, so InHandler drops the line and the exact text
		// awaited below stays free of it.
		new Peer("eve").send("toc_send_im me who\\nam I");
		bob.send("toc_send_im me hi\\nthere");
		waitFor("bob's window", () -> wins[0] != null);
		bob.send("toc_send_im me again");
		// The first line created the window and the second was appended because it was still
		// showing; each backslash-n became a newline.
		waitFor("the second message", () -> wins[0].empfangen.getText().equals("\nbob: hi\nthere\nbob: again"));
		assertEquals(1, aimWindows().size());

		wins[0].senden.setText("back");
		wins[0].button1.doClick();
		assertEquals("IM_IN:me:F:back", bob.readLine());
		assertTrue(new AIMMessageWindow().isShowing());
	}

	@Test
	public void firstStartAsksForTheNameOrNever() throws Exception {
		// An empty number makes the panel ask; NEVER ticks the never button, is stored as the
		// number and leaves the panel without an OutHandler.
		ident(Constants.AIM_IDENT_FILE, "", "");
		Dialogs d = Dialogs.answer("NEVER");
		AIMPanel panel = new AIMPanel();
		d.finish();
		assertTrue(read(Constants.AIM_IDENT_FILE).contains("<NUMBER>NEVER</NUMBER>"));
		assertNull(panel.getOutHandler());
		// No messages from end proves the stored NEVER suppresses every prompt.
		d = Dialogs.answer((String) null);
		new AIMPanel();
		assertTrue("a later start asks nothing", d.end().isEmpty());

		ident(Constants.AIM_IDENT_FILE, "", "kept");
		buddys(Constants.AIM_BUDDY_FILE, "ID", "bob", "Bob");
		// ID first, then password; the stored password survives, and the second message is the
		// password prompt.
		d = Dialogs.answer("me", "pw");
		panel = new AIMPanel();
		d.finish();
		assertTrue(read(Constants.AIM_IDENT_FILE).contains("<NUMBER>me</NUMBER>"));
		assertTrue(read(Constants.AIM_IDENT_FILE).contains("<PWD>kept</PWD>"));
		assertEquals("Please Enter your AIM Password", d.messages.get(1));
		assertNotNull(panel.getOutHandler());
		assertEquals("bob", panel.getAimHostItems().get(0).toString());
	}

	@Test
	public void aolTabAddsChatsWithAndRemovesBuddys() throws Exception {
		// With ICQ at NEVER and an AIM ID stored, building the window asks only for the password.
		ident(Constants.ICQ_IDENT_FILE, "NEVER", "");
		ident(Constants.AIM_IDENT_FILE, "me", "");
		buddys(Constants.AIM_BUDDY_FILE, "ID");
		Dialogs d = Dialogs.answer("pw");
		FenleMexGUI gui = new FenleMexGUI();
		d.finish();
		Peer bob = new Peer("bob");

		gui.tabbed.setSelectedComponent(gui.aol);
		d = Dialogs.answer("bob", "Bob", "pw");
		gui.actionPerformed(new ActionEvent(gui.addBuddy, ActionEvent.ACTION_PERFORMED, null));
		d.finish();
		assertTrue(read(Constants.AIM_BUDDY_FILE).contains("<ID>bob</ID>"));
		assertEquals("bob", gui.aol.getAimHostItems().get(0).toString());

		// The label whose text is the ID opens the chat window picked up below.
		for (Component c : all(gui.aol)) {
			if (c instanceof BuddyLabel && "bob".equals(((BuddyLabel) c).getText())) {
				gui.aol.actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, null));
			}
		}
		AIMMessageWindow win = aimWindows().get(0);
		win.senden.setText("hi bob");
		win.button1.doClick();
		assertEquals("IM_IN:me:F:hi bob", bob.readLine());

		gui.tabbed.setSelectedComponent(gui.aol);
		// An empty ID brings ERROR_NOTHINGINSERT as the second dialog, which the second answer
		// dismisses.
		d = Dialogs.answer("", "");
		gui.actionPerformed(new ActionEvent(gui.addBuddy, ActionEvent.ACTION_PERFORMED, null));
		d.finish();
		assertEquals(Constants.ERROR_NOTHINGINSERT, d.messages.get(1));

		// bob twice: removing bob takes both, and an ID not on the list nothing
		d = Dialogs.answer("bob", "Bob", "pw");
		gui.actionPerformed(new ActionEvent(gui.addBuddy, ActionEvent.ACTION_PERFORMED, null));
		d.finish();
		gui.tabbed.setSelectedComponent(gui.aol);
		d = Dialogs.answer("bob", "pw");
		gui.actionPerformed(new ActionEvent(gui.remBuddy, ActionEvent.ACTION_PERFORMED, null));
		d.finish();
		assertFalse(read(Constants.AIM_BUDDY_FILE).contains("bob"));
		assertTrue(gui.aol.getAimHostItems().isEmpty());
		gui.aol.aimBuddys.removeBuddy("nobody");
		assertTrue(read(Constants.AIM_BUDDY_FILE).contains("<HOSTLIST"));
	}
}
