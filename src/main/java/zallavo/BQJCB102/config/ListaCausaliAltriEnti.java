/*
 * Reads CausaliContributiAltriEnti.cfg into a lazily built singleton that groups payment reasons
 * by body code. Each line becomes a StrCausaleAltriEnti; a malformed line aborts the load, and the
 * parent stream is released in every case. Two Hashtables are keyed by body code: one maps reason
 * codes to records for lookup, the other holds a Vector of combo Items in file order. Static
 * accessors reach them through getInstance, and refresh discards the instance so the file is
 * reread on next use.
 */
package zallavo.BQJCB102.config;

import zallavo.BQJCB102.strutture.StrCausaleAltriEnti;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

public class ListaCausaliAltriEnti extends Lista 
{
    private static ListaCausaliAltriEnti instance = null;
    private Hashtable<String, Hashtable<String, StrCausaleAltriEnti>> lstHCausali = null;
    private Hashtable<String, Vector<Item>> lstVCausali = null;
    
    /**
     * Crea una tabella con chiave = codice ente ( per esempio INPS ) e un elenco di causali per quell'ente.
     * Memorizza in un vettore l'elenco delle causali per ente come voci di combo.
     * @param fileName java.lang.String
     * @throws IOException
     */
    public ListaCausaliAltriEnti(String fileName) throws IOException {
        // The parent constructor opens and checks the file and leaves the stream at the first
        // record.
        super(fileName);
        
        try
        {
            this.lstHCausali = new Hashtable<>();
            this.lstVCausali = new Hashtable<>();
            
            String sbuffer = "";
            Item x = null;
            StrCausaleAltriEnti elemento = null;
            Hashtable<String, StrCausaleAltriEnti> lstH = null;
            Vector<Item> lstV = null;
            
            while ((sbuffer = this.getLine()) != null)
            {
                elemento = new StrCausaleAltriEnti(sbuffer);
                if (!elemento.isCorretto())
                {
                    throw new IOException(new StringBuilder("Formato del file '").append(fileName).append("' non valido.").toString());
                }
                else
                {
                    // The inner table for a body is created the first time its code appears, so
                    // each body in the file gets one inner table and one vector.
                    lstH = this.lstHCausali.get(elemento.getCodEnte());
                    if (lstH == null)
                    {
                        lstH = new Hashtable<>();
                        this.lstHCausali.put(elemento.getCodEnte(), lstH);
                    }
                    // A repeated reason code within a body replaces the earlier record in the
                    // table, but both stay as combo items.
                    lstH.put(elemento.getCodCausale(), elemento);
                    
                    lstV = this.lstVCausali.get(elemento.getCodEnte());
                    if (lstV == null)
                    {
                        lstV = new Vector<>();
                        this.lstVCausali.put(elemento.getCodEnte(), lstV);
                    }
                    // Labels read "reason - description", so reason "A1" with description
                    // "Contributi" shows "A1 - Contributi".
                    x = new Item(new StringBuilder(String.valueOf(elemento.getCodCausale())).append(" - ").append(elemento.getDescrizione()).toString(), elemento);
                    lstV.addElement(x);
                }
            }
        }
        finally
        {
            // Closes the stream whether or not every line parsed.
            super.releaseAll();
        }
    }
    /**
     * @return zallavo.BQJCB102.config.ListaCausaliAltriEnti
     */
    private synchronized static ListaCausaliAltriEnti getInstance() throws IOException {
        if (instance != null)
        {
            return instance;
        }
        // If the constructor throws, instance stays null and the next call tries again.
        instance = new ListaCausaliAltriEnti("CausaliContributiAltriEnti.cfg");
        return instance;
    }
    
    
    /**
     * Casts each hidden value to StrCausaleAltriEnti and compares only trimmed reason codes, not
     * bodies; causale must not be null, and a null combo or item list gives -1.
     */
    public static int findIndex( ComboBoxDoc cmb, String causale )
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
    			
    			cod = ((StrCausaleAltriEnti)(x.getItemHide())).getCodCausale(); 			
    			if (cod.trim().equals(causale.trim()))
    			{
    				return j;
    			}
    		}
    		return (-1);
    	}
    	else
    	{
    		System.out.println("ListaCausaliAltriEnti.findIndex(ModelDocument.ComboBoxDoc cmb, String causale): cmb == Null.");
    		return-1;
    	}
    }
    
    
    /**
     * @return zallavo.BQJCB102.strutture.StrCausaleAltriEnti
     * @param codEnte java.lang.String
     */
    public static StrCausaleAltriEnti getCausale(String codEnte,
    															String causale) throws IOException {
        StrCausaleAltriEnti elemento = null;
        // Both keys are trimmed; an unknown body or reason gives null rather than an exception.
        Hashtable<String, StrCausaleAltriEnti> h = getLstHCausali().get(codEnte.trim());
        if (h != null)
        {
            elemento = h.get(causale.trim());
        }
        return elemento;
    }
    /**
     * @return java.util.Hashtable
     */
    private static Hashtable<String, Hashtable<String, StrCausaleAltriEnti>> getLstHCausali() throws IOException {
        return getInstance().lstHCausali;
    }
    /**
     * @return java.util.Hashtable
     */
    private static Hashtable<String, Vector<Item>> getLstVCausali() throws IOException {
        return getInstance().lstVCausali;
    }
    /**
     * @return java.util.Vector
     * @param ente java.lang.String
     */
    public static Vector<Item> getVCausali(String ente) throws IOException {
        // Returns null for a body with no reasons in the file, so callers must handle a missing
        // combo list.
        return getLstVCausali().get(ente.trim());
    }
    
    public static synchronized void refresh() 
    {
        instance = null;
    }
    /**
     * @return java.lang.String
     */
    public static String getFileName() {
        String fileName = "";
        try {
            fileName = getInstance().getFN();
        }catch (IOException e) {
        }
        return fileName;
    }
    /**
     * @return java.lang.String
     */
    public static String getVersione()
    {
        // Falls back to "000000" when the list cannot be loaded, as getFileName falls back to ""
        // and getVersioneData to the epoch date.
        String Versione = "000000";
        try {
            Versione = getInstance().getVersion();
        }catch (IOException e) {
        }
        return Versione;
    }
    /**
     * @return java.util.Date
     */
    public static java.util.Date getVersioneData() {
        java.util.Date dataVersione = new java.util.Date(0);
        try {
            dataVersione = getInstance().getVersionDate();
        }catch (IOException e) {
        }
        return dataVersione;
    }
}
