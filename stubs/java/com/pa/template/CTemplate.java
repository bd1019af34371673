/*
 * STAND-IN for the HTML template engine com.pa.template.CTemplate, an outside library that no
 * registry serves. Only the members BillUtil calls. A template is an HTML file whose named text
 * variables are written {{NAME}}; Print writes the HTML with each variable replaced by its value,
 * HTML-escaped, and an unset variable by nothing.
 */
package com.pa.template;

import com.pa.html.CTextVar;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringEscapeUtils;

public class CTemplate {

	private static final Pattern VARIABLE = Pattern.compile("\\{\\{([A-Za-z0-9_]+)\\}\\}");

	private final String html;
	private final Map<String, CTextVar> variables = new LinkedHashMap<String, CTextVar>();
	private String baseHref = null;

	public CTemplate(String filePath) throws IOException {
		html = FileUtils.readFileToString(new File(filePath), Charset.defaultCharset());
		Matcher m = VARIABLE.matcher(html);
		while (m.find()) {
			variables.put(m.group(1), new CTextVar());
		}
	}

	/**
	 * @param href the base URL of the page's links, written as a base element; null for none
	 */
	public void SetBaseHref(String href) {
		baseHref = href;
	}

	/**
	 * @return the named variable of the template
	 */
	public Object GetComponent(String name) {
		CTextVar variable = variables.get(name);
		if (variable == null) {
			throw new IllegalArgumentException("No variable " + name + " in the template");
		}
		return variable;
	}

	public void Print(OutputStream out) throws IOException {
		Matcher m = VARIABLE.matcher(html);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String value = variables.get(m.group(1)).getValue();
			m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : StringEscapeUtils.escapeHtml(value)));
		}
		m.appendTail(sb);
		String page = sb.toString();
		if (baseHref != null) {
			page = page.replaceFirst("(?i)<head>", Matcher.quoteReplacement("<head><base href=\"" + StringEscapeUtils.escapeHtml(baseHref) + "\">"));
		}
		out.write(page.getBytes(Charset.defaultCharset()));
		out.flush();
	}
}
