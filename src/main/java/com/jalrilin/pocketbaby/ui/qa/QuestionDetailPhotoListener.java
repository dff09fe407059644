/*
 * Opens the full-size photo viewer for a tapped question image. The activity's picUrls are wrapped
 * into the album structure that BigPhotoActivity receives: a single MyAlbumsObj whose photo list
 * holds one AlbumsyearObj per URL.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.view.View;
import android.widget.AdapterView;

import com.jalrilin.pocketbaby.obj.AlbumsObj;
import com.jalrilin.pocketbaby.obj.AlbumsyearObj;
import com.jalrilin.pocketbaby.obj.MyAlbumsObj;
import com.jalrilin.pocketbaby.ui.albums.BigPhotoActivity;

import java.util.ArrayList;

class QuestionDetailPhotoListener implements AdapterView.OnItemClickListener {
	
	final QuestionDetailActivity activity;
	
	QuestionDetailPhotoListener(QuestionDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrayList<MyAlbumsObj> list = new ArrayList<MyAlbumsObj>();
		MyAlbumsObj object = new MyAlbumsObj();
		ArrayList<AlbumsyearObj> obj = new ArrayList<AlbumsyearObj>();
		// URLs become photo entries in their original order, so the tapped grid position can serve
		// directly as the photo index.
		for (int i = 0; i < activity.picUrls.size(); i++) {
			AlbumsyearObj year = new AlbumsyearObj();
			year.setBpicurl(activity.picUrls.get(i));
			obj.add(year);
		}
		object.setPhotoList(obj);
		list.add(object);
        AlbumsObj albumsObj = new AlbumsObj();
		// Position is 0 because the list holds just one album. Index picks the tapped photo, so
		// tapping the third image gives index 2.
		albumsObj.setDetail(true);
		albumsObj.setPosition(0);
		albumsObj.setIndex(position);
		albumsObj.setAlbumslist(list);
		albumsObj.setClick(false);
		activity.openActivity(BigPhotoActivity.class, albumsObj);
	}
}
