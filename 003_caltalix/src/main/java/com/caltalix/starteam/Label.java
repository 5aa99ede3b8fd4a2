package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.SystemRevisionNumbers;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A StarTeam label, either a revision label or a view label.
 */
public class Label
{
    /**
     * ID of the special "Next build" label.
     */

    public static final int NEXT_BUILD_ID = -2;
    // Property constants:
    private static final int ID = 1;
    /**
     * Each property is one bit, so masks combine them with OR. readGuts and writeGuts handle the
     * bits in this declaration order.
     */
    private static final int NAME = 2;
    private static final int DESCRIPTION = 4;
    private static final int WORKFLOW = 8;
    private static final int TIME = 16;
    private static final int REVISION_TIME = 32;
    private static final int LABEL_TYPE = 256;
    private static final int LOCK = 512;
    /**
     * Every bit is set, so readGuts reads all fields; LOCK is still read only at revision level 55
     * or higher.
     */
    private static final int ALL_PROPS = -1;
    private View m_view;
    private int m_ID;
    /**
     * A property's bit is set whenever its setter runs. readGuts assigns fields directly, so data
     * read from the server does not mark the label modified.
     */
    private int m_modifiedMask = 0;
    private String m_name = "";
    private String m_desc = "";
    private boolean m_workflow = false;
    private OLEDate m_time = new OLEDate(0D);
    private OLEDate m_revTime = new OLEDate(0D);
    private boolean m_bRevision = false;
    /**
     * Keyed by Item, so addException relies on the equals and hashCode of Item to replace an
     * existing entry.
     */
    private Hashtable m_exceptions = new Hashtable();
    private Hashtable m_modifiedExceptions = new Hashtable();
    private Vector m_unknownExceptions = new Vector();
    private boolean m_isDeleted = false;
    private boolean m_isLocked = false;

// Operations, each stored as an Object array:
// on attach:
// @param o[0] item
// @param o[1] view ID
// @param o[2] revision time as Double
// @param o[3] flag as Boolean
// on move:
// @param o[0] item
// @param o[1] view ID
// @param o[2] revision time as Double
// on detach:
// @param o[0] item
    private Vector m_itemOperations = new Vector();

    private static int getLabelMask(Command cmd)
    {
        // 287 = ID|NAME|DESCRIPTION|WORKFLOW|TIME|LABEL_TYPE (1+2+4+8+16+256); REVISION_TIME is
        // left out.
        int mask = 287;
        if(cmd.getRevisionLevel() >= 55)
        {
            // 799 = 287 + LOCK (512), used only at revision level 55 or higher.
            mask = 799;
        }
        return mask;
    }

    private static int getItemMask(Command cmd)
    {
        // 291 = ID|NAME|REVISION_TIME|LABEL_TYPE (1+2+32+256); 803 adds LOCK (512) at level 55 or
        // higher.
        int mask = 291;
        if(cmd.getRevisionLevel() >= 55)
        {
            mask = 803;
        }
        return mask;
    }

    /**
     * Retrieves the View that owns this Label
     */
    public View getView()
    {
        return m_view;
    }

    void setView(View vw)
    {
        m_view = vw;
    }

    /**
     * Retrieves the internally used numeric identifier for this Label
     */
    public int getID()
    {
        return m_ID;
    }

    void setID(int id)
    {
        m_ID = id;
    }

    /**
     * Answers if this Label has been modified for the purpose of adding to the Server
     */
    public boolean isModified()
    {
        return m_modifiedMask != 0;
    }

    /**
     * Retrieves the references to unknown Items held by this Label
     */
    Vector getUnknownItems()
    {
        // Returns the live Vector, so changes made by the caller show up in this label.
        return m_unknownExceptions;
    }

    /**
     * Retrieves the list of Item operations in the order they were performed
     */
    Vector getItemOperations()
    {
        // The array length tells the kind: 4 for attach, 3 for move, 1 for detach. The Vector is
        // returned live, in queue order.
        return m_itemOperations;
    }

    static Label createNextBuild(View vw)
    {
        Label label = new Label(vw);
        // setID does not touch the modified mask, but setName sets NAME, so this label reports
        // isModified.
        label.setID(NEXT_BUILD_ID);
        label.setName("Next build");
        return label;
    }

    /**
     * Returns the name for this Label
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * Sets the name of the Label
     */
    public void setName(String name)
    {
        m_name = name;
        m_modifiedMask |= NAME;
    }

    /**
     * Returns the description of this Label
     */
    public String getDescription()
    {
        return m_desc;
    }

    /**
     * Sets the description for this Label
     */
    public void setDescription(String desc)
    {
        m_desc = desc;
        m_modifiedMask |= DESCRIPTION;
    }

    /**
     * Answers if this is a Build for the workflow of a View
     */
    public boolean isBuildLabel()
    {
        return m_workflow;
    }

    /**
     * Sets whether this is a build label
     */
    void setBuildLabel(boolean workflow)
    {
        m_workflow = workflow;
        m_modifiedMask |= WORKFLOW;
    }

