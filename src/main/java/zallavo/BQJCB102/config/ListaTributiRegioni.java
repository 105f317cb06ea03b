package zallavo.BQJCB102.config;

import zallavo.BQJCB102.strutture.StrTributoRegioni;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

/**
 * Singleton holding the regional tributes read from TributiRegioni.cfg, with a separate subset
 * enabled for PA credit compensation.
 */
public class ListaTributiRegioni extends Lista {
  private static ListaTributiRegioni instance=null;
  private Hashtable<String,StrTributoRegioni> lstTributi=null;
  private Hashtable<String,StrTributoRegioni> lstTribCredPA=null;
  private Vector<Item> vTributi=null;
  private Vector<Item> vTribCredPA=null;
  /**
   * Primo costruttore. Crea la lista dei tributi regionali
   * leggendo il file di configurazione passato.
   * @param fileName il file di configurazione da usare.
   * @throws java.io.IOException se il file non è leggibile o ha un formato non valido.
   */
  public ListaTributiRegioni(String fileName) throws IOException
  {
    super(fileName);
    try {
      lstTributi=new Hashtable<String,StrTributoRegioni>();
      vTributi=new Vector<Item>();
      lstTribCredPA=new Hashtable<String,StrTributoRegioni>();
      vTribCredPA=new Vector<Item>();
      String sbuffer="";
      StrTributoRegioni elemento=null;
      Item t=null;
      while((sbuffer=getLine())!=null) {
        elemento=new StrTributoRegioni(sbuffer);
        if (!elemento.isCorretto()) {
          throw new IOException("Formato del file '"+fileName+"' non valido.");
        }
        t=new Item(elemento.getCodTributo()+" - "+elemento.getDescrizTributo(),elemento);
        // Only flag "1" or crediti PA "S" qualifies. Unlike the erario list, flag "2" alone does
        // not. Qualifying tributes also stay in the general list below.
        if(elemento.getFlagCompen().equals("1") ||
           elemento.getCreditiPA().equals("S")) {
          // Duplicate codes: the map keeps the last line and the vector keeps every line, in both
          // the CredPA and general tables.
          lstTribCredPA.put(elemento.getCodTributo(),elemento);
          vTribCredPA.addElement(t);
        }
        lstTributi.put(elemento.getCodTributo(),elemento);
        vTributi.addElement(t);
      }
    } finally {
      // Releases the reader on success and also when a malformed line throws.
      super.releaseAll();
    }
  }
  /**
   * Istanza unica di questa classe.
   * @return l'istanza unica di questa classe.
   * @throws java.io.IOException
   */
  private static synchronized ListaTributiRegioni getInstance()
  throws IOException
  {
    // The first call reads the file. A failure leaves instance null and is retried on the next
    // call.
    if(instance!=null)
      return instance;
    else
      instance=new ListaTributiRegioni("TributiRegioni.cfg");
    return instance;
  }
  /**
   * Ritorna l'indice nel componente combo del tributo regionale dato.
   * @param cmb la combo.
   * @param codice il codice del tributo regionale di cui si cerca l'indice.
   * @return l'indice nella combo del tributo regionale dato. Se non lo trova
   * restituisce -1.
   */
  public static int findIndex(ComboBoxDoc cmb,String codice)
  {
    if(cmb==null)
      return -1;
    Vector<Item> v=cmb.getElencoCombo();
    if(v!=null) {
      int i=v.size();
      Item x=null;
      String cod="";
      // Cerca nella lista
      for(int j=0;j<i;j++) {
        x=v.elementAt(j);
        // The combo Items must wrap StrTributoRegioni. Trimmed codes are compared, and a null
        // codice throws.
        cod=((StrTributoRegioni)x.getItemHide()).getCodTributo();
        // Esamina il codice
        if(cod.trim().equals(codice.trim()))
          return j; // Trovato
      }
      // Non trovato
      return -1;
    } else {
      // Printed when the combo's list is null. The text says cmb is null.
      System.out.println("ListaTributiRegioni.findIndex("+
      "ModelDocument.ComboBoxDoc cmb, String codice): cmb == null.");
      return -1;
    }
  }
  /**
   * Ritorna l'elenco dei tributi
   * @return l'elenco dei tributi
   * @throws java.io.IOException
   */
  private static Hashtable<String,StrTributoRegioni> getLstTributi()
  throws IOException
  {
    return getInstance().lstTributi;
  }
  /**
   * Ritorna il tributo corrispondente al codice passato.
   * @param codTributo il tributo di cui cercare i dati.
   * @return la struttura contenente i dati del tributo.
   * @throws java.io.IOException
   */
  public static StrTributoRegioni getTributo(String codTributo)
  throws IOException
  {
    Hashtable<String,StrTributoRegioni> h=getLstTributi();
    // The lookup uses the trimmed code and returns null when it is absent.
    if(h!=null)
      return h.get(codTributo.trim());
    else
      return null;
  }
  /**
   * Ritorna l'elenco dei tributi con compensazione abilitata.
   * @return l'elenco dei tributi con compensazione abilitata
   * @throws java.io.IOException
   */
  private static Hashtable<String,StrTributoRegioni> getLstTribCredPA()
  throws IOException
  {
    return getInstance().lstTribCredPA;
  }
  /**
   * Ritorna il tributo corrispondente al codice passato abilitato alla
   * compensazione dei crediti verso la P.A.
   * @return il tributo corrispondente al codice passato.
   * @throws java.io.IOException
   */
  public static StrTributoRegioni getTributoCreditiPA(String codTributo)
  throws IOException
  {
    Hashtable<String,StrTributoRegioni> h=getLstTribCredPA();
    // Only tributes accepted by the flag test in the constructor are found here.
    if(h!=null)
      return h.get(codTributo.trim());
    else
      return null;
  }
  /**
   * Ritorna un vector con l'elenco dei tributi censiti. Ogni elemento è un
   * Item.
   * @return ritorna un vector con l'elenco dei tributi censiti. Ogni
   * elemento è un Item.
   * @throws java.io.IOException
   */
  public static Vector<Item> getVTributi() throws IOException
  {
    // Returns the shared vector in file order. Changes made by callers are seen by everyone until
    // refresh.
    return getInstance().vTributi;
  }
  /**
   * Ritorna un vector con l'elenco dei tributi con compensazione
   * abilitata (compensazione crediti PA)
   * @return l'elenco dei tributi con compensazione abilitata (compensazione
   * crediti PA)
   * @throws java.io.IOException
   */
  public static Vector<Item> getVTribCredPA() throws IOException
  {
    return getInstance().vTribCredPA;
  }
  /**
   * Ritorna il nome del file contenente l'elenco dei tributi.
   * @return il nome del file contenente l'elenco dei tributi.
   */
  public static String getFileName()
  {
    try {
      return getInstance().getFN();
    } catch(IOException e) {
      return "";
    }
  }
  /**
   * Versione della lista dei tributi regionali letta da file di configurazione.
   * @return la versione della lista dei tributi regionali letta da file di configurazione.
   */
  public static String getVersione()
  {
    try {
      return getInstance().getVersion();
    } catch(IOException e) {
      // A failed load gives "000000". The file name and date getters fall back to "" and the
      // epoch.
      return("000000");
    }
  }
  /**
   * Data di versione della lista dei tributi regionali letta da file di configurazione.
   * @return la data di versione della lista dei tributi regionali letta da file di configurazione.
   */
  public static Date getVersioneData()
  {
    try {
      return getInstance().getVersionDate();
    } catch(IOException e) {
      return new Date(0);
    }
  }
  /**
   * Drops the cached list so the next access rereads the file. Vectors already returned keep the
   * old content.
   */
  public static synchronized void refresh() {
    instance=null;
  }
}
