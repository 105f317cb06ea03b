/*
 * Represents one F24 check message: a type letter, a numeric code, a record type, four progressive
 * counters, a field name, the offending value and accumulated suggestions. parse and toCodeString
 * convert it to and from a '#'-separated string, in which '.' marks empty text and '§' stands in
 * for '#' inside value and suggestions. toPrinterString builds framed 80-column report lines
 * through split, and toWebString gives a one-line summary. Both look up texts in ChkErrori and
 * StruttureF24.
 */
package zallavo.BQJCB102.strutture;

import zallavo.BQJCB102.utility.ChkErrori;

import java.io.Serializable;
import java.util.StringTokenizer;

import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.models.StrField;
import talvalix.BQJAA000.models.StruttureF24;
import talvalix.BQJAA000.utility.Stringhe;

public class StrErroreF24 implements Serializable 
{
	private static final long serialVersionUID = -1198403980988724698L;
	
    /**
     * Padding appended before slicing fixed-width lines, so the substring calls in split and the
     * printer never run short.
     */
    String spaces="                                                                                ";
    private char _type = (char)0;
    private int _cod = 0;
    private String _recordType = ".";
    private int _progRecord = 0;
    private int _progPagam = 0;
    private int _progModello = 0;
    private int _progRiga = 0;
    /**
     * The "." defaults survive the two short constructors; addSuggerimenti and toWebString treat
     * "." as empty.
     */
    private String _fieldName = ".";
    private String _value = ".";
    private String _suggerimenti = ".";
    
    /**
     * Normalizes the input. Null texts become "<non specificato>", any type other than I, W or E
     * becomes 'S', and a code outside 0..999 becomes 999. For example, ('X', 1200, ...) yields
     * type 'S' and code 999.
     */
    public StrErroreF24(char type, int cod, String recordType, String fieldName, String value)
    {
        _type = type;
        _cod = cod;
        _recordType = (recordType != null) ? recordType : "<non specificato>";
        _fieldName = (fieldName != null) ? fieldName : "<non specificato>";
        _value = (value != null) ? value : "<non specificato>";
        
        if(!(_type == 'I' || _type == 'W' || _type == 'E'))
        	_type = 'S';
        if(_cod < 0 || _cod > 999) 
        	_cod = 999;
    }

    /**
     * Unlike the full constructor, this one applies no normalization and leaves the record type,
     * field name and value at ".".
     */
    public StrErroreF24(char type, int cod)
    {
    	this._type = type;
    	this._cod = cod;
    }

    public StrErroreF24(String suggerimenti)
    {
    	this._type = 'I';
    	this._cod = 4;
    	// Assigned directly, not through addSuggerimenti, so CR and LF are kept here.
    	this._suggerimenti = suggerimenti;
    }
	
