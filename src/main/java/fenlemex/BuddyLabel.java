/*
 * A clickable label that stands for one buddy and turns mouse clicks into ActionEvents. Listeners
 * register in a Vector, and each click calls every registered listener in insertion order. The
 * event is ACTION_PERFORMED, its source is the label and its command is null. Hovering turns the
 * text blue and leaving turns it black again. The host-item constructors take the label text from
 * the LAN nickname or the AIM id and keep the item, so a listener can fetch it back from the event
 * source.
 */
package fenlemex;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;

import fenlemex.aim.AIMHostItem;

public class BuddyLabel 
	extends JLabel
	implements MouseListener
{
	/**
	 * A raw Vector of ActionListeners: adding the same listener twice makes it fire twice per
	 * click, and removeActionListener drops only the first match.
	 */
	Vector listeners = new Vector();

	ActionEvent event;
	private XMLHostItem hostItem;
	private AIMHostItem aimHostItem;

	public BuddyLabel(String the_text)
	{
		super(the_text);

		this.jbinit();
	}

	public BuddyLabel(Icon the_icon)
	{
		super(the_icon);

		this.jbinit();
	}

	public BuddyLabel(String the_text, Icon the_icon)
	{
		super(the_text, the_icon,JLabel.CENTER);

		this.jbinit();
	}
	
	public BuddyLabel(XMLHostItem hostItem)
	{
		super(hostItem.nickName);
		this.setHostItem(hostItem);
		this.jbinit();
	}

	public BuddyLabel(AIMHostItem hostItem)
	{
		super(hostItem.id);
		this.setHostItem(hostItem);
		this.jbinit();
	}

	private void jbinit()
	{
		this.addMouseListener(this);
		this.setForeground(Color.black);
	}

	public void mouseClicked(MouseEvent e)
	{
		this.fireActionEvent();
	}

	public void mouseReleased(MouseEvent e)
	{

	}
	
	public void mousePressed(MouseEvent e)
	{

	}
	
	public void mouseEntered(MouseEvent e)
	{
		this.setForeground(Color.blue);
		
	}

	public void mouseExited(MouseEvent e)
	{
		this.setForeground(Color.black);
	}

	protected void fireActionEvent()
	{
		if(!listeners.isEmpty())
		{
			System.out.println("listeners not empty");

			ActionEvent event = new ActionEvent(this,ActionEvent.ACTION_PERFORMED,null);
			ActionListener listen;

			for (int i = 0; i < listeners.size(); i++)
			{
				listen = (ActionListener) listeners.elementAt(i);
				listen.actionPerformed(event);
				System.out.println("ActionEvent was thrown");
			}
		}
	}
		public void addActionListener(ActionListener listen)
		{
			listeners.addElement(listen);
		}
		public void removeActionListener(ActionListener listen)
		{
			listeners.remove(listen);
		}
		
		public XMLHostItem getHostItem()
		{
			return this.hostItem;
		}

		public void setHostItem (XMLHostItem item)
		{
			this.hostItem = item;
		}
		
	public void setHostItem (AIMHostItem item)
	{
	this.aimHostItem = item;
	}
		
	public AIMHostItem getAimHostItem()
	{
	return this.aimHostItem;
	}
	
}
