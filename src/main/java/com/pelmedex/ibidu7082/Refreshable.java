/*
 * Single-method interface; each implementer decides what refresh does.
 */
package com.pelmedex.ibidu7082;

public interface Refreshable
{
  public void refresh();
}