    /**
     * Returns the time the Label was created
     */
    public OLEDate getTime()
    {
        return m_time;
    }

    /**
     * Sets the Label creation date
     */
    public void setTime(OLEDate time)
    {
        m_time = time;
        m_modifiedMask |= TIME;
    }

    /**
     * Returns the time whose state this Label represents
     */
    public OLEDate getRevisionTime()
    {
        return m_revTime;
    }

    /**
     * Answers if this label refers to a time in the view's history rather
     * than a revision of a set of items (file, folder, etc).
     */
    public boolean isViewLabel()
    {
        return !m_bRevision;
    }

    /**
     * Answers if this label refers to a revision number on a set
     * of items (file, folder, etc)
     */
    public boolean isRevisionLabel()
    {
        return m_bRevision;
    }

    /**
     * Sets whether this is a revision label
     */
    void setRevisionLabel(boolean revisionLabel)
    {
        m_bRevision = revisionLabel;
        m_modifiedMask |= LABEL_TYPE;
    }

    /**
     * Answers if this Label has been deleted.
     */
    public boolean isDeleted()
    {
        return m_isDeleted;
    }

    /**
     * Sets the deleted flag
     */
    void setDeleted(boolean isDeleted)
    {
        m_isDeleted = isDeleted;
    }

    /**
     * Answers if this label is locked
     */
    public boolean isLocked()
    {
        return m_isLocked;
    }

    /**
     * Set the locked property.  This method only works against
     * Servers that report a revision level of 55 or higher.
     * Against other Servers, it raises a RuntimeException.
     */
    public void setLocked(boolean isLocked)
    {
        // Checked before any state changes, so on older servers the flag and the mask stay as they
        // were.
        short revisionLevel = m_view.getServer().getRevisionLevel();
        if(revisionLevel < 55)
        {
            throw new RuntimeException(
                "Label locking not supported on the server. Server build is: " +
                SystemRevisionNumbers.getRevisionName(revisionLevel));
        }
        m_isLocked = isLocked;
        m_modifiedMask |= LOCK;
    }

    /**
     * Queues an operation attaching the item to this label
     */
    public void attachItem(Item item, int viewID, OLEDate revisionTime, boolean reason)
    {
        Object objs[] = new Object[4];
        objs[0] = item;
        objs[1] = new Integer(viewID);
        objs[2] = new Double(revisionTime.getDoubleValue());
        objs[3] = new Boolean(reason);
        m_itemOperations.addElement(objs);
    }

    /**
     * Queues an operation moving the item within this label
     */
    public void moveItem(Item item, int viewID, OLEDate revisionTime)
    {
        Object objs[] = new Object[3];
        objs[0] = item;
        objs[1] = new Integer(viewID);
        objs[2] = new Double(revisionTime.getDoubleValue());
        m_itemOperations.addElement(objs);
    }

    /**
     * Queues an operation detaching the item from this label
     */
    public void detachItem(Item item)
    {
        Object objs[] = new Object[1];
        objs[0] = item;
        m_itemOperations.addElement(objs);
    }

    /**
     * Sends this label to the server and clears the modified flags.
     */
    public void update()
    {
        Vector vecLab = new Vector();
        vecLab.addElement(this);
        m_view.getServer().putItems(vecLab);
        // Reset only after putItems returns; if it throws, the label stays marked modified.
        m_modifiedMask = 0;
    }

    /**
     * Adds a label exception, replacing any existing exception
     * for the same item.
     *
     * @param item The item that has a new timestamp in this label
     * @param newTime The new date of the item in this label
     */
    void addException(Item item, OLEDate newTime)
    {
        // Hashtable.put replaces the earlier time stored for an equal Item.
        m_exceptions.put(item, new Double(newTime.getDoubleValue()));
    }

    /**
     * Fills in the data for a label's normal contents
     */
    void readGuts(Command cmd) throws IOException
    {
        readGuts(cmd, ALL_PROPS);
    }

    /**
     * Fills in the data for a label's normal contents
     */
    void readGuts(Command cmd, int props) throws IOException
    {
        // Fields are read in a fixed order that matches writeGuts. Reading them out of order would
        // take every later field from the wrong position.
        if((props & ID) != 0)
        {
            setID(cmd.readInt());
        }
        if((props & NAME) != 0)
        {
            m_name = cmd.readString();
        }
        if((props & DESCRIPTION) != 0)
        {
            m_desc = cmd.readString();
        }
        if((props & WORKFLOW) != 0)
        {
            m_workflow = cmd.readBoolean();
        }
        if((props & TIME) != 0)
        {
            m_time = new OLEDate(cmd.readDouble());
        }
        if((props & REVISION_TIME) != 0)
        {
            m_revTime = new OLEDate(cmd.readDouble());
        }
        if((props & LABEL_TYPE) != 0)
        {
            m_bRevision = cmd.readBoolean();
        }
        // For older servers LOCK is skipped even when set in props, so no lock value is read from
        // the stream.
        if(cmd.getRevisionLevel() >= 55)
        {
            if((props & LOCK) != 0)
            {
                m_isLocked = cmd.readBoolean();
            }
        }
    }

