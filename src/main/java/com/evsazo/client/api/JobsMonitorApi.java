/*
 * Exports print-job records from a database as XML files built from the job_detail.xml template.
 * Each export method fills one template instance per job with label text from PrintPreferences and
 * StatusManager and formatted timestamps. storeJobDetailInXmlFile writes a single job looked up by
 * id. storeJobsInXmlFile writes a filtered, paged list of the current login's jobs inside a
 * simplify_post_jobs root element. Both methods share the connection given to the constructor and
 * the getTemplate and formatDateSimplify helpers.
 */
package com.evsazo.client.api;

import com.selroto.utilx.http.caller.api.ServerCaller;
import com.selroto.utilx.io.stream.LineInputStream;
import com.evsazo.client.util.PrintPreferences;
import com.evsazo.database.Address;
import com.evsazo.database.Job;
import com.evsazo.database.JobErrorDetail;
import com.evsazo.parms.StatusManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;

import org.antlr.stringtemplate.StringTemplate;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

//=================================================================================================
public class JobsMonitorApi {
	
	/**
	 * Prepended to every written file, so the template itself must not start with its own XML
	 * declaration.
	 */
	private static final String XML_VERSION_1_0_ENCODING_ISO_8859_1_STANDALONE_NO = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" standalone=\"no\"?>";
	
	/**
	 * Platform line separator, appended after each template line and used between elements in the
	 * list export.
	 */
	public static String CR_LF = System.getProperty("line.separator");
	
	/**
	 * When true, debug prints progress markers and the built SQL to standard output.
	 */
	protected boolean DEBUG = true;
	
