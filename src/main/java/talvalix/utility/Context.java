/*
 * Works out, stores and hands back an application's working folder, and offers shared helpers for
 * resources, icons and Windows registry access. Startup code calls one of the initialize overloads
 * first. That registers the Application in CatalogoApplicazioni, resolves the root folder through
 * setRootPath, and writes the folder, title and version to a properties file in the temp
 * directory. After that, getRootPath, makeSubFolders, getResource and setFilesIcon build their
 * paths from that root. All state sits in static fields or in the single lazily created instance,
 * and each of these is filled on first use.
 */
package talvalix.utility;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps the state in one private instance reached through getInstance, so callers only use the
 * static methods; most of these are synchronized on the class.
 */
public class Context {
	private static final long serialVersionUID = 3849792296188616152L;
	/**
	 * Global switch: when true, nearly every method prints its inputs, native return codes and
	 * stack traces to standard output.
	 */
	public static boolean onDebug = false;
	
	/**
	 * Created by the first getInstance call and never replaced afterwards.
	 */
	private static Context _ctx = null;
	/**
	 * Cached by getFileCfg, so the configuration file location is only resolved once per run.
	 */
	private static File _fileCfg = null;
	/**
	 * Cached answer of onWindows; stays null until the first call.
	 */
	private static Boolean _onWindows = null;
	/**
	 * Cached answer of onPcAgenziaEntrate, computed from a registry read on the first call.
	 */
	private static Boolean _onPcAgenziaEntrate = null;
	/**
	 * In-memory copy of the configuration file shared by every application, with keys shaped
	 * "applId.key"; getConfigProperties loads it once, and setPersistentProperty edits it and
	 * rewrites the whole file.
	 */
	private static Properties _properties = null;

	/**
	 * Set only at the end of initialize, so getMainApplication sees null until initialization has
	 * finished.
	 */
	private Application _appl = null;
	/**
	 * Once non-null, setRootPath returns straight away, so the folder is resolved at most once per
	 * run unless it is cleared again.
	 */
	private String applRootPath = null;

	// Istanza unica, accessibile solo all'interno di questa classe.
    private static Context getInstance () { 
    	// Not synchronized itself; the synchronized static methods that call it hold the class
    	// lock while it runs.
    	if (_ctx == null) {
    		_ctx = new Context ();
    	}    	
    	return _ctx;
    }
    
    private Application getAppl() {
    	return _appl;
    }
    
    private void setAppl(Application appl) {
    	_appl = appl;
    }
    
    private String getApplRootPath() {
		return applRootPath;
	}

	private void setApplRootPath(String applRootPath) {
		this.applRootPath = applRootPath;
	}
	
    // Metodi di comodo
    public static synchronized void initialize(Application appl) {
    	// Debug dump of every system property, followed by the two library search paths, to help
    	// diagnose class-path and native-library problems.
    	if (onDebug) {
    		Properties p = System.getProperties();
    		Enumeration<Object> keys = p.keys();
    		while (keys.hasMoreElements()) {
    			String key = keys.nextElement().toString();
    			String value = p.get(key).toString();
    			System.out.println(key+": "+value);
    		}
    		System.out.println("$$$ java.library.path="+System.getProperties().get("java.library.path"));
    		System.out.println("$$$ java.ext.dirs="+System.getProperties().get("java.ext.dirs"));
    	}

    	// An application already in the catalog under the same id is kept, and setRootPath later
    	// reads its registry key names, not those of the argument.
    	Application oldAppl = CatalogoApplicazioni.getApplication(appl.applId);
    	if (oldAppl == null) {
    		CatalogoApplicazioni.addApplication(appl);
    	}
    	
    	// Imposta la radice di contesto dell'applicazione.
    	getInstance().setRootPath(appl.applId, appl.defaultFolderName);
    	
    	// The first three writes only change the in-memory properties. The "installed" write
    	// passes true and stores the whole Properties object, so all four entries reach the file
    	// in a single write. getRootPath here also covers the case where setRootPath returned
    	// early: outside Java Web Start it falls back to user.dir.
    	setPersistentProperty(appl.applId, "path", getRootPath(), false);
    	setPersistentProperty(appl.applId, "title", appl.title, false);
    	setPersistentProperty(appl.applId, "version", appl.version, false);
    	setPersistentProperty(appl.applId, "installed", "TRUE", true);
    	
    	// Done last, so getMainApplication only sees an application once its root folder and
    	// properties are in place.
    	getInstance().setAppl(appl);
    }

	/**
	 * Builds the Application from explicit fields and delegates to initialize(Application).
	 */
	public static synchronized void initialize(String applId, String titolo, String versione, Date data, String defaultFolderName) {
		Application appl = new Application (applId, defaultFolderName, titolo, versione, data);
		initialize(appl);
	}
    
	/**
	 * Uses the shorter Application constructor, which takes only id, version and date, then
	 * delegates in the same way.
	 */
	public static synchronized void initialize(String applId, String versione, Date date) {
		Application appl = new Application (applId, versione, date);
		initialize(appl);
	}

