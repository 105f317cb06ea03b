/*
 * Builds one type A payment in memory, checks it through FactoryF24, signs and saves it, then
 * reads the saved file back with a second FactoryF24 and prints it as text and as PDF. The order
 * matters: check messages are printed whatever the outcome, signing comes before salva so the
 * saved file is the signed one, and the printer works on the reloaded factory, not on the composed
 * one. Exceptions from the check are not caught, so a blocking error ends main before anything is
 * saved.
 */
import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import talvalix.BQJAA000.models.Origine;
import talvalix.BQJAA000.utility.Stringhe;
import zallavo.BQJCB102.strutture.AnagPF;
import zallavo.BQJCB102.strutture.DatiF24;
import zallavo.BQJCB102.strutture.DatiPagamento;
import zallavo.BQJCB102.strutture.PagamentoF24;
import zallavo.BQJCB102.strutture.RecordV;
import zallavo.BQJCB102.strutture.RigaEnti;
import zallavo.BQJCB102.strutture.RigaErario;
import zallavo.BQJCB102.strutture.RigaF24;
import zallavo.BQJCB102.strutture.RigaInps;
import zallavo.BQJCB102.strutture.RigaRegioni;
import zallavo.BQJCB102.strutture.StrErroreF24;
import zallavo.BQJCB102.utility.F24Printer;
import zallavo.BQJCB102.utility.FactoryF24;

/**
 * Compone un file F24 con un pagamento (modello tipo A: righe Erario, INPS, Regioni, Enti locali,
 * piu' righe Erario di quante ne stiano in un record V), lo controlla, lo firma e lo salva; lo
 * ricarica nei dati e lo stampa in PDF.
 */
public class ComponiECarica {

	public static void main(String[] args) throws Exception {
		// The first argument, when present, is the output directory; otherwise the system
		// temporary directory is used.
		File dir = new File(args.length > 0 ? args[0] : System.getProperty("java.io.tmpdir"));
		String file = new File(dir, "ComponiECarica.f24").getPath();
		String pdf = new File(dir, "ComponiECarica.pdf").getPath();

		// Fornitore e contribuente: persone fisiche con codice fiscale congruente con i dati
		AnagPF fornitore = persona("RSSMRA80C15H501M", "ROSSI", "MARIO", "M", "15031980", "ROMA", "RM");
		AnagPF contribuente = persona("VRDNNA75L42F205V", "VERDI", "ANNA", "F", "02071975", "MILANO", "MI");

		DatiF24 dati = new DatiF24();
		// F24OnLine is written as the character '1' in the origin flag of record A.
		dati.setFlagOrigine(Origine.F24OnLine);
		dati.setFornitore(fornitore);

		DatiPagamento pag = new DatiPagamento();
		// In the type A layout an Erario section holds six rows, so the eight Erario rows below
		// need two record V.
		pag.setTipoModello("A");
		pag.setContribuente(contribuente, false);
		pag.setDataVersamento(giornoLavorativo());
		// Erario: 7 righe a debito e una a credito (un record V ne contiene 6)
		String[] tributi = { "1001", "1040", "4001", "4033", "6099", "1001", "1040" };
		// Years alternate by the parity of i (2024, 2025, 2024, ...) and debits grow by 1000 from
		// 10000, for a total of 7 × 10000 + 1000 × (0+1+...+6) = 91000.
		for (int i = 0; i < tributi.length; i++)
			pag.addRiga(erario(tributi[i], 2024 + i % 2, 10000 + 1000 * i, 0));
		pag.addRiga(erario("6099", 2024, 0, 2500));

		RigaInps inps = new RigaInps();
		inps.setCodSede("7000");
		inps.setCausale("DM10");
		inps.setMatricola("1234567890");
		inps.setRifDa("012025");
		inps.setRifA("000000");
		inps.setDebito(30000);
		pag.addRiga(inps);

		RigaRegioni reg = new RigaRegioni();
		reg.setCodRegione("10");
		reg.setCodTributo("3801");
		reg.setRateazione("0000");
		reg.setAnnoRif("2024");
		reg.setDebito(4500);
		pag.addRiga(reg);

		RigaEnti imu = new RigaEnti();
		imu.setCodEnte("F205");
		imu.setChkAcconto(true);
		imu.setNumImmobili(1);
		imu.setCodTributo("3918");
		imu.setRateazione("0000");
		imu.setAnnoRif("2025");
		imu.setDebito(52000);
		pag.addRiga(imu);
		dati.getPagamenti().add(pag);

		// Composizione, controllo, firma e salvataggio
		FactoryF24 factory = new FactoryF24(dati);
		try {
			// Called for its check only; the return value is discarded and the file is taken from
			// getF24 afterwards.
			factory.getF24Corretto();
		} finally {
			// esito del controllo: errori bloccanti (getF24Corretto lancia l'eccezione), avvertimenti, riepilogo
			for (StrErroreF24 e : factory.getErrori())
				System.out.print(e.toPrinterString(true, true));
		}
		// Signing precedes salva so that the file written to disk is the signed one.
		factory.firma();
		factory.getF24().salva(file);
		PagamentoF24 pf = factory.getF24().getPagamento(1);
		System.out.print("Salvato " + file + ": pagamento di " + pf.getSaldoDisplay() + " in " + pf.getNumRecV() + " record V, saldi");
		for (String recV : pf.getRecsV())
			System.out.print(" " + Stringhe.formattaEuro(new RecordV(recV).getSaldoFinale()));
		System.out.println();

		// Caricamento del file nei dati
		FactoryF24 caricato = new FactoryF24(file);
		DatiF24 letti = caricato.getDatiF24();
		AnagPF forn = (AnagPF) letti.getFornitore();
		System.out.println("Controllato e firmato: " + caricato.isControllato() + ", origine " + letti.getFlagOrigine());
		System.out.println("Fornitore: " + forn.getCodiceFiscale() + " " + forn.getCognome() + " " + forn.getNome());
		for (DatiPagamento p : letti.getPagamenti()) {
			AnagPF c = (AnagPF) p.getContribuente();
			System.out.println("Pagamento tipo " + p.getTipoModello() + " del "
					+ new java.text.SimpleDateFormat("dd-MM-yyyy").format(p.getDataVersamento()) + ", contribuente "
					+ c.getCodiceFiscale() + " " + c.getCognome() + " " + c.getNome() + ", nato il " + c.getData_nascita()
					+ " a " + c.getComune_nascita() + " (" + c.getProvincia_nascita() + ")");
			for (RigaF24 r : p.getRigheF24())
				System.out.println("  " + descrivi(r) + "  debito " + Stringhe.formattaEuro(r.getDebito()) + "  credito "
						+ Stringhe.formattaEuro(r.getCredito()));
			System.out.println("  Saldo " + Stringhe.formattaEuro(p.getSaldoFinale()));
		}

		// Stampa PDF: una pagina per record V e copia
		new F24Printer(caricato).creaFilePdf(pdf, 1, false);
		System.out.println("PDF: " + pdf);
	}

