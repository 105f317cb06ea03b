package talvalix.BQJAA000.models;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Modello di una combo costruito su un elenco di Item delle liste; l'elenco resta quello passato.
 */
public class ComboBoxDoc extends DefaultComboBoxModel<Item> {

	private static final long serialVersionUID = 1L;

	private Vector<Item> elencoCombo;

	public ComboBoxDoc(Vector<Item> elenco) {
		super(elenco);
		// elencoCombo is the vector passed in, not a copy; the model is built on the same one.
		elencoCombo = elenco;
	}

	public Vector<Item> getElencoCombo() {
		return elencoCombo;
	}
}
