/*
 * STAND-IN for the Android device, which isn't here: Robolectric hosts the app. It starts the
 * betting API stand-in (BetApiStandIn) and TelaInicialActivity as a launcher would, shows each
 * tab, prints what the screen lists and saves a PNG screenshot of each tab in target/screenshots.
 * Run by the README's start command; the normal test run leaves it out.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.appbets.R;
import com.example.appbets.RetrofitClient;
import com.example.appbets.TelaInicialActivity;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    @Test
    public void run() throws Exception {
        // The stand-in's today: the system date, or the standin.today property (yyyy-MM-dd).
        LocalDate today = LocalDate.parse(System.getProperty("standin.today", LocalDate.now().toString()));
        BetApiStandIn server = new BetApiStandIn(Paths.get("stubs/data/standin-data.json"), today);
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, server.baseUrl());
        try {
            TelaInicialActivity activity = Robolectric.buildActivity(TelaInicialActivity.class).setup().get();
            TabLayout tabs = activity.findViewById(R.id.tab_layout);
            File dir = new File("target/screenshots");
            dir.mkdirs();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                tabs.getTabAt(i).select();
                waitUntil(() -> activity.findViewById(R.id.loader_image).getVisibility() == View.GONE);
                System.out.println("== " + tabs.getTabAt(i).getText() + " (" + today + ")");
                View message = activity.findViewById(R.id.no_events_message);
                if (message.getVisibility() == View.VISIBLE) {
                    System.out.println(((TextView) message).getText());
                }
                printRows(activity.findViewById(R.id.recycler_view), "");

                View screen = activity.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
                screen.draw(new Canvas(bitmap));
                File png = new File(dir, "tab" + i + ".png");
                try (OutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screenshot: " + png.getPath());
            }
        } finally {
            server.stop();
        }
    }

    /** Each row on screen as one line, and the rows of a list inside it indented below. */
    private static void printRows(RecyclerView list, String indent) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            List<String> texts = new ArrayList<>();
            List<RecyclerView> nested = new ArrayList<>();
            collect(row, texts, nested);
            if (!texts.isEmpty()) System.out.println(indent + String.join(" | ", texts));
            for (RecyclerView inner : nested) printRows(inner, indent + "    ");
        }
    }

    private static void collect(View view, List<String> texts, List<RecyclerView> nested) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof RecyclerView) {
            nested.add((RecyclerView) view);
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, nested);
            }
        }
    }
}
