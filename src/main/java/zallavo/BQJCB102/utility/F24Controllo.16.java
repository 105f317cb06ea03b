package zallavo.BQJCB102.utility;
import zallavo.BQJCB102.strutture.FileF24;
import zallavo.BQJCB102.strutture.StrErroreF24;
import java.util.Vector;
import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.models.Origine;
import talvalix.BQJAA000.models.StrField;
import talvalix.BQJAA000.models.StruttureF24;
import talvalix.BQJAA000.utility.Stringhe;

public class F24Controllo 
{
	// Chiede il cancella dei controlli effettuati sul file fiscale f24
	public static Boolean _annulla;
	
	private FileF24 F24 = null;

	// RETURN CODE finale
	private int maxRc = 0;

	// definizione del tracciato
	private String _NumericDefault = null;
	private String _StringDefault = null;
	
	/**
	 * Copies errors into listaErrori and raises maxRc, which only ever grows. W=4, E=8 and S=16;
	 * any other type counts as 0.
	 */
	private void setErrorsCommit( Vector<StrErroreF24> listaErrori, Vector<StrErroreF24> errors) 
	{
		for ( int i = 0; i < errors.size(); i++)
		{
			StrErroreF24 obj = errors.elementAt( i);
			listaErrori.addElement( obj);
			int rc = 0;
			if ( obj.getTipo() == 'W') rc = 4;
			else if ( obj.getTipo() == 'E') rc = 8;
			else if ( obj.getTipo() == 'S') rc = 16;
            
			// il maxRc dei messaggi di errore da qui
			if ( maxRc < rc ) 
			{
				maxRc = rc;
			}
		}
		// In presenza di errori e di oltre 100 messaggi il return code diventa grave
		if ( ( maxRc > 4) && ( listaErrori.size() > 100) )
			maxRc = 16;
	}

