package talvalix.utility;

import java.util.Vector;

/**
 * Catalogo delle applicazioni note e di quelle registrate da Context.initialize().
 */
public class CatalogoApplicazioni {
	/**
	 * Kept in registration order: the static block first, then later addApplication calls;
	 * getSharing returns matches in this order.
	 */
	private static final Vector<Application> applicazioni = new Vector<Application>();

	static {
		// getApplication returns the first entry with a given applId, so a later entry with the
		// same id is never found.
		addApplication(new Application("F24EP", "Talvalix\\F24EP", "F24 Enti Pubblici", null, null));
		addApplication(new Application("F24Interm", "Talvalix\\F24Intermediari", "F24 Intermediari", null, null));
		addApplication(new Application("BrowserF24", "Talvalix\\BrowserF24", "Browser F24", null, null));
		// Shares its folder with BrowserF24, so getSharing("Talvalix\\BrowserF24") returns both,
		// BrowserF24 first.
		addApplication(new Application("BrowserF24_AGCM", "Talvalix\\BrowserF24", "Browser F24 AGCM", null, null));
		addApplication(new Application("BrowserCSSN_RC_AUTO", "Talvalix\\VisualizzatoreCSSN", "Visualizzatore CSSN RC Auto", null, null));
		addApplication(new Application("StmAttiBollo", "Talvalix\\StmAttiBollo", "Stampa Atti Bollo", null, null));
		addApplication(new Application("F24OnLine", "Talvalix\\F24OnLine", "F24 On Line", null, null));
	}

	public static synchronized void addApplication(Application appl) {
		applicazioni.add(appl);
	}

	/**
	 * Restituisce l'applicazione con l'identificativo indicato, o null se non è in catalogo.
	 */
	public static synchronized Application getApplication(String applId) {
		for (Application appl : applicazioni) {
			// Case-sensitive, unlike the folder comparison in getSharing.
			if (appl.applId.equals(applId)) {
				return appl;
			}
		}
		return null;
	}

	/**
	 * Restituisce le applicazioni, in ordine di catalogo, la cui cartella di lavoro è quella indicata
	 * (a meno del separatore e delle maiuscole), o null se la cartella non è condivisa da almeno due applicazioni.
	 */
	public static synchronized Application[] getSharing(String defaultFolderName) {
		// Both sides are trimmed, get '/' turned into '\\' and are compared ignoring case; e.g. "
		// talvalix/browserf24 " matches "Talvalix\\BrowserF24".
		String cartella = (defaultFolderName == null ? "" : defaultFolderName.trim().replace('/', '\\'));
		Vector<Application> suite = new Vector<Application>();
		for (Application appl : applicazioni) {
			if (appl.defaultFolderName != null && appl.defaultFolderName.trim().replace('/', '\\').equalsIgnoreCase(cartella)) {
				suite.add(appl);
			}
		}
		// A folder used by one application only counts as not shared and gives null, not a
		// one-element array.
		return suite.size() < 2 ? null : suite.toArray(new Application[suite.size()]);
	}
}
