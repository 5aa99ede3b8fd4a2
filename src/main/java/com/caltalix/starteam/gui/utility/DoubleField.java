package com.caltalix.starteam.gui.utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A panel containing only a field for a decimal number (hours, durations, real property values),
 * the decimal counterpart of IntegerFieldPanel.
 */
public class DoubleField extends JPanel
{
  private final static String EMPTY_TEXT = "";

  /**
   * Values are shown with a '.' and without an exponent, so that what is shown parses back.
   */
  private final static DecimalFormat FORMAT =
      new DecimalFormat( "0.##########", new DecimalFormatSymbols( Locale.US ) );

  /**
   * The actual field to use.
   */
  private JTextField field;

  /**
   * The text of the last value set, which reset() brings back.
   */
  private String setText = EMPTY_TEXT;

  /**
   * Constructs a DoubleField with no text, which is invalid unless <code>setValue</code> is
   * called.
   */
  public DoubleField()
  {
    setLayout( new BorderLayout() );
    setBorder( BorderFactory.createEmptyBorder() );
    field = new JTextField();
    field.setDocument( new DoubleDocument() );
    configureSize();
    add( field, BorderLayout.CENTER );
  }

  /**
   * Constructs a DoubleField with the given initial value.
   */
  public DoubleField( double initialValue )
  {
    this();
    setValue( initialValue );
  }

  /**
   * Does the sizing the same way as IntegerFieldPanel.
   */
  private void configureSize()
  {
    // Borrow the height of a check box so that the field matches the current font settings.
    JComponent temp = ComponentFactory.createCheckBox( Res.getActionInfo(ResIDs.FORSIZE_CHECK_BOX_ACTION), null );
    field.setPreferredSize( new Dimension( 60, temp.getPreferredSize().height ) );
    field.setMinimumSize( new Dimension( 60, temp.getPreferredSize().height ) );
    field.setMaximumSize( new Dimension( 60, temp.getPreferredSize().height ) );
  }

  /**
   * Sets the value displayed in the field.
   */
  public void setValue( double value )
  {
    setText = FORMAT.format( value );
    field.setText( setText );
  }

  /**
   * Returns the current value of the field.
   */
  public double getValue()
  {
    try
    {
      return Double.parseDouble( field.getText().trim() );
    }
    catch( Exception NFE )
    {
      // Any parse failure becomes an unchecked exception carrying the text.
      throw new RuntimeException( "invalid value " + field.getText().trim() );
    }
  }

  public double getDoubleValue()
  {
    return getValue();
  }

  /**
   * True only when the trimmed text parses as a number, so empty text gives false.
   */
  public boolean isValid()
  {
    try
    {
      getValue();
    }
    catch( Exception e )
    {
      return false;
    }
    return true;
  }

  /**
   * Puts back the last value set and gives the field the focus, its text selected, for the user
   * to enter it again.
   */
  public void reset()
  {
    field.setText( setText );
    field.selectAll();
    field.requestFocus();
  }

  /**
   * isValid() tells whether the text is a number, so Swing takes a panel holding a number for
   * laid out and never lays it out; the field is therefore laid out whenever the panel is sized.
   */
  public void reshape( int x, int y, int w, int h )
  {
    super.reshape( x, y, w, h );
    doLayout();
  }

  /**
   * Gets the raw text in the field.
   */
  public String getText()
  {
    return field.getText();
  }

  /**
   * Returns true if there's nothing in the field.
   */
  public boolean isEmpty()
  {
    return field.getText().trim().equals( EMPTY_TEXT );
  }

  public void setFieldEnabled( boolean enabled )
  {
    field.setEnabled( enabled );
  }

  public void setFieldEditable( boolean editable )
  {
    field.setEditable( editable );
  }

  public void setEditable( boolean editable )
  {
    setFieldEditable( editable );
  }

  /**
   * Sets the background color of the field.
   */
  public void setFieldBackground( Color bg )
  {
    field.setBackground( bg );
  }

  /**
   * Sets the font of the field.
   */
  public void setFieldFont( Font font )
  {
    field.setFont( font );
  }

  public void addFieldFocusListener( FocusListener listener )
  {
    field.addFocusListener( listener );
  }

  public void addFieldKeyListener( KeyListener listener )
  {
    field.addKeyListener( listener );
  }

  /**
   * Associates the given label with the field.
   */
  public void associateLabel( JLabel lbl )
  {
    lbl.setLabelFor( field );
  }

  public void setLabel( JLabel lbl )
  {
    associateLabel( lbl );
  }

  public void setLabelFor( JLabel lbl )
  {
    associateLabel( lbl );
  }

  /**
   * Causes the field to get focus.
   */
  public void requestFocus()
  {
    field.requestFocus();
  }

  /**
   * Takes digits, one '.' and a '-' at the start; anything else typed or pasted is dropped.
   */
  private static class DoubleDocument extends PlainDocument
  {
    public void insertString( int offs, String str, AttributeSet a )
        throws BadLocationException
    {
      if( str == null )
      {
        return;
      }
      char[] chars = str.toCharArray();
      for( int i = 0; i < chars.length; i++ )
      {
        String text = getText( 0, getLength() );
        boolean take = Character.isDigit( chars[i] )
            || ( chars[i] == '.' && text.indexOf( '.' ) == -1 )
            || ( chars[i] == '-' && offs == 0 && text.indexOf( '-' ) == -1 );
        if( take )
        {
          super.insertString( offs, String.valueOf( chars[i] ), a );
          offs++;
        }
      }
    }
  }
}
