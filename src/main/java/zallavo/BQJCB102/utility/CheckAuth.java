package zallavo.BQJCB102.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;

public class CheckAuth {

	public enum ApplicationSource {
		COMPILAZIONE,
		CONTROLLI;
	}
	
	/**
	 * Legge il CRC (8 bytes) di autenticazione messo a 
	 * protezione nel 'header' di un file/flusso di F24 Telematici.
	 * @param filename
	 */
    private static String readHash(String filename) {
		// Returns an empty string when the file cannot be opened or fewer than 8 bytes follow
		// offset 1712. An empty string never equals a computed 8-character hash.
		String hashCode = new String ("");
		RandomAccessFile RAF = null;
		boolean RAFOpened = false;
		
    	try {
    		byte [] crc = new byte [8];
    		RAF = new RandomAccessFile (filename, "r");
    		RAFOpened = true;
    		// The CRC field sits right after the 1712-byte header, at offsets 1712-1719.
    		RAF.seek (1712);
    		int nBytesRead = RAF.read (crc);
    		if (nBytesRead == 8)
    			hashCode = new String (crc);
    		RAF.close ();
    	}
    	
		catch (FileNotFoundException e) { e.printStackTrace (); }
    	catch (IOException e) { e.printStackTrace (); }
		finally
		{
			try { if (RAF != null && RAFOpened) RAF.close (); } catch (Throwable e) { }
		}
    	
    	return hashCode;
    }
	    
	/**
	 * Calcola il CRC di autenticazione messo a protezione nel 'header' 
	 * di un file/flusso di F24 Telematici.
	 * @param filename
	 * @return String
	 */
    private static String computeHash(String filename) {
		// Eight spaces is the failure value, the same content makeAutentica writes to clear the
		// CRC field.
		String CRCHex = new String ("        ");
		File in = new File(filename);
		if (!in.exists()) {
			System.out.println ("Attenzione! Il file '" + filename + "' non esiste.");
			return CRCHex;
		}
		if (!in.canRead()) {
			System.out.println ("Attenzione! Il file '" + filename + "' non può essere letto.");
			return CRCHex;
		}

		int size = (int)in.length();
		if (size == 0) {
			System.out.println ("Attenzione! Il file '" + filename + "' è vuoto.");
			return CRCHex;
		}
		// Files shorter than 7600 bytes are rejected as not being F24 streams.
		if (size < 7600) {
			System.out.println ("Attenzione! Il file '" + filename + "' non è un 'File/Flusso di F24 Telematico/i'.");
			return CRCHex;
		}
			
	    CRC32 crc = new CRC32();
	    crc.reset();
	    FileInputStream fin = null;
	    boolean finOpened = false;
    	try
    	{
	    	fin = new FileInputStream(in);
	    	finOpened = true;
	    	byte [] bufHeader = new byte[1712];		// il 'header' ed il suo CRC
	    	byte [] bufResto = new byte[65335];		// il resto del file

	    	int bytes_letti = 0;
	    	while (bytes_letti < size) {
	    		int bytes_blocco = 0;
		    	
	    		if (bytes_letti == 0) {
		    		
	    			bytes_blocco = fin.read(bufHeader);
		    		bytes_letti += bytes_blocco;
			        crc.update(bufHeader, 0, bytes_blocco);
			        
				    // These 8 bytes are the stored CRC. They are read only to skip them, so the
				    // stored value never feeds its own computation.
				    bytes_blocco = fin.read(bufHeader, 0, 8);
			        bytes_letti += bytes_blocco;
				    crc.update("        ".getBytes(), 0, 8);			// al posto degli 8 bytes del CRC del 'header' entrano nel calcolo 8 spazi
	    		}
	    		
	    		bytes_blocco = fin.read(bufResto);
	    		bytes_letti += bytes_blocco;
			    if (bytes_letti <= size) {
			    	crc.update(bufResto, 0, bytes_blocco);
			    }
	    	}
    	}
    	catch (IOException e) 
    	{ 
			e.printStackTrace(); 
			return CRCHex;
    	}
		finally 
		{ 
			try { if (fin != null && finOpened) fin.close(); } catch (IOException e) { }
		}
			
		// Left-pads to exactly 8 uppercase hex digits. For example, 0x1A2B becomes "000000001A2B",
		// and the last 8 characters give "00001A2B".
		CRCHex = "00000000" + Long.toHexString (crc.getValue()).toUpperCase();
		CRCHex = CRCHex.substring (CRCHex.length() - 8);
		return CRCHex;
		
    }
    
