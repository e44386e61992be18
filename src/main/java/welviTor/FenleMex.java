/*
 * Opens the main window, then accepts TCP connections on port 55555 in an endless loop, handing
 * each accepted socket together with the window to a new Connection. Any exception ends the loop.
 * It is logged through ICQPanel's error category and printed, and the finally block closes the
 * listening socket.
 */
package welviTor;

/**
 * <p>Description: A Java Messanger</p>
 */

public class FenleMex {
  static FenleMexGUI LaM; //Hauptfenster
  private static java.net.ServerSocket listenSocket;


  public FenleMex() {   }

  public static void main(String[] args) {
    try{
    LaM = new FenleMexGUI();
/*Server laeuft ab hier*/

	int serverPort = 55555; // the server port


	listenSocket = new java.net.ServerSocket(serverPort);
	while(true) {
		java.net.Socket clientSocket = listenSocket.accept(); //Warte bis ein Client connected
		new Connection(clientSocket, LaM);
	}
	} catch(Exception e) {
        ICQPanel.CAT2.debug("Exception caught in TCPServer.main"+e.getLocalizedMessage());
		System.out.println("Listen :"+e.getMessage());
		e.printStackTrace();
	}finally {if(listenSocket!=null) try {listenSocket.close();}catch (java.io.IOException e) {
                                    ICQPanel.CAT2.debug("Exception caught in TCPServer while closing Socket"+e.getLocalizedMessage());
                        System.out.print("Exception caught in TCPServer while closing Socket");}}
}
}
