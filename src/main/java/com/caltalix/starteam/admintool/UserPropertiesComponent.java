/*
 * Builds a Swing panel with General, Logon, Access Policy and Membership tabs for viewing and
 * editing one UserAccount. The account's access policy, time zone shift and per-day access times
 * are first copied into local fields, and the access tab's listeners edit only those copies; text
 * fields and the group model are likewise read only later. validFieldValues checks the time zone,
 * names and passwords in turn, and on success transferUserAccountData copies every field back to
 * the account, setting the modified flag wherever a value differs, before the account's update is
 * called. isModified then reports whether any copied value differed.
 */
package com.caltalix.starteam.admintool;

import com.caltalix.starteam.GroupAccount;
import com.caltalix.starteam.UserAccount;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * UserPropertiesComponent.  A user properties component is used to display user information.
 */
public class UserPropertiesComponent extends JPanel
{
    /**
     * Constructor for UserPropertiesComponent.
     */
    public UserPropertiesComponent( UserAccount account, int minPasswordLength )
    {
        m_account = account;
        m_minPasswordLength = minPasswordLength;
        // init reads both m_account and m_minPasswordLength while building the tabs, so they must
        // be assigned first.
        init();
    }

    /**
     * Both fields are turned into Strings and compared; two empty fields count as matching, so a
     * blank password passes this check.
     */
    public boolean isPasswordConfirmed()
    {
        return new String( m_passwordField.getPassword() ).equals( new String( m_confirmField.getPassword() ) );
    }

    public void showPasswordTab()
    {
        // Index 1 is the Logon tab because init adds General, Logon, Access Policy and Membership
        // in that order.
        m_tabs.setSelectedIndex( 1 );
        m_passwordField.selectAll();
        m_passwordField.grabFocus();
    }

    public void clearPasswords()
    {
        // Called after a failed password check so the user retypes both fields from scratch.
        m_passwordField.setText( "" );
        m_confirmField.setText( "" );
    }

    private void init()
    {
        setLayout( new BorderLayout() );
        JTabbedPane tabs = new JTabbedPane();
        m_tabs = tabs;
        // initAccessInfo must run before the tabs are built, because the Access Policy tab reads
        // m_daymap, m_customAccess and the policy values it fills; the add order below fixes the
        // tab indexes 0 to 3 that showPasswordTab and validFieldValues select.
        initAccessInfo();
        addGeneralTab( tabs );
        addLogonTab( tabs );
        addAccessPolicyTab( tabs );
        addMembershipTab( tabs );
        add( tabs, BorderLayout.CENTER );
    }

