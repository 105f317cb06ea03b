/*
 * Builds a minimal file of A, M, V and Z records, then authenticates it and checks the marker:
 * valid right after authentication, invalid after a single byte is changed, and gone after
 * removal.
 */
package zallavo.BQJCB102.utility;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Marcatore di autenticazione (CRC a 1712 del record A) su cui poggia il terzo argomento di CtrlFile.
class CheckAuthTest {

	@TempDir
	Path dir;

	@Test
	void autenticaAlterazioneERimozione() throws Exception {
		Path file = dir.resolve("f24.txt");
		StringBuilder sb = new StringBuilder();
		for (char tipo : new char[] { 'A', 'M', 'V', 'Z' }) {
			// Each record is 1898 characters plus CRLF, which makes 1900 bytes per line.
			char[] rec = new char[1898];
			Arrays.fill(rec, ' ');
			rec[0] = tipo;
			sb.append(rec).append("\r\n");
		}
		Files.writeString(file, sb.toString());
		String nome = file.toString();

		assertTrue(CheckAuth.makeAutentica(nome, false, CheckAuth.ApplicationSource.CONTROLLI, "010203", "01012026"));
		assertTrue(CheckAuth.isAutenticato(nome));

		try (RandomAccessFile raf = new RandomAccessFile(nome, "rw")) {
			// Byte 3000 falls inside the second record (bytes 1900 to 3799), so the authenticated
			// content changes after the marker was written.
			raf.seek(3000);
			raf.writeBytes("X");
		}
		assertFalse(CheckAuth.isAutenticato(nome));

		// The file is authenticated again so that removal is tested on a valid marker.
		assertTrue(CheckAuth.makeAutentica(nome, false, CheckAuth.ApplicationSource.CONTROLLI, "010203", "01012026"));
		assertTrue(CheckAuth.removeAutentica(nome));
		assertFalse(CheckAuth.isAutenticato(nome));
	}
}
