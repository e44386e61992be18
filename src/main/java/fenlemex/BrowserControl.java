package fenlemex;

import java.awt.Desktop;
import java.net.URI;

/**
 * Öffnet eine URL im Browser des Benutzers: über java.awt.Desktop, wo es BROWSE kann, sonst mit
 * xdg-open.
 */
public class BrowserControl {

	public static void displayURL(String url) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
			} else {
				Runtime.getRuntime().exec(new String[] {"xdg-open", url});
			}
		} catch (Exception e) {
			ICQPanel.CAT2.debug("Exception caught in BrowserControl.displayURL " + e.getLocalizedMessage());
		}
	}
}
