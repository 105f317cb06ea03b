package zallavo.BQJCB102.strutture;

/**
 * Sezione Regioni del record V: 4 righe RigaRegioni, poi totali, segno e saldo.
 */
public class SezioneRegioni extends SezF24 {

	public SezioneRegioni ( String resto ) {
		setTipoSezione( SEZIONE_REGIONI );
		// No header: rows start at offset 0 of resto.
		leggiTotali( leggiRighe( resto, 4, r -> new RigaRegioni( r ) ), true );
	}
}
