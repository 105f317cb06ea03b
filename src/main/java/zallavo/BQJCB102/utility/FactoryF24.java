/*
 * Builds, reads back and signs a fixed-width F24 telematic file. The file has one A record, then
 * for each payment one M record followed by its V records, then a closing Z record. From a DatiF24
 * it fills default records field by field through setContenutoCampo. It spreads each payment's tax
 * rows over as many V records as the per-section row limits and balance rules require, then stamps
 * progressives and counts in validate. From an existing FileF24 it works in reverse, rebuilding a
 * DatiF24 by reading the same named fields through getContenutoCampo, with positions taken from
 * the shared StruttureF24 layout reset for the file's origin. getF24Corretto marks the file
 * controlled, firma then stores a CRC32 of its text, and any later write to a non-bank field
 * clears the bank data and the controlled state.
 */
package zallavo.BQJCB102.utility;

import zallavo.BQJCB102.config.ListaAltriEnti;
import zallavo.BQJCB102.config.ListaCausaliInps;
import zallavo.BQJCB102.config.ListaEntiAccise;
import zallavo.BQJCB102.config.ListaTributiAccise;
import zallavo.BQJCB102.config.ListaTributiEntiLocali;
import zallavo.BQJCB102.config.ListaTributiErario;
import zallavo.BQJCB102.config.ListaTributiIvaUe;
import zallavo.BQJCB102.strutture.AnagPF;
import zallavo.BQJCB102.strutture.AnagPNF;
import zallavo.BQJCB102.strutture.Anagrafica;
import zallavo.BQJCB102.strutture.DatiF24;
import zallavo.BQJCB102.strutture.DatiPagamento;
import zallavo.BQJCB102.strutture.FileF24;
import zallavo.BQJCB102.strutture.PagamentoF24;
import zallavo.BQJCB102.strutture.RecordV;
import zallavo.BQJCB102.strutture.RigaAccise;
import zallavo.BQJCB102.strutture.RigaAltri;
import zallavo.BQJCB102.strutture.RigaEnti;
import zallavo.BQJCB102.strutture.RigaErario;
import zallavo.BQJCB102.strutture.RigaF24;
import zallavo.BQJCB102.strutture.RigaInail;
import zallavo.BQJCB102.strutture.RigaInps;
import zallavo.BQJCB102.strutture.RigaIva;
import zallavo.BQJCB102.strutture.RigaRegioni;
import zallavo.BQJCB102.strutture.SezioneErario;
import zallavo.BQJCB102.strutture.StrCausaleInps;
import zallavo.BQJCB102.strutture.StrErroreF24;
import zallavo.BQJCB102.strutture.StrTributoAccise;
import zallavo.BQJCB102.strutture.StrTributoEntiLoc;
import zallavo.BQJCB102.strutture.StrTributoErario;
import zallavo.BQJCB102.strutture.StrTributoIvaUe;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Vector;
import java.util.zip.CRC32;

import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.models.Origine;
import talvalix.BQJAA000.models.StrField;
import talvalix.BQJAA000.models.StruttureF24;
import talvalix.BQJAA000.utility.Stringhe;

/**
 * Classe per la generazione del file F24 telematico.
 * 
 */
public class FactoryF24 {

	// ---------------------
	// ATTRIBUTI PRIVATI
	// ---------------------
	/** Stringa di default utilizzata per i campi di tipo numerico. */
	private String NumericDefault = "";

	/** Stringa di default utilizzata per i campi di tipo alfanumerico. */
	private String StringDefault = "";

	/** Lista degli errori. */
	private Vector<StrErroreF24> _errori = null;

	/** flag utilizzato per indicare se è stato controllato. */
	private boolean _isControllato = false;

	// ---------------------
	// ATTRIBUTI PRIVATI: OGGETTI
	// ---------------------
	/** Oggetto per la gestione del file telematico. */
	private FileF24 _f24 = null;

	/** Oggetto per la gestione dei dati del F24. */
	private DatiF24 _dati = null;

	// ---------------------
	// COSTRUTTORI PUBBLICI
	// ---------------------

	/**
	 * Costruttore di FactoryF24.
	 *
	 * @param fileName
	 *            nome del file telematico F24
	 * @throws CtrlSysException
	 *             eccezione
	 */
	public FactoryF24(final String fileName) throws CtrlSysException {
		// init must run first in every constructor. formatta pads each value with the strings
		// built there and then cuts it to the field length, and without that padding the cut would
		// fail on any value shorter than its field.
		init();

		// Existence and readability are checked here so that a wrong path fails with its own
		// message before the name is handed to FileF24.
		File f = new File(fileName);
		if (f == null) {
			throw new CtrlSysException("Nome file '" + fileName + "' non valido.");
		}
		if (!f.exists()) {
			throw new CtrlSysException("File '" + fileName + "' non trovato.");
		}
		if (!f.canRead()) {
			throw new CtrlSysException("Il file '" + fileName + "' non può essere letto.");
		}

		// loadFile keeps the parsed file and rebuilds _dati from it, so after this constructor
		// both the record strings and the structured data are available.
		loadFile(new FileF24(fileName));
	}

	/**
	 * Costruttore di FactoryF24.
	 *
	 * @param f24
	 *            il file telematico F24
	 * @throws CtrlSysException
	 *             eccezione
	 */
	public FactoryF24(final FileF24 f24) throws CtrlSysException {
		init();

		// Same as the file-name constructor but with a FileF24 already built; loadFile rejects
		// null.
		loadFile(f24);
	}

	/**
	 * Costruttore di FactoryF24.
	 *
	 * @param dati
	 *            i dati del F24
	 * @throws CtrlSysException
	 *             eccezione
	 */
	public FactoryF24(final DatiF24 dati) throws CtrlSysException {
		// _dati has to be assigned before storeF24, which reads the provider, the payments and the
		// temporary flag from it. init still comes before storeF24 because every field write pads
		// through the default strings.
		_dati = dati;
		init();
		storeF24();
	}

	// ---------------------
	// METODI PRIVATI
	// ---------------------

	private void init() {
		// Each pass adds 50 spaces and 10 zeros, so the loop stops after 38 passes with 1900
		// spaces and 380 zeros. formatta appends or prepends these and then cuts the result to the
		// field length.
		while (StringDefault.length() < 1898) {
			StringDefault += "                                                  ";
			NumericDefault += "0000000000";
		}
	}

	/**
	 * getter di isControllato.
	 *
	 * @return vero o falso
	 */
	public boolean isControllato() {
		// Set to true by getF24Corretto, and by loadFile when the stored hash matches. It is
		// cleared by loadFile and by the first non-bank write in setContenutoCampo.
		return _isControllato;
	}

	/**
	 * Metodo utilizzato per riempire il file F24 con tutti i dati caricati.
	 * 
	 * @throws CtrlSysException
	 *             eccezione
	 */
	private void storeF24() throws CtrlSysException {
		// Inizializzo le strutture del file F24
		StruttureF24.reset(_dati.getFlagOrigine());
		// A new empty list rather than null, so getErrori returns it as it is and does not run
		// F24Controllo by itself.
		_errori = new Vector<>();
		// Records start from StruttureF24 defaults and are filled by splicing field values into
		// them, so each record must be set before any of its fields is written.
		_f24 = new FileF24();

		// Imposto tutti i campi del RecA
		_f24.setRecA(StruttureF24.getDefaultRecAC());
		// The A record is filled before any payment because its provider data does not depend on
		// the payments.
		storeRecA();

		// Per ogni pagamento creo il RecM e i relativi RecV
		for (DatiPagamento datiPagamento : _dati.getPagamenti()) {
			// The payment is added before its fields are written. nRecM, the payment count right
			// after the add, is then this payment's 1-based position, used both to address its M
			// and V records and to look up the matching DatiPagamento.
			PagamentoF24 pagamentoF24 = new PagamentoF24();
			_f24.addPagamento(pagamentoF24);
			int nRecM = _f24.getNumeroPagamenti();

			// Imposto tutti i campi del RecM
			pagamentoF24.setRecM(StruttureF24.getDefaultRecMC());
			storeRecM(nRecM);

			// Converto il tipo modello nel tipo di RecV
			String tipoRecV = datiPagamento.getTipoModello();
			// The tests are not chained with else, so a value rewritten by one test is seen by the
			// later ones. '1' becomes '3' and then 'A'; '2' and '4' become '9' and then 'B'; '3'
			// becomes 'A', '5' becomes '8', '9' becomes 'B'; any other value is left as it is.
			if (tipoRecV.equals("1")) {
				tipoRecV = "3";
			}
			if (tipoRecV.equals("2")) {
				tipoRecV = "9";
			}
			if (tipoRecV.equals("3")) {
				tipoRecV = "A";
			}
			if (tipoRecV.equals("4")) {
				tipoRecV = "9";
			}
			if (tipoRecV.equals("5")) {
				tipoRecV = "8";
			}
			if (tipoRecV.equals("9")) {
				tipoRecV = "B";
			}
			// Lo splitting e la memorizzazione dei RecV leggono il tipo dal pagamento
			datiPagamento.setTipoModello(tipoRecV);

			// Inizializzo la struttura prima di splittare le righe.
			// N.B.: L'eventuale splitting determina la creazione di nuovi RecV
			if (tipoRecV.equals("A")) {
				// Only the types A, B and 8 receive a first V record here. splitRecV fills record
				// 1 and appends any further V record itself while debit rows remain.
				pagamentoF24.addRecV(StruttureF24.getDefaultRecVA());
			} else if (tipoRecV.equals("B")) {
				pagamentoF24.addRecV(StruttureF24.getDefaultRecVB());
			} else if (tipoRecV.equals("8")) {
				pagamentoF24.addRecV(StruttureF24.getDefaultRecV8());
			}

			// Memorizzo i dati e succesivamente effettuo lo splitting delle righe
			splitRecV(nRecM, datiPagamento, pagamentoF24, _dati.isTemporaneo());
		}
		// The Z record is set only after all payments, so that validate can write the final M and
		// V counts into it.
		_f24.setRecZ(StruttureF24.getDefaultRecZ0());
		// validate also renumbers PROG_MOD on every M and V record, and does nothing for temporary
		// data.
		validate();
	}

	private void storeRecA() throws CtrlSysException {
		// The provider must be an AnagPF or an AnagPNF. A null provider, or any other Anagrafica
		// subtype, stops generation before any FORN_ field is written.
		if (_dati.getFornitore() == null) {
			throw new CtrlSysException("storeRecA(): Anagrafica del fornitore non impostata.");
		}

		// The origin flag comes from the same DatiF24 value that storeF24 used to reset the
		// layout.
		setContenutoCampo(0, 0, "AC", "FLAG_ORIGINE", "" + _dati.getFlagOrigine().getValue());

		// A natural person fills name, sex and birth fields. A non-natural person fills the entity
		// name plus separate registered-office and fiscal-domicile addresses. getFornitore tells
		// the two apart again by the length of the fiscal code.
		if (_dati.getFornitore() instanceof AnagPF) {
			AnagPF pf = (AnagPF) _dati.getFornitore();
			// Fornitore persona fisica
			setContenutoCampo(0, 0, "AC", "FORN_TIPO", pf.getTipoSoggetto());
			setContenutoCampo(0, 0, "AC", "FORN_CF", pf.getCodiceFiscale());
			setContenutoCampo(0, 0, "AC", "FORN_COGN", pf.getCognome());
			setContenutoCampo(0, 0, "AC", "FORN_NOME", pf.getNome());
			setContenutoCampo(0, 0, "AC", "FORN_SESSO", pf.getSesso());
			setContenutoCampo(0, 0, "AC", "FORN_DT_NASC", pf.getData_nascita());
			setContenutoCampo(0, 0, "AC", "FORN_COM_NASC", pf.getComune_nascita());
			setContenutoCampo(0, 0, "AC", "FORN_PROV_NASC", pf.getProvincia_nascita());
			setContenutoCampo(0, 0, "AC", "FORN_COM_RESID", pf.getComune_residenza());
			setContenutoCampo(0, 0, "AC", "FORN_PROV_RESID", pf.getProvincia_residenza());
			setContenutoCampo(0, 0, "AC", "FORN_INDIR_RESID", pf.getIndirizzo_residenza());
			setContenutoCampo(0, 0, "AC", "FORN_CAP_RESID", pf.getCap_residenza());
		} else if (_dati.getFornitore() instanceof AnagPNF) {
			AnagPNF pnf = (AnagPNF) _dati.getFornitore();
			// Fornitore persona non fisica
			setContenutoCampo(0, 0, "AC", "FORN_TIPO", pnf.getTipoSoggetto());
			setContenutoCampo(0, 0, "AC", "FORN_CF", pnf.getCodiceFiscale());
			setContenutoCampo(0, 0, "AC", "FORN_DENOM", pnf.getDenominazione());
			setContenutoCampo(0, 0, "AC", "FORN_COM_SEDE", pnf.getComune_sede_legale());
			setContenutoCampo(0, 0, "AC", "FORN_PROV_SEDE", pnf.getProvincia_sede_legale());
			setContenutoCampo(0, 0, "AC", "FORN_INDIR_SEDE", pnf.getIndirizzo_sede_legale());
			setContenutoCampo(0, 0, "AC", "FORN_CAP_SEDE", pnf.getCap_sede_legale());
			setContenutoCampo(0, 0, "AC", "FORN_COM_DOMFISC", pnf.getComune_fiscale());
			setContenutoCampo(0, 0, "AC", "FORN_PROV_DOMFISC", pnf.getProvincia_fiscale());
			setContenutoCampo(0, 0, "AC", "FORN_INDIR_DOMFISC", pnf.getIndirizzo_fiscale());
			setContenutoCampo(0, 0, "AC", "FORN_CAP_DOMFISC", pnf.getCap_fiscale());
		} else {
			throw new CtrlSysException("storeRecA(): Anagrafica fornitore non gestita.");
		}
	}

