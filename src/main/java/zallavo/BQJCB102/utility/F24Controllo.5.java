package zallavo.BQJCB102.utility;

import zallavo.BQJCB102.strutture.FileF24;
import zallavo.BQJCB102.strutture.StrErroreF24;
import java.util.Vector;
import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.models.StrField;
import talvalix.BQJAA000.models.StruttureF24;

public class F24Controllo {
	private FileF24 F24 = null;
	
	/**
	 * Controllo i formati dei campi di un record di tipo V
	 * @param progPagam		- progressivo pagamento
	 * @param progRecV		- progressivo del record V annesso al pagamento
	 * @param errors		- vettore al quale aggiungere gli errori rilevati
	 * @return FALSE se e' stato rilevato almeno un errore di tipo 'E' o 'S', altrimenti TRUE
	 * @throws CtrlSysException 
	 */
	private boolean isRecV_FormaliOK(int progPagam, int progRecV, Vector<StrErroreF24> errors) throws CtrlSysException {
		
		
		// Fails the whole payment rather than reporting a field error: a record-V progressive
		// above 2800 throws, so no partial error list is returned.
		if (progRecV > 2800) throw new CtrlSysException("Elaborazione pagamento n."+progPagam+". Il numero massimo dei record di tipo V annessi ad un record di tipo M è di 2800.");
		
		boolean isOK = true;
		
		Vector<StrField> lstFields = null;
		String TipoRecord = "";
		char tipo = F24.getPagamento(progPagam).getTipoRecordV(progRecV);
		if (tipo == '3') lstFields = StruttureF24.getLstFieldsRecV3();
		else if (tipo == '8') lstFields = StruttureF24.getLstFieldsRecV8();
		else if (tipo == '9') lstFields = StruttureF24.getLstFieldsRecV9();
		else if (tipo == 'A') lstFields = StruttureF24.getLstFieldsRecVA();
		else if (tipo == 'B') lstFields = StruttureF24.getLstFieldsRecVB();
		else throw new CtrlSysException("Tipologia di Modello F24 non supportato (Record V tipo '"+(tipo==0?"{vuoto}":String.valueOf(tipo))+"').");
		
			
		TipoRecord = "V"+tipo;

		int nFields = lstFields.size();
		for (int i=0; i<nFields; i++) {
			StrField field = lstFields.elementAt(i);
			String valore = getContenutoCampo(F24.getPagamento(progPagam).getRecV(progRecV), field); 
			try {
				checkFormato(TipoRecord, field, valore);
			}catch(CtrlFieldException e) {
				StrErroreF24 errore = e.getErrore();
				errore.setProgPagam(progPagam);
				errore.setProgRiga(getRowNumber(field.getCodice()));
				addError(errore, errors);
				// Only type 'E' and 'S' errors make the record fail; other error types are still
				// added to the list but leave the result TRUE.
				if (errore.getTipo() == 'E' || errore.getTipo() == 'S') {
					isOK = false;
				}
			}
		}
		
		return isOK;
	}
	
	/**
	 * Estrae dal codice del campo della struttura StrField il numero di rigo al quale esso si riferisce
	 * (testo compreso tra "_R" e "_C")
	 * @param codiceCampo
	 * @return numero di rigo; 0 se il codice non contiene un rigo, 1 se il rigo non e' numerico
	 */
	private int getRowNumber(String codiceCampo) {
		int idxS = codiceCampo.indexOf("_R");
		if (idxS == -1) return 0;
		int idxE = codiceCampo.indexOf("_C");
		if (idxE == -1) return 0;
		// Skip the two characters of "_R"; e.g. "X_R12_C3" gives idxS 3, idxE 5, parsing "12".
		idxS += 2;
		// Covers "_C" appearing before or right after "_R", where no row digits lie between them.
		if (idxE <=idxS) return 0;
		int v = 0;
		try {
			v = Integer.parseInt(codiceCampo.substring(idxS, idxE));
		} catch (Throwable t) {
			// A non-numeric row falls back to 1, not 0, so it stays distinct from "no row".
			v = 1;
		}
		return v;
	}


}
