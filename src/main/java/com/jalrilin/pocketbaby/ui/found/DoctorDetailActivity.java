/*
 * Shows one doctor's profile from the DoctorObj passed under "data". The name and title go into
 * text views, the avatar loads through Universal Image Loader, and the HTML description renders in
 * a web view. initViews builds the image options before initLogic starts the avatar load that uses
 * them.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.DoctorObj;

public class DoctorDetailActivity extends BaseHttpActivity {
	private WebView webView;
	private ImageView avatarView;
	private TextView nameView;
	private TextView titleView;
	private DoctorObj doctor;
	protected DisplayImageOptions imageOptions;

	public DoctorDetailActivity() {
		super(R.layout.act_doctor_detail);
	}

	@Override
	protected void initData() {
		doctor = (DoctorObj) getIntent().getSerializableExtra("data");
	}

	@Override
	protected void initViews() {
		avatarView = (ImageView) findViewById(R.id.iv_doctor);
		nameView = (TextView) findViewById(R.id.tv_name);
		titleView = (TextView) findViewById(R.id.tv_des);
		webView = (WebView) findViewById(R.id.wv_handbook);

		// No placeholder is set for loading, empty URI or failure, and the view is reset first, so
		// a missing image leaves it blank. RGB_565 stores two bytes per pixel and drops alpha, and
		// images are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.showImageOnLoading((Drawable) null)
				.showImageForEmptyUri(null).showImageOnFail(null).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initLogic() {
		titleText.setText("专家资料");
		leftText.setText("返回");
		nameView.setText(doctor.getName());
		titleView.setText("职称：" + doctor.getTitle());
		// The avatar URL is the server root, then "/zhangy", then the doctor's image path, joined
		// with no separator added.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/zhangy" + doctor.getSpicurl(),
				avatarView, imageOptions);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setClickable(false);
		webView.setWebViewClient(new DoctorWebViewClient(this));
		// The description is HTML text, not a URL; with a null base URL, relative links inside it
		// resolve against about:blank.
		webView.loadDataWithBaseURL(null, doctor.getDescr(), "text/html",
				"utf-8", null);
	}

	@Override
	public void onSuccess(BaseModel model) {

	}

}