	private static AnagPF persona(String cf, String cognome, String nome, String sesso, String nascita,
			String comune, String prov) {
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
		// Province RM gets CAP 00100; any other province gets 20100.
		p.setCap_residenza(prov.equals("RM") ? "00100" : "20100");
		return p;
	}

	private static RigaErario erario(String tributo, int anno, long debito, long credito) throws Exception {
		RigaErario r = new RigaErario();
		r.setCodTributo(tributo);
		r.setRegioneProvincia("0000");
		r.setAnnoRif(anno);
		r.setDebito(debito);
		r.setCredito(credito);
		return r;
	}

	/**
	 * Picks the label by the row's concrete class; a class not listed falls back to its simple
	 * name.
	 */
	private static String descrivi(RigaF24 r) {
		if (r instanceof RigaErario e)
			return "Erario  tributo " + e.getCodTributo() + " anno " + e.getAnnoRif();
		if (r instanceof RigaInps i)
			return "INPS    sede " + i.getCodSede() + " causale " + i.getCausale() + " " + i.getRifDa() + "-" + i.getRifA();
		if (r instanceof RigaRegioni g)
			return "Regioni regione " + g.getCodRegione() + " tributo " + g.getCodTributo() + " anno " + g.getAnnoRif();
		if (r instanceof RigaEnti l)
			return "Enti    ente " + l.getCodEnte() + " tributo " + l.getCodTributo() + " anno " + l.getAnnoRif();
		return r.getClass().getSimpleName();
	}

	/** Primo giorno lavorativo da domani, nel formato ddMMyyyy. */
	private static String giornoLavorativo() {
		// The date is checked in dd-MM-yyyy form but returned as ddMMyyyy, the form
		// setDataVersamento receives above; each rejected day moves the search one day forward.
		LocalDate d = LocalDate.now().plusDays(1);
		while (!Stringhe.isDateOk(d.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), "GG-MM-AAAA", true))
			d = d.plusDays(1);
		return d.format(DateTimeFormatter.ofPattern("ddMMyyyy"));
	}
}
