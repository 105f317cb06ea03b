package talvalix.BQJAA000.utility;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JButton;

public class ScreenUtil {

	/**
	 * Centra la finestra sullo schermo.
	 */
	public static void center(Window w) {
		Dimension schermo = Toolkit.getDefaultToolkit().getScreenSize();
		// A window larger than the screen gets a negative position.
		w.setLocation((schermo.width - w.getWidth()) / 2, (schermo.height - w.getHeight()) / 2);
	}

	/**
	 * Riduce il carattere del pulsante finché il testo non vi entra (non sotto i 6 punti).
	 */
	public static void buttonResize(JButton btn, Graphics2D g) {
		Insets in = btn.getInsets();
		int spazio = btn.getWidth() - in.left - in.right;
		Font font = btn.getFont();
		// The size drops one point at a time. With a fractional size the last step can go below 6,
		// for example from 6.5 to 5.5.
		while ((font.getSize2D() > 6) && (g.getFontMetrics(font).stringWidth(btn.getText()) > spazio)) {
			font = font.deriveFont(font.getSize2D() - 1);
		}
		if (font != btn.getFont()) {
			btn.setFont(font);
		}
	}
}
