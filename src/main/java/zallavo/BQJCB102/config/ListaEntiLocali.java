/*
 * Loads the local authorities from Enti.cfg once, on first use. Each parsed line is kept in a
 * table keyed by code and in a list of combo Items labelled "code - description". Static accessors
 * go through getInstance, so the first one reads the file and refresh makes the next one read it
 * again.
 */
package zallavo.BQJCB102.config;

import zallavo.BQJCB102.strutture.StrEnte;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

public class ListaEntiLocali extends Lista {
	private static ListaEntiLocali instance = null;
	private Hashtable<String, StrEnte> lstEnti  = null;
	private Vector<Item> vEnti = null;
	public ListaEntiLocali(String fileName) throws IOException {
		super(fileName);
		try {
			this.lstEnti = new Hashtable<String, StrEnte>();
			this.vEnti = new Vector<Item>();
			String sbuffer = "";
			Item x = null;
			StrEnte elemento = null;
			while((sbuffer = this.getLine()) != null) {
				elemento = new StrEnte(sbuffer);
				// A single malformed line fails the whole load; the finally block still releases
				// the base class resources.
				if (elemento.isCorretto() == false) {
					throw new IOException("Formato del file '" + fileName + "' non valido.");
				}
				// A repeated code keeps only the last row in the table but every row in the list.
				this.lstEnti.put(elemento.getCodice(), elemento);
				x = new Item(elemento.getCodice() + " - " + elemento.getDescrizione(), elemento);
				this.vEnti.addElement(x);
			}
		}finally{
			super.releaseAll();
		}
	}

	private static synchronized ListaEntiLocali getInstance() throws IOException {
		if (ListaEntiLocali.instance != null) return ListaEntiLocali.instance;
		ListaEntiLocali.instance = new ListaEntiLocali("Enti.cfg");
		return ListaEntiLocali.instance;
	}
	/**
	 * Compares codes exactly, without trimming, and returns the first matching index. It gives -1
	 * at the first entry whose hidden object is not a StrEnte, even if a later entry would match.
	 * It also gives -1 when the combo or its list is null.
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
					System.out.println("ListaEntiLocali.findIndex(ModelDocument.ComboBoxDoc cmb, String causale): L'oggetto ComboBoxDoc non contiene oggetti di tipo StrEnte.");
					return -1;
				}
			}
		} else {
			System.out.println("ListaEntiLocali.findIndex(ModelDocument.ComboBoxDoc cmb, String codice): cmb == Null.");
		}
		return -1;
	}
	/**
	 * The code is trimmed before lookup; an unknown code gives null.
	 */
	public static StrEnte getEnte(String codEnte) throws IOException {
		Hashtable<String, StrEnte> h = getLstEnti();
		if (h != null) {
			return h.get(codEnte.trim());
		}
		return null;
	}
	private static Hashtable<String, StrEnte> getLstEnti() throws IOException {
		return ListaEntiLocali.getInstance().lstEnti;
	}
	public static Vector<Item> getVEnti() throws IOException {
		return ListaEntiLocali.getInstance().vEnti;
	}
	/**
	 * Load failures are swallowed here and in the two version getters, which fall back to "",
	 * "000000" and the epoch date.
	 */
	public static String getFileName() {
		try {
			return ListaEntiLocali.getInstance().getFN();
		} catch (IOException e) {
			return "";
		}
	}
	public static String getVersione() {
		try {
			return ListaEntiLocali.getInstance().getVersion();
		} catch (IOException e) {
			return "000000";
		}
	}
	public static Date getVersioneData() {
		try {
			return ListaEntiLocali.getInstance().getVersionDate();
		} catch (IOException e) {
			return new Date(0);
		}
	}
	public static synchronized void refresh() {
		ListaEntiLocali.instance = null;
	}
}
