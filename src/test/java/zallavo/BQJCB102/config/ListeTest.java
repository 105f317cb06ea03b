/*
 * Exercises each lookup list against the signed .cfg resources, with one or more key searches per
 * record layout and list mode. Two tests build damaged files instead. They write the file under a
 * temporary Resources directory and put a URLClassLoader over that directory in front of the
 * context class loader. The ListaComuni constructor then reads the damaged copy and must fail with
 * an IOException whose message is checked.
 */
package zallavo.BQJCB102.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.CRC32;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zallavo.BQJCB102.strutture.StrTributoErario;
import zallavo.BQJCB102.utility.ValoreAmmesso;

// Le liste si caricano dalle risorse .cfg firmate e rispondono alle ricerche dei controlli,
// una prova per forma di record.
class ListeTest {

	@TempDir
	Path dir;

	@Test
	void codiceEDescrizione() throws Exception {
		assertEquals("ROMA", ListaSediInps.getSede("7000").getDescrizione());
		assertNotNull(ListaAltriEnti.getEnte("0001"));
		// The key is given with its trailing blank, as it appears in the fixed-width field.
		assertNotNull(ListaEntiAccise.getEnte("D "));
		assertNotNull(ListaEntiLocali.getEnte("01"));
		assertNotNull(ListaEntiT3.getEnte("L378"));
		assertEquals("LAZIO", ListaRegioni.getRegione("08").getDescrizione());
		assertNotNull(ListaSediCovip.getSede("TN001"));
		assertNotNull(ListaSediEnpals.getSede("RM001"));
		assertNotNull(ListaSediInail.getSede("21300"));
		assertNotNull(ListaUffici.getUfficio("TJN"));
		assertNotNull(ListaBancheConv.getCodice("05428"));
		assertNotNull(ListaCoobbligato.getCodice("62"));
	}

	@Test
	void codiciCatastaliDescrizionePrimaDelCodice() throws Exception {
		assertEquals("FRANCIA", ListaCodCatastali.getComune("Z110").getDescrizione());
	}

	@Test
	void comuniPerCodiceEPerGruppo() throws Exception {
		// A key with a trailing blank still finds the municipality.
		assertEquals("RM", ListaComuni.getComune("H501 ").getSiglaProv());
		assertNotNull(ListaComuni.getComuneXGruppo("F", "F205"));
		// The same code under a different group gives no match.
		assertNull(ListaComuni.getComuneXGruppo("X", "F205"));
	}

	@Test
	void provinceSecondoModalita() throws Exception {
		// The same province code is accepted or rejected depending on the mode: "PS" is valid for
		// birth but not for residence, "FO" is not valid for local authorities, and "EE" is valid
		// for residence.
		assertNotNull(ListaProvincie.getProvNasc("PS"));
		assertNull(ListaProvincie.getProvResid("PS"));
		assertNull(ListaProvincie.getProvEntiLoc("FO"));
		assertNotNull(ListaProvincie.getProvResid("EE"));
		assertTrue(ListaProvincie.getStrProvRisco().contains("[RM]"));
	}

	@Test
	void causaliAltriEntiPerEnte() throws Exception {
		assertEquals("A", ListaCausaliAltriEnti.getCausale("0002", "RV  ").getFormatIniPer());
		assertNull(ListaCausaliAltriEnti.getCausale("0001", "RV"));
	}

	@Test
	void causaliInpsConCampiFacoltativi() throws Exception {
		// An optional field left empty in the resource comes back as a single blank.
		assertEquals(" ", ListaCausaliInps.getCausale("RC01").getFormatMatr());
		// "RC01" exists only in the ordinary lookup and "DM10" in the credits-PA one, so the two
		// lookups read different subsets.
		assertNull(ListaCausaliInps.getCausaleCreditiPA("RC01"));
		assertNotNull(ListaCausaliInps.getCausaleCreditiPA("DM10"));
	}

