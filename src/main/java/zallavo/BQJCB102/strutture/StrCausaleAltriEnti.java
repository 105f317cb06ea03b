/*
 * Holds one configuration row of six text fields: entity code, reason code, three format strings
 * and a description. The row is either parsed from a record string or built empty and filled
 * through the setters, and toString writes it back in the same field order.
 */
package zallavo.BQJCB102.strutture;

public class StrCausaleAltriEnti extends StrCfgRecord{
	private String fieldCodEnte;
	private String fieldCodCausale;
	private String fieldFormatMatr;
	private String fieldFormatIniPer;
	private String fieldFormatFinPer;
	private String fieldDescrizione;
	
	public StrCausaleAltriEnti() {
		fieldCodEnte    = null;
		fieldCodCausale = null;
		fieldFormatMatr    = null;
		fieldFormatIniPer   = null;
		fieldFormatFinPer   = null;
		fieldDescrizione = null;
	}

	/**
	 * Successive getNextField calls on the same record return successive fields, so the assignment
	 * order below fixes the record layout: entity, reason, matricola format, start and end period
	 * formats, description.
	 */
	public StrCausaleAltriEnti(String record) {
		super();
		// A null record leaves every field null instead of "" from getNextField.
		if (record == null) return;

		fieldCodEnte    	 = getNextField(record, true);
		fieldCodCausale 	 = getNextField(record, true);
		fieldFormatMatr 	 = getNextField(record, true);
		fieldFormatIniPer 	 = getNextField(record, true);
		fieldFormatFinPer 	 = getNextField(record, true);
		fieldDescrizione  	 = getNextField(record, true);
	}

	public String getCodCausale() {
		return fieldCodCausale;
	}
	
	public String getCodEnte() {
		return fieldCodEnte;
	}

	public String getDescrizione() {
		return fieldDescrizione;
	}

	public String getFormatFinPer() {
		return fieldFormatFinPer;
	}

	public String getFormatIniPer() {
		return fieldFormatIniPer;
	}

	public String getFormatMatr() {
		return fieldFormatMatr;
	}

	public void setCodCausale(String newCodCausale) {
		fieldCodCausale = newCodCausale;
	}
	
	public void setCodEnte(String newCodEnte) {
		fieldCodEnte = newCodEnte;
	}

	public void setDescrizione(String newDescrizione) {
		fieldDescrizione = newDescrizione;
	}

	public void setFormatFinPer(String newFormatFinPer) {
		fieldFormatFinPer = newFormatFinPer;
	}

	public void setFormatIniPer(String newFormatIniPer) {
		fieldFormatIniPer = newFormatIniPer;
	}

	public void setFormatMatr(String newFormatMatr) {
		fieldFormatMatr = newFormatMatr;
	}

	/**
	 * Joins the fields in parse order with a ';' after each one, so a full row always ends in ';'.
	 * A null field prints as the text "null", which happens with the empty constructor or a null
	 * record.
	 */
	public String toString() {
		return "" + 
			fieldCodEnte + ";" +
			fieldCodCausale + ";" +
			fieldFormatMatr + ";" +
			fieldFormatIniPer + ";" +
			fieldFormatFinPer + ";" +
			fieldDescrizione + ";";
	}

}
