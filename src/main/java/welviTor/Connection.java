/*
 * Handles one client connection on its own thread. The constructor wraps the socket streams and
 * starts the thread. run reads one UTF string and parses it as an XMLMessage. Unless it is a ping,
 * the text is appended to the message window of each buddy whose address matches the sender, and a
 * window is opened if none exists. The thread then replies and closes the socket in every case.
 */
package welviTor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import fenlemex.XMLHostItem;
import fenlemex.XMLMessage;

//Server Socket ---------------------------------------------------------------
class Connection extends Thread {
    DataInputStream in;
    DataOutputStream out;
    Socket clientSocket;
    String ip;
    /**
     * Static and reassigned by every constructor, so all connections use the messenger passed most
     * recently.
     */
    static FenleMexGUI LaMess;

    public Connection(Socket aClientSocket, FenleMexGUI messenger) {
        try {
            this.LaMess = messenger;
            clientSocket = aClientSocket;
            in = new DataInputStream(clientSocket.getInputStream());
            out = new DataOutputStream(clientSocket.getOutputStream());
            // start is called last so run sees both streams. If opening a stream throws, the
            // thread is not started and the socket is not closed here.
            this.start();
        } catch (IOException e) {
            ICQPanel.CAT2.debug("Connection" + e.getLocalizedMessage());
            System.out.println("Connection:" + e.getMessage());
        }
    }

    public void run() {
        try {
            // Reads one length-prefixed modified UTF-8 string. A stream that ends first lands in
            // the EOFException handler.
            String data = in.readUTF();
            XMLMessage incoming = new XMLMessage().built(data);
            // Must be set before isFromBuddy runs, since that method compares against it.
            this.ip = clientSocket.getInetAddress().getHostAddress();
            if (incoming.isPingMessage != true) {
                String body = incoming.theText;
                XMLHostItem[] dieBuddys = LaMess.getBuddyList();
                MessageWindow[] wins = LaMess.getWindowList();
                ////// compare input ip with buddylist to get buddy name
                // Connections run in parallel: one message at a time, so no text or window is lost
                synchronized (Connection.class) {
                for (int i = 0; i < dieBuddys.length; i++) {
                    // Each matching buddy receives the message, so two entries with the same
                    // address both show it.
                    if (isFromBuddy(dieBuddys[i].ip)) { //Correct Buddy
                        //show Message
                        if (wins[i] != null) { // already somebody there
                            String isText = wins[i].getEmpfangenPanel().getText();
                            wins[i].getEmpfangenPanel().setText(isText +
                                    "\n" + dieBuddys[i].nickName + ": " + body);
                            wins[i].getEmpfangenPanel().setAutoscrolls(true);
                        } else {
                            wins[i] = new MessageWindow(dieBuddys[i]);
                            wins[i].addWindowListener(LaMess.new WindowListen());
                            wins[i].getEmpfangenPanel().setText("\n" +
                                    dieBuddys[i].nickName + ": " + body); //No open Window -> Open one and notify user of message
                            wins[i].getEmpfangenPanel().setAutoscrolls(true);
                        }
                    }
                }
                }
            }
            // Sent for ping messages too, but only if nothing above threw.
            out.writeUTF("Server hello");
        }
        catch (EOFException e) {
            System.out.println("EOF:" + e.getMessage());
        } catch (Exception e) {
            System.out.println("IO:" + e.getMessage());
        } finally {
            try {
                // Runs on success, EOF and any other exception alike.
                clientSocket.close();
            } catch (IOException e) {
                /*close failed*/ }
        }
    }

    private boolean isFromBuddy(String buddyIp) {
        if (buddyIp == null || buddyIp.length() == 0) {
            return false;
        }
        if (buddyIp.equals(ip)) {
            return true;
        }
        try {
            return InetAddress.getByName(buddyIp).equals(clientSocket.getInetAddress());
        } catch (UnknownHostException e) {
            return false;
        }
    }
}
