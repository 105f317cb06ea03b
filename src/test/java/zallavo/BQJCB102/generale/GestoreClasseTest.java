/*
 * Asks GestoreClasse which class serves function "C" for layout "F24A0" and runs that class's main
 * reflectively on the sample correct file. The outcome is then read through the same class's
 * static getters, so the check, the outcome and the summary share static state. An unknown
 * function yields an empty class name.
 */
package zallavo.BQJCB102.generale;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zallavo.BQJCB102.main.CampioniF24;
import zallavo.BQJCB102.main.CtrlFile;

// La parte dell'ospite: la classe indicata da GestoreClasse per la funzione C controlla il file.
class GestoreClasseTest {

	@TempDir
	Path dir;

	@Test
	void controlloTramiteLaClasseIndicata() throws Exception {
		GestoreClasse gestore = new GestoreClasse("F24A0", "C");
		// Each record of this layout is 1900 characters long.
		assertEquals(1900, gestore.getLunghezza());
		Class<?> owner = Class.forName(gestore.getOwner());
		Method main = owner.getMethod("main", String[].class);
		// The authentication flag is static and persists across runs, so it is cleared before main
		// is invoked.
		CtrlFile.setAutentica(false);
		// The cast to Object passes the array as main's single argument instead of spreading it as
		// the varargs of invoke.
		main.invoke(null, (Object) new String[] {CampioniF24.campione("F24_corretto.txt"), dir.resolve("c.dgn").toString()});

		assertEquals(CtrlFile.esitoOK, owner.getMethod("getEsito").invoke(null));
		assertEquals("", owner.getMethod("getMainException").invoke(null));
		assertTrue(((String) owner.getMethod("restituisciRiepilogo").invoke(null)).contains("risulta formalmente corretto"));
	}

	@Test
	void funzioneSconosciutaSenzaClasse() {
		// For function "X" no class is found and the owner is the empty string.
		assertEquals("", new GestoreClasse("F24A0", "X").getOwner());
	}
}
