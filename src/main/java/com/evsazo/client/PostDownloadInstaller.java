/*
 * Checks the server for a newer client installer and, if the user agrees, downloads it to the
 * user's home directory. The constructor runs the whole flow. getLastVersionForDownload asks the
 * server for the latest installer file name, and isNewVersionAvailable extracts the version
 * between 'Setup_' and '.exe' into m_serverVersion and compares it with the local Version. A yes
 * answer sets m_file and m_url before launch starts the download and its progress timer. The
 * silent flag suppresses the informational and error dialogs, but the install question is still
 * asked.
 */
package com.evsazo.client;

import com.selroto.utilx.Debug;
import com.selroto.utilx.http.DownloaderEngine;
import com.selroto.utilx.http.ErrorManager;
import com.selroto.utilx.http.HttpProxyParameters;
import com.selroto.utilx.http.HttpTransfer;
import com.selroto.utilx.http.HttpTransferOne;
import com.selroto.utilx.http.caller.api.ServerCaller;
import com.evsazo.client.engines.DownloaderEngineListener;
import com.evsazo.client.parms.ClientParms;
import com.evsazo.client.util.JOptionPaneCustom;
import com.evsazo.client.util.JOptionPaneHtml;
import com.evsazo.client.util.UserPreferencesManager;
import com.evsazo.client.version.Version;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.apache.commons.lang.StringUtils;
import org.jdesktop.swingx.util.OS;

public class PostDownloadInstaller
{

  protected boolean DEBUG = Debug.isSet(this);

  public static final String CR_LF = System.getProperty("line.separator");
  private File m_file = null;
  private String m_url = null;
  private JFrame jframe = null;
  private DownloaderEngine downloaderEngine = null;
  /**
   * Polls the download every 50 ms once launch has started it.
   */
  private Timer downloaderEngineMonitor;
  private ProgressMonitor progressDialog = null;
  private ErrorManager errorMan = null;
  /**
   * Set by isNewVersionAvailable and reused in the prompt, the installer file name and the
   * download URL.
   */
  private String m_serverVersion = null;
  private boolean silent = false;

  public boolean isOperationOk()
  {
    return errorMan.isOperationOk();
  }

  public String getErrorCode()
  {
    return errorMan.getErrorCode();
  }

  public Exception getException()
  {
    return errorMan.getException();
  }

  public String getErrorLabel()
  {
    return errorMan.getErrorLabel();
  }

  public String getStackTrace()
  {
    return errorMan.getStackTrace();
  }

