package com.pelmedex.ibidu7082;

/**
 * Id, count, page, title, urls, extras and table of one issue. Arrays are stored and returned by
 * reference, so callers share them.
 */
public final class Issue
{
     private String   id;

     private int      count;

     private int      page;

     private String   title;

     private String[] urls;

     private String[] extras;

     private String[][] table;

     public final void setCount(final int cOunt)
     {
          this.count = cOunt;
     }

     public final void setId(final String iD)
     {
          this.id = iD;
     }

     public final void setUrls(final String[] uRls)
     {
          this.urls = uRls;
     }

     public final void setTable(final String[][] tAble)
     {
          this.table = tAble;
     }

     public final String[][] getTable()
     {
          return table;
     }

     public final String getId()
     {
          return id;
     }

     public final void setPage(final int pAge)
     {
          this.page = pAge;
     }

     public final void setTitle(final String tItle)
     {
          this.title = tItle;
     }

     public final void setExtras(final String[] eXtras)
     {
          this.extras = eXtras;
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
