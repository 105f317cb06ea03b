package zallavo.BQJCB102.utility;
import zallavo.BQJCB102.config.ListaBancheConv;
import zallavo.BQJCB102.config.ListaCoobbligato;
import zallavo.BQJCB102.config.ListaProvincie;
import zallavo.BQJCB102.strutture.FileF24;
import zallavo.BQJCB102.strutture.StrCodice;
import zallavo.BQJCB102.strutture.StrErroreF24;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Vector;

import talvalix.BQJAA000.models.BreakPagamException;
import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.models.Origine;
import talvalix.BQJAA000.utility.CTRL_CIN;
import talvalix.BQJAA000.utility.Stringhe;

// Controlli sui campi di un file di pagamenti F24.
public class F24Controllo {

	/**
	 * Holds the first contributor CF seen across calls, so one instance must be used for a single
	 * file only. It stays empty until a payment in a rateal flow is checked.
	 */
	private String oldCfContr="";  // memorizza il precedente codice fiscale del contribuente
	private String oldCfVers="";   // memorizza il precedente codice fiscale del versante

	/**
	 * Holds the first IBAN seen for a non-zero balance in an intermediary flow. If that first IBAN
	 * was empty, the next non-empty IBAN replaces it on a later call.
	 */
	private String oldIban = "";   // memorizza il precedente iban del conto bancario del versante

	private FileF24 F24 = null;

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
			final String capResidVCC = getContenutoCampo(prPag,0,TpRecM,"VERS_CAP_RESID");
			final String indResidVCC = getContenutoCampo(prPag,0,TpRecM,"VERS_INDIR_RESID");
			residenzaObbligatoria = false;
			if(F24.getFlagOrigine()!=Origine.F24DaUnico
					&& F24.getFlagOrigine()!=Origine.F24Da730Precompilata
					&& (
					comResid.trim().length()>0
							||provResid.trim().length()>0
							||!capResidVCC.equals("00000")
							||indResidVCC.trim().length()>0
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
				final Date d1 = frmInp.parse(dtVers);
				GregorianCalendar maxDate=new GregorianCalendar();
				// The limit is counted from the current time. For example, today plus 180 days;
				// any date after that moment falls into this branch.
				maxDate.add(Calendar.DAY_OF_YEAR,180);  // quindi c'e' il vincolo dei 180 gg
				if(d1.after(maxDate.getTime())) {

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
				if(oldIban.equals("")) oldIban=iban;

				if(F24.getFlagOrigine()==Origine.F24IntermSuProprioCc
						|| F24.getFlagOrigine()==Origine.F24IntermSuProprioCc_AltreSH) {
					// nel caso in cui l'intermediario abbia scelto per addebiti SU PROPRIO CONTO CORRENTE
					// dati coordinate bancarie tranne IBAN risulteranno valorizzate A ZERO

					// Se IBAN non vuoto dovrà essere uguale al primo
					if(!oldIban.equals("")
							&& !iban.equals(oldIban)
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
}
