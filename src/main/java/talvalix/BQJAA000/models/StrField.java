package talvalix.BQJAA000.models;

/**
 * Definizione di un campo di un tracciato record F24: posizione (0-based) e lunghezza nel record,
 * tipologia e controllo formale, coordinate di stampa sul modello PDF. Le istanze sono create da
 * StruttureF24.
 */
public class StrField {

	private String codice;
	private String descrizione;
	private String sezione;
	private int inizio;
	private int lunghezza;
	private String tipologia;
	private String range;
	private char tipoErroreFormale;
	private float printX;
	private float printY;
	private float printFontSize;
	private String printFormat;

	/**
	 * Package-private, so fields are created only inside this package. A field covers positions
	 * inizio to inizio + lunghezza - 1: COD_FORNITURA starts at 15 with length 5 and covers 15-19.
	 */
	StrField(String codice, String descrizione, String sezione, int inizio, int lunghezza,
			String tipologia, String range, char tipoErroreFormale, float printX, float printY,
			float printFontSize, String printFormat) {
		this.codice = codice;
		this.descrizione = descrizione;
		this.sezione = sezione;
		this.inizio = inizio;
		this.lunghezza = lunghezza;
		this.tipologia = tipologia;
		this.range = range;
		this.tipoErroreFormale = tipoErroreFormale;
		this.printX = printX;
		this.printY = printY;
		this.printFontSize = printFontSize;
		this.printFormat = printFormat;
	}

	public String getCodice() {
		return codice;
	}

	public String getDescrizione() {
		return descrizione;
	}

	/** Codice della sezione del record ("" se il campo non appartiene ad alcuna sezione). */
	public String getSezione() {
		return sezione;
	}

	/** Posizione del primo carattere nel record, a partire da 0. */
	public int getInizio() {
		return inizio;
	}

	public int getLunghezza() {
		return lunghezza;
	}

	/** "AN" alfanumerico, "NU" numerico, "NF" importo formattato (es. "1.234,56"). */
	public String getTipologia() {
		return tipologia;
	}

	/** "" nessuno, "spaces", "zeroes", "obblig" oppure l'elenco dei valori ammessi tra apici. */
	public String getRange() {
		// Several allowed values are chained together, e.g. "'04''14'" admits 04 or 14.
		return range;
	}

	/** 'W', 'E', 'S' gravita' dell'errore formale; ' ' campo non controllato. */
	public char getTipoErroreFormale() {
		return tipoErroreFormale;
	}

	public float getPrintX() {
		// Coordinates are in points. StruttureF24 lowers y row by row, so a larger y is higher on
		// the page.
		return printX;
	}

	/** 0 se il campo non viene stampato. */
	public float getPrintY() {
		return printY;
	}

	public float getPrintFontSize() {
		return printFontSize;
	}

	public String getPrintFormat() {
		return printFormat;
	}
}
