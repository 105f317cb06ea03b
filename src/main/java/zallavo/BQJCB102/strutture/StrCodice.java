/*
 * Holds a code and its description, read in that order by successive getNextField calls on the
 * record. toString joins them with ';', and the empty constructor leaves both null for the
 * setters.
 */
package zallavo.BQJCB102.strutture;

public class StrCodice extends StrCfgRecord{
	private String fieldCodice;
	private String fieldDescrizione;
	
	public StrCodice() {
		super();
		fieldCodice = null;
		fieldDescrizione = null;
	}


	public StrCodice(String record) {
		super();

		fieldCodice	 		= getNextField(record, true);
		fieldDescrizione	= getNextField(record, true);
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
