/*
 * Loads the excise authorities from EntiAccise.cfg once, on first use. Each parsed line is kept in
 * a table keyed by code and in a list of combo Items labelled with the description alone. Static
 * accessors go through getInstance, so the first one reads the file and refresh makes the next one
 * read it again.
 */
package zallavo.BQJCB102.config;

import zallavo.BQJCB102.strutture.StrEnte;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

public class ListaEntiAccise extends Lista {
	private static ListaEntiAccise instance = null;
	private Hashtable<String, StrEnte> lstHEnti = null;
	private Vector<Item> lstVEnti = null;
	public ListaEntiAccise(String fileName) throws IOException {
		super(fileName);
		try {
			this.lstHEnti = new Hashtable<String, StrEnte>();
			this.lstVEnti = new Vector<Item>();
			String sbuffer = "";
			StrEnte elemento = null;
			while((sbuffer = this.getLine()) != null) {
				elemento = new StrEnte(sbuffer);
				// A single malformed line fails the whole load; the finally block still releases
				// the base class resources.
				if (elemento.isCorretto() == false) {
					throw new IOException("Formato del file '" + fileName + "' non valido.");
				}
				this.lstHEnti.put(elemento.getCodice(), elemento);
				this.lstVEnti.addElement(new Item(elemento.getDescrizione(), elemento));
			}
		}finally{
			super.releaseAll();
		}
	}
	/**
	 * A failed load leaves instance null, so the next call retries.
	 */
	private static synchronized ListaEntiAccise getInstance() throws IOException {
		if (ListaEntiAccise.instance != null) return ListaEntiAccise.instance;
		ListaEntiAccise.instance = new ListaEntiAccise("EntiAccise.cfg");
		return ListaEntiAccise.instance;
	}
	/**
	 * Compares codes exactly, without trimming, and returns the first matching index. It gives -1
	 * as soon as it meets an entry whose hidden object is not a StrEnte, even if a later entry
	 * would match. It also gives -1 when the combo or its list is null.
	 */
	public static int findIndex(ComboBoxDoc cmb, String ente) {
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
				Object hide = x.getItemHide();
				if (hide instanceof StrEnte) {
					cod = ((StrEnte)hide).getCodice();
					if (cod.equals(ente)) return j;
				} else {
					System.out.println("ListaEntiAccise.findIndex(ModelDocument.ComboBoxDoc cmb, String causale): L'oggetto ComboBoxDoc non contiene oggetti di tipo StrEnte.");
					return -1;
				}
			}
		} else {
			System.out.println("ListaEntiAccise.findIndex(ModelDocument.ComboBoxDoc cmb, String causale): cmb == Null.");
		}
		return -1;
	}
	public static StrEnte getEnte(String codEnte) throws IOException {
		// The code is trimmed before lookup; an unknown code gives null.
		return ListaEntiAccise.getLstHEnti().get(codEnte.trim());
	}
	private static Hashtable<String, StrEnte> getLstHEnti() throws IOException {
		return ListaEntiAccise.getInstance().lstHEnti;
	}
	public static Vector<Item> getVEnti() throws IOException {
		return ListaEntiAccise.getInstance().lstVEnti;
	}
	/**
	 * Load failures are swallowed here and in the two version getters, which fall back to "",
	 * "000000" and the epoch date.
	 */
	public static String getFileName() {
		try {
			return ListaEntiAccise.getInstance().getFN();
		} catch (IOException e) {
			return "";
		}
	}
	public static String getVersione() {
		try {
			return ListaEntiAccise.getInstance().getVersion();
		} catch (IOException e) {
			return "000000";
		}
	}
	public static Date getVersioneData() {
		try {
			return ListaEntiAccise.getInstance().getVersionDate();
		} catch (IOException e) {
			return new Date(0);
		}
	}
	public static synchronized void refresh() {
		ListaEntiAccise.instance = null;
	}
}