    private void addAccessPolicyTab( JTabbedPane tabs )
    {
        // Create the radiobuttons

        JRadioButton byName = new JRadioButton( "Access not restricted" );
        // The three radio buttons stand for access policy values 0, 1 and 2 in the order created,
        // as the listener below sets them.
        byName.setMnemonic( 'r' );
        JRadioButton byLocation = new JRadioButton( "Standard five day work week (8am-5pm)" );
        byLocation.setMnemonic( 'S' );
        JRadioButton byAssignment = new JRadioButton( "Custom access hours" );
        byAssignment.setMnemonic( 'C' );

        // Group the radio buttons (and add them to button group)
        ButtonGroup group = new ButtonGroup();
        // The button group makes the three choices mutually exclusive.
        group.add( byName );
        group.add( byLocation );
        group.add( byAssignment );

        // Create day list
        String[] days = new String[7];
        // With the identity day map, list position i shows day i, so the list runs Sunday through
        // Saturday.
        for ( int i = 0; i < 7; i++ )
            days[ i ] = getDayName( getUserAccountDayFromIndex( i ) );

        dayOfWeekList = new JList( days );
        // The first day is preselected, so the checkbox and time choosers below are seeded from
        // day 0's stored times to match it.
        dayOfWeekList.setSelectedIndex( 0 );
        dayOfWeekList.getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

        // Create access times
        noAccessOnDay = new JCheckBox( "No access on that day" );
        noAccessOnDay.setMnemonic( 'N' );
        // A start time of -1 is how a day with no access is stored, as accessTimeChange writes it.
        noAccessOnDay.setSelected( getAccessStartTime1( 0 ) == -1 );
        start1 = new TimeChooser( getAccessStartTime1( 0 ) );
        start2 = new TimeChooser( getAccessStartTime2( 0 ) );
        end1   = new TimeChooser( getAccessEndTime1( 0 ) );
        end2   = new TimeChooser( getAccessEndTime2( 0 ) );

        // Create adjust for time zone checkbox
        m_timeZoneField = new NumberToggle( " Workstation time zone",
                                            getPolicyTimeZoneShift(),
                                            0, 0, null,
                                            'z', "Adjust for workstation time zone",
                                            'A', "hours from GMT.",
                                            new IntegerRange( true, -12, true, 12 ) );
        // Under policy 0 the time zone control is off; the radio listener keeps this rule on later
        // changes.
        if ( getAccessPolicy() == 0 )
            m_timeZoneField.setEnabled( false );

        // Day and Time Range labels
        final JLabel   from1Lbl = this.from1Lbl;
        final JLabel   from2Lbl = this.from2Lbl;
        final JLabel   to1Lbl    = this.to1Lbl;
        final JLabel   to2Lbl    = this.to2Lbl;
        final JLabel   dayLabel = new JLabel( "Day:" );

        final JRadioButton finalAlways = byName;
        final JRadioButton finalStandard = byLocation;
        final JRadioButton finalCustom = byAssignment;

        // Handle radio selections
        ActionListener defaultAccessListener = new ActionListener()
        {
            public void actionPerformed( java.awt.event.ActionEvent e )
            {
                try
                {
                    // The From/To labels and time choosers are usable only under the custom policy
                    // and only when the selected day is not marked as having no access; the day
                    // list and checkbox follow the custom choice alone. For example, picking the
                    // standard week disables all of them, while picking custom on a no-access day
                    // enables only the list and checkbox.
                    boolean customEnabled = (e.getSource() == finalCustom) && !noAccessOnDay.isSelected();
                    from1Lbl.setEnabled( customEnabled );
                    from2Lbl.setEnabled( customEnabled );
                    to1Lbl.setEnabled( customEnabled );
                    to2Lbl.setEnabled( customEnabled );
                    start1.setEnabled( customEnabled );
                    start2.setEnabled( customEnabled );
                    end1.setEnabled( customEnabled );
                    end2.setEnabled( customEnabled );

                    boolean enabled = ( e.getSource() == finalCustom );
                    dayLabel.setEnabled( enabled );
                    dayOfWeekList.setEnabled( enabled );
                    noAccessOnDay.setEnabled( enabled );

                    // Each button maps to a policy value held only in m_accessPolicy: 0 for the
                    // first, 1 for the second, 2 for the third; the time zone control is enabled
                    // for 1 and 2. The account itself changes only in transferAccessPolicyData.
                    if ( e.getSource() == finalAlways )
                    {
                        setAccessPolicy( 0 );
                        m_timeZoneField.setEnabled( false );
                    }
                    if ( e.getSource() == finalStandard )
                    {
                        setAccessPolicy( 1 );
                        m_timeZoneField.setEnabled( true );
                    }
                    if ( e.getSource() == finalCustom )
                    {
                        setAccessPolicy( 2 );
                        m_timeZoneField.setEnabled( true );
                    }
                }
                catch ( Throwable t )
                {
                    // Any failure in the handler is passed to ErrorHandler.showError with this
                    // panel rather than thrown out of the listener.
                    ErrorHandler.showError( UserPropertiesComponent.this, t );
                }
            }
        };
        byName.addActionListener( defaultAccessListener );
        byLocation.addActionListener( defaultAccessListener );
        byAssignment.addActionListener( defaultAccessListener );

        // Handle day and time modification
        ActionListener accessTimeListener = new ActionListener()
        {
            public void actionPerformed( java.awt.event.ActionEvent e )
            {
                // Only the checkbox toggles the enabled state; events from the choosers go
                // straight to storing the times.
                if ( e.getSource() == noAccessOnDay )
                {
                    boolean enabled = !noAccessOnDay.isSelected();
                    from1Lbl.setEnabled( enabled );
                    from2Lbl.setEnabled( enabled );
                    to1Lbl.setEnabled( enabled );
                    to2Lbl.setEnabled( enabled );
                    start1.setEnabled( enabled );
                    start2.setEnabled( enabled );
                    end1.setEnabled( enabled );
                    end2.setEnabled( enabled );
                    // When access is turned back on, all four choosers are reset to 0 so the day
                    // no longer carries the -1 no-access values; accessTimeChange below then
                    // stores those zeros.
                    if ( enabled )
                    {
                        start1.setTime( 0 );
                        start2.setTime( 0 );
                        end1.setTime( 0 );
                        end2.setTime( 0 );
                    }
                }
                try
                {
                    // Every event from the checkbox or a chooser writes the shown values into
                    // m_customAccess for the selected day.
                    accessTimeChange();
                }
                catch ( Throwable t )
                {
                    ErrorHandler.showError( UserPropertiesComponent.this, t );
                }
            }
        };
        // Choosing another day reloads the checkbox and choosers from m_customAccess instead of
        // storing anything.
        dayOfWeekList.addListSelectionListener(
            new ListSelectionListener()
            {
                public void valueChanged( ListSelectionEvent e )
                {
                    try
                    {
                        daySelectionChanged();
                    }
                    catch ( Throwable t )
                    {
                        ErrorHandler.showError( UserPropertiesComponent.this, t );
                    }
                }
            }
        );
        noAccessOnDay.addActionListener( accessTimeListener );
        start1.addActionListener( accessTimeListener );
        start2.addActionListener( accessTimeListener );
        end1.addActionListener( accessTimeListener );
        end2.addActionListener( accessTimeListener );

        // Set default values for radios and list items
        switch ( getAccessPolicy() )
        {
            case 0 :
                byName.setSelected( true );
                byName.doClick( 1 );
                break;

            case 1 :
                byLocation.setSelected( true );
                byLocation.doClick( 1 );
                break;

            case 2 :
                byAssignment.setSelected( true );
                byAssignment.doClick( 1 );
                break;
        }

        tabs.add( "Access Policy",
                  UI.vert(
                      UI.left( byName ),
                      UI.left( byLocation ),
                      UI.left( byAssignment ),
                      UI.horiz( UI.top( dayLabel ),
                                UI.horiz( "5",
                                          new JScrollPane( dayOfWeekList ),
                                          "5" ),
                                UI.top( noAccessOnDay ),
                                "spring" ),
                      UI.horiz( UI.vert( "spring", from1Lbl, "spring", from2Lbl, "spring" ),
                                UI.vert( "spring", start1,   "spring", start2,   "spring" ),
                                UI.vert( "spring", to1Lbl,    "spring", to2Lbl,    "spring" ),
                                UI.vert( "spring", end1,     "spring", end2,     "spring" ) ),
                      UI.onecolumngrid( m_timeZoneField )
                      )
                  );
    }

