// Stand-in for GPUImage for Android's GPUImageTwoInputFilter: a filter with a second input
// image. It keeps that bitmap for getBitmap(); nothing is uploaded or drawn.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {
	private Bitmap mBitmap;

	public GPUImageTwoInputFilter(String fragmentShader) {
		super(NO_FILTER_VERTEX_SHADER, fragmentShader);
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	// Fragment shader that reads the base pixel b and the second input o, and runs body on them.
	static String blend(String body) {
		return "varying highp vec2 textureCoordinate;\n"
				+ "uniform sampler2D inputImageTexture;\n"
				+ "uniform sampler2D inputImageTexture2;\n"
				+ "void main() {\n"
				+ "\tlowp vec4 b = texture2D(inputImageTexture, textureCoordinate);\n"
				+ "\tlowp vec4 o = texture2D(inputImageTexture2, textureCoordinate);\n"
				+ "\t" + body + "\n}\n";
	}
}