    /**
     * Imposta la radice di contesto dell'applicazione: se non è recuperabile dalla configurazione, dal registro di Windows
     * o dalle applicazioni che condividono la cartella di lavoro, viene richiesta all'utente.
     */
	private void setRootPath(String applId, String default_Path) {
		// Resolution happens at most once; a second initialize in the same run keeps the first
		// folder.
		if (getApplRootPath() != null) {
			return;
		}
		// Skips resolution unless running under Java Web Start or on a runtime whose name starts
		// with "Java(TM)". In that case getRootPath supplies user.dir later.
		if ((!onJws()) && (!onJSE())) {
			return;
		}
    	try {
    		if (onDebug) System.out.println("Impostazione root di contesto per l'applicazione '"+applId+"'.");
    		
    		boolean alignWindowsRegistry = false;
    		// Present in the catalog because initialize registers it first. It provides the
    		// registry key and value names used for reading and writing the path.
    		Application myAppl = CatalogoApplicazioni.getApplication(applId);
    		// First source: the "path" entry saved for this application id in the shared
    		// configuration file.
    		setApplRootPath(getPersistentProperty(applId, "path"));
    		// Second source, Windows only: the path value under this application's key, at the
    		// handle getRootKeyDescription labels HKEY_LOCAL_MACHINE.
    		if (onWindows() && getApplRootPath() == null) {
    			setApplRootPath(getWindowsRegistryValue(-2147483646, myAppl.winRegPathRegKey, myAppl.winRegPathVarName));
    		}

			// Se il percorso di installazione non è recuperabile per le vie ordinarie
    		if (getApplRootPath() == null) {
    			// Controlla che la cartella non sia già stata specificata da altre applicazioni che la condividono.
    			if (onDebug) System.out.println("Tentativo di recupero della cartella d'installazione '"+default_Path+"' tramite le altre applicazioni con sui viene condivisa la cartella di lavoro.");
    			// Third source: other catalog applications declared with the same default folder.
    			// Their saved paths are tried first, then their registry values. The first
    			// non-null one wins.
    			Application[] suite = CatalogoApplicazioni.getSharing(default_Path);
    			if (suite != null) {
    				for (int i=0; i < suite.length; i++) {
    					// The current application was already tried above, so it is skipped in
    					// both loops.
    					if (!applId.equals(suite[i].applId)) {
    						setApplRootPath(getPersistentProperty(suite[i].applId, "path"));
    						if (getApplRootPath() != null) {
    							break;
    						}
    					}
    				}
    				// Registry fallback for the sharing applications, used only when none of them
    				// had a saved path in the configuration file.
    				if (onWindows() && getApplRootPath() == null) {
    					for (int i=0; i < suite.length; i++) {
    						if (!applId.equals(suite[i].applId)) {
    							setApplRootPath(getWindowsRegistryValue(-2147483646, suite[i].winRegPathRegKey, suite[i].winRegPathVarName));
    							if (getApplRootPath() != null) {
    								break;
    							}
    						}
    					}
    				}
    				// A path taken from a sibling application is copied into this application's
    				// registry entry once the folder has been validated below.
    				if (getApplRootPath() != null) {
    					// La path è stata recuperata tramite le altre applicazioni, per cui si allinea il registro
    					// di configurazione alla path di installazione che è stata identificata.
    					alignWindowsRegistry = true;
    				}
    			} else {
    				if (onDebug) System.out.println("La cartella d'installazione '"+default_Path+"' non è condivisa.");
    			}
    		}
    		
    		// Potremmo ritrovarci una path ora valorizzata, ma potrebbe essere una path inesistente!
    		if ((getApplRootPath() != null) && (getApplRootPath().length() > 0)) {
    			// A remembered path only counts if the folder still exists and can be read and
    			// written. Otherwise it is cleared and the user is asked.
    			File folder = new File(getApplRootPath());
    			// Success path: the registry is updated only when the path came from a sibling
    			// application, then shortcuts are requested and the method returns without showing
    			// any dialog.
    			if (folder.exists() && folder.canRead() && folder.canWrite()) {
    				if (alignWindowsRegistry) {
    					// Allineiamo la path di installazione nel registro di Windows.
    					setWindowsRegistryValue(-2147483646, myAppl.winRegPathRegKey, myAppl.winRegPathVarName, getApplRootPath());
    				}
    				// The shortcut request is made on both success paths: a remembered folder
    				// here, a user-chosen folder at the end.
    				createShortcut();
    				return;
    			}
    			// Se siamo qui l'applicazione non è pronta!
    			setApplRootPath(null);
    		}
    		
    		// On Windows, a folder the user picks in the dialog is always written back to this
    		// application's registry entry.
    		if (onWindows()) {
    			// La path di installazione scelta verrà registrata nel registro di configurazione.
    			alignWindowsRegistry = true;
    		}
    		
    		// Normalizza il nome della cartella di default rispetto al separatore del sistema operativo.
    		String defaultFolderName = (default_Path == null ? "" : default_Path.trim());
    		// Converts separators to the local style and drops one trailing separator. For
    		// example, on Windows "Talvalix/App/" becomes "Talvalix\App".
    		if (File.separator.equals("\\") && (defaultFolderName.indexOf("/") > -1))
    			defaultFolderName = defaultFolderName.replace('/', '\\');
    		if (File.separator.equals("/") && (defaultFolderName.indexOf("\\") > -1))
    			defaultFolderName = defaultFolderName.replace('\\', '/');
    		if (defaultFolderName.endsWith(File.separator)) 
    			defaultFolderName = defaultFolderName.substring(0, defaultFolderName.length()-1);
    		
    		// Definisce la radice di selezione in base al sistema operativo.
    		String defaultPath = System.getProperty("user.home");
    		// On Windows the chooser starts from a drive root instead of the user's home folder.
    		// The system look and feel is set first, so the dialog matches the platform, and a
    		// failure there is ignored.
    		if (onWindows()) {
    			// Utilizza il Look and Feel di sistema.
    			try {
    				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    			} catch (Exception e) {}
        		// The starting drive depends on onPcAgenziaEntrate: "E:" when it is true, "C:"
        		// otherwise.
        		if (onPcAgenziaEntrate()) {
        			defaultPath = "E:";
        		} else {
        			defaultPath = "C:";
        		}
    		}
    		
    		// fld keeps only the last segment. For "Talvalix\App" it is "App", which is what the
    		// chosen folder's name is compared against, ignoring case.
    		String fld = defaultFolderName;
    		if (fld.lastIndexOf(File.separator) > -1) {
    			fld = fld.substring(fld.lastIndexOf(File.separator)+1);
    		}
    		// Starting folder for the dialog. With "C:" and "Talvalix\App" it is
    		// "C:\Talvalix\App\". Off Windows, with home "/home/u", it is "/home/u/Talvalix/App/".
    		// The folder does not need to exist yet.
    		File currentDir = new File(defaultPath+File.separator+defaultFolderName+File.separator);
    		if (onDebug) System.out.println("Cartella di DEFAULT: "+currentDir.getAbsolutePath());

    		// Only directories can be chosen, and only one, so the selected file is always the
    		// candidate root folder.
    		JFileChooser fc = new JFileChooser(currentDir.getAbsolutePath());
    		fc.setMultiSelectionEnabled(false);
    		// Si abilita la selezione esclusiva di directory per puntare esclusivamente alla 
    		// directory senza controllare cosa vi sia in essa.
    		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    		fc.setDialogTitle("Selezionare la cartella di lavoro");
    		fc.setCurrentDirectory(currentDir);
    		fc.setSelectedFile(currentDir);
    		
    		File folder;
    		// Keeps showing the dialog until a usable folder is chosen or the user gives up, which
    		// ends the whole process.
    		while (true) {
    			int returnVal = fc.showOpenDialog(null);
    			// Cancelling the chooser terminates the JVM with status -1. Startup never goes on
    			// without a root folder.
    			if (returnVal == JFileChooser.CANCEL_OPTION) {
    				System.exit(-1);
    			}

    			setApplRootPath(fc.getSelectedFile().getAbsolutePath());
    			String msg = "";
    			// Name check ignores case and only looks at the end of the path. "D:\Lavoro\APP"
    			// passes for the last segment "App". A mismatch only asks for confirmation, and
    			// answering No reopens the chooser.
    			if (!getApplRootPath().toUpperCase().endsWith(fld.toUpperCase())) {
    				msg = "Attenzione! Il nome consigliato per la cartella d'installazione è\n'"+defaultFolderName+"', desideri comunque utilizzare la cartella\n"+
    					  "'"+getApplRootPath()+"' ?";
    				if (JOptionPane.showConfirmDialog(null, msg, "Selezione cartella di destinazione", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
    					continue;
    				}
    			}
    			
    			folder = new File(getApplRootPath());
    			// The folder is created when missing, parents included, and must then be readable
    			// and writable. Otherwise the user is asked whether to choose again.
    			if ((folder.exists() || folder.mkdirs()) && folder.canRead() && folder.canWrite()) {
    				break;
    			}
				msg = "Attenzione! L'applicazione non ha i privilegi necessari\nper scrivere sul percorso selezionato.\n\n"+
					  "Desideri selezionare una nuova cartella di lavoro?";
				// Any answer other than Yes, including closing the dialog, exits with status 0.
				if (JOptionPane.showConfirmDialog(null, msg, "Selezione cartella di destinazione", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					System.exit(0);
					break;
				}
    		}
    		folder = null;
    		
    		// Set on Windows at the earlier step, so the chosen folder is remembered in the
    		// registry for the next run.
    		if (alignWindowsRegistry) {
    			// Allineiamo la path di installazione nel registro di Windows.
    			setWindowsRegistryValue(-2147483646, myAppl.winRegPathRegKey, myAppl.winRegPathVarName, getApplRootPath());
    		}
    		
    		createShortcut();
    		
    	} finally {
    		if (onDebug) {
    			System.out.println("Context Root: ["+getApplRootPath()+"]");
    		}
    	}
		
	}
	
	/**
	 * Asks Java Web Start to add desktop and menu shortcuts that the application's JNLP file
	 * requests and that do not exist yet. Every failure is swallowed and only printed in debug
	 * mode.
	 */
	private static void createShortcut() {
		if (onDebug) System.out.println("Creazione SHORTCUT");
		// Does nothing outside Java Web Start, or when the version string sorts lexicographically
		// below "javaws-1.6.0_18". The onJws test runs first, so the stand-alone label from
		// getJwsVersion is never compared.
		if ((!onJws())||(getJwsVersion().compareTo("javaws-1.6.0_18") < 0)) return;
		
		if (onDebug) System.out.println("Creazione SHORTCUT - INIZIO");
		try {
			// Recupera l'IntegrationService di Java Web Start tramite reflection.
			Class<?> sm = Class.forName("javax.jnlp.ServiceManager");
			// The JNLP ServiceManager is only reached through reflection, so this class has no
			// compile-time dependency on the javax.jnlp API.
			Method lookup = sm.getMethod("lookup", new Class[] {String.class});
			Object integrationService = lookup.invoke(null, new Object[] {"javax.jnlp.IntegrationService"});
			
			String desktop = null;
			String subMenu = null;
			
			// Legge dal file JNLP originale le richieste di shortcut (desktop e menu).
			String fileName = System.getProperty("jnlpx.origFilenameArg");
			// The JNLP file path comes from the jnlpx.origFilenameArg system property. Any read or
			// parse failure leaves both requests null, so no shortcut is requested.
			FileInputStream fis = null;
			try {
				// External entity and DTD loading are turned off before parsing, so only the local
				// file is read.
				fis = new FileInputStream(fileName);
	            DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();  
	            // Disabilita la risoluzione di entità e DTD esterni.
	            fact.setFeature("http://xml.org/sax/features/external-general-entities", false);
	            fact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	            fact.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	            fact.setExpandEntityReferences(false);
	            DocumentBuilder docBuild = fact.newDocumentBuilder();
	            Document doc = docBuild.parse(fis);  
	            org.w3c.dom.Element root = doc.getDocumentElement();
	            NodeList nList = root.getElementsByTagName("desktop");
	            // A desktop element anywhere in the document is enough to request a desktop
	            // shortcut. Its attributes are not read.
	            if (nList != null && nList.getLength() > 0) {
	            	desktop = "SI";
	            }
	            // Only the first menu element is inspected. A menu without a submenu attribute
	            // leaves subMenu null, so no menu shortcut is requested.
	            nList = root.getElementsByTagName("menu");
	            if (nList != null && nList.getLength() > 0) {
		            NamedNodeMap nMap = nList.item(0).getAttributes();
		            for (int i=0; i < nMap.getLength(); i++) {
		            	Node n = nMap.item(i);
		            	if (n.getNodeName().equals("submenu")) {
							subMenu = n.getNodeValue();
		            	}
		            }
	            }
			} catch (Exception e) {
				if (onDebug) e.printStackTrace();
			} finally {
				try {
					if (fis != null) fis.close();
				} catch (Exception e) {}
			}			
			
			// Both flags start false, so a shortcut is requested only when the JNLP asks for it
			// and the service reports it missing.
			Boolean creaDesktopShortcut = new Boolean(false);
			Boolean creaMenuShortcut = new Boolean(false);
			// hasDesktopShortcut is only queried when the JNLP asked for a desktop shortcut; the
			// flag is the negation of its answer.
			if (desktop != null) {
				if (onDebug) System.out.println("desktop="+desktop);
				Method hasDesktopShortcut = integrationService.getClass().getMethod("hasDesktopShortcut", new Class[] { });
				Boolean desktopPresente = (Boolean)hasDesktopShortcut.invoke(integrationService);
				if (onDebug) System.out.println("hasDesktopShortcut? "+desktopPresente.booleanValue());
				creaDesktopShortcut = new Boolean(!desktopPresente.booleanValue());
			}
			// The menu check mirrors the desktop one and uses the submenu attribute value as the
			// menu name.
			if (subMenu != null) {
				if (onDebug) System.out.println("subMenu="+subMenu);
				Method hasMenuShortcut = integrationService.getClass().getMethod("hasMenuShortcut", new Class[] { });
				Boolean menuPresente = (Boolean)hasMenuShortcut.invoke(integrationService);
				if (onDebug) System.out.println("hasMenuShortcut? "+menuPresente.booleanValue());
				creaMenuShortcut = new Boolean(!menuPresente.booleanValue());
			}
			// Richiede solo gli shortcut non ancora presenti.
			if (creaDesktopShortcut || creaMenuShortcut) {
				// Reflection unboxes the two Boolean arguments into the boolean parameters of
				// requestShortcut.
				Method requestShortcut = integrationService.getClass().getMethod("requestShortcut", new Class[] {boolean.class, boolean.class, String.class});
				requestShortcut.invoke(integrationService, creaDesktopShortcut, creaMenuShortcut, subMenu);
			}
			if (onDebug) System.out.println("Creazione SHORTCUT - FINE");
		} catch (Throwable t) {
			// Catching Throwable also covers a missing javax.jnlp class or method, so shortcut
			// problems never stop startup.
			if (onDebug) System.out.println("Creazione SHORTCUT - ERRORE");
			if (onDebug) t.printStackTrace();
		}
	}

	/**
     * Restituisce la radice di contesto da utilizzare: si tratta del valore che è stato precedentemente impostato tramite
     * il metodo initialize().
     */
	public static synchronized String getRootPath() {
		// With no root folder set, Java Web Start runs fail hard. Other runs adopt the current
		// working directory and keep it for later calls.
		if (getInstance().getApplRootPath() == null) {
			if (onJws()) {
				throw new RuntimeException ("Oggetto Context non inizializzato!");
			} else {
				getInstance().setApplRootPath(System.getProperty("user.dir"));
			}
		}
		return getInstance().getApplRootPath();
	}

	/**
	 * Returns the application passed to initialize. When none was set and the bottom frame of the
	 * current stack belongs to a class whose upper-cased name contains the tested marker, it picks
	 * a catalog id from markers in the upper-cased working directory and initializes it first.
	 */
	public static Application getMainApplication() {
		Application appl = getInstance().getAppl();
		if (appl == null) {
			// The last element of the stack trace is the outermost caller, so the test looks at
			// the entry point of the thread.
			StackTraceElement[] trace = (new Throwable()).getStackTrace();
			if (trace[trace.length-1].getClassName().toUpperCase().indexOf(".ECLIPSE.") > - 1) {
				// Dovrebbe essere stata lanciata da Eclipse per il test del codice.
				String home = System.getProperty("user.dir").toUpperCase();
				if (home.indexOf("F24EP_") > -1) {
					initialize (CatalogoApplicazioni.getApplication("F24EP"));
				} else 	if (home.indexOf("F24INTERMEDIARI_") > -1) {
					initialize(CatalogoApplicazioni.getApplication("F24Interm"));
				} else 	if (home.indexOf("_AGCM_") > -1) {
					initialize (CatalogoApplicazioni.getApplication("BrowserF24_AGCM"));
				} else 	if (home.indexOf("BROWSERICI_") > -1) {
					initialize(CatalogoApplicazioni.getApplication("BrowserF24"));
				} else 	if (home.indexOf("VISUALIZZATORE_CSSN_RC_") > -1) {
					initialize(CatalogoApplicazioni.getApplication("BrowserCSSN_RC_AUTO"));
				} else 	if (home.indexOf("") > -1) {
					initialize(CatalogoApplicazioni.getApplication("StmAttiBollo"));
				} else {
					initialize(CatalogoApplicazioni.getApplication("F24OnLine"));
				}
				appl = getInstance().getAppl();
			}
		}
		// Still null means initialization never happened and the marker test did not apply, so the
		// caller gets an exception instead of null.
		if (appl == null) {
			throw new RuntimeException ("Oggetto Context non inizializzato!");
		}
		return appl;
	}

	/**
	 * Restituisce vero se l'applicazione è stata lanciata in ambito di esecuzione con Java Web Start.
	 */
	public static boolean onJws() {		
		boolean rc = false;
		// Only checks whether the jnlpx.home system property is set; its value is not read.
		if (System.getProperty("jnlpx.home") != null) {
			rc = true;
		}
		return rc;
	}

	public static boolean onJSE() {
		// True when the java.runtime.name property starts with "Java(TM)". setRootPath uses it to
		// decide whether to resolve a folder at all.
		return System.getProperty("java.runtime.name").startsWith("Java(TM)");
	}

	/**
	 * Verifica se l'applicazione si trova sotto Windows.
	 */
	public static synchronized boolean onWindows() {
		// Evaluated once from os.name, compared in upper case. For example, "Windows 10" gives
		// true and "Linux" gives false.
		if (_onWindows == null) {
			String os = System.getProperty("os.name");
			if (os.toUpperCase().startsWith("WINDOWS")) {
				_onWindows = new Boolean(true);
			} else {
				_onWindows = new Boolean(false);
			}
		}
		return _onWindows;
	}

	public static synchronized boolean onPcAgenziaEntrate() {
		if (_onPcAgenziaEntrate == null) {
			// Reads the Welcome value under the Winlogon key at the handle labelled
			// HKEY_LOCAL_MACHINE. The result is true only when that value starts with the tested
			// prefix. Off Windows the read returns null, so the result is false.
			String welcome = getWindowsRegistryValue(-2147483646, "SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion\\Winlogon", "Welcome");
			_onPcAgenziaEntrate = new Boolean((welcome != null) && welcome.startsWith("KIT UFFICI DELLE ENTRATE "));
		}
		return _onPcAgenziaEntrate.booleanValue();
	}

	public static String getJwsVersion() {
		// Under Java Web Start this returns javawebstart.version, or "" when that property is
		// missing. Otherwise it returns a fixed label, not a version.
		String rc = onJws() ? System.getProperty("javawebstart.version") : "Esecuzione \"Stand-Alone\"";
		return rc == null ? "" : rc;
	}
	
	/**
	 * Si occupa di creare se necessario le relative sottocartelle.
	 * Nel caso in cui venisse trovato qualche problema, l'applicazione viene terminata.
	 */
	public static synchronized void makeSubFolders(String[] relativePaths) {
		// Silently does nothing before initialize, because the root folder and the application's
		// cleanup keys are not known yet.
		if (getInstance().getAppl() == null) return;
		// Rewrites the caller's array in place. For example, on Windows "dati/archivio/" becomes
		// "\dati\archivio", a leading separator plus no trailing one, and is resolved under
		// getRootPath.
		for (int i=0; i < relativePaths.length; i++) {
			// Eseguiamo un bypass per la compatibilità con i diversi tipi di separatori utilizzati.
			if (File.separator.equals("\\") && (relativePaths[i].indexOf("/") > -1))
				relativePaths[i] = relativePaths[i].replace('/', '\\');
			if (File.separator.equals("/") && (relativePaths[i].indexOf("\\") > -1))
				relativePaths[i] = relativePaths[i].replace('\\', '/');

			if (!relativePaths[i].startsWith(File.separator)) {
				relativePaths[i] = File.separator+relativePaths[i];
			}
			if (relativePaths[i].endsWith(File.separator)) {
				relativePaths[i] = relativePaths[i].substring(0, relativePaths[i].length()-1);
			}
			// Existing folders are left untouched, so repeated calls only create what is missing.
			File folder = new File(getRootPath(), relativePaths[i]);
			if (!folder.exists()) {
				// If a folder cannot be created, the saved "path" entry and the registry value are
				// both cleared, so the next start asks for a folder again. The JVM then exits with
				// status 9.
				if (!folder.mkdirs()) {
					JOptionPane.showMessageDialog(null, "E' stato riscontrato un errore durante la creazione della\ncartella '"+folder.getAbsolutePath()+"'.\nRiprovare in seguito.", "Installazione cartelle d'esercizio", JOptionPane.ERROR_MESSAGE);
					// Pulisce i percorsi di installazione.
					setPersistentProperty(getInstance().getAppl().applId, "path", "");
					setWindowsRegistryValue(-2147483646, getInstance().getAppl().winRegPathRegKey, getInstance().getAppl().winRegPathVarName, "");
					System.exit(0x09);
				}
			}
		}
	}

    /**
     * Resolves the image through getResource, so a file under the root folder takes precedence
     * over a class-path entry with the same name.
     */
    public static ImageIcon getIcon(String relativePathName) {
    	ImageIcon icon = null;
    	try {
			URL url = getResource(relativePathName);
			// A missing resource is thrown as an exception, so it falls into the same fallback
			// path as any loading error.
			if (url == null) {
				throw new Exception ("Risorsa '"+relativePathName+"' non trovato.");
			} else {
				Image img = Toolkit.getDefaultToolkit().getImage(url);
				if (img == null) {
					throw new Exception ("Immagine '"+relativePathName+"' non valida.");
				}
				icon = new ImageIcon(img);
			}
    	} catch (Throwable t) {
    		// Any failure is printed and replaced by the bundled unknown.png placeholder, so
    		// callers normally get an icon rather than null.
    		t.printStackTrace();
    		icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getResource("talvalix/utility/unknown.png")));
    	}
    	return icon;
    }
    
