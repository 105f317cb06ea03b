/*
 * Checks the text listing that F24Printer.main writes for one part of a sample F24 file. A helper
 * runs main with the sample, an output path in a temporary directory and the part number, then
 * reads the result back. The count of "#Campo" entries is then checked against the field lists of
 * the matching record layouts.
 */
package zallavo.BQJCB102.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zallavo.BQJCB102.main.CampioniF24.CP1252;
import static zallavo.BQJCB102.main.CampioniF24.campione;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import talvalix.BQJAA000.models.StruttureF24;

class F24PrinterTest {

	@TempDir
	Path dir;

	private String elenco(String n) throws Exception {
		Path out = dir.resolve("elenco" + n + ".txt");
		F24Printer.main(new String[] { campione("F24_corretto.txt"), out.toString(), n });
		// The listing is decoded as CP1252, so accented characters in field labels are read as the
		// same characters.
		return Files.readString(out, CP1252);
	}

	private static int campi(String elenco) {
		// Limit -1 keeps a trailing empty piece, so the count is pieces minus one: text holding
		// the marker three times splits into 4 pieces and gives 3.
		return elenco.split("\r\n#Campo ", -1).length - 1;
	}

	// Record A (0) e pagamento 1 (record M e V3): ogni campo del tracciato con il suo valore,
	// righe di 80 colonne, un'intestazione per sezione.
	@Test
	void elencoDelRecordAEDelPagamento() throws Exception {
		String a = elenco("0");
		assertEquals(StruttureF24.getLstFieldsRecAC().size(), campi(a));
		// (?s) lets . cross line breaks, so the pattern can match anywhere; "+" allows the space
		// padding that fills the value up to its field width before ">".
		assertTrue(a.matches("(?s).*: Denominazione del fornitore *\r\n-> Valore = <STUDIO CONTABILE ROSSI SRL +>.*"));
		String p = elenco("1");
		assertEquals(StruttureF24.getLstFieldsRecMC().size() + StruttureF24.getLstFieldsRecV3().size(), campi(p));
		assertTrue(p.contains("+ SEZIONE ALTRI ENTI PREVIDENZIALI E ASSICURATIVI"));
		assertTrue(p.matches("(?s).*: Codice tributo \\(rigo 1\\) *\r\n-> Valore = <4001>.*"));
		// Blank separator lines are allowed; every other line must be exactly 80 characters.
		for (String riga : (a + p).split("\r\n"))
			assertTrue(riga.isEmpty() || riga.length() == 80, riga);
	}
}
