package zallavo.BQJCB102.strutture;

import zallavo.BQJCB102.main.CtrlFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Vector;

import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.models.Origine;

/** Classe della struttura del file F24 provvisto di pagamenti */
public class FileF24 {

	private String _fileName;
	private String RecA;
	private Vector<PagamentoF24> vPagamenti;
	private String RecZ;
	private Origine _flagOrigine;
	/**
	 * The flag is static, so a cancel request reaches every instance, and every constructor or
	 * load resets it to false for all of them. It is volatile, so a load sees a cancel set by
	 * another thread.
	 */
	private static volatile Boolean _annulla = new Boolean (false);

	// **********************************************************************************************

	/** Costruttore generico */
	public FileF24() {
		_fileName = new String ("");
		RecA = null;
		vPagamenti = new Vector<PagamentoF24>();
		RecZ = null;
		_flagOrigine = null;
		_annulla = new Boolean (false);
	}

	/**
	 * Il costruttore <code>FileF24</code> imposta gli attributi di default
	 * <p> e richiama il lettore del file F24.
	 * @param FileName - Nome del file da aprire.
	 * @throws CtrlSysException .
	 */
	public FileF24 (String FileName) throws CtrlSysException{
		// Delegating to the generic constructor first gives an empty payment vector and null A/Z
		// records before the file is read.
		this();
		// L'inizializzazione degli attributi viene effettuata dal costruttore generico
		// (Tale inizializzazione è effettuata prima delle istruzioni preseti in questo costruttore).

		// Imposta gli attributi di default.
		_fileName = FileName;
		// Reading happens inside the constructor, so a failed read throws before the caller ever
		// receives the object.
		apri();
	}

	/**
	 * Il costruttore <code>FileF24</code> imposta gli attributi di default
	 * <p> e richiama il lettore del file F24 con lo stream ricevuto da remoto.
	 * @param inputStream - Stream remoto.
	 * @throws CtrlSysException .
	 */
	public FileF24 (InputStream inputStream) throws CtrlSysException{
		this();
		// L'inizializzazione degli attributi viene effettuata dal costruttore generico
		// (Tale inizializzazione è effettuata prima delle istruzioni preseti in questo costruttore).

		// Imposta gli attributi di default.
		_annulla = new Boolean (false);

		// Richiama il lettore del file
		apri(inputStream);
	}

	// **********************************************************************************************

	/** Metodo che effettua le istruzioni per aprire il file F24. */
	private void apri() throws CtrlSysException{
		// Imposta gli attributi di default.
		_annulla = new Boolean (false);

		File myFile = new File(_fileName);
		// This never holds, because File's constructor does not return null; the checks that
		// matter are the ones below.
		if (myFile == null){
			throw new CtrlSysException("Nome File '"+_fileName+"' errato.");
		} else if (!myFile.exists()){
			throw new CtrlSysException("File '"+_fileName+"' inesistente.");
		} else if (!myFile.canRead()){
			throw new CtrlSysException("File '"+_fileName+"' non leggibile.");
		} else if (myFile.length() == 0){
			// An empty file is rejected here, before any stream is opened.
			throw new CtrlSysException("File '"+_fileName+"' vuoto.");
		}

		FileInputStream myFileIs = null;
		try{
			// Apre il file
			myFileIs = new FileInputStream(myFile);
			// Richiama il lettore del file
			apri(myFileIs);
		} catch (FileNotFoundException e){
			throw new CtrlSysException("File '"+_fileName+"' non trovato.");
		}finally{
			// Chiude il file in lettura
			try {if (myFileIs != null){ myFileIs.close();}}catch (IOException e){}
		}
	}

	// **********************************************************************************************

