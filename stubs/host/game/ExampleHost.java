/* The example host, the program's start (`mvn -q -B test -Dtest=ExampleHost -Dsurefire.failIfNoSpecifiedTests=false`):
 * runs the plug-in in the stand-in host and writes what it shows under target/: the overlay's view tree as text
 * and the screen as PNG: as the overlay comes up, folded to its drag handle (host command 0), and opened again
 * (host command 1) on its settings panel, then on the mod panel of the stand-in mod plug-in loaded beside it. */
package game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land")
public class ExampleHost {
    @Test
    public void run() throws Exception {
        GameHost host = new GameHost().load();
        host.loadMod();
        host.startGame();
        write("overlay-start");
        host.entry.pluginCall(host.entry, "com.lantevik.plugin.center", 0, null);
        GameHost.idle(1);
        write("overlay-drag");
        host.entry.pluginCall(host.entry, "com.lantevik.plugin.center", 1, null);
        GameHost.tapMenu(2);
        write("overlay-settings");
        GameHost.tapMenu(0);
        write("overlay-mod");
        GameHost.tapMenu(1);
        write("overlay-memsearch");
        System.out.println("host calls kept: " + host.manager.received);
    }

    /** Draws every window of the screen where the window manager puts it, and lists their view trees. */
    private static void write(String name) throws Exception {
        File dir = new File("target");
        dir.mkdirs();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        View screen = windows.getRootView(windows.getViewRootNames()[0]);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        try (PrintWriter text = new PrintWriter(new File(dir, name + ".txt"), "UTF-8")) {
            for (String root : windows.getViewRootNames()) {
                View view = windows.getRootView(root);
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
                Rect at = new Rect();
                Gravity.apply(params.gravity == 0 ? Gravity.TOP | Gravity.LEFT : params.gravity, view.getWidth(), view.getHeight(),
                        new Rect(0, 0, screen.getWidth(), screen.getHeight()), params.x, params.y, at);
                if (view == screen) at.set(0, 0, screen.getWidth(), screen.getHeight());
                canvas.save();
                canvas.translate(at.left, at.top);
                view.draw(canvas);
                canvas.restore();
                text.println("window " + view.getClass().getName() + " at " + at.toShortString());
                dump(view, "  ", text);
            }
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void dump(View view, String indent, PrintWriter text) {
        String id = "";
        try {
            if (view.getId() > 0) id = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException notAResource) {
            // an id made at run time
        }
        String shown = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " gone" : " invisible";
        String label = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        text.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + shown
                + " " + view.getWidth() + "x" + view.getHeight() + label);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", text);
    }
}
