package zallavo.BQJCB102.strutture;

import java.util.Vector;

import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.models.StrField;
import talvalix.BQJAA000.models.StruttureF24;

/**
 * Un pagamento del file F24: il record M e i suoi record V (modelli), numerati da 1.
 */
public class PagamentoF24 {

	private String recM = null;
	/**
	 * V records of this payment; getRecV and setRecV number them from 1.
	 */
	private Vector<String> recsV = new Vector<String>();

	public String getRecM() {
		return recM;
	}

	public void setRecM(String newRecM) {
		recM = newRecM;
	}

	public void addRecV(String recV) {
		recsV.addElement(recV);
	}

	public String getRecV(int n) {
		// n = 0 or past the end throws ArrayIndexOutOfBoundsException.
		return recsV.elementAt(n - 1);
	}

	public void setRecV(int n, String recV) {
		recsV.set(n - 1, recV);
	}

	public Vector<String> getRecsV() {
		return recsV;
	}

	public int getNumRecV() {
		return recsV.size();
	}

	/** Tipo modello del record V n (carattere 0 se il record non lo contiene). */
	public char getTipoRecordV(int n) {
		// A record without a type gives the character 0, not an exception.
		return new RecordV(getRecV(n)).getTipoMod().charAt(0);
	}

	/**
	 * IBAN del conto di addebito, "" se assente. Nel tracciato MI l'INTESTATARIO_IBAN occupa la
	 * stessa posizione dell'IBAN di MC, quindi la lettura vale per entrambi i flussi.
	 */
	public String getIban() {
		return getCampoM("IBAN");
	}

	/** Saldo complessivo del pagamento formattato (es. "1.234,56"). */
	public String getSaldoDisplay() {
		return getCampoM("DISPLAY_SALDO_TOT");
	}

	private String getCampoM(String codice) {
		try {
			// Always read with the MC layout; fields shared by MC and MI sit at the same position,
			// which StruttureF24Test checks.
			StrField f = StruttureF24.getStrField("MC", codice);
			int fine = f.getInizio() + f.getLunghezza();
			// A missing or too-short record M gives ""; the value found is trimmed.
			return recM == null || recM.length() < fine ? "" : recM.substring(f.getInizio(), fine).trim();
		} catch (CtrlSysException e) {
			return "";
		}
	}
}
