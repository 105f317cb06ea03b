package zallavo.BQJCB102.strutture;

/**
 * Classe StrUfficio
 */
public class StrUfficio extends StrCfgRecord {

	private String fieldCodice = null;
	private String fieldDescrizione = null;
	
	public StrUfficio() {
		super();
	}

	/**
	 * Costruttore
	 */
	public StrUfficio(String record) {
		// Fields are read in order from the record, so the code comes first and the description
		// second; swapping these two calls swaps the values.
		fieldCodice = getNextField(record, true);
		fieldDescrizione = getNextField(record, true);
	}
	
	/**
	 * <b>getCodice</b><br>
	 * Restituisce il campo FieldCodice
	 */
	public String getCodice() {
		return fieldCodice;
	}
	
	/**
	 * <b>getDescrizione</b><br>
	 * Restituisce il campo Descrizione
	 */
	public String getDescrizione() {
		return fieldDescrizione;
	}
	
	/**
	 * <b>setCodice</b><br>
	 * Setta il campo Codice
	 */
	public void setCodice(String newCodice) {
		fieldCodice = newCodice;
	}
	
	/**
	 * <b>setDescrizione</b><br>
	 * Setta il campo Descrizione
	 */
	public void setDescrizione(String newDescrizione) {
		fieldDescrizione = newDescrizione;
	}

	/**
	 * <b>toString</b><br>
	 * Compone il record in formato stringa
	 */
	public String toString() {
		// Each field is followed by ";", including the last, so a pair gives "code;description;".
		// A null field is written as the text "null".
		StringBuilder outRecord = new StringBuilder();
		
		outRecord.append(fieldCodice).append(";");
		outRecord.append(fieldDescrizione).append(";");
		
		return outRecord.toString();
	}

}
