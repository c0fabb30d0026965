/*
 * Exposes a portfolio as a three-level Swing tree. The root is the portfolio's TableData, its
 * children are the Stock rows, each Stock has one group node per trade type, and each group lists
 * that stock's trades of that type as leaves. Every navigation method checks the parent's runtime
 * type in the same order and returns the matching level's data. For any other parent it prints the
 * call and returns -1, 0 or null. Listeners are kept in a Vector with no nulls or duplicates.
 */
package unnamed;

import com.branotia.qg.jfc.Portfolio;
import com.branotia.qg.jfc.TableData;
import com.branotia.qg.ptf.Stock;

import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class PortfolioTreeModel implements TreeModel
{
    public final Portfolio portfolio;
    public Vector treeModelListeners;

    /**
     * Edits made through the tree are only printed; no node or trade changes.
     */
    public final void valueForPathChanged(TreePath path, Object val) { System.out.println("valueForPathChanged, path:"+path+", val:"+val); }
    public final void removeTreeModelListener(TreeModelListener l) { if (l != null) { treeModelListeners.removeElement(l); } }
    /**
     * Only Trade objects are leaves, so a group node with no trades still shows as a folder.
     */
    public final boolean isLeaf(Object obj) { return obj != null && obj instanceof Trade; }
    public final Object getRoot() { return portfolio.tableData; }

    public final int getIndexOfChild(Object parent, Object child)
    {
        if (parent instanceof TableData)
        {
            return portfolio.tableData.indexOfItem(child);
        }

        if (parent instanceof Stock)
        {
            // getChild builds a new group node on each call, so a group is matched by its type
            // index rather than by identity; an index inside TYPE_NAMES maps to itself.
            for (int i = 0; i < Trade.TYPE_NAMES.length; i++)
            {
                if (((Portfolio.SDContainer)child).idx == i)
                {
                    return i;
                }
            }

            return -1;
        }

        if (parent instanceof Portfolio.SDContainer)
        {
            Stock st = ((Portfolio.SDContainer)parent).sd;
            return st.getTrades(((Portfolio.SDContainer)parent).idx).indexOf(child);
        }

        System.out.println("getIndexOfChild() parent:"+parent+", child:"+child);
        return -1;
    }

    public final int getChildCount(Object parent)
    {
        if (parent instanceof TableData)
        {
            return portfolio.tableData.getRowCount();
        }

        if (parent instanceof Stock)
        {
            // One less than the number of type names, so the last type name never gets a group
            // node; with four names a stock shows groups 0 to 2.
            return Trade.TYPE_NAMES.length-1;
        }

        if (parent instanceof Portfolio.SDContainer)
        {
            Stock st = ((Portfolio.SDContainer)parent).sd;
            return st.getTrades(((Portfolio.SDContainer)parent).idx).size();
        }

        System.out.println("getChildCount() parent:"+parent);
        return 0;
    }

    public final Object getChild(Object parent, int idx)
    {
        if (parent instanceof TableData)
        {
            // Column -1 is passed to get the row's Stock itself, which the cast requires.
            return (Stock)portfolio.tableData.getValueAt(idx, -1);
        }

        if (parent instanceof Stock)
        {
            // The new container carries the type name and index that getChildCount, getChild and
            // getIndexOfChild read back.
            return new Portfolio.SDContainer(portfolio, (Stock)parent, Trade.TYPE_NAMES[idx], idx);
        }

        if (parent instanceof Portfolio.SDContainer)
        {
            Stock st = ((Portfolio.SDContainer)parent).sd;
            return st.getTrades(((Portfolio.SDContainer)parent).idx).elementAt(idx);
        }

        System.out.println("getChild() parent:"+parent+", idx:"+idx);
        return null;
    }

    public final void addTreeModelListener(TreeModelListener l)
    {
        if (l != null && !treeModelListeners.contains(l))
        {
            treeModelListeners.addElement(l);
        }
    }
    
    public PortfolioTreeModel(Portfolio portfolio)
    {
        this.portfolio = portfolio;
        treeModelListeners = new Vector();
    }
}
