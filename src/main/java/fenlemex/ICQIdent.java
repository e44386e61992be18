/*
 * Holds the ICQ number and password loaded from the ICQ identity XML file and writes them back
 * whenever the number changes. The constructor fails if the file is missing or its root has no
 * child. Reading takes NUMBER and PWD from the first child only. setID stores the new number and
 * at once rewrites the whole file as ICQ_ID > ID > NUMBER, PWD, keeping the password that was
 * loaded.
 */
package fenlemex;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class ICQIdent
	implements Serializable
{
	private String file = Constants.ICQ_IDENT_FILE;
	private String id;
	private String pass;

	public ICQIdent() throws Exception
	{
		FileInputStream in = new FileInputStream(file);
		try
		{
			this.readHostList(in);
		}
		finally
		{
			in.close();
		}
	}

	public void setID(String theId)
	{
		this.id = theId;
		this.saveICQId();
	}

	public void saveICQId()
	{
		// Write failures are printed rather than thrown, so setID returns normally even when the
		// file was not updated.
		try
		{
			FileOutputStream out = new FileOutputStream(this.file);
			this.writeHostList(out);
			out.close();
		}
		catch (Exception e)
		{
			System.out.println("Exception caught in ICQIdent.saveICQId");

		}

	}

	private void readHostList(FileInputStream in) throws IOException, ClassNotFoundException, Exception
	{
		SAXBuilder builder = new SAXBuilder();
		Document doc = builder.build(this.file);

		Element identitys = doc.getRootElement();

		List children = identitys.getChildren();

			// Only the first identity element is used; any further ones are ignored and are gone
			// after the next save.
			Element element = (Element)children.get(0);
			id = element.getChild("NUMBER").getText();
			pass = element.getChild("PWD").getText();
				}

	private void writeHostList(FileOutputStream out)
	{
		try
		{
			Element idlist;
			Element idE;

			Element numberE;
			Element pwdE;

			idlist = new Element("ICQ_ID");
				idE = new Element("ID");
					numberE = new Element("NUMBER");
					pwdE = new Element("PWD");
					numberE.setText(id);
					pwdE.setText(pass);
					idE.addContent(numberE);
					idE.addContent(pwdE);
				idlist.addContent(idE);

			Document doc = new Document(idlist);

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

	public String getID()
	{
		return this.id;
	}

	protected String getPass()
	{
		return this.pass;
	}

}
