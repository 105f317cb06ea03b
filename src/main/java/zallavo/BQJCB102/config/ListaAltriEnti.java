/*
 * Holds the list of other bodies read from EntiAltri.cfg as a lazily built singleton. The list is
 * keyed by code in a Hashtable and kept in file order as combo Items labelled by description. The
 * constructor reads each line through getLine, parses it as a StrEnte and fails on the first
 * malformed one. Static getters reach the data through getInstance, and refresh drops the instance
 * so the next call rereads the file.
 */
package zallavo.BQJCB102.config;

import zallavo.BQJCB102.strutture.StrEnte;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

public class ListaAltriEnti extends Lista {
	private static ListaAltriEnti instance = null;
	private Hashtable<String, StrEnte> lstHEnti = null;
	private Vector<Item> lstVEnti = null;
/**
 * ListaAltriEnti constructor comment.
 * @param fileName java.lang.String
 * @throws IOException
 */
protected ListaAltriEnti(String fileName) throws IOException
{
	// The parent constructor opens and checks the file before any line is read here.
	super(fileName);

	try
	{
		this.lstHEnti = new Hashtable<>();
		this.lstVEnti = new Vector<>();
		
		String sbuffer = "";
		StrEnte elemento = null;
		while ((sbuffer = this.getLine()) != null) 
		{
			elemento = new StrEnte(sbuffer);
			if (!elemento.isCorretto()) 
			{
				throw new IOException(new StringBuilder("Formato del file '").append(fileName).append("' non valido.").toString());
			}
			// A repeated code replaces the earlier entry in the map, while both stay in the
			// vector.
			this.lstHEnti.put(elemento.getCodice(), elemento);
			this.lstVEnti.addElement(new Item(elemento.getDescrizione(), elemento));
		}
	}
	finally 
	{
		// Closes the stream whether parsing succeeded or failed.
		super.releaseAll();
	}
}
/**
 * @return zallavo.BQJCB102.config.ListaAltriEnti
 */
private synchronized static ListaAltriEnti getInstance() throws IOException
{
	if (instance != null)
	{
		return instance;
	}
	// If the constructor throws, instance stays null and the next call tries the load again.
	instance = new ListaAltriEnti("EntiAltri.cfg");
	return instance;
}

    
    /**
     * Compares codes without trimming; a null ente never matches. The search stops with -1 at the
     * first item whose hidden value is not a StrEnte, even if a later item would match.
     */
    public static int findIndex( ComboBoxDoc cmb, String ente )
    {
    	// Viene ipotizzato che possa essere invocato su cmb==null.
    	if (cmb == null) return -1;
    	
    	Vector<Item> v = cmb.getElencoCombo();
    	if (v != null) 
    	{
			int i = v.size();
    		Item x = null;
    		String cod = "";
    		for (int j = 0; j < i; j++) 
    		{
    			x = v.elementAt(j);
    			
    			Object hide = x.getItemHide();
    			if (hide instanceof StrEnte)
    			{
    				cod = ((StrEnte)hide).getCodice();
    			}
    			else
    			{
    				System.out.println("ListaAltriEnti.findIndex(ModelDocument.ComboBoxDoc cmb, String causale): L'oggetto ComboBoxDoc non contiene oggetti di tipo StrEnte.");
    				return -1;
    			}
    			if (cod.equals(ente))
    			{
    				return j;
    			}
    		}
    		return (-1);
    	}
    	else
    	{
    		System.out.println("ListaAltriEnti.findIndex(ModelDocument.ComboBoxDoc cmb, String causale): cmb == Null.");
    		return-1;
    	}
    }

public static StrEnte getEnte(String codEnte) throws IOException {
	// The code is trimmed before lookup, so it must not be null; an unknown code gives null.
	return getLstHEnti().get(codEnte.trim());
}
/**
 * @return java.util.Hashtable
 */
private static Hashtable<String, StrEnte> getLstHEnti() throws IOException
{
	return getInstance().lstHEnti;
}
/**
 * @return java.util.Vector
 */
public static Vector<Item> getVEnti() throws IOException {
	return getInstance().lstVEnti;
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


  /**
   * Falls back to "000000" when the list cannot be loaded, just as getFileName falls back to ""
   * and getVersioneData to the epoch date.
   */
  public static String getVersione()
  {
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

public static synchronized void refresh() {
	instance = null;
}
}
