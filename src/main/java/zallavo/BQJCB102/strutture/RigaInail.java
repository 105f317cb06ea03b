/*
 * Models one fixed-width insurance line of 52 characters: sede code (5), position number (8),
 * check code (2), reference number (6), causale (1), then debit and credit of 15 characters each.
 * The record constructor slices these positions and hands everything after position 52 to
 * setResto. getString rebuilds the same 52 characters in the same order. Numeric setters left-pad
 * with zeros and keep only the rightmost digits, so a value that is too long loses its leading
 * digits.
 */
package zallavo.BQJCB102.strutture;

import java.io.Serializable;

import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.utility.Stringhe;

public class RigaInail extends RigaF24 implements Serializable {

	private static final long serialVersionUID = -9051291486244407227L;

	private String fieldCodSede = new String();
	private String fieldNroPosAss = new String();
	private String fieldCodControlloPA = new String();
	private String fieldNroRif = new String();
	private String fieldCausale = new String();

	/**
	 * Default row with all numeric fields zero and a blank causale, marked successful. setDebito
	 * declares CtrlSysException, which is ignored here.
	 */
	public RigaInail () {
		fieldCodSede = "00000";
		fieldNroPosAss = "00000000";
		fieldCodControlloPA = "00";
		fieldNroRif = "000000";
		fieldCausale = " ";
		try {
			this.setDebito( "000000000000000" );
			this.setCredito( "000000000000000" );
		} catch (CtrlSysException e) {
		}
		this.setEsito(true);
	}

	public RigaInail ( String record ) {
		// A short or null record only marks the row as failed, and every field keeps its
		// empty-string initializer.
		if( record == null || record.length() < 52 ) {
			this.setEsito( false );
			return;
		}
		fieldCodSede = record.substring(0, 5);
		fieldNroPosAss = record.substring(5, 13);
		fieldCodControlloPA = record.substring(13, 15);
		fieldNroRif = record.substring(15, 21);
		fieldCausale = record.substring(21, 22);
		// The raw slices go through the forced setters, which need no try block because, unlike
		// setDebito, they declare no CtrlSysException.
		this.setForcedDebito( record.substring(22, 37) );
		this.setForcedCredito( record.substring(37, 52) );
		this.setResto( record.substring(52) );
		this.setEsito( true );
	}

	public String getCausale() {
		return fieldCausale;
	}

	public void setCausale(String newCausale) {
		// Pads with a space and keeps the first character, without trimming. For example null or
		// "" gives " ", and "AB" gives "A".
		fieldCausale = (newCausale==null?"":newCausale) + " ";
		fieldCausale = fieldCausale.substring(0, 1);
	}

	public String getCodControlloPA () {
		return fieldCodControlloPA;
	}

	public void setCodControlloPA (int newCodControlloPA) {
		// Left-pads and keeps the last two digits. For example 7 becomes "007" and then "07",
		// while 123 becomes "00123" and then "23".
		fieldCodControlloPA = "00" + Integer.toString( newCodControlloPA );
		fieldCodControlloPA = fieldCodControlloPA.substring ( fieldCodControlloPA.length() - 2 );
	}

	public void setCodControlloPA (String newCodControlloPA) throws CtrlSysException {
		// The leading "0" makes null or blank input parse as 0, which is stored as "00". A digit
		// string beyond int range makes parseInt throw NumberFormatException instead of
		// CtrlSysException.
		String codControlloPA = "0" + (newCodControlloPA==null?"":newCodControlloPA.trim());
		if( !Stringhe.isNumeric(codControlloPA) )
			throw new CtrlSysException("Codice di Controllo Posizione Assicurativa: Atteso valore numerico");

		setCodControlloPA( Integer.parseInt(codControlloPA) );
	}

	public String getCodSede () {
		return fieldCodSede;
	}

	public void setCodSede (int newCodSede) {
		// For example 42 becomes "0000042", whose last five characters are "00042".
		fieldCodSede = "00000" + Integer.toString( newCodSede );
		fieldCodSede = fieldCodSede.substring ( fieldCodSede.length() - 5 );
	}

	public void setCodSede (String newCodSede) throws CtrlSysException {
		String codSede = "0" + (newCodSede==null?"":newCodSede.trim());
		if( !Stringhe.isNumeric(codSede) )
			throw new CtrlSysException("Codice Sede: Atteso valore numerico");

		setCodSede( Integer.parseInt(codSede) );
	}

	public String getNroPosAss () {
		return fieldNroPosAss;
	}

	public void setNroPosAss (long newNroPosAss) {
		fieldNroPosAss = "00000000" + Long.toString( newNroPosAss );
		fieldNroPosAss = fieldNroPosAss.substring ( fieldNroPosAss.length() - 8 );
	}

	public void setNroPosAss ( String newNroPosAss ) throws CtrlSysException {
		// Follows the same pattern as the sede setter but parses to long, so up to 18 significant
		// digits parse before the value is cut to its last eight.
		String nroPosAss = "0" + (newNroPosAss==null?"":newNroPosAss.trim());

		if( !Stringhe.isNumeric(nroPosAss) )
			throw new CtrlSysException("Numero Posizione Assicurativa: Atteso valore numerico");

		setNroPosAss( Long.parseLong(nroPosAss) );
	}

	public String getNroRif () {
		return fieldNroRif;
	}

	public void setNroRif ( long newNroRif ) {
		fieldNroRif = "000000" + Long.toString( newNroRif );
		fieldNroRif = fieldNroRif.substring ( fieldNroRif.length() - 6 );
	}

	public void setNroRif ( String newNroRif ) throws CtrlSysException {
		String nroRif = "0" + (newNroRif==null?"":newNroRif.trim());

		if( !Stringhe.isNumeric(nroRif) )
			throw new CtrlSysException("Numero di Riferimento: Atteso valore numerico");

		setNroRif( Long.parseLong(nroRif) );
	}

	public String getString () {
		// The trailing rest is not included. The result is 52 characters only while every field
		// has been set through the constructors or setters.
		return fieldCodSede + fieldNroPosAss + fieldCodControlloPA + fieldNroRif + fieldCausale + getDebito() + getCredito();
	}
}
