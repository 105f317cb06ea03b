package zallavo.BQJCB102.utility;
import zallavo.BQJCB102.strutture.FileF24;
import zallavo.BQJCB102.strutture.StrErroreF24;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import talvalix.BQJAA000.models.BreakPagamException;
import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.models.StrField;
import talvalix.BQJAA000.models.StruttureF24;
import talvalix.BQJAA000.utility.Stringhe;

/**
 * Controllo di un file F24: verifica la testata, la coda e ciascun pagamento,
 * costruisce la lista degli errori e il testo di riepilogo, e legge i valori
 * dei campi dai record.
 */
public class F24Controllo {

	public static Boolean _annulla;

	private FileF24 F24 = null;

	private String fieldRiepilogo = null;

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
		if (getMaxRc( errors) > 4) {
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
				Enumeration<String> e  = elencoCrediti.keys();
				while (e.hasMoreElements()) {
					String k = e.nextElement();
					// Only keys of exactly 4 characters are balanced here; a negative total means
					// credits for that entity exceed its debits.
					if (k.length() != 4) {
						continue; // andrò a controllare solo le entrate
						// il cui nome è di 4 char, cioè i comuni.
					}
					Long v = elencoCrediti.get(k);
					if (v < 0) {
						errore = new StrErroreF24('E', 12, TpRecM, "Quadratura Contable per Tributi Locali", Stringhe.formattaEuro( v));
						errore.setProgPagam(prPag);
						errore.addSuggerimenti( "indicare degli 'IMPORTI A CREDITO' per l'ente '" + k + "' NON SUPERIORI agli 'IMPORTI A DEBITO' indicati per lo stesso comune");
						addError( errore , vErrori);
					}
				}

				// limite di compensabilita' per il tributo 6857
				Enumeration<String> e1  = elencoCrediti.keys();
				while (e1.hasMoreElements()) {
					String k = e1.nextElement();
					if (!k.startsWith("T6857.")) {
						continue; // si saltano le entrate il cui nome
						// non si riferisce al tributo 6857.
					}
					Long v = elencoCrediti.get( k);
					// Amounts are in cents, as formattaEuro receives them, so 500000000 is five
					// million euro per year key "T6857.AAAA".
					if (v > 500000000) {
						errore = new StrErroreF24('E', 12, TpRecM, "Limite di compensabilita' sul Tributo 6857", Stringhe.formattaEuro( v));
						errore.setProgPagam(prPag);
						// The key has the form "T6857." followed by the year, so substring(5)
						// still starts with the dot.
						errore.addSuggerimenti( "il totale calcolato dei cretiti riferiti all'anno " + (k.substring(5)) + "' supera il limite massimo consentito");
						addError( errore , vErrori);
					}
				}

				// totale compensazioni
				Long v = elencoCrediti.get("CREDITI_TOTALI");

				String dtVersM = getCampoObbligatorio(prPag, 0, TpRecM, "DT_VERSAMENTO", vErrori);

				// la soglia massima dei crediti compensabili dipende dall'anno del versamento
				long maxComp = dtVersM.substring(6, 10).compareTo("2014") >= 0 ? 70000000 : 51645690;

				if ( (v != null) && (v > maxComp)) {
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
						if( (mmgg.compareTo("0615") >= 0 && mmgg.compareTo("0916") <= 0)
								|| (mmgg.compareTo( "1116") >= 0 && mmgg.compareTo( "1228") <= 0))
							isBloccante = false;
					} catch (ParseException e2) {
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
						errore = new StrErroreF24('E', 12, TpRecM, "TOTALE COMPENSAZIONI", Stringhe.formattaEuro(v));
					else
						errore = new StrErroreF24('W', 12, TpRecM, "TOTALE COMPENSAZIONI", Stringhe.formattaEuro(v));
					errore.setProgPagam(prPag);

					errore.addSuggerimenti( "verificare la conformit\u00e0 alle norme vigenti degli importi a credito indicati");
					addError( errore , vErrori);
				}

				if (getMaxRc(vErrori) > 0) {
					// determina l'esito finale del controllo del pagamento
					printEsito(getMaxRc(vErrori) < 8, "PAGAMENTO", vErrori);
				}
			} catch (BreakPagamException e) {
				// NON SONO AMMESSI ALTRI ERRORI SINO AL SUCCESSIVO TIPO RECORD M:
				// l'esito del pagamento e' negativo
				printEsito(false, "PAGAMENTO", vErrori);
			}

			if (getMaxRc( vErrori) > 0) {
				setErrorsCommit( errors, vErrori);
			}

			rc = getMaxRc(errors);
			// Since rc > 8 already implies rc > 4, the lot stops only with severity above 8 and
			// more than 4000 messages.
			if (rc > 8) {
				if (rc > 4) {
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
		if (getMaxRc(errors) < 8) {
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

		String record = "";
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
			errore = (StrErroreF24) errors.elementAt(prErr);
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
	
}
