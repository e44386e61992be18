/*
 * Builds a Swing panel that lists ICQ buddies read from an XML file, logs in to ICQ through the
 * jcq2k messaging plugin and opens one message window per buddy. The constructor resolves the
 * stored identity. An empty ID prompts for a number or the opt-out, the stored value NEVER gives
 * an empty panel, and otherwise jbInit builds the list and a password is read or requested. jbInit
 * fills the arrays dieBuddys, buttons, wins and contacts, whose indices must stay aligned. run
 * uses the plugin created by jbInit, registers the event listener and then logs in; incoming
 * events are matched to buddies by their ID.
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
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;

import org.jcq2k.MessagingNetwork;
import org.jcq2k.MessagingNetworkException;
import org.jcq2k.MessagingNetworkListener;
import org.jcq2k.util.joe.Logger;
import org.jcq2k.util.joe.StringUtil;

import fenlemex.XMLHostItem;

/**
 * <p>Description: Panel with the ICQ buddy list. </p>
 */
public class ICQPanel extends JPanel implements ActionListener, Runnable {

  Border loweredBorder = new CompoundBorder(new SoftBevelBorder(SoftBevelBorder.
    LOWERED), new EmptyBorder(5, 5, 5, 5));
  ImageIcon del  = new ImageIcon("delete.gif");
  ImageIcon add  = new ImageIcon("add.gif");
  ImageIcon ping = new ImageIcon("ping.gif");
  ImageIcon online = new ImageIcon("online.gif");
  ImageIcon offline = new ImageIcon("offline.gif");
  LButton toolsB; //Contains Extras
  LButton addBuddy; //ADD Buddy to List
  LButton remBuddy; //REM Buddy from List
  LButton loginICQ; //LOGIN to ICQ
  Dimension d = new Dimension(25,25);
  /*logging log4j*/
  protected static final org.log4j.Category CAT2 = org.log4j.Category.getInstance(
      "errorCategory");
  private static final org.log4j.Category CAT = org.log4j.Category.getInstance(
      "debugCategory");
  private Thread thread;
  MessagingNetwork plugin;
  /**
   * Makes log() run one caller at a time, so the two lines of one call are not interleaved with
   * another call's output.
   */
  Object eventLogLock = new Object();
  public ICQbuddyList icqBuddys;
  /**
   * Set only at the end of jbInit; it stays false when the identity is NEVER.
   */
  public boolean wasInitialized =false;
  XMLHostItem[] dieBuddys;
  /**
   * Open message window per buddy, indexed like dieBuddys. Null means no window is open, which
   * lets a click or an incoming message create one; WindowListen resets the slot on close.
   */
  ICQMessageWindow wins[];
  int buddyCount;
  BuddyLabel[] buttons ;
  ICQIdent icqIdent = new ICQIdent();
  private String pass;
  private String id;
  /**
   * Buddy IDs given to plugin.login, so the server reports their status.
   */
  private String[] contacts;