    private void addLogonTab( JTabbedPane tabs )
    {
        m_passwordField = new StPasswordField();
        m_confirmField = new StPasswordField();
        // The stored password is never shown; the fields start empty, and an empty field with the
        // blank box unticked leaves the account's password unchanged on transfer.
        m_passwordField.setText( "" );
        m_confirmField.setText( "" );

        m_logonName = new StTextField();
        m_logonName.setText( m_account.getLogOnName() );

        setBlank = new JCheckBox( "Set a blank password" );
        setBlank.setMnemonic( 'S' );
        // A blank password can only be chosen when no minimum length is set, per isBlankAllowed.
        setBlank.setEnabled( isBlankAllowed() );

        setBlank.addActionListener(
            new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    // Ticking the box empties and locks both fields, so transfer will set the
                    // password to an empty string; unticking unlocks them without restoring any
                    // earlier text.
                    if ( setBlank.isSelected() )
                    {
                        m_passwordField.setText( "" );
                        m_confirmField.setText( "" );
                        m_passwordField.setEnabled( false );
                        m_confirmField.setEnabled( false );
                    }
                    else
                    {
                        m_passwordField.setEnabled( true );
                        m_confirmField.setEnabled( true );
                    }
                }
            }
        );

        TabPanel panel = new TabPanel();
        panel.setLayout( new BorderLayout() );
        Component buttons = UI.twocolumngrid( new JLabel( "User name:" ), m_logonName,
                                              new JLabel( "Password:" ),  m_passwordField,
                                              new JLabel( "Confirm:" ),   m_confirmField,
                                              new JLabel( " " ), setBlank );
        PasswordHintArea passwordHint = new PasswordHintArea( this,
             "Your server may enforce strong passwords.  A strong password must be a non-recurring " +
             "password.  It must contain at least one uppercase, one lowercase, and one non-letter character.  " +
             "It cannot be identical to the user name." );
        passwordHint.setLineWrap( true );
        passwordHint.setWrapStyleWord( true );
        passwordHint.setEditable( false );
        // The non-editable hint takes the panel's colours and font so it reads like label text
        // rather than an input area.
        passwordHint.setForeground( panel.getForeground() );
        passwordHint.setFont( panel.getFont() );
        passwordHint.setBackground( panel.getBackground() );
        panel.add( UI.vert( UI.left( new JLabel( "Passwords are case sensitive (while user names are not)" ) ),
                            UI.left( new JLabel( "The password length must be between " +
                                                 m_minPasswordLength +
                                                 " and 127 characters." ) ),
                            "5",
                            UI.left( passwordHint ),
                            "10",
                            UI.hcenter( UI.top( buttons ) ), "spring" ), BorderLayout.NORTH );
        tabs.add( "Logon", UI.inset( 8, panel ) );
        // TabPanel requests focus for the logon name field each time the panel paints.
        panel.setInitFocusComponent( m_logonName );
    }

    private void addGeneralTab( JTabbedPane tabs )
    {
        // * General Tab
        m_nameField = new StTextField( 254, 55 );
        // Each General field is loaded from the matching account getter; transferUserAccountData
        // later compares against the same getters.
        m_nameField.setText( m_account.getName() );
        m_emailField = new StTextField( 254, 55 );
        m_emailField.setText( m_account.getEmailAddress() );
        m_phoneField = new StTextField( 64, 55 );
        m_phoneField.setText( m_account.getPhoneNumber() );
        m_voiceField = new StTextField( 64, 55 );
        m_voiceField.setText( m_account.getVoiceMailNumber() );
        m_pagerField = new StTextField( 64, 55 );
        m_pagerField.setText( m_account.getPagerNumber() );
        m_faxField = new StTextField( 64, 55 );
        m_faxField.setText( m_account.getFaxNumber() );
        // The address area gets the fax field's font so its text matches the single-line fields.
        m_addressField = new AddressArea( this, 8, 30 );
        m_addressField.setFont( m_faxField.getFont() );
        m_addressField.setLineWrap( true );
        m_addressField.setWrapStyleWord( true );
        m_addressField.setText( m_account.getPostalAddress() );

        tabs.add( "General", UI.inset( 8, generalLayout( m_nameField,
                                                         m_emailField,
                                                         m_phoneField,
                                                         m_voiceField,
                                                         m_pagerField,
                                                         m_faxField,
                                                         new JScrollPane( m_addressField, 22, 30 ) ) ) );
    }

    private void addMembershipTab( JTabbedPane tabs )
    {
        // * Membership Tab
        // Allow users to be removed from groups
        m_groupModel = new GroupMembershipModel( m_account.getGroupAccounts() );
        final JList groupList = new JList( m_groupModel );
        final JButton removeButton = new JButton( "Remove from Group" );
        removeButton.setMnemonic( 'R' );
        removeButton.setEnabled( false );
        groupList.getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        removeButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed( java.awt.event.ActionEvent e )
                {
                    try
                    {
                        // getSelectedIndex returns -1 when no row is selected, which the check
                        // below skips.
                        int index = groupList.getSelectedIndex();
                        if ( index != -1 && m_groupModel.getSize() != 1 ) // the last group can't be removed
                        {
                            m_groupModel.removeGroupAt( index );
                            // Don't allow same item to be removed more than once
                            groupList.setSelectedIndex( -1 );
                        }
                    }
                    catch ( Throwable t )
                    {
                        ErrorHandler.showError( UserPropertiesComponent.this, t );
                    }
                }
            }
        );
        groupList.addListSelectionListener(
            new ListSelectionListener()
            {
                public void valueChanged( ListSelectionEvent e )
                {
                    // The button is enabled only with a row selected and more than one group left;
                    // once a single group remains, any selection keeps it disabled.
                    if ( groupList.getSelectedIndex() == -1 || m_groupModel.getSize() == 1 )
                        removeButton.setEnabled( false );
                    else
                        removeButton.setEnabled( true );
                }
            }
        );
        JLabel groupListLabel = new JLabel( "Groups:" );
        groupListLabel.setLabelFor( groupList );
        groupListLabel.setDisplayedMnemonic( 'G' );
        JPanel scrollPanel = new JPanel();
        scrollPanel.setLayout( new BorderLayout() );
        scrollPanel.add( groupListLabel, BorderLayout.NORTH );
        scrollPanel.add( new JScrollPane( groupList ), BorderLayout.CENTER );
        tabs.add( "Membership", UI.vert( scrollPanel,
                                         "4",
                                         UI.hcenter( removeButton ) ) );
    }

    /**
     * getDayName.  Get day name from access policy day.
     */
    private String getDayName( int day )
    {
        // Day numbers 0 to 6 map to Sunday through Saturday; any other value throws a
        // RuntimeException.
        switch ( day )
        {
        case 0 :
            return "Sunday";

        case 1 :
            return "Monday";

        case 2 :
            return "Tuesday";

        case 3 :
            return "Wednesday";

        case 4 :
            return "Thursday";

        case 5 :
            return "Friday";

        case 6 :
            return "Saturday";

        default:
            throw new RuntimeException( "invalid day: " + day );
        }
    }

    /**
     * Set while daySelectionChanged loads a day into the controls, so that accessTimeChange
     * ignores any events raised by that loading and does not write half-loaded values back.
     */
    private boolean updating = false;

    private void accessTimeChange()
    {
        if ( updating == false )
        {
            // -1 from getSelectedIndex means no day is selected, in which case nothing is stored.
            int index = dayOfWeekList.getSelectedIndex();
            if ( index != -1 )
            {
                int day = getUserAccountDayFromIndex( index );
                // A no-access day stores -1 in all four slots; otherwise the arguments go in
                // start1, end1, start2, end2 order, the slot order setAccessTimes uses.
                if ( noAccessOnDay.isSelected() )
                    setAccessTimes( day, -1, -1, -1, -1 );
                else
                    setAccessTimes( day,
                                    start1.getTime(),
                                    end1.getTime(),
                                    start2.getTime(),
                                    end2.getTime() );
            }
        }
    }

    private void daySelectionChanged()
    {
        try
        {
            // The flag is raised before touching any control and cleared in the finally block, so
            // it is reset even if loading throws.
            updating = true;
            int index = dayOfWeekList.getSelectedIndex();
            if ( index != -1 )
            {
                int day = getUserAccountDayFromIndex( index );
                noAccessOnDay.setEnabled( true );

                // As in the checkbox listener, the labels and choosers are on only when the day
                // allows access.
                boolean noAccess = getAccessStartTime1( day ) == -1;
                noAccessOnDay.setSelected( noAccess );
                from1Lbl.setEnabled( !noAccess );
                from2Lbl.setEnabled( !noAccess );
                to1Lbl.setEnabled( !noAccess );
                to2Lbl.setEnabled( !noAccess );
                start1.setEnabled( !noAccess );
                start2.setEnabled( !noAccess );
                end1.setEnabled( !noAccess );
                end2.setEnabled( !noAccess );

                // The choosers are loaded even for a no-access day, in which case they receive the
                // stored -1 values.
                start1.setTime( getAccessStartTime1( day ) );
                start2.setTime( getAccessStartTime2( day ) );
                end1.setTime( getAccessEndTime1( day ) );
                end2.setTime( getAccessEndTime2( day ) );
            }
            else
            {
                // With no day selected, the checkbox and choosers are disabled.
                noAccessOnDay.setEnabled( false );
                start1.setEnabled( false );
                start2.setEnabled( false );
                end1.setEnabled( false );
                end2.setEnabled( false );
            }
        }
        finally
        {
            updating = false;
        }
    }

    /**
     * initAccessInfo.  Initialize the access editable structures.
     */
    private void initAccessInfo()
    {
        m_accessPolicy = m_account.getAccessPolicy();
        m_timeZoneShift = m_account.getPolicyTimeZoneShift();
        // The day map is the identity, so list index i and account day i are the same number;
        // every conversion between the two goes through this array.
        m_daymap = new int[ 7 ];
        for ( int i = 0; i < 7; i++ )
            m_daymap[ i ] = i;

        m_customAccess = new int[ 7 ][];
        for ( int i = 0; i < 7; i++ )
        {
            // Each row holds four times in slot order start1, end1, start2, end2, which every
            // getter and setAccessTimes use.
            m_customAccess[ i ] = new int[ 4 ];
            int day = getUserAccountDayFromIndex( i );
            m_customAccess[ i ][ 0 ] = m_account.getAccessStartTime1( day );
            m_customAccess[ i ][ 1 ] = m_account.getAccessEndTime1( day );
            m_customAccess[ i ][ 2 ] = m_account.getAccessStartTime2( day );
            m_customAccess[ i ][ 3 ] = m_account.getAccessEndTime2( day );
        }
    }

    /**
     * isModified.  Has the user properties data changed since initialization?
     */
    public boolean isModified()
    {
        // Only the two transfer methods set this flag, so it stays false until a transfer runs,
        // and nothing resets it afterwards.
        return m_bModified;
    }

    /**
     * transferUserAccountData.  Copy the data from the property fields to the UserAccount class.
     */
    public void transferUserAccountData()
    {
        // Replace (and mark as modified if necessary)
        if ( !m_account.getName().equals( m_nameField.getText() ) )
            m_bModified = true;
        if ( !m_account.getEmailAddress().equals( m_emailField.getText() ) )
            m_bModified = true;
        if ( !m_account.getPhoneNumber().equals( m_phoneField.getText() ) )
            m_bModified = true;
        if ( !m_account.getVoiceMailNumber().equals( m_voiceField.getText() ) )
            m_bModified = true;
        if ( !m_account.getPagerNumber().equals( m_pagerField.getText() ) )
            m_bModified = true;
        if ( !m_account.getFaxNumber().equals( m_faxField.getText() ) )
            m_bModified = true;
        if ( !m_account.getPostalAddress().equals( m_addressField.getText() ) )
            m_bModified = true;

        // The comparisons above must run before these setters, since afterwards every getter would
        // already equal its field.
        m_account.setName( m_nameField.getText() );
        m_account.setEmailAddress( m_emailField.getText() );
        m_account.setPhoneNumber( m_phoneField.getText() );
        m_account.setVoiceMailNumber( m_voiceField.getText() );
        m_account.setPagerNumber( m_pagerField.getText() );
        m_account.setFaxNumber( m_faxField.getText() );
        m_account.setPostalAddress( m_addressField.getText() );

        // As above, the logon name is compared before setLogOnName overwrites it.
        if ( !m_account.getLogOnName().equals( m_logonName.getText() ) )
            m_bModified = true;
        // The password is written only when the blank box is ticked or something was typed; with
        // the box ticked the field is empty, so the password becomes "". Any such write counts as
        // a modification even if the value is unchanged.
        if ( setBlank.isSelected() || new String( m_passwordField.getPassword() ).length() > 0 )
        {
            m_bModified = true;
            m_account.setPassword( new String( m_passwordField.getPassword() ) );
        }
        m_account.setLogOnName( m_logonName.getText() );

        transferAccessPolicyData();

        // A group is removed from the account only when its ID is absent from the model's list;
        // groups the model still holds are left alone.
        GroupAccount[] oldGroups = m_account.getGroupAccounts();
        GroupAccount[] newGroups = m_groupModel.getGroupAccounts();
        for ( int i = 0; i < oldGroups.length; i++ )
        {
            if ( !member( oldGroups[ i ], newGroups ) )
            {
                m_bModified = true;
                m_account.removeFromGroupAccount( oldGroups[ i ] );
            }
        }
    }

    /**
     * member.  Is a group in an array of groups?
     */
    private boolean member( GroupAccount group, GroupAccount[] groups )
    {
        // Linear search matching on getID; an empty array gives false.
        boolean bMember = false;
        for ( int i = 0; i < groups.length; i++ )
            if ( group.getID() == groups[ i ].getID() )
            {
                bMember = true;
                break;
            }
        return bMember;
    }

    /**
     * transferAccessPolicyData.  Update the user account with the new access policy data.
     */
    private void transferAccessPolicyData()
    {
        // Same compare-before-set order as transferUserAccountData, so the flag reflects the
        // account's values before they are replaced.
        if ( m_account.getAccessPolicy() != m_accessPolicy )
            m_bModified = true;
        if ( m_account.getPolicyTimeZoneShift() != m_timeZoneShift )
            m_bModified = true;
        m_account.setAccessPolicy( m_accessPolicy );
        m_account.setPolicyTimeZoneShift( m_timeZoneShift );

        // All seven days are written back whatever the policy, so times edited before switching to
        // the standard policy still reach the account.
        for ( int i = 0; i < 7; i++ )
        {
            int day = getUserAccountDayFromIndex( i );
            int[] times = m_customAccess[ i ];
            if ( m_account.getAccessStartTime1( day ) != times[ 0 ] ||
                 m_account.getAccessEndTime1( day ) != times[ 1 ] ||
                 m_account.getAccessStartTime2( day ) != times[ 2 ] ||
                 m_account.getAccessEndTime2( day ) != times[ 3 ] )
                m_bModified = true;
            m_account.setAccessTimes( day, times[ 0 ], times[ 1 ], times[ 2 ], times[ 3 ] );
        }
    }

    private int getIndexFromUserAccountDay( int day )
    {
        // Reverse lookup of m_daymap; with the identity map, day d returns index d, and a day
        // outside 0 to 6 throws.
        for ( int i = 0; i < 7; i++ )
            if ( m_daymap[ i ] == day )
                return i;

        throw new RuntimeException( "invalid day: " + day );
    }

    private int getUserAccountDayFromIndex( int i )
    {
        return m_daymap[ i ];
    }

    private int getAccessStartTime1( int day )
    {
        // These getters take an account day, not a list index: day 3 goes through index 3 to
        // m_customAccess[3][0].
        return m_customAccess[ getIndexFromUserAccountDay( day ) ][ 0 ];
    }

    private int getAccessEndTime1( int day )
    {
        return m_customAccess[ getIndexFromUserAccountDay( day ) ][ 1 ];
    }

    private int getAccessStartTime2( int day )
    {
        return m_customAccess[ getIndexFromUserAccountDay( day ) ][ 2 ];
    }

    private int getAccessEndTime2( int day )
    {
        return m_customAccess[ getIndexFromUserAccountDay( day ) ][ 3 ];
    }

    private void setAccessTimes( int day, int start1, int end1, int start2, int end2 )
    {
        // Arguments land in slots 0 to 3 in parameter order, matching the getters' columns.
        int index = getIndexFromUserAccountDay( day );
        m_customAccess[ index ][ 0 ] = start1;
        m_customAccess[ index ][ 1 ] = end1;
        m_customAccess[ index ][ 2 ] = start2;
        m_customAccess[ index ][ 3 ] = end2;
    }

    private int getPolicyTimeZoneShift()
    {
        // The shift held here is set from the toggle only in validFieldValues; until then it is
        // the value read in initAccessInfo.
        return m_timeZoneShift;
    }

    private void setPolicyTimeZoneShift( int timeZoneShift )
    {
        m_timeZoneShift = timeZoneShift;
    }

    private int getAccessPolicy()
    {
        return m_accessPolicy;
    }

    private void setAccessPolicy( int accessPolicy )
    {
        // Only the local copy changes; the account is updated in transferAccessPolicyData.
        m_accessPolicy = accessPolicy;
    }

    /**
     * validFieldValues.  All properties are now set and valid for user account update.
     */
    public boolean validFieldValues()
    {
        Object wrongField = null;

        // Checks run in a fixed order and stop at the first failure, which selects the relevant
        // tab, focuses the field, shows an error and returns false; nothing is copied to the
        // account until all pass.
        String errorMessage = m_timeZoneField.getErrorMessage();
        if ( errorMessage != null )
        {
            m_tabs.setSelectedIndex( 2 );
            m_timeZoneField.selectForEdit();
            UI.error( this, errorMessage, "Error" );
            return false;
        }
        // The toggle's value becomes the stored shift only here, after its error check, so a
        // direct call to transferUserAccountData uses whatever shift was last read here or at
        // initialisation.
        m_timeZoneShift = m_timeZoneField.getNumericValue();

        // Both empty and whitespace-only names are rejected.
        if ( m_nameField.getText().length() == 0 || m_nameField.getText().trim().length() == 0 )
        {
            m_tabs.setSelectedIndex( 0 );
            m_nameField.selectAll();
            m_nameField.grabFocus();
            UI.error( this, "The user's full name cannot be blank.", "Error" );
            return false;
        }
        if ( m_logonName.getText().length() == 0 || m_logonName.getText().trim().length() == 0 )
        {
            m_tabs.setSelectedIndex( 1 );
            m_logonName.selectAll();
            m_logonName.grabFocus();
            UI.error( this, "The user name cannot be blank.", "Error" );
            return false;
        }
        // Length is counted in characters of the password field.
        int passwordLength = m_passwordField.getPassword().length;
        // A new account must always meet the minimum; an existing one is checked only when a new
        // password is being set. For example, with a minimum of 6, an existing account with both
        // fields empty and the blank box unticked skips this check and keeps its password.
        if ( m_account.isNew() )
        {
            if ( m_minPasswordLength != 0 &&
                 passwordLength < m_minPasswordLength )
            {
                clearPasswords();
                showPasswordTab();
                UI.error( this, "Password must be at least " + m_minPasswordLength + " characters long", "Error" );
                return false;
            }
        }
        else if ( setBlank.isSelected() || new String( m_passwordField.getPassword() ).length() > 0 )
        {
            // The blank box can only be ticked by the user when the minimum is 0, so this check
            // does not reject a deliberately blank password.
            if ( m_minPasswordLength != 0 &&
                 passwordLength < m_minPasswordLength )
            {
                clearPasswords();
                showPasswordTab();
                UI.error( this, "Password must be at least " + m_minPasswordLength + " characters long", "Error" );
                return false;
            }
        }
        // 127 is the upper bound also stated on the Logon tab; unlike the other password failures,
        // the fields are not cleared here.
        if ( passwordLength > 127 )
        {
            showPasswordTab();
            UI.error( this, "Password cannot be longer than 127 characters", "Error" );
            return false;
        }
        // Confirmation is checked last, after both length limits.
        if ( !isPasswordConfirmed() )
        {
            UI.error( this, "The passwords you typed do not match. Type the new password in both fields", "Error" );
            clearPasswords();
            showPasswordTab();
            return false;
        }

        // Copying happens before update, so if update throws, the account object already holds the
        // edited values while false is returned.
        transferUserAccountData();

        try
        {
            m_account.update();
        }
        catch ( Exception t )
        {
            UI.error( this, t.toString(), "Error" );
            return false;
        }
        return true;
    }

    // Properties
    private UserAccount m_account;
    /**
     * 0 means no minimum, which also enables the blank-password checkbox.
     */
    private int m_minPasswordLength;
    private JTabbedPane m_tabs;
    private StTextField m_nameField;
    private StTextField m_emailField;
    private StTextField m_phoneField;
    private StTextField m_voiceField;
    private StTextField m_pagerField;
    private StTextField m_faxField;
    private JTextArea m_addressField;
    private StTextField m_logonName;
    private StPasswordField m_passwordField;
    private StPasswordField m_confirmField;
    private NumberToggle m_timeZoneField;

    // Access policy
    private int m_accessPolicy;
    private int m_timeZoneShift;
    /**
     * Seven rows in list-index order, four times per day.
     */
    private int[][] m_customAccess;

    // Membership
    private GroupMembershipModel m_groupModel;
    private JList dayOfWeekList;
    private JCheckBox noAccessOnDay;
    private JCheckBox setBlank;
    private TimeChooser start1;
    private TimeChooser start2;
    private TimeChooser end1;
    private TimeChooser end2;
    /**
     * Maps list index to account day; filled as the identity in initAccessInfo.
     */
    private int[] m_daymap;
    private boolean m_bModified = false;

    /**
     * Held as fields because both the radio listener and daySelectionChanged switch them on and
     * off.
     */
    final JLabel from1Lbl = new JLabel( "From:" );
    final JLabel from2Lbl = new JLabel( "From:" );
    final JLabel to1Lbl = new JLabel( "To:" );
    final JLabel to2Lbl = new JLabel( "To:" );

    // *************************************************************************
    //
    //                              Implementation
    //
    //  Layout components of the general panel.  Allows for columnar resizing.
    // *************************************************************************
    private static class TabPanel extends JPanel
    {
        public TabPanel()
        {
            super();
        }

        public void paint( Graphics g )
        {
            super.paint( g );
            // Focus is requested on every paint, not only the first, while an initial component is
            // set.
            if ( m_initFocusComponent != null )
                m_initFocusComponent.requestFocus();
        }
        public void setInitFocusComponent( Component initFocusComponent )
        {
            m_initFocusComponent = initFocusComponent;
        }

        private Component m_initFocusComponent = null;
    }

    private static Component generalLayout( Component name,
                                            Component email,
                                            Component phone,
                                            Component voice,
                                            Component pager,
                                            Component fax,
                                            Component address )
    {
        // One constraints object is shared by every row and mutated in place, so each placement
        // must set gridwidth itself.
        TabPanel panel = new TabPanel();
        GridBagLayout g = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        panel.setLayout( g );
        c.fill = GridBagConstraints.HORIZONTAL;
        addRow( "Full name:", name, g, c, panel );
        addRow( "E-mail:", email, g, c, panel );
        addRow( "Phone:", phone, g, c, panel );
        addRow( "Voice mail:", voice, g, c, panel );
        addRow( "Pager:", pager, g, c, panel );
        addRow( "Fax:", fax, g, c, panel );
        JLabel lab = new JLabel( "Address:" );
        c.gridwidth = 1;
        c.weightx = 0.0;
        g.setConstraints( lab, c );
        panel.add( lab );
        c.gridwidth = GridBagConstraints.REMAINDER;
        // The address area ends its row and spans five grid rows in height.
        c.gridheight = 5;
        g.setConstraints( address, c );
        panel.add( address );
        panel.setInitFocusComponent( name );
        return panel;
    }

    private static void addRow( String text, Component component,
                                GridBagLayout g, GridBagConstraints c, JPanel panel )
    {
        Container label = UI.vert( new JLabel( text ), "8" );
        Container value = UI.vert( component, "8" );
        // gridwidth is reset to 1 because the previous value placed left it at REMAINDER; the
        // label then starts a new row and the value fills the rest of it.
        c.gridwidth = 1;
        c.weightx = 0.0;
        g.setConstraints( label, c );
        panel.add( label );
        c.gridwidth = GridBagConstraints.REMAINDER;
        g.setConstraints( value, c );
        panel.add( value );
    }

    private boolean isBlankAllowed()
    {
        // Blank passwords are allowed only when no minimum length is configured.
        return ( m_minPasswordLength == 0 );
    }
}
