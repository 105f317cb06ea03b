/*
 * Maps a model code and a function code to a record length and an owner class name. The results
 * are kept in static fields, so every instance reads whatever the most recent constructor or
 * setter stored. The constructor is the only place the mapping is applied; callers read the result
 * through the getters afterwards.
 */
package zallavo.BQJCB102.generale;

import zallavo.BQJCB102.main.CtrlFile;

public class GestoreClasse {

	private static int lunghezza;
	private static String owner;
	
	public int getLunghezza() {
		return lunghezza;
	}

	public String getOwner() {
		return owner;
	}

	public void setLunghezza(int newLunghezza) {
		lunghezza = newLunghezza;
	}

	public void setOwner(String newOwner) {
		owner = newOwner;
	}

	public GestoreClasse(String TipoModello, String TipoFunzione) {

		try {
			// Reset first so that an unmatched model or function, or an exception below, leaves
			// length 0 and an empty owner instead of an earlier instance's values.
			setLunghezza(0);
			setOwner("");
			if (TipoModello != null && TipoModello.trim().length() == 5) {
				if (TipoModello.equals("F24A0") && TipoFunzione != null) {
					// Only the first character picks the branch; an empty function string throws
					// here, the catch prints it and the reset values stay.
					switch (TipoFunzione.charAt(0)) {
						case 'C' : {
							setLunghezza(CtrlFile.lRecF24);
							setOwner("zallavo.BQJCB102.main.CtrlFile");
							break;
						}
						case 'D' : {
							setLunghezza(MakeDgn.lRecDgn);
							setOwner("zallavo.BQJCB102.generale.MakeDgn");
							break;
						}
						case 'A' : {
							break;
						}
						case 'R' : {
							// For 'R' the second character is read, so a one-character "R" throws
							// and ends in the catch.
							switch (TipoFunzione.charAt(1)) {
								case 'E' : {
									break;
								}
								case 'F' : {
									break;
								}
								case 'I' : {
									break;
								}
								case 'R' : {
//									rettifica
									break;
								}
								default : {
//									errore
									System.out.println("GestoreClasse: TipoFunzione '" + TipoFunzione + "' non gestita.");
									break;
								}
							}
							break;
						}
						case 'M' : {
							break;
						}
						case 'V' : {
							setLunghezza(82);
							setOwner("zallavo.BQJCB102.utility.F24Printer");
							break;
						}
						default : {
//							errore
							System.out.println("GestoreClasse: TipoFunzione '" + TipoFunzione + "' non gestita.");
							break;
						}
					}
				}
			}
		}
		catch (Throwable e) {
			System.out.println("GestoreClasse: " + e);
		}
		return;
	}
}
