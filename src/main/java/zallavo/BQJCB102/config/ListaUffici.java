package zallavo.BQJCB102.config;

import zallavo.BQJCB102.strutture.StrUfficio;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

/**
 * Singleton holding the offices read from Uffici.cfg, indexed by code and listed as
 * code-description Items for combos.
 */
public class ListaUffici extends Lista {
  private static ListaUffici instance=null;
  private Hashtable<String,StrUfficio> lstUffici=null;
  private Vector<Item> vUffici=null;
  /**
   * Primo costruttore. Crea la lista degli uffici leggendo il
   * file di configurazione passato.
   * @param fileName il file di configurazione da usare.
   * @throws java.io.IOException se il file non è leggibile o ha un formato non valido.
   */
  public ListaUffici(String fileName) throws IOException
  {
    super(fileName);
    try {
      lstUffici=new Hashtable<String,StrUfficio>();
      vUffici=new Vector<Item>();
      String sbuffer="";
      Item x=null;
      StrUfficio elemento=null;
      while((sbuffer=getLine())!=null) {
        elemento=new StrUfficio(sbuffer);
        if (!elemento.isCorretto()) {
          // A single malformed line rejects the whole file. The finally block still releases the
          // reader.
          throw new IOException("Formato del file '"+fileName+"' non valido.");
        }
        // A repeated office code replaces the earlier map entry, but each line still adds an Item
        // to the vector.
        lstUffici.put(elemento.getCodice(),elemento);
        x=new Item(elemento.getCodice()+" - "+elemento.getDescrizione(),elemento);
        vUffici.addElement(x);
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
  private static synchronized ListaUffici getInstance()
  throws IOException
  {
    // Lazy load. If the read fails, instance stays null and the next call tries again.
    if(instance!=null)
      return instance;
    else
      instance=new ListaUffici("Uffici.cfg");
    return instance;
  }
  /**
   * Ritorna l'indice nel componente combo dell'ufficio dato.
   * @param cmb la combo.
   * @param codice il codice dell'ufficio di cui si cerca l'indice.
   * @return l'indice nella combo dell'ufficio dato. Se non lo trova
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
        // The combo Items must wrap StrUfficio. Codes are trimmed before comparing, and a null
        // codice throws.
        cod=((StrUfficio)x.getItemHide()).getCodice();
        // Esamina il codice
        if(cod.trim().equals(codice.trim()))
          return j; // Trovato
      }
      // Non trovato
      return -1;
    } else {
      // Reached when the combo has no list. The text reports cmb as null.
      System.out.println("ListaUffici.findIndex(" +
      "ModelDocument.ComboBoxDoc cmb, String codice): cmb == Null.");
      return -1;
    }
  }
  /**
   * Ritorna l'elenco degli uffici.
   * @return l'elenco degli uffici.
   * @throws java.io.IOException
   */
  private static Hashtable<String,StrUfficio> getLstUffici()
  throws IOException
  {
    return getInstance().lstUffici;
  }
  /**
   * Ritorna l'ufficio corrispondente al codice passato.
   * @param codUfficio l'ufficio di cui cercare i dati.
   * @return la struttura contenente i dati dell'ufficio.
   * @throws java.io.IOException
   */
  public static StrUfficio getUfficio(String codUfficio) throws IOException
  {
    Hashtable<String,StrUfficio> h=getLstUffici();
    // The key is trimmed. An unknown office gives null.
    if(h!=null)
      return h.get(codUfficio.trim());
    else
      return null;
  }
  /**
   * Ritorna un vector con l'elenco degli uffici. Ogni elemento è un Item.
   * @return ritorna un vector con l'elenco degli uffici. Ogni elemento è
   * un Item.
   * @throws java.io.IOException
   */
  public static Vector<Item> getVUffici() throws IOException
  {
    return getInstance().vUffici;
  }
  /**
   * Ritorna il nome del file contenente l'elenco degli uffici.
   * @return il nome del file contenente l'elenco degli uffici.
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
   * Versione della lista degli uffici letta da file di configurazione.
   * @return la versione della lista degli uffici letta da file di
   * configurazione.
   */
  public static String getVersione()
  {
    try {
      return getInstance().getVersion();
    } catch(IOException e) {
      // A failed load gives "000000" instead of an exception.
      return("000000");
    }
  }
  /**
   * Data di versione della lista degli uffici letta da file di configurazione.
   * @return la data di versione della lista degli uffici letta da file di
   * configurazione.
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
   * Forces a reread on next use.
   */
  public static synchronized void refresh() {
    instance=null;
  }
}
