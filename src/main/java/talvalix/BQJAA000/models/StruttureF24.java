package talvalix.BQJAA000.models;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Tracciati dei record del file F24 (1898 caratteri ciascuno): A (AC flusso diretto, AI flusso
 * intermediari), M (MC, MI), V (uno per tipo modello, carattere a posizione 89) e Z (Z0). Ogni
 * tracciato copre le posizioni da 0 a 1897 in ordine, senza buchi ne' sovrapposizioni. I tracciati
 * di AC/AI e MC/MI coincidono nei campi comuni.
 * <p>
 * Record V: testata (0-89), poi le sezioni in fila, a partire dalla posizione 90
 * (RecordV.getSezioniTutte), ciascuna composta dai campi di sezione (es. COD_UFF, COD_ATTO), dalle
 * righe X_R{n}_C{k} come le leggono i costruttori Riga* e dai totali X_TO_DE, X_TO_CR (assente per
 * Accise e IVA, che non hanno importi a credito), X_SG_SA e X_TO_SA; un filler chiude il record.
 */
public class StruttureF24 {

	// Codici delle sezioni: costanti, quindi un'unica istanza di stringa per sezione
	private static final String SEZ_FORNITURA = "FORNITURA";
	private static final String SEZ_FORNITORE = "FORNITORE";
	private static final String SEZ_CONTROLLO = "CONTROLLO";
	private static final String SEZ_CONTRIBUENTE = "CONTRIBUENTE";
	private static final String SEZ_VERSANTE = "VERSANTE";
	private static final String SEZ_COOBBLIGATO = "COOBBLIGATO";
	private static final String SEZ_ADDEBITO = "ADDEBITO";
	private static final String SEZ_VERSAMENTO = "VERSAMENTO";
	private static final String SEZ_CODA = "CODA";
	private static final String SEZ_MODELLO = "MODELLO";

	/**
	 * Single-letter codes are the record V sections. Here "V" is the IVA section and "M" the other
	 * social security entities, not the record types.
	 */
	private static final String[][] DESC_SEZIONI = {
		{SEZ_FORNITURA, "DATI GENERALI DELLA FORNITURA"},
		{SEZ_FORNITORE, "DATI ANAGRAFICI DEL FORNITORE"},
		{SEZ_CONTROLLO, "DATI DI CONTROLLO DELLA FORNITURA"},
		{SEZ_CONTRIBUENTE, "DATI ANAGRAFICI DEL CONTRIBUENTE"},
		{SEZ_VERSANTE, "DATI DEL VERSANTE/FIRMATARIO"},
		{SEZ_COOBBLIGATO, "DATI DEL COOBBLIGATO"},
		{SEZ_ADDEBITO, "COORDINATE BANCARIE DI ADDEBITO"},
		{SEZ_VERSAMENTO, "DATI DEL VERSAMENTO"},
		{SEZ_CODA, "DATI DI CODA DELLA FORNITURA"},
		{SEZ_MODELLO, "DATI GENERALI DEL MODELLO F24"},
		{"E", "SEZIONE ERARIO"},
		{"I", "SEZIONE INPS"},
		{"R", "SEZIONE REGIONI"},
		{"L", "SEZIONE IMU E ALTRI TRIBUTI LOCALI"},
		{"N", "SEZIONE INAIL"},
		{"M", "SEZIONE ALTRI ENTI PREVIDENZIALI E ASSICURATIVI"},
		{"A", "SEZIONE ACCISE/IMPOSTA ERARIALE DI CONSUMO/ADDIZIONALE REGIONALE"},
		{"V", "SEZIONE ERARIO ED ALTRO (ELEMENTI IDENTIFICATIVI)"}};

