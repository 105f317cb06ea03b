/*
 * Wraps the JNA Windows registry calls behind plain int handles. Opening or creating a key stores
 * the native HKEY in a map under a new positive number; any other int, such as a predefined root,
 * is passed to Windows as a raw HKEY. Callers must open or create a key, use its handle, then call
 * RegCloseKey, which drops the map entry and closes the native key. Status comes back as Win32
 * error codes, alone or inside int arrays indexed by the constants below.
 */
package talvalix.utility;

import java.util.HashMap;
import java.util.Map;

import com.sun.jna.platform.win32.Advapi32;
import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.platform.win32.WinError;
import com.sun.jna.platform.win32.WinReg.HKEY;
import com.sun.jna.platform.win32.WinReg.HKEYByReference;
import com.sun.jna.ptr.IntByReference;

/**
 * Accesso al registro di Windows (solo sotto Windows). Gli handle sono interi: le radici predefinite
 * (HKEY_CLASSES_ROOT = Integer.MIN_VALUE, ...) e, per le chiavi aperte o create qui, numeri positivi
 * associati alla chiave nativa; 0 indica nessuna chiave.
 */
public class RegUtil {
	/**
	 * Access mask passed by RegCreateKeyEx, so created keys are opened with this mask.
	 */
	public static final int KEY_ALL_ACCESS = 0xF003F;

	// Posizioni nei vettori restituiti da RegOpenKey, RegCreateKeyEx e RegQueryInfoKey.
	public static final int NATIVE_HANDLE = 0;
	/**
	 * ERROR_CODE is index 1 in both the open/create arrays and the RegQueryInfoKey array;
	 * SUBKEYS_NUMBER shares index 0 with NATIVE_HANDLE.
	 */
	public static final int ERROR_CODE = 1;
	public static final int SUBKEYS_NUMBER = 0;
	public static final int VALUES_NUMBER = 2;

	/**
	 * Maps handles given out by registra to their native keys; every access holds the RegUtil
	 * class lock.
	 */
	private static final Map<Integer, HKEY> chiavi = new HashMap<Integer, HKEY>();
	/**
	 * Pre-incremented before use, so the first handle is 1 and 0 stays free to mean failure.
	 */
	private static int ultimoHandle = 0;

	/**
	 * An unregistered number is wrapped as a raw HKEY, which lets the predefined roots reach
	 * Windows unchanged.
	 */
	private static synchronized HKEY getKey(int handle) {
		HKEY key = chiavi.get(handle);
		return key != null ? key : new HKEY(handle);
	}

	/**
	 * On failure nothing is stored and the result is {0, rc}; the first successful open or create
	 * returns {1, ERROR_SUCCESS}.
	 */
	private static synchronized int[] registra(int rc, HKEYByReference key) {
		if (rc != WinError.ERROR_SUCCESS) {
			return new int[] {0, rc};
		}
		chiavi.put(++ultimoHandle, key.getValue());
		return new int[] {ultimoHandle, rc};
	}

	public static int[] RegOpenKey(int hKey, String subKey, int securityMask) {
		HKEYByReference key = new HKEYByReference();
		return registra(Advapi32.INSTANCE.RegOpenKeyEx(getKey(hKey), subKey, 0, securityMask, key), key);
	}

	public static int[] RegCreateKeyEx(int hKey, String subKey) {
		HKEYByReference key = new HKEYByReference();
		return registra(Advapi32.INSTANCE.RegCreateKeyEx(getKey(hKey), subKey, 0, null, 0, KEY_ALL_ACCESS, null, key, new IntByReference()), key);
	}

	/**
	 * Restituisce il valore stringa indicato ("" per quello di default), o null se assente o non leggibile.
	 */
	public static String RegQueryValueEx(int hKey, String valueName) {
		try {
			// Advapi32Util throws when the value is missing or unreadable; that becomes null here.
			return Advapi32Util.registryGetStringValue(getKey(hKey), valueName);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static int RegSetValueEx(int hKey, String valueName, String value) {
		try {
			// Failures come back as the Win32 error code instead of an exception.
			Advapi32Util.registrySetStringValue(getKey(hKey), valueName, value);
			return WinError.ERROR_SUCCESS;
		} catch (Win32Exception e) {
			return e.getErrorCode();
		}
	}

	public static int RegDeleteValue(int hKey, String valueName) {
		return Advapi32.INSTANCE.RegDeleteValue(getKey(hKey), valueName);
	}

	public static int RegDeleteKey(int hKey, String subKey) {
		return Advapi32.INSTANCE.RegDeleteKey(getKey(hKey), subKey);
	}

	public static int[] RegQueryInfoKey(int hKey) {
		IntByReference subKeys = new IntByReference();
		IntByReference values = new IntByReference();
		// Only the subkey and value counts are requested. If the call fails, both counts stay at
		// the IntByReference default of 0.
		int rc = Advapi32.INSTANCE.RegQueryInfoKey(getKey(hKey), null, null, null, subKeys, null, null, values, null, null, null, null);
		return new int[] {subKeys.getValue(), rc, values.getValue()};
	}

	public static int RegCloseKey(int hKey) {
		HKEY key;
		synchronized (RegUtil.class) {
			// The entry is removed under the lock before the native close, so closing the same
			// handle twice, or closing a root, returns ERROR_INVALID_HANDLE without another native
			// close.
			key = chiavi.remove(hKey);
		}
		return key == null ? WinError.ERROR_INVALID_HANDLE : Advapi32.INSTANCE.RegCloseKey(key);
	}
}
