// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib.app): marks an activity that closes by swiping from an edge.
package me.imid.swipebacklayout.lib.app;

/**
 * Marker for activities that keep a {@link SwipeBackActivityHelper}; the activities here expose
 * the layout through their own getters.
 */
public interface SwipeBackActivityBase {
}
