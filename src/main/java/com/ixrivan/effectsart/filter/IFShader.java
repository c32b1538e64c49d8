package com.ixrivan.effectsart.filter;

// Wraps the colour step of an IF filter in a whole fragment shader. The step works on rgb,
// and may read l (the luminance of the input) and d (the distance from the centre, 0 to about
// 0.71). The result is clamped and keeps the input alpha.
final class IFShader {
	static String of(String step) {
		return "precision mediump float;\n"
				+ "varying highp vec2 textureCoordinate;\n"
				+ "uniform sampler2D inputImageTexture;\n"
				+ "void main() {\n"
				+ "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
				+ "  vec3 rgb = c.rgb;\n"
				+ "  float l = dot(rgb, vec3(0.299, 0.587, 0.114));\n"
				+ "  float d = distance(textureCoordinate, vec2(0.5));\n"
				+ "  " + step + "\n"
				+ "  gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);\n"
				+ "}";
	}
}
