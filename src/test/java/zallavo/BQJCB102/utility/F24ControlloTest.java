/*
 * Each parameterized case applies one field change to the correct sample through variante, runs
 * the checker, and compares the messages it reports. Each modification names the record index,
 * layout, field and new value. The expected list is split on "|" and must match the reported list
 * in content and order.
 */
package zallavo.BQJCB102.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static zallavo.BQJCB102.main.CampioniF24.controlla;
import static zallavo.BQJCB102.main.CampioniF24.variante;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

// Regole del controllo su varianti del file corretto, per tipo record: un campo cambiato, i
// messaggi attesi (senza gli avvisi W1 sulla data gia' passata).
class F24ControlloTest {

	@TempDir
	Path dir;

	/**
	 * W1 warnings are dropped here, since the sample's payment dates are already past and they
	 * would appear in every run.
	 */
	private List<String> errori(String... modifiche) throws Exception {
		return controlla(variante(dir, modifiche), dir.resolve("v.dgn").toString()).stream()
				.filter(s -> !s.startsWith("W1 ")).collect(Collectors.toList());
	}

	// A e Z: un errore bloccante ferma il controllo prima dei pagamenti.
	@ParameterizedTest
	@CsvSource({ "0;AI;FORN_TIPO;15, E5 AI.FORN_TIPO 0/0", "0;AI;FORN_CF;08123456784, E2 AI.FORN_CF 0/0",
			"5;Z0;N_REC_V;3, E5 Z0.N_REC_V 0/0" })
	void testataECoda(String modifica, String attesi) throws Exception {
		// Record 0 is A and record 5 is Z; exactly one message is expected.
		assertEquals(List.of(attesi), errori(modifica));
	}

	@ParameterizedTest
	@CsvSource({ "1;MI;CONTR_NOME;MARCO, E7 MI.CONTR_CF 1/0",
			"1;MI;VERS_PROV_NASC;XX, E5 MI.VERS_PROV_NASC 1/0",
			"1;MI;INTESTATARIO_IBAN;IT65X1234503200000000123456, E2 MI.INTESTATARIO_IBAN 1/0|E5 MI.INTESTATARIO_IBAN 2/0",
			"1;MI;DT_VERSAMENTO;21-04-2025, E5 MI.DT_VERSAMENTO 1/0|E5 V3.DT_VERSAMENTO 1/0" })
	void pagamento(String modifica, String attesi) throws Exception {
		assertEquals(Arrays.asList(attesi.split("\\|")), errori(modifica));
	}

	@ParameterizedTest
	@CsvSource({ "2;V3;E_SG_SA;N, E5 V3.E_SG_SA 1/0",
			"2;V3;SALDO;1, E5 V3.SALDO 1/0|E5 MI.DISPLAY_SALDO_TOT 1/0",
			"2;V3;N_R1_C1;99999, E5 VA.N_R1_C1 0/1", "4;VB;A_R1_C2;XX, E5 VB.A_R1_C2 0/1" })
	void modello(String modifica, String attesi) throws Exception {
		assertEquals(Arrays.asList(attesi.split("\\|")), errori(modifica));
	}
}
