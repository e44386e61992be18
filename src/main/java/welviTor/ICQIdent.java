/*
 * Keeps one ICQ id and password, loaded from ICQIdent.xml when constructed and written back
 * whenever setID is called. The file has a root ICQ_ID element whose ID child holds NUMBER and
 * PWD, and reading and writing use that same layout, so a saved file reads back.
 */
package welviTor;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

//save ICQ Id and Password
public class ICQIdent implements Serializable {
    private String file = "ICQIdent.xml";
    private String id; //My names
    private String pass; //Password

    /**
     * Throws if the file cannot be opened or parsed. readHostList parses by file name, and this
     * stream is closed in finally whether or not parsing succeeds.
     */
    public ICQIdent() throws Exception {
        FileInputStream in = new FileInputStream(file);
        try {
            readHostList(in);
        } finally {
            in.close();
        }
    }

    public void setID(String theId) //Main Method, sets the id and saves it
    {
        this.id = theId;
        saveICQId();
    }

    /**
     * Any failure while writing is reduced to a console line; the caller gets no signal.
     */
    public void saveICQId() {
        try {
            FileOutputStream out = new FileOutputStream(file);
            writeHostList(out);
            out.close();
        } catch (Exception e) {
            System.out.println("Exception caught in ICQIdent.saveICQId");
        }
    }

    private void readHostList(FileInputStream in) throws IOException,
            ClassNotFoundException,
            Exception {
        // load XML file
        SAXBuilder builder = new SAXBuilder();
        Document doc = builder.build(file);
        Element identitys = doc.getRootElement();
        List children = identitys.getChildren();
        // Only the root's first child is read; an empty root throws IndexOutOfBoundsException.
        Element element = (Element) children.get(0);
        // getChild returns null for a missing element, so a missing NUMBER or PWD makes the
        // constructor fail.
        id = element.getChild("NUMBER").getText();
        pass = element.getChild("PWD").getText();
    }

    private void writeHostList(FileOutputStream out) {
        try {
            Element idlist = new Element("ICQ_ID");
            Element idE = new Element("ID"); //writing ICQIdentys
            Element numberE = new Element("NUMBER");
            Element pwdE = new Element("PWD");
            numberE.setText(this.id);
            // The password keeps what was loaded; one typed at the start is not saved.
            pwdE.setText(this.pass);
            idE.addContent(numberE);
            idE.addContent(pwdE);
            idlist.addContent(idE);

            Document doc = new Document(idlist);
            XMLOutputter outputter = new XMLOutputter();
            // Three-space indent and line breaks make the written file readable; they do not
            // affect reading it back.
            outputter.setIndent("   ");
            outputter.setNewlines(true);
            outputter.output(doc, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getID() {
        return this.id;
    }

    protected String getPass() {
        return this.pass;
    }
}
