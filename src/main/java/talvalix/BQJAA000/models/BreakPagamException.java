package talvalix.BQJAA000.models;

/**
 * Interrompe il controllo del pagamento indicato: gli altri pagamenti del file proseguono.
 * E' una CtrlSysException perche' la lanciano metodi che dichiarano solo quella.
 */
public class BreakPagamException extends CtrlSysException {

	private static final long serialVersionUID = 1L;

	/**
	 * Catch this before CtrlSysException to go on with the next payment.
	 */
	public BreakPagamException(int prPag) {
		super("Controllo del pagamento " + prPag + " interrotto.");
	}
}