  /**
   * Indique si une nouvelle version du client EvsaZo est disponible. Si l'utilisateur accepte, elle est
   * téléchargée.
   *
   * @param jframe
   * @param silent
   *          true = No Message.
   */
  public PostDownloadInstaller(JFrame jframe, boolean silent)
  {
    this.jframe = jframe;
    this.silent = silent;
    // Si le jframe est null, on crée dynamiquement ce Frame.
    if (jframe == null)
    {
      // A substitute frame gives the dialogs an owner and icon when the caller passes none; the
      // cursor changes below test the parameter, so they happen only for a caller's frame.
      this.jframe = new JFrame();
      this.jframe.setIconImage(PostUploaderMain.createImageIcon(ClientParms.ICON_LOGO).getImage());
    }
    errorMan = new ErrorManager();
    // Pendant que l'on regarde si une nouvelle version existe.
    if (jframe != null && !silent)
    {
      this.jframe.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }
    boolean isNew = isNewVersionAvailable();
    if (jframe != null)
    {
      this.jframe.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    // Failure is read from errorMan; a ConnectException gets a short not-connected notice instead
    // of the full exception dialog.
    if (!isOperationOk())
    {
      String errorMessage = "Impossible de télécharger la nouvelle version de Simplify Post.";
      if (!silent)
      {
        if (errorMan.getException() instanceof ConnectException)
        {
          JOptionPane.showMessageDialog(jframe, "Vous n'êtes pas connecté à Internet !");
        }
        else
        {
          JOptionPaneCustom.showException(this.jframe, errorMan.getException(), errorMessage);
        }
      }
      return;
    }
    if (isNew)
    {
      String message = newVersionAskInstall;
      // MessageFormat replaces each {0} in the HTML prompt with m_serverVersion.
      MessageFormat messageFormat = new MessageFormat(message);
      Object[] version =
      {
        m_serverVersion
      };
      int result = JOptionPaneHtml.showConfirmDialog(this.jframe, messageFormat.format(version), "Simplify Post "
              + m_serverVersion, JOptionPane.YES_NO_OPTION);
      if (result == JOptionPane.YES_OPTION)
      {
        // Le répertoire personnel de l'utilisateur.
        String userDirectory = System.getProperty("user.home");
        String fileName = "EvsaZo_Setup_" + m_serverVersion + ".exe";
        // The file name carries the server's version text, so that text decides where the
        // installer is written.
        m_file = new File(userDirectory + File.separatorChar + fileName);
        // If the name holds separators or '..' that move its canonical parent away from the home
        // directory, nothing is downloaded and m_file is cleared.
        if (!isFileInDirectory(m_file, userDirectory))
        {
          if (!silent)
          {
            JOptionPane.showMessageDialog(this.jframe,
                    "Impossible de télécharger la nouvelle version de Simplify Post.");
          }
          m_file = null;
          return;
        }
        // The URL mirrors the file name under the server's installer directory.
        m_url = ClientParms.getUrlHost() + "/" + "installer" + "/" + fileName;
        System.out.println("m_file: " + m_file);
        System.out.println("m_url : " + m_url);
        // Lancement du téléchargement.
        launch();
      }
      return;
    }
    // Pas de nouvelle version, le message suivant est informatif.
    if (!silent)
    {
      Version version = new Version();
      JOptionPaneHtml.showMessageDialog(this.jframe, "Vous avez bien la dernière version de Simplify Post : "
              + version.toString() + "<br>" + "<br><center><a href=\"" + ClientParms.getUrlHost() + "/whats_new_fr"
              + "\">Nouveautés de Simplify Post " + version.toString() + "</a>" + "</center>");
    }
  }

  /**
   * Is there a new version available on Simplify Post server?
   *
   * @return true if the server version is newer than the actual version
   */
  private boolean isNewVersionAvailable()
  {
    String evsaZoInstaller = getLastVersionForDownload();
    if (evsaZoInstaller == null)
    {
      return false;
    }
    // A null answer (no connection or a failed call) or a name without '.exe' counts as no new
    // version.
    if (!evsaZoInstaller.contains(".exe"))
    {
      return false;
    }
    // exemple de nom de fichier, dans le répertoire installer du serveur:
    // EvsaZo_Setup_0.6.exe
    m_serverVersion = StringUtils.substringBetween(evsaZoInstaller, "Setup_", ".exe");
    // Format d'une version 0.6 etc
    Version version = new Version();
    debug("m_serverVersion: " + m_serverVersion + ":");
    debug("version        : " + version + ":");
    // compareTo renvoie >0 si newVersion est supérieure à la version actuelle, les nombres
    // comparés par leur valeur (v1.9 avant v1.10).
    if (comparable(m_serverVersion).compareTo(comparable(version.toString())) > 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * @return the version with each of its numbers written on 9 digits, so that versions compare as
   *         text in the order of their numbers: "v1.9" gives "v000000001.000000009"
   */
  private static String comparable(String version)
  {
    // Each run of digits is left-padded to 9 digits and every other character is kept, so the
    // ordering holds only while each number has at most 9 digits.
    Matcher matcher = Pattern.compile("\\d+").matcher(version);
    StringBuffer comparable = new StringBuffer();
    while (matcher.find())
    {
      matcher.appendReplacement(comparable, StringUtils.leftPad(matcher.group(), 9, '0'));
    }
    matcher.appendTail(comparable);
    return comparable.toString();
  }

  /**
   * Retourne au format "EvsaZo_Setup_0.6.exe"
   *
   * @return
   */
  private String getLastVersionForDownload()
  {
    String host = ClientParms.getUrlHost();
    HttpTransfer httpTransfer = new HttpTransferOne();
    httpTransfer.setHttpHost(host);
    ServerCaller serverCaller = new ServerCaller();
    String evsaZoInstaller = null;
    // Windows and other systems ask the server for different installer names.
    if (OS.isWindows())
    {
      evsaZoInstaller =
              serverCaller.call("com.evsazo.server.invoke.EvsaZoSetupExeInvoke", "getLastVersion");
    }
    else
    {
      // Mac et Linux
      evsaZoInstaller =
              serverCaller.call("com.evsazo.server.invoke.EvsaZoSetupExeInvoke",
                      "getLastVersionForMacOrLinux");
    }
    if (!serverCaller.isOperationOk())
    {
      // No connection is treated as no update: nothing is shown and null is returned. Other
      // failures are shown unless silent, and the call's result is then returned as it is.
      if (serverCaller.getException() instanceof ConnectException)
      {
        // Si on a pas de connection, on ne dit rien.
        return null;
      }
      if (!silent)
      {
        JOptionPane.showMessageDialog(jframe,
                "Impossible de récupérer la dernière version de EvsaZo. " + CR_LF + serverCaller.getErrorCode()
                        + " " + serverCaller.getErrorLabel());
      }
    }
    System.out.println("evsaZoInstaller: " + evsaZoInstaller);
    return evsaZoInstaller;
  }

  public void launch()
  {
    // Le DownloaderEngine télécharge, le Timer affiche
    // l'avance du téléchargement.
    downloaderEngineMonitor = new Timer(50, new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        // Monitor the progress of the DownloaderEngine.
        new DownloaderEngineListener(downloaderEngine, downloaderEngineMonitor, progressDialog, jframe);
      }
    });
    // Progress runs from 0 to 100, and the dialog may pop up after 100 ms.
    progressDialog = new ProgressMonitor(jframe, null, null, 0, 100);
    progressDialog.setMillisToPopup(100);
    HttpProxyParameters httpProxyParameters = new HttpProxyParameters();
    // Proxy settings come from user preferences; credentials are copied only when proxy
    // authentication is enabled, and they reach httpTransfer only when an address is set.
    if (UserPreferencesManager.getUseProxy())
    {
      httpProxyParameters.setHttpProxyAddress(UserPreferencesManager.getProxyAddress());
      httpProxyParameters.setHttpProxyPort(UserPreferencesManager.getProxyPort());
      if (UserPreferencesManager.getUseProxyAuth())
      {
        httpProxyParameters.setHttpProxyUsername(UserPreferencesManager.getProxyUsername());
        httpProxyParameters.setHttpProxyPassword(UserPreferencesManager.getProxyPassword());
      }
    }
    HttpTransfer httpTransfer = new HttpTransferOne();
    if (httpProxyParameters.getHttpProxyAddress() != null)
    {
      httpTransfer.setHttpProxyAddress(httpProxyParameters.getHttpProxyAddress());
      httpTransfer.setHttpProxyPort(httpProxyParameters.getHttpProxyPort());
      if (httpProxyParameters.getHttpProxyUsername() != null)
      {
        httpTransfer.setHttpProxyUsername(httpProxyParameters.getHttpProxyUsername());
        httpTransfer.setHttpProxyPassword(httpProxyParameters.getHttpProxyPassword());
      }
    }
    int fileSize = 13631488;
    // downloaderEngine is assigned before the timer starts, so the first tick never sees a null
    // engine.
    downloaderEngine = new DownloaderEngine(jframe, m_file, fileSize, m_url);
    // Lance le téléchargement et son suivi
    downloaderEngine.start();
    downloaderEngineMonitor.start();
  }

  /**
   * This field is initialized before any constructor body runs, despite its place after the
   * constructor, so the prompt is ready when the constructor reads it. It uses a backtick in
   * 'd`installer'; an apostrophe there would start a MessageFormat quoted section and leave the
   * later {0} unreplaced.
   */
  private String newVersionAskInstall = "<font face=\"Arial\" size=5>Une nouvelle version de Simplify Post est disponible : {0}.<br>"
          + "Il est fortement recommandé d`installer les nouvelles versions de Simplify Post.<br><br>"
          + "<a href=\""
          + ClientParms.getUrlHost()
          + "/whats_new_fr"
          + "\">Nouveautés de Simplify Post {0}</a>"
          + "<br>"
          + "<br>"
          + "Voulez-vous installer la version {0} ?" + "<br>";

  private static boolean isFileInDirectory(File file, String directory)
  {
    try
    {
      File parent = file.getCanonicalFile().getParentFile();
      // Both sides are canonical, so symbolic links and '..' are resolved before comparing; an
      // IOException while resolving counts as outside the directory.
      return parent != null && parent.equals(new File(directory).getCanonicalFile());
    }
    catch (IOException e)
    {
      return false;
    }
  }

  private void debug(String s)
  {
    if (DEBUG)
    {
      System.out.println(s);
    }
  }

  /**
   * @param args
   */
  public static void main(String[] args)
  {
    // Décoration des Frame par le Look and Feel.
    JFrame.setDefaultLookAndFeelDecorated(true);
    // Décoration des Dialog par le Look and Feel.
    JDialog.setDefaultLookAndFeelDecorated(true);
    try
    {
      // Loading the Windows look and feel fails on other systems; the error is printed and the
      // default look and feel stays.
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    }
    catch (Exception ex)
    {
      System.out.println("Failed loading L&F: ");
      System.out.println(ex);
    }
    // With no frame and silent false, the check runs with every dialog shown.
    new PostDownloadInstaller(null, false);
  }
}
