/*
 * Shows the user's achievement counts and a 24-point activity chart for the current baby. initData
 * sends one request with code 66. onSuccess fills the three count views and passes the object to
 * showStatistics. showStatistics parses 24 slot values, sums their absolute sizes into
 * totalMagnitude, names the largest slot as the preferred hour range and then draws the chart.
 * ChartView reads the values, totalMagnitude and chartView's size from the activity and sets the
 * finished bitmap as chartView's image.
 */
package com.jalrilin.pocketbaby.ui.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.MyAchivementObj;
import com.jalrilin.pocketbaby.util.NumberUtils;

import java.util.HashMap;

/**
 * 我的成就
 * 
 */
public class MyAchievementsActivity extends BaseHttpActivity
{
	private TextView loginDaysView;
	private TextView readCountView;
	private TextView questionCountView;
	private TextView timeQuantumView;

	private ImageView chartView;

	/**
	 * Created with 24 slots in initViews; index i holds the parsed value of getT(i+1).
	 */
	private float[] values;
	/**
	 * Sum of absolute slot values. It decides whether any statistics exist and is the divisor that
	 * scales each slot's chart height.
	 */
	private float totalMagnitude = 0.0f;
	private float[] xCoords;
	private float[] yCoords;

	public MyAchievementsActivity()
	{
		super(R.layout.act_my_achievement);
	}

	@Override
	protected void initData()
	{
		loadAchievements();
	}

