/*
 * Links a taxpayer fiscal code to a payer and the payer's type, read from or written to a short
 * "type;code" text. The two-argument constructor parses the shape getDati writes: the type from
 * the first character and the payer code from the third onward, skipping the second. The taxpayer
 * kind is judged only by code length, 16 or 11 characters, and toString uses it to decide which
 * type codes get a label.
 */
package zallavo.BQJCB102.strutture;

public class Relazione{
	private String _cfContribuente;
	// La tipologia versante contiene in genere un numero.
	// Può essere:
	//   1 - Rappresentante legale / socio amministratore - PNF
	//   2 - Genitore o Tutore - PF
	//   3 - Curatore fallimentare - PF e PNF
	//   7 - Erede - PF
	private String _tipoVersante;
	private String _cfVersante;

	// ********************************************************************************

	public Relazione() {
		super();
		this._cfContribuente = "";
		this._tipoVersante = "";
		this._cfVersante = "";
	}

	// ********************************************************************************

	public Relazione(String cfContribuente, String dati) {
		super();
		this._cfContribuente = "";
		this._tipoVersante = "";
		this._cfVersante = "";
		// A null argument leaves all three fields empty instead of failing.
		if (cfContribuente == null){
			return;
		}
		if (dati == null){
			return;
		}
		this._cfContribuente = cfContribuente.trim();
		// For example, dati "2;X" gives type "2" and payer code "X".
		if (dati.length() >= 1){
			this._tipoVersante = dati.substring(0,1).trim();
		}
		// With only one or two characters the payer code stays empty, and the second character is
		// never read.
		if (dati.length() >= 3){
			this._cfVersante = dati.substring(2).trim();
		}
	}

	// ********************************************************************************

	public String getCfContribuente() {
		return _cfContribuente;
	}

	// ********************************************************************************

	public String getCfVersante(){
		return _cfVersante;
	}

	// ********************************************************************************

	public String getTipoVersante(){
		return _tipoVersante;
	}

	// ********************************************************************************

	public String getDati(){
		// The result can be passed back to the two-argument constructor to rebuild the same type
		// and payer code.
		return getTipoVersante() + ";" + getCfVersante();
	}

	// ********************************************************************************

	public void setCfContribuente(String newCfContribuente) {
		// Null becomes an empty string in each setter and constructor, so the fields are never
		// null and toString can call equals on them.
		_cfContribuente = (newCfContribuente == null ? "" : newCfContribuente.trim());
	}

	// ********************************************************************************

	public void setTipoVersante(String newTipoVersante){
		_tipoVersante = newTipoVersante == null ? "" : newTipoVersante.trim();
	}

	// ********************************************************************************

	public void setCfVersante(String newCfVersante) {
		_cfVersante = newCfVersante == null ? "" : newCfVersante.trim();
	}

	// ********************************************************************************

	public boolean isContribuentePF(){
		// Only an exact length counts, so a code of any other length makes both this check and
		// isContribuentePNF false.
		if (_cfContribuente.length() == 16){
			return true;
		}
		return false;
	}

	// ********************************************************************************

	public boolean isContribuentePNF(){
		if (_cfContribuente.length() == 11){
			return true;
		}
		return false;
	}

	// ********************************************************************************

	@Override
	public String toString(){
		String output = _cfContribuente;
		output += " (";
		// Type 3 is labelled for either kind, 2 and 7 only for a 16-character code, and 1 only for
		// an 11-character one. Any other combination, including a blank type, prints "errore".
		if (isContribuentePF()){
			if (_tipoVersante.equals("2")){
				output += "Genitore o Tutore";
			} else if (_tipoVersante.equals("3")){
				output += "Curat. Fallim.";
			} else if (_tipoVersante.equals("7")){
				output += "Erede";
			} else {
				output += "errore";
			}
		} else if (isContribuentePNF()){
			if (_tipoVersante.equals("1")){
				output += "Rappr. Legale / Socio Amm.";
			} else if (_tipoVersante.equals("3")){
				output += "Curat. Fallim.";
			} else {
				output += "errore";
			}
		} else {
			output += "errore";
		}
		output += ")";
		return output;
	}

	// ********************************************************************************
}
