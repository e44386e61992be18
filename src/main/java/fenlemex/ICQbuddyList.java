/*
 * Keeps the ICQ buddies as XMLHostItems loaded from the XML file named by
 * Constants.ICQ_BUDDY_FILE, and rewrites that file after each addition or removal. The constructor
 * parses the file once. read hands out the live list, so callers see later changes. The file has a
 * HOSTLIST root whose children each hold an ID and a NICK element.
 */
package fenlemex;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class ICQbuddyList implements Serializable {

  private Vector host;
  private String ip;
  private String nickName;
  private String hostName;
  private ArrayList xmlHostItems;

  String file = Constants.ICQ_BUDDY_FILE;

  private String[][] buddys;
  private String[] buddyIds;


  /**
   * The file is opened first, so a missing or unreadable file throws here. Parsing itself goes by
   * the file name, and the stream is closed even if parsing fails.
   */
  public ICQbuddyList() throws Exception {
    FileInputStream in = new FileInputStream(file);
    try {
      readHostList(in);
    }
    finally {
      in.close();
    }
  }

  private void readHostList(FileInputStream in) throws IOException,
                                                       ClassNotFoundException, Exception {
    SAXBuilder builder = new SAXBuilder();
    Document doc = builder.build(file);
    Element hostlist = doc.getRootElement();
    int hosts = hostlist.getChildren().size();

    buddys = new String[hosts][2];
    buddyIds = new String[hosts];
    xmlHostItems = new ArrayList();
    List children = hostlist.getChildren();
    for (int i = 0; i < hosts; i++) {
      Element e = (Element) children.get(i);
      // Each child of the root must have ID and NICK children; JDOM's getChild returns null when
      // one is missing, which ends the read with a NullPointerException.
      String help = e.getChild("ID").getText();
      buddys[i][0] = help;
      buddyIds[i] = help;

      buddys[i][1] = e.getChild("NICK").getText();
      xmlHostItems.add(new XMLHostItem(buddys[i][0], buddys[i][1]));
    }
  }

  private void writeHostList(FileOutputStream out) {
    try {
    Element hostlist = new Element("HOSTLIST");
    for (Iterator it = xmlHostItems.iterator(); it.hasNext(); ) {
      XMLHostItem currentItem = (XMLHostItem) it.next();


      Element host = new Element("HOST");
      Element ip = new Element("ID");
      Element nick = new Element("NICK");

      ip.setText(currentItem.ip);
      nick.setText(currentItem.nickName);

      host.addContent(ip);
      host.addContent(nick);
      hostlist.addContent(host);
    }
    Document doc = new Document(hostlist);
    XMLOutputter outputter = new XMLOutputter();
    outputter.setIndent("   ");
outputter.setNewlines(true);
    outputter.output(doc, out);

  }catch(Exception e){e.printStackTrace();}
  }

  public ArrayList read() throws Exception {
    return xmlHostItems;
  }

  /**
   * The whole file is rewritten from xmlHostItems, and any failure is reduced to a printed
   * message.
   */
  public void saveBuddys() {
    try {
      FileOutputStream out = new FileOutputStream(file);
      writeHostList(out);
      out.close();
    }catch(Exception e){ System.out.println("Exception caught in ICQBuddyList.saveBuddys");}
  }


  public void addBuddy(String ip, String nick) {

    // There is no duplicate check, so adding an existing ip gives a second entry.
    xmlHostItems.add(new XMLHostItem(ip, nick));
    saveBuddys();
    System.out.println("length_after_adding=" + xmlHostItems.size());
  }

  public void removeBuddy(XMLHostItem delBuddy) {
    // The file is saved even when delBuddy was not in the list.
    xmlHostItems.remove(delBuddy);
    saveBuddys();
  }
}
