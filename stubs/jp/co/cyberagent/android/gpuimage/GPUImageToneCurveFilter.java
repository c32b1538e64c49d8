// Stand-in for GPUImage for Android's tone curve filter. It reads a Photoshop .acv curve file
// and keeps its points; passthrough shader, no curve is applied.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GPUImageToneCurveFilter extends GPUImageFilter {
	// One array per curve in file order (composite, then red, green, blue), each point
	// (input, output) in 0..255. Stays empty if the file could not be read.
	private final ArrayList<PointF[]> mCurves = new ArrayList<PointF[]>();

	public GPUImageToneCurveFilter() {
		super();
	}

	public void setFromCurveFileInputStream(InputStream input) {
		mCurves.clear();
		try {
			DataInputStream in = new DataInputStream(input);
			in.readShort(); // version
			int count = in.readShort();
			for (int i = 0; i < count; i++) {
				PointF[] points = new PointF[in.readShort()];
				for (int j = 0; j < points.length; j++) {
					float output = in.readShort();
					points[j] = new PointF(in.readShort(), output);
				}
				mCurves.add(points);
			}
		} catch (IOException e) {
			mCurves.clear();
		} finally {
			try {
				input.close();
			} catch (IOException e) {
			}
		}
	}
}
