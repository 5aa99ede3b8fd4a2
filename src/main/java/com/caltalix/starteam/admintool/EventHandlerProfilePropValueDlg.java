/*
 * Edits one named property in a modal dialog and converts the typed text into a value of the same
 * class as the original value. Both constructors run init, which builds two text fields and the OK
 * and Cancel buttons, sizes the dialog and centres it on its parent. When OK is pressed,
 * actionPerformed checks that neither field is blank and then calls setNewValue, which looks for a
 * public constructor that takes one String. After the dialog closes, the caller reads isClickedOK
 * and then getPropertyName and getNewValue.
 */
package com.caltalix.starteam.admintool;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * The Event Handler value dialog
 *
 */
public class EventHandlerProfilePropValueDlg extends JDialog
    implements ActionListener
{
    

    /**
     * Both constructors pass true to the superclass, so the dialog is modal and setVisible blocks
     * until dispose is called.
     */
    public EventHandlerProfilePropValueDlg(Dialog parent, String name, Object value)
    {
        super(parent, "Event Handler Property", true);
        init(name,  value);
    }
    
    public EventHandlerProfilePropValueDlg(Frame parent, String name, Object value)
    {
        super(parent, "Event Handler Property", true);
        init( name,  value);
    }

    public boolean isClickedOK()
    {
        return m_userClickedOK;
    }
    
    private void init(String name, Object value)
    {
        // The original value is kept only for its runtime class, which setNewValue matches; a null
        // original makes the result plain text.
        m_originalValue = value;
        m_name = new JTextField((name != null)? name : "");
        m_value = new JTextField((value != null)? value.toString() : "");
        // The name field gets a fixed width of 280 pixels and keeps its natural height, so pack
        // sizes the dialog around that width.
        m_name.setPreferredSize((new Dimension(280,
            m_name.getPreferredSize().height)));
        m_OK = new JButton("OK");
        m_OK.setMnemonic('O');
        m_OK.addActionListener(this);
        m_cancel = new JButton("Cancel");
        m_cancel.setMnemonic('C');
        m_cancel.addActionListener(this);

        getContentPane().setLayout(new BorderLayout());
        
        JPanel namePanel = new JPanel(new BorderLayout());
        namePanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        namePanel.add(new JLabel("Property name: "), BorderLayout.WEST);
        namePanel.add(m_name, BorderLayout.CENTER);
        
        JPanel valuePanel = new JPanel(new BorderLayout());
        valuePanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        valuePanel.add(new JLabel("Property value: "), BorderLayout.WEST);
        valuePanel.add(m_value, BorderLayout.CENTER);
        
        JPanel buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        buttonPanel.add(UI.ncolumngrid(new Component[] { m_OK, m_cancel }, 2),
            BorderLayout.EAST);
                
        getContentPane().add(UI.onecolumngrid(namePanel, valuePanel), BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        
        setResizable(false);
        pack();
        // This must follow pack, because getSize only holds the real size after it; for example, a
        // parent at x=100 that is 800 wide and a dialog 400 wide give x=100+(800-400)/2=300.
        setLocation(getParent().getLocation().x +
            (getParent().getSize().width - getSize().width) / 2, getParent().getLocation().y + (getParent().getSize().height - getSize().height) / 2);
    }

    
    
    // ActionListener methods
    
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        
        if (source == m_OK)
        {
            // Each failed check shows an error and returns, which leaves the dialog open and
            // m_userClickedOK false.
            if (m_name.getText().length() <= 0)
            {
                UI.showMultLineOptionDlg(this, "Error", "Property name cannot be blank", JOptionPane.ERROR_MESSAGE, -1);
                return;
            }
            
            if (m_value.getText().length() <= 0)
            {
                UI.showMultLineOptionDlg(this, "Error", "Please enter a property value", JOptionPane.ERROR_MESSAGE, -1);
                return;
            }
            
            // A null result means no single-String constructor was found or the conversion threw.
            m_newValue = setNewValue();
            if (m_newValue == null)
            {
                UI.showMultLineOptionDlg(this, "Error", "Unable to set property value. Please check property type and enter a valid value.", JOptionPane.ERROR_MESSAGE, -1);
                return;
            }
            
            // The flag is set only on this successful path, so closing through Cancel or the
            // window leaves isClickedOK false.
            m_userClickedOK = true;
            dispose();
        }
        else if (source == m_cancel)
            dispose();
    }
    
    public String getPropertyName()
    {
        return m_name.getText();
    }

    public Object getNewValue()
    {
        return m_newValue;
    }
    
    
    // Private methods
    
    // Builds a value of the original value's type through its public String constructor
    private Object setNewValue()
    {
        // With no original value there is no type to match, so the raw text is returned as a
        // String.
        if (m_originalValue == null)
            return m_value.getText();
        
        try
        {
            Class orgClass = m_originalValue.getClass();
            Constructor[] constructors = orgClass.getConstructors();
            // The first public constructor whose only parameter is String wins; for example, an
            // Integer original with text "42" yields new Integer("42"), while "abc" throws
            // NumberFormatException, which is caught below and gives null.
            for (int i = 0; i < constructors.length; i++)
            {
                if (Modifier.isPublic(constructors[i].getModifiers()))
                {
                    Class[] paramTypes = constructors[i].getParameterTypes();
                    // The String class object is loaded on first use and cached in the static
                    // field.
                    if (paramTypes.length == 1 && paramTypes[0].equals((class$java$lang$String == null)?
                        class$java$lang$String = loadClass("java.lang.String")
                            :
                        class$java$lang$String))
                    {
                        return constructors[i].newInstance(new Object[] { m_value.getText() });
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
        
        // Reached when no constructor matched or any reflective call failed.
        return null;
    }

    /**
     * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError, so callers need no
     * throws clause.
     */
    static Class loadClass(String className)
    {
        Class cls = null;
        try
        {
            cls = Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
                throw new NoClassDefFoundError(e.getMessage());
        }
        return cls;
    }
        

    
    // Private members

    private JButton m_OK;
    private JButton m_cancel;
    private JTextField m_name;
    private JTextField m_value;
    private Object m_originalValue;
    private Object m_newValue;
    private boolean m_userClickedOK = false;
    
    static Class class$java$lang$String;
}
