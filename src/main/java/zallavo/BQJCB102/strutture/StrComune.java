/*
 * Holds one municipality row: cadastral code, description, province abbreviation and group, read
 * in that order from a record. toString writes the four fields back with a ';' after each,
 * printing "null" for any field left unset by the empty constructor.
 */
package zallavo.BQJCB102.strutture;

public class StrComune extends StrCfgRecord{	
	private String fieldCatastale;
	private String fieldDescrizione;
	private String fieldSiglaProv;
	private String fieldGruppo;
	
	public StrComune() {
		super();
		fieldCatastale   = null;
		fieldDescrizione = null;
		fieldSiglaProv   = null;
		fieldGruppo   = null;
	}

	public StrComune(String record) {
		super();

		fieldCatastale 		= getNextField(record, true);
		fieldDescrizione	= getNextField(record, true);
		fieldSiglaProv		= getNextField(record, true);
		// The group is read with the flag false. It is kept exactly as returned, with no default
		// substituted when empty.
		fieldGruppo 		= getNextField(record, false);
	}

	public String getCatastale() {
		return fieldCatastale;
	}

	public String getDescrizione() {
		return fieldDescrizione;
	}

	public String getGruppo() {
		return fieldGruppo;
	}

	public String getSiglaProv() {
		return fieldSiglaProv;
	}

	public void setCatastale(String newCatastale) {
		fieldCatastale = newCatastale;
	}

	public void setDescrizione(String newDescrizione) {
		fieldDescrizione = newDescrizione;
	}

	public void setGruppo(String newGruppo) {
		fieldGruppo = newGruppo;
	}

	public void setSiglaProv(String newSiglaProv) {
		fieldSiglaProv = newSiglaProv;
	}
	
	public String toString() {
		return 
			fieldCatastale + ";" +
			fieldDescrizione + ";" +
			fieldSiglaProv + ";" +
			fieldGruppo + ";";
	}
}
