package zallavo.BQJCB102.config;

import zallavo.BQJCB102.strutture.StrTributoErario;
import zallavo.BQJCB102.strutture.StrTributoIvaUe;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

/**
 * Singleton holding the erario tributes read from TributiErario.cfg, indexed by code and grouped
 * by macro-tribute for natural persons (PF), non-natural persons (PNF) and public-administration
 * credit compensation (CredPA).
 */
public class ListaTributiErario extends Lista {
  public static final String TUTTE_LE_IMPOSTE="TUTTE";
  private static ListaTributiErario instance=null;
  private Hashtable<String,StrTributoErario> lstTributi=null;
  private Hashtable<String,StrTributoErario> lstTribCredPA=null;
  private Hashtable<String,Vector<Item>> lstVTributiPF=null;
  private Hashtable<String,Vector<Item>> lstVTributiPNF=null;
  private Hashtable<String,Vector<Item>> lstVTribCredPA=null;
  private Vector<Item> vTributi=null;
  private Vector<Item> vTributiPF=null;
  private Vector<Item> vTributiPNF=null;
  private Vector<Item> vTribCredPA=null;
  private Hashtable<String,Item> chkMacroPF=null;
  private Vector<Item> vMacroPF=null;
  private Hashtable<String,Item> chkMacroPNF=null;
  private Vector<Item> vMacroPNF=null;
  private Hashtable<String,Item> chkMacroCredPA=null;
  private Vector<Item> vMacroCredPA=null;
  /**
   * Primo costruttore. Crea la lista dei tributi leggendo il
   * file di configurazione passato.
   * @param fileName il file di configurazione da usare.
   * @throws java.io.IOException se il file non è leggibile o ha un formato non valido.
   */
  public ListaTributiErario(String fileName) throws IOException
  {
    super(fileName);
    try {
      lstTributi=new Hashtable<String,StrTributoErario>();
      lstTribCredPA=new Hashtable<String,StrTributoErario>();
      lstVTributiPF=new Hashtable<String,Vector<Item>>();
      lstVTributiPNF=new Hashtable<String,Vector<Item>>();
      lstVTribCredPA=new Hashtable<String,Vector<Item>>();
      vTributi=new Vector<Item>();
      vTributiPF=new Vector<Item>();
      vTributiPNF=new Vector<Item>();
      vTribCredPA=new Vector<Item>();
      chkMacroPF=new Hashtable<String,Item>();
      vMacroPF=new Vector<Item>();
      chkMacroPNF=new Hashtable<String,Item>();
      vMacroPNF=new Vector<Item>();
      chkMacroCredPA=new Hashtable<String,Item>();
      vMacroCredPA=new Vector<Item>();
      String sbuffer="";
      Vector<Item> v;
      Item t,m;
      // Voce che raggruppa tutti i tributi per persone fisiche e non fisiche
      m=new Item("*** Tutti i Tributi ***",TUTTE_LE_IMPOSTE);
      chkMacroPF.put(TUTTE_LE_IMPOSTE,m);
      vMacroPF.addElement(m);
      chkMacroPNF.put(TUTTE_LE_IMPOSTE,m);
      vMacroPNF.addElement(m);
      // La stessa voce anche per i crediti PA
      vMacroCredPA.addElement(m);

      StrTributoErario elemento=null;
      String macro;
      while((sbuffer=getLine())!=null) {
        elemento=new StrTributoErario(sbuffer);
        if (!elemento.isCorretto()) {
          throw new IOException("Formato del file '"+fileName+"' non valido.");
        }
        t=new Item(elemento.getCodTributo()+" - "+elemento.getDescrizTributo(),elemento);
        // A line with flag 2 and crediti PA "S" goes only into the CredPA tables and is never
        // offered for PF or PNF; a later line with the same code is ignored here.
        if(elemento.getFlagCompen().equals("2") && elemento.getCreditiPA().equals("S")) {
          // Tributi riservati alla compensazione dei crediti PA
           if(lstTribCredPA.get(elemento.getCodTributo())==null){
             lstTribCredPA.put(elemento.getCodTributo(),elemento);
             vTribCredPA.addElement(t);
          }
        } else {
          // The first line with a given code wins in lstTributi and in the flat vectors; later
          // duplicates are skipped here but still reach the macro vectors below.
          if(lstTributi.get(elemento.getCodTributo())==null) {
            lstTributi.put(elemento.getCodTributo(),elemento);
   		      // Aggiunge alla tabella i tributi utilizzabili per libere compensazioni
    			if (!elemento.getFlagCompen().equals("0") ||
    			    elemento.getCreditiPA().equals("S")) {
            // No presence check here, so this can replace a CredPA entry stored earlier under the
            // same code by the flag 2 branch.
            lstTribCredPA.put(elemento.getCodTributo(),elemento);
           vTribCredPA.addElement(t);
            }
            vTributi.addElement(t);
  		    // Tipo persona is compared as three characters: "PF " has a trailing space. Any other
  		    // value, such as "   ", puts the tribute in both the PF and PNF lists.
  		    if(!elemento.getTipoPersona().equals("PF "))
        			vTributiPNF.addElement(t);
            if(!elemento.getTipoPersona().equals("PNF"))
        			vTributiPF.addElement(t);
          }
        }
        // Everything from here on runs for every line, including repeated codes, so a macro vector
        // can hold two Items for the same code.
        macro=elemento.getCodMacroTributo();
        //CREDITO PA
		    if(elemento.getFlagCompen().equals("1") ||
           elemento.getCreditiPA().equals("S")) {
          if(chkMacroCredPA.get(macro)==null) {
            m=new Item(macro,macro);
            chkMacroCredPA.put(macro,m);
            vMacroCredPA.addElement(m);
          }
          v=lstVTribCredPA.get(macro);
          if(v==null) {
            v=new Vector<Item>();
            lstVTribCredPA.put(macro,v);
          }
          v.addElement(t);
        }
        // The tribute was already filed under CredPA above; this skip keeps it out of the PF and
        // PNF macro tables, matching the flag 2 CredPA check above.
        if(elemento.getCreditiPA().equals("S") && elemento.getFlagCompen().equals("2"))
          continue;
        // Aggiunge alle varie tabelle di controllo
        if(!elemento.getTipoPersona().equals("PF ")) {
          if(chkMacroPNF.get(macro)==null) {
            m=new Item(macro,macro);
            chkMacroPNF.put(macro,m);
            vMacroPNF.addElement(m);
          }
          v=lstVTributiPNF.get(macro);
          if(v==null) {
            v=new Vector<Item>();
            lstVTributiPNF.put(macro,v);
          }
          v.addElement(t);
        }
        if(!elemento.getTipoPersona().equals("PNF")) {
          if(chkMacroPF.get(macro)==null) {
            m=new Item(macro,macro);
            chkMacroPF.put(macro,m);
            vMacroPF.addElement(m);
          }
          v=lstVTributiPF.get(macro);
          if(v==null) {
            v=new Vector<Item>();
            lstVTributiPF.put(macro,v);
          }
          v.addElement(t);
        }
      }
      // Riordina i vector dell'elenco in ordine alfabetico
      vMacroPNF=ordina(vMacroPNF);
      vMacroPF=ordina(vMacroPF);
      // Aggiunge eventuali "Tributi Europei"
      Vector<Item> vTribIvaUe=new Vector<Item>();
      // Loads the IVA UE singleton as a side effect. If that fails, its IOException ends this
      // constructor and no erario instance is stored.
      Vector<Item> elenco=ListaTributiIvaUe.getVTributi();
      StrTributoErario newTributo=null;
      StrTributoIvaUe oldTributo=null;
      for(Item item: elenco) {
        oldTributo=(StrTributoIvaUe)item.getItemHide();
        // If is credito pubblica amministrazione
        if(oldTributo.getCreditiPA().equals("S")) {
          newTributo=new StrTributoErario();
          newTributo.setCodTributo(
              oldTributo.getCodTributo());
          newTributo.setCodMacroTributo("Elementi Identificativi");
          newTributo.setDescrizTributo(
              oldTributo.getDescrizTributo());
          newTributo.setTipoTributo(
              oldTributo.getTipoTributo());
          newTributo.setTipoPeriodo(
              oldTributo.getTipoPeriodo());
          newTributo.setDtIniVal(oldTributo.getDtIniVal());
          newTributo.setDtFinVal(oldTributo.getDtFinVal());
          newTributo.setFlagCompen("0");
          newTributo.setTipoPersona("   ");
          newTributo.setAgevolazione("0");
          newTributo.setElencoCodici("");
          newTributo.setCreditiPA(oldTributo.getCreditiPA());
          newTributo.setCodUff(oldTributo.getCodUff());
          newTributo.setCodAtto(oldTributo.getCodAtto());
          newTributo.setAnnoRif(oldTributo.getAnnoRif());
          // Stored without a presence check, so an IVA UE code replaces an erario CredPA entry
          // with the same code. The new entry never enters lstTributi, so getTributo does not find
          // it.
          lstTribCredPA.put(newTributo.getCodTributo(),newTributo);
          t=new Item(
          newTributo.getCodTributo()+" - "+
          newTributo.getDescrizTributo(),newTributo);
          vTribCredPA.addElement(t);
          vTribIvaUe.addElement(t);
        }
      }
      // Se ci sono tributi IVA UE che possono compensare crediti PA
      if(vTribIvaUe.size()>0) {
        // The macro Item shows "Elementi Identificativi" but its value is "ELIDE". The grouped
        // vector is therefore keyed "ELIDE", not by the codMacroTributo set on each copy.
        vMacroCredPA.add(new Item(
        "Elementi Identificativi","ELIDE"));
        lstVTribCredPA.put("ELIDE",vTribIvaUe);
        // Riordina i vector dell'elenco in ordine alfabetico
        vTribCredPA=ordina(vTribCredPA);
      }
      vMacroCredPA=ordina(vMacroCredPA);
    } finally {
      // Runs even when a malformed line throws, so the reader is always released.
      super.releaseAll();
    }
  }
  /**
   * Istanza unica di questa classe.
   * @return l'istanza unica di questa classe.
   * @throws java.io.IOException
   */
  private static synchronized ListaTributiErario getInstance()
  throws IOException
  {
    // Builds the list on first use. After refresh(), the next call rereads the file. A failed load
    // leaves instance null, so every later call retries.
    if(instance!=null)
      return instance;
    else
      instance=new ListaTributiErario("TributiErario.cfg");
    return instance;
  }
  /**
   * Ritorna l'indice nel componente combo del tributo dato.
   * @param cmb la combo.
   * @param codice il codice del tributo di cui si cerca l'indice.
   * @return l'indice nella combo del tributo dato. Se non lo trova
   * restituisce -1.
   */
  public static int findIndex(ComboBoxDoc cmb,String codice)
  {
    // A null combo gives -1. A null codice throws NullPointerException at the trim below.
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
        // Each Item's hidden value must be a StrTributoErario, otherwise the cast throws
        // ClassCastException. Both sides are trimmed, so "1001 " matches "1001".
        cod=((StrTributoErario)x.getItemHide()).getCodTributo();
        // Esamina il codice
        if(cod.trim().equals(codice.trim()))
          return j; // Trovato
      }
      // Non trovato
      return -1;
    } else {
      // Reached when the combo exists but has no list. The message names cmb anyway.
      System.out.println("ListaTributiErario.findIndex(" +
      "ModelDocument.ComboBoxDoc cmb, String codice): cmb == null.");
      return -1;
    }
  }
  /**
   * Ritorna l'elenco dei tributi.
   * @return l'elenco dei tributi
   * @throws java.io.IOException
   */
  private static Hashtable<String,StrTributoErario> getLstTributi()
  throws IOException
  {
    return getInstance().lstTributi;
  }
  /**
   * Ritorna l'elenco dei tributi da versare dalle persone fisiche.
   * @return l'elenco dei tributi da versare dalle persone fisiche.
   * @throws java.io.IOException
   */
  private static Hashtable<String,Vector<Item>> getLstVTributiPF()
  throws IOException
  {
    return getInstance().lstVTributiPF;
  }
  /**
   * Ritorna l'elenco dei tributi da versare dalle ditte e dalle
   * persone non fisiche.
   * @return l'elenco dei tributi da versare dalle ditte e dalle
   * persone non fisiche.
   * @throws java.io.IOException
   */
  private static Hashtable<String,Vector<Item>> getLstVTributiPNF()
  throws IOException
  {
    return getInstance().lstVTributiPNF;
  }
  /**
   * Ritorna l'elenco dei tributi da versare abilitati per la
   * compensazione del Crediti PA
   * @return l'elenco dei tributi da versare abilitati per la compensazione
   * del Crediti PA
   * @throws java.io.IOException
   */
  private static Hashtable<String,Vector<Item>> getLstVTribCredPA()
  throws IOException
  {
    return getInstance().lstVTribCredPA;
  }
  /**
   * Ritorna il tributo corrispondente al codice passato.
   * @return il tributo corrispondente al codice passato.
   * @throws java.io.IOException
   */
  public static StrTributoErario getTributo(String codTributo)
  throws IOException
  {
    Hashtable<String,StrTributoErario> h=getLstTributi();
    // The key is trimmed before lookup. A missing code gives null.
    if(h!=null)
      return h.get(codTributo.trim());
    else
      return null;
  }
  /**
   * Ritorna l'elenco dei tributi con compensazione abilitata.
   * @return l'elenco dei tributi con compensazione abilitata.
   * @throws java.io.IOException
   */
  private static Hashtable<String,StrTributoErario> getLstTribCredPA()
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
  public static StrTributoErario getTributoCreditiPA(String codTributo)
  throws IOException
  {
    Hashtable<String,StrTributoErario> h=getLstTribCredPA();
    if(h!=null)
      return h.get(codTributo.trim());
    else
      return null;
  }
  /**
   * Elenco dei macrotributi da usare per le persone fisiche.
   * @return l'elenco dei macrotributi da usare per le persone fisiche.
   * @throws java.io.IOException
   */
  public static Vector<Item> getVMacroPF() throws IOException
  {
    return getInstance().vMacroPF;
  }
  /**
   * Elenco dei macrotributi da usare per le ditte e le persone non fisiche.
   * @return l'elenco dei macrotributi da usare per le ditte e le persone
   * non fisiche.
   * @throws java.io.IOException
   */
  public static Vector<Item> getVMacroPNF() throws IOException
  {
    return getInstance().vMacroPNF;
  }
  /**
   * Elenco dei macrotributi per la compensazione dei crediti PA.
   * @return l'elenco dei macrotributi per la compensazione dei crediti PA.
   * @throws java.io.IOException
   */
  public static Vector<Item> getVMacroCredPA() throws IOException
  {
    return getInstance().vMacroCredPA;
  }
  /**
   * Ritorna un vector con l'elenco dei tributi censiti. Ogni elemento è
   * un Item.
   * @return ritorna un vector con l'elenco dei tributi censiti. Ogni
   * elemento è un Item.
   * @throws java.io.IOException
   */
  public static Vector<Item> getVTributi() throws IOException
  {
    return getInstance().vTributi;
  }
  /**
   * Ritorna un vector con l'elenco dei tributi da versare per le persone
   * fisiche.
   * @return un vector con l'elenco dei tributi da versare per le persone
   * fisiche. Ogni elemento è un Item.
   * @throws java.io.IOException
   */
  public static Vector<Item> getVTributiPF() throws IOException
  {
    return getInstance().vTributiPF;
  }
  /**
   * Ritorna un vector con l'elenco dei tributi che appartengono
   * al macrotributo passato (usato per le persone fisiche).
   * @param macroimposta il macrotributo di cui richiedere i tributi.
   * @return l'elenco dei tributi che appartengono al macrotributo passato
   * (usato per le persone fisiche).
   * @throws java.io.IOException
   */
  public static Vector<Item> getVTributiPF(String macroimposta)
  throws IOException
  {
    // Returns a new empty vector for an unknown macro. That vector is not stored, so adding to it
    // changes nothing. For a known macro, the shared vector itself is returned.
    Vector<Item> v=getLstVTributiPF().get(macroimposta.trim());
    if(v==null)
      v=new Vector<Item>();
    return v;
  }
  /**
   * Ritorna un vector con l'elenco dei tributi da versare per le ditte e
   * le altre persone non fisiche.
   * @return un vector con l'elenco dei tributi da versare per le ditte e
   * le altre persone non fisiche. Ogni elemento è un Item.
   * @throws java.io.IOException
   */
  public static Vector<Item> getVTributiPNF() throws IOException
  {
    return getInstance().vTributiPNF;
  }
  /**
   * Ritorna un vector con l'elenco dei tributi che appartengono
   * al macrotributo passato, per le ditte e le altre persone non
   * fisiche.
   * @param macroimposta il macrotributo di cui richiedere i tributi.
   * @return l'elenco dei tributi che appartengono al macrotributo passato
   * per le ditte e le altre persone non fisiche.
   * @throws java.io.IOException
   */
  public static Vector<Item> getVTributiPNF(String macroimposta)
  throws IOException
  {
    Vector<Item> v=getLstVTributiPNF().get(macroimposta.trim());
    if(v==null)
      v=new Vector<Item>();
    return v;
  }
  /**
   * Ritorna un vector con l'elenco dei tributi con compensazione
   * abilitata. Ogni elemento è un Item.
   * @return un vector con l'elenco dei tributi con compensazione
   * abilitata.
   * @throws java.io.IOException
   */
  public static Vector<Item> getVTribCredPA() throws IOException
  {
    return getInstance().vTribCredPA;
  }
  /**
   * Ritorna un vector con l'elenco dei tributi con compensazione
   * abilitata che appartengono al macrotributo passato.
   * @return l'elenco dei tributi con compensazione abilitata che
   * appartengono al macrotributo passato.
   * @throws java.io.IOException
   */
  public static Vector<Item> getVTribCredPA(String macroimposta)
  throws IOException
  {
    Vector<Item> v=getLstVTribCredPA().get(macroimposta.trim());
    if(v==null)
      v=new Vector<Item>();
    return v;
  }
  /**
   * Ordina i vector in ordine alfabetico (devono contenere Item).
   * Svuota il vector passato.
   * @param v il vector da ordinare.
   * @return il vector riordinato, null se il vector passato è nullo o vuoto.
   */
  private static Vector<Item> ordina(Vector<Item> v)
  {
    // Both null and empty give null, never an empty vector, so callers must not pass a list that
    // could be empty.
    if(v==null) return null;
    if(v.size()==0) return null;
    Vector<Item> appo=new Vector<Item>(v.size());
    Item elemento=null;
    int n=v.size();
    String oldDescr="";
    int oldIdx;
    // Selection sort, O(n²). It empties the input vector as it goes, so callers must replace their
    // reference with the result.
    while(n!=0) { // Finché non ha ordinato tutto
      // Starting value for the minimum search. If no description compares at or below it, index 0
      // is taken for that pass.
      oldDescr="¦"; // Carattere alto usato come valore iniziale
      oldIdx=0;
      // Cerca l'elemento con la descrizione minore
      for(int i=0;i<n;i++) {
        elemento=v.elementAt(i);
        // With >=, the last of several equal descriptions is chosen first, so ties come out in
        // reverse input order. Example: ["A"(1), "A"(2)] gives [A(2), A(1)].
        if(oldDescr.compareTo(elemento.getItemDescr())>=0) {
          // Trovato
          oldDescr=elemento.getItemDescr(); // Tiene la descrizione minore per continuare
          oldIdx=i; // Tiene la posizione trovata
        }
      }
      // Aggiunge l'elemento trovato
      appo.addElement(v.elementAt(oldIdx));
      // Toglie l'elemento trovato (se no lo ritrova sempre)
      v.removeElementAt(oldIdx);
      n=v.size();
    }
    // Ritorna il vector ordinato
    return appo;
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
   * Versione della lista dei tributi letta da file di configurazione.
   * @return la versione della lista dei tributi letta da file di
   * configurazione.
   */
  public static String getVersione()
  {
    try {
      return getInstance().getVersion();
    } catch(IOException e) {
      // A failed load yields "000000".
      return("000000");
    }
  }
  /**
   * Data di versione della lista dei tributi letta da file di configurazione.
   * @return la data di versione della lista dei tributi letta da file di
   * configurazione.
   */
  public static Date getVersioneData()
  {
    try {
      return getInstance().getVersionDate();
    } catch(IOException e) {
      // A failed load yields the epoch date, new Date(0).
      return new Date(0);
    }
  }
  /**
   * Only drops the reference. Vectors already handed out keep the old data, and the file is reread
   * on the next access.
   */
  public static synchronized void refresh() {
    instance=null;
  }
}
