/*
 * Keeps an in-memory archive of relazioni, each linking a contribuente to a versante for a tipo,
 * and of the PF and PNF anagrafiche they point to. The archive is loaded from and saved to one
 * fixed-width text file in windows-1252. The constructor loads the file if it exists, then
 * _initModello builds a Swing tree of relazioni and two grid models of anagrafiche from the three
 * maps. Every record passes formal checks before it enters a map, and lines that fail are dropped
 * and reported in one dialog. addRelazione and removeRelazione change the maps, rebuild the models
 * and set the change flag, which isAnyChange also raises from per-anagrafica flags; salva rewrites
 * the whole file only while that flag is set.
 */
package zallavo.BQJCB102.strutture;

import zallavo.BQJCB102.config.ListaProvincie;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import talvalix.BQJAA000.models.GridModel;
import talvalix.BQJAA000.models.ItemGrid;
import talvalix.BQJAA000.utility.Stringhe;

/*
 * Classe per l'interpretazione e gestione del files di dati anagrafici 
 */
public class DatiAnagrafici {

    /**
     * Dirty flag: set by addRelazione and removeRelazione, also raised by isAnyChange when an
     * anagrafica reports a change, and cleared only at the end of a salva that completes every
     * write.
     */
    private boolean anyChange = false;
    /**
     * Path given to the constructor; the same file is read by _loadData and entirely rewritten by
     * salva.
     */
    private String _FileName = "";
    /**
     * Code of the first PF or PNF record loaded with selection column '1'; it stays empty if there
     * is none, and later flagged records do not replace it.
     */
    private String cfSelezionato = "";
    /**
     * Key is the contribuente code, '-', then the tipo versante, so each contribuente holds at
     * most one relazione per tipo and a second with the same pair replaces the first.
     */
    private Hashtable<String, Relazione> _Relazioni = new Hashtable<String, Relazione>();
    /**
     * Keyed by the 16-character codice fiscale; checkAnagrafica(AnagPF) rejects any other length
     * before an entry is added.
     */
    private Hashtable<String, AnagPF> _AnagrafichePf = new Hashtable<String, AnagPF>();
    /**
     * Keyed by the 11-character code; checkAnagrafica(AnagPNF) rejects any other length, which
     * lets _initModello and getAnagrafica tell the two maps apart by key length.
     */
    private Hashtable<String, AnagPNF> _AnagrafichePnf = new Hashtable<String, AnagPNF>();
    /**
     * The tree model and all its nodes are recreated by each _initModello call, so a caller must
     * fetch getModello again after a change to see it.
     */
    private DefaultTreeModel Modello = null;
    private DefaultMutableTreeNode Top = null;
    private DefaultMutableTreeNode CategPF = null;
    private DefaultMutableTreeNode CategPNF = null;
    private DefaultMutableTreeNode soggetto = null;
    /**
     * Grid models rebuilt by every _initModello; each row's identifier is the subject's code.
     */
    private GridModel modelAnagPF = null;
    private GridModel modelAnagPNF = null;

    /**
     * Rejects a null or empty name. A missing file is not an error and yields an empty archive,
     * while an existing file must be both readable and writable because salva later rewrites it.
     * Loading runs before _initModello so the models reflect the file's content.
     */
    public DatiAnagrafici(String fileName) throws IOException {

        _FileName = fileName;
        if ((fileName == null) || (fileName.length() == 0)) throw new IOException("Il nome del file è obbligatorio.");

        File f = new File(fileName);
        if (f == null) throw new IOException("Percorso del file '" + fileName + "' non raggiungibile.");

        if (f.exists()) {
            if ((f.canRead() == false) || (f.canWrite() == false)) throw new IOException("File '" + fileName + "' bloccato da altra applicazione.");
            // Bad lines are reported in a modal dialog inside this call, so construction does not
            // complete until the user closes it.
            _loadData();
        }
        f = null;
        _initModello();

    } //public DatiAnagrafici(String fileName)

