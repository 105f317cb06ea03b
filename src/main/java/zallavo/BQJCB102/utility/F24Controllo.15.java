package zallavo.BQJCB102.utility;
import zallavo.BQJCB102.config.ListaEntiAccise;
import zallavo.BQJCB102.config.ListaProvincie;
import zallavo.BQJCB102.config.ListaTributiAccise;
import zallavo.BQJCB102.config.ListaUffici;
import zallavo.BQJCB102.main.CtrlFile;
import zallavo.BQJCB102.strutture.FileF24;
import zallavo.BQJCB102.strutture.RigaAccise;
import zallavo.BQJCB102.strutture.StrErroreF24;
import zallavo.BQJCB102.strutture.StrTributoAccise;

import java.io.IOException;
import java.util.Vector;
import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.models.Origine;
import talvalix.BQJAA000.utility.Stringhe;

public class F24Controllo 
{
  private int _oldPerc=0;
  private FileF24 F24=null;
  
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

    String rigaUff="A_R1_C7";
    String rigaAtto="A_R1_C8";
    String rigaImp="A_R1_C9";
    // VB records use different field names for Ufficio and Atto and place the amount in column 7,
    // matching the layout split in the empty-tributo branch above.
    if (TipoRecord.equals("VB"))
    {
      rigaUff="COD_UFF_ACCISE";
      rigaAtto="COD_ATTO_ACCISE";
      rigaImp="A_R1_C7";
    }

  // controllo del campo Codice Ufficio
    if (strTrib.withCodUfficio()==ValoreAmmesso.SI || strTrib.withCodUfficio()==ValoreAmmesso.Facoltativo)
    {
      try
      {
        if (strTrib.withCodUfficio()==ValoreAmmesso.SI && F24Controllo.isDefault(TipoRecord, rigaUff, riga.getCodUff())) 
        {
          errore=new StrErroreF24('E', 4, TipoRecord, rigaUff, riga.getCodUff());
          errore.addSuggerimenti("l'utilizzo del Tributo '"+riga.getCodTributo()+"', prevede l'indicazione di un CODICE UFFICIO valido (v. Tabella dei Codici Uffici Finanziari)");
          addError(errore, errors);
        }
        // Runs even when the mandatory check above has already failed, so a single field can add
        // two errors. A blank code is accepted here when the office is optional.
        if (riga.getCodUff().trim().length() > 0 && ListaUffici.getUfficio(riga.getCodUff())==null) 
        {
          errore=new StrErroreF24('E', 5, TipoRecord, rigaUff, riga.getCodUff());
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
      if (!F24Controllo.verificaNonValorizzato(TipoRecord, rigaUff, riga.getCodUff(), errors))
      {
        addSuggerimentiOnLastError("per un uso corretto del Tributo '" + riga.getCodTributo()+"'", errors);
      }
    }

  // controllo del campo CodiceAtto
    if (strTrib.withCodAtto()==ValoreAmmesso.SI || strTrib.withCodAtto()==ValoreAmmesso.Facoltativo)
    {
      if (strTrib.withCodAtto()==ValoreAmmesso.SI && F24Controllo.isDefault(TipoRecord, rigaAtto, riga.getCodAtto()))
      {
        errore=new StrErroreF24('E', 4, TipoRecord, rigaAtto, riga.getCodAtto());
        errore.addSuggerimenti("l'utilizzo del Tributo '"+riga.getCodTributo()+"', prevede l'indicazione del CODICE ATTO fornito dall'Amministrazione Finanziaria");
        addError(errore, errors);
      }
      // The all-zero code stands for "not given" and skips the format check; when the act is
      // mandatory, the empty case has already been reported above.
      if (!riga.getCodAtto().equals("00000000000") && !Stringhe.checkCodAtto(riga.getCodAtto()))
      {
        errore=new StrErroreF24('E', 2, TipoRecord, rigaAtto, riga.getCodAtto());
        errore.addSuggerimenti("l'utilizzo del Tributo '"+riga.getCodTributo()+"', prevede l'indicazione del CODICE ATTO fornito dall'Amministrazione Finanziaria");
        addError(errore, errors);
      }
    }
    else
    {
      if (!F24Controllo.verificaNonValorizzato(TipoRecord, rigaAtto, riga.getCodAtto(), errors))
      {
        addSuggerimentiOnLastError("per un uso corretto del Tributo '" + riga.getCodTributo()+"'", errors);
      }
    }

  // controllo IMPORTO DEBITO
    long impDebito=Long.parseLong(riga.getDebito());
    if (impDebito==0)
    {
      errore=new StrErroreF24('E', 4, TipoRecord, rigaImp, "0,00");
      addError(errore, errors);
    }
    
    // The outcome reflects the whole shared list, not only the errors added for this line.
    if (errors.size() == 0)  return true;
    return false;
  }
  
// ---------------------------------------------------------------------------------------------  
  public static int getMaxRc(Vector<StrErroreF24> errors)
  {
    int rc = 0;
    for (int i = 0; i < errors.size(); i++) 
    {
      StrErroreF24 errore = (StrErroreF24) errors.elementAt(i);
      if (errore.getTipo() == 'W') 
      {
        if (rc < 4) rc = 4;
      }
      else if (errore.getTipo() == 'E') 
      {
        if (rc < 8) rc = 8;
      }
      else if (errore.getTipo() == 'S') 
      {
        if (rc < 16) rc = 16;
      }
    }
    return rc;
  }

  private void refreshPercentuale(long totale,long parziale)
  {
    // The current step's fraction is scaled into 80% of the bar and added to _oldPerc, e.g. 50 of
    // 200 with _oldPerc 10 shows 10+20=30. A totale of 0 gives NaN, which Math.round turns into 0.
    long newPerc=Math.round(((double)parziale/(double)totale)*80/100);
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
    String msg="";
   
    addError(new StrErroreF24('I',7), errors);
    msg="+===> Pagamento n°"+prPag+" di € "+saldo+" del "+dtVer+" <";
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

}
