/*
 * Callback for a thumbnail tap, carrying only the adapter position of the tapped item.
 */
package com.BraneZo.BikeWiringDiagram.ideas.productivity.desain;

/** Receives the position of a tapped thumbnail. */
public interface ItemClickListener {
    void onItemClick(int position);
}
