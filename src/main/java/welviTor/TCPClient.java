package welviTor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

import fenlemex.XMLHostItem;
import fenlemex.XMLMessage;

public class TCPClient
	    {
	        
	    	String DestHost;
		String data;
		/**
		 * Every connection, for both messages and online checks, goes to port 55555.
		 */
		int serverPort = 55555;
		/**
		*Initialise the this class
		  */
		public TCPClient() 
		{
			
		}
		public TCPClient(String host) 
		{ 
			DestHost = host; // Constructor
		}
	    /**
	     * Sends a String of text over the Net to a Buddy
	     * @param text the Text to send
	     * @throws IOException
	     */
		public void sentText(String text) throws IOException
		{
		    Socket s = null;
		    try
		    {
		        s = new Socket(DestHost, serverPort);
	        
		        DataInputStream in = new DataInputStream( s.getInputStream());
		        DataOutputStream out = new DataOutputStream( s.getOutputStream());
			// The text is wrapped in an XMLMessage with the sender's local address and the
			// destination host before sending.
			text = new XMLMessage(text,s.getLocalAddress().getHostAddress()+"",DestHost).print1();
	    		// writeUTF/readUTF frame each string with a 2-byte length, so one message is
	    		// limited to 65535 encoded bytes, and the peer must read it with readUTF.
	    		out.writeUTF(text);
		    	data = in.readUTF();
		
	        }catch (UnknownHostException e){
	            ICQPanel.CAT2.debug("Exception caught in TCPClient: Sock:" + e.getLocalizedMessage());
		    System.out.println("Sock:" + e.getMessage());
		    throw e;
		}catch (EOFException e){
			ICQPanel.CAT2.debug("Exception caught in TCPClient: EOF:" + e.getLocalizedMessage());
		    System.out.println("EOF:" + e.getMessage());
		    throw e;
	       }finally {
	          if(s!=null) try {s.close();}catch (IOException e){}
	        }
	    }
	    /**
	     * Checks Rethorically incorrectly if a Buddy is Online
	     * @param buddy the Buddy to check
	     * @return Online?
	     */
		public boolean isBuddyOn(XMLHostItem buddy)
		{
			    String host = buddy.ip;
				// The probe runs on its own thread so a host that never answers cannot block the
				// caller past about 2.2 seconds.
				OnlineThread t = new OnlineThread(host, serverPort);
				t.start();
					synchronized(t) 
					{
			    	try {
			      	// No one calls notify on t, so this wait normally lasts the full second.
			      	t.wait(1000);
			    	} catch (InterruptedException e) {}
					}
					// The interrupt makes OnlineThread send its probe if it has connected; an
					// unconnected thread is unaffected.
					if (t.isAlive()) t.interrupt();
			    try 
			    {
			      // The pause and the join give the probe thread time to receive the reply before
			      // data is read.
			      Thread.currentThread().sleep(100);
			    } catch (InterruptedException e) {}
			    System.runFinalization();
			    try 
			    {
			      t.join(1000);
			    } catch (InterruptedException e) {}
			    try
			    {
			    // Only the exact reply "Server hello" counts as online. A missing reply leaves
			    // data null, and the resulting NullPointerException is turned into false.
			    if(t.data.equals("Server hello")) return true;
			    else return false;
			    }
			    catch(NullPointerException ne) {return false;}
	    
	    }
	
	}
