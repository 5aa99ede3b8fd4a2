package com.caltalix.starteam.gui;

import com.caltalix.starteam.Item;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
  <P>
  A table cell renderer that draws group rows as well as items,
  showing unread items in bold.
  </P>
*/
public class 
GroupAwareCellRenderer extends JLabel
implements TableCellRenderer, Serializable
{
	/**
	  Ctor.
	 */
	public 
	GroupAwareCellRenderer(ItemTableModel	inItemModel)
	{
		// super() runs updateUI and installs the look-and-feel font; initFonts must come after it
		// to derive the plain and bold copies.
		super();

		initFonts();
		mModel = inItemModel;

		// Opaque so the background colours set per cell are actually painted.
		setOpaque(true);
	}

	public void setHighlightUnread(boolean inValue)
	{
		mHighlightUnread = inValue;
	}

	// -------------------------------------------------------------------------
	// Overrides the inherited meth. to help with the special case of ItemTables.
	// -------------------------------------------------------------------------
	public void
	setForeground(Color inColor)
	{
		super.setForeground(inColor);
		// Remembers an explicit colour; rendering uses super.setForeground so per-cell colours
		// never replace it.
		mFgOverride = inColor;
	}


	// -------------------------------------------------------------------------
	// Overrides the inherited meth. to help with the special case of ItemTables.
	// -------------------------------------------------------------------------
	public void
	setBackground(Color inColor)
	{
		super.setBackground(inColor);
		mBgOverride = inColor;
	}
	
	// -------------------------------------------------------------------------
	// Overrides the inherited meth. to help with the special case of ItemTables.
	// -------------------------------------------------------------------------
	public void
	updateUI()
	{
		super.updateUI();

		// Clears the overrides on a look-and-feel change so table colours apply again.
		setForeground(null);
		setBackground(null);
	}
	
	
	/**
	  Interface method. Does the work of formatting.
	  @param inView   The table for which we are asked to render cell values.
	  @param inValue  The value of the given cell.
	  @param inIsSelected  Whether the given cell is selected or not.
	  @param inRow    The data-model row number for the given value.  The
						data-model row is what knows about read-status.
	  @param inColumn The column number that identifies which
						ColumnDefinition built the cell's value.
	  @return The AWT component to assign to this given cell.
	*/
	public Component 
	getTableCellRendererComponent(JTable	inView, 
								  Object	inValue, 
								  boolean	inIsSelected,
								  boolean	inIsFocused,
								  int		inRow, 
								  int		inColumn)
	{
		String	cell_value = null;
		Icon  	cell_icon  = null;
		GroupRow group_row = null;
		ColumnDefinition cell_def = null;
		boolean	use_bold = false;
		// One instance renders every cell, so the fields later read by paint are reset on each
		// call.
		mIndentWidth = 0;
		mLeadingWidth = 0;
		mAmGroupElement = false;
		
		// give default alignment
		int alignment = SwingConstants.LEFT;
		
		// handle group elements differently from items
		if(inValue != null)
		{
			if(inValue instanceof GroupRow)
			{
				// set flag and default alignment
				mAmGroupElement = true;
				mLeadingWidth = 0;
				
				// fetch the column model
				TableColumnModel colModel = inView.getColumnModel();
				
				// fetch the leading (x) width of the cell
				for(int i=0; i<inColumn; i++)
					mLeadingWidth += colModel.getColumn(i).getWidth();
				
				// fetch row in appropriate form
				group_row = (GroupRow)inValue;
				
				if(inColumn == 0)
				{
					// fetch the correct indent level and state
					mIndentWidth = mExpandedIcon.getIconWidth() * 
					  (group_row.getLevel());
					
					// give correct icons (open / shut)
					if(group_row.isExpanded())
						cell_icon = mExpandedIcon;
					else
						cell_icon = mCollapsedIcon;  
				}
				else
				{
					// One extra level plus 4 pixels; e.g. level 1 with a 16-pixel icon gives
					// 16*2+4 = 36.
					mIndentWidth = (mExpandedIcon.getIconWidth() *
					  (group_row.getLevel() + 1)) + 4;
					cell_icon = null;
				}
				
				// create label
				cell_value = EMPTY_TEXT;
				// A count of 1 uses the singular text; any other count, including 0, is formatted
				// with the number.
				int itemCount = group_row.getItemCount();
				String msg = null;
				
				// form description of items in group
				if(itemCount == 1)
					msg = Res.getString(ResIDs.ITEM_CELL_RENDERER_SINGLE_ITEM);
				else
					msg = Res.formatKey(ResIDs.ITEM_CELL_RENDERER_MULTIPLE_ITEMS, 
									    new Object[]
									    {	new Integer(itemCount)	});
				
				// create description
				cell_value = 
				  Res.formatKey(ResIDs.ITEM_CELL_RENDERER_GROUP_DISPLAY,
								new Object[] 
								{	group_row.getGroupValue(),
									msg });
			}
			else
			{
				// fetch item
				Item item = mModel.getItemAt(inRow);
				
				// Highlight bold if the item is unread:
				if (item != null && mHighlightUnread && isUnread(item))       
					use_bold = true;                                      
				
				// Column definitions are indexed by model column, so the view index is converted;
				// inRow is already a model row.
				cell_def = mModel.getColumns()
				  [inView.convertColumnIndexToModel(inColumn)];
				
				// fetch columns alignment
				alignment = cell_def.getAlignment();
				
				if (item != null)
				{
					// Any failure in the icon lookup leaves the cell without an icon instead of
					// breaking painting.
					try
					{	cell_icon = cell_def.getIcon(item);	}
					catch (Throwable exc)
					{	cell_icon = null;	}
				}
				
				// the first column is indented by the group level
				if(inColumn == 0)	
				{
					// fetch indent level and values
					alignment = SwingConstants.LEFT;
					// Item rows shift only in column 0, by their group depth; their leading width
					// stays 0.
					mIndentWidth = mExpandedIcon.getIconWidth() * 
					  GroupRow.getIndentLevel(mModel.getGroups(),inRow);
				}
				
				cell_value = inValue.toString(); // set component value
			}
		}
		else
		{
			// no value is being rendered
			cell_value = EMPTY_TEXT;
			cell_icon  = null;
		}

		// Assign border; the extra spaces between data provide for reading
		setBorder(mCellBorder);

		// Assign alignment:
		setHorizontalAlignment(alignment);

		// Assign color:
		if (inIsSelected)
		{
			// Uses the super setters so selection colours do not become the stored overrides.
			super.setBackground(inView.getSelectionBackground());
			super.setForeground(inView.getSelectionForeground());
		}
		else
		{
			// Unselected group rows always get light gray, ignoring the background override.
			super.setForeground(mFgOverride != null ? mFgOverride : inView.getForeground());
			
			// change the cell rendering if this is a 'group row'
			if(group_row == null)
				super.setBackground(mBgOverride != null ? mBgOverride : inView.getBackground());
			else
				super.setBackground(Color.lightGray);
		}

		// Assign bold:
		setFont(pickFont(inView, use_bold));

		// Assign icon:		
		setIcon(cell_icon);

		// Assign text:
		setText((cell_value == null ? EMPTY_TEXT : cell_value));

		return this;
	}

	/**
	  Returns the appropriate border for the given row.
	*/
	protected Border
	getBorderFor(int	inRow, 
				 int	inRowCount)
	{
		if (inRow == 0)
			return mFirstRowBorder;
		else if (inRow == inRowCount)
			return mLastRowBorder;
		else
			return mMiddleRowBorder;
	}
	
	public void
	paint(Graphics	inGraphics)
	{
		// For group rows, xshift is the indent minus the widths of preceding columns, so the text
		// starts near the row's left edge. E.g. columns 100 and 80 wide before column 2, level 1,
		// 16-pixel icon: 36-180 = -144.
		int xshift = mIndentWidth - mLeadingWidth;
		if (xshift != 0)
		{
			// The cell is filled first because the shifted paint leaves part of it uncovered.
			inGraphics.setColor(getBackground());
			Rectangle bounds = getBounds();
			inGraphics.fillRect(0, 0, bounds.width, bounds.height);
			inGraphics.translate(xshift, 0);
		}
		
		// extend clipping of 'Group...' elements to avoid cropping
		if(mAmGroupElement)
		{
			// get element bounds
			Rectangle bounds = getBounds();
			
			// change dimensions
			setBounds(bounds.x,bounds.y,1500,bounds.height);
			
			// The bounds are widened to 1500 pixels before painting, so group text running past
			// the column is not cut off.
			super.paint(inGraphics);
		}
		else
		{			
			super.paint(inGraphics);
		}

		// The translation is undone so the Graphics is handed back unchanged.
		if (xshift != 0)
			inGraphics.translate(0 - xshift, 0);
	}

	private static boolean
	isUnread(Item	inItem)
	{
		if (inItem == null)
			return false;
		try
		{
   			// Types without a read-status property, and any error, count as read.
   			if (inItem.getType().hasPropertyForName(inItem.getType().getServer().getPropertyNames().READ_STATUS))
   			{
   				return inItem.getReadStatus() == inItem.getType().getServer().getPropertyEnums().READ_STATUS_UNREAD;
   			}
  		}
  		catch (Throwable exc)
  		{	}

        return false;
	}

	private Font
	pickFont(JTable		inView, 
			 boolean	inIsUnread)
	{
		Font which_font;
		
		if (inIsUnread)
			which_font = mBoldFont;
		else
			which_font = mPlainFont;
		
		return which_font;
	}

	private void initFonts()
	{
		// Family and size follow the current font; only the style differs.
		Font the_font = getFont();
		mPlainFont = new Font(the_font.getName(), Font.PLAIN, the_font.getSize());
		mBoldFont  = new Font(the_font.getName(), Font.BOLD, the_font.getSize());
	}
	
	// Private data:
	/**
	  Created in the constructor.
	  */
	private Font	mPlainFont = null;

	/**
	  Created in the constructor.
	  */
	private Font	mBoldFont = null;

	/**
	  The data model that encapsulates all we need to know about the rows
	  of data being rendered.
	*/
	protected ItemTableModel		mModel = null;
	
	/**
	  Persists the width that this cell's data needs to shift.
	*/
	protected int					mIndentWidth = 0;

	/**
	  Persists the accumulated width of the previous columns.
	  This is critical drawing information regarding the modular
	  shift of data depending on depth to which they are indented.
	*/
	protected int					mLeadingWidth = 0;
	
	/**
	 * Persists whether or not this is a 'Group' element or not.
	 */
	private boolean					mAmGroupElement = false;

	/**
	  Whether unread items are drawn in bold.
	*/
	private boolean				mHighlightUnread = true;

	/**
	  Padding to keep the data apart and readable.
	  */
	protected Border				mCellBorder    = new EmptyBorder(new Insets(0, 10, 0, 10));
	protected Color					mBorderColor   = Color.lightGray;
	protected int					mBorderThickness = 1;
	protected Border 				mFirstRowBorder  = new LineBorder(mBorderColor);
	protected Border 				mMiddleRowBorder = new LineBorder(mBorderColor);
	protected Border				mLastRowBorder   = new LineBorder(mBorderColor);

	// Imagery
	private static final String CLOSED_ICON_KEY = 
	  "Tree.closedIcon";
	private static final String GROUP_UNEXPANDED_ICON_PATH = "images/group_unex.gif";
	private static final String GROUP_EXPANDED_ICON_PATH = "images/group_ex.gif";
	private static final String EMPTY_TEXT = "";
	
	// group icons
	Icon				mExpandedIcon = new ImageIcon (getClass().getResource(GROUP_EXPANDED_ICON_PATH));		
	Icon				mCollapsedIcon = new ImageIcon (getClass().getResource(GROUP_UNEXPANDED_ICON_PATH));
	Icon				mClosedTreeIcon = UIManager.getIcon(CLOSED_ICON_KEY);
	
	private Color mFgOverride, mBgOverride;
}
