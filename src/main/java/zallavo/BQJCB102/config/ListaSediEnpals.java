package zallavo.BQJCB102.config;

import zallavo.BQJCB102.strutture.StrSedeEnpals;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

/**
 * Caricamento dati Sedi Enpals
 * 
 */
public class ListaSediEnpals extends Lista {

	/**
	 * Lazily loaded from SediEnpals.cfg; refresh clears it to force a reload.
	 */
	private static ListaSediEnpals instance = null;

	private Hashtable<String, StrSedeEnpals> lstSedi = null;	// Tabella HASH
	private Vector<Item> vSedi = null;							// Lista di Items(Codice - Descrizione, oggetto StrSedeEnpals)

	/**
	 * Restituisce il singleton della classe
	 * 
	 * @return istanza unica della classe
	 * @throws IOException
	 */
	private static synchronized ListaSediEnpals getInstance() throws IOException {
		if (instance != null)
			return instance;
		// If loading throws, instance stays null and the next call retries.
		instance = new ListaSediEnpals("SediEnpals.cfg");
		return instance;
	}

	/**
	 * Costruisce la lista con le coppie Codice + Descrizione
	 * 
	 * @param fileName
	 * @throws IOException
	 */
	public ListaSediEnpals(String fileName) throws IOException {
		super(fileName);
		try {
			lstSedi = new Hashtable<String, StrSedeEnpals>();
			vSedi = new Vector<Item>();
			String sbuffer = "";
			Item x = null;
			StrSedeEnpals elemento = null;
			// One invalid line aborts the whole load; a duplicate code overwrites in the table but
			// is listed twice.
			while ((sbuffer = getLine()) != null) {
				elemento = new StrSedeEnpals(sbuffer);
				if (!elemento.isCorretto())
					throw new IOException("Formato del file '" + fileName + "' non valido.");

				lstSedi.put(elemento.getCodice(), elemento);
				// Label is code and description joined by " - ".
				x = new Item(elemento.getCodice() + " - " + elemento.getDescrizione(), elemento);
				vSedi.addElement(x);
			}
		} finally {
			// Releases Lista resources on success and on failure.
			super.releaseAll();
		}
	}

	/**
	 * Trova l'indice della sede specificata
	 * 
	 * @param cmb		ComboBoxDoc del modello
	 * @param codice	Codice da ricercare
	 * @return <code>int</code> - indice dell'elemento nel Vector
	 */
	public static int findIndex(ComboBoxDoc cmb, String codice) {
		int i;
		Item x;
		String cod;
		if (cmb == null)
			return -1;

		Vector<Item> v = cmb.getElencoCombo();
		if (v != null) {
			i = v.size();
			x = null;
			cod = "";
			for (int j = 0; j < i; j++) {
				x = v.elementAt(j);
				// Each combo item must hold a StrSedeEnpals; both codes are trimmed before
				// comparing.
				cod = ((StrSedeEnpals) x.getItemHide()).getCodice();
				if (cod.trim().equals(codice.trim()))
					return j;
			}
			return -1;
		} else {
			System.out.println("ListaSediEnpals.findIndex(ModelDocument.ComboBoxDoc cmb, String codice): cmb == Null.");
			return -1;
		}
	}

	/**
	 * Restituisce la lista delle sedi Enpals
	 * 
	 * @return	<code>HashTable</code>
	 * @throws IOException
	 */
	private static Hashtable<String, StrSedeEnpals> getLstSedi() throws IOException {
		return getInstance().lstSedi;
	}

	/**
	 * Recupera una sede in base al codice
	 * 
	 * @param codSede
	 * @return StrSedeEnpals
	 * @throws IOException
	 */
	public static StrSedeEnpals getSede(String codSede) throws IOException {
		Hashtable<String, StrSedeEnpals> h = getLstSedi();
		if (h != null)
			return h.get(codSede.trim());
		else
			return null;
	}

	/**
	 * Restituisce il Vettore di Items delle sedi Enpals
	 * 
	 * @return	<code>Vector</code>
	 * @throws IOException
	 */
	public static Vector<Item> getVSedi() throws IOException {
		return getInstance().vSedi;
	}

	/**
	 * Restitusce il nome del file
	 * 
	 * @return <code>String</code> - Nome del file della lista delle sedi Enpals
	 */
	public static String getFileName() {
		try {
			return getInstance().getFN();
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * Restitusce la versione del file
	 * 
	 * @return <code>String</code> - versione del file delle sedi Enpals
	 */
	public static String getVersione() {
		try {
			return getInstance().getVersion();
		} catch (IOException e) {
			// Fallback version when the file cannot be loaded.
			return "000000";
		}
	}

	/**
	 * Restitusce la data di versione del file
	 * 
	 * @return <code>Date</code> - data della versione del file delle sedi Enpals
	 */
	public static java.util.Date getVersioneData() {
		try {
			return getInstance().getVersionDate();
		} catch (IOException e) {
			// Epoch fallback when loading fails.
			return new java.util.Date(0);
		}
	}
	
	/*
	 * refresh
	 */
	public static synchronized void refresh(){
		// Reset; the next call reloads the file.
		instance = null;
	}
}
