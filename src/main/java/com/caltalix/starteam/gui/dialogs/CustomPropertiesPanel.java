package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.DetailsPanel;
import com.caltalix.starteam.gui.EnumValueModel;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.NamedItemModel;
import com.caltalix.starteam.gui.license.LicenseManager;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.DateField;
import com.caltalix.starteam.gui.utility.DoubleField;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.IntegerFieldPanel;
import com.caltalix.starteam.gui.utility.LimitedTextArea;
import com.caltalix.util.OLEDate;
import com.caltalix.util.QuickSort;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.table.AbstractTableModel;

/**
 * Lists the item's user-defined, non-disabled properties in PropertyComparator order. Table row i
 * is mapped directly to properties[i], so this array, originalValues and the list given to the
 * DetailsPanel must keep the same order.
 */
public class CustomPropertiesPanel extends JPanel
{
  /**
   * Blank values are detected by comparing against this string. It is also the dialog's first
   * title, which buildUi then replaces.
   */
  private static final String EMPTY = "";

  private DetailsPanel propertyPanel;

  // Used to flag when custom properties are changed
  boolean changed = false;

  Component parent;

  // The item being displayed
  Item item;

  // Custom (user-defined) properties in sorted order
  Property[] properties;

  /**
   * Display strings captured when the item was set. They are parallel to properties by index and
   * only hasChanges reads them.
   */
  private String[] originalValues;

