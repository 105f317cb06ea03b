/*
 * JUnit tests for the Stringhe checks and formatters that the file controls and the registry rely
 * on: tax codes, VAT numbers, IBAN, CIN, dates with working days, euro amounts and the INPS
 * matricola. The matricola test builds a RigaInps, fills its matricola with calcMatrINPS3, then
 * checks it with isMatrINPS, as the file builder and the controller do in sequence.
 */
package talvalix.BQJAA000.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import zallavo.BQJCB102.strutture.RigaInps;

// Regole dei campi su cui poggiano i controlli del file (F24Controllo) e l'archivio anagrafico.
class StringheTest {

	@Test
	void codiceFiscale() {
		// The one-argument check accepts a 16-character code or an 11-digit number; it rejects a
		// wrong check character, a wrong month letter and a code one character short.
		assertTrue(Stringhe.checkCodFisc("MRTMTT25D09F205Z"));
		assertTrue(Stringhe.checkCodFisc("RSSGFR80A41H50MG")); // omocodia
		assertTrue(Stringhe.checkCodFisc("12345678903")); // PNF di 11 cifre
		assertFalse(Stringhe.checkCodFisc("MRTMTT25D09F205A")); // carattere di controllo
		assertFalse(Stringhe.checkCodFisc("MRTMTT25F09F205Z")); // mese
		assertFalse(Stringhe.checkCodFisc("MRTMTT25D09F205"));

		// Returns 0 when the code matches the personal data; trailing spaces in the surname are
		// tolerated. A surname mismatch gives 5, a first name 6, the birth year or day 7 and the
		// sex 8.
		assertEquals(0, Stringhe.checkCodFisc("MRTMTT25D09F205Z", "MORETTI   ", "MATTEO", "1925", 4, 9, "M"));
		assertEquals(0, Stringhe.checkCodFisc("RSSGFR80A41H50MG", "ROSSI", "GIANFRANCA", "1980", 1, 1, "F"));
		assertEquals(5, Stringhe.checkCodFisc("MRTMTT25D09F205Z", "BIANCHI", "MATTEO", "1925", 4, 9, "M"));
		assertEquals(6, Stringhe.checkCodFisc("MRTMTT25D09F205Z", "MORETTI", "MARCO", "1925", 4, 9, "M"));
		assertEquals(7, Stringhe.checkCodFisc("MRTMTT25D09F205Z", "MORETTI", "MATTEO", "1926", 4, 9, "M"));
		assertEquals(7, Stringhe.checkCodFisc("MRTMTT25D09F205Z", "MORETTI", "MATTEO", "1925", 4, 10, "M"));
		assertEquals(8, Stringhe.checkCodFisc("MRTMTT25D09F205Z", "MORETTI", "MATTEO", "1925", 4, 9, "F"));
		int rc = Stringhe.checkCodFisc("MRTMTT25D09F205A", "MORETTI", "MATTEO", "1925", 4, 9, "M");
		// A bad check character gives some nonzero code outside 5..8; the test pins no exact
		// value.
		assertTrue(rc != 0 && (rc < 5 || rc > 8));
	}

	@Test
	void partitaIva() {
		// Rejected in turn: a wrong check digit, a non-digit and a number with only 10 digits.
		assertTrue(Stringhe.checkPartIVA("12345678903"));
		assertFalse(Stringhe.checkPartIVA("12345678904"));
		assertFalse(Stringhe.checkPartIVA("1234567890A"));
		assertFalse(Stringhe.checkPartIVA("1234567893"));
	}

	@Test
	void iban() {
		// Trailing spaces are accepted; changed check digits, a valid non-Italian IBAN and one
		// digit too few are rejected.
		assertTrue(Stringhe.isIBAN_Ok("IT60X0542811101000000123456       "));
		assertFalse(Stringhe.isIBAN_Ok("IT61X0542811101000000123456"));
		assertFalse(Stringhe.isIBAN_Ok("DE89370400440532013000"));
		assertFalse(Stringhe.isIBAN_Ok("IT60X054281110100000012345"));
	}

