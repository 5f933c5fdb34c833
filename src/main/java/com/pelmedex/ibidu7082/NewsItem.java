/*
 * Data for one news item: its type, nid and title, ad ids, a rectangle given by left, top, width
 * and height, ordering numbers (priority, sort, order) and a table of extras that is created on
 * first use. Arrays and the table are held by reference, so callers and this object share them.
 */
package com.pelmedex.ibidu7082;

import java.util.Hashtable;

public final class NewsItem
{
     private String type;
     private String nid;
     private String title;
     private String[] adIds;
     /**
      * A raw Hashtable; it stays null until getExtras creates one, unless setExtras supplies one.
      */
     private Hashtable extras;
     private int left;
     private int top;
     private int width;
     private int height;
     private int priority;
     /**
      * Stored by setIn and returned by getIn.
      */
     private int inValue;
     private int sort;
     private int order;

     public final void setSort(final int sort)
     {
          this.sort = sort;
     }

     public final void setNid(final String nid)
     {
          this.nid = nid;
     }

     public final void setExtras(final Hashtable extras)
     {
          this.extras = extras;
     }

     public final void setAdIds(final String[] adIds)
     {
          this.adIds = adIds;
     }

     public final String[] getAdIds()
     {
          return adIds;
     }

     public final int getSort()
     {
          return sort;
     }

     public final void setLeft(final int left)
     {
          this.left = left;
     }

     public final void setTitle(final String title)
     {
          this.title = title;
     }

     public final String getNid()
     {
          return nid;
     }

     public final void setTop(final int top)
     {
          this.top = top;
     }

     public final void setType(String type)
     {
          this.type = type;
     }

     public final String getTitle()
     {
          return title;
     }

     public final void setWidth(final int width)
     {
          this.width = width;
     }

     public final int getLeft()
     {
          return left;
     }

     public final void setHeight(final int height)
     {
          this.height = height;
     }

     public final int getTop()
     {
          return top;
     }

     public final void setOrder(final int order)
     {
          this.order = order;
     }

     public final void setIn(final int in)
     {
          this.inValue = in;
     }

     public final int getWidth()
     {
          return width;
     }

     public final int getHeight()
     {
          return height;
     }

     public final void setPriority(final int priority)
     {
          this.priority = priority;
     }

     public final String getType()
     {
          return type;
     }

     public final int getOrder()
     {
          return order;
     }

     /**
      * Creates an empty table on the first call, so callers never get null and can add entries
      * directly; after setExtras(null), the next call creates a fresh empty table.
      */
     public final Hashtable getExtras()
     {
          if (extras == null)
          {
               extras = new Hashtable();
          }

          return extras;
     }

     public final int getIn()
     {
          return inValue;
     }
}