	private void storeRecM(final int nRecM) throws CtrlSysException {
		// nRecM is 1-based, as computed in storeF24. A payment missing at that position is
		// reported rather than written as an empty record.
		DatiPagamento pagamento = _dati.getPagamento(nRecM);
		if (pagamento == null) {
			throw new CtrlSysException("storeRecM(): Pagamento n." + nRecM + " non presente nel flusso.");
		}

		if (pagamento.getContribuente() == null) {
			throw new CtrlSysException("storeRecM(): Anagrafica del contribuente non impostata.");
		}

		// For a natural person the residence goes into the CONTR_*_RESID fields. For a non-natural
		// person the fiscal domicile goes into the same fields, and getContribuente reads them
		// back into the fiscal-domicile setters.
		if (pagamento.getContribuente() instanceof AnagPF) {
			AnagPF pf = (AnagPF) pagamento.getContribuente();

			// inserisco il codice fiscale
			setContenutoCampo(nRecM, 0, "MC", "CONTR_CF", pf.getCodiceFiscale());

			// comune di residenza
			setContenutoCampo(nRecM, 0, "MC", "CONTR_COM_RESID", pf.getComune_residenza());

			// provincia di residenza
			setContenutoCampo(nRecM, 0, "MC", "CONTR_PROV_RESID", pf.getProvincia_residenza());

			// cap di residenza
			setContenutoCampo(nRecM, 0, "MC", "CONTR_CAP_RESID", pf.getCap_residenza());

			// indirizzo di residenza
			setContenutoCampo(nRecM, 0, "MC", "CONTR_INDIR_RESID", pf.getIndirizzo_residenza());

			// numero di telefono
			setContenutoCampo(nRecM, 0, "MC", "CONTR_TEL", pf.getTelefono());

			// Contribuente persona fisica
			setContenutoCampo(nRecM, 0, "MC", "CONTR_COGN", pf.getCognome());
			setContenutoCampo(nRecM, 0, "MC", "CONTR_NOME", pf.getNome());
			setContenutoCampo(nRecM, 0, "MC", "CONTR_DT_NASC", pf.getData_nascita());
			setContenutoCampo(nRecM, 0, "MC", "CONTR_SESSO", pf.getSesso());
			setContenutoCampo(nRecM, 0, "MC", "CONTR_COM_NASC", pf.getComune_nascita());
			setContenutoCampo(nRecM, 0, "MC", "CONTR_PROV_NASC", pf.getProvincia_nascita());

			// inserisco l'e-mail
			setContenutoCampo(nRecM, 0, "MC", "VERSANTE_EMAIL", pf.getE_mail());
		} else if (pagamento.getContribuente() instanceof AnagPNF) {
			// Only a non-natural contributor writes ESERC_CAV, as 1 or 0 from the payment's flag;
			// loadFile reads it back and passes it to setContribuente.
			AnagPNF pnf = (AnagPNF) pagamento.getContribuente();

			// inserisco il codice fiscale
			setContenutoCampo(nRecM, 0, "MC", "CONTR_CF", pnf.getCodiceFiscale());

			// inserisco il campo dell'esercizio a cavallo
			setContenutoCampo(nRecM, 0, "MC", "ESERC_CAV", pagamento.isEsercizioACavallo() ? "1" : "0");

			// comune del domicilio fiscale
			setContenutoCampo(nRecM, 0, "MC", "CONTR_COM_RESID", pnf.getComune_fiscale());

			// provincia del domicilio fiscale
			setContenutoCampo(nRecM, 0, "MC", "CONTR_PROV_RESID", pnf.getProvincia_fiscale());

			// cap del domicilio fiscale
			setContenutoCampo(nRecM, 0, "MC", "CONTR_CAP_RESID", pnf.getCap_fiscale());

			// indirizzo del domicilio fiscale
			setContenutoCampo(nRecM, 0, "MC", "CONTR_INDIR_RESID", pnf.getIndirizzo_fiscale());

			// numero di telefono
			setContenutoCampo(nRecM, 0, "MC", "CONTR_TEL", pnf.getTelefono());

			// Contribuente persona non fisica
			setContenutoCampo(nRecM, 0, "MC", "CONTR_DENOM", pnf.getDenominazione());
		} else {
			throw new CtrlSysException("updateRecM(): Anagrafica del contribuente non gestita.");
		}

		// A versante is written only when its type is not "0", and then its anagraphic data is
		// mandatory. Its e-mail is written after the contributor's, so it overwrites
		// VERSANTE_EMAIL in the same M record.
		if (!pagamento.getTipoVersante().equals("0")) {
			if (pagamento.getVersante() == null) {
				throw new CtrlSysException("updateRecM(): Anagrafica del versante non impostata.");
			}
			AnagPF pf = pagamento.getVersante();

			// FLAG_VERS is raised together with the versante data; no else branch writes it, so
			// without a versante it keeps the default record value.
			setContenutoCampo(nRecM, 0, "MC", "FLAG_VERS", "1");
			setContenutoCampo(nRecM, 0, "MC", "VERS_CF", pf.getCodiceFiscale());
			setContenutoCampo(nRecM, 0, "MC", "VERS_TIPO", pagamento.getTipoVersante());
			setContenutoCampo(nRecM, 0, "MC", "VERS_COGN", pf.getCognome());
			setContenutoCampo(nRecM, 0, "MC", "VERS_NOME", pf.getNome());
			setContenutoCampo(nRecM, 0, "MC", "VERS_SESSO", pf.getSesso());
			setContenutoCampo(nRecM, 0, "MC", "VERS_DT_NASC", pf.getData_nascita());
			setContenutoCampo(nRecM, 0, "MC", "VERS_COM_NASC", pf.getComune_nascita());
			setContenutoCampo(nRecM, 0, "MC", "VERS_PROV_NASC", pf.getProvincia_nascita());

			// inserisco i dati di residenza del versante
			setContenutoCampo(nRecM, 0, "MC", "VERS_COM_RESID", pf.getComune_residenza());
			setContenutoCampo(nRecM, 0, "MC", "VERS_PROV_RESID", pf.getProvincia_residenza());
			setContenutoCampo(nRecM, 0, "MC", "VERS_CAP_RESID", pf.getCap_residenza());
			setContenutoCampo(nRecM, 0, "MC", "VERS_INDIR_RESID", pf.getIndirizzo_residenza());

			// inserisco l'e-mail del versante
			setContenutoCampo(nRecM, 0, "MC", "VERSANTE_EMAIL", pf.getE_mail());
		}

		setContenutoCampo(nRecM, 0, "MC", "COD_IDENTIFICATIVO", pagamento.getCodiceIdentificativo());
		setContenutoCampo(nRecM, 0, "MC", "CF_COOBBLIGATO", pagamento.getCfCoobbligato());

		// validate reads this IBAN back: a payment with an IBAN does not clear FLAG_SALDO_ZERO
		// even when its displayed total is not 0,00.
		setContenutoCampo(nRecM, 0, "MC", "IBAN", pagamento.getIban());
		SimpleDateFormat frm = new SimpleDateFormat("dd-MM-yyyy");
		// Temporary data leaves the displayed total at its default value; validate, which reads
		// it, is skipped for temporary data as well.
		if (!_dati.isTemporaneo()) {
			// Se il saldo formattato supera i 15 caratteri rimuovo i punti
			String saldo = Stringhe.formattaEuro(pagamento.getSaldoFinale());
			// If the euro-formatted balance is longer than 15 characters its dots are dropped, so
			// for example a 16-character value with one dot shrinks to 15.
			if (saldo.length() > 15) {
				saldo = Stringhe.replace(saldo, ".", "");
			} // if
			setContenutoCampo(nRecM, 0, "MC", "DISPLAY_SALDO_TOT", saldo);
		}
		// The M record stores the date as dd-MM-yyyy, while storeRecV writes ddMMyyyy into each V
		// record. loadFile strips the dashes from this one and falls back to the V record date
		// when it is blank.
		setContenutoCampo(nRecM, 0, "MC", "DT_VERSAMENTO", frm.format(pagamento.getDataVersamento()));
	}

