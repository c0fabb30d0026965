/*
 * Handles activated hyperlinks in the help pane: the link's description is mapped to a topic and
 * looked up in the window's tree; a match is expanded and selected, otherwise the pane loads the
 * link's URL.
 */
package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** Selects the linked help topic in the tree, or loads the link's URL when no topic matches. */
public final class HelpLinkListener  implements HyperlinkListener {
public final void hyperlinkUpdate(HyperlinkEvent e){
	if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
		DefaultMutableTreeNode node;
		if ((node = HelpWindow.accessFindNode(window, HelpWindow.pathToTopic(e.getDescription()))) != null) {
			TreePath selected = new TreePath(node.getPath());
			// Expanding the parent makes the node's row visible, so getRowForPath can return a
			// real row for it.
			window.topicTree.expandPath(new TreePath(node.getPath()).getParentPath());
			window.topicTree.setSelectionRow(window.topicTree.getRowForPath(selected));
		} else {
			try {
				window.htmlPane.setPage(e.getURL());
			}
			catch (Exception x) {
				x.printStackTrace();
			}
		}
	}
}

public final HelpWindow window;
public HelpLinkListener(HelpWindow _window) {
	super();
	window = _window;
}
}
