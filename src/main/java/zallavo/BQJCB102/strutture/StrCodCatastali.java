/*
 * Pairs a cadastral code with its description. The pair is parsed from a record or set by hand,
 * and toString writes it back with ';' separators.
 */
package zallavo.BQJCB102.strutture;

public class StrCodCatastali extends StrCfgRecord {
	private String fieldCatastale;
	private String fieldDescrizione;
	
	public StrCodCatastali() {
		super();
		fieldCatastale = null;
		fieldDescrizione = null;
	}

	public StrCodCatastali(String record) {
		super();

		// The record holds the description before the code, so these reads must keep this order.
		// toString emits the two fields in the same order.
		fieldDescrizione	= getNextField(record, true);
		fieldCatastale		= getNextField(record, true);
	}

	public String getCatastale() {
		return fieldCatastale;
	}

	public String getDescrizione() {
		return fieldDescrizione;
	}

	public void setCatastale(String newCatastale) {
		fieldCatastale = newCatastale;
	}

	public void setDescrizione(String newDescrizione) {
		fieldDescrizione = newDescrizione;
	}

	public String toString() {
		return 
			fieldDescrizione + ";" +
			fieldCatastale + ";";
	}

}
