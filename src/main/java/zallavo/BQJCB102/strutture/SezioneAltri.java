package zallavo.BQJCB102.strutture;

/**
 * Sezione Altri enti del record V: il codice ente (4), poi 2 righe RigaAltri, totali, segno e
 * saldo.
 */
public class SezioneAltri extends SezF24 {

	public SezioneAltri ( String resto ) {
		setTipoSezione( SEZIONE_ALTRI );
		// Shorter than the 4-character entity code: the section stays without rows and totals.
		if( resto == null || resto.length() < 4 ) return;
		String codEnte = resto.substring(0, 4);
		leggiTotali( leggiRighe( resto.substring(4), 2, r -> new RigaAltri( codEnte, r ) ), true );
	}
}
