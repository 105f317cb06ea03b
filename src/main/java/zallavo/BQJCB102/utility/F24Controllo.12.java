package zallavo.BQJCB102.utility;
import zallavo.BQJCB102.config.ListaComuni;
import zallavo.BQJCB102.config.ListaSediInail;
import zallavo.BQJCB102.config.ListaTributiIvaUe;
import zallavo.BQJCB102.config.ListaUffici;
import zallavo.BQJCB102.strutture.RigaInail;
import zallavo.BQJCB102.strutture.RigaIva;
import zallavo.BQJCB102.strutture.StrErroreF24;
import zallavo.BQJCB102.strutture.StrTributoIvaUe;

import java.io.IOException;
import java.util.Vector;
import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.utility.Stringhe;

public class F24Controllo
{
	
	/**
	 * Validates one INAIL row and appends any anomalies to errors. Returns true only when errors
	 * is empty afterwards, so entries already in the vector from the caller also make it return
	 * false.
	 */
	public static boolean isRigaInailOK(boolean isPagamentoConCreditiPA, RigaInail riga, Vector<StrErroreF24> errors) throws CtrlSysException
	{
		 String TipoRecord = "VA";
		 StrErroreF24 errore = null;
		
	// Se R1_C1 è vuoto verifico che in mancanza siano vuoti anche:
		 if(isDefault(TipoRecord,"N_R1_C1", riga.getCodSede()))
		 {
			// R1_C2 - Numero Posizione Assicurativa
			 if( !verificaNonValorizzato(TipoRecord,"N_R1_C2", riga.getNroPosAss(), errors) )
			   {
				 // verificaNonValorizzato adds its own error when it returns false, so the hint is
				 // attached to that newly added last entry.
				 addSuggerimentiOnLastError("in assenza di 'Codice Sede'", errors);
			   }
			// R1_C3 - Codice di Controllo PA
			 if( !verificaNonValorizzato(TipoRecord,"N_R1_C3", riga.getCodControlloPA(), errors) )
			   {
				 addSuggerimentiOnLastError("in assenza di 'Codice Sede'", errors);
			   }
			// R1_C4 - Nro di riferimento
			 if( !verificaNonValorizzato(TipoRecord,"N_R1_C4", riga.getNroRif(), errors) )
			   {
				 addSuggerimentiOnLastError("in assenza di 'Codice Sede'", errors);
			   }
			// R1_C5 - Causale
			 if( !verificaNonValorizzato(TipoRecord,"N_R1_C5", riga.getCausale(), errors) )
			   {
				 addSuggerimentiOnLastError("in assenza di 'Codice Sede'", errors);
			   }
			// R1_C6 - Importo a debito
			 if( !verificaNonValorizzato(TipoRecord,"N_R1_C6", riga.getDebito(), errors) )
			   {
				 addSuggerimentiOnLastError("in assenza di 'Codice Sede'", errors);
			   }
			// R1_C7 - Importo a credito
			if( !verificaNonValorizzato(TipoRecord,"N_R1_C7", riga.getCredito(), errors) )
			   {
				 addSuggerimentiOnLastError("in assenza di 'Codice Sede'", errors);
			   }

			// Verifico se non ci sono state AnomalieB		
			if(errors.size() == 0) return true;
			return false;
		 }
			
	// Se R1_C1 è valorizzato, verifico che non lo sia se il pagamento utilizza CreditiPA
	   if ( isPagamentoConCreditiPA )
	   {
		   // This error does not stop the method: the sede lookup and the remaining checks still
		   // run, so one row can report several anomalies.
		   if( !verificaNonValorizzato(TipoRecord,"N_R1_C1", riga.getCodSede(), errors) )
		   {
			   addSuggerimentiOnLastError("per pagamenti con l'utilizzo di Crediti Commerciali", errors);
		   }
	   }
			
	// R1_C1 - La Sede deve esistere tra quelle valide
	   try {
		   // The table lookup can fail with IOException, which becomes a CtrlSysException because
		   // validation cannot continue without the table.
		   if( (ListaSediInail.getSede(riga.getCodSede())) == null ){
			   errore = new StrErroreF24('E', 5, TipoRecord, "N_R1_C1", riga.getCodSede());
			   errore.addSuggerimenti("indicare un codice valido (v. Tabella Sedi INAIL)");
			   addError(errore, errors);
		   }
	   } catch (IOException e) {
	      throw new CtrlSysException("Tabella SEDI INAIL non valida o inesistente, ripetre l'installazione del software.");
	   }
		// R1_C2 - se non è valorizzato il campo riporto l'errore
	   if(isDefault(TipoRecord,"N_R1_C2", riga.getNroPosAss())){
		   errore = new StrErroreF24('E', 4, TipoRecord, "N_R1_C2", riga.getNroPosAss());
		   addError(errore, errors);
	   }
		// R1_C3 - altrimenti il valore deve essere coerente con R1_C2
	   else if( !Stringhe.isInailPA(riga.getNroPosAss(), riga.getCodControlloPA()))
	   {
		   errore = new StrErroreF24('E', 5, TipoRecord, "N_R1_C3", riga.getCodControlloPA());
		   errore.addSuggerimenti("indicare un valore coerente con il Numero di Posizione Assicurativa '"+riga.getNroPosAss()+"'");
		   addError(errore, errors);
	   }

		// R1_C4 - Nro di riferimento
	   if(isDefault(TipoRecord,"N_R1_C4", riga.getNroRif()))
	   {
		  errore = new StrErroreF24('E', 4, TipoRecord, "N_R1_C4", riga.getNroRif());
		  addError(errore, errors);
	   }

		// R1_C6 - Importo a debito e R1_C7 - Importo a credito - uno dei due sempre valorizzati
	   long impDebito = Long.parseLong( riga.getDebito() );
	   long impCredito = Long.parseLong( riga.getCredito() );
	   // Debit and credit are mutually exclusive: exactly one of them must be non-zero.
	   if(impCredito > 0 && impDebito > 0){
  		
		   errore = new StrErroreF24('E', 11, TipoRecord, "N_R1_C6", Stringhe.formattaEuro(impDebito) );
		   errore.addSuggerimenti("indicare l'IMPORTO A CREDITO '"+Stringhe.formattaEuro(impCredito)+"' in alternativa all'IMPORTO A DEBITO");
		   addError(errore, errors);
	   }
	   else if(impCredito == 0 && impDebito == 0){
  		
     	   errore = new StrErroreF24('E', 4, TipoRecord, "N_R1_C6", "0,00");
		   errore.addSuggerimenti("indicare l'IMPORTO A DEBITO o l'IMPORTO A CREDITO");
		   addError(errore, errors);
	   }
		
	   // Verifico se non ci sono state AnomalieB		
	   if(errors.size() == 0) return true;
	   return false;
	}

	
	/**
	 * Validates one V8 row against the tributo table, using the year taken from ddMMyyyy as the
	 * reference date. Like the INAIL check, it returns true only if errors is still empty at the
	 * end.
	 */
	public static boolean isRigaIvaOK(RigaIva riga, String ddMMyyyy, Vector<StrErroreF24> errors) throws CtrlSysException
	{
		StrErroreF24 errore = null;
		// A row counts as empty only when all seven fields hold their default value; such a row is
		// accepted without any further check.
		boolean anyValues = !(	(isDefault("V8","COD_UFF",riga.getCodUfficio())) &&
								(isDefault("V8","COD_ATTO",riga.getCodAtto())) &&
								(isDefault("V8","V_R1_C1",riga.getTipo())) &&
		 						(isDefault("V8","V_R1_C2",riga.getElemIdent())) &&
								(isDefault("V8","V_R1_C3",riga.getCodTributo())) &&
								(isDefault("V8","V_R1_C4",riga.getAnnoRif())) &&
								(isDefault("V8","V_R1_C5",riga.getDebito()))
							);
		
		// Se non c'è nulla da controllare riporto OK
		if(!anyValues) return true;
		
		// V_R1_C1 - Tipo
		if(isDefault("V8","V_R1_C1",riga.getTipo())){
			errore = new StrErroreF24('E', 4, "V8", "V_R1_C1", riga.getTipo());
			addError(errore, errors);
		}

		// V_R1_C3 - CodTributo
		if(isDefault("V8","V_R1_C3",riga.getCodTributo())){
			errore = new StrErroreF24('E', 4, "V8", "V_R1_C3", riga.getCodTributo());
			addError(errore, errors);
		}

		// V_R1_C5 - Debito
		if(isDefault("V8","V_R1_C5",riga.getDebito())){
			errore = new StrErroreF24('E', 4, "V8", "V_R1_C5", riga.getDebito());
			addError(errore, errors);
		}
		
		//================================================================
		// Controlli di coerenza per i valori valorizzati
		//================================================================
		StrTributoIvaUe strTrib = null;
		try {
			// Every check below depends on strTrib, so an unknown code ends validation at this
			// point with false.
			strTrib = ListaTributiIvaUe.getTributo(riga.getCodTributo());
			
			// Verifico che il codice Tributo sia stato valorizzato con un valore valido 
			if( strTrib == null ){
				errore = new StrErroreF24('E', 5, "V8", "V_R1_C3", riga.getCodTributo());
				errore.addSuggerimenti("indicare un codice valido (v. Tabella dei Codici Tributo pre Versamenti con Elementi Identificativi)");
				addError(errore, errors);
				return false;
			}
		} catch (IOException e) {
			throw new CtrlSysException("Tabella TRIBUTI IVA AUTO non valida o inesistente, ripetre l'installazione del software.");
		}
		
		// REXT e RINT prevedono il Tipo = 'R'
		if((riga.getCodTributo().equals("REXT")) || (riga.getCodTributo().equals("RINT")))
		{
			// Runs even when Tipo was already reported as missing, so that field can end up with
			// two errors.
			if( !riga.getTipo().equals("R") )
			{
				errore = new StrErroreF24('E', 5, "V8", "V_R1_C1", riga.getTipo());
				errore.addSuggerimenti("l'utilizzo del Tributo '"+riga.getCodTributo()+"', prevede l'indicazione del Tipo = 'R'");
				addError(errore, errors);
			}
		}
		
		//--------------------------------------------------------------
		// V_R1_C2 - ElemIdent - Controlli in rapporto al tipoIdentificativo
		//--------------------------------------------------------------
		String tipoIdent = strTrib.getTipoIdentificativo();
		
		// Obbligatorio l'elemento identificativo
		if( tipoIdent.equals("1") ){
			if(isDefault("V8","V_R1_C2",riga.getElemIdent())){
				errore = new StrErroreF24('E', 4, "V8", "V_R1_C2", riga.getElemIdent());
				addError(errore, errors);
			}
		}
		// Obbligatorio NON valorizzare
		else if( tipoIdent.equals("3") )
		{
			if( !verificaNonValorizzato("V8","V_R1_C2",riga.getElemIdent(),errors) ){
				addSuggerimentiOnLastError( "in relazione a quanto previsto per l'uso del Tributo '"+riga.getCodTributo()+"'" , errors);
			}
		}
		// Obbligatorio l'elemento identificativo nel formalismo di tipo 4
		else if( tipoIdent.equals("4") )
		{
			if( isDefault("V8","V_R1_C2",riga.getElemIdent()) ){
				errore = new StrErroreF24('E', 4, "V8", "V_R1_C2", riga.getElemIdent());
				addError(errore, errors);
			}
			else if( !Stringhe.isElementiIdentificativi4(riga.getElemIdent().trim()) ){
				errore = new StrErroreF24('E', 2, "V8", "V_R1_C2", riga.getElemIdent());
				errore.addSuggerimenti("indicare il dato conformemente al formalismo previsto per il tributo '"+riga.getCodTributo()+"'");
				addError(errore, errors);
			}
		}
		// OBbligatorio Codice Catastale tra quelli validi
		else if( tipoIdent.equals("5") ){
			if(isDefault("V8","V_R1_C2",riga.getElemIdent())){
				errore = new StrErroreF24('E', 4, "V8", "V_R1_C2", riga.getElemIdent());
				addError(errore, errors);
			}
			else{
				try {
				  if( (ListaComuni.getComune(riga.getElemIdent().trim())) == null ){
 					errore = new StrErroreF24('E', 5, "V8", "V_R1_C2", riga.getElemIdent());
					errore.addSuggerimenti("l'utilizzo del Tributo '"+riga.getCodTributo()+"', prevede l'indicazione di un CODICE CATASTALE valido (v. Tabella Comuni)");
					addError(errore, errors);
				  }
				} catch (IOException e) {
					throw new CtrlSysException("Tabella Comuni non valida o inesistente, ripetre l'installazione del software.");
				}
			}
		}
		// OBbligatorio Elemento Identificativo correttamente nel formalismo
		else if( tipoIdent.equals("6") ){
			if(isDefault("V8","V_R1_C2",riga.getElemIdent())){
				errore = new StrErroreF24('E', 4, "V8", "V_R1_C2", riga.getElemIdent());
				addError(errore, errors);
			}
			else if( !Stringhe.isElementiIdentificativi6(riga.getElemIdent().trim()) ){
				errore = new StrErroreF24('E', 2, "V8", "V_R1_C2", riga.getElemIdent());
				errore.addSuggerimenti("indicare il dato conformemente al formalismo previsto per il tributo '"+riga.getCodTributo()+"'");
				addError(errore, errors);
			}
		}
		
		//--------------------------------------------------------------
		// Codice Ufficio - Controlli in rapporto al tributo
		//--------------------------------------------------------------
		if( (strTrib.withCodUfficio() == ValoreAmmesso.SI) || (strTrib.withCodUfficio() == ValoreAmmesso.Facoltativo) )
		{
			try {
				// Obbligatorio Codice Ufficio tra quelli validi
				if(strTrib.withCodUfficio() == ValoreAmmesso.SI){
					if(isDefault("V8", "COD_UFF", riga.getCodUfficio())){
						errore = new StrErroreF24('E', 4, "V8", "COD_UFF", riga.getCodUfficio());
						errore.addSuggerimenti("l'utilizzo del Tributo '"+riga.getCodTributo()+"', prevede l'indicazione di un CODICE UFFICIO valido (v. Tabella dei Codici Uffici Finanziari)");
						addError(errore, errors);
					}
				}
			  // Sempre codice Cod.Ufficio tra quelli validi se valorizzato
			  if( (riga.getCodUfficio().trim().length() > 0) && ((ListaUffici.getUfficio(riga.getCodUfficio())) == null) )
			  {
				errore = new StrErroreF24('E', 5, "V8", "COD_UFF", riga.getCodUfficio());
				errore.addSuggerimenti("l'utilizzo del Tributo '"+riga.getCodTributo()+"', prevede l'indicazione di un CODICE UFFICIO valido (v. Tabella dei Codici Uffici Finanziari)");
				addError(errore, errors);
			  }
			} catch (IOException e) {
				throw new CtrlSysException("Tabella TRIBUTI IVA AUTO non valida o inesistente, ripetre l'installazione del software.");
			}
	   }
	   else{
	      if( !verificaNonValorizzato("V8","COD_UFF",riga.getCodUfficio(),errors) )
	      {
	    	  addSuggerimentiOnLastError( "per un uso corretto del Tributo '"+riga.getCodTributo()+"'" , errors);
	      }
	   }

	   // Same SI / Facoltativo / other rule as for Codice Ufficio, applied to Codice Atto.
	   if( (strTrib.withCodAtto() == ValoreAmmesso.SI) || (strTrib.withCodAtto() == ValoreAmmesso.Facoltativo) )
	   {
		   // Obbligatorio Codice Atto 
		   if( strTrib.withCodAtto() == ValoreAmmesso.SI ){
			   if(isDefault("V8","COD_ATTO",riga.getCodAtto())){
				   errore = new StrErroreF24('E', 4, "V8", "COD_ATTO", riga.getCodAtto());
				   errore.addSuggerimenti("l'utilizzo del Tributo '"+riga.getCodTributo()+"', prevede l'indicazione del CODICE ATTO fornito dall'Amministrazione Finanziaria");
				   addError(errore, errors);
		       }
		   }
		   // Sempre codice Cod.Atto correttamente formalizzato
		   if( !riga.getCodAtto().equals("00000000000") && (!Stringhe.checkCodAtto(riga.getCodAtto())) )
		   {
		     errore = new StrErroreF24('E', 2, "V8", "COD_ATTO", riga.getCodAtto());
		     errore.addSuggerimenti("l'utilizzo del Tributo '"+riga.getCodTributo()+"', prevede l'indicazione del CODICE ATTO fornito dall'Amministrazione Finanziaria");
		     addError(errore, errors);
		   }
       }
	   else{
	      if( !verificaNonValorizzato("V8","COD_ATTO",riga.getCodAtto(),errors) )
		      {
		    	  addSuggerimentiOnLastError( "per un uso corretto del Tributo '"+riga.getCodTributo()+"'" , errors);
		      }
	   	}
		
		
		//--------------------------------------------------------------
		// V_R1_C4 - Anno di Riferimento
		//--------------------------------------------------------------
		int aaaa = Integer.parseInt( riga.getAnnoRif() );
		// Only the part of the period type from position 4 on is compared, so getTipoPeriodo must
		// be at least 4 characters long.
		if( strTrib.getTipoPeriodo().substring(4).equals("AAAA") ){
			if(isDefault("V8","V_R1_C4",riga.getAnnoRif())){
				errore = new StrErroreF24('E', 4, "V8", "V_R1_C4", riga.getAnnoRif());
				addError(errore, errors);
			}
			else{
				// Tributo 8082 accepts years from 1972; all others accept years from 1985.
				int aaaaMin = (strTrib.getCodTributo().equals("8082")) ? 1972 : 1985;
				// Characters 4 to 8 of ddMMyyyy are the year. The table's annoRif adds an offset
				// to it: with an offset of 2, a reference year Y allows years up to Y+2, while "0"
				// keeps the maximum at Y.
				int aaaaMax = Integer.parseInt(ddMMyyyy.substring(4,8));
				if( !strTrib.getAnnoRif().equals("0") ){
				   aaaaMax += Integer.parseInt(strTrib.getAnnoRif());
				}
			    if( (aaaa < aaaaMin) || (aaaa > aaaaMax) ){
				   errore = new StrErroreF24('E', 5, "V8", "V_R1_C4", riga.getAnnoRif());
				   errore.addSuggerimenti("l'utilizzo del Tributo '"+riga.getCodTributo()+"', prevede l'indicazione di un valore compreso tra il "+aaaaMin+" ed il "+aaaaMax);
				   addError(errore, errors);
				}
			}
		}
		else if( strTrib.getTipoPeriodo().substring(4).equals("0000") ){
			// The result is ignored here: the error is recorded without an added hint.
			verificaNonValorizzato("V8","V_R1_C4",riga.getAnnoRif(),errors);
		}
		
		//--------------------------------------------------------------
		// V_R1_C5 - Debito
		//--------------------------------------------------------------
		long impDebito = Long.parseLong( riga.getDebito() );
		if(impDebito == 0){
    		errore = new StrErroreF24('E', 4, "V8", "V_R1_C5", "0,00");
    		errore.addSuggerimenti("indicare l'IMPORTO A DEBITO");
			addError(errore, errors);
		}
		else if((riga.getCodTributo().equals("REXT")) || (riga.getCodTributo().equals("RINT"))){
			// REXT e RINT prevedono un importo di Euro 500,00
			if(impDebito != 50000)
			{
		    	errore = new StrErroreF24('W', 5, "V8", "V_R1_C5", Stringhe.formattaEuro(impDebito) );
				errore.addSuggerimenti("l'utilizzo del Tributo '"+riga.getCodTributo()+"', prevede un versamento pari ad Euro 500,00");
				addError(errore, errors);
			}
		}
		
		// Nessun errore
        if(errors.size() == 0) return true;
		return false;
	}

}