	/** Metodo che effettua le istruzioni per aprire il file F24. */
	private void apri(InputStream myFileIs) throws CtrlSysException{
		// Imposta gli attributi di default.
		_annulla = new Boolean (false);

		// Legge tutti i dati del file F24
		int nByteLoaded = 0; // Contatore dei byte caricati
		int nRec = 0; // Contatore dei record
		int cntRecA = 0; // Contatore dei record di tipo A
		int cntRecM = 0; // Contatore dei record di tipo M
		int cntRecV = 0; // Contatore dei record di tipo V
		int cntRecZ = 0; // Contatore dei record di tipo Z

		PagamentoF24 pagamento = null;
		InputStreamReader myIs = null;
		try{
			// Legge i dati in formato carattere per gestire correttamente i caratteri di controllo
			myIs = new InputStreamReader(myFileIs,"windows-1252");
			for (;;){
				char[] rec = new char[CtrlFile.lRecF24];
				// A stream may hand over a record in several reads: reading goes on until the
				// record is whole or the data end. Trailing bytes shorter than one record end the
				// loop silently; only the Z check afterwards signals that the file is incomplete.
				int letti = 0, n = 0;
				while ((letti < CtrlFile.lRecF24) && ((n = myIs.read(rec, letti, CtrlFile.lRecF24 - letti)) > 0)){
					letti += n;
				}
				if (letti != CtrlFile.lRecF24){
					break; //-----------------------------------------------------------------------
				}

				// Premuto pulsante Esci
				if (_annulla){
					throw new CtrlSysException("Operazione interrotta dall'utente.");
				}

				// Aggiorna il contatore dei caratteri caricati.
				nByteLoaded += CtrlFile.lRecF24;
				// Aggiorna il contatore dei record
				nRec++;
				// Il record Z chiude il file: nessun record puo' seguirlo.
				if (cntRecZ > 0){
					throw new CtrlSysException("Errore di sequenza, record n°"+nRec+" successivo ai dati di riepilogo. (RECORD Z)");
				}
				// Ogni record deve terminare con i caratteri di controllo di fine riga (CR LF).
				if ((rec[1898] != 13) || (rec[1899] != 10)){
					// If the last two chars are not CR LF the record is not exactly 1898 data
					// chars long, which means the reader has lost alignment.
					throw new CtrlSysException("Lunghezza errata per il record n°"+nRec+".");
				}
				switch (rec[0]){
				case 'A':
					// An A record is only accepted as the very first record; any earlier record of
					// any type makes it a sequence error.
					if ((cntRecA+cntRecM+cntRecV+cntRecZ) > 0){
						throw new CtrlSysException("Errore di sequenza nel posizionamento dei (Dati Anagrafici del Fornitore).");
					}
					setRecA(new String(rec, 0, 1898));
					cntRecA++;
					break; //-------------------------------------------------------------------------
				case 'M':
					if (cntRecA == 0){
						throw new CtrlSysException("Dati anagrafici del fornitore, mancanti.");
					}
					// A new M record closes the payment before it, which must already have at
					// least one V; only then is it stored and the V count reset for the new
					// payment.
					if (cntRecM > 0){
						// Controlla la presenza della sezione V
						if (cntRecV == 0){
							throw new CtrlSysException("Errore riscontrato nel pagamento n°"+cntRecM+
									", dettaglio importi mancante. (RECORD V assente).");
						}
						// Aggiunge il pagamento al file F24
						addPagamento(pagamento);
						cntRecV = 0;
					}
					cntRecM++;
					pagamento = new PagamentoF24();
					pagamento.setRecM(new String(rec, 0, 1898));
					break; //-------------------------------------------------------------------------
				case 'V':
					// A V with no open payment fails: without A the supplier is missing, without an
					// M before it the taxpayer (pagamento is null until the first M).
					if (cntRecA == 0){
						throw new CtrlSysException("Dati anagrafici del fornitore mancanti.");
					} else if (cntRecM == 0){
						throw new CtrlSysException("Dati anagrafici del contribuente mancanti.");
					}
					pagamento.addRecV(new String(rec, 0, 1898));
					cntRecV++;
					break; //-------------------------------------------------------------------------
				case 'Z':
					if (cntRecA == 0){
						throw new CtrlSysException("Dati anagrafici del fornitore mancanti.");
					} else if (cntRecM == 0){
						throw new CtrlSysException("Nessun pagamento trovato all'interno del file.");
					} else if (cntRecV == 0){
						throw new CtrlSysException("Errore riscontrato nel pagamento n°"+cntRecM+
								", dettaglio importi mancante. (RECORD V assente).");
					}
					// Aggiunge il pagamento al file F24
					addPagamento(pagamento);
					setRecZ(new String(rec, 0, 1898));
					cntRecZ++;
					break; //-------------------------------------------------------------------------
				default:
					// An unknown type after a valid A whose chars 15-19 are "F24A0" is reported as
					// inconsistent content; anything else, including a bad first record, is
					// reported as the wrong file type.
					if ((nRec != 1) && (getRecA() != null) && (getRecA().substring(15,20).equals("F24A0"))){
						throw new CtrlSysException("Contenuto del file non congruente. (TIPO RECORD sconosciuto)");
					}
					throw new CtrlSysException("Il file '"+_fileName+"' non è del tipo richiesto.");
				}
			} // fine for(;;){...}
			// Manca il record di riepilogo Z.
			if (cntRecZ == 0){
				throw new CtrlSysException("File non completo, mancano i dati di riepilogo. (RECORD Z mancante)");
			}
		} catch (IOException e){
			throw new CtrlSysException(e.toString());
		}finally{
			// Chiude il file in lettura
			try {if (myIs != null){ myIs.close();}}catch (IOException e){}
		}
	}

