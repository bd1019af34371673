/*
 * Prices printed and posted jobs and keeps a center's prepaid bill and its monthly invoice in step
 * with them. calculateJobCost is the core: it takes a per-page price, applies a percentage
 * discount, adds VAT and, depending on the active bill's type, postage, and it can add each part
 * to an invoice's running totals. sendJobAuthorized uses it as a dry run against the remaining
 * credit. billJob charges it inside a transaction, and refundJob reverses it. Low-credit alerts
 * and activation messages are rendered from templates and mailed over SMTP, and getNextId hands
 * out bill ids from a shared in-memory counter.
 */
package com.evsazo.database.util;

import com.pa.html.CTextVar;
import com.pa.template.CTemplate;
import com.selroto.mail.smtp.Mailer;
import com.selroto.mail.smtp.SMTPSession;
import com.selroto.utilx.StringMgr;
import com.evsazo.database.Bill;
import com.evsazo.database.BillType;
import com.evsazo.database.Center;
import com.evsazo.database.CreditType;
import com.evsazo.database.Customer;
import com.evsazo.database.Invoice;
import com.evsazo.database.Job;
import com.evsazo.database.Postage;
import com.evsazo.database.PostagePrice;
import com.evsazo.database.Price;
import com.evsazo.database.PrintType;
import com.evsazo.parms.Messages;
import com.evsazo.parms.ServerParms;
import com.evsazo.server.tools.InvoiceGen;
import com.evsazo.server.tools.JobBillDetail;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class BillUtil {
  /**
   * Shared by all callers of getNextId; 0 means not yet seeded, so the first call fills it from
   * MAX(id_bill), and after that it only grows.
   */
  private static int INCREMENTED_BILL_ID = 0;
  
  public static double REDUCTION_10_000 = 0.20;
  public static double REDUCTION_5_000 = 0.10;
  public static double REDUCTION_1_000 = 0.05;
  
  /**
   * Sheet-count thresholds read by getPostage; they are public and non-final, so changing them
   * alters every later postage calculation.
   */
  public static int LIMIT_SMALL = 6;
  public static int LIMIT_MEDIUM = 16;
  
  /**
   * Never returns null: when no active bill matches, the unread Bill is returned and callers such
   * as sendJobAuthorized test getIdBill() == -1. If several rows match, only the first is read.
   */
  public static Bill getActiveBillForCenter(Connection connection, int center_id) throws SQLException {
    Bill bill = new Bill();
    
    String sql = "SELECT id_bill FROM bill where id_center = ? AND is_active = ?";
    PreparedStatement preparedStatement = connection.prepareStatement(sql);
    int i = 1;
    preparedStatement.setInt(i++, center_id);
    preparedStatement.setBoolean(i++, true);
    ResultSet rs = preparedStatement.executeQuery();
    if (rs.next()) {
      int bill_id = rs.getInt(1);
      bill.setIdBill(bill_id);
      bill.read(connection);
    }
    rs.close();
    rs = null;
    preparedStatement.close();
    preparedStatement = null;
    
    return bill;
  }
  
  /**
   * Bill type id 2 passes without any credit check. Any other type needs a cost estimate strictly
   * below the remaining credit. Any exception, including an unparsable discount or credit string,
   * is printed and turns into false.
   */
  public static boolean sendJobAuthorized(Connection connection, int id_customer, int nb_pages, int id_print_color, int id_postage, int id_envelope, int id_print_type) {
    try {
      Customer customer = new Customer();
      customer.setIdCustomer(id_customer);
      customer.read(connection);
      
      Bill bill = getActiveBillForCenter(connection, customer.getIdCenter());
      if (bill.getIdBill() == -1) return false;
      BillType billType = new BillType();
      billType.setIdBillType(bill.getIdBillType());
      billType.read(connection);
      CreditType creditType = new CreditType();
      creditType.setIdCreditType(billType.getIdCreditType());
      creditType.read(connection);
      
      if (bill.getIdBillType() == 2) {
        return true;
      } else {
        // vérification du credit
        if (! creditType.getLabel().trim().equals("euros")) {
          // si c'est n'est pas un forfait de type euros,
          // on vérifie que le compte a un nombre de pages disponibles non nul
          if (bill.getBillCreditLeft().equals("0")) return false;
        }
        
        double discount = Double.parseDouble(bill.getDiscount());
        // invoice_id -1 keeps this a pure estimate with no invoice writes. Passing the center id
        // makes postage follow the same bill-type rule that billJob will later charge.
        double price = calculateJobCost(connection, nb_pages, id_print_color, id_postage, id_envelope, id_print_type, discount, -1, customer.getIdCenter());
        double credit_left = Double.parseDouble(bill.getBillCreditLeft());

        // The comparison is strict, so a credit of 10.0 against a price of 10.0 is refused.
        if (credit_left > price) return true; 
        return false;
      }
    }
    catch (Exception e) {
      e.printStackTrace(System.out);
      return false;
    }
  }
  
  /**
   * With an invoice id, the job's pre-VAT amount, VAT, postage and total are each added to that
   * invoice, and its job count goes up by one. The discount is a percentage, so 10 removes a tenth
   * before VAT.
   */
  public static double calculateJobCost(Connection connection, 
      int nb_pages, int id_print_color, int id_postage, int id_envelope, int id_print_type,
      double discount,
      int invoice_id,   // if -1, no invoice is updated
      int center_id     // if -1, the post price is always added to the total
  ) throws SQLException {
    
    // Envelope ids of 10 or more are cut by integer division before both price lookups, so 12
    // becomes 1 and 25 becomes 2.
    if (id_envelope >= 10) id_envelope /= 10;
   
    double price = 0;
    
    PrintType printType = new PrintType();
    printType.setIdPrintType(id_print_type);
    printType.read(connection);
    
    Invoice invoice = null;
    if (invoice_id != -1) {
      invoice = new Invoice();
      invoice.setIdInvoice(invoice_id);
      invoice.read(connection);
    }
 
    // Calculate ht price
    Price priceData = new Price();
    priceData.setIdEnveloppe(id_envelope);
    priceData.setIdPrintColor(id_print_color);
    priceData.read(connection);

    String p1 = priceData.getPriceP1();
    String p2 = priceData.getPriceP2();
    // The first page costs p1 and each further page costs p2. For example, p1 0.50, p2 0.10 and 5
    // pages give 0.50 + 4 × 0.10 = 0.90, while one page (or zero) gives just p1.
    price = Double.parseDouble(p1);
    if (nb_pages > 1) {
      int new_nb_pages = nb_pages - 1;
      price += new_nb_pages * Double.parseDouble(p2); 
    }
    
    // 0.90 with a discount of 10 becomes 0.81.
    price -= price * (discount / 100.0);
       
    // The invoice is written after each running total changes. All the writes use the same
    // connection, so under billJobInSqlTransaction they commit or roll back together.
    if (invoice != null) {
      double invoiceHT = Double.parseDouble(invoice.getInvoiceHt());
      invoiceHT += price;
      invoice.setInvoiceHt(Double.toString(invoiceHT));
      invoice.setNbJob(invoice.getNbJob() + 1);
      invoice.update(connection);
    }
    
    // Add the VAT
    double vat = price * (InvoiceGen.VAT_RATE / 100.0);
    price += vat;
    if (invoice != null) {
      double invoiceVAT = Double.parseDouble(invoice.getInvoiceVat());
      invoiceVAT += vat;
      invoice.setInvoiceVat(Double.toString(invoiceVAT));
      invoice.update(connection);
    }
       
    // Add postage
    Postage postage = new Postage();
    postage.setIdPostage(id_postage);
    postage.read(connection);
    PostagePrice postagePrice = new PostagePrice();
    postagePrice.setIdEnvelope(id_envelope);
    postagePrice.setIdPostage(id_postage);
    postagePrice.read(connection);

    // Sheets, not pages, choose the postage band. Any print type other than recto (compared
    // case-insensitively) puts two pages on a sheet and rounds an odd count up, so 7 pages give 4
    // sheets and 6 pages give 3.
    int nb_sheets = nb_pages;
    if (! printType.getLabel().equalsIgnoreCase("recto")) {
      if (nb_sheets % 2 != 0) {
        // Il y a un nombre impair de page,
        // on ajoute 1 page complete au nb pages
        nb_sheets++;
      }
      // une feuille = 2 pages
      nb_sheets = nb_sheets / 2;
    }
    double postPrice = getPostage(nb_sheets, postagePrice);
    
    // With a center id, getActiveBillForCenter always returns an object, so postage joins the
    // price only when that bill's type id is 7. With center_id -1 the bill stays null and postage
    // is always added.
    Bill bill = null;
    if (center_id != -1) bill = BillUtil.getActiveBillForCenter(connection, center_id);
    if (bill != null) {
      System.out.println("BILLTYPE: " + bill.getIdBillType());
      if (bill.getIdBillType() == 7) price += postPrice;
    } else {
      System.out.println("BILL WAS NULL");
      price += postPrice;
    }
    
    // Invoice postage grows by postPrice even when the price left postage out, while the invoice
    // total grows only by the returned price.
    if (invoice != null) {
      double invoicePostage = Double.parseDouble(invoice.getInvoicePostage());
      invoicePostage += postPrice;
      invoice.setInvoicePostage(Double.toString(invoicePostage));
      double invoiceTotal = Double.parseDouble(invoice.getInvoiceTotal());
      invoiceTotal += price;
      invoice.setInvoiceTotal(Double.toString(invoiceTotal));
      invoice.update(connection);
    }

    return price;
  }
  
  /**
   * With the default limits, 5 sheets take the small price, 6 to 15 sheets the medium price, and
   * 16 or more the large price.
   */
  public static double getPostage(int nb_sheets, PostagePrice postagePrice) {
    double postPrice;
    if (nb_sheets < LIMIT_SMALL) postPrice = Double.parseDouble(postagePrice.getPriceSmall());
    else if (nb_sheets < LIMIT_MEDIUM) postPrice = Double.parseDouble(postagePrice.getPriceMedium());
    else postPrice = Double.parseDouble(postagePrice.getPriceLarge());
    return postPrice; 
  }
  
  /**
   * Turns auto-commit off so that the job price, invoice totals, bill credit and alert flag are
   * saved as one unit. Any failure, including one while sending the alert email, rolls everything
   * back and is rethrown. Auto-commit is switched back on in every case.
   */
  public static boolean billJobInSqlTransaction(Connection connection, int idJob) throws Exception {
    boolean billJob = false;
    try {
      connection.setAutoCommit(false);
      billJob = BillUtil.billJob(connection, idJob);
      connection.commit();
    } catch (Exception e) {
      connection.rollback();
      throw e;
    } finally {
      connection.setAutoCommit(true);
    }
    return billJob;
  }
  /**
   * Called only from billJobInSqlTransaction. It picks the invoice for the month the job started
   * in, prices the job against that invoice, stores the price on the job and deducts it from the
   * active bill's credit.
   */
  private static boolean billJob(Connection connection, int idJob) throws Exception {
    Job job = new Job();
    job.setIdJob(idJob);
    job.read(connection);

    Timestamp invoice_date = job.getStartDate();
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(invoice_date.getTime());
    int month = calendar.get(Calendar.MONTH);
    // Calendar.MONTH counts from 0, so January is passed to getCurrentInvoice as 1.
    month++;
    
    Customer customer = new Customer();
    customer.setIdCustomer(job.getIdCustomer());
    customer.read(connection);
    Invoice invoice = InvoiceUtil.getCurrentInvoice(connection, month, customer.getIdCenter());
    Bill bill = getActiveBillForCenter(connection, customer.getIdCenter());

    int id_envelope = job.getIdEnvelope();
    if (id_envelope >= 10) id_envelope /= 10;
    double price = calculateJobCost(connection, job.getNbPages(), job.getIdPrintColor(), job.getIdPostage(), id_envelope,
        job.getIdPrintType(), Double.parseDouble(bill.getDiscount()), invoice.getIdInvoice(), customer.getIdCenter());
    // No lower bound is applied: a credit of 2.00 and a price of 3.00 leave -1.00.
    double new_credit = Double.parseDouble(bill.getBillCreditLeft()) - price;

    job.setPrice(Double.toString(price));
    job.update(connection);
    bill.setBillCreditLeft(Double.toString(new_credit));
    bill.update(connection);

    Center center = new Center();
    center.setIdCenter(customer.getIdCenter());
    center.read(connection);

    BillType billType = new BillType();
    billType.setIdBillType(bill.getIdBillType());
    billType.read(connection);
    // The low-credit email goes out at most once per center. It needs the new credit to be under
    // 10% of the starting credit, a credit type id other than 2, and an unset center flag. For
    // example, a starting credit of 100 and a new credit of 9.50 trigger it, and setting the flag
    // stops later jobs from sending it again.
    if (new_credit < Double.parseDouble(bill.getBillStartCredit()) * 0.10 && billType.getIdCreditType() != 2 && !center.getAlertEmailSend()) {
      double credit_left = Double.parseDouble(bill.getBillCreditLeft());
      // Rounds to cents and swaps the decimal point for a comma, so 9.456 is shown as 9,46.
      String creditLeft = Double.toString(round(credit_left)).replace('.', ',' );
      alertCustomer(connection, customer, creditLeft);
      center.setAlertEmailSend(true);
      center.update(connection);
    }

    return true;
  }
  
  /**
   * Fills the template with the customer's names (accents removed), login and credit, turns a few
   * HTML accent entities back into characters, and mails the result to the center's address. The
   * template path and SMTP server depend on whether the OS name contains Windows.
   */
  public static void alertCustomer(Connection connection, Customer customer, String creditLeft) throws Exception {
    String template_name = "";
    if (System.getProperty("os.name").indexOf("Windows") != -1) template_name = "c:\\Tomcat 5.0\\webapps\\simplify_post\\WEB-INF\\template\\AlertEmail.html"; 
    else template_name = "/usr/local/tomcat5/webapps-www.mailapp.example/simplify_post/WEB-INF/template/AlertEmail.html"; 
    CTemplate template = new CTemplate(template_name);
    template.SetBaseHref(null);
    String subject = "VOTRE CREDIT SIMPLIFY POST EST PRATIQUEMENT EPUISE.";
    ((CTextVar)template.GetComponent("CUSTOMER_FIRSTNAME")).SetValue(StringMgr.RemoveAccent(customer.getFirstname()));
    ((CTextVar)template.GetComponent("CUSTOMER_NAME")).SetValue(StringMgr.RemoveAccent(customer.getName()));
    ((CTextVar)template.GetComponent("BILL_CREDIT_LEFT")).SetValue(creditLeft + " euros");

    Center center = new Center();
    center.setIdCenter(customer.getIdCenter());
    center.read(connection);
    
    ((CTextVar)template.GetComponent("CUSTOMER_LOGIN")).SetValue(customer.getLogin());
    
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    template.Print(baos);
    // ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
    String body = baos.toString();
    body = StringMgr.ReplaceAll(body, "&eacute;", "é");
    body = StringMgr.ReplaceAll(body, "&egrave;", "è");
    body = StringMgr.ReplaceAll(body, "&agrave;", "à");
    body = StringMgr.ReplaceAll(body, "&ecirc;", "ê");
    String smtpServer = null;
    if (System.getProperty("os.name").indexOf("Windows") != -1) smtpServer = ServerParms.SMTP_SERVER_TEST;
    else smtpServer = ServerParms.SMTP_SERVER_PROD;
    
    // A fresh SMTP session is opened for this one message and disconnected after sending.
    SMTPSession smtpSession = new SMTPSession(smtpServer, ServerParms.SENDER_DOMAIN);
    smtpSession.connect();
    Mailer mailer = new Mailer(smtpSession, ServerParms.SENDER_EMAIL, ServerParms.SENDER_NAME, subject);
    mailer.addBody(body);
    mailer.setMessage(center.getEmail());
    mailer.sendMessage();
    smtpSession.disconnect();
  }
  
  /**
   * Newest start date first; each bill costs one extra read query.
   */
  public static List<Bill> getBillsForCenter(Connection connection, int center_id) throws SQLException {
    List<Bill> bills = new Vector<Bill>();
    
    String sql = "SELECT id_bill FROM bill where id_center = ? ORDER BY bill_start_date desc";
    PreparedStatement preparedStatement = connection.prepareStatement(sql);
    preparedStatement.setInt(1, center_id);
    ResultSet rs = preparedStatement.executeQuery();
    while (rs.next()) {
      int id_bill = rs.getInt(1);
      Bill bill = new Bill();
      bill.setIdBill(id_bill);
      bill.read(connection);
      bills.add(bill);
    }
    rs.close();
    rs = null;
    preparedStatement.close();
    preparedStatement = null;
    
    return bills;
  }
  
  /**
   * Ids come from memory, not from a database sequence. For example, if MAX(id_bill) is 41,
   * successive calls return 42, 43 and 44; with an empty table the first call returns 1. The
   * method is synchronized, so threads in this JVM never receive the same id.
   */
  public static synchronized int getNextId(Connection connection) throws SQLException {
    int nBillId = 0;
    
    if (INCREMENTED_BILL_ID == 0) {
      INCREMENTED_BILL_ID = getMaxBillId(connection);
    }
    
    INCREMENTED_BILL_ID++;
    nBillId = INCREMENTED_BILL_ID;
    
    System.out.println(new Date() + "INCREMENTED_BILL_ID: " + nBillId);
    
    return nBillId;
  }
  
  /**
   * A SQL NULL from MAX on an empty table, or no row at all, gives 0.
   */
  public static synchronized int getMaxBillId(Connection connection) throws SQLException {
    int nMaxId = 0;
    
    String sStatement = "SELECT MAX(id_bill) FROM Bill";
    PreparedStatement prepStatement = connection.prepareStatement(sStatement);
    ResultSet rs = prepStatement.executeQuery();
    boolean bNext = rs.next();
    if (bNext) {
    
      Integer nTmp = (Integer)rs.getObject(1);
      rs.close();
      if (nTmp == null) {
        nMaxId = 0;
      } else {
        nMaxId = nTmp.intValue();
      }
    } else {
      nMaxId = 0;
    }
    
    return nMaxId;
  }
  
  /**
   * The caller supplies the loaded template. The login and password are sent to the center's email
   * rather than the customer's, and the subject comes from the app.activation.email message key.
   */
  public static void sendActivationEmail(CTemplate template, Center center, Customer customer) throws Exception {
    // accents are removed from the name and firstname used in the email message
    String customer_firstname = customer.getFirstname();
    customer_firstname = StringMgr.RemoveAccent(customer_firstname);
    String customer_name = StringMgr.RemoveAccent(customer.getName());
    
    ((CTextVar)template.GetComponent("CUSTOMER_FIRSTNAME")).SetValue(customer_firstname);
    ((CTextVar)template.GetComponent("CUSTOMER_NAME")).SetValue(customer_name);
    
    ((CTextVar)template.GetComponent("CUSTOMER_LOGIN")).SetValue(customer.getLogin());
    ((CTextVar)template.GetComponent("CUSTOMER_PASSWORD")).SetValue(customer.getPassword());
    
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    template.Print(baos);
    String body = baos.toString();
    body = StringMgr.ReplaceAll(body, "&eacute;", "é");
    body = StringMgr.ReplaceAll(body, "&egrave;", "è");
    body = StringMgr.ReplaceAll(body, "&agrave;", "à");
    body = StringMgr.ReplaceAll(body, "&ccedil;", "ç");
    body = StringMgr.ReplaceAll(body, "&ecirc;", "ê");

    String subject = Messages.GetMessage("app.activation.email");
    String smtpServer = null;
    if (System.getProperty("os.name").indexOf("Windows") != -1) smtpServer = ServerParms.SMTP_SERVER_TEST;
    else smtpServer = ServerParms.SMTP_SERVER_PROD;
    
    
    SMTPSession smtpSession = new SMTPSession(smtpServer, ServerParms.SENDER_DOMAIN);
    smtpSession.connect();
    Mailer mailer = new Mailer(smtpSession, ServerParms.SENDER_EMAIL, ServerParms.SENDER_NAME, subject);
    mailer.addBody(body);
    mailer.setMessage(center.getEmail());
    mailer.sendMessage();
    smtpSession.disconnect();
  }
  
  /**
   * Rounds to two decimals through Math.round on hundredths, so 9.456 becomes 9.46 and 9.455
   * becomes 9.46.
   */
  static double round(double f ) {
     f *=100;
     f = Math.round(f);
     f /=100;
     return f;
  }
  
  // Cancel a job
  public static void refundJob(Connection connection, int job_id) throws SQLException {
    Job job = new Job();
    job.setIdJob(job_id);
    job.read(connection);
    Customer customer = new Customer();
    customer.setIdCustomer(job.getIdCustomer());
    customer.read(connection);
    
    // The start date is moved to the first of its month at 01:01:01.001 AM, and that timestamp
    // locates the center's invoice for the month.
    Timestamp jobDate = job.getStartDate();
    Calendar invoiceDate = Calendar.getInstance();
    invoiceDate.setTimeInMillis(jobDate.getTime());
    invoiceDate.set(Calendar.AM_PM, Calendar.AM);
    invoiceDate.set(Calendar.DAY_OF_MONTH, 1);
    invoiceDate.set(Calendar.HOUR, 1);
    invoiceDate.set(Calendar.MINUTE, 1);
    invoiceDate.set(Calendar.SECOND, 1);
    invoiceDate.set(Calendar.SECOND, 1);
    invoiceDate.set(Calendar.MILLISECOND, 1);
    Invoice invoice = InvoiceUtil.getInvoiceByDate(connection, customer.getIdCenter(), new Timestamp(invoiceDate.getTimeInMillis()));
    Bill bill = getActiveBillForCenter(connection, customer.getIdCenter());
    
    // getActiveBillForCenter always returns a Bill object, so the active bill's discount is the
    // one passed on.
    double discount = 0.0;
    if (bill != null) discount = Double.parseDouble(bill.getDiscount());
    
    // JobBillDetail recomputes the job's pre-VAT amount, VAT and postage with that discount, and
    // each is subtracted from the matching invoice total, reversing what calculateJobCost added.
    JobBillDetail jobBillDetail = new JobBillDetail(job);
    jobBillDetail.intializeData(connection, discount);

    double ht = Double.parseDouble(invoice.getInvoiceHt());
    double total = Double.parseDouble(invoice.getInvoiceTotal());
    double postage = Double.parseDouble(invoice.getInvoicePostage());
    double vat = Double.parseDouble(invoice.getInvoiceVat());
    
    int nb_job = invoice.getNbJob();
    nb_job--;
    invoice.setNbJob(nb_job);
    
    ht -= jobBillDetail.getHt();
    invoice.setInvoiceHt(Double.toString(ht));
    vat -= jobBillDetail.getVat();
    invoice.setInvoiceVat(Double.toString(vat));
    postage -= jobBillDetail.getPostage();
    invoice.setInvoicePostage(Double.toString(postage));
    // This mirrors calculateJobCost, where postage went into the price only for bill type id 7, so
    // only then is it removed from the total.
    if (bill.getIdBillType() != 7) {
      total -= jobBillDetail.getHt() + jobBillDetail.getVat();
    } else {
      total -= jobBillDetail.getHt() + jobBillDetail.getVat() + jobBillDetail.getPostage();
    }
    invoice.setInvoiceTotal(Double.toString(total));
    
    invoice.update(connection);
    // The credit is restored with the price billJob stored on the job, not with the recomputed
    // parts, so the bill gets back exactly what was deducted.
    bill.setBillCreditLeft(Double.toString(Double.parseDouble(bill.getBillCreditLeft()) + Double.parseDouble(job.getPrice())));
    bill.update(connection);
  }
  
  /**
   * Only checks that a connection to the local database opens, printing Done and closing it; any
   * error is printed.
   */
  public static void main(String[] args) {
    String serverName = "localhost";
    String portNumber = "5432";
    String sid = "simplify_post";
    String url = "jdbc:postgresql://" + serverName + ":" + portNumber + "/" + sid;
    String username = "postgres";
    String password = "<password>";

    try {
      String driverName = "org.postgresql.Driver";
      Class.forName (driverName);

      Connection connection = DriverManager.getConnection(url, username, password);
      
      System.out.println("Done");
      
      connection.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
