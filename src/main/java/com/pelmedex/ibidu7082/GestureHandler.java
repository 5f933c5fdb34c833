/*
 * Turns touch gestures on an OriginalEditionView into a page-turn state and item taps. Flings and
 * scrolls compare the horizontal start and end positions against a 25-pixel threshold to set
 * turnState, and a scroll also moves the view's touch point and redraws. A single tap finds the
 * smallest item of ResponseParser.currentMe whose rectangle holds the tap point. A first tap on an
 * item selects it, and a second tap on the same item shows a login or recharge dialog or opens
 * NewsContentView with that item's details. The view's itemList holds the best area during the
 * search and is emptied once an item is found.
 */
package com.pelmedex.ibidu7082;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureHandler extends GestureDetector.SimpleOnGestureListener
{
    private OriginalEditionView view;

    GestureHandler(final OriginalEditionView view)
    {
        this.view = view;
    }

    @Override
    public final boolean onDown(final MotionEvent motion)
    {
        return super.onDown(motion);
    }

    @Override
    public final boolean onFling(final MotionEvent motion1,
            final MotionEvent motion2, final float velocityX,
            final float velocityY)
    {

        // Start x minus end x over 25 (e.g. 300 - 250 = 50) sets state 2, and under -25 sets state
        // 1; on a fling a smaller move leaves turnState unchanged.
        if ((motion1.getX() - motion2.getX()) > 25)
        {
            view.turnState = 2;
        }
        else if ((motion1.getX() - motion2.getX()) < (-25))
        {
            view.turnState = 1;
        }

        return super.onFling(motion1, motion2, velocityX, velocityY);
    }

    @Override
    public final boolean onScroll(final MotionEvent e1,
            final MotionEvent e2, final float distanceX,
            final float distanceY)
    {
        // Same threshold as onFling, but here a move within 25 pixels either way resets turnState
        // to 0, e.g. 100 - 110 = -10 gives 0.
        if ((e1.getX() - e2.getX()) > 25)
        {
            view.turnState = 2;
        }
        else if ((e1.getX() - e2.getX()) < (-25))
        {
            view.turnState = 1;
        }
        else
        {
            view.turnState = 0;
        }

        // Store the latest finger position before invalidate so the redraw uses it.
        view.mTouch.x = e2.getX();
        view.mTouch.y = e2.getY();

        view.invalidate();
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public final boolean onSingleTapUp(final MotionEvent motion)
    {
        // Add the scroll offsets to the tap point before it is tested against item rectangles.
        view.touchX += view.scrollX;
        view.touchY += view.scrollY;

        view.downX = -1;
        view.downY = -1;

        // With no current page or no item array there is nothing to hit, so the tap goes to the
        // default handling.
        if (ResponseParser.currentMe == null)
        {
            return super.onSingleTapUp(motion);
        }

        if (ResponseParser.currentMe.getItems() == null)
        {
            return super.onSingleTapUp(motion);
        }

        // Stays -1 when no item contains the tap point.
        int index = -1;

        // pick the smallest item area that contains the tap point
        for (int i = 0; i < ResponseParser.currentMe.getItems().length; i++)
        {
            // The bounds are strict, so a tap exactly on an edge, such as touchX equal to left, is
            // not inside.
            if ((view.touchX > ResponseParser.currentMe.getItems()[i]
                    .getLeft())
                    && (view.touchX < ResponseParser.currentMe
                            .getItems()[i].getLeft()
                            + ResponseParser.currentMe.getItems()[i]
                                    .getWidth())
                    && (view.touchY > ResponseParser.currentMe
                            .getItems()[i].getTop())
                    && (view.touchY < ResponseParser.currentMe
                            .getItems()[i].getTop()
                            + ResponseParser.currentMe.getItems()[i]
                                    .getHeight()))
            {
                // The first containing item becomes the candidate, and its area (width times
                // height) is stored as a string.
                if (view.itemList.isEmpty())
                {
                    view.itemList
                            .addElement(String
                                    .valueOf(((ResponseParser.currentMe
                                            .getItems()[i].getWidth()) * (ResponseParser.currentMe
                                            .getItems()[i].getHeight()))));
                    index = i;
                }
                else
                {
                    // A later containing item replaces the candidate only if its area is strictly
                    // smaller: areas 20000 then 5000 pick the second, while an equal area keeps
                    // the earlier item.
                    if (((ResponseParser.currentMe.getItems()[i]
                            .getWidth()) * (ResponseParser.currentMe
                            .getItems()[i].getHeight())) < Integer
                            .parseInt((String) view.itemList.elementAt(0)))
                    {
                        view.itemList.removeAllElements();
                    }
                    else
                    {
                        continue;
                    }

                    view.itemList
                            .addElement(String
                                    .valueOf(((ResponseParser.currentMe
                                            .getItems()[i].getWidth()) * (ResponseParser.currentMe
                                            .getItems()[i].getHeight()))));
                    index = i;
                }
            }
        }

        // No item contains the tap: report it as handled, with no change to the selection and no
        // redraw.
        if (index == -1)
        {
            return true;
        }

        // A tap on a different item only selects it; a tap on the item that is already selected
        // acts on it.
        if (view.selectedIndex != index)
        {
            view.selectedIndex = index;
            view.itemList.removeAllElements();
        }
        else
        {
            view.itemList.removeAllElements();

            final int total = ResponseParser.currentMe
                    .getWidth();

            // Dialog path only when the shared item's type is not 1, the page's width value equals
            // 1 and the view does not need a refresh; any other case opens the item.
            if (AppState.getInstance().getItemData().getType() != 1
                    && (total == 1) && !view.needsRefresh)
            {
                // A null url or the string "-1" leads to the login dialog, and any other url to
                // the recharge dialog.
                if ((AppState.getInstance().getItemData().getUrl() == null)
                        || (AppState.getInstance().getItemData().getUrl()
                                .equals("-1")))
                {
                    view.showLoginDialog();
                }
                else
                {
                    view.showRechargeDialog();
                }
            }
            else
            {
                final Intent intent = new Intent(view.context,
                        NewsContentView.class);

                // The item's title, nid, type, in value and ad ids go into one bundle, which is
                // attached under a single extra key rather than as separate extras.
                final Bundle bundle = new Bundle();
                bundle.putString("title",
                        ResponseParser.currentMe.getItems()[index]
                                .getTitle());
                bundle.putString("nid",
                        ResponseParser.currentMe.getItems()[index].getNid());
                bundle.putString("type",
                        ResponseParser.currentMe.getItems()[index]
                                .getType());
                bundle.putInt("in", ResponseParser.currentMe
                        .getItems()[index].getIn());
                bundle.putStringArray("adids", ResponseParser.currentMe
                        .getItems()[index].getAdIds());

                intent.putExtra("android.intent.extra.newsTitle",
                        bundle);
                view.context.startActivity(intent);

                view.itemList.removeAllElements();
            }
        }

        // turnState is reached through the class name, so it is a static field shared by every
        // view; it is reset before the redraw.
        OriginalEditionView.turnState = 0;
        view.invalidate();

        return super.onSingleTapUp(motion);
    }
}
