/*
 * A Swing panel for viewing and editing one change request's properties. The constructor and load
 * both run buildEditPanel and buildDetailsPanel, which create the widgets and record each
 * property's loaded value in an original field; they then size the combo boxes and labels alike.
 * When a status is picked, itemStateChanged rewrites the addressed-by name, the addressed-in build
 * and the responsibility to fit that status. applyChanges then compares every widget with its
 * recorded original and, when asked to commit, writes each differing value back with put.
 * propertyEnums, propertyNames, changeRequest and lbls must be set before the builders run,
 * because the builders read them.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.ChangeRequest;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.PropertyEnums;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.User;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.BuildLabelChoices;
import com.caltalix.starteam.gui.EnumValueModel;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.NamedItemModel;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.EditField;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.LimitedTextArea;
import com.caltalix.util.OLEDate;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

/**
 * Registers itself as the item listener of the status combo, so each status selection runs
 * itemStateChanged. Every widget and original field is replaced on each build, so references held
 * from an earlier load go stale.
 */
public class ChangeRequestPanel extends JPanel implements ItemListener {

    /**
    CONSTRUCTOR
    */
    public ChangeRequestPanel(ChangeRequest cr, PropertyNames names, PropertyEnums enums, com.caltalix.starteam.Label[] labels) {
        
        // Kept for every later build: load takes no labels, so both build choosers are always
        // filled from the array given here.
        this.lbls = labels;
        changeRequest = cr;
        // Must be assigned before buildEditPanel, because allowedStatuses reads propertyEnums and
        // the synopsis area reads changeRequest and propertyNames.
        propertyEnums = enums;
        propertyNames = names;

        setLayout(new BorderLayout());
        JPanel editPanel    = buildEditPanel(cr, names);
        JPanel details  = buildDetailsPanel(cr, names);
        
        // Runs only after both builders, because it reads fields that each builder assigns.
        // enteredByLabel and addressedByLabel, for example, exist only once buildDetailsPanel has
        // run.
        GuiUtils.matchSizes(new JComponent[] {
            statusChooser.getComboBox(),
            priorityChooser.getComboBox(),
            severityChooser.getComboBox(),
            platformChooser.getComboBox(),
            typeChooser.getComboBox(),
            lastBuildChooser.getComboBox(),
            addressedInChooser.getComboBox(),
            responsibilityChooser.getComboBox(),
            enteredByLabel,
            addressedByLabel            
        });
        // Puts the caret at the start, so the scroll pane shows the first lines of a long
        // synopsis.
        synopsisArea.setCaretPosition(0);
        add(editPanel,  java.awt.BorderLayout.CENTER);
        add(details,    java.awt.BorderLayout.EAST);
    }
    
