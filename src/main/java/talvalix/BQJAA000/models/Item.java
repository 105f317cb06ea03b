package talvalix.BQJAA000.models;

/**
 * Voce di una lista: la descrizione mostrata all'utente e l'oggetto nascosto che la accompagna
 * (un codice o il record della lista).
 */
public class Item {

	private String itemDescr;
	private Object itemHide;

	/**
	 * equals is not overridden, so two items with the same description are still different
	 * entries.
	 */
	public Item(String descr, Object hide) {
		itemDescr = descr;
		itemHide = hide;
	}

	public String getItemDescr() {
		return itemDescr;
	}

	public Object getItemHide() {
		return itemHide;
	}

	/**
	 * La combo mostra la descrizione.
	 */
	public String toString() {
		return itemDescr;
	}
}
