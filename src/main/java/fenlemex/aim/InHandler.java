package fenlemex.aim;

import java.io.BufferedReader;
import java.io.IOException;

import fenlemex.AIMMessageWindow;

/**
 * Liest die Zeilen des AIM-Servers von der Verbindung, die Operations beim Erzeugen hält, bis sie
 * endet: eine Nachricht eines Buddys kommt in sein offenes Fenster oder öffnet ein neues.
 */
public class InHandler extends Thread {
	private BufferedReader in = Operations.in;
	private AIMMessageWindow[] wins;
	private AIMHostItem[] buddys;
	private OutHandler out;

	/** wins und buddys sind die Arrays von AIMPanel, mit gleichem Index. */
	public void setBuddys(AIMMessageWindow[] theWins, AIMHostItem[] theBuddys) {
		wins = theWins;
		buddys = theBuddys;
	}

	public void setOutHandler(OutHandler theOut) {
		out = theOut;
	}

	public void run() {
		try {
			String line;
			while ((line = in.readLine()) != null) {
				if (line.startsWith("IM_IN:")) {
					String[] parts = line.split(":", 4);
					received(parts[1], unescape(parts[3]));
				} else if (line.startsWith("ERROR:")) {
					AIMPanel.getCAT2().debug("AIM server reports " + line);
				}
			}
		} catch (IOException e) {
			AIMPanel.getCAT2().debug("Exception caught in InHandler.run " + e.getLocalizedMessage());
		}
	}

	private void received(String id, String text) {
		for (int i = 0; i < buddys.length; i++) {
			if (buddys[i].id.equals(id)) {
				try {
					if (wins[i] != null && wins[i].isShowing()) {
						wins[i].getEmpfangenPanel().append("\n" + id + ": " + text);
						wins[i].toFront();
					} else {
						wins[i] = new AIMMessageWindow(buddys[i]);
						wins[i].getEmpfangenPanel().setText("\n" + id + ": " + text);
						wins[i].setOutHandler(out);
					}
				} catch (Exception e) {
					AIMPanel.getCAT2().debug("something goes wrong while opening new AIMWindow");
				}
				return;
			}
		}
		AIMPanel.getCAT2().debug("message from " + id + ", who is not on the list, dropped");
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
