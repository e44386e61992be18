/*
 * Each of the three constructors passes text, an icon or both to BuddyLabel, sets a lowered bevel
 * border and registers the label as its own mouse listener.
 */
package welviTor;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class LButton extends BuddyLabel{
  Border border = BorderFactory.createBevelBorder(BevelBorder.LOWERED);

  public LButton(String the_text){
    super(the_text);
    addMouseListener(this);
    setBorder(border);
  }

  public LButton(Icon the_icon){
    super(the_icon);
    addMouseListener(this);
    setBorder(border);
  }

  public LButton(String the_text, Icon the_icon){
    super(the_text, the_icon);
    addMouseListener(this);
    setBorder(border);
  }
}
