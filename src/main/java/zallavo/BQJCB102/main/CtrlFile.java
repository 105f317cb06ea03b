/*
 * Runs the full check of a telematic F24 file from main and keeps the outcome in static fields
 * that callers read afterwards. main validates the input, diagnostics and optional conforming-file
 * paths, loads FileF24, rejects disallowed payment counts, runs F24Controllo to fill _vErrori and
 * sets the outcome from the highest return code. On success with authentication enabled it also
 * marks and authenticates the target file. Every problem is collected in _mainException, added to
 * _vErrori as one more error, and the list goes to MakeDgn.saveErrors.
 */
package zallavo.BQJCB102.main;

import zallavo.BQJCB102.generale.MakeDgn;
import zallavo.BQJCB102.strutture.FileF24;
import zallavo.BQJCB102.strutture.PagamentoF24;
import zallavo.BQJCB102.strutture.StrErroreF24;
import zallavo.BQJCB102.utility.CheckAuth;
import zallavo.BQJCB102.utility.F24Controllo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.TimeZone;
import java.util.Vector;

import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.models.Origine;
import talvalix.BQJAA000.utility.Stringhe;

public class CtrlFile {

	public static final int lRecF24 = 1900;

	public static final String ApplVers = "040202";
	public static final String ApplData = "08082016";

	/**
	 * Upper bound on payments (M records) per file; main rejects more with a CtrlSysException.
	 */
	public static final int MaxRecM = 999;

	public static final int esitoOK = 0;
	public static final int esitoNOK = 1;

//	I metodi descrizione(), getEsito(), getMainException(), getPercentuale()
//	restituiscono rispettivamente le informazioni relative a: descrizione dell'applicazione
//	esito del controllo, Eccezione sollevata nella main, percentuale elaborazione.

//	_vErrori e' il vettore degli errori restituito.
	public static Vector<StrErroreF24> _vErrori = new Vector<StrErroreF24>();
//	_percentuale segue l'elaborazione della procedura di controllo.
	private static Integer _percentuale = new Integer(0);
//	_mainException e' la stringa di eccezione sollevata nei parametri della main 
//	o durante la fase di elaborazione.
	private static String _mainException = new String("");
//	_esito indica l'esito finale della procedura di controllo.
	private static int _esito = esitoNOK;
//	_autentica indica l'attivazione dell'autentica in caso di elaborazione con esito OK (esito == esitoOK).
	private static Boolean _autentica = new Boolean(false);

//	Restituisce la descrizione dell'applicazione di controllo.
	public static String descrizione() {

		// Builds a fixed 53-character label: the version "040202" becomes "4.2.2", the date gets
		// slashes, and the trailing dots fill any shorter text before the cut to 53.
		int p1 = Integer.parseInt(ApplVers.substring(0, 2)); 
		int p2 = Integer.parseInt(ApplVers.substring(2, 4)); 
		int p3 = Integer.parseInt(ApplVers.substring(4, 6));
		String gg = ApplData.substring(0, 2); 
		String mm = ApplData.substring(2, 4); 
		String aaaa = ApplData.substring(4, 8);
		
		String ApplDesc = "Pagamenti con Modello F24          " + p1 + "." +
				p2 + "." + p3 + " " + gg + "/" + 
				mm + "/" + aaaa + "...............................";
		return ApplDesc.substring(0, 53);
	}

	public static int getEsito() {
		return _esito;
	}

	public static String getMainException() {
		return _mainException;
	}
	
	/**
	 * Always returns two false entries; nothing in this class reads them back.
	 */
	public static Vector<Boolean> getParametri() {

		Vector<Boolean> parametri = new Vector<Boolean>();
		parametri.addElement(new Boolean(false));
		parametri.addElement(new Boolean(false));
		
		return parametri;
	}

	public static Integer getPercentuale() {
		return _percentuale;
	}
	
	private static Boolean isAutentica() {
		return _autentica;
	}