	/**
	 * Verifica la corretta autenticazione del file/flusso di F24-Telematici.
	 * @param fileName
	 * @return boolean
	 */
	public static boolean isAutenticato (String fileName) {
		// A blank hash is computeHash's failure value, never a CRC.
		String hash = computeHash (fileName);
		return (hash.trim().length() > 0 && hash.equals (readHash (fileName)));
	}
    
	/**
	 * Autentica il file/flusso di F24-Telematici.
	 * @param fileName
	 * @return boolean
	 */
	public static boolean makeAutentica(String fileName, boolean soloENTRATEL, ApplicationSource source, String numeroVersione, String dataVersione) {
    	// Order matters. Every field covered by the hash is written first, then the CRC is
    	// computed over the finished file and stored at 1712. Any later edit to the file needs a
    	// new CRC.
    	boolean rc = false;
    	RandomAccessFile RAF = null;
    	try {
    		RAF = new RandomAccessFile (fileName, "rw");

        	// Inserimento del riferimento al 'versionamento' dell'applicazione
    		// utilizzata alla produzione del file/flusso di F24 Telematici.
    		if (source == ApplicationSource.COMPILAZIONE)
    			{
    		
	    		// Compilazione F24 Telematico'
	    			RAF.seek (440);
	    			// With fields starting at 440 and 446, the version number has 6 bytes before
	    			// it runs into the date. writeBytes keeps only the low byte of each char.
	    			RAF.writeBytes(numeroVersione); 
	    			RAF.seek (446);
	    			RAF.writeBytes(dataVersione);
	    		}
    		else
    		{	
    			// Controlli F24 Telematico'
    			RAF.seek (1697);
	    		// The version gets 1697-1702. A date of up to 8 characters at 1703 ends just
	    		// before the flag at 1711.
	    		RAF.writeBytes(numeroVersione); 
	    		RAF.seek (1703);
	    		RAF.writeBytes(dataVersione);
    		}
			
    		// Inserimento del indicatore di autenticità
    		// Ogniqualvolta viene modificato il file/flusso di F24 Telematici'
    		// occorre resettare il CRC e rifare la verifica di autenticita'
    		RAF.seek (1711);
    		// Since computeHash substitutes spaces for 1712-1719 anyway, the old CRC never
    		// influences the new one.
    		RAF.writeBytes ("1"); 
    		RAF.seek (1712);
    		RAF.writeBytes("        ");
    		
    		// Inserimento dell'indicatore di invio solo tramite ENTRATEL.
    		RAF.seek (1786);
    		// Offsets 1786 and 1787 lie past the CRC field, so these flags are covered by the hash
    		// and must be set before computeHash runs.
    		if (soloENTRATEL)
    			RAF.writeBytes ("1");
    		else 
    			RAF.writeBytes ("0");
    		
    		// Inserimento dell'indicatore di autentica apposta
    		// dall'applicazione dei controlli.
    		RAF.seek (1787);
    		if ( source == ApplicationSource.CONTROLLI )
    			RAF.writeBytes ("1");
    		else
    			RAF.writeBytes ("0");
    		
    		RAF.close ();

    		// Inserimento del hash code (CRC) del file/flusso di F24 Telematici.
    		// Questo hash code permette di certificare la 'autenticità' del file/flusso
    		// e la non alterazione del medesimo
    		String hashCode = computeHash (fileName);
    		// If computeHash failed, eight spaces are stored here, and isAutenticato never accepts
    		// them.
    		RAF = new RandomAccessFile(fileName, "rw");
    		RAF.seek (1712);
    		RAF.writeBytes (hashCode);
    		RAF.close ();
    		
    		rc = true;
    	}
    	catch (Throwable e) { e.printStackTrace (); }
    	finally
    	{
       		// After a normal close this is a no-op. It only matters when an exception left the
       		// handle open.
       		try { if (RAF != null) RAF.close(); } catch (Throwable e) { }
    	}
    	
    	return rc;
    }
	
	/**
	 * Rimuove l'autentica dal file/flusso di F24-Telematici.
	 * @param fileName
	 * @return boolean
	 */
	public static boolean removeAutentica (String fileName) {
    	// Clears the flag and blanks the CRC. A blank stored value never matches a computed hash,
    	// so isAutenticato then returns false.
    	boolean rc = false;
    	RandomAccessFile RAF = null;
    	try {
    		RAF = new RandomAccessFile (fileName, "rw");
    		RAF.seek (1711);
    		RAF.writeBytes ("0");
    		RAF.seek (1712);
    		RAF.writeBytes ("        ");
    		RAF.close ();
    		rc = true;
    	}
    	catch (Throwable e) { e.printStackTrace (); }
    	finally
    	{
       		try { if (RAF != null) RAF.close(); } catch (Throwable e) { }
    	}
    	
    	return rc;
	}
	
}
