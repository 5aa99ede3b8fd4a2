/*
 * Drives checkins into a view by delegating to a com.starteam CheckinManager held in m_wrap. A
 * manager is created for a destination view, optionally with options or with another manager's
 * options, or wrapped around an existing one. Options are set on it and listeners registered
 * before a checkin overload runs. Each checkin overload hands its inputs to the underlying manager
 * and then calls commit, so staged items are committed before the method returns. Listeners are
 * adapted through CheckinListenerImpl, and m_listeners maps each caller's listener to its adapter
 * so that exact adapter can later be removed.
 */
package com.caltalix.starteam;

import com.caltalix.starteam._private_.notify.CheckinListenerImpl;

import java.io.InputStream;
import java.util.Hashtable;

public class CheckinManager {
    /**
     * Set by wrap or by a public constructor; wrap never stores null, and every method
     * dereferences this field.
     */
    protected com.starteam.CheckinManager m_wrap = null; 
    public com.starteam.CheckinManager unwrap() { return m_wrap; } 

    private CheckinManager(com.starteam.CheckinManager wrap) { 
        m_wrap=wrap; 
    } 

    /**
     * Returns a new wrapper on every call, so two calls on the same manager give distinct wrappers
     * that are equal by equals but keep separate listener tables.
     */
    public static CheckinManager wrap(com.starteam.CheckinManager wrap) {
        try {
            if (wrap == null) return null;
            return new CheckinManager(wrap);
        } catch (RuntimeException e) {
            throw com.caltalix.starteam.Server.wrap(e);
        }
    }
   
    public CheckinManager(View destinationView) {
        try {
            // A null destinationView fails with a NullPointerException at unwrapVw, which is
            // rethrown through Server.wrap.
            m_wrap = destinationView.unwrapVw().createCheckinManager();
        } catch (RuntimeException e) {
            throw com.caltalix.starteam.Server.wrap(e);
        }
      
    }

    public CheckinManager(View destinationView, CheckinOptions options) {
        try {
            // A null options argument is forwarded as null to createCheckinManager.
            m_wrap = destinationView.unwrapVw().createCheckinManager(options == null ? null : options.unwrap());
        } catch (RuntimeException e) {
            throw com.caltalix.starteam.Server.wrap(e);
        }
      	
    }

    /**
     * Creates a manager for destinationView using the options of cloneFrom. When cloneFrom is null,
     * default options are used.
     */
    public CheckinManager(View destinationView, CheckinManager cloneFrom) {
        try {
            // Only cloneFrom's options, read from its underlying manager, reach
            // createCheckinManager; this wrapper starts with an empty listener table.
            m_wrap = destinationView.unwrapVw().createCheckinManager(cloneFrom == null ? null : cloneFrom.unwrap().getOptions());
        } catch (RuntimeException e) {
            throw com.caltalix.starteam.Server.wrap(e);
        }
      
    }
   
    public Object clone() throws CloneNotSupportedException { 
        try { 
            // The copy comes back through wrap, so its listener table starts empty regardless of
            // what was registered through this wrapper.
            return wrap((com.starteam.CheckinManager)unwrap().clone()); 
        } catch (RuntimeException e) { 
            throw com.caltalix.starteam.Server.wrap(e); 
        } 
    }
    public void setCanceled() { 
        try { 
            unwrap().setCanceled(); 
        } catch (RuntimeException e) { 
            throw com.caltalix.starteam.Server.wrap(e); 
        } 
    }
    public boolean isCanceled() { 
        try { 
            return unwrap().isCanceled(); 
        } catch (RuntimeException e) { 
            throw com.caltalix.starteam.Server.wrap(e); 
        } 
    }
    public void checkin(com.caltalix.starteam.File file) { 
        try { 
            // A null file is forwarded as null. commit runs only after checkin returns normally;
            // if checkin throws, commit is not called and the exception goes through Server.wrap.
            unwrap().checkin(file == null ? null : file.unwrapFl()); 
            // manually commit staged items for checkin
            unwrap().commit();
        } catch (RuntimeException e) { 
            throw com.caltalix.starteam.Server.wrap(e); 
        } 
    }
    public void checkinFrom(com.caltalix.starteam.File file, java.io.File inputFile) { 
        try { 
            unwrap().checkinFrom(file == null ? null : file.unwrapFl(), inputFile); 
            // manually commit staged items for checkin
            unwrap().commit();
        } catch (RuntimeException e) { 
            throw com.caltalix.starteam.Server.wrap(e); 
        } 
    }
    public void checkinFrom(com.caltalix.starteam.File file, InputStream inputStream) { 
        try { 
            unwrap().checkinFrom(file == null ? null : file.unwrapFl(), inputStream); 
            // manually commit staged items for checkin
            unwrap().commit();
        } catch (RuntimeException e) { 
            throw com.caltalix.starteam.Server.wrap(e); 
        } 
    }
    public void checkin(com.caltalix.starteam.Items files) { 
        try { 

            // The caller's items are unwrapped one by one into a collection, then copied into a
            // com.starteam.File array for the underlying checkin; a null argument fails at size()
            // before anything is staged.
            com.starteam.ViewMemberCollection convertedFiles = new com.starteam.ViewMemberCollection(); 
            for (int i=0; i < files.size(); i++) { 
                convertedFiles.add(files.getAt(i).unwrapItm()); 
            } 
            unwrap().checkin((com.starteam.File[])convertedFiles.toArray(new com.starteam.File[0])); 
            // manually commit staged items for checkin
            unwrap().commit();
        } catch (RuntimeException e) { 
            throw com.caltalix.starteam.Server.wrap(e); 
        } 
    }
    public void checkin(com.caltalix.starteam.ItemList files) { 
        try { 

            // Same conversion as the Items overload, reading through ItemList instead.
            com.starteam.ViewMemberCollection convertedFiles = new com.starteam.ViewMemberCollection(); 
            for (int i=0; i < files.size(); i++) { 
                convertedFiles.add(files.getAt(i).unwrapItm()); 
            } 
            unwrap().checkin((com.starteam.File[])convertedFiles.toArray(new com.starteam.File[0])); 
            // manually commit staged items for checkin
            unwrap().commit();
        } catch (RuntimeException e) { 
            throw com.caltalix.starteam.Server.wrap(e); 
        } 
    }
    public void checkin(com.caltalix.starteam.Item[] files) { 
        try { 

            // Same conversion over a plain array; a null array fails at files.length before
            // anything is staged.
            com.starteam.ViewMemberCollection convertedFiles = new com.starteam.ViewMemberCollection(); 
            for (int i=0; i < files.length; i++) { 
                convertedFiles.add(files[i].unwrapItm()); 
            } 
            unwrap().checkin((com.starteam.File[])convertedFiles.toArray(new com.starteam.File[0])); 
            // manually commit staged items for checkin
            unwrap().commit();
        } catch (RuntimeException e) { 
            throw com.caltalix.starteam.Server.wrap(e); 
        } 
    }
    public void checkin(Folder folder) { 
        try { 
            unwrap().checkin(folder == null ? null : folder.unwrapFldr()); 
            // manually commit staged items for checkin
            unwrap().commit();
        } catch (RuntimeException e) { 
            throw com.caltalix.starteam.Server.wrap(e); 
        } 
    }
    public void checkin(Folder folder, int flags) { 
        try { 
            // flags is forwarded unchanged to the underlying folder checkin.
            unwrap().checkin(folder == null ? null : folder.unwrapFldr(), flags); 
            // manually commit staged items for checkin
            unwrap().commit();
        } catch (RuntimeException e) { 
            throw com.caltalix.starteam.Server.wrap(e); 
        } 
    }
    public boolean isRunning() { 
        try { 
            return unwrap().isRunning(); 
        } catch (RuntimeException e) { 
            throw com.caltalix.starteam.Server.wrap(e); 
        } 
    }

