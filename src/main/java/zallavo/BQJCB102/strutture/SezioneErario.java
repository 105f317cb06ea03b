package zallavo.BQJCB102.strutture;

/**
 * Sezione Erario del record V: 6 righe RigaErario (56 caratteri nei tipi 3 e 9, 58 nei tipi A e
 * B, dove le precedono il codice ufficio e il codice atto della sezione), poi totali, segno e
 * saldo. E' la prima sezione: riceve il record dalla posizione 90 alla fine (1898).
 */
public class SezioneErario extends SezF24 {

	public SezioneErario ( char tipoRecV, String sezioniTutte ) {
		setTipoSezione( SEZIONE_ERARIO );
		// 1898 - 90 = 1808, the whole record after position 89; anything shorter leaves the
		// section empty.
		if( sezioniTutte == null || sezioniTutte.length() < 1898 - 90 ) return;
		boolean tipoAB = tipoRecV == 'A' || tipoRecV == 'B';
		// For types 3 and 9 both codes are null and rows start at 0; for A and B the 14-character
		// header (3 + 11) comes first.
		String codUff = tipoAB ? sezioniTutte.substring(0, 3) : null;
		String codAtto = tipoAB ? sezioniTutte.substring(3, 14) : null;
		leggiTotali( leggiRighe( sezioniTutte.substring(tipoAB ? 14 : 0), 6,
				r -> new RigaErario( tipoRecV, r, codUff, codAtto ) ), true );
	}
}
