package zallavo.BQJCB102.strutture;

/**
 * Sezione INAIL del record V: 3 righe RigaInail, poi totali, segno e saldo.
 */
public class SezioneInail extends SezF24 {

	public SezioneInail ( String resto ) {
		setTipoSezione( SEZIONE_INAIL );
		// No header: rows start at offset 0 of resto.
		leggiTotali( leggiRighe( resto, 3, r -> new RigaInail( r ) ), true );
	}
}
