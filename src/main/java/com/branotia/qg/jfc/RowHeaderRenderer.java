/*
 * List cell renderer that draws row labels styled like a table's column header. The foreground and
 * font come from the table's header, the background from a fixed colour, and the border from the
 * look-and-feel "TableHeader.cellBorder" entry. A Stock value is shown by its name, and other
 * values by toString.
 */
package com.branotia.qg.jfc;

import com.branotia.qg.ptf.Stock;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public class RowHeaderRenderer extends JLabel implements ListCellRenderer
{
  /**
   * When null, or when it has no header, foreground and font stay as they are and only the border
   * is set.
   */
  public JTable table;
  public Color  color;


  public final void updateUI()
  {
    // JLabel's constructor calls updateUI before this class sets its fields, so the style code
    // must cope with a null table.
    super.updateUI();

    applyTableHeaderStyle(table);
  }


  private final void applyTableHeaderStyle(JTable table)
  {
    if( table != null )
    {
      Component component = table.getTableHeader();
      if( component != null )
      {
        setForeground(component.getForeground());
        // The background is always the fixed colour given here, never the header's own.
        setBackground(color);
        setFont(component.getFont());
      }
    }

    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
  }


  public final Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus)
  {
    // Restyling on every call keeps the labels in step with the header after look-and-feel or font
    // changes.
    applyTableHeaderStyle(table);

    if( value == null )
    {
      setText("");
    }
    else
    if (value instanceof Stock)
    {
      setText(((Stock)value).getName());
    }
    else
    setText(value.toString());

    return( this );
  }


  public RowHeaderRenderer(JTable table, Color color)
  {
    super();
    this.table = table;
    this.color = color;

    // Opaque, so the fixed background colour is actually painted.
    setOpaque(true);
    applyTableHeaderStyle(this.table);
  }
}