    /**
     * Builds everything shown to the user from the three maps and discards earlier nodes and
     * grids. Each category starts with a placeholder leaf ahead of the real entries. A relazione
     * goes under PF when its contribuente code has 16 characters and under PNF otherwise.
     */
    private void _initModello() {

        // Define a tree model and ins labels
        Top = new DefaultMutableTreeNode("Archivio Anagrafiche", true);

        CategPF = new DefaultMutableTreeNode("Persona Fisica (PF)", true);
        soggetto = new DefaultMutableTreeNode("<nuovo versante>", false);
        CategPF.add(soggetto);

        CategPNF = new DefaultMutableTreeNode("Persona non Fisica (PNF)", true);
        soggetto = new DefaultMutableTreeNode("<nuovo rappresentante>", false);
        CategPNF.add(soggetto);

        // Ora faccio il retrive ordinato
        String k = "";
        int p = 0;
        // Copies the keys into an array so they can be sorted, since Hashtable enumeration order
        // is unspecified.
        String[] lista = new String[_Relazioni.size()];
        Enumeration<String> chiaviRel = _Relazioni.keys();
        while (chiaviRel.hasMoreElements()) {
            k = chiaviRel.nextElement();
            lista[p] = k;
            p += 1;
        }

        // Keys sort as plain strings, so entries group by contribuente code and then by tipo:
        // '<cf>-2' comes before '<cf>-3' for the same contribuente.
        Arrays.sort(lista);
        for (p = 0; p < lista.length; p += 1) {
            Relazione R = _Relazioni.get(lista[p]);
            if (R.getCfContribuente().length() == 16) {
                soggetto = new DefaultMutableTreeNode(R, false);
                CategPF.add(soggetto);
            } else {
                soggetto = new DefaultMutableTreeNode(R, false);
                CategPNF.add(soggetto);
            }
        }


        Top.add(CategPF);
        Top.add(CategPNF);
        Modello = new DefaultTreeModel(Top);

        // Creo i modelli per le anagrafiche

        // Anagrafiche PF
        Vector<String> Testata = new Vector<String>(2);
        Testata.addElement("Codice Fiscale");
        Testata.addElement("Cognome e Nome");
        modelAnagPF = new GridModel();
        modelAnagPF.setColumnIdentifiers(Testata);

        // Anagrafiche PNF
        Testata = new Vector<String>(2);
        Testata.addElement("Partita IVA");
        Testata.addElement("Denominazione");
        modelAnagPNF = new GridModel();
        modelAnagPNF.setColumnIdentifiers(Testata);

        Vector<String> record = null;
        AnagPF pf = null;
        AnagPNF pnf = null;
        String CF = "";

        // Scorro sia le anagrafiche PF che quelle PNF
        Vector<String> chiavi = new Vector<String>(_AnagrafichePf.keySet());
        chiavi.addAll(_AnagrafichePnf.keySet());
        Enumeration<String> chiaviAnag = chiavi.elements();
        while (chiaviAnag.hasMoreElements()) {

            CF = chiaviAnag.nextElement();
            record = new Vector<String>(2);
            record.addElement(CF);

            // Key length picks the map: an 11-character code is looked up in the PNF map and
            // anything else in the PF map, matching the lengths checkAnagrafica enforces.
            if (CF.trim().length() == 11) {
                pnf = _AnagrafichePnf.get(CF);
                record.addElement(pnf.getDenominazione());
                modelAnagPNF.addRow(new ItemGrid(record, CF));
            } else {
                pf = _AnagrafichePf.get(CF);
                record.addElement(pf.getCognome() + " " + pf.getNome());
                modelAnagPF.addRow(new ItemGrid(record, pf.getCodiceFiscale()));
            }
        }


    } // _initModello

