/*
 * Holds one province row: code, description and a mode letter, read in that order from a record.
 * The mode defaults to "E", and the two is-methods treat "E" as enabling both behaviors.
 * getDescrizione decorates the name, while toString writes the raw fields back ';'-separated.
 */
package zallavo.BQJCB102.strutture;

public class StrProvincia extends StrCfgRecord {

	private String fieldCodice;
	private String fieldDescrizione;
	private String fieldModalita;
	
	public StrProvincia() {
		super();
		fieldCodice = null;
		fieldDescrizione = null;
		fieldModalita = null;
	}

	public StrProvincia(String record) {
		super();

		fieldCodice 		= getNextField(record, true);
		fieldDescrizione	= getNextField(record, true);
		fieldModalita 		= getNextField(record, false);
		// An empty mode becomes "E", which makes both isCamereCommercio and isNascitaRiscossione
		// true.
		if(fieldModalita.equals("")) fieldModalita = "E";
	}

	public String getCodice() {
		return fieldCodice;
	}

	public String getDescrizione() {
		// Appends the code in parentheses; for example, "Name" with code "XX" gives "Name (XX)".
		// toString still uses the bare description.
		return fieldDescrizione + " (" + fieldCodice + ")";
	}

	public String getModalita() {
		return fieldModalita  ;
	}

	/**
	 * True for "E" or "C". "N" enables only isNascitaRiscossione.
	 */
	public boolean isCamereCommercio() {
		return fieldModalita.equals("E") || fieldModalita.equals("C");
	}

	public boolean isNascitaRiscossione() {
		return fieldModalita.equals("E") || fieldModalita.equals("N");
	}
	
	public void setCodice(String newCodice) {
		fieldCodice = newCodice;
	}

	public void setDescrizione(String newDescrizione) {
		fieldDescrizione = newDescrizione;
	}

	public void setModalita(String modalita)	{
		fieldModalita = modalita;
	}
	
	public String toString() {
		return 
			fieldCodice + ";" +
			fieldDescrizione + ";" +
			fieldModalita + ";";
	}
}
