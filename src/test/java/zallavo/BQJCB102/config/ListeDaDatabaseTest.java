/*
 * Creates the lookup table through the JNDI data source, inserts a single municipality record and
 * checks that ListaComuni answers from that table rather than from its .cfg resource.
 */
package zallavo.BQJCB102.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.jupiter.api.Test;

// Con il contesto dei nomi (jndi/jndi.properties, fork a parte) l'elenco si legge dalla tabella, non dal .cfg.
class ListeDaDatabaseTest {

	@Test
	void comuneSoloInTabella() throws Exception {
		DataSource ds = (DataSource) new InitialContext().lookup("java:comp/env/jdbc/oracleF24");
		try (Connection cnn = ds.getConnection();
				InputStream sql = getClass().getResourceAsStream("/zallavo/BQJCB102/Resources/d1_f24tabellone.sql")) {
			// The whole DDL script runs as one statement and must come before the insert that
			// fills the table.
			cnn.createStatement().execute(new String(sql.readAllBytes()));
			PreparedStatement ins = cnn.prepareStatement("INSERT INTO d1_f24tabellone (d1_key_ark, d1_record) VALUES (?, ?)");
			ins.setString(1, "COMUNI");
			ins.setString(2, "G273;PALERMO;PA;CFGH;");
			ins.executeUpdate();
		}
		assertEquals("PA", ListaComuni.getComune("G273").getSiglaProv());
		// ListeTest finds H501 in the .cfg list, so a null here shows that only the table rows are
		// loaded.
		assertNull(ListaComuni.getComune("H501"));
	}
}
