package com.jalrilin.pocketbaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalrilin.pocketbaby.ui.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * What the tests do on the screens: type, click, read texts and lists, answer dialogs, pick
 * photos. Each action settles (AppHost.settle).
 */
public final class Ui {

	/** The home screen of a seed user (password 123456), logged in through the login screen. */
	public static Activity home(String mobile) {
		// Every seed user is logged in with the same password.
		AppHost.logIn(mobile, "123456");
		// With null data, the home intent gets no "data" extra.
		return AppHost.start(HomeActivity.class, null);
	}

	/** The view of the id that is on screen (hidden tabs keep their own copies), else the first one. */
	public static View view(Activity a, int id) {
		View shown = shown(a.getWindow().getDecorView(), id);
		return shown != null ? shown : a.findViewById(id);
	}

	private static View shown(View v, int id) {
		// isShown() requires the view and all its ancestors to be visible. When no copy is shown,
		// findViewById returns the first copy, hidden or not.
		if (v.getId() == id && v.isShown()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = shown(((ViewGroup) v).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static void type(Activity a, int id, String text) {
		((EditText) view(a, id)).setText(text);
	}

	public static String text(Activity a, int id) {
		// Trimmed so that spaces around a text in the layout do not affect comparisons.
		return ((TextView) view(a, id)).getText().toString().trim();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString().trim();
	}

	public static void click(Activity a, int id) {
		view(a, id).performClick();
		AppHost.settle();
	}

	public static void click(View v, int id) {
		v.findViewById(id).performClick();
		AppHost.settle();
	}

	/** Clicks a view and opens the screens it starts. */
	public static Activity open(Activity from, int id) {
		click(from, id);
		// Returns from itself when the click started nothing.
		return AppHost.follow(from);
	}

	/** Types into the screen's input and sends. */
	public static void send(Activity a, String text) {
		type(a, R.id.et_input, text);
		click(a, R.id.tv_send);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** The next screen started, checked to be the one expected. */
	public static Intent opened(Activity a, Class<?> screen) {
		Intent next = next(a);
		// Fails with a NullPointerException when no screen was started.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The class name of the next screen started, or null. */
	public static String nextScreen(Activity a) {
		Intent next = next(a);
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Hands the result of a screen opened for a result back to the screen that opened it. */
	public static void giveBack(Activity from, Activity to) {
		// Robolectric finds the request code by the intent that opened `to`, so `to` must have
		// been started with the intent that `from` sent.
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
		AppHost.settle();
	}

	/** Presses a button of the latest dialog. */
	public static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		AppHost.settle();
	}

	/** Picks an item of the latest list dialog. */
	public static void pickItem(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		AppHost.settle();
	}

	/** Picks a date in the date dialog the screen just opened. */
	public static void pickDate(int year, int month, int day) {
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
	}

	public static ListView list(Activity a, int id) {
		View v = view(a, id);
		// A pull-to-refresh wrapper holds the real ListView inside it.
		return v instanceof PullToRefreshAdapterViewBase ? (ListView) ((PullToRefreshAdapterViewBase<?>) v).getRefreshableView() : (ListView) v;
	}

	public static int rows(ListView lv) {
		// Only data rows are counted. An adapter of 7 with one header and one footer gives 5.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The i-th data row of a list, built by its adapter. */
	public static View row(ListView lv, int i) {
		// A fresh view is built on every call, so read it again after each change. With one
		// header, i = -1 gives that header.
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
	}

	public static void clickRow(ListView lv, int i) {
		// The clicked view is null, so item listeners get the position but no view.
		lv.performItemClick(null, lv.getHeaderViewsCount() + i, 0);
		AppHost.settle();
	}

	/** Clicks row i of a list and opens the screens it starts. */
	public static Activity openRow(Activity from, int listId, int i) {
		clickRow(list(from, listId), i);
		return AppHost.follow(from);
	}

	/** Pulls a list down (refresh) or up (next page), as the finger does at its ends. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void pull(Activity a, int id, boolean up) throws Exception {
		PullToRefreshBase ptr = (PullToRefreshBase) view(a, id);
		// Calls the list's OnRefreshListener2 directly and skips the gesture. The list must have
		// been given one, otherwise the field is null.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(ptr);
		if (up) {
			l.onPullUpToRefresh(ptr);
		} else {
			l.onPullDownToRefresh(ptr);
		}
		AppHost.settle();
	}

	/** Settles until the condition holds (work started on other threads, e.g. the SDK's or a Timer's). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			AppHost.settle();
		}
		// Fails the test if the condition still does not hold after 10 s.
		assertTrue(condition.getAsBoolean());
	}

	/** Puts n pictures in the phone's gallery. */
	public static void gallery(int n) throws Exception {
		Gallery.files = new File[n];
		for (int i = 0; i < n; i++) {
			Gallery.files[i] = new File(RuntimeEnvironment.getApplication().getCacheDir(), i + ".png");
			try (FileOutputStream out = new FileOutputStream(Gallery.files[i])) {
				// Each file begins like a PNG but holds no image.
				out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
			}
		}
		// "media" is MediaStore's authority, so the app's MediaStore queries reach Gallery.
		Robolectric.setupContentProvider(Gallery.class, "media");
	}

	/** The photos of the first folder, opened in the photo chooser. */
	public static AdapterView<?> photos(Activity chooser) {
		clickRow(list(chooser, R.id.lv_local_photos), 0);
		// The photo grid also sits inside a pull-to-refresh wrapper.
		return (AdapterView<?>) ((PullToRefreshAdapterViewBase<?>) chooser.findViewById(R.id.gv_photos)).getRefreshableView();
	}

	/** Picks the first two gallery photos through the chooser of the form's first photo slot; returns the chooser. */
	public static Activity pickTwoPhotos(Activity form) {
		((AdapterView<?>) form.findViewById(R.id.gv_photo)).performItemClick(null, 0, 0);
		// The click on the form's first slot starts the chooser.
		Activity chooser = AppHost.follow(form);
		AdapterView<?> grid = photos(chooser);
		// Checks photos 0 and 1; the item id passed is the position.
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		click(chooser, R.id.tv_select);
		giveBack(form, chooser);
		return chooser;
	}

	/** The pictures in the phone's gallery. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because the provider Robolectric creates must see the files set by gallery().
		 * query fails if gallery() has not run.
		 */
		static File[] files;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME });
			// Thumbnail queries get an empty cursor. Other queries get one row per file, with ids
			// from 1, all in the "Camera" folder.
			for (int i = 0; i < files.length && !uri.toString().contains("thumbnails"); i++) {
				c.addRow(new Object[] { i + 1, files[i].getPath(), "Camera" });
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
