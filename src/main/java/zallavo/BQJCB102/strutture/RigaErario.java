package zallavo.BQJCB102.strutture;

import zallavo.BQJCB102.config.ListaTributiErario;
import zallavo.BQJCB102.utility.ValoreAmmesso;

import java.io.Serializable;

import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.utility.Stringhe;

/**
 * Definisce la struttura di una riga (record) di dati nel caso della
 * modalit&agrave; di presentazione Erario/Ufficio Entrate
 */
public class RigaErario extends RigaF24 implements Serializable {
	private static final long serialVersionUID = 3390693199859832044L;
	/**
	 * Selects the output layout in getString(): '3' and '9' write the office/act form, and every
	 * other type writes the certificate form.
	 */
	private char tipoRecord = 'A';
	private String fieldCodTributo = null;
	private String fieldNumCert = null;
	private String fieldRatRegProv = null;
	private String fieldAnnoRif = null;
	private String fieldCodUffFinanziario = null;
	private String fieldCodAtto = null;

	/**
	 * Costruttore utilizzato per allocare un record vuoto (non inizializzato)
	 */
	public RigaErario() {
		super();
		fieldCodTributo = "    ";
		fieldNumCert = "                ";
		fieldRatRegProv = "    ";
		fieldAnnoRif = "0000";
		fieldCodUffFinanziario = "   ";
		fieldCodAtto = "00000000000";
		try {
			super.setDebito("000000000000000");
			super.setCredito("000000000000000");
		} catch (CtrlSysException se) { ; }
		super.setEsito(true);
	}

	/**
	 * Costruttore utilizzato per allocare ed inizializzare un record di tipo "3" per
	 * il modello di trasmissione per l'Erario
	 * 
	 * @param record
	 *            - Stringa con i dati relativi ad un record di tipo "3"
	 */
	public RigaErario(String record) {
		// The single-argument form always reads a type '3' record.
		this('3', record, null, null);
	}

