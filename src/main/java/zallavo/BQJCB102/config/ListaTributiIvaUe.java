package zallavo.BQJCB102.config;

import zallavo.BQJCB102.strutture.StrTributoIvaUe;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

/**
 * Singleton holding the IVA UE interchange tributes read from TributiIvaUe.cfg. ListaTributiErario
 * also reads it while building its CredPA lists.
 */
public class ListaTributiIvaUe extends Lista {
  private static ListaTributiIvaUe instance=null;
  private Hashtable<String,StrTributoIvaUe> lstTributi=null;
  private Vector<Item> vTributi=null;
  /**
   * Primo costruttore. Crea la lista dei tributi leggendo il
   * file di configurazione passato.
   * @param fileName il file di configurazione da usare.
   * @throws java.io.IOException se il file non è leggibile o ha un formato non valido.
   */
  public ListaTributiIvaUe(String fileName) throws IOException {
    super(fileName);
    try {
      lstTributi=new Hashtable<String,StrTributoIvaUe>();
      vTributi=new Vector<Item>();
      String sbuffer="";
      Item x=null;
      StrTributoIvaUe elemento=null;
      while((sbuffer=getLine())!=null) {
        elemento=new StrTributoIvaUe(sbuffer);
        // One bad line aborts the whole load. The finally block still releases the reader.
        if (!elemento.isCorretto()) {
          throw new IOException("Formato del file '"+fileName+"' non valido.");
        }
        x=new Item(elemento.getCodTributo()+" - "+elemento.getDescrizTributo(),elemento);
        // A repeated code replaces the earlier map entry, while the vector keeps an Item for every
        // line. getTributo and the combo list can therefore disagree.
        lstTributi.put(elemento.getCodTributo(),elemento);
        vTributi.addElement(x);
      }
    } finally {
      super.releaseAll();
    }
  }
  /**
   * Istanza unica di questa classe.
   * @return l'istanza unica di questa classe.
   * @throws java.io.IOException
   */
  private static synchronized ListaTributiIvaUe getInstance() throws IOException {
    // Lazy load on first access. A failed load leaves instance null, so the next call retries.
    if(instance!=null)
      return instance;
    else
      instance=new ListaTributiIvaUe("TributiIvaUe.cfg");
    return instance;
  }
  /**
   * Ritorna l'indice nel componente combo del tributo di interscambio con altri paesi dell'unione del tributo dato.
   * @param cmb la combo.
   * @param codice il codice di cui si cerca l'indice.
   * @return l'indice nella combo del tributo dato. Se non lo trova
   * restituisce -1.
   */
  public static int findIndex(ComboBoxDoc cmb,String codice) {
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
        // The combo Items must carry StrTributoIvaUe, otherwise the cast throws. Codes are
        // compared after trimming, and a null codice throws.
        cod=((StrTributoIvaUe)x.getItemHide()).getCodTributo();
        // Esamina il codice
        if(cod.trim().equals(codice.trim()))
          return j; // Trovato
      }
      // Non trovato
      return -1;
    } else {
      // Printed when the combo has no list, although the text says cmb is null.
      System.out.println("ListaTributiIvaUe.findIndex(ModelDocument.ComboBoxDoc cmb, String codice): cmb == null.");
      return -1;
    }
  }
  /**
   * Ritorna l'elenco dei tributi
   * @return l'elenco dei tributi.
   * @throws java.io.IOException
   */
  private static Hashtable<String,StrTributoIvaUe> getLstTributi() throws IOException {
    return getInstance().lstTributi;
  }
  /**
   * Ritorna il tributo di interscambio corrispondente al codice passato.
   * @param codTributo il codice del tributo di interscambio di cui cercare i dati.
   * @return la struttura contenente i dati del tributo di interscambio.
   * @throws java.io.IOException
   */
  public static StrTributoIvaUe getTributo(String codTributo) throws IOException {
    Hashtable<String,StrTributoIvaUe> h=getLstTributi();
    // The key is trimmed. An unknown code returns null.
    if(h!=null)
      return h.get(codTributo.trim());
    else
      return null;
  }
  /**
   * Ritorna un vector con l'elenco dei tributi. Ogni elemento è un Item.
   * @return un vector con l'elenco dei tributi. Ogni elemento è un Item.
   * @throws java.io.IOException
   */
  public static Vector<Item> getVTributi() throws IOException {
    return getInstance().vTributi;
  }
  /**
   * Ritorna il nome del file contenente l'elenco dei Tributi Ivaue.
   * @return il nome del file contenente l'elenco dei Tributi Ivaue.
   */
  public static String getFileName() {
    try {
      return getInstance().getFN();
    } catch(IOException e) {
      return "";
    }
  }
  /**
   * Versione della lista dei Tributi Ivaue letta da file di configurazione.
   * @return la versione della lista dei Tributi Ivaue letta da file di configurazione.
   */
  public static String getVersione() {
    try {
      return getInstance().getVersion();
    } catch(IOException e) {
      // These fallbacks ("", "000000", epoch) hide a load failure from the caller.
      return("000000");
    }
  }
  /**
   * Data di versione della lista dei Tributi Ivaue letta da file di configurazione.
   * @return la data di versione della lista dei Tributi Ivaue letta da file di configurazione.
   */
  public static Date getVersioneData() {
    try {
      return getInstance().getVersionDate();
    } catch(IOException e) {
      return new Date(0);
    }
  }
  /**
   * Forces a reread on next use. ListaTributiErario keeps the copies it already made until it is
   * refreshed too.
   */
  public static synchronized void refresh() {
    instance=null;
  }
}
