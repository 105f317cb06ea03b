package zallavo.BQJCB102.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zallavo.BQJCB102.main.CampioniF24.CP1252;
import static zallavo.BQJCB102.main.CampioniF24.campione;
import static zallavo.BQJCB102.main.CampioniF24.controlla;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zallavo.BQJCB102.strutture.FileF24;
import zallavo.BQJCB102.utility.CheckAuth;

class CtrlFileTest {

	@TempDir
	Path dir;

	// File corretto con il terzo argomento: esito OK con i soli avvisi sulla data gia' passata, la
	// copia conforme e' autenticata e il file di partenza non e' toccato.
	@Test
	void fileCorrettoConCopiaConforme() throws Exception {
		String copia = dir.resolve("copia.txt").toString();
		// The two W1 warnings are the only messages. Any other message would also keep the copy
		// from being authenticated.
		assertEquals(List.of("W1 MI.DT_VERSAMENTO 1/0", "W1 MI.DT_VERSAMENTO 2/0"),
				controlla(campione("F24_corretto.txt"), dir.resolve("c.dgn").toString(), copia));
		assertEquals(CtrlFile.esitoOK, CtrlFile.getEsito());
		assertTrue(CheckAuth.isAutenticato(copia));
		assertFalse(CheckAuth.isAutenticato(campione("F24_corretto.txt")));
	}

	// File errato: tributo fuori elenco, totale di sezione, domenica, matricola obbligatoria in
	// bianco, ciascuno con codice, campo, pagamento/riga; nessuna copia conforme.
	@Test
	void fileErrato() {
		Path copia = dir.resolve("copia.txt");
		assertEquals(List.of("W1 MI.DT_VERSAMENTO 1/0", "E5 V3.E_R1_C1 0/1", "E5 V3.R_TO_DE 1/0",
				"E5 MI.DT_VERSAMENTO 2/0", "E4 VB.I_R1_C3 0/1"),
				controlla(campione("F24_errato.txt"), dir.resolve("e.dgn").toString(), copia.toString()));
		assertEquals(CtrlFile.esitoNOK, CtrlFile.getEsito());
		// With esito NOK the copy named by the third argument is never created.
		assertFalse(Files.exists(copia));
	}

	// Un flusso che consegna i record a pezzi si legge intero; un record dopo lo Z e' un errore di
	// sequenza che ferma il controllo.
	@Test
	void sequenzaDeiRecord() throws Exception {
		byte[] b = Files.readAllBytes(Path.of(campione("F24_corretto.txt")));
		ByteArrayInputStream aPezzi = new ByteArrayInputStream(b) {
			// At most 700 bytes per read and available() of 0. A 1900-byte record then takes three
			// reads, so a reader relying on a single read or on available() would split it.
			public synchronized int read(byte[] d, int o, int n) { return super.read(d, o, Math.min(n, 700)); }
			public synchronized int available() { return 0; }
		};
		assertEquals(2, new FileF24(aPezzi).getNumeroPagamenti());

		Path dopoZ = dir.resolve("dopoZ.txt");
		Files.write(dopoZ, b);
		// Appends the last 1900 bytes, i.e. the Z record with its CRLF, so one record follows Z.
		Files.write(dopoZ, Arrays.copyOfRange(b, b.length - 1900, b.length), StandardOpenOption.APPEND);
		controlla(dopoZ.toString(), dir.resolve("z.dgn").toString());
		assertEquals(CtrlFile.esitoNOK, CtrlFile.getEsito());
		assertTrue(CtrlFile.getMainException().contains("successivo ai dati di riepilogo"));
	}

	// Argomenti mancanti: nessun controllo, l'eccezione della main li nomina; file telematico
	// inesistente: lo dice la diagnostica.
	@Test
	void parametriMancanti() throws Exception {
		// With no arguments nothing is checked. Both missing names are reported in the same
		// exception.
		controlla();
		assertEquals(CtrlFile.esitoNOK, CtrlFile.getEsito());
		assertTrue(CtrlFile.getMainException().contains("'Nome File Telematico' obbligatorio"));
		assertTrue(CtrlFile.getMainException().contains("'Nome File dei diagnostici' obbligatorio"));

		Path dgn = dir.resolve("m.dgn");
		controlla(dir.resolve("assente.txt").toString(), dgn.toString());
		// A missing input file is reported in the .dgn, which still gets written.
		assertTrue(Files.readString(dgn, CP1252).contains("assente.txt' non Trovato."));
	}
}
