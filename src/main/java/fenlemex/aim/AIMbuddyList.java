/*
 * Keeps a list of AIM buddy ids loaded from an XML file, and writes the file again after each add
 * or remove. The constructor parses the file and fills three parallel arrays from each child's ID
 * text; read, write, add and remove all work on listItems. addBuddy and removeBuddy build a new
 * array, replace listItems, then call saveBuddys, which writes a HOSTLIST root with one HOST and
 * ID pair per item. The inner class AIMHostList follows the same pattern on its own file, reading
 * IP texts.
 */
package fenlemex.aim;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

import fenlemex.Constants;

public class AIMbuddyList implements Serializable{
	private String id;
	private String nickName;
	private String hostName;
	private AIMHostItem[] listItems;
	private String[] buddys;
	String file=Constants.AIM_BUDDY_FILE;
	private String[] buddyIds;
	/**
	 * A missing file makes the constructor throw before parsing, and finally closes the stream
	 * even when parsing fails.
	 */
	public AIMbuddyList() throws Exception {
		FileInputStream in = new FileInputStream(file);
		try {
			readHostList(in);
		} finally {
			in.close();
		}
	}
	
	private void readHostList(FileInputStream in) throws IOException, ClassNotFoundException, Exception {
		SAXBuilder builder = new SAXBuilder();
		Document doc = builder.build(file);
		Element hostlist = doc.getRootElement();


		// Every child of the root counts as an entry, whatever its element name; a root with three
		// children gives arrays of length 3, and a child without an ID element makes getText throw
		// on null.
		int hosts = hostlist.getChildren().size();

		buddys = new String[hosts];
		buddyIds = new String[hosts];
		listItems = new AIMHostItem[hosts];


		List children = hostlist.getChildren();


		for (int i = 0; i < hosts; i++) {


			Element element = (Element) children.get(i);

			String help;

			// The same text goes into buddys, buddyIds and a new item, but only listItems changes
			// on add and remove, so buddys and buddyIds keep the state as loaded.
			help = element.getChild("ID").getText();
			buddys[i] = help;
			buddyIds[i] = help;
			listItems[i] = new AIMHostItem(buddys[i]);
			

		}

	}
	
