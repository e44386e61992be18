package fenlemex.aim;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * Meldet ID und Passwort beim AIM-Server an (System-Properties aim.host und aim.port) und hält
 * die Verbindung, aus der InHandler liest und in die OutHandler schreibt. Ein neues connect()
 * ersetzt die alte Verbindung.
 */
public class Operations {
	static BufferedReader in;
	static PrintWriter out;
	private static Socket socket;
	private String id;
	private String pass;

	public void setID(String theId) {
		id = theId;
	}

	public void setPass(String thePass) {
		pass = thePass;
	}

	/** Gibt zurück, ob der Server die Anmeldung mit SIGN_ON bestätigt hat. */
	public boolean connect() {
		try {
			if (socket != null) {
				socket.close();
			}
			socket = new Socket(System.getProperty("aim.host", "localhost"), Integer.getInteger("aim.port", 5190).intValue());
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
			out.println("toc_signon " + id + " " + pass);
			return ("SIGN_ON:" + id).equals(in.readLine());
		} catch (IOException e) {
			AIMPanel.getCAT2().debug("Exception caught in Operations.connect " + e.getLocalizedMessage());
			return false;
		}
	}
}
