/*
 * Lets the user browse device images grouped by folder and pick some, returning the picks to the
 * caller as the "hasList" extra. LoadPhotosTask reads MediaStore in the background. It first
 * caches thumbnail URIs in StringCache by image id, then groups all images, newest first, into
 * QuestionCategory albums keyed by folder name. On the UI thread it then attaches
 * PhotoFolderAdapter to the album list. mode 0 shows the album list and mode 1 shows a photo grid
 * with a select bar. refreshView switches between them, and both the back key and the left title
 * text return from mode 1 to mode 0.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrilin.pocketbaby.BaseActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.PhotoFolderAdapter;
import com.jalrilin.pocketbaby.adapter.SelectPhotoAdapter;
import com.jalrilin.pocketbaby.util.StringCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择图片Activity
 */
public class LocalPhotosActivity extends BaseActivity implements View.OnClickListener{

	private PullToRefreshListView albumListView;
	private PhotoFolderAdapter albumAdapter;
	private RelativeLayout photoLayout;
	private LinearLayout loadingLayout;
	
	// 列出所有图片
	ArrayList<QuestionInfo> allPhotos;
	SelectPhotoAdapter photoAdapter;
	private PullToRefreshGridView photoGridView;
	
	//专辑目录   数据为相应的目录文件夹的多个文件
	ArrayList<QuestionCategory> albums;
	
	//View Mode: select album/view album
	int mode = 0;
	/**
	 * Set back to 1 each time refreshView shows the photo grid.
	 */
	int viewState = 1;
	
	//选择照片Layout
	private LinearLayout selectLayout;
	RelativeLayout selectCheckLayout;
	TextView selectCountText;
	TextView selectButton;
	
	//Data source of photo grid
	ArrayList<QuestionInfo> displayedPhotos;
	
	//Selected List
	private ArrayList<QuestionInfo> selectedPhotos;
	
	//max selection count
	int maxCount;
	
	private ContentResolver resolver;

	public LocalPhotosActivity() {
		super(R.layout.act_local_photos);
	}
	
	@Override
	protected void initData(){
		// The remaining selection allowance: with 2 photos already chosen it is 5-2=3, and with no
		// "data" extra it is 5.
		maxCount = 5-getIntent().getIntExtra("data", 0);
	}
	@Override
	protected void initViews() {
		allPhotos = new ArrayList<QuestionInfo>();
		selectedPhotos = new ArrayList<QuestionInfo>();
		
		// Assigned before the task starts, because loadPhotos queries through it.
		resolver = this.getContentResolver();
      //获取树形目录
		albums = new ArrayList<QuestionCategory>();
    // Started before the views below are looked up. This works because onPostExecute runs on the
    // main thread and cannot run until initViews has returned and assigned albumListView and
    // loadingLayout.
    new LoadPhotosTask().execute();
		
		albumListView = (PullToRefreshListView) findViewById(R.id.lv_local_photos);
		albumListView.setOnItemClickListener(new AlbumItemClickListener(this));
		loadingLayout = (LinearLayout) this.findViewById(R.id.loadingLay);
		
		selectLayout = (LinearLayout) findViewById(R.id.ll_select_photos);
		
		photoLayout = (RelativeLayout) findViewById(R.id.ll_photos);
		photoLayout.setVisibility(View.VISIBLE);
		
		selectCheckLayout = (RelativeLayout) findViewById(R.id.rl_select_gou);
		selectCountText = (TextView) findViewById(R.id.tv_select_num);
		selectButton = (TextView) findViewById(R.id.tv_select);
		selectButton.setOnClickListener(this);
		
		photoGridView = (PullToRefreshGridView) findViewById(R.id.gv_photos);
		
		displayedPhotos = new ArrayList<QuestionInfo>();
		photoAdapter = new SelectPhotoAdapter(this,displayedPhotos);
		photoGridView.setAdapter(photoAdapter);
		photoGridView.setOnItemClickListener(new PhotoPickClickListener(this));
	}
	
