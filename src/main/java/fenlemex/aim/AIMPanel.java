/*
 * Builds the AIM side panel. It reads a stored AIM identity and asks for a name and password when
 * needed. It then shows one clickable label per buddy read from AIMbuddyList, logs in through
 * Operations and, if that succeeds, starts an InHandler thread wired to an OutHandler. dieBuddys,
 * buttons, contacts and wins are parallel arrays sized from the same read, so index i refers to
 * the same buddy in each. A label click opens an AIMMessageWindow into wins[i], and WindowListen
 * empties that slot when the window closes so a later click can open it again. Add, remove and
 * refresh all rebuild the panel through jbInit.
 */
package fenlemex.aim;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;

import fenlemex.AIMMessageWindow;
import fenlemex.BuddyLabel;
import fenlemex.Constants;
import fenlemex.GUIHelpers;
import fenlemex.LButton;

import org.log4j.Category;

public class AIMPanel extends JPanel implements ActionListener {
    /**
     * Lowered bevel with 5 pixels of padding on every side, set as the panel border in jbInit.
     */
    Border loweredBorder =
            new CompoundBorder(new SoftBevelBorder(BevelBorder.LOWERED),
                               new EmptyBorder(5, 5, 5, 5));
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
    protected static final Category CAT2 = Category.getInstance(
            "errorCategory");
    private static final Category CAT = Category.getInstance("debugCategory");
    Object eventLogLock;
    public AIMbuddyList aimBuddys;
    public boolean wasInitialized = false;
    /**
     * Buddy entries from the last jbInit; buttons[i], contacts[i] and wins[i] all belong to
     * dieBuddys[i].
     */
    AIMHostItem[] dieBuddys;
    /**
     * One slot per buddy, null while that buddy has no open window; filled in actionPerformed and
     * emptied again by WindowListen.
     */
    AIMMessageWindow[] wins;
    int buddyCount;
    BuddyLabel[] buttons;
    /**
     * Created as a field initializer, so it already exists when the constructor body reads the
     * stored ID from it.
     */
    AIMIdent aimIdent = new AIMIdent();
    private String pass;
    private String id;
    private String[] contacts;
    /**
     * Both handlers are assigned only after a successful login in jbInit; before that they are
     * null, and after a failed re-login they keep the previous pair.
     */
    InHandler inThread;
    OutHandler outThread;

    /**
     * Chooses one of three paths from the stored ID: prompt for a new identity, show an empty
     * panel for the NEVER marker, or ask for the password and build the full panel.
     */
    public AIMPanel() throws Exception {
        eventLogLock = new Object();
        CAT2.debug("Starting to initialize AOLPanel..");

        id = aimIdent.getID();
        System.out.println("Username from AIMIdent: " + id);

        if (id.equals("")) { // not yet configured
            JOptionPane option = new JOptionPane();
            // Index 1 holds the text field and index 2 the radio button; both are read back by
            // position once the dialog closes.
            Object[] oMessageAndInput = {
                                   "<html><p>You have not configured an AIM Identity yet.</p>" +
                                   "<p> Please enter your AIM Webname</p></html>",
                                   new JTextField(),
                                   new JRadioButton(
                    "<html><b><p>Never ask again about this AIM thing," +
                    "</p><p> I do not want to use it</p></b></html>")};
            // The returned option is not examined, so the fields are read the same way whichever
            // button closed the dialog.
            option.showOptionDialog(this,
                                    oMessageAndInput,
                                    "AIM Identity",
                                    JOptionPane.OK_CANCEL_OPTION,
                                    JOptionPane.QUESTION_MESSAGE,
                                    null,
                                    null,
                                    null);
            id = ((JTextField) oMessageAndInput[1]).getText();
            boolean never = ((JRadioButton) oMessageAndInput[2]).isSelected();
            // Choosing the radio button stores the NEVER marker and skips both the password prompt
            // and jbInit, so the panel stays empty for this session.
            if (never) { // user never wants to use this thing
                aimIdent.setID("NEVER");
            } else { // standard procedure
                aimIdent.setID(id);
                getPass();
                jbInit();
            }
        } else if (id.equals("NEVER")) { //user never wants to use AIM
            // NEVER path: only an empty vertical panel is added; aimBuddys and dieBuddys stay null
            // and wasInitialized stays false.
            this.setLayout(new BorderLayout());
            JPanel buddyPanel = GUIHelpers.createVerticalPanel_s(true);
            this.add(buddyPanel, BorderLayout.CENTER);
        } else { // standard procedure as no problems occured
            this.pass = getPass();
            jbInit();
        }
    }