    /**
     * Builds the status, priority, severity and platform choosers, the three text fields and the
     * synopsis area. As each one is built, the loaded value is stored in its original field, which
     * applyChanges later uses as the baseline.
     */
    public JPanel buildEditPanel(ChangeRequest cr, PropertyNames names) {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        

        // finished initialization of status chooser...

        Property statusProperty = cr.getType().propertyForName(names.CR_STATUS);
        int statusVal = cr.getInt(names.CR_STATUS);
        // Also read by itemStateChanged to decide how responsibility is restored when the request
        // is reopened.
        originalStatus = statusVal;
        statusChooser = new EnumValueModel(statusProperty, statusVal);
        // Restricts the choices to moves allowed from the loaded status. For example, a request
        // loaded as FIXED can only be set to OPEN, FIXED or VERIFIED_FIXED.
        int[]  allowedStatus = allowedStatuses(statusVal);
        statusChooser.setCodes(allowedStatus);
        // Only the status combo drives the other widgets; changes to priority, severity or
        // platform trigger nothing.
        statusChooser.getComboBox().addItemListener(this);

        JLabel statusLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CR_SYNOPSIS_STATUS_LABEL_ACTION));
        statusLabel.setLabelFor(statusChooser.getComboBox());

        Container statusContainer = new JPanel();
        statusContainer.setLayout(new BorderLayout());
        statusContainer.add(statusLabel,  java.awt.BorderLayout.NORTH);
        statusContainer.add(statusChooser,  java.awt.BorderLayout.CENTER);

        // finished initialization of priority chooser...

        Property priorityProperty = cr.getType().propertyForName(names.CR_PRIORITY);
        int priorityVal = cr.getInt(names.CR_PRIORITY);
        originalPriority = priorityVal;
        priorityChooser = new EnumValueModel(priorityProperty, priorityVal);

        JLabel priorityLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CR_SYNOPSIS_PRIORITY_LABEL_ACTION));
        priorityLabel.setLabelFor(priorityChooser.getComboBox());

        Container priorityContainer = new JPanel();
        priorityContainer.setLayout(new BorderLayout());
        priorityContainer.add(priorityLabel,  java.awt.BorderLayout.NORTH);
        priorityContainer.add(priorityChooser,  java.awt.BorderLayout.CENTER);

        // finished initialization of severity chooser...

        Property severityProperty = cr.getType().propertyForName(names.CR_SEVERITY);
        int severityVal = cr.getInt(names.CR_SEVERITY);
        originalSeverity = severityVal;
        severityChooser = new EnumValueModel(severityProperty, severityVal);

        JLabel severityLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CR_SYNOPSIS_SEVERITY_LABEL_ACTION));
        severityLabel.setLabelFor(severityChooser.getComboBox());

        Container severityContainer = new JPanel();
        severityContainer.setLayout(new BorderLayout());
        severityContainer.add(severityLabel,  java.awt.BorderLayout.NORTH);
        severityContainer.add(severityChooser,  java.awt.BorderLayout.CENTER);

        // finished initialization of platform chooser...

        Property platformProperty = cr.getType().propertyForName(names.CR_PLATFORM);
        int platformVal = cr.getInt(names.CR_PLATFORM);
        originalPlatform = platformVal;
        platformChooser = new EnumValueModel(platformProperty, platformVal);

        JLabel platformLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CR_SYNOPSIS_PLATFORM_LABEL_ACTION));
        platformLabel.setLabelFor(platformChooser.getComboBox());

        Container platformContainer = new JPanel();
        platformContainer.setLayout(new BorderLayout());
        platformContainer.add(platformLabel,  java.awt.BorderLayout.NORTH);
        platformContainer.add(platformChooser,  java.awt.BorderLayout.CENTER);

        // finished initialization of external reference field...

        originalExternalReference = cr.get(names.CR_EXTERNAL_REFERENCE);
        // The original is kept as a raw Object; applyChanges treats a null original as an empty
        // string.
        externalReferenceField = new EditField((String) originalExternalReference);
        externalReferenceField.setFont(this.getFont());

        JLabel externalReferenceLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CR_SYNOPSIS_EXTERNAL_REFERENCE_LABEL_ACTION));
        externalReferenceLabel.setLabelFor(externalReferenceField);

        Container externalReferenceContainer = new JPanel();
        externalReferenceContainer.setLayout(new BorderLayout());
        externalReferenceContainer.add(externalReferenceLabel,  java.awt.BorderLayout.NORTH);
        externalReferenceContainer.add(externalReferenceField,  java.awt.BorderLayout.CENTER);

        // finished initialization of component field...

        originalComponent = cr.get(names.CR_COMPONENT);
        componentField = new EditField((String) originalComponent);
        componentField.setFont(this.getFont());

        JLabel componentLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CR_SYNOPSIS_COMPONENT_LABEL_ACTION));
        componentLabel.setLabelFor(componentField);

        Container componentContainer = new JPanel();
        componentContainer.setLayout(new BorderLayout());
        componentContainer.add(componentLabel,  java.awt.BorderLayout.NORTH);
        componentContainer.add(componentField,  java.awt.BorderLayout.CENTER);

        // finished initialization of category field...

        originalCategory = cr.get(names.CR_CATEGORY);
        categoryField = new EditField((String) originalCategory);
        categoryField.setFont(this.getFont());

        JLabel categoryLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CR_SYNOPSIS_CATEGORY_LABEL_ACTION));
        categoryLabel.setLabelFor(categoryField);

        Container categoryContainer = new JPanel();
        categoryContainer.setLayout(new BorderLayout());
        categoryContainer.add(categoryLabel,  java.awt.BorderLayout.NORTH);
        categoryContainer.add(categoryField,  java.awt.BorderLayout.CENTER);

        // finished initialization of synopsis area...

        originalSynopsis = cr.get(names.CR_SYNOPSIS);
        synopsisArea =
        	new LimitedTextArea((String) originalSynopsis, changeRequest.getType().propertyForName(propertyNames.CR_SYNOPSIS).getMaxLength()) {
        		public boolean isManagingFocus() {
        			return false;
        		}
        	};
        
        synopsisArea.setFont(this.getFont());
        synopsisArea.setLineWrap(true);
        synopsisArea.setWrapStyleWord(true);

        JComponent scrolledArea = new JScrollPane(synopsisArea);
        Dimension d = scrolledArea.getPreferredSize();
        // A tiny preferred height keeps the scroll pane from claiming space. It sits in the CENTER
        // of the panel, so it takes whatever height is left below the column of fields.
        d.height = 10;
        scrolledArea.setPreferredSize(d);
        scrolledArea.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        JLabel synopsisLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CR_SYNOPSIS_SYNOPSIS_LABEL_ACTION));
        synopsisLabel.setLabelFor(synopsisArea);

        Container synopsisContainer = new JPanel();
        synopsisContainer.setLayout(new BorderLayout());
        synopsisContainer.add(synopsisLabel,  java.awt.BorderLayout.NORTH);
        synopsisContainer.add(scrolledArea,  java.awt.BorderLayout.CENTER);

        // place components just created in their containers...

        Container topRow = Box.createHorizontalBox();
        topRow.add(statusContainer);
        topRow.add(Box.createHorizontalStrut(6));
        topRow.add(priorityContainer);

        Container secondRow = Box.createHorizontalBox();
        secondRow.add(severityContainer);
        secondRow.add(Box.createHorizontalStrut(6));
        secondRow.add(platformContainer);

        Container col = Box.createVerticalBox();
        col.add(topRow);
        col.add(Box.createVerticalStrut(6));
        col.add(secondRow);
        col.add(Box.createVerticalStrut(6));
        col.add(externalReferenceContainer);
        col.add(Box.createVerticalStrut(6));
        col.add(componentContainer);
        col.add(Box.createVerticalStrut(6));
        col.add(categoryContainer);
        col.add(Box.createVerticalStrut(6));

        // The column keeps its preferred height in NORTH, and the synopsis stretches in CENTER.
        panel.add(col, BorderLayout.NORTH);
        panel.add(synopsisContainer, BorderLayout.CENTER);
        
        return panel;
    }

    /**
     * Builds the right-hand column: type, last build tested, addressed in and by, responsibility
     * with modification time, and entered by and on. It records the original codes and the
     * entered-by and addressed-by user ids that itemStateChanged uses.
     */
    public JPanel buildDetailsPanel(ChangeRequest cr, PropertyNames names) {

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        // create type chooser...

        Property typeProperty = cr.getType().propertyForName(names.CR_TYPE);
        int typeVal = cr.getInt(names.CR_TYPE);
        originalType = typeVal;
        typeChooser = new EnumValueModel(typeProperty, typeVal);

        JLabel typeLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CR_SYNOPSIS_TYPE_LABEL_ACTION));
        typeLabel.setLabelFor(typeChooser.getComboBox());

        Container typeContainer = new JPanel();
        typeContainer.setLayout(new BorderLayout());
        typeContainer.add(typeLabel,  java.awt.BorderLayout.NORTH);
        typeContainer.add(typeChooser,  java.awt.BorderLayout.CENTER);

        Container typeRow = Box.createHorizontalBox();
        // Glue on both sides centers the type chooser in its row.
        typeRow.add(Box.createHorizontalGlue());
        typeRow.add(typeContainer);
        typeRow.add(Box.createHorizontalGlue());
        
        // create last build chooser...
        int lBuildVal = cr.getInt(names.CR_LAST_BUILD_TESTED);
        originalLastBuild = lBuildVal;
        // Built from the same label array as the addressed-in chooser.
        lastBuildChooser = new BuildLabelChoices(cr.getServer(), lbls, lBuildVal, false);
        
        JPanel lastBuildPanel = new JPanel();
        lastBuildPanel.setLayout(new BorderLayout());
        lastBuildPanel.add(lastBuildChooser, BorderLayout.CENTER);

        lastBuildPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), Res.getString(ResIDs.LAST_BUILD_TESTED_TITLE_BORDER)
            ),
            BorderFactory.createEmptyBorder(6, 6, 6, 6)
        ));

        // create addressed in chooser...
        
        int aInVal = cr.getInt(names.CR_ADDRESSED_IN);
        addressedInChooser = new BuildLabelChoices(cr.getServer(), lbls, aInVal, true);
        // Greys out the addressed-in chooser whenever its code is -1 and enables it for any other
        // code. The same happens when itemStateChanged sets the code, if that changes the combo
        // selection.
        addressedInChooser.getComboBox().addItemListener(
        		new ItemListener() {
        			public void itemStateChanged(ItemEvent e) {
        				if (addressedInChooser.getSelectedCode() == -1) {
        					addressedInChooser.setEnabled(false);
        				}
        				else {
        					addressedInChooser.setEnabled(true);
        				}
        			}
        		});
        
        // disable the addressedInChooser if it's code is -1
        if (addressedInChooser.getSelectedCode() == -1) {
        	// Sets the starting state, since the listener above reacts only to later selections.
        	addressedInChooser.setEnabled(false);
        }
        
        originalAddressedIn = aInVal;
        
        JPanel addressedInPanel = new JPanel();
        addressedInPanel.setLayout(new BorderLayout());

        // display current addressed by info
        Server server = cr.getServer();
        
        // This local caption shadows the addressedByLabel field. The field, assigned below with
        // this., holds the user's name and is the one itemStateChanged rewrites.
        JLabel addressedByLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CR_SYNOPSIS_ADDRESSED_BY_LABEL_ACTION));

        addressedById = cr.getInt(names.CR_ADDRESSED_BY);
        // The user id is looked up on the server. With no user found, the label shows BLANK, a
        // single space, so it keeps a line of text height.
        User usr = server.getUser(addressedById);
        if (usr != null)
            this.addressedByLabel = new JLabel(usr.getName());
        else
            this.addressedByLabel = new JLabel(BLANK);
        // A fixed 150-pixel width, so the name label does not resize with the name.
        this.addressedByLabel.setPreferredSize(new Dimension(150, this.addressedByLabel.getPreferredSize().height));

        Container addressedByCont = Box.createHorizontalBox();
        addressedByCont.add(addressedByLabel);
        addressedByCont.add(Box.createHorizontalStrut(6));
        addressedByCont.add(this.addressedByLabel);
        addressedByCont.add(Box.createHorizontalGlue());
        
        Container addressedInCol = Box.createVerticalBox();
        addressedInCol.add(addressedInChooser);
        addressedInCol.add(Box.createVerticalStrut(6));
        addressedInCol.add(addressedByCont);
        
        addressedInPanel.add(addressedInCol, BorderLayout.CENTER);
        addressedInPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), Res.getString(ResIDs.ADDRESSED_IN_BUILD_TITLE_BORDER)
            ),
            BorderFactory.createEmptyBorder(6, 6, 6, 6)
        ));
        
        // create responsibility chooser...

        int respVal = cr.getInt(names.CR_RESPONSIBILITY);
        originalResponsibility = respVal;
        // The responsibility chooser lists named items from the server, starting on the loaded
        // code.
        responsibilityChooser = new NamedItemModel(cr.getServer(), respVal);
        
        JPanel responsibilityPanel = new JPanel();
        responsibilityPanel.setLayout(new BorderLayout());
        
        // display last modified time info
        
        Object modifiedTime = cr.get(names.MODIFIED_TIME);

        JLabel modifiedTimeTitle = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CR_SYNOPSIS_MODIFIED_TIME_LABEL_ACTION));
        
        // Only an OLEDate value is passed for formatting; any other value is passed as null.
        this.modifiedTimeLabel = new JLabel(PropertyDisplayUtils.getDateTimeString(modifiedTime instanceof OLEDate ? (OLEDate) modifiedTime : null));

        Container modifiedTimeCont = Box.createHorizontalBox();
        modifiedTimeCont.add(modifiedTimeTitle);
        modifiedTimeCont.add(Box.createHorizontalStrut(6));
        modifiedTimeCont.add(this.modifiedTimeLabel);        
        modifiedTimeCont.add(Box.createHorizontalGlue());

        Container responsibilityCol = Box.createVerticalBox();
        responsibilityCol.add(responsibilityChooser);
        responsibilityCol.add(Box.createVerticalStrut(6));
        responsibilityCol.add(modifiedTimeCont);
        
        responsibilityPanel.add(responsibilityCol, BorderLayout.CENTER);
        responsibilityPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), Res.getString(ResIDs.RESPONSIBILITY_TITLE_BORDER)
            ),
            BorderFactory.createEmptyBorder(6, 6, 6, 6)
        ));

        // display current entered by and entered on info...

        enteredById = cr.getInt(this.propertyNames.CR_ENTERED_BY);
        // Reuses the variable from the addressed-by lookup.
        usr = server.getUser(enteredById);
        if (usr != null)
            enteredByLabel = new JLabel(usr.getName());
        else {
            // With no entered-by user and no last build tested (-1), the second entry of the
            // last-build combo is preselected, when there is one. For example, with
            // originalLastBuild -1 and three items, index 1 is chosen. If that entry's code
            // differs from -1, applyChanges then reports a change.
            enteredByLabel = new JLabel(BLANK);
            if (originalLastBuild == -1) {
                if (lastBuildChooser.getComboBox().getItemCount() > 1) {
                    lastBuildChooser.selectIndex(1);
                }
            }
        }
        enteredByLabel.setPreferredSize(new Dimension(150, enteredByLabel.getPreferredSize().height));

        JPanel enteredByPanel = new JPanel();
        enteredByPanel.setLayout(new BorderLayout());

        Object enteredOn = cr.get(this.propertyNames.CR_ENTERED_ON);

        // This local caption shadows the enteredOnLabel field, which holds the formatted date.
        JLabel enteredOnLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CR_SYNOPSIS_ENTERED_ON_LABEL_ACTION));
        
        this.enteredOnLabel = new JLabel(PropertyDisplayUtils.getDateTimeString(enteredOn instanceof OLEDate ? (OLEDate) enteredOn : null));

        Container enteredOnCont = Box.createHorizontalBox();
        enteredOnCont.add(enteredOnLabel);
        enteredOnCont.add(Box.createHorizontalStrut(6));
        enteredOnCont.add(this.enteredOnLabel);        
        enteredOnCont.add(Box.createHorizontalGlue());

        Container enteredByCol = Box.createVerticalBox();
        enteredByCol.add(UI.left(enteredByLabel));
        enteredByCol.add(Box.createVerticalStrut(6));
        enteredByCol.add(enteredOnCont); 
        
        enteredByPanel.add(enteredByCol, BorderLayout.CENTER);
        enteredByPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), Res.getString(ResIDs.ENTERED_BY_TITLE_BORDER)
            ),
            BorderFactory.createEmptyBorder(6, 6, 6, 6)
        ));

        
        // add components to the panel...

        Container summaryCol = Box.createVerticalBox();
        // Vertical glue between the five sections spreads any extra height evenly.
        summaryCol.add(typeRow);
        summaryCol.add(Box.createVerticalGlue());
        summaryCol.add(lastBuildPanel);
        summaryCol.add(Box.createVerticalGlue());
        summaryCol.add(addressedInPanel);
        summaryCol.add(Box.createVerticalGlue());
        summaryCol.add(responsibilityPanel);
        summaryCol.add(Box.createVerticalGlue());
        summaryCol.add(enteredByPanel);

        panel.add(summaryCol,  java.awt.BorderLayout.NORTH);
        // The 12-pixel left inset separates this column from the edit panel placed in CENTER.
        panel.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));
        return panel;
    }

    /**
     * Rebuilds the whole panel for another request. It clears the old components first, replaces
     * every widget and original, and keeps the label array given to the constructor.
     */
    public void load (ChangeRequest cr, PropertyNames names, PropertyEnums enums) {
        this.removeAll();
        changeRequest = cr;
        propertyEnums = enums;
        propertyNames = names;
        // Resetting the cache makes the next status change look up the session user's name again.
        currentUserName = null;

        setLayout(new BorderLayout());
        JPanel editPanel    = buildEditPanel(cr, names);
        JPanel details  = buildDetailsPanel(cr, names);
        
        GuiUtils.matchSizes(new JComponent[] {
            statusChooser.getComboBox(),
            priorityChooser.getComboBox(),
            severityChooser.getComboBox(),
            platformChooser.getComboBox(),
            typeChooser.getComboBox(),
            lastBuildChooser.getComboBox(),
            addressedInChooser.getComboBox(),
            responsibilityChooser.getComboBox(),
            enteredByLabel,
            addressedByLabel
        });
        synopsisArea.setCaretPosition(0);
        add(editPanel,  java.awt.BorderLayout.CENTER);
        add(details,    java.awt.BorderLayout.EAST);
    }

    /**
     * Maps the loaded status to the codes the status combo offers. NEW and OPEN/IN_PROGRESS each
     * get eight work states. A resolved status gets OPEN, itself and its verified form, and a
     * verified status gets OPEN, itself and its closed form. A closed status gets OPEN and itself.
     * For example, DEFERRED yields {OPEN, DEFERRED, VERIFIED_DEFERRED}.
     */
    private int[] allowedStatuses(int status) {
        // Stays empty when the status matches none of the groups below.
        int[] StatusArr = new int[0];

        // if the status is new then return the following...

        if (status == propertyEnums.CR_STATUS_NEW) {
            // A NEW request may stay NEW but cannot jump straight to IN_PROGRESS.
            StatusArr = new int[8];
            StatusArr[0] = propertyEnums.CR_STATUS_NEW;
            StatusArr[1] = propertyEnums.CR_STATUS_OPEN;
            StatusArr[2] = propertyEnums.CR_STATUS_CANNOT_REPRODUCE;
            StatusArr[3] = propertyEnums.CR_STATUS_AS_DESIGNED;
            StatusArr[4] = propertyEnums.CR_STATUS_FIXED;
            StatusArr[5] = propertyEnums.CR_STATUS_DOCUMENTED;
            StatusArr[6] = propertyEnums.CR_STATUS_IS_DUPLICATE;
            StatusArr[7] = propertyEnums.CR_STATUS_DEFERRED;

        // if the status is open return the following...

        } else if (status == propertyEnums.CR_STATUS_OPEN || status == propertyEnums.CR_STATUS_IN_PROGRESS) {
            // OPEN and IN_PROGRESS share one list, which contains both.
            StatusArr = new int[8];
            StatusArr[0] = propertyEnums.CR_STATUS_OPEN;
            StatusArr[1] = propertyEnums.CR_STATUS_IN_PROGRESS;
            StatusArr[2] = propertyEnums.CR_STATUS_CANNOT_REPRODUCE;
            StatusArr[3] = propertyEnums.CR_STATUS_AS_DESIGNED;
            StatusArr[4] = propertyEnums.CR_STATUS_FIXED;
            StatusArr[5] = propertyEnums.CR_STATUS_DOCUMENTED;
            StatusArr[6] = propertyEnums.CR_STATUS_IS_DUPLICATE;
            StatusArr[7] = propertyEnums.CR_STATUS_DEFERRED;

        // if current status is cannot reproduce, as designed, fixed, 
        // documented, is duplicate, or deferred return the following...
        
        } else if  (status == propertyEnums.CR_STATUS_CANNOT_REPRODUCE || // we already made sure that the verified stats are not part of this
                    status == propertyEnums.CR_STATUS_AS_DESIGNED ||
                    status == propertyEnums.CR_STATUS_FIXED ||
                    status == propertyEnums.CR_STATUS_DOCUMENTED ||
                    status == propertyEnums.CR_STATUS_IS_DUPLICATE ||
                    status == propertyEnums.CR_STATUS_DEFERRED) {
            StatusArr = new int[3];
            StatusArr[0] = propertyEnums.CR_STATUS_OPEN;
            StatusArr[1] = status;
            StatusArr[2] = verifiedStatusFor(status); // get the status in the verified group aligned with status

        // if current status is verified cannot reproduce, verified as designed,
        // verified fixed, verified documented, verified is duplicate, or 
        // verified deferred return the following...
        
        } else if  (status == propertyEnums.CR_STATUS_VERIFIED_CANNOT_REPRODUCE ||
                    status == propertyEnums.CR_STATUS_VERIFIED_AS_DESIGNED ||
                    status == propertyEnums.CR_STATUS_VERIFIED_FIXED ||
                    status == propertyEnums.CR_STATUS_VERIFIED_DOCUMENTED ||
                    status == propertyEnums.CR_STATUS_VERIFIED_IS_DUPLICATE ||
                    status == propertyEnums.CR_STATUS_VERIFIED_DEFERRED) {
            StatusArr = new int[3];
            StatusArr[0] = propertyEnums.CR_STATUS_OPEN;
            StatusArr[1] = status;
            StatusArr[2] = closedStatusFor(status); // get the status in the closed group aligned with status

        // if current status is closed issue cannot reproduce, closed issue as 
        // designed, closed issue fixed, closed issue documented, closed issue
        // is duplicate, or closed issue delayed return the following...
        
        } else if  (status == propertyEnums.CR_STATUS_CLOSED_CANNOT_REPRODUCE ||
                    status == propertyEnums.CR_STATUS_CLOSED_AS_DESIGNED ||
                    status == propertyEnums.CR_STATUS_CLOSED_FIXED ||
                    status == propertyEnums.CR_STATUS_CLOSED_DOCUMENTED ||
                    status == propertyEnums.CR_STATUS_CLOSED_IS_DUPLICATE ||
                    status == propertyEnums.CR_STATUS_CLOSED_DEFERRED) {
            StatusArr = new int[2];
            StatusArr[0] = propertyEnums.CR_STATUS_OPEN;
            StatusArr[1] = status;
        }

        return StatusArr;
     }

     /**
      * Pairs each resolved status with its verified counterpart. It is called only from the
      * resolved branch of allowedStatuses, where every input matches a case; any other input is
      * returned unchanged.
      */
     private int verifiedStatusFor(int status) {
        if (status == propertyEnums.CR_STATUS_CANNOT_REPRODUCE)
            return propertyEnums.CR_STATUS_VERIFIED_CANNOT_REPRODUCE;
        else if (status == propertyEnums.CR_STATUS_AS_DESIGNED)
            return propertyEnums.CR_STATUS_VERIFIED_AS_DESIGNED;
        else if (status == propertyEnums.CR_STATUS_FIXED)
            return propertyEnums.CR_STATUS_VERIFIED_FIXED;
        else if (status == propertyEnums.CR_STATUS_DOCUMENTED)
            return propertyEnums.CR_STATUS_VERIFIED_DOCUMENTED;
        else if (status == propertyEnums.CR_STATUS_IS_DUPLICATE)
            return propertyEnums.CR_STATUS_VERIFIED_IS_DUPLICATE;
        else if (status == propertyEnums.CR_STATUS_DEFERRED)
            return propertyEnums.CR_STATUS_VERIFIED_DEFERRED;

        return status;
    }

     /**
      * Pairs each verified status with its closed counterpart. It is called only from the verified
      * branch, so the fall-through return is not reached from there.
      */
     private int closedStatusFor(int status) {
        if (status == propertyEnums.CR_STATUS_VERIFIED_CANNOT_REPRODUCE)
            return propertyEnums.CR_STATUS_CLOSED_CANNOT_REPRODUCE;
        else if (status == propertyEnums.CR_STATUS_VERIFIED_AS_DESIGNED)
            return propertyEnums.CR_STATUS_CLOSED_AS_DESIGNED;
        else if (status == propertyEnums.CR_STATUS_VERIFIED_FIXED)
            return propertyEnums.CR_STATUS_CLOSED_FIXED;
        else if (status == propertyEnums.CR_STATUS_VERIFIED_DOCUMENTED)
            return propertyEnums.CR_STATUS_CLOSED_DOCUMENTED;
        else if (status == propertyEnums.CR_STATUS_VERIFIED_IS_DUPLICATE)
            return propertyEnums.CR_STATUS_CLOSED_IS_DUPLICATE;
        else if (status == propertyEnums.CR_STATUS_VERIFIED_DEFERRED)
            return propertyEnums.CR_STATUS_CLOSED_DEFERRED;

        return status;
    }

    /**************************** ItemListener implementation ****************************/

    public void itemStateChanged(ItemEvent evt)
    {
        // JComboBox reports a selection change as two item events, a deselect and a select. Both
        // read the same selected code, so the body runs twice with the same effect.
        int chosenCode = statusChooser.getSelectedCode();

        // Reopening clears addressed-by and sets addressed-in to -1, which disables that chooser.
        // Responsibility is left alone if the original status was NEW or any deferred form. It is
        // restored to the loaded value if the original was OPEN, and otherwise set to whoever
        // addressed the request. For example, reopening a FIXED request addressed by user 42 sets
        // responsibility to 42.
        if      ( chosenCode == propertyEnums.CR_STATUS_OPEN ||
                  chosenCode == propertyEnums.CR_STATUS_NEW)
        {
            addressedByLabel.setText(BLANK);
            addressedInChooser.setSelectedCode(-1);
            if (!(originalStatus == propertyEnums.CR_STATUS_NEW ||
                originalStatus == propertyEnums.CR_STATUS_DEFERRED ||
                originalStatus == propertyEnums.CR_STATUS_VERIFIED_DEFERRED ||
                originalStatus == propertyEnums.CR_STATUS_CLOSED_DEFERRED)) {
                if (originalStatus == propertyEnums.CR_STATUS_OPEN)
                    responsibilityChooser.setSelectedCode(originalResponsibility);
                else
                    responsibilityChooser.setSelectedCode(addressedById);
            }            
        }
        else if (chosenCode == propertyEnums.CR_STATUS_CANNOT_REPRODUCE ||
                chosenCode == propertyEnums.CR_STATUS_AS_DESIGNED ||
                chosenCode == propertyEnums.CR_STATUS_IS_DUPLICATE)
        {
            // Looks up the session user's name once and caches it in currentUserName until the
            // next load; a missing user gives BLANK.
            if (currentUserName == null) {
                Server server = changeRequest.getServer();
                sessionUserId = server.getSession().getUserID();
                User usr = server.getUser(sessionUserId);
                if (usr != null)
                    currentUserName = usr.getName();
                else
                    currentUserName = BLANK;
            }
            addressedByLabel.setText(currentUserName);
            // Hands the request back to the user who entered it.
            responsibilityChooser.setSelectedCode(enteredById);

        }
        else if (chosenCode == propertyEnums.CR_STATUS_FIXED ||
                 chosenCode == propertyEnums.CR_STATUS_DOCUMENTED)
        {
            if (currentUserName == null) {
                Server server = changeRequest.getServer();
                sessionUserId = server.getSession().getUserID();
                User usr = server.getUser(sessionUserId);
                if (usr != null)
                    currentUserName = usr.getName();
                else
                    currentUserName = BLANK;
            }
            addressedByLabel.setText(currentUserName);
            // Code -2 is not -1, so the addressed-in listener enables the chooser again.
            addressedInChooser.setSelectedCode(-2);
            responsibilityChooser.setSelectedCode(enteredById);
        }
        else if (chosenCode == propertyEnums.CR_STATUS_DEFERRED)
        {
            // DEFERRED changes only the responsibility; addressed-by and addressed-in keep their
            // current values.
            responsibilityChooser.setSelectedCode(enteredById);
        }

    }

     /**
      * With commit false it only reports whether anything differs, so it can serve as a dirty
      * check. With commit true it also puts each differing value. Every comparison is against the
      * originals recorded at the last build, so changes made by itemStateChanged count too.
      */
     public boolean applyChanges(boolean commit)
     {
        boolean hasChanged = false;

        if (statusChooser.getSelectedCode() != originalStatus)
        {
            if (commit)
                changeRequest.put(propertyNames.CR_STATUS, new Integer(statusChooser.getSelectedCode()));
            hasChanged = true;
        }

        if (priorityChooser.getSelectedCode() != originalPriority)
        {
            if (commit)
                changeRequest.put(propertyNames.CR_PRIORITY, new Integer(priorityChooser.getSelectedCode()));
            hasChanged = true;
        }

        if (severityChooser.getSelectedCode() != originalSeverity)
        {
            if (commit)
                changeRequest.put(propertyNames.CR_SEVERITY, new Integer(severityChooser.getSelectedCode()));
            hasChanged = true;
        }

        if (platformChooser.getSelectedCode() != originalPlatform)
        {
            if (commit)
                changeRequest.put(propertyNames.CR_PLATFORM, new Integer(platformChooser.getSelectedCode()));
            hasChanged = true;
        }

        if (typeChooser.getSelectedCode() != originalType)
        {
            if (commit)
                changeRequest.put(propertyNames.CR_TYPE, new Integer(typeChooser.getSelectedCode()));
            hasChanged = true;
        }

        if (lastBuildChooser.getSelectedCode() != originalLastBuild)
        {
            if (commit)
                changeRequest.put(propertyNames.CR_LAST_BUILD_TESTED, new Integer(lastBuildChooser.getSelectedCode()));
            hasChanged = true;
        }

        if (addressedInChooser.getSelectedCode() != originalAddressedIn)
        {
            if (commit)
                changeRequest.put(propertyNames.CR_ADDRESSED_IN, new Integer(addressedInChooser.getSelectedCode()));
            hasChanged = true;
        }

        if (responsibilityChooser.getSelectedCode() != originalResponsibility)
        {
            if (commit)
                changeRequest.put(propertyNames.CR_RESPONSIBILITY, new Integer(responsibilityChooser.getSelectedCode()));
            hasChanged = true;
        }

        // A null original counts as an empty string. For example, a null component with an empty
        // field is no change, while a null component with "UI" typed in is put.
        if (!externalReferenceField.getText().equals(originalExternalReference == null ? "" : (String) originalExternalReference))
        {
            if (commit)
                changeRequest.put(propertyNames.CR_EXTERNAL_REFERENCE, externalReferenceField.getText());
            hasChanged = true;
        }

        if (!componentField.getText().equals(originalComponent == null ? "" : (String) originalComponent))
        {
            if (commit)
                changeRequest.put(propertyNames.CR_COMPONENT, componentField.getText());
            hasChanged = true;
        }

        if (!categoryField.getText().equals(originalCategory == null ? "" : (String) originalCategory))
        {
            if (commit)
                changeRequest.put(propertyNames.CR_CATEGORY, categoryField.getText());
            hasChanged = true;
        }

        if (!synopsisArea.getText().equals(originalSynopsis == null ? "" : (String) originalSynopsis))
        {
            if (commit)
                changeRequest.put(propertyNames.CR_SYNOPSIS, synopsisArea.getText());
            hasChanged = true;
        }

        return hasChanged;
    }

    /**
     * Returns false and warns when the synopsis is empty or only whitespace; "   ", for example,
     * fails. It runs separately from applyChanges, so callers must call it themselves.
     */
    public boolean validateSynopsis()
    {
    	if (this.synopsisArea.getText().trim().equals(EMPTY)) {
    	    JOptionPane.showMessageDialog(
                   GuiUtils.getWindowOrSelf(this), 
                   Res.getString(ResIDs.SYNOPSIS_EMPTY_WARNING_MSG), 
                   com.caltalix.starteam.gui.ProductName.getProductName(), 
                   JOptionPane.WARNING_MESSAGE);

		   // Focus returns to the synopsis so the user can type at once.
		   this.synopsisArea.requestFocus();
           return false;
		}
		
		return true;
	}
     /**************************** instance vars ****************************/

     private static final String BLANK = " ";
     /**
      * Compared against the trimmed synopsis in validateSynopsis.
      */
     private static final String EMPTY = "";

     /**
      * Its code list is set by allowedStatuses, and it is the only widget this panel listens to.
      */
     private EnumValueModel statusChooser;
     private EnumValueModel priorityChooser;
     private EnumValueModel severityChooser;
     private EnumValueModel platformChooser;
     private EnumValueModel typeChooser;
     private BuildLabelChoices lastBuildChooser;
     /**
      * Its enabled state follows its code: disabled at -1, enabled otherwise.
      */
     private BuildLabelChoices addressedInChooser;
     private NamedItemModel responsibilityChooser;

     private EditField externalReferenceField; 
     private EditField componentField; 
     private EditField categoryField;
     private JTextArea synopsisArea;

     /**
      * Null means the session user's name has not been looked up since the last load.
      */
     private String currentUserName = null;
     private JLabel enteredByLabel;
     /**
      * Holds the addressed-by user's name, shown in the details column and rewritten by
      * itemStateChanged.
      */
     private JLabel addressedByLabel;
     private JLabel modifiedTimeLabel;
     private JLabel enteredOnLabel;

     /**
      * The originals are the baseline for applyChanges and are reset on each build.
      */
     private int originalStatus;
     private int originalSeverity;
     private int originalPriority;
     private int originalPlatform;
     private int originalType;
     private int originalLastBuild;
     private int originalAddressedIn;
     private int originalResponsibility;
     /**
      * The user id loaded from the addressed-by property; it becomes the responsibility when a
      * request is reopened from a non-OPEN status.
      */
     private int addressedById;
     /**
      * The user id loaded from the entered-by property; it becomes the responsibility when a
      * resolved status is chosen.
      */
     private int enteredById;
     /**
      * Kept as returned by get and possibly null; applyChanges compares null as an empty string.
      */
     private Object originalExternalReference;
     private Object originalComponent;
     private Object originalCategory;
     private Object originalSynopsis;

     private PropertyEnums propertyEnums;
     private PropertyNames propertyNames;
     private ChangeRequest changeRequest;

     /**
      * Written only when itemStateChanged looks up the current user's name.
      */
     private int sessionUserId;

     /**
      * Assigned only in the constructor, and reused by every build.
      */
     private com.caltalix.starteam.Label [] lbls = null;
}
