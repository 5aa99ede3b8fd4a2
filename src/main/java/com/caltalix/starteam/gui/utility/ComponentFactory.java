/*
 * Builds Swing menu items, menus, buttons, labels, check boxes, radio buttons and icon-only
 * buttons, and sets each one's text, mnemonic, tooltip and, for menu items, accelerator from an
 * ActionInfo. Most create methods construct the component, hand it with any non-null Action to
 * TextWidths.bindAction, then call the matching configure method. A configure method can also be
 * called by itself to refresh an existing component. The formatted variants run the ActionInfo
 * text through MessageFormat with caller arguments. Icon buttons get fixed 3-pixel insets and
 * listeners that paint the border only on hover or while a toggle is selected, and every method is
 * static with no shared state.
 */
package com.caltalix.starteam.gui.utility;

import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Component creation factory
 * This class is a component creation factory.  It can create fully configured
 * JMenuItems, JRadioButtons, JButtons, and JLabels.  It requires two pieces of information:
 * 1 ActionInfo:  mnemonic, text, keystroke, and tooltip.
 * 2 Action bindable properties
 */
public class ComponentFactory
{

    //**************************************
    //Menu Item stuff
    //**************************************
    /**
    * Creates a fully configured JMenuItem from the given ActionInfo.
    */
    public static JMenuItem createMenuItem(ActionInfo ai, Action action)
    {
        // The constructor already gets text and mnemonic, but configureMenuItem sets both again,
        // so the values that count are the ones it applies.
        JMenuItem mi = new JMenuItem(ai.getText(), ai.getMnemonic());
        if (action != null)
        {
            // Binding comes before configuration, so the ActionInfo text, mnemonic and tooltip are
            // applied after whatever the binding step sets; the other factories keep the same
            // order.
            TextWidths.bindAction(mi,action);
        }
         ComponentFactory.configureMenuItem(mi, ai);
         return mi;
    }

    /**
    * Configures the given JMenuItem
    */
    public static void configureMenuItem(JMenuItem mi, ActionInfo ai)
    {
        // Calling this again after the ActionInfo changes updates text, mnemonic and tooltip, but
        // a null accelerator leaves any earlier accelerator in place.
        mi.setText(  ai.getText()  );
        mi.setMnemonic( ai.getMnemonic() );
        mi.setToolTipText( ai.getToolTip() );
        KeyStroke stroke = ai.getAccelerator();
         if (stroke != null)
         {
             mi.setAccelerator( stroke );
         }
     }



    //**************************************
    //Menu stuff
    //**************************************

    /**
    * Creates a fully configured JMenu from the given ActionInfo.
    */
    public static JMenu createMenu(ActionInfo ai)
    {
        // No Action is bound here; configureMenu supplies text, tooltip and mnemonic.
        JMenu menu = new JMenu(ai.getText());
        ComponentFactory.configureMenu(menu, ai);
        return menu;
    }

    /**
    * Configures the given JMenu
    */
    public static void configureMenu(JMenu menu, ActionInfo ai)
    {
            menu.setText(  ai.getText()  );
            menu.setToolTipText( ai.getToolTip() );
            menu.setMnemonic( ai.getMnemonic() );
            KeyStroke stroke = ai.getAccelerator();
             // A stroke with no key (code 0) is how the bundles say "no accelerator".
             if (stroke != null && stroke.getKeyCode() != 0)
             {
                 menu.setAccelerator( stroke );
             }
     }

    //**************************************
    //Button stuff
    //**************************************
    /**
    * Creates a fully configured JButton from the given ActionInfo.
    */
    public static JButton createButton(ActionInfo ai, Action action)
    {
        JButton button = new JButton(ai.getText());
        if (action != null)
        {
            TextWidths.bindAction(button,action);
        }
        ComponentFactory.configureButton(button, ai);
        return button;
    }

    /**
    * Configures the given JButton
    */
    public static void configureButton(JButton button, ActionInfo ai)
    {
        // Unlike configureMenuItem, no accelerator is read; buttons take only text, mnemonic and
        // tooltip.
        button.setText(  ai.getText()  );
        button.setMnemonic( ai.getMnemonic() );
        button.setToolTipText( ai.getToolTip() );
     }

