package zallavo.BQJCB102.strutture;

import zallavo.BQJCB102.utility.ValoreAmmesso;

/**
 * Classe StrTributoIvaUe.<br>
 * Definisce il Tributo/Riscossione
 */
public class StrTributoIvaUe extends StrCfgRecord{

	public final static String UTILIZZO_CREDITI_PA = "S";
	public final static String NON_UTILIZZO_CREDITI_PA = "N";

	private String codTributo = null;
	private String descrizTributo = null; 
	private String tipoTributo = null;
	private String tipoPeriodo = null;
	private String dtIniVal = null;
	private String dtFinVal = null;
	private String tipoIdentificativo = null;
	private String creditiPA = null;
	private String codUff = null;
	private String codAtto = null;
	private String annoRif = null;

	
	/*
	 * Costruttore
	 */
	public StrTributoIvaUe(String record) {
		// Fields are read strictly in record order; the last four columns are read with false.
		codTributo = getNextField(record, true);
		descrizTributo = getNextField(record, true);
		tipoTributo = getNextField(record, true);
		tipoPeriodo = getNextField(record, true);
		dtIniVal = getNextField(record, true);
		dtFinVal = getNextField(record, true);
		tipoIdentificativo = getNextField(record, true);
		creditiPA = getNextField(record, false);
		codUff = getNextField(record, false);
		// An empty codUff defaults to "SI" for tipoTributo "U" or "W", and to "NO" otherwise.
		if (codUff.equals("")) {
			codUff = (tipoTributo.equals("U") || tipoTributo.equals("W")) ? "SI" : "NO";
		}
		codAtto = getNextField(record, false);
		// An empty codAtto defaults to "SI" for tipoTributo "T" or "W", and to "NO" otherwise. A
		// "W" type therefore gets "SI" for both codUff and codAtto.
		if (codAtto.equals("")) {
			codAtto = (tipoTributo.equals("T") || tipoTributo.equals("W")) ? "SI" : "NO";
		}
		annoRif = getNextField(record, false);
		// An empty annoRif is stored as "0"; creditiPA has no default and may stay "".
		if (annoRif.equals(""))
			annoRif = "0";
	}
	
	/**
	 * @return restituisce il campo codTributo
	 */
	public String getCodTributo()
	{
		return codTributo;
	}
	
	/**
	 * @return restituisce il campo descrizTributo
	 */
	public String getDescrizTributo()
	{
		return descrizTributo;
	}
	
	/**
	 * @return restituisce il campo tipoTributo
	 */
	public String getTipoTributo()
	{
		return tipoTributo;
	}
	
	/**
	 * @return restituisce il campo tipoPeriodo
	 */
	public String getTipoPeriodo()
	{
		return tipoPeriodo;
	}	
	
	/**
	 * @return restituisce il campo dtIniVal
	 */
	public String getDtIniVal()
	{
		return dtIniVal;
	}
	
	/**
	 * @return restituisce il campo dtFinVal
	 */
	public String getDtFinVal()
	{
		return dtFinVal;
	}	
	
	/**
	 * @return restituisce il campo tipoIdentificativo
	 */
	public String getTipoIdentificativo()
	{
		return tipoIdentificativo;
	}
	
	/**
	 * @return restituisce il campo Crediti Pa
	 */
	public String getCreditiPA()
	{
		return creditiPA;
	}

	/*
	 * @return	Restituisce il campo codUff
	 */
	public String getCodUff(){
		return codUff;
	}

	/**
	 * Restituisce il valore ammesso per indicare se gestire o meno il codice Ufficio
	 */
	public ValoreAmmesso withCodUfficio() {
		return ValoreAmmesso.getFromValue(codUff);
	}

	/*
	 * @return	Restituisce il campo codAtto
	 */
	public String getCodAtto(){
		return codAtto;
	}
	
	/**
	 * Restituisce il valore ammesso per indicare se gestire o meno il codice Atto
	 */
	public ValoreAmmesso withCodAtto() {
		return ValoreAmmesso.getFromValue(codAtto);
	}

	/*
	 * @return	Restituisce il campo annoRif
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
		
		// Columns are written in the order the constructor reads them, each followed by ";".
		outRecord.append(codTributo).append(";");
		outRecord.append(descrizTributo).append(";");
		outRecord.append(tipoTributo).append(";");		
		outRecord.append(tipoPeriodo).append(";");	
		outRecord.append(dtIniVal).append(";");
		outRecord.append(dtFinVal).append(";");
		outRecord.append(tipoIdentificativo).append(";");
		outRecord.append(creditiPA).append(";");
		outRecord.append(codUff).append(";");
		outRecord.append(codAtto).append(";");
		outRecord.append(annoRif).append(";");
		
		return outRecord.toString();
	}	
}
