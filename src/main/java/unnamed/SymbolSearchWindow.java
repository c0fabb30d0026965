/*
 * Shows a search window for finding stock symbols on one chosen market. searchSymbol fetches that
 * market's lookup page for the typed query and pulls symbol and name pairs out with linkPattern.
 * The results list expects Stock elements, and a double-click or the To List button's listener
 * adds them to the active table. Building the window also lays it out, shows it and focuses the
 * search field, because the instance initializer runs initialize(4). The chosen market is kept in
 * settings under "search.country".
 */
package unnamed;

import com.branotia.qg.jfc.BaseWindow;
import com.branotia.qg.jfc.SymbolResultRenderer;
import com.branotia.qg.jfc.TableData;
import com.branotia.qg.ptf.Stock;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.apache.oro.text.regex.Perl5Pattern;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SymbolSearchWindow extends BaseWindow implements ListSelectionListener, Observer {
   public final JList resultList = new JList();
   /**
    * marketNames is filled in the static block, which finishes before any instance exists, so the
    * combo sees the complete names.
    */
   public final JComboBox marketCombo = new JComboBox(marketNames);
   public final JTextField searchField = new JTextField();
   public final JButton searchButton = new JButton("Search");
   public final JButton cancelButton = new JButton("Cancel");
   public final JButton toListButton = new JButton("To List");
   public SearchThread worker;
   /**
    * Field initializers run after the superclass constructor, so window must already be set by
    * then.
    */
   public final Component glassPane = ((RootPaneContainer)window).getGlassPane();
   /**
    * This stays null if compiling in the static block fails.
    */
   public static Perl5Pattern linkPattern;
   /**
    * Each entry matches the combo position with the same index, and the encoded query is appended
    * directly to it.
    */
   public static final String[] marketUrls = new String[]{"http://quote.yahoo.com/l?o=t&s=", "http://quote.yahoo.com/l?o=t&s=", "http://finance.fr.yahoo.com/quotes/fr/search?market=PA&search=", "http://finance.fr.yahoo.com/quotes/fr/search?market=L&search=", "http://finance.fr.yahoo.com/quotes/fr/search?market=F&search=", "http://finance.fr.yahoo.com/quotes/fr/search?market=O&search=", "http://finance.fr.yahoo.com/quotes/fr/search?market=ST&search=", "http://quote.yahoo.com.au/quotes/au/search?market=A&search=", "http://quote.yahoo.com.au/quotes/nz/search?market=N&search=", "http://finance.fr.yahoo.com/quotes/fr/search?market=MI&search=", "http://finance.fr.yahoo.com/quotes/fr/search?market=MCE&search="};
   /**
    * Maps each combo position to an entry of Constants.COUNTRY_CODES. It must be the same length
    * as marketUrls (11 each).
    */
   public static final int[] marketIndexes = new int[]{11, 1, 5, 10, 3, 7, 9, 0, 8, 6, 4};
   public static final String[] marketNames = new String[marketIndexes.length];

   /**
    * Static entry point that lets other classes run the private searchSymbol for a given window.
    */
   public static Vector search(SymbolSearchWindow window, String query) {
      return window.searchSymbol(query);
   }

   public SymbolSearchWindow() {
      super();
   }

   static {
      try {
         // Group 1 captures the link text (word characters and "^") and group 2 the text that
         // follows, up to markup or a line end. Matching is case-insensitive.
         linkPattern = (Perl5Pattern)AppUtils.patternCompiler.compile("<a\\s+href=\"?/(?:q\\?|quotes)[^<>]+>([\\w^]+)[^<>]*</a>\\s*(\\w[^<>\n\r]*)", Perl5Compiler.READ_ONLY_MASK | Perl5Compiler.CASE_INSENSITIVE_MASK);
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      // market names for the combo box, in the same order as marketUrls
      for(int index = 0; index < marketNames.length; ++index) {
         marketNames[index] = Constants.COUNTRY_CODES[marketIndexes[index]];
      }

   }

   public final void windowClosed(WindowEvent e) {
      // Stores the market index, which initialize reads back with "1" as the default.
      AppUtils.settings.put("search.country", String.valueOf(this.marketCombo.getSelectedIndex()));
      super.windowClosed(e);
   }

   public final void valueChanged(ListSelectionEvent e) {
      // To List stays disabled until the first selection.
      if (!this.toListButton.isEnabled()) {
         this.toListButton.setEnabled(true);
      }

      Stock selected = (Stock)this.resultList.getSelectedValue();
      if (selected != null) {
         // Only a non-null selection updates the status line, so clearing the selection leaves it
         // unchanged.
         this.setStatus((new StringBuffer("Symbol: ")).append(selected.quote.symbol).toString());
      }

   }

   private final Vector searchSymbol(String query) {
      Vector results = new Vector();

      try {
         // The query is encoded as ISO-8859-1 and "+" is turned into "%20", so "royal mail" is
         // sent as "royal%20mail". The fetched page goes through stripMarkup before matching.
         String page = AppUtils.stripMarkup(new String(AppUtils.fetchUrl(new URL((new StringBuffer(String.valueOf(marketUrls[this.marketCombo.getSelectedIndex()]))).append(URLEncoder.encode(query, "ISO-8859-1").replace("+", "%20")).toString()), this)));
         PatternMatcherInput input = new PatternMatcherInput(page);
         PatternMatcher matcher = new Perl5Matcher();

         // Each match adds a {symbol, name} pair. Moving the offset to the match end makes the
         // next search start after it.
         while(matcher.contains(input, linkPattern)) {
            MatchResult match = matcher.getMatch();
            results.addElement(new String[]{match.group(1), match.group(2)});
            input.setCurrentOffset(input.getMatchEndOffset());
         }
      } catch (Exception ex) {
         // Any failure ends the search and returns the pairs found so far, which may be none.
         ex.printStackTrace();
      }

      return results;
   }

   public final void mouseClicked(MouseEvent e) {
      if (e.getClickCount() > 1 && e.getComponent() == this.resultList) {
         int index;
         // locationToIndex gives -1 when no row exists, so clicks on an empty list add nothing.
         if ((index = this.resultList.locationToIndex(e.getPoint())) >= 0) {
            Stock stock = (Stock)this.resultList.getModel().getElementAt(index);
            TableData.activeTable.addStock(stock);
         }
      }

      // The event is still passed on to the base window's handler.
      super.mouseClicked(e);
   }

   public final void initialize(int style) {
      // Size, title and name are set before super.initialize(style) so the base setup uses them.
      this.defaultSize.setSize(380, 450);
      super.setWindowTitle("Stock Symbol Search");
      this.name = "ts";
      this.window.setBounds(0, 0, this.defaultSize.width, this.defaultSize.height);
      super.initialize(style);
      // While visible, a glass pane with a mouse listener takes mouse events from the content
      // below it.
      this.glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      this.glassPane.addMouseListener(new NullMouseListener());
      JPanel panel;
      (panel = new JPanel(new GridBagLayout())).setBorder(BorderFactory.createTitledBorder("Search Parameters"));
      this.contentPanel.add(panel, "North");
      this.marketCombo.setToolTipText("Select market");
      // The stored value must parse as an int and be a valid combo index, or this line throws.
      this.marketCombo.setSelectedIndex(Integer.parseInt(AppUtils.settings.getProperty("search.country", "1")));
      JLabel marketLabel = new JLabel("Select Market:");
      JLabel searchLabel = new JLabel("Search:");
      this.searchField.setPreferredSize(new Dimension(100, 20));
      // Row 0 holds the market label and combo, then the search label and field. Row 1 holds the
      // three buttons.
      AppUtils.addToGrid(panel, marketLabel, 0, 0, 2, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, 0.0D, 0.0D, 5, 5, 5, 5);
      AppUtils.addToGrid(panel, this.marketCombo, 2, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 0.0D, 0.0D, 5, 5, 5, 5);
      AppUtils.addToGrid(panel, searchLabel, 3, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, 0.0D, 0.0D, 5, 5, 5, 5);
      AppUtils.addToGrid(panel, this.searchField, 4, 0, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.0D, 0.0D, 5, 5, 5, 5);
      AppUtils.addToGrid(panel, this.searchButton, 0, 1, 2, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0.0D, 0.0D, 5, 5, 5, 5);
      AppUtils.addToGrid(panel, this.cancelButton, 2, 1, 2, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0.0D, 0.0D, 5, 5, 5, 5);
      AppUtils.addToGrid(panel, this.toListButton, 4, 1, 2, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0.0D, 0.0D, 5, 5, 5, 5);
      // Pressing Enter in the field and clicking Search use separate listener classes.
      this.searchField.addActionListener(new RunSearchListener(this));
      this.searchButton.addActionListener(new StartSearchListener(this));
      this.cancelButton.addActionListener(new ToggleSearchListener(this));
      this.toListButton.setEnabled(false);
      this.toListButton.addActionListener(new AddSelectedListener(this));
      (panel = new JPanel(new BorderLayout())).setBorder(BorderFactory.createTitledBorder("Search Results"));
      this.contentPanel.add(panel, "Center");
      JScrollPane scrollPane = new JScrollPane(this.resultList);
      this.resultList.addListSelectionListener(this);
      this.resultList.addMouseListener(this);
      panel.add(scrollPane, "Center");
      ((RootPaneContainer)this.window).getRootPane().registerKeyboardAction(new SearchListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
      this.resultList.setCellRenderer(new SymbolResultRenderer());
   }

   {
      // This block runs during construction, after the field initializers. Creating the object
      // therefore also builds and shows the window.
      this.initialize(4);
      this.window.setVisible(true);
      this.searchField.requestFocus();
   }
}
