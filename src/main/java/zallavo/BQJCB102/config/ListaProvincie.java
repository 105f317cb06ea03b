package zallavo.BQJCB102.config;

import zallavo.BQJCB102.strutture.StrProvincia;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

/**
 * Caricamento dati Province
 * 
 */
public class ListaProvincie extends Lista {

	/**
	 * Lazily built singleton; refresh clears it so the next access reloads ListaProvince.cfg.
	 */
	private static ListaProvincie instance = null;

	private Hashtable<String, StrProvincia> hProvNasc = null;		// Tabella HASH delle provincie di nascita
	private Hashtable<String, StrProvincia> hProvResid = null;	// Tabella HASH delle provincie di residenza
	private Hashtable<String, StrProvincia> hProvEntiLoc = null;	// Tabella HASH delle provincie di enti locali
	private Hashtable<String, StrProvincia> hProvRisco = null;	// Tabella HASH delle provincie di riscossione

	private Vector<Item> vProvNasc = null;		// Lista di Items(Descrizione, oggetto StrProvincia) di Nascita
	private Vector<Item> vProvResid = null;		// Lista di Items(Descrizione, oggetto StrProvincia) di Residenza
	private Vector<Item> vProvEntiLoc = null;	// Lista di Items(Descrizione, oggetto StrProvincia) di Enti Locali
	private Vector<Item> vProvRisco = null;		// Lista di Items(Descrizione, oggetto StrProvincia) di Riscossione

	/**
	 * Codes wrapped in brackets and concatenated, e.g. rows RM and MI give "[RM][MI]", so a caller
	 * can test membership with indexOf("[RM]").
	 */
	private String strProvRisco = "";			// Stringa con tutte le provincie(sigle) di riscossione

	/**
	 * Restituisce il singleton della classe
	 * 
	 * @return istanza unica della classe
	 * @throws IOException
	 */
	private static synchronized ListaProvincie getInstance() throws IOException {
		if (instance != null)
			return instance;
		// A failed load leaves instance null, so each later call reads the file again.
		instance = new ListaProvincie("ListaProvince.cfg");
		return instance;
	}

	/**
	 * Costruisce la lista con le coppie siglaProvincia + Descrizione
	 * 
	 * @param fileName
	 * @throws IOException
	 */
	public ListaProvincie(String fileName) throws IOException {
		super(fileName);
		try {
			hProvNasc = new Hashtable<String, StrProvincia>();
			hProvResid = new Hashtable<String, StrProvincia>();
			hProvEntiLoc = new Hashtable<String, StrProvincia>();
			hProvRisco = new Hashtable<String, StrProvincia>();

			vProvNasc = new Vector<Item>();
			vProvResid = new Vector<Item>();
			// Elemento vuoto iniziale nella lista di residenza
			StrProvincia el = new StrProvincia();
			el.setCodice("");
			el.setDescrizione("");
			vProvResid.add(new Item("",el));

			vProvEntiLoc = new Vector<Item>();
			vProvRisco = new Vector<Item>();

			strProvRisco = "";

			String sbuffer = "";
			Item x = null;
			StrProvincia elemento = null;

			// Any invalid line aborts the whole load; a duplicate code overwrites the table entry
			// but adds another vector item.
			while ((sbuffer = getLine()) != null) {
				elemento = new StrProvincia(sbuffer);
				if (!elemento.isCorretto())
					throw new IOException("Formato del file '" + fileName + "' non valido.");

				// One Item is shared by every vector the province is added to.
				x = new Item(elemento.getDescrizione(), elemento);

				if (elemento.isNascitaRiscossione()) {
					// indexOf is a substring test: PS and FO are kept out of residence only, yet
					// still go to collection and birth. A code such as "S" or "PS],[FO" would also
					// match.
					if ("[PS],[FO]".indexOf(elemento.getCodice()) == -1) {
						hProvResid.put(elemento.getCodice(), elemento);
						vProvResid.addElement(x);
					}
					strProvRisco = strProvRisco.concat("[" + elemento.getCodice() + "]");
					hProvRisco.put(elemento.getCodice(), elemento);
					vProvRisco.addElement(x);
					hProvNasc.put(elemento.getCodice(), elemento);
					vProvNasc.addElement(x);
				}
				// Independent of the previous flag: a province can belong to both groups or to
				// neither.
				if (elemento.isCamereCommercio()) {
					hProvEntiLoc.put(elemento.getCodice(), elemento);
					vProvEntiLoc.addElement(x);
				}
			}

			// Provincie estere
			elemento = new StrProvincia("FU;Fiume;");
			x = new Item("* Fiume", elemento);
			hProvNasc.put(elemento.getCodice(), elemento);
			vProvNasc.addElement(x);

			elemento = new StrProvincia("PL;Pola;");
			x = new Item("* Pola", elemento);
			hProvNasc.put(elemento.getCodice(), elemento);
			vProvNasc.addElement(x);

			elemento = new StrProvincia("ZA;Zara;");
			x = new Item("* Zara", elemento);
			hProvNasc.put(elemento.getCodice(), elemento);
			vProvNasc.addElement(x);

			// "EE" is the only fixed entry also added to residence, where it sits after all file
			// rows.
			elemento = new StrProvincia("EE;Stato Estero;");
			x = new Item("** Stato Estero **", elemento);
			hProvNasc.put(elemento.getCodice(), elemento);
			vProvNasc.addElement(x);

			hProvResid.put(elemento.getCodice(), elemento);
			vProvResid.addElement(x);

		} finally {
			// Always runs, so Lista resources are released even when a format error is thrown.
			super.releaseAll();
		}
	}

