/*
 * STAND-IN for com.pa.html.CTextVar, a named text variable of a com.pa.template.CTemplate (an
 * outside library that no registry serves). Only the member BillUtil calls, and the value the
 * template prints.
 */
package com.pa.html;

public class CTextVar {

	private String value = null;

	public void SetValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