  public ICQPanel() throws Exception {


    CAT2.debug("Starting to initialize ICQPanel..");
    id = icqIdent.getID(); //Get ICQ ID

//////CASE_I : NO ID FOUND!
if (id.equals("")){
  // The message array holds the prompt, a text field for the number and an opt-out button.
  // showOptionDialog displays them, and the values are read back afterwards whichever button
  // closed the dialog.
  Object[] oMessageAndInput = new Object[3];
  oMessageAndInput[0] = "<html><p>You have not configured an ICQ Identity yet.</p><p> Please enter your ICQ Number</p></html>";
  oMessageAndInput[1] = new JTextField();
  oMessageAndInput[2] = new JRadioButton("<html><b><p>Never ask again about this ICQ thing,</p><p> I do not want to use it</p></b></html>");
JOptionPane.showOptionDialog(this, oMessageAndInput,"ICQ Identity",
	  JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
          null,   null);

            id = ((JTextField) oMessageAndInput[1]).getText();
            boolean never = ((JRadioButton) oMessageAndInput[2]).isSelected();
    // With the opt-out selected, no list is built and no password is asked; the stored NEVER makes
    // later starts take the empty-panel branch.
    if (never == true){

      //NEVER als ID speichern
      icqIdent.setID("NEVER");
    } else {

    // jbInit runs before the entered ID is stored; it reads the buddy file and loads the plugin.
    jbInit();
    //eingegebene ID speichern
    icqIdent.setID(id);
    //Passwort abfragen
  getPass();
    }
}

else { //NEVER festgestellt
    // NEVER is the opt-out marker saved above; this branch builds only an empty panel and leaves
    // plugin null.
    if (id.equals("NEVER")){
        this.setLayout(new BorderLayout());
        JPanel buddyPanel = FenleMexGUI.createVerticalPanel_s(true);
        this.add(buddyPanel, BorderLayout.CENTER);
    } else {//ID FOUND AND CORRECT!!
      jbInit();
      // A non-empty stored password is used directly; otherwise getPass prompts and sets the
      // field.
      if (!icqIdent.getPass().equals(""))
      {
        pass = icqIdent.getPass();
      } else {
        getPass();
      }

    }
    }
  }
  /**
   * Rebuilds the whole panel. It removes all children, loads a fresh plugin instance and re-reads
   * the buddy file, so calling it after an add or remove shows the saved list. Each call also
   * replaces wins with a new array of empty slots.
   */
  private void jbInit() throws Exception {
    this.removeAll();
    this.setLayout(new BorderLayout());
    this.setAlignmentY(TOP_ALIGNMENT);
    this.setAlignmentX(LEFT_ALIGNMENT);
    this.setBorder(loweredBorder);
    /*MessagingNetwork initialisieren*/
    plugin = (MessagingNetwork) Class.forName("org.jcq2k.icq2k.ICQ2KMessagingNetwork").newInstance();
    plugin.init();


    /*Buddys aus XML einlesen*/
  icqBuddys = new ICQbuddyList();
  dieBuddys = icqBuddys.read();
  buddyCount = dieBuddys.length;
  wins = new ICQMessageWindow[buddyCount];
  buttons = new BuddyLabel[buddyCount];
  // The ICQ ID is kept in the item's ip field, so contacts holds buddy IDs.
  contacts = new String[buddyCount]; //Fuer die ICQ-IPs
    // Every buddy starts with the offline icon until statusChanged reports otherwise.
    for (int i=0;i<dieBuddys.length;i++) {
      contacts[i] = dieBuddys[i].ip;
        buttons[i] = new BuddyLabel(dieBuddys[i].nickName);
        buttons[i].setMaximumSize(new Dimension(100,25));
        buttons[i].setIcon(offline);
        buttons[i].setHorizontalAlignment(SwingConstants.LEFT);
        buttons[i].setHorizontalTextPosition(SwingConstants.RIGHT);
    }
	/*Buddys in die Oberflaeche eingliedern*/
    JPanel buddyPanel = FenleMexGUI.createVerticalPanel_s(false);



   for (int i=0;i<buttons.length;i++) {
      buddyPanel.add(buttons[i]);
      buttons[i].addActionListener(this);
      buddyPanel.add(Box.createRigidArea(new Dimension(4,4)));
    }
    // With an empty list a hint label fills the panel instead of buddies.
    if(buddyCount==0)
    {
      buddyPanel.add(new JLabel("<html><b><p>Use the + Button below</p><p> to add Buddys </p><p>to your list</p></b></html>"));
    }

this.add(buddyPanel, BorderLayout.CENTER);
  wasInitialized = true;
  }