    /**
    * Creates a fully configured JButton from the given ActionInfo.
    */
    public static JButton createFormattedButton(ActionInfo ai, Action action, Object[] args)
    {
        // Created without text because configureFormattedButton sets it in both branches.
        JButton button = new JButton();
        if (action != null)
        {
            TextWidths.bindAction(button,action);
        }
        ComponentFactory.configureFormattedButton(button, ai, args);
        return button;
    }

    /**
    * Configures the given JButton
    */
    public static void configureFormattedButton(JButton button, ActionInfo ai, Object[] args)
    {
        // With null args the raw text is used, so braces and quotes stay literal; otherwise
        // MessageFormat fills the placeholders, e.g. "Delete {0} files" with args {3} gives
        // "Delete 3 files", and a lone single quote in the text starts a quoted section instead of
        // printing.
        if (args == null)
            button.setText(  ai.getText()  );
        else
            button.setText(  MessageFormat.format(ai.getText(),args)  );
        button.setMnemonic( ai.getMnemonic() );
        button.setToolTipText( ai.getToolTip() );
     }


    //**************************************
    //Label stuff
    //**************************************
    public static JLabel createLabel(ActionInfo ai)
    {
        // Delegates with a null icon, so the label shows text only.
        return createIconLabel(ai, /*icon*/null);
    }

    public static JLabel createIconLabel(ActionInfo ai, Icon icon)
    {
        JLabel label = new JLabel(ai.getText());
        ComponentFactory.configureIconLabel(label, ai, icon);
        return label;
    }

    public static void configureLabel(JLabel label, ActionInfo ai)
    {
        ComponentFactory.configureIconLabel(label, ai, /*icon*/null);
    }

    public static void configureIconLabel(JLabel label, ActionInfo ai, Icon icon)
    {
        label.setText(ai.getText());
        // A label is not clickable, so the mnemonic is the displayed one, which Swing uses to move
        // focus to the label's labelFor component.
        label.setDisplayedMnemonic(ai.getMnemonic());
        label.setToolTipText(ai.getToolTip());
        // A null icon clears any earlier icon, so configureLabel on an icon label removes it.
        label.setIcon(icon);
     }

    public static JLabel createFormattedLabel(ActionInfo ai, Object[] args)
    {
        JLabel label = new JLabel();
        ComponentFactory.configureFormattedLabel(label, ai, args);
        return label;
    }

    public static void configureFormattedLabel(JLabel label, ActionInfo ai, Object[] args)
    {
        // Same null-args rule as configureFormattedButton.
        if (args == null)
            label.setText(  ai.getText()  );
        else
            label.setText(  MessageFormat.format(ai.getText(),args)  );
        label.setDisplayedMnemonic( ai.getMnemonic() );
        label.setToolTipText( ai.getToolTip() );
    }


    //**************************************
    //Check Box stuff
    //**************************************
    /**
    * Creates a fully configured JCheckBox from the given ActionInfo.
    */
    public static JCheckBox createCheckBox(ActionInfo ai, Action action)
     {
        JCheckBox cb = new JCheckBox(ai.getText());
        if (action != null)
        {
            TextWidths.bindAction(cb,action);
        }
        ComponentFactory.configureCheckBox(cb, ai);
        return cb;
    }

    /**
    * Configures the given JCheckBox
    */
    public static void configureCheckBox(JCheckBox cb, ActionInfo ai)
    {
        cb.setText(  ai.getText()  );
        cb.setMnemonic( ai.getMnemonic() );
        cb.setToolTipText( ai.getToolTip() );
     }

    /**
    * Creates a fully configured JCheckBox from the given ActionInfo.
    * Formats the text with the given arguments
    */
    public static JCheckBox createFormattedCheckBox(ActionInfo ai, Action action, Object[] args)
    {
        JCheckBox cb = new JCheckBox();
        if (action != null)
        {
            TextWidths.bindAction(cb, action);
        }
        ComponentFactory.configureFormattedCheckBox(cb, ai, args);
        return cb;
    }

