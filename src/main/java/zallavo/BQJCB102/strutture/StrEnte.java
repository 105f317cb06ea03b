/*
 * Holds an entity code and description read from a record in that order. toString joins them with
 * ';', and the empty constructor leaves both fields null until the setters run.
 */
package zallavo.BQJCB102.strutture;

public class StrEnte extends StrCfgRecord {
	private String fieldCodice;
	private String fieldDescrizione;
	
	public StrEnte() {
	}

	public StrEnte(String record) {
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