	public static void main(String[] args) {

		// Forza il fuso orario Europe/Rome su Windows NT 6.0 e successivi.
		String system_name = System.getProperty("os.name");
		// A null property becomes empty text or "0.0", so a missing os.name or os.version simply
		// skips the time zone change.
		system_name = (system_name == null) ? "" : system_name.toUpperCase();
		String version = System.getProperty("os.version");
		version = (version == null) ? "0.0" : version.toUpperCase();
		// The major number of the OS version must be 6 or more, so "10.0" matches too.
		if (system_name.startsWith("WINDOWS NT") && version.matches("([6-9]|[1-9][0-9]+)(\\..*)?")) {
			TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
		}
		
		// Resets outcome, progress, errors and message for this run; _autentica is not reset here,
		// so a setAutentica(true) made earlier stays in force.
		_vErrori = new Vector<StrErroreF24>();
		_percentuale = new Integer(0);
		_mainException = new String("");
		_esito = esitoNOK;

		String inFile = "";
		String outFile = "";
		String corretto = "";

		_riepilogo = new String("");

		// The argument checks do not stop at the first failure: each problem is appended by
		// setMainException, so with no arguments both missing-parameter messages are collected and
		// outFile stays empty.
		if (args.length > 0 && args[0] != null) {
			if (isFile(args[0], 'r')) {
				inFile = args[0].trim();
			}
			else {
				setMainException("File telematico \'" + args[0].trim() + "\' non Trovato.");
			}
		}
		else {
			setMainException("Parametro 'Nome File Telematico' obbligatorio.");
		}

		if (args.length > 1 && args[1] != null) {
			// isFile with 'w' deletes an existing target file at once, before any checking is
			// done.
			if (isFile(args[1], 'w')) {
				outFile = args[1].trim();
			}
			else {
				setMainException("File dei diagnostici \'" + args[1].trim() + "\' non valido o bloccato in scrittura da altra applicazione.");
			}
		}
		else {
			setMainException("Parametro 'Nome File dei diagnostici' obbligatorio.");
		}
    	
		// The third argument is optional; only a non-empty, writable path turns authentication on.
		if (args.length > 2) {
			if (args[2] != null) {
				if (isFile(args[2], 'w')) {
					corretto = args[2].trim();
					if (corretto.length() > 0) {
						setAutentica(new Boolean(true));
					}
				}
				else {
	    			setMainException("File dei documenti conformi \'" + args[2].trim() + "\' non valido o bloccato da altra applicazione.");
				}
			}
		}
		
		// When authentication was enabled without a third argument, the input file itself becomes
		// the target, so makeAutentica skips the copy and marks the original.
		if (isAutentica() && corretto.length() == 0) {
			corretto = inFile;
		}
	    
	    // Processing runs only if every argument check passed; otherwise control goes straight to
	    // writing the diagnostics.
	    if (getMainException().equals("")) {

	    	FileF24 F24 = null;
			String msg = "";
			try {

				_esito = esitoNOK;
				
	    		F24 = new FileF24(inFile);
	    		refreshPercentuale(100, 10);

	    		if (F24.getFlagOrigine() == null) {
					throw new CtrlSysException("FLAG_ORIGINE sconosciuto.");
	    		}
				// Several payments are accepted only for these two origins or an intermediary
				// flow; any other origin with two or more payments is rejected here, before the
				// controls run.
				if ((F24.getFlagOrigine() == Origine.F24DaUnico
						|| F24.getFlagOrigine() == Origine.F24Da730Precompilata
						|| F24.isFlussoIntermediari())
						|| F24.getNumeroPagamenti() <= 1) {
					;
	    		}
				else {
					msg = "Non è possibile inviare più di un pagamento (Record M) " +
							"con la presente tipologia di file (FLAG_ORIGINE='" + 
	  	    				F24.getFlagOrigine().getValue() +
							"'), contattare il produttore del software con cui si produce il " +
							"file telematico.";	
					throw new CtrlSysException(msg);
				}

	    		// This is checked after the origin rule, so even an intermediary file with 1000
	    		// payments fails here.
	    		if (F24.getNumeroPagamenti() > MaxRecM) {
					msg = "Numero di pagamenti eccedente il massimo consentito (max " + MaxRecM + ").";
					throw new CtrlSysException(msg);
				}

				F24Controllo CTRL = new F24Controllo(F24);
				// clear is called only for agency files, and before controlla.
				if (F24.isFileAgenzia()) {
					CTRL.clear();
				}
				CTRL.controlla(_vErrori);
				CTRL.setEsitoFinale(_vErrori);

				_riepilogo = CTRL.getRiepilogo(_vErrori);
				
//				Se il codice di ritorno massimo e' > 4 il controllo del file e' da considerarsi NON OK.
//				Se il codice di ritorno massimo e' <= 4 il controllo del file e' da considerarsi OK.
				if (F24Controllo.getMaxRc(_vErrori) > F24Controllo.rcWarning) {
					_esito = esitoNOK;
				}
				else {
					_esito = esitoOK;
				
					// Authentication happens only with an OK outcome; a CtrlSysException from it
					// lands in the catch below, where setMainException turns _esito back to NOK.
					if (isAutentica()) {
						makeAutentica(F24, corretto);
					}
				}
			}
			catch (CtrlSysException e) {
				msg = "*** Controllo F24 Telematici ***\n" + e.getMessage();
				setMainException(msg);
			}	    			
	    }

//		Scrive eventuale eccezione verificatasi in fase procedurale.
   		if (!getMainException().equals("")) {
			// The collected message, possibly several lines joined by newlines, becomes one extra
			// error in the list that is written out.
			StrErroreF24 errore = new StrErroreF24(getMainException());
			_vErrori.addElement(errore);
   		}
   		// outFile is still empty when the diagnostics argument was missing or invalid.
   		MakeDgn.saveErrors(_vErrori, outFile);

		refreshPercentuale(100, 100);
		return;
	}