    public static ImageIcon getIcon(String relativePathName, int width, int height) {
    	// The base icon, possibly the placeholder, is rescaled to the requested size with the fast
    	// scaling hint.
    	ImageIcon icon = getIcon(relativePathName);
    	return new ImageIcon (icon.getImage().getScaledInstance(width, height, Image.SCALE_FAST));
    }
    
    /**
     * Restituisce lo stream della risorsa specificata, cercata tramite il class loader del thread corrente,
     * o null nel caso la risorsa non venga trovata.
     */
	public static InputStream getResourceAsStream(String relativeFullPathName) {
		// A null name becomes "" and backslashes become '/', because the class loader only accepts
		// '/' as a separator. For example, "img\logo.png" becomes "img/logo.png".
		String relativePathName = (relativeFullPathName == null ? "" : relativeFullPathName);
		if (relativePathName.indexOf("\\") > -1) {
			relativePathName = relativePathName.replace('\\', '/');
		}
		// Looks only on the class path, unlike getResource, which tries the root folder first.
		return Thread.currentThread().getContextClassLoader().getResourceAsStream(relativePathName);
	}
	
	/**
	 * Restituisce il percorso completo della risorsa: prima viene cercata rispetto alla radice di contesto, quindi
	 * tramite il class loader del thread corrente.
	 */
	public static URL getResource(String relativeFullPathName) {
		// The name is made to suit the local file system first. Under Java Web Start without
		// initialization, getRootPath throws before the class-path lookup is reached.
		String relativePathName = (relativeFullPathName == null ? "" : relativeFullPathName);
		if (File.separator.equals("\\") && (relativePathName.indexOf("/") > -1))
			relativePathName = relativePathName.replace('/', '\\');
		// Controlliamo prima se il file sia rispetto alla directory di installazione... 
		File f = new File(getRootPath()+File.separator+relativePathName);
		// A file that exists under the root folder wins and is returned as a file URL. If the URL
		// conversion fails, the method falls through to the class loader.
		if (f.exists()) {
			try {
				return f.toURI().toURL();
			} catch (MalformedURLException e) {}
		}
		f = null;
		// Per il class loader si utilizza la "/" come separatore.
		if (relativePathName.indexOf("\\") > -1) {
			// Converts back to '/' before the class-loader lookup, because the previous step may
			// have introduced backslashes on Windows.
			relativePathName = relativePathName.replace('\\', '/');
		}
		// Valutiamo i JARs che compongono l'applicazione
		return Thread.currentThread().getContextClassLoader().getResource(relativePathName);
	}
	
