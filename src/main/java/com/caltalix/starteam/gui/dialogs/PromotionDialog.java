/*
 * Lets the user edit a view's ordered list of promotion states in a modal dialog and send the
 * result to the view's promotion model. The constructor copies the model's states into a working
 * Vector that backs the JTable. Each edit (add, edit, delete, promote, move up, move down) changes
 * that Vector, pushes the whole list back with setPromotionStates(toStateArray()), rebuilds the
 * table and then calls updateButtonStates(true). OK and Apply commit the model with update().
 * Cancel, Reset and closing the window reload the model from the view.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Label;
import com.caltalix.starteam.PromotionModel;
import com.caltalix.starteam.PromotionState;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.PermissionUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Modal dialog with a two-column state table, a column of row action buttons, and
 * OK/Cancel/Apply/Reset along the bottom.
 */
public class PromotionDialog extends ModalDialog
{
    /**
     * Value shown for a cell that cannot be read, and returned for a label name that cannot be
     * resolved.
     */
    private static final String         EMPTY               = "";

    /**
     * Stored from the constructor argument; the centring call in the constructor uses the
     * parameter rather than this field.
     */
    private Window                      owner;
    private View                        view;

    /**
     * Working copy of the model's states in table order; row i of the table is element i here.
     * Apply and Reset replace it with a new Vector, and the table model reads whichever instance
     * is current.
     */
    Vector                              promotionStates;
    /**
     * Labels fetched once, when the dialog is built. Label-name lookups and the promote check
     * search this array before anything else.
     */
    Label[]                             labels;
    /**
     * Model that every edit is written back to. Only Reset reassigns it, taking the view's
     * refreshed model.
     */
    PromotionModel                      promotionModel;

    JTable                              table;
    /**
     * Inner table model that reads promotionStates and the label names directly, with no copy of
     * its own.
     */
    PromotionTableModel                 tableModel;


    private JButton                     addButton;
    JButton                             editButton;
    JButton                             deleteButton;
    JButton                             promoteButton;
    JButton                             moveUpButton;
    JButton                             moveDownButton;
    private JButton                     okButton;
    private JButton                     cancelButton;
    private JButton                     applyButton;
    private JButton                     resetButton;
    /**
     * Created and enabled like the other row buttons, but createButtonColumn places it in the
     * dialog only when the server permits managing access rights.
     */
    JButton                             accessRightsButton;



