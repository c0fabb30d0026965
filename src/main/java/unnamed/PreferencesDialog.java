/*
 * Builds and shows a tabbed preferences dialog whose check boxes, text fields and radio buttons
 * are filled from AppUtils.settings and tagged with a "cf" client property naming the settings key
 * they edit. showDialog reuses the static instance while its dialog is on screen, otherwise builds
 * a new one, then picks a tab and lists the dialog in BaseWindow.openWindows while it is shown.
 * Saving walks the component tree and writes each changed tagged value back to settings. Each
 * written value is offered to the vetoable change listeners registered in the static block, and
 * the old value is put back if one refuses. The OK, Cancel, Apply and Escape handlers are listener
 * objects given this dialog.
 */
package unnamed;

import com.branotia.qg.jfc.BaseWindow;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class PreferencesDialog implements Constants
{
    /**
     * Read once at class load; it is both the Metal row's class name and the fallback when no
     * "look.and.feel" value is saved.
     */
    public static final String crossPlatformLookAndFeel = UIManager.getCrossPlatformLookAndFeelClassName();

/* General preferences: label, settings key, default value. */
    public final String[][] generalOptions = new String[][]
    {
        new String[] { "Confirm Entry Deletion",   "confirm.stock.delete",         "true"  },
        new String[] { "Confirm List Deletion",    "confirm.list.delete",          "true"  },
        new String[] { "Display Country Code",     "display.country.extension",    "true"  },
        new String[] { "Display Stock Symbol",     "display.only.symbol",          "false" },
        new String[] { "Display Fractions",        "display.fractions",            "false" },
        new String[] { "Pause when iconified",     "pause.iconified",              "false" },
    };

    /**
     * Each row is a radio button label and the class name stored as that button's action command;
     * saving writes the selected button's command under "look.and.feel".
     */
    public final String[][] lookAndFeels = new String[][]
    {
        new String[] { "Windows",                  "com.sun.java.swing.plaf.windows.WindowsLookAndFeel"  },
        new String[] { "Metal (cross-platform)",   crossPlatformLookAndFeel                              },
        new String[] { "Macintosh",                "com.sun.java.swing.plaf.mac.MacLookAndFeel"          },
        new String[] { "Motif (unix)",             "com.sun.java.swing.plaf.motif.MotifLookAndFeel"      }
    };

/* Quote providers. */
    public final Object[][] quoteProviders = new Object[][]
    {
        new String[] { "Datek", "E-Trade", "SureTrade", "Fidelity", "www.iii.co.uk" }
    };

    public final JDialog dialog;
    /**
     * Created in the constructor before buildDialog because createAccountsPanel selects its saved
     * index, and showDialog may later select a provider by name.
     */
    public final JComboBox providerCombo;
    public final JTabbedPane tabbedPane = new JTabbedPane();
    /**
     * Shared preferred size for the text fields and the provider combo box.
     */
    public final Dimension fieldSize = new Dimension(130, 20);
    /**
     * Static so it outlives each dialog; showDialog uses it when no tab name is given and updates
     * it after show returns.
     */
    public static int lastTabIndex = 0;

    public static PreferencesDialog instance;

    /**
     * Runs once per class load, so the three listeners are registered a single time however many
     * dialogs are built, and each saved change reaches them all.
     */
    static
    {
        AppUtils.vetoSupport.addVetoableChangeListener(new LookAndFeelListener());
        AppUtils.vetoSupport.addVetoableChangeListener(new RegistrationListener());
        AppUtils.vetoSupport.addVetoableChangeListener(new ProxySetListener());
    }

    public static final void showDialog(Frame frame, boolean modal, String tabName, String defaultProvider)
    {
        // A dialog that is no longer showing is dropped and rebuilt, so its fields reload the
        // current settings.
        if (instance == null || !instance.dialog.isShowing())
        {
           instance = new PreferencesDialog(frame, modal); 
        }
        
        // A tab name must match one of the titles added in buildDialog, since indexOfTab looks up
        // the exact title.
        instance.tabbedPane.setSelectedIndex((tabName != null) ? instance.tabbedPane.indexOfTab(tabName) : lastTabIndex);
        
        if (defaultProvider != null)
        {
            instance.providerCombo.setSelectedItem(defaultProvider);
        }

        BaseWindow.openWindows.addElement(instance.dialog);
        // For a modal dialog show blocks until it closes, so the next line records the tab the
        // user left open; a modeless dialog returns at once and records the tab just selected.
        instance.dialog.show();
        lastTabIndex = instance.tabbedPane.getSelectedIndex();
        BaseWindow.openWindows.removeElement(instance.dialog);
    }

    /**
     * providerCombo must be assigned before buildDialog, because createAccountsPanel selects an
     * entry in it.
     */
    private PreferencesDialog(Frame frame, boolean modal)
    {
        providerCombo = new JComboBox(quoteProviders[0]);
        dialog = new JDialog(frame, "QuoteGrabber Configuration", modal);
        buildDialog();
    }   
   
    public final void buildDialog()
    {
        dialog.setSize(400, 500);
        AppUtils.centerOnScreen(dialog);
        dialog.setResizable(false);
        
        // The content pane's default border layout takes the string as its region, so the tabs
        // fill the centre and the buttons go south.
        dialog.getContentPane().add("Center", tabbedPane);
        // These tab titles are the names showDialog accepts.
        tabbedPane.addTab("Preferences", null, createGeneralPanel());
        tabbedPane.addTab("Network", null, createNetworkPanel());
        tabbedPane.addTab("Accounts", null, createAccountsPanel());
        tabbedPane.addTab("Registration", null, createRegistrationPanel());

        JPanel southPanel = new JPanel();
        Dimension itemSize = new Dimension(80, 25);

        JButton okButton = new JButton("OK");
        okButton.setPreferredSize(itemSize);
        southPanel.add(okButton);
        okButton.addActionListener(new RefreshAndCloseListener(this));

        JButton cancelButton = new JButton("Cancel");
        cancelButton.setPreferredSize(itemSize);
        southPanel.add(cancelButton);
        cancelButton.addActionListener(new DismissDialogListener(this));

        JButton applyButton = new JButton("Apply");
        applyButton.setPreferredSize(itemSize);
        southPanel.add(applyButton);
        applyButton.addActionListener(new RefreshDialogListener(this));

        // Escape pressed anywhere in the window runs the close listener, not only when the buttons
        // have focus.
        dialog.getRootPane().registerKeyboardAction(new CloseDialogListener(this),
                                                    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                                    JComponent.WHEN_IN_FOCUSED_WINDOW);

        dialog.getContentPane().add("South", southPanel);
    }
   
    /**
     * Name, e-mail and key fields are tagged with their user.* settings keys so
     * saveComponentValues stores them; they start with the saved values.
     */
    private final JPanel createRegistrationPanel()
    {
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        
        JPanel registrationPanel = new JPanel(new GridBagLayout());
        registrationPanel.setBorder(BorderFactory.createTitledBorder("Registration"));
        p.add(registrationPanel);

        JTextArea instructions = new JTextArea("Enter your name, e-mail address\n" +
                                               "and the license key you received\n" +
                                               "in your registration confirmation.\n" +
                                               "\n(or visit http://www.software.example/quote/)\n");
        instructions.setEditable(false);
        instructions.setOpaque(false);
        AppUtils.addToGrid(registrationPanel, instructions, 0, 0, 2, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        JLabel label = new JLabel("Name:");
        AppUtils.addToGrid(registrationPanel, label, 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);
        JTextField nameField = new JTextField();
        nameField.setPreferredSize(fieldSize);
        nameField.setText(AppUtils.settings.getProperty("user.name"));
        nameField.putClientProperty("cf", "user.name");
        AppUtils.addToGrid(registrationPanel, nameField, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        label = new JLabel("E-Mail:");
        AppUtils.addToGrid(registrationPanel, label, 0, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);
        JTextField emailField = new JTextField();
        emailField.setPreferredSize(fieldSize);
        emailField.setText(AppUtils.settings.getProperty("user.e-mail"));
        emailField.putClientProperty("cf", "user.e-mail");
        AppUtils.addToGrid(registrationPanel, emailField, 1, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        label = new JLabel("Key:");
        AppUtils.addToGrid(registrationPanel, label, 0, 3, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);
        JTextField keyField = new JTextField(); 
        keyField.setPreferredSize(fieldSize);
        keyField.setText(AppUtils.settings.getProperty("user.regkey"));
        keyField.putClientProperty("cf", "user.regkey");
        AppUtils.addToGrid(registrationPanel, keyField, 1, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        // The tall strut soaks up spare height in the vertical box, keeping the titled panel at
        // the top instead of stretched.
        p.add(Box.createVerticalStrut(1000));
        return p;
    }

    /**
     * Builds the HTTP proxy, proxy authorization and SOCKS groups, each field tagged with its
     * settings key. Three toggle listeners are attached to the check boxes and each is called once
     * with a null event so the fields' initial state follows the loaded check boxes; those
     * listeners must accept a null event.
     */
    private final JPanel createNetworkPanel()
    {
        JPanel mainPanel = new JPanel(new GridBagLayout());
        
        JPanel proxyPanel = new JPanel(new GridBagLayout());
        proxyPanel.setBorder(BorderFactory.createTitledBorder("Proxy"));
        AppUtils.addToGrid(mainPanel, proxyPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTH, 0.5, 0.5, 5, 5, 5, 5);

        // Checked only when the stored value is exactly "true"; a missing key leaves the box
        // unchecked.
        JCheckBox cb = new JCheckBox("Enable Proxy", "true".equals(AppUtils.settings.getProperty("proxySet")));
        cb.putClientProperty("cf", "proxySet");
        AppUtils.addToGrid(proxyPanel, cb, 0, 0, 2, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        JLabel httpHostLabel = new JLabel("Proxy Host:");
        AppUtils.addToGrid(proxyPanel, httpHostLabel, 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);
        
        JTextField httpHostField = new JTextField(AppUtils.settings.getProperty("http.proxyHost"));
        httpHostField.setPreferredSize(fieldSize);
        httpHostField.putClientProperty("cf", "http.proxyHost");
        AppUtils.addToGrid(proxyPanel, httpHostField, 1, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        JLabel httpPortLabel = new JLabel("Proxy Port:");
        AppUtils.addToGrid(proxyPanel, httpPortLabel, 0, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);
        
        // With no saved port the field shows "80"; the SOCKS port below falls back to "1080".
        JTextField httpPortField = new JTextField(AppUtils.settings.getProperty("http.proxyPort", "80"));
        httpPortField.setPreferredSize(fieldSize);
        httpPortField.putClientProperty("cf", "http.proxyPort");
        AppUtils.addToGrid(proxyPanel, httpPortField, 1, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        JPanel proxyAuthPanel = new JPanel(new GridBagLayout());
        proxyAuthPanel.setBorder(BorderFactory.createTitledBorder("Proxy Authorization"));
        AppUtils.addToGrid(proxyPanel, proxyAuthPanel, 0, 3, 2, 3, GridBagConstraints.HORIZONTAL, GridBagConstraints.SOUTH, 0, 0, 5, 5, 5, 5);

        JCheckBox proxyAuthCB = new JCheckBox("Enable Proxy Authorization", "true".equals(AppUtils.settings.getProperty("proxy.authSet")));
        proxyAuthCB.putClientProperty("cf", "proxy.authSet");
        AppUtils.addToGrid(proxyAuthPanel, proxyAuthCB, 0, 0, 2, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        final JLabel proxyLoginLabel = new JLabel("Proxy Login:");
        AppUtils.addToGrid(proxyAuthPanel, proxyLoginLabel, 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);
        final JTextField proxyLoginField = new JTextField(AppUtils.settings.getProperty("proxy.login"));
        proxyLoginField.setPreferredSize(fieldSize);
        proxyLoginField.putClientProperty("cf", "proxy.login");
        AppUtils.addToGrid(proxyAuthPanel, proxyLoginField, 1, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        final JLabel proxyPasswordLabel = new JLabel("Proxy Password:");
        AppUtils.addToGrid(proxyAuthPanel, proxyPasswordLabel, 0, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);
        final JTextField proxyPasswordField = new JTextField(AppUtils.settings.getProperty("proxy.password"));
        proxyPasswordField.setPreferredSize(fieldSize);
        proxyPasswordField.putClientProperty("cf", "proxy.password");
        AppUtils.addToGrid(proxyAuthPanel, proxyPasswordField, 1, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        // Given the authorization box with its labels and fields, so it can react to that box.
        ActionListener proxyAuthVisibilityListener = new CredentialsToggleListener(proxyAuthCB, proxyLoginLabel, proxyPasswordLabel, proxyLoginField, proxyPasswordField);
        proxyAuthCB.addActionListener(proxyAuthVisibilityListener);
        proxyAuthVisibilityListener.actionPerformed(null);

        JPanel socksPanel = new JPanel(new GridBagLayout());
        socksPanel.setBorder(BorderFactory.createTitledBorder("SOCKS"));
        AppUtils.addToGrid(mainPanel, socksPanel, 0, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.SOUTH, 0.5, 0.5, 5, 5, 5, 5);
        
        JCheckBox socksCB = new JCheckBox("Enable SOCKS", "true".equals(AppUtils.settings.getProperty("socksProxySet")));
        socksCB.putClientProperty("cf", "socksProxySet");
        AppUtils.addToGrid(socksPanel, socksCB, 0, 0, 2, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        final JLabel socksHostLabel = new JLabel("SOCKS Host:");
        AppUtils.addToGrid(socksPanel, socksHostLabel, 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);
        
        final JTextField socksHostField = new JTextField(AppUtils.settings.getProperty("socksProxyHost"));
        socksHostField.setPreferredSize(fieldSize);
        socksHostField.putClientProperty("cf", "socksProxyHost");
        AppUtils.addToGrid(socksPanel, socksHostField, 1, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        final JLabel socksPortLabel = new JLabel("SOCKS Port:");
        AppUtils.addToGrid(socksPanel, socksPortLabel, 0, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);
        
        final JTextField socksPortField = new JTextField(AppUtils.settings.getProperty("socksProxyPort", "1080"));
        socksPortField.setPreferredSize(fieldSize);
        socksPortField.putClientProperty("cf", "socksProxyPort");
        AppUtils.addToGrid(socksPanel, socksPortField, 1, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        // Receives both the main proxy box and the SOCKS box.
        ActionListener socksVisibilityListener = new ProxyToggleListener(cb, socksCB, socksHostLabel, socksPortLabel,
                                                                           socksHostField, socksPortField);
        socksCB.addActionListener(socksVisibilityListener);
        socksVisibilityListener.actionPerformed(null);
        
        // Receives all three check boxes and every HTTP and authorization label and field, and is
        // attached to the main proxy box.
        ActionListener proxyVisibilityListener = new ToggleEnabledListener(cb, proxyAuthCB, socksCB, httpHostLabel, httpPortLabel,
                                                                             proxyLoginLabel, proxyPasswordLabel, httpHostField,
                                                                             httpPortField, proxyLoginField, proxyPasswordField);
        cb.addActionListener(proxyVisibilityListener);
        proxyVisibilityListener.actionPerformed(null);
        
        return mainPanel;
    }
    
    /**
     * Builds one check box per generalOptions row and a radio group of look-and-feel choices, all
     * tagged with their settings keys.
     */
    private final JPanel createGeneralPanel()
    {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        
        // Zero rows with one column lets the grid grow one row per check box.
        JPanel categoryPanel = new JPanel(new GridLayout(0, 1, 10, 5));
        categoryPanel.setBorder(BorderFactory.createTitledBorder("Options"));
        mainPanel.add(categoryPanel);
        
        for (int i = 0; i < generalOptions.length; i++)
        {
            // The saved value, or the row's default when unset, is parsed by Boolean.valueOf, so
            // anything but "true" in any letter case leaves the box unchecked.
            JCheckBox cb = new JCheckBox(generalOptions[i][0],
                                         null,
                                         Boolean.valueOf(AppUtils.settings.getProperty(generalOptions[i][1], generalOptions[i][2])).booleanValue());
            cb.putClientProperty("cf", generalOptions[i][1]);

            categoryPanel.add(cb);
        }

        JPanel lafPanel = new JPanel(new GridLayout(lookAndFeels.length, 1, 10, 5));
        lafPanel.setBorder(BorderFactory.createTitledBorder("Look and Feel"));
        mainPanel.add(lafPanel);

        ButtonGroup bg = new ButtonGroup();
        String currentLF = AppUtils.settings.getProperty("look.and.feel", crossPlatformLookAndFeel);

        for (int i = 0; i < lookAndFeels.length; i++)
        {
            JRadioButton rb = new JRadioButton(lookAndFeels[i][0]);
            lafPanel.add(rb);
            bg.add(rb);
            // Every radio button shares the key; saving writes it only from the selected one.
            rb.putClientProperty("cf", "look.and.feel");
            rb.setActionCommand(lookAndFeels[i][1]);

            // Exact class name match; if the saved value matches no row, no button starts
            // selected.
            if (currentLF.equals(lookAndFeels[i][1]))
            {
                rb.setSelected(true);
            }
        }

        mainPanel.add(Box.createVerticalStrut(1000));
        return mainPanel;
    }

    /**
     * Builds the provider combo with login and password fields and a save check box. These three
     * carry no "cf" tag, so saveComponentValues skips them; LoginFieldsLoader gets them, is
     * attached to the combo and is called once with a null event for the provider selected at
     * start.
     */
    private final JPanel createAccountsPanel()
    {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

        JPanel loginPanel = new JPanel(new GridBagLayout());
        loginPanel.setBorder(BorderFactory.createTitledBorder("Quote Providers"));
        mainPanel.add(loginPanel);

        // A non-numeric saved value makes parseInt throw, and an index outside the five providers
        // makes setSelectedIndex throw, both before the panel is built.
        int defaultAccountIndex = Integer.parseInt(AppUtils.settings.getProperty("account.index", "0"));
        providerCombo.setSelectedIndex(defaultAccountIndex);
        providerCombo.setPreferredSize(fieldSize);
        AppUtils.addToGrid(loginPanel, providerCombo, 0, 0, 2, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        JLabel label = new JLabel("Login:");
        AppUtils.addToGrid(loginPanel, label, 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        JTextField loginField = new JTextField();
        loginField.setPreferredSize(fieldSize);
        AppUtils.addToGrid(loginPanel, loginField, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        label = new JLabel("Password:");
        AppUtils.addToGrid(loginPanel, label, 0, 2, 1, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);
        JPasswordField passwordField = new JPasswordField();
        passwordField.setPreferredSize(fieldSize);
        AppUtils.addToGrid(loginPanel, passwordField, 1, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        JCheckBox cb = new JCheckBox("Save Login and Password");
        AppUtils.addToGrid(loginPanel, cb, 0, 3, 2, 1, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 5, 5, 5, 5);

        ActionListener l = new LoginFieldsLoader(cb, loginField, passwordField, this);
        providerCombo.addActionListener(l);
        l.actionPerformed(null);

        mainPanel.add(Box.createVerticalStrut(1000));
        return mainPanel;
    }
    
    /* Components tagged with a "cf" client property hold the value of that settings key. */
    private final void saveComponentValues(final Container parent)
    {
        // Walks the direct children; an untagged container is searched recursively, while a tagged
        // component is saved and not descended into.
        Component[] children = parent.getComponents();
        
        for (int i = 0; i < children.length; i++)
        {
            String key = (children[i] instanceof JComponent) ?
                         (String)((JComponent)children[i]).getClientProperty("cf") : null;

            if (key == null)
            {
                if (children[i] instanceof Container)
                {
                    saveComponentValues((Container)children[i]);
                }
            }
            else
            {
                Object newValue = null;

                // The password field is checked before the text field because it is a subclass,
                // which the getText branch would otherwise catch.
                if (children[i] instanceof JPasswordField)
                {
                    newValue = String.valueOf(((JPasswordField)children[i]).getPassword());
                }
                else if (children[i] instanceof JTextField)
                {
                    newValue = ((JTextField)children[i]).getText();
                }
                else if (children[i] instanceof JCheckBox)
                {
                    // Stored through toString, so a check box becomes "true" or "false".
                    newValue = new Boolean(((JCheckBox)children[i]).isSelected());
                }
                else if (children[i] instanceof JRadioButton && ((JRadioButton)children[i]).isSelected())
                {
                    newValue = ((JRadioButton)children[i]).getActionCommand();
                }
                else
                {
                    continue;
                }

                Object oldValue = AppUtils.settings.getProperty(key);

                // Only changed values are written or announced; a checked box whose stored value
                // is "true" does nothing.
                if (!newValue.toString().equals(oldValue))
                {
                    // A blank or whitespace-only value removes the key and fires no change event,
                    // so listeners cannot refuse a removal.
                    if (newValue.toString().trim().length() == 0)
                    {
                        AppUtils.settings.remove(key);
                    }
                    else
                    {
                        // The new value is put before firing, so listeners see it in settings
                        // while they decide.
                        AppUtils.settings.put(key, newValue.toString());

                        try
                        {
                            AppUtils.vetoSupport.fireVetoableChange(key, oldValue, newValue);
                        }
                        catch (PropertyVetoException pve)
                        {
                            pve.printStackTrace();

                            if (oldValue == null)                            /* the change was refused: keep the old value */
                            {
                                AppUtils.settings.remove(key);
                            }
                            else
                            {
                                AppUtils.settings.put(key, oldValue);
                            }
                        }
                    }
                }
            }
        }

        // Runs at the end of every call, recursive ones included, once that container's values are
        // written.
        AppUtils.applyProxySettings();
    }

    /**
     * Static entry point that saves the tagged components found under the given container through
     * the given dialog.
     */
    public static void saveSettings(PreferencesDialog dialogInstance, final Container container)
    {
        dialogInstance.saveComponentValues(container);
    }
}