    /**
     * removeAll comes first so that repeated calls replace the old buddy panel instead of stacking
     * a second one beside it. Each call re-reads the list, allocates fresh arrays (wins starts all
     * null), performs a new login and, on success, creates and starts a new handler pair.
     */
    private void jbInit() throws Exception {
        this.removeAll();
        setLayout(new BorderLayout());
        setAlignmentY(TOP_ALIGNMENT);
        setAlignmentX(LEFT_ALIGNMENT);
        setBorder(loweredBorder);
        // create AIM contact buttons
        aimBuddys = new AIMbuddyList();
        dieBuddys = aimBuddys.read();
        // All arrays take this length; with zero buddies both loops are skipped and only the hint
        // label below is added.
        buddyCount = dieBuddys.length; // Iniz count of buddys
        wins = new AIMMessageWindow[buddyCount]; // keep infos about windows
        buttons = new BuddyLabel[buddyCount]; //Iniz BuddyLabel Array
        contacts = new String[buddyCount];
        for (int i = 0; i < dieBuddys.length; i++) {
            contacts[i] = dieBuddys[i].id;
            buttons[i] = new BuddyLabel(dieBuddys[i].id);
            // Caps each label at 100 by 25 pixels; every buddy starts with the offline icon and is
            // aligned left with its text to the right of the icon.
            buttons[i].setMaximumSize(new Dimension(100, 25));
            buttons[i].setIcon(offline);
            buttons[i].setHorizontalAlignment(SwingConstants.LEFT);
            buttons[i].setHorizontalTextPosition(SwingConstants.RIGHT);
        }
        JPanel buddyPanel = GUIHelpers.createVerticalPanel_s(false);
        for (int i = 0; i < buttons.length; i++) {
            buddyPanel.add(buttons[i]);
            buttons[i].addActionListener(this);
            // A 4 by 4 pixel gap follows every label, including the last one.
            buddyPanel.add(Box.createRigidArea(new Dimension(4, 4)));
        }
        if (buddyCount == 0) { //No buddys at all!
            JLabel empty = new JLabel(
                    "<html><b><p>Use the + Button below</p>" +
                    "<p> to add Buddys </p><p>to your list</p></b></html>");
            buddyPanel.add(empty);
        }
        this.add(buddyPanel, BorderLayout.CENTER);
        // Set before the login attempt, so the panel counts as built even when connect fails.
        wasInitialized = true;
        //invoke OSCAR and simpleaimtest
        Operations op = new Operations();
        op.setID(id);
        op.setPass(pass);
        // On a failed login the method returns without touching inThread or outThread.
        boolean success = op.connect(); //login
        if (!success) {
            return;
        }
        inThread = new InHandler();
        outThread = new OutHandler();
        // Both setters run before start, so the input thread has the window slots, the buddies and
        // the output handler from its first step.
        inThread.setBuddys(wins, dieBuddys);
        inThread.setOutHandler(outThread);
        inThread.start(); //activate the input thread

    }

    public AIMbuddyList getBuddys() {
        return this.aimBuddys;
    }

    /**
     * Returns the field itself, so callers see the array from the latest jbInit and any changes
     * they make to it.
     */
    public AIMHostItem[] getHostItems() //for checking buddylist
    {
        return this.dieBuddys;
    }

    /**
     * Arrays.asList gives a fixed-size list backed by dieBuddys; it throws NullPointerException
     * while dieBuddys is null, as on the NEVER path.
     */
    public List getAimHostItems() {
        return Arrays.asList(this.dieBuddys);
    }

    public static Category getCAT2() {
        return CAT2;
    }

