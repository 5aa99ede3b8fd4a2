/*
 * Saves objects to the server by handing each one to a put routine chosen by its runtime type. put
 * on a Vector walks the elements in order, and methodFor picks one of the shared, stateless
 * PutMethod constants through instanceof checks. That constant builds and executes one or more
 * server commands, passing the Server's connection, its session ID, the view session ID of the
 * object's view and a class or component ID. When the server assigns IDs to new objects, they are
 * copied back onto the local objects, and folder and project creation do this through copyVMIDs,
 * which walks two folder trees side by side.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
    The PutMethods class contains the per-class put operations used to save
    objects to the server.
 */
class PutMethods
{
    /**
        This is the signature for a method which knows how to save a single object.
     */
    private interface PutMethod
    {
        /**
         * Each implementation casts obj to the type that methodFor matched, so it must only be
         * called with the object methodFor was given.
         */
        public void execute( Server server, Object obj );
    }


    /**
     * Saves the elements one at a time in enumeration order, and each element may cost several
     * server commands; an element of an unhandled type reaches methodFor's assertion after the
     * earlier elements have already been sent.
     */
    protected static void put( Server server, Vector pjis )
    {
        for( Enumeration enm = pjis.elements(); enm.hasMoreElements(); )
        {
            put( server, enm.nextElement() );
        }
    }


    private static void put( Server server, Object pji )
    {
        methodFor(pji).execute( server, pji );
    }


    /**
     * The first matching check wins, and Item is tested after Folder, Label, Link, Project and
     * Task, so an object that is an instance of one of those and of Item gets the more specific
     * routine.
     */
    private static PutMethod methodFor( Object pjo )
    {
        Assert.argNotNull(pjo, "");

        PutMethod pm = null;

        if( pjo instanceof Folder )
            pm = FOLDER;
        else if( pjo instanceof Label )
            pm = LABEL;
        else if( pjo instanceof Link )
            pm = LINK;
        else if( pjo instanceof Project )
            pm = PROJECT;
        else if( pjo instanceof Task )
            pm = TASK;
        else if( pjo instanceof Item )
            pm = ITEM;
        else if( pjo instanceof PromotionModel )
            pm = PROMOTIONMODEL;
        
        // pm is still null here when the object matches none of the seven types, and the assertion
        // reports it before put would call execute on null.
        Assert.notNull(pm, "");
        
        return pm;
    }


