/*
 * A node in a grouped view-member list that works in two modes: wrapped around a
 * ViewMemberListManager.GroupNode, or standalone, built from a name, start and length with no
 * wrapped node. Each accessor tests m_wrap; when it is set, the call is forwarded and
 * RuntimeExceptions are converted with Server.wrap. When it is null, the accessor returns the
 * stored name, start or length, or a fixed default: depth 0, no children, leaf true, no parent.
 * setExpanded, addChild and toDebugString do nothing on a standalone node. Unlike Group, wrappers
 * are made directly with new rather than through Server.cloak.
 */
package com.caltalix.starteam;

import com.starteam.ViewMemberListManager;

public class GroupNode {
   protected ViewMemberListManager.GroupNode m_wrap = null;
   /**
    * These three fields are set only by the standalone constructor and read only while m_wrap is
    * null; a wrapped node leaves them null and 0.
    */
   private String m_name;
   private int m_start;
   private int m_length;

   public ViewMemberListManager.GroupNode unwrap() {
      return m_wrap;
   }

   private GroupNode(ViewMemberListManager.GroupNode node) {
      this.m_wrap = node;
   }

   public static GroupNode wrap(ViewMemberListManager.GroupNode node) {
      try {
         return node == null?null:new GroupNode(node);
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   /**
    * A null array gives an empty array; null entries stay null.
    */
   static GroupNode[] wrap(ViewMemberListManager.GroupNode[] nodes) {
      if (nodes == null) {
         return new GroupNode[0];
      }
      GroupNode[] wrapped = new GroupNode[nodes.length];
      for (int i = 0; i < nodes.length; ++i) {
         wrapped[i] = wrap(nodes[i]);
      }
      return wrapped;
   }

   public GroupNode(String name, int start, int length) {
      try {
         // Leaving m_wrap null puts this node in standalone mode: new GroupNode("a", 3, 5) reports
         // name "a", start 3 and length 5, with depth 0 and isLeafNode true.
         this.m_wrap = null;
         this.m_name = name;
         this.m_start = start;
         this.m_length = length;
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public String getName() {
      try {
         return null == this.m_wrap?this.m_name:unwrap().getName();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public int getDepth() {
      try {
         return null == this.m_wrap?0:unwrap().getDepth();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public boolean isExpanded() {
      try {
         return null == this.m_wrap?false:unwrap().isExpanded();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void setExpanded(boolean expanded) {
      try {
         if (null != this.m_wrap) {
            unwrap().setExpanded(expanded);
         }
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public int getNumChildren() {
      try {
         return null == this.m_wrap?0:unwrap().getNumChildren();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public GroupNode[] getChildren() {
      try {
         // A standalone node returns a fresh empty array, never null, matching wrap's null-array
         // case.
         return null == this.m_wrap?new GroupNode[0]:wrap(unwrap().getChildren());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public boolean isLeafNode() {
      try {
         return null == this.m_wrap?true:unwrap().isLeafNode();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public GroupNode getParent() {
      try {
         return null == this.m_wrap?null:wrap(unwrap().getParent());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void addChild(GroupNode node) {
      try {
         if (null != this.m_wrap) {
            // The child's wrapped node is passed, so a standalone child reaches the wrapped
            // addChild as null.
            unwrap().addChild(node == null?null:node.unwrap());
         }
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public int getNumVisibleLines() {
      try {
         return null == this.m_wrap?0:unwrap().getNumVisibleLines();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public int getStart() {
      try {
         return null == this.m_wrap?this.m_start:unwrap().getStart();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public int getLength() {
      try {
         return null == this.m_wrap?this.m_length:unwrap().getLength();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public void toDebugString() {
      try {
         if (null != this.m_wrap) {
            // Prints to System.out and returns nothing.
            System.out.println(unwrap().getDebugString());
         }
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public boolean equals(Object other) {
      try {
         // A standalone node equals only itself, and its hash is 0.
         if (null == this.m_wrap) {
            return this == other;
         }
         // Comparing a wrapped node with a standalone one forwards null into the wrapped equals.
         if (!(other instanceof GroupNode)) {
            return false;
         }
         return unwrap().equals(((GroupNode) other).unwrap());
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }

   public int hashCode() {
      try {
         return null == this.m_wrap?0:unwrap().hashCode();
      } catch (RuntimeException e) {
         throw Server.wrap(e);
      }
   }
}