	// Tracciati A, M e Z: codice, descrizione, lunghezza, tipologia, range, tipo errore formale e,
	// per i campi stampati sul modello, x, y e formato di stampa.
	private static final String[][] A_FORNITURA = {
		{"TIPO_RECORD", "Tipo record", "1", "AN", "'A'", "E"},
		{"FILLER1", "Filler", "14", "AN", "spaces", "W"},
		{"COD_FORNITURA", "Codice fornitura", "5", "AN", "'F24A0'", "E"}};
	/**
	 * 419 characters, positions 20-438, so FLAG_ORIGINE falls at 439.
	 */
	private static final String[][] A_FORNITORE = {
		{"FORN_TIPO", "Tipo fornitore (04 persona fisica, 14 persona non fisica)", "2", "AN", "'04''14'", "E"},
		{"FORN_CF", "Codice fiscale del fornitore", "16", "AN", "", "E"},
		{"FORN_COGN", "Cognome del fornitore", "24", "AN", "", "E"},
		{"FORN_NOME", "Nome del fornitore", "20", "AN", "", "E"},
		{"FORN_SESSO", "Sesso del fornitore", "1", "AN", "", "E"},
		{"FORN_DT_NASC", "Data di nascita del fornitore (GGMMAAAA)", "8", "NU", "", "E"},
		{"FORN_COM_NASC", "Comune di nascita del fornitore", "40", "AN", "", "E"},
		{"FORN_PROV_NASC", "Provincia di nascita del fornitore", "2", "AN", "", "E"},
		{"FORN_COM_RESID", "Comune di residenza del fornitore", "40", "AN", "", "E"},
		{"FORN_PROV_RESID", "Provincia di residenza del fornitore", "2", "AN", "", "E"},
		{"FORN_INDIR_RESID", "Indirizzo di residenza del fornitore", "35", "AN", "", "E"},
		{"FORN_CAP_RESID", "C.A.P. di residenza del fornitore", "5", "NU", "", "E"},
		{"FORN_DENOM", "Denominazione del fornitore", "60", "AN", "", "E"},
		{"FORN_COM_SEDE", "Comune della sede legale del fornitore", "40", "AN", "", "E"},
		{"FORN_PROV_SEDE", "Provincia della sede legale del fornitore", "2", "AN", "", "E"},
		{"FORN_INDIR_SEDE", "Indirizzo della sede legale del fornitore", "35", "AN", "", "E"},
		{"FORN_CAP_SEDE", "C.A.P. della sede legale del fornitore", "5", "NU", "", "E"},
		{"FORN_COM_DOMFISC", "Comune del domicilio fiscale del fornitore", "40", "AN", "", "E"},
		{"FORN_PROV_DOMFISC", "Provincia del domicilio fiscale del fornitore", "2", "AN", "", "E"},
		{"FORN_INDIR_DOMFISC", "Indirizzo del domicilio fiscale del fornitore", "35", "AN", "", "E"},
		{"FORN_CAP_DOMFISC", "C.A.P. del domicilio fiscale del fornitore", "5", "NU", "", "E"}};
	// Le posizioni 439 (origine), 440-453, 1673, 1697-1719, 1786 e 1787 sono scritte dal programma
	// stesso (FactoryF24, CheckAuth, CtrlFile): non sono soggette al controllo formale.
	private static final String[][] A_CONTROLLO_1 = {
		{"FLAG_ORIGINE", "Flag origine del file", "1", "AN", "", " "},
		{"VERSIONE_SW_COMP", "Versione del software di compilazione", "6", "AN", "", " "},
		{"DATA_SW_COMP", "Data della versione del software di compilazione", "8", "AN", "", " "},
		{"NUM_INVII_TELEM", "Numero dei pagamenti (record M) della fornitura", "5", "NU", "", "E"},
		{"FILLER2", "Filler", "100", "AN", "spaces", "W"},
		{"FILLER3", "Filler", "100", "AN", "spaces", "W"},
		{"FILLER4", "Filler", "100", "AN", "spaces", "W"},
		{"FILLER5", "Filler", "100", "AN", "spaces", "W"},
		{"FILLER6", "Filler", "100", "AN", "spaces", "W"},
		{"FILLER7", "Filler", "100", "AN", "spaces", "W"},
		{"FILLER8", "Filler", "100", "AN", "spaces", "W"},
		{"FILLER9", "Filler", "100", "AN", "spaces", "W"},
		{"FILLER10", "Filler", "5", "AN", "spaces", "W"},
		{"FILLER11", "Filler", "5", "AN", "spaces", "W"},
		{"FILLER12", "Filler", "100", "AN", "spaces", "W"},
		{"FILLER13", "Filler", "100", "AN", "spaces", "W"},
		{"FILLER14", "Filler", "100", "AN", "spaces", "W"},
		{"FILLER15", "Filler", "104", "AN", "spaces", "W"},
		{"FLAG_SALDO_ZERO", "Flag saldo zero (1 saldo della fornitura pari a zero)", "1", "AN", "", " "},
		{"FILLER16", "Filler", "23", "AN", "spaces", "W"},
		{"VERSIONE_SW_CTRL", "Versione del software di controllo", "6", "AN", "", " "},
		{"DATA_SW_CTRL", "Data della versione del software di controllo", "8", "AN", "", " "},
		{"FLAG_CONTROLLATO", "Flag file controllato (1 controllato)", "1", "AN", "", " "},
		{"HASH_CODE_CONTR", "Codice di controllo del file", "8", "AN", "", " "}};
	// Flusso diretto: coordinate bancarie; flusso intermediari: filler (A_BANCA_AI)
	private static final String[][] A_BANCA_AC = {
		{"ABI", "Codice ABI", "5", "AN", "", "E"},
		{"CAB", "Codice CAB", "5", "AN", "", "E"},
		{"CONTO", "Numero di conto corrente", "12", "AN", "", "E"},
		{"CIN", "Codice CIN", "1", "AN", "", "E"},
		{"FLAG_COORD_BANCA", "Flag coordinate bancarie", "1", "AN", "", "E"}};
	/**
	 * Same 24 characters as A_BANCA_AC (1720-1743), so AC and AI share every later position.
	 */
	private static final String[][] A_BANCA_AI = {
		{"FILLER23", "Filler", "24", "AN", "spaces", "W"}};
	/**
	 * 154 characters, 1744-1897, closing record A at 1898.
	 */
	private static final String[][] A_CONTROLLO_2 = {
		{"FILLER17", "Filler", "42", "AN", "spaces", "W"},
		{"FLAG_SOLO_ENTRATEL", "Flag flusso degli intermediari", "1", "AN", "", " "},
		{"FLAG_AUTENTICA_CTRL", "Flag autenticazione del software di controllo", "1", "AN", "", " "},
		{"FILLER18", "Filler", "22", "AN", "spaces", "W"},
		{"FILLER19", "Filler", "22", "AN", "spaces", "W"},
		{"FILLER20", "Filler", "22", "AN", "spaces", "W"},
		{"FILLER21", "Filler", "22", "AN", "spaces", "W"},
		{"FILLER22", "Filler", "22", "AN", "spaces", "W"}};

