package zallavo.BQJCB102.config;

import zallavo.BQJCB102.strutture.StrSedeTrentino;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

/**
 * Caricamento dati Sedi Covip
 * 
 */
public class ListaSediCovip extends Lista {

	/**
	 * Lazily loaded from SediCovip.cfg; refresh clears it to force a reload.
	 */
	private static ListaSediCovip instance = null;

	private Hashtable<String, StrSedeTrentino> lstSedi = null;	// Tabella HASH
	private Vector<Item> vSedi = null;				// Lista di Items(Codice - Descrizione, oggetto StrSedeTrentino)

	/**
	 * Restituisce il singleton della classe
	 * 
	 * @return istanza unica della classe
	 * @throws IOException
	 */
	private static synchronized ListaSediCovip getInstance() throws IOException {
		if (instance != null)
			return instance;
		// A failed load leaves instance null, so the next call retries.
		instance = new ListaSediCovip("SediCovip.cfg");
		return instance;
	}

	/**
	 * Costruisce la lista con le coppie Codice + Descrizione
	 * 
	 * @param fileName
	 * @throws IOException
	 */
	public ListaSediCovip(String fileName) throws IOException {
		super(fileName);
		try {
			lstSedi = new Hashtable<String, StrSedeTrentino>();
			vSedi = new Vector<Item>();
			String sbuffer = "";
			Item x = null;
			StrSedeTrentino elemento = null;
			// Any invalid line aborts the load; a duplicate code overwrites the table entry but
			// adds a second item.
			while ((sbuffer = getLine()) != null) {
				elemento = new StrSedeTrentino(sbuffer);
				if (!elemento.isCorretto())
					throw new IOException("Formato del file '" + fileName + "' non valido.");

				lstSedi.put(elemento.getCodice(), elemento);
				// Label is code and description joined by " - ".
				x = new Item(elemento.getCodice() + " - " + elemento.getDescrizione(), elemento);
				vSedi.addElement(x);
			}
		} finally {
			// Releases Lista resources even when the format check throws.
			super.releaseAll();
		}
	}

	/**
	 * Cerca l'Item della sede con il codice indicato
	 * 
	 * @param sede		codice della sede
	 * @return <code>Item</code> - elemento trovato, null se assente
	 * @throws IOException
	 */
	public static Item getItem(String sede) throws IOException {
		// Linear scan over the vector; unlike getSede the codes are not trimmed, and the first
		// match wins.
		Vector<Item> v = ListaSediCovip.getVSedi();
		
		for (int r=0; r < v.size(); r++) {
			Item elem = v.elementAt(r);
			StrSedeTrentino sedeCovip = (StrSedeTrentino)elem.getItemHide();
			// A null sede throws NullPointerException here.
			if (sede.equals(sedeCovip.getCodice()))
				return elem;
		}
		return null;
	}

	/**
	 * Trova l'indice della sede specificata
	 * 
	 * @param cmb		ComboBoxDoc del modello
	 * @param codice	codice della sede da ricercare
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
				// Each combo item must hold a StrSedeTrentino; both codes are trimmed before
				// comparing.
				cod = ((StrSedeTrentino) x.getItemHide()).getCodice();
				if (cod.trim().equals(codice.trim()))
					return j;
			}
			return -1;
		} else {
			System.out.println("ListaSediTrentino.findIndex(ModelDocument.ComboBoxDoc cmb, String codice): cmb == Null.");
			return -1;
		}
	}

	/**
	 * Restituisce la lista delle sedi
	 * 
	 * @return	<code>HashTable</code>
	 * @throws IOException
	 */
	private static Hashtable<String, StrSedeTrentino> getLstSedi() throws IOException {
		return getInstance().lstSedi;
	}

	/**
	 * Recupera una sede in base al codice
	 * 
	 * @param codSede
	 * @return StrSedeTrentino
	 * @throws IOException
	 */
	public static StrSedeTrentino getSede(String codSede) throws IOException {
		Hashtable<String, StrSedeTrentino> h = getLstSedi();
		if (h != null)
			return h.get(codSede.trim());
		else
			return null;
	}

	/**
	 * Restituisce il Vettore di Items delle sedi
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
	 * @return <code>String</code> - Nome del file della lista delle sedi Covip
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
	 * @return <code>String</code> - versione del file delle sedi Covip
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
	 * @return <code>Date</code> - data della versione del file delle sedi Covip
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
