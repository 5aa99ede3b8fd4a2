package com.caltalix.starteam.gui.utility;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * A pane whose title is a check box: the box sits in the title of the pane's
 * TitledComponentBorder, the content fills the rest, and enabling or disabling the pane enables
 * or disables its section.
 */
public class CheckboxTitledPane extends JPanel
{
    private final AbstractButton checkBox;
    private EnableableSection section;
    private Component content;

    public CheckboxTitledPane(AbstractButton checkBox)
    {
        super(null);
        this.checkBox = checkBox;
        add(checkBox);
    }

    /**
     * The section enabled and disabled with the pane.
     */
    public void setSection(EnableableSection section)
    {
        this.section = section;
    }

    /**
     * The component shown below the title.
     */
    public void setContent(Component component)
    {
        if (content != null)
            remove(content);
        content = component;
        if (content != null)
            add(content);
        revalidate();
    }

    public void setSectionComponent(Component component)
    {
        setContent(component);
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        setSectionEnabled(enabled);
    }

    public void setSectionEnabled(boolean enabled)
    {
        if (section != null)
            section.setSectionEnabled(enabled);
    }

    public void setContentEnabled(boolean enabled)
    {
        setSectionEnabled(enabled);
    }

    public void setCheckboxEnabled(boolean enabled)
    {
        checkBox.setEnabled(enabled);
    }

    /**
     * The check box goes where the border puts its title, the content inside the border.
     */
    public void doLayout()
    {
        Insets insets = getInsets();
        Border border = getBorder();
        Dimension box = checkBox.getPreferredSize();
        if (border instanceof TitledComponentBorder)
        {
            checkBox.setBounds(((TitledComponentBorder) border).computeTitleBounds(
                new Rectangle(0, 0, getWidth(), getHeight()), insets));
        }
        else
        {
            checkBox.setBounds(insets.left, insets.top, box.width, box.height);
            insets.top += box.height;
        }
        if (content != null)
        {
            content.setBounds(insets.left, insets.top, getWidth() - insets.left - insets.right,
                getHeight() - insets.top - insets.bottom);
        }
    }

    public Dimension getPreferredSize()
    {
        return size(content == null ? new Dimension() : content.getPreferredSize());
    }

    public Dimension getMinimumSize()
    {
        return size(content == null ? new Dimension() : content.getMinimumSize());
    }

    /**
     * As wide as there is room, as high as preferred.
     */
    public Dimension getMaximumSize()
    {
        return new Dimension(Short.MAX_VALUE, getPreferredSize().height);
    }

    private Dimension size(Dimension inner)
    {
        Insets insets = getInsets();
        Dimension box = checkBox.getPreferredSize();
        int top = insets.top + ((getBorder() instanceof TitledComponentBorder) ? 0 : box.height);
        int width = Math.max(inner.width + insets.left + insets.right,
            box.width + insets.left + insets.right + 10);
        return new Dimension(width, inner.height + top + insets.bottom);
    }
}
