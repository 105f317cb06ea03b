import java.lang.reflect.Method;
import java.util.Arrays;

import zallavo.BQJCB102.generale.GestoreClasse;

// La parte del programma ospite: chiede a GestoreClasse quale classe svolge la funzione, ne esegue
// il main con gli argomenti e, per il controllo (C), legge l'esito come fa l'ospite.
public class Ospite {
	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.out.println("Uso: Ospite <C|D|V> <argomenti della funzione>");
			return;
		}
		// "F24A0" is the same supply code fixed in record A; args[0] selects the function.
		GestoreClasse gestore = new GestoreClasse("F24A0", args[0]);
		System.out.println("Funzione " + args[0] + ": classe '" + gestore.getOwner() + "', lunghezza record " + gestore.getLunghezza());
		if (gestore.getOwner().length() == 0) {
			return;
		}
		Class<?> owner = Class.forName(gestore.getOwner());
		Method main = owner.getMethod("main", String[].class);
		// Cast to Object so the array is passed as the single String[] argument and not spread as
		// varargs.
		main.invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
		if (args[0].startsWith("C")) {
			// These are static getters, invoked with a null target; only the C functions are
			// queried.
			System.out.println("Esito: " + owner.getMethod("getEsito").invoke(null));
			System.out.println("Eccezione: " + owner.getMethod("getMainException").invoke(null));
			System.out.println("Riepilogo:");
			System.out.println(owner.getMethod("restituisciRiepilogo").invoke(null));
		}
	}
}
