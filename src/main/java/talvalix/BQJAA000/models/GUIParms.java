/*
 * Shared fonts and colours for buttons, labels and panels; the fields are public, static and not
 * final, so any code can reassign them for every later reader.
 */
package talvalix.BQJAA000.models;

import java.awt.Color;
import java.awt.Font;

/**
 * Caratteri e colori comuni delle finestre.
 */
public class GUIParms {
	public static Font btnFont = new Font("Dialog", Font.BOLD, 12);
	public static Color btnBackground = new Color(230, 230, 230);
	public static Color btnForeground = Color.BLACK;
	public static Font lblFont = new Font("Dialog", Font.PLAIN, 12);
	public static Color lblForeground = Color.BLACK;
	public static Color pnlBackground = Color.WHITE;
}
