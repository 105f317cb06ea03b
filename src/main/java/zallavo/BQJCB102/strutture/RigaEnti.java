package zallavo.BQJCB102.strutture;

import zallavo.BQJCB102.config.ListaTributiEntiLocali;

import java.io.IOException;
import java.io.Serializable;

import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.utility.Stringhe;

/**
 * Definisce la struttura di una riga (record) di dati nel caso della
 * modalit&agrave; di trasmissione Enti Locali 
 */
public class RigaEnti extends RigaF24 implements Serializable { 
	private static final long serialVersionUID = 1781647153709113745L;
	/**
	 * Each code is in square brackets so a lookup of "[" + code + "]" matches only whole
	 * 4-character codes.
	 */
	public static final String TributiXProvincia = "[3850]" +
												   "[3851]" +
												   "[3852]" +
												   "[3853]";
	private String fieldIdOperazione = new String("");
	private String fieldCodEnte = new String("");
	private String fieldChkRavvedimento = new String("");
	private String fieldChkImmobVariati = new String("");
	private String fieldChkAcconto = new String("");
	private String fieldChkSaldo = new String("");
	private String fieldNumImmobili = new String("");
	private String fieldCreditoICI = new String("");
	private String fieldCodTributo = new String("");
	private String fieldRateazione = new String("");
	private String fieldAnnoRif = new String("");
	
	/**
	 * Costruttore usato per istanziare un record vuoto
	 */
	public RigaEnti() {
		super();
		// Eighteen spaces match the width that setIdOperazione enforces.
		fieldIdOperazione = "                  ";
		fieldCodEnte = "    ";
		fieldChkRavvedimento = "0";
		fieldChkImmobVariati = "0";
		fieldChkAcconto = "0";
		fieldChkSaldo = "0";
		fieldNumImmobili = "000";
		fieldCreditoICI = "000000000000000";
		fieldCodTributo = "    ";
		fieldRateazione = "    ";
		fieldAnnoRif = "0000";
		try {
			super.setDebito("000000000000000");
			super.setCredito("000000000000000");
		} catch (CtrlSysException se) { ; }
		super.setEsito(true);
	}
	
	/**
	 * Costruttore usato per allocare ed inizializzare un record 
	 * appartenente ad un modello di pagamento "Enti locali"
	 * 
	 * @param record
	 *            - Stringa con i dati relativi ad un record di tipo "Enti"
	 */
	public RigaEnti(String record) {
		// With a null operation id, the id is blank even for codes that require it.
		this(record, null);
		return;
	}
	
	/**
	 * Costruttore usato per allocare ed inizializzare un record 
	 * appartenente ad un modello di pagamento "Enti locali"
	 * 
	 * @param record    - Stringa con i dati relativi ad un record di tipo "Enti"
	 * @param idOper    - Identificativo operazione, assegnato solo se obbligatorio
	 * 					  per il codice tributo del record
	 */
	public RigaEnti(String record, String idOper) {
		super();
		
		// Fewer than 68 characters marks the row as failed and leaves every field empty.
		if (record == null || record.length() < 68) {
			super.setEsito(false);
			return;
		}
		
		this.fieldCodEnte = record.substring(0, 4);
		this.fieldChkRavvedimento = record.substring(4, 5);
		this.fieldChkImmobVariati = record.substring(5, 6);
		this.fieldChkAcconto = record.substring(6, 7);
		this.fieldChkSaldo = record.substring(7, 8);
		this.fieldNumImmobili = record.substring(8, 11);		
		this.fieldCreditoICI = record.substring(11, 26);		
		this.fieldCodTributo = record.substring(26, 30);		
		this.fieldRateazione = record.substring(30, 34);		
		this.fieldAnnoRif = record.substring(34, 38);
		
		//L'identificativo operazione viene assegnato solo se obbligatorio per il tributo
		try {
			// If the code lookup throws IOException, the id stays empty instead of 18 spaces, and
			// the row is still marked as valid.
			StrTributoEntiLoc trib = ListaTributiEntiLocali.getTributo(this.fieldCodTributo);
			this.setIdOperazione((trib != null && trib.isIdObblig() ? idOper : ""));
		} catch(IOException ie) {
			ie.printStackTrace();
		}
		
		// Amounts are copied as they stand, without numeric checks.
		super.setForcedDebito(record.substring(38, 53));
		super.setForcedCredito(record.substring(53, 68));
		super.setResto(record.substring(68));
		super.setEsito(true);
	}

