// Stand-in for GPUImage for Android's GPUImageFilter. It only keeps the two shader sources;
// nothing is compiled or drawn, since GL does not run here.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
	public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\n"
			+ "attribute vec4 inputTextureCoordinate;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "void main() {\n"
			+ "\tgl_Position = position;\n"
			+ "\ttextureCoordinate = inputTextureCoordinate.xy;\n"
			+ "}\n";
	public static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "void main() {\n"
			+ "\tgl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "}\n";

	protected final String mVertexShader;
	protected final String mFragmentShader;

	public GPUImageFilter() {
		this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
	}

	public GPUImageFilter(String vertexShader, String fragmentShader) {
		mVertexShader = vertexShader;
		mFragmentShader = fragmentShader;
	}

	// Fragment shader that reads the pixel into c and runs body on it.
	static String shader(String body) {
		return "varying highp vec2 textureCoordinate;\n"
				+ "uniform sampler2D inputImageTexture;\n"
				+ "void main() {\n"
				+ "\tlowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
				+ "\t" + body + "\n}\n";
	}
}