    /**
     * The event source is cast to BuddyLabel. The add and remove branches compare it to those two
     * labels; any other label is treated as a buddy and its text is matched against buddy IDs.
     */
    public void actionPerformed(ActionEvent e) {
        BuddyLabel quelle = (BuddyLabel) e.getSource();
        if (quelle.equals(addBuddy)) { // add Buddy
            // Two separate prompts. If the nickname dialog is cancelled, nick is null and is
            // passed on as is.
            String ip = JOptionPane.showInputDialog(
                    "Enter the AIM ID Number of the new Buddy");
            String nick = JOptionPane.showInputDialog(
                    "Enter the nickname for the new buddy");
            // A cancelled or empty ID adds nothing.
            if (ip != null && ip.length() > 0) aimBuddys.addBuddy(ip, nick);
            //refresh GUI
            try {
                // jbInit builds a new AIMbuddyList and reads it, so the labels show whatever that
                // read returns after the add.
                jbInit(); //refresh buttons
            } catch (Exception err) {
                System.out.println("Exceptionm");
                err.printStackTrace();
                AIMPanel.CAT2.debug(err.getLocalizedMessage());
            }

        }
        if (quelle.equals(remBuddy)) { //remove Buddy
            String[] arg = new String[dieBuddys.length];
            for (int i = 0; i < arg.length; i++) {
                arg[i] = dieBuddys[i].id;
            }
            String delBuddy = JOptionPane.showInputDialog(
                    "Enter the ID of the buddy to delete");
            // showInputDialog returns null on cancel, and that value goes straight to removeBuddy.
            aimBuddys.removeBuddy(delBuddy);
            //refresh GUI
            try {
                jbInit(); //refresh buttons
                // Returning here keeps a remove click from reaching the window-opening code below;
                // the add branch has no return and continues into it.
                return;
            } catch (Exception err) {
                System.out.println("Exceptionm");
                err.printStackTrace();
                AIMPanel.CAT2.debug(
                        "Exception caught in tellator.ICQPanel" +
                                    err.getLocalizedMessage());
                return;
            }

        }
        // The label text is the buddy ID it was built from in jbInit.
        String buddy = quelle.getText(); //Get the clicked button's ID
        try {
            //open MessageWindow
            for (int i = 0; i < dieBuddys.length; i++) {
                // A window opens only when the ID matches and the slot is empty, so clicking a
                // buddy whose window is already open does nothing. If two entries share an ID,
                // each gets its own window.
                if (dieBuddys[i].id.equals(buddy) && wins[i] == null) {
                    wins[i] = new AIMMessageWindow(dieBuddys[i]);
                    wins[i].addWindowListener(new
                            WindowListen());
                    wins[i].setIdent(aimIdent);
                    // outThread is still null here if no login has succeeded yet.
                    wins[i].setOutHandler(outThread);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a password field and keeps the typed characters both in the pass field and as the
     * return value. If the dialog is cancelled, whatever is in the field, possibly nothing, is
     * used.
     */
    private String getPass() {
        JOptionPane option = new JOptionPane();
        Object[] oMessageAndInput = {"Please Enter your AIM Password",
                               new JPasswordField()};
        option.showOptionDialog(this,
                                oMessageAndInput,
                                "Logon Password",
                                JOptionPane.OK_CANCEL_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                null,
                                null,
                                null);
        pass = String.copyValueOf(((JPasswordField) oMessageAndInput[1]).
                                  getPassword());
        return pass;
    }

    /**
     * Rebuilds through jbInit, which includes a fresh login; any exception is logged and not
     * passed on.
     */
    public void refresh() {
        try {
            jbInit();
        } catch (Exception e) {
            AIMPanel.CAT2.debug("Exception caught in ICQPanel.refresh");
            System.out.println("Exception caught in ICQPanel.refresh");
        }
    }

    public OutHandler getOutHandler() {
        return this.outThread;
    }

    /**
     * Only windowClosing does anything; all other callbacks are empty.
     */
    class WindowListen implements WindowListener {
        public void windowClosing(WindowEvent e) {
            System.out.println("WindowClosing Event empfangen in FenleMex");
            AIMMessageWindow quelle = (AIMMessageWindow) e.getSource();
            String vergl = quelle.getBuddy().id;
            // Matches on buddy ID rather than on the window object, so every slot whose window
            // belongs to that ID is cleared. Empty slots are skipped by the null check.
            for (int i = 0; i < dieBuddys.length; i++) {
                if (wins[i] != null && wins[i].getBuddy().id.equals(vergl)) { //forget the closed buddy's window
                    wins[i] = null;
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
}