    /**
    * Configures the given JCheckBox
    * Formats the text with the given arguments
    */
    public static void configureFormattedCheckBox(JCheckBox cb, ActionInfo ai, Object[] args)
    {
        if (args == null)
            cb.setText(ai.getText());
        else
            cb.setText(MessageFormat.format(ai.getText(),args));
        cb.setMnemonic( ai.getMnemonic() );
        cb.setToolTipText( ai.getToolTip() );
     }

    //**************************************
    //Text Item stuff
    //**************************************
    /**
    * Creates a fully configured JCheckBox from the given ActionInfo.
    */
    public static ActionCheckBox createTextItem(ActionInfo ai, Action action)
     {
        // ActionCheckBox is passed to configureCheckBox, so it is a JCheckBox and gets the plain
        // check-box configuration.
        ActionCheckBox cb = new ActionCheckBox(ai.getText());
        if (action != null)
        {
            TextWidths.bindAction(cb,action);
        }
        ComponentFactory.configureCheckBox(cb, ai);
        return cb;
    }
    /**
    * Creates a fully configured JCheckBox from the given ActionInfo.
    * Formats the text with the given arguments
    */
    public static ActionCheckBox createFormattedTextItem(ActionInfo ai, Action action, Object[] args)
    {
        // Built empty; configureFormattedCheckBox sets the formatted or raw text.
        ActionCheckBox cb = new ActionCheckBox();
        if (action != null)
        {
            TextWidths.bindAction(cb, action);
        }
        ComponentFactory.configureFormattedCheckBox(cb, ai, args);
        return cb;
    }



    //**************************************
    //Radio Button stuff
    //**************************************
    /**
    * Creates a fully configured JRadioButton from the given ActionInfo.
    */
    public static JRadioButton createRadioButton(ActionInfo ai, Action action)
    {
        JRadioButton rb = new JRadioButton(ai.getText());
        if (action != null)
        {
            TextWidths.bindAction(rb,action);
        }
        ComponentFactory.configureRadioButton(rb, ai);
        return rb;
    }
    
    /**
    * Creates a fully configured JRadioButton from the given ActionInfo.
    */
    public static OptionItem createOptionItem(ActionInfo ai, int type, AclEntryModel aclm)
    {
        // OptionItem gets text and mnemonic through its constructor, then configureRadioButton
        // sets them again with the tooltip, so it is a JRadioButton; no Action is bound and type
        // and aclm go only to the constructor.
        OptionItem cb = new OptionItem(ai.getText(),ai.getMnemonic(), type, aclm);
        ComponentFactory.configureRadioButton(cb, ai);
        return cb;
    }
    /**
    * Configures the given JRadioButton
    */
    public static void configureRadioButton(JRadioButton rb, ActionInfo ai)
    {
       rb.setText(  ai.getText()  );
       rb.setMnemonic( ai.getMnemonic() );
       rb.setToolTipText( ai.getToolTip() );
    }
    
