/*
 * Serializable holder for one question's id, title and content, plus a selected flag. It only
 * stores values and does not check what the setters receive.
 */
package com.jalrilin.pocketbaby.ui.qa;

import java.io.Serializable;

public class QuestionInfo implements Serializable {

    private int questionId;
    private String title;
    private String content;

    /**
     * A new instance counts as not selected until setSelected(true) is called.
     */
    private boolean selected = false;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