	/**
	 * Trova l'indice della provincia specificata cercando per sigla
	 * 
	 * @param cmb		ComboBoxDoc del modello
	 * @param sigla		Sigla della provincia da cercare
	 * @return <code>int</code> - indice dell'elemento nel Vector
	 */
	public static int findIndex(ComboBoxDoc cmb, String sigla) {
		int i;
		Item x;
		String sg;
		if (cmb == null)
			return -1;

		Vector<Item> v = cmb.getElencoCombo();
		if (v != null) {
			i = v.size();
			x = null;
			sg = "";
			for (int j = 0; j < i; j++) {
				x = v.elementAt(j);
				// Assumes every combo item holds a StrProvincia; other types throw
				// ClassCastException. A null sigla throws NullPointerException.
				sg = ((StrProvincia) x.getItemHide()).getCodice();
				if (sg.trim().equals(sigla.trim()))
					return j;
			}
			return -1;
		} else {
			System.out.println("ListaProvincie.findIndex(ModelDocument.ComboBoxDoc cmb, String sigla): cmb == Null.");
			return -1;
		}
	}

	/**
	 * Restituisce La lista delle provincie di Nascita
	 * 
	 * @return	<code>HashTable</code> Elenco provincie di nascita
	 * @throws IOException
	 */
	private static Hashtable<String, StrProvincia> getLstProvNasc() throws IOException {
		return (getInstance().hProvNasc);
	}

	/**
	 * Restituisce La lista delle provincie di Residenza
	 * 
	 * @return	<code>HashTable</code> Elenco provincie di residenza
	 * @throws IOException
	 */
	private static Hashtable<String, StrProvincia> getLstProvResid() throws IOException {
		return (getInstance().hProvResid);
	}

	/**
	 * Restituisce La lista delle provincie di riscossione
	 * 
	 * @return	<code>HashTable</code> Elenco provincie di riscossione
	 * @throws IOException
	 */
	private static Hashtable<String, StrProvincia> getLstProvRisco() throws IOException {
		return (getInstance().hProvRisco);
	}

	/**
	 * Restituisce La lista delle provincie di Enti Locali
	 * 
	 * @return <code>HashTable</code> Elenco provincie di enti locali
	 * @throws IOException
	 */
	private static Hashtable<String, StrProvincia> getLstProvEntiLoc() throws IOException {
		return (getInstance().hProvEntiLoc);
	}

