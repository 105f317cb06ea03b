/*
 * JUnit tests for the StruttureF24 record layouts. Each layout must cover 1898 characters with no
 * gaps, and the paired direct/intermediary layouts must agree on their shared fields. Unknown
 * fields or layouts must throw CtrlSysException. The default records must have the expected shape
 * and fixed fields, and reset must switch the default fillers by origin. Every Origine value must
 * survive a round trip through its character.
 */
package talvalix.BQJAA000.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class StruttureF24Test {

	// Ogni tracciato copre 0..1897 senza buchi ne' sovrapposizioni; i campi comuni ai tracciati
	// diretto e intermediari stanno nella stessa posizione (FLAG_VERS e VERS_TIPO si leggono con MC
	// anche sui record MI).
	@Test
	void tracciatiCompletiEAllineati() throws Exception {
		// The first four entries form the pairs AC/AI and MC/MI, so i ^ 1 gives the partner (0↔1,
		// 2↔3); changing this order breaks the pairing.
		String[] tipi = { "AC", "AI", "MC", "MI", "Z0", "V1Euro", "V2", "V3", "V4", "V5", "V8", "V9", "VA", "VB",
				"VA_PPAA" };
		for (int i = 0; i < tipi.length; i++) {
			int pos = 0;
			// Layouts are fetched by reflection from "getLstFieldsRec" plus the type, so renaming
			// a getter fails only when the test runs.
			for (Object o : (Vector<?>) StruttureF24.class.getMethod("getLstFieldsRec" + tipi[i]).invoke(null)) {
				StrField f = (StrField) o;
				// Each field must start where the previous one ended, which rules out gaps and
				// overlaps.
				assertEquals(pos, f.getInizio(), tipi[i] + " " + f.getCodice());
				pos += f.getLunghezza();
				// The direct layout's IBAN is checked against the intermediary layout's
				// INTESTATARIO_IBAN.
				String altro = f.getCodice().equals("IBAN") ? "INTESTATARIO_IBAN" : f.getCodice();
				// Only the four paired layouts are compared, and only for fields the partner also
				// defines.
				if (i < 4 && inizio(tipi[i ^ 1], altro) >= 0)
					assertEquals(f.getInizio(), inizio(tipi[i ^ 1], altro), altro);
			}
			assertEquals(1898, pos, tipi[i]);
		}
	}

	/**
	 * Returns -1 for an unknown field or layout instead of throwing, so the caller can skip it.
	 */
	private static int inizio(String tipo, String codice) {
		try {
			return StruttureF24.getStrField(tipo, codice).getInizio();
		} catch (CtrlSysException e) {
			return -1;
		}
	}

	@Test
	void campoOTracciatoSconosciuto() {
		assertThrows(CtrlSysException.class, () -> StruttureF24.getStrField("MC", "NON_ESISTE"));
		assertThrows(CtrlSysException.class, () -> StruttureF24.getStrField("XX", "TIPO_RECORD"));
	}

	@Test
	void recordDiDefault() throws Exception {
		String a = StruttureF24.getDefaultRecAC();
		String m = StruttureF24.getDefaultRecMC();
		String z = StruttureF24.getDefaultRecZ0();
		assertEquals('A', a.charAt(0));
		assertEquals("F24A0", a.substring(15, 20));
		assertEquals('M', m.charAt(0));
		assertEquals('Z', z.charAt(0));
		for (String r : new String[] { a, m, z })
			assertEquals(1898, r.length());
		String[] v = { StruttureF24.getDefaultRecV8(), StruttureF24.getDefaultRecVA(), StruttureF24.getDefaultRecVB() };
		for (int i = 0; i < v.length; i++)
			assertEquals(1898 + "V" + "8AB".charAt(i), v[i].length() + v[i].substring(0, 1) + v[i].charAt(89));
		assertEquals("0", campo(m, "MC", "FLAG_VERS"));
		assertEquals("EURO", campo(m, "MC", "DESC_VALUTA"));
		// Each row holds a code, its start and its length, compared as "start/length".
		String[][] fissi = { { "FLAG_ORIGINE", "439", "1" }, { "FLAG_SALDO_ZERO", "1673", "1" },
				{ "FLAG_CONTROLLATO", "1711", "1" }, { "HASH_CODE_CONTR", "1712", "8" } };
		for (String[] c : fissi) {
			StrField f = StruttureF24.getStrField("AC", c[0]);
			assertEquals(c[1] + "/" + c[2], f.getInizio() + "/" + f.getLunghezza());
		}
		// F24Web e F24DaUnico hanno FILLER10/11 a zero (F24Controllo.clear)
		StruttureF24.reset(Origine.F24Web);
		assertEquals("00000", campo(StruttureF24.getDefaultRecAC(), "AI", "FILLER10"));
		StruttureF24.reset(null);
		assertEquals("     ", campo(StruttureF24.getDefaultRecAC(), "AI", "FILLER10"));
	}

	private static String campo(String rec, String tipo, String codice) throws CtrlSysException {
		StrField f = StruttureF24.getStrField(tipo, codice);
		// Returns the raw slice without trimming, so padding counts in the comparison.
		return rec.substring(f.getInizio(), f.getInizio() + f.getLunghezza());
	}

	@Test
	void origineDalCarattere() {
		for (Origine o : Origine.values())
			assertEquals(o, Origine.getFromValue(o.getValue()));
		// A character that matches no origin gives null rather than an exception.
		assertNull(Origine.getFromValue('Z'));
	}
}
