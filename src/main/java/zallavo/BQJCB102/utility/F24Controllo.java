package zallavo.BQJCB102.utility;

import zallavo.BQJCB102.main.CtrlFile;
import zallavo.BQJCB102.strutture.FileF24;
import zallavo.BQJCB102.strutture.StrErroreF24;
import java.util.Vector;
import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.models.StrField;
import talvalix.BQJAA000.models.StruttureF24;
import talvalix.BQJAA000.utility.Stringhe;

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
  private FileF24 F24 = null;
  private String fieldRiepilogo = null;
  public static final int rcOK = 0;
  public static final int rcWarning = 4;
  public static final int rcError = 8;
  public static final int rcSystemError = 16;
  private int maxRc = 0;
  private String _NumericDefault = null;
  private String _StringDefault = null;
  private String oldCfContr = "";
  private String oldCfVers = "";
  private String oldIban = "";
  public static Boolean _annulla = new Boolean(false);

  public F24Controllo(FileF24 f24) throws CtrlSysException {
    _annulla = new Boolean(false);
    _oldPerc = CtrlFile.getPercentuale();
    this.F24 = f24;
    if (F24 == null) throw new CtrlSysException("Errore di attivazione F24Controllo(), il file è inesistente.");
  }

  /**
   * add a new error to list. Return rc (0, 4, 8 or 16) to place in maxRc
   * @param errore StrErroreF24
   * @param hs Vector
   * @return int
   */
  private static int addError(StrErroreF24 errore, Vector<StrErroreF24> hs) {
    hs.addElement(errore);
    int rc = 0;
    if (errore.getTipo() == 'W')
      rc = 4;
    else if (errore.getTipo() == 'E')
      rc = 8;
    else if (errore.getTipo() == 'S')
      rc = 16;
    return rc;
  }

  /**
   * add suggestion string to last error added
   * @param str String
   * @param hs Vector
   */
  private static void addSuggerimentiOnLastError(String str, Vector<StrErroreF24> hs) {
    StrErroreF24 errore = hs.elementAt(hs.size() - 1);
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
        String msg = "";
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

}