    /**
     * Reads the file line by line and dispatches each line by its tipo: 99 is a relazione, 04 a PF
     * anagrafica, 14 a PNF one. Every record goes through the same add methods used by live edits.
     * A record that fails its checks, has another tipo or is too short is skipped and only sets
     * anyRemoved. Skipped lines are not kept anywhere, so the next salva writes the file without
     * them.
     */
    private void _loadData() {

        FileReader fr = null;
        String loadException = "";
        boolean anyRemoved = false;

        try {
            // windows-1252 matches the encoding salva writes with.
            fr = new FileReader(_FileName, Charset.forName("windows-1252"));

            String record = "";
            while ((record = _getLine(fr)) != null) {
                String selez = "";
                String tipo = "";
                String cf = "";
                String dati = "";
                // Fixed layout: column 0 is the selection flag, 1-2 the tipo, 3-18 the code padded
                // to 16, 19 a separator, and data runs from 20 on. For a line salva writes as
                // '099', the code, ';' and the data, selez is '0' and tipo is '99'. A line of 20
                // characters or fewer keeps tipo empty and counts as invalid.
                if (record.length() > 20) {
                    selez = record.substring(0, 1).trim();
                    tipo = record.substring(1, 3).trim();
                    cf = record.substring(3, 19).trim();
                    dati = record.substring(20).trim();
                }
                if (tipo.equals("99")) {
                    try {
                        Relazione objRelazione = new Relazione(cf, dati);
                        _addRelazione(objRelazione);
                    } catch (Exception e) {
                        anyRemoved = true;
                    }
                } else {
                    if (tipo.equals("04")) {
                        try {
                            AnagPF objPf = new AnagPF(cf, dati);
                            _addAnagrafica(objPf);
                            // Only the first flagged record wins, because cfSelezionato is filled
                            // only while it is still empty.
                            if (selez.equals("1") && cfSelezionato.equals("")) cfSelezionato = cf;
                        } catch (Exception e) {
                            anyRemoved = true;
                        }
                    } else {
                        if (tipo.equals("14")) {
                            try {
                                AnagPNF objPnf = new AnagPNF(cf, dati);
                                _addAnagrafica(objPnf);
                                if (selez.equals("1") && cfSelezionato.equals("")) cfSelezionato = cf;
                            } catch (Exception e) {
                                anyRemoved = true;
                            }
                        } else {
                            anyRemoved = true;
                        } //if (tipo.equals("14"))
                    } //if (tipo.equals("04"))
                } // if (tipo.equals("99"))
            } //while ((record = _getLine(fr)) != null)

            // One summary warning covers all skipped lines instead of one message per line.
            if (anyRemoved) loadException = "Attenzione! All'interno dell'archivio dei dati\n" + "anagrafici, sono state riscontrate informazioni\n" +
                    "non conformi ai formalismi previsti.\n" +
                    "Tali informazioni sono state ignorate.";

        } catch (Exception ex) {
            // A read failure replaces the warning; records added before the failure stay in the
            // maps.
            loadException = "Errore riscontrato durante il caricamento\n" + "dell'archivio dei dati anagrafici:\n" +
                    ex.toString();
        } finally {
            try {
                if (fr != null) fr.close();
            } catch (Exception ex) { }
        }

        fr = null;

        if (loadException.length() > 0) {
            // The dialog has no parent window and is shown for either message.
            JOptionPane.showMessageDialog(null,
                                          loadException, "Caricamento archivio Versanti",
                                          JOptionPane.ERROR_MESSAGE);
        }


    } //private void _loadData()

    /**
     * Reads one character at a time, dropping every '\r' and stopping at '\n' or end of stream, so
     * both CRLF and LF endings work. It returns null only when end of stream comes with nothing
     * collected. A file ending in '\r\n' yields its last line and then null, while a blank line in
     * the middle yields an empty string, which _loadData counts as invalid.
     */
    private String _getLine(FileReader fr) throws IOException {
        String line = "";
        int c = 0;

        while (((c = fr.read()) != '\n') && (c != -1)) {
            if (c != '\r') line += (char)c;
        }
        if (c == -1 && line.equals("")) return null;
        return line;
    } //private String _getLine(FileReader fr)