  /**
   * Builds the sorted property list, snapshots its display values, and opens the edit dialog on a
   * double-click or Enter in the table.
   */
  public CustomPropertiesPanel(Item item, Component parent)
  {
    this.item = item;
    this.parent = parent;

    setLayout(new BorderLayout());

    propertyPanel = new DetailsPanel();

    // Build properties array: keep custom, non-disabled props only
    Vector v = new Vector();
    Property[] sourceProps = item.getType().getProperties();

    for (int j = 0; j < sourceProps.length; j++)
    {
      if (sourceProps[j].isUserDefined())
      {
        if (!sourceProps[j].isDisabled())
        {
          v.addElement(sourceProps[j]);
        }
      }
    }

    // Sort properties
    properties = new Property[v.size()];
    v.copyInto(properties);
    // The sort happens before the snapshot and before onPropertiesChanged, so all three share one
    // index order and a row number can index this array.
    QuickSort.sortArray(properties, new PropertyComparator());

    // Save initial values for change detection.
    originalValues = new String[properties.length];
    for (int j = 0; j < properties.length; j++ )
    {
      originalValues[j] = PropertyDisplayUtils.getPropertyDisplayValue(this.item, properties[j]);
    }

    // The table is built from the sorted array. Any later reordering of properties would
    // desynchronise rows from originalValues.
    propertyPanel.onPropertiesChanged(item, properties);

    final JTable table = propertyPanel.getTable();
    table.addMouseListener( new MouseAdapter()
      {
        public void mouseClicked(MouseEvent event)
        {
          // On double-click
          if (event.getClickCount() == 2)
          {
            // Get row
            int row = table.rowAtPoint(event.getPoint());
            // rowAtPoint gives -1 when the click lands outside any row, for example below the last
            // one.
            if (row == -1) // No selected row?
              return; // nothing to do

            // Is customization licensed?
            if (LicenseManager.getInstance().isCustomizationLicensed()
                && isCustomizationAllowed())
            {

              // Get property corresponding to row
              Property prop = properties[row];
              // This is read before the dialog opens, so accepting an unchanged value leaves the
              // item, the array and the changed flag untouched.
              Object origValue = CustomPropertiesPanel.this.item.getByProperty(prop);
              CustomPropertyDialog dlg = createEditDialog(CustomPropertiesPanel.this.parent,
                  CustomPropertiesPanel.this.item, prop);
              // The owner is null when the parent had no Frame or Dialog ancestor. With a null
              // argument, setLocationRelativeTo centers the dialog on the screen.
              dlg.setLocationRelativeTo(dlg.getOwnerWindow());
              dlg.show(); // block here until closed by user

              // Record changes and repaint
              if (dlg.isAccepted())
              {
                // If value actually changed, update displayed property value & table
                if (!origValue.equals(dlg.getValue()))
                {
                  // Only the in-memory item is updated here. properties[row] is replaced with the
                  // type's current Property of the same name, so the row keeps its position.
                  CustomPropertiesPanel.this.item.put(prop.getName(), dlg.getValue());

                  // Re-get property to force display refresh
                  properties[row] = CustomPropertiesPanel.this.item.getType().propertyForName(prop.getName());
                  // changed is set only when the value really differs. hasChanges does not read
                  // this flag; it compares display strings instead.
                  changed = true;
                  ((AbstractTableModel)table.getModel()).fireTableDataChanged();
                }
              }
            }
            else
            {
              // Shown when customization is unlicensed or when isCustomizationAllowed() returns
              // false.
              String err = Res.getString(ResIDs.CUSTOMIZATION_DISABLED_ERROR_MSG);
              JOptionPane.showMessageDialog(
                GuiUtils.getWindowOrSelf(CustomPropertiesPanel.this),
                err,
                ProductName.getProductName(),
                JOptionPane.ERROR_MESSAGE);
            }
          }
        }
      });

      // Same behavior as double-click when ENTER is pressed
      table.addKeyListener( new KeyAdapter()
        {
          // Enter on the selected row mirrors the double-click path, but the license is the only
          // check here.
          public void keyPressed( KeyEvent event )
          {
            if( event.getKeyCode() == KeyEvent.VK_ENTER )
            {
              int row = table.getSelectedRow();

              // getSelectedRow returns -1 when nothing is selected. In that case no dialog opens,
              // but the key is still consumed below.
              if( row != -1 ) // Is there a row currently selected?
              {
                // Is customization licensed?
                if (LicenseManager.getInstance().isCustomizationLicensed())
                {
                  // Get property corresponding to row
                  Property prop = properties[row];
                  Object origValue = CustomPropertiesPanel.this.item.getByProperty(prop);
                  CustomPropertyDialog dlg = createEditDialog(CustomPropertiesPanel.this.parent,
                      CustomPropertiesPanel.this.item, prop);
                  dlg.setLocationRelativeTo(dlg.getOwnerWindow());
                  dlg.show(); // block here until closed by user

                  // Record changes and repaint
                  if (dlg.isAccepted())
                  {
                    // If value actually changed, update displayed property value & table
                    if (!origValue.equals(dlg.getValue()))
                    {
                      CustomPropertiesPanel.this.item.put(prop.getName(), dlg.getValue());

                      // Re-get property to force display refresh
                      properties[row] = CustomPropertiesPanel.this.item.getType().propertyForName(prop.getName());
                      changed = true;
                      ((AbstractTableModel)table.getModel()).fireTableDataChanged();
                    }
                  }
                }
                else
                {
                  String err = Res.getString(ResIDs.CUSTOMIZATION_DISABLED_ERROR_MSG);
                  JOptionPane.showMessageDialog(
                    GuiUtils.getWindowOrSelf(CustomPropertiesPanel.this),
                    err,
                    ProductName.getProductName(),
                    JOptionPane.ERROR_MESSAGE);
                }
              }

              // Consuming Enter stops JTable's own Enter key binding from running and moving the
              // selection to another row.
              event.consume();
            }
          }
        });

    add(propertyPanel, BorderLayout.CENTER);
  } // CustomPropertiesPanel


  //---------------------------------------------------------------------------
  // FUNCTION: isCustomizationAllowed
  //    Returns if the server allows modifying user properties.
  //    If the server gives no product code information, false is assumed.
  //---------------------------------------------------------------------------
  public boolean isCustomizationAllowed()
  {
    // Customization is allowed only when the server reports product code information and has one
    // of the three listed codes. A server that reports no information always yields false.
    Server server = this.item.getServer();
    if (server.hasProductCodeInformation() == true)
    {
      // Enable changing the user properties only for these product codes
      return server.hasProductCode(40)
          || server.hasProductCode(36)
          || server.hasProductCode(37);
    }
    else
    {
      // No product code information, so indicate it is not
      // allowed to modify the user properties
      return false;
    }
  } // isCustomizationAllowed



