package zallavo.BQJCB102.utility;
import zallavo.BQJCB102.config.ListaComuni;
import zallavo.BQJCB102.config.ListaEntiLocali;
import zallavo.BQJCB102.config.ListaProvincie;
import zallavo.BQJCB102.config.ListaTributiEntiLocali;
import zallavo.BQJCB102.strutture.RigaEnti;
import zallavo.BQJCB102.strutture.StrErroreF24;
import zallavo.BQJCB102.strutture.StrTributoEntiLoc;

import java.io.IOException;
import java.util.Vector;
import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.utility.Stringhe;

/**
 * Static checks for the "Tributi Enti Locali" section of an F24 record. Each failed check is
 * appended to the caller's error vector rather than thrown.
 */
public class F24Controllo {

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
            catch (IOException eX) {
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
            catch (IOException eX) {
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
}