    /**
     * Formal checks on a relazione, with rules chosen by the length of the contribuente code. A
     * 16-character code must pass Stringhe.checkCodFisc and allows tipo 2, 3 or 7. An 11-character
     * code must pass Stringhe.checkPartIVA and allows tipo 1 or 3. Any other length is rejected.
     * The versante must always be a 16-character code passing checkCodFisc, so every stored
     * relazione points at a PF versante.
     */
    private void _checkRelazione(Relazione objRelazione) throws Exception {
        // Controlli formali sui dati
        if (objRelazione.getCfContribuente().length() == 16) {
            if (!Stringhe.checkCodFisc(objRelazione.getCfContribuente())) throw new Exception("Codice Fiscale del contribuente PF formalmente errato.");
            if (objRelazione.getTipoVersante().equals("2") == false && objRelazione.getTipoVersante().equals("3") == false && objRelazione.getTipoVersante().equals("7") == false) throw new Exception("Tipologia del versante '" + objRelazione.getTipoVersante() + "' valore non ammesso.");
        } else if (objRelazione.getCfContribuente().length() == 11) {
            if (!Stringhe.checkPartIVA(objRelazione.getCfContribuente())) throw new Exception("Codice Fiscale del contribuente PNF formalmente errato.");
            if (objRelazione.getTipoVersante().equals("1") == false && objRelazione.getTipoVersante().equals("3") == false) throw new Exception("Tipologia del versante '" + objRelazione.getTipoVersante() + "' valore non ammesso.");
        } else {
            throw new Exception("Codice Fiscale '" + objRelazione.getCfContribuente() + "', lunghezza non prevista.");
        }

        if (objRelazione.getCfVersante().length() == 16) {
            if (!Stringhe.checkCodFisc(objRelazione.getCfVersante())) throw new Exception("Codice Fiscale del versante formalmente errato.");
        } else {
            throw new Exception("Valore '" + objRelazione.getCfVersante() + "' non ammesso per il codice fiscale del versante.");
        }
    } //private void _checkRelazione(Relazione objRelazione)