	/**
	 * Written by Properties.store as a comment at the top of the configuration file on every save.
	 */
	private static final String DB_CONFIGURATION_HEADER = "** Configurazione applicazioni Esempio ***";

	/**
	 * The public variant always writes the file at once. Only initialize batches several changes
	 * through the private overload.
	 */
	public static void setPersistentProperty(String applId, String key, String value) {
    	if (onDebug) System.out.println("setPersistentProperty(\""+applId+"\", \""+key+"\", \""+value+"\")");
    	setPersistentProperty(applId, key, value, true);
    }

    /**
     * Stores value under the key "applId.key"; for example, applId "F24EP" and key "path" give
     * "F24EP.path".
     */
    private static void setPersistentProperty(String applId, String key, String value, boolean withSaveData) {
    	// Rimuove la proprietà nel caso venga specificato un valore null o vuoto per la proprietà stessa...
   		if ((value == null) || (value.length() == 0)) {
			// A null or empty value removes the entry, so clearing and deleting a setting are the
			// same operation.
			getConfigProperties().remove(applId+"."+key);
		} else {
			getConfigProperties().put(applId+"."+key, value);
		}
		// Occorre salvare il dato?
		if (!withSaveData) {
			// Unsaved changes stay in memory until a later call with saving enabled stores the
			// whole set.
			return;
		}
		FileOutputStream fos = null;
		try {
		    // Each save overwrites the file with the full in-memory set, including the entries of
		    // every other application. Write errors are printed and otherwise ignored.
		    fos = new FileOutputStream(getFileCfg());
			getConfigProperties().store(fos, DB_CONFIGURATION_HEADER);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {if (fos != null) {fos.close();}} catch (IOException e) {}
		}
    }

