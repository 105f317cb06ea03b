package zallavo.BQJCB102.strutture;

/**
 * Base dei record delle liste .cfg: una riga con i campi separati da ';', letti in ordine con
 * getNextField. Un campo obbligatorio assente o vuoto rende il record non corretto.
 */
public class StrCfgRecord {

	private int posizione = 0;			// Inizio del prossimo campo nella riga
	private boolean corretto = true;

	/**
	 * Restituisce il campo successivo del record, "" oltre l'ultimo ';'.
	 */
	protected String getNextField(String record, boolean obbligatorio) {
		String campo = "";
		// An empty field is still read when posizione equals the length: "a;;b" gives "a", "",
		// "b", then "" on every later call.
		if (record != null && posizione <= record.length()) {
			int fine = record.indexOf(';', posizione);
			if (fine < 0)
				fine = record.length();
			campo = record.substring(posizione, fine);
			posizione = fine + 1;
		}
		// Once false, corretto stays false for every later field of the record.
		if (obbligatorio && campo.length() == 0)
			corretto = false;
		return campo;
	}

	public boolean isCorretto() {
		return corretto;
	}
}
