/*
 * Builds a read-only, sortable JTable that lists the given files, one row each, with name, size
 * and last-modified columns. Every column uses WordFilesTableCellRenderer with the Word icon from
 * IconManager. If building the table throws, the error is shown in a dialog and null is returned,
 * so callers must check for null.
 */
package com.evsazo.client;

import com.evsazo.client.util.IconManager;
import com.evsazo.client.util.JOptionPaneCustom;
import com.evsazo.client.util.JTableUtil;
import com.evsazo.client.util.TableModelNonEditable;
import com.evsazo.client.util.WordFilesTableCellRenderer;
import com.evsazo.client.util.java6.Java6Wrapper;
import com.evsazo.commons.util.FileUtil;

import java.awt.Component;
import java.io.File;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableColumnModel;

public class WordFileTableCreator {
    
    /**
     * Kept by reference from the constructor and only read when create() runs, so changes made to
     * the list before that call show up in the table.
     */
    private List<File> files = null;
    
    public WordFileTableCreator(List<File> files) {
        this.files = files;
    }
    
    public JTable create() {
        
        int columnsNumber = 3;
        Object[] colName = new Object[columnsNumber];
        int col = 0;
        
        colName[col++] = "Nom";
        colName[col++] = "Taille";
        colName[col++] = "Date";
        
        // One row per file, in list order. An empty list gives a table with headers and no rows.
        Object[][] data = new Object[this.files.size()][columnsNumber];
        File file;
        
        for (int i = 0; i < this.files.size(); i++) {
            
            file = this.files.get(i);
            data[i][0] = file;
            
            // Column order here must match the colName order (name, size, date). The loop writes
            // columns 0 to 2 in turn, so column 0 ends up holding the file's path text.
            int j = 0;
            data[i][j++] = file.toString();
            data[i][j++] = FileUtil.getCleanFileLengthInKo(file);
            data[i][j++] = FileUtil.getCleanLastModifed(file);
        }
        
        try {
            TableModelNonEditable tableModelNonEditable = new TableModelNonEditable(data, colName);
            
            JTable jTable = new JTable(tableModelNonEditable) {
                
                @Override
                public boolean getScrollableTracksViewportHeight() {
                    
                    Component parent = getParent();
                    
                    // Lets the table stretch to fill a taller viewport, so the empty area below
                    // the last row belongs to the table. Example: viewport height 400, preferred
                    // height 120 gives true; with preferred height 500 it gives false and the
                    // scroll pane scrolls.
                    if (parent instanceof JViewport) {
                        if (parent.getHeight() > getPreferredSize().height) {
                            return true;
                        }
                        else {
                            return false;
                        }
                    }
                    else {
                        return false;
                    }
                }
            };
            
            Java6Wrapper.setAutoCreateRowSorterTrue(jTable);
            
            TableColumnModel columnModel = jTable.getColumnModel();
            Icon icon = IconManager.getWordIcon();
            
            for (int i = 0; i < columnsNumber; i++) {
                columnModel.getColumn(i).setCellRenderer(new WordFilesTableCellRenderer(icon));
            }
            
            jTable.setColumnSelectionAllowed(false);
            jTable.setRowSelectionAllowed(true);
            jTable.setAutoscrolls(true);
            jTable.setShowHorizontalLines(false);
            jTable.setShowVerticalLines(false);
            jTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            
            JTableUtil.calcColumnWidths(jTable, 1.0);
            
            return jTable;
            
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPaneCustom.showException(null, e, "Exception occurred in JTable.");
            return null;
        }
    }
}
