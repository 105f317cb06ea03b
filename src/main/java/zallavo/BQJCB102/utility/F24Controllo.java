package zallavo.BQJCB102.utility;

import zallavo.BQJCB102.main.CtrlFile;
import zallavo.BQJCB102.strutture.FileF24;
import zallavo.BQJCB102.strutture.StrErroreF24;
import java.util.Vector;
import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.models.StrField;
import talvalix.BQJAA000.models.StruttureF24;
import talvalix.BQJAA000.utility.Stringhe;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import talvalix.BQJAA000.models.BreakPagamException;
import zallavo.BQJCB102.config.ListaProvincie;
import talvalix.BQJAA000.models.Origine;
import java.io.IOException;
import java.util.Calendar;
import zallavo.BQJCB102.config.ListaBancheConv;
import zallavo.BQJCB102.config.ListaCoobbligato;
import zallavo.BQJCB102.strutture.StrCodice;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import talvalix.BQJAA000.utility.CTRL_CIN;
import zallavo.BQJCB102.config.ListaTributiAccise;
import zallavo.BQJCB102.config.ListaTributiEntiLocali;
import zallavo.BQJCB102.config.ListaTributiErario;
import zallavo.BQJCB102.config.ListaTributiIvaUe;
import zallavo.BQJCB102.config.ListaTributiRegioni;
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
import zallavo.BQJCB102.strutture.SezF24;
import zallavo.BQJCB102.strutture.SezioneAccise;
import zallavo.BQJCB102.strutture.SezioneAltri;
import zallavo.BQJCB102.strutture.SezioneEnti;
import zallavo.BQJCB102.strutture.SezioneErario;
import zallavo.BQJCB102.strutture.SezioneIVA;
import zallavo.BQJCB102.strutture.SezioneInail;
import zallavo.BQJCB102.strutture.SezioneInps;
import zallavo.BQJCB102.strutture.SezioneRegioni;
import zallavo.BQJCB102.strutture.StrTributoAccise;
import zallavo.BQJCB102.strutture.StrTributoEntiLoc;
import zallavo.BQJCB102.strutture.StrTributoErario;
import zallavo.BQJCB102.strutture.StrTributoIvaUe;
import zallavo.BQJCB102.strutture.StrTributoRegioni;
import zallavo.BQJCB102.config.ListaAltriEnti;
import zallavo.BQJCB102.config.ListaCausaliAltriEnti;
import zallavo.BQJCB102.config.ListaSediCovip;
import zallavo.BQJCB102.config.ListaSediEnpals;
import zallavo.BQJCB102.strutture.StrCausaleAltriEnti;
import zallavo.BQJCB102.strutture.StrEnte;
import zallavo.BQJCB102.config.ListaComuni;
import zallavo.BQJCB102.config.ListaEntiLocali;
import zallavo.BQJCB102.config.ListaEntiT3;
import zallavo.BQJCB102.config.ListaRegioni;
import zallavo.BQJCB102.config.ListaUffici;
import zallavo.BQJCB102.config.ListaSediInail;
import zallavo.BQJCB102.config.ListaCausaliInps;
import zallavo.BQJCB102.config.ListaSediInps;
import zallavo.BQJCB102.strutture.StrCausaleInps;
import zallavo.BQJCB102.config.ListaEntiAccise;

/*
 * Validation of F24 record fields: checks the format of the fields and
 * collects the errors found.
 */
public class F24Controllo {
  public static final String ELENCO_TRIBUTI_SUCCESSIONI = "[1530][1531][1532][1533][1534][1535][1536][1537]";

  private int _oldPerc = 0;
  public static final String PERIODO_1_COMPENSAZ_INIZIO = "0615";
  public static final String PERIODO_1_COMPENSAZ_FINE = "0916";
  public static final String PERIODO_2_COMPENSAZ_INIZIO = "1116";
  public static final String PERIODO_2_COMPENSAZ_FINE = "1228";
  public static final long maxCompensazioni = 51645690L;
  public static final long maxCompensazioni01012014 = 70000000L;
  public static final int MAX_RECORD_V_x_M = 2800;
  // Insieme i dati contenuti in file.
  private FileF24 F24 = null;
  private String fieldRiepilogo = null;
  public static final int rcOK = 0;
  public static final int rcWarning = 4;
  public static final int rcError = 8;
  public static final int rcSystemError = 16;
  // RETURN CODE finale
  private int maxRc = 0;
  // definizione del tracciato
  private String _NumericDefault = null;
  private String _StringDefault = null;
  /**
   * Holds the first contributor CF seen across calls, so one instance must be used for a single
   * file only. It stays empty until a payment in a rateal flow is checked.
   */
  private String oldCfContr = "";  // memorizza il precedente codice fiscale del contribuente
  private String oldCfVers = "";   // memorizza il precedente codice fiscale del versante
  /**
   * Holds the first IBAN seen for a non-zero balance in an intermediary flow. If that first IBAN
   * was empty, the next non-empty IBAN replaces it on a later call.
   */
  private String oldIban = "";   // memorizza il precedente iban del conto bancario del versante
  // Chiede il cancella dei controlli effettuati sul file fiscale f24
  public static volatile Boolean _annulla = new Boolean(false);

  public F24Controllo(FileF24 f24) throws CtrlSysException {
    _annulla = new Boolean(false);
    _oldPerc = CtrlFile.getPercentuale();
    this.F24 = f24;
    if (F24 == null) throw new CtrlSysException("Errore di attivazione F24Controllo(), il file è inesistente.");
  }

  /**
   * add a new error to list. Return rc (0, 4, 8 or 16) to place in maxRc
   * @param errore StrErroreF24
   * @param errors Vector
   * @return int
   */
  private static int addError(StrErroreF24 errore, Vector<StrErroreF24> errors) {
    errors.addElement(errore);
    int rc = rcOK;
    if (errore.getTipo() == 'W')
      rc = rcWarning;
    else if (errore.getTipo() == 'E')
      rc = rcError;
    else if (errore.getTipo() == 'S')
      rc = rcSystemError;
    return rc;
  }

  /**
   * add suggestion string to last error added
   * @param str String
   * @param errors Vector
   */
  private static void addSuggerimentiOnLastError(String str, Vector<StrErroreF24> errors) {
    StrErroreF24 errore = errors.elementAt(errors.size() - 1);
    errore.addSuggerimenti(str);
  }

  /**
   * check format and valued or notvalued attributes
   * @param TipoRecord String
   * @param strField StrField
   * @param valore String
   * @throws CtrlFieldException
   */
  private void checkFormato(String TipoRecord, StrField strField,
                            String valore) throws
      CtrlFieldException {
    if (strField == null || valore == null) return;
    if (strField.getTipoErroreFormale() != 'W' &&
        strField.getTipoErroreFormale() != 'E' &&
        strField.getTipoErroreFormale() != 'S') return;

    // error if value contains a NUL, CR or LF char

    int i =
        valore.indexOf("\0");
    if (i == -1)
      i = valore.indexOf("\r");
    if (i == -1)
      i = valore.indexOf("\n");
    if (i > -1) {
      String appo = valore.replaceAll("\u0000", "\u00bf");
      appo = appo.replaceAll("\r", "\u00bf");
      appo = appo.replaceAll("\n", "\u00bf");
      throw new CtrlFieldException('E', 10, TipoRecord, strField.getCodice(),
                                   appo,
                                   "il carattere indicato a posizione " + (i + 1) + ", non è ammesso");
    }

    // check known range values
    if (strField.getRange().length() > 0) {
      if (strField.getRange().equalsIgnoreCase("spaces")) {
        if (valore.trim().length() != 0)
          throw new CtrlFieldException(strField.getTipoErroreFormale(), 3,
                                       TipoRecord,
                                       strField.getCodice(), valore, "impostare a SPAZI");
      }
      else if (strField.getRange().equalsIgnoreCase("zeroes")) {
        if (Stringhe.removeHeadingZeroes(valore).length() != 0)
          throw new CtrlFieldException(strField.getTipoErroreFormale(), 3,
                                       TipoRecord,
                                       strField.getCodice(), valore, "impostare a ZERO");
      }
      else if (strField.getRange().equalsIgnoreCase("obblig")) {
        if (strField.getTipologia().equals("AN")) {
          if (valore.trim().length() == 0)
            throw new CtrlFieldException(strField.getTipoErroreFormale(), 4,
                                         TipoRecord,
                                         strField.getCodice(), valore, "");
        }
        else if (strField.getTipologia().equals("NU")) {
          if (Stringhe.removeHeadingZeroes(valore).length() == 0)
            throw new CtrlFieldException(strField.getTipoErroreFormale(), 4,
                                         TipoRecord,
                                         strField.getCodice(), valore,
                                         "indicare un valore maggiore di ZERO");
        }
      }
      else if (strField.getRange().indexOf("'" + valore + "'") == -1) {
        String msg;
        if (strField.getRange().length() > strField.getLunghezza() + 2)
          msg = "atteso uno dei seguenti valori " + strField.getRange();
        else
          msg =
              "indicare obbligatoriamente il valore indicato tra gli apici " +
              strField.getRange();
        throw new CtrlFieldException(strField.getTipoErroreFormale(), 5,
                                     TipoRecord,
                                     strField.getCodice(), valore, msg);
      }
    }

    // check type of values
    if (strField.getTipologia().equals("NU")) {
      if (!Stringhe.isNumeric(valore))
        throw new CtrlFieldException(strField.getTipoErroreFormale(), 2,
                                     TipoRecord,
                                     strField.getCodice(), valore, "richiesto formato numerico");
    }
    else if (strField.getTipologia().equals("AN")) {
      if (valore.trim().length() > 0 && valore.charAt(0) == ' '
              && !strField.getCodice().equalsIgnoreCase("CONTO"))
        throw new CtrlFieldException(strField.getTipoErroreFormale(), 2,
                                     TipoRecord,
                                     strField.getCodice(), valore, "indicare il valore allineato a sinistra");
    }
    else if (strField.getTipologia().equals("NF")) {
      for (i = 0; i < valore.length(); i++) {
        if ("01234567890., ".indexOf(valore.charAt(i)) == -1)
          throw new CtrlFieldException(strField.getTipoErroreFormale(), 2,
                                       TipoRecord,
                                       strField.getCodice(), valore,
                                       "carattere '" + valore.charAt(i) +
                                       "' non ammesso");
      }
    }
  }

  /**
   * Check that field is not valued. Return false if it is
   * @param prPag int
   * @param prRecV int
   * @param TipoRecord String
   * @param NomeCampo String
   * @param errors Vector
   * @return boolean
   * @throws CtrlSysException
   */
  private boolean verificaNonValorizzato(int prPag, int prRecV,
                                         String TipoRecord, String NomeCampo,
                                         Vector<StrErroreF24> errors) throws
      CtrlSysException {
    String valore = getContenutoCampo(prPag, prRecV, TipoRecord, NomeCampo);
    return verificaNonValorizzato(TipoRecord, NomeCampo, valore, errors);
  }

  /**
   * Check that field is not valued. Return false if it is
   * @param TipoRecord String
   * @param NomeCampo String
   * @param valore String
   * @param errors Vector
   * @return boolean
   * @throws CtrlSysException
   */
  public static boolean verificaNonValorizzato(String TipoRecord,
                                         String NomeCampo, String valore,
                                         Vector<StrErroreF24> errors) throws
      CtrlSysException {
    StrErroreF24 errore = null;
    StrField field = StruttureF24.getStrField(TipoRecord, NomeCampo);
    if (field.getTipoErroreFormale() == ' ')
      return true;
    if (field.getTipologia().equals("NU") &&
        Stringhe.removeHeadingZeroes(valore).length() != 0) {
      errore = new StrErroreF24('E', 3, TipoRecord, NomeCampo, valore);
      errore.addSuggerimenti("impostare a zero");
      addError(errore, errors);
      return false;
    }
    if (field.getTipologia().equals("AN") &&
        valore.replaceAll(" ", "").length() != 0) {
      errore = new StrErroreF24('E', 3, TipoRecord, NomeCampo, valore);
      errore.addSuggerimenti("impostare a spazi");
      addError(errore, errors);
      return false;
    }
    if (field.getTipologia().equals("NF") &&
        (!valore.startsWith("0,00") || !valore.trim().equals("0,00"))) {
      errore = new StrErroreF24('E', 3, TipoRecord, NomeCampo, valore);
      errore.addSuggerimenti("impostare a 0,00 allineato a sinistra");
      addError(errore, errors);
      return false;
    }
    return true;
  }

  /**
   * Check if field is valued. Return blank string if not
   * @param prPag int
   * @param prRecV int
   * @param TipoRecord String
   * @param NomeCampo String
   * @param errors Vector
   * @return String
   * @throws CtrlSysException
   */
  private String getCampoObbligatorio(int prPag, int prRecV, String TipoRecord,
                                      String NomeCampo, Vector<StrErroreF24> errors) throws
      CtrlSysException {
    String valore = getContenutoCampo(prPag, prRecV, TipoRecord, NomeCampo);
    return getCampoObbligatorio(TipoRecord, NomeCampo, valore, errors);
  }

  /**
   * Check if field is valued. Return blank string if not
   * @param TipoRecord String
   * @param NomeCampo String
   * @param valore String
   * @param errors Vector
   * @return String
   * @throws CtrlSysException
   */
  private String getCampoObbligatorio(String TipoRecord,
                                      String NomeCampo, String valore,
                                      Vector<StrErroreF24> errors) throws CtrlSysException {
    StrErroreF24 errore = null;
    StrField field = StruttureF24.getStrField(TipoRecord, NomeCampo);

    if (field.getTipologia().equals("NU") &&
        Stringhe.removeHeadingZeroes(valore).length() == 0) {
      errore = new StrErroreF24('E', 4, TipoRecord, NomeCampo, valore);
      errore.addSuggerimenti("indicare un valore maggiore di ZERO");
      addError(errore, errors);
      return "";
    }
    if (field.getTipologia().equals("AN") && valore.trim().length() == 0) {
      errore = new StrErroreF24('E', 4, TipoRecord, NomeCampo, valore);
      errore.addSuggerimenti("indicare un valore congruente ed allineato a sinistra");
      addError(errore, errors);
      return "";
    }
    if (field.getTipologia().equals("NF") && valore.trim().length() == 0) {
      errore = new StrErroreF24('E', 4, TipoRecord, NomeCampo, valore);
      errore.addSuggerimenti("indicare l'importo formattato del pagamento, allineato a sinistra");
      addError(errore, errors);
      return "";
    }
    return valore;
  }

	public void controlla(Vector<StrErroreF24> errors) throws CtrlSysException {
		// The flag is reset at each run; it is read between steps so a cancel from outside stops
		// the check with an exception.
		_annulla = new Boolean(false);
		if (F24 == null) {
			throw new CtrlSysException("Oggetto F24 non inizializzato.");
		}

		// 1. Determina il numero di steps che dovranno essere eseguiti
		StruttureF24.reset(F24.getFlagOrigine());


		StrErroreF24 errore = null;
		int nPagam   = F24.getNumeroPagamenti(); // numero dei record M
		int nModelli = 0; // numero totale (cumulativo) dei record V
		for (int np=1; np<=nPagam; np++) {
			if (_annulla.booleanValue())
				throw new CtrlSysException("Operazione annullata dall'utente.");

			nModelli += F24.getPagamento(np).getNumRecV();
		}

		// Each record costs two steps (formal and relation) plus 2 final steps: 2 payments with 3
		// models give 2 + 4 + 6 + 2 = 14.
		int totSteps = 0;
		// controlli A e Z:
		totSteps += 2;
		// controlli M (2 per ogni pagamento):
		totSteps += (nPagam * 2);
		// controlli V (2 per ogni modello):
		totSteps += (nModelli * 2);
		// passi finali:
		totSteps += 2;

		// 1.1 - indicatore del punto d'esecuzione corrente:
		int progStep = 0;

		int prRec = 0; // contatore progressivo dei record analizzati

		// 2. Effettua i controlli dei TIPI RECORD A e Z
		Vector<StrErroreF24> vErrori = new Vector<StrErroreF24>();

		prRec = 1;
		if (isRecA_FormaliOK(vErrori)) {
			if (_annulla.booleanValue())
				throw new CtrlSysException("Operazione annullata dall'utente.");
			
			refreshPercentuale(totSteps, progStep++);
			isRecA_RelazioneOK(vErrori);
			if (_annulla.booleanValue())
				throw new CtrlSysException("Operazione annullata dall'utente.");
			
			refreshPercentuale(totSteps, progStep++);
		} else {
			// avanzo il contatore di 2 posizioni:
			progStep+=2;
			refreshPercentuale(totSteps, progStep);
		}

		// The Z record comes after A, every M and every V, so for 2 payments with 3 models in all
		// it is record 1 + 2 + 3 + 1 = 7.
		prRec = 1 + nPagam + nModelli + 1;
		if (isRecZ_FormaliOK(prRec, vErrori)) {
			if (_annulla.booleanValue())
				throw new CtrlSysException("Operazione annullata dall'utente.");
			
			refreshPercentuale(totSteps, progStep++);
			isRecZ_RelazioneOK(prRec, vErrori);
			if (_annulla.booleanValue())
				throw new CtrlSysException("Operazione annullata dall'utente.");
			
			refreshPercentuale(totSteps, progStep++);
		} else {
			// avanzo il contatore di 2 posizioni:
			progStep+=2;
			refreshPercentuale(totSteps, progStep);
		}

		if (vErrori.size() > 0) {
			// aggiunge un messaggio di errore in testa alla lista 
			// per segnalare all'utente che non saranno ulteriormente segnalati
			// altri messaggi di errore che sono il cascata (cioe' conseguenza di
			// errori gia' riscontrati) e che l'utente non deve neppure prendere in
			// considerazione:
			vErrori.add(0, new StrErroreF24('I',7)); // 7 = non si segnalano necessariamente
			// tutte le altre situazioni di errore

		}

		setErrorsCommit(errors, vErrori);

		// Any severity above 4 on the A or Z records stops the check before the detail records are
		// examined.
		if (getMaxRc( errors) > rcWarning) {
			// somma il messaggio d'informazione:
			addError( new StrErroreF24('I',999), errors); // 999 = controllo
			// non proseguito a causa di errori

			return;
		}

		// 3. Si eseguono ora i controlli dei dati di TIPO RECORD M e tutti
		// quelli successivi (in questa fase si ignorano i record A e Z perche'
		// le eventuali segnalazioni sono state gia' effettuate e non avrebbe
		// quindi senso duplicarle):
		int rc = 0; // variabile idonea a salvare temporaneamente il RC
		// riscontrato in una certa iterazione

		vErrori = new Vector<StrErroreF24>();

		// From here the counter starts at the first detail record and ignores A and Z.
		prRec = 1; // contatore progressivo dei record analizzati
		// in questa fase contera' solo i record di dettaglio (M e V) senza
		// tener conto dei record di testata e di coda (A e Z)
		
		String TpRecM = F24.isFlussoIntermediari() ? "MI" : "MC";

		int numPagam = F24.getNumeroPagamenti();
NELLOOP:
		for (int prPag=1; prPag<=numPagam; prPag++) {
			// OGGETTO SALDO:
			Hashtable<String, Long> elencoCrediti = new Hashtable<String, Long>();

			if (_annulla.booleanValue())
				throw new CtrlSysException("Operazione annullata dall'utente.");

			printRiepilogo(prPag, vErrori);

			// record M:
			prRec++;
			try {
				// controlli formali:
				if (isRecM_FormaliOK(prPag, vErrori)) {
					if (_annulla.booleanValue())
						throw new CtrlSysException("Operazione annullata dall'utente.");
					
					refreshPercentuale(totSteps, progStep++);
					isRecM_RelazioneOK(prPag, vErrori);
					if (_annulla.booleanValue())
						throw new CtrlSysException("Operazione annullata dall'utente.");
					
					refreshPercentuale(totSteps, progStep++);
				} else {
					// avanzo il contatore di 2 posizioni:
					progStep+=2;
					refreshPercentuale(totSteps, progStep);
				}
				
				// tiene traccia del saldo_invio complessivo del pagamento,
				// ovvero la somma algebrica dei singoli campi SALDO dei record V
				boolean isCreditiPA = FactoryF24.isPagamentoConCreditiPA( F24.getPagamento(prPag) );
				long saldoInvio = 0;
				boolean chkSaldoFinale = true;

				// a questo indice si imposta il TIPO RECORD che si mantiene
				// costante per tutta l'iterazione dei record V; ogni record V
				// successivo viene confrontato con esso per rilevare un eventuale
				// cambio del tipo di modello
				String oldRecV = "V" + F24.getPagamento(prPag).getTipoRecordV(1);

				// record V:
				int numRecV = F24.getPagamento(prPag).getNumRecV();
				int prRecV = 1;
NELLOOPV:
				while (prRecV <= numRecV) {
					if (_annulla.booleanValue())
						throw new CtrlSysException("Operazione annullata dall'utente.");

					prRec++;
					
					String newRecV = "V" + F24.getPagamento(prPag).getTipoRecordV(prRecV);
					// verifica se il tipo di record V differisce da quello dei modelli che
					// lo precedono (naturalmente all'interno del medesimo pagamento):
					if (!newRecV.equals(oldRecV)) {
						errore = new StrErroreF24('E', 20, newRecV, "TIPO_MOD", getContenutoCampo(prPag, prRecV, newRecV, "TIPO_MOD"));
						errore.addSuggerimenti("i modelli F24 appartenenti al medesimo pagamento devono essere dello stesso tipo");
						addError(errore, vErrori);
						// i SALDO dei record V restanti non sono sommati: niente quadratura
						chkSaldoFinale = false;
						// avanza il contatore progressivo di record nel ciclo V:
						prRec += (numRecV - prRecV);
						// forza uscita dal ciclo V:
						break NELLOOPV;
					}

					// controlli formali:
					if (isRecV_FormaliOK(prPag, prRecV, vErrori)) {
						if (_annulla.booleanValue())
							throw new CtrlSysException("Operazione annullata dall'utente.");
						
						refreshPercentuale(totSteps, progStep++);
						isRecV_RelazioneOK(isCreditiPA, prRec, prPag, prRecV, elencoCrediti, vErrori);
						
						// SALDO:
						saldoInvio += Long.parseLong(getContenutoCampo(prPag, prRecV, newRecV, "SALDO"));
						
						refreshPercentuale(totSteps, progStep++);
					} else {
						// sospende i controlli sulla quadratura del SALDO_INVIO.
						// (abbiamo avuto problemi sul campo 'SALDO' i cui
						// controlli non possono piu' essere eseguiti
						chkSaldoFinale = false;
						// avanzo il contatore di 2 posizioni:
						progStep+=2;
						refreshPercentuale(totSteps, progStep);
					}
					prRecV++;
				}

				// The total is checked only if every V record passed the formal checks; otherwise
				// saldoInvio misses some SALDO values and would give a false mismatch.
				if (chkSaldoFinale ) {
					// formatta il saldo invio con i puntini di separazione
					// delle migliaia oltre che con le due cifre decimali.
					String saldo = getContenutoCampo(prPag, 0, TpRecM, "DISPLAY_SALDO_TOT");
					String displaySaldo = Stringhe.formattaEuro(saldoInvio);
					// 15 caratteri
					if (displaySaldo == null) {
						// messaggio di errore non interrompe il controllo:
						displaySaldo = "?.???,??";
					}

					// A formatted amount longer than the 15-character field loses its thousands
					// separators so it can still be compared with the record content.
					if (displaySaldo.length() > 15) {
						// toglie il carattere dei migliaia
						displaySaldo = Stringhe.replace(displaySaldo, ".", "");
					}
					// The stored field is trimmed before comparison, so leading and trailing
					// blanks in DISPLAY_SALDO_TOT do not matter.
					if (!displaySaldo.equals(saldo.trim())) {
						// PARAMETRI SEGNALAZIONE:
						// 0. [T1] nome record;
						// 1. [S1] nome campo;
						// 2. [S1] valore campo
						errore = new StrErroreF24('E', 5, TpRecM, "DISPLAY_SALDO_TOT", saldo);
						errore.setProgPagam(prPag);
						errore.addSuggerimenti("indicare la somma dei campi SALDO di ciascun modello F24 contenuto nell'invio, correttamente formattato con i separatori di migliaia e n\u00b02 cifre decimali (valore atteso " + (Stringhe.formattaEuro( saldoInvio)) + ")");
						addError(errore, vErrori);
					}
				}

				// bilancia per ciascun ente
				Enumeration<String> chiaviEnti  = elencoCrediti.keys();
				while (chiaviEnti.hasMoreElements()) {
					String k = chiaviEnti.nextElement();
					// Only keys of exactly 4 characters are balanced here; a negative total means
					// credits for that entity exceed its debits.
					if (k.length() != 4) {
						continue; // andrò a controllare solo le entrate
						// il cui nome è di 4 char, cioè i comuni.
					}
					Long saldoEnte = elencoCrediti.get(k);
					if (saldoEnte < 0) {
						errore = new StrErroreF24('E', 12, TpRecM, "Quadratura Contable per Tributi Locali", Stringhe.formattaEuro( saldoEnte));
						errore.setProgPagam(prPag);
						errore.addSuggerimenti( "indicare degli 'IMPORTI A CREDITO' per l'ente '" + k + "' NON SUPERIORI agli 'IMPORTI A DEBITO' indicati per lo stesso comune");
						addError( errore , vErrori);
					}
				}

				// limite di compensabilita' per il tributo 6857
				Enumeration<String> chiavi6857  = elencoCrediti.keys();
				while (chiavi6857.hasMoreElements()) {
					String k = chiavi6857.nextElement();
					if (!k.startsWith("T6857.")) {
						continue; // si saltano le entrate il cui nome
						// non si riferisce al tributo 6857.
					}
					Long creditiAnno = elencoCrediti.get( k);
					// Amounts are in cents, as formattaEuro receives them, so 500000000 is five
					// million euro per year key "T6857.AAAA".
					if (creditiAnno > 500000000) {
						errore = new StrErroreF24('E', 12, TpRecM, "Limite di compensabilita' sul Tributo 6857", Stringhe.formattaEuro( creditiAnno));
						errore.setProgPagam(prPag);
						// The key has the form "T6857." followed by the year, which starts at 6.
						errore.addSuggerimenti( "il totale calcolato dei cretiti riferiti all'anno " + (k.substring(6)) + "' supera il limite massimo consentito");
						addError( errore , vErrori);
					}
				}

				// totale compensazioni
				Long creditiTotali = elencoCrediti.get("CREDITI_TOTALI");

				String dtVersM = getCampoObbligatorio(prPag, 0, TpRecM, "DT_VERSAMENTO", vErrori);

				// la soglia massima dei crediti compensabili dipende dall'anno del versamento
				long maxComp = dtVersM.substring(6, 10).compareTo("2014") >= 0 ? maxCompensazioni01012014 : maxCompensazioni;

				if ( (creditiTotali != null) && (creditiTotali > maxComp)) {
					SimpleDateFormat frmIn = new SimpleDateFormat("dd-MM-yyyy");
					// With leniency off a date such as "31-02-2015" is rejected by parse instead
					// of rolling over into March.
					frmIn.setLenient(false);
					SimpleDateFormat frmOut = new SimpleDateFormat("MMdd");
					// true=errore bloccante, false=errore non bloccante
					boolean isBloccante = true;
					String mmgg = "";
					try {
						mmgg = frmOut.format( frmIn.parse(dtVersM));
						// Month and day are compared as "MMdd" strings, which order like dates
						// within one year: "0701" falls in the first window and makes the error a
						// warning, "1001" falls in neither and keeps it blocking.
						if( (mmgg.compareTo(PERIODO_1_COMPENSAZ_INIZIO) >= 0 && mmgg.compareTo(PERIODO_1_COMPENSAZ_FINE) <= 0)
								|| (mmgg.compareTo( PERIODO_2_COMPENSAZ_INIZIO) >= 0 && mmgg.compareTo( PERIODO_2_COMPENSAZ_FINE) <= 0))
							isBloccante = false;
					} catch (ParseException e) {
						// parametri segnalazione:
						// 0. nome record
						// 1. nome campo
						// 2. valore campo
						errore = new StrErroreF24('E', 2, TpRecM, "DT_VERSAMENTO", dtVersM);
						errore.setProgPagam(prPag);

						errore.addSuggerimenti( "indicare la data di versamento nel formato GG-MM-AAAA");
						addError( errore , vErrori);
						// The exception jumps straight to the catch at the end of this payment, so
						// no further checks run on it and its outcome is printed as negative.
						throw new BreakPagamException(prPag);
					}
					if (isBloccante)
						errore = new StrErroreF24('E', 12, TpRecM, "TOTALE COMPENSAZIONI", Stringhe.formattaEuro(creditiTotali));
					else
						errore = new StrErroreF24('W', 12, TpRecM, "TOTALE COMPENSAZIONI", Stringhe.formattaEuro(creditiTotali));
					errore.setProgPagam(prPag);

					errore.addSuggerimenti( "verificare la conformit\u00e0 alle norme vigenti degli importi a credito indicati");
					addError( errore , vErrori);
				}

				if (getMaxRc(vErrori) > rcOK) {
					// determina l'esito finale del controllo del pagamento
					printEsito(getMaxRc(vErrori) < rcError, "PAGAMENTO", vErrori);
				}
			} catch (BreakPagamException e) {
				// NON SONO AMMESSI ALTRI ERRORI SINO AL SUCCESSIVO TIPO RECORD M:
				// l'esito del pagamento e' negativo
				printEsito(false, "PAGAMENTO", vErrori);
			}

			if (getMaxRc( vErrori) > rcOK) {
				setErrorsCommit( errors, vErrori);
			}

			rc = getMaxRc(errors);
			// Since rc > 8 already implies rc > 4, the lot stops only with severity above 8 and
			// more than 4000 messages.
			if (rc > rcError) {
				if (rc > rcWarning) {
					// troppi errori nel controllo dell'intero lotto
					if (errors.size() > 4000) {
						// parametri segnalazione:
						// 0. nessun parametro
						addError( new StrErroreF24('I', 999), errors );  // controllo non proseguito a causa di errori

						break NELLOOP;
					}
				}
			}

			vErrori = new Vector<StrErroreF24>();
		} // next-loop con i pagamenti

		if (_annulla.booleanValue())
			throw new CtrlSysException("Operazione annullata dall'utente.");

		// The summary is put at the head of the list only when no message reaches severity 8; it
		// ends with the message 0 that marks a complete check.
		if (getMaxRc(errors) < rcError) {
			// inserisce in testa alla lista le righe del riepilogo
			int pr = 0;
			String riepilogo = getRiepilogo(errors);
			StringTokenizer st = new StringTokenizer(riepilogo,"\r\n");
			while (st.hasMoreTokens()) {
				errors.add(pr, new StrErroreF24(st.nextToken()));
				pr++;
			}

			// la matrice 'errori' termina a questo punto dell'esecuzione del
			// controllo a lotto (con tutti i messaggi di riepilogo)
			errors.add(pr, new StrErroreF24('I', 0)); // 0 = controllo totalmente eseguito
		}
	}
	
	
	/**
	 * Extracts the field by start offset and length; a record shorter than the field end raises
	 * CtrlSysException rather than a substring error.
	 */
	private String getContenutoCampo(String record, StrField field) throws CtrlSysException {
		if (field == null) {
			throw new CtrlSysException("Errore di sistema, funzione getContenutoCampo() attivata con parametri null.");
		} else if ((record == null) || (record.length() < (field.getInizio() + field.getLunghezza()))) {
			throw new CtrlSysException("Lunghezza record insufficiente per l'estrazione del campo '" + field.getCodice() + "'.");
		} else {
			int offsetStart = field.getInizio();
			int offsetEnd = offsetStart + field.getLunghezza();
			return record.substring(offsetStart, offsetEnd);
		}
	}

	
	/**
	 * Values of 0 for the progressive numbers skip the range checks; they are used for A, Z and M
	 * records where no model index applies. The record type is chosen by its first character, so
	 * "MI" and "MC" both read the M record.
	 */
	private String getContenutoCampo(int progPagam, int progRecV, String TipoRecord, String nomeCampo) throws CtrlSysException {
		if (progPagam > 0) {
			if (progPagam > F24.getNumeroPagamenti()) {
				throw new CtrlSysException( "getContenutoCampo(): progressivo pagamento non presente nel flusso.");
			}
		}

		if (progRecV > 0) {
			if (progRecV > F24.getPagamento(progPagam).getNumRecV()) {
				throw new CtrlSysException( "getContenutoCampo(): progressivo Modello F24 non presente nel Pagamento prog." + progPagam + ".");
			}
		}

		String record;
		if (TipoRecord.charAt(0) == 'A') {
			record = F24.getRecA();
		} else if (TipoRecord.charAt(0) == 'M') {
			record = F24.getPagamento(progPagam).getRecM();
		} else if (TipoRecord.charAt(0) == 'V') {
			record = F24.getPagamento(progPagam).getRecV(progRecV);
		} else if (TipoRecord.charAt(0) == 'Z') {
			record = F24.getRecZ();
		} else {
			// se solleva questa eccezione vuole dire che e' stata chiamata
			// questa funzione con il parametro TipoRecord = "XX":
			throw new CtrlSysException("getContenutoCampo(): TIPO RECORD " + "'" + TipoRecord + "' sconosciuto.");
		}
		return getContenutoCampo(record, StruttureF24.getStrField(TipoRecord, nomeCampo));
	}


	
	/**
	 * Builds and stores the summary text, counting W, E and S messages; with null it returns an
	 * empty string. Any E or S message gives the anomaly text, otherwise the payment data are
	 * listed.
	 */
	public String getRiepilogo(Vector<StrErroreF24> errors) throws CtrlSysException {
		this.fieldRiepilogo = ""; // reset proprita' interna

		// a) contatore errori di tipo WARNING.
		// b) contatore errori di tipo ERRORE DI VALIDAZIONE.
		// c) contatore errori di tipo ERRORE DI SISTEMA.
		if (errors == null) {
			return this.fieldRiepilogo;
		}

		int numPagam   = F24.getNumeroPagamenti();
		int nWARNING   = 0;
		int nERROR     = 0;
		int nSYSTEM    = 0;

		int nErrors = errors.size();
		StrErroreF24 errore = null;
		for (int prErr=0; prErr<nErrors; prErr++) {
			errore = errors.elementAt(prErr);
			if (errore.getTipo() == 'W') {
				nWARNING++;
			} else if (errore.getTipo() == 'E') {
				nERROR++;
			} else if (errore.getTipo() == 'S') {
				nSYSTEM++;
			}
		}

		if (nWARNING > 0) {
			fieldRiepilogo+="- Segnalazioni di Tipo ATTENZIONE.........: " + nWARNING + "\r\n";
		}
		if (nERROR > 0) {
			fieldRiepilogo+="- Segnalazioni di Tipo ERRORE GRAVE.......: " + nERROR + "\r\n";
		}
		if (nSYSTEM > 0) {
			fieldRiepilogo+="- Segnalazioni di Tipo ERRORE DI SISTEMA..: " + nSYSTEM + "\r\n";
		}
		if (((nERROR + nSYSTEM) > 0)) {
			// Intermediary flows and flows with more than one payment use the plural wording; a
			// single contributor payment uses the singular one.
			if (F24.isFlussoIntermediari() || (numPagam > 1)) {
				fieldRiepilogo+="Il flusso di 'F24 Telematici' selezionato contiene delle anomalie che\r\n";
			} else {
				fieldRiepilogo+="Il pagamento con 'F24 Telematico' selezionato contiene delle anomalie che\r\n";
			}
			fieldRiepilogo+="non ne consentono la validazione.\r\nPer ulteriori informazioni visualizzare i dettagli.\r\n";
		} else {
			String dtvers = "";
			String divisa = "";
			String importo = "";
			String intestatario = "";

			// tipo record M: intermediari o contribuente
			String TpRecM = F24.isFlussoIntermediari() ? "MI" : "MC";

			if (F24.isFlussoIntermediari() || (numPagam > 1)) {
				fieldRiepilogo+="Il flusso di 'F24 telematici' selezionato contenente i seguenti pagamenti:\r\n";
				for (int prPag=1; prPag<=numPagam; prPag++) {
					// TipoRecord.Mx:
					dtvers       = getContenutoCampo(prPag, 0, TpRecM, "DT_VERSAMENTO").trim();
					divisa       = getContenutoCampo(prPag, 0, TpRecM, "DESC_VALUTA").trim();
					importo      = getContenutoCampo(prPag, 0, TpRecM, "DISPLAY_SALDO_TOT").trim();
					intestatario = getContenutoCampo(prPag, 0, TpRecM, "CONTR_DENOM").trim();
					// When the company name is blank, the holder is shown as surname and name
					// separated by a space.
					if (intestatario.length() == 0) {
						intestatario += getContenutoCampo(prPag, 0, TpRecM, "CONTR_COGN").trim();
						intestatario += " ";
						intestatario += getContenutoCampo(prPag, 0, TpRecM, "CONTR_NOME").trim();
					}
					fieldRiepilogo+="- pagamento del " + dtvers + " di ";
					fieldRiepilogo+=divisa + " " + importo + "\r\n";
					fieldRiepilogo+="  a nome di '" + intestatario + "';\r\n";
				}
				fieldRiepilogo+="risulta formalmente corretto.\r\n";
			} else {
				dtvers       = getContenutoCampo(1, 0, TpRecM, "DT_VERSAMENTO").trim();
				divisa       = getContenutoCampo(1, 0, TpRecM, "DESC_VALUTA").trim();
				importo      = getContenutoCampo(1, 0, TpRecM, "DISPLAY_SALDO_TOT").trim();
				intestatario = getContenutoCampo(1, 0, TpRecM, "CONTR_DENOM").trim();
				if (intestatario.length() == 0) {
					intestatario += getContenutoCampo(1, 0, TpRecM, "CONTR_COGN").trim();
					intestatario += " ";
					intestatario += getContenutoCampo(1, 0, TpRecM, "CONTR_NOME").trim();
				}
				fieldRiepilogo+=("Il pagamento con 'F24 Telematico' del " + dtvers + " di ");
				fieldRiepilogo+=(divisa + " " + importo + "\r\n");
				fieldRiepilogo+=("a nome di '" + intestatario + "' risulta formalmente corretto.\r\n");
			}
			if (nWARNING > 0) {
				fieldRiepilogo+=("\r\nATTENZIONE! Sono state riscontrate alcune situazioni potenzialmente errate.\r\n");
				fieldRiepilogo+=("            Per ulteriori informazioni visualizzare i dettagli.\r\n");
			}
		}
		// The returned text always ends with a blank line, also kept in fieldRiepilogo.
		return this.fieldRiepilogo += " \r\n";
	}
	

	// controlla che il campo abbia lunghezza corretta e che sia valorizzato con i caratteri di default
	public static boolean isDefault(String TipoRecord, String NomeCampo, String valore) throws CtrlSysException
	{
		// The field definition for the record type and field name drives both the length and the
		// type checks below.
		StrField field=StruttureF24.getStrField(TipoRecord,NomeCampo);
		
		// A length mismatch is never default, whatever the field type. Any type other than NU, AN
		// or NF is a system error, not false.
		if(valore.length()!=field.getLunghezza())return false;
		
		if(field.getTipologia().equals("NU"))
		{
			// A numeric field is at its default when it contains only zeros, for example "0000".
			if(Stringhe.removeHeadingZeroes(valore).length()==0)return true;
			else return false;
		}
		
		if(field.getTipologia().equals("AN") || field.getTipologia().equals("NF"))
		{
			// Alphanumeric and NF fields are at their default when they contain only spaces.
			if(valore.trim().length()==0)
				return true;
			else 
				return false;
		}
		
		throw new CtrlSysException("F24Controllo.isDefault(): Tipologia campo '"+field.getTipologia()+"' sconosciuta.");
	}
		
	
	// Controlla i formalismi dei campi presenti nel Record A
	private boolean isRecA_FormaliOK(Vector<StrErroreF24> errors) throws CtrlSysException
	{
		boolean isOK=true;
		Vector<StrField> lstFields=null;	
		String TipoRecord="";
		// Intermediary flows use the AI layout of record A, and all other flows use AC. The same
		// code is passed to checkFormato so that errors report the right layout.
		if(F24.isFlussoIntermediari())
		{
			lstFields=StruttureF24.getLstFieldsRecAI();
			TipoRecord="AI";
		}
		else
		{
			lstFields=StruttureF24.getLstFieldsRecAC();
			TipoRecord="AC";
		}
		int nFields=lstFields.size();
		
		for(int i=0 ; i < nFields ; i++)
		{
			StrField field=lstFields.elementAt(i);
			// Every field in the layout is checked, even after an error, so a single pass reports
			// all format errors of record A.
			String valore=getContenutoCampo(F24.getRecA(),field);
			try 
			{
				checkFormato(TipoRecord,field, valore);
			}
			catch (CtrlFieldException e) 
			{
				// With this origin the supplier birth date is not format-checked; errors on every
				// other field are kept as usual.
				if (field.getCodice().equals("FORN_DT_NASC") 
						&& F24.getFlagOrigine()==Origine.F24IntermSuProprioCc)
				{
					// si ignora l'errore sulla data di nascita del fornitore
				}
				else
				{
					StrErroreF24 errore=e.getErrore();
					addError(errore,errors);
					// Only errors of type 'E' or 'S' make the record fail. Errors of any other
					// type go to the list but leave isOK true.
					if(errore.getTipo()=='E'|| errore.getTipo()=='S')
						isOK=false;
				}
			}		
		}	
		return isOK;
	}
			
	// controlla coerenza dei campi presenti nel Record A
	private void isRecA_RelazioneOK(Vector<StrErroreF24> errors) throws CtrlSysException
	{
		String TipoRecord="AC";
		if(F24.isFlussoIntermediari())
			TipoRecord="AI";

		StrErroreF24 errore=null;
		String valore=null;
		
		String CfForn=getCampoObbligatorio(0,0,TipoRecord,"FORN_CF",errors);
		String TpForn=getCampoObbligatorio(0,0,TipoRecord,"FORN_TIPO",errors);			

		// Supplier fiscal code and type are needed to choose which rules follow. If either is
		// blank, processing stops with a system exception instead of an error on the list.
		if(CfForn.trim().length()==0 || TpForn.trim().length()==0)
			throw new CtrlSysException("C.F. del Forintore e/o tipologia, mancanti.");
		
		if(TpForn.equals("04"))
		{
			String cognome=getCampoObbligatorio(0,0,TipoRecord,"FORN_COGN",errors);
			String nome=getCampoObbligatorio(0,0,TipoRecord,"FORN_NOME",errors);

			// per origini diverse da Unico e 730 precompilata si controllano anche i dati di nascita
			if (F24.getFlagOrigine()!=Origine.F24DaUnico && F24.getFlagOrigine()!=Origine.F24Da730Precompilata)
			{
				String sesso=getCampoObbligatorio(0,0,TipoRecord,"FORN_SESSO",errors);
				String dtNasc=getCampoObbligatorio(0,0,TipoRecord,"FORN_DT_NASC",errors);
			
				if(!Stringhe.isDateOk(dtNasc,"GGMMAAAA", false))
				{
					errore=new StrErroreF24('E',2,
														TipoRecord,"FORN_DT_NASC",dtNasc);

					errore.addSuggerimenti("indicare una data valida nel formato GGMMAAAA.");
					addError(errore,errors);
					// Blanking the date makes the check-digit test below skip this record, since
					// removeHeadingZeroes("") is empty; otherwise the fiscal code would be checked
					// against a date that is not valid.
					dtNasc="";
				}
				else
				{// controllo range di date valido (1800-anno corrente)
					// Positions 4-7 of a GGMMAAAA date are the year, e.g. "15031975" gives 1975.
					// isDateOk passed just above, so the substring and the parse always succeed
					// here.
					int annoNasc=Integer.parseInt(dtNasc.substring(4, 8));
					int annoCorr=Calendar.getInstance().get(Calendar.YEAR);
					if(annoNasc<1800 || annoNasc>annoCorr ){
						errore=new StrErroreF24('E',2,
										TipoRecord,"FORN_DT_NASC",dtNasc);
						errore.addSuggerimenti("indicare una data valida nel formato GGMMAAAA.");
						addError(errore,errors);						
					}
				}
			
				// verifica validità C.F. solo se presenti i necessari dati anagrafici
				if(cognome.trim().length()!=0 && nome.trim().length()!=0 
						&& sesso.trim().length()!=0 &&	Stringhe.removeHeadingZeroes(dtNasc).trim().length()!=0)
				{
					errore=null;
					// An 11-character code is checked as a VAT number, so no personal data is
					// compared against it.
					if(CfForn.trim().length()==11) // CODICE SOCIETA
					{
						if(!Stringhe.checkPartIVA(CfForn.trim()))
						{
							errore=new StrErroreF24('E',2, 
															TipoRecord,"FORN_CF",CfForn);
						}
					}
					else
					{
						// anno is passed as a string and takes the year from position 4 on, while
						// month (positions 2-3) and day (positions 0-1) are passed as int. For
						// "15031975": anno "1975", mese 3, giorno 15.
						String anno=dtNasc.substring(4);
						int mese=Integer.parseInt(dtNasc.substring(2,4));
						int giorno=Integer.parseInt(dtNasc.substring(0,2));
						// Return codes 5 to 8 get their own error numbers 6 to 9. Any other
						// non-zero code gives the generic error 2, and 0 means the code is
						// coherent with the personal data.
						int  rc=Stringhe.checkCodFisc(CfForn,cognome,nome,anno,mese,giorno,sesso);
						if(	rc==5)
							errore=new StrErroreF24('E',6,TipoRecord,"FORN_CF",CfForn);
						else if(rc==6)
							errore=new StrErroreF24('E',7,TipoRecord,"FORN_CF",CfForn);
						else if(rc==7)
							errore=new StrErroreF24('E',8,TipoRecord,"FORN_CF",CfForn);
						else if(rc==8)
							errore=new StrErroreF24('E',9,TipoRecord,"FORN_CF",CfForn);
						else if(rc!=0)
							errore=new StrErroreF24('E',2,TipoRecord,"FORN_CF",CfForn);
						if(errore!=null)
							errore.addSuggerimenti("indicare  i dati anagrafici con caratteri maiuscoli e congruenti con il Codice Fiscale");
					}
					if(errore!=null)
					{
						addError(errore,errors);
					}
					errore=null;
				}	
				// Only the province of birth is checked against the table. The birth municipality
				// result is overwritten right away and serves only to record a missing-field
				// error.
				valore=getCampoObbligatorio(0,0,TipoRecord,"FORN_COM_NASC",errors);
				valore=getCampoObbligatorio(0,0,TipoRecord,"FORN_PROV_NASC",errors);
				try
				{
					if (valore.length() > 0)
					 { // Se c'è valore
						if (ListaProvincie.getProvNasc(valore) == null)
						 {
							errore=new StrErroreF24('E',5,TipoRecord,
																	"FORN_PROV_NASC",valore);
							errore.addSuggerimenti("indicare la sigla di una Provincia Italiana, anche se soppressa o " +
					"EE per Stato Estero (v.Tabella estesa delle Province)");
							addError(errore,errors);
						}
					 }
				}
				catch(IOException e){throw new CtrlSysException("Tabella PROVINCE assente o non valida, ripetere l'installazione del software.");}
			}
			
			String comResid=getContenutoCampo(0,0,TipoRecord,"FORN_COM_RESID");
			String provResid=getContenutoCampo(0,0,TipoRecord,"FORN_PROV_RESID");
			String capResid=getContenutoCampo(0,0,TipoRecord,"FORN_CAP_RESID");
			String indResid=getContenutoCampo(0,0,TipoRecord,"FORN_INDIR_RESID");
			boolean residenzaObbligatoria=false;
			// Residence is optional, but once any residence field has a value all of them become
			// mandatory. "00000" is the empty value of the CAP field, so it counts as blank. Unico
			// and 730 precompilata origins skip this rule.
			if(!(F24.getFlagOrigine()==Origine.F24DaUnico || F24.getFlagOrigine()==Origine.F24Da730Precompilata)
					&& (comResid.trim().length()>0 || provResid.trim().length()>0 || !capResid.equals("00000")
							|| indResid.trim().length()>0))
				residenzaObbligatoria=true;
			if(residenzaObbligatoria)
			{
					valore=getCampoObbligatorio(0,0,TipoRecord,"FORN_COM_RESID",errors);
					if(valore.trim().length()==0)
						addSuggerimentiOnLastError("i dati di residenza sono facoltativi ma se indicati devono essere completi",errors);
					valore=getCampoObbligatorio(0,0,TipoRecord,"FORN_PROV_RESID",errors);
					if(valore.trim().length()==0)
						addSuggerimentiOnLastError("i dati di residenza sono facoltativi ma se indicati devono essere completi",errors);
					try
					{
							if(valore.trim().length()>0)
							 {
								// The province tested is the value read before the mandatory
								// check, but the outcome is the same field either way.
								if(ListaProvincie.getProvResid(provResid)==null)
								 {
									errore=new StrErroreF24('E',5,TipoRecord,"FORN_PROV_RESID",provResid);
									errore.addSuggerimenti("indicare la sigla di una provincia italiana valida o EE per Stato Estero (v.Tabella Province)");
									addError(errore,errors);
								}
							 }
					}
					catch(IOException e){ throw new CtrlSysException("Tabella PROVINCE assente o non valida, ripetere l'installazione del software.");}
					valore=getCampoObbligatorio(0,0,TipoRecord,"FORN_INDIR_RESID",errors);
					if(valore.trim().length()==0)
						addSuggerimentiOnLastError("i dati di residenza sono facoltativi ma se indicati devono essere completi",errors);
					// The CAP is required only for an Italian province; "EE" marks a foreign
					// state, which has no CAP.
					if(provResid.trim().length()>0 && !provResid.equals("EE"))
					{
						valore=getCampoObbligatorio(0,0,TipoRecord,"FORN_CAP_RESID",errors);
						if(valore.trim().length()==0)
							addSuggerimentiOnLastError("i dati di residenza sono facoltativi ma se indicati devono essere completi",errors);
					}
			}
			// A type "04" supplier must leave every head-office and tax-domicile field blank.
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_DENOM",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_COM_SEDE",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_PROV_SEDE",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_INDIR_SEDE",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_CAP_SEDE",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_COM_DOMFISC",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_PROV_DOMFISC",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_INDIR_DOMFISC",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_CAP_DOMFISC",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PF",errors);
		}
		else if(TpForn.equals("14"))
		{
			// verifica assenza nome/cogn/sesso/dt/com/prov NASC e residenza
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_COGN",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PNF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_NOME",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PNF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_SESSO",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PNF",errors);
			// Per i flussi intermediari su c/c del versante la data nascita PNF può non essere riportata
			if(F24.getFlagOrigine()!=Origine.F24IntermSuCcDelVersante)
			{
				if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_DT_NASC",errors))
					addSuggerimentiOnLastError("nel caso di soggetto PNF",errors);
			}
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_COM_NASC",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PNF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_PROV_NASC",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PNF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_COM_RESID",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PNF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_PROV_RESID",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PNF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_INDIR_RESID",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PNF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_CAP_RESID",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PNF",errors);

			boolean forn_cf_ok=Stringhe.checkPartIVA(CfForn.trim());
			if(!forn_cf_ok)
			{
				errore=new StrErroreF24('E',2, 
																		TipoRecord,"FORN_CF",CfForn.trim());
				errore.addSuggerimenti("indicare un Codice Fiscale di PNF formalente corretto");
				addError(errore,errors);
			}
			valore=getCampoObbligatorio(0,0,TipoRecord,"FORN_DENOM",errors);
			valore=getContenutoCampo(0,0,TipoRecord,"FORN_PROV_SEDE");
			try
			{
					if(valore.trim().length()>0)
					 {
						if(ListaProvincie.getProvResid(valore)==null)
						{
							errore=new StrErroreF24('E',5,TipoRecord,"FORN_PROV_SEDE",valore);
							errore.addSuggerimenti("indicare la sigla di una provincia italiana valida o EE per Stato Estero <(v.Tabella Province)");
							addError(errore,errors);
						}
					}
			}
			catch(IOException e){throw new CtrlSysException("Tabella PROVINCE assente o non valida, ripetere l'installazione del software.");}

			String comDomFisc=getContenutoCampo(0,0,TipoRecord,"FORN_COM_DOMFISC");
			String provDomFisc=getContenutoCampo(0,0,TipoRecord,"FORN_PROV_DOMFISC");
			String indDomFisc=getContenutoCampo(0,0,TipoRecord,"FORN_INDIR_DOMFISC");
			String capDomFisc=getContenutoCampo(0,0,TipoRecord,"FORN_CAP_DOMFISC");
			
			boolean domFiscObbligatorio=false;
			// This follows the same all-or-nothing rule as residence, but applied to the tax
			// domicile of a type "14" supplier.
			if(!(F24.getFlagOrigine()==Origine.F24DaUnico || F24.getFlagOrigine()==Origine.F24Da730Precompilata)
					&& (comDomFisc.trim().length()>0 || provDomFisc.trim().length()>0 
																	|| indDomFisc.trim().length()>0 || !capDomFisc.equals("00000") ))
						domFiscObbligatorio=true;
			if(domFiscObbligatorio)
			{
				valore=getCampoObbligatorio(0,0,TipoRecord,"FORN_COM_DOMFISC",errors);
				if(valore.trim().length()==0)
					addSuggerimentiOnLastError("i dati del domicilio fiscale sono facoltativi ma se indicati devono essere completi",errors);
				valore=getCampoObbligatorio(0,0,TipoRecord,"FORN_PROV_DOMFISC",errors);
				if(valore.trim().length()==0)
					addSuggerimentiOnLastError("i dati del domicilio fiscale sono facoltativi ma se indicati devono essere completi",errors);

				try
				{
						if(valore.trim().length()>0)
						 {
							if(ListaProvincie.getProvResid(valore)==null)
							 {
								errore=new StrErroreF24('E',5,TipoRecord,"FORN_PROV_DOMFISC",provDomFisc);
								errore.addSuggerimenti("indicare la sigla di una provincia italiana valida o EE per Stato Estero (v.Tabella Province)");
								addError(errore,errors);
							}
						}
				}
				catch(IOException e){throw new CtrlSysException("Tabella PROVINCE assente o non valida, ripetere l'installazione del software.");}
				valore=getCampoObbligatorio(0,0,TipoRecord,"FORN_INDIR_DOMFISC",errors);
				if(valore.trim().length()==0)
					addSuggerimentiOnLastError("i dati del domicilio fiscale sono facoltativi ma se indicati devono essere completi",errors);
				if(provDomFisc.trim().length()>0 && !provDomFisc.equals("EE"))
				{
					valore=getCampoObbligatorio(0,0,TipoRecord,"FORN_CAP_DOMFISC",errors);
					if(valore.trim().length()==0)
						addSuggerimentiOnLastError("i dati del domicilio fiscale sono facoltativi ma se indicati devono essere completi",errors);
				}
			}
		}	
		valore=getContenutoCampo(0,0,TipoRecord,"NUM_INVII_TELEM");
		
		if(valore.trim().length()>0)
		{
			// NUM_INVII_TELEM must equal the number of M records in the flow. A blank value skips
			// the check. A non-numeric value throws NumberFormatException, because formats are not
			// checked in this method.
			if(Integer.parseInt(valore)!=F24.getNumeroPagamenti())
			{
				errore=new StrErroreF24('E',5,TipoRecord,"NUM_INVII_TELEM",valore);
				errore.addSuggerimenti("indicare il numero dei record di Pagamenti (Record M) presenti nel flusso");
				addError(errore,errors);
			}
		}
		return;	
	}
		
	
	// Controlla i formalismi dei campi presenti nel Record M
	private boolean isRecM_FormaliOK(int progPagam, Vector<StrErroreF24> errors) throws CtrlSysException
	{
		boolean isOK=true;
		// The layout choice matches record A: MI for intermediary flows, MC for all others.
		Vector<StrField> lstFields=F24.isFlussoIntermediari()?StruttureF24.getLstFieldsRecMI():StruttureF24.getLstFieldsRecMC();
		String TpRecM=F24.isFlussoIntermediari()?"MI":"MC";

		int nFields=lstFields.size();
		for(int i=0 ; i < nFields ; i++)
		{
			StrField field=lstFields.elementAt(i);
			
			String valore=getContenutoCampo(F24.getPagamento(progPagam).getRecM(),field);

			try 
			{
				checkFormato(TpRecM, field, valore);
			}
			catch (CtrlFieldException e) 
			{
				StrErroreF24 errore=e.getErrore();
				// Each error is tagged with the payment number so it can be traced back to its own
				// M record.
				errore.setProgPagam(progPagam);
				addError(errore,errors);
				if(errore.getTipo()=='E' || errore.getTipo()=='S')
					isOK=false;
			}
		}
		return isOK;
	}
	

	/**
	 * Checks one payment (prPag) of an F24 file: the provider header record (index 0) against that
	 * payment's module record. Field problems go into errors. A missing CONTR_CF or PROG_MOD, or a
	 * PROG_MOD out of sequence, aborts the payment with BreakPagamException. A failed table load
	 * aborts with CtrlSysException.
	 */
	private void isRecM_RelazioneOK(final int prPag, final Vector<StrErroreF24> errors) throws CtrlSysException {
		// Record types depend on the flow kind: intermediary flows use AI/MI, direct flows use
		// AC/MC. Every field lookup below must use the pair that matches the flow.
		final String TpRecA=F24.isFlussoIntermediari() ? "AI" : "AC";  // tipo record testa fornitore
		final String TpRecM=F24.isFlussoIntermediari() ? "MI" : "MC";  // tipo record modulo locale

		StrErroreF24 errore=null; String valore="";

		final String tpForn = getCampoObbligatorio(0,0,TpRecA,"FORN_TIPO",errors).trim(); //usato per dimostrare equivalenza Fornitore-Conto Bancario
		final String cfForn = getCampoObbligatorio(0,0,TpRecA,"FORN_CF",errors).trim();

		final String cfContr = getCampoObbligatorio(prPag,0,TpRecM,"CONTR_CF",errors).trim();
		// The contributor type is inferred only from the CF length: 11 characters gives "14"
		// (non-natural person), anything else gives "04". An empty CF would give "04", but the
		// method throws before that value is used.
		final String tpContr = (cfContr.trim().length()==11) ? "14" : "04";
		String cfVers = "";
		// Gestisce flag_versante/firmatario
		final String flagVers = getContenutoCampo(prPag,0,TpRecM,"FLAG_VERS");

		final String progMod = getCampoObbligatorio(prPag,0,TpRecM,"PROG_MOD",errors);
		// CONTR_CF e PROG_MOD obbligatori
		if(cfContr.length()==0) throw new BreakPagamException(prPag);
		if(progMod.trim().length()==0) throw new BreakPagamException(prPag);
		// PROG_MOD corretto
		if(Integer.parseInt(progMod) != prPag) {
			// At this point valore is still empty, so the error shows no offending value.
			errore=new StrErroreF24('E',5,TpRecM,"PROG_MOD",valore);
			errore.setProgPagam(prPag);
			errore.addSuggerimenti("indicare il Progressivo di Pagamento nella sequenza corretta");
			addError(errore,errors);
			throw new BreakPagamException(prPag);
		}
		// CONTR_CF uniforme in tutto il file
		if(F24.getFlagOrigine()==Origine.F24DaUnico || F24.getFlagOrigine()==Origine.F24Da730Precompilata) {
			// The first payment of a rateal (Unico/730) flow fixes the expected CF. Every later
			// payment must match it or checking stops for that payment.
			if(oldCfContr.equals("")) oldCfContr=cfContr;
			if(!cfContr.equals(oldCfContr)) {
				errore=new StrErroreF24('E',5,TpRecM,"CONTR_CF",cfContr);
				errore.setProgPagam(prPag);
				errore.addSuggerimenti("nei flussi di pagamenti rateali, tutti i pagamenti devono appartenere allo stesso contribuente, valore atteso '"+oldCfContr+"'");
				addError(errore,errors);
				return;  // errore grave interrompe qualsiasi controllo
			}
		}

		// CODICE IDENTIFICATIVO
		final String codiceIdentificativo=getContenutoCampo(prPag,0,TpRecM,"COD_IDENTIFICATIVO").trim();
		String cfCoobbligato = "";
		if(codiceIdentificativo.length()>0) {
			// IDENTIFICATIVO = controllo e gestione CF coobbligato
			cfCoobbligato=getCampoObbligatorio(prPag,0,TpRecM,"CF_COOBBLIGATO",errors).trim();
			if(cfCoobbligato.length()==0)
				addSuggerimentiOnLastError("in presenza del Codice Identificativo '"+codiceIdentificativo+"'",errors);
		}

		// Recupero/Controllo dati del contribuente/versante

		if(F24.getFlagOrigine()!=Origine.F24DaUnico && F24.getFlagOrigine()!=Origine.F24Da730Precompilata) {
			// controllo dati anagrafici del contribuente
			if(tpContr.equals("04")) {

				// controllo dati anagrafici per contribuente Persona Fisica
				final String cogn = getCampoObbligatorio(prPag,0,TpRecM,"CONTR_COGN",errors);
				final String nome = getCampoObbligatorio(prPag,0,TpRecM,"CONTR_NOME",errors);
				String dtNasc = getCampoObbligatorio(prPag,0,TpRecM,"CONTR_DT_NASC",errors);
				// The false argument accepts any calendar date. Holidays are not rejected here,
				// unlike the payment date further down.
				if(!Stringhe.isDateOk(dtNasc,"GGMMAAAA",false)) {  // verifica anche la presenza
					errore = new StrErroreF24('E',2,TpRecM,"CONTR_DT_NASC",dtNasc);
					errore.setProgPagam(prPag);
					errore.addSuggerimenti("indicare una data valida nel formato GGMMAAAA.");
					addError(errore,errors);
					// Clearing the date makes the CF consistency check below skip, because that
					// check requires a non-empty date.
					dtNasc = "";
				} else {
					// Only reached for a valid GGMMAAAA date, so characters 4..8 are the year. For
					// example, "01011790" is rejected because 1790 is before 1800.
					int annoNasc = Integer.parseInt(dtNasc.substring(4,8));
					int annoCorr = Calendar.getInstance().get(Calendar.YEAR);
					if (annoNasc<1800 || annoNasc>annoCorr ) {
						// Unlike the other errors, this one gets no payment number.
						errore = new StrErroreF24('E',2,TpRecM,"CONTR_DT_NASC",dtNasc);
						errore.addSuggerimenti("indicare una data valida nel formato GGMMAAAA.");
						addError(errore,errors);
					}
				}
				final String sesso = getCampoObbligatorio(prPag,0,TpRecM,"CONTR_SESSO",errors);
				// Resets errore so that the CF check below starts clean. This reset is what lets a
				// single report block after the if/else serve both branches.
				errore = null;
				if(cfContr.length()==11) {
					// controllo su CF = partIva
					if(!Stringhe.checkPartIVA(cfContr)) {
						errore=new StrErroreF24('E',2,TpRecM,"CONTR_CF",cfContr.trim());
						errore.setProgPagam(prPag);
						errore.addSuggerimenti("indicare un Codice Fiscale di PF formalente corretto");
					}
				} else if(cfContr.length()>0
						&& cogn.trim().length() != 0
						&& nome.trim().length() != 0
						&& Stringhe.removeHeadingZeroes(dtNasc).trim().length() != 0
						&& sesso.trim().length() != 0
				) {
					// controllo su codice fiscale
					final String anno = dtNasc.substring(4);
					try {
						final int mese = Integer.parseInt(dtNasc.substring(2,4));
						final int giorno = Integer.parseInt(dtNasc.substring(0,2));
						// nel caso di CF di 16 caratteri (ci vuole il sesso!)
						int rc = Stringhe.checkCodFisc(cfContr,cogn,nome,anno,mese,giorno,sesso);
						// The return codes 5..8 of checkCodFisc each map to their own error code
						// (6..9). Any other non-zero code becomes the generic error 2.
						if(rc==5) errore = new StrErroreF24('E',6,TpRecM,"CONTR_CF",cfContr);
						else if (rc==6) errore = new StrErroreF24('E',7,TpRecM,"CONTR_CF",cfContr);
						else if (rc==7) errore = new StrErroreF24('E',8,TpRecM,"CONTR_CF",cfContr);
						else if (rc==8) errore = new StrErroreF24('E',9,TpRecM,"CONTR_CF",cfContr);
						else if (rc != 0) errore = new StrErroreF24('E',2,TpRecM,"CONTR_CF",cfContr);
					} catch(NumberFormatException nfe) { // verificare che la data di nascita sia correttamente impostata
						errore = new StrErroreF24('E',2,TpRecM,"CONTR_CF",cfContr);
					}
					if(errore!=null) errore.addSuggerimenti("indicare  i dati anagrafici del contribuente con caratteri maiuscoli e congruenti con il Codice Fiscale");
				}
				if(errore!=null) {
					errore.setProgPagam(prPag);
					addError(errore,errors);
				}
				valore = getCampoObbligatorio(prPag,0,TpRecM,"CONTR_COM_NASC",errors);
				// This overwrites valore, so only the province of birth is checked against the
				// table. The municipality of birth is only checked for presence.
				valore = getCampoObbligatorio(prPag,0,TpRecM,"CONTR_PROV_NASC",errors);
				try {
					if(valore.trim().length() > 0 && ListaProvincie.getProvNasc(valore)==null) {
						errore=new StrErroreF24('E',5,TpRecM,"CONTR_PROV_NASC",valore);
						errore.setProgPagam(prPag);
						errore.addSuggerimenti("indicare la sigla di una Provincia Italiana, anche se soppressa o EE per Stato Estero (v.Tabella estesa delle Province)");
						addError(errore,errors);
					}
				} catch (IOException e) {
					throw new CtrlSysException("Tabella PROVINCE non valida o inesistente, ripetre l'installazione del software.");
				}

				// CONTR_DENOM non deve essere impostato nel caso di PF
				if(!verificaNonValorizzato(prPag,0,TpRecM,"CONTR_DENOM",errors)) {
					addSuggerimentiOnLastError("nel caso di Contribuente PF",errors);
				}

			}
			// This is a separate if, not an else. With an 11-character CF only this branch runs;
			// otherwise only the "04" branch runs.
			if(tpContr.equals("14")) {

				// i dati anagrafici non devono essere impostati per contribuente Persona NON Fisica
				if(!verificaNonValorizzato(prPag,0,TpRecM,"CONTR_COGN",errors))
					addSuggerimentiOnLastError("nel caso di Contribuente PNF",errors);
				if(!verificaNonValorizzato(prPag,0,TpRecM,"CONTR_NOME",errors))
					addSuggerimentiOnLastError("nel caso di Contribuente PNF",errors);
				if(!verificaNonValorizzato(prPag,0,TpRecM,"CONTR_DT_NASC",errors))
					addSuggerimentiOnLastError("nel caso di Contribuente PNF",errors);
				if(!verificaNonValorizzato(prPag,0,TpRecM,"CONTR_SESSO",errors))
					addSuggerimentiOnLastError("nel caso di Contribuente PNF",errors);
				if(!verificaNonValorizzato(prPag,0,TpRecM,"CONTR_COM_NASC",errors))
					addSuggerimentiOnLastError("nel caso di Contribuente PNF",errors);
				if(!verificaNonValorizzato(prPag,0,TpRecM,"CONTR_PROV_NASC",errors))
					addSuggerimentiOnLastError("nel caso di Contribuente PNF",errors);

				// controllo su CF = partIva
				if(!Stringhe.checkPartIVA(cfContr)) {
					errore=new StrErroreF24('E',2,TpRecM,"CONTR_CF",cfContr);
					errore.setProgPagam(prPag);
					errore.addSuggerimenti("indicare un Codice Fiscale di PNF formalmente corretto");
					addError(errore,errors);
				}
				valore = getCampoObbligatorio(prPag,0,TpRecM,"CONTR_DENOM",errors);
			}
		}

		// controllo residenza del contribuente
		String comResid=getContenutoCampo(prPag,0,TpRecM,"CONTR_COM_RESID");
		String provResid=getContenutoCampo(prPag,0,TpRecM,"CONTR_PROV_RESID");
		final String capResid=getContenutoCampo(prPag,0,TpRecM,"CONTR_CAP_RESID");
		final String indResid=getContenutoCampo(prPag,0,TpRecM,"CONTR_INDIR_RESID");
		boolean residenzaObbligatoria = false;  // se viene impostata va controllata
		// Residence is optional outside rateal flows, but any one filled part makes all parts
		// mandatory. An all-zero CAP ("00000") counts as not filled.
		if(F24.getFlagOrigine()!=Origine.F24DaUnico
				&& F24.getFlagOrigine()!=Origine.F24Da730Precompilata
				&& (
				comResid.trim().length()>0
						||provResid.trim().length()>0
						||!capResid.equals("00000")
						||indResid.trim().length()>0
		)
		) residenzaObbligatoria = true;
		if(residenzaObbligatoria) {
			valore=getCampoObbligatorio(prPag,0,TpRecM,"CONTR_COM_RESID",errors);
			if(valore.trim().length()==0)
				addSuggerimentiOnLastError("i dati di residenza sono facoltativi ma se indicati devono essere completi",errors);
			// valore now holds the province, which the table lookup below checks.
			valore=getCampoObbligatorio(prPag,0,TpRecM,"CONTR_PROV_RESID",errors);
			if(valore.trim().length()==0)
				addSuggerimentiOnLastError("i dati di residenza sono facoltativi ma se indicati devono essere completi",errors);
			try {
				if(valore.trim().length() > 0 && ListaProvincie.getProvResid(valore)==null) {
					errore=new StrErroreF24('E',5,TpRecM,"CONTR_PROV_RESID",valore);
					errore.setProgPagam(prPag);
					errore.addSuggerimenti("indicare la sigla di una provincia italiana valida o 'EE' per Stato Estero (v.Tabella delle Province)");
					addError(errore,errors);
				}
			} catch (IOException e) {
				throw new CtrlSysException("Tabella PROVINCE non valida o inesistente, ripetre l'installazione del software.");
			}
			// This uses the raw provResid, not valore. Foreign residents ("EE") need no CAP.
			if(provResid.trim().length()>0 && !provResid.equals("EE")) {
				valore=getCampoObbligatorio(prPag,0,TpRecM,"CONTR_CAP_RESID",errors);
				if(valore.trim().length()==0)
					addSuggerimentiOnLastError("i dati di residenza sono facoltativi ma se indicati devono essere completi",errors);
			}
			valore=getCampoObbligatorio(prPag,0,TpRecM,"CONTR_INDIR_RESID",errors);
			if(valore.trim().length()==0)
				addSuggerimentiOnLastError("i dati di residenza sono facoltativi ma se indicati devono essere completi",errors);
		}

		// immettere i dati anagrafici del versante, nel caso di pagamenti per conto di altri
		String tipoVers="0";  // 1=Rapp.Leg.  2=genitore Tutore  3=Curat.Fall.  7=Erede
		// Flag "0" means the contributor pays for themselves, so every payer (VERS_*) field must
		// be empty. tipoVers stays "0" in this case, and later branches rely on that.
		if(flagVers.equals("0")) {
			// nei flussi rateali il contribuente deve coincidere con il fornitore
			if((F24.getFlagOrigine()==Origine.F24DaUnico || F24.getFlagOrigine()==Origine.F24Da730Precompilata)
					&& !cfForn.equals("")  // fornitore
					&& !cfContr.equals("") // contribuente
					&& !cfContr.equals(cfForn)
			) {
				errore=new StrErroreF24('E',5,TpRecM,"CONTR_CF",cfContr);
				errore.setProgPagam(prPag);
				errore.addSuggerimenti("nei flussi di pagamenti rateali, il contribuente dovrà corrispondere al fornitore del flusso, valore atteso '"+cfForn+"'");
				addError(errore,errors);
			}

			if(!verificaNonValorizzato(prPag,0,TpRecM,"VERS_TIPO",errors))
				addSuggerimentiOnLastError("oppure impostare ad '1' il flag Versante/Firmatario",errors);
			if(!verificaNonValorizzato(prPag,0,TpRecM,"VERS_CF",errors))
				addSuggerimentiOnLastError("oppure impostare ad '1' il flag Versante/Firmatario",errors);
			if(!verificaNonValorizzato(prPag,0,TpRecM,"VERS_COGN",errors))
				addSuggerimentiOnLastError("oppure impostare ad '1' il flag Versante/Firmatario",errors);
			if(!verificaNonValorizzato(prPag,0,TpRecM,"VERS_NOME",errors))
				addSuggerimentiOnLastError("oppure impostare ad '1' il flag Versante/Firmatario",errors);
			if(!verificaNonValorizzato(prPag,0,TpRecM,"VERS_SESSO",errors))
				addSuggerimentiOnLastError("oppure impostare ad '1' il flag Versante/Firmatario",errors);
			if(!verificaNonValorizzato(prPag,0,TpRecM,"VERS_DT_NASC",errors))
				addSuggerimentiOnLastError("oppure impostare ad '1' il flag Versante/Firmatario",errors);
			if(!verificaNonValorizzato(prPag,0,TpRecM,"VERS_COM_NASC",errors))
				addSuggerimentiOnLastError("oppure impostare ad '1' il flag Versante/Firmatario",errors);
			if(!verificaNonValorizzato(prPag,0,TpRecM,"VERS_PROV_NASC",errors))
				addSuggerimentiOnLastError("oppure impostare ad '1' il flag Versante/Firmatario",errors);
			if(!verificaNonValorizzato(prPag,0,TpRecM,"VERS_COM_RESID",errors))
				addSuggerimentiOnLastError("oppure impostare ad '1' il flag Versante/Firmatario",errors);
			if(!verificaNonValorizzato(prPag,0,TpRecM,"VERS_PROV_RESID",errors))
				addSuggerimentiOnLastError("oppure impostare ad '1' il flag Versante/Firmatario",errors);
			if(!verificaNonValorizzato(prPag,0,TpRecM,"VERS_CAP_RESID",errors))
				addSuggerimentiOnLastError("oppure impostare ad '1' il flag Versante/Firmatario",errors);
			if(!verificaNonValorizzato(prPag,0,TpRecM,"VERS_INDIR_RESID",errors))
				addSuggerimentiOnLastError("oppure impostare ad '1' il flag Versante/Firmatario",errors);
		} else {
			// NEL CASO CI SIA DIFFERENZA TRA VERSANTE E CONTRIBUENTE, E' OBBLIGATORIO IL TIPO-VERSANTE...
			tipoVers=getCampoObbligatorio(prPag,0,TpRecM,"VERS_TIPO",errors);

			// This if has no braces and guards only the if/else-if chain that follows. Allowed
			// payer types are 2, 3 or 7 for natural persons and 1 or 3 for others.
			if(tipoVers.trim().length()>0) // controlli incrociati
				if(tpContr.equals("04")) {
					if(!tipoVers.equals("2") && !tipoVers.equals("3") && !tipoVers.equals("7")) {
						// Type 1 for a natural-person contributor is only a warning, and only when
						// the co-obligor CF has 11 characters. Otherwise it is an error.
						if(tipoVers.equals("1") && cfCoobbligato.length()==11) {  // CF partita IVA
							errore=new StrErroreF24('W',3,TpRecM,"VERS_TIPO",tipoVers);
							errore.setProgPagam(prPag);
							errore.addSuggerimenti("i dati anagrafici del 'Rappresentante Legale' del Coobbligato non sono più necessari");
							addError(errore,errors);
						} else {
							errore=new StrErroreF24('E',5,TpRecM,"VERS_TIPO",tipoVers);
							errore.setProgPagam(prPag);
							errore.addSuggerimenti("indicare '2' per versamenti effettuati dal Genitore o Tutore, '3' se il versamento viene effettuato dal Curatore Fallimentare oppure '7' nel caso di versamento effettuato dall'Erede");
							addError(errore,errors);
						}
					}
				} else if(tpContr.equals("14")) {
					if(!tipoVers.equals("1") && !tipoVers.equals("3")) {
						errore=new StrErroreF24('E',5,TpRecM,"VERS_TIPO",tipoVers);
						errore.setProgPagam(prPag);
						errore.addSuggerimenti("indicare '1' per versamenti effettuati da parte del 'Rappresentante Legale o Socio Amministratore' oppure '3' se chi effettua il versamento è il Curatore Fallimentare");
						addError(errore,errors);
					}
				}

			// controllo e gestione codice fiscale versante
			cfVers = getCampoObbligatorio(prPag,0,TpRecM,"VERS_CF",errors).trim();

			if(F24.getFlagOrigine()==Origine.F24DaUnico || F24.getFlagOrigine()==Origine.F24Da730Precompilata) {
				// CF del versante uniforme se F24DaUnico o F24Da730Precompilata
				if(oldCfVers.equals("")) oldCfVers=cfVers;
				if(!cfVers.equals(oldCfVers)) {
					errore=new StrErroreF24('E',5,TpRecM,"VERS_CF",cfVers);
					errore.setProgPagam(prPag);
					errore.addSuggerimenti("nei flussi di pagamenti rateali, tutti i pagamenti devono avere lo stesso versante, valore atteso '"+oldCfVers+"'");
					addError(errore,errors);
					return; // errore grave interrompe qualsiasi controllo ulteriore
				}
				//     CF del versante uguale al CF del fornitore
				if(!cfForn.equals("")  // fornitore
						&& !cfVers.equals("") // versante
						&& !cfVers.equals(cfForn)
				) {
					errore=new StrErroreF24('E',5,TpRecM,"VERS_CF",cfVers);
					errore.setProgPagam(prPag);
					errore.addSuggerimenti("nei flussi di pagamenti rateali, il versante dovrà corrispondere al fornitore del flusso, valore atteso '"+cfForn+"'");
					addError(errore,errors);
				}
			}

			if(cfVers.length() > 0) {
				// CF versante=CF contribuente non è ammesso
				if(cfContr.equals(cfVers)) {
					errore=new StrErroreF24('E',5,TpRecM,"VERS_CF",cfVers);
					errore.setProgPagam(prPag);
					if(tpContr.equals("04")) {
						errore.addSuggerimenti("indicare il C.F. del soggetto versante, diverso dal C.F. del contribuente");
					} else if(tpContr.equals("14")) {
						if(tipoVers.equals("1")) errore.addSuggerimenti("indicare il C.F. del Rappresentante Legale o Socio Amministratore, diverso dal C.F. del contribuente");
						else if(tipoVers.equals("3")) errore.addSuggerimenti("indicare il C.F. del Curatore Fallimentare, diverso dal C.F. del contribuente");
					}
					addError(errore,errors);
				}

				// In direct flows, unless the co-obligor is the payer, the file provider must be
				// the contributor (for types 0 and 1 with a legal entity) or else the payer. In
				// practice tipoVers is never "0" in this branch, because flag "0" was handled
				// above.
				if(!F24.isFlussoIntermediari() && !isCoobbligatoVersante(codiceIdentificativo)) {
					if(tipoVers.equals("0") || (tpContr.equals("14") && tipoVers.equals("1"))) {
						if(!cfForn.equals(cfContr)) {
							errore=new StrErroreF24('E',5,TpRecA,"FORN_CF",cfForn);
							errore.setProgPagam(prPag);
							errore.addSuggerimenti("indicare il C.F. del fornintore del file, uguale al C.F. del contribuente '"+cfContr+"'");
							addError(errore,errors);
						}
					} else if(!cfForn.equals(cfVers)
					) {
						errore=new StrErroreF24('E',5,TpRecA,"FORN_CF",cfForn);
						errore.setProgPagam(prPag);
						errore.addSuggerimenti("indicare il C.F. del fornintore del file, uguale al C.F. del versante '"+cfVers+"'");
						addError(errore,errors);
					}
				}
			}

			// dati anagrafici del versante con caratteri maiuscoli
			final String cogn = getCampoObbligatorio(prPag,0,TpRecM,"VERS_COGN",errors);
			final String nome = getCampoObbligatorio(prPag,0,TpRecM,"VERS_NOME",errors);
			final String sesso = getCampoObbligatorio(prPag,0,TpRecM,"VERS_SESSO",errors);
			String dtNasc = getCampoObbligatorio(prPag,0,TpRecM,"VERS_DT_NASC",errors);
			if(!Stringhe.isDateOk(dtNasc,"GGMMAAAA",false)) {
				errore = new StrErroreF24('E',2,TpRecM,"VERS_DT_NASC",dtNasc);
				errore.setProgPagam(prPag);
				errore.addSuggerimenti("indicare una data valida nel formato GGMMAAAA.");
				addError(errore,errors);
				// Clearing the date skips the CF consistency check that follows.
				dtNasc = "";
			} else {
				int annoNasc = Integer.parseInt(dtNasc.substring(4,8));
				int annoCorr = Calendar.getInstance().get(Calendar.YEAR);
				if (annoNasc<1800 || annoNasc>annoCorr ) {
					errore = new StrErroreF24('E',2,TpRecM,"VERS_DT_NASC",dtNasc);
					errore.addSuggerimenti("indicare una data valida nel formato GGMMAAAA.");
					addError(errore,errors);
				}
			}
			// Resets errore so that the single report block below covers both the VAT number path
			// and the personal CF path.
			errore = null;
			// controllo su versante
			if(cfVers.trim().length() == 11) {
				// CF = partita IVA
				if(!Stringhe.checkPartIVA(cfVers.trim())) {
					errore=new StrErroreF24('E',2,TpRecM,"VERS_CF",cfVers.trim());
					errore.setProgPagam(prPag);
					errore.addSuggerimenti("indicare un Codice Fiscale di PF formalente corretto");
				}
			}
			// CF = persona fisica
			else if(cfVers.trim().length() > 0
							&& cogn.trim().length() != 0
							&& nome.trim().length() != 0
							&& Stringhe.removeHeadingZeroes(dtNasc).trim().length() != 0
							&& sesso.trim().length() != 0
			) {
				// controllo che nel caso di cf persona fisica i dati compilati siano congruenti con il codice fiscale
				final String anno = dtNasc.substring(4);
				try {
					final int mese = Integer.parseInt(dtNasc.substring(2,4));
					final int giorno = Integer.parseInt(dtNasc.substring(0,2));
					// nel caso di CF di 16 caratteri (ci vuole il sesso!)
					final int rc = Stringhe.checkCodFisc(cfVers,cogn,nome,anno,mese,giorno,sesso);
					if(rc==5) errore = new StrErroreF24('E',6,TpRecM,"VERS_CF",cfVers);
					else if(rc==6) errore = new StrErroreF24('E',7,TpRecM,"VERS_CF",cfVers);
					else if(rc==7) errore = new StrErroreF24('E',8,TpRecM,"VERS_CF",cfVers);
					else if(rc==8) errore = new StrErroreF24('E',9,TpRecM,"VERS_CF",cfVers);
					else if(rc != 0) errore = new StrErroreF24('E',2,TpRecM,"VERS_CF",cfVers);
				} catch(NumberFormatException nfe) {
					errore = new StrErroreF24('E',2,TpRecM,"VERS_CF",cfVers);
				}
				if(errore!=null) {
					errore.addSuggerimenti("indicare  i dati anagrafici del versante con caratteri maiuscoli e congruenti con il Codice Fiscale");
				}
			}
			if(errore!=null) {
				errore.setProgPagam(prPag);
				addError(errore,errors);
			}
			valore = getCampoObbligatorio(prPag,0,TpRecM,"VERS_COM_NASC",errors);
			// As for the contributor, only the province of birth is looked up. The municipality is
			// only checked for presence.
			valore = getCampoObbligatorio(prPag,0,TpRecM,"VERS_PROV_NASC",errors);
			try {
				if(valore.trim().length() > 0 && ListaProvincie.getProvNasc(valore)==null) {
					errore=new StrErroreF24('E',5,TpRecM,"VERS_PROV_NASC",valore);
					errore.setProgPagam(prPag);
					errore.addSuggerimenti("indicare la sigla di una Provincia Italiana, anche se soppressa, o 'EE' per Stato Estero (v.Tabella estesa delle Province)");
					addError(errore,errors);
				}
			} catch (IOException e) {
				throw new CtrlSysException("Tabella PROVINCE non valida o inesistente, ripetre l'installazione del software.");
			}

			// controllo residenza del versante
			comResid = getContenutoCampo(prPag,0,TpRecM,"VERS_COM_RESID");
			provResid = getContenutoCampo(prPag,0,TpRecM,"VERS_PROV_RESID");
			final String capResidVers = getContenutoCampo(prPag,0,TpRecM,"VERS_CAP_RESID");
			final String indResidVers = getContenutoCampo(prPag,0,TpRecM,"VERS_INDIR_RESID");
			residenzaObbligatoria = false;
			if(F24.getFlagOrigine()!=Origine.F24DaUnico
					&& F24.getFlagOrigine()!=Origine.F24Da730Precompilata
					&& (
					comResid.trim().length()>0
							||provResid.trim().length()>0
							||!capResidVers.equals("00000")
							||indResidVers.trim().length()>0
			)
			) residenzaObbligatoria = true;
			if(residenzaObbligatoria) {
				valore=getCampoObbligatorio(prPag,0,TpRecM,"VERS_COM_RESID",errors);
				if(valore.trim().length()==0)
					addSuggerimentiOnLastError("i dati di residenza sono facoltativi ma se indicati devono essere completi",errors);
				valore=getCampoObbligatorio(prPag,0,TpRecM,"VERS_PROV_RESID",errors);
				if(valore.trim().length()==0)
					addSuggerimentiOnLastError("i dati di residenza sono facoltativi ma se indicati devono essere completi",errors);
				try {
					if(valore.trim().length() > 0 && ListaProvincie.getProvResid(valore)==null) {
						errore=new StrErroreF24('E',5,TpRecM,"VERS_PROV_RESID",valore);
						errore.setProgPagam(prPag);
						errore.addSuggerimenti("indicare la sigla di una Provincia Italiana valida o 'EE' per Stato Estero (v.Tabella delle Province)");
						addError(errore,errors);
					}
				} catch (IOException e) {
					throw new CtrlSysException("Tabella PROVINCE non valida o inesistente, ripetre l'installazione del software.");
				}
				// A foreign payer residence ("EE") needs no CAP.
				if(provResid.trim().length()>0 && !provResid.equals("EE")) {
					valore=getCampoObbligatorio(prPag,0,TpRecM,"VERS_CAP_RESID",errors);
					if(valore.trim().length()==0)
						addSuggerimentiOnLastError("i dati di residenza sono facoltativi ma se indicati devono essere completi",errors);
				}
				valore=getCampoObbligatorio(prPag,0,TpRecM,"VERS_INDIR_RESID",errors);
				if(valore.trim().length()==0)
					addSuggerimentiOnLastError("i dati di residenza sono facoltativi ma se indicati devono essere completi",errors);
			}
		}

		// UTILIZZO Coobbligato, rappresentante di ...
		if(tipoVers.equals("0") || tipoVers.equals("1")) {
			if(!codiceIdentificativo.equals("")) {
				// CODICE IDENTIFICATIVO

				// codice implementato in tabella
				try {
					if(ListaCoobbligato.getCodice(codiceIdentificativo)==null) {
						errore=new StrErroreF24('E',5,TpRecM,"COD_IDENTIFICATIVO",codiceIdentificativo);
						errore.setProgPagam(prPag);
						errore.addSuggerimenti("(vedi 'Tabella dei Codici Identificativi')");
						addError(errore,errors);
					}
				} catch (IOException e) {
					throw new CtrlSysException("Tabella CODICI IDENTIFICATIVI non valida o inesistente, ripetre l'installazione del software.");
				}

				// CF coobbligato corretto
				if(cfCoobbligato.length()==16) {
					// codice fiscale corretto
					if(!Stringhe.checkCodFisc(cfCoobbligato)) {
						errore=new StrErroreF24('E',2,TpRecM,"CF_COOBBLIGATO",cfCoobbligato);
						errore.setProgPagam(prPag);
						addError(errore,errors);
					}
				} else if(cfCoobbligato.length()==11) {
					// partita IVA corretta
					if(!Stringhe.checkPartIVA(cfCoobbligato)) {
						errore=new StrErroreF24('E',2,TpRecM,"CF_COOBBLIGATO",cfCoobbligato);
						errore.setProgPagam(prPag);
						addError(errore,errors);
					}
				} else if(cfCoobbligato.length()>0) {
					// CF coobbligato se indicato deve essere corretto
					errore=new StrErroreF24('E',2,TpRecM,"CF_COOBBLIGATO",cfCoobbligato);
					errore.setProgPagam(prPag);
					addError(errore,errors);
				}

				// Coobbligato versante
				if(isCoobbligatoVersante(codiceIdentificativo)  ){
					// descrizione codice identificativo
					String descr="Coobbligato";
					// This only improves the message text. If the lookup fails, for example
					// because the code is not in the table and getCodice returns null, the generic
					// label is kept.
					try {
						descr = ListaCoobbligato.getCodice(codiceIdentificativo).getDescrizione();
					} catch (Throwable e) {
						//ora non ci interessa
					}

					// CF coobbligato deve essere diverso dal Codice Fiscale del Contribuente
					if(cfCoobbligato.equals(cfContr)) {
						errore=new StrErroreF24('E',5,TpRecM,"CF_COOBBLIGATO",cfCoobbligato);
						errore.setProgPagam(prPag);
						errore.addSuggerimenti("nel caso di pagamenti da parte di un '"+descr+"' (Codice Identificativo "+codiceIdentificativo+"), è necesario indicare un Contribuente diverso dal coobbligato");
						addError(errore,errors);
					}

					if( !F24.isFlussoIntermediari() && !cfCoobbligato.equals(cfForn)) {
						errore=new StrErroreF24('E',5,TpRecM,"CF_COOBBLIGATO",cfCoobbligato);
						errore.setProgPagam(prPag);
						errore.addSuggerimenti("nel caso di pagamenti effettuati da parte di un '"+descr+"' (Codice Identificativo "+codiceIdentificativo+"), è necesario quest'ultimo risulti anche come fornitore del file, valore atteso '"+cfForn+"'");
						addError(errore,errors);
					}
				}

				// CODICE IDENTIFICATIVO = "62"
				// Il CF del contribuente dovrà essere uguale a quello del fornitore
				// Il CF del contribuente dovrà essere diverso da quello del coobbligato
				else if(codiceIdentificativo.equals("62")) {
					// descrizione codice identificativo
					String descr="Coobbligato";
					try {
						descr = ListaCoobbligato.getCodice(codiceIdentificativo).getDescrizione();
					} catch (Throwable e) {
						//ora non ci interessa
					}

					// CF coobbligato deve essere diverso dal Codice Fiscale del Contribuente
					if(cfContr.equals(cfCoobbligato)) {
						errore=new StrErroreF24('E',5,TpRecM,"CF_COOBBLIGATO",cfCoobbligato);
						errore.setProgPagam(prPag);
						errore.addSuggerimenti("nel caso di pagamenti effettuati da parte di un '"+descr+"' (Codice Identificativo "+codiceIdentificativo+"), è necessario indicare un contribuente diverso dal coobbligato");
						addError(errore,errors);
					}
					if( !F24.isFlussoIntermediari() && !cfContr.equals(cfForn)) {
						errore=new StrErroreF24('E',5,TpRecM,"CF_COOBBLIGATO",cfCoobbligato);
						errore.setProgPagam(prPag);
						errore.addSuggerimenti("nel caso di pagamenti effettuati da parte di un '"+descr+"' (Codice Identificativo "+codiceIdentificativo+"), è necessario che il contribuente risulti anche il fornitore del file, valore atteso '"+cfForn+"'");
						addError(errore,errors);
					}
				}


			} else {   // UTILIZZO DI NESSUN Coobbligato, nè rappresentate di ...
				String sugg="in assenza di CODICE IDENTIFICATIVO";
				if(!verificaNonValorizzato(prPag,0,TpRecM,"CF_COOBBLIGATO",errors))
					addSuggerimentiOnLastError(sugg,errors);
			}
		} else {  // versante diverso da legale rappresentante: niente codice identificativo
			String sugg="nei pagamenti effettuati da soggetti rappresentanti il contribuente";
			if(!verificaNonValorizzato(prPag,0,TpRecM,"COD_IDENTIFICATIVO",errors))
				addSuggerimentiOnLastError(sugg,errors);
			if(!verificaNonValorizzato(prPag,0,TpRecM,"CF_COOBBLIGATO",errors))
				addSuggerimentiOnLastError(sugg,errors);
		}

		// saldo complessivo
		final String saldoTotale = getCampoObbligatorio(prPag, 0, TpRecM, "DISPLAY_SALDO_TOT", errors);
		// A missing total balance is reported here, but the payment-date checks still run before
		// the early return below.
		if(saldoTotale.trim().length()==0) {
			addSuggerimentiOnLastError("indicare il Saldo Complessivo dei Modelli F24 che compongono al presente pagamento, rappresentato con i separatori di migliaia e due cifre decimali", errors);
		}

		// data di versamento
		valore = getCampoObbligatorio(prPag,0,TpRecM,"DT_VERSAMENTO",errors).trim();
		SimpleDateFormat frmInp, frmOut; // formato data immessa e di output
		if(valore.length()>0) {
			try {
				// controlli formali indipendenti

				frmInp = new SimpleDateFormat("dd-MM-yyyy",Locale.ITALY);
				frmInp.setLenient(false);
				frmOut = new SimpleDateFormat("yyyyMMdd",Locale.ITALY);
				frmOut.setLenient(false);

				// valore is already trimmed, so this second trim changes nothing.
				final String dtVers=valore.trim();
				// controllo numerico della data
				final String oggi = frmOut.format(Calendar.getInstance().getTime());
				if(!Stringhe.isDateOk(dtVers,"GG-MM-AAAA",false)) {
					errore=new StrErroreF24('E', 2, TpRecM, "DT_VERSAMENTO", valore);
					errore.setProgPagam(prPag);
					errore.addSuggerimenti("indicare un giorno lavorativo, nel formato GG-MM-AAAA");
					addError(errore,errors);
				} else if(!Stringhe.isDateOk(dtVers,"GG-MM-AAAA",true)) {  // impedisce le date riferite a festività o domeniche
					errore=new StrErroreF24('E', 5, TpRecM, "DT_VERSAMENTO", valore);
					errore.setProgPagam(prPag);
					errore.addSuggerimenti("indicare un giorno lavorativo");
					addError(errore,errors);
				} else if(Integer.parseInt(frmOut.format(frmInp.parse(dtVers))) < Integer.parseInt(oggi)) {  // data anteriore ad oggi
					errore=new StrErroreF24('W', 1, TpRecM, "DT_VERSAMENTO", valore);
					errore.setProgPagam(prPag);
					errore.addSuggerimenti("la 'DATA DI ADDEBITO' verrà sostituita con quella di spedizione del file ovvero con il primo giorno lavorativo utile");
					addError(errore,errors);
				}

				// controlla che non sia indicata una data oltre i 180 gg da oggi
				final Date dataVers = frmInp.parse(dtVers);
				GregorianCalendar maxDate=new GregorianCalendar();
				// The limit is counted from the current time. For example, today plus 180 days;
				// any date after that moment falls into this branch.
				maxDate.add(Calendar.DAY_OF_YEAR,180);  // quindi c'e' il vincolo dei 180 gg
				if(dataVers.after(maxDate.getTime())) {

					// Beyond 180 days is only a warning if the year is the current one or the flow
					// is rateal. It is an error only for a later year in other flows. Characters
					// 6..10 of GG-MM-AAAA are the year.
					if(Integer.parseInt(oggi.substring(0,4)) == Integer.parseInt(dtVers.substring(6,10)) || F24.getFlagOrigine()==Origine.F24DaUnico  || F24.getFlagOrigine()==Origine.F24Da730Precompilata) {
						// Data versamento entro l'anno corrente o flusso da F24DaUnico o da F24Da730Precompilata
						errore=new StrErroreF24('W',10,TpRecM,"DT_VERSAMENTO",valore);
						errore.setProgPagam(prPag);
						errore.addSuggerimenti("il presente pagamento sarà addebitato il '"+valore+"'.");
						addError(errore,errors);
					} else {
						// versamento relativo ad un'annualità successiva
						errore=new StrErroreF24('E',5,TpRecM,"DT_VERSAMENTO",valore);
						errore.setProgPagam(prPag);
						errore.addSuggerimenti("non è possibile inviare versamenti relativi ad annualità successive a quella in corso, con oltre 180 GIORNI di anticipo");
						addError(errore,errors);
					}
				}

			} catch(ParseException e) {
				errore=new StrErroreF24('E', 2, TpRecM, "DT_VERSAMENTO", valore);
				errore.setProgPagam(prPag);
				errore.addSuggerimenti("impostare nel formato GG-MM-AAAA");
				addError(errore,errors);
			}
		}

		// The bank checks below need a balance, so without one they are skipped. The missing
		// balance was already reported.
		if(saldoTotale.trim().length()==0) { // ERRORE GIA' SEGNALATO
			return;
		}

		// conto corrente bancario di addebito
		if(F24.isFlussoIntermediari()) {
			// FLUSSO A CARICO DI INTERMEDIARI

			// coordinate bancarie previste solo in caso di saldo <>0
			final long saldo = Long.parseLong("0"+Stringhe.rimuoviFormato(saldoTotale));
			final String abi = getContenutoCampo(prPag,0,TpRecM,"INTESTATARIO_ABI");
			final String cab = getContenutoCampo(prPag,0,TpRecM,"INTESTATARIO_CAB");
			if(saldo==0) {
				// saldo zero NON occorrono dati del conto bancario
				final String sugg="nel caso di pagamento a Saldo ZERO";
				if(!verificaNonValorizzato(prPag,0,TpRecM,"INTESTATARIO_IBAN",errors))
					addSuggerimentiOnLastError(sugg,errors);
				if(!verificaNonValorizzato(prPag,0,TpRecM,"INTESTATARIO_TIPO",errors))
					addSuggerimentiOnLastError(sugg,errors);
				if(!verificaNonValorizzato(prPag,0,TpRecM,"INTESTATARIO_CF",errors))
					addSuggerimentiOnLastError(sugg,errors);
				// An ABI or CAB of "00000" counts as empty and is not reported for a zero balance.
				if(!abi.equals("00000"))
					if(!verificaNonValorizzato(prPag,0,TpRecM,"INTESTATARIO_ABI",errors))
						addSuggerimentiOnLastError(sugg,errors);
				if(!cab.equals("00000"))
					if(!verificaNonValorizzato(prPag,0,TpRecM,"INTESTATARIO_CAB",errors))
						addSuggerimentiOnLastError(sugg,errors);
				if(!verificaNonValorizzato(prPag,0,TpRecM,"INTESTATARIO_CONTO",errors))
					addSuggerimentiOnLastError(sugg,errors);
				if(!verificaNonValorizzato(prPag,0,TpRecM,"INTESTATARIO_CIN",errors))
					addSuggerimentiOnLastError(sugg,errors);

			} else {
				// saldo >0 se compilato deve essere corretto

				// controllo convenzione iban Banche e Poste
				final String iban = getContenutoCampo(prPag,0,TpRecM,"INTESTATARIO_IBAN");
				if(iban.trim().length()>0) {
					if(!Stringhe.isIBAN_Ok(iban)) {
						// controllo formale del codice IBAN
						errore=new StrErroreF24('E',2,TpRecM,"INTESTATARIO_IBAN",iban);
						errore.setProgPagam(prPag);
						errore.addSuggerimenti("Indicare delle coordinate bancarie in formato IBAN di un conto corrente italiano");
						addError(errore,errors);
					} else {
						// verifica che l'ABI sia tra quello presenti in tabella
						try {
							// In an Italian IBAN, characters 5..10 are the ABI bank code. For
							// example, in IT60X0542811101000000123456 they are "05428".
							final StrCodice banca = ListaBancheConv.getCodice(iban.substring(5,10));
							if(banca==null) {
								// banca non presente in tabella
								errore=new StrErroreF24('E',2,TpRecM,"INTESTATARIO_IBAN",iban);
								errore.setProgPagam(prPag);
								errore.addSuggerimenti("La banca indicata (Codice Abi "+iban.substring(5,10)+") non risulta convenzionata per gli addebiti telematici, indicare uno dei codici pubblicati sul sito www.agenziaentrate.gov.it alla voce 'Elenco Banche Convenzionate'");
								addError(errore,errors);
							}
						} catch (IOException e) {
							// errore durante il caricamento della tabella
							errore=new StrErroreF24('E',2,TpRecM,"INTESTATARIO_IBAN",iban);
							errore.setProgPagam(prPag);
							errore.addSuggerimenti("E' stato riscontrato un errore durante il caricamento dell'elenco delle banche convenzionate.");
							addError(errore,errors);
						}
					}
				}
				// memorizza il primo iban per il controllo di uniformità
				if(oldIban.equals("")) oldIban=iban.trim();

				if(F24.getFlagOrigine()==Origine.F24IntermSuProprioCc
						|| F24.getFlagOrigine()==Origine.F24IntermSuProprioCc_AltreSH) {
					// nel caso in cui l'intermediario abbia scelto per addebiti SU PROPRIO CONTO CORRENTE
					// dati coordinate bancarie tranne IBAN risulteranno valorizzate A ZERO

					// Se IBAN non vuoto dovrà essere uguale al primo
					if(!oldIban.equals("")
							&& iban.trim().length()>0
							&& !iban.trim().equals(oldIban)
					) {
						errore=new StrErroreF24('E',5,TpRecM,"INTESTATARIO_IBAN",iban);
						errore.setProgPagam(prPag);
						errore.addSuggerimenti("indicare lo stesso conto corrente per tutti i versamenti che lo richiedano, valore atteso '"+oldIban+"'");
						addError(errore,errors);
					}
					// Se IBAN non vuoto, dati C/C devono essere coerenti con il FORNITORE del file
					if(iban.trim().length()>0) {
						// controllo che il codice di tipo intestatario/correntista sia uguale al tipo fornitore.
						final String tpTitolareConto=getContenutoCampo(prPag,0,TpRecM,"INTESTATARIO_TIPO").trim();
						final String cfTitolareConto=getContenutoCampo(prPag,0,TpRecM,"INTESTATARIO_CF").trim();
						if(tpTitolareConto.length()>0)
							if(!tpTitolareConto.equals(tpForn)) {
								errore=new StrErroreF24('E',5,TpRecM,"INTESTATARIO_TIPO",tpTitolareConto);
								errore.setProgPagam(prPag);
								errore.addSuggerimenti("se indicato deve essere uguale al Tipo Fornitore del Recor A, valore atteso '"+tpForn+"'");
								addError(errore,errors);
							}
						// controllo che il codice fiscale dell'intestatario/correntista del conto bancario sia uguale al CF del fornitore.
						if(cfTitolareConto.length()>0)
							if(!cfTitolareConto.equals(cfForn)) {
								errore=new StrErroreF24('E',5,TpRecM,"INTESTATARIO_CF",cfTitolareConto);
								errore.setProgPagam(prPag);
								errore.addSuggerimenti("se indicato deve essere uguale al C.F. del Fornitore, valore atteso '"+cfForn+"'");
								addError(errore,errors);
							}
					} else {
						// Without an IBAN, these return values are ignored. Any error is still
						// recorded, just without a suggestion.
						verificaNonValorizzato(prPag,0,TpRecM,"INTESTATARIO_TIPO",errors);
						verificaNonValorizzato(prPag,0,TpRecM,"INTESTATARIO_CF",errors);
					}
					//il controllo sui conti bancari coordinate impostate a ZERO
					if(!abi.equals("00000"))
						verificaNonValorizzato(prPag,0,TpRecM,"INTESTATARIO_ABI",errors);
					if(!cab.equals("00000"))
						verificaNonValorizzato(prPag,0,TpRecM,"INTESTATARIO_CAB",errors);
					verificaNonValorizzato(prPag,0,TpRecM,"INTESTATARIO_CONTO",errors);
					verificaNonValorizzato(prPag,0,TpRecM,"INTESTATARIO_CIN",errors);

				} else {
					// nel caso in cui l'intermediario abbia scelto per addebiti SUL CONTO DEL CONTRIBUENTE
					// controllo che il titolare del conto sia coerente con versante, coobbligato o contribuente.
					final String tpTitolareConto=getCampoObbligatorio(prPag,0,TpRecM,"INTESTATARIO_TIPO",errors).trim();
					final String cfTitolareConto=getCampoObbligatorio(prPag,0,TpRecM,"INTESTATARIO_CF",errors).trim();
					if(!cfTitolareConto.equals("")) {
						// Payer types other than 0 and 1 must have the account in the payer's
						// name. Co-obligor payers use the co-obligor's name. Otherwise the
						// contributor's name is required.
						if(!tipoVers.equals("0") && !tipoVers.equals("1")) {
							if(!cfTitolareConto.equals(cfVers) && cfVers.length()>0) {
								errore=new StrErroreF24('E',5,TpRecM,"INTESTATARIO_CF",cfTitolareConto);
								errore.setProgPagam(prPag);
								errore.addSuggerimenti("indicare il C.F. del VERSANTE, valore atteso '"+cfVers+"'");
								addError(errore,errors);
							}
						}
						// UTILIZZO Coobbligato, rappresentate di ...
						else if(isCoobbligatoVersante(codiceIdentificativo)) {
							// il controllo sia uguale a cfCoobbligato
							if(!cfTitolareConto.equals(cfCoobbligato)) {
								errore=new StrErroreF24('E',5,TpRecM,"INTESTATARIO_CF",cfTitolareConto);
								errore.setProgPagam(prPag);
								String descr="Coobbligato";
								try {
									descr = ListaCoobbligato.getCodice(codiceIdentificativo).getDescrizione();
								} catch (Throwable e) {
									//ora non ci interessa
								}
								errore.addSuggerimenti("indicare il C.F. del '"+descr.toUpperCase()+"', valore atteso '"+cfCoobbligato+"'");
								addError(errore,errors);
							}
						} else if(!cfTitolareConto.equals(cfContr)) {
							errore=new StrErroreF24('E',5,TpRecM,"INTESTATARIO_CF",cfTitolareConto);
							errore.setProgPagam(prPag);
							errore.addSuggerimenti("indicare il C.F. del CONTRIBUENTE, valore atteso '"+cfContr+"'");
							addError(errore,errors);
						}
						if(tpTitolareConto.length()>0) {
							// The holder type must match the length of the holder's CF: 16
							// characters needs "04" and 11 characters needs "14". Other lengths
							// are not cross-checked.
							if(cfTitolareConto.trim().length()==16) {
								if(!tpTitolareConto.equals("04")) {
									errore = new StrErroreF24('E',5,TpRecM,"INTESTATARIO_TIPO",tpTitolareConto);
									errore.addSuggerimenti("indicare un valore compatibile con il C.F. del titolare del C/C, valore atteso '04'");
									errore.setProgPagam(prPag);
									addError(errore,errors);
								}
							} else
							if(cfTitolareConto.trim().length()==11) {
								if(!tpTitolareConto.equals("14")) {
									errore = new StrErroreF24('E',5,TpRecM,"INTESTATARIO_TIPO",tpTitolareConto);
									errore.addSuggerimenti("indicare un valore compatibile con il C.F. del titolare del C/C, valore atteso '14'");
									errore.setProgPagam(prPag);
									addError(errore,errors);
								}
							}
						}
					}
					// Without an IBAN, the old domestic coordinates (ABI, CAB, account, CIN)
					// become mandatory and are validated.
					if(iban.trim().length()==0) {

						// NO IBAN
						// ABI
						if(abi.trim().length()!=5) {
							// This error and the CAB errors below get no payment number.
							errore = new StrErroreF24('E',4,TpRecM,"INTESTATARIO_ABI",abi);
							errore.addSuggerimenti("indicare uno dei codici pubblicati sul sito www.agenziaentrate.gov.it alla voce 'Elenco Banche Convenzionate'");
							addError(errore,errors);
						} else {
							try {
								// verifica che l'ABI sia presente in tabella
								final StrCodice banca = ListaBancheConv.getCodice(abi);
								if(banca==null) {
									errore=new StrErroreF24('E',2,TpRecM,"INTESTATARIO_ABI",abi);
									errore.setProgPagam(prPag);
									errore.addSuggerimenti("indicare uno dei codici pubblicati sul sito www.agenziaentrate.gov.it alla voce 'Elenco Banche Convenzionate'");
									addError(errore,errors);
								}
							} catch (IOException e) {
								// banca non verificata
								errore=new StrErroreF24('E',2,TpRecM,"INTESTATARIO_ABI",abi);
								errore.setProgPagam(prPag);
								errore.addSuggerimenti("E' stato riscontrato un errore durante il caricamento dell'elenco delle banche convenzionate.");
								addError(errore,errors);
							}
						}

						// CAB
						if(cab.trim().length()==0) {
							errore = new StrErroreF24('E',4,TpRecM,"INTESTATARIO_CAB",cab);
							errore.addSuggerimenti("indicare un codice valido, composto da n°5 caratteri numerici");
							addError(errore,errors);
						} else if(cab.trim().length()!=5 || !Stringhe.isNumeric(cab) || Integer.parseInt(cab)==0) {
							errore = new StrErroreF24('E',2,TpRecM,"INTESTATARIO_CAB",cab);
							errore.addSuggerimenti("indicare un codice valido, composto da n°5 caratteri numerici");
							addError(errore,errors);
						}

						// CONTO
						final String conto = getCampoObbligatorio(prPag,0,TpRecM,"INTESTATARIO_CONTO",errors);

						// CIN
						final String cin = getCampoObbligatorio(prPag,0,TpRecM,"INTESTATARIO_CIN",errors);

						// The CIN is cross-checked only when all four parts are present. An
						// all-zero ABI or CAB counts as absent.
						if(Stringhe.removeHeadingZeroes(abi).trim().length()>0
								&& Stringhe.removeHeadingZeroes(cab).trim().length()>0
								&& conto.trim().length()>0
								&& cin.trim().length()>0
						) {
							// controllo formale del CIN
							CTRL_CIN ctrl = new CTRL_CIN();
							// The first character of the result is '0' when the coordinates are
							// correct. The rest is the message text, with carriage returns turned
							// into spaces.
							String sugg = ctrl.isCorrect(abi+cab+conto+cin);
							if(sugg.charAt(0) != '0') {
								sugg=Stringhe.replace(sugg.substring(1),"\r"," ");
								errore=new StrErroreF24('E',2,TpRecM,"INTESTATARIO_CONTO",conto);
								errore.setProgPagam(prPag);
								errore.addSuggerimenti(sugg);
								addError(errore,errors);
							}
						}
					} else {
						// When an IBAN is used, the domestic coordinates must be empty. "00000"
						// for ABI or CAB counts as empty.
						final String sugg="nel caso di utilizzo delle coordinate IBAN";
						if(!abi.equals("00000"))
							if(!verificaNonValorizzato(prPag,0,TpRecM,"INTESTATARIO_ABI",errors))
								addSuggerimentiOnLastError(sugg,errors);
						if(!cab.equals("00000"))
							if(!verificaNonValorizzato(prPag,0,TpRecM,"INTESTATARIO_CAB",errors))
								addSuggerimentiOnLastError(sugg,errors);
						if(!verificaNonValorizzato(prPag,0,TpRecM,"INTESTATARIO_CONTO",errors))
							addSuggerimentiOnLastError(sugg,errors);
						if(!verificaNonValorizzato(prPag,0,TpRecM,"INTESTATARIO_CIN",errors))
							addSuggerimentiOnLastError(sugg,errors);
					}
				}
			}
		} else {
			// FLUSSO A CARICO DIRETTO DEL CONTRIBUENTE: conto corrente bancario a carico del CONTRIBUENTE

			final String iban = getContenutoCampo(prPag,0,TpRecM,"IBAN");
			// In direct flows the IBAN is optional, and there are no balance or holder checks. A
			// filled IBAN must be valid and belong to a bank in the convention table.
			if(iban.trim().length()>0) {
				if(!Stringhe.isIBAN_Ok(iban)) {
					// controllo formale del codice IBAN
					errore=new StrErroreF24('E',2,TpRecM,"IBAN",iban);
					errore.setProgPagam(prPag);
					errore.addSuggerimenti("Indicare delle coordinate bancarie in formato IBAN di un conto corrente italiano");
					addError(errore,errors);
				} else {
					try {
						// verifica che l'ABI sia tra quello presenti in tabella
						final StrCodice banca = ListaBancheConv.getCodice(iban.substring(5,10));
						if(banca==null) {
							// banca non presente in tabella
							errore=new StrErroreF24('E',2,TpRecM,"IBAN",iban);
							errore.setProgPagam(prPag);
							errore.addSuggerimenti("La banca indicata (Codice Abi "+iban.substring(5,10)+") non risulta convenzionata per gli addebiti telematici, indicare uno dei codici pubblicati sul sito www.agenziaentrate.gov.it alla voce 'Elenco Banche Convenzionate'");
							addError(errore,errors);
						}
					} catch (IOException e) {
						// errore durate il caricamento della tabella
						errore=new StrErroreF24('E',2,TpRecM,"IBAN",iban);
						errore.setProgPagam(prPag);
						errore.addSuggerimenti("E' stato riscontrato un errore durante il caricamento dell'elenco delle banche convenzionate.");
						addError(errore,errors);
					}
				}
			}

		}
	}

	
	/**
	 * Controllo i formati dei campi di un record di tipo V
	 * @param progPagam		- progressivo pagamento
	 * @param progRecV		- progressivo del record V annesso al pagamento
	 * @param errors		- vettore al quale aggiungere gli errori rilevati
	 * @return FALSE se e' stato rilevato almeno un errore di tipo 'E' o 'S', altrimenti TRUE
	 * @throws CtrlSysException 
	 */
	private boolean isRecV_FormaliOK(int progPagam, int progRecV, Vector<StrErroreF24> errors) throws CtrlSysException {
		
		
		// Fails the whole payment rather than reporting a field error: a record-V progressive
		// above 2800 throws, so no partial error list is returned.
		if (progRecV > MAX_RECORD_V_x_M) throw new CtrlSysException("Elaborazione pagamento n."+progPagam+". Il numero massimo dei record di tipo V annessi ad un record di tipo M è di 2800.");
		
		boolean isOK = true;
		
		Vector<StrField> lstFields = null;
		char tipo = F24.getPagamento(progPagam).getTipoRecordV(progRecV);
		if (tipo == '3') lstFields = StruttureF24.getLstFieldsRecV3();
		else if (tipo == '8') lstFields = StruttureF24.getLstFieldsRecV8();
		else if (tipo == '9') lstFields = StruttureF24.getLstFieldsRecV9();
		else if (tipo == 'A') lstFields = StruttureF24.getLstFieldsRecVA();
		else if (tipo == 'B') lstFields = StruttureF24.getLstFieldsRecVB();
		else throw new CtrlSysException("Tipologia di Modello F24 non supportato (Record V tipo '"+(tipo==0?"{vuoto}":String.valueOf(tipo))+"').");
		
			
		String TipoRecord = "V"+tipo;

		int nFields = lstFields.size();
		for (int i=0; i<nFields; i++) {
			StrField field = lstFields.elementAt(i);
			String valore = getContenutoCampo(F24.getPagamento(progPagam).getRecV(progRecV), field); 
			try {
				checkFormato(TipoRecord, field, valore);
			}catch(CtrlFieldException e) {
				StrErroreF24 errore = e.getErrore();
				errore.setProgPagam(progPagam);
				errore.setProgRiga(getRowNumber(field.getCodice()));
				addError(errore, errors);
				// Only type 'E' and 'S' errors make the record fail; other error types are still
				// added to the list but leave the result TRUE.
				if (errore.getTipo() == 'E' || errore.getTipo() == 'S') {
					isOK = false;
				}
			}
		}
		
		return isOK;
	}
	
	/**
	 * Estrae dal codice del campo della struttura StrField il numero di rigo al quale esso si riferisce
	 * (testo compreso tra "_R" e "_C")
	 * @param codiceCampo
	 * @return numero di rigo; 0 se il codice non contiene un rigo, 1 se il rigo non e' numerico
	 */
	private int getRowNumber(String codiceCampo) {
		int idxS = codiceCampo.indexOf("_R");
		if (idxS == -1) return 0;
		int idxE = codiceCampo.indexOf("_C");
		if (idxE == -1) return 0;
		// Skip the two characters of "_R"; e.g. "X_R12_C3" gives idxS 3, idxE 5, parsing "12".
		idxS += 2;
		// Covers "_C" appearing before or right after "_R", where no row digits lie between them.
		if (idxE <=idxS) return 0;
		int rigo = 0;
		try {
			rigo = Integer.parseInt(codiceCampo.substring(idxS, idxE));
		} catch (Throwable t) {
			// A non-numeric row falls back to 1, not 0, so it stays distinct from "no row".
			rigo = 1;
		}
		return rigo;
	}

   /**
     * Controlla la validita formale e di relazione del record V (Modello F24)
     * all'interno del record di pagamento (record M)
     * 
     * @param isPagamentoConCreditiPA boolean
     * @param prRec int
     * @param prPag int
     * @param prRecV int
     * @param elencoCrediti Hashtable<String,Long>
     * @param errors Vector<StrErroreF24>
     * @throws CtrlSysException
     * @throws BreakPagamException
     */
	private void isRecV_RelazioneOK(boolean isPagamentoConCreditiPA, int prRec, int prPag, int prRecV, Hashtable<String,Long> elencoCrediti, Vector<StrErroreF24> errors )
		throws CtrlSysException, BreakPagamException {
    	// The running total of compensated credits is shared across calls through elencoCrediti
    	// under this key; a missing key means this is the first model and the total starts at
    	// zero.
    	Long appoTotCompensaz = elencoCrediti.get("CREDITI_TOTALI");
    	if(appoTotCompensaz == null)
    		appoTotCompensaz = new Long(0);
    	long totCompensaz = appoTotCompensaz.longValue();
    	
		char tipoRecV = F24.getPagamento(prPag).getTipoRecordV(prRecV);
    	String TpRecV = "V"+tipoRecV;
    	String TpRecM = F24.isFlussoIntermediari()?"MI":"MC";
    	
    	String CfContrOfPagam = getContenutoCampo( prPag, 0, TpRecM, "CONTR_CF" );
    	StrErroreF24 errore = null;
    	RecordV rec = new RecordV(F24.getPagamento(prPag).getRecV(prRecV));
		SimpleDateFormat frmIn = new SimpleDateFormat("dd-MM-yyyy");
		frmIn.setLenient(false);
    	SimpleDateFormat frmOut = new SimpleDateFormat("ddMMyyyy");

		// Every model must carry the same taxpayer code as its payment; a mismatch is recorded and
		// checking goes on.
		if (!rec.getCFContr().equals(CfContrOfPagam)) {
    		errore = new StrErroreF24( 
						'E',
						5,
						TpRecV,
						"CONTR_CF",
						rec.getCFContr());
        	errore.setProgPagam( prPag );
        	errore.setProgModello( prRecV );
        	errore.addSuggerimenti( "indicare su ciascun Modello F24 (record V), il Codice Fiscale del contribuente indicato nel Pagamento (record M)" );          
        	addError( errore, errors );
		}

		// controlla che il valore del progressivo del record V sia numerico
		// prima del controllo sul contenuto
		if(!Stringhe.isNumeric(rec.getProgMod()) || Integer.parseInt(rec.getProgMod()) != prPag) {
    		errore = new StrErroreF24(
						'E',
						5,
						TpRecV,
						"PROG_MOD",
						rec.getProgMod());
        	errore.setProgPagam( prPag );
        	errore.setProgModello( prRecV );
        	errore.addSuggerimenti( "indicare su ciascun Modello F24 (record V), lo stesso progressivo del pagamento (record M)" );          
        	addError( errore, errors );
    	}
		    	    	    	
// Controlla la data di versamento
		String dtVers = getContenutoCampo( prPag, 0, TpRecM, "DT_VERSAMENTO" );
		// The M record holds the date as dd-MM-yyyy while the V record holds ddMMyyyy, so the
		// separators at positions 2 and 5 are dropped before comparing: "15-03-2020" becomes
		// "15032020".
		if(!rec.getDataVers().equals(dtVers.substring(0,2)+dtVers.substring(3,5)+dtVers.substring(6,10))) {
    		errore = new StrErroreF24( 
						'E',
						5,
						TpRecV,
						"DT_VERSAMENTO",
						rec.getDataVers());
        	errore.setProgPagam( prPag );
        	errore.setProgModello( prRecV );
			errore.addSuggerimenti("indicare su ciascun Modello F24 (record V) la stessa data di versamento indicata nel pagamento (record M), "+
			                                   "valore atteso '"+dtVers.substring(0,2)+dtVers.substring(3,5)+dtVers.substring(6,10)+"'");            
        	addError( errore, errors );
		}
		// A date that does not parse strictly stops the whole payment, because every row check
		// below needs dtVers in ddMMyyyy form; setLenient(false) rejects values such as
		// "31-02-2020" instead of rolling them over.
		try
		{
			dtVers = frmOut.format(frmIn.parse(dtVers));
		} catch( ParseException e )
		{
			errore = new StrErroreF24( 
					'E',
					2,
					TpRecM,
					"DT_VERSAMENTO",
					dtVers );
			errore.setProgPagam( prPag );
			errore.setProgModello( prRecV );
			errore.addSuggerimenti(
					"indicare la data di versamento nel formato GG-MM-AAAA");
			addError( errore, errors );
			throw new BreakPagamException(prPag);
		}
		
    	// A section that cannot be split at all is a fault of the record layout rather than of the
    	// data, so it raises CtrlSysException instead of adding an error to the list.
    	Vector<SezF24> sezioni = new Vector<SezF24>();
    	SezF24 sez = null;

    	// Costruzione struttura sezioni
    	//
		if (tipoRecV == '8') {
			sez = new SezioneIVA( rec.getSezioniTutte());
			if (!sez.isOK()) 
				throw new CtrlSysException(
					"SEZIONE ERARIO (Elementi Indentificativi) formalmente errata sul record n°"+prRec+"."); 
			sezioni.addElement( sez );			
		} else {
			sez = new SezioneErario( tipoRecV, rec.getSezioniTutte());
			if (!sez.isOK()) 
				throw new CtrlSysException(
					"SEZIONE ERARIO formalmente errata sul record n°"+prRec+"."); 			
			sezioni.addElement( sez );
			sez = new SezioneInps( sez.getResto());
			if (!sez.isOK()) 
				throw new CtrlSysException(
					"SEZIONE INPS formalmente errata sul record n°"+prRec+"."); 			
			sezioni.addElement( sez );
			sez = new SezioneRegioni( sez.getResto());
			if (!sez.isOK()) 
				throw new CtrlSysException(
					"SEZIONE REGIONI formalmente errata sul record n°"+prRec+"."); 			
			sezioni.addElement( sez );
			sez = new SezioneEnti( sez.getResto(), tipoRecV );
			if (!sez.isOK()) 
				throw new CtrlSysException(
					"SEZIONE ENTI LOCALI formalmente errata sul record n°"+prRec+"."); 			
			sezioni.addElement( sez );
			if (tipoRecV == '9' || tipoRecV == 'B') {
				sez = new SezioneAccise( tipoRecV, sez.getResto());
				if (!sez.isOK()) 
					throw new CtrlSysException(
						"SEZIONE ACCISE formalmente errata sul record n°"+prRec+"."); 
				sezioni.addElement( sez );
			} else {
				sez = new SezioneInail( sez.getResto());
				if (!sez.isOK()) 
					throw new CtrlSysException(
						"SEZIONE INAIL formalmente errata sul record n°"+prRec+"."); 			
				sezioni.addElement( sez );
				sez = new SezioneAltri( sez.getResto());
				if (!sez.isOK()) 
					throw new CtrlSysException(
						"SEZIONE ALTRI ENTI formalmente errata sul record n°"+prRec+"."); 			
				sezioni.addElement( sez );
			}
		}
    	String codiceIdentificativo = getContenutoCampo(prPag, 0, TpRecM, "COD_IDENTIFICATIVO" );
    	boolean isRigaOK = false;
    	long totDebitoModello = 0;
    	long totCreditoModello = 0;
    	int maxModRc = 0;

    	ValoreAmmesso isEraCodUffRichiesto = ValoreAmmesso.NO;
		ValoreAmmesso isEraCodAttoRichiesto = ValoreAmmesso.NO;
		ValoreAmmesso isAccCodUffRichiesto = ValoreAmmesso.NO;
		ValoreAmmesso isAccCodAttoRichiesto = ValoreAmmesso.NO;
		boolean isEntiIdOperRichiesto = false;
    	boolean chkCompensazione;
    	String newCodiceAtto;
    	String newCodiceUfficio;
    	String oldEraCodUff="";
    	String oldEraCodAtto="00000000000";
    	String oldAccCodUff="";
    	String oldAccCodAtto="00000000000";
    	  	
    	// The required flags are reset for each section, so a tax code that needs an office or act
    	// code only allows those fields in the section where it appears.
    	for (int nS = 0; nS < sezioni.size(); nS++)
    	{
    		isEraCodUffRichiesto = ValoreAmmesso.NO;
    		isEraCodAttoRichiesto = ValoreAmmesso.NO;
    		isAccCodUffRichiesto = ValoreAmmesso.NO;
    		isAccCodAttoRichiesto = ValoreAmmesso.NO;
    		isEntiIdOperRichiesto = false;
    		long totDebitoSezione = 0;
    		long totCreditoSezione = 0;
    		sez = sezioni.elementAt(nS);
    		int maxSezRc = 0;

    		for (int nR = 0; nR < sez.getNRows(); nR++)
    		{
    			chkCompensazione = true;
    			Vector<StrErroreF24> err = new Vector<StrErroreF24>();
    			RigaF24 riga = sez.getRighe().elementAt(nR);
    			isRigaOK = false;
    			if (riga instanceof RigaErario )
    			{
    				RigaErario re = (RigaErario) riga;
    				StrTributoErario strTrib = null;
    				// Types '3' and '9' share one office code and one act code among all Erario
    				// rows of the model; the first non-empty value is kept, and a later row with a
    				// different value must go on another model.
    				if (!(tipoRecV == '3' || tipoRecV == '9'))
    				{
    					isRigaOK = isRigaErarioVAOK(isPagamentoConCreditiPA, TpRecV, re, dtVers, codiceIdentificativo, err);
    					if (isRigaOK) {
    						try
    						{
    							strTrib = ListaTributiErario.getTributo( re.getCodTributo());
    							if (strTrib == null)
    								strTrib = ListaTributiErario.getTributoCreditiPA( re.getCodTributo());
    							if (strTrib != null)
    							{
    								if (strTrib.withCodUfficio() == ValoreAmmesso.SI ||
    									strTrib.withCodUfficio() == ValoreAmmesso.Facoltativo)
    									isEraCodUffRichiesto = strTrib.withCodUfficio(); 
    								if (strTrib.withCodAtto() == ValoreAmmesso.SI ||
    									strTrib.withCodAtto() == ValoreAmmesso.Facoltativo)
    									isEraCodAttoRichiesto = strTrib.withCodAtto();
    								// Credits of tax code 6857 are summed by reference year under
    								// "T6857.<year>" so that checks across models can see the
    								// total used for each year.
    								if (strTrib.getCodTributo().equals("6857"))
    								{
    									String key = "T6857."+re.getAnnoRif().trim();
    						        	Long t = elencoCrediti.get(key);
    						        	if(t == null)
    						        		t = new Long(0);
    						    		t = new Long(t.longValue()+Long.parseLong(re.getCredito()));
    						        	elencoCrediti.put(key, t);
    								}
    							}
    						} catch (IOException e)
    						{
    						}
    					}
    				} else {
    					isRigaOK = isRigaErarioV3OK(TpRecV, re, dtVers, codiceIdentificativo, err);
    					if (isRigaOK) {
    						try
    						{
    							strTrib = ListaTributiErario.getTributo( re.getCodTributo());
    						} catch (IOException e)
    						{
    						}
    						newCodiceUfficio = re.getCodUffFinanziario().trim();
    						if (oldEraCodUff.equals(""))
    							oldEraCodUff = newCodiceUfficio ;
    						newCodiceAtto = re.getCodAtto().trim();
    						// "00000000000" is the unfilled act code; the first row that has a
    						// real code sets the value every later row must match.
    						if (oldEraCodAtto.equals("00000000000"))
    							oldEraCodAtto = newCodiceAtto ;
    						// Vedo se ha già valorizzato i parametri che voglio mettere
							if (!newCodiceUfficio.equals("") && !newCodiceUfficio.equals(oldEraCodUff))
							{
								errore = new StrErroreF24( 'E', 5, TpRecV, "E_R"+Integer.toString(nR+1)+"_C4", newCodiceUfficio);
								errore.setProgPagam( prPag );
								errore.setProgModello( prRecV );
								errore.addSuggerimenti(
										"l'area riservata all'indicazione Codice Ufficio è gia stata valorizzata da una precedente riga con il valore '"+
												oldEraCodUff+"' diverso da quello della presente riga. Pertanto il presente tributo deve essere spostato su un'altro modello di versamento");
								addError( errore, err );
							} else if (!newCodiceAtto.equals("00000000000") && !newCodiceAtto.equals(oldEraCodAtto))
							{
								errore = new StrErroreF24( 'E', 5, TpRecV, "E_R"+Integer.toString(nR+1)+"_C5", newCodiceAtto);
								errore.setProgPagam( prPag );
								errore.setProgModello( prRecV );
								errore.addSuggerimenti(
										"l'area riservata all'indicazione Codice Atto è gia stata valorizzata da una precedente riga con il valore '"+
												oldEraCodAtto+"' diverso da quello della presente riga. Pertanto il presente tributo deve essere spostato su un'altro modello di versamento");
								addError( errore, err );
							}
    					}
    				}
    				// Codes with agevolazione "1" are left out of the compensation total; the
    				// credit still counts toward the section and model totals.
    				if (strTrib != null)
    					chkCompensazione = !strTrib.getAgevolazione().equals("1");
    			} else
    				if (riga instanceof RigaInps )
    					isRigaOK = isRigaInpsOK(isPagamentoConCreditiPA, TpRecV, (RigaInps) riga, dtVers, err );
    				else
    					if (riga instanceof RigaRegioni )
    					{
    						RigaRegioni rr = (RigaRegioni) riga;
    						isRigaOK = isRigaRegioniOK(isPagamentoConCreditiPA, TpRecV, rr, dtVers, err );
    						try
    						{
    							StrTributoRegioni strTrib = ListaTributiRegioni.getTributo( rr.getCodTributo());
    							if (strTrib != null)
    								if (strTrib.getAgevolazione().equals("1"))
    									chkCompensazione = false;
    						} catch (IOException e)
    						{
    						}
    					} else
    						if (riga instanceof RigaEnti )
    						{
    							RigaEnti rl = (RigaEnti) riga;
    							isRigaOK = isRigaEntiOK(isPagamentoConCreditiPA, TpRecV, rl, dtVers, err );
    							try
    							{
    								StrTributoEntiLoc strTrib = ListaTributiEntiLocali.getTributo( rl.getCodTributo());
    								if (strTrib != null) {
    									if (strTrib.isIdObblig())
    										isEntiIdOperRichiesto = strTrib.isIdObblig();
    									chkCompensazione = !strTrib.getAgevolazione().equals("1");
    									// For these municipal taxes the net amount, debit minus
    									// credit, is summed for each entity code across models, so
    									// one municipality can be checked over the whole payment.
    									if
    									(
    											strTrib.getCodMacroTributo().equals("ICI") ||
    											strTrib.getCodMacroTributo().equals("IMU") ||
    											strTrib.getCodMacroTributo().equals("IMIS") ||
    											strTrib.getCodMacroTributo().equals("TARES") ||
    											strTrib.getCodMacroTributo().equals("TASI")
    									)
    									{
    										Long t = elencoCrediti.get(rl.getCodEnte());
    										if (t == null)
    											t = new Long(0);
    										t = new Long(t.longValue()+
    																Long.parseLong(rl.getDebito())-
    																Long.parseLong(rl.getCredito()));
    										elencoCrediti.put(rl.getCodEnte(), t);
    									}
    								}
    							} catch (IOException e)
    							{
    							}
    						} else if (riga instanceof RigaInail )
    							isRigaOK = isRigaInailOK(isPagamentoConCreditiPA, (RigaInail) riga, err );
    						else if (riga instanceof RigaAltri )
    							isRigaOK = isRigaAltriOK(isPagamentoConCreditiPA, (RigaAltri) riga, dtVers, err );
    						else if (riga instanceof RigaAccise )
    						{
    							RigaAccise ra = (RigaAccise) riga;
    							isRigaOK = isRigaAcciseOK(isPagamentoConCreditiPA, TpRecV, ra, dtVers, err);
    							if (isRigaOK && tipoRecV == '9')
    							{
    								newCodiceUfficio = ra.getCodUff().trim();
    								if (oldAccCodUff.equals(""))
    									oldAccCodUff = newCodiceUfficio ;
    								newCodiceAtto = ra.getCodAtto().trim();
    								if (oldAccCodAtto.equals("00000000000"))
    									oldAccCodAtto = newCodiceAtto ;
    								// Vedo se ha già valorizzato i parametri che voglio mettere
    								if (
    										(newCodiceUfficio.equals("") && newCodiceAtto.equals("00000000000"))
    										||
    										(oldEraCodUff.equals("") && oldEraCodAtto.equals("00000000000"))
    								)
    								{
    									if (!newCodiceUfficio.equals("") && !newCodiceUfficio.equals(oldAccCodUff))
    									{
    										errore = new StrErroreF24( 'E', 5, TpRecV, "A_R"+Integer.toString(nR+1)+"_C7", newCodiceUfficio);
    										errore.setProgPagam( prPag );
    										errore.setProgModello( prRecV );
    										errore.addSuggerimenti(
    												"l'area riservata all'indicazione Codice Ufficio è gia stata valorizzata da una precedente riga con il valore '"+
    														oldAccCodUff+"' diverso da quello della presente riga. Pertanto il presente tributo deve essere spostato su un'altro modello di versamento");
    										addError( errore, err );
    									} else if (!newCodiceAtto.equals("00000000000") && !newCodiceAtto.equals(oldAccCodAtto))
    									{
    										errore = new StrErroreF24( 'E', 5, TpRecV, "A_R"+Integer.toString(nR+1)+"_C8", newCodiceAtto);
    										errore.setProgPagam( prPag );
    										errore.setProgModello( prRecV );
    										errore.addSuggerimenti(
    												"l'area riservata all'indicazione Codice Atto è gia stata valorizzata da una precedente riga con il valore '"+
    														oldAccCodAtto+"' diverso da quello della presente riga. Pertanto il presente tributo deve essere spostato su un'altro modello di versamento");
    										addError( errore, err );
    									}
    								} else {
    									errore = new StrErroreF24( 'E', 13, TpRecV, "A_R"+Integer.toString(nR+1)+"_C3", ra.getCodTributo());
    									errore.setProgPagam( prPag );
    									errore.setProgModello( prRecV );
    									errore.addSuggerimenti("Pertanto il presente tributo deve essere spostato su un'altro modello di versamento");
    									addError( errore, err );
    								}
    							} else
    								if (isRigaOK && tipoRecV == 'B')
    								{
    									StrTributoAccise strTrib = null;
    									try
    									{
    										strTrib = ListaTributiAccise.getTributo( ra.getCodEnte(), ra.getCodTributo());
    										if (strTrib != null) {
    											if (strTrib.withCodUfficio() == ValoreAmmesso.SI ||
    												strTrib.withCodUfficio() == ValoreAmmesso.Facoltativo)
    												isAccCodUffRichiesto = strTrib.withCodUfficio();
    											if (strTrib.withCodAtto() == ValoreAmmesso.SI ||
    												strTrib.withCodAtto() == ValoreAmmesso.Facoltativo)
    												isAccCodAttoRichiesto = strTrib.withCodAtto();
    										}
    									} catch (IOException e)
    									{
    									}
    								}
    						} else if (riga instanceof RigaIva )
    						{
    							RigaIva ri = (RigaIva) riga;
    							StrTributoIvaUe strTrib = null;
    							try
    							{
    								strTrib = ListaTributiIvaUe.getTributo( ri.getCodTributo());
    								if (strTrib != null) {
    									// IVA rows set the same flags as Erario rows, because the
    									// 'V' section is checked against the same COD_UFF and
    									// COD_ATTO fields.
    									if (strTrib.withCodUfficio() == ValoreAmmesso.SI ||
    										strTrib.withCodUfficio() == ValoreAmmesso.Facoltativo)
    										isEraCodUffRichiesto = strTrib.withCodUfficio(); 
    									if (strTrib.withCodAtto() == ValoreAmmesso.SI ||
    										strTrib.withCodAtto() == ValoreAmmesso.Facoltativo)
    										isEraCodAttoRichiesto = strTrib.withCodAtto();
    								}
    							} catch (IOException e)
    							{
    							}
    							isRigaOK = isRigaIvaOK(ri, dtVers, err );
    						} else throw new CtrlSysException("Errore durante l'elaborazione del record n°"+prRec+", tipologia riga sconosciuta.");			

    			// Genera i messaggi di errore sulla singola riga
    			//
    			for (int i = 0; i < err.size(); i++)
    			{
    				StrErroreF24 er = err.elementAt(i);
    				er.setProgRiga(nR+1);
    				// Row checks name fields as if for row 1, so "_R1_" is rewritten to the real
    				// row number: for the third row "E_R1_C4" becomes "E_R3_C4".
    				er.setFieldName(er.getFieldName().replaceAll("_R1_", "_R"+Integer.toString(nR+1)+"_"));
    				errors.add(er);
    			}
    			
    			//  Genera l'errore cumulativo della riga
    			int rowRc = getMaxRc(err);
    			if (maxSezRc < rowRc) maxSezRc = rowRc;
    			if (maxModRc < rowRc) maxModRc = rowRc;
    			long impDebito = Long.parseLong(riga.getDebito());
    			long impCredito = Long.parseLong(riga.getCredito());
    			totDebitoSezione += impDebito;
    			totCreditoSezione += impCredito;
    			totDebitoModello += impDebito;
    			totCreditoModello += impCredito;
    			// chkCompensazione starts true for every row, so any row type that does not clear
    			// it adds its credit to the compensation total.
    			if (chkCompensazione)
    				totCompensaz+=impCredito;
    		}

    		// controllo della sezione
    		//
    		if (maxSezRc < rcError)
    		{
    			errore = null;
    			// Office, act and operation fields must stay blank in these model types unless
    			// some row in the section has a tax code that asks for them.
    			if (tipoRecV == 'A' ||
    					tipoRecV == 'B' ||
    					tipoRecV == '8' )
    			{
    				if (sez.getTipoSezione() == SezF24.SEZIONE_ERARIO) {
    					if (isEraCodUffRichiesto == ValoreAmmesso.NO)
    					{
    						if (!verificaNonValorizzato(prPag, prRecV, TpRecV, "COD_UFF", errors ))
    							addSuggerimentiOnLastError("in assenza di codici Tributo che ne richiedano l'indicazione", errors);
    					}
    					if (isEraCodAttoRichiesto == ValoreAmmesso.NO)
    					{
    						if (!verificaNonValorizzato(prPag, prRecV, TpRecV, "COD_ATTO", errors ))
    							addSuggerimentiOnLastError("in assenza di codici Tributo che ne richiedano l'indicazione", errors);
    					}
    				}
    				if (sez.getTipoSezione() == SezF24.SEZIONE_ACCISE) {
    					if (isAccCodUffRichiesto == ValoreAmmesso.NO)
    					{
    						if (!verificaNonValorizzato(prPag, prRecV, TpRecV, "COD_UFF_ACCISE", errors ))
    							addSuggerimentiOnLastError("in assenza di codici Tributo Accise che ne richiedano l'indicazione", errors);
    					}
    					if (isAccCodAttoRichiesto == ValoreAmmesso.NO)
    					{
    						if (!verificaNonValorizzato(prPag, prRecV, TpRecV, "COD_ATTO_ACCISE", errors ))
    							addSuggerimentiOnLastError("in assenza di codici Tributo Accise che ne richiedano l'indicazione", errors);
    					}
    				}
    				if (sez.getTipoSezione() == SezF24.SEZIONE_ENTILOC) {
    					if (!isEntiIdOperRichiesto)
    					{
    						if (!verificaNonValorizzato(prPag, prRecV, TpRecV, "IDENT_OPERAZ", errors ))
    							addSuggerimentiOnLastError("in assenza di codici Tributo Enti che ne richiedano l'indicazione", errors);
    					}					
    				}
    				if (sez.getTipoSezione() == SezF24.SEZIONE_IVA) {
    					if (isEraCodUffRichiesto == ValoreAmmesso.NO)
    					{
    						if (!verificaNonValorizzato(prPag, prRecV, TpRecV, "COD_UFF", errors ))
    							addSuggerimentiOnLastError("in assenza di codici Tributo che ne richiedano l'indicazione", errors);
    					}
    					if (isEraCodAttoRichiesto == ValoreAmmesso.NO)
    					{
    						if (!verificaNonValorizzato(prPag, prRecV, TpRecV, "COD_ATTO", errors ))
    							addSuggerimentiOnLastError("in assenza di codici Tributo che ne richiedano l'indicazione", errors);
    					}
    				}
    			}

    			if (!sez.isTotDebOK())
    			{
    				errore = new StrErroreF24(
								'E',
								5,
								TpRecV,
								sez.getTipoSezione()+"_TO_DE",
								Stringhe.formattaEuro(sez.getTotaleDebito()));
    				errore.setProgPagam( prPag );
    				errore.setProgModello( prRecV );
    				errore.addSuggerimenti(
									"riportare la SOMMA degli IMPORTI A DEBITO indicati nella sezione, valore atteso "+Stringhe.formattaEuro(totDebitoSezione));
    				addError( errore, errors );
    			}
    			if (!sez.isTotCredOK())
    			{
    				errore = new StrErroreF24(
								'E',
								5,
								TpRecV,
								sez.getTipoSezione()+"_TO_CR",
								Stringhe.formattaEuro(sez.getTotaleCredito()));
    				errore.setProgPagam( prPag );
    				errore.setProgModello( prRecV );
    				errore.addSuggerimenti(
									"riportare la SOMMA degli IMPORTI A CREDITO indicati nella sezione, valore atteso "+Stringhe.formattaEuro(totCreditoSezione));
    				addError( errore, errors );
    			}
    			// Balance and sign are checked only when the debit and credit totals were both
    			// right; errore is reset above so it reflects this section alone, and a wrong
    			// total would make a saldo error redundant.
    			if
    			(
    					errore == null
    			)
    			{
    				if (!sez.isSaldoOK())
    				{
    					errore = new StrErroreF24(
    									'E',
    									5,
    									TpRecV,
    									sez.getTipoSezione()+"_TO_SA",
    									Stringhe.formattaEuro(sez.getSaldo()));
    					errore.setProgPagam( prPag );
    					errore.setProgModello( prRecV );
    					errore.addSuggerimenti(
    										"riportare il TOTALE DEI DEBITI - TOTALE DEI CREDITI, senza l'esposizione dell'eventuale SEGNO '-' (meno)"+
    											", valore atteso "+Stringhe.formattaEuro(Math.abs(totDebitoSezione-totCreditoSezione)));
    					addError( errore, errors );
    				}
    				if (!sez.isSegnoOK())
    				{
    					errore = new StrErroreF24(
    									'E',
    									5,
    									TpRecV,
    									sez.getTipoSezione()+"_SG_SA",
    									sez.getSegnoSaldo());
    					errore.setProgPagam( prPag );
    					errore.setProgModello( prRecV );
    					errore.addSuggerimenti(
    										"indicare 'P' nel caso di DEBITI maggiori o uguali ai CREDITI, 'N' se i CREDITI sono maggiori dei DEBITI oppure ' ' (SPAZIO) se la sezione non è utilizzata");
    					addError( errore, errors );
    				}
    			}
    		}
    	}
		
		// Controllo di relazione: 3-Saldo finale
    	//
    	if (maxModRc < rcError)
		{
			// Both totals are sums of non-negative parsed amounts, so a zero sum means every row
			// of this model is empty; such a model is reported as one to remove rather than
			// checked for balance.
			if (totCreditoModello+totDebitoModello == 0)
			{
				errore = new StrErroreF24(
								'E',
								5,
								TpRecV,
								"SALDO",
								"0,00");
				errore.setProgPagam( prPag);
				errore.setProgModello( prRecV);
				errore.addSuggerimenti(
									"nel presente Modello F24 (record V) non risulta indicato alcun importo pertanto deve essere eliminato");
				addError( errore, errors );
			}
			else if (totCreditoModello > totDebitoModello)
			{
				errore = new StrErroreF24(
								'E',
								5,
								TpRecV,
								"SALDO",
								Stringhe.formattaEuro(totDebitoModello-totCreditoModello));
				errore.setProgPagam( prPag);
				errore.setProgModello( prRecV);
				errore.addSuggerimenti(
									"non è possibile indicare IMPORTI A CREDITO per un totale superiore agli IMPORTI A DEBITO");
				addError( errore, errors );
			}
			else
			{
				// Compared only when debits are at least equal to credits, so the expected value
				// is never negative: e.g. debits 120,00 and credits 20,00 expect 100,00.
				long saldoFinale = Long.parseLong(rec.getSaldoFinale());
				if (totDebitoModello-totCreditoModello != saldoFinale)
				{
					errore = new StrErroreF24(
									'E',
									5,
									TpRecV,
									"SALDO",
									Stringhe.formattaEuro(saldoFinale));
					errore.setProgPagam( prPag);
					errore.setProgModello( prRecV);
					errore.addSuggerimenti(
									"riportare il TOTALE IMPORTI A DEBITO - TOTALE IMPORTI A CREDITO, valore atteso '"+Stringhe.formattaEuro(totDebitoModello-totCreditoModello)+"'");
					addError( errore, errors );
				}
			}
		}
    	// Written back even if no row added to it, so later models of the same payment keep adding
    	// to the running total of credits used in compensation.
    	elencoCrediti.put("CREDITI_TOTALI", new Long(totCompensaz));
    	
		return;
	}

	
	
	private boolean isRecZ_FormaliOK( int prRec, Vector<StrErroreF24> errors) throws CtrlSysException {
		
		/*
		 * verifica la correttezza formale del record di coda Z0
		 * 
		 * gli errori vengono restituiti nel vettore passato come argomento
		 * 
		 * return 
		 * true errori formali trascurabili 
		 * false errori formali non trascurabili 
		 * 
		 */

		StrErroreF24 errore=null;
		boolean isOK=true;

		Vector<StrField> lstFields = StruttureF24.getLstFieldsRecZ0();
		String TipoRecord = "Z0";

		// Controllo formale dei campi 
		
		int nFields = lstFields.size();
		for ( int i=0; i<nFields; i++ ) {
			
			StrField field = lstFields.elementAt(i);
			String valore = getContenutoCampo( F24.getRecZ() , field );
			
			try {
				checkFormato( TipoRecord, field, valore);										
			} catch (CtrlFieldException e) {
				errore = e.getErrore();
				// The field error carries no record position, so the caller's progressive number
				// is attached before it is stored.
				errore.setProgRecord( prRec );	
				addError( errore, errors );
				// Only 'E' and 'S' errors make the record unacceptable; other types are still
				// recorded but leave isOK true.
				if ( errore.getTipo() == 'E' || errore.getTipo() == 'S')
					isOK = false;
			} 
			
		}

		return isOK;
		
	}
	
	private void isRecZ_RelazioneOK( int prRec, Vector<StrErroreF24> errors) throws CtrlSysException {
		
		/*
		 * verifica se i valori di alcuni campi corrispondono con i valori rilevati dall'analisi
		 *  
		 * gli errori vengono restituiti nel vettore passato come argomento
		 * 
		 */
		
		StrErroreF24 errore=null;
		
		int nPagam = F24.getNumeroPagamenti();
		int nRecV = 0;
		// Payments are numbered from 1 to nPagam inclusive; with zero payments the expected V
		// record count stays 0.
		for ( int np=1; np<=nPagam; np++) 
			nRecV = nRecV + F24.getPagamento(np).getNumRecV();
		
		// verifica il valore del campo N_REC_V

		int numero = 0;
		String strNRecV = "";
		try {
			strNRecV = getContenutoCampo( 0, 0, "Z0", "N_REC_V");
			numero = Integer.parseInt( strNRecV);
		} catch ( NumberFormatException e) {
			numero = -1;
		}
		
		// A non-numeric N_REC_V was mapped to -1, which never equals a count of zero or more, so
		// it is always reported as a blocking 'E' error.
		if ( numero != nRecV) {
			errore = new StrErroreF24('E', 5, "Z0", "N_REC_V" , strNRecV);
			errore.setProgRecord(prRec);
			errore.addSuggerimenti("indicare il numero di Modelli F24 (Record V) presenti nel file (valore atteso "+nRecV+")");
			addError( errore, errors);
		}

		// verifica il valore del campo N_REC_M

		String strNRecM = "";
		try {
			strNRecM = getContenutoCampo( 0, 0, "Z0", "N_REC_M");
			// The variable numero is reused; a parse failure here resets it to -1, so the N_REC_V
			// value cannot leak into this check.
			numero = Integer.parseInt( strNRecM);
		} catch ( NumberFormatException e) {
			numero = -1;
		}
		
		if ( numero != nPagam) {
			errore = new StrErroreF24('E', 5, "Z0", "N_REC_M" , strNRecM);
			errore.setProgRecord(prRec);
			errore.addSuggerimenti("indicare il numero di Pagamenti (Record M) presenti nel file (valore atteso "+nPagam+")");
			addError( errore, errors);
		}
		
	}

	
	/**
	 * Validates one "VA" row of the F24 form and appends any problems to errors; returns true only
	 * when errors is empty afterwards, so errors already in the vector from earlier rows make this
	 * return false even for a valid row.
	 */
	public static boolean isRigaAltriOK(boolean isPagamentoConCreditiPA, RigaAltri riga, 
			String ddMMyyyy, Vector<StrErroreF24> errors) 
					throws CtrlSysException {

		final String TipoRecord = "VA";

		StrErroreF24 errore = null;
		StrEnte strEnte;
		boolean isCausaleRv = false;
		String chiave = "";
		
		// A row with code "0000" or a blank causale is treated as an empty institution section:
		// every other field must then be unfilled, and no table lookups run.
		if (riga.getCodEnte().equals("0000"))
			chiave = "Codice Ente";
		else if ( riga.getCausale().trim().length() == 0 )
			chiave = "Causale Contributo";

		// Early return: in the empty-section case the remaining checks are skipped entirely, so
		// only the "not filled" errors can be reported.
		if ( chiave.length() > 0 ) {
			
			if (! verificaNonValorizzato(TipoRecord, "M_R1_C1", riga.getCodSede(), errors) )
				addSuggerimentiOnLastError("in assenza di '" + chiave + "'", errors);
			
			if (! verificaNonValorizzato(TipoRecord, "M_R1_C2", riga.getCausale(), errors) )
				addSuggerimentiOnLastError("in assenza di '" + chiave + "'", errors);

			if (! verificaNonValorizzato(TipoRecord, "M_R1_C3", riga.getCodPosAss(), errors) )
				addSuggerimentiOnLastError("in assenza di '" + chiave + "'", errors);
				
			if (! verificaNonValorizzato(TipoRecord, "M_R1_C4", riga.getRifDa(), errors) )
				addSuggerimentiOnLastError("in assenza di '" + chiave + "'", errors);

			if (!verificaNonValorizzato(TipoRecord, "M_R1_C5", riga.getRifA(), errors) )
				addSuggerimentiOnLastError("in assenza di '" + chiave + "'", errors);

			if (! verificaNonValorizzato(TipoRecord, "M_R1_C6", riga.getDebito(), errors))
				addSuggerimentiOnLastError("in assenza di '" + chiave + "'", errors);

			if (! verificaNonValorizzato(TipoRecord, "M_R1_C7", riga.getCredito(), errors))
				addSuggerimentiOnLastError("in assenza di '" + chiave + "'", errors);

			// The result reflects the whole errors vector, not just errors added by this call.
			if (errors.size() == 0) {
				return true;
			} else {
				return false;
			}
		}

		// With crediti PA payments, a code in this section is itself an error; the lookups below
		// still run and may add further errors.
		if (isPagamentoConCreditiPA)
			if (! verificaNonValorizzato(TipoRecord, "M_CODICE", riga.getCodEnte(), errors) )
				addSuggerimentiOnLastError("per pagamenti con l'utilizzo di Crediti Commerciali", errors);

		try {
			// The institution must exist in the table; an unknown code ends validation at once,
			// because strEnte is dereferenced by later messages.
			strEnte = ListaAltriEnti.getEnte(riga.getCodEnte());
			if ( strEnte == null ) {
				errore = new StrErroreF24('E', 5, TipoRecord, "M_CODICE", riga.getCodEnte());
				errore.addSuggerimenti("indicare un Codice Ente valido (v. Tabella Codici altri enti previdenziali ed assicurativi)");
				addError(errore, errors);
				return false;
			}
		} catch(IOException e) {
			// A missing or unreadable table is a system fault, not a row error, so it is raised as
			// CtrlSysException instead of being added to errors.
			throw new CtrlSysException("Tabella 'Alti Enti' non valida o inesistente, ripetre l'installazione del software."); 
		}

		// For "0001" and "0004" the sede is checked against a different sede table per
		// institution; "0003" and "0005" use the province table; any other institution must leave
		// the sede empty.
		if( riga.getCodEnte().equals("0001") || riga.getCodEnte().equals("0004") ) { 
			if ( isDefault(TipoRecord, "M_R1_C1", riga.getCodSede()) ) {
				errore = new StrErroreF24('E', 4, TipoRecord, "M_R1_C1", riga.getCodSede());
				errore.addSuggerimenti("indicare un codice valido (v. Tabella Sedi " + strEnte.getDescrizione() + ")");
				addError(errore, errors);
			} else 
				if( riga.getCodEnte().equals("0001")) { 
					try {
						if ( ListaSediEnpals.getSede(riga.getCodSede()) ==  null ) {
							errore = new StrErroreF24('E', 5, TipoRecord, "M_R1_C1", riga.getCodSede());
							errore.addSuggerimenti("indicare un codice valido (v. Tabella Sedi ENPALS)");
							addError(errore, errors);
						}
					} catch (IOException e) {
						throw new CtrlSysException("Tabella Causali Altri Enti non valida o inesistente, ripetre l'installazione del software."); 
					} // end Catch
				} else {
					try {
						if ( ListaSediCovip.getSede(riga.getCodSede()) ==  null ) {
							errore = new StrErroreF24('E', 5, TipoRecord, "M_R1_C1", riga.getCodSede());
							errore.addSuggerimenti("indicare un codice valido (v. Tabella Sedi COVIP)");
							addError(errore, errors);
						}
					} catch (IOException e) {
						throw new CtrlSysException("Tabella SEDI COVIP non valida o inesistente, ripetre l'installazione del software."); 
					} 
				} 
		} else  
			if( riga.getCodEnte().equals("0003") || riga.getCodEnte().equals("0005")) { 
				if ( isDefault(TipoRecord, "M_R1_C1", riga.getCodSede()) ) {
					errore = new StrErroreF24('E', 4, TipoRecord, "M_R1_C1", riga.getCodSede());
					errore.addSuggerimenti("indicare un codice valido (v. Tabella Provincie T2)");
					addError(errore, errors);
				} else {
					try {
						if ( ListaProvincie.getProvRisco(riga.getCodSede()) ==  null ) {
							errore = new StrErroreF24('E', 5, TipoRecord, "M_R1_C1", riga.getCodSede());
							errore.addSuggerimenti("indicare una Sigla Provincia valida (v. Tabella Provincie T2)");
							addError(errore, errors);
						}
					} catch (IOException e) {
						throw new CtrlSysException("Tabella PROVINCE non valida o inesistente, ripetre l'installazione del software."); 
					} 
				}
			} else 
				if (! verificaNonValorizzato(TipoRecord, "M_R1_C1", riga.getCodSede(), errors) )
					addSuggerimentiOnLastError("nel caso di pagamenti '" + strEnte.getDescrizione() + "'", errors);

		if ( isDefault(TipoRecord, "M_R1_C2", riga.getCausale()) ) {
			errore = new StrErroreF24('E', 4, TipoRecord, "M_R1_C2", riga.getCausale());
			errore.addSuggerimenti("indicare un causale valida per l'ente '" 
					+ riga.getCodEnte() + " - " + strEnte.getDescrizione() + "'");
			addError(errore, errors);
		} else {

			StrCausaleAltriEnti strCau = null;

			try{

				// The causale must exist for this specific institution; an unknown one stops
				// validation because strCau drives the period rules below.
				strCau = ListaCausaliAltriEnti.getCausale(riga.getCodEnte(), riga.getCausale()); 
				if ( strCau == null ) {
					errore = new StrErroreF24('E', 5, TipoRecord, "M_R1_C2", riga.getCausale());
					errore.addSuggerimenti("indicare un causale valida per l'ente '" + riga.getCodEnte() + "'");
					addError(errore, errors);
					return false;
				}
			}	catch(IOException e) {
				throw new CtrlSysException("Tabella CAUSALI ALTRI ENTI non valida o inesistente, ripetre l'installazione del software."); 
			} // end Catch

			String DAmm = null;
			String DAaaaa = null;

			String Amm = null;
			String Aaaaa = null;

			// ddMMyyyy must be at least 8 characters; characters 4..7 are the year, e.g.
			// "15032024" gives "2024". Year bounds below compare four-digit strings
			// lexicographically, which matches numeric order only because both sides are always
			// four digits.
			String currYear = ddMMyyyy.substring(4, 8);

			if( riga.getCodEnte().equals("0001") ) {  

				if ( isDefault(TipoRecord, "M_R1_C3", riga.getCodPosAss() ) ) {
					errore = new StrErroreF24('E', 4, TipoRecord, "M_R1_C3", riga.getCodPosAss());
					errore.addSuggerimenti("indicare la Posizione Assicurativa ENPALS");
					addError(errore, errors);
				}

				if ( isDefault(TipoRecord, "M_R1_C4", riga.getRifDa()) ) {
					errore = new StrErroreF24('E', 4, TipoRecord, "M_R1_C4", riga.getRifDa());
					errore.addSuggerimenti("indicare un valore nel formato MMAAAA");
					addError(errore, errors);
				}
				else {
					// Periods are MMAAAA: substring(0,2) is the month and substring(2,6) the year,
					// so a non-default value shorter than 6 characters would throw
					// StringIndexOutOfBoundsException.
					DAmm = riga.getRifDa().substring(0, 2);
					if ( DAmm.compareTo("01") < 0 ||  DAmm.compareTo("12") > 0 ) {
						errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C4", riga.getRifDa());
						errore.addSuggerimenti("indicare un valore nel formato MMAAAA");
						addError(errore, errors);
						// Setting the part to null after an error marks it invalid, so the later
						// DA/A order comparison only runs when all four parts passed.
						DAmm = null;
					} 
						
					DAaaaa = riga.getRifDa().substring(2, 6);
					if ( DAaaaa.compareTo("1985") < 0 || DAaaaa.compareTo(currYear) > 0 ) {
						errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C4", riga.getRifDa());
						errore.addSuggerimenti("indicare un valore compreso tra 011985 e 12" + currYear);
						addError(errore, errors);
						DAaaaa = null;
					} 
				} 

				// For "0001" the end-period rule depends on the causale's format flag: "E" means
				// the end period must be left empty.
				if ( strCau.getFormatFinPer().equals("E") ) {

					if (! verificaNonValorizzato(TipoRecord, "M_R1_C5", riga.getRifA(), errors) )
						addSuggerimentiOnLastError("per un uso corretto della causale '" + riga.getCausale() + "'", errors);
					
				} else 
					if ( isDefault(TipoRecord, "M_R1_C5", riga.getRifA()) ) {
						errore = new StrErroreF24('E', 4, TipoRecord, "M_R1_C5", riga.getRifA());
						errore.addSuggerimenti("indicare un valore nel formato MMAAAA");
						addError(errore, errors);
					} else {
						Amm = riga.getRifA().substring(0, 2);
						if ( Amm.compareTo("01") < 0 || Amm.compareTo("12") > 0 ) {
							errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C5", riga.getRifA());
							errore.addSuggerimenti("indicare un valore nel formato MMAAAA");
							addError(errore, errors);
							Amm = null; 
						}
							
						Aaaaa = riga.getRifA().substring(2, 6);
						if ( Aaaaa.compareTo("1985") < 0 || Aaaaa.compareTo(currYear) > 0 ) {
							errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C5", riga.getRifA());
							errore.addSuggerimenti("indicare un valore compreso tra 011985 e 12" + currYear);
							addError(errore, errors);
							Aaaaa = null;
						} 
					}

				// Periodo A non precedente al Periodo DA, come per gli altri enti
				if ( DAaaaa != null && DAmm != null && Aaaaa != null && Amm != null &&
					(Aaaaa + Amm).compareTo(DAaaaa + DAmm) < 0 ) {
					errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C5", riga.getRifDa());
					errore.addSuggerimenti("indicare un valore del Periodo A non precedente al Periodo DA");
					addError(errore, errors);
				}

			} else 
				if( riga.getCodEnte().equals("0002") ) {  

					if ( isDefault(TipoRecord, "M_R1_C3", riga.getCodPosAss() ) ) {
						errore = new StrErroreF24('E', 4, TipoRecord, "M_R1_C3", riga.getCodPosAss());
						errore.addSuggerimenti("indicare la Posizione Assicurativa INPDAI");
						addError(errore, errors);
					} else {
						if ( ! Stringhe.isInpdaiPA(riga.getCodPosAss()) ) {
							errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C3", riga.getCodPosAss());
							errore.addSuggerimenti("indicare una valore nel formato previsto per le Posizioni Assicurative INPDAI");
							addError(errore, errors);
						}
					}

					// For "0002" the flag value "A" on either format means the corresponding
					// period must be left empty.
					if ( strCau.getFormatIniPer().equals("A") )  {

						if (! verificaNonValorizzato(TipoRecord, "M_R1_C4", riga.getRifDa(), errors) )
							addSuggerimentiOnLastError("per un uso corretto della causale '" + riga.getCausale() + "'", errors);
						
					} else 
						if ( isDefault(TipoRecord, "M_R1_C4", riga.getRifDa()) ) {
							errore = new StrErroreF24('E', 4, TipoRecord, "M_R1_C4", riga.getRifDa());
							errore.addSuggerimenti("indicare un valore nel formato MMAAAA");
							addError(errore, errors);
						} else {
							DAmm = riga.getRifDa().substring(0, 2);
							if ( DAmm.compareTo("01") < 0 || DAmm.compareTo("12") > 0 ) {
								errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C4", riga.getRifDa());
								errore.addSuggerimenti("indicare un valore nel formato MMAAAA");
								addError(errore, errors);
								DAmm = null;
							}
								
							DAaaaa = riga.getRifDa().substring(2, 6);
							if ( DAaaaa.compareTo("1985") < 0 || DAaaaa.compareTo(currYear) > 0 ) {
								errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C4", riga.getRifDa());
								errore.addSuggerimenti("indicare un valore compreso tra 011985 e 12" + currYear); 
								addError(errore, errors);
								DAaaaa = null;
							} 
						} 

					if ( strCau.getFormatFinPer().equals("A") ) {

						if (! verificaNonValorizzato(TipoRecord, "M_R1_C5", riga.getRifA(), errors) )
							addSuggerimentiOnLastError("per un uso corretto della causale '" + riga.getCausale() + "'", errors);
						
					} else 
						if ( isDefault(TipoRecord, "M_R1_C5", riga.getRifA()) ) {
							errore = new StrErroreF24('E', 4, TipoRecord, "M_R1_C5", riga.getRifA());
							errore.addSuggerimenti("indicare un valore nel formato MMAAAA");
							addError(errore, errors);
						} else {
							Amm = riga.getRifA().substring(0, 2);
							if ( Amm.compareTo("01") < 0 || Amm.compareTo("12") > 0 ) {
								errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C5", riga.getRifA());
								errore.addSuggerimenti("indicare un valore nel formato MMAAAA");
								addError(errore, errors);
								Amm = null; 
							}

							Aaaaa = riga.getRifA().substring(2, 6);
							if ( Aaaaa.compareTo("1985") < 0 || Aaaaa.compareTo(currYear) > 0 ) {
								errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C5", riga.getRifA());
								errore.addSuggerimenti("indicare un valore compreso tra 011985 e 12" + currYear);
								addError(errore, errors);
								Aaaaa = null;
							} 
						}

					// Concatenating year then month makes a sortable key, e.g. DA "112023" gives
					// "202311" and A "022024" gives "202402", so the A period is accepted as not
					// before DA.
					if ( DAaaaa != null && DAmm != null && Aaaaa != null && Amm != null &&
						(Aaaaa + Amm).compareTo(DAaaaa + DAmm) < 0 ) {						
						errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C5", riga.getRifDa());
						errore.addSuggerimenti("indicare un valore del Periodo A non precedente al Periodo DA");
						addError(errore, errors);
					}

				} else 
					if( riga.getCodEnte().equals("0003") ||
							riga.getCodEnte().equals("0004") ) { 

						if( riga.getCodEnte().equals("0004") ) { 

							if (! verificaNonValorizzato(TipoRecord, "M_R1_C3", riga.getCodPosAss(), errors) )
								addSuggerimentiOnLastError("nel caso di pagamenti '" + strEnte.getDescrizione() + "'", errors);
							
						} else 
							if ( Long.parseLong(riga.getCodPosAss()) < 0 || Long.parseLong(riga.getCodPosAss()) > 999999999 ) {
								// The reported value is the causale, not the position, although
								// the field is M_R1_C3.
								errore = new StrErroreF24('E', 5, TipoRecord, "M_R1_C3", riga.getCausale());
								errore.addSuggerimenti("indicare un valore compreso tra 0 e 999999999.");
								addError(errore, errors);
							}

						if ( isDefault(TipoRecord, "M_R1_C4", riga.getRifDa()) ) {
							errore = new StrErroreF24('E', 4, TipoRecord, "M_R1_C4", riga.getRifDa());
							// Inside the "0003"/"0004" branch the code can never be "0007", so
							// this message always reads MMAAAA.
							if ( riga.getCodEnte().equals("0007") ) 
								errore.addSuggerimenti("indicare un valore nel formato AAAA");
							else
								errore.addSuggerimenti("indicare un valore nel formato MMAAAA");
							addError(errore, errors);
						} else {
							DAmm = riga.getRifDa().substring(0, 2);
							if ( DAmm.compareTo("01") < 0 || DAmm.compareTo("12") > 0 ) {
								errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C4", riga.getRifDa());
								errore.addSuggerimenti("indicare un valore nel formato MMAAAA");
								addError(errore, errors);
								DAmm = null;
							} 

							DAaaaa = riga.getRifDa().substring(2, 6);

							if ( DAaaaa.compareTo("1985") < 0 || DAaaaa.compareTo(currYear) > 0 ) {
								errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C4", riga.getRifDa());
								errore.addSuggerimenti("indicare un valore compreso tra 011985 e 12" + currYear); 
								addError(errore, errors);
								DAaaaa = null;
							} 
						} 

						if ( isDefault(TipoRecord, "M_R1_C5", riga.getRifA()) ) {
							errore = new StrErroreF24('E', 4, TipoRecord, "M_R1_C5", riga.getRifA());
							errore.addSuggerimenti("indicare un valore nel formato MMAAAA");
							addError(errore, errors);
						} else {
							Amm = riga.getRifA().substring(0, 2);
							if ( Amm.compareTo("01") < 0 || Amm.compareTo("12") > 0 ) {
								errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C5", riga.getRifA());
								errore.addSuggerimenti("indicare un valore nel formato MMAAAA");
								addError(errore, errors);
								Amm = null;
							}

							Aaaaa = riga.getRifA().substring(2, 6);
							if ( Aaaaa.compareTo("1985") < 0 || Aaaaa.compareTo(currYear) > 0 ) {
								errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C5", riga.getRifA());
								errore.addSuggerimenti("indicare un valore compreso tra 011985 e 12" + currYear); 
								addError(errore, errors);
								Aaaaa = null;
							} 
						}

						// For "0003"/"0004" both periods must fall in the same year and DA's month
						// must not exceed A's month; a year mismatch is reported without the month
						// check.
						if( DAaaaa != null && DAmm != null && Aaaaa != null && Amm != null ) {

							if ( ! DAaaaa.equals(Aaaaa) ) {
								errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C5", riga.getRifDa());
								errore.addSuggerimenti("indicare un valore del Periodo A dello stesso anno del Periodo DA");
								addError(errore, errors);
							} else 
								if ( DAmm.compareTo(Amm) > 0 ) {
									errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C4", riga.getRifDa());
									errore.addSuggerimenti("indicare un valore del Periodo DA non superiore al Periodo A '" + riga.getRifA() + "'");
									addError(errore, errors);
								}
						}

					} else 
						if( riga.getCodEnte().equals("0005") ) { 

							// For "0005" the position must parse as a number from 1 to 99999; a
							// blank value throws NumberFormatException.
							if ( Long.parseLong(riga.getCodPosAss()) < 1 || Long.parseLong(riga.getCodPosAss()) > 99999 ) {
								errore = new StrErroreF24('E', 5, TipoRecord, "M_R1_C3", riga.getCausale());
								errore.addSuggerimenti("indicare un valore compreso tra 1 e 99999.");
								addError(errore, errors);
							}

							// Periodo DA
							if ( isDefault(TipoRecord, "M_R1_C4", riga.getRifDa()) ) {
								errore = new StrErroreF24('E', 4, TipoRecord, "M_R1_C4", riga.getRifDa());
								errore.addSuggerimenti("indicare un valore nel formato MMAAAA");
								addError(errore, errors);
							} else {
									
								DAmm = riga.getRifDa().substring(0, 2);
								// For "0005" the period must be a whole calendar year: DA month
								// must be "01" and A month "12".
								if ( ! DAmm.equals("01") ) {
									errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C4", riga.getRifDa());
									errore.addSuggerimenti("indicare un valore nel formato '01AAAA'");
									addError(errore, errors);
									DAmm = null;
								} 

								DAaaaa = riga.getRifDa().substring(2, 6);
									
								// The year window for "0005" is the current year and the two
								// before it, e.g. with currYear 2024 the range is 2022 to 2024.
								if ( Integer.parseInt(DAaaaa) < (Integer.parseInt(currYear)-2) || DAaaaa.compareTo(currYear) > 0 ) {
									errore = new StrErroreF24('E', 5, TipoRecord, "M_R1_C4", riga.getRifDa());
									errore.addSuggerimenti("indicare un valore compreso tra 01" + (Integer.parseInt(currYear)-2) + " e 12"+ currYear); 
									addError(errore, errors);
									DAaaaa = null;
								} 
									
							} 
								
							// Periodo A
							if ( isDefault(TipoRecord, "M_R1_C5", riga.getRifA()) ) {
								errore = new StrErroreF24('E', 4, TipoRecord, "M_R1_C5", riga.getRifA());
								errore.addSuggerimenti("indicare un valore nel formato MMAAAA");
								addError(errore, errors);
							} else {

								Amm = riga.getRifA().substring(0, 2);
								if ( !Amm.equals("12") ) {
									errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C5", riga.getRifA());
									errore.addSuggerimenti("indicare un valore nel formato 12AAAA");
									addError(errore, errors);
									Amm = null; 
								} 

								Aaaaa = riga.getRifA().substring(2, 6);
								// A year differing from a valid DA year is reported here, and the
								// check below cannot repeat it because Aaaaa is then set to null.
								if ( (DAaaaa != null && ! DAaaaa.equals(Aaaaa)) ) {
									
									errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C5", riga.getRifDa());
									errore.addSuggerimenti("indicare un valore del Periodo A dello stesso anno del Periodo DA");
									addError(errore, errors);
									Aaaaa = null;
								
								} else 
									if (Integer.parseInt(Aaaaa) < (Integer.parseInt(currYear)-2) || Aaaaa.compareTo(currYear) > 0 ) {
										errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C5", riga.getRifA());
										errore.addSuggerimenti("indicare un valore compreso tra 01" + (Integer.parseInt(currYear)-2) + " e 12"+ currYear); 
										addError(errore, errors);
										Aaaaa = null;
									} 
							} 

							if( DAaaaa != null && DAmm != null && Aaaaa != null && Amm != null && (! DAaaaa.equals(Aaaaa)) ) {
								
								errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C5", riga.getRifDa());
								errore.addSuggerimenti("indicare un valore del Periodo A dello stesso anno del Periodo DA");
								addError(errore, errors);
								
							}

						} else 
							if( riga.getCodEnte().equals("0006") || 
									riga.getCodEnte().equals("0007") ||
									riga.getCodEnte().equals("0008") ||
									riga.getCodEnte().equals("0009") ||
									riga.getCodEnte().equals("0010") ||
									riga.getCodEnte().equals("0011") ||
									riga.getCodEnte().equals("0012") ||
									riga.getCodEnte().equals("0013") ) { 

								if (! verificaNonValorizzato(TipoRecord, "M_R1_C3", riga.getCodPosAss(), errors) )
									addSuggerimentiOnLastError("nel caso di pagamenti '" + strEnte.getDescrizione() + "'", errors);

								if( riga.getCodEnte().equals("0007")) { 
									
									// For "0007" DA holds only a year, written as "00AAAA" from
									// 1996 to the current year; there is no default check, so a
									// short value throws here. A must then be empty.
									DAmm = riga.getRifDa().substring(0, 2);
									if ( !DAmm.equals("00") ) {
										errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C4", riga.getRifDa());
										errore.addSuggerimenti("indicare un valore nel formato 00AAAA");
										addError(errore, errors);
										DAmm = null;
									} 
										
									DAaaaa = riga.getRifDa().substring(2, 6);
									if ( DAaaaa.compareTo("1996") < 0 || DAaaaa.compareTo(currYear) > 0 ) {
										errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C4", riga.getRifDa());
										errore.addSuggerimenti("indicare un valore compreso tra 1996 e " + currYear); 
										addError(errore, errors);
										DAaaaa = null;
									}
									
								} else {
									if ( isDefault(TipoRecord, "M_R1_C4", riga.getRifDa()) ) {
										errore = new StrErroreF24('E', 4, TipoRecord, "M_R1_C4", riga.getRifDa());
										errore.addSuggerimenti("indicare un valore nel formato MMAAAA");
										addError(errore, errors);
									} else {
										DAmm = riga.getRifDa().substring(0, 2);
										if ( DAmm.compareTo("01") < 0 || DAmm.compareTo("12") > 0 ) {
											errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C4", riga.getRifDa());
											errore.addSuggerimenti("indicare un valore nel formato 'MMAAAA'");
											addError(errore, errors);
											DAmm = null;
										} 
											
										DAaaaa = riga.getRifDa().substring(2, 6);
											
										// Institutions "0006" to "0013" other than "0007" accept
										// periods up to December of next year, e.g. currYear 2024
										// allows up to 122025.
										String aaaaMax = Integer.toString(Integer.parseInt(currYear)+1);
											
										if ( DAaaaa.compareTo("1985") < 0 || DAaaaa.compareTo(aaaaMax) > 0 ) {
											errore = new StrErroreF24('E', 5, TipoRecord, "M_R1_C4", riga.getRifDa());
											errore.addSuggerimenti("indicare un valore compreso tra 011985 e 12" + aaaaMax); 
											addError(errore, errors);
											DAaaaa = null;
										} 
									} 
								}

								if( riga.getCodEnte().equals("0007")) { 

									if (! verificaNonValorizzato(TipoRecord, "M_R1_C5", riga.getRifA(), errors) )
										addSuggerimentiOnLastError("nel caso di pagamenti '" + strEnte.getDescrizione() + "'", errors);
									
								} else 
									if ( isDefault(TipoRecord, "M_R1_C5", riga.getRifA()) ) {
										errore = new StrErroreF24('E', 4, TipoRecord, "M_R1_C5", riga.getRifA());
										errore.addSuggerimenti("indicare un valore nel formato MMAAAA");
										addError(errore, errors);
									} else {
										Amm = riga.getRifA().substring(0, 2);
										if ( Amm.compareTo("01") < 0 || Amm.compareTo("12") > 0 ) {
											errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C5", riga.getRifA());
											errore.addSuggerimenti("indicare un valore nel formato MMAAAA");
											addError(errore, errors);
											Amm = null; 
										}
											
										Aaaaa = riga.getRifA().substring(2, 6);
										String aaaaMax = Integer.toString(Integer.parseInt(currYear)+1);
											
										if ( Aaaaa.compareTo("1985") < 0 || Aaaaa.compareTo(aaaaMax) > 0 ) {
											errore = new StrErroreF24('E', 5, TipoRecord, "M_R1_C5", riga.getRifA());
											errore.addSuggerimenti("indicare un valore compreso tra 011985 e 12" + aaaaMax); 
											addError(errore, errors);
											Aaaaa = null;
										} 
									}
							
								if( DAaaaa != null && DAmm != null && Aaaaa != null && Amm != null &&
										(Aaaaa + Amm).compareTo(DAaaaa + DAmm) < 0 ) {
									
									errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C5", riga.getRifDa());
									errore.addSuggerimenti("indicare un valore del Periodo A non precedente al Periodo DA");
									addError(errore, errors);
								}
							}

		}
		// END PERIODO DA e PERIODO A

		errore = null;

		// Amounts are parsed as whole numbers (no decimal separator); a non-numeric amount throws
		// NumberFormatException.
		long impDebito = Long.parseLong(riga.getDebito());
		long impCredito = Long.parseLong(riga.getCredito());

		if( riga.getCodEnte().equals("0002") ) {  

			// For "0002", causale "RV" means only the credit amount may be filled; any other
			// causale means only the debit may be filled. isCausaleRv records which one, for the
			// zero-amount message below.
			if ( riga.getCausale().trim().equals("RV") ) {

				isCausaleRv = true;

				if ( ! verificaNonValorizzato(TipoRecord, "M_R1_C6", riga.getDebito(), errors) )
					addSuggerimentiOnLastError("per un uso corretto della causale 'RV'", errors);
				
			} else {

				if ( ! verificaNonValorizzato(TipoRecord, "M_R1_C7", riga.getCredito(), errors) )
					addSuggerimentiOnLastError("per un uso corretto della causale '" + riga.getCausale() + "'", errors);
			}

		} else 
			if ( riga.getCodEnte().equals("0003") || riga.getCodEnte().equals("0004") ||
					riga.getCodEnte().equals("0005") || riga.getCodEnte().equals("0006") ) {

				// For "0003" to "0006" only debit amounts are allowed, so the credit must be
				// empty.
				if ( ! verificaNonValorizzato(TipoRecord, "M_R1_C7", riga.getCredito(), errors) )
					addSuggerimentiOnLastError("nel caso versamenti '" + strEnte.getDescrizione() + "'", errors);
			}

		// errore was reset to null just above, so this block always runs.
		if ( errore == null ) { 
			// Debit and credit are mutually exclusive within one row; both positive is an error
			// reported on the debit field.
			if (impCredito > 0 && impDebito > 0) {
				errore = new StrErroreF24('E', 11, TipoRecord, "M_R1_C6", 
						Stringhe.formattaEuro(impDebito) );
				errore.addSuggerimenti("indicare l'IMPORTO A CREDITO '" + Stringhe.formattaEuro(impCredito) +
						"' in alternativa all'IMPORTO A DEBITO");
				
				addError(errore, errors);
				
			} else 
				if ( impCredito == 0 && impDebito == 0 ) {
					if ( riga.getCodEnte().equals("0002") ) {  

						if ( isCausaleRv ) {
							errore = new StrErroreF24('E', 4, TipoRecord, "M_R1_C7", "0,00");
							addError(errore, errors);
						} else {
							errore = new StrErroreF24('E', 4, TipoRecord, "M_R1_C6", "0,00");
							addError(errore, errors);
						}

					} else 
						if ( riga.getCodEnte().equals("0003") || riga.getCodEnte().equals("0004") ||
								riga.getCodEnte().equals("0005") ) {

							errore = new StrErroreF24('E', 4, TipoRecord, "M_R1_C6", "0,00");
							addError(errore, errors);

						} else {
							errore = new StrErroreF24('E', 4, TipoRecord, "M_R1_C6", "0,00");
							errore.addSuggerimenti("indicare l'IMPORTO A CREDITO o l'IMPORTO A DEBITO");
							addError(errore, errors);
						}
				}
		}

		if (errors.size() == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	

    /**
     * Validates one row and returns true only when the error vector is empty afterwards. That
     * includes errors already in the vector before the call. ddMMyyyy must be at least 8
     * characters, because characters 5 to 8 are read as the year. CtrlSysException is thrown when
     * a lookup table cannot be read.
     */
    public static boolean isRigaEntiOK(
        boolean isPagamentoConCreditiPA,
        String tipoRecord,
        RigaEnti riga,
        String ddMMyyyy,
        Vector<StrErroreF24> errors) throws CtrlSysException
    {
        // controlla i campi "Tributi Enti Locali" della riga
        StrErroreF24 errore = null;
        StrTributoEntiLoc strTrib = null;

        // An empty tributo code means an unused row. The row is valid only if every other field is
        // also at its default. Each filled field adds its own error, so all offending fields are
        // reported together.
        if (isDefault(tipoRecord, "L_R1_C8", riga.getCodTributo()))
		{
            // Codice Tributo non valorizzato: nessun altro campo deve esserlo
            if (!verificaNonValorizzato(tipoRecord, "L_R1_C1", riga.getCodEnte(), errors))
                addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors); 
            if (!verificaNonValorizzato(tipoRecord, "L_R1_C2", riga.getChkRavvedimento(), errors))
                addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors); 
            if (!verificaNonValorizzato(tipoRecord, "L_R1_C3", riga.getChkImmobVariati(), errors))
                addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors); 
            if (!verificaNonValorizzato(tipoRecord, "L_R1_C4", riga.getChkAcconto(), errors))
                addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors); 
            if (!verificaNonValorizzato(tipoRecord, "L_R1_C5", riga.getChkSaldo(), errors))
                addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors); 
            if (!verificaNonValorizzato(tipoRecord, "L_R1_C6", riga.getNumImmobili(), errors))
                addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors); 
            if (!verificaNonValorizzato(tipoRecord, "L_R1_C7", riga.getCreditoICI(), errors))
                addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors); 
            if (!verificaNonValorizzato(tipoRecord, "L_R1_C9", riga.getRateazione(), errors))
                addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors); 
            if (!verificaNonValorizzato(tipoRecord, "L_R1_C10", riga.getAnnoRif(), errors))
                addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors); 
            if (!verificaNonValorizzato(tipoRecord, "L_R1_C11", riga.getDebito(), errors))
                addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors); 
            if (!verificaNonValorizzato(tipoRecord, "L_R1_C12", riga.getCredito(), errors))
                addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors); 

            // This tests the whole vector, so an error reported earlier in the same vector also
            // makes this row fail.
            if (errors.size() == 0) 
                return true; 
            return false;
        }
        else
        {
            try {
                if (isPagamentoConCreditiPA) {
                    // Payments with PA credits are looked up in a separate set of tributi. A code
                    // that is valid normally can still be rejected here.
                    strTrib = ListaTributiEntiLocali.getTributoCreditiPA(riga.getCodTributo());
                }
                else {
                    strTrib = ListaTributiEntiLocali.getTributo(riga.getCodTributo());
                }
                // Codice TRIBUTO non trovato: errore bloccante
                if (strTrib == null) {
                    errore = new StrErroreF24('E', 5, tipoRecord, "L_R1_C8", riga.getCodTributo());
                    errore.addSuggerimenti("indicare un codice valido"
                        + (isPagamentoConCreditiPA ? ", per pagamenti con l'utilizzo di Crediti Commerciali" : "")
                        + ". (v. Tabella Tributi Enti Locali)"
                        );
                    addError(errore, errors);
                    // Returning here guarantees strTrib is non-null for the rest of the method.
                    // Every later check dereferences it without a null test.
                    return false;
                }
            }
            catch (IOException e) {
                // An unreadable table is an installation problem, not a data error, so it aborts
                // the whole check instead of being added to the vector.
                throw new CtrlSysException("Tabella TRIBUTI ENTI LOCALI non valida o inesistente, ripetre l'installazione del software.");
            }
        }
        // DATI IDENTIFICATIVI DELL'ENTE
        // Obbligatorio codEnte
        if (isDefault(tipoRecord, "L_R1_C1", riga.getCodEnte())) {
            errore = new StrErroreF24('E', 4, tipoRecord, "L_R1_C1", riga.getCodEnte());
            // The group of the tributo decides which table codEnte belongs to: E for local bodies,
            // P for provinces, anything else for a comune. The hint follows the same split.
            if (strTrib.getGruppo().equalsIgnoreCase("E"))
                errore.addSuggerimenti("indicare un codice valido (v. Tabella Enti Locali)");
            else if (strTrib.getGruppo().equalsIgnoreCase("P"))
                errore.addSuggerimenti("indicare una Sigla Provincia Italiana valida (v. Tabella Province)");
            else
                errore.addSuggerimenti("indicare un COMUNE ITALIANO coerente con il tributo "
                    + strTrib.getCodTributo() + " indicato (v. Tabella Pagamenti di Imposte Comunali)");

            addError(errore, errors);
        }
        else {
            // CODICE ENTE
            try {
                if (strTrib.getGruppo().equalsIgnoreCase("E")) {

                    // Bodies and provinces are looked up on the trimmed code. Comuni, below, are
                    // looked up with the code exactly as given.
                    if (ListaEntiLocali.getEnte(riga.getCodEnte().trim()) == null) {
                        errore = new StrErroreF24('E', 5, tipoRecord, "L_R1_C1", riga.getCodEnte().trim());
                        errore.addSuggerimenti("indicare un codice valido (v. Tabella Enti Locali)");
                        addError(errore, errors);
                    }
                }
                else if (strTrib.getGruppo().equalsIgnoreCase("P")) { 

                    if (ListaProvincie.getProvEntiLoc(riga.getCodEnte().trim()) == null) {
                        errore = new StrErroreF24('E', 5, tipoRecord, "L_R1_C1", riga.getCodEnte().trim());
                        errore.addSuggerimenti("indicare una Sigla Provincia valida (v. Tabella Province per Sezione Enti Locali)");
                        addError(errore, errors);
                    }
                }
                else { 
                    if (ListaComuni.getComuneXGruppo(strTrib.getGruppo(), riga.getCodEnte()) == null) {
                        errore = new StrErroreF24('E', 5, tipoRecord, "L_R1_C1", riga.getCodEnte());
                        String gruppo = strTrib.getGruppo();
                        // The group letter only turns into a label for the hint text. Unknown
                        // groups get no label.
                        if (gruppo.equals("F"))
                            gruppo = "(TARSU)";
                        else if (gruppo.equals("G"))
                            gruppo = "(TOSAP)";
                        else if (gruppo.equals("H"))
                            gruppo = "(ISOP)";
                        else
                            gruppo = "";

                        errore.addSuggerimenti("indicare un COMUNE ITALIANO coerente con il tributo "
                            + strTrib.getCodTributo() + gruppo + " indicato (v. Tabella Pagamenti di Imposte Comunali)");
                        addError(errore, errors);
                    }
                }
            }
            catch (IOException e) {
                throw new CtrlSysException("Tabella ENTI LOCALI non valida o inesistente, ripetre l'installazione del software.");
            }
        }
        
        // Campi dipendenti dal macro tributo
        if (strTrib.getCodMacroTributo().equals("ICI")
            || strTrib.getCodMacroTributo().equals("IMU")
            || strTrib.getCodMacroTributo().equals("IMIS")
            || strTrib.getCodMacroTributo().equals("TASI")
            || strTrib.getCodMacroTributo().equals("TARES")
            )
        {
            // Numero immobili obbligatorio, salvo i tributi 3906, 3907, 3923, 3924
            if (!"[3906],[3907],[3923],[3924]".contains("[" + strTrib.getCodTributo() + "]"))
            {
                if (isDefault(tipoRecord, "L_R1_C6", riga.getNumImmobili()))
                {
                    errore = new StrErroreF24('E', 4, tipoRecord, "L_R1_C6", riga.getNumImmobili());
                    errore.addSuggerimenti("per un uso corretto del Codice Tributo '"
                        + riga.getCodTributo()
                        + "', occorre indicare il numero degli immobili ai quali si riferisce il versamento"
                        );
                    addError(errore, errors);
                }
            }
            // Fuori dalla TARES almeno uno fra ACCONTO e SALDO deve essere indicato
            if (!strTrib.getCodMacroTributo().equals("TARES"))
            {
                // At least one of the two flags is required. The error is attached to the ACCONTO
                // field even though either field would satisfy it.
                if (isDefault(tipoRecord, "L_R1_C4", riga.getChkAcconto())
                    && isDefault(tipoRecord, "L_R1_C5", riga.getChkSaldo())
                    )
                {
                    errore = new StrErroreF24('E', 4, tipoRecord, "L_R1_C4", riga.getChkAcconto());
                    errore.addSuggerimenti("per il Tributo '"
                        + riga.getCodTributo()
                        + "' occorre indicare la periodicità del versamento (es.: ACCONTO e/o SALDO)"
                        );
                    addError(errore, errors);
                }
            }
			// Verifica campo CREDITO - ICI
            if (!strTrib.getTipoTributo().equals("B")
                && !strTrib.getTipoTributo().equals("0")
                )
			{
			    if (!verificaNonValorizzato(tipoRecord, "L_R1_C7", riga.getCreditoICI(), errors))
					addSuggerimentiOnLastError("per un uso corretto del Codice Tributo '"
                        + riga.getCodTributo()
                        + "'", errors); 
			}
        }
        else if (strTrib.getCodMacroTributo().equalsIgnoreCase("IDS"))
		{
            // IDS tributi allow ravvedimento, acconto and saldo, but not variated properties or a
            // property count.
            if (!verificaNonValorizzato(tipoRecord, "L_R1_C3", riga.getChkImmobVariati(), errors))
				addSuggerimentiOnLastError("per un uso corretto del Codice Tributo '"
                    + riga.getCodTributo()
                    + "'", errors); 
            if (!verificaNonValorizzato(tipoRecord, "L_R1_C6", riga.getNumImmobili(), errors))
				addSuggerimentiOnLastError("per un uso corretto del Codice Tributo '"
                    + riga.getCodTributo()
                    + "'", errors); 
        }
        else // tutti gli altri tributi
        {
            if (!verificaNonValorizzato(tipoRecord, "L_R1_C2", riga.getChkRavvedimento(), errors))
				addSuggerimentiOnLastError("per un uso corretto del Codice Tributo '"
                    + riga.getCodTributo()
                    + "'", errors); 
            if (!verificaNonValorizzato(tipoRecord, "L_R1_C3", riga.getChkImmobVariati(), errors))
				addSuggerimentiOnLastError("per un uso corretto del Codice Tributo '"
                    + riga.getCodTributo()
                    + "'", errors); 
            if (!verificaNonValorizzato(tipoRecord, "L_R1_C4", riga.getChkAcconto(), errors))
				addSuggerimentiOnLastError("per un uso corretto del Codice Tributo '"
                    + riga.getCodTributo()
                    + "'", errors); 
            if (!verificaNonValorizzato(tipoRecord, "L_R1_C5", riga.getChkSaldo(), errors))
				addSuggerimentiOnLastError("per un uso corretto del Codice Tributo '"
                    + riga.getCodTributo()
                    + "'", errors); 
            if (!verificaNonValorizzato(tipoRecord, "L_R1_C6", riga.getNumImmobili(), errors))
				addSuggerimentiOnLastError("per un uso corretto del Codice Tributo '"
                    + riga.getCodTributo()
                    + "'", errors); 
        }    
        // Verifica campo Rateazione: i primi 4 caratteri del tipo periodo danno il formato
        // della rateazione, i restanti quello dell'anno
        String formatoAnno = strTrib.getTipoPeriodo();
        // tipoPeriodo must be at least 4 characters. The first 4 give the rateazione format and
        // the rest the year format. For example, "00MMAAAA" splits into "00MM" and "AAAA".
        String formatoRate = formatoAnno.substring(0,4);
        formatoAnno = formatoAnno.substring(4);
        if (formatoRate.equals("0000")) // ZERO
		{
            String rate = riga.getRateazione();
            // "0000" counts as not filled in, so a zero rateazione is accepted where none is
            // allowed.
            if (rate.equals("0000"))
                rate = "    ";
            if (!verificaNonValorizzato(tipoRecord, "L_R1_C9", rate, errors))
				addSuggerimentiOnLastError("per un uso corretto del Codice Tributo '"
                    + riga.getCodTributo()
                    + "'", errors); 
        }
        else if (formatoRate.equals("00MM"))
		{
            if (!Stringhe.isNumeric(riga.getRateazione()))
			{
                errore = new StrErroreF24('E', 2, tipoRecord, "L_R1_C9", riga.getRateazione());
                errore.addSuggerimenti("l'utilizzo del Tributo '"
                    + riga.getCodTributo()
                    + "', prevede l'indicazione di un valore nel formato numerico 00MM"
                    );
                addError(errore, errors);
            }
            else
			{
                // The row is split as two 2-digit numbers. Under 00MM, "0007" is accepted as month
                // 7, while "0013" and "0107" are rejected.
                int nR = Integer.parseInt(riga.getRateazione().substring(0, 2));
                int nRR = Integer.parseInt(riga.getRateazione().substring(2, 4));
                if (nR != 0 || nRR < 1 || nRR > 12)
				{
                    errore = new StrErroreF24('E', 2, tipoRecord, "L_R1_C9", riga.getRateazione());
                    errore.addSuggerimenti("l'utilizzo del Tributo '"
                        + riga.getCodTributo()
                        + "', prevede l'indicazione di un valore nel formato numerico 00MM, "
                        + "dove il numero MM rappresenta in valore numerico del Mese al quale si riferisce il versamento"
                        );
                    addError(errore, errors);
                }
            } }
        else if (formatoRate.equals("NNMM"))
		{
            if (!Stringhe.isNumeric(riga.getRateazione()))
			{
                errore = new StrErroreF24('E', 2, tipoRecord, "L_R1_C9", riga.getRateazione());
                errore.addSuggerimenti("indicare un valore nel formato numerico NNMM");
                addError(errore, errors);
            }
            else
			{
                int nR = Integer.parseInt(riga.getRateazione().substring(0, 2));
                int nRR = Integer.parseInt(riga.getRateazione().substring(2, 4));
                // NNMM means instalment NN of MM. "0203" is accepted, while "0302", "0003" and
                // "0200" are rejected.
                if (nR == 0 || nRR == 0 || nR > nRR)
				{
                    errore = new StrErroreF24('E', 2, tipoRecord, "L_R1_C9", riga.getRateazione());
                    errore.addSuggerimenti("indicare un valore nel formato numerico NNMM, "
                        + "dove il numero NN deve essere maggiore di ZERO e minore o uguale al valore MM"
                        );
                    addError(errore, errors);
                }
            } }

        // Verifica l'anno di riferimento per i vari tributi
        if (formatoAnno.equals("0000"))
		{
            if (!verificaNonValorizzato(tipoRecord, "L_R1_C10", riga.getAnnoRif(), errors))
				addSuggerimentiOnLastError("per un uso corretto del Codice Tributo '"
                    + riga.getCodTributo()
                    + "'", errors); 
        }
        else if (formatoAnno.equals("AAAA"))
		{
            // anno compreso fra il minimo ammesso e l'anno della data indicata
            String annoDa =  "1985";
            // Characters 5 to 8 of the ddMMyyyy date are the upper bound for the year. Comparing
            // the strings works only for 4-digit years of equal length.
            String annoA = ddMMyyyy.substring(4, 8);

            // A year that is blank or shorter than 4 characters compares below "1985" and is
            // rejected.
            if (riga.getAnnoRif().compareTo(annoDa) < 0 || riga.getAnnoRif().compareTo(annoA) > 0)
			{
                errore = new StrErroreF24('E', 5, tipoRecord, "L_R1_C10", riga.getAnnoRif());
                errore.addSuggerimenti("indicare un valore compreso tra il " + annoDa + " ed il " + annoA );
                addError(errore, errors);
            }
        }
        // Verifica Debito e Credito
        if (strTrib.getFlagCompen().equals("2") || (isPagamentoConCreditiPA && strTrib.getCreditiPA().equals("N")))
		// importo a DEBITO non ammesso
        {
            // Flag 2 forbids a debit, as does a PA-credit payment with a tributo not enabled for
            // it. A debit here stops all further checks, including the amount and operation-id
            // checks.
            if (!verificaNonValorizzato(tipoRecord, "L_R1_C11", riga.getDebito(), errors))
            {
                addSuggerimentiOnLastError("relativamente a quanto previsto per il Tributo '"
                    + riga.getCodTributo() + "'", errors); 

                if (isPagamentoConCreditiPA)
                    addSuggerimentiOnLastError("congruentemente ai pagamenti per Crediti Commerciali", errors);

                return false;
            }
        }
        if (strTrib.getFlagCompen().equals("0"))
		// importo a CREDITO non ammesso
        {
            // Flag 0 forbids a credit. A credit here also returns at once.
            if (!verificaNonValorizzato(tipoRecord, "L_R1_C12", riga.getCredito(), errors))
            {
				addSuggerimentiOnLastError("relativamente a quanto previsto per il Tributo '"
                    + riga.getCodTributo()
                    + "'", errors); 
                return false;
            }
        }
        
        // Both amounts must parse as integers. A non-numeric or empty value throws
        // NumberFormatException, which is not caught here.
        long impDebito = Long.parseLong(riga.getDebito());
        long impCredito = Long.parseLong(riga.getCredito());
        // A row carries a debit or a credit, never both. The error is reported on the debit field.
        if (impCredito > 0 && impDebito > 0)
		{
            errore = new StrErroreF24('E', 11, tipoRecord, "L_R1_C11", Stringhe.formattaEuro(impDebito));
            errore.addSuggerimenti("indicare l'IMPORTO A CREDITO '"
                + Stringhe.formattaEuro(impCredito)
                + "' in alternativa all'IMPORTO A DEBITO");
            addError(errore, errors);
        }
        else if (impCredito == 0 && impDebito == 0)
		{
            // With both amounts zero, the error goes on the only field the flag allows: credit for
            // flag 2, debit for flag 0, and debit with a hint for either when both are allowed.
            if (strTrib.getFlagCompen().equals("2"))
			{
                errore = new StrErroreF24('E', 4, tipoRecord, "L_R1_C12", "0,00");
                addError(errore, errors);
            }
            else if (strTrib.getFlagCompen().equals("0"))
			{
                errore = new StrErroreF24('E', 4, tipoRecord, "L_R1_C11", "0,00");
                addError(errore, errors);
            }
            else
			{
                errore = new StrErroreF24('E', 4, tipoRecord, "L_R1_C11", "0,00");
                errore.addSuggerimenti("indicare l'IMPORTO A CREDITO o l'IMPORTO A DEBITO");
                addError(errore, errors);
            }
        }

        // Per i record VA e VB l'identificativo operazione non va indicato
        // se il tributo non lo prevede
        if ((tipoRecord.equals("VA") || tipoRecord.equals("VB"))
            && !strTrib.isIdObblig())
        {
            if (!verificaNonValorizzato(tipoRecord, "IDENT_OPERAZ", riga.getIdOperazione(), errors))
				addSuggerimentiOnLastError("per un uso corretto del Tributo '"
                    + riga.getCodTributo()
                    + "'", errors); 
        }
        if (errors.size() == 0)
            return true;
        else
            return false;
    }

	/*
	##################################################################################
	# Funzioni di controllo del record per riga ERARIO
	##################################################################################
	*/
	
	public static boolean isRigaErarioV3OK(String TipoRecord, RigaErario riga, String ddMMyyyy, String codIdentif, Vector<StrErroreF24> errors) throws CtrlSysException {
		StrErroreF24 errore = null;
		
		// A row with a default tax code must have every other column empty. The remaining checks
		// depend on the tax table entry, so they are skipped.
		if (isDefault(TipoRecord, "E_R1_C1", riga.getCodTributo())) {
			if(!verificaNonValorizzato(TipoRecord, "E_R1_C2", riga.getRatRegProv(), errors))
				addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors);

			if (!verificaNonValorizzato(TipoRecord, "E_R1_C3", riga.getAnnoRif(), errors))
				addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors);
			if (!verificaNonValorizzato(TipoRecord, "E_R1_C4", riga.getCodUffFinanziario(), errors))
				addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors);
				
			if (!verificaNonValorizzato(TipoRecord, "E_R1_C5", riga.getCodAtto(), errors))
				addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors);
			if (!verificaNonValorizzato(TipoRecord, "E_R1_C6", riga.getDebito(), errors))
				addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors);
			if (!verificaNonValorizzato(TipoRecord, "E_R1_C7", riga.getCredito(), errors))
				addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors);
			// This checks the whole vector, not just this row's errors, so errors from before this
			// call already make the result false.
			if (errors.size() == 0) return true;
			else return false;
		}
		
		StrTributoErario strTrib = null;
		try {
			// Every check after this one is driven by the table entry for this tax code. When the
			// code is unknown, the method stops after a single error.
			strTrib = ListaTributiErario.getTributo(riga.getCodTributo());
			if (strTrib == null) {
				errore = new StrErroreF24('E', 5, TipoRecord, "E_R1_C1", riga.getCodTributo());
				errore.addSuggerimenti("indicare un codice valido (v. Tabella Tributi Erario)");
				addError(errore, errors);
				return false;
			}
		} catch (IOException e) {
			throw new CtrlSysException("Tabella TRIBUTI ERARIO non valida o inesistente, ripetre l'installazione del software.");
		}

		// il tipo periodo contiene il formato rate (primi 4 caratteri) seguito dal formato anno
		String formatoAnno = strTrib.getTipoPeriodo();
		// This assumes getTipoPeriodo has at least 4 characters. For example "00MMAAAA" gives a
		// rate format of "00MM" and a year format of "AAAA".
		String formatoRate = formatoAnno.substring(0, 4);
		formatoAnno = formatoAnno.substring(4);

		// controlli su n.rate/regione/provincia
		if (formatoRate.equals("0000")) {
			String rate = riga.getRatRegProv();
			// Under the "0000" format, a literal "0000" counts as not filled in, just as blanks
			// do.
			if (rate.equals("0000")) rate="    ";
			if (!verificaNonValorizzato(TipoRecord, "E_R1_C2", rate, errors)) {
				addSuggerimentiOnLastError(new StringBuilder("per un uso corretto del Tributo '").append(riga.getCodTributo()).append("'").toString(), errors);
			}			
		} else if (formatoRate.equals("00MM")) {
			// The substring calls below expect a 4-character numeric value. For example "0003"
			// gives nR=0 and nRR=3, which is valid. "0013" is rejected because the month is
			// greater than 12.
			if (!Stringhe.isNumeric(riga.getRatRegProv())) {
				
				errore = new StrErroreF24('E', 2, TipoRecord, "E_R1_C2", riga.getRatRegProv());
				errore.addSuggerimenti(new StringBuilder("l'utilizzo del Tributo '").append(riga.getCodTributo()).append("'").append(", prevede l'indicazione di un valore nel formato numerico 00MM").toString());
				addError(errore, errors);
				
			} else {
				int nR = Integer.parseInt(riga.getRatRegProv().substring(0,2));
				int nRR = Integer.parseInt(riga.getRatRegProv().substring(2,4));
				if (nR != 0 || nRR<1 || nRR>12) {
					
						errore = new StrErroreF24('E', 2, TipoRecord, "E_R1_C2", riga.getRatRegProv());
						errore.addSuggerimenti(new StringBuilder("l'utilizzo del Tributo '").append(riga.getCodTributo()).append("'").append(", prevede l'indicazione di un valore nel formato numerico 00MM, dove il numero MM rappresenta in valore numerico del Mese al quale si riferisce il versamento").toString());
						addError(errore, errors);		
					
				}
			}
		} else if (formatoRate.equals("NNMM")) {
			if (!Stringhe.isNumeric(riga.getRatRegProv())) {
				
				errore = new StrErroreF24('E', 2, TipoRecord, "E_R1_C2", riga.getRatRegProv());
				errore.addSuggerimenti(new StringBuilder("l'utilizzo del Tributo '").append(riga.getCodTributo()).append("'").append(", prevede l'indicazione di un valore nel formato numerico NNMM").toString());	
				addError(errore, errors);
				
			} else {
				int nR = Integer.parseInt(riga.getRatRegProv().substring(0,2));
				int nRR = Integer.parseInt(riga.getRatRegProv().substring(2,4));
				// For an installment such as "0204" (installment 2 of 4), the installment must be
				// at least 1 and no greater than the total. "0000" and "0502" are both rejected.
				if (nR==0 || nRR==0 || nR > nRR) {					
						errore = new StrErroreF24('E', 2, TipoRecord, "E_R1_C2", riga.getRatRegProv());
						errore.addSuggerimenti(new StringBuilder("l'utilizzo del Tributo '").append(riga.getCodTributo()).append("'").append(", prevede l'indicazione di un valore nel formato numerico NNMM, dove il numero NN deve essere maggiore di ZERO e minore o uguale al valore MM").toString());
						addError(errore, errors);				
				}
			}
			
		} else if (formatoRate.equals("00T0")) {
			try {
				// The first two characters must be "00", and the last two are looked up as a
				// region code. A wrong prefix is reported as a format error (type 2), while an
				// unknown code is reported as type 5.
				if (!riga.getRatRegProv().substring(0, 2).equals("00")) {
					
						errore = new StrErroreF24('E', 2, TipoRecord, "E_R1_C2", riga.getRatRegProv());
						errore.addSuggerimenti(new StringBuilder("l'utilizzo del Tributo '").append(riga.getCodTributo()).append("'").append(", prevede l'indicazione di un valore nel formato 00T0, dove T0 è un CODICE valido (v. Tabella T0 Regioni e Province Autonome)").toString());
						addError(errore, errors);						
					
				} else if (ListaRegioni.getRegione(riga.getRatRegProv().substring(2, 4)) == null) {						
						errore = new StrErroreF24('E', 5, TipoRecord, "E_R1_C2", riga.getRatRegProv());
						errore.addSuggerimenti(new StringBuilder("l'utilizzo del Tributo '").append(riga.getCodTributo()).append("'").append(", prevede l'indicazione di un CODICE REGIONE valido (v. Tabella Regioni)").toString());
						addError(errore, errors);
				}

			} catch (IOException e) {
				throw new CtrlSysException("Tabella REGIONI non valida o inesistente, ripetre l'installazione del software.");
			}
		} else if (formatoRate.equals("00T1")) {
			try {
				if (!riga.getRatRegProv().substring(0, 2).equals("00")) {					
						errore = new StrErroreF24('E', 2, TipoRecord, "E_R1_C2", riga.getRatRegProv());
						errore.addSuggerimenti(new StringBuilder("l'utilizzo del Tributo '").append(riga.getCodTributo()).append("'").append(", prevede l'indicazione di un valore nel formato 00T1, dove T1 è un CODICE valido (v. Tabella T1 Enti Locali)").toString());
						addError(errore, errors);
				} else if (ListaEntiLocali.getEnte(riga.getRatRegProv().substring(2, 4)) == null) {					
						errore = new StrErroreF24('E', 5, TipoRecord, "E_R1_C2", riga.getRatRegProv());
						errore.addSuggerimenti(new StringBuilder("l'utilizzo del Tributo '").append(riga.getCodTributo()).append("'").append(", prevede l'indicazione di un CODICE ENTE LOCALE valido (v. Tabella T1 Enti Locali)").toString());
						addError(errore, errors);
				}

			} catch (IOException e) {
				throw new CtrlSysException("Tabella ENTI LOCALI non valida o inesistente, ripetre l'installazione del software.");
			}
		} else if (formatoRate.equals("00T2")) {
			try {
				if (!riga.getRatRegProv().substring(0, 2).equals("00")) {					
						errore = new StrErroreF24('E', 2, TipoRecord, "E_R1_C2", riga.getRatRegProv());
						errore.addSuggerimenti(new StringBuilder("l'utilizzo del Tributo '").append(riga.getCodTributo()).append("'").append(", prevede l'indicazione di un valore nel formato 00T2, dove T2 è una SIGLA PROVINCIA valida (v. Tabella Province)").toString());
						addError(errore, errors);
					
				} else if (ListaProvincie.getProvRisco(riga.getRatRegProv().substring(2, 4)) == null) {							
						errore = new StrErroreF24('E', 5, TipoRecord, "E_R1_C2", riga.getRatRegProv());
						errore.addSuggerimenti(new StringBuilder("l'utilizzo del Tributo '").append(riga.getCodTributo()).append("'").append(", prevede l'indicazione di una SIGLA PROVINCIA valida (v. Tabella Province)").toString());
						addError(errore, errors);
				}

			} catch (IOException e) {
				throw new CtrlSysException("Tabella PROVINCE non valida o inesistente, ripetre l'installazione del software.");
			}
		} else if (formatoRate.equals("00T3")) {
			try {
				// For T3 and T4 the whole 4-character field is the lookup key, so the "00" prefix
				// is not checked separately.
				if (ListaEntiT3.getEnte(riga.getRatRegProv()) == null) {				
						errore = new StrErroreF24('E', 5, TipoRecord, "E_R1_C2", riga.getRatRegProv());
						errore.addSuggerimenti(new StringBuilder("l'utilizzo del Tributo '").append(riga.getCodTributo()).append("'").append(", prevede l'indicazione di un CODICE ENTE TERRITORIALE valido (v. Tabella T3)").toString());
						addError(errore, errors);
					
				}

			} catch (IOException e) {
				throw new CtrlSysException("Tabella ENTI-T3 non valida o inesistente, ripetre l'installazione del software.");
			}
		} else if (formatoRate.equals("00T4")) {
			try {
				if (ListaComuni.getComune(riga.getRatRegProv()) == null) {					
						errore = new StrErroreF24('E', 5, TipoRecord, "E_R1_C2", riga.getRatRegProv());
						errore.addSuggerimenti(new StringBuilder("l'utilizzo del Tributo '").append(riga.getCodTributo()).append("'").append(", prevede l'indicazione di un CODICE CATASTALE valido (v. Tabella Comuni)").toString());
						addError(errore, errors);
				}

			} catch (IOException e) {
				throw new CtrlSysException("Tabella COMUNI-T4 non valida o inesistente, ripetre l'installazione del software.");
			}
		}
		
		// controlli su anno rif
		if (formatoAnno.equals("0000")) {
			if (!verificaNonValorizzato(TipoRecord, "E_R1_C3", riga.getAnnoRif(), errors)) {
				addSuggerimentiOnLastError(new StringBuilder("per un uso corretto del Tributo '").append(riga.getCodTributo()).append("'").toString(), errors);
			}			
		} else 	if (formatoAnno.equals("AAAA")) {
			String annoDa = "1985";
			// ddMMyyyy is the reference date. Characters 4 to 8 are its year, which becomes the
			// default upper bound of the allowed range.
			String annoA = ddMMyyyy.substring(4, 8);
			if (strTrib.getCodTributo().equals("6857")) {
				// intervallo ammesso dal 2015 all'anno precedente, al massimo fino al 2019
				annoDa = "2015";
				// Tax code 6857 is limited to the range from 2015 to the year before the reference
				// date, and never after 2019. For example, a 2018 reference date allows 2015 to
				// 2017, and a 2023 reference date allows 2015 to 2019.
				annoA = Integer.parseInt(annoA) < 2020 ? Integer.toString(Integer.parseInt(annoA) - 1) : "2019";
			}
			else if (ELENCO_TRIBUTI_SUCCESSIONI.indexOf("[" + strTrib.getCodTributo() + "]") > -1)
				annoDa = "1901";
			else if (!strTrib.getAnnoRif().equals("0")) {
				int iAnnoA = Integer.parseInt(annoA);
				// A non-zero table offset moves the upper bound. For example, with a 2020
				// reference year and an offset of "1", the upper bound is 2021.
				annoA = Integer.toString(iAnnoA + Integer.parseInt(strTrib.getAnnoRif()));
			}
			if (isDefault(TipoRecord, "E_R1_C3", riga.getAnnoRif())) {
				
				errore = new StrErroreF24('E', 4, TipoRecord, "E_R1_C3", riga.getAnnoRif());
				errore.addSuggerimenti(new StringBuilder("l'utilizzo del Tributo '").append(riga.getCodTributo()).append("'").append(", prevede l'indicazione di un valore compreso tra il ").append(annoDa).append(" ed il ").append(annoA).toString());
				addError(errore, errors);
			} else if (riga.getAnnoRif().compareTo(annoDa) < 0 || riga.getAnnoRif().compareTo(annoA) > 0) {
						errore = new StrErroreF24('E', 5, TipoRecord, "E_R1_C3", riga.getAnnoRif());
						errore.addSuggerimenti(new StringBuilder("l'utilizzo del Tributo '").append(riga.getCodTributo()).append("'").append(", prevede l'indicazione di un valore compreso tra il ").append(annoDa).append(" ed il ").append(annoA).toString());
						addError(errore, errors);
			}
		}
		
		// controlli su codice ufficio finanziario
		if (strTrib.withCodUfficio() == ValoreAmmesso.SI || strTrib.withCodUfficio() == ValoreAmmesso.Facoltativo) {
			try {
				// "Facoltativo" allows an empty office code. Any value that is not blank must
				// still exist in the office table, even when the default-value error has already
				// been raised.
				if (strTrib.withCodUfficio() == ValoreAmmesso.SI && isDefault(TipoRecord, "E_R1_C4", riga.getCodUffFinanziario())) {							
						errore = new StrErroreF24('E', 4, TipoRecord, "E_R1_C4", riga.getCodUffFinanziario());
						errore.addSuggerimenti(new StringBuilder("l'utilizzo del Tributo '").append(riga.getCodTributo()).append("'").append(", prevede l'indicazione di un CODICE UFFICIO valido (v. Tabella dei Codici Uffici Finanziari)").toString());
						addError(errore, errors);
				}
				if (riga.getCodUffFinanziario().trim().length() > 0 && ListaUffici.getUfficio(riga.getCodUffFinanziario()) == null) {							
						errore = new StrErroreF24('E', 5, TipoRecord, "E_R1_C4", riga.getCodUffFinanziario());
						errore.addSuggerimenti(new StringBuilder("l'utilizzo del Tributo '").append(riga.getCodTributo()).append("'").append(", prevede l'indicazione di un CODICE UFFICIO valido (v. Tabella dei Codici Uffici Finanziari)").toString());
						addError(errore, errors);
				}

			} catch (IOException e) {
				throw new CtrlSysException("Tabella UFFICI FINANZIARI non valida o inesistente, ripetre l'installazione del software.");
			}
		} else {
			if (!verificaNonValorizzato(TipoRecord, "E_R1_C4", riga.getCodUffFinanziario(), errors)) {
				addSuggerimentiOnLastError(new StringBuilder("per un uso corretto del Tributo '").append(riga.getCodTributo()).append("'").toString(), errors);
			}			
		}
		
		// controlli su codice atto
		if (strTrib.withCodAtto() == ValoreAmmesso.SI || strTrib.withCodAtto() == ValoreAmmesso.Facoltativo) {
			if (strTrib.withCodAtto() == ValoreAmmesso.SI && isDefault(TipoRecord, "E_R1_C5", riga.getCodAtto())) {
				
				errore = new StrErroreF24('E', 4, TipoRecord, "E_R1_C5", riga.getCodAtto());
				errore.addSuggerimenti(new StringBuilder("l'utilizzo del Tributo '").append(riga.getCodTributo()).append("'").append(", prevede l'indicazione del CODICE ATTO fornito dall'Amministrazione Finanziaria").toString());
				
				addError(errore, errors);
			} 
			// An all-zero act code counts as absent. Only other values go through checkCodAtto.
			if (!riga.getCodAtto().equals("00000000000")) {
				if (!Stringhe.checkCodAtto(riga.getCodAtto())) {
					
						errore = new StrErroreF24('E', 2, TipoRecord, "E_R1_C5", riga.getCodAtto());
						errore.addSuggerimenti(new StringBuilder("l'utilizzo del Tributo '").append(riga.getCodTributo()).append("'").append(", prevede l'indicazione del CODICE ATTO fornito dall'Amministrazione Finanziaria").toString());
						addError(errore, errors);
					
				}
			}
		} else {
			if (!verificaNonValorizzato(TipoRecord, "E_R1_C5", riga.getCodAtto(), errors)) {
				addSuggerimentiOnLastError(new StringBuilder("per un uso corretto del Tributo '").append(riga.getCodTributo()).append("'").toString(), errors);
			}			
		}
		
		// controlli su importo a debito e importo a credito
		long impDebito = Long.parseLong(riga.getDebito());
		long impCredito = Long.parseLong(riga.getCredito());
		
		// Flag "2" means the amount must be entered only as credit, and flag "0" only as debit.
		// When the forbidden column is filled in, the method returns at once, before the amount
		// and identifier checks.
		if (strTrib.getFlagCompen().equals("2")) {
			if (!verificaNonValorizzato(TipoRecord, "E_R1_C6", riga.getDebito(), errors)) {
				addSuggerimentiOnLastError(new StringBuilder("relativamente a quanto previsto per il Tributo '").append(riga.getCodTributo()).append("'").toString(), errors);
				return false;
			}			
		} else if (strTrib.getFlagCompen().equals("0")) {
			if (!verificaNonValorizzato(TipoRecord, "E_R1_C7", riga.getCredito(), errors)) {
				addSuggerimentiOnLastError(new StringBuilder("relativamente a quanto previsto per il Tributo '").append(riga.getCodTributo()).append("'").toString(), errors);
				return false;
			}		
		}
		// Debit and credit are mutually exclusive on one row. For example, a debit of 100 and a
		// credit of 50 is an error.
		if (impCredito > 0 && impDebito > 0) {
			
				errore = new StrErroreF24('E', 11, TipoRecord, "E_R1_C6", Stringhe.formattaEuro(impDebito));
				errore.addSuggerimenti(new StringBuilder("indicare l'IMPORTO A CREDITO '").append(Stringhe.formattaEuro(impCredito)).append("' in alternativa all'IMPORTO A DEBITO").toString());			
				addError(errore, errors);
			
		} else if (impCredito == 0 && impDebito == 0) {
			// When both amounts are zero, the error points to the column the flag requires. For
			// any other flag it points to debit and suggests that either column may be used.
			if (strTrib.getFlagCompen().equals("2")) {
				errore = new StrErroreF24('E', 4, TipoRecord, "E_R1_C7", "0,00");
				addError(errore, errors);
			} else if (strTrib.getFlagCompen().equals("0")) { 
				errore = new StrErroreF24('E', 4, TipoRecord, "E_R1_C6", "0,00");
				addError(errore, errors);
			} else {
				errore = new StrErroreF24('E', 4, TipoRecord, "E_R1_C6", "0,00");
				errore.addSuggerimenti("indicare l'IMPORTO A CREDITO o l'IMPORTO A DEBITO");
				addError(errore, errors);
			}
		}
		
		// controllo su codice identificativo
		if (strTrib.getElencoCodici().length() > 0) {
			if (codIdentif.trim().length() == 0) {
				
					// This error is reported on record "MC", not on the ERARIO row type.
					errore = new StrErroreF24('E', 4, "MC", "COD_IDENTIFICATIVO", "");
					errore.addSuggerimenti(new StringBuilder("l'utilizzo del Tributo '").append(riga.getCodTributo()).append("'").append(", prevede l'indicazione obbligatoria di un 'Codice Identificativo'").toString());
					addError(errore, errors);
					
			} else if (!strTrib.getElencoCodici().equals("**")) {
				if (strTrib.getElencoCodici().indexOf(codIdentif) == -1) {						
						errore = new StrErroreF24('E', 5, "MC", "COD_IDENTIFICATIVO", "");
						errore.addSuggerimenti(new StringBuilder("l'utilizzo del Tributo '").append(riga.getCodTributo()).append("'").append(", prevede l'indicazione di uno dei seguenti 'Codici Identificativi': (").append(strTrib.getElencoCodici()).append(")").toString());					
						addError(errore, errors);
				}
			}
		}
		
		if (errors.size() == 0) return true;
		else return false;
	}

	/**
	 * Effettua Controlli Bloccanti sulla riga di VERSAMENTO
	 * 
	 * @return true se il vettore degli errori risulta vuoto
	 * @throws CtrlSysException
	 */
	@SuppressWarnings("deprecation")
	public static boolean isRigaErarioVAOK(boolean isPagamentoConCreditiPA, String TipoRecord, RigaErario riga,
			String ddMMyyyy, String codIdentif, Vector<StrErroreF24> errors) throws CtrlSysException {
		StrErroreF24 errore = null;
		// Controllo sul tributo
		if (isDefault(TipoRecord, "E_R1_C1", riga.getCodTributo())) {
			// Controlla che il campo 2, 3, 4, 5 e 6 siano non valorizzati
			if (!verificaNonValorizzato(TipoRecord, "E_R1_C2", riga.getNumCert(), errors))
				addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors);
			if (!verificaNonValorizzato(TipoRecord, "E_R1_C3", riga.getRatRegProv(), errors))
				addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors);
			if (!verificaNonValorizzato(TipoRecord, "E_R1_C4", riga.getAnnoRif(), errors))
				addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors);
			if (!verificaNonValorizzato(TipoRecord, "E_R1_C5", riga.getDebito(), errors))
				addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors);
			if (!verificaNonValorizzato(TipoRecord, "E_R1_C6", riga.getCredito(), errors))
				addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors);
			// The result reflects the whole vector, including errors added before this call, not
			// only those raised for this row.
			if (errors.size() == 0) {
				return true;
			} else {
				return false;
			}
		} else {
			// Il Tributo è valorizzato (pertanto lo recupera dalla tabella)
			StrTributoErario strTrib = null;
			try {
				// Payments that use PA credits look the tributo up in a separate table. An unknown
				// code stops the checks on the row, because every later rule depends on strTrib.
				if (isPagamentoConCreditiPA)
					strTrib = ListaTributiErario.getTributoCreditiPA(riga.getCodTributo());
				else
					strTrib = ListaTributiErario.getTributo(riga.getCodTributo());
				if (strTrib == null) {
					errore = new StrErroreF24('E', 5, TipoRecord,
							"E_R1_C1", riga.getCodTributo());
					errore.addSuggerimenti("indicare un codice valido"
							+ ((isPagamentoConCreditiPA) ? ", per pagamenti con l'utilizzo di Crediti Commerciali" : "")
							+ ". (v. Tabella Tributi Erario)");
					addError(errore, errors);
					return false;
				}
			} catch (IOException e) {
				// An unreadable table is a system failure rather than a row error, so it is thrown
				// instead of being added to errors.
				throw new CtrlSysException(
						"Tabella TRIBUTI ERARIO non valida o inesistente, ripetre l'installazione del software.");
			}

			// Controllo sul codice Rata/Regione/Provincia
			String formatoAnno = strTrib.getTipoPeriodo();
			// The tributo's period code is split into two 4-character halves: the first governs
			// the rata/regione/provincia field, the rest the reference year. For example
			// "NNMMAAAA" gives formatoRate "NNMM" and formatoAnno "AAAA". A code shorter than 4
			// characters would throw here.
			String formatoRate = formatoAnno.substring(0, 4);
			formatoAnno = formatoAnno.substring(4);
			if (formatoRate.equals("0000")) {
				// Il Rate/Reg/Prov previsto dal tributo dovrà essere
				// non valorizzato (4 'spazi')
				String rate = riga.getRatRegProv();
				// A rate field of "0000" is treated as blank, so a zero-filled value passes the
				// not-valued check just as four spaces would.
				if (rate.equals("0000"))
					rate = "    ";
				if (!verificaNonValorizzato(TipoRecord, "E_R1_C3", rate, errors))
					addSuggerimentiOnLastError(
							"per un uso corretto del Tributo '" + riga.getCodTributo() + "'", errors);
			} else if (formatoRate.equals("00MM")) {
				// 00MM
				if (!Stringhe.isNumeric(riga.getRatRegProv())) {
					errore = new StrErroreF24('E', 2, TipoRecord,
							"E_R1_C3", riga.getRatRegProv());
					errore.addSuggerimenti("l'utilizzo del Tributo '" + riga.getCodTributo()
							+ "', prevede l'indicazione di un valore nel formato numerico 00MM");
					addError(errore, errors);
				} else {
					// Both halves are parsed separately once the field is numeric. The field must
					// have at least 4 characters, or substring throws.
					int nR = Integer.parseInt(riga.getRatRegProv().substring(0, 2));
					int nRR = Integer.parseInt(riga.getRatRegProv().substring(2, 4));
					if (!(nR == 0 && nRR >= 1 && nRR <= 12)) {
						errore = new StrErroreF24('E', 2, TipoRecord,
								"E_R1_C3", riga.getRatRegProv());
						errore.addSuggerimenti("l'utilizzo del Tributo '" + riga.getCodTributo()
								+ "', prevede l'indicazione di un valore nel formato numerico 00MM, dove il numero MM rappresenta in valore numerico del Mese al quale si riferisce il versamento");
						addError(errore, errors);
					}
				}
			} else if (formatoRate.equals("NNMM")) {
				// Inserimento del numero di rate previste per un
				// tributo e raffronto con le rate complessive (in
				// rate/mensilità)
				// NNMM
				if (!Stringhe.isNumeric(riga.getRatRegProv())) {
					errore = new StrErroreF24('E', 2, TipoRecord,
							"E_R1_C3", riga.getRatRegProv());
					errore.addSuggerimenti("l'utilizzo del Tributo '" + riga.getCodTributo()
							+ "', prevede l'indicazione di un valore nel formato numerico NNMM");
					addError(errore, errors);
				} else {
					int nR = Integer.parseInt(riga.getRatRegProv().substring(0, 2));
					int nRR = Integer.parseInt(riga.getRatRegProv().substring(2, 4));
					// For 6740 only NN is checked, as a count from 01 to 04. For example "0300" is
					// accepted even though MM is zero.
					if (strTrib.getCodTributo().equals("6740")) {
						// nRR non utilizzato
						if (nR == 0 || nR > 4) {
							errore = new StrErroreF24('E', 2, TipoRecord,
									"E_R1_C3", riga.getRatRegProv());
							errore.addSuggerimenti("l'utilizzo del Tributo '" + riga.getCodTributo()
									+ "', prevede l'indicazione di un valore nel formato numerico NNMM, dove il numero NN deve essere compreso tra 01 e 04");
							addError(errore, errors);
						}
					} else if (nR == 0 || nRR == 0 || nR > nRR) {
						// nR deve essere diverso da zero ed inferiore o uguale a nRR
						errore = new StrErroreF24('E', 2, TipoRecord,
								"E_R1_C3", riga.getRatRegProv());
						errore.addSuggerimenti("l'utilizzo del Tributo '" + riga.getCodTributo()
								+ "', prevede l'indicazione di un valore nel formato numerico NNMM, dove il numero NN deve essere maggiore di ZERO e minore o uguale al valore MM");
						addError(errore, errors);
					}
				}
			} else if (formatoRate.equals("00T0")) {
				// Controllo sulla regione
				// 00T0
				try {
					// T0, T1 and T2 require the form "00" plus a 2-character table code. The first
					// two characters are checked before the table lookup.
					if (!riga.getRatRegProv().substring(0, 2).equals("00")) {
						errore = new StrErroreF24('E', 2, TipoRecord,
								"E_R1_C3", riga.getRatRegProv());
						errore.addSuggerimenti("l'utilizzo del Tributo '" + riga.getCodTributo()
								+ "', prevede l'indicazione di un valore nel formato 00T0, dove T0 è un CODICE valido (v. Tabella T0 Regioni e Province Autonome)");
						addError(errore, errors);
					} else if (ListaRegioni.getRegione(riga.getRatRegProv().substring(2, 4)) == null) {
						// Deve controllare che T0 sia una Regione
						errore = new StrErroreF24('E', 5, TipoRecord,
								"E_R1_C3", riga.getRatRegProv());
						errore.addSuggerimenti("l'utilizzo del Tributo '" + riga.getCodTributo()
								+ "', prevede l'indicazione di un CODICE REGIONE valido (v. Tabella Regioni)");
						addError(errore, errors);
					}
				} catch (IOException e) {
					throw new CtrlSysException(
							"Tabella REGIONI non valida o inesistente, ripetre l'installazione del software.");
				}
			} else if (formatoRate.equals("00T1")) {
				// Controllo sull'Ente Locale
				// 00T1
				try {
					if (!riga.getRatRegProv().substring(0, 2).equals("00")) {
						errore = new StrErroreF24('E', 2, TipoRecord,
								"E_R1_C3", riga.getRatRegProv());
						errore.addSuggerimenti("l'utilizzo del Tributo '" + riga.getCodTributo()
								+ "', prevede l'indicazione di un valore nel formato 00T1, dove T1 è un CODICE valido (v. Tabella T1 Enti Locali)");
						addError(errore, errors);
					} else if (ListaEntiLocali.getEnte(riga.getRatRegProv().substring(2, 4)) == null) {
						// Deve controllare che T1 sia un ente Locale
						errore = new StrErroreF24('E', 5, TipoRecord,
								"E_R1_C3", riga.getRatRegProv());
						errore.addSuggerimenti("l'utilizzo del Tributo '" + riga.getCodTributo()
								+ "', prevede l'indicazione di un CODICE ENTE LOCALE valido (v. Tabella T1 Enti Locali)");
						addError(errore, errors);
					}
				} catch (IOException e) {
					throw new CtrlSysException(
							"Tabella ENTI LOCALI non valida o inesistente, ripetre l'installazione del software.");
				}
			} else if (formatoRate.equals("00T2")) {
				// Controllo sulla provincia
				// 00T2
				try {
					if (!riga.getRatRegProv().substring(0, 2).equals("00")) {
						errore = new StrErroreF24('E', 2, TipoRecord,
								"E_R1_C3", riga.getRatRegProv());
						errore.addSuggerimenti("l'utilizzo del Tributo '" + riga.getCodTributo()
								+ "', prevede l'indicazione di un valore nel formato 00T2, dove T2 è una SIGLA PROVINCIA valida (v. Tabella Province)");
						addError(errore, errors);
					} else if (ListaProvincie.getProvRisco(riga.getRatRegProv().substring(2, 4)) == null) {
						// Deve controllare che T2 sia una provincia
						errore = new StrErroreF24('E', 5, TipoRecord,
								"E_R1_C3", riga.getRatRegProv());
						errore.addSuggerimenti("l'utilizzo del Tributo '" + riga.getCodTributo()
								+ "', prevede l'indicazione di una SIGLA PROVINCIA valida (v. Tabella Province)");
						addError(errore, errors);
					}
				} catch (IOException e) {
					throw new CtrlSysException(
							"Tabella PROVINCE non valida o inesistente, ripetre l'installazione del software.");
				}
			} else if (formatoRate.equals("00T3")) {
				// 00T3
				try {
					// T3 and T4 codes are looked up with the whole 4-character field, unlike T0 to
					// T2, which require a "00" prefix and use only the last two characters.
					if (ListaEntiT3.getEnte(riga.getRatRegProv()) == null) {
						// Deve controllare che T3 sia un ente TERRITORIALE
						errore = new StrErroreF24('E', 5, TipoRecord,
								"E_R1_C3", riga.getRatRegProv());
						errore.addSuggerimenti("l'utilizzo del Tributo '" + riga.getCodTributo()
								+ "', prevede l'indicazione di un CODICE ENTE TERRITORIALE valido (v. Tabella T3)");
						addError(errore, errors);
					}
				} catch (IOException e) {
					throw new CtrlSysException(
							"Tabella ENTI-T3 non valida o inesistente, ripetre l'installazione del software.");
				}
			} else if (formatoRate.equals("00T4")) {
				// 00T4
				try {
					if (ListaComuni.getComune(riga.getRatRegProv()) == null) {
						// Deve controllare che T4 sia un comune
						errore = new StrErroreF24('E', 5, TipoRecord,
								"E_R1_C3", riga.getRatRegProv());
						errore.addSuggerimenti("l'utilizzo del Tributo '" + riga.getCodTributo()
								+ "', prevede l'indicazione di un CODICE CATASTALE valido (v. Tabella Comuni)");
						addError(errore, errors);
					}
				} catch (IOException e) {
					throw new CtrlSysException(
							"Tabella COMUNI-T4 non valida o inesistente, ripetre l'installazione del software.");
				}
			}

			// Controllo sull'anno di riferimento
			// Esistono i seguenti casi:
			// 0000, ovvero che l'anno di riferimento non sia
			// previsto (e non sia valorizzato)
			// AAAA previsto, con limiti relativi anche alla data
			// del pagamento
			if (formatoAnno.equals("0000")) {
				if (!verificaNonValorizzato(TipoRecord, "E_R1_C4", riga.getAnnoRif(), errors))
					addSuggerimentiOnLastError("per un uso corretto del Tributo '" + riga.getCodTributo() + "'",
							errors);
			} else if (formatoAnno.equals("AAAA")) {
				String annoDa = "1985";
				// ddMMyyyy is expected as 8 digits, so characters 4 to 8 are the payment year. A
				// shorter string throws StringIndexOutOfBoundsException.
				String annoA = ddMMyyyy.substring(4, 8);
				if (strTrib.getCodTributo().equals("6857")) {
					annoDa = "2015";
					// For 6857 the year range is 2015 to the payment year minus one, capped at
					// 2019. For example a payment dated in 2018 allows 2015 to 2017, and one dated
					// in 2023 allows 2015 to 2019.
					annoA = (Integer.parseInt(annoA) < 2020) ? Integer.toString(Integer.parseInt(annoA) - 1) : "2019";
				} else if (ELENCO_TRIBUTI_SUCCESSIONI
						.indexOf("[" + strTrib.getCodTributo() + "]") > -1) {
					annoDa = "1901";
				} else if (!strTrib.getAnnoRif().equals("0"))
					annoA = Integer.toString(Integer.parseInt(annoA) + Integer.parseInt(strTrib.getAnnoRif()));
				if (isDefault(TipoRecord, "E_R1_C4", riga.getAnnoRif())) {
					errore = new StrErroreF24('E', 4, TipoRecord,
							"E_R1_C4", riga.getAnnoRif());
					errore.addSuggerimenti("l'utilizzo del Tributo '" + riga.getCodTributo()
							+ "', prevede l'indicazione di un valore compreso tra il " + annoDa + " ed il " + annoA);
					addError(errore, errors);
				} else if ((riga.getAnnoRif().compareTo(annoDa) < 0) || (riga.getAnnoRif().compareTo(annoA) > 0)) {
					errore = new StrErroreF24('E', 5, TipoRecord,
							"E_R1_C4", riga.getAnnoRif());
					errore.addSuggerimenti("l'utilizzo del Tributo '" + riga.getCodTributo()
							+ "', prevede l'indicazione di un valore compreso tra il " + annoDa + " ed il " + annoA);
					addError(errore, errors);
				}
			}

			// Verifica il Codice Ufficio Finanziario
			if (strTrib.withCodUfficio() == ValoreAmmesso.SI || strTrib.withCodUfficio() == ValoreAmmesso.Facoltativo)
				try {
					if (strTrib.withCodUfficio() == ValoreAmmesso.SI
							&& isDefault(TipoRecord, "COD_UFF", riga.getCodUffFinanziario())) // le spaces sono
					{
						// errore
						errore = new StrErroreF24('E', 4, TipoRecord,
								"COD_UFF", riga.getCodUffFinanziario());
						errore.addSuggerimenti("l'utilizzo del Tributo '" + riga.getCodTributo()
								+ "', prevede l'indicazione di un CODICE UFFICIO valido (v. Tabella dei Codici Uffici Finanziari)");
						addError(errore, errors);
					}
					// Even when the office code is optional, a value that is filled in must still
					// exist in the office table. A blank value skips the lookup.
					if ((riga.getCodUffFinanziario().trim().length() > 0)
							&& (ListaUffici.getUfficio(riga.getCodUffFinanziario()) == null)) {
						errore = new StrErroreF24('E', 5, TipoRecord,
								"COD_UFF", riga.getCodUffFinanziario());
						errore.addSuggerimenti("l'utilizzo del Tributo '" + riga.getCodTributo()
								+ "', prevede l'indicazione di un CODICE UFFICIO valido (v. Tabella dei Codici Uffici Finanziari)");
						addError(errore, errors);
					}
				} catch (IOException e) {
					throw new CtrlSysException(
							"Tabella UFFICI FINANZIARI non valida o inesistente, ripetre l'installazione del software.");
				}
			else {
				// Controlla che il Codice Ufficio non sia valorizzato
				if (!verificaNonValorizzato(TipoRecord, "COD_UFF", riga.getCodUffFinanziario(), errors))
					addSuggerimentiOnLastError("per un uso corretto del Tributo '" + riga.getCodTributo() + "'",
							errors);
			}

			// Verifica il Codice Atto
			if (strTrib.withCodAtto() == ValoreAmmesso.SI || strTrib.withCodAtto() == ValoreAmmesso.Facoltativo) {
				if (strTrib.withCodAtto() == ValoreAmmesso.SI && isDefault(TipoRecord, "COD_ATTO", riga.getCodAtto())) // le
																														// spaces
																														// sono
				// errore
				{
					errore = new StrErroreF24('E', 4, TipoRecord,
							"COD_ATTO", riga.getCodAtto());
					errore.addSuggerimenti("l'utilizzo del Tributo '" + riga.getCodTributo()
							+ "', prevede l'indicazione del CODICE ATTO fornito dall'Amministrazione Finanziaria");
					addError(errore, errors);
				}
				// "00000000000" is let through without the format check, so with
				// ValoreAmmesso.Facoltativo an all-zero atto is accepted.
				if (!riga.getCodAtto().equals("00000000000") && !Stringhe.checkCodAtto(riga.getCodAtto())) {
					errore = new StrErroreF24('E', 2, TipoRecord,
							"COD_ATTO", riga.getCodAtto());
					errore.addSuggerimenti("l'utilizzo del Tributo '" + riga.getCodTributo()
							+ "', prevede l'indicazione del CODICE ATTO fornito dall'Amministrazione Finanziaria");
					addError(errore, errors);
				}
			} else {
				// Controlla che il Codice Atto non sia valorizzato
				if (!verificaNonValorizzato(TipoRecord, "COD_ATTO", riga.getCodAtto(), errors))
					addSuggerimentiOnLastError("per un uso corretto del Tributo '" + riga.getCodTributo() + "'",
							errors);
			}

			// Verifica il Campo CREDITO per il riutilizzo
			if (strTrib.getCreditiPA().equals("S") && strTrib.getFlagCompen().equals("2")) {
				if (isDefault(TipoRecord, "E_R1_C2", riga.getNumCert())) // le spaces sono errore
				{
					errore = new StrErroreF24('E', 4, TipoRecord,
							"E_R1_C2", riga.getNumCert());
					errore.addSuggerimenti("per l'utilizzo del Tributo '" + riga.getCodTributo()
							+ "', occorre fornire l'identificativo del credito che si intende utilizzare");
					addError(errore, errors);
				} else if (!Stringhe.isNumeric(riga.getNumCert().trim()) || (riga.getNumCert().trim().length() != 16)) {
					errore = new StrErroreF24('E', 2, TipoRecord,
							"E_R1_C2", riga.getNumCert());
					errore.addSuggerimenti(
							"indicare un valore composto da 16 caratteri nel formato numerico richiesto dall'utilizzo del Tributo '"
									+ riga.getCodTributo().trim() + "'");
					addError(errore, errors);
				}
			} else {
				if (!verificaNonValorizzato(TipoRecord, "E_R1_C2", riga.getNumCert(), errors))
					addSuggerimentiOnLastError("per un uso corretto del Tributo '" + riga.getCodTributo() + "'",
							errors);
			}

			// Verifica gli importi a CREDITO/DEBITO
			// In caso di compensazione con indicazione del RIU, o di
			// pagamento con Crediti PA per un tributo che non li prevede,
			// non deve essere indicato l'importo a Debito
			if ((strTrib.getFlagCompen().equals("2")) || (isPagamentoConCreditiPA && strTrib.getCreditiPA().equals("N"))) {
				// Non devo controllare il campo 5 a meno che non sia
				// qualcosa di diverso da vuoto
				if (!verificaNonValorizzato(TipoRecord, "E_R1_C5", riga.getDebito(), errors)) {
					addSuggerimentiOnLastError("relativamente a quanto previsto per il Tributo '" + riga.getCodTributo()
							+ "'", errors);
					if (isPagamentoConCreditiPA)
						addSuggerimentiOnLastError("congruentemente ai pagamenti per Crediti Commerciali", errors);
					return false;
				}
			}
			if (strTrib.getFlagCompen().equals("0"))
				if (!verificaNonValorizzato(TipoRecord, "E_R1_C6", riga.getCredito(), errors)) {
					addSuggerimentiOnLastError("relativamente a quanto previsto per il Tributo '"
							+ riga.getCodTributo() + "'", errors);
					return false;
				}
			// Debito and credito must hold numeric strings at this point, or parseLong throws
			// NumberFormatException. A blank field that passed the not-valued checks would also
			// fail here.
			long impDebito = Long.parseLong(riga.getDebito());
			long impCredito = Long.parseLong(riga.getCredito());
			// Credito and debito are mutually exclusive on a row. When both are zero, the error is
			// reported on the field that the compensation flag allows: credito for "2", debito for
			// "0", and debito with a hint to use either field otherwise.
			if (impCredito > 0 && impDebito > 0) {
				errore = new StrErroreF24('E', 11, TipoRecord,
						"E_R1_C5", Stringhe.formattaEuro(impDebito));
				errore.addSuggerimenti("indicare l'IMPORTO A CREDITO '" + Stringhe.formattaEuro(impCredito)
						+ "' in alternativa all'IMPORTO A DEBITO");
				addError(errore, errors);
			} else if (impCredito == 0 && impDebito == 0) {
				if (strTrib.getFlagCompen().equals("2")) {
					errore = new StrErroreF24('E', 4, TipoRecord,
							"E_R1_C6", "0,00");
					addError(errore, errors);
				} else if (strTrib.getFlagCompen().equals("0")) {
					errore = new StrErroreF24('E', 4, TipoRecord,
							"E_R1_C5", "0,00");
					addError(errore, errors);
				} else {
					errore = new StrErroreF24('E', 4, TipoRecord,
							"E_R1_C5", "0,00");
					errore.addSuggerimenti("indicare l'IMPORTO A CREDITO o l'IMPORTO A DEBITO");
					addError(errore, errors);
				}
			}

			// Verifica che il Codice Identificativo previsto sia valorizzato
			if (strTrib.getElencoCodici().length() > 0) {
				if (codIdentif.trim().length() == 0) {
					errore = new StrErroreF24('E', 4, "MC",
							"COD_IDENTIFICATIVO", "");
					errore.addSuggerimenti("l'utilizzo del Tributo '" + riga.getCodTributo()
							+ "', prevede l'indicazione obbligatoria di un 'Codice Identificativo'");
					addError(errore, errors);
				} else if (!strTrib.getElencoCodici().equals("**")
						&& strTrib.getElencoCodici().indexOf(codIdentif)==-1) {
					errore = new StrErroreF24('E', 5, "MC",
							"COD_IDENTIFICATIVO", "");
					errore.addSuggerimenti("l'utilizzo del Tributo '" + riga.getCodTributo()
							+ "', prevede l'indicazione di uno dei seguenti 'Codici Identificativi': ("
							+ strTrib.getElencoCodici() + ")");
					addError(errore, errors);
				}
			}

			// Any error already present in the vector when the method was called also makes it
			// return false, because the result depends on the vector's total size.
			if (errors.size() == 0) {
				return true;
			} else {
				return false;
			}
		}
	}

	
	/**
	 * Validates one INAIL row and appends any anomalies to errors. Returns true only when errors
	 * is empty afterwards, so entries already in the vector from the caller also make it return
	 * false.
	 */
	public static boolean isRigaInailOK(boolean isPagamentoConCreditiPA, RigaInail riga, Vector<StrErroreF24> errors) throws CtrlSysException
	{
		 String TipoRecord = "VA";
		 StrErroreF24 errore = null;
		
	// Se R1_C1 è vuoto verifico che in mancanza siano vuoti anche:
		 if(isDefault(TipoRecord,"N_R1_C1", riga.getCodSede()))
		 {
			// R1_C2 - Numero Posizione Assicurativa
			 if( !verificaNonValorizzato(TipoRecord,"N_R1_C2", riga.getNroPosAss(), errors) )
			   {
				 // verificaNonValorizzato adds its own error when it returns false, so the hint is
				 // attached to that newly added last entry.
				 addSuggerimentiOnLastError("in assenza di 'Codice Sede'", errors);
			   }
			// R1_C3 - Codice di Controllo PA
			 if( !verificaNonValorizzato(TipoRecord,"N_R1_C3", riga.getCodControlloPA(), errors) )
			   {
				 addSuggerimentiOnLastError("in assenza di 'Codice Sede'", errors);
			   }
			// R1_C4 - Nro di riferimento
			 if( !verificaNonValorizzato(TipoRecord,"N_R1_C4", riga.getNroRif(), errors) )
			   {
				 addSuggerimentiOnLastError("in assenza di 'Codice Sede'", errors);
			   }
			// R1_C5 - Causale
			 if( !verificaNonValorizzato(TipoRecord,"N_R1_C5", riga.getCausale(), errors) )
			   {
				 addSuggerimentiOnLastError("in assenza di 'Codice Sede'", errors);
			   }
			// R1_C6 - Importo a debito
			 if( !verificaNonValorizzato(TipoRecord,"N_R1_C6", riga.getDebito(), errors) )
			   {
				 addSuggerimentiOnLastError("in assenza di 'Codice Sede'", errors);
			   }
			// R1_C7 - Importo a credito
			if( !verificaNonValorizzato(TipoRecord,"N_R1_C7", riga.getCredito(), errors) )
			   {
				 addSuggerimentiOnLastError("in assenza di 'Codice Sede'", errors);
			   }

			// Verifico se non ci sono state AnomalieB		
			if(errors.size() == 0) return true;
			return false;
		 }
			
	// Se R1_C1 è valorizzato, verifico che non lo sia se il pagamento utilizza CreditiPA
	   if ( isPagamentoConCreditiPA )
	   {
		   // This error does not stop the method: the sede lookup and the remaining checks still
		   // run, so one row can report several anomalies.
		   if( !verificaNonValorizzato(TipoRecord,"N_R1_C1", riga.getCodSede(), errors) )
		   {
			   addSuggerimentiOnLastError("per pagamenti con l'utilizzo di Crediti Commerciali", errors);
		   }
	   }
			
	// R1_C1 - La Sede deve esistere tra quelle valide
	   try {
		   // The table lookup can fail with IOException, which becomes a CtrlSysException because
		   // validation cannot continue without the table.
		   if( (ListaSediInail.getSede(riga.getCodSede())) == null ){
			   errore = new StrErroreF24('E', 5, TipoRecord, "N_R1_C1", riga.getCodSede());
			   errore.addSuggerimenti("indicare un codice valido (v. Tabella Sedi INAIL)");
			   addError(errore, errors);
		   }
	   } catch (IOException e) {
	      throw new CtrlSysException("Tabella SEDI INAIL non valida o inesistente, ripetre l'installazione del software.");
	   }
		// R1_C2 - se non è valorizzato il campo riporto l'errore
	   if(isDefault(TipoRecord,"N_R1_C2", riga.getNroPosAss())){
		   errore = new StrErroreF24('E', 4, TipoRecord, "N_R1_C2", riga.getNroPosAss());
		   addError(errore, errors);
	   }
		// R1_C3 - altrimenti il valore deve essere coerente con R1_C2
	   else if( !Stringhe.isInailPA(riga.getNroPosAss(), riga.getCodControlloPA()))
	   {
		   errore = new StrErroreF24('E', 5, TipoRecord, "N_R1_C3", riga.getCodControlloPA());
		   errore.addSuggerimenti("indicare un valore coerente con il Numero di Posizione Assicurativa '"+riga.getNroPosAss()+"'");
		   addError(errore, errors);
	   }

		// R1_C4 - Nro di riferimento
	   if(isDefault(TipoRecord,"N_R1_C4", riga.getNroRif()))
	   {
		  errore = new StrErroreF24('E', 4, TipoRecord, "N_R1_C4", riga.getNroRif());
		  addError(errore, errors);
	   }

		// R1_C6 - Importo a debito e R1_C7 - Importo a credito - uno dei due sempre valorizzati
	   long impDebito = Long.parseLong( riga.getDebito() );
	   long impCredito = Long.parseLong( riga.getCredito() );
	   // Debit and credit are mutually exclusive: exactly one of them must be non-zero.
	   if(impCredito > 0 && impDebito > 0){
  		
		   errore = new StrErroreF24('E', 11, TipoRecord, "N_R1_C6", Stringhe.formattaEuro(impDebito) );
		   errore.addSuggerimenti("indicare l'IMPORTO A CREDITO '"+Stringhe.formattaEuro(impCredito)+"' in alternativa all'IMPORTO A DEBITO");
		   addError(errore, errors);
	   }
	   else if(impCredito == 0 && impDebito == 0){
  		
     	   errore = new StrErroreF24('E', 4, TipoRecord, "N_R1_C6", "0,00");
		   errore.addSuggerimenti("indicare l'IMPORTO A DEBITO o l'IMPORTO A CREDITO");
		   addError(errore, errors);
	   }
		
	   // Verifico se non ci sono state AnomalieB		
	   if(errors.size() == 0) return true;
	   return false;
	}

	
	/**
	 * Validates one V8 row against the tributo table, using the year taken from ddMMyyyy as the
	 * reference date. Like the INAIL check, it returns true only if errors is still empty at the
	 * end.
	 */
	public static boolean isRigaIvaOK(RigaIva riga, String ddMMyyyy, Vector<StrErroreF24> errors) throws CtrlSysException
	{
		StrErroreF24 errore = null;
		// A row counts as empty only when all seven fields hold their default value; such a row is
		// accepted without any further check.
		boolean anyValues = !(	(isDefault("V8","COD_UFF",riga.getCodUfficio())) &&
								(isDefault("V8","COD_ATTO",riga.getCodAtto())) &&
								(isDefault("V8","V_R1_C1",riga.getTipo())) &&
		 						(isDefault("V8","V_R1_C2",riga.getElemIdent())) &&
								(isDefault("V8","V_R1_C3",riga.getCodTributo())) &&
								(isDefault("V8","V_R1_C4",riga.getAnnoRif())) &&
								(isDefault("V8","V_R1_C5",riga.getDebito()))
							);
		
		// Se non c'è nulla da controllare riporto OK
		if(!anyValues) return true;
		
		// V_R1_C1 - Tipo
		if(isDefault("V8","V_R1_C1",riga.getTipo())){
			errore = new StrErroreF24('E', 4, "V8", "V_R1_C1", riga.getTipo());
			addError(errore, errors);
		}

		// V_R1_C3 - CodTributo
		if(isDefault("V8","V_R1_C3",riga.getCodTributo())){
			errore = new StrErroreF24('E', 4, "V8", "V_R1_C3", riga.getCodTributo());
			addError(errore, errors);
		}

		// V_R1_C5 - Debito
		if(isDefault("V8","V_R1_C5",riga.getDebito())){
			errore = new StrErroreF24('E', 4, "V8", "V_R1_C5", riga.getDebito());
			addError(errore, errors);
		}
		
		//================================================================
		// Controlli di coerenza per i valori valorizzati
		//================================================================
		StrTributoIvaUe strTrib = null;
		try {
			// Every check below depends on strTrib, so an unknown code ends validation at this
			// point with false.
			strTrib = ListaTributiIvaUe.getTributo(riga.getCodTributo());
			
			// Verifico che il codice Tributo sia stato valorizzato con un valore valido 
			if( strTrib == null ){
				errore = new StrErroreF24('E', 5, "V8", "V_R1_C3", riga.getCodTributo());
				errore.addSuggerimenti("indicare un codice valido (v. Tabella dei Codici Tributo pre Versamenti con Elementi Identificativi)");
				addError(errore, errors);
				return false;
			}
		} catch (IOException e) {
			throw new CtrlSysException("Tabella TRIBUTI IVA AUTO non valida o inesistente, ripetre l'installazione del software.");
		}
		
		// REXT e RINT prevedono il Tipo = 'R'
		if((riga.getCodTributo().equals("REXT")) || (riga.getCodTributo().equals("RINT")))
		{
			// Runs even when Tipo was already reported as missing, so that field can end up with
			// two errors.
			if( !riga.getTipo().equals("R") )
			{
				errore = new StrErroreF24('E', 5, "V8", "V_R1_C1", riga.getTipo());
				errore.addSuggerimenti("l'utilizzo del Tributo '"+riga.getCodTributo()+"', prevede l'indicazione del Tipo = 'R'");
				addError(errore, errors);
			}
		}
		
		//--------------------------------------------------------------
		// V_R1_C2 - ElemIdent - Controlli in rapporto al tipoIdentificativo
		//--------------------------------------------------------------
		String tipoIdent = strTrib.getTipoIdentificativo();
		
		// Obbligatorio l'elemento identificativo
		if( tipoIdent.equals("1") ){
			if(isDefault("V8","V_R1_C2",riga.getElemIdent())){
				errore = new StrErroreF24('E', 4, "V8", "V_R1_C2", riga.getElemIdent());
				addError(errore, errors);
			}
		}
		// Obbligatorio NON valorizzare
		else if( tipoIdent.equals("3") )
		{
			if( !verificaNonValorizzato("V8","V_R1_C2",riga.getElemIdent(),errors) ){
				addSuggerimentiOnLastError( "in relazione a quanto previsto per l'uso del Tributo '"+riga.getCodTributo()+"'" , errors);
			}
		}
		// Obbligatorio l'elemento identificativo nel formalismo di tipo 4
		else if( tipoIdent.equals("4") )
		{
			if( isDefault("V8","V_R1_C2",riga.getElemIdent()) ){
				errore = new StrErroreF24('E', 4, "V8", "V_R1_C2", riga.getElemIdent());
				addError(errore, errors);
			}
			else if( !Stringhe.isElementiIdentificativi4(riga.getElemIdent().trim()) ){
				errore = new StrErroreF24('E', 2, "V8", "V_R1_C2", riga.getElemIdent());
				errore.addSuggerimenti("indicare il dato conformemente al formalismo previsto per il tributo '"+riga.getCodTributo()+"'");
				addError(errore, errors);
			}
		}
		// OBbligatorio Codice Catastale tra quelli validi
		else if( tipoIdent.equals("5") ){
			if(isDefault("V8","V_R1_C2",riga.getElemIdent())){
				errore = new StrErroreF24('E', 4, "V8", "V_R1_C2", riga.getElemIdent());
				addError(errore, errors);
			}
			else{
				try {
				  if( (ListaComuni.getComune(riga.getElemIdent().trim())) == null ){
 					errore = new StrErroreF24('E', 5, "V8", "V_R1_C2", riga.getElemIdent());
					errore.addSuggerimenti("l'utilizzo del Tributo '"+riga.getCodTributo()+"', prevede l'indicazione di un CODICE CATASTALE valido (v. Tabella Comuni)");
					addError(errore, errors);
				  }
				} catch (IOException e) {
					throw new CtrlSysException("Tabella Comuni non valida o inesistente, ripetre l'installazione del software.");
				}
			}
		}
		// OBbligatorio Elemento Identificativo correttamente nel formalismo
		else if( tipoIdent.equals("6") ){
			if(isDefault("V8","V_R1_C2",riga.getElemIdent())){
				errore = new StrErroreF24('E', 4, "V8", "V_R1_C2", riga.getElemIdent());
				addError(errore, errors);
			}
			else if( !Stringhe.isElementiIdentificativi6(riga.getElemIdent().trim()) ){
				errore = new StrErroreF24('E', 2, "V8", "V_R1_C2", riga.getElemIdent());
				errore.addSuggerimenti("indicare il dato conformemente al formalismo previsto per il tributo '"+riga.getCodTributo()+"'");
				addError(errore, errors);
			}
		}
		
		//--------------------------------------------------------------
		// Codice Ufficio - Controlli in rapporto al tributo
		//--------------------------------------------------------------
		if( (strTrib.withCodUfficio() == ValoreAmmesso.SI) || (strTrib.withCodUfficio() == ValoreAmmesso.Facoltativo) )
		{
			try {
				// Obbligatorio Codice Ufficio tra quelli validi
				if(strTrib.withCodUfficio() == ValoreAmmesso.SI){
					if(isDefault("V8", "COD_UFF", riga.getCodUfficio())){
						errore = new StrErroreF24('E', 4, "V8", "COD_UFF", riga.getCodUfficio());
						errore.addSuggerimenti("l'utilizzo del Tributo '"+riga.getCodTributo()+"', prevede l'indicazione di un CODICE UFFICIO valido (v. Tabella dei Codici Uffici Finanziari)");
						addError(errore, errors);
					}
				}
			  // Sempre codice Cod.Ufficio tra quelli validi se valorizzato
			  if( (riga.getCodUfficio().trim().length() > 0) && ((ListaUffici.getUfficio(riga.getCodUfficio())) == null) )
			  {
				errore = new StrErroreF24('E', 5, "V8", "COD_UFF", riga.getCodUfficio());
				errore.addSuggerimenti("l'utilizzo del Tributo '"+riga.getCodTributo()+"', prevede l'indicazione di un CODICE UFFICIO valido (v. Tabella dei Codici Uffici Finanziari)");
				addError(errore, errors);
			  }
			} catch (IOException e) {
				throw new CtrlSysException("Tabella TRIBUTI IVA AUTO non valida o inesistente, ripetre l'installazione del software.");
			}
	   }
	   else{
	      if( !verificaNonValorizzato("V8","COD_UFF",riga.getCodUfficio(),errors) )
	      {
	    	  addSuggerimentiOnLastError( "per un uso corretto del Tributo '"+riga.getCodTributo()+"'" , errors);
	      }
	   }

	   // Same SI / Facoltativo / other rule as for Codice Ufficio, applied to Codice Atto.
	   if( (strTrib.withCodAtto() == ValoreAmmesso.SI) || (strTrib.withCodAtto() == ValoreAmmesso.Facoltativo) )
	   {
		   // Obbligatorio Codice Atto 
		   if( strTrib.withCodAtto() == ValoreAmmesso.SI ){
			   if(isDefault("V8","COD_ATTO",riga.getCodAtto())){
				   errore = new StrErroreF24('E', 4, "V8", "COD_ATTO", riga.getCodAtto());
				   errore.addSuggerimenti("l'utilizzo del Tributo '"+riga.getCodTributo()+"', prevede l'indicazione del CODICE ATTO fornito dall'Amministrazione Finanziaria");
				   addError(errore, errors);
		       }
		   }
		   // Sempre codice Cod.Atto correttamente formalizzato
		   if( !riga.getCodAtto().equals("00000000000") && (!Stringhe.checkCodAtto(riga.getCodAtto())) )
		   {
		     errore = new StrErroreF24('E', 2, "V8", "COD_ATTO", riga.getCodAtto());
		     errore.addSuggerimenti("l'utilizzo del Tributo '"+riga.getCodTributo()+"', prevede l'indicazione del CODICE ATTO fornito dall'Amministrazione Finanziaria");
		     addError(errore, errors);
		   }
       }
	   else{
	      if( !verificaNonValorizzato("V8","COD_ATTO",riga.getCodAtto(),errors) )
		      {
		    	  addSuggerimentiOnLastError( "per un uso corretto del Tributo '"+riga.getCodTributo()+"'" , errors);
		      }
	   	}
		
		
		//--------------------------------------------------------------
		// V_R1_C4 - Anno di Riferimento
		//--------------------------------------------------------------
		int aaaa = Integer.parseInt( riga.getAnnoRif() );
		// Only the part of the period type from position 4 on is compared, so getTipoPeriodo must
		// be at least 4 characters long.
		if( strTrib.getTipoPeriodo().substring(4).equals("AAAA") ){
			if(isDefault("V8","V_R1_C4",riga.getAnnoRif())){
				errore = new StrErroreF24('E', 4, "V8", "V_R1_C4", riga.getAnnoRif());
				addError(errore, errors);
			}
			else{
				// Tributo 8082 accepts years from 1972; all others accept years from 1985.
				int aaaaMin = (strTrib.getCodTributo().equals("8082")) ? 1972 : 1985;
				// Characters 4 to 8 of ddMMyyyy are the year. The table's annoRif adds an offset
				// to it: with an offset of 2, a reference year Y allows years up to Y+2, while "0"
				// keeps the maximum at Y.
				int aaaaMax = Integer.parseInt(ddMMyyyy.substring(4,8));
				if( !strTrib.getAnnoRif().equals("0") ){
				   aaaaMax += Integer.parseInt(strTrib.getAnnoRif());
				}
			    if( (aaaa < aaaaMin) || (aaaa > aaaaMax) ){
				   errore = new StrErroreF24('E', 5, "V8", "V_R1_C4", riga.getAnnoRif());
				   errore.addSuggerimenti("l'utilizzo del Tributo '"+riga.getCodTributo()+"', prevede l'indicazione di un valore compreso tra il "+aaaaMin+" ed il "+aaaaMax);
				   addError(errore, errors);
				}
			}
		}
		else if( strTrib.getTipoPeriodo().substring(4).equals("0000") ){
			// The result is ignored here: the error is recorded without an added hint.
			verificaNonValorizzato("V8","V_R1_C4",riga.getAnnoRif(),errors);
		}
		
		//--------------------------------------------------------------
		// V_R1_C5 - Debito
		//--------------------------------------------------------------
		long impDebito = Long.parseLong( riga.getDebito() );
		if(impDebito == 0){
    		errore = new StrErroreF24('E', 4, "V8", "V_R1_C5", "0,00");
    		errore.addSuggerimenti("indicare l'IMPORTO A DEBITO");
			addError(errore, errors);
		}
		else if((riga.getCodTributo().equals("REXT")) || (riga.getCodTributo().equals("RINT"))){
			// REXT e RINT prevedono un importo di Euro 500,00
			if(impDebito != 50000)
			{
		    	errore = new StrErroreF24('W', 5, "V8", "V_R1_C5", Stringhe.formattaEuro(impDebito) );
				errore.addSuggerimenti("l'utilizzo del Tributo '"+riga.getCodTributo()+"', prevede un versamento pari ad Euro 500,00");
				addError(errore, errors);
			}
		}
		
		// Nessun errore
        if(errors.size() == 0) return true;
		return false;
	}

	/**
	 * Returns true only when errors is empty on exit. Errors already in the vector before the call
	 * therefore make the result false. CtrlSysException is thrown when a lookup table cannot be
	 * read or when the causale carries a period format code that is not handled here.
	 */
	public static boolean isRigaInpsOK(boolean isPagamentoConCreditiPA,
			String TipoRecord, RigaInps riga, String ddMMyyyy, Vector<StrErroreF24> errors)
			throws CtrlSysException
	{

		StrErroreF24 errore = null;
		
		// With the causale left at its default the row is treated as unused, and every other field
		// must also be at its default. Each violation gets the same hint added.
		if( isDefault(TipoRecord, "I_R1_C2", riga.getCausale())) {
			
			if( !verificaNonValorizzato(TipoRecord, "I_R1_C1", riga.getCodSede(), errors))
				addSuggerimentiOnLastError("in assenza di 'Codice Causale'", errors );
			if( !verificaNonValorizzato(TipoRecord, "I_R1_C3", riga.getMatricola(), errors))
				addSuggerimentiOnLastError("in assenza di 'Codice Causale'", errors );
			if( !verificaNonValorizzato(TipoRecord, "I_R1_C4", riga.getRifDa(), errors))
				addSuggerimentiOnLastError("in assenza di 'Codice Causale'", errors );
			if( !verificaNonValorizzato(TipoRecord, "I_R1_C5", riga.getRifA(), errors))
				addSuggerimentiOnLastError("in assenza di 'Codice Causale'", errors );
			if( !verificaNonValorizzato(TipoRecord, "I_R1_C6", riga.getDebito(), errors))
				addSuggerimentiOnLastError("in assenza di 'Codice Causale'", errors );
			if( !verificaNonValorizzato(TipoRecord, "I_R1_C7", riga.getCredito(), errors))
				addSuggerimentiOnLastError("in assenza di 'Codice Causale'", errors );
			
			// Only the checks above run on this path. Sede, matricola and period formats are not
			// validated when the causale is absent.
			if( errors.size()== 0)
				return true;
			else
				return false;
				
		} else {
		
			// Controllo 'SEDE'
			//============================
			try {
				// The sede is checked even when the causale later turns out to be invalid, so both
				// errors can be reported together.
				if (ListaSediInps.getSede(riga.getCodSede()) == null) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C1", riga.getCodSede());
					errore.addSuggerimenti("indicare un codice valido (v. Tabella Sedi INPS)");
					addError(errore, errors);
				}
			} catch (IOException e) {
				throw new CtrlSysException("Tabella SEDI INPS non valida o inesistente, ripetre l'installazione del software.");
			}

			// Controllo 'CAUSALE'
			//============================
			StrCausaleInps strCaus = null;
			try {
				// Payments made with crediti PA are looked up in a separate causale table. A code
				// valid in one table may be absent from the other.
				if( isPagamentoConCreditiPA)
					strCaus = ListaCausaliInps.getCausaleCreditiPA(riga.getCausale());
				else
					strCaus = ListaCausaliInps.getCausale(riga.getCausale());
				if (strCaus == null) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C2", riga.getCausale());
					errore.addSuggerimenti("indicare un codice valido (v. Tabella Causali INPS)");
					addError(errore, errors);
					// Returns early because every later check reads fields of strCaus.
					return false;
				}
				
			} catch (IOException e) {
				throw new CtrlSysException("Tabella CAUSALI INPS non valida o inesistente, ripetre l'installazione del software.");
			} 

			// Controllo 'MATRICOLA'
			//============================
			if (strCaus.getFormatMatr().equals("6") || strCaus.getFormatMatr().equals(" ")) {
				if (!isDefault(TipoRecord, "I_R1_C3", riga.getMatricola())) {
					errore = new StrErroreF24('E', 3, TipoRecord, "I_R1_C3", riga.getMatricola());
					errore.addSuggerimenti("l'utilizzo della causale '" + riga.getCausale()	+ "' non prevede l'indicazione di questa informazione");
					addError(errore, errors);
				}
			} else {
				// Format "7" with a default matricola goes on to isMatrINPS as well, so that
				// routine must accept the default value for "7".
				if (!strCaus.getFormatMatr().equals("7") && isDefault(TipoRecord, "I_R1_C3", riga.getMatricola())) {
					errore = new StrErroreF24('E', 4, TipoRecord, "I_R1_C3", riga.getMatricola());
					errore.addSuggerimenti("l'utilizzo della causale '" + riga.getCausale()	+ "' prevede l'indicazione obbligatoria della matricola");
					addError(errore, errors);
				} else if (!Stringhe.isMatrINPS(riga.getMatricola(), strCaus.getFormatMatr(), riga.getCausale(), riga.getDebito(), riga.getCredito(), riga.getRifDa(), riga.getCodSede())) {
					errore = new StrErroreF24('E', 2, TipoRecord, "I_R1_C3", riga.getMatricola());
					errore.addSuggerimenti("indicare il dato conformemente al formalismo previsto per la causale '" + riga.getCausale() + "'");
					addError(errore, errors);
				}
			}
			//
			// Controllo 'PERIODO DA'
			//============================
			// formatto la 'data di versamento' per MMAAAA
			String mmDA = riga.getRifDa().substring(0, 2); 
			// RifDa is read as MMAAAA: month in positions 0-1, year in 2-5. A value shorter than
			// six characters throws StringIndexOutOfBoundsException before any period check runs.
			String aaaaDA = riga.getRifDa().substring(2, 6);
			// ddMMyyyy must be at least eight characters, day in 0-1, month in 2-3, year in 4-7.
			// For "16032004" this gives versaAAAA "2004" and versaMM "03".
			String versaAAAA = ddMMyyyy.substring(4, 8);
			String versaMM = ddMMyyyy.substring(2, 4);
			versaMM = versaMM.substring(versaMM.length() - 2);
			// Left-pads the trimmed month with zeros to two characters, so " 3" becomes "03".
			// Without this the string comparisons against "01" and "12" below would rank a
			// space-led value before any digit.
			mmDA = "00" + mmDA.trim();
			mmDA = mmDA.substring(mmDA.length() - 2);
			// Same padding for the year: "  98" trimmed to "98" becomes "0098", which then fails
			// every "not before" year bound instead of passing by accident.
			aaaaDA = "0000" + aaaaDA.trim();
			aaaaDA = aaaaDA.substring(aaaaDA.length() - 4);
			
			// inizio controllo 
			if (strCaus.getFormatIniPer().equals("0")) {
				if (!isDefault(TipoRecord, "I_R1_C4", riga.getRifDa())) {
					errore = new StrErroreF24('E', 3, TipoRecord, "I_R1_C4",riga.getRifDa());
					errore.addSuggerimenti("l'utilizzo della causale '" + riga.getCausale() + "' non prevede l'indicazione di questa informazione");
					addError(errore, errors);
				}
			} else if (strCaus.getFormatIniPer().equals("A")) {
				if (isDefault(TipoRecord, "I_R1_C4", riga.getRifDa())) {
					errore = new StrErroreF24('E', 4, TipoRecord, "I_R1_C4", riga.getRifDa());
					errore.addSuggerimenti("in relazione al formalismo previsto per la causale '" + riga.getCausale() + "'");
					addError(errore, errors);
				} else if (mmDA.compareTo("01") < 0 || mmDA.compareTo("12") > 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C4", riga.getRifDa());
					errore.addSuggerimenti("indicare un mese valido");
					addError(errore, errors);
				} else if (aaaaDA.compareTo("1998") < 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C4", riga.getRifDa());
					errore.addSuggerimenti("l'utilizzo della causale '" + riga.getCausale()+ "' prevede l'indicazione di un valore NON PRECEDENTE al 1998");
					addError(errore, errors);
				} else if ( (aaaaDA + mmDA).compareTo(versaAAAA + versaMM) > 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C4",riga.getRifDa());
					errore.addSuggerimenti("l'utilizzo della causale '" + riga.getCausale() + "' prevede l'indicazione di un valore NON SUCCESSIVO alla DATA DI VERSAMENTO '" + ddMMyyyy + "'");
					addError(errore, errors);
				}
				
			} else if (strCaus.getFormatIniPer().equals("C")) {
				if (isDefault(TipoRecord, "I_R1_C4", riga.getRifDa())) {
					errore = new StrErroreF24('E', 4, TipoRecord, "I_R1_C4", riga.getRifDa());
					errore.addSuggerimenti("in relazione al formalismo previsto per la causale '" + riga.getCausale() + "'");
					addError(errore, errors);
				} else if (mmDA.compareTo("01") < 0 || mmDA.compareTo("12") > 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C4", riga.getRifDa());
					errore.addSuggerimenti("indicare un mese valido");
					addError(errore, errors);
				} else if (aaaaDA.compareTo("1985") < 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C4", riga.getRifDa());
					errore.addSuggerimenti("l'utilizzo della causale '" + riga.getCausale() + "' prevede l'indicazione di un valore NON PRECEDENTE al 1985");
					addError(errore, errors);
				} else if ((aaaaDA + mmDA).compareTo(versaAAAA + versaMM) > 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C4", riga.getRifDa());
					errore.addSuggerimenti("l'utilizzo della causale '" + riga.getCausale() + "' prevede l'indicazione di un valore NON SUCCESSIVO alla DATA DI VERSAMENTO '"	+ ddMMyyyy + "'");
					addError(errore, errors);
				}
				
			} else if (strCaus.getFormatIniPer().equals("D")) {
				if (isDefault(TipoRecord, "I_R1_C4", riga.getRifDa())) {
					errore = new StrErroreF24('E', 4, TipoRecord, "I_R1_C4",riga.getRifDa());
					errore.addSuggerimenti("in relazione al formalismo previsto per la causale '" + riga.getCausale() + "'");
					addError(errore, errors);
				} else if (mmDA.compareTo("01") < 0 || mmDA.compareTo("04") > 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C4", riga.getRifDa());
					errore.addSuggerimenti("l'utilizzo della causale '" + riga.getCausale() + "' prevede l'indicazione del NUMERO RATA da 01 a 04");
					addError(errore, errors);
				} else if (aaaaDA.compareTo("1998") < 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C4", riga.getRifDa());
					errore.addSuggerimenti("l'utilizzo della causale '" + riga.getCausale()+ "' prevede l'indicazione di un valore NON PRECEDENTE al 1998");
					addError(errore, errors);
				}
				
				
			} else if (strCaus.getFormatIniPer().equals("E")) {
				if (isDefault(TipoRecord, "I_R1_C4", riga.getRifDa())) {
					errore = new StrErroreF24('E', 4, TipoRecord, "I_R1_C4",riga.getRifDa());
					errore.addSuggerimenti("in relazione al formalismo previsto per la causale '" + riga.getCausale() + "'");
					addError(errore, errors);
				} else if (mmDA.compareTo("01") < 0 || mmDA.compareTo("12") > 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C4", riga.getRifDa());
					errore.addSuggerimenti("indicare un mese valido");
					addError(errore, errors);
				} else if ((aaaaDA + mmDA).compareTo("199710") < 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C4",riga.getRifDa());
					errore.addSuggerimenti("l'utilizzo della causale '" + riga.getCausale()+ "' prevede l'indicazione di un valore NON PRECEDENTE al '101997' (Ottobre 1997)");
					addError(errore, errors);
				} else if ( (aaaaDA + mmDA).compareTo(versaAAAA + versaMM) > 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C4",riga.getRifDa());
					errore.addSuggerimenti("l'utilizzo della causale '" + riga.getCausale() + "' prevede l'indicazione di un valore NON SUCCESSIVO alla DATA DI VERSAMENTO '" + ddMMyyyy + "'");
					addError(errore, errors);
				}
				
			} else if (strCaus.getFormatIniPer().equals("F")) {
				if (isDefault(TipoRecord, "I_R1_C4", riga.getRifDa())) {
					errore = new StrErroreF24('E', 4, TipoRecord, "I_R1_C4",riga.getRifDa());
					errore.addSuggerimenti("in relazione al formalismo previsto per la causale '" + riga.getCausale() + "'");
					addError(errore, errors);
				} else if (mmDA.compareTo("01") < 0 || mmDA.compareTo("12") > 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C4", riga.getRifDa());
					errore.addSuggerimenti("indicare un mese valido");
					addError(errore, errors);
				} else if (aaaaDA.compareTo("1989") < 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C4", riga.getRifDa());
					errore.addSuggerimenti("l'utilizzo della causale '" + riga.getCausale() + "' prevede l'indicazione di un valore NON PRECEDENTE al 1989");
					addError(errore, errors);
				} else if ((aaaaDA + mmDA).compareTo(versaAAAA + versaMM) > 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C4", riga.getRifDa());
					errore.addSuggerimenti("l'utilizzo della causale '" + riga.getCausale() + "' prevede l'indicazione di un valore NON SUCCESSIVO alla DATA DI VERSAMENTO '"	+ ddMMyyyy + "'");
					addError(errore, errors);
				}
				
			} else if (strCaus.getFormatIniPer().equals("G")) {
				if (isDefault(TipoRecord, "I_R1_C4", riga.getRifDa())) {
					errore = new StrErroreF24('E', 4, TipoRecord, "I_R1_C4",riga.getRifDa());
					errore.addSuggerimenti("in relazione al formalismo previsto per la causale '" + riga.getCausale() + "'");
					addError(errore, errors);
				} else if (mmDA.compareTo("01") < 0 || mmDA.compareTo("12") > 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C4", riga.getRifDa());
					errore.addSuggerimenti("indicare un mese valido");
					addError(errore, errors);
				} else if ((aaaaDA + mmDA).compareTo("199601") < 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C4", riga.getRifDa());
					errore.addSuggerimenti("l'utilizzo della causale '" + riga.getCausale()	+ "' prevede l'indicazione di un valore NON PRECEDENTE al '011996' (Gennaio 1996)");
					addError(errore, errors);
				} else if ((aaaaDA + mmDA).compareTo(versaAAAA + versaMM) > 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C4", riga.getRifDa());
					errore.addSuggerimenti("l'utilizzo della causale '"+ riga.getCausale() + "' prevede l'indicazione di un valore NON SUCCESSIVO alla DATA DI VERSAMENTO '" + ddMMyyyy + "'");
					addError(errore, errors);
				}

			} else if (strCaus.getFormatIniPer().equals("I") || strCaus.getFormatIniPer().equals("J")) {
				if (!isDefault(TipoRecord, "I_R1_C4", riga.getRifDa())) {
					if (aaaaDA.equals("0000") || mmDA.compareTo("01") < 0 || mmDA.compareTo("12") > 0) {
						errore = new StrErroreF24('E', 2, TipoRecord, "I_R1_C4", riga.getRifDa());
						errore.addSuggerimenti("l'utilizzo della causale '"	+ riga.getCausale() + "' prevede l'indicazione facoltativa di tale attributo che, se indicato, deve essere nel formato MMAAAA");
						addError(errore, errors);
					} else if (aaaaDA.compareTo(versaAAAA) > 0) {
						errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C4",riga.getRifDa());
						errore.addSuggerimenti("l'utilizzo della causale '"	+ riga.getCausale() + "' prevede l'indicazione facoltativa di tale attributo che, se indicato, non pu\u00f2 essere SUCCESSIVO all'anno della DATA DI VERSAMENTO '"+ versaAAAA + "'");
						addError(errore, errors);
					}
				}
			} else if (strCaus.getFormatIniPer().equals("L")) {
				if (isDefault(TipoRecord, "I_R1_C4", riga.getRifDa())) {
					errore = new StrErroreF24('E', 4, TipoRecord, "I_R1_C4",riga.getRifDa());
					errore.addSuggerimenti("in relazione al formalismo previsto per la causale '" + riga.getCausale() + "'");
					addError(errore, errors);
				} else if (mmDA.compareTo("01") < 0 || mmDA.compareTo("12") > 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C4",riga.getRifDa());
					errore.addSuggerimenti("indicare un mese valido");
					addError(errore, errors);
				} else if ((aaaaDA + mmDA).compareTo("200102") < 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C4", riga.getRifDa());
					errore.addSuggerimenti("l'utilizzo della causale '" + riga.getCausale() + "' prevede l'indicazione di un valore NON PRECEDENTE al '022001' (Febbraio 2001)");
					addError(errore, errors);
				} else if ((aaaaDA + mmDA).compareTo(versaAAAA + versaMM) > 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C4",riga.getRifDa());
					errore.addSuggerimenti("l'utilizzo della causale '" + riga.getCausale() + "' prevede l'indicazione di un valore NON SUCCESSIVO alla DATA DI VERSAMENTO '" + ddMMyyyy + "'");
					addError(errore, errors);
				}
			
			} else if (strCaus.getFormatIniPer().equals("M")) {
				if (isDefault(TipoRecord, "I_R1_C4", riga.getRifDa())) {
					errore = new StrErroreF24('E', 4, TipoRecord, "I_R1_C4",riga.getRifDa());
					errore.addSuggerimenti("in relazione al formalismo previsto per la causale '" + riga.getCausale() + "'");
					addError(errore, errors);
				} else if (mmDA.compareTo("01") < 0 || mmDA.compareTo("12") > 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C4", riga.getRifDa());
					errore.addSuggerimenti("indicare un mese valido");
					addError(errore, errors);
				} else if ((aaaaDA + mmDA).compareTo("197304") < 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C4", riga.getRifDa());
					errore.addSuggerimenti("l'utilizzo della causale '" + riga.getCausale() + "' prevede l'indicazione di un valore NON PRECEDENTE al '041973' (Aprile 1973)");
					addError(errore, errors);
				}
				

			} else if (strCaus.getFormatIniPer().equals("N")) {
				if (isDefault(TipoRecord, "I_R1_C4", riga.getRifDa())) {
					errore = new StrErroreF24('E', 4, TipoRecord, "I_R1_C4",riga.getRifDa());
					errore.addSuggerimenti("in relazione al formalismo previsto per la causale '" + riga.getCausale() + "'");
					addError(errore, errors);
				} else if (mmDA.compareTo("01") < 0 || mmDA.compareTo("12") > 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C4", riga.getRifDa());
					errore.addSuggerimenti("indicare un mese valido");
					addError(errore, errors);
				} else if ((aaaaDA + mmDA).compareTo("200501") < 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C4",riga.getRifDa());
					errore.addSuggerimenti("l'utilizzo della causale '" + riga.getCausale() + "' prevede l'indicazione di un valore NON PRECEDENTE al '012005' (Gennaio 2005)");
					addError(errore, errors);
				}
				
			} else if (strCaus.getFormatIniPer().equals("P")) {
				if (isDefault(TipoRecord, "I_R1_C4", riga.getRifDa())) {
					errore = new StrErroreF24('E', 4, TipoRecord, "I_R1_C4",riga.getRifDa());
					errore.addSuggerimenti("in relazione al formalismo previsto per la causale '" + riga.getCausale() + "'");
					addError(errore, errors);
				} else if (!(mmDA + aaaaDA).equals(versaMM + versaAAAA)) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C4",riga.getRifDa());		
					errore.addSuggerimenti("l'utilizzo della causale '"	+ riga.getCausale() + "' prevede l'indicazione del periodo di versamento, indicare '" + versaMM + versaAAAA+ "'");
					addError(errore, errors);
				} 
				
			} else {
				// An unknown format code stops validation of the whole row instead of letting it
				// pass unchecked.
				throw new CtrlSysException("Formato 'INIZIO PERIODO' (" + strCaus.getFormatIniPer() + ") non gestito. Occorre installare la nuova versione del software.");
			}
			
			//
			// Controllo 'PERIODO A'
			//============================
			String aaaaA = riga.getRifA().substring(2, 6);
			// RifA must also be at least six characters. It is sliced before its format is known,
			// so even format "0" rows need a padded six-character value.
			String mmA = riga.getRifA().substring(0, 2);
			// inizio controllo 
			if (strCaus.getFormatFinPer().equals("0")) {
				if (!verificaNonValorizzato(TipoRecord, "I_R1_C5", riga.getRifA(), errors))
					addSuggerimentiOnLastError("in relazione a quanto previsto per l'uso della Causale '" + riga.getCausale() + "'", errors );
				
			} else if (strCaus.getFormatFinPer().equals("A")) {
				// Periodo A
				if (isDefault(TipoRecord, "I_R1_C5", riga.getRifA())) {
					errore = new StrErroreF24('E', 4, TipoRecord, "I_R1_C5",riga.getRifA());
					errore.addSuggerimenti("in relazione al formalismo previsto per la causale '" + riga.getCausale() + "'");
					addError(errore, errors);
				} else if (mmA.compareTo("01") < 0 || mmA.compareTo("12") > 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C5",riga.getRifA());
					errore.addSuggerimenti("indicare un mese valido");
					addError(errore, errors);
				} else if (!aaaaA.equals(aaaaDA)) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C5",riga.getRifA());
					errore.addSuggerimenti("indicare lo stesso anno del 'PERIODO DA' (" + riga.getRifDa() + ")");
					addError(errore, errors);
				} else if (mmA.compareTo(mmDA) < 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C5",riga.getRifA());
					errore.addSuggerimenti("indicare un valore 'NON PRECEDENTE' al 'PERIODO DA' (" + riga.getRifDa() + ")");
					addError(errore, errors);
				}

			}
			else if (strCaus.getFormatFinPer().equals("B")) {
				if (isDefault(TipoRecord, "I_R1_C5", riga.getRifA())) {
					errore = new StrErroreF24('E', 4, TipoRecord, "I_R1_C5",riga.getRifA());
					errore.addSuggerimenti("in relazione al formalismo previsto per la causale '" + riga.getCausale()	+ "'");
					addError(errore, errors);
				} else if (mmA.compareTo("01") < 0 || mmA.compareTo("12") > 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C5",riga.getRifA());
					errore.addSuggerimenti("indicare un mese valido");
					addError(errore, errors);
				} else if ((aaaaA + mmA).compareTo(aaaaDA + mmDA) < 0) {
					errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C5",riga.getRifA());
					errore.addSuggerimenti("indicare un valore NON PRECEDENTE al 'PERIODO DA' (" + riga.getRifDa() + ")");
					addError(errore, errors);
				}

			} 
			else if (strCaus.getFormatFinPer().equals("E")) {
				if (!isDefault(TipoRecord, "I_R1_C5", riga.getRifA())) {
					if (aaaaA.equals("0000") || mmA.compareTo("01") < 0 || mmA.compareTo("12") > 0) {
						errore = new StrErroreF24('E', 2, TipoRecord, "I_R1_C5",riga.getRifA());
						errore.addSuggerimenti("facoltatico, se indicato deve essere nel formato MMAAAA");
						addError(errore, errors);
					} else if ((aaaaA + mmA).compareTo(aaaaDA + mmDA) < 0) {
						errore = new StrErroreF24('E', 5, TipoRecord, "I_R1_C5",riga.getRifA());
						errore.addSuggerimenti("indicare un valore NON PRECEDENTE al 'PERIODO DA' (" + riga.getRifDa() + ")");
						addError(errore, errors);
					}
				}

			} else if (strCaus.getFormatFinPer().equals("0")) {

			} else {
				throw new CtrlSysException("Formato 'FINE PERIODO' (" + strCaus.getFormatFinPer()+ ") non gestito. Occorre installare la nuova versione del software.");
			}
		
			//
			// Controllo 'IMPORTO DEBITO'
			//============================
			boolean abilitoImportoDebito = false;
			// Flag "R" means credit only, so the debit amount must stay at its default. With
			// crediti PA the debit is also barred unless the causale is marked "S" for that use.
			if( !strCaus.getFlagCompen().equals("R")) {
				abilitoImportoDebito = true;
				if( isPagamentoConCreditiPA && !strCaus.getCreditiPA().equals("S"))
					abilitoImportoDebito = false;
			} 
			
			if (abilitoImportoDebito == false ) {
				if (!verificaNonValorizzato(TipoRecord, "I_R1_C6", riga.getDebito(),  errors)) {
					addSuggerimentiOnLastError("relativamente a quanto previsto per la Causale '" + riga.getCausale() + "'", errors);
					if( isPagamentoConCreditiPA )
						addSuggerimentiOnLastError("in caso di pagamenti con Crediti Commerciali", errors);
					// Stops here so that the combined debit/credit checks below do not report the
					// same field twice.
					return false; // Stop Elaborazione
				}
			}

			//
			// Controllo 'IMPORTO CREDITO'
			//============================
			boolean abilitoImportoCredito = false;
			// Flag "D" means debit only. PXX and P10 also bar the credit amount when the start
			// year is before 1998, using the padded aaaaDA.
			if( !strCaus.getFlagCompen().equals("D")) {
				abilitoImportoCredito = true;
				if ( ( strCaus.getCodice().equals("PXX") || strCaus.getCodice().equals("P10") ) 
					 	&& aaaaDA.compareTo("1998") < 0) { 
			            // PXX o P10 con 'PERIODO DA' precedente al 1998
					        abilitoImportoCredito = false;
				}
			}
 			
			if (abilitoImportoCredito == false ) {
				if (!verificaNonValorizzato(TipoRecord, "I_R1_C7", riga.getCredito(),  errors)) {
					addSuggerimentiOnLastError("relativamente a quanto previsto per Causale '" + riga.getCausale() + "'", errors);
					return false; // Stop Elaborazione
				}
			}
			
			//			
			// controllo di debito e credito non sono altrimenti valorizzati										
			//=============================================================================
			long impDebito = Long.parseLong(riga.getDebito());
			long impCredito = Long.parseLong(riga.getCredito());

			// A row may carry a debit or a credit but not both. The error is attached to the debit
			// field.
			if (impCredito > 0 && impDebito > 0 ) {
			    errore = new StrErroreF24('E', 11, TipoRecord, "I_R1_C6", Stringhe.formattaEuro(impDebito));
				errore.addSuggerimenti("indicare l'IMPORTO A CREDITO '"+Stringhe.formattaEuro(impCredito)+"' in alternativa all'IMPORTO A DEBITO");
				addError(errore, errors);
			} else if (impCredito == 0 &&  impDebito == 0 ) {
				if (strCaus.getFlagCompen().equals("R")) {
					errore = new StrErroreF24('E', 4, TipoRecord, "I_R1_C7", "0,00");
					addError(errore, errors);
				} else if (strCaus.getFlagCompen().equals("D")) {
					errore = new StrErroreF24('E', 4, TipoRecord, "I_R1_C6", "0,00");
					addError(errore, errors);
				} else {
					errore = new StrErroreF24('E', 4, TipoRecord, "I_R1_C6", "0,00");
					errore.addSuggerimenti("indicare l'IMPORTO A DEBITO o l'IMPORTO A CREDITO");
					addError(errore, errors);
				}
			}
			
			if( errors.size() == 0)
				return true;
			else 
				return false;
		}
		
	}
	
	

    /** Tipo CB102::Controllo "R-R1" */
    public static boolean isRigaRegioniOK(boolean isPagamentoConCreditiPA, String TipoRecord, RigaRegioni riga, String ddMMyyyy, Vector<StrErroreF24> errors) throws CtrlSysException {
        StrErroreF24 errore = null;
        StrTributoRegioni strTrib = null;

        // With no tax code, every other field of the row must be empty; the row is then accepted
        // only if errors is still empty overall.
        if (isDefault(TipoRecord, "R_R1_C2", riga.getCodTributo())) {
            if(!verificaNonValorizzato(TipoRecord, "R_R1_C1", riga.getCodRegione(), errors))
                addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors);
            if(!verificaNonValorizzato(TipoRecord, "R_R1_C3", riga.getRateazione(), errors))
                addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors);
            if(!verificaNonValorizzato(TipoRecord, "R_R1_C4", riga.getAnnoRif(), errors))
                addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors);
            if(!verificaNonValorizzato(TipoRecord, "R_R1_C5", riga.getDebito(), errors))
                addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors);
            if(!verificaNonValorizzato(TipoRecord, "R_R1_C6", riga.getCredito(), errors))
                addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors);
            return (errors.size() == 0);
        }


        try {
            // An unknown region code is recorded but checking continues, so one call can report
            // several faults.
            if (ListaRegioni.getRegione(riga.getCodRegione()) == null) {
                errore = new StrErroreF24('E', 5, TipoRecord, "R_R1_C1",  riga.getCodRegione());
                errore.addSuggerimenti("indicare un codice valido (v. Tabella delle Regioni)");
                addError(errore, errors);
            }
        } catch (IOException e) {
            throw new CtrlSysException("Tabella REGIONI non valida o inesistente, ripetre l'installazione del software.");
        }

        // Ottiene il tributo di riferimento, a seconda se si ha Pagamento Crediti PA o meno
        try {
            // The same tax code can resolve differently depending on whether the payment uses PA
            // credits.
            if(isPagamentoConCreditiPA)
                strTrib = ListaTributiRegioni.getTributoCreditiPA(riga.getCodTributo());
            else
                strTrib = ListaTributiRegioni.getTributo(riga.getCodTributo());

            if (strTrib == null) {
                errore = new StrErroreF24('E', 5, TipoRecord, "R_R1_C2",  riga.getCodTributo());
                errore.addSuggerimenti("indicare un codice valido"
                        + (isPagamentoConCreditiPA ? ", per pagamenti con l'utilizzo di Crediti Commerciali" : "")
                        + ". (v. Tabella dei Tributi Regione)");
                addError(errore, errors);
                // Without a tax entry none of the later rules can be applied, so the row is
                // rejected at once.
                return false;
            }
        } catch (IOException e) {
            throw new CtrlSysException("Tabella TRIBUTI REGIONI non valida o inesistente, ripetre l'installazione del software.");
        }

        // getTipoPeriodo is split into two 4-character patterns, e.g. "NNMMAAAA" gives rate
        // pattern "NNMM" and year pattern "AAAA"; a shorter value makes substring throw.
        String formatoAnno = strTrib.getTipoPeriodo();
        String formatoRate = formatoAnno.substring(0, 4);
        formatoAnno = formatoAnno.substring(4);

        /* ---------------------- *
         * CONTROLLO "Rateazione" *
         * ---------------------- */
        errore = null;
        if (formatoRate.equals("0000")) {

            String rate = riga.getRateazione();
            // "0000" counts as empty here, so it passes the not-filled check like four blanks.
            if(rate.equals("0000")) rate = "    ";
            if(!verificaNonValorizzato(TipoRecord, "R_R1_C3", rate, errors))
                addSuggerimentiOnLastError("in relazione a quanto previsto per l'uso del Tributo'" + riga.getCodTributo() + "'", errors);
        }
        else if (formatoRate.equals("00MM")) {
            if (!Stringhe.isNumeric(riga.getRateazione())) {
                errore = new StrErroreF24('E', 2, TipoRecord, "R_R1_C3", riga.getRateazione());
                errore.addSuggerimenti("l'utilizzo del Tributo '" + riga.getCodTributo() + "', prevede l'indicazione di un valore nel formato numerico 00MM");
                addError(errore, errors);
            }
            else {
                // Reached only after the numeric check, so parseInt cannot fail on these two digit
                // pairs; e.g. "0003" gives nR 0 and nRR 3.
                int nR  = Integer.parseInt(riga.getRateazione().substring(0, 2));
                int nRR = Integer.parseInt(riga.getRateazione().substring(2, 4));
                if (nR != 0 || nRR < 1 || nRR > 12) {
                    errore = new StrErroreF24('E', 2, TipoRecord, "R_R1_C3", riga.getRateazione());
                    errore.addSuggerimenti("l'utilizzo del Tributo '" + riga.getCodTributo() + "', prevede l'indicazione di un valore nel formato numerico 00MM, dove il numero MM rappresenta in valore numerico del Mese al quale si riferisce il versamento");
                    addError(errore, errors);
                }
            }
        }
        else if (formatoRate.equals("NNMM")) {
            if (!Stringhe.isNumeric(riga.getRateazione())) {
                errore = new StrErroreF24('E', 2, TipoRecord, "R_R1_C3", riga.getRateazione());
                errore.addSuggerimenti("indicare un valore nel formato numerico NNMM");
                addError(errore, errors);
            } else {
                int nR  = Integer.parseInt(riga.getRateazione().substring(0, 2));
                int nRR = Integer.parseInt(riga.getRateazione().substring(2, 4));

                // NN is the instalment number and MM the total, e.g. "0204" is accepted and "0502"
                // or "0004" is rejected.
                if (nR == 0 || nRR == 0 || nR > nRR ) {
                    errore = new StrErroreF24('E', 2, TipoRecord, "R_R1_C3", riga.getRateazione());
                    errore.addSuggerimenti("indicare un valore nel formato numerico NNMM, dove il numero NN deve essere maggiore di ZERO e minore o uguale al valore MM");
                    addError(errore, errors);
                }
            }
        }

        /* ---------------------- *
         * CONTROLLO "Anno Rif."  *
         * ---------------------- */
        if (formatoAnno.equals("0000")) {
            if(!verificaNonValorizzato(TipoRecord, "R_R1_C4", riga.getAnnoRif(), errors))
                addSuggerimentiOnLastError("in relazione a quanto previsto per l'uso del Tributo'" + riga.getCodTributo() + "'", errors);
        }
        else if (formatoAnno.equals("AAAA")) {
            String annoDa = "1985";
            // The upper bound is the year of the reference date, characters 4 to 7 of ddMMyyyy,
            // e.g. "15032024" gives "2024".
            String annoA  = ddMMyyyy.substring(4, 8);

            // Plain string comparison; it orders correctly only for four-digit years.
            if (riga.getAnnoRif().compareTo(annoDa) < 0 || riga.getAnnoRif().compareTo(annoA) > 0) {
                errore = new StrErroreF24('E', 5, TipoRecord, "R_R1_C4", riga.getAnnoRif());
                errore.addSuggerimenti("in relazione a quanto previsto per l'uso del Tributo'" + riga.getCodTributo() + "'" + ", indicare un valore compreso tra il " + annoDa + " ed il " + annoA);
                addError(errore, errors);
            }
        }

        /* ---------------------- *
         * CONTROLLO "Debito/Credito" *
         * ---------------------- */
        if (!strTrib.getFlagCompen().equals("2") && (!isPagamentoConCreditiPA || !strTrib.getCreditiPA().equals("N"))
                || verificaNonValorizzato(TipoRecord, "R_R1_C5", riga.getDebito(), errors)) {
            // Flag "0" forbids a credit amount; this ends the check before any amount parsing.
            if (strTrib.getFlagCompen().equals("0") && !verificaNonValorizzato(TipoRecord, "R_R1_C6", riga.getCredito(), errors)) {
                addSuggerimentiOnLastError("in relazione a quanto previsto per l'uso del Tributo'" + riga.getCodTributo() + "'", errors);
                return false;
            }

            // Both fields are parsed as whole numbers; a non-numeric value throws
            // NumberFormatException out of this method.
            long impDebito = Long.parseLong(riga.getDebito());
            long impCredito = Long.parseLong(riga.getCredito());

            // A row may carry either a debit or a credit, never both.
            if (impCredito > 0 && impDebito > 0) {
                errore = new StrErroreF24('E', 11, TipoRecord, "R_R1_C5", Stringhe.formattaEuro(impDebito));
                errore.addSuggerimenti("indicare l'IMPORTO A CREDITO '" + Stringhe.formattaEuro(impCredito) + "' in alternativa all'IMPORTO A DEBITO");
                addError(errore, errors);
            } else if (impCredito == 0 && impDebito == 0) {
                // Both amounts zero: the field blamed depends on the flag, the credit for "2" and
                // the debit for the other flags.
                if (strTrib.getFlagCompen().equals("2")) {
                    errore = new StrErroreF24('E', 4, TipoRecord, "R_R1_C6", "0,00");
                    addError(errore, errors);
                } else if (strTrib.getFlagCompen().equals("0")) {
                    errore = new StrErroreF24('E', 4, TipoRecord, "R_R1_C5", "0,00");
                    addError(errore, errors);
                } else {
                    errore = new StrErroreF24('E', 4, TipoRecord, "R_R1_C5", "0,00");
                    errore.addSuggerimenti("indicare l'IMPORTO A DEBITO o l'IMPORTO A CREDITO");
                    addError(errore, errors);
                }
            }

            return (errors.size() == 0);
        }
        else {
            // The suggestion is added to the last error in errors, which is the debit error just
            // logged here.
            addSuggerimentiOnLastError("in relazione a quanto previsto per l'uso del Tributo'" + riga.getCodTributo() + "'", errors);
            if(isPagamentoConCreditiPA)
                addSuggerimentiOnLastError("congruentemente ai pagamenti per Crediti Commerciali", errors);
            return false;
        }
    }

  
// ================================================================================================  
// == GESTIONE DEI TRIBUTI ACCISE ==
  public static boolean isRigaAcciseOK(boolean isPagamentoConCreditiPA, String TipoRecord, RigaAccise riga, String ddMMyyyy, Vector<StrErroreF24> errors) throws CtrlSysException 
  {
    StrErroreF24 errore=null;
    
    // With no Codice Tributo the line is treated as empty: every other field must also be unset,
    // and the result depends only on whether the shared error list is empty, so errors from
    // earlier lines also make this return false.
    if (isDefault(TipoRecord, "A_R1_C3", riga.getCodTributo())) 
    {
      if (!F24Controllo.verificaNonValorizzato(TipoRecord, "A_R1_C1", riga.getCodEnte(), errors)) 
      {
        addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors);
      }
      if (!F24Controllo.verificaNonValorizzato(TipoRecord, "A_R1_C2", riga.getSiglaProv(), errors)) 
      {
        addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors);
      }    
      if (!F24Controllo.verificaNonValorizzato(TipoRecord, "A_R1_C4", riga.getIdentificativo(), errors)) 
      {
        addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors);
      }
      if (!F24Controllo.verificaNonValorizzato(TipoRecord, "A_R1_C5", riga.getRateazione(), errors)) 
      {
        addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors);
      }
      if (!F24Controllo.verificaNonValorizzato(TipoRecord, "A_R1_C6", riga.getPeriodoRif(), errors)) 
      {
        addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors);
      }   
      // V9 records carry Ufficio, Atto and Debito in columns 7..9; other record types carry only
      // the Debito, in column 7.
      if (TipoRecord.equals("V9"))
      {
        if (!F24Controllo.verificaNonValorizzato(TipoRecord, "A_R1_C7", riga.getCodUff(), errors)) 
        {
          addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors);
        }
        if (!F24Controllo.verificaNonValorizzato(TipoRecord, "A_R1_C8", riga.getCodAtto(), errors)) 
        {
          addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors);
        }
        if (!F24Controllo.verificaNonValorizzato(TipoRecord, "A_R1_C9", riga.getDebito(), errors)) 
        {
          addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors);
        }        
      }
      else
      {
        if (!F24Controllo.verificaNonValorizzato(TipoRecord, "A_R1_C7", riga.getDebito(), errors)) 
        {
          addSuggerimentiOnLastError("in assenza di 'Codice Tributo'", errors);
        }
      }
      if (errors.size() == 0)  return true;
      return false;
    }
    
  // controllo del Codice Ente
    try
    {
      if (ListaEntiAccise.getEnte(riga.getCodEnte())==null)
      {
        errore=new StrErroreF24('E', 5, TipoRecord, "A_R1_C1", riga.getCodEnte());
        errore.addSuggerimenti("indicare un codice valido (v. Tabella degli Enti Accise)");
        addError(errore, errors);
      }
    }
    catch (IOException e)
    {
      throw new CtrlSysException("Tabella ENTI ACCISE non valida o inesistente, ripetre l'installazione del software.");
    }

  // controllo del Codice Tributo Accise
    StrTributoAccise strTrib=null;
    try
    {
      // A payment made with PA commercial credits looks the tributo up in a separate table, so a
      // code valid for normal payments can still be rejected here.
      if (isPagamentoConCreditiPA)
      {
        strTrib=ListaTributiAccise.getTributoCreditiPA(riga.getCodEnte(), riga.getCodTributo());
      }
      else strTrib=ListaTributiAccise.getTributo(riga.getCodEnte(), riga.getCodTributo());
      if (strTrib==null)
      {
        errore=new StrErroreF24('E', 5, TipoRecord, "A_R1_C3", riga.getCodTributo());
        errore.addSuggerimenti("indicare un codice valido per l'ente '" + riga.getCodEnte() + "'" + (isPagamentoConCreditiPA ? ", per pagamenti con l'utilizzo di Crediti Commerciali" : "") + ". (v. Tabella dei Tributi Accise)");
        addError(errore, errors);
        // Returns at once because every later check depends on the tributo's attributes; without
        // this, strTrib would be dereferenced while null.
        return false;
      }
    }
    catch (IOException e)
    {
      throw new CtrlSysException("Tabella TRIBUTI ACCISE non valida o inesistente, ripetre l'installazione del software.");
    }

  // controlli variabili sulla base di caratteristiche tributo
    
  // controllo del codice Provincia
    if (!strTrib.isWithProvincia())
    {
      if (!F24Controllo.verificaNonValorizzato(TipoRecord, "A_R1_C2", riga.getSiglaProv(), errors)) 
      {
        addSuggerimentiOnLastError("in relazione a quanto previsto per l'uso del Tributo '" + strTrib.getCodTributo()+"'", errors);
      }
    }
    else
    {
      try
      {
        if (ListaProvincie.getProvRisco(riga.getSiglaProv())==null)
        {
          errore=new StrErroreF24('E', 5, TipoRecord, "A_R1_C2", riga.getSiglaProv());
          errore.addSuggerimenti("indicare un codice valido (v. Tabella delle Province)");
          addError(errore, errors);
        }
      }
      catch (IOException e)
      {
        throw new CtrlSysException("Tabella PROVICE non valida o inesistente, ripetre l'installazione del software.");
      }
    }
    
  // controllo del codice Identificativo
    try
    {
      if (strTrib.getFormatoIdent().equals("0"))
      {
        if (!F24Controllo.verificaNonValorizzato(TipoRecord, "A_R1_C4", riga.getIdentificativo(), errors)) 
        {
          addSuggerimentiOnLastError("in relazione a quanto previsto per l'uso del tributo '" + strTrib.getCodTributo()+"'", errors);
        }
      }
      else
      {
        String lstProvRisco=ListaProvincie.getStrProvRisco();
        if (!Stringhe.isAcciseIdent(riga.getIdentificativo(), lstProvRisco, strTrib.getFormatoIdent()))
        {
          errore=new StrErroreF24('E', 2, TipoRecord, "A_R1_C4", riga.getIdentificativo());
          errore.addSuggerimenti("indicare un valore formalmente corretto, in base a quanto previsto per il tipo identità '"+strTrib.getFormatoIdent()+"'");
          addError(errore, errors);
        }
      }
    }
    catch (IOException e)
    {
      throw new CtrlSysException("Tabella PROVICE non valida o inesistente, ripetre l'installazione del software.");
    }
    
  // controllo del campo Rateazione
    if (strTrib.isWithRateazione())
    {
      if (!Stringhe.isNumeric(riga.getRateazione()))
      {
        errore=new StrErroreF24('E', 2, TipoRecord, "A_R1_C5", riga.getRateazione());
        errore.addSuggerimenti("l'utilizzo del Tributo '"+riga.getCodTributo()+"', prevede l'indicazione di un valore nel formato numerico NNMM");
        addError(errore, errors);
      }
      else
      {
        // The four characters are read as two 2-digit numbers NN and MM, and NN must be 1..MM,
        // e.g. "0312" gives nR=3, nRR=12 and passes, while "1203" fails because 12 > 3. This
        // relies on the numeric check above having accepted a value of at least four characters.
        int nR=Integer.parseInt(riga.getRateazione().substring(0,2));
        int nRR=Integer.parseInt(riga.getRateazione().substring(2,4));
        if (nR == 0 || nRR == 0 || nR > nRR)
        {
          errore=new StrErroreF24('E', 2, TipoRecord, "A_R1_C5", riga.getRateazione());
          errore.addSuggerimenti("l'utilizzo del Tributo '"+riga.getCodTributo()+"', prevede l'indicazione di un valore nel formato numerico NNMM, dove il numero NN deve essere maggiore di ZERO e minore o uguale al valore MM");
          addError(errore, errors);
        }
      }
    }
    else
    {
      if (!F24Controllo.verificaNonValorizzato(TipoRecord, "A_R1_C5", riga.getRateazione(), errors))
      {
        addSuggerimentiOnLastError("in relazione a quanto previsto per l'uso del Tributo '" + strTrib.getCodTributo()+"'", errors);
      }
    }

  // controllo del campo Periodo di Riferimento
    if (strTrib.getTipoPeriodo().equals("000000"))
    {
      if (!F24Controllo.verificaNonValorizzato(TipoRecord, "A_R1_C6", riga.getPeriodoRif(), errors)) 
      {
        addSuggerimentiOnLastError("in relazione a quanto previsto per l'uso del Tributo '" + strTrib.getCodTributo()+"'", errors);
      }
    }
    else
    {
      if (F24Controllo.isDefault(TipoRecord, "A_R1_C6", riga.getPeriodoRif()))
      {
        errore=new StrErroreF24('E', 4, TipoRecord, "A_R1_C6", riga.getPeriodoRif());
        addError(errore, errors);
      }
      else
      {
        // The period is read as MMAAAA, so "032023" gives mm=3 and aaaa=2023. The tributo's
        // TipoPeriodo follows the same layout, with "00"/"0000" meaning the part must be zero and
        // "MM"/"AAAA" meaning it must be a real month or year.
        int mm=Integer.parseInt(riga.getPeriodoRif().substring(0,2));
        int aaaa=Integer.parseInt(riga.getPeriodoRif().substring(2,6));
        String frmMM=strTrib.getTipoPeriodo().substring(0,2);
        String frmAAAA=strTrib.getTipoPeriodo().substring(2,6);
        // The upper year bound comes from the ddMMyyyy date (characters 4..7), optionally pushed
        // forward by the tributo's AnnoRif, e.g. a date in 2023 with AnnoRif "1" allows periods up
        // to 2024.
        int aaaaMax=Integer.parseInt(ddMMyyyy.substring(4,8));
        if (!strTrib.getAnnoRif().equals("0")) aaaaMax+=Integer.parseInt(strTrib.getAnnoRif());

        // This branch sits inside the else of the same "000000" test, so it cannot be taken here;
        // the zero-period case is handled above by requiring the field to be empty.
        if (strTrib.getTipoPeriodo().equals("000000") && !isDefault(TipoRecord, "A_R1_C6", riga.getPeriodoRif()))
        {
          addSuggerimentiOnLastError("in relazione al formalismo previsto per il tributo '" + riga.getCodTributo()+"'", errors);
        }
        else if ((frmMM.equals("00") && mm != 0) 
             || (frmAAAA.equals("0000") && aaaa != 0)) 
        {
          errore=new StrErroreF24('E', 2, TipoRecord, "A_R1_C6", riga.getPeriodoRif());
          errore.addSuggerimenti("indicare nel formato '"+strTrib.getTipoPeriodo()+"'");
          addError(errore, errors);
        }
        else if ((frmMM.equals("MM") && (mm <= 0 || mm > 12)) || (frmAAAA.equals("AAAA") && (aaaa < 1985 || aaaa > aaaaMax)))
        {
          errore=new StrErroreF24('E', 2, TipoRecord, "A_R1_C6", riga.getPeriodoRif());
          errore.addSuggerimenti("indicare un valore nel formato '"+strTrib.getTipoPeriodo()+"', NON SUCCESSIVO al "+aaaaMax);
          addError(errore, errors);
        }
      }
    }

    String campoUff="A_R1_C7";
    String campoAtto="A_R1_C8";
    String campoImp="A_R1_C9";
    // VB records use different field names for Ufficio and Atto and place the amount in column 7,
    // matching the layout split in the empty-tributo branch above.
    if (TipoRecord.equals("VB"))
    {
      campoUff="COD_UFF_ACCISE";
      campoAtto="COD_ATTO_ACCISE";
      campoImp="A_R1_C7";
    }

  // controllo del campo Codice Ufficio
    if (strTrib.withCodUfficio()==ValoreAmmesso.SI || strTrib.withCodUfficio()==ValoreAmmesso.Facoltativo)
    {
      try
      {
        if (strTrib.withCodUfficio()==ValoreAmmesso.SI && F24Controllo.isDefault(TipoRecord, campoUff, riga.getCodUff())) 
        {
          errore=new StrErroreF24('E', 4, TipoRecord, campoUff, riga.getCodUff());
          errore.addSuggerimenti("l'utilizzo del Tributo '"+riga.getCodTributo()+"', prevede l'indicazione di un CODICE UFFICIO valido (v. Tabella dei Codici Uffici Finanziari)");
          addError(errore, errors);
        }
        // Runs even when the mandatory check above has already failed, so a single field can add
        // two errors. A blank code is accepted here when the office is optional.
        if (riga.getCodUff().trim().length() > 0 && ListaUffici.getUfficio(riga.getCodUff())==null) 
        {
          errore=new StrErroreF24('E', 5, TipoRecord, campoUff, riga.getCodUff());
          errore.addSuggerimenti("l'utilizzo del Tributo '"+riga.getCodTributo()+"', prevede l'indicazione di un CODICE UFFICIO valido (v. Tabella dei Codici Uffici Finanziari)");
          addError(errore, errors);
        }
      }
      catch (IOException e)
      {
        throw new CtrlSysException("Tabella UFFICI FINANZIARI non valida o inesistente, ripetre l'installazione del software.");
      }
    }
    else
    {
      if (!F24Controllo.verificaNonValorizzato(TipoRecord, campoUff, riga.getCodUff(), errors))
      {
        addSuggerimentiOnLastError("per un uso corretto del Tributo '" + riga.getCodTributo()+"'", errors);
      }
    }

  // controllo del campo CodiceAtto
    if (strTrib.withCodAtto()==ValoreAmmesso.SI || strTrib.withCodAtto()==ValoreAmmesso.Facoltativo)
    {
      if (strTrib.withCodAtto()==ValoreAmmesso.SI && F24Controllo.isDefault(TipoRecord, campoAtto, riga.getCodAtto()))
      {
        errore=new StrErroreF24('E', 4, TipoRecord, campoAtto, riga.getCodAtto());
        errore.addSuggerimenti("l'utilizzo del Tributo '"+riga.getCodTributo()+"', prevede l'indicazione del CODICE ATTO fornito dall'Amministrazione Finanziaria");
        addError(errore, errors);
      }
      // The all-zero code stands for "not given" and skips the format check; when the act is
      // mandatory, the empty case has already been reported above.
      if (!riga.getCodAtto().equals("00000000000") && !Stringhe.checkCodAtto(riga.getCodAtto()))
      {
        errore=new StrErroreF24('E', 2, TipoRecord, campoAtto, riga.getCodAtto());
        errore.addSuggerimenti("l'utilizzo del Tributo '"+riga.getCodTributo()+"', prevede l'indicazione del CODICE ATTO fornito dall'Amministrazione Finanziaria");
        addError(errore, errors);
      }
    }
    else
    {
      if (!F24Controllo.verificaNonValorizzato(TipoRecord, campoAtto, riga.getCodAtto(), errors))
      {
        addSuggerimentiOnLastError("per un uso corretto del Tributo '" + riga.getCodTributo()+"'", errors);
      }
    }

  // controllo IMPORTO DEBITO
    long impDebito=Long.parseLong(riga.getDebito());
    if (impDebito==0)
    {
      errore=new StrErroreF24('E', 4, TipoRecord, campoImp, "0,00");
      addError(errore, errors);
    }
    
    // The outcome reflects the whole shared list, not only the errors added for this line.
    if (errors.size() == 0)  return true;
    return false;
  }
  
// ---------------------------------------------------------------------------------------------  
  public static int getMaxRc(Vector<StrErroreF24> errors)
  {
    int rc = rcOK;
    for (int i = 0; i < errors.size(); i++) 
    {
      StrErroreF24 errore = errors.elementAt(i);
      if (errore.getTipo() == 'W') 
      {
        if (rc < rcWarning) rc = rcWarning;
      }
      else if (errore.getTipo() == 'E') 
      {
        if (rc < rcError) rc = rcError;
      }
      else if (errore.getTipo() == 'S') 
      {
        if (rc < rcSystemError) rc = rcSystemError;
      }
    }
    return rc;
  }

  private void refreshPercentuale(long totale,long parziale)
  {
    // The current step's fraction is scaled into 80% of the bar and added to _oldPerc, e.g. 50 of
    // 200 with _oldPerc 10 shows 10+20=30. A totale of 0 gives NaN, which Math.round turns into 0.
    long newPerc=Math.round(((double)parziale/(double)totale)*80);
    CtrlFile.refreshPercentuale(100,_oldPerc+newPerc);
  }
  
  /**
   * Appends a framed summary of payment prPag to the message list, each line exactly 80 characters
   * wide: 79 characters of text followed by a border character.
   */
  private void printRiepilogo(int prPag, Vector<StrErroreF24> errors) throws CtrlSysException
  {
    // Intermediary flows keep the header data in MI records, while the others use MC.
    String TpRecM=(F24.isFlussoIntermediari()?"MI":"MC");
    String spaces="                                                                                ";
    String saldo=getContenutoCampo(prPag,0,TpRecM,"DISPLAY_SALDO_TOT").trim();
    String dtVer=getContenutoCampo(prPag,0,TpRecM,"DT_VERSAMENTO");
   
    addError(new StrErroreF24('I',7), errors);
    String msg="+===> Pagamento n°"+prPag+" di € "+saldo+" del "+dtVer+" <";
    // Pads the title with '=' up to 80 characters; the substring then truncates it to 79 if the
    // title was already longer, so the closing '+' is always in column 80.
    for (int i=msg.length()-1; i < 79; i++) msg+="=";
    addError(new StrErroreF24(msg.substring(0,79)+"+"), errors);

    // The debit account is shown only for intermediary flows with a non-zero balance, and not when
    // the intermediary is paying from its own account.
    if (F24.isFlussoIntermediari() && !saldo.trim().equals("0,00") && (F24.getFlagOrigine() != Origine.F24IntermSuProprioCc && F24.getFlagOrigine() != Origine.F24IntermSuProprioCc_AltreSH))
    {
      String iban=getContenutoCampo(prPag,0,"MI","INTESTATARIO_IBAN");
      String abi=getContenutoCampo(prPag,0,"MI","INTESTATARIO_ABI");
      String cab=getContenutoCampo(prPag,0,"MI","INTESTATARIO_CAB");
      String ccn=getContenutoCampo(prPag,0,"MI","INTESTATARIO_CONTO");
      String cin=getContenutoCampo(prPag,0,"MI","INTESTATARIO_CIN");
     
      // A filled-in IBAN takes precedence; otherwise the account is shown in the older
      // ABI/CAB/account/CIN form.
      if (iban.trim().length() > 0) msg="|   con addebito su :'"+iban+"'";
      else 
        msg="|   con addebito su ABI:'"+abi+"' CAB:'"+cab+"' c/c n°'"+ccn+"' CIN:'"+cin+"'";

      // The 80 spaces are added so that substring(0,79) cannot fail on a short line; longer
      // content is cut off.
      msg+=spaces;
      addError(new StrErroreF24(msg.substring(0,79)+"|"), errors);
    }
   
  // ---------------
    String cf="";
    String denom=getContenutoCampo(prPag,0,TpRecM,"CONTR_DENOM").trim();
    if (denom.length() > 0)
    {
      cf=getContenutoCampo(prPag,0,TpRecM,"CONTR_CF").trim();
      msg="|   Contribuente : "+cf+" - "+denom+spaces;
      addError(new StrErroreF24(msg.substring(0,79)+"|"), errors);
    }
    else
    {
      // Without a company name the payer is a person. The Versante line appears only when
      // FLAG_VERS is "1", and it is always read from the MC record.
      if (getContenutoCampo(prPag,0,"MC","FLAG_VERS").equals("1"))
      {
        cf=getContenutoCampo(prPag,0,TpRecM,"VERS_CF").trim();
        denom=getContenutoCampo(prPag,0,TpRecM,"VERS_COGN").trim()+" "+getContenutoCampo(prPag,0,TpRecM,"VERS_NOME").trim();
        msg="|   Versante : "+cf+" - "+denom+spaces;
        addError(new StrErroreF24(msg.substring(0,79)+"|"), errors);
      }
      cf=getContenutoCampo(prPag,0,TpRecM,"CONTR_CF").trim();
      denom=getContenutoCampo(prPag,0,TpRecM,"CONTR_COGN").trim()+" "+getContenutoCampo(prPag,0,TpRecM,"CONTR_NOME").trim();
      msg="|   Contribuente : "+cf+" - "+denom+spaces;
      addError(new StrErroreF24(msg.substring(0,79)+"|"), errors);
    }
  }
  
  /**
   * The PAGAMENTO type uses messages 5/6; every other type uses 15/16, for success and failure
   * respectively.
   */
  private void printEsito(boolean isEsitoOk, String tipo, Vector<StrErroreF24> errors)
  {
    if (tipo.equals("PAGAMENTO"))
    {
      if (isEsitoOk) addError(new StrErroreF24('I',5), errors);
      else addError(new StrErroreF24('I',6), errors);
    }
    else
    {
      if (isEsitoOk) addError(new StrErroreF24('I',15), errors);
      else addError(new StrErroreF24('I',16), errors);
    }
    
  }

	/**
	 * Copies errors into listaErrori and raises maxRc, which only ever grows. W=4, E=8 and S=16;
	 * any other type counts as 0.
	 */
	private void setErrorsCommit( Vector<StrErroreF24> listaErrori, Vector<StrErroreF24> errors) 
	{
		for ( int i = 0; i < errors.size(); i++)
		{
			StrErroreF24 errore = errors.elementAt( i);
			listaErrori.addElement( errore);
			int rc = rcOK;
			if ( errore.getTipo() == 'W') rc = rcWarning;
			else if ( errore.getTipo() == 'E') rc = rcError;
			else if ( errore.getTipo() == 'S') rc = rcSystemError;
            
			// il maxRc dei messaggi di errore da qui
			if ( maxRc < rc ) 
			{
				maxRc = rc;
			}
		}
		// In presenza di errori e di oltre 100 messaggi il return code diventa grave
		if ( ( maxRc > rcWarning) && ( listaErrori.size() > 100) )
			maxRc = rcSystemError;
	}

	/**
	 * Crea tutti i messaggi per indicare I'esito della validazione e I'eventuale presenza di anomalie.
	 * @param errors      la lista contenente i precedenti (eventuali) messaggi di errore
	 */
	public void setEsitoFinale( Vector<StrErroreF24> errors)
	{
		StrErroreF24 errore = null;

		// Every line is inserted at index 0, so the header comes out in the reverse of the order
		// it is built here. This blank line ends up just above the messages that were already in
		// the list.
		errors.add( 0, new StrErroreF24( 'I', 0));	// riga blank
		// An rc above 4 (E or S messages) means a negative outcome. W messages alone (rc 4) still
		// mean a positive outcome.
		int rc = getMaxRc( errors);
		if ( rc > rcWarning)
		{
			// ESITO NEGATIVO CON CODICE '16'
			errore = new StrErroreF24( 'I', 16);
			errors.add( 0, errore);
			errors.add( 0, new StrErroreF24( 'I', 0));	// riga blank
			errore = new StrErroreF24( "- I controlli sul file '" + F24.getFileName() + "' hanno riscontrato gli ERRORI, che non ne consentono la validazione (ESITO NEGATIVO), e le anomalie non gravi di seguito riportate.");
			errors.add( 0, errore);
		}
		else if ( rc > rcOK)
		{
			// ESITO POSITIVO MA CON ALCUNE ANOMALIE DI TIPO ALERT CON CODICE '15'
			errore = new StrErroreF24( 'I', 15);
			errors.add( 0, errore);
			errors.add( 0, new StrErroreF24( 'I', 0));	// riga blank
			errore = new StrErroreF24( "- I controlli sul file '" + F24.getFileName() + "' hanno dato ESITO POSITIVO, pur evidenziando alcune anomalie non gravi. Il file risulta comunque VALIDATO e pronto per la fase di 'Predisposizione all'invio'.");
			errors.add( 0, errore);
		}
		else
		{
			// ESITO POSITIVO SENZA ALCUNA ANOMALIA CON CODICE '15'
			errore = new StrErroreF24( 'I', 15);
			errors.add( 0, errore);
			errors.add( 0, new StrErroreF24( 'I', 0));	// riga blank
			errore = new StrErroreF24( "- I controlli sul file '" + F24.getFileName() + "' hanno dato ESITO POSITIVO. Il file risulta quindi VALIDATO e pronto per la fase di 'Predisposizione all'invio'.");
			errors.add( 0, errore);
		}
		// From here the header is built bottom-up. The last insert becomes the first
		// line of the list.
		errors.add( 0, new StrErroreF24( 'I', 0));	// riga blank
		errors.add( 0, new StrErroreF24( 'I', 3));	// riga
		errors.add( 0, new StrErroreF24( 'I', 0));	// riga blank
		try
		{
			if ( ( F24.getFlagOrigine() == Origine.F24IntermSuCcDelVersante) || ( F24.getFlagOrigine() == Origine.F24IntermSuCcDelVersante_AltreSH) )
				errors.add( 0, new StrErroreF24( 'I', 10));
			else if ( ( F24.getFlagOrigine() == Origine.F24IntermSuProprioCc) || ( F24.getFlagOrigine() == Origine.F24IntermSuProprioCc_AltreSH) )
				errors.add( 0, new StrErroreF24( 'I', 11));
			else if ( ( F24.getFlagOrigine() == Origine.F24OnLine) || ( F24.getFlagOrigine() == Origine.F24OnLine_AltreSH) )
				errors.add( 0, new StrErroreF24( 'I', 12));
			else if ( F24.getFlagOrigine() == Origine.F24DaUnico)
				errors.add( 0, new StrErroreF24( 'I', 13));
			else if ( F24.getFlagOrigine() == Origine.F24Da730Precompilata)
				errors.add( 0, new StrErroreF24( 'I', 14));
		}
		catch ( CtrlSysException e)
		{
			// Reached when reading the origin throws. A fixed 80-column text replaces the type
			// line so the header stays complete.
			errors.add( 0, new StrErroreF24( "*    TIPO: Tipologia sconosciuta.                                              *"));
		}
		// TIPO: Tipologia di servizio (o l'archivio di partenza) (L=80)
		// OGGETTO: Nome del file trattato (L=80)
		String msg = "* OGGETTO: FILE '" + F24.getFileName();
		// Keeps the file name within an 80-column box. The prefix "* OGGETTO: FILE '" is 17
		// characters, so at most 57 name characters fit before "...".
		if ( msg.length() > 74)
			msg = msg.substring( 0, 74) + "...";
		// Pads with blanks so the substring below never runs short. The cut to 78 plus " *" always
		// gives 80 characters.
		msg += "'                                                                                ";
		msg = msg.substring( 0, 78) + " *";
		errors.add( 0, new StrErroreF24( msg));
		errors.add( 0, new StrErroreF24( 'I', 1));	// riga
		errors.add( 0, new StrErroreF24( 'I', 0));	// riga blank
	}




	public static void setAnnulla( Boolean newAnnulla)
	{
		_annulla = newAnnulla;
	}

	/**
	 * Imposta i campi filler del record A.
	 * 
	 * Per ogni filler viene invocata la "setContenutoCampo()" passando un valore
	 * vuoto che provvede a blankare il campo.
	 * 
	 * @throws CtrlSysException 
	 *             in caso di errori gravi.
	 */
	public void clear() throws CtrlSysException
	{
		//-- azzera le strutture
		StruttureF24.reset( null);

		//-- imposta i filler del Record A
		setContenutoCampo( 0, 0, "AI", "FILLER2", "");
		setContenutoCampo( 0, 0, "AI", "FILLER3", "");
		// Record A fillers FILLER4–6 are blanked only outside the intermediary flow. FILLER23 is
		// blanked only inside it.
		if ( !F24.isFlussoIntermediari())
		{
			setContenutoCampo( 0, 0, "AC", "FILLER4", "");
			setContenutoCampo( 0, 0, "AC", "FILLER5", "");
			setContenutoCampo( 0, 0, "AC", "FILLER6", "");
		}
		setContenutoCampo( 0, 0, "AI", "FILLER7", "");
		setContenutoCampo( 0, 0, "AI", "FILLER8", "");
		setContenutoCampo( 0, 0, "AI", "FILLER9", "");
		// For F24Web and F24DaUnico files, FILLER10 and FILLER11 are set to "00000" instead of
		// blank.
		if ( ( F24.getFlagOrigine() == Origine.F24Web) || ( F24.getFlagOrigine() == Origine.F24DaUnico) )
		{
			setContenutoCampo( 0, 0, "AI", "FILLER10", "00000");
			setContenutoCampo( 0, 0, "AI", "FILLER11", "00000");
		}
		else
		{
			setContenutoCampo( 0, 0, "AI", "FILLER10", "");
			setContenutoCampo( 0, 0, "AI", "FILLER11", "");
		}
		setContenutoCampo( 0, 0, "AI", "FILLER12", "");
		setContenutoCampo( 0, 0, "AI", "FILLER13", "");
		setContenutoCampo( 0, 0, "AI", "FILLER14", "");
		setContenutoCampo( 0, 0, "AI", "FILLER15", "");
		setContenutoCampo( 0, 0, "AI", "FILLER16", "");
		setContenutoCampo( 0, 0, "AI", "FILLER17", "");
		setContenutoCampo( 0, 0, "AI", "FILLER18", "");
		setContenutoCampo( 0, 0, "AI", "FILLER19", "");
		setContenutoCampo( 0, 0, "AI", "FILLER20", "");
		setContenutoCampo( 0, 0, "AI", "FILLER21", "");
		setContenutoCampo( 0, 0, "AI", "FILLER22", "");
		if ( F24.isFlussoIntermediari() )
			setContenutoCampo( 0, 0, "AI", "FILLER23", "");

		//-- reimposta le strutture 
		StruttureF24.reset( F24.getFlagOrigine() );
	}

	/**
	 * dato un campo di un particolare record viene valorizzato
	 * con il valore passato in "valore" applicando il formato richiesto.
	 * 
	 * @param progInvio
	 *            progressivo del pagamento
	 * @param progRecV
	 *            progressivo del record V
	 * @param TpRec
	 *            tipo di record
	 * @param NomeCampo
	 *            nome del campo
	 * @param valore
	 *            valore del campo
	 * @throws CtrlSysException 
	 *             se il tipo record e sconosciuto, problemi col tracciato,
	 *             problemi col formato
	 */
	private void setContenutoCampo( int progInvio, int progRecV, String TpRec, String NomeCampo, String valore) throws CtrlSysException
	{
		// Only the first character of TpRec chooses the record, so "AI" and "AC" both write into
		// record A. The full TpRec is still used to look up the field layout.
		String Area = "";

		StrField strField = StruttureF24.getStrField( TpRec, NomeCampo);
		int inizio = strField.getInizio();
		int fine = inizio + strField.getLunghezza();

		//Prende l'area del record
		if ( TpRec.charAt(0) == 'A')
			Area = F24.getRecA();
		else if ( TpRec.charAt(0) == 'M')
			Area = F24.getPagamento( progInvio).getRecM();
		else if ( TpRec.charAt(0) == 'V')
			Area = F24.getPagamento( progInvio).getRecV( progRecV);
		else if ( TpRec.charAt(0) == 'Z')
			Area = F24.getRecZ();
		else
			throw new CtrlSysException( "F24Controllo.setContenutoCampo(): Tipo Record '" + TpRec + "' non previsto.");

		// Aggiorna il valore del campo
		Area = Area.substring( 0, inizio) + formatta( strField, valore) + Area.substring( fine);

		//Ripone l'area modificata
		if ( TpRec.charAt(0) == 'A')
			F24.setRecA( Area);
		else if ( TpRec.charAt(0) == 'M')
			F24.getPagamento( progInvio).setRecM( Area);
		else if ( TpRec.charAt(0) == 'V')
			F24.getPagamento( progInvio).setRecV( progRecV, Area);
		else if ( TpRec.charAt(0) == 'Z')
			F24.setRecZ( Area);
	}
	
	/**
	 * Formatta il valore secondo la tipologia del campo.
	 * 
	 * @param fld
	 *            struttura del campo
	 * @param valore
	 *            valore da formattare
	 * @return il valore formattato alla lunghezza del campo
	 * @throws CtrlSysException 
	 *             se la tipologia non e' prevista
	 */
	private String formatta( StrField fld, String valore) throws CtrlSysException
	{
		String outValore = "";

		if ( fld.getTipologia().equalsIgnoreCase( "AN"))
		{
			// Alfabetico
			if ( !( fld.getCodice().equalsIgnoreCase( "CONTO")))
				outValore = valore.trim() + getStringDefault();
			else
				outValore = valore + getStringDefault();
			// Pads with 2000 blanks and then cuts to the field length, so both short and long
			// values end up exactly fitting.
			outValore = outValore.substring( 0, fld.getLunghezza());
			return outValore;
		}
		else if ( fld.getTipologia().equalsIgnoreCase( "NF"))
		{
			// Numero con formato italiano
			// Rimuove la formattazione
			outValore = Stringhe.rimuoviFormato( valore.trim());

			// Formatta in Euro
			outValore = Stringhe.formattaEuro( outValore);

			// Se supera la lunghezza prevista rimuove i punti di migliaia
			if ( outValore.length() > fld.getLunghezza())
					outValore = outValore.replaceAll( "[.]", "");

			outValore = outValore + getStringDefault();
			outValore = outValore.substring( 0, fld.getLunghezza());
			return outValore;
		}
		else if ( fld.getTipologia().equalsIgnoreCase( "NU"))
		{
			// Left-pads with zeros and keeps the rightmost characters. For example, "42" in a
			// 5-wide field becomes "00042". A value longer than the field loses its leftmost
			// digits.
			outValore = getNumericDefault() + valore;
			outValore = outValore.substring( outValore.length() - fld.getLunghezza());
			return outValore;
		}
		else
			throw new CtrlSysException( "Formato '" + fld.getTipologia() + "' non previsto.");
	}
	
	/**
	 * Costruisce una stringa di zeri per le operazioni di formattazione.
	 * 
	 * @return stringa di ripristino a zero.
	 */
	private String getNumericDefault()
	{
		// Builds both default strings at once, lazily, with 100 × 20 = 2000 characters each. This
		// caps the field width that padding can fill.
		if ( _NumericDefault != null )
			return _NumericDefault;

		_NumericDefault = "";
		_StringDefault = "";
		for ( int i = 0; i < 100; i++)
		{
			_NumericDefault += "00000000000000000000";
			_StringDefault += "                    ";
		}

		return _NumericDefault;
	}

	/**
	 * Costruisce una stringa blank
	 * 
	 * @return stringa di blank
	 */
	private String getStringDefault()
	{
		// Triggers the shared build, because _StringDefault is only ever set together with
		// _NumericDefault.
		if ( _StringDefault == null )
			getNumericDefault();

		return _StringDefault;
	}
	/**
	 * controlla la qualifica di coobbligato
	 * 
	 * @param codiceIdentificativo
	 *            codice identificativo
	 * @return true         se e' coobbligato
	 */
	public static boolean isCoobbligatoVersante( String codiceIdentificativo)
	{
		// The brackets make this an exact match against 50, 51, 60 and 72. For example, "5" or "0"
		// will not match inside "50".
		if ( "[50][51][60][72]".indexOf( "[" + codiceIdentificativo + "]") > -1)
			return true;

		return false;
	}
}
