package zallavo.BQJCB102.strutture;

/**
 * Soggetto dell'archivio anagrafico: persona fisica (AnagPF) o non fisica (AnagPNF).
 */
public interface Anagrafica
{
    /** Codice fiscale (PF, 16 caratteri) o partita IVA (PNF, 11 caratteri), senza spazi. */
    public String getCodiceFiscale();
}