    /**
     * Sends only the item's dirty properties in a single CmdPutItemData command, together with a
     * comment string.
     */
    private static final PutMethod ITEM = new PutMethod()
    {
        public void execute( Server server, Object obj )
        {
            Item item = (Item) obj;
            View view = item.getView();

            String comment = "";

            try
            {
                // The comment is sent only when the COMMENT property itself is dirty; a type
                // without that property throws NoSuchPropertyException, which leaves the comment
                // empty.
                if( item.isDirty( view.getServer().getPropertyNames().COMMENT ) )
                    comment = item.getString( view.getServer().getPropertyNames().COMMENT );
            }
            catch( NoSuchPropertyException ex )
            {
                comment = "";
            }
            
            CmdPutItemData put = new CmdPutItemData( item, item.getDirtyProperties(), comment, 0.0, new OverlyComplexMarshallers() );
            put.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( view ).getID(), server.getClassID( item.getType().getName() ) );

            // A new item gets its ID from the put command's reply; an existing item keeps the ID
            // it already has.
            if( item.isNew() )
                item.setItemID( put.getItemID() );
        }
    };


    /**
     * A new folder is created with CmdAddFolders and then re-read from the server to learn its
     * IDs, while an existing folder sends only its dirty properties with CmdPutFolderData.
     */
    private static final PutMethod FOLDER = new PutMethod()
    {
        public void execute( Server server, Object obj )
        {
            Folder folder = (Folder) obj;

            if( folder.isNew() )
            {
                CmdAddFolders addFolders = new CmdAddFolders( folder );
                addFolders.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( folder.getView() ).getID(), server.getComponentID( ServerComponentInfo.PROJECT ) );

                // copy the item IDs assigned by the server onto the new folder and its subfolders
                _setFolderIDs( server, folder );
            }
            else
            {
                CmdPutFolderData cmdData = new CmdPutFolderData( folder, folder.getDirtyProperties(), new OverlyComplexMarshallers() );
                cmdData.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( folder.getView() ).getID(), server.getComponentID( ServerComponentInfo.PROJECT ) );
            }
        }


        // Reads the view's whole folder tree from the server and finds the new folder's parent in
        // it by item ID. It then takes the first child whose name equals the new folder's name and
        // copies IDs from that server-side subtree onto the local one. The match is by name, so
        // the first sibling with that name under the parent is the one used.
        private void _setFolderIDs( Server server, Folder folder )
        {
            FolderTreeReaderImpl reader = new FolderTreeReaderImpl( server, folder.getView() );
            CmdGetFolders getFolders = new CmdGetFolders( reader );
            getFolders.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( folder.getView() ).getID(), server.getComponentID( ServerComponentInfo.PROJECT ) );

            Folder parentFolder = _gotoFolder( getFolders.getRootFolder(), folder.getParentFolder() );
            Folder[] kids = parentFolder.getSubFolders();

            Folder noowFolder = null;

            for( int i = 0; i < kids.length; i++ )
            {
                if( folder.getName().equals( kids[i].getName() ) )
                {
                    noowFolder = kids[i];
                    break;
                }
            }

            copyVMIDs( noowFolder, folder );
        }


        // Depth-first search for the node whose item ID equals folderToFind's, returning the first
        // hit in pre-order, or null when tree is null or nothing matches. For example, searching
        // for ID 7 in root 1 with children A 3 and B 7 checks 1, then A and all of A's subtree,
        // and then returns B.
        private Folder _gotoFolder( Folder tree, Folder folderToFind )
        {
            if( tree == null )
                return null;
            else if( tree.getItemID() == folderToFind.getItemID() )
                return tree;
            else
            {
                Folder rc = null;

                Folder[] kids = tree.getSubFolders();

                for( int i = 0; i < kids.length; i++ )
                {
                    rc = _gotoFolder( kids[i], folderToFind );
                    
                    if( rc != null )
                        break;
                }

                return rc;
            }
        }
    };


    /**
     * Creates or updates the label itself first, then replays its queued item operations in queue
     * order, then empties the queue so a later save does not send them again.
     */
    private static final PutMethod LABEL = new PutMethod()
    {
        public void execute( Server server, Object obj )
        {
            Label label = (Label) obj;

            // A label whose ID is -1 takes the create path; any other ID updates properties.
            if( label.getID() == -1 )
                createNewLabel( server, label );
            else
                saveLabelProps( server, label );

            for( Enumeration ops = label.getItemOperations().elements(); ops.hasMoreElements(); )
            {
                Object[] opData = (Object[]) ops.nextElement();

                // Each queued operation is an Object array whose length selects its kind. One
                // element (the item) detaches, three (item, Integer type, Double timestamp) move,
                // and four (the same plus a Boolean) attach; any other length throws.
                switch( opData.length )
                {
                case 1:
                    detachLabels( server, label, opData );
                    break;

                case 3:
                    moveLabels( server, label, opData );
                    break;

                case 4:
                    attachLabels( server, label, opData );
                    break;

                default:
                    throw new RuntimeException( "wrong number of elements for Label ops" );
                }
            }

            // This runs only after every operation has succeeded, so if one command throws, the
            // whole queue is kept, including the operations that were already sent.
            label.getItemOperations().removeAllElements();
        }


        // No command is issued when the label does not report itself modified.
        private void saveLabelProps( Server server, Label label )
        {
            if( label.isModified() )
            {
                CmdSetLabelProps cmdLabel = new CmdSetLabelProps( new LabelRWImpl( label, label.getView() ) );
                cmdLabel.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( label.getView() ).getID(), server.getComponentID( ServerComponentInfo.PROJECT ) );
            }
        }


        private void createNewLabel( Server server, Label label )
        {
            CmdCreateLabel cmdLabel = new CmdCreateLabel( new LabelRWImpl( label, label.getView() ) );
            cmdLabel.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( label.getView() ).getID(), server.getComponentID( ServerComponentInfo.PROJECT ) );
            // The label is registered with its view only after the create command has run.
            label.getView().registerLabel( label );
        }


        private void detachLabels( Server server, Label label, Object[] opData )
        {
            Item lItem = (Item) opData[0];
            int nDetachID = lItem.getItemID();

            CmdDetachLabel cmdDetach = new CmdDetachLabel( label, nDetachID, false );
            cmdDetach.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( label.getView() ).getID(), server.getComponentID( ServerComponentInfo.PROJECT ) );
        }


        private void moveLabels( Server server, Label label, Object[] opData )
        {
            Item lItem = (Item) opData[0];

            int nMoveID = lItem.getItemID();
            // opData[1] and opData[2] must be an Integer and a Double, or these casts throw
            // ClassCastException; attachLabels relies on the same layout plus a Boolean at index
            // 3.
            int nType = ((Integer) opData[1]).intValue();
            double dTimeStamp = ((Double) opData[2]).doubleValue();

            CmdMoveLabel cmdMove = new CmdMoveLabel( label, nMoveID, nType, dTimeStamp );
            cmdMove.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( label.getView() ).getID(), server.getComponentID( ServerComponentInfo.PROJECT ) );
        }


        private void attachLabels( Server server, Label label, Object[] opData )
        {
            Item lItem = (Item) opData[0];

            int nAttachID = lItem.getItemID();
            int nType = ((Integer) opData[1]).intValue();
            double dTimeStamp = ((Double) opData[2]).doubleValue();
            boolean bPromoteState = ((Boolean) opData[3]).booleanValue();

            CmdAttachLabel cmdAttach = new CmdAttachLabel( label, nAttachID, nType, dTimeStamp, bPromoteState );
            cmdAttach.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( label.getView() ).getID(), server.getComponentID( ServerComponentInfo.PROJECT ) );
        }
    };


    private static final PutMethod LINK = new PutMethod()
    {
        public void execute( Server server, Object obj )
        {
            Link link = (Link) obj;
            CmdPutLink cmdPut = new CmdPutLink( link );
            cmdPut.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( link.getView() ).getID(), server.getComponentID( ServerComponentInfo.PROJECT ) );
        }
    };


    /**
     * Sends the model update and then a refresh command for the same model, in the same view
     * session, in that order.
     */
    private static final PutMethod PROMOTIONMODEL = new PutMethod()
    {
        public void execute( Server server, Object obj )
        {
            PromotionModel model = (PromotionModel) obj;
            CmdUpdatePromotionModel cmdPut = new CmdUpdatePromotionModel( model );
            cmdPut.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( model.getView() ).getID(), server.getComponentID( ServerComponentInfo.PROJECT ) );
            
            CmdRefreshPromotionModel cmdRfrh = new CmdRefreshPromotionModel( model );
            cmdRfrh.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( model.getView() ).getID(), server.getComponentID( ServerComponentInfo.PROJECT ) );
        }
    };


    /**
     * Creates the project in one command that carries its settings and its local folder tree, then
     * stores the server-assigned project ID and aligns the default view's folders with the local
     * tree.
     */
    private static final PutMethod PROJECT = new PutMethod()
    {
        public void execute( Server server, Object obj )
        {
            Project proj = (Project) obj;

            CmdProjectCreate cmdCreate = new CmdProjectCreate( server.getSession().getID(),
                                                               proj.getName(),
                                                               -1,
                                                               ViewConfiguration.createTip(),
                                                               proj.getDescription(),
                                                               proj.m_nCompaction,
                                                               proj.m_nEncryption,
                                                               proj.isMailUsed(),
                                                               proj.m_rootDirectory,
                                                               proj.m_nProjectType,
                                                               proj.m_configSource1,
                                                               proj.m_configSource2,
                                                               proj.m_folderTree );

            cmdCreate.execute( server.useConnection(), server.getSession().getID(), -1, 0 );
            proj.setID( cmdCreate.getProjectID() );
            _fixupFoldersAndView( proj, cmdCreate );       
        }

        // IDs are copied from the view's current root tree onto m_folderTree before setRootFolder
        // swaps that tree in, while getRootFolder still returns the view's own folders. Every
        // folder in the new tree then gets the view set, and the root gets the project's root
        // directory as its default path fragment.
        private void _fixupFoldersAndView( Project proj, CmdProjectCreate cmd )
        {
            View defaultView = proj.getDefaultView();
            
            Folder rootFolder = null;

            // the item IDs of the default view's folders are copied onto the project's folder tree
            copyVMIDs( defaultView.getRootFolder(), proj.m_folderTree );
            defaultView.setRootFolder( proj.m_folderTree );
            setViewInFolders( defaultView, proj.m_folderTree );
            defaultView.getRootFolder().setDefaultPathFragment( proj.m_rootDirectory );
        }

        // Recurses through the whole subtree, so every descendant folder, not just the direct
        // children, points at view.
        private void setViewInFolders( View view, Folder folder )
        {
            folder.setView( view );            
            Folder[] subFolders = folder.getSubFolders();

            for( int i = 0; i < subFolders.length; i++ )
                setViewInFolders( view, subFolders[i] );
        }
    };


    /**
     * Saves a task in up to four stages, in this order: dirty properties, new predecessor
     * dependencies, modified dependencies and deleted dependencies, with each dependency sent as
     * its own command under the TASK component.
     */
    private static final PutMethod TASK = new PutMethod()
    {
        public void execute( Server server, Object obj )
        {
            Task task = (Task) obj;

            View view = task.getView();
        
            // The property update is skipped when nothing is dirty, but the dependency changes
            // below are still sent.
            if( task.isDirty() )
            {
                CmdUpdateTask updateTask = new CmdUpdateTask( task, task.getDirtyProperties(), "", 0.0, new OverlyComplexMarshallers() );
                updateTask.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( view ).getID(), server.getClassID( task.getType().getName() ) );

                if( task.isNew() )
                    task.setItemID( updateTask.getItemID() );
            }

            TaskDependency[] newPredecessorLinks = task.getNewPredecessorLinks();
            final int np = newPredecessorLinks.length;

            if( np > 0 )
            {
                for( int i = 0; i < np; i++ )
                {
                    TaskDependency dep = newPredecessorLinks[i];
                    CmdAddTaskDependency addDep = new CmdAddTaskDependency( dep );
                    addDep.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( view ).getID(), server.getComponentID( ServerComponentInfo.TASK ) );
                    // The server-assigned dependency ID is cached as OBJECT_ID, and the delete
                    // step below reads that same property to identify the dependency.
                    dep.cacheValue( server.getPropertyNames().OBJECT_ID, new Integer( addDep.getID() ) );
                }
            }

            TaskDependency[] modifiedDependencies = task.getModifiedDependencies();
            final int nm = modifiedDependencies.length;

            if( nm > 0 )
            {
                for( int i = 0; i < nm; i++ )
                {
                    TaskDependency dep = modifiedDependencies[i];
                    CmdUpdateTaskDependency updDep = new CmdUpdateTaskDependency( dep );
                    updDep.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( view ).getID(), server.getComponentID( ServerComponentInfo.TASK ) );
                }
            }

            TaskDependency[] deletedPredecessorLinks = task.getDeletedPredecessorLinks();
            final int nd = deletedPredecessorLinks.length;

            if( nd > 0 )
            {
                for( int i = 0; i < nd; i++ )
                {
                    TaskDependency dep = deletedPredecessorLinks[i];
                    // The dependency must hold its OBJECT_ID as an Integer, or this cast fails
                    // before any delete command is sent.
                    int lID = ((Integer) dep.get( server.getPropertyNames().OBJECT_ID )).intValue();
                    CmdDeleteTaskDependency delDep = new CmdDeleteTaskDependency( lID );
                    delDep.execute( server.useConnection(), server.getSession().getID(), server.getViewSession( view ).getID(), server.getComponentID( ServerComponentInfo.TASK ) );
                }
            }
        }
    };


    /**
     * Item IDs flow from target to source: each source folder takes the ID of the target folder
     * matched to it by name, level by level. For example, with target root 5 holding child docs 9
     * and source root holding child docs, the source root gets 5 and the source docs gets 9.
     */
    private static void copyVMIDs( Folder target, Folder source )
    {
        source.setItemID( target.getItemID() );
        
        Folder[] sourceSubFolders = source.getSubFolders();
        Folder[] targetSubFolders = target.getSubFolders();

        // A target leaf requires a source leaf; when target has children, source children with no
        // target counterpart are simply left without a copied ID.
        if( targetSubFolders.length == 0 )
        {
            Assert.isTrue( sourceSubFolders.length == 0, "from was empty but to was not" );
            return;
        }

        // subfolders are matched by name
        Hashtable sourceKids = new Hashtable( 100, 0.1f );
        Folder kid = null;
        Folder match = null;

        for( int i = 0; i < sourceSubFolders.length; i++ )
        {
            kid = sourceSubFolders[i];
            // If two source siblings share a name, the later one replaces the earlier in the table
            // and only it can receive an ID.
            sourceKids.put( kid.getName(), kid );
        }

        for( int i = 0; i < targetSubFolders.length; i++ )
        {
            kid = targetSubFolders[i];
            match = (Folder) sourceKids.get( kid.getName() );
            // Every target child must have a same-named source child, or the assertion is raised.
            Assert.notNull(match, "could not find child folder");
            copyVMIDs( kid, match );
        }
    }
}
