/*
 * Opens a chat window for one AIM buddy: the constructor lays out a received-text area, an input
 * area and a send button from top to bottom, centres the frame and shows it. Clicking send echoes
 * the typed text into the transcript with the prefix "You: ", hands it to the OutHandler with the
 * buddy's id, then clears the input. The OutHandler and identity do not come through the
 * constructor; callers supply them through the setters, and the handler must be set before the
 * first send click.
 */
package fenlemex;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;

import fenlemex.aim.AIMHostItem;
import fenlemex.aim.AIMIdent;
import fenlemex.aim.OutHandler;

public class AIMMessageWindow
	extends MessageWindow
	implements ActionListener								
{

	boolean packFrame = false;

	JButton button1 = new JButton(Constants.BUTTON_SEND);
	Container cp ;
	JPanel contentPane;
	Box buttonBox;

	TCPClient client;

	AIMHostItem theBuddy;
	AIMIdent ident;
	OutHandler out;
	
	/**
	 * The order matters here: jbInit sets the 400x300 size that setLayoutSize reads to centre the
	 * frame, so swapping those two calls would centre a frame of size zero.
	 */
	public AIMMessageWindow(AIMHostItem buddy)throws Exception	
	{
		jbInit(buddy.id);
		this.setLayoutSize();
		theBuddy = buddy;
		button1.addActionListener(this);
		
		client = new TCPClient(buddy.id);
		buttonBox=Box.createHorizontalBox();
		buttonBox.add(button1);
		
		empfangen.setMinimumSize(new Dimension(200,200));
		empfangen.setEditable(false);
		empf.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		send.setSize(new Dimension(100,30));
		send.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	
		contentPane.add(empf);
		contentPane.add(Box.createRigidArea(new Dimension(10,10)));
		contentPane.add(send);
		contentPane.add(Box.createRigidArea(new Dimension(10,10)));
		contentPane.add(buttonBox);
		
		this.setVisible(true);
		this.setIconImage(new ImageIcon(Constants.IMAGE_AIM).getImage());
		senden.requestFocusInWindow();
		senden.selectAll();
	}
	
	/** Without a buddy, the window gets an empty one. */
	public AIMMessageWindow() throws Exception
	{
		this(new AIMHostItem(""));
	}

	private void jbInit(String theTitle)			
	{

		contentPane = (JPanel)this.getContentPane();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		this.setSize(new Dimension(400,300));
		this.setTitle(theTitle+"  "+"AIM");
	}

	protected void processWindowEvent(WindowEvent e)
	{

		super.processWindowEvent(e);
	
	}
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++Set Methoden++++++++++++++++++++++++++++++++++++++++++++++++++++	
	
	public void setIdent(AIMIdent the_ident)
	{
		ident = the_ident; 
	}
		
	public void setOutHandler(OutHandler the_out)
	{
		out = the_out;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		Object quelle = e.getSource();
		if (quelle == button1)
		{
			empfangen.setText(empfangen.getText()+"\n"+"You: "+senden.getText());
			// The input field is read again after the echo line; out stays null until
			// setOutHandler has been called.
			out.sendMessage(theBuddy.id,senden.getText());
			senden.setText("");
			senden.requestFocus();
			
		}	
	} 
	private void setLayoutSize() 
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();
	
		// Centring example: on a 1280x1024 screen the 400x300 frame lands at x = (1280-400)/2 =
		// 440 and y = (1024-300)/2 = 362.
		int x = (screenSize.width - frameSize.width) /2;
		int y = (screenSize.height - frameSize.height) /2;
		this.setLocation(x,y);
	}
	
	public AIMHostItem getBuddy()
	{
		return theBuddy;
	}

}
