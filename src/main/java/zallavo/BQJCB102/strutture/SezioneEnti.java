package zallavo.BQJCB102.strutture;

/**
 * Sezione Enti locali del record V: nei tipi A e B l'identificativo operazione (18), poi 4 righe
 * RigaEnti, totali, segno e saldo.
 */
public class SezioneEnti extends SezF24 {

	public SezioneEnti ( String resto, char tipoRecV ) {
		setTipoSezione( SEZIONE_ENTILOC );
		boolean tipoAB = tipoRecV == 'A' || tipoRecV == 'B';
		if( resto == null || resto.length() < (tipoAB ? 18 : 0) ) return;
		// Types other than A and B have no operation id: idOper stays null and rows start at
		// offset 0.
		String idOper = tipoAB ? resto.substring(0, 18) : null;
		leggiTotali( leggiRighe( resto.substring(tipoAB ? 18 : 0), 4, r -> new RigaEnti( r, idOper ) ), true );
	}
}
