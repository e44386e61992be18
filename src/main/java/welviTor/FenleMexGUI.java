/*
 * Builds and runs the main window of a buddy messenger: a narrow frame at the right screen edge
 * with a logo button, tabs for LM, ICQ, AOL and MSN, and a shared toolbar. jbInit reads the LM
 * buddy list and rebuilds every panel, at startup and again after each add or remove, replacing
 * the dieBuddys, buttons and wins arrays. actionPerformed routes toolbar and buddy-label clicks by
 * the selected tab and opens one MessageWindow per buddy; WindowListen frees that buddy's slot
 * when its window closes. OnlineTest threads probe each buddy over TCP and switch its label icon
 * between online and offline.
 */
package welviTor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;

import fenlemex.BrowserControl;
import fenlemex.XMLHostItem;
import fenlemex.XMLHostList;
import fenlemex.aim.AIMPanel;

/**
 * Does the Interface
 */

public class FenleMexGUI extends JFrame implements ActionListener
{
	Border loweredBorder = new CompoundBorder(new SoftBevelBorder(BevelBorder.LOWERED),new EmptyBorder(5,5,5,5));
	static Border loweredBorder_s = new CompoundBorder(new SoftBevelBorder(BevelBorder.LOWERED),new EmptyBorder(5,5,5,5));
	boolean packFrame = false;
	JPanel contentPane;
	JTabbedPane tabbed;
	JPanel lm,aol,msn,tools,logoPanel;
	ICQPanel icq;
	/**
	 * dieBuddys, buttons and wins are parallel: index i is the same buddy in each, and jbInit
	 * sizes all three from the list it reads.
	 */
	XMLHostItem[] dieBuddys;
	MessageWindow[] wins;
	ICQMessageWindow[] icqWins;
	int buddyCount;
	BuddyLabel toolsB,addBuddy,remBuddy;
	BuddyLabel[] buttons;
	XMLHostList hostList;
	/**
	 * Shared 25x25 size, used as the cap for each toolbar button and as the spacer at the
	 * toolbar's end.
	 */
	Dimension d = new Dimension(25,25);
	ImageIcon online = new ImageIcon("online.gif");
	ImageIcon offline = new ImageIcon("offline.gif");
	ImageIcon del = new ImageIcon("delete.gif");
	ImageIcon add = new ImageIcon("add.gif");
	ImageIcon ping = new ImageIcon("ping.gif");
	ImageIcon logo = new ImageIcon("logo.gif");
	JButton logoButton = new JButton(logo);
	/**
	 * Built during field initialization with a reference to the frame still under construction;
	 * OnlineTest only stores it, and jbInit starts the thread later.
	 */
	OnlineTest ontest = new OnlineTest(this);



	/**Construct the frame 
	 */
	public FenleMexGUI() throws Exception
	{
    	// The ICQ panel is made once and kept across rebuilds; it is run only when its own setup
    	// succeeded, and wasInitialized gates the ICQ actions below.
    	icq = new ICQPanel();
		if(icq.wasInitialized) icq.run();
    	setLayoutSize();
		jbInit();
	}

