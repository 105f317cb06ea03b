package zallavo.BQJCB102.strutture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.table.TableModel;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// L'archivio anagrafico: relazioni e soggetti tornano uguali dal file e compaiono nell'albero e
// nelle griglie; le relazioni con un tipo di versante non ammesso sono rifiutate.
class DatiAnagraficiTest {

	/**
	 * The non-ASCII letter makes the save/reload round trip also check the file encoding. The
	 * trailing empty fields must survive it too.
	 */
	private static final String PADRE = "ROSSI;MARIO;M;01011980;ROMA;RM;ROMA;RM;PIAZZA DELL'UNITÀ 1;00179;;;";
	private static final String RAPPR = "BIANCHI;ANNA;F;25071975;MILANO;MI;MILANO;MI;VIA DANTE 2;20121;;;";

	@TempDir
	Path dir;

	@Test
	void salvaERicarica() throws Exception {
		Path f = dir.resolve("anagrafiche.dat");
		DatiAnagrafici a = new DatiAnagrafici(f.toString());
		// The relation data are "tipo;codice fiscale del versante". Type 2 is paired with a PF, as
		// tipoVersanteNonAmmesso requires.
		a.addRelazione(new Relazione("RSSLCU12C15H501L", "2;RSSMRA80A01H501U"), new AnagPF("RSSMRA80A01H501U", PADRE));
		a.addRelazione(new Relazione("01234567897", "1;BNCNNA75L65F205P"), new AnagPF("BNCNNA75L65F205P", RAPPR));
		a.salva();
		// Un soggetto PNF entra nell'archivio solo dal file
		Files.write(f, "01401234567897     ;ALFA SRL;MILANO;MI;VIA DANTE 2;20121;MILANO;MI;VIA DANTE 2;20121;;;\r\n"
				.getBytes(Charset.forName("windows-1252")), StandardOpenOption.APPEND);

		// A fresh instance reads everything back from the file, including the line appended after
		// salva.
		DatiAnagrafici b = new DatiAnagrafici(f.toString());
		assertEquals("2;RSSMRA80A01H501U", b.getRelazione("RSSLCU12C15H501L", "2").getDati());
		assertEquals(PADRE, ((AnagPF) b.getAnagraficaVersante("RSSLCU12C15H501L", "2")).getDati());
		assertEquals(RAPPR, ((AnagPF) b.getAnagraficaVersante("01234567897", "1")).getDati());
		TreeNode radice = (TreeNode) b.getModello().getRoot();
		assertEquals("RSSLCU12C15H501L (Genitore o Tutore)", radice.getChildAt(0).getChildAt(1).toString());
		assertEquals("01234567897 (Rappr. Legale / Socio Amm.)", radice.getChildAt(1).getChildAt(1).toString());
		// Grid rows are compared as a sorted set, so row order does not matter.
		assertEquals(Set.of("BNCNNA75L65F205P BIANCHI ANNA", "RSSMRA80A01H501U ROSSI MARIO"), righe(b.getModelAnagPF()));
		assertEquals(Set.of("01234567897 ALFA SRL"), righe(b.getModelAnagPNF()));

		// Tolta la relazione, il versante non più usato esce dall'archivio
		b.removeRelazione("RSSLCU12C15H501L", "2");
		b.salva();
		DatiAnagrafici c = new DatiAnagrafici(f.toString());
		// After the removal and the reload, the versante no longer used by any relation is gone.
		assertNull(c.getAnagrafica("RSSMRA80A01H501U"));
		assertEquals(Set.of("BNCNNA75L65F205P BIANCHI ANNA"), righe(c.getModelAnagPF()));
		assertEquals(Set.of("01234567897 ALFA SRL"), righe(c.getModelAnagPNF()));
	}

	// Un versante non valido al posto di quello di una relazione lascia la relazione di prima; un
	// salvataggio che non riesce lo dice al chiamante.
	@Test
	void sostituzioneNonValidaESalvataggioNonRiuscito() throws Exception {
		Path f = dir.resolve("a.dat");
		DatiAnagrafici a = new DatiAnagrafici(f.toString());
		a.addRelazione(new Relazione("RSSLCU12C15H501L", "2;RSSMRA80A01H501U"), new AnagPF("RSSMRA80A01H501U", PADRE));
		// A rejected replacement throws.
		assertThrows(Exception.class, () -> a.addRelazione(new Relazione("RSSLCU12C15H501L", "2;BNCNNA75L65F205P"),
				new AnagPF("BNCNNA75L65F205P", PADRE)));
		// The earlier relation must still be in place after the failure.
		assertEquals("2;RSSMRA80A01H501U", a.getRelazione("RSSLCU12C15H501L", "2").getDati());
		// A directory at the file's path makes the write fail. salva must surface that as
		// IOException.
		Files.createDirectory(f);
		assertThrows(IOException.class, a::salva);
	}

	@Test
	void tipoVersanteNonAmmesso() throws Exception {
		DatiAnagrafici a = new DatiAnagrafici(dir.resolve("vuoto.dat").toString());
		// Il rappresentante legale (1) vale solo per un PNF, il genitore (2) solo per un PF
		assertThrows(Exception.class, () -> a.addRelazione(new Relazione("RSSLCU12C15H501L", "1;RSSMRA80A01H501U"),
				new AnagPF("RSSMRA80A01H501U", PADRE)));
		assertThrows(Exception.class, () -> a.addRelazione(new Relazione("01234567897", "2;BNCNNA75L65F205P"),
				new AnagPF("BNCNNA75L65F205P", RAPPR)));
		// Neither rejected relation leaves its versante in the PF grid.
		assertEquals(0, a.getModelAnagPF().getRowCount());
		assertEquals(1, a.getModello().getChildCount(a.getModello().getChild(a.getModello().getRoot(), 0)));
	}

	private static Set<String> righe(TableModel griglia) {
		// A TreeSet sorts and drops duplicates, so two grids with the same rows in any order
		// compare equal.
		Set<String> righe = new TreeSet<String>();
		for (int r = 0; r < griglia.getRowCount(); r++)
			righe.add(griglia.getValueAt(r, 0) + " " + griglia.getValueAt(r, 1));
		return righe;
	}
}
