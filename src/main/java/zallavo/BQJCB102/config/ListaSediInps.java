package zallavo.BQJCB102.config;

import zallavo.BQJCB102.strutture.StrSedeInps;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

/**
 * This is the class ListaSediInps.
 * 
 */
public class ListaSediInps extends Lista {

	/**
	 * Istanza unica della lista.
	 */
	private static ListaSediInps instance = null;

	/**
	 * Sedi indicizzate per codice.
	 */
	private Hashtable<String, StrSedeInps> lstSedi = null;

	/**
	 * Sedi come elementi di combo.
	 */
	private Vector<Item> vSedi = null;

	/**
	 * Crea a new lista sedi inps object.
	 * 
	 * @param fileName
	 *            (String)
	 * @exception IOException
	 */
	public ListaSediInps(String fileName) throws IOException {
		// The superclass opens the file; every line read after it must parse, or construction
		// fails with IOException and nothing is kept.
		super(fileName);
		try {
			this.lstSedi = new Hashtable<String, StrSedeInps>();
			this.vSedi = new Vector<Item>();
			String sbuffer = "";
			Item x = null;
			StrSedeInps elemento = null;
			// The loop ends when getLine returns null; an empty file gives an empty table and an
			// empty combo list.
			while ((sbuffer = this.getLine()) != null) {
				elemento = new StrSedeInps(sbuffer);
				if (!elemento.isCorretto()) {
					throw new IOException("Formato del file '" + fileName + "' non valido.");
				}
				// A repeated code replaces the earlier entry in the table, but both rows stay in
				// the combo list.
				this.lstSedi.put(elemento.getCodice(), elemento);
				// The label shows description then code, e.g. "Roma (7000)", and the row itself is
				// kept as the hidden value.
				x = new Item(elemento.getDescrizione() + " (" + elemento.getCodice() + ")", elemento);
				this.vSedi.addElement(x);
			}
		} finally {
			// Runs on success and on a bad row alike, so the file is released before the exception
			// leaves.
			super.releaseAll();
		}
	}

	/**
	 * Ottiene instance.
	 * 
	 * @return ListaSediInps
	 * @exception IOException
	 */
	private static synchronized ListaSediInps getInstance() throws IOException {
		if (instance != null) {
			return instance;
		}
		// Loaded once on first use; a failed load leaves instance null, so the next call tries
		// again.
		instance = new ListaSediInps("SediInps.cfg");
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
				// Assumes every combo element carries a StrSedeInps as its hidden value; any other
				// type fails the cast.
				cod = ((StrSedeInps) x.getItemHide()).getCodice();
				// Both sides are trimmed, so "7000 " matches "7000"; a null codice throws.
				if (cod.trim().equals(codice.trim())) {
					return j;
				}
			}
		} else {
			System.out.println("ListaSediInps.findIndex(ModelDocument.ComboBoxDoc cmb, String codice): cmb == Null.");
			return -1;
		}
		return -1;
	}

	/**
	 * Ottiene item.
	 * 
	 * @param codice
	 *            (String)
	 * @return Item
	 * @exception IOException
	 */
	public static Item getItem(String codice) throws IOException {
		Vector<Item> v = getVSedi();
		Item elem;
		for (int r = 0; r < v.size(); r++) {
			elem = v.elementAt(r);
			StrSedeInps s = (StrSedeInps) elem.getItemHide();
			// Unlike findIndex, this compares without trimming, so padded codes do not match.
			if (codice.equals(s.getCodice())) {
				return elem;
			}
		}
		return null;
	}

	/**
	 * Ottiene lst sedi.
	 * 
	 * @return Hashtable<String, StrSedeInps>
	 * @exception IOException
	 */
	private static Hashtable<String, StrSedeInps> getLstSedi() throws IOException {
		return getInstance().lstSedi;
	}

	/**
	 * Ottiene sede.
	 * 
	 * @param codSede
	 *            (String)
	 * @return StrSedeInps
	 * @exception IOException
	 */
	public static StrSedeInps getSede(String codSede) throws IOException {
		Hashtable<String, StrSedeInps> h = getLstSedi();
		if (h != null) {
			// Keys were stored as read, untrimmed, while the lookup key is trimmed.
			return h.get(codSede.trim());
		}
		return null;
	}

	/**
	 * Ottiene vsedi.
	 * 
	 * @return Vector<Item>
	 * @exception IOException
	 */
	public static Vector<Item> getVSedi() throws IOException {
		return getInstance().vSedi;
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
		// Only drops the reference; the file is read again on the next access.
		instance = null;
	}

}
