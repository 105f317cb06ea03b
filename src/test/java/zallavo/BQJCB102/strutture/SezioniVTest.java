/*
 * Builds V records field by field from the layout tables and parses them back through RecordV and
 * the chain of section classes. The record text is a StringBuilder shared by the helpers: ha
 * probes whether a field code exists, scrivi writes a zero-padded number, and campo reads a field
 * back. Each section parses the remainder left by the previous one, so catena must list the
 * sections in record order. The expected values come from the same layout, so any offset or length
 * mismatch between a section parser and the layout makes the comparisons fail.
 */
package zallavo.BQJCB102.strutture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import talvalix.BQJAA000.models.CtrlSysException;
import talvalix.BQJAA000.models.StrField;
import talvalix.BQJAA000.models.StruttureF24;

class SezioniVTest {

	// Una riga Erario di tipo 9 si riscrive nella forma in cui si legge, ufficio e atto compresi;
	// una riga IVA di 41 caratteri, senza seguito, si legge.
	@Test
	void righeDiLunghezzaEsatta() {
		// The fields have widths 4, 4, 4, 3, 11, 15 and 15, giving a 56-character row.
		String erario = "1001" + "0000" + "2025" + "R01" + "12345678901" + "000000000010000" + "000000000000000";
		assertEquals(erario, new RigaErario('9', erario, null, null).getString());
		// The fields have widths 1, 17, 4, 4 and 15, giving exactly 41 characters with nothing
		// after them.
		assertTrue(new RigaIva("F" + "ABCDEFGHIJ1234567" + "6040" + "2025" + "000000000005000").isOK());
	}

	// Per ogni tipo V controllato: importi distinti in ogni riga di ogni sezione, i totali e il
	// saldo scritti nelle posizioni del tracciato si rileggono da RecordV e dalla catena delle
	// Sezione* (come in F24Controllo.isRecV_RelazioneOK), e l'ultima sezione lascia esattamente
	// FILLER2; un record di un carattere piu' corto non si legge.
	@ParameterizedTest
	@ValueSource(chars = { '3', '8', '9', 'A', 'B' })
	void catenaDelleSezioni(char tipo) throws Exception {
		String tr = "V" + tipo;
		// Types 8, A and B start from the default record; types 3 and 9 start empty and are filled
		// below from the layout.
		StringBuilder rec = new StringBuilder(tipo == '8' ? StruttureF24.getDefaultRecV8()
				: tipo == 'A' ? StruttureF24.getDefaultRecVA() : tipo == 'B' ? StruttureF24.getDefaultRecVB() : "");
		String ordine = "";
		for (Object o : (Vector<?>) StruttureF24.class.getMethod("getLstFieldsRec" + tr).invoke(null)) {
			StrField f = (StrField) o;
			if (tipo == '3' || tipo == '9')
				rec.append((f.getTipologia().equals("NU") ? "0" : " ").repeat(f.getLunghezza()));
			// ordine records the section letters in layout order, one per first-row, first-column
			// field; for example, fields E_R1_C1 and then I_R1_C1 give "EI".
			if (f.getCodice().matches("._R1_C1"))
				ordine += f.getCodice().charAt(0);
		}
		// Positions 0 and 89 are overwritten last, so the record type and the V type are right
		// whichever start was used.
		rec.setCharAt(0, 'V');
		rec.setCharAt(89, tipo);
		long saldo = 0;
		for (int j = 0; j < ordine.length(); j++) {
			String s = ordine.substring(j, j + 1);
			long d = 0, c = 0;
			for (int n = 1; ha(tr, s + "_R" + n + "_C1"); n++) {
				// Debits are (section index + 1) * 1000 + row * 10 and credits are the row number,
				// so each value is distinct. For the second section, row 3 has debit 2030 and
				// credit 3.
				d += scrivi(rec, tr, s + "_R" + n + "_C" + colDebito(tr, s), (j + 1) * 1000 + n * 10);
				if (ha(tr, s + "_TO_CR"))
					c += scrivi(rec, tr, s + "_R" + n + "_C" + (colDebito(tr, s) + 1), n);
			}
			scrivi(rec, tr, s + "_TO_DE", d);
			if (ha(tr, s + "_TO_CR"))
				scrivi(rec, tr, s + "_TO_CR", c);
			rec.setCharAt(StruttureF24.getStrField(tr, s + "_SG_SA").getInizio(), 'P');
			// Each balance is debit minus credit. A section with rows debiting 1010 and 1020 and
			// crediting 1 and 2 totals 2030 and 3 and has balance 2027; the balances add up to
			// SALDO.
			saldo += scrivi(rec, tr, s + "_TO_SA", d - c);
		}
		scrivi(rec, tr, "SALDO", saldo);
		if (ha(tr, "M_CODICE"))
			scrivi(rec, tr, "M_CODICE", 1234);

		RecordV rv = new RecordV(rec.toString());
		// The chain is driven by the type letter read back from the record, not by the parameter.
		List<SezF24> sez = catena(rv.getTipoMod().charAt(0), rv.getSezioniTutte());
		assertEquals(ordine.length(), sez.size());
		for (int j = 0; j < sez.size(); j++) {
			SezF24 z = sez.get(j);
			String s = ordine.substring(j, j + 1);
			assertTrue(z.isOK(), tr + s);
			assertEquals(s.charAt(0), z.getTipoSezione());
			int n = 0;
			// The row count is found by probing R1_C1, R2_C1 and so on until a code is missing
			// from the layout.
			while (ha(tr, s + "_R" + (n + 1) + "_C1"))
				n++;
			assertEquals(n, z.getNRows(), tr + s);
			for (int r = 1; r <= n; r++) {
				RigaF24 riga = z.getRighe().elementAt(r - 1);
				assertEquals(campo(rec, tr, s + "_R" + r + "_C" + colDebito(tr, s)), riga.getDebito(), tr + s + r);
				// Sections without a credit total are expected to report fifteen zeros as credit.
				assertEquals(ha(tr, s + "_TO_CR") ? campo(rec, tr, s + "_R" + r + "_C" + (colDebito(tr, s) + 1))
						: "000000000000000", riga.getCredito(), tr + s + r);
			}
			// Debit total, balance and sign are compared as one string so any shifted field shows
			// in a single message.
			assertEquals(campo(rec, tr, s + "_TO_DE") + campo(rec, tr, s + "_TO_SA") + "P",
					z.getTotaleDebito() + z.getSaldo() + z.getSegnoSaldo(), tr + s);
			assertTrue(z.isTotDebOK() && z.isTotCredOK() && z.isSaldoOK() && z.isSegnoOK(), tr + s);
		}
		SezF24 ultima = sez.get(sez.size() - 1);
		// The last section must consume the record exactly up to the FILLER2 field.
		assertEquals(StruttureF24.getStrField(tr, "FILLER2").getLunghezza(), ultima.getResto().length());
		if (ultima instanceof SezioneAltri)
			assertEquals("1234", ((RigaAltri) ultima.getRighe().elementAt(0)).getCodEnte());
		assertEquals(saldo, Long.parseLong(rv.getSaldoFinale()));

		// Cutting the record by one character shortens what the first section receives, and it
		// must report itself as not OK.
		assertFalse(catena(tipo, new RecordV(rec.substring(0, 1897)).getSezioniTutte()).get(0).isOK());
	}

