/*
 * Loads a configuration list from a classpath resource and exposes it line by line to subclasses.
 * When a JNDI data source is found, the list comes instead from a stream supplied by
 * CfgOracleReader. For resource files, the constructor makes the stream markable. checkAutentica
 * then parses a fixed header with version, release date and an eight-digit hex signature, checks a
 * CRC32 of the content against that signature, and rewinds to the first body line. Subclasses call
 * the constructor, read records with getLine until it returns null, then call releaseAll, after
 * which getLine throws. The data-source check is cached in a static flag shared by all lists.
 */
package zallavo.BQJCB102.config;

import zallavo.BQJCB102.utility.CfgOracleReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import java.util.zip.CRC32;

import javax.naming.InitialContext;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;

public abstract class Lista 
{
	/**
	 * Shared by every instance and used both to parse the header date and to rebuild it for the
	 * checksum, so both sides use the same dd/MM/yyyy form.
	 */
	private static SimpleDateFormat fmt;
	private boolean _autenticato = false;
	private String _fileName = "";
	/**
	 * Stays "000000" until a header is read; checkAutentica refuses that value, so a list read
	 * from a resource carries a version above it.
	 */
	private String _version = "000000";
	private Date _releaseDate = new Date(0);
	/**
	 * Eight spaces, the same width as a formatted signature.
	 */
	private String _hashCode = "        ";
	private InputStream _is = null;
	/**
	 * Null until isFromOracle first runs; afterwards holds the cached lookup result for every
	 * list.
	 */
	private static Boolean _fromOracle = null; 


 /**
  * The formatter is built here with lenient parsing off, so an impossible date such as
  * "31/02/2005" raises ParseException instead of rolling over into March.
  */
 static
 {
 	fmt = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN);
 	fmt.setLenient(false);
 }


 protected Lista(String fileName) throws IOException 
 {
 	_fileName = fileName;

  try 
  {
		// With the data source present, the stream comes from the database reader, and neither the
		// markable copy nor the header check below is applied, so version, date and signature keep
		// their defaults.
		if (isFromOracle())
		{
			_is = CfgOracleReader.getInputStream(fileName);
		}
		else
		{
  		// First tries Resources/<fileName>, then the same name under the package's own Resources
  		// folder; getResourceAsStream turns any backslash separator into '/'.
  		String relativePathName = new StringBuilder("Resources").append(File.separator).append(fileName).toString();
  
  		_is = getResourceAsStream(relativePathName);
  		
  		if (_is == null)
  		{
    		relativePathName = new StringBuilder("zallavo").append(File.separator).append("BQJCB102").append(File.separator).append("Resources").append(File.separator).append(fileName).toString();
    		_is = getResourceAsStream(relativePathName);
  		}
  	
  	 	// Viene esaminata l'effettiva possibilita' di mark
  		if (_is == null)
  		{
    		throw new IOException(new StringBuilder("Risorsa '").append(fileName).append("' non disponibile!").toString());
  		}
  		else if (!_is.markSupported())
  		{
    		// checkAutentica needs mark and reset to rewind after checksumming the body, so a
    		// stream without mark support is copied whole into memory, one buffer-sized chunk at a
    		// time.
    		ByteArrayOutputStream baos = new ByteArrayOutputStream();
    		byte[] buffer = new byte[65335];
    
    		int bytesLetti = 0;
    		while ((bytesLetti = _is.read(buffer)) != -1)
    		{
      			baos.write(buffer, 0, bytesLetti);
    		}
    
    		_is.close();

      _is = new ByteArrayInputStream(baos.toByteArray());
  		}

  		// Se in lista sono disponibili dati
  		if (_is != null)
  		{
    		checkAutentica();
  		}
		}

		// Also covers a database reader that returned no stream.
		if (_is == null)
  {
 		throw new IOException(new StringBuilder("Risorsa '").append(fileName).append("' non disponibile!").toString());
  }
 } catch (IOException e)
  {
  		// Nel caso di eccezione i file sono considerati vuoti.
  		e.printStackTrace();
  		// On failure the stream is closed and becomes empty and the exception is rethrown, so
  		// construction fails and no half-read list escapes.
  		try { if (_is != null) _is.close(); } catch (IOException ce) { }
  		_is = new ByteArrayInputStream(new byte[] {});
  		throw (e);
	 }
}


  /**
 * @return String
	*/
 public String getFN() 
 {
  	return _fileName;
}


  /**
 * @return String
	*/
 public String getVersion() 
 {
  	return _version;
}


  /**
 * @return Date
	*/
 public Date getVersionDate() 
 {
  	return _releaseDate;
}


  /**
 * @return String
	*/
 public String getHashCode() 
 {
  	return _hashCode;
}


  private void setVersion(String strVersion) throws java.lang.NumberFormatException 
  {
  	int n = Integer.parseInt(strVersion);
  	// Normalizes to six digits: "12" parses to 12, becomes "00000012", and the last six characters
  	// give "000012"; a non-numeric field throws the unchecked NumberFormatException.
  	_version = new StringBuilder("000000").append(Integer.toString(n)).toString();
  	_version = _version.substring(_version.length() - 6);
}


  private void setVersionDate(String strDate) throws java.text.ParseException 
  {
  	_releaseDate = fmt.parse(strDate);
}


  private void setHashCode(long hashCode) 
  {
  	// Left-pads the hex form and keeps the last eight characters: 0x1A2B gives "00000000001A2B",
  	// then "00001A2B".
  	_hashCode = new StringBuilder("0000000000").append(Long.toHexString(hashCode).toUpperCase()).toString();
  	_hashCode = _hashCode.substring(_hashCode.length() - 8);
}


  /**
   * True when the header was verified, or when the list came from the data source, where the check
   * never runs.
   */
  public boolean isAutenticato() 
  {
  	if ( (!_autenticato) && (!isFromOracle()) ) 
  	{
   		return false;
  	}
	  else
	  {
  	 	return true;
	  }
}


  /**
 * @return String
	*/
 public String getLine() throws IOException 
 {
  if (_is == null) 
  {
   throw new IOException(new StringBuilder("Il file '").append(_fileName).append("' è chiuso.").toString());
  }

  String line = "";

  int c = 0;

  // Reads one byte at a time up to LF (10), dropping every CR (13), and turns each byte into one
  // char, so CRLF and LF endings give the same text.
  while (((c = _is.read()) != -1) && (c != 10)) 
  {
   if (c != 13) 
   {
    line = new StringBuilder(line).append((char)c).toString();
   }
  }

  // Null only at end of stream with nothing read; a blank line inside the file returns "", and a
  // last line without LF is still returned.
  return ((c == -1) && line.equals("")) ? null : line;
}


