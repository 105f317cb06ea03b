/*
 * Writes diagnostics files and turns them back into a printable report. saveErrors writes a
 * version header line, then each error's code string cut into 100-character lines. main and
 * creaFile read such a file back, check the header version, rebuild one error per record and print
 * the errors grouped by payment, section and row. Every file is read and written as windows-1252,
 * and write flushes after each record.
 */
package zallavo.BQJCB102.generale;

import zallavo.BQJCB102.main.CtrlFile;
import zallavo.BQJCB102.strutture.StrErroreF24;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Vector;

public class MakeDgn {

	public static final int lRecDgn = 102;
	
	/**
	 * Eighty spaces; the padding helpers add it repeatedly and then cut the result to size.
	 */
	public static final String SPAZI = "                                                                                ";
	
	public static final String ASTER = "********************************************************************************";
	public static final String MINUS = "*-------------------------------------------------------------------------------";

	/**
	 * Returns true once output is written, including when only the incompatibility notice is
	 * written; any exception is printed and yields false, and the finally block closes the writers
	 * before their underlying streams.
	 */
	private static boolean creaFile(String inFile, String outFile) {

		boolean rc = false;
		Vector<StrErroreF24> vErr = null;

		InputStreamReader is = null;
		FileInputStream fileIn = null;
		OutputStreamWriter os = null;
		FileOutputStream fileOut = null;

		try {
	
			File f = new File(inFile);
			fileIn = new FileInputStream(f);
			is = new InputStreamReader(fileIn, "windows-1252");
			
			f = new File(outFile);
			fileOut = new FileOutputStream(f);
			os = new OutputStreamWriter(fileOut, "windows-1252");
			
//			I primi 10 caratteri contengono l'header del file di diagnostici.
//			Dal carattere 11 al 15 c'è la versione del software che ha creato il Diagnostici.
			String line = getLine(is);
			String versione = "";
			// A first line shorter than 15 characters leaves versione empty, which sorts below
			// VERSMIN and fails startsWith, so it reaches the "not an F24 diagnostic" branch.
			if (line != null && line.length() >= 15) {
				versione = line.substring(0, 15);
			}
			String VERSMIN = "  F24A0 v.1.1.4";

// 			Scrive il diagnostico in uscita se compatibile alla presente versione del software.
//			Scrive un errore processuale comunicando l'incompatibilità dei software se necessario.
			if (versione.compareTo(VERSMIN) >= 0) {

				vErr = new Vector<StrErroreF24>();
				String riga = "";
				// A line starting with '§' opens a new record and lines without it are appended to
				// the current one, joining the 100-character pieces made by splitMessage; the
				// length check keeps an empty record from being parsed before the first one.
				while ((line = getLine(is)) != null) {
					if (riga.length() > 0 && line.charAt(0) == '§') {
						vErr.addElement(StrErroreF24.parse(riga));
						riga = "";
					}
					riga += line;
				}
				// The last record has no following '§' line to close it, so it is parsed here.
				if (riga.length() > 0) {
					vErr.addElement(StrErroreF24.parse(riga));
					riga = "";						
				}

				StrErroreF24 errore = null;
				int oldPagam = 0;
				String oldSezione = "";
				int oldRiga = 0;
				int nErrors = vErr.size();
				for (int i = 0; i < nErrors; i++) {
					errore = vErr.elementAt(i);
/*
**					SE incontra un avviso, errore o task, con PROGR.PAG. diverso dall'errore precedente
**					SCRIVE informazione di pagamento
*/
					if (oldPagam != errore.getProgPagam()) {
						// A new payment number resets section and row, so the next error's section
						// is compared against an empty code and normally gets a full header.
						oldPagam = errore.getProgPagam();
						oldSezione = "";
						oldRiga = 0;
					}
/*
**					SE incontra una sezione dell'anagrafica OPPURE
**					   una sezione del footer OPPURE
**					   una sezione di pagamento diversa dalla precedente
**					SCRIVE intestazione sezione
*/
					if (!oldSezione.equals(errore.getCodSezione())) {
						write(os, errore.toPrinterString(true, true));
						oldSezione = errore.getCodSezione();
						// Storing the row here keeps the next error in the same row from printing
						// a second row header.
						oldRiga = errore.getProgRiga();
					}
/*
**					SE incontra una riga di pagamento o una riga dell'anagrafica
**					   con riga diversa dalla precedente
**					SCRIVE intestazione riga
*/
					else if (oldRiga != errore.getProgRiga()) {
						write(os, errore.toPrinterString(false, true));
						oldRiga = errore.getProgRiga();
					}
/*
**					SE incontra un avviso, errore o task
**					SCRIVE solo avviso.
*/
					else {
						write(os, errore.toPrinterString(false, false));
					}
				}
			}
			else {
				// Reached when the header names F24A0 but sorts below VERSMIN.
				if (versione.startsWith("  F24A0")) {
					write(os, new StrErroreF24('I', 0).toPrinterString(false, false));
					write(os, "* Il file selezionato non è compatibile alla presente versione del software    *\r\n");
					write(os, new StrErroreF24('I', 1).toPrinterString(false, false));
					write(os, new StrErroreF24('I', 0).toPrinterString(false, false));
				}
				else {
					write(os, new StrErroreF24('I', 0).toPrinterString(false, false));
					write(os, "* Il file selezionato non è un diagnostico F24.                                *\r\n");
					write(os, new StrErroreF24('I', 0).toPrinterString(false, false));
				}
			}
			
			rc = true;
			
		}
		catch (Exception e) {
			System.out.println(e.toString());
			rc = false;
		}
		finally {
			
			try { if (os != null) { os.close(); } } catch (IOException e) {};
			try { if (is != null) { is.close(); } } catch (IOException e) {};
			try { if (fileOut != null) { fileOut.close(); } } catch (IOException e) {};
			try { if (fileIn != null) { fileIn.close(); } } catch (IOException e) {};
			os = null;
			is = null;
			fileOut = null;
			fileIn = null;
		}

		return rc;
	}

