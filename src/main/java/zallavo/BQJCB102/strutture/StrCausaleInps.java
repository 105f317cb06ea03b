/*
 * Reads one reason-code row of seven fields from a record string and exposes them read-only. Two
 * of the fields get defaults when they come back empty, and toString writes all seven back
 * ';'-separated in parse order.
 */
package zallavo.BQJCB102.strutture;

public class StrCausaleInps extends StrCfgRecord {

	/**
	 * These are letter codes. Of them, only NON_UTILIZZO_CREDITI_PA is referenced below, as the
	 * fallback for creditiPA.
	 */
	public final static String NON_COMPENSABILE = "D";                     
	public final static String COMPENSABILE = "E";
	public final static String SOLO_COMPENSABILE = "R";                    
	public final static String UTILIZZO_CREDITI_PA = "S";
	public final static String NON_UTILIZZO_CREDITI_PA = "N";
	
	private String codice = null;
	private String formatMatr = null;
	private String formatIniPer = null;
	private String formatFinPer = null;
	private String flagCompen = null;
	private String descrizione = null;
	private String creditiPA = null;
	
	public StrCausaleInps(String record) {
		super();

		codice 	 		= getNextField(record, true);
		formatMatr 		= getNextField(record, false);
		// An empty matricola format is stored as a single space, so getFormatMatr never returns ""
		// for a parsed row.
		if(formatMatr.equals("")) formatMatr = " ";
		formatIniPer 	= getNextField(record, true);
		formatFinPer	= getNextField(record, true);
		flagCompen		= getNextField(record, true);
		descrizione	 	= getNextField(record, true);
		
		creditiPA		= getNextField(record, false);
		// When the seventh field comes back empty, creditiPA falls back to "N". A row without that
		// field therefore reads as not using the credits.
		if(creditiPA.equals("")) creditiPA = NON_UTILIZZO_CREDITI_PA;
	}
	
	public String getCodice() {
		return codice;
	}
	
	public String getFormatMatr() {
		return formatMatr;
	}
	
	public String getFormatIniPer() {
		return formatIniPer;
	}
	
	public String getFormatFinPer() {
		return formatFinPer;
	}
	
	public String getFlagCompen() {
		return flagCompen;
	}
	
	public String getDescrizione() {
		return descrizione;
	}
	
	public String getCreditiPA() {
		return creditiPA;
	}

	public String toString() {
		return
			codice + ";" +
			formatMatr + ";" +
			formatIniPer + ";" +
			formatFinPer + ";" +
			flagCompen + ";" +
			descrizione + ";" +
			creditiPA + ";";
	}
}
