package zallavo.BQJCB102.utility;

import zallavo.BQJCB102.config.ListaAltriEnti;
import zallavo.BQJCB102.config.ListaCausaliAltriEnti;
import zallavo.BQJCB102.config.ListaProvincie;
import zallavo.BQJCB102.config.ListaSediCovip;
import zallavo.BQJCB102.config.ListaSediEnpals;
import zallavo.BQJCB102.strutture.RigaAltri;
import zallavo.BQJCB102.strutture.StrCausaleAltriEnti;
import zallavo.BQJCB102.strutture.StrEnte;
import zallavo.BQJCB102.strutture.StrErroreF24;

import java.io.IOException;
import java.util.Vector;
import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.utility.Stringhe;

public class F24Controllo {
	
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
								// check at 442 cannot repeat it because Aaaaa is then left
								// non-null only when the years match.
								if ( (DAaaaa != null && ! DAaaaa.equals(Aaaaa)) ) {
									
									errore = new StrErroreF24('E', 2, TipoRecord, "M_R1_C5", riga.getRifDa());
									errore.addSuggerimenti("indicare un valore del Periodo A dello stesso anno del Periodo DA");
									addError(errore, errors);
								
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
	
	
}