	// **********************************************************************************************

	/**
	 * Metodo che permette di effettuare il salvataggio del file F24 su file
	 * @param  fileName - Nome del file sul quale verr&agrave; effettuato
	 * il salvataggio dei dati.
	 * @throws CtrlSysException
	 */
	public void salva(String fileName) throws CtrlSysException{

		if ((fileName == null) || (fileName.length() == 0)){
			throw new CtrlSysException("Attenzione! Nome del file da creare, obbligatorio.");
		} else {
			File appo = new File(fileName);
			// An existing target is deleted first; if deletion fails, the save stops before the
			// old file is touched.
			if (appo.exists()){
				// Esegue l'eliminazione del file. Non è possibile forzare l'eliminazione se non è
				// possibile eliminare il file
				if (!appo.delete()){
					throw new CtrlSysException
					("Il file '"+fileName+"' è in uso da un'altra applicazione, impossibile sovrascriverlo.");
				}
			}
			appo = null;
			File myFileOut = null;
			FileOutputStream myFileOs = null;
			OutputStreamWriter myOs = null;
			try{
				// Apre il file
				myFileOut = new File(fileName);
				myFileOs = new FileOutputStream(myFileOut);
				// Usa il file in scrittura
				// La scrittura di eventuali caratteri speciali non funziona con il FileWriter perchè questa classe
				// utilizza il set di caratteri localizzato DEFAULT. Usando la classe OutputStreamWriter, passando
				// il set di caratteri desiderato è possibile fare scrivere nel file dei caratteri speciali.
				// Il set di caratteri che normalmente viene utilizzato è il "WINDOWS-1252" (ANSI)
				myOs = new OutputStreamWriter(myFileOs,"windows-1252");
				// Effettua la scrittura dei dati
				myOs.write(getRecA()+"\r\n");
				myOs.flush();
				// Scrive tutti i pagamenti
				for (PagamentoF24 pagamento : getPagamenti()){
					myOs.write(pagamento.getRecM()+"\r\n");
					myOs.flush();
					for (String recV : pagamento.getRecsV()){
						myOs.write(recV+"\r\n");
						myOs.flush();
					}
				}
				myOs.write(getRecZ()+"\r\n");
				myOs.flush();
				// The file name is updated only after every record has been written without error.
				_fileName = fileName;
			}catch (IOException e){
				// Some IOExceptions carry no message, so toString is used as a fallback to always
				// give the user some text.
				String msg = e.getMessage() == null ? e.toString() : e.getMessage();
				throw new CtrlSysException (msg+". Salvataggio interrotto!");
			}finally{
				// Chiude il file
				try {if (myOs != null){ myOs.close();}}catch (IOException e){}
				try {if (myFileOs != null){ myFileOs.close();}}catch (IOException e){}
			}
		}
	}

	// **********************************************************************************************

	/**
	 * Metodo che restituisce vero se il file F24 &egrave; un "Flusso Intermediari".
	 * Il controllo viene effettuato mediante il campo Flag Ufficio/Web del record 'A'.
	 * @return Un boolean: true o false
	 * @throws CtrlSysException
	 */
	public boolean isFlussoIntermediari() throws CtrlSysException{
		// This is true only for the four intermediary origins, whichever current account is used;
		// throws if record A is missing or shorter than 440 chars.
		if ((this.getFlagOrigine() == Origine.F24IntermSuCcDelVersante) ||
				(this.getFlagOrigine() == Origine.F24IntermSuCcDelVersante_AltreSH) ||
				(this.getFlagOrigine() == Origine.F24IntermSuProprioCc) ||
				(this.getFlagOrigine() == Origine.F24IntermSuProprioCc_AltreSH)){
			return true;
		}
		return false;
	}

	// **********************************************************************************************

