package zallavo.BQJCB102.utility;
import zallavo.BQJCB102.config.ListaRegioni;
import zallavo.BQJCB102.config.ListaTributiRegioni;
import zallavo.BQJCB102.strutture.RigaRegioni;
import zallavo.BQJCB102.strutture.StrErroreF24;
import zallavo.BQJCB102.strutture.StrTributoRegioni;

import java.io.IOException;
import java.util.Vector;
import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.utility.Stringhe;

/**
 * Row validator for the regional section; each problem is appended to errors, which may already
 * hold earlier entries, since results are read back as errors.size() == 0.
 */
public class F24Controllo {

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
}
