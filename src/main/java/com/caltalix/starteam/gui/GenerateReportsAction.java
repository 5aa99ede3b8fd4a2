/*
 * Runs report generation for the item list as one action instead of item by item. performAction
 * finds the report path for the list's type and server and shows a report dialog. On confirmation
 * it hands the selected or all items, the table's groups and the current filter to
 * ReportGenerator, then opens the output file. The other ItemAction hooks return fixed values, so
 * the action is always enabled and applies to every item.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Filter;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.gui.dialogs.ReportDialog;
import com.caltalix.starteam.gui.utility.ErrorHandler;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

public class GenerateReportsAction extends ItemAction
{
	private static final String EMPTY = "";

	public GenerateReportsAction(ItemListComponent something)
	{
		super(something);
	}
	
	@Override
	public boolean isApplicableTo(Item item)
	{
		return true;
	}
	
	@Override
	public boolean acceptsNoSelection()
	{
		return true;
	}

	@Override
	public String getLabel()
	{
		return EMPTY;
	}

	@Override
	public boolean skipItem(Item item)
	{
		return false;
	}
	
	@Override
	public boolean performOn(Item item, ItemListHost itemListHost) 
	throws Exception
	{
		return false;
	}
		
	@Override
	public String getConfirmMessage()
	{
		return null;
	}
	
	@Override
	public String getItemText(Item item)
	{
		return EMPTY;
	}
	
	@Override
	public boolean isEnabled(ItemSelection[] selection)
	{
		return true;
	}
	
	@Override
	public boolean performAction(ItemSelection[] selection, ItemListHost hostComponent, Component dialogParent)
	{
		// Get the type of the items
		String typeName = getItemList().getType().getName();
		
		// Get the report path
		String path = ReportGenerator.getReportPath(typeName, getItemList().getView().getServer());

		// display report dialog
		Item[] items = toItems(selection);
		// The dialog is told whether anything is selected; with no selection the items array is
		// empty.
		ReportDialog progressDialog = ReportDialog.create(dialogParent, path, items.length > 0);
		progressDialog.setVisible(true);

		// if someone actually hit ok, then export
		if(progressDialog.wasConfirmed())
		{
			Log.debug("Generating reports for type: " + typeName + ".  " + selection.length + " items selected");
		
			// get selected report file name
			String selectedReport = progressDialog.getSelectedReport();
		
			// Get output file name
			String outputFileName = progressDialog.getOutputPath();

			//Get optional report title
			String reportTitle = progressDialog.getReportTitle();

			// info on the structure--if any
			GroupRow[] groups = getItemList().getTable().getItemTableModel().getGroups();

			// current filter
			Filter filter = getItemList().getCurrentFilter();
			// All items of the list are always passed to the generator, even when only a selection
			// is reported.
			Item[] allItems = toItemArray(getItemList().getItemList());
		
			// create report generator
			ReportGenerator generator = new ReportGenerator();
			generator.setTitle(reportTitle);

			// Select-all replaces the selection with every item in the list.
			if(progressDialog.isSelectAll())
			{
				items = allItems;
			}
			
			// generate the report and open it
			try
			{
				// The output file is opened only when generation returns normally. An IOException
				// is shown to the user and nothing is launched.
				generator.generate(items, allItems, groups, path,
																		 selectedReport, 
																		 outputFileName, 
																		 filter);

				PropertyDisplayUtils.launchFile(new File(outputFileName), progressDialog);
			}
			catch(IOException e)
			{
				ErrorHandler.showError(dialogParent, e);
			}
		}
		return false;
	}

	/**
	 * Keeps the selection order; the result is the set of items reported when select-all is off.
	 */
	private Item[] toItems(ItemSelection[] nodes)
	{
		Item[] items = new Item[nodes.length];
		for(int i = 0; i < nodes.length; ++i)
		{
			items[i] = nodes[i].getItem();
		}
		return items;
	}
	
	private Item[] toItemArray(ItemList list)
	{
		Item[] items = new Item[list.size()];
		for(int i = 0; i < list.size(); ++i)
		{
			items[i] = list.getItem(i);
		}
		return items;
	}
}