	/**
	 * doInBackground fills the albums field off the UI thread, and onPostExecute then binds it to
	 * the album list.
	 */
	private class LoadPhotosTask extends AsyncTask<Void,Void,Object>{

		// 后台线程中执行的方法，处理任务的执行
		@Override
		protected Object doInBackground(Void... params) {
			return loadPhotos(params);
		}
		/**
		 * Two passes: thumbnail URIs go into StringCache keyed by original image id, then every
		 * image is grouped by folder. The cache is cleared first so entries from an earlier load
		 * do not remain.
		 */
		protected Object loadPhotos(Void... params) {
			
			// 清除stringCache中的缓存
			StringCache.clearCache();
			
			// 首先获取图片缩略图
			// 获取缩略图的列 
			String[] thumbProjection = {  
				MediaStore.Images.Thumbnails._ID,  
		    	MediaStore.Images.Thumbnails.IMAGE_ID,  
		    	MediaStore.Images.Thumbnails.DATA 
		    };  
			
			//获取游标对象， content://media/external/images/thumbnails 
		    //(也就是图片的外存中的获取缩略图的相 应地址)  
			Cursor thumbCursor = resolver.query(
					MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbProjection, null, null, null);
			
			// moveToFirst is false for an empty result, so the loop is skipped; the cursor is
			// still closed below.
			if ( thumbCursor != null && thumbCursor.moveToFirst())  
		    {  
				// IMAGE_ID列索引 
		        int thumbImageID = thumbCursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);  
		        // DATA列索引 
		        int thumbImagePath = thumbCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);  
		          
