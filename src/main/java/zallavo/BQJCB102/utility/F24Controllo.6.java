package zallavo.BQJCB102.utility;
import zallavo.BQJCB102.config.ListaTributiAccise;
import zallavo.BQJCB102.config.ListaTributiEntiLocali;
import zallavo.BQJCB102.config.ListaTributiErario;
import zallavo.BQJCB102.config.ListaTributiIvaUe;
import zallavo.BQJCB102.config.ListaTributiRegioni;
import zallavo.BQJCB102.strutture.FileF24;
import zallavo.BQJCB102.strutture.RecordV;
import zallavo.BQJCB102.strutture.RigaAccise;
import zallavo.BQJCB102.strutture.RigaAltri;
import zallavo.BQJCB102.strutture.RigaEnti;
import zallavo.BQJCB102.strutture.RigaErario;
import zallavo.BQJCB102.strutture.RigaF24;
import zallavo.BQJCB102.strutture.RigaInail;
import zallavo.BQJCB102.strutture.RigaInps;
import zallavo.BQJCB102.strutture.RigaIva;
import zallavo.BQJCB102.strutture.RigaRegioni;
import zallavo.BQJCB102.strutture.SezF24;
import zallavo.BQJCB102.strutture.SezioneAccise;
import zallavo.BQJCB102.strutture.SezioneAltri;
import zallavo.BQJCB102.strutture.SezioneEnti;
import zallavo.BQJCB102.strutture.SezioneErario;
import zallavo.BQJCB102.strutture.SezioneIVA;
import zallavo.BQJCB102.strutture.SezioneInail;
import zallavo.BQJCB102.strutture.SezioneInps;
import zallavo.BQJCB102.strutture.SezioneRegioni;
import zallavo.BQJCB102.strutture.StrErroreF24;
import zallavo.BQJCB102.strutture.StrTributoAccise;
import zallavo.BQJCB102.strutture.StrTributoEntiLoc;
import zallavo.BQJCB102.strutture.StrTributoErario;
import zallavo.BQJCB102.strutture.StrTributoIvaUe;
import zallavo.BQJCB102.strutture.StrTributoRegioni;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Vector;

import talvalix.BQJAA000.models.BreakPagamException;
import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.utility.Stringhe;