  /**
   * Rebinds the panel to another item. It clears the changed flag and rebuilds the DetailsPanel,
   * its table listeners, properties and originalValues from scratch.
   */
  public void setItem(Item item, Component parent)
  {
    // Removes the previous DetailsPanel; otherwise it would stay a child of this panel next to the
    // new one.
    removeAll();
    this.item = item;
    this.parent = parent;
    // A new snapshot is taken below, so edits to the previous item no longer count as changes.
    changed = false;

    setLayout(new BorderLayout());

    propertyPanel = new DetailsPanel();

    // Build properties array: keep custom, non-disabled props only
    Vector v = new Vector();
    Property[] sourceProps = item.getType().getProperties();

    for (int j = 0; j < sourceProps.length; j++)
    {
      if (sourceProps[j].isUserDefined())
      {
        if (!sourceProps[j].isDisabled())
        {
          v.addElement(sourceProps[j]);
        }
      }
    }

    // Sort properties
    properties = new Property[v.size()];
    v.copyInto(properties);
    QuickSort.sortArray(properties, new PropertyComparator());

    // Save initial values for change detection.
    originalValues = new String[properties.length];
    for (int j = 0; j < properties.length; j++ )
    {
      originalValues[j] = PropertyDisplayUtils.getPropertyDisplayValue(this.item, properties[j]);
    }

    propertyPanel.onPropertiesChanged(item, properties);

    final JTable table = propertyPanel.getTable();
    table.addMouseListener( new MouseAdapter()
      {
        public void mouseClicked(MouseEvent event)
        {
          // On double-click
          if (event.getClickCount() == 2)
          {
            // Get row
            int row = table.rowAtPoint(event.getPoint());
            if (row == -1) // No selected row?
              return; // nothing to do

            // Is customization licensed?
            if (LicenseManager.getInstance().isCustomizationLicensed())
            {

              // Get property corresponding to row
              Property prop = properties[row];
              Object origValue = CustomPropertiesPanel.this.item.getByProperty(prop);
              CustomPropertyDialog dlg = createEditDialog(CustomPropertiesPanel.this.parent,
                  CustomPropertiesPanel.this.item, prop);
              dlg.setLocationRelativeTo(dlg.getOwnerWindow());
              dlg.show(); // block here until closed by user

              // Record changes and repaint
              if (dlg.isAccepted())
              {
                // If value actually changed, update displayed property value & table
                if (!origValue.equals(dlg.getValue()))
                {
                  CustomPropertiesPanel.this.item.put(prop.getName(), dlg.getValue());

                  // Re-get property to force display refresh
                  properties[row] = CustomPropertiesPanel.this.item.getType().propertyForName(prop.getName());
                  changed = true;
                  ((AbstractTableModel)table.getModel()).fireTableDataChanged();
                }
              }
            }
            else
            {
              String err = Res.getString(ResIDs.CUSTOMIZATION_DISABLED_ERROR_MSG);
              JOptionPane.showMessageDialog(
                GuiUtils.getWindowOrSelf(CustomPropertiesPanel.this),
                err,
                ProductName.getProductName(),
                JOptionPane.ERROR_MESSAGE);
            }
          }
        }
      });

      // The panel is added only after the new table has its listeners attached.
      add(propertyPanel, BorderLayout.CENTER);
  } // setItem


  // Did any custom properties values change?
  public boolean hasChanges(boolean commitChanges)
  {
    // Returns true when any current display value differs from the snapshot taken in the
    // constructor or the last setItem. With no properties it returns false.
    boolean result= false;
    for (int j = 0; j < properties.length; j++ )
    {
      Property p = properties[j];
      String s = PropertyDisplayUtils.getPropertyDisplayValue(this.item,p);
      if (s.equals(originalValues[j]) == false)
      {
        result = true;
      }
    }
    return result;
  }

  // Are all required properties have non-blank values?
  public boolean validateRequiredValues()
  {
    // Stops at the first required property whose display value is empty, names it in a warning,
    // and returns false. With no properties it returns true.
    for (int j = 0; j < properties.length; j++ )
    {
      Property p = properties[j];
      String s = PropertyDisplayUtils.getPropertyDisplayValue(this.item,p);
      // Only an exactly empty display string counts as blank; a value displayed as spaces passes.
      if ((s.equals(EMPTY) == true) && (p.isRequired() == true) )
      {

        String message = Res.formatKey(ResIDs.CUSTOM_PROP_REQUIRED_WARNING_MSG,
          new Object[] { PropertyDisplayUtils.getLocalizedPropertyName(p)});
        JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(this), message, ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
        return false;
      }
    }
    return true;
  }

