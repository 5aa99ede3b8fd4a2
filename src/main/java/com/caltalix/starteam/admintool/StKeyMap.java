package com.caltalix.starteam.admintool;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

/**
 *  Provides a copy of a keymap without any reference
 *  to the original keymap.
 */
public class StKeyMap implements Keymap {

    String nm;
    Keymap parent;
    Hashtable bindings;
    Action defaultAction;

    /**
     * Create a new keymap with a given name and the resolving parent
     * of the given map, and populate it with the bindings from the
     * given map.  The bindings are copied.
     *
     * @param name name for the keymap
     * @param parent keymap to copy
     * @return the new keymap
     */
    public static StKeyMap copy(String name, Keymap parent) {
        StKeyMap copy = new StKeyMap(name, parent.getResolveParent());
        copy.setDefaultAction(parent.getDefaultAction());

        // populate the bindings from the given keymap
        KeyStroke[] bindings = parent.getBoundKeyStrokes();
        for (int i = 0; i < bindings.length; i++) {
            copy.addActionForKeyStroke(bindings[i], parent.getAction(bindings[i]));
        }
        return copy;
    }


    /**
     * Create a new keymap.  If it has no parent, the parent
     * of the keymap will be null.
     *
     * @param name name for the keymap
     * @param parent parent keymap (which may be null)
     */
    StKeyMap(String name, Keymap parent) {
        this.nm = name;
        this.parent = parent;
        bindings = new Hashtable();
    }


    /**
     * Get the default action to use if a key is typed and
     * there is no binding for it in this keymap.  Typically
     * key bindings are used to implement functionality that
     * is not character oriented (such as moving the caret)
     * and default actions are used for the character oriented
     * tasks.
     */
    public Action getDefaultAction() {
        if (defaultAction != null) {
            return defaultAction;
        }
        return (parent != null ? parent.getDefaultAction() : null);
    }

    public void setDefaultAction(Action a) {
        defaultAction = a;
    }

    /**
     * Get the name of the keymap.
     *
     * @return the name of the keymap
     */
    public String getName() {
        return nm;
    }

    /**
     * Fetches the action that would be executed if
     * someone typed the given key-stroke into the
     * text component this keymap is bound to.
     *
     * @param key the keystroke to look up, here or in the parent keymap
     * @return the action
     */
    public Action getAction(KeyStroke key) {
        Action a = (Action) bindings.get(key);
        if ((a == null) && (parent != null)) {
            a = parent.getAction(key);
        }
        return a;
    }

    /**
     * Fetches the keystrokes locally bound in this keymap.
     *
     * @return the set of locally bound keystrokes
     */
    public KeyStroke[] getBoundKeyStrokes() {
        KeyStroke[] keys = new KeyStroke[bindings.size()];
        int i = 0;
        for (Enumeration e = bindings.keys(); e.hasMoreElements();) {
            keys[i++] = (KeyStroke) e.nextElement();
        }
        return keys;
    }

    /**
     * Returns the actions locally defined in this Keymap, that is
     * those actions that are defined directly in this keymap
     * and does not include parents.
     */
    public Action[] getBoundActions() {
        Action[] acts = new Action[bindings.size()];
        int i = 0;
        for (Enumeration e = bindings.elements(); e.hasMoreElements();) {
            acts[i++] = (Action) e.nextElement();
        }
        return acts;
    }

    /**
     * Fetches the set of keystrokes bound to some action.
     * This is an exact implementation, meaning the action
     * must be the same or it will not be found.  This looks
     * through the parent keymap of this keymap if any.
     *
     * @param a the action
     * @return the set of keystrokes for the action
     */
    public KeyStroke[] getKeyStrokesForAction(Action a) {
        if (a == null) {
            return null;
        }
        KeyStroke[] result = null;
        Vector strokes = null;

        // collect the mapped keys
        for (Enumeration e = bindings.keys(); e.hasMoreElements();) {
            Object o = e.nextElement();
            if (bindings.get(o) == a) {
                if (strokes == null) {
                    strokes = new Vector();
                }
                strokes.addElement(o);
            }
        }

        // check the parent... must do this to maintain
        // the proper hierarchy (local mapping overrides
        // parent mapping).
        if (parent != null) {
            KeyStroke[] parentStrokes = parent.getKeyStrokesForAction(a);
            if (parentStrokes != null) {
                // if there is a local mapping, we don't want to
                // use the key stroke
                int count = 0;
                for (int i = parentStrokes.length - 1; i >= 0; i--) {
                    if (isLocallyDefined(parentStrokes[i])) {
                        parentStrokes[i] = null;
                        count++;
                    }
                }
                if (count > 0 && count < parentStrokes.length) {
                    // some keystrokes were not overriden
                    if (strokes == null) {
                        strokes = new Vector();
                    }
                    for (int i = parentStrokes.length - 1; i >= 0; i--) {
                        if (parentStrokes[i] != null) {
                            strokes.addElement(parentStrokes[i]);
                        }
                    }
                }
                else if (count == 0) {
                    // parents strokes
                    if (strokes == null) {
                        result = parentStrokes;
                    }
                    else {
                        result = new KeyStroke[parentStrokes.length + strokes.size()];
                        strokes.copyInto(result);
                        System.arraycopy(parentStrokes, 0, result, strokes.size(), parentStrokes.length);
                        strokes = null;
                    }
                }
                // else all strokes overridden
            }
        }

        // if there are local strokes, put them in result
        if (strokes != null) {
            result = new KeyStroke[strokes.size()];
            strokes.copyInto(result);
        }

        return result;
    }

    /**
     * Checks if the key is locally defined (not looking
     * through to the parent keymap).
     *
     * @param key the key to check
     * @return true if the key is defined in this map, false
     *   otherwise.
     */
    public boolean isLocallyDefined(KeyStroke key) {
        return bindings.containsKey(key);
    }

    /**
     * Adds a binding to the keymap.
     *
     * @param key the keystroke to bind
     * @param a the action to perform for the given key stroke
     */
    public void addActionForKeyStroke(KeyStroke key, Action a) {
        bindings.put(key, a);
    }

    /**
     * Removes a binding from the keymap.
     *
     * @param key key to remove
     */
    public void removeKeyStrokeBinding(KeyStroke key) {
        bindings.remove(key);
    }

    /**
     * Remove all bindings in this Keymap. After this message
     * is sent only the default action will be found.
     */
    public void removeBindings() {
        bindings.clear();
    }

    public Keymap getResolveParent() {
        return parent;
    }

    public void setResolveParent(Keymap parent) {
        this.parent = parent;
    }

    public String toString() {
        return "Keymap[" + nm + "]" + bindings;
    }
}
