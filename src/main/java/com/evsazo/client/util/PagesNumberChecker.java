package com.evsazo.client.util;

/**
 * Checks that a letter's page count fits its envelope: a sheet holds one page printed recto
 * (print type 1) or two printed recto-verso (print type 2); a C6 envelope (ids 1 and 2, single
 * or double window) takes at most 5 sheets, a C4 envelope (id 3) at most 40.
 */
public class PagesNumberChecker {

	public static final int MAX_SHEETS_C6 = 5;
	public static final int MAX_SHEETS_C4 = 40;

	private boolean pagesNumberOk = true;
	private String errorMessage = null;

	public PagesNumberChecker(int nbPages, int idPrintType, int idEnvelope) {
		// Zero or a negative count means it could not be read.
		if (nbPages < 1) {
			fail("Le nombre de pages du courrier n'a pas pu être déterminé.");
			return;
		}
		// Only type 2 is counted two pages per sheet: 7 pages recto-verso give (7 + 1) / 2 = 4
		// sheets.
		int nbSheets = idPrintType == 2 ? (nbPages + 1) / 2 : nbPages;
		int maxSheets;
		String envelope;
		if (idEnvelope == 1 || idEnvelope == 2) {
			maxSheets = MAX_SHEETS_C6;
			envelope = "C6";
		} else if (idEnvelope == 3) {
			maxSheets = MAX_SHEETS_C4;
			envelope = "C4";
		} else {
			fail("Type d'enveloppe inconnu : " + idEnvelope + ".");
			return;
		}
		// Exactly the maximum is accepted.
		if (nbSheets > maxSheets) {
			fail("Le courrier de " + nbPages + " page(s) demande " + nbSheets + " feuille(s) : une enveloppe " + envelope
					+ " en contient au plus " + maxSheets + ".");
		}
	}

	private void fail(String message) {
		pagesNumberOk = false;
		errorMessage = message;
	}

	public boolean isPagesNumberOk() {
		return pagesNumberOk;
	}

	/** @return the reason of the refusal, null when the page count is accepted */
	public String getErrorMessage() {
		return errorMessage;
	}
}
