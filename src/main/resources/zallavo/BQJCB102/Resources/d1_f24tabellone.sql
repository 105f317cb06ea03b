-- Elenchi di riferimento in base dati: una riga per linea del corpo del file .cfg (senza intestazione),
-- d1_key_ark = chiave dell'elenco (CfgOracleReader.getTipo), letta in ordine di d1_record.
CREATE TABLE d1_f24tabellone (
	d1_key_ark VARCHAR(10) NOT NULL,
	d1_record VARCHAR(4000) NOT NULL
);
