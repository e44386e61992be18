package fenlemex;

import java.io.File;

/**
 * Stores constants like paths to config and image files.
 */
public class Constants {

	// Pfad zu den Konfigurationsdateien

	private static String confFolder = "conf" + File.separator;

	/** Die XML-Datei mit der ICQ-Identitat.*/
	public static final String ICQ_IDENT_FILE = confFolder + "ICQIdent.xml";

	/** Die XML-Datei mit den ICQ-Buddies.*/
	public static final String ICQ_BUDDY_FILE = confFolder + "ICQbuddys.xml";

	/** Die XML-Datei mit den LAN-Buddies.*/
	public static final String LAN_BUDDY_FILE = confFolder + "buddys.xml";

	/** Die XML-Datei mit der AIM-Identitat.*/
	public static final String AIM_IDENT_FILE = confFolder + "AIMIdent.xml";

	/** Die XML-Datei mit den AIM-Buddies.*/
	public static final String AIM_BUDDY_FILE = confFolder + "AIMbuddys.xml";


	// Pfad zu den Bildern

	private static String imgFolder = "images" + File.separator;

	/** Das Bild fÃ¼r den LÃ¶sch-Button */
	public static final String IMAGE_DELETE = imgFolder + "delete.gif";

	/** Das Bild fÃ¼r den HinzufÃ¼gen-Button */
	public static final String IMAGE_ADD = imgFolder + "add.gif";

	/** Das Bild fÃ¼rn PING in der Tooltip*/
	public static final String IMAGE_PING = imgFolder + "ping.gif";

	/** Online Bild der BuddyList*/
	public static final String IMAGE_ONLINE = imgFolder + "online.gif";

	/** Offline Bild der BuddyList*/
	public static final String IMAGE_OFFLINE = imgFolder + "offline.gif";

	/** ICQ Bild der BuddyList*/
	public static final String IMAGE_ICQ = imgFolder + "icq.gif";

	/** Aim Bild der BuddyList*/
	public static final String IMAGE_AIM = imgFolder + "aim.gif";

	/** Larry Bild der BuddyList*/
	public static final String IMAGE_LM = imgFolder + "lm.gif";

	/** Larry Logo Bild*/
	public static final String IMAGE_LOGO = imgFolder + "logo.gif";


/* 		  String konstanten von allen gui fenstern		 */


	/** Application Error Message*/
	public static final String ERROR_NOTHINGINSERT = "You did not insert a value for a required field";

	/** Button Senden Label*/
	public static final String BUTTON_SEND = "send";

	/** TextField Text für Senden Feld*/
	public static final String TEXT_FIELD_TEXTGO = "Text goes here";

	/** TextField Text für Empfangen Feld*/
	public static final String TEXT_FIELD_TEXTCOME = "Text comes here";
}