	/**
	 * Converts current out of total into a whole percentage clamped to 0–100, so (100, 10) gives
	 * 10. With total 0 the float division gives infinity or NaN; Math.round and the clamp turn
	 * that into 100 for a positive current and 0 otherwise.
	 */
	public static void refreshPercentuale(long total, long current) {

	    _percentuale = new Integer(Math.round(((float)current / total) * 100));
	    if (_percentuale.intValue() < 0) {
	    	_percentuale = new Integer(0);
	    }
	    if (_percentuale.intValue() > 100) {
	    	_percentuale = new Integer(100);
	    }
	    
	    return;
	}

	private static String _riepilogo = new String("");

	public static String restituisciRiepilogo() {
		return _riepilogo;
	}

	/**
	 * Passes the cancel flag to both the file loader and the controller through their static
	 * setters.
	 */
	public static void setAnnulla(Boolean newAnnulla) {
		FileF24.setAnnulla(newAnnulla);
		F24Controllo.setAnnulla(newAnnulla);
		return;
	}

	public static void setAutentica(Boolean newAutentica) {
		_autentica = newAutentica;
	}

	/**
	 * Each call forces a NOK outcome and appends the text, separated from earlier messages by a
	 * newline.
	 */
	private static void setMainException(String newMainException) {
		_esito = esitoNOK;
		if (_mainException.length() > 0) {
			_mainException += "\n";
		}
		_mainException += newMainException;
		return;
	}

	/**
	 * 'r' needs an existing, readable regular file. 'w' accepts a missing path, deletes an
	 * existing regular file and returns whether the delete worked, and refuses a directory. Any
	 * other type code gives false.
	 */
	private static boolean isFile(String nomefile, char IOType) {

		File f = new File(nomefile);
		if (IOType == 'r') {
			if (f.exists() && f.isFile() && f.canRead()) { 
				return true;			
			}
			else {
				return false;
			}
		}
		else if (IOType == 'w') {
			if (f.exists()) {
				if (f.isFile()) {
					return f.delete();
				}
				else {
					return false;
				}
			}
			else {
				return true;
			}
		}
		else {
			return false;
		}
	}

	/**
	 * Overload that authenticates as the CONTROLLI application source, with this class's version
	 * and date.
	 */
	public static void makeAutentica(FileF24 f24, String nomeFileFirmato) throws CtrlSysException {

		makeAutentica(f24, nomeFileFirmato, CheckAuth.ApplicationSource.CONTROLLI, CtrlFile.ApplVers, CtrlFile.ApplData);
	}