	/**
	 * Rows with nine elements carry x, y and print format; the others are not printed. This block
	 * is 272 characters, 0-271.
	 */
	private static final String[][] M_CONTRIBUENTE = {
		{"TIPO_RECORD", "Tipo record", "1", "AN", "'M'", "E"},
		{"CONTR_CF", "Codice fiscale del contribuente", "16", "AN", "", "E", "40", "790", "AS"},
		{"PROG_MOD", "Progressivo del pagamento", "5", "NU", "", "E"},
		{"CONTR_COGN", "Cognome del contribuente", "24", "AN", "", "E", "40", "772", "AN"},
		{"CONTR_NOME", "Nome del contribuente", "20", "AN", "", "E", "300", "772", "AN"},
		{"CONTR_SESSO", "Sesso del contribuente", "1", "AN", "", "E", "140", "756", "AN"},
		{"CONTR_DT_NASC", "Data di nascita del contribuente (GGMMAAAA)", "8", "NU", "", "E", "40", "756", "DT_NASC"},
		{"CONTR_COM_NASC", "Comune di nascita del contribuente", "40", "AN", "", "E", "160", "756", "AN"},
		{"CONTR_PROV_NASC", "Provincia di nascita del contribuente", "2", "AN", "", "E", "390", "756", "AN"},
		{"CONTR_DENOM", "Denominazione del contribuente", "60", "AN", "", "E", "40", "772", "AN"},
		{"CONTR_COM_RESID", "Comune del domicilio fiscale del contribuente", "40", "AN", "", "E", "40", "740", "AN"},
		{"CONTR_PROV_RESID", "Provincia del domicilio fiscale del contribuente", "2", "AN", "", "E", "262", "740", "AN"},
		{"CONTR_INDIR_RESID", "Indirizzo del domicilio fiscale del contribuente", "35", "AN", "", "E", "285", "740", "AN"},
		{"CONTR_CAP_RESID", "C.A.P. del domicilio fiscale del contribuente", "5", "NU", "", "E", "485", "740", "NU_PDF"},
		{"CONTR_TEL", "Telefono del contribuente", "12", "AN", "", "E"},
		{"ESERC_CAV", "Anno d'imposta non coincidente con l'anno solare", "1", "NU", "'0''1'", "E", "500", "790", "FL"}};
	/**
	 * Positions 272-526.
	 */
	private static final String[][] M_VERSANTE = {
		{"FLAG_VERS", "Flag versante/firmatario diverso dal contribuente", "1", "NU", "'0''1'", "E"},
		{"VERS_TIPO", "Codice identificativo del versante", "1", "NU", "", "E", "230", "722", "TP_VERS"},
		{"VERS_CF", "Codice fiscale del versante", "16", "AN", "", "E", "40", "722", "CF_VERS"},
		{"VERS_COGN", "Cognome del versante", "24", "AN", "", "E"},
		{"VERS_NOME", "Nome del versante", "20", "AN", "", "E"},
		{"VERS_SESSO", "Sesso del versante", "1", "AN", "", "E"},
		{"VERS_DT_NASC", "Data di nascita del versante (GGMMAAAA)", "8", "NU", "", "E"},
		{"VERS_COM_NASC", "Comune di nascita del versante", "40", "AN", "", "E"},
		{"VERS_PROV_NASC", "Provincia di nascita del versante", "2", "AN", "", "E"},
		{"VERS_COM_RESID", "Comune di residenza del versante", "40", "AN", "", "E"},
		{"VERS_PROV_RESID", "Provincia di residenza del versante", "2", "AN", "", "E"},
		{"VERS_INDIR_RESID", "Indirizzo di residenza del versante", "35", "AN", "", "E"},
		{"VERS_CAP_RESID", "C.A.P. di residenza del versante", "5", "NU", "", "E"},
		{"VERSANTE_EMAIL", "Indirizzo e-mail", "60", "AN", "", "E"}};
	/**
	 * Positions 527-544.
	 */
	private static final String[][] M_COOBBLIGATO = {
		{"COD_IDENTIFICATIVO", "Codice identificativo del coobbligato", "2", "AN", "", "E", "230", "722", "AS"},
		{"CF_COOBBLIGATO", "Codice fiscale del coobbligato", "16", "AN", "", "E", "40", "722", "CF_VERS"}};
	// Flusso diretto: IBAN del conto di addebito; flusso intermediari: conto e intestatario
	// (INTESTATARIO_IBAN occupa la stessa posizione di IBAN)
	private static final String[][] M_ADDEBITO_MC = {
		{"IBAN", "Codice IBAN del conto di addebito", "27", "AN", "", "E"},
		{"FILLER1", "Filler", "41", "AN", "spaces", "W"}};
	/**
	 * 68 characters, like M_ADDEBITO_MC (27 + 41), so M_VERSAMENTO starts at 613 in both.
	 */
	private static final String[][] M_ADDEBITO_MI = {
		{"INTESTATARIO_IBAN", "Codice IBAN del conto di addebito", "27", "AN", "", "E"},
		{"INTESTATARIO_TIPO", "Tipo intestatario del conto (04 persona fisica, 14 persona non fisica)", "2", "AN", "", "E"},
		{"INTESTATARIO_CF", "Codice fiscale dell'intestatario del conto", "16", "AN", "", "E"},
		{"INTESTATARIO_ABI", "Codice ABI del conto di addebito", "5", "AN", "", "E"},
		{"INTESTATARIO_CAB", "Codice CAB del conto di addebito", "5", "AN", "", "E"},
		{"INTESTATARIO_CONTO", "Numero del conto di addebito", "12", "AN", "", "E"},
		{"INTESTATARIO_CIN", "Codice CIN del conto di addebito", "1", "AN", "", "E"}};
	/**
	 * 4 + 15 + 10 + 1256 = 1285 characters, 613-1897.
	 */
	private static final String[][] M_VERSAMENTO = {
		{"DESC_VALUTA", "Valuta del versamento", "4", "AN", "'EURO'", "E"},
		{"DISPLAY_SALDO_TOT", "Saldo complessivo del pagamento", "15", "NF", "", "E", "400", "200", "AN"},
		{"DT_VERSAMENTO", "Data del versamento (GG-MM-AAAA)", "10", "AN", "", "E", "40", "200", "NOTA"},
		{"FILLER2", "Filler", "1256", "AN", "spaces", "W"}};

