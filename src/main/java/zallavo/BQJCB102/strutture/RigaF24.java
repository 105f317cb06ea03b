package zallavo.BQJCB102.strutture;

import java.io.Serializable;

import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.utility.Stringhe;

/**
 * Definisce la struttura di base di una riga (record) di dati del modello F24.
 */
public class RigaF24 implements Serializable {
	private static final long serialVersionUID = -7070650302064311071L;
	private String fieldDebito = new String();
	private String fieldCredito = new String();
	private String fieldResto =  new String(); //Parte residua del record non interpretata
	/**
	 * Subclasses set this to false when the record is too short.
	 */
	private boolean fieldEsito = true; //True per default, se nel costruttore non sono accaduti errori
	
	/**
	 * Costruttore usato per allocare una riga non inizializzata
	 */
	public RigaF24() {
		super();
		return;
	}
	
	/**
	 * Restituisce il valore del campo credito della riga come 
	 * stringa (15 caratteri numerici con eventuali zeri in testa) 
	 *  
	 * @return fieldCredito: Campo credito riga
	 */
	public String getCredito() {
		return fieldCredito;
	}
	
	/**
	 * Restituisce il valore del campo debito di una riga  
	 * 
	 * @return fieldDebito: Campo a Debito della riga completa
	 */
	public String getDebito() {
		return fieldDebito;
	}
	
	/**
	 * Restituisce l'eventuale parte del record non interpretata e la azzera
	 */
	public String getResto(){
		// Reading clears the remainder, so a second call returns "".
		String appo = fieldResto;
		fieldResto = "";
		return appo;
	}
	
	/**
	 * Restituisce esito dell'allocazione della riga ottenuto verificando la lunghezza
	 * della stringa passata al costruttore
	 * 
	 * @return boolean
	 */
	public boolean isOK() {
		return fieldEsito;
	}
	
	/**
	 * The value is stored as given, with no padding or numeric check; callers must pass 15
	 * characters to keep the record widths.
	 */
	public void setForcedCredito(String newFieldCredito) {
		fieldCredito = newFieldCredito;
	}
	
	public void setCredito(String newCredito) throws CtrlSysException {
		// The leading "0" turns null or blank input into zero; a value too long for a long makes
		// parseLong throw.
		String credito = new StringBuilder("0").append(newCredito == null ? "" : newCredito.trim()).toString();
		if (!Stringhe.isNumeric(credito))
			throw new CtrlSysException("Importo a Credito: Valore non numerico");
		
		setCredito(Long.parseLong(credito));
	}
	
	public void setCredito(long newFieldCredito) {
		// Left-pads to 15 digits, e.g. 1250 gives "000000000001250"; a negative value keeps its
		// "-" within the 15 characters.
		fieldCredito = new StringBuilder("000000000000000").append(Long.toString(newFieldCredito)).toString();
		fieldCredito = fieldCredito.substring(fieldCredito.length() - 15);
		return;
	}
	
	public void setForcedDebito(String newFieldDebito) {
		fieldDebito = newFieldDebito;
	}
	
	public void setDebito(String newDebito) throws CtrlSysException {
		String debito = new StringBuilder("0").append(newDebito == null ? "" : newDebito.trim()).toString();
		if (!Stringhe.isNumeric(debito))
			throw new CtrlSysException("Importo a Debito: Valore non numerico");
		
		setDebito(Long.parseLong(debito));
	}
	
	public void setDebito(long newFieldDebito) {
		fieldDebito = new StringBuilder("000000000000000").append(Long.toString(newFieldDebito)).toString();
		fieldDebito = fieldDebito.substring(fieldDebito.length() - 15);
		return;
	}
	
	public void setEsito(boolean newFieldEsito) {
		fieldEsito = newFieldEsito;
	}
	
	public void setResto(String newFieldResto) {
		fieldResto = newFieldResto;
	}
}