	/**
	 * Recupera una provincia di nascita in base alla sigla
	 * 
	 * @param sigla
	 * @return StrProvincia
	 * @throws IOException
	 */
	public static StrProvincia getProvNasc(String sigla) throws IOException {
		// The table is fetched twice; the second call sees the same instance unless refresh runs
		// in between.
		if (getLstProvNasc() == null)
			return null;
		// Trimmed lookup, so " RM" finds "RM"; a null sigla throws NullPointerException.
		return getLstProvNasc().get(sigla.trim());
	}

	/**
	 * Recupera una provincia di residenza in base alla sigla
	 * 
	 * @param sigla
	 * @return StrProvincia
	 * @throws IOException
	 */
	public static StrProvincia getProvResid(String sigla) throws IOException {
		if (getLstProvResid() == null)
			return null;
		return getLstProvResid().get(sigla.trim());
	}

	/**
	 * Recupera una provincia di riscossione in base alla sigla
	 * 
	 * @param sigla
	 * @return StrProvincia
	 * @throws IOException
	 */
	public static StrProvincia getProvRisco(String sigla) throws IOException {
		if (getLstProvRisco() == null)
			return null;
		return getLstProvRisco().get(sigla.trim());
	}

	/**
	 * Recupera una provincia di Enti Locali in base alla sigla
	 * 
	 * @param sigla
	 * @return StrProvincia
	 * @throws IOException
	 */
	public static StrProvincia getProvEntiLoc(String sigla) throws IOException {
		if (getLstProvEntiLoc() == null)
			return null;
		return getLstProvEntiLoc().get(sigla.trim());
	}

	/**
	 * Metodo per recuperare la stringa con le sigle di propvincie con riscossione
	 * 
	 * @return <code>String</code>
	 * @throws IOException 
	 */
	public static String getStrProvRisco() throws IOException {
		// Holds collection provinces only, including PS and FO, and never the fixed foreign
		// entries.
		return getInstance().strProvRisco;
	}

	/**
	 * Restituisce i dati per le ComboBox delle provincie di nascita
	 * 
	 * @return	<code>Vector</code>
	 * @throws IOException
	 */
	public static Vector<Item> getVProvNasc() throws IOException {
		return (getInstance().vProvNasc);
	}

	/**
	 * Restituisce i dati per la ComboBox provincie di residenza
	 * 
	 * @return	<code>Vector</code>	Elenco (Item) delle provincie per la ComboBox di residenza
	 * @throws IOException
	 */
	public static Vector<Item> getVProvResid() throws IOException {
		return (getInstance().vProvResid);
	}

	/**
	 * Restituisce i dati per la ComboBox provincie di riscossione
	 * 
	 * @return	<code>Vector</code>	Elenco (Item) delle provincie per la ComboBox di riscossione
	 * @throws IOException
	 */
	public static Vector<Item> getVProvRisco() throws IOException {
		return (getInstance().vProvRisco);
	}

	/**
	 * Restituisce i dati per la ComboBox delle provincie di Enti locali
	 * 
	 * @return	<code>Vector</code>	Elenco (Item) delle provincie per la ComboBox degli enti locali
	 * @throws IOException
	 */
	public static Vector<Item> getVProvEntiLoc() throws IOException {
		return (getInstance().vProvEntiLoc);
	}

	/**
	 * Restitusce il nome del file
	 * 
	 * @return <code>String</code> - Nome del file con la lista delle Provincie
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
	 * @return <code>String</code> - versione del file della lista Provicie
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
	 * @return <code>Date</code> - data della versione del file della lista Provicie
	 */
	public static java.util.Date getVersioneData() {
		try {
			return getInstance().getVersionDate();
		} catch (IOException e) {
			// Epoch date used as the fallback when loading fails.
			return new java.util.Date(0);
		}
	}
	
	/*
	 * refresh
	 */
	public static synchronized void refresh(){
		// Reset; the next getter reloads the file.
		instance = null;
	}
}
