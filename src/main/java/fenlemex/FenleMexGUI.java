package fenlemex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import fenlemex.aim.AIMHostItem;
import fenlemex.aim.AIMPanel;

/**
 * The main window: a tab each for LAN, ICQ, AOL and MSN buddies, with one shared tool bar whose
 * buttons act on the selected tab.
 */
public class FenleMexGUI extends JFrame implements ActionListener {
	 boolean packFrame = false;
	  JPanel contentPane;
	  JTabbedPane tabbed;
	  JPanel lm, msn, tools,logoPanel;
	  AIMPanel aol;
	  ICQPanel icq;
	  XMLHostItem[] dieBuddys;
	  LanMessageWindow[] wins;
	  ICQMessageWindow[] icqWins;
	  int buddyCount; //Anzahl der gespeicherten Buddys
	  BuddyLabel toolsB,addBuddy,remBuddy;
	  BuddyLabel[] buttons; //Array mit Buddy  Buttons
	  XMLHostList hostList;
	  Dimension d=new Dimension(25,25);
	  ImageIcon online=new ImageIcon(Constants.IMAGE_ONLINE); //Buddy ist online
	  ImageIcon offline=new ImageIcon(Constants.IMAGE_OFFLINE); //Buddy Offline
	  ImageIcon del=new ImageIcon(Constants.IMAGE_DELETE);
	  ImageIcon add=new ImageIcon(Constants.IMAGE_ADD);
	  ImageIcon ping=new ImageIcon(Constants.IMAGE_PING);
	  ImageIcon logo=new ImageIcon(Constants.IMAGE_LOGO);
	  JButton logoButton=new JButton(logo);
	  OnlineTest ontest=new OnlineTest(this);
	  //Construct the frame
	  public FenleMexGUI()throws Exception {
		icq=new ICQPanel();
		// run() is only called when the ICQ panel reports a successful initialization.
		if(icq.wasInitialized)icq.run();
	    setLayoutSize();
	    setIconImage(new ImageIcon(Constants.IMAGE_ONLINE).getImage());
	    jbInit();
	  }
	  	  