    /**
     * Returns null when the key was never set or has been removed.
     */
    public static String getPersistentProperty(String applId, String key) {
		String value = getConfigProperties().getProperty(applId+"."+key);
    	if (onDebug) System.out.println("getPersistentProperty(\""+applId+"\", \""+key+"\")="+value);
    	return value;
    }

	/**
	 * Loads on the first call only. Later changes to the file by other processes are not seen
	 * during this run.
	 */
	private static synchronized Properties getConfigProperties() {
		if (_properties != null) {
			return _properties;
		}
		_properties = new Properties();
		// A missing file yields an empty set, and the first save creates the file.
		if (!getFileCfg().exists()) {
			// Se il file di configurazione non esiste, si restituisce immediatamente una
			// configurazione vuota.
			return _properties;
		}
		FileInputStream fis = null;
		try {
			// In questo momento si caricano le proprietà di configurazione memorizzate
			// sul disco.
			fis = new FileInputStream(getFileCfg());
			// A read error leaves whatever was loaded before the error, possibly nothing, and only
			// prints the trace in debug mode.
			_properties.load(fis);
		} catch (IOException e) {
			if (onDebug) e.printStackTrace();
		} finally {
			// Chiude le risorse se necessario.
			try {if (fis != null) {fis.close();}} catch (IOException e) {}
		}
		return _properties;
	}