	@Test
	void tributiAccisePerEnte() throws Exception {
		assertTrue(ListaTributiAccise.getTributo("D ", "2801").isWithProvincia());
		assertEquals(ValoreAmmesso.SI, ListaTributiAccise.getTributo("D", "2811").withCodUfficio());
		assertNull(ListaTributiAccise.getTributo("M", "2801"));
	}

	@Test
	void tributiEntiLocali() throws Exception {
		assertEquals("P", ListaTributiEntiLocali.getTributo("3850").getGruppo());
		assertEquals("N", ListaTributiEntiLocali.getTributo("3918").getCreditiPA());
	}

	@Test
	void tributiErarioEIvaUe() throws Exception {
		assertEquals("PF ", ListaTributiErario.getTributo("4001").getTipoPersona());
		assertEquals(ValoreAmmesso.SI, ListaTributiErario.getTributo("9001").withCodAtto());
		assertEquals("0000AAAA", ListaTributiErario.getTributo("6857").getTipoPeriodo());
		// Code "1500" is missing from the ordinary lookup but found by getTributoCreditiPA, whose
		// record also carries the fields checked below.
		assertNull(ListaTributiErario.getTributo("1500"));
		StrTributoErario ivaUe = ListaTributiErario.getTributoCreditiPA("1500");
		assertEquals("Elementi Identificativi", ivaUe.getCodMacroTributo());
		assertEquals(ValoreAmmesso.SI, ivaUe.withCodUfficio());
		assertEquals("0", ivaUe.getAnnoRif());
	}

	@Test
	void tributiRegioni() throws Exception {
		assertEquals("1", ListaTributiRegioni.getTributo("3802").getFlagCompen());
	}

	@Test
	void fileAlteratoDopoLaFirma() throws Exception {
		byte[] dati = getClass().getClassLoader().getResourceAsStream("zallavo/BQJCB102/Resources/ListaComuni.cfg").readAllBytes();
		// ISO_8859_1 maps each byte to one char and back, so the copy differs from the signed
		// resource in exactly one character and fails the signature check.
		String s = new String(dati, StandardCharsets.ISO_8859_1).replace("H501;ROMA;", "H501;ROMX;");
		assertTrue(carica("ListaComuni.cfg", s).contains("risulta alterato"));
	}

	@Test
	void campoObbligatorioMancante() throws Exception {
		String testa = "[VERSIONE=000001] [DATA=12/12/2026] [FIRMA=";
		String corpo = "F205;MILANO;MI;C;\r\nH501;ROMA;;C;\r\n";
		CRC32 crc = new CRC32();
		// The CRC32 is computed over the whole text with eight blanks in place of the signature.
		// The file therefore passes the signature check and fails only on the second record, whose
		// province field is empty.
		crc.update((testa + "        ]\r\n" + corpo).getBytes(StandardCharsets.ISO_8859_1));
		// "%08X" writes the CRC as eight uppercase hex digits padded with zeros, for example
		// 0x1A2B gives "00001A2B".
		assertTrue(carica("Comuni.cfg", testa + String.format("%08X", crc.getValue()) + "]\r\n" + corpo).contains("non valido"));
	}

	// Scrive il file in Resources/, dove Lista cerca per primo, e ne restituisce l'errore di caricamento.
	private String carica(String nome, String contenuto) throws Exception {
		Files.createDirectories(dir.resolve("Resources"));
		Files.write(dir.resolve("Resources").resolve(nome), contenuto.getBytes(StandardCharsets.ISO_8859_1));
		Thread t = Thread.currentThread();
		ClassLoader cl = t.getContextClassLoader();
		// The new loader has the previous one as parent, so resources not written under dir still
		// resolve from the classpath.
		t.setContextClassLoader(new URLClassLoader(new URL[] { dir.toUri().toURL() }, cl));
		try {
			// The test fails unless the constructor throws an IOException; the message is returned
			// for the caller to check.
			return assertThrows(IOException.class, () -> new ListaComuni(nome)).getMessage();
		} finally {
			// The original loader is restored in finally so later tests load the real resources.
			t.setContextClassLoader(cl);
		}
	}
}
