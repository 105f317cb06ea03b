package talvalix.BQJAA000.utility;

import java.time.DateTimeException;
import java.time.DayOfWeek;
import java.time.LocalDate;

/**
 * Funzioni statiche sulle stringhe e regole formali dei campi (codice fiscale, partita IVA, IBAN,
 * date, importi, codici dei versamenti).
 */
public class Stringhe {

	/** Valori dispari del carattere di controllo (codice fiscale e CIN): indice 0-9 cifre, 10-35 lettere. */
	static final int[] DISPARI = {1, 0, 5, 7, 9, 13, 15, 17, 19, 21,
		1, 0, 5, 7, 9, 13, 15, 17, 19, 21, 2, 4, 18, 20, 11, 3, 6, 8, 12, 14, 16, 10, 22, 25, 24, 23};
	/**
	 * The index plus one is the month: 'A' is 1, 'T' is 12.
	 */
	private static final String MESI_CF = "ABCDEHLMPRST";
	/**
	 * The index is the digit that the omocodia letter replaces.
	 */
	private static final String OMOCODIA = "LMNPQRSTUV";
	private static final String VOCALI = "AEIOU";

	private Stringhe() {
	}

	/** true se la stringa e' composta di sole cifre; "" e null sono false. */
	public static boolean isNumeric(String s) {
		if (s == null || s.length() == 0)
			return false;
		for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) < '0' || s.charAt(i) > '9')
				return false;
		return true;
	}

	/** Toglie gli zeri iniziali: "000120" da' "120", "0000" e "" danno "". */
	public static String removeHeadingZeroes(String s) {
		int i = 0;
		// s must not be null.
		while (i < s.length() && s.charAt(i) == '0')
			i++;
		return s.substring(i);
	}

	/** Sostituisce ogni occorrenza letterale (non espressione regolare) di find con repl. */
	public static String replace(String src, String find, String repl) {
		return src.replace(find, repl);
	}

	/** Importo in centesimi formattato all'italiana: 123456 da' "1.234,56", 0 da' "0,00". */
	public static String formattaEuro(long centesimi) {
		return formattaEuro(Long.toString(centesimi));
	}

	/**
	 * Come formattaEuro(long), con i centesimi come cifre (zeri iniziali e segno '-' in testa
	 * ammessi); "" da' "0,00". Un valore che non e' un numero di centesimi torna com'e'.
	 */
	public static String formattaEuro(String centesimi) {
		String cifre = centesimi.trim();
		boolean negativo = cifre.startsWith("-");
		if (negativo)
			cifre = cifre.substring(1);
		// "" passes this check and is formatted as "0,00".
		if (cifre.length() > 0 && !isNumeric(cifre))
			return centesimi;
		cifre = removeHeadingZeroes(cifre);
		// A zero keeps no sign: "-000" gives "0,00".
		negativo = negativo && cifre.length() > 0;
		// The string is padded to at least three digits so there is a whole-euro digit: "5"
		// becomes "005", which gives "0,05".
		if (cifre.length() < 3)
			cifre = "000".substring(cifre.length()) + cifre;
		String interi = cifre.substring(0, cifre.length() - 2);
		StringBuilder out = new StringBuilder("," + cifre.substring(cifre.length() - 2));
		// gruppi di tre cifre da destra, separati dal punto
		for (int n = interi.length(); n > 0; n -= 3) {
			// "1234567" euro becomes "1.234.567"; the dot goes in only while more digits remain on
			// the left.
			out.insert(0, interi.substring(Math.max(0, n - 3), n));
			if (n > 3)
				out.insert(0, '.');
		}
		return (negativo ? "-" : "") + out;
	}

	/** Da importo formattato a cifre dei centesimi: tiene le sole cifre ("1.234,56" da' "123456"), "0" se non ce ne sono. */
	public static String rimuoviFormato(String valore) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < valore.length(); i++)
			if (valore.charAt(i) >= '0' && valore.charAt(i) <= '9')
				out.append(valore.charAt(i));
		// The sign is dropped as well: "-1,00" gives "100".
		return out.length() == 0 ? "0" : out.toString();
	}

	/**
	 * Codice fiscale: 16 caratteri del codice delle persone fisiche (struttura con le lettere di
	 * omocodia ammesse al posto delle cifre, mese e giorno validi, carattere di controllo), oppure
	 * codice numerico di 11 cifre (vedi checkPartIVA).
	 */
	public static boolean checkCodFisc(String cf) {
		if (cf == null)
			return false;
		if (cf.length() == 11)
			return checkPartIVA(cf);
		if (cf.length() != 16)
			return false;
		for (int i = 0; i < 15; i++) {
			char c = cf.charAt(i);
			// Positions 6-7, 9-10 and 12-14 are digits or omocodia letters; all other positions
			// are A-Z. The last character is checked only against the computed control letter.
			boolean cifra = i == 6 || i == 7 || i == 9 || i == 10 || i >= 12;
			if (cifra ? cifraCF(c) < 0 : c < 'A' || c > 'Z')
				return false;
		}
		int giorno = cifraCF(cf.charAt(9)) * 10 + cifraCF(cf.charAt(10));
		// The day is 1-31 for males and 41-71 for females (day plus 40); 0 and 32-40 are rejected.
		if (MESI_CF.indexOf(cf.charAt(8)) < 0 || giorno % 40 < 1 || giorno % 40 > 31 || giorno > 71)
			return false;
		int somma = 0;
		for (int i = 0; i < 15; i++) {
			char c = cf.charAt(i);
			// An omocodia letter counts here as a letter, not as the digit it stands for.
			int k = c <= '9' ? c - '0' : c - 'A';
			// An even index is an odd position (1st, 3rd, ...) and takes the DISPARI value;
			// letters use the table from index 10.
			somma += i % 2 == 0 ? DISPARI[c <= '9' ? k : k + 10] : k;
		}
		return cf.charAt(15) == (char) ('A' + somma % 26);
	}

	/**
	 * Congruenza del codice fiscale di 16 caratteri con i dati anagrafici (in maiuscolo; spazi e
	 * caratteri che non sono lettere A-Z ignorati). Risponde 0 congruente, 5 cognome, 6 nome,
	 * 7 data di nascita (anno su due cifre, mese, giorno), 8 sesso ("M" o "F", giorno +40 per "F"),
	 * 1 codice formalmente errato (vedi checkCodFisc(String)).
	 */
	public static int checkCodFisc(String cf, String cognome, String nome, String anno, int mese,
			int giorno, String sesso) {
		// Only the 16-character form; the 11-digit numeric code returns 1.
		if (cf == null || cf.length() != 16 || !checkCodFisc(cf))
			return 1;
		if (!cf.substring(0, 3).equals(codiceNominativo(cognome, false)))
			return 5;
		if (!cf.substring(3, 6).equals(codiceNominativo(nome, true)))
			return 6;
		String aa = anno.trim();
		int gg = cifraCF(cf.charAt(9)) * 10 + cifraCF(cf.charAt(10));
		// Only the last two digits of the year are compared: "1985" must match "85".
		if (aa.length() < 2 || !aa.substring(aa.length() - 2).equals("" + cifraCF(cf.charAt(6)) + cifraCF(cf.charAt(7)))
				|| MESI_CF.indexOf(cf.charAt(8)) + 1 != mese || gg % 40 != giorno)
			return 7;
		// sesso must be exactly "M" or "F" after trim.
		if (!sesso.trim().equals(gg > 40 ? "F" : "M"))
			return 8;
		return 0;
	}

	/** Cifra del codice fiscale, anche nella forma di omocodia (L=0 ... V=9); -1 se non e' una cifra. */
	private static int cifraCF(char c) {
		return c >= '0' && c <= '9' ? c - '0' : OMOCODIA.indexOf(c);
	}

	/**
	 * Tre lettere del cognome o del nome: consonanti, poi vocali, poi 'X'; per il nome con almeno
	 * quattro consonanti si prendono la prima, la terza e la quarta.
	 */
	private static String codiceNominativo(String testo, boolean nome) {
		StringBuilder consonanti = new StringBuilder();
		StringBuilder vocali = new StringBuilder();
		for (int i = 0; i < testo.length(); i++) {
			char c = testo.charAt(i);
			// Only uppercase A-Z count, so lowercase input yields "XXX".
			if (c >= 'A' && c <= 'Z')
				(VOCALI.indexOf(c) < 0 ? consonanti : vocali).append(c);
		}
		if (nome && consonanti.length() >= 4)
			consonanti.deleteCharAt(1);
		return (consonanti.toString() + vocali + "XXX").substring(0, 3);
	}

	/** Partita IVA (o codice fiscale numerico): 11 cifre, l'ultima e' la cifra di controllo. */
	public static boolean checkPartIVA(String piva) {
		if (piva == null || piva.length() != 11 || !isNumeric(piva))
			return false;
		int somma = 0;
		for (int i = 0; i < 10; i++) {
			int c = piva.charAt(i) - '0';
			if (i % 2 == 1)
				c = c * 2 > 9 ? c * 2 - 9 : c * 2;
			somma += c;
		}
		// A sum of 40 requires check digit 0, and a sum of 43 requires 7.
		return piva.charAt(10) - '0' == (10 - somma % 10) % 10;
	}

	/**
	 * IBAN di un conto italiano: "IT", 2 cifre di controllo, CIN (lettera), ABI e CAB (10 cifre),
	 * conto (12 caratteri alfanumerici), 27 caratteri in tutto (spazi finali ignorati), con il
	 * controllo modulo 97.
	 */
	public static boolean isIBAN_Ok(String iban) {
		// Only trailing spaces are ignored; leading spaces make the length wrong.
		String v = iban.stripTrailing();
		if (v.length() != 27 || !v.startsWith("IT") || !isNumeric(v.substring(2, 4))
				|| v.charAt(4) < 'A' || v.charAt(4) > 'Z' || !isNumeric(v.substring(5, 15)))
			return false;
		// As the IBAN standard requires, the first four characters move to the end before the mod
		// 97 check.
		v = v.substring(4) + v.substring(0, 4);
		int resto = 0;
		for (int i = 0; i < v.length(); i++) {
			char c = v.charAt(i);
			if (c >= '0' && c <= '9')
				resto = (resto * 10 + c - '0') % 97;
			else if (c >= 'A' && c <= 'Z')
				resto = (resto * 100 + c - 'A' + 10) % 97;
			else
				return false;
		}
		// A valid IBAN leaves remainder 1.
		return resto == 1;
	}

	/**
	 * Data nel formato indicato ("GGMMAAAA", "GG-MM-AAAA": G, M, A sono cifre, gli altri caratteri
	 * vanno ripetuti tali e quali) che sia un giorno del calendario; con soloLavorativi la data non
	 * deve essere ne' domenica ne' festa nazionale (Pasquetta compresa).
	 */
	public static boolean isDateOk(String data, String formato, boolean soloLavorativi) {
		if (data == null || data.length() != formato.length())
			return false;
		StringBuilder gg = new StringBuilder(), mm = new StringBuilder(), aa = new StringBuilder();
		for (int i = 0; i < data.length(); i++) {
			char f = formato.charAt(i), c = data.charAt(i);
			if (f == 'G' || f == 'M' || f == 'A') {
				if (c < '0' || c > '9')
					return false;
				(f == 'G' ? gg : f == 'M' ? mm : aa).append(c);
			} else if (c != f)
				return false;
		}
		// Each of day, month and year needs at least one digit; the number of digits is set only
		// by the format.
		if (gg.length() == 0 || mm.length() == 0 || aa.length() == 0)
			return false;
		LocalDate d;
		try {
			// An impossible day such as 31 February throws DateTimeException and gives false.
			d = LocalDate.of(Integer.parseInt(aa.toString()), Integer.parseInt(mm.toString()), Integer.parseInt(gg.toString()));
		} catch (DateTimeException e) {
			return false;
		}
		// && binds before ||. Without soloLavorativi any real date passes; Saturdays always pass.
		return !soloLavorativi || d.getDayOfWeek() != DayOfWeek.SUNDAY && !isFestivo(d);
	}

	/** Feste nazionali: date fisse e lunedi' dopo Pasqua. */
	private static boolean isFestivo(LocalDate d) {
		// The brackets keep a match inside one entry. Without them, "1010" would be found across
		// "0101" and "0106".
		String mmgg = String.format("[%02d%02d]", d.getMonthValue(), d.getDayOfMonth());
		if ("[0101][0106][0425][0501][0602][0815][1101][1208][1225][1226]".contains(mmgg))
			return true;
		// Pasqua (calendario gregoriano)
		int y = d.getYear(), a = y % 19, b = y / 100, c = y % 100;
		int h = (19 * a + b - b / 4 - (b - (b + 8) / 25 + 1) / 3 + 15) % 30;
		int l = (32 + 2 * (b % 4) + 2 * (c / 4) - h - c % 4) % 7;
		int m = (a + 11 * h + 22 * l) / 451;
		// If h + l - 7m + 114 = 123, the month is 123/31 = 3 and the day is 123%31 + 1 = 31.
		LocalDate pasqua = LocalDate.of(y, (h + l - 7 * m + 114) / 31, (h + l - 7 * m + 114) % 31 + 1);
		return d.equals(pasqua.plusDays(1));
	}

	/** Codice atto: 11 cifre, non tutte zero (nessuna cifra di controllo: il calcolo non e' noto). */
	public static boolean checkCodAtto(String codAtto) {
		// All zeros is rejected.
		return codAtto.length() == 11 && isNumeric(codAtto) && removeHeadingZeroes(codAtto).length() > 0;
	}

	/**
	 * Matricola INPS secondo il formato della causale: "7" ammette la matricola vuota; "3" deve
	 * essere quella che calcMatrINPS3 compone per la riga (importo a debito, o a credito se il
	 * debito e' zero, in euro interi; anno del periodo da MMAAAA; sede); ogni altro formato vuole
	 * da 1 a 17 lettere maiuscole o cifre. Causale: non usata, la regola dipende dal solo formato.
	 */
	public static boolean isMatrINPS(String matricola, String formatMatr, String causale, String debito,
			String credito, String rifDa, String codSede) {
		String m = matricola.trim();
		// With format "7", an empty matricola is valid; a non-empty one is checked as
		// alphanumeric.
		if (formatMatr.equals("7") && m.length() == 0)
			return true;
		if (!formatMatr.equals("3"))
			return isAlfanumerico(m, 17);
		// The debit is used when it is numeric and not all zeros; otherwise the credit is used,
		// unchecked until the next line.
		String importo = isNumeric(debito) && removeHeadingZeroes(debito).length() > 0 ? debito : credito;
		if (!isNumeric(importo) || rifDa.length() != 6)
			return false;
		// The amount is in cents, and the division truncates: 12399 gives 123 euro. The year is
		// MMAAAA[2..6].
		return m.equals(calcMatrINPS3(matricola, causale, Long.parseLong(importo) / 100, rifDa.substring(2, 6), codSede).trim());
	}

	/**
	 * Matricola del formato "3", ricomposta dopo una variazione dell'importo: sede (4) + anno (4)
	 * + importo in euro interi (ultime 9 cifre, zeri a sinistra) = 17 caratteri. La matricola
	 * precedente e la causale non entrano nella composizione.
	 */
	public static String calcMatrINPS3(String matricola, String causale, long impEuro, String anno, String sede) {
		String importo = "000000000" + impEuro;
		// Only the last 9 digits are kept: 123 gives "000000123". The total is 17 characters only
		// when sede and anno have 4 each.
		return sede + anno + importo.substring(importo.length() - 9);
	}

	/**
	 * Posizione assicurativa INAIL: numero di 8 cifre non tutte zero e codice di controllo di 2
	 * cifre; la corrispondenza tra i due non e' verificata (il calcolo non e' noto).
	 */
	public static boolean isInailPA(String nroPosAss, String codControlloPA) {
		// Both lengths are checked before isNumeric, so "" fails.
		return nroPosAss.length() == 8 && isNumeric(nroPosAss) && removeHeadingZeroes(nroPosAss).length() > 0
				&& codControlloPA.length() == 2 && isNumeric(codControlloPA);
	}

	/** Posizione assicurativa INPDAI: 9 cifre, non tutte zero. */
	public static boolean isInpdaiPA(String posAss) {
		return posAss.length() == 9 && isNumeric(posAss) && removeHeadingZeroes(posAss).length() > 0;
	}

	/** Elemento identificativo di tipo 4: da 1 a 17 lettere maiuscole o cifre. */
	public static boolean isElementiIdentificativi4(String elemIdent) {
		return isAlfanumerico(elemIdent, 17);
	}

	/** Elemento identificativo di tipo 6: da 1 a 17 lettere maiuscole o cifre. */
	public static boolean isElementiIdentificativi6(String elemIdent) {
		return isAlfanumerico(elemIdent, 17);
	}

	/**
	 * Identificativo della riga accise: con formato "0" deve essere vuoto, con ogni altro formato
	 * da 1 a 14 lettere maiuscole o cifre (spazi finali ignorati). L'elenco delle province di
	 * riscossione non e' applicato: il codice non mostra dove una sigla stia nell'identificativo.
	 */
	public static boolean isAcciseIdent(String ident, String lstProvRisco, String formatoIdent) {
		String v = ident.stripTrailing();
		// Trailing spaces don't count: with format "0", an all-space ident is valid.
		return formatoIdent.equals("0") ? v.length() == 0 : isAlfanumerico(v, 14);
	}

	/** Da 1 a max caratteri, solo lettere A-Z e cifre. */
	private static boolean isAlfanumerico(String s, int max) {
		if (s.length() == 0 || s.length() > max)
			return false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Only uppercase letters and ASCII digits are allowed; spaces and lowercase letters
			// fail.
			if ((c < 'A' || c > 'Z') && (c < '0' || c > '9'))
				return false;
		}
		return true;
	}
}
