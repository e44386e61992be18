/*
 * Checks whether a host accepts a connection on a port. If the caller interrupts the thread while
 * the connection is open, it sends one greeting and keeps the reply in data.
 */
package fenlemex;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

class OnlineThread extends Thread {
	String data;
	String Host;
	int Port;	
	public OnlineThread(String host,int port){
		this.Host=host;
		this.Port=port;
	}
	
	public void run() {
		Socket s = null;
	try{
		s = new Socket(this.Host, this.Port);
		s.setSoTimeout(10000); // a peer that never answers ends the probe
		// The sleep keeps the socket open until the caller interrupts. A run that is never
		// interrupted ends after ten seconds with data still null, as does a failed connect.
		Thread.currentThread().sleep(10000);

	}catch (UnknownHostException e){ICQPanel.CAT2.debug("Sock:" + e.getMessage());}
	catch (EOFException  e){ e.printStackTrace();ICQPanel.CAT2.debug("EOF:" + e.getMessage());}
	catch (IOException e){ICQPanel.CAT2.debug("IO:" + e.getMessage());}
	catch(InterruptedException iE){
		// interrupted by the caller: the connection is up, so exchange the greeting
		try{
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			String text=new XMLMessage(s.getLocalAddress().getHostAddress()+"",this.Host).print1();
			out.writeUTF(text);
			// If the write or read fails, data stays null, which isBuddyOn reads as offline.
			data=in.readUTF();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}catch(Exception e){ICQPanel.CAT2.debug(e);}

	finally {	if(s!=null){try {s.close();}catch (IOException e){/*close failed*/}}}
	}

}