	/**
	 * Reads one character at a time, dropping CR (13) and stopping at LF (10) without keeping it.
	 * It returns null only at end of stream with nothing collected, so a last line without LF is
	 * still returned and a blank line in the middle comes back as "".
	 */
	private static String getLine(InputStreamReader is) throws IOException {

		String line = "";
		int c = 0;
		while ((c = is.read()) != -1) {
			if (c == 10) {
				break;
			}
			else if (c != 13) {
				line += (char)c;
			}
		}
		if (c == -1 && line.equals("")) {
			line = null;				
		}
		
		return line;
	}
	
	/**
	 * With esistenza true it checks that a regular file exists. With false it prepares an output
	 * path: a missing path gives true, an existing regular file is deleted and gives true only if
	 * it is really gone, and a directory gives false.
	 */
	private static boolean isFile(String nome, boolean esistenza) {

		boolean rc = true;
		File f = new File(nome);
		if (esistenza) {
			if (!f.exists() || !f.isFile()) {
				rc = false;
			}
		}
		else {
			if (f.exists()) {
				if (f.isFile()) {
					rc = f.delete();
					if (f.exists()) {
						rc = false;					
					}
				}
				else {
					rc = false;
				}
			}
		}

		f = null;
		return rc;
	}
	
	public static void main(String[] args) {

		String inFile = "";
		String outFile = "";

		if (args.length > 0 && args[0] != null) {
			if (isFile(args[0], true)) {
				inFile = args[0];
				// The output name replaces the last three characters of the input name, so
				// "diag.txt" becomes "diag.wri".
				outFile = inFile.substring(0, inFile.length() - 3) + "wri"; 
				creaFile(inFile, outFile);
			}
			else {
				System.out.println("File di Input '" + args[0] + "' non Trovato.");
			}
		}
		else {
			System.out.println("Parametro 'Nome File di Input' Obbligatorio.");
		}
	}

