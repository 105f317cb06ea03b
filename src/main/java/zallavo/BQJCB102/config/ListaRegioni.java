package zallavo.BQJCB102.config;

import zallavo.BQJCB102.strutture.StrRegione;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

/**
 * Caricamento dati Regioni
 * 
 */
public class ListaRegioni extends Lista {

	/**
	 * Lazily loaded from Regioni.cfg; refresh clears it to force a reload.
	 */
	private static ListaRegioni instance = null;

	private Hashtable<String, StrRegione> lstRegioni = null;	// Tabella HASH
	private Vector<Item> vRegioni = null;				// Lista di Items(Codice - Descrizione, oggetto StrRegione)

	/**
	 * Restituisce il singleton della classe
	 * 
	 * @return istanza unica della classe
	 * @throws IOException
	 */
	private static synchronized ListaRegioni getInstance() throws IOException {
		if (instance != null)
			return instance;
		// If loading throws, instance stays null and the next call retries.
		instance = new ListaRegioni("Regioni.cfg");
		return instance;
	}

	/**
	 * Costruisce la lista con le coppie Codice + Descrizione
	 * 
	 * @param fileName
	 * @throws IOException
	 */
	public ListaRegioni(String fileName) throws IOException {
		super(fileName);
		try {
			lstRegioni = new Hashtable<String, StrRegione>();
			vRegioni = new Vector<Item>();
			String sbuffer = "";
			Item x = null;
			StrRegione elemento = null;
			// A single invalid line aborts the load; a duplicate code overwrites in the table but
			// is listed twice in the vector.
			while ((sbuffer = getLine()) != null) {
				elemento = new StrRegione(sbuffer);
				if (!elemento.isCorretto())
					throw new IOException("Formato del file '" + fileName + "' non valido.");

				lstRegioni.put(elemento.getCodice(), elemento);
				// Label is code and description, e.g. "01 - Piemonte" for code 01.
				x = new Item(elemento.getCodice() + " - " + elemento.getDescrizione(), elemento);
				vRegioni.addElement(x);
			}
		} finally {
			// Releases Lista resources on both success and failure.
			super.releaseAll();
		}
	}

	/**
	 * Trova l'indice della regione specificata
	 * 
	 * @param cmb		ComboBoxDoc del modello
	 * @param codice	codice della regione da ricercare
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
				// Every item must hold a StrRegione, or a ClassCastException is thrown; both sides
				// are trimmed before comparing.
				cod = ((StrRegione) x.getItemHide()).getCodice();
				if (cod.trim().equals(codice.trim()))
					return j;
			}
			return -1;
		} else {
			System.out.println("ListaRegioni.findIndex(ModelDocument.ComboBoxDoc cmb, String codice): cmb == Null.");
			return -1;
		}
	}

	/**
	 * Restituisce la lista Regioni
	 * 
	 * @return	<code>HashTable</code>
	 * @throws IOException
	 */
	private static Hashtable<String, StrRegione> getLstRegioni() throws IOException {
		return getInstance().lstRegioni;
	}

	/**
	 * Recupera una regione in base al codice
	 * 
	 * @param codRegione
	 * @return StrRegione
	 * @throws IOException
	 */
	public static StrRegione getRegione(String codRegione) throws IOException {
		Hashtable<String, StrRegione> h = getLstRegioni();
		if (h != null)
			return h.get(codRegione.trim());
		else
			return null;
	}

	/**
	 * Restituisce il Vettore di Items delle regioni
	 * 
	 * @return	<code>Vector</code>
	 * @throws IOException
	 */
	public static Vector<Item> getVRegioni() throws IOException {
		return getInstance().vRegioni;
	}

	/**
	 * Restitusce il nome del file
	 * 
	 * @return <code>String</code> - Nome del file della lista regioni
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
	 * @return <code>String</code> - versione del file della lista Regioni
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
	 * @return <code>Date</code> - data della versione del file della lista Regioni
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
