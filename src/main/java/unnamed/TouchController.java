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
		if (viewport.getPivotX() > 0 && deltaX > 0 && viewport.getPivotX() > 0)
			panX = deltaX*deltaX*-10;
		if (viewport.getMirrorX() > 0 && deltaX < 0 && viewport.getMirrorX() > 0)
			panX = deltaX*deltaX* 10;

		float panY = deltaY;
		if (viewport.getPivotY() > 0 && deltaY > 0 && viewport.getPointX() <0)
			panY = deltaY*deltaY*-10;

		if (viewport.getPointX() > 0 && deltaY < 0 && viewport.getPivotY() <0)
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
			deltaX = (x - lastX) / (v.getWidth() * 2);
			deltaY = (y - lastY) / (v.getHeight() * 2);
			applyPan(deltaX, deltaY);

			viewport.notifyObservers();
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			if (System.currentTimeMillis() - downTime < 100)
			listener.onHide();
			break;

		default:
			break;
		}
		return true;
	}

}