    /**
    * Creates a fully configured JRadioButton from the given ActionInfo.
    */
    public static RadioFlagButton createSimpleItem(ActionInfo ai, Action action)
    {
        // RadioFlagButton goes through configureRadioButton, so it is a JRadioButton configured
        // like any other.
        RadioFlagButton rb = new RadioFlagButton(ai.getText());
        if (action != null)
        {
            TextWidths.bindAction(rb,action);
        }
        ComponentFactory.configureRadioButton(rb, ai);
        return rb;
    }
    /**
    * Creates a fully configured JRadioButton from the given ActionInfo.
    * Formats the text with the given arguments
    */
    public static JRadioButton createFormattedRadioButton(ActionInfo ai, Action action, Object[] args)
    {
        // Built empty; configureFormattedRadioButton supplies the text.
        JRadioButton rb = new JRadioButton();
        if (action != null)
        {
            TextWidths.bindAction(rb,action);
        }
        ComponentFactory.configureFormattedRadioButton(rb, ai, args);
        return rb;
    }
    /**
    * Creates a fully configured JRadioButton from the given ActionInfo.
    * Formats the text with the given arguments
    */
    public static OptionItem createFormattedOptionItem(ActionInfo ai, int type, AclEntryModel aclm, Object[] args)
    {
        // Text from the constructor is replaced by the formatted text when args is not null.
        OptionItem rb = new OptionItem(ai.getText(),ai.getMnemonic(), type, aclm);
        ComponentFactory.configureFormattedRadioButton(rb, ai, args);
        return rb;
    }
    /**
    * Configures the given JRadioButton
    * Formats the text with the given arguments
    */
    public static void configureFormattedRadioButton(JRadioButton rb, ActionInfo ai, Object[] args)
    {
        if (args == null)
          rb.setText(  ai.getText()  );
        else
          rb.setText(MessageFormat.format(ai.getText(),args));
        rb.setMnemonic( ai.getMnemonic() );
        rb.setToolTipText( ai.getToolTip() );
    }

    /**
    * Creates a fully configured JRadioButton from the given ActionInfo.
    * Formats the text with the given arguments
    */
    public static RadioFlagButton createFormattedSimpleItem(ActionInfo ai, Action action, Object[] args)
    {
        // Same as createFormattedRadioButton but with a RadioFlagButton instance.
        RadioFlagButton rb = new RadioFlagButton();
        if (action != null)
        {
            TextWidths.bindAction(rb,action);
        }
        ComponentFactory.configureFormattedRadioButton(rb, ai, args);
        return rb;
    }

    //**************************************
    //Icon Buttons
    //**************************************
    public static JButton createIconButton(ActionInfo ai, Icon enabledIcon, Icon disabledIcon, Action action)
    {
        // Overriding getInsets gives a fixed 3-pixel gap on every side, so layout ignores the
        // look-and-feel border's own insets.
        JButton button = new JButton()
        {
            public Insets getInsets()
            {
                return new Insets(3,3,3,3);
            }
        };
        
        if (action != null)
        {
            TextWidths.bindAction(button,action);
        }
        
        // The border starts hidden and focus is never drawn; the listener below shows the border
        // only while the pointer is over an enabled button.
        button.setBorderPainted(false);
        button.setFocusPainted(false);
        button.addMouseListener(
           new MouseAdapter()
           {
              public void mouseEntered(MouseEvent e)
              {
                 // A disabled button gets no hover border, but mouseExited always hides it, so a
                 // button disabled while hovered still loses it on exit.
                 if( button.isEnabled() )
                 {
                     button.setBorderPainted(true); 
                 }
              }
              public void mouseExited(MouseEvent e)
              { 
                 button.setBorderPainted(false); 
              }
              public void mousePressed(MouseEvent e) 
              { 
              }
              public void mouseReleased(MouseEvent e) 
              { 
              }
           }
        );
        
        // configureIconButton clears the text, so the result is icon-only.
        ComponentFactory.configureIconButton(button, ai, enabledIcon, disabledIcon);
        return button;
    }
    