    /**
     * The view supplies the labels, the promotion model and the server used for lookups. The
     * component set-up order matters: the table must exist before createActionButtons, because
     * that method ends with updateButtonStates, which reads the table's selection.
     */
    public PromotionDialog(Frame owner, final View view)
    {
        super(owner, "", true);

        this.setTitle(Res.getString(ResIDs.PROMOTION_DIALOG_TITLE));
        this.owner = owner;
        this.view = view;

        // Fetched before the table is built, because rendering the label column calls
        // getLabelName, which reads this array.
        labels = view.fetchAllLabels();

        // Refreshes the view's model before taking it, so the dialog starts from current data
        // rather than a model left over from earlier edits.
        view.refreshPromotionModel();
        promotionModel = view.getPromotionModel();

        promotionStates = new Vector();
        // The states are copied into a Vector, which supports the inserts, removals and swaps the
        // buttons perform, rather than edited as the returned array.
        PromotionState state[] = promotionModel.getPromotionStates();

        for (int nIdx = 0; nIdx < state.length; nIdx++)
        {
            promotionStates.addElement(state[nIdx]);
        }

        // Closing the window acts like Cancel: it reloads the model from the server, then hides
        // the dialog.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                view.refreshPromotionModel();
                setVisible(false);
            }
        });

        tableModel = new PromotionTableModel();
        table = new JTable(tableModel);
        // Single selection, because every action reads one row through getSelectedRow.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setShowGrid(false);

        table.addMouseListener(new MouseAdapter()
        {
            // Applies the same row rules as updateButtonStates but leaves Apply and Reset
            // unchanged, since a click alone edits nothing.
            public void mousePressed(MouseEvent evt)
            {
                if (table.getSelectedRow() >= 0)
                {
                    editButton.setEnabled(true);
                    deleteButton.setEnabled(true);
                    accessRightsButton.setEnabled(true);

                    // Row 0 is the first state. It has no row above it, so it cannot move up and
                    // Promote is off, because Promote acts on the selected row and the row above
                    // it.
                    if (table.getSelectedRow() == 0)
                    {
                        moveUpButton.setEnabled(false);
                        moveDownButton.setEnabled(table.getRowCount() > 1);
                        promoteButton.setEnabled(false);
                    }
                    else
                    {
                        // Last row: it can move up and be promoted, but it cannot move down.
                        if (table.getSelectedRow() == tableModel.getRowCount() - 1)
                        {
                            moveUpButton.setEnabled(true);
                            moveDownButton.setEnabled(false);
                            promoteButton.setEnabled(true);

                        }
                        else
                        {
                            moveUpButton.setEnabled(true);
                            moveDownButton.setEnabled(true);
                            promoteButton.setEnabled(true);
                        }
                    }

                }
                else
                {
                    editButton.setEnabled(false);
                    deleteButton.setEnabled(false);
                    promoteButton.setEnabled(false);
                    moveUpButton.setEnabled(false);
                    moveDownButton.setEnabled(false);
                    accessRightsButton.setEnabled(false);
                }
            }

            // A double click on a selected row opens the same editor as the Edit button. Nothing
            // happens when no row is selected.
            public void mouseClicked(MouseEvent evt)
            {
                if (evt.getClickCount() == 2)
                {
                    int row = table.getSelectedRow();
                    if (row >= 0)
                    {
                        PromotionState state = (PromotionState) promotionStates.elementAt(row);

                        PromotionEditorDialog dialog = new PromotionEditorDialog(
                            PromotionDialog.this,
                            promotionModel,
                            promotionStates,
                            labels,
                            state,
                            row);
                        dialog.show();

                        if (dialog.isAccepted())
                        {
                            // The editor's result replaces the row in place, so row order and
                            // count stay the same.
                            promotionStates.setElementAt(dialog.getState(), row);
                            promotionModel.setPromotionStates(toStateArray());
                            // A structure change makes the JTable clear its selection, so the
                            // edited row is selected again on the next line before the buttons are
                            // updated.
                            tableModel.fireTableStructureChanged(); // refresh
                            table.setRowSelectionInterval(row, row);
                            updateButtonStates(true);
                        }

                    }
                }
            }
        });

        // Enter on the table opens the editor for the selected row, the same as a double click or
        // the Edit button.
        table.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    int row = table.getSelectedRow();
                    if (row >= 0)
                    {
                        PromotionState state = (PromotionState) promotionStates.elementAt(row);

                        PromotionEditorDialog dialog = new PromotionEditorDialog(
                            PromotionDialog.this,
                            promotionModel,
                            promotionStates,
                            labels,
                            state,
                            row);
                        dialog.show();

                        if (dialog.isAccepted())
                        {
                            promotionStates.setElementAt(dialog.getState(), row);
                            promotionModel.setPromotionStates(toStateArray());
                            tableModel.fireTableStructureChanged(); // refresh
                            table.setRowSelectionInterval(row, row);
                            updateButtonStates(true);
                        }

                    }
                    // The event is consumed even when no row is selected. This keeps the table's
                    // own Enter binding (move to the next row) and the OK default button from also
                    // acting on the key.
                    evt.consume();

                }
            }
        });

        // Must run before createButtonColumn and createBottomButtons, which add the buttons made
        // here.
        createActionButtons();

        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.getViewport().setBackground(Color.white);
        scrollPane.setPreferredSize(new Dimension(200, 200));
        scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());

        JLabel promotionStatesLabel = ComponentFactory
            .createLabel(Res.getActionInfo(ResIDs.PROMOTION_STATES_LABEL_ACTION));
        // Linking the label to the table lets the label's mnemonic, if any, move focus to the
        // table.
        promotionStatesLabel.setLabelFor(table);

        JPanel stateTablePanel = new JPanel();
        stateTablePanel.setLayout(new BorderLayout());
        stateTablePanel.add(promotionStatesLabel, BorderLayout.NORTH);
        stateTablePanel.add(scrollPane, BorderLayout.CENTER);

        // The table sits on the left, a 12-pixel gap in the middle, and the vertical button column
        // on the right.
        Box centerBox = Box.createHorizontalBox();
        centerBox.add(stateTablePanel);
        centerBox.add(Box.createHorizontalStrut(12));
        centerBox.add(createButtonColumn());

        this.getContentPane().setLayout(new BorderLayout());
        JPanel auxPanel = new JPanel();
        auxPanel.setLayout(new BorderLayout());
        auxPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        auxPanel.add(centerBox, BorderLayout.CENTER);
        auxPanel.add(createBottomButtons(), BorderLayout.SOUTH);
        this.getContentPane().add(auxPanel, BorderLayout.CENTER);

        // pack sizes the dialog from its contents, starting from the scroll pane's 200 x 200
        // preferred size, before it is centred on the owner.
        pack();
        setLocationRelativeTo(owner);
    }



    /**
     * Resolves the text for the View Label column. It tries the special id -1 first, then the
     * fetched labels, then the server's label catalog, and returns EMPTY if all three fail.
     */
    private String getLabelName(int id)
    {
        // Id -1 shows the localized text for the current promotion state rather than a label name.
        if (id == -1)
        {
            return Res.getString(ResIDs.CURRENT_PROMOTION_STATE);
        }

        // Linear search of the labels fetched at construction; the first match by ID wins.
        for (int nIdx = 0; nIdx < labels.length; nIdx++)
        {
            if (labels[nIdx].getID() == id)
            {
                return (labels[nIdx].getName());
            }
        }

        // The id is not among the fetched labels. This happens, for example, for a label that no
        // longer appears in the view's fetched list.
        Server server = view.getServer();

        com.caltalix.starteam.Type labelType = server.typeForName(server.getTypeNames().LABEL);
        // The catalog is refreshed for just this one id before the descriptor is read. Because
        // getValueAt calls this method, the refresh can run every time the cell is rendered.
        labelType.getCatalog().refreshIDs(new int[]
        {
            id
        });

        // The primary descriptor is cast to String and used as the label name.
        Object desc = labelType.getCatalog().getPrimaryDescriptor(id);
        if (desc != null)
        {
            return (String) desc;
        }

        return PromotionDialog.EMPTY;
    }



    /**
     * Returns the fetched Label with this id, or null if none matches. The promote action treats
     * null as a label that no longer exists.
     */
    private Label findLabel(int id)
    {
        for (int nIdx = 0; nIdx < labels.length; nIdx++)
        {
            if (labels[nIdx].getID() == id)
            {
                return labels[nIdx];
            }
        }
        return null;
    }



    /**
     * Builds a new array sized to the current Vector. The model therefore gets the rows in table
     * order, and the array is not tied to later Vector changes.
     */
    final PromotionState[] toStateArray()
    {
        PromotionState[] states = new PromotionState[promotionStates.size()];
        promotionStates.copyInto(states);

        return states;
    }



    /**
     * Enables the row buttons for the current selection using the same rules as mousePressed.
     * enableButtons sets Apply and Reset: true after any edit that leaves uncommitted changes,
     * false right after data is loaded or committed.
     */
    final void updateButtonStates(boolean enableButtons)
    {
        if (table.getSelectedRow() >= 0)
        {
            editButton.setEnabled(true);
            deleteButton.setEnabled(true);
            accessRightsButton.setEnabled(true);

            // For example, with three rows: row 0 allows Move Down only; row 1 allows Up, Down and
            // Promote; row 2 allows Up and Promote.
            if (table.getSelectedRow() == 0)
            {
                moveUpButton.setEnabled(false);
                // A single row is both first and last, so with one row neither move is enabled.
                moveDownButton.setEnabled(table.getRowCount() > 1);
                promoteButton.setEnabled(false);
            }
            else
            {
                if (table.getSelectedRow() == tableModel.getRowCount() - 1)
                {
                    moveUpButton.setEnabled(true);
                    moveDownButton.setEnabled(false);
                    promoteButton.setEnabled(true);

                }
                else
                {
                    moveUpButton.setEnabled(true);
                    moveDownButton.setEnabled(true);
                    promoteButton.setEnabled(true);
                }
            }

        }
        else
        {
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
            promoteButton.setEnabled(false);
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(false);
            accessRightsButton.setEnabled(false);
        }

        // Apply and Reset follow the caller's flag, not the selection.
        applyButton.setEnabled(enableButtons);
        resetButton.setEnabled(enableButtons);
    }



    /**
     * Creates every button and wires its action. Each editing action follows the same sequence:
     * change promotionStates, push toStateArray() to the model, fire a structure change, select a
     * row again, then call updateButtonStates(true).
     */
    private void createActionButtons()
    {
        addButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.PROMOTION_DIALOG_ADD_BUTTON_ACTION), null);
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // A null state and row -1 tell the editor it is creating a new state rather than
                // editing an existing row.
                PromotionEditorDialog dialog = new PromotionEditorDialog(
                    PromotionDialog.this,
                    promotionModel,
                    promotionStates,
                    labels,
                    null,
                    -1);
                dialog.show();

                if (dialog.isAccepted())
                {
                    // New states go in at the top of the list, at index 0, and become the selected
                    // row.
                    promotionStates.insertElementAt(dialog.getState(), 0);
                    promotionModel.setPromotionStates(toStateArray());
                    tableModel.fireTableStructureChanged(); // refresh
                    // The row count is checked before selecting, because setRowSelectionInterval
                    // throws on an empty table.
                    if (table.getRowCount() > 0)
                    {
                        table.setRowSelectionInterval(0, 0);
                    }
                    updateButtonStates(true);
                }
            }
        });

        editButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.PROMOTION_DIALOG_EDIT_BUTTON_ACTION), null);
        editButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                int row = table.getSelectedRow();
                if (row >= 0)
                {
                    PromotionState state = (PromotionState) promotionStates.elementAt(row);

                    PromotionEditorDialog dialog = new PromotionEditorDialog(
                        PromotionDialog.this,
                        promotionModel,
                        promotionStates,
                        labels,
                        state,
                        row);
                    dialog.show();

                    if (dialog.isAccepted())
                    {
                        promotionStates.setElementAt(dialog.getState(), row);
                        promotionModel.setPromotionStates(toStateArray());
                        tableModel.fireTableStructureChanged(); // refresh
                        table.setRowSelectionInterval(row, row);
                        updateButtonStates(true);
                    }

                }
            }
        });

        deleteButton = ComponentFactory
            .createButton(Res.getActionInfo(ResIDs.PROMOTION_DIALOG_DELETE_BUTTON_ACTION), null);
        deleteButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                int row = table.getSelectedRow();
                if (row >= 0)
                {
                    // The row is removed without asking for confirmation. Nothing is selected
                    // again afterwards, so the structure change leaves no selection and
                    // updateButtonStates disables the row buttons.
                    promotionStates.removeElementAt(row);
                    promotionModel.setPromotionStates(toStateArray());
                    tableModel.fireTableStructureChanged(); // refresh
                    updateButtonStates(true);
                }
            }
        });

        promoteButton = ComponentFactory.createButton(Res
            .getActionInfo(ResIDs.PROMOTION_DIALOG_PROMOTE_BUTTON_ACTION), null);
        promoteButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                int row = table.getSelectedRow();
                // Requires row > 0, because promotion uses the row above as previousState.
                if (row > 0)
                {
                    PromotionState selectedState = (PromotionState) promotionStates.elementAt(row);
                    PromotionState previousState = (PromotionState) promotionStates.elementAt(row - 1);

                    // A state bound to a label, that is a label ID other than -1, can only be
                    // promoted when that label is among the fetched labels. Otherwise the user
                    // gets an error naming the label, which getLabelName resolves through the
                    // server catalog.
                    if (selectedState.getLabelID() != -1 && findLabel(selectedState.getLabelID()) == null)
                    {
                        showMessage(Res.formatKey(
                            ResIDs.PROMOTE_TO_DELETED_LABEL_ERROR_MSG,
                            new Object[]
                            {
                                getLabelName(selectedState.getLabelID())
                            }));
                        return;
                    }

                    PromoteDialog dialog = new PromoteDialog(
                        PromotionDialog.this,
                        labels,
                        selectedState,
                        previousState);
                    dialog.show();

                    if (dialog.isAccepted())
                    {
                        // The promoted state replaces the row above the selection, not the
                        // selected row. For example, promoting row 2 overwrites row 1 and leaves
                        // row 2 as it was.
                        promotionStates.setElementAt(dialog.getPromotedState(), row - 1);
                        promotionModel.setPromotionStates(toStateArray());
                        tableModel.fireTableStructureChanged(); // refresh
                        // The same row stays selected after the table is rebuilt.
                        table.setRowSelectionInterval(row, row);
                        updateButtonStates(true);
                    }
                }
            }
        });

        moveUpButton = ComponentFactory.createButton(Res
            .getActionInfo(ResIDs.PROMOTION_DIALOG_MOVE_UP_BUTTON_ACTION), null);
        moveUpButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                int row = table.getSelectedRow();
                if (row > 0)
                {
                    // Swaps the selected row with the one above. For example, with row 2 selected,
                    // elements 1 and 2 trade places and row 1 becomes selected, so the selection
                    // follows the moved state.
                    Object temp = promotionStates.elementAt(row - 1);
                    promotionStates.setElementAt(promotionStates.elementAt(row), row - 1);
                    promotionStates.setElementAt(temp, row);
                    promotionModel.setPromotionStates(toStateArray());
                    tableModel.fireTableStructureChanged(); // refresh
                    table.setRowSelectionInterval(row - 1, row - 1);
                    updateButtonStates(true);

                }

            }
        });

        moveDownButton = ComponentFactory.createButton(Res
            .getActionInfo(ResIDs.PROMOTION_DIALOG_MOVE_DOWN_BUTTON_ACTION), null);
        moveDownButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                int row = table.getSelectedRow();
                // The upper bound stops the last row from moving down. With 3 rows, only rows 0
                // and 1 pass the check.
                if (row >= 0 && row < tableModel.getRowCount() - 1)
                {
                    Object temp = promotionStates.elementAt(row + 1);
                    promotionStates.setElementAt(promotionStates.elementAt(row), row + 1);
                    promotionStates.setElementAt(temp, row);
                    promotionModel.setPromotionStates(toStateArray());
                    tableModel.fireTableStructureChanged(); // refresh
                    // The selection follows the moved state to its new index.
                    table.setRowSelectionInterval(row + 1, row + 1);
                    updateButtonStates(true);

                }
            }
        });

        accessRightsButton = ComponentFactory.createButton(Res
            .getActionInfo(ResIDs.PROMOTION_DIALOG_ACCESS_RIGHTS_BUTTON_ACTION), null);
        accessRightsButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                int row = table.getSelectedRow();
                if (row >= 0)
                {
                    final PromotionState state = (PromotionState) promotionStates.elementAt(row);
                    try
                    {
                        // The rights editor is built around the selected state. Errors while
                        // building or showing the dialog are reported by the catch block below.
                        PromotionStateRights manager = new PromotionStateRights(state);
                        final AccessRightsDialog dlg = AccessRightsDialog.createDialog(
                            PromotionDialog.this,
                            Res.formatKey(ResIDs.PROMOTION_STATE_ACCESS_RIGHTS_DIALOG_TITLE, new Object[]
                            {
                                state.getName()
                            }),
                            view.getServer(),
                            manager,
                            null);
                        dlg.show();

                        // Now proceed with update if user pressed "OK" button:
                        if (dlg.isAccepted())
                        {
                            Runnable runnable = new Runnable()
                            {
                                public void run()
                                {
                                    dlg.applyChanges();
                                }
                            };
                            // The accepted rights are applied through GuiUtils.runWithGlassPane on
                            // this dialog. Rights are applied separately from the promotion
                            // model's update(), so they do not wait for OK or Apply.
                            com.caltalix.starteam.gui.utility.GuiUtils.runWithGlassPane(PromotionDialog.this, runnable);
                        }
                    }
                    catch (Exception ex)
                    {
                        ErrorHandler.showError(PromotionDialog.this, ex);
                    }
                }
            }
        });

        okButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.OK_BUTTON_ACTION), null);
        // Makes OK the default button, so Enter elsewhere in the dialog triggers it. Enter in the
        // table is consumed by the table's own listener instead.
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                try
                {
                    // The dialog hides only if the commit succeeds. On an exception the error is
                    // shown and the dialog stays open with its edits.
                    promotionModel.update();
                    setVisible(false);
                }
                catch (Exception ex)
                {
                    ErrorHandler.showError(PromotionDialog.this, ex);
                }
            }
        });

        cancelButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.CANCEL_BUTTON_ACTION), null);
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Discards the edits by reloading the view's model. The dialog's own
                // promotionModel reference is not replaced here.
                view.refreshPromotionModel();
                setVisible(false);
            }
        });

        applyButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.PROMOTION_DIALOG_APPLY_BUTTON_ACTION), null);
        applyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                try
                {
                    // Commits the model, then rebuilds promotionStates from the model's states
                    // after the commit, so the table shows what the model now holds.
                    promotionModel.update();

                    promotionStates = new Vector();
                    PromotionState state[] = promotionModel.getPromotionStates();

                    for (int nIdx = 0; nIdx < state.length; nIdx++)
                    {
                        promotionStates.addElement(state[nIdx]);
                    }

                    // The selection is saved before the structure change clears it, then restored
                    // afterwards.
                    int row = table.getSelectedRow();
                    tableModel.fireTableStructureChanged();
                    if (row >= 0)
                    {
                        table.setRowSelectionInterval(row, row);
                    }
                    // false disables Apply and Reset until the next edit, because nothing is left
                    // uncommitted.
                    updateButtonStates(false);
                }
                catch (Exception ex)
                {
                    ErrorHandler.showError(PromotionDialog.this, ex);
                }
            }
        });

        resetButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.PROMOTION_DIALOG_RESET_BUTTON_ACTION), null);
        resetButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                view.refreshPromotionModel(); // reload from server
                // The reference is replaced with the view's refreshed model, so later edits and
                // commits use the reloaded model.
                promotionModel = view.getPromotionModel();
                promotionStates = new Vector();
                PromotionState state[] = promotionModel.getPromotionStates();
                for (int nIdx = 0; nIdx < state.length; nIdx++)
                {
                    promotionStates.addElement(state[nIdx]);
                }
                tableModel.fireTableStructureChanged();
                // No row is selected again after the reset, so the row buttons end up disabled,
                // and Apply and Reset are disabled as well.
                updateButtonStates(false);
            }
        });

        // Sets the initial button states. Nothing is selected yet, so only Add, OK and Cancel stay
        // enabled.
        updateButtonStates(false);

        // Passes all eleven buttons to GuiUtils.matchSizes, including Access Rights even when it
        // is not placed in the dialog.
        GuiUtils.matchSizes(new JComponent[]
        {
            addButton,
            editButton,
            deleteButton,
            promoteButton,
            moveUpButton,
            moveDownButton,
            okButton,
            cancelButton,
            applyButton,
            resetButton,
            accessRightsButton
        });
    }



    /**
     * Add, Edit and Delete are grouped with 6-pixel gaps. Promote comes after a 12-pixel gap, and
     * vertical glue pushes Move Up and Move Down toward the bottom.
     */
    private Box createButtonColumn()
    {
        Box box = Box.createVerticalBox();
        box.add(addButton);
        box.add(Box.createVerticalStrut(6));
        box.add(editButton);
        box.add(Box.createVerticalStrut(6));
        box.add(deleteButton);
        box.add(Box.createVerticalStrut(12));
        box.add(promoteButton);
        box.add(Box.createVerticalGlue());
        box.add(moveUpButton);
        box.add(Box.createVerticalStrut(6));
        box.add(moveDownButton);
        // The permission is checked once, while the dialog is built, against the view's server.
        if (PermissionUtil.canManageAccessRights(view.getServer()))
        {
            box.add(Box.createVerticalStrut(6));
            box.add(accessRightsButton);
        }

        return box;
    }



    /**
     * Horizontal glue pushes OK, Cancel, Apply and Reset to the right. The vertical wrapper adds a
     * 12-pixel gap above the row.
     */
    private Box createBottomButtons()
    {
        Box box = Box.createHorizontalBox();
        box.add(Box.createHorizontalGlue());
        box.add(okButton);
        box.add(Box.createHorizontalStrut(6));
        box.add(cancelButton);
        box.add(Box.createHorizontalStrut(6));
        box.add(applyButton);
        box.add(Box.createHorizontalStrut(6));
        box.add(resetButton);

        Box wrapper = Box.createVerticalBox();
        wrapper.add(Box.createVerticalStrut(12));
        wrapper.add(box);

        return wrapper;
    }



    /**
     * Shows an error-style message box titled with the product name and parented to the window
     * that GuiUtils.getWindowOrSelf returns for this dialog.
     */
    private void showMessage(String str)
    {
        JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(this), str, ProductName.getProductName(),
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Reads promotionStates and getLabelName from the enclosing dialog on every call, so a
     * structure change is enough to show a replaced or reordered Vector.
     */
    class PromotionTableModel extends AbstractTableModel
    {

        /**
         * Returns the number of columns in the model.
         *
         * @return the number of columns in the model
         */
        public int getColumnCount()
        {
            // Column 0 is the state name and column 1 is its label.
            return 2;
        }



        /**
         * Returns the number of rows in the model, or 0 if there are no
         * promotion states.
         *
         * @return the number of rows in the model
         */
        public int getRowCount()
        {
            // Guards against a null Vector by reporting zero rows.
            if (promotionStates == null)
            {
                return 0;
            }
            else
            {
                return promotionStates.size();
            }

        }



        /**
         * Returns the name of the column at position <code>column</code>, or
         * an empty string for an unknown column.
         *
         * @return the name of the column
         * @param column the column being queried
         */
        public String getColumnName(int column)
        {

            // Unknown column indexes fall through the switch and get an empty header.
            String name = "";
            switch (column)
            {
                case 0:
                    name = Res.getString(ResIDs.STATE_COLUMN_NAME);
                    break;

                case 1:
                    name = Res.getString(ResIDs.VIEW_LABEL_COLUMN_NAME);
                    break;
            }
            return name;
        }



        /**
         * Returns the value for the cell at <code>columnIndex</code> and
         * <code>rowIndex</code>.
         *
         * @return the value Object at the specified cell
         * @param rowIndex the row whose value is to be queried
         * @param columnIndex the column whose value is to be queried
         */
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            try
            {
                // An out-of-range row, or any failure in the lookups below, is caught and shown as
                // EMPTY rather than thrown during painting.
                PromotionState state = (PromotionState) promotionStates.elementAt(rowIndex);

                switch (columnIndex)
                {
                    case 0:
                        return state.getName();
                    case 1:
                        // This can query the server catalog when the label is not among the
                        // fetched labels.
                        return getLabelName(state.getLabelID());
                }
            }
            catch (Exception ex)
            {
                //ignore
            }

            // Reached for any column other than 0 or 1, and after a caught exception.
            return EMPTY;
        }



        /**
         * Calls the superclass method unchanged.
         */
        public void fireTableDataChanged()
        {
            super.fireTableDataChanged();
        }



        /**
         * Calls the superclass method unchanged. The dialog uses it after each edit, so the table
         * clears its selection and rebuilds its columns.
         */
        public void fireTableStructureChanged()
        {
            super.fireTableStructureChanged();
        }

    }

}
