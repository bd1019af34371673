/*
 * Main Swing window of a desktop client. It logs a user in to a remote server over HTTPS, then
 * starts background work and unlocks the send, monitoring and publipostage actions. Startup runs
 * in a fixed order: the constructor builds every component, then initializeSelroTo() takes a
 * single-instance port lock, wires listeners, restores window bounds and writes the virtual PDF
 * printer's output settings to the Windows registry. actionOk() and disconnect() move the window
 * between its connected and disconnected states, changing icons, fields and menus together, and
 * share that state with other classes through the static isConnected() flag. The two print-mode
 * radio buttons keep the static FLOW_MODE flag and the registry output template in step, and
 * refuse a change while the printer still has jobs in progress.
 */
package com.evsazo.client;

import com.selroto.utilx.http.FileUtil;
import com.selroto.utilx.http.HttpProxyParameters;
import com.selroto.utilx.http.Registry;
import com.selroto.utilx.http.caller.api.ServerCaller;
import com.evsazo.client.engines.PostConnectedDisplayEngine;
import com.evsazo.client.parms.ClientParms;
import com.evsazo.client.util.ButtonResizer;
import com.evsazo.client.util.FontManager;
import com.evsazo.client.util.SwingUtil;
import com.evsazo.client.util.SystemInfo;
import com.evsazo.client.util.UserPreferencesManager;
import com.evsazo.client.util.WindowSettingMgr;
import com.evsazo.client.util.java6.Java6Wrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.util.OS;

/**
 * One window per process, enforced by the port lock in initializeSelroTo(); the static flags below
 * are read by other classes through isConnected() and isFlowMode() without a reference to this
 * frame.
 */
public class PostUploaderMain extends JFrame {

    /**
     * Set true only after the server answers "OK" in actionOk(). It is cleared by disconnect() and
     * by any exception during a login attempt, and an "invalid login" answer leaves it unchanged.
     */
    private static boolean IS_CONNECTED = false;
    // Variable static de pour mode flux
    private static boolean FLOW_MODE = false;
    /**
     * Preference keys read by getProxyAddress() and getProxyPort(). The value under USE_PROXY goes
     * through Boolean.parseBoolean, so only a case-insensitive "true" turns the proxy on, and
     * "yes" or "1" count as off.
     */
    public static final String USE_PROXY = "USE_PROXY";
    public static final String PROXY_ADDRESS = "PROXY_ADDRESS";
    public static final String PROXY_PORT = "PROXY_PORT";
    /**
     * Created in initializeSelroTo() rather than in initComponents(); it makes the Normal and Flow
     * radio buttons mutually exclusive.
     */
    private ButtonGroup jButtonGroup = null;
    /**
     * Filled by actionOk() from the form before validation, so they hold the last attempt's values
     * even when that attempt fails.
     */
    String login = null;
    String password = null;
    /**
     * Rebuilt on every login attempt, so a proxy turned off in preferences leaves no host, port or
     * credentials from an earlier attempt.
     */
    HttpProxyParameters httpProxyParameters;
    /**
     * Set by the constructor and passed to Java6Wrapper whenever the connection state changes;
     * main() passes null here.
     */
    private PostUploaderTray postUploaderTray = null;
    /**
     * Dialog references are kept so the system-info, About and monitoring handlers can dispose the
     * previous window before opening a new one.
     */
    private SystemInfo systemInfo = null;
    private PostUploaderAbout postUploaderAbout = null;
    private PostSendMonitoring postSendMonitoring = null;
    /**
     * Held for the life of the frame: while this socket stays bound, a later launch fails to bind
     * the same port and exits.
     */
    private ServerSocket serverSocket = null;
    /**
     * Default port for the single-instance lock. initializeSelroTo() replaces it with the user's
     * saved preference before the lock is tried.
     */
    private static int PORT = UserPreferencesManager.DEFAULT_SOCKET_SERVER_PORT;

    /**
     * Creates new form PostUploaderMain
     */
    public PostUploaderMain(PostUploaderTray postUploaderTray) {
        // The components must exist before initializeSelroTo() touches fields, radio buttons and
        // menus, so this order must stay as it is.
        initComponents();
        // Stored after the components exist but before initializeSelroTo(); the tray updates in
        // actionOk() and disconnect() read it later.
        this.postUploaderTray = postUploaderTray;
        initializeSelroTo();
        // Shown only after initializeSelroTo() has loaded the saved window bounds, so the frame
        // appears in its final place and size.
        setVisible(true);
    }

    /**
     * Binding the port is the test itself. On success the socket is kept in serverSocket and false
     * is returned. Any IOException, such as the port already being taken by an earlier instance,
     * returns true, so another program holding that port is also reported as a running instance.
     */
    private boolean isProgramAlreadyRunning() {
        try {
            serverSocket = new ServerSocket(PORT);
            return false;
        } catch (IOException e) {
            System.out.println("program already started: " + e.getMessage());
            return true;
        }
    }

