package com.caltalix.starteam;

import com.caltalix.util.Assert;
import com.caltalix.util.GUID;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class PutMethods
{
	/**
	 * Objects are put one at a time in vector order; an exception stops the rest, and objects
	 * already sent stay sent.
	 */
	protected static void put(Server server, Vector v)
	{
		Enumeration			e;

		// Issue each individual command...
		e = v.elements();
		while (e.hasMoreElements())
		{
			put(server, e.nextElement());
		}
	}

	private static void put(Server server, Object o)
	{
		methodFor(o).execute(server,o);
	}

	/**
	 * Test order matters: any class listed before Item that is also an Item gets its own handler,
	 * because the Item test comes after it and would otherwise catch it first.
	 */
	private static PutMethod methodFor(Object o)
	{
		// Null is rejected here; a type with no handler fails the assertion below.
		Assert.argNotNull(o, "");

		PutMethod		  r = null;

		if (o instanceof Folder)
		{
			r = FOLDER;
		}
		else
		if (o instanceof Link)
		{
			r = LINK;
		}
		else
		if (o instanceof Project)
		{
			r = PROJECT;
		}
		else
		if (o instanceof Task)
		{
			r = TASK;
		}
		else
		if (o instanceof View)
		{
			r = VIEW;
		}
		else
		if (o instanceof Item)
		{
			r = ITEM;
		}
		else
		if (o instanceof PromotionModel)
		{
			r = PROMOTIONMODEL;
		}

		Assert.notNull(r, "");
		return r;
	}
		
	// --------- command "dispatchers" ---------

	// Add the given link using the available link commands...
	static void createNewLink(Link link, boolean linksSupported, boolean isDead)
	{
		Server server = link.m_childItem.getServer();

		// Without link support, the put command returns no ID, so a fresh GUID string is put in as
		// the comment and used to find the new link among the parent's links.
		if ( linksSupported == false )
		{
			// Keep the comment supplied by the user so it can be restored afterwards
			String originalComment = link.getComment();

			// Craft a unique comment string, used to find the added link and its ID
			GUID guid = new GUID();
			guid.create();
			String uniqueComment = guid.byteString();
			link.setComment(uniqueComment);

			// Create the link using the CmdPutLink command
			CmdPutLink cmd = new CmdPutLink(link);
			cmd.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(link.m_childItem.getView()).getID(),
					server.getComponentID(ServerComponentInfo.PROJECT));

			// Search the parent's links for the one carrying the unique comment.
			Link[] links_found = link.getServer().findLinks(link.m_parentItem);

			// If no link carries the unique comment, the loop ends with the link still holding the
			// GUID comment and its old ID.
			for ( int i = 0 ; i < links_found.length ; i++ )
			{
				// Find the link you just created and restore the original comment and link ID value
				if (links_found[i].getComment().equals(uniqueComment))
				{
					// Take the server's ID before updateLink(), which matches links by ID and
					// pushes the restored comment only if m_bUpdateComment is set.
					link.setID(links_found[i].getID());
					link.setComment(originalComment);
					updateLink(link);
					break;
				}
			}
		}
		else
		{
			CmdPutLink2 cmd = new CmdPutLink2(link, isDead);
			cmd.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(link.m_childItem.getView()).getID(),
					server.getComponentID(ServerComponentInfo.PROJECT));
		}
	}

	// Update the given link with the changed properties (comment and revision pins) using available link commands...
	private static void updateLink(Link link)
	{
		if (link.m_bUpdateComment)
			updateLinkComment(link);
		if (link.m_bUpdateParentPin || link.m_bUpdateChildPin)
			updateLinkPins(link);

		// Re-read the link after pushing so endpoints, comment and creator fields match the
		// server; if the ID is not found, the local values stay as they are.
		Link[] linksPost = link.getServer().findLinks(link.m_parentItem);
		for (int i = 0; i < linksPost.length; i++)
		{
			if (linksPost[i].getID() == link.getID())
			{
				link.setParentEndpoint(linksPost[i].getParentEndpoint());
                link.setChildEndpoint(linksPost[i].getChildEndpoint());
				link.setComment(linksPost[i].getComment());
				link.m_createdUserID = linksPost[i].m_createdUserID;
				link.m_createdTime = linksPost[i].m_createdTime;
				link.m_bUpdateComment = false;
				break;
			}
		}
	}

	// Update the given link's comment using available link commands...
	private static void updateLinkComment(Link link)
	{
		CmdUpdateLinkProperties cmd = new CmdUpdateLinkProperties(link, link.getParentEndpoint().getItemID(),  link.getChildEndpoint().getItemID(), link.getComment());
		cmd.execute( link.getServer().useConnection(), link.getServer().getSession().getID(), link.getServer().getViewSession(link.getView()).getID(),
				link.getServer().getComponentID(ServerComponentInfo.PROJECT) );
		// Clear the flag only after the command returns, so a failed send is retried on the next
		// put.
		link.m_bUpdateComment = false;
	}

	// Update the given link revision pins using available link commands...
	private static void updateLinkPins(Link link)
	{
		RevisionID parentID = new RevisionID(link.getParentEndpoint().getObjectID(), link.getParentEndpoint().getRevisionNumber());
		RevisionID childID = new RevisionID(link.getChildEndpoint().getObjectID(), link.getChildEndpoint().getRevisionNumber());
		CmdUpdateLinkPins cmd = new CmdUpdateLinkPins(link, parentID ,link.m_bUpdateParentPin ,childID , link.m_bUpdateChildPin);
		cmd.execute( link.getServer().useConnection(), link.getServer().getSession().getID(), link.getServer().getViewSession(link.getView()).getID(),
			link.getServer().getComponentID(ServerComponentInfo.PROJECT) );
		// Both pin flags are cleared together, because one command sends both pins.
		link.m_bUpdateParentPin = false;
		link.m_bUpdateChildPin = false;
	}



	// --------- put action objects ---------

	private interface	PutMethod
	{
		public void execute(Server server, Object o);
	}

	private static final PutMethod ITEM = new PutMethod()
	{
		public void execute(Server server, Object o)
		{
			Item		it = (Item)o;
			View		v = it.getView();
			String		newComment;
			
			// Take the pending comment out first; if no other property changed, it is stored only
			// as a revision comment and no data command is sent.
			newComment = it.unsetDirtyComment();
			if (it.isDirty())
			{
				CmdPutItemData	cmd;
				
				cmd = new CmdPutItemData(it, it.getDirtyProperties(), newComment, new OverlyComplexMarshallers());
				cmd.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(v).getID(), server.getClassID(it.getType().getName()));
			}
			else
			{
				it.updateRevisionComment(newComment);
			}
		}
	};

	private static final PutMethod FOLDER = new PutMethod()
	{
		public void execute(Server server, Object o)
		{
			Folder		  f = (Folder)o;

			if (f.isNew())
			{
				CmdAddFolders	cmd;
				String			tmp;
				
				tmp = f.getDefaultPathFragment();
				// A null or empty path fragment falls back to the folder name.
				if (tmp == null || tmp.length() == 0)
				{
					f.setDefaultPathFragment(f.getName());
				}
				
				cmd = new CmdAddFolders(f);
				cmd.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(f.getView()).getID(),
					server.getComponentID(ServerComponentInfo.PROJECT));
			}
			else
			{
				CmdPutFolderData cmd = new CmdPutFolderData(f, f.getDirtyProperties(), new OverlyComplexMarshallers());
				cmd.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(f.getView()).getID(),
					server.getComponentID(ServerComponentInfo.PROJECT));
			}

		}
	};

	private static final PutMethod LINK = new PutMethod()
	{
		public void execute(Server server, Object o)
		{
			Link		link = (Link)o;

			// An ID of -1 marks a link not yet on the server.
			if (link.getID() == -1)
			{
				// Servers at revision level 83 or higher get the single-command path; this caller
				// always passes isDead as false.
				PutMethods.createNewLink(link, server.getRevisionLevel()>=83, false);				
			}
			else
			{
				PutMethods.updateLink(link);
			}
		}
	};

	private static final PutMethod PROMOTIONMODEL = new PutMethod()
	{
		public void execute(Server server, Object o)
		{
			PromotionModel	m = (PromotionModel)o;
  		
			CmdUpdatePromotionModel updateCmd      = new CmdUpdatePromotionModel(m);
			updateCmd.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(m.getView()).getID(), server.getComponentID(ServerComponentInfo.PROJECT));

			// Refresh after the update so the local model holds what the server stored.
			CmdRefreshPromotionModel refreshCmd = new CmdRefreshPromotionModel(m);
			refreshCmd.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(m.getView()).getID(), server.getComponentID(ServerComponentInfo.PROJECT));

		}
	};

	private static final PutMethod PROJECT = new PutMethod()
	{
		public void execute(Server server, Object o)
		{
			Project p = (Project)o;

			if (p.isNew())
			{
				createProject(server, p);
			}
			else
			{
				updateProject(server, p);
			}
		}

		private void updateProject(Server server, Project p)
		{
			CmdSetProjectProperties cmd = new CmdSetProjectProperties(p);
			cmd.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(p.getAccessibleView()).getID(),
				server.getComponentID(ServerComponentInfo.PROJECT));
		}
				
		private void createProject(Server server, Project p)
		{
			CmdProjectCreate cmd = new CmdProjectCreate(server.getSession().getID(), p.getName(), -1, ViewConfiguration.createTip(), p.getDescription(),
				p.m_nCompaction, p.m_nEncryption, p.isMailUsed(), p.m_rootDirectory, p.m_nProjectType,
				p.m_configSource1, p.m_configSource2, p.m_folderTree);

			// Send the command...
			cmd.execute(server.useConnection(), server.getSession().getID(), -1, 0);

			// Tell the project about its new ID...
			p.setID(cmd.getProjectID());
			// Clear the new flag so a later put of this project takes the update path.
			p.m_isNew = false;

			// Load the new project and fix up its folders and default view
			p.populate();
			_fixupFoldersAndView(p, cmd);
		}

		// View fixups after a project create command...
		private void _fixupFoldersAndView(Project p, CmdProjectCreate cmd)
		{
			View		tipView = p.getDefaultView();
			View		accessibleView = null;

			// Copy the server-assigned folder IDs into the locally built tree first;
			// getRootFolder() still returns the populated server tree here, and after
			// setRootFolder() it returns the local tree.
			PutMethods.copyVMIDs(tipView.getRootFolder(), p.m_folderTree);
			tipView.setRootFolder(p.m_folderTree);
            
			// do it for the tip view also
			setViewInFolders(tipView, p.m_folderTree);
			tipView.getRootFolder().setDefaultPathFragment(p.m_rootDirectory);
		}

		// Walk through the new folder tree we're building for this
		// project setting the "view" variable for the whole thing to
		// point the the correct view.
		private void setViewInFolders(View view, Folder f)
		{
			Folder[]	subFolders;

			// Set the view on the parent before walking its subfolders, so the whole tree points
			// at one view.
			f.setView(view);
			subFolders = f.getSubFolders();
			for (int i = 0; i<subFolders.length; i++)
			{
				setViewInFolders(view, subFolders[i]);
			}
		}
	};	

	private static final PutMethod TASK = new PutMethod()
	{
		public void execute(Server server, Object o)
		{
			Task		t = (Task)o;
			View		v = t.getView();
			String		newComment;
			
			newComment = t.unsetDirtyComment();
			if (t.isDirty())
			{
				CmdUpdateTask	cmd;
				
				cmd = new CmdUpdateTask(t, t.getDirtyProperties(), newComment, new OverlyComplexMarshallers());
				cmd.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(v).getID(), server.getClassID(t.getType().getName()));
			}
			else
			{
				t.updateRevisionComment(newComment);
			}

			// Push any *new* predecessor links...
			TaskDependency[]	deps = t.getNewPredecessorLinks();
			int					ndeps = deps.length;
			if (ndeps > 0)
			{
				CmdAddTaskDependency	addCmd;
				TaskDependency			link;
				
				for (int i=0; i<ndeps; ++i)
				{
					link = deps[i];
					addCmd = new CmdAddTaskDependency(link);
					addCmd.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(v).getID(),
						server.getComponentID(ServerComponentInfo.TASK));

					// Tell the object what the back end told us its ID is...
					link.cacheValue(server.getPropertyNames().OBJECT_ID, new Integer(addCmd.getID()));
				}
			}

			// Push any *modified* dependencies...
			deps = t.getModifiedDependencies();
			ndeps = deps.length;
			if (ndeps > 0)
			{
				CmdUpdateTaskDependency	updCmd;
				TaskDependency			link;
				
				for (int i=0; i<ndeps; ++i)
				{
					link = deps[i];
					updCmd = new CmdUpdateTaskDependency(link);
					updCmd.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(v).getID(), 
						server.getComponentID(ServerComponentInfo.TASK));
				}
			}

			// Push any *deleted* predecessor links...
			deps = t.getDeletedPredecessorLinks();
			ndeps = deps.length;
			if (ndeps > 0)
			{
				CmdDeleteTaskDependency	delCmd;
				TaskDependency			link;
				int						depID;
				
				for (int i=0; i<ndeps; ++i)
				{
					link = deps[i];
					// Every deleted dependency must carry an Integer OBJECT_ID, or this cast
					// fails.
					depID = ((Integer)link.get(server.getPropertyNames().OBJECT_ID)).intValue();
					delCmd = new CmdDeleteTaskDependency(depID);
					delCmd.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(v).getID(), 
						server.getComponentID(ServerComponentInfo.TASK));
				}
			}
		}
	};

	private static final PutMethod VIEW = new PutMethod()
	{
		public void execute(Server server, Object o) 
		{
			View		  v = (View)o;

			if (v.isNew())
			{
				createView(server, v);
			}
			else
			{
				updateView(server, v);
			}
		}

		private void updateView(Server server, View v)
		{
			CmdSetViewProperties cmd = new CmdSetViewProperties(v);
			cmd.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(v).getID(),
				server.getComponentID(ServerComponentInfo.PROJECT));
		}
				
		private void createView(Server server, View v)
		{
			// A configuration that is not the tip is sent as coming from a label.
			boolean configIsFromLabel = !v.m_configForCreate.isTip();
			CmdAddView addViewCmd = new CmdAddView(v.m_bIsVariantView, v.m_bIsROView, v.getName(), v.getDescription(), v.m_nRootFolderID,
				v.m_defaultWorkingFolder, v.m_configForCreate, configIsFromLabel, v.m_bIsBranched);

			// Send the command...
			addViewCmd.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(v.m_parentView).getID(),
				server.getComponentID(ServerComponentInfo.PROJECT));

			// Tell the view its new ID
			v.setViewID(addViewCmd.getID());
			v.m_isNew = false;
            
			// Populate the view
			v.populate();
            
			// find the new view among the project's views to get its full name
			View		views[] = server.getViews(v.getProject());
            for (int i = 0; i < views.length; i++)
            {
				if ( views[i].getID() == addViewCmd.getID() )
				{
					v.setFullName( views[i].getFullName() );
					break;
				}
            }
		}
	};
	
	// --------- private helpers ---------
	private static void copyVMIDs(Folder f1, Folder f2)
	{
		// First, set the IDs of our tops levels...
		f2.setItemID(f1.getItemID());

		Folder f1Subs[] = f1.getSubFolders();
		Folder f2Subs[] = f2.getSubFolders();

		// Second, check for no sub folders
		if (f1Subs.length == 0)
		{
			// Extra f2 children are checked only here, when f1 has none; otherwise unmatched f2
			// children are ignored.
			Assert.isTrue(f2Subs.length == 0, "from was empty but to was not");
			return; // <== early return
		}

		// Third, build the lookup table
		Hashtable	table = new Hashtable(100, .1f);
		Folder		f1Child = null;
		Folder		f2Child = null;

		for (int i = 0; i < f2Subs.length; i++)
		{
			f2Child = f2Subs[i];
			// If two f2 children share a name, the later one replaces the earlier in the table.
			table.put(f2Child.getName(), f2Child);
		}

		// Fourth, walk the f1 folders, finding the f2 child and calling
		// ourselves recursively to fix up that sub tree...
		for (int i = 0; i < f1Subs.length; i++)
		{
			f1Child = f1Subs[i];
			f2Child = (Folder)table.get(f1Child.getName());
			Assert.notNull(f2Child, "could not find child folder");
			copyVMIDs(f1Child, f2Child);
		}

	}
}
