package zallavo.BQJCB102.utility;

import zallavo.BQJCB102.main.CtrlFile;

import java.util.Hashtable;

/**
 * Each code starts with a type letter matching one of the constants below, followed by a number.
 */
public class ChkErrori {
	
	//	rappresenta la tabella HASH dei messaggi di errore
	// 	con la relativa descrizione.
	private static Hashtable <String,String> listaErrori = null; 
	
	public final static char tipoINFO = 'I';
	public final static char tipoWARNING = 'W';
	public final static char tipoERROR = 'E';
	public final static char tipoSYSTEM = 'S';
	
	/**
	 * recupera la DESCRIZIONE del messaggio di errore in base al
	 * suo CODICE errore.
	 * 
	 * @param codice	indica il cod. errore da ricercare tale
	 * 					da indicare anche la sgravità dell'errore
	 * 					stesso.
	 * @return	la descrizione corretta del messaggio di errore
	 * 			in base al suo CODICE.
	 */
	public static String getDescrizione (String codice)
	{
		// A null code throws from Hashtable.get. An empty unknown code throws from charAt(0).
		String msg = getListaErrori().get(codice);
		// Unknown informational codes return null. Other unknown codes get a placeholder naming
		// the code.
		if (msg == null && codice.charAt(0) != tipoINFO)
			msg = "Errore '" + codice + "' - non codificato.";
		return msg;
	}
	
	/**
	 * @return	ritorna la tabella dei messaggi d'errore popolata,
	 * 			quando necessario.
	 */
	private static Hashtable <String,String> getListaErrori ()
	{
		// Built on first use and reused afterwards. I001 embeds CtrlFile.descrizione() as it was
		// at that moment.
		if (listaErrori == null)
		{
			//	inserimento dei messaggi di errore nella TABELLA (HASH)
			listaErrori = new Hashtable <String,String> ();
			
			//	messaggi informativi del software di controllo
			listaErrori.put ("I000", "********************************************************************************");
			// The padding around descrizione is fixed, so the line width varies with its length.
			listaErrori.put ("I001", "*             " + CtrlFile.descrizione() + "            *");
			listaErrori.put ("I002", "+=> CONTROLLI GENERALI SUL FILE <==============================================+");
			listaErrori.put ("I003", "*                         ESITO FINALE DEI CONTROLLI                           *");
			// Maps to an empty string, giving a blank report line instead of null.
			listaErrori.put ("I004", "");
			listaErrori.put ("I005", "+===> CONTROLLO PAGAMENTO : ESITO POSITIVO <===================================+");
			listaErrori.put ("I006", "+===> CONTROLLO PAGAMENTO : CONTENENTE ERRORI GRAVI <==========================+");
			listaErrori.put ("I007", "                                        -                                       ");
			
			listaErrori.put ("I008", "*    TIPO: Flusso CBI, con addebito sui rispettivi c/c dei contribuenti.       *");
			listaErrori.put ("I009", "*    TIPO: Flusso CBI, con addebito sul conto dell'intermediario.              *");
			listaErrori.put ("I010", "*    TIPO: Flusso con addebito sui rispettivi c/c dei contribuenti.            *");
			listaErrori.put ("I011", "*    TIPO: Flusso con addebito sul conto dell'intermediario.                   *");
			listaErrori.put ("I012", "*    TIPO: Modello F24 telematico inviato dal contribuente o dal suo rappr.leg.*");
			listaErrori.put ("I013", "*    TIPO: Modello F24 telematico generato dalla dichiarazione UNICO.          *");
			listaErrori.put ("I014", "*    TIPO: Modello F24 telematico generato dal Modello 730 Precompilato.       *");
			
			listaErrori.put ("I015", "*=================> ESITO DEI CONTROLLI : VALIDAZIONE OK! <====================*");
			listaErrori.put ("I016", "*=============> ESITO DEI CONTROLLI : RILEVATI ERRORI BLOCCANTI <==============*");
			
			listaErrori.put ("I999", "********************* !!! ELABORAZIONE INTERROTTA !!! **************************");
			
			
			//	codici generici di tipo WARNING
			listaErrori.put ("W001", "'DATA PRECEDENTE ALLA DATA ODIERNA'");
			// Warning and error codes with the same number share the same text. Severity comes
			// only from the leading letter.
			listaErrori.put ("W002", "'VALORE FORMALMENTE ERRATO'");
			listaErrori.put ("W003", "'DATO NON VALORIZZABILE'");
			listaErrori.put ("W004", "'DATO OBBLIGATORIO'");
			listaErrori.put ("W005", "'VALORE NON ATTESO'");
			listaErrori.put ("W010", "'SUPERA DI OLTRE 180 GIORNI LA DATA ODIERNA'.");
			listaErrori.put ("W012", "'COMPENSAZIONE SOPRA IL LIMITE'");
			
			//	codici generici di tipo ERROR
			listaErrori.put ("E001", "'RECORD FUORI SEQUENZA'");
			listaErrori.put ("E002", "'VALORE FORMALMENTE ERRATO'");
			listaErrori.put ("E003", "'DATO NON VALORIZZABILE'");
			listaErrori.put ("E004", "'DATO OBBLIGATORIO'");
			listaErrori.put ("E005", "'VALORE NON ATTESO'");
			listaErrori.put ("E006", "'DATO INCONGRUENTE CON IL COGNOME DEL SOGGETTO'");
			listaErrori.put ("E007", "'DATO INCONGRUENTE CON IL NOME DEL SOGGETTO'");
			listaErrori.put ("E008", "'DATO INCONGRUENTE CON LA DATA DI NASCITA DEL SOGGETTO'");
			listaErrori.put ("E009", "'DATO INCONGRUENTE CON IL SESSO DEL SOGGETTO'");
			listaErrori.put ("E010", "'PRESENZA DI CARATTERI NON AMMESSI'");
			listaErrori.put ("E011", "'IMPORTI IN ALTERNATIVA'");
			listaErrori.put ("E012", "'COMPENSAZIONE SOPRA IL LIMITE'");
			listaErrori.put ("E013", "'CODICE UFFICIO e/o CODICE ATTO GIA' UTILIZZATI NELLA SEZIONE ERARIO'");
			// No S codes are listed, so every tipoSYSTEM code gets the placeholder text.
			listaErrori.put ("E999", "'ERRORE GRAVE'");
			
		}
		
		return listaErrori;
	}
	
	
}
