/*
 * Every change of month, page button or Actualiser goes through showPage, which rebuilds the table
 * model, and updates the page field and the button states only when the query succeeds. A double
 * click reads the job, then its error detail or its address, and fills one of two reused holders
 * before opening the matching dialog. downloadAndOpenFile fetches a job's file into the temporary
 * folder and opens it with the desktop.
 */
package com.evsazo.client;

import com.evsazo.client.parms.ClientParms;
import com.evsazo.client.util.DesktopWrapper;
import com.evsazo.client.util.JOptionPaneCustom;
import com.evsazo.client.util.SentFilesTableCellRenderer;
import com.evsazo.client.util.TableModelNonEditable;
import com.evsazo.client.util.UserPreferencesManager;
import com.evsazo.client.util.WindowSettingMgr;
import com.evsazo.database.Address;
import com.evsazo.database.Job;
import com.evsazo.database.JobErrorDetail;
import com.selroto.sql.http.ConnectionHttp;
import com.selroto.utilx.http.HttpProxyParameters;
import com.selroto.utilx.http.caller.api.ServerCaller;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * "Suivi des Envois": the logged-in customer's letters, newest first, read from the server over
 * SQL-over-HTTP, in pages of SPOOLER_NUM_PAGES rows, for all months or one month (the current
 * one preselected when SPOOLER_SELECT_MONTH is set). A double click opens the letter's detail, or
 * its refusal for a refused letter.
 */
public class PostSendMonitoring extends JFrame {

	private static final String TITLE = "Suivi des Envois";
	private static final String ALL_MONTHS = "Tous les mois";
	/**
	 * Number of months offered after the all-months entry, the current month first and then going
	 * back one month at a time.
	 */
	private static final int MONTHS_LISTED = 24;
	private static final int STATUS_REFUSED = 4;
	/**
	 * The order must match the Object[] built in showPage; the mouse handler reads columns 0 and 1
	 * as the Integer id and status.
	 */
	private static final String[] COLUMNS = { "N°", "Statut", "Fichier", "Signé", "Envoyé le", "Pris en compte le", "Posté le" };

	private final JTable table = new JTable();
	private final JComboBox<String> month = new JComboBox<String>();
	private final JLabel pageLabel = new JLabel();
	private final JButton previous = new JButton("< Précédents");
	private final JButton next = new JButton("Suivants >");
	/**
	 * Start of each listed month, stored at the combo index minus 1, since combo index 0 is the
	 * all-months entry.
	 */
	private final List<Calendar> monthStarts = new ArrayList<Calendar>();
	private final int pageSize;
	private int page = 0;
	/**
	 * Both holders are kept and refilled on every open, one for each kind of dialog.
	 */
	private JobDetailHolder jobDetailHolder = new JobDetailHolder();
	private JobErrorHolder jobErrorHolder = new JobErrorHolder();