	@Test
	void cin() {
		// "0" means the CIN is correct, even with spaces in the middle; a failure returns a string
		// that starts with '1' and carries further text.
		assertEquals("0", new CTRL_CIN().isCorrect("0542811101" + "      123456" + "X"));
		String rc = new CTRL_CIN().isCorrect("0542811101000000123456Y");
		assertEquals('1', rc.charAt(0));
		assertTrue(rc.length() > 1);
	}

	@Test
	void dataEGiorniLavorativi() {
		// With true the date must also be a working day: Saturday passes, while Sunday and public
		// holidays fail.
		assertTrue(Stringhe.isDateOk("02-04-2024", "GG-MM-AAAA", true)); // martedi'
		assertTrue(Stringhe.isDateOk("30-03-2024", "GG-MM-AAAA", true)); // sabato
		assertFalse(Stringhe.isDateOk("31-03-2024", "GG-MM-AAAA", true)); // domenica
		assertFalse(Stringhe.isDateOk("01-04-2024", "GG-MM-AAAA", true)); // lunedi' dell'Angelo
		assertFalse(Stringhe.isDateOk("25-12-2023", "GG-MM-AAAA", true));
		assertTrue(Stringhe.isDateOk("25-12-2023", "GG-MM-AAAA", false));
		// A nonexistent leap day, separators that differ from the pattern and an empty string all
		// fail.
		assertFalse(Stringhe.isDateOk("29-02-2023", "GG-MM-AAAA", false));
		assertTrue(Stringhe.isDateOk("29022024", "GGMMAAAA", false));
		assertFalse(Stringhe.isDateOk("29/02/2024", "GG-MM-AAAA", false));
		assertFalse(Stringhe.isDateOk("", "GGMMAAAA", false));
	}

	@Test
	void importiFormattatiAndataERitorno() {
		// Amounts are in cents, passed as a long or a 15-digit string; rimuoviFormato strips
		// spaces, dots and the comma to give the cent digits.
		assertEquals("1.234,56", Stringhe.formattaEuro(123456L));
		assertEquals("0,00", Stringhe.formattaEuro("000000000000000"));
		assertEquals("0,05", Stringhe.formattaEuro("000000000000005"));
		assertEquals("-1.234,56", Stringhe.formattaEuro(-123456L));
		assertEquals("123456", Stringhe.rimuoviFormato("  1.234,56 "));
		String lungo = Stringhe.formattaEuro(100000000000000L);
		assertEquals("1.000.000.000.000,00", lungo);
		assertEquals(lungo, Stringhe.formattaEuro(Stringhe.rimuoviFormato(lungo)));
		// With the dots removed first, the large amount parses back to exactly the original cents.
		assertEquals(100000000000000L, Long.parseLong(Stringhe.rimuoviFormato(Stringhe.replace(lungo, ".", ""))));
	}

	@Test
	void matricolaInpsFormato3() throws Exception {
		// come FactoryF24 dopo la divisione di una riga e F24Controllo al controllo del file
		RigaInps riga = new RigaInps("1300DM10" + "                 " + "012024" + "122024"
				+ "000000000123456" + "000000000000000");
		riga.setMatricola(Stringhe.calcMatrINPS3(riga.getMatricola(), "DM10", 1234, "2024", riga.getCodSede()));
		// The computed matricola is always checked as 17 characters.
		assertEquals(17, riga.getMatricola().length());
		assertTrue(Stringhe.isMatrINPS(riga.getMatricola(), "3", riga.getCausale(), riga.getDebito(),
				riga.getCredito(), riga.getRifDa(), riga.getCodSede()));
		// After the debit changes, the same matricola no longer passes, so the check depends on
		// the amount.
		riga.setDebito("000000000654321");
		assertFalse(Stringhe.isMatrINPS(riga.getMatricola(), "3", riga.getCausale(), riga.getDebito(),
				riga.getCredito(), riga.getRifDa(), riga.getCodSede()));
		// With type "7" a blank matricola is accepted; with type "1" it is rejected.
		assertTrue(Stringhe.isMatrINPS("                 ", "7", "DM10", "0", "0", "012024", "1300"));
		assertFalse(Stringhe.isMatrINPS("                 ", "1", "DM10", "0", "0", "012024", "1300"));
	}
}
