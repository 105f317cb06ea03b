package zallavo.BQJCB102.main;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import talvalix.BQJAA000.models.StrField;
import talvalix.BQJAA000.models.StruttureF24;
import zallavo.BQJCB102.strutture.StrErroreF24;

/** File F24 di examples/ per i test: varianti del file corretto e controllo con CtrlFile.main. */
public class CampioniF24 {

	/**
	 * Single-byte charset: one char per byte, so substring offsets match the tracciato positions.
	 */
	public static final Charset CP1252 = Charset.forName("windows-1252");

	public static String campione(String nome) {
		// Relative path, resolved against the working directory of the test run.
		return Path.of("examples", nome).toString();
	}

	/**
	 * Copia del file corretto in dir con i campi riscritti nelle posizioni del tracciato; ogni
	 * modifica e' "record;tracciato;campo;valore" (record 0 = A, 1 = M1, 2 = V1, 3 = M2, 4 = V2, 5 = Z).
	 */
	public static String variante(Path dir, String... modifiche) throws Exception {
		String[] rec = Files.readString(Path.of(campione("F24_corretto.txt")), CP1252).split("\r\n");
		for (String m : modifiche) {
			// The -1 limit keeps an empty value, which blanks the whole field with padding.
			String[] p = m.split(";", -1);
			int n = Integer.parseInt(p[0]);
			StrField f = StruttureF24.getStrField(p[1], p[2]);
			boolean nu = f.getTipologia().equals("NU");
			// NU fields are zero-padded on the left, others blank-padded on the right. Length 5
			// and "3" give "00003". A value longer than the field makes repeat throw.
			String pad = (nu ? "0" : " ").repeat(f.getLunghezza() - p[3].length());
			rec[n] = rec[n].substring(0, f.getInizio()) + (nu ? pad + p[3] : p[3] + pad)
					+ rec[n].substring(f.getInizio() + f.getLunghezza());
		}
		Path file = dir.resolve("variante.txt");
		Files.writeString(file, String.join("\r\n", rec) + "\r\n", CP1252);
		return file.toString();
	}

	/**
	 * CtrlFile.main con gli argomenti dati; i messaggi non informativi come "E5 V3.E_R1_C1 0/1"
	 * (tipo e codice, tracciato e campo, pagamento/riga). L'autentica resta impostata da una
	 * esecuzione all'altra (stato statico, una esecuzione per JVM): qui si azzera prima.
	 */
	public static List<String> controlla(String... args) {
		CtrlFile.setAutentica(false);
		CtrlFile.main(args);
		// Informational messages ('I') are dropped, so callers compare only errors and warnings.
		return CtrlFile._vErrori.stream().filter(e -> e.getTipo() != 'I')
				.map(CampioniF24::sigla).collect(Collectors.toList());
	}

	private static String sigla(StrErroreF24 e) {
		// The third '#'-separated part of toCodeString is the tracciato, e.g. "V3" in "E5
		// V3.E_R1_C1 0/1".
		return "" + e.getTipo() + e.getCodice() + " " + e.toCodeString().split("#")[2] + "." + e.getFieldName()
				+ " " + e.getProgPagam() + "/" + e.getProgRiga();
	}
}
