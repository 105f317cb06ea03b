/*
 * Checks the application context in headless mode: initialization under a temporary directory, a
 * persistent property written to the settings file and read back, and the icon returned for a
 * missing resource. The static block, the @BeforeAll redirect of java.io.tmpdir and the @AfterAll
 * restore run in that order. Because of that order, the settings file lands in the test's own
 * directory and later test classes see the usual temporary path again.
 */
package talvalix.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.MediaTracker;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Impostazioni persistenti e icone del contesto applicativo (senza schermo).
class ContextTest {
	static {
		// Set in the static initializer so it takes effect before any AWT class is loaded by the
		// tests.
		System.setProperty("java.awt.headless", "true");
	}

	@TempDir
	static Path dir;
	/**
	 * Captured when the class loads, before inizializza overwrites the property, so ripristina can
	 * put the original value back.
	 */
	static String tmpDir = System.getProperty("java.io.tmpdir");

	@BeforeAll
	static void inizializza() {
		// Il file delle impostazioni sta nella cartella temporanea: qui in quella del test.
		System.setProperty("java.io.tmpdir", dir.toString());
		Context.initialize("Prova", "Applicazione di prova", "1.0", new Date(), "Talvalix\\Prova");
	}

	@AfterAll
	static void ripristina() {
		System.setProperty("java.io.tmpdir", tmpDir);
	}

	@Test
	void proprietaPersistenteNelFileImpostazioni() throws Exception {
		Context.setPersistentProperty("Prova", "ultimoFile", "f24.txt");
		Properties p = new Properties();
		try (InputStream in = Files.newInputStream(dir.resolve("ApplicazioniTalvalix.cfg"))) {
			p.load(in);
		}
		// Stored keys carry the application name as a prefix, so the property "ultimoFile" of
		// "Prova" is saved as "Prova.ultimoFile".
		assertEquals("f24.txt", p.getProperty("Prova.ultimoFile"));
		assertEquals("1.0", p.getProperty("Prova.version"));
		assertEquals("TRUE", p.getProperty("Prova.installed"));
		assertEquals(Context.getRootPath(), p.getProperty("Prova.path"));
		assertEquals("f24.txt", Context.getPersistentProperty("Prova", "ultimoFile"));
	}

	@Test
	void iconaMancanteRicadeSuUnknown() throws Exception {
		// The resource does not exist, so the icon must be the fallback: it is fully loaded and as
		// wide as unknown.png.
		ImageIcon icon = Context.getIcon("talvalix/utility/mancante.png");
		assertEquals(MediaTracker.COMPLETE, icon.getImageLoadStatus());
		assertEquals(ImageIO.read(Context.getResource("talvalix/utility/unknown.png")).getWidth(), icon.getIconWidth());
	}
}
