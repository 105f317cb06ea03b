package zallavo.BQJCB102.utility;

import zallavo.BQJCB102.config.ListaProvincie;
import zallavo.BQJCB102.strutture.FileF24;
import zallavo.BQJCB102.strutture.StrErroreF24;
import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.models.Origine;
import talvalix.BQJAA000.models.StrField;
import talvalix.BQJAA000.models.StruttureF24;
import talvalix.BQJAA000.utility.Stringhe;

import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

public class F24Controllo {

	// controlla che il campo abbia lunghezza corretta e che sia valorizzato con i caratteri di default
	public static boolean isDefault(String TipoRecord, String NomeCampo, String valore) throws CtrlSysException
	{
		// The field definition for the record type and field name drives both the length and the
		// type checks below.
		StrField field=StruttureF24.getStrField(TipoRecord,NomeCampo);
		
		// A length mismatch is never default, whatever the field type. Any type other than NU, AN
		// or NF is a system error, not false.
		if(valore.length()!=field.getLunghezza())return false;
		
		if(field.getTipologia().equals("NU"))
		{
			// A numeric field is at its default when it contains only zeros, for example "0000".
			if(Stringhe.removeHeadingZeroes(valore).length()==0)return true;
			else return false;
		}
		
		if(field.getTipologia().equals("AN") || field.getTipologia().equals("NF"))
		{
			// Alphanumeric and NF fields are at their default when they contain only spaces.
			if(valore.trim().length()==0)
				return true;
			else 
				return false;
		}
		
		throw new CtrlSysException("F24Controllo.isDefault(): Tipologia campo '"+field.getTipologia()+"' sconosciuta.");
	}
		
	private FileF24 F24=null;
	
	// Controlla i formalismi dei campi presenti nel Record A
	private boolean isRecA_FormaliOK(Vector<StrErroreF24> errors) throws CtrlSysException
	{
		boolean isOK=true;
		Vector<StrField> lstFields=null;	
		String TipoRecord="";
		// Intermediary flows use the AI layout of record A, and all other flows use AC. The same
		// code is passed to checkFormato so that errors report the right layout.
		if(F24.isFlussoIntermediari())
		{
			lstFields=StruttureF24.getLstFieldsRecAI();
			TipoRecord="AI";
		}
		else
		{
			lstFields=StruttureF24.getLstFieldsRecAC();
			TipoRecord="AC";
		}
		int nFields=lstFields.size();
		
		for(int i=0 ; i < nFields ; i++)
		{
			StrField field=lstFields.elementAt(i);
			// Every field in the layout is checked, even after an error, so a single pass reports
			// all format errors of record A.
			String valore=getContenutoCampo(F24.getRecA(),field);
			try 
			{
				checkFormato(TipoRecord,field, valore);
			}
			catch (CtrlFieldException e) 
			{
				// With this origin the supplier birth date is not format-checked; errors on every
				// other field are kept as usual.
				if (field.getCodice().equals("FORN_DT_NASC") 
						&& F24.getFlagOrigine()==Origine.F24IntermSuProprioCc)
				{
					// si ignora l'errore sulla data di nascita del fornitore
				}
				else
				{
					StrErroreF24 errore=e.getErrore();
					addError(errore,errors);
					// Only errors of type 'E' or 'S' make the record fail. Errors of any other
					// type go to the list but leave isOK true.
					if(errore.getTipo()=='E'|| errore.getTipo()=='S')
						isOK=false;
				}
			}		
		}	
		return isOK;
	}
			
