/*
 * Handles taps on single photos inside the grouped album list of an AlbumsListFragment, and reads
 * and changes that fragment's selectMode, albumGroups, adapter and albumType fields directly. In
 * select mode (selectMode 1) a tap flips the photo's selected flag and redraws the list.
 * Otherwise, album type 1 opens BigPhotoActivity over all groups at the tapped photo, and type 2
 * opens PPTActivity with the same groups. Other album types do nothing on tap.
 */
package com.jalrilin.pocketbaby.ui.albums;

import android.view.View;

import com.jalrilin.pocketbaby.adapter.OnNestedItemClickListener;
import com.jalrilin.pocketbaby.obj.AlbumsObj;
import com.jalrilin.pocketbaby.obj.MyAlbumsObj;
import com.jalrilin.pocketbaby.ui.personal.PPTActivity;

import java.util.ArrayList;

class AlbumItemClickListener implements OnNestedItemClickListener {
	
	final AlbumsListFragment owner;
	
	AlbumItemClickListener(AlbumsListFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onNestedItemClick(View v, int groupPosition, int index) {
		if (owner.selectMode == 1) {
			// 切换勾选状态
			boolean isChecked = owner.albumGroups.get(groupPosition).get(index).isSelected();
			owner.albumGroups.get(groupPosition).get(index).setSelected(!isChecked);
			// Forces the list to redraw so the flipped check state shows at once.
			owner.adapter.notifyDataSetInvalidated();
		} else {
			if (owner.albumType == 1) {
				AlbumsObj albumsObj = new AlbumsObj();
				// Detail false makes BigPhotoActivity take counts from the current photo, and
				// makes its zan and comment areas open the post detail instead of finishing.
				albumsObj.setDetail(false);
				albumsObj.setPosition(groupPosition);
				albumsObj.setIndex(index);
				albumsObj.setClick(true);
				ArrayList<MyAlbumsObj> albumslist = new ArrayList<MyAlbumsObj>();
				// Every group is wrapped so BigPhotoActivity can flatten them and turn (group,
				// index) into one page number. For example, with group sizes 3 and 5, a tap at
				// group 1, index 2 opens page 3 + 2 = 5.
				for (int i = 0; i < owner.albumGroups.size(); i++) {
					MyAlbumsObj albumsObjOne = new MyAlbumsObj();
					albumsObjOne.setPhotoList(owner.albumGroups.get(i));
					albumslist.add(albumsObjOne);
				}
				albumsObj.setAlbumslist(albumslist);
				owner.openActivity(BigPhotoActivity.class, albumsObj);
			} else if (owner.albumType == 2) {
				AlbumsObj albumsObj = new AlbumsObj();
				// The slideshow starts at the tapped photo: its group position plus the index in it.
				albumsObj.setPosition(groupPosition);
				albumsObj.setIndex(index);
				albumsObj.setPptList(owner.albumGroups);
				owner.openActivity(PPTActivity.class, albumsObj);
			}
		}
	}
	
}
