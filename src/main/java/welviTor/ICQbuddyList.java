package welviTor;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

import fenlemex.XMLHostItem;

/**
* <p>Description: Writes and reads XML file which contains
* icq relevant data!</p>
*/

public class ICQbuddyList implements Serializable {
	/**
	 * host, ip, nickName and hostName are never used in this class.
	 */
	private Vector host;
	private String ip;
	private String nickName;
	private String hostName;
	private XMLHostItem[] listItems;
    private String[][] buddys; //Buddys (ICQ) mit IP und Nick
    String file = "ICQbuddys.xml";
    private String[] buddyIds;

	/**
	 * The file is opened only to check that it exists. The parse reads the file by name, so a
	 * missing file throws from this constructor.
	 */
	public ICQbuddyList() throws Exception {
		// Datei zum lesen oeffnen
		FileInputStream in = new FileInputStream(file);
		try {
			readHostList(in);
		} finally {
			// Datei schliessen
			in.close();
		}
	}


	// Hostliste lesen (XML Dokument wird mittels SAXBuilder
	// -> DOM ausgelesen)
	private void readHostList(FileInputStream in) throws IOException, ClassNotFoundException, Exception {
	   org.jdom.input.SAXBuilder builder = new org.jdom.input.SAXBuilder();
       Document doc;
    // Datei parsen
       doc = builder.build(file);
    // Wurzelelement finden
       Element hostlist = doc.getRootElement();
        // Every child of the root counts as a buddy. Each one needs ID and NICK children, or
        // getChild returns null and the read fails.
        int hosts = hostlist.getChildren().size();
        this.buddys = new String[hosts][2];
        buddyIds = new String[hosts];
        listItems = new XMLHostItem[hosts];
    // Schleife fuer jedes HOST Element in HOSTLIST
        List children = hostlist.getChildren();
       for (int i = 0; i<hosts; i++) {
            Element element = (Element) children.get(i);
            String help = element.getChild("ID").getText(); //ICQ ID gleich fuer alles verwenden
            buddys[i][0] = help;
            buddyIds[i] = help;
            buddys[i][1] = element.getChild("NICK").getText();
            // Both fields are filled with the ICQ ID, so the ID is used as both the address and
            // the UIN.
            listItems[i] = new XMLHostItem(buddys[i][0],buddys[i][1]);
        }
	}
	// Hostliste in Outputstream schreiben (XML Dokument wird mittels JDOM
	// aufgebaut und geschrieben)
	private void writeHostList(FileOutputStream out) {
	// neuen DOM Baum aufbauen
	try {
		Document doc;
		org.jdom.Element hostlist = new org.jdom.Element("HOSTLIST"); //Wurzelelement

		for(int i = 0;i<listItems.length;i++) {
		Element host = new Element("HOST");
	    Element ip = new Element("ID");
	    Element nick = new Element("NICK");
	    ip.setText(this.listItems[i].ip); //ip muss gefuellt sein
	    nick.setText(this.listItems[i].nickName);
	    host.addContent(ip);
	    host.addContent(nick);

	    hostlist.addContent(host);
		}
		// DOM Baum darin einbetten
		doc = new Document(hostlist);
		XMLOutputter outputter = new XMLOutputter();
		outputter.setIndent("   ");
		outputter.setNewlines(true);
		outputter.output(doc,out);
	} catch (Exception e) {
		e.printStackTrace();
	}
}
   public XMLHostItem[] read() throws Exception {
	return this.listItems;
   }
	/**
	 * Errors are swallowed, so a failed write leaves the in-memory list and the file different.
	 * The stream is not closed if writing throws.
	 */
	public void saveBuddys() {
		// Datei zum schreiben oeffnen
try {
	FileOutputStream out = new FileOutputStream(file);
		// zu schreibende Informationen in die FileOutputStream schreiben
		writeHostList(out);
		// Datei schliessen
		out.close();
} catch (Exception e) {System.out.println("Exception caught in ICQBuddyList.saveBuddys");}
	}
	/*ADD Buddy*/
	//Zu ergaenzender Eintrag als XMLHostItem
	public void addBuddy(String ip, String nick) {
        //Vergrößert das Array um 1
        XMLHostItem[] help = new XMLHostItem[listItems.length + 1];
        for(int i=0;i<listItems.length;i++)
        {
            help[i] = listItems[i];
        }
        //Letzter Eintrag
        help[listItems.length] = new XMLHostItem(ip,nick);
        //Auf das eigentliche Array kopieren
        listItems = help.clone();
		saveBuddys();
		System.out.println("length_after_adding="+listItems.length);
	}
	/*REMOVE Buddy*/
	/*Übergabe Nick*/
	public void removeBuddy(String nick) {
System.out.println("length_before_removing="+listItems.length);
		int removed = 0;
		// Every entry with this nick is removed, not just the first. A nick that matches nothing
		// leaves the length unchanged but still rewrites the file.
		for (int i=0;i<listItems.length;i++) {
			if (listItems[i].nickName.equals(nick)) {
				listItems[i] = null;
				removed++;
			}
		}
        XMLHostItem[] help = new XMLHostItem[listItems.length - removed];

        // j moves back one step for each null, so the remaining items are packed in their original
        // order. For example, [a,null,b] becomes [a,b].
        for(int i=0,j=0;i<listItems.length;i++,j++)
        {
            if(listItems[i]==null){
                System.out.println("NULL in ListItems");
               j--;
            }
            else
                help[j] = listItems[i];
        }
        listItems = help.clone();

         saveBuddys();
System.out.println("length_after_removing="+listItems.length);
	}
}
