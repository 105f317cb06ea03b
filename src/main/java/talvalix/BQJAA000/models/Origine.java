package talvalix.BQJAA000.models;

/**
 * Origine del file F24, indicata dal carattere FLAG_ORIGINE del record A (posizione 439).
 */
public enum Origine {
	/**
	 * Declaration order follows the characters '1' to '9'.
	 */
	F24OnLine('1'),
	F24OnLine_AltreSH('2'),
	F24DaUnico('3'),
	F24Web('4'),
	F24Da730Precompilata('5'),
	F24IntermSuCcDelVersante('6'),
	F24IntermSuCcDelVersante_AltreSH('7'),
	F24IntermSuProprioCc('8'),
	F24IntermSuProprioCc_AltreSH('9');

	private final char value;

	private Origine(char value) {
		this.value = value;
	}

	public char getValue() {
		return value;
	}

	/** Restituisce l'origine del carattere indicato, null se il carattere non e' previsto. */
	public static Origine getFromValue(char value) {
		// Linear scan of the nine values; any other character, including a space, yields null.
		for (Origine o : values())
			if (o.value == value)
				return o;
		return null;
	}
}
