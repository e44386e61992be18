/*
 * Builds a chat window for one ICQ buddy and sends typed text through a MessagingNetwork plugin
 * rather than through the TCPClient it also creates. The owner constructs it with a buddy and then
 * must call setPlugin and setIdent. After that, each click on the send button echoes the text into
 * empfangen and passes ident's ID, the buddy's ip and the text to the plugin. Two windows are
 * equal when their buddies share an ip, and list lookups in ICQPanel depend on that.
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

import org.jcq2k.MessagingNetwork;

public class ICQMessageWindow extends MessageWindow implements ActionListener {

    boolean packFrame = false;
    JButton button1 = new JButton("send");
    Container cp;
    JPanel contentPane;
    Box buttonBox;
    TCPClient client;
    XMLHostItem theBuddy;
    MessagingNetwork plugin;
    ICQIdent ident;

  /**
   * jbInit runs first because it sets the 400x300 size that setLayoutSize centres on. The window
   * is shown only after all parts are added, and focus is requested after setVisible so senden is
   * showing when it asks.
   */
  public ICQMessageWindow(XMLHostItem buddy) throws Exception {
    jbInit(buddy.nickName);
    setLayoutSize();
    theBuddy=buddy;
    button1.addActionListener(this);


    client = new TCPClient(buddy.ip);

    buttonBox = Box.createHorizontalBox();
    buttonBox.add(button1);

    empfangen.setMinimumSize(new Dimension(200,200));
    empfangen.setEditable(false);
    empf.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

    send.setSize(new Dimension(100,30));

    send.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

    contentPane.add(empf);
    contentPane.add(Box.createRigidArea(new Dimension(10, 10)));
    contentPane.add(send);
    contentPane.add(Box.createRigidArea(new Dimension(10, 10)));
    contentPane.add(buttonBox);
    setIconImage(new ImageIcon(Constants.IMAGE_ICQ).getImage());
    setVisible(true);
    senden.requestFocusInWindow();
    senden.selectAll();
  }



  /** Without a buddy, the window gets an empty one. */
  public ICQMessageWindow() throws Exception {
    this(new XMLHostItem("", ""));
  }


  private void jbInit(String theTitle) {
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
    this.setSize(new Dimension(400, 300));
    this.setTitle(theTitle+"  ICQ");

  }

  public void setPlugin(MessagingNetwork thePlugin){
      plugin=thePlugin;
  }

  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    }

  public void setIdent(ICQIdent the_ident){
      ident=the_ident;
  }

  /**
   * setPlugin and setIdent must have been called before the first send, otherwise the send throws
   * and the window says that the message could not be sent.
   */
  public void actionPerformed(ActionEvent e) {

    Object quelle=e.getSource();
      if (quelle == button1)
      {
      // The line is echoed before the send, so a failed send leaves the echoed text followed by
      // the failure note.
      empfangen.setText(empfangen.getText()+"\n"+"You: "+senden.getText());
      try {
        plugin.sendMessage(ident.getID(),theBuddy.ip,senden.getText());
        senden.setText("");
        senden.requestFocus();
        }
        catch(Exception ex){
            ex.printStackTrace();
        empfangen.append("\n"+"Message could not be sent");
        senden.requestFocus();
      }
    }

  }

  /**
   * Centres the window on the screen.
   */
  private void setLayoutSize() {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = getSize();

    // Example: on a 1920x1080 screen the 400x300 frame lands at x=(1920-400)/2=760,
    // y=(1080-300)/2=390.
    int x = (screenSize.width - frameSize.width) / 2;
    int y = (screenSize.height - frameSize.height) / 2;

    this.setLocation(x, y);
  }

  public XMLHostItem getBuddy() {
    return theBuddy;
  }

    /**
     * Only the buddies' ip values count, so windows for different nicknames with the same ip are
     * equal; ICQPanel's wins.remove and wins.indexOf find windows through this.
     */
    public boolean equals(Object object) {
        if (object instanceof ICQMessageWindow) {
            ICQMessageWindow compare = (ICQMessageWindow) object;
            if (compare.getBuddy().ip.equals(theBuddy.ip)) {
                return (true);
            }
            else {
                return (false);
            }
        }
        else {
            return (false);
        }
    }

}
