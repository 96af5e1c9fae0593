package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

/**
 * The host's part of the start command: opens an activity (the manifest's launcher unless
 * -Dactivity names one), walks the steps in -Dsteps ("click:id;type:id=text;pick:listId=position;back;wait:ms;alarm", where a
 * started activity is followed and a finished one returns to the one below it), then prints the notifications posted and the view tree and writes a screenshot to -Dshot.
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
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
            intent = new Intent(main).setClassName(context, found.get(0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(context, name);
        }
        Deque<ActivityController<? extends Activity>> shown = new ArrayDeque<>();
        ActivityController<? extends Activity> current = open(intent);
        Activity activity = current.get();
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isEmpty()) continue;
            System.out.println("== step " + step);
            String[] parts = step.split(":", 2);
            if (parts[0].equals("click")) {
                find(activity, parts[1]).performClick();
            } else if (parts[0].equals("type")) {
                String[] target = parts[1].split("=", 2);
                ((TextView) find(activity, target[0])).setText(target[1]);
            } else if (parts[0].equals("pick")) {
                String[] target = parts[1].split("=", 2);
                View list = listIn(find(activity, target[0]));
                int position = Integer.parseInt(target[1]);
                if (list instanceof AdapterView) {
                    AdapterView<?> items = (AdapterView<?>) list;
                    items.performItemClick(items.getChildAt(position - items.getFirstVisiblePosition()),
                            position, items.getItemIdAtPosition(position));
                } else {
                    tappable(((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView).performClick();
                }
            } else if (parts[0].equals("back")) {
                activity.onBackPressed();
            } else if (parts[0].equals("wait")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(parts[1])));
            } else if (parts[0].equals("alarm")) {
                AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).peekNextScheduledAlarm();
                System.out.println("== alarm at " + new Date(next.getTriggerAtMs()));
                shadowOf(alarms).fireAlarm(next);
            }
            settle();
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
            while (activity.isFinishing() && !shown.isEmpty()) {
                current = shown.pop().restart().resume();
                activity = current.get();
                settle();
            }
        }
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification posted : shadowOf(notifications).getAllNotifications()) {
            System.out.println("== notification " + posted.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ": " + posted.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        System.out.println("== screen " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "");
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String shot = System.getProperty("shot", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + shot);
    }

    private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    /** Lets the main looper and background tasks run until nothing is left for a moment. */
    private static void settle() throws InterruptedException {
        for (int quiet = 0; quiet < 10; ) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
            Thread.sleep(50);
        }
    }

    /** The view itself when it is a list, else the first list inside it. */
    private static View listIn(View view) {
        if (view instanceof AdapterView || view instanceof RecyclerView || !(view instanceof ViewGroup)) return view;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View inner = listIn(((ViewGroup) view).getChildAt(i));
            if (inner instanceof AdapterView || inner instanceof RecyclerView) return inner;
        }
        return view;
    }

    /** The row itself, or the first view inside it that listens for taps. */
    private static View tappable(View row) {
        if (row.hasOnClickListeners() || !(row instanceof ViewGroup)) return row;
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            View inner = tappable(((ViewGroup) row).getChildAt(i));
            if (inner.hasOnClickListeners()) return inner;
        }
        return row;
    }

    private static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = activity.findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view with id " + idName);
        return view;
    }

    private static void print(View view, String indent) {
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
