package zallavo.BQJCB102.strutture;

/**
 * Sezione Accise del record V: nel tipo B il codice ufficio (3) e il codice atto (11) della
 * sezione, poi 7 righe RigaAccise del tipo, totale a debito, segno e saldo (nessun credito).
 */
public class SezioneAccise extends SezF24 {

	public SezioneAccise ( char tipoRecV, String resto ) {
		setTipoSezione( SEZIONE_ACCISE );
		boolean tipoB = tipoRecV == 'B';
		// A type B remainder shorter than its 14-character header leaves the section empty; other
		// types have no header, so any non-null remainder is read.
		if( resto == null || resto.length() < (tipoB ? 14 : 0) ) return;
		String codUff = tipoB ? resto.substring(0, 3) : "";
		String codAtto = tipoB ? resto.substring(3, 14) : "";
		// false matches the class comment's layout, which has no credit total.
		leggiTotali( leggiRighe( resto.substring(tipoB ? 14 : 0), 7,
				r -> new RigaAccise( tipoRecV, r, codUff, codAtto ) ), false );
	}
}