	/**
	 * 1 + 9 + 9 + 1879 = 1898.
	 */
	private static final String[][] Z_CODA = {
		{"TIPO_RECORD", "Tipo record", "1", "AN", "'Z'", "E"},
		{"N_REC_M", "Numero dei record M", "9", "NU", "", "E"},
		{"N_REC_V", "Numero dei record V", "9", "NU", "", "E"},
		{"FILLER1", "Filler", "1879", "AN", "spaces", "W"}};

	// Testata del record V (0-88; il tipo modello TIPO_MOD e' a 89)
	private static final String[][] V_TESTA = {
		{"TIPO_RECORD", "Tipo record", "1", "AN", "'V'", "E"},
		{"CONTR_CF", "Codice fiscale del contribuente", "16", "AN", "", "E"},
		{"PROG_MOD", "Progressivo del pagamento", "5", "NU", "", "E"},
		{"DT_VERSAMENTO", "Data del versamento (GGMMAAAA)", "8", "NU", "", "E"},
		{"SALDO", "Saldo finale del modello", "15", "NU", "", "E", "400", "215", "IM"},
		{"FILLER1", "Filler", "44", "AN", "spaces", "W"}};

	// Sezioni del record V: campi di sezione (codice, descrizione, lunghezza, tipologia, formato di
	// stampa) e colonne delle righe (descrizione, lunghezza, tipologia, formato di stampa; "PA" =
	// stampata solo sul modello dei crediti PA). Le colonne sono quelle dei costruttori Riga*: il
	// debito e' la penultima colonna (l'ultima per Accise e IVA), il credito l'ultima.
	private static final String[][] TESTA_UFF_ATTO = {
		{"COD_UFF", "Codice ufficio", "3", "AN", "AN"},
		{"COD_ATTO", "Codice atto", "11", "NU", "NU_PDF"}};
	/**
	 * 56 characters per row; the Erario section always has six rows.
	 */
	private static final String[][] COL_ERARIO_V3 = {
		{"Codice tributo", "4", "AN", "AN"},
		{"Rateazione/regione/provincia/mese di riferimento", "4", "AN", "RATEAZ"},
		{"Anno di riferimento", "4", "NU", "ANNO"},
		{"Codice ufficio", "3", "AN", "AN"},
		{"Codice atto", "11", "NU", "NU_PDF"},
		{"Importo a debito versato", "15", "NU", "IM"},
		{"Importo a credito compensato", "15", "NU", "IM"}};
	/**
	 * The fifth element "PA" means the certificate is printed only in the PA credits variant.
	 */
	private static final String[][] COL_ERARIO_AB = {
		{"Codice tributo", "4", "AN", "AN"},
		{"Numero certificato", "16", "AN", "AN", "PA"},
		{"Rateazione/regione/provincia/mese di riferimento", "4", "AN", "RATEAZ"},
		{"Anno di riferimento", "4", "NU", "ANNO"},
		{"Importo a debito versato", "15", "NU", "IM"},
		{"Importo a credito compensato", "15", "NU", "IM"}};
	private static final String[][] COL_INPS = {
		{"Codice sede", "4", "NU", "NU_PDF"},
		{"Causale contributo", "4", "AN", "AN"},
		{"Matricola INPS/codice INPS/filiale azienda", "17", "AN", "AN"},
		{"Periodo di riferimento da (MMAAAA)", "6", "NU", "MM AAAA"},
		{"Periodo di riferimento a (MMAAAA)", "6", "NU", "MM AAAA"},
		{"Importo a debito versato", "15", "NU", "IM"},
		{"Importo a credito compensato", "15", "NU", "IM"}};
	private static final String[][] COL_REGIONI = {
		{"Codice regione", "2", "NU", "NU_PDF"},
		{"Codice tributo", "4", "AN", "AN"},
		{"Rateazione/mese di riferimento", "4", "AN", "RATEAZ"},
		{"Anno di riferimento", "4", "NU", "ANNO"},
		{"Importo a debito versato", "15", "NU", "IM"},
		{"Importo a credito compensato", "15", "NU", "IM"}};
	private static final String[][] TESTA_ENTI = {
		{"IDENT_OPERAZ", "Identificativo operazione", "18", "AN", "AN"}};
	/**
	 * 68 characters per row, four rows.
	 */
	private static final String[][] COL_ENTI = {
		{"Codice ente/codice comune", "4", "AN", "AN"},
		{"Ravvedimento", "1", "NU", "FL"},
		{"Immobili variati", "1", "NU", "FL"},
		{"Acconto", "1", "NU", "FL"},
		{"Saldo", "1", "NU", "FL"},
		{"Numero immobili", "3", "NU", "NU_PDF"},
		{"Detrazione", "15", "NU", "IM"},
		{"Codice tributo", "4", "AN", "AN"},
		{"Rateazione/mese di riferimento", "4", "AN", "RATEAZ"},
		{"Anno di riferimento", "4", "NU", "ANNO"},
		{"Importo a debito versato", "15", "NU", "IM"},
		{"Importo a credito compensato", "15", "NU", "IM"}};
	private static final String[][] COL_INAIL = {
		{"Codice sede", "5", "NU", "NU_PDF"},
		{"Codice ditta", "8", "NU", "NU_PDF"},
		{"Codice di controllo", "2", "NU", "NU_PDF"},
		{"Numero di riferimento", "6", "NU", "NU_PDF"},
		{"Causale", "1", "AN", "AN"},
		{"Importo a debito versato", "15", "NU", "IM"},
		{"Importo a credito compensato", "15", "NU", "IM"}};
	private static final String[][] TESTA_ALTRI = {
		{"M_CODICE", "Codice ente", "4", "NU", "NU_PDF"}};
	private static final String[][] COL_ALTRI = {
		{"Codice sede", "5", "AN", "AN"},
		{"Causale contributo", "4", "AN", "AN"},
		{"Codice posizione", "9", "NU", "NU_PDF"},
		{"Periodo di riferimento da (MMAAAA)", "6", "NU", "MM AAAA"},
		{"Periodo di riferimento a (MMAAAA)", "6", "NU", "MM AAAA"},
		{"Importo a debito versato", "15", "NU", "IM"},
		{"Importo a credito compensato", "15", "NU", "IM"}};
	/**
	 * These codes differ from COD_UFF/COD_ATTO because in record VB both the Erario and the Accise
	 * sections carry them, and codes must be unique within a record.
	 */
	private static final String[][] TESTA_ACCISE = {
		{"COD_UFF_ACCISE", "Codice ufficio", "3", "AN", "AN"},
		{"COD_ATTO_ACCISE", "Codice atto", "11", "NU", "NU_PDF"}};
	/**
	 * No credit column: the debit is the last column and the section gets no A_TO_CR.
	 */
	private static final String[][] COL_ACCISE_V4 = {
		{"Codice ente", "2", "AN", "AN"},
		{"Provincia", "2", "AN", "AN"},
		{"Codice tributo", "4", "AN", "AN"},
		{"Codice identificativo", "14", "AN", "AN"},
		{"Mese/anno di riferimento (MMAAAA)", "6", "NU", "MM AAAA"},
		{"Importo a debito versato", "15", "NU", "IM"}};
	private static final String[][] COL_ACCISE_V9 = {
		{"Codice ente", "2", "AN", "AN"},
		{"Provincia", "2", "AN", "AN"},
		{"Codice tributo", "4", "AN", "AN"},
		{"Codice identificativo", "14", "AN", "AN"},
		{"Rateazione", "4", "AN", "RATEAZ"},
		{"Mese/anno di riferimento (MMAAAA)", "6", "NU", "MM AAAA"},
		{"Codice ufficio", "3", "AN", "AN"},
		{"Codice atto", "11", "NU", "NU_PDF"},
		{"Importo a debito versato", "15", "NU", "IM"}};
	private static final String[][] COL_ACCISE_VB = {
		{"Codice ente", "2", "AN", "AN"},
		{"Provincia", "2", "AN", "AN"},
		{"Codice tributo", "4", "AN", "AN"},
		{"Codice identificativo", "14", "AN", "AN"},
		{"Rateazione", "4", "AN", "RATEAZ"},
		{"Mese/anno di riferimento (MMAAAA)", "6", "NU", "MM AAAA"},
		{"Importo a debito versato", "15", "NU", "IM"}};
	/**
	 * 41 characters per row, 28 rows; the IVA record V holds only this section.
	 */
	private static final String[][] COL_IVA = {
		{"Tipo", "1", "AN", "AN"},
		{"Elementi identificativi", "17", "AN", "AN"},
		{"Codice tributo", "4", "AN", "AN"},
		{"Anno di riferimento", "4", "NU", "ANNO"},
		{"Importo a debito versato", "15", "NU", "IM"}};