    /**
     * Formal checks on a PF anagrafica, throwing at the first failure with a message naming the
     * field. It is public and static, so callers can validate before calling addRelazione. The
     * code must have 16 characters, required fields must be non-empty, and both provinces must be
     * known to ListaProvincie.
     */
    public static void checkAnagrafica(AnagPF objPf) throws Exception {
        if (objPf.getCodiceFiscale().length() == 16) {
            if (!Stringhe.checkCodFisc(objPf.getCodiceFiscale())) throw new Exception("Codice Fiscale '" + objPf.getCodiceFiscale() + "' del soggetto PF, formalmente errato.");
            if (objPf.getCognome().length() == 0) throw new Exception("Cognome del soggetto PF '" + objPf.getCodiceFiscale() + "', obbligatorio.");
            if (objPf.getNome().length() == 0) throw new Exception("Nome del soggetto PF '" + objPf.getCodiceFiscale() + "', obbligatorio.");
            // Replacing zeros with spaces and trimming rejects an empty date and also an all-zero
            // one such as '00000000'.
            if (objPf.getData_nascita().replace('0', ' ').trim().length() == 0) throw new Exception("Data di Nascita del soggetto PF '" + objPf.getCodiceFiscale() + "', obbligatoria.");
            if (objPf.getSesso().length() == 0) throw new Exception("Sesso del soggetto PF '" + objPf.getCodiceFiscale() + "', obbligatorio.");
            // Controllo la corrispondenza del codice fiscale
            try {
                // The birth date is read as GGMMAAAA: '15031980' gives giorno 15, mese 3 and anno
                // '1980', which this overload of checkCodFisc compares with the code together with
                // the names and sex.
                int giorno = Integer.parseInt(objPf.getData_nascita().substring(0, 2));
                int mese = Integer.parseInt(objPf.getData_nascita().substring(2, 4));
                String anno = objPf.getData_nascita().substring(4, 8);
                int rc = Stringhe.checkCodFisc(objPf.getCodiceFiscale(), objPf.getCognome(), objPf.getNome(), anno, mese,
                                               giorno, objPf.getSesso());
                // Return codes 5 to 8 pick the message for the field that disagrees with the code;
                // any other nonzero value gets the generic message, and 0 passes.
                if (rc == 5) throw new Exception("Codice Fiscale '" + objPf.getCodiceFiscale() + "' non congruente con il Cognome '" + objPf.getCognome() + "'.");
                if (rc == 6) throw new Exception("Codice Fiscale '" + objPf.getCodiceFiscale() + "' non congruente con il Nome '" + objPf.getNome() + "'.");
                if (rc == 7) throw new Exception("Codice Fiscale '" + objPf.getCodiceFiscale() + "' non congruente con la Data di Nascita '" + objPf.getData_nascita() + "' richiesta nel formato (GGMMAAAA).");
                if (rc == 8) throw new Exception("Codice Fiscale '" + objPf.getCodiceFiscale() + "' non congruente con il Sesso '" + objPf.getSesso() + "'.");
                if (rc != 0) throw new Exception("Codice Fiscale '" + objPf.getCodiceFiscale() + "' del soggetto PF, formalmente errato.");
            } catch (ParseException ex) {
                throw new Exception("Data di Nascita del soggetto '" + objPf.getCodiceFiscale() + "', formalmente errata.");
            }
            if (objPf.getComune_nascita().length() == 0) throw new Exception("Comune di Nascita del soggetto PF '" + objPf.getCodiceFiscale() + "', obbligatorio.");
            if (objPf.getProvincia_nascita().length() == 0) throw new Exception("Provincia di Nascita del soggetto PF '" + objPf.getCodiceFiscale() + "', obbligatoria.");
            if (ListaProvincie.getProvNasc(objPf.getProvincia_nascita()) == null) throw new Exception("Provincia di Nascita del soggetto PF '" + objPf.getCodiceFiscale() + "', valore non ammesso.");
            if (objPf.getComune_residenza().length() == 0) throw new Exception("Comune di Residenza Anagrafica del soggetto PF '" + objPf.getCodiceFiscale() + "', obbligatorio.");
            if (objPf.getProvincia_residenza().length() == 0) throw new Exception("Provincia di residenza Anagrafica del soggetto PF '" + objPf.getCodiceFiscale() + "', obbligatoria.");
            if (ListaProvincie.getProvResid(objPf.getProvincia_residenza()) == null) throw new Exception("Provincia di Residenza del soggetto PF '" + objPf.getCodiceFiscale() + "', valore non ammesso.");
            if (objPf.getIndirizzo_residenza().length() == 0) throw new Exception("Indirizzo di Residenza Anagrafica del soggetto PF '" + objPf.getCodiceFiscale() + "', obbligatorio.");
            // The CAP is required unless the province is 'EE'; the zero-to-space step also rejects
            // '00000'.
            if (objPf.getProvincia_residenza().equals("EE") == false && objPf.getCap_residenza().replace('0', ' ').trim().length() ==
                    0) throw new Exception("CAP di Residenza Anagrafica del soggetto PF '" + objPf.getCodiceFiscale() + "', obbligatorio per soggetti residenti in italia.");
        } else {
            throw new Exception("Valore '" + objPf.getCodiceFiscale() + "' non ammesso per il Codice Fiscale di un soggetto PF.");
        }
    } //public static void checkAnagrafica(AnagPF objPf) 

