package zallavo.BQJCB102.strutture;

import zallavo.BQJCB102.config.ListaTributiAccise;
import zallavo.BQJCB102.utility.ValoreAmmesso;

import java.io.Serializable;

import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.utility.Stringhe;

/**
 * Classe della struttura di un record di tipo Accise.
 * E' una Classe che deriva da <code>RigaF24</code>.
 */
public class RigaAccise extends RigaF24 implements Serializable{

	/**
	 * The defaults are fixed-width blanks or zeros, so getString always gives the full layout even
	 * on an object with no data.
	 */
	private static final long serialVersionUID = 773683162351889238L;

	private String fieldCodEnte;
	private String fieldSiglaProv;
	private String fieldCodTributo;
	private String fieldIdentificativo;
	private String fieldRateazione;
	private String fieldPeriodoRif;
	private String fieldCodUff;
	private String fieldCodAtto;

	// ******************************************************************************************

	/**
	 * Costrutore della classe <code>RigaAccise</code>, imposta i dati corretti a tutti gli attributi
	 * privati.
	 */
	public RigaAccise() {
		super();

		//Inizializza gli attributi
		fieldCodEnte = "  ";
		fieldSiglaProv = "  ";
		fieldCodTributo = "    ";
		fieldIdentificativo = "              ";
		fieldRateazione = "    ";
		// Periodo di riferimento.
		fieldPeriodoRif = "000000";
		fieldCodUff = "   ";
		fieldCodAtto = "00000000000";
		try {
			// The zero amounts are always valid, so the exception is not expected here and is
			// ignored.
			super.setDebito("000000000000000");
			super.setCredito("000000000000000");
		} catch (CtrlSysException e) {}
		// An empty row counts as valid; the parsing constructor resets this to false and sets it
		// back to true only when a layout matches.
		super.setEsito(true);
	}

	// ******************************************************************************************

	/**
	 * Costrutore della classe <code>RigaAccise</code>.
	 * Inizializza gli attributi e riceve dei parametri.
	 * @param tipoRecV - Carattere rappresentante il tipo di record V.
	 * @param record - Stringa contenente il record da parsare.
	 */
	public RigaAccise(char tipoRecV, String record) {
		this(tipoRecV, record, "", "");
	}

