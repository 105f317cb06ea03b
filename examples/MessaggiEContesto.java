/*
 * Initialises the application context, writes a persistent property and reads it back next to one
 * not written here, then shows one message box of each type and a three-button question that links
 * a PDF guide, printing each result.
 */
import java.util.Date;

import talvalix.BQJAA000.utility.MessageBox;
import talvalix.utility.Context;

// Contesto applicativo (impostazioni persistenti) e finestra dei messaggi di ogni tipo.
public class MessaggiEContesto {
	public static void main(String[] args) {
		Context.initialize("Esempio", "Applicazione d'esempio", "1.0", new Date(), "Talvalix\\Esempio");
		System.out.println("Radice di contesto: " + Context.getRootPath());
		Context.setPersistentProperty("Esempio", "ultimoFile", "F24_esempio.txt");
		System.out.println("Esempio.ultimoFile = " + Context.getPersistentProperty("Esempio", "ultimoFile"));
		System.out.println("Esempio.installed = " + Context.getPersistentProperty("Esempio", "installed"));

		String[] tipi = {"typeError", "typeWarning", "typeInfo", "typeQuestion"};
		String[] testi = {"Errore: file F24 non trovato.", "Attenzione: il file contiene errori non bloccanti.",
				"Controllo terminato.\nNessun errore riscontrato.", "Vuoi salvare la copia conforme del file controllato?"};
		// The type constants serve directly as indices into tipi and testi, so they must run from
		// 0 upward without gaps.
		for (int tipo = MessageBox.typeError; tipo <= MessageBox.typeQuestion; tipo++) {
			int rc = MessageBox.send(null, "Esempio " + tipi[tipo], testi[tipo], tipo);
			// Any result other than rcYES is reported as rcNO.
			System.out.println(tipi[tipo] + " -> " + (rc == MessageBox.rcYES ? "rcYES" : "rcNO"));
		}
		// Tre pulsanti: il terzo apre la guida PDF (cercata sotto la radice di contesto, poi nel CLASSPATH).
		int rc = MessageBox.send(null, "Esempio con guida", "Procedere con la stampa del modello F24?",
				MessageBox.typeQuestion, new String[] {"No", "Si", "Guida"}, "guida.pdf");
		System.out.println("typeQuestion con guida -> " + (rc == MessageBox.rcYES ? "rcYES" : "rcNO"));
		System.exit(0);
	}
}
