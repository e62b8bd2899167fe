package com.weldedex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldedex.activity.MainActivity;
import com.weldedex.activity.R;
import com.weldedex.fragment.HomePagerFragment;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.RouterServer;

/**
 * The app's start: the backend stand-in, then MainActivity from the launcher entry, inside Robolectric.
 * Leaves target/start.png and prints the texts on the screen. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// The backend starts and SERVER is pointed at its port before MainActivity is built, so
		// the activity's first requests reach it.
		RouterServer server = TestSupport.startBackend();
		// The package manager's launch intent builds the activity the way the launcher entry
		// starts it.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.weldedex.activity");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		ViewPager banners = (ViewPager) activity.findViewById(R.id.pager);
		// Banners arrive from the network thread, so the screenshot is taken only once the pager
		// has at least one page.
		TestSupport.waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() > 0);
		View root = activity.getWindow().getDecorView();
		// The bitmap is sized to the decor view as laid out by setup(). A zero width or height
		// would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + activity.getClass().getSimpleName() + ", screenshot in target/start.png");
		System.out.println("Banners from the backend: " + HomePagerFragment.PAGER_NUMBER + "; texts on the screen:");
		printTexts(root);
		server.stop();
	}

	/**
	 * Depth-first walk. An invisible or gone view hides its whole subtree, and TextViews with
	 * empty text are skipped.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
