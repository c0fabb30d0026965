/*
 * Builds a Swing window shell, either a new JFrame or a supplied JApplet, and fills it from a
 * key/value resource table that a subclass supplies. After construction, initialize must be
 * called: it loads the resources, registers the actions by name, restores any saved bounds, and,
 * depending on flag bits, builds the menubar, toolbar, status bar and popup menus before adding
 * the central content panel. Menus, toolbar buttons and text fields are set up from resource keys
 * made of a prefix plus a suffix such as "Label", "Action", "Tooltip" or "Object", and are
 * recorded in the menuItems and components tables. Their events go to a registered Action when one
 * exists; otherwise they fall through to this class's actionPerformed. When a frame closes, its
 * bounds and bar visibility are written back to AppUtils.settings under keys that start with the
 * class name.
 */
package com.branotia.qg.jfc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Hashtable;
import java.util.Observable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

import unnamed.AboutDialog;
import unnamed.AppUtils;
import unnamed.Constants;
import unnamed.HelpWindow;
import unnamed.MenuItemPropertyListener;

/**
 * Subclasses supply their resource table through getResources and may override getActions,
 * showPopup and the remaining listener hooks; DIALOG_FONT for the status bar comes from the
 * Constants interface.
 */
public abstract class BaseWindow implements Constants, ActionListener, WindowListener, MouseListener, SwingConstants {

	// windows that are open - delete themselves from vector when closed
	public final static Vector openWindows = new Vector();

	// Top-level container we use 
	public Container window;

	// Main content components
	public JPanel statusPanel, contentPanel;
	public JToolBar toolBar;
	public JLabel statusFiller;
	/**
	 * Starts as 0x0; a subclass sets width and height before calling initialize, and the size is
	 * used whenever no saved geometry applies.
	 */
	public final Dimension defaultSize = new Dimension();
	/**
	 * The runtime class name prefixes every settings key (name + ".geometry", ".toolbar",
	 * ".status"), so all instances of one subclass share the same saved state.
	 */
	public String name = getClass().getName();
	public JLabel statusMessage, statusLeft, statusRight;

	// Popup menus
	public JPopupMenu[] popupMenus;

	// Menu items are registered here by their action-command
	public final Hashtable menuItems = new Hashtable();

	// Actions are registered here by their action-command
	public final Hashtable actions = new Hashtable();

	// Other components are registered here by their action-command prefix
	public final Hashtable components = new Hashtable();

	// Resources (loaded from getResources)
	public Hashtable resources;

	// Helpwindow, if active
	public HelpWindow helpWindow;

	// Actions defined by BaseWindow
	public Action[] defaultActions =

	{

			new ToolbarAction(), new StatusAction(), new AboutAction(), new HelpAction() };

	// Look and feel from the application settings
	static {

		// Runs once when the class loads, so the look and feel is in place before any window or
		// component is built.
		try {

			// A "look.and.feel" setting wins; otherwise the cross-platform look is used when an
			// applet is present and the system look when not.
			UIManager.setLookAndFeel(AppUtils.settings.getProperty("look.and.feel",

					AppUtils.hasApplet() ? UIManager.getCrossPlatformLookAndFeelClassName()

							: UIManager.getSystemLookAndFeelClassName()));

		} catch (Exception e) {

			// On failure the look and feel that Swing already had stays in effect.
			e.printStackTrace();

		}

	}

