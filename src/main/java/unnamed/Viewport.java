/*
 * Observable state of a pannable view: offsets, scale and the gap on each side, which
 * TouchController reads to damp panning. The offset and scale setters call setChanged only when
 * the value really changes, so a later notifyObservers reaches observers only after an actual
 * change.
 */
package unnamed;

import java.util.Observable;

public class Viewport extends Observable {
	private float maxScale = 1f;
	private float scale;
	private float viewHeight;
	private float offsetX;
	private float offsetY;
	private float minX = -100;
	private float maxX = 100;
	private float minY = -100;
	private float maxY = 100;
	private float leftGap;
	private float topGap;
	private float rightGap;
	private float bottomGap;
	private float viewWidth;

	public float getLeftGap() {
		return leftGap;
	}


	public void setLeftGap(float leftGap) {
		this.leftGap = leftGap;
	}

	public float getTopGap() {
		return topGap;
	}

	public void setTopGap(float topGap) {
		this.topGap = topGap;
	}

	public float getRightGap() {
		return rightGap;
	}

	public void setRightGap(float rightGap) {
		this.rightGap = rightGap;
	}

	public float getBottomGap() {
		return bottomGap;
	}

	public void setBottomGap(float bottomGap) {
		this.bottomGap = bottomGap;
	}


	public float getOffsetX() {
		return offsetX;
	}


	public void setViewWidth(float viewWidth) {
		this.viewWidth = viewWidth;
	}


	public float getOffsetY() {
		return offsetY;
	}


	public void setViewHeight(float viewHeight) {
		this.viewHeight = viewHeight;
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

	/**
	 * Returns the smaller of the current scale and the scale times the quotient. For example,
	 * scale 2 with quotient 0.5 gives 1, and with quotient 3 gives 2. computeZoomY divides
	 * instead.
	 */
	public float computeZoomX(float aspectQuotient) {
		float newScale = scale * aspectQuotient;

		return Math.min(this.scale, newScale);
	}

	public float computeZoomY(float aspectQuotient) {
		float newScale = scale / aspectQuotient;

		return Math.min(this.scale, newScale);
	}

}
