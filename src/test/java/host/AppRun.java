/*
 * A JUnit test, run by the start command, that drives one app session under Robolectric instead of
 * checking it. System properties choose the first activity and the steps. Each step acts on the
 * current activity or its open dialog. After each step the test lets queued work settle, follows
 * an in-app activity start onto a stack of ActivityControllers, and pops back while the current
 * activity is finishing. Output is plain lines to standard out prefixed with "==", plus a PNG
 * screenshot. Every view lookup, list helper and dialog lookup in the file is a recursive tree
 * walk over the current window.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of the start command: opens an activity (the manifest's launcher unless
 * -Dactivity names one), walks the steps in -Dsteps ("click:id;type:id=text;pick:listId=position;text:shown text;back;wait:ms;alarm",
 * where ids and texts are looked up in an open dialog first, a started activity is followed and a finished one returns to the one
 * below it), printing after each step the toast it showed and the open dialog's view tree, then prints the notifications posted
 * and the view tree and writes a screenshot, with an open dialog over the screen, to -Dshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            // With no -Dactivity, the launcher entry is found by querying the app's own package
            // for MAIN/LAUNCHER. The first match is used, and an empty result throws.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
            intent = new Intent(main).setClassName(context, found.get(0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(context, name);
        }
        // The host has a dialer, so the app's ACTION_DIAL finds something to start.
        ComponentName dialer = new ComponentName("host.dialer", "host.dialer.Dialer");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(dialer, dial);
        // Controllers of activities covered by a started one are pushed here, newest first, so
        // finishing the top one can restart the one below it.
        Deque<ActivityController<? extends Activity>> shown = new ArrayDeque<>();
        ActivityController<? extends Activity> current = open(intent);
        Activity activity = current.get();
        // The count returned is the number of toasts seen so far, so the next report prints a
        // toast only if a new one was shown.
        int toasts = report(activity, 0);
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isEmpty()) continue;
            System.out.println("== step " + step);
            // Splitting with a limit of 2 keeps later colons in the argument, so a text step may
            // itself contain a colon.
            String[] parts = step.split(":", 2);
            if (parts[0].equals("click")) {
                find(activity, parts[1]).performClick();
            } else if (parts[0].equals("type")) {
                // Only the first "=" divides id from text, so typed text may contain "=", for
                // example "type:name=a=b" types "a=b".
                String[] target = parts[1].split("=", 2);
                ((TextView) find(activity, target[0])).setText(target[1]);
            } else if (parts[0].equals("text")) {
                Dialog dialog = openDialog(activity);
                View view = dialog != null ? showing(dialog.getWindow().getDecorView(), parts[1]) : null;
                if (view == null) view = showing(activity.getWindow().getDecorView(), parts[1]);
                if (view == null) throw new IllegalArgumentException("no view shows " + parts[1]);
                while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                view.performClick();
            } else if (parts[0].equals("pick")) {
                String[] target = parts[1].split("=", 2);
                // The id may name the list itself or a container holding it, and listIn descends
                // to the first list inside.
                View list = listIn(find(activity, target[0]));
                int position = Integer.parseInt(target[1]);
                View row = list instanceof AdapterView
                        ? ((AdapterView<?>) list).getChildAt(position - ((AdapterView<?>) list).getFirstVisiblePosition())
                        : ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
                // RecyclerView has no item-click method, so its rows are always tapped directly.
                // An AdapterView row is tapped only if it or a child has a click listener,
                // otherwise the list's item click runs.
                if (list instanceof RecyclerView || tappable(row).hasOnClickListeners()) {
                    tappable(row).performClick();
                } else {
                    AdapterView<?> items = (AdapterView<?>) list;
                    items.performItemClick(row, position, items.getItemIdAtPosition(position));
                }
            } else if (parts[0].equals("back")) {
                activity.onBackPressed();
            } else if (parts[0].equals("wait")) {
                // idleFor advances the looper's clock by the given milliseconds and runs anything
                // that comes due, so delayed posts fire without a real wait.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(parts[1])));
            } else if (parts[0].equals("alarm")) {
                AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // The next scheduled alarm is fired regardless of its trigger time, and its time
                // is printed first. With no alarm scheduled, next is null and the step throws.
                ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).peekNextScheduledAlarm();
                System.out.println("== alarm at " + new Date(next.getTriggerAtMs()));
                shadowOf(alarms).fireAlarm(next);
            }
            settle();
            // The started-activity queue belongs to the activity that started it, so it is read
            // from the activity that was current during the step.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                System.out.println("== started " + next + " " + next.getDataString());
                if (next.getComponent() != null
                        && next.getComponent().getPackageName().equals(context.getPackageName())) {
                    shown.push(current.pause().stop());
                    current = open(next);
                    activity = current.get();
                }
            }
            // A loop, not a single check, because the activity that is restarted may itself be
            // finishing. Each one is popped until a live one remains or the stack is empty.
            while (activity.isFinishing() && !shown.isEmpty()) {
                current = shown.pop().restart().resume();
                activity = current.get();
                settle();
            }
            toasts = report(activity, toasts);
        }
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // All notifications still posted at the end are listed with their title and text. They are
        // not compared against anything.
        for (Notification posted : shadowOf(notifications).getAllNotifications()) {
            System.out.println("== notification " + posted.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ": " + posted.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        System.out.println("== screen " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "");
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. setup in open has attached the window,
        // so the size is not zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = openDialog(activity);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            // Half-transparent black dims the screen, then the canvas is moved so the dialog's
            // window is drawn centred over it.
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // The path is relative to the working directory unless -Dshot gives another.
        String shot = System.getProperty("shot", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + shot);
    }

    private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        // The class comes from the intent's explicit component, so an intent without a component
        // cannot be opened here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup runs the activity through create, start, resume and making it visible before the
        // queued work is drained.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    /** Lets the main looper and background tasks run until nothing is left for a moment. */
    private static void settle() throws InterruptedException {
        // The loop ends only after 10 passes in a row find the looper idle. With the 50 ms sleep
        // that is at least half a second of quiet, and any pass that finds work starts the count
        // again.
        for (int quiet = 0; quiet < 10; ) {
            // Idleness is checked before draining, so a pass that ran work does not count as quiet
            // even though the looper is empty afterwards.
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
            Thread.sleep(50);
        }
    }

    /** The view itself when it is a list, else the first list inside it. */
    private static View listIn(View view) {
        // A non-group view, or a group with no list anywhere inside, is returned as it is, and the
        // caller's cast then fails.
        if (view instanceof AdapterView || view instanceof RecyclerView || !(view instanceof ViewGroup)) return view;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View inner = listIn(((ViewGroup) view).getChildAt(i));
            if (inner instanceof AdapterView || inner instanceof RecyclerView) return inner;
        }
        return view;
    }

    /** The row itself, or the first view inside it that listens for taps. */
    private static View tappable(View row) {
        // Children are searched depth first, and the first one with a click listener wins. If none
        // has one, the row itself comes back.
        if (row.hasOnClickListeners() || !(row instanceof ViewGroup)) return row;
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            View inner = tappable(((ViewGroup) row).getChildAt(i));
            if (inner.hasOnClickListeners()) return inner;
        }
        return row;
    }

    /** Prints the toast shown since the count given and the open dialog's view tree; returns the toasts shown so far. */
    private static int report(Activity activity, int toasts) {
        // Only the latest toast's text is printed, even when a step showed more than one.
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("== toast " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = openDialog(activity);
        if (dialog != null) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
        return ShadowToast.shownToastCount();
    }

    /** The dialog of the activity shown last that is still open, or null. */
    private static Dialog openDialog(Activity activity) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The search runs from the newest shown dialog back. Each dialog's context is unwrapped
        // through its base contexts until it reaches this activity or a context that is not a
        // wrapper.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context owner = dialogs.get(i).getContext();
            while (owner != activity && owner instanceof ContextWrapper) owner = ((ContextWrapper) owner).getBaseContext();
            if (owner == activity && dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }

    /** The view with the app's or the platform's id of that name, in the open dialog first, else in the activity. */
    private static View find(Activity activity, String idName) {
        // The name is looked up in the app's package first, then among the platform's ids, so
        // "button1" can reach a system dialog's button. A name found in neither gives 0, and the
        // lookup fails.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) id = activity.getResources().getIdentifier(idName, "id", "android");
        Dialog dialog = openDialog(activity);
        View view = dialog != null ? dialog.findViewById(id) : null;
        if (view == null) view = activity.findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view with id " + idName);
        return view;
    }

    /** The first shown text view inside the view whose text is the given text, or null. */
    private static View showing(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Text is compared after trimming, and an invisible or gone view hides its whole subtree
        // from the match.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View inner = showing(((ViewGroup) view).getChildAt(i), text);
            if (inner != null) return inner;
        }
        return null;
    }

    private static void print(View view, String indent) {
        // Views that are not visible, both invisible and gone, are left out along with their
        // children.
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // ids made in code have no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
