package zallavo.BQJCB102.strutture;

import zallavo.BQJCB102.utility.ValoreAmmesso;

/**
 * Classe StrTributoErario.<br>
 * Definisce il Tributo/Riscossione
 */
public class StrTributoErario extends StrCfgRecord {
	
	public final static String COMPENSABILE = "1";
	public final static String NON_COMPENSABILE = "0";
	public final static String NON_UTILIZZO_CREDITI_PA = "N";
	public final static String SOLO_COMPENSABILE = "2";
	/**
	 * Each code is wrapped in brackets so a lookup of "[" + code + "]" matches whole codes only;
	 * for example "806" does not match inside "[8060]".
	 */
	public final static String tributiL289 = "[8060][8065][8066][8067][8068][8069][8071][8072][8073][8074][8081][8090][8091][8092][8093][8094][8101][8102][8103][8104][8105][8106]";
	public final static String UTILIZZO_CREDITI_PA = "S";

	
	private String codTributo = null;
	private String codMacroTributo = null;
	private String descrizTributo = null;
	private String tipoTributo = null;
	private String tipoPeriodo = null;
	private String dtIniVal = null;
	private String dtFinVal = null;
	private String flagCompen = null;
	private String tipoPersona = null;
	private String agevolazione = null;
	private String elencoCodici = null;
	private String creditiPA = null;
	private String codUff = null;
	private String codAtto = null;
	private String annoRif = null;

	/*
	 * Costruttore
	 */
	public StrTributoErario(String record) {
		// Fields are read strictly in record order; those read with false are codMacroTributo,
		// tipoPersona, elencoCodici, codUff, codAtto and annoRif.
		codTributo = getNextField(record, true);
		codMacroTributo = getNextField(record, false);
		descrizTributo = getNextField(record, true);
		tipoTributo = getNextField(record, true);
		tipoPeriodo = getNextField(record, true);
		dtIniVal = getNextField(record, true);
		dtFinVal = getNextField(record, true);
		flagCompen = getNextField(record, true);
		tipoPersona = getNextField(record, false);
		agevolazione = getNextField(record, true);
		elencoCodici = getNextField(record, false);
		creditiPA = getNextField(record, true);
		codUff = getNextField(record, false);
		// An empty codUff defaults to "SI" when tipoTributo is "G" or "I", and to "NO" otherwise.
		// A value that is present is kept as it stands.
		if (codUff.equals("")) {
			codUff = (tipoTributo.equals("G") || tipoTributo.equals("I")) ? "SI" : "NO";
		}
		codAtto = getNextField(record, false);
		// An empty codAtto defaults from the code and then the type. Codes in tributiL289 always
		// get "NO"; otherwise types E, I, H, J, K and L get "SI", and every other type gets "NO".
		if (codAtto.equals("")) {
			if (tributiL289.indexOf("["+codTributo+"]") >= 0) {
				codAtto = "NO";
			} else {
				codAtto = (tipoTributo.equals("E") ||
						   tipoTributo.equals("I") ||
						   tipoTributo.equals("H") ||
						   tipoTributo.equals("J") ||
						   tipoTributo.equals("K") ||
						   tipoTributo.equals("L")) ? "SI" : "NO";
			}
		}
		annoRif = getNextField(record, false);
		// An empty annoRif is stored as "0".
		if (annoRif.equals(""))
			annoRif = "0";
	}
	
	public StrTributoErario() {
		super();
	}

	/*
	 * @return	Restituisce l'agevolazione
	 */
	public String getAgevolazione(){
		return agevolazione;
	}

	/*
	 * Setta l'agevolazione
	 */
	public void setAgevolazione(String agevolazione){
		this.agevolazione = agevolazione;
	}
	
	/*
	 * @return	Restituisce il codice Macro Tributo
	 */
	public String getCodMacroTributo(){
		return codMacroTributo;
	}

	/*
	 * Setta il codice Macro Tributo
	 */
	public void setCodMacroTributo(String codMacroTributo){
		this.codMacroTributo = codMacroTributo;
	}
	
	/*
	 * @return	Restituisce il campo codTributo
	 */
	public String getCodTributo(){
		return codTributo;
	}

	/*
	 * Setta il campo codTributo
	 */
	public void setCodTributo(String codTributo){
		this.codTributo = codTributo;
	}
	
	/*
	 * @return	Restituisce il campo CreditiPA
	 */
	public String getCreditiPA(){
		return creditiPA;
	}

	/*
	 * Setta il campo CreditiPA
	 */
	public void setCreditiPA(String creditiPA){
		this.creditiPA = creditiPA;
	}

	/*
	 * @return	Restituisce il campo descrizTributo
	 */
	public String getDescrizTributo(){
		return descrizTributo;
	}

