/*
 * On each mouse move, finds the document position under the pointer and shows a hand cursor when
 * the character there carries an HTML anchor attribute, and the default cursor otherwise.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JEditorPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTML;

/** Shows a hand cursor over the links of an editor pane. */
public final class CursorMotionListener extends MouseMotionAdapter {

	public	final	JEditorPane pane;

	public CursorMotionListener(JEditorPane pane) {
		this.pane = pane;
	}

	public final void mouseMoved(MouseEvent event) {
		Document document = pane.getDocument();
		boolean overLink = false;

		// A document that is not a StyledDocument always gets the default cursor.
		if (document instanceof StyledDocument) {
			AttributeSet attributes = ((StyledDocument)document).getCharacterElement(pane.viewToModel(event.getPoint())).getAttributes();
			overLink = attributes.getAttribute(HTML.Tag.A) != null;
		}

		pane.setCursor(Cursor.getPredefinedCursor(overLink ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
	}
}
