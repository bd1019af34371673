/*
 * Builds a read-only Swing table with one row per PDF file, showing the file, part of its
 * companion address text, a status and an error. For each file, create calls
 * getAddressBlockInHtmlAndCheckPagesNumber. That method reads '<pdf path>.txt', validates its
 * content with AddressBlockChecker and leaves any problem in the shared errorMessage field. create
 * reads that field right after the call to choose the row's status. Cell text is HTML, with line
 * breaks turned into '<br>'.
 */
package com.evsazo.client;

import com.selroto.utilx.StringMgr;
import com.evsazo.client.util.AddressBlockChecker;
import com.evsazo.client.util.IconManager;
import com.evsazo.client.util.JOptionPaneCustom;
import com.evsazo.client.util.JTableUtil;
import com.evsazo.client.util.PdfFilesTableCellRenderer;
import com.evsazo.client.util.TableModelNonEditable;
import com.evsazo.client.util.java6.Java6Wrapper;
import com.evsazo.commons.util.FileUtil;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableColumnModel;

import org.apache.commons.io.IOUtils;

public class PdfFileTableCreator
{

  // Util
  public static final String CR_LF = System.getProperty("line.separator");

  private List<File> files = null;
  private PrintPreferencesJPanel printPreferencesJPanel = null;
  /**
   * This field is reset at the start of each address-block read and read by create for the same
   * row, so the two steps must stay paired per file.
   */
  private String errorMessage = null;

  public PdfFileTableCreator(List<File> files, PrintPreferencesJPanel printPreferencesJPanel)
  {
    this.files = files;
    this.printPreferencesJPanel = printPreferencesJPanel;
  }

  public JTable create()
  {
    // Le nombre de colonnes.
    int columnsNumber = 4;
    // l'entête des colonnes
    Object[] colName = new Object[columnsNumber];
    {
      int col = 0;
      colName[col++] = "Courrier PDF Formaté";
      colName[col++] = "Bloc Destinataire & Adresse";
      colName[col++] = "Statut";
      colName[col++] = "Erreur";
    }
    // nombre d'elements observés = files.size()
    Object[][] data = new Object[files.size()][columnsNumber];
    for (int i = 0; i < files.size(); i++)
    {
      File file = files.get(i);
      // La colonne 0
      data[i][0] = file;
      int j = 0;
      // This call must run before the status is chosen below, since it sets errorMessage for this
      // file.
      String colContentRecipientBlock = getAddressBlockInHtmlAndCheckPagesNumber(file);
      // Le statut se base seulement sur le texte du fichier txt d'adresses, sans ouvrir le fichier pdf.
      String colContentStatus = null;
      String colContentErrorMessage = null;
      if (errorMessage == null)
      {
        colContentStatus = "OK";
        colContentErrorMessage = "";
      }
      else
      {
        colContentStatus = "Veuillez Modifier le Bloc Destinataire";
        colContentErrorMessage = errorMessage;
        // Line separators in the checker's message become '<br>' so the error cell shows them as
        // separate lines.
        colContentErrorMessage = StringMgr.ReplaceAll(colContentErrorMessage, CR_LF, "<br>");
      }
      data[i][j++] = file.toString();
      data[i][j++] = colContentRecipientBlock;
      data[i][j++] = colContentStatus;
      data[i][j++] = colContentErrorMessage;
    } // Fin for.
    try
    {
      TableModelNonEditable tableModelNonEditable = new TableModelNonEditable(data, colName);
      JTable jTable = new JTable(tableModelNonEditable)
      {
        @Override
        public boolean getScrollableTracksViewportHeight()
        {
          Component parent = getParent();
          if (parent instanceof JViewport)
          { // Fill the JViewport height when the table is smaller
            // than the viewport, so no empty space is left at the bottom.
            if (parent.getHeight() > getPreferredSize().height)
            {
              return true;
            }
            else
            {
              return false;
            }
          }
          else
          {
            return false;
          }
        }
      };
      // Activation de sortBy Column
      Java6Wrapper.setAutoCreateRowSorterTrue(jTable);
      TableColumnModel columnModel = jTable.getColumnModel();
      // Le Cell Renderer
      Icon icon = IconManager.getPdfIcon();
      // Every column, not only the file column, gets a PdfFilesTableCellRenderer sharing one PDF
      // icon.
      for (int i = 0; i < columnsNumber; i++)
      {
        columnModel.getColumn(i).setCellRenderer(new PdfFilesTableCellRenderer(icon));
      }
      // Options
      jTable.setColumnSelectionAllowed(false);
      jTable.setRowSelectionAllowed(true);
      jTable.setAutoscrolls(true);
      jTable.setShowHorizontalLines(true);
      jTable.setShowVerticalLines(false);
      jTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
      JTableUtil.calcColumnWidths(jTable, 1.0);
      return jTable;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      JOptionPaneCustom.showException(null, e, "Exception occurred in JTable.");
      // Any failure while building the table is shown in a dialog and create returns null, so
      // callers must handle a null table.
      return null;
    }
  }

  private String getAddressBlockInHtmlAndCheckPagesNumber(File pdfFile)
  {
    // Cleared first so a row never inherits the previous file's error.
    errorMessage = null;
    BufferedReader br = null;
    StringBuilder text = new StringBuilder();
    try
    {
      if (pdfFile == null)
      {
        throw new IllegalArgumentException("PDF File name can't be null!");
      }
      // The address text sits next to the PDF with '.txt' appended to the full name, e.g.
      // 'letter.pdf' is read from 'letter.pdf.txt'.
      File addressBlockfile = new File(pdfFile.toString() + ".txt");
      // Si l'addressBlockFile n'existe pas.
      if (!addressBlockfile.exists())
      {
        throw new FileNotFoundException();
      }
      FileUtil fileUtil = new FileUtil();
      // The whole file feeds the checker, while the loop below reads it a second time for display
      // only.
      String addressAsString = fileUtil.getTextContent(addressBlockfile);
      br = new BufferedReader(new FileReader(addressBlockfile));
      String line = null;
      int cpt = 0;
      while ((line = br.readLine()) != null)
      {
        text.append(line);
        text.append("<br>");
        // cpt is incremented before the test, so the loop stops after the eighth line: a ten-line
        // file shows eight lines, each followed by '<br>'.
        if (++cpt >= 8)
        {
          break;
        }
      }
      AddressBlockChecker addressBlockChecker = new AddressBlockChecker(addressAsString);
      if (!addressBlockChecker.isAddressBlockOk())
      {
        errorMessage = addressBlockChecker.getErrorMessage();
        return text.toString();
      }
      return text.toString();
    }
    catch (FileNotFoundException fnfe)
    {
      fnfe.printStackTrace();
      errorMessage = "Le fichier .txt du Bloc Destinataire<br>n'existe pas sur votre disque dur";
      return text.toString();
    }
    catch (Exception e)
    {
      // A null pdfFile also lands here through its IllegalArgumentException; the cell then shows
      // whatever text was read before the failure, possibly none.
      errorMessage = "Une erreur grave est survenue:<br>" + e.toString();
      return text.toString();
    }
    finally
    {
      // closeQuietly ignores a null reader, which is what br holds when the method failed before
      // opening it.
      IOUtils.closeQuietly(br);
    }
  }

}
