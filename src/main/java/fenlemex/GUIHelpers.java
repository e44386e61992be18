package fenlemex;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;

/**
 * Diese Klasse stellt kleine Helfer fÃ¼r die anderen GUI Klassen bereit.
 * */
public class GUIHelpers
{
	public static Border loweredBorder =
		new CompoundBorder(
			new SoftBevelBorder(SoftBevelBorder.LOWERED),
			new EmptyBorder(5,5,5,5));
	public static Border loweredBorder_s =
		new CompoundBorder(
			new SoftBevelBorder(SoftBevelBorder.LOWERED),
			new EmptyBorder(5,5,5,5));

	/**
	 * Diese Methode ist zum Anzeigen einer Warnbox verantwortlich.
	 * @param frame dem Fenster indem die Warnbox gezeigt werden soll.
	 */
	public static void showWarningDialog (Component frame)
	{
		Object[] options = {"I will try better!" };
		JOptionPane.showOptionDialog(
    												frame,
    												Constants.ERROR_NOTHINGINSERT,
    												"Warnings!",
    												JOptionPane.YES_NO_OPTION,
    												JOptionPane.ERROR_MESSAGE,
    												null,	//do not use  custom Icon
    												options,//the titles of buttons
													options[0]);//default button title

	}

	/**
	 * Diese Methode ist zum Erzeugen einer normalen Vertikboxpanels verantwortlich.
	 * @param threeD ob es einen Rand haben soll.
	 * @return ein JPanel mit FlÃ¤che.
	 */
	public static JPanel createVerticalPanel(boolean threeD)
	{
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p,BoxLayout.Y_AXIS));
		p.setAlignmentY(Component.TOP_ALIGNMENT);
		p.setAlignmentX(Component.LEFT_ALIGNMENT);
		if(threeD)
			p.setBorder(loweredBorder);
		return p;
	}

	/**
	 * Diese Methode ist zum Erzeugen einer normalen Fourbxpanels verantwortlich.
	 * Dieses Panel ist fÃ¼r einzelne Kompontene gedacht die in einem Rando stehen
	 * sollen z.b. ein JPanel
	 *
	 * @param threeD ob es einen Rand haben soll.
	 * @return ein JPanel mit FlÃ¤che.
	 */
	public static JPanel createBorderPanel(boolean threeD)
	{
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.setAlignmentY(Component.TOP_ALIGNMENT);
		p.setAlignmentX(Component.LEFT_ALIGNMENT);
		if(threeD)
			p.setBorder(loweredBorder);
		return p;
	}

	/**
	 * Diese Methode ist zum Erzeugen einer normalen Horizontbxpanels verantwortlich.
	 * @param threeD ob es einen Rand haben soll.
	 * @return ein JPanel mit FlÃ¤che.
	 */
	public static JPanel createHorizontalPanel(boolean threeD)
	{
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p,BoxLayout.X_AXIS));
		p.setAlignmentY(Component.TOP_ALIGNMENT);
		p.setAlignmentX(Component.LEFT_ALIGNMENT);
		if(threeD)
			p.setBorder(loweredBorder);
		return p;
	}

	/**
	 * Diese Methode ist zum Erzeugen eines vertikalen Bereichs verantwortlich.
	 * Standartmäßig wird den inneren Rand mit einem leeren Rand aufgefüllt.
	 * @param threeD ob es einen Rand haben soll.
	 * @return ein JPanel mit Fläche.
	 */
	public static JPanel createVerticalPanel_s(boolean threeD)
	{
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p,BoxLayout.Y_AXIS));
		p.setAlignmentY(Component.TOP_ALIGNMENT);
		p.setAlignmentX(Component.LEFT_ALIGNMENT);
		if(threeD)
			p.setBorder(loweredBorder_s);
		return p;
	}

	/**
	 * Diese Methode ist zum Erzeugen einer normalen Fourbxpanels verantwortlich.
	 * Dieses Panel ist für einzelne Kompontene gedacht die in einem Rando stehen
	 * sollen z.b. ein JPanel.
	 * Standartmäßig wird den inneren Rand mit einem leeren Rand aufgefüllt.
	 * @param threeD ob es einen Rand haben soll.
	 * @return ein JPanel mit Fläche.
	 */
	public static JPanel createBorderPanel_s(boolean threeD)
	{
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.setAlignmentY(Component.TOP_ALIGNMENT);
		p.setAlignmentX(Component.LEFT_ALIGNMENT);
		if(threeD)
			p.setBorder(loweredBorder_s);
		return p;
	}

	/**
	 * Diese Methode ist zum Erzeugen eines horizontalen Bereichs verantwortlich.
	 * Standartmäßig wird den inneren Rand mit einem leeren Rand aufgefüllt.
	 * @param threeD ob es einen Rand haben soll.
	 * @return ein JPanel mit Fläche.
	 */
	public static JPanel createHorizontalPanel_s(boolean threeD)
	{
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p,BoxLayout.X_AXIS));
		p.setAlignmentY(Component.TOP_ALIGNMENT);
		p.setAlignmentX(Component.LEFT_ALIGNMENT);
		if(threeD)
			p.setBorder(loweredBorder_s);
		return p;
	}
}