    /**
     * Restituisce il valore indicato del registro di Windows, o null se assente o vuoto.
     */
    public static String getWindowsRegistryValue(int handle, String regKey, String varName) {
    	// Returns null off Windows without calling RegUtil, and returns null for a missing key or
    	// value.
    	if (!onWindows()) return null;
    	if (onDebug) System.out.println("getWindowsRegistryValue("+getRootKeyDescription(handle)+", \""+regKey+"\", \""+varName+"\")");
    	String value = "";
    	// The key is opened with RegUtil.KEY_ALL_ACCESS, even though it is only read here.
    	int[] retVal = RegUtil.RegOpenKey(handle, regKey, RegUtil.KEY_ALL_ACCESS);
    	int rc = retVal[RegUtil.ERROR_CODE]; int subHandle = retVal[RegUtil.NATIVE_HANDLE];
		if (onDebug) {
			System.out.println("RegUtil.RegOpenKey("+getRootKeyDescription(handle) + ", \"" + regKey + "\", KEY_ALL_ACCESS)");
			System.out.println("retVal[RegUtil.ERROR_CODE]="+rc);
			System.out.println("retVal[RegUtil.NATIVE_HANDLE]="+subHandle);
		}
    	// The value is queried only when the open succeeded and returned a non-zero handle. A
    	// handle that was opened is always closed afterwards.
    	if ((rc == 0) && (subHandle != 0)) {
    		value = RegUtil.RegQueryValueEx(subHandle, varName);
    		if (onDebug) System.out.println("value = \"" + value + "\"");
    	}
    	if (subHandle != 0)  {
    		rc = RegUtil.RegCloseKey(subHandle);
    		if (onDebug) System.out.println("RegUtil.RegCloseKey("+subHandle+")");
    		if (onDebug) System.out.println("RC="+rc);
    	}
    	// Blank results count as absent. For example, "  " becomes null and " C:\App " becomes
    	// "C:\App".
    	if ((value != null) && (value.trim().length() == 0)) {
    		value = null;
    	}
    	return (value == null) ? null : value.trim();
    }
    
    /**
     * Deletes one value and then also removes the key itself if it is left with no values and no
     * subkeys.
     */
    public static void deleteWindowsRegistryValue(int handle, String regKey, String varName) {
    	if (!onWindows()) return;
    	if (onDebug) {
			System.out.println("Rimozione valore ed eventuale chiave del registro di Windows:");
	    	System.out.println("Key={"+regKey+"}");
	    	System.out.println("Name={"+varName+"}");
    	}
    	// The value is deleted only when the open returned code 0 and a non-zero handle.
    	int[] retVal = RegUtil.RegOpenKey(handle, regKey, RegUtil.KEY_ALL_ACCESS);
    	int rc = retVal[RegUtil.ERROR_CODE]; int subHandle = retVal[RegUtil.NATIVE_HANDLE];
    	if (onDebug) {
    		System.out.println("RegUtil.RegOpenKey("+getRootKeyDescription(handle)+", \""+regKey+"\", KEY_ALL_ACCESS)");
    		System.out.println("retVal[RegUtil.ERROR_CODE]="+rc);
    		System.out.println("retVal[RegUtil.NATIVE_HANDLE]="+subHandle);
    	}
    	if ((rc == 0) && (subHandle != 0)) {
    		rc = RegUtil.RegDeleteValue(subHandle, varName);
        	if (onDebug) {
				System.out.println("RegUtil.RegDeleteKey("+subHandle+", \""+varName+"\")");
				System.out.println("RC="+rc);
        	}
    	}
    	if (subHandle != 0) {
    		rc = RegUtil.RegCloseKey(subHandle);
    		if (onDebug) {
    			System.out.println("RegUtil.RegCloseKey("+subHandle+")");
    			System.out.println("RC="+rc);
    		}
    	}
    	// rc here is the close result when a handle was opened, otherwise the open result. So the
    	// key is removed only when that step returned 0 and getSubKeyCount reports it empty. A
    	// count of -1 from a failed check keeps the key.
    	if ((rc == 0) && (getSubKeyCount(handle, regKey) == 0)) {
    		rc = RegUtil.RegDeleteKey(handle, regKey);
    		if (onDebug) System.out.println("RegUtil.RegDeleteKey("+getRootKeyDescription(handle)+", \""+regKey+"\"); rc="+rc);
    	}
    }
    
