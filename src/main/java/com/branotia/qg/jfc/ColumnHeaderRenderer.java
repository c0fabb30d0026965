/*
 * Paints table column headers with one shared opaque label in fixed colours, taking the header's
 * font and the look-and-feel header border. The style is applied again on every render, so changed
 * colours or fonts show at the next repaint. An optional size overrides the preferred width or
 * height.
 */
package com.branotia.qg.jfc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class ColumnHeaderRenderer extends JLabel implements TableCellRenderer
{
  public Color     foreground;
  public Color     background;
  public Dimension size;


  // Takes the font and cell border of the table's header, with our own colours.
  public void styleHeader(JTable table)
  {
    // With a null table, or a table without a header, the label keeps its current font.
    if( table != null )
    {
      JTableHeader header = table.getTableHeader();
      if( header != null )
      {
        setFont(header.getFont());
      }
    }

    setForeground(foreground);
    setBackground(background);
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
  }


  // The given size, where not 0, replaces the computed one.
  public Dimension getPreferredSize()
  {
    Dimension preferred = super.getPreferredSize();
    // Example: size (0, 24) over a computed 80 by 18 gives 80 by 24, and a null size keeps 80 by
    // 18.
    if( size != null )
    {
      if( size.width != 0 )
      {
        preferred.width = size.width;
      }
      if( size.height != 0 )
      {
        preferred.height = size.height;
      }
    }
    return( preferred );
  }


  /**
   * Every header cell shares this label and only its text changes; selection, focus, row and
   * column are ignored.
   */
  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row,
                                                 int column)
  {
    styleHeader(table);

    setText(value == null ? "" : value.toString());

    return( this );
  }


  public ColumnHeaderRenderer(JTable table, Color foreground, Color background)
  {
    this(table, foreground, background, SwingConstants.CENTER, null);
  }


  public ColumnHeaderRenderer(JTable table, Color foreground, Color background,
                              int alignment, Dimension size)
  {
    super();
    this.foreground = foreground;
    this.background = background;
    this.size       = size;

    // A JLabel paints no background unless it is opaque, so without this the background colour
    // would not show.
    setOpaque(true);
    setHorizontalAlignment(alignment);
    styleHeader(table);
  }
}