/**
 * The first call does the JNDI lookup, and any Throwable, including a missing naming context,
 * counts as absent; later calls reuse the cached answer and never look up again.
 */
public static boolean isFromOracle()
{
  if (_fromOracle != null) 
  {
  	return _fromOracle.booleanValue();
  }
  try
  {
    InitialContext ic = new InitialContext();
    ic.lookup("java:comp/env/jdbc/oracleF24");
    _fromOracle = new Boolean(true);
  }
  catch (Throwable n) 
  {
    _fromOracle = new Boolean(false);
  }
  
  return _fromOracle.booleanValue();
}


// Verifica l'intestazione [VERSIONE=...] [DATA=...] [FIRMA=...] e il CRC32 del contenuto
private void checkAutentica() throws IOException 
{
 // Header layout, read in fixed pieces: "[VERSIONE=" (10), version (6), "] [DATA=" (8), dd/MM/yyyy
 // (10), "] [FIRMA=" (9), hex signature (8), then "]" and CRLF (3), 54 bytes in all; any short
 // read is reported as a length error.
 byte[] buffer = new byte[10];

 if (_is.read(buffer) != 10) 
 {
  throw new IOException(new StringBuilder("Lunghezza del file '").append(_fileName).append("' errata.").toString());
 }

 if (!new String(buffer).equals("[VERSIONE=")) 
 {
  throw new IOException(new StringBuilder("Formato del file '").append(_fileName).append("' non congruente. E' necessario ripetere l'installazione del software.").toString());
 }

 buffer = new byte[6];

 if (_is.read(buffer) != 6) 
 {
  throw new IOException(new StringBuilder("Lunghezza del file '").append(_fileName).append("' errata.").toString());
 }

 setVersion(new String(buffer));

 // A version of zero is refused, since its normalized form equals this lower bound.
 if (getVersion().compareTo("000000") <= 0) 
 {
  throw new IOException(new StringBuilder("Errore nella determinazione della versione del file '").append(_fileName).append("'.").toString());
 }

 buffer = new byte[8];

 if (_is.read(buffer) != 8) 
 {
  throw new IOException(new StringBuilder("Lunghezza del file '").append(_fileName).append("' errata.").toString());
 }

 if (!new String(buffer).equals("] [DATA=")) 
 {
  throw new IOException(new StringBuilder("Formato del file '").append(_fileName).append("' non congruente. E' necessario ripetere l'installazione del software.").toString());
 }

 Date dataMinima = null;

 try 
 {
  buffer = new byte[10];

  if (_is.read(buffer) != 10) 
  {
   throw new IOException(new StringBuilder("Lunghezza del file '").append(_fileName).append("' errata.").toString());
  }

  // The release date must not fall before this fixed minimum; an unparseable date becomes the same
  // IOException through the catch below.
  dataMinima = fmt.parse("01/12/2004");

  setVersionDate(new String(buffer));

  if (getVersionDate().before(dataMinima)) 
  {
   throw new IOException(new StringBuilder("Errore nella determinazione della Data di Rilascio del file '").append(_fileName).append("'.").toString());
  }
 }
 catch (ParseException e) 
 {
  throw new IOException(new StringBuilder("Errore nella determinazione della Data di Rilascio del file '").append(_fileName).append("'.").toString());
 }

 buffer = new byte[9];

 if (_is.read(buffer) != 9) 
 {
  throw new IOException(new StringBuilder("Lunghezza del file '").append(_fileName).append("' errata.").toString());
 }

 if (!new String(buffer).equals("] [FIRMA=")) 
 {
  throw new IOException(new StringBuilder("Formato del file '").append(_fileName).append("' non congruente. E' necessario ripetere l'installazione del software.").toString());
 }

 buffer = new byte[8];

 if (_is.read(buffer) != 8) 
 {
  throw new IOException(new StringBuilder("Lunghezza del file '").append(_fileName).append("' errata.").toString());
 }

 // The eight characters are read as a hex number and re-padded by setHashCode, so "00AB12CD" is
 // stored again as "00AB12CD" and can be compared as text with CRCHex.
 setHashCode(Long.parseLong(new String(buffer), 16));

 buffer = new byte[3];

 if (_is.read(buffer) != 3) 
 {
  throw new IOException(new StringBuilder("Lunghezza del file '").append(_fileName).append("' errata.").toString());
 }

 if (!new String(buffer).equals("]\r\n")) 
 {
  throw new IOException(new StringBuilder("Formato del file '").append(_fileName).append("' non congruente. E' necessario ripetere l'installazione del software.").toString());
 }

 // Marks the first body byte; the large read limit lets the whole remainder be read before reset.
 _is.mark(999999999);

 String CRCHex = "";

 CRC32 crc = new CRC32();
 crc.reset();

 // The checksum covers the header rebuilt from the parsed values with the signature field as eight
 // spaces, then every remaining byte, so a header not written in this normalized form will not
 // match.
 buffer = new StringBuilder("[VERSIONE=").append(getVersion()).append("] [DATA=").append(fmt.format(getVersionDate())).append("] [FIRMA=        ]\r\n").toString().getBytes();
 crc.update(buffer);

 buffer = new byte[65335];

 int bytesLetti = 0;
 while ((bytesLetti = _is.read(buffer)) != -1) 
 {
  crc.update(buffer, 0, bytesLetti);
 }
 // Same padding as setHashCode, giving eight uppercase hex digits.
 CRCHex = new StringBuilder("00000000").append(Long.toHexString(crc.getValue()).toUpperCase()).toString();
 CRCHex = CRCHex.substring(CRCHex.length() - 8);

 crc = null;

 // Rewinds to the mark so getLine starts at the first record after the header.
 _is.reset();

 if (!CRCHex.equals(getHashCode())) 
 {
  throw new IOException(new StringBuilder("Il file '").append(_fileName).append("' risulta alterato. E' necessario ripetere l'installazione del software.").toString());
 }

 // Se nel controllo del codice non ci sono stati errori
 _autenticato = true;
}


    public void releaseAll()
    {
        try
        {
            if ( _is != null ) 
            {
                _is.close();
            }
        }
        catch (Exception e)
        {
          // Silenzia eccezione
        }

        // With the stream nulled, later getLine calls throw the "closed" IOException.
        _is = null;
    }
    
 
    /**
     * Returns the position of the first item whose hidden value's toString, trimmed, equals the
     * trimmed code; a null code is treated as blank, and a null combo or item list gives -1.
     */
    public static int findIndex( ComboBoxDoc cmb, String codice )
    {
    	if (cmb == null) return -1;
    	String cod = ( codice==null ) ? "" : codice.trim();
    	Vector<Item> v = cmb.getElencoCombo();
    	if (v != null) 
    	{
    		for (int j = 0; j < v.size(); j++) 
    		{
    			Item x = v.elementAt(j);
    			if (x.getItemHide().toString().trim().equals(cod))
    			{
    				return j;
    			}
    		}
    		return -1;
    	}
    	else
    	{
    		return-1;
    	}
    }
    
 
 
  private static InputStream getResourceAsStream(String relativeFullPathName)
  {
    String relativePathName = (relativeFullPathName == null) ? "" : relativeFullPathName;
  
    // Class-loader resource names use '/', so backslashes from a Windows File.separator are
    // replaced.
    if (relativePathName.indexOf("\\") > -1)
    {
      relativePathName = relativePathName.replace('\\', '/');
    }
  
    return Thread.currentThread().getContextClassLoader().getResourceAsStream(relativePathName);
  }
  
  
  
  
}
