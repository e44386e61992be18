/*
 * Serves one incoming LAN connection on its own thread, which the constructor starts. run reads a
 * single UTF string and parses it into an XMLMessage. Unless it is a ping, the text is appended to
 * the chat window of every buddy whose IP matches the socket's remote address, and a window is
 * opened where none exists. The window array is indexed in step with the buddy list from the
 * shared GUI. A reply is written after successful handling, pings included, and every path ends by
 * closing the socket.
 */
package fenlemex;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

class Connection extends Thread 
{
	DataInputStream in ;
	DataOutputStream out ;
	Socket clientSocket;
	String ip;

	/**
	 * This field is static, so each new Connection overwrites the GUI reference shared by all
	 * running threads.
	 */
	static FenleMexGUI LaMess;

	public Connection(Socket aClientSocket, FenleMexGUI LaM)
	{
		try 	
		{
			LaMess=LaM;
			clientSocket = aClientSocket;
			in = new DataInputStream( clientSocket.getInputStream());
			out =new DataOutputStream( clientSocket.getOutputStream());

			this.start();
	
		}
		catch(IOException e) 
		{
			ICQPanel.CAT2.debug("Connection"+e.getLocalizedMessage()); 
			System.out.println("Connection:"+e.getMessage()); 
		} 
	}

		    public void run(){			

			     try 
				{	
			     	String data	= in.readUTF();

					XMLMessage dieMessage= new XMLMessage();
					dieMessage=dieMessage.built(data);
					ip=clientSocket.getInetAddress().getHostAddress();
					if ( !(dieMessage.isPingMessage))
					{
						String text=dieMessage.theText;

						XMLHostItem [] dieBuddys = LaMess.getBuddyList();
						LanMessageWindow [] wins = LaMess.getWindowList();

						// Connections run in parallel: one message at a time, so no text or window is lost
						synchronized(Connection.class){
						for(int i=0;i<dieBuddys.length;i++)
						{
							if(dieBuddys[i].ip.equals(ip))
							{ 
								if(wins[i] != null)
								{
									String isText;
									isText = wins[i].getEmpfangenPanel().getText();
									wins[i].getEmpfangenPanel().setText(isText +"\n" + dieBuddys[i].nickName +": "+text);
									wins[i].scroll();
									wins[i].toFront();
								}
								else
								{
									wins[i] = new LanMessageWindow(dieBuddys[i]);
									wins[i].addWindowListener(LaMess.new WindowListen());

									wins[i].getEmpfangenPanel().setText("\n" + dieBuddys[i].nickName + ": "+text);
									wins[i].getEmpfangenPanel().setAutoscrolls(true);



									wins[i].toFront();
								}
							}
						}
						}

					}
			     		out.writeUTF("Server hello");
				} 
			     catch (EOFException e){	System.out.println("EOF:"+e.getMessage());}
				 catch (Exception e)	{System.out.println("IO:"+e.getMessage());}
				finally 
				{
					try
					{
						clientSocket.close();
					}
					catch (IOException e)
					{
					}
				}
		}
	}
