/*
 * Gives a BuddyLabel a lowered bevel border and registers it as its own mouse listener, the same
 * way in each of the three constructors.
 */
package fenlemex;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class LButton extends BuddyLabel {

    /**
     * Field initializers run before each constructor body, so border is ready when setBorder uses
     * it.
     */
    Border border = BorderFactory.createBevelBorder(BevelBorder.LOWERED);


    public LButton(String the_text) {
        super(the_text);
        this.addMouseListener(this);
        this.setBorder(border);
    }

    public LButton(Icon the_icon) {
        super(the_icon);
        this.addMouseListener(this);
        this.setBorder(border);
    }

    public LButton(String the_text, Icon the_icon) {
        super(the_text, the_icon);
        this.addMouseListener(this);
        this.setBorder(border);
    }

}
