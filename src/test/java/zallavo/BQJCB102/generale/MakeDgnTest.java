/*
 * Checks the report that MakeDgn builds from a diagnostics file. Each test first runs the checker
 * on a sample or variant file to produce the .dgn file, then converts it. The windows-1252 text is
 * inspected for where headings and messages appear in relation to each other, and for how many
 * times a heading is repeated.
 */
package zallavo.BQJCB102.generale;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zallavo.BQJCB102.main.CampioniF24.CP1252;
import static zallavo.BQJCB102.main.CampioniF24.campione;
import static zallavo.BQJCB102.main.CampioniF24.controlla;
import static zallavo.BQJCB102.main.CampioniF24.variante;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MakeDgnTest {

	@TempDir
	Path dir;

	/**
	 * Writes d.dgn in the temporary directory, converts it, and reads the resulting d.wri, which
	 * MakeDgn writes beside the input.
	 */
	private String wri(String fileF24) throws Exception {
		String dgn = dir.resolve("d.dgn").toString();
		controlla(fileF24, dgn);
		MakeDgn.main(new String[] { dgn });
		return Files.readString(dir.resolve("d.wri"), CP1252);
	}

	// Il rapporto del file errato: ogni messaggio sotto il suo pagamento, la sua sezione e la sua
	// riga, con la descrizione del campo.
	@Test
	void rapportoDelFileErrato() throws Exception {
		String w = wri(campione("F24_errato.txt"));
		// Placement is checked by comparing indexOf positions: a payment heading must precede its
		// section, its row and the message of that row.
		int p1 = w.indexOf("+===> Pagamento n°1"), p2 = w.indexOf("+===> Pagamento n°2");
		int erario = w.indexOf("+-->SEZIONE ERARIO<"), inps = w.indexOf("+-->SEZIONE INPS<");
		assertTrue(p1 < erario && erario < w.indexOf("+->Riga n°1<", erario)
				&& w.indexOf("+->Riga n°1<", erario) < w.indexOf("'Codice tributo (rigo 1)' valorizza") && erario < p2);
		assertTrue(w.indexOf("+-->SEZIONE REGIONI<") < w.indexOf("'Totale importi a debito' valorizza"));
		assertTrue(p2 < w.indexOf("'Data del versamento (GG-MM-AAAA)'", p2) && p2 < inps
				&& inps < w.indexOf("'Matricola INPS/codice INPS/filiale", inps));
	}

	// Due messaggi dello stesso pagamento e della stessa sezione hanno una sola intestazione.
	@Test
	void unaIntestazionePerSezione() throws Exception {
		String w = wri(variante(dir, "1;MI;VERS_TIPO;5", "1;MI;VERS_PROV_NASC;XX"));
		// split with limit -1 keeps trailing empty parts, so the number of parts minus one is the
		// number of occurrences; one heading gives two parts, so 1.
		assertEquals(1, w.split("DATI DEL VERSANTE/FIRMATARIO", -1).length - 1);
		assertTrue(w.contains("'Provincia di nascita del versante'"));
	}
}
