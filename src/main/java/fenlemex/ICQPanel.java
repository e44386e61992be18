/*
 * Shows the ICQ buddy list as clickable labels with online and offline icons, and opens one
 * ICQMessageWindow per buddy both on a click and on an incoming message. When no number or
 * password is stored, the constructor asks for them, then calls jbInit. jbInit loads the plugin
 * class by name, reads the buddy file and builds the labels. run then registers a listener on the
 * plugin and logs in; the listener routes messages to windows in wins and switches label icons on
 * status changes. dieBuddys, buttons and contacts share one index per buddy, and windowClosing
 * drops closed windows from wins.
 */
package fenlemex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;

import org.jcq2k.MessagingNetwork;
import org.jcq2k.MessagingNetworkException;
import org.jcq2k.MessagingNetworkListener;
import org.jcq2k.util.joe.Logger;
import org.jcq2k.util.joe.StringUtil;
import org.log4j.Category;

public class ICQPanel extends javax.swing.JPanel implements ActionListener,
    Runnable {
  Border loweredBorder = new CompoundBorder(new SoftBevelBorder(BevelBorder.
      LOWERED), new EmptyBorder(5, 5, 5, 5));

  ImageIcon del = new ImageIcon(Constants.IMAGE_DELETE);
  ImageIcon add = new ImageIcon(Constants.IMAGE_ADD);
  ImageIcon ping = new ImageIcon(Constants.IMAGE_PING);
  ImageIcon online = new ImageIcon(Constants.IMAGE_ONLINE);
  ImageIcon offline = new ImageIcon(Constants.IMAGE_OFFLINE);
  LButton toolsB;
  LButton addBuddy;
  LButton remBuddy;
  LButton loginICQ;
  Dimension d = new Dimension(25, 25);
  /**
   * Failure messages go to errorCategory at debug level, while message and contact events go to
   * debugCategory at info level.
   */
  protected static final Category CAT2 = Category.
      getInstance("errorCategory");

  private static final Category CAT = Category.
      getInstance("debugCategory");

  private Thread thread;
  MessagingNetwork plugin;
  /**
   * Guards log so that lines printed from different threads do not interleave.
   */
  Object eventLogLock = new Object();
  public ICQbuddyList icqBuddys;
  public boolean wasInitialized = false;
  /**
   * The same list object that icqBuddys.read() returns, so ICQbuddyList.addBuddy and removeBuddy
   * change it directly, while buttons and contacts change only when jbInit runs again.
   */
  ArrayList dieBuddys = new ArrayList();
  // Messages come on the plugin's thread while clicks and closes come on the event thread.
  java.util.List wins;
  int buddyCount;
  /**
   * Holds one BuddyLabel for each entry of dieBuddys, at the same index; statusChanged maps a
   * login ID to its label through this.
   */
  ArrayList buttons;
  ICQIdent icqIdent = new ICQIdent();
  private String pass;
  private String id;
  /**
   * Buddy ips handed to plugin.login, in dieBuddys order.
   */
  private String[] contacts;

  /**
   * Takes one of three paths by stored ID: an empty ID asks for one; NEVER shows only an empty
   * panel with no plugin; any other value builds the list and uses the stored password or asks for
   * it.
   */
  public ICQPanel() throws Exception {
    CAT2.debug("Starting to initialize ICQPanel..");
    id = icqIdent.getID();
    if (id.equals("")) {

      Object[] oMessageAndInput = new Object[3];
      oMessageAndInput[0] =
          "<html><p>You have not configured an ICQ Identity yet.</p>" +
          "<p> Please enter your ICQ Number"+"</p></html>";
      oMessageAndInput[1] = new JTextField();
      oMessageAndInput[2] = new JRadioButton("<html><b>"+
          "<p>Never ask again about this ICQ thing,</p>" +
          "<p> I do not want to use it"+"</p></b></html>");
      // The dialog's result is ignored, so Cancel still reads whatever the text field and the
      // radio button hold.
      JOptionPane.showOptionDialog(this,
                                   oMessageAndInput,
                                   "ICQ Identity",
                                   JOptionPane.
                                   OK_CANCEL_OPTION,
                                   JOptionPane.QUESTION_MESSAGE,
                                   null,
                                   null,
                                   null);
      id = ( (JTextField) oMessageAndInput[1]).getText();

      boolean never = ( (JRadioButton) oMessageAndInput[2]).isSelected();
      // Choosing never stores NEVER without calling jbInit, so plugin stays null.
      if (never) {
        icqIdent.setID("NEVER");
      }
      else {
        // jbInit does not read icqIdent, so storing the ID after it does not change the build; the
        // password is asked for last.
        jbInit();
        icqIdent.setID(id);
        getPass();
      }
    }
    else if (id.equals("NEVER")) {
      this.setLayout(new BorderLayout());
      JPanel buddyPanel = GUIHelpers.createVerticalPanel_s(true);
      this.add(buddyPanel,BorderLayout.CENTER);
    }
    else {
      jbInit();
      // A stored empty password counts as none and brings up the prompt.
      if (!icqIdent.getPass().equals("")) {
        pass = icqIdent.getPass();
      }
      else {
        getPass();
      }
    }
  }

  private void jbInit() throws java.lang.Exception {
    // removeAll lets refresh rebuild the panel from scratch instead of stacking a second list
    // under the first.
    this.removeAll();
    this.setLayout(new BorderLayout());
    this.setAlignmentY(java.awt.Component.TOP_ALIGNMENT);
    this.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
    this.setBorder(loweredBorder);

    // A rebuild replaces the plugin, so the old one's session is closed first.
    if (plugin != null) plugin.logout(id);
    // The plugin is created by class name, so a missing class makes Class.forName throw out of
    // jbInit; init() is called before run() adds the listener and logs in.
    plugin = (MessagingNetwork) Class.forName(
      "org.jcq2k.icq2k.ICQ2KMessagingNetwork").newInstance();
    plugin.init();
  
    icqBuddys = new ICQbuddyList();
    dieBuddys = icqBuddys.read();
    buddyCount = dieBuddys.size();

    // A CopyOnWriteArrayList iterates over a snapshot, so the plugin thread can loop over wins
    // while the event thread adds or removes windows, without a ConcurrentModificationException.
    // Replacing the list stops tracking windows opened before a rebuild.
    wins = new java.util.concurrent.CopyOnWriteArrayList();
    buttons = new ArrayList();
    // Sized from buddyCount, so each buddy's ip lands at the same index j as its label in buttons.
    contacts = new String[buddyCount];
    int j = 0;
    for (Iterator it = dieBuddys.iterator(); it.hasNext(); ) {
      XMLHostItem currentItem = (XMLHostItem) it.next();
      contacts[j] = currentItem.ip;
      BuddyLabel currentLabel = new BuddyLabel(currentItem);
      buttons.add(currentLabel);
      currentLabel.setMaximumSize(new Dimension(100, 25));
      currentLabel.setIcon(offline);
      currentLabel.setHorizontalAlignment(JLabel.LEFT);
      currentLabel.setHorizontalTextPosition(JLabel.RIGHT);
      j++;

    }

    JPanel buddyPanel = GUIHelpers.createVerticalPanel_s(false);

    for (int i = 0; i < buttons.size(); i++) {
      buddyPanel.add( (BuddyLabel) buttons.get(i));
      ( (BuddyLabel) buttons.get(i)).addActionListener(this);
      buddyPanel.add(Box.createRigidArea(new Dimension(4, 4)));

    }
    // With an empty buddy file, the panel shows a hint instead of labels.
    if (buddyCount==0){
        buddyPanel.add(new JLabel("<html><b>"+
          "<p>Use the + Button below</p>" +
          "<p> to add Buddys " + "</p>" +
          "<p>to your list"+"</p></b></html>"));
    }


    this.add(buddyPanel,BorderLayout.CENTER);
    wasInitialized = true;
  }

  public ICQbuddyList getICQBuddys(){
      return icqBuddys;
  }

  public ArrayList getHostItems(){
    return dieBuddys;
  }

    public void actionPerformed(ActionEvent e) {
      // Only the BuddyLabels added in jbInit register this listener, so the cast holds. Clicking a
      // buddy whose window is already open brings that window forward instead of opening another.
      BuddyLabel quelle = (BuddyLabel) e.getSource();
      XMLHostItem buddy = quelle.getHostItem();
      try {
          boolean open = false;
          for (Iterator it = wins.iterator(); it.hasNext(); ) {
              ICQMessageWindow currentWindow = (ICQMessageWindow) it.next();
              if (currentWindow.getBuddy().equals(buddy)) {
                  open = true;
                  currentWindow.toFront();
              }
          }
          if (!open) {
              ICQMessageWindow newWindow = new ICQMessageWindow(buddy);
              newWindow.addWindowListener(new WindowListen());
              // Plugin and ident are set before the window is tracked, so its first send has both.
              newWindow.setPlugin(plugin);
              newWindow.setIdent(icqIdent);
              wins.add(newWindow);
          }

      } catch (Exception ex) {
          ex.printStackTrace();
      }
    }


	public MessagingNetwork getPlugin(){
		return plugin;
	}

    public void run() {
        try {

            // The listener is added before login() so it is in place when the session starts. run
            // needs jbInit to have created the plugin; any Throwable, including a null plugin,
            // ends in a printed stack trace.
            plugin.addMessagingNetworkListener(new MessagingNetworkListener() {


            public void messageReceived(byte networkId, String from, String to, String text) {

                CAT.info("incoming message from " + from + " to " + to +
                                   " (len: " + (text == null ? 0 : text.length()) + "):\r\n\"" + text + "\"");

                log("incoming message from " + from + " to " + to + (text == null ? ": null (BUGGG!!)" : " (" + text.length() + " chars):\r\n\"" + text + "\""));


              // Only senders whose ip matches a buddy in dieBuddys get a window; other senders are
              // only logged.
              int i = 0;
                  for (Iterator it = dieBuddys.iterator(); it.hasNext(); ) {
                      XMLHostItem currentItem = (XMLHostItem) it.next();

                      if (currentItem.ip.equals(from)) {
                          boolean open = false;
                          for (Iterator jt = wins.iterator(); jt.hasNext(); ) {
                              ICQMessageWindow currentWindow = (ICQMessageWindow) jt.next();
                              if (currentWindow.getBuddy().equals(currentItem)) {
                                  open = true;
                                  // wins.indexOf goes through ICQMessageWindow.equals, so this
                                  // fetches the first window with the same buddy ip.
                                  ICQMessageWindow openWindow = (ICQMessageWindow) wins.get(wins.indexOf(currentWindow));
                                  String isText = openWindow.getEmpfangenPanel().getText();
                                  openWindow.getEmpfangenPanel().setText(isText + "\n" + currentItem.nickName + ": " +
                                      text);
                                  openWindow.getEmpfangenPanel().setAutoscrolls(true);
                                  openWindow.scroll();
                                  openWindow.toFront();
                              }
                          }

                          if (!open) {
                              try {
                                  // A new window starts with the message as its whole text, so
                                  // setText replaces rather than appends.
                                  ICQMessageWindow newWindow = new ICQMessageWindow(currentItem);
                                  newWindow.getEmpfangenPanel().setText("\n" + currentItem.nickName + ": " +
                                      text);
                                  newWindow.setPlugin(plugin);
                                  newWindow.setIdent(icqIdent);
                                  newWindow.addWindowListener(new WindowListen());

                                  wins.add(newWindow);
                                  newWindow.toFront();
                              } catch (Exception e) {
                                  System.out.println("something goes wrong while opening new ICQWindow");
                                  CAT2.debug("something goes wrong while opening new ICQWindow");

                              }
                          }
                      }
                      i++;
                  }

              }

              // Contacts are only logged, not added to the list, and each index of contactsNicks
              // must also exist in contactsUins.
              public void contactsReceived(byte networkId, String from, String to, String[] contactsUins, String[] contactsNicks) {
                  StringBuffer sb = new StringBuffer("incoming contacts from " + from + " to " + to + ", number of contacts=" + contactsNicks.length + ":\r\n");
                  for (int i = 0; i < contactsNicks.length; i++) {
                      sb.append("  nick=" + StringUtil.toPrintableString(contactsNicks[i]) + "\r\n" + "  uin =" + StringUtil.toPrintableString(contactsUins[i]) + "\r\n");
                  }
                  String s = sb.toString();
                  CAT.info(s);
                  log(s);


              }

              public void statusChanged(byte networkId,
                                        String srcLoginId, String dstLoginId,
                                        int status,
                                        int reasonCategory, String reasonMessage) {
                  // A detached placeholder label, so an unknown dstLoginId changes an icon nobody
                  // sees instead of failing.
                  BuddyLabel help = new BuddyLabel("");

                  // The loop does not stop at a match, so when ips are duplicated the last
                  // matching label is the one updated.
                  for (int i = 0; i < dieBuddys.size(); i++) {
                      if (((XMLHostItem) dieBuddys.get(i)).ip.equals(dstLoginId)) {
                          help = (BuddyLabel) buttons.get(i);
                      }
                  }
                  String status_s = "invalid: " + status + " (BUGGG!)";
                  // Codes 1 and 2 both show the online icon and 3 shows the offline one. Any other
                  // code leaves the icon alone and is logged as invalid; for example, status 7
                  // logs invalid: 7 (BUGGG!).
                  switch (status) {
                      case 1:
                          status_s = "online";
                          help.setIcon(online);
                          break;
                      case 2:
                          status_s = "busy";
                          help.setIcon(online);
                          break;
                      case 3:
                          status_s = "offline";
                          help.setIcon(offline);
                          break;
                  }
                  if (srcLoginId.equals(dstLoginId)) {
                      log(srcLoginId + " changed its client status to " + status_s + " [" +
                          (reasonMessage == null ? "no reason given" : "reason: " + reasonMessage) + "]");

                  }else {
                      log(srcLoginId + " reports: " + dstLoginId + " changed status to " + status_s);
                  }

                  // Every status report beeps, including reports for unknown IDs.
                  java.awt.Toolkit.getDefaultToolkit().beep();
              }
              });

              login();
              thread = null;
          }catch(Throwable tr){
          tr.printStackTrace();
          }
          }

          /**
           * Each entry is a date-stamped line; printing a newline with println then leaves a blank
           * line between entries.
           */
          public void log(String s) {
              synchronized (eventLogLock) {
                  System.out.println("[" + Logger.formatCurrentDate() + "]" + "\t" + s);
                  System.out.println("\n");
              }
          }

  public void login() {
    try {
      // contacts comes from the last jbInit, so buddies added since then are not passed until a
      // refresh. A failed login is shown to the user as a dialog with the exception message.
      plugin.login(id, pass, contacts, 1);
    }
    catch (Exception e) {
      System.out.println("Something goes wrong while loging in to ICQ");
      CAT2.debug("Something goes wrong while loging in to ICQ");
      JOptionPane.showMessageDialog(this, "ICQ login failed: " + e.getMessage());
    }
  }

  public void newContact(String newBuddy) {

    try {
      // Adds the buddy to the plugin's contact list for the stored ICQ ID only. The buddy file and
      // labels are untouched, and failures are only logged.
      plugin.addToContactList(icqIdent.getID(), newBuddy);
    }
    catch (MessagingNetworkException me) {
      CAT2.debug("Exception caught in ICQPanel.newContact " + "\n" +
                 me.getCategoryMessage());
    }

  }

  private String getPass() {
    Object[] oMessageAndInput = new Object[2];
    oMessageAndInput[0] = "Please Enter your ICQ Password";
    oMessageAndInput[1] = new JPasswordField();
    JOptionPane.showOptionDialog(this,
                                 oMessageAndInput,
                                 "Logon Password",
                                 JOptionPane.
                                 OK_CANCEL_OPTION,
                                 JOptionPane.QUESTION_MESSAGE,
                                 null,
                                 null,
                                 null);
    // As with the identity prompt, Cancel is not checked, so the password is whatever the field
    // holds, possibly empty. It is kept in pass only and is not stored in icqIdent.
    char[] cpass = ( (JPasswordField) oMessageAndInput[1]).getPassword();
    pass = String.copyValueOf(cpass);
    return pass;

  }

  public void refresh() {
    try {
      // jbInit logs out and replaces the plugin, so after a refresh the new plugin has no listener
      // and is not logged in until run() is called again. Windows already open keep the old
      // plugin.
      jbInit();
    }
    catch (Exception e) {
      CAT2.debug("Exception caught in ICQPanel.refresh");
      System.out.println("Exception caught in ICQPanel.refresh");
    }

  }

  class WindowListen implements WindowListener {

    public void windowActivated(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {

    }

    public void windowClosing(WindowEvent e) {
      System.out.println("WindowClosing Event empfangen in FenleMex");
      ICQMessageWindow quelle = (ICQMessageWindow) e.getSource();
      XMLHostItem buddy = quelle.getBuddy();
      // wins.remove uses ICQMessageWindow.equals, so it removes the first tracked window with the
      // same buddy ip; that is the closing window when only one window per buddy is open.
      wins.remove(quelle);
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowGainedFocus(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowLostFocus(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

    public void windowStateChanged(WindowEvent e) {
    }
  }

}
