/*
 * Connects RecyclerView's ItemTouchHelper to an ItemTouchHelperAdapter. It picks drag and swipe
 * directions by the layout manager and passes moves and swipes on to the adapter as adapter
 * positions. It also tells view holders that implement ItemTouchHelperViewHolder when they are
 * picked up and released, and resets full opacity on release.
 */
package com.admin.www.carepay.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
     /**
      * Receives every move and dismissal; it is final and fixed at construction.
      */
     private final ItemTouchHelperAdapter mAdapter;

     public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
          mAdapter = adapter;
     }

     @Override
     public int getMovementFlags(RecyclerView recyclerView,
                                 RecyclerView.ViewHolder viewHolder) {
          // The instanceof test also counts GridLayoutManager subclasses as grids; every other
          // manager gets list behaviour.
          if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
               // Grid items move in all directions and cannot be swiped
               final int swipeFlags = 0;
               int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                     ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
               return makeMovementFlags(dragFlags, swipeFlags);
          } else {
               // List items move up and down and are swiped away sideways
               final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
               final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
               return makeMovementFlags(dragFlags, swipeFlags);
          }
     }

     /**
      * clearView resets the item view to this alpha, so a recycled view never keeps a changed
      * opacity.
      */
     public static final float ALPHA_FULL = 1.0f;

     @Override
     public boolean onMove(RecyclerView recyclerView,
                           RecyclerView.ViewHolder source,
                           RecyclerView.ViewHolder target) {
          // Items of different view types are never swapped; returning false tells ItemTouchHelper
          // the move did not happen.
          if (source.getItemViewType() != target.getItemViewType()) {
               return false;
          }

          // Notify the adapter of the move
          mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
          // Reports the move as done whatever boolean onItemMove returns.
          return true;
     }

     @Override
     public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
          // getAdapterPosition returns RecyclerView.NO_POSITION, -1, while the holder's position
          // is unknown, and that value is passed on unchanged.
          mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
     }

     @Override
     public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
          // onItemSelected fires when a drag or swipe starts, never for the idle state. super runs
          // afterwards in every case.
          if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
               if (viewHolder instanceof ItemTouchHelperViewHolder) {
                    ItemTouchHelperViewHolder itemViewHolder =
                          (ItemTouchHelperViewHolder) viewHolder;
                    itemViewHolder.onItemSelected();
               }
          }

          super.onSelectedChanged(viewHolder, actionState);
     }

     @Override
     public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
          // super runs first, then opacity is restored, and only then is the holder told the
          // interaction ended.
          super.clearView(recyclerView, viewHolder);

          viewHolder.itemView.setAlpha(ALPHA_FULL);

          if (viewHolder instanceof ItemTouchHelperViewHolder) {
               ItemTouchHelperViewHolder itemViewHolder =
                     (ItemTouchHelperViewHolder) viewHolder;
               itemViewHolder.onItemClear();
          }
     }
}
