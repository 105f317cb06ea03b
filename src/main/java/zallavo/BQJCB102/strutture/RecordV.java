package zallavo.BQJCB102.strutture;

import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.models.StrField;
import talvalix.BQJAA000.models.StruttureF24;

/**
 * Testata di un record V (modello F24) letta con il tracciato del suo tipo modello. La testata e'
 * uguale in tutti i tipi: per un tipo sconosciuto si legge con il tracciato V3. Un record troppo
 * corto restituisce campi vuoti.
 */
public class RecordV {

	private String record;

	public RecordV(String recV) {
		// null becomes "", so every getter returns "" instead of throwing.
		record = recV == null ? "" : recV;
	}

	public String getCFContr() {
		return getCampo("CONTR_CF");
	}

	public String getProgMod() {
		return getCampo("PROG_MOD");
	}

	/** Data del versamento nel formato GGMMAAAA. */
	public String getDataVers() {
		return getCampo("DT_VERSAMENTO");
	}

	/** Tipo modello (posizione 89); il carattere 0 se il record non lo contiene. */
	public String getTipoMod() {
		String tipo = getCampo("TIPO_MOD");
		// The character 0 stands for a missing type, so callers can still take charAt(0).
		return tipo.length() == 0 ? String.valueOf((char) 0) : tipo;
	}

	/** Saldo finale del modello in centesimi. */
	public String getSaldoFinale() {
		return getCampo("SALDO");
	}

	/** Parte del record che inizia con la prima sezione (subito dopo il tipo modello). */
	public String getSezioniTutte() {
		try {
			StrField f = getStrField("TIPO_MOD");
			int inizio = f.getInizio() + f.getLunghezza();
			// Not trimmed: sections are read at fixed offsets within this remainder.
			return record.length() > inizio ? record.substring(inizio) : "";
		} catch (CtrlSysException e) {
			return "";
		}
	}

	private String getCampo(String codice) {
		try {
			StrField f = getStrField(codice);
			int fine = f.getInizio() + f.getLunghezza();
			// Values keep their fixed width and padding; a record that ends before the field gives
			// "".
			return record.length() < fine ? "" : record.substring(f.getInizio(), fine);
		} catch (CtrlSysException e) {
			return "";
		}
	}

	private StrField getStrField(String codice) throws CtrlSysException {
		try {
			// Position 89 is read directly because the layout itself depends on it; '8' there
			// selects "V8". If that layout or field does not exist, V3 is used, which can still
			// throw for an unknown code.
			return StruttureF24.getStrField("V" + (record.length() > 89 ? record.charAt(89) : ' '), codice);
		} catch (CtrlSysException e) {
			return StruttureF24.getStrField("V3", codice);
		}
	}
}
