/*
 * Turns F24 payment records into two outputs: an 80-column text listing of each field's
 * description and raw value, and a PDF that stamps formatted field values onto pre-printed PDF
 * template pages. Records come from a FileF24 that the constructors take directly or get from
 * FactoryF24, together with a control flag that adds a watermark when false. The PDF path runs
 * makePdf, then printFields for each page, then formatta for each field; field positions, lengths
 * and print formats come from StruttureF24 lists. showDocument and doWaitFor open a finished file
 * with a platform command and drain that command's output.
 */
package zallavo.BQJCB102.utility;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import zallavo.BQJCB102.strutture.FileF24;
import zallavo.BQJCB102.strutture.PagamentoF24;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.models.Origine;
import talvalix.BQJAA000.models.StrField;
import talvalix.BQJAA000.models.StruttureF24;
import talvalix.BQJAA000.utility.Stringhe;

public class F24Printer {

	/**
	 * Collects fixed-width listing rows; every stored row is padded or cut to exactly 80
	 * characters by add.
	 */
	private class Tabulato implements Iterable<String> {
		private static final long serialVersionUID = -2738775660703505094L;
		/**
		 * Must be at least 80 characters long, because add("") cuts the first 80 characters from
		 * it.
		 */
		private String filler = "                                                                                ";
		/**
		 * labelLen, valueLen and the tags are per-call state set by addRows and read by addRow;
		 * addRows puts them back to their defaults afterwards.
		 */
		int labelLen = 0;
		int valueLen = 80;
		String startTag = "";
		String endTag = "";

		private ArrayList<String> righe = new ArrayList<String>();

		/**
		 * Splits a long value over several rows: the first row carries the label, and the
		 * continuation rows get spaces of the same width. Labels starting with "->" wrap the value
		 * in < >. Example: label "-> Valore =" (11 chars), start tag " <" and end tag ">" give
		 * valueLen 80-14 = 66, so a 100-character value gives one row of 66 characters and one of
		 * 34.
		 */
		public void addRows(String label, String value) {
			labelLen = label.length();
			startTag = " ";
			endTag = "";
			if (label.startsWith("->")) {
				startTag = " <";
				endTag = ">";
			}
			// The width left for the value is whatever the label and both tags leave out of the 80
			// columns.
			valueLen = 80 - (labelLen + startTag.length() + endTag.length());
			// Call add row until all characters have been added
			String resto = "";
			// The do-while writes at least one row, even when the value is empty.
			do {
				resto = this.addRow(label, value);
				label = "";
				value = resto;
			} while (resto.length() > 0);
			labelLen = 0;
			valueLen = 80;
			startTag = "";
			endTag = "";
		}

		/**
		 * Builds one row from the label padded or cut to labelLen, the start tag, up to valueLen
		 * value characters and the end tag. It returns the characters that did not fit, or "" once
		 * the value is used up.
		 */
		public String addRow(String label, String value) {
			String riga = ((label + filler).substring(0, labelLen)) + startTag
					+ (value.length() > valueLen ? value.substring(0, valueLen)
							: value) + endTag;
			this.add(riga);
			if (value.length() > valueLen) {
				return value.substring(valueLen);
			}
			endTag = ""; // Il valore e' stato esaurito, non riapplicare il tag
			valueLen += 1;
			return "";
		}

		public boolean add(String valore) {
			return righe.add(((valore + filler).substring(0, 80)));
		}

		@Override
		public Iterator<String> iterator() {
			return righe.iterator();
		}

	}

	/**
	 * Defaults to true; when false, makePdf stamps a FAC-SIMILE watermark on every page.
	 */
	private boolean isControllato = true;
	/**
	 * Stays null with the no-argument constructor. visualizzaValori does not use it, but makePdf
	 * and formatta do.
	 */
	private FileF24 f24 = null;