    /**
     * Returns the number of values plus subkeys of the key, or -1 off Windows or when opening or
     * querying the key fails.
     */
    private static int getSubKeyCount(int handle, String regKey) {
    	if (!onWindows()) return -1;
    	if (onDebug) System.out.println("Eseguo il conteggio delle eventuali sottochiavi di '"+regKey+"'");
    	// The result stays at -1 unless both the open and the query return 0.
    	int count = -1;
    	int[] retVal = RegUtil.RegOpenKey(handle, regKey, 1);
    	int rc = retVal[RegUtil.ERROR_CODE]; int subHandle = retVal[RegUtil.NATIVE_HANDLE];
    	if (onDebug) {
    		System.out.println("RegUtil.RegOpenKey("+getRootKeyDescription(handle) + ", \"" + regKey + "\", KEY_ALL_ACCESS)");
    		System.out.println("retVal[RegUtil.ERROR_CODE]="+rc);
    		System.out.println("retVal[RegUtil.NATIVE_HANDLE]="+subHandle);
    	}
    	if (rc == 0) {
    		retVal = RegUtil.RegQueryInfoKey(subHandle);
        	rc = retVal[RegUtil.ERROR_CODE];
        	if (rc == 0) {
        		// Values are counted along with subkeys, so a key that still holds only values
        		// does not count as empty.
        		count = retVal[RegUtil.VALUES_NUMBER]+retVal[RegUtil.SUBKEYS_NUMBER];
        	}
        	if (onDebug) {
        		System.out.println("RegUtil.RegQueryInfoKey("+ subHandle + ")");
        		System.out.println("retVal[RegUtil.ERROR_CODE]="+rc);
        		System.out.println("retVal[RegUtil.SUBKEYS_NUMBER]="+retVal[RegUtil.SUBKEYS_NUMBER]);
        		System.out.println("retVal[RegUtil.VALUES_NUMBER]="+retVal[RegUtil.VALUES_NUMBER]);
        	}
        	if (subHandle != 0) {    	
	  			RegUtil.RegCloseKey(subHandle);
	    		if (onDebug) {
	    			System.out.println("RegUtil.RegCloseKey("+subHandle+")");
	    			System.out.println("RC="+rc);
	    		}
        	}
    	}
    	if (onDebug) System.out.println("Numero dei valori o sottochiavi contenute = "+count);
    	return count;
    }
    
	/**
	 * The configuration file lives in the JVM temp directory, falling back to user.dir when that
	 * property is blank. All applications share the file through their own key prefixes.
	 */
	private static synchronized File getFileCfg() {
		if (_fileCfg != null) {
			return _fileCfg;
		}
		String tmpDir = System.getProperty("java.io.tmpdir");
		if ((tmpDir == null) || (tmpDir.trim().length() == 0)) {
			tmpDir = System.getProperty("user.dir");
		}
		// The file name is fixed and the location is cached, so every call in the run points to
		// the same file.
		_fileCfg = new File(tmpDir, "ApplicazioniTalvalix.cfg");
		if (onDebug) {
			System.out.println("File di configurazione applicazioni: [" + _fileCfg.getAbsolutePath() + "]"); 
		}
		return _fileCfg;
	}

	/**
	 * Rimuove dal registro di Windows l'associazione dell'icona ai file con l'estensione indicata e cancella il file icona.
	 */
	public static void removeFilesIcon (String fileExtension) {
    	// Reverses setFilesIcon and does nothing off Windows. The extension must include its
    	// leading dot; for example, ".xyz" gives the type key "XYZ.FILE".
    	if (!onWindows()) return;
		String regKey = fileExtension.toUpperCase().substring(1)+".FILE";
		// Reads the value whose name is the empty string under the DefaultIcon key, at the handle
		// labelled HKEY_CLASSES_ROOT. If it is absent, nothing was registered and nothing is
		// removed.
		String iconFileName = getWindowsRegistryValue(Integer.MIN_VALUE, regKey+"\\DefaultIcon", "");
		if (iconFileName == null) return;		
		// Deletes innermost first: DefaultIcon, then the type key, then the extension key. Each
		// delete only removes its key when nothing is left in it.
		deleteWindowsRegistryValue(Integer.MIN_VALUE, regKey+"\\DefaultIcon", "");
		deleteWindowsRegistryValue(Integer.MIN_VALUE, regKey, "");
		deleteWindowsRegistryValue(Integer.MIN_VALUE, fileExtension, "");
		// Removes the icon
		File icon = new File(iconFileName);
		// Deletes the icon file at the stored path once the registry entries are gone.
		if (icon.exists()) {
			icon.delete();
		}
		icon = null;
	}
	
	/**
     * Imposta l'icona dei file con una certa estensione nell'ambito dell'applicazione in esercizio. L'icona dovrà essere situata all'interno di uno dei folder
     * del CLASSPATH.
     * @param file_Extension Estensione del file con puntino (.) iniziale.
     * @param file_Description Descrizione amichevole del tipo di file.
     * @param relative_IconPathName Percorso relativo al quale è situata l'icona attraverso la quale "decorare" il file.
	 */
	public static void setFilesIcon(String file_Extension, String file_Description, String relative_IconPathName) {
    	// Does nothing off Windows. All validation, copy and registry errors end in the catch
    	// below and are printed only in debug mode.
    	if (!onWindows()) return;
		try {
			// The extension is trimmed, lower-cased and given a leading dot. For example, "XYZ"
			// becomes ".xyz", and an empty value is rejected.
			String fileExtension = ((file_Extension == null) ? "" : file_Extension.trim().toLowerCase());
			if (fileExtension.equals("")) {
				throw new Exception ("Parametro 'fileExtension' obbligatorio!");
			} else if (fileExtension.charAt(0) != '.') {
				fileExtension = "."+fileExtension;
			}
			String fileDescription = ((file_Description == null) ? "" : file_Description.trim());
			if (fileDescription.equals("")) {
				fileDescription = "File "+fileExtension;
			}
			String relativeIconPathName = ((relative_IconPathName == null) ? "" : relative_IconPathName.trim());
			// The icon path is required and must end in ".ico"; the check is case-sensitive.
			if (relativeIconPathName.equals("")) {
				throw new Exception ("Parametro 'relativeIconPathName' obbligatorio!");
			} else if (!relativeIconPathName.endsWith(".ico")) {
				throw new Exception ("Parametro 'relativeIconPathName' non è un file .ico!");
			}
			// Eseguiamo un bypass per la compatibilità con i diversi tipi di separatori utilizzati.
			if (File.separator.equals("\\") && (relativeIconPathName.indexOf("/") > -1))
				relativeIconPathName = relativeIconPathName.replace('/', '\\');
			// Converts the icon path to local separators and strips a leading separator, so it
			// resolves under the root folder and not from the file-system root.
			if (File.separator.equals("/") && (relativeIconPathName.indexOf("\\") > -1))
				relativeIconPathName = relativeIconPathName.replace('\\', '/');
			
			// Only a single leading separator is removed.
			if (relativeIconPathName.startsWith(File.separator)) {
				relativeIconPathName = relativeIconPathName.substring(File.separator.length());
			}
			
			// The icon is copied only when it is not already under the root folder, so an existing
			// file is never overwritten.
			File icon = new File(getRootPath(), relativeIconPathName);
			// Copia su disco il file icona prelevandolo dal CLASSPATH...
			if (!icon.exists()) {
				// getResourceAsStream turns the backslashes back into '/', so the class-path
				// lookup works on Windows too.
				InputStream is = null;
				FileOutputStream out = null;
				try {
					is = getResourceAsStream(relativeIconPathName);
					// No matching class-path resource means there is no icon to register, so the
					// method stops before touching the registry.
					if (is == null) {
						throw new Exception ("Parametro 'relativeIconPathName' non valido o file non trovato!");
					}
					out = new FileOutputStream(icon);
					int len=0;
					// Copies in 10 KB chunks until read returns -1. Both streams are closed in the
					// finally block, output first.
					byte[] buffer = new byte[10*1024];
					while ((len=is.read(buffer, 0, buffer.length)) != -1) {
						out.write (buffer, 0, len);
					}
					out.flush();
				} finally {
					if (out != null) out.close();
					if (is != null) is.close();
				}
			}
			// Dichiara l'icona.
			icon = null;
			// Registers three entries at the handle labelled HKEY_CLASSES_ROOT. For ".xyz" they
			// are: ".xyz" points to "XYZ.FILE", "XYZ.FILE" holds the description, and
			// "XYZ.FILE\DefaultIcon" holds the icon's full path.
			String regKey = fileExtension.toUpperCase().substring(1)+".FILE";
			setWindowsRegistryValue(Integer.MIN_VALUE, fileExtension, "", regKey);
			setWindowsRegistryValue(Integer.MIN_VALUE, regKey, "", fileDescription);
			setWindowsRegistryValue(Integer.MIN_VALUE, regKey+"\\DefaultIcon", "", getRootPath()+ File.separator + relativeIconPathName);
		} catch (Exception e) {
			if (onDebug) {
				System.out.println("setWindowsIcon(\""+file_Extension+"\", \""+file_Description+"\", \""+relative_IconPathName+"\");");
				e.printStackTrace();
			}
		}
	}