public class F24Controllo {
    /**
     * Insieme i dati contenuti in file.
     */
    private FileF24
	F24	= null;
   /**
     * Controlla la validita formale e di relazione del record V (Modello F24)
     * all'interno del record di pagamento (record M)
     * 
     * @param isPagamentoConCreditiPA boolean
     * @param prRec int
     * @param prPag int
     * @param prRecV int
     * @param elencoCrediti Hashtable<String,Long>
     * @param errors Vector<StrErroreF24>
     * @throws CtrlSysException
     * @throws BreakPagamException
     */
	private void isRecV_RelazioneOK(boolean isPagamentoConCreditiPA, int prRec, int prPag, int prRecV, Hashtable<String,Long> elencoCrediti, Vector<StrErroreF24> errors )
		throws CtrlSysException, BreakPagamException {
    	// The running total of compensated credits is shared across calls through elencoCrediti
    	// under this key; a missing key means this is the first model and the total starts at
    	// zero.
    	Long appoTotCompensaz = elencoCrediti.get("CREDITI_TOTALI");
    	if(appoTotCompensaz == null)
    		appoTotCompensaz = new Long(0);
    	long totCompensaz = appoTotCompensaz.longValue();
    	
		char tipoRecV = F24.getPagamento(prPag).getTipoRecordV(prRecV);
    	String TpRecV = "V"+tipoRecV;
    	String TpRecM = F24.isFlussoIntermediari()?"MI":"MC";
    	
    	String CfContrOfPagam = getContenutoCampo( prPag, 0, TpRecM, "CONTR_CF" );
    	StrErroreF24 errore = null;
    	RecordV rec = new RecordV(F24.getPagamento(prPag).getRecV(prRecV));
		SimpleDateFormat frmIn = new SimpleDateFormat("dd-MM-yyyy");
		frmIn.setLenient(false);
    	SimpleDateFormat frmOut = new SimpleDateFormat("ddMMyyyy");
    	String dtVers = "";

		// Every model must carry the same taxpayer code as its payment; a mismatch is recorded and
		// checking goes on.
		if (!rec.getCFContr().equals(CfContrOfPagam)) {
    		errore = new StrErroreF24( 
						'E',
						5,
						TpRecV,
						"CONTR_CF",
						rec.getCFContr());
        	errore.setProgPagam( prPag );
        	errore.setProgModello( prRecV );
        	errore.addSuggerimenti( "indicare su ciascun Modello F24 (record V), il Codice Fiscale del contribuente indicato nel Pagamento (record M)" );          
        	addError( errore, errors );
		}

		// controlla che il valore del progressivo del record V sia numerico
		// prima del controllo sul contenuto
		if(!Stringhe.isNumeric(rec.getProgMod()) || Integer.parseInt(rec.getProgMod()) != prPag) {
    		errore = new StrErroreF24(
						'E',
						5,
						TpRecV,
						"PROG_MOD",
						rec.getProgMod());
        	errore.setProgPagam( prPag );
        	errore.setProgModello( prRecV );
        	errore.addSuggerimenti( "indicare su ciascun Modello F24 (record V), lo stesso progressivo del pagamento (record M)" );          
        	addError( errore, errors );
    	}
		    	    	    	
// Controlla la data di versamento
		dtVers = getContenutoCampo( prPag, 0, TpRecM, "DT_VERSAMENTO" );
		// The M record holds the date as dd-MM-yyyy while the V record holds ddMMyyyy, so the
		// separators at positions 2 and 5 are dropped before comparing: "15-03-2020" becomes
		// "15032020".
		if(!rec.getDataVers().equals(dtVers.substring(0,2)+dtVers.substring(3,5)+dtVers.substring(6,10))) {
    		errore = new StrErroreF24( 
						'E',
						5,
						TpRecV,
						"DT_VERSAMENTO",
						rec.getDataVers());
        	errore.setProgPagam( prPag );
        	errore.setProgModello( prRecV );
			errore.addSuggerimenti("indicare su ciascun Modello F24 (record V) la stessa data di versamento indicata nel pagamento (record M), "+
			                                   "valore atteso '"+dtVers.substring(0,2)+dtVers.substring(3,5)+dtVers.substring(6,10)+"'");            
        	addError( errore, errors );
		}
		// A date that does not parse strictly stops the whole payment, because every row check
		// below needs dtVers in ddMMyyyy form; setLenient(false) rejects values such as
		// "31-02-2020" instead of rolling them over.
		try
		{
			dtVers = frmOut.format(frmIn.parse(dtVers));
		} catch( ParseException P )
		{
			errore = new StrErroreF24( 
					'E',
					2,
					TpRecM,
					"DT_VERSAMENTO",
					dtVers );
			errore.setProgPagam( prPag );
			errore.setProgModello( prRecV );
			errore.addSuggerimenti(
					"indicare la data di versamento nel formato GG-MM-AAAA");
			addError( errore, errors );
			throw new BreakPagamException(prPag);
		}
		
    	// A section that cannot be split at all is a fault of the record layout rather than of the
    	// data, so it raises CtrlSysException instead of adding an error to the list.
    	Vector<SezF24> sezioni = new Vector<SezF24>();
    	SezF24 sez = null;

    	// Costruzione struttura sezioni
    	//
		if (tipoRecV == '8') {
			sez = new SezioneIVA( rec.getSezioniTutte());
			if (!sez.isOK()) 
				throw new CtrlSysException(
					"SEZIONE ERARIO (Elementi Indentificativi) formalmente errata sul record n°"+prRec+"."); 
			sezioni.addElement( sez );			
		} else {
			sez = new SezioneErario( tipoRecV, rec.getSezioniTutte());
			if (!sez.isOK()) 
				throw new CtrlSysException(
					"SEZIONE ERARIO formalmente errata sul record n°"+prRec+"."); 			
			sezioni.addElement( sez );
			sez = new SezioneInps( sez.getResto());
			if (!sez.isOK()) 
				throw new CtrlSysException(
					"SEZIONE INPS formalmente errata sul record n°"+prRec+"."); 			
			sezioni.addElement( sez );
			sez = new SezioneRegioni( sez.getResto());
			if (!sez.isOK()) 
				throw new CtrlSysException(
					"SEZIONE REGIONI formalmente errata sul record n°"+prRec+"."); 			
			sezioni.addElement( sez );
			sez = new SezioneEnti( sez.getResto(), tipoRecV );
			if (!sez.isOK()) 
				throw new CtrlSysException(
					"SEZIONE ENTI LOCALI formalmente errata sul record n°"+prRec+"."); 			
			sezioni.addElement( sez );
			if (tipoRecV == '9' || tipoRecV == 'B') {
				sez = new SezioneAccise( tipoRecV, sez.getResto());
				if (!sez.isOK()) 
					throw new CtrlSysException(
						"SEZIONE ACCISE formalmente errata sul record n°"+prRec+"."); 
				sezioni.addElement( sez );
			} else {
				sez = new SezioneInail( sez.getResto());
				if (!sez.isOK()) 
					throw new CtrlSysException(
						"SEZIONE INAIL formalmente errata sul record n°"+prRec+"."); 			
				sezioni.addElement( sez );
				sez = new SezioneAltri( sez.getResto());
				if (!sez.isOK()) 
					throw new CtrlSysException(
						"SEZIONE ALTRI ENTI formalmente errata sul record n°"+prRec+"."); 			
				sezioni.addElement( sez );
			}
		}
    	String codiceIdentificativo = getContenutoCampo(prPag, 0, TpRecM, "COD_IDENTIFICATIVO" );
    	boolean isRc = false;
    	long totDebitoModello = 0;
    	long totCreditoModello = 0;
    	int maxModRc = 0;

    	ValoreAmmesso isEraCodUffRichiesto = ValoreAmmesso.NO;
		ValoreAmmesso isEraCodAttoRichiesto = ValoreAmmesso.NO;
		ValoreAmmesso isAccCodUffRichiesto = ValoreAmmesso.NO;
		ValoreAmmesso isAccCodAttoRichiesto = ValoreAmmesso.NO;
		boolean isEntiIdOperRichiesto = false;
    	boolean chkCompesazione;
    	String newCodiceAtto;
    	String newCodiceUfficio;
    	String oldEraCodUff="";
    	String oldEraCodAtto="00000000000";
    	String oldAccCodUff="";
    	String oldAccCodAtto="00000000000";
    	  	
    	// The required flags are reset for each section, so a tax code that needs an office or act
    	// code only allows those fields in the section where it appears.
    	for (int nS = 0; nS < sezioni.size(); nS++)
    	{
    		isEraCodUffRichiesto = ValoreAmmesso.NO;
    		isEraCodAttoRichiesto = ValoreAmmesso.NO;
    		isAccCodUffRichiesto = ValoreAmmesso.NO;
    		isAccCodAttoRichiesto = ValoreAmmesso.NO;
    		isEntiIdOperRichiesto = false;
    		long totDebitoSezione = 0;
    		long totCreditoSezione = 0;
    		sez = sezioni.elementAt(nS);
    		int maxSezRc = 0;

    		for (int nR = 0; nR < sez.getNRows(); nR++)
    		{
    			chkCompesazione = true;
    			Vector<StrErroreF24> err = new Vector<StrErroreF24>();
    			RigaF24 riga = (RigaF24) sez.getRighe().elementAt(nR);
    			isRc = false;
    			if (riga instanceof RigaErario )
    			{
    				RigaErario re = (RigaErario) riga;
    				StrTributoErario strTrib = null;
    				// Types '3' and '9' share one office code and one act code among all Erario
    				// rows of the model; the first non-empty value is kept, and a later row with a
    				// different value must go on another model.
    				if (!(tipoRecV == '3' || tipoRecV == '9'))
    				{
    					isRc = isRigaErarioVAOK(isPagamentoConCreditiPA, TpRecV, re, dtVers, codiceIdentificativo, err);
    					if (isRc) {
    						try
    						{
    							strTrib = ListaTributiErario.getTributo( re.getCodTributo());
    							if (strTrib == null)
    								strTrib = ListaTributiErario.getTributoCreditiPA( re.getCodTributo());
    							if (strTrib != null)
    							{
    								if (strTrib.withCodUfficio() == ValoreAmmesso.SI ||
    									strTrib.withCodUfficio() == ValoreAmmesso.Facoltativo)
    									isEraCodUffRichiesto = strTrib.withCodUfficio(); 
    								if (strTrib.withCodAtto() == ValoreAmmesso.SI ||
    									strTrib.withCodAtto() == ValoreAmmesso.Facoltativo)
    									isEraCodAttoRichiesto = strTrib.withCodAtto();
    								// Credits of tax code 6857 are summed by reference year under
    								// "T6857.<year>" so that checks across models can see the
    								// total used for each year.
    								if (strTrib.getCodTributo().equals("6857"))
    								{
    									String key = "T6857."+re.getAnnoRif().trim();
    						        	Long t = elencoCrediti.get(key);
    						        	if(t == null)
    						        		t = new Long(0);
    						    		t = new Long(t.longValue()+Long.parseLong(re.getCredito()));
    						        	elencoCrediti.put(key, t);
    								}
    							}
    						} catch (IOException e)
    						{
    						}
    					}
    				} else {
    					isRc = isRigaErarioV3OK(TpRecV, re, dtVers, codiceIdentificativo, err);
    					if (isRc) {
    						try
    						{
    							strTrib = ListaTributiErario.getTributo( re.getCodTributo());
    						} catch (IOException e)
    						{
    						}
    						newCodiceUfficio = re.getCodUffFinanziario().trim();
    						if (oldEraCodUff.equals(""))
    							oldEraCodUff = newCodiceUfficio ;
    						newCodiceAtto = re.getCodAtto().trim();
    						// "00000000000" is the unfilled act code; the first row that has a
    						// real code sets the value every later row must match.
    						if (oldEraCodAtto.equals("00000000000"))
    							oldEraCodAtto = newCodiceAtto ;
    						// Vedo se ha già valorizzato i parametri che voglio mettere
							if (!newCodiceUfficio.equals("") && !newCodiceUfficio.equals(oldEraCodUff))
							{
								errore = new StrErroreF24( 'E', 5, TpRecV, "E_R"+Integer.toString(nR+1)+"_C4", newCodiceUfficio);
								errore.setProgPagam( prPag );
								errore.setProgModello( prRecV );
								errore.addSuggerimenti(
										"l'area riservata all'indicazione Codice Ufficio è gia stata valorizzata da una precedente riga con il valore '"+
												oldEraCodUff+"' diverso da quello della presente riga. Pertanto il presente tributo deve essere spostato su un'altro modello di versamento");
								addError( errore, err );
							} else if (!newCodiceAtto.equals("00000000000") && !newCodiceAtto.equals(oldEraCodAtto))
							{
								errore = new StrErroreF24( 'E', 5, TpRecV, "E_R"+Integer.toString(nR+1)+"_C5", newCodiceAtto);
								errore.setProgPagam( prPag );
								errore.setProgModello( prRecV );
								errore.addSuggerimenti(
										"l'area riservata all'indicazione Codice Atto è gia stata valorizzata da una precedente riga con il valore '"+
												oldEraCodAtto+"' diverso da quello della presente riga. Pertanto il presente tributo deve essere spostato su un'altro modello di versamento");
								addError( errore, err );
							}
    					}
    				}
    				// Codes with agevolazione "1" are left out of the compensation total; the
    				// credit still counts toward the section and model totals.
    				if (strTrib != null)
    					chkCompesazione = !strTrib.getAgevolazione().equals("1");
    			} else
    				if (riga instanceof RigaInps )
    					isRc = isRigaInpsOK(isPagamentoConCreditiPA, TpRecV, (RigaInps) riga, dtVers, err );
    				else
    					if (riga instanceof RigaRegioni )
    					{
    						RigaRegioni rr = (RigaRegioni) riga;
    						isRc = isRigaRegioniOK(isPagamentoConCreditiPA, TpRecV, rr, dtVers, err );
    						try
    						{
    							StrTributoRegioni strTrib = ListaTributiRegioni.getTributo( rr.getCodTributo());
    							if (strTrib != null)
    								if (strTrib.getAgevolazione().equals("1"))
    									chkCompesazione = false;
    						} catch (IOException e)
    						{
    						}
    					} else
    						if (riga instanceof RigaEnti )
    						{
    							RigaEnti rl = (RigaEnti) riga;
    							isRc = isRigaEntiOK(isPagamentoConCreditiPA, TpRecV, (RigaEnti) riga, dtVers, err );
    							try
    							{
    								StrTributoEntiLoc strTrib = ListaTributiEntiLocali.getTributo( rl.getCodTributo());
    								if (strTrib != null) {
    									if (strTrib.isIdObblig())
    										isEntiIdOperRichiesto = strTrib.isIdObblig();
    									chkCompesazione = !strTrib.getAgevolazione().equals("1");
    									// For these municipal taxes the net amount, debit minus
    									// credit, is summed for each entity code across models, so
    									// one municipality can be checked over the whole payment.
    									if
    									(
    											strTrib.getCodMacroTributo().equals("ICI") ||
    											strTrib.getCodMacroTributo().equals("IMU") ||
    											strTrib.getCodMacroTributo().equals("IMIS") ||
    											strTrib.getCodMacroTributo().equals("TARES") ||
    											strTrib.getCodMacroTributo().equals("TASI")
    									)
    									{
    										Long t = elencoCrediti.get(rl.getCodEnte());
    										if (t == null)
    											t = new Long(0);
    										t = new Long(t.longValue()+
    																Long.parseLong(rl.getDebito())-
    																Long.parseLong(rl.getCredito()));
    										elencoCrediti.put(rl.getCodEnte(), t);
    									}
    								}
    							} catch (IOException e)
    							{
    							}
    						} else if (riga instanceof RigaInail )
    							isRc = isRigaInailOK(isPagamentoConCreditiPA, (RigaInail) riga, err );
    						else if (riga instanceof RigaAltri )
    							isRc = isRigaAltriOK(isPagamentoConCreditiPA, (RigaAltri) riga, dtVers, err );
    						else if (riga instanceof RigaAccise )
    						{
    							RigaAccise ra = (RigaAccise) riga;
    							isRc = isRigaAcciseOK(isPagamentoConCreditiPA, TpRecV, ra, dtVers, err);
    							if (isRc && tipoRecV == '9')
    							{
    								newCodiceUfficio = ra.getCodUff().trim();
    								if (oldAccCodUff.equals(""))
    									oldAccCodUff = newCodiceUfficio ;
    								newCodiceAtto = ra.getCodAtto().trim();
    								if (oldAccCodAtto.equals("00000000000"))
    									oldAccCodAtto = newCodiceAtto ;
    								// Vedo se ha già valorizzato i parametri che voglio mettere
    								if (
    										(newCodiceUfficio.equals("") && newCodiceAtto.equals("00000000000"))
    										||
    										(oldEraCodUff.equals("") && oldEraCodAtto.equals("00000000000"))
    								)
    								{
    									if (!newCodiceUfficio.equals("") && !newCodiceUfficio.equals(oldAccCodUff))
    									{
    										errore = new StrErroreF24( 'E', 5, TpRecV, "A_R"+Integer.toString(nR+1)+"_C7", newCodiceUfficio);
    										errore.setProgPagam( prPag );
    										errore.setProgModello( prRecV );
    										errore.addSuggerimenti(
    												"l'area riservata all'indicazione Codice Ufficio è gia stata valorizzata da una precedente riga con il valore '"+
    														oldAccCodUff+"' diverso da quello della presente riga. Pertanto il presente tributo deve essere spostato su un'altro modello di versamento");
    										addError( errore, err );
    									} else if (!newCodiceAtto.equals("00000000000") && !newCodiceAtto.equals(oldAccCodAtto))
    									{
    										errore = new StrErroreF24( 'E', 5, TpRecV, "A_R"+Integer.toString(nR+1)+"_C8", newCodiceAtto);
    										errore.setProgPagam( prPag );
    										errore.setProgModello( prRecV );
    										errore.addSuggerimenti(
    												"l'area riservata all'indicazione Codice Atto è gia stata valorizzata da una precedente riga con il valore '"+
    														oldAccCodAtto+"' diverso da quello della presente riga. Pertanto il presente tributo deve essere spostato su un'altro modello di versamento");
    										addError( errore, err );
    									}
    								} else {
    									errore = new StrErroreF24( 'E', 13, TpRecV, "A_R"+Integer.toString(nR+1)+"_C3", ra.getCodTributo());
    									errore.setProgPagam( prPag );
    									errore.setProgModello( prRecV );
    									errore.addSuggerimenti("Pertanto il presente tributo deve essere spostato su un'altro modello di versamento");
    									addError( errore, err );
    								}
    							} else
    								if (isRc && tipoRecV == 'B')
    								{
    									StrTributoAccise strTrib = null;
    									try
    									{
    										strTrib = ListaTributiAccise.getTributo( ra.getCodEnte(), ra.getCodTributo());
    										if (strTrib != null) {
    											if (strTrib.withCodUfficio() == ValoreAmmesso.SI ||
    												strTrib.withCodUfficio() == ValoreAmmesso.Facoltativo)
    												isAccCodUffRichiesto = strTrib.withCodUfficio();
    											if (strTrib.withCodAtto() == ValoreAmmesso.SI ||
    												strTrib.withCodAtto() == ValoreAmmesso.Facoltativo)
    												isAccCodAttoRichiesto = strTrib.withCodAtto();
    										}
    									} catch (IOException e)
    									{
    									}
    								}
    						} else if (riga instanceof RigaIva )
    						{
    							RigaIva ri = (RigaIva) riga;
    							StrTributoIvaUe strTrib = null;
    							try
    							{
    								strTrib = ListaTributiIvaUe.getTributo( ri.getCodTributo());
    								if (strTrib != null) {
    									// IVA rows set the same flags as Erario rows, because the
    									// 'V' section is checked against the same COD_UFF and
    									// COD_ATTO fields.
    									if (strTrib.withCodUfficio() == ValoreAmmesso.SI ||
    										strTrib.withCodUfficio() == ValoreAmmesso.Facoltativo)
    										isEraCodUffRichiesto = strTrib.withCodUfficio(); 
    									if (strTrib.withCodAtto() == ValoreAmmesso.SI ||
    										strTrib.withCodAtto() == ValoreAmmesso.Facoltativo)
    										isEraCodAttoRichiesto = strTrib.withCodAtto();
    								}
    							} catch (IOException e)
    							{
    							}
    							isRc = isRigaIvaOK(ri, dtVers, err );
    						} else throw new CtrlSysException("Errore durante l'elaborazione del record n°"+prRec+", tipologia riga sconosciuta.");			

    			// Genera i messaggi di errore sulla singola riga
    			//
    			for (int i = 0; i < err.size(); i++)
    			{
    				StrErroreF24 er = err.elementAt(i);
    				er.setProgRiga(nR+1);
    				// Row checks name fields as if for row 1, so "_R1_" is rewritten to the real
    				// row number: for the third row "E_R1_C4" becomes "E_R3_C4".
    				er.setFieldName(er.getFieldName().replaceAll("_R1_", "_R"+Integer.toString(nR+1)+"_"));
    				errors.add(er);
    			}
    			
    			//  Genera l'errore cumulativo della riga
    			int rowRc = getMaxRc(err);
    			if (maxSezRc < rowRc) maxSezRc = rowRc;
    			if (maxModRc < rowRc) maxModRc = rowRc;
    			long impDebito = Long.parseLong(riga.getDebito());
    			long impCredito = Long.parseLong(riga.getCredito());
    			totDebitoSezione += impDebito;
    			totCreditoSezione += impCredito;
    			totDebitoModello += impDebito;
    			totCreditoModello += impCredito;
    			// chkCompesazione starts true for every row, so any row type that does not clear
    			// it adds its credit to the compensation total.
    			if (chkCompesazione)
    				totCompensaz+=impCredito;
    		}

    		// controllo della sezione
    		//
    		if (maxSezRc < 8)
    		{
    			errore = null;
    			// Office, act and operation fields must stay blank in these model types unless
    			// some row in the section has a tax code that asks for them.
    			if (tipoRecV == 'A' ||
    					tipoRecV == 'B' ||
    					tipoRecV == '8' )
    			{
    				if (sez.getTipoSezione() == 'E') {
    					if (isEraCodUffRichiesto == ValoreAmmesso.NO)
    					{
    						if (!verificaNonValorizzato(prPag, prRecV, TpRecV, "COD_UFF", errors ))
    							addSuggerimentiOnLastError("in assenza di codici Tributo che ne richiedano l'indicazione", errors);
    					}
    					if (isEraCodAttoRichiesto == ValoreAmmesso.NO)
    					{
    						if (!verificaNonValorizzato(prPag, prRecV, TpRecV, "COD_ATTO", errors ))
    							addSuggerimentiOnLastError("in assenza di codici Tributo che ne richiedano l'indicazione", errors);
    					}
    				}
    				if (sez.getTipoSezione() == 'A') {
    					if (isAccCodUffRichiesto == ValoreAmmesso.NO)
    					{
    						if (!verificaNonValorizzato(prPag, prRecV, TpRecV, "COD_UFF_ACCISE", errors ))
    							addSuggerimentiOnLastError("in assenza di codici Tributo Accise che ne richiedano l'indicazione", errors);
    					}
    					if (isAccCodAttoRichiesto == ValoreAmmesso.NO)
    					{
    						if (!verificaNonValorizzato(prPag, prRecV, TpRecV, "COD_ATTO_ACCISE", errors ))
    							addSuggerimentiOnLastError("in assenza di codici Tributo Accise che ne richiedano l'indicazione", errors);
    					}
    				}
    				if (sez.getTipoSezione() == 'L') {
    					if (!isEntiIdOperRichiesto)
    					{
    						if (!verificaNonValorizzato(prPag, prRecV, TpRecV, "IDENT_OPERAZ", errors ))
    							addSuggerimentiOnLastError("in assenza di codici Tributo Enti che ne richiedano l'indicazione", errors);
    					}					
    				}
    				if (sez.getTipoSezione() == 'V') {
    					if (isEraCodUffRichiesto == ValoreAmmesso.NO)
    					{
    						if (!verificaNonValorizzato(prPag, prRecV, TpRecV, "COD_UFF", errors ))
    							addSuggerimentiOnLastError("in assenza di codici Tributo che ne richiedano l'indicazione", errors);
    					}
    					if (isEraCodAttoRichiesto == ValoreAmmesso.NO)
    					{
    						if (!verificaNonValorizzato(prPag, prRecV, TpRecV, "COD_ATTO", errors ))
    							addSuggerimentiOnLastError("in assenza di codici Tributo che ne richiedano l'indicazione", errors);
    					}
    				}
    			}

    			if (!sez.isTotDebOK())
    			{
    				errore = new StrErroreF24(
								'E',
								5,
								TpRecV,
								sez.getTipoSezione()+"_TO_DE",
								Stringhe.formattaEuro(sez.getTotaleDebito()));
    				errore.setProgPagam( prPag );
    				errore.setProgModello( prRecV );
    				errore.addSuggerimenti(
									"riportare la SOMMA degli IMPORTI A DEBITO indicati nella sezione, valore atteso "+Stringhe.formattaEuro(totDebitoSezione));
    				addError( errore, errors );
    			}
    			if (!sez.isTotCredOK())
    			{
    				errore = new StrErroreF24(
								'E',
								5,
								TpRecV,
								sez.getTipoSezione()+"_TO_CR",
								Stringhe.formattaEuro(sez.getTotaleCredito()));
    				errore.setProgPagam( prPag );
    				errore.setProgModello( prRecV );
    				errore.addSuggerimenti(
									"riportare la SOMMA degli IMPORTI A CREDITO indicati nella sezione, valore atteso "+Stringhe.formattaEuro(totCreditoSezione));
    				addError( errore, errors );
    			}
    			// Balance and sign are checked only when the debit and credit totals were both
    			// right; errore is reset above so it reflects this section alone, and a wrong
    			// total would make a saldo error redundant.
    			if
    			(
    					errore == null
    			)
    			{
    				if (!sez.isSaldoOK())
    				{
    					errore = new StrErroreF24(
    									'E',
    									5,
    									TpRecV,
    									sez.getTipoSezione()+"_TO_SA",
    									Stringhe.formattaEuro(sez.getSaldo()));
    					errore.setProgPagam( prPag );
    					errore.setProgModello( prRecV );
    					errore.addSuggerimenti(
    										"riportare il TOTALE DEI DEBITI - TOTALE DEI CREDITI, senza l'esposizione dell'eventuale SEGNO '-' (meno)"+
    											", valore atteso "+Stringhe.formattaEuro(Math.abs(totDebitoSezione-totCreditoSezione)));
    					addError( errore, errors );
    				}
    				if (!sez.isSegnoOK())
    				{
    					errore = new StrErroreF24(
    									'E',
    									5,
    									TpRecV,
    									sez.getTipoSezione()+"_SG_SA",
    									sez.getSegnoSaldo());
    					errore.setProgPagam( prPag );
    					errore.setProgModello( prRecV );
    					errore.addSuggerimenti(
    										"indicare 'P' nel caso di DEBITI maggiori o uguali ai CREDITI, 'N' se i CREDITI sono maggiori dei DEBITI oppure ' ' (SPAZIO) se la sezione non è utilizzata");
    					addError( errore, errors );
    				}
    			}
    		}
    	}
		
		// Controllo di relazione: 3-Saldo finale
    	//
    	if (maxModRc < 8)
		{
			// Both totals are sums of non-negative parsed amounts, so a zero sum means every row
			// of this model is empty; such a model is reported as one to remove rather than
			// checked for balance.
			if (totCreditoModello+totDebitoModello == 0)
			{
				errore = new StrErroreF24(
								'E',
								5,
								TpRecV,
								"SALDO",
								"0,00");
				errore.setProgPagam( prPag);
				errore.setProgModello( prRecV);
				errore.addSuggerimenti(
									"nel presente Modello F24 (record V) non risulta indicato alcun importo pertanto deve essere eliminato");
				addError( errore, errors );
			}
			else if (totCreditoModello > totDebitoModello)
			{
				errore = new StrErroreF24(
								'E',
								5,
								TpRecV,
								"SALDO",
								Stringhe.formattaEuro(totDebitoModello-totCreditoModello));
				errore.setProgPagam( prPag);
				errore.setProgModello( prRecV);
				errore.addSuggerimenti(
									"non è possibile indicare IMPORTI A CREDITO per un totale superiore agli IMPORTI A DEBITO");
				addError( errore, errors );
			}
			else
			{
				// Compared only when debits are at least equal to credits, so the expected value
				// is never negative: e.g. debits 120,00 and credits 20,00 expect 100,00.
				long saldoFinale = Long.parseLong(rec.getSaldoFinale());
				if (totDebitoModello-totCreditoModello != saldoFinale)
				{
					errore = new StrErroreF24(
									'E',
									5,
									TpRecV,
									"SALDO",
									Stringhe.formattaEuro(saldoFinale));
					errore.setProgPagam( prPag);
					errore.setProgModello( prRecV);
					errore.addSuggerimenti(
									"riportare il TOTALE IMPORTI A DEBITO - TOTALE IMPORTI A CREDITO, valore atteso '"+Stringhe.formattaEuro(totDebitoModello-totCreditoModello)+"'");
					addError( errore, errors );
				}
			}
		}
    	// Written back even if no row added to it, so later models of the same payment keep adding
    	// to the running total of credits used in compensation.
    	elencoCrediti.put("CREDITI_TOTALI", new Long(totCompensaz));
    	
		return;
	}
}