  public ICQbuddyList getBuddys(){
    return icqBuddys;
  }
  public XMLHostItem[] getHostItems(){
    return dieBuddys;
  }
	/**
	 * Compares the clicked label by equals against the add and remove controls. Adding asks for an
	 * ID and a nickname, saves them through ICQbuddyList and rebuilds. Removing asks for a
	 * nickname, deletes it and rebuilds.
	 */
	public void actionPerformed(ActionEvent e){
    /*Button gedrückt*/
	BuddyLabel quelle = (BuddyLabel) e.getSource();
	if (quelle.equals(addBuddy)) {
		String ip = JOptionPane.showInputDialog("Enter the ICQ ID Number of the new Buddy");
		String nick = JOptionPane.showInputDialog("Enter the nickname for the new buddy");
		icqBuddys.addBuddy(ip,nick);
		    /*Buddys aus XML einlesen*/
			try{
				jbInit();
			} catch (Exception e1) {
				System.out.println("Exceptionm");
				e1.printStackTrace();
                CAT2.debug(e1.getLocalizedMessage());
			}
	}
	if (quelle.equals(remBuddy)) {
		String[] arg = new String[dieBuddys.length];
		for (int i=0;i<arg.length;i++) {
			arg[i]= dieBuddys[i].nickName;
		}
		String delBuddy = JOptionPane.showInputDialog("Enter the Nick of the buddy to delete");
		// removeBuddy drops every entry with an equal nickname; two buddies both named Tom would
		// both go.
		icqBuddys.removeBuddy(delBuddy);
			try{
				jbInit();
				return;
			} catch (Exception e1) {
				System.out.println("Exceptionm");
				e1.printStackTrace();
                CAT2.debug("Exception caught in tellator.ICQPanel"+e1.getLocalizedMessage());
				return;
			}
	}
	/*Button auf seiner Position und dann Namen auslesen*/
	String buddy = quelle.getText();
	try{
        for (int i = 0;i<dieBuddys.length;i++) {
            if(dieBuddys[i].nickName.equals(buddy) && wins[i] == null) {
                wins[i] = new ICQMessageWindow(dieBuddys[i]);
                // WindowListen clears this slot when the window closes, so a later click can
                // reopen it.
                wins[i].addWindowListener(new WindowListen());
			    wins[i].setPlugin(plugin);
                wins[i].setIdent(icqIdent);
            }
        }
	} catch (Exception ex) {ex.printStackTrace();}
}
public MessagingNetwork getPlugin(){
	return plugin;
}
/**
 * Registers the listener before calling login, so status events produced by the login are already
 * handled. Any Throwable, including one from a null plugin, is only printed.
 */
public void run() {
	try {
			/*Benoetigte listener auf MessagingNetwork plugin*/
			plugin.addMessagingNetworkListener(new MessagingNetworkListener() {
			// Every buddy whose ID equals the sender gets the text, either appended to the open
			// window or used to open a new one. Messages from IDs not on the list are only logged.
			public void messageReceived(byte networkId, String from, String to, String text) {
				CAT.info("incoming message from "+from+" to "+to+" (len: "+(text==null ? 0 : text.length())+"):\r\n"+
"\""+text+"\""
				);
				log("incoming message from "+from+" to "+to+
					(text==null ? ": null (BUGGG!!)" : " ("+text.length()+" chars):\r\n"+"\""+text+"\""));
				/*Starte ein MessageFenster wenn dies nicht schon geschehen ist */
				for (int i = 0;i<dieBuddys.length;i++) {
					if (dieBuddys[i].ip.equals(from)) {
						if (wins[i]!=null) {
							/*ALTE MSG HOLEN*/
							String isText = wins[i].getEmpfangenPanel().getText();
							/*NEUER TEXT INS PANEL*/
							wins[i].getEmpfangenPanel().setText(isText+"\n"+dieBuddys[i].nickName+": "+text);
							wins[i].getEmpfangenPanel().setAutoscrolls(true);
						} else {
							try{
								/*Iniz MessageWindow*/
								wins[i] = new ICQMessageWindow(dieBuddys[i]);
								wins[i].getEmpfangenPanel().setText("\n"+dieBuddys[i].nickName+": "+text);
								wins[i].getEmpfangenPanel().setAutoscrolls(true);
								wins[i].setPlugin(plugin);
								wins[i].setIdent(icqIdent);
								/*Listener fuer das Fenster selbst*/
								wins [i].addWindowListener(new WindowListen());
							} catch (Exception e) {System.out.println("something goes wrong while opening new ICQWindow");
                            CAT2.debug("something goes wrong while opening new ICQWindow");
                            }
						}
					}
				}
			}
			// Only logs contacts sent by another user. Both arrays are read with the same index,
			// so contactsUins must be at least as long as contactsNicks.
			public void contactsReceived(
						byte networkId,
						String from,
						String to,
						String[] contactsUins,
						String[] contactsNicks) {
				StringBuffer sb = new StringBuffer("incoming contacts from "+from+" to "+to+", number of contacts="+
									  contactsNicks.length+":\r\n");
				for(int i=0; i<contactsNicks.length; ++i) {
					sb.append("  nick="+StringUtil.toPrintableString(contactsNicks[i])+"\r\n"+
							  "  uin ="+StringUtil.toPrintableString(contactsUins[i])+"\r\n");
				}
				String s = sb.toString();
				CAT.info(s);
				log(s);
			}
			// Sets the icon of the buddy whose ID equals dstLoginId. For an ID not on the list,
			// the icon goes to the throwaway label help. Status 1 and 2 show online and 3 shows
			// offline; any other value leaves the icon and is logged as invalid. Every event
			// beeps.
			public void statusChanged(byte networkId, String srcLoginId, String dstLoginId, int status, int reasonCategory, String reasonMessage) {
				/*Variable zur Positionsübertragung der buttons*/
				BuddyLabel help = new BuddyLabel("");
				/*Wenn 'zufaellig' in der aktuellen ID sofort empfang seines icons wenn nicht auf der Hostlist dies ignorieren*/
					for (int i=0;i<dieBuddys.length;i++) {
						if(dieBuddys[i].ip.equals(dstLoginId)) {
							help = buttons[i];
						}
					}
				String status_s = "invalid: "+status+" (BUGGG!)";
				switch(status) {
					case 1:   status_s = "online";help.setIcon(online);
						break;
					case 2:     status_s = "busy";help.setIcon(online);
						break;
					case 3:  status_s = "offline";help.setIcon(offline);
						break;
				}
				// Equal source and destination means the own client changed status, so the reason
				// is logged too.
				if(srcLoginId.equals(dstLoginId))
					log(srcLoginId+" changed its client status to "+status_s+
					   " ["+(reasonMessage==null ? "no reason given" : "reason: "+reasonMessage)+"]"
					);
				else
					log(srcLoginId+" reports: "+dstLoginId+" changed status to "+status_s);
				Toolkit.getDefaultToolkit(). beep();
			}
		});
		/*login*/
		login();
		thread = null;
	}
	catch(Throwable tr) {tr.printStackTrace();}
}



