package com.branotia.qg.jfc;

import javax.swing.DefaultComboBoxModel;

// Each element is a String[] row; the combo box shows its second entry.
public final class NewsTitleComboModel
    extends DefaultComboBoxModel
{
    public final Object getElementAt(int index)
    {
        // Each element must be a String[] of at least two entries; anything else throws.
        return ((String[])super.getElementAt(index))[1];
    }

    public NewsTitleComboModel(Object items[])
    {
        super(items);
    }
}
