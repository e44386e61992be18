package welviTor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

import fenlemex.XMLMessage;

/**
* Thread to simulate e Timeout while checking if a Buddy is online
  * @see TCPClient
  */
class OnlineThread extends Thread
{
	String Host;
	int Port;
	String data;
    
	/**
	 * Creates the thread
	 * @param host the host to test
	 * @param port the port to test
	 */
    public OnlineThread(String host, int port)
    {
	Host = host;
	Port = port;
    }

    /**
     * Connects to the buddy and waits; when interrupted, sends a message and stores the reply in data
     */
    public void run() {
	// s stays null if the connection fails, which the finally block below relies on.
	Socket s = null;
		try
		{
		s = new Socket(Host, Port);
		s.setSoTimeout(10000); // a peer that never answers ends the probe
		// A successful connection just waits up to 10 seconds. The exchange below only happens
		// when another thread interrupts this sleep.
		Thread.currentThread().sleep(10000);
	
    }catch (UnknownHostException e){
	    ICQPanel.CAT2.debug("Sock:" + e.getMessage());
    }catch (EOFException e){
    	e.printStackTrace();
	    ICQPanel.CAT2.debug("EOF:" + e.getMessage());
    }catch (IOException e){
	    ICQPanel.CAT2.debug("IO:" + e.getMessage());
    } catch (InterruptedException iE)
    {
    	
    	try
    	{
    	DataInputStream in = new DataInputStream( s.getInputStream());
    	DataOutputStream out = new DataOutputStream( s.getOutputStream());
		// A fresh XMLMessage carrying the local address and the target host is written as the
		// probe.
		String text = new XMLMessage(s.getLocalAddress().getHostAddress()+"",Host).print1();
    	out.writeUTF(text);
		// data stays null if the exchange fails or the thread is never interrupted; isBuddyOn
		// treats null as offline.
		data = in.readUTF();
    	} catch (Exception ex) {ex.printStackTrace();}
    } 
    catch(Exception e) {ICQPanel.CAT2.debug(e);}
    finally {
      if(s!=null) try {s.close();}catch (IOException e){}
     }
   }
}