  // The dialog box for editing custom property values
  public CustomPropertyDialog createEditDialog(Component parent, Item item, Property property)
  {
    // Get the ancestor Window of the specified component, if any
    Window target = GuiUtils.getWindow(parent);

    // No ancestor Window
    if (target == null)
    {
      // Both null cases use the Frame constructor. The cast only selects that overload; the dialog
      // is created without an owner.
      return new CustomPropertyDialog(this, (Frame)null, item, property);
    }

    // Ancestor Window is a Frame
    if (target instanceof java.awt.Frame)
    {
      // A Frame or Dialog ancestor becomes the dialog's owner through the matching constructor.
      return new CustomPropertyDialog(this, (Frame)target, item, property);
    }

    // Ancestor Window is a Dialog            
    if (target instanceof java.awt.Dialog)
    {
      return new CustomPropertyDialog(this,(Dialog)target, item, property);
    }
    else
    {
      // Any other kind of Window: create the dialog without an owner
      return new CustomPropertyDialog(this, (Frame) null, item, property);
    }
  }

  /**
   * Edits a single property. buildUi, setVisible and getValue each branch on the same type codes
   * and cast valueEditor to the class buildUi chose, so the three chains must stay in step.
   */
  static class CustomPropertyDialog extends OkCancelDialog 
  {
    // The editor component for editing the value
    JComponent valueEditor;

    // The property being edited
    private Property property;

    // Used for date properties to toggle the date being used or not   
    JCheckBox enabledCheckBox;

    /**
     * Kept for getOwnerWindow because the owner passed in may be null.
     */
    private Window owner;

    private final CustomPropertiesPanel parentPanel;

    public CustomPropertyDialog(CustomPropertiesPanel parentPanel,
        Dialog parent, Item item, Property property)
    {
      // The title starts empty; buildUi sets the real one.
      super(parent, EMPTY);
      this.parentPanel = parentPanel;
      this.owner = parent;
      // buildUi runs after parentPanel is assigned, because the date, enum and user branches read
      // parentPanel.item.
      buildUi(item, property);
    }
    
    public CustomPropertyDialog(CustomPropertiesPanel parentPanel,
        Frame parent, Item item, Property property)
    {
      super(parent, EMPTY);
      this.parentPanel = parentPanel;
      this.owner = parent;
      buildUi(item, property);
    }
    
    // The window passed in as owner, or null
    public Window getOwnerWindow()
    {
      return owner;
    }

