/*
 * Holds the widgets every chat window shares: a received-text area and a send area, each in its
 * own scroll pane, a send button, a TCP client and the buddy being talked to. What the window does
 * with a click is left to subclasses through the abstract actionPerformed.
 */
package fenlemex;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/*Elternklasse für alle Messagewindows
 **/
public abstract class MessageWindow extends JFrame implements ActionListener{
  boolean packFrame = false;
  JButton button1=new JButton("senden");
  Container cp;
  JTextArea empfangen=new JTextArea("Text comes here"),senden=new JTextArea("Text goes here");//Das Empfangen- und Sendenfeld
  JScrollPane empf=new JScrollPane(empfangen),send=new JScrollPane(senden);
  JPanel contentPane;
  Box buttonBox;//Box unten
  TCPClient client;

  XMLHostItem theBuddy;

  /**
   * The closing branch is empty, so closing runs only the frame's default handling from super.
   */
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);

    if (e.getID()== WindowEvent.WINDOW_CLOSING) {
    }
  }//End of processWindowEvent

  public abstract void actionPerformed(ActionEvent e);

  public JTextArea getSendenPanel(){
    return senden;
  }
  public JTextArea getEmpfangenPanel(){
    return empfangen;
  }

  private void setLayoutSize(){
    Toolkit tool=Toolkit.getDefaultToolkit();
    Dimension screenSize=tool.getScreenSize();
    Dimension frameSize=this.getPreferredSize();
    int x,y;
    x=screenSize.width / 2;
    y = screenSize.height / 2;
    this.setLocation(x, y);
  }//end setLayoutSize
  /**
   * Setting the value to the maximum brings the last received line into view, so call this after
   * appending to empfangen.
   */
  public void scroll(){
	  empf.getVerticalScrollBar().setValue(empf.getVerticalScrollBar().getMaximum() );
  }
}//End of Class MessageWindow
