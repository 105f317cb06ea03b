package zallavo.BQJCB102.strutture;

/**
 * Sezione IVA / elementi identificativi del record V (tipi 5 e 8): il codice ufficio (3) e il
 * codice atto (11), poi 28 righe RigaIva, totale a debito, segno e saldo (nessun credito). E'
 * l'unica sezione: riceve il record dalla posizione 90 alla fine (1898).
 */
public class SezioneIVA extends SezF24 {

	public SezioneIVA ( String sezioniTutte ) {
		setTipoSezione( SEZIONE_IVA );
		// Same 1808-character minimum as SezioneErario; a shorter record leaves the section empty.
		if( sezioniTutte == null || sezioniTutte.length() < 1898 - 90 ) return;
		String codUff = sezioniTutte.substring(0, 3);
		String codAtto = sezioniTutte.substring(3, 14);
		// Rows start after the 14-character header (3 + 11); false matches the layout without a
		// credit total.
		leggiTotali( leggiRighe( sezioniTutte.substring(14), 28, r -> new RigaIva( r, codUff, codAtto ) ), false );
	}
}