    /**
     * Same pattern for a PNF anagrafica. The code must have 11 characters and pass
     * Stringhe.checkCodFisc, then the sede legale and domicilio fiscale fields are checked in
     * turn, with provinces checked against ListaProvincie.getProvResid.
     */
    public static void checkAnagrafica(AnagPNF objPnf) throws Exception {
        if (objPnf.getCodiceFiscale().length() == 11) {
            if (!Stringhe.checkCodFisc(objPnf.getCodiceFiscale())) throw new Exception("Codice Fiscale '" + objPnf.getCodiceFiscale() + "' del soggetto PNF, formalmente errato.");
            if (objPnf.getDenominazione().length() == 0) throw new Exception("Denominazione del soggetto PNF '" + objPnf.getCodiceFiscale() + "', obbligatoria.");
            if (objPnf.getComune_sede_legale().length() == 0) throw new Exception("Comune/Stato Estero della Sede Legale del soggetto PNF '" + objPnf.getCodiceFiscale() + "', obbligatorio.");
            if (objPnf.getProvincia_sede_legale().length() == 0) throw new Exception("Provincia della Sede Legale del soggetto PNF '" + objPnf.getCodiceFiscale() + "', obbligatoria.");
            if (ListaProvincie.getProvResid(objPnf.getProvincia_sede_legale()) == null) throw new Exception("Provincia della Sede Legale del soggetto PNF '" + objPnf.getCodiceFiscale() + "', valore non ammesso.");
            if (objPnf.getIndirizzo_sede_legale().length() == 0) throw new Exception("Indirizzo della Sede Legale del soggetto PNF '" + objPnf.getCodiceFiscale() + "', obbligatorio.");
            if (objPnf.getProvincia_sede_legale().equals("EE") == false && objPnf.getCap_sede_legale().replace('0', ' ').trim().length() ==
                    0) throw new Exception("CAP della Sede Legale del soggetto PNF '" + objPnf.getCodiceFiscale() + "', obbligatorio per soggetti con Sede Legale in italia.");
            if (objPnf.getComune_fiscale().length() == 0) throw new Exception("Comune del Domicilio Fiscale del soggetto PNF '" + objPnf.getCodiceFiscale() + "', obbligatorio.");
            if (objPnf.getProvincia_fiscale().length() == 0) throw new Exception("Provincia del Domicilio Fiscale del soggetto PNF '" + objPnf.getCodiceFiscale() + "', obbligatoria.");
            if (ListaProvincie.getProvResid(objPnf.getProvincia_fiscale()) == null) throw new Exception("Provincia del Domicilio Fiscale del soggetto PNF '" + objPnf.getCodiceFiscale() + "', valore non ammesso.");
            if (objPnf.getIndirizzo_fiscale().length() == 0) throw new Exception("Indirizzo del Domicilio Fiscale del soggetto PNF '" + objPnf.getCodiceFiscale() + "', obbligatorio.");
            // Unlike the sede legale CAP, the domicilio fiscale CAP has no 'EE' exemption.
            if (objPnf.getCap_fiscale().replace('0', ' ').trim().length() == 0) throw new Exception("CAP del Domicilio Fiscale del soggetto PNF '" + objPnf.getCodiceFiscale() + "', obbligatorio.");
        } else {
            throw new Exception("Valore '" + objPnf.getCodiceFiscale() + "' non ammesso per il Codice Fiscale di un soggetto PNF.");
        }
    } //public static void checkAnagrafica(AnagPNF objPnf)

    /**
     * Trims both parts before building the key, so padded input still finds entries stored by
     * _addRelazione, which uses the getters as they are.
     */
    public Relazione getRelazione(String CfContribuente, String TipoVersante) {
        return _Relazioni.get(CfContribuente.trim() + "-" + TipoVersante.trim());
    } //public Relazione getRelazione(String CfContribuente, String TipoVersante)

    /**
     * Follows a relazione to its versante; returns null when either the relazione or the
     * anagrafica is missing.
     */
    public Anagrafica getAnagraficaVersante(String CfContribuente, String TipoVersante) {
        Relazione vers = getRelazione(CfContribuente, TipoVersante);
        if (vers == null) return null;
        return getAnagrafica(vers.getCfVersante());
    } //public Anagrafica getAnagraficaVersante(String CfContribuente, String TipoVersante)

    /**
     * Picks the map by code length, the same split used when storing: a 16-character code goes to
     * the PF map and anything else to the PNF map.
     */
    public Anagrafica getAnagrafica(String cfVersante) {
        if (cfVersante.length() == 16) return _AnagrafichePf.get(cfVersante);
        else return _AnagrafichePnf.get(cfVersante);
    } //public Anagrafica getAnagrafica(String cfVersante)

    /**
     * Validates before storing, so an invalid relazione throws and leaves the map unchanged.
     */
    private void _addRelazione(Relazione objRelazione) throws Exception {
        _checkRelazione(objRelazione);
        // Se la relazione è già presente, semplicemente la sovrascrivo
        _Relazioni.put(objRelazione.getCfContribuente() + "-" + objRelazione.getTipoVersante(), objRelazione);
    } //private void _addRelazione(Relazione objRelazione)

