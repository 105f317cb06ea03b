package zallavo.BQJCB102.strutture;

import java.util.Vector;

import talvalix.BQJAA000.models.Origine;

/** Dati di un file F24: fornitore, origine e pagamenti, da cui FactoryF24 compone i record. */
public class DatiF24 {

	private boolean _temporaneo = false;
	private Origine _flagOrigine = null;
	private Anagrafica _fornitore = null;
	/**
	 * Payments in insertion order; getPagamento numbers them from 1.
	 */
	private Vector<DatiPagamento> _pagamenti = new Vector<DatiPagamento>();

	public boolean isTemporaneo() {
		return _temporaneo;
	}

	public void setTemporaneo(boolean temporaneo) {
		_temporaneo = temporaneo;
	}

	public Origine getFlagOrigine() {
		return _flagOrigine;
	}

	public void setFlagOrigine(Origine flagOrigine) {
		_flagOrigine = flagOrigine;
	}

	public Anagrafica getFornitore() {
		return _fornitore;
	}

	public void setFornitore(Anagrafica fornitore) {
		_fornitore = fornitore;
	}

	public Vector<DatiPagamento> getPagamenti() {
		// The live Vector is returned; adding to it is how payments are added.
		return _pagamenti;
	}

	/**
	 * @param n progressivo del pagamento, da 1
	 * @return il pagamento, o null se non esiste
	 */
	public DatiPagamento getPagamento(int n) {
		// 0, a negative n or one past the count returns null instead of throwing.
		if (n < 1 || n > _pagamenti.size()) {
			return null;
		}
		return _pagamenti.elementAt(n - 1);
	}
}
