/*
 * Static helpers used across the program: icons built once from shared images, an application name
 * and header that depend on whether a valid key is present, an About message box, joining of
 * action arrays, and saving and restoring which tree rows are expanded as a colon-separated
 * string.
 */
package unnamed;

import java.awt.Component;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTree;

/**
 * The About box, the program's name and the shared icons.
 */
public class AboutDialog implements Constants
{
    public static final String VERSION = "2.0";

    public static final ImageIcon
        upArrowIcon     = new ImageIcon(AppUtils.upArrowImage),
        downArrowIcon   = new ImageIcon(AppUtils.basSmallImage),
        blankArrowIcon  = new ImageIcon(AppUtils.nullArrowImage),
        removeIcon      = new ImageIcon(AppUtils.deleteImage),
        helpItemImage   = new ImageIcon(AppUtils.helpItemImage),
        openBookImage   = new ImageIcon(AppUtils.openBookImage),
        closedBookImage = new ImageIcon(AppUtils.closedBookImage);

    public static final String getAppName()
    {
        return AppUtils.validKey ? "QuoteGrabber" : "QuoteGrabber Shareware";
    }

    public static final String getHeader()
    {
        return getAppName() + " " + VERSION;
    }

    public static final void show(Component parent)
    {
        // The name and e-mail come from the settings; string concatenation turns a missing
        // property into the text null.
        String registration = AppUtils.validKey ?
            "Registered to " + AppUtils.settings.getProperty("user.name") + " <" + AppUtils.settings.getProperty("user.e-mail") + ">" :
            "Unregistered shareware version";

        JOptionPane.showMessageDialog(parent,
                                      new String[] { getAppName() + " version " + VERSION, registration },
                                      "About " + getAppName(),
                                      JOptionPane.INFORMATION_MESSAGE,
                                      new ImageIcon(AppUtils.portfolioImage));
    }

    public static final Action[] mergeActions(Action[] first, Action[] second)
    {
        // Copies first and then second into one new array; a null array throws.
        Action[] actions = new Action[first.length + second.length];

        System.arraycopy(first, 0, actions, 0, first.length);
        System.arraycopy(second, 0, actions, first.length, second.length);

        return actions;
    }

    /** The expanded rows of a tree, as "row:row:row". */
    public static final String encodeExpanded(JTree tree)
    {
        StringBuffer rows = new StringBuffer();

        // Rows are written in ascending order, each followed by ':', so expanded rows 0 and 3 give
        // "0:3:" before the final call.
        for (int i = 0; i < tree.getRowCount(); i++)
        {
            if (tree.isExpanded(i))
                rows.append(i).append(':');
        }

        return AppUtils.dropLastChar(rows.toString());
    }

    public static final void restoreExpanded(JTree tree, String rows)
    {
        // Expanding a row shifts the indices of the rows after it, so rows must be expanded in the
        // ascending order encodeExpanded writes them. An empty string expands nothing, and a token
        // that is not a number throws NumberFormatException.
        for (StringTokenizer tokenizer = new StringTokenizer(rows, ":"); tokenizer.hasMoreTokens();)
        {
            tree.expandRow(Integer.parseInt(tokenizer.nextToken()));
        }
    }
}