    /**
     * Validates against the rules for the concrete type. An anagrafica whose code is already
     * stored replaces the old one, and every relazione naming that versante then sees the new one.
     */
    private void _addAnagrafica(Anagrafica objAnag) throws Exception {
        if (objAnag instanceof AnagPF) {
            checkAnagrafica((AnagPF)objAnag);
            _AnagrafichePf.put(objAnag.getCodiceFiscale(), (AnagPF)objAnag);
        } else {
            checkAnagrafica((AnagPNF)objAnag);
            _AnagrafichePnf.put(objAnag.getCodiceFiscale(), (AnagPNF)objAnag);
        }
    } // _addAnagrafica

    /**
     * Removes an anagrafica only when no relazione still names it as versante, so a versante
     * shared by several contribuenti survives until its last relazione goes. Its only caller
     * removes the relazione first, so that relazione no longer counts.
     */
    private void _removeAnagrafica(String cf) {
        boolean trovato = false;

        // Prima verifico che la registrazione che si intende
        // eliminare non sia referenziate da altri relazioni
        Enumeration<String> chiaviRel = _Relazioni.keys();
        while (chiaviRel.hasMoreElements()) {
            String k = chiaviRel.nextElement();
            Relazione currentRelazione = _Relazioni.get(k);
            if (currentRelazione.getCfVersante().equals(cf)) {
                trovato = true;
                break;
            }
        }
        if (trovato) return; // Il soggetto è ancora in uso

        // Elimino il soggetto
        if (cf.length() == 16) _AnagrafichePf.remove(cf);
        else _AnagrafichePnf.remove(cf);

    } // _removeAnagrafica

    /**
     * The versante anagrafica must match the relazione's versante code and must differ from the
     * contribuente. The relazione is stored first and rolled back if the anagrafica fails its
     * checks, putting back any relazione it replaced, so the maps never hold one without the other.
     */
    public void addRelazione(Relazione rel, Anagrafica objPf) throws Exception {
        // _addRelazione requires a 16-character versante and the codes must match, so an AnagPNF
        // passed here fails checkAnagrafica and the relazione is rolled back.
        if (rel.getCfVersante().equals(objPf.getCodiceFiscale()) == false) throw new Exception("Anagrafica non congruente con la relazione.");
        if (rel.getCfContribuente().equals(objPf.getCodiceFiscale())) throw new Exception("Anagrafica non congruente con la relazione.");

        // Controlli e registrazione dati
        Relazione precedente = getRelazione(rel.getCfContribuente(), rel.getTipoVersante());
        _addRelazione(rel);
        try {
            _addAnagrafica(objPf);
        } catch (Exception e) {
            if (precedente != null) _addRelazione(precedente);
            else removeRelazione(rel.getCfContribuente(), rel.getTipoVersante());
            throw e;
        }

        if (rel.getCfContribuente().length() == 16) {
            soggetto = new DefaultMutableTreeNode(rel, false);
            CategPF.add(soggetto);
        } else {
            soggetto = new DefaultMutableTreeNode(rel, false);
            CategPNF.add(soggetto);
        }
        // Rebuilds the tree and grids from the maps, so the relazione takes its sorted place and a
        // new versante gets its grid row.
        _initModello();
        anyChange = true;
    } //public void addRelazione(Relazione rel, Anagrafica objPf)

    /**
     * Does nothing, and leaves anyChange alone, when the pair is not present. Otherwise it removes
     * the relazione, then its versante if no other relazione uses it, and rebuilds the models.
     */
    public void removeRelazione(String CfContribuente, String TipoVersante) {
        Relazione relazione = getRelazione(CfContribuente, TipoVersante);
        if (relazione == null) return;
        _Relazioni.remove(CfContribuente.trim() + "-" + TipoVersante.trim());
        _removeAnagrafica(relazione.getCfVersante());
        _initModello();
        anyChange = true;

    } //public void removeRelazione(String CfContribuente, String TipoVersante)

    /**
     * Returns the model built by the latest _initModello; a model fetched earlier is not updated
     * by later changes.
     */
    public TreeModel getModello() {
        return Modello;
    } //public TreeModel getModello()

