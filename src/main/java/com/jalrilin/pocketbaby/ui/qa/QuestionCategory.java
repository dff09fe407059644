/*
 * Serializable value holder for one question category, made of a numeric type, a name, a
 * description, an image URL and the list of questions in that category.
 */
package com.jalrilin.pocketbaby.ui.qa;

import java.io.Serializable;
import java.util.List;

/**
 * 问答分类
 */
public class QuestionCategory implements Serializable {

	private int type;
	private String imageUrl;
	private String name;
	private String description;
	/**
	 * Stays null until setItems is called, because nothing here creates an empty list.
	 */
	private List<QuestionInfo> items;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<QuestionInfo> getItems() {
		return items;
	}

	public void setItems(List<QuestionInfo> items) {
		this.items = items;
	}
}
