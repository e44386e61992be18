package fenlemex.aim;

/**
 * Schickt Nachrichten über die Verbindung von Operations; Backslash und Zeilenumbruch reisen als
 * \\ und \n.
 */
public class OutHandler {

	public void sendMessage(String id, String text) {
		Operations.out.println("toc_send_im " + id + " " + text.replace("\\", "\\\\").replace("\n", "\\n"));
	}
}
