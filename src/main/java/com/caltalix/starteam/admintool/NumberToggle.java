package com.caltalix.starteam.admintool;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 *   This class is used to dynamically display a number in a text field
 *   and to allow a user to disable it (assign it the disabled value).  The
 *   choice is shown either as a checkbox or as a pair of radio buttons.
 */
public class NumberToggle extends JPanel
{
    /** Description for the default state */
	private String m_disabledText;
	/** Mnemonic for the default state */
	private char   m_disabledMnemonic;

	private int    m_initialValue;
	private int    m_defaultValue;
	private int    m_disabledValue;
	private String m_enabledText;
	private char   m_enabledMnemonic;
	private String m_units;
	private IntegerRange  m_range;
	private boolean m_isRadio = false;
	private String  m_fieldName;
	private Vector  listeners = new Vector();
	
    private JCheckBox    m_enabledCheckbox = null;
    private JRadioButton m_enabledRadioBtn = null;
    private JRadioButton m_disabledBtn     = null;
    private NumberField  m_valueField      = null;
    private JLabel       m_unitsLbl        = null;

    /** Create a toggle; with no disabled text a checkbox is used,
        otherwise two radio buttons
        @param  fieldname  Name used with NumberField class to identify the field
        @param  initialValue  The number used as the initial string in the text field
        @param  disabledValue  The value set when the disabled state is chosen
        @param  defaultValue  The number displayed when the initial value
                equals the disabled value
        @param  disabledText  The text next to the disabled radio button,
                or null for a checkbox
        @param  disabledMnemonic The mnemonic for the disabled radio button
        @param  enabledText  The text next to the enabled radio button or checkbox
        @param  enabledMnemonic The mnemonic for the enabled radio button or checkbox
        @param  units  The name of the units displayed to the right of the text field
        @param  range  The aceptable range of the values in the field
    */
	public NumberToggle(
	    String fieldname, 
	    int    initialValue,
        int    disabledValue,
        int    defaultValue, 
        String disabledText, 
        char   disabledMnemonic, 
        String enabledText, 
        char   enabledMnemonic, 
	    String units, 
	    IntegerRange range)
	{
	    // The disabled text decides the mode: null builds a checkbox, anything else builds a radio
	    // pair. Only that mode's buttons are ever created.
	    m_fieldName        = fieldname;
	    m_disabledText     = disabledText;
	    m_disabledMnemonic = disabledMnemonic;
	    m_initialValue     = initialValue;
	    m_disabledValue    = disabledValue;
	    m_defaultValue     = defaultValue;
	    m_enabledText      = enabledText;
	    m_enabledMnemonic  = enabledMnemonic;
	    m_units            = units;
	    m_range            = range;
        
	    setLayout(new BorderLayout());
	    
	    if (m_disabledText == null)
	    {
	        m_isRadio = false;
	        initCheck();
	    }
	    else
	    {
	        m_isRadio = true;
	        initRadio();
	    }
	}
	