	/**
	 * Costruttore utilizzato per allocare ed inizializzare un record di tipo "Erario"
	 * 
	 * @param tipoRecV - Tipo Record (A, B, 3, 9)
	 * @param record - Stringa con i dati relativi ad un record di tipo "Ufficio Entrate"
	 * @param codUff - Codice Ufficio (solo per record di tipo A e B)
	 * @param codAtto - Codice Atto (solo per record di tipo A e B)
	 */
	public RigaErario(char tipoRecV, String record, String codUff, String codAtto) {
		//Inizializza i campi con i valori di default prima di leggere il record
		this();
		// Reset to false after the defaults are set, so any early return or unhandled type leaves
		// the row failed while its fields keep valid blank values.
		super.setEsito(false);

		this.tipoRecord = tipoRecV;
		if (record == null || record.length() < 4)
			return;
		
		this.fieldCodTributo = record.substring(0, 4);
		// Types '3' and '9' need 56 characters and types 'A' and 'B' need 58; shorter records keep
		// the defaults and stay failed.
		if (tipoRecV == '3' ||
				tipoRecV == '9') {
			if (record.length() >= 56) {
				this.fieldRatRegProv = record.substring(4, 8);
				this.fieldAnnoRif = record.substring(8, 12);
				this.fieldCodUffFinanziario = record.substring(12, 15);
				this.fieldCodAtto = record.substring(15, 26);
				
				super.setForcedDebito(record.substring(26, 41));
				super.setForcedCredito(record.substring(41, 56));
				super.setResto(record.substring(56));
				super.setEsito(true);
			}
		} else if (tipoRecV == 'A' ||
				   tipoRecV == 'B') {
			if (record.length() >= 58) {
				this.fieldNumCert = record.substring(4, 20);
				this.fieldRatRegProv = record.substring(20, 24);
				this.fieldAnnoRif = record.substring(24, 28);
				
				try {
					// Codes missing from the main list are looked up in the PA credit list as
					// well.
					StrTributoErario trib = ListaTributiErario.getTributo(this.fieldCodTributo);
					if (trib == null)
						trib = ListaTributiErario.getTributoCreditiPA(this.fieldCodTributo);
					
					// When the code is unknown, or does not allow the office (SI or Facoltativo),
					// the office field is cleared; any value passed in is ignored.
					if (trib == null || trib.withCodUfficio() != ValoreAmmesso.SI
									 &&	trib.withCodUfficio() != ValoreAmmesso.Facoltativo)
						this.setCodUffFinanziario("");
					else
						this.setCodUffFinanziario(codUff);

					if (trib == null || trib.withCodAtto() != ValoreAmmesso.SI
									 &&	trib.withCodAtto() != ValoreAmmesso.Facoltativo)
						this.setCodAtto("");
					else
						this.setCodAtto(codAtto);
						
				} catch(Exception ie) {
					// A validation error in codUff or codAtto leaves that field at its default,
					// and the row is still accepted.
					ie.printStackTrace();
				}
				
				super.setForcedDebito(record.substring(28, 43));
				super.setForcedCredito(record.substring(43, 58));
				super.setResto(record.substring(58));
				super.setEsito(true);
			}
		}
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
	 * @param newAnno: Anno riferimento
	 */
	public void setAnnoRif(int newAnno) {
		fieldAnnoRif = new StringBuilder("0000").append(newAnno).toString();
		fieldAnnoRif = fieldAnnoRif.substring(fieldAnnoRif.length() - 4);
		return;
	}
	
	/**
	 * setAnnoRif
	 * 
	 * @param anno: Anno riferimento
	 * @throws CtrlSysException: Eccezione
	 */
	public void setAnnoRif(String anno) throws CtrlSysException {
		String newAnno = new StringBuilder("0").append((anno == null ? "" : anno.trim())).toString();
		
		if (newAnno == null || !Stringhe.isNumeric(newAnno))
			throw new CtrlSysException("Anno (" + anno + "): Valore non numerico");
		
		setAnnoRif(Integer.parseInt(newAnno));
		return;
	}

	/**
	 * getCodAtto
	 * 
	 * @return fieldCodAtto: Codice Atto
	 */
	public String getCodAtto() {
		return fieldCodAtto;
	}


	/**
	 * setCodAtto
	 * 
	 * @param codAtto: Codice Atto
	 * @throws CtrlSysException
	 */
	public void setCodAtto(String codAtto) throws CtrlSysException {
		// The leading "0" lets a blank act code become "00000000000".
		String newCodAtto = new StringBuilder("0").append((codAtto == null ? "" : codAtto.trim())).toString();
		if (!Stringhe.isNumeric(newCodAtto))
			throw new CtrlSysException("Codice Atto (" + codAtto + "): Valore non numerico");
		
		fieldCodAtto = new StringBuilder("00000000000").append(newCodAtto).toString();
		fieldCodAtto = fieldCodAtto.substring(fieldCodAtto.length() - 11);
		return;
	}

	/**
	 * getCodTributo
	 * 
	 * @return fieldCodTributo: Codice Tributo
	 */
	public String getCodTributo() {
		return fieldCodTributo;
	}

	/**
	 * setCodTributo
	 * 
	 * @param codTributo: Codice Tributo
	 * @throws CtrlSysException
	 */
	public void setCodTributo(String codTributo) throws CtrlSysException {
		String newCodTributo = (codTributo == null ? "" : codTributo.trim());
		if (newCodTributo.length() > 0 && newCodTributo.length() != 4)
			throw new CtrlSysException("Codice Tributo (" + codTributo + "): Attesi 4 caratteri");
		
		fieldCodTributo = newCodTributo + "    ";
		fieldCodTributo = fieldCodTributo.substring(0, 4);
		return;
	}

	/**
	 * getNumCert
	 * 
	 * @return fieldNumCert: Numero certificato
	 */
	public String getNumCert() {
		return fieldNumCert;
	}

	/**
	 * setNumCert
	 * 
	 * @param numCert: Numero Certificato
	 */
	public void setNumCert(String numCert) {
		this.fieldNumCert = (numCert == null ? "" : numCert.trim()) + "                ";
		this.fieldNumCert = this.fieldNumCert.substring(0, 16);
		return;
	}

	/**
	 * getCodUffFinanziario
	 * 
	 * @return fieldCodUffFinanziario: Codice Ufficio Finanziario
	 */
	public String getCodUffFinanziario() {
		return fieldCodUffFinanziario;
	}

	/**
	 * setCodUffFinanziario
	 * 
	 * @param codUff: Codice Ufficio Finanziario
	 * @throws CtrlSysException
	 */
	public void setCodUffFinanziario(String codUff) throws CtrlSysException {
		String newCodUff = (codUff == null ? "" : codUff.trim());
		// Either empty, which is stored as 3 spaces, or exactly 3 characters after trimming.
		if (newCodUff.length() > 0 && newCodUff.length() != 3)
			throw new CtrlSysException("Codice Ufficio (" + codUff + "): Attesi 3 caratteri");
		
		fieldCodUffFinanziario = newCodUff + "   ";
		fieldCodUffFinanziario = fieldCodUffFinanziario.substring(0, 3);
		return;
	}

	/**
	 * getRatRegProv
	 * 
	 * @return fieldRatRegProv: Rata/Regione/Provincia
	 */
	public String getRatRegProv() {
		return fieldRatRegProv;
	}

	/**
	 * setRateazione
	 * 
	 * @param rata
	 * 			rata
	 * @param rate
	 * 			rate
	 */
	public void setRateazione(int rata, int rate) {
		// Shares the 4-character field with the region/province code, so the last setter called
		// wins.
		String sRata = new StringBuilder("00").append(rata).toString();
		String sRate = new StringBuilder("00").append(rate).toString();
		
		fieldRatRegProv = new StringBuilder(sRata.substring(sRata.length() - 2)).append(sRate.substring(sRate.length() - 2)).toString();
		return;
	}

	/**
	 * setRegioneProvincia
	 * 
	 * @param codice: Codice Regione/Provincia
	 */
	public void setRegioneProvincia(String codice) {
		// Zero-padded on the left and cut to its last 4 characters, with no check for digits.
		String newCodice = new StringBuilder("0000").append((codice == null ? "" : codice.trim())).toString();
		this.fieldRatRegProv = newCodice.substring(newCodice.length() - 4);
		return;
	}

	/**
	 * Restituisce i valori di tutti i campi della riga (record) in una singola stringa
	 *
	 * @return stringa con i dati del record 
	 */
	public String getString() {
		String record = "";
		
		// Types '3' and '9' are written in the layout they were parsed with.
		if (this.tipoRecord == '3' || this.tipoRecord == '9') {
			record = this.fieldCodTributo +
						this.fieldRatRegProv +
						this.fieldAnnoRif +
						this.fieldCodUffFinanziario +
						this.fieldCodAtto +
						this.getDebito() +
						this.getCredito();
		} else {
			record = this.fieldCodTributo +
						this.fieldNumCert +
						this.fieldRatRegProv +
						this.fieldAnnoRif +
						this.getDebito() +
						this.getCredito();
		}
			
		return record;
	}
}