    /**
    * Configures the given JButton with icons
    */
    public static void configureIconButton(JButton button, ActionInfo ai, Icon enabledIcon, Icon disabledIcon )
    {
        // Only the tooltip is read from the ActionInfo; its text and mnemonic go unused, so the
        // tooltip is the only text the button shows.
        button.setText( null );
        button.setIcon( enabledIcon );
        button.setDisabledIcon(disabledIcon);  
        button.setToolTipText( ai.getToolTip() );  
    }
    
       

    
    public static JToggleButton createIconToggleButton(ActionInfo ai, Icon enabledIcon, Icon disabledIcon, Action action)
    {
        JToggleButton button = new JToggleButton()
        {
            public Insets getInsets()
            {
                return new Insets(3,3,3,3);
            }
        };
        
        if (action != null)
        {
            TextWidths.bindAction(button,action);
        }
        // Starts unselected with the border hidden, which matches the change listener's rule.
        button.setSelected(false);   
        button.setBorderPainted(false);
        button.setFocusPainted(false);
        final JToggleButton tbutton = button;
        button.addMouseListener(
        new MouseAdapter()
        {
              public void mouseEntered(MouseEvent e)
              {
                  // Selected buttons are skipped on enter and exit so the border marking selection
                  // stays: enter an unselected button (border on), click to select (change
                  // listener keeps it on), exit (still selected, so left on).
                  if( (!tbutton.isSelected()) && tbutton.isEnabled() )
                  {
                      tbutton.setBorderPainted(true); 
                  }
              }
              public void mouseExited(MouseEvent e)
              { 
                  if( (!tbutton.isSelected()) && tbutton.isEnabled() )           
                  {
                      tbutton.setBorderPainted(false); 
                  }
              }
        }
        );
        
        // Any model change resets the border to match isSelected, so the border follows selection
        // and can override the hover border.
        button.addChangeListener(
        new ChangeListener()
        {
              public void stateChanged(ChangeEvent ce)
              {
                  if(tbutton.isSelected())
                  {
                      tbutton.setBorderPainted(true);
                  }
                  else
                  {
                      tbutton.setBorderPainted(false);
                  }
              }
        }
        );
        
        // Text is cleared and only the tooltip is taken from the ActionInfo.
        ComponentFactory.configureIconToggleButton(button, ai, enabledIcon, disabledIcon);
        return button;
    }
  
    /**
    * Configures the given JToggleButton with icons
    */
    public static void configureIconToggleButton(JToggleButton button, ActionInfo ai, Icon enabledIcon, Icon disabledIcon )
    {
        button.setText( null );
        button.setIcon( enabledIcon );
        button.setDisabledIcon(disabledIcon); 
        button.setToolTipText( ai.getToolTip() ); 
    }
 
    

    
    /* CHECK BOX MENU ITEM --------------------------------------------------
         Creates a fully configured JCheckBoxMenuItem from the given ActionInfo.
      */
    public static JCheckBoxMenuItem createCheckBoxMenuItem(ActionInfo ai, Action action)
    {
       // Created without text; configureCheckBoxMenuItem sets text, mnemonic, tooltip and
       // accelerator after binding.
       JCheckBoxMenuItem cbi  = new JCheckBoxMenuItem(  );
       if (action != null)
       {
           TextWidths.bindAction(cbi,action);
       }
       ComponentFactory.configureCheckBoxMenuItem(cbi, ai);
       return cbi;
    }

   /* CONFIGURE CHECK BOX MENU ITEM --------------------------------------------
   */
   public static void configureCheckBoxMenuItem(JCheckBoxMenuItem cbi, ActionInfo ai)
   {
       cbi.setText(  ai.getText()  );
       cbi.setMnemonic( ai.getMnemonic() );
       cbi.setToolTipText( ai.getToolTip() );
       // A null stroke leaves any accelerator in place; unlike configureMenu, a stroke with key
       // code 0 is still set.
       KeyStroke stroke = ai.getAccelerator();
       if (stroke != null)
       {
            cbi.setAccelerator( stroke );
       }
   }
   
   public static JButton createTooltipIconButton(String toolTip, Icon enabledIcon, Icon disabledIcon )
   {
       // Same as createActionTooltipIconButton with no Action bound.
       return createActionTooltipIconButton(toolTip, enabledIcon, disabledIcon, /*bind action*/null );
   }
   
   public static JButton createActionTooltipIconButton(String toolTip, Icon enabledIcon, Icon disabledIcon, Action action )
   {
       JButton button = new JButton()
       {
           public Insets getInsets()
           {
                return new Insets(3,3,3,3);
            }
            
        };
        
        if (action != null)
        {
            TextWidths.bindAction(button,action);
        }
        // Takes the tooltip string directly instead of an ActionInfo; hover comes from
        // addHoverBehavior rather than an inline listener.
        button.setText( null );
        button.setIcon( enabledIcon );
        button.setDisabledIcon(disabledIcon); 
        button.setBorderPainted(false);
        button.setFocusPainted(false);
        button.setToolTipText( toolTip );  
        ComponentFactory.addHoverBehavior(button);
        return button;
   }
   
