package zallavo.BQJCB102.strutture;

import java.io.Serializable;

import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.utility.Stringhe;

/**
 * Definisce la struttura di una riga (record) di dati nel caso della
 * modalit&agrave; di presentazione Altri Enti 
 */
public class RigaAltri extends RigaF24 implements Serializable {
	private static final long serialVersionUID = 8415164298548449102L;
	private String fieldCodEnte = new String();
	private String fieldCodSede = new String();
	private String fieldCausale = new String();
	private String fieldCodPosAss = new String();
	private String fieldRifDa = new String();
	private String fieldRifA = new String();
	
	/**
	 * Costruttore utilizzato per allocare un record vuoto (non inizializzato)
	 */
	public RigaAltri() {
		super();
		fieldCodEnte = "0000";
		fieldCodSede = "     ";
		fieldCausale = "    ";
		fieldCodPosAss = "000000000";
		fieldRifDa = "000000";
		fieldRifA = "000000";
		try {
			// The zero literals are numeric, so the exception cannot be raised here and is
			// ignored.
			super.setDebito("000000000000000");
			super.setCredito("000000000000000");
		} catch (CtrlSysException se) { ; }
		super.setEsito(true);
	}
	
	/**
	 * Costruttore utilizzato per istanziare un record "Altri Enti" con i suoi valori
	 * e/o valorizzare i campi di tipo "Altri Enti" con il valore della stringa
	 * passata
	 * 
	 * @param codEnte
	 *            - Codice ente del modello F24
	 * @param record
	 *            - Stringa con i dati relativi ad un record di tipo "Altri Enti"
	 */
	public RigaAltri(String codEnte, String record) {
		super();
		
		// Records shorter than 60 characters leave every field empty and mark the row as failed;
		// callers must check isOK() before reading fields.
		if (record == null || record.length() < 60) {
			super.setEsito(false);
			return;
		}
		
		// The entity code comes from the caller, not from the record, so getString() never writes
		// it back: the output starts with the 5-character office code.
		this.fieldCodEnte = codEnte;
		this.fieldCodSede = record.substring(0, 5);
		this.fieldCausale = record.substring(5, 9);
		this.fieldCodPosAss = record.substring(9, 18);
		this.fieldRifDa = record.substring(18, 24);
		this.fieldRifA = record.substring(24, 30);
		// Amounts are copied as they stand, without the numeric check or padding that setDebito
		// and setCredito apply.
		super.setForcedDebito(record.substring(30, 45));
		super.setForcedCredito(record.substring(45, 60));
		// Anything after the 60 fixed characters is kept so getResto() can hand it to the next
		// parser.
		super.setResto(record.substring(60));
		super.setEsito(true);
	}

	/**
	 * getCausale
	 * 
	 * @return fieldCausale: Codice Causale (4 caratteri)
	 */
	public String getCausale() {
		return this.fieldCausale;
	}

	/**
	 * setCausale
	 * 
	 * @param newCausale: Codice Causale come stringa
	 */
	public void setCausale(String newCausale) {
		// Null becomes empty; the value is trimmed, space-padded and cut to exactly 4 characters,
		// e.g. "AB" gives "AB  ".
		this.fieldCausale = ( newCausale == null ? "" : newCausale.trim() );
		this.fieldCausale = this.fieldCausale + "    ";
		this.fieldCausale = this.fieldCausale.substring(0, 4);
		return;
	}

	/**
	 * getCodEnte
	 * 
	 * @return fieldCodEnte: Codice degli Altri Enti a cui sono destinati i codici
	 * 						 tributo dei successivi record
	 */
	public String getCodEnte() {
		return fieldCodEnte;
	}

	/**
	 * setCodEnte
	 * 
	 * @param newCodEnte: Codice ente come intero
	 * @throws CtrlSysException
	 */
	public void setCodEnte(int newCodEnte) throws CtrlSysException {
		// Left-pads with zeros and keeps the last 4 digits, e.g. 12 gives "0012"; values above
		// 9999 lose their leading digits and negative values keep the minus sign.
		fieldCodEnte = new StringBuilder("0000").append(Integer.toString(newCodEnte)).toString();
		fieldCodEnte = fieldCodEnte.substring(fieldCodEnte.length() - 4);
		
		return;
	}

	/**
	 * setCodEnte
	 * 
	 * @param newCodEnte: Codice ente come stringa
	 * @throws CtrlSysException
	 */
	public void setCodEnte(String newCodEnte) throws CtrlSysException {
		// The leading "0" turns null or blank input into "0", so it stores "0000" instead of
		// failing.
		String codEnte = new StringBuilder("0").append(newCodEnte == null ? "" : newCodEnte.trim()).toString();
		if (!Stringhe.isNumeric(codEnte))
			throw new CtrlSysException("Codice Ente: Valore non numerico.");
		
		setCodEnte(Integer.parseInt(codEnte));
		
		return;
	}

