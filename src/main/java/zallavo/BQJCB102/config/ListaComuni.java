/*
 * Loads the municipalities from ListaComuni.cfg once, on first use, and indexes each one four
 * ways. It keeps a table by cadastral code, a list of all, a list per province abbreviation, and
 * per group both a list and a table by cadastral code. Each municipality gets one Item labelled
 * "description (province)", and that same object goes into every list it belongs to. All static
 * accessors reach the data through getInstance; refresh drops it so the next call rereads the
 * file.
 */
package zallavo.BQJCB102.config;

import zallavo.BQJCB102.strutture.StrComune;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

public class ListaComuni extends Lista {
	private static ListaComuni instance = null;
	private Vector<Item> vComuAll = null;
	private Hashtable<String, Vector<Item>> ComuXGruppo = null;
	private Hashtable<String, Hashtable<String, StrComune> > hComuXGruppo = null;
	private Hashtable<String, StrComune> lstComuni = null;
	private Hashtable<String, Vector<Item>> ComuXProv = null;
	public ListaComuni(String fileName) throws IOException {
		super(fileName);
		try {
			this.lstComuni = new Hashtable<String, StrComune>();
			this.ComuXProv = new Hashtable<String, Vector<Item>>();
			this.ComuXGruppo = new Hashtable<String, Vector<Item>>();
			this.hComuXGruppo = new Hashtable<String, Hashtable<String, StrComune> >();
			this.vComuAll = new Vector<Item>();
			String sbuffer = "";
			StrComune elemento = null;
			Item x = null;
			Vector<Item> CoXPr = null;
			Vector<Item> CoXGr = null;
			Hashtable<String, StrComune> hCoXGr = null;
			String group = "";
			int i = 0;
			while((sbuffer = this.getLine()) != null) {
				elemento = new StrComune(sbuffer);
				// A single malformed line fails the whole load; the finally block still releases
				// the base class resources.
				if (elemento.isCorretto() == false) {
					throw new IOException("Formato del file '" + fileName + "' non valido.");
				}
				x = new Item(elemento.getDescrizione() + " (" + elemento.getSiglaProv() + ")", elemento);
				this.lstComuni.put(elemento.getCatastale(), elemento);
				this.vComuAll.addElement(x);
				// The province list is created by the first municipality with that abbreviation
				// and reused for later ones.
				CoXPr = this.ComuXProv.get(elemento.getSiglaProv());
				if (CoXPr == null) {
					CoXPr = new Vector<Item>();
					this.ComuXProv.put(elemento.getSiglaProv(), CoXPr);
				}
				// Aggiungo il comune su provincia
				CoXPr.addElement(x);
				// Each character of the trimmed group field is its own group code, so a field "AB"
				// puts the municipality in group "A" and in group "B".
				group = elemento.getGruppo().trim();
				for (i = 0; i < group.length(); i++) {
					String gruppo = group.substring(i, i+1);
					CoXGr = this.ComuXGruppo.get(gruppo);
					hCoXGr = this.hComuXGruppo.get(gruppo);
					// A group's list and table are always created and stored together, so when the
					// list exists the table does too.
					if (CoXGr == null) {
						CoXGr = new Vector<Item>();
						hCoXGr = new Hashtable<String, StrComune>();
						this.ComuXGruppo.put(gruppo, CoXGr);
						this.hComuXGruppo.put(gruppo, hCoXGr);
					}
					CoXGr.addElement(x);
					hCoXGr.put(elemento.getCatastale(), elemento);
				}
			}
		}finally{
			super.releaseAll();
		}
	}
	/**
	 * A failed load leaves instance null, so the next call retries.
	 */
	private static synchronized ListaComuni getInstance() throws IOException {
		if (ListaComuni.instance != null) return ListaComuni.instance;
		ListaComuni.instance = new ListaComuni("ListaComuni.cfg");
		return ListaComuni.instance;
	}
	/**
	 * Returns the first index whose trimmed cadastral code equals codice, or whose trimmed
	 * description equals descrizione ignoring case; null or blank arguments are skipped. The
	 * description compared is the bare one, without the province shown in the label. Returns -1
	 * when nothing matches or the combo or its list is null.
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
				descr = ((StrComune)x.getItemHide()).getDescrizione();
				cod = ((StrComune)x.getItemHide()).getCatastale();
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
			System.out.println("ListaComuni.findIndex(ModelDocument.ComboBoxDoc cmb, String descrizione): cmb == null.");
		}
		return -1;
	}
	public static Item getItem(String catastale, String gruppo) throws IOException {
		// The group is trimmed by the lookup; an unknown group gives no list and no item.
		Vector<Item> v =  ListaComuni.getVComuXGruppo(gruppo);
		if (v == null) return null;
		int i = 0;
		for (i = 0; i < v.size(); i++) {
			 Item elem = v.elementAt(i);
			 StrComune com = (StrComune) elem.getItemHide();
			 // Unlike the table lookups, the cadastral code here is compared as given, without
			 // trimming.
			 if (catastale.equals(com.getCatastale())) return elem;
		}
		return null;
	}
	public static StrComune getComune(String catastale) throws IOException {
		Hashtable<String, StrComune> h = ListaComuni.getLstComuni();
		if (h != null) {
			return h.get(catastale.trim());
		}
		return null;
	}
	/**
	 * Only the cadastral code is trimmed; the group must match its key exactly, so " A" finds
	 * nothing here while getVComuXGruppo(" A") finds the list of "A".
	 */
	public static StrComune getComuneXGruppo(String gruppo, String catastale) throws IOException {
		Hashtable<String, Hashtable<String, StrComune> > h =  ListaComuni.getHComuXGruppo();
		if (h != null) {
			Hashtable<String, StrComune> comuni =  h.get(gruppo);
			if (comuni != null) {
				return comuni.get(catastale.trim());
			}
		}
		return null;
	}
	private static Hashtable<String, Hashtable<String, StrComune> > getHComuXGruppo() throws IOException {
		return ListaComuni.getInstance().hComuXGruppo;
	}
	private static Hashtable<String, StrComune> getLstComuni() throws IOException {
		return ListaComuni.getInstance().lstComuni;
	}
	public static Vector<Item> getVComuAll() throws IOException {
		return ListaComuni.getInstance().vComuAll;
	}
	public static Vector<Item> getVComuXGruppo(String gruppo) throws IOException {
		return ListaComuni.getInstance().ComuXGruppo.get(gruppo.trim());
	}
	/**
	 * Returns null for an unknown abbreviation; otherwise it returns the list held by the instance
	 * itself.
	 */
	public static Vector<Item> getVComuXProv(String sigla) throws IOException {
		return ListaComuni.getInstance().ComuXProv.get(sigla.trim());
	}
	/**
	 * Load failures are swallowed here and in the two version getters, which fall back to "",
	 * "000000" and the epoch date.
	 */
	public static String getFileName() {
		try {
			return ListaComuni.getInstance().getFN();
		} catch (IOException e) {
			return "";
		}
	}
	public static String getVersione() {
		try {
			return ListaComuni.getInstance().getVersion();
		} catch (IOException e) {
			return "000000";
		}
	}
	public static Date getVersioneData() {
		try {
			return ListaComuni.getInstance().getVersionDate();
		} catch (IOException e) {
			return new Date(0);
		}
	}
	public static synchronized void refresh() {
		ListaComuni.instance = null;
	}
}
