/*
 * Builds a chat window for one LAN buddy that sends typed text straight to the buddy's ip through
 * a TCPClient, with no ICQ plugin or ident needed. Setup follows ICQMessageWindow: jbInit sizes
 * the window, setLayoutSize centres it, and then the text areas and send button are added and the
 * window is shown.
 */
package fenlemex;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class LanMessageWindow extends MessageWindow implements ActionListener {

  boolean packFrame = false;
  JButton button1 = new JButton("send");
  Container cp;
  JPanel contentPane;
  Box buttonBox;
  TCPClient client;
  XMLHostItem theBuddy;


  public LanMessageWindow(XMLHostItem buddy) throws Exception {
    jbInit(buddy.nickName);
    setLayoutSize();
    theBuddy = buddy;
    button1.addActionListener(this);
    client = new TCPClient(buddy.ip);

    buttonBox = Box.createHorizontalBox();
    buttonBox.add(button1);

    empfangen.setMinimumSize(new Dimension(200, 200));
    empfangen.setEditable(false);

    send.setSize(new Dimension(100, 20));
    send.setPreferredSize(new Dimension(100, 20));

    contentPane.add(empf);
    contentPane.add(Box.createRigidArea(new Dimension(10, 10)));
    contentPane.add(send);
    contentPane.add(Box.createRigidArea(new Dimension(10, 10)));
    contentPane.add(buttonBox);


    empfangen.requestFocus();

    // All components are added before the window is shown; the focus request comes after
    // setVisible so senden is showing.
    this.setVisible(true);

    this.setIconImage(new ImageIcon(Constants.IMAGE_LM).getImage());

    senden.requestFocusInWindow();
    senden.selectAll();
  }

  /** Without a buddy, the window gets an empty one. */
  public LanMessageWindow() throws Exception {
    this(new XMLHostItem("", ""));
  }


  private void jbInit(String theTitle) {
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
    this.setSize(new Dimension(400, 300));
    // Unlike the ICQ window, the title is the nickname alone.
    this.setTitle(theTitle);
  }

  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);

    }



  public void actionPerformed(ActionEvent e) {
    Object quelle = e.getSource();

    if (quelle == button1) {
      // The text is echoed before sending, so an IOException leaves the echoed line followed by
      // the offline note; only IOException is caught here.
      empfangen.setText(empfangen.getText() + "\n" + "You:" +
                        senden.getText());

      try {
        client.sentText(senden.getText());
        senden.setText("");
        senden.requestFocus();
      } catch (IOException ioEx) {
        empfangen.setText(empfangen.getText() + "\n" +
                          "User " + theBuddy.nickName + " seems to be offline");
        senden.requestFocus();
      }
    }
  }

  public XMLHostItem getBuddy() {
    return (theBuddy);
  }

  /**
   * Centres the window on the screen.
   */
  private void setLayoutSize() {

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = getSize();

    // Runs after jbInit's setSize, so getSize is 400x300; run before it, the size would be 0x0 and
    // the window's corner would sit at the screen centre.
    int x = (screenSize.width - frameSize.width) / 2;
    int y = (screenSize.height - frameSize.height) / 2;

    this.setLocation(x, y);
  }
}
