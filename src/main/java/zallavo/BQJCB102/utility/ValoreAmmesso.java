package zallavo.BQJCB102.utility;

public enum ValoreAmmesso {
	SI ("SI"), 
	NO ("NO"), 
	Facoltativo ("FA"), 
	Sconosciuto ("?");

	// Definizione del campo membro
	private String value = "N";
	
	// Definizione del metodo 'costruttore' della classe enumerativa.
	ValoreAmmesso (String valore)
	{
		// Every constant passes its own code, so the "N" initializer never survives construction.
		value = valore;
	}
	
	public String getValue ()
	{
		return value;
	}
	
	/**
	 * Case-sensitive exact match on the code. Anything unmatched returns Sconosciuto, and a null
	 * argument throws NullPointerException.
	 */
	public static ValoreAmmesso getFromValue (String valore)
	{
		for (ValoreAmmesso ammesso: values ())
		{
			if (valore.equals (ammesso.value))
				return ammesso;
		}
		
		return ValoreAmmesso.Sconosciuto;
	}
	
}
