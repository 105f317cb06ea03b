package talvalix.BQJAA000.models;

import java.util.Vector;

/**
 * Riga di una griglia: le celle mostrate e la chiave nascosta che la accompagna (ad esempio il
 * codice fiscale del soggetto). La riga stessa resta nel modello, così la chiave la segue.
 */
public class ItemGrid extends Vector<String> {

	private static final long serialVersionUID = 1L;

	private String chiave;

	public ItemGrid(Vector<String> celle, String chiave) {
		// Copies the cells, so later changes to celle do not reach the row.
		super(celle);
		this.chiave = chiave;
	}

	public String getChiave() {
		return chiave;
	}
}
