package fenlemex;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Opens the GUI, then serves incoming connections on port 55555, handing each accepted socket to a
 * Connection.
 */
public class FenleMex {
      static FenleMexGUI LaM; // the messenger window
     private static ServerSocket listenSocket;

      public static void main(String[] args) {
         try {
            LaM = new FenleMexGUI();
            int serverPort = 55555; // the port the server listens on
            listenSocket = new ServerSocket(serverPort); //create socket for incoming connections
            // The loop never ends on its own; only an exception reaches the catch, after which the
            // finally block closes the listening socket.
            while (true) { // we have a server loop
               Socket clientSocket = listenSocket.accept(); // wait for incoming client connections
               new Connection(clientSocket, LaM); // spawn a new thread for slave work
            }
         } catch (Exception e) {
	        ICQPanel.CAT2.debug("Exception caught in TCPServer.main"+e.getLocalizedMessage());
            System.out.println("Listen :" + e.getMessage());
            e.printStackTrace();
         } finally {
            // The null check is needed because ServerSocket creation may itself have thrown,
            // leaving nothing to close.
            if (listenSocket != null) {
               try {
		             listenSocket.close(); // close the listenerSocket
	            } catch (IOException e) {
	            	ICQPanel.CAT2.debug("Exception caught in TCPServer while closing Socket"+e.getLocalizedMessage());
	                System.out.print("Exception caught in TCPServer while closing Socket");
	            }
	         }
         }
      }
   }
