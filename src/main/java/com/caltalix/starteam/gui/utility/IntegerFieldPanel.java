package com.caltalix.starteam.gui.utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A panel containing only an integer field, used where a setting
 * must be integers only and where no use case requires that the
 * component be resized.
 */
public class IntegerFieldPanel extends JPanel
{
  private final static String EMPTY_TEXT = "";

  /**
   * The actual integer field to use.
   */
  private JTextField field;

  private IntegerDocument document;

  /**
   * Constructs an IntegerFieldPanel with no text, which is invalid
   * unless <code>setValue</code> is called.
   */
  public IntegerFieldPanel()
  {
    setLayout( new BorderLayout() );
    setBorder( BorderFactory.createEmptyBorder() );
    field = new JTextField();
    document = new IntegerDocument( this );
    // Replacing the default document routes every insertion, whether typed, pasted or set, through
    // IntegerDocument.
    field.setDocument( document );
    configureSize();
    add( field, BorderLayout.CENTER );
  }

  /**
   * Constructs an IntegerFieldPanel with the given initial value.
   */
  public IntegerFieldPanel( int initialValue )
  {
    setLayout( new BorderLayout() );
    setBorder( BorderFactory.createEmptyBorder() );
    field = new JTextField();
    document = new IntegerDocument( this );
    field.setDocument( document );
    // The text passes the filter, which rejects '-' until setAllowNegative(true). A negative
    // initialValue therefore shows without its sign.
    field.setText( Integer.toString( initialValue ) );
    configureSize();
    add( field, BorderLayout.CENTER );
  }

  /**
   * Does the stuff common to both constructors.
   */
  private void configureSize()
  {
    // Borrow the height of a check box so that the field matches the
    // current font settings.
    JComponent temp = ComponentFactory.createCheckBox( Res.getActionInfo(ResIDs.FORSIZE_CHECK_BOX_ACTION), null );
    // Preferred, minimum and maximum are all 40 pixels wide, so layouts cannot stretch or shrink
    // the field.
    field.setPreferredSize( new Dimension( 40, temp.getPreferredSize().height ) );
    field.setMinimumSize( new Dimension( 40, temp.getPreferredSize().height ) );
    field.setMaximumSize( new Dimension( 40, temp.getPreferredSize().height ) );
  }

  /**
   * Sets the value displayed in the panel.
   */
  public void setValue( int value )
  {
    field.setText( Integer.toString( value ) );
  }

  /**
   * Returns the current value stored in the integer field.
   */
  public int getValue()
  {
    try
    {
      // Surrounding spaces are ignored, and empty text fails to parse.
      return Integer.parseInt( field.getText().trim() );
    }
    catch( Exception NFE )
    {
      // Any parse failure becomes an unchecked exception carrying the text.
      throw new RuntimeException( "invalid value " + field.getText().trim() );
    }
  }

  /**
   * True only when the trimmed text parses as an int, so empty text gives false.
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
   * Returns true if there's nothing in the panel.
   */
  public boolean isEmpty()
  {
    // Whitespace-only text counts as empty.
    return field.getText().trim().equals( EMPTY_TEXT );
  }

  public void setFieldEnabled( boolean enabled )
  {
    field.setEnabled( enabled );
  }

  public boolean isFieldEnabled()
  {
    return field.isEnabled();
  }

  public void setFieldEditable( boolean editable )
  {
    field.setEditable( editable );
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

  /**
   * Causes the integer field to get focus.
   */
  public void focusField()
  {
    field.requestFocus();
  }

  /**
   * Associates the given label with the field.
   */
  public void associateLabel( JLabel lbl )
  {
    lbl.setLabelFor( field );
  }

  /**
   * Affects later insertions only; a '-' already in the field stays.
   */
  public void setAllowNegative( boolean allow )
  {
    document.setAllowNegative( allow );
  }

  private static class IntegerDocument extends PlainDocument
  {

    private boolean allowNegative;

    private int maxLength;

    private final IntegerFieldPanel owner;

    private IntegerDocument( IntegerFieldPanel integerFieldPanel )
    {
      owner = integerFieldPanel;
      // Nine characters without a sign, or ten with one, keep the value within int range. The
      // extremes are 999999999 and -999999999, so getValue never overflows.
      maxLength = 9;
      allowNegative = false;
    }

    public void setAllowNegative( boolean allow )
    {
      allowNegative = allow;
    }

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
        // Recomputed for each character because a '-' inserted first raises the limit for the
        // digits after it.
        if( owner.field.getText().indexOf( '-' ) == -1 )
        {
          maxLength = 9;
        }
        else
        {
          maxLength = 10;
        }
        // Characters past the limit are dropped. Pasting 12 digits into an empty field keeps the
        // first 9.
        if( maxLength - getLength() <= 0 )
        {
          continue;
        }
        // '-' is accepted only as the first character of the inserted string, at offset 0, when
        // the field has none and negatives are allowed.
        if( ( ( Character.isDigit( chars[i] )
                && !( ( offs == 0 ) && owner.field.getText().startsWith( "-" ) ) )
              || ( ( chars[i] == '-' )
                   && ( owner.field.getText().indexOf( '-' ) == -1 )
                   && allowNegative
                   && ( offs == 0 )
                   && ( i == 0 ) ) ) )
        {
          super.insertString( offs, ( new String( new char[]{chars[i]} ) ), a );
          // Characters go in one at a time, and advancing offs keeps their order.
          offs++;
        }
      }
    }
  }

}