	public static void main(String[] args) {
		// Per lanciare il programma
		// java -jar Printer inputfile outputfile [prPagamento
		// (0=File;1=Primo Pagamento..)]
		try {
			// Expects the input file, the output file and a payment number: 0 lists record A of
			// the file, and N lists record M of payment N followed by all its V records.
			if (args.length < 3)
				throw new Exception("Errore di attivazione: attesi due parametri.");
			String inFile = args[0] == null ? "" : args[0];
			String outFile = args[1] == null ? "" : args[1];
			String prPagam = args[2] == null ? "0" : args[2];

			F24Printer printer = new F24Printer(inFile);

			// Cancellazione del file in output
			File fo = new File(outFile);
			// An existing output file is deleted before the payment number is parsed, so a
			// non-numeric argument still leaves no output file.
			if (fo.exists() && !fo.delete())
				throw new Exception(
						"Errore di attivazione: Il file in output non è valido o non può essere sovrascritto.");

			int prRecM = Integer.parseInt(prPagam);
			// Scrittura del file in output
			OutputStreamWriter os = null;
			FileOutputStream fileOut = null;
			try {
				fileOut = new FileOutputStream(new File(outFile));
				// The listing is written in windows-1252, and its rows end in CRLF (see
				// visualizzaValori).
				os = new OutputStreamWriter(fileOut, "windows-1252");
				Vector<String> records = new Vector<String>();
				if (prRecM != 0) {
					PagamentoF24 pag = printer.f24.getPagamento(prRecM);
					records.add(pag.getRecM());
					for (int nRecV = 1; nRecV <= pag.getNumRecV(); nRecV++)
						records.add(pag.getRecV(nRecV));
				} else
					records.add(printer.f24.getRecA());
				StringBuffer sb = printer.visualizzaValori(records);
				os.write(sb.toString());
				os.flush();
			} finally {
				// "Chiusura" di os e fileOut
				try {
					if (os != null)
						os.close();
				} catch (IOException ex) {
				}
				try {
					if (fileOut != null)
						fileOut.close();
				} catch (IOException ex) {
				}
				os = null;
				fileOut = null;
			}
		} catch (Exception e) {
			// Every failure, including bad arguments, is only printed; main does not rethrow it.
			e.printStackTrace();
		}
	}

	public F24Printer() {
	}

	public F24Printer(FactoryF24 fact) {
		this.f24 = fact.getF24();
		this.isControllato = fact.isControllato();
	}

	public F24Printer(String fileName) throws CtrlSysException {
		FactoryF24 fact = new FactoryF24(fileName);
		this.f24 = fact.getF24();
		this.isControllato = fact.isControllato();
	}

	public F24Printer(FileF24 f24, boolean isControllato) {
		this.f24 = f24;
		this.isControllato = isControllato;
	}

	/**
	 * Makes one framed listing block per record, ending each row and each block with CRLF. It
	 * stops at the first null record or record that is not exactly 1898 characters long, and
	 * returns the blocks built so far. A null or empty vector gives an empty buffer.
	 */
	public StringBuffer visualizzaValori(Vector<String> records) {
		StringBuffer sb = new StringBuffer();
		if (records == null || records.size() == 0)
			return sb;
		for (String record : records) {
			if (record == null || record.length() != 1898)
				return sb;
			// The record type is at position 0 and the layout code at position 89. Any type other
			// than A or M is listed as a V record.
			char tpRec = record.charAt(0);
			char tpMod = record.charAt(89);
			Tabulato tabulato = new Tabulato();
			Vector<StrField> fields = null;

			tabulato
					.add("********************************************************************************");
			if (tpRec == 'A') {
				tabulato
						.add("*   Dati relativi al record di test del file (record di tipo A)                *");
				fields = StruttureF24.getLstFieldsRecAC();
			} else if (tpRec == 'M') {
				tabulato
						.add("*   Dati contabili relativi al record di tipo M                                *");
				fields = StruttureF24.getLstFieldsRecMC();
			} else {
				tabulato
						.add("*   Dati contabili relativi al record di tipo V                                *");
				if (tpMod == ' ' || tpMod == '1')
					fields = StruttureF24.getLstFieldsRecV1Euro();
				if (tpMod == '2')
					fields = StruttureF24.getLstFieldsRecV2();
				if (tpMod == '3')
					fields = StruttureF24.getLstFieldsRecV3();
				if (tpMod == '4')
					fields = StruttureF24.getLstFieldsRecV4();
				if (tpMod == '5')
					fields = StruttureF24.getLstFieldsRecV5();
				if (tpMod == '8')
					fields = StruttureF24.getLstFieldsRecV8();
				if (tpMod == '9')
					fields = StruttureF24.getLstFieldsRecV9();
				if (tpMod == 'A')
					fields = StruttureF24.getLstFieldsRecVA();
				if (tpMod == 'B')
					fields = StruttureF24.getLstFieldsRecVB();
			}
			// A V record with a layout code that has no field list stops the whole listing with a
			// RuntimeException; getFields instead falls back to the V3 list.
			if (fields == null)
				throw new RuntimeException(
						"Struttura record sconosciuta. (TpRec='" + tpRec
								+ "' & TpMod='" + tpMod + "')");
			tabulato
					.add("********************************************************************************");
			int prField = 1;
			String oldSezione = "";
			for (StrField field : fields) {
				// A section banner is printed whenever the section changes, so fields are expected
				// to be grouped by section in the list order.
				if (!oldSezione.equals(field.getSezione())) {
					tabulato
							.add("+-------------------------------------------------------------------------------");
					tabulato.addRows("+", StruttureF24.getDescSezione(field
							.getSezione()));
					tabulato
							.add("+-------------------------------------------------------------------------------");
					oldSezione = field.getSezione();
				}
				String label = "#Campo " + prField + "  ";
				// Fixes the label at 10 characters plus a colon. Field 7 gives "#Campo 7  :" and
				// field 12 gives "#Campo 12 :"; either way, 11 characters leave 68 value columns.
				label = label.substring(0, 10) + ":";
				tabulato.addRows(label, field.getDescrizione().equalsIgnoreCase(
						"Filler") ? "Non utilizzato" : field.getDescrizione());
				// The raw value is cut straight from the record by the field's start index and
				// length, with no formatting.
				tabulato.addRows("-> Valore =", record.substring(field
						.getInizio(), field.getInizio() + field.getLunghezza()));
				tabulato.add("");
				prField++;
			}
			tabulato
					.add("********************************************************************************");
			if (tpRec == 'A') {
				tabulato
						.add("* FINE - Dati relativi al record di test del file (record di tipo A)           *");
			} else if (tpRec == 'M') {
				tabulato
						.add("* FINE - Dati contabili relativi al record di tipo M                           *");
			} else {
				tabulato
						.add("* FINE - Dati contabili relativi al record di tipo V                           *");
			}
			tabulato
					.add("********************************************************************************");

			for (String riga : tabulato) {
				sb = sb.append(riga + "\r\n");
			}
			sb = sb.append("\r\n");
		}
		return sb;
	}