	/**
	 * getAnnoRif
	 * 
	 * @return fieldAnnoRif: Anno di riferimento
	 */
	public String getAnnoRif() {
		return fieldAnnoRif;
	}

	/**
	 * setAnnoRif
	 * 
	 * @param newAnnoRif: Anno di riferimento del tributo come intero
	 */
	public void setAnnoRif(int newAnnoRif) {
		// Zero-padded to 4 digits, e.g. 24 gives "0024"; only the last 4 digits are kept.
		fieldAnnoRif = new StringBuilder("0000").append(Integer.toString(newAnnoRif)).toString();
		fieldAnnoRif = fieldAnnoRif.substring(fieldAnnoRif.length() - 4);
		
		return;
	}
	
	/**
	 * setAnnoRif
	 * 
	 * @param newAnno: Anno di riferimento del tributo come stringa
	 * @throws CtrlSysException
	 */
	public void setAnnoRif(String newAnno) throws CtrlSysException {
		String anno = new StringBuilder("0").append(newAnno == null ? "" : newAnno.trim()).toString();
		if (!Stringhe.isNumeric(anno))
			throw new CtrlSysException("Anno: Valore non numerico");
		
		setAnnoRif(Integer.parseInt(anno));
		
		return;
	}

	/**
	 * getChkAcconto
	 * 
	 * @return fieldChkAcconto: Check deleghe acconto
	 */
	public String getChkAcconto() {
		return fieldChkAcconto;
	}

	/**
	 * isChkAcconto
	 * 
	 * @return fieldChkAcconto == "1" acconto valorizzato
	 */
	public boolean isChkAcconto() {
		// Only "1" counts as set; a parsed value of "0", a space or anything else reads as false.
		return (fieldChkAcconto.equals("1"));
	}

	/**
	 * setChkAcconto
	 * 
	 * @param newChkAcconto: True = Delega acconto
	 */
	public void setChkAcconto(boolean newChkAcconto) {
		fieldChkAcconto = (newChkAcconto ? "1" : "0");
		return;
	}
	
	/**
	 * getChkImmobVariati
	 * 
	 * @return fieldChkImmobVariati: Check immobili variati
	 */
	public String getChkImmobVariati() {
		return fieldChkImmobVariati;
	}

	/**
	 * isChkImmobVariati
	 * 
	 * @return fieldChkImmobVariati == "1" Immobili variati valorizzato
	 */
	public boolean isChkImmobVariati() {
		return (fieldChkImmobVariati.equals("1"));
	}

	/**
	 * setChkImmobVariati
	 * 
	 * @param newChkImmobVariati: True = Immobili variati
	 */
	public void setChkImmobVariati(boolean newChkImmobVariati) {
		fieldChkImmobVariati = (newChkImmobVariati ? "1" : "0");
		return;
	}
	
	/**
	 * getChkRavvedimento
	 * 
	 * @return fieldChkRavvedimento: Check ravvedimento
	 */
	public String getChkRavvedimento() {
		return fieldChkRavvedimento;
	}

	/**
	 * isChkRavvedimento
	 * 
	 * @return fieldChkRavvedimento == "1" ravvedimento valorizzato
	 */
	public boolean isChkRavvedimento() {
		return (fieldChkRavvedimento.equals("1"));
	}

