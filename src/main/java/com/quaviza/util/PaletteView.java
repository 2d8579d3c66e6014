package com.quaviza.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quaviza.vo.PrizeVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Scratch card: a background picture, fitted to the card, with the finger's strokes drawn over
 * it. clearAction wipes the strokes. The setters may be called from a worker thread, so they
 * redraw with postInvalidate().
 */
public class PaletteView extends View {

	private Bitmap bgBitmap;
	private PrizeVo prizeVo;
	/** Finished strokes and the one the finger is drawing now. */
	private final List<Path> paths = new ArrayList<Path>();
	private Path currentPath;
	private final Paint paint;
	/** The card's own bounds, where the background picture is drawn. */
	private final Rect card = new Rect();

	public PaletteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.LTGRAY);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(12 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Shows the bitmap fitted to the card.
	 */
	public void setBgBitmap(Bitmap bitmap) {
		synchronized (paths) {
			bgBitmap = bitmap;
		}
		postInvalidate();
	}

	/**
	 * Shows the bitmap scaled to w x h (before the view has a size, as it is), fitted to the card.
	 */
	public void setBgBitmap(Bitmap bitmap, int w, int h) {
		setBgBitmap(w > 0 && h > 0 ? Bitmap.createScaledBitmap(bitmap, w, h, true) : bitmap);
	}

	/**
	 * Wipes every stroke.
	 */
	public void clearAction() {
		synchronized (paths) {
			paths.clear();
			currentPath = null;
		}
		postInvalidate();
	}

	/**
	 * The prize this card stands for.
	 */
	public void setprizeVo(PrizeVo prizeVo) {
		this.prizeVo = prizeVo;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		synchronized (paths) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				currentPath = new Path();
				currentPath.moveTo(x, y);
				paths.add(currentPath);
				break;
			case MotionEvent.ACTION_MOVE:
				if (currentPath != null) {
					currentPath.lineTo(x, y);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (currentPath != null) {
					currentPath.lineTo(x, y);
				}
				currentPath = null;
				break;
			default:
				break;
			}
		}
		postInvalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		synchronized (paths) {
			if (bgBitmap != null) {
				card.set(0, 0, getWidth(), getHeight());
				canvas.drawBitmap(bgBitmap, null, card, null);
			}
			for (Path path : paths) {
				canvas.drawPath(path, paint);
			}
		}
	}
}