	/**
	 * getCodPosAss
	 * 
	 * @return fieldCodPosAss: Codice Posizione Assicurativa (9 caratteri)
	 */
	public String getCodPosAss() {
		return fieldCodPosAss;
	}

	/**
	 * setCodPosAss
	 * 
	 * @param newCodPosAss: Codice Posizione Assicurativa come stringa
	 * @throws CtrlSysException
	 */
	public void setCodPosAss(String newCodPosAss) throws CtrlSysException {
		String codPosAss = new StringBuilder("0").append((newCodPosAss == null ? "" : newCodPosAss.trim())).toString();
		if (!Stringhe.isNumeric(codPosAss))
			throw new CtrlSysException("Codice Posizione Assicurativa: " +
									   "Valore non numerico.");
		
		// Kept as the last 9 digits, e.g. "123" gives "000000123"; longer input is silently
		// truncated on the left.
		fieldCodPosAss = new StringBuilder("000000000").append(codPosAss).toString();
		fieldCodPosAss = fieldCodPosAss.substring(fieldCodPosAss.length() - 9);
		
		return;
	}

	/**
	 * getCodSede
	 * 
	 * @return fieldCodSede: Codice sede
	 */
	public String getCodSede() {
		return fieldCodSede;
	}

	/**
	 * setCodSede
	 * 
	 * @param newCodSede: Codice sede
	 */
	public void setCodSede(String newCodSede) {
		// Text field: left-aligned and space-padded to 5 characters, unlike the numeric fields,
		// which are zero-padded on the left.
		this.fieldCodSede = (newCodSede == null ? "" : newCodSede.trim()) + "     ";
		this.fieldCodSede = this.fieldCodSede.substring(0, 5);
		return;
	}

	/**
	 * getRifA
	 * 
	 * @return fieldRifA: Periodo di riferimento "A"
	 */
	public String getRifA() {
		return fieldRifA;
	}

	/**
	 * setRifA
	 * 
	 * @param newRifA: Periodo di riferimento "A"
	 */
	public void setRifA(long newRifA) {
		// Zero-padded to 6 digits, e.g. 42024 gives "042024"; only the last 6 digits are kept.
		fieldRifA = new StringBuilder("000000").append(Long.toString(newRifA)).toString();
		fieldRifA = fieldRifA.substring(fieldRifA.length() - 6);
		
		return;
	}
	
	/**
	 * setRifA
	 * 
	 * @param newRifA: Periodo di riferimento "A"
	 * @throws CtrlSysException
	 */
	public void setRifA(String newRifA) throws CtrlSysException {
		// Blank input is stored as "000000"; a value too large for a long makes parseLong throw
		// NumberFormatException.
		String rifA = new StringBuilder("0").append(newRifA == null ? "" : newRifA.trim()).toString();
		if (!Stringhe.isNumeric(rifA))
			throw new CtrlSysException("Periodo A: Valore non numerico.");
		
		setRifA(Long.parseLong(rifA));
		
		return;
	}
	
	/**
	 * getRifDa
	 * 
	 * @return fieldRifDa: Periodo di riferimento "Da"
	 */
	public String getRifDa() {
		return fieldRifDa;
	}

	/**
	 * setRifDa
	 * 
	 * @param newRifDa: Periodo di riferimento "Da"
	 */
	public void setRifDa(long newRifDa) {
		fieldRifDa = new StringBuilder("000000").append(Long.toString(newRifDa)).toString();
		fieldRifDa = fieldRifDa.substring(fieldRifDa.length() - 6);
		
		return;
	}
	
	/**
	 * setRifDa
	 * 
	 * @param newRifDa: Periodo di riferimento "Da"
	 * @throws CtrlSysException
	 */
	public void setRifDa(String newRifDa) throws CtrlSysException {
		String rifDa = new StringBuilder("0").append(newRifDa == null ? "" : newRifDa.trim()).toString();
		if (!Stringhe.isNumeric(rifDa))
			throw new CtrlSysException("Periodo Da: Valore non numerico.");
		
		setRifDa(Long.parseLong(rifDa));
		
		return;
	}
	
	/**
	 * Restituisce i valori di tutti i campi della riga (record) in una singola stringa
	 *
	 * @return stringa con i dati del record
	 */
	public String getString() {
		// Fixed layout: sede 5, causale 4, posizione 9, da 6, a 6, debito 15, credito 15, giving
		// 60 characters when every field keeps its width.
		return this.fieldCodSede +
						this.fieldCausale +
						this.fieldCodPosAss +
						this.fieldRifDa +
						this.fieldRifA +
						this.getDebito() +
						this.getCredito();
	}
}