	/**
	 * Crea tutti i messaggi per indicare I'esito della validazione e I'eventuale presenza di anomalie.
	 * @param errors      la lista contenente i precedenti (eventuali) messaggi di errore
	 */
	public void setEsitoFinale( Vector<StrErroreF24> errors)
	{
		StrErroreF24 errore = null;

		// Every line is inserted at index 0, so the header comes out in the reverse of the order
		// it is built here. This blank line ends up just above the messages that were already in
		// the list.
		errors.add( 0, new StrErroreF24( 'I', 0));	// riga blank
		// An rc above 4 (E or S messages) means a negative outcome. W messages alone (rc 4) still
		// mean a positive outcome.
		int rc = getMaxRc( errors);
		if ( rc > 4)
		{
			// ESITO NEGATIVO CON CODICE '16'
			errore = new StrErroreF24( 'I', 16);
			errors.add( 0, errore);
			errors.add( 0, new StrErroreF24( 'I', 0));	// riga blank
			errore = new StrErroreF24( "- I controlli sul file '" + F24.getFileName() + "' hanno riscontrato gli ERRORI, che non ne consentono la validazione (ESITO NEGATIVO), e le anomalie non gravi di seguito riportate.");
			errors.add( 0, errore);
		}
		else if ( rc > 0)
		{
			// ESITO POSITIVO MA CON ALCUNE ANOMALIE DI TIPO ALERT CON CODICE '15'
			errore = new StrErroreF24( 'I', 15);
			errors.add( 0, errore);
			errors.add( 0, new StrErroreF24( 'I', 0));	// riga blank
			errore = new StrErroreF24( "- I controlli sul file '" + F24.getFileName() + "' hanno dato ESITO POSITIVO, pur evidenziando alcune anomalie non gravi. Il file risulta comunque VALIDATO e pronto per la fase di 'Predisposizione all'invio'.");
			errors.add( 0, errore);
		}
		else
		{
			// ESITO POSITIVO SENZA ALCUNA ANOMALIA CON CODICE '15'
			errore = new StrErroreF24( 'I', 15);
			errors.add( 0, errore);
			errors.add( 0, new StrErroreF24( 'I', 0));	// riga blank
			errore = new StrErroreF24( "- I controlli sul file '" + F24.getFileName() + "' hanno dato ESITO POSITIVO. Il file risulta quindi VALIDATO e pronto per la fase di 'Predisposizione all'invio'.");
			errors.add( 0, errore);
		}
		// From here the header is built bottom-up. The last insert (line 115) becomes the first
		// line of the list.
		errors.add( 0, new StrErroreF24( 'I', 0));	// riga blank
		errors.add( 0, new StrErroreF24( 'I', 3));	// riga
		errors.add( 0, new StrErroreF24( 'I', 0));	// riga blank
		String msg = "";
		try
		{
			if ( ( F24.getFlagOrigine() == Origine.F24IntermSuCcDelVersante) || ( F24.getFlagOrigine() == Origine.F24IntermSuCcDelVersante_AltreSH) )
				errors.add( 0, new StrErroreF24( 'I', 10));
			else if ( ( F24.getFlagOrigine() == Origine.F24IntermSuProprioCc) || ( F24.getFlagOrigine() == Origine.F24IntermSuProprioCc_AltreSH) )
				errors.add( 0, new StrErroreF24( 'I', 11));
			else if ( ( F24.getFlagOrigine() == Origine.F24OnLine) || ( F24.getFlagOrigine() == Origine.F24OnLine_AltreSH) )
				errors.add( 0, new StrErroreF24( 'I', 12));
			else if ( F24.getFlagOrigine() == Origine.F24DaUnico)
				errors.add( 0, new StrErroreF24( 'I', 13));
			else if ( F24.getFlagOrigine() == Origine.F24Da730Precompilata)
				errors.add( 0, new StrErroreF24( 'I', 14));
		}
		catch ( talvalix.BQJAA000.models.CtrlSysException e)
		{
			// Reached when reading the origin throws. A fixed 80-column text replaces the type
			// line so the header stays complete.
			errors.add( 0, new StrErroreF24( "*    TIPO: Tipologia sconosciuta.                                              *"));
		}
		// TIPO: Tipologia di servizio (o l'archivio di partenza) (L=80)
		// OGGETTO: Nome del file trattato (L=80)
		msg = "* OGGETTO: FILE '" + F24.getFileName();
		// Keeps the file name within an 80-column box. The prefix "* OGGETTO: FILE '" is 17
		// characters, so at most 57 name characters fit before "...".
		if ( msg.length() > 74)
			msg = msg.substring( 0, 74) + "...";
		// Pads with blanks so the substring below never runs short. The cut to 78 plus " *" always
		// gives 80 characters.
		msg += "'                                                                                ";
		msg = msg.substring( 0, 78) + " *";
		errors.add( 0, new StrErroreF24( msg));
		errors.add( 0, new StrErroreF24( 'I', 1));	// riga
		errors.add( 0, new StrErroreF24( 'I', 0));	// riga blank
	}




	public static void setAnnulla( Boolean newAnnulla)
	{
		_annulla = newAnnulla;
	}

