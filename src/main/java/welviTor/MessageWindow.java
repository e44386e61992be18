package welviTor;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import fenlemex.XMLHostItem;

/**
 * The window the opens to or from the buddy to write messages.
 */
public class MessageWindow extends JFrame implements ActionListener
{
	boolean packFrame = false;
	JButton button1 = new JButton("senden");
	Container cp;
	JTextArea empfangen = new JTextArea("Text comes here");
	JTextArea senden = new JTextArea("Text goes here");
	JScrollPane empf = new JScrollPane(empfangen);
	JScrollPane send = new JScrollPane(senden);
	JPanel contentPane;
	Box buttonBox;
    TCPClient client;
     XMLHostItem theBuddy;
    /**Construct the frame
	 * @param buddy The buddy this Window is for
	 * @throws Exception Any ugly error
   */
	public MessageWindow(XMLHostItem buddy) throws Exception
	{
	    jbInit(buddy.nickName);
	    setLayoutSize();
	    theBuddy = buddy;
	    button1.addActionListener(this);
		// Each window keeps one TCPClient bound to the buddy's IP; every send opens a new
		// connection through it.
		client = new TCPClient(buddy.ip);
		buttonBox = Box.createHorizontalBox();
		buttonBox.add(button1);
		empfangen.setMinimumSize(new Dimension(200, 200));
		empfangen.setEditable(false);
		send.setSize(new Dimension(100, 20));
		send.setPreferredSize(new Dimension(100, 20));
		contentPane.add(empf);
		contentPane.add(Box.createRigidArea(new Dimension(10,10)));
		contentPane.add(send);
		contentPane.add(Box.createRigidArea(new Dimension(10,10)));
		contentPane.add(buttonBox);
		empfangen.requestFocus();
		this.setVisible(true);
	}

	// Constructor without a buddy: the window gets an empty one
	public MessageWindow() throws Exception
	{
		this(new XMLHostItem("", ""));
	}

	/**Component initialization
	 * @param theTitle title of the window
	   */
	private void jbInit(String theTitle)
	{
    contentPane = (JPanel)this.getContentPane();
    contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		this.setSize(new Dimension(400,300));
		this.setTitle(theTitle);
	}

	protected void processWindowEvent(WindowEvent e)
	{
		super.processWindowEvent(e);
	}
    // Reacts to the Button and sends the Message as XML over TCP using TCPClient
	public void actionPerformed(ActionEvent e)
	    {
	            Object quelle = e.getSource();
	            if (quelle==button1){

	                // The message is echoed locally before sending, so it appears even if delivery
	                // fails.
	                empfangen.setText(empfangen.getText()+"\n"+"You:"+senden.getText());
                        try{
							// Every IOException of sentText reaches the offline note below.
							client.sentText(senden.getText());
	          	            senden.setText("");
	                    	senden.requestFocus();
	                    	}
				catch(IOException ioEx)
				{
					empfangen.setText(empfangen.getText()+"\n"+"User "+theBuddy.nickName+" seems to be offline");
					senden.requestFocus();
				}

	            }
		}
	// getter Method for MessageWindow Plugins
	public JTextArea getSendenPanel()
	{
		return senden;
	}
	// getter Method for MessageWindow Plugins
	public JTextArea getEmpfangenPanel()
	{
		return empfangen;
	}
        public XMLHostItem getBuddy()
        {
        	return theBuddy;
        }
    private void setLayoutSize()
    {
        //Get the desktop size
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = this.getSize();
        // The window is centred on the screen.
        int x = (screenSize.width - frameSize.width) /2;
        int y = (screenSize.height - frameSize.height)/2;
        this.setLocation(x, y);
    }
}
