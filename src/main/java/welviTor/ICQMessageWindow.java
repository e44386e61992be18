/*
 * A chat window for one buddy. The top text area shows the conversation read-only, the lower one
 * takes typing, and the senden button sends. The constructor lays out the frame, centers it,
 * creates a TCPClient for the buddy's address and shows itself. Sending goes through the
 * MessagingNetwork plugin using the ident's ID, so setPlugin and setIdent must be called before
 * the button is pressed. Otherwise the resulting exception is caught and only the failure note
 * appears.
 */
package welviTor;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import org.jcq2k.MessagingNetwork;

import fenlemex.XMLHostItem;

public class ICQMessageWindow extends JFrame implements ActionListener {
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
    XMLHostItem theBuddy; //The Buddy who the messages are adressed to and received from
    MessagingNetwork plugin; //JCQ
    ICQIdent ident;

    //Construct the frame ---------------------------------------------------------------------------------------------
    public ICQMessageWindow(XMLHostItem buddy) throws Exception {
        jbInit(buddy.nickName);
        setLayoutSize();
        theBuddy = buddy;
        button1.addActionListener(this);
        client = new TCPClient(buddy.ip);
        buttonBox = Box.createHorizontalBox();
        buttonBox.add(button1);

        empfangen.setMinimumSize(new Dimension(200, 200));
        empfangen.setEditable(false);
        empf.setHorizontalScrollBarPolicy(ScrollPaneConstants.
                                          HORIZONTAL_SCROLLBAR_NEVER);
        send.setSize(new Dimension(100, 30));
        send.setHorizontalScrollBarPolicy(ScrollPaneConstants.
                                          HORIZONTAL_SCROLLBAR_NEVER);

        contentPane.add(empf);
        contentPane.add(Box.createRigidArea(new Dimension(10, 10)));
        contentPane.add(send);
        contentPane.add(Box.createRigidArea(new Dimension(10, 10)));
        contentPane.add(buttonBox);
        // Shown only after all components are added; focus is requested afterwards so the typing
        // area is ready.
        setVisible(true);
        senden.requestFocus();
    }

    public ICQMessageWindow() throws
            Exception { //Used for Message Window without predefined Buddy (ICQ)
        this(new XMLHostItem("", ""));
    }

    //Component initialization --------------------------------------------------------------------------------------
    private void jbInit(String theTitle) {
        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        this.setSize(new Dimension(400, 300));
        // The title is the nickname followed by two spaces and ICQ.
        this.setTitle(theTitle + "  " + "ICQ");
    }

    public void setPlugin(MessagingNetwork thePlugin) {
        plugin = thePlugin;
    }

    /**
     * Only passes the event to JFrame, so closing follows the frame's default close behaviour and
     * any added window listeners.
     */
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
    }

    public void setIdent(ICQIdent the_ident) {
        this.ident = the_ident;
    }

    //SentPanel Actionlistener. This part gets/sets the text between the Panels----------------------------------------
    public void actionPerformed(ActionEvent e) {
        Object quelle = e.getSource();
        if (quelle == button1) {
            // The typed text is echoed before sending, so a failed send still shows the "You:"
            // line, followed by the failure note.
            empfangen.setText(empfangen.getText() + "\n" + "You: " +
                              senden.getText());
            //send the typed text through the ICQ plugin
            try {
                // The buddy is addressed by its ip field. The typing area is cleared only after
                // sendMessage returns normally, so text that failed to send stays there to retry.
                plugin.sendMessage(ident.getID(), theBuddy.ip, senden.getText());
                senden.setText("");
                senden.requestFocus();
            } catch (Exception e1) {
                e1.printStackTrace();
                empfangen.append("\n" + "Message could not be sent");
                senden.requestFocus();
            }
        }
    }

    //Move the frame to the middle of the screen ----------------------------------------------------------------------
    private void setLayoutSize() {
        // Centers the frame. For a 1280 by 1024 screen and a 400 by 300 frame: x = (1280 - 400) /
        // 2 = 440 and y = (1024 - 300) / 2 = 362.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = getSize();
        int x = (screenSize.width - frameSize.width) / 2;
        int y = (screenSize.height - frameSize.height) / 2;
        setLocation(x, y);
    }

    /**
     * Returns the live text area, so changes made by callers appear in this window directly.
     */
    public JTextArea getSendenPanel() {
        return this.senden;
    }

    public JTextArea getEmpfangenPanel() {
        return this.empfangen;
    }

    public XMLHostItem getBuddy() {
        return theBuddy;
    }

}
