/*
 * Holds a region code and description read from a record in that order. toString joins them with a
 * ';' after each, and the empty constructor sets both to null for the setters to fill.
 */
package zallavo.BQJCB102.strutture;

public class StrRegione extends StrCfgRecord {
	private String fieldCodice;
	private String fieldDescrizione;
	
	public StrRegione() {
		super();
		fieldCodice = null;
		fieldDescrizione = null;
	}

	public StrRegione(String record) {
		super();

		fieldCodice = getNextField(record, true);
		fieldDescrizione = getNextField(record, true);
	}

	public String getCodice() {
		return fieldCodice;
	}

	public String getDescrizione() {
		return fieldDescrizione;
	}

	public void setCodice(String newCodice) {
		fieldCodice = newCodice;
	}

	public void setDescrizione(String newDescrizione) {
		fieldDescrizione = newDescrizione;
	}
	
	public String toString() {
		return 
			fieldCodice + ";" +
			fieldDescrizione + ";";
	}
}
