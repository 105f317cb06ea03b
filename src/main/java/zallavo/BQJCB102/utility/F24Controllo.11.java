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

public class F24Controllo {

	/**
	 * Effettua Controlli Bloccanti sulla riga di VERSAMENTO
	 * 
	 * @return true se il vettore degli errori risulta vuoto
	 * @throws CtrlSysException
	 */
	@SuppressWarnings("deprecation")
	public static boolean isRigaErarioVAOK(boolean isPagamentoConCreditiPA, String TipoRecord, RigaErario riga,
			String ddMMyyyy, String codIdentif, java.util.Vector<StrErroreF24> errors) throws CtrlSysException {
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
				} else if ("[1530][1531][1532][1533][1534][1535][1536][1537]"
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
}