	/**
	 * setChkRavvedimento
	 * 
	 * @param newChkRavvedimento: True = Ravvedimento
	 */
	public void setChkRavvedimento(boolean newChkRavvedimento) {
		fieldChkRavvedimento = (newChkRavvedimento ? "1" : "0");
		return;
	}
	
	/**
	 * getChkSaldo
	 * 
	 * @return fieldChkSaldo: Check deleghe saldo
	 */
	public String getChkSaldo() {
		return fieldChkSaldo;
	}

	/**
	 * isChkSaldo
	 * 
	 * @return fieldChkSaldo == "1" Saldo valorizzato
	 */
	public boolean isChkSaldo() {
		return (fieldChkSaldo.equals("1"));
	}

	/**
	 * setChkSaldo
	 * 
	 * @param newChkSaldo: True = Delega saldo
	 */
	public void setChkSaldo(boolean newChkSaldo) {
		fieldChkSaldo = (newChkSaldo ? "1" : "0");
		return;
	}
	
	/**
	 * getCodEnte
	 * 
	 * @return fieldCodEnte: Codice ente
	 */
	public String getCodEnte() {
		return fieldCodEnte;
	}

	/**
	 * setCodEnte
	 * 
	 * @param codEnte: Codice ente
	 */
	public void setCodEnte(String codEnte) {
		// Left-aligned and padded with spaces to 4 characters, with no check for digits.
		this.fieldCodEnte = (codEnte == null ? "" : codEnte.trim()) + "    ";
		this.fieldCodEnte = this.fieldCodEnte.substring(0, 4);
		return;
	}

	/**
	 * getCodTributo
	 * 
	 * @return fieldCodTributo: Codice Tributo/Imposta
	 */
	public String getCodTributo() {
		return fieldCodTributo;
	}

	/**
	 * setCodTributo
	 * 
	 * @param newCodTributo: Codice Tributo/Imposta
	 * @throws CtrlSysException
	 */
	public void setCodTributo(String newCodTributo) throws CtrlSysException {
		String codTributo = (newCodTributo == null ? "" : newCodTributo.trim());
		// An empty code is allowed and stored as 4 spaces; any other length but 4 is rejected.
		if (codTributo.length() > 0 && codTributo.length() != 4)
			throw new CtrlSysException("Codice Tributo: Attesi 4 caratteri");
		
		fieldCodTributo = codTributo + "    ";
		fieldCodTributo = fieldCodTributo.substring(0, 4);
		return;
	}

	/**
	 * getCreditoICI
	 * 
	 * @return fieldCreditoICI: Detrazione (15 caratteri numerici)
	 */
	public String getCreditoICI() {
		return fieldCreditoICI;
	}
	
	/**
	 * setCreditoICI
	 * 
	 * @param newCreditoICI: Detrazione come intero
	 */
	public void setCreditoICI(long newCreditoICI) {
		// Zero-padded to 15 digits; only the last 15 are kept.
		fieldCreditoICI = new StringBuilder("000000000000000").append(Long.toString(newCreditoICI)).toString();
		fieldCreditoICI = fieldCreditoICI.substring(fieldCreditoICI.length() - 15);
	}
	
	/**
	 * setCreditoICI
	 * 
	 * @param newCreditoICI: Detrazione come stringa
	 * @throws CtrlSysException
	 */
	public void setCreditoICI(String newCreditoICI) throws CtrlSysException {
		String creditoICI = new StringBuilder("0").append(newCreditoICI == null ? "" : newCreditoICI.trim()).toString();
		if (!Stringhe.isNumeric(creditoICI))
			throw new CtrlSysException("Detrazione: Atteso valore numerico");
		
		setCreditoICI(Long.parseLong(creditoICI));
		return;
	}
	
	/**
	 * getNumImmobili
	 * 
	 * @return fieldNumImmobili: Numero immobili variati
	 */
	public String getNumImmobili() {
		return fieldNumImmobili;
	}
	
