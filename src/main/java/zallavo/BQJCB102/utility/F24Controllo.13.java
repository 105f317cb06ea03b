package zallavo.BQJCB102.utility;
import zallavo.BQJCB102.config.ListaCausaliInps;
import zallavo.BQJCB102.config.ListaSediInps;
import zallavo.BQJCB102.strutture.RigaInps;
import zallavo.BQJCB102.strutture.StrCausaleInps;
import zallavo.BQJCB102.strutture.StrErroreF24;

import java.io.IOException;
import java.util.Vector;
import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.utility.Stringhe;

/**
 * Field checks for one INPS section row of an F24 form. Every problem found is appended to the
 * caller's errors vector, and the boolean result reports whether that vector is still empty.
 */
public class F24Controllo {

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
	
	
}
