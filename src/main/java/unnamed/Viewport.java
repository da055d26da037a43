package unnamed;

import java.util.Observable;

public class Viewport extends Observable {
	private float maxScale = 1f;
	private float scale;
	private float zoomStep;
	private float offsetX;
	private float offsetY;
	private float minX = -100;
	private float maxX = 100;
	private float minY = -100;
	private float maxY = 100;
	private float pivotX;
	private float pivotY;
	private float mirrorX;
	private float pointX;
	private float pointY;

	public float getPivotX() {
		return pivotX;
	}


	public void setPivotX(float pivotX) {
		this.pivotX = pivotX;
	}

	public float getPivotY() {
		return pivotY;
	}

	public void setPivotY(float pivotY) {
		this.pivotY = pivotY;
	}

	public float getMirrorX() {
		return mirrorX;
	}

	public void setMirrorX(float mirrorX) {
		this.mirrorX = mirrorX;
	}

	public float getPointX() {
		return pointX;
	}

	public void setPointX(float pointX) {
		this.pointX = pointX;
	}


	public float getOffsetX() {
		return offsetX;
	}


	public void setPointY(float pointY) {
		this.pointY = pointY;
	}


	public float getOffsetY() {
		return offsetY;
	}


	public void setZoomStep(float zoomStep) {
		this.zoomStep = zoomStep;
	}


	public void setOffsetX(float offsetX) {
		if (offsetX != this.offsetX) {
			this.offsetX = offsetX;

			setChanged();
		}
	}

	public void setOffsetY(float offsetY) {
		if (offsetY != this.offsetY) {
			this.offsetY = offsetY;
			setChanged();
		}
	}

	public void setScale(float scale) {
		if (scale != this.scale) {
			this.scale = scale;

			setChanged();
		}
	}

	public float computeZoomIn(float delta) {
		float newScale = scale * delta;

		return Math.min(this.scale, newScale);
	}

	public float computeZoomOut(float delta) {
		float newScale = scale / delta;

		return Math.min(this.scale, newScale);
	}

}