    public void addCheckinListener(CheckinListener wrapped)  {
        try {
            // A repeated add is ignored, keeping one adapter per listener so a single
            // removeCheckinListener call detaches it. A null listener makes Hashtable.containsKey
            // throw NullPointerException, which is rethrown through Server.wrap.
            if(m_listeners.containsKey(wrapped)){
                return;
            }
            // The underlying manager only ever sees the adapter, so this table is the only link
            // from the caller's listener back to the object that must be removed.
            CheckinListenerImpl impl = new CheckinListenerImpl(wrapped);
            m_listeners.put(wrapped, impl);
            unwrap().addCheckinListener(impl);
        } catch (RuntimeException e) {
            throw com.caltalix.starteam.Server.wrap(e);
        }
    }

    public void removeCheckinListener(CheckinListener wrapped)  {
        try {
            CheckinListenerImpl impl = null;
            // A listener missing from the table leaves impl null, and that null is still handed to
            // the underlying removeCheckinListener.
            if(m_listeners.containsKey(wrapped)){
                impl = (CheckinListenerImpl)m_listeners.remove(wrapped);
            }
            unwrap().removeCheckinListener(impl);
        } catch (RuntimeException e) {
            throw com.caltalix.starteam.Server.wrap(e);
        }
    }

    public String toString() { 
        try { 
            return unwrap().toString(); 
        } catch (RuntimeException e) { 
            throw com.caltalix.starteam.Server.wrap(e); 
        } 
    }
    public CheckinOptions getOptions() { 
        try { 
            return CheckinOptions.wrap(unwrap().getOptions()); 
        } catch (RuntimeException e) { 
            throw com.caltalix.starteam.Server.wrap(e); 
        } 
    }
    public void setOptions(CheckinOptions value) { 
        try { 
            // A null value is forwarded as null.
            unwrap().setOptions(value == null ? null : value.unwrap()); 
        } catch (RuntimeException e) { 
            throw com.caltalix.starteam.Server.wrap(e); 
        } 
    }
    public CheckinProgress getProgress() { 
        try { 
            return CheckinProgress.wrap(unwrap().getProgress()); 
        } catch (RuntimeException e) { 
            throw com.caltalix.starteam.Server.wrap(e); 
        } 
    }

    /** Key = a listener from the customer. Value = an implementation wrapper */
    private Hashtable m_listeners = new Hashtable();

    public boolean equals(Object other) { 
        try { 
            if (!(other instanceof CheckinManager)) return false;
            // Compares the underlying managers, so the distinct wrappers that wrap makes for one
            // manager are equal; hashCode delegates the same way to stay consistent.
            return unwrap().equals(((CheckinManager)other).unwrap()); 
        } catch (RuntimeException e) { 
            throw com.caltalix.starteam.Server.wrap(e); 
        } 
    }
    public int hashCode() { 
        try { 
            return unwrap().hashCode(); 
        } catch (RuntimeException e) { 
            throw com.caltalix.starteam.Server.wrap(e); 
        } 
    }
}
