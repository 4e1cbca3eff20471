/*
 * Compiles the aurora strip shader lazily on first use and keeps it until dispose. Callers bind it
 * with begin, set its uniforms on the returned ShaderProgram, then draw the mesh. Nothing here
 * sets a uniform.
 */
package com.jalsavel.skyatdawnlw.common.engine;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * The shader that meshes drawn between sprite batches use (the aurora bands): a strip of
 * position-only vertices, waved by time, shifted by offset and coloured from bottom to top.
 */
public class MeshShader {
	/**
	 * offset packs x shift, y shift, x scale and y scale into x, y, z and w. The wave adds 0.1 *
	 * wave.x of height, with wave.y as spatial frequency scaled by aspect and wave.z as cycles per
	 * unit of time. v_uv.x maps a position x of -1..1 to 0..1.
	 */
	private static final String VERTEX = "attribute vec4 a_position;\n"
			+ "uniform vec4 offset;\nuniform vec3 wave;\nuniform float time;\nuniform float aspect;\n"
			+ "varying vec2 v_uv;\n"
			+ "void main() {\n"
			+ "  float x = a_position.x * offset.z + offset.x;\n"
			+ "  float y = offset.y + a_position.y * offset.w + 0.1 * wave.x * sin(x * wave.y * aspect + time * wave.z * 6.2832);\n"
			+ "  v_uv = vec2(a_position.x * 0.5 + 0.5, a_position.y);\n"
			+ "  gl_Position = vec4(x, y, 0.0, 1.0);\n"
			+ "}\n";
	/**
	 * Colour blends bottom to right across x, then toward top along y. Alpha is scaled by the
	 * noise texture's red channel, scrolled in x by time, and by fading.x.
	 */
	private static final String FRAGMENT = "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
			+ "uniform sampler2D noise;\nuniform float time;\n"
			+ "uniform vec4 colorBottom;\nuniform vec4 colorTop;\nuniform vec4 colorRight;\nuniform vec4 fading;\n"
			+ "varying vec2 v_uv;\n"
			+ "void main() {\n"
			+ "  vec4 c = mix(mix(colorBottom, colorRight, v_uv.x), colorTop, v_uv.y);\n"
			+ "  float n = texture2D(noise, vec2(v_uv.x * 2.0 + time, v_uv.y)).r;\n"
			+ "  gl_FragColor = vec4(c.rgb, c.a * n * fading.x);\n"
			+ "}\n";

	private ShaderProgram shader;

	public ShaderProgram getShader() {
		if (shader == null) {
			shader = new ShaderProgram(VERTEX, FRAGMENT);
			if (!shader.isCompiled()) {
				throw new IllegalStateException(shader.getLog());
			}
		}
		return shader;
	}

	public void begin() {
		getShader().bind();
	}

	/** Nothing to undo: the sprite batch binds its own shader when it begins again. */
	public void end() {
	}

	public void dispose() {
		if (shader != null) {
			shader.dispose();
			// Clearing the field lets a later getShader compile a new program instead of returning
			// a disposed one.
			shader = null;
		}
	}
}