	/**
	 * Prints a timestamped line followed by a blank line while holding eventLogLock.
	 */
	public void log(String s) {
        synchronized(eventLogLock) {
            System.out.println("["+Logger.formatCurrentDate()+"]\t"+s);
        	System.out.println("\n");
        }
    }
/*Logon zu den ICQ Servern*/
public void login() {

	try{
		// The stored contacts are passed so the server reports their status. Failures are
		// logged and shown, and no retry follows.
		plugin.login(id, pass, contacts, 1);
	}
	catch(Exception e) { System.out.println("Something goes wrong while loging in to ICQ");
                        CAT2.debug("Something goes wrong while loging in to ICQ");
                        JOptionPane.showMessageDialog(this, "ICQ login failed: "+e.getMessage()); }
}

/*Neuen Buddy zur Kontaktliste hinzufuegen*/
public void newContact(String newBuddy){
	try{
		// Uses the ID stored in icqIdent; a failure is only logged.
		plugin.addToContactList(icqIdent.getID(),newBuddy);
	} catch (MessagingNetworkException me){
        CAT2.debug("Exception caught in ICQPanel.newContact \n"+me.getCategoryMessage());
	}
}

	/**
	 * On closing, clears every wins slot whose window has the same buddy ID as the closing one, so
	 * a click or message can open a fresh window. All other window events are ignored.
	 */
	class WindowListen implements WindowListener{
	/*ClosingEvtHandler*/
		public void windowClosing(WindowEvent e) {
			System.out.println("WindowClosing Event empfangen in FenleMex");
			ICQMessageWindow quelle = (ICQMessageWindow) e.getSource();
			String vergl = quelle.getBuddy().ip;
				// The loop bound is dieBuddys.length; jbInit creates wins with that same length.
				for (int i = 0;i<dieBuddys.length;i++) {
					if(wins[i]!=null) {
						if(wins[i].getBuddy().ip.equals(vergl)) {
							wins[i] = null;
						}
					}
				}
        }
        public void windowClosed(WindowEvent e) {}
        public void windowActivated(WindowEvent e) {}
        public void windowDeactivated(WindowEvent e) {}
        public void windowGainedFocus(WindowEvent e) {}
        public void windowIconified(WindowEvent e) {}
        public void windowDeiconified(WindowEvent e) {}
        public void windowLostFocus(WindowEvent e) {}
        public void windowOpened(WindowEvent e) {}
        public void windowStateChanged(WindowEvent e) {}
    }

    /**
     * Shows a password field, then copies its characters into pass whatever button closed the
     * dialog, so cancelling yields what was typed, possibly an empty string. The password is not
     * saved through icqIdent here.
     */
    private String getPass(){
        Object[] oMessageAndInput = new Object[2];
        oMessageAndInput[0] = "Please Enter your ICQ Password";
        oMessageAndInput[1] = new JPasswordField();
        JOptionPane.showOptionDialog(this, oMessageAndInput,"Logon Password",
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
            null,   null);
        pass = String.copyValueOf(((JPasswordField) oMessageAndInput[1]).getPassword());
        return pass;
    }

    /**
     * Rebuilds through jbInit; a failure is logged and printed only.
     */
    public void refresh() {
    try {
        jbInit();
    } catch (Exception e) {
        CAT2.debug("Exception caught in ICQPanel.refresh");
        System.out.println("Exception caught in ICQPanel.refresh");
    }
  }

} // CLASS END
