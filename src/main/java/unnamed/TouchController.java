/*
 * Turns single-finger drags into offset changes on a Viewport, and quick taps into a hide callback
 * on the bound GestureHandler. bind() must be called before the first touch event. Each move
 * divides the finger travel by twice the view size, applies it through applyPan, then notifies the
 * viewport's observers.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public class TouchController implements View.OnTouchListener {
	private TouchMode mode;
	private float lastX;
	private float lastY;
	private Viewport viewport;
	GestureHandler listener;
	private long downTime = 0;

	public TouchController() {
		mode = TouchMode.PAN;
	}
	private void applyPan(float deltaX, float deltaY) {
		for (int i = 0 ; i < 4 ; i++) {
		}

		// 越界方向上的位移按平方衰减
		float panX = deltaX;
		// When a gap is positive and the drag moves further that way, the step becomes the squared
		// delta times 10 with the opposite sign. For example, a delta of 0.05 gives -0.025, which
		// pushes back instead of following.
		if (viewport.getLeftGap() > 0 && deltaX > 0 && viewport.getLeftGap() > 0)
			panX = deltaX*deltaX*-10;
		if (viewport.getRightGap() > 0 && deltaX < 0 && viewport.getRightGap() > 0)
			panX = deltaX*deltaX* 10;

		float panY = deltaY;
		if (viewport.getTopGap() > 0 && deltaY > 0 && viewport.getBottomGap() <0)
			panY = deltaY*deltaY*-10;

		if (viewport.getBottomGap() > 0 && deltaY < 0 && viewport.getTopGap() <0)
			panY = deltaY*deltaY* 10;

		viewport.setOffsetX(viewport.getOffsetX() - panX);
		viewport.setOffsetY(viewport.getOffsetY() - panY);
	}

	public void bind(Viewport viewport, GestureHandler listener) {
		this.viewport = viewport;
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		float deltaX;
		float deltaY;


		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downTime = System.currentTimeMillis();
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// For example, 200 px on a 400 px wide view gives 0.25.
			deltaX = (x - lastX) / (v.getWidth() * 2);
			deltaY = (y - lastY) / (v.getHeight() * 2);
			applyPan(deltaX, deltaY);

			viewport.notifyObservers();
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			// A release within 100 ms of the press counts as a tap.
			if (System.currentTimeMillis() - downTime < 100)
			listener.onHide();
			break;

		default:
			break;
		}
		return true;
	}

}