    /**
     * Imposta il valore indicato nel registro di Windows, creando la chiave se necessario; un valore null o vuoto
     * rimuove il valore stesso.
     */
    public static void setWindowsRegistryValue(int handle, String subKey, String varName, String value) {
    	// Writes a string value, creating the key when needed. A null or empty value is passed on
    	// to deleteWindowsRegistryValue, which can also remove an emptied key.
    	if (!onWindows()) return;
   		if ((value == null) || (value.length() == 0)) {
   			deleteWindowsRegistryValue(handle, subKey, varName);
   			return;
   		}
    	if (onDebug) System.out.println("setWindowsRegistryValue("+getRootKeyDescription(handle)+", \""+subKey+"\", \""+varName+"\", \""+value+"\")");
    	int[] retVal = RegUtil.RegOpenKey(handle, subKey, RegUtil.KEY_ALL_ACCESS);
    	int rc = retVal[RegUtil.ERROR_CODE]; int subHandle = retVal[RegUtil.NATIVE_HANDLE];
       	if (onDebug) {
       		System.out.println("RegUtil.RegOpenKey("+getRootKeyDescription(handle) + ", \"" + subKey + "\", KEY_ALL_ACCESS)");
    		System.out.println("retVal[RegUtil.ERROR_CODE]="+rc);
    		System.out.println("retVal[RegUtil.NATIVE_HANDLE]="+subHandle);
       	}
    	// If opening the key fails, the key is created, its handle closed, and then reopened with
    	// full access before the value is written.
    	if (rc != 0) {
    		retVal = RegUtil.RegCreateKeyEx(handle, subKey);
    		rc = retVal[RegUtil.ERROR_CODE]; subHandle = retVal[RegUtil.NATIVE_HANDLE];
           	if (onDebug) {
    			System.out.println("RegUtil.RegCreateKeyEx("+getRootKeyDescription(handle) + ", \"" + subKey + "\")");
    			System.out.println("retVal[RegUtil.ERROR_CODE]="+rc);
    			System.out.println("retVal[RegUtil.NATIVE_HANDLE]="+subHandle);
           	}    		
        	// The handle returned by creation is closed and the key reopened, so the value is
        	// written through a handle opened with RegUtil.KEY_ALL_ACCESS like in the ordinary
        	// path.
        	if ((rc == 0) && (subHandle != 0)) {
        		RegUtil.RegCloseKey(subHandle);
        		retVal = RegUtil.RegOpenKey(handle, subKey, RegUtil.KEY_ALL_ACCESS);
        		rc = retVal[RegUtil.ERROR_CODE]; subHandle = retVal[RegUtil.NATIVE_HANDLE];
               	if (onDebug) {
    	    		System.out.println("RegUtil.RegOpenKey("+getRootKeyDescription(handle) + ", \"" + subKey + "\", KEY_ALL_ACCESS)");
    	    		System.out.println("retVal[RegUtil.ERROR_CODE]="+rc);
    	    		System.out.println("retVal[RegUtil.NATIVE_HANDLE]="+subHandle);
               	}    		
            }
    	}
    	// The value is written only with a successfully opened handle. A failed create or reopen
    	// skips the write silently.
    	if ((rc == 0) && (subHandle != 0)) {
    		rc = RegUtil.RegSetValueEx(subHandle, varName, value);
          	if (onDebug) {
    			System.out.println("RegUtil.RegSetValueEx("+subHandle+", \"" + varName + "\", \"" + value + "\")");
    			System.out.println("RC="+rc);
          	}   		
    	}
    	// Closes whatever non-zero handle was obtained, whether or not the write succeeded.
    	if (subHandle != 0) {
    		rc = RegUtil.RegCloseKey(subHandle);
          	if (onDebug) {
    			System.out.println("RegUtil.RegCloseKey("+subHandle+")");
    			System.out.println("RC="+rc);
          	}   		
    	}
    }

	/**
	 * Only labels the root handle for debug output. The three known handles get their hive names,
	 * and any other handle is reported as unknown.
	 */
	private static String getRootKeyDescription(int handle) {
		if (handle == Integer.MIN_VALUE) return "HKEY_CLASSES_ROOT";
		if (handle == -2147483647) return "HKEY_CURRENT_USER";
		if (handle == -2147483646) return "HKEY_LOCAL_MACHINE";
		return "Handle "+handle+" sconosciuto!";
	}

}