	// 加载成就数据
	public void loadAchievements()
	{
		// Request code 66 routes this response to the matching case in onSuccess.
		HttpTask<MyAchivementObj> httpTask = new HttpTask<MyAchivementObj>(this,
				MyAchivementObj.class, 66, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		params.put("pagesize", "10");
		params.put("beanName", "appuserinfohttpservice");
		params.put("methodName", "getMyAchievement");
		params.put("babyid", getBaby().getBabyid());
		params.put("userid", getCurrentUser().getUserid());
		httpTask.execute(params);
	}

	@Override
	protected void initViews()
	{
		loginDaysView = (TextView) findViewById(R.id.tv_login_days);
		readCountView = (TextView) findViewById(R.id.tv_read_nums);
		questionCountView = (TextView) findViewById(R.id.tv_qa_nums);
		timeQuantumView = (TextView) findViewById(R.id.tv_time_quantum);
		chartView = (ImageView) findViewById(R.id.iv_chart);
		values = new float[24];
	}

	@Override
	protected void initLogic()
	{
		leftText.setText("返回");
		titleText.setText("我的成就");
	}

	@Override
	public void onSuccess(BaseModel result)
	{
		switch (result.getInfCode())
		{
		case 66:
			MyAchivementObj obj = (MyAchivementObj) result.getResult();
			loginDaysView.setText(obj.getLogincount());
			readCountView.setText(obj.getReadcount());
			questionCountView.setText(obj.getQuestioncount());
			showStatistics(obj);
			break;
		}
	}

	private void showStatistics(MyAchivementObj obj)
	{
		values[0] = parseValue(obj.getT1());
		values[1] = parseValue(obj.getT2());
		values[2] = parseValue(obj.getT3());
		values[3] = parseValue(obj.getT4());
		values[4] = parseValue(obj.getT5());
		values[5] = parseValue(obj.getT6());
		values[6] = parseValue(obj.getT7());
		values[7] = parseValue(obj.getT8());
		values[8] = parseValue(obj.getT9());
		values[9] = parseValue(obj.getT10());
		values[10] = parseValue(obj.getT11());
		values[11] = parseValue(obj.getT12());
		values[12] = parseValue(obj.getT13());
		values[13] = parseValue(obj.getT14());
		values[14] = parseValue(obj.getT15());
		values[15] = parseValue(obj.getT16());
		values[16] = parseValue(obj.getT17());
		values[17] = parseValue(obj.getT18());
		values[18] = parseValue(obj.getT19());
		values[19] = parseValue(obj.getT20());
		values[20] = parseValue(obj.getT21());
		values[21] = parseValue(obj.getT22());
		values[22] = parseValue(obj.getT23());
		values[23] = parseValue(obj.getT24());

		float max = 0;
		int maxIndex = 0;
		// One pass sums the magnitudes and finds the first slot with the strictly largest value;
		// if no value is above 0, maxIndex stays 0.
		for (int i = 0; i < values.length; i++)
		{
			float value = values[i];
			if (value >= 0)
			{
				totalMagnitude += value;
			} else
			{
				totalMagnitude -= value;
			}
			if (value > max)
			{
				maxIndex = i;
				max = value;
			}
		}

		if (totalMagnitude <= 0)
		{
			timeQuantumView.setText("暂时没有统计数据");
		} else
		{
			// Slot i is labelled as the hour range ending at i, so index 9 gives "8-9" and index 0
			// wraps to "23-0".
			if (maxIndex == 0)
			{
				timeQuantumView.setText("您更喜欢在23-0点学习");
			} else
			{
				timeQuantumView.setText("您更喜欢在" + (maxIndex - 1) + "-" + maxIndex + "点学习");
			}
		}

		new ChartView(this).drawChart();

	}

	class ChartView extends View
	{
		Bitmap bitmap;
		Canvas canvas;

		public ChartView(Context context)
		{
			super(context);
		}

		public void drawChart()
		{
			Paint paint = new Paint(Paint.DITHER_FLAG);
			// Uses chartView's current size, so the view must already be laid out;
			// Bitmap.createBitmap rejects a zero width or height.
			bitmap = Bitmap.createBitmap(chartView.getWidth(), chartView.getHeight(),
					Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);

			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(getResources().getDimension(R.dimen.dim1));
			paint.setColor(getResources().getColor(R.color.tffbf90));
			paint.setAntiAlias(true);

			xCoords = new float[24];
			yCoords = new float[24];
			float ks[] = new float[24];
			float bs[] = new float[24];
			// Each slot's y is height × (1 − |value| / totalMagnitude), so a larger share sits
			// higher on screen: height 200, value 5 and total 20 give y = 150.
			for (int i = 0; i < 24; i++)
			{
				// x坐标
				if (i != 23)
				{
					// Integer division spaces the first 23 points evenly: a width of 240 gives a
					// step of 10 and points at 0 to 220, and the last point is pinned to the full
					// width 240.
					xCoords[i] = (chartView.getWidth() / 23) * i;
				} else
				{
					xCoords[i] = chartView.getWidth();
				}
				// y坐标
				yCoords[i] = chartView.getHeight()
						* (1 - (Math.abs(values[i]) / totalMagnitude));
			}

			for (int i = 0; i < values.length - 1; i++)
			{
				canvas.drawLine(xCoords[i], yCoords[i], xCoords[i + 1], yCoords[i + 1], paint);

				// Stores slope k and intercept b of the segment so that y = k·x + b on it; the
				// fill pass below tests pixels against this line.
				ks[i] = (yCoords[i + 1] - yCoords[i]) / (xCoords[i + 1] - xCoords[i]);
				bs[i] = (yCoords[i] * xCoords[i + 1] - yCoords[i + 1] * xCoords[i])
						/ (xCoords[i + 1] - xCoords[i]);
			}
			// Fills the area under the line: for each segment, every pixel whose x lies in
			// [xCoords[i], xCoords[i+1]) and whose y is greater than the segment's y is painted.
			// This visits width × height pixels 23 times.
			for (int i = 0; i < 23; i++)
			{
				for (int x = 0; x < chartView.getWidth(); x++)
				{
					for (int y = 0; y < chartView.getHeight(); y++)
					{
						if (x >= xCoords[i] && x < xCoords[i + 1])
						{
							if (y > ks[i] * x + bs[i])
							{
								canvas.drawPoint(x, y, paint);
							}
						}
					}
				}
			}

			chartView.setImageBitmap(bitmap);
			invalidate();

		}

		@SuppressLint("DrawAllocation")
		@Override
		protected void onDraw(Canvas canvas)
		{
			// Draws the bitmap built by drawChart, shifted down by the first point's y, so
			// drawChart must have run first.
			canvas.drawBitmap(bitmap, 0, yCoords[0], null);
		}

	}

	private int parseValue(String value)
	{
		// Null or empty text counts as 0; any other text goes through NumberUtils.toInt.
		return TextUtils.isEmpty(value) ? 0 : NumberUtils.toInt(value);
	}
}
