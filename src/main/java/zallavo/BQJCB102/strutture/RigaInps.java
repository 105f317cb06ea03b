/*
 * Models one fixed-width social-security line of 67 characters: sede (4), causale (4), matricola
 * (17), period from (6), period to (6), then debit and credit of 15 each. Numeric fields are
 * zero-padded on the left and cut to their rightmost digits, while text fields are trimmed,
 * space-padded on the right and cut to their leading characters. The record constructor passes
 * everything after position 67 to setResto, and getString reassembles the fields without that
 * rest.
 */
package zallavo.BQJCB102.strutture;

import java.io.Serializable;

import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.utility.Stringhe;

public class RigaInps extends RigaF24 implements Serializable {

	private static final long serialVersionUID = 6347945050266326154L;

	private String fieldCodSede = new String();
	private String fieldCausale = new String();
	private String fieldMatricola = new String();
	private String fieldRifDa = new String();
	private String fieldRifA = new String();

	public RigaInps () {
		fieldCodSede = "0000";
		fieldCausale = "    ";
		fieldMatricola = "                 ";
		fieldRifDa = "000000";
		fieldRifA = "000000";
		try {
			this.setDebito( "000000000000000" );
			this.setCredito( "000000000000000" );
		} catch (CtrlSysException e) {
		}
		this.setEsito(true);
	}

	public RigaInps ( String record ) {
		// A record under 67 characters marks the row as failed and leaves the fields empty.
		if( record == null || record.length() < 67 ) {
			this.setEsito( false );
			return;
		}

		fieldCodSede = record.substring(0, 4);
		fieldCausale = record.substring(4, 8);
		fieldMatricola = record.substring(8, 25);
		fieldRifDa = record.substring(25, 31);
		fieldRifA = record.substring(31, 37);
		this.setForcedDebito( record.substring(37, 52) );
		this.setForcedCredito( record.substring(52, 67) );
		this.setResto( record.substring(67) );
		this.setEsito( true );
	}

	public String getCausale() {
		return fieldCausale;
	}

	public void setCausale(String newCausale) {
		// Unlike the one-character causale of the insurance line, input is trimmed first. For
		// example "AB" gives "AB  " and "ABCDEF" gives "ABCD".
		fieldCausale = (newCausale==null?"":newCausale.trim()) + "    ";
		fieldCausale = fieldCausale.substring(0, 4);
	}

	public String getCodSede () {
		return fieldCodSede;
	}

	public void setCodSede (int newCodSede) {
		fieldCodSede = "0000" + Integer.toString( newCodSede );
		// For example 12 becomes "000012", and its last four characters give "0012".
		fieldCodSede = fieldCodSede.substring ( fieldCodSede.length() - 4 );
	}

	public void setCodSede (String newCodSede) throws CtrlSysException {
		// Prefixing "0" turns null or blank input into 0, stored as "0000".
		String codSede = "0" + (newCodSede==null?"":newCodSede.trim());

		if( !Stringhe.isNumeric(codSede) )
			throw new CtrlSysException("Codice Sede: Valore non numerico.");

		setCodSede( Integer.parseInt(codSede) );
	}

	public String getMatricola () {
		return fieldMatricola;
	}

	public void setMatricola (String newMatricola) {
		// The value is trimmed, then padded with 17 spaces and cut to 17 characters, so longer
		// values lose their tail.
		fieldMatricola = (newMatricola==null?"":newMatricola.trim()) + "                 ";
		fieldMatricola = fieldMatricola.substring ( 0 , 17);
	}

	public String getRifA () {
		return fieldRifA;
	}

	public void setRifA (long newRifA) {
		// For example 123 gives "000123", and 12345678 keeps only "345678".
		fieldRifA = "000000" + Long.toString( newRifA );
		fieldRifA = fieldRifA.substring ( fieldRifA.length() - 6 );
	}

	public void setRifA (String newRifA) throws CtrlSysException {
		String rifA = "0" + (newRifA==null?"":newRifA.trim());

		if( !Stringhe.isNumeric(rifA) )
			throw new CtrlSysException("Periodo A: Valore non numerico.");

		setRifA( Long.parseLong(rifA) );
	}

	public String getRifDa () {
		return fieldRifDa;
	}

	public void setRifDa ( long newRifDa ) {
		fieldRifDa = "000000" + Long.toString( newRifDa );
		fieldRifDa = fieldRifDa.substring ( fieldRifDa.length() - 6 );
	}

	public void setRifDa ( String newRifDa ) throws CtrlSysException {
		String rifDa = "0" + (newRifDa==null?"":newRifDa.trim());

		if( !Stringhe.isNumeric(rifDa) )
			throw new CtrlSysException("Periodo Da: Valore non numerico.");

		setRifDa( Long.parseLong(rifDa) );
	}

	public String getString () {
		// The period fields sit between matricola and the amounts, in the same order the record
		// constructor reads them.
		return	fieldCodSede + fieldCausale + fieldMatricola + fieldRifDa + fieldRifA + getDebito() + getCredito();
	}
}
