/*
 * Loads an AIM identity, a number and a password, from an XML file when constructed, and writes
 * the whole file again whenever setID changes the number. The constructor reads through
 * readHostList, which takes only the first child of the root and its NUMBER and PWD texts.
 * saveAIMId writes an AIM_ID root holding one ID element with NUMBER and PWD. Reading and writing
 * use the same path field, so a saved file is the one read next time.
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

public class AIMIdent implements Serializable{
	
	
	private String file=Constants.AIM_IDENT_FILE;
	private String id;
	private String pass;

	
	
	/**
	 * A missing file makes the constructor throw before any parsing, and finally closes the stream
	 * even when parsing fails.
	 */
	public AIMIdent() throws Exception {
		FileInputStream in = new FileInputStream(file);
		try {
			readHostList(in);
		} finally {
			in.close();
		}
		
	}
	

	
	/**
	 * Each change of the number goes to disk at once, so the file holds the last id set.
	 */
	public void setID(String theId){
		id = theId;
		saveAIMId();
	}
	
	/**
	 * Exceptions here are only printed to standard output, so setID returns normally whether or
	 * not the save worked.
	 */
	public void saveAIMId(){
		try {
			FileOutputStream out = new FileOutputStream( file );
			writeHostList(out);
			out.close();
		} catch (Exception e) {
			System.out.println("Exception caught in ICQIdent.saveICQId");
		}
		
	}
	
	private void readHostList(FileInputStream in) throws IOException, ClassNotFoundException, Exception {
		SAXBuilder builder = new SAXBuilder();
		Document doc = builder.build(file);
		Element identitys = doc.getRootElement();


		List children = identitys.getChildren();


		// Only the first child counts, and a root with no children makes get(0) throw, so
		// construction fails.
		Element element = (Element) children.get(0);

		
		// A missing NUMBER or PWD child makes getChild return null, and getText then throws.
		this.id = element.getChild("NUMBER").getText();
		this.pass = element.getChild("PWD").getText();
	
		

		

	}
	private void writeHostList(FileOutputStream out) {
		try {
			Element idlist = new Element("AIM_ID");

				Element idE = new Element("ID");
				Element numberE = new Element("NUMBER");
				Element pwdE = new Element("PWD");
				
				numberE.setText(id);
				// PWD keeps what was loaded; a password typed at the start is not written.
				pwdE.setText(pass);

				idE.addContent(numberE);
				idE.addContent(pwdE);

				idlist.addContent(idE);
		

			Document doc = new Document(idlist);

			XMLOutputter outputter = new XMLOutputter();
			outputter.setIndent("   ");
			outputter.setNewlines(true);
			outputter.output(doc, out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getID(){
		return id;
	}
	
	protected String getPass(){
		return pass;
	}

}
