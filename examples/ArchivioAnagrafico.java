/*
 * Builds an anagraphic archive in a temporary file with two relations, saves it and prints its raw
 * bytes. It then opens a second DatiAnagrafici on the same path, so the tree, the versante lookup
 * and both grids printed afterwards come from the saved file rather than from the first instance.
 * The temporary file is deleted at the end.
 */
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import zallavo.BQJCB102.strutture.AnagPF;
import zallavo.BQJCB102.strutture.DatiAnagrafici;
import zallavo.BQJCB102.strutture.Relazione;

// Archivio anagrafico: un contribuente PF con il genitore come versante, un contribuente PNF con il
// rappresentante legale; salvataggio, nuova lettura del file, albero e griglie.
public class ArchivioAnagrafico {
	public static void main(String[] args) throws Exception {
		// Only the unique path is wanted: the empty file is removed before the archive is opened,
		// and salva writes it again, as the read below requires.
		File f = File.createTempFile("anagrafiche", ".dat");
		f.delete();
		DatiAnagrafici archivio = new DatiAnagrafici(f.getPath());
		// The second argument pairs a type and a fiscal code separated by ';'; type 2 here is the
		// one queried again below through getAnagraficaVersante.
		archivio.addRelazione(new Relazione("RSSLCU12C15H501L", "2;RSSMRA80A01H501U"),
				persona("RSSMRA80A01H501U", "ROSSI", "MARIO", "M", "01011980", "ROMA", "RM", "VIA APPIA 10", "00179"));
		archivio.addRelazione(new Relazione("01234567897", "1;BNCNNA75L65F205P"),
				persona("BNCNNA75L65F205P", "BIANCHI", "ANNA", "F", "25071975", "MILANO", "MI", "VIA DANTE 2", "20121"));
		archivio.salva();

		System.out.println("File " + f + ":");
		System.out.print(new String(Files.readAllBytes(f.toPath()), Charset.forName("windows-1252")));

		DatiAnagrafici riletto = new DatiAnagrafici(f.getPath());
		System.out.println("\nAlbero:");
		stampa((DefaultMutableTreeNode) riletto.getModello().getRoot(), "");
		System.out.println("\nVersante di RSSLCU12C15H501L (tipo 2): " + ((AnagPF) riletto.getAnagraficaVersante("RSSLCU12C15H501L", "2")).getDati());
		stampa("Griglia PF", riletto.getModelAnagPF());
		stampa("Griglia PNF", riletto.getModelAnagPNF());
		f.delete();
		System.exit(0);
	}

	private static AnagPF persona(String cf, String cognome, String nome, String sesso, String nascita, String comune,
			String prov, String indirizzo, String cap) {
		AnagPF pf = new AnagPF();
		pf.setCodiceFiscale(cf);
		pf.setCognome(cognome);
		pf.setNome(nome);
		pf.setSesso(sesso);
		pf.setData_nascita(nascita);
		pf.setComune_nascita(comune);
		pf.setProvincia_nascita(prov);
		pf.setComune_residenza(comune);
		pf.setProvincia_residenza(prov);
		pf.setIndirizzo_residenza(indirizzo);
		pf.setCap_residenza(cap);
		return pf;
	}

	/**
	 * Depth-first print: each level adds two spaces of indentation under its parent.
	 */
	private static void stampa(DefaultMutableTreeNode nodo, String rientro) {
		System.out.println(rientro + nodo.getUserObject());
		for (int i = 0; i < nodo.getChildCount(); i++)
			stampa((DefaultMutableTreeNode) nodo.getChildAt(i), rientro + "  ");
	}

	/**
	 * Only the first two columns are printed, so each grid needs at least two.
	 */
	private static void stampa(String titolo, TableModel griglia) {
		System.out.println("\n" + titolo + " (" + griglia.getRowCount() + " righe): " + griglia.getColumnName(0) + " | " + griglia.getColumnName(1));
		for (int r = 0; r < griglia.getRowCount(); r++)
			System.out.println("  " + griglia.getValueAt(r, 0) + " | " + griglia.getValueAt(r, 1));
	}
}