	public static void makeAutentica(FileF24 f24, String nomeFileFirmato, CheckAuth.ApplicationSource applicationSource,
			String versione, String dataVersione) throws CtrlSysException {

		String msg = "";

		if (f24 == null) {
			throw new CtrlSysException("Non è possibile autenticare un file non ancora controllato.");
		}
		
		if (f24.getFileName().trim().length() == 0) {
			throw new CtrlSysException("Non è possibile autenticare un file non ancora salvato.");
		}
		
		// The names are compared ignoring case; when they differ, the checked file is first copied
		// to the target, so the original is left unchanged.
		if (!nomeFileFirmato.equalsIgnoreCase(f24.getFileName())) {
			copiaFile(f24.getFileName(), nomeFileFirmato);
		}
		
		long saldo = 0;
		// For F24IntermSuCcDelVersante and F24IntermSuCcDelVersante_AltreSH the saldo stays 0.
		// Otherwise it sums, for payments without an IBAN, the displayed saldo passed through
		// Stringhe.rimuoviFormato.
		if (f24.getFlagOrigine() != Origine.F24IntermSuCcDelVersante 
				&& f24.getFlagOrigine() != Origine.F24IntermSuCcDelVersante_AltreSH) {
			for (PagamentoF24 pagamento : f24.getPagamenti()) {
				if (pagamento.getIban().length() == 0) {
					saldo += Long.parseLong(Stringhe.rimuoviFormato(pagamento.getSaldoDisplay()));
				}
			}
		}

		boolean soloENTRATEL = f24.isFlussoIntermediari();

		// The single character "1" marks a zero total and "0" a non-zero one. It overwrites the
		// byte at offset 1673 of the target before CheckAuth.makeAutentica is called on the same
		// file.
		String val = (saldo == 0 ? "1" : "0");
		byte[] bytesSaldo = val.getBytes();

		try (RandomAccessFile raf = new RandomAccessFile(nomeFileFirmato, "rw")) {
			raf.seek(1673);
			raf.write(bytesSaldo);
		}
		catch (IOException e) {
			msg = (e.getMessage() == null ? e.toString() : e.getMessage());
			throw new CtrlSysException("Riscontrato un errore bloccante durante la fase di " +
					"applicazione del marcatore della TIPOLOGIA DI SALDO, " + msg);
		}

		// A false result from CheckAuth becomes a CtrlSysException, which main records through
		// setMainException.
		if (!CheckAuth.makeAutentica(nomeFileFirmato, soloENTRATEL, applicationSource, versione, dataVersione)) {
			msg = "Riscontrato un errore bloccante durante la fase di validazione del file.";
			throw new CtrlSysException(msg);
		}
		
		return;
	}

	/**
	 * Copies in blocks of lRecF24 characters, decoding and encoding as windows-1252, and stops at
	 * the first read that returns fewer characters, so only complete blocks reach the target. An
	 * IOException becomes a CtrlSysException, and the finally block closes every stream before it
	 * propagates.
	 */
	private static void copiaFile(String source, String target) throws CtrlSysException {
		
		File sourceFile = null;
		FileInputStream sourceFileIs = null;
		InputStreamReader sourceIs = null;
		File targetFile = null;
		FileOutputStream targetFileOs = null;
		OutputStreamWriter targetOs = null;

		char[] rec = new char[CtrlFile.lRecF24];
		try {

			sourceFile = new File(source);
			sourceFileIs = new FileInputStream(sourceFile); 
			sourceIs = new InputStreamReader(sourceFileIs, "windows-1252");
			
			targetFile = new File(target);
			targetFileOs = new FileOutputStream(targetFile);
			targetOs = new OutputStreamWriter(targetFileOs, "windows-1252");

			while (sourceIs.read(rec) == CtrlFile.lRecF24) {
				targetOs.write(rec, 0, CtrlFile.lRecF24);
				targetOs.flush();
			}
		}
		catch (IOException e) {
			String msg = (e.getMessage() == null ? e.toString() : e.getMessage());
			throw new CtrlSysException("Riscontrato un errore bloccante durante la fase di " +
					"duplicazione del file da firmare elettronicamente, " + msg);
		}
		finally {
			try { if (sourceIs != null) { sourceIs.close(); } } catch (IOException e) {}
			try { if (sourceFileIs != null) { sourceFileIs.close(); } } catch (IOException e) {}
			try { if (targetOs != null) { targetOs.close(); } } catch (IOException e) {}
			try { if (targetFileOs != null) { targetFileOs.close(); } } catch (IOException e) {}
		}
	}
}
