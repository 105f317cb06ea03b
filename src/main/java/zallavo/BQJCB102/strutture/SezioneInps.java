package zallavo.BQJCB102.strutture;

/**
 * Sezione INPS del record V: 4 righe RigaInps, poi totali, segno e saldo.
 */
public class SezioneInps extends SezF24 {

	public SezioneInps ( String resto ) {
		setTipoSezione( SEZIONE_INPS );
		// No header: rows start at offset 0 of resto.
		leggiTotali( leggiRighe( resto, 4, r -> new RigaInps( r ) ), true );
	}
}
