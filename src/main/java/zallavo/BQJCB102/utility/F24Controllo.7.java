package zallavo.BQJCB102.utility;
import zallavo.BQJCB102.strutture.FileF24;
import zallavo.BQJCB102.strutture.StrErroreF24;
import java.util.Vector;
import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.models.StrField;
import talvalix.BQJAA000.models.StruttureF24;

public class F24Controllo {
	
	private FileF24 F24 = null;
	
	private boolean isRecZ_FormaliOK( int prRec, Vector<StrErroreF24> errors) throws CtrlSysException {
		
		/*
		 * verifica la correttezza formale del record di coda Z0
		 * 
		 * gli errori vengono restituiti nel vettore passato come argomento
		 * 
		 * return 
		 * true errori formali trascurabili 
		 * false errori formali non trascurabili 
		 * 
		 */

		StrErroreF24 errore=null;
		boolean isOK=true;

		Vector<StrField> lstFields = null;
		String TipoRecord = "";

		lstFields = StruttureF24.getLstFieldsRecZ0();
		TipoRecord = "Z0";

		// Controllo formale dei campi 
		
		int nFields = lstFields.size();
		for ( int i=0; i<nFields; i++ ) {
			
			StrField field = lstFields.elementAt(i);
			String valore = getContenutoCampo( F24.getRecZ() , field );
			
			try {
				checkFormato( TipoRecord, field, valore);										
			} catch (CtrlFieldException e) {
				errore = e.getErrore();
				// The field error carries no record position, so the caller's progressive number
				// is attached before it is stored.
				errore.setProgRecord( prRec );	
				addError( errore, errors );
				// Only 'E' and 'S' errors make the record unacceptable; other types are still
				// recorded but leave isOK true.
				if ( errore.getTipo() == 'E' || errore.getTipo() == 'S')
					isOK = false;
			} 
			
		}

		return isOK;
		
	}
	
	private void isRecZ_RelazioneOK( int prRec, Vector<StrErroreF24> errors) throws CtrlSysException {
		
		/*
		 * verifica se i valori di alcuni campi corrispondono con i valori rilevati dall'analisi
		 *  
		 * gli errori vengono restituiti nel vettore passato come argomento
		 * 
		 */
		
		StrErroreF24 errore=null;
		
		int nPagam = F24.getNumeroPagamenti();
		int nRecV = 0;
		// Payments are numbered from 1 to nPagam inclusive; with zero payments the expected V
		// record count stays 0.
		for ( int np=1; np<=nPagam; np++) 
			nRecV = nRecV + F24.getPagamento(np).getNumRecV();
		
		// verifica il valore del campo N_REC_V

		int numero = 0;
		String strNRecV = "";
		try {
			strNRecV = getContenutoCampo( 0, 0, "Z0", "N_REC_V");
			numero = Integer.parseInt( strNRecV);
		} catch ( NumberFormatException e) {
			numero = -1;
		}
		
		// A non-numeric N_REC_V was mapped to -1, which never equals a count of zero or more, so
		// it is always reported as a blocking 'E' error.
		if ( numero != nRecV) {
			errore = new StrErroreF24('E', 5, "Z0", "N_REC_V" , strNRecV);
			errore.setProgRecord(prRec);
			errore.addSuggerimenti("indicare il numero di Modelli F24 (Record V) presenti nel file (valore atteso "+nRecV+")");
			addError( errore, errors);
		}

		// verifica il valore del campo N_REC_M

		String strNRecM = "";
		try {
			strNRecM = getContenutoCampo( 0, 0, "Z0", "N_REC_M");
			// The variable numero is reused; a parse failure here resets it to -1, so the N_REC_V
			// value cannot leak into this check.
			numero = Integer.parseInt( strNRecM);
		} catch ( NumberFormatException e) {
			numero = -1;
		}
		
		if ( numero != nPagam) {
			errore = new StrErroreF24('E', 5, "Z0", "N_REC_M" , strNRecM);
			errore.setProgRecord(prRec);
			errore.addSuggerimenti("indicare il numero di Pagamenti (Record M) presenti nel file (valore atteso "+nPagam+")");
			addError( errore, errors);
		}
		
	}
}
