/*
 * Holds one section of a payment form: a letter for the section kind, its parsed rows, debit and
 * credit totals, a balance sign, the balance and the unparsed remainder. leggiRighe builds the
 * rows in sequence, each from the text left over by the previous one. leggiTotali then reads the
 * totals that follow and stores what comes after them as the remainder. isOK confirms that this
 * reading finished. The other checks parse the 15-digit strings as longs and compare the totals
 * with the row sums and with each other.
 */
package zallavo.BQJCB102.strutture;

import java.util.Vector;
import java.util.function.Function;

public class SezF24 {

	public static final char SEZIONE_ERARIO = 'E';
	public static final char SEZIONE_INPS = 'I';
	public static final char SEZIONE_REGIONI = 'R';
	public static final char SEZIONE_ENTILOC = 'L';
	public static final char SEZIONE_INAIL = 'N';
	public static final char SEZIONE_ALTRI = 'M';
	public static final char SEZIONE_ACCISE = 'A';
	public static final char SEZIONE_IVA = 'V';

	private char fieldTipoSezione = ' ';
	private int nRows = 0;
	/**
	 * Stays null until leggiRighe succeeds or setRighe is called.
	 */
	private Vector<RigaF24> fieldRighe = null;
	private String fieldTotDebito = null;
	private String fieldTotCredito = null;
	private String fieldSegnoSaldo = null;
	private String fieldSaldo = null;
	private String fieldResto = null;

	public int getNRows () {
		return nRows;
	}

	public String getResto () {
		return fieldResto;
	}

	public Vector<RigaF24> getRighe () {
		return fieldRighe;
	}

	public String getSaldo () {
		return fieldSaldo;
	}

	public String getSegnoSaldo () {
		return fieldSegnoSaldo;
	}

	public char getTipoSezione () {
		return fieldTipoSezione;
	}

	public String getTotaleCredito () {
		return fieldTotCredito;
	}

	public String getTotaleDebito () {
		return fieldTotDebito;
	}

	public boolean isOK () {
		// This is false when leggiRighe failed (rows null or count unset) or when leggiTotali
		// returned early, leaving the remainder null.
		if( fieldRighe == null
				|| nRows != fieldRighe.size()
				|| fieldResto == null )
			return false;
		return true;

	}

	public boolean isSaldoOK () {
		// For example debit 100 and credit 30 require a balance of 70. If any of the three values
		// is null or not numeric, Long.parseLong throws NumberFormatException.
		if( Math.abs( Long.parseLong(this.getTotaleDebito()) - Long.parseLong(this.getTotaleCredito()) ) !=
				Long.parseLong(this.getSaldo()) )
			return false;
		return true;
	}

	public boolean isSegnoOK () {
		long	totDeb = Long.parseLong(this.getTotaleDebito()),
					totCre = Long.parseLong(this.getTotaleCredito());
		boolean rc = true;
		// Zero totals require " ", debit at least equal to credit requires "P", and credit greater
		// than debit requires "N". For example 50 against 50 must be "P".
		if( totDeb + totCre == 0 && !this.getSegnoSaldo().equals(" ") ) rc = false;
		if( totDeb + totCre > 0 && totDeb >= totCre && !this.getSegnoSaldo().equals("P") ) rc = false;
		if( totDeb < totCre && !this.getSegnoSaldo().equals("N") ) rc = false;
		return rc;
	}

	public boolean isTotCredOK ()
		{
		long	totale = Long.parseLong(this.getTotaleCredito()), totCalc = 0;
		// The check throws if rows were never read, because getRighe is then null.
		for( int i = 0; i < getRighe().size(); i++ )
			totCalc += Long.parseLong(getRighe().elementAt(i).getCredito());

		if( totale == totCalc ) return true;
		return false;
	}

	public boolean isTotDebOK ()
	{
		long totale = Long.parseLong(this.getTotaleDebito()), totCalc = 0;
		for( int i = 0; i < this.getRighe().size(); i++ )
			totCalc += Long.parseLong(getRighe().elementAt(i).getDebito());

		if( totale == totCalc) return true;

		return false;
	}

	public void setNRows (int newNRows) {
		this.nRows = newNRows;
	}

	public void setResto ( String newResto ) {
		this.fieldResto = newResto;
	}

	public void setRighe ( Vector<RigaF24> newRighe ) {
		this.fieldRighe = newRighe;
	}

	public void setSaldo ( String newSaldo ) {
		this.fieldSaldo = newSaldo;
	}

	public void setSegnoSaldo ( String newSegnoSaldo ) {
		this.fieldSegnoSaldo = newSegnoSaldo;
	}

	public void setTipoSezione ( char newTipoSezione )
	{
		this.fieldTipoSezione = newTipoSezione;
	}

	public void setTotaleCredito ( String newTotCredito )
	{
		this.fieldTotCredito = newTotCredito;
	}

	public void setTotaleDebito ( String newTotDebito )
	{
		this.fieldTotDebito = newTotDebito;
	}

	/**
	 * Legge da resto nRighe righe con il costruttore dato; restituisce il seguito del record, null
	 * se una riga non si legge (righe e numero righe restano allora non impostati).
	 */
	protected String leggiRighe ( String resto, int nRighe, Function<String, RigaF24> nuovaRiga ) {
		Vector<RigaF24> righe = new Vector<RigaF24>();
		for( int i = 0; i < nRighe; i++ ) {
			// Each row constructor receives all the remaining text, slices its own fixed fields
			// and exposes the rest through getResto, which becomes the input for the next row.
			RigaF24 r = nuovaRiga.apply( resto );
			// The first unreadable row abandons the rows already built.
			if( !r.isOK() ) return null;
			righe.addElement( r );
			resto = r.getResto();
		}
		setRighe( righe );
		setNRows( nRighe );
		return resto;
	}

	/**
	 * Legge i totali che seguono le righe: debito (15), credito (15, solo se la sezione lo ha,
	 * altrimenti zero), segno (1) e saldo (15); il seguito passa alla sezione successiva.
	 */
	protected void leggiTotali ( String resto, boolean conCredito ) {
		int lungCredito = conCredito ? 15 : 0;
		// If the text is too short, the method returns without setting anything. The remainder
		// stays null, so isOK reports false.
		if( resto == null || resto.length() < 31 + lungCredito ) return;
		setTotaleDebito( resto.substring(0, 15) );
		// A section without a credit column gets a zero credit, so isTotCredOK and isSaldoOK still
		// have a number to parse.
		setTotaleCredito( conCredito ? resto.substring(15, 30) : "000000000000000" );
		// With a credit column the sign is at position 30, the balance spans 31 to 46 and the
		// remainder starts at 46. Without one, these shift down to 15, 16–31 and 31.
		setSegnoSaldo( resto.substring(15 + lungCredito, 16 + lungCredito) );
		setSaldo( resto.substring(16 + lungCredito, 31 + lungCredito) );
		setResto( resto.substring(31 + lungCredito) );
	}
}
