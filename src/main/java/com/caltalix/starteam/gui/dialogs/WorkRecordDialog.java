/*
 * Edits one work record of a task: the user who did the work, the date work began, hours worked,
 * hours remaining and notes. Each constructor builds the editors through initialize and then fills
 * them from the given record with loadWorkRecord. Afterwards isAccepted and applyToWorkRecord let
 * the caller read the result back into that same record object. The remaining-hours field fills
 * itself in two ways. updateRemaining takes it from the selected user's latest record in the array
 * given to setRecords, and leaving the work-hours field subtracts the work from previousRemaining
 * until the user types in the remaining field. setVisible(false) is overridden so that an accepted
 * dialog only hides once its hour fields pass the checks.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Task;
import com.caltalix.starteam.WorkRecord;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.NamedItemModel;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.DatePicker;
import com.caltalix.starteam.gui.utility.DoubleField;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.util.OLEDate;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

public class WorkRecordDialog extends DisposingDialog
{	
	/**
	 * Title handed to the superclass constructor; each constructor replaces it at once with the
	 * resource title.
	 */
	private final static String	emptyTitle = "";
	/**
	 * Default for both hour fields; setVisible rejects work hours equal to it and asks for
	 * confirmation when remaining hours equal it.
	 */
	private final static double zeroValue = 0.0;
	
	private JButton	okButton;
	private JButton	cancelButton;
	/**
	 * Set true only by the OK handler once a user is selected, and set false by Cancel and by
	 * closing the window; setVisible checks it to decide whether to validate.
	 */
	boolean accepted = false;
	/**
	 * Assigned before initialize runs, because initialize centers the dialog on it.
	 */
	private Window owner;
    private Task task;
	/**
	 * Stays null until loadWorkRecord runs; applyToWorkRecord returns null while it is null.
	 */
	private WorkRecord workRecord = null;
	
    private NamedItemModel userSelector;
    private JButton dateButton;
    DoubleField workHoursField,remainingHoursField;
    private JTextArea commentsArea;
	private DatePicker datePicker;
	
	/**
	 * A value of -1 means no baseline is known; the work-hours focus handler only subtracts when
	 * this is above zero.
	 */
	double previousRemaining = -1;
	/**
	 * Set on the first key press in the remaining field and never cleared, so from then on leaving
	 * the work-hours field no longer overwrites the remaining value.
	 */
	boolean remainingEdited = false;
    
    /**
     * While null, updateRemaining does nothing.
     */
    private WorkRecord records[] = null;
	
	/**
     * Constructor for our dialog.
     * @param owner
     *            The dialog that owns this dialog.
     * @param task
     *            The task the work record belongs to.
     * @param workRecord
     *            The work record to edit.
     */
	public WorkRecordDialog(Dialog owner, final Task task, WorkRecord workRecord)
    {
        super(owner, emptyTitle, true);
        setTitle(Res.getString(ResIDs.WORK_RECORD_DIALOG_TITLE));
        this.owner = owner;
        this.task = task;
        // initialize must run first, because loadWorkRecord writes into editors that
        // createMainPanel creates; loadWorkRecord dereferences the record, so workRecord must not
        // be null.
        initialize();
        loadWorkRecord(workRecord);
    }
    
    /**
     * Constructor for our dialog.
     * @param owner
     *            The frame that owns this dialog.
     * @param task
     *            The task the work record belongs to.
     * @param workRecord
     *            The work record to edit.
     */
	public WorkRecordDialog(Frame owner,final Task task,WorkRecord workRecord)
    {
        super(owner, emptyTitle, true);
        setTitle(Res.getString(ResIDs.WORK_RECORD_DIALOG_TITLE));
        this.owner = owner;
        this.task = task;
        initialize();
        loadWorkRecord(workRecord);
    }
	
	/**
	 * Chooses the constructor by the window that contains the component; if there is no window, or
	 * it is neither a Frame nor a Dialog, the owner is a null Frame. The (Frame) cast on null
	 * selects the Frame overload, since a bare null would be ambiguous between the two
	 * constructors.
	 */
	public static WorkRecordDialog create(final Component component, final Task task, final WorkRecord workRecord)
    {
        Window window = GuiUtils.getWindow(component);
        if (window == null)
            return new WorkRecordDialog((Frame)null, task, workRecord);
        else if (window instanceof Frame)
            return new WorkRecordDialog((Frame)window, task, workRecord);
        else if (window instanceof Dialog)
            return new WorkRecordDialog((Dialog)window, task, workRecord);
        else
            return new WorkRecordDialog((Frame)null, task, workRecord);
    }
	
	public void initialize()
    {
		this.addWindowListener(new WindowAdapter()
		{
			// Closing from the title bar counts as cancel: accepted is cleared before the
			// overridden setVisible runs, so no validation prompts appear.
			public void windowClosing(WindowEvent evt)
			{
				accepted = false;
				setVisible(false);
			}
        });
    	
		this.getContentPane().setLayout(new BorderLayout());
		
		JPanel main = createMainPanel();
		JPanel ok = createButtonPanel();
		getContentPane().add(main, BorderLayout.CENTER);
        getContentPane().add(ok, BorderLayout.SOUTH);
        
        // pack runs before setLocationRelativeTo so the final size is known when the dialog is
        // centered on its owner.
        pack();
        setLocationRelativeTo(owner);
        // Pressing Enter triggers OK, which goes through the same user check and validation.
        this.getRootPane().setDefaultButton(okButton);
    }
	
	public JPanel createMainPanel()
	{
		JPanel main = new JPanel();
        main.setLayout(new BorderLayout());
        main.setBorder(BorderFactory.createEmptyBorder(6,6,0,6));
        
        // The selector starts on the user of the current server session.
        int currentUserID = task.getServer().getSession().getUserID();
        userSelector = new NamedItemModel(task.getServer(), currentUserID);
        JLabel userNameLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.WORK_RECORD_USER_NAME_LABEL_ACTION));
        userNameLabel.setLabelFor(userSelector);
		Container userNameContainer = Box.createHorizontalBox();
		userNameContainer.add(userNameLabel);
		userNameContainer.add(Box.createHorizontalStrut(12));
		userNameContainer.add(userSelector);
		userNameContainer.add(Box.createHorizontalGlue());
		
		// Each change of the selected user recomputes remaining hours from that user's latest
		// record, if setRecords supplied any.
		userSelector.getComboBox().addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent evt)
            {
        		updateRemaining();
            }
        });
        
        datePicker = new DatePicker();
        dateButton = new JButton(PropertyDisplayUtils.getDateString(new OLEDate(datePicker.getDate().getTime())));
		dateButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
				// The button text is only refreshed when selectDate returns true, so a cancelled
				// date choice leaves the shown date as it was.
				if (datePicker.selectDate(dateButton,Res.getString(ResIDs.SELECT_DATE_DIALOG_TITLE)))
				{
					dateButton.setText(PropertyDisplayUtils.getDateString(new OLEDate(datePicker.getDate().getTime())));
                }         
            }
        });
		// Cuts the button height to three quarters, dividing first: a height of 30 gives (30/4)*3
		// = 7*3 = 21.
		dateButton.setPreferredSize(new Dimension(dateButton.getPreferredSize().width,((dateButton.getPreferredSize().height/4)*3)));
		JLabel dateLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.WORK_RECORD_DATE_LABEL_ACTION));
		dateLabel.setLabelFor(dateButton);
		Container dateContainer = Box.createHorizontalBox();
		dateContainer.add(dateLabel);
		dateContainer.add(Box.createHorizontalStrut(12));
		dateContainer.add(dateButton);
		dateContainer.add(Box.createHorizontalGlue());
        
		workHoursField = new DoubleField(zeroValue);
		workHoursField.addFieldFocusListener(new FocusAdapter()
        {
        	public void focusLost(FocusEvent evt)
            {
        		try
                {
	         		// Subtracts from the fixed baseline, not from the current field value: with
	         		// previousRemaining 10, entering 4 gives 6, and changing it to 5 later gives
	         		// 5, not 1. Entering 12 would give -2, so the value is clamped to zero.
	         		if (previousRemaining > 0 && !remainingEdited)
	         		{
	         			double workValue = workHoursField.getValue();
	         			double remainingValue = previousRemaining-workValue;
		         		if (remainingValue >= 0)
		         			remainingHoursField.setValue(remainingValue);
		         		else
		         			remainingHoursField.setValue(zeroValue);
	         		}
                }
        		catch (Exception e)
                {
                    // we're here if the DoubleField Value is invalid
	         		return;
                }
            }
        });
		JLabel workHoursLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.WORK_RECORD_WORK_LABEL_ACTION));
        workHoursField.setLabel(workHoursLabel);
        Container workHoursContainer = Box.createHorizontalBox();
        workHoursContainer.add(workHoursLabel);
        workHoursContainer.add(Box.createHorizontalStrut(12));
        workHoursContainer.add(workHoursField);
        workHoursContainer.add(Box.createHorizontalStrut(6));
        workHoursContainer.add(ComponentFactory.createLabel(Res.getActionInfo(ResIDs.WORK_RECORD_HOURS_LABEL_ACTION)));
		workHoursContainer.add(Box.createHorizontalGlue());
        
		remainingHoursField = new DoubleField(zeroValue);
		// Any key pressed in the field counts as an edit, whether or not it changes the text.
		remainingHoursField.addFieldKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                remainingEdited = true;
            }
        });
		JLabel hoursRemainingLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.WORK_RECORD_REMAINING_WORK_LABEL_ACTION));
        remainingHoursField.setLabel(hoursRemainingLabel);
        Container remainingContainer = Box.createHorizontalBox();
        remainingContainer.add(hoursRemainingLabel);
        remainingContainer.add(Box.createHorizontalStrut(12));
        remainingContainer.add(remainingHoursField);
        remainingContainer.add(Box.createHorizontalStrut(6));
        remainingContainer.add(ComponentFactory.createLabel(Res.getActionInfo(ResIDs.WORK_RECORD_HOURS_LABEL_ACTION)));
		remainingContainer.add(Box.createHorizontalGlue());
		
        // give all the labels a common size
        GuiUtils.matchSizes(new JComponent[]{userNameLabel, dateLabel, workHoursLabel, hoursRemainingLabel});
        
		commentsArea = new JTextArea();
        commentsArea.setLineWrap(true);
        commentsArea.setWrapStyleWord(true);
        commentsArea.setFont(main.getFont());
        JComponent commentsScrollPane = new JScrollPane(commentsArea);
        commentsScrollPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        // Keeps the natural width but fixes the preferred height of the comments box at 100
        // pixels.
        commentsScrollPane.setPreferredSize(new Dimension(commentsScrollPane.getPreferredSize().width, 100));

		JLabel commentsLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.WORK_RECORD_COMMENTS_LABEL_ACTION));
		commentsLabel.setLabelFor(commentsArea);
		Container commentsContainer = Box.createVerticalBox();
		commentsContainer.add(UI.left(commentsLabel));
		commentsContainer.add(commentsScrollPane);
		
        Container editorsContainer = Box.createVerticalBox();
        editorsContainer.add(UI.left(userNameContainer));
        editorsContainer.add(Box.createVerticalStrut(6));
        editorsContainer.add(UI.left(dateContainer));
        editorsContainer.add(Box.createVerticalStrut(6));
        editorsContainer.add(UI.left(workHoursContainer));
        editorsContainer.add(Box.createVerticalStrut(6));
        editorsContainer.add(UI.left(remainingContainer));
		editorsContainer.add(Box.createVerticalStrut(6));
        
        // In BorderLayout the CENTER area takes any extra space, so resizing the dialog only grows
        // the comments box.
        main.add(editorsContainer, BorderLayout.NORTH);
        main.add(commentsContainer, BorderLayout.CENTER);
        
        return main;
	}
	
	public JPanel createButtonPanel()
	{
		JPanel buttons = new JPanel();
        buttons.setLayout(new BorderLayout());
        buttons.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		
		okButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.OK_BUTTON_ACTION), (Action)null);
        okButton.setFocusPainted(false);
        okButton.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent evt)
            {
        		// A selected code of -1 means no user is chosen; the warning keeps the dialog open
        		// and leaves accepted unchanged.
        		if (userSelector.getSelectedCode() == -1)
        		{
     	 			JOptionPane.showMessageDialog(
                        GuiUtils.getWindowOrSelf(WorkRecordDialog.this),
						Res.getString(ResIDs.USER_NAME_REQUIRED_WARNING_MSG),
                      	ProductName.getProductName(),
						JOptionPane.WARNING_MESSAGE);
        		}
        		else
        		{
	        		// accepted is set before hiding because the overridden setVisible only
	        		// validates accepted dialogs; if a check fails, the dialog stays open with
	        		// accepted still true.
	        		accepted = true;
	        		setVisible(false);
        		}
            }
        });
        
        cancelButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.CANCEL_BUTTON_ACTION), (Action)null);
        cancelButton.setFocusPainted(false);
        cancelButton.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent evt)
            {
        		// Clearing accepted first makes the following setVisible hide without any
        		// validation.
        		accepted = false;
        		setVisible(false);
            }
        });
        
        GuiUtils.matchSizes(new JComponent[]{okButton, cancelButton});
        
        Container buttonsContainer = Box.createHorizontalBox();
        buttonsContainer.add(Box.createHorizontalGlue());
        buttonsContainer.add(okButton);
        buttonsContainer.add(Box.createHorizontalStrut(12));
		buttonsContainer.add(cancelButton);
		buttonsContainer.add(Box.createHorizontalGlue());
		buttons.add(buttonsContainer, BorderLayout.SOUTH);

		return buttons;
	}
	
	/**
	 * Baseline for the work-hours subtraction; zero or a negative value turns that subtraction
	 * off.
	 */
	public void setPreviousRemaining(double previous)
	{
		previousRemaining = previous;
	}
	
	public boolean isAccepted()
	{
		return accepted;
	}
	
	public void setOkEnabled(boolean enabled)
	{
		this.okButton.setEnabled(enabled);
	}
	
	/**
	 * With update true, remaining hours are recomputed now for the selected user; with false, the
	 * records are only stored for later user changes.
	 */
	public void setRecords(WorkRecord [] records,boolean update)
	{
		this.records = records;
		if (update)
			updateRemaining();
		return;
	}
	
	/**
	 * Picks the selected user's record with the latest date work began and shows its remaining
	 * hours. Because equal dates also replace the current pick, ties go to the later array entry.
	 * For example, user 5 with day 1 (8 left), day 3 (3 left) and day 3 (2 left) gives 2. If no
	 * user is selected or no record matches, the result is zero.
	 */
	public void updateRemaining()
	{
		if(records == null)
			return;
		int id = userSelector.getSelectedCode(); 
		Date mostRecentDate = null;
		double remaining = zeroValue;
		if (id != -1)
		{
			for (int i = 0; i < records.length; i++)
			{
				WorkRecord record = records[i];
				
				if (record.getWorkPerformedBy() == id)
				{
					if (mostRecentDate != null)
					{
						Date recordDate = record.getDateWorkBegan().createDate();
						if (recordDate.after(mostRecentDate) ||  recordDate.equals(mostRecentDate))
						{
							remaining = record.getHoursRemaining();
							mostRecentDate = recordDate;
						}
					}
					else
					{
						remaining = record.getHoursRemaining();
						mostRecentDate = record.getDateWorkBegan().createDate();
					}
				}
			}
		}
		// Overwrites the baseline and the field even if the user already typed there; a zero
		// result also turns off the work-hours subtraction.
		previousRemaining = remaining;
		remainingHoursField.setValue(remaining);		
	}
	
	/**
	 * Loads the given work record into the editors of this dialog.
	 *
	 */
	private void loadWorkRecord(WorkRecord workRecord)
	{
		// Keeps the same object, which applyToWorkRecord later changes in place.
		this.workRecord = workRecord;
		
		// load work record
		userSelector.setSelectedCode(this.workRecord.getWorkPerformedBy());
		// The picker holds the date so that applyToWorkRecord can read it back, while the button
		// only shows it.
		datePicker.setDate(this.workRecord.getDateWorkBegan().createDate());
        dateButton.setText(PropertyDisplayUtils.getDateString(new OLEDate(datePicker.getDate().getTime())));
		workHoursField.setValue(this.workRecord.getHoursWorked());
		remainingHoursField.setValue(this.workRecord.getHoursRemaining());
		commentsArea.setText(this.workRecord.getNotes());

		return;
	}
	
	public WorkRecord applyToWorkRecord()
	{
		if (workRecord == null)
			return null;
		
		try
		{
			// The setters run in this order; if one value throws, the setters before it have
			// already been applied, the rest are skipped, and the record is still returned.
			workRecord.setWorkPerformedBy(userSelector.getSelectedCode());
			workRecord.setDateWorkBegan(new OLEDate(datePicker.getDate().getTime()));
			workRecord.setHoursWorked(workHoursField.getValue());
			workRecord.setHoursRemaining(remainingHoursField.getValue());
			workRecord.setNotes(commentsArea.getText());
		}
		catch (Exception e)
		{
			//Null or invalid number
		}
		
		return workRecord;
	}
	
	/**
	 * Showing always goes straight to the superclass. Hiding an accepted dialog runs three checks
	 * in order: work hours valid and non-zero, remaining hours valid, then confirmation of a zero
	 * remaining value. Each failure shows a message, resets that field and leaves the dialog open.
	 */
	public void setVisible ( boolean visible )
	{
		boolean formValid = true;
		if (!visible)
		{
			// Hiding a dialog that is already hidden returns early, so no check prompts appear.
			if (!isVisible())
				return;
			// if dialog wasn't accepted, always acceptable
			if(isAccepted())
			{			
				if (!workHoursField.isValid() || workHoursField.getValue() == zeroValue)
				{
					formValid = false;
                    JOptionPane.showMessageDialog(
                        GuiUtils.getWindowOrSelf(WorkRecordDialog.this),
						Res.getString(ResIDs.ENTER_WORK_HOURS_ERROR_MSG),
                      	ProductName.getProductName(),
						JOptionPane.WARNING_MESSAGE);
					workHoursField.reset();
				}
				else
				{
					if (!remainingHoursField.isValid())
					{
						formValid = false;
                        JOptionPane.showMessageDialog(
	                        GuiUtils.getWindowOrSelf(WorkRecordDialog.this),
							Res.getString(ResIDs.ENTER_REMAINING_WORK_HOURS_ERROR_MSG),
	                      	ProductName.getProductName(),
							JOptionPane.WARNING_MESSAGE);
						remainingHoursField.reset();
					}
					else
					{
						if (remainingHoursField.getValue() == zeroValue)
						{
		    				// Only an explicit No keeps the dialog open; Yes, or closing the
		    				// prompt (CLOSED_OPTION), lets it hide with zero remaining hours.
		    				int choice = JOptionPane.showConfirmDialog(
		                        GuiUtils.getWindowOrSelf(WorkRecordDialog.this),
								Res.getString(ResIDs.ENTERED_0_REMAINING_HOURS_WARNING_MSG),
		                      	ProductName.getProductName(),
		                      	JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
		    				if (choice == JOptionPane.NO_OPTION)
		    				{
		    					formValid = false;
		    					remainingHoursField.reset();
		    				}
                    	}
					}
				}
			}
		}
		// formValid starts true, so showing the dialog and unaccepted hides always reach the
		// superclass.
		if (formValid)
        {
            super.setVisible ( visible );
        }
	}
}
