/*
 * Adapts a library item-update event in two ways: wrap adopts an existing event, and the two-item
 * constructor builds a new one from the unwrapped items. Both getters rewrap their item from the
 * wrapped event on each call.
 */
package com.caltalix.starteam;

import java.util.EventObject;

/**
 * Adapter over com.starteam.events.ItemUpdateEvent: the item before and after a change. Every
 * accessor delegates to the wrapped event, and any runtime exception passes through Server.wrap
 * before it is rethrown.
 */
public class ItemUpdateEvent extends EventObject {
   private static final long serialVersionUID = 1L;

   protected com.starteam.events.ItemUpdateEvent m_wrap = null;

   public com.starteam.events.ItemUpdateEvent unwrap() {
      return m_wrap;
   }

   protected ItemUpdateEvent(com.starteam.events.ItemUpdateEvent event) {
      // EventObject rejects a null source, so an empty string is passed, and getSource, not
      // overridden here, returns it.
      super("");
      this.m_wrap = event;
   }

   public static ItemUpdateEvent wrap(com.starteam.events.ItemUpdateEvent event) {
      try {
         // A null event yields null rather than an empty wrapper.
         return event == null ? null : new ItemUpdateEvent(event);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public ItemUpdateEvent(Item oldItem, Item newItem) {
      super("");

      try {
         // Either item may be null and is passed on as null, not rejected here.
         this.m_wrap = new com.starteam.events.ItemUpdateEvent(oldItem == null ? null : oldItem.unwrapItm(),
                                                               newItem == null ? null : newItem.unwrapItm());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public Item getNewItem() {
      try {
         return Item.wrap(unwrap().getNewItem());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public Item getOldItem() {
      try {
         return Item.wrap(unwrap().getOldItem());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }
}
