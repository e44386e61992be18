/*
 * A JLabel that acts like a button. It listens to its own mouse events, turns blue while the
 * pointer is over it and black when it leaves, and on every click sends an ACTION_PERFORMED event,
 * with itself as source and a null command, to each registered listener in registration order.
 */
package welviTor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class BuddyLabel extends JLabel implements MouseListener {
    /**
     * Duplicates are kept, so a listener added twice is called twice per click;
     * removeActionListener drops only the first match.
     */
    Vector listeners = new Vector();
    ActionEvent event;

    public BuddyLabel(String the_text) {
        super(the_text);
        jbinit();
    }

    public BuddyLabel(Icon the_icon) {
        super(the_icon);
        jbinit();
    }

    public BuddyLabel(String the_text, Icon the_icon) {
        super(the_text, the_icon, SwingConstants.CENTER);
        jbinit();
    }

    /**
     * Called by all three constructors, so every label listens to its own mouse events from
     * creation on.
     */
    private void jbinit() {
        this.addMouseListener(this);
        setForeground(Color.black);
    }

    public void mouseClicked(MouseEvent e) {
        fireActionEvent();
    }

    public void mouseReleased(MouseEvent e) {}

    public void mousePressed(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {
        setForeground(Color.blue);
    }

    public void mouseExited(MouseEvent e) {
        setForeground(Color.black);
    }

    protected void fireActionEvent() {
        // The event object is built only when at least one listener is registered.
        if (!listeners.isEmpty()) {
            System.out.println("listeners not empty");
            ActionEvent event = new ActionEvent(this,
                                                ActionEvent.ACTION_PERFORMED,
                                                null);
            for (int i = 0; i < listeners.size(); i++) {
                ActionListener listen = (ActionListener) listeners.elementAt(i);
                listen.actionPerformed(event);
                System.out.println("ActionEvent was thrown");
            }
        }
    }

    public void addActionListener(ActionListener listen) {
        listeners.addElement(listen);
    }

    public void removeActionListener(ActionListener listen) {
        listeners.remove(listen);
    }
}