	  /**
	   * Rebuilds the whole window from the stored buddy list; it is called again after every add
	   * or remove, so each call replaces the buddy arrays and the open-window array.
	   */
	  private void jbInit() throws Exception  {
	    // On a repeated call the old children are cleared first so the panels are not added twice.
	    if(contentPane!=null)contentPane.removeAll();
	    contentPane = (JPanel) this.getContentPane();
	    contentPane.setLayout(new BorderLayout(0,0));
	    tabbed=new JTabbedPane();
	    setTitle("LM_0.2_Alpha");

	    //-----------------------------------
	    //Initialisiere die Liste der Buddy
	    hostList=new XMLHostList(); //Hol´ die Liste der Buddys/Hosts
	    dieBuddys=hostList.read();
	    buddyCount=dieBuddys.length;
	    // wins is recreated here, so windows opened before a rebuild are no longer tracked by
	    // index.
	    wins=new LanMessageWindow[buddyCount];
	    // icqWins stays null when ICQ was not initialized.
	    if(icq.wasInitialized) icqWins=new ICQMessageWindow[icq.getHostItems().size()];
	    lm=GUIHelpers.createBorderPanel(true);
	    aol=new AIMPanel();
	    msn=GUIHelpers.createVerticalPanel(true);

	    logoPanel=GUIHelpers.createBorderPanel(false);
	    logoPanel.add(logoButton);
	    logoButton.setToolTipText("Go to Fenlemex Homepage");
	    // logoButton outlives the rebuilds, so it gets its listener only once
	    if(logoButton.getActionListeners().length==0) logoButton.addActionListener(new java.awt.event.ActionListener(){
	    	public void actionPerformed(ActionEvent e){
	    		BrowserControl.displayURL("http://messenger.example/");
	    	}
	    });
	    // buttons[i] corresponds to dieBuddys[i] and carries it as its host item.
	    buttons=new BuddyLabel[buddyCount];
	    //Erzeuge die Buddy Buttons
	    for(int i=0;i<dieBuddys.length;i++){
	      buttons[i]=new BuddyLabel(dieBuddys[i]);
	      buttons[i].setMaximumSize(new Dimension(100,20));
	      buttons[i].setIcon(offline);
	      buttons[i].setHorizontalAlignment(SwingConstants.LEFT);
	      buttons[i].setHorizontalTextPosition(SwingConstants.RIGHT);
	    }
	    JPanel buddyPanel=GUIHelpers.createVerticalPanel(false);
	    //Fuege Buttons in buddyPanel
	    for(int i=0;i<buttons.length;i++){
	      buddyPanel.add(buttons[i]);
	      buttons[i].addActionListener(this);
	      buddyPanel.add(Box.createRigidArea(new Dimension(4,4)));
	    }
	  // With no stored buddies, a hint label takes the place of the button list.
	  if(buddyCount==0) buddyPanel.add(new JLabel("<html><b><p>Use the + Button below</p><p> to add Buddys </p><p>to your list</p></b></html>"));

	  tools=GUIHelpers.createHorizontalPanel_s(true);
	    //Initialisiere die Buttons
	    toolsB=new LButton(ping);
	    toolsB.addActionListener(this);
	    toolsB.setMaximumSize(d);
	    toolsB.setToolTipText("LAN Buddys Online?");
	    addBuddy=new LButton(add);
	    addBuddy.addActionListener(this);
	    addBuddy.setMaximumSize(d);
	    addBuddy.setToolTipText("Add Buddy");
	    remBuddy=new LButton(del);
	    remBuddy.addActionListener(this);
	    remBuddy.setMaximumSize(d);
	    remBuddy.setToolTipText("Remove Buddy");
	    //Fuege Buttons dem Panel tools hinzu
	    tools.add(addBuddy);
	    tools.add(remBuddy);
	    tools.add(toolsB);
	    tools.add(Box.createRigidArea(d));//neuen Platz erzeugen
	    lm.add(buddyPanel,BorderLayout.CENTER);
	    lm.add(tools,BorderLayout.SOUTH);

	    tabbed.add("<html><b><font face=Tahoma>L<font color=blue>M</font></b></html>",lm);
	    tabbed.add("<html><b><font face=Tahoma>ICQ</font></b></html>",icq);
	    tabbed.add("<html><b><font face=Tahoma>AOL</font></b></html>",aol);
	    tabbed.add("<html><b><font face=Tahoma>MSN</font></b></html>",msn);
	    contentPane.add(logoPanel,BorderLayout.NORTH);
	    contentPane.add(tabbed,BorderLayout.CENTER);
	    // tools was first added to lm's SOUTH; adding it here moves it, since a component has only
	    // one parent, so it appears below the tabs for every tab.
	    contentPane.add(tools,BorderLayout.SOUTH);
	      this.setVisible(true);
	      //Der Online-Test darf nur einmal gestartet werden
	      if(ontest.getState()==Thread.State.NEW) ontest.start();
	      this.toFront();

	  }