	/**
	 * Costrutore della classe <code>RigaAccise</code>.
	 * Inizializza gli attributi e riceve dei parametri.
	 * @param tipoRecV - Carattere rappresentante il tipo di record V.
	 * @param record - Stringa contenente il record da parsare.
	 * @param codUff - Codice Ufficio da utilizzare per alcuni tributi.
	 * @param codAtto - Codice Atto da utilizzare per alcuni tributi.
	 */
	public RigaAccise(char tipoRecV, String record, String codUff, String codAtto) {
		this();
		super.setEsito(false);
		// Records shorter than 22 chars or with an unknown type keep the defaults and an esito of
		// false.
		if ((record != null) && (record.length() >= 22)){
			//Inizializza gli attributi
			// Codice Ente
			fieldCodEnte = record.substring(0, 2);
			// Sigla provincia
			fieldSiglaProv = record.substring(2, 4);
			// Codice tributo.
			fieldCodTributo = record.substring(4, 8);
			// Identificativo operazione
			fieldIdentificativo = record.substring(8, 22);
			// Type 4 layout: period 22-27, debit 28-42, rest from 43 on; no installment plan and
			// no office or act codes.
			if ((tipoRecV == '4') && (record.length() >= 43)){
				// Periodo di riferimento.
				fieldPeriodoRif = record.substring(22, 28);
				super.setForcedDebito(record.substring(28, 43));
				super.setForcedCredito("000000000000000");
				super.setResto(record.substring(43));
				super.setEsito(true);
			} else if ((tipoRecV == '9') && (record.length() >= 61)){
				// Rateazione
				fieldRateazione = record.substring(22, 26);
				// Periodo di riferimento.
				fieldPeriodoRif = record.substring(26, 32);
				fieldCodUff = record.substring(32, 35);
				fieldCodAtto = record.substring(35, 46);
				super.setForcedDebito(record.substring(46, 61));
				super.setForcedCredito("000000000000000");
				super.setResto(record.substring(61));
				super.setEsito(true);
			} else if ((tipoRecV == 'B') && (record.length() >= 47)){
				// Rateazione
				fieldRateazione = record.substring(22, 26);
				// Periodo di riferimento.
				fieldPeriodoRif = record.substring(26, 32);
				try{
					StrTributoAccise trib = ListaTributiAccise.getTributo(fieldCodEnte, fieldCodTributo);
					// Codice Ufficio e Codice Atto impostati solo se ammessi dal tributo
					if ((trib != null) &&
							((trib.withCodUfficio() == ValoreAmmesso.SI) ||
									(trib.withCodUfficio() == ValoreAmmesso.Facoltativo))){
						setCodUff(codUff);
					} else {
						setCodUff("");
					}
					if ((trib != null) &&
							((trib.withCodAtto() == ValoreAmmesso.SI) ||
									(trib.withCodAtto() == ValoreAmmesso.Facoltativo))){
						setCodAtto(codAtto);
					} else {
						setCodAtto("");
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				super.setForcedDebito(record.substring(32, 47));
				super.setForcedCredito("000000000000000");
				super.setResto(record.substring(47));
				super.setEsito(true);
			}
		}
	}

	// ******************************************************************************************

	/**
	 * Metodo per il recupero del Codice Ente.
	 * @return Una Stringa contenente il Codice Ente.
	 */
	public String getCodEnte(){
		return fieldCodEnte;
	}

	/**
	 * Metodo per l'inserimento del Codice Ente.
	 * @param newCodEnte - Stringa contenente il nuovo Codice Ente.
	 */
	public void setCodEnte(String newCodEnte){
		// Pads with spaces and truncates to exactly 2 chars, so "X" becomes "X " and "ABC" becomes
		// "AB"; a null input throws NullPointerException.
		fieldCodEnte = newCodEnte.trim() + "  ";
		fieldCodEnte = fieldCodEnte.substring(0, 2);
	}

	// ******************************************************************************************

	/**
	 * Metodo per il recupero della Sigla Provincia.
	 * @return Una Stringa contenente la Sigla Provincia.
	 */
	public String getSiglaProv(){
		return fieldSiglaProv;
	}

	/**
	 * Metodo per l'inserimento della Sigla Provincia.
	 * @param newSiglaProv - Stringa contenente la nuova Sigla Provincia.
	 */
	public void setSiglaProv(String newSiglaProv){
		fieldSiglaProv = newSiglaProv.trim() + "  ";
		fieldSiglaProv = fieldSiglaProv.substring(0, 2);
	}

	// ******************************************************************************************

	/**
	 * Metodo per il recupero del Codice Tributo.
	 * @return Una Stringa contenente il Codice Tributo.
	 */
	public String getCodTributo(){
		return fieldCodTributo;
	}

	/**
	 * Metodo per l'inserimento del Codice Tributo.
	 * @param newCodTributo - Stringa contenente il nuovo Codice Tributo.
	 * @throws CtrlSysException
	 */
	public void setCodTributo(String newCodTributo) throws CtrlSysException{
		String codTributo = (newCodTributo == null ? "" : newCodTributo.trim());
		// An empty code is accepted and stored as 4 spaces, but any other length is rejected
		// rather than cut down.
		if ((codTributo.length() > 0) && (codTributo.length() != 4)){
			throw new CtrlSysException("Codice Tributo: Attesi 4"+
					" caratteri");
		}
		fieldCodTributo = codTributo + "    ";
		fieldCodTributo = fieldCodTributo.substring(0, 4);
	}

	// ******************************************************************************************

	/**
	 * Metodo per il recupero dell'Identificativo Operazione.
	 * @return Una Stringa contenente l'Identificativo Operazione.
	 */
	public String getIdentificativo(){
		return fieldIdentificativo;
	}

	/**
	 * Metodo per l'inserimento dell'Identificativo Operazione.
	 * @param newIdentificativo - Stringa contenente il nuovo Identificativo Operazione.
	 */
	public void setIdentificativo(String newIdentificativo){
		fieldIdentificativo = newIdentificativo.trim() + "              ";
		fieldIdentificativo = fieldIdentificativo.substring(0, 14);
	}

	// ******************************************************************************************

	/**
	 * Metodo per il recupero dei dati relativi alla Rateazione.
	 * @return Una Stringa contenente i dati relativi alla Rateazione.
	 */
	public String getRateazione(){
		return fieldRateazione;
	}

	/**
	 * Metodo per l'inserimento della Rateazione.
	 * @param rata - Numero della rata.
	 * @param rate - Numero totale delle rate.
	 */
	public void setRateazione(int rata, int rate){
		// Keeps the last 2 digits of each value: rata 3, rate 12 gives "0312"; 123 would become
		// "23".
		String sRata = "00" + rata;
		String sRate = "00" + rate;
		fieldRateazione = (sRata.substring((sRata.length() - 2))) +
				(sRate.substring((sRate.length() - 2)));
	}

	public void setRateazione(String newRateazione){
		fieldRateazione = newRateazione.trim() + "    ";
		fieldRateazione = fieldRateazione.substring(0, 4);
	}

	// ******************************************************************************************

	/**
	 * Metodo per il recupero del periodo di riferimento.
	 * @return Una Stringa contenente il periodo di riferimento.
	 */
	public String getPeriodoRif(){
		return fieldPeriodoRif;
	}

	/**
	 * Metodo per l'inserimento del periodo di riferimento.
	 * @param newPeriodoRif - Un long rappresentante il periodo di riferimento.
	 */
	public void setPeriodoRif(long newPeriodoRif){
		//Inizializza gli attributi
		// Periodo di riferimento.
		fieldPeriodoRif = "000000" + Long.toString(newPeriodoRif);
		// Keeps the rightmost 6 digits: 2023 gives "002023".
		fieldPeriodoRif = fieldPeriodoRif.substring( fieldPeriodoRif.length() - 6 );
	}

	/**
	 * Metodo per l'inserimento del periodo di riferimento.
	 * @param newPeriodoRif - Una Stringa rappresentante il periodo di riferimento.
	 * @throws CtrlSysException
	 */
	public void setPeriodoRif(String newPeriodoRif) throws CtrlSysException{
		// The leading "0" turns a null or blank input into 0, giving "000000", and parseLong
		// ignores it.
		String newPeriodo = "0" + ( newPeriodoRif == null ? "" :
			newPeriodoRif.trim() );
		// Controlla se il valore è numerico
		if (!Stringhe.isNumeric(newPeriodo)){
			throw new CtrlSysException("Periodo di Riferimento: Valore non numerico.");
		}
		setPeriodoRif(Long.parseLong(newPeriodo));
	}

	// ******************************************************************************************

	/**
	 * Metodo per il recupero del Codice Ufficio.
	 * @return Una Stringa contenente il Codice Ufficio.
	 */
	public String getCodUff(){
		return fieldCodUff;
	}

	/**
	 * Metodo per l'inserimento del Codice Ufficio.
	 * @param newCodUff - Stringa contenente il nuovo Codice Ufficio.
	 */
	public void setCodUff(String newCodUff){
		fieldCodUff = newCodUff.trim() + "   ";
		fieldCodUff = fieldCodUff.substring(0, 3);
	}

	// ******************************************************************************************

	/**
	 * Metodo per il recupero del Codice Atto.
	 * @return Una Stringa contenente il Codice Atto.
	 */
	public String getCodAtto(){
		return fieldCodAtto;
	}

	/**
	 * Metodo per l'inserimento del Codice Atto.
	 * @param newCodAtto - Un long rappresentante il nuovo Codice Atto.
	 */
	public void setCodAtto(long newCodAtto){
		fieldCodAtto = "00000000000" + Long.toString(newCodAtto);
		// Keeps the rightmost 11 digits, so longer numbers lose their high digits.
		fieldCodAtto = fieldCodAtto.substring( fieldCodAtto.length() - 11 );
	}

	/**
	 * Metodo per l'inserimento del Codice Atto.
	 * @param newCodAtto - Una Stringa rappresentante il nuovo Codice Atto.
	 * @throws CtrlSysException
	 */
	public void setCodAtto(String newCodAtto) throws CtrlSysException{
		String codAtto = "0" + ( newCodAtto == null ? "" : newCodAtto.trim() );
		// Controlla se il valore è numerico
		if (!Stringhe.isNumeric(codAtto)){
			throw new CtrlSysException("Codice Atto: Valore non numerico.");
		}
		setCodAtto(Long.parseLong(codAtto));
	}

	// ******************************************************************************************

	/**
	 * Metodo per il recupero di tutti i singoli valori inseriti all'interno degli
	 * attributi, racchiusi all'interno di una <i>String</i>.
	 * @return Una Stringa contenente tutti gli attributi inseriti in precedenza.
	 */
	public String getString(){
		// Only the fields common to type 4 are joined, so office code, act code, credit and rest
		// do not appear in the result.
		return fieldCodEnte + fieldSiglaProv + fieldCodTributo + fieldIdentificativo +
				fieldRateazione + fieldPeriodoRif + getDebito();
	}
}