	/**
	 * Font size for the printed fields of records A and M.
	 */
	private static final float FONT_M = 9;
	// Righe delle sezioni V: Courier 8 punti (4,8 punti per carattere), una riga ogni 11 punti
	private static final float FONT_V = 8, CAR_V = 4.8f, RIGA_V = 11, X_V = 40, Y_V = 700;

	/**
	 * Shared by the whole program: reset changes the A layouts for every caller.
	 */
	private static Origine origine = null;
	/**
	 * strutture holds the fields in record order; campi holds the same fields by code.
	 */
	private static final Hashtable<String, Vector<StrField>> strutture = new Hashtable<String, Vector<StrField>>();
	private static final Hashtable<String, Hashtable<String, StrField>> campi = new Hashtable<String, Hashtable<String, StrField>>();

	static {
		// The static block must come after the tables and the two Hashtables, because static
		// initializers run in textual order and would otherwise find them null.
		registra("MC", nuovo().aggiungi(SEZ_CONTRIBUENTE, M_CONTRIBUENTE).aggiungi(SEZ_VERSANTE, M_VERSANTE)
				.aggiungi(SEZ_COOBBLIGATO, M_COOBBLIGATO).aggiungi(SEZ_ADDEBITO, M_ADDEBITO_MC)
				.aggiungi(SEZ_VERSAMENTO, M_VERSAMENTO).lista);
		registra("MI", nuovo().aggiungi(SEZ_CONTRIBUENTE, M_CONTRIBUENTE).aggiungi(SEZ_VERSANTE, M_VERSANTE)
				.aggiungi(SEZ_COOBBLIGATO, M_COOBBLIGATO).aggiungi(SEZ_ADDEBITO, M_ADDEBITO_MI)
				.aggiungi(SEZ_VERSAMENTO, M_VERSAMENTO).lista);
		registra("Z0", nuovo().aggiungi(SEZ_CODA, Z_CODA).lista);
		// The range "' ''1'" accepts a space or '1'; getStrField maps "V " to this layout.
		registra("V1", recordV('1', "' ''1'", false));
		// Registers the keys V2, V3, V4, V5, V8, V9, VA and VB.
		for (char tipo : "234589AB".toCharArray())
			registra("V" + tipo, recordV(tipo, "'" + tipo + "'", false));
		// Same positions as VA: ppaa changes only the print coordinates.
		registra("VA_PPAA", recordV('A', "'A'", true));
		// Record A is built last through reset, so its layout depends on origine.
		reset(null);
	}