	/**
	 * Distribuisce le righe dei tributi del singolo pagamento su uno o più
	 * record V.
	 *
	 * @param nRecM
	 *            riferimento del pagamento
	 * @param datiPagamento
	 *            i dati del pagamento
	 * @param pagamentoF24
	 *            pagamento F24
	 * @param isTemporaneo
	 *            flag temporaneo
	 * @throws CtrlSysException
	 *             eccezione
	 */
	private void splitRecV(final int nRecM, final DatiPagamento datiPagamento, final PagamentoF24 pagamentoF24,
			final boolean isTemporaneo) throws CtrlSysException {
		// Il saldo finale non può essere negativo
		if (!isTemporaneo && datiPagamento.getSaldoFinale() < 0) {
			// Only complete data must have a non-negative final balance; temporary data skips this
			// and the later balance checks.
			throw new CtrlSysException("splitRecordV(): Saldo Finale negativo.");
		}

		Vector<RigaF24> vRighe = datiPagamento.getRigheF24();
		// With no rows, temporary data still gets one V record carrying the contributor code,
		// program number and type, while complete data is rejected.
		if (vRighe.size() == 0) {
			if (isTemporaneo) {
				storeRecV(nRecM, 1, new Vector<RigaF24>());
				return;
			} else {
				throw new CtrlSysException("splitRecordV(): Nessun tributo rilevato.");
			}

		}
		// Inizializzo l'oggetto contenente i RecordV
		Vector<RigaF24> crediti = new Vector<RigaF24>();
		Vector<RigaF24> debiti = new Vector<RigaF24>();
		long totCredito = 0;
		long totDebito = 0;

		int nCrediti = 0;
		int nDebiti = 0;

		// separo i crediti dai debiti
		for (RigaF24 rF24 : vRighe) {
			// Each row goes into at most one list. A positive credit wins over a debit on the same
			// row, and a row with neither amount positive is left out entirely.
			if (Long.parseLong(rF24.getCredito()) > 0) {
				crediti.addElement(rF24); // Memorizzo il credito
				totCredito += Long.parseLong(rF24.getCredito());
			} else if (Long.parseLong(rF24.getDebito()) > 0) {
				debiti.addElement(rF24); // Memorizzo il debito
				totDebito += Long.parseLong(rF24.getDebito());
			}
		} // end for

		// Squadratura centrale (totale versato nel pagamento)
		long saldoFinale = 0;
		if (!isTemporaneo) {
			// For example debits of 1000 and 300 with a credit of 200 give a final balance of
			// 1100. That must equal the balance declared in the payment, and any difference stops
			// generation.
			if (totDebito + totCredito == 0) {
				throw new CtrlSysException("splitRecordV(): Nessun importo rilevato.");
			}
			saldoFinale = totDebito - totCredito;
			if (saldoFinale != datiPagamento.getSaldoFinale()) {
				throw new CtrlSysException("storeRecV(): Squadratura su Saldo Finale.");
			}
		}

		String tipoRecV = datiPagamento.getTipoModello();
		int nRecV = 1;
		Vector<RigaF24> importiRecV = new Vector<RigaF24>(); // Righe della sezione

		// Imposto numero di Record per singola tipologia
		int rErario = 0;
		int rInps = 0;
		int rRegioni = 0;
		int rEntiLoc = 0;
		int rInail = 0;
		int rAltri = 0;
		int rAccise = 0;
		int rIva = 0;

		String noTipoRiga = "";

		if (tipoRecV.equals("A")) {
			noTipoRiga = "'A''V'";// No Accise o IVA
		} else if (tipoRecV.equals("B")) {
			noTipoRiga = "'N''M''V'";// No Inail, altri enti o IVA
		} else if (tipoRecV.equals("8")) {
			noTipoRiga = "'E''I''R''L''N''M''A'";// Solo IVA
		}

		// CoppiaUffAtto da inserire
		String eraCodUff = "";
		// An act code of eleven zeros means no act; getMaxImporto compares against the same
		// sentinel.
		String eraCodAtto = "00000000000";

		// CoppiaUffAtto da inserire

		String accCodUff = "";
		String accCodAtto = "00000000000";

		String codEnteAltri = "";
		String idOperazione = "";

		// Set once an Enti row with a positive ICI credit has entered the current record;
		// getMaxImporto then rejects further such rows for this record.
		boolean noPrimaCasa = false;

		// Running balance of the current V record, debits minus credits. saldoFinale holds what is
		// still left to place over the current and later records.
		long saldoCorrente = 0;
		// The last credit and debit picked for the current record, kept so the closing step can
		// take them back or split them.
		RigaF24 lastCredito = null;
		RigaF24 lastDebito = null;

		RigaF24 selectedRow = null;

		nCrediti = crediti.size();
		nDebiti = debiti.size();

		// Each pass either places one row into the current V record or, when no row fits, closes
		// that record. The loop ends when both lists are empty.
		while (nCrediti + nDebiti > 0) {
			selectedRow = null;

			// In temporary mode the running balance is zeroed before every pick, so no balance
			// test ever triggers a split or the return of a row.
			if (isTemporaneo) {
				saldoCorrente = 0;
			}

			// Determino la prossima riga da inserire
			if (saldoCorrente >= 0 && nCrediti > 0) {
				// Credits are placed first while the record's balance is not negative. A debit is
				// taken in this branch only if no credit fits and the record is still below the
				// remaining balance; otherwise nothing is selected and the record is closed.
				selectedRow = getMaxImporto(crediti, noTipoRiga, noPrimaCasa, eraCodUff, eraCodAtto, accCodUff,
						accCodAtto, codEnteAltri, idOperazione);
				if (selectedRow != null) {
					lastCredito = selectedRow;
					crediti.remove(selectedRow);
				}
				if (selectedRow == null && saldoCorrente < saldoFinale) {
					selectedRow = getMaxImporto(debiti, noTipoRiga, noPrimaCasa, eraCodUff, eraCodAtto, accCodUff,
							accCodAtto, codEnteAltri, idOperazione);
					if (selectedRow != null) {
						lastDebito = selectedRow;
						debiti.remove(selectedRow);
					}
				}
			} else {
				// With a negative balance, or with no credits left, the largest fitting debit is
				// taken to bring the record back up.
				selectedRow = getMaxImporto(debiti, noTipoRiga, noPrimaCasa, eraCodUff, eraCodAtto, accCodUff,
						accCodAtto, codEnteAltri, idOperazione);
				if (selectedRow != null) {
					lastDebito = selectedRow;
					debiti.remove(selectedRow);
				}
			}

			if (selectedRow != null) {
				// Accodo la riga al RecordV corrente
				saldoCorrente -= Long.parseLong(selectedRow.getCredito());
				saldoCorrente += Long.parseLong(selectedRow.getDebito());

				if (selectedRow instanceof RigaErario) {
					// Each section closes for this record when it reaches its row capacity: 6
					// Erario, 4 INPS, 4 Regioni, 4 Enti, 3 INAIL, 2 Altri, 7 Accise, 28 IVA. These
					// are the same counts loadFile reads back from each V record.
					if (++rErario == 6) {
						noTipoRiga += "'E'";// No Erario
					}
					// The first Erario row with an office code, and the first with a non-zero act
					// code, fix the office/act pair of this record. getMaxImporto then admits only
					// Erario and IVA rows compatible with that pair.
					if (eraCodUff.trim().length() == 0) {
						eraCodUff = ((RigaErario) selectedRow).getCodUffFinanziario();
					}
					if (eraCodAtto.equals("00000000000")) {
						eraCodAtto = ((RigaErario) selectedRow).getCodAtto();
					}

				} else if (selectedRow instanceof RigaInps) {
					if (++rInps == 4) {
						noTipoRiga += "'I'";// No INPS
					}
				} else if (selectedRow instanceof RigaRegioni) {
					if (++rRegioni == 4) {
						noTipoRiga += "'R'";// No Regioni
					}
				} else if (selectedRow instanceof RigaEnti) {
					if (++rEntiLoc == 4) {
						noTipoRiga += "'L'";// No Enti
					}
					// One Enti row with a positive ICI credit is enough to bar any further such
					// row from this record.
					if (Long.parseLong(((RigaEnti) selectedRow).getCreditoICI()) > 0) {
						noPrimaCasa = true;
					}
					// The first non-blank operation id fixes it for the record; impostaRiga writes
					// it into the single IDENT_OPERAZ field.
					if (idOperazione.trim().length() == 0) {
						idOperazione = ((RigaEnti) selectedRow).getIdOperazione();
					}
				} else if (selectedRow instanceof RigaInail) {
					if (++rInail == 3) {
						noTipoRiga += "'N'";// No INAIL
					}
				} else if (selectedRow instanceof RigaAltri) {
					if (++rAltri == 2) {
						noTipoRiga += "'M'";// No Altri
					}
					// Overwritten on every Altri row. This stays consistent because getMaxImporto
					// only admits Altri rows whose code equals the one already set.
					codEnteAltri = ((RigaAltri) selectedRow).getCodEnte();
				} else if (selectedRow instanceof RigaAccise) {
					if (++rAccise == 7) {
						noTipoRiga += "'A'";// No Accise
					}
					// Accise rows keep their own office/act pair, fixed by the first Accise row
					// carrying each value.
					if (accCodUff.trim().length() == 0) {
						accCodUff = ((RigaAccise) selectedRow).getCodUff();
					}
					if (accCodAtto.equals("00000000000")) {
						accCodAtto = ((RigaAccise) selectedRow).getCodAtto();
					}
				} else if (selectedRow instanceof RigaIva) {
					if (++rIva == 28) {
						noTipoRiga += "'V'";// No IVA
					}
					// IVA rows share the Erario office/act pair, so an office or act set by either
					// kind of row binds both.
					if (eraCodUff.trim().length() == 0) {
						eraCodUff = ((RigaIva) selectedRow).getCodUfficio();
					}
					if (eraCodAtto.equals("00000000000")) {
						eraCodAtto = ((RigaIva) selectedRow).getCodAtto();
					}
				}

				// Rows are stored in pick order; storeRecV numbers them per section in that same
				// order.
				importiRecV.addElement(selectedRow);

			} else {// Nessuna riga selezionabile: chiudo il RecordV corrente
				// se il saldo corrente è < 0 allora rompo la riga precedente
				if (saldoCorrente < 0 && lastCredito != null) {
					// The record closes with a negative balance. The last credit is either
					// returned whole, when it equals the shortfall, or split so the record ends at
					// exactly zero.
					if (Long.parseLong(lastCredito.getCredito()) == Math.abs(saldoCorrente)) {
						// Non si splitta, tiro fuori il credito e ritento
						crediti.addElement(lastCredito);
						importiRecV.removeElement(lastCredito);
						// If returning that credit empties the record, the credit cannot be placed
						// on its own. Generation stops with a message naming the section, or the
						// entity description for Altri and Accise rows.
						if (importiRecV.size() == 0) {
							String tipoRiga = "Erario";
							if (lastCredito instanceof RigaInps) {
								tipoRiga = "INPS";
							} else if (lastCredito instanceof RigaRegioni) {
								tipoRiga = "Regioni";
							} else if (lastCredito instanceof RigaEnti) {
								tipoRiga = "Enti Locali";
							} else if (lastCredito instanceof RigaInail) {
								tipoRiga = "INAIL";
							} else if (lastCredito instanceof RigaAltri) {
								String codEnte = ((RigaAltri) lastCredito).getCodEnte();
								// If the entity list cannot be read, the message falls back to the
								// raw entity code.
								try {
									tipoRiga = ListaAltriEnti.getEnte(codEnte).getDescrizione();
								} catch (IOException e) {
									tipoRiga = "Altri Enti: Codice '" + codEnte + "'";
								}
							} else if (lastCredito instanceof RigaAccise) {
								String codEnte = ((RigaAccise) lastCredito).getCodEnte();
								try {
									tipoRiga = ListaEntiAccise.getEnte(codEnte).getDescrizione();
								} catch (IOException e) {
									tipoRiga = "ACCISE: Ente '" + codEnte + "'";
								}
							}

							throw new CtrlSysException(
									"Squadatura Contabile: Non è possibile creare un pagamento contenente la sola riga "
											+ tipoRiga + " con importo a credito di "
											+ Stringhe.formattaEuro(lastCredito.getCredito()) + "€");
						}
					} else {
						// Splitto la riga creando una concatenata
						// Creo il clone
						RigaF24 appo = clonazioneRiga(lastCredito, 0, Math.abs(saldoCorrente));
						crediti.addElement(appo); // Aggiungo il credito
						// The new amount is left-padded with zeros and its last 15 characters
						// kept, the width used for all amounts here.
						String sImporto = "000000000000000"
								+ Long.toString(Long.parseLong(lastCredito.getCredito()) + saldoCorrente);
						lastCredito.setCredito(sImporto.substring(sImporto.length() - 15));

						// Ricalcolo la matricola INPS delle due righe
						if (lastCredito instanceof RigaInps) {
							RigaInps rigaInps = (RigaInps) lastCredito;
							String causale = rigaInps.getCausale().trim();

							StrCausaleInps strCaus = null;
							try {
								strCaus = ListaCausaliInps.getCausale(causale);
							} catch (IOException e) {
								e.printStackTrace();
							}

							if (strCaus != null) {
								if (strCaus.getFormatMatr().equals("3")) {
									String matricola = rigaInps.getMatricola();
									// Amounts are divided by 100 and floored, so a credit of 12345
									// is passed as 123. Characters 2 to 5 of the from-period are
									// passed as the year.
									long impEuro = (long) Math.floor(Long.parseLong(rigaInps.getCredito()) / 100d);
									String anno = rigaInps.getRifDa().substring(2, 6);
									String sede = rigaInps.getCodSede();

									matricola = Stringhe.calcMatrINPS3(matricola, causale, impEuro, anno, sede);
									rigaInps.setMatricola(matricola);

									// Stesse operazioni anche per la riga, appo,
									// che è stata creata come clone

									rigaInps = (RigaInps) appo;
									// The clone was built from the original row's text, so it
									// starts with the original matricola and is recomputed from
									// its own amount.
									matricola = rigaInps.getMatricola();
									impEuro = (long) Math.floor(Long.parseLong(rigaInps.getCredito()) / 100d);
									anno = rigaInps.getRifDa().substring(2, 6);
									sede = rigaInps.getCodSede();

									matricola = Stringhe.calcMatrINPS3(matricola, causale, impEuro, anno, sede);
									rigaInps.setMatricola(matricola);
								}// If (strCaus.getFormatMatr().equals("3"))
							} // Fine If (strCaus != null)
						} // if (lastCredito instanceof RigaInps)
					}
					// The record now balances at zero, the value it is closed with.
					saldoCorrente = 0;

				} else if (saldoCorrente > saldoFinale && lastDebito != null) {
					// The record closes above the remaining balance. The last debit is returned
					// whole when it equals the excess, or split so the record totals exactly the
					// remaining balance.
					if (Long.parseLong(lastDebito.getDebito()) == saldoCorrente - saldoFinale) {
						// Non si splitta, tiro fuori il debito e riprovo
						debiti.addElement(lastDebito);
						importiRecV.removeElement(lastDebito);
					} else {
						// Splitto la riga creando una concatenata

						// Creo il clone
						RigaF24 appo = clonazioneRiga(lastDebito, saldoCorrente - saldoFinale, 0);
						debiti.addElement(appo); // Aggiungo il debito

						// The kept amount is the original debit minus the clone's debit, padded to
						// 15 digits.
						String sImporto = "000000000000000"
								+ Long.toString(Long.parseLong(lastDebito.getDebito()) - Long.parseLong(appo.getDebito()));
						lastDebito.setDebito(sImporto.substring(sImporto.length() - 15));

						// Ricalcolo la matricola INPS delle due righe
						if (lastDebito instanceof RigaInps) {
							RigaInps rigaInps = (RigaInps) lastDebito;
							String causale = rigaInps.getCausale().trim();

							StrCausaleInps strCaus = null;
							try {
								strCaus = ListaCausaliInps.getCausale(causale);
							} catch (IOException e) {
								e.printStackTrace();
							}

							if (strCaus != null) {
								if (strCaus.getFormatMatr().equals("3")) {
									String matricola = rigaInps.getMatricola();
									long impEuro = (long) Math.floor(Long.parseLong(rigaInps.getDebito()) / 100d);
									String anno = rigaInps.getRifDa().substring(2, 6);
									String sede = rigaInps.getCodSede();

									matricola = Stringhe.calcMatrINPS3(matricola, causale, impEuro, anno, sede);
									rigaInps.setMatricola(matricola);

									// Stesse operazioni anche per la riga, appo,
									// che è stata creata come clone

									rigaInps = (RigaInps) appo;
									matricola = rigaInps.getMatricola();
									impEuro = (long) Math.floor(Long.parseLong(rigaInps.getDebito()) / 100d);
									anno = rigaInps.getRifDa().substring(2, 6);
									sede = rigaInps.getCodSede();

									matricola = Stringhe.calcMatrINPS3(matricola, causale, impEuro, anno, sede);
									rigaInps.setMatricola(matricola);
								}// If (strCaus.getFormatMatr().equals("3"))
							} // Fine If (strCaus != null)
						} // if (lastDebito instanceof RigaInps)
					}
					// After the split or the return, the record carries exactly the remaining
					// balance.
					saldoCorrente = saldoFinale;
				}

				// What this record carries is subtracted from the balance still to place, so the
				// next record is checked against what is left.
				saldoFinale -= saldoCorrente;

				// The record is written with the rows picked so far, including the reduced amount
				// of a split row.
				storeRecV(nRecM, nRecV, importiRecV);

				// Verifico che non venga superato il numero di RecV per singolo
				// invio
				nRecV++;
				// At most 2500 V records are allowed per payment. The check runs after a record is
				// written and before the next one is started.
				if (nRecV > 2500) {
					throw new CtrlSysException("storeRecV(): Superato il numero massimo di 2500 Record di tipo V gestibili.");
				}

				// Effettuo la reset per inizializzare nuovi Record RecV da accodare al
				// precedente
				importiRecV = new Vector<RigaF24>();

				// Riparto da 0
				rErario = 0;
				rInps = 0;
				rRegioni = 0;
				rEntiLoc = 0;
				rInail = 0;
				rAltri = 0;
				rAccise = 0;
				rIva = 0;

				saldoCorrente = 0;

				noTipoRiga = "";
				if (tipoRecV.equals("A")) {
					noTipoRiga = "'A''V'";// No Accise o IVA
				} else if (tipoRecV.equals("B")) {
					noTipoRiga = "'N''M''V'";// No Inail, altri enti o IVA
				} else if (tipoRecV.equals("8")) {
					noTipoRiga = "'E''I''R''L''N''M''A'";// Solo IVA
				}
				// CoppiaUffAtto non dovendosi influenzare con il precedenti record
				// vengono reinizializzate
				eraCodUff = "";
				eraCodAtto = "00000000000";

				accCodUff = "";
				accCodAtto = "00000000000";

				noPrimaCasa = false;

				codEnteAltri = "";
				idOperazione = "";

				// Cleared so that a later close cannot take back or split a row that already
				// belongs to a written record.
				lastCredito = null;
				lastDebito = null;

				// Nuovo record di tipo V
				if (debiti.size() > 0) {
					if (tipoRecV.equals("A")) {
						pagamentoF24.addRecV(StruttureF24.getDefaultRecVA());
					} else if (tipoRecV.equals("B")) {
						pagamentoF24.addRecV(StruttureF24.getDefaultRecVB());
					} else if (tipoRecV.equals("8")) {
						pagamentoF24.addRecV(StruttureF24.getDefaultRecV8());
					}
				}
			}
			// The loop condition is recomputed from the lists, which picks, returns and splits
			// have changed.
			nCrediti = crediti.size();
			nDebiti = debiti.size();

		}

		// Rows picked after the last close, once both lists are empty, form the final V record.
		if (importiRecV.size() > 0) {
			storeRecV(nRecM, nRecV, importiRecV);
		}
	}

