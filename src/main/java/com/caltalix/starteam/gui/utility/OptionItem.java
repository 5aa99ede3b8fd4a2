/*
 * A radio button that mirrors one permission bit of the model's current AclEntry and writes the
 * user's clicks back into that entry; both construction and entryChanged go through refresh.
 */
package com.caltalix.starteam.gui.utility;

import com.caltalix.starteam.AclEntry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

/**
 * Toggle for one permission bit of the AclEntry shown by an AclEntryModel.
 * Built by ComponentFactory.createOptionItem.
 */
public class OptionItem extends JRadioButton
  implements AclEntryListener, ActionListener
{
  private int type;
  private AclEntryModel model;

  public OptionItem( String text, int mnemonic, int type, AclEntryModel model )
    {
    super( text );
    setMnemonic( mnemonic );
    this.type = type;
    this.model = model;
    // Listeners are added before refresh, so the first state shown and every later entry change
    // both come through refresh.
    model.addListener( this );
    addActionListener( this );
    refresh();
    }

  public void entryChanged( AclEntry e )
    {
    refresh();
    }

  public void refresh()
    {
    AclEntry entry = model.getEntry();
    setEnabled( entry != null );
    setSelected( entry != null && entry.hasPermission( type ) );
    }

  public void actionPerformed( ActionEvent e )
    {
    AclEntry entry = model.getEntry();
    // With no entry nothing is written; refresh keeps the button disabled in that case.
    if( entry != null )
      {
      if( isSelected() )
        entry.addPermission( type );
      else
        entry.removePermission( type );
      }
    }
  }