	private void writeHostList(FileOutputStream out) {
		try {
			Element hostlist = new Element("HOSTLIST");

			// Each item becomes one HOST holding its id in an ID child, the shape readHostList
			// reads back.
			for (int i = 0; i < listItems.length; i++) {
				Element host = new Element("HOST");
				Element ip = new Element("ID");
				ip.setText(listItems[i].id);
				host.addContent(ip);
				hostlist.addContent(host);
			}

			Document doc = new Document(hostlist);

			XMLOutputter outputter = new XMLOutputter();
			outputter.setIndent("   ");
			outputter.setNewlines(true);
			outputter.output(doc, out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
	
	/**
	 * Returns the field itself, so changes a caller makes to its slots show up in the next
	 * saveBuddys.
	 */
	public AIMHostItem[] read() throws Exception {
		return this.listItems;
	}
	
	/**
	 * Opening the stream empties the file before writing; errors inside writeHostList are printed
	 * there, so only opening or closing failures reach this catch.
	 */
	public void saveBuddys(){
		try {
				FileOutputStream out = new FileOutputStream( file );
			
				writeHostList(out);
				out.close();
				
		} catch (Exception e) {
				System.out.println("Exception caught in ICQBuddyList.saveBuddys");
		}
		
		
	}
	
	/**
	 * nick is not stored; only ip becomes the new item's id, and duplicates are not checked. With
	 * 2 items, help has length 3 and the new item goes to index 2.
	 */
	public void addBuddy(String ip,String nick){
		AIMHostItem[] help = new AIMHostItem[this.listItems.length+1];
		for(int i=0;i<this.listItems.length;i++){
			
			help[i]=this.listItems[i];
		
			
		}
		
		help[this.listItems.length] = new AIMHostItem(ip);
		
		this.listItems = help.clone();
		this.saveBuddys();
		System.out.println("length_after_adding="+listItems.length);
	
	}
	
		/**
		 * Every entry equal to id is removed, and the new array is shorter by their number; with
		 * no match, nothing is removed.
		 */
		public void removeBuddy(String id){
			System.out.println("length_before_removing="+listItems.length);
			int removed=0;
			for(int i=0;i<this.listItems.length;i++){
			
				// An item whose id is null makes equals throw here.
				if(listItems[i].id.equals(id)){
					listItems[i]=null;
					removed++;
			
				}
		
			}
			
			// For items a, b, a and id a, removed is 2, so help has length 1.
			AIMHostItem[] help = new AIMHostItem[this.listItems.length-removed];
		
	
			int j=0;
			// j moves with i but steps back on each null, so it counts kept items: for a, b, a, j
			// goes to 0 after i=0, b is written to help[0] at i=1, and the null at i=2 leaves help
			// as just b.
			for(int i=0;i<this.listItems.length;i++,j++){
			
				if(this.listItems[i]==null){
					System.out.println("NULL in ListItems");
					j--;
					
				}
				else
					help[j]=this.listItems[i];
			
			
			}
		
			this.listItems = help.clone();
			this.saveBuddys();
			System.out.println("length_after_removing="+listItems.length);

		}

		/**
		 * Removes by id, so every entry with an equal id goes, not only this object.
		 */
		public void removeBuddy(AIMHostItem delBuddy){
			removeBuddy(delBuddy.id);
		}
	
	/**
	 * Reads each child's IP text from its own file and rebuilds its array on add and remove the
	 * way the outer class does.
	 */
	class AIMHostList{

		private String ip;
		private String nickName;
		private String hostName;
		private AIMHostItem[] listItems;
		private String[] buddys;
		String file="AIMbuddys.xml";
		public AIMHostList() throws Exception {
			FileInputStream in = new FileInputStream(file);
			readHostList(in);
			in.close();
		}
	
		private void readHostList(FileInputStream in) throws IOException, ClassNotFoundException, Exception {
			SAXBuilder builder = new SAXBuilder();
			Document doc = builder.build(file);
			Element hostlist = doc.getRootElement();


			int hosts = hostlist.getChildren().size();

			buddys = new String[hosts];
			listItems = new AIMHostItem[hosts];

			List children = hostlist.getChildren();


			for (int i = 0; i < hosts; i++) {


				Element element = (Element) children.get(i);

				buddys[i] = element.getChild("IP").getText();
				listItems[i] = new AIMHostItem(buddys[i]);
			}

		}

		private void writeHostList(FileOutputStream out) {
			try {
				Element hostlist = new Element("HOSTLIST");

				for (int i = 0; i < listItems.length; i++) {
					Element host = new Element("HOST");
					Element id = new Element("ID");
					id.setText(listItems[i].id);
					host.addContent(id);
					hostlist.addContent(host);
				}

				Document doc = new Document(hostlist);

				XMLOutputter outputter = new XMLOutputter();
				outputter.setIndent("   ");
				outputter.setNewlines(true);
				outputter.output(doc, out);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
		public AIMHostItem[] read() throws Exception {
			return this.listItems;
		}
	
		public void saveBuddys(){
			try {
				FileOutputStream out = new FileOutputStream( file );
				writeHostList(out);
				out.close();
			} catch (Exception e) {		}
		}
	
		public void addBuddy(String ip,String nick){
			AIMHostItem[] help = new AIMHostItem[this.listItems.length+1];
			for(int i=0;i<this.listItems.length;i++){
		
				help[i]=this.listItems[i];
		
			}
		
			help[this.listItems.length] = new AIMHostItem(ip);
		
			this.listItems = help.clone();
			this.saveBuddys();
		
		}
	
		public void removeBuddy(String the_id){
			for(int i=0;i<this.listItems.length;i++){
			
				if(listItems[i].id.equals(the_id)){
					listItems[i]=null;
			
				}
		
			}
			// The result is one element shorter than the old array.
			AIMHostItem[] help = new AIMHostItem[this.listItems.length-1];
		
			int j=0;
			for(int i=0;i<this.listItems.length;i++,j++){
			
				if(this.listItems[i]==null){
				
					j--;
				
				}
				else
					help[j]=this.listItems[i];
			
			
			}
		
			this.listItems = help.clone();
			this.saveBuddys();
		
		}
	
	}

}