	private void storeRecV(final int nRecM, final int nRecV, final Vector<RigaF24> importiRecV) throws CtrlSysException {
		DatiPagamento pagamento = _dati.getPagamento(nRecM);
		if (pagamento == null) {
			throw new CtrlSysException("storeRecV(): Pagamento n." + nRecM + " non presente nel flusso.");
		}

		// The contributor was checked to be non-null in storeRecM, which runs before this for the
		// same payment.
		String cf = pagamento.getContribuente().getCodiceFiscale();
		SimpleDateFormat frm = new SimpleDateFormat("ddMMyyyy");
		String dtVers = frm.format(pagamento.getDataVersamento());

		// Inizializzo i progressivi delle righe di ogni sezione
		int rErario = 0;
		int rInps = 0;
		int rRegioni = 0;
		int rEntiLoc = 0;
		int rInail = 0;
		int rAltri = 0;
		int rAccise = 0;
		int rIva = 0;

		// Inizializzo i totali di ogni singola sezione
		long tErarioC = 0;
		long tErarioD = 0;

		long tInpsC = 0;
		long tInpsD = 0;

		long tRegioniC = 0;
		long tRegioniD = 0;

		long tEntiLocC = 0;
		long tEntiLocD = 0;

		long tInailC = 0;
		long tInailD = 0;

		long tAltriC = 0;
		long tAltriD = 0;

		long tAcciseD = 0;

		long tIvaD = 0;

		// The layout name is V plus the converted model type, for example VA for type A.
		String tipoRecV = "V" + pagamento.getTipoModello();
		RigaF24 selectedRow = null;

		// Scrivo i dati del Contribuente
		setContenutoCampo(nRecM, nRecV, tipoRecV, "CONTR_CF", cf);
		setContenutoCampo(nRecM, nRecV, tipoRecV, "PROG_MOD", Integer.toString(nRecM));
		setContenutoCampo(nRecM, nRecV, tipoRecV, "TIPO_MOD", pagamento.getTipoModello());

		// Scrivo le diverse righe
		int nRows = importiRecV.size();
		// Rows are numbered separately in each section in list order, so the first INPS row is
		// I_R1 even if Erario rows come before it.
		int nRiga = 1;
		while (nRiga <= nRows) {
			selectedRow = importiRecV.elementAt(nRiga - 1);

			if (selectedRow instanceof RigaErario) {
				rErario++;
				tErarioC += Long.parseLong(selectedRow.getCredito());
				tErarioD += Long.parseLong(selectedRow.getDebito());
				impostaRiga(nRecM, nRecV, tipoRecV, rErario, selectedRow);
			} else if (selectedRow instanceof RigaInps) {
				rInps++;
				tInpsC += Long.parseLong(selectedRow.getCredito());
				tInpsD += Long.parseLong(selectedRow.getDebito());
				impostaRiga(nRecM, nRecV, tipoRecV, rInps, selectedRow);
			} else if (selectedRow instanceof RigaRegioni) {
				rRegioni++;
				tRegioniC += Long.parseLong(selectedRow.getCredito());
				tRegioniD += Long.parseLong(selectedRow.getDebito());
				impostaRiga(nRecM, nRecV, tipoRecV, rRegioni, selectedRow);
			} else if (selectedRow instanceof RigaEnti) {
				rEntiLoc++;
				tEntiLocC += Long.parseLong(selectedRow.getCredito());
				tEntiLocD += Long.parseLong(selectedRow.getDebito());
				impostaRiga(nRecM, nRecV, tipoRecV, rEntiLoc, selectedRow);
			} else if (selectedRow instanceof RigaInail) {
				rInail++;
				tInailC += Long.parseLong(selectedRow.getCredito());
				tInailD += Long.parseLong(selectedRow.getDebito());
				impostaRiga(nRecM, nRecV, tipoRecV, rInail, selectedRow);
			} else if (selectedRow instanceof RigaAltri) {
				rAltri++;
				tAltriC += Long.parseLong(selectedRow.getCredito());
				tAltriD += Long.parseLong(selectedRow.getDebito());
				impostaRiga(nRecM, nRecV, tipoRecV, rAltri, selectedRow);
			} else if (selectedRow instanceof RigaAccise) {
				rAccise++;
				tAcciseD += Long.parseLong(selectedRow.getDebito());
				impostaRiga(nRecM, nRecV, tipoRecV, rAccise, selectedRow);
			} else if (selectedRow instanceof RigaIva) {
				rIva++;
				tIvaD += Long.parseLong(selectedRow.getDebito());
				impostaRiga(nRecM, nRecV, tipoRecV, rIva, selectedRow);
			}
			nRiga++;
		}// while (nRiga <= nRows)
		// Totali e saldi di sezione e di delega
		if (!_dati.isTemporaneo()) {
			// Totals are written only when non-zero, and the sign is N when credits exceed debits,
			// P otherwise. For example Erario debits of 1000 and credits of 300 give E_TO_DE 1000,
			// E_TO_CR 300, sign P and E_TO_SA 700.
			if (tErarioD + tErarioC != 0) {
				if (tErarioD != 0) {
					setContenutoCampo(nRecM, nRecV, tipoRecV, "E_TO_DE", Long.toString(tErarioD)); // (Totale)Debito Erario
				}
				if (tErarioC != 0) {
					setContenutoCampo(nRecM, nRecV, tipoRecV, "E_TO_CR", Long.toString(tErarioC)); // (Totale)Credito Erario
				}
				setContenutoCampo(nRecM, nRecV, tipoRecV, "E_SG_SA", tErarioC > tErarioD ? "N" : "P");
				setContenutoCampo(nRecM, nRecV, tipoRecV, "E_TO_SA", Long.toString(Math.abs(tErarioD - tErarioC)));
			}
			if (tInpsD + tInpsC != 0) {
				if (tInpsD != 0) {
					setContenutoCampo(nRecM, nRecV, tipoRecV, "I_TO_DE", Long.toString(tInpsD)); // Debito Inps
				}
				if (tInpsC != 0) {
					setContenutoCampo(nRecM, nRecV, tipoRecV, "I_TO_CR", Long.toString(tInpsC));// Credito Inps
				}
				setContenutoCampo(nRecM, nRecV, tipoRecV, "I_SG_SA", tInpsC > tInpsD ? "N" : "P");
				setContenutoCampo(nRecM, nRecV, tipoRecV, "I_TO_SA", Long.toString(Math.abs(tInpsD - tInpsC)));
			}
			if (tRegioniD + tRegioniC != 0) {
				if (tRegioniD != 0) {
					setContenutoCampo(nRecM, nRecV, tipoRecV, "R_TO_DE", Long.toString(tRegioniD));
				}
				if (tRegioniC != 0) {
					setContenutoCampo(nRecM, nRecV, tipoRecV, "R_TO_CR", Long.toString(tRegioniC));
				}
				setContenutoCampo(nRecM, nRecV, tipoRecV, "R_SG_SA", tRegioniC > tRegioniD ? "N" : "P");
				setContenutoCampo(nRecM, nRecV, tipoRecV, "R_TO_SA", Long.toString(Math.abs(tRegioniD - tRegioniC)));
			}
			if (tEntiLocD + tEntiLocC != 0) {
				if (tEntiLocD != 0) {
					setContenutoCampo(nRecM, nRecV, tipoRecV, "L_TO_DE", Long.toString(tEntiLocD));
				}
				if (tEntiLocC != 0) {
					setContenutoCampo(nRecM, nRecV, tipoRecV, "L_TO_CR", Long.toString(tEntiLocC));
				}
				setContenutoCampo(nRecM, nRecV, tipoRecV, "L_SG_SA", tEntiLocC > tEntiLocD ? "N" : "P");
				setContenutoCampo(nRecM, nRecV, tipoRecV, "L_TO_SA", Long.toString(Math.abs(tEntiLocD - tEntiLocC)));
			}
			if (tInailD + tInailC != 0) {
				if (tInailD != 0) {
					setContenutoCampo(nRecM, nRecV, tipoRecV, "N_TO_DE", Long.toString(tInailD));
				}
				if (tInailC != 0) {
					setContenutoCampo(nRecM, nRecV, tipoRecV, "N_TO_CR", Long.toString(tInailC));
				}
				setContenutoCampo(nRecM, nRecV, tipoRecV, "N_SG_SA", tInailC > tInailD ? "N" : "P");
				setContenutoCampo(nRecM, nRecV, tipoRecV, "N_TO_SA", Long.toString(Math.abs(tInailD - tInailC)));
			}
			if (tAltriD + tAltriC != 0) {
				if (tAltriD != 0) {
					setContenutoCampo(nRecM, nRecV, tipoRecV, "M_TO_DE", Long.toString(tAltriD));
				}
				if (tAltriC != 0) {
					setContenutoCampo(nRecM, nRecV, tipoRecV, "M_TO_CR", Long.toString(tAltriC));
				}
				setContenutoCampo(nRecM, nRecV, tipoRecV, "M_SG_SA", tAltriC > tAltriD ? "N" : "P");
				setContenutoCampo(nRecM, nRecV, tipoRecV, "M_TO_SA", Long.toString(Math.abs(tAltriD - tAltriC)));
			}
			// Accise and IVA rows carry only debits here, so their sign is always P and the
			// section balance equals the debit total.
			if (tAcciseD != 0) {
				setContenutoCampo(nRecM, nRecV, tipoRecV, "A_TO_DE", Long.toString(tAcciseD));
				setContenutoCampo(nRecM, nRecV, tipoRecV, "A_SG_SA", "P");
				setContenutoCampo(nRecM, nRecV, tipoRecV, "A_TO_SA", Long.toString(tAcciseD));
			}
			if (tIvaD != 0) {
				setContenutoCampo(nRecM, nRecV, tipoRecV, "V_TO_DE", Long.toString(tIvaD));
				setContenutoCampo(nRecM, nRecV, tipoRecV, "V_SG_SA", "P");
				setContenutoCampo(nRecM, nRecV, tipoRecV, "V_TO_SA", Long.toString(tIvaD));
			}
			// The record balance nets every section; Erario debits of 1000 and credits of 300 plus
			// an INPS debit of 200 give 900.
			long saldoDelega = tErarioD - tErarioC + tInpsD - tInpsC + tRegioniD - tRegioniC + tEntiLocD - tEntiLocC
					+ tInailD - tInailC + tAltriD - tAltriC + tAcciseD + tIvaD;
			// A record whose credits exceed its debits is rejected; splitRecV closes records so
			// that their balance is not below zero.
			if (saldoDelega < 0) {
				throw new CtrlSysException("storeRecV(): Squadratura su Saldo di Delega.");
			}
			setContenutoCampo(nRecM, nRecV, tipoRecV, "SALDO", Long.toString(saldoDelega));
			// The V record date uses ddMMyyyy, unlike the dashed form in the M record.
			setContenutoCampo(nRecM, nRecV, tipoRecV, "DT_VERSAMENTO", dtVers);
		}
	}