	public static StrErroreF24 parse(String record) {
		char type = '\0';
		int cod=0;
		String recordType = ".";
    	int progRecord=0;
    	int progPagam=0;
    	int progModello=0;
    	int progRiga=0;
    	String fieldName= ".";
		String value = ".";
		String suggerimenti = ".";
 
        // StringTokenizer skips empty tokens, so consecutive '#' would shift every later field.
        // That is why toCodeString writes "." for empty text.
        StringTokenizer tokenizer = new StringTokenizer(record, "#");
        
		// The first token is '§' followed by the type, so the type sits at index 1. For example,
		// "§E#12#..." gives 'E'.
		if (tokenizer.hasMoreTokens()) type = tokenizer.nextToken().charAt(1);
		if (tokenizer.hasMoreTokens()) cod = Integer.parseInt(tokenizer.nextToken());
		if (tokenizer.hasMoreTokens()) recordType = tokenizer.nextToken();
		// Missing trailing tokens keep their defaults. A non-numeric counter throws
		// NumberFormatException.
		if (tokenizer.hasMoreTokens()) progRecord = Integer.parseInt(tokenizer.nextToken());
		if (tokenizer.hasMoreTokens()) progPagam = Integer.parseInt(tokenizer.nextToken());
		if (tokenizer.hasMoreTokens()) progModello = Integer.parseInt(tokenizer.nextToken());
		if (tokenizer.hasMoreTokens()) progRiga = Integer.parseInt(tokenizer.nextToken());
		if (tokenizer.hasMoreTokens()) fieldName = tokenizer.nextToken();
		if (tokenizer.hasMoreTokens()) value = tokenizer.nextToken().replace('\u00A7', '#');
		if (tokenizer.hasMoreTokens()) suggerimenti = tokenizer.nextToken().trim();

		if(recordType.equals("."))
			recordType = "";
		if(fieldName.equals("."))
			fieldName = "";
		if(value.equals("."))
			value = "";
		if(suggerimenti.equals("."))
			suggerimenti = "";

		// The constructor re-normalizes type and code, so an empty record yields type 'S'.
		// addSuggerimenti then strips CR and LF from the suggestions.
		StrErroreF24 erroreF24 = new StrErroreF24(type, cod, recordType, fieldName, value);
		erroreF24.setProgRecord(progRecord);
		erroreF24.setProgPagam(progPagam);
		erroreF24.setProgModello(progModello);
		erroreF24.setProgRiga(progRiga);
		erroreF24.addSuggerimenti(suggerimenti);
		
		return erroreF24; 
	}
	
    
	/**
	 * Serializza l' errore nel formato letto da parse.
	 */
	public String toCodeString()
	{
		// Inverse of parse. For example, type 'E', code 12, record "M", counters 1,2,3,4, field
		// "X" and empty value and suggestions give "§E#12#M#1#2#3#4#X#.#.#".
		return "\u00A7" + _type +  "#" + 
						  _cod + "#" + 
		                  ((_recordType.equals("")) ? "." : _recordType) + "#" + 
		                  _progRecord + "#" +
		                  _progPagam + "#" +
		                  _progModello + "#" +
		                  _progRiga + "#" + 
		                  ((_fieldName.equals("")) ? "." : _fieldName) + "#" + 
		                  ((_value.equals("")) ? "." : _value).replace('#', '\u00A7') + "#" +
		                  ((_suggerimenti.equals("")) ? "." : _suggerimenti).replace('#', '\u00A7') + "#";
	}