	/**
	 * Imposta i campi filler del record A.
	 * 
	 * Per ogni filler viene invocata la "setContenutoCampo()" passando un valore
	 * vuoto che provvede a blankare il campo.
	 * 
	 * @throws CtrlSysException 
	 *             in caso di errori gravi.
	 */
	public void clear() throws talvalix.BQJAA000.models.CtrlSysException
	{
		//-- azzera le strutture
		StruttureF24.reset( null);

		//-- imposta i filler del Record A
		setContenutoCampo( 0, 0, "AI", "FILLER2", "");
		setContenutoCampo( 0, 0, "AI", "FILLER3", "");
		// Record A fillers FILLER4–6 are blanked only outside the intermediary flow. FILLER23 is
		// blanked only inside it.
		if ( !F24.isFlussoIntermediari())
		{
			setContenutoCampo( 0, 0, "AC", "FILLER4", "");
			setContenutoCampo( 0, 0, "AC", "FILLER5", "");
			setContenutoCampo( 0, 0, "AC", "FILLER6", "");
		}
		setContenutoCampo( 0, 0, "AI", "FILLER7", "");
		setContenutoCampo( 0, 0, "AI", "FILLER8", "");
		setContenutoCampo( 0, 0, "AI", "FILLER9", "");
		// For F24Web and F24DaUnico files, FILLER10 and FILLER11 are set to "00000" instead of
		// blank.
		if ( ( F24.getFlagOrigine() == Origine.F24Web) || ( F24.getFlagOrigine() == Origine.F24DaUnico) )
		{
			setContenutoCampo( 0, 0, "AI", "FILLER10", "00000");
			setContenutoCampo( 0, 0, "AI", "FILLER11", "00000");
		}
		else
		{
			setContenutoCampo( 0, 0, "AI", "FILLER10", "");
			setContenutoCampo( 0, 0, "AI", "FILLER11", "");
		}
		setContenutoCampo( 0, 0, "AI", "FILLER12", "");
		setContenutoCampo( 0, 0, "AI", "FILLER13", "");
		setContenutoCampo( 0, 0, "AI", "FILLER14", "");
		setContenutoCampo( 0, 0, "AI", "FILLER15", "");
		setContenutoCampo( 0, 0, "AI", "FILLER16", "");
		setContenutoCampo( 0, 0, "AI", "FILLER17", "");
		setContenutoCampo( 0, 0, "AI", "FILLER18", "");
		setContenutoCampo( 0, 0, "AI", "FILLER19", "");
		setContenutoCampo( 0, 0, "AI", "FILLER20", "");
		setContenutoCampo( 0, 0, "AI", "FILLER21", "");
		setContenutoCampo( 0, 0, "AI", "FILLER22", "");
		if ( F24.isFlussoIntermediari() )
			setContenutoCampo( 0, 0, "AI", "FILLER23", "");

		//-- reimposta le strutture 
		StruttureF24.reset( F24.getFlagOrigine() );
	}

	/**
	 * dato un campo di un particolare record viene valorizzato
	 * con il valore passato in "valore" applicando il formato richiesto.
	 * 
	 * @param progInvio
	 *            progressivo del pagamento
	 * @param progRecV
	 *            progressivo del record V
	 * @param TpRec
	 *            tipo di record
	 * @param NomeCampo
	 *            nome del campo
	 * @param valore
	 *            valore del campo
	 * @throws CtrlSysException 
	 *             se il tipo record e sconosciuto, problemi col tracciato,
	 *             problemi col formato
	 */
	private void setContenutoCampo( int progInvio, int progRecV, String TpRec, String NomeCampo, String valore) throws talvalix.BQJAA000.models.CtrlSysException
	{
		// Only the first character of TpRec chooses the record, so "AI" and "AC" both write into
		// record A. The full TpRec is still used to look up the field layout.
		String Area = "";
		int inizio = 0, fine = 0;

		StrField strField = StruttureF24.getStrField( TpRec, NomeCampo);
		inizio = strField.getInizio();
		fine = inizio + strField.getLunghezza();

		//Prende l'area del record
		if ( TpRec.charAt(0) == 'A')
			Area = F24.getRecA();
		else if ( TpRec.charAt(0) == 'M')
			Area = F24.getPagamento( progInvio).getRecM();
		else if ( TpRec.charAt(0) == 'V')
			Area = F24.getPagamento( progInvio).getRecV( progRecV);
		else if ( TpRec.charAt(0) == 'Z')
			Area = F24.getRecZ();
		else
			throw new talvalix.BQJAA000.models.CtrlSysException( "F24Controllo.setContenutoCampo(): Tipo Record '" + TpRec + "' non previsto.");

		// Aggiorna il valore del campo
		Area = Area.substring( 0, inizio) + formatta( strField, valore) + Area.substring( fine);

		//Ripone l'area modificata
		if ( TpRec.charAt(0) == 'A')
			F24.setRecA( Area);
		else if ( TpRec.charAt(0) == 'M')
			F24.getPagamento( progInvio).setRecM( Area);
		else if ( TpRec.charAt(0) == 'V')
			F24.getPagamento( progInvio).setRecV( progRecV, Area);
		else if ( TpRec.charAt(0) == 'Z')
			F24.setRecZ( Area);
	}
	
