/*
 * Renders Measurement cells. For each model column it asks the CellDisplayer whether to use trend
 * colours, a trend arrow, or raw fraction text, and how many decimal places to show. The
 * overridden setForeground and setBackground remember colours as the unselected colours. Selection
 * and focus colours are applied through the super setters, so they never overwrite what was
 * remembered.
 */
package com.branotia.qg.jfc;

import com.branotia.qg.util.CellDisplayer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import unnamed.AboutDialog;
import unnamed.Constants;
import unnamed.Measurement;

public class QGCellRenderer
extends DefaultTableCellRenderer
{
   public CellDisplayer displayer;
   public Color unselectedForeground;
   public Color unselectedBackground;

   /**
    * Any colour set through this method, including the trend colour chosen during rendering,
    * becomes the colour used for unselected cells.
    */
   public final void setForeground(Color color)
   {
       super.setForeground(color);
       unselectedForeground = color;
   }

   public final void setBackground(Color color)
   {
       super.setBackground(color);
       unselectedBackground = color;
   }

   public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int viewColumn)
   {
       // Display options are looked up by model column, so reordering columns in the view does not
       // move them.
       int col = table.convertColumnIndexToModel(viewColumn);
       boolean showArrow = displayer.showsTrendArrow(col);
       boolean showColor = displayer.showsTrendColor(col);
       boolean showFraction = displayer.showsFraction(col);
       Measurement m = (Measurement)value;
       // Only a Measurement whose number equals Float.MIN_VALUE is centred; null and every other
       // value are right-aligned.
       setHorizontalAlignment(m != null && m.getNumber() == Float.MIN_VALUE ? SwingConstants.CENTER : SwingConstants.RIGHT);
       // Null or stale measurements are drawn gray with no icon, whatever the column options are.
       if(m != null && !m.isStale())
       {
           if(showColor && m.trend == 1)
               setForeground(Constants.RISE_COLOR);
           else if(showColor && m.trend == -1)
               setForeground(Constants.FALL_COLOR);
           else
               setForeground(Color.black);
           // When arrows are on but the trend is neither 1 nor -1, the blank arrow icon is shown
           // instead of none.
           if(showArrow && m.trend == 1)
               setIcon(AboutDialog.upArrowIcon);
           else if(showArrow && m.trend == -1)
               setIcon(AboutDialog.downArrowIcon);
           else
           if(showArrow)
               setIcon(AboutDialog.blankArrowIcon);
           else
               setIcon(null);
       } else
       {
           setForeground(Color.gray);
           setIcon(null);
       }
       // Fraction columns show the raw text unchanged. Other columns are formatted to the
       // displayer's decimal places, and null shows as an empty string.
       if(m != null && showFraction)
           setText(m.rawText);
       else
           setText(m != null ? m.formatPrecision(displayer.getDecimalPlaces()) : "");
       if(isSelected)
       {
           super.setForeground(table.getSelectionForeground());
           super.setBackground(table.getSelectionBackground());
       } else
       {
           super.setForeground(unselectedForeground != null ? unselectedForeground : table.getForeground());
           super.setBackground(unselectedBackground != null ? unselectedBackground : table.getBackground());
       }
       setFont(table.getFont());
       if(hasFocus)
       {
           setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
           // Focus colours replace the normal ones only on editable cells; read-only cells get
           // just the focus border.
           if(table.isCellEditable(row, viewColumn))
           {
               super.setForeground(UIManager.getColor("Table.focusCellForeground"));
               super.setBackground(UIManager.getColor("Table.focusCellBackground"));
           }
       } else
       {
           setBorder(noFocusBorder);
       }
       return this;
   }

   public QGCellRenderer(CellDisplayer displayer)
   {
       this.displayer = displayer;
       // LEADING places the text before the trend icon, with a 2-pixel gap between them.
       setHorizontalTextPosition(SwingConstants.LEADING);
       setIconTextGap(2);
   }
}
