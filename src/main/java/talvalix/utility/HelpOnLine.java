package talvalix.utility;

import java.awt.Desktop;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JOptionPane;

/**
 * Guida in linea: apre i documenti PDF con il visualizzatore del sistema.
 */
public class HelpOnLine {

	/**
	 * Cerca il PDF sotto la radice di contesto, quindi nel CLASSPATH (copiandolo in un file temporaneo),
	 * e lo apre; se non lo trova o non lo può aprire ne avvisa l'utente.
	 */
	public static void openPdf(String relativePath, String pdfName) {
		// The same name is looked up both under the context root and as a CLASSPATH resource.
		String nome = ((relativePath == null) || (relativePath.length() == 0)) ? pdfName : relativePath + File.separator + pdfName;
		try {
			File pdf = new File(Context.getRootPath(), nome);
			if (!pdf.exists()) {
				InputStream is = Context.getResourceAsStream(nome);
				if (is == null) {
					throw new Exception("Documento '" + nome + "' non trovato.");
				}
				// The suffix ends with pdfName, so the temporary file keeps its extension when
				// handed to the system viewer.
				pdf = File.createTempFile("guida", "_" + pdfName);
				pdf.deleteOnExit();
				// The resource stream is closed even if the copy fails.
				try (InputStream in = is) {
					Files.copy(in, pdf.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
			// Missing Desktop support throws here too and ends in the dialog below.
			Desktop.getDesktop().open(pdf);
		} catch (Exception e) {
			// Every failure is shown to the user; nothing is thrown to the caller.
			JOptionPane.showMessageDialog(null, "Impossibile aprire la guida in linea:\n" + e.getMessage(), "Guida in linea", JOptionPane.ERROR_MESSAGE);
		}
	}
}