	/**
	 * Formatta l' errore in modo dettagliato per la stampa.
	 */	
	public String toPrinterString(boolean withSectionDescr, boolean withRowDescr)
	{
		String msg = "";
		String riga = "";
	
		// A failed field lookup is swallowed and leaves sez empty, so no section header is
		// printed.
		if(withSectionDescr && _recordType.length() > 0 && _fieldName.length() > 0) 
		{
			String sez = "";
			try {
					sez = StruttureF24.getStrField(_recordType, _fieldName).getSezione();
				} catch (CtrlSysException e) {
				}
			
			if(sez.length() > 0)
			{	
				msg += "|                                                                              |\r\n";
				riga = "+-->" + StruttureF24.getDescSezione(sez) + "<------------------------------------------------------------------------------------------";
				// The dash tail guarantees at least 79 characters, so each header line is exactly
				// 80 characters plus CRLF.
				msg += riga.substring(0, 79) + "+" + (char) 13 + (char) 10; 
			}	
		}
		
		if(withRowDescr  && _progRiga > 0) 
		{
			if(!withSectionDescr) 
			{	
				msg += "|                                                                              |\r\n";
			}
			riga = "+->Riga n\u00B0" + _progRiga + "<--------------------------------------------------------------------------------";
			msg += riga.substring(0, 79) + "+" + (char) 13 + (char) 10;
		}
		
		// Messaggio informativo
		if(_type == 'I')
		{
			// Informational messages reassign msg, discarding any headers built above, and fall
			// back to the suggestions when the code has no description.
			msg = getErrorDescription();
			if(msg.trim().length() == 0) msg = _suggerimenti;
			return split(msg);
		}

	
		// Errore o attenzione
		if(_type == 'W') 
		{
			if(!withRowDescr)  
				msg += "|                                                                              |\r\n";
			riga = "ATTENZIONE! "; 
		} 
		else if(_type == 'E') 
		{	
			if(!withRowDescr)  
				msg += "|                                                                              |\r\n";
			riga = "ERRORE! "; 
		} 
		else if(_type == 'S') 
		{	
			if(!withRowDescr)  
				msg += "|                                                                              |\r\n";
			riga = "ERRORE GRAVE! "; 
		}

		riga += getErrorDescription() + " per il campo " +  StruttureF24.getDescField(_recordType, _fieldName);
		
		if(_value.replaceAll(" ", "").length() > 0)
		{
			// Characters below 32 or equal to 255 are shown as '?' (63); accented letters stay.
			char[] chars = _value.toCharArray();
			// Every character below 32, or equal to 255, is replaced by '?' so the value prints on
			// one line.
			for(int i=0; i<chars.length; i++)
				if(chars[i] < 32 || chars[i] == 255)		// Sostituisce tutti i caratteri non stampabili con ?
					chars[i] = 63;
			riga += " valorizzato con '" + new String(chars) + "'";	
		}	
		else riga += " valorizzato a SPAZI";
	
		if(_suggerimenti.trim().length() > 0)	// Esiste un suggerimento
		{
			// Turns '§' back into the '#' that toCodeString encoded.
			riga += (", " + _suggerimenti.replace('\u00A7', '#') + ".") + spaces;
		}	
		else riga += spaces;

		msg += split(riga);
		
		//...Cerca il riferimento al campo
		String cfr = getCfr();
		// The reference line is added only when the field lookup succeeds.
		if(cfr.length() > 0) 
			msg += split(cfr);
	
		return msg;
	}
	
	public void addSuggerimenti(String messaggio) 
	{
		String msg = messaggio;
	
		// A "." left by a short constructor counts as no suggestion yet.
		if(_suggerimenti.equals(".")) _suggerimenti = "";
		// Separa dal suggerimento precedente
		if(_suggerimenti.length() > 0 && !msg.startsWith(",")) 
			_suggerimenti += ", ";	

		msg = Stringhe.replace(msg, "\r", "?");
		msg = Stringhe.replace(msg, "\n", "?");
		
		_suggerimenti += msg;
	}
	
	public void setProgRecord(int pr) 
	{
		this._progRecord = pr;
	}
	
	public void setProgPagam(int pr) 
	{
		_progPagam = pr;
	}

	public void setProgModello(int pr) 
	{
		_progModello = pr;
	}

	public void setProgRiga(int pr) 
	{
		_progRiga = pr;
	}
	
	public void setFieldName(String newFieldName) 
	{
		this._fieldName = newFieldName;
	}

	public String getFieldName() {
		return _fieldName;
	}

	public int getCodice() 
	{
		return _cod;
	}
	
	public char getTipo() 
	{
		return _type;
	}
	
	public String getCodSezione() 
	{
		// Empty record type or field name, and the "TOTALE COMPENSAZIONI" field, have no section.
		// A lookup failure also yields "" after printing the stack trace.
		if (_recordType.length() == 0 || _fieldName.length() == 0) return "";
	
		if (_fieldName.equals("TOTALE COMPENSAZIONI")) return "";	
	
		String sezCod = "";
		try {
				sezCod = StruttureF24.getStrField(_recordType, _fieldName).getSezione();
		} catch (CtrlSysException e) {
				e.printStackTrace();
		}

		return sezCod;
	}

	public String getDescrSezione() 
	{
		if (_recordType.length() == 0 || _fieldName.length() == 0) return "";
		
		String sezCod = "";
		try {
				sezCod = StruttureF24.getStrField(_recordType, _fieldName).getSezione();
			} catch (CtrlSysException e) {
					e.printStackTrace();
			}

		// On a lookup failure an empty section code is passed to getDescSezione.
		return StruttureF24.getDescSezione(sezCod);
	}
		
