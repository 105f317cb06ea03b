/*
 * Parses a 41-character tax line: type (1), identifying element (17), tax code (4), reference year
 * (4) and debit (15). There is no credit column, so the credit is forced to zeros and getString
 * appends fifteen zeros. The office and act codes are not in the record. The three-argument
 * constructor takes them from the caller and keeps each one only when the ListaTributiIvaUe entry
 * for the tax code marks it SI or Facoltativo; otherwise the office code becomes blank and the act
 * code becomes zeros. getString does not output either code.
 */
package zallavo.BQJCB102.strutture;

import zallavo.BQJCB102.config.ListaTributiIvaUe;
import zallavo.BQJCB102.utility.ValoreAmmesso;

import java.io.Serializable;

import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.utility.Stringhe;

public class RigaIva extends RigaF24 implements Serializable {

	private static final long serialVersionUID = -817868234870618906L;

	/**
	 * These defaults are set at declaration because the record constructor can return early or
	 * fail before it assigns them.
	 */
	private String fieldCodUfficio = "   ";
	private String fieldCodAtto    = "00000000000";
	private String fieldTipo ;
	private String fieldElemIdent;
	private String fieldCodTributo ;
	private String fieldAnnoRif ;


	public RigaIva () {
		fieldTipo = " ";
		fieldElemIdent = "                 ";
		fieldCodTributo = "    ";
		fieldAnnoRif = "0000";
		try {
			this.setDebito( "000000000000000" );
			this.setCredito( "000000000000000" );
		} catch (CtrlSysException e) {
		}
		this.setEsito(true);
	}


	public RigaIva ( String record ) {
		// Passes no office or act code, so whatever the tax code, the office code ends as "   "
		// and the act code as eleven zeros.
		this( record, null, null );
	}


	/**
	 * Records under 41 characters only set a failed outcome, leaving the fields read from the record
	 * null.
	 */
	public RigaIva ( String record, String codUff, String codAtto ) {
		if( record == null || record.length() < 41 ) {
			this.setEsito( false );
			return;
		}
		fieldTipo = record.substring(0, 1);
		fieldElemIdent = record.substring(1, 18);
		fieldCodTributo = record.substring(18, 22);
		fieldAnnoRif = record.substring(22, 26);

		// codice ufficio e codice atto solo se ammessi dal tributo
		try {
			StrTributoIvaUe trib = ListaTributiIvaUe.getTributo(fieldCodTributo);
			// An unlisted tax code (a null lookup result) blanks the office code and zeroes the
			// act code.
			this.setCodUfficio( trib == null || !(trib.withCodUfficio() == ValoreAmmesso.SI || trib.withCodUfficio() == ValoreAmmesso.Facoltativo) ? "" : codUff);
			this.setCodAtto( trib == null || !(trib.withCodAtto() == ValoreAmmesso.SI || trib.withCodAtto() == ValoreAmmesso.Facoltativo) ? "" : codAtto);
		}catch (Exception e) {
			e.printStackTrace();
		}

		this.setForcedDebito( record.substring(26, 41) );
		// The record carries no credit, so a zero credit is stored so that credit-based checks
		// still parse a number.
		this.setForcedCredito( "000000000000000" );
		this.setResto( record.substring(41) );
		this.setEsito( true );
	}

	public String getCodUfficio () {
		return fieldCodUfficio;
	}

	public void setCodUfficio (String codUfficio) {
		fieldCodUfficio = (codUfficio==null?"":codUfficio.trim()) + "   ";
		fieldCodUfficio = fieldCodUfficio.substring( 0, 3 );
	}

	public String getCodAtto () {
		return fieldCodAtto;
	}

	public void setCodAtto (String newCodAtto) throws CtrlSysException {
		// The digits are kept as text and never parsed, so long input cannot overflow. For example
		// "123" becomes "0123", padded to "000000000000123", with the last 11 characters
		// "00000000123".
		String codAtto = "0" + (newCodAtto==null?"":newCodAtto.trim());

		if( !Stringhe.isNumeric(codAtto) )
			throw new CtrlSysException("Codice Atto: Valore non numerico");

		fieldCodAtto = "00000000000" + codAtto;
		fieldCodAtto = fieldCodAtto.substring( fieldCodAtto.length() - 11 );
	}

	public String getTipo () {
		return fieldTipo;
	}

	public void setTipo (String tipo) throws CtrlSysException {
		// Keeps the first non-blank character, or a space when the input is null or blank.
		fieldTipo  = (tipo==null?"":tipo.trim()) + " ";
		fieldTipo = fieldTipo.substring(0,1);
	}

	public String getElemIdent() {
		return fieldElemIdent;
	}

	public void setElemIdent(String elemIdent) throws CtrlSysException {
		fieldElemIdent = (elemIdent==null?"":elemIdent.trim()) + "                 ";
		fieldElemIdent = fieldElemIdent.substring( 0, 17 );
	}


	public String getCodTributo() {
		return fieldCodTributo;
	}


	public void setCodTributo(String newCodTributo) throws CtrlSysException {
		String codTributo = newCodTributo==null?"":newCodTributo.trim();
		// An empty code is allowed and stored as four spaces. Any other length except exactly four
		// is rejected.
		if( codTributo.length() > 0 && codTributo.length() != 4 )
			throw new CtrlSysException("Codice Tributo: Attesi 4 caratteri");
		fieldCodTributo = codTributo + "    ";
		fieldCodTributo = fieldCodTributo.substring(0, 4);
	}


	public String getAnnoRif() {
		return fieldAnnoRif;
	}

	public void setAnnoRif(int newAnno) {
		// For example 5 gives "00005" and then "0005".
		fieldAnnoRif = "0000" + Integer.toString( newAnno );
		fieldAnnoRif = fieldAnnoRif.substring( fieldAnnoRif.length() - 4 );
	}

	public void setAnnoRif(String newAnno) throws CtrlSysException {
		String anno = "0"+(newAnno==null?"":newAnno.trim());
		if( !Stringhe.isNumeric(anno) )
			throw new CtrlSysException("Anno: Valore non numerico");
		setAnnoRif( Integer.parseInt(anno) );
	}

	public String getString () {
		// Debit is followed by fifteen literal zeros in place of the credit.
		return	fieldTipo + fieldElemIdent + fieldCodTributo + fieldAnnoRif + getDebito() + "000000000000000";
	}
}
