/*
 * Shows, in a modeless dialog, a two-column table of the letters that failed, with the stack trace
 * of the selected row's exception in the lower half of a split pane. Row i takes files, messages
 * and exceptions at index i, so the last two lists must be at least as long as files; a null
 * exception leaves the detail empty.
 */
package com.evsazo.client;

import com.evsazo.client.util.TableModelNonEditable;
import com.selroto.utilx.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Lists the letters that were not formatted or not sent, each with its message; the exception of
 * the selected letter is shown below. The three lists run in parallel by index; a null file
 * stands for the whole run.
 */
public class PostSendStatusDisplayer extends JDialog {

	public PostSendStatusDisplayer(Window parent, List<File> files, List<String> messages, final List<Exception> exceptions) {
		super(parent, PostUploaderMain.getEvsaZoTitle() + " - Courriers non envoyés", ModalityType.MODELESS);
		Object[][] data = new Object[files.size()][2];
		for (int i = 0; i < files.size(); i++) {
			data[i][0] = files.get(i) == null ? "(tous les courriers)" : files.get(i).getName();
			data[i][1] = messages.get(i);
		}
		final JTable table = new JTable(new TableModelNonEditable(data, new Object[] { "Fichier", "Message" }));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		final JTextArea detail = new JTextArea();
		detail.setEditable(false);
		// Fires on every selection change, including the initial one below; row is -1 when nothing
		// is selected, which clears the detail.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int row = table.getSelectedRow();
				Exception exception = row == -1 ? null : exceptions.get(row);
				detail.setText(exception == null ? "" : Debug.GetStackTrace(exception));
				// Moves the caret to the start so that the scroll pane shows the top of the trace
				// rather than its end.
				detail.setCaretPosition(0);
			}
		});
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table), new JScrollPane(detail));
		// The table gets 60% of any extra height, the detail 40%.
		split.setResizeWeight(0.6);

		JButton close = new JButton("Fermer");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(close);
		getContentPane().add(new JLabel(" Les courriers suivants n'ont pas pu être préparés ou envoyés :"), BorderLayout.NORTH);
		getContentPane().add(split, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Selecting the first row after the listener is registered fills the detail at once; an
		// empty list leaves no selection.
		if (files.size() > 0) {
			table.setRowSelectionInterval(0, 0);
		}
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(new Dimension(700, 420));
		setLocationRelativeTo(parent);
		setVisible(true);
	}
}
