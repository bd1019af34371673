/*
 * Checks the listing and lookup helpers of CenterUtil, CustomerUtil, InvoiceUtil, AdminUtil,
 * BillTypeUtil and JobIdGenerator against rows inserted on one connection. The database is shared
 * with other tests and is never emptied, so most assertions test relative order, filter by the new
 * centers or use lower bounds instead of exact full lists. The bill types come from the schema, so
 * they are checked exactly.
 */
package com.evsazo.database.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evsazo.database.Admin;
import com.evsazo.database.BillType;
import com.evsazo.database.Center;
import com.evsazo.database.Customer;
import com.evsazo.database.PartnerAssign;
import com.evsazo.database.TestDatabase;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ListingUtilTest {

	/**
	 * Only the id, name and reference are set; the other center fields stay at their defaults.
	 */
	static Center center(Connection connection, String name, String refClient) throws Exception {
		Center center = new Center();
		center.setIdCenter(Center.getNextId(connection));
		center.setName(name);
		center.setRefClient(refClient);
		center.add(connection);
		return center;
	}

	static Customer customer(Connection connection, Center center, String login, boolean admin) throws Exception {
		Customer customer = new Customer();
		customer.setIdCustomer(Customer.getNextId(connection));
		customer.setLogin(login);
		customer.setIdCenter(center.getIdCenter());
		customer.setIsAdmin(admin);
		customer.add(connection);
		return customer;
	}

	static List<Integer> centerIds(List<Center> centers) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Center c : centers) ids.add(c.getIdCenter());
		return ids;
	}

	@Test
	void listingsAnswerFromTheRows() throws Exception {
		try (Connection connection = TestDatabase.connect()) {
			Center zeta = center(connection, "zz Zeta", "0100041");
			// Alpha is inserted after zeta and so has the higher id, but its name sorts first. The
			// order check below therefore shows that getCenters sorts by name, not by id.
			Center alpha = center(connection, "aa Alpha", "41");
			customer(connection, alpha, "alpha_b", false);
			// The admin is inserted second but has the smaller login, so the ordered customer list
			// below must put it first.
			Customer admin = customer(connection, alpha, "alpha_a", true);

			List<Integer> all = centerIds(CenterUtil.getCenters(connection));
			assertTrue(all.indexOf(alpha.getIdCenter()) < all.indexOf(zeta.getIdCenter()));
			assertEquals(1, CenterUtil.getNbAdminForCenter(connection, alpha.getIdCenter()));
			assertEquals(admin.getIdCustomer(), CenterUtil.getAdminForCenter(connection, alpha.getIdCenter()).getIdCustomer());
			// The newest center's ref "41" gives 42, under 10000 so 100042, prefixed with 0
			assertEquals("0100042", CenterUtil.getNextRefClient(connection));
			List<Customer> customers = CustomerUtil.getCustomerByCenter(connection, alpha.getIdCenter());
			assertEquals("alpha_a", customers.get(0).getLogin());
			assertEquals("alpha_b", customers.get(1).getLogin());
			// A lower bound only, because customers from other tests are also in the database.
			assertTrue(CustomerUtil.getCustomers(connection).size() >= 2);

			PartnerAssign assign = new PartnerAssign();
			assign.setLogin("partner_1");
			assign.setIdCenter(zeta.getIdCenter());
			assign.add(connection);
			// Exactly one center is linked to partner_1, the zeta center.
			assertEquals(List.of(zeta.getIdCenter()), centerIds(CenterUtil.getCentersByPartner(connection, "partner_1")));

			InvoiceUtil.generateInvoice(connection, alpha.getIdCenter());
			assertEquals(1, InvoiceUtil.getInvoicesByCenter(connection, alpha.getIdCenter()).size());
			CenterUtil.deleteCenter(connection, alpha.getIdCenter());
			// Deleting the center also removes its customers and its invoices, including the
			// invoice generated just above.
			assertEquals(0, CustomerUtil.getCustomerByCenter(connection, alpha.getIdCenter()).size());
			assertEquals(0, InvoiceUtil.getInvoicesByCenter(connection, alpha.getIdCenter()).size());

			// Inserted in reverse order, so the check below shows that listAdmin sorts by login.
			for (String login : new String[] { "root_b", "root_a" }) {
				Admin a = new Admin();
				a.setLogin(login);
				a.add(connection);
			}
			List<String> admins = new ArrayList<String>();
			for (Admin a : AdminUtil.listAdmin(connection)) admins.add(a.getLogin());
			// The check that the index is at least 0 is needed because a missing root_a would give
			// -1, which is less than any index and would pass the first comparison.
			assertTrue(admins.indexOf("root_a") < admins.indexOf("root_b") && admins.indexOf("root_a") >= 0);

			List<Integer> billTypes = new ArrayList<Integer>();
			for (BillType b : BillTypeUtil.getBillTypes(connection)) billTypes.add(b.getIdBillType());
			// The schema holds exactly these bill types, listed in this order.
			assertEquals(List.of(1, 2, 7), billTypes);

			int next = new JobIdGenerator(connection).generate();
			// The instance and the static generator draw from the same sequence, so the next value
			// is one more.
			assertEquals(next + 1, JobIdGenerator.staticSyncGenerate(connection));
			// Generated ids stay above every job id already in the table.
			assertTrue(next > JobIdGenerator.staticSyncGetMaxJobId(connection));
		}
	}
}
