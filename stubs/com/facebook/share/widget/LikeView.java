package com.facebook.share.widget;

import android.content.Context;
import android.widget.Button;

/**
 * Stand-in for the Facebook SDK, which is not rebuilt here: the like button of a page; it shows, and never likes.
 */
public class LikeView extends Button {
    /** What is liked. */
    public enum ObjectType {
        PAGE
    }

    public String objectId;
    public ObjectType objectType;

    public LikeView(Context context) {
        super(context);
        setText("Like");
    }

    public void setObjectIdAndType(String objectId, ObjectType objectType) {
        this.objectId = objectId;
        this.objectType = objectType;
    }
}