	public String getValore() 
	{
		return _value;
	}
	
	public int getProgRiga() 
	{
		return _progRiga;
	}
	
	public int getProgPagam() 
	{
		return _progPagam;
	}
	
	public String getSuggerimenti() 
	{
		return _suggerimenti;
	}
	
	private String getErrorDescription() 
	{
		//Costruisce la descrizione dell'errore alcuni messaggi dipendono dal gruppo errori
		String codice = "000" + Integer.toString(_cod);
		// Zero-pads the code to three digits after the type letter. For example, 'E' with 7 gives
		// "E007" and 'W' with 123 gives "W123".
		codice = _type + codice.substring(codice.length()-3);
		return ChkErrori.getDescrizione(codice);
	}
	
	private String getCfr()
	 {
		try {
				StrField field = StruttureF24.getStrField(_recordType, _fieldName);
				// The field start is printed plus one. For example, getInizio() 10 appears as "da
				// posizione 11".
				return	"(Rif. Specifiche Tecniche => Record '" + _recordType.charAt(0) + 
            		    "' da posizione " + (field.getInizio() + 1) + 
            		    " per " + field.getLunghezza() + " bytes)";
		} catch (CtrlSysException e) {
			return "";
		}
	}
	
	private String split(String riga) 
	{	
		if(riga == null) return "";
		if(riga.trim().length() == 0) return "";
	
		//Metto il return e la new line se la riga e' di 80 caratteri
		if(riga.length() == 80) return riga + (char) 13 + (char) 10;
			
		String righe = "";		
		String appo = riga + spaces;
		
		// Riporto la sola riga (no l'alina' !)
		if(appo.charAt(0) == '-') {
			while(appo.trim().length() > 0)  {
				appo = "* " + appo;
				righe += appo.substring(0 ,78) + " *" + (char) 13 + (char) 10;
				appo = appo.substring(78) + spaces;
			}
			return righe;
		}
		
		//...Spazza la stringa 
		boolean isFirstLine = true;
		String allinea = "    ";
		while(appo.trim().length() > 0)  
		{
			if( isFirstLine ) 
			{
				appo = "+>" + appo;
				isFirstLine = false;
			}
			else appo = "|" + allinea + appo;	
			// Controlla dove spezzare la riga
			int idx = 78;
			//use ':',' space as cut
			String fill = " ";	
			// Looks back from column 78 to column 71 for a space, colon, apostrophe or comma to
			// break on. The fill of 79 - j spaces keeps the line at 80 characters with the closing
			// '|'. For example, a break at 75 gives 75 characters, 4 spaces and '|'.
			for(int j=idx; j>70; j--)
			  {
				char c = appo.charAt(j);
				if(" :',".indexOf(c) > -1) {
					idx = j;
					fill = "                    ".substring(0, 78 - j + 1);
					break;	
				}
			  }
			righe += appo.substring(0, idx) + fill + "|" + (char) 13 + (char) 10;
			// trim drops only whitespace, so a colon, apostrophe or comma at the break point
			// begins the next line.
			appo = appo.substring(idx).trim() + spaces;
		}	
		return righe;
	}
	
	/** 
	 * Stampa in modo sintetico l' errore
	 */
	public String toWebString()
	{
		String riga = "";
		
		if(_type == 'W') {
			riga = "ATTENZIONE! "; 
		} 
		else if(_type == 'E') {	
			riga = "ERRORE! "; 
		} 
		else if(_type == 'S') {	
			riga = "ERRORE GRAVE! "; 
		}
		else
			return "";

		riga += getErrorDescription() + " per il campo " +  StruttureF24.getDescField(_recordType, _fieldName) +
				(_suggerimenti.equals(".") || _suggerimenti.length() == 0 ? "." : ": " + _suggerimenti);

		return riga;
	}
}