    /**
     * Every startup step after component creation, in an order that matters. The port lock comes
     * first, so a second instance exits before it touches the registry or window settings.
     * WindowSettingMgr.load() comes last, so stored bounds replace the fixed size set here.
     */
    public void initializeSelroTo() {
        FontManager.reduceForMacOsX();

        // The saved port has to be read before the lock check, so that instances sharing the same
        // preferences compete for the same port.
        PORT = UserPreferencesManager.getSocketServerPort();
        if (isProgramAlreadyRunning()) {
            String message = "Simplify Post est déjà lancé ! Veuillez l'utiliser à partir de la barre des taches.";
            JOptionPane.showMessageDialog(null,
                    message,
                    getEvsaZoTitle(),
                    JOptionPane.WARNING_MESSAGE);
            // Exits with status -1 right after the warning, so the second instance never adds
            // listeners, writes the registry or shows its window.
            System.exit(-1);
        }

        // Both the preferred and the current size are set, overriding the size pack() chose at the
        // end of initComponents().
        setPreferredSize(new Dimension(458, 564));
        setSize(new Dimension(458, 564));
        // Clears the placeholder text set in initComponents() and any password, so the form starts
        // empty and disconnected.
        jTextFieldLogin.setText(null);
        jPasswordField.setText(null);
        jButtonDisconnect.setEnabled(false);
        jLabelStatusConnection.setIcon(createImageIcon(ClientParms.ICON_DISCONNECTED));

        // Set window icon
        try {
            // createImageIcon() returns null for a missing resource, and calling getImage() on
            // null throws a NullPointerException. That is a RuntimeException, so a missing icon
            // only prints a stack trace instead of stopping startup.
            setIconImage(createImageIcon(ClientParms.ICON_LOGO_BLACK_AND_WHITE).getImage());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        // Run after all buttons exist. The cast holds because a JFrame's default content pane is a
        // JPanel, and the content pane is never replaced in initComponents().
        ButtonResizer buttonResizer = new ButtonResizer((JPanel) this.getContentPane());
        buttonResizer.setWidthToMax();


        // Every move or resize writes the window settings at once, so the last position is already
        // stored when the process ends through System.exit().
        this.addComponentListener(new ComponentAdapter() {

            public void componentMoved(ComponentEvent e) {
                saveSettings();
            }

            public void componentResized(ComponentEvent e) {
                saveSettings();
            }
        });
        // Closing the window takes the same path as the Close menu item, which only disposes the
        // frame.
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                jMenuItemCloseDo(null);
            }
        });

        // Both adders walk the component list as it is now. A component added later gets neither
        // the Enter-to-connect handling nor the popup menu.
        keyListenerAdder();
        mouseListenerAdder();
        setTitle(getEvsaZoTitle());
        // Widens the preferred size by one pixel from the value set above; for example 458 x 564
        // becomes 459 x 564.
        Dimension dim = getPreferredSize();
        setPreferredSize(new Dimension(dim.width + 1, dim.height));
        jButtonGroup = new ButtonGroup();
        jButtonGroup.add(jRadioButtonNormalMode);
        jButtonGroup.add(jRadioButtonFlowMode);
        // par défaut on bloque les menu des envois tant qu'on est pas connecté
        setMenuSentEnable(false);
        // par défaut l'imprission est en mode NORMAL 
        jRadioButtonNormalMode.setSelected(true);
        // Written once at startup right after Normal is selected, so the registry output points at
        // the plain depot directory from the start.
        setCutePdfOutputFileValueInRegistry();
        jTextFieldLogin.requestFocus();
        // Loaded last, so any stored bounds win over the size set at the top of this method.
        WindowSettingMgr.load(this);
    }

    // Getter static de pour mode flux
    public static boolean isFlowMode() {
        // Reflects the last mode accepted by a radio-button handler, not the button state shown.
        // It starts false, which matches the Normal selection made at startup.
        return FLOW_MODE;
    }

    /**
     * With false, appends the suffix to the three menu-bar send items; with true, cuts each of
     * those texts at its first "(" when the suffix is present. For example, "Suivi des Envois
     * (Connexion obligatoire)" is cut just before the parenthesis. The popup copies only change
     * their enabled state and never get the suffix.
     */
    private void setMenuSentEnable(boolean b) {
        final String connexionObligatoire = " (Connexion obligatoire)";
        if (!b) {
            jMenuItemGroupedSend.setText(jMenuItemGroupedSend.getText() + connexionObligatoire);
            jMenuItemSentMonitoring.setText(jMenuItemSentMonitoring.getText() + connexionObligatoire);
            jMenuItemPublipostage.setText(jMenuItemPublipostage.getText() + connexionObligatoire);
        } else {
//      je vire le (connexion Obligatoire)
            String text;
            // The contains check leaves untouched any text that has no suffix. Without it, indexOf
            // would return -1, and substring(0, -1) would throw StringIndexOutOfBoundsException.
            if (jMenuItemGroupedSend.getText().contains(connexionObligatoire)) {
                text = jMenuItemGroupedSend.getText();
                text = text.substring(0, text.indexOf("("));
                jMenuItemGroupedSend.setText(text);
            }
            if (jMenuItemSentMonitoring.getText().contains(connexionObligatoire)) {
                text = jMenuItemSentMonitoring.getText();
                text = text.substring(0, text.indexOf("("));
                jMenuItemSentMonitoring.setText(text);
            }
            if (jMenuItemPublipostage.getText().contains(connexionObligatoire)) {
                text = jMenuItemPublipostage.getText();
                text = text.substring(0, text.indexOf("("));
                jMenuItemPublipostage.setText(text);
            }
        }
        // The enabled state is applied to the popup copies too. The publipostage item has no popup
        // copy, and the print-options, preferences, system-info and About items are never locked.
        jMenuItemGroupedSend.setEnabled(b);
        jMenuItemSentMonitoring.setEnabled(b);
        jMenuItemPopGroupedSend.setEnabled(b);
        jMenuItemPopSentMonitoring.setEnabled(b);
        jMenuItemPublipostage.setEnabled(b);
    }

    /**
     * Any key release on any component is routed to this_keyReleased(), so pressing Enter anywhere
     * in the window starts a login attempt, while not connected.
     */
    private void keyListenerAdder() {

        // Each component gets its own listener, so a key release reaches this_keyReleased()
        // whichever component has the focus.
        List<Component> components = SwingUtil.getAllComponants(this);
        for (int i = 0; i < components.size(); i++) {
            Component comp = components.get(i);
            comp.addKeyListener(new KeyAdapter() {

                @Override
                public void keyReleased(KeyEvent e) {
                    PostUploaderMain.this.this_keyReleased(e);
                }
            });

        }
    }

    /**
     * Called on every move and resize; it stores whatever bounds the frame has at that moment.
     */
    public void saveSettings() {
        WindowSettingMgr.save(this);
    }

    /**
     * Disconnect button handler; the event object is not used.
     */
    private void actionCancel(ActionEvent evt) {
        disconnect();
    }

    /**
     * Listens to both press and release because platforms differ on which of the two reports
     * isPopupTrigger() as true; checking both shows the menu on each platform.
     */
    private void mouseListenerAdder() {
        List<Component> components = SwingUtil.getAllComponants(this);
        for (int i = 0; i < components.size(); i++) {
            Component comp = components.get(i);
            comp.addMouseListener(new MouseAdapter() {

                @Override
                public void mousePressed(MouseEvent e) {
                    pop(e);
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    pop(e);
                }
            });
        }
    }

    /**
     * Shows the single shared popup at the click point, relative to whichever component was
     * clicked; clicks that are not popup triggers are ignored.
     */
    private void pop(MouseEvent e) {
        if (e.isPopupTrigger()) {
            jPopupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /**
     * Login flow: read and check the fields, build proxy settings from preferences, call the
     * server, and on an "OK" answer lock the form. It then stores or drops the password, switches
     * icons, sets printer queueing on Windows and starts the background task and display engine.
     * Every early return leaves the form unlocked and the menus locked.
     */
    private void actionOk(ActionEvent evt) {
        // Get login / password
        login = jTextFieldLogin.getText();
        // getPassword() returns a char array, which is copied into a String here because the
        // server call and the preference store both take Strings.
        password = new String(jPasswordField.getPassword());

        // An empty field stops here with a prompt, before any proxy or network work is done.
        if (login == null || login.length() == 0) {
            JOptionPane.showMessageDialog(this, "Veuillez saisir votre Login SVP.");
            return;
        }
        if (password == null || password.length() == 0) {
            JOptionPane.showMessageDialog(this, "Veuillez saisir votre Mot de Passe SVP.");
            return;
        }

        // Check if an HTTP proxy is configured
        httpProxyParameters = new HttpProxyParameters();

        // Proxy host and port are taken from preferences only when the proxy is enabled.
        // Credentials are added only when proxy authentication is also on; otherwise the
        // parameters stay empty.
        if (UserPreferencesManager.getUseProxy()) {
            // we need to set HTTP proxy parameters
            httpProxyParameters.setHttpProxyAddress(
                    UserPreferencesManager.getProxyAddress());
            httpProxyParameters.setHttpProxyPort(
                    UserPreferencesManager.getProxyPort());
            // Authentication settings are read only inside the proxy branch, so enabling proxy
            // authentication while the proxy is off has no effect.
            if (UserPreferencesManager.getUseProxyAuth()) {
                httpProxyParameters.setHttpProxyUsername(
                        UserPreferencesManager.getProxyUsername());
                httpProxyParameters.setHttpProxyPassword(
                        UserPreferencesManager.getProxyPassword());
            }
        }

        // Now we ready to login
        try {
            // The wait cursor covers the blocking HTTPS call. The call runs on the calling thread,
            // normally the event thread, so the window does not repaint until it returns.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            ServerCaller serverCaller = new ServerCaller();

            // Returns the server's answer as text; only the exact string "OK" counts as logged in.
            String response = serverCaller.httpsLogin(ClientParms.getUrlHost(),
                    login, password, httpProxyParameters);
            // Reset to default cursor
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            // Trace: "INVALID_LOGIN_OR_PASSWORD" shows a message and returns. Any other answer,
            // for example "ERROR", throws here and is caught below. Because its message contains
            // "Impossible to login", the user then sees the not-connected-to-Internet text.
            if (!response.equals("OK")) {
                if (response.equals("INVALID_LOGIN_OR_PASSWORD")) {

                    String message = "Login ou Mot de Passe invalide.";
                    JOptionPane.showMessageDialog(this, message);
                    return;
                } else {
                    throw new Exception("Impossible to login!. Reason unknown.");
                }

            }
            // Reached only when the answer is exactly "OK".
            IS_CONNECTED = true;
        } catch (Exception e) {
            // Any exception from the call, or from the throw above, clears the flag before the
            // message is built.
            IS_CONNECTED = false;
            // Reset to default cursor
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            String message = "Impossible de se connecter. Raison : \n";
            // The text is chosen from the exception message. A server "Bad Login or Password."
            // becomes the invalid-credentials text, the thrown "Impossible to login" becomes the
            // offline text, and anything else is shown as the exception's own toString().
            if (e.getMessage().contains("Bad Login or Password.")) {

                message += "Login ou Mot de Passe invalide.";

            } else if (e.getMessage().contains("Impossible to login")) {

                message += " Vous n'êtes pas connecté à Internet !";

            } else {

                message += e.toString();
            }
            JOptionPane.showMessageDialog(this, message);
            return;
        }



        // Reset to default cursor
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        // We are connected, lock the buttons and disable jTextFieldLogin, jPasswordField
        jButtonConnect.setEnabled(false);
        jButtonDisconnect.setEnabled(true);
        jTextFieldLogin.setEnabled(false);
        jPasswordField.setEnabled(false);

        // The checkbox decides for this login. Ticked saves the password under the login name;
        // unticked deletes any saved one, so connecting once with the box cleared forgets a stored
        // password.
        if (jCheckBoxStorePassword.isSelected()) {
            UserPreferencesManager.setPassword(login, password);
        } else {
            UserPreferencesManager.removePassword(login);
        }




        // Set status to "connected" icon on GUI
        jLabelStatusConnection.setIcon(createImageIcon(ClientParms.ICON_CONNECTED));
        try {
            setIconImage(createImageIcon(ClientParms.ICON_LOGO).getImage());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // The tray image follows the connection state; disconnect() makes the matching call to
        // restore it.
        Java6Wrapper.setConnectedImage(this.postUploaderTray);

        boolean queued = false;
        try {
            // Only on Windows, the PDF writer printer is switched to queued mode. A false result
            // or a missing registry method shows a warning, but the login still completes.
            if (OS.isWindows()) {
                Registry registry = new Registry();
                queued = registry.setPrinterAttributeQueued("Simplify Post PDF Writer");
                if (!queued) {
                    JOptionPane.showMessageDialog(this, "Impossible to force Simplify Post PDF Writer in Queue Mode. ");
                }
            }
        } catch (NoSuchMethodException e) {
            JOptionPane.showMessageDialog(this, "Impossible to force Simplify Post PDF Writer in Queue Mode. " + e.toString());
        }

        // Reset here and in disconnect(), at both ends of a session.
        CpsFileSigner.resetCarteCode();
        // The send menus are unlocked only after the connection flag and the controls above are in
        // their connected state.
        setMenuSentEnable(true);
        // A new task and a new display engine are created and started on each successful login,
        // each given this frame.
        PostUploaderTask postUploaderTask = new PostUploaderTask(this);
        postUploaderTask.start();
        PostConnectedDisplayEngine postConnectedDisplayEngine = new PostConnectedDisplayEngine(this);
        postConnectedDisplayEngine.start();
    }

    /**
     * Public counterpart of the connected state. It clears the flag first, then restores every
     * control actionOk() locked, clears the password and the checkbox, puts back the disconnected
     * icons and relocks the send menus. The closing warning is shown on every call, whatever the
     * state was before.
     */
    public void disconnect() {
        IS_CONNECTED = false;
        CpsFileSigner.resetCarteCode();
        jButtonConnect.setEnabled(true);
        jButtonDisconnect.setEnabled(false);
        jTextFieldLogin.setEnabled(true);
        jPasswordField.setEnabled(true);
        jPasswordField.setText(null);
        jCheckBoxStorePassword.setSelected(false);
        // RAZ icone / Disconnected.
        jLabelStatusConnection.setIcon(createImageIcon(ClientParms.ICON_DISCONNECTED));
        try {
            setIconImage(createImageIcon(ClientParms.ICON_LOGO_BLACK_AND_WHITE).getImage());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        Java6Wrapper.setDisconnectedImage(this.postUploaderTray);

        this.setMenuSentEnable(false);

        JOptionPane.showMessageDialog(this, "Attention. L'imprimante Simplify Post est désactivée !");
    }

    /**
     * Static, so any class can check the login state without holding this frame.
     */
    public static boolean isConnected() {
        return IS_CONNECTED;
    }

    /**
     * Returns an ImageIcon, or null if the path was invalid.
     */
    public static ImageIcon createImageIcon(String path) {
        // A path that starts with "/" is looked up from the classpath root; any other path is
        // resolved relative to this class's package.
        URL imgURL = PostUploaderMain.class.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL);
        } else {
            System.err.println("Couldn't find file: " + path);
            // Callers have to handle null. setIcon(null) simply leaves a label without an icon,
            // while getImage() on null throws, which is why those calls sit inside try blocks.
            return null;
        }
    }

    /**
     * Returns null when the USE_PROXY preference is missing or is not "true" in any letter case.
     * Otherwise it returns the stored address, which may itself be null.
     */
    public static String getProxyAddress() {
        String useProxy = UserPreferencesManager.getPreference(
                USE_PROXY);
        if (useProxy == null) {
            return null;
        } else {
            boolean boolUseproxy = Boolean.parseBoolean(useProxy);
            if (!boolUseproxy) {
                return null;
            } else {
                return UserPreferencesManager.getPreference(PROXY_ADDRESS);
            }
        }
    }

    /**
     * Uses the same gate as getProxyAddress() and returns 0 when there is no proxy. Examples:
     * "8080" gives 8080 and "abc" gives 0. A missing port passes null to parseInt, which throws
     * NumberFormatException, and that is also caught as 0.
     */
    public static int getProxyPort() {
        int port;
        String useProxy = UserPreferencesManager.getPreference(
                USE_PROXY);
        if (useProxy == null) {
            return 0;
        } else {
            boolean boolUseproxy = Boolean.parseBoolean(useProxy);
            if (!boolUseproxy) {
                return 0;
            } else {
                String proxyPort = UserPreferencesManager.getPreference(PROXY_PORT);
                port = 0;
                try {
                    port = Integer.parseInt(proxyPort);
                } catch (Exception e) {
                    port = 0;
                }
                return port;
            }
        }
    }

    /**
     * Disposing the previous instance first keeps at most one About window open from this frame.
     */
    private void jMenuItemAboutDo(ActionEvent evt) {
        if (postUploaderAbout != null) {
            postUploaderAbout.dispose();
        }
        postUploaderAbout = new PostUploaderAbout(this);

    }

    /**
     * Only disposes the frame: unlike Quit it neither disconnects nor ends the process.
     */
    private void jMenuItemCloseDo(ActionEvent evt) {
        // Hide frame
        this.dispose();
    }

    /**
     * Warns only while connected, then ends the process with status 1 in either case.
     */
    private void jMenuItemQuitActionDo(ActionEvent evt) {
        if (IS_CONNECTED) {
            JOptionPane.showMessageDialog(this, "Attention. L'imprimante Simplify Post est désactivée !");
        }
        System.exit(1);
    }

    /**
     * A new options dialog is created on each call and no reference is kept, so repeated calls can
     * open several of them.
     */
    private void jMenuItemPrintOptionsActionDo(ActionEvent evt) {
        new DialogOptionsSendAndPrint(this);
    }

    private void jMenuItemPreferencesActionDo(ActionEvent evt) {
        new DialogOptionsAdvanced(this);
    }

    /**
     * Same dispose-then-recreate pattern as the About handler, keeping one system-info window at a
     * time.
     */
    private void jMenuItemSystemInfoActionDo(ActionEvent evt) {
        if (systemInfo != null) {
            systemInfo.dispose();
        }
        systemInfo = new SystemInfo(this);
    }

    /**
     * The connection check is made here as well as through menu enabling, because the monitoring
     * tile button calls this method while the menus are still locked.
     */
    private void callPostSendMonitoring() {
        if (!isConnected()) {
            JOptionPane.showMessageDialog(this, "Vous devez être connecté au serveur Simplify Post pour le Suivi des Envois.");
            return;
        }
        if (postSendMonitoring != null) {
            postSendMonitoring.dispose();
        }
        postSendMonitoring = new PostSendMonitoring(this);
    }

    /**
     * Warns the user when the PDF Writer still has printer jobs in progress.
     *
     * @return true if OS 'is Windows' and PDF Writer not 'idle' (printer jobs in
     * progress)
     */
    private boolean arePrinterJobsInprogress() {
        // Outside Windows no query is made and false is returned, so the callers' operations
        // always go ahead there.
        if (!OS.isWindows()) {
            return false;
        }
        boolean inProgress = false;
        // A missing registry method shows an error but leaves inProgress false, so the caller goes
        // ahead as if the printer were idle.
        try {
            Registry registry = new Registry();
            inProgress = registry.arePrinterJobsInProgress("Simplify Post PDF Writer");
            System.out.println("inProgress: " + inProgress);
            if (inProgress) {
                JOptionPane.showMessageDialog(this, "Cette opération est interdite tant que l'Imprimante virtuelle PDF n'a pas terminé son impression en cours"
                        + FileUtil.CR_LF + FileUtil.CR_LF
                        + "Veuillez patienter puis recommencer SVP...");
            }
        } catch (NoSuchMethodException e) {
            JOptionPane.showMessageDialog(this, "Impossible to query Simplify Post PDF Writer Jobs in Progress. " + e.toString());
        }
        return inProgress;
    }

    /**
     * Writes the PDF writer's output settings under the current user's registry key: a StartAt
     * DWORD of 1 and an OutputFile value. Flow mode uses a timestamped file template inside the
     * depot directory, while Normal mode uses the depot directory alone. It is called at startup
     * and after each mode change that goes through, and the timestamp is taken at that moment.
     */
    private void setCutePdfOutputFileValueInRegistry() {
        if (!OS.isWindows()) {
            return;
        }
        String fileNameTemplate;
        if (jRadioButtonFlowMode.isSelected()) {
            // Year, month, day, hour, minute and second are appended as plain ints, with no
            // padding and no separators among the first three. The "%d" stays in the stored string
            // as literal text.
            Calendar now = Calendar.getInstance();
            // Ds mode flux le nommage est flux_YYYYMMDD_HHMM_SS_%d.pdf
            fileNameTemplate = UserPreferencesManager.getDepotDir()
                    + System.getProperty("file.separator")
                    + "flux_" + now.get(java.util.Calendar.YEAR) + now.get(java.util.Calendar.MONTH) + now.get(java.util.Calendar.DAY_OF_MONTH)
                    + "_" + now.get(java.util.Calendar.HOUR_OF_DAY) + now.get(java.util.Calendar.MINUTE) + "_" + now.get(java.util.Calendar.SECOND)
                    + "_%d.pdf";
        } else {
            fileNameTemplate = UserPreferencesManager.getDepotDir();

        }
        // Any registry failure is shown as the exception text, and the mode change that called
        // this still goes ahead.
        try {
            Registry registry = new Registry();

            registry.setCurrentUserKeyValueDword("Software\\Simplify Post PDF Writer", "StartAt", 1L);

            registry.setCurrentUserKeyValue("Software\\Simplify Post PDF Writer", "OutputFile", fileNameTemplate);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.toString());
        }
    }

    /**
     * Enter is acted on only while Connect is enabled, that is while disconnected, so pressing it
     * after login does nothing.
     */
    private void this_keyReleased(KeyEvent e) {
        int id = e.getID();
        if (id == KeyEvent.KEY_RELEASED) {
            int keyCode = e.getKeyCode();
            // la touche enter, as the Connexion button while it is enabled
            if (keyCode == KeyEvent.VK_ENTER && jButtonConnect.isEnabled()) {
                actionOk(null);
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the popup menu first. It then builds the content pane as a vertical stack of
        // panels in insertion order: top margin, logo and status row, spacers and separator, the 2
        // x 2 action tiles, the print-mode box, the login box and the Connect/Disconnect row. The
        // menu bar is built last.
        jPopupMenu = new JPopupMenu();
        jMenuItemPopGroupedSend = new JMenuItem();
        jMenuItemPopSentMonitoring = new JMenuItem();
        jSeparator1 = new JSeparator();
        jMenuItemPopPrintOptions = new JMenuItem();
        jMenuItemPopPreferences = new JMenuItem();
        jSeparator2 = new JSeparator();
        jMenuItemPopSystemInfo = new JMenuItem();
        jMenuItemPopAbout = new JMenuItem();
        jPanelBorderTop = new JPanel();
        jPanelLogos = new JPanel();
        jPanel5 = new JPanel();
        jLabelLogo = new JLabel();
        jPanel6 = new JPanel();
        jLabelStatusConnection = new JLabel();
        jPanelSep2 = new JPanel();
        jPanelSep = new JPanel();
        jPanel12 = new JPanel();
        jSeparator3 = new JSeparator();
        jPanel11 = new JPanel();
        jPanelMainButtons = new JPanel();
        jPanelBorderLeft1 = new JPanel();
        jPanelCenterButtons = new JPanel();
        jPanel7 = new JPanel();
        jButtonSendGroupedFiles = new JButton();
        jPanel13 = new JPanel();
        jLabelSendGroupedFiles = new JLabel();
        jPanel8 = new JPanel();
        jButtonSendMonitoring = new JButton();
        jPanel14 = new JPanel();
        jLabelSendMonitoring = new JLabel();
        jPanel9 = new JPanel();
        jButtonOptionsSendAndPrint = new JButton();
        jPanel15 = new JPanel();
        jLabelOptionsSendAndprint = new JLabel();
        jPanel10 = new JPanel();
        jButtonPublipostage = new JButton();
        jPanel16 = new JPanel();
        jLabelPublipostage = new JLabel();
        jPanelBorderRight1 = new JPanel();
        jPanelSep1 = new JPanel();
        jPanelMode = new JPanel();
        jPanelBorderLeft2 = new JPanel();
        jPanelModeCenter = new JPanel();
        jPanel17 = new JPanel();
        jRadioButtonNormalMode = new JRadioButton();
        jRadioButtonFlowMode = new JRadioButton();
        jButtonFlowHelp = new JButton();
        jPanelBorderRight2 = new JPanel();
        jPanelMain = new JPanel();
        jPanelBorderLeft = new JPanel();
        jPanelCenter = new JPanel();
        jPanel1 = new JPanel();
        jLabelLogon = new JLabel();
        jTextFieldLogin = new JTextField();
        jPanel2 = new JPanel();
        jLabelPassword = new JLabel();
        jPasswordField = new JPasswordField();
        jPanel3 = new JPanel();
        jLabelRememberPassword = new JLabel();
        jCheckBoxStorePassword = new JCheckBox();
        jPanelBorderRight = new JPanel();
        jPanelButtons = new JPanel();
        jButtonConnect = new JButton();
        jButtonDisconnect = new JButton();
        jPanel4 = new JPanel();
        jMenuBar1 = new JMenuBar();
        jMenuFile = new JMenu();
        jMenuItemClose = new JMenuItem();
        jMenuItemQuit = new JMenuItem();
        jMenuSent = new JMenu();
        jMenuItemGroupedSend = new JMenuItem();
        jMenuItemSentMonitoring = new JMenuItem();
        jMenuItemPublipostage = new JMenuItem();
        jMenuOptions = new JMenu();
        jMenuItemPrintOptions = new JMenuItem();
        jMenuItemPreferences = new JMenuItem();
        jMenuItemNewVersion = new JMenuItem();
        jMenuHelp = new JMenu();
        jMenuItemSystemInfo = new JMenuItem();
        jMenuItemAbout = new JMenuItem();

        // Popup items mirror menu-bar items and use the same accelerators, so F4, F5, F2, F12, F3
        // and Alt+P each appear twice.
        jMenuItemPopGroupedSend.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0));
        jMenuItemPopGroupedSend.setIcon(new ImageIcon(getClass().getResource("/com/evsazo/client/images/mail_new_18.png"))); // NOI18N
        jMenuItemPopGroupedSend.setText("Courriers Groupés");
        jMenuItemPopGroupedSend.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemPopGroupedSendActionPerformed(evt);
            }
        });
        jPopupMenu.add(jMenuItemPopGroupedSend);

        jMenuItemPopSentMonitoring.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
        jMenuItemPopSentMonitoring.setIcon(new ImageIcon(getClass().getResource("/com/evsazo/client/images/mail_find_18.png"))); // NOI18N
        jMenuItemPopSentMonitoring.setText("Suivi des Envois");
        jMenuItemPopSentMonitoring.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemPopSentMonitoringActionPerformed(evt);
            }
        });
        jPopupMenu.add(jMenuItemPopSentMonitoring);
        jPopupMenu.add(jSeparator1);

        jMenuItemPopPrintOptions.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
        jMenuItemPopPrintOptions.setIcon(new ImageIcon(getClass().getResource("/com/evsazo/client/images/printer_edit_18.png"))); // NOI18N
        jMenuItemPopPrintOptions.setText("Préférences d'Envoi et d'Impression");
        jMenuItemPopPrintOptions.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemPopPrintOptionsActionPerformed(evt);
            }
        });
        jPopupMenu.add(jMenuItemPopPrintOptions);

        jMenuItemPopPreferences.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0));
        jMenuItemPopPreferences.setIcon(new ImageIcon(getClass().getResource("/com/evsazo/client/images/preferences_edit_18.png"))); // NOI18N
        jMenuItemPopPreferences.setText("Options Avancées");
        jMenuItemPopPreferences.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemPopPreferencesActionPerformed(evt);
            }
        });
        jPopupMenu.add(jMenuItemPopPreferences);
        jPopupMenu.add(jSeparator2);

        jMenuItemPopSystemInfo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
        jMenuItemPopSystemInfo.setText("Infos Système");
        jMenuItemPopSystemInfo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemPopSystemInfoActionPerformed(evt);
            }
        });
        jPopupMenu.add(jMenuItemPopSystemInfo);

        jMenuItemPopAbout.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.ALT_MASK));
        jMenuItemPopAbout.setIcon(new ImageIcon(getClass().getResource("/com/evsazo/client/images/system_icon.png"))); // NOI18N
        jMenuItemPopAbout.setText("A Propos");
        jMenuItemPopAbout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemPopAboutActionPerformed(evt);
            }
        });
        jPopupMenu.add(jMenuItemPopAbout);

        // Closing disposes the frame rather than exiting; the windowClosing listener added at
        // startup does the same through jMenuItemCloseDo().
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // A Y_AXIS BoxLayout stacks the panels added below from top to bottom in the order they
        // are added.
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        // A strip 10 pixels high above the logos whose width can stretch with the window.
        jPanelBorderTop.setMaximumSize(new Dimension(32767, 10));
        jPanelBorderTop.setMinimumSize(new Dimension(0, 10));
        jPanelBorderTop.setPreferredSize(new Dimension(100, 10));
        getContentPane().add(jPanelBorderTop);

        jPanelLogos.setLayout(new BoxLayout(jPanelLogos, BoxLayout.LINE_AXIS));

        jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));

        jLabelLogo.setIcon(new ImageIcon(getClass().getResource("/com/evsazo/client/images/logo_full.png"))); // NOI18N
        jPanel5.add(jLabelLogo);

        jPanelLogos.add(jPanel5);

        jPanel6.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 12));

        // Initial status icon; initializeSelroTo() replaces it with the disconnected icon.
        jLabelStatusConnection.setIcon(new ImageIcon(getClass().getResource("/com/evsazo/client/images/lightbulb.png"))); // NOI18N
        jPanel6.add(jLabelStatusConnection);

        jPanelLogos.add(jPanel6);

        getContentPane().add(jPanelLogos);

        jPanelSep2.setMinimumSize(new Dimension(0, 5));
        getContentPane().add(jPanelSep2);

        jPanelSep.setMinimumSize(new Dimension(0, 10));
        jPanelSep.setLayout(new BoxLayout(jPanelSep, BoxLayout.LINE_AXIS));

        jPanel12.setMaximumSize(new Dimension(10, 32767));
        jPanel12.setPreferredSize(new Dimension(10, 100));
        jPanelSep.add(jPanel12);
        jPanelSep.add(jSeparator3);

        jPanel11.setMaximumSize(new Dimension(10, 32767));
        jPanel11.setPreferredSize(new Dimension(10, 100));
        jPanelSep.add(jPanel11);

        getContentPane().add(jPanelSep);

        jPanelMainButtons.setLayout(new BoxLayout(jPanelMainButtons, BoxLayout.LINE_AXIS));

        // Narrow panels like this one, 10 pixels wide at most, act as left and right margins
        // around each row.
        jPanelBorderLeft1.setMaximumSize(new Dimension(10, 32767));
        jPanelMainButtons.add(jPanelBorderLeft1);

        // The four tiles fill the 2 x 2 grid row by row: grouped send and monitoring on top,
        // default send options and publipostage below.
        jPanelCenterButtons.setLayout(new GridLayout(2, 2, 5, 5));

        jPanel7.setBackground(new Color(255, 255, 255));
        jPanel7.setLayout(new BorderLayout());

        jButtonSendGroupedFiles.setIcon(new ImageIcon(getClass().getResource("/com/evsazo/client/images/mail_new_64.png"))); // NOI18N
        jButtonSendGroupedFiles.setBorderPainted(false);
        jButtonSendGroupedFiles.setContentAreaFilled(false);
        jButtonSendGroupedFiles.setFocusPainted(false);
        jButtonSendGroupedFiles.setRolloverIcon(new ImageIcon(getClass().getResource("/com/evsazo/client/images/roll_over_mail_new_64.png"))); // NOI18N
        jButtonSendGroupedFiles.setSelected(true);
        jButtonSendGroupedFiles.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSendGroupedFilesActionPerformed(evt);
            }
        });
        jPanel7.add(jButtonSendGroupedFiles, BorderLayout.CENTER);

        jPanel13.setBackground(new Color(255, 255, 255));

        jLabelSendGroupedFiles.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabelSendGroupedFiles.setText("Courriers Groupés");
        jPanel13.add(jLabelSendGroupedFiles);

        jPanel7.add(jPanel13, BorderLayout.SOUTH);

        jPanelCenterButtons.add(jPanel7);

        jPanel8.setBackground(new Color(255, 255, 255));
        jPanel8.setLayout(new BorderLayout());

        jButtonSendMonitoring.setIcon(new ImageIcon(getClass().getResource("/com/evsazo/client/images/mail_find_64.png"))); // NOI18N
        jButtonSendMonitoring.setBorderPainted(false);
        jButtonSendMonitoring.setContentAreaFilled(false);
        jButtonSendMonitoring.setFocusPainted(false);
        jButtonSendMonitoring.setRolloverIcon(new ImageIcon(getClass().getResource("/com/evsazo/client/images/roll_over_mail_find_64.png"))); // NOI18N
        jButtonSendMonitoring.setVerifyInputWhenFocusTarget(false);
        jButtonSendMonitoring.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSendMonitoringActionPerformed(evt);
            }
        });
        jPanel8.add(jButtonSendMonitoring, BorderLayout.CENTER);

        jPanel14.setBackground(new Color(255, 255, 255));

        jLabelSendMonitoring.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabelSendMonitoring.setText("Suivi des Envois");
        jPanel14.add(jLabelSendMonitoring);

        jPanel8.add(jPanel14, BorderLayout.SOUTH);

        jPanelCenterButtons.add(jPanel8);

        jPanel9.setBackground(new Color(255, 255, 255));
        jPanel9.setLayout(new BorderLayout());

        jButtonOptionsSendAndPrint.setIcon(new ImageIcon(getClass().getResource("/com/evsazo/client/images/printer_edit_64.png"))); // NOI18N
        jButtonOptionsSendAndPrint.setBorderPainted(false);
        jButtonOptionsSendAndPrint.setContentAreaFilled(false);
        jButtonOptionsSendAndPrint.setFocusPainted(false);
        jButtonOptionsSendAndPrint.setRolloverIcon(new ImageIcon(getClass().getResource("/com/evsazo/client/images/roll_over_printer_edit_64.png"))); // NOI18N
        jButtonOptionsSendAndPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOptionsSendAndPrintActionPerformed(evt);
            }
        });
        jPanel9.add(jButtonOptionsSendAndPrint, BorderLayout.CENTER);

        jPanel15.setBackground(new Color(255, 255, 255));

        jLabelOptionsSendAndprint.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabelOptionsSendAndprint.setText("0ptions d'Envoi par Défaut");
        jPanel15.add(jLabelOptionsSendAndprint);

        jPanel9.add(jPanel15, BorderLayout.SOUTH);

        jPanelCenterButtons.add(jPanel9);

        jPanel10.setBackground(new Color(255, 255, 255));
        jPanel10.setLayout(new BorderLayout());

        jButtonPublipostage.setIcon(new ImageIcon(getClass().getResource("/com/evsazo/client/images/mail_forward_all_64.png"))); // NOI18N
        jButtonPublipostage.setBorderPainted(false);
        jButtonPublipostage.setContentAreaFilled(false);
        jButtonPublipostage.setFocusPainted(false);
        jButtonPublipostage.setRolloverIcon(new ImageIcon(getClass().getResource("/com/evsazo/client/images/roll_over_mail_forward_all_64.png"))); // NOI18N
        jButtonPublipostage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonPublipostageActionPerformed(evt);
            }
        });
        jPanel10.add(jButtonPublipostage, BorderLayout.CENTER);

        jPanel16.setBackground(new Color(255, 255, 255));

        jLabelPublipostage.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabelPublipostage.setText("Publipostage de Fichier");
        jPanel16.add(jLabelPublipostage);

        jPanel10.add(jPanel16, BorderLayout.SOUTH);

        jPanelCenterButtons.add(jPanel10);

        jPanelMainButtons.add(jPanelCenterButtons);

        jPanelBorderRight1.setMaximumSize(new Dimension(10, 32767));
        jPanelBorderRight1.setMinimumSize(new Dimension(10, 0));
        jPanelBorderRight1.setPreferredSize(new Dimension(10, 0));
        jPanelMainButtons.add(jPanelBorderRight1);

        getContentPane().add(jPanelMainButtons);

        jPanelSep1.setMaximumSize(new Dimension(0, 18));
        jPanelSep1.setMinimumSize(new Dimension(0, 8));
        jPanelSep1.setPreferredSize(new Dimension(0, 8));
        jPanelSep1.setLayout(new BoxLayout(jPanelSep1, BoxLayout.LINE_AXIS));
        getContentPane().add(jPanelSep1);

        jPanelMode.setLayout(new BoxLayout(jPanelMode, BoxLayout.X_AXIS));

        jPanelBorderLeft2.setMaximumSize(new Dimension(10, 32767));
        jPanelMode.add(jPanelBorderLeft2);

        // Both radio buttons are added here without a group; initializeSelroTo() groups them and
        // selects Normal.
        jPanelModeCenter.setBorder(BorderFactory.createTitledBorder("Mode d'Impression"));
        jPanelModeCenter.setLayout(new BoxLayout(jPanelModeCenter, BoxLayout.Y_AXIS));

        jPanel17.setLayout(new FlowLayout(FlowLayout.LEFT));

        jRadioButtonNormalMode.setText("Mode Normal");
        jRadioButtonNormalMode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonNormalModeActionPerformed(evt);
            }
        });
        jPanel17.add(jRadioButtonNormalMode);

        jRadioButtonFlowMode.setText("Mode Flux");
        jRadioButtonFlowMode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonFlowModeActionPerformed(evt);
            }
        });
        jPanel17.add(jRadioButtonFlowMode);

        jButtonFlowHelp.setForeground(new Color(51, 51, 255));
        jButtonFlowHelp.setText("(?)");
        jButtonFlowHelp.setBorderPainted(false);
        jButtonFlowHelp.setContentAreaFilled(false);
        jButtonFlowHelp.setFocusPainted(false);
        jButtonFlowHelp.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonFlowHelp.setHorizontalTextPosition(SwingConstants.LEFT);
        jButtonFlowHelp.setIconTextGap(0);
        jButtonFlowHelp.setMargin(new Insets(2, 2, 2, 2));
        // Enter and exit change the cursor of the whole frame, because the handlers call the
        // frame's own setCursor().
        jButtonFlowHelp.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                jButtonFlowHelpMouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                jButtonFlowHelpMouseExited(evt);
            }
        });
        jButtonFlowHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonFlowHelpActionPerformed(evt);
            }
        });
        jPanel17.add(jButtonFlowHelp);

        jPanelModeCenter.add(jPanel17);

        jPanelMode.add(jPanelModeCenter);

        jPanelBorderRight2.setMaximumSize(new Dimension(10, 32767));
        jPanelBorderRight2.setMinimumSize(new Dimension(10, 0));
        jPanelMode.add(jPanelBorderRight2);

        getContentPane().add(jPanelMode);

        jPanelMain.setLayout(new BoxLayout(jPanelMain, BoxLayout.X_AXIS));

        jPanelBorderLeft.setMaximumSize(new Dimension(10, 32767));
        jPanelMain.add(jPanelBorderLeft);

        jPanelCenter.setBorder(BorderFactory.createTitledBorder("Connexion - Serveur Simplify"));
        jPanelCenter.setLayout(new BoxLayout(jPanelCenter, BoxLayout.Y_AXIS));

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabelLogon.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabelLogon.setText("Login");
        jLabelLogon.setMaximumSize(new Dimension(162, 14));
        jLabelLogon.setMinimumSize(new Dimension(162, 14));
        jLabelLogon.setPreferredSize(new Dimension(162, 14));
        jPanel1.add(jLabelLogon);

        // Placeholder text, cleared in initializeSelroTo() before the frame is shown.
        jTextFieldLogin.setText("jTextFieldLogin");
        jTextFieldLogin.setMinimumSize(new Dimension(100, 20));
        jTextFieldLogin.setPreferredSize(new Dimension(100, 20));
        jPanel1.add(jTextFieldLogin);

        jPanelCenter.add(jPanel1);

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabelPassword.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabelPassword.setText("Mot de Passe");
        jLabelPassword.setMaximumSize(new Dimension(162, 14));
        jLabelPassword.setMinimumSize(new Dimension(162, 14));
        jLabelPassword.setPreferredSize(new Dimension(162, 14));
        jPanel2.add(jLabelPassword);

        jPasswordField.setMinimumSize(new Dimension(100, 20));
        jPasswordField.setPreferredSize(new Dimension(100, 20));
        // Gaining focus fills the password from stored preferences for the login typed so far; see
        // jPasswordFieldFocusGained().
        jPasswordField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jPasswordFieldFocusGained(evt);
            }
        });
        jPanel2.add(jPasswordField);

        jPanelCenter.add(jPanel2);

        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabelRememberPassword.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabelRememberPassword.setText("Se Souvenir de mon Mot de Passe");
        jPanel3.add(jLabelRememberPassword);

        jCheckBoxStorePassword.setMargin(new Insets(0, 0, 0, 0));
        jPanel3.add(jCheckBoxStorePassword);

        jPanelCenter.add(jPanel3);

        jPanelMain.add(jPanelCenter);

        jPanelBorderRight.setMaximumSize(new Dimension(10, 32767));
        jPanelBorderRight.setMinimumSize(new Dimension(10, 0));
        jPanelBorderRight.setPreferredSize(new Dimension(10, 0));
        jPanelMain.add(jPanelBorderRight);

        getContentPane().add(jPanelMain);

        jPanelButtons.setMaximumSize(new Dimension(32767, 32));
        jPanelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 9));

        // Its enabled state doubles as the not-connected test used by the Enter key handler.
        jButtonConnect.setText("Connexion");
        jButtonConnect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonConnectActionPerformed(evt);
            }
        });
        jPanelButtons.add(jButtonConnect);

        jButtonDisconnect.setText("Déconnexion");
        jButtonDisconnect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonDisconnectActionPerformed(evt);
            }
        });
        jPanelButtons.add(jButtonDisconnect);

        jPanel4.setPreferredSize(new Dimension(1, 10));
        jPanelButtons.add(jPanel4);

        getContentPane().add(jPanelButtons);

        jMenuFile.setText("Fichier");

        jMenuItemClose.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.ALT_MASK));
        jMenuItemClose.setText("Fermer La fenêtre");
        jMenuItemClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemCloseActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemClose);

        // Ctrl+Q ends the whole process, unlike Alt+F4 on the Close item above, which only closes
        // the window.
        jMenuItemQuit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
        jMenuItemQuit.setText("Quiter (Arrête l'imprimante EvsaZo)");
        jMenuItemQuit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemQuitActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemQuit);

        jMenuBar1.add(jMenuFile);

        jMenuSent.setText("Envois");

        jMenuItemGroupedSend.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0));
        jMenuItemGroupedSend.setText("Impression des Courriers Groupés");
        jMenuItemGroupedSend.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemGroupedSendActionPerformed(evt);
            }
        });
        jMenuSent.add(jMenuItemGroupedSend);

        jMenuItemSentMonitoring.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
        jMenuItemSentMonitoring.setText("Suivi des Envois");
        jMenuItemSentMonitoring.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemSentMonitoringActionPerformed(evt);
            }
        });
        jMenuSent.add(jMenuItemSentMonitoring);

        jMenuItemPublipostage.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0));
        jMenuItemPublipostage.setText("Publipostage de Fichier");
        jMenuItemPublipostage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemPublipostageActionPerformed(evt);
            }
        });
        jMenuSent.add(jMenuItemPublipostage);

        jMenuBar1.add(jMenuSent);

        jMenuOptions.setText("Options");

        jMenuItemPrintOptions.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
        jMenuItemPrintOptions.setText("0ptions d'Envoi par Défaut");
        jMenuItemPrintOptions.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemPrintOptionsActionPerformed(evt);
            }
        });
        jMenuOptions.add(jMenuItemPrintOptions);

        jMenuItemPreferences.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0));
        jMenuItemPreferences.setText("Options Avancées");
        jMenuItemPreferences.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemPreferencesActionPerformed(evt);
            }
        });
        jMenuOptions.add(jMenuItemPreferences);

        jMenuItemNewVersion.setText("Vérifier les Mises à Jour (Nouvelle Version)");
        jMenuItemNewVersion.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemNewVersionActionPerformed(evt);
            }
        });
        jMenuOptions.add(jMenuItemNewVersion);

        jMenuBar1.add(jMenuOptions);

        jMenuHelp.setText("A Propos");

        jMenuItemSystemInfo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
        jMenuItemSystemInfo.setText("Infos Système");
        jMenuItemSystemInfo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemSystemInfoActionPerformed(evt);
            }
        });
        jMenuHelp.add(jMenuItemSystemInfo);

        jMenuItemAbout.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.ALT_MASK));
        jMenuItemAbout.setText("A Propos");
        jMenuItemAbout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemAboutActionPerformed(evt);
            }
        });
        jMenuHelp.add(jMenuItemAbout);

        jMenuBar1.add(jMenuHelp);

        setJMenuBar(jMenuBar1);

        // Sizes the frame from the preferred sizes set above; initializeSelroTo() then replaces
        // that size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jMenuItemAboutActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemAboutActionPerformed
        jMenuItemAboutDo(evt);
    }//GEN-LAST:event_jMenuItemAboutActionPerformed

    private void jMenuItemCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemCloseActionPerformed
        jMenuItemCloseDo(evt);
    }//GEN-LAST:event_jMenuItemCloseActionPerformed

    private void jMenuItemQuitActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemQuitActionPerformed
        jMenuItemQuitActionDo(evt);
    }//GEN-LAST:event_jMenuItemQuitActionPerformed

    private void jMenuItemPrintOptionsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemPrintOptionsActionPerformed
        jMenuItemPrintOptionsActionDo(evt);
    }//GEN-LAST:event_jMenuItemPrintOptionsActionPerformed

    private void jMenuItemPreferencesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemPreferencesActionPerformed
        jMenuItemPreferencesActionDo(evt);
    }//GEN-LAST:event_jMenuItemPreferencesActionPerformed

    private void jMenuItemSystemInfoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemSystemInfoActionPerformed
        jMenuItemSystemInfoActionDo(evt);
    }//GEN-LAST:event_jMenuItemSystemInfoActionPerformed

    /**
     * Same login path as pressing Enter while disconnected.
     */
    private void jButtonConnectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonConnectActionPerformed
        actionOk(evt);
    }//GEN-LAST:event_jButtonConnectActionPerformed

    private void jButtonDisconnectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonDisconnectActionPerformed
        actionCancel(evt);
    }//GEN-LAST:event_jButtonDisconnectActionPerformed

    /**
     * Looks up a stored password for the current login text each time the field gains focus. A
     * match fills the field and ticks the box; a missing or empty value clears both. Either way it
     * replaces whatever was typed, so tabbing away and back overwrites a typed password.
     */
    private void jPasswordFieldFocusGained(FocusEvent evt) {//GEN-FIRST:event_jPasswordFieldFocusGained
        String login = jTextFieldLogin.getText();
        final String storedPassword = UserPreferencesManager.getPassword(login);
        if (storedPassword == null || storedPassword.equals("")) {
            jPasswordField.setText(null);
            jCheckBoxStorePassword.setSelected(false);
        } else {
            jPasswordField.setText(storedPassword);
            jCheckBoxStorePassword.setSelected(true);
        }
    }//GEN-LAST:event_jPasswordFieldFocusGained

    /**
     * The menu and popup grouped-send items open step one directly. Disabled menu items ignore
     * clicks and accelerators, so these handlers run only while setMenuSentEnable(true) is in
     * effect.
     */
    private void jMenuItemGroupedSendActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemGroupedSendActionPerformed
        new DialogSendGroupedFilesStep1(this);
    }//GEN-LAST:event_jMenuItemGroupedSendActionPerformed

    private void jMenuItemPopGroupedSendActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemPopGroupedSendActionPerformed
        new DialogSendGroupedFilesStep1(this);
    }//GEN-LAST:event_jMenuItemPopGroupedSendActionPerformed

    private void jMenuItemSentMonitoringActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemSentMonitoringActionPerformed
        callPostSendMonitoring();
    }//GEN-LAST:event_jMenuItemSentMonitoringActionPerformed

    private void jMenuItemPopSentMonitoringActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemPopSentMonitoringActionPerformed
        callPostSendMonitoring();
    }//GEN-LAST:event_jMenuItemPopSentMonitoringActionPerformed

    private void jMenuItemPopPrintOptionsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemPopPrintOptionsActionPerformed
        jMenuItemPrintOptionsActionDo(evt);
    }//GEN-LAST:event_jMenuItemPopPrintOptionsActionPerformed

    private void jMenuItemPopPreferencesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemPopPreferencesActionPerformed
        jMenuItemPreferencesActionDo(evt);
    }//GEN-LAST:event_jMenuItemPopPreferencesActionPerformed

    private void jMenuItemPopSystemInfoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemPopSystemInfoActionPerformed
        jMenuItemSystemInfoActionDo(evt);
    }//GEN-LAST:event_jMenuItemPopSystemInfoActionPerformed

    private void jMenuItemPopAboutActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemPopAboutActionPerformed
        jMenuItemAboutDo(evt);
    }//GEN-LAST:event_jMenuItemPopAboutActionPerformed

    private void jMenuItemNewVersionActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemNewVersionActionPerformed
        new PostDownloadInstaller(this, false);
    }//GEN-LAST:event_jMenuItemNewVersionActionPerformed

    /**
     * Checks run in order: connection, then printer jobs, then mode. Flow mode opens the flow
     * dialog and Normal mode opens the grouped-send dialog.
     */
    private void jButtonSendGroupedFilesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonSendGroupedFilesActionPerformed
        if (!isConnected()) {
            JOptionPane.showMessageDialog(this, "Vous devez être connecté au serveur Simplify Post pour effectuer des Courriers Groupés.");
            return;
        }
        if (arePrinterJobsInprogress()) {
            return;
        }
        if (isFlowMode()) {
            new DialogSendFlowFiles(this);
        } else {
            new DialogSendGroupedFilesStep1(this);
        }
    }//GEN-LAST:event_jButtonSendGroupedFilesActionPerformed

    private void jButtonSendMonitoringActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonSendMonitoringActionPerformed
        callPostSendMonitoring();
    }//GEN-LAST:event_jButtonSendMonitoringActionPerformed

    private void jButtonOptionsSendAndPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonOptionsSendAndPrintActionPerformed
        new DialogOptionsSendAndPrint(this);
    }//GEN-LAST:event_jButtonOptionsSendAndPrintActionPerformed

    /**
     * Publipostage needs a connection, an idle printer and Normal mode, checked in that order, so
     * only the first rule that fails is reported.
     */
    private void jButtonPublipostageActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonPublipostageActionPerformed
        if (!isConnected()) {
            JOptionPane.showMessageDialog(this, "Vous devez être connecté au serveur Simplify Post pour le Publipostage.");
            return;
        }
        if (arePrinterJobsInprogress()) {
            return;
        }
        if (!this.jRadioButtonNormalMode.isSelected()){
            JOptionPane.showMessageDialog(this, "Vous devez être en Mode Normal pour lancer le Publipostage.");
            return;
        }
        new DialogPublipostage(this);
    }//GEN-LAST:event_jButtonPublipostageActionPerformed

    /**
     * Reached through the menu item, which is enabled only while connected; it checks the
     * connection and Normal mode before opening the dialog.
     */
    private void jMenuItemPublipostageActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemPublipostageActionPerformed
        if (!isConnected()) {
            JOptionPane.showMessageDialog(this, "Vous devez être connecté au serveur Simplify Post pour le Publipostage.");
            return;
        }
        if (!this.jRadioButtonNormalMode.isSelected()){
            JOptionPane.showMessageDialog(this, "Vous devez être en Mode Normal pour lancer le Publipostage.");
            return;
        }
        new DialogPublipostage(this);
    }//GEN-LAST:event_jMenuItemPublipostageActionPerformed
    /**
     * Last mode accepted by the radio handlers: true means Normal. It starts false because
     * setSelected(true) on the Normal button at startup sends no action event, so it stays false
     * until a radio button is clicked.
     */
    private boolean normalSelected = false;

    /**
     * While the printer is busy the change is refused: if Normal was already accepted nothing
     * changes, otherwise the selection goes back to Flow. Otherwise the registry template is
     * rewritten, setIsRunning(false) is called on the grouped-send dialog class, and both mode
     * flags follow the Normal button.
     */
    private void jRadioButtonNormalModeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButtonNormalModeActionPerformed
        if (arePrinterJobsInprogress()) {
            if (normalSelected) {
                return;
            } else {
                jRadioButtonFlowMode.setSelected(true);
                jRadioButtonNormalMode.setSelected(false);
                return;
            }
        }
        setCutePdfOutputFileValueInRegistry();
        DialogSendGroupedFilesStep1.setIsRunning(false);
        if (jRadioButtonNormalMode.isSelected()) {
            normalSelected = true;
            FLOW_MODE = false;
        } else {
            normalSelected = false;
            FLOW_MODE = true;
        }
    }//GEN-LAST:event_jRadioButtonNormalModeActionPerformed

    /**
     * Handles the Flow button in the same way as the Normal handler. While busy with Flow already
     * accepted, it returns. While busy with Normal accepted, it puts the selection back on Normal
     * and carries on, so the template is rewritten and the flags read from the restored selection
     * stay on Normal.
     */
    private void jRadioButtonFlowModeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButtonFlowModeActionPerformed
        if (arePrinterJobsInprogress()) {
            if (!normalSelected) {
                return;
            } else {
                jRadioButtonFlowMode.setSelected(false);
                jRadioButtonNormalMode.setSelected(true);
            }
        }
        setCutePdfOutputFileValueInRegistry();
        DialogSendGroupedFilesStep1.setIsRunning(false);
        if (jRadioButtonFlowMode.isSelected()) {
            normalSelected = false;
            FLOW_MODE = true;
        } else {
            normalSelected = true;
            FLOW_MODE = false;
        }
    }//GEN-LAST:event_jRadioButtonFlowModeActionPerformed

    /**
     * Drops always-on-top for this frame before the help page opens, so this frame no longer stays
     * above other windows such as that page.
     */
    private void jButtonFlowHelpActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonFlowHelpActionPerformed
        setAlwaysOnTop(false);
        new PostHelp(this, "help_flow_mode_fr.html");
    }//GEN-LAST:event_jButtonFlowHelpActionPerformed

    private void jButtonFlowHelpMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jButtonFlowHelpMouseEntered
        // The hand cursor is shown while the pointer is over the help link.
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }//GEN-LAST:event_jButtonFlowHelpMouseEntered

    /**
     * Restores the default cursor for the whole frame, undoing the hand cursor set on entry.
     */
    private void jButtonFlowHelpMouseExited(MouseEvent evt) {//GEN-FIRST:event_jButtonFlowHelpMouseExited
        setCursor(Cursor.getDefaultCursor());
    }//GEN-LAST:event_jButtonFlowHelpMouseExited

    /**
     * Single source for the window title and the title of the already-running warning.
     */
    public static String getEvsaZoTitle() {
        return "Simplify Post";
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                // Decoration defaults apply only to frames and dialogs created afterwards, so they
                // are set before the window is built.
                JFrame.setDefaultLookAndFeelDecorated(true);
                JDialog.setDefaultLookAndFeelDecorated(true);
                try {
                    // On failure, for example on a system that does not support this look and
                    // feel, the error is printed and the default look and feel stays in place.
                    UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
                } catch (Exception ex) {
                    System.out.println("Failed loading L&F: ");
                    System.out.println(ex);
                }
                // Started without a tray, so the tray updates on login and disconnect receive
                // null.
                new PostUploaderMain(null);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonConnect;
    private JButton jButtonDisconnect;
    private JButton jButtonFlowHelp;
    private JButton jButtonOptionsSendAndPrint;
    private JButton jButtonPublipostage;
    private JButton jButtonSendGroupedFiles;
    private JButton jButtonSendMonitoring;
    private JCheckBox jCheckBoxStorePassword;
    private JLabel jLabelLogo;
    private JLabel jLabelLogon;
    private JLabel jLabelOptionsSendAndprint;
    private JLabel jLabelPassword;
    private JLabel jLabelPublipostage;
    private JLabel jLabelRememberPassword;
    private JLabel jLabelSendGroupedFiles;
    private JLabel jLabelSendMonitoring;
    private JLabel jLabelStatusConnection;
    private JMenuBar jMenuBar1;
    private JMenu jMenuFile;
    private JMenu jMenuHelp;
    private JMenuItem jMenuItemAbout;
    private JMenuItem jMenuItemClose;
    private JMenuItem jMenuItemGroupedSend;
    private JMenuItem jMenuItemNewVersion;
    private JMenuItem jMenuItemPopAbout;
    private JMenuItem jMenuItemPopGroupedSend;
    private JMenuItem jMenuItemPopPreferences;
    private JMenuItem jMenuItemPopPrintOptions;
    private JMenuItem jMenuItemPopSentMonitoring;
    private JMenuItem jMenuItemPopSystemInfo;
    private JMenuItem jMenuItemPreferences;
    private JMenuItem jMenuItemPrintOptions;
    private JMenuItem jMenuItemPublipostage;
    private JMenuItem jMenuItemQuit;
    private JMenuItem jMenuItemSentMonitoring;
    private JMenuItem jMenuItemSystemInfo;
    private JMenu jMenuOptions;
    private JMenu jMenuSent;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JPanel jPanel14;
    private JPanel jPanel15;
    private JPanel jPanel16;
    private JPanel jPanel17;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JPanel jPanelBorderLeft;
    private JPanel jPanelBorderLeft1;
    private JPanel jPanelBorderLeft2;
    private JPanel jPanelBorderRight;
    private JPanel jPanelBorderRight1;
    private JPanel jPanelBorderRight2;
    private JPanel jPanelBorderTop;
    private JPanel jPanelButtons;
    private JPanel jPanelCenter;
    private JPanel jPanelCenterButtons;
    private JPanel jPanelLogos;
    private JPanel jPanelMain;
    private JPanel jPanelMainButtons;
    private JPanel jPanelMode;
    private JPanel jPanelModeCenter;
    private JPanel jPanelSep;
    private JPanel jPanelSep1;
    private JPanel jPanelSep2;
    /**
     * Read as a char array in actionOk(), cleared by disconnect(), and filled from preferences
     * when it gains focus.
     */
    private JPasswordField jPasswordField;
    private JPopupMenu jPopupMenu;
    /**
     * Grouped with the Normal button in initializeSelroTo(); its action handler, not its state,
     * decides FLOW_MODE.
     */
    private JRadioButton jRadioButtonFlowMode;
    private JRadioButton jRadioButtonNormalMode;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JTextField jTextFieldLogin;
    // End of variables declaration//GEN-END:variables
}