	/**
	 * Set once by the constructor and used by every query; this class does not open or close it.
	 */
	private Connection connection = null;

//-------------------------------------------------------------------------------------------------
	public JobsMonitorApi(Connection connection) {
		super();
		// Rejecting null here lets the other methods use the connection without checking it.
		if (connection==null) {
			throw new IllegalArgumentException("Connection can not be null!");
		}
		this.connection = connection;
	}

//-------------------------------------------------------------------------------------------------
private String getTemplate() throws IOException, URISyntaxException {
	// The resource name is resolved relative to this class's package on the classpath.
	URL myURL = JobsMonitorApi.class.getResource("job_detail.xml");
	if (myURL == null) {
		JOptionPane.showMessageDialog(null, "Url not found: " + myURL);
		// Callers receive null and then build a StringTemplate from it.
		return null;
	}
	InputStream is = myURL.openStream();
	BufferedInputStream  bisIn  = new BufferedInputStream(is);
	LineInputStream lisIn = new LineInputStream(bisIn);
	
	// now read all of the file
	String sLine      = new String();
	String content = "";
	// readLine drops the line ending, so CR_LF is added back after each line and the content
	// always ends with a separator.
	while ((sLine = lisIn.readLine()) != null) {
		content += sLine + CR_LF;
	}
	// Closing the outermost stream also closes the buffered and URL streams beneath it.
	lisIn.close();
	
	return content;
}

//-------------------------------------------------------------------------------------------------
// Get details for 1 job
public boolean storeJobDetailInXmlFile(int jobId, File file)
		throws SQLException, URISyntaxException, IOException {
	if (file==null) {
		throw new IllegalArgumentException("file for XML results storage can not be null");
	}
	
	debug("storeJobDetailInXmlFile 1");
	Job job = new Job();
	job.setIdJob(jobId);
	// No file is written and false is returned when the id matches no job.
	if (!job.exists(connection)) {
		return false;
	}
	debug("storeJobDetailInXmlFile 2");
	// Reads the full row only after the existence check, so the getters below hold this job's
	// values.
	job.read(connection);
	int nb_pages = job.getNbPages();
	boolean is_signed = job.getIsSigned();
	int id_postage = job.getIdPostage();
	int id_print_color = job.getIdPrintColor();
	int id_print_type = job.getIdPrintType();
	int id_envelope = job.getIdEnvelope();
	int id_address = job.getIdAddress();
	Timestamp start_date = job.getStartDate();
	Timestamp ack_maileva_date = job.getAckMailevaDate();
	Timestamp mailed_date = job.getMailedDate();
	int job_status = job.getJobStatus();
	String file_name = job.getFileName();
	String maileva_rfr = job.getMailevaRfr();
	
	debug("storeJobDetailInXmlFile 3");
	Address address = new Address();
	// The address is fetched separately using the id stored on the job, and its text fills the
	// id_address slot in place of the numeric id.
	address.setIdAddress(id_address);
	address.read(connection);
	String addressText = address.getAddress();
	
	debug("storeJobDetailInXmlFile 4");
	JobErrorDetail jobErrorDetail = new JobErrorDetail();
	jobErrorDetail.setIdJob(jobId);
	// Read for every job whatever its status, unlike the list export, which reads error details
	// only for status 4.
	jobErrorDetail.read(connection);
	String errorMessage = jobErrorDetail.getErrorMessage();
	String javaStackTrace = jobErrorDetail.getJavaStackTrace();
	
	debug("storeJobDetailInXmlFile 5");
	// The template is read from the classpath again on each call.
	String template = getTemplate();
	StringTemplate stringTemplate = new StringTemplate(template);
	
	// add to xml file
	stringTemplate.setAttribute("id_address", addressText);
	stringTemplate.setAttribute("id", jobId + "");
	stringTemplate.setAttribute("nb_pages", nb_pages + "");
	stringTemplate.setAttribute("is_signed", PrintPreferences.getCpsSignLabel(is_signed) + "");
	stringTemplate.setAttribute("id_postage", PrintPreferences.getPostageLabel(id_postage) + "");
	stringTemplate.setAttribute("id_print_color", PrintPreferences.getColorLabel(id_print_color) + "");
	stringTemplate.setAttribute("id_print_type", PrintPreferences.getPrintTypeLabel(id_print_type) + "");
	// Envelope ids of 10 or more are reduced to their tens digit before lookup, e.g. 23 becomes 2
	// and 7 stays 7.
	stringTemplate.setAttribute("id_envelope", PrintPreferences.getEnvelopeLabel(id_envelope >= 10 ? id_envelope / 10 : id_envelope) + "");
	// A null timestamp yields null, which the concatenation turns into the text "null".
	stringTemplate.setAttribute("start_date", formatDateSimplify(start_date) + "");
	stringTemplate.setAttribute("ack_maileva_date", formatDateSimplify(ack_maileva_date) + "");
	stringTemplate.setAttribute("mailed_date", formatDateSimplify(mailed_date) + "");
	stringTemplate.setAttribute("job_status", StatusManager.getStatusLabel(job_status) + "");
	stringTemplate.setAttribute("file_name", file_name + "");
	stringTemplate.setAttribute("maileva_rfr", maileva_rfr + "");
	stringTemplate.setAttribute("error_message", errorMessage + "");
	stringTemplate.setAttribute("java_stack_trace", javaStackTrace + "");
	
	// Unlike the list export, no line separator follows the declaration here.
	String jobDetail = XML_VERSION_1_0_ENCODING_ISO_8859_1_STANDALONE_NO
			+ stringTemplate.toString();
	// Writes the whole string in one call as ISO-8859-1, replacing any earlier content of the
	// file.
	FileUtils.writeStringToFile(file, jobDetail, StandardCharsets.ISO_8859_1);
	debug("storeJobDetailInXmlFile 6");
	return true;
}

//-------------------------------------------------------------------------------------------------
private String formatDateSimplify(Timestamp ts) {
	if (ts==null) {
		return null;
	}
	// The quoted colon emits a literal ':', giving text of the form yyyy/MM/dd HH:mm with no
	// seconds.
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH':'mm");
	return dateFormat.format(ts);
}


//-------------------------------------------------------------------------------------------------
public void storeJobsInXmlFile(String statusStr, String startDate, String endDate,
		int offset, int limit, String pdfFilePattern, File file)
		throws SQLException, URISyntaxException, IOException {
	// Kept outside the try so the finally block can close it, and it is still null if the query
	// fails before the file is opened.
	BufferedOutputStream bos = null;
	try {
		if (file==null) {
			throw new IllegalArgumentException("file for XML results storage can not be null");
		}
		// Joins the job, customer and address tables, whose matching rows the where clause then
		// restricts.
		String sqlOrder = "SELECT * FROM job, customer, address";
		
		// Find all the id_address corresponding to 1 customer 
		String whereClause = " where (address.id_address = job.id_address"
			+ " AND job.id_customer = customer.id_customer AND customer.login = ?)";	
		sqlOrder += whereClause;
		
		// start date and end date filter
		sqlOrder += " AND (start_date BETWEEN ? AND ?)";

		// statusStr must not be null, since equals is called on it; any unrecognised value leaves
		// -1 and applies no status filter, the same as STATUS_ALL.
		int status = -1;
		if (statusStr.equals("STATUS_ALL")) {
			status = -1;
		}
		else if (statusStr.equals("STATUS_WAITING_FOR_PROCESS")) {
			status = 0;
		}
		else if (statusStr.equals("STATUS_IN_PROCESS")) {
			status = 1;
		}
		else if (statusStr.equals("STATUS_POSTED")) {
			status = 2;
		}
		else if (statusStr.equals("STATUS_ARCHIVED")) {
			status = 3;
		}
		else if (statusStr.equals("STATUS_REFUSED")) {
			status = 4;
		}
		// The status is a number set only from the fixed cases above, so it is placed in the SQL
		// text rather than bound as a parameter.
		if (status!=-1) {
			// job_status filter
			sqlOrder += " AND (job.job_status = " + status + ")";
		}
		
		// pdfFilePattern filter
		if (pdfFilePattern!=null) {
			// case-insensitive match of the pattern anywhere in the file name
			pdfFilePattern = pdfFilePattern.toLowerCase();
			// The pattern is lowercased because the SQL compares it with LOWER(file_name).
			pdfFilePattern = pdfFilePattern.trim();
			sqlOrder += " AND ( LOWER(file_name) LIKE ?)";
		}

		// Newest job ids come first, so an offset of 0 with a limit of 20 returns the 20 highest
		// ids.
		sqlOrder += " order by job.id_job desc";
		
		sqlOrder += " LIMIT " + limit + " OFFSET " + offset;
		
		// Restricts the export to jobs whose customer login matches the one held by ServerCaller.
		String login = ServerCaller.getLogin();
		PreparedStatement prep = connection.prepareStatement(sqlOrder);

		// Parameters are bound in the order their placeholders were appended: login, start date,
		// end date, then the optional file pattern.
		int i = 1;
		prep.setString(i++, login);
		prep.setString(i++, startDate);
		// the end date's own day is included, to its last microsecond
		prep.setString(i++, endDate + " 23:59:59.999999");
		if (pdfFilePattern!=null) {
			// The surrounding % signs let the pattern match anywhere in the name, so "inv" matches
			// "Invoice_01.pdf".
			prep.setString(i++, "%" + pdfFilePattern + "%");
		}

		debug(sqlOrder);
		ResultSet rs = prep.executeQuery();
		
		// Read once and reused as the source text for every row's template instance.
		String template = getTemplate();
		
		bos = new BufferedOutputStream(new FileOutputStream(file));
		// The declaration and root element are written before any rows, so an empty result still
		// gives a valid document holding only the root element.
		bos.write(XML_VERSION_1_0_ENCODING_ISO_8859_1_STANDALONE_NO.getBytes());
		bos.write(CR_LF.getBytes());
		bos.write(CR_LF.getBytes());
		bos.write("<simplify_post_jobs>".getBytes());
		bos.write(CR_LF.getBytes());
		
		while (rs.next()) {
			int id_job = rs.getInt("id_job");
			int nb_pages = rs.getInt("nb_pages");
			int job_status = rs.getInt("job_status");
			String file_name = rs.getString("file_name");
			int id_postage = rs.getInt("id_postage");
			int id_print_color = rs.getInt("id_print_color");			
			int id_print_type = rs.getInt("id_print_type");
			int id_envelope = rs.getInt("id_envelope");
			boolean is_signed = rs.getBoolean("is_signed");
			Timestamp start_date = rs.getTimestamp("start_date");
			Timestamp ack_maileva_date = rs.getTimestamp("ack_maileva_date");
			Timestamp mailed_date = rs.getTimestamp("mailed_date");
			String address = rs.getString("address");
			String maileva_rfr = rs.getString("maileva_rfr");
			String errorMessage = null;
			String javaStackTrace = null;
			// Status 4 is the value this method maps from STATUS_REFUSED; other rows keep null
			// error fields, which become the text "null".
			if (job_status==4) {
				// in case of job in error
				JobErrorDetail jobErrorDetail = new JobErrorDetail();
				jobErrorDetail.setIdJob(id_job);
				jobErrorDetail.read(connection);
				errorMessage = jobErrorDetail.getErrorMessage();
				javaStackTrace = jobErrorDetail.getJavaStackTrace();
			}
			
			// A fresh instance per row stops attribute values set for one job from being added to
			// the next job's output.
			StringTemplate stringTemplate = new StringTemplate(template);
			
			stringTemplate.setAttribute("id_address", address);
			
			stringTemplate.setAttribute("id", id_job + "");
			stringTemplate.setAttribute("nb_pages", nb_pages + "");
			stringTemplate.setAttribute("is_signed", PrintPreferences.getCpsSignLabel(is_signed) + "");
			stringTemplate.setAttribute("id_postage", PrintPreferences.getPostageLabel(id_postage) + "");
			stringTemplate.setAttribute("id_print_color", PrintPreferences.getColorLabel(id_print_color) + "");
			stringTemplate.setAttribute("id_print_type", PrintPreferences.getPrintTypeLabel(id_print_type) + "");
			stringTemplate.setAttribute("id_envelope", PrintPreferences.getEnvelopeLabel(id_envelope >= 10 ? id_envelope / 10 : id_envelope) + "");
			stringTemplate.setAttribute("start_date", formatDateSimplify(start_date) + "");
			stringTemplate.setAttribute("ack_maileva_date", formatDateSimplify(ack_maileva_date) + "");
			stringTemplate.setAttribute("mailed_date", formatDateSimplify(mailed_date) + "");
			stringTemplate.setAttribute("job_status", StatusManager.getStatusLabel(job_status) + "");
			stringTemplate.setAttribute("file_name", file_name + "");
			stringTemplate.setAttribute("maileva_rfr", maileva_rfr + "");
			stringTemplate.setAttribute("error_message", errorMessage + "");
			stringTemplate.setAttribute("java_stack_trace", javaStackTrace + "");
			
			// Rows follow one another directly, each ending with the template's trailing line
			// separator.
			bos.write(stringTemplate.toString().getBytes(StandardCharsets.ISO_8859_1));
		}
		bos.write(CR_LF.getBytes());
		bos.write("</simplify_post_jobs>".getBytes());
	} finally {
		// Runs even when a query or write fails, closing the file stream if it was opened and
		// ignoring errors on close.
		IOUtils.closeQuietly(bos);
	}
}

//-------------------------------------------------------------------------------------------------
private void debug(String s) {
	if (DEBUG) {
		System.out.println(s);
	}
}

//-------------------------------------------------------------------------------------------------

}
