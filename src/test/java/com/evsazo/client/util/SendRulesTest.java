/*
 * Checks the client-side send rules: each broken address rule maps to its own error code, and the
 * page checker's sheet limit varies with envelope and pages per sheet.
 */
package com.evsazo.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SendRulesTest {

	/**
	 * Returns null for an accepted block, otherwise the checker's error code.
	 */
	static String check(String address) {
		AddressBlockChecker checker = new AddressBlockChecker(address);
		return checker.isAddressBlockOk() ? null : checker.getErrorCode();
	}

	@Test
	void addressBlocksBreakingARuleAreRefused() {
		assertNull(check("M. Jean Dupont\n12 rue des Lilas\n75011 PARIS"));
		assertEquals(AddressBlockChecker.ADDRESS_EMPTY_BLOCK, check(""));
		// Eight lines exceed the allowed line count.
		assertEquals(AddressBlockChecker.ADDRESS_LINE_NUMBERS_OVERFLOW, check("1\n2\n3\n4\n5\n6\n7\n75011 PARIS"));
		// The overlong first line breaks the character limit.
		assertEquals(AddressBlockChecker.ADDRESS_CHARS_NUMBERS_OVERFLOW,
				check("M. Jean Dupont de la Grande Maison Blanche Haute\n75011 PARIS"));
		assertEquals(AddressBlockChecker.ADDRESS_FORBIDEN_CHAR_DETECTED, check("M. Jean Dupont \u20ac\n75011 PARIS"));
		// The last line, "France", holds no zip code.
		assertEquals(AddressBlockChecker.ADDRESS_NO_ZIP_CODE_ON_LAST_LINE, check("M. Jean Dupont\n75011 PARIS\nFrance"));
	}

	@Test
	void pagesMustFitTheEnvelope() {
		// C6 envelopes, single or double window: 5 sheets
		assertTrue(new PagesNumberChecker(5, 1, 1).isPagesNumberOk());
		// The arguments read as page count, pages per sheet and envelope id.
		assertFalse(new PagesNumberChecker(6, 1, 2).isPagesNumberOk());
		// recto-verso: two pages a sheet
		assertTrue(new PagesNumberChecker(10, 2, 1).isPagesNumberOk());
		// 11 pages at two a sheet make 6 sheets, one over the C6 limit of 5.
		assertFalse(new PagesNumberChecker(11, 2, 1).isPagesNumberOk());
		// C4 envelope: 40 sheets
		assertTrue(new PagesNumberChecker(40, 1, 3).isPagesNumberOk());
		// 81 pages at two a sheet make 41 sheets, over the C4 limit of 40.
		assertFalse(new PagesNumberChecker(81, 2, 3).isPagesNumberOk());
		// no page count, or an envelope id that is not one (the sender's x10 code)
		assertFalse(new PagesNumberChecker(-1, 1, 1).isPagesNumberOk());
		PagesNumberChecker unknown = new PagesNumberChecker(1, 1, 10);
		assertFalse(unknown.isPagesNumberOk());
		assertTrue(unknown.getErrorMessage().contains("enveloppe"));
	}
}
