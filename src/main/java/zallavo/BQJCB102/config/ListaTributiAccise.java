package zallavo.BQJCB102.config;

import zallavo.BQJCB102.strutture.StrTributoAccise;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

/**
 * This is the class ListaTributiAccise.
 * 
 */
public class ListaTributiAccise extends Lista {

	/**
	 * Istanza unica della lista.
	 */
	private static ListaTributiAccise instance = null;

	/**
	 * Tributi per codice ente e codice tributo.
	 */
	private Hashtable<String, Hashtable<String, StrTributoAccise>> lstHTributi = null;

	/**
	 * Elementi di combo dei tributi per codice ente.
	 */
	private Hashtable<String, Vector<Item>> lstVTributi = null;

	/**
	 * Tributi crediti PA per codice ente e codice tributo.
	 */
	private Hashtable<String, Hashtable<String, StrTributoAccise>> lstHTribCredPA = null;

	/**
	 * Elementi di combo dei tributi crediti PA per codice ente.
	 */
	private Hashtable<String, Vector<Item>> lstVTribCredPA = null;

	/**
	 * Crea a new lista tributi accise object.
	 * 
	 * @param fileName
	 *            (String)
	 * @exception IOException
	 */
	public ListaTributiAccise(String fileName) throws IOException {
		// Every row must parse; a single bad row aborts the whole load with IOException.
		super(fileName);
		try {
			this.lstHTributi = new Hashtable<String, Hashtable<String, StrTributoAccise>>();
			this.lstVTributi = new Hashtable<String, Vector<Item>>();
			this.lstHTribCredPA = new Hashtable<String, Hashtable<String, StrTributoAccise>>();
			this.lstVTribCredPA = new Hashtable<String, Vector<Item>>();
			String sbuffer = "";
			StrTributoAccise elemento = null;
			while ((sbuffer = this.getLine()) != null) {
				Hashtable<String, StrTributoAccise> lstH = null;
				Vector<Item> lstV = null;
				elemento = new StrTributoAccise(sbuffer);
				if (!elemento.isCorretto()) {
					throw new IOException("Formato del file '" + fileName + "' non valido.");
				}
				// The same Item is put in the general list and, when flagged, in the PA credits
				// list, so both lists share one object.
				Item item = new Item(elemento.getCodTributo() + " - " + elemento.getDescrizTributo(), elemento);
				// Tables are nested by trimmed entity code, then by trimmed tribute code; inner
				// tables and lists are created on first row for an entity.
				lstH = this.lstHTributi.get(elemento.getCodiceEnte().trim());
				if (lstH == null) {
					lstH = new Hashtable<String, StrTributoAccise>();
					this.lstHTributi.put(elemento.getCodiceEnte().trim(), lstH);
				}
				// A repeated tribute code under the same entity replaces the earlier row in the
				// table, while the list keeps both.
				lstH.put(elemento.getCodTributo().trim(), elemento);
				lstV = this.lstVTributi.get(elemento.getCodiceEnte().trim());
				if (lstV == null) {
					lstV = new Vector<Item>();
					this.lstVTributi.put(elemento.getCodiceEnte().trim(), lstV);
				}
				lstV.addElement(item);
				// Only the exact value "S" marks a PA credits row; "s" or " S" does not, and a
				// null flag throws.
				if (elemento.getCreditiPA().equals("S")) {
					lstH = this.lstHTribCredPA
							.get(elemento.getCodiceEnte().trim());
					if (lstH == null) {
						lstH = new Hashtable<String, StrTributoAccise>();
						this.lstHTribCredPA.put(elemento.getCodiceEnte().trim(), lstH);
					}
					lstH.put(elemento.getCodTributo().trim(), elemento);
					lstV = this.lstVTribCredPA.get(elemento.getCodiceEnte().trim());
					if (lstV == null) {
						lstV = new Vector<Item>();
						this.lstVTribCredPA.put(elemento.getCodiceEnte().trim(), lstV);
					}
					lstV.addElement(item);
				}
			}
		} finally {
			// Releases the file whether the load finished or stopped on a bad row.
			super.releaseAll();
		}
	}

	/**
	 * Ottiene instance.
	 * 
	 * @return ListaTributiAccise
	 * @exception IOException
	 */
	private static synchronized ListaTributiAccise getInstance() throws IOException {
		if (instance != null) {
			return instance;
		}
		// Loaded lazily once; after a failed load instance stays null and the next call retries.
		instance = new ListaTributiAccise("TributiAccise.cfg");
		return instance;
	}