	/*
	 * Setta il campo descrizTributo
	 */
	public void setDescrizTributo(String descrizTributo){
		this.descrizTributo = descrizTributo;
	}
	
	/*
	 * @return	Restituisce il campo dtFinVal
	 */
	public String getDtFinVal(){
		return dtFinVal;
	}

	/*
	 * Setta il campo dtFinVal
	 */
	public void setDtFinVal(String dtFinVal){
		this.dtFinVal = dtFinVal;
	}

	/*
	 * @return	Restituisce il campo dtIniVal
	 */
	public String getDtIniVal(){
		return dtIniVal;
	}

	/*
	 * Setta il campo dtIniVal
	 */
	public void setDtIniVal(String dtIniVal){
		this.dtIniVal = dtIniVal;
	}
	
	/*
	 * @return	Restituisce il campo elencoCodici
	 */
	public String getElencoCodici(){
		return elencoCodici;
	}

	/*
	 * Setta il campo elencoCodici
	 */
	public void setElencoCodici(String elencoCodici){
		this.elencoCodici = elencoCodici;
	}

	/*
	 * @return	Restituisce il flagCompen
	 */
	public String getFlagCompen(){
		return flagCompen;
	}

	/*
	 * Setta il flagCompen
	 */
	public void setFlagCompen(String flagCompen){
		this.flagCompen = flagCompen;
	}
	
	/*
	 * @return	Restituisce il tipoPeriodo
	 */
	public String getTipoPeriodo(){
		return tipoPeriodo;
	}

	/*
	 * Setta il tipoPeriodo
	 */
	public void setTipoPeriodo(String tipoPeriodo){
		this.tipoPeriodo = tipoPeriodo;
	}

	/*
	 * @return	Restituisce il tipoPersona
	 */
	public String getTipoPersona(){
		return tipoPersona;
	}

	/*
	 * Setta il tipoPersona
	 */
	public void setTipoPersona(String tipoPersona){
		this.tipoPersona = tipoPersona;
	}

	/*
	 * @return	Restituisce il campo tipoTributo
	 */
	public String getTipoTributo(){
		return tipoTributo;
	}

	/*
	 * Setta il campo tipoTributo
	 */
	public void setTipoTributo(String tipoTributo){
		this.tipoTributo = tipoTributo;
	}
	
	/*
	 * @return	Restituisce il campo codAtto
	 */
	public String getCodAtto(){
		return codAtto;
	}

	/*
	 * Setta il campo codAtto
	 */
	public void setCodAtto(String codAtto){
		this.codAtto = codAtto;
	}

	/**
	 * Restituisce il valore ammesso per indicare se gestire o meno il codice Atto
	 */
	public ValoreAmmesso withCodAtto() {
		// Codes in tributiL289 always report "N", even when codAtto was read or set to something
		// else; other codes use the stored codAtto.
		if (tributiL289.indexOf("["+codTributo+"]") >= 0)
			return ValoreAmmesso.getFromValue("N");
		else
			return ValoreAmmesso.getFromValue(codAtto);
	}

	/*
	 * @return	Restituisce il campo codUff
	 */
	public String getCodUff(){
		return codUff;
	}

	/*
	 * Setta il campo codUff
	 */
	public void setCodUff(String codUff){
		this.codUff = codUff;
	}
	
	/**
	 * Restituisce il valore ammesso per indicare se gestire o meno il codice Ufficio
	 */
	public ValoreAmmesso withCodUfficio() {
		return ValoreAmmesso.getFromValue(codUff);
	}

	/*
	 * @return	Restituisce il campo annoRif
	 */
	public String getAnnoRif(){
		return annoRif;
	}

	/*
	 * Setta il campo annoRif
	 */
	public void setAnnoRif(String annoRif){
		this.annoRif = annoRif;
	}
	
	/**
	 * <b>toString</b><br>
	 * Compone il record in formato stringa
	 */
	public String toString() {
		StringBuilder outRecord = new StringBuilder();
		
		// Columns are written in the order the constructor reads them, each followed by ";". The
		// defaulted codUff, codAtto and annoRif are written back as defaults, not as "".
		outRecord.append(codTributo).append(";");
		outRecord.append(codMacroTributo).append(";");
		outRecord.append(descrizTributo).append(";");
		outRecord.append(tipoTributo).append(";");
		outRecord.append(tipoPeriodo).append(";");
		outRecord.append(dtIniVal).append(";");
		outRecord.append(dtFinVal).append(";");
		outRecord.append(flagCompen).append(";");
		outRecord.append(tipoPersona).append(";");
		outRecord.append(agevolazione).append(";");
		outRecord.append(elencoCodici).append(";");
		outRecord.append(creditiPA).append(";");
		outRecord.append(codUff).append(";");
		outRecord.append(codAtto).append(";");
		outRecord.append(annoRif).append(";");
		
		return outRecord.toString();
	}
}
