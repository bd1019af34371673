/*
 * Computes one job's invoice amounts from database lookups: intializeData reads the page prices,
 * print type and postage price through the connection and stores the results, which the getters
 * return, all zero before that call.
 */
package com.evsazo.server.tools;

import com.evsazo.database.Job;
import com.evsazo.database.PostagePrice;
import com.evsazo.database.Price;
import com.evsazo.database.PrintType;
import com.evsazo.database.util.BillUtil;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The amounts of one job, computed as BillUtil.calculateJobCost adds them to the invoice: the
 * price before tax after the discount, its VAT, and the postage.
 */
public class JobBillDetail {

	private final Job job;
	private double ht;
	private double vat;
	private double postage;

	public JobBillDetail(Job job) {
		this.job = job;
	}

	/**
	 * @param discount the discount, in percent
	 */
	public void intializeData(Connection connection, double discount) throws SQLException {
		int nb_pages = job.getNbPages();
		int id_envelope = job.getIdEnvelope();
		// An envelope id of 10 or more is cut to its tens, e.g. 23 gives 2, for both the price and
		// postage lookups.
		if (id_envelope >= 10) id_envelope /= 10;

		Price priceData = new Price();
		priceData.setIdEnveloppe(id_envelope);
		priceData.setIdPrintColor(job.getIdPrintColor());
		priceData.read(connection);
		ht = Double.parseDouble(priceData.getPriceP1());
		// The first page costs P1 and each further page P2: 3 pages give P1 + 2 × P2.
		if (nb_pages > 1) {
			ht += (nb_pages - 1) * Double.parseDouble(priceData.getPriceP2());
		}
		ht -= ht * (discount / 100.0);

		// VAT is taken on the discounted price.
		vat = ht * (InvoiceGen.VAT_RATE / 100.0);

		PrintType printType = new PrintType();
		printType.setIdPrintType(job.getIdPrintType());
		printType.read(connection);
		int nb_sheets = nb_pages;
		// Any type but recto puts two pages on a sheet, rounded up: 5 pages give 3 sheets.
		if (!printType.getLabel().equalsIgnoreCase("recto")) {
			nb_sheets = (nb_sheets + 1) / 2;
		}
		PostagePrice postagePrice = new PostagePrice();
		postagePrice.setIdEnvelope(id_envelope);
		postagePrice.setIdPostage(job.getIdPostage());
		postagePrice.read(connection);
		postage = BillUtil.getPostage(nb_sheets, postagePrice);
	}

	public double getHt() {
		return ht;
	}

	public double getVat() {
		return vat;
	}

	public double getPostage() {
		return postage;
	}
}