	// controlla coerenza dei campi presenti nel Record A
	private void isRecA_RelazioneOK(Vector<StrErroreF24> errors) throws CtrlSysException
	{
		String TipoRecord="AC";
		if(F24.isFlussoIntermediari())
			TipoRecord="AI";

		StrErroreF24 errore=null;
		String valore=null;
		
		String CfForn=getCampoObbligatorio(0,0,TipoRecord,"FORN_CF",errors);
		String TpForn=getCampoObbligatorio(0,0,TipoRecord,"FORN_TIPO",errors);			

		// Supplier fiscal code and type are needed to choose which rules follow. If either is
		// blank, processing stops with a system exception instead of an error on the list.
		if(CfForn.trim().length()==0 || TpForn.trim().length()==0)
			throw new CtrlSysException("C.F. del Forintore e/o tipologia, mancanti.");
		
		if(TpForn.equals("04"))
		{
			String cognome=getCampoObbligatorio(0,0,TipoRecord,"FORN_COGN",errors);
			String nome=getCampoObbligatorio(0,0,TipoRecord,"FORN_NOME",errors);

			// per origini diverse da Unico e 730 precompilata si controllano anche i dati di nascita
			if (F24.getFlagOrigine()!=Origine.F24DaUnico && F24.getFlagOrigine()!=Origine.F24Da730Precompilata)
			{
				String sesso=getCampoObbligatorio(0,0,TipoRecord,"FORN_SESSO",errors);
				String dtNasc=getCampoObbligatorio(0,0,TipoRecord,"FORN_DT_NASC",errors);
			
				if(!Stringhe.isDateOk(dtNasc,"GGMMAAAA", false))
				{
					errore=new StrErroreF24('E',2,
														TipoRecord,"FORN_DT_NASC",dtNasc);

					errore.addSuggerimenti("indicare una data valida nel formato GGMMAAAA.");
					addError(errore,errors);
					// Blanking the date makes the check-digit test below skip this record, since
					// removeHeadingZeroes("") is empty; otherwise the fiscal code would be checked
					// against a date that is not valid.
					dtNasc="";
				}
				else
				{// controllo range di date valido (1800-anno corrente)
					// Positions 4-7 of a GGMMAAAA date are the year, e.g. "15031975" gives 1975.
					// isDateOk passed just above, so the substring and the parse always succeed
					// here.
					int annoNasc=Integer.parseInt(dtNasc.substring(4, 8));
					int annoCorr=Calendar.getInstance().get(Calendar.YEAR);
					if(annoNasc<1800 || annoNasc>annoCorr ){
						errore=new StrErroreF24('E',2,
										TipoRecord,"FORN_DT_NASC",dtNasc);
						errore.addSuggerimenti("indicare una data valida nel formato GGMMAAAA.");
						addError(errore,errors);						
					}
				}
			
				// verifica validità C.F. solo se presenti i necessari dati anagrafici
				if(cognome.trim().length()!=0 && nome.trim().length()!=0 
						&& sesso.trim().length()!=0 &&	Stringhe.removeHeadingZeroes(dtNasc).trim().length()!=0)
				{
					errore=null;
					// An 11-character code is checked as a VAT number, so no personal data is
					// compared against it.
					if(CfForn.trim().length()==11) // CODICE SOCIETA
					{
						if(!Stringhe.checkPartIVA(CfForn.trim()))
						{
							errore=new StrErroreF24('E',2, 
															TipoRecord,"FORN_CF",CfForn);
						}
					}
					else
					{
						// anno is passed as a string and takes the year from position 4 on, while
						// month (positions 2-3) and day (positions 0-1) are passed as int. For
						// "15031975": anno "1975", mese 3, giorno 15.
						String anno=dtNasc.substring(4);
						int mese=Integer.parseInt(dtNasc.substring(2,4));
						int giorno=Integer.parseInt(dtNasc.substring(0,2));
						// Return codes 5 to 8 get their own error numbers 6 to 9. Any other
						// non-zero code gives the generic error 2, and 0 means the code is
						// coherent with the personal data.
						int  rc=Stringhe.checkCodFisc(CfForn,cognome,nome,anno,mese,giorno,sesso);
						if(	rc==5)
							errore=new StrErroreF24('E',6,TipoRecord,"FORN_CF",CfForn);
						else if(rc==6)
							errore=new StrErroreF24('E',7,TipoRecord,"FORN_CF",CfForn);
						else if(rc==7)
							errore=new StrErroreF24('E',8,TipoRecord,"FORN_CF",CfForn);
						else if(rc==8)
							errore=new StrErroreF24('E',9,TipoRecord,"FORN_CF",CfForn);
						else if(rc!=0)
							errore=new StrErroreF24('E',2,TipoRecord,"FORN_CF",CfForn);
						if(errore!=null)
							errore.addSuggerimenti("indicare  i dati anagrafici con caratteri maiuscoli e congruenti con il Codice Fiscale");
					}
					if(errore!=null)
					{
						addError(errore,errors);
					}
					errore=null;
				}	
				// Only the province of birth is checked against the table. The birth municipality
				// result is overwritten right away and serves only to record a missing-field
				// error.
				valore=getCampoObbligatorio(0,0,TipoRecord,"FORN_COM_NASC",errors);
				valore=getCampoObbligatorio(0,0,TipoRecord,"FORN_PROV_NASC",errors);
				try
				{
					if (valore.length() > 0)
					 { // Se c'è valore
						if (ListaProvincie.getProvNasc(valore) == null)
						 {
							errore=new StrErroreF24('E',5,TipoRecord,
																	"FORN_PROV_NASC",valore);
							errore.addSuggerimenti("indicare la sigla di una Provincia Italiana, anche se soppressa o " +
					"EE per Stato Estero (v.Tabella estesa delle Province)");
							addError(errore,errors);
						}
					 }
				}
				catch(IOException e){throw new CtrlSysException("Tabella PROVINCE assente o non valida, ripetere l'installazione del software.");}
			}
			
			String comResid=getContenutoCampo(0,0,TipoRecord,"FORN_COM_RESID");
			String provResid=getContenutoCampo(0,0,TipoRecord,"FORN_PROV_RESID");
			String capResid=getContenutoCampo(0,0,TipoRecord,"FORN_CAP_RESID");
			String indResid=getContenutoCampo(0,0,TipoRecord,"FORN_INDIR_RESID");
			boolean residenzaObbligatoria=false;
			// Residence is optional, but once any residence field has a value all of them become
			// mandatory. "00000" is the empty value of the CAP field, so it counts as blank. Unico
			// and 730 precompilata origins skip this rule.
			if(!(F24.getFlagOrigine()==Origine.F24DaUnico || F24.getFlagOrigine()==Origine.F24Da730Precompilata)
					&& (comResid.trim().length()>0 || provResid.trim().length()>0 || !capResid.equals("00000")
							|| indResid.trim().length()>0))
				residenzaObbligatoria=true;
			if(residenzaObbligatoria)
			{
					valore=getCampoObbligatorio(0,0,TipoRecord,"FORN_COM_RESID",errors);
					if(valore.trim().length()==0)
						addSuggerimentiOnLastError("i dati di residenza sono facoltativi ma se indicati devono essere completi",errors);
					valore=getCampoObbligatorio(0,0,TipoRecord,"FORN_PROV_RESID",errors);
					if(valore.trim().length()==0)
						addSuggerimentiOnLastError("i dati di residenza sono facoltativi ma se indicati devono essere completi",errors);
					try
					{
							if(valore.trim().length()>0)
							 {
								// The province tested is the value read before the mandatory
								// check, but the outcome is the same field either way.
								if(ListaProvincie.getProvResid(provResid)==null)
								 {
									errore=new StrErroreF24('E',5,TipoRecord,"FORN_PROV_RESID",provResid);
									errore.addSuggerimenti("indicare la sigla di una provincia italiana valida o EE per Stato Estero (v.Tabella Province)");
									addError(errore,errors);
								}
							 }
					}
					catch(IOException e){ throw new CtrlSysException("Tabella PROVINCE assente o non valida, ripetere l'installazione del software.");}
					valore=getCampoObbligatorio(0,0,TipoRecord,"FORN_INDIR_RESID",errors);
					if(valore.trim().length()==0)
						addSuggerimentiOnLastError("i dati di residenza sono facoltativi ma se indicati devono essere completi",errors);
					// The CAP is required only for an Italian province; "EE" marks a foreign
					// state, which has no CAP.
					if(provResid.trim().length()>0 && !provResid.equals("EE"))
					{
						valore=getCampoObbligatorio(0,0,TipoRecord,"FORN_CAP_RESID",errors);
						if(valore.trim().length()==0)
							addSuggerimentiOnLastError("i dati di residenza sono facoltativi ma se indicati devono essere completi",errors);
					}
			}
			// A type "04" supplier must leave every head-office and tax-domicile field blank.
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_DENOM",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_COM_SEDE",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_PROV_SEDE",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_INDIR_SEDE",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_CAP_SEDE",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_COM_DOMFISC",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_PROV_DOMFISC",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_INDIR_DOMFISC",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_CAP_DOMFISC",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PF",errors);
		}
		else if(TpForn.equals("14"))
		{
			// verifica assenza nome/cogn/sesso/dt/com/prov NASC e residenza
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_COGN",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PNF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_NOME",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PNF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_SESSO",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PNF",errors);
			// Per i flussi intermediari su c/c del versante la data nascita PNF può non essere riportata
			if(F24.getFlagOrigine()!=Origine.F24IntermSuCcDelVersante)
			{
				if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_DT_NASC",errors))
					addSuggerimentiOnLastError("nel caso di soggetto PNF",errors);
			}
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_COM_NASC",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PNF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_PROV_NASC",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PNF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_COM_RESID",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PNF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_PROV_RESID",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PNF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_INDIR_RESID",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PNF",errors);
			if(!verificaNonValorizzato(0,0,TipoRecord,"FORN_CAP_RESID",errors))
				addSuggerimentiOnLastError("nel caso di soggetto PNF",errors);

			boolean forn_cf_ok=Stringhe.checkPartIVA(CfForn.trim());
			if(!forn_cf_ok)
			{
				errore=new StrErroreF24('E',2, 
																		TipoRecord,"FORN_CF",CfForn.trim());
				errore.addSuggerimenti("indicare un Codice Fiscale di PNF formalente corretto");
				addError(errore,errors);
			}
			valore=getCampoObbligatorio(0,0,TipoRecord,"FORN_DENOM",errors);
			valore=getContenutoCampo(0,0,TipoRecord,"FORN_PROV_SEDE");
			try
			{
					if(valore.trim().length()>0)
					 {
						if(ListaProvincie.getProvResid(valore)==null)
						{
							errore=new StrErroreF24('E',5,TipoRecord,"FORN_PROV_SEDE",valore);
							errore.addSuggerimenti("indicare la sigla di una provincia italiana valida o EE per Stato Estero <(v.Tabella Province)");
							addError(errore,errors);
						}
					}
			}
			catch(IOException e){throw new CtrlSysException("Tabella PROVINCE assente o non valida, ripetere l'installazione del software.");}

			String comDomFisc=getContenutoCampo(0,0,TipoRecord,"FORN_COM_DOMFISC");
			String provDomFisc=getContenutoCampo(0,0,TipoRecord,"FORN_PROV_DOMFISC");
			String indDomFisc=getContenutoCampo(0,0,TipoRecord,"FORN_INDIR_DOMFISC");
			String capDomFisc=getContenutoCampo(0,0,TipoRecord,"FORN_CAP_DOMFISC");
			
			boolean domFiscObbligatorio=false;
			// This follows the same all-or-nothing rule as residence, but applied to the tax
			// domicile of a type "14" supplier.
			if(!(F24.getFlagOrigine()==Origine.F24DaUnico || F24.getFlagOrigine()==Origine.F24Da730Precompilata)
					&& (comDomFisc.trim().length()>0 || provDomFisc.trim().length()>0 
																	|| indDomFisc.trim().length()>0 || !capDomFisc.equals("00000") ))
						domFiscObbligatorio=true;
			if(domFiscObbligatorio)
			{
				valore=getCampoObbligatorio(0,0,TipoRecord,"FORN_COM_DOMFISC",errors);
				if(valore.trim().length()==0)
					addSuggerimentiOnLastError("i dati del domicilio fiscale sono facoltativi ma se indicati devono essere completi",errors);
				valore=getCampoObbligatorio(0,0,TipoRecord,"FORN_PROV_DOMFISC",errors);
				if(valore.trim().length()==0)
					addSuggerimentiOnLastError("i dati del domicilio fiscale sono facoltativi ma se indicati devono essere completi",errors);

				try
				{
						if(valore.trim().length()>0)
						 {
							if(ListaProvincie.getProvResid(valore)==null)
							 {
								errore=new StrErroreF24('E',5,TipoRecord,"FORN_PROV_DOMFISC",provDomFisc);
								errore.addSuggerimenti("indicare la sigla di una provincia italiana valida o EE per Stato Estero (v.Tabella Province)");
								addError(errore,errors);
							}
						}
				}
				catch(IOException e){throw new CtrlSysException("Tabella PROVINCE assente o non valida, ripetere l'installazione del software.");}
				valore=getCampoObbligatorio(0,0,TipoRecord,"FORN_INDIR_DOMFISC",errors);
				if(valore.trim().length()==0)
					addSuggerimentiOnLastError("i dati del domicilio fiscale sono facoltativi ma se indicati devono essere completi",errors);
				if(provDomFisc.trim().length()>0 && !provDomFisc.equals("EE"))
				{
					valore=getCampoObbligatorio(0,0,TipoRecord,"FORN_CAP_DOMFISC",errors);
					if(valore.trim().length()==0)
						addSuggerimentiOnLastError("i dati del domicilio fiscale sono facoltativi ma se indicati devono essere completi",errors);
				}
			}
		}	
		valore=getContenutoCampo(0,0,TipoRecord,"NUM_INVII_TELEM");
		
		if(valore.trim().length()>0)
		{
			// NUM_INVII_TELEM must equal the number of M records in the flow. A blank value skips
			// the check. A non-numeric value throws NumberFormatException, because formats are not
			// checked in this method.
			if(Integer.parseInt(valore)!=F24.getNumeroPagamenti())
			{
				errore=new StrErroreF24('E',5,TipoRecord,"NUM_INVII_TELEM",valore);
				errore.addSuggerimenti("indicare il numero dei record di Pagamenti (Record M) presenti nel flusso");
				addError(errore,errors);
			}
		}
		return;	
	}
		
	
	// Controlla i formalismi dei campi presenti nel Record M
	private boolean isRecM_FormaliOK(int progPagam, Vector<StrErroreF24> errors) throws CtrlSysException
	{
		boolean isOK=true;
		Vector<StrField> lstFields=null;	
		// The layout choice matches record A: MI for intermediary flows, MC for all others.
		lstFields=F24.isFlussoIntermediari()?StruttureF24.getLstFieldsRecMI():StruttureF24.getLstFieldsRecMC();
		String TpRecM=F24.isFlussoIntermediari()?"MI":"MC";

		int nFields=lstFields.size();
		for(int i=0 ; i < nFields ; i++)
		{
			StrField field=lstFields.elementAt(i);
			
			String valore=getContenutoCampo(F24.getPagamento(progPagam).getRecM(),field);

			try 
			{
				checkFormato(TpRecM, field, valore);
			}
			catch (CtrlFieldException e) 
			{
				StrErroreF24 errore=e.getErrore();
				// Each error is tagged with the payment number so it can be traced back to its own
				// M record.
				errore.setProgPagam(progPagam);
				addError(errore,errors);
				if(errore.getTipo()=='E' || errore.getTipo()=='S')
					isOK=false;
			}
		}
		return isOK;
	}
	
}