	/**
	 * Formatta il valore secondo la tipologia del campo.
	 * 
	 * @param fld
	 *            struttura del campo
	 * @param valore
	 *            valore da formattare
	 * @return il valore formattato alla lunghezza del campo
	 * @throws CtrlSysException 
	 *             se la tipologia non e' prevista
	 */
	private String formatta( StrField fld, String valore) throws talvalix.BQJAA000.models.CtrlSysException
	{
		String outValore = "";

		if ( fld.getTipologia().equalsIgnoreCase( "AN"))
		{
			// Alfabetico
			if ( !( fld.getCodice().equalsIgnoreCase( "CONTO")))
				outValore = valore.trim() + getStringDefault();
			else
				outValore = valore + getStringDefault();
			// Pads with 2000 blanks and then cuts to the field length, so both short and long
			// values end up exactly fitting.
			outValore = outValore.substring( 0, fld.getLunghezza());
			return outValore;
		}
		else if ( fld.getTipologia().equalsIgnoreCase( "NF"))
		{
			// Numero con formato italiano
			// Rimuove la formattazione
			outValore = Stringhe.rimuoviFormato( valore.trim());

			// Formatta in Euro
			outValore = Stringhe.formattaEuro( outValore);

			// Se supera la lunghezza prevista rimuove i punti di migliaia
			if ( outValore.length() > fld.getLunghezza())
					outValore = outValore.replaceAll( "[.]", "");

			outValore = outValore + getStringDefault();
			outValore = outValore.substring( 0, fld.getLunghezza());
			return outValore;
		}
		else if ( fld.getTipologia().equalsIgnoreCase( "NU"))
		{
			// Left-pads with zeros and keeps the rightmost characters. For example, "42" in a
			// 5-wide field becomes "00042". A value longer than the field loses its leftmost
			// digits.
			outValore = getNumericDefault() + valore;
			outValore = outValore.substring( outValore.length() - fld.getLunghezza());
			return outValore;
		}
		else
			throw new talvalix.BQJAA000.models.CtrlSysException( "Formato '" + fld.getTipologia() + "' non previsto.");
	}
	
	/**
	 * Costruisce una stringa di zeri per le operazioni di formattazione.
	 * 
	 * @return stringa di ripristino a zero.
	 */
	private String getNumericDefault()
	{
		// Builds both default strings at once, lazily, with 100 × 20 = 2000 characters each. This
		// caps the field width that padding can fill.
		if ( _NumericDefault != null )
			return _NumericDefault;

		_NumericDefault = "";
		_StringDefault = "";
		for ( int i = 0; i < 100; i++)
		{
			_NumericDefault += "00000000000000000000";
			_StringDefault += "                    ";
		}

		return _NumericDefault;
	}

	/**
	 * Costruisce una stringa blank
	 * 
	 * @return stringa di blank
	 */
	private String getStringDefault()
	{
		// Triggers the shared build, because _StringDefault is only ever set together with
		// _NumericDefault.
		if ( _StringDefault == null )
			getNumericDefault();

		return _StringDefault;
	}
	/**
	 * controlla la qualifica di coobbligato
	 * 
	 * @param codiceIdentificativo
	 *            codice identificativo
	 * @return true         se e' coobbligato
	 */
	public static boolean isCoobbligatoVersante( String codiceIdentificativo)
	{
		// The brackets make this an exact match against 50, 51, 60 and 72. For example, "5" or "0"
		// will not match inside "50".
		if ( "[50][51][60][72]".indexOf( "[" + codiceIdentificativo + "]") > -1)
			return true;

		return false;
	}
}