	/**Component initialization 
	 * @throws Exception Any ugly error in the GUI
	*/
	private void jbInit() throws Exception
	{
		// On a rebuild the old components are removed first; on the first call contentPane is
		// still null.
		if (contentPane != null) contentPane.removeAll();
		contentPane = (JPanel)this.getContentPane();
		contentPane.setLayout(new BorderLayout(0,0));
		tabbed = new JTabbedPane();
		this.setTitle("LM_0.2_Alpha");
		hostList = new XMLHostList();
		dieBuddys = hostList.read();
		buddyCount = dieBuddys.length;
		// Each rebuild gives wins a new all-null array, so windows opened before it hold no slot
		// and a later click opens a fresh window for that buddy.
		wins = new MessageWindow[buddyCount];
		// Without a working ICQ panel icqWins stays null.
		if (icq.wasInitialized) icqWins = new ICQMessageWindow[icq.getHostItems().length];
		lm = createBorderPanel(true);
		aol = new AIMPanel();
		msn = createVerticalPanel(true);
		logoPanel = createBorderPanel(false);
		logoPanel.add(logoButton);
		logoButton.setToolTipText("Go to Fenlemex Homepage");
		// logoButton outlives the rebuilds, so it gets its listener only once
		if (logoButton.getActionListeners().length == 0) logoButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					BrowserControl.displayURL("http://homepage.example/");
				}
				
			});
		buttons = new BuddyLabel[buddyCount];
		for(int i=0;i< dieBuddys.length;i++)
		{
			// The label text is the nickname; actionPerformed finds the buddy by comparing this
			// text.
			buttons[i] = new BuddyLabel(dieBuddys[i].nickName);
			buttons[i].setMaximumSize(new Dimension(100,20));
			// Every label starts offline; only an OnlineTest pass changes the icon.
			buttons[i].setIcon(offline);
	    	buttons[i].setHorizontalAlignment(SwingConstants.LEFT);
	    	buttons[i].setHorizontalTextPosition(SwingConstants.RIGHT);

		}
		JPanel buddyPanel = createVerticalPanel(false);
		for(int i=0;i<buttons.length;i++)
		{
			buddyPanel.add(buttons[i]);
			buttons[i].addActionListener(this);
			buddyPanel.add(Box.createRigidArea(new Dimension(4,4)));
		} 
		// With an empty list a hint replaces the labels.
		if(buddyCount == 0)
		{
			buddyPanel.add(new JLabel("<html><b><p>Use the + Button below</p><p> to add Buddys </p><p>to your list</p></b></html>"));
		}
		tools = createHorizontalPanel_s(true);
		toolsB = new LButton(ping);
		toolsB.addActionListener(this);
		toolsB.setMaximumSize(d);
		toolsB.setToolTipText("LAN Buddys Online?");
		addBuddy = new LButton(add);
		addBuddy.addActionListener(this);
		addBuddy.setMaximumSize(d);
		addBuddy.setToolTipText("Add Buddy");
		remBuddy = new LButton(del);
		remBuddy.addActionListener(this);
		remBuddy.setMaximumSize(d);
		remBuddy.setToolTipText("Remove Buddy");
		tools.add(addBuddy);
		tools.add(remBuddy);
		tools.add(toolsB);
		tools.add(Box.createRigidArea(d));

		lm.add(buddyPanel,BorderLayout.CENTER);
		lm.add(tools,BorderLayout.SOUTH);
		tabbed.add("<html><b><font face=Tahoma>L<font color=blue>M</font></b></html>",lm);
		tabbed.add("<html><b><font face=Tahoma>ICQ</font></b></html>",icq);
		tabbed.add("<html><b><font face=Tahoma>AOL</font></b></html>",aol);
		tabbed.add("<html><b><font face=Tahoma>MSN</font></b></html>",msn);
		contentPane.add(logoPanel,BorderLayout.NORTH);
		contentPane.add(tabbed,BorderLayout.CENTER);
		// A Swing component has one parent, so this add takes tools out of lm: the toolbar sits
		// below the tabs whatever tab is shown, which is why actionPerformed checks the selected
		// tab.
		contentPane.add(tools,BorderLayout.SOUTH);
		
		this.setVisible(true);
		// jbInit runs again after every buddy change; the online check is started only once
		if (ontest.getState() == Thread.State.NEW) ontest.start();
	}

	/**Overridden so we can exit when window is closed 
	 * @param e the WindowEvent
	 */
	protected void processWindowEvent(WindowEvent e)
	{
		// The superclass runs first so the frame's listeners still see the event; System.exit then
		// ends the whole program, including the OnlineTest thread and any open message windows.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			System.exit(0);
		}
	}

	/** Reacts to Button pressed events from differrent buttons 
	 * @param e the ActionEvent
	*/
	public void actionPerformed(ActionEvent e)
	{
		Object quelle = e.getSource();
		// The cast holds for each source this class registers itself on: the buddy labels and the
		// three toolbar buttons are all BuddyLabels.
		BuddyLabel button = (BuddyLabel)quelle;
		if(button.equals(toolsB) && tabbed.getSelectedComponent().equals(lm))
		{
			// a check of its own, which runs once and ends
			new OnlineTest(this).start();
		}
		if(button.equals(addBuddy) && tabbed.getSelectedComponent().equals(lm))
		{
			String ip = JOptionPane.showInputDialog("Enter the ip of the new Buddy");
			String nick = JOptionPane.showInputDialog("Enter the nickname for the new buddy");
			// A cancelled or empty IP adds nothing, yet the list is still reread and the frame
			// rebuilt.
			if(ip != null && !ip.equals("")) hostList.addBuddy(ip,nick);
			try
			{
				jbInit();
			} 
			catch(Exception e1) 
			{
			    ICQPanel.CAT2.debug("Exception caught in FenleMex.actionPerformed"+e1.getLocalizedMessage());
				System.out.println("Exceptionm");
				e1.printStackTrace();
			}
		}
		if(button.equals(remBuddy) && tabbed.getSelectedComponent().equals(lm))
		{
			String arg[] = new String[dieBuddys.length];
			for(int i =0;i<arg.length;i++)
				arg[i] = dieBuddys[i].nickName;
			String delBuddy = JOptionPane.showInputDialog("Enter the Nick of the buddy to delete");
			hostList.removeBuddy(delBuddy);
			try
			{
				jbInit();
			} 
			catch(Exception e1) 
			{
			    ICQPanel.CAT2.debug("Exception caught in FenleMex.actionPerformed \n"+e1.getLocalizedMessage());
				System.out.println("Exceptionm");
				e1.printStackTrace();
			}
		}
		if(button.equals(addBuddy) && tabbed.getSelectedComponent().equals(icq) && icq.wasInitialized)
		{
			String ip = JOptionPane.showInputDialog("Enter the ICQ ID Number of the new Buddy");
			String nick = JOptionPane.showInputDialog("Enter the nickname for the new buddy");
	    	// The ICQ entry is stored first, then newContact, refresh and run bring the panel up
	    	// to date before the frame is rebuilt around it.
	    	icq.getBuddys().addBuddy(ip,nick);
	    	try
			{
	    		icq.newContact(ip);
	    		icq.refresh();
	    		icq.run();
	    		jbInit();
		  		// jbInit builds a new tab pane that opens on its first tab, so the kept ICQ panel
		  		// is selected again.
		  		tabbed.setSelectedComponent(icq);
	      }
			catch(Exception e1) 
			{
			    ICQPanel.CAT2.debug("Exception caught in FenleMex.actionPerformed"+e1.getLocalizedMessage());
				System.out.println("Exceptionm");
				e1.printStackTrace();
			}
		}
		if(button.equals(remBuddy) && tabbed.getSelectedComponent().equals(icq))
		{
		   	// Tested here rather than in the outer condition so that a remove click on the ICQ tab
		   	// never reaches the else branch below.
		   	if(icq.wasInitialized)
	    	{
	    		String arg[] = new String[icq.getHostItems().length];
				for(int i =0;i<arg.length;i++)
					arg[i] = icq.getHostItems()[i].nickName;
				String delBuddy = JOptionPane.showInputDialog("Enter the Nick of the buddy to delete");
				icq.getBuddys().removeBuddy(delBuddy);
				try
				{
				icq.refresh();
				icq.run();
				jbInit();
				// Reselected for the same reason as after an ICQ add.
				tabbed.setSelectedComponent(icq);
				} 
				catch(Exception e1) 
				{
				    ICQPanel.CAT2.debug("Exception caught in FenleMex.actionPerformed d"+e1.getLocalizedMessage());
					System.out.println("Exceptionm");
					e1.printStackTrace();
				}
	    	}
	    }
	    else if(tabbed.getSelectedComponent().equals(lm)) 
	    {
			// This else pairs only with the ICQ-remove test, so a click while the LM tab is
			// selected also ends here after the toolbar branches above; a window opens only where
			// a nickname equals the label text, e.g. a click on "Tom" opens slot 2 when
			// dieBuddys[2].nickName is "Tom".
			String buddy = button.getText();
				try
				{
					for(int i=0;i< dieBuddys.length;i++)
					{
						if(dieBuddys[i].nickName.equals(buddy))
						{
							// An existing window is left as it is; each matching nickname,
							// duplicates included, fills its own slot.
							if(wins[i] == null)
							{
								wins[i]=new MessageWindow(dieBuddys[i]);
								wins[i].addWindowListener(new WindowListen());
								
							}
							
						}
						
					}
		    	}
		    catch(Exception ex) {ex.printStackTrace();}
		}
	}

	/** getter method to get a XMLHostItem Array with all known Buddys
	  * @return XMLHostItem[] the known Buddys
	  */
	public XMLHostItem[] getBuddyList()
	{
		// Returns the live array; each rebuild assigns a new one, so a reference held earlier
		// keeps the old list.
		return dieBuddys;
	}

	/** getter method to get the number of known Buddies
	  * @return number of known buddies
	  */
	public int getBuddyCount()
	{
		// The count as of the last rebuild.
		return buddyCount;
	}

	/** getter method to get a window list with all known buddies
	  * @return MessageWindow[] a list with open windows
	  */
	public MessageWindow[] getWindowList()
	{
		return wins;
	}

	// instance method to create a Panel with Vertical Box Layout
	public JPanel createVerticalPanel(boolean threeD)
	{
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		p.setAlignmentY(TOP_ALIGNMENT);
		p.setAlignmentX(LEFT_ALIGNMENT);
		// Only panels asked for threeD get the lowered, padded border.
		if (threeD) p.setBorder(loweredBorder);
		return p;
	}
	// instance method to create a Panel with Border Layout
	public JPanel createBorderPanel(boolean threeD)
	{
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.setAlignmentY(TOP_ALIGNMENT);
		p.setAlignmentX(LEFT_ALIGNMENT);
		if (threeD) p.setBorder(loweredBorder);
		return p;
	}
	// instance method to create a Panel with Horizontal Layout
	public JPanel createHorizontalPanel(boolean threeD)
	{
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		p.setAlignmentY(TOP_ALIGNMENT);
		p.setAlignmentX(LEFT_ALIGNMENT);
		if (threeD) p.setBorder(loweredBorder);
		return p;
	}
	// Static method to be used anywhere
	public static JPanel createVerticalPanel_s(boolean threeD)
	{
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		p.setAlignmentY(TOP_ALIGNMENT);
		p.setAlignmentX(LEFT_ALIGNMENT);
		// The static variants use the class-wide border because they have no instance to read one
		// from.
		if (threeD) p.setBorder(loweredBorder_s);
		return p;
	}
	// Static method to be used anywhere
	public static JPanel createBorderPanel_s(boolean threeD)
	{
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.setAlignmentY(TOP_ALIGNMENT);
		p.setAlignmentX(LEFT_ALIGNMENT);
		if (threeD) p.setBorder(loweredBorder_s);
		return p;
	}
	// Static method to be used anywhere
	public static JPanel createHorizontalPanel_s(boolean threeD)
	{
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		p.setAlignmentY(TOP_ALIGNMENT);
		p.setAlignmentX(LEFT_ALIGNMENT);
		if (threeD) p.setBorder(loweredBorder_s);
		return p;
	}
	// Calculatin a Good Size for the Window
	public void setLayoutSize()
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getPreferredSize();
		// The frame is 180 wide, so its right edge meets the screen's. y uses the preferred size
		// of the still-empty frame, not the half-screen height set below: on a 1920x1080 screen
		// with a preferred height of 40, x = 1740, y = (1080 - 40 - 100) / 2 = 470, and the frame
		// is 180x540.
		int x = screenSize.width - 180;
		int y = (screenSize.height - frameSize.height - 100) / 2;
		this.setSize(180,screenSize.height/2);
		this.setLocation(x, y);
	}

	// The thread that Checks what Buddy is Online
  static class OnlineTest extends Thread
  {
  	/**
  	 * The frame whose arrays and icons each pass reads; fixed at construction.
  	 */
  	final FenleMexGUI owner;
    OnlineTest(FenleMexGUI gui)
    {
    	owner = gui;
    }
    public void run()
    {
    	while(true)
    	{
     	buddysOnline();
     	// The identity check against owner.ontest ends ping-button threads after one pass; the
     	// stored thread sleeps 20 seconds and repeats, and an interrupt only cuts that sleep
     	// short.
     	if (this != owner.ontest) return;
    	try
    	{
    	Thread.sleep(20000);
    	}
			catch(InterruptedException e)
			{
			}
    	}
    }
    public void buddysOnline()
    {
    	// Each check can take over a second (see TCPClient.isBuddyOn), so a full pass takes
    	// roughly that long per buddy. A rebuild may swap the arrays meanwhile, so the pass keeps
    	// its own and skips labels not made yet.
    	XMLHostItem[] buddys = owner.dieBuddys;
    	BuddyLabel[] labels = owner.buttons;
    	for(int i=0; i<buddys.length && i<labels.length;i++)
    	{
    		if(labels[i] != null)
    		{
    			// A fresh TCPClient per buddy; isBuddyOn reports online only when the probe's
    			// reply is "Server hello", so a missing or different reply shows offline.
    			labels[i].setIcon((new TCPClient()).isBuddyOn(buddys[i]) ? owner.online : owner.offline);
    		}
    	}
    }
  }
  // Clears the slot of a buddy's message window when it is closed
	class WindowListen implements WindowListener
	{

		public void windowClosing(WindowEvent e)
		{
			// Matched by ip, so every slot holding a window for that ip is cleared and the next
			// click on the buddy builds a new one. The bound dieBuddys.length equals wins.length
			// because jbInit sizes both from the same count.
			MessageWindow quelle = (MessageWindow)e.getSource();
			String vergl = quelle.getBuddy().ip;
			for(int i=0;i<dieBuddys.length;i++)
			if(wins[i] != null && wins[i].getBuddy().ip.equals(vergl)) wins[i] = null;
		}
		public void windowClosed(WindowEvent e){};
		public void windowActivated(WindowEvent e){};
		public void windowDeactivated(WindowEvent e){};
		public void windowGainedFocus(WindowEvent e){};
		public void windowIconified(WindowEvent e){};
		public void windowDeiconified(WindowEvent e){};
		public void windowLostFocus(WindowEvent e){};
		public void windowOpened(WindowEvent e){};
		public void windowStateChanged(WindowEvent e){};

	}
	// The littel Class to kill windows from the ICQ
	class ICQWindowListen implements WindowListener
	{

		public void windowClosing(WindowEvent e)
		{
			MessageWindow quelle = (MessageWindow)e.getSource();
			String vergl = quelle.getBuddy().ip;
			// Same slot clearing for ICQ windows, bounded by the ICQ host list that icqWins was
			// sized from; icqWins exists only when the ICQ panel initialized.
			for(int i=0;i<icq.getHostItems().length;i++)
			if(icqWins[i] != null && icqWins[i].getBuddy().ip.equals(vergl)) icqWins[i] = null;
		}
		public void windowClosed(WindowEvent e){};
		public void windowActivated(WindowEvent e){};
		public void windowDeactivated(WindowEvent e){};
		public void windowGainedFocus(WindowEvent e){};
		public void windowIconified(WindowEvent e){};
		public void windowDeiconified(WindowEvent e){};
		public void windowLostFocus(WindowEvent e){};
		public void windowOpened(WindowEvent e){};
		public void windowStateChanged(WindowEvent e){};

	}
}