	/**
	 * Metodo che restituisce vero se il file F24 &egrave; previsto in ingresso all'agenzia.
	 * Il controllo viene effettuato mediante il campo Flag Ufficio/Web del record 'A'.
	 * @return Un boolean: true o false
	 * @throws CtrlSysException
	 */
	public boolean isFileAgenzia() throws CtrlSysException{
		// Only the non-_AltreSH intermediary origins count as agency files, so the two sets
		// overlap but are not equal.
		if ((this.getFlagOrigine() == Origine.F24OnLine) ||
				(this.getFlagOrigine() == Origine.F24DaUnico) ||
				(this.getFlagOrigine() == Origine.F24Web) ||
				(this.getFlagOrigine() == Origine.F24Da730Precompilata) ||
				(this.getFlagOrigine() == Origine.F24IntermSuCcDelVersante) ||
				(this.getFlagOrigine() == Origine.F24IntermSuProprioCc)){
			return true;
		}
		return false;
	}

	// **********************************************************************************************

	/**
	 * Metodo per il recupero del record 'A' del file F24.
	 * @return Una <i>String</i> contenente i dati relativi al record 'A' del
	 * file F24.
	 */
	public String getRecA(){
		return RecA;
	}

	// **********************************************************************************************

	/**
	 * Metodo per il recupero dei pagamenti che sono presenti all'interno del File F24.
	 * @return Un vettore contenente i pagamenti (oggetti di tipo {@link PagamentoF24}).
	 */
	public Vector<PagamentoF24> getPagamenti(){
		return vPagamenti;
	}

	// **********************************************************************************************

	/**
	 * Metodo per il recupero di un determinato pagamento, relativo al File F24.
	 * @param  progPagam - Intero rappresentante il numero associato al pagamento
	 * all'interno del File F24.
	 * @return Un oggetto di tipo {@link PagamentoF24} contenente tutti i dati relativi
	 * ad un pagamento.
	 * @throws CtrlSysException
	 */
	public PagamentoF24 getPagamento(int progPagam) throws CtrlSysException{
		// The vector is created in the constructor, so it is null only if a subclass or some
		// unshown path resets it.
		if (vPagamenti == null){
			throw new CtrlSysException("File '"+_fileName+"' privo di pagamenti.");
		} else if ((progPagam < 1) ||
				(progPagam > vPagamenti.size())){
			// The payment number is 1-based: 1 returns the first payment and size() returns the
			// last.
			throw new CtrlSysException("Pagamento n°"+progPagam+
					", non presente nel file '"+_fileName+"'.");
		} else {
			// Converts the 1-based number to the Vector's 0-based index.
			return vPagamenti.elementAt(progPagam-1);
		}
	}

	// **********************************************************************************************

	/**
	 * Metodo per il recupero del numero di pagamenti all'interno del File F24.
	 * @return Un intero rappresentante il numero di pagamenti.
	 */
	public int getNumeroPagamenti(){
		if (vPagamenti == null){
			return 0;
		} else {
			return vPagamenti.size();
		}
	}

	// **********************************************************************************************

	public String getRecZ(){
		return RecZ;
	}

	// **********************************************************************************************

	public void setRecA(String newRecA){
		RecA = newRecA;
	}

	// **********************************************************************************************

	/**
	 * ATTENZIONE: Il controllo dei salti di sequenza dei pagamenti va effettuato prima del
	 * richiamo di questo metodo
	 */
	public void addPagamento(PagamentoF24 pagam){
		if (vPagamenti == null){
			vPagamenti = new Vector<PagamentoF24>();
		}
		vPagamenti.addElement(pagam);
	}

	// **********************************************************************************************

	public void setRecZ(String newRecZ){
		RecZ = newRecZ;
	}

	// **********************************************************************************************

	/**
	 * Metodo per il recupero del flag origine del file F24.
	 * @return Un oggetto di tipo {@link Origine} rappresentante il Flag Origine.
	 * @throws CtrlSysException
	 */
	public Origine getFlagOrigine() throws CtrlSysException{

		// The origin is computed once from record A and cached; later changes through setRecA do
		// not refresh it.
		if (_flagOrigine == null){
			if (this.getRecA() == null){
				throw new CtrlSysException("File F24 non inizializzato.");
			}
			if (this.getRecA().length() < 440){
				throw new CtrlSysException("Record A non completo.");
			}
			// Converte il valore memorizzato all'interno del record di tipo A in tipo di dato Origine.
			_flagOrigine = Origine.getFromValue(this.getRecA().charAt(439));
		}

		return _flagOrigine;
	}

	// **********************************************************************************************

	/**
	 * Metodo per il recupero del nome del file F24.
	 * @return Una <i>String</i> rappresentante il nome del file F24.
	 */
	public String getFileName(){
		return _fileName;
	}

	// **********************************************************************************************

	public static void setAnnulla(Boolean newAnnulla){
		// This is static and therefore affects any load in progress in every instance.
		_annulla = newAnnulla;
	}
}
