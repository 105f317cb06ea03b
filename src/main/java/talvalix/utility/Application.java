package talvalix.utility;

import java.util.Date;

/**
 * Applicazione gestita dal contesto: identificativo, cartella di lavoro di default, titolo, versione e
 * posizione nel registro di Windows (HKEY_LOCAL_MACHINE) del percorso d'installazione.
 */
public class Application {
	public final String applId;
	public final String defaultFolderName;
	public final String title;
	public final String version;
	public final String winRegPathRegKey;
	public final String winRegPathVarName;

	public Application(String applId, String defaultFolderName, String titolo, String versione, Date data) {
		this.applId = applId;
		this.defaultFolderName = defaultFolderName;
		this.title = titolo;
		this.version = versione;
		// Una chiave per applicazione, così le applicazioni che condividono la cartella si ritrovano a vicenda.
		this.winRegPathRegKey = "SOFTWARE\\Talvalix\\" + applId;
		// Name of the value under winRegPathRegKey that holds the installation path.
		this.winRegPathVarName = "Path";
	}

	/**
	 * Applicazione del catalogo: cartella e titolo sono quelli del catalogo; per un'applicazione ignota
	 * valgono entrambi applId.
	 */
	public Application(String applId, String versione, Date data) {
		// this() must be the first statement, so nota is called once per field; each call scans
		// the catalog.
		this(applId, nota(applId).defaultFolderName, nota(applId).title, versione, data);
	}

	private static Application nota(String applId) {
		Application appl = CatalogoApplicazioni.getApplication(applId);
		// The Application built for an unknown id is not added to the catalog, so getApplication
		// and getSharing still do not find it.
		return appl != null ? appl : new Application(applId, applId, applId, null, null);
	}
}
