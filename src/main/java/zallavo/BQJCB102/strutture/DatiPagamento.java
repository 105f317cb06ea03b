package zallavo.BQJCB102.strutture;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/** Dati di un pagamento F24: contribuente, versante, data e righe dei tributi. */
public class DatiPagamento {

	private String _tipoModello = "";
	private Anagrafica _contribuente = null;
	private boolean _esercizioACavallo = false;
	private AnagPF _versante = null;
	/**
	 * String fields start as "" and the payer type as "0"; only the subjects and the date start as
	 * null.
	 */
	private String _tipoVersante = "0";
	private String _codiceIdentificativo = "";
	private String _cfCoobbligato = "";
	private String _iban = "";
	private Date _dataVersamento = null;
	private Vector<RigaF24> _righe = new Vector<RigaF24>();

	public String getTipoModello() {
		return _tipoModello;
	}

	public void setTipoModello(String tipoModello) {
		_tipoModello = tipoModello;
	}

	public Anagrafica getContribuente() {
		return _contribuente;
	}

	public boolean isEsercizioACavallo() {
		return _esercizioACavallo;
	}

	public void setContribuente(Anagrafica contribuente, boolean esercizioACavallo) {
		_contribuente = contribuente;
		_esercizioACavallo = esercizioACavallo;
	}

	public AnagPF getVersante() {
		return _versante;
	}

	public String getTipoVersante() {
		return _tipoVersante;
	}

	public void setVersante(AnagPF versante, String tipoVersante) {
		_versante = versante;
		_tipoVersante = tipoVersante;
	}

	public String getCodiceIdentificativo() {
		return _codiceIdentificativo;
	}

	public void setCodiceIdentificativo(String codiceIdentificativo) {
		_codiceIdentificativo = codiceIdentificativo;
	}

	public String getCfCoobbligato() {
		return _cfCoobbligato;
	}

	public void setCfCoobbligato(String cfCoobbligato) {
		_cfCoobbligato = cfCoobbligato;
	}

	public String getIban() {
		return _iban;
	}

	public void setIban(String iban) {
		_iban = iban;
	}

	public Date getDataVersamento() {
		return _dataVersamento;
	}

	/**
	 * @param ddMMyyyy data del versamento; una data non valida lascia il pagamento senza data
	 */
	public void setDataVersamento(String ddMMyyyy) {
		// A new formatter on each call, since SimpleDateFormat is not thread-safe.
		SimpleDateFormat frm = new SimpleDateFormat("ddMMyyyy");
		// Non-lenient: "31022024" fails instead of rolling over into March, and the date becomes
		// null.
		frm.setLenient(false);
		try {
			// ddMMyyyy must not be null; surrounding blanks are ignored.
			_dataVersamento = frm.parse(ddMMyyyy.trim());
		} catch (ParseException e) {
			_dataVersamento = null;
		}
	}

	/** Le righe a zero arrivano come null e non vengono memorizzate. */
	public void addRiga(RigaF24 riga) {
		if (riga != null) {
			_righe.addElement(riga);
		}
	}

	public Vector<RigaF24> getRigheF24() {
		// The live Vector of stored rows, in insertion order.
		return _righe;
	}

	/** @return saldo finale in centesimi: totale a debito meno totale a credito delle righe */
	public long getSaldoFinale() {
		long saldo = 0;
		for (RigaF24 riga : _righe) {
			// Amounts must be digit strings in cents: debit "000000000012345" and credit
			// "000000000002345" add 10000. A blank amount throws NumberFormatException.
			saldo += Long.parseLong(riga.getDebito()) - Long.parseLong(riga.getCredito());
		}
		return saldo;
	}
}
