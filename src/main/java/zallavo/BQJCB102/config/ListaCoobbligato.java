/*
 * Loads co-obligor codes from ListaCoobbligato.cfg once, on first use. Each parsed line is kept in
 * a table keyed by code and in a list of combo Items. When the base class reports the data did not
 * come from Oracle, the list starts with a blank entry that is not in the table. Static accessors
 * go through getInstance; refresh drops the instance so the next call reloads.
 */
package zallavo.BQJCB102.config;

import zallavo.BQJCB102.strutture.StrCodice;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

public class ListaCoobbligato extends Lista {
	private static ListaCoobbligato instance = null;
	private Hashtable<String, StrCodice> lstCodici  = null;
	private Vector<Item> vCodici = null;
	public ListaCoobbligato(String fileName) throws IOException {
		super(fileName);
		try {
			this.lstCodici  = new Hashtable<String, StrCodice>();
			this.vCodici = new Vector<Item>();
			String sbuffer = "";
			Item x = null;
			StrCodice elemento = null;
			// The blank entry at index 0 gives the combo an empty choice; it is left out of the
			// table, so getCodice never returns that object.
			if (this.isFromOracle() == false) {
				elemento = new StrCodice("  ;");
				x = new Item("", elemento);
				this.vCodici.addElement(x);
			}
			while((sbuffer = this.getLine()) != null) {
				elemento = new StrCodice(sbuffer);
				// A single malformed line fails the whole load; the finally block still releases
				// the base class resources.
				if (elemento.isCorretto() == false) {
					throw new IOException("Formato del file '" + fileName + "' non valido.");
				}
				this.lstCodici.put(elemento.getCodice(), elemento);
				String descrizione = "";
				// A row with a blank code gets an empty label, like the leading entry.
				if (elemento.getCodice().trim().length() > 0)
					descrizione = elemento.getCodice() + " - " + elemento.getDescrizione();
				x = new Item(descrizione, elemento);
				this.vCodici.addElement(x);
			}
		}finally{
			super.releaseAll();
		}
	}
	private static synchronized ListaCoobbligato getInstance() throws IOException {
		if (ListaCoobbligato.instance != null) return ListaCoobbligato.instance;
		ListaCoobbligato.instance = new ListaCoobbligato("ListaCoobbligato.cfg");
		return ListaCoobbligato.instance;
	}
	/**
	 * Returns the first index whose code equals codice after trimming both sides, or -1 when none
	 * matches or the combo or its list is null.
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
				cod = ((StrCodice)x.getItemHide()).getCodice();
				if (cod.trim().equals(codice.trim())) {
					return j;
				}
			}
		} else {
			System.out.println("ListaCoobbligato.findIndex(ModelDocument.ComboBoxDoc cmb, String codice): cmb == Null.");
		}
		return -1;
	}
	private static Hashtable<String, StrCodice> getLstCodici() throws IOException {
		return ListaCoobbligato.getInstance().lstCodici;
	}
	/**
	 * Unlike the other lookups here, the code is not trimmed, so it must equal the stored key
	 * exactly.
	 */
	public static StrCodice getCodice(String codice) throws IOException {
		Hashtable<String, StrCodice> h = getLstCodici();
		if (h != null) {
			return h.get(codice);
		}
		return null;
	}
	public static Vector<Item> getVCodici() throws IOException {
		return ListaCoobbligato.getInstance().vCodici;
	}
	/**
	 * Load failures are swallowed here and in the two version getters, which fall back to "",
	 * "000000" and the epoch date.
	 */
	public static String getFileName() {
		try {
			return ListaCoobbligato.getInstance().getFN();
		} catch (IOException e) {
			return "";
		}
	}
	public static String getVersione() {
		try {
			return ListaCoobbligato.getInstance().getVersion();
		} catch (IOException e) {
			return "000000";
		}
	}
	public static Date getVersioneData() {
		try {
			return ListaCoobbligato.getInstance().getVersionDate();
		} catch (IOException e) {
			return new Date(0);
		}
	}
	public static synchronized void refresh() {
		ListaCoobbligato.instance = null;
	}
}
