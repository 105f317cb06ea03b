package zallavo.BQJCB102.utility;
import zallavo.BQJCB102.config.ListaComuni;
import zallavo.BQJCB102.config.ListaEntiLocali;
import zallavo.BQJCB102.config.ListaEntiT3;
import zallavo.BQJCB102.config.ListaProvincie;
import zallavo.BQJCB102.config.ListaRegioni;
import zallavo.BQJCB102.config.ListaTributiErario;
import zallavo.BQJCB102.config.ListaUffici;
import zallavo.BQJCB102.strutture.RigaErario;
import zallavo.BQJCB102.strutture.StrErroreF24;
import zallavo.BQJCB102.strutture.StrTributoErario;

import java.io.IOException;
import java.util.Vector;
import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.utility.Stringhe;

/**
 * Validation rules for the ERARIO section of an F24 form. Each check appends StrErroreF24 entries
 * to the caller's vector, so one call can report several faults on the same row.
 */
public class F24Controllo {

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
			else if ("[1530][1531][1532][1533][1534][1535][1536][1537]".indexOf("[" + strTrib.getCodTributo() + "]") > -1)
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

}
