package zallavo.BQJCB102.strutture;

/**
 * Classe StrTributoEntiLoc.<br>
 * Definisce il Tributo/Riscossione
 */
public class StrTributoEntiLoc extends StrCfgRecord {

	public final static String NON_COMPENSABILE = "0";
	public final static String COMPENSABILE = "1";
	public final static String SOLO_COMPENSABILE = "2";
	public final static String UTILIZZO_CREDITI_PA = "S";
	public final static String NON_UTILIZZO_CREDITI_PA = "N";
	
	private String codTributo = null;
	private String codMacroTributo = null;
	private String descrizTributo = null;
	private String tipoTributo = null;
	private String tipoPeriodo = null;
	private String dtIniVal = null;
	private String dtFinVal = null;
	private String flagCompen = null;
	private String gruppo = null;
	private String agevolazione = null;
	private String creditiPA = null;
	
	/**
	 * Costruttore
	 */
	public StrTributoEntiLoc(String record) {
		// Fields are read in record order; codMacroTributo and creditiPA are read with false,
		// unlike the others.
		codTributo = getNextField(record, true);
		codMacroTributo = getNextField(record, false);
		descrizTributo = getNextField(record, true);
		tipoTributo = getNextField(record, true);
		tipoPeriodo = getNextField(record, true);
		dtIniVal = getNextField(record, true);
		dtFinVal = getNextField(record, true);
		flagCompen = getNextField(record, true);
		gruppo = getNextField(record, true);
		agevolazione = getNextField(record, true);
		creditiPA = getNextField(record, false);
		// An empty creditiPA defaults to NON_UTILIZZO_CREDITI_PA ("N"), so the getter never
		// returns "" for a parsed record.
		if (creditiPA.equals(""))
			creditiPA = NON_UTILIZZO_CREDITI_PA;
	}

	/**
	 * @return restituisce il campo agevolazione
	 */
	public String getAgevolazione() {
		return agevolazione;
	}

	/**
	 * @return restituisce il campo codMacroTributo
	 */
	public String getCodMacroTributo() {
		return codMacroTributo;
	}

	/**
	 * setta il campo codMacroTributo
	 */
	public void setCodMacroTributo(String codMacroTributo) {
		this.codMacroTributo = codMacroTributo;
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
	 * @return restituisce il campo tipoPeriodo
	 */
	public String getTipoPeriodo() {
		return tipoPeriodo;
	}

	/**
	 * @return restituisce il campo dtIniVal
	 */
	public String getDtIniVal() {
		return dtIniVal;
	}

	/**
	 * @return restituisce il campo dtFinVal
	 */
	public String getDtFinVal() {
		return dtFinVal;
	}

	/**
	 * @return restituisce il campo flagCompen
	 */
	public String getFlagCompen() {
		return flagCompen;
	}
	
	/**
	 * @return restituisce il campo gruppo
	 */
	public String getGruppo() {
		return gruppo;
	}
	
	/*
	 * @return	Restituisce il campo CreditiPA
	 */
	public String getCreditiPA(){
		return creditiPA;
	}

	/*
	 * @return	Determina se nei pagamenti deve essere obbligatiorio l'ID
	 */
	public boolean isIdObblig(){
		// Ritorna true solo per i tipi tributo che richiedono l'identificativo
		if (      tipoTributo.equals("B")
			   || tipoTributo.equals("C")
			   || tipoTributo.equals("X")
			   || tipoTributo.equals("D") 
			   || tipoTributo.equals("0")
			   || tipoTributo.equals("1"))
			return true;
		return false;
	}
	
	/**
	 * <b>toString</b><br>
	 * Compone il record in formato stringa
	 */
	@Override
	public String toString() {
		StringBuilder outRecord = new StringBuilder();
		
		// Columns are written in the same order the constructor reads them, each followed by ";".
		outRecord.append(codTributo).append(";");
		outRecord.append(codMacroTributo).append(";");
		outRecord.append(descrizTributo).append(";");
		outRecord.append(tipoTributo).append(";");
		outRecord.append(tipoPeriodo).append(";");
		outRecord.append(dtIniVal).append(";");
		outRecord.append(dtFinVal).append(";");
		outRecord.append(flagCompen).append(";");
		outRecord.append(gruppo).append(";");
		outRecord.append(agevolazione).append(";");
		outRecord.append(creditiPA).append(";");
		
		return outRecord.toString();
	}

}