	/**
	 * setNumImmobili
	 * 
	 * @param newNumImmobili: Numero immobili variati come intero
	 */
	public void setNumImmobili(int newNumImmobili) {
		// Three digits, so 1000 would be stored as "000".
		fieldNumImmobili = new StringBuilder("000").append(Integer.toString(newNumImmobili)).toString();
		fieldNumImmobili = fieldNumImmobili.substring(fieldNumImmobili.length() - 3);
	}
	
	/**
	 * setNumImmobili
	 * 
	 * @param newNumImmobili: Numero immobili variati come stringa
	 * @throws CtrlSysException
	 */
	public void setNumImmobili(String newNumImmobili) throws CtrlSysException {
		String numImmobili = new StringBuilder("0").append(newNumImmobili == null ? "" : newNumImmobili.trim()).toString();
		if (!Stringhe.isNumeric(numImmobili))
			throw new CtrlSysException("Numero Immobili Variati: Atteso valore numerico");
		
		setNumImmobili(Integer.parseInt(numImmobili));
		return;
	}
	
	/**
	 * getRateazione
	 * 
	 * @return fieldRateazione: Rateazione (4 caratteri, rata e numero rate)
	 */
	public String getRateazione() {
		return fieldRateazione;
	}
	
	/**
	 * setRateazione
	 * @param rata
	 * 			rata
	 * @param rate
	 * 			rate
	 */
	public void setRateazione(int rata, int rate) {
		// Each part is reduced to its last 2 digits, e.g. rata 1 of 12 rate gives "0112".
		String sRata = new StringBuilder("00").append(rata).toString();
		String sRate = new StringBuilder("00").append(rate).toString();
		
		fieldRateazione = new StringBuilder(sRata.substring(sRata.length() - 2)).append(sRate.substring(sRate.length() - 2)).toString();
		return;
	}
	
	/**
	 * setRateazione
	 * @param newRateazione
	 * 			Rateazione come stringa
	 */
	public void setRateazione(String newRateazione) {
		// Unlike setRateazione(int, int), this does not check digits: the input is zero-padded on
		// the left and only its last 4 characters are kept.
		String rateazione = new StringBuilder("0000").append(newRateazione == null ? "" : newRateazione.trim()).toString();
		fieldRateazione = rateazione.substring(rateazione.length() - 4);
		return;
	}
	
	/**
	 * clearRateazione
	 * Imposta il campo Rateazione a quattro spazi.
	 */
	public void clearRateazione() {
		// Four spaces mean no instalment plan, which is different from "0000".
		fieldRateazione = "    ";
		return;
	}

	/**
	 * getIdOperazione
	 * 
	 * @return Identificativo operazione
	 */
	public String getIdOperazione() {
		return fieldIdOperazione;
	}

	/**
	 * setIdOperazione
	 * 
	 * @param newIdOperazione:
	 * 			Identificativo operazione
	 */
	public void setIdOperazione(String newIdOperazione) {
		// Left-aligned, space-padded and cut to 18 characters.
		this.fieldIdOperazione = (newIdOperazione == null ? "" : newIdOperazione.trim()) + "                  ";
		this.fieldIdOperazione = this.fieldIdOperazione.substring(0, 18);
		return;
	}

	/**
	 * Restituisce i valori di tutti i campi della riga (record) in una singola stringa
	 *
	 * @return stringa con i dati del record
	 */
	public String getString() {
		// Fixed layout totalling 68 characters, matching the parsing constructor; the operation id
		// is left out.
		return this.fieldCodEnte +
						this.fieldChkRavvedimento +
						this.fieldChkImmobVariati +
						this.fieldChkAcconto +
						this.fieldChkSaldo +
						this.fieldNumImmobili +
						this.fieldCreditoICI +
						this.fieldCodTributo +
						this.fieldRateazione +
						this.fieldAnnoRif +
						this.getDebito() +
						this.getCredito();
	}
}
