/*
 * Builds an F24 payment in memory, then runs it through FactoryF24 and F24Printer end to end. Each
 * test takes a DatiF24 from dati() and wraps it in a FactoryF24. getF24Corretto runs the control,
 * and only after it succeeds does isControllato turn true. The composed file can then be signed,
 * saved, reloaded by path or printed to PDF. A failed control throws CtrlSysException and leaves
 * the factory uncontrolled. A PDF printed from an uncontrolled factory carries the FAC-SIMILE
 * text.
 */
package zallavo.BQJCB102.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.PdfReader;

import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.models.Origine;
import talvalix.BQJAA000.utility.Stringhe;
import zallavo.BQJCB102.strutture.AnagPF;
import zallavo.BQJCB102.strutture.DatiF24;
import zallavo.BQJCB102.strutture.DatiPagamento;
import zallavo.BQJCB102.strutture.FileF24;
import zallavo.BQJCB102.strutture.PagamentoF24;
import zallavo.BQJCB102.strutture.RecordV;
import zallavo.BQJCB102.strutture.RigaEnti;
import zallavo.BQJCB102.strutture.RigaErario;
import zallavo.BQJCB102.strutture.RigaF24;
import zallavo.BQJCB102.strutture.RigaInps;

// Composizione (FactoryF24 dai dati), controllo, firma, salvataggio, caricamento e stampa PDF.
class FactoryF24Test {

	@TempDir
	Path dir;

	@Test
	void componeControllaFirmaSalvaERicarica() throws Exception {
		DatiF24 dati = dati("VERDI", 7, 0);
		FactoryF24 f = new FactoryF24(dati);
		// The returned file is ignored; the call is needed for its control, since firma throws
		// when the control has failed.
		f.getF24Corretto();
		f.firma();
		String file = dir.resolve("f24.txt").toString();
		f.getF24().salva(file);

		// The String constructor loads the saved file from its path; the control flag must survive
		// the round trip.
		FactoryF24 letto = new FactoryF24(file);
		assertTrue(letto.isControllato());
		DatiF24 d = letto.getDatiF24();
		AnagPF forn = (AnagPF) d.getFornitore(), contr = (AnagPF) d.getPagamento(1).getContribuente();
		AnagPF f0 = (AnagPF) dati.getFornitore();
		// Fiscal code and personal data are joined so one assertion covers both.
		assertEquals(f0.getCodiceFiscale() + f0.getDati(), forn.getCodiceFiscale() + forn.getDati());
		AnagPF c = (AnagPF) dati.getPagamento(1).getContribuente();
		assertEquals(c.getCodiceFiscale() + c.getDati(), contr.getCodiceFiscale() + contr.getDati());
		assertEquals(dati.getPagamento(1).getDataVersamento(), d.getPagamento(1).getDataVersamento());
		// Both lists are sorted, so rows may come back in any order.
		assertEquals(righe(dati.getPagamento(1)), righe(d.getPagamento(1)));
	}

	@Test
	void righeSuPiuRecordVConSaldiCheQuadrano() throws Exception {
		// 7 righe INPS (4 per record V), IMU e un credito Erario piu' grande dei debiti che stanno
		// nel primo record: il credito viene diviso tra due record V
		DatiF24 dati = dati("VERDI", 0, 7);
		dati.getPagamento(1).addRiga(erario("6099", 0, 100000));
		// The total is taken from the input before composition, so it can be compared with what
		// the V records hold afterwards.
		long totale = dati.getPagamento(1).getSaldoFinale();

		FileF24 f24 = new FactoryF24(dati).getF24Corretto();
		PagamentoF24 pag = f24.getPagamento(1);
		// Seven INPS rows at four per record V need at least two records.
		assertTrue(pag.getNumRecV() > 1);
		long somma = 0;
		// Each V record string is parsed on its own and its balance read as a long; the sum must
		// equal the input total.
		for (String recV : pag.getRecsV())
			somma += Long.parseLong(new RecordV(recV).getSaldoFinale());
		assertEquals(totale, somma);
		assertEquals(Stringhe.formattaEuro(totale), pag.getSaldoDisplay());
		// Reading the composed file back into DatiF24 must give the same balance again.
		assertEquals(totale, new FactoryF24(f24).getDatiF24().getPagamento(1).getSaldoFinale());
	}

	// Un codice modello dei vecchi file (1) vale il tipo A anche per i record V composti; un campo
	// del record A cambiato dopo il controllo toglie il controllo e l'IBAN di ogni pagamento.
	@Test
	void tipoModelloConvertitoEFileModificatoDopoIlControllo() throws Exception {
		DatiF24 dati = dati("VERDI", 2, 0);
		dati.getPagamento(1).setTipoModello("1");
		FactoryF24 f = new FactoryF24(dati);
		assertEquals('A', f.getF24Corretto().getPagamento(1).getTipoRecordV(1));
		assertTrue(f.isControllato());
		// Any change through setContenutoCampo after a passed control must turn isControllato back
		// to false.
		f.setContenutoCampo(0, 0, "AC", "FORN_CAP_RESID", "00199");
		assertFalse(f.isControllato());
	}

	@Test
	void erroreBloccanteFermaIlControllo() throws Exception {
		// il cognome non corrisponde al codice fiscale del contribuente
		FactoryF24 f = new FactoryF24(dati("BIANCHI", 2, 0));
		assertThrows(CtrlSysException.class, () -> f.getF24Corretto());
		assertFalse(f.isControllato());
		assertThrows(CtrlSysException.class, () -> f.firma());
	}

