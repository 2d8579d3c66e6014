package com.zijunlin.Zxing.Demo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quaviza.R;
import com.zijunlin.Zxing.Demo.camera.CameraManager;

import java.util.Hashtable;

/**
 * QR code scanner. While the screen is in front it takes a frame from the camera, shows it and
 * tries to decode it, again every FRAME_INTERVAL ms until a code is read. The text goes back to
 * the caller as RESULT_OK with the extra "RESULT", and the screen closes. Back gives
 * RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

	/** Time between two frames, in ms. */
	private static final long FRAME_INTERVAL = 500;

	private CameraManager cameraManager;
	private ImageView previewView;
	private final QRCodeReader reader = new QRCodeReader();
	private final Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.decode:
				decodeFrame();
				break;
			case R.id.restart_preview:
				sendEmptyMessageDelayed(R.id.decode, FRAME_INTERVAL);
				break;
			case R.id.return_scan_result:
				setResult(RESULT_OK, (Intent) msg.obj);
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan);
		previewView = (ImageView) findViewById(R.id.preview_view);
		cameraManager = new CameraManager();
		// Ticket codes are written in UTF-8.
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
	}

	@Override
	protected void onResume() {
		super.onResume();
		cameraManager.startPreview();
		handler.sendEmptyMessage(R.id.decode);
	}

	@Override
	protected void onPause() {
		handler.removeMessages(R.id.decode);
		handler.removeMessages(R.id.restart_preview);
		cameraManager.stopPreview();
		super.onPause();
	}

	/**
	 * Decodes the camera's current frame; without a frame or a code in it, waits for the next.
	 */
	private void decodeFrame() {
		Bitmap frame = cameraManager.requestFrame();
		if (frame != null) {
			previewView.setImageBitmap(frame);
			Result result = decode(frame);
			if (result != null) {
				Intent intent = new Intent();
				intent.putExtra("RESULT", result.getText());
				handler.obtainMessage(R.id.return_scan_result, intent).sendToTarget();
				return;
			}
		}
		handler.sendEmptyMessage(R.id.restart_preview);
	}

	/**
	 * The QR code in the frame, or null when none can be read.
	 */
	private Result decode(Bitmap frame) {
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(width, height, pixels)));
		try {
			return reader.decode(bitmap, hints);
		} catch (ReaderException e) {
			return null;
		} finally {
			reader.reset();
		}
	}
}
