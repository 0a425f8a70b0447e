/*
 * Finds, reads and drives the views of a shown activity by walking the tree from the window's
 * decor view, so views added over the layout, such as popups, are found too. Id lookups come in
 * two forms. The shown-only form (views, view) skips invisible and gone subtrees. The full form
 * (all, first) walks everything. Each action (click, type, clickTab, pastThrottle) ends with
 * TestApp.idle, so the work the action posted to the main looper has run before the test checks
 * the screen. Reading texts is left to TestApp.texts.
 */
package com.example.mid.testing;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Driving a shown screen in the tests: reading its texts, finding and clicking views, typing, list rows. */
public final class Screens {

    private Screens() {
    }

    /** All texts shown under the window (popups over the content too). */
    public static String texts(Activity activity) {
        return TestApp.texts(activity.getWindow().getDecorView());
    }

    public static String texts(Activity activity, int id) {
        // The id must be on this screen; findViewById searches hidden views too.
        return TestApp.texts(activity.findViewById(id));
    }

    public static String texts(View view) {
        return TestApp.texts(view);
    }

    /** Every shown view with this id under the window (rows of lists, popups over the content). */
    public static List<View> views(Activity activity, int id) {
        List<View> out = new ArrayList<>();
        // True selects the walk that prunes invisible and gone subtrees.
        collect(activity.getWindow().getDecorView(), id, true, out);
        return out;
    }

    /** Every view in the tree with this id, shown or not. */
    public static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, false, out);
        return out;
    }

    /** The last shown view with this id under the window. */
    public static View view(Activity activity, int id) {
        // The last match is used because the walk visits children in index order, and later-added
        // children such as a popup's views sit on top. If a popup row and a content row share the
        // id, the popup's is returned.
        List<View> views = views(activity, id);
        if (views.isEmpty()) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        return views.get(views.size() - 1);
    }

    /** The first view with this id under the window, shown or not. */
    public static View first(Activity activity, int id) {
        // False walks hidden subtrees too, so this can return a view the user cannot see.
        List<View> views = all(activity.getWindow().getDecorView(), id);
        if (views.isEmpty()) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        return views.get(0);
    }

    /**
     * Preorder, depth-first, children in index order, so the list follows drawing order. In
     * shown-only mode a hidden parent prunes its whole subtree, even children that are themselves
     * VISIBLE, because they are not drawn.
     */
    private static void collect(View view, int id, boolean shownOnly, List<View> out) {
        if (shownOnly && view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, shownOnly, out);
            }
        }
    }

    /** Clicks a view and runs what the click posted. */
    public static void click(View view) {
        if (view == null) {
            throw new AssertionError("no view");
        }
        // performClick runs the listener synchronously; idle then runs what the listener posted,
        // such as an activity start or an async UI update.
        view.performClick();
        TestApp.idle();
    }

    /** Clicks the view root.findViewById(id). */
    public static void click(View root, int id) {
        // Unlike clickShown, findViewById returns the first match in the tree, even one inside a
        // hidden subtree.
        View view = root.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + root.getResources().getResourceEntryName(id));
        }
        click(view);
    }

    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    /** Clicks the last shown view with this id (the one on top: a popup's over the content's). */
    public static void clickShown(Activity activity, int id) {
        click(view(activity, id));
    }

    /** The shown TextView whose text is exactly text (trimmed), the last one in the tree (popups are added on top), or null. */
    public static TextView withText(View root, String text) {
        // A hidden view ends the search of its subtree, so hidden texts never match.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A view is checked before its children, and the children are scanned from last to first.
        // The first hit is therefore the topmost one. Text " 确定 " matches "确定" because of the
        // trim.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the text, or the nearest parent that takes clicks (a list row). */
    public static void clickText(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no text " + text + " in\n" + texts(root));
        }
        View target = view;
        // Climbs parents until one has a click listener. The loop stops at the tree's root, whose
        // parent is not a View. If no ancestor takes clicks, the text view itself is clicked.
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        click(target.hasOnClickListeners() ? target : view);
    }

    public static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** The field id: an EditText, or the first one inside a form row or ClearEditText. */
    public static EditText input(View root, int id) {
        // findViewById may return null; firstEdit then returns null too, and this fails with the
        // field's resource name.
        EditText edit = firstEdit(root.findViewById(id));
        if (edit == null) {
            throw new AssertionError("no input in " + root.getResources().getResourceEntryName(id));
        }
        return edit;
    }

    public static EditText input(Activity activity, int id) {
        return input(activity.getWindow().getDecorView(), id);
    }

    /** Types text into the field id. */
    public static void type(View root, int id, String text) {
        // setText fires the field's text watchers at once; idle runs anything they posted.
        input(root, id).setText(text);
        TestApp.idle();
    }

    public static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    private static EditText firstEdit(View view) {
        // Depth-first, children in index order: the first EditText found wins, even a hidden one.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The item view at adapter position of a list, after a layout pass that lays out every row. */
    public static View row(View list, int position) {
        // The list must be a RecyclerView. Measuring it exactly 1080 by 20000 pixels makes the
        // layout manager bind every row that fits in that height, not only those on the configured
        // screen. Without this, a row below the screen has no holder, and
        // findViewHolderForAdapterPosition returns null.
        RecyclerView view = (RecyclerView) list;
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position);
        }
        return holder.itemView;
    }

    public static View row(Activity activity, int listId, int position) {
        return row(activity.findViewById(listId), position);
    }

    /** Waits past the screens' 500 ms click throttle (throttleFirst), so the next tap on the same view counts. */
    public static void pastThrottle() {
        try {
            // This is real time, not looper time; 600 ms leaves 100 ms over the 500 ms window.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        TestApp.idle();
    }

    /** The main screen's bottom tab at index (0 首页, 1 分类, 2 购物车, 3 我的). */
    public static View tab(Activity main, int index) {
        // Child 0 of the navigation view is expected to hold the tab views in order, so index
        // picks a tab directly.
        ViewGroup navigation = main.findViewById(com.priretia.main.R.id.pager_tab_main);
        return ((ViewGroup) navigation.getChildAt(0)).getChildAt(index);
    }

    public static void clickTab(Activity main, int index) {
        // Clicks the tab directly, without click's null check.
        tab(main, index).performClick();
        TestApp.idle();
    }

    /** Clicks a view clicked a moment ago, past the click throttle. */
    public static void clickAgain(View view) {
        pastThrottle();
        click(view);
    }

    /** Where a navigation went: the started screen's class name (null when none). */
    public static String target(Intent intent) {
        // Expects an explicit intent, one whose component is set.
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