	/**
	 * Imposta i tracciati per l'origine del file (null: tracciati di base). Per i file F24Web e
	 * F24DaUnico i filler FILLER10 e FILLER11 del record A sono a zero anziche' a spazi.
	 */
	public static void reset(Origine flagOrigine) {
		origine = flagOrigine;
		// Re-registering replaces the entries; vectors obtained before the reset keep the old
		// layout.
		registra("AC", recordA(A_BANCA_AC));
		registra("AI", recordA(A_BANCA_AI));
	}

	private static Vector<StrField> recordA(String[][] banca) {
		Tracciato t = nuovo().aggiungi(SEZ_FORNITURA, A_FORNITURA).aggiungi(SEZ_FORNITORE, A_FORNITORE)
				.aggiungi(SEZ_CONTROLLO, A_CONTROLLO_1).aggiungi(SEZ_CONTROLLO, banca)
				.aggiungi(SEZ_CONTROLLO, A_CONTROLLO_2);
		// Only the range changes. FILLER10 (1259-1263) and FILLER11 (1264-1268) keep position and
		// length, and getDefault fills them with zeros.
		if (origine == Origine.F24Web || origine == Origine.F24DaUnico) {
			for (int i = 0; i < t.lista.size(); i++) {
				StrField f = t.lista.elementAt(i);
				if (f.getCodice().equals("FILLER10") || f.getCodice().equals("FILLER11"))
					t.lista.set(i, new StrField(f.getCodice(), f.getDescrizione(), f.getSezione(), f.getInizio(),
							f.getLunghezza(), "AN", "zeroes", f.getTipoErroreFormale(), 0, 0, 0, ""));
			}
		}
		return t.lista;
	}

	/**
	 * Record V del tipo indicato: tipi 5 e 8 la sola sezione IVA; gli altri Erario, INPS, Regioni,
	 * Enti locali, poi Accise (4, 9, B) oppure INAIL e Altri enti (1, 2, 3, A). Nei tipi A e B
	 * l'Erario ha il codice ufficio e atto di sezione e il certificato nelle righe, gli Enti locali
	 * l'identificativo operazione; nel tipo B le Accise hanno ufficio e atto di sezione. La variante
	 * per i crediti PA (ppaa) stampa solo testata, Erario (con il certificato), INPS, Regioni ed Enti.
	 */
	private static Vector<StrField> recordV(char tipo, String tipi, boolean ppaa) {
		boolean ab = tipo == 'A' || tipo == 'B';
		Tracciato t = nuovo().aggiungi(SEZ_MODELLO, V_TESTA);
		t.ppaa = ppaa;
		// One character at 89, right after the 89-character testata. With a single allowed value
		// the default record carries the type itself; with "' ''1'" it holds a space.
		t.campo(SEZ_MODELLO, "TIPO_MOD", "Tipo modello F24", 1, "AN", tipi, 'E', 0, 0, 0, "");
		if (tipo == '5' || tipo == '8') {
			// IVA: 28 rows and no credit.
			t.sezione("V", TESTA_UFF_ATTO, COL_IVA, 28, false);
		} else {
			t.sezione("E", ab ? TESTA_UFF_ATTO : null, ab ? COL_ERARIO_AB : COL_ERARIO_V3, 6, true);
			t.sezione("I", null, COL_INPS, 4, true);
			t.sezione("R", null, COL_REGIONI, 4, true);
			t.sezione("L", ab ? TESTA_ENTI : null, COL_ENTI, 4, true);
			if (tipo == '4' || tipo == '9' || tipo == 'B') {
				t.sezione("A", tipo == 'B' ? TESTA_ACCISE : null,
						tipo == '4' ? COL_ACCISE_V4 : tipo == '9' ? COL_ACCISE_V9 : COL_ACCISE_VB, 7, false);
			} else {
				t.sezione("N", null, COL_INAIL, 3, true);
				t.sezione("M", TESTA_ALTRI, COL_ALTRI, 2, true);
			}
		}
		// The filler pads the record to 1898 and belongs to the last section. V1 ends at 1698 (90
		// + 382 + 314 + 222 + 318 + 202 + 170), so its filler is 200 characters. Sections longer
		// than 1898 - 90 would give a negative length.
		t.campo(t.lista.lastElement().getSezione(), "FILLER2", "Filler", 1898 - t.pos, "AN", "spaces", 'W', 0, 0, 0, "");
		return t.lista;
	}

