/*
 * Shows help for the tree node just selected: the page read from the node's topic stream when one
 * opens, else a fixed no-help page for a leaf, or a page built from a branch node.
 */
package unnamed;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public final class HelpTreeSelectionListener  implements TreeSelectionListener {
public final void valueChanged(TreeSelectionEvent e){
	// Returns the last path element of the selection.
	TreePath tPath = e.getPath();
	DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)tPath.getLastPathComponent();
	try {
		java.io.InputStream istream;
		// A null stream means there is no stored page for this topic name.
		if ((istream = HelpWindow.openTopicStream(dmtn.toString())) != null) {
			window.htmlPane.read(new java.io.InputStreamReader(istream), null);
			istream.close();
		} else {
			if (dmtn.isLeaf()) {
				window.htmlPane.read(new java.io.StringReader(
            		"<HTML><HEAD><TITLE>QuoteGrabber Help</TITLE></HEAD><BODY BGCOLOR=\"#FFFFFF\"><H2 ALIGN=CENTER><U><FONT COLOR=\"#59458E\">No help on this topic yet.</FONT></U></H2></BODY></HTML>"),
            		null);
			} else {
				window.htmlPane.read(new java.io.StringReader(HelpWindow.buildPage(dmtn)), null);
			}
		}
	} catch (Exception x) {
		// Read failures are only printed to standard error.
		x.printStackTrace();
	}
}

public final HelpWindow window;
public HelpTreeSelectionListener(HelpWindow _window) {
	super();
	window = _window;
}
}
