/*
 * Keeps the LAN buddy list, loaded from the LAN buddy XML file into an array of XMLHostItem, and
 * rewrites that file after every add or remove. Each child of the root carries IP and NICK
 * elements. Writing produces HOSTLIST > HOST > IP, NICK in array order. Changes replace the array
 * with a new one instead of editing it in place.
 */
package fenlemex;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class XMLHostList implements Serializable
{
	private Vector host;

	private String ip;
	private String nickName;
	private String hostName;
	private XMLHostItem [] listItems;
	/**
	 * Raw IP and nickname pairs, filled once while reading; addBuddy and removeBuddy do not update
	 * them.
	 */
	private String[][] buddys;
	

	String file = Constants.LAN_BUDDY_FILE;
	
	public XMLHostList() throws Exception 
	{ 
		FileInputStream in = new FileInputStream(file);
		try
		{
			readHostList(in);
		}
		finally
		{
			in.close();
		}
	}

	private void readHostList(FileInputStream in) throws IOException, ClassNotFoundException, Exception
	{
			SAXBuilder builder = new SAXBuilder();
			Document doc = builder.build(file);
			
			Element hostlist = doc.getRootElement();
			int hosts = hostlist.getChildren().size();
			
			buddys=new String [hosts] [2];					
			listItems=new XMLHostItem [hosts];
		
			List children = hostlist.getChildren();
			int i;

			for(i=0; i<hosts; i++)
			{			
				Element element = (Element)children.get(i);
				buddys[i][0]=element.getChild("IP").getText();
				buddys[i][1]=element.getChild("NICK").getText();
				listItems[i] = new XMLHostItem(buddys[i][0],buddys[i][1]);
			}		
	}

  private void writeHostList(FileOutputStream out) 
  {
	try 
	{
		Element hostlist = new Element("HOSTLIST");

  		for(int i=0; i<listItems.length;i++)
  		{
  			Element host = new Element("HOST");
  			Element ip = new Element("IP");
  			Element nick = new Element("NICK");
  			ip.setText(listItems[i].ip);
  			nick.setText(listItems[i].nickName);
  			host.addContent(ip);
  			host.addContent(nick);
  			hostlist.addContent(host);
  		}		

		Document doc = new Document(hostlist);
	
		XMLOutputter outputter = new XMLOutputter();

		outputter.setIndent("   ");
		outputter.setNewlines(true);
		
		outputter.output(doc, out);


	}
	catch (Exception e)
	{
		e.printStackTrace();
	}

	
	}
	
	public XMLHostItem[] read() throws Exception
	{
		// Returns the live array, not a copy, so a caller's reference goes stale after the next
		// add or remove.
		return listItems;
	}

	public void saveBuddys()
	{
		try
		{
			// Opening the stream truncates the file before the new content is written.
			FileOutputStream out = new FileOutputStream(file);
			this.writeHostList(out);
			out.close();
		}	
		catch (Exception e)
		{
		ICQPanel.CAT2.debug("Exception caught in XMLHostList.saveBuddys");
			
		}
	}

	public void addBuddy(String ip, String nick)
	{
		XMLHostItem[] help= new XMLHostItem[this.listItems.length+1];
		for(int i = 0; i < listItems.length; i++)
		{
			help[i] = listItems[i];
		}
		help[this.listItems.length] = new XMLHostItem(ip,nick);
		this.listItems = help.clone();
		this.saveBuddys();
		
	}
	
	/**
	 * Removes every buddy with this nickname, not just the first. Example: with the nicknames a,
	 * b, a and nick a, removed becomes 2 and the new array has one slot. j is decremented at each
	 * null, so the loop's j++ leaves it on the next free slot, and b ends up in help[0].
	 */
	public void removeBuddy(String nick)
	{
		int j=0;
		int removed=0;

		for(int i=0; i < this.listItems.length;i++)
		{
			if(this.listItems[i].nickName.equals(nick))
			{
			this.listItems[i] = null;
			removed++;
			}
		}

		XMLHostItem[] help= new XMLHostItem[this.listItems.length -removed];
		for(int i = 0; i < listItems.length; i++,j++)
		{
			if(listItems[i] == null)
			{
				j--;
			}
			else
			{
				help[j] = listItems[i];
			}
		}

		this.listItems = help.clone();
		this.saveBuddys();
	}

	public static void main(String[] args) throws Exception {
	    	XMLHostList test = new XMLHostList();
	    	test.read();
	}
}