	/**
	 * Checkbox mode. Checked means the typed number is used; unchecked means the disabled value is
	 * used.
	 */
	private void initCheck()
	{
	    m_enabledCheckbox = new JCheckBox(m_enabledText);
	    m_enabledCheckbox.setMnemonic(m_enabledMnemonic);
	    m_enabledCheckbox.setVerticalAlignment(JCheckBox.CENTER);
	    
	    m_valueField = 
	            new NumberField(m_fieldName, m_initialValue, 5, m_range);
	    // An initial value equal to the disabled value starts unchecked and shows the default
	    // instead. For example, with disabled -1, default 30 and initial -1, the box is clear and
	    // the greyed field shows 30.
	    if( m_initialValue == m_disabledValue )
	    {
	        m_enabledCheckbox.setSelected(false);
	        m_valueField.setText("" + m_defaultValue);
	        m_valueField.setEnabled(false);
	    }
	    else
	    {
	        m_enabledCheckbox.setSelected(true);
	        m_valueField.setText("" + m_initialValue);
	        m_valueField.setEnabled(true);
	    }
	    
	    m_unitsLbl = new JLabel(m_units);
	    m_unitsLbl.setVerticalAlignment(JLabel.CENTER);
	    
	    add("Center", UI.horiz(
	            UI.vcenter(m_enabledCheckbox), UI.vcenter(m_valueField),
	            "3", UI.vcenter(m_unitsLbl), "spring"));
	    
		// Checking re-enables the field and reports whatever number it holds. Unchecking
		// overwrites the field text with the disabled value and reports that value.
		m_enabledCheckbox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
				    if( m_enabledCheckbox.isSelected() )
				    {
				        m_valueField.setEnabled(true);
				        notifyValue(m_valueField.getNumericValue());
				    }
				    else
				    {
			            m_valueField.setEnabled(false);
				        m_valueField.setText(new Integer(m_disabledValue).toString());
				        notifyValue(m_disabledValue);
				    }
			    }
				catch( Throwable t )
				{
					// Failures are shown against this panel rather than thrown back into the Swing
					// event thread.
					ErrorHandler.showError( NumberToggle.this, t );
				}
			}
		});

		// The field only reports while it is enabled, so a disabled state never sends a typed
		// number.
		m_valueField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
				    if( m_valueField.isEnabled() )
				        notifyValue(m_valueField.getNumericValue());
			    }
				catch( Throwable t )
				{
					ErrorHandler.showError( NumberToggle.this, t );
				}
			}
		});
	}
    /**
     * Radio mode. Exactly one of the two buttons starts selected, and the ButtonGroup keeps it
     * that way afterwards.
     */
    private void initRadio()
    {
        m_disabledBtn = new JRadioButton(m_disabledText);
        m_disabledBtn.setMnemonic(m_disabledMnemonic);
        m_disabledBtn.setVerticalAlignment(JLabel.CENTER);
        
        m_enabledRadioBtn = new JRadioButton(m_enabledText);
        m_enabledRadioBtn.setMnemonic(m_enabledMnemonic);
        m_enabledRadioBtn.setVerticalAlignment(JLabel.CENTER);
        
        m_valueField = 
                new NumberField(m_fieldName, m_initialValue, 5, m_range);
        // Same start rule as checkbox mode: an initial value equal to the disabled value selects
        // the disabled button and shows the default number.
        if( m_initialValue == m_disabledValue )
        {
            m_disabledBtn.setSelected(true);
            m_valueField.setText("" + m_defaultValue);
            m_valueField.setEnabled(false);
        }
        else
        {
            m_enabledRadioBtn.setSelected(true);
            m_valueField.setText("" + m_initialValue);
            m_valueField.setEnabled(true);
        }
        
        m_unitsLbl = new JLabel(m_units);
        m_unitsLbl.setVerticalAlignment(JLabel.CENTER);
        
        ButtonGroup grp = new ButtonGroup();
        grp.add(m_disabledBtn);
        grp.add(m_enabledRadioBtn);
        
        add("Center", UI.vert(
                UI.horiz(UI.vcenter(m_disabledBtn), "spring"),
                UI.horiz(UI.vcenter(m_enabledRadioBtn), "3", 
                        UI.vcenter(m_valueField),
                        "3", UI.vcenter(m_unitsLbl), "spring")));

        m_enabledRadioBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    m_valueField.setEnabled(true);
                    notifyValue(m_valueField.getNumericValue());
                }
                catch( Throwable t )
                {
                    ErrorHandler.showError( NumberToggle.this, t );
                }
            }

        });
        // Unlike checkbox mode, the field text is left as it is. Choosing the enabled button again
        // reports the last number shown.
        m_disabledBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    m_valueField.setEnabled(false);
                    notifyValue(m_disabledValue);
                }
                catch( Throwable t )
                {
                    ErrorHandler.showError( NumberToggle.this, t );
                }
            }
        });

        m_valueField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    if( m_valueField.isEnabled() )
                        notifyValue(m_valueField.getNumericValue());
                }
                catch( Throwable t )
                {
                    ErrorHandler.showError( NumberToggle.this, t );
                }
            }
        });
    }
    
    /** Add a listener to the toggle
     	@param listener The listener to be added to the list
     */
    public void addNumberToggleListener(NumberToggleListener listener)
    {
        // A listener already registered (by equals) is not added twice, so it gets one call per
        // change.
        if( !listeners.contains(listener) )
            listeners.addElement(listener);
    }
    
    /** Remove listeners from the toggle 
        @param listener  The listener to be removed
     */
    public void removeNumberToggleListener(NumberToggleListener listener)
    {
        listeners.removeElement(listener);
    }
    
    /**
     * Listeners are called in the order they were added. An exception from one does not stop the
     * rest being notified; the first one is rethrown once all have been called.
     */
    private void notifyValue(int value)
    {
        Enumeration listenerElements =  listeners.elements();
        RuntimeException failure = null;
        
        while( listenerElements.hasMoreElements() )
        {
            NumberToggleListener listener = (NumberToggleListener)listenerElements.nextElement();
            
            try
            {
                listener.valueChanged(value);
            }
            catch (RuntimeException e)
            {
                if( failure == null )
                    failure = e;
            }
        }
        
        if( failure != null )
            throw failure;
    }
    
    /**
     * Enable or disable the whole component
     * @param enable
     */
    public void setEnabled(boolean enable)
    {
        // Null checks are needed because only one mode's buttons exist.
        super.setEnabled(enable);
        if( m_enabledRadioBtn != null )
            m_enabledRadioBtn.setEnabled(enable);
        if( m_enabledCheckbox != null )
            m_enabledCheckbox.setEnabled(enable);
        if( m_disabledBtn != null )
            m_disabledBtn.setEnabled(enable);
        if( m_valueField != null )
        {
            // Re-enabling the panel enables the field only when the enabled state is chosen.
            // Otherwise a greyed field would become editable while the disabled state is chosen.
            if(enable)
                m_valueField.setEnabled(!isDefaultSelected());
            else
                m_valueField.setEnabled(false);
        }
        if( m_unitsLbl != null )
            m_unitsLbl.setEnabled(enable);       
    }

    /**
     * True when the disabled state is chosen. In radio mode that is the disabled button; in
     * checkbox mode it is an unchecked box.
     */
    private boolean isDefaultSelected()
    {
        if( m_isRadio )
            return m_disabledBtn.isSelected();
        return !m_enabledCheckbox.isSelected();
    }
    /** Get the error message for the text field
     * @return The text field's error message, or null when the
     * 	disabled state is selected
     */
    public String getErrorMessage()
    {
        // Only get the message from the text field if it is enabled
        return !isDefaultSelected() ? m_valueField.getErrorMessage() : null;
    }

    /** Set the suggested edit field and select all of the text */
    public void selectForEdit()
    {
        if( !isDefaultSelected() )
            m_valueField.selectForEdit();
    }
    /** Get the integer value represented by the toggles checked status or 
     * the text field's value if it is checked.
     * @return The computed integer
     */
    public int getNumericValue()
    {
        // In the disabled state the disabled value is returned whatever the field shows.
        if( isDefaultSelected() )
            return m_disabledValue;
        return m_valueField.getNumericValue();
    }
    /** If the value of the toggle has changed since initialization
     * @return <code>True</code> if the value is different than the 
     * 	initial value
     */
    public boolean isModified()
    {
        // Compares against the constructor's initial value, not the displayed default. With
        // initial -1, disabled -1 and default 30, checking the box makes this return 30, which
        // counts as modified.
        return m_initialValue != getNumericValue();
    }

}
