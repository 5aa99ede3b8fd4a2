package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.Log;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.ActionCheckBox;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.IntegerFieldPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Display controls which invoke Mpx functionality.
 */
public class MpxRefreshPanel
    extends JPanel
    implements ChangeListener
{
    /**
     * Any preference string other than "0" counts as selected, so "1", "true" and "" all turn a
     * checkbox on; a null value throws on equals.
     */
    private static final String DISABLED_VALUE                 = "0";
    /**
     * The inclusive range 5..3600 applies to both delays; getters and validateFields clamp or
     * reject against these bounds.
     */
    private static final int    MIN_REFRESH_SECONDS            = 5;
    private static final int    MAX_REFRESH_SECONDS            = 3600;    // one hour
    /**
     * Used only when the maximum delay field is left empty, so a blank maximum becomes 30 seconds,
     * not the 3600 ceiling.
     */
    private static final int    DEFAULT_MAX_REFRESH_SECONDS    = 30;

    /** 
     * Checkbox for enabling Mpx
     */

    private ActionCheckBox      enableCheckBox;
    
    /** 
     * Checkbox for automatic refresh
     */

    private ActionCheckBox      autoRefreshCheckBox;
    
    /**
     * Input field for minimum refresh delay
     */
    private IntegerFieldPanel   minDelayField;
    
    /**
     * Input field for maximum refresh delay
     */
    private IntegerFieldPanel   maxDelayField;

    
    /**
     * Constructor accepting preference settings
     *
     * @param enabledValue          State for the Mpx option
     * @param autoRefreshValue      State for the auto refresh option
     * @param minDelayValue         Minimum refresh delay in seconds
     * @param maxDelayValue         Maximum refresh delay in seconds
     */
    public MpxRefreshPanel(
        String enabledValue,
        String autoRefreshValue,
        String minDelayValue,
        String maxDelayValue )
    {
        super();
        setLayout( new BorderLayout() );

        //Make some sub panels
        Container tabPanel = Box.createVerticalBox();

        //Create the controls
        enableCheckBox = ComponentFactory.createTextItem(
            Res.getActionInfo( ResIDs.MPX_ENABLE_MPX_CHECKBOX_ACTION ), null );
        autoRefreshCheckBox = ComponentFactory.createTextItem(
            Res.getActionInfo( ResIDs.MPX_AUTOMATIC_REFRESH_CHECKBOX_ACTION ), null);
        // Starts disabled to match the all-off state; stateChanged enables it only while the Mpx
        // checkbox is selected.
        autoRefreshCheckBox.setEnabled( false );

        //Add the sub panel for auto refresh checkbox
        Container autoRefreshHolder = Box.createHorizontalBox();
        // The 24-pixel indent nests auto refresh under the Mpx checkbox, and the 48-pixel indent
        // below nests the delay rows one level deeper.
        autoRefreshHolder.add( Box.createHorizontalStrut( 24 ) );
        autoRefreshHolder.add( autoRefreshCheckBox );
        autoRefreshHolder.add( Box.createHorizontalGlue() );

        //Inputs for specifying refresh settings
        minDelayField = new IntegerFieldPanel( MIN_REFRESH_SECONDS );
        minDelayField.setFieldEnabled( false );
        minDelayField.setFieldEditable( false );
        // The panel background makes the read-only field look inactive; stateChanged switches it
        // to white once the field is enabled.
        minDelayField.setFieldBackground( this.getBackground() );

        maxDelayField = new IntegerFieldPanel( DEFAULT_MAX_REFRESH_SECONDS );
        maxDelayField.setFieldEnabled( false );
        maxDelayField.setFieldEditable( false );
        maxDelayField.setFieldBackground( this.getBackground() );

        //Add the sub panel for min delay related info
        Container minDelayHolder = Box.createHorizontalBox();
        minDelayHolder.add( Box.createHorizontalStrut( 48 ) );
        JLabel minLabel = ComponentFactory.createLabel(
            Res.getActionInfo( ResIDs.MPX_MIN_DELAY_LABEL_ACTION ) );
        minDelayHolder.add( minLabel );
        minDelayHolder.add( Box.createHorizontalStrut( 6 ) );
        minDelayHolder.add( minDelayField );
        minDelayHolder.add( Box.createHorizontalStrut( 6 ) );
        minDelayHolder.add( ComponentFactory.createLabel( Res.getActionInfo( ResIDs.MPX_SECONDS_LABEL_ACTION ) ) );
        minDelayHolder.add( Box.createHorizontalGlue() );
        minDelayField.associateLabel( minLabel );

        //Add the sub panel for max delay related info
        Container maxDelayHolder = Box.createHorizontalBox();
        maxDelayHolder.add( Box.createHorizontalStrut( 48 ) );
        JLabel maxLabel = ComponentFactory.createLabel(
            Res.getActionInfo( ResIDs.MPX_MAX_DELAY_LABEL_ACTION ) );
        maxDelayHolder.add( maxLabel );
        maxDelayHolder.add( Box.createHorizontalStrut( 6 ) );
        maxDelayHolder.add( maxDelayField );
        maxDelayHolder.add( Box.createHorizontalStrut( 6 ) );
        maxDelayHolder.add( ComponentFactory.createLabel( Res.getActionInfo( ResIDs.MPX_SECONDS_LABEL_ACTION ) ) );
        maxDelayHolder.add( Box.createHorizontalGlue() );
        maxDelayField.associateLabel( maxLabel );

        //Match widths of labels so components line up
        GuiUtils.matchSizes( new JComponent[]{ minLabel, maxLabel } );

        //Add these to the layout
        tabPanel.add( UI.left( enableCheckBox ) );
        tabPanel.add( autoRefreshHolder );
        tabPanel.add( minDelayHolder );
        tabPanel.add( Box.createVerticalStrut( 6 ) );
        tabPanel.add( maxDelayHolder );

        //Add state listening to checkboxes
        enableCheckBox.addChangeListener( this );
        // Listeners are attached before the initial selections below, so any change event those
        // selections raise brings the dependent controls into line with the loaded preferences.
        autoRefreshCheckBox.addChangeListener( this );

        //Set default states for components
        enableCheckBox.setSelected( !enabledValue.equals( DISABLED_VALUE ) );
        autoRefreshCheckBox.setSelected( !autoRefreshValue.equals( DISABLED_VALUE ) );
        try
        {
            // A null or non-numeric value throws NumberFormatException here, which skips the
            // maximum as well, so both fields keep their constructor values.
            minDelayField.setValue( Integer.parseInt( minDelayValue ) );
            maxDelayField.setValue( Integer.parseInt( maxDelayValue ) );
        }
        catch (NumberFormatException nfe)
        {
            // Values that are not numbers are logged instead of failing
            Log.log( "Unable to set NumberField: " + nfe.toString() );
        }

        // NORTH keeps the box at its preferred height instead of stretching over extra dialog
        // space.
        this.add(tabPanel, BorderLayout.NORTH);
    }

    /**
     * Capture changes in states of checkboxes.   There are four possibilities.
     * 1)  The mpx checkbox is selected
     * 2)  The mpx checkbox is deselected
     * 3)  The auto refresh checkbox is selected
     * 4)  The auto refresh checkbox is deselected
     * Both checkboxes have unique behavior for each selection state.
     * In addition, the auto refresh checkbox has unique behavior depending on
     * whether or not the mpx checkbox is selected.
     *
     * @param e the change event
     */
    public void stateChanged(ChangeEvent e)
    {
        //Enable the refresh options if the main checkbox is active.
        autoRefreshCheckBox.setEnabled(enableCheckBox.isSelected());
        //Enable the refresh values if the auto refresh checkbox is enabled and selected
        minDelayField.setFieldEnabled( autoRefreshCheckBox.isSelected() && autoRefreshCheckBox.isEnabled() );
        // Clearing the Mpx checkbox greys the delay fields even though auto refresh keeps its own
        // selection, since both conditions must hold.
        minDelayField.setFieldEditable( autoRefreshCheckBox.isSelected() && autoRefreshCheckBox.isEnabled() );
        // Reads the enabled state just set above, so this call has to stay after setFieldEnabled.
        minDelayField.setFieldBackground( minDelayField.isFieldEnabled() ? Color.white : this.getBackground() );
        maxDelayField.setFieldEnabled( autoRefreshCheckBox.isSelected() && autoRefreshCheckBox.isEnabled() );
        maxDelayField.setFieldEditable( autoRefreshCheckBox.isSelected() && autoRefreshCheckBox.isEnabled() );
        maxDelayField.setFieldBackground( maxDelayField.isFieldEnabled() ? Color.white : this.getBackground() );
    }

    /**
     * Expose the state of enableCheckBox
     *
     * @return  The state of the enable checkbox
     */
    public String getEnabledValue()
    {
        // Returns the string form consumed as enabledValue by the constructor, where anything but
        // "0" means selected.
        return enableCheckBox.getSelectedValue();
    }

    /**
     * Expose the state of the autoRefresh checkbox
     *
     * @return  The state of the auto refresh checkbox
     */
    public String getAutoRefreshValue()
    {
        return autoRefreshCheckBox.getSelectedValue();
    }

    /**
     * Expose the state of the minDelay value
     *
     * @return  The state of the minimum delay control
     */
    public String getMinDelayValue()
    {
        // Warnings and clamping apply only while both checkboxes are selected; otherwise the typed
        // value passes through unchanged. With both selected, "2" warns and returns "5"; with auto
        // refresh off it returns "2". Values above 3600 are not lowered here.
        String rval;
        int fieldValue = minDelayField.getValue();
        if ( minDelayField.isEmpty() )
        {
            //show a warning whenever they try to reset the value
            if (autoRefreshCheckBox.isSelected() && enableCheckBox.isSelected() )
            {
                JOptionPane.showMessageDialog( GuiUtils.getWindowOrSelf( this ),
                    Res.getString( ResIDs.MPX_MINIMUM_REFRESH_WARNING_MSG ),
                    ProductName.getProductName(),
                    JOptionPane.WARNING_MESSAGE );
            }
            // An empty field always yields the minimum, whether or not a warning was shown.
            rval = Integer.toString( MIN_REFRESH_SECONDS );
        }
        else if ( fieldValue < MIN_REFRESH_SECONDS &&
            (autoRefreshCheckBox.isSelected() && enableCheckBox.isSelected() ) )
        {
            //Warn about the min value here too.
            JOptionPane.showMessageDialog( GuiUtils.getWindowOrSelf( this ),
                Res.formatKey( ResIDs.MPX_MINIMUM_REFRESH_FORMAT_WARNING_MSG, new Object[]{new Integer( MIN_REFRESH_SECONDS )}),
                ProductName.getProductName(),
                JOptionPane.WARNING_MESSAGE );
            rval = Integer.toString( MIN_REFRESH_SECONDS );
        }
        else
        {
            rval = Integer.toString( fieldValue );
        }
        return rval;
    }

    /**
     * Expose the state of the maxDelay value
     *
     * @return  The state of the maximum delay control
     */
    public String getMaxDelayValue()
    {
        // Mirrors getMinDelayValue but clamps only from above: with both checkboxes selected, 7200
        // warns and returns "3600", while 2 is returned as "2".
        String rval;
        int fieldValue = maxDelayField.getValue();
        if ( maxDelayField.isEmpty() )
        {
            if (autoRefreshCheckBox.isSelected() && enableCheckBox.isSelected() )
            {
                JOptionPane.showMessageDialog( GuiUtils.getWindowOrSelf( this ),
                    Res.getString( ResIDs.MPX_MAXIMUM_REFRESH_DEFAULT_WARNING_MESSAGE ),
                    ProductName.getProductName(),
                    JOptionPane.WARNING_MESSAGE );
            }
            // An empty field yields the 30-second default, not the 3600 ceiling.
            rval = Integer.toString( DEFAULT_MAX_REFRESH_SECONDS );
        }
        else if ( fieldValue > MAX_REFRESH_SECONDS &&
            autoRefreshCheckBox.isSelected() && enableCheckBox.isSelected() )
        {
            //Warn about the max value here too.
            JOptionPane.showMessageDialog( GuiUtils.getWindowOrSelf( this ),
                Res.formatKey( ResIDs.MPX_MINIMUM_REFRESH_FORMAT_WARNING_MSG, new Object[]{new Integer( MAX_REFRESH_SECONDS )}),
                ProductName.getProductName(),
                JOptionPane.WARNING_MESSAGE );
            rval = Integer.toString( MAX_REFRESH_SECONDS );
        }
        else
        {
            rval = Integer.toString( fieldValue );
        }
        return rval;
    }

    /**
     * Validate the delay fields.
     *
     * @return true if the fields are valid
     */
    public boolean validateFields()
    {
        //Check min delay if auto refresh is selected
        if ( autoRefreshCheckBox.isSelected() && enableCheckBox.isSelected() )
        {
            // This check runs only while both checkboxes are selected, matching the getters, so
            // greyed-out fields are not checked.
            try
            {
                int newVal = minDelayField.getValue();
                // Inclusive bounds: 5 and 3600 pass, 4 and 3601 fail.
                if ( newVal < MIN_REFRESH_SECONDS ||
                    newVal > MAX_REFRESH_SECONDS )
                {
                    JOptionPane.showMessageDialog( GuiUtils.getWindowOrSelf( this ),
                        Res.formatKey( ResIDs.MPX_MINIMUM_REFRESH_FORMAT_WARNING_MSG,
                        new Object[]{new Integer( MIN_REFRESH_SECONDS ), new Integer( MAX_REFRESH_SECONDS ) } ),
                        ProductName.getProductName(),
                        JOptionPane.WARNING_MESSAGE );
                    // Focus goes to the offending field, and the early return means at most one
                    // warning appears per call, with the minimum checked first.
                    minDelayField.focusField();
                    return false;
                }
            }
            catch( Exception e )
            {
                // Any failure reading the field is reported with the same range message as an
                // out-of-range value.
                JOptionPane.showMessageDialog( GuiUtils.getWindowOrSelf( this ),
                    Res.formatKey( ResIDs.MPX_MINIMUM_REFRESH_FORMAT_WARNING_MSG,
                    new Object[]{new Integer( MIN_REFRESH_SECONDS ), new Integer( MAX_REFRESH_SECONDS ) } ),
                    ProductName.getProductName(),
                    JOptionPane.WARNING_MESSAGE );
                minDelayField.focusField();
                return false;
            }

        }
        if ( autoRefreshCheckBox.isSelected() && enableCheckBox.isSelected() )
        {
            try
            {
                // Each field is checked against the range on its own; the two values are not
                // compared with each other.
                int newVal = maxDelayField.getValue();
                if ( newVal < MIN_REFRESH_SECONDS ||
                    newVal > MAX_REFRESH_SECONDS )
                {
                    JOptionPane.showMessageDialog( GuiUtils.getWindowOrSelf( this ),
                        Res.formatKey( ResIDs.MPX_MINIMUM_REFRESH_FORMAT_WARNING_MSG,
                            new Object[]{new Integer( MIN_REFRESH_SECONDS ), new Integer( MAX_REFRESH_SECONDS )}),
                        ProductName.getProductName(),
                        JOptionPane.WARNING_MESSAGE );
                    maxDelayField.focusField();
                    return false;
                }
            }
            catch( Exception e )
            {
                JOptionPane.showMessageDialog( GuiUtils.getWindowOrSelf( this ),
                    Res.formatKey( ResIDs.MPX_MINIMUM_REFRESH_FORMAT_WARNING_MSG,
                        new Object[] {new Integer( MIN_REFRESH_SECONDS ), new Integer( MAX_REFRESH_SECONDS )}),
                    ProductName.getProductName(),
                    JOptionPane.WARNING_MESSAGE );
                maxDelayField.focusField();
                return false;
            }
        }
        return true;
    }
}
