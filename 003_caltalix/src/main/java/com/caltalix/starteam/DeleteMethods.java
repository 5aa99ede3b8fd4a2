/*
 * Deletes a batch of links and items on the server, one command per object, in vector order. Each
 * object is matched by its runtime type to one of two shared DeleteMethod strategies. The strategy
 * casts the object back and sends the delete using the server's connection, its session and the
 * view session of the object's own view. If one deletion throws, the objects before it have
 * already been sent and the rest are not attempted.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Enumeration;
import java.util.Vector;

class DeleteMethods {
    private static final DeleteMethod LINK = new DeleteMethod() {
        public void execute(Server server, Object todelete) {
            Link link = (Link) todelete;
            new CmdDeleteLink(link)
                    .execute(server.useConnection(), server.getSession().getID(),
                            server.getViewSession(link.getView()).getID(),
                            server.getComponentID(ServerComponentInfo.PROJECT));
        }
    };
    private static final DeleteMethod ITEM = new DeleteMethod() {
        public void execute(Server server, Object todelete) {
            Item item = (Item) todelete;
            int vmID = item.getItemID();
            // Items are addressed by item ID, with the class ID looked up from the item type's
            // name, while links are sent with the project component ID.
            new CmdDeleteItem(vmID)
                    .execute(server.useConnection(), server.getSession().getID(),
                            server.getViewSession(item.getView()).getID(), server.getClassID(item.getType().getName()));
        }
    };

    static void delete(Server server, Vector todelete) {
        Enumeration e = todelete.elements();
        while (e.hasMoreElements())
            delete(server, e.nextElement());
    }

    private static void delete(Server server, Object todelete) {
        methodFor(todelete).execute(server, todelete);
    }

    private static DeleteMethod methodFor(Object todelete) {
        Assert.argNotNull(todelete, "");
        DeleteMethod result = null;
        // Link is tested before Item, so an object that is an instance of both is deleted as a
        // link. Anything else leaves result null for Assert.notNull to check.
        if (todelete instanceof Link)
            result = LINK;
        else if (todelete instanceof Item)
            result = ITEM;
        Assert.notNull(result, "");
        return result;
    }

    private static interface DeleteMethod {
        public abstract void execute(Server server, Object obj);
    }

}
