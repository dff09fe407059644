/*
 * Lets a form screen collect photos before posting. photoPaths holds the chosen local file paths
 * plus one "" entry that the grid shows as the add button. choosePhoto opens LocalPhotosActivity
 * with the current photo count. onActivityResult inserts the returned paths ahead of the "" entry
 * and redraws photoAdapter, which a subclass must create before any result arrives.
 */
package com.jalrilin.pocketbaby;

import android.content.Intent;

import com.jalrilin.pocketbaby.adapter.AlbumAddAdapter;
import com.jalrilin.pocketbaby.ui.qa.LocalPhotosActivity;
import com.jalrilin.pocketbaby.ui.qa.QuestionInfo;

import java.util.ArrayList;

/**
 * 带图片选择的发布表单 (PutQuestionActivity)
 */
public class BaseFormActivity extends BaseHttpActivity {

	/**
	 * Request code that ties the photo picker's result back to onActivityResult; any other code
	 * falls through to the superclass only.
	 */
	private static final int REQUEST_CHOOSE_PHOTO = 100;

	// "1" 问题, "2" 照片
	protected String pageType;
	// 已选图片的本地路径, "" 为添加按钮
	public ArrayList<String> photoPaths = new ArrayList<String>();
	// 由子类创建
	public AlbumAddAdapter photoAdapter;

	public BaseFormActivity(int layoutRes) {
		super(layoutRes);
	}

	public void addPhotoPath(String path) {
		photoPaths.add(path);
	}

	/**
	 * 删除图片, 保留一个添加按钮
	 */
	public void removePhoto(int position) {
		// If the removed entry was the add button itself, the list has no "" left. For example,
		// removing index 2 from ["a","b",""] gives ["a","b"], and the next line makes it
		// ["a","b",""] again.
		photoPaths.remove(position);
		if (!photoPaths.contains("")) {
			photoPaths.add("");
		}
	}

	/**
	 * 打开本地相册, data 为已选图片数
	 */
	public void choosePhoto() {
		// Counts only real photos and skips the "" add entry, so ["a",""] sends 1; the count is
		// boxed to an Integer and travels as the "data" extra.
		int count = 0;
		for (String path : photoPaths) {
			if (!"".equals(path)) {
				count++;
			}
		}
		openActivityForResult(LocalPhotosActivity.class, count, REQUEST_CHOOSE_PHOTO);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The superclass call runs first, so results for other request codes still reach the base
		// class.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CHOOSE_PHOTO && resultCode == RESULT_OK) {
			ArrayList<QuestionInfo> list = (ArrayList<QuestionInfo>) data.getSerializableExtra("hasList");
			// 插在添加按钮之前
			int index = photoPaths.indexOf("");
			for (QuestionInfo info : list) {
				photoPaths.add(index++, info.getTitle().substring("file://".length()));
			}
			photoAdapter.notifyDataSetChanged();
		}
	}
}
