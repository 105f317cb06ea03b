package zallavo.BQJCB102.utility;

import zallavo.BQJCB102.strutture.StrErroreF24;

/**
 * Errore formale di un campo rilevato da F24Controllo.checkFormato: porta con se' il diagnostico
 * (tipo, codice, tipo record, campo, valore) con il suggerimento per correggerlo.
 */
public class CtrlFieldException extends Exception {

	private static final long serialVersionUID = 1L;

	private final StrErroreF24 _errore;

	public CtrlFieldException(char tipo, int codice, String tipoRecord, String campo, String valore, String suggerimento) {
		// e.g. tipoRecord "M", campo "IBAN", valore "" gives the message "M.IBAN = ''".
		super(tipoRecord + "." + campo + " = '" + valore + "'");
		_errore = new StrErroreF24(tipo, codice, tipoRecord, campo, valore);
		// A null or empty suggestion is not added, so the error may carry none.
		if (suggerimento != null && suggerimento.length() > 0) {
			_errore.addSuggerimenti(suggerimento);
		}
	}

	public StrErroreF24 getErrore() {
		return _errore;
	}
}