	/**
	 * Trova index.
	 * 
	 * @param cmb
	 *            (ComboBoxDoc)
	 * @param codice
	 *            (String)
	 * @return int
	 */
	public static int findIndex(ComboBoxDoc cmb, String codice) {
		if (cmb == null) {
			return -1;
		}
		Vector<Item> v = cmb.getElencoCombo();
		if (v != null) {
			int i = v.size();
			Item x = null;
			String cod = "";
			for (int j = 0; j < i; j++) {
				x = v.elementAt(j);
				// Matches on tribute code only, so the combo must hold rows of one entity for the
				// index to be unambiguous.
				cod = ((StrTributoAccise) x.getItemHide()).getCodTributo();
				if (cod.trim().equals(codice.trim())) {
					return j;
				}
			}
		} else {
			System.out
					.println("ListaTributiAccise.findIndex(ModelDocument.ComboBoxDoc cmb, String codice): cmb == null.");
			return -1;
		}
		return -1;
	}

	/**
	 * Ottiene lst tributi.
	 * 
	 * @param CodEnte
	 *            (String)
	 * @return Hashtable<String, StrTributoAccise>
	 * @exception IOException
	 */
	private static Hashtable<String, StrTributoAccise> getLstTributi(String CodEnte) throws IOException {
		// Returns null for an entity with no rows; callers check for that.
		return getInstance().lstHTributi.get(CodEnte.trim());
	}

	/**
	 * Ottiene tributo.
	 * 
	 * @param CodEnte
	 *            (String)
	 * @param codTributo
	 *            (String)
	 * @return StrTributoAccise
	 * @exception IOException
	 */
	public static StrTributoAccise getTributo(String CodEnte, String codTributo) throws IOException {
		Hashtable<String, StrTributoAccise> h = getLstTributi(CodEnte);
		if (h != null) {
			return h.get(codTributo.trim());
		}
		return null;
	}

	/**
	 * Ottiene lst trib cred pa.
	 * 
	 * @param CodEnte
	 *            (String)
	 * @return Hashtable<String, StrTributoAccise>
	 * @exception IOException
	 */
	private static Hashtable<String, StrTributoAccise> getLstTribCredPA(String CodEnte) throws IOException {
		return getInstance().lstHTribCredPA.get(CodEnte.trim());
	}

	/**
	 * Ottiene tributo crediti pa.
	 * 
	 * @param CodEnte
	 *            (String)
	 * @param codTributo
	 *            (String)
	 * @return StrTributoAccise
	 * @exception IOException
	 */
	public static StrTributoAccise getTributoCreditiPA(String CodEnte, String codTributo) throws IOException {
		Hashtable<String, StrTributoAccise> h = getLstTribCredPA(CodEnte);
		if (h != null) {
			return h.get(codTributo.trim());
		}
		return null;
	}

	/**
	 * Ottiene vtributi.
	 * 
	 * @param CodEnte
	 *            (String)
	 * @return Vector<Item>
	 * @exception IOException
	 */
	public static Vector<Item> getVTributi(String CodEnte) throws IOException {
		// Null, not an empty list, when the entity has no tributes.
		return getInstance().lstVTributi.get(CodEnte.trim());
	}

	/**
	 * Ottiene vtrib cred pa.
	 * 
	 * @param CodEnte
	 *            (String)
	 * @return Vector<Item>
	 * @exception IOException
	 */
	public static Vector<Item> getVTribCredPA(String CodEnte) throws IOException {
		// Null when the entity has no tribute flagged for PA credits.
		return getInstance().lstVTribCredPA.get(CodEnte.trim());
	}

	/**
	 * Ottiene file name.
	 * 
	 * @return String. Il nome del file di configurazione utilizzato.
	 */
	public static String getFileName() {
		try {
			return getInstance().getFN();
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * Ottiene versione.
	 * 
	 * @return String. La versione del file di configurazione utilizzato.
	 */
	public static String getVersione() {
		try {
			return getInstance().getVersion();
		} catch (IOException e) {
			return "000000";
		}
	}

	/**
	 * Ottiene versione data.
	 * 
	 * @return Date. La versione del file di configurazione utilizzato.
	 */
	public static Date getVersioneData() {
		try {
			return getInstance().getVersionDate();
		} catch (IOException e) {
			return new Date(0);
		}
	}

	/**
	 * Refresh.
	 */
	public static synchronized void refresh() {
		// Only clears the reference; the next access rereads the file.
		instance = null;
	}

}
