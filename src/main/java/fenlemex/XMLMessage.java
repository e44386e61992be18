/*
 * Builds and parses the XML envelope used for LAN messages: a message root with from, to and task
 * attributes and one body child. The three-argument constructor makes a text message with task
 * message. The two-argument one makes a ping with task online and an empty body. built parses a
 * received string and returns a new XMLMessage rather than filling the one it is called on.
 */
package fenlemex;

import java.io.StringReader;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class XMLMessage
{

	Element message;
	Element body; 
	Document doc;
	String theMessage;
	public boolean isPingMessage=false;
	String ipfrom;
	String ipto;
	String task;
	public String theText;
	XMLMessage message1;
	
public XMLMessage()
{
	
}
	public XMLMessage(String text, String from, String to)
	{
	isPingMessage = false;
	ipfrom = from;
	ipto = to;
	theText = text;
	message = new Element ("message");
	message.setAttribute("from",from);
	message.setAttribute("to",to);
	message.setAttribute("task","message");
	doc = new Document(message);	
	body = new Element("body");
	body.setText(text);
	message.addContent(body);	
	}
	
	public XMLMessage (String from, String to)
	{
	isPingMessage = true;
	ipfrom = from;
	ipto = to;
	message = new Element ("message");
	message.setAttribute("from",from);
	message.setAttribute("to",to);
	message.setAttribute("task","online");
	doc = new Document(message);	
	body = new Element("body");
	message.addContent(body);	
	}

/**
 * Returns the document built by a constructor as one XML string; print writes the same text to
 * standard output.
 */
public String print1()
{
	try
     { 
     SAXBuilder parser = new SAXBuilder();

      // Ausgabe ...
      XMLOutputter fmt = new XMLOutputter();
      theMessage = fmt.outputString(doc);
 	}
     catch (Exception e)
     { 
      e.printStackTrace();
     }
     return theMessage;
}

	public void print()
	{
	try
     { 
     SAXBuilder parser = new SAXBuilder();

      // Ausgabe ...
      XMLOutputter fmt = new XMLOutputter();
      fmt.output(doc, System.out);
    }
     catch (Exception e)
     { 
      e.printStackTrace();
     }
	}

	public XMLMessage built(String data)
	{
		try
	     { 
	     	SAXBuilder builder = new SAXBuilder();
	     	// incoming data comes from the network, so no DOCTYPE (and no external entities) is accepted
	     	builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

	     	//parst String und macht ihn zum XML-Dokument
	     	Document doc = builder.build(new StringReader(data));
	     
	     	Element message = doc.getRootElement();
			ipfrom=message.getAttribute("from").getValue();
			ipto=message.getAttribute("to").getValue();
			task=message.getAttribute("task").getValue();
			// Any task other than message, online included, is treated as a ping.
			if(task.equals("message"))
			{
			String body = message.getChild("body").getText();
			message1 = new XMLMessage(body, ipfrom, ipto);
			}
			else
			message1 = new XMLMessage(ipfrom, ipto);	
		}
		catch (Exception e)
		{
			// A parse error or a missing from, to or task attribute ends up here, so the caller
			// gets null.
			e.printStackTrace();
			message1 = null;
		}
		return message1;
		
	}
	
	/**
	 * Prints a sample text message to standard output.
	 */
	public static void main(String[] args)
	{
		XMLMessage test = new XMLMessage("der Text", "7878", "4545");
		test.print();	
	}
}