    /**
     * Folds the per-anagrafica modificato flags into anyChange and never clears it. salva reads
     * only the field, so edits flagged only on the anagrafiche are written only when this method
     * has run before salva.
     */
    public boolean isAnyChange() {
        // Verifico se vi sono aggiornamenti su qualche soggetto
        Enumeration<String> chiaviPf = _AnagrafichePf.keys();
        while (chiaviPf.hasMoreElements()) {
            String k = chiaviPf.nextElement();
            AnagPF objPf = (_AnagrafichePf.get(k));
            if (objPf.isModificato()) anyChange = true;
        }
        Enumeration<String> chiaviPnf = _AnagrafichePnf.keys();
        while (chiaviPnf.hasMoreElements()) {
            String k = chiaviPnf.nextElement();
            AnagPNF objPnf = (_AnagrafichePnf.get(k));
            if (objPnf.isModificato()) anyChange = true;
        }
        return anyChange;
    } //public boolean isAnyChange()

    /**
     * Rewrites the whole file, opened without append, and only while anyChange is set. Relazioni
     * are written first, then PF, then PNF, each line ending in CRLF.
     */
    public void salva() throws IOException {
        if (anyChange == false) return;

        File myFile = new File(_FileName);
        FileOutputStream myFileOs = null;
        OutputStreamWriter myOs = null;

        try {
            myFileOs = new FileOutputStream(myFile);
            myOs = new OutputStreamWriter(myFileOs, "windows-1252");
            // Prima i contribuenti
            Enumeration<String> chiaviRel = _Relazioni.keys();
            while (chiaviRel.hasMoreElements()) {
                String k = chiaviRel.nextElement();
                Relazione objRelazione = _Relazioni.get(k);
                // Appending 16 spaces and cutting to 16 pads the code to its fixed column: an
                // 11-character code gets 5 trailing spaces, which _loadData trims away.
                String cf = objRelazione.getCfContribuente() + "                ";
                // The leading '0' fills the selection column, so no record is written as selected.
                // '99' is the tipo, and ';' fills column 19, which _loadData skips.
                myOs.write("099" + cf.substring(0, 16) + ";" +
                           objRelazione.getDati() + '\r' + '\n');
                myOs.flush();
            }
            // I soggetti PF
            Enumeration<String> chiaviPf = _AnagrafichePf.keys();
            while (chiaviPf.hasMoreElements()) {
                String k = chiaviPf.nextElement();
                AnagPF objPf = _AnagrafichePf.get(k);
                String cf = objPf.getCodiceFiscale() + "                ";
                myOs.write("004" + cf.substring(0, 16) + ";" + objPf.getDati() + '\r' +
                           '\n');
                myOs.flush();
                // Clears the per-anagrafica flag once its line is written, so isAnyChange stops
                // reporting it.
                objPf.setModificato(false);
            }
            // Infine i PNF
            Enumeration<String> chiaviPnf = _AnagrafichePnf.keys();
            while (chiaviPnf.hasMoreElements()) {
                String k = chiaviPnf.nextElement();
                AnagPNF objPnf = _AnagrafichePnf.get(k);
                String cf = objPnf.getCodiceFiscale() + "                ";
                myOs.write("014" + cf.substring(0, 16) + ";" + objPnf.getDati() + '\r' +
                           '\n');
                myOs.flush();
                objPnf.setModificato(false);
            }
            // Reached only if every write succeeded. On error the flags stay set and the error
            // reaches the caller, so a later salva() tries again.
            anyChange = false;
        } catch (Throwable ex) {
            // The error is printed and rethrown unchanged, and the finally block still closes the
            // streams.
            System.out.println("Errore:" + ex);
            throw ex;
        } finally {
            try {
                if (myOs != null) myOs.close();
            } catch (IOException ex) { }
            try {
                if (myFileOs != null) myFileOs.close();
            } catch (IOException ex) { }
        }


    }

    /**
     * Grid models are replaced on each rebuild, like the tree, so fetch them again after a change.
     */
    public GridModel getModelAnagPF() {
        return modelAnagPF;
    }

    public GridModel getModelAnagPNF() {
        return modelAnagPNF;
    }
}
