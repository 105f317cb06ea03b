package zallavo.BQJCB102.config;

import zallavo.BQJCB102.strutture.StrTributoEntiLoc;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

/**
 * This is the class ListaTributiEntiLocali.
 * 
 * 
 */
public class ListaTributiEntiLocali extends Lista {

	/**
	 * Istanza unica della lista.
	 */
	private static ListaTributiEntiLocali instance = null;

	/**
	 * Tributi per codice tributo.
	 */
	private Hashtable<String, StrTributoEntiLoc> lstTributi = null;

	/**
	 * Tributi crediti PA per codice tributo.
	 */
	private Hashtable<String, StrTributoEntiLoc> lstTribCredPA = null;

	/**
	 * Tributi come elementi di combo.
	 */
	private Vector<Item> vTributi = null;

	/**
	 * Tributi ICI, IMU, IMIS, TARES e TASI come elementi di combo.
	 */
	private Vector<Item> vTributiICI = null;

	/**
	 * Tributi crediti PA come elementi di combo.
	 */
	private Vector<Item> vTribCredPA = null;

	/**
	 * Crea a new lista tributi enti locali object.
	 * 
	 * @param fileName
	 *            (String)
	 * @exception IOException
	 */
	public ListaTributiEntiLocali(String fileName) throws IOException {
		// A row that fails validation aborts the whole load with IOException.
		super(fileName);
		try {
			this.lstTributi = new Hashtable<String, StrTributoEntiLoc>();
			this.vTributi = new Vector<Item>();
			this.lstTribCredPA = new Hashtable<String, StrTributoEntiLoc>();
			this.vTribCredPA = new Vector<Item>();
			this.vTributiICI = new Vector<Item>();
			String sbuffer = "";
			StrTributoEntiLoc elemento = null;
			Item t = null;
			while ((sbuffer = this.getLine()) != null) {
				elemento = new StrTributoEntiLoc(sbuffer);
				if (!elemento.isCorretto()) {
					throw new IOException("Formato del file '" + fileName + "' non valido.");
				}
				// The label is code then description, e.g. "3914 - Imu terreni", with the row as
				// hidden value.
				t = new Item(elemento.getCodTributo() + " - " + elemento.getDescrizTributo(), elemento);
				// A row enters the PA credits set if either the flag "1" or the value "S" is set;
				// both checks are exact matches.
				if (elemento.getFlagCompen().equals("1") || elemento.getCreditiPA().equals("S")) {
					this.lstTribCredPA.put(elemento.getCodTributo(), elemento);
					this.vTribCredPA.addElement(t);
				}
				// Keyed by the code as read, untrimmed, while getTributo trims its argument.
				this.lstTributi.put(elemento.getCodTributo(), elemento);
				this.vTributi.addElement(t);
				// The macro code must match one of these five exactly; these rows also stay in the
				// full list.
				if ((elemento.getCodMacroTributo().equals("ICI")) || (elemento.getCodMacroTributo().equals("IMU"))
						|| (elemento.getCodMacroTributo().equals("IMIS"))
						|| (elemento.getCodMacroTributo().equals("TARES"))
						|| (elemento.getCodMacroTributo().equals("TASI"))) {
					this.vTributiICI.addElement(t);
				}
			}
		} finally {
			// Releases the file also when a bad row throws.
			super.releaseAll();
		}
	}

	/**
	 * Ottiene instance.
	 * 
	 * @return ListaTributiEntiLocali
	 * @exception IOException
	 */
	private static synchronized ListaTributiEntiLocali getInstance() throws IOException {
		if (instance != null) {
			return instance;
		}
		// Built once on first use; a failed load leaves instance null so a later call retries.
		instance = new ListaTributiEntiLocali("TributiEntiLocali.cfg");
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
				cod = ((StrTributoEntiLoc) x.getItemHide()).getCodTributo();
				if (cod.trim().equals(codice.trim())) {
					return j;
				}
			}
		} else {
			System.out
					.println("ListaTributiEntiLocali.findIndex(ModelDocument.ComboBoxDoc cmb, String codice): cmb == null.");
			return -1;
		}
		return -1;
	}

	/**
	 * Ottiene item tributo.
	 * 
	 * @param codTributo
	 *            (String)
	 * @return Item
	 * @exception IOException
	 */
	public static Item getItemTributo(String codTributo) throws IOException {
		Vector<Item> v = getVTributi();
		Item elem;
		for (int r = 0; r < v.size(); r++) {
			elem = v.elementAt(r);
			StrTributoEntiLoc t = (StrTributoEntiLoc) elem.getItemHide();
			// Exact comparison without trimming, unlike getTributo and findIndex.
			if (codTributo.equals(t.getCodTributo()))
				return elem;
		}
		return null;
	}

	/**
	 * Ottiene lst tributi.
	 * 
	 * @return Hashtable<String, StrTributoEntiLoc>
	 * @exception IOException
	 */
	private static Hashtable<String, StrTributoEntiLoc> getLstTributi() throws IOException {
		return getInstance().lstTributi;
	}

	/**
	 * Ottiene tributo.
	 * 
	 * @param codTributo
	 *            (String)
	 * @return StrTributoEntiLoc
	 * @exception IOException
	 */
	public static StrTributoEntiLoc getTributo(String codTributo) throws IOException {
		Hashtable<String, StrTributoEntiLoc> h = getLstTributi();
		if (h != null) {
			return h.get(codTributo.trim());
		}
		return null;
	}

	/**
	 * Ottiene lst trib cred pa.
	 * 
	 * @return Hashtable<String, StrTributoEntiLoc>
	 * @exception IOException
	 */
	private static Hashtable<String, StrTributoEntiLoc> getLstTribCredPA() throws IOException {
		return getInstance().lstTribCredPA;
	}

	/**
	 * Ottiene tributo crediti pa.
	 * 
	 * @param codTributo
	 *            (String)
	 * @return StrTributoEntiLoc
	 * @exception IOException
	 */
	public static StrTributoEntiLoc getTributoCreditiPA(String codTributo) throws IOException {
		Hashtable<String, StrTributoEntiLoc> h = getLstTribCredPA();
		if (h != null) {
			return h.get(codTributo.trim());
		}
		return null;
	}

	/**
	 * Ottiene vtributi.
	 * 
	 * @return Vector<Item>
	 * @exception IOException
	 */
	public static Vector<Item> getVTributi() throws IOException {
		return getInstance().vTributi;
	}

	/**
	 * Ottiene vtributi ici.
	 * 
	 * @return Vector<Item>
	 * @exception IOException
	 */
	public static Vector<Item> getVTributiICI() throws IOException {
		return getInstance().vTributiICI;
	}

	/**
	 * Ottiene vtrib cred pa.
	 * 
	 * @return Vector<Item>
	 * @exception IOException
	 */
	public static Vector<Item> getVTribCredPA() throws IOException {
		return getInstance().vTribCredPA;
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
		// Drops the cached list only; the file is read again on next access.
		instance = null;
	}

}
