/*
 * Loads the INPS causal codes from CausaliInps.cfg once, on first use, and serves them through
 * static methods. The constructor reads each line through the Lista base class and parses it into
 * a StrCausaleInps. Each entry goes into a table keyed by code and into a list of combo Items.
 * Rows flagged for compensation or public-administration credits also go into a second table and
 * list. Every accessor goes through getInstance, so the first call reads the file and refresh
 * makes the next call read it again.
 */
package zallavo.BQJCB102.config;

import zallavo.BQJCB102.strutture.StrCausaleInps;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

public class ListaCausaliInps extends Lista {
	private static ListaCausaliInps instance = null;
	private Hashtable<String, StrCausaleInps> lstCausali = null;
	private Hashtable<String, StrCausaleInps> lstCausCredPA = null;
	private Vector<Item> vCausali = null;
	private Vector<Item> vCausCredPA = null;
	public ListaCausaliInps(String fileName) throws IOException {
		super(fileName);
		try {
			this.lstCausali = new Hashtable<String, StrCausaleInps>();
			this.lstCausCredPA = new Hashtable<String, StrCausaleInps>();
			this.vCausali = new Vector<Item>();
			this.vCausCredPA = new Vector<Item>();
			String sbuffer = "";
			Item t = null;
			StrCausaleInps elemento = null;
			// A single malformed line aborts the whole load with an IOException.
			while((sbuffer = this.getLine()) != null) {
				elemento = new StrCausaleInps(sbuffer);
				if (elemento.isCorretto() == false) {
					throw new IOException("Formato del file '" + fileName + "' non valido.");
				}
				// A repeated code replaces the earlier entry in the table, while both rows stay in
				// the list.
				this.lstCausali.put(elemento.getCodice(), elemento);
				t = new Item(elemento.getCodice()+ " - " + elemento.getDescrizione(), elemento);
				// A row qualifies when the compensation flag is "E" or the credits flag is "S";
				// the same Item object then sits in both lists.
				if (elemento.getFlagCompen().equals("E") || elemento.getCreditiPA().equals("S")) {
					this.lstCausCredPA.put(elemento.getCodice(), elemento);
					this.vCausCredPA.addElement(t);
				}
				this.vCausali.addElement(t);
			}
		}finally{
			// Runs on a normal end and on the format exception alike, so the base class resources
			// are released either way.
			super.releaseAll();
		}
	}
	/**
	 * If the constructor throws, instance stays null and the next call tries the file again.
	 */
	private static synchronized ListaCausaliInps getInstance() throws IOException {
		if (ListaCausaliInps.instance != null) return ListaCausaliInps.instance;
		ListaCausaliInps.instance = new ListaCausaliInps("CausaliInps.cfg");
		return ListaCausaliInps.instance;
	}
	/**
	 * Returns the first index whose code equals causale after trimming both sides. It returns -1
	 * when the combo or its list is null or nothing matches; each hidden object must be a
	 * StrCausaleInps.
	 */
	public static int findIndex(ComboBoxDoc cmb, String causale) {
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
				cod = ((StrCausaleInps)x.getItemHide()).getCodice();
				if (cod.trim().equals(causale.trim())) return j;
			}
		} else {
			System.out.println("ListaCausaliInps.findIndex(ModelDocument.ComboBoxDoc cmb, String causale): cmb == Null.");
		}
		return -1;
	}
	public static StrCausaleInps getCausale(String codCausale) throws IOException {
		Hashtable<String, StrCausaleInps> h = ListaCausaliInps.getLstCausali();
		if (h != null) {
			return h.get(codCausale.trim());
		}
		return null;
	}
	private static Hashtable<String, StrCausaleInps> getCausCredPA() throws IOException {
		return ListaCausaliInps.getInstance().lstCausCredPA;
	}
	public static StrCausaleInps getCausaleCreditiPA(String codCausale) throws IOException {
		Hashtable<String, StrCausaleInps> h = getCausCredPA();
		if (h != null) {
			return h.get(codCausale.trim());
		}
		return null;
	}
	private static Hashtable<String, StrCausaleInps> getLstCausali() throws IOException {
		return ListaCausaliInps.getInstance().lstCausali;
	}
	public static Vector<Item> getVCausali() throws IOException {
		return ListaCausaliInps.getInstance().vCausali;
	}
	public static Vector<Item> getVCausCredPA() throws IOException {
		return ListaCausaliInps.getInstance().vCausCredPA;
	}
	/**
	 * Drops the cached lists; the next access rereads the file.
	 */
	public static synchronized void refresh() {
		ListaCausaliInps.instance = null;
	}
	/**
	 * This getter and the two version getters swallow a load failure and return a fixed fallback:
	 * "" here, "000000" for the version and the epoch date for the version date.
	 */
	public static String getFileName() {
		try {
			return ListaCausaliInps.getInstance().getFN();
		} catch (IOException e) {
			return "";
		}
	}
	public static String getVersione() {
		try {
			return ListaCausaliInps.getInstance().getVersion();
		} catch (IOException e) {
			return "000000";
		}
	}
	public static Date getVersioneData() {
		try {
			return ListaCausaliInps.getInstance().getVersionDate();
		} catch (IOException e) {
			return new Date(0);
		}
	}
}