	private static List<SezF24> catena(char tipo, String tutte) {
		List<SezF24> l = new ArrayList<SezF24>();
		// Type 8 holds only the IVA section.
		if (tipo == '8') {
			l.add(new SezioneIVA(tutte));
			return l;
		}
		l.add(new SezioneErario(tipo, tutte));
		l.add(new SezioneInps(l.get(0).getResto()));
		l.add(new SezioneRegioni(l.get(1).getResto()));
		l.add(new SezioneEnti(l.get(2).getResto(), tipo));
		// Types 9 and B end with Accise after Enti; the other types end with Inail and then Altri.
		if (tipo == '9' || tipo == 'B') {
			l.add(new SezioneAccise(tipo, l.get(3).getResto()));
		} else {
			l.add(new SezioneInail(l.get(3).getResto()));
			l.add(new SezioneAltri(l.get(4).getResto()));
		}
		return l;
	}

	// Colonna del debito: la penultima, o l'ultima nelle sezioni senza credito (Accise, IVA)
	private static int colDebito(String tr, String s) {
		// k ends at the number of first-row columns; with C1 to C5 and a credit total the debit is
		// C4, without one it is C5.
		int k = 1;
		while (ha(tr, s + "_R1_C" + (k + 1)))
			k++;
		return ha(tr, s + "_TO_CR") ? k - 1 : k;
	}

	private static boolean ha(String tr, String codice) {
		try {
			// An unknown code makes getStrField throw CtrlSysException, which is taken as absence
			// of the field.
			return StruttureF24.getStrField(tr, codice) != null;
		} catch (CtrlSysException e) {
			return false;
		}
	}

	private static long scrivi(StringBuilder rec, String tr, String codice, long valore) throws CtrlSysException {
		StrField f = StruttureF24.getStrField(tr, codice);
		// "%0Nd" pads to the field width; for a width of 15, 2030 becomes "000000000002030". The
		// value is returned so callers can add it to their totals.
		rec.replace(f.getInizio(), f.getInizio() + f.getLunghezza(), String.format("%0" + f.getLunghezza() + "d", valore));
		return valore;
	}

	private static String campo(StringBuilder rec, String tr, String codice) throws CtrlSysException {
		StrField f = StruttureF24.getStrField(tr, codice);
		return rec.substring(f.getInizio(), f.getInizio() + f.getLunghezza());
	}
}
