package zallavo.BQJCB102.config;

import zallavo.BQJCB102.strutture.StrEnte;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

/**
 * Caricamento dati Enti tipo Trentino
 * 
 */
public class ListaEntiT3 extends Lista {

	/**
	 * Lazily built on first use by getInstance and dropped by refresh; the next call then reloads
	 * the file.
	 */
	private static ListaEntiT3 instance = null;

	private Hashtable<String, StrEnte> lstHEnti = null;	// Tabella HASH
	private Vector<Item> lstVEnti = null;				// Lista di Items(Descrizione, oggetto StrEnte)

	/**
	 * Restituisce il singleton della classe
	 * 
	 * @return istanza unica della classe
	 * @throws IOException
	 */
	private static synchronized ListaEntiT3 getInstance() throws IOException {
		if (instance != null)
			return instance;
		// If the constructor throws, instance stays null, so every later call retries the load and
		// throws again.
		instance = new ListaEntiT3("ListaEntiT3.cfg");
		return instance;
	}

	/**
	 * Costruisce la lista con le coppie Codice + Descrizione
	 * 
	 * @param fileName
	 * @throws IOException
	 */
	public ListaEntiT3(String fileName) throws IOException {
		super(fileName);
		try {
			lstHEnti = new Hashtable<String, StrEnte>();
			lstVEnti = new Vector<Item>();
			String sbuffer = "";
			StrEnte elemento = null;
			// Every line must parse; the first invalid one aborts the load with an IOException and
			// nothing is cached.
			while ((sbuffer = getLine()) != null) {
				elemento = new StrEnte(sbuffer);
				if (!elemento.isCorretto())
					throw new IOException("Formato del file '" + fileName + "' non valido.");

				// A duplicate code replaces the earlier entry in the table, while the vector keeps
				// both items.
				lstHEnti.put(elemento.getCodice(), elemento);
				lstVEnti.addElement(new Item(elemento.getDescrizione(), elemento));
			}
		} finally {
			// Runs on success and on failure, so resources held by Lista are released even when
			// the format check throws.
			super.releaseAll();
		}
	}

	/**
	 * Trova l'indice dell'ente specificato
	 * 
	 * @param cmb		ComboBoxDoc del modello
	 * @param ente		codice dell'ente da ricercare
	 * @return <code>int</code> - indice dell'elemento nel Vector
	 */
	public static int findIndex(ComboBoxDoc cmb, String ente) {
		int i;
		String cod;
		Item x;
		if (cmb == null)
			return -1;

		Vector<Item> v = cmb.getElencoCombo();
		if (v != null) {
			i = v.size();
			x = null;
			cod = "";
			for (int j = 0; j < i; j++) {
				x = v.elementAt(j);
				Object hide = x.getItemHide();
				// Stops at the first item that does not hold a StrEnte, even if a later item would
				// match.
				if (! (hide instanceof StrEnte)) {
					System.out.println("ListaEntiT3.findIndex(ModelDocument.ComboBoxDoc cmb, String causale): L'oggetto ComboBoxDoc non contiene oggetti di tipo StrEnte.");
					return -1;
				}
				cod = ((StrEnte)hide).getCodice();
				// Exact comparison with no trim, unlike most other lists; a null ente simply never
				// matches.
				if (cod.equals(ente))
					return j;
			}
			return -1;
		} else {
			System.out.println("ListaEntiT3.findIndex(ModelDocument.ComboBoxDoc cmb, String causale): cmb == Null.");
			return -1;
		}
	}

	/**
	 * Recupera un ente in base al codice
	 * 
	 * @param codEnte
	 * @return StrEnte
	 * @throws IOException
	 */
	public static StrEnte getEnte(String codEnte) throws IOException {
		Hashtable<String, StrEnte> h = getLstHEnti();
		if (h != null)
			return h.get(codEnte.trim());
		else
			return null;
	}

	/**
	 * Restituisce La lista degli Enti
	 * 
	 * @return HashTable
	 * @throws IOException
	 */
	private static Hashtable<String, StrEnte> getLstHEnti() throws IOException {
		return (getInstance().lstHEnti);
	}

	/**
	 * Restituisce il Vettore di Enti
	 * 
	 * @return	Vector
	 * @throws IOException
	 */
	public static Vector<Item> getVEnti() throws IOException {
		return (getInstance().lstVEnti);
	}

	/**
	 * Restitusce il nome del file
	 * 
	 * @return <code>String</code> - Nome del file con la lista di Enti Trentino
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
	 * @return <code>String</code> - versione del file
	 */
	public static String getVersione() {
		try {
			return getInstance().getVersion();
		} catch (IOException e) {
			// Fallback version string when the file cannot be loaded.
			return "000000";
		}
	}

	/**
	 * Restitusce la data di versione del file
	 * 
	 * @return <code>Date</code> data della versione del file
	 */
	public static java.util.Date getVersioneData() {
		try {
			return getInstance().getVersionDate();
		} catch (IOException e) {
			// Fallback date is the epoch when the file cannot be loaded.
			return new java.util.Date(0);
		}
	}
	
	/*
	 * refresh
	 */
	public static synchronized void refresh(){
		// Synchronized with getInstance: the next call reloads the file.
		instance = null;
	}
}