	private static void registra(String tipoRecord, Vector<StrField> lista) {
		Hashtable<String, StrField> h = new Hashtable<String, StrField>();
		// A repeated code would keep only its last field in campi while lista holds both, so codes
		// must be unique within a record.
		for (StrField f : lista)
			h.put(f.getCodice(), f);
		strutture.put(tipoRecord, lista);
		campi.put(tipoRecord, h);
	}

	public static Vector<StrField> getLstFieldsRecAC() {
		return strutture.get("AC");
	}

	public static Vector<StrField> getLstFieldsRecAI() {
		return strutture.get("AI");
	}

	public static Vector<StrField> getLstFieldsRecMC() {
		return strutture.get("MC");
	}

	public static Vector<StrField> getLstFieldsRecMI() {
		return strutture.get("MI");
	}

	public static Vector<StrField> getLstFieldsRecZ0() {
		return strutture.get("Z0");
	}

	/** Record V dei tipi ' ' e '1'. */
	public static Vector<StrField> getLstFieldsRecV1Euro() {
		return strutture.get("V1");
	}

	public static Vector<StrField> getLstFieldsRecV2() {
		return strutture.get("V2");
	}

	public static Vector<StrField> getLstFieldsRecV3() {
		return strutture.get("V3");
	}

	public static Vector<StrField> getLstFieldsRecV4() {
		return strutture.get("V4");
	}

	public static Vector<StrField> getLstFieldsRecV5() {
		return strutture.get("V5");
	}

	public static Vector<StrField> getLstFieldsRecV8() {
		return strutture.get("V8");
	}

	public static Vector<StrField> getLstFieldsRecV9() {
		return strutture.get("V9");
	}

	public static Vector<StrField> getLstFieldsRecVA() {
		return strutture.get("VA");
	}

	public static Vector<StrField> getLstFieldsRecVB() {
		return strutture.get("VB");
	}

	/** Record VA e VB stampati sul modello dei crediti della pubblica amministrazione. */
	public static Vector<StrField> getLstFieldsRecVA_PPAA() {
		return strutture.get("VA_PPAA");
	}

	/**
	 * Restituisce il campo del tracciato indicato ("AC", "MI", "Z0", "V"+tipo modello, ...); i tipi
	 * V ' ' e '1' hanno lo stesso tracciato.
	 *
	 * @throws CtrlSysException se il tipo record o il campo non esistono
	 */
	public static StrField getStrField(String tipoRecord, String codice) throws CtrlSysException {
		// A null type is reported like an unknown one.
		Hashtable<String, StrField> h = tipoRecord == null ? null
				: campi.get(tipoRecord.equals("V ") ? "V1" : tipoRecord);
		if (h == null)
			throw new CtrlSysException("Tracciato record '" + tipoRecord + "' sconosciuto.");
		// A null code is checked first because Hashtable.get(null) throws NullPointerException.
		StrField f = codice == null ? null : h.get(codice);
		if (f == null)
			throw new CtrlSysException("Campo '" + codice + "' non previsto nel tracciato del record '" + tipoRecord + "'.");
		return f;
	}

	/** Descrizione del campo per i messaggi; per un campo sconosciuto il codice stesso. */
	public static String getDescField(String tipoRecord, String codice) {
		try {
			return "'" + getStrField(tipoRecord, codice).getDescrizione() + "'";
		} catch (CtrlSysException e) {
			// Unknown fields fall back to the code, so building a message does not throw on a bad
			// lookup.
			return "'" + codice + "'";
		}
	}

	/** Descrizione della sezione; "" per nessuna sezione, il codice se sconosciuta. */
	public static String getDescSezione(String sezione) {
		if (sezione == null)
			return "";
		for (String[] s : DESC_SEZIONI)
			if (s[0].equals(sezione))
				return s[1];
		// Fields outside any section have "" as section; it matches no entry and comes back
		// unchanged.
		return sezione;
	}

	public static String getDefaultRecAC() {
		return getDefault(getLstFieldsRecAC());
	}

	public static String getDefaultRecMC() {
		return getDefault(getLstFieldsRecMC());
	}

	public static String getDefaultRecZ0() {
		return getDefault(getLstFieldsRecZ0());
	}

	public static String getDefaultRecV8() {
		return getDefault(getLstFieldsRecV8());
	}

	public static String getDefaultRecVA() {
		return getDefault(getLstFieldsRecVA());
	}

	public static String getDefaultRecVB() {
		return getDefault(getLstFieldsRecVB());
	}

	/**
	 * Record con i valori di default: il valore fisso per i campi con un solo valore ammesso, zeri
	 * per i campi NU e "zeroes", spazi per gli altri.
	 */
	private static String getDefault(Vector<StrField> lista) {
		StringBuilder sb = new StringBuilder();
		for (StrField f : lista) {
			String r = f.getRange();
			// A single allowed value is the value plus two quotes. "'F24A0'" (7 = 5 + 2) gives
			// F24A0. "'04''14'" (8, not 2 + 2) does not match, so FORN_TIPO gets spaces, while
			// ESERC_CAV "'0''1'" is NU and gets "0".
			if (r.length() == f.getLunghezza() + 2 && r.startsWith("'") && r.endsWith("'"))
				sb.append(r, 1, r.length() - 1);
			else if (f.getTipologia().equals("NU") || r.equalsIgnoreCase("zeroes"))
				sb.append(getZeri(f.getLunghezza()));
			else
				sb.append(getSpazi(f.getLunghezza()));
		}
		return sb.toString();
	}

