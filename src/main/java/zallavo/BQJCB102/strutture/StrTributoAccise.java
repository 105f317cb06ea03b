package zallavo.BQJCB102.strutture;

import zallavo.BQJCB102.utility.ValoreAmmesso;

/**
 * Classe StrTributoAccise.<br>
 * Definisce il Tributo/Riscossione
 */
public class StrTributoAccise extends StrCfgRecord {
	
	public final static String UTILIZZO_CREDITI_PA = "S";
	public final static String NON_UTILIZZO_CREDITI_PA = "N";

	private String codiceEnte = null;
	private String codTributo = null;
	private String descrizTributo = null;
	private String tipoTributo = null;
	private boolean withProvincia = false;
	private String formatoIdent = null;
	private String tipoPeriodo = null;
	private String dtIniVal = null;
	private String dtFinVal = null;
	private String codUff = null;
	private String codAtto = null;
	private boolean withRateazione = false;
	private String creditiPA = null;
	private String annoRif = null;
	
	/**
	 * Costruttore
	 */
	public StrTributoAccise(String record) {
		// Fields are read strictly in record order, so each call must stay in the same position as
		// its column.
		codiceEnte = getNextField(record, true);
		codTributo = getNextField(record, true);
		descrizTributo = getNextField(record, true);
		tipoTributo = getNextField(record, true);
		// Only the exact text "1" sets the flag; any other value, including "", gives false.
		withProvincia = (getNextField(record, true).equals("1"));
		formatoIdent = getNextField(record, true);
		tipoPeriodo = getNextField(record, true);
		dtIniVal = getNextField(record, true);
		dtFinVal = getNextField(record, true);
		// A "1" or "0" is turned into "SI" or "NO"; any other text is kept as it stands, so
		// withCodUfficio gets the stored text.
		codUff = getNextField(record, true);
		if (codUff.equals("1"))
			codUff = "SI";
		if (codUff.equals("0"))
			codUff = "NO";
		// Same mapping as codUff: "1" becomes "SI", "0" becomes "NO", anything else is kept.
		codAtto = getNextField(record, true);
		if (codAtto.equals("1"))
			codAtto = "SI";
		if (codAtto.equals("0"))
			codAtto = "NO";
		withRateazione = (getNextField(record, true).equals("1"));
		// The last two columns are read with false, and an empty annoRif is stored as "0", so a
		// record without the year still yields "0".
		creditiPA = getNextField(record, false);
		annoRif = getNextField(record, false);
		if (annoRif.equals(""))
			annoRif = "0";
	}

	/**
	 * @return restituisce il campo codiceEnte
	 */
	public String getCodiceEnte() {
		return codiceEnte;
	}

	/**
	 * @return restituisce il campo codTributo
	 */
	public String getCodTributo() {
		return codTributo;
	}

	/**
	 * @return restituisce il campo descrizTributo
	 */
	public String getDescrizTributo() {
		return descrizTributo;
	}

	/**
	 * @return restituisce il campo tipoTributo
	 */
	public String getTipoTributo() {
		return tipoTributo;
	}

	/**
	 * @return restituisce il campo withProvincia
	 */
	public boolean getProvinciaRichiesta() {
		return withProvincia;
	}

	/**
	 * @return restituisce il valore di withProvincia
	 */
	public boolean isWithProvincia() {
		return withProvincia;
	}
	
	/**
	 * @return restituisce il campo formatoIdent
	 */
	public String getFormatoIdent() {
		return formatoIdent;
	}
	
	/**
	 * @return restituisce il campo tipoPeriodo
	 */
	public String getTipoPeriodo() {
		return tipoPeriodo;
	}

	/**
	 * @return restituisce il campo dtFinVal
	 */
	public String getDtFinVal() {
		return dtFinVal;
	}

	/**
	 * @return restituisce il campo dtIniVal
	 */
	public String getDtIniVal() {
		return dtIniVal;
	}

	/**
	 * @return restituisce il campo codAtto
	 */
	public String getCodAtto() {
		return codAtto;
	}

	/**
	 * Restituisce il valore ammesso per indicare se gestire o meno il codice Atto
	 */
	public ValoreAmmesso withCodAtto(){
		return ValoreAmmesso.getFromValue(codAtto);
	}

	/**
	 * @return restituisce il campo codUff
	 */
	public String getCodUff() {
		return codUff;
	}

	/**
	 * Restituisce il valore ammesso per indicare se gestire o meno il codice Ufficio
	 */
	public ValoreAmmesso withCodUfficio(){
		return ValoreAmmesso.getFromValue(codUff);
	}

	/**
	 * @return restituisce il campo withRateazione
	 */
	public boolean getRateazioneRichiesta() {
		return withRateazione;
	}

	/**
	 * @return restituisce il valore di withRateazione
	 */
	public boolean isWithRateazione() {
		return withRateazione;
	}

	/*
	 * @return	Restituisce il campo CreditiPA
	 */
	public String getCreditiPA(){
		return creditiPA;
	}

	/*
	 * @return	Restituisce il campo Anno Riferimento
	 */
	public String getAnnoRif(){
		return annoRif;
	}
	
	/**
	 * <b>toString</b><br>
	 * Compone il record in formato stringa
	 */
	public String toString() {
		StringBuilder outRecord = new StringBuilder();
		
		outRecord.append(codiceEnte).append(";");
		outRecord.append(codTributo).append(";");
		outRecord.append(descrizTributo).append(";");
		outRecord.append(tipoTributo).append(";");
		// Booleans are written back as "1" or "0", matching how the constructor reads them, but
		// codUff and codAtto are written as their converted "SI"/"NO" text.
		outRecord.append((withProvincia ? "1" : "0")).append(";");
		outRecord.append(formatoIdent).append(";");
		outRecord.append(tipoPeriodo).append(";");
		outRecord.append(dtIniVal).append(";");
		outRecord.append(dtFinVal).append(";");
		outRecord.append(codUff).append(";");
		outRecord.append(codAtto).append(";");
		outRecord.append((withRateazione ? "1" : "0")).append(";");
		outRecord.append(creditiPA).append(";");
		outRecord.append(annoRif).append(";");
		
		return outRecord.toString();
	}

}
