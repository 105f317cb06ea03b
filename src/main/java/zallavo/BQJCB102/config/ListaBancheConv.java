/*
 * Loads the agreed banks list from ListaBancheConv.cfg into a lazily created singleton. The
 * singleton holds a code-to-StrCodice Hashtable and a Vector of combo Items. Each line must parse
 * as a correct StrCodice, or construction fails; the stream is released in either case. Static
 * accessors go through getInstance, and refresh clears the instance so the next access rereads the
 * file. The metadata getters return defaults instead of errors.
 */
package zallavo.BQJCB102.config;

import zallavo.BQJCB102.strutture.StrCodice;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

public class ListaBancheConv extends Lista
{
	private static ListaBancheConv instance = null;
	private Hashtable<String, StrCodice> lstCodici = null;
	private Vector<Item> vCodici = null;

	
	/**
	 * 
	 * @param fileName java.lang.String
	 * @throws IOException
	 */

public ListaBancheConv(String fileName) throws IOException
{
	
	super(fileName);
	
	try
	{
		
		this.lstCodici = new Hashtable<>();
		this.vCodici = new Vector<>();
		
		String sbuffer = "";
		Item x = null;
		StrCodice elemento = null;
		
		// For a resource file, the combo starts with a blank entry whose StrCodice is built from "
		// ;", giving an empty first choice; lists from the data source get no such entry.
		if (! Lista.isFromOracle())
		{
		
  		elemento = new StrCodice("  ;");
  		x = new Item("", elemento);
  		this.vCodici.addElement(x);
		}
			
		while ((sbuffer = this.getLine()) != null) 
		{
			elemento = new StrCodice(sbuffer);
			
			if (!elemento.isCorretto()) 
			{
				throw new IOException(new StringBuilder("Formato del file '").append(fileName).append("' non valido.").toString());
			}
			
			// A repeated code replaces the earlier record in the map, while both stay as combo
			// items.
			this.lstCodici.put(elemento.getCodice(), elemento);
			String	descrizione = "";

			// Labels take the form "code - description", so code "0123" with description "Banca"
			// shows "0123 - Banca"; a record with a blank code keeps an empty label.
			if (elemento.getCodice().trim().length() > 0 )
			{
				descrizione = elemento.getCodice() + " - " + elemento.getDescrizione();
			}
			x = new Item(descrizione, elemento);
			this.vCodici.addElement(x);
		}
	}
	finally
	{
		// Runs even when a malformed line aborts the loop, so the stream is never left open.
		super.releaseAll();
	}
	
}

/**
 * Recupera l''istanza ' singleton ' prescelta.
 * @return zallavo.BQJCB102.config.ListaBancheConv
 * @throws IOException
*/

	private synchronized static ListaBancheConv getInstance() throws IOException
	{
		if (instance != null)
		{
			return instance;
		}
		else
		{
		  	// If construction fails, instance remains null, so later calls retry the load.
		  	instance = new ListaBancheConv("ListaBancheConv.cfg");
		  	return instance;
		}
	}


/**
 * Ritorna l''indice di un oggetto , di tipo Item della Vector , la cui getItemHide(); 
 * corrisponde al codice
 * 	 @param ComboBoxDoc della comboBox di destinazione
 * 	 @param String codice da cercare
 * @return int 
*/
	

    public static int findIndex( ComboBoxDoc cmb, String codice )
    {
    	// Viene ipotizzato che possa essere invocato su cmb==null.
    	if (cmb == null) return -1;
    	
    	// The combo must hold StrCodice items, since each hidden value is cast below.
    	Vector<Item> v = cmb.getElencoCombo();
    	if (v != null) 
    	{
			int i = v.size();
    		Item x = null;
    		String cod = "";
    		for (int j = 0; j < i; j++) 
    		{
    			x = v.elementAt(j);
    			
    			cod = ((StrCodice)(x.getItemHide())).getCodice(); 
    			
    			// Both sides are trimmed, so " 0123" matches "0123 "; codice must not be null.
    			if (cod.trim().equals(codice.trim()))
    			{
    				return j;
    			}
    		}
    		return (-1);
    	}
    	else
    	{
    		System.out.println("ListaBancheConv.findIndex(ModelDocument.ComboBoxDoc cmb, String codice): cmb == Null.");
    		return-1;
    	}
    }

 


/**
 * Recupera il codice e la descrizione della banca convenzionata.  
 * @return java.util.Hashtable
 */
 
 private static Hashtable<String, StrCodice> getLstCodici() throws IOException 
{
	return getInstance().lstCodici;
}


 /**
	 * ' getter ' del elenco di banche ' abilitate '.
	 * @param codice 
 * @return zallavo.BQJCB102.strutture.StrCodice
**/

public static StrCodice getCodice(String codice) throws IOException	{
	StrCodice elemento = null;
	Hashtable<String, StrCodice> h = getLstCodici();
	if (h != null)
	{
		// The key is used as given, without the trimming findIndex applies.
		elemento = h.get(codice);
	}

	return elemento;
}

public static Vector<Item> getVCodici() throws IOException 
{
	return getInstance().vCodici;
}

  public static String getFileName()
  {
    String fileName = "";
    try {
      fileName = getInstance().getFN();
    }
    catch (IOException e) 
    {
    	// Silenzia eccezione
    }

    return fileName;
  }


  public static String getVersione()
  {
    // Returns "000000" when loading fails, as getFileName returns "" and getVersioneData the epoch
    // date.
    String Versione = "000000";
    try {
      Versione = getInstance().getVersion();
    }
    catch (IOException e) 
    {
    	// Silenzia eccezione
    }
    return Versione;
  }


  public static java.util.Date getVersioneData()
  {
    Date dataVersione = new Date(0);
    try {
      dataVersione = getInstance().getVersionDate();
    }
    catch (IOException e) 
    {
    	// Silenzia eccezione
    }
    return dataVersione;
  }
/**
 * Next access rebuilds the list from the file.
 */
public static synchronized void refresh() {
	instance = null;
}

	

}