    public void buildUi(Item item, Property property)
    {
      setTitle( Res.getString( ResIDs.EDIT_CUSTOM_PROP_DIALOG_TITLE ) );

      this.property = property;

      JPanel inputPanel = new JPanel();
      inputPanel.setLayout( new BorderLayout() );

      // Generate the labels in the same manner to ensure the message texts
      // are aligned when there is an accelerator
      JLabel propertyLabel = ComponentFactory.createLabel(Res
          .getActionInfo( ResIDs.ITEM_CUSTOM_DISPLAY_NAME_LABEL_ACTION ));

      JLabel valueLabel = ComponentFactory.createLabel(Res.getActionInfo( ResIDs.ITEM_CUSTOM_VALUE_LABEL_ACTION ));
      // Both labels get the same size, so the name field and the value editor start at the same
      // horizontal position.
      GuiUtils.matchSizes(new JComponent[] { propertyLabel, valueLabel });

      JTextField propertyName = GuiUtils.createReadOnlyField( PropertyDisplayUtils.getLocalizedPropertyName(property), inputPanel );

      // Eliminate the border and set the field to the maximum prefered size
      // so it looks like a non-editable label
      propertyName.setBorder( BorderFactory.createEmptyBorder() );
      propertyName.setCaretPosition( 0 ); // Display from the start
      // The width is fixed at 200 while the field's own height is kept, so long names scroll
      // instead of widening the dialog.
      propertyName.setPreferredSize( new Dimension( 200, propertyName
          .getPreferredSize().height ) );

      Box horizBox;
      Box valueRow;
      horizBox = Box.createHorizontalBox();
      horizBox.add( UI.left( propertyLabel ) );
      horizBox.add( Box.createHorizontalStrut( 12 ) );
      horizBox.add( UI.left( propertyName ) );

      valueRow = Box.createHorizontalBox();
      valueRow.add( UI.left( valueLabel ) );
      valueRow.add( Box.createHorizontalStrut( 12 ) );

      // Set the filler height to a multiple of the standard height to make
      // the box an appropriate height for the purpose. You determine the
      // filler desired height multiplier by looking at the size of the
      // component(s) you're putting in the box.
      int hBoxHeight = 16;

      // The type code 8 editor is seeded from the display string and capped at
      // property.getMaxLength(). The other branches seed from the raw stored value.
      if( property.getTypeCode() == Property.Types.TEXT )
      {
        // Its an MultiField (MEMO) property, so add an editor component
        // dialog
        valueEditor = new LimitedTextArea( PropertyDisplayUtils.getPropertyDisplayValue( item, property ) , property.getMaxLength() )
        {
          // Let focus traversal keys leave the text area
          public boolean isManagingFocus()
          {
            return false;
          }
        };

        ((JTextArea) valueEditor).setFont( inputPanel.getFont() );
        ((JTextArea)valueEditor).setLineWrap(true);
        ((JTextArea)valueEditor).setWrapStyleWord(true);

        JComponent cp = new JScrollPane( (JTextArea) valueEditor );
        cp.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );
        cp.setPreferredSize( new Dimension( 250, 50 ) );
        valueRow.add( UI.left( cp ) );
      }
      else if( property.getTypeCode() == Property.Types.INT32 )
      {
        // Get the value; it has already been produced. We just need to know
        // if we should display it.

        // Find out if we need to show this property or not.
        Object value = item.getByProperty( property );
        // Only an Integer seeds the field; any other stored value leaves the editor at its initial
        // state.
        boolean bIsValid = (value instanceof Integer);

        valueEditor = new IntegerFieldPanel();
        ((IntegerFieldPanel) valueEditor).setAllowNegative( true );

        if( bIsValid )
        {
          // Have a previously entered value
          ((IntegerFieldPanel) valueEditor).setValue( ((Integer) value).intValue() );
        }

        ((IntegerFieldPanel) valueEditor).setFieldFont( inputPanel.getFont() );
        valueRow.add( UI.left( valueEditor ) );
      }
      else if( property.getTypeCode() == Property.Types.FLOAT64 )
      {
        // Get the value; it has already been produced. We just need to know
        // if we should display it.

        // Find out if we need to show this property or not.
        Object value = item.getByProperty( property );
        // Only a Double seeds the field; any other stored value leaves the editor at its initial
        // state.
        boolean bIsValid = (value instanceof Double);

        valueEditor = new DoubleField();

        if( bIsValid )
        {
          // Have a previously entered value
          ((DoubleField) valueEditor).setValue( ((Double) value).doubleValue() );
        }

        ((DoubleField) valueEditor).setFieldFont( inputPanel.getFont() );
        valueRow.add( UI.left( valueEditor ) );
      }
      else if( property.getTypeCode() == Property.Types.TIME )
      {
      	boolean enable = true;
        // Get the value; it has already been produced. We just need to know
        // if we should display it.
        OLEDate dateValue = (OLEDate)parentPanel.item.getByProperty( property );
        // An OLEDate whose double value is 0 marks the date as unset. getValue writes OLEDate(0.0)
        // back when the checkbox is cleared, so an unset date round-trips as unset.
        if (dateValue.getDoubleValue() == 0) // not set?
        {
          // Default to the current date, with the editor disabled
          dateValue = new OLEDate( (new Date()).getTime() ); // Current date
          // The checkbox starts cleared. Accepting without ticking it returns the unset marker
          // rather than today's date.
          enable = false;
        }
        valueEditor = new DateField( dateValue.createDate() );
        ((DateField)valueEditor).setDate( dateValue.createDate() );
        ((DateField)valueEditor).setEnabled( enable );
        enabledCheckBox = new JCheckBox();
        enabledCheckBox.setSelected(enable);
        enabledCheckBox.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent we)
          {
            ((DateField)valueEditor).setEnabled( enabledCheckBox.isSelected() );
      }});
        Box hb = Box.createHorizontalBox();
        hb.add( enabledCheckBox);
        hb.add( Box.createHorizontalStrut(6));
        hb.add( valueEditor );
        valueRow.add( hb );
        valueRow.add( UI.left( valueEditor ) );
        // Below the value row the vertical filler is twice the editor's preferred height for the
        // date, enum and user editors, and 16 pixels for the others.
        hBoxHeight = valueEditor.getPreferredSize().height * 2;
      }
      else if( property.getTypeCode() == Property.Types.ENUMERATED )
      {
        // Get the int code of the enumeration value
        Integer value = (Integer)parentPanel.item.getByProperty( property );
        // Assumes the stored value is an Integer code; the cast throws otherwise.
        valueEditor = new EnumValueModel( property, value.intValue() );

        valueRow.add( UI.left( ((EnumValueModel)valueEditor).getComboBox() ));
        ((EnumValueModel)valueEditor).getComboBox().setMaximumRowCount( 4 );
        hBoxHeight = valueEditor.getPreferredSize().height * 2;
      }
      else // User properties
      {
        // Get the int code of the selected user
        Integer value = (Integer)parentPanel.item.getByProperty( property );
        // Every type code not matched above gets the user editor, and its stored value is read as
        // an Integer code.
        valueEditor = new NamedItemModel( parentPanel.item.getServer(), value.intValue() );
        valueRow.add( UI.left( ((NamedItemModel)valueEditor).getComboBox() ) );
        ((NamedItemModel)valueEditor).getComboBox().setMaximumRowCount( 4 );
        hBoxHeight = valueEditor.getPreferredSize().height * 2;
      }

      Box mainBox = Box.createVerticalBox();
      mainBox.add( horizBox );
      mainBox.add( Box.createVerticalStrut( 12 ) );

      // Finish preparing main dialog
      mainBox.add( valueRow );
      mainBox.add( Box.createVerticalStrut( hBoxHeight ) );
      inputPanel.add( mainBox, BorderLayout.NORTH );

      // Add component to main dialog and show it.
      addContentPanel( inputPanel );

    } // buildUi


    /**
     * Closing after OK runs validation. On failure it warns, focuses the editor, and keeps the
     * dialog open by skipping super.setVisible(false). Opening, cancelling and closing an already
     * hidden dialog pass straight through.
     */
    public void setVisible( boolean tf )
    {
      boolean bOk = true; // Assume value is valid
      if( tf == false ) // Is it closing?
      {
        if( isVisible() == false )
        {
          return; // It's already closed
        }

        // Check if the value is valid. Custom property validation is
        // currently performed here, rather than up in the components
        // themselves
        if( isAccepted() )
        {
          // Ensure the required fields have values
          if( property.isRequired() )
          {
            // getValue returns a String only for type code 8, and it is trimmed, so a memo of only
            // spaces counts as empty.
            if( getValue() instanceof String )
            {
              if( ((String) getValue()).equals( EMPTY ) )
              {
                String message = Res.getString( ResIDs.CUSTOM_PROP_VALUE_REQUIRED_WARNING_MSG );
                JOptionPane.showMessageDialog( GuiUtils.getWindowOrSelf((Component) this), message, ProductName.getProductName(),
                    JOptionPane.WARNING_MESSAGE );
                valueEditor.requestFocus();
                bOk = false;
              }
            }
            else if( property.getTypeCode() == Property.Types.INT32 )
            {
              // Is a number, check its valid
              if( ((IntegerFieldPanel) valueEditor).isValid() == false )
              {
                String message = Res.getString( ResIDs.CUSTOM_PROP_VALUE_REQUIRED_WARNING_MSG );
                JOptionPane.showMessageDialog( GuiUtils.getWindowOrSelf((Component) this), message, ProductName.getProductName(),
                    JOptionPane.WARNING_MESSAGE );
                valueEditor.requestFocus();
                bOk = false;
              }
            }
            else if( property.getTypeCode() == Property.Types.FLOAT64 )
            {
              // Is a number, check its valid
              if( ((DoubleField) valueEditor).isValid() == false )
              {
                String message = Res.getString( ResIDs.CUSTOM_PROP_VALUE_REQUIRED_WARNING_MSG );
                JOptionPane.showMessageDialog( GuiUtils.getWindowOrSelf((Component) this), message, ProductName.getProductName(),
                    JOptionPane.WARNING_MESSAGE );
                valueEditor.requestFocus();
                bOk = false;
              }
            }
          }

          // Do some simple validation on all ints and numbers
          else if( property.getTypeCode() == Property.Types.INT32 )
          {
            // The accepted range is limited to +/- 999999999
            int maximum = 999999999;
            // The accepted range is -999999999 to 999999999; for example 1000000000 is refused.
            // The message shows both bounds.
            int minimum = -999999999;

            // Is a number, check it
            try
            {
              // Any exception from reading the field is reported with the same range message and
              // keeps the dialog open.
              Integer value = new Integer( ((IntegerFieldPanel) valueEditor).getValue() );
              if( (value.intValue() < minimum) || (value.intValue() > maximum) )
              {
                String message = Res.formatKey( ResIDs.INTEGER_ERROR_MSG,
                    new Object[] { new Integer( minimum ), new Integer( maximum ) } );
                JOptionPane.showMessageDialog( GuiUtils.getWindowOrSelf((Component) this), message, ProductName.getProductName(),
                    JOptionPane.WARNING_MESSAGE );
                valueEditor.requestFocus();
                bOk = false;
              }
            }
            catch( Exception ex )
            {
              // Not a number
              String message = Res.formatKey( ResIDs.INTEGER_ERROR_MSG,
                  new Object[] { new Integer( minimum ), new Integer( maximum ) } );
              JOptionPane.showMessageDialog( GuiUtils.getWindowOrSelf((Component) this), message, ProductName.getProductName(),
                  JOptionPane.WARNING_MESSAGE );
              valueEditor.requestFocus();
              bOk = false;
            }
          }
          else if( property.getTypeCode() == Property.Types.FLOAT64 )
          {
            // Is a number, check its valid
            if( ((DoubleField) valueEditor).isValid() == false )
            {
              // Not a number, type a different error message
              String message = Res.getString( ResIDs.NUMBER_ERROR_MSG );

              // A Double value outside the range check still fails here when the field reports
              // itself invalid.
              JOptionPane.showMessageDialog( GuiUtils.getWindowOrSelf((Component) this), message, ProductName.getProductName(),
                  JOptionPane.WARNING_MESSAGE );
              valueEditor.requestFocus();
              bOk = false;
            }
          }
        }
      }

      if( bOk )
      {
        // It's ok to show the dialog
        super.setVisible( tf );
      }
    }


    /**
     * Returns a value object matching the type code. Any exception while reading the editor yields
     * null, and callers then compare the original value against that null.
     */
    public Object getValue()
    {
      try
      {
        if( property.getTypeCode() == Property.Types.TEXT )
        {
          // Trimming means leading and trailing whitespace is never stored. A memo of only spaces
          // is stored as an empty string.
          return ((JTextArea) valueEditor).getText().trim();
        }
        else if( property.getTypeCode() == Property.Types.INT32 )
        {
          return new Integer( ((IntegerFieldPanel) valueEditor).getValue() );
        }
        else if( property.getTypeCode() == Property.Types.FLOAT64 )
        {
          return new Double( ((DoubleField) valueEditor).getValue() );
        }
        else if( property.getTypeCode() == Property.Types.TIME )
        {
          if (!enabledCheckBox.isSelected())
          {
            // OLEDate(0.0) is the same unset marker that buildUi tests for.
            return new OLEDate( 0.0 ); // empty date value
          }
          return new OLEDate( ((DateField) valueEditor).getDate() );
        }
        else if( property.getTypeCode() == Property.Types.ENUMERATED )
        {
          // returns enum code
          return new Integer( ((EnumValueModel) valueEditor).getSelectedCode() );
        }
        else
        {
          // User property code
          return new Integer( ((NamedItemModel) valueEditor).getSelectedCode() );
        }
      }
      catch( Exception ex )
      {
        return null;
      }
    }

  
  } // CustomPropertyDialog
}
