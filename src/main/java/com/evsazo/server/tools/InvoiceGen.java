package com.evsazo.server.tools;

/**
 * Invoice settings.
 */
public class InvoiceGen {

	/** VAT rate, in percent */
	public static double VAT_RATE = 20.0;
}