		        //依次遍历缩略图
		        do{
		            //获取缩略图对应的图片id  
		            int thumbID = thumbCursor.getInt(thumbImageID);  
		            //缩略图路径  
		            String thumbPath = thumbCursor.getString(thumbImagePath);
		            //更新stringCache的内容   缓存路径
		            StringCache.putCachedString(thumbID, "file://"+thumbPath); 
		            
		            
		           
		        }while (thumbCursor.moveToNext());  
		    } 
			if (thumbCursor != null) {
				thumbCursor.close();
			}
				// Sorting newest-modified first makes the first row seen for each folder its most
				// recent image, which becomes that album's cover.
				String orderBy = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
			// 访问所有的图片
				Cursor cursor = resolver.query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					null, null, null, orderBy);
				//文件夹名到相册的映射
				HashMap<String,QuestionCategory> mHashMap=new HashMap<String, QuestionCategory>();
				// With no images, albums stays empty and the list shows no rows.
				if ( cursor != null && cursor.moveToFirst() )
			    {
					//依次添加
			        do 
			        {  
			        	int id = cursor.getInt( cursor.getColumnIndex(MediaStore.Images.Media._ID) ); 
			        	String filePath = cursor.getString( cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			        	// Albums are keyed by bucket display name, so different directories with
			        	// the same name are merged into one album.
			        	String folderName=cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
			        	//获取文件夹集合 相册集合
			        	List<QuestionInfo> items=new ArrayList<QuestionInfo>();
			           	// A folder already seen gets the new image appended to its existing
			           	// category.
			           	if(mHashMap.containsKey(folderName)){
			        		// The category is taken out of the map here and put back under the
			        		// same key below, so the map keeps one entry per folder.
			        		QuestionCategory albumCategory=mHashMap.remove(folderName);
			        		//判断album是否在所有的相册中
			        		int position=0;
			        		// position stays 0 unless albums reports the category as present; set
			        		// then stores the category at that index.
			        		if(albums.contains(albumCategory)){
			        			position=albums.indexOf(albumCategory);//相册中的位置
			        		}
			        		QuestionInfo item=new QuestionInfo();
			        		item.setQuestionId(id);
			        		item.setTitle("file://"+filePath);
			        		item.setContent(filePath);
			            	albumCategory.getItems().add(item);
					      	//替换
			            	albums.set(position, albumCategory);
			            	mHashMap.put(folderName, albumCategory);
			        	}else{
			        		QuestionCategory albumCategory=new QuestionCategory();
			        		items.clear();
			        		// The album's type holds the id of its first, and therefore newest,
			        		// image.
			        		int albumId=id;
			        		QuestionInfo item=new QuestionInfo();
			        		item.setQuestionId(id);
			        		item.setTitle("file://"+filePath);
			        		item.setContent(filePath);
			        		items.add(item);
			        		//设置相册信息
			        		albumCategory.setType(albumId);
				            albumCategory.setImageUrl("file://"+filePath);
				            // The name also holds the cover URI, while the folder name goes into
				            // the description.
				            albumCategory.setName("file://"+filePath);
				            albumCategory.setDescription(folderName);
				            albumCategory.setItems(items);
				            //填充到所有相册中
				            albums.add(albumCategory);
				            mHashMap.put(folderName, albumCategory);
			        	}
			        } while (cursor.moveToNext());  
			    }  
				if (cursor != null) {
					cursor.close();
				}
			
			// The result is unused; the data reaches the UI through the albums field.
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The loading view is hidden even when no images were found.
			loadingLayout.setVisibility(View.GONE);
			if(this!=null){
				// The adapter is created once, after loading, over the filled albums list.
				albumAdapter=new PhotoFolderAdapter(LocalPhotosActivity.this, albums);
				albumListView.setAdapter(albumAdapter);
			}
		}

	
	}
	/**
	 * Update views for the current mode
	 */
	public void refreshView(){
		// Both panels are hidden first and then only the one for the current mode is shown.
		selectLayout.setVisibility(View.GONE);
		photoLayout.setVisibility(View.GONE);
		
		switch(mode){
		case 0:
			photoLayout.setVisibility(View.VISIBLE);
			// Clearing here makes the next opened album start from an empty list; the left text is
			// blanked and unbound because the album list is the top level.
			allPhotos.clear();
			leftText.setText("");
			leftText.setOnClickListener(null);
			break;
		case 1:
			// Resets the selection bar: the check mark is hidden, the count is blanked and the
			// button is unselected.
			selectCheckLayout.setVisibility(View.INVISIBLE);
			selectCountText.setText("");
			selectButton.setSelected(false);
			
			selectLayout.setVisibility(View.VISIBLE);
			//Refresh
			displayedPhotos.clear();
			displayedPhotos.addAll(allPhotos);
			viewState = 1;
			photoAdapter.notifyDataSetChanged();
			leftText.setText("返回");
			leftText.setOnClickListener(this);
			break;
		}
	}
	
	@Override
	protected void initLogic() {
		// Sets the title bar the same way refreshView does for the current mode.
		if(mode == 1){
			leftText.setText("返回");
			leftText.setOnClickListener(this);
		}else{
			leftText.setText("");
			leftText.setOnClickListener(null);
		}
		titleText.setText("照片");
		rightText.setText("取消");
		rightText.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = null;
		switch(arg0.getId()){
		case R.id.tv_right:
			// Cancel finishes without setResult, so the caller receives RESULT_CANCELED.
			finish();
			break;
		case R.id.tv_left:
			//back to album list
			if(mode == 1){
				// Going back inside the screen returns to the album list instead of closing it.
				mode = 0;
				refreshView();
			}
			break;
		case R.id.tv_select:
			//photos selected and return
			selectedPhotos.clear();
			for(QuestionInfo question :displayedPhotos){
				if(question.isSelected()){
					selectedPhotos.add(question);
				}
			}
			
			intent = new Intent();
			// The caller reads the chosen items from the "hasList" extra along with RESULT_OK.
			intent.putExtra("hasList", selectedPhotos);
			setResult(RESULT_OK,intent);
			finish();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only ACTION_DOWN of the back key is handled. Returning true stops the system from also
		// finishing the activity, so in grid mode back returns to the album list.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			if(mode == 1){
				mode = 0;
				refreshView();
			}else{
				finish();
			}
			return true;
		}
		else{
			// All other keys keep their default handling.
			return super.onKeyDown(keyCode, event);
		}
	}

  
}
