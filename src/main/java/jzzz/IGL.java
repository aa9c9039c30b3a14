/*
 * Names standard OpenGL enum values as int constants to be passed as arguments to GL calls.
 */
package jzzz;

/**
 * OpenGL constant values.
 */
public interface IGL
{
	final int GL_AMBIENT = 4608;
	final int GL_DIFFUSE = 4609;
	final int GL_AMBIENT_AND_DIFFUSE = 5634;;
	final int GL_BACK = 1029;
	final int GL_CCW = 2305;
	final int GL_COLOR_BUFFER_BIT = 16384;
	final int GL_CULL_FACE = 2884;
	final int GL_CW = 2304;
	final int GL_DEPTH_BUFFER_BIT = 256;
	final int GL_DEPTH_TEST = 2929;
	final int GL_EMISSION = 5632;
	final int GL_FILL = 6914;
	final int GL_FRONT = 1028;
	final int GL_FRONT_AND_BACK = 1032;
	/**
	 * Shares the value 16384 with GL_COLOR_BUFFER_BIT, as in OpenGL itself. They don't clash
	 * because one names a light and the other a clear mask, and they go to different calls.
	 */
	final int GL_LIGHT0 = 16384;
	final int GL_LIGHT1 = 16385;
	final int GL_LIGHT2 = 16386;
	final int GL_LIGHTING = 2896;
	final int GL_MODELVIEW = 5888;
	final int GL_NORMALIZE = 2977;
	final int GL_POLYGON = 9;
	final int GL_POSITION = 4611;
	final int GL_PROJECTION = 5889;
	final int GL_SMOOTH = 7425;
	final int GL_SPECULAR = 4610;
	final int GL_TRIANGLES = 4;
	final int GL_QUADS = 7;
	final int GL_MULTISAMPLE = 32925;
	final int GL_VENDOR = 7936;
	final int GL_RENDERER = 7937;
}
