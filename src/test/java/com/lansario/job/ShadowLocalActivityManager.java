/*
 * Stands in for LocalActivityManager under Robolectric and keeps each embedded activity as an
 * ActivityController keyed by its id, in start order. startActivity builds and creates a child the
 * first time an id is seen, then makes that id current. It pauses the old child and resumes the
 * new one only while the group is resumed. dispatchResume and dispatchPause flip that flag and
 * drive the current child, the getters read the same map and id, and dispatchDestroy stops and
 * destroys every child and forgets them.
 */
package com.lansario.job;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The embedded activities of an ActivityGroup (MainActivity's tabs). The framework starts them through
 * ActivityThread internals that Robolectric lacks; here each one runs under an ActivityController with the
 * group as its parent, its window's decor left for the group to place. One is resumed at a time, as in the
 * framework's single mode.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
    /**
     * Read only for its mParent field, which each new child takes as its parent.
     */
    @RealObject
    private LocalActivityManager realManager;
    /**
     * Controllers are created once per id and reused by later starts with that id; only
     * dispatchDestroy clears them.
     */
    private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<>();
    /**
     * Id of the one child that may be resumed; null before the first start and after destroy.
     */
    private String currentId;
    /**
     * True between dispatchResume and dispatchPause. It starts false, so a child started before
     * the group's first resume stays created and started until dispatchResume.
     */
    private boolean resumed;

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        ActivityController<? extends Activity> child = children.get(id);
        // A known id skips creation: the existing controller and its activity state are reused,
        // and this call's intent is ignored.
        if (child == null) {
            child = Robolectric.buildActivity(activityClass(intent), intent);
            // Set before create(), so the parent is already in place while the child's lifecycle
            // callbacks run.
            shadowOf(child.get()).setParent(ReflectionHelpers.getField(realManager, "mParent"));
            // The child is taken only up to postCreate; resuming is left to the switch below or to
            // dispatchResume, so at most one child is ever resumed.
            child.create().start().postCreate(null);
            children.put(id, child);
        }
        // Starting the current id again only returns its window. Example: start "a", resume the
        // group, then start "b": a is paused and b is resumed.
        if (!id.equals(currentId)) {
            // The old child is paused first, so two children are never resumed together; before
            // the group resumes, nothing was resumed and nothing is paused.
            if (resumed && currentId != null) {
                children.get(currentId).pause();
            }
            currentId = id;
            if (resumed) {
                child.resume().postResume();
            }
        }
        return child.get().getWindow();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return currentId == null ? null : children.get(currentId).get();
    }

    @Implementation
    protected String getCurrentId() {
        return currentId;
    }

    @Implementation
    protected Activity getActivity(String id) {
        return children.containsKey(id) ? children.get(id).get() : null;
    }

    @Implementation
    protected void dispatchResume() {
        // Set before resuming, so any later switch in startActivity also resumes its new child.
        resumed = true;
        if (currentId != null) {
            children.get(currentId).resume().postResume();
        }
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        // Cleared first, so a switch made while paused leaves the new child unresumed.
        resumed = false;
        if (currentId != null) {
            children.get(currentId).pause();
        }
    }

    @Implementation
    protected void dispatchStop() {
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        // Every child gets stop then destroy, in start order, whether it was resumed or not; the
        // finishing flag is not read.
        for (ActivityController<? extends Activity> child : children.values()) {
            child.stop().destroy();
        }
        children.clear();
        currentId = null;
    }
}
