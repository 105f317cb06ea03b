import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import zallavo.BQJCB102.config.Lista;
import zallavo.BQJCB102.config.ListaComuni;
import zallavo.BQJCB102.config.ListaProvincie;

// Elenchi di riferimento dalla tabella d1_f24tabellone raggiunta via JNDI (java:comp/env/jdbc/oracleF24):
// simple-jndi e H2 in memoria (examples/jndi) fanno la parte dell'application server e della sua base dati.
public class ListeDaDatabase {
	public static void main(String[] args) throws Exception {
		DataSource ds = (DataSource) new InitialContext().lookup("java:comp/env/jdbc/oracleF24");
		try (Connection cnn = ds.getConnection()) {
			// Creates the table from the script in the resources before any insert.
			cnn.createStatement().execute(risorsa("d1_f24tabellone.sql"));
			PreparedStatement ins = cnn.prepareStatement("INSERT INTO d1_f24tabellone (d1_key_ark, d1_record) VALUES (?, ?)");
			inserisci(ins, "PROVINCE", risorsa("ListaProvince.cfg"));
			// Il comune G273 c'e' solo nella tabella, non nella risorsa .cfg
			inserisci(ins, "COMUNI", risorsa("ListaComuni.cfg") + "G273;PALERMO;PA;CFGH;\r\n");
		}
		System.out.println("Lista.isFromOracle() = " + Lista.isFromOracle());
		System.out.println("Provincia di riscossione MI: " + ListaProvincie.getProvRisco("MI").getDescrizione());
		System.out.println("Province di riscossione: " + ListaProvincie.getStrProvRisco());
		System.out.println("Comune H501: " + ListaComuni.getComune("H501").getDescrizione());
		System.out.println("Comune G273 (solo in tabella): " + ListaComuni.getComune("G273").getDescrizione()
				+ " (" + ListaComuni.getComune("G273").getSiglaProv() + ")");
		System.out.println("Comuni in elenco: " + ListaComuni.getVComuAll().size());
	}

	// Una riga per linea del corpo: l'intestazione [VERSIONE=...] resta fuori, la base dati non la legge.
	private static void inserisci(PreparedStatement ins, String chiave, String cfg) throws Exception {
		// Splits on \r\n only, so a body with bare \n becomes a single element and nothing is
		// inserted. split drops trailing empty strings, so a final \r\n adds no empty row.
		String[] righe = cfg.split("\r\n");
		for (int i = 1; i < righe.length; i++) {
			ins.setString(1, chiave);
			ins.setString(2, righe[i]);
			ins.executeUpdate();
		}
	}

	private static String risorsa(String nome) throws Exception {
		try (InputStream is = ListeDaDatabase.class.getClassLoader().getResourceAsStream("zallavo/BQJCB102/Resources/" + nome)) {
			// ISO-8859-1 maps every byte to one char, so any byte content decodes without error.
			return new String(is.readAllBytes(), StandardCharsets.ISO_8859_1);
		}
	}
}
