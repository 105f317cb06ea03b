/*
 * Serves a named configuration file's text from an Oracle table rather than from disk.
 * getInputStream first maps the file name to a table key through getTipo. It then looks up a
 * DataSource through JNDI and selects every d1_record row for that key. Those rows are joined with
 * CRLF into an in-memory stream, and any failure surfaces to the caller as IOException.
 */
package zallavo.BQJCB102.utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.sql.DataSource;

public class CfgOracleReader {
	public static InputStream getInputStream(String fileName) throws IOException {
		// The name is resolved before any connection is opened, so an unmapped name fails without
		// touching the database.
		String tipo = getTipo(fileName);

		Connection cnn = null;
		PreparedStatement stm = null;
		ResultSet res = null;
		try {
			InitialContext ic = new InitialContext(); 
			DataSource ds = (DataSource) ic.lookup("java:comp/env/jdbc/oracleF24"); 
			// Sorting by the record text itself means lines come back in lexical order, not
			// insertion order.
			String query = "SELECT d1_record from d1_f24tabellone WHERE d1_key_ark = ? order by d1_record asc";
			cnn = ds.getConnection();
			stm = cnn.prepareStatement(query);
			stm.setString(1, tipo);
			
			res = stm.executeQuery();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// Every row, including the last, gets CRLF appended; no matching rows yields an empty
			// stream rather than an error. getBytes uses the platform default charset.
			while (res.next())
			    os.write((res.getString("d1_record") + "\r\n").getBytes());
			return new ByteArrayInputStream(os.toByteArray());
		} catch(Exception e) {
			// Naming, SQL and other failures are all rewrapped with only their message; the
			// original cause is not attached.
			throw new IOException("Errore: " + e.getMessage());
		} finally {
			// Resources close in reverse order of opening, and close failures are swallowed so an
			// already built stream is still returned.
			try { if(res != null) res.close(); } catch(SQLException e) {}
			try { if(stm != null) stm.close(); } catch(SQLException e) {}
			try { if(cnn != null) cnn.close(); } catch(SQLException e) {}
		}
	}

	/**
	 * Matching is exact but case-insensitive, so "enti.cfg" yields "ENTI"; a null name throws
	 * NullPointerException here, not IOException.
	 */
	private static String getTipo(String fileName) throws IOException {
		if(fileName.equalsIgnoreCase("CausaliContributiAltriEnti.cfg"))
			return "CAUSALTRI";
		if(fileName.equalsIgnoreCase("CausaliInps.cfg"))
			return "CAUSALINPS";
		if(fileName.equalsIgnoreCase("Enti.cfg"))
			return "ENTI";
		if(fileName.equalsIgnoreCase("EntiAccise.cfg"))
			return "ENTIACCISE";
		if(fileName.equalsIgnoreCase("EntiAltri.cfg"))
			return "ENTIALTRI";
		if(fileName.equalsIgnoreCase("ListaBancheConv.cfg"))
			return "BANCHECONV";
		if(fileName.equalsIgnoreCase("ListaCodCatasNascita.cfg"))
			return "CATNASCITA";
		if(fileName.equalsIgnoreCase("ListaComuni.cfg"))
			return "COMUNI";
		if(fileName.equalsIgnoreCase("ListaCoobbligato.cfg"))
			return "COOBBLI";
		if(fileName.equalsIgnoreCase("ListaEntiT3.cfg"))
			return "ENTIT3";
		if(fileName.equalsIgnoreCase("ListaProvince.cfg"))
			return "PROVINCE";
		if(fileName.equalsIgnoreCase("Regioni.cfg"))
			return "REGIONI";
		if(fileName.equalsIgnoreCase("SediCovip.cfg"))
			return "SEDICOVIP";
		if(fileName.equalsIgnoreCase("SediEnpals.cfg"))
			return "SEDIENP";
		if(fileName.equalsIgnoreCase("SediInail.cfg"))
			return "SEDIINAIL";
		if(fileName.equalsIgnoreCase("SediInps.cfg"))
			return "SEDIINPS";
		if(fileName.equalsIgnoreCase("TributiAccise.cfg"))
			return "TRIBACCISE";
		if(fileName.equalsIgnoreCase("TributiEntiLocali.cfg"))
			return "TRIBENTILO";
		if(fileName.equalsIgnoreCase("TributiErario.cfg"))
			return "TRIBERARIO";
		if(fileName.equalsIgnoreCase("TributiIvaUe.cfg"))
			return "TRIBIVAUE";
		if(fileName.equalsIgnoreCase("TributiRegioni.cfg"))
			return "TRIBREGION";
		if(fileName.equalsIgnoreCase("Uffici.cfg"))
			return "UFFICI";
		
		throw new IOException("Archivio '" + fileName + "' non gestito.");
	}
}