    private void writeGuts(Command cmd, int props) throws IOException
    {
        if((props & ID) != 0)
        {
            cmd.writeInt(getID());
        }
        if((props & NAME) != 0)
        {
            cmd.writeString(m_name);
        }
        if((props & DESCRIPTION) != 0)
        {
            cmd.writeString(m_desc);
        }
        if((props & WORKFLOW) != 0)
        {
            cmd.writeBoolean(m_workflow);
        }
        if((props & TIME) != 0)
        {
            cmd.writeDouble(m_time.getDoubleValue());
        }
        if((props & REVISION_TIME) != 0)
        {
            cmd.writeDouble(m_revTime.getDoubleValue());
        }
        if((props & LABEL_TYPE) != 0)
        {
            cmd.writeBoolean(m_bRevision);
        }
        // Mirrors readGuts: the lock flag is written only at level 55 or higher.
        if(cmd.getRevisionLevel() >= 55)
        {
            if((props & LOCK) != 0)
            {
                cmd.writeBoolean(m_isLocked);
            }
        }
    }

    void writeGutsForCreation(Command cmd) throws IOException
    {
        // Creation and modification use the same mask, so a modify writes all masked fields, not
        // just those recorded in m_modifiedMask.
        this.writeGuts(cmd, getLabelMask(cmd));
    }

    void writeGutsForModified(Command cmd) throws IOException
    {
        this.writeGuts(cmd, getLabelMask(cmd));
    }

    /**
     * Returns a String representation of this Label for debugging purposes
     */
    public String toDebugString()
    {
        StringBuffer buff = new StringBuffer();
        String newline = System.getProperty("line.separator");
        buff.append("Label: ");
        buff.append(m_name);
        buff.append(" id: ");
        buff.append(getID());
        buff.append(newline + "Desc: ");
        buff.append(m_desc);
        buff.append(newline + "Workflow: ");
        buff.append(m_workflow);
        buff.append(newline + "Revision Label: ");
        buff.append(m_bRevision);
        buff.append(newline + "Time: ");
        buff.append(new OLEDate(m_time).localString(1, 1));
        buff.append(newline + "Revision Time: ");
        buff.append(new OLEDate(m_revTime).localString(1, 1));
        buff.append(newline);
        return buff.toString();
    }

    /**
     * Returns a string representation of this item which consists solely of the name
     * of the label.
     */

    public String toString()
    {
        return this.getName();
    }

    /**
     * Overrides Object.equals() and returns success if both <code>obj</code> and
     * this object are Labels in the same Server
     *
     * @param obj
     *                  the object to compare this Label with
     * @return true if <code>obj</code> is an instance of Label with the same integer ID
     *         that is also associated with the same Server as this Label
     */

    public boolean equals(Object obj)
    {
        if(obj == null)
        {
            return false;
        }

        if(obj instanceof Label)
        {
            Label otherLabel = (Label)obj;
            // Servers are compared by identity, so labels held by two distinct Server objects
            // never match.
            return (this.getView().getServer() == otherLabel.getView().getServer() &&
                this.getID() == otherLabel.getID());
        }

        return false;
    }

    /**
     * Returns this label's integer ID, useful to make a Label act better in a Map
     *
     * @return this label's integer ID
     */
    public int hashCode()
    {
        // Consistent with equals, since equal labels share an ID. Labels from different servers
        // with the same ID collide but are unequal.
        return this.getID();
    }

    /**
     * Creates a named view label at the given date for a server
     */
    public Label(View view, String name, String desc, OLEDate time, boolean workfow)
    {
        setView(view);
        // -1 marks a label the server has not yet numbered; LabelRWImpl.readGutsForCreation
        // replaces it.
        setID(-1);
        // Going through setters sets NAME, DESCRIPTION, TIME, WORKFLOW and LABEL_TYPE
        // (2+4+16+8+256 = 286) in the mask, so a new label is modified from the start.
        setName(name);
        setDescription(desc);
        setTime(time);
        setBuildLabel(workfow);
        setRevisionLabel(false);
    }

    /**
     * Creates a named view label with a zero time for a server
     */
    public Label(View view, String name, String desc, boolean workfow)
    {
        this(view, name, desc, new OLEDate(0L), workfow);
    }

    /**
     * Constructs a new revision label at the current time; it is never
     * a build label.
     *
     * @param view The view to which this label will be attached
     * @param name The name of the label
     * @param desc The description for the label (Optional)
     */
    public Label(View view, String name, String desc)
    {
        setView(view);
        setID(-1);
        setName(name);
        setDescription(desc);
        // The time is taken when the object is built, not when update sends it.
        setTime(new OLEDate());
        setBuildLabel(false);
        setRevisionLabel(true);
    }

    /**
     * Constructs a blank label typically to be filled up later.
     *
     * @param view The view to which this label will be attached
     */

    Label(View view)
    {
        setView(view);
        // Only setID runs, so the mask stays 0 and fields keep their defaults until readGuts fills
        // them.
        setID(-1);
    }
}