   public static JToggleButton createToggleButton(String toolTip, Icon selectedIcon, boolean selected)
   {
       // A null disabled icon lets Swing derive the disabled look from the main icon.
       return createConfiguredToggleButton( toolTip, selectedIcon, /*disabled*/null, /*selected*/selected, /*action*/null );
   } 
   
   public static JToggleButton createConfiguredToggleButton(String toolTip, Icon selectedIcon, Icon disabledIcon, boolean selected, Action action  )
   {
        JToggleButton button = new JToggleButton()
        {
            public Insets getInsets()
            {
                return new Insets(3,3,3,3);
            }
            
        };
        
        // The icon named selectedIcon is the normal icon, shown in both states; only the border
        // marks selection.
        button.setIcon(selectedIcon);
        button.setDisabledIcon(disabledIcon);
        button.setSelected(selected);
        // setSelected runs before the change listener is added, so the border for the starting
        // state is set here by hand.
        if (selected)
            button.setBorderPainted(true);
        else
            button.setBorderPainted(false);
        button.setFocusPainted(false);
        button.setToolTipText( toolTip );
        ComponentFactory.addToggleHoverBehavior(button);
        button.addChangeListener(
        new ChangeListener()
        {
              public void stateChanged(ChangeEvent ce)
              {
                  if(button.isSelected())
                  {
                      button.setBorderPainted(true);
                  }
                  else
                  {
                      button.setBorderPainted(false);
                  }
              }
        }
        );
        
        // Bound after the listeners are attached, so a selection change made during binding passes
        // through the change listener and updates the border.
        if (action != null)
        {
            TextWidths.bindAction(button,action);
        }
       
        return button;
      
     }
   
   public static JMenuItem createAcceleratedMenuItem( String text, int mnemonic, KeyStroke stroke )
   {
      // No ActionInfo or Action: only text, mnemonic and an optional accelerator.
      JMenuItem m = new JMenuItem(text,mnemonic);
      if( stroke != null )
      {
         m.setAccelerator( stroke );
      }
      return m;
   }
   
   public static JMenuItem createActionMenuItem( String text, int mnemonic, KeyStroke stroke, Action action )
   {
       JMenuItem m = new JMenuItem(text,mnemonic);
       if (action != null)
       {
           TextWidths.bindAction(m,action);
       }
       // Text is set again after binding so the passed text is applied last.
       m.setText(text);
       if( stroke != null )
       {
          m.setAccelerator( stroke );
       }
       return m;
   }
   
   /**
    * Adds the hover-border listener used inline in createIconButton; the border should start
    * unpainted for the hover to show.
    */
   public static void addHoverBehavior(final JButton button)
   {
        button.addMouseListener(
           new MouseAdapter()
           {
              public void mouseEntered(MouseEvent e)
              {
                 if( button.isEnabled() )
                 {
                     button.setBorderPainted(true); 
                 }
              }
              public void mouseExited(MouseEvent e)
              { 
                 button.setBorderPainted(false); 
              }
              public void mousePressed(MouseEvent e) 
              { 
              }
              public void mouseReleased(MouseEvent e) 
              { 
              }
           }
        );
   }
   
   /**
    * Selected or disabled buttons are left untouched on enter and exit; keeping the border in sync
    * with selection needs the separate change listener that createConfiguredToggleButton adds.
    */
   public static void addToggleHoverBehavior(final JToggleButton button)
   {
        button.addMouseListener(
        new MouseAdapter()
        {
              public void mouseEntered(MouseEvent e)
              {
                  if( (!button.isSelected()) && button.isEnabled() )
                  {
                      button.setBorderPainted(true); 
                  }
              }
              public void mouseExited(MouseEvent e)
              { 
                  if( (!button.isSelected()) && button.isEnabled() )           
                  {
                      button.setBorderPainted(false); 
                  }
              }
        }
        );
   }
}