	public static String getSpazi(int n) {
		// Negative counts give "", where String.repeat would throw IllegalArgumentException.
		return " ".repeat(Math.max(n, 0));
	}

	public static String getZeri(int n) {
		return "0".repeat(Math.max(n, 0));
	}

	private static Tracciato nuovo() {
		return new Tracciato();
	}

	/**
	 * Costruisce un tracciato accodando i campi a partire dalla posizione 0.
	 */
	private static class Tracciato {
		Vector<StrField> lista = new Vector<StrField>();
		/**
		 * Next free position. Each campo starts here, so field order in the tables is record
		 * order.
		 */
		int pos = 0;
		boolean ppaa = false;
		/**
		 * Print line of the next row; it falls by RIGA_V per line across all sections of the
		 * record.
		 */
		float y = Y_V;

		void campo(String sez, String codice, String descr, int len, String tipo, String range, char err,
				float x, float y, float fs, String formato) {
			lista.addElement(new StrField(codice, descr, sez, pos, len, tipo, range, err, x, y, fs, formato));
			pos += len;
		}

		Tracciato aggiungi(String sez, String[][] righe) {
			for (String[] r : righe) {
				// Nine-element rows are printed with FONT_M; shorter ones get x, y and font 0.
				boolean stampa = r.length > 6;
				campo(sez, r[0], r[1], Integer.parseInt(r[2]), r[3], r[4], r[5].charAt(0),
						stampa ? Float.parseFloat(r[6]) : 0, stampa ? Float.parseFloat(r[7]) : 0,
						stampa ? FONT_M : 0, stampa ? r[8] : "");
			}
			return this;
		}

		/**
		 * Accoda una sezione del record V: campi di sezione, righe X_R{n}_C{k} (k dalla colonna 1),
		 * totale a debito, a credito (se la sezione ne ha), segno e saldo, ciascuno su una riga di
		 * stampa; i totali sono stampati sotto le colonne degli importi.
		 */
		void sezione(String sez, String[][] testa, String[][] colonne, int nRighe, boolean conCredito) {
			// In the PA credits variant only Erario, INPS, Regioni and Enti are printed. Other
			// sections keep their positions but get y 0.
			boolean stampa = !ppaa || "EIRL".indexOf(sez) >= 0;
			float x = X_V;
			if (testa != null) {
				for (String[] c : testa) {
					int len = Integer.parseInt(c[2]);
					campo(sez, c[0], c[1], len, c[3], "", 'E', x, stampa ? y : 0, FONT_V, c[4]);
					// Each field moves x by its length plus two characters: COD_UFF (3) takes (3 +
					// 2) × 4.8 = 24 points, so COD_ATTO starts at 64.
					x += (len + 2) * CAR_V;
				}
				// The section fields use a print line of their own.
				y -= RIGA_V;
			}
			float[] xs = new float[colonne.length];
			for (int n = 1; n <= nRighe; n++) {
				x = X_V;
				for (int k = 0; k < colonne.length; k++) {
					String[] c = colonne[k];
					int len = Integer.parseInt(c[1]);
					// Columns tagged "PA" are printed only in the ppaa variant.
					boolean st = stampa && (c.length < 5 || ppaa);
					// Codes look like E_R2_C6, with row and column counted from 1. In the
					// COL_ERARIO_V3 layout, E_R2_C6 is the debit of row 2.
					campo(sez, sez + "_R" + n + "_C" + (k + 1), c[0] + " (rigo " + n + ")", len, c[2], "", 'E',
							x, st ? y : 0, FONT_V, c[3]);
					// Every row has the same x for a given column, and the last row's values place
					// the totals.
					xs[k] = x;
					x += (len + 2) * CAR_V;
				}
				y -= RIGA_V;
			}
			float ys = stampa ? y : 0;
			// Totals sit under the debit column: the penultimate column with credit, the last one
			// without. For COL_ERARIO_V3: 40 + 36 × 4.8 = 212.8, and the credit total follows at
			// 294.4.
			x = xs[colonne.length - (conCredito ? 2 : 1)];
			campo(sez, sez + "_TO_DE", "Totale importi a debito", 15, "NU", "", 'E', x, ys, FONT_V, "IM");
			// 17 characters: a 15-digit amount plus two, the same step as the columns.
			x += 17 * CAR_V;
			if (conCredito) {
				campo(sez, sez + "_TO_CR", "Totale importi a credito", 15, "NU", "", 'E', x, ys, FONT_V, "IM");
				x += 17 * CAR_V;
			}
			campo(sez, sez + "_SG_SA", "Segno del saldo (P positivo, N negativo)", 1, "AN", "", 'E', x, ys, FONT_V, "SG");
			// The saldo starts three characters after the sign: one for the sign and two of gap.
			campo(sez, sez + "_TO_SA", "Saldo della sezione", 15, "NU", "", 'E', x + 3 * CAR_V, ys, FONT_V, "SALDO");
			// Four extra points separate a section from the next. In V1 the Erario rows run from y
			// 700 to 645, the totals sit at 634, and INPS starts at 619.
			y -= RIGA_V + 4;
		}
	}
}
