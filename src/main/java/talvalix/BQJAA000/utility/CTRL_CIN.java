package talvalix.BQJAA000.utility;

/**
 * Controllo del CIN delle coordinate bancarie italiane: ABI (5 cifre), CAB (5 cifre), numero di
 * conto (fino a 12 caratteri, completato con zeri a sinistra) e CIN (una lettera).
 */
public class CTRL_CIN {

	// indici 0-25 lettere, 26-28 i caratteri speciali ammessi nel numero di conto
	private static final String CARATTERI = "ABCDEFGHIJKLMNOPQRSTUVWXYZ-. ";
	private static final int[] DISPARI_SPECIALI = {27, 28, 26};

	public CTRL_CIN() {
	}

	/**
	 * Riceve abi + cab + conto + cin. Risponde "0" se il CIN corrisponde alle coordinate,
	 * altrimenti "1" seguito dal messaggio per l'utente.
	 */
	public String isCorrect(String coordinate) {
		if (coordinate == null || coordinate.length() < 12)
			return "1Coordinate bancarie incomplete: indicare ABI, CAB, CONTO e CIN";
		// Everything between the 10 ABI and CAB digits and the final CIN is the account; trim
		// removes only the outer spaces.
		String conto = coordinate.substring(10, coordinate.length() - 1).trim();
		char cin = coordinate.charAt(coordinate.length() - 1);
		if (!Stringhe.isNumeric(coordinate.substring(0, 10)))
			return "1ABI e CAB devono essere composti da 5 cifre ciascuno";
		if (conto.length() == 0 || conto.length() > 12)
			return "1Il numero di CONTO deve essere composto da 1 a 12 caratteri";
		// The account is left-padded to 12, so bban is always 22 characters: account "123" becomes
		// nine zeros followed by "123".
		String bban = coordinate.substring(0, 10) + "000000000000".substring(conto.length()) + conto;
		int somma = 0;
		for (int i = 0; i < bban.length(); i++) {
			char c = bban.charAt(i);
			// Lowercase letters are not in CARATTERI, so they are rejected here.
			int k = c >= '0' && c <= '9' ? c - '0' : CARATTERI.indexOf(c);
			if (k < 0)
				return "1Il numero di CONTO contiene il carattere non ammesso '" + c + "'";
			// posizioni dispari (1a, 3a, ...) con la tabella dei dispari, pari con il valore
			if (i % 2 == 0)
				k = k < 26 ? Stringhe.DISPARI[k + 10] : DISPARI_SPECIALI[k - 26];
			somma += k;
		}
		// The remainder 0-25 picks the letter: a sum of 55 gives 3, which is 'D'.
		char atteso = (char) ('A' + somma % 26);
		if (cin != atteso)
			return "1Il CIN '" + cin + "' non corrisponde alle coordinate ABI, CAB e CONTO indicate (CIN atteso '" + atteso + "')";
		return "0";
	}
}
