/*
 * Dialog showing a link's creator, creation time and comment, plus view, folder, type, item and
 * version details for its source (parent endpoint) and target (child endpoint), and letting the
 * user edit the comment and pin or float each side. The pick and float buttons change only the
 * dialog's own state: a floating flag and a picked item for each side. That state drives the
 * version field text and which float buttons are enabled. Version histories are fetched from the
 * link's view the first time a pick button needs them. save compares this state with the link
 * through isModified, and writes back and calls update only when something differs.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Link;
import com.caltalix.starteam.LinkEndpoint;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.gui.HistoryTable;
import com.caltalix.starteam.gui.ItemList;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class LinkPropertiesDialog extends OkCancelDialog{
	/**
	 * Passed as the first title to the superclass constructors; the localized title is set right
	 * after.
	 */
	private final static String EMPTY_TEXT = "";
	/**
	 * Parent endpoint is shown as the source and child endpoint as the target throughout.
	 */
	private Link link;
    private JTextArea commentArea;
	private JTextField sourceField;
	private JTextField targetField;

    private JButton floatSourceButton;
    private JButton floatTargetButton;
    /**
     * True when a side should be floating after save; set in buildUI from the endpoint's pinned
     * state and changed afterwards only by the pick and float actions.
     */
    private boolean sourceFloating= false;
    private boolean targetFloating= false;

    /**
     * Version the user picked for each side; null until a pick succeeds, and kept even if the side
     * is floated later, in which case the floating flag wins.
     */
    private Item sourcePinItem = null;
    private Item targetPinItem = null;

    /**
     * Filled on first use by getSourceHistory and getTargetHistory.
     */
    private Item[] sourceHistory = null;
    private Item[] targetHistory = null;


    public LinkPropertiesDialog(Frame parent, Link link){
        super(parent, EMPTY_TEXT, true);
        this.setTitle(Res.getString(ResIDs.LINK_PROPERTIES_DIALOG_TITLE));
        this.link = link;
        // buildUI reads this.link, so it must come after the assignment above.
        buildUI();
    }

     public LinkPropertiesDialog(Dialog parent, Link link){
        super(parent, EMPTY_TEXT, true);
        this.setTitle(Res.getString(ResIDs.LINK_PROPERTIES_DIALOG_TITLE));
        this.link = link;
        buildUI();
    }

    /**
     * Chooses the constructor matching the invoker's window, which becomes the owner when it is a
     * Frame or a Dialog; when there is no window or it is neither, the Frame constructor is called
     * with a null owner.
     */
    public static LinkPropertiesDialog create(Component invoker, Link link) {
		Frame parentFrame = null;
                Dialog parentDialog = null;
		Window w = GuiUtils.getWindow(invoker);
		if	(w != null) {
    		if (w instanceof Frame) {
    			parentFrame = (Frame) w;
                return new LinkPropertiesDialog(parentFrame, link);
            }
            if (w instanceof Dialog) {
                parentDialog = (Dialog) w;
                return new LinkPropertiesDialog(parentDialog, link);
            }
        }
        return new LinkPropertiesDialog(parentFrame, link);
	}

    /**
     * Returns false without touching the link when isModified finds no difference; otherwise
     * applies floating or pinning to each side, sets the comment, calls update and returns true.
     */
    public boolean save(){
        if (this.isModified()){
            if (sourceFloating){
                this.link.unpinParent();
            }
            else{
                // A side that stays pinned with no picked item is left on the link as it is.
                if(this.sourcePinItem != null)
                    link.pinParent(sourcePinItem);
            }
            if (targetFloating){
                this.link.unpinChild();
            }
            else{
                if (this.targetPinItem != null)
                    link.pinChild(this.targetPinItem);
            }
            link.setComment(this.commentArea.getText());
            // update runs once, after both endpoints and the comment have been applied.
            link.update();
            return true;
        }
        return false;
    }

    /**
     * Floating counts as a change only if the endpoint is pinned now. Pinning counts as a change
     * if the endpoint floats now, or if a picked item differs in object ID or dot notation. For
     * example, an endpoint pinned at 1.2 where the user picks 1.3 of the same object gives true;
     * still pinned with no pick gives false.
     */
    private boolean endpointChanged(boolean newFloatingSetting,
                                    Item newPinningItem,
                                    LinkEndpoint endpoint){
        if(newFloatingSetting){// need to float endpoint
            if(endpoint.isPinned())
                return true; // was pinned originally
        }
        else{// need to pin it
            if(!endpoint.isPinned())
                return true; // was floating originally
            if (newPinningItem != null){
                if(newPinningItem.getObjectID() != endpoint.getObjectID())
                    return true;//pinned to different object
                if (!newPinningItem.getDotNotation().equals(endpoint.getDotNotation()))
                    return true;// pinned to different item version
            }
        }
        return false;
    }

    /**
     * Any single difference is enough, and the checks stop at the first true one.
     */
    private boolean isModified(){
        if (!link.getComment().equals(this.commentArea.getText()))
            return true;
        if (this.endpointChanged(sourceFloating,
                                 this.sourcePinItem,
                                 this.link.getParentEndpoint()))
            return true;
        if (this.endpointChanged(targetFloating,
                                 this.targetPinItem,
                                 this.link.getChildEndpoint()))
            return true;
        return false;
    }

    /**
     * Forces a width of 150 into the preferred, minimum and maximum sizes while keeping each
     * height, so the horizontal Box holding the field neither stretches nor shrinks it.
     */
    private void fixWidth(JComponent comp){
        comp.setPreferredSize(new Dimension(150,
                                             (int)comp.getPreferredSize().getHeight()));
        comp.setMinimumSize(new Dimension(150,
                                             (int)comp.getMinimumSize().getHeight()));
        comp.setMaximumSize(new Dimension(150,
                                             (int)comp.getMaximumSize().getHeight()));

    }

    /**
     * Value label with a preferred and maximum width of 350 at its own height; the minimum size is
     * left unchanged.
     */
    private JLabel createLabel(String text){
        JLabel result = new JLabel(text);
        result.setPreferredSize(new Dimension(350,
                                             (int)result.getPreferredSize().getHeight()));
        result.setMaximumSize(new Dimension(350,
                                             (int)result.getMaximumSize().getHeight()));
        return result;
    }

    private void buildUI(){
        // get the floating data
        this.sourceFloating = !this.link.getParentEndpoint().isPinned();
        this.targetFloating = !this.link.getChildEndpoint().isPinned();

        // create the basic components
        this.commentArea = new JTextArea(this.link.getComment(),3, 30);
        // getSourceText and getTargetText read the floating flags set above, so this order
        // matters; since nothing is picked yet, the field shows either the floating text or the
        // endpoint's current dot notation.
        this.sourceField = GuiUtils.createFieldWithText(getSourceText());
        this.targetField = GuiUtils.createFieldWithText(getTargetText());
        fixWidth(this.sourceField);
        fixWidth(this.targetField);

        // init the action buttons
        JButton pickSourceButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.LINK_PROP_DIALOG_PIN_SOURCE_BUTTON_ACTION), (Action)null);
        JButton pickTargetButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.LINK_PROP_DIALOG_PIN_TARGET_BUTTON_ACTION), (Action)null);
        this.floatSourceButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.LINK_PROP_DIALOG_FLOAT_SOURCE_BUTTON_ACTION), (Action)null);
        this.floatTargetButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.LINK_PROP_DIALOG_FLOAT_TARGET_BUTTON_ACTION), (Action)null);
        // A common size for all four buttons keeps the version rows aligned.
        GuiUtils.matchSizes(new JComponent[] {pickSourceButton, pickTargetButton, this.floatSourceButton, this.floatTargetButton });
        pickSourceButton.addActionListener(new ActionListener(){
                                           public void actionPerformed(ActionEvent e){
                                                pickSourceItem();
                                           }
        });
        pickTargetButton.addActionListener(new ActionListener(){
                                           public void actionPerformed(ActionEvent e){
                                                pickTargetItem();
                                           }
        });
        this.floatSourceButton.addActionListener(new ActionListener(){
                                           public void actionPerformed(ActionEvent e){
                                                floatSource();
                                           }
        });
        this.floatTargetButton.addActionListener(new ActionListener(){
                                           public void actionPerformed(ActionEvent e){
                                                floatTarget();
                                           }
        });
        // Needs the float buttons created above; disables each float button whose side already
        // floats.
        this.updateButtons();

        // create the field panels
        Server server = this.link.getView().getServer();

        JLabel viewLabel, folderLabel,typeLabel,itemLabel,versionLabel;
        JComponent newComp = null;
        Box mainPanel = Box.createVerticalBox();

        // top
        Box row = Box.createHorizontalBox();
        row.add(ComponentFactory.createFormattedLabel(
                    Res.getActionInfo(ResIDs.LINK_PROPS_DIALOG_CREATED_BY_FORMAT_LABEL_ACTION),
                    new Object[]{PropertyDisplayUtils.getUserName(server, link.getCreatedUserID())}));
        // Glue after the row's content pushes it to the left edge of the vertical box.
        row.add(Box.createHorizontalGlue());
        mainPanel.add(row);

        row = Box.createHorizontalBox();
        row.add(ComponentFactory.createFormattedLabel(
                    Res.getActionInfo(ResIDs.LINK_PROPS_DIALOG_CREATED_TIME_FORMAT_LABEL_ACTION),
                    new Object[]{PropertyDisplayUtils.getDateTimeString(link.getCreatedTime())}));
        row.add(Box.createHorizontalGlue());
        mainPanel.add(row);

        row = Box.createHorizontalBox();
        Box box = Box.createVerticalBox();
        box.add(ComponentFactory.createLabel(Res.getActionInfo(ResIDs.LINK_PROPS_COMMENT_LABEL_ACTION)));
        // Vertical glue keeps the comment label at the top beside the taller scrolling text area.
        box.add(Box.createVerticalGlue());
        row.add(box);
        row.add(new JScrollPane(commentArea));
        mainPanel.add(row);

        // parent panel
        box = null;
        JPanel pan = new JPanel();
		pan.setBorder(new TitledBorder(Res.getString(ResIDs.SOURCE_ITEM_TITLE_BORDER)));
		viewLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.LINK_PROPS_VIEW_LABEL_ACTION));
        viewLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		folderLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.LINK_PROPS_FOLDER_LABEL_ACTION));
        folderLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		typeLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.LINK_PROPS_ITEM_TYPE_LABEL_ACTION));
        typeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		itemLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.LINK_PROPS_ITEM_LABEL_ACTION));
        itemLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		versionLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.LINK_PROPS_VERSION_LABEL_ACTION));
        versionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // Matched label sizes make the value column start at the same place on every row.
        GuiUtils.matchSizes(new JComponent[] { viewLabel, folderLabel, typeLabel, itemLabel, versionLabel });

        box = Box.createVerticalBox();
		row = Box.createHorizontalBox();
		row.add(viewLabel);
		row.add(createLabel(getViewText(this.link.getParentEndpoint(), false)));
        row.add(Box.createHorizontalGlue());
		box.add(row);

		row = Box.createHorizontalBox();
		row.add(folderLabel);
		row.add(createLabel(getFolderText(this.link.getParentEndpoint(),false)));
        row.add(Box.createHorizontalGlue());
		box.add(row);

        row = Box.createHorizontalBox();
		row.add(typeLabel);
		row.add(createLabel(getTypeText(this.link.getParentEndpoint())));
        row.add(Box.createHorizontalGlue());
		box.add(row);

        row = Box.createHorizontalBox();
		row.add(itemLabel);
		row.add(createLabel(getItemText(this.link.getParentEndpoint())));
        row.add(Box.createHorizontalGlue());
		box.add(row);

        row = Box.createHorizontalBox();
		row.add(versionLabel);
		// The version field's text is rewritten by the pick and float actions; save never reads
		// it.
		row.add(sourceField);
        row.add(pickSourceButton);
        row.add(this.floatSourceButton);
		box.add(row);
        pan.add(box);
        mainPanel.add(pan);

        // target panel
        box = null;
        pan = null;
        pan = new JPanel();
		pan.setBorder(new TitledBorder(Res.getString(ResIDs.LINKED_TO_TARGER_TITLE_BORDER)));
		// New label instances are needed because a Swing component can belong to only one
		// container; adding the source labels here would move them out of the source panel.
		viewLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.LINK_PROPS_VIEW_LABEL_ACTION));
        viewLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		folderLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.LINK_PROPS_FOLDER_LABEL_ACTION));
        folderLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		typeLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.LINK_PROPS_ITEM_TYPE_LABEL_ACTION));
        typeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		itemLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.LINK_PROPS_ITEM_LABEL_ACTION));
        itemLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		versionLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.LINK_PROPS_VERSION_LABEL_ACTION));
        versionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        GuiUtils.matchSizes(new JComponent[] { viewLabel, folderLabel, typeLabel, itemLabel, versionLabel });

        box = Box.createVerticalBox();
		row = Box.createHorizontalBox();
		row.add(viewLabel);
		row.add(createLabel(getViewText(this.link.getChildEndpoint(), false)));
        row.add(Box.createHorizontalGlue());
		box.add(row);

		row = Box.createHorizontalBox();
		row.add(folderLabel);
		row.add(createLabel(getFolderText(this.link.getChildEndpoint(),false)));
        row.add(Box.createHorizontalGlue());
		box.add(row);

        row = Box.createHorizontalBox();
		row.add(typeLabel);
		row.add(createLabel(getTypeText(this.link.getChildEndpoint())));
        row.add(Box.createHorizontalGlue());
		box.add(row);

        row = Box.createHorizontalBox();
		row.add(itemLabel);
		row.add(createLabel(getItemText(this.link.getChildEndpoint())));
        row.add(Box.createHorizontalGlue());
		box.add(row);

        row = Box.createHorizontalBox();
		row.add(versionLabel);
		row.add(this.targetField);
        row.add(pickTargetButton);
        row.add(this.floatTargetButton);
		box.add(row);

        pan.add(box);
        mainPanel.add(pan);

        // assemble the panel
		JPanel filePanel = new JPanel();
		// JPanel's default FlowLayout keeps the box at its preferred size instead of stretching it
		// over the dialog.
		filePanel.add(mainPanel);
		addContentPanel(filePanel);
    }

    /**
     * A float button is enabled only while its side is pinned; the pick buttons stay enabled, so a
     * floating side can be pinned again by picking.
     */
    private void updateButtons(){
        this.floatSourceButton.setEnabled(!this.sourceFloating);
        this.floatTargetButton.setEnabled(!this.targetFloating);
    }

    /**
     * Fetches the parent item's history from the link's view on the first call and reuses it
     * afterwards; a null result is not cached, so the next call asks again.
     */
    private Item[] getSourceHistory(){
        if (this.sourceHistory == null)
            this.sourceHistory = link.getView().getHistoryForItemID(this.link.getParentEndpoint().getItemID(),
                                                                    this.link.getParentEndpoint().getType());
        return this.sourceHistory;
    }

    private Item[] getTargetHistory(){
        if (this.targetHistory == null)
            this.targetHistory = link.getView().getHistoryForItemID(this.link.getChildEndpoint().getItemID(),
                                                                    this.link.getChildEndpoint().getType());
        return this.targetHistory;
    }

    /**
     * Floating text wins over a picked item, which wins over the endpoint's current version; after
     * picking 1.3 and then floating, the floating text is shown.
     */
    private String getSourceText(){
        if (this.sourceFloating)
            return Res.getString(ResIDs.LINK_PROPERTIES_FLOATING_VALUE);
        else if (this.sourcePinItem != null)
            return this.sourcePinItem.getDotNotation();
        return this.link.getParentEndpoint().getDotNotation();
    }

    private String getTargetText(){
        if (this.targetFloating)
            return Res.getString(ResIDs.LINK_PROPERTIES_FLOATING_VALUE);
        else if (this.targetPinItem != null)
            return this.targetPinItem.getDotNotation();
        return this.link.getChildEndpoint().getDotNotation();
    }

    // Each time the user presses the Pick button, a simple dialog opens to
	// allow them to select a specific item history to pin to.
	private void pickSourceItem(){
        Item item = chooseVersion(getSourceHistory());
        if (item != null){ // not cancelled
            // Picking unfloats the side and re-enables its float button.
            this.sourceFloating = false;
            this.sourcePinItem = item;
            this.updateButtons();
            this.sourceField.setText(getSourceText());
        }
    }

    private void pickTargetItem(){
        Item item = chooseVersion(getTargetHistory());
        if (item != null){ // not cancelled
            this.targetFloating = false;
            this.targetPinItem = item;
            this.updateButtons();
            this.targetField.setText(getTargetText());
        }
    }

    /**
     * Only sets the flag; a previously picked item is kept, but save ignores it while the side
     * floats.
     */
    private void floatSource(){
        this.sourceFloating = true;
        this.updateButtons();
        this.sourceField.setText(getSourceText());
    }

    private void floatTarget(){
        this.targetFloating = true;
        this.updateButtons();
        this.targetField.setText(getTargetText());
    }

    /**
     * Turns the endpoint's view ID into a display name through the link's server; buildUI passes
     * false for detailed.
     */
    private String getViewText(LinkEndpoint endpoint, boolean detailed){
        return PropertyDisplayUtils.getViewName(this.link.getView().getServer(),
                                                endpoint.getViewID(),
                                                detailed);
    }

    private String getFolderText(LinkEndpoint endpoint, boolean detailed){
        Server server = this.link.getView().getServer();
        // The folder descriptor lookup needs the folder Type, found through the server's FOLDER
        // type name.
        com.caltalix.starteam.Type type = server.typeForName(server.getTypeNames().FOLDER);
        return PropertyDisplayUtils.getPrimaryDescriptorText(endpoint.getFolderObjectID(),
                                                             type,
                                                             detailed);
    }

    private String getTypeText(LinkEndpoint endpoint){
        return PropertyDisplayUtils.getLocalizedTypeName(endpoint.getType());
    }

    /**
     * Builds an item from the endpoint's item ID and type through the view and shows its primary
     * value.
     */
    private String getItemText(LinkEndpoint endpoint){
       return PropertyDisplayUtils.getItemPrimaryValue(this.link.getView().getDisembodiedItem(endpoint.getItemID(),
                                                                                              endpoint.getType()));
    }

    //Allow the user to choose an item version from a history
	private Item chooseVersion(Item[] history) {
		// Null is returned for a null or empty history, for a dialog that is not accepted, and for
		// any selection other than exactly one version.
		if	((history == null) || (history.length == 0)){
			return null;
        }
		HistoryTable historyTable = new HistoryTable(null);
		// The first history entry is passed together with the whole array.
		historyTable.loadHistory(history[0], history);
		OkCancelDialog dlg = new OkCancelDialog(this, Res.getString(ResIDs.SELECT_VERSION_DIALOG_TITLE));
		JPanel filePanel = new JPanel();
		JScrollPane scrollPane = new JScrollPane(historyTable);
		scrollPane.getViewport().setBackground(historyTable.getBackground());							// Fix background color
		// Gives the table's mouse handler the mouse events on the viewport too, including the area
		// below the last row.
		scrollPane.getViewport().addMouseListener(historyTable.getMouseHandler());

		filePanel.add(scrollPane);
		dlg.addContentPanel(filePanel);
		dlg.pack();
		dlg.show();
		// The selection is read only after the dialog is accepted; selecting several versions
		// counts as no choice.
		if	(dlg.isAccepted()) {
            ItemList selectedVersions = historyTable.getSelectedItems();
			if	(selectedVersions.size() == 1)
				return selectedVersions.getItem(0);
		}
		return null;
	}
};
