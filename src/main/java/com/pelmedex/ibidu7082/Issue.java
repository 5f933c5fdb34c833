/*
 * Plain data holder for one issue record: an id, a title, a count, a page number, string arrays of
 * urls and extras, and a two-dimensional string table. The arrays are stored and returned by
 * reference, so a caller's later changes to them are visible through this object.
 */
package com.pelmedex.ibidu7082;

public final class Issue
{
     private String   id;

     private int      count;

     private int      page;

     private String   title;

     private String[] urls;

     private String[] extras;

     /**
      * Rows of string cells; the row count and the row lengths are whatever the caller supplied.
      */
     private String[][] table;

     public final void setCount(final int count)
     {
          this.count = count;
     }

     public final void setId(final String id)
     {
          this.id = id;
     }

     public final void setUrls(final String[] urls)
     {
          this.urls = urls;
     }

     public final void setTable(final String[][] table)
     {
          this.table = table;
     }

     public final String[][] getTable()
     {
          return table;
     }

     public final String getId()
     {
          return id;
     }

     public final void setPage(final int page)
     {
          this.page = page;
     }

     public final void setTitle(final String title)
     {
          this.title = title;
     }

     public final void setExtras(final String[] extras)
     {
          this.extras = extras;
     }

     public final String getTitle()
     {
          return title;
     }

     public final String[] getUrls()
     {
          return urls;
     }

     public final int getCount()
     {
          return count;
     }

     public final String[] getExtras()
     {
          return extras;
     }
}
