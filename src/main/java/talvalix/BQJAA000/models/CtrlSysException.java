package talvalix.BQJAA000.models;

/**
 * Eccezione di sistema dei controlli: interrompe l'operazione in corso con il messaggio indicato.
 */
public class CtrlSysException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the message is kept; no cause is chained.
	 */
	public CtrlSysException(String msg) {
		super(msg);
	}
}
