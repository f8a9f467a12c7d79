package com.lee.membership;

import android.graphics.Bitmap;

/**
 * One thumbnail in a photo grid: the MediaStore image _id, its DATA column and file path, the
 * decoded bitmap (null if the file could not be decoded) and whether it is checked.
 */
public class GalleryItem {
	private String id;
	private String data;
	private String path;
	private Bitmap bitmap;
	private boolean checkedState;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public boolean getCheckedState() {
		return checkedState;
	}

	public void setCheckedState(boolean checkedState) {
		this.checkedState = checkedState;
	}

}