	private void impostaRiga(final int nInvio, final int progRecV, final String tipoRecV, final int progRiga, final RigaF24 rF24)
			throws CtrlSysException {
		// prRiga is the row's number within its section and builds field names such as E_R3_C1 for
		// the third Erario row.
		String prRiga = Integer.toString(progRiga);
		if (rF24 instanceof RigaErario) {
			RigaErario rErario = (RigaErario) rF24;

			// Se coperto il Codice Ufficio finanziario da inserire
			if (rErario.getCodUffFinanziario().trim().length() > 0) {
				setContenutoCampo(nInvio, progRecV, tipoRecV, "COD_UFF", rErario.getCodUffFinanziario());
			}
			// Se coperto il Codice Atto da inserire
			if (Long.parseLong(rErario.getCodAtto()) > 0) {
				setContenutoCampo(nInvio, progRecV, tipoRecV, "COD_ATTO", rErario.getCodAtto());
			}

			// In this layout column 2 holds the certificate number and column 3 the
			// region/province value, as getRiga reads them back for A and B records.
			setContenutoCampo(nInvio, progRecV, tipoRecV, "E_R" + prRiga + "_C1", rErario.getCodTributo());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "E_R" + prRiga + "_C2", rErario.getNumCert());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "E_R" + prRiga + "_C3", rErario.getRatRegProv());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "E_R" + prRiga + "_C4", rErario.getAnnoRif());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "E_R" + prRiga + "_C5", rErario.getDebito());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "E_R" + prRiga + "_C6", rErario.getCredito());
		} else if (rF24 instanceof RigaInps) {
			RigaInps rInps = (RigaInps) rF24;

			// INPS rows are written column by column; the matricola may have been recomputed by a
			// split in splitRecV.
			setContenutoCampo(nInvio, progRecV, tipoRecV, "I_R" + prRiga + "_C1", rInps.getCodSede());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "I_R" + prRiga + "_C2", rInps.getCausale());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "I_R" + prRiga + "_C3", rInps.getMatricola());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "I_R" + prRiga + "_C4", rInps.getRifDa());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "I_R" + prRiga + "_C5", rInps.getRifA());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "I_R" + prRiga + "_C6", rInps.getDebito());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "I_R" + prRiga + "_C7", rInps.getCredito());
		} else if (rF24 instanceof RigaRegioni) {
			RigaRegioni rRegioni = (RigaRegioni) rF24;

			setContenutoCampo(nInvio, progRecV, tipoRecV, "R_R" + prRiga + "_C1", rRegioni.getCodRegione());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "R_R" + prRiga + "_C2", rRegioni.getCodTributo());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "R_R" + prRiga + "_C3", rRegioni.getRateazione());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "R_R" + prRiga + "_C4", rRegioni.getAnnoRif());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "R_R" + prRiga + "_C5", rRegioni.getDebito());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "R_R" + prRiga + "_C6", rRegioni.getCredito());
		} else if (rF24 instanceof RigaEnti) {
			RigaEnti rEnti = (RigaEnti) rF24;

			// Se impostato il codice operazione
			if (rEnti.getIdOperazione().trim().length() > 0) {
				setContenutoCampo(nInvio, progRecV, tipoRecV, "IDENT_OPERAZ", rEnti.getIdOperazione());
			}

			setContenutoCampo(nInvio, progRecV, tipoRecV, "L_R" + prRiga + "_C1", rEnti.getCodEnte());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "L_R" + prRiga + "_C2", rEnti.getChkRavvedimento());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "L_R" + prRiga + "_C3", rEnti.getChkImmobVariati());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "L_R" + prRiga + "_C4", rEnti.getChkAcconto());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "L_R" + prRiga + "_C5", rEnti.getChkSaldo());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "L_R" + prRiga + "_C6", rEnti.getNumImmobili());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "L_R" + prRiga + "_C7", rEnti.getCreditoICI());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "L_R" + prRiga + "_C8", rEnti.getCodTributo());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "L_R" + prRiga + "_C9", rEnti.getRateazione());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "L_R" + prRiga + "_C10", rEnti.getAnnoRif());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "L_R" + prRiga + "_C11", rEnti.getDebito());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "L_R" + prRiga + "_C12", rEnti.getCredito());

		} else if (rF24 instanceof RigaInail) {
			RigaInail rInail = (RigaInail) rF24;

			setContenutoCampo(nInvio, progRecV, tipoRecV, "N_R" + prRiga + "_C1", rInail.getCodSede());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "N_R" + prRiga + "_C2", rInail.getNroPosAss());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "N_R" + prRiga + "_C3", rInail.getCodControlloPA());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "N_R" + prRiga + "_C4", rInail.getNroRif());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "N_R" + prRiga + "_C5", rInail.getCausale());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "N_R" + prRiga + "_C6", rInail.getDebito());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "N_R" + prRiga + "_C7", rInail.getCredito());
		} else if (rF24 instanceof RigaAltri) {
			// Ogni record V può contenere un solo Codice "Altri Enti" e
			// diverse righe
			RigaAltri rAltri = (RigaAltri) rF24;

			// Prima riga
			if (prRiga.equals("1")) {
				// The first Altri row sets the record's single entity code.
				setContenutoCampo(nInvio, progRecV, tipoRecV, "M_CODICE", rAltri.getCodEnte());
			} else {
				// Verifico che cod. Ente sia uguale
				String oldCod = getContenutoCampo(nInvio, progRecV, tipoRecV, "M_CODICE");
				// Altrimenti non è possibile inserire la riga
				if (!oldCod.equals(rAltri.getCodEnte())) {
					// A later row with a different entity code is refused; this is reached only if
					// rows arrive here with mixed codes.
					throw new CtrlSysException("Impostazione riga 'Altri Enti', Codice Ente non compatibile con quello delle righe già inserite.");
				}
			}
			setContenutoCampo(nInvio, progRecV, tipoRecV, "M_R" + prRiga + "_C1", rAltri.getCodSede());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "M_R" + prRiga + "_C2", rAltri.getCausale());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "M_R" + prRiga + "_C3", rAltri.getCodPosAss());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "M_R" + prRiga + "_C4", rAltri.getRifDa());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "M_R" + prRiga + "_C5", rAltri.getRifA());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "M_R" + prRiga + "_C6", rAltri.getDebito());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "M_R" + prRiga + "_C7", rAltri.getCredito());
		} else if (rF24 instanceof RigaAccise) {
			RigaAccise rAccise = (RigaAccise) rF24;

			// Se coperto il Codice Ufficio da inserire
			if (rAccise.getCodUff().trim().length() > 0) {
				setContenutoCampo(nInvio, progRecV, tipoRecV, "COD_UFF_ACCISE", rAccise.getCodUff());
			}
			// Se coperto il Codice Atto da inserire
			if (Long.parseLong(rAccise.getCodAtto()) > 0) {
				setContenutoCampo(nInvio, progRecV, tipoRecV, "COD_ATTO_ACCISE", rAccise.getCodAtto());
			}

			setContenutoCampo(nInvio, progRecV, tipoRecV, "A_R" + prRiga + "_C1", rAccise.getCodEnte());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "A_R" + prRiga + "_C2", rAccise.getSiglaProv());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "A_R" + prRiga + "_C3", rAccise.getCodTributo());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "A_R" + prRiga + "_C4", rAccise.getIdentificativo());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "A_R" + prRiga + "_C5", rAccise.getRateazione());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "A_R" + prRiga + "_C6", rAccise.getPeriodoRif());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "A_R" + prRiga + "_C7", rAccise.getDebito());
		} else if (rF24 instanceof RigaIva) {
			RigaIva rIva = (RigaIva) rF24;

			// Se coperto il Codice Ufficio Finanziario da inserire
			if (rIva.getCodUfficio().trim().length() > 0) {
				setContenutoCampo(nInvio, progRecV, tipoRecV, "COD_UFF", rIva.getCodUfficio());
			}
			// Se coperto il Codice Atto da inserire
			if (Long.parseLong(rIva.getCodAtto()) > 0) {
				setContenutoCampo(nInvio, progRecV, tipoRecV, "COD_ATTO", rIva.getCodAtto());
			}

			setContenutoCampo(nInvio, progRecV, tipoRecV, "V_R" + prRiga + "_C1", rIva.getTipo());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "V_R" + prRiga + "_C2", rIva.getElemIdent());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "V_R" + prRiga + "_C3", rIva.getCodTributo());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "V_R" + prRiga + "_C4", rIva.getAnnoRif());
			setContenutoCampo(nInvio, progRecV, tipoRecV, "V_R" + prRiga + "_C5", rIva.getDebito());
		}
	}

	// ------------------------------------------------
	// METODI PRIVATI: AREE DI MEMORIA
	// ------------------------------------------------

	/**
	 * Restituise la riga fiscale con il maggiore importo relativamente al debito o
	 * al credito.
	 * 
	 * @param v
	 *            lista di righe
	 * @param noTipoRiga
	 *            tipi di riga esclusi
	 * @param noPrimaCasa
	 *            privo di prima casa
	 * @param eraCodUff
	 *            codice ufficio finanziario erario
	 * @param eraCodAtto
	 *            codice atto erario
	 * @param accCodUff
	 *            codice ufficio accise
	 * @param accCodAtto
	 *            codice atto accise
	 * @param CodEnteAltri
	 *            ente altri
	 * @param IDOperazione
	 *            id operazione
	 * @return la riga fiscale del F24
	 */
	private static RigaF24 getMaxImporto(final Vector<RigaF24> v, final String noTipoRiga, final boolean noPrimaCasa,
			final String eraCodUff, final String eraCodAtto, final String accCodUff, final String accCodAtto,
			final String CodEnteAltri, final String IDOperazione) {

		// Scans every row and returns the largest one that may still enter the current V record,
		// or null when none may; the caller removes the returned row from its list.
		RigaF24 selected = null;
		long oldCredito = 0;
		long oldDebito = 0;
		long current = 0;
		RigaF24 rF24 = null;

		for (int i = 0; i < v.size(); i++) {
			rF24 = v.elementAt(i);
			// A section is skipped when its letter appears in noTipoRiga, either as an exclusion
			// of the record type or because the section is full.
			if ((rF24 instanceof RigaErario) && (noTipoRiga.indexOf("E") > -1)) {
				continue;
			}
			if ((rF24 instanceof RigaInps) && (noTipoRiga.indexOf("I") > -1)) {
				continue;
			}
			if ((rF24 instanceof RigaRegioni) && (noTipoRiga.indexOf("R") > -1)) {
				continue;
			}
			if ((rF24 instanceof RigaEnti) && (noTipoRiga.indexOf("L") > -1)) {
				continue;
			}
			if ((rF24 instanceof RigaInail) && (noTipoRiga.indexOf("N") > -1)) {
				continue;
			}
			if ((rF24 instanceof RigaAltri) && (noTipoRiga.indexOf("M") > -1)) {
				continue;
			}
			if ((rF24 instanceof RigaAccise) && (noTipoRiga.indexOf("A") > -1)) {
				continue;
			}
			if ((rF24 instanceof RigaIva) && (noTipoRiga.indexOf("V") > -1)) {
				continue;
			}

			// Verifico la compatibilità della coppia ufficio/atto
			if (rF24 instanceof RigaErario) {
				RigaErario riga = (RigaErario) rF24;
				// An Erario row with an office code is refused once the record has an Accise
				// office code, and likewise for act codes, so the two pairs never share a record.
				if (riga.getCodUffFinanziario().trim().length() > 0 && accCodUff.trim().length() > 0) {
					continue;
				}
				if (!riga.getCodAtto().equals("00000000000") && !accCodAtto.equals("00000000000")) {
					continue;
				}
				// Once the record has an Erario office or act, a row is refused if it carries a
				// different non-blank office or a different non-zero act. A row carrying neither
				// is compatible; for example with office ABC set, a row with office XYZ is skipped
				// and one with a blank office is kept.
				if ((eraCodUff.trim().length() > 0 || !eraCodAtto.equals("00000000000"))
						&& (riga.getCodUffFinanziario().trim().length() > 0 && eraCodUff.trim().length() > 0
								&& !riga.getCodUffFinanziario().equals(eraCodUff)
								|| !riga.getCodAtto().equals("00000000000") && !eraCodAtto.equals("00000000000")
										&& !riga.getCodAtto().equals(eraCodAtto))) {
					continue;
				}
			}

			if (rF24 instanceof RigaEnti) {
				RigaEnti riga = (RigaEnti) rF24;
				// Only one Enti row with a positive ICI credit is allowed per record.
				if (noPrimaCasa && Long.parseLong(riga.getCreditoICI()) > 0) {
					continue;
				}
				// Two different non-blank operation ids cannot share a record.
				if (riga.getIdOperazione().trim().length() > 0 && IDOperazione.trim().length() > 0
						&& !riga.getIdOperazione().equals(IDOperazione)) {
					continue;
				}
			}

			// Non è possibile inserire righe altri enti con Codice Ente diverso
			if (rF24 instanceof RigaAltri) {
				// Before any Altri row is placed the entity code is blank, and any Altri row is
				// admitted.
				if (CodEnteAltri.trim().length() > 0) {
					RigaAltri riga = (RigaAltri) rF24;
					if (!riga.getCodEnte().equals(CodEnteAltri)) {
						continue;
					}
				}
			}

			if (rF24 instanceof RigaIva) {
				// IVA rows follow the same office/act rule as Erario rows, checked against the
				// Erario pair.
				if (eraCodUff.trim().length() > 0 || !eraCodAtto.equals("00000000000")) {
					RigaIva riga = (RigaIva) rF24;
					if ((riga.getCodUfficio().trim().length() > 0 && eraCodUff.trim().length() > 0
							&& !riga.getCodUfficio().equals(eraCodUff))
							|| (!riga.getCodAtto().trim().equals("00000000000")
									&& !eraCodAtto.trim().equals("00000000000")
									&& !riga.getCodAtto().equals(eraCodAtto))) {
						continue;
					}
				}
			}

			if (rF24 instanceof RigaAccise) {
				RigaAccise riga = (RigaAccise) rF24;
				// An Accise row is refused if it carries an office while the Erario office is set,
				// or an act while the Erario act is set. It must then also match the Accise pair
				// already fixed.
				if (riga.getCodUff().trim().length() > 0 && eraCodUff.trim().length() > 0
						|| !riga.getCodAtto().equals("00000000000") && !eraCodAtto.equals("00000000000")) {
					continue;
				}
				if ((accCodUff.trim().length() > 0 || !accCodAtto.equals("00000000000"))
						&& (riga.getCodUff().trim().length() > 0 && accCodUff.trim().length() > 0
								&& !riga.getCodUff().equals(accCodUff)
								|| (!riga.getCodAtto().equals("00000000000") && !accCodAtto.equals("00000000000"))
										&& !riga.getCodAtto().equals(accCodAtto))) {
					continue;
				}
			}

			// No row in the debit list has a positive credit, so there the result is the first row
			// with the largest debit; ties keep the earlier row because the comparisons are
			// strict. In the credit list a row wins when its debit beats the best debit so far or
			// its credit beats the best credit so far.
			current = Long.parseLong(rF24.getDebito());
			if (current > 0) {
				if (current > oldDebito) {
					oldDebito = current;
					selected = rF24;
				}
			}
			current = Long.parseLong(rF24.getCredito());
			if (current > 0) {
				if (current > oldCredito) {
					oldCredito = current;
					selected = rF24;
				}
			}
		}

		// Null means no row in the list fits the current record, which makes splitRecV close it.
		return selected; // valore più alto
	}

	/**
	 * Clona la riga corrente ridistribuendo i valori Debito/Credito tra i due
	 * oggetti.
	 * 
	 * @param rF24
	 *            riga originale da clonare
	 * @param nuovoDebito
	 *            debito della riga clonata
	 * @param nuovoCredito
	 *            credito della riga clonata
	 * @return la riga F24 clonata
	 * @throws CtrlSysException
	 *             eccezione
	 */
	private static RigaF24 clonazioneRiga(final RigaF24 rF24, final long nuovoDebito, final long nuovoCredito)
			throws CtrlSysException {
		RigaF24 newRigaF24 = null;

		// The clone is rebuilt from the row's text form plus the fields the text does not carry,
		// such as office, act, operation id or entity code.
		if (rF24 instanceof RigaErario) {
			newRigaF24 = new RigaErario('A', ((RigaErario) rF24).getString(), ((RigaErario) rF24).getCodUffFinanziario(),
					((RigaErario) rF24).getCodAtto());
		}
		if (rF24 instanceof RigaInps) {
			newRigaF24 = new RigaInps(((RigaInps) rF24).getString());
		}
		if (rF24 instanceof RigaRegioni) {
			newRigaF24 = new RigaRegioni(((RigaRegioni) rF24).getString());
		}
		if (rF24 instanceof RigaEnti) {
			newRigaF24 = new RigaEnti(((RigaEnti) rF24).getString(), ((RigaEnti) rF24).getIdOperazione());
		}
		if (rF24 instanceof RigaInail) {
			newRigaF24 = new RigaInail(((RigaInail) rF24).getString());
		}
		if (rF24 instanceof RigaAltri) {
			newRigaF24 = new RigaAltri(((RigaAltri) rF24).getCodEnte(), ((RigaAltri) rF24).getString());
		}
		if (rF24 instanceof RigaAccise) {
			newRigaF24 = new RigaAccise('B', ((RigaAccise) rF24).getString(), ((RigaAccise) rF24).getCodUff(), ((RigaAccise) rF24).getCodAtto());
		}
		if (rF24 instanceof RigaIva) {
			RigaIva rigaIva = new RigaIva(((RigaIva) rF24).getString(), ((RigaIva) rF24).getCodUfficio(),
					((RigaIva) rF24).getCodAtto());
			// For IVA, office and act are also set through their setters after construction.
			rigaIva.setCodUfficio(((RigaIva) rF24).getCodUfficio());
			rigaIva.setCodAtto(((RigaIva) rF24).getCodAtto());
			newRigaF24 = rigaIva;
		}

		// A row of a subtype not handled above cannot be split, and the split is aborted.
		if (newRigaF24 == null) {
			throw new CtrlSysException("Impossibile clonare l'oggetto indicato!");
		}

		// Imposto Debito e Credito
		String debito = "000000000000000" + nuovoDebito;
		debito = debito.substring(debito.length() - 15);
		newRigaF24.setDebito(debito);

		String credito = "000000000000000" + nuovoCredito;
		credito = credito.substring(credito.length() - 15);
		newRigaF24.setCredito(credito);

		return newRigaF24;
	}

	/**
	 * Legge il valore corrente del campo specificato dal tracciato.
	 *
	 * @param progInvio
	 *            progressivo invio
	 * @param progRecV
	 *            progressivo record V
	 * @param tpRec
	 *            tipo record
	 * @param NomeCampo
	 *            nome campo
	 * @return il valore del campo corrente
	 * @throws CtrlSysException
	 *             eccezione
	 */
	public String getContenutoCampo(final int progInvio, final int progRecV, final String tpRec, final String NomeCampo)
			throws CtrlSysException {
		String Area = "";

		// Start and length come from the StruttureF24 layout for the record type, the same lookup
		// setContenutoCampo uses.
		StrField strField = StruttureF24.getStrField(tpRec, NomeCampo);

		// Only the first letter of the record type chooses the area. A and Z are file-level; M
		// comes from the payment numbered progInvio, and V from record progRecV of that payment.
		if (tpRec.charAt(0) == 'A') {
			Area = _f24.getRecA();

		} else if (tpRec.charAt(0) == 'M') {
			Area = _f24.getPagamento(progInvio).getRecM();

		} else if (tpRec.charAt(0) == 'V') {
			Area = _f24.getPagamento(progInvio).getRecV(progRecV);

		} else if (tpRec.charAt(0) == 'Z') {
			Area = _f24.getRecZ();
		} else {
			throw new CtrlSysException("FactoryF24.getContenutoCampo(): Tipo Record '" + tpRec + "' non previsto.");
		}
		int inizio = strField.getInizio();
		int fine = inizio + strField.getLunghezza();

		// Returns the raw field with its padding; callers trim where they need to.
		return (Area.substring(inizio, fine));

	}

	/**
	 * Legge dal record V indicato il valore del campo specificato dal tracciato.
	 *
	 * @param RecV
	 *            il record V
	 * @param NomeCampo
	 *            il nome del campo
	 * @return la stringa di contenuto campo
	 * @throws CtrlSysException
	 *             eccezione
	 */
	public static String getContenutoCampo(final String RecV, final String NomeCampo) throws CtrlSysException {
		// The record's type is read from the character at index 89 of the V record, so this works
		// on a bare record string without an instance.
		String tipoRec = "V" + RecV.substring(89, 90);
		StrField strField = StruttureF24.getStrField(tipoRec, NomeCampo);

		int inizio = strField.getInizio();
		int fine = inizio + strField.getLunghezza();

		return (RecV.substring(inizio, fine));
	}

	/**
	 * Trasferisce nel campo specificato dal tracciato il valore passato.
	 *
	 * @param progInvio
	 *            progressivo invio
	 * @param progRecV
	 *            progressivo record V
	 * @param tpRec
	 *            tipo record
	 * @param nomeCampo
	 *            nome campo
	 * @param valore
	 *            valore da impostare
	 * @throws CtrlSysException
	 *             eccezione
	 */
	public void setContenutoCampo(final int progInvio, final int progRecV, final String tpRec, final String nomeCampo, final String valore)
			throws CtrlSysException {
		// Gestione dati bancari
		// Qualora si tenti di alterare un file controllato i dati relativi alla
		// banca vengono cassati e si procede alla decertificazione dell'operazione.
		if (isControllato()) {
			// Writing any field outside this bracketed list to a controlled file clears the IBAN
			// of every payment and the bank fields of the A record. It also sets FLAG_CONTROLLATO
			// to 0 and drops the errors. Every nested write here targets a listed field, so it
			// passes this test without recursing again.
			if ("[IBAN][ABI][CAB][CONTO][CIN][FLAG_COORD_BANCA][FLAG_CONTROLLATO][HASH_CODE_CONTR]"
					.indexOf("[" + nomeCampo + "]") == -1) {
				for (int p = 1; p <= _f24.getNumeroPagamenti(); p++) {
					setContenutoCampo(p, 0, "MC", "IBAN", "");
				}
				setContenutoCampo(0, 0, "AC", "ABI", "");
				setContenutoCampo(0, 0, "AC", "CAB", "");
				setContenutoCampo(0, 0, "AC", "CONTO", "");
				setContenutoCampo(0, 0, "AC", "CIN", "");
				setContenutoCampo(0, 0, "AC", "FLAG_COORD_BANCA", "");
				setContenutoCampo(0, 0, "AC", "FLAG_CONTROLLATO", "0");
				setContenutoCampo(0, 0, "AC", "HASH_CODE_CONTR", "");
				// Setting _errori to null makes the next getErrori rerun the checks on the altered
				// file.
				_errori = null;
				// Cleared after the nested writes, so the wipe is not repeated on later calls.
				_isControllato = false;
			}
		}
		StrField strField = StruttureF24.getStrField(tpRec, nomeCampo);

		int inizio = strField.getInizio();
		int fine = inizio + strField.getLunghezza();

		String Area = "";
		if (tpRec.charAt(0) == 'A') {
			Area = _f24.getRecA();
		} else if (tpRec.charAt(0) == 'M') {
			Area = _f24.getPagamento(progInvio).getRecM();
		} else if (tpRec.charAt(0) == 'V') {
			Area = _f24.getPagamento(progInvio).getRecV(progRecV);
		} else if (tpRec.charAt(0) == 'Z') {
			Area = _f24.getRecZ();
		} else {
			throw new CtrlSysException("FactoryF24.getContenutoCampo(): Tipo Record '" + tpRec + "' non previsto.");
		}

		// The record string is rebuilt with the formatted value spliced between start and end.
		// formatta returns exactly the field length, so the record length is unchanged; a field
		// starting at 10 with length 5 replaces characters 10 to 14.
		Area = Area.substring(0, inizio) + this.formatta(strField, valore) + Area.substring(fine);

		// Strings are immutable, so the rebuilt area must be stored back into its record.
		if (tpRec.charAt(0) == 'A') {
			_f24.setRecA(Area);
		} else if (tpRec.charAt(0) == 'M') {
			_f24.getPagamento(progInvio).setRecM(Area);
		} else if (tpRec.charAt(0) == 'V') {
			_f24.getPagamento(progInvio).setRecV(progRecV, Area);
		} else if (tpRec.charAt(0) == 'Z') {
			_f24.setRecZ(Area);
		}
	}

	/**
	 * Formatta il valore indicato utilizzando, come definizione di struttura, la
	 * classe StrField.
	 *
	 * @param fld
	 *            struttura del campo
	 * @param valore
	 *            valore da formattare
	 * @return la stringa formattata
	 * @throws CtrlSysException
	 *             eccezione
	 */
	private String formatta(final StrField fld, final String valore) throws CtrlSysException {
		String outValore = "";

		// Alphanumeric fields are trimmed, left-aligned, padded with spaces and cut to the field
		// length. "ab " in a 5-wide field becomes ab followed by three spaces, and longer values
		// lose their tail. CONTO alone is not trimmed, so its leading spaces survive.
		if (fld.getTipologia().equalsIgnoreCase("AN")) {
			if (!fld.getCodice().equalsIgnoreCase("CONTO")) {
				outValore = valore.trim() + StringDefault; // Allineamento a SX
			} else {
				outValore = valore + StringDefault; // Il conto non viene ripulito dagli spazi
			}
			outValore = outValore.substring(0, fld.getLunghezza());

			return outValore;

		} else if (fld.getTipologia().equalsIgnoreCase("NU")) {
			// Numeric fields are zero-filled on the left and keep only their rightmost characters,
			// so 123 in a 6-wide field becomes 000123 and 1234567 becomes 234567.
			outValore = NumericDefault + valore.trim();
			outValore = outValore.substring(outValore.length() - fld.getLunghezza());

			return outValore;

		} else if (fld.getTipologia().equalsIgnoreCase("NF")) {
			// Formatted-amount fields lose any existing formatting and are formatted as euro. Dots
			// are dropped if the result is still too wide, then the value is left-aligned and
			// space-padded like alphanumeric fields.
			outValore = Stringhe.rimuoviFormato(valore.trim());

			outValore = Stringhe.formattaEuro(outValore);
			// Se il valore formattato eccede la lunghezza del campo rimuovo i punti
			if (outValore.length() > fld.getLunghezza()) {
				outValore = outValore.replaceAll("[.]", "");
			}
			outValore += StringDefault; // Allineamento a SX
			outValore = outValore.substring(0, fld.getLunghezza());

			return outValore;
		} else {
			// Any other field type in the layout stops the write.
			throw new CtrlSysException("Formato '" + fld.getTipologia() + "' non previsto.");
		}
	}

	/**
	 * Esegue la validazione del file F24.
	 *
	 * @throws CtrlSysException
	 *             eccezione
	 */
	private void validate() throws CtrlSysException {
		// Temporary data gets no progressives, counts or zero-balance flag.
		if (_dati.isTemporaneo()) {
			return;
		}

		// Stays true only while every payment shows a displayed total of 0,00 or has an IBAN.
		boolean isSaldoZero = true;
		int totRecV = 0;
		int nRecsM = _f24.getNumeroPagamenti();

		for (int nRecM = 1; nRecM <= nRecsM; nRecM++) {
			// PROG_MOD is renumbered from 1 on each M record and on all its V records, so it
			// matches the payment's position.
			this.setContenutoCampo(nRecM, 0, "MC", "PROG_MOD", Integer.toString(nRecM));
			String tipoRecV = "V" + _dati.getPagamento(nRecM).getTipoModello();
			int nRecsV = _f24.getPagamento(nRecM).getNumRecV();
			for (int nRecV = 1; nRecV <= nRecsV; nRecV++) {
				totRecV++;
				this.setContenutoCampo(nRecM, nRecV, tipoRecV, "PROG_MOD", Integer.toString(nRecM));
			}

			// The displayed total is compared as text against 0,00 after trimming.
			String saldo = this.getContenutoCampo(nRecM, 0, "MC", "DISPLAY_SALDO_TOT").trim();
			String iban = this.getContenutoCampo(nRecM, 0, "MC", "IBAN").trim();
			if (!saldo.equals("0,00") && iban.length() == 0) {
				isSaldoZero = false;
			}
		}

		// With at least one payment the A and Z records receive the flag and counts; for example 2
		// payments with 3 and 1 V records give N_REC_M 2 and N_REC_V 4.
		if (nRecsM > 0) {
			// flag saldo zero
			if (isSaldoZero) {
				setContenutoCampo(0, 0, "AC", "FLAG_SALDO_ZERO", "1");
			} else {
				setContenutoCampo(0, 0, "AC", "FLAG_SALDO_ZERO", "0");
			}

			// num invii telematici
			setContenutoCampo(0, 0, "AC", "NUM_INVII_TELEM", Integer.toString(nRecsM));

			// num rec M
			setContenutoCampo(0, 0, "Z0", "N_REC_M", Integer.toString(nRecsM));
			// Num rec V
			setContenutoCampo(0, 0, "Z0", "N_REC_V", Integer.toString(totRecV));
		}
	}

	// ------------------------------------------------
	// METODI PUBBLICI
	// ------------------------------------------------

	/**
	 * Esegue il controllo delle regole contenute nel file. Se il controllo non
	 * recupera errori bloccanti restituisce il file F24 corretto.
	 *
	 * @return file F24 corretto
	 * @throws CtrlSysException
	 *             eccezione
	 */
	public FileF24 getF24Corretto() throws CtrlSysException {
		// Cleared first so that a check that throws or finds serious errors leaves the file not
		// controlled.
		_isControllato = false;
		F24Controllo ctrl = new F24Controllo(_f24);

		_errori = new Vector<>();
		// F24Controllo fills the fresh list, which becomes the list getErrori returns.
		ctrl.controlla(_errori);

		// Any error above warning level aborts without marking the file; warnings alone are
		// allowed.
		if (F24Controllo.getMaxRc(_errori) > F24Controllo.rcWarning) {
			throw new CtrlSysException("getF24Corretto(): Il file contiene errori di tipo grave!");
		}

		// Only after a passing check are FLAG_CONTROLLATO and the controlled state set, which
		// firma requires.
		setContenutoCampo(0, 0, "AC", "FLAG_CONTROLLATO", "1");
		_isControllato = true;

		return _f24;
	}

	/**
	 * Restituise il file F24 senza effetturare il controllo delle regole.
	 *
	 * @return file F24
	 */
	public FileF24 getF24() {
		return _f24;
	}

	/**
	 * Restituisce il vettore con la lista degli errori. Se isControllato restituise
	 * solo eventuali warning.
	 *
	 * @return lista di errori
	 * @throws CtrlSysException
	 *             eccezione
	 */
	public Vector<StrErroreF24> getErrori() throws CtrlSysException {
		// Null until a check runs, or after a wipe in setContenutoCampo. Files built by storeF24
		// already hold an empty list, so no check runs for them here.
		if (_errori == null) {
			// Controllo non ancora eseguito: lo eseguo ora
			F24Controllo ctrl = new F24Controllo(_f24);
			_errori = new Vector<>();
			ctrl.controlla(_errori);
		}
		return _errori;
	}

	/**
	 * Produce una stringa contenete il riepilogo del file controllato.
	 *
	 * @return riepilogo di testo
	 * @throws CtrlSysException
	 *             eccezione
	 */
	public String getRiepilogo() throws CtrlSysException {
		// Goes through getErrori, so the check runs here if it has not run yet.
		F24Controllo ctrl = new F24Controllo(_f24);
		return ctrl.getRiepilogo(getErrori());
	}

	/**
	 * Restituise in formato testo il file F24.
	 *
	 * @return stringa con il file F24
	 * @throws CtrlSysException
	 *             eccezione
	 */
	public String getStringa() throws CtrlSysException {
		// Records are joined with CRLF in file order: A, then each payment's M followed by its V
		// records, then Z. firma and isFirmato hash exactly this text.
		String stringa_file = _f24.getRecA() + "\r\n";

		for (PagamentoF24 pagamento : _f24.getPagamenti()) {
			stringa_file += pagamento.getRecM() + "\r\n";

			for (String recV : pagamento.getRecsV()) {
				stringa_file += recV + "\r\n";
			}
		}

		stringa_file += _f24.getRecZ() + "\r\n";

		return stringa_file;
	}

	/**
	 * Esegue il calcolo dell'hascode e scrive il valore in chiaro nei dati del
	 * versamento. Prima di poter eseguire questo metodo è necessario aver eseguito
	 * il controllo sul F24 utilizzando altri metodi della classe: controllo.
	 *
	 * @throws CtrlSysException
	 *             eccezione
	 */
	public void firma() throws CtrlSysException {
		// Only a file marked controlled, by getF24Corretto or by loading a file with a matching
		// hash, can be signed.
		if (!isControllato()) {
			throw new CtrlSysException("Non è possibile firmare un file non controllato");
		}

		// The text is converted with the platform default charset. HASH_CODE_CONTR is in the
		// bank-field list, so writing it does not clear the controlled state.
		String hashcode = computeHash(getStringa().getBytes());
		setContenutoCampo(0, 0, "AC", "HASH_CODE_CONTR", hashcode);
	}

	/**
	 * Esegue il calcolo dell'hascode e lo confronta con quello memorizzato nei dati
	 * del versamento. Restituisce falso se il file non risulta controllato.
	 *
	 * @return vero se l'hashcode corrisponde
	 * @throws CtrlSysException
	 *             eccezione
	 */
	public boolean isFirmato() throws CtrlSysException {
		// Without FLAG_CONTROLLATO set to 1 the file counts as unsigned and no hash is computed.
		String flag = getContenutoCampo(0, 0, "AC", "FLAG_CONTROLLATO");
		if (!flag.equals("1")) {
			return false;
		}

		// The hash is recomputed over the current text and compared with the stored 8 characters,
		// so a change to any hashed byte makes them differ.
		String newHashcode = computeHash(getStringa().getBytes());
		String oldHashcode = getContenutoCampo(0, 0, "AC", "HASH_CODE_CONTR");
		return newHashcode.equals(oldHashcode);
	}

	/**
	 * Calcola il codice di controllo del file indicato sostituendo con spazi i
	 * 8 byte dell'hashcode nell'header AC.
	 *
	 * @param contenuto
	 *            contenuto del file
	 * @return valore di hash
	 * @throws CtrlSysException
	 *             eccezione
	 */
	private String computeHash(final byte[] contenuto) throws CtrlSysException {
		int size = contenuto.length;
		// Empty content and content under 7600 bytes are rejected before any reading.
		if (size == 0) {
			throw new CtrlSysException("Attenzione! Il file '" + contenuto + "' è vuoto.");
		}
		if (size < 7600) {
			throw new CtrlSysException("Attenzione! La lunghezza del file '" + contenuto + "' non è un multiplo di 1900.");
		}

		// Definisco lo stream da cui leggere il contenuto del file
		CRC32 crc = new CRC32();
		crc.reset();
		ByteArrayInputStream fin = null;
		boolean finOpened = false;
		try {
			fin = new ByteArrayInputStream(contenuto);

			// Mi preparo a caricare l'oggetto in un buffer di memoria
			finOpened = true;
			// The first read takes 1712 bytes. The next 8 bytes are read but fed to the checksum
			// as eight spaces, so whatever they hold does not change the result; the javadoc
			// places the stored hash there.
			byte[] bufHeader = new byte[1712];
			byte[] bufResto = new byte[65335];

			int bytes_letti = 0;

			while (bytes_letti < size) {
				int bytes_blocco = 0;
				if (bytes_letti == 0) {
					bytes_blocco = fin.read(bufHeader);
					bytes_letti += bytes_blocco;
					crc.update(bufHeader, 0, bytes_blocco);
					// La prima volta devo aggiornare il crc con 8 spazi vuoti
					bytes_blocco = fin.read(bufHeader, 0, 8);
					bytes_letti += bytes_blocco;
					crc.update("        ".getBytes(), 0, 8);
				}
				// The remaining content is read in chunks of up to 65335 bytes and added to the
				// checksum.
				bytes_blocco = fin.read(bufResto);
				bytes_letti += bytes_blocco;
				// A chunk is added only while the running count stays within the content size.
				if (bytes_letti <= size) {
					crc.update(bufResto, 0, bytes_blocco);
				}
			}
		} catch (IOException e) {
			throw new CtrlSysException("computehash(): " + e.getMessage());
		} finally {
			try {
				if (fin != null) {
					if (finOpened) {
						fin.close();
					}
				}
			} catch (IOException e) {
				throw new CtrlSysException("computehash(): " + e.getMessage());
			}
		}

		// The CRC32 value becomes 8 uppercase hex digits, left-padded with zeros; for example
		// 0x1A2B gives 00001A2B.
		String CRCHex = "00000000" + Long.toHexString(crc.getValue()).toUpperCase();
		CRCHex = CRCHex.substring(CRCHex.length() - 8);

		return CRCHex;
	}

	/**
	 * Carica nelle strutture dati l'oggetto FileF24 per esterne elaborazioni. Si
	 * preoccupa di ricorstuire i dati atti alla ridefinizione del file
	 * telematico.
	 *
	 * @param f24
	 *            file F24
	 * @throws CtrlSysException
	 *             eccezione
	 */
	private void loadFile(final FileF24 f24) throws CtrlSysException {
		// A null file is refused before any state is touched.
		if (f24 == null) {
			throw new CtrlSysException("L'oggetto FileF24 è nullo.");
		}

		// The state is reset before the signature test, so a file is controlled only if its own
		// hash matches.
		_isControllato = false;
		_f24 = f24;

		// The layout must be reset for the file's origin before any field is read; the origin
		// F24OnLine_AltreSH is read with the F24OnLine layout.
		StruttureF24.reset(_f24.getFlagOrigine() == Origine.F24OnLine_AltreSH ? Origine.F24OnLine : _f24.getFlagOrigine());

		// A file whose stored hash matches its content is treated as already controlled, so later
		// non-bank writes will clear its bank data.
		if (isFirmato()) {
			_isControllato = true;
		}

		if (_f24.getNumeroPagamenti() == 0) {
			throw new CtrlSysException("Tipologia di file non valida.");
		}

		// Rebuilt data is always marked complete, not temporary.
		_dati = new DatiF24();
		_dati.setTemporaneo(false);
		_dati.setFlagOrigine(_f24.getFlagOrigine());
		_dati.setFornitore(getFornitore());

		// Costruisco i pagamenti
		for (PagamentoF24 pagam : _f24.getPagamenti()) {
			// A payment needs at least one V record, because its model type and possibly its date
			// are read from record 1.
			if (pagam.getNumRecV() == 0) {
				throw new CtrlSysException("Pagamento privo di Record V.");
			}

			DatiPagamento dPagam = new DatiPagamento();
			_dati.getPagamenti().add(dPagam);
			// nRecM is the 1-based position of this payment, matching the numbering of the
			// payments in _f24.
			int nRecM = _dati.getPagamenti().size();
			// The payment's model type is taken from its first V record, while getRiga reads each
			// row with its own record's type.
			String tipoRecV = String.valueOf(pagam.getTipoRecordV(1));
			dPagam.setTipoModello(tipoRecV);

			// contribuente
			boolean isEsercizio = getContenutoCampo(nRecM, 0, "MC", "ESERC_CAV").equals("1");
			dPagam.setContribuente(getContribuente(nRecM), isEsercizio);

			// versante
			String tpVers = getContenutoCampo(nRecM, 0, "MC", "VERS_TIPO");
			// getVersante returns null when the versante fields are blank; the raw VERS_TIPO is
			// passed along with it.
			dPagam.setVersante(this.getVersante(nRecM), tpVers);

			// codice identificativo
			dPagam.setCodiceIdentificativo(getContenutoCampo(nRecM, 0, "MC", "COD_IDENTIFICATIVO").trim());

			// codice fiscale del coobbligato
			dPagam.setCfCoobbligato(getContenutoCampo(nRecM, 0, "MC", "CF_COOBBLIGATO").trim());

			// iban
			dPagam.setIban(getContenutoCampo(nRecM, 0, "MC", "IBAN").trim());

			// Data
			String dtVers = getContenutoCampo(nRecM, 0, "MC", "DT_VERSAMENTO").replaceAll("[-]", "");
			// When the M record has no date, the date of the first V record is used. With the
			// dashes removed from the M form, both arrive as ddMMyyyy.
			if (dtVers.trim().length() == 0) {
				dtVers = getContenutoCampo(nRecM, 1, ("V" + tipoRecV), "DT_VERSAMENTO");
			}

			dPagam.setDataVersamento(dtVers);

			// Every row slot of every V record is read, and each result is passed to addRiga,
			// including slots getRiga returns as null.
			for (int nRecV = 1; nRecV <= pagam.getRecsV().size(); nRecV++) {
				// Types 5 and 8 hold only 28 IVA rows. Other types hold 6 Erario, 4 INPS, 4
				// Regioni and 4 Enti rows, then 7 Accise rows for types 4, 9 and B, or 3 INAIL and
				// 2 Altri rows otherwise.
				if (tipoRecV.equals("5") || tipoRecV.equals("8")) {
					for (int r = 1; r <= 28; r++) {
						dPagam.addRiga(getRiga(nRecM, nRecV, "V", r));
					}

				} else {
					for (int r = 1; r <= 6; r++) {
						dPagam.addRiga(getRiga(nRecM, nRecV, "E", r));
					}
					for (int r = 1; r <= 4; r++) {
						dPagam.addRiga(getRiga(nRecM, nRecV, "I", r));
					}
					for (int r = 1; r <= 4; r++) {
						dPagam.addRiga(getRiga(nRecM, nRecV, "R", r));
					}
					for (int r = 1; r <= 4; r++) {
						dPagam.addRiga(getRiga(nRecM, nRecV, "L", r));
					}
					if ((tipoRecV.equals("4")) || (tipoRecV.equals("9")) || (tipoRecV.equals("B"))) {
						for (int r = 1; r <= 7; r++) {
							dPagam.addRiga(getRiga(nRecM, nRecV, "A", r));
						}
					} else {
						for (int r = 1; r <= 3; r++) {
							dPagam.addRiga(getRiga(nRecM, nRecV, "N", r));
						}
						for (int r = 1; r <= 2; r++) {
							dPagam.addRiga(getRiga(nRecM, nRecV, "M", r));
						}
					}
				}
			}
		}
	}

	/**
	 * Getter degli oggetti con i dati del versamento.
	 * 
	 * @return i dati del F24
	 */
	public DatiF24 getDatiF24() {
		return _dati;
	}

	private Anagrafica getFornitore() throws CtrlSysException {
		Anagrafica anagrafica = null;
		// A trimmed fiscal code of 11 characters is read as a non-natural person and any other
		// length as a natural person, matching the two branches of storeRecA.
		String cfForn = getContenutoCampo(0, 0, "AC", "FORN_CF").trim();

		if (cfForn.length() == 11) {
			AnagPNF anagPnf = new AnagPNF();

			// The non-natural person's values are stored with their padding, while the natural
			// person's values below are trimmed.
			anagPnf.setCodiceFiscale(getContenutoCampo(0, 0, "AC", "FORN_CF"));
			anagPnf.setDenominazione(getContenutoCampo(0, 0, "AC", "FORN_DENOM"));
			anagPnf.setComune_sede_legale(getContenutoCampo(0, 0, "AC", "FORN_COM_SEDE"));
			anagPnf.setProvincia_sede_legale(getContenutoCampo(0, 0, "AC", "FORN_PROV_SEDE"));
			anagPnf.setIndirizzo_sede_legale(getContenutoCampo(0, 0, "AC", "FORN_INDIR_SEDE"));
			anagPnf.setCap_sede_legale(getContenutoCampo(0, 0, "AC", "FORN_CAP_SEDE"));

			anagPnf.setComune_fiscale(getContenutoCampo(0, 0, "AC", "FORN_COM_DOMFISC"));
			anagPnf.setProvincia_fiscale(getContenutoCampo(0, 0, "AC", "FORN_PROV_DOMFISC"));
			anagPnf.setIndirizzo_fiscale(getContenutoCampo(0, 0, "AC", "FORN_INDIR_DOMFISC"));
			anagPnf.setCap_fiscale(getContenutoCampo(0, 0, "AC", "FORN_CAP_DOMFISC"));
			anagrafica = anagPnf;
		} else {
			AnagPF anagPf = new AnagPF();

			anagPf.setCodiceFiscale(getContenutoCampo(0, 0, "AC", "FORN_CF").trim());

			anagPf.setCognome(getContenutoCampo(0, 0, "AC", "FORN_COGN").trim());
			anagPf.setNome(getContenutoCampo(0, 0, "AC", "FORN_NOME").trim());
			anagPf.setSesso(getContenutoCampo(0, 0, "AC", "FORN_SESSO").trim());
			anagPf.setData_nascita(getContenutoCampo(0, 0, "AC", "FORN_DT_NASC").trim());
			anagPf.setComune_nascita(getContenutoCampo(0, 0, "AC", "FORN_COM_NASC").trim());
			anagPf.setProvincia_nascita(getContenutoCampo(0, 0, "AC", "FORN_PROV_NASC").trim());
			anagPf.setComune_residenza(getContenutoCampo(0, 0, "AC", "FORN_COM_RESID").trim());
			anagPf.setProvincia_residenza(getContenutoCampo(0, 0, "AC", "FORN_PROV_RESID").trim());
			anagPf.setIndirizzo_residenza(getContenutoCampo(0, 0, "AC", "FORN_INDIR_RESID").trim());
			anagPf.setCap_residenza(getContenutoCampo(0, 0, "AC", "FORN_CAP_RESID").trim());

			anagrafica = anagPf;

		}
		return anagrafica;
	}

	/**
	 * Metodo utilizzato dal metodo loadFile per reperire il contribuente.
	 * 
	 * @param nRecM
	 *            riferimento al record M (indica una numerazione progressiva)
	 * @return anagrafica di un contribuente
	 * @throws CtrlSysException
	 *             eccezione
	 */
	private Anagrafica getContribuente(final int nRecM) throws CtrlSysException {
		Anagrafica anagrafica = null;

		// The same rule applies to the contributor: 11 trimmed characters mean a non-natural
		// person.
		String cfContrib = getContenutoCampo(nRecM, 0, "MC", "CONTR_CF").trim();
		if (cfContrib.length() == 11) {
			// Contribuente persona non fisica
			AnagPNF anagPnf = new AnagPNF();

			anagPnf.setCodiceFiscale(getContenutoCampo(nRecM, 0, "MC", "CONTR_CF"));
			anagPnf.setDenominazione(getContenutoCampo(nRecM, 0, "MC", "CONTR_DENOM"));

			// The M record holds no registered office, so those fields are set empty. The
			// CONTR_*_RESID fields hold the fiscal domicile written by storeRecM.
			anagPnf.setComune_sede_legale("");
			anagPnf.setProvincia_sede_legale("");
			anagPnf.setIndirizzo_sede_legale("");
			anagPnf.setCap_sede_legale("");

			anagPnf.setComune_fiscale(getContenutoCampo(nRecM, 0, "MC", "CONTR_COM_RESID"));
			anagPnf.setProvincia_fiscale(getContenutoCampo(nRecM, 0, "MC", "CONTR_PROV_RESID"));
			anagPnf.setIndirizzo_fiscale(getContenutoCampo(nRecM, 0, "MC", "CONTR_INDIR_RESID"));
			anagPnf.setCap_fiscale(getContenutoCampo(nRecM, 0, "MC", "CONTR_CAP_RESID"));

			// telefono
			anagPnf.setTelefono(getContenutoCampo(nRecM, 0, "MC", "CONTR_TEL"));

			anagrafica = anagPnf;
		} else {
			AnagPF anagPf = new AnagPF();

			anagPf.setCodiceFiscale(getContenutoCampo(nRecM, 0, "MC", "CONTR_CF").trim());

			anagPf.setCognome(getContenutoCampo(nRecM, 0, "MC", "CONTR_COGN").trim());
			anagPf.setNome(getContenutoCampo(nRecM, 0, "MC", "CONTR_NOME").trim());
			anagPf.setSesso(getContenutoCampo(nRecM, 0, "MC", "CONTR_SESSO").trim());
			anagPf.setData_nascita(getContenutoCampo(nRecM, 0, "MC", "CONTR_DT_NASC").trim());
			anagPf.setComune_nascita(getContenutoCampo(nRecM, 0, "MC", "CONTR_COM_NASC").trim());
			anagPf.setProvincia_nascita(getContenutoCampo(nRecM, 0, "MC", "CONTR_PROV_NASC").trim());
			anagPf.setComune_residenza(getContenutoCampo(nRecM, 0, "MC", "CONTR_COM_RESID").trim());
			anagPf.setProvincia_residenza(getContenutoCampo(nRecM, 0, "MC", "CONTR_PROV_RESID").trim());
			anagPf.setIndirizzo_residenza(getContenutoCampo(nRecM, 0, "MC", "CONTR_INDIR_RESID").trim());
			anagPf.setCap_residenza(getContenutoCampo(nRecM, 0, "MC", "CONTR_CAP_RESID").trim());

			// telefono
			anagPf.setTelefono(getContenutoCampo(nRecM, 0, "MC", "CONTR_TEL").trim());

			// e-mail
			anagPf.setE_mail(getContenutoCampo(nRecM, 0, "MC", "VERSANTE_EMAIL").trim());

			anagrafica = anagPf;
		}
		return anagrafica;
	}

	private AnagPF getVersante(final int nRecM) throws CtrlSysException {
		// Every versante field is read from the M record and trimmed.
		AnagPF anagPf = new AnagPF();
		anagPf.setCodiceFiscale(getContenutoCampo(nRecM, 0, "MC", "VERS_CF").trim());

		anagPf.setCognome(getContenutoCampo(nRecM, 0, "MC", "VERS_COGN").trim());
		anagPf.setNome(getContenutoCampo(nRecM, 0, "MC", "VERS_NOME").trim());
		anagPf.setSesso(getContenutoCampo(nRecM, 0, "MC", "VERS_SESSO").trim());
		anagPf.setData_nascita(getContenutoCampo(nRecM, 0, "MC", "VERS_DT_NASC").trim());
		anagPf.setComune_nascita(getContenutoCampo(nRecM, 0, "MC", "VERS_COM_NASC").trim());
		anagPf.setProvincia_nascita(getContenutoCampo(nRecM, 0, "MC", "VERS_PROV_NASC").trim());

		// dettagli di residenza
		anagPf.setComune_residenza(getContenutoCampo(nRecM, 0, "MC", "VERS_COM_RESID").trim());
		anagPf.setProvincia_residenza(getContenutoCampo(nRecM, 0, "MC", "VERS_PROV_RESID").trim());
		anagPf.setIndirizzo_residenza(getContenutoCampo(nRecM, 0, "MC", "VERS_INDIR_RESID").trim());
		anagPf.setCap_residenza(getContenutoCampo(nRecM, 0, "MC", "VERS_CAP_RESID").trim());

		// storeRecM writes no phone for the versante, so it is set empty.
		anagPf.setTelefono("");

		// e-mail
		anagPf.setE_mail(getContenutoCampo(nRecM, 0, "MC", "VERSANTE_EMAIL").trim());

		// A blank fiscal code, surname and name together mean no versante, reported as null.
		if ((anagPf.getCodiceFiscale() + anagPf.getCognome() + anagPf.getNome()).equals("")) {
			// Non presente il versante
			anagPf = null;
		}

		return anagPf;
	}

	private RigaF24 getRiga(final int nRecM, final int nRecV, final String sezione, final int nRow) throws CtrlSysException {
		// The row layout depends on the type of this V record, which can differ from the payment
		// type taken from record 1.
		char tpRecV = _f24.getPagamento(nRecM).getTipoRecordV(nRecV);
		RigaErario rErario;
		RigaInps rInps;
		RigaRegioni rRegioni;
		RigaEnti rEnti;
		RigaInail rInail;
		RigaAltri rAltri;
		RigaAccise rAccise;
		RigaIva rIva;
		RigaF24 riga = null;

		if (sezione.equals("E")) { // Erario
			rErario = new RigaErario();
			String codTributo = (getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "E_R" + nRow + "_C1"));
			rErario.setCodTributo(codTributo);

			// For types 3, 4 and 9, office and act are per-row columns C4 and C5, and debit and
			// credit sit in C6 and C7.
			if (tpRecV == '3' || tpRecV == '4' || tpRecV == '9') {
				rErario.setRegioneProvincia(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "E_R" + nRow + "_C2"));
				rErario.setAnnoRif(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "E_R" + nRow + "_C3"));
				rErario.setCodUffFinanziario(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "E_R" + nRow + "_C4").trim());
				rErario.setCodAtto(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "E_R" + nRow + "_C5").trim());
				rErario.setDebito(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "E_R" + nRow + "_C6"));
				rErario.setCredito(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "E_R" + nRow + "_C7"));

			} else if (tpRecV == 'A' || tpRecV == 'B') {
				// For types A and B, office and act are record-level fields, read only when the
				// tribute allows them. The row columns shift to C2 certificate number, C3
				// region/province, C4 year, C5 debit and C6 credit.
				try {
					// Se il codice tributo non è impostato non lo cerco
					// nella tabella dei tributi
					if (codTributo.trim().length() > 0) {
						StrTributoErario strTrib = ListaTributiErario
								.getTributo(codTributo);
						// A code missing from the main tribute list is looked up in the crediti PA
						// list.
						if (strTrib == null) {
							strTrib = ListaTributiErario
									.getTributoCreditiPA(codTributo);
						}
						// Se esiste
						if (strTrib != null) {
							if ((strTrib.withCodUfficio() == ValoreAmmesso.SI)
									|| strTrib.withCodUfficio() == ValoreAmmesso.Facoltativo) {
								rErario.setCodUffFinanziario(getContenutoCampo(
										nRecM, nRecV, "V" + tpRecV, "COD_UFF").trim());
							}

							if (strTrib.withCodAtto() == ValoreAmmesso.SI
									|| strTrib.withCodAtto() == ValoreAmmesso.Facoltativo) {
								rErario.setCodAtto(getContenutoCampo(nRecM, nRecV,
										"V" + tpRecV, "COD_ATTO").trim());
							}

							// verifico il campo in base al tributo
							if ((strTrib.getCreditiPA().equals("S"))
									&& strTrib.getFlagCompen().equals("2")) {
								// The certificate number is read only for crediti PA tributes
								// whose compensation flag is 2, the same test
								// isPagamentoConCreditiPA uses.
								rErario.setNumCert(getContenutoCampo(nRecM, nRecV,
										"V" + tpRecV, "E_R" + nRow + "_C2"));
							}
						}
					}

					rErario.setRegioneProvincia(getContenutoCampo(nRecM, nRecV, "V"
							+ tpRecV, "E_R" + nRow + "_C3"));
					rErario.setAnnoRif(getContenutoCampo(nRecM, nRecV, "V" + tpRecV,
							"E_R" + nRow + "_C4"));
					rErario.setDebito(getContenutoCampo(nRecM, nRecV, "V" + tpRecV,
							"E_R" + nRow + "_C5"));
					rErario.setCredito(getContenutoCampo(nRecM, nRecV, "V" + tpRecV,
							"E_R" + nRow + "_C6"));
				} catch (IOException e) {
					throw new CtrlSysException(e.toString());
				}
			}
			riga = rErario;

		} else if (sezione.equals("I")) { // Inps
			rInps = new RigaInps();
			rInps.setCodSede(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "I_R" + nRow + "_C1"));
			rInps.setCausale(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "I_R" + nRow + "_C2").trim());
			rInps.setMatricola(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "I_R" + nRow + "_C3").trim());
			rInps.setRifDa(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "I_R" + nRow + "_C4"));
			rInps.setRifA(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "I_R" + nRow + "_C5"));
			rInps.setDebito(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "I_R" + nRow + "_C6"));
			rInps.setCredito(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "I_R" + nRow + "_C7"));
			riga = rInps;

		} else if (sezione.equals("R")) { // Regioni
			rRegioni = new RigaRegioni();
			rRegioni.setCodRegione(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "R_R" + nRow + "_C1"));
			rRegioni.setCodTributo(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "R_R" + nRow + "_C2"));
			rRegioni.setRateazione(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "R_R" + nRow + "_C3"));
			rRegioni.setAnnoRif(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "R_R" + nRow + "_C4"));
			rRegioni.setDebito(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "R_R" + nRow + "_C5"));
			rRegioni.setCredito(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "R_R" + nRow + "_C6"));
			riga = rRegioni;

		} else if (sezione.equals("L")) { // Enti
			String codTrib = getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "L_R" + nRow + "_C8");
			rEnti = new RigaEnti();
			rEnti.setCodEnte(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "L_R" + nRow + "_C1").trim());
			// Check columns count as set only when they hold 1.
			rEnti.setChkRavvedimento(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "L_R" + nRow + "_C2").equals("1"));
			rEnti.setChkImmobVariati(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "L_R" + nRow + "_C3").equals("1"));
			rEnti.setChkAcconto(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "L_R" + nRow + "_C4").equals("1"));
			rEnti.setChkSaldo(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "L_R" + nRow + "_C5").equals("1"));
			rEnti.setNumImmobili(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "L_R" + nRow + "_C6"));
			rEnti.setCreditoICI(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "L_R" + nRow + "_C7"));

			rEnti.setCodTributo(codTrib);
			rEnti.setRateazione(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "L_R" + nRow + "_C9"));
			rEnti.setAnnoRif(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "L_R" + nRow + "_C10"));
			rEnti.setDebito(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "L_R" + nRow + "_C11"));
			rEnti.setCredito(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "L_R" + nRow + "_C12"));

			// Il codice operazione viene letto solo se obbligatorio per il tributo
			if ((tpRecV == 'A' || tpRecV == 'B') && (codTrib.trim().length() > 0)) {
				// The operation id is read only for A and B records with a tribute code, and only
				// when that tribute requires it.
				try {
					StrTributoEntiLoc strTribEnti = ListaTributiEntiLocali.getTributo(codTrib);
					if ((strTribEnti != null) && strTribEnti.isIdObblig()) {
						rEnti.setIdOperazione(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "IDENT_OPERAZ").trim());
					}
				} catch (IOException e) {
					throw new CtrlSysException(e.toString());
				}
			}
			riga = rEnti;

		} else if (sezione.equals("N")) { // Inail
			rInail = new RigaInail();
			rInail.setCodSede(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "N_R" + nRow + "_C1").trim());
			rInail.setNroPosAss(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "N_R" + nRow + "_C2").trim());
			rInail.setCodControlloPA(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "N_R" + nRow + "_C3").trim());
			rInail.setNroRif(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "N_R" + nRow + "_C4").trim());
			rInail.setCausale(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "N_R" + nRow + "_C5").trim());
			rInail.setDebito(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "N_R" + nRow + "_C6"));
			rInail.setCredito(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "N_R" + nRow + "_C7"));
			riga = rInail;

		} else if (sezione.equals("M")) { // Altri Enti
			rAltri = new RigaAltri();
			// The entity code is one record-level field shared by every Altri row of the record.
			rAltri.setCodEnte(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "M_CODICE"));
			rAltri.setCodSede(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "M_R" + nRow + "_C1").trim());
			rAltri.setCausale(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "M_R" + nRow + "_C2").trim());
			rAltri.setCodPosAss(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "M_R" + nRow + "_C3").trim());
			rAltri.setRifDa(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "M_R" + nRow + "_C4"));
			rAltri.setRifA(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "M_R" + nRow + "_C5"));
			rAltri.setDebito(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "M_R" + nRow + "_C6"));
			rAltri.setCredito(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "M_R" + nRow + "_C7"));
			riga = rAltri;

		} else if (sezione.equals("A")) { // Accisa
			rAccise = new RigaAccise();
			String codEnteAcc = getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "A_R" + nRow + "_C1").trim();
			rAccise.setCodEnte(codEnteAcc);
			rAccise.setSiglaProv(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "A_R" + nRow + "_C2").trim());
			String codTribAcc = getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "A_R" + nRow + "_C3").trim();
			rAccise.setCodTributo(codTribAcc);
			rAccise.setIdentificativo(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "A_R" + nRow + "_C4").trim());

			// Accise columns differ by record type. Type 4 has the period in C5 and debit in C6;
			// type 9 has rate, period, office, act and debit in C5 to C9; type B has rate, period
			// and debit in C5 to C7, with office and act from the record-level Accise fields when
			// allowed.
			if (tpRecV == '4') {
				rAccise.setPeriodoRif(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "A_R" + nRow + "_C5").trim());
				rAccise.setDebito(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "A_R" + nRow + "_C6"));

			} else if (tpRecV == '9') {
				rAccise.setRateazione(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "A_R" + nRow + "_C5").trim());
				rAccise.setPeriodoRif(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "A_R" + nRow + "_C6").trim());
				rAccise.setCodUff(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "A_R" + nRow + "_C7").trim());
				rAccise.setCodAtto(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "A_R" + nRow + "_C8").trim());
				rAccise.setDebito(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "A_R" + nRow + "_C9"));

			} else if (tpRecV == 'B') {
				try {
					if (codTribAcc.trim().length() > 0) {
						StrTributoAccise strTribAcc = ListaTributiAccise.getTributo(codEnteAcc, codTribAcc);
						if (strTribAcc != null) {
							if ((strTribAcc.withCodUfficio() == ValoreAmmesso.SI)
									|| strTribAcc.withCodUfficio() == ValoreAmmesso.Facoltativo) {
								rAccise.setCodUff(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "COD_UFF_ACCISE").trim());
							}

							if ((strTribAcc.withCodAtto() == ValoreAmmesso.SI)
									|| strTribAcc.withCodAtto() == ValoreAmmesso.Facoltativo) {
								rAccise.setCodAtto(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "COD_ATTO_ACCISE").trim());
							}
						}
					}
					rAccise.setRateazione(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "A_R" + nRow + "_C5").trim());
					rAccise.setPeriodoRif(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "A_R" + nRow + "_C6").trim());
					rAccise.setDebito(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "A_R" + nRow + "_C7"));
				} catch (IOException e) {
					throw new CtrlSysException(e.toString());
				}
			}
			riga = rAccise;

		} else if (sezione.equals("V")) {
			// --------------------------------------------------------------------
			// Verifico l'IVA in base al tipo di codici da restituire
			// --------------------------------------------------------------------
			String codTributo = (getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "V_R" + nRow + "_C3")).trim();

			rIva = new RigaIva();
			rIva.setCodTributo(codTributo);

			try {
				// Office and act are read from the record only for type 8 records, and only when
				// the tribute list allows them.
				if ((tpRecV == '8') && (codTributo.trim().length() > 0)) {
					StrTributoIvaUe strTrib = ListaTributiIvaUe.getTributo(codTributo);
					// Se Esiste
					if (strTrib != null) {
						if ((strTrib.withCodUfficio() == ValoreAmmesso.SI)
								|| strTrib.withCodUfficio() == ValoreAmmesso.Facoltativo) {
							rIva.setCodUfficio(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "COD_UFF"));
						}

						if ((strTrib.withCodAtto() == ValoreAmmesso.SI)
								|| (strTrib.withCodAtto() == ValoreAmmesso.Facoltativo)) {
							rIva.setCodAtto(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "COD_ATTO").trim());
						}
					}
				}
			} catch (IOException e) {
				throw new CtrlSysException(e.toString());
			}

			rIva.setTipo(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "V_R" + nRow + "_C1").trim());
			rIva.setElemIdent(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "V_R" + nRow + "_C2").trim());
			rIva.setAnnoRif(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "V_R" + nRow + "_C4").trim());
			rIva.setDebito(getContenutoCampo(nRecM, nRecV, "V" + tpRecV, "V_R" + nRow + "_C5"));
			riga = rIva;

		} else {
			throw new CtrlSysException("Tipo sezione '" + sezione + "' non valida.");
		}

		// A slot whose credit and debit sum to zero counts as empty and is returned as null.
		if ((riga != null) && ((Long.parseLong(riga.getCredito()) + Long.parseLong(riga.getDebito())) == 0)) {
			riga = null;
		}
		return riga;
	}

	/**
	 * Indica se il pagamento contiene almeno una riga Erario con un tributo
	 * relativo ai crediti PA.
	 * 
	 * @param pagamento
	 *            oggetto contenete il dettaglio del pagamento
	 * @return vero se presente almeno un tributo crediti PA
	 */
	public static boolean isPagamentoConCreditiPA(final PagamentoF24 pagamento) {
		RecordV rec;
		// Scans the V records in order and answers true at the first Erario row whose tribute is a
		// crediti PA tribute with compensation flag 2.
		int numRecV = pagamento.getNumRecV();
		for (int prRecV = 1; prRecV <= numRecV; prRecV++) {
			rec = new RecordV(pagamento.getRecV(prRecV));
			char tpRecV = rec.getTipoMod().charAt(0);
			// The first record that is not type A or B ends the scan with false, even if later
			// records would match.
			if ((tpRecV != 'A') && (tpRecV != 'B')) {
				return false;
			}
			// Any exception while parsing a record or looking up its tributes skips that record
			// and moves on to the next one.
			try {
				SezioneErario sez = new SezioneErario(tpRecV, rec.getSezioniTutte());
				for (int nR = 0; nR < sez.getNRows(); nR++) {
					RigaErario re = (RigaErario) sez.getRighe().elementAt(nR);
					StrTributoErario strTrib = ListaTributiErario.getTributoCreditiPA(re.getCodTributo());
					if (strTrib != null) {
						if (strTrib.getCreditiPA().equals("S") && strTrib.getFlagCompen().equals("2")) {
							return true;
						}
					}
				}
			} catch (Exception e) {
			}
		}
		return false;
	}
}
