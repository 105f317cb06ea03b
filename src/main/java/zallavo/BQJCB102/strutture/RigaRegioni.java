/*
 * Handles one fixed-width regional line of 44 characters: region code (2), tax code (4),
 * instalment (4), reference year (4), then debit and credit of 15 each. The record constructor
 * slices these positions and passes everything after position 44 to setResto. The setters keep
 * every field at its fixed width by zero-padding numbers on the left, or space-padding the tax
 * code on the right, and then cutting. getString rebuilds the 44 characters in record order.
 */
package zallavo.BQJCB102.strutture;

import java.io.Serializable;

import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.utility.Stringhe;

public class RigaRegioni extends RigaF24 implements Serializable {

	private static final long serialVersionUID = 7670007845192433854L;
	private String fieldCodRegione = new String();
	private String fieldCodTributo = new String();
	private String fieldRateazione = new String();
	private String fieldAnnoRif = new String();

	public RigaRegioni() {
		fieldCodRegione = "00";
		fieldCodTributo = "    ";
		fieldRateazione = "    ";
		fieldAnnoRif = "0000";
		try {
			this.setDebito( "000000000000000" );
			this.setCredito( "000000000000000" );
		} catch (CtrlSysException e) {
		}
		this.setEsito(true);
	}

	public RigaRegioni( String record ) {
		// A record under 44 characters only marks the row as failed.
		if( record == null || record.length() < 44 ) {
			this.setEsito( false );
			return;
		}

		fieldCodRegione = record.substring(0, 2);
		fieldCodTributo = record.substring(2, 6);
		fieldRateazione = record.substring(6, 10);
		fieldAnnoRif = record.substring(10, 14);
		this.setForcedDebito( record.substring(14, 29) );
		this.setForcedCredito( record.substring(29, 44) );
		this.setResto( record.substring(44) );
		this.setEsito( true );
	}

/*
 	Anno di riferimento
*/
	public String getAnnoRif() {
		return fieldAnnoRif;
	}
	public void setAnnoRif(int newAnno) {
		// Concatenating with the int gives the same digits as Integer.toString. For example 24
		// gives "000024", cut to "0024".
		fieldAnnoRif = "0000" + newAnno;
		fieldAnnoRif = fieldAnnoRif.substring( fieldAnnoRif.length() - 4 );
	}
	public void setAnnoRif(String newAnno) throws CtrlSysException {
		String anno = "0"+(newAnno==null?"":newAnno.trim());
		if( !Stringhe.isNumeric(anno) )
			throw new CtrlSysException("Anno: Valore non numerico");
		setAnnoRif( Integer.parseInt(anno) );
	}
/*
	Codice Regione
*/
	public String getCodRegione () {
		return fieldCodRegione;
	}
	public void setCodRegione (int newRegione) {
		// Only the last two digits survive. For example 123 gives "00123", cut to "23".
		fieldCodRegione = "00" + newRegione;
		fieldCodRegione = fieldCodRegione.substring( fieldCodRegione.length() - 2 );
	}
	public void setCodRegione (String newRegione) throws CtrlSysException {
		String regione = "0" + (newRegione==null?"":newRegione.trim());
		if( !Stringhe.isNumeric( regione ) )
			throw new CtrlSysException("Regione: Valore non numerico");
		setCodRegione ( Integer.parseInt(regione) );
	}
/*
	Codice Tributo
*/
	public String getCodTributo() {
		return fieldCodTributo;
	}
	public void setCodTributo(String newCodTributo) throws CtrlSysException {
		String codTributo = newCodTributo==null?"":newCodTributo.trim();
		// An empty code is stored as four spaces, and any other length except exactly four throws.
		if( codTributo.length() > 0 && codTributo.length() != 4 )
			throw new CtrlSysException("Codice Tributo: Attesi 4 caratteri");
		fieldCodTributo = codTributo + "    ";
		fieldCodTributo = fieldCodTributo.substring(0, 4);
	}
/*
	Rateazione
*/
	public String getRateazione() {
		return fieldRateazione;
	}
	public void setRateazione( int rata, int rate ) {
		// Each part is cut to two digits independently. For example rata 3 and rate 12 give "03"
		// followed by "12", which is "0312".
		String sRata = "00" + rata;
		String sRate = "00" + rate;
		fieldRateazione = sRata.substring( sRata.length() - 2 ) + sRate.substring( sRate.length() - 2 );
	}
	public void setRateazione(String newRateazione) {
		// This setter does no numeric check, so any characters are accepted. They are left-padded
		// with zeros and cut to the last four, so "312" becomes "0312".
		String rateazione = "0000" + (newRateazione==null?"":newRateazione.trim());
		fieldRateazione = rateazione.substring(rateazione.length() - 4);
	}

	public String getString () {
		// The rest stored by the record constructor is not part of the output.
		return fieldCodRegione + fieldCodTributo + fieldRateazione + fieldAnnoRif + getDebito() + getCredito();
	}
}