	 //Overridden so we can exit when window is closed
	  protected void processWindowEvent(WindowEvent e) {
	    super.processWindowEvent(e);
	    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
	      System.exit(0);
	    }
	  }

	/**
	 * Every listener source is cast to BuddyLabel; the meaning of a tool button depends on which
	 * tab is selected.
	 */
	public void actionPerformed(ActionEvent e) {
	    Object quelle=e.getSource();
	    BuddyLabel button=(BuddyLabel)quelle;
	    //Drücke den Ping-Button
	    if(button.equals(toolsB)&&tabbed.getSelectedComponent().equals(lm)){
	    	// A fresh thread is used for a manual check because the periodic ontest has already
	    	// been started; it checks once and ends.
	    	OnlineTest topTest=new OnlineTest(this);
	    	topTest.start();
	    	
	    }
	    if(button.equals(addBuddy)&&tabbed.getSelectedComponent().equals(lm)){
	    	String ip=JOptionPane.showInputDialog("Enter the ip of the new Buddy");
	    	if(ip!=null && ip.length()>0){
	    		String nick=JOptionPane.showInputDialog("Enter the nickname for the new buddy");
	    		if(nick !=null && nick.length()>0){
		    		hostList.addBuddy(ip,nick); //Erzeuge neuen Buddy
		    		//Wenn OK gedrückt wird, muß die GUI aktualisiert werden
		    		try{
		    			jbInit();
		    		}catch(Exception e1){
	        			ICQPanel.CAT2.debug("Exception caught in FenleMex.actionPerformed"+e1.getLocalizedMessage());
		    			System.out.println("Exceptionm");
		    			e1.printStackTrace();
		    		}
	    		}
	    	}else{
	    		GUIHelpers.showWarningDialog(this);
	    	}
	    }
	  //Drücke remBuddy Button von LanMessenger
	    if(button.equals(remBuddy)&&tabbed.getSelectedComponent().equals(lm)){
	    	String[]arg=new String[dieBuddys.length];
	    	for(int i=0;i<arg.length;i++){ //Hole die einzelnen Buddys
	    		arg[i]=dieBuddys[i].nickName;
	    	}
	    	//Lasse einen Buddy auswählen, der entfernt werden soll
	    	String delBuddy=JOptionPane.showInputDialog("Enter the Nick of the buddy to delete");
	    	// A cancelled dialog passes null on to removeBuddy.
	    	hostList.removeBuddy(delBuddy); //Lösche den Buddy aus der Hostliste
	    	try{
	    		jbInit();
	    	}catch(Exception e1){
	    		ICQPanel.CAT2.debug("Exception caught in FenleMex.actionPerformed \n"+e1.getLocalizedMessage());
	    		System.out.println("Exceptionm");
	    		e1.printStackTrace();
	    	}
	    }
	    //Drücke AOL-Panel  AOL addBuddy-Button
	    if(button.equals(addBuddy)&&tabbed.getSelectedComponent().equals(aol)){
	    	String ip=JOptionPane.showInputDialog("Enter the AIM ID Number of the new Buddy");
	    	if(ip!=null && ip.length()>0){
	    		String nick=JOptionPane.showInputDialog("Enter the nickname for the new buddy");
	    		if(nick !=null && nick.length()>0){
	        		aol.aimBuddys.addBuddy(ip,nick); //Erzeuge neuen Buddy
	    		
	        		//Wenn OK gedrückt wird, muß die GUI aktualisiert werden
	        		try{
	        			jbInit();
	 		    	}catch(Exception e1){
		    			System.out.println("Exceptionm");
	 		    		e1.printStackTrace();
	 		    		AIMPanel.getCAT2().debug(e1.getLocalizedMessage()); 	
		    		}
	    		}
	    	}else{
	    		 GUIHelpers.showWarningDialog(this);
	    	}
	    }
		//Drücke remBuddy Button von AIM-Panel
	    if(button.equals(remBuddy)&&tabbed.getSelectedComponent().equals(aol)){
	    	String[]arg=new String[aol.getAimHostItems().size()];
	    	for(int i=0;i<arg.length;i++){ //Hole die einzelnen Buddys
	    		arg[i]=((AIMHostItem)aol.getAimHostItems().get(i)).id;
	    	}
	    	//Liste mit den Buddys
	    	Object[] p=aol.getAimHostItems().toArray();
	    	//Lasse einen Buddy auswählen, der entfernt werden soll
	    	Object delBuddy=JOptionPane.showInputDialog(null,"Choose the buddy you want to delete",
	    			"Delete Buddy from List", JOptionPane.PLAIN_MESSAGE,
				    null, p,null);
	    	if(delBuddy!=null){
		    	aol.aimBuddys.removeBuddy((AIMHostItem)delBuddy); //Lösche den Buddy aus der Hostliste
		    	try{
		    		jbInit();
		    	}catch(Exception e1){
		    		System.out.println("Exceptionm");
		    		e1.printStackTrace();
		    		AIMPanel.getCAT2().debug("Exception caught in tellator.ICQPanel"+e1.getLocalizedMessage());
		    	}
	    	}
	    	}
	    //Drücke addBuddy-Button innerhalb des ICQPanel
	    if(button.equals(addBuddy)&&tabbed.getSelectedComponent().equals(icq)&&icq.wasInitialized){
	    	String ip=JOptionPane.showInputDialog("Enter the ICQ ID Number of the new Buddy");
	    	if(ip!=null && ip.length()>0){
	    		String nick=JOptionPane.showInputDialog("Enter the nickname for the new buddy");
	    		if(nick !=null && nick.length()>0){
	    				//Füge neuen Buddy in die interne Liste
	        			icq.getICQBuddys().addBuddy(ip,nick);
	        			try{
	        				//ICQ-Contactliste updaten
	        				icq.newContact(ip);
	        				//Interne Buddy Liste neu initialisieren
	        				icq.refresh();
	        				// The ICQ panel is refreshed and run again before the window rebuild
	        				// so the new contact shows up.
	        				icq.run(); 
	        				//Wenn OK gedrückt wird, muß die GUI aktualisiert werden
	        				jbInit();
			    			// jbInit builds a new tab pane that starts on the first tab, so the
			    			// ICQ tab is selected again.
			    			tabbed.setSelectedComponent(icq);
				    	}catch(Exception e1){
				    		ICQPanel.CAT2.debug("Exception caught in FenleMex.actionPerformed"+e1.getLocalizedMessage());
				    			System.out.println("Exceptionm");
				    					e1.printStackTrace();	
		    		}
		    	}
	    	}else{
	    		GUIHelpers.showWarningDialog(this);
	    	}
	    }
		//Drücke RemBuddy Button von ICQ-Panel
	    if(button.equals(remBuddy)&&tabbed.getSelectedComponent().equals(icq)){
	    	if(icq.wasInitialized){
		    	String[]arg=new String[icq.getHostItems().size()];
		    	for(int i=0;i<arg.length;i++){ //Hole die einzelnen Buddys
		    		arg[i]=((XMLHostItem)icq.getHostItems().get(i)).nickName;
		    	}
		    	//Liste mit den Buddys
		    	Object[] p=icq.getHostItems().toArray();
		    	//Lasse einen Buddy auswuehlen, der entfernt werden soll
		    	Object delBuddy=JOptionPane.showInputDialog(null,"Choose the buddy you want to delete",
		    			"Delete Buddy from List", JOptionPane.PLAIN_MESSAGE,
					    null, p,null);
		    	if(delBuddy!=null){
			    	icq.getICQBuddys().removeBuddy((XMLHostItem)delBuddy); //Lösche den Buddy aus der Hostliste
			    	try{
			    		//Refresh internal ICQ Liste
			    		icq.refresh();
			    		icq.run();
						jbInit();
	    				tabbed.setSelectedComponent(icq);
				    	
	    			}catch(Exception e1){
	    				ICQPanel.CAT2.debug("Exception caught in FenleMex.actionPerformed d"+e1.getLocalizedMessage());
	    					System.out.println("Exceptionm");
	    							e1.printStackTrace();
	    		}
		    	}
	    	}
	    }else{
	    /*Normal Case Lan Messenger Button was pressed*/ 
	    	if(tabbed.getSelectedComponent().equals(lm)){
		    	String buddy=button.getText();
		    	try{
		    		for(int i=0;i<dieBuddys.length;i++){
		    			// Buddies are matched by nickname; a window is opened only if none is
		    			// tracked for that index, so a second click does not open a duplicate.
		    			if(dieBuddys[i].nickName.equals(buddy)){
		    				if(wins[i]==null){
		    					wins[i]=new LanMessageWindow(dieBuddys[i]);
		    					wins[i].addWindowListener(new WindowListen());
		    				}
		    			}
		    		}
		    	}catch(Exception ex){ex.printStackTrace();}
		    }
	    }
	  }

	  /** Gibt die Liste der Buddys zurück*/
	 public XMLHostItem[] getBuddyList(){
		 return this.dieBuddys;
	 }
	 
	 public int getBuddyCount(){
		 return this.buddyCount;
	 }
	 
	 public LanMessageWindow[] getWindowList(){
	   return this.wins;
	  }

	  /**
	   * Docks the frame to the right screen edge, 180 pixels wide and half the screen tall; for
	   * example, on a 1920x1080 screen, x is 1740 and the height is 540.
	   */
	  public void setLayoutSize(){
	    Toolkit tool=Toolkit.getDefaultToolkit();
	    Dimension screenSize=tool.getScreenSize();
	    Dimension frameSize=this.getPreferredSize();
	    int x,y;
	    x=screenSize.width-180;
	    y = (screenSize.height - frameSize.height - 100 ) / 2;
	    this.setSize(180, screenSize.height/2);
        this.setLocation(x, y);
	  }

	  /**Prueft periodisch, welche LAN Buddys online sind*/
	  static class OnlineTest extends Thread{
	  	final FenleMexGUI owner;
	  	OnlineTest(FenleMexGUI gui){
	  		this.owner=gui;
	  	}
	  	public void run(){
	  		while(true){
	  		this.buddysOnline();
	  		if(this!=owner.ontest) return;
	  		try{
	  			Thread.sleep(20000L);
	  		}catch(InterruptedException iE){}
	  		}
	  	}
	  	
	  	public void buddysOnline(){	
	  		// Each check may block for about 1.2 seconds per buddy, so a whole round takes about
	  		// that long times the buddy count. Each label checks its own buddy, so a rebuild in
	  		// between cannot pair it with another one.
	  		BuddyLabel[] buttons=owner.buttons;
	  		for (int i = 0; i < buttons.length; i++) {
	  			if (buttons[i] != null) {
	  				buttons[i].setIcon(new TCPClient().isBuddyOn(buttons[i].getHostItem()) ? owner.online : owner.offline);
	  			}
	  
	  		}
	  
	  	}
		  
	  }//end OnlineTest class
	  /**
	   * Clears the slot of a closed LAN window, matching by IP, so clicking the buddy again opens
	   * a new window.
	   */
	  class WindowListen implements WindowListener{
	  	public void windowClosing(WindowEvent e){
	  		LanMessageWindow quelle=(LanMessageWindow)e.getSource();
	  		String vergl=quelle.getBuddy().ip;
	  		for(int i=0;i<dieBuddys.length;i++){
	  			if(wins[i]!=null){
	  				if(wins[i].getBuddy().ip.equals(vergl)) wins[i]=null;
	  			}
	  		}
	  	}
		public void windowActivated(WindowEvent arg0) {}
		public void windowClosed(WindowEvent arg0) {}
		public void windowDeactivated(WindowEvent arg0) {}
		public void windowDeiconified(WindowEvent arg0) {}
		public void windowGainedFocus(WindowEvent arg0) {}
		public void windowIconified(WindowEvent arg0) {}
		public void windowLostFocus(WindowEvent arg0) {}
		public void windowOpened(WindowEvent arg0) {}
		public void windowStateChanged(WindowEvent arg0) {}
	  }
	  
	  class ICQWindowListen implements WindowListener{
	  		public void windowClosing(WindowEvent e){
	  			// The source is cast to LanMessageWindow, so this listener expects the windows it
	  			// is attached to to be of that type.
	  			LanMessageWindow quelle=(LanMessageWindow)e.getSource();
	  			String vergl=quelle.getBuddy().ip;
	  			for(int i=0;i<icq.getHostItems().size();i++){
	  				if(icqWins[i]!=null){
	  					if(icqWins[i].getBuddy().ip.equals(vergl)) icqWins[i]=null;
	  				}
	  			}
	  		}
			public void windowActivated(WindowEvent arg0) {}
			public void windowClosed(WindowEvent arg0) {}
			public void windowDeactivated(WindowEvent arg0) {}
			public void windowDeiconified(WindowEvent arg0) {}
			public void windowGainedFocus(WindowEvent arg0) {}
			public void windowIconified(WindowEvent arg0) {}
			public void windowLostFocus(WindowEvent arg0) {}
			public void windowOpened(WindowEvent arg0) {}
			public void windowStateChanged(WindowEvent arg0) {}	  	
	  }
}
