/*
 * Chat window for one AIM buddy, with a read-only history area, an input area and a send button
 * stacked vertically. The constructor sets title and layout through jbInit, places the window,
 * opens a TCPClient for the buddy's id, then adds the components and shows the frame. Pressing the
 * button appends the typed text to the history and passes it to the OutHandler, so setOutHandler
 * must be called before the first send, since out starts null.
 */
package tellator.aim;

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

import welviTor.TCPClient;

import fenlemex.aim.AIMHostItem;
import fenlemex.aim.AIMIdent;
import fenlemex.aim.OutHandler;

public class AIMMessageWindow extends JFrame implements ActionListener{
			boolean packFrame = false;
			JButton button1=new JButton("senden");
			Container cp;
			JTextArea empfangen = new JTextArea("Text comes here");
			JTextArea senden = new JTextArea("Text goes here");
			JScrollPane empf = new JScrollPane(empfangen);
			JScrollPane send = new JScrollPane(senden);
			JPanel contentPane;
			Box buttonBox;
			TCPClient client;
			AIMHostItem theBuddy;
			AIMIdent ident;
			OutHandler out;
			//Construct the frame

			public AIMMessageWindow(AIMHostItem buddy) throws Exception{
				
				// jbInit must run first because it assigns contentPane, which the adds below use.
				jbInit(buddy.id);
				
				setLayoutSize();
				this.theBuddy = buddy;
				button1.addActionListener(this);
				client = new TCPClient(buddy.id);
		
				buttonBox = Box.createHorizontalBox();
				buttonBox.add(button1);
				empfangen.setMinimumSize(new Dimension(200,200));
				empfangen.setEditable(false);
				empf.setHorizontalScrollBarPolicy(
				javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				
				send.setSize(new Dimension(100,30));
				send.setHorizontalScrollBarPolicy(
				javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				
				
				contentPane.add(empf);
				contentPane.add(Box.createRigidArea(new Dimension(10,10)));
				contentPane.add(send);
				
				contentPane.add(Box.createRigidArea(new Dimension(10,10)));
				contentPane.add(buttonBox);
				
				// All components are added before the frame is shown, so they appear with the
				// first layout.
				this.setVisible(true);
				senden.requestFocus();
				
			
			
			
				
			}
            // Without a buddy, the window gets an empty one.
            public AIMMessageWindow() throws Exception{
               
                this(new AIMHostItem(""));
            }
			private void jbInit(String theTitle){
				
				contentPane = (JPanel)this.getContentPane();
				contentPane.setLayout(new BoxLayout(contentPane,BoxLayout.Y_AXIS));
				this.setSize(new Dimension(400, 300));
				this.setTitle(theTitle+"  AIM");
			
			}
			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					
					
					}
				}
			
			public void setIdent(AIMIdent the_ident){
				this.ident = the_ident;
			}
			public void setOutHandler(OutHandler the_out){
				this.out = the_out;
			}
			
			public void actionPerformed(ActionEvent e){
				
					Object quelle =e.getSource();
						if(quelle==button1){
							// The history keeps its text and gains a new line "You: " plus the
							// input; the message is sent before the input is cleared, so the sent
							// text matches what was shown.
							empfangen.setText(empfangen.getText()+"\n"+"You: "+senden.getText());
							
							out.sendMessage(theBuddy.id,senden.getText());
							// The input is reset to one space, not emptied, so the next message
							// starts with that space unless it is deleted.
							senden.setText(" ");
							senden.requestFocus();
							}
				
				
				}
			private void setLayoutSize(){
						//Place the window's corner at the middle of the screen
						Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
						Dimension frameSize = this.getPreferredSize();
						// On a 1920x1080 screen the corner goes to (960, 540), so the 400x300
						// window lies in the lower right quarter.
						int i =screenSize.width/2;
						int j =screenSize.height/2;
						this.setLocation(i, j);
			
			}
			/**
			 * Returns the live text area, so callers can change what the window shows.
			 */
			public JTextArea getSendenPanel(){
				return senden;
		
			}
			public JTextArea getEmpfangenPanel(){
					return empfangen;
			
			}
			public AIMHostItem getBuddy(){
				return this.theBuddy;
			}
		
			
		
		
		}