	@Test
	void pdfUnaPaginaPerRecordVECopia() throws Exception {
		FactoryF24 f = new FactoryF24(dati("VERDI", 7, 0));
		f.getF24Corretto();
		String pdf = stampa(f, 2);
		PdfReader r = new PdfReader(pdf);
		// Pages equal copies times V records, for example 2 copies × 2 records gives 4 pages.
		assertEquals(2 * f.getF24().getPagamento(1).getNumRecV(), r.getNumberOfPages());
		// The factory passed its control, so no page is marked as a facsimile.
		assertFalse(testo(r, 1).contains("FAC-SIMILE"));
	}

	@Test
	void fileNonControllatoStampatoComeFacSimile() throws Exception {
		// getF24Corretto is never called, so the file stays uncontrolled.
		FactoryF24 f = new FactoryF24(dati("VERDI", 2, 0));
		PdfReader r = new PdfReader(stampa(f, 1));
		assertEquals(1, r.getNumberOfPages());
		assertTrue(testo(r, 1).contains("FAC-SIMILE"));
	}

	private String stampa(FactoryF24 f, int copie) throws Exception {
		String pdf = dir.resolve("f24.pdf").toString();
		new F24Printer(f).creaFilePdf(pdf, copie, false);
		return pdf;
	}

	private static String testo(PdfReader r, int pagina) throws Exception {
		// ISO-8859-1 maps each byte to exactly one character, so the raw content stream can be
		// searched for ASCII text without decoding errors.
		return new String(r.getPageContent(pagina), StandardCharsets.ISO_8859_1);
	}

	/** Righe del pagamento come testo del tracciato, in ordine. */
	private static List<String> righe(DatiPagamento p) throws Exception {
		List<String> l = new ArrayList<String>();
		for (RigaF24 r : p.getRigheF24())
			l.add(r.getClass().getSimpleName() + r.getClass().getMethod("getString").invoke(r));
		Collections.sort(l);
		return l;
	}

	/**
	 * Un pagamento di tipo A per VERDI ANNA (fornitore ROSSI MARIO): nErario righe Erario, nInps
	 * righe INPS, una riga IMU.
	 */
	static DatiF24 dati(String cognome, int nErario, int nInps) throws Exception {
		DatiF24 dati = new DatiF24();
		dati.setFlagOrigine(Origine.F24OnLine);
		dati.setFornitore(persona("RSSMRA80C15H501M", "ROSSI", "MARIO", "M", "15031980", "ROMA", "RM"));
		AnagPF contr = persona("VRDNNA75L42F205V", cognome, "ANNA", "F", "02071975", "MILANO", "MI");
		contr.setTelefono("0212345678");
		DatiPagamento p = new DatiPagamento();
		p.setTipoModello("A");
		p.setContribuente(contr, false);
		// Starts from tomorrow and moves forward until Stringhe.isDateOk accepts the date in
		// GG-MM-AAAA form; the accepted date is then stored without separators as ddMMyyyy.
		LocalDate g = LocalDate.now().plusDays(1);
		while (!Stringhe.isDateOk(g.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), "GG-MM-AAAA", true))
			g = g.plusDays(1);
		p.setDataVersamento(g.format(DateTimeFormatter.ofPattern("ddMMyyyy")));
		for (int i = 0; i < nErario; i++)
			p.addRiga(erario(i % 2 == 0 ? "1001" : "1040", 10000 + 100 * i, 0));
		for (int i = 0; i < nInps; i++) {
			RigaInps r = new RigaInps();
			r.setCodSede("7000");
			r.setCausale("DM10");
			r.setMatricola("1234567890");
			// Builds a six-character period from month and year, for example i = 0 gives "012025".
			r.setRifDa("0" + (i + 1) + "2025");
			r.setRifA("000000");
			r.setDebito(10000);
			p.addRiga(r);
		}
		RigaEnti imu = new RigaEnti();
		imu.setCodEnte("F205");
		imu.setChkSaldo(true);
		imu.setNumImmobili(1);
		imu.setCodTributo("3918");
		imu.setRateazione("0000");
		imu.setAnnoRif("2025");
		imu.setDebito(52000);
		p.addRiga(imu);
		// This is the only payment, which the tests read back as getPagamento(1).
		dati.getPagamenti().add(p);
		return dati;
	}

	private static RigaErario erario(String tributo, long debito, long credito) throws Exception {
		RigaErario r = new RigaErario();
		r.setCodTributo(tributo);
		r.setRegioneProvincia("0000");
		r.setAnnoRif(2025);
		r.setDebito(debito);
		r.setCredito(credito);
		return r;
	}

	private static AnagPF persona(String cf, String cognome, String nome, String sesso, String nascita, String comune,
			String prov) {
		AnagPF p = new AnagPF();
		p.setCodiceFiscale(cf);
		p.setCognome(cognome);
		p.setNome(nome);
		p.setSesso(sesso);
		p.setData_nascita(nascita);
		p.setComune_nascita(comune);
		p.setProvincia_nascita(prov);
		p.setComune_residenza(comune);
		p.setProvincia_residenza(prov);
		p.setIndirizzo_residenza("VIA ROMA 1");
		// Residence uses the birth town, and the postal code is picked from the province: RM gives
		// 00100, any other gives 20100.
		p.setCap_residenza(prov.equals("RM") ? "00100" : "20100");
		return p;
	}
}
