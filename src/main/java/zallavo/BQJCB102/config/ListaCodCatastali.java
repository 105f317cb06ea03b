/*
 * Loads cadastral birth-place codes from ListaCodCatasNascita.cfg once, on first use. Each parsed
 * line is stored in a table keyed by cadastral code and as a combo Item labelled with its
 * description alone. Every static accessor goes through getInstance, so the first one reads the
 * file and refresh makes the next one read it again.
 */
package zallavo.BQJCB102.config;

import zallavo.BQJCB102.strutture.StrCodCatastali;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

public class ListaCodCatastali extends Lista {
	private static ListaCodCatastali instance = null;
	private Hashtable<String, StrCodCatastali> lstComuni = null;
	private Vector<Item> vComuAll = null;
	public ListaCodCatastali(String fileName) throws IOException {
		super(fileName);
		try {
			this.lstComuni = new Hashtable<String, StrCodCatastali>();
			this.vComuAll = new Vector<Item>();
			String sbuffer = "";
			StrCodCatastali elemento = null;
			Item x = null;
			while((sbuffer = this.getLine()) != null) {
				elemento = new StrCodCatastali(sbuffer);
				// A single malformed line fails the whole load; the finally block still releases
				// the base class resources.
				if (elemento.isCorretto() == false) {
					throw new IOException("Formato del file '" + fileName + "' non valido.");
				}
				x = new Item(elemento.getDescrizione(), elemento);
				// A repeated cadastral code keeps only the last row in the table but every row in
				// the list.
				this.lstComuni.put(elemento.getCatastale(), elemento);
				this.vComuAll.addElement(x);
			}
		}finally{
			super.releaseAll();
		}
	}
	/**
	 * A failed load leaves instance null, so the next call retries.
	 */
	private static synchronized ListaCodCatastali getInstance() throws IOException {
		if (ListaCodCatastali.instance != null) return ListaCodCatastali.instance;
		ListaCodCatastali.instance = new ListaCodCatastali("ListaCodCatasNascita.cfg");
		return ListaCodCatastali.instance;
	}
	/**
	 * Scans in order and returns the first index whose trimmed code equals codice, or whose
	 * trimmed description equals descrizione ignoring case. A null or blank argument is skipped,
	 * so codice "" with descrizione "roma" matches a row described "ROMA ". Returns -1 when
	 * nothing matches or the combo or its list is null.
	 */
	public static int findIndex(ComboBoxDoc cmb, String codice, String descrizione) {
		if (cmb == null) {
			return -1;
		}
		Vector<Item> v = cmb.getElencoCombo();
		if (v != null) {
			int i = v.size();
			Item x = null;
			String descr = "";
			String cod = "";
			for (int j = 0; j < i; j++) {
				x = v.elementAt(j);
				descr = ((StrCodCatastali)x.getItemHide()).getDescrizione();
				cod = ((StrCodCatastali)x.getItemHide()).getCatastale();
				if (codice != null) {
					if (codice.trim().length() > 0) {
						if (cod.trim().equals(codice.trim())) return j;
					}
				}
				if (descrizione != null) {
					if (descrizione.trim().length() > 0) {
						if (descr.trim().equalsIgnoreCase(descrizione.trim())) return j;
					}
				}
			}
		} else {
			System.out.println("ListaCodCatastali.findIndex(ModelDocument.ComboBoxDoc cmb, String descrizione): cmb == null.");
		}
		return -1;
	}
	/**
	 * The key is trimmed before lookup; an unknown code gives null.
	 */
	public static StrCodCatastali getComune(String catastale) throws IOException {
		Hashtable<String, StrCodCatastali> h = ListaCodCatastali.getLstComuni();
		if (h != null) {
			return h.get(catastale.trim());
		}
		return null;
	}
	private static Hashtable<String, StrCodCatastali> getLstComuni() throws IOException {
		return ListaCodCatastali.getInstance().lstComuni;
	}
	public static Vector<Item> getVComuAll() throws IOException {
		return ListaCodCatastali.getInstance().vComuAll;
	}
	/**
	 * Load failures are swallowed here and in the two version getters, which fall back to "",
	 * "000000" and the epoch date.
	 */
	public static String getFileName() {
		try {
			return ListaCodCatastali.getInstance().getFN();
		} catch (IOException e) {
			return "";
		}
	}
	public static String getVersione() {
		try {
			return ListaCodCatastali.getInstance().getVersion();
		} catch (IOException e) {
			return "000000";
		}
	}
	public static Date getVersioneData() {
		try {
			return ListaCodCatastali.getInstance().getVersionDate();
		} catch (IOException e) {
			return new Date(0);
		}
	}
	public static synchronized void refresh() {
		ListaCodCatastali.instance = null;
	}
}