	public PostSendMonitoring(Window parent) {
		super(TITLE);
		Integer numPages = UserPreferencesManager.getIntegerPreference(ClientParms.SPOOLER_NUM_PAGES);
		pageSize = numPages == null ? 10 : numPages;

		DefaultComboBoxModel<String> months = new DefaultComboBoxModel<String>();
		months.addElement(ALL_MONTHS);
		Calendar start = Calendar.getInstance();
		// First day of the current month at midnight; this set() leaves the milliseconds alone,
		// hence the next line.
		start.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), 1, 0, 0, 0);
		start.set(Calendar.MILLISECOND, 0);
		SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy");
		// Walks back one month per turn, so entry 1 is the current month and entry 24 the month 23
		// months earlier.
		for (int i = 0; i < MONTHS_LISTED; i++) {
			monthStarts.add((Calendar) start.clone());
			months.addElement(monthFormat.format(start.getTime()));
			start.add(Calendar.MONTH, -1);
		}
		month.setModel(months);
		// The month is preselected before the listener is added, so this choice fires no query;
		// the first page is read by showPage(0) at the end of the constructor.
		if (UserPreferencesManager.getBooleanPreference(ClientParms.SPOOLER_SELECT_MONTH)) {
			month.setSelectedIndex(1);
		}
		month.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPage(0);
			}
		});
		previous.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The button is enabled only when page is above 0, so this never asks for a
				// negative page.
				showPage(page - 1);
			}
		});
		next.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPage(page + 1);
			}
		});
		JButton refresh = new JButton("Actualiser");
		refresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPage(page);
			}
		});
		JButton close = new JButton("Fermer");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("Mois :"));
		top.add(month);
		top.add(previous);
		top.add(pageLabel);
		top.add(next);
		top.add(refresh);
		JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottom.add(new JLabel("Double-cliquez sur un courrier pour en voir le détail."));
		bottom.add(close);

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int row = table.rowAtPoint(e.getPoint());
				// rowAtPoint gives -1 for a click below the last row, which is ignored.
				if (e.getClickCount() == 2 && row != -1) {
					openJob((Integer) table.getModel().getValueAt(row, 0), (Integer) table.getModel().getValueAt(row, 1));
				}
			}
		});
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.SOUTH);
		ImageIcon logo = PostUploaderMain.createImageIcon(ClientParms.ICON_LOGO);
		if (logo != null) {
			setIconImage(logo.getImage());
		}
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(760, 420);
		setLocationRelativeTo(parent);
		// Runs after the default size and placement, so whatever it restores comes last; the
		// listener below then saves every later move or resize.
		WindowSettingMgr.load(this);
		addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentMoved(java.awt.event.ComponentEvent e) {
				WindowSettingMgr.save(PostSendMonitoring.this);
			}

			public void componentResized(java.awt.event.ComponentEvent e) {
				WindowSettingMgr.save(PostSendMonitoring.this);
			}
		});
		showPage(0);
		setVisible(true);
	}

	/**
	 * A connection to the server's database, as EvsaZoApi builds it, for the logged-in customer.
	 */
	private Connection getConnection() throws SQLException {
		// The proxy address and port are set only when the proxy preference is on, and the
		// credentials only when proxy authentication is on as well.
		HttpProxyParameters proxy = new HttpProxyParameters();
		if (UserPreferencesManager.getUseProxy()) {
			proxy.setHttpProxyAddress(UserPreferencesManager.getProxyAddress());
			proxy.setHttpProxyPort(UserPreferencesManager.getProxyPort());
			if (UserPreferencesManager.getUseProxyAuth()) {
				proxy.setHttpProxyUsername(UserPreferencesManager.getProxyUsername());
				proxy.setHttpProxyPassword(UserPreferencesManager.getProxyPassword());
			}
		}
		return new ConnectionHttp(ClientParms.getUrlHost(), "/do/SqlHttpServer", ServerCaller.getLogin(),
				ServerCaller.getAuthenticationToken(), proxy);
	}

	/**
	 * Shows the page of the customer's letters, of the selected month if any.
	 */
	private void showPage(int newPage) {
		// This is -1 for the all-months entry, else an index in monthStarts; for example, combo
		// index 3 gives monthStarts.get(2), two months before the current one.
		int monthIndex = month.getSelectedIndex() - 1;
		// Parameters in order: login, the month's bounds when a month is chosen, limit, offset.
		// Sorting on id_job after start_date fixes the order of jobs started at the same moment,
		// so pages neither overlap nor skip rows.
		String sql = "SELECT job.id_job, job.job_status, job.file_name, job.is_signed, job.start_date, job.ack_maileva_date,"
				+ " job.mailed_date FROM job, customer WHERE job.id_customer = customer.id_customer AND customer.login = ?"
				+ (monthIndex >= 0 ? " AND job.start_date >= ? AND job.start_date < ?" : "")
				+ " ORDER BY job.start_date DESC, job.id_job DESC LIMIT ? OFFSET ?";
		List<Object[]> rows = new ArrayList<Object[]>();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			PreparedStatement prep = getConnection().prepareStatement(sql);
			int i = 1;
			prep.setString(i++, ServerCaller.getLogin());
			if (monthIndex >= 0) {
				Calendar from = monthStarts.get(monthIndex);
				// A half-open range from the first of the month to the first of the next; add()
				// carries over the year boundary.
				Calendar to = (Calendar) from.clone();
				to.add(Calendar.MONTH, 1);
				prep.setTimestamp(i++, new Timestamp(from.getTimeInMillis()));
				prep.setTimestamp(i++, new Timestamp(to.getTimeInMillis()));
			}
			// One row more than a page tells whether a next page exists
			prep.setInt(i++, pageSize + 1);
			// Example with pageSize 10 and newPage 2: LIMIT 11 OFFSET 20, which reads rows 21 to
			// 31.
			prep.setInt(i++, newPage * pageSize);
			ResultSet rs = prep.executeQuery();
			while (rs.next()) {
				// Values are built in COLUMNS order; is_signed becomes Oui or an empty string, and
				// each timestamp goes through text().
				rows.add(new Object[] { rs.getInt("id_job"), rs.getInt("job_status"), rs.getString("file_name"),
						rs.getBoolean("is_signed") ? "Oui" : "", text(rs.getTimestamp("start_date")),
						text(rs.getTimestamp("ack_maileva_date")), text(rs.getTimestamp("mailed_date")) });
			}
		} catch (SQLException e) {
			setCursor(Cursor.getDefaultCursor());
			JOptionPaneCustom.showException(this, e, "Impossible de lire vos envois sur le serveur Simplify Post.");
			return;
		}
		setCursor(Cursor.getDefaultCursor());
		page = newPage;
		// With 11 rows for a pageSize of 10, the 11th row only enables Suivants and is removed
		// before display.
		boolean hasNext = rows.size() > pageSize;
		if (hasNext) {
			rows.remove(pageSize);
		}
		// A fresh model is built each time. setModel makes JTable rebuild its columns, which drops
		// their renderers, so the loop below sets them again.
		TableModelNonEditable model = new TableModelNonEditable(rows.toArray(new Object[rows.size()][]), COLUMNS);
		table.setModel(model);
		SentFilesTableCellRenderer renderer = new SentFilesTableCellRenderer(PostUploaderMain.createImageIcon(ClientParms.ICON_SEND_MONITORING));
		for (int c = 0; c < COLUMNS.length; c++) {
			table.getColumnModel().getColumn(c).setCellRenderer(renderer);
		}
		// Précédents is off on the first page, and Suivants is off when the extra row was absent.
		previous.setEnabled(page > 0);
		next.setEnabled(hasNext);
		pageLabel.setText("Page " + (page + 1));
	}

	/**
	 * Table format, from Timestamp.toString; null becomes -.
	 */
	private static String text(Timestamp timestamp) {
		return timestamp == null ? "-" : timestamp.toString();
	}

	private static String display(Timestamp timestamp) {
		return timestamp == null ? "-" : new SimpleDateFormat("dd/MM/yyyy HH:mm").format(timestamp);
	}

	/**
	 * Opens the detail of the letter, or its refusal.
	 */
	private void openJob(int idJob, int status) {
		// The job is read first because both branches need it: its file name for a refusal, and
		// its address id and options otherwise.
		try {
			Connection connection = getConnection();
			Job job = new Job();
			job.setIdJob(idJob);
			job.read(connection);
			// status comes from the table row, not from the job just read.
			if (status == STATUS_REFUSED) {
				JobErrorDetail error = new JobErrorDetail();
				error.setIdJob(idJob);
				error.read(connection);
				jobErrorHolder.setIdJob(idJob);
				jobErrorHolder.setErrorMessage(error.getErrorMessage());
				jobErrorHolder.setJavaStackTrace(error.getJavaStackTrace());
				jobErrorHolder.setMailevaRfr(job.getMailevaRfr());
				jobErrorHolder.setFilename(job.getFileName());
				// The return keeps a refused job from also reaching the address read and the
				// detail dialog.
				jobErrorHolder.add();
				new DialogJobError(this, idJob, jobErrorHolder);
				return;
			}
			Address address = new Address();
			address.setIdAddress(job.getIdAddress());
			address.read(getConnection());
			jobDetailHolder.setIdJob(idJob);
			jobDetailHolder.setStatus(job.getJobStatus());
			jobDetailHolder.setFilename(job.getFileName());
			jobDetailHolder.setNbPages(job.getNbPages());
			jobDetailHolder.setSigned(job.getIsSigned());
			jobDetailHolder.setIdPostage(job.getIdPostage());
			jobDetailHolder.setIdPrintColor(job.getIdPrintColor());
			jobDetailHolder.setIdPrintType(job.getIdPrintType());
			jobDetailHolder.setIdEnvelope(job.getIdEnvelope());
			jobDetailHolder.setStartDate(display(job.getStartDate()));
			jobDetailHolder.setAckMailevaDate(display(job.getAckMailevaDate()));
			jobDetailHolder.setMailedDate(display(job.getMailedDate()));
			jobDetailHolder.setAddress(address.getAddress());
			jobDetailHolder.setMailevaRfr(job.getMailevaRfr());
			jobDetailHolder.add();
			new DialogJobDetail(this, idJob, jobDetailHolder);
		} catch (SQLException e) {
			JOptionPaneCustom.showException(this, e, "Impossible de lire le courrier " + idJob + " sur le serveur Simplify Post.");
		}
	}

	/**
	 * Downloads the job's file, kept on the server as <idJob>_<fileName>, to the temporary folder
	 * and opens it.
	 */
	public void downloadAndOpenFile(String fileName, int idJob) {
		// The name the file is stored under on the server, for example 42_lettre.pdf for job 42
		// and lettre.pdf; the local copy takes the same name in java.io.tmpdir.
		String nameOnServer = idJob + "_" + fileName;
		File file = new File(System.getProperty("java.io.tmpdir"), nameOnServer);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		ServerCaller serverCaller = new ServerCaller();
		serverCaller.httpsDownloadFile(nameOnServer, file);
		setCursor(Cursor.getDefaultCursor());
		if (!serverCaller.isOperationOk()) {
			JOptionPaneCustom.showException(this, serverCaller.getException(), "Impossible de télécharger le fichier " + fileName
					+ " : " + serverCaller.getErrorCode() + " " + serverCaller.getErrorLabel());
			return;
		}
		try {
			// If opening fails, the downloaded file is kept and the user is told its path.
			DesktopWrapper.open(file);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Le fichier a été téléchargé dans " + file + " mais ne peut être ouvert : " + e.getMessage());
		}
	}
}