	/**
	 * The name must end in .pdf (the case does not matter), and an existing file there is deleted
	 * first. Failures while writing are collected into msg and thrown as a CtrlSysException only
	 * after the stream has been closed.
	 */
	public void creaFilePdf(String nomeFile, int nCopie, boolean openFileAtEnd)
			throws CtrlSysException {
		String nomefile = nomeFile == null ? "" : nomeFile;
		if (!nomefile.toUpperCase().endsWith(".PDF"))
			throw new CtrlSysException(
					"Nome del documento PDF da creare non valido.");
		File f = new File(nomefile);
		if (f.exists() && !f.delete())
			throw new CtrlSysException("Il file '" + nomefile
					+ "' è in uso da un'altra applicazione, "
					+ "impossibile continuare.");

		String msg = "";
		FileOutputStream out = null;

		try {
			out = new FileOutputStream(f);
			makePdf(out, nCopie);
			out.close();
			// Setting out to null after a successful close keeps the finally block from closing it
			// a second time.
			out = null;
			if (openFileAtEnd)
				F24Printer.showDocument(f.getAbsolutePath(), true);
		} catch (FileNotFoundException e) {
			msg = "File '" + nomefile + "' non trovato.";
		} catch (Exception e) {
			e.printStackTrace();
			msg = "Errore riscontrato durante la scrittura del file '"
					+ nomefile + "'.";
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception ex) {
			}
		}
		if (msg.length() > 0)
			throw new CtrlSysException(msg);
	}

	/**
	 * Writes one A4 page per copy for each V record of each payment, in payment order. The
	 * template reader is reused until the layout code or the crediti-PA state changes, so a run of
	 * records with the same layout loads the template only once.
	 */
	public void makePdf(OutputStream out, int nCopie) throws Exception {
		// step 1: creation of a document-object
		Document document = new Document(PageSize.A4);
		// step 2: we create a writer that listens to the document
		PdfWriter docWriter = PdfWriter.getInstance(document, out);

		// step 3: we open the document
		document.open();

		char oldModello = '-', newModello = '-';
		boolean oldIsCreditiPA = false, newIsCreditiPA = false;
		PdfReader reader = null;
		int currentPage = 0;
		PdfImportedPage page = null;
		PdfContentByte cb = null;

		for (int prRecM = 1; prRecM <= this.f24.getNumeroPagamenti(); prRecM++) {
			PagamentoF24 pagam = this.f24.getPagamento(prRecM);
			int numeroCopie = nCopie;
			// Only the first V record's layout decides whether the payment is treated as
			// crediti-PA, and that choice then applies to all of its V records.
			String tipoRecV = "V" + pagam.getTipoRecordV(1);
			newIsCreditiPA = false;
			if (tipoRecV.equals("VA") || tipoRecV.equals("VB"))
				newIsCreditiPA = FactoryF24.isPagamentoConCreditiPA(pagam);
			// Crediti-PA payments and payments whose balance shows as 0,00 get a single copy,
			// whatever nCopie says.
			if (newIsCreditiPA)
				numeroCopie = 1;
			if (pagam.getSaldoDisplay().equals("0,00"))
				numeroCopie = 1;
			int maxRecV = pagam.getNumRecV();
			for (int prRecV = 1; prRecV <= maxRecV; prRecV++) {
				newModello = pagam.getTipoRecordV(prRecV);
				if (newModello != oldModello
						|| oldIsCreditiPA != newIsCreditiPA) {
					URL modelUrl = null;
					if (newIsCreditiPA)
						modelUrl = getResource("F24Prog/Resources/ModF24CreditiPPAA.pdf");
					else
						modelUrl = getModelloPDF(newModello);
					// A template that cannot be found on the classpath stops the whole PDF.
					if (modelUrl == null) {
						System.out
								.println("F24Printer: Riscontrato errore durante il caricamento del modello PDF.");
						throw new Exception(
								"Ricontrato un'errore grave durante il processo di stampa.");
					}
					reader = new PdfReader(modelUrl);
					oldModello = newModello;
					oldIsCreditiPA = newIsCreditiPA;
				}
				for (int pag = 1; pag <= numeroCopie; pag++) {
					currentPage++;

					document.newPage();
					docWriter.setPageCount(currentPage);
					cb = docWriter.getDirectContent();
					// With one copy, the crediti-PA template uses its page 1 and other templates
					// use page 3. With several copies, copy N uses template page N, so the
					// template needs at least nCopie pages.
					if (numeroCopie == 1)
						page = docWriter.getImportedPage(reader,
								oldIsCreditiPA ? 1 : 3);
					else
						page = docWriter.getImportedPage(reader, pag);
					cb.addTemplate(page, 0, 0);
					cb.beginText();

					int shift = 0;
					if (!this.isControllato) {
						// Raising the red notice by 60 points keeps it clear of the watermark
						// drawn at y=60.
						shift = 60;
						cb.setColorFill(Color.LIGHT_GRAY);
						cb.setFontAndSize(BaseFont.createFont("Times-Bold",
								"Cp1252", false), 40);
						cb.showTextAligned(
								PdfContentByte.ALIGN_LEFT,
								"FAC-SIMILE",
								185, 60, 0);
					}

					// The red notice appears on every crediti-PA page and on every page whose
					// balance shows as 0,00.
					if (oldIsCreditiPA
							|| pagam.getSaldoDisplay().equals("0,00")) {
						cb.setColorFill(Color.RED);
						cb.setFontAndSize(BaseFont.createFont("Times-Bold",
								"Cp1252", false), 20);
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT,
								"Il presente modello F24 può essere inviato esclusivamente",
								40, 60 + shift, 0);
						cb
								.showTextAligned(
										PdfContentByte.ALIGN_LEFT,
										"tramite i servizi telematici dell'Agenzia (Entratel/Fisconline)",
										40, 30 + shift,
										0);
					}
					cb.setColorFill(Color.BLACK);
					cb.setFontAndSize(BaseFont.createFont("Times-Bold",
							"Cp1252", false), 10);
					// The first call prints the payment's M record fields (prRecV 0); the second
					// prints the current V record's fields on the same page.
					printFields(cb, prRecM, 0, false);
					printFields(cb, prRecM, prRecV, oldIsCreditiPA);
					cb.endText();
				}
			}
		}
		// step 4: we close the document
		document.close();
		docWriter = null;
		document = null;
	}

	/**
	 * Prints each field that has a positive print Y at its X/Y position, after formatting it with
	 * formatta. Values that are blank once trimmed are skipped. The font is set again only when
	 * the size changes; oldFontSize starts at 0, so the first printed field always sets
	 * Courier-Bold.
	 */
	private void printFields(PdfContentByte cb, int prRecM, int prRecV,
			boolean isCreditiPA) throws DocumentException, IOException,
			CtrlSysException {
		PagamentoF24 pagam = this.f24.getPagamento(prRecM);
		Vector<StrField> fields = isCreditiPA ? StruttureF24
				.getLstFieldsRecVA_PPAA() : getFields(prRecM, prRecV);
		String tipoRecV = prRecV > 0 ? "V" + pagam.getTipoRecordV(prRecV) : "";
		String record = prRecV > 0 ? pagam.getRecV(prRecV) : pagam.getRecM();
		float oldFontSize = 0;
		for (StrField strField : fields) {
			if (strField.getPrintY() <= 0)
				continue; // Non deve essere stampato
			String valore = record
					.substring(strField.getInizio(), strField.getInizio()
							+ strField.getLunghezza());
			valore = formatta(tipoRecV, strField.getCodice(), valore,
					strField.getLunghezza(), strField.getPrintFormat(), prRecM,
					prRecV);
			if (valore.trim().length() > 0) {
				float fs = strField.getPrintFontSize();
				// A non-empty IM value from formatta is always longer than the field, since it has
				// a leading space or overflows. So for IM and SALDO the shrink is really decided
				// by the 15-character test: such values drop to size 7 and keep their last 20
				// characters after 5 spaces are put in front.
				if ((strField.getPrintFormat().equalsIgnoreCase("IM") || strField
						.getPrintFormat().equalsIgnoreCase("SALDO"))
						&& valore.length() > strField.getLunghezza()
						&& valore.trim().length() > 15) {
					fs = 7;
					valore = "     " + valore; // Riserva di spazi per spostare
					// la stampa fino al limite
					valore = valore.substring(valore.length() - 20);
				}
				if (isCreditiPA && strField.getCodice().startsWith("E_R")
						&& strField.getCodice().endsWith("_C2")) {
					fs = (float) 6.8;
				}
				if (oldFontSize != fs) {
					cb.setFontAndSize(BaseFont.createFont("Courier-Bold",
							"Cp1252", false), fs);
					oldFontSize = fs;
				}
				cb.showTextAligned(PdfContentByte.ALIGN_LEFT, valore, strField
						.getPrintX(), strField.getPrintY(), 0);
			}
		}
	}

	/**
	 * Turns a trimmed raw field into printable text for each print format; "" means nothing is
	 * printed. Formats checked before the empty-value test also handle empty input; the rest
	 * return "" for an empty value.
	 */
	private String formatta(String tipoRecV, String nomeCampo, String dati,
			int lunghezza, String formato, int prRecM, int prRecV) {
		String outValore = "";
		String valore = dati == null ? "" : dati.trim();
		if (formato.equals("DT_NASC")) {
			// Only a nonzero 8-digit number is printed, with a space after each digit: "12345678"
			// becomes "1 2 3 4 5 6 7 8 ".
			if (!Stringhe.isNumeric(valore)
					|| Long.parseLong(valore) == 0
					|| valore.length() != 8)
				return "";
			for (int i = 0; i < 8; i++)
				outValore += valore.substring(i, i + 1) + " ";
			return outValore;
		} else if (formato.equals("NU_PDF")) {
			if (!Stringhe.isNumeric(valore)
					|| Long.parseLong(valore) == 0)
				return "";
			// The value is zero-padded on the left and cut to the last lunghezza characters; zero
			// or non-numeric values give "".
			outValore = StruttureF24.getZeri(lunghezza) + valore;
			outValore = outValore.substring(outValore.length() - lunghezza);
			return outValore;
		} else if (formato.equals("DT_ACC")) {
			// Only 6-character values are reshaped. "123456" becomes "1 2   3456", "003456"
			// becomes six spaces followed by "3456", and "000000" becomes "". Any other length is
			// returned trimmed.
			if (valore.length() == 6) {
				if (valore.substring(0, 2).equals("00")) {
					if (valore.substring(2).equals("0000"))
						valore = "";
					else
						valore = "      " + valore.substring(2);
				} else
					valore = valore.substring(0, 1) + " "
							+ valore.substring(1, 2) + "   "
							+ valore.substring(2);
			}
			return valore;
		} else if (formato.equals("MM AAAA")) {
			// "123456" becomes "12 3456", a leading "00" becomes three spaces, as in "003456" → "
			// 3456", and all zeros or a non-numeric value give "".
			if (!Stringhe.isNumeric(valore) || valore.length() != 6
					|| valore.equals("000000"))
				return "";
			if (valore.substring(0, 2).equals("00"))
				return "   " + valore.substring(2);
			return valore.substring(0, 2) + " " + valore.substring(2);
		} else if (formato.equalsIgnoreCase("SALDO")) {
			// Controllare se esiste il segno
			outValore = formatta(tipoRecV, nomeCampo, valore, lunghezza,
					"IM", prRecM, prRecV);
			// An amount that prints empty is shown as an explicit zero when the matching sign
			// field in the V record is not blank. The sign field's code keeps the first two and
			// the last characters of the name and puts "SG" in place of characters 3 and 4, so
			// nomeCampo needs at least four characters.
			if (outValore.equals("")) {
				String nomeCampoSegno = nomeCampo.substring(0, 2) + "SG"
						+ nomeCampo.substring(4);
				try {
					StrField strField = StruttureF24.getStrField(tipoRecV,
							nomeCampoSegno);
					String record = this.f24.getPagamento(prRecM).getRecV(
							prRecV);
					String segno = record.substring(strField.getInizio(),
							strField.getInizio() + strField.getLunghezza());
					if (!segno.equals(" "))
						outValore = "            0 00";
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return outValore;
		} else if (formato.equalsIgnoreCase("IM")) {
			outValore = Stringhe.formattaEuro(valore);
			// The decimal comma becomes a space; a zero amount ("0 00") is hidden except in the
			// field named SALDO.
			outValore = Stringhe.replace(outValore, ",", " ");
			if (!nomeCampo.equals("SALDO") && outValore.equals("0 00"))
				return "";
			// An amount that does not fit is returned unpadded, and printFields then shrinks its
			// font.
			if (outValore.length() > lunghezza)
				return outValore;
			outValore = StruttureF24.getSpazi(lunghezza) + outValore;
			// Right-aligns the amount in lunghezza columns and puts one more space in front, so
			// the result is lunghezza+1 characters long.
			outValore = " "
					+ outValore
					.substring(outValore.length() - lunghezza);
			return outValore;
		} else if (formato.equalsIgnoreCase("AN")) {
			// The text is padded with spaces or cut to exactly lunghezza characters.
			outValore = valore + StruttureF24.getSpazi(lunghezza);
			outValore = outValore.substring(0, lunghezza);
			return outValore;
		} else if (formato.equalsIgnoreCase("NU")) {
			outValore = StruttureF24.getZeri(lunghezza) + valore;
			outValore = outValore.substring(outValore.length() - lunghezza);
			return outValore;
		} else if (valore.length() == 0)
			return "";
		int max = valore.length();
		if (formato.equals("AS")) {
			for (int i = 0; i < max; i++)
				outValore += valore.substring(i, i + 1) + " ";
			return outValore;
		} else if (formato.equals("NS")
				|| formato.equals("NS_PDF")) {
			if (!Stringhe.isNumeric(valore)
					|| Long.parseLong(valore) == 0)
				return "";
			// The 48 zeros allow left-padding up to a field length of 48. For example, "123" with
			// lunghezza 5 becomes "00123" and then "0 0 1 2 3 ".
			valore = "000000000000000000000000000000000000000000000000" + valore.trim();
			valore = valore.substring(valore.length() - lunghezza);
			max = lunghezza;
			for (int i = 0; i < max; i++)
				outValore += valore.substring(i, i + 1) + " ";
			return outValore;
		} else if (formato.equalsIgnoreCase("SG")) {
			// P prints as +, N as -, and any other code prints nothing.
			if (valore.equals("P"))
				outValore = "+";
			else if (valore.equals("N"))
				outValore = "-";
			return outValore;
		} else if (formato.equals("FL")) {
			if (valore.equals("1"))
				outValore = "X";
			if (valore.equals("0"))
				outValore = " ";
			return outValore;
		} else if (formato.equals("CF_VERS")) {
			// Controllare se impostare il CF in base al tipo versante
			try {
				// Reads the payer type from the M record: CF_COOBBLIGATO is printed only for types
				// 0 and 1, and VERS_CF is hidden for type 1. Shown values are spaced like AS.
				// Lookup failures return a single space, which printFields treats as blank.
				StrField strField = StruttureF24.getStrField("MC", "VERS_TIPO");
				String record = this.f24.getPagamento(prRecM).getRecM();
				String tipoVers = record.substring(strField.getInizio(),
						strField.getInizio() + strField.getLunghezza());
				if (nomeCampo.equals("CF_COOBBLIGATO")) {
					if (!(tipoVers.equals("0") || tipoVers.equals("1")))
						return "";
				} else if (nomeCampo.equals("VERS_CF")) {
					if (tipoVers.equals("1"))
						return "";
				}
				return formatta(tipoRecV, nomeCampo, valore, lunghezza,
						"AS", prRecM, prRecV);
			} catch (Exception e) {
				e.printStackTrace();
				return " ";
			}
		} else if (formato.equals("TP_VERS")) {
			// The value is normalised to two digits, so "3" becomes "03" and prints as "0 3 "; 00
			// and 01 print nothing.
			valore = "00" + valore.trim();
			valore = valore.substring(valore.length() - 2);
			if (valore.equals("00") || valore.equals("01"))
				return "";
			else
				return formatta(tipoRecV, nomeCampo, valore, 2, "NS",
						prRecM, prRecV);
		} else if (formato.equals("ANNO")) {
			if (valore.equals("0000"))
				return "";
			else
				return valore;
		} else if (formato.equals("RATEAZ")) {
			if (valore.equals("0000"))
				return "";
			else {
				// A leading "00" is dropped, so "0012" prints as "12", while a four-digit value
				// with both parts set prints whole.
				if (valore.length() >= 2 && valore.substring(0, 2).equals("00"))
					// Il campo e' stato impostato solo con il codice rateazione
					return valore.substring(2);
				else
					// Il campo e' stato impostato con il codice rateazione e
					// con il numero di rata
					return valore;
			}
		} else if (formato.equals("NOTA")) {
			try {
				// Files from the F24Web origin print the current date and time; all others print
				// the value as a due date. Any error while checking the origin falls through to
				// the due-date text.
				if (this.f24.getFlagOrigine() == Origine.F24Web) {
					SimpleDateFormat fmt = new SimpleDateFormat(
							"dd/MM/yyyy HH:mm:ss");
					Date now = new Date(System.currentTimeMillis());
					return "Stampa del " + fmt.format(now);
				}
			} catch (Throwable e) {
			}
			return "Scadenza del " + valore;
		} else {
			// Unknown formats are logged, and the trimmed value is printed unchanged.
			System.out.println("Formato '" + formato + "' non previsto.");
			return valore;
		}
	}

	/**
	 * Layout codes 4, 5, 8, 9, A and B have their own templates; every other code, including
	 * blank, 1, 2 and 3, uses the default template.
	 */
	private URL getModelloPDF(char tpMod) throws CtrlSysException {
		if (tpMod == '4')
			return getResource("F24Prog/Resources/ModF24AeN.pdf");
		if (tpMod == '5')
			return getResource("F24Prog/Resources/ModF24auto.pdf");
		if (tpMod == '8')
			return getResource("F24Prog/Resources/ModF24ELID.pdf");
		if (tpMod == '9')
			return getResource("F24Prog/Resources/ModF24A2012.pdf");
		if (tpMod == 'A')
			return getResource("F24Prog/Resources/ModF24IMU2013.pdf");
		if (tpMod == 'B')
			return getResource("F24Prog/Resources/ModF24Accise2013.pdf");
		return getResource("F24Prog/Resources/ModF24eICI.pdf");
	}

	private Vector<StrField> getFields(int prRecM, int prRecV)
			throws CtrlSysException {
		// prRecV 0 selects the M list, or the A list when prRecM is 0 too. The flow flag then
		// chooses between the two variants of each list.
		if (prRecM == 0 && prRecV == 0) {
			if (this.f24.isFlussoIntermediari())
				return StruttureF24.getLstFieldsRecAI();
			return StruttureF24.getLstFieldsRecAC();
		} else if (prRecV == 0) {
			if (this.f24.isFlussoIntermediari())
				return StruttureF24.getLstFieldsRecMI();
			return StruttureF24.getLstFieldsRecMC();
		}
		char tpMod = this.f24.getPagamento(prRecM)
				.getTipoRecordV(prRecV);
		if (tpMod == ' ' || tpMod == '1')
			return StruttureF24.getLstFieldsRecV1Euro();
		if (tpMod == '2')
			return StruttureF24.getLstFieldsRecV2();
		if (tpMod == '3')
			return StruttureF24.getLstFieldsRecV3();
		if (tpMod == '4')
			return StruttureF24.getLstFieldsRecV4();
		if (tpMod == '5')
			return StruttureF24.getLstFieldsRecV5();
		if (tpMod == '8')
			return StruttureF24.getLstFieldsRecV8();
		if (tpMod == '9')
			return StruttureF24.getLstFieldsRecV9();
		if (tpMod == 'A')
			return StruttureF24.getLstFieldsRecVA();
		if (tpMod == 'B')
			return StruttureF24.getLstFieldsRecVB();
		else
			return StruttureF24.getLstFieldsRecV3();
	}

	/**
	 * Backslashes become slashes so the path works with the context class loader; a missing
	 * resource gives null.
	 */
	private static URL getResource(String relativeFullPathName) {
		String relativePathName = relativeFullPathName == null ? ""
				: relativeFullPathName;
		if (relativePathName.indexOf("\\") > -1)
			relativePathName = relativePathName.replace('\\', '/');
		return Thread.currentThread().getContextClassLoader().getResource(
				relativePathName);
	}

	/*
	 * Possibili funzioni: - documentAbsolutePath = http://... --> localFile =
	 * false - documentAbsolutePath = c:\path.../....pdf --> localFile = true;
	 */
	public static int showDocument(String documentAbsolutePath,
			boolean localFile) {
		// Picks a launch command from os.name: Windows uses cmd /C, the exact name "Mac OS" uses
		// Finder, "Mac OS X" uses open, and any other system tries a chain of programs. It returns
		// the command's exit code, -2222 if the wait is interrupted, or -1111 if the command
		// cannot start.
		String OS = (System.getProperty("os.name"));
		String localFileAbsolutePath = documentAbsolutePath == null ? ""
				: documentAbsolutePath.trim();
		String[] cmds = null;
		if (OS.toUpperCase().startsWith("WINDOWS")) {
			cmds = new String[3];
			cmds[0] = "cmd.exe";
			cmds[1] = "/C";
			if (localFile) {
				// Quoting the local path lets cmd open it with the program Windows associates with
				// the file type.
				cmds[2] = "\"" + localFileAbsolutePath.replace('/', '\\')
						+ "\"";
			} else {
				cmds[2] = "start iexplore.exe "
						+ localFileAbsolutePath;
			}
		} else if (OS.equalsIgnoreCase("Mac OS")) {
			cmds = new String[2];
			cmds[0] = "/Macintosh%20HD/Cartella%20Sistema/Finder";
			cmds[1] = localFileAbsolutePath.replace('\\', '/').replaceAll(" ",
					"%20");
		} else if (!OS.equalsIgnoreCase("Mac OS X")) {
			// Il percorso e' passato alla shell come parametro posizionale ($1)
			if (OS.equalsIgnoreCase("Linux")
					&& localFileAbsolutePath.toUpperCase().endsWith(".PDF")) {
				localFileAbsolutePath = localFileAbsolutePath.replace('\\', '/');
				String[] viewers = { "acroread", "okular", "gnome-open",
						"xpdf" };
				StringBuffer cmd = new StringBuffer();
				// The viewers are joined with ||, so each is tried only when the one before it
				// fails. The path goes in as $1 (with "sh" as $0), so it is never pasted into the
				// script text.
				for (int i = 0; i < viewers.length; i++)
					cmd.append((i == 0 ? "" : " || ")
							+ viewers[i] + " \"$1\" ");
				cmds = new String[] { "sh", "-c", cmd.toString(), "sh",
						localFileAbsolutePath };
			} else {
				// For non-PDF paths or non-Linux systems the path is passed to the browser chain,
				// with spaces encoded as %20.
				localFileAbsolutePath = localFileAbsolutePath.replace('\\', '/')
						.replaceAll(" ", "%20");
				String[] browsers = { "epiphany", "firefox", "mozilla",
						"konqueror", "netscape", "opera", "links", "lynx" };
				StringBuffer cmd = new StringBuffer();
				for (int i = 0; i < browsers.length; i++)
					cmd.append((i == 0 ? "" : " || ")
							+ browsers[i] + " \"$1\" ");
				cmds = new String[] { "sh", "-c", cmd.toString(), "sh",
						localFileAbsolutePath };
			}
		} else { // Mac OS X
			cmds = new String[2];
			cmds[0] = "open";
			cmds[1] = localFileAbsolutePath.replace('\\', '/');
		}
		int exitCode = 0;
		try {
			Process p = new ProcessBuilder(cmds).redirectErrorStream(true).start();
			try {
				exitCode = doWaitFor(p);
				p.destroy();
			} catch (InterruptedException e) {
				e.printStackTrace();
				return -2222;
			}
		} catch (Exception e) {
			System.out.println("ERRORE! " + e.toString()
					+ ", riscontrato durante l'apertura del documento '"
					+ localFileAbsolutePath + "'.");
			return -1111;
		}
		return exitCode;
	}

	/**
	 * Copies the child's output, with stderr merged into stdout, to System.out while waiting, so
	 * the child does not stall on a full pipe.
	 */
	private static int doWaitFor(Process p) throws InterruptedException {
		InputStream in = p.getInputStream();
		InputStream err = p.getErrorStream();
		int exitValue = -1;
		byte[] buffer = new byte[1024];
		int nLetti = 0;
		while (true) {
			try {
				// Blocks until the merged output stream ends, which keeps the child from stalling
				// on a full pipe before the wait.
				while ((nLetti = in.read(buffer)) > 0) {
					System.out.write(buffer, 0, nLetti);
				}
			} catch (IOException e) {
			}
			try {
				// waitFor blocks until the child exits; exitValue then returns the same code, and
				// the loop ends.
				exitValue = p.waitFor();
				exitValue = p.exitValue();
				break;
			} catch (IllegalThreadStateException e) {
				// not terminated, sleep for a bit and try again
				Thread.sleep(100);
			} finally {
				try {
					while ((nLetti = err.read(buffer)) > 0) {
						System.out.write(buffer, 0, nLetti);
					}
				} catch (IOException e) {
				}
			}
		}
		return exitValue;
	}
}