	// Adapter methods
	public final void windowOpened(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public final void windowDeactivated(WindowEvent e) {
	}

	public final void windowClosing(WindowEvent e) {
	}

	/**
	 * Fires for frames only, because initialize registers this listener only on a JFrame;
	 * disposing the frame, whether through DISPOSE_ON_CLOSE or closeWindow, leads here.
	 */
	public void windowClosed(WindowEvent e) {

		openWindows.removeElement(window);

		// Stored as "x:y:width:height", for example "10:20:640:480", which is the form initialize
		// splits on ':' to restore the bounds.
		AppUtils.settings.put(name + ".geometry",

				window.getBounds().x + ":" + window.getBounds().y + ":" +

						window.getBounds().width + ":" + window.getBounds().height);

		// Records whether the toolbar is currently inside the content pane as "true" or "false";
		// populateToolBar reads this back on the next start.
		if (toolBar != null) {

			AppUtils.settings.put(name + ".toolbar",

					String.valueOf(((RootPaneContainer) window).getContentPane().isAncestorOf(toolBar)));

		}

		if (statusPanel != null) {

			AppUtils.settings.put(name + ".status",

					String.valueOf(((RootPaneContainer) window).getContentPane().isAncestorOf(statusPanel)));

		}

	}

	public final void windowActivated(WindowEvent e) {
	}

	/**
	 * Only String arguments reach the status bar, and they go to the main message slot; other
	 * arguments are ignored.
	 */
	public void update(Observable o, Object arg)

	{

		if (arg instanceof String) {

			setStatus((String) arg);

		}

	}

	/**
	 * A bar that is in the content pane is removed only if it is also showing. A bar that is
	 * absent is added NORTH if it is the toolbar or SOUTH if it is the status panel; any other
	 * component is left out.
	 */
	public final void toggleBar(JComponent bar)

	{

		// Show or hide a toolbar or statusbar

		if (((RootPaneContainer) window).getContentPane().isAncestorOf(bar) || bar.isShowing()) {

			if (bar.isShowing()) {

				((RootPaneContainer) window).getContentPane().remove(bar);

			}

		} else {

			if (bar == toolBar) {

				((RootPaneContainer) window).getContentPane().add(bar, BorderLayout.NORTH);

			} else if (bar == statusPanel) {

				((RootPaneContainer) window).getContentPane().add(bar, BorderLayout.SOUTH);

			}

		}

		// Without revalidation the BorderLayout would not reflow after a bar is added or removed.
		window.validate();

	}

	public final void bringToFront()

	{

		// Bring window to front

		if (window instanceof JFrame) {

			((JFrame) window).toFront();

		}

	}

	/**
	 * Moves the status panel, toolbar, content panel and menubar from the current container into
	 * newwindow, then makes newwindow the window this object drives.
	 */
	public final void switchWindow(RootPaneContainer newwindow)

	{

		// Switch this object over to a new window

		Container oldpane = ((RootPaneContainer) window).getContentPane();

		Container newpane = newwindow.getContentPane();

		// Only bars that are currently attached move, so a hidden bar stays hidden after the
		// switch.
		if (oldpane.isAncestorOf(statusPanel)) {

			oldpane.remove(statusPanel);

			newpane.add(statusPanel, BorderLayout.SOUTH);

		}

		if (oldpane.isAncestorOf(toolBar)) {

			oldpane.remove(toolBar);

			newpane.add(toolBar, BorderLayout.NORTH);

		}

		oldpane.remove(contentPanel);

		newpane.add(contentPanel, BorderLayout.CENTER);

		// Each branch casts the current window to the opposite type, so it expects a switch from
		// frame to applet or from applet to frame.
		if (newwindow instanceof JApplet) {

			((JApplet) newwindow).setJMenuBar(((JFrame) window).getJMenuBar());

			((JFrame) window).setJMenuBar(null);

			((JFrame) window).dispose();

		} else if (newwindow instanceof JFrame) {

			((JFrame) newwindow).setJMenuBar(((JApplet) window).getJMenuBar());

			((JApplet) window).setJMenuBar(null);

			((Container) newwindow).setBounds(window.getBounds());

		}

		window.validate();

		// The old container is validated before the field is reassigned; after that, every later
		// call on window works on the new container.
		window = (Container) newwindow;

		window.setVisible(true);

		window.validate();

	}

	public void showPopup(MouseEvent e)

	{

		// Override to open a popup menu

	}

	public final void setWindowTitle(String title)

	{

		if (window instanceof JFrame) {

			((JFrame) window).setTitle(title);

		}

	}

	/**
	 * Portion 0 is the main message, 1 the left box and 2 the right box; any other value does
	 * nothing. Only portion 0 checks that the status bar exists.
	 */
	public final void setStatus(String msg, int portion)

	{

		// Set a statusbar message

		switch (portion) {

		case 0:

			if (statusPanel != null && statusMessage != null) {

				statusMessage.setText(msg);

			}

			break;

		case 1:

			statusLeft.setText(msg);

			break;

		case 2:

			statusRight.setText(msg);

			break;

		}

	}

	public void setStatus(String msg)

	{

		setStatus(msg, 0);

	}

	public final void printWindow()

	{

		// AWT's getPrintJob shows the platform print dialog and returns null if the user cancels
		// it.
		PrintJob printJob = AppUtils.toolkit.getPrintJob(

				AppUtils.getFrame(window), "test", null);

		if (printJob != null) {

			// Paints the content pane onto one page; disposing the graphics finishes that page,
			// and end() then completes the job.
			Graphics g = printJob.getGraphics();

			if (g != null) {

				((RootPaneContainer) window).getContentPane().paint(g);

				g.dispose();

			}

			printJob.end();

		}

	}

	/**
	 * Press and release both check isPopupTrigger because platforms differ in which of the two
	 * events opens a popup.
	 */
	public final void mouseReleased(MouseEvent e)

	{

		if (e.isPopupTrigger()) {

			showPopup(e);

		}

	}

	public final void mousePressed(MouseEvent e)

	{

		if (e.isPopupTrigger()) {

			showPopup(e);

		}

	}

	public final void mouseExited(MouseEvent e)

	{

	}

	public final void mouseEntered(MouseEvent e)

	{

	}

	public void mouseClicked(MouseEvent e)

	{

	}

	// //////////////////////////////////////////////////////////////////////////////////

	private final void loadResources()

	{

		// Each row is a key/value pair: column 0 is the key and column 1 the value. A repeated key
		// keeps the last value.
		Object resourceList[][] = getResources();

		// The capacity is kept at least 1 even when the resource list is empty.
		resources = new Hashtable(Math.max(resourceList.length, 1));

		// Add resource-list to resources-hashtable

		for (int i = 0; i < resourceList.length; i++) {

			resources.put(resourceList[i][0], resourceList[i][1]);

		}

	}

	// //////////////////////////////////////////////////////////////////////////////////

	public void initialize(int flags)

	{

		Action[] actionList;

		JMenuItem item;

		loadResources();

		actionList = getActions();

		// Actions are keyed by their Action.NAME, so that name is the action-command string that
		// buttons, text fields and menu items look up later.
		for (int i = 0; i < actionList.length; i++) {

			actions.put(actionList[i].getValue(Action.NAME), actionList[i]);

		}

		// The F1 binding fires a fresh HelpAction whenever any component in the focused window has
		// focus.
		window.addMouseListener(this);

		((RootPaneContainer) window).getRootPane().registerKeyboardAction(

				new HelpAction(), name, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Applets get no window listener, so their geometry and bar state are never saved.
		if (window instanceof JFrame) {

			((JFrame) window).addWindowListener(this);

		}

		((RootPaneContainer) window).getContentPane().setLayout(new BorderLayout());

		((RootPaneContainer) window).getRootPane().setBackground(Color.lightGray);

		String geometry;

		// Saved geometry is read only when the window still has zero width; the assignment inside
		// the condition happens only in that case. A new frame with the setting "10:20:640:480"
		// gets those bounds if it is resizable, and otherwise gets x 10, y 20 with defaultSize.
		if (window.getBounds().width != 0 ||

				(geometry = AppUtils.settings.getProperty(name + ".geometry")) == null)
        {

			if (defaultSize != null) {

				window.setSize(defaultSize.width, defaultSize.height);

				AppUtils.centerOnScreen(window);

			}

		} else {

			int v[] = AppUtils.parseInts(geometry, ':');

			// A fixed-size frame keeps only the saved position and takes its size from
			// defaultSize.
			if (window instanceof JFrame && ((JFrame) window).isResizable())
            {

				window.setBounds(

						AppUtils.adjustBounds(new Rectangle(v[0], v[1], v[2], v[3])));

			} else if (defaultSize != null)
            {

				window.setBounds(

						AppUtils.adjustBounds(new Rectangle(v[0], v[1], defaultSize.width, defaultSize.height)));
			}

		}

		// Flag 8: menubar
		if ((flags & 8) != 0) {

			// The menubar is built before the toolbar and status bar, so the "toolbar" and
			// "status" menu items already exist when those steps disable or deselect them. Flags
			// 13 (8+4+1) ask for a menubar, a status bar and a toolbar.
			if (window instanceof JFrame) {

				((JFrame) window).setJMenuBar(createMenuBar());

			} else {

				((JApplet) window).setJMenuBar(createMenuBar());

			}

		}

		// Flag 1: toolbar
		if ((flags & 1) != 0) {

			// The field is assigned before populateToolBar runs, and the toolbar is added to the
			// pane only there.
			populateToolBar(toolBar = new JToolBar());

		} else

		{

			// Without a toolbar, its menu toggle is disabled and unchecked so it cannot add an
			// empty bar.
			if ((item = (JMenuItem) menuItems.get("toolbar")) != null) {

				item.setEnabled(false);

				item.setSelected(false);

			}

		}

		// Flag 4: statusbar
		if ((flags & 4) != 0) {

			createStatusBar();

		} else

		{

			if ((item = (JMenuItem) menuItems.get("status")) != null) {

				item.setEnabled(false);

				item.setSelected(false);

			}

		}

		// Popup menus come after the menubar, so the "popup" menu items they register in menuItems
		// are added after the menubar's.
		createPopupMenus();

		// The content panel is created last, so subclasses add their own components to it after
		// initialize returns.
		contentPanel = new JPanel();

		contentPanel.setLayout(new BorderLayout());

		((RootPaneContainer) window).getContentPane().add(contentPanel, BorderLayout.CENTER);

	}

	// //////////////////////////////////////////////////////////////////////////////////

	// resources; mostly strings, but can be any type of object

	public final String getString(String key)

	{

		// Throws ClassCastException if the value stored under key is not a String.
		return (String) resources.get(key);

	}

	public final Object getObject(String key)

	{

		return resources.get(key);

	}

	public final byte[] getBytes(String key)

	{

		// The resource value is a path resolved through getResourceAsStream relative to this
		// class's package. Read errors are printed, and null is returned, as it is for a missing
		// key.
		String path = getString(key);

		if (path != null) {

			try {

				return AppUtils.readAll(getClass().getResourceAsStream(path));

			} catch (Exception e) {

				e.printStackTrace();

			}

		}

		return null;

	}

	/**
	 * Each row must hold exactly a key in column 0 and a value in column 1 for loadResources.
	 */
	public Object[][] getResources()

	{

		// Override this to get at your class's resources
		return new Object[0][];

	}

	/**
	 * Overriding subclasses must keep defaultActions in the returned array, or the toolbar,
	 * status, about and help commands lose their actions.
	 */
	public Action[] getActions()

	{

		// If you override this be sure to include the default actions
		return defaultActions;

	}

	/**
	 * Removes the container from openWindows if it was not already removed when the frame closed.
	 */
	public void finalize() throws Throwable

	{

		System.out.println(name + " finalized");

		openWindows.removeElement(window);

		super.finalize();

	}

	/**
	 * Disposing the frame triggers windowClosed, which saves its settings; an applet is left open.
	 */
	public final void closeWindow()

	{

		if (window instanceof JFrame) {

			((JFrame) window).dispose();

		}

	}

	// //////////////////////////////////////////////////////////////////////////////////

	public final JTextField createTextField(String prefix)

	{

		// Create a JTextField and set some options from resources, if available

		JTextField textField = new JTextField();

		Action action;

		Object data;

		String actionName;

		// The "Object" resource is attached as the QG_object client property for whatever handles
		// the field's events.
		if ((data = getObject(prefix + "Object")) != null) {

			textField.putClientProperty("QG_object", data);

		}

		String widthStr = getString(prefix + "Width");

		String heightStr = getString(prefix + "Height");

		// A fixed size is applied only when both Width and Height are present, for example "120"
		// and "22"; a non-numeric value throws NumberFormatException.
		if (heightStr != null && widthStr != null) {

			int width = Integer.parseInt(widthStr);

			int height = Integer.parseInt(heightStr);

			textField.setMaximumSize(new Dimension(width, height));

			textField.setMinimumSize(new Dimension(width, height));

			textField.setPreferredSize(new Dimension(width, height));

		}

		// Attach an action if can find one

		actionName = getString(prefix + "Action");

		// Without an explicit "Action" key, the prefix itself is the action name.
		if (actionName == null) {

			actionName = prefix;

		}

		if ((action = (Action) actions.get(actionName)) != null) {

			textField.setActionCommand(actionName);

			textField.addActionListener(action);

		} else {

			// A field with no matching action is disabled, because Enter would have nowhere to go.
			textField.setEnabled(false);

		}

		// Register tooltip if one is given
		String tooltip = getString(prefix + "Tooltip");

		if (tooltip != null) {

			textField.setToolTipText(tooltip);

		}

		// Register textfield under action-command prefix name
		components.put(prefix, textField);

		return textField;

	}

	// //////////////////////////////////////////////////////////////////////////////////

	public final AbstractButton configureButton(

			AbstractButton b, String buttonPrefix)

	{

		// Configure a button from resources

		// Try to get a text label

		String label = getString(buttonPrefix + "Label");

		// Try to get an toolbar image

		byte[] imageData = getBytes(buttonPrefix + "Image");

		b.setAlignmentY(0.5f);

		// An image takes precedence over a label; a button with neither stays blank.
		if (imageData != null) {

			b.setIcon(new ImageIcon(imageData));

		} else if (label != null) {

			b.setText(label);

		}

		// The button does not take focus when clicked, so keyboard focus stays in the content.
		b.setRequestFocusEnabled(false);

		b.setMargin(new Insets(0, 0, 0, 0));

		// An object may be attached directly

		Object object = getObject(buttonPrefix + "Object");

		if (object != null) {

			b.putClientProperty("QG_object", object);

		}

		// Assign an action command name and listener;
		// button may specify a different action to invoke

		String acName = getString(buttonPrefix + "Action");

		if (acName == null) {

			acName = buttonPrefix;

		}

		// The action command is set even when no Action is found, so the fallback actionPerformed
		// can dispatch on it.
		b.setActionCommand(acName);

		Action action;

		// A button with no registered Action gets this window as its listener, and the command
		// string decides what happens there.
		if ((action = (Action) actions.get(acName)) != null) {

			// Action defined locally

			b.addActionListener(action);

		} else {

			// In doubt, BaseWindow will handle event

			b.addActionListener(this);

		}

		// Register tooltip if one is given

		String tooltip = getString(buttonPrefix + "Tooltip");

		if (tooltip != null) {

			b.setToolTipText(tooltip);

		}

		// Register button under action-command prefix name

		components.put(buttonPrefix, b);

		return b;

	}

	public void populateToolBar(JToolBar toolBar)

	{

		// The "toolbar" resource is a whitespace-separated token list, for example "open save -
		// _left __center _right - find".
		String description = getString("toolbar");

		if (description == null) {
			description = "";
		}

		ButtonGroup currentGroup = null;

		// A normal button
		AbstractButton b;

		StringTokenizer t = new StringTokenizer(description);

		while (t.hasMoreTokens()) {

			String button = t.nextToken();

			// A separator ends the current toggle group, so toggles on either side of it are
			// independent.
			if (button.equals("-")) {

				// This entry is separator
				toolBar.addSeparator();

				currentGroup = null;

			} else

			{

				// May be a textfield, check whether resources

				// suggests this usage

				if ("".equals(getString(button + "Label"))) {

					toolBar.add(createTextField(button));

					continue;

				}

				// Either a button or a toggle button. Start a new group if not

				// already one.

				// Leading underline indicates a toggle button.

				// Double-underline indicates value is ON.

				if (button.charAt(0) == '_') {

					if (currentGroup == null) {

						currentGroup = new ButtonGroup();

					}

					b = new JToggleButton();

					// Initial button is on
					if (button.charAt(1) == '_') {

						b.setSelected(true);

						// Remove the _

						button = button.substring(1);

					}

					currentGroup.add(b);

					// Remove the _

					button = button.substring(1);

				} else {

					// A plain button also ends the current toggle group.
					currentGroup = null;

					b = new JButton();

				}

				toolBar.add(configureButton(b, button));

			}

		}

		// Hide toolbar if user has set it to off
		if ("true".equals(AppUtils.settings.getProperty(name + '.' + "toolbar", "true"))) {

			((RootPaneContainer) window).getContentPane().add(toolBar, BorderLayout.NORTH);

		} else {

			((JMenuItem) menuItems.get("toolbar")).setSelected(false);

		}

	}

	// //////////////////////////////////////////////////////////////////////////////////

	private final void createStatusBar()

	{

		// Lays out one grid row of four lowered-bevel labels; the message label is the only one
		// added with HORIZONTAL fill, so it is the one that stretches.
		statusPanel = new JPanel();

		statusPanel.setLayout(new GridBagLayout());

		statusMessage = new JLabel();

		statusMessage.setBackground(statusPanel.getBackground());

		statusMessage.setBorder(new BevelBorder(BevelBorder.LOWERED));

		statusMessage.setPreferredSize(new Dimension(50, 20));

		statusMessage.setFont(DIALOG_FONT);

		AppUtils.addToGrid(

				statusPanel, statusMessage, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL,

				GridBagConstraints.WEST, .50, .50, 2, 2, 2, 1);

		statusLeft = new JLabel();

		statusLeft.setHorizontalAlignment(JLabel.CENTER);

		statusLeft.setBorder(new BevelBorder(BevelBorder.LOWERED));

		statusLeft.setPreferredSize(new Dimension(60, 20));

		AppUtils.addToGrid(

				statusPanel, statusLeft, GridBagConstraints.RELATIVE, 0, 1, 1,

				GridBagConstraints.NONE, GridBagConstraints.CENTER,

				0, 0, 2, 1, 2, 1);

		statusRight = new JLabel();

		statusRight.setBorder(new BevelBorder(BevelBorder.LOWERED));

		statusRight.setPreferredSize(new Dimension(60, 20));

		AppUtils.addToGrid(

				statusPanel, statusRight, GridBagConstraints.RELATIVE, 0, 1, 1,

				GridBagConstraints.NONE, GridBagConstraints.CENTER,

				0, 0, 2, 1, 2, 1);

		statusFiller = new JLabel();

		statusFiller.setBorder(new BevelBorder(BevelBorder.LOWERED));

		statusFiller.setHorizontalAlignment(SwingConstants.CENTER);

		statusFiller.setVerticalAlignment(SwingConstants.CENTER);

		statusFiller.setBackground(statusPanel.getBackground());

		statusFiller.setPreferredSize(new Dimension(50, 20));

		AppUtils.addToGrid(

				statusPanel, statusFiller, GridBagConstraints.RELATIVE, 0, 1, 1,

				GridBagConstraints.NONE, GridBagConstraints.CENTER, 0, 0, 2, 1, 2, 2);

		// The bar is shown unless the saved ".status" setting is something other than "true"; in
		// that case its menu toggle is unchecked instead.
		if ("true".equals(AppUtils.settings.getProperty(name + '.' + "status", "true"))) {

			((RootPaneContainer) window).getContentPane().add(statusPanel, BorderLayout.SOUTH);

		} else {

			((JMenuItem) menuItems.get("status")).setSelected(false);

		}

	}

	// //////////////////////////////////////////////////////////////////////////////////

	public final void createPopupMenus()

	{
		String description;

		// The "popup" resource lists menu names; each is built with createMenu, and its popup goes
		// into popupMenus in the same order, ready for a showPopup override.
		if ((description = getString("popup")) != null) {

			StringTokenizer t = new StringTokenizer(description);

			// The array is sized by the token count, so it matches the number of menus exactly.
			popupMenus = new JPopupMenu[t.countTokens()];

			int i = 0;

			while (t.hasMoreTokens()) {

				popupMenus[i++] = createMenu(t.nextToken()).getPopupMenu();

			}

		}

	}

	// //////////////////////////////////////////////////////////////////////////////////

	public final JMenuBar createMenuBar()

	{

		JMenuBar menuBar = new JMenuBar();

		// "menubar" must be a String[] of menu names; each resulting JMenu is stored in menuItems
		// under its name.
		String[] menuList = (String[]) getObject("menubar");

		for (int i = 0; i < menuList.length; i++) {

			menuItems.put(menuList[i], menuBar.add(createMenu(menuList[i])));

		}

		return menuBar;

	}

	// //////////////////////////////////////////////////////////////////////////////////

	public final JMenu createMenu(String menuName)

	{

		JMenu menu;

		JMenuItem item;

		ButtonGroup currentGroup = null;

		String key, value, acName, initAcName;

		key = menuName + "Label";

		// A menu-level "Action" becomes the default action name for items that have no "Action" of
		// their own.
		initAcName = getString(menuName + "Action");

		menu = new JMenu(getString(key));

		// Set menu mnemonic if one exists
		key = menuName + "Mnemonic";
		value = getString(key);
		if (value != null) {
			menu.setMnemonic(value.charAt(0));
		}

		Object object;

		if ((object = getObject(menuName + "Object")) != null) {

			menu.putClientProperty("QG_object", object);

		}

		// The "<menuName>Menu" resource is a String[] of entries: item names, submenu names or
		// "-".
		String[] menuList = (String[]) getObject(menuName + "Menu");

		for (int i = 0; i < menuList.length; i++) {

			String entry = menuList[i];

			Action action = null;

			if (entry == "-") {

				// separator

				menu.addSeparator();

				currentGroup = null;

			} else {

				// Either a submenu or a menuitem.

				// But they must be different objects even if they share some

				// prefix.

				if (getObject(entry + "Menu") == null) {

					// + indicates a checkbox, initially set to true

					// - indicates a checkbox, initially set to false

					// _ indicates an radiobutton, initially set to false

					// __ indicates a radiobutton, initially set to true

					String stripped = entry;

					char prefix;

					// Strips all leading '_', '+' and '-' characters, so "__center" and "+grid"
					// look up keys under "center" and "grid".
					while ((prefix = stripped.charAt(0)) == '_' ||

							prefix == '+' || prefix == '-') {

						stripped = stripped.substring(1);

					}

					String label = getString(stripped + "Label");

					String accelerator = getString(stripped + "Accelerator");

					String mnemonic = getString(stripped + "Mnemonic");

					acName = getString(stripped + "Action");

					object = getObject(stripped + "Object");

					// An entry with no Label shows its raw text and gets a "-" prefix, so "foo"
					// becomes an unchecked JCheckBoxMenuItem labelled "foo".
					if (label == null) {

						label = entry;

						entry = "-" + entry;

					}

					switch (entry.charAt(0)) {

					case '+':

					case '-':

						item = new JCheckBoxMenuItem(label);

						((JCheckBoxMenuItem) item).setState(entry.charAt(0) == '+');

						break;

					case '_':

						item = new JRadioButtonMenuItem(label);

						// Initial state
						if (entry.charAt(1) == '_') {

							item.setSelected(true);

						}

						// Radio items share one ButtonGroup until a separator ends it, just as in
						// the toolbar.
						if (currentGroup == null) {

							currentGroup = new ButtonGroup();

						}

						currentGroup.add(item);

						break;

					default:

						item = new JMenuItem(label);

						break;

					}

					// Set accelerator if one exists

					if (accelerator != null) {

						// The accelerator is Ctrl plus the first character of the resource string.
						item.setAccelerator(KeyStroke.getKeyStroke(

								accelerator.charAt(0),

								InputEvent.CTRL_MASK, false));
					}

					// Set mnemonic if one exists
					if (mnemonic != null) {

						item.setMnemonic(mnemonic.charAt(0));
					}

					// Picture of menu item

					byte[] bytes;

					if ((bytes = getBytes(stripped + "Menuimage")) != null) {

						item.setHorizontalTextPosition(AbstractButton.RIGHT);

						item.setIcon(new ImageIcon(bytes));
					}
					// Action

					if (acName == null && initAcName != null) {

						acName = initAcName;

					} else if (acName == null) {

						acName = stripped;
					}

					item.setActionCommand(acName);

					if ((action = (Action) actions.get(acName)) != null) {

						item.addActionListener(action);

						// The listener keeps the item in step with later property changes on the
						// action; the current enabled state is copied once here.
						action.addPropertyChangeListener(
								new MenuItemPropertyListener(this, item));
						item.setEnabled(action.isEnabled());

					} else

					{

						item.addActionListener(this);
					}

					// Attach the configured object, or else the item's index

					if (object != null) {

						item.putClientProperty("QG_object", object);

					} else {

						// Without a configured object the item carries its index i in the menu
						// list, and separators count toward that index.
						item.putClientProperty("QG_object",

								new Integer(i));

					}

					// Every leaf item is registered under its stripped name; this is how
					// initialize finds the "toolbar" and "status" toggles.
					menuItems.put(stripped, item);

					menu.add(item);

				} else {

					// Is a submenu

					item = menu.add(createMenu(entry));

				}

				// Remember the parent menu; items of menus carrying an object
				// are registered under a qualified name

				item.putClientProperty("QG_parent", menu);

				// Items of a menu that carries an object are also registered under
				// "menuName.entry", for example "view.+grid", so the same entry in different menus
				// gets a different key.
				if (menu.getClientProperty("QG_object") != null) {

					menuItems.put(

							menuName + '.' + entry, item);
				} else

				{

					// Submenus are not registered under their plain entry name.
					if (!(item instanceof JMenu)) {

						menuItems.put(entry, item);

					}

				}

			}

		}

		return menu;

	}

	// BaseWindow's own actions

	public class HelpAction extends AbstractAction

	{

		public HelpAction()
        {
			super("view-help");
		}

		public final void actionPerformed(ActionEvent event)

		{

			// A String QG_object on the source component is used as the help topic; any other
			// value opens help with a null topic.
			Object object = ((JComponent) event.getSource()).getClientProperty("QG_object");

			String objectID = object instanceof String ? (String) object : null;

			// A new HelpWindow is created when there is none or the old one is no longer showing;
			// otherwise the existing one is raised and moved to the topic.
			if (helpWindow == null || !helpWindow.window.isShowing()) {

				helpWindow = new HelpWindow(objectID);

			} else {

				if (helpWindow.window.isShowing()) {

					helpWindow.bringToFront();

					helpWindow.selectNode(objectID);

				}

			}

		}

	}

	public class AboutAction extends AbstractAction

	{

		public AboutAction()

		{
			super("about-message");
		}

		public final void actionPerformed(ActionEvent event)
        {
			AboutDialog.show(window);
		}

	}

	public class StatusAction extends AbstractAction
    {
		public StatusAction()
        {
			super("status-toggle");
		}
		
		public final void actionPerformed(ActionEvent event)
        {
			toggleBar(statusPanel);
		}

	}

	public class ToolbarAction extends AbstractAction
    {
		public ToolbarAction()
        {
			super("toolbar-toggle");
		}

		public final void actionPerformed(ActionEvent event)
        {
			toggleBar(toolBar);
		}

	}

	/**
	 * Handles commands that have no registered Action. Commands starting with "print" print the
	 * window, "exit" disposes a frame, and "applet-switch" moves the contents; anything else is
	 * only logged.
	 */
	public void actionPerformed(ActionEvent event)

	{

		if (event.getActionCommand().startsWith("print")) {

			printWindow();

		} else

		{

			if (event.getActionCommand().equals("exit") && window instanceof JFrame) {

				((JFrame) window).dispose();

			} else

			{

				// A plain JFrame moves into the running applet when one exists; any other
				// container moves into a new JFrame.
				if (event.getActionCommand().equals("applet-switch") && AppUtils.hasApplet()) {

					switchWindow(

							(window.getClass() == JFrame.class) &&

									AppUtils.applet != null ? (JApplet) AppUtils.applet : new JFrame());

				} else

				{

					System.out.println("USELESS EVENT:" + event.getActionCommand());

				}

			}

		}

	}

	// //////////////////////////////////////////////////////////////////////////////////

	public BaseWindow(JApplet containingApplet)

	{

		// A supplied applet becomes the container; otherwise a new JFrame is created that disposes
		// itself on close, which lets windowClosed save its settings.
		if (containingApplet != null) {

			window = containingApplet;

		} else

		{

			window = new JFrame();

			((JFrame) window).setIconImage(AppUtils.portfolioImage);

			((JFrame) window).setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		}

		// Every container built here is added to openWindows, and windowClosed or finalize removes
		// it again.
		openWindows.addElement(window);

	}

	// //////////////////////////////////////////////////////////////////////////////////

	public BaseWindow()

	{

		this(null);

	}

}
