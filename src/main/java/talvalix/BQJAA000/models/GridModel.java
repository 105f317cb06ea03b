package talvalix.BQJAA000.models;

import javax.swing.table.DefaultTableModel;

/**
 * Modello di una griglia le cui righe sono ItemGrid: ogni riga conserva la propria chiave.
 */
public class GridModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	public void addRow(ItemGrid riga) {
		// The ItemGrid itself becomes the row vector, so the row keeps its key.
		super.addRow(riga);
	}
}
