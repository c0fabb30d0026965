/*
 * Shows a help browser, with a topic tree and an HTML pane side by side in a split pane. The tree
 * is built from the nested topicData array, and topicToPath and pathToTopic map each topic name to
 * and from a resource path under /doc/. Listeners attached in initialize react to tree selection
 * and links. Tree expansion, the selected row and the divider position are read from
 * AppUtils.settings in initialize and written back in windowClosed, under keys prefixed by the
 * window name.
 */
package unnamed;

import com.branotia.qg.jfc.BaseWindow;
import com.branotia.qg.util.Delegate;

import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Observer;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

public class HelpWindow extends BaseWindow implements WindowListener,
														 ActionListener,
														 Observer,
														 MouseListener{

	public	final DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Contents");
	public final JTree topicTree = new JTree(rootNode);
	public final JScrollPane treeScrollPane = new JScrollPane(topicTree);
	public final JEditorPane htmlPane = new JEditorPane();
	public final JScrollPane htmlScrollPane = new JScrollPane(htmlPane);
	public final JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, treeScrollPane, htmlScrollPane);
	/**
	 * Each String becomes a node, and an Object[] that directly follows a String holds that node's
	 * children; addTopics depends on this pairing.
	 */
	public static final Object[] topicData = new Object[] {
		"Market Watch",
		new Object[] {
			"Customize Market Watch",
			"Add/Remove Stocks",
			"Find Symbols",
			"Customize Display",
			"Sort Rows",
			"News",
			new Object[] {
				"The News View",
				"Navigate the News",
			},
			"Charts",
			new Object[] {
				"The Chart View",
				"More Charts",
			},
			"Feedback",
		},
		"Portfolio Manager",
		new Object[] {
			"Enter Trades",
			"Results Display",
		},
		"Alert Manager",
		new Object[] {
			"Enter Alerts",
			"Remove Alerts",
			"E-mail Notification",
		},
		"Forex Watch",
		"Configuration",
		new Object[] {
			"Configure Proxy/SOCKS",
			"Options",
		}
	};

	/**
	 * Walks the tree depth-first, which visits nodes in post-order, and returns the first node
	 * whose text matches ignoring case, or null. With duplicate names, the first one in that order
	 * wins.
	 */
	private	final DefaultMutableTreeNode findNode(String selTopic) {

		for(final Enumeration e = rootNode.depthFirstEnumeration(); e.hasMoreElements();) {
			final DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();

			// selTopic must be non-null, and selectNode checks this before calling.
			if (node == null || !selTopic.equalsIgnoreCase(node.toString()))
				continue;

			return node;
		}

		return (null);
	}

	/**
	 * Selects the matching topic and expands its parent so its row is visible; a null or unknown
	 * topic leaves the tree unchanged.
	 */
	public final void selectNode(String selTopic) {
		DefaultMutableTreeNode node;

		if (selTopic == null || (node = findNode(selTopic)) == null)
			return;

		final TreePath nodePath = new TreePath(node.getPath());

		// The parent is expanded first because getRowForPath returns -1 for a node hidden under a
		// collapsed ancestor.
		topicTree.expandPath(new TreePath(node.getPath()).getParentPath());
		topicTree.setSelectionRow(topicTree.getRowForPath(nodePath));
	}

	/**
	 * Builds an HTML index page for a node, with the node's name as the heading and one link per
	 * direct child, each pointing at topicToPath of the child's name.
	 */
	public	static String buildPage(DefaultMutableTreeNode node) {
		String page = "<HTML><HEAD><TITLE>QuoteGrabber Help</TITLE></HEAD><BODY BGCOLOR=\"#FFFFFF\"><H2 ALIGN=CENTER><FONT COLOR=\"#59458E\"><U>" + node + "</FONT></U></H2>" +
					 "<DIV ALIGN=CENTER><FONT SIZE=-1>(Select a Topic:)</DIV></FONT>" +"<UL>";

		for(final Enumeration e = node.children(); e.hasMoreElements();) {
			final DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)e.nextElement();

			final String topicPath = topicToPath(childNode.toString());			/* get topic path */
			page += "<P><LI><A HREF=\"" + topicPath + "\">" + childNode + "</LI></P>";	   /* append a reference to it */
		}

		page += "</UL></BODY></HTML>";
		return (page);
	}

	/**
	 * Reverses topicToPath. It takes the text between the last '/' and the last '.', turns '_'
	 * into spaces and '+' into '/', then title-cases it, so "/doc/add+remove_stocks.html" gives
	 * "add/remove stocks" before title-casing. When there is no '.' after the last '/', the
	 * Math.max bounds give an empty string instead of throwing.
	 */
	public	static String pathToTopic(String urlPath) {
		return (AppUtils.toTitleCase(urlPath.substring(Math.max(0, urlPath.lastIndexOf('/') + 1), Math.max(urlPath.lastIndexOf('/') + 1, urlPath.lastIndexOf('.'))).replace('_', ' ').replace('+', '/')));
	}

	/**
	 * Lower-cases the name, maps spaces to '_' and '/' to '+', and wraps it as /doc/NAME.html, so
	 * "Add/Remove Stocks" becomes "/doc/add+remove_stocks.html".
	 */
	public	static String topicToPath(String topicName) {
		return ("/doc/" + topicName.toLowerCase().replace(' ', '_').replace('/', '+') + ".html");
	}

	/**
	 * Adds each String as a child of node. When the next element is an Object[], i is advanced
	 * past it and that array is built recursively under the new child. The array must begin with a
	 * String and alternate as in topicData, since any other element fails the String cast.
	 */
	public	static void addTopics(DefaultMutableTreeNode node, Object[] topics) {

		for(int i = 0; i < topics.length; i++) {
			final DefaultMutableTreeNode child = new DefaultMutableTreeNode((String)topics[i]);

			node.add(child);

			if (i < topics.length - 1 && topics[i + 1] instanceof Object[]) {
				addTopics(child, (Object[])topics[++i]);
			}
		}
	}

	/**
	 * defaultSize and name are set before super.initialize runs; the settings keys below also use
	 * name as their prefix.
	 */
	public	final void initialize(int type) {
		super.defaultSize.setSize(557, 564);

		super.name = "qh";
		super.initialize(type);
		super.setWindowTitle("QuoteGrabber Help");
		super.contentPanel.add("Center", splitPane);					/* add the split pane to the window */

		// The divider defaults to 150 pixels when no value is saved, and a non-numeric saved value
		// throws NumberFormatException.
		splitPane.setDividerLocation(Integer.parseInt(AppUtils.settings.getProperty(super.name + ".divider", "150")));

		final DefaultTreeCellRenderer treeCellRenderer = (DefaultTreeCellRenderer)topicTree.getCellRenderer();

		treeCellRenderer.setLeafIcon(AboutDialog.helpItemImage);
		treeCellRenderer.setOpenIcon(AboutDialog.openBookImage);
		treeCellRenderer.setClosedIcon(AboutDialog.closedBookImage);

		topicTree.setShowsRootHandles(true);
		topicTree.putClientProperty("JTree.lineStyle", "Angled");

		topicTree.addTreeSelectionListener(new HelpTreeSelectionListener(this));

		htmlPane.addHyperlinkListener(new HelpLinkListener(this));

		htmlPane.setEditorKit(new HTMLEditorKit());
		htmlPane.setEditable(false);
		htmlPane.addMouseMotionListener(new CursorMotionListener(htmlPane));

		// Topics are added before the saved expansion and selection are restored, since both need
		// the nodes to be present.
		addTopics(rootNode, topicData);							/* add the topics */

    	/* Expand the tree for viewing by the user. */

		topicTree.expandPath(new TreePath(topicTree.getModel().getRoot()));

    	/* Restore the tree to its previous state and selection. */

		AboutDialog.restoreExpanded(topicTree, AppUtils.settings.getProperty(super.name + ".treeExpand", ""));
		// Restores the saved row, which defaults to 0, the root row.
		topicTree.setSelectionRow(Integer.parseInt(AppUtils.settings.getProperty(super.name + ".treeSelect", "0")));
	}

	/**
	 * Saves expansion, the selected row and the divider position under the window-name prefix that
	 * initialize reads back.
	 */
	public final void windowClosed(WindowEvent event) {
		AppUtils.settings.put(super.name + ".treeExpand", AboutDialog.encodeExpanded(topicTree));

    	/* Record the tree's current state so it can be rebuilt on next reload. */

		int[] selectedRows = null;

		// getSelectionRows returns null when nothing is selected, and then the previously saved
		// row is kept. Only the first selected row is stored.
		if ((selectedRows = topicTree.getSelectionRows()) != null)
				AppUtils.settings.put(super.name + ".treeSelect", Integer.toString(selectedRows[0]));

		AppUtils.settings.put(super.name + ".divider", Integer.toString(splitPane.getDividerLocation()));

		super.windowClosed(event);
	}

	/**
	 * Key/value pairs that describe the menus and toolbar, where each item key is paired with
	 * suffixed entries such as Label, Image, Tooltip, Action, Mnemonic or Accelerator.
	 */
	public final Object[][] getResources() {
		return (new Object[][] {
			new Object[] { "toolbar",			"open save - cut copy paste" },
			new Object[] { "menubar",			new String[] { "help" } },

			new Object[] { "fileMenu",			new String[] { "save", "-", "+toolbar", "+status", "-", "exit" } },
				new Object[] { "fileLabel",			"File" },
				new Object[] { "fileMnemonic",		"f" },

				new Object[] { "openLabel",			"Open" },
				new Object[] { "openImage",			"/images/open.gif" },
				new Object[] { "openTooltip",		"Open a file" },

				new Object[] { "saveLabel",			"Save" },
				new Object[] { "saveImage",			"/images/save.gif" },
				new Object[] { "saveTooltip",		"Save to a file" },

				new Object[] { "toolbarLabel",		"Toolbar" },
				new Object[] { "toolbarAction",		"toolbar-toggle" },
				new Object[] { "toolbarAccelerator",	"T" },

				new Object[] { "statusLabel",		"Status Bar" },
				new Object[] { "statusAction",		"status-toggle" },
				new Object[] { "statusAccelerator",	"S" },

				new Object[] { "exitLabel",			"Exit" },
				new Object[] { "exitMnemonic",		"x" },
				new Object[] { "exitAccelerator",	"Q" },

			new Object[] { "editMenu",			new String[] { "cut", "copy", "paste" } },
				new Object[] { "editLabel",			"Edit" },
				new Object[] { "editMnemonic",		"e" },
				new Object[] { "editAction",		"close" },

				new Object[] { "cutLabel",			"Cut" },
				new Object[] { "cutImage",			"/images/cut.gif" },
				new Object[] { "cutTooltip",		"Move selection to clipboard" },
				new Object[] { "cutAction",			DefaultEditorKit.cutAction },
				new Object[] { "cutAccelerator",	"X" },

				new Object[] { "copyLabel",			"Copy" },
				new Object[] { "copyImage",			"/images/copy.gif" },
				new Object[] { "copyTooltip",		"Copy selection to clipboard" },
				new Object[] { "copyAction",		DefaultEditorKit.copyAction },
				new Object[] { "copyAccelerator",	"C" },

				new Object[] { "pasteLabel",		"Paste" },
				new Object[] { "pasteImage",		"/images/paste.gif" },
				new Object[] { "pasteTooltip",		"Paste clipboard to selection" },
				new Object[] { "pasteAction",		DefaultEditorKit.pasteAction },
				new Object[] { "pasteAccelerator",	"V" },

			new Object[] { "helpMenu",			new String[] { "about" } },
				new Object[] { "helpLabel",			"Help" },
				new Object[] { "topicsLabel",		"Topics" },
				new Object[] { "aboutLabel",		"About..." },
				new Object[] { "aboutAction",		"about-message" },
		});
	}

	/**
	 * Loads a topic page as a classpath resource through Delegate's class. The path starts with
	 * '/', so it resolves from the classpath root, and the result is null when no such resource
	 * exists.
	 */
	public static InputStream openTopicStream(String topicName) {
		return (Delegate.class.getResourceAsStream(topicToPath(topicName)));
	}

	/**
	 * Gives other classes static access to the private findNode.
	 */
	public static DefaultMutableTreeNode accessFindNode(HelpWindow window, String topicName) {
		return (window.findNode(topicName));
	}

	public HelpWindow() {
		this(null);
	}

	/**
	 * Builds and shows the window, then selects the given topic. This runs after initialize, so a
	 * known topic replaces the restored selection, while null keeps it.
	 */
	public HelpWindow(String topicName) {
		super();

		initialize(12);
	    super.window.setVisible(true);
		selectNode(topicName);
	}
}
