package stub.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.drarilor.R;
import com.drarilor.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the device: the README's start command runs it as a single JUnit class
 * (mvn -B -o test -Dtest=StartApp -DfailIfNoTests=false; its name is outside surefire's default
 * includes, so the test suite never runs it). It starts the stub server, launches MainActivity
 * through Robolectric with the Application class of the manifest, lets the app run, then prints
 * the texts of the views on screen (the activity, and any dialog over it) and saves a screenshot
 * to target/start-screen.png. The screenshot shows the screen as drawn only in Robolectric's native
 * graphics (-Drobolectric.graphicsMode=NATIVE); without it the texts are printed all the same.
 * It taps nothing by itself. The user's taps, if wanted, come as system properties:
 * -Dstart.accept=true taps 同意 on the privacy agreement, -Dstart.tab=0|1|2 then taps that
 * bottom tab (书架, 精选, 我的).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("stub server: " + StubServer.start());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(5000);
        String[] asked = shadowOf(activity).getLastRequestedPermission() == null ? null
                : shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        if (asked != null) System.out.println("the system asks for: " + String.join(", ", asked));
        if (Boolean.getBoolean("start.accept")) {
            View accept = top(roots()).findViewById(com.ralvovex.R.id.tvConfirm);
            if (accept == null) throw new AssertionError("no agreement on screen to accept");
            System.out.println("tap: " + ((TextView) accept).getText());
            accept.performClick();
            run(5000);
        }
        String tab = System.getProperty("start.tab", "");
        if (!tab.isEmpty()) {
            int[] items = {R.id.menu_fragmentone, R.id.menu_fragmenttwo, R.id.menu_fragmentthree};
            BottomNavigationView nav = activity.findViewById(R.id.menu_tab);
            System.out.println("tap: " + nav.getMenu().findItem(items[Integer.parseInt(tab)]).getTitle());
            nav.setSelectedItemId(items[Integer.parseInt(tab)]);
            run(5000);
        }
        List<View> roots = roots();
        System.out.println("---- screen ----");
        for (View root : roots) {
            if (!root.isShown()) continue;
            System.out.println(root == activity.getWindow().getDecorView() ? "[activity]" : "[window over it]");
            print(root);
        }
        if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("----------------");
        // A first draw starts the images' fade-ins (their clock starts at their first draw): let them end.
        screenshot(activity, roots);
        run(1000);
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screenshot(activity, roots).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /** Lets the app run for ms of real time, with the main looper's clock keeping pace. */
    private static void run(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The window roots, bottom first (the activity, then the dialogs over it). */
    private static List<View> roots() {
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                StartApp.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> views = new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
        // A dialog shown in onCreate is added before the activity's own window: order by window type.
        views.sort(Comparator.comparingInt(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type));
        return views;
    }

    private static View top(List<View> roots) {
        return roots.get(roots.size() - 1);
    }

    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0) text = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                String box = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "";
                System.out.println("  " + view.getClass().getSimpleName() + ": " + box + text.toString().replace("\n", "\n    "));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }

    /** Draws each shown window where its gravity puts it on the screen, dimming what lies behind a dialog. */
    private static Bitmap screenshot(Activity activity, List<View> roots) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Rect screen = new Rect(0, 0, dm.widthPixels, dm.heightPixels), at = new Rect();
        for (View root : roots) {
            if (!root.isShown()) continue;
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.START : lp.gravity,
                    root.getWidth(), root.getHeight(), screen, lp.x, lp.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }
}