	/**
	 * Pads on the left to exactly len characters, or keeps the rightmost len: alignToRight("ab",
	 * 5) prepends 80 spaces to reach 82 characters and returns the last 5, "   ab";
	 * alignToRight("abcdef", 3) returns "def".
	 */
	public static String alignToRight(String s, int len) {
		String out = s;
		while (out.length() < len) {
			out = SPAZI + out;
		}
		return out.substring(out.length() - len);
	}
	
	/**
	 * Mirror of alignToRight: pads on the right or keeps the leftmost len characters, so
	 * alignToLeft("abcdef", 3) is "abc".
	 */
	public static String alignToLeft(String s, int len) {
		String out = s;
		while (out.length() < len) {
			out = out + SPAZI;
		}
		return out.substring(0, len);
	}
	
	public static void saveErrors(Vector<StrErroreF24> errori, String nomeFile) {

		// An empty vector returns before the file is opened, so no diagnostics file is created or
		// truncated.
		if (errori.size() == 0) {
			return;
		}

		OutputStreamWriter os = null;
		FileOutputStream fileOut = null;
		
		try {

			File f = new File(nomeFile);
			fileOut = new FileOutputStream(f);
			os = new OutputStreamWriter(fileOut, "windows-1252");

			String appl_vers = CtrlFile.ApplVers;
			String appl_data = CtrlFile.ApplData;
			// Turns the six-digit version into dotted numbers without leading zeros, so "040202"
			// gives 4.2.2; the eight-digit date gets dashes after its second and fourth
			// characters.
			appl_vers = (Integer.parseInt(appl_vers.substring(0, 2))) + "." + 
								(Integer.parseInt(appl_vers.substring(2, 4))) + "." + 
								(Integer.parseInt(appl_vers.substring(4, 6)));
			appl_data = appl_data.substring(0, 2) + "-" + appl_data.substring(2, 4) + 
					"-" + appl_data.substring(4, 8);
			String riga = "  F24A0 v." + appl_vers + " del " + appl_data; 
			
			write(os, splitMessage(riga));
			
			StrErroreF24 errore = null;
			int nErrors = errori.size();
			for (int i = 0; i < nErrors; i++) {
				errore = errori.elementAt(i);
				riga = errore.toCodeString();
				write(os, splitMessage(riga));
			}
		}
		catch (Throwable e) {
			System.out.println("Errore:" + e);				
		}
		finally {
			try {
				if (os != null) {
					os.close();
				}
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (fileOut != null) {
					fileOut.close();
				}
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Cuts the message into 100-character lines, each ending in CRLF, and pads the last one with
	 * spaces. A 130-character message yields two lines, the second holding 30 characters and 70
	 * spaces. A remainder under 100 gets 1280 spaces, enough for one full line, and the loop stops
	 * once only blanks are left. An empty or all-blank message returns "".
	 */
	private static String splitMessage(String messaggio) {

		String oldMsg = messaggio;
		String newMsg = "";
		
		while (oldMsg.trim().length() > 0) {
			if (oldMsg.length() < 100) {
				oldMsg += MakeDgn.SPAZI + MakeDgn.SPAZI + MakeDgn.SPAZI + MakeDgn.SPAZI +
						    MakeDgn.SPAZI + MakeDgn.SPAZI + MakeDgn.SPAZI + MakeDgn.SPAZI +
						    MakeDgn.SPAZI + MakeDgn.SPAZI + MakeDgn.SPAZI + MakeDgn.SPAZI +
						    MakeDgn.SPAZI + MakeDgn.SPAZI + MakeDgn.SPAZI + MakeDgn.SPAZI;
			}
			newMsg += oldMsg.substring(0, 100) + "\r\n";
			oldMsg = oldMsg.substring(100);
		}
		
		return newMsg;
	}
	
	/**
	 * The flush after each record pushes what is already written to the stream even if a later
	 * step fails.
	 */
	private static void write(OutputStreamWriter os, String record) throws Exception {

		os.write(record);
		os.flush();

	}
}
