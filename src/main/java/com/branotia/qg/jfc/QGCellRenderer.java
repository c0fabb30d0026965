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
   public CellDisplayer cd;
   public Color unselectedForeground;
   public Color unselectedBackground;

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

   public final Component getTableCellRendererComponent(JTable jtable, Object _value, boolean isSelected, boolean hasFocus, int row, int _col)
   {
       int col = jtable.convertColumnIndexToModel(_col);
       boolean showArrow = cd.showsTrendArrow(col);
       boolean showColor = cd.showsTrendColor(col);
       boolean showFraction = cd.showsFraction(col);
       Measurement m = (Measurement)_value;
       setHorizontalAlignment(m != null && m.getNumber() == Float.MIN_VALUE ? SwingConstants.CENTER : SwingConstants.RIGHT);
       if(m != null && !m.isStale())
       {
           if(showColor && m.trend == 1)
               setForeground(Constants.RISE_COLOR);
           else if(showColor && m.trend == -1)
               setForeground(Constants.FALL_COLOR);
           else
               setForeground(Color.black);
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
       if(m != null && showFraction)
           setText(m.rawText);
       else
           setText(m != null ? m.formatPrecision(cd.getDecimalPlaces()) : "");
       if(isSelected)
       {
           super.setForeground(jtable.getSelectionForeground());
           super.setBackground(jtable.getSelectionBackground());
       } else
       {
           super.setForeground(unselectedForeground != null ? unselectedForeground : jtable.getForeground());
           super.setBackground(unselectedBackground != null ? unselectedBackground : jtable.getBackground());
       }
       setFont(jtable.getFont());
       if(hasFocus)
       {
           setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
           if(jtable.isCellEditable(row, _col))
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

   public QGCellRenderer(CellDisplayer celldisplayer)
   {
       cd = celldisplayer;
       setHorizontalTextPosition(SwingConstants.LEADING);
       setIconTextGap(2);
   }
}
